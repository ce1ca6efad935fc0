/*
 * Shows the homework web pages in a WebView and links them back to native screens. initView sets
 * the title, shows the loading dialog and loads a URL built from the stored user id and
 * HomeActivity.cuid, then configures the settings and the clients. The loading dialog closes when
 * a page finishes or when the main frame fails. Page scripts reach startFunction and goTopic
 * through the "android" object, and both post their work to the UI thread. onKeyDown catches back
 * on detail or finished pages and reloads the list instead of leaving the screen.
 */
package com.talbetec.main.activity.modular.work.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.modular.course.activity.MyCourseActivity;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

public class MyNetWorkActivity extends BaseActivity {

    RelativeLayout iv_back;
    TextView title;
    WebView webView;
    /**
     * Fallback view that takes the WebView's place after a main-frame load error.
     */
    LinearLayout mylinear;

    @Override
    public int bindLayout() {

        return R.layout.activity_my_net_work;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initView(View view) {

        webView = (WebView) findViewById(R.id.my_weibviewtwo);
        mylinear = (LinearLayout) findViewById(R.id.mylinear);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的作业");


        // Shown before the load starts. onPageFinished or a main-frame error in the WebViewClient
        // below dismisses it.
        LoadingDialogAnim.show(mContext);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onKeyDown rebuilds the same list URL to bring the user back from detail and finished
        // pages.
        webView.loadUrl(InterfaceUrl.h5job(ExampleApplication.sharedPreferences.readUserId(), HomeActivity.cuid));
        LogUtils.e("TAG==", InterfaceUrl.h5job(ExampleApplication.sharedPreferences.readUserId(), HomeActivity.cuid));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8388608 bytes, an 8 MB limit for the application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setUseWideViewPort(true); // 关键点
        // The application cache is stored in the app's own cache directory.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);    // 可以读取文件缓存(manifest生效)
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放
        webSettings.setLoadWithOverviewMode(true);

        // Exposes this activity to page scripts as window.android. Only the methods marked
        // @JavascriptInterface, startFunction and goTopic, can be called from the page.
        webView.addJavascriptInterface(this, "android");

        webView.setWebChromeClient(new HarlanWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same WebView, so navigation stays
                // inside the screen.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // When the page itself fails to load, the WebView is hidden and mylinear is shown
                // in its place. Nothing in this class switches them back.
                if (request.isForMainFrame()) {
                    LoadingDialogAnim.dismiss(mContext);
                    webView.setVisibility(View.GONE);
                    mylinear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including later navigations, not only the first
                // load.
                LoadingDialogAnim.dismiss(mContext);
                super.onPageFinished(view, url);
            }


        });
    }


    @Override
    public void setListener() {

    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void widgetClick(View v) {

    }

    // 复用 WebChromeClient 类
    class HarlanWebChromeClient extends WebChromeClient {

        /**
         * Alerts are confirmed at once and no dialog is shown. Returning true tells the WebView
         * the alert has been handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Every confirm() in the page resolves as if OK had been pressed, with no dialog
            // shown.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            // Prompts are confirmed without asking the user for a value.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

        }
    }

    /**
     * Methods called from JavaScript run on a WebView background thread, so finish is posted to
     * the UI thread.
     */
    @JavascriptInterface
    public void startFunction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });


    }

    /**
     * The title argument is not used. The course screen is opened and this screen is finished, so
     * back does not return to the web page.
     */
    @JavascriptInterface
    public void goTopic(String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(MyNetWorkActivity.this, MyCourseActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a "detail" or "finished" page reloads the homework list and consumes the key by
        // returning true. Other keys, no page yet or any other URL fall through to the default
        // key handling.
        String url = webView.getUrl();
        LogUtils.e("TAG", url + "");
        if (keyCode != KeyEvent.KEYCODE_BACK || url == null) {
            return super.onKeyDown(keyCode, event);
        } else if (url.contains("detail")) {
            ToastUtils.showToast("退出作业");
            webView.loadUrl(InterfaceUrl.h5job(ExampleApplication.sharedPreferences.readUserId(), HomeActivity.cuid));
        } else if (url.contains("finished")) {
            ToastUtils.showToast("退出查看");
            webView.loadUrl(InterfaceUrl.h5job(ExampleApplication.sharedPreferences.readUserId(), HomeActivity.cuid));
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only from the two reload branches, so the back key is consumed and the activity
        // stays open.
        return true;

    }
}
