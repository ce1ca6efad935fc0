package com.talbetec.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbetec.main.activity.R;

/**
 * The one loading dialog (a spinning indicator with a label) of the screen that asked for it.
 * show() on a screen that already shows it does nothing; dismiss() closes it only for the screen
 * that showed it, and may be called any number of times, also after the screen finished.
 */
public class LoadingDialogAnim {

    private static Dialog sDialog;
    private static Context sOwner;

    public static void show(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (sDialog != null) {
            if (sOwner == context && sDialog.isShowing()) {
                return;
            }
            dismiss(sOwner);
        }
        Dialog dialog = new Dialog(context, R.style.themeDialog);
        dialog.setContentView(R.layout.widgets_dialog_loading);
        dialog.setCancelable(false);
        dialog.show();
        sDialog = dialog;
        sOwner = context;
    }

    public static void dismiss(Context context) {
        if (sDialog == null || sOwner != context) {
            return;
        }
        // A destroyed activity's window is already gone; its dialog is only dropped.
        if (sDialog.isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            sDialog.dismiss();
        }
        sDialog = null;
        sOwner = null;
    }
}
