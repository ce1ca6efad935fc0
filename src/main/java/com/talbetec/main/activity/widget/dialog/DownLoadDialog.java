/*
 * Wraps a Dialog built from the down_load_dialog layout with a reminder line, a title and
 * cancel/OK buttons. Callers fill the texts and click listeners, then call show(); no click
 * listener is set internally, so a button tap only closes the dialog if the caller's listener
 * calls dismiss().
 */
package com.talbetec.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbetec.main.activity.R;

public class DownLoadDialog {
    private TextView mTextViewReminder;
    private TextView mTextViewTitle;
    private Button mButtonCancel;
    private Button mButtonOk;
    private Dialog mDialog;

    public DownLoadDialog(Context context) {
        initView(context);
    }

    private void initView(Context mContext) {
        View contentView = View.inflate(mContext, R.layout.down_load_dialog, null);
        mTextViewReminder = (TextView) contentView.findViewById(R.id.te_1);
        // te_1 holds the reminder text and te_2 the title, as setReminder and setTitle rely on.
        mTextViewTitle = (TextView) contentView.findViewById(R.id.te_2);
        mButtonCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        mButtonOk = (Button) contentView.findViewById(R.id.but_ok);

        mDialog = new Dialog(mContext, R.style.themeDialog);
        mDialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // setContentView gives the view match-parent params; switching both to WRAP_CONTENT lets
        // the dialog size itself to its content.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);

    }

    /**
     * Binds to the cancel button, while setRight binds to the OK button.
     */
    public void setLeft(View.OnClickListener onClickListener) {
        mButtonCancel.setOnClickListener(onClickListener);
    }

    /**
     * The listener runs on every dismissal, including one made through dismiss() from a button
     * listener.
     */
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        mDialog.setOnDismissListener(onDismissListener);
    }

    public void setRight(View.OnClickListener onClickListener) {
        mButtonOk.setOnClickListener(onClickListener);
    }

    public void show() {
        mDialog.show();
    }
    public void dismiss() {
        mDialog.dismiss();
    }

    public void setReminder(String string) {
        mTextViewReminder.setText(string);
    }

    public void setTitle(String string) {
        mTextViewTitle.setText(string);
    }

    public void setLeftButtonTitle(String s) {
        mButtonCancel.setText(s);
    }

    public void setRightButtonTitle(String s) {
        mButtonOk.setText(s);
    }


}
