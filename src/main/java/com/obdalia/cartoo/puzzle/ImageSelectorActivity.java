/*
 * Lists 47 thumbnail pictures in a grid and starts the puzzle for the chosen one. onCreate loads
 * thumbs/1.png through thumbs/47.png via getImageFromAssets, tags each with the mode received from
 * the previous screen, and sizes the grid columns to the screen width. A tap at grid position p
 * opens ImagePuzzle with the same mode name and image number p+1, matching the one-based asset
 * names.
 */
package com.obdalia.cartoo.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mkhaled.baby.puzzle.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
	private GridView mImagesGridView;
	private ModesActivity.Mode mMode = ModesActivity.Mode.Easy;
	public static final int IMAGE_DIM = 300;
	private static final int IMAGES_COUNT = 47;
	ArrayList<BitmapHolder> mImagesList = new ArrayList<BitmapHolder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_selector);

		mMode = ModesActivity.Mode.valueOf(getIntent().getExtras().get("mode")
				.toString());

		mImagesGridView = (GridView) findViewById(R.id.gridViewImages);

		// Numbering starts at 1 because the asset files are named 1.png and up.
		for (int i = 1; i <= IMAGES_COUNT; i++) {
			BitmapHolder bitmapHolder = new BitmapHolder();
			bitmapHolder.bitmap = getImageFromAssets(ImageSelectorActivity.this, i,
					"thumbs");
			bitmapHolder.mode = mMode;
			bitmapHolder.number = i;
			mImagesList.add(bitmapHolder);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		ImageAdapter adapter = new ImageAdapter(ImageSelectorActivity.this, mImagesList);
		mImagesGridView.setAdapter(adapter);

		// E.g. a 1080-pixel-wide screen gives 3 columns; a screen narrower than 300 pixels would
		// give 0.
		int numColumns = dm.widthPixels / IMAGE_DIM;

		mImagesGridView.setNumColumns(numColumns);

		mImagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent secondActivity = new Intent(ImageSelectorActivity.this,
						ImagePuzzle.class);
				Bundle extras = new Bundle();
				extras.putString("mode", mMode.toString());
				extras.putInt("imageNum", position + 1);

				secondActivity.putExtras(extras);

				startActivity(secondActivity);
			}
		});
	}

	@Override
	protected void onResume() {
		// Rebuilds the adapter on the same list each time the screen comes back.
		ImageAdapter adapter = new ImageAdapter(ImageSelectorActivity.this, mImagesList);
		mImagesGridView.setAdapter(adapter);
		super.onResume();
	}

	/**
	 * The path is entry/num.png, e.g. images/5.png. On IOException it logs and returns null; on
	 * OutOfMemoryError it finishes the calling context, which must be an Activity for the cast,
	 * and returns null.
	 */
	public static Bitmap getImageFromAssets(Context context, int num,
			String entry) {
		String path = entry + "/" + num + ".png";
		Bitmap bitmap = null;
		try {
			InputStream stream = context.getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
			Log.e("getImageFromAssets", e.getMessage());
			bitmap = null;
		} catch (OutOfMemoryError e) {
			((Activity) context).finish();
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result closes this screen as well.
		if (resultCode == Activity.RESULT_CANCELED) {
			finish();
		}
	}
}
