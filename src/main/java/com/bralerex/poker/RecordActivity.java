/*
 * Shows the stored play statistics on a screen with a back button and a banner ad. onCreate reads
 * the saved volume to decide whether the button click sound plays, then builds a Record whose
 * fields fill the text views. onDestroy releases the SoundPool created here.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class RecordActivity extends Activity {
	public boolean isSoundOn = false;
	private float volume;
	
	public Record record;
	private SoundPool soundPool;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_record);
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A pool with room for a single stream.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// load runs asynchronously; pushId is captured by the click listener.
		final int pushId = soundPool.load(this, R.raw.push, 1);
		
		// Without a saved "volume" key, volume stays 0 and sound stays off; a saved value of 0
		// also keeps it off.
		if(sharedPreferences.contains("volume")) {
			volume = sharedPreferences.getFloat("volume", 0.5f);
			if(volume > 0)
				isSoundOn = true;
		}
		
		final ImageButton backBtn = (ImageButton)findViewById(R.id.backBtn_record);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				if(isSoundOn)
					soundPool.play(pushId, volume, volume, 0, 0, 1.0f);
				
				// Starts MainActivity without finishing this one.
				Intent intent = new Intent(RecordActivity.this, MainActivity.class);
	    		startActivity(intent);
			}
		});
		
		// On first run Record writes the initial values, so the screen shows zeros and a best chip
		// count of 1000.
		record = new Record(this);
		
		TextView textview;
		textview = (TextView)findViewById(R.id.playCount);
		textview.setText(String.valueOf(record.playCount));
		textview = (TextView)findViewById(R.id.maxchipCount);
		textview.setText(String.valueOf(record.maxChipCount));
		textview = (TextView)findViewById(R.id.onepairCount);
		textview.setText(String.valueOf(record.onePairCount));
		textview = (TextView)findViewById(R.id.twopairCount);
		textview.setText(String.valueOf(record.twoPairCount));
		textview = (TextView)findViewById(R.id.threeCount);
		textview.setText(String.valueOf(record.threeOfAKindCount));
		textview = (TextView)findViewById(R.id.straightCount);
		textview.setText(String.valueOf(record.straightCount));
		textview = (TextView)findViewById(R.id.flushCount);
		textview.setText(String.valueOf(record.flushCount));
		textview = (TextView)findViewById(R.id.fullhouseCount);
		textview.setText(String.valueOf(record.fullhouseCount));
		textview = (TextView)findViewById(R.id.fourCount);
		textview.setText(String.valueOf(record.fourOfAKindCount));
		textview = (TextView)findViewById(R.id.straightflushCount);
		textview.setText(String.valueOf(record.straightFlushCount));
		textview = (TextView)findViewById(R.id.royalCount);
		textview.setText(String.valueOf(record.royalStraightFlushCount));
		
        // The ads SDK is initialized before the banner request below.
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        
        AdView adView = (AdView)findViewById(R.id.adViewRecord);
        
        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());
        
        // Applies the typeface across the whole view tree, starting at the window's decor view.
        Defines.changeTypeFace(getWindow().getDecorView() ,this);
	}

	@Override
    protected void onDestroy() {
        // Frees the pool's native resources; the pool must not be used after this.
        soundPool.release();
        super.onDestroy();
    }
}
