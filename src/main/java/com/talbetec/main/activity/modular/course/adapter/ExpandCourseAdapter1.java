/*
 * Adapts a list of CoursenewBean groups, each holding a list of ChildrenBean, to a two-level
 * expandable list. A group row shows the group name and a marker view that appears only while the
 * group is expanded. Child rows are built in stages: selection-box visibility, edit or highlight
 * colours, bought-or-free handling, cache status, then title. Each stage may override visibilities
 * left by an earlier one. Flags arrive through setters and are read on every bind, and
 * areAllItemsEnabled reports the tagclick field that child binding writes.
 */
package com.talbetec.main.activity.modular.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.model.ChildrenBean;
import com.talbetec.main.activity.modular.course.model.CoursenewBean;
import com.talbetec.main.activity.utils.Utils;

import java.util.List;

public class ExpandCourseAdapter1 extends BaseExpandableListAdapter {
    private boolean isFree;
    private boolean isAddTimeTable;//点击的加入课表
    private boolean isBuy;

    /**
     * This shared field is reassigned to the holder of whichever group row is being bound.
     */
    GroupMyViewHolder groupHolder = null;
    private List<CoursenewBean> groupList;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isShow;//编辑按钮
    private boolean bottomLayoutIsShow;//底部全选
    /**
     * Set once in the constructor, this is read only by setCheckBoxVisOrGone.
     */
    private boolean isshowtag;
    public ExpandCourseAdapter1(Context context,List<CoursenewBean> list,boolean isshowtag) {
        this.mContext = context;
        this.groupList = list;
        this.isshowtag=isshowtag;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups, and a group whose children list is null reports
        // zero children.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getChildren() == null ? 0 : groupList.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.course_exp_group_item, parent, false);
            groupHolder = new GroupMyViewHolder(convertView);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupMyViewHolder) convertView.getTag();
        }
        groupHolder.mTextViewTitle.setText(groupList.get(groupPosition).getName());
        // The expanded state comes from the list widget on each bind, so viewDown follows the
        // group's current expansion.
        if(isExpanded){
            groupHolder.viewDown.setVisibility(View.VISIBLE);

        }else{
            groupHolder.viewDown.setVisibility(View.GONE);

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * This field starts false. setCheckBoxVisOrGone sets it true whenever a child is bound in edit
     * mode, and binding outside edit mode leaves it unchanged, so once true it stays true.
     */
    private boolean  tagclick=false;
    @Override
    public boolean areAllItemsEnabled() {
        return tagclick;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
       // childview
        ChildMyViewHolder childHolder;
        // The view is inflated once per row and its holder is cached in the tag, so a recycled
        // view skips the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.course_exp_child_item,parent,false);
            childHolder = new ChildMyViewHolder(convertView);
            convertView.setTag(childHolder);
        }else{
            childHolder = (ChildMyViewHolder) convertView.getTag();
        }
        // This sets the base visibility of the check icon, size text and trial label. The bought
        // and cache stages below may override the label and size icon.
        setCheckBoxVisOrGone(childHolder,isShow);
        ChildrenBean childrenBean = groupList.get(groupPosition).getChildren().get(childPosition);
        Log.e("chikd",groupPosition+"-----"+childPosition+"----");
        // In edit mode colours follow isCheckSave; otherwise they follow isCheck. Both branches
        // hide the size icon, except a checked item outside edit mode, which shows it.
        if (isShow) {
            if(childrenBean. isCheckSave()){
                childHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanzhong);
                if (groupList.get(groupPosition).getChildren().size()==1){
                }
                childHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.primss));
                childHolder.mTextViewShiKanState.setTextColor(mContext.getResources().getColor(R.color.qianlan));

                childHolder.mTextViewSize.setVisibility(View.GONE);//大小
            }else{
                childHolder.mImageViewCheck.setBackgroundResource(R.mipmap.weixuanzhong);
                childHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.txt_3));
                childHolder.mTextViewSize.setVisibility(View.GONE);
            }
        }else{
            if (childrenBean. isCheck()) {
                childHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.primss));
                childHolder.mTextViewShiKanState.setTextColor(mContext.getResources().getColor(R.color.qianlan));
                Log.e("tzg",childrenBean.isCheck()+"");
                childHolder.mTextViewSize.setVisibility(View.VISIBLE);
            }else{
                Log.e("tzg",childrenBean.isCheck()+"111111");
                childHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.txt_3));

                if (groupList.get(groupPosition).getChildren().size()==1){
                }
                childHolder.mTextViewSize.setVisibility(View.GONE);
            }
        }

        // When the item is bought or free, the size icon is shown and the label hidden, overriding
        // the earlier branch. For example, with isShow true and isBuy true, the icon is hidden by
        // the edit branch and then shown here.
        if (isBuy||isFree) {
            childHolder.mTextViewSize.setVisibility(View.VISIBLE);
            childHolder.mTextViewShiKanState.setVisibility(View.GONE);
        }else {
          //没有购买就隐藏
            childHolder.mTextViewShiKanState.setVisibility(View.VISIBLE);

            childHolder.mTextViewSize.setVisibility(View.GONE);
            if(CourseVideoPlayerActivity.isshoporstudy==222){
                childHolder.mTextViewSize.setVisibility(View.GONE);

                if (childrenBean.getIsfree()!=0){
                    Utils.timeMinuteOrHour(childrenBean.getIsfree());
                    childHolder.mTextViewShiKanState.setText("试看");
                }

            }
        }

        // Cached items force the label visible with "本地", then setCheckBoxVisOrGone runs again. In
        // edit mode that call hides the label once more, so "本地" stays visible only outside edit
        // mode.
        if (childrenBean.isDBHave()) {
            childHolder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            childHolder.mTextViewShiKanState.setText("本地");
            setCheckBoxVisOrGone(childHolder,isShow);

            childHolder.tv_play_size.setTextColor(mContext.getResources().getColor(R.color.qianlan));
            childHolder.tv_play_size.setText("已缓存");
        }else {

            // For items not in the local database, the size text shows getPartsize formatted by
            // Utils.FormetFileSize.
            childHolder.tv_play_size.setText(Utils.FormetFileSize(childrenBean.getPartsize()));
        }
        childHolder.mTextViewTitle.setText(childrenBean.getName());


        return convertView;
    }

    public void setFree(boolean free) {
        isFree = free;
    }



    /**
     * 设置选择框显示或隐藏
     * @param mHolder
     * @param isShow
     */
    public void setCheckBoxVisOrGone(ChildMyViewHolder mHolder, boolean isShow){
        // In edit mode the lines after the isshowtag check set the icon and size text visible
        // regardless, so the net result is icon and size shown, label hidden, and tagclick true.
        if(isShow){

            if(isshowtag){
                mHolder.mImageViewCheck.setVisibility(View.GONE);
                mHolder.tv_play_size.setVisibility(View.GONE);
                tagclick=false;
            }
            mHolder.mImageViewCheck.setVisibility(View.VISIBLE);
            mHolder.tv_play_size.setVisibility(View.VISIBLE);

            mHolder.mTextViewShiKanState.setVisibility(View.GONE);
            tagclick = true;
        }else{
            // Outside edit mode the selection icon and size text are hidden and the trial label
            // shown.
            mHolder.mImageViewCheck.setVisibility(View.GONE);
            mHolder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            mHolder.tv_play_size.setVisibility(View.GONE);
        }

    }

    /**
     * Like the other setters here, this only stores the flag, and the new value is read when rows
     * are next bound.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
    public void setAddTimeTable(boolean addTimeTable) {
        isAddTimeTable = addTimeTable;
    }
    public void setBottomLayoutIsShow(boolean bottomLayoutIsShow) {
        this.bottomLayoutIsShow = bottomLayoutIsShow;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }


    private boolean isblue=false;


    class ChildMyViewHolder{
        private  TextView mTextViewAllTime;//时长
        private TextView tv_play_size;//文件大小（格式化后）
        private ImageView mImageViewCheck; //选择
        private TextView mTextViewTitle; //标题
        private ImageView mTextViewSize; //大小
        private TextView mTextViewShiKanState;//试看状态
        private RelativeLayout mRelativeMain;

        /**
         * The ids here belong to course_exp_child_item, the layout getChildView inflates, and each
         * lookup happens once per inflated view.
         */
        public ChildMyViewHolder(View view) {
            tv_play_size = (TextView) view.findViewById(R.id.tv_play_size);
            mImageViewCheck = (ImageView) view.findViewById(R.id.iv_choose_save);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_course_zhangjie);
            mTextViewSize = (ImageView) view.findViewById(R.id.tv_course_video_size);
            mTextViewShiKanState = (TextView) view.findViewById(R.id.bt_is_shikan);
            mRelativeMain =  (RelativeLayout) view.findViewById(R.id.rl_child_item_main);

        }
    }

    class GroupMyViewHolder{

        private ImageView mImageViewUpOrDown;
        private TextView mTextViewTitle;
        private View viewUp;
        private View viewDown;
        private RelativeLayout relative_group;
        /**
         * These lookups run once per inflated group view, and the holder is then reused through
         * the view's tag.
         */
        public GroupMyViewHolder(View view) {
            mImageViewUpOrDown = (ImageView) view.findViewById(R.id.iv_down_click);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_group_item_title);
            viewUp = view.findViewById(R.id.view_up);
            viewDown = view.findViewById(R.id.view_down);
            relative_group= (RelativeLayout) view.findViewById(R.id.relative_group);
        }
    }
}
