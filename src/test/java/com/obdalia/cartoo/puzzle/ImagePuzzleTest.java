/*
 * Robolectric tests that play ImagePuzzle with simulated touch drags and read its fields directly.
 * play starts the activity with "mode" and "imageNum" extras and runs the main looper, drag sends
 * a down, move and up sequence with the looper idled between steps, and assertSwaps checks both
 * layout position and the positions array. The last test then follows a solved puzzle through the
 * shared preferences to the check mark in ImageSelectorActivity's grid.
 */
package com.obdalia.cartoo.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mkhaled.baby.puzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePuzzleTest {
	/** Starts the puzzle as ImageSelectorActivity does, and gives its window focus. */
	private ImagePuzzle play(String mode, int imageNum) {
		Intent intent = new Intent().putExtra("mode", mode).putExtra("imageNum", imageNum);
		// After setup, the window focus change is delivered and the looper is idled, so that any
		// work the activity posts has run before the test reads the board.
		ImagePuzzle activity = Robolectric.buildActivity(ImagePuzzle.class, intent).setup()
				.windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private View piece(ImagePuzzle activity, int num) {
		// Pieces are found by a tag that is their number as a string, e.g. "4" for piece 4.
		return activity.mFLayoutMain.findViewWithTag(num + "");
	}

	/** Touches the piece, drags its centre to (x, y) in the board's coordinates and lets go. */
	private void drag(ImagePuzzle activity, View piece, int x, int y) {
		int[] at = new int[2];
		piece.getLocationInWindow(at);
		// The touch starts at the piece's centre in window coordinates, which puts it inside that
		// piece.
		drag(activity, at[0] + piece.getWidth() / 2, at[1] + piece.getHeight() / 2, x, y);
	}

	/** Touches the screen at (fromX, fromY), drags to (x, y) and lets go. */
	private void drag(ImagePuzzle activity, int fromX, int fromY, int x, int y) {
		long time = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
				fromX, fromY, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
		// Idling after the move lets posted work from the move finish before the up event decides
		// where the piece lands.
		shadowOf(Looper.getMainLooper()).idle();
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drops piece a on piece b and checks that they traded places on screen and in positions. */
	private void assertSwaps(ImagePuzzle activity, int a, int b) {
		View viewA = piece(activity, a);
		View viewB = piece(activity, b);
		int leftA = viewA.getLeft(), topA = viewA.getTop();
		int leftB = viewB.getLeft(), topB = viewB.getTop();
		// positions[a] is the slot that piece a occupies, so a swap must trade these two values as
		// well as the views' coordinates.
		int positionA = activity.positions[a], positionB = activity.positions[b];

		drag(activity, viewA, leftB + viewB.getWidth() / 2, topB + viewB.getHeight() / 2);

		assertEquals(leftB, viewA.getLeft());
		assertEquals(topB, viewA.getTop());
		assertEquals(leftA, viewB.getLeft());
		assertEquals(topA, viewB.getTop());
		assertEquals(positionB, activity.positions[a]);
		assertEquals(positionA, activity.positions[b]);
	}

	@Test
	public void cutsTheImageIntoShuffledPiecesThatSwapWhenDragged() {
		ImagePuzzle activity = play("Medium", 5);

		// Medium cuts the image 4 by 4, giving 16 piece views and pieces a quarter of the image
		// wide.
		assertEquals(16, activity.mFLayoutMain.getChildCount());
		assertEquals(activity.mImage.getWidth() / 4,
				((ImageView) piece(activity, 15)).getDrawable().getIntrinsicWidth());
		// Sorting the positions and finding 0 to 15 shows that each slot is taken by exactly one
		// piece.
		int[] sorted = activity.positions.clone();
		Arrays.sort(sorted);
		for (int i = 0; i < 16; i++)
			assertEquals(i, sorted[i]);

		assertSwaps(activity, 0, 1);
	}

	@Test
	public void hardBoardSwapsPiecesFourAndTen() {
		// Runs the same swap check on a Hard board with two pieces that are not neighbours.
		assertSwaps(play("Hard", 3), 4, 10);
	}

	@Test
	public void pieceDroppedOnNoPieceReturnsToItsPlace() {
		ImagePuzzle activity = play("Easy", 2);
		View view = piece(activity, 4);
		int left = view.getLeft(), top = view.getTop();
		int[] positions = activity.positions.clone();

		// The board's left margin holds no piece.
		drag(activity, view, 2, top + view.getHeight() / 2);

		// The piece goes back to its old coordinates and no slot changes.
		assertEquals(left, view.getLeft());
		assertEquals(top, view.getTop());
		assertArrayEquals(positions, activity.positions);

		// A later drag that starts on empty space moves no piece, even when it ends on one.
		View other = piece(activity, 0);
		drag(activity, 2, top + view.getHeight() / 2, other.getLeft() + other.getWidth() / 2,
				other.getTop() + other.getHeight() / 2);
		assertEquals(left, view.getLeft());
		assertEquals(top, view.getTop());
		assertArrayEquals(positions, activity.positions);
	}

	@Test
	public void solvedPuzzleIsRecordedAndMarkedInTheSelector() {
		ActivityController<ImageSelectorActivity> selector = Robolectric.buildActivity(
				ImageSelectorActivity.class, new Intent().putExtra("mode", "Easy")).setup();
		// The selector is created before the puzzle so that it exists when the puzzle is solved
		// and can be resumed afterwards.
		ImagePuzzle activity = play("Easy", 7);
		// InterstitialAd.loadAd writes one line under the "Ads" tag, so this count is the baseline
		// for the check that solving makes one more request.
		int requests = ShadowLog.getLogsForTag("Ads").size();

		// Puts piece k in place by dropping it on the piece that stands where k belongs.
		for (int k = 0; k < 9; k++)
			for (int j = 0; j < 9; j++)
				if (j != k && activity.positions[j] == k) {
					// Piece k is dropped on piece j, which holds slot k, so after the swap
					// positions[k] equals k. Later steps never pick piece k again, because its
					// slot is no longer held by any other piece.
					View target = piece(activity, j);
					drag(activity, piece(activity, k), target.getLeft() + target.getWidth() / 2,
							target.getTop() + target.getHeight() / 2);
				}

		assertEquals(activity.getString(R.string.congratulations), ShadowToast.getTextOfLatestToast());
		// The solved mark is taken to be the last child added to the background layout.
		View mark = activity.mFLayoutBackground.getChildAt(activity.mFLayoutBackground.getChildCount() - 1);
		assertNotNull(((ImageView) mark).getDrawable());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences((String) null,
				Activity.MODE_PRIVATE).getBoolean("Img7modeEasy", false));
		// Exactly one more "Ads" log line means that solving led to one ad load.
		assertEquals(requests + 1, ShadowLog.getLogsForTag("Ads").size());

		// A finished board ignores drags.
		View first = piece(activity, 0);
		int left = first.getLeft();
		// Dropping piece 0 near piece 8's corner would move it on a live board, but here its left
		// edge stays the same.
		drag(activity, first, piece(activity, 8).getLeft() + 10, piece(activity, 8).getTop() + 10);
		assertEquals(left, first.getLeft());

		// The selector is paused and resumed, as when returning from the puzzle, before its grid
		// is read.
		GridView grid = (GridView) selector.pause().resume().get().findViewById(R.id.gridViewImages);
		// Grid position 6 holds image 7, because the grid lists images from 1 upwards, so it shows
		// the mark while position 5 does not.
		assertNotNull(((ImageView) grid.getAdapter().getView(6, null, grid)).getDrawable());
		assertNull(((ImageView) grid.getAdapter().getView(5, null, grid)).getDrawable());
		GridView hardGrid = (GridView) Robolectric.buildActivity(ImageSelectorActivity.class,
				new Intent().putExtra("mode", "Hard")).setup().get().findViewById(R.id.gridViewImages);
		// The same image on the Hard grid has no mark, because the key includes the mode.
		assertNull(((ImageView) hardGrid.getAdapter().getView(6, null, hardGrid)).getDrawable());
	}
}
