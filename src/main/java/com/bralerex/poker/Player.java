/*
 * Holds one seat's cards, bet and on-screen widgets, and turns that seat's actions into changes to
 * shared GameManager state and animations. Hand ranking is delegated to brain, and getCurrentHand
 * orders its checks from strongest to weakest. putHand and showMyHand display that rank.
 * bettingAct moves chipTarget, potTarget and the scene's currentBet, playerActCount and
 * raiseCount, and foldGame drops the seat by zeroing cardnumber. Once
 * gameManager.isResultBtnPushed is set, bettingAct and changeCard skip their visual and sound
 * effects but still change the game state.
 */
package com.bralerex.poker;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

public class Player {
	/**
	 * 52 card slots are allocated, though the hand code here reads only the first five or the
	 * first cardnumber; each slot's mark is a card code, and sortCard treats a mark of 0 as an
	 * empty slot.
	 */
	public Card[] Card;
	public Brain brain;
	/**
	 * The constructor leaves these five entries null, so they must be assigned before changeCard,
	 * foldGame or showMyHand run; their indexes line up with Card.
	 */
	public Gui[] CardSprs;
	public Gui nameGui;
	public Gui actGui;
	public Gui resultGui;
	
	public boolean isChipArrangeOk;

	public int cardnumber; // 카드의 장수, cardnumber 가 0이면 열외를 뜻한다.	
	/**
	 * What this seat has put in during the current betting, compared with scene.currentBet when
	 * calling or raising.
	 */
	public long myBet;
	public int result;
	
	/**
	 * cardNum seeds both cardnumber and the brain; foldGame later sets cardnumber to 0.
	 */
	public Player(int cardNum) {
		cardnumber = cardNum;
		Card = new Card[52];

		for(int i = 0 ; i < 52 ; i++) {
			Card[i] = new Card(0);
		}
		
		CardSprs = new Gui[5];

		brain = new Brain(cardnumber);
		myBet = 0;
		isChipArrangeOk = false;
		result = -1;
	}
	
	/**
	 * Copies the marks of the first five slots onto the scene's shared field sprites, then
	 * announces the rank from getCurrentHand with Defines.ACT_RESULT_LIGHT.
	 */
	public void putHand(int handC[], GameManager gameManager) {
		for(int i = 0 ; i < 5 ; i++) {
			gameManager.scene.FieldCardSprs[i].setCardGraphicFrame(Card[i].mark, gameManager);
		}
	
		// 해드 출력
		gameManager.guiManager.showMessageGui(getCurrentHand(gameManager), Defines.ACT_RESULT_LIGHT, gameManager);
	}
	
	/**
	 * The first test that returns true wins, so reordering the checks changes which rank a hand
	 * gets. The switch passes the five pair-family codes through unchanged, and any other value
	 * from isAKindOrFullhouse falls to high card.
	 */
	public int getCurrentHand(GameManager gameManager) {
		if(brain.isRoyalStraightFlush(gameManager))
			return Defines.HAND_ROYAL_STRAIGHT_FLUSH;
		if(brain.isStraightFlush(gameManager))
			return Defines.HAND_STRAIGHT_FLUSH;
		if(brain.isFlush(gameManager))
			return Defines.HAND_FLUSH;
		if(brain.isStraight(gameManager))
			return Defines.HAND_STRAIGHT;
		switch(brain.isAKindOrFullhouse(gameManager)) {
		case Defines.HAND_ONEPAIR:
			return Defines.HAND_ONEPAIR;
		case Defines.HAND_TWOPAIR:
			return Defines.HAND_TWOPAIR;
		case Defines.HAND_THREE_OF_KIND:
			return Defines.HAND_THREE_OF_KIND;
		case Defines.HAND_FULLHOUSE:
			return Defines.HAND_FULLHOUSE;
		case Defines.HAND_FOUR_OF_KIND:
			return Defines.HAND_FOUR_OF_KIND;
		}
		// higher card
		return Defines.HAND_HIGHCARD;
	}

