/*
 * Shows an about text fetched from the server inside a WebView. initView injects the views, styles
 * the status bar by API level, sets the title and calls getTextDestription. That method shows a
 * loading dialog, sends a GET to InterfaceUrl.getDescription(), reads result.text from the JSON
 * reply and renders it as HTML. The back control finishes the activity.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AboutActivity extends BaseActivity{

    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.webview)
    private WebView webview;
    @Override
    public int bindLayout() {
        return R.layout.activity_about;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M). There the bar is white with
        // dark icons, while older devices, which cannot darken the icons, get the qianlan color
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                    getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else{
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                    getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("关于");
        getTextDestription();
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
 switch (v.getId()){
     case R.id.iv_back:
        finish();
         break;
 }
    }

    private void getTextDestription() {
        LogUtils.e("TAG", InterfaceUrl.getDescription());
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDescription(), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed in both onSuccess and onError, because onFinished does
                // nothing.
                LoadingDialogAnim.dismiss(mContext);
                try {
                    JSONObject object=new JSONObject(result);
                    // The reply is expected to look like {"result":{"text":"<html>"}}. If a key is
                    // missing, a JSONException is caught with no action and the WebView stays
                    // blank.
                    JSONObject resultObject =object.getJSONObject("result");
                    String destription = resultObject.getString("text");

                    LogUtils.e("TTTTAG",result.toString());
                    // With a null base URL, text/html and utf-8, the string is rendered as a page;
                    // relative links in it have no base to resolve against.
                    webview.loadDataWithBaseURL(null,destription,"text/html" , "utf-8", null);

                } catch (JSONException e) {

                }

            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
                ToastUtils.showToast(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
