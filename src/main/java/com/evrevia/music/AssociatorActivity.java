/*
 * Screen that wires an order button and an action bar with home-as-up, and gives helper classes
 * methods to show a wait spinner, show a confirm-only alert, and dismiss the spinner. Dialogs use
 * the context field set in onCreate, so these helpers must not run before it.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.code.api.ResponseCallback;

public class AssociatorActivity extends BaseActivity  {
	static final String tag = AssociatorActivity.class.getSimpleName();
	
	
	private Button orderButton;
	private ActionBar actionBar;

	
	Context context;
	AlertDialog.Builder dialogBuilder;
	AlertDialog alertDialog;
	ProgressDialog waitDialog;
	
	Handler handler = new AssociatorMessageHandler(this);
	
	protected ResponseCallback serviceListener = new AssociatorCallback(AssociatorActivity.this);

	
	/**
	 * Clearing the field lets the next showWaitDialog build a fresh spinner.
	 */
	void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
	
	/**
	 * Skipped while the activity is finishing, since a dialog shown on a finishing activity's
	 * window can fail to attach; the dialog is not cancelable, so touching outside does not close
	 * it.
	 */
	void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
		if (!isFinishing()) {
			dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setTitle(title);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setMessage(message);
			dialogBuilder.setPositiveButton(R.string.confirm, listener);
			dialogBuilder.setOnKeyListener(new BackKeyListener3(this));
			alertDialog = dialogBuilder.create();
			alertDialog.show();
		}
	}
	
	void showWaitDialog() {
		// Only one spinner exists at a time; repeated calls while one is showing do nothing.
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(context);
			waitDialog.setIndeterminate(true);
			waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitDialog.setCancelable(true);
			waitDialog.setMessage(getResources().getString(R.string.dialog_wait));
			waitDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.associator);
		context = this;
		
		orderButton = (Button) findViewById(R.id.order);
		orderButton.setOnClickListener(new AssociatorClickListener(AssociatorActivity.this));
		
		
		actionBar = this.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setTitle(R.string.super_associator);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
	}
	
	
	DialogInterface.OnClickListener dialogClickListener = new ConfirmClickListener(AssociatorActivity.this);
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// Pending handler messages are dropped so none reaches the activity after destruction; any
		// exception here is only printed, so super.onDestroy still runs.
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			if(alertDialog != null) {
				alertDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
	}
}
