/*
 * Adds touch handling to GraphicEntity. When an entity is built as touchable, a listener on the
 * sprite's view sends each ACTION_DOWN to the GUI manager's checkTouch. isTouched is a separate
 * hit test against the view's margins and size, and it returns false for entities that cannot be
 * touched.
 */
package com.bralerex.poker;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class Gui extends GraphicEntity{

	public boolean canTouch;
	public Gui(String nm, MySprite sp, boolean touchable, final GameManager gManager) {
		super(nm, sp);
		canTouch = touchable;
		if(touchable)spr.tex.setOnTouchListener(new View.OnTouchListener()
			{
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN )gManager.guiManager.checkTouch(view, gManager);	
				// Returning true consumes every event, including moves and ups, so views
				// underneath never receive them.
				return true;
			}
			});
	}
	public Gui(String nm, MySprite sp, boolean touchable, HashMap<Integer, Bitmap> guiTexs, int id, final GameManager gManager) {
		super(nm, sp, guiTexs, id);
		canTouch = touchable;
		if(touchable)spr.tex.setOnTouchListener(new View.OnTouchListener()
			{
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN )gManager.guiManager.checkTouch(view, gManager);	
				return true;
			}
			});
	}
	// true when the point lies strictly inside the view's margin-based bounds
	public boolean isTouched(Point point)
	{
		// The edges count as outside: with leftMargin 10 and width 50, both x 10 and x 60 miss.
		if(!canTouch)return false;
		return point.x < ((RelativeLayout.LayoutParams) spr.tex.getLayoutParams()).leftMargin + spr.tex.getWidth() && 
					point.x > ((RelativeLayout.LayoutParams) spr.tex.getLayoutParams()).leftMargin &&
					point.y < ((RelativeLayout.LayoutParams) spr.tex.getLayoutParams()).topMargin + spr.tex.getHeight() &&
					point.y > ((RelativeLayout.LayoutParams) spr.tex.getLayoutParams()).topMargin;
	}
}
