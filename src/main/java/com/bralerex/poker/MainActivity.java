/*
 * Shows the title screen, starts the saved background track unless one is already playing, and
 * wires four buttons that each open their own screen. The track id comes from default preferences
 * and falls back to 1 when nothing was saved yet.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Title screen: one button for each screen, and the saved music track.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 0 is no music; playBGM returns without playing for it.
        BgmManager bgmManager = BgmManager.getInstance(this);
        // Without this check every return to the title would call playBGM again over the track
        // that BgmManager, reached through getInstance, is already playing.
        if (!bgmManager.isPlaying()) {
            bgmManager.playBGM(PreferenceManager.getDefaultSharedPreferences(this).getInt("bgmId", 1), this);
        }

        openOnClick(R.id.gameBtn, GameActivity.class);
        openOnClick(R.id.recordBtn, RecordActivity.class);
        openOnClick(R.id.chipBtn, ChipManagerActivity.class);
        openOnClick(R.id.systemBtn, SystemActivity.class);
    }

    /**
     * The listener captures the screen class, so one helper serves all four buttons; each intent
     * carries no extras.
     */
    private void openOnClick(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
