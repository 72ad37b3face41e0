/*
 * Activity shown as a confirmation dialog before a download. It takes the current task and source
 * type from DownloadBusiness statics and reads a request count and a strategy list from its launch
 * intent. It then prepares an Intent for SelectDownLoadStrategy that carries those values, and
 * gives each control a listener constructed with this activity, which can reach package-visible
 * fields such as intent.
 */
package com.evrevia.music.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrevia.music.AppLocal;
import com.evrevia.music.R;
import com.evrevia.music.SelectDownLoadStrategy;
import com.evrevia.music.api.response.StrategyListInfo;
import com.evrevia.music.download.DownloadBusiness;
import com.evrevia.music.download.DownloadRequest;

public class CustomerDialog extends Activity {
	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;

	private TextView cusTextView;
	private CheckBox doNotShowCheckBox;
	DownloadRequest songInfo;
	private int sourceType;
	StrategyListInfo strategyList;
	Intent intent;
	Context context;
	int requestCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLocal.addActivity(this);
		context = this;
		setContentView(R.layout.common_tip_dialog_layout);
		// DownloadBusiness.currentTask must be set before this activity starts, because its fields
		// are read a few lines below.
		songInfo = DownloadBusiness.currentTask;
		sourceType = DownloadBusiness.sourceType;
		// Without an intent, requestCount stays 0 and strategyList stays null, and that null is
		// still put into the prepared intent.
		if (getIntent() != null) {
			requestCount = getIntent().getIntExtra("DownloadUrlRequestCount", 0);
			strategyList = (StrategyListInfo) getIntent().getSerializableExtra("CurrentStrategyList");
		}
		intent = new Intent();
		intent.putExtra("CurrentStrategyList", strategyList);
		intent.putExtra("SongInfo", songInfo.songInfo);
		// The key is spelled SoucreType; the receiver has to read it with the same spelling.
		intent.putExtra("SoucreType", sourceType);
		intent.putExtra("chartId", songInfo.chartId);
		intent.putExtra("ADId", songInfo.adId);
		// setFlags replaces any earlier flags; with CLEAR_TOP, an existing SelectDownLoadStrategy
		// in the task comes forward and the activities above it are finished.
		intent.setClass(context, SelectDownLoadStrategy.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		String message = getString(R.string.is_open_stream_package_tip);
		String linkMsg = "<U>" + "了解流量包" + ">></U>";
		Spanned htmlStr = Html.fromHtml(linkMsg);
		// Concatenating with an empty string keeps only the characters of the Spanned, so
		// cusTextView receives a plain String.
		String url = htmlStr + "";

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.sure_open_stream_biz);
		messageView = (TextView) findViewById(R.id.message);
		messageView.setText(message);
		cusTextView = (TextView) findViewById(R.id.cus_text);
		cusTextView.setText(url);
		confirmButton = (Button) findViewById(R.id.confrim);
		cancelButton = (Button) findViewById(R.id.cancel);
		doNotShowCheckBox = (CheckBox) findViewById(R.id.do_not_show_cb);
		doNotShowCheckBox.setOnCheckedChangeListener(new DoNotShowListener(CustomerDialog.this));
		confirmButton.setText(R.string.open);
		confirmButton.setOnClickListener(new PurchaseConfirmListener(CustomerDialog.this));
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(new DownloadClickListener(CustomerDialog.this));
		cusTextView.setOnClickListener(new CarrierProductClickListener(CustomerDialog.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
	}

}
