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
	public void setDestControl(final Gui card, final int frame, int x1, int y1, final int x2, final int y2,
			final int x3, final int y3, final GameManager gameManager)
	{
		isActive = true;
		fly(card, x1, y1, x2, y2, 250, () -> fly(card, x2, y2, x3, y3, 250, () -> {
			card.setCardGraphicFrame(frame, gameManager);
			isActive = false;
		}));
	}

	/**
	 * The card flies from (x1, y1) to (x2, y2), offsets from its place, onto target, which then
	 * shows frame.
	 */
	public void setTargetControl(Gui card, final Gui target, final int frame, int x1, int y1,
			int x2, int y2, final GameManager gameManager)
	{
		isActive = true;
		fly(card, x1, y1, x2, y2, 500, () -> {
			target.setCardGraphicFrame(frame, gameManager);
			isActive = false;
		});
	}

	private void fly(Gui card, int x1, int y1, int x2, int y2, long duration, final Runnable landed)
	{
		TranslateAnimation move = new TranslateAnimation(x1, x2, y1, y2);
		move.setDuration(duration);
		move.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				landed.run();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		card.spr.tex.startAnimation(move);
	}
}
