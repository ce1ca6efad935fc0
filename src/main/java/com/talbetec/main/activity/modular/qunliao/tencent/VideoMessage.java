/*
 * Wraps a video chat message from the Tencent IM SDK, either around an existing TIMMessage or
 * built from a cached video file with a first-frame thumbnail, MP4 type and duration. showMessage
 * picks the right-hand or left-hand bubble by whether the message is the user's own. It draws the
 * snapshot from the local snapshot file while the message is sending, and from the cache or a
 * download once it is sent. On click it downloads the video into the cache behind a progress
 * overlay on ChatRoomActivity, then opens VideoActivity. Bitmaps are attached through
 * ChatRoomActivity's UI thread.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.activity.VideoActivity;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.utils.Util;
import com.talbetec.main.activity.widget.view.ImagViewPath;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频消息
 */

public class VideoMessage extends Message {
    private static final String TAG = VideoMessage.class.getSimpleName();
    /**
     * Set only when a download succeeds in setVideoEvent1; a cached file alone does not skip the
     * download until this flag is true for this instance.
     */
    private boolean isDown;

    /**
     * 发送视频消息
     *
     * @param message 消息
     */
    public VideoMessage(TIMMessage message) {
        // Element 0 is later cast to TIMVideoElem, so the wrapped message must carry a video
        // element first.
        this.message = message;
    }

