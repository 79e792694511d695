/*
 * Computer opponent that reads one player's five cards from GameManager, picks cards to discard
 * and picks a betting action. initBrain must run first: it fills the per-suit counts that
 * isFlushReach and isFlush read. The other checks read the player's cards directly, finding the
 * seat through getMyId, which compares Brain references. decision writes discard indices into
 * tempIdx and returns their count, choosing by hand value and by flush or straight draws.
 * getBetAct turns hand value, betting phase, raise count, player count and a per-instance bluff
 * flag into action codes 0 to 4.
 */
package com.bralerex.poker;

import java.util.ArrayList;
import java.util.Random;

public class Brain {
    int cardnumber;
    /**
     * Card counts filled by initBrain, with rows by suit value and columns by Defines.getBrainRank
     * of the card number.
     */
    int[][] Card;
    /**
     * Number of held cards per suit value, rebuilt by initBrain and read by the flush checks.
     */
    int[] suitNums;
    Random  rnd;
    /**
     * Set once per Brain, with a one in five chance from rnd.nextInt(5) in the constructor, and
     * read by getBetAct.
     */
    boolean isBluff;

    public Brain(int cardNum) {
        cardnumber = cardNum;
        Card = new int[4][15];
        suitNums =  new int [4];
        rnd        = new Random();
        if(rnd.nextInt(5) == 0){
            isBluff = true;
        }
    }

    // ブタのときはtempIdxに捨てるカードを設定
    public int decision(int[] tempIdx, GameManager GM)
    {
        int id = getMyId(GM);
        int num = GM.Players[id].cardnumber;
        int myHand = GM.Players[id].getCurrentHand(GM);
        int suit;

        // Hand value 0 or 1 tries a flush draw first, then a straight draw, and otherwise keeps
        // pairs and strong cards.
        if(myHand==0||myHand==1) {
            if(isFlushReach(GM)) {
                // Uses the same thresholds in the same order as isFlushReach on unchanged
                // suitNums, so the loop always breaks on a real suit here.
                for (suit = 0; suit < 4; suit++) {
                    if (suitNums[suit] >= 4) break;
                    if(suitNums[suit] >= 3 && GM.Players[id].hasJoker()) break;
                }

                // num is reused as the write position, and each card not of that suit is
                // discarded. For example, four hearts and one spade write the spade's index and
                // return 1.
                num = 0;
                for (int k = 0; k < 5; k++) {
                    if (Defines.getSuit(GM.Players[id].Card[k].mark) != suit) {
                        tempIdx[num] = k;
                        num++;
                    }
                }
                return num;
            }
            else if(isStraightReach(GM)) {
                int j;
                // j ends at the first index whose next card is not one higher, or at 4 if there is
                // none. For example, numbers 3,4,5,6,9 stop at j=3 and discard index 4, while
                // 3,8,9,10,11 stop at j=0 and discard index 0.
                for(j=0; j<5-1; j++) {
                    if(Defines.getNum(GM.Players[id].Card[j+1].mark)!=Defines.getNum(GM.Players[id].Card[j].mark)+1) {
                        break;
                    }
                }

                // A break at the last step leaves the odd card at the end.
                tempIdx[0] = (j == 5-2) ? j+1 : j;
                return 1;
            }
            else if(myHand==1){
                int i = 0;
                for (int k = 0; k < 5; k++) {
                    // Discards each card that matches no other number and is not strong by
                    // Defines.isCardStrong. The no-pair branch below uses the same rule.
                    if (!isPairId(k, GM) && !Defines.isCardStrong(GM.Players[id].Card[k].mark)) {
                        tempIdx[i] = k;
                        i++;
                    }
                }
                return i;
            }
            else{
                int i = 0;
                for (int k = 0; k < 5; k++) {
                    if (!isPairId(k, GM) && !Defines.isCardStrong(GM.Players[id].Card[k].mark)) {
                        tempIdx[i] = k;
                        i++;
                    }
                }
                return i;
            }
        }
        else if(myHand==2||myHand==3) {
            int i = 0;

            for (int k = 0; k < 5; k++) {
                if (!isPairId(k, GM)) {
                    tempIdx[i] = k;
                    i++;
                }
            }
            return i;
        }
        // Any other hand value discards nothing.
        return 0;
    }

    // Whether card k shares its number with another card, as every card getPairIds lists does.
    boolean isPairId(int k, GameManager GM) {
        Player me = GM.Players[getMyId(GM)];
        for (int j = 0; j < 5; j++) {
            // The j != k guard stops a card from matching itself.
            if (j != k && Defines.getNum(me.Card[j].mark) == Defines.getNum(me.Card[k].mark)) return true;
        }
        return false;
    }

