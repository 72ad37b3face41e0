/*
 * Builds an equalizer screen entirely in code. onCreate lays out a vertical list and opens the
 * "mark_info" preferences, then setupEqualizeFxAndUi attaches an Equalizer to a playback session
 * and adds a frequency label plus a min-label, seek bar, max-label row for each band. A bar's
 * progress maps to a level as the band minimum plus progress, in millibels. Moving a bar applies
 * that level and, for bands 0 to 4, saves it to preferences. sp must be set before setup runs,
 * because both the restore step and the listener use it.
 */
package com.evrevia.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.evrevia.music.R;
import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.MusicUtils;

public class AudioFxActivity extends BaseActivity {

	/**
	 * Created in setupEqualizeFxAndUi, changed by every bar's listener and released in onDestroy.
	 */
	Equalizer mEqualizer;

	private static final float VISUALIZER_HEIGHT_DIP = 50f;

	private TextView mStatusTextView;
	private LinearLayout mLayout;
	SharedPreferences sp = null;

	/**
	 * -4 marks "no session found" and triggers the fallback to the stored "sid" value.
	 */
	private int mAudioSession = -4;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Hardware volume keys change the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		getActionBar().setTitle(R.string.music_fx_setting);

		mStatusTextView = new TextView(this);

		mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.addView(mStatusTextView);

		setContentView(mLayout);

		// Assigned before setup because the restore branch reads sp and the listeners write to it.
		sp = this.getSharedPreferences("mark_info", Context.MODE_PRIVATE);

