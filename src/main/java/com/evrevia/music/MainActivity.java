/*
 * Main screen hosting a two-page pager, local and online, with tab views kept in step with the
 * page by selectPage and updateTabSelection. onCreate builds the tabs and pager, shows or hides
 * the no-network bar through handler messages 1 and 2, binds to the playback service and starts a
 * background thread. handleIntent then acts on the launch intent, and again on every new one. A
 * party-shuffle request waits in autoShuffle until the service is bound, and applyAutoShuffle does
 * nothing until both exist. onDestroy clears handler messages, the receiver and the binding.
 */
package com.evrevia.music;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evrevia.music.base.BaseFragmentActivity;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.ContextHolder;
import com.evrevia.music.util.MusicUtils;

/**
 * 主界面: two pages, local and online music, with a tab for each, the no-network bar and the
 * mini player.
 */
public class MainActivity extends BaseFragmentActivity {
	private static final String TAG = "MainActivity";

	String[] tabTitles;
	TextView[] tabViews;
	View noNetTipView;
	Context appContext;
	ViewPager viewPager;
	/**
	 * Message 1 means a network is there and 2 that none is; onCreate and networkReceiver both
	 * post these.
	 */
	final Handler handler = new MainHandler(this);
	private ContextHolder serviceToken;
	private boolean autoShuffle = false;

	/**
	 * The app's own broadcasts for the network going up or down show or hide the no-network bar.
	 */
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than the disconnect one, including the connect one, counts as
			// connected.
			handler.sendEmptyMessage("network_disconnected".equals(intent.getAction()) ? 2 : 1);
		}
	};

	static void hideSoftInput(MainActivity activity) {
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the page and marks its tab.
	 */
	final void selectPage(int position) {
		// false switches page without the scroll animation.
		viewPager.setCurrentItem(position, false);
		updateTabSelection(position);
	}

	final void updateTabSelection(int position) {
		for (int i = 0; i < tabViews.length; i++) {
			// Selected state and colour are set on every tab, so the previously marked tab is
			// cleared in the same pass.
			tabViews[i].setSelected(i == position);
			tabViews[i].setTextColor(getResources().getColor(
					i == position ? R.color.sub_tab_text_selected : R.color.sub_tab_text));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		appContext = getApplicationContext();
		tabTitles = new String[] { getString(R.string.local_music), getString(R.string.online_music) };
		tabViews = new TextView[] { (TextView) findViewById(R.id.tab_local), (TextView) findViewById(R.id.tab_online) };
		// tabTitles and tabViews are paired by index, local at 0 and online at 1.
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setText(tabTitles[i]);
		}
		tabViews[0].setOnClickListener(new LocalTabClickListener(this));
		tabViews[1].setOnClickListener(new MainHolder(this));

		viewPager = (ViewPager) findViewById(R.id.main_view_pager);
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		// Setting the adapter does not report the starting page to the change listener, so tab 0
		// is marked here.
		updateTabSelection(0);

		noNetTipView = findViewById(R.id.no_net_tip);
		noNetTipView.setOnClickListener(new NoNetClickListener(this));
		// The bar's first state comes from a direct check, since a broadcast arrives only on a
		// later change.
		handler.sendEmptyMessage(NetWorkHelper.hasAvailableNetwork(this) ? 1 : 2);
		IntentFilter filter = new IntentFilter("newwork_connected");
		filter.addAction("network_disconnected");
		registerReceiver(networkReceiver, filter);

		((MiniMusicPlayBar) findViewById(R.id.main_player_bar)).setupMenuButton(this);
		// The token is kept so onDestroy can unbind the same connection.
		serviceToken = MusicUtils.bindToService(this, new PlaybackConnection(this));
		new Thread(new DelayedStartRunnable(this), "favorite-sync").start();
		// Runs last, after the bind was requested; a shuffle asked for before the service connects
		// stays pending in autoShuffle.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * A long press on the headset button asks for party shuffle; a message shared from WeChat is
	 * shown.
	 */
	private void handleIntent(Intent intent) {
		// The extra is a string compared with "true"; any other value, or none, also clears a
		// request still pending from an earlier intent.
		autoShuffle = "true".equals(intent.getStringExtra("autoshuffle"));
		applyAutoShuffle();
		String title = intent.getStringExtra("showmsg_title");
		if (title != null) {
			// The thumbnail is optional and becomes the dialog icon only when present.
			byte[] thumb = intent.getByteArrayExtra("showmsg_thumb_data");
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
					.setMessage(intent.getStringExtra("showmsg_message")).setPositiveButton(R.string.confirm, null);
			if (thumb != null) {
				builder.setIcon(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(thumb, 0, thumb.length)));
			}
			builder.show();
		}
	}

	/**
	 * Starts party shuffle once it was asked for and the service is bound.
	 */
	final void applyAutoShuffle() {
		if (autoShuffle && MusicUtils.playbackService != null) {
			// Cleared before the call, so shuffle starts at most once per request, even if the
			// call throws.
			autoShuffle = false;
			try {
				MusicUtils.playbackService.setShuffleMode(2);
			} catch (RemoteException e) {
				AppLog.errorTagged(TAG, "auto shuffle failed: " + e);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_tones:
			startActivity(new Intent(appContext, GetMyCrbtActivity.class));
			return true;
		case R.id.action_downloads:
			startActivity(new Intent(appContext, DownloadManagerActivity.class));
			return true;
		case R.id.action_settings:
			startActivity(new Intent(appContext, SettingActivity.class));
			return true;
		case R.id.action_quit:
			AppLocal.exitApp();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
	}

	@Override
	protected void onDestroy() {
		// Pending network messages are dropped first, so none reaches a torn-down screen.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(networkReceiver);
		MusicUtils.unbindFromService(serviceToken);
		super.onDestroy();
	}
}
