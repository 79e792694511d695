/*
 * Opens the title screen with 2 saved as the track id and checks that exactly that track's raw
 * resource reaches the media player. It then presses each button and builds the started screen
 * from its intent to see that the screen lays out. Each data source is recorded as it is
 * registered, and the shared BgmManager is stopped afterwards so the music started here does not
 * stay playing for later tests.
 */
package com.bralerex.poker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final List<DataSource> tracks = new ArrayList<>();

    @Before
    public void registerTracks() {
        // Robolectric's MediaPlayer shadow takes each source's media info from this provider,
        // which also records the source and gives it a 1000 ms length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            tracks.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @After
    public void stopMusic() {
        BgmManager.getInstance(Robolectric.setupActivity(Activity.class)).stopBGM();
    }

    @Test
    public void titleOpensEachScreenAndPlaysTheSavedTrack() throws Exception {
        Activity any = Robolectric.setupActivity(Activity.class);
        PreferenceManager.getDefaultSharedPreferences(any).edit().putInt("bgmId", 2).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(BgmManager.getInstance(main).isPlaying());
        // A list holding only one entry shows that a single track was loaded: the android.resource
        // URI for bgm02.
        assertEquals(List.of(DataSource.toDataSource(main, Uri.parse("android.resource://com.bralerex.poker/" + R.raw.bgm02))), tracks);

        int[] buttons = {R.id.gameBtn, R.id.recordBtn, R.id.chipBtn, R.id.systemBtn};
        // Each screen is checked for one view of its own layout, in button order.
        int[] shown = {R.id.gameLayout, R.id.playCount, R.id.unitText, R.id.bgmNameDesc};
        for (int i = 0; i < 4; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            assertNotNull(screen.get().findViewById(shown[i]));
            if (screen.get() instanceof GameActivity) {
                // The table's timer is stopped so its game loop does not run on after the test.
                TestSupport.stopTimer((GameActivity) screen.get());
            }
        }
    }
}
