// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** App-defined bytes (the app sends JSON with a "type" tag). */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
