package com.evrevia.music.view;

/**
 * 行选择监听
 *
 */
public interface LineSelectionListener {
    
    /**
     * 选择目标行
     * @param y 行位置
     */
    void onLineSelected(int y);
}
