/*
 * Hides the soft keyboard when the watched view loses focus; nothing happens while the fragment
 * has no input manager or no view to supply a window token.
 */
package com.evrevia.music;

import android.view.View;

final class OnlineSearchFocusListener implements View.OnFocusChangeListener {
	final OnlineSearchFragment fragment;

	OnlineSearchFocusListener(OnlineSearchFragment onlinesearchfragment) {
		super();
		fragment = onlinesearchfragment;
	}

	public final void onFocusChange(View view2, boolean flag) {
		if (!flag && fragment.inputMethodManager != null && fragment.getView() != null) {
			fragment.inputMethodManager.hideSoftInputFromWindow(
					fragment.getView().getWindowToken(), 0);
		}
	}
}
