// Stand-in for the xUtils3 library (org.xutils), which no registry serves: the entry point to
// view injection and HTTP. Works without init, so Ext.init does nothing.
package org.xutils;

import android.app.Application;

public final class x {

    private static final ViewInjector VIEW = new ViewInjector();
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application application) {
        }
    }
}
