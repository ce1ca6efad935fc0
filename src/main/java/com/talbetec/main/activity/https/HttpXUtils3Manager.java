/*
 * Builds an xUtils3 request for each call style and sends each one through the same wrapper, which
 * turns the server's JSON envelope and transport failures into XUtils3Callback calls. Query and
 * body parameters become strings through String.valueOf. JSON posts mark the body as JSON content,
 * and the header variant adds an MD5 signature based on the current time.
 */
package com.talbetec.main.activity.https;

import com.talbetec.main.activity.configure.ConstantManager;
import com.talbetec.main.activity.utils.encrypt.MD5;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Server calls over xUtils3. A reply {"code":200,"msg":..,"body":{..}} hands the body text to
 * onSuccess; any other code goes to onError(code, msg), as does an HTTP or I/O failure (HTTP
 * status or -1). onFinished follows either. All callbacks run on the main thread.
 */
public class HttpXUtils3Manager {

    public static void getHttpRequest(String url, Map<String, ?> params, XUtils3Callback callback) {
        RequestParams rp = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // String.valueOf sends a null value as the text "null".
                rp.addQueryStringParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        x.http().get(rp, wrap(callback));
    }

    public static void postHttpRequest(String url, Map<String, ?> params, XUtils3Callback callback) {
        RequestParams rp = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                rp.addBodyParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        x.http().post(rp, wrap(callback));
    }

    public static void postJsonHttpRequest(String url, String json, XUtils3Callback callback) {
        x.http().post(jsonParams(url, json), wrap(callback));
    }

    /** A JSON post that also carries the signature headers storeKey, webSite and time. */
    public static void postJsonHttpRequestheader(String url, String json, XUtils3Callback callback) {
        RequestParams rp = jsonParams(url, json);
        long time = System.currentTimeMillis();
        // One currentTimeMillis reading feeds both the signature and the time header, so the two
        // always agree.
        rp.setHeader("storeKey", MD5.md5(ConstantManager.STORE_KEY + url + time));
        rp.setHeader("webSite", url);
        rp.setHeader("time", "" + time);
        x.http().post(rp, wrap(callback));
    }

    private static RequestParams jsonParams(String url, String json) {
        RequestParams rp = new RequestParams(url);
        rp.setAsJsonContent(true);
        rp.setBodyContent(json);
        return rp;
    }

    private static Callback.CommonCallback<String> wrap(final XUtils3Callback callback) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String text) {
                JSONObject reply;
                try {
                    reply = new JSONObject(text);
                } catch (JSONException e) {
                    callback.onError(-1, "bad reply: " + e.getMessage());
                    return;
                }
                // A missing code counts as -1, so the reply is reported as an error.
                int code = reply.optInt("code", -1);
                if (code == 200) {
                    Object body = reply.opt("body");
                    // Only a missing body becomes "{}". A JSON null body passes the text null, and
                    // an array body passes its array text.
                    callback.onSuccess(body == null ? "{}" : body.toString());
                } else {
                    callback.onError(code, reply.optString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP failures carry their status, for example 404; timeouts and other failures
                // that are not HTTP errors give -1.
                int code = ex instanceof HttpException ? ((HttpException) ex).getCode() : -1;
                callback.onError(code, ex.getMessage());
            }

            // A cancelled request reports neither success nor error to the app's callback.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        };
    }
}
