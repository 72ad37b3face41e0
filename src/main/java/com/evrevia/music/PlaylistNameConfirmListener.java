/*
 * Confirm handler for the playlist name dialog. An empty name is ignored. A name that is already
 * taken dismisses the dialog and shows a message. A new name is inserted as a MediaStore playlist
 * whose URI becomes the activity result.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrevia.music.util.AppLog;

/**
 * 播放列表名称确认对话框确定按钮事件响应监听器.
 */
final class PlaylistNameConfirmListener implements
        DialogInterface.OnClickListener {
    final CreatePlaylistActivity activity;

    PlaylistNameConfirmListener(CreatePlaylistActivity activity) {
        this.activity = activity;
    }

    /**
     * 确定按钮点击事件处理方法. 名称已存在时提示用户，否则创建播放列表并结束画面
     */
    public final void onClick(DialogInterface dialog, int which) {
        String name = activity.nameEdit.getText().toString();
        // Returning here leaves the dialog and the screen as they are.
        if (name == null || name.length() <= 0) {
            return;
        }
        if (CreatePlaylistActivity.playlistExists(activity, name)) {
            // The dismiss listener is cleared before dismissing so that closing the dialog for a
            // duplicate name does not run it.
            activity.dialog.setOnDismissListener(null);
            dialog.dismiss();
            String message = "\"" + name + "\""
                    + activity.getString(R.string.playlist_exists);
            activity.showMessage(message);
        } else {
            ContentResolver resolver = activity.getContentResolver();
            AppLog.debugTagged("CreatePlaylistActivity", "id < 0");
            ContentValues values = new ContentValues(
                    1);
            values.put(
                    MediaStore.Audio.Playlists.NAME,
                    name);
            // The insert goes to the external playlists table with only the name set; the returned
            // URI is sent back with RESULT_OK before finish.
            Uri uri = resolver
                    .insert(
                            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                            values);
            activity.setResult(Activity.RESULT_OK, (new Intent())
                    .setData(uri));
            activity.dialog.dismiss();
            activity.finish();
        }
    }

}
