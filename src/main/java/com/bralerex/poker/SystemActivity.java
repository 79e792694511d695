/*
 * Builds a settings screen that reads sound, card design, background design and music choices from
 * the default shared preferences, highlights the saved choices, and writes each change back as the
 * user taps. onCreate wires every listener, and the listeners share the isSoundOn, volume,
 * soundPool and editor fields, so a sound toggle immediately changes whether and how loudly later
 * taps click. Each tap plays a click through the SoundPool when sound is on, swaps button images
 * so only the chosen option shows its on drawable, then commits the new value. Music changes go
 * through BgmManager, and onDestroy releases the SoundPool.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class SystemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		
	    // Everything here reads and writes the app's default SharedPreferences, the same store the
	    // listeners below commit to.
	    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		ImageButton soundButton = (ImageButton)findViewById(R.id.soundBtn);
		ImageButton[] cardDesignBtns = new ImageButton[] {
				(ImageButton)findViewById(R.id.redCardBtn),
				(ImageButton)findViewById(R.id.greenCardBtn),
				(ImageButton)findViewById(R.id.blueCardBtn),
				(ImageButton)findViewById(R.id.bluegreenCardBtn),
				(ImageButton)findViewById(R.id.yellowCardBtn)
		};
		ImageButton[] backgroundDesignBtns = new ImageButton[] {
				(ImageButton)findViewById(R.id.greenPaperBtn),
				(ImageButton)findViewById(R.id.bluePaperBtn),
				(ImageButton)findViewById(R.id.redPaperBtn),
				(ImageButton)findViewById(R.id.yellowPaperBtn),
				(ImageButton)findViewById(R.id.bluegreenPaperBtn)
		};
		ImageButton[] bgmBtns = new ImageButton[] {
				(ImageButton)findViewById(R.id.bgmBtnL),
				(ImageButton)findViewById(R.id.bgmBtnR)
		};
		if (preferences.contains("volume")) {
			volume = preferences.getFloat("volume", 0.5F);
			if (volume > 0.0F) 
				isSoundOn = true;
		}
		// The stored isSoundOn flag, when present, overrides whatever the volume check decided,
		// and without it sound defaults to on; volume itself only sets playback loudness.
		if (preferences.contains("isSoundOn")) {
			isSoundOn = preferences.getBoolean("isSoundOn", true);
		}
		else 
			isSoundOn = true;
		if (isSoundOn) {
			soundButton.setImageResource(R.drawable.checkbox_on);
		}
		else {
			soundButton.setImageResource(R.drawable.checkbox_off);
		}
		// Pool of up to two simultaneous streams on the music stream; push is for the back button
		// and uitouch for every other button. SoundPool.load is asynchronous, so a tap right after
		// opening may play nothing.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		final int pushId = soundPool.load(this, R.raw.push, 1);
		final int touchId = soundPool.load(this, R.raw.uitouch, 1);
		
		ImageButton systembackBtn = (ImageButton)findViewById(R.id.backBtn_system);
		systembackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isSoundOn)
					soundPool.play(pushId, volume, volume, 0, 0, 1.0F);
				
				// Opens MainActivity with a new intent; this activity is not finished here.
				Intent intent = new Intent(SystemActivity.this, MainActivity.class);
		    	startActivity(intent);
			}
		});
		
		soundButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The click plays before the flag flips, so turning sound off still clicks once
				// and turning it on is silent.
				if (isSoundOn)
					soundPool.play(touchId, volume, volume, 0, 0, 1.0F);
				
				isSoundOn = !isSoundOn;
				if (isSoundOn)
					((ImageView) view).setImageResource(R.drawable.checkbox_on);
				else
					((ImageView) view).setImageResource(R.drawable.checkbox_off);
				
				// commit writes synchronously; any exception is swallowed, leaving the button
				// image and flag changed even if the save failed.
				try {
					// Both keys are written together: true stores volume 0.5 and false stores 0.0,
					// and the assignment also updates the field so later clicks use the new
					// loudness.
					editor = preferences.edit();
					editor.putBoolean("isSoundOn", isSoundOn);
					// The other screens read "volume", where 0 is off.
					editor.putFloat("volume", volume = isSoundOn ? 0.5F : 0.0F);
					editor.commit();
				}
				catch (Exception e){}
			}
		});
		
		// Red is the fallback highlight, covering DESIGN_RED and any stored value that matches
		// none of the other four designs.
		int design = preferences.getInt("cardDesign", 0);
		if (design == Defines.DESIGN_GREEN)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.greenCardBtn);
			btn.setBackgroundResource(R.drawable.design_green_on);
		}
		else if (design == Defines.DESIGN_BLUE)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.blueCardBtn);
			btn.setBackgroundResource(R.drawable.design_blue_on);
		}
		else if (design == Defines.DESIGN_BLUE_GREEN)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.bluegreenCardBtn);
			btn.setBackgroundResource(R.drawable.design_bluegreen_on);
		}
		else if (design == Defines.DESIGN_YELLOW)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.yellowCardBtn);
			btn.setBackgroundResource(R.drawable.design_yellow_on);
		}
		else
		{
			ImageButton btn =(ImageButton)findViewById(R.id.redCardBtn);
			btn.setBackgroundResource(R.drawable.design_red_on);
		}
		// cardDesignBtns holds five buttons, so DESIGN_MAX must not exceed five; every button gets
		// the same handler, which finds the tapped one by reference.
		for (int i=0; i < Defines.DESIGN_MAX; i++)
		{
			ImageButton b = cardDesignBtns[i];
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (isSoundOn)
						soundPool.play(touchId, volume, volume, 0, 0, 1.0F);
					
					// Clears every highlight first so only the tapped button ends up showing its
					// on drawable.
					cardDesignBtns[1].setBackgroundResource(R.drawable.design_green_off);
					cardDesignBtns[2].setBackgroundResource(R.drawable.design_blue_off);
					cardDesignBtns[3].setBackgroundResource(R.drawable.design_bluegreen_off);
					cardDesignBtns[4].setBackgroundResource(R.drawable.design_yellow_off);
					cardDesignBtns[0].setBackgroundResource(R.drawable.design_red_off);
					// Keeps this value only if the tapped view matches none of the five buttons.
					int design = 5;
					// The card array is ordered red, green, blue, bluegreen, yellow, and each
					// index is tied to its Defines constant only through this chain, not by
					// arithmetic.
					if (view == cardDesignBtns[0]) {
						cardDesignBtns[0].setBackgroundResource(R.drawable.design_red_on);
						design = Defines.DESIGN_RED;
					}
					else if (view == cardDesignBtns[1]) {
						cardDesignBtns[1].setBackgroundResource(R.drawable.design_green_on);	
						design = Defines.DESIGN_GREEN;
					}
					else if (view == cardDesignBtns[2]) {
						cardDesignBtns[2].setBackgroundResource(R.drawable.design_blue_on);
						design = Defines.DESIGN_BLUE;
					}
					else if (view == cardDesignBtns[3]) {
						cardDesignBtns[3].setBackgroundResource(R.drawable.design_bluegreen_on);
						design = Defines.DESIGN_BLUE_GREEN;
					}
					else if (view == cardDesignBtns[4]) {
						cardDesignBtns[4].setBackgroundResource(R.drawable.design_yellow_on);
						design = Defines.DESIGN_YELLOW;
					}
					
					try {
						editor = preferences.edit();
						editor.putInt("cardDesign", design);
						editor.commit();
					}
					catch (Exception e){}
				}
			});
		}
		
		// Green is the fallback highlight, covering BACKGROUND_GREEN and any unrecognized stored
		// value.
		int backgroundDesign = preferences.getInt("backgroundDesign", 0);
		if (backgroundDesign == Defines.BACKGROUND_BLUE)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.bluePaperBtn);
			btn.setBackgroundResource(R.drawable.bg_blue_on);
		}
		else if (backgroundDesign == Defines.BACKGROUND_RED)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.redPaperBtn);
			btn.setBackgroundResource(R.drawable.bg_red_on);
		}
		else if (backgroundDesign == Defines.BACKGROUND_YELLOW)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.yellowPaperBtn);
			btn.setBackgroundResource(R.drawable.bg_yellow_on);
		}
		else if (backgroundDesign == Defines.BACKGROUND_BLUEGREEN)
		{
			ImageButton btn =(ImageButton)findViewById(R.id.bluegreenPaperBtn);
			btn.setBackgroundResource(R.drawable.bg_bluegreen_on);
		}
		else
		{
			ImageButton btn = (ImageButton)findViewById(R.id.greenPaperBtn);
			btn.setBackgroundResource(R.drawable.bg_green_on);
		}
		// Same pattern as the card designs, but backgroundDesignBtns is ordered green, blue, red,
		// yellow, bluegreen, so its indexes differ from the card array; BACKGROUND_MAX must not
		// exceed five.
		for (int i=0; i<Defines.BACKGROUND_MAX; i++) {
			ImageButton b = backgroundDesignBtns[i];
			b.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View view) {
					if (isSoundOn)
						soundPool.play(touchId, volume, volume, 0, 0, 1.0F);
					
					backgroundDesignBtns[0].setBackgroundResource(R.drawable.bg_green_off);
					backgroundDesignBtns[1].setBackgroundResource(R.drawable.bg_blue_off);
					backgroundDesignBtns[4].setBackgroundResource(R.drawable.bg_bluegreen_off);
					backgroundDesignBtns[3].setBackgroundResource(R.drawable.bg_yellow_off);
					backgroundDesignBtns[2].setBackgroundResource(R.drawable.bg_red_off);
					int design = 5;
					if (view == backgroundDesignBtns[2]) {
						backgroundDesignBtns[2].setBackgroundResource(R.drawable.bg_red_on);
						design = Defines.BACKGROUND_RED;
					}
					else if (view == backgroundDesignBtns[0]) {
						backgroundDesignBtns[0].setBackgroundResource(R.drawable.bg_green_on);	
						design = Defines.BACKGROUND_GREEN;
					}
					else if (view == backgroundDesignBtns[1]) {
						backgroundDesignBtns[1].setBackgroundResource(R.drawable.bg_blue_on);
						design = Defines.BACKGROUND_BLUE;
					}
					else if (view == backgroundDesignBtns[4]) {
						backgroundDesignBtns[4].setBackgroundResource(R.drawable.bg_bluegreen_on);
						design = Defines.BACKGROUND_BLUEGREEN;
					}
					else if (view == backgroundDesignBtns[3]) {
						backgroundDesignBtns[3].setBackgroundResource(R.drawable.bg_yellow_on);
						design = Defines.BACKGROUND_YELLOW;
					}

					try {
						editor = preferences.edit();
						editor.putInt("backgroundDesign", design);
						editor.commit();
					}
					catch (Exception e){}
				}
			});
		}
		
		
		// Track 1 is the default when no bgmId is stored; the label shows that track's name from
		// BgmManager.
		int bgmId = preferences.getInt("bgmId", 1);
		TextView bgmName = (TextView)findViewById(R.id.bgmNameDesc);
		bgmName.setText(BgmManager.getInstance(this).getCurrentBgmName(bgmId));
		for (int i=0; i<2; i++) {
			ImageButton btn = bgmBtns[i];
			btn.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {					
					// Reads the stored id on each click instead of keeping a field, so the saved
					// preference is the single record of the current track.
					int bgmId = preferences.getInt("bgmId", 1);
					
					if (isSoundOn)
						soundPool.play(touchId, volume, volume, 0, 0, 1.0F);
					
					// Any button other than the left one steps forward. Example: at 0, left gives
					// -1, which wraps to BGM_MAX - 1; at BGM_MAX - 1, right wraps to 0, which
					// stops the music.
					if (v == findViewById(R.id.bgmBtnL))
						bgmId--;
					else 
						bgmId++;
					// wrap around the four tracks; 0 means no music
					if (bgmId < 0) bgmId = Defines.BGM_MAX - 1;
					if (bgmId >= Defines.BGM_MAX) bgmId = 0;
					
					TextView bgmName = (TextView)findViewById(R.id.bgmNameDesc);
					bgmName.setText(BgmManager.getInstance(SystemActivity.this).getCurrentBgmName(bgmId));
					
					if (bgmId == 0)
						BgmManager.getInstance(SystemActivity.this).stopBGM();
					else
					{
						// Stops the current track before starting the chosen one, passing this
						// activity as context.
						BgmManager.getInstance(SystemActivity.this).stopBGM();
						BgmManager.getInstance(SystemActivity.this).playBGM(bgmId, SystemActivity.this);
					}
					try {
						editor = preferences.edit();
						editor.putInt("bgmId", bgmId);
						editor.commit();
					}
					catch (Exception e){}
				}
			});
		}
		
		// Initializes the Mobile Ads SDK with the string resource, then requests a banner for this
		// screen's AdView.
		MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
	    AdView adView = (AdView)findViewById(R.id.adViewSystem);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    // Passes the window's root view so Defines.changeTypeFace can reach the whole layout.
	    Defines.changeTypeFace(getWindow().getDecorView(), this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_system, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed and does nothing else; other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Releases the pool's loaded sounds; the listeners play through it, so it must not be used
		// after this.
		soundPool.release();
		super.onDestroy();
	}
	
	/**
	 * Loudness for every click sound, read from preferences and updated by the sound toggle.
	 */
	private float volume;
	private SoundPool soundPool;
	/**
	 * Shared by all listeners; decides whether a tap plays a click.
	 */
	public boolean isSoundOn = false;
	/**
	 * Each listener reassigns it before writing, so no edit spans two clicks.
	 */
	private Editor editor;
}
