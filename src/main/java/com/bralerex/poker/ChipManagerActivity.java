/*
 * Shows the player's chip stack and current stake, lets the player step the stake level up or down
 * within a ceiling set by the best chip count in Record, and grants bonus chips after a fully
 * watched rewarded video. All values live in the default SharedPreferences under "myChip",
 * "chipUnit", "ante" and "chipVal", so other screens reading those keys see each committed change.
 * A reward runs as: video button, confirmation dialog, AppLovin show, videoPlaybackEnded storing
 * whether the video finished, then adHidden calling processReward.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * The two listener interfaces let the activity receive the playback and hide events of the
 * rewarded video it shows itself.
 */
public class ChipManagerActivity extends Activity implements AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener {

    /**
     * Decided once in onCreate; every button sound checks it before playing.
     */
    public boolean isSoundOn = false;
    private int maxChipVal; //チップカウント最大値からステージを決め、チップ一単位とアンティ量を決める
    /**
     * Left at 0 when sound is off, so it only matters while isSoundOn is true.
     */
    private float volume;
    private SoundPool soundPool;
    /**
     * Carries the fully-watched result from videoPlaybackEnded to adHidden, which reads and clears
     * it.
     */
    private boolean isVideoWatched = false;

	/**
	 * Created and preloaded in onCreate, then preloaded again right after each show so the next
	 * request can find an ad ready.
	 */
	AppLovinIncentivizedInterstitial myIncent;

	private AdColonyInterstitialListener gAdcolonyListener;
	private AdColonyInterstitial gAdcolonyAd = null;


