/*
 * Adapter for the image grid that turns each BitmapHolder into a square ImageView, with the
 * thumbnail as background and a check mark as foreground when the app's default shared preferences
 * hold true under the key built from the holder's image number and mode. Views are recycled
 * through convertView, and the preferences are read again on every getView call, so a puzzle
 * solved since the last bind shows its mark once the grid is redrawn.
 */
package com.obdalia.cartoo.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mkhaled.baby.puzzle.R;

import java.util.ArrayList;

/**
 * Shows each thumbnail in an IMAGE_DIM square cell. A puzzle that ImagePuzzle recorded as done for
 * this mode gets the check mark drawn over its thumbnail.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<BitmapHolder> mHolders;

	public ImageAdapter(Context context, ArrayList<BitmapHolder> holders) {
		mContext = context;
		mHolders = holders;
	}

	@Override
	public int getCount() {
		return mHolders.size();
	}

	@Override
	public Object getItem(int position) {
		return mHolders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the list is not reordered here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps the size and scale type from its first creation, so only new views
		// set them.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new GridView.LayoutParams(
					ImageSelectorActivity.IMAGE_DIM, ImageSelectorActivity.IMAGE_DIM));
			// CENTER draws the check mark at its own size in the middle of the cell instead of
			// stretching it.
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		}
		BitmapHolder holder = mHolders.get(position);
		// The thumbnail goes in the background so that the foreground image slot stays free for
		// the check mark.
		imageView.setBackground(new BitmapDrawable(mContext.getResources(), holder.bitmap));

		// The same preferences and key that ImagePuzzle.recordDone writes.
		SharedPreferences preferences = mContext.getApplicationContext()
				.getSharedPreferences((String) null, Activity.MODE_PRIVATE);
		// For example, image 7 in mode Easy gives the key "Img7modeEasy", which is what
		// ImagePuzzleTest reads back after solving.
		String key = "Img" + holder.number + "mode" + holder.mode.toString();
		// The else branch clears the drawable, since a recycled view may still carry the mark of
		// the puzzle it showed before.
		if (preferences.getBoolean(key, false))
			imageView.setImageResource(R.drawable.symbol_check);
		else
			imageView.setImageDrawable(null);
		return imageView;
	}
}
