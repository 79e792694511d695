/*
 * Loads and owns the poker table's bitmaps, builds the Gui objects that show cards, chips,
 * markers, messages and action buttons, and turns touches on their views into game actions. The
 * constructor reads the card design preference and decodes button, message, chip and digit images
 * into FrameDataArray and numBmpDict; Init later decodes every card face into Texs.
 * makeGameGraphics needs Cards, GuiFileArray and Reverses to be set by the caller, since nothing
 * here assigns them; it attaches sprites to the GameManager's players and scene and registers
 * seven buttons in Guis. checkTouch and the button and message helpers then read and change shared
 * GameManager flags, and releaseBitmap recycles the decoded images at the end.
 */
package com.bralerex.poker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GuiManager{
    /**
     * Frame tables keyed by GUI name, each mapping a frame index to a Bitmap; for the button
     * entries frame 0 is the enabled look and frame 1 the disabled one.
     */
    public HashMap<String,HashMap<Integer,Bitmap>> FrameDataArray;
	public HashMap<String,ImageView> GuiFileArray;
	/**
	 * Card key to drawable id: each letter prefix gets a block of 100 (c at 0, d at 100, h at 200,
	 * s at 300), and within a block slots 1 to 12 hold images 2 to 13 while slot 13 holds image 1,
	 * so 205 maps to h6 and 13 maps to c1; key 0 is the card back.
	 */
	public HashMap<Integer,Integer> CardFileArray;
	/**
	 * Decoded card bitmaps under the same keys as CardFileArray, filled by Init.
	 */
	public HashMap<Integer,Bitmap> Texs;
	public HashMap<String,Bitmap> GuiTexs;
	/**
	 * Starts as its own empty map, but Init points it at Texs, so afterwards both names share one
	 * map.
	 */
	public HashMap<Integer,Bitmap> CardTexs;
	/**
	 * Touch targets scanned in order by checkTouch and changeButtonState; only the front button
	 * Guis are added here, never their backs.
	 */
	public List<Gui> Guis;
	/**
	 * Filled through registerGui; this class never creates the list, so it must be assigned before
	 * the first registration.
	 */
	public List<Gui> Drawings;
	/**
	 * Card views looked up by makeGameGraphics as "hand0" to "hand4" and "field0" to "field4".
	 */
	public HashMap<String,ImageView> Cards;
	/**
	 * One selection marker per hand slot; state 0 with a visible view means selected, state 1 with
	 * a hidden view means not selected.
	 */
	public SelectRect SelectRects[]; 
	/**
	 * Indexed by the Defines button constants; the matching ButtonBacks entry is the background
	 * that changes frame together with the button.
	 */
	public Gui Buttons[];
	public Gui ButtonBacks[];
	public Gui FieldStackSprs[];
	public Gui Removed[];
	/**
	 * Keyed by player index followed by slot index as decimal strings, for example "03" for player
	 * 0, slot 3, giving 30 entries rebuilt on each makeGameGraphics call.
	 */
	public HashMap<String,Gui> ChipGuis;
	
	/**
	 * Handed out in order to opponent card sprites as makeGameGraphics creates them.
	 */
	public ImageView Reverses[];
	public ImageView ReversesN[];
	public ImageView ReversesE[];
	public ImageView ReversesW[];
	/**
	 * Every slot is filled with a fresh GuiControl by the constructor, so moveGuiControl can read
	 * isActive without null checks.
	 */
	public GuiControl MovingCardGuis[];
	
	/**
	 * Index is the digit shown, loaded from bet0p to bet9p.
	 */
	public Bitmap[] numBmpDict = new Bitmap[10];
	
	/**
	 * Static, so it is shared by all GuiManager instances; checkTouch resets it to 0 on the ok,
	 * check and cancel buttons.
	 */
	public static int touchCount = 0;

	// Decodes a drawable, halving the sample size until it is just above 70px in both directions
	private Bitmap decodeFile(Resources resources,int Id, BitmapFactory.Options option){
		// Two passes: the first reads only the image size, the second decodes at the chosen sample
		// size. Any exception gives null, which is then stored in the caller's map.
		try{
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources,Id,o2);
			final int REQUIRED_SIZE=70;
			int scale=1;
			// Integer division keeps doubling scale while both halved sides stay at least 70; a
			// 300x200 image goes to scale 2 (150 and 100 pass, then 75 and 50 fail), so it decodes
			// at 150x100.
			while((o2.outWidth/scale/2>=REQUIRED_SIZE && o2.outHeight/scale/2>=REQUIRED_SIZE)){
				scale*=2;
				
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize=scale;
			o.inPurgeable = true;
			// inDensity is set to the screen density, so BitmapFactory treats the image as already
			// at screen density.
			o.inDensity = resources.getDisplayMetrics().densityDpi;
			return BitmapFactory.decodeResource(resources,Id,o);
		}catch(Exception e){
			return null;
		}
	}
	
	public GuiManager(final Resources resources, Activity rootPage){
		// カードデザイン設定を読み込む
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(rootPage);
		// A missing preference reads as 0; a design id that matches none of the cases leaves
		// reverseId at 0, and that value is what card key 0 maps to.
		int cardDesignId = preferences.getInt("cardDesign", 0);
		int reverseId = 0;
		switch(cardDesignId){
		case Defines.DESIGN_RED: reverseId = R.drawable.reverse_red; break;
		case Defines.DESIGN_GREEN: reverseId = R.drawable.reverse_green; break;
		case Defines.DESIGN_BLUE: reverseId = R.drawable.reverse_blue; break;
		case Defines.DESIGN_BLUE_GREEN: reverseId = R.drawable.reverse_bluegreen; break;
		case Defines.DESIGN_YELLOW: reverseId = R.drawable.reverse_yellow; break;
		default: break;
		}
		// The double-brace initializer below is an anonymous HashMap subclass and can only capture
		// a final local, hence the copy.
		final int resId = reverseId;
		
		// カードテクスチャのパス
		CardFileArray = new HashMap<Integer,Integer>(){{
			// Key 0 is the card back for the chosen design; keys 100, 200 and 300 are left out.
			put(0  , resId);
			put(1  , R.drawable.c2);
			put(2  , R.drawable.c3);
			put(3  , R.drawable.c4);
			put(4  , R.drawable.c5);
			put(5  , R.drawable.c6);
			put(6  , R.drawable.c7);
			put(7  , R.drawable.c8);
			put(8  , R.drawable.c9);
			put(9  , R.drawable.c10);
			put(10  , R.drawable.c11);
			put(11 , R.drawable.c12);
			put(12 , R.drawable.c13);
			put(13 , R.drawable.c1);		
			
			put(101 , R.drawable.d2);
			put(102 , R.drawable.d3);
			put(103 , R.drawable.d4);
			put(104 , R.drawable.d5);
			put(105 , R.drawable.d6);
			put(106 , R.drawable.d7);
			put(107 , R.drawable.d8);
			put(108  , R.drawable.d9);
			put(109  , R.drawable.d10);
			put(110  , R.drawable.d11);
			put(111 , R.drawable.d12);
			put(112 , R.drawable.d13);
			put(113 , R.drawable.d1);		
			
			put(201 , R.drawable.h2);
			put(202 , R.drawable.h3);
			put(203 , R.drawable.h4);
			put(204 , R.drawable.h5); 
			put(205 , R.drawable.h6);
			put(206 , R.drawable.h7);
			put(207 , R.drawable.h8);
			put(208  , R.drawable.h9);
			put(209  , R.drawable.h10);
			put(210  , R.drawable.h11);
			put(211 , R.drawable.h12);
			put(212 , R.drawable.h13);
			put(213 , R.drawable.h1);		
			
			put(301 , R.drawable.s2);
			put(302 , R.drawable.s3);
			put(303 , R.drawable.s4);
			put(304 , R.drawable.s5);
			put(305 , R.drawable.s6);
			put(306 , R.drawable.s7);
			put(307 , R.drawable.s8);
			put(308  , R.drawable.s9);
			put(309  , R.drawable.s10);
			put(310  , R.drawable.s11);
			put(311 , R.drawable.s12);
			put(312 , R.drawable.s13);
			put(313 , R.drawable.s1);		
		}};
		
		final BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		// ボタンのパス
		FrameDataArray = new HashMap<String,HashMap<Integer,Bitmap>>();
		
		// Each button gets two frame tables, its face and its "_back" background, both with 0 for
		// on and 1 for off so setButtonState can switch them together.
		FrameDataArray.put("ok", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.okbtn_off, option));
			put(0,decodeFile(resources,R.drawable.okbtn_on, option));
		}});
		
		FrameDataArray.put("ok_back", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.okbtn_back_off, option));
			put(0,decodeFile(resources,R.drawable.okbtn_back_on, option));
		}});
		
		FrameDataArray.put("cancel", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.cancelbtn_off, option));
			put(0,decodeFile(resources,R.drawable.cancelbtn_on, option));
		}});
		
		FrameDataArray.put("cancel_back", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.cancelbtn_back_off, option));
			put(0,decodeFile(resources,R.drawable.cancelbtn_back_on, option));
		}});
		
		FrameDataArray.put("fold", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.foldbtn_off, option));
			put(0,decodeFile(resources,R.drawable.foldbtn_on, option));
		}});
		
		FrameDataArray.put("fold_back", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.foldbtn_back_off, option));
			put(0,decodeFile(resources,R.drawable.foldbtn_back_on, option));
		}});
		
		FrameDataArray.put("bet", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.betbtn_off, option));
			put(0,decodeFile(resources,R.drawable.betbtn_on, option));
		}});
		
		FrameDataArray.put("bet_back", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.betbtn_back_off, option));
			put(0,decodeFile(resources,R.drawable.betbtn_back_on, option));
		}});
		
		FrameDataArray.put("check", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.checkbtn_off, option));
			put(0,decodeFile(resources,R.drawable.checkbtn_on, option));
		}});
		
		FrameDataArray.put("check_back", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.checkbtn_back_off, option));
			put(0,decodeFile(resources,R.drawable.checkbtn_back_on, option));
		}});
		
		FrameDataArray.put("call", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.callbtn_off, option));
			put(0,decodeFile(resources,R.drawable.callbtn_on, option));
		}});
		
		FrameDataArray.put("call_back", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.callbtn_back_off, option));
			put(0,decodeFile(resources,R.drawable.callbtn_back_on, option));
		}});
		
		FrameDataArray.put("raise", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.raisebtn_off, option));
			put(0,decodeFile(resources,R.drawable.raisebtn_on, option));
		}});
		
		FrameDataArray.put("raise_back", new HashMap<Integer,Bitmap>(){{
			put(1,decodeFile(resources,R.drawable.raisebtn_back_off, option));
			put(0,decodeFile(resources,R.drawable.raisebtn_back_on, option));
		}});
		
		// Frames are looked up by key, so the order of these puts does not matter.
		FrameDataArray.put("act", new HashMap<Integer,Bitmap>(){{
			put(2,decodeFile(resources,R.drawable.actbet, option));
			put(3,decodeFile(resources,R.drawable.actcall, option));
			put(0,decodeFile(resources,R.drawable.actcheck, option));
			put(1,decodeFile(resources,R.drawable.actfold, option));
			put(4,decodeFile(resources,R.drawable.actraise, option));	
		}});
		
		// Keys 10 and 12 have no image; asking for them gives a null frame.
		FrameDataArray.put("message",  new HashMap<Integer,Bitmap>(){{
			put(0,decodeFile(resources,R.drawable.msg_no, option));
			put(1,decodeFile(resources,R.drawable.msg_one, option));
			put(2,decodeFile(resources,R.drawable.msg_two, option));
			put(3,decodeFile(resources,R.drawable.msg_three, option));
			put(4,decodeFile(resources,R.drawable.msg_straight, option));
			put(5,decodeFile(resources,R.drawable.msg_flush, option));
			put(6,decodeFile(resources,R.drawable.msg_fullhouse, option));
			put(7,decodeFile(resources,R.drawable.msg_four, option));
			put(8,decodeFile(resources,R.drawable.msg_straight_flush, option));
			put(9,decodeFile(resources,R.drawable.msg_royal, option));
			put(11,decodeFile(resources,R.drawable.msg_exchange, option));
			
			put(13,decodeFile(resources,R.drawable.msg_first, option));
			put(14,decodeFile(resources,R.drawable.msg_second, option));
			
			put(15,decodeFile(resources,R.drawable.msg_open, option));
			
			put(16,decodeFile(resources,R.drawable.msg_ante, option));
		}});
		
		// Keys continue from 17 so they do not clash with the message keys; the light Gui is
		// created with Defines.ACT_MESSAGE_LIGHT as its first frame.
		FrameDataArray.put("message_light",  new HashMap<Integer,Bitmap>(){{
			put(17,decodeFile(resources,R.drawable.message_light, option));
			put(18,decodeFile(resources,R.drawable.first_round_light, option));
			put(19,decodeFile(resources,R.drawable.second_round_light, option));
			put(20,decodeFile(resources,R.drawable.showdown_light, option));
			put(21,decodeFile(resources,R.drawable.result_light, option));
		}});
		
		FrameDataArray.put("result",  new HashMap<Integer,Bitmap>(){{
			put(0,decodeFile(resources,R.drawable.result_no, option));
			put(1,decodeFile(resources,R.drawable.result_one, option));
			put(2,decodeFile(resources,R.drawable.result_two, option));
			put(3,decodeFile(resources,R.drawable.result_three, option));
			put(4,decodeFile(resources,R.drawable.result_straight, option));
			put(5,decodeFile(resources,R.drawable.result_flush, option));
			put(6,decodeFile(resources,R.drawable.result_fullhouse, option));
			put(7,decodeFile(resources,R.drawable.result_four, option));
			put(8,decodeFile(resources,R.drawable.result_straight_flush, option));
			put(9,decodeFile(resources,R.drawable.result_royal, option));
		}});
		
		FrameDataArray.put("chip", new HashMap<Integer,Bitmap>(){{
			put(0,decodeFile(resources,R.drawable.chips100, option));
			put(1,decodeFile(resources,R.drawable.chips1000, option));
			put(2,decodeFile(resources,R.drawable.chips10000, option));
		}});
	
		// 数字の画像
		numBmpDict[0] = decodeFile(resources,R.drawable.bet0p, option);
		numBmpDict[1] = decodeFile(resources,R.drawable.bet1p, option);
		numBmpDict[2] = decodeFile(resources,R.drawable.bet2p, option);
		numBmpDict[3] = decodeFile(resources,R.drawable.bet3p, option);
		numBmpDict[4] = decodeFile(resources,R.drawable.bet4p, option);
		numBmpDict[5] = decodeFile(resources,R.drawable.bet5p, option);
		numBmpDict[6] = decodeFile(resources,R.drawable.bet6p, option);
		numBmpDict[7] = decodeFile(resources,R.drawable.bet7p, option);
		numBmpDict[8] = decodeFile(resources,R.drawable.bet8p, option);
		numBmpDict[9] = decodeFile(resources,R.drawable.bet9p, option);
		
		Texs = new HashMap<Integer,Bitmap>();
		GuiTexs = new HashMap<String,Bitmap>();
		CardTexs = new HashMap<Integer,Bitmap>();
		Guis = new ArrayList<Gui>();
		SelectRects = new SelectRect[5];
		Buttons = new Gui[Defines.BUTTON_MAX];
		ButtonBacks = new Gui[Defines.BUTTON_MAX];
		FieldStackSprs = new Gui[52];	
		ChipGuis = new HashMap<String,Gui>();
		
		// Every control object exists from construction on, so callers only toggle isActive.
		MovingCardGuis = new GuiControl[Defines.MAX_GUI_CONTROL];
		for(int i=0;i<Defines.MAX_GUI_CONTROL;i++){
			MovingCardGuis[i] = new GuiControl();
		}
	}

	public void Init(Resources resources){
		// Decodes every entry of CardFileArray, card back included, under the same key as the
		// drawable.
		Iterator<Map.Entry<Integer,Integer>> l = CardFileArray.entrySet().iterator();
		while(l.hasNext()) {	
			Map.Entry<Integer,Integer> e = l.next();
			Integer key = e.getKey();
			Integer value = e.getValue();
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			Texs.put(key, decodeFile(resources,value,option));
		}
		
		// From here on Texs and CardTexs are the same map object.
		CardTexs = Texs;
	}
	
	public void makeGameGraphics(final GameManager gameManager){		
	    // PLAYER
	    for(int i=0;i<5;i++){
	    	// Only slots with a nonzero mark get a sprite; a sprite made on an earlier call is
	    	// reused and made visible again, so its name keeps the card it was first made for.
	    	if(gameManager.Players[0].Card[i].mark != 0){
	    		if(gameManager.Players[0].CardSprs[i] == null){
	    			gameManager.Players[0].CardSprs[i] =
	    					new Gui("hand"+
	    							gameManager.Players[0].Card[i].toString(),
	    							new MySprite(
	    									Cards.get("hand"+String.valueOf(i)),
	    									0),
	    									true, gameManager);
	    		}else{
	    			gameManager.Players[0].CardSprs[i].spr.tex.setVisibility(View.VISIBLE);		
	    		}
	    		// The frame is set on every call, which is how a reused sprite shows the player's
	    		// current card.
	    		gameManager.Players[0].CardSprs[i].setCardGraphicFrame(gameManager.Players[0].Card[i].mark,gameManager);
	    		gameManager.Players[0].CardSprs[i].canTouch = true;
	    	}
	    }
	    	    
	    // ENEMIES
	    int rev = 0;
	    for(int i=1;i<5;i++){
	    	for(int j=0;j<5;j++){
		    	if(gameManager.Players[i].Card[j].mark != 0){
		    		if(gameManager.Players[i].CardSprs[j] == null){
		    			gameManager.Players[i].CardSprs[j] =
		    					new Gui("reversecard",
		    							new MySprite(
		    									Reverses[rev],
		    									5-j),
		    									true,gameManager); 
		    			// Frame 0 is the key CardFileArray gives to the card back, so new opponent
		    			// cards start face down.
		    			gameManager.Players[i].CardSprs[j].setCardGraphicFrame(0,gameManager);
		    			rev++;
		    		}else{
		    			gameManager.Players[i].CardSprs[j].spr.tex.setVisibility(View.VISIBLE);
		    		}
		    	}
	       }
	    }	    
	    
	    
	    // FIELD
	    for(int i=0;i<5;i++){
	    	// Field sprites are created hidden and only once; every one is named "fieldcard0".
	    	if( gameManager.scene.FieldCardSprs[i] == null){
	    		gameManager.scene.FieldCardSprs[i] =
	    				new Gui("fieldcard0",
	    						new MySprite(
	    								Cards.get("field"+String.valueOf(i)),
	    								0),
	    								true,gameManager);
	    		gameManager.scene.FieldCardSprs[i].spr.tex.setVisibility(View.INVISIBLE);
	    	}
	    }
	    
	    // アクションマーカー
	    for(int i=0;i<5;i++){
	    	// Each Gui gets its own copy of the frame table from getGraphicFrame and starts
	    	// hidden.
	    	if(gameManager.Players[i].actGui == null){
	    		Gui gui = new Gui(
	    				"act",
	    				new MySprite(GuiFileArray.get("act"+String.valueOf(i)),0),
	    				false, getGraphicFrame("act"),0,gameManager);
	    		gui.spr.tex.setVisibility(View.INVISIBLE);
	    		
	    		gameManager.Players[i].actGui = gui;
	    	}
	    }
	    
	    // リザルト
	    for(int i=0;i<5;i++){
	    	if(gameManager.Players[i].resultGui == null){
	    		Gui gui = new Gui(
	    				"result",
	    				new MySprite(GuiFileArray.get("result"+String.valueOf(i)),0),
	    				false, getGraphicFrame("result"),0,gameManager);
	    		gui.spr.tex.setVisibility(View.INVISIBLE);
	    		
	    		gameManager.Players[i].resultGui = gui;
	    	}
	    }
	    
	    // メッセージGUI
	    if(gameManager.scene.msgGui == null){
		    Gui gui = new Gui(
		    		"message",
		    		new MySprite(GuiFileArray.get("message"),100),
		    		false, getGraphicFrame("message"),0,gameManager);
		    gameManager.scene.msgGui = gui;
		    
    		gameManager.scene.msgGui.spr.tex.setVisibility(View.INVISIBLE);
	    }
	    
	    // ライト
	    if(gameManager.scene.lightGui == null){
	    	Gui gui = new Gui(
		    		"message_light",
		    		new MySprite(GuiFileArray.get("message_light"),100),
		    		false,
		    		getGraphicFrame("message_light"),Defines.ACT_MESSAGE_LIGHT,gameManager);
			
			gameManager.scene.lightGui = gui;
			
    		gameManager.scene.lightGui.spr.tex.setVisibility(View.INVISIBLE);
	    }
	    
	    // プレイヤーの現在ターンを表示するカーソル
	    if(gameManager.scene.turnShowGuis == null){
	    	gameManager.scene.turnShowGuis = new Gui[5];
		    for(int i=0;i<5;i++){
		    	Gui gui = new Gui(
		    			"turncursor"+String.valueOf(i),
		    			new MySprite(
		    					GuiFileArray.get("turncursor"+String.valueOf(i)),
		    					10),
		    			false, gameManager);
		    	gameManager.scene.turnShowGuis[i] = gui;
		    }
	    }
	    
	    // チップ
	    for(int i=0;i<5;i++){
	    	for(int j=0;j<6;j++){
		    	// Unlike the sprites above, chip Guis have no null check, so each call replaces
		    	// all 30 entries with new hidden Guis.
		    	String key = String.valueOf(i)+String.valueOf(j);
		    	ChipGuis.put(key, new Gui(
		    			"chip", 
		    			new MySprite(((GameActivity)gameManager.rootPage).chipDict.get(key),100),
		    			false,
		    			getGraphicFrame("chip"),
		    			0,
		    			gameManager));
		    	ChipGuis.get(key).spr.tex.setVisibility(View.INVISIBLE);
	    	}
	    }
	    
	    // ボタン
	    Gui button = new Gui("okbtn",
	    		new MySprite(GuiFileArray.get("ok"),100),
	    		true,getGraphicFrame("ok"),1,
	    		gameManager);
	    Gui buttonBack = new Gui("okbtn_back",
	    		new MySprite(GuiFileArray.get("ok_back"),100),
	    		true,getGraphicFrame("ok_back"),1,
	    		gameManager);
	    Buttons[Defines.OK_BUTTON] = button;
	    ButtonBacks[Defines.OK_BUTTON] = buttonBack;
	    Guis.add(Buttons[Defines.OK_BUTTON]);
	    
	    button = new Gui("cancelbtn",
	    		new MySprite(GuiFileArray.get("cancel"),100),
	    		true,getGraphicFrame("cancel"),1,
	    		gameManager);
	    buttonBack = new Gui("cancelbtn_back",
	    		new MySprite(GuiFileArray.get("cancel_back"),100),
	    		true,getGraphicFrame("cancel_back"),1,
	    		gameManager);
	    Buttons[Defines.CANCEL_BUTTON] = button;
	    ButtonBacks[Defines.CANCEL_BUTTON] = buttonBack;
	    Guis.add(Buttons[Defines.CANCEL_BUTTON]);
	    
	    button = new Gui("foldbtn",
	    		new MySprite(GuiFileArray.get("fold"),100),
	    		true,getGraphicFrame("fold"),1,
	    		gameManager);
	    buttonBack = new Gui("foldbtn_back",
	    		new MySprite(GuiFileArray.get("fold_back"),100),
	    		true,getGraphicFrame("fold_back"),1,
	    		gameManager);
	    Buttons[Defines.FOLD_BUTTON] = button;
	    ButtonBacks[Defines.FOLD_BUTTON] = buttonBack;
	    Guis.add(Buttons[Defines.FOLD_BUTTON]);
	    
	    button = new Gui("betbtn",
	    		new MySprite(GuiFileArray.get("bet"),100),
	    		true,getGraphicFrame("bet"),1,
	    		gameManager);
	    buttonBack = new Gui("betbtn_back",
	    		new MySprite(GuiFileArray.get("bet_back"),100),
	    		true,getGraphicFrame("bet_back"),1,
	    		gameManager);
	    Buttons[Defines.BET_BUTTON] = button;
	    ButtonBacks[Defines.BET_BUTTON] = buttonBack;
	    Guis.add(Buttons[Defines.BET_BUTTON]);
	    
	    button = new Gui("checkbtn",
	    		new MySprite(GuiFileArray.get("check"),100),
	    		true,getGraphicFrame("check"),1,
	    		gameManager);
	    buttonBack = new Gui("checkbtn_back",
	    		new MySprite(GuiFileArray.get("check_back"),100),
	    		true,getGraphicFrame("check_back"),1,
	    		gameManager);
	    Buttons[Defines.CHECK_BUTTON] = button;
	    ButtonBacks[Defines.CHECK_BUTTON] = buttonBack;
	    Guis.add(Buttons[Defines.CHECK_BUTTON]);
	    
	    button = new Gui("raisebtn",
	    		new MySprite(GuiFileArray.get("raise"),100),
	    		true,getGraphicFrame("raise"),1,
	    		gameManager);
	    buttonBack = new Gui("raisebtn_back",
	    		new MySprite(GuiFileArray.get("raise_back"),100),
	    		true,getGraphicFrame("raise_back"),1,
	    		gameManager);
	    Buttons[Defines.RAISE_BUTTON] = button;
	    ButtonBacks[Defines.RAISE_BUTTON] = buttonBack;
	    Guis.add(Buttons[Defines.RAISE_BUTTON]);
	    
	    button = new Gui("callbtn",
	    		new MySprite(GuiFileArray.get("call"),100),
	    		true,getGraphicFrame("call"),1,
	    		gameManager);
	    buttonBack = new Gui("callbtn_back",
	    		new MySprite(GuiFileArray.get("call_back"),100),
	    		true,getGraphicFrame("call_back"),1,
	    		gameManager);
	    Buttons[Defines.CALL_BUTTON] = button;
	    ButtonBacks[Defines.CALL_BUTTON] = buttonBack;
	    Guis.add(Buttons[Defines.CALL_BUTTON]);
	}
	
	public HashMap<Integer,Bitmap> getGraphicFrame(String key){
		// A shallow copy: each caller gets its own map, but the Bitmaps are shared with
		// FrameDataArray, so releaseBitmap also frees what these copies point to. An unknown key
		// makes the HashMap copy constructor throw on the null it is given.
		return new HashMap<Integer,Bitmap>(FrameDataArray.get(key));
		
	}
	
	/**
	 * Handles a touch on view v and always returns false.
	 */
	public boolean checkTouch(View v,GameManager gameManager){
		
		// Goes on only while the game waits for the player, and then only if it is player 0's turn
		// (Turn 0) or that player has no cards left.
		if((gameManager.Turn != 0 && gameManager.Players[0].cardnumber > 0) ||
				gameManager.isPlayerSelectWaiting == false){
			return false;
		}
		
		// SELECT RECT関連
		for(int i=0;i<5;i++){
			// Card selection applies only while the GAME_CHANGE flag is set and the player holds
			// cards with a first sprite in place.
			if(!gameManager.gameFlagIs(Defines.GAME_CHANGE))break;
			if(gameManager.Players[0].cardnumber <= 0 ||
					gameManager.Players[0].CardSprs[0] == null)
				break;
			if(gameManager.Players[0].Card[i].mark != 0){
				if(v == gameManager.Players[0].CardSprs[i].spr.tex){
					// Touching a card toggles it: the first touch shows its marker and stamps
					// lastdate, a second touch hides it again.
					if(!gameManager.decideSelect[i]){
						SelectRects[i].state = 0;
						
						SelectRects[i].spr.setVisibility(View.VISIBLE);
						
						gameManager.decideSelect[i]=true;
						
						gameManager.lastdate = System.currentTimeMillis();
					}else{
						SelectRects[i].state = 1;
						
						SelectRects[i].spr.setVisibility(View.INVISIBLE);
						
						gameManager.decideSelect[i] = false;
					}
					
					// The cancel button is enabled exactly when at least one card is still
					// selected after this toggle.
					if(checkCanPushCancel(gameManager)){
						setButtonState(Defines.CANCEL_BUTTON,true);
					}else{
						setButtonState(Defines.CANCEL_BUTTON,false);
					}
				}
			}
		}
		
		// GUI関連
		for(Gui g: Guis){
			if(g.spr.tex == v && g.canTouch){
				if(!g.canTouch)continue;
			    // The selection is read before cancelSelect clears decideSelect, so the card
			    // change sees what the player chose; the flow then goes on to the next player.
			    if( g.name == "okbtn" && !gameManager.isResultBtnPushed && !gameManager.isPlayerFold){
			    	touchCount = 0;
			    	int[] select = getSelectCard(gameManager);
			    	
			    	gameManager.isPlayerSelectWaiting = false;
			    					  
			    	gameManager.lastdate = System.currentTimeMillis();
			    	gameManager.Players[0].changeCard(select,gameManager);
			    	
			    	gameManager.scene.playerActCount += 1;
			    	
			    	gameManager.scene.TurnToNextPlayer(gameManager, Defines.INTERVAL_USUAL);
			    	
			    	cancelSelect(gameManager);
			    	break;
			    }
			    if( g.name == "checkbtn" && !gameManager.isResultBtnPushed && !gameManager.isPlayerFold){
			    	touchCount = 0;
			    	
			    	gameManager.Players[0].bettingAct(Defines.ACT_CHECK,gameManager);
			    	
			    	gameManager.isPlayerSelectWaiting = false;
			    	gameManager.scene.TurnToNextPlayer(gameManager, Defines.INTERVAL_USUAL);
			    	
			    	break;
			    }
			    // Matching this view ends the scan with no action.
			    if(g.name == "backtopbtn" && !gameManager.isResultBtnPushed){
			    	break;
			    }
			    if(g.name == "cancelbtn" && !gameManager.isResultBtnPushed && !gameManager.isPlayerFold){
			    	touchCount = 0;		    	
			    	cancelSelect(gameManager);
			    	break;
			    }
			    if(g.name == "callbtn" && !gameManager.isResultBtnPushed && !gameManager.isPlayerFold){
			    	gameManager.Players[0].bettingAct(Defines.ACT_CALL,gameManager);
			    	gameManager.isPlayerSelectWaiting = false;
			    	gameManager.scene.TurnToNextPlayer(gameManager, Defines.INTERVAL_USUAL);
			    	break;
			    }
			    if(g.name == "betbtn" && !gameManager.isResultBtnPushed && !gameManager.isPlayerFold){
			    	gameManager.Players[0].bettingAct(Defines.ACT_BET,gameManager);
			    	gameManager.isPlayerSelectWaiting = false;
			    	gameManager.scene.TurnToNextPlayer(gameManager, Defines.INTERVAL_USUAL);
			    	break;
			    }
			    if(g.name == "raisebtn" && !gameManager.isResultBtnPushed && !gameManager.isPlayerFold){
			    	gameManager.Players[0].bettingAct(Defines.ACT_RAISE,gameManager);
			    	gameManager.isPlayerSelectWaiting = false;
			    	gameManager.scene.TurnToNextPlayer(gameManager, Defines.INTERVAL_USUAL);
			    	break;
			    }
			    // Folding does not clear isPlayerSelectWaiting; it sets isPlayerFold after the
			    // turn moves on, and from then on only the result button still acts.
			    if(g.name == "foldbtn" && !gameManager.isResultBtnPushed && !gameManager.isPlayerFold){
			    	gameManager.Players[0].bettingAct(Defines.ACT_FOLD,gameManager);
			    	gameManager.scene.TurnToNextPlayer(gameManager, Defines.INTERVAL_USUAL);
			    	gameManager.isPlayerFold = true;
			    	break;
			    }
			    // The result button is the one branch that works after a fold, and it needs only a
			    // match and canTouch.
			    if(g.name == "resultbtn"){
			    	gameManager.isResultBtnPushed = true;
			    	break;
			    }
			}
		}
		
		return false;
	}
	
	public void startNewGame(GameManager gameManager){
		// Graphics must exist first, because the button and message calls below use Buttons,
		// msgGui and lightGui.
		makeGameGraphics(gameManager);
		gameManager.setGameFlag(Defines.GAME_SHOW_ANTE);
		
		gameManager.setGameFlag(Defines.GAME_START);
		
		// A new game starts with bet and fold enabled and check disabled.
		setButtonState(Defines.BET_BUTTON,true);
		setButtonState(Defines.CHECK_BUTTON,false);
		
		setButtonState(Defines.FOLD_BUTTON,true);
		
		showMessageGui(Defines.ACT_SHOW_ANTE, Defines.ACT_MESSAGE_LIGHT, gameManager);
	}
	
	/**
	 * True when any of the five hand slots is selected.
	 */
	public boolean checkCanPushCancel(GameManager gameManager){
		int count = 0;
		for(int i=0;i<5;i++){
			if(gameManager.decideSelect[i])count++;
		}
		return (count>0);
	}
	
	public void changeButtonState(String key, boolean state){
		// Only the first Gui in Guis with this name is changed; frame 0 with touch on means
		// enabled, frame 1 with touch off means disabled.
		for(Gui g:Guis){
			if(g.name.equals(key)){
				if(state){
					g.setGraphicFrame(0);
					g.canTouch = true;
				}else{
					g.setGraphicFrame(1);
					g.canTouch = false;
				}
				break;
			}
		}
		
		// The background is found by appending "_back", so "okbtn" updates "okbtn_back"; backs are
		// never touchable, so only their frame changes.
		for(Gui g:ButtonBacks){
			// Slots 5 and 8 are empty.
			if(g != null && g.name.equals(key+"_back")){
				if(state){
					g.setGraphicFrame(0);
				}else{
					g.setGraphicFrame(1);		
				}
				break;
			}
		}
	}
	
	/**
	 * Both Buttons[id] and ButtonBacks[id] must be filled; the button also stops taking touches.
	 */
	public void hideButton(int id){
		Buttons[id].spr.tex.setVisibility(View.INVISIBLE);
		Buttons[id].canTouch = false;
		ButtonBacks[id].spr.tex.setVisibility(View.INVISIBLE);
	}
	
	public void showButton(int id){
		Buttons[id].spr.tex.setVisibility(View.VISIBLE);
		Buttons[id].canTouch = true;
		ButtonBacks[id].spr.tex.setVisibility(View.VISIBLE);
	}
	
	public void setButtonsState(boolean cancel,boolean ok){
		// Works by name, so the Guis must already be registered in Guis by makeGameGraphics.
		changeButtonState("cancelbtn",cancel);
		changeButtonState("okbtn",ok);
	}
	
	public int[] getSelectCard(GameManager gameManager){
		int[] shift = new int[5];
		int k=0;
		
		
		// Builds one entry per slot, holding the slot index if selected and -1 if not; with slots
		// 1 and 3 selected the result is [-1, 1, -1, 3, -1].
		for(int i=0;i<5;i++){
			if(gameManager.decideSelect[i]){
				shift[k]=i;
			}else{
				shift[k]=-1;
			}
			k++;
		}
		
	    int markbuffer = 0;
	    for(int i=0;i<5;i++){
	      if(shift[i]==0){break;}
	      if(i==0){	    	  
	    	  markbuffer = shift[i];
	      }else{	    	  	  
	    	  Defines.equal(markbuffer,shift[i]);
	      }
	    }    
	    // The array returned is the one built by the first loop.
	    return shift;
	}
	
	public void checkGuiTimer(GameManager gameManager){
		// Long.MIN_VALUE means no message is showing; once the current time passes msgTimer the
		// message is hidden, and hideMessageGui resets the timer so this fires once.
		if(gameManager.msgTimer != Long.MIN_VALUE){
			long diffTimer = gameManager.msgTimer - System.currentTimeMillis();
			if(diffTimer <= 0){
				hideMessageGui(gameManager);
			}
		}
	}
	
	public void showMessageGui(int msgId, int lightId, GameManager gameManager){
		AlphaAnimation msgAnimation = new AlphaAnimation(0,1);
		AlphaAnimation lightAnimation = new AlphaAnimation(0,1);
		
		msgAnimation.setDuration(500);
		lightAnimation.setDuration(500);
		
		// The views are made visible before their 500 ms fade-in starts, since an animation on a
		// hidden view would not be seen.
		gameManager.scene.msgGui.spr.tex.setVisibility(View.VISIBLE);
		gameManager.scene.msgGui.setGraphicFrame(msgId);
		
		gameManager.scene.lightGui.spr.tex.setVisibility(View.VISIBLE);
		gameManager.scene.lightGui.setGraphicFrame(lightId);
		
		gameManager.scene.msgGui.spr.tex.startAnimation(msgAnimation);
		gameManager.scene.lightGui.spr.tex.startAnimation(lightAnimation);
		
		// Sets the deadline checkGuiTimer compares against, msgInterval milliseconds from now.
		gameManager.msgTimer = System.currentTimeMillis() + gameManager.msgInterval;
	}
	
	public void hideMessageGui(final GameManager gameManager){
		AlphaAnimation msgAnimation = new AlphaAnimation(1,0);
		AlphaAnimation lightAnimation = new AlphaAnimation(1,0);
		msgAnimation.setDuration(500);
		lightAnimation.setDuration(500);
			
		gameManager.scene.msgGui.spr.tex.startAnimation(msgAnimation);
		// Only the light animation has a listener; both fades last 500 ms, so its end hides both
		// views together.
		lightAnimation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				gameManager.scene.msgGui.spr.tex.setVisibility(View.INVISIBLE);
				gameManager.scene.lightGui.spr.tex.setVisibility(View.INVISIBLE);
				
				Log.d("poker","hideMessage(). Id is " + String.valueOf(gameManager.scene.msgGui.curFrame));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
	       });
		
		gameManager.scene.lightGui.spr.tex.startAnimation(lightAnimation);
		// Cleared right away rather than at the end of the fade, so checkGuiTimer does not start
		// another hide during it.
		gameManager.msgTimer = Long.MIN_VALUE;
	}
	
	/**
	 * All five hand sprites must exist, since each one is dereferenced.
	 */
	public void clearHandCard(GameManager gameManager){
		for(int i=0;i<5;i++){
			gameManager.Players[0].CardSprs[i].spr.tex.setVisibility(View.INVISIBLE);
		}
	}
	
	public void sortCardGraphic(GameManager gameManager){
		// HAND
		for(int i=0;i<5;i++){
			// cardnumber does not change inside the loop, so either all five slots are updated or
			// none.
			if(gameManager.Players[0].cardnumber > 0){
				if(gameManager.Players[0].Card[i].mark != 0){
					// Slots with a card get their current face frame; empty slots are hidden but
					// keep their sprite.
					gameManager.Players[0].CardSprs[i].setCardGraphicFrame(gameManager.Players[0].Card[i].mark,gameManager);
				}else{
					gameManager.Players[0].CardSprs[i].spr.tex.setVisibility(View.INVISIBLE);
				}
			}else{
				break;
        	}
		}
		
		// COMPUTER
		for(int i=0;i<5;i++){
			for(int j=0;j<5;j++){
				if(gameManager.Players[i].cardnumber > 0){
					// Player 0 uses the scene's PlayerReverseCards while the others use their own
					// CardSprs; slots with no sprite are skipped, and a sprite shows exactly when
					// its slot holds a card.
					if(i == 0? gameManager.scene.PlayerReverseCards[j] != null: gameManager.Players[i].CardSprs[j] != null){
						if(gameManager.Players[i].Card[j].mark != 0){
							if(i == 0){
								gameManager.scene.PlayerReverseCards[j].spr.tex.setVisibility(View.VISIBLE);
							}else{
								gameManager.Players[i].CardSprs[j].spr.tex.setVisibility(View.VISIBLE);
							}
						}else{
							if(i == 0){
								gameManager.scene.PlayerReverseCards[j].spr.tex.setVisibility(View.INVISIBLE);
							}else{
								gameManager.Players[i].CardSprs[j].spr.tex.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reports whether any control is active, scanning every slot with no early exit.
	 */
	public boolean moveGuiControl(GameManager gameManager){
		boolean b = false;
		for(int i=0;i<Defines.MAX_GUI_CONTROL;i++){
			if(MovingCardGuis[i].isActive)b = true;
		}
		
		return b;
	}
	
	/**
	 * Same frame convention as changeButtonState, but by index, so it finds the button directly
	 * and always updates its background too.
	 */
	public void setButtonState(int id, boolean state){
		if(state){
			Buttons[id].setGraphicFrame(0);
			Buttons[id].canTouch = true;
			ButtonBacks[id].setGraphicFrame(0);
		}else{
			Buttons[id].setGraphicFrame(1);
			Buttons[id].canTouch = false;
			ButtonBacks[id].setGraphicFrame(1);			
		}
	}
	
	/**
	 * Clears all five selections and their markers, then disables cancel, because nothing is left
	 * to cancel.
	 */
	public void cancelSelect(GameManager gameManager){
		for(int i=0;i<5;i++){
			SelectRects[i].state = 1;
					
			SelectRects[i].spr.setVisibility(View.INVISIBLE);
	
			gameManager.decideSelect[i]=false;
		}
		setButtonState(Defines.CANCEL_BUTTON,false);
	}
	
	/**
	 * Returns the same Gui so a caller can register and use it in one expression.
	 */
	public Gui registerGui(Gui gui){
		Drawings.add(gui);
			
		return gui;
	}
	
	/**
	 * Sets the marker's width to the horizontal gap between card num and the next card, for
	 * example margins of 120 and 180 give 60.
	 */
	public void changeSelectRectSize(SelectRect gui,int num,GameManager gameManager){
		int cardnum = gameManager.Players[0].cardnumber;
		if(num == 0 && cardnum <= 1)return;
		// The last card, or any index past it, has no next card to measure to, so its width stays
		// as it is.
		if(num >= cardnum -1)return;
		int space = 
				((RelativeLayout.LayoutParams)gameManager.Players[0].CardSprs[num+1].spr.tex.getLayoutParams()).leftMargin
				- ((RelativeLayout.LayoutParams)gameManager.Players[0].CardSprs[num].spr.tex.getLayoutParams()).leftMargin
				;
		
		// A negative gap leaves the width unchanged.
		if(space < 0)return;
		
		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams)gui.spr.getLayoutParams();
		lparams.width = space;
		gui.spr.setLayoutParams(lparams);
	}
	
	public void loadGameRule(GameManager gameManager){
	}
	
	/**
	 * Recycles every decoded image; the maps are not cleared, so they keep holding the recycled
	 * Bitmaps, which must not be drawn after this.
	 */
	public void releaseBitmap(){
        // メモリ解放（重要）
    	// 全テクスチャを捨てる
        for(Map.Entry<Integer, Bitmap> e: Texs.entrySet()){
        	Bitmap bmp = e.getValue();
        	bmp.recycle();
        }
        
        for(Map.Entry<String, Bitmap> e: GuiTexs.entrySet()){
        	Bitmap bmp = e.getValue();
        	bmp.recycle();
        }
        
        for(Map.Entry<String, HashMap<Integer,Bitmap>> e: FrameDataArray.entrySet()){
        	HashMap<Integer,Bitmap> table = e.getValue();
        	for(Map.Entry<Integer, Bitmap> e1: table.entrySet()){
        		Bitmap bmp = e1.getValue();
        		bmp.recycle();
        	}
        }
        
        for(Map.Entry<Integer, Bitmap> e: CardTexs.entrySet()){
        	Bitmap bmp = e.getValue();
        	bmp.recycle();
        }
	}
}
