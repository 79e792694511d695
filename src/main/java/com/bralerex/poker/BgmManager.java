/*
 * Singleton that plays looping background music from one MediaPlayer held in a static field, so
 * every caller shares it. getInstance fills the track-name table on its first call, taking index 0
 * from the activity's string resource. playBGM maps numbers 1 to 3 to raw resources and starts
 * looping playback. stopBGM stops and releases the player, and isPlaying reports false whenever no
 * player exists.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.media.MediaPlayer;

public class BgmManager {

    private static BgmManager ourInstance = new BgmManager();
    private static String[] bgmArray = null;
    private static MediaPlayer mediaPlayer = null;
    private static boolean isPausing = false;

    public static BgmManager getInstance(Activity activity) {
        if(bgmArray == null) {
            bgmArray = new String[Defines.BGM_MAX];
            bgmArray[0] = activity.getString(R.string.nomusic);
            bgmArray[1] = "01.Gunshot Straight";
            bgmArray[2] = "02.11th finger";
            bgmArray[3] = "03.priZmatic cloud";
        }
        return ourInstance;
    }

    private BgmManager() {
    }

    public void playBGM(int bgmNum, Activity activity) {
        int id;
        switch(bgmNum) {
            case 1:
                id = R.raw.bgm01;
                break;
            case 2:
                id = R.raw.bgm02;
                break;
            case 3:
                id = R.raw.bgm03;
                break;
            // Any other number, including 0 whose name comes from the nomusic string, returns
            // before a player is created.
            default:
                return;
        }
        mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), id);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    public void stopBGM() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            // Releasing frees the player, and nulling the field makes isPlaying return false and a
            // repeated stopBGM do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        if(mediaPlayer == null) {
            return false;
        } else {
            return mediaPlayer.isPlaying();
        }
    }

    public String getCurrentBgmName(int bgmNum) {
        // getInstance must have run first so the table exists, and bgmNum must lie between 0 and
        // Defines.BGM_MAX - 1, or the array access throws.
        return bgmArray[bgmNum];
    }
}
