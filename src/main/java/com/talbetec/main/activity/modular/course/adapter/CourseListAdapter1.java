/*
 * Binds each ChildrenBean of a flat list to a reused row view from course_exp_child_item, with the
 * row's views cached in a MyViewHolder stored as the view's tag. Callers set the edit, bought,
 * free and timetable flags through the setters, and getItemView reads them on every bind. Each
 * row's views are set in a fixed order: selection-box visibility first, then colours by edit or
 * highlight state, then the trial label, then cache status and title. A later step can override a
 * visibility set by an earlier one.
 */
package com.talbetec.main.activity.modular.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseAdapterHelper;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.model.ChildrenBean;
import com.talbetec.main.activity.utils.Utils;

import java.util.List;

public class CourseListAdapter1 extends BaseAdapterHelper<ChildrenBean> {
    private boolean isBuy;

    /**
     * This is a shared field rather than one holder per row, and each getItemView call reassigns
     * it to the holder of the row being bound.
     */
    MyViewHolder childHolder = null;
    private boolean isAddTimeTable;//点击的加入课表
    private boolean isShow;
    private boolean isFree;

    public CourseListAdapter1(Context context, List<ChildrenBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<ChildrenBean> dataList, LayoutInflater mInflater) {
        // The layout is inflated and its holder created only once per row view, so a recycled view
        // reuses its cached lookups from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.course_exp_child_item,parent,false);
            childHolder = new MyViewHolder(convertView);
            convertView.setTag(childHolder);
        }else{
            childHolder = (MyViewHolder) convertView.getTag();
        }
        setCheckBoxVisOrGone(childHolder,isShow);
        ChildrenBean childrenBean = dataList.get(position);
        // In edit mode the row is coloured by isCheckSave; otherwise it is coloured by isCheck.
        // Each branch sets the title colour and the size icon visibility explicitly, because a
        // recycled row may still carry them from another item.
        if (isShow) {
            if(childrenBean.isCheckSave()){
                childHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanzhong);
                childHolder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.primss));
                childHolder.mTextViewSize.setVisibility(View.GONE);//大小
            }else{
                childHolder.mImageViewCheck.setBackgroundResource(R.mipmap.weixuanzhong);
                childHolder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.txt_9));
                childHolder.mTextViewSize.setVisibility(View.GONE);
            }
        }else{
            if (childrenBean. isCheck()) {
                childHolder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.primss));
                childHolder.mTextViewSize.setVisibility(View.VISIBLE);
            }else{
                childHolder.mRelativeMain.setBackgroundResource(R.color.white);
                childHolder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.txt_9));
                childHolder.mTextViewSize.setVisibility(View.GONE);

            }
        }
        //没有购买就显示试看状态
        if (!isBuy && !isFree && CourseVideoPlayerActivity.isshoporstudy==222) {
            childHolder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            childHolder.mTextViewSize.setVisibility(View.GONE);
            if (childrenBean.getIsfree()==0){
                /**不能试看*/
                childHolder.mTextViewShiKanState.setVisibility(View.GONE);

            }else if (childrenBean.getIsfree()>0){
                Utils.timeMinuteOrHour(childrenBean.getIsfree());
                childHolder.mTextViewShiKanState.setText("试看");
            }
        }


        // Items found in the local database show "已缓存" in the size text. All other items show
        // getPartsize formatted by Utils.FormetFileSize.
        if (childrenBean.isDBHave()) {
            setCheckBoxVisOrGone(childHolder,isShow);

            childHolder.tv_play_size.setTextColor(context.getResources().getColor(R.color.qianlan));
            childHolder.tv_play_size.setText("已缓存");
        }else {

            childHolder.tv_play_size.setText(Utils.FormetFileSize(childrenBean.getPartsize()));
        }
        // The title is set on every bind, whatever state branch ran above.
        childHolder.mTextViewTitle.setText(childrenBean.getName());
        if (isAddTimeTable) {
        }

        return convertView;
    }

    /**
     * Like the other setters, this only stores the flag, and the new value takes effect when rows
     * are next bound.
     */
    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAddTimeTable(boolean addTimeTable) {
        isAddTimeTable = addTimeTable;
    }

    class MyViewHolder{
        private  TextView mTextViewAllTime;//时长
        private TextView tv_play_size;//文件大小（格式化后）
        private ImageView mImageViewCheck; //选择
        private TextView mTextViewTitle; //标题
        private ImageView mTextViewSize; //大小
        private TextView mTextViewShiKanState;//试看状态
        private RelativeLayout mRelativeMain;

        public MyViewHolder(View view) {
            tv_play_size = (TextView) view.findViewById(R.id.tv_play_size);
            mImageViewCheck = (ImageView) view.findViewById(R.id.iv_choose_save);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_course_zhangjie);
            mTextViewSize = (ImageView) view.findViewById(R.id.tv_course_video_size);
            mTextViewShiKanState = (TextView) view.findViewById(R.id.bt_is_shikan);
            mRelativeMain =  (RelativeLayout) view.findViewById(R.id.rl_child_item_main);

        }
    }


    /**
     * With isShow true this shows both the selection icon and the size text, and with isShow false
     * it hides both.
     */
    public void setCheckBoxVisOrGone(MyViewHolder mHolder,   boolean isShow){
        if(isShow){

            mHolder.tv_play_size.setVisibility(View.VISIBLE);
            mHolder.mImageViewCheck.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_play_size.setVisibility(View.GONE);
            mHolder.mImageViewCheck.setVisibility(View.GONE);
        }

    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }
}
