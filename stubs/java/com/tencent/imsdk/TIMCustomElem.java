// Stand-in for the Tencent IM SDK's TIMCustomElem: the application's own bytes carried by a message.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
