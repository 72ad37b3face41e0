/*
 * Declares one callback that receives a scroll position as x and y.
 */
package com.evrevia.music.view;

/**
 * 滚动位置监听 
 * 
 */
public interface ScrollPositionListener {
    
    void onScrollPosition(int x, int y);
}