		// If the Equalizer constructor or a call on it throws, the trace is printed and the screen
		// keeps whatever views were added up to that point.
		try {
			setupEqualizeFxAndUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start equalizer and build one seek bar row per band
	 */
	private void setupEqualizeFxAndUi() {

		// Both 0 and -1 count as no session. For example, 0 becomes -4, then the stored "sid" is
		// read, and if none is stored the equalizer is built on -4.
		if (MusicUtils.getAudioSessionId() != 0
				&& MusicUtils.getAudioSessionId() != -1) {
			mAudioSession = (int) MusicUtils.getAudioSessionId();
		} else {
			mAudioSession = -4;
		}
		
		// Fall back to the last stored session id
		if(mAudioSession == -4){
			mAudioSession = getSharedPreferences("SessionIdqq", Context.MODE_PRIVATE).getInt("sid", -4);
		}

		// Enabled right away so the levels restored below take effect as soon as the rows are
		// built.
		mEqualizer = new Equalizer(0, mAudioSession);
		mEqualizer.setEnabled(true);

		TextView eqTextView = new TextView(this);
		eqTextView.setText("均衡器");

		mLayout.addView(eqTextView);
		short bands = mEqualizer.getNumberOfBands();

		// Levels are in millibels. With a range of -1500..1500 each bar gets max 3000 and labels
		// of -15 dB and 15 dB, and integer division truncates, so -1250 shows as -12.
		final short minEQLevel = mEqualizer.getBandLevelRange()[0];
		;
		final short maxEQLevel = mEqualizer.getBandLevelRange()[1];
		;

		for (short i = 0; i < bands; i++) {
			// A final copy of i so the listener below can capture it.
			final short band = i;

			TextView freqTextView = new TextView(this);
			freqTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			// getCenterFreq returns milliHertz, so 60000 is shown as 60.
			freqTextView.setText((mEqualizer.getCenterFreq(band) / 1000) + "HZ");
			mLayout.addView(freqTextView);

			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);

			TextView minDbTextView = new TextView(this);
			minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			minDbTextView
					.setText((minEQLevel / 100) + " dB");

			TextView maxDbTextView = new TextView(this);
			maxDbTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			maxDbTextView
					.setText((maxEQLevel / 100) + " dB");

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the bar fill the width left between the two dB labels.
			layoutParams.weight = 1;
			SeekBar bar = new SeekBar(this);

			try {
				bar.setLayoutParams(layoutParams);
				// Progress spans 0..max-min, so min plus progress covers the whole level range.
				bar.setMax(maxEQLevel - minEQLevel);

				// Only bands 0 to 4 get stored values, each level being the minimum plus the bar's
				// progress (unset, the levels 300/0/0/0/300); any further band keeps its current
				// level and a bar at 0. Exceptions
				// while restoring are dropped so the row is still built.
				if (i == 0) {
					bar.setProgress(sp.getInt("band00", 300 - minEQLevel));
					// The level is read back through getProgress, so a stored value outside 0..max
					// is clamped by the SeekBar before it reaches the equalizer.
					mEqualizer.setBandLevel(band, (short) (minEQLevel + bar.getProgress()));
				} else if (i == 1) {
					bar.setProgress(sp.getInt("band11", -minEQLevel));
					mEqualizer.setBandLevel(band, (short) (minEQLevel + bar.getProgress()));
				} else if (i == 2) {
					bar.setProgress(sp.getInt("band22", -minEQLevel));
					mEqualizer.setBandLevel(band, (short) (minEQLevel + bar.getProgress()));
				} else if (i == 3) {
					bar.setProgress(sp.getInt("band33", -minEQLevel));
					mEqualizer.setBandLevel(band, (short) (minEQLevel + bar.getProgress()));
				} else if (i == 4) {
					bar.setProgress(sp.getInt("band44", 300 - minEQLevel));
					mEqualizer.setBandLevel(band, (short) (minEQLevel + bar.getProgress()));
				}
			} catch (Exception e) {

			}

			// The listener is attached after restoring, so the setProgress calls above do not
			// write preferences back.
			bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean arg2) {
					try {

						// For example, with min -1500 a progress of 1500 gives level 0 mB.
						mEqualizer.setBandLevel(band, (short) (minEQLevel
								+ progress));
						if (band == 0) {
							// Each band keeps two keys: "bandN" holds the absolute level and
							// "bandNN" holds the progress that setup restores from.
							sp.edit()
									.putInt("band0", minEQLevel + progress)
									.commit();

							if (progress < 0) {
								sp.edit().putInt("band00", -progress)
										.commit();
							} else {
								sp.edit().putInt("band00", progress).commit();
							}

						} else if (band == 1) {
							sp.edit()
									.putInt("band1", minEQLevel + progress)
									.commit();
							if (progress < 0) {
								sp.edit().putInt("band11", -progress)
										.commit();
							} else {
								sp.edit().putInt("band11", progress).commit();
							}
						} else if (band == 2) {
							sp.edit()
									.putInt("band2", minEQLevel + progress)
									.commit();
							if (progress < 0) {
								sp.edit().putInt("band22", -progress)
										.commit();
							} else {
								sp.edit().putInt("band22", progress).commit();
							}
						} else if (band == 3) {
							sp.edit()
									.putInt("band3", minEQLevel + progress)
									.commit();
							if (progress < 0) {
								sp.edit().putInt("band33", -progress)
										.commit();
							} else {
								sp.edit().putInt("band33", progress).commit();
							}
						} else if (band == 4) {
							sp.edit()
									.putInt("band4", minEQLevel + progress)
									.commit();
							if (progress < 0) {
								sp.edit().putInt("band44", -progress)
										.commit();
							} else {
								sp.edit().putInt("band44", progress).commit();
							}
						}
						Log.i("onProgressChanged", "band = " + band
								+ "       " + (minEQLevel + progress));
					} catch (Exception e) {

					}
				}
			});

			// The row reads left to right as minimum label, bar, maximum label.
			row.addView(minDbTextView);
			row.addView(bar);
			row.addView(maxDbTextView);

			mLayout.addView(row);
		}

	}

	/**
	 * Writes five absolute levels under the "band0".."band4" keys, not the progress keys that
	 * setup reads. Each commit is written synchronously.
	 */
	private void spBands(int b1, int b2, int b3, int b4, int b5) {
		sp.edit().putInt("band0", b1).commit();
		sp.edit().putInt("band1", b2).commit();
		sp.edit().putInt("band2", b3).commit();
		sp.edit().putInt("band3", b4).commit();
		sp.edit().putInt("band4", b5).commit();
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onDestroy() {

		// Releasing in onDestroy frees the native effect; onCreate is the only place a new one is
		// made, so the equalizer stays live while this screen exists.
		if (mEqualizer != null) {
			mEqualizer.release();
		}
		super.onDestroy();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Sent on every resume, including the first one right after onCreate.
		sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
	}

}
