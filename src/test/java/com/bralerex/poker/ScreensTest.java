/*
 * Helpers read text and the resource ids behind images and backgrounds, and press views or dialog
 * buttons, idling the main looper after each press so posted work and started intents settle
 * before the asserts. result builds a ResultActivity from a resultDict of Longs, the shape the
 * table sends; chipManager saves a record that caps the stake levels. Several tests save a setting
 * on one screen and check that screens created later read it.
 */
package com.bralerex.poker;

import static com.bralerex.poker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The result, records, chip manager and settings screens, started as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void registerTracks() {
        // Every media source gets a 1000 ms length so screens that start music can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int imageRes(Activity a, int id) {
        // imageRes reads the resource a bitmap was decoded from, while drawableRes and
        // backgroundRes read the drawable's own resource id.
        return shadowOf(((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    static int drawableRes(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int backgroundRes(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Bet 100, pot 1100 and myChip 650 stay fixed; only the winner and the chip change vary.
     */
    static ResultActivity result(long winner, long chipResult) {
        HashMap<String, Long> dict = new HashMap<>();
        dict.put("bet", 100L);
        dict.put("pot", 1100L);
        dict.put("winner", winner);
        dict.put("chipResult", chipResult);
        dict.put("myChip", 650L);
        return Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("resultDict", dict)).setup().get();
    }

    @Test
    public void resultShowsTheHandAndTheSignedChipChange() {
        // Winner 2 shows seat 2's name image, and 350 is shown as a loss: digits fill resultnum0
        // to 2 from the units up (0, 5, 3), the minus sign takes the next slot, and under four
        // digits there is no comma.
        ResultActivity lost = result(2, 350);
        assertEquals("100", text(lost, R.id.betText_result));
        assertEquals("1,100", text(lost, R.id.potText_result));
        assertEquals("650", text(lost, R.id.chipText_result));
        assertEquals(R.drawable.resultname2_1, imageRes(lost, R.id.winnername));
        assertEquals(R.drawable.bet0m, imageRes(lost, R.id.resultnum0));
        assertEquals(R.drawable.bet5m, imageRes(lost, R.id.resultnum1));
        assertEquals(R.drawable.bet3m, imageRes(lost, R.id.resultnum2));
        assertEquals(R.drawable.betminus, imageRes(lost, R.id.resultnum3));
        assertEquals(View.INVISIBLE, lost.findViewById(R.id.resultComma).getVisibility());
        // The result sound plays once its load is reported, so the load is signalled by hand.
        shadowOf(lost.soundPool).notifyResourceLoaded(R.raw.result, true);
        assertTrue(shadowOf(lost.soundPool).wasResourcePlayed(R.raw.result));

        // Winner 0 leaves the name empty; 12345 fills 5, 4, 3, then the comma, then 2 and 1, so
        // the leading 1 sits in resultnum4, the plus in resultnum5 and the sign slot stays hidden.
        ResultActivity won = result(0, 12345);
        assertNull(((ImageView) won.findViewById(R.id.winnername)).getDrawable());
        assertEquals(R.drawable.bet1p, imageRes(won, R.id.resultnum4));
        assertEquals(R.drawable.betcommap, imageRes(won, R.id.resultComma));
        assertEquals(R.drawable.betplus, imageRes(won, R.id.resultnum5));
        assertEquals(View.INVISIBLE, won.findViewById(R.id.resultSign).getVisibility());

        // Six digits fill resultnum0 to 5, so the plus moves to resultSign.
        ResultActivity six = result(0, 123456);
        assertEquals(R.drawable.bet1p, imageRes(six, R.id.resultnum5));
        assertEquals(R.drawable.betplus, imageRes(six, R.id.resultSign));

        // Zero is drawn in the plus style, with the plus sign in the slot after the single 0.
        ResultActivity zero = result(0, 0);
        assertEquals(R.drawable.bet0p, imageRes(zero, R.id.resultnum0));
        assertEquals(R.drawable.betplus, imageRes(zero, R.id.resultnum1));
    }

    @Test
    public void nextPlaysOnUnlessTheChipsRanOutAndBackGoesToTheTitle() {
        // Next starts another game for both play counts.
        for (long playCount : new long[] {2, 3}) {
            prefs().edit().putLong("playCount", playCount).commit();
            ResultActivity next = result(1, 150);
            click(next, R.id.nextbtn);
            assertEquals(GameActivity.class.getName(), started(next));
        }
        // 149 chips count as run out at ante 50 and unit 100, so Next shows the chipRunOut dialog
        // instead, and its positive button leads to the title.
        prefs().edit().putLong("myChip", 149).commit();
        ResultActivity out = result(1, 150);
        click(out, R.id.nextbtn);
        assertNull(started(out));
        assertEquals(out.getString(R.string.chipRunOut), dialogMessage());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), started(out));

        click(out, R.id.backgamebtn);
        assertEquals(MainActivity.class.getName(), started(out));
    }

    @Test
    public void recordsShowTheCountersOfThePlayedHands() {
        GameManager game = new GameManager(Robolectric.setupActivity(Activity.class));
        // registerRecord reads chipTarget for the highest chips, so 20000 then 5000 leave 20000;
        // each call adds one play and one to the counter of its hand.
        game.chipTarget = 20000;
        game.record.registerRecord(true, Defines.HAND_TWOPAIR, game);
        game.chipTarget = 5000;
        game.record.registerRecord(false, Defines.HAND_ONEPAIR, game);
        RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        assertEquals("2", text(records, R.id.playCount));
        assertEquals("20000", text(records, R.id.maxchipCount));
        assertEquals("1", text(records, R.id.onepairCount));
        assertEquals("1", text(records, R.id.twopairCount));
        assertEquals("0", text(records, R.id.royalCount));
        click(records, R.id.backBtn_record);
        assertEquals(MainActivity.class.getName(), started(records));
    }

    static ChipManagerActivity chipManager(long maxChipCount) {
        // The saved record, maxChipCount, is what caps the stake levels.
        prefs().edit().putBoolean("recordContainer", true).putLong("maxChipCount", maxChipCount).commit();
        return Robolectric.setupActivity(ChipManagerActivity.class);
    }

    @Test
    public void stakeLevelMovesWithinTheCapAndTheNextGameUsesIt() throws Exception {
        // A 150000 record opens three levels with units 100, 1000 and 10000 and an ante of half
        // the unit; presses past either end leave chipVal at 3 or at 1.
        ChipManagerActivity chips = chipManager(150000);
        assertEquals("100", text(chips, R.id.unitText));
        click(chips, R.id.chipBtnR);
        assertEquals("1000", text(chips, R.id.unitText));
        assertEquals("500", text(chips, R.id.anteText));
        click(chips, R.id.chipBtnR);
        click(chips, R.id.chipBtnR);
        assertEquals(3, prefs().getInt("chipVal", 0));
        assertEquals(10000, prefs().getLong("chipUnit", 0));
        assertEquals(5000, prefs().getLong("ante", 0));
        for (int i = 0; i < 3; i++) click(chips, R.id.chipBtnL);
        assertEquals("100", text(chips, R.id.unitText));
        assertEquals(1, prefs().getInt("chipVal", 0));
        // Level 2 is set again so the next table opens with unit 1000, ante 500 and a bet label of
        // 1,000.
        click(chips, R.id.chipBtnR);

        GameActivity table = stoppedTable();
        assertEquals(1000, game(table).betUnit);
        assertEquals(500, game(table).ante);
        assertEquals("1,000", text(table, R.id.betText));

        // A 99999 record stops the levels at 2, however many right presses follow.
        ChipManagerActivity capTwo = chipManager(99999);
        for (int i = 0; i < 3; i++) click(capTwo, R.id.chipBtnR);
        assertEquals(2, prefs().getInt("chipVal", 0));

        ChipManagerActivity capOne = chipManager(9999);
        // With a 9999 record, a left press shows cantChangeUnitMsg and leaves chipVal at 2.
        click(capOne, R.id.chipBtnL);
        assertEquals(capOne.getString(R.string.cantChangeUnitMsg), dialogMessage());
        assertEquals(2, prefs().getInt("chipVal", 0));
        click(capOne, R.id.backBtn_chip);
        assertEquals(MainActivity.class.getName(), started(capOne));
    }

    @Test
    public void rewardVideoGivesChipsByTheRecordTier() {
        // Each pair is a record and its reward: 9999 gives 500, 10000 gives 5000, 100000 gives
        // 50000.
        long[][] tiers = {{9999, 500}, {10000, 5000}, {100000, 50000}};
        for (long[] tier : tiers) {
            prefs().edit().putLong("myChip", 1000).commit();
            ChipManagerActivity chips = chipManager(tier[0]);
            click(chips, R.id.videoBtn);
            assertEquals(chips.getString(R.string.confirmWatchMsg), dialogMessage());
            clickDialog(AlertDialog.BUTTON_POSITIVE);
            assertEquals(1000 + tier[1], prefs().getLong("myChip", 0));
            assertEquals(String.valueOf(1000 + tier[1]), text(chips, R.id.chipText));
            // a video closed before its end gives nothing
            chips.adHidden(null);
            assertEquals(1000 + tier[1], prefs().getLong("myChip", 0));
        }
    }

    @Test
    public void designsAreSavedAndTheTableAndResultTakeThem() throws Exception {
        SystemActivity settings = Robolectric.setupActivity(SystemActivity.class);
        // The red card design starts selected.
        assertEquals(R.drawable.design_red_on, backgroundRes(settings, R.id.redCardBtn));
        click(settings, R.id.blueCardBtn);
        click(settings, R.id.redPaperBtn);
        // Both choices are saved as 2, and each chosen button shows its on image while the other
        // design shows its off image.
        assertEquals(2, prefs().getInt("cardDesign", 0));
        assertEquals(2, prefs().getInt("backgroundDesign", 0));
        assertEquals(R.drawable.design_blue_on, backgroundRes(settings, R.id.blueCardBtn));
        assertEquals(R.drawable.design_red_off, backgroundRes(settings, R.id.redCardBtn));
        assertEquals(R.drawable.bg_red_on, backgroundRes(settings, R.id.redPaperBtn));
        assertEquals(R.drawable.bg_green_off, backgroundRes(settings, R.id.greenPaperBtn));

        GameActivity table = stoppedTable();
        // Entry 0 of CardFileArray, the card back, follows cardDesign, and the table and result
        // backgrounds follow backgroundDesign.
        assertEquals(R.drawable.reverse_blue, (int) game(table).guiManager.CardFileArray.get(0));
        assertEquals(R.drawable.background_red, drawableRes(table, R.id.background_game));
        ResultActivity result = result(0, 50);
        assertEquals(R.drawable.background_red, drawableRes(result, R.id.background_result));

        click(settings, R.id.backBtn_system);
        assertEquals(MainActivity.class.getName(), started(settings));
    }

    @Test
    public void musicArrowsWrapAroundTheFourTracks() {
        SystemActivity settings = Robolectric.setupActivity(SystemActivity.class);
        BgmManager bgm = BgmManager.getInstance(settings);
        // Left from track 1 gives no music and stops playback, left again wraps to track 3, right
        // from 3 saves 0, and right again returns to track 1.
        assertEquals("01.Gunshot Straight", text(settings, R.id.bgmNameDesc));
        click(settings, R.id.bgmBtnL);
        assertEquals(settings.getString(R.string.nomusic), text(settings, R.id.bgmNameDesc));
        assertFalse(bgm.isPlaying());
        click(settings, R.id.bgmBtnL);
        assertEquals("03.priZmatic cloud", text(settings, R.id.bgmNameDesc));
        assertTrue(bgm.isPlaying());
        assertEquals(3, prefs().getInt("bgmId", 0));
        click(settings, R.id.bgmBtnR);
        assertEquals(0, prefs().getInt("bgmId", 1));
        click(settings, R.id.bgmBtnR);
        assertEquals("01.Gunshot Straight", text(settings, R.id.bgmNameDesc));
        assertTrue(bgm.isPlaying());
        bgm.stopBGM();
    }

    @Test
    public void soundSwitchTurnsTheOtherScreensSoundsOffAndOn() throws Exception {
        SystemActivity settings = Robolectric.setupActivity(SystemActivity.class);
        // Sound starts on, so the first press turns it off; every screen created after the press
        // reads the saved switch into isSoundOn.
        for (boolean on : new boolean[] {false, true}) {
            click(settings, R.id.soundBtn);
            assertEquals(on ? R.drawable.checkbox_on : R.drawable.checkbox_off,
                    drawableRes(settings, R.id.soundBtn));
            GameActivity table = stoppedTable();
            assertEquals(on, game(table).isSoundOn);
            assertEquals(on, Robolectric.setupActivity(RecordActivity.class).isSoundOn);
            assertEquals(on, Robolectric.setupActivity(ChipManagerActivity.class).isSoundOn);
            assertEquals(on, result(0, 50).isSoundOn);
            assertEquals(on, Robolectric.setupActivity(SystemActivity.class).isSoundOn);
        }
    }

    @Test
    public void optionsMenusTakeTheirSettingsItem() throws Exception {
        GameActivity table = stoppedTable();
        Activity[] screens = {table, result(0, 50), Robolectric.setupActivity(ChipManagerActivity.class),
                Robolectric.setupActivity(SystemActivity.class)};
        // Each screen's options menu must hold action_settings and report that selecting it was
        // handled.
        for (Activity screen : screens) {
            RoboMenu menu = new RoboMenu(screen);
            assertTrue(screen.onCreateOptionsMenu(menu));
            MenuItem settings = menu.findItem(R.id.action_settings);
            assertTrue(screen.onOptionsItemSelected(settings));
        }
    }
}
