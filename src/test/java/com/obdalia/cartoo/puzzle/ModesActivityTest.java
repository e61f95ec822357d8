/*
 * Checks that the package's launch intent opens ModesActivity, that its three buttons read Easy,
 * Medium and Hard, and that each click starts ImageSelectorActivity with the "mode" extra set to
 * the matching ModesActivity.Mode constant's string.
 */
package com.obdalia.cartoo.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.mkhaled.baby.puzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModesActivityTest {
	@Test
	public void launcherShowsTheThreeModes() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mkhaled.baby.puzzle");
		assertEquals(ModesActivity.class.getName(), launch.getComponent().getClassName());

		ModesActivity activity = Robolectric.buildActivity(ModesActivity.class, launch).setup().get();
		assertEquals("Easy", ((Button) activity.findViewById(R.id.btnEasy)).getText().toString());
		assertEquals("Medium", ((Button) activity.findViewById(R.id.btnMedium)).getText().toString());
		assertEquals("Hard", ((Button) activity.findViewById(R.id.btnHard)).getText().toString());
	}

	@Test
	public void eachButtonStartsTheSelectorWithItsMode() {
		ModesActivity activity = Robolectric.buildActivity(ModesActivity.class).setup().get();
		// The button order has to match the declaration order of ModesActivity.Mode, since index i
		// is used for both.
		int[] buttons = { R.id.btnEasy, R.id.btnMedium, R.id.btnHard };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();

			// getNextStartedActivity removes the intent it returns, so each pass reads only the
			// intent started by its own click.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(ImageSelectorActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(ModesActivity.Mode.values()[i].toString(), started.getStringExtra("mode"));
		}
	}
}
