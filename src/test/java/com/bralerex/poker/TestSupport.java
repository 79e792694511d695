package com.bralerex.poker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: the saved preferences, touches, and the game's own timer. */
final class TestSupport {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static GameManager game(GameActivity activity) throws Exception {
        return (GameManager) field(activity, "game");
    }

    static void stopTimer(GameActivity activity) throws Exception {
        ((Timer) field(activity, "timer")).cancel();
    }

    /** A game table whose timer is stopped, for the screens that only read its setup. */
    static GameActivity stoppedTable() throws Exception {
        GameActivity table = Robolectric.setupActivity(GameActivity.class);
        stopTimer(table);
        return table;
    }

    /** A touch as a person gives it: only on a control that shows. */
    static void touch(View v) {
        assertEquals(View.VISIBLE, v.getVisibility());
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The class name of the screen the activity started last, or null. */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Lets MyTimerTask tick the game until done holds, with no waits between the steps. On the
     * player's betting turn it calls, bets or checks, whichever shows first.
     */
    static void play(GameActivity activity, BooleanSupplier done) throws Exception {
        GameManager game = game(activity);
        game.UsualInterval = game.PassInterval = game.ShortInterval = game.RevealInterval = 0;
        for (int step = 0; step < 1000 && !done.getAsBoolean(); step++) {
            Thread.sleep(35);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (game.Turn == 0 && game.isPlayerSelectWaiting && game.Players[0].cardnumber > 0 && !game.gameFlagIs(8)) {
                for (int b : new int[] {Defines.CALL_BUTTON, Defines.BET_BUTTON, Defines.CHECK_BUTTON}) {
                    Gui button = game.guiManager.Buttons[b];
                    if (button.canTouch && button.spr.tex.getVisibility() == View.VISIBLE) {
                        touch(button.spr.tex);
                        break;
                    }
                }
            }
        }
    }
}
