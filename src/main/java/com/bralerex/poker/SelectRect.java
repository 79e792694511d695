/*
 * Pairs a view with a select flag and a target card index, -1 until assigned.
 */
package com.bralerex.poker;

import android.view.View;

public class SelectRect {
    View spr;
    int state; //0:non-select 1:select
    int cardId; //入れ替え対象のカード配列id

    public SelectRect(View spritem,int init) {
        this.spr = spritem;
        this.state = init;
        this.cardId = -1;
    }
}
