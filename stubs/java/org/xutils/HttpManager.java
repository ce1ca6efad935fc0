// Stand-in for the xUtils3 library (org.xutils): real HTTP over HttpURLConnection on a worker
// thread; the outcome is delivered on the main thread, then onFinished.
package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a worker thread, reads the whole response body as UTF-8 text, and hands it
 * to the callback on the main thread, followed by onFinished. Unlike xUtils, whose get and post
 * return a Callback.Cancelable, these return nothing, so a request cannot be cancelled. The body
 * is also only cast to T, never converted into the callback's result type.
 */
public class HttpManager {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        request("GET", params, callback);
    }

    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        request("POST", params, callback);
    }

    private <T> void request(final String method, final RequestParams params,
                             final Callback.CommonCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                Throwable error = null;
                try {
                    text = execute(method, params);
                } catch (Throwable e) {
                    error = e;
                }
                final String result = text;
                final Throwable ex = error;
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (ex != null) {
                            callback.onError(ex, false);
                        } else {
                            try {
                                // Every caller asks for String.
                                callback.onSuccess((T) result);
                            } catch (Throwable e) {
                                Log.e("HttpManager", "onSuccess failed", e);
                                callback.onError(e, true);
                            }
                        }
                        callback.onFinished();
                    }
                });
            }
        });
    }

    /** Characters outside ASCII go out percent-encoded as UTF-8, as Android's HttpURLConnection sends them. */
    private static String ascii(String url) {
        StringBuilder b = new StringBuilder();
        for (byte x : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            b.append(x < 0 ? String.format("%%%02X", x & 0xff) : String.valueOf((char) x));
        }
        return b.toString();
    }

    private static String execute(String method, RequestParams params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ascii(params.getUri())).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(params.getConnectTimeout());
            conn.setReadTimeout(params.getConnectTimeout());
            conn.setUseCaches(false);
            for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            String body = "POST".equals(method) ? params.getBody() : null;
            if (body != null) {
                if (!params.getHeaders().containsKey("Content-Type")) {
                    conn.setRequestProperty("Content-Type", params.isAsJsonContent()
                            ? "application/json;charset=UTF-8"
                            : "application/x-www-form-urlencoded;charset=UTF-8");
                }
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
