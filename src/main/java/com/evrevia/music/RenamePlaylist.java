/*
 * Lets the user rename one MediaStore playlist through a text-entry dialog shown over a
 * full-screen window that has no content of its own. onCreate takes the playlist id from saved
 * state or the launching intent and looks up the playlist's current name. It drops that name from
 * the list of existing names passed in the intent. It then opens the dialog prefilled with either
 * the current name or the text saved before a restart. If the id or the name cannot be resolved,
 * the activity finishes without showing anything, and any dismissal of the dialog also finishes
 * it, so dialog and activity end together.
 */
package com.evrevia.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

public class RenamePlaylist extends Activity implements DialogInterface.OnDismissListener {
    String mOldName;
    EditText nameInput;
    AlertDialog dialog;
    Button confirmButton;
    long renameId;
    /**
     * Existing playlist names from the intent extra "OriginalPlayList", with the name of the
     * playlist being renamed removed in onCreate.
     */
    ArrayList playlistNames;
    TextWatcher textWatcher = new PlaylistRenameWatcher(this);
    RenameSearchTask renameHelper = new RenameSearchTask(this);
    Handler handler = new Handler();

    /**
     * Builds and shows the rename dialog with nameInput as its only view; it does nothing when
     * nameInput is null.
     */
    final void showRenameDialog(String title) // 对话框
    {
        // A View may have only one parent, so the input is detached from any earlier parent before
        // the dialog adds it again, for example when the dialog is rebuilt.
        if (nameInput != null) {
            ViewGroup nameLayout = (ViewGroup) nameInput.getParent();
            if (nameLayout != null) {
                nameLayout.removeAllViews();
            }
        } else {
            return;
        }
        dialog = new AlertDialog.Builder(this).setTitle(title)
                .setView(nameInput)
                .setPositiveButton(R.string.complete, confirmListener)
                .setNegativeButton(R.string.cancel, new RenameCancelListener(this)).show();

        // Both buttons dismiss an AlertDialog after their click, as does back, so every path ends
        // in onDismiss and finish().
        dialog.setOnDismissListener(this);
        // AlertDialog creates its buttons when shown, so the button can only be fetched after
        // show(); updateConfirmButton dereferences this field and must not run before this point.
        confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

    }

    // Only names that are not blank and shorter than 20 characters can be confirmed
    static void updateConfirmButton(RenamePlaylist playlist, String name) {
        // The 20-character limit uses the untrimmed length, the blank test the trimmed one: "   "
        // disables the button and leaves its label as it was, a 20-character name disables it and
        // shows the too-long label, and "Rock" enables it with the complete label.
        int length = name.length();
        if (name.trim().length() == 0) {
            playlist.confirmButton.setEnabled(false);
        } else if (length >= 20) {
            playlist.confirmButton.setEnabled(false);
            playlist.confirmButton.setText(R.string.name_too_long);
        } else {
            playlist.confirmButton.setEnabled(true);
            playlist.confirmButton.setText(R.string.complete);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window titaniumWindow = getWindow();
        // -1 is MATCH_PARENT for both width and height.
        titaniumWindow.setLayout(-1, -1);
        nameInput = new EditText(this);
        playlistNames = getIntent().getStringArrayListExtra("OriginalPlayList");
        mOldName = null;

        // After a restart the saved id wins over the intent's; -1 stands for a missing id.
        if (icicle != null) {
            renameId = icicle.getLong("rename");
        } else {
            renameId = getIntent().getLongExtra("rename", -1);
        }

        Cursor mCursor = null;
        String[] mCols = new String[]{
                MediaStore.Audio.Playlists.NAME
        };
        // Selects the single playlist row whose _ID equals renameId; with id -1 no row matches and
        // mOldName stays null.
        String mWhere = MediaStore.Audio.Playlists._ID + "=?";
        String[] mWhereArgs = new String[1];
        long pid_tmp = renameId;
        String pid = String.valueOf(pid_tmp);
        mWhereArgs[0] = pid;
        mCursor = com.evrevia.music.util.MusicUtils.query(this, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                mCols, mWhere, mWhereArgs, MediaStore.Audio.Playlists.NAME);

        if (mCursor != null) {
            // moveToFirst on an empty cursor leaves it after the last row, which the isAfterLast
            // test catches.
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast()) {
                String name = mCursor.getString(0);
                mOldName = name;
            }
            mCursor.close();
        }
        // pos and rId feed only the debug log below.
        int pos = getIntent().getIntExtra("pos-in-list", 0);
        long rId = getIntent().getLongExtra("rename", -1);
        LogUtil.logDebugTagged("MV_PL", "Step2", new Object[]{"renameId=" + renameId, "mOldName=" + mOldName,
                "pos=" + pos, "old=" + playlistNames.get(pos), "rId=" + rId});
        // search to remove the old one in the list.
        for (int k = 0; k < playlistNames.size(); k++) {
            if (((String) playlistNames.get(k)).equals(mOldName)) {
                playlistNames.remove(k);
            }
        }
        // Prefill text is the current name, or after a restart whatever had been typed and saved
        // by onSaveInstanceState.
        String defaultname = mOldName;
        if (icicle != null) {
            defaultname = icicle.getString("defaultname");
        }
        if ((renameId >= 0) && (mOldName != null) && (defaultname != null)) {
            String msg;
            // The prompt changes when the restored text no longer matches the current name; both
            // names go to String.format as its first and second arguments.
            if (mOldName.equals(defaultname)) {
                msg = getString(R.string.rename_playlist_same_prompt);
            } else {
                msg = getString(R.string.rename_playlist_diff_prompt);
            }
            String title = String.format(msg, mOldName, defaultname);
            nameInput.setText(defaultname);
            nameInput.setSelection(defaultname.length());
            // The watcher is attached after setText, so the prefill itself does not reach it.
            nameInput.addTextChangedListener(textWatcher);
            showRenameDialog(title);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ((nameInput != null) && (textWatcher != null)) {
            nameInput.removeTextChangedListener(textWatcher);
        }
    }

    private DialogInterface.OnClickListener confirmListener = new RenameConfirmListener(this);

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onResume() {

        super.onResume();
        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }

    @Override
    public void onSaveInstanceState(Bundle outcicle) {
        // Saves the live input under "defaultname" so onCreate can restore it and choose the
        // matching title prompt.
        outcicle.putString("defaultname", nameInput.getText().toString());
        outcicle.putLong("rename", renameId);
    }

}
