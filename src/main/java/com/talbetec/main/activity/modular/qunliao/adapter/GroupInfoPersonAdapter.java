package com.talbetec.main.activity.modular.qunliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.qunliao.model.QunMemberBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class GroupInfoPersonAdapter extends BaseAdapter {
    List<QunMemberBean> GroupMemberBeans;
    Context mContext;
    public GroupInfoPersonAdapter(List<QunMemberBean> GroupMemberBeans, Context mContext){
        this.GroupMemberBeans=GroupMemberBeans;
        this.mContext=mContext;
    }
    @Override
    public int getCount() {
        return GroupMemberBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return GroupMemberBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder=null;
        if(null==convertView){
            viewHolder=new MyViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_groupinfo_person,null);
            viewHolder. imag=convertView.findViewById(R.id.imag_groupinfo);
            viewHolder.  tvname=convertView.findViewById(R.id.tv_groupinfo);

            convertView.setTag(viewHolder);
        }else{
            viewHolder= (MyViewHolder) convertView.getTag();
        }
        viewHolder.tvname.setText(GroupMemberBeans.get(position).getGroupnickname());
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, GroupMemberBeans.get(position).getHeadimg(),viewHolder.imag);

        return convertView;
    }
    public class MyViewHolder{
       ImageView  imag;
       TextView  tvname;

    }
}
