/*
 * Narrows a shared pool of download tasks to those belonging to one course, for display in a
 * RecyclerView. The caller fills the public totalTask list, calls setCourseId and then
 * getValuesData, which rebuilds values. values alone decides the item count and which task each
 * position gets. Each task is linked to its course through a DownLoadChildBean carried in its
 * progress extra1 field.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.course.model.DownLoadChildBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.widget.view.SpringProgressView;

import java.util.ArrayList;
import java.util.List;

public class HuancunxiaAdapter extends RecyclerView.Adapter {

    private boolean bottomIsShow = false;
    private String courseId;
    private AdapterView.OnItemClickListener mClickListener;

    private DownloadTask task;
    private ImageView check_delete;
    private TextView te_biaoti;
    private TextView mTextViewTotalSize;
    private TextView mTextViewSpeed;
    private int type;
    private SpringProgressView mProgress;
    /**
     * Filled by the caller. Every task's progress.extra1 must be a DownLoadChildBean, or filtering
     * fails on the cast.
     */
    public List<DownloadTask> totalTask = new ArrayList<>();//全部信息
    /**
     * Rebuilt by getValuesData; holds the same task objects as totalTask, in the same relative
     * order.
     */
    public List<DownloadTask> values = new ArrayList<>();//过滤数据
    /**
     * Rebuilt by getDownLoadListData with one bean for each task passed to it, in the same order.
     */
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();//一章节有多少视频，存放视频信息
    private TextView text_one;
    private String tag;

    public HuancunxiaAdapter(Context context) {
        this.context = context;
    }

    /** The course whose tasks getValuesData keeps; call it before getValuesData. */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }


    /**
     * Clears values and keeps each task whose bean's course id equals courseId, so a pool of five
     * tasks with two for the chosen course leaves two. equals is called on the bean's id, so a
     * bean with a null id throws, while a null courseId matches nothing. The size is logged on
     * every pass of the loop, not once at the end.
     */
    public void getValuesData() {
        values.clear();
        for (int i = 0; i < totalTask.size(); i++) {
            Progress progress = totalTask.get(i).progress;
            DownLoadChildBean childBean = (DownLoadChildBean) progress.extra1;
            if (childBean.getCourseId().equals(courseId)) {//如果子查询到这个课程信息
                values.add(totalTask.get(i));
            }
            LogUtils.e("values.size=", "" + values.size());
        }

    }


    /**
     * Works on the list passed in, whose name hides the values field.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_huancun_xia, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Set by the constructor and used to inflate rows.
     */
    public Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DownloadTask task =values.get(position);
    }



    @Override
    public int getItemCount() {
        // The null check covers a caller assigning null to the public values field.
        return values == null ? 0 : values.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_zhang;
        TextView text_one;
        TextView te_biaoti;
        TextView biaoti_two;
        ImageView check_isdelete;
        ImageView check_delete;

        /**
         * Each new holder also writes the adapter-wide size, speed and progress fields, so after
         * several rows have been created those fields point only at the views of the most recently
         * created holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            HuancunxiaAdapter.this.mTextViewTotalSize = (TextView) itemView.findViewById(R.id.mTextViewTotalSize);
            HuancunxiaAdapter.this.mTextViewSpeed = (TextView) itemView.findViewById(R.id.te_download_speed);
            HuancunxiaAdapter.this.mProgress = (SpringProgressView) itemView.findViewById(R.id.pr);
            this.img_zhang = (ImageView) itemView.findViewById(R.id.img_zhang_xia);
            this.text_one = (TextView) itemView.findViewById(R.id.text_one);
            this.te_biaoti = (TextView) itemView.findViewById(R.id.te_biaoti);
            this.biaoti_two = (TextView) itemView.findViewById(R.id.biaoti_two);

        }
    }
}
