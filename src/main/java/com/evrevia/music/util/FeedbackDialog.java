/*
 * Shows a message with a single confirm button in a dialog 90% as wide as the display. The type
 * passed at construction decides what the button does. BackKeyListener makes the back key dismiss
 * the dialog and finish the Activity, and touches outside never cancel it. The context must be an
 * Activity, because onCreate and both closing paths cast it.
 */
package com.evrevia.music.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrevia.music.R;

public final class FeedbackDialog extends Dialog implements View.OnClickListener {
    Context activity;
    private String message;
    private int actionType;

    public FeedbackDialog(Context context, String message, int type) {
        super(context, R.style.SeetingDialog);
        this.activity = context;
        this.message = message;
        actionType = type;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 only dismisses, and type 1 also finishes the Activity. Any other type leaves the
        // button doing nothing.
        switch (actionType) {
            case 0:
                dismiss();
                break;
            case 1:
                dismiss();
                ((Activity) activity).finish();
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_keedback_dg);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new BackKeyListener(this));
        Window dialogWindow = getWindow();
        dialogWindow.getAttributes();
        Display display = ((Activity) activity).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080-pixel-wide display gives a 972-pixel-wide dialog.
        lp.width = (int) (display.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        ((TextView) findViewById(R.id.setting_keedbackbg_info)).setText(message);

        ((Button) findViewById(R.id.settting_keedback_positiveBt)).setOnClickListener(this);
    }
}
