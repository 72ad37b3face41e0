/*
 * LinearLayout that inflates empty_view_layout into itself and gives callers a progress bar, a
 * message text and a refresh button to show or hide. Clicks on the refresh button go to an
 * EmptyViewClickListener built with this layout. The RetryListener passed to setListener is kept
 * in a package-visible field.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrevia.music.R;

public class EmptyViewLayout extends LinearLayout {

	private Context context;
	private ProgressBar progressBar;
	private TextView emptyText;
	private Button refreshButton;
	RetryListener listener;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is attached to the button.
	 */
	private OnClickListener refreshListener = new EmptyViewClickListener(
			EmptyViewLayout.this);

	public EmptyViewLayout(Context context) {
		this(context, null);
	}

	public EmptyViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the inflated views become children of this layout, which
		// is why findViewById on this finds them.
		layoutInflater.inflate(R.layout.empty_view_layout, this, true);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		emptyText = (TextView) findViewById(R.id.empty_text);
		refreshButton = (Button) findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(refreshListener);
	}

	public final void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public final void setListener(RetryListener listener) {
		this.listener = listener;
	}

	public final void setEmptyText(String text) {
		if (emptyText != null) {
			emptyText.setText(text);
		}
	}

	public final void hideProgress() {
		if (progressBar != null) {
			// GONE also frees the bar's space in the layout, which INVISIBLE does not.
			progressBar.setVisibility(View.GONE);
		}
	}

	public final void showRefreshButton() {
		if (refreshButton != null) {
			refreshButton.setVisibility(View.VISIBLE);
		}
	}

	public final void hideRefreshButton() {
		if (refreshButton != null) {
			refreshButton.setVisibility(View.GONE);
		}
	}

}
