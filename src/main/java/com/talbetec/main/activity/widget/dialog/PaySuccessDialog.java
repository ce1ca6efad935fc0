/*
 * Shows the pay-success layout in a dialog that closes on its own after a 3000 ms delay, with an
 * optional dismiss listener to react to that close.
 */
package com.talbetec.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.talbetec.main.activity.R;

public class PaySuccessDialog {
    private Context context;
    private final Dialog dialog;
    public PaySuccessDialog(Context mContext) {
        this.context=mContext;
        View contentView= LayoutInflater.from(context).inflate(R.layout.dialog_pay_success_layout,null);

        dialog=new Dialog(context, R.style.dialog_bottom_full);
       dialog.setContentView(contentView);
        // The close is posted from the constructor through the content view, so show() starts no
        // timer of its own.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);
    }

    public void show(){
        dialog.show();
    }
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener){
         dialog.setOnDismissListener(onDismissListener);
    }
}
