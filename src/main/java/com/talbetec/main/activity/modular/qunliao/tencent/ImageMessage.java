/*
 * Wraps an IM image message so a chat list can draw its thumbnail, save the original and open it
 * on tap. A message is either built from an existing TIMMessage or created from a local file path
 * with one image element. showMessage resets and tags the recycled holder through the base class,
 * then picks the thumbnail source by send status: the local file while sending, or the cached or
 * downloaded Thumb variant once sent. getThumb decodes that file at about 198 pixels on its long
 * side with EXIF rotation, and setPathImage places it in the bubble that getBubbleView returns.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.qunliao.activity.FileDownLoadActivity;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;

import java.io.IOException;

public class ImageMessage extends Message {

    private static final String TAG = "ImageMessage";

    private Bitmap bit_cre;

    private boolean isDownloading;

    private int dushu;

    private Matrix m;

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String path) {
        this(path, false);
    }

    /**
     * Builds an outgoing message holding a single image element at path; isOri true sets level 0,
     * otherwise level 1, and the one-argument constructor passes false.
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem e = new TIMImageElem();
        e.setPath(path);
        e.setLevel(isOri ? 0 : 1);
        message.addElement(e);
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) {
            return;
        }
        // Only element 0 is read, so the image is expected as the first element.
        final TIMImageElem e = (TIMImageElem) message.getElement(0);
        // 2 marks a message sent by this user and 1 one from someone else; setPathImage picks the
        // bubble background from it.
        final int from = isSelf() ? 2 : 1;
        final RelativeLayout parent = getBubbleView(viewHolder);
        final BubbleImageView imageView = new BubbleImageView(ExampleApplication.getContext());
        clearView(viewHolder);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switch (message.status()) {
            // While sending there are no server copies yet, so the thumbnail comes from the local
            // file the message was built from.
            case Sending:
                setPathImage(imageView, getThumb(e.getPath()), context, from, parent, e.getPath());

                break;
            // After a successful send every server variant is scanned: Thumb feeds the bubble and
            // Original sets the click action. Other statuses draw no image here, and only the
            // status icons below are updated.
            case SendSucc:
                for (final TIMImage image : e.getImageList()) {
                    if (image.getType() == TIMImageType.Thumb) {
                        final String uuid = image.getUuid();
                        // Thumbs are cached under their uuid, so a file already on disk skips the
                        // download.
                        if (FileUtil.isCacheFileExist(uuid)) {
                            setPathImage(imageView, getThumb(FileUtil.getCacheFilePath(uuid)), context, from, parent, e.getPath());
                        } else {
                            image.getImage(FileUtil.getCacheFilePath(uuid), new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    // On failure only a log line is written and the bubble stays
                                    // empty.
                                    Log.e(TAG, "getImage failed. code: " + code + " errmsg: " + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    // A holder that shows another message by now is left alone.
                                    if (viewHolder.systemMessage.getTag() != ImageMessage.this) return;
                                    setPathImage(imageView, getThumb(FileUtil.getCacheFilePath(uuid)), context, isSelf() ? 2 : 1, parent, e.getPath());
                                }
                            });
                        }

                    }

                    if (image.getType() == TIMImageType.Original) {
                        // A tap opens the original through its server URL instead of downloading
                        // it here.
                        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navToImageview(image, context);
                            }
                        });
                    }
                }
                break;
        }
        showStatus(viewHolder);
    }

    /**
     * Puts thumb on the bubble view with a background chosen by from (1 gives text_right_bg1, any
     * other value text_backgroud1) and adds the view to parent; each call adds one more child, and
     * clearView is what removes those from earlier draws.
     */
    private void setPathImage(BubbleImageView imageView, Bitmap thumb, Context context, int from, RelativeLayout parent, String path) {
        int degree = getBitmapDegree(path);
        Bitmap bitmap_bg = null;
        int resId;
        if (from == 1) {
            resId = R.drawable.text_right_bg1;
        } else {
            resId = R.drawable.text_backgroud1;
        }

        imageView.setLocalImageBitmap(thumb, resId);

        parent.addView(imageView);
        if (bitmap_bg != null && !bitmap_bg.isRecycled()) {
            bitmap_bg.recycle();
        }


    }

    @Override
    public String getSummary() {
        // Revoked messages get the revoke text; any other image message gets the generic image
        // summary string.
        String str = getRevokeSummary();
        if (str != null) return str;
        return ExampleApplication.getContext().getString(R.string.summary_image);
    }

    @Override
    public void save() {
        // Only Original variants are saved, to the cache as uuid plus ".jpg", so saving the same
        // image again finds the file and stops with a notice.
        TIMImageElem e = (TIMImageElem) message.getElement(0);
        for (final TIMImage image : e.getImageList()) {
            if (image.getType() != TIMImageType.Original) continue;
            final String uuid = image.getUuid();
            // The return leaves the whole method, so any later Original variant in the list is not
            // checked.
            if (FileUtil.isCacheFileExist(uuid + ".jpg")) {
                Toast.makeText(ExampleApplication.getContext(), "文件已存在", Toast.LENGTH_SHORT).show();
                return;
            }
            // The success toast appears only once the asynchronous download has written the file;
            // a failure is only logged.
            image.getImage(FileUtil.getCacheFilePath(uuid + ".jpg"), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "getFile failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess() {
                    Toast.makeText(ExampleApplication.getContext(), ExampleApplication.getContext().getString(R.string.save_succ), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns the image at path downsampled and rotated from its EXIF data, or null when decoding
     * fails or the EXIF data cannot be read.
     */
    private Bitmap getThumb(String path) {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, so measuring does not load the
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int targetWidth = 0, targetHeight = 0;
        // The long side is fixed at 198 and the short side scaled in proportion; e.g. 4000x3000
        // gives a 198x148 target.
        if (width > height) {
            targetWidth = 198;
            targetHeight = targetWidth * height / width;
        } else {
            targetHeight = 198;
            targetWidth = targetHeight * width / height;
        }
        // The sample size doubles while half the source divided by it still exceeds the target on
        // both axes. For 4000x3000 it goes 1, 2, 4, 8, 16 and stops when 1500/16 = 93 is no longer
        // above 148, so the bitmap decodes at about 250x187.
        int sampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            int heightRatio = height / 2;
            int widthRatio = width / 2;
            while ((heightRatio / sampleSize) > targetHeight && (widthRatio / sampleSize) > targetWidth) {
                sampleSize = sampleSize << 1;
            }
        }
        try {
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Matrix m = new Matrix();
            Bitmap mBitmap = BitmapFactory.decodeFile(path, options);
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the 90 and 180 degree orientations add a rotation; every other EXIF value
            // leaves the matrix as identity.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180);
                    break;
            }
            if (mBitmap == null){
                result = null;
            }else {
                result = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
            }
        } catch (IOException e) {
        }
        // An IOException while reading EXIF skips the assignment, so null is returned even when
        // the pixels were decoded.
        return result;
    }

    private void showThumb(ChatAdapter.ViewHolder viewHolder, String filename) {
        Bitmap bmp = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(filename));
        ImageView imageView = new ImageView(ExampleApplication.getContext());
        imageView.setImageBitmap(bmp);
        getBubbleView(viewHolder).addView(imageView);

    }

    private void setImageEvent(ChatAdapter.ViewHolder viewHolder, final String fileName, final Context context) {
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putExtra("filename", fileName);
                context.startActivity(intent);

            }
        });
    }

    private void navToImageview(TIMImage image, Context context) {
        // The URL and the type "image" go in a bundle to FileDownLoadActivity, which is started
        // from the given context.
        String url = image.getUrl();
        Intent intent = new Intent(context, FileDownLoadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "image");
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Maps the EXIF orientation of the file at filepath to a rotation in degrees; when the EXIF
     * data cannot be read the IOException is caught and 0 is returned.
     */
    private int getBitmapDegree(String filepath) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(filepath);
            Log.i("tag", "exif》》》》》》》》》》》》》》》" + exifInterface);
            // 获取图片的旋转信息
            if (exifInterface != null) {
                int orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        degree = 90;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace(); // 读取图片失败则不旋转
        }
        return degree;
    }

}
