/*
 * Backs a list of offline-purchased courses and shows each course's name, a begin-to-end date
 * range and one of two status images. setList must run before the list is displayed, because it
 * supplies both the data and the inflater that getView uses. Views are recycled through a holder
 * kept in each view's tag, so the row widgets are looked up only once.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.model.AddressBean;
import com.talbetec.main.activity.modular.mine.model.XianXiabuyBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的线下购买课程
 */
public class XianxiaBuyTwoAdapter extends BaseAdapter {
    AddressBean addressModel;
    private List<XianXiabuyBean.ResultBean> list;
    private LayoutInflater inflater;
    private Context mContext;
    private String descriptionsss;

    public void setList(List<XianXiabuyBean.ResultBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        inflater= LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView ==null) {
            convertView =  inflater.inflate(R.layout.item_kechengtwo, parent, false);
            viewholder=new Viewholder();
            viewholder.tv_title1=(TextView) convertView.findViewById(R.id.tv_title1);
            viewholder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
            viewholder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
            viewholder.image_huise=(ImageView) convertView.findViewById(R.id.image_huise);
            viewholder.image_red=(ImageView) convertView.findViewById(R.id.image_red);
            convertView.setTag(viewholder);
        }else {
            viewholder=(Viewholder)convertView.getTag();
        }
        viewholder.tv_title1.setText(list.get(position).getName());

        // Both times are epoch milliseconds. For example, a begin of 0 and an end of 86400000 in
        // UTC give 1970-01-01至1970-01-02.
        viewholder.tv_time.setText(timeforString(list.get(position).getBegintime())+"至"+timeforString(list.get(position).getEndtime()));

        // istrue shows the red image and hides the grey one, or the reverse. Exactly one stays
        // visible, so a recycled row never keeps both images from an earlier item.
        if (list.get(position).isIstrue()){
            viewholder.image_red.setVisibility(View.VISIBLE);
            viewholder.image_huise.setVisibility(View.GONE);
        }else {
            viewholder.image_red.setVisibility(View.GONE);
            viewholder.image_huise.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * Date-only formatting in the device's default time zone, with a new formatter built on each
     * call; a null argument fails when it is unboxed.
     */
    public String timeforString(Long l) {
        Date date = new Date(l);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    class Viewholder{
        private TextView tv_title1;  //标题
        private TextView tv_time;//时间
        private TextView tv_address;//地址
        private ImageView image_red;
        private ImageView image_huise;
    }
}
