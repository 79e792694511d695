/*
 * Holds a map from frame id to bitmap, which is the passed map itself.
 */
package com.bralerex.poker;

import android.graphics.Bitmap;

import java.util.HashMap;

public class GraphicFrame {
	public HashMap<Integer, Bitmap> frames;
	
	public GraphicFrame(HashMap<Integer, Bitmap> guiTexs)
	{
		frames = guiTexs;
	}
}
