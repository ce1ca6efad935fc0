/*
 * Feeds an expandable list of cached course downloads. Each group is an OkCacheCourseSectionBean
 * shown by its section name. Each child is an OkCacheCourseBean shown with its image, name,
 * section id and a red or grey check mark. The list is kept as passed to the constructor and read
 * by position, and ids are positions. setShow only changes the flag that getChildView reads, so
 * check marks appear or vanish on the next redraw the caller triggers, such as
 * notifyDataSetChanged.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.model.OkCacheCourseBean;
import com.talbetec.main.activity.modular.mine.model.OkCacheCourseSectionBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class DownLoadCacheAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Read directly on every call. A null list gives zero groups, and a null child list gives zero
     * children.
     */
    private List<OkCacheCourseSectionBean> groupList;

    /**
     * Whether child rows show their check mark; set by setShow.
     */
    private boolean isShow;

    private boolean bottomLayoutIsShow;

    public DownLoadCacheAdapter(Context mContext, List<OkCacheCourseSectionBean> groupList) {
        this.mContext = mContext;
        this.groupList = groupList;
        // The inflater is obtained once from the context and reused for both row layouts.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return null == groupList ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getChildList() == null ? 0 : groupList.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so an id changes whenever rows before it are added or removed.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        GroupMyViewHolder groupHolder;
        // Reuses a recycled row when one is given; the holder stored in the tag saves repeating
        // the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mydownload_exp_group_item, parent, false);
            groupHolder = new GroupMyViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupMyViewHolder) convertView.getTag();
        }
        // Only the title is filled; the arrow and divider views stay as inflated.
        groupHolder.mTextViewTitle.setText(groupList.get(groupPosition).getSectionName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildMyViewHolder childHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_huan_zhangjie, parent, false);
            childHolder = new ChildMyViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildMyViewHolder) convertView.getTag();
        }
        // Visibility is reset on every bind because a recycled row may carry the other state.
        setCheckBoxVisOrGone(childHolder, isShow);

        // Every child list element must be an OkCacheCourseBean, or reading it here throws.
        OkCacheCourseBean courseBean = groupList.get(groupPosition).getChildList().get(childPosition);
        // Red for a checked child and grey otherwise; this is set on every bind for the same
        // recycling reason.
        if (groupList.get(groupPosition).getChildList().get(childPosition).isCheck()) {
            childHolder.im_check.setBackgroundResource(R.mipmap.duigou_red);
        } else {
            childHolder.im_check.setBackgroundResource(R.mipmap.duigou_grey);
        }
        GlideDownLoadImage.getInstance().loadImage(mContext, courseBean.getUrl(), childHolder.im_one);
        childHolder.one.setText(courseBean.getName());
        // Shows the numeric section id followed by "章节"; for example, id 3 gives "3章节".
        childHolder.two.setText(courseBean.getSectionId() + "章节");

        return convertView;
    }

    public void setCheckBoxVisOrGone(ChildMyViewHolder mHolder, boolean isShow) {
        if (isShow) {
            mHolder.im_check.setVisibility(View.VISIBLE);
        } else {
            mHolder.im_check.setVisibility(View.GONE);
        }
    }

    /**
     * Does not notify, so call notifyDataSetChanged afterwards for the visible rows to change.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * 父级Holder
     */
    class GroupMyViewHolder {

        private ImageView mImageViewUpOrDown;
        private TextView mTextViewTitle;
        private View viewUp, viewDown;

        public GroupMyViewHolder(View view) {
            mImageViewUpOrDown = (ImageView) view.findViewById(R.id.iv_down_click);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_group_item_title);
            viewUp = view.findViewById(R.id.view_up);
            viewDown = view.findViewById(R.id.view_down);
        }
    }

    /**
     * 子级Holder
     */
    class ChildMyViewHolder {

        private ImageView im_check;

        private ImageView im_one;

        private TextView two;

        private TextView one;

        /**
         * In getChildView, one receives the course name and two receives the section label; one
         * holds the zhangjie view and two holds the te_mingzi view.
         */
        public ChildMyViewHolder(View view) {
            im_check = (ImageView) view.findViewById(R.id.iv_choose_save);
            im_one = (ImageView) view.findViewById(R.id.img_zhang);
            two = (TextView) view.findViewById(R.id.te_mingzi);
            one = (TextView) view.findViewById(R.id.zhangjie);
        }
    }
}
