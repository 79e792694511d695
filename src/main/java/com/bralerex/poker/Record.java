/*
 * Keeps lifetime play statistics in the app's default SharedPreferences. The constructor loads
 * them when the marker key "recordContainer" exists. Otherwise it writes zeroed counters, a
 * starting maxChipCount of 1000 and the marker. registerRecord then bumps the counters after a
 * game and commits them in one batch.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Record {
	public long playCount, onePairCount, twoPairCount, threeOfAKindCount, straightCount, flushCount
						,fullhouseCount, fourOfAKindCount, straightFlushCount, royalStraightFlushCount,
						fiveOfAKindCount;
	
	public long maxChipCount, winCount;
	
	public Record(Activity mRootpage) {
		// The presence of the marker key decides between loading and first-time setup.
		if(PreferenceManager.getDefaultSharedPreferences(mRootpage).contains("recordContainer")) {
			SharedPreferences recordContainer = 
					PreferenceManager.getDefaultSharedPreferences(mRootpage);
	
			// Reads stop at the first failure and the exception is dropped; fields not yet read
			// keep Java's default of 0, including maxChipCount.
			try {
				playCount = recordContainer.getLong("playCount", 0);
				onePairCount = recordContainer.getLong("onePairCount", 0);
				twoPairCount = recordContainer.getLong("twoPairCount", 0);
				threeOfAKindCount = recordContainer.getLong("threeOfAKindCount", 0);
				straightCount = recordContainer.getLong("straightCount", 0);
				flushCount = recordContainer.getLong("flushCount", 0);
				fullhouseCount = recordContainer.getLong("fullhouseCount", 0);
				fourOfAKindCount= recordContainer.getLong("fourOfAKindCount", 0);
				straightFlushCount= recordContainer.getLong("straightFlushCount", 0);
				royalStraightFlushCount = recordContainer.getLong("royalStraightFlushCount", 0);
				// 1000 is the fallback when the key is absent, the same start value written on
				// first run.
				maxChipCount = recordContainer.getLong("maxChipCount", 1000);
				winCount = recordContainer.getLong("winCount", 0);
			} catch(Exception e) {
			}
		} else {
			playCount = onePairCount = twoPairCount = threeOfAKindCount = straightCount = flushCount
						= fullhouseCount = fourOfAKindCount = straightFlushCount = royalStraightFlushCount
						= fiveOfAKindCount = winCount = 0;
			maxChipCount = 1000;
			
			SharedPreferences recordContainer = 
					PreferenceManager.getDefaultSharedPreferences(mRootpage);
			SharedPreferences.Editor editor = recordContainer.edit();
			// The marker key read by the contains check above.
			editor.putBoolean("recordContainer", true); // 처음 생성한 경우
			
			editor.putLong("playCount", playCount);
			editor.putLong("onePairCount", onePairCount);
			editor.putLong("twoPairCount", twoPairCount);
			editor.putLong("threeOfAKindCount", threeOfAKindCount);
			editor.putLong("straightCount", straightCount);
			editor.putLong("flushCount", flushCount);
			editor.putLong("fullhouseCount", fullhouseCount);
			editor.putLong("fourOfAKindCount", fourOfAKindCount);
			editor.putLong("straightFlushCount", straightFlushCount);
			editor.putLong("royalStraightFlushCount", royalStraightFlushCount);
			editor.putLong("maxChipCount", maxChipCount);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}
	
	/**
	 * playCount always grows. maxChipCount is written only when chipTarget beats the best this
	 * object holds. Ranking codes 1 to 9 come from Player.getCurrentHand; code 0 updates no
	 * hand counter.
	 */
	public void registerRecord(boolean isWinner, int ranking, GameManager gameManager) {
		SharedPreferences recordContainer = 
				PreferenceManager.getDefaultSharedPreferences(gameManager.rootPage);

		playCount++;
		SharedPreferences.Editor editor = recordContainer.edit();
		editor.putLong("playCount", playCount);
		
		// Keeps the highest chipTarget seen; ties and lower values change nothing.
		if(gameManager.chipTarget > maxChipCount) {
			maxChipCount = gameManager.chipTarget;
			editor.putLong("maxChipCount", maxChipCount);
		}

		// Each case both increments a field and stages it, so memory and storage agree after the
		// commit.
		switch(ranking) {
		case 1:	// 원 페어	
			onePairCount++;
			editor.putLong("onePairCount", onePairCount);
			break;
		case 2: // 투 페어
			twoPairCount++;
			editor.putLong("twoPairCount", twoPairCount);
			break;
		case 3:	// 쓰리 어 카인드
			threeOfAKindCount++;
			editor.putLong("threeOfAKindCount", threeOfAKindCount);
			break;
		case 4: // 스트레이트
			straightCount++;
			editor.putLong("straightCount", straightCount);
			break;
		case 5: // 플러쉬 
			flushCount++;
			editor.putLong("flushCount", flushCount);
			break;
		case 6: // 풀 하우스
			fullhouseCount++;
			editor.putLong("fullhouseCount", fullhouseCount);
			break;
		case 7:	// 포 어 카인드
			fourOfAKindCount++;
			editor.putLong("fourOfAKindCount", fourOfAKindCount);
			break;
		case 8: // 스트레이트 플러쉬
			straightFlushCount++;
			editor.putLong("straightFlushCount", straightFlushCount);
			break;
		case 9: // 로열 스트레이트 플러쉬
			royalStraightFlushCount++;
			editor.putLong("royalStraightFlushCount", royalStraightFlushCount);
			break;		
		}
		
		if(isWinner)
			winCount++;		
		// winCount is staged on every call, whether or not it changed.
		editor.putLong("winCount", winCount);
		
		// Nothing reaches storage until this commit, and all staged keys land together.
		editor.commit();
	}
}
