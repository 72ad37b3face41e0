/*
 * Collects a feedback message and an optional contact string and posts them to the server.
 * onCreate wires the submit button to onClick, which rejects an empty message with a dialog,
 * checks for a network, then hands the request to the shared request executor with
 * responseListener as its callback. The button is disabled while a post is made and is re-enabled
 * here only when nothing was sent. The Back key dismisses any dialog this screen opened, then
 * finishes.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.FeedbackDialog;

/**
 * 用户反馈
 */
public class MusicUserKeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the request code for the feedback post and in the message dialog; being static,
     * every instance shares one value.
     */
    public static int requestCode = 0;
    private EditText feedbackEdit;
    private EditText contactEdit;
    private Button submitButton;
    /**
     * Holds the most recently shown dialog so the Back key can dismiss it; each showMessageDialog
     * call replaces the reference.
     */
    private Dialog progressDialog;
    
    private ResponseCallback responseListener = new FeedbackCallback(this);
    private ActionBar actionBar;

    public final void showMessageDialog(String message, int requestCode) {
        progressDialog = new FeedbackDialog(this, message, requestCode);
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.userf_submit_bt:// 提交
            String feedbackMsg = feedbackEdit.getText().toString();
            String contact = contactEdit.getText().toString();
            // Only a completely empty message is rejected; text made only of spaces is still sent.
            if (feedbackMsg.equals("")) {
                showMessageDialog(getResources().getString(R.string.setting_userkeedback_submitDgInfo), 0);
                return;
            }
            // Disabled before the network check so further taps cannot start a second post for the
            // same input.
            submitButton.setEnabled(false);
            int resultCode = requestCode;
            ResponseCallback listener = responseListener;

            boolean isNetConnected = true;
            if (!NetWorkHelper.hasAvailableNetwork(this)) {
                Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                isNetConnected = false;
            }
            boolean isHandling = false;
            if (isNetConnected) {
                final String url = ServerUrl.SERVER_URL + "otherBizAction_feedbackMessage";
                RequestParams params = new RequestParams();
                params.putString("contactInfo", contact);
                params.putString("message", feedbackMsg);
                RequestExecutor.getInstance(this).doPost(url, resultCode, params, new BaseResponse(), listener);
                isHandling = true;
            }
            // When no request was sent because there is no network, the button is enabled again so
            // the user can retry; after a post it stays disabled here.
            if (!isHandling) {
                submitButton.setEnabled(true);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userfeedback_music);
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setTitle(R.string.setting_userkeedback);
            actionBar.setIcon(R.drawable.ic_null_icom);
            // Custom action bar content is turned on only for devices without a hardware menu key.
            if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
                actionBar.setDisplayShowCustomEnabled(true);
            }
        }
        feedbackEdit = (EditText) findViewById(R.id.userf_userFeedback_Et);
        contactEdit = (EditText) findViewById(R.id.userf_contactInformation_Et);
        submitButton = (Button) findViewById(R.id.userf_submit_bt);
        submitButton.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (progressDialog!=null) {
                progressDialog.dismiss();
            }
            finish();
            break;

        default:
            break;
        }
        // Back still reaches the superclass after finish(), so the default handling runs as well;
        // other keys pass straight through.
        return super.onKeyDown(keyCode, event);
    }

}
