/*
 * Builds a centered-text dialog from the dialog_base layout whose footer is either two buttons
 * (left and right) or one button; callers set the text and buttons, then call show() and
 * dissmiss(), or take the wrapped Dialog from create(). The setLeft/setRight and setOneButton
 * calls switch which footer row is visible, so whichever kind was called last decides the footer.
 */
package com.talbetec.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;

public class BaseDialog {
    private Dialog mDialog;
    private TextView left_tv, right_tv, texttv, one_button;
    private ImageView iv_close_dialog;
    private LinearLayout twobutton, onebutton_ll;

    /**
     * 默认构造
     *
     * @param context
     */
    public BaseDialog(Context context) {
        // Inflated with no parent, so the view has no layout params until setContentView below
        // attaches it; reading them before that step would give null.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        left_tv = (TextView) view.findViewById(R.id.left_tv);
        right_tv = (TextView) view.findViewById(R.id.right_tv);
        texttv = (TextView) view.findViewById(R.id.texttv);
        twobutton = (LinearLayout) view.findViewById(R.id.twobutton);
        onebutton_ll = (LinearLayout) view.findViewById(R.id.onebutton_ll);
        one_button = (TextView) view.findViewById(R.id.one_button);
        mDialog = new Dialog(context, R.style.dialog_bottom_full);
        mDialog.setContentView(view);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Width is five sixths of the screen, rounded down by integer division: on a
        // 1080-pixel-wide screen, 1080 * 5 / 6 = 900.
        layoutParams.width = width * 5 / 6;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * @param color 0背景色
     */
    public void setLeft(View.OnClickListener onClickListener, String text, int color) {
        twobutton.setVisibility(View.VISIBLE);
        onebutton_ll.setVisibility(View.GONE);
        this.left_tv.setText(text);
        // A color of 0 keeps the layout's own background, so a fully transparent color cannot be
        // applied through this argument.
        if (0 != color) {
            this.left_tv.setBackgroundColor(color);
        }
        this.left_tv.setOnClickListener(onClickListener);

    }

    /**
     * @param color 0背景色
     */
    public void setRight(View.OnClickListener onClickListener, String text, int color) {
        twobutton.setVisibility(View.VISIBLE);
        onebutton_ll.setVisibility(View.GONE);
        this.right_tv.setText(text);
        if (0 != color) {
            this.right_tv.setBackgroundColor(color);
        }
        this.right_tv.setOnClickListener(onClickListener);

    }

    /**
     * 创建dialog
     *
     * @return
     */
    public Dialog create() {
        // Returns the single Dialog built in the constructor; repeated calls give the same
        // instance.
        return mDialog;
    }

    /**
     * 显示
     */
    public void show() {
        mDialog.show();
    }

    public void dissmiss() {
        mDialog.dismiss();
    }

    /**
     * 设置dialog中间文本
     *
     * @param text
     */
    public void setTextTv(String text) {
        this.texttv.setText(text);
    }

    /**
     * 设置只有一个按钮的弹窗
     *
     * @param clickListener
     * @param text
     */
    public void setOneButton(View.OnClickListener clickListener, String text) {
        twobutton.setVisibility(View.GONE);
        onebutton_ll.setVisibility(View.VISIBLE);
        one_button.setText(text);
        one_button.setOnClickListener(clickListener);

    }
}