	/**
	 * Moves every non-zero mark among the first cardnumber slots forward, keeping their order,
	 * then zeroes the rest and redraws. Example: marks 7,0,12,0,3 become 7,12,3,0,0. A folded seat
	 * (cardnumber 0) is left untouched.
	 */
	public void sortCard(GameManager gameManager) {
		if(cardnumber <= 0)
			return;
		
		int tmp = 0;
	
		for(int i = 0 ; i < cardnumber ; i++) {
			if(Card[i].mark != 0) {
				Card[tmp].mark = Card[i].mark;
				tmp++;
			}
		}
		for(int i = tmp ; i < cardnumber ; i++) {
			Card[i].mark = 0;
		}
		
		gameManager.guiManager.sortCardGraphic(gameManager);
	}
	
	/**
	 * Only the last held slot is checked, so cardnumber must be at least 1 or the index becomes
	 * -1.
	 */
	public boolean hasJoker() {		
		if(Defines.isJoker(Card[cardnumber - 1].mark))
			return true;
		return false;
	}
	
	/**
	 * The guard keeps cardnumber - 2 from going below 0; only the two last held slots are
	 * compared.
	 */
	public boolean hasTwoJoker() {
		if(cardnumber <= 1)
			return false;
		if(Defines.isJoker(Card[cardnumber - 1].mark) && Defines.isJoker(Card[cardnumber - 2].mark))	// 조커를 2 장 가지고 있
			return true;
		return false;
	}

