/*
 * Runnable that enables or disables the create-playlist button based on the last name passed to
 * setName. SearchTextWatcher sets the name and posts this runnable on each text change.
 */
package com.evrevia.music;

/**
 * 检查创建播放列表时名称栏的可用性,及在输入达到20个字符时文本的显示方法.
 */
final class PlaylistNameChecker implements Runnable {
    final CreatePlaylistActivity activity;
    // 播放列表名称EditText的变化内容
    private String name;

    public PlaylistNameChecker(CreatePlaylistActivity activity) {
        this.activity = activity;
        // Starts empty, so a run before any setName disables the button.
        this.name = "";
    }

    public final void setName(String s) {
        name = s;
    }

    /**
     * 有文本被输入到EditText时的处理方法<br>
     * 名称为空白时禁用"完成"按钮；长度达到或超过20时禁用按钮并显示名称过长的提示；否则按钮可用
     */
    public final void run() {
        String text = name;
        int len = text.length();
        // 输入空格
        if (text.trim().length() == 0) {
            // Blank or spaces-only input disables the button but leaves its current label, such as
            // the too-long text if it was shown.
            activity.completeButton.setEnabled(false);
        } else if (20 == len) {
            activity.completeButton.setEnabled(false);
            activity.completeButton.setText(R.string.name_too_long);// 提示输入太多文字
        } else if (20 < len) {
            activity.completeButton.setEnabled(false);
            activity.completeButton.setText(R.string.name_too_long);
        } else {
            activity.completeButton.setEnabled(true);
            activity.completeButton.setText(R.string.complete);
        }
    }

}
