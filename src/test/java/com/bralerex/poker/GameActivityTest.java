/*
 * Drives the real GameActivity under Robolectric, with helpers from TestSupport to run the game
 * loop until a condition holds (play), tap views (touch), stop the timer and read preferences.
 * Each test opens a fresh table through open(), and the @After hook stops the timer of the last
 * activity opened. The tests follow one hand to the result intent, then check the opening deal and
 * ante, card selection and exchange, timer shutdown on destroy, betting arithmetic and the
 * chip-shortage dialog.
 */
package com.bralerex.poker;

import static com.bralerex.poker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Timer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    GameActivity activity;

    @After
    public void stop() throws Exception {
        // activity stays null when a test fails before open() runs, so the timer is stopped only
        // when a table exists.
        if (activity != null) stopTimer(activity);
    }

    /**
     * Sets up a new table, keeps it in activity for stop() and returns its GameManager; a test
     * that calls it more than once replaces the earlier activity each time.
     */
    GameManager open() throws Exception {
        activity = Robolectric.setupActivity(GameActivity.class);
        return game(activity);
    }

    @Test
    public void wholeHandPlaysToTheResultScreen() throws Exception {
        GameManager game = open();
        // The wait ends either when the exchange round is waiting for the player or when
        // GAME_START is already cleared; in the second case the hand ended first and the touches
        // below are skipped.
        play(activity, () -> game.gameFlagIs(Defines.GAME_CHANGE) && game.isPlayerSelectWaiting || !game.gameFlagIs(Defines.GAME_START));
        if (game.gameFlagIs(Defines.GAME_CHANGE)) {
            touch(game.Players[0].CardSprs[0].spr.tex);
            touch(game.Players[0].CardSprs[1].spr.tex);
            // Cards 0 and 1 are selected and OK confirms the exchange, so the loop can carry on
            // toward the end of the hand.
            touch(game.guiManager.Buttons[Defines.OK_BUTTON].spr.tex);
        }
        play(activity, () -> !game.gameFlagIs(Defines.GAME_START));

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen is fed a HashMap of Longs under resultDict, the same shape
        // ScreensTest.result builds by hand.
        HashMap<String, Long> dict = (HashMap<String, Long>) result.getSerializableExtra("resultDict");
        assertEquals(100L, (long) dict.get("bet"));
        assertEquals(game.potTarget, (long) dict.get("pot"));
        assertEquals(game.getWinnerId(), (long) dict.get("winner"));
        assertEquals(game.chipTarget, (long) dict.get("myChip"));
        assertEquals(game.chipTarget, prefs().getLong("myChip", -1));
        // The test expects playCount to rise only when the player still held cards at the end, so
        // a folded hand leaves it at 0.
        assertEquals(game.Players[0].cardnumber > 0 ? 1 : 0, prefs().getLong("playCount", 0));
        // at the showdown each seat still in flies its hand into the field; the last one stays
        boolean shown = game.playerNumber < 2;
        for (Player p : game.Players) {
            // A seat with no cards starts with all false, so the cards it kept after folding
            // cannot count as shown.
            boolean all = p.cardnumber > 0;
            for (int i = 0; i < 5; i++) {
                ImageView field = game.scene.FieldCardSprs[i].spr.tex;
                // Comparing bitmap identity with CardTexs proves each slot draws the texture of
                // that exact card, not just some card.
                all &= field.getVisibility() == View.VISIBLE && ((BitmapDrawable) field.getDrawable()).getBitmap() == game.guiManager.CardTexs.get(p.Card[i].mark);
            }
            shown |= all;
        }
        assertTrue(shown);
    }

    @Test
    public void tableOpensWithTheDealAndCountsTheAnteOff() throws Exception {
        // With 5000 chips saved and a 50 ante taken when the table opens, chipTarget is 4950 at
        // once.
        prefs().edit().putLong("myChip", 5000).commit();
        GameManager game = open();
        for (int i = 0; i < 5; i++) {
            ImageView card = game.Players[0].CardSprs[i].spr.tex;
            assertSame(game.guiManager.CardTexs.get(game.Players[0].Card[i].mark), ((BitmapDrawable) card.getDrawable()).getBitmap());
        }
        // All 20 card backs share CardTexs entry 0, the back image picked by the card design.
        for (int i = 0; i < 20; i++) {
            assertSame(game.guiManager.CardTexs.get(0), ((BitmapDrawable) game.guiManager.Reverses[i].getDrawable()).getBitmap());
        }
        assertEquals(4950, game.chipTarget);
        TextView chips = activity.findViewById(R.id.chipText);
        // The label is waited on through the loop because it reaches 4,950 over several ticks
        // rather than at open.
        play(activity, () -> chips.getText().toString().equals("4,950"));
        assertEquals("4,950", chips.getText().toString());
        // 5000 chips raise no shortage dialog, unlike the 300 chips used in the last test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cardsAreSelectedCancelledAndExchanged() throws Exception {
        GameManager game = open();
        play(activity, () -> game.gameFlagIs(Defines.GAME_CHANGE) && game.isPlayerSelectWaiting || !game.gameFlagIs(Defines.GAME_START));
        assertTrue("the first round ended with the player still in", game.gameFlagIs(Defines.GAME_CHANGE));
        GuiManager gui = game.guiManager;
        View card1 = game.Players[0].CardSprs[1].spr.tex, card3 = game.Players[0].CardSprs[3].spr.tex;

        // The first tap shows card 1's frame and makes Cancel touchable; a second tap on the same
        // card clears it, and Cancel goes off again once nothing is selected.
        touch(card1);
        assertEquals(View.VISIBLE, gui.SelectRects[1].spr.getVisibility());
        assertTrue(gui.Buttons[Defines.CANCEL_BUTTON].canTouch);
        touch(card1);
        assertEquals(View.INVISIBLE, gui.SelectRects[1].spr.getVisibility());
        assertFalse(gui.Buttons[Defines.CANCEL_BUTTON].canTouch);
        touch(card1);
        touch(card3);
        // Cancel clears every selection at once: both frames hide and decideSelect is false for
        // slots 1 and 3.
        touch(gui.Buttons[Defines.CANCEL_BUTTON].spr.tex);
        assertEquals(View.INVISIBLE, gui.SelectRects[3].spr.getVisibility());
        assertFalse(game.decideSelect[1] || game.decideSelect[3]);

        // The marks are saved first to show that OK replaces only the selected slots 1 and 3 and
        // leaves slot 0 alone.
        int[] before = new int[5];
        for (int i = 0; i < 5; i++) before[i] = game.Players[0].Card[i].mark;
        touch(card1);
        touch(card3);
        touch(gui.Buttons[Defines.OK_BUTTON].spr.tex);
        assertEquals(before[0], game.Players[0].Card[0].mark);
        assertNotEquals(before[1], game.Players[0].Card[1].mark);
        assertNotEquals(before[3], game.Players[0].Card[3].mark);
        // Each exchanged card flies on its own GuiControl, so two selections make MovingCardGuis 0
        // and 1 active together.
        assertTrue(gui.MovingCardGuis[0].isActive && gui.MovingCardGuis[1].isActive);
        // The timer is stopped so the loop cannot act while the looper runs the flights; one
        // second is longer than GuiControl's 500 ms flights.
        stopTimer(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once every flight has landed, moveGuiControl reports false and card 3 shows the texture
        // of its new mark.
        assertFalse(gui.moveGuiControl(game));
        assertSame(gui.CardTexs.get(game.Players[0].Card[3].mark), ((BitmapDrawable) ((ImageView) card3).getDrawable()).getBitmap());

        // After setButtonsState(false, true), Cancel is not touchable and its back shows frame 1,
        // while OK's back stays on frame 0.
        gui.setButtonsState(false, true);
        assertFalse(gui.Buttons[Defines.CANCEL_BUTTON].canTouch);
        assertEquals(1, gui.ButtonBacks[Defines.CANCEL_BUTTON].curFrame);
        assertEquals(0, gui.ButtonBacks[Defines.OK_BUTTON].curFrame);
        // Called with null, putHand sets each FieldCardSprs slot's curFrame to the mark of the
        // player's card in that slot.
        game.Players[0].putHand(null, game);
        for (int i = 0; i < 5; i++) assertEquals(game.Players[0].Card[i].mark, game.scene.FieldCardSprs[i].curFrame);
    }

    @Test
    public void leavingTheTableStopsItsTimer() throws Exception {
        ActivityController<GameActivity> table = Robolectric.buildActivity(GameActivity.class).setup();
        // The private timer is read through TestSupport.field so it can be tried after the
        // activity is gone.
        Timer timer = (Timer) field(table.get(), "timer");
        table.pause().stop().destroy();
        // java.util.Timer throws IllegalStateException on schedule once it has been cancelled, so
        // this proves destroying the activity cancelled the timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new MyTimerTask(table.get(), game(table.get())), 33));
    }

    @Test
    public void bettingActsChargeOnlyThePlayerAndFillThePot() throws Exception {
        GameManager game = open();
        // With the loop stopped, bettingAct can be called in any order without turns moving in
        // between.
        stopTimer(activity);
        long chips = game.chipTarget;
        // A bet of one 100 unit is charged to the player, starts the pot at 100, sets isOpeningBet
        // and shows ChipGuis entry "00".
        game.Players[0].bettingAct(Defines.ACT_BET, game);
        assertEquals(chips - 100, game.chipTarget);
        assertEquals(100, game.potTarget);
        assertTrue(game.scene.isOpeningBet);
        assertEquals(View.VISIBLE, game.guiManager.ChipGuis.get("00").spr.tex.getVisibility());

        // Seat 2 raises to 200, so the pot grows by 200 to 300; chipTarget is unchanged because it
        // counts only the player's chips.
        game.Players[2].bettingAct(Defines.ACT_RAISE, game);
        assertEquals(chips - 100, game.chipTarget);
        assertEquals(300, game.potTarget);
        assertEquals(200, game.scene.currentBet);
        assertEquals(1, game.scene.raiseCount);
        assertEquals(1, game.scene.playerActCount);

        // The player already has 100 in, so calling 200 charges only the difference of 100: chips
        // down 200 overall, pot 400, myBet 200.
        game.Players[0].bettingAct(Defines.ACT_CALL, game);
        assertEquals(chips - 200, game.chipTarget);
        assertEquals(400, game.potTarget);
        assertEquals(200, game.Players[0].myBet);
        assertEquals(2, game.scene.playerActCount);

        // The raise adds one more 100 unit on top of the 200 already in, so myBet reaches 300.
        game.Players[0].bettingAct(Defines.ACT_RAISE, game);
        assertEquals(chips - 300, game.chipTarget);
        assertEquals(300, game.Players[0].myBet);

        // Folding empties seat 3's hand, takes playerNumber from 5 to 4 and hides its cards.
        game.Players[3].bettingAct(Defines.ACT_FOLD, game);
        assertEquals(0, game.Players[3].cardnumber);
        assertEquals(4, game.playerNumber);
        assertEquals(View.INVISIBLE, game.Players[3].CardSprs[0].spr.tex.getVisibility());

        // Eight raises from seat 4 bring its ChipGuis entry "45" into view.
        for (int i = 0; i < 8; i++) game.Players[4].bettingAct(Defines.ACT_RAISE, game);
        assertEquals(View.VISIBLE, game.guiManager.ChipGuis.get("45").spr.tex.getVisibility());

        // on the player's turn after three raises, raise is off
        game.resetGameFlag();
        // The flags are put back to the first betting round with seat 0 to act and raiseCount
        // already 3, so one updateGame call shows the player's buttons.
        game.setGameFlag(Defines.GAME_START | Defines.GAME_FIRST_BET);
        game.Turn = 0;
        game.scene.raiseCount = 3;
        game.isPlayerSelectWaiting = false;
        game.updateGame();
        assertTrue(game.isPlayerSelectWaiting);
        assertFalse(game.guiManager.Buttons[Defines.RAISE_BUTTON].canTouch);
        assertTrue(game.guiManager.Buttons[Defines.CALL_BUTTON].canTouch);
    }

    @Test
    public void chipShortageWarnsOnceAndQuitGoesToTheTitle() throws Exception {
        // isChipShortage(449, 50, 100) holds per HandRulesTest and 300 is lower, so opening the
        // table shows the chipShortage dialog.
        prefs().edit().putLong("myChip", 300).commit();
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.chipShortage), shadowOf(dialog).getMessage().toString());
        // The positive button keeps the player at the table: no screen starts and the dialog
        // closes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(activity));
        assertFalse(dialog.isShowing());
        stopTimer(activity);

        // Opening again with the same chips shows no new dialog, since the latest dialog is still
        // the first one.
        open();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        stopTimer(activity);

        // Clearing chipAlert lets the warning come back; its negative button leaves for the title
        // screen.
        prefs().edit().putBoolean("chipAlert", false).commit();
        open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started(activity));
    }
}
