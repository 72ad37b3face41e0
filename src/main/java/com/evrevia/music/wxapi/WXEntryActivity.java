/*
 * Short-lived activity that hands its launching intent, and itself as handler, to an instance from
 * n.b. Its two a methods, required by f, act on the objects of type a and b. The first either
 * closes the activity or forwards a received message's title, a built text summary and thumbnail
 * bytes to MainActivity. The second shows a toast chosen from the code value. Every path,
 * including onResume, ends in finish().
 */
package com.evrevia.music.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evrevia.music.LogUtil;
import com.evrevia.music.MainActivity;
import com.evrevia.music.R;
import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.AppLog2;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.m;
import com.tencent.mm.sdk.openapi.n;

/**
 * @Description: 微信分享
 */
public class WXEntryActivity extends BaseActivity implements com.tencent.mm.sdk.openapi.f {
	private static final String TAG = WXEntryActivity.class.getSimpleName();
	private com.tencent.mm.sdk.openapi.e api;

	@Override
	public final void a(com.tencent.mm.sdk.openapi.a req) {
		switch (req.a()) {
		case 3:// 微信请求获取消息
			AppLog2.infoWithTag("WXEntryActivity", "onReq    case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:");
			finish();
			break;
		case 4:// 微信请求显示第三方传来的消息内容
			AppLog2.infoWithTag("WXEntryActivity", "onReq    case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:");
			// Code 4 relies on req being an m whose message holds a WXAppExtendObject; any other
			// type throws ClassCastException here.
			m showReq = (m) req;
			WXMediaMessage wxMsg = showReq.b;
			WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

			// A null field appends as the word null. For example, description hi, extInfo x and a
			// null filePath give description: hi, a newline, extInfo: x, a newline, filePath:
			// null.
			StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
			msg.append("description: ");
			msg.append(wxMsg.description);
			msg.append("\n");
			msg.append("extInfo: ");
			msg.append(obj.extInfo);
			msg.append("\n");
			msg.append("filePath: ");
			msg.append(obj.filePath);

			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("showmsg_title", wxMsg.title);
			intent.putExtra("showmsg_message", msg.toString());
			intent.putExtra("showmsg_thumb_data", wxMsg.thumbData);
			startActivity(intent);
			// finish() follows startActivity, so this entry activity leaves the back stack once
			// MainActivity is opened.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void a(com.tencent.mm.sdk.openapi.b resp) {
		AppLog2.infoWithTag(TAG, "resp.errCode ===== " + resp.a); // 返回处理结果
		int result = 0;

		// Only 0, -2 and -4 get their own strings; any other value falls to errcode_unknown.
		switch (resp.a) {
		case 0:// 成功。
			result = R.string.errcode_success;
			finish();
			break;
		case -2: // 用户不同意
			result = R.string.errcode_cancel;
			finish();
			break;
		case -4://拒绝授权
			result = R.string.errcode_deny;
			finish();
			break;
		default:// 未知错误。
			result = R.string.errcode_unknown;
			finish();
			break;
		}
		// finish() only schedules closing, so the toast is still shown after each branch above.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance must exist before the intent is handed to it below, and onNewIntent reuses
		// the same field.
		api = n.b(this, "YOUR_WECHAT_APP_ID");
		api.a("YOUR_WECHAT_APP_ID");
		LogUtil.logError(TAG, "微信分享信息结果反馈");
		api.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest delivery, which is the one passed on
		// next.
		setIntent(intent);
		api.a(intent, this);
		AppLog2.infoWithTag("WXEntryActivity", "onNewIntent");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the activity finishes on every resume, it never stays visible; any work must
		// happen in onCreate or onNewIntent, both of which run before onResume.
		finish();
	}

}
