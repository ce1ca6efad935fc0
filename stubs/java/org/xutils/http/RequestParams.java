// Stand-in for the xUtils3 library (org.xutils): the URL, headers, parameters, body and timeouts
// of one request. No response cache is kept, so the cache age has no effect.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private String bodyContent;
    private boolean asJsonContent;
    private int connectTimeout = 15000;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void setCacheMaxAge(long maxAge) {
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    /** The URL with the query parameters appended. */
    public String getUri() {
        if (queryParams.isEmpty()) {
            return uri;
        }
        return uri + (uri.contains("?") ? "&" : "?") + encode(queryParams);
    }

    /** The body text: the content if set, else the form-encoded body parameters, else null. */
    public String getBody() {
        if (bodyContent != null) {
            return bodyContent;
        }
        // With setAsJsonContent(true), xUtils3 sends the body parameters as a JSON object, but
        // here they are form-encoded whatever the flag says.
        return bodyParams.isEmpty() ? null : encode(bodyParams);
    }

    private static String encode(List<String[]> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