    /**
     * True when some suit has four cards, or three if the player holds a joker according to
     * hasJoker. It reads suitNums, so the result reflects the hand as of the last initBrain.
     */
    public boolean isFlushReach(GameManager GM) {
        int suit;
        for(suit = 0; suit < 4; suit++) {
            if(suitNums[suit]>=4)return true;
            if(suitNums[suit]>=3&&GM.Players[getMyId(GM)].hasJoker()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs five cards of one suit in suitNums, and a joker does not count toward it.
     */
    public boolean isFlush(GameManager GM) {
        int suit;
        for(suit = 0; suit < 4; suit++) {
            if(suitNums[suit]>=5)return true;
        }
        return false;
    }

    /**
     * Returns 0 fold, 1 check, 2 bet, 3 raise or 4 all in. It branches on GAME_FIRST_BET, then on
     * scene.isOpeningBet, then on raiseCount and playerNumber.
     */
    public int getBetAct(GameManager GM) {
        int id = getMyId(GM);
        int hand = GM.Players[id].getCurrentHand(GM);

        if(GM.gameFlagIs(Defines.GAME_FIRST_BET)) {
            if(!GM.scene.isOpeningBet) {
                //まだ二回目
                if(GM.playerNumber>2&&!(GM.playerNumber==3&&GM.Players[0].cardnumber>0)) {
                    if(hand<1&&!isFlushReach(GM)&&!isStraightReach(GM)) {
                        if (rnd.nextInt(3) == 0) return 1; //チェック
                    }
                    return 2; //ベット
                }
                else{
                    return 2; //ベット
                }
            }
            else {
                if(GM.playerNumber>2) {
                    if(GM.scene.raiseCount==0) {
                        // After no raises, two pair or better goes all in, and a weak hand without
                        // draws checks one time in three.
                        if (hand >= 2) {
                            return 4; //オールイン
                        }
                        if(hand<1&&!isFlushReach(GM)&&!isStraightReach(GM)) {
                            if (rnd.nextInt(3) == 0) return 1; //チェック
                        }
                        return 3; //レイズ
                    }
                    else if(GM.scene.raiseCount<3) {
                        if (hand >= 3) {
                            return 4; //オールイン
                        }
                        if(hand<1&&!isFlushReach(GM)&&!isStraightReach(GM)) {
                            return 1; //チェック
                        }
                        return 3; //レイズ
                    }
                    else{
                        if(hand<1&&!isFlushReach(GM)&&!isStraightReach(GM)) {
                            return 1; //チェック
                        }
                        return 3; //レイズ
                    }
                }
                else{
                    return 3; //レイズ
                }
            }
        }
        else {
            if(!GM.scene.isOpeningBet) {
                if(GM.playerNumber>2) {
                    // On this path a two pair or better bets, no hand checks, and a one pair
                    // folds.
                    if (hand >= 2) { //二回目ペア以上
                        return 2; //ベット
                    } else if (hand == 0) { //ブタ
                        if (isBluff) { //ブラフする
                            if (GM.playerNumber <= 2) { //二人だけ
                                return 2; //ベット
                            } else { //三人以上
                                return 1; //チェック
                            }
                        }
                        return 1; //チェック
                    } else { //一回目ペア
                        if (isBluff) { //ブラフする
                            if (GM.playerNumber <= 3) { //3人まで
                                return 2; //ベット
                            } else { //四人以上
                                return 0; //フォールド
                            }
                        }
                        return 0; //フォールド
                    }
                }
                else {
                    if (hand >= 2) { //二回目ペア以上
                        return 2; //ベット
                    }
                    else{
                        return 0; //フォールド
                    }
                }
            }
            else {
                // Raise count 0: a bluffing brain facing one opponent goes all in. Otherwise the
                // choice follows the hand value, and any value above 2 goes all in.
                if(GM.scene.raiseCount==0) {
                    if(isBluff&&GM.playerNumber<=2) { //二人だけブラフする
                        return 4; //オールイン
                    }
                    if(hand==0) { //ブタ
                        return 1; //チェック
                    } else if(hand==1) { //ペア
                        int[] pair = getPairIds(GM);
                        // Every pair member carries the pair's number, so pair[0] is enough.
                        // Numbers of 11 or more raise two times in three, and lower ones raise
                        // half the time.
                        if(Defines.getNum(GM.Players[id].Card[pair[0]].mark)>=11) { //強いペア
                            if(rnd.nextInt(3)!=0) {
                                return  3;
                            }
                            return 1;
                        }
                        else {
                            if(rnd.nextInt(2)==0) {
                                return 3;
                            }
                            return 1;
                        }
                    } else if(hand==2) { //二回目2ペア
                        return 3; //レイズ
                    }
                    return 4; //オールイン
                }
                else if(GM.scene.raiseCount<3) {
                    if(isBluff&&GM.playerNumber<=2) { //二人だけブラフする
                        return 4; //オールイン
                    }
                    if(hand==0) { //ブタ
                        return 1; //チェック
                    } else if(hand==1) { //ペア
                        // The check chance grows with raises: nextInt(4 - raiseCount) gives 1 in 3
                        // when raiseCount is 1 and 1 in 2 when it is 2.
                        if(rnd.nextInt(4-GM.scene.raiseCount)==0) {
                            return 1;
                        }
                        return 3; //レイズ
                    } else if(hand==2) { //二回目2ペア
                        // Likewise 5 - raiseCount gives a check chance of 1 in 4 when raiseCount
                        // is 1 and 1 in 3 when it is 2.
                        if(rnd.nextInt(5-GM.scene.raiseCount)==0) {
                            return 1;
                        }
                        return 3; //レイズ
                    }
                    return 4; //オールイン
                }
                else { //レイズ三回目以上
                    if(hand>=3) { //3card以上
                        return 3; //レイズ
                    }
                    else if(hand==2) { //2ペア
                        if(rnd.nextInt(4)==0) {
                            return 1; //チェック
                        }
                        return 3; //レイズ
                    }
                    else {
                        if(GM.playerNumber>2) { //三人以上
                            if(hand==1) { //ワンペア
                                int[] pair = getPairIds(GM);
                                // Past two raises with three or more players, only a pair numbered
                                // 10 or above raises, half the time. Every other hand below two
                                // pair checks.
                                if(Defines.getNum(GM.Players[id].Card[pair[0]].mark)>=10) { //強いペア
                                    if(rnd.nextInt(2)==0) {
                                        return 3; //レイズ
                                    }
                                    else{
                                        return 1; //チェック
                                    }
                                }
                            }
                            return 1; //チェック
                        }
                        else{ //二人
                            // With two players, any hand below two pair still raises two times in
                            // three.
                            if(rnd.nextInt(3)==0) {
                                return 1; //チェック
                            }
                            return 3; //レイズ
                        }
                    }
                }
            }
        }
    }

    public boolean isStraightReach(GameManager GM) {
        int id = getMyId(GM);
        // Allows one step where a card's number is not one above the one before it. A break only
        // at the last step also returns true.
        int num = Defines.getNum(GM.Players[id].Card[0].mark);
        boolean mistake = false;
        // After a break, num restarts from the new card. For example, 4,5,7,8,9 breaks once and
        // returns true, while 4,6,8,9,10 breaks twice and returns false. The i==3 test comes
        // first, so 2,5,6,7,11 returns true despite two breaks.
        for(int i=0; i<5-1; i++) {
            if(Defines.getNum(GM.Players[id].Card[i+1].mark)!=num+1) {
                if(i==3) {
                    return true;
                }
                if(mistake) {//ミス済み
                    return false;
                }
                num = Defines.getNum(GM.Players[id].Card[i+1].mark);
                mistake = true;
            }
            else {
                num = Defines.getNum(GM.Players[id].Card[i+1].mark);
            }
        }
        return true;
    }

    /**
     * Needs each of cards 1 to 4 to be exactly one above the card before it by Defines.getNum,
     * e.g. 5,6,7,8,9. The cards' stored order therefore matters.
     */
    public boolean isStraight(GameManager GM) {
        int id = getMyId(GM);
        for(int i=0; i<5-1; i++) {
            if(Defines.getNum(GM.Players[id].Card[i+1].mark)!=Defines.getNum(GM.Players[id].Card[i].mark)+1) {
                return false;
            }
        }
        return true;
    }

    public boolean isStraightFlush(GameManager GM) {
        if(isStraight(GM)&&isFlush(GM)) {
            return  true;
        }
        return false;
    }

    /**
     * Requires a straight flush whose first number is 9, which with the consecutive rule means
     * numbers 9 to 13.
     */
    public boolean isRoyalStraightFlush(GameManager GM) {
        if(Defines.getNum(GM.Players[getMyId(GM)].Card[0].mark)==9
                &&isStraightFlush(GM)) {
            return true;
        }
        return false;
    }

    // 配列内にペアがあるならカウントし、IDを配列に入れて返す => ツーペアなら4つ、スリーカードなら3つ
    public int[] getPairIds(GameManager GM) {
        ArrayList<Integer> ids = new ArrayList<>();

        for(int i=0; i<5; i++) {
            // Skipping indices already recorded keeps a group from being added twice.
            if(ids.contains(i)) { //そのIDは既に存在済み
                continue;
            }
            boolean paired = false;
            for(int j=i+1; j<5; j++) {
                if(Defines.getNum(GM.Players[getMyId(GM)].Card[i].mark)==Defines.getNum(GM.Players[getMyId(GM)].Card[j].mark)) {
                    paired = true;
                    ids.add(j);
                }
            }
            if(paired) { //ペアが成立していたら、自身のIDも記録
                ids.add(i);
            }
        }

        // Slots after the found indices stay 0. For example, cards at 1 and 3 with the same number
        // give {3, 1, 0, 0, 0}, the match first and then the first card of the group.
        int[] ary = new int[5];
        int i=0;

        for(int id : ids) {
            ary[i] = id;
            i++;
        }

        return ary;
    }

    // フォーカードなら7, フルハウスなら6, スリーカードなら3, ツーペアなら2, ワンペアなら1, ブタなら0を返却する
    public int isAKindOrFullhouse(GameManager GM) {
        ArrayList<Integer> ids = new ArrayList<>();

        int p1 = 0;
        int p2 = 0;

        for(int i=0; i<5; i++) {
            if(ids.contains(i)) { //そのIDは既に存在済み
                continue;
            }
            // pair counts the cards with card i's number, including card i itself.
            int pair = 1;
            boolean paired = false;
            for(int j=i+1; j<5; j++) {
                if(Defines.getNum(GM.Players[getMyId(GM)].Card[i].mark)==Defines.getNum(GM.Players[getMyId(GM)].Card[j].mark)) {
                    paired = true;
                    ids.add(j);
                    pair++;
                    if(pair>=2) {
                        paired = true;
                    }
                }
            }
            if(paired) { //ペアが成立していたら、枚数を記録
                if(p1==0) {
                    p1 = pair;
                }
                else {
                    p2 = pair;
                }
            }
        }

        // For example, three 7s and two kings give one group of 3 and one of 2 in either order, so
        // the result is 6. A lone group of 3 gives 3, a group of 4 gives 7, two groups of 2 give
        // 2, and one group of 2 gives 1.
        if((p1==3&&p2==2)||(p2==3&&p1==2)) {
            return 6;
        }
        else if(p1==3) {
            return 3;
        }
        else if(p1==4) {
            return 7;
        }
        else if(p1==2&&p2==2) {
            return 2;
        }
        else if(p1==2){
            return 1;
        }
        return 0;
    }

    /**
     * Clears both count tables, then tallies each of the player's five cards by suit and by
     * Defines.getBrainRank of its number. The flush checks see only this snapshot.
     */
    public void initBrain(int playerID, Scene scene, GameManager gameManager) {
        int i;
        cardnumber = gameManager.Players[playerID].cardnumber;
        for(int j=0; j<4; j++) {
            for(int k=0; k<15; k++) {
                Card[j][k] = 0;
            }
            suitNums[j] = 0;
        }
        for(i=0; i<5; i++) {
            int suit = 0;
            // Suit values 1 to 5 map to themselves and any other value to 0. The result indexes
            // both Card and suitNums directly.
            switch (Defines.getSuit(gameManager.Players[playerID].Card[i].mark)) {
                case 1:
                    suit = 1;
                    break;
                case 2:
                    suit = 2;
                    break;
                case 3:
                    suit = 3;
                    break;
                case 4:
                    suit = 4;
                    break;
                case 5:
                    suit = 5;
                    break;
                default:
                    break;
            }
            Card[suit][Defines.getBrainRank(Defines.getNum(gameManager.Players[playerID].Card[i].mark))]++;
            suitNums[suit] ++;
        }
    }

    /**
     * Finds this Brain's seat by reference comparison among Players 0 to 4, and returns 5 when no
     * seat holds it.
     */
    public int getMyId(GameManager GM) {
        for(int i=0; i<5; i++) {
            if(this==GM.Players[i].brain)return i;
        }
        return 5;
    }
}
