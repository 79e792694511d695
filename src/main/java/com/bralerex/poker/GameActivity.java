/*
 * Runs one poker table screen: onCreate wires layout views into the game's GUI manager, loads the
 * chip balance, bet unit and ante from the default SharedPreferences, and starts a repeating 33 ms
 * timer task that receives this activity and the GameManager. countUp nudges the shown chip and
 * pot figures one countUpUnit step toward their targets on each call, writing them through
 * setChipText and setPotText. The sound pool and its effect map exist only between onResume and
 * onPause. onDestroy cancels the timer before clearing images and bitmaps, and toResult passes a
 * final result map on to ResultActivity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity {

    /*
     * ゲーム管理クラス
     */
    private GameManager game;

    /**
     * 効果音用 SoundPool(同時に5回再生、音声タイプ,0）
     */
    public SoundPool soundPool;

    /**
     * サウンドの種類
     */
    public HashMap<Integer, Integer> soundEffects;

    /**
     * Copied from game.UsualInterval at the end of setup in onCreate.
     */
    public float UpdateInterval;

    /**
     * Daemon timer that drives MyTimerTask; cancelled in onDestroy.
     */
    private Timer timer;
    private TimerTask task;

    public double scale = 1.0;

    /**
     * Amount added to or taken from the shown chip and pot values on each countUp call; set in
     * onCreate to a tenth of the bet unit.
     */
    public long countUpUnit = 0;

    // チップ画像を保持する辞書
    // key 例:00, 01, 15
    public HashMap<String, ImageView> chipDict;

