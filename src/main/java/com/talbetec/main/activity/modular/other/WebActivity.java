/*
 * Opens a URL passed in the launching intent's extras inside a WebView, and shows a title taken
 * from the same extras. initView reads the extras and sets up JavaScript, DOM storage, wide
 * viewport and zoom. It then registers a JavaScript bridge named ylpwMobile and the page clients
 * before loading the URL. A progress bar tracks page loading. Link clicks stay inside this
 * WebView, which is paused when the activity stops and resumed when it restarts.
 */
package com.talbetec.main.activity.modular.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    private RelativeLayout imageview_finish;
    @ViewInject(R.id.relative_include)
    private RelativeLayout relative_include;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    private WebView mWebView;
    private String celetitle;


    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // This fills the @ViewInject fields, so it has to come before the te_title and
        // relative_include calls below.
        x.view().inject(this);
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar_title_text);
        ProgressBar progress_kecheng= (ProgressBar) findViewById(R.id.progress_kecheng);
        //状态栏相关
        setOrChangeTranslucentColor(toolbar,null,getResources().getColor(R.color.primss));
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // The extras are read with the keys "url" and "titles"; the title string is kept in
        // celetitle and shown in the header.
        String url=bundle.getString("url");//跳转的地址
        bundle.getInt("Tag");//Web的类型
        celetitle=bundle.getString("titles");//Web标题样式
        te_title.setText(celetitle);
        relative_include.setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView .getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕大小，两者合用
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        //设置appCache缓存支持
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
        //开启硬件加速,提供渲染性能
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Page scripts see a global object named ylpwMobile, whose @JavascriptInterface methods
        // are the ones declared in WapJSInterface.
        mWebView.addJavascriptInterface(new WapJSInterface(), "ylpwMobile");
        mWebView.setWebViewClient(new webViewClient());
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again only if it was hidden,
                // so starting a new page load brings the bar back.
                if(newProgress == 100){
                    progress_kecheng.setVisibility(View.GONE);
                }else{
                    if(progress_kecheng.getVisibility() == View.GONE){
                        progress_kecheng.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mWebView.loadUrl(url);
    }
    @Override
    public void initDataAfter() {
    }
    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }
    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            case R.id.imageview_finish://关闭回退按钮
                finish();
                break;
            default:
                break;
        }
    }
//js 调用本地方法
    private class WapJSInterface {
            @JavascriptInterface
            public void PageTest(String PageTest) {
            }

            @JavascriptInterface
            public void movieSeatOrderInfo(String movieSeatOrderInfo) {
            }

            @JavascriptInterface
            public void alert(String params) {
            }
            /**
             * javascript 调用本地方法 参数,用 @ 隔开
             *
             * @param params 参数
             */
            @JavascriptInterface
            public void AndroidBridge(String params) {
                // Splits on @, so "1@abc" gives ["1", "abc"], which meets the condition below: the
                // first segment is "1" and there are at least two segments.
                String[] str = params.split("@");
                if (str[0].equals("1") && str.length >= 2) {
                }
            }

        }
    /**
     * After the base teardown the WebView is hidden, and a one-shot Timer task is scheduled to run
     * after the system zoom-controls timeout, in milliseconds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setVisibility(View.GONE);
        long timeout= ViewConfiguration.getZoomControlsTimeout();
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
            }
        };
        timer.schedule(task, timeout);
    }
    /**
     * Loads every link the page navigates to in this same WebView; returning true tells WebView
     * the URL has been handled, so no other app is asked to open it.
     */
    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * The WebView is paused in onStop and resumed in onRestart. These two are paired, because
     * onRestart runs only after a stop, so each pause is undone when the user returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mWebView.onPause();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        mWebView.onResume();
    }
}
