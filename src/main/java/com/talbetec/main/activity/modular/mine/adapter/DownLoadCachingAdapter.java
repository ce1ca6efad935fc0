/*
 * Lists one course's OkDownload tasks with live progress and lets the user start, pause, select
 * and delete them. updateData reloads tasks of the chosen type from DownloadManager. getValuesData
 * keeps those whose DownLoadChildBean in progress.extra1 carries courseId, and getDownLoadListData
 * copies those beans into downLoadList in the same order, so values and downLoadList stay
 * index-aligned. setCourseId must be called before updateData. Each bound row registers a
 * ListDownloadListener tagged from the type and task tag, which refreshes the row while it still
 * shows that task; unRegister detaches listeners by the same tag.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.course.model.DownLoadChildBean;
import com.talbetec.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.Utils;
import com.talbetec.main.activity.widget.view.SpringProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownLoadCachingAdapter extends RecyclerView.Adapter<DownLoadCachingAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;


    /**
     * Tasks of the current type for every course, replaced on each updateData.
     */
    public List<DownloadTask> totalTask = new ArrayList<>();

    /**
     * The courseId subset of totalTask, one row per entry; index i matches index i of
     * downLoadList.
     */
    public List<DownloadTask> values = new ArrayList<>();

    /**
     * Edit mode: bind shows the check marks, and a row click no longer starts or pauses the task.
     */
    private boolean bottomIsShow = false;

    /**
     * The extra1 beans of values, in the same order; their check flags drive selection and
     * deletion.
     */
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();

    /**
     * 当前正在显示的类型
     */
    private int type;

    /**
     * Compared with each bean's course id in getValuesData; it stays null until setCourseId is
     * called.
     */
    private String courseId;

    private boolean isShow;

    public DownLoadCachingAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * The values updateData accepts; through createTag they also prefix the listener tags.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_FINISH = 1;
    public final static int TYPE_ING = 2;

    /**
     * 通过不同的类型来 获取当前的列表信息
     */
    public void updateData(int type) {
        // Stored first because createTag and the reload in onFinish both read it.
        this.type = type;
        // A type other than the three constants keeps the previous totalTask and values, but
        // downLoadList is still rebuilt from values and the list redrawn.
        if (type == TYPE_ALL) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getAll());
            getValuesData();
        }
        if (type == TYPE_FINISH) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
            getValuesData();
        }
        if (type == TYPE_ING) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            getValuesData();
        }
        getDownLoadListData(values);
        Log.e("updateData", "totalTaskSize: " + totalTask.size() + "   valuesSize" + values.size() + "    downLoadListSize" + downLoadList.size());
        notifyDataSetChanged();
    }

    /**
     * Each task's extra1 must be a non-null DownLoadChildBean with a course id, or the cast or the
     * equals call throws. With courseId still null, equals is false for every task and values ends
     * empty.
     */
    public void getValuesData() {
        values.clear();
        for (int i = 0; i < totalTask.size(); i++){
            DownLoadChildBean childBean = (DownLoadChildBean) totalTask.get(i).progress.extra1;
            if (childBean.getCourseId().equals(courseId)){
                values.add(totalTask.get(i));
            }
            LogUtils.e("values.size=",""+values.size());
        }
    }

    /**
     * Returns the live field, so a caller sees it cleared and refilled by later updateData calls.
     */
    public List<DownLoadChildBean> getDownLoadList() {
        return downLoadList;
    }

    /**
     * The parameter shadows the field; updateData passes the values field itself.
     */
    private void getDownLoadListData(List<DownloadTask> values) {
        downLoadList.clear();
        for (int i = 0; i < values.size(); i++) {
            Progress progress = values.get(i).progress;
            DownLoadChildBean bean = (DownLoadChildBean) progress.extra1;
            downLoadList.add(bean);
        }
    }

    @Override
    public DownLoadCachingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.cache_down, parent, false);

        return new DownLoadCachingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DownLoadCachingAdapter.ViewHolder holder, int position) {

        // Every row shows the total row count; for example, three beans give "总共3章节".
        holder.te_section.setText("总共" + downLoadList.size() + "章节");
        holder.te_name.setText(downLoadList.get(position).getName());
        // Both text views receive the same bean name.
        holder.te_zhangjiename.setText(downLoadList.get(position).getName());
        Glide.with(mContext).load(downLoadList.get(position).getCoursePic()).placeholder(R.mipmap.jiazaizhong).error(R.mipmap.jiazaishibai).into(holder.img_xia);
        LogUtil.e("courespic",downLoadList.get(position).getCoursePic());
        // Only the row at position 1 hides the course image, name and section count; the others
        // show them again, since a recycled holder may come from position 1.
        if (position == 1) {
            holder.img_xia.setVisibility(View.GONE);
            holder.te_name.setVisibility(View.GONE);
            holder.te_section.setVisibility(View.GONE);
        } else {
            holder.img_xia.setVisibility(View.VISIBLE);
            holder.te_name.setVisibility(View.VISIBLE);
            holder.te_section.setVisibility(View.VISIBLE);
        }

        // Taken by the same position as the downLoadList reads above, which relies on the two
        // lists being aligned.
        final DownloadTask task = values.get(position);
        // For type 2 and task tag "abc" this gives "2_abc"; the same task bound under another type
        // gets a different tag.
        String tag = createTag(task);
        // 绑定 Listener
        task.register(new ListDownloadListener(tag, holder)).register(new LogDownloadListener(mContext));
        // The holder keeps the exact String instance passed to the listener, which onProgress
        // compares by reference.
        holder.setTag(tag);
        holder.setTask(task);
        holder.bind();
        // Shows the current state at once instead of waiting for the next progress callback.
        holder.refresh(task.progress);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap does nothing here.
                if (!bottomIsShow) {
                    Progress progress = task.progress;
                    // Paused, idle and failed tasks start, a loading task pauses, and a finished
                    // one shows a toast; a waiting task is left alone.
                    switch (progress.status) {
                        case Progress.PAUSE:
                        case Progress.NONE:
                        case Progress.ERROR:
                            task.start();
                            break;
                        case Progress.LOADING:
                            task.pause();
                            break;
                        case Progress.FINISH:
                            ToastUtils.showToast("下载完成");
                            break;
                    }
                    // Redraws the row right after the toggle.
                    holder.refresh(progress);
                }
            }
        });
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * With true, returns whether every bean is checked. With false, numNoHave drops once per
     * unchecked bean, so the result is whether any bean is unchecked; for example, three beans
     * with one unchecked give 2 != 3, which is true. An empty list gives true and false
     * respectively.
     */
    private boolean checkListIsHaveIsCheck(boolean checkHaveOrNo) {
        int numHave = 0;
        int numNoHave = downLoadList.size();
        boolean result;
        if (checkHaveOrNo) {
            for (int i = 0; i < downLoadList.size(); i++) {
                if (downLoadList.get(i).isCheck()) {
                    numHave++;
                }
            }
            result = (numHave == downLoadList.size());
        } else {
            for (int i = 0; i < downLoadList.size(); i++) {
                if (!downLoadList.get(i).isCheck()) {
                    numNoHave--;
                }
            }
            result = (numNoHave != downLoadList.size());
        }
        return result;
    }



    @Override
    public int getItemCount() {
        return null == values ? 0 : values.size();
    }


    /**
     * Does not notify; the change shows once rows are rebound.
     */
    public void setBottomIsShow(boolean bottomIsShow) {
        this.bottomIsShow = bottomIsShow;
    }

    /**
     * These beans are the same objects as the tasks' extra1, so bind reads the new flags;
     * notifyDataSetChanged then redraws every row.
     */
    public void setIsCheck(boolean isCheck) {
        for (int i = 0; i < downLoadList.size(); i++) {
            downLoadList.get(i).setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the checked tasks first, since each removal reloads values and downLoadList.
     */
    public void deleteCheck() {
        List<DownloadTask> temp = new ArrayList<DownloadTask>();
        for (int i = 0; i < downLoadList.size(); i++) {
            // Relies on index i of downLoadList matching index i of values; the size check skips
            // the lookup when values is empty.
            if (downLoadList.get(i).isCheck() && values.size() > 0) {
                temp.add(values.get(i));
            }
        }
        for (int i = 0; i < temp.size(); i++) {
            // remove(true) also has OkServer delete the downloaded file. updateData then reloads
            // after each task, so two checked rows mean two reloads.
            temp.get(i).remove(true);
            updateData(type);
        }
    }


    /**
     * Tags are rebuilt from the current type, so only listeners registered while type had this
     * value are matched.
     */
    public void unRegister() {
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        for (DownloadTask task : taskMap.values()) {
            task.unRegister(createTag(task));
        }
    }

    /**
     * 创建 tag
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }

    /**
     * 列表项的下载进度监听,只刷新 tag 相同的 item
     */

    private class ListDownloadListener extends DownloadListener {

        private ViewHolder holder;

        ListDownloadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // This is reference equality. The holder's tag is the same String only while the
            // holder is still bound to this task, because createTag builds a new String on every
            // bind, so a listener left from an older bind skips the refresh.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }
            Log.e("onRemove", "onProgress: " + progress.currentSize);
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Shows the saved path and reloads the current type, so the list reflects the finished
            // state.
            ToastUtils.showToast("下载完成:" + progress.filePath);
            updateData(type);
        }

        @Override
        public void onRemove(Progress progress) {
            Log.e("onRemove", "onRemove: 删除了");
        }
    }

    /**
     * 下载列表的 ViewHolder
     */

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 加载名字的
         */
        private TextView te_name;
        /**
         * 加载章节
         */
        private TextView te_section;

        private ImageView img_xia;

        private TextView te_zhangjiename;
        /**
         * 总大小
         */
        private TextView mTextViewTotalSize;
        /**
         * 下载了的速度
         */
        private TextView Textspeeed;

        /**
         * 进度条
         */
        private SpringProgressView mProgress;
        /**
         * 是否选中
         */
        private ImageView mImageViewChoose;

        private DownloadTask task;

        private String tag;

        public ViewHolder(View itemView) {
            super(itemView);
            te_name = (TextView) itemView.findViewById(R.id.te_name);
            te_section = (TextView) itemView.findViewById(R.id.text_section);
            img_xia = (ImageView) itemView.findViewById(R.id.img_xia);
            te_zhangjiename = (TextView) itemView.findViewById(R.id.te_zhangjiename);
            mTextViewTotalSize = (TextView) itemView.findViewById(R.id.mTextViewTotalSize);
            Textspeeed = (TextView) itemView.findViewById(R.id.te_download_speed);
            mProgress = (SpringProgressView) itemView.findViewById(R.id.pr);
            mImageViewChoose = (ImageView) itemView.findViewById(R.id.img_detelte);
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        /**
         * Shows the check mark only in edit mode, red or grey by the bean's flag, and fills in the
         * total size; a null bean skips the check mark.
         */
        public void bind() {
            Progress progress = task.progress;
            DownLoadChildBean childBean = (DownLoadChildBean) progress.extra1;
            if (null != childBean) {
                if (bottomIsShow) {
                    mImageViewChoose.setVisibility(View.VISIBLE);
                    if (childBean.isCheck()) {
                        mImageViewChoose.setBackgroundResource(R.mipmap.duigou_red);
                    } else {
                        mImageViewChoose.setBackgroundResource(R.mipmap.duigou_grey);
                    }

                } else {
                    mImageViewChoose.setVisibility(View.GONE);
                }
            }
            mTextViewTotalSize.setText(Utils.unitConversion(progress.totalSize));
        }

        /**
         * Maps the status to text. For LOADING the speed is formatted as a size with "/s" added;
         * for example, "1.5 MB" shows as "1.5 MB/s".
         */
        public void refresh(Progress progress) {
            String currentSize = Formatter.formatFileSize(mContext, progress.currentSize);
            String totalSize = Formatter.formatFileSize(mContext, progress.totalSize);
            switch (progress.status) {
                case Progress.NONE:
                    Textspeeed.setText("停止");
                    break;
                case Progress.WAITING:
                    Textspeeed.setText("等待中");
                    break;
                case Progress.LOADING:
                    String speed = Formatter.formatFileSize(mContext, progress.speed);
                    Textspeeed.setText(String.format("%s/s", speed));
                    break;
                case Progress.PAUSE:
                    Textspeeed.setText("暂停中");
                    break;
                case Progress.ERROR:
                    Textspeeed.setText("下载出错");
                    break;
                case Progress.FINISH:
                    Textspeeed.setText("下载完成");
                    break;
                default:
                    break;
            }
            // With a maximum of 100 the count is a percentage: 512 of 2048 bytes gives 51200 /
            // 2048 = 25.
            mProgress.setMaxCount(100);
            // 总大小未知时进度记为 0
            int currentProgress = progress.totalSize > 0 ? (int) (progress.currentSize * 100 / progress.totalSize) : 0;
            mProgress.setCurrentCount(currentProgress);
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
