/*
 * Gathers the game's shared constants and static helpers for cards, chips, screen units and fonts.
 * A card ID keeps its suit group in the hundreds digit and its number in the last two digits;
 * getSuit and getNum decode those parts, and equal, sortCompare, cardCompare, isPairCard and
 * isCardStrong compare cards through getNum, with isJoker matching the two joker IDs. Chip helpers
 * test a stack against the ante plus a multiple of the chip unit, and changeTypeFace walks a view
 * tree to set one font on every text view. Every field is static final, so the class holds no
 * changing state.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Defines {

    public static final int SCREEN_W = 520;
    public static final int SCREEN_H = 828;
    public static final boolean doEndCall = false;  //true:開発用　false:製品用
    public static final boolean isNextNeedTipBonus = false;

    /**
     * REVERSE_CARD and NO_CARD share 0; getSuit returns SUIT_NOVAL for any ID of 0 or below, and
     * cardCompare treats 0 as an empty slot.
     */
    public static final int REVERSE_CARD = 0; //裏

    public static final int NO_CARD = 0;    //カードなし

    public static final double SIZE_SCALE_CHANGED = 0.99; //すべてのViewは全体の画面処理引き算後に画面拡大縮小変更

    public static final double SIZE_SCALE_27INCH = 0.7; //すべてのViewは全体の画面処理引き算後に画面拡大縮小変更

    public static final double SIZE_SCALE_23INCH = 0.9; //すべてのViewは全体の画面処理引き算後に画面拡大縮小変更

    public static final double SIZE_SCALE_MAIN_27INCH = 0.55; //ゲーム本体の画像は別に縮小

    public static final double SIZE_SCALE_OPTION_27INCH = 0.5; //その他の場面の画像は別に縮小


    public static final String NEND_AD_API_ID = "YOUR_NEND_AD_API_ID";  // for Banner
    public static final int NEND_AD_SPOT_ID = 0;  // for Banner

    public final static int REVERSE_CARD_W = 20;
    public final static int REVERSE_CARD_H = 28;
    public final static int REVERSE_CARD_L = 1;

    public final static int CARD_PILE_MARGIN = 7;

    public final static int CARDNUM_IN_LINE = 7;

    public final static int DRAW_HAND_MARGIN_X = 20;
    public final static int HAND_BASE_Y = 200;

    public final static int CARD_NOT_FOUND = -1;

    public final static int JOKER_RANK = 14; //ジョーカーのランク

    /**
     * The two jokers are the only IDs isJoker accepts; equal treats them as the same card and
     * isPairCard refuses to pair either.
     */
    public final static int JOKER1 = 512; //ジョーカその１
    public final static int JOKER2 = 513; //ジョーカその２
    public final static int JOKER_SUIT = 5; //ジョーカースーツ

    public static final int TEMPLATE_CARD = 101; //TemplateItem
    public static final int SPADE3 = 101;
    public static final int RECT_SELECTED = 0;
    public static final int RECT_NOSELECT = 1;

    //レイアウト関連
    public final static int PLAYER_CARD_MARGIN_Y = 9;

    public final static int PLAYER_CARD_ORIGIN_Y = 387;
    public final static int PLAYER_DISP_MARGIN_X = 110;
    public final static int PLAYER_DISP_FOUR_MARGIN_X = 130;

    /**
     * Works out to 380, seven less than PLAYER_CARD_ORIGIN_Y.
     */
    public final static int DISCARD_POINT_Y = PLAYER_CARD_ORIGIN_Y - 7;

    public final static int RIVAL_CARD_ORIGIN_Y = 10;
    public final static int RIVAL_CARD_MARGIN_W = 40;
    public final static int RIVAL_CARD_MARGIN_H = 55;

    public final static int REVIEW_TIME = 7;

    public final static int MAX_CARD_PAIR = 5; //最大カード重複数

    /**
     * Level-1 base values; ChipManagerActivity multiplies both by 10 to the power of the level
     * minus one, so level 3 gives 5000 and 10000. They equal DEFAULT_ANTE and DEFAULT_CHIP_UNIT.
     */
    public final static long MIN_ANTE = 50;        //最低アンティ
    public final static long MIN_CHIP_UNIT = 100;  //最低チップ単位


    /******チップの表現*************/
    public static final int ACT_CHIPS_100 = 0;
    public static final int ACT_CHIPS_1000 = 1;
    public static final int ACT_CHIPS_10000 = 2;

    /****アクションの種類*******************/

    public static final int ACT_CHECK = 0;
    public static final int ACT_FOLD = 1;
    public static final int ACT_BET = 2;

    // for AI action
    public static final int ACT_CALL = 3;       //コール(ベットに自分も同額のチップ）
    public static final int ACT_RAISE = 4;      //レイズ

    /*************状態****************/
    public static final int ACT_RESULT_LIGHT = 21;

    public static final int STATE_NORMAL = 0;
    public static final int ACT_NORMAL = 0;

    /**************各種ランク**********************/
    public static final int MAX_CONTRACT_KIND = 5;
    /**
     * Hand ranks rise with strength from 0, and five of a kind takes 10, above the royal straight
     * flush at 9; the HAND_ group repeats the same values.
     */
    public static final int ACT_HIGHCARD = 0;
    public static final int ACT_ONEPAIR = 1;
    public static final int ACT_TWOPAIR = 2;
    public static final int ACT_THREE_OF_KIND = 3;
    public static final int ACT_STRAIGHT = 4;
    public static final int ACT_FLUSH = 5;
    public static final int ACT_FULLHOUSE = 6;
    public static final int ACT_FOUR_OF_KIND = 7;
    public static final int ACT_STRAIGHT_FLUSH = 8;
    public static final int ACT_ROYAL_STRAIGHT_FLUSH = 9;
    public static final int ACT_FIVE_OF_KIND = 10;//ファイブカード

    /**************回避値**********************/
    public static final int NO_SUIT = 0; //同色がない場合の色
    public static final int SUIT_NOVAL = -1; //無効なカードのスート

    /*********スート*************/
    public static final int CLOVER = 0;
    public static final int DIA = 1;
    public static final int HEART = 2;
    public static final int SPADE = 3;
    public static final int RICH = 1; //金持ち
    public static final int RICHEST = 0; //富豪
    public static final int POOR = 3; //貧乏
    public static final int POOREST = 4; //大貧民


    /*******インターバル************/
    public static final int INTERVAL_USUAL = 0;
    public static final int INTERVAL_PASS = 1;
    public static final int INTERVAL_SHORT = 2;
    public static final int INTERVAL_LONG = 3;


    /* 役関連 */
    public static final int HAND_HIGHCARD = 0;
    public static final int HAND_ONEPAIR = 1;
    public static final int HAND_TWOPAIR = 2;
    public static final int HAND_THREE_OF_KIND = 3;
    public static final int HAND_STRAIGHT = 4;
    public static final int HAND_FLUSH = 5;
    public static final int HAND_FULLHOUSE = 6;
    public static final int HAND_FOUR_OF_KIND = 7;
    public static final int HAND_STRAIGHT_FLUSH = 8;
    public static final int HAND_FIVE_OF_KIND = 10;//ファイブカード
    public static final int HAND_ROYAL_STRAIGHT_FLUSH = 9; //ロイストストレートフラッシュ

    /**
     * -1 sits below every hand value, so it loses any numeric comparison with a real hand.
     */
    public static final int HAND_NOHAND = -1;

    /****** ゲームの状態 ***********/
    public static final int GAME_START = 1;
    public static final int GAME_SHOW_ANTE = 2;
    public static final int GAME_FIRST_BET = 4;
    public static final int GAME_CHANGE = 8; //カード交換
    public static final int GAME_SECOND_BET = 0b10000;
    public static final int GAME_REVEAL = 0b100000;     //伏せカードを開く場面

    public final static int PLAYER_NUM = 0; //プレイヤーは最初の席
    public final static int NOPLAYER = -1;  //プレイヤーはいない
    public final static int NOT_MINE = -2;  //自分のフォルダではない

    public final static int NOT_SELECTED = -1; //カードは選択されていない
    public static final int OK_BUTTON = 6; //入れ替えOKボタン
    public static final int NEXT_BUTTON = 5; //次場面ボタン
    public static final int CHECK_BUTTON = 0;
    public static final int BET_BUTTON = 1;
    public static final int FOLD_BUTTON = 2;
    public static final int RAISE_BUTTON = 3;
    public static final int CALL_BUTTON = 4;

    public static final int RESULT_BUTTON = 8; //次ラウンドへ進む
    public static final int CANCEL_BUTTON = 7; //キャンセルボタン

    /**
     * One more than the highest button ID, RESULT_BUTTON at 8.
     */
    public static final int BUTTON_MAX = 9; //ボタンの種類数

    public static final int MAX_STATE_GUI = 3; //ボタンのグループ数

    public static final int MAX_PLAYER_CARD = 5; //手持ちカード数

    public static final int MAX_CARD_NUM = 52;
    public static final int MAX_SUIT = 4;
    public static final int MAX_USABLE_CARD = 15;
    public static final int MAX_CLEAR_MOVECOUNT = 10;

    public final static int MAX_GUI_CONTROL = 10;

    /**
     * Matches the four direction IDs SOUTH 0, WEST 1, NORTH 2 and EAST 3 below.
     */
    public final static int MAX_DIR = 4; //N S E W

    public final static int MAX_PLAYER = 5;

    public final static int EAST = 3;
    public final static int WEST = 1;
    public final static int SOUTH = 0;
    public final static int NORTH = 2;

    /**
     * Evaluates to 3 + 1 + 1 + 1 = 6.
     */
    public final static int MAX_BET_ORDER = EAST + 1 + 1 + 1; //場面ごとに順番は巡る＋カード変更場面＋リバース

    public final static int CITIZEN = 2;
    /**
     * Evaluates to 4, one past MAX_STATE_GUI.
     */
    public final static int NT = MAX_STATE_GUI+1;

    /**
     * Each tablet size is exactly double the matching phone size below, for example 32 against 16
     * for manual text.
     */
    public final static int TABLET_MANUAL_SIZE = 32;
    public final static int TABLET_MANUAL_SIZE_KANJI = 24;
    public final static int TABLET_TITLE_SIZE = 48;
    public final static int TABLET_TITLE_SIZE_KANJI = 40;

    public final static int PHONE_MANUAL_SIZE = 16;
    public final static int PHONE_MANUAL_SIZE_KANJI = 12;
    public final static int PHONE_TITLE_SIZE = 24;
    public final static int PHONE_TITLE_SIZE_KANJI = 20;


    // EventID
    public final static int ACT_PUSH = 1;
    public final static int ACT_PASS_CURSOR = 2;
    public final static int ACT_SECOND_CURSOR = 1;

    /**
     * Sound effect IDs run 0 to 5 without gaps.
     */
    public static final int SE_PUSH = 0;
    public static final int SE_MOVECARD = 1; //軽く触る
    public static final int SE_CHIP = 2;     //アクションさせる
    public static final int SE_RESULT = 3; //結果
    public static final int SE_FOLD = 4; //フォールド
    public static final int SE_CHECK = 5; //ダブルクリック

    public static final int MAX_BGM_CURSOR = 2; //BGMの選択

    /**
     * Together with the other message and light IDs spread through the class, these form the
     * unbroken run 11 to 21.
     */
    public static final int ACT_MESSAGE_LIGHT = 17;
    public static final int ACT_SHOW_ANTE = 16;

    /**
     * ChipManagerActivity falls back to this when "myChip" is unset; START_CHIP holds the same
     * 1000.
     */
    public static final long DEFAULT_CHIP = 1000;

    public static final int ACT_ON = 0;
    public static final int ACT_OFF = 1;

    public static final String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
    public static final String CHARTBOOST_APPSIGN = "YOUR_CHARTBOOST_APP_SIGNATURE";
    public static final String MOPUB_BANNER_APP_ID = "YOUR_MOPUB_BANNER_AD_UNIT_ID";

    //カード画像の大きさ
    public static final int CARD_W = 76;
    public static final int CARD_H = 106;


    /**
     * Each of these is one more than the matching suit value above: CLOVER 0 maps to 1, DIA 1 to
     * 2, HEART 2 to 3 and SPADE 3 to 4.
     */
    public static final int HEART_SUIT = 3;        //ハートの図案のあるスート
    public static final int SPADE_SUIT = 4;        //スペードの図案のあるスート
    public static final int CLOVER_SUIT = 1;       //クローバーの図案のあるスート
    public static final int DIA_SUIT = 2;          //ダイヤの図案のあるスート


    public static final long START_CHIP = 1000;
    public static final long LOT_CHIP_SHORTAGE = 650;
    /**
     * Nine nines, the largest nine-digit count.
     */
    public static final long MAX_CHIP = 999999999;

    /**
     * With these defaults isChipRunOut is true below 150 chips and isChipShortage below 450.
     */
    public static final long DEFAULT_ANTE = 50;
    public static final long DEFAULT_CHIP_UNIT = 100;

    public static final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
    public static final String ADCOLONY_ZONE_IDS = "YOUR_ADCOLONY_ZONE_ID";

    /**
     * DESIGN_ and BACKGROUND_ IDs each run 0 to 4, five values matching their MAX of 5.
     */
    public static final int DESIGN_MAX = 5;

    public static final int DESIGN_RED = 0;
    public static final int DESIGN_GREEN = 1;
    public static final int DESIGN_BLUE = 2;
    public static final int DESIGN_BLUE_GREEN = 3;
    public static final int DESIGN_YELLOW = 4;

    public static final int ACT_SHOWDOWN_LIGHT = 20;

    public static final int ACT_SELECT_MSG = 12;

    public static final int BLUFF_PROP = 5; //ブラフ候補者の最大確率

    public static final int BACKGROUND_MAX = 5;

    public static final int BACKGROUND_GREEN = 0;
    public static final int BACKGROUND_BLUE = 1;
    public static final int BACKGROUND_RED = 2;

    public static final int BACKGROUND_YELLOW = 3;

    public static final int BACKGROUND_BLUEGREEN = 4;


    public static final int ACT_OPEN_MSG = 15;

    public static final int BGM_MAX = 4;

    public static final int ACT_SECOND_LIGHT = 19;

    public static final int ACT_SECOND_MSG = 14;


    public static final int ACT_FIRST_LIGHT = 18;

    public static final int ACT_FIRST_MSG = 13;

    /**
     * The player seat 0 and four rivals give five IDs, the same as MAX_PLAYER.
     */
    public static final int ACT_YOURNAME = 0;
    public static final int ACT_RIVAL1 = 1;
    public static final int ACT_RIVAL2 = 2;
    public static final int ACT_RIVAL3 = 3;
    public static final int ACT_RIVAL4 = 4;

    public static final int ACT_CHANGE_MSG = 11;

    public static final int RULE_USE_JOKER = 0;
    /**
     * One more than the only rule ID, RULE_USE_JOKER at 0.
     */
    public static final int RULE_MAX = 1;

    //***************************************************************
    //カード情報の求め方

    //return : 0~3 (無効なカードは-1)
    public static int getSuit(int cardID){

        // IDs of 0 or below give SUIT_NOVAL before any division.
        if (cardID<=0) return SUIT_NOVAL;

        // Integer division keeps the hundreds digit: 312 gives 3, 205 gives 2.
        int suit = cardID/100;

        switch(suit)
        {
            case 1:
                suit = DIA;
                break;
            case 2:
                suit = HEART;
                break;
            case 3:
                suit = SPADE;
                break;
            // Every other quotient, including 0 and 5, falls through to CLOVER.
            default:
                suit = CLOVER;
                break;
        }
        return suit;
    }

    //return : 0~13
    public static int getNum(int cardID){
        // Keeps the last two digits, so 312 gives 12 and 205 gives 5; the suit is dropped.
        return cardID%100;
    }

    //等しいカードかどうか
    public static boolean equal(int card1, int card2){
        // Compares numbers only, so cards of different suits with the same number count as equal;
        // the joker check adds the case of two jokers.
        if(getNum(card1) == getNum(card2)){
            return true;
        }

        if(isJoker(card1) && isJoker(card2))
        {
            return true;
        }

        return false;
    }

    //ソートでの大きさ比較関数(等号はつけない)
    public static boolean sortCompare(int card1, int card2){
        // Strictly greater by number, suits ignored; equal numbers return false.
        if(getNum(card1) > getNum(card2)){
            return true;
        }
        else{
            return false;
        }
    }

    //カード比較関数
    public static boolean cardCompare(int card1, int card2){
        // Cases in order: only card1 empty gives true, only card2 empty gives false; otherwise the
        // result is true only when both IDs are identical, since equal numbers with card1 >= card2
        // return card1 == card2 and every other path returns false. Two empty slots also reach
        // that test and give true.
        if (card1==NO_CARD && card2!=NO_CARD) return true;
        if (card1!=NO_CARD && card2 ==NO_CARD) return false;
        if(getNum(card1) >= getNum(card2)){

            if(getNum(card1) == getNum(card2)){
                if(card1 >= card2)
                    return card1 == card2;
                else
                    return false;
            }
            else
            {
                return false;
            }
        }
        else{
            return false;
        }
    }

    //ペアが作れるカードかどうか
    public static boolean isPairCard(int card1, int card2){
        // Same number and neither a joker; two jokers never pair even though equal accepts them.
        if(getNum(card1) == getNum(card2) && !isJoker(card1) && !isJoker(card2)){
            return true;
        }
        else{
            return false;
        }
    }

    //カードが十分な強さかどうか
    public static boolean isCardStrong(int cardID)
    {
        // For example 111 has number 11 and is not strong; 212 and 313 are.
        return (getNum(cardID) >= 12); //Q以上
    }

    static public boolean isJoker(int card){
        if(card == Defines.JOKER1)
            return true;
        else if(card == Defines.JOKER2)
            return true;
        else
            return false;
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncation: 7 dp at density
     * 1.5 is 10.5, plus 0.5 gives 11.
     */
    public static int getDP(float dp, Context context){
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp*density + 0.5f);
    }

    /**
     * Uses the 600 dp smallest-width cut-off, so orientation does not change the answer.
     */
    public static boolean isTablet(Context context){
        return (context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
    }

    /**
     * Applies the asset font CONSTAN.TTF to the view if it is a TextView, then recurses into every
     * child of a ViewGroup, so the whole tree under the given root is covered. A new Typeface is
     * created from the asset for each text view met.
     */
    public static void changeTypeFace(View view, Activity activity){

        if(view instanceof TextView) {
            Typeface myTypeFace = Typeface.createFromAsset(activity.getAssets(), "CONSTAN.TTF");
            ((TextView) view).setTypeface(myTypeFace);
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup)view;

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                changeTypeFace(parent.getChildAt(i), activity);
            }
        }

    }


    /**
     * Returns the rank unchanged.
     */
    public static int getBrainRank(int rank) {

        return rank;
    }

    /**
     * True when the stack cannot cover one ante plus one chip unit: with ante 50 and unit 100, 149
     * chips gives true and 150 gives false.
     */
    public static boolean isChipRunOut(long Chip, long Ante, long chipUnit) {

        return (Chip < Ante + chipUnit);

    }


    /**
     * Same test with four chip units on top of the ante: with 50 and 100 the cut-off is 450, so
     * 449 is short.
     */
    public static boolean isChipShortage(long Chip, long Ante, long chipUnit) {

        return (Chip < (Ante + chipUnit*4));

    }

    public static void nextRank(int rootRank) {

    }



}
