/*
 * Checks the poker rules on a GameManager built over a bare Activity, with no table screen or
 * timer running. A card is written as suit base plus number, so SPADE + QUEEN is 311. deal writes
 * five marks into a seat, counts it in with five cards and sets its brain up again; the tests then
 * read back hand ranks, the winner and a rival's chosen draws.
 */
package com.bralerex.poker;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules a hand rests on: card codes, hand ranks, the winner, the rivals' draws, chip limits. */
@RunWith(RobolectricTestRunner.class)
public class HandRulesTest {
    /**
     * Suit bases step by 100, which is how Defines.getSuit and getNum are expected to split a
     * mark.
     */
    static final int CLUB = 0, DIA = 100, HEART = 200, SPADE = 300;
    // numbers run 1 (a two) to 13 (an ace)
    static final int TEN = 9, JACK = 10, QUEEN = 11, KING = 12, ACE = 13;
    GameManager game;

    @Before
    public void table() {
        game = new GameManager(Robolectric.setupActivity(Activity.class));
        // Every seat starts out of the hand, so only the seats a test deals into take part in
        // getWinnerId.
        for (Player p : game.Players) p.cardnumber = 0;
    }

    void deal(int seat, int... marks) {
        for (int i = 0; i < 5; i++) game.Players[seat].Card[i].mark = marks[i];
        game.Players[seat].cardnumber = 5;
        // initBrain runs after each deal so the brain is set up against the newly written cards.
        game.Players[seat].brain.initBrain(seat, game.scene, game);
    }

    int hand(int... marks) {
        deal(0, marks);
        // Ranks run from 0 for high card to 9 for royal flush, as the next test pins down.
        return game.Players[0].getCurrentHand(game);
    }

    @Test
    public void cardCodesAndChipLimits() {
        assertEquals(Defines.SPADE, Defines.getSuit(SPADE + QUEEN));
        assertEquals(Defines.CLOVER, Defines.getSuit(CLUB + 1));
        assertEquals(Defines.SUIT_NOVAL, Defines.getSuit(Defines.NO_CARD));
        assertEquals(QUEEN, Defines.getNum(SPADE + QUEEN));
        // The run-out limit at ante 50 and unit 100 falls between 149 and 150; the shortage limit
        // falls between 449 and 450.
        assertTrue(Defines.isChipRunOut(149, 50, 100));
        assertFalse(Defines.isChipRunOut(150, 50, 100));
        assertTrue(Defines.isChipShortage(449, 50, 100));
        assertFalse(Defines.isChipShortage(450, 50, 100));
    }

    @Test
    public void handsRankFromHighCardToRoyalFlush() {
        assertEquals(0, hand(CLUB + 1, DIA + 3, HEART + 5, SPADE + 7, CLUB + 9));
        assertEquals(1, hand(CLUB + 2, DIA + 2, HEART + 5, SPADE + 7, CLUB + 9));
        assertEquals(2, hand(CLUB + 2, DIA + 2, HEART + 5, SPADE + 5, CLUB + 9));
        assertEquals(3, hand(CLUB + 2, DIA + 5, HEART + 5, SPADE + 5, CLUB + 9));
        assertEquals(4, hand(CLUB + 3, DIA + 4, HEART + 5, SPADE + 6, CLUB + 7));
        assertEquals(5, hand(HEART + 1, HEART + 3, HEART + 5, HEART + 7, HEART + 9));
        assertEquals(6, hand(CLUB + 2, DIA + 2, HEART + 5, SPADE + 5, CLUB + 5));
        assertEquals(7, hand(CLUB + 5, DIA + 5, HEART + 5, SPADE + 5, CLUB + 9));
        assertEquals(8, hand(DIA + 3, DIA + 4, DIA + 5, DIA + 6, DIA + 7));
        assertEquals(9, hand(SPADE + TEN, SPADE + JACK, SPADE + QUEEN, SPADE + KING, SPADE + ACE));
        // a straight counts only in sorted order, as the table keeps the cards
        assertEquals(0, hand(DIA + 4, CLUB + 3, HEART + 5, SPADE + 6, CLUB + 7));
    }

    @Test
    public void winnerIsTheBestHandOfTheSeatsStillIn() {
        deal(1, CLUB + 2, DIA + 2, HEART + 5, SPADE + 7, CLUB + 9);
        deal(2, CLUB + 1, DIA + 3, HEART + 5, SPADE + 7, CLUB + ACE);
        // Seat 1's pair beats seat 2's ace high; once seat 1 drops out, seat 2 wins.
        assertEquals(1, game.getWinnerId());
        game.Players[1].cardnumber = 0;
        assertEquals(2, game.getWinnerId());
        // a folded player keeps the cards but takes no part
        deal(0, CLUB + 2, DIA + 4, HEART + 6, SPADE + 8, DIA + ACE);
        // Seat 0's ace high would beat seat 2's, but with cardnumber 0 it is skipped, and seat 3's
        // king high loses.
        game.Players[0].cardnumber = 0;
        deal(3, CLUB + 1, DIA + 4, HEART + 6, SPADE + 8, HEART + KING);
        assertEquals(2, game.getWinnerId());
    }

