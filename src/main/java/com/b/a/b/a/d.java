package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载监听器
 */
public interface d {
	/**
	 * 开始加载时回调
	 */
	void a();

	/**
	 * 加载失败时回调
	 */
	void a(String imageUri, View view, FailReason failReason);

	/**
	 * 加载完成时回调
	 */
	void a(String imageUri, View view, Bitmap loadedImage);

	/**
	 * 加载取消时回调
	 */
	void a(String imageUri, View view);
}
