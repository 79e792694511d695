package com.bralerex.poker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void touch(View v) {
        assertEquals(View.VISIBLE, v.getVisibility());
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void wholeHandPlaysToTheResultScreen() throws Exception {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        GameManager game = (GameManager) field(activity, "game");
        GuiManager gui = game.guiManager;
        game.UsualInterval = game.PassInterval = game.ShortInterval = game.RevealInterval = 0;
        Intent result = null;
        int steps = 0;
        try {
            for (; steps < 3000 && result == null; steps++) {
                Thread.sleep(35);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                if (game.Turn == 0 && game.isPlayerSelectWaiting && game.Players[0].cardnumber > 0) {
                    if (game.gameFlagIs(8)) {
                        touch(game.Players[0].CardSprs[0].spr.tex);
                        touch(game.Players[0].CardSprs[1].spr.tex);
                        touch(gui.Buttons[6].spr.tex);
                    } else {
                        for (int b : new int[] {4, 1, 0}) {
                            if (gui.Buttons[b].canTouch && gui.Buttons[b].spr.tex.getVisibility() == View.VISIBLE) {
                                touch(gui.Buttons[b].spr.tex);
                                break;
                            }
                        }
                    }
                }
                result = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            ((Timer) field(activity, "timer")).cancel();
        }
        assertNotNull(result);
        HashMap<String, Long> dict = (HashMap<String, Long>) result.getSerializableExtra("resultDict");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals((long) dict.get("myChip"), sp.getLong("myChip", -1));
        assertEquals(1, sp.getLong("playCount", 0));
    }
}
