/*
 * Hosts either the exam page or the feedback page in a WebView, chosen by the "type" intent extra:
 * 1 for the exam, 2 for feedback. With any other value no URL is loaded. Like MyNetWorkActivity,
 * it shows a loading dialog up front and dismisses it when a page finishes or the main frame
 * fails. It also uses an auto-confirming chrome client and an "android" script bridge offering
 * startFunction. onKeyDown routes back presses by the current URL to a reload, to finish, or to
 * DialogManager.createh5dialog with the exam list URL.
 */
package com.talbetec.main.activity.modular.work.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.widget.dialog.DialogManager;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

public class TestActivity extends BaseActivity {
    WebView webView;
    LinearLayout mylinear;
    RelativeLayout iv_back;
    TextView title;
    /**
     * Keeps 0 when the extra is absent, and then neither load branch runs.
     */
    int type=0;
    @Override
    public int bindLayout() {
        return R.layout.activity_test;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

        LoadingDialogAnim.show(mContext);
        type=getIntent().getIntExtra("type",0);
        webView=(WebView)findViewById(R.id.my_weibview);
        mylinear=(LinearLayout)findViewById(R.id.mylinear);
        iv_back=(RelativeLayout)findViewById(R.id.iv_back);
        title=(TextView)findViewById(R.id.tv_title);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These are two separate checks, but type can match at most one of them.
        if (type==1){
            LogUtils.e("type==1",InterfaceUrl.H5Exam(HomeActivity.cuid, ExampleApplication.sharedPreferences.readUserId()));
            // H5Exam takes cuid first and the user id second. onKeyDown makes the same call and
            // compares the current URL with its result to detect the exam list page.
            webView.loadUrl(InterfaceUrl.H5Exam(HomeActivity.cuid, ExampleApplication.sharedPreferences.readUserId()));
            title.setText("我的考试");
        }
        if (type==2){
            LogUtils.e("type==2",InterfaceUrl.H5fankui(HomeActivity.cuid,ExampleApplication.sharedPreferences.readUserId()));

            title.setText("反馈");
            webView.loadUrl(InterfaceUrl.H5fankui(HomeActivity.cuid,ExampleApplication.sharedPreferences.readUserId( )));
        }
        // Only the cache path and JavaScript are set here. The other settings used by
        // MyNetWorkActivity keep their WebView defaults.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();

        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setJavaScriptEnabled(true);

        // Page scripts can call only startFunction through this object.
        webView.addJavascriptInterface(this, "android");

        webView.setWebChromeClient(new HarlanWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows stays in this WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }



            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // When the page itself fails, the WebView is hidden and mylinear is shown; nothing
                // here restores them.
                LogUtils.e("加载失败", "onReceivedError");

                // Subresource failures are ignored, and only a failed page swaps in the fallback
                // view.
                if (request.isForMainFrame()) {
                    LoadingDialogAnim.dismiss(mContext);
                    webView.setVisibility(View.GONE);
                    mylinear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e("加载完毕", "onPageFinished");
               // Runs for every finished page, not only the first load.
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
         * Alerts, confirms and prompts are all answered at once with confirm and no UI. Returning
         * true marks them as handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            result.confirm();
            return true;
        }

    }
    /**
     * Called from page JavaScript on a WebView background thread, so finish is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void startFunction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                LogUtils.e("TAG", "startFunction");
            }
        });


    }
    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The order of checks matters. "Question" is tested first, so a question page always gets
        // the dialog with mode 2 and "退出考试". "/FeedBack/" reloads the feedback page. The exact
        // exam list URL, rebuilt here from cuid and user id, or a "/FeedBacks" page finishes the
        // screen. Anything else gets the dialog with mode 1 and "回到列表". Only the back key is
        // handled here, and only once a page has been loaded.
        String url = webView.getUrl();
        LogUtils.e("TAG", url + "");
        if (keyCode != KeyEvent.KEYCODE_BACK || url == null) {
            return super.onKeyDown(keyCode, event);
        } else if (url.contains("Question")){
            DialogManager.createh5dialog(this,2,webView, InterfaceUrl.H5Exam(HomeActivity.cuid, ExampleApplication.sharedPreferences.readUserId()),"退出考试");
            return true;
        }else if (url.contains("/FeedBack/")){
            webView.loadUrl(InterfaceUrl.H5fankui(HomeActivity.cuid,ExampleApplication.sharedPreferences.readUserId( )));
            return true;
        }else if (url.equals(InterfaceUrl.H5Exam(HomeActivity.cuid, ExampleApplication.sharedPreferences.readUserId()))||url.contains("/FeedBacks")){
            finish();
        }else {
            DialogManager.createh5dialog(this,1,webView, InterfaceUrl.H5Exam(HomeActivity.cuid, ExampleApplication.sharedPreferences.readUserId()),"回到列表");
            return true;
        }
        // Only the list branch passes the key to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
