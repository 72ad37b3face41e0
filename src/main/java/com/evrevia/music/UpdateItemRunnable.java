/*
 * Posted to redraw a fragment's list after one of its items changed; if the list has since shrunk
 * so that the position is past its end, nothing is redrawn.
 */
package com.evrevia.music;

/**
 * Redraws the list after the item at a position changed.
 */
final class UpdateItemRunnable implements Runnable {
	final BaseFragmentWithImage fragment;
	private final int position;

	UpdateItemRunnable(BaseFragmentWithImage fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		// Only the bound is checked, and then the whole adapter is notified, not just the one row.
		if (position < fragment.items.size()) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
