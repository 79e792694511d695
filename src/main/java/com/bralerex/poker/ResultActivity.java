/*
 * Shows the outcome of the last hand passed in the launching intent, then sends the player back to
 * the title screen or into the next game. onCreate reads the result map, fills the bet, pot and
 * chip texts, and draws the signed chip change with digit bitmaps through showMyChip. It also
 * loads the sounds and ads and applies the saved table colour. Both buttons play a push sound and
 * may show an interstitial first, moving on only when it closes or when none is ready. onDestroy
 * recycles the digit bitmaps, clears layout images and releases the sound pool.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class ResultActivity extends Activity {

    /**
     * Digit bitmaps keyed "bet" + digit + "p" or "m"; showMyChip picks the "p" set for a win and
     * the "m" set for a loss, and releaseBitmap recycles every entry.
     */
    public HashMap<String, Bitmap> numBmpDict;
    public boolean isSoundOn = false;
    public SoundPool soundPool;
    private float volume;
    /**
     * Sample ids returned by soundPool.load; the load listener compares against resultId to tell
     * when the result sound is ready to play.
     */
    public int resultId, pushId;
    private final Handler handler = new Handler();

    /**
     * Display slots for the chip change: keys "0" to "5" hold digits from the lowest place upward,
     * and with fewer than six digits the slot just above the highest digit is reused for the sign.
     */
    HashMap<String, ImageView> ChipDict;
    InterstitialAd interstitial;
    AppLovinInterstitialAdDialog adDialog;

    private final Runnable showRingTask = new Runnable(){
        @Override
        public void run() {
            if (isSoundOn) {
                // 音を鳴らす
                soundPool.play(resultId, volume, volume, 0, 0, 1.0f);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        // 呼び出し元から渡された直近のゲーム結果
        HashMap<String, Object> resultDict = (HashMap<String, Object>) getIntent().getSerializableExtra("resultDict");

        /* 掛け金を表示するImageViewを、対応するキーで連想配列に登録 */
        ChipDict = new HashMap<String, ImageView>() {
            {
                // Keys are string indexes so showMyChip can look up a slot with String.valueOf of
                // a digit position.
                put("0", (ImageView) findViewById(R.id.resultnum0));
                put("1", (ImageView) findViewById(R.id.resultnum1));
                put("2", (ImageView) findViewById(R.id.resultnum2));
                put("3", (ImageView) findViewById(R.id.resultnum3));
                put("4", (ImageView) findViewById(R.id.resultnum4));
                put("5", (ImageView) findViewById(R.id.resultnum5));
                put("comma", (ImageView) findViewById(R.id.resultComma));
                put("sign", (ImageView) findViewById(R.id.resultSign));
            }
        };

        // 連想配列を作成
        numBmpDict = new HashMap<>();

        // これ以降参照する数字画像をBitmap化して登録
        numBmpDict.put("bet0p", BitmapFactory.decodeResource(getResources(), R.drawable.bet0p));
        numBmpDict.put("bet1p", BitmapFactory.decodeResource(getResources(), R.drawable.bet1p));
        numBmpDict.put("bet2p", BitmapFactory.decodeResource(getResources(), R.drawable.bet2p));
        numBmpDict.put("bet3p", BitmapFactory.decodeResource(getResources(), R.drawable.bet3p));
        numBmpDict.put("bet4p", BitmapFactory.decodeResource(getResources(), R.drawable.bet4p));
        numBmpDict.put("bet5p", BitmapFactory.decodeResource(getResources(), R.drawable.bet5p));
        numBmpDict.put("bet6p", BitmapFactory.decodeResource(getResources(), R.drawable.bet6p));
        numBmpDict.put("bet7p", BitmapFactory.decodeResource(getResources(), R.drawable.bet7p));
        numBmpDict.put("bet8p", BitmapFactory.decodeResource(getResources(), R.drawable.bet8p));
        numBmpDict.put("bet9p", BitmapFactory.decodeResource(getResources(), R.drawable.bet9p));
        numBmpDict.put("bet0m", BitmapFactory.decodeResource(getResources(), R.drawable.bet0m));
        numBmpDict.put("bet1m", BitmapFactory.decodeResource(getResources(), R.drawable.bet1m));
        numBmpDict.put("bet2m", BitmapFactory.decodeResource(getResources(), R.drawable.bet2m));
        numBmpDict.put("bet3m", BitmapFactory.decodeResource(getResources(), R.drawable.bet3m));
        numBmpDict.put("bet4m", BitmapFactory.decodeResource(getResources(), R.drawable.bet4m));
        numBmpDict.put("bet5m", BitmapFactory.decodeResource(getResources(), R.drawable.bet5m));
        numBmpDict.put("bet6m", BitmapFactory.decodeResource(getResources(), R.drawable.bet6m));
        numBmpDict.put("bet7m", BitmapFactory.decodeResource(getResources(), R.drawable.bet7m));
        numBmpDict.put("bet8m", BitmapFactory.decodeResource(getResources(), R.drawable.bet8m));
        numBmpDict.put("bet9m", BitmapFactory.decodeResource(getResources(), R.drawable.bet9m));

        // Uses the default locale's grouping, so 12345 reads "12,345" in a comma-grouping locale;
        // resultDict must hold numeric "bet", "pot" and "myChip" entries for format to accept
        // them.
        NumberFormat nf = NumberFormat.getNumberInstance();
        ((TextView) findViewById(R.id.betText_result)).setText(nf.format(resultDict.get("bet")));
        ((TextView) findViewById(R.id.potText_result)).setText(nf.format(resultDict.get("pot")));
        ((TextView) findViewById(R.id.chipText_result)).setText(nf.format(resultDict.get("myChip")));

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Sound stays off when no volume was ever saved or when it was saved as 0; the 0.5 default
        // never applies because the key is checked first.
        if (sp.contains("volume")) {
            volume = sp.getFloat("volume", 0.5f);
            if (volume > 0.0f) {
                isSoundOn = true;
            }
        }

        // サウンドプールオブジェクトの生成
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // Samples load asynchronously, so the result sound is played from this callback rather
        // than right after load(); the push sample also reports here and is skipped by the id
        // check.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // 結果音の読み込みが完了したら鳴らす
                if(sampleId == resultId) {
                    soundPool.play(resultId, volume, volume, 0, 0, 1.0f);
                }
            }
        });
        pushId = soundPool.load(this, R.raw.push, 1);
        resultId = soundPool.load(this, R.raw.result, 1);

        // タイトルへ戻るボタンクリック時の処理
        ((ImageButton) findViewById(R.id.backgamebtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isSoundOn) {
                    // 音を鳴らさせたい時に鳴らす
                    soundPool.play(pushId, volume, volume, 0, 0, 1.0f);
                }
                // interstitial is assigned later in onCreate, but clicks only arrive after
                // onCreate returns, so it is set by then. With an ad ready, the move to
                // MainActivity waits for onAdClosed; otherwise it happens at once.
                if (interstitial.isLoaded()) {
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        }
                    });
                    interstitial.show();
                } else {
                    // メインアクティビティ呼び出し
                    intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 次のゲームボタンクリック時の処理
        ((ImageButton) findViewById(R.id.nextbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoundOn) {
                    // 音を鳴らさせたい時に鳴らす
                    soundPool.play(pushId, volume, volume, 0, 0, 1.0f);
                }
                // Reads the saved play count without changing it; a missing count reads as 0 and
                // picks AdMob. Example: a count of 3 gives 3 % 2 = 1, so the AppLovin dialog is
                // tried.
                long processCount = sp.getLong("playCount", 0);
                // プレイ回数が偶数ならAdMob、奇数ならAppLovinのインタースティシャルを表示
                if (processCount % 2 == 0) {
                    // Each branch reaches continueNextGame once: from the ad's close callback when
                    // an ad is shown, or directly when none is ready.
                    if (interstitial.isLoaded()) {
                        interstitial.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();
                                continueNextGame();
                            }
                        });
                        interstitial.show();
                    } else {
                        continueNextGame();
                    }
                } else {
                    // adHidden is the AppLovin continuation point, matching onAdClosed on the
                    // AdMob side; adDisplayed needs no action.
                    if (AppLovinInterstitialAd.isAdReadyToDisplay(ResultActivity.this)) {
                        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd ad) {

                            }
                            @Override
                            public void adHidden(AppLovinAd ad) {
                                continueNextGame();
                            }
                        });
                        adDialog.show();
                    } else {
                        continueNextGame();
                    }
                }
            }
        });


            boolean myWin = true;
            // The winner value must be stored as a Long, since it is cast before intValue. 0 means
            // the player won; 1 to 4 load that opponent's name image; any other value counts as a
            // loss with no name image.
            switch (((Long) resultDict.get("winner")).intValue()) {
                // 自分が勝者の場合は掛け金をプラスで表示
                case 0:
                    break;
                case 1:
                    // 他プレイヤーが勝者の場合は勝者名を表示し、掛け金をマイナスで表示
                    ((ImageView)findViewById(R.id.winnername)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.resultname1_1));
                    myWin = false;
                    break;
                case 2:
                    ((ImageView)findViewById(R.id.winnername)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.resultname2_1));
                    myWin = false;
                    break;
                case 3:
                    ((ImageView)findViewById(R.id.winnername)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.resultname3_1));
                    myWin = false;
                    break;
                case 4:
                    ((ImageView)findViewById(R.id.winnername)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.resultname4_1));
                    myWin = false;
                    break;
                default:
                    myWin = false;
                    break;
            }
            // chipResult must also be stored as a Long; its digits use the plus set when myWin is
            // true and the minus set otherwise.
            showMyChip((long)resultDict.get("chipResult"), myWin);


        // AdMobバナー
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        AdView adView1 = (AdView) findViewById(R.id.adViewResult);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        // AdMobインタースティシャル・インスタンスの初期化
        interstitial = new InterstitialAd(this);
        // セットに広告ユニットIDを含む文字列を割り当てる
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts now so that isLoaded may be true by the time a button is pressed; the
        // click handlers navigate directly when it is not.
        interstitial.loadAd(adRequest);

        // AppLovinインタースティシャル・インスタンスの初期化
        adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        // テーブル色
        int resId;
        // A missing key reads as 0; any value matching none of the Defines constants gets the
        // green table.
        switch (sp.getInt("backgroundDesign", 0)) {
            // green
            default:
                resId = R.drawable.background_green;
                break;
            case Defines.BACKGROUND_BLUE:
                resId = R.drawable.background_blue;
                break;
            case Defines.BACKGROUND_RED:
                resId = R.drawable.background_red;
                break;
            case Defines.BACKGROUND_YELLOW:
                resId = R.drawable.background_yellow;
                break;
            case Defines.BACKGROUND_BLUEGREEN:
                resId = R.drawable.background_bluegreen;
                break;
        }
        ImageView table = (ImageView) findViewById(R.id.background_result);
        table.setImageResource(resId);
    }

    /**
     * Draws resultChip as digit images with the lowest digit in slot "0", then adds a comma above
     * three digits and a plus or minus sign. Zero still draws a single "0" because the loop runs
     * at least once. Example: 1234 with win true fills slots 0 to 3 with 4, 3, 2, 1 from the "p"
     * set, shows the plus comma, and puts the plus sign in slot "4". Six digits use every slot, so
     * the sign goes to the separate resultSign view instead.
     */
    public void showMyChip(long resultChip, boolean win) {

        String digitStr = String.valueOf(resultChip);
        Bitmap numBmp = null;
        String pn;
        String id;
        long num;
        int i = 0;
        int digitCount = digitStr.length();
        if (win) {
            pn = "p";
        } else {
            pn = "m";
        }
        // Each pass takes the lowest decimal digit and then divides by ten, so digit position i
        // maps to ChipDict key i.
        do {
            // 掛け金を下位の桁から1桁ずつ取得
            num = resultChip % 10;
            id = String.valueOf(i);
            switch ((int) num) {
                case 0:
                    numBmp = numBmpDict.get("bet0" + pn);
                    break;
                case 1:
                    numBmp = numBmpDict.get("bet1" + pn);
                    break;
                case 2:
                    numBmp = numBmpDict.get("bet2" + pn);
                    break;
                case 3:
                    numBmp = numBmpDict.get("bet3" + pn);
                    break;
                case 4:
                    numBmp = numBmpDict.get("bet4" + pn);
                    break;
                case 5:
                    numBmp = numBmpDict.get("bet5" + pn);
                    break;
                case 6:
                    numBmp = numBmpDict.get("bet6" + pn);
                    break;
                case 7:
                    numBmp = numBmpDict.get("bet7" + pn);
                    break;
                case 8:
                    numBmp = numBmpDict.get("bet8" + pn);
                    break;
                case 9:
                    numBmp = numBmpDict.get("bet9" + pn);
                    break;
                default:
                    break;
            }
            // Only slots that receive a digit are made visible here; higher slots keep whatever
            // visibility the layout gives them.
            ChipDict.get(id).setImageBitmap(numBmp);
            ChipDict.get(id).setVisibility(ImageView.VISIBLE);

            i++;
            resultChip /= 10;
        } while (resultChip > 0);

        // The comma is its own view rather than a slot, so it does not shift digit positions; its
        // image follows the win flag like the digits.
        if (digitCount > 3) {
            (findViewById(R.id.resultComma)).setVisibility(View.VISIBLE);
            // 4桁以上の場合、コンマを追加描画する
            if (win) {
                ((ImageView) (findViewById(R.id.resultComma))).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.betcommap));
            } else {
                ((ImageView) (findViewById(R.id.resultComma))).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.betcommam));
            }

        }
        // With fewer than six digits the sign goes in the slot right after the highest digit, for
        // example slot "2" for a two-digit result.
        if (digitCount >= 6) {
            (findViewById(R.id.resultSign)).setVisibility(View.VISIBLE);
            // + or -を追加描画する
            if (win) {
                ((ImageView) (findViewById(R.id.resultSign))).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.betplus));
            } else {
                ((ImageView) (findViewById(R.id.resultSign))).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.betminus));
            }
        } else {
            // digitCount(桁数)を配列キーとしてStringに変換
            ChipDict.get(String.valueOf(digitCount)).setVisibility(ImageView.VISIBLE);
            if (win) {
                ChipDict.get(String.valueOf(digitCount)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.betplus));
            } else {
                ChipDict.get(String.valueOf(digitCount)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.betminus));
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Recycles the cached digit bitmaps, detaches images from every ImageView under
        // gameLayout, drops the AppLovin dialog and releases the sound pool before the base
        // teardown.
        releaseBitmap();
        cleanupView(findViewById(R.id.gameLayout));
        adDialog = null;
        soundPool.release();
        super.onDestroy();
    }

    /**
     * Recycles every bitmap in numBmpDict, after which they can no longer be drawn; in this class
     * it is called only from onDestroy.
     */
    public void releaseBitmap() {
        for (Map.Entry<String, Bitmap> entry :numBmpDict.entrySet()) {
            Bitmap bmp = entry.getValue();
            bmp.recycle();
        }
    }

    /**
     * Walks the view tree depth-first, setting each ImageView's drawable to null and recursing
     * into every ViewGroup child; a collection is requested after each visited view.
     */
    public static final void cleanupView(View view) {
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                cleanupView(vg.getChildAt(i));
            }
        }
        System.gc();
    }

    /**
     * Chooses where the next-game button leads from the saved chips, ante and chip unit, using the
     * Defines defaults for missing keys. When Defines.isChipRunOut reports the player cannot
     * continue, a dialog is shown and OK returns to MainActivity; otherwise GameActivity starts.
     */
    public void continueNextGame() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        long myChip = sp.getLong("myChip", Defines.DEFAULT_CHIP);
        long ante = sp.getLong("ante", Defines.DEFAULT_ANTE);
        long chipUnit = sp.getLong("chipUnit", Defines.DEFAULT_CHIP_UNIT);
        if (Defines.isChipRunOut(myChip, ante, chipUnit)) {
            // game over メッセージ
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // ダイアログの設定
            alertDialog.setTitle(getString(R.string.confirm));   //タイトル設定
            alertDialog.setMessage(getString(R.string.chipRunOut));  //内容(メッセージ)設定

            // OK(肯定的な)ボタンの設定
            alertDialog.setPositiveButton(getString(R.string.okMsg), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // メインアクティビティに遷移
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                }
            });

            // alertdialog start
            alertDialog.show();
        } else {
            startActivity(new Intent(getApplicationContext(),GameActivity.class));
        }
    }
}