	/**
	 * Credits the same record-based bonus as the AppLovin path when a rewarded video reports
	 * completion.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			processReward();
		}
	};

	/**
	 * Builds the screen from stored preferences: loads sounds and volume, derives the stage
	 * ceiling, fills the three text fields and wires every button. sp and editor are final because
	 * the click listeners capture them, and both stake buttons share one editor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chip_manager);

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = sp.edit();
		final int pushId,touchId;

		myIncent = AppLovinIncentivizedInterstitial.create(this);

		myIncent.preload(new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd appLovinAd) {

			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				Log.d("applovin", "errorCode is" + String.valueOf(errorCode));
			}
		});

		// Only one stream is allowed, so at most one of the two effects sounds at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pushId = soundPool.load(this, R.raw.push, 1);
		touchId = soundPool.load(this, R.raw.uitouch, 1);

		// contains() is checked first, so the 0.5 default never decides the result; a stored
		// volume of 0 or less turns sound off.
		if(sp.contains("volume") && sp.getFloat("volume", 0.5f)>0) {
			isSoundOn = true;
			volume = sp.getFloat("volume", 0.5f);
		}
		else
			isSoundOn = false;



		Record myRecord = new Record(this);

		// Stage ceiling from the record: a best count of 25000, for example, is at least 10000 but
		// below 100000, giving 2.
		if (myRecord.maxChipCount >= 100000)
			maxChipVal = 3;
		else if (myRecord.maxChipCount >= 10000)
			maxChipVal = 2;
		else
			maxChipVal = 1;

		// Missing keys fall back to the level-1 values: unit 100, ante 50 and 1000 chips.
		long chipUnit = sp.getLong("chipUnit", Defines.DEFAULT_CHIP_UNIT);
		long ante = sp.getLong("ante", Defines.DEFAULT_ANTE);
		long myChip = sp.getLong("myChip", Defines.DEFAULT_CHIP);

		int chipVal = sp.getInt("chipVal",0);

		((TextView)findViewById(R.id.chipText)).setText(String.valueOf(myChip));
		((TextView)findViewById(R.id.unitText)).setText(String.valueOf(chipUnit));
		((TextView)findViewById(R.id.anteText)).setText(String.valueOf(ante));

		((ImageButton)findViewById(R.id.chipBtnR)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isSoundOn)
					soundPool.play(touchId, volume, volume, 0, 0, 1);

				// The stored level defaults to 1 here, the lowest level the formula below allows.
				int chipVal = sp.getInt("chipVal", 1);

				// At stage 1 only level 1 exists, so the message is shown and nothing is written.
				if(maxChipVal==1){
					showMyDialog(getString(R.string.confirm), getString(R.string.cantChangeUnitMsg), "OK");
					return;
				}
				chipVal++;

				// Clamped to the ceiling, so at stage 2 a tap at level 2 stays at 2.
				if(chipVal>=maxChipVal)chipVal = maxChipVal;

				// Each level multiplies the base by ten: level 1 gives ante 50 and unit 100, level
				// 2 gives 500 and 1000, level 3 gives 5000 and 10000.
				long ante = (long)Math.pow(10,chipVal - 1) * Defines.MIN_ANTE;
				long chipUnit = (long)Math.pow(10,chipVal - 1) * Defines.MIN_CHIP_UNIT;

				((TextView)findViewById(R.id.anteText)).setText(String.valueOf(ante));
				((TextView)findViewById(R.id.unitText)).setText(String.valueOf(chipUnit));

				// commit writes synchronously, so the new stake is stored before the handler
				// returns.
				editor.putLong("chipUnit", chipUnit);
				editor.putLong("ante", ante);
				editor.putInt("chipVal", chipVal);
				editor.commit();
			} });

		((ImageButton)findViewById(R.id.chipBtnL)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isSoundOn)
					soundPool.play(touchId, volume, volume, 0, 0, 1);

				int chipVal = sp.getInt("chipVal", 1);

				if(maxChipVal==1){
					showMyDialog(getString(R.string.confirm), getString(R.string.cantChangeUnitMsg), "OK");
					return;
				}
				chipVal--;
				// Floors at level 1, so tapping at level 1 rewrites 50 and 100 again.
				if(chipVal<=1)chipVal = 1;

				long ante = (long)Math.pow(10,chipVal - 1) * Defines.MIN_ANTE;
				long chipUnit = (long)Math.pow(10,chipVal - 1) * Defines.MIN_CHIP_UNIT;

				((TextView)findViewById(R.id.anteText)).setText(String.valueOf(ante));
				((TextView)findViewById(R.id.unitText)).setText(String.valueOf(chipUnit));

				editor.putLong("chipUnit", chipUnit);
				editor.putLong("ante", ante);
				editor.putInt("chipVal", chipVal);
				editor.commit();
			} });

		// バッグボタン
		((ImageButton)findViewById(R.id.backBtn_chip)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isSoundOn)
					soundPool.play(pushId, volume, volume, 0, 0, 1);

				Intent intent = new Intent(ChipManagerActivity.this, MainActivity.class);
				startActivity(intent);
			} });

		// リワード動画ボタン
		((ImageButton)findViewById(R.id.videoBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSoundOn)
					soundPool.play(pushId, volume, volume, 0, 0, 1);

				confirmWatchVideoDialog(getString(R.string.confirm), getString(R.string.confirmWatchMsg), getString(R.string.okMsg), getString(R.string.quitMsg));
			} });

		//ここからバナー広告

		MobileAds.initialize(getApplicationContext(),getString(R.string.banner_ad_unit_id));
		AdView adView = (AdView) findViewById(R.id.adViewChip);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		/************フォントの設定*********************/
		View rootView = getWindow().getDecorView();
		// Runs last so every view inflated by setContentView gets the font.
		Defines.changeTypeFace(rootView, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_chip_manager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	// Handle action bar item clicks here. The action bar will
	// automatically handle clicks on the Home/Up button, so long
	// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

	//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {

	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		// The activity is passed as display and playback listener in confirmWatchVideoDialog, so
		// closing that ad credits the reward here once its video has run to the end.
		if(isVideoWatched)
			processReward();
		// Cleared on every hide, so a partly watched video never carries over to the next ad.
		isVideoWatched = false;
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {

	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
		// Only the fully-watched flag matters; percentViewed is ignored.
		isVideoWatched = fullyWatched;
	}

	/**
	 * Adds a bonus sized by the best record, with the same thresholds as the stage ceiling: a best
	 * of 150000 adds 50000, 12000 adds 5000, anything lower adds 500. The new total goes to
	 * preferences, the chip text and a dialog built from a prefix string, the amount and a suffix
	 * string.
	 */
	public void processReward(){

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();

		long myChip = sp.getLong("myChip", Defines.DEFAULT_CHIP);
		long addChip;

		Record myRecord = new Record(this);

		if (myRecord.maxChipCount >= 100000)
			addChip = 50000;
		else if (myRecord.maxChipCount >= 10000)
			addChip = 5000;
		else
			addChip = 500;

		myChip += addChip;
		editor.putLong("myChip", myChip);

		showMyDialog(getString(R.string.chipBonus), getString(R.string.getChipFormer) + String.valueOf(addChip) + getString(R.string.getChipLater), getString(R.string.okMsg));
		((TextView)findViewById(R.id.chipText)).setText(String.valueOf(myChip));

		// The new total is only stored here; putLong alone does not write it.
		editor.commit();

	}

	/**
	 * One-button message dialog whose button only dismisses it.
	 */
	public void showMyDialog(String dbtitle, String dbmsg, String dbbutton) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(dbtitle);
		alertDialog.setMessage(dbmsg);
		alertDialog.setPositiveButton(dbbutton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog.show();
	}

	/**
	 * Asks before playing the rewarded video; the positive button shows the AppLovin ad if one is
	 * loaded, the negative button only dismisses.
	 */
	public void confirmWatchVideoDialog(String dbtitle, String dbmsg, String dbOk, String dbCancel) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(dbtitle);
		alertDialog.setMessage(dbmsg);
		alertDialog.setPositiveButton(dbOk, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// When no ad has loaded yet, a message is shown instead and no reward path starts.
				if(myIncent.isAdReadyToDisplay()) {
					// No reward listener is given, so crediting rests on the playback and hide
					// callbacks alone.
					myIncent.show(ChipManagerActivity.this, null, ChipManagerActivity.this, ChipManagerActivity.this);
					// Starts loading the next ad at once, with no load listener.
					myIncent.preload(null);
				}
				else
					showMyDialog(getString(R.string.confirm), getString(R.string.cacheMsg), getString(R.string.okMsg));
			}
		});
		alertDialog.setNegativeButton(dbCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Frees the loaded sounds before the activity is torn down.
		soundPool.release();
		super.onDestroy();
	}

}