//---------------Activity 基礎機能オーバーライド--------------
    /**
     * この画面のレイアウトを設定、アクションバーなどの
     * 配置などを行う
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // The "volume" key is read as a float and defaults to 0.5 when nothing has been saved yet.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        float volume = pref.getFloat("volume", 0.5f);
        TextView betBtnText = (TextView) findViewById(R.id.betText);
        TextView potBtnText = (TextView) findViewById(R.id.potText);
        TextView chipBtnText = (TextView) findViewById(R.id.chipText);

        // ゲーム状態を管理するクラスのインスタンスを生成
        game = new GameManager(this);
        // Only a stored volume of exactly 0 turns sound off; any other value keeps sound on and is
        // passed to the game unchanged.
        if (volume == 0) {
            game.isSoundOn = false;
        }
        game.volume = volume;


        // Each button image has a matching "_back" entry under the same base name; result, act and
        // turncursor entries are numbered 0 to 4, giving one per seat index.
        game.guiManager.GuiFileArray = new HashMap<String, ImageView>() {
            {
                put("ok", (ImageView) findViewById(R.id.okbtn));
                put("ok_back", (ImageView) findViewById(R.id.okbtn_back));
                put("check", (ImageView) findViewById(R.id.checkbtn));
                put("check_back", (ImageView) findViewById(R.id.checkbtn_back));
                put("cancel", (ImageView) findViewById(R.id.cancelbtn));
                put("cancel_back", (ImageView) findViewById(R.id.cancelbtn_back));
                put("fold", (ImageView) findViewById(R.id.foldbtn));
                put("fold_back", (ImageView) findViewById(R.id.foldbtn_back));
                put("bet", (ImageView) findViewById(R.id.betbtn));
                put("bet_back", (ImageView) findViewById(R.id.betbtn_back));
                put("call", (ImageView) findViewById(R.id.callbtn));
                put("call_back", (ImageView) findViewById(R.id.callbtn_back));
                put("raise", (ImageView) findViewById(R.id.raisebtn));
                put("raise_back", (ImageView) findViewById(R.id.raisebtn_back));
                put("message", (ImageView) findViewById(R.id.message));
                put("message_light", (ImageView) findViewById(R.id.message_light));
                //リザルト
                put("result0", (ImageView) findViewById(R.id.result0));
                put("result1", (ImageView) findViewById(R.id.result1));
                put("result2", (ImageView) findViewById(R.id.result2));
                put("result3", (ImageView) findViewById(R.id.result3));
                put("result4", (ImageView) findViewById(R.id.result4));
                put("act0", (ImageView) findViewById(R.id.act0));
                put("act1", (ImageView) findViewById(R.id.act1));
                put("act2", (ImageView) findViewById(R.id.act2));
                put("act3", (ImageView) findViewById(R.id.act3));
                put("act4", (ImageView) findViewById(R.id.act4));


                put("turncursor0", (ImageView) findViewById(R.id.turncursor0));
                put("turncursor1", (ImageView) findViewById(R.id.turncursor1));
                put("turncursor2", (ImageView) findViewById(R.id.turncursor2));
                put("turncursor3", (ImageView) findViewById(R.id.turncursor3));
                put("turncursor4", (ImageView) findViewById(R.id.turncursor4));
            }
        };
        // Keys hand0 to hand4 and field0 to field4 each map to one card image, five per row.
        game.guiManager.Cards = new HashMap<String, ImageView>() {
            {
                put("hand0", (ImageView) findViewById(R.id.hand0));
                put("hand1", (ImageView) findViewById(R.id.hand1));
                put("hand2", (ImageView) findViewById(R.id.hand2));
                put("hand3", (ImageView) findViewById(R.id.hand3));
                put("hand4", (ImageView) findViewById(R.id.hand4));
                put("field0", (ImageView) findViewById(R.id.fieldcard0));
                put("field1", (ImageView) findViewById(R.id.fieldcard1));
                put("field2", (ImageView) findViewById(R.id.fieldcard2));
                put("field3", (ImageView) findViewById(R.id.fieldcard3));
                put("field4", (ImageView) findViewById(R.id.fieldcard4));
            }
        };
        // チップ画像を保持する辞書
        // key 例:00, 01, 15
        chipDict = new HashMap<String, ImageView>() {
            {
                put("00", (ImageView) findViewById(R.id.chip00));
                put("01", (ImageView) findViewById(R.id.chip01));
                put("02", (ImageView) findViewById(R.id.chip02));
                put("03", (ImageView) findViewById(R.id.chip03));
                put("04", (ImageView) findViewById(R.id.chip04));
                put("05", (ImageView) findViewById(R.id.chip05));
                put("10", (ImageView) findViewById(R.id.chip10));
                put("11", (ImageView) findViewById(R.id.chip11));
                put("12", (ImageView) findViewById(R.id.chip12));
                put("13", (ImageView) findViewById(R.id.chip13));
                put("14", (ImageView) findViewById(R.id.chip14));
                put("15", (ImageView) findViewById(R.id.chip15));
                put("20", (ImageView) findViewById(R.id.chip20));
                put("21", (ImageView) findViewById(R.id.chip21));
                put("22", (ImageView) findViewById(R.id.chip22));
                put("23", (ImageView) findViewById(R.id.chip23));
                put("24", (ImageView) findViewById(R.id.chip24));
                put("25", (ImageView) findViewById(R.id.chip25));
                put("30", (ImageView) findViewById(R.id.chip30));
                put("31", (ImageView) findViewById(R.id.chip31));
                put("32", (ImageView) findViewById(R.id.chip32));
                put("33", (ImageView) findViewById(R.id.chip33));
                put("34", (ImageView) findViewById(R.id.chip34));
                put("35", (ImageView) findViewById(R.id.chip35));
                put("40", (ImageView) findViewById(R.id.chip40));
                put("41", (ImageView) findViewById(R.id.chip41));
                put("42", (ImageView) findViewById(R.id.chip42));
                put("43", (ImageView) findViewById(R.id.chip43));
                put("44", (ImageView) findViewById(R.id.chip44));
                put("45", (ImageView) findViewById(R.id.chip45));
            }
        };
        //裏向きカード
        game.guiManager.Reverses = new ImageView[52];
        game.guiManager.Reverses[0] = (ImageView) findViewById(R.id.reverse0);
        game.guiManager.Reverses[1] = (ImageView) findViewById(R.id.reverse1);
        game.guiManager.Reverses[2] = (ImageView) findViewById(R.id.reverse2);
        game.guiManager.Reverses[3] = (ImageView) findViewById(R.id.reverse3);
        game.guiManager.Reverses[4] = (ImageView) findViewById(R.id.reverse4);
        game.guiManager.Reverses[5] = (ImageView) findViewById(R.id.reverse5);
        game.guiManager.Reverses[6] = (ImageView) findViewById(R.id.reverse6);
        game.guiManager.Reverses[7] = (ImageView) findViewById(R.id.reverse7);
        game.guiManager.Reverses[8] = (ImageView) findViewById(R.id.reverse8);
        game.guiManager.Reverses[9] = (ImageView) findViewById(R.id.reverse9);
        game.guiManager.Reverses[10] = (ImageView) findViewById(R.id.reverse10);
        game.guiManager.Reverses[11] = (ImageView) findViewById(R.id.reverse11);
        game.guiManager.Reverses[12] = (ImageView) findViewById(R.id.reverse12);
        game.guiManager.Reverses[13] = (ImageView) findViewById(R.id.reverse13);
        game.guiManager.Reverses[14] = (ImageView) findViewById(R.id.reverse14);
        game.guiManager.Reverses[15] = (ImageView) findViewById(R.id.reverse15);
        game.guiManager.Reverses[16] = (ImageView) findViewById(R.id.reverse16);
        game.guiManager.Reverses[17] = (ImageView) findViewById(R.id.reverse17);
        game.guiManager.Reverses[18] = (ImageView) findViewById(R.id.reverse18);
        game.guiManager.Reverses[19] = (ImageView) findViewById(R.id.reverse19);
        //選択枠
        game.guiManager.SelectRects[0] = new SelectRect(findViewById(R.id.rect0), 1);
        game.guiManager.SelectRects[1] = new SelectRect(findViewById(R.id.rect1), 1);
        game.guiManager.SelectRects[2] = new SelectRect(findViewById(R.id.rect2), 1);
        game.guiManager.SelectRects[3] = new SelectRect(findViewById(R.id.rect3), 1);
        game.guiManager.SelectRects[4] = new SelectRect(findViewById(R.id.rect4), 1);
        // ゲーム管理のためのタイマー
        task = new MyTimerTask(this, game);
        timer = new Timer(true);
        // The first run starts 33 ms after scheduling and then repeats every 33 ms, about thirty
        // times a second, on the Timer's own daemon thread rather than the UI thread.
        timer.schedule(task, 33, 33);
        // 値の取得
        game.playerChip = pref.getLong("myChip", Defines.DEFAULT_CHIP);
        game.chipTarget = game.playerChip;

        // 値がない場合（初回のみ）初期値を登録
        // プレイチップ、掛け金の設定も
        SharedPreferences.Editor editor = pref.edit();
        // On first launch the default is written back so later reads find a stored value; both
        // keys are saved together by the single commit below.
        if (!pref.contains("chipUnit")) {
            editor.putLong("chipUnit", Defines.DEFAULT_CHIP_UNIT);
            game.betUnit = Defines.DEFAULT_CHIP_UNIT;
        } else {
            game.betUnit = pref.getLong("chipUnit", Defines.DEFAULT_CHIP_UNIT);
        }
        if (!pref.contains("ante")) {
            editor.putLong("ante", Defines.DEFAULT_ANTE);
            game.ante = Defines.DEFAULT_ANTE;
        } else {
            game.ante = pref.getLong("ante", Defines.DEFAULT_ANTE);
        }
        editor.commit();

        // チップの設定
        NumberFormat format = NumberFormat.getNumberInstance();
        betBtnText.setText(format.format(game.betUnit));
        potBtnText.setText("0");
        chipBtnText.setText(format.format(game.playerChip));

        // 所持金確認（チップ不足は起こりうる）
        if (!pref.getBoolean("chipAlert", false)) {
            if (Defines.isChipShortage(game.playerChip, game.ante, game.betUnit)) {
                confirmShortageDialog(this);
                editor.putBoolean("chipAlert", true);
                editor.commit();
            }
        }

        // 参加費を引いておく
        game.chipTarget -= game.ante;

        // Integer division: a bet unit of 100 gives a step of 10, and 105 also gives 10.
        countUpUnit = game.betUnit / 10;

        // The GUI is set up only after every view map and array above has been assigned; the first
        // game then starts right after.
        UpdateInterval = game.UsualInterval;

        // Guiの初期化
        game.guiManager.Init(getResources());

        //-----ここからゲーム回りの設定------//
        game.guiManager.startNewGame(game);

        //-----ここまでゲーム回りの設定------//
        //広告処理
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        AdView adView = (AdView) findViewById(R.id.adViewGame);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //背景設定
        int design = pref.getInt("backgroundDesign", 0);
        int designId = 0;
        switch (design)
        {
            case Defines.BACKGROUND_GREEN:
                designId = R.drawable.background_green;
                break;
            case Defines.BACKGROUND_BLUE:
                designId = R.drawable.background_blue;
                break;
            case Defines.BACKGROUND_RED:
                designId = R.drawable.background_red;
                break;
            case Defines.BACKGROUND_YELLOW:
                designId = R.drawable.background_yellow;
                break;
            case Defines.BACKGROUND_BLUEGREEN:
                designId = R.drawable.background_bluegreen;
                break;
            default:
                designId = R.drawable.background_green;
                break;
        }
        ImageView background = (ImageView) findViewById(R.id.background_game);
        background.setImageResource(designId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_game, menu);
        // Returning true lets the inflated menu be shown.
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
            // The settings item is marked as handled but starts no other action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //---------------Activity 基礎機能オーバーライドここまで--------------

    //-----------------リザルト画面に飛ぶ
    public void toResult(HashMap<String, Long> resultDict) {
        // The HashMap is attached as a Serializable extra, so ResultActivity receives its own copy
        // under the key "resultDict".
        Intent intentSecond = new Intent(getApplicationContext(), ResultActivity.class);
        // ResultActivityへ"resultDict"として転送する
        intentSecond.putExtra("resultDict", resultDict);
        // ResultActivityを起動
        startActivity(intentSecond);
    }

    // 所持金不足を顧客に知らせるダイアログを表示する
    public void confirmShortageDialog(final GameActivity activity) {
        // AlertDialogの表示と処理実行
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // タイトルを設定
        alertDialogBuilder.setTitle(getString(R.string.confirm));
        // メッセージ内容を設定
        alertDialogBuilder.setMessage(getString(R.string.chipShortage));
        // 選択肢を設定
        // はいボタンの名前
        alertDialogBuilder.setPositiveButton(R.string.okMsg, new DialogInterface.OnClickListener() {
            // The OK button has an empty handler, so choosing it only closes the dialog and play
            // continues.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Choosing quit opens MainActivity without finishing this activity.
        alertDialogBuilder.setNegativeButton(R.string.quitMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 次のアクティビティを起動
                Intent next = new Intent(GameActivity.this, MainActivity.class);
                startActivity(next);
            }
        });

        // show() returns at once; onCreate continues while the dialog stays on screen.
        alertDialogBuilder.show();
    }

    //ポットのテキスト変更
    public void setPotText(long value)
    {
        // The view is looked up and a locale number format is created on every call; for example,
        // 12345 shows as "12,345" in an English locale.
        TextView view = (TextView) findViewById(R.id.potText);
        NumberFormat format =  NumberFormat.getNumberInstance();
        view.setText(format.format(value));
    }

    //所持チップのテキスト変更
    public void setChipText(long value)
    {
        // Formats the balance the same way as the pot text.
        TextView view = (TextView) findViewById(R.id.chipText);
        NumberFormat format =  NumberFormat.getNumberInstance();
        view.setText(format.format(value));
    }

    // チップ増減のカウントアップ描画処理
    public void countUp()
    {
        // Once the result button has been pushed, the counting animation stops and both shown
        // values stay where they are.
        if(game.isResultBtnPushed)
        {
            return;
        }

        // Each call moves the balance one step; for example, from 1000 toward a target of 950 with
        // a step of 10, it takes five calls to arrive.
        if (game.playerChip != game.chipTarget)
        {
            if (game.playerChip < game.chipTarget)
            {
                game.playerChip += countUpUnit;
                setChipText(game.playerChip);
            }
            else
            {
                game.playerChip -= countUpUnit;
                setChipText(game.playerChip);
            }
        }

        // The pot is counted toward potTarget with the same step and rules as the chip balance.
        if (game.curPot != game.potTarget)
        {
            if (game.curPot < game.potTarget)
            {
                game.curPot += countUpUnit;
                setPotText(game.curPot);
            }
            else
            {
                game.curPot -= countUpUnit;
                setPotText(game.curPot);
            }
        }
    }

    //サウンド読み込み
    @Override
    protected void onResume() {
        // A new pool is built on every resume, because onPause releases the previous one; it plays
        // up to five sounds at once on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundEffects = new HashMap<>();
        // Each Defines.SE_ key maps to the sample id that load returns, which is the id used later
        // to play that effect.
        soundEffects.put(Defines.SE_MOVECARD, soundPool.load(this, R.raw.movecard, 1));
        soundEffects.put(Defines.SE_CHECK, soundPool.load(this, R.raw.check, 1));
        soundEffects.put(Defines.SE_CHIP, soundPool.load(this, R.raw.chip, 1));
        soundEffects.put(Defines.SE_FOLD, soundPool.load(this, R.raw.fold, 1));
        // The pool is filled before super.onResume is called.
        super.onResume();
    }

    //サウンド解放
    @Override
    protected void onPause() {
        // The pool is released each time the screen leaves the foreground, so neither the pool nor
        // the effect map can be used again until the next onResume.
        soundPool.release();
        super.onPause();
    }

    //Activity終了時
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    //Activity開始時
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    //Gameが終了した時
    @Override
    protected void onDestroy()
    {
        //解放処理
        timer.cancel();
        // The timer is cancelled first so no task runs while views and bitmaps are being cleared.
        View layout = findViewById(R.id.gameLayout);
        cleanupView(layout);
        // The GUI manager frees its bitmaps only after the view images have been cleared.
        game.guiManager.releaseBitmap();
        super.onDestroy();
    }

    //Activity終了時にViewを解放する処理
    public static final void cleanupView(View view){
        // Clears the drawable of any image view, then walks every child of a view group depth
        // first through recursive calls.
        if(view instanceof ImageButton){
            ((ImageButton)view).setImageDrawable(null);
        }else if(view instanceof ImageView){
            ((ImageView)view).setImageDrawable(null);
        }
        if(view instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)view;
            int count = vg.getChildCount();
            for(int i=0; i < count; i++){
                cleanupView(vg.getChildAt(i));
            }
        }
        // A collection is requested at the end of every call, once for each view visited in the
        // tree.
        System.gc();
    }

}
