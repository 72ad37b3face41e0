/*
 * Touch listener that, on press or release, restores the normal order background, opens
 * AssociatorActivity, dismisses the activity's dialog and finishes the activity.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class OrderTouchListener implements View.OnTouchListener {
    final CRBTWithoutAssociatorActivity activity;

    OrderTouchListener(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        // ACTION_DOWN has no break, so the pressed background is set and at once replaced by the
        // normal one, and the new activity is launched on touch-down.
        case MotionEvent.ACTION_DOWN:
            v.setBackgroundResource(R.drawable.order_press);
            v.setPadding(0, 0, 0, 0);
            // 按下后继续执行抬起的处理
        case MotionEvent.ACTION_UP:
            v.setBackgroundResource(R.drawable.order_normal);
            v.setPadding(0, 0, 0, 0);
            Intent intent = new Intent(this.activity.context,
                    AssociatorActivity.class);
            this.activity.context.startActivity(intent);
            this.activity.dialog.dismiss();
            this.activity.finish();
            break;
        default:
            break;
        }
        // Returns false, so this listener does not consume the touch.
        return false;
    }
}
