/*
 * Opens FeedbackDialog on a bare Robolectric activity and checks its message view and its confirm
 * button's label from R.string.confirm. It also checks that a click on that button both dismisses
 * the dialog and finishes the activity.
 */
package com.evrevia.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.evrevia.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's wiring: R, the resource package and the manifest reach the app's own dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackDialogTest {

	@Test
	public void showsItsLayoutAndClosesTheActivityOnConfirm() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FeedbackDialog dialog = new FeedbackDialog(activity, "谢谢反馈", 1);
		dialog.show();

		assertEquals("谢谢反馈", ((TextView) dialog.findViewById(R.id.setting_keedbackbg_info)).getText().toString());
		TextView button = (TextView) dialog.findViewById(R.id.settting_keedback_positiveBt);
		assertEquals(activity.getString(R.string.confirm), button.getText().toString());
		// performClick runs the click listener at once on this thread, so the dialog and activity
		// states can be checked right after it without idling the looper.
		button.performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
