/*
 * Holds one hand's table state: a shuffled 52-card deck, five field cards, display objects and
 * betting counters. Construction shuffles, deals five cards to each of the manager's five players
 * and sorts every hand; later cards come from drawFromDeck, where 0 marks a dealt slot.
 */
package com.bralerex.poker;

import java.util.Random;

public class Scene {
   public Gui PlayerReverseCards[];		//プレイヤーの手持ちカード隠す用
    public Card Field[] = new Card[5];					//場に出されたカードのリスト
    public int[] Deck;								//山札は事前にシャッフルして配列で保持...やりとりが終わったカードは0になる
    public int cardNumber;
    public Gui[] FieldCardSprs; //場のカードの画像
    public Gui StateGuis[]; //ゲームステートの文字Spr
    public Gui lightGui;
    public Gui msgGui; //call,raiseした時のメッセージ表示
    public Gui revealNameGui;
    public Gui turnShowGuis[];

    public int currentState;
    public long currentBet;    //現在の掛け金
    public boolean isOpeningBet;
    public int raiseCount;
    public int playerActCount;

    public Scene(GameManager manager) {
        for (int i = 0; i < 5; i++) {
            this.Field[i] = new Card(0);
        }
        this.Deck = new int[52];

        this.FieldCardSprs = new Gui[5];

        this.StateGuis = new Gui[3];
        this.PlayerReverseCards = new Gui[5];
        this.isOpeningBet = false;
        this.raiseCount = 0;
        initScene(manager);
        this.playerActCount = 0;
    }

    public void initScene(GameManager manager) {
        Random random = new Random(System.currentTimeMillis());
        // 山札を作成（1の位と10の位が数字、100の位がスート）
        for (int i = 0; i < 52; i++) {
            // Rank sits in the low digits and suit in the hundreds: i = 5 gives 2 + 100 = 102, i =
            // 51 gives 313; no card encodes as 0.
            Deck[i] = i / 4 + 1 + i % 4 * 100;
        }
        // 山札をシャッフル
        for (int i = 0; i < 52; i++) {
            int swapIndex = random.nextInt(i + 1);
            int tmp = Deck[i];
            Deck[i] = Deck[swapIndex];
            Deck[swapIndex] = tmp;
        }
        // 各プレイヤーに5枚ずつ配る
        int deckIndex = 0;
        for (int p = 0; p < 5; p++) {
            for (int c = 0; c < 5; c++) {
                manager.Players[p].Card[c].mark = Deck[deckIndex];
                manager.Players[p].cardnumber++;
                Deck[deckIndex] = 0;
                deckIndex++;
            }
        }
        sortSceneCard(manager);
    }


    public boolean stateIs(int i) {
        // currentState is a bit set; true when any bit of i is set in it.
        return 0 != (i & currentState);
    }

    public void TurnToNextPlayer(GameManager manager, int interval) {
        // Increments Turn and wraps after the fifth player, so 4 becomes 0.
        manager.Turn = ++manager.Turn % 5;
        manager.intervalFlag = interval;
    }

    public void sortSceneCard(GameManager manager) {
        for (int i = 0; i < 5; i++) {
            // Exchange sort over each player's first cardnumber cards, swapping whenever
            // sortCompare returns true.
            for (int j = 0; j < manager.Players[i].cardnumber - 1; j++) {
                for (int k = j + 1; k < manager.Players[i].cardnumber; k++) {
                    if (Defines.sortCompare(manager.Players[i].Card[j].mark, manager.Players[i].Card[k].mark)) {
                        int inverse = manager.Players[i].Card[j].mark;
                        manager.Players[i].Card[j].mark = manager.Players[i].Card[k].mark;
                        manager.Players[i].Card[k].mark = inverse;
                    }
                }
            }

        }
    }

    public int drawFromDeck(GameManager manager) {
        int val;
        for (int i = 0; i < 52; i++) {
            if (Deck[i] != 0) {
                val = Deck[i];
                Deck[i] = 0;
                return val;
            }
        }
        // Returns the first undealt card and zeroes its slot, or -1 when every slot is 0.
        return -1;
    }
}
