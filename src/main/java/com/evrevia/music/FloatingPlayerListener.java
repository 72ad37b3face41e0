package com.evrevia.music;

/** 浮标动画接口监听 */
interface FloatingPlayerListener {

	/** 动画完成 */
	void onFinished();
}
