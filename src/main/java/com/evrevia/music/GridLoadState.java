/*
 * GridNetworkReceiver restarts loading only when the state is NETWORK_UNAVAIL.
 */
package com.evrevia.music;

/**
 * 内容加载的状态：空闲，加载错误，加载成功，加载中，数据为空，网络不可用
 */
public enum GridLoadState {
    IDLE, LOAD_ERROR, LOAD_OK, LOADING, LOAD_NULL, NETWORK_UNAVAIL
}
