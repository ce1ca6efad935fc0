/*
 * Shows an exam help page for the exam id passed in the intent, inside a full-screen WebView. A
 * loading dialog appears first and closes when the page finishes loading or when the main frame
 * fails. A failure also swaps the WebView for an error layout. The page can call startFunction on
 * the object named android to close the screen. JavaScript alert, confirm and prompt dialogs are
 * confirmed at once without showing anything.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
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
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.StatusBarUtil;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

public class ExamWebActivity extends BaseActivity {
    private WebView webView;
     RelativeLayout iv_back;
     LinearLayout mylinear;
     TextView title;
    @Override
    public int bindLayout() {
        return R.layout.activity_exam_web;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initView(View view) {
        LoadingDialogAnim.show(mContext);
        // From Lollipop on, content is laid out behind a transparent status bar, and status bar
        // light mode is set through StatusBarUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            StatusBarUtil.setStatusBarLightMode(getWindow());
        }
        // When the intent has no examid extra, -2 is used and passed to InterfaceUrl.H5ExamHelp to
        // build the page URL.
        int  examid = getIntent().getIntExtra("examid",-2);
        mylinear = (LinearLayout) findViewById(R.id.mylinear);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.my_weibviewtwo);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.loadUrl(InterfaceUrl.H5ExamHelp(examid));
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        // Exposes this activity to page scripts as window.android; only methods marked
        // @JavascriptInterface, here just startFunction, can be called from the page.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new HarlanWebChromeClient()); // 设置WebChromeClient类
        webView.setWebViewClient(new WebViewClient() {       // 设置WebViewClient类
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view,url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {//加载失败
                LogUtils.e("加载失败","onReceivedError");
                // Only a failed page itself shows the error view; a failed image or script does not.
                if (!request.isForMainFrame()) return;
                // The loading dialog is closed first, then the WebView is replaced by mylinear,
                // which serves as the error layout.
                LoadingDialogAnim.dismiss(mContext);
                webView.setVisibility(View.GONE);
                mylinear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e("加载完毕","onPageFinished");
                LoadingDialogAnim.dismiss(mContext);
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
    }

   /**
    * WebView calls bridge methods on a background thread of its own, so finish is posted to the UI
    * thread with runOnUiThread.
    */
   @JavascriptInterface
    public void startFunction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                LogUtils.e("TAG","startFunction");
            }
        });
    }

    @Override
    public void widgetClick(View view) {

    }
    // 处理JavaScript的对话框

     class HarlanWebChromeClient extends WebChromeClient {
         /**
          * Each handler confirms the JsResult and returns true, so no dialog appears. An alert
          * returns at once, a confirm gets true, and a prompt is confirmed without any text being
          * supplied.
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
         public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
             result.confirm();
             return true;
         }
     }
}