    /**
     * 构造视频消息
     *
     * @param fileName 视频文件
     */
    public VideoMessage(String fileName) {
        // The video must already be in the video cache, since its cache path feeds the video path,
        // the thumbnail and the duration.
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(FileUtil.getCacheVideoPath(fileName));

        //取文件的第一帧画面作为预览图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(FileUtil.getCacheVideoPath(fileName), MediaStore.Images.Thumbnails.MINI_KIND);

        // The thumbnail file is named after the current time formatted to the second.
        String path = FileUtil.createFile(bitmap,new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        elem.setSnapshotPath(path);

        //设置图片类型
        TIMSnapshot snapshot = new TIMSnapshot();
        // Snapshot dimensions are read from the thumbnail bitmap, so createVideoThumbnail must
        // have returned a non-null bitmap here.
        snapshot.setType("PNG");
        //设置图片高
        snapshot.setHeight(bitmap.getHeight());
        //设置图片宽
        snapshot.setWidth(bitmap.getWidth());

        // The duration is measured by MediaUtil on the same cached file.
        TIMVideo video = new TIMVideo();
        //设置视频类型
        video.setType("MP4");
        //设置视频时长
        video.setDuaration(MediaUtil.getInstance().getDuration(FileUtil.getCacheVideoPath(fileName)));

        elem.setSnapshot(snapshot);
        elem.setVideo(video);
        message.addElement(elem);
    }

    /**
     * 显示视频消息
     */
    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        // The bubble is emptied first so views left by an earlier message in this holder do not
        // stay next to the new snapshot.
        clearView(viewHolder);
        if (!checkRevoke(viewHolder)){
            final TIMVideoElem e = (TIMVideoElem) message.getElement(0);
            // The value 1 makes showSnapshot use the right-hand layout; any other value, here 2,
            // makes it use the left-hand layout.
            final int videoLoaction;
            if (isSelf()){
                videoLoaction = 1;
            } else {
                videoLoaction = 2;
            }
            //这里不考虑读取出错情况
            switch (message.status()) {
                // While sending, the local snapshot file set by the file constructor is decoded,
                // and no click handler is installed in this state.
                case Sending:
                    //消息发送时使用本地文件填充
                    Bitmap bitmap = BitmapFactory.decodeFile(e.getSnapshotPath(), new BitmapFactory.Options());
                    showSnapshot(context,viewHolder, bitmap, videoLoaction);
                    break;
                case SendSucc:
                    //消息发送成功时使用网络图片填充
                    final TIMSnapshot snapshot = e.getSnapshotInfo();
                    // The thumbnail is stored under the snapshot's uuid in the video cache, so the
                    // same path serves both as the existence check and as the download target.
                    if (FileUtil.isCacheVideoExist(snapshot.getUuid())) {
                        //本地已有缓存的缩略图，直接使用
                        showSnapshot(context,viewHolder, BitmapFactory.decodeFile(FileUtil.getCacheVideoPath(snapshot.getUuid()), new BitmapFactory.Options()), videoLoaction);
                    } else {
                        //如果没有缓存的缩略图，则直接从服务器上下载
                        snapshot.getImage(FileUtil.getCacheVideoPath(snapshot.getUuid()), new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                // On failure only a log line is written and the bubble stays
                                // empty.
                                Log.e(TAG, "get snapshot failed. code: " + code + " errmsg: " + desc);
                            }

                            @Override
                            public void onSuccess() {
                                // A holder that shows another message by now is left alone; this
                                // one draws from the cache when it is shown again.
                                if (viewHolder.systemMessage.getTag() != VideoMessage.this) return;
                                showSnapshot(context,viewHolder, BitmapFactory.decodeFile(FileUtil.getCacheVideoPath(snapshot.getUuid()), new BitmapFactory.Options()), videoLoaction);
                                final String fileName = e.getVideoInfo().getUuid();
                            }
                        });
                    }

                    // The click handler is installed at once, even while the thumbnail is still
                    // downloading; the video is keyed by its own uuid, not the snapshot's.
                    String fileName = e.getVideoInfo().getUuid();
                    setVideoEvent1(viewHolder,fileName,context,e);
                    break;
                default:
                    break;
            }
            // showStatus runs for every status, including those where no content was drawn.
            showStatus(viewHolder);
        }


    }

    /**
     * 获取消息摘要
     */
    @Override
    public String getSummary() {
        // A revoke summary takes precedence over the fixed video label.
        String str = getRevokeSummary();
        if (str == null)
            str = "[视频消息]";
        return str;
    }

    @Override
    public void save() {

    }

    /**
     *
     * @param context Activity的上下文
     * @param viewHolder adapter的ViewHolder
     * @param bitmap 位图
     * @param loaction 左右区分,int型
     */
    private View showSnapshot(Context context, ChatAdapter.ViewHolder viewHolder,Bitmap bitmap, int loaction) {
        // Inflates the chosen side's layout and background drawable, rounds the thumbnail against
        // that background, then applies getShardImage and passes the result to setImage. When
        // rounding returns null nothing is attached, but the view is returned either way.
        View view;
        ImageView imageView;
        Bitmap bitmap_bg;
        // loaction 1 is the user's own message and uses the right-hand layout with
        // text_backgroud1.
        if (loaction == 1) {
             view = View.inflate(context, R.layout.chat_adapter_video_right_bg, null);
            imageView = (ImageView) view.findViewById(R.id.bg_iv);
            bitmap_bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.text_backgroud1);
        } else {
             view = View.inflate(context, R.layout.chat_adapter_video_left_bg, null);
            imageView = (ImageView) view.findViewById(R.id.bg_iv);
            bitmap_bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.text_right_bg1);
        }
        bitmap = ImagViewPath.getRoundCornerImage(bitmap_bg, bitmap);
        if (bitmap != null) {
            bitmap = ImagViewPath.getShardImage(bitmap_bg, bitmap);
            setImage(viewHolder,view,bitmap,imageView);
        }
        return view;
    }

    /**
     * Posting to ChatRoomActivity's UI thread attaches the bitmap and view there whichever thread
     * calls, which needs that activity's instance to exist.
     */
    private void setImage(final ChatAdapter.ViewHolder viewHolder, final View view, final Bitmap bitmap, final ImageView imageView) {
        ChatRoomActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
                getBubbleView(viewHolder).addView(view);
            }
        });
    }

    private void showVideo(String fileName, Context context) {
        // A null context makes this a no-op.
        if (context != null) {
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("path", fileName);
            context.startActivity(intent);
        }
    }

    //设置View的视频事件
    private void setVideoEvent(final ChatAdapter.ViewHolder viewHolder,final String fileName,final Context context){
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideo(FileUtil.getCacheVideoPath(fileName), context);
            }
        });
    }


    //设置View的视频事件
    private void setVideoEvent1(final ChatAdapter.ViewHolder viewHolder, final String fileName, final Context context, final TIMVideoElem tIMVideoElem){
        // Plays directly only when the file is cached and isDown is true. Otherwise it casts
        // context to ChatRoomActivity, shows the progress and overlay, stores VideoPath, sets
        // isVideoOpen and downloads into the cache path. A context of any other type throws
        // ClassCastException.
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FileUtil.isCacheVideoExist(fileName) && isDown) {
                    showVideo(FileUtil.getCacheVideoPath(fileName), context);
                } else {
                    ((ChatRoomActivity) context).progress.setVisibility(View.VISIBLE);
                    ((ChatRoomActivity) context).VideoPath = fileName;
                    ((ChatRoomActivity) context).isVideoOpen = true;
                    ((ChatRoomActivity) context).rl_video.setVisibility(View.VISIBLE);
                    tIMVideoElem.getVideoInfo().getVideo(FileUtil.getCacheVideoPath(fileName), new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            // On failure the progress overlay is closed, as Back closes it.
                            Log.e(TAG, "get video failed. code: " + code + " errmsg: " + desc);
                            ((ChatRoomActivity) context).isVideoOpen = false;
                            ((ChatRoomActivity) context).rl_video.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            isDown = true;
                            // Playback starts only if the overlay is still open and VideoActivity
                            // is not already running. Closing the overlay during the download
                            // cancels auto-play, while isDown still records that the download
                            // finished.
                            if (((ChatRoomActivity) context).isVideoOpen && !Util.isClsRunning("com.talbetec.main.activity", "com.talbetec.view.VideoActivity", context)) {
                                ((ChatRoomActivity) context).progress.setVisibility(View.GONE);
                                ((ChatRoomActivity) context).rl_video.setVisibility(View.GONE);
                                showVideo(FileUtil.getCacheVideoPath(fileName), context);
                            }
                        }
                    });
                }
            }
        });
    }

    public interface BroadListener{
        public  void  onSuccess(String Id);
    }
}
