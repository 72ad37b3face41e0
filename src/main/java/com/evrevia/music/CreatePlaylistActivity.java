/*
 * The activity's whole UI is one AlertDialog holding nameEdit. Typing is watched by
 * SearchTextWatcher, and nameChecker is run once for the current text each time the dialog is
 * built. The dialog's dismiss listener is the activity itself, so every way the dialog closes
 * leads to finish.
 */
package com.evrevia.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrevia.music.util.MusicUtils;

/**
 * Activity that shows only the dialog naming a new playlist; the new playlist's uri is its result.
 * Dismissing the dialog finishes it, except when a taken name asks for another.
 */
public class CreatePlaylistActivity extends Activity implements DialogInterface.OnDismissListener {
	EditText nameEdit;
	AlertDialog dialog;
	Button completeButton;
	Handler handler = new Handler();
	PlaylistNameChecker nameChecker = new PlaylistNameChecker(this);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		nameEdit = new EditText(this);
		nameEdit.addTextChangedListener(new SearchTextWatcher(this));
		showNameDialog();
	}

	private void showNameDialog() {
		dialog = new AlertDialog.Builder(this).setTitle(R.string.create_playlist_create_text).setView(nameEdit)
				.setPositiveButton(R.string.complete, new PlaylistNameConfirmListener(this))
				.setNegativeButton(R.string.cancel, new CancelDialogListener(this)).show();
		dialog.setOnDismissListener(this);
		completeButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		nameChecker.setName(nameEdit.getText().toString());
		nameChecker.run();
	}

	/**
	 * Tells that the name is taken and asks again.
	 */
	final void showMessage(String message) {
		// nameEdit is reused in the new dialog, so it is first taken out of the old dialog's
		// layout; a view can have only one parent, and adding it again would throw.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		((android.view.ViewGroup) nameEdit.getParent()).removeView(nameEdit);
		showNameDialog();
	}

	static boolean playlistExists(CreatePlaylistActivity activity, String name) {
		// A result of -1 means no playlist has the name.
		return MusicUtils.getPlaylistId(activity, name) != -1;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		finish();
	}
}