	/**
	 * change holds five entries: -1 keeps that slot, and any other value is the slot index to
	 * refill from the deck.
	 */
	public void changeCard(int[] change, GameManager gameManager) {
		int myId = brain.getMyId(gameManager);

		// The real screen width, passed as a coordinate argument for each moving card.
		Display display = ((WindowManager)gameManager.rootPage.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getRealSize(size);
		
		for(int i = 0 ; i < 5 ; i++) {
			if(change[i] != -1) {
				Card[change[i]].mark = gameManager.scene.drawFromDeck(gameManager);
				
				int cardNum = Card[change[i]].mark;
				
				// Animation is skipped once the result button has been pushed, but the new mark is
				// still drawn and stored.
				if(!gameManager.isResultBtnPushed) {
					// Takes the first inactive moving-card slot. For seat 0 this loop only finds a
					// slot and breaks; seat 0's animation is set up in the loop below.
					for(int j = 0 ; j < Defines.MAX_GUI_CONTROL ; j++) {
						if(gameManager.guiManager.MovingCardGuis[j].isActive == true)
							continue;
						// Other seats pass 0 where seat 0 passes the drawn mark.
						if(myId != 0) {
							// target 이 없는 경우
							gameManager.guiManager.MovingCardGuis[j].setDestControl(CardSprs[change[i]], 
								 0, 0, 0, size.x, 0, 0, 0, gameManager);
						}							
						break;
					}
					
					// Seat 0 passes cardNum, so its animation gets the actual drawn card.
					if(myId == 0) {
						for(int j = 0 ; j < Defines.MAX_GUI_CONTROL ; j++) {
							if(gameManager.guiManager.MovingCardGuis[j].isActive == true)
								continue;
							gameManager.guiManager.MovingCardGuis[j].setDestControl(CardSprs[change[i]], 
									cardNum, 0, 0, size.x, 0, 0, 0, gameManager);
							break;
						}
					}
				}
			}
		}
		
		// One sound per call, however many slots changed.
		if(gameManager.isSoundOn && !gameManager.isResultBtnPushed)
			((GameActivity)gameManager.rootPage).
				soundPool.play(((GameActivity)gameManager.rootPage).soundEffects.get(Defines.SE_MOVECARD), 
							gameManager.volume, gameManager.volume, 0, 0, 1.0f);
	}
	
	/**
	 * Setting playerActCount to 1 on a bet or raise restarts the acting count at this seat, while
	 * fold, call and check each add one.
	 */
	public void bettingAct(int bettingType, GameManager gameManager) {
		if(!gameManager.isResultBtnPushed)
			actGui.setGraphicFrame(bettingType);

		switch(bettingType) {
		case Defines.ACT_BET:		
			gameManager.scene.isOpeningBet = true;
			
			// Only seat 0's chips are held in chipTarget; other seats pay into the pot without a
			// chip balance here.
			if(brain.getMyId(gameManager) == 0)
				gameManager.chipTarget -= gameManager.betUnit;

			gameManager.scene.playerActCount = 1;
			myBet += gameManager.betUnit;
			gameManager.scene.currentBet = myBet;
			gameManager.potTarget += gameManager.betUnit;
			if(!gameManager.isResultBtnPushed) {
				gameManager.guiManager.hideButton(Defines.BET_BUTTON);
				gameManager.guiManager.hideButton(Defines.CHECK_BUTTON);
			}
			
			if(!gameManager.isResultBtnPushed) {
				// Call and raise are enabled only while chipTarget still covers one more bet unit.
				if(gameManager.chipTarget >= gameManager.betUnit) {
					gameManager.guiManager.setButtonState(Defines.CALL_BUTTON, true);
					gameManager.guiManager.setButtonState(Defines.RAISE_BUTTON, true);
				} else {
					gameManager.guiManager.setButtonState(Defines.CALL_BUTTON, false);
					gameManager.guiManager.setButtonState(Defines.RAISE_BUTTON, false);
				}
			}

			if(!gameManager.isResultBtnPushed)
				showMyChip(myBet, gameManager);
			
			if(gameManager.isSoundOn && !gameManager.isResultBtnPushed)
				((GameActivity)gameManager.rootPage).
					soundPool.play(((GameActivity)gameManager.rootPage).soundEffects.get(Defines.SE_CHIP), 
								gameManager.volume, gameManager.volume, 0, 0, 1.0f);
			break;
			
		case Defines.ACT_FOLD:
			foldGame(gameManager);
			gameManager.scene.playerActCount++;
			
			if(gameManager.isSoundOn && !gameManager.isResultBtnPushed)
				((GameActivity)gameManager.rootPage).
				soundPool.play(((GameActivity)gameManager.rootPage).soundEffects.get(Defines.SE_FOLD), 
							gameManager.volume, gameManager.volume, 0, 0, 1.0f);
			break;
		case Defines.ACT_CALL:
			if(brain.getMyId(gameManager) == 0)
				gameManager.chipTarget -= (gameManager.scene.currentBet - myBet);
			gameManager.potTarget += (gameManager.scene.currentBet - myBet);
			myBet = gameManager.scene.currentBet;
			
			if(!gameManager.isResultBtnPushed)
				showMyChip(myBet, gameManager);

			gameManager.scene.playerActCount++;
			
			if(gameManager.isSoundOn && !gameManager.isResultBtnPushed)
				((GameActivity)gameManager.rootPage).
					soundPool.play(((GameActivity)gameManager.rootPage).soundEffects.get(Defines.SE_CHIP), 
								gameManager.volume, gameManager.volume, 0, 0, 1.0f);
			break;
		case Defines.ACT_RAISE:
			gameManager.scene.raiseCount++;
			if(brain.getMyId(gameManager) == 0)
				gameManager.chipTarget -= gameManager.scene.currentBet + gameManager.betUnit - myBet;
			gameManager.potTarget += gameManager.scene.currentBet + gameManager.betUnit - myBet;
			
			gameManager.scene.currentBet += gameManager.betUnit;
			// Leaves myBet equal to the new currentBet.
			myBet += gameManager.scene.currentBet - myBet;
	
			if(!gameManager.isResultBtnPushed)
				showMyChip(myBet, gameManager);
			
			gameManager.scene.playerActCount = 1;
			
			if(gameManager.isSoundOn && !gameManager.isResultBtnPushed)
				((GameActivity)gameManager.rootPage).
					soundPool.play(((GameActivity)gameManager.rootPage).soundEffects.get(Defines.SE_CHIP), 
								gameManager.volume, gameManager.volume, 0, 0, 1.0f);
			break;
		case Defines.ACT_CHECK:
			gameManager.scene.playerActCount++;
			
			if(gameManager.isSoundOn && !gameManager.isResultBtnPushed)
				((GameActivity)gameManager.rootPage).
				soundPool.play(((GameActivity)gameManager.rootPage).soundEffects.get(Defines.SE_CHECK), 
						gameManager.volume, gameManager.volume, 0, 0, 1.0f);
			break;
		}		
	}

	/**
	 * Hides the seat's cards through Players[myId], sets cardnumber to 0 so sortCard ignores the
	 * seat, and lowers playerNumber. Every call lowers it again, so it must run once per fold.
	 */
	public void foldGame(GameManager gameManager) {
		int myId = brain.getMyId(gameManager);
		
		for(int i = 0 ; i < 5 ; i++)
			gameManager.Players[myId].CardSprs[i].spr.tex.setVisibility(View.INVISIBLE);
		
		cardnumber = 0;
		gameManager.playerNumber--;
	}

	/**
	 * Shows this seat's rank, then flies each of the five cards from the seat to the matching
	 * field sprite.
	 */
	public void showMyHand(GameManager gameManager) {
		int myHand = getCurrentHand(gameManager);
		
		actGui.spr.tex.setVisibility(View.INVISIBLE);
		resultGui.setGraphicFrame(myHand);
		gameManager.guiManager.showMessageGui(myHand, Defines.ACT_SHOWDOWN_LIGHT, gameManager);

		for(int i = 0 ; i < 5 ; i++) {
			// If every moving slot is active, card i gets no animation and its field sprite keeps
			// its visibility.
			for(int j = 0 ; j < Defines.MAX_GUI_CONTROL ; j++) {
				if(gameManager.guiManager.MovingCardGuis[j].isActive == true)
					continue;
				
				View fromView = CardSprs[i].spr.tex;
				View toView = gameManager.scene.FieldCardSprs[i].spr.tex;
				
					gameManager.scene.FieldCardSprs[i].spr.tex.setVisibility(View.INVISIBLE);
					
					int locationOnScreen[] = new int[2];
					int toLocationOnScreen[] = new int[2];
	
					// The offset is target minus source in screen pixels: from (100, 800) to (300,
					// 400) it is (200, -400).
					fromView.getLocationOnScreen(locationOnScreen);
					toView.getLocationOnScreen(toLocationOnScreen);

					gameManager.guiManager.MovingCardGuis[j].setTargetControl(
							CardSprs[i], gameManager.scene.FieldCardSprs[i], // Target,
							Card[i].mark, 0, 0, 
							toLocationOnScreen[0] - locationOnScreen[0], toLocationOnScreen[1] - locationOnScreen[1], 
							gameManager);
					break;
			}
		}
	
		gameManager.scene.playerActCount++;
		
		// Unlike the other sounds here, this one ignores isResultBtnPushed.
		if(gameManager.isSoundOn)
			((GameActivity)gameManager.rootPage).
				soundPool.play(((GameActivity)gameManager.rootPage).soundEffects.get(Defines.SE_MOVECARD), 
							gameManager.volume, gameManager.volume, 0, 0, 1.0f);
	}
	
	/**
	 * Refreshes this seat's chip sprites for the bet amount with a fade-in; betUnit must be
	 * non-zero because it divides bet.
	 */
	public void showMyChip(long bet, GameManager gameManager) {
		int myId = brain.getMyId(gameManager);
		int chipFrame = 0;

		// chip graphic frame depends on the bet unit
		switch((int)gameManager.betUnit){
			case 1000:
				chipFrame++;
				break;
			case 10000:
				chipFrame += 2;
				break;
		}

		Gui chipGui;

		// One chip sprite per bet unit, keyed by seat id followed by index: seat 2 with bet 3000
		// and betUnit 1000 updates "22", "21", "20"; a seat has six sprites, so at most six show.
		// The body runs at least once, with i = -1 when bet is below betUnit. Both casts truncate
		// to int.
		int i = Math.min((int)bet / (int)gameManager.betUnit, 6) - 1;
		do {
			chipGui = gameManager.guiManager.ChipGuis.get(String.valueOf(myId) + i);
			chipGui.setGraphicFrame(chipFrame);
			
			// Each updated sprite fades from transparent to opaque over 500 ms.
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(500);
			chipGui.spr.tex.startAnimation(fadeIn);
		} while(--i >= 0);
	}
}
