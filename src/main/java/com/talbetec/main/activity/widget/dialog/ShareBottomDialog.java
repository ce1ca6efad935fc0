/*
 * Builds a share sheet pinned to the screen bottom and shows it as soon as it is constructed.
 * Tapping the QQ or WEIXIN item hands the bean's image URL, text, target URL, title, id and type
 * to ShareHelper.shareActionAll with the matching platform; the sheet stays open after a tap.
 */
package com.talbetec.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.utils.ShareHelper;
import com.talbetec.main.activity.utils.bean.ShareBean;

/**
 * @desc 分享弹窗
 */
public class ShareBottomDialog implements View.OnClickListener {
    Dialog mDialog;
    private Activity context;
    private int type;
    private int producttypeid;
    private ShareBean shareBean;

    public ShareBottomDialog(Activity context, ShareBean shareBean) {
        this.context = context;
        this.shareBean = shareBean;
        // Type and id are copied here, while the other bean fields are read at click time, so
        // later changes to the bean reach only those other fields.
        type = shareBean.getType();
        producttypeid = shareBean.getId();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_bottom, null);
        LinearLayout mLineLayoutWeiXin = (LinearLayout) contentView.findViewById(R.id.linelayout_pop_share_weixin);
        mLineLayoutWeiXin.setOnClickListener(this);
        LinearLayout mLineLayoutQQ = (LinearLayout) contentView.findViewById(R.id.linelayout_pop_share_qq);
        mLineLayoutQQ.setOnClickListener(this);
        mDialog = new Dialog(context, R.style.themeDialog);
        // Gravity goes on the dialog window, and the width goes on the content's params after
        // setContentView, which is what supplies those params.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Spans the whole screen width, unlike BaseDialog's five-sixths width.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
        mDialog.show();
    }


    /**
     * Handles clicks on the share items.
     *
     * @param v The view that was clicked
     */
    @Override
    public void onClick(View v) {
        // Any other clicked id falls through the switch and does nothing.
        switch (v.getId()) {

            // Share with QQ
            case R.id.linelayout_pop_share_qq:
                ShareHelper.shareActionAll(context, SHARE_MEDIA.QQ, shareBean.getImgUrl(), shareBean.getText(),
                        shareBean.getTargetUrl(), shareBean.getTitle(), producttypeid, type);
                break;

            // Share with WeiXin
            case R.id.linelayout_pop_share_weixin:
                ShareHelper.shareActionAll(context, SHARE_MEDIA.WEIXIN, shareBean.getImgUrl(), shareBean.getText(),
                        shareBean.getTargetUrl(), shareBean.getTitle(), producttypeid, type);
                break;

        }

    }

}
