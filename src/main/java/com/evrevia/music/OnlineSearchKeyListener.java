/*
 * Starts an online search when Enter is pressed in the search bar: with no network it shows a
 * notice, with an empty keyword it shows a search tip, and otherwise it opens SearchResultActivity
 * with the keyword and the fragment's result type.
 */
package com.evrevia.music;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.evrevia.music.util.AppLog;

final class OnlineSearchKeyListener implements View.OnKeyListener {
	final OnlineSearchFragment fragment;

	OnlineSearchKeyListener(OnlineSearchFragment onlinesearchfragment) {
		super();
		fragment = onlinesearchfragment;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		AppLog.errorTagged(
				"OnlineSearchFragment", (new StringBuilder(
						"keyCode = ")).append(i).toString());
		AppLog.errorTagged(
				"OnlineSearchFragment", (new StringBuilder(
						"onKey()---mNetworkConnected:"
						)).append(fragment.networkConnected).toString());
		// 66 is KEYCODE_ENTER, action 0 is ACTION_DOWN
		if (66 == i && keyevent.getAction() == 0) {
			String s = fragment.searchBar.getText()
					.toString();
			// The network check comes first, so an empty keyword while offline shows only the
			// network notice.
			if (!fragment.networkConnected) {
				Toast.makeText(
						fragment.context, fragment.getResources()
								.getString(R.string.network_is_not_connected),
						0).show();
			} else if (TextUtils.isEmpty(s)) {
				AppLog.errorTagged(
						"OnlineSearchFragment", (new StringBuilder(
								"keyword=")).append(s).toString());
				Toast.makeText(
						fragment.context, fragment.getResources()
								.getString(R.string.search_tip), Toast.LENGTH_SHORT).show();
			} else {
				AppLog.errorTagged(
						"OnlineSearchFragment", (new StringBuilder(
								"keyword=")).append(s).toString());
				Intent intent = new Intent(
						fragment.context, com.evrevia.music.SearchResultActivity.class);
				intent.putExtra("key", s);
				intent.putExtra("type", fragment.resultType);
				AppLog.errorTagged(
						"OnlineSearchFragment", "1---startActivity()");
				fragment.startActivity(intent);
				// Only a launched search consumes the key; every other path returns false so the
				// event goes on to other handlers, including the Enter key-up.
				return true;
			}
		}
		return false;
	}
}
