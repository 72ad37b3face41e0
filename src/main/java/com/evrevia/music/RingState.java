package com.evrevia.music;

/**
 * 触发播放控制:0-空闲状态,1-获取彩铃地址失败,2-成功获取彩铃地址,3-正在获取彩铃地址,4-获取的彩铃地址为空,5-网络不可用
 */
public enum RingState {
    /** 空闲 */
    IDLE,
    /** 失败 */
    LOAD_ERROR,
    /** 成功 */
    LOAD_OK,
    /** 请求中 */
    LOADING,
    /** 地址为空 */
    LOAD_NULL,
    /** 网络不可用 */
    NETWORK_UNAVAIL,
}
