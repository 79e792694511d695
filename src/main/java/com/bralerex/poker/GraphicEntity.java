/*
 * Wraps a MySprite whose tex view can be re-imaged and moved. An entity built without textures has
 * no frame and curFrame -1. setGraphicFrame draws from its own frame map, setCardGraphicFrame
 * draws from the GUI manager's card textures, and move sets the RelativeLayout margins.
 */
package com.bralerex.poker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class GraphicEntity {

	public MySprite spr;
	public GraphicFrame frame;
	public int		curFrame;
	public String name;
	
	public GraphicEntity(String nm, MySprite sp)
	{
		name = nm;
		spr = sp;
		frame = null;
		curFrame = -1;
	}
	public GraphicEntity(String nm, MySprite sp, HashMap<Integer, Bitmap> guiTexs, int id)
	{
		name = nm;
		spr = sp;
		frame = new GraphicFrame(guiTexs);
		curFrame = id;
	}
	/**
	 * Needs the texture constructor, because frame is null otherwise.
	 */
	public void setGraphicFrame(int frameId)
	{
		spr.tex.setImageBitmap(frame.frames.get(frameId));
		curFrame = frameId;
		spr.tex.setVisibility(View.VISIBLE);
	}
	public void setCardGraphicFrame(int frameId, GameManager gManager)
	{
		spr.tex.setImageBitmap(gManager.guiManager.CardTexs.get(frameId));
		curFrame = frameId;
		spr.tex.setVisibility(View.VISIBLE);	
	}
	public void move(int x, int y)
	{
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)spr.tex.getLayoutParams();
		rlp.leftMargin = x;
		rlp.topMargin = y;
		spr.tex.setLayoutParams(rlp);
	}
}
