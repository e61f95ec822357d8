/*
 * Start screen where one of three buttons picks the difficulty; play sends the mode's name to
 * ImageSelectorActivity.
 */
package com.obdalia.cartoo.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mkhaled.baby.puzzle.R;

public class ModesActivity extends Activity {
	/**
	 * Names travel between screens as strings and are parsed back with valueOf, so renaming a
	 * constant changes that contract.
	 */
	public enum Mode {
		Easy, Medium, Hard
	};

	Mode mMode = Mode.Easy;
	int mImageId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modes);
	}

	/**
	 * Click handler for the buttons; an unknown view id keeps the previously chosen mode. imageNum
	 * is sent as mImageId, which stays 0 here.
	 */
	public void play(View view) {
		switch (view.getId()) {
		case R.id.btnEasy:
			mMode = Mode.Easy;
			break;
		case R.id.btnMedium:
			mMode = Mode.Medium;
			break;
		case R.id.btnHard:
			mMode = Mode.Hard;
			break;

		default:
			break;
		}

		Intent secondActivity = new Intent(ModesActivity.this,
				ImageSelectorActivity.class);
		Bundle extras = new Bundle();
		extras.putString("mode", mMode.toString());
		extras.putInt("imageNum", mImageId);
		secondActivity.putExtras(extras);
		startActivity(secondActivity);
	}
}
