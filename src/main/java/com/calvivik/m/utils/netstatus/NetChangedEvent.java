/*
 * Carries the connection flag posted on EventBus when connectivity changes; the network type
 * argument is not kept.
 */
package com.calvivik.m.utils.netstatus;

import app.log.NetworkUtils;

/**
 *  网络状态发生改变时的Event
 */
public class NetChangedEvent {
    /** 网络连接状态 */
    public boolean isConnected;

    public NetChangedEvent(boolean isConnected, NetworkUtils.NetworkType networkType) {
        this.isConnected = isConnected;
    }
}
