package com.evrevia.music.wxapi;

/**
 * @Description: Callback for the share target chosen in the share dialog.
 */
public interface ShareChoiceCallback {
    void onChoice(int choice);
}
