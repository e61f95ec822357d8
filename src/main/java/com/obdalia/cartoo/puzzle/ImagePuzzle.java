/*
 * Runs one round of a picture puzzle. onCreate reads the mode and image number from the intent
 * extras, loads the picture from assets and sets the grid size N to 3, 4 or 5. On the first window
 * focus, the picture is scaled, cut into N×N ImageViews placed by margins in the main frame, and
 * then shuffled by swapping their layout params. Touching a piece makes it mActiveView, and the
 * activity's onTouchEvent drags it; on release it swaps with the piece under its center or snaps
 * back. positions, indexed by each piece's tag, tracks the swaps, and when every entry equals its
 * index the puzzle is solved, recorded in shared preferences and marked with a toast and a check
 * image.
 */
package com.obdalia.cartoo.puzzle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mkhaled.baby.puzzle.R;

import java.util.ArrayList;

public class ImagePuzzle extends Activity {
	InterstitialAd mInterstitialAd;
	ImageView mPieceView;
	FrameLayout mFLayoutBackground;
	FrameLayout mFLayoutMain;
	Bitmap mImage;
	int mViewsCount = 3;
	/**
	 * Piece being dragged. It is set by onTouchListener and cleared after each drop; while it is
	 * null, activity touches go to the superclass.
	 */
	View mActiveView = null;
	/**
	 * Bounds of the active piece at ACTION_DOWN, used either to snap it back or to place the
	 * swapped piece there.
	 */
	Rect mActiveViewRect;
	ModesActivity.Mode mMode;
	/**
	 * Set once the puzzle is solved; after that, onTouchEvent no longer moves pieces.
	 */
	private boolean isFinished = false;
	private boolean mGameStarted = true;
	private int mImageNum;
	static int mGameCounter = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle);

		mFLayoutBackground = (FrameLayout) findViewById(R.id.framelayout_background);
		mInterstitialAd = new InterstitialAd(this);

		String bannerId = "YOUR_BANNER_AD_UNIT_ID";
		LinearLayout layout = new LinearLayout(this);
		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(bannerId);
		AdRequest request = new AdRequest.Builder().build();
		mAdView.loadAd(request);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		layout.addView(mAdView, params);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// The listener shows the interstitial as soon as any load finishes, so each
		// requestNewInterstitial call can lead to it being shown.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mInterstitialAd.show();
			}
		});
		requestNewInterstitial();

		startPlaying();

		Bundle extras = getIntent().getExtras();
		// The mode arrives as the enum name string written by the selector screen, and valueOf
		// turns it back; an unknown name would throw.
		mMode = ModesActivity.Mode.valueOf(extras.get("mode").toString());
		mImageNum = extras.getInt("imageNum");
		mImage = ImageSelectorActivity.getImageFromAssets(ImagePuzzle.this, mImageNum,
				"images");

		if (mMode == ModesActivity.Mode.Easy)
			mViewsCount = 3;
		else if (mMode == ModesActivity.Mode.Medium)
			mViewsCount = 4;
		else if (mMode == ModesActivity.Mode.Hard)
			mViewsCount = 5;

		// One slot per piece, e.g. 16 for Medium (N=4); the slots are filled in drawImageViews.
		positions = new int[mViewsCount * mViewsCount];
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void startPlaying() {
		mGameStarted = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		// Releases the pixel memory of the current picture, which after drawImageViews is the
		// scaled copy.
		mImage.recycle();
		mImage = null;
		super.onDestroy();
	}

	public void drawImageViews() {
		mFLayoutMain = (FrameLayout) findViewById(R.id.framelayout_main);

		// Worked example: a 1000×1000 background gives a 900×982 picture, since 10% of the width
		// and 1.8% of the height are removed to leave room for the 5% left and 1% top margins. For
		// N=3, each piece is then 300×327.
		int widthMts = mFLayoutBackground.getWidth()
				- (int) (0.10 * mFLayoutBackground.getWidth());
		int heightMts = mFLayoutBackground.getHeight()
				- (int) (0.018 * mFLayoutBackground.getHeight());
		mImage = Bitmap.createScaledBitmap(mImage, widthMts, heightMts, true);

		int imgWidth = mImage.getWidth();
		int imgHeight = mImage.getHeight();
		int subImgWidth = imgWidth / mViewsCount;
		int subImgHeight = imgHeight / mViewsCount;

		for (int i = 0; i < mViewsCount; i++)
			for (int j = 0; j < mViewsCount; j++) {
				int widthImg = widthMts / mViewsCount;
				int heightImg = heightMts / mViewsCount;
				mPieceView = new ImageView(this);
				// Row-major piece number. It also equals the child index in the main frame because
				// pieces are added in this order, which randomizeView relies on.
				int num = mViewsCount * i + j;
				positions[num] = num;
				mPieceView.setTag(num + "");
				// onTouchUp compares ids to skip the dragged piece, so each piece gets its own: its
				// number plus 1. For example, N=4, i=1, j=0 gives 5.
				mPieceView.setId(num + 1);
				Bitmap bitmap = Bitmap.createBitmap(mImage, j * subImgWidth, i
						* subImgHeight, subImgWidth, imgHeight / mViewsCount);
				mPieceView.setImageBitmap(bitmap);
				FrameLayout.LayoutParams params;
				params = new FrameLayout.LayoutParams(widthImg, heightImg);
				// With the example above, piece i=1, j=2 gets left 50+600=650 and top 10+327=337.
				if (j == 0)
					params.leftMargin = (int) (0.05 * mFLayoutBackground
							.getWidth());
				else
					params.leftMargin = (int) (0.05 * mFLayoutBackground
							.getWidth())
							+ widthImg * j;
				if (i == 0)
					params.topMargin = (int) (0.01 * mFLayoutBackground
							.getHeight());
				else
					params.topMargin = (int) (0.01 * mFLayoutBackground
							.getHeight())
							+ heightImg * i;

				params.gravity = Gravity.TOP;
				mPieceView.setLayoutParams(params);
				mFLayoutMain.addView(mPieceView);

				mPieceView.setOnTouchListener(onTouchListener);
			}
	}

	int[] positions;
	/**
	 * Only records which piece was touched. Returning false leaves the event unconsumed, so the
	 * activity's onTouchEvent handles the drag.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mGameStarted) {
				mActiveView = v;
			}

			return false;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside any piece, or after the puzzle is solved, fall through.
		if (isFinished || mActiveView == null)
			return super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Saves the starting bounds before the first move changes them; bringToFront draws the
			// dragged piece above the others.
			mActiveViewRect = new Rect(mActiveView.getLeft(),
					mActiveView.getTop(), mActiveView.getRight(),
					mActiveView.getBottom());
			mActiveView.bringToFront();
		}

		// Keep the dragged piece centered under the finger
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mActiveView.getWidth(),
				mActiveView.getHeight());
		// E.g. a 300-pixel-wide piece with the finger at x=500 gets leftMargin 350.
		params.leftMargin = (int) (event.getX()) - (params.width / 2);
		params.topMargin = (int) (event.getY()) - (params.height / 2);
		params.gravity = Gravity.TOP;
		mActiveView.setLayoutParams(params);

		if (event.getAction() == MotionEvent.ACTION_UP)
			return onTouchUp(event);
		else
			return super.onTouchEvent(event);
	}

	/**
	 * Scans every slot. The local flag shadows the field, and the field is set only when all N×N
	 * entries match their indices.
	 */
	public void checkIsFinished() {
		boolean isFinished = true;
		for (int i = 0; i < mViewsCount * mViewsCount; i++)
			if (positions[i] != i)
				isFinished = false;

		if (isFinished) {
			requestNewInterstitial();
			this.isFinished = true;
			recordDone();
			CharSequence text = getResources()
					.getString(R.string.congratulations);
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(this, text, duration);
			toast.show();

			ImageView imageViewChecked = new ImageView(this);
			imageViewChecked.setImageResource(R.drawable.symbol_check);
			mFLayoutBackground.addView(imageViewChecked);
			AlphaAnimation anim = new AlphaAnimation(0.0f, 0.5f);
			anim.setDuration(1000);
			anim.setFillAfter(true);
			imageViewChecked.startAnimation(anim);

			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}

	private void recordDone() {
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences((String) null, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The key combines the image number and mode name, e.g. image 7 in Hard gives
		// "Img7modeHard", so each pairing is marked done separately; commit writes synchronously.
		String key = "Img" + mImageNum + "mode" + mMode.toString();
		editor.putBoolean(key, true);
		editor.commit();
	}

	// Swaps the dropped piece with the closest piece under its center,
	// or returns it to where the drag started
	private boolean onTouchUp(MotionEvent event) {
		// These are the dragged piece's current layout bounds, i.e. where it was dropped.
		int l = mActiveView.getLeft();
		int t = mActiveView.getTop();
		int r = l + mActiveView.getWidth();
		int b = t + mActiveView.getHeight();

		Rect newActiveViewRect = new Rect(l, t, r, b);

		ArrayList<View> intersectionViews = new ArrayList<View>();
		for (int i = 0; i < mFLayoutMain.getChildCount(); i++) {
			View currView = mFLayoutMain.getChildAt(i);
			// Piece ids are unique, so this skips only the dragged piece itself.
			if (currView.getId() == mActiveView.getId()) {
				continue;
			}
			Rect currViewRec = new Rect(currView.getLeft(), currView.getTop(),
					currView.getLeft() + currView.getWidth(), currView.getTop()
							+ currView.getHeight());
			// A piece is a candidate only if it contains the dropped piece's center.
			if (Rect.intersects(currViewRec, newActiveViewRect)) {
				if (currViewRec.contains(newActiveViewRect.centerX(),
						newActiveViewRect.centerY())) {
					intersectionViews.add(currView);
				}
			}
		}

		Rect desiredRect = null;
		// The starting bound is the dropped piece's area in pixels, e.g. 300×327 = 98100, far
		// beyond any real center distance, so the nearest candidate wins.
		float minDist = (newActiveViewRect.width() * newActiveViewRect.height());
		View desiredView = null;
		for (View v : intersectionViews) {
			Rect tempRect = new Rect(v.getLeft(), v.getTop(), v.getLeft()
					+ v.getWidth(), v.getTop() + v.getHeight());
			float currDist = getDistanceBet2Points(
					newActiveViewRect.centerX(),
					newActiveViewRect.centerY(),
					tempRect.centerX(), tempRect.centerY());
			if (currDist < minDist) {
				minDist = currDist;
				desiredView = v;
				desiredRect = tempRect;
			}
		}
		// With no candidate, the piece gets back the margins saved at ACTION_DOWN and the drag is
		// released.
		if (desiredView == null) {
			FrameLayout.LayoutParams paramsmActive = (FrameLayout.LayoutParams) mActiveView
					.getLayoutParams();
			paramsmActive.leftMargin = mActiveViewRect.left;
			paramsmActive.topMargin = mActiveViewRect.top;
			paramsmActive.gravity = Gravity.TOP;
			mActiveView.setLayoutParams(paramsmActive);
			mActiveView = null;
			mActiveViewRect = null;
			return super.onTouchEvent(event);
		} else {
			// The two pieces exchange places: the dragged one takes the target's bounds, and the
			// target takes the dragged piece's starting bounds.
			FrameLayout.LayoutParams paramsmActive = (FrameLayout.LayoutParams) mActiveView
					.getLayoutParams();
			paramsmActive.leftMargin = desiredRect.left;
			paramsmActive.topMargin = desiredRect.top;
			paramsmActive.rightMargin = desiredRect.right;
			paramsmActive.bottomMargin = desiredRect.bottom;
			paramsmActive.gravity = Gravity.TOP;
			mActiveView.setLayoutParams(paramsmActive);

			FrameLayout.LayoutParams paramsmDesired = (FrameLayout.LayoutParams) desiredView
					.getLayoutParams();
			paramsmDesired.leftMargin = mActiveViewRect.left;
			paramsmDesired.topMargin = mActiveViewRect.top;
			paramsmDesired.rightMargin = mActiveViewRect.right;
			paramsmDesired.bottomMargin = mActiveViewRect.bottom;
			paramsmActive.gravity = Gravity.TOP;
			desiredView.setLayoutParams(paramsmDesired);

			// Tags hold piece numbers as strings. Swapping the positions entries mirrors the
			// visual swap before the solution check.
			int activeNum = Integer.parseInt(mActiveView.getTag().toString());
			int desiredNum = Integer.parseInt(desiredView.getTag().toString());

			int temp = positions[activeNum];
			positions[activeNum] = positions[desiredNum];
			positions[desiredNum] = temp;

			checkIsFinished();

			mActiveView = null;
			mActiveViewRect = null;
			return super.onTouchEvent(event);
		}
	}

	/**
	 * For each child index i, picks a random index in [0, childCount) and swaps both pieces'
	 * layout params and the matching positions entries, so positions stays in step with what is
	 * shown.
	 */
	private void randomizeView() {
		int childCount = mFLayoutMain.getChildCount();
		for (int i = 0; i < childCount; i++) {
			int rand = (int) (Math.random() * childCount);
			if (rand != i) {
				View curr = mFLayoutMain.getChildAt(i);
				View randView = mFLayoutMain.getChildAt(rand);
				ViewGroup.LayoutParams temp = curr.getLayoutParams();
				curr.setLayoutParams(randView.getLayoutParams());
				randView.setLayoutParams(temp);

				int tempV = positions[i];
				positions[i] = positions[rand];
				positions[rand] = tempV;
			}
		}
	}

	/**
	 * Euclidean distance, e.g. (0,0) to (3,4) gives 5.
	 */
	private float getDistanceBet2Points(int x1, int y1, int x2, int y2) {
		return (float) Math.sqrt(Math.pow(x2 - x1, 2)
				+ Math.pow(y2 - y1, 2));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// drawImageViews sets mFLayoutMain, so pieces are built and shuffled only on the first
		// focus change, when the background has a measured size.
		if (mFLayoutMain == null) {
			drawImageViews();
			randomizeView();
			super.onWindowFocusChanged(hasFocus);
		}
	}
}
