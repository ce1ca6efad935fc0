package com.talbetec.main.activity.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

/**
 * Small confirm dialogs (on BaseDialog) shared by several screens: picking a picture from the
 * camera or the album, dialling a number, leaving an H5 exam page.
 */
public class DialogManager {

    /** Camera output of createPickImageDialog (request 1; the album is request 2). */
    public static File tempFile;
    /** Camera output of createPickImageDialogsqiye (request 14; the album is request 13). */
    public static File tempFileqiye;

    public static void createPickImageDialog(Activity activity) {
        tempFile = new File(activity.getExternalCacheDir(), "photo.jpg");
        createPickDialog(activity, tempFile, 1, 2);
    }

    public static void createPickImageDialogsqiye(Activity activity) {
        tempFileqiye = new File(activity.getExternalCacheDir(), "photo_qiye.jpg");
        createPickDialog(activity, tempFileqiye, 14, 13);
    }

    private static void createPickDialog(final Activity activity, final File output, final int cameraRequest, final int albumRequest) {
        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setTextTv("选择图片");
        dialog.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", output));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, cameraRequest);
            }
        }, "拍照", 0);
        dialog.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, albumRequest);
            }
        }, "相册", 0);
        dialog.show();
    }

    /**
     * Asks before opening the dialler with the number.
     */
    public static void createPhoneDialog(final Activity activity, final String phone) {
        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setTextTv("拨打电话 " + phone);
        dialog.setLeft(dismissOnClick(dialog), "取消", 0);
        dialog.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        }, "呼叫", 0);
        dialog.show();
    }

    /**
     * Asks before leaving the H5 page: mode 1 back to the exam list, mode 2 quitting the exam.
     * Confirming loads url into the WebView.
     */
    public static void createh5dialog(Activity activity, int mode, final WebView webView, final String url, String buttonText) {
        final BaseDialog dialog = new BaseDialog(activity);
        dialog.setTextTv(mode == 2 ? "确定退出考试吗？" : "确定回到列表吗？");
        dialog.setLeft(dismissOnClick(dialog), "取消", 0);
        dialog.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
                webView.loadUrl(url);
            }
        }, buttonText, 0);
        dialog.show();
    }

    private static View.OnClickListener dismissOnClick(final BaseDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        };
    }
}
