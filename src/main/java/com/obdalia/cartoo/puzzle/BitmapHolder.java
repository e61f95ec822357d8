package com.obdalia.cartoo.puzzle;

import android.graphics.Bitmap;

/**
 * One cell of the image grid: the thumbnail, and the image number and mode under which
 * ImagePuzzle records it as done.
 */
public class BitmapHolder {
	Bitmap bitmap;
	ModesActivity.Mode mode;
	int number;
}
