/*
 * Removes the dragged list item on a fast rightward fling. It acts only while the interceptor has
 * a drag view and the fling is faster than 1000 pixels per second. If the end point lies past two
 * thirds of that view's width, the drag stops, the source position goes to the remove listener and
 * the item views are restored.
 */
package com.evrevia.music.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 拖拽项的滑动手势监听
 *
 */
final class FlingDismissListener extends GestureDetector.SimpleOnGestureListener {
    
    final TouchInterceptor interceptor;
    
    FlingDismissListener(TouchInterceptor interceptor) {
	super();
	this.interceptor = interceptor;
    }
    
    @Override  
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
    	if (interceptor.dragView != null) {
    	    if (velocityX > 1000f) {
        		Rect r = interceptor.tempRect;
        		interceptor.dragView.getDrawingRect(r);
            	// 向右快速滑过视图宽度的三分之二时移除该项
            	if (e2.getX() > r.right*2/3) {
            		interceptor.stopDragging();
                    interceptor.removeListener.onLineSelected(interceptor.dragSrcPosition);
                    interceptor.restoreItemViews();
            	} 
           }
    	    // Any fling during a drag is consumed, even one that removes nothing.
    	    return true;
    	}
        return false;  
    }
}
