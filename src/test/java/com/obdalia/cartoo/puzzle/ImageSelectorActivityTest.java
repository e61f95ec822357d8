/*
 * Checks that ImageSelectorActivity lists all 47 thumbnails at IMAGE_DIM size in its grid, and
 * that tapping one starts ImagePuzzle with the mode it was given and an image number one above the
 * tapped position.
 */
package com.obdalia.cartoo.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;

import com.mkhaled.baby.puzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {
	@Test
	public void showsAllThumbnailsAndStartsThePuzzleForTheTappedOne() {
		Intent intent = new Intent().putExtra("mode", "Hard");
		ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class, intent)
				.setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridViewImages);

		assertEquals(47, grid.getAdapter().getCount());
		// Robolectric's screen is 320 px wide, so one IMAGE_DIM column.
		assertEquals(1, grid.getNumColumns());
		// The thumbnail is read from the cell's background, where ImageAdapter puts it, and its
		// bitmap is already scaled to IMAGE_DIM.
		BitmapDrawable thumb = (BitmapDrawable) grid.getAdapter().getView(46, null, grid).getBackground();
		assertEquals(ImageSelectorActivity.IMAGE_DIM, thumb.getBitmap().getWidth());

		// Clicks position 11, which has no view attached, and passes 11 as its id.
		grid.performItemClick(null, 11, 11);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePuzzle.class.getName(), started.getComponent().getClassName());
		assertEquals("Hard", started.getStringExtra("mode"));
		// 12 is position 11 plus one, because image numbers count from 1.
		assertEquals(12, started.getIntExtra("imageNum", 0));
	}
}
