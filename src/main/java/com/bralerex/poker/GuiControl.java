package com.bralerex.poker;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * One card in flight. isActive stays true from the start of a flight until the card lands, and
 * GuiManager.moveGuiControl reports it so that no seat acts meanwhile.
 */
public class GuiControl {
	public boolean isActive;

	public GuiControl()
	{
		isActive = false;
	}

	/**
	 * The card flies from (x1, y1) out to (x2, y2) and back to (x3, y3), each an offset from its
	 * place, and then shows frame.
	 */
	public void setDestControl(final Gui card, final int frame, int x1, int y1, int x2, int y2,
			int x3, int y3, final GameManager gameManager)
	{
		final TranslateAnimation back = new TranslateAnimation(x2, x3, y2, y3);
		back.setDuration(250);
		back.setAnimationListener(new Listener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				card.setCardGraphicFrame(frame, gameManager);
				isActive = false;
			}
		});
		TranslateAnimation out = new TranslateAnimation(x1, x2, y1, y2);
		out.setDuration(250);
		out.setAnimationListener(new Listener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				card.spr.tex.startAnimation(back);
			}
		});
		isActive = true;
		card.spr.tex.startAnimation(out);
	}

	/**
	 * The card flies from (x1, y1) to (x2, y2), offsets from its place, onto target, which then
	 * shows frame.
	 */
	public void setTargetControl(Gui card, final Gui target, final int frame, int x1, int y1,
			int x2, int y2, final GameManager gameManager)
	{
		TranslateAnimation move = new TranslateAnimation(x1, x2, y1, y2);
		move.setDuration(500);
		move.setAnimationListener(new Listener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				target.setCardGraphicFrame(frame, gameManager);
				isActive = false;
			}
		});
		isActive = true;
		card.spr.tex.startAnimation(move);
	}

	private abstract static class Listener implements Animation.AnimationListener {
		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
}
