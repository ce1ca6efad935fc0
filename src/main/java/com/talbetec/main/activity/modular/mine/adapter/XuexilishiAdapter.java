/*
 * Shows a learning-history list in which each row gets a course title, a cover image, the month
 * and day of its learn date, and a label that appears only when that date is today. Binding a row
 * also starts a request for that row's topic details, and the parsed result is cached in a map
 * keyed by topic id. Tapping the row opens the video player with the row's fields plus that cached
 * entry. setList must supply the context and the list before the RecyclerView first asks for a
 * count or a view, because both fields are assigned only there.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.model.TopidBean;
import com.talbetec.main.activity.modular.mine.model.XuexilishiBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XuexilishiAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Rows to show, held by reference; getItemCount and every bind read it directly.
     */
    private List<XuexilishiBean.ResultBean> list;

    public void setList(Context mContext, List<XuexilishiBean.ResultBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_xuexilishi, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Viewholder viewholder = (Viewholder) holder;
        viewholder.item_tv_xuexi_title.setText(list.get(position).getClassName());
        GlideDownLoadImage.getInstance().loadImageplaceholder(mContext, list.get(position).getClassCoverPic(), viewholder.item_img_xuexilishi);
        // The learn date is formatted as yyyy年MM月dd日, so for four-digit years the month digits sit
        // at indices 5–6 and the day at 8–9, which the two substrings below take. For example, a
        // string whose month part is 03 and day part is 07 gives "03" and "07".
        String times = timeforString(list.get(position).getLearnDate());
        viewholder.item_tv_lishi_month.setText(times.substring(5, 7));
        viewholder.item_tv_lishi_day.setText(times.substring(8, 10));
        // Today is formatted with the same pattern in the same default time zone, so the equality
        // check below is a same-calendar-day test.
        SimpleDateFormat formatterx = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDatex = new Date(System.currentTimeMillis());// 获取当前时间
        String ymdx = formatterx.format(curDatex);
        if (times.equals(ymdx)) {
            viewholder.item_tv_lishi_type.setVisibility(View.VISIBLE);
        } else {
            viewholder.item_tv_lishi_type.setVisibility(View.GONE);
        }
        // A request is issued on every bind, including when a recycled holder is rebound to a row
        // whose topic was already fetched, and each call also shows the loading dialog.
        int topid = list.get(position).getTopicID();
        getCourseinfo(topid + "");
        // position is captured at bind time, so a tap reads whichever list entry was at this index
        // when the view was bound.
        viewholder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View modes) {
                Intent intent = new Intent(mContext, CourseVideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("courseId", list.get(position).getClassID());
                bundle.putInt("Partid", list.get(position).getPartid());
                bundle.putString("courseName", list.get(position).getClassName());
                bundle.putString("teachername", list.get(position).getTeacherName());
                bundle.putString("courseimg", list.get(position).getClassCoverPic());
                bundle.putString("recommend", list.get(position).getClassDescription());
                bundle.putBoolean("titleshow", true);
                bundle.putInt("isshoporstudy", 111);
                // This is null until getCourseinfo's request for this topic has succeeded, because
                // only its success path fills the map.
                bundle.putParcelable("courseBean", topidBeans.get(list.get(position).getTopicID() + ""));
                bundle.putInt("Duration", list.get(position).getDuration());
                bundle.putInt("topid", list.get(position).getTopicID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Cache of parsed topic details keyed by the topic id as a decimal string; it is filled only
     * from network callbacks and read only on click.
     */
    private Map<String, TopidBean> topidBeans = new HashMap<>();

    /**
     * Shows the loading dialog and then fetches details for the given topic id; each of the three
     * callbacks below dismisses the dialog, so it closes whichever way the request ends.
     */
    private void getCourseinfo(String topids) {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.topicdetial("1", topids), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialogAnim.dismiss(mContext);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject resultobject = object.getJSONObject("result");
                    JSONObject objectdetial = resultobject.getJSONObject("detial");
                    // Any missing key or wrong type throws JSONException before the topic's
                    // details are kept below.
                    String coursename = objectdetial.getString("coursename");
                    int id = objectdetial.getInt("id");
                    int totalprice = objectdetial.getInt("totalprice");
                    int totalclass = objectdetial.getInt("totalclass");
                    String pictureurl = objectdetial.getString("pictureurl");
                    String context = objectdetial.getString("context");
                    boolean isfree = objectdetial.getBoolean("isfree");
                    int createdon = objectdetial.getInt("createdon");
                    // The key is the same string that was passed in, so a later fetch for the same
                    // topic replaces the earlier entry.
                    topidBeans.put(topids, new TopidBean(id, coursename, totalclass, totalprice, isfree, pictureurl, context));
                } catch (JSONException e) {
                    // After a parse failure nothing is stored, and a click on that topic's row
                    // passes a null course bean.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        }
        );
    }

    @Override
    public int getItemCount() {
        // Throws if setList has not run yet, since list is still null.
        return list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        private LinearLayout linear;
        private ImageView item_img_xuexilishi;
        private TextView item_tv_xuexi_title;
        private TextView item_tv_xuexilishi_time;
        private TextView item_tv_lishi_type;
        private TextView item_tv_lishi_month;
        private TextView item_tv_lishi_day;

        public Viewholder(View itemView) {
            super(itemView);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            item_img_xuexilishi = (ImageView) itemView.findViewById(R.id.item_img_xuexilishi);
            item_tv_lishi_day = (TextView) itemView.findViewById(R.id.item_tv_lishi_day);
            item_tv_lishi_month = (TextView) itemView.findViewById(R.id.item_tv_lishi_month);
            item_tv_lishi_type = (TextView) itemView.findViewById(R.id.item_tv_lishi_type);
            item_tv_xuexi_title = (TextView) itemView.findViewById(R.id.item_tv_xuexi_title);
            item_tv_xuexilishi_time = (TextView) itemView.findViewById(R.id.item_tv_xuexilishi_time);
        }
    }

    /**
     * Formats epoch milliseconds in the device's default time zone; onBindViewHolder depends on
     * the fixed-width pattern for its substring indices.
     */
    public String timeforString(long l) {
        return new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date(l));
    }
}
