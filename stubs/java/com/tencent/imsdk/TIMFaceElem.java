// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** An expression; the index is the expression number. */
public class TIMFaceElem extends TIMElem {
    private int index;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
