/*
 * Runs one hand of five-seat draw poker as a state machine. The constructor sizes the screen,
 * loads the rule flags and the rotating dealer from shared preferences, and builds the scene, GUI
 * manager, record and five players. updateGame is called over and over: it waits while cards move,
 * and once scene.playerActCount reaches 5 it moves GameFlag on through ante, first bet, card
 * change, second bet and showdown; otherwise it lets the current seat act, then calls
 * scene.TurnToNextPlayer. On seat 0's turn it does not choose an action; it only sets up the
 * buttons and isPlayerSelectWaiting. gameSet ends the hand through getWinnerId, saves the chips
 * and the time, and passes a result map to the activity.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GameManager extends Application
{
	public double sizeScale;
	/**
	 * Screen density, used by getPixel and getDip to convert between dp and pixels.
	 */
	private float density;
	public int devicePadding;
	public int screenW, screenH;
	
	public boolean endGame;
	public int playerNumber;
	public long msgInterval, msgTimer, turnCursorDate;
	public float volume;
	public Activity rootPage;
	public boolean[] select;
	public boolean[] decideSelect;
	/**
	 * One flag per rule index from 0 to RULE_MAX-1, filled from the preference keys "option0",
	 * "option1" and so on by loadGameRule.
	 */
	public boolean[] rules;
	public boolean isPlayerFold;
	public boolean isPlayerSelectWaiting;
	// 0 usual, 1 pass, 2 short, 3 reveal interval
	public int intervalFlag;
	
	public int	prevPlayerId;
	private boolean isAnteMsgOk;
	public boolean isCardMoving;
	public int dealerId, Turn, curCardRank;
	public boolean isSoundOn, isCardMoveFinished;
	/**
	 * chipTarget is the chip total for seat 0: gameSet saves it as "myChip", and the bet button is
	 * enabled only when it covers betUnit.
	 */
	public long curPot, potTarget, chipTarget, ante, betUnit, playerChip;
	public int curDoubtPlayer, penaltyPlayer;
	public boolean isResultBtnPushed, nowClearField;
	public long lastdate;
	
	// turn intervals selected by intervalFlag
	public long UsualInterval, PassInterval, ShortInterval, RevealInterval, NotimeInterval;

	public Scene		scene;
	public GuiManager	guiManager;

	public Record		record;
	/**
	 * Index is the seat id, and Turn and dealerId index into this array.
	 */
	public Player[]		Players;
	
	// bit flags: 1 game on, 2 ante, 4 first betting, 8 card change, 16 second betting, 32 showdown
 	public int GameFlag;
 	
 	
	/**
	 * Leaves every field at its default: Players, scene and guiManager stay null and density is 0,
	 * so getPixel returns 0.
	 */
	public GameManager(){
	}
	public GameManager(Activity root)
	{
		Display dis = ((WindowManager) root.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		density = root.getResources().getDisplayMetrics().density;
		
		// The width is fixed at 320 dp in pixels; only the height comes from the real display.
		screenW = getPixel(320); 
		screenH = dis.getHeight();
		
		endGame = false;
		msgInterval = 1000;
		msgTimer = Long.MIN_VALUE;
		turnCursorDate = -1;
		volume = 0.0f;
		select = new boolean[5];
		decideSelect = new boolean[52];
		Players =new Player[5];
		for(int i=0;i<5;i++)Players[i] = new Player(0);
		playerNumber =5;
		
		rootPage = root;
		rules = new boolean[Defines.RULE_MAX];
		// rootPage and rules must both be set before this call, because loadGameRule reads
		// preferences through rootPage and writes into rules.
		loadGameRule();
		isPlayerFold =false;

		scene = new Scene(this);
		guiManager = new GuiManager(root.getResources(), root);
		isPlayerSelectWaiting = false;		
		
		SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(root)	;
		SharedPreferences.Editor ed =sp.edit();
		
		// the next game starts with the following dealer
		dealerId = sp.getInt("dealerId", 0);
		// Saves the next seat as the dealer for the next game, wrapping after seat 4: a stored 4
		// gives dealer 4 now and saves 0. This is written only by the commit at the end of the
		// constructor.
		ed.putInt("dealerId", (dealerId + 1) % 5);
		Turn = dealerId;
		prevPlayerId = 3;
		curCardRank = 1;
		isSoundOn =true;
		intervalFlag = Defines.INTERVAL_USUAL;
		isAnteMsgOk = false;
		isResultBtnPushed = false;
		
		curPot = potTarget = 0;

		ante = playerChip = chipTarget = 0;

		// The delays that getCurrentInterval picks from, keyed by intervalFlag; NotimeInterval is
		// used once the results button has been pushed.
		UsualInterval = 1000;
		PassInterval = 100;
		ShortInterval = 100;
		RevealInterval = 2500;
		NotimeInterval = 0;

		record = new Record(rootPage);
		
		
		ed.commit();
	}
	/**
	 * Returns false when no game is running or when this call ended the hand through gameSet, and
	 * true when the caller should call again.
	 */
	public boolean updateGame()
	{		
		// A fresh list on each call; brain.decision fills it during card change.
		int[] changeList = new int[5];
		if(!gameFlagIs(Defines.GAME_START))
			return false;
		guiManager.checkGuiTimer(this);
		// No state moves on while a card animation runs; only the GUI timers are checked.
		if(isCardMoving)
		{
			return true;
		}		
		
		// players without cards are passed quickly
		if(Players[Turn].cardnumber <= 0)
			intervalFlag = Defines.INTERVAL_SHORT;
	
		// ante
		if(gameFlagIs(Defines.GAME_SHOW_ANTE))
		{
			if(isAnteMsgOk)
			{
				unsetGameFlag(Defines.GAME_SHOW_ANTE);
				setGameFlag(Defines.GAME_FIRST_BET);
				guiManager.showMessageGui(Defines.ACT_FIRST_MSG, Defines.ACT_FIRST_LIGHT, this);
			}
			else{
				isAnteMsgOk = true;
				intervalFlag = Defines.INTERVAL_USUAL;
			}
			return true;
		}
		// card change
		else if(gameFlagIs(Defines.GAME_CHANGE))
		{
			// Every seat bumps playerActCount once per pass, folded seats included, so 5 means all
			// seats have been handled.
			if(scene.playerActCount >= 5)
			{
				unsetGameFlag(Defines.GAME_CHANGE);
				setGameFlag(Defines.GAME_SECOND_BET);
				
				scene.playerActCount = 0;
				scene.isOpeningBet = false;
				scene.sortSceneCard(this);
				guiManager.sortCardGraphic(this);
				
				// Once the results button has been pushed, GUI updates are skipped so the hand
				// plays out without display.
				if(!isResultBtnPushed)
				{
					guiManager.hideButton(Defines.OK_BUTTON);
					guiManager.hideButton(Defines.CANCEL_BUTTON);

					// For example, chipTarget 50 against betUnit 100 leaves the bet button
					// disabled.
					if(chipTarget >= betUnit)
					{
						guiManager.setButtonState(Defines.BET_BUTTON, true);
					}
					else
						guiManager.setButtonState(Defines.BET_BUTTON, false);
					guiManager.setButtonState(Defines.CHECK_BUTTON, true);
					guiManager.setButtonState(Defines.FOLD_BUTTON, true);
					
					
					guiManager.showMessageGui(Defines.ACT_SECOND_MSG, Defines.ACT_SECOND_LIGHT, this);
				}
				// The second round starts again from the dealer, with the raise count reset.
				Turn = dealerId;
				scene.raiseCount = 0;
				return true;
			}
		}
		// first betting round
		else if(gameFlagIs(Defines.GAME_FIRST_BET))
		{
			if(scene.playerActCount >= 5)
			{
				// With one player left, the hand ends here without a showdown.
				if(playerNumber <= 1)
				{
					gameSet();
					 return false; 
				}
				unsetGameFlag(Defines.GAME_FIRST_BET);
				setGameFlag(Defines.GAME_CHANGE);				
				scene.playerActCount = 0;
				
				if(!isResultBtnPushed)
				{
					guiManager.showMessageGui(Defines.ACT_CHANGE_MSG, Defines.ACT_MESSAGE_LIGHT, this);
					
					guiManager.hideButton(Defines.CALL_BUTTON);
					guiManager.hideButton(Defines.RAISE_BUTTON);
					guiManager.hideButton(Defines.FOLD_BUTTON);
					guiManager.setButtonState(Defines.OK_BUTTON, true);
					guiManager.setButtonState(Defines.CANCEL_BUTTON, false);
				}
				
				return true;
			}

		}
		// second betting round
		else if(gameFlagIs(Defines.GAME_SECOND_BET))
		{
			if(scene.playerActCount >= 5)
			{
				if(playerNumber <= 1)
				{
					gameSet();
					 return false; 
				}
				unsetGameFlag(Defines.GAME_SECOND_BET);
				setGameFlag(Defines.GAME_REVEAL);
				
				scene.playerActCount = 0;
				if(!isResultBtnPushed)
				{
					guiManager.showMessageGui(Defines.ACT_OPEN_MSG, Defines.ACT_SHOWDOWN_LIGHT, this);
				}
				return true;
			}
		}		
		// showdown
		else if(gameFlagIs(Defines.GAME_REVEAL))
		{
			if(gameFlagIs(Defines.GAME_START))
			{
				if(scene.playerActCount >= 5)
				{
					gameSet();
					 return false; 
				}
			}
		}
		
		// The indicator moves only onto a seat that still holds cards; on a folded seat's turn the
		// earlier indicator stays.
		if(Players[Turn].cardnumber > 0){
			for(int i = 0; i < 5; i++){
				if(i == Turn )scene.turnShowGuis[i].spr.tex.setVisibility(View.VISIBLE);
				else scene.turnShowGuis[i].spr.tex.setVisibility(View.INVISIBLE);
			}
		}
		// Seat 0 takes its turn through buttons rather than a brain, except at showdown.
		if(Turn == 0 && !gameFlagIs(Defines.GAME_REVEAL))
		{
			if(Players[Turn].cardnumber <= 0)
			{
				scene.playerActCount++;
				scene.TurnToNextPlayer(this,intervalFlag);
			}
			if(gameFlagIs(Defines.GAME_CHANGE))
			{
				if(!isPlayerSelectWaiting)
				{
					isPlayerSelectWaiting = true;
				}
			}
			else if(!isPlayerSelectWaiting)
			{
				Players[0].brain.initBrain(0, scene, this);
				// Raise is disabled after three raises or when the chips cannot cover the call
				// plus betUnit. For example, with currentBet 300, myBet 100 and betUnit 100, a
				// raise needs 300 and a call needs 200, so with 250 chips only raise is disabled.
				if(scene.raiseCount >= 3)
					guiManager.setButtonState(Defines.RAISE_BUTTON, false);
				if(playerChip< (scene.currentBet - Players[0].myBet + betUnit))
					guiManager.setButtonState(Defines.RAISE_BUTTON, false);
				if(playerChip<(scene.currentBet - Players[0].myBet))
					guiManager.setButtonState(Defines.CALL_BUTTON, false);		
				// While this flag is set, later calls skip the button setup above.
				isPlayerSelectWaiting = true;	
			}
			return true;
		}
		if(gameFlagIs(Defines.GAME_CHANGE))
		{
			if(Players[Turn].cardnumber > 0)
			{
				Players[Turn].brain.initBrain(Turn, scene, this);
				int changeNumber = Players[Turn].brain.decision(changeList,this);
				// decision returns how many leading entries of changeList to use; the rest are set
				// to -1. For example, 2 marks entries 2 to 4 as -1 before changeCard.
				if(changeNumber > 0)
				{
					for(int i=changeNumber;i<5;i++)changeList[i] = -1;
					Players[Turn].changeCard(changeList,this);					
				}
			}
			scene.playerActCount++;
			scene.TurnToNextPlayer(this,intervalFlag);
		}
		else if(gameFlagIs(Defines.GAME_FIRST_BET))
		{
			if(Players[Turn].cardnumber > 0)
			{
				Players[Turn].brain.initBrain(Turn, scene, this);
				Players[Turn].bettingAct(Players[Turn].brain.getBetAct(this),this);
			}
			else scene.playerActCount++;
			scene.TurnToNextPlayer(this,intervalFlag);
		}
		else if(gameFlagIs(Defines.GAME_SECOND_BET))
		{
			if(Players[Turn].cardnumber > 0)
			{
				Players[Turn].brain.initBrain(Turn, scene, this);
				Players[Turn].bettingAct(Players[Turn].brain.getBetAct(this),this);
			}
			else scene.playerActCount++;
			scene.TurnToNextPlayer(this,intervalFlag);
		}
		else if(gameFlagIs(Defines.GAME_REVEAL))
		{
			if(Players[Turn].cardnumber > 0)
			{
				if(!isResultBtnPushed)
				{
					Players[Turn].showMyHand(this);
					// The long interval keeps each revealed hand on screen before the next seat
					// shows.
					intervalFlag = Defines.INTERVAL_LONG;
				}
			}
			else scene.playerActCount++;
			scene.TurnToNextPlayer(this,intervalFlag);
		}
		return true;
	}

	public long getCurrentInterval(){
		// The results button overrides every flag with no delay, and an unknown flag falls back to
		// the usual interval.
		if(isResultBtnPushed)return NotimeInterval;
		switch(intervalFlag){
		case Defines.INTERVAL_USUAL:
			return UsualInterval;
		case Defines.INTERVAL_PASS:
			return PassInterval;
		case Defines.INTERVAL_SHORT:
			return ShortInterval;
		case Defines.INTERVAL_LONG:
			return RevealInterval;
		}
		return UsualInterval;
	}
	public boolean gameFlagIs(int flag)
	{
		// True if any bit of flag is set, so a combined mask matches when any one of its stages is
		// active.
		return (GameFlag & flag) != 0;
	}
	public void setGameFlag(int flag)
	{
		GameFlag |= flag;
	}
	public void unsetGameFlag(int flag)
	{
		GameFlag = (GameFlag & ~flag);
	}
	public void resetGameFlag()
	{
		GameFlag = 0;
	}
	
	public boolean isLastPlayerForTurn()
	{
		// Seat 4 is the highest index, so this is true only for the last seat in index order.
		return Turn == 4;
	}
	
	public void loadGameRule()
	{
		SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(rootPage)	;
		try {
			for(int i=0;i<Defines.RULE_MAX;i++)
			{
				// Only stored true values are copied, so a rule that is already true is never
				// cleared; an exception leaves the rules loaded up to that point.
				if(sp.getBoolean("option" + i, false))
					rules[i] = sp.getBoolean("option" + i, false);
			}

			} catch(Exception e){}
	}
	/**
	 * Scans the seats that hold cards and keeps the highest hand value; on a tie, the earlier seat
	 * stays unless the tie-break finds the later seat strictly better. Returns 0 when no seat
	 * holds cards.
	 */
	public int getWinnerId()
	{
		int winner =0;
		int winnerhand =-1, nextHand;
		for(int i=0;i<5;i++)
		{
			if(Players[i].cardnumber <= 0)
				continue;
			nextHand = Players[i].getCurrentHand(this);
			if(winnerhand < nextHand)
			{
				winnerhand = nextHand;
				winner = i;
			}
			else if(winnerhand == nextHand)
			{
				int[] p1hand = Players[winner].brain.getPairIds(this);
				int[] p2hand = Players[i].brain.getPairIds(this);
	
				if(winnerhand != Defines.HAND_THREE_OF_KIND && winnerhand != Defines.HAND_FOUR_OF_KIND)			
				{
					// Finds the first run of three equal numbers in pair-id order. For example,
					// numbers 5,5,5,9,9 reach a combo of 3 at the third card, giving 5.
					if(nextHand == Defines.HAND_FULLHOUSE)
					{
						// rank of the three of a kind in each hand
						int max1=0, max2=0;
						int lastNum =0;
						int combo =0;
						for(int j=0;j<5;j++)
						{
							int num = Defines.getNum(Players[winner].Card[p1hand[j]].mark);
							if(num != lastNum)
							{
								combo = 0;
								lastNum = num;
							}
							combo++;
							if(combo>=3)
							{
								max1 = lastNum;
								break;
							}
						}
	
						for(int j=0;j<5;j++)
						{ 
							int num = Defines.getNum(Players[i].Card[p2hand[j]].mark);
							if(num != lastNum)
							{
								combo = 0;
								lastNum = num;
							}
							combo++;
							if(combo>=3)
							{
								max2 = lastNum;
								break;
							}
						}
						if(max2 > max1)
						{
							winnerhand = nextHand;
							winner = i;
							
						}
					}
					else if(nextHand == Defines.HAND_ONEPAIR || nextHand == Defines.HAND_TWOPAIR)
					{	
						try{
							
						// Two pair compares the card at pair position 2 first and falls back to
						// position 0 only when those are equal; any exception leaves the current
						// winner.
						if(nextHand == Defines.HAND_TWOPAIR)
						{
							if(Defines.getNum(Players[i].Card[p2hand[2]].mark) > Defines.getNum(Players[winner].Card[p1hand[2]].mark))
							{
								winnerhand = nextHand;
								winner = i;
								continue;
							}
							else if(Defines.getNum(Players[i].Card[p2hand[2]].mark) < Defines.getNum(Players[winner].Card[p1hand[2]].mark))
							{
								continue;
							}
						}
						
						if(Defines.getNum(Players[i].Card[p2hand[0]].mark) > Defines.getNum(Players[winner].Card[p1hand[0]].mark))
						{
							winnerhand = nextHand;
							winner = i;
							continue;
						}
						else if(Defines.getNum(Players[i].Card[p2hand[0]].mark) == Defines.getNum(Players[winner].Card[p1hand[0]].mark))
						{
							// The kickers are the positions outside the pairs, compared from the
							// last one down until one differs.
							ArrayList<Integer> p1high = new ArrayList<Integer>();
							ArrayList<Integer> p2high = new ArrayList<Integer>();
							
							for(int k=0;k<5;k++)
							{
								if(!Players[i].brain.isPairId(k, this))p2high.add(k);
								if(!Players[winner].brain.isPairId(k, this))p1high.add(k);
							}
							for(int k=p2high.size() -1;k >= 0;k--)
							{
								if(Defines.getNum(Players[i].Card[p2high.get(k)].mark) > Defines.getNum(Players[winner].Card[p1high.get(k)].mark))
								{	
									winnerhand = nextHand;
									winner = i;
									break;
								}
								else if(Defines.getNum(Players[i].Card[p2high.get(k)].mark) < Defines.getNum(Players[winner].Card[p1high.get(k)].mark))
								{
									break;
								}
							}
						}
						}catch(Exception e){}
					}
					else
					{
						// compare card by card from the highest
						for(int k=4;k >= 0;k--)
						{
							// If all five positions are equal, the earlier seat stays the winner.
							if(Defines.getNum(Players[i].Card[k].mark) > Defines.getNum(Players[winner].Card[k].mark))
							{
								winnerhand = nextHand;
								winner = i;
								break;
							}
							else if(Defines.getNum(Players[i].Card[k].mark) < Defines.getNum(Players[winner].Card[k].mark))
							{
								break;
							}
						}
					}
				}
				else if(Defines.getNum(Players[i].Card[p2hand[0]].mark) > Defines.getNum(Players[winner].Card[p1hand[0]].mark))
				{
					winnerhand = nextHand;
					winner = i;
				}
			}
		}
		return winner;
	}
	public void gameSet()
	{
		// Cleared first so that any later updateGame call returns false at once.
		unsetGameFlag(Defines.GAME_START);
		
		HashMap<String, Long> results = new HashMap<String, Long>();
		SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(rootPage);
		SharedPreferences.Editor ed =sp.edit();
		int winner = getWinnerId();
		boolean isWin =false;
		results.put("bet", betUnit);
		results.put("pot", potTarget);
		results.put("winner", (long)winner); 
		if(winner == 0)
		{
			isWin = true;
			chipTarget += potTarget;
			// The pot is added to seat 0 and clamped to the range 0 to MAX_CHIP.
			if(chipTarget >Defines.MAX_CHIP)chipTarget =  Defines.MAX_CHIP;
			else if(chipTarget < 0) chipTarget = 0;
			// A win records the net gain: a pot of 1000, an ante of 50 and myBet of 200 give 750.
			// A loss records ante plus myBet as a positive amount.
			results.put("chipResult", potTarget - ante - Players[0].myBet);
		}
		else
		{
			results.put("chipResult", ante + Players[0].myBet);
		}
		results.put("myChip", chipTarget);
		// A hand is recorded only if seat 0 has not folded.
		if(Players[0].cardnumber > 0)
			record.registerRecord(isWin, Players[0].getCurrentHand(this),this);
		
		ed.putLong("myChip", chipTarget);

		Calendar cal = Calendar.getInstance();
		ed.putInt("lastYear", cal.get(Calendar.YEAR));
		ed.putInt("lastMonth", cal.get(Calendar.MONTH));
		ed.putInt("lastDay", cal.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based and Calendar.HOUR is the 12-hour field (0 to 11).
		ed.putInt("lastHour", cal.get(Calendar.HOUR));
		ed.putInt("lastMinute", cal.get(Calendar.MINUTE));
		
		// Committed before the result screen is shown, so the saved chips are written first.
		ed.commit();

		((GameActivity)rootPage).toResult(results);
	}
	public int getPixel(int dip){
		// Rounds to the nearest pixel: 320 dp at density 1.5 gives 480.5, which becomes 480.
		return (int) ((dip * density) + 0.5f);
	}
	public int getDip(int pixel){
		// The inverse of getPixel: 480 pixels at density 1.5 gives 320.
		return (int) ((pixel / density) + 0.5f);
	}
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
