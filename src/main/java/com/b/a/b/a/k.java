/*
 * Gives every callback of interface d an empty body, so subclasses override only what they need;
 * the no-argument a() is final.
 */
package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载监听器的空实现
 */
public class k implements d {

	@Override
	public final void a() {
	}

	@Override
	public void a(String imageUri, View view, FailReason Reason) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void a(String imageUri, View view) {
	}
}
