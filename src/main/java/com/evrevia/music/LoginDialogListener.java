/*
 * Dialog button handler that opens LogInActivity from the fragment, whatever the button index. It
 * does not dismiss the dialog itself.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 点击登录后触发
 */
final class LoginDialogListener implements android.content.DialogInterface.OnClickListener {
    final BaseMusicFragment fragment;

    LoginDialogListener(BaseMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.mContext, LogInActivity.class);
        fragment.startActivity(intent);
    }
}
