/*
 * Callback for a request: success text, error code with text, completion.
 */
package com.talbetec.main.activity.https;

public interface XUtils3Callback {

    public void onSuccess(String result);
    public void onError(int errorCode, String result);
    public void onFinished();

}
