/*
 * Holds one card as a single int code, mark, which Brain decodes through Defines.getSuit and
 * Defines.getNum.
 */
package com.bralerex.poker;

public class Card
{
    public int mark;

    // コンストラクタ (マークを生成)
    public Card(int n) {
        mark = n;
    }
}
