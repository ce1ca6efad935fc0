package com.talbetec.main.activity.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.talbetec.main.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain "loading" dialog, at most one per screen. dismiss may be called any number of times.
 */
public class LoadingDialog {

    private static final Map<Context, ProgressDialog> DIALOGS = new HashMap<Context, ProgressDialog>();

    public static void show(Context context) {
        if (DIALOGS.containsKey(context) || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.base_loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DIALOGS.put(context, dialog);
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
            }
        }
    }
}
