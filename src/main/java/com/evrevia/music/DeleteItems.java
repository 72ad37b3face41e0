/*
 * Confirmation screen laid out from confirm_delete; the song ids are kept in targets for the
 * delete button's listener.
 */
package com.evrevia.music;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Asks before deleting songs: the "description" extra is the question, "items" the song ids.
 */
public class DeleteItems extends Activity {
	long[] targets;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.confirm_delete);
		Bundle args = getIntent().getExtras();
		// getExtras is null when the starter passed no extras, so both keys are expected, as
		// GridCategoryActivity sets them.
		targets = args.getLongArray("items");
		((TextView) findViewById(R.id.prompt)).setText(args.getString("description"));
		findViewById(R.id.delete).setOnClickListener(new DeleteConfirmListener(this));
		findViewById(R.id.cancel).setOnClickListener(new DeleteCancelListener(this));
	}
}
