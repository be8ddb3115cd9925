/*
 * WebSocket client that forwards each of the four Java-WebSocket lifecycle events unchanged to the
 * one listener given at construction.
 */
package com.welnelia.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 图稿协作的 WebSocket 客户端，把连接事件转给监听者
 */
public class ArtworkWebSocketClient extends WebSocketClient {

    private final ArtworkSocketListener listener;

    public ArtworkWebSocketClient(URI serverUri, ArtworkSocketListener listener) {
        super(serverUri);
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        // With a null listener each event is dropped silently; the same check guards all four
        // callbacks.
        if (listener != null) {
            listener.onOpen(handshake);
        }
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (listener != null) {
            listener.onError(ex);
        }
    }
}
