package com.bralerex.poker;

import android.widget.ImageView;

/**
 * The view a Gui draws into. layer orders the sprites: 0 for cards, 100 for buttons and messages.
 */
public class MySprite {
	public ImageView tex;
	public int layer;

	public MySprite(ImageView view, int layerId)
	{
		tex = view;
		layer = layerId;
	}
}
