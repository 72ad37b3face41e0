/*
 * Hosts the search result list. It reads the search type and keyword from the launching intent
 * into static fields that the result fragment reads when it loads and plays songs. It titles the
 * screen with the keyword and adds the result fragment to the container unless one is already
 * there.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evrevia.music.base.BaseFragmentActivity;
import com.evrevia.music.util.AppLog;

public class SearchResultActivity extends BaseFragmentActivity {

	/**
	 * Static, so each new search screen overwrites these values, and the fragment reads whatever
	 * the most recent onCreate stored.
	 */
	static int keyType;
	static String keyword;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.online_search_result);
		Intent it = getIntent();
		// Assumes the intent has extras; getExtras() is dereferenced without a null check.
		keyType = it.getExtras().getInt("type");
		keyword = it.getExtras().getString("key");
		AppLog.debug("mKeyword=" + keyword +", mKeyType=" + keyType);
		setTitle(keyword);
		
		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
				ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		
		// 寻找activity绑定的fragment
		FragmentManager fragmentMan = getSupportFragmentManager();
		FragmentTransaction trans = fragmentMan.beginTransaction();

		Fragment fragment = fragmentMan.findFragmentById(R.id.result_fragment);
		// A fragment is added only when the container holds none, which avoids stacking a second
		// list when the activity is recreated and the manager has restored the old fragment.
		if (fragment == null) {
			fragment = new SearchResultActivity$SearchResultFragment();
			trans.add(R.id.result_fragment, fragment);
			trans.commit();
		} else {
			trans.attach(fragment);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// The Up button finishes this screen instead of navigating to a declared parent.
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends this broadcast on every resume, including the first one after onCreate.
		sendBroadcast(new Intent(
				"com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
	}
}
