// Stand-in for the Tencent IM SDK's TIMConversation: sends messages from the signed-in user through the in-memory IM (LocalImServer).
package com.tencent.imsdk;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /**
     * Sends the message's first element: its text, or its custom data. The callback runs on the
     * main thread with the message sent.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        LocalImServer.ImError refused = null;
        TIMElem elem = msg == null || msg.getElementCount() == 0 ? null : msg.getElement(0);
        try {
            if (elem instanceof TIMTextElem) {
                LocalImServer.get().send(type == TIMConversationType.Group, peer, ((TIMTextElem) elem).getText(), null);
            } else if (elem instanceof TIMCustomElem) {
                LocalImServer.get().send(type == TIMConversationType.Group, peer, null, ((TIMCustomElem) elem).getData());
            } else {
                refused = new LocalImServer.ImError(LocalImServer.ERR_INVALID_PARAMETERS, "message has no text or custom element");
            }
        } catch (LocalImServer.ImError error) {
            refused = error;
        }
        final LocalImServer.ImError error = refused;
        if (callback != null) {
            LocalImServer.post(() -> {
                if (error == null) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(error.code, error.getMessage());
                }
            });
        }
    }
}
