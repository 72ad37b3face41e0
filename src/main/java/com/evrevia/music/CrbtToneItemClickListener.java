/*
 * Item click listener for the tone list of GetMyCrbtActivity; it reads toneList by the clicked
 * position, so that list must match the adapter's rows.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.AdapterView;

import com.evrevia.music.api.response.ToneInfo;

/**
 * Selecting a row records its position on the activity and then hands that row's tone to
 * previewTone. The unused byte only picks this constructor.
 */
final class CrbtToneItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The activity whose selectedPosition this listener writes and whose toneList it reads.
     */
    final GetMyCrbtActivity activity;

    /**
     * The private constructor does the work; the package one only forwards to it.
     */
    private CrbtToneItemClickListener(final GetMyCrbtActivity activity) {
        this.activity = activity;
    }

    CrbtToneItemClickListener(final GetMyCrbtActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position is stored before previewTone runs, so previewTone already sees the new
        // selection.
        activity.selectedPosition = position;
        GetMyCrbtActivity.previewTone(activity, activity.toneList.get(position));
    }
}
