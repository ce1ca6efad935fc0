// Stand-in for the xUtils3 library (org.xutils): a reply with a non-2xx HTTP status.
package org.xutils.ex;

public class HttpException extends java.io.IOException {

    private final int code;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
