/*
 * Callback contract for the four events of a collaboration WebSocket: open with its handshake, a
 * text message, close with code and origin, and error.
 */
package com.welnelia.websocket;

import org.java_websocket.handshake.ServerHandshake;

/**
 * 协作连接的事件回调
 */
public interface ArtworkSocketListener {

    void onOpen(ServerHandshake handshake);

    void onMessage(String message);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);
}
