/*
 * Lists orders as RecyclerView rows showing a cover image, a type label, a title, the paid amount,
 * the creation time and the localid, plus session details and a ticket link for one order type.
 * The Context comes through the constructor and the list through setList, which has to run before
 * the adapter is attached because getItemCount reads list directly. onBindViewHolder divides the
 * stored amount by 100, rounds it with BigDecimal and prints it with doubleToString. It also turns
 * millisecond timestamps into text with timeforString and timeforStringtwo.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.activity.RuchangquanActivity;
import com.talbetec.main.activity.modular.mine.model.KechenDingdanBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KechengdingAdapter extends RecyclerView.Adapter {
    private List<KechenDingdanBean> list;
    public Context context;

    public KechengdingAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<KechenDingdanBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kecheng_dingdan, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int mposition = position;
        ViewHolder viewHolder = (ViewHolder) holder;
        // Glide shows the jiazaizhong mipmap while the image loads and jiazaishibai if the load
        // fails.
        Glide.with(context).load(list.get(mposition).getImgurl()).placeholder(R.mipmap.jiazaizhong).error(R.mipmap.jiazaishibai).into(viewHolder.dingdan_tu);

        //订单类型线上课程
        if (list.get(mposition).getProducttype() == 14) {
            viewHolder.type.setText("线上课程");
            viewHolder.xianxia_relat.setVisibility(View.GONE);
            viewHolder.item_relat_dingdan_chakan.setVisibility(View.GONE);
        }
        //订单类型线下课程
        if (list.get(mposition).getProducttype() == 15) {
            viewHolder.type.setText("线下课程");
            viewHolder.xianxia_relat.setVisibility(View.VISIBLE);
            viewHolder.item_relat_dingdan_chakan.setVisibility(View.VISIBLE);
            viewHolder.item_tv_chang_ci.setText(list.get(mposition).getRoundname());

            long roundbegin = list.get(mposition).getRoundbegin();
            long roundend = list.get(mposition).getRoundend();
            viewHolder.item_tv_shi_jian.setText(timeforStringtwo(roundbegin) + " 至 " + timeforStringtwo(roundend));

        }
        //订单类型升级档位
        if (list.get(mposition).getProducttype() == 16) {
            viewHolder.type.setText("升级档位");
            viewHolder.xianxia_relat.setVisibility(View.GONE);
            viewHolder.item_relat_dingdan_chakan.setVisibility(View.GONE);
        }
        double paidAmount = 0.00;
        //订单金额
        BigDecimal amount = new BigDecimal(list.get(mposition).getMoney() / 100f);
         paidAmount = amount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        viewHolder.title.setText(list.get(mposition).getTitle());
        viewHolder.money.setText("实付金额： ￥" + doubleToString(paidAmount));

        //订单时间
        long createon = list.get(mposition).getCreateon();
        // createon is read as milliseconds since the epoch and printed to the second.
        viewHolder.item_tv_dingdan_time.setText(timeforString(createon));
        // Prefixing an empty string turns localid into text; if localid is an int, passing it
        // straight to setText would instead look up a string resource with that id.
        viewHolder.num.setText("" + list.get(mposition).getLocalid());



        //查看入场券
        viewHolder.item_relat_dingdan_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens RuchangquanActivity with no extras, so that screen receives no data from
                // this row.
                context.startActivity(new Intent(context,RuchangquanActivity.class));
            }
        });
    }

    /**
     * The 0.00 pattern keeps exactly two decimal places under DecimalFormat's default HALF_EVEN
     * rounding, so 5.0 prints as 5.00 and 123.456 as 123.46.
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView type, title, money, num, item_tv_dingdan_time;
        private TextView item_tv_chang_ci, item_tv_shi_jian;
        private ImageView dingdan_tu;
        private RelativeLayout xianxia_relat, item_relat_dingdan_chakan;

        public ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.item_tv_dingdan_type);
            title = itemView.findViewById(R.id.item_tv_dingdan_title);
            money = itemView.findViewById(R.id.item_tv_dingdan_money);
            num = itemView.findViewById(R.id.item_tv_dingdan_num);
            dingdan_tu = itemView.findViewById(R.id.item_img_dingdan);
            xianxia_relat = itemView.findViewById(R.id.xianxia_relat);
            item_tv_chang_ci = itemView.findViewById(R.id.item_tv_chang_ci);
            item_tv_shi_jian = itemView.findViewById(R.id.item_tv_shi_jian);
            item_relat_dingdan_chakan = itemView.findViewById(R.id.item_relat_dingdan_chakan);
            item_tv_dingdan_time = itemView.findViewById(R.id.item_tv_dingdan_time);
        }

    }

    //时间戳转时间 精确到秒
    public String timeforString(long l) {
        // Date takes milliseconds since the epoch, and the formatter uses the device's default
        // time zone, so 0 prints as 1970-01-01 00:00:00 only where that zone is UTC.
        Date date = new Date(l);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    //时间戳转时间 精确到天
    public String timeforStringtwo(long l) {
        // Same conversion cut to the date, so two timestamps on the same local day print the same
        // text.
        Date date = new Date(l);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
