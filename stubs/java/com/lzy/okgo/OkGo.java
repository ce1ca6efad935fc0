// Stand-in for the OkGo library (com.lzy.okgo), which no registry serves: only the GET request
// builder that the download tasks take.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }
}