    @Test
    public void tiesAreBrokenByTheCardsThatMatter() {
        // the same pair: the kickers decide
        deal(1, CLUB + 2, DIA + 6, HEART + 6, SPADE + 8, CLUB + 9);
        deal(3, DIA + 3, CLUB + 6, SPADE + 6, HEART + 8, DIA + 9);
        // Both pair number 6, and seat 3's kickers 9, 8, 3 beat seat 1's 9, 8, 2.
        assertEquals(3, game.getWinnerId());
        // two pair: the higher pair first
        deal(1, CLUB + 2, DIA + 2, HEART + 9, SPADE + 9, CLUB + 1);
        deal(3, DIA + 7, CLUB + 7, SPADE + 8, HEART + 8, DIA + ACE);
        // The pair of 9 beats pairs of 8 and 7 even against seat 3's ace kicker.
        assertEquals(1, game.getWinnerId());
        // full house: the three of a kind
        deal(1, CLUB + 2, DIA + 2, HEART + 4, SPADE + 4, CLUB + 4);
        deal(3, DIA + 3, CLUB + 3, SPADE + 3, HEART + ACE, DIA + ACE);
        // The triple decides: three 4s beat three 3s, even though seat 3 holds a pair of aces.
        assertEquals(1, game.getWinnerId());
        // three of a kind
        deal(1, CLUB + 2, DIA + 4, HEART + 4, SPADE + 4, CLUB + 9);
        deal(3, DIA + 1, CLUB + 8, SPADE + 8, HEART + 8, DIA + 3);
        // Three 8s beat three 4s whatever the other cards.
        assertEquals(3, game.getWinnerId());
        // high cards from the top; a full tie keeps the lower seat
        deal(1, CLUB + 2, DIA + 4, HEART + 6, SPADE + 8, CLUB + KING);
        deal(3, DIA + 1, CLUB + 5, SPADE + 7, HEART + 9, DIA + KING);
        // Both top out with a king, and seat 3's next card, a 9, beats seat 1's 8.
        assertEquals(3, game.getWinnerId());
        deal(1, CLUB + 1, DIA + 5, HEART + 7, SPADE + 9, CLUB + KING);
        // Seat 1 now matches seat 3 number for number (1, 5, 7, 9, king), and the tie goes to the
        // lower seat.
        assertEquals(1, game.getWinnerId());
    }

    int[] draws(int... marks) {
        deal(2, marks);
        int[] list = new int[5];
        // decision fills list with the slots to throw away and returns how many, so copyOf trims
        // the array to the chosen draws.
        return Arrays.copyOf(list, game.Players[2].brain.decision(list, game));
    }

    @Test
    public void rivalsKeepTheirPairsAndStrongCards() {
        // The pair in slots 1 and 2 and the king are kept; the two and the nine go.
        assertArrayEquals(new int[] {0, 3}, draws(CLUB + 2, DIA + 5, HEART + 5, SPADE + 9, CLUB + KING));
        assertArrayEquals(new int[] {0, 1, 2}, draws(CLUB + 2, DIA + 5, HEART + 9, SPADE + 10, CLUB + 10));
        // Two pair throws only the odd card in slot 4.
        assertArrayEquals(new int[] {4}, draws(CLUB + 2, DIA + 2, HEART + 9, SPADE + 9, CLUB + 10));
        // Three of a kind throws both other cards.
        assertArrayEquals(new int[] {0, 4}, draws(CLUB + 3, DIA + 7, HEART + 7, SPADE + 7, CLUB + 10));
        // With no pair, the king and the ace are kept and the three low cards go.
        assertArrayEquals(new int[] {0, 1, 2}, draws(CLUB + 2, DIA + 5, HEART + 9, SPADE + KING, CLUB + ACE));
        // four of a suit: the odd suit goes
        assertArrayEquals(new int[] {2}, draws(HEART + 2, HEART + 5, CLUB + 9, HEART + 10, HEART + ACE));
        // A made straight draws nothing.
        assertArrayEquals(new int[] {}, draws(CLUB + 3, DIA + 4, HEART + 5, SPADE + 6, CLUB + 7));
        // four in a row: the odd card goes, at either end
        assertArrayEquals(new int[] {0}, draws(CLUB + 2, DIA + 6, HEART + 7, SPADE + 8, CLUB + 9));
        assertArrayEquals(new int[] {4}, draws(CLUB + 3, DIA + 4, HEART + 5, SPADE + 6, CLUB + JACK));
    }
}
