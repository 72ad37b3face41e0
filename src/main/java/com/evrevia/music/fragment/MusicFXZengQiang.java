/*
 * Scrolling panel whose two seek bars drive a BassBoost and a Virtualizer on the player's audio
 * session. Moving a bar saves its value and applies it at once. reload runs on each metachanged
 * broadcast: it restores both bars from preferences, finds the current session, and recreates the
 * effects when the session has changed. The owner must pair registerReceiver with
 * unregisterReceiver, and unregistering also releases the effects.
 */
package com.evrevia.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.evrevia.music.R;
import com.evrevia.music.util.MusicUtils;

/**
 * 增强: bass boost and virtualizer strength (0 to 1000) on the player's audio session, kept in the
 * "mark_info" preferences beside the equalizer presets and applied again whenever the song changes.
 */
public class MusicFXZengQiang extends ScrollView implements SeekBar.OnSeekBarChangeListener {
	private final SharedPreferences sp;
	private final SeekBar bassBar;
	private final SeekBar virtualizerBar;
	private BassBoost bassBoost;
	private Virtualizer virtualizer;
	/**
	 * Starts at -4, the same default reload reads when no session id is saved. So with nothing
	 * saved, the first reload keeps this value and releases nothing.
	 */
	private int audioSession = -4;

	private final BroadcastReceiver metaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	};

	public MusicFXZengQiang(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.music_fx_zengqiang, this);
		sp = context.getSharedPreferences("mark_info", Context.MODE_PRIVATE);
		bassBar = (SeekBar) findViewById(R.id.bass_boost);
		virtualizerBar = (SeekBar) findViewById(R.id.virtualizer);
		bassBar.setOnSeekBarChangeListener(this);
		virtualizerBar.setOnSeekBarChangeListener(this);
	}

	public final void registerReceiver() {
		getContext().registerReceiver(metaReceiver, new IntentFilter("com.evrevia.music.metachanged"));
	}

	public final void unregisterReceiver() {
		getContext().unregisterReceiver(metaReceiver);
		release();
	}

	/**
	 * Shows the saved strengths and applies them to the current session, if the player has one.
	 */
	public final void reload() {
		bassBar.setProgress(sp.getInt("bass_boost", 0));
		virtualizerBar.setProgress(sp.getInt("virtualizer", 0));
		int session = (int) MusicUtils.getAudioSessionId();
		// The service gives -1 when unbound, and 0 is treated the same way, so either falls back
		// to the id saved in the SessionIdqq preferences.
		if (session == 0 || session == -1) {
			session = getContext().getSharedPreferences("SessionIdqq", Context.MODE_PRIVATE).getInt("sid", -4);
		}
		// Effects belong to one session, so a new session releases the old objects, and apply then
		// builds fresh ones for it.
		if (session != audioSession) {
			release();
			audioSession = session;
		}
		apply();
	}

	private void apply() {
		try {
			if (bassBoost == null) {
				// virtualizer is created and released together with bassBoost, so this one null
				// check covers both; both get priority 0.
				bassBoost = new BassBoost(0, audioSession);
				virtualizer = new Virtualizer(0, audioSession);
			}
			// Progress maps straight to strength in the 0 to 1000 range, and a bar at zero
			// disables its effect rather than applying zero strength.
			bassBoost.setStrength((short) bassBar.getProgress());
			bassBoost.setEnabled(bassBar.getProgress() > 0);
			virtualizer.setStrength((short) virtualizerBar.getProgress());
			virtualizer.setEnabled(virtualizerBar.getProgress() > 0);
		} catch (Exception e) {
			// no session, or the device has no such effect: the strengths stay saved
			release();
		}
	}

	private void release() {
		if (bassBoost != null) {
			bassBoost.release();
			bassBoost = null;
		}
		if (virtualizer != null) {
			virtualizer.release();
			virtualizer = null;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user moves are saved, so the setProgress calls in reload neither write values back
		// nor apply them twice.
		if (fromUser) {
			sp.edit().putInt(seekBar == bassBar ? "bass_boost" : "virtualizer", progress).commit();
			apply();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
