/*
 * Shows a list of help entries as RecyclerView rows that expand from a title line to a panel with
 * the answer, and lets the user vote each entry useful or useless. setHelpAdapter supplies the
 * context and the entries, and must run before the RecyclerView lays out, since inflating,
 * counting and binding all read those two fields. onBindViewHolder resets each row and installs
 * its click listeners. The two vote listeners post the vote through setwuyonghelp, then redraw the
 * counts from the entry's stored numbers without reading the server reply.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.content.Context;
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
import com.talbetec.main.activity.modular.mine.model.HelpBean;
import com.talbetec.main.activity.utils.LoadingDialog;
import com.talbetec.main.activity.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpAdapter extends RecyclerView.Adapter {
    /**
     * Used both to inflate rows and as the owner of the loading dialog; null until setHelpAdapter
     * runs.
     */
    private Context mContext;
    private int isgoods;
    /**
     * The entries shown, kept as the caller's own list object, so changes the caller makes to it
     * appear on the next bind.
     */
    private List<HelpBean.ResultBean> list;

    /**
     * Replaces both fields at once but does not notify the RecyclerView itself.
     */
    public void setHelpAdapter(Context context, List<HelpBean.ResultBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_help, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The same title goes into both the collapsed line and the header of the expanded panel.
        viewHolder.help_tv_title1.setText(list.get(position).getTitle());
        viewHolder.help_tv_title2.setText(list.get(position).getTitle());
        viewHolder.help_tv_content.setText(list.get(position).getContext());
        viewHolder.help_tv_youyong.setText(list.get(position).getYescount() + "");
        viewHolder.help_tv_wuyong.setText(list.get(position).getNocount() + "");

        // The expanded or collapsed state and the vote highlights live only in the views'
        // visibility. Binding resets them, so a reused holder shows its new row collapsed and
        // without a vote.
        viewHolder.help_line_one.setVisibility(View.VISIBLE);
        viewHolder.help_line_two.setVisibility(View.GONE);
        viewHolder.help_imag_youyong_hui.setVisibility(View.VISIBLE);
        viewHolder.help_imag_youyong_hong.setVisibility(View.GONE);
        viewHolder.help_imag_wuyong_hui.setVisibility(View.VISIBLE);
        viewHolder.help_imag_wuyong_hong.setVisibility(View.GONE);
        // Tapping the collapsed line swaps it for the expanded panel with the answer text.
        viewHolder.help_line_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.help_line_one.setVisibility(View.GONE);
                viewHolder.help_line_two.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the title row of the expanded panel collapses it again.
        viewHolder.linear_titletwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.help_line_one.setVisibility(View.VISIBLE);
                viewHolder.help_line_two.setVisibility(View.GONE);
            }
        });

        // Downvote sends isgood 2, shows the chosen useless icon with the stored useless count
        // plus one, and returns the useful side to its unchosen icon and stored count. The numbers
        // are computed from the entry rather than accumulated, so with nocount 3 repeated taps
        // keep showing 4, though each tap sends another request.
        viewHolder.linear_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setwuyonghelp(list.get(position).getId(), 2);
                viewHolder.help_imag_wuyong_hui.setVisibility(View.GONE);
                viewHolder.help_imag_wuyong_hong.setVisibility(View.VISIBLE);
                viewHolder.help_tv_wuyong.setText(list.get(position).getNocount() + 1 + "");
                viewHolder.help_imag_youyong_hui.setVisibility(View.VISIBLE);
                viewHolder.help_imag_youyong_hong.setVisibility(View.GONE);
                viewHolder.help_tv_youyong.setText(list.get(position).getYescount() + "");
            }
        });

        // Upvote mirrors the downvote with isgood 1. With yescount 5 and nocount 3, tapping up
        // shows 6 and 3; tapping down afterwards shows 5 and 4, because each handler redraws both
        // sides from the entry's unchanged counts. Both handlers use the position captured when
        // this row was bound.
        viewHolder.linear_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setwuyonghelp(list.get(position).getId(), 1);
                viewHolder.help_imag_wuyong_hui.setVisibility(View.VISIBLE);
                viewHolder.help_imag_wuyong_hong.setVisibility(View.GONE);
                viewHolder.help_imag_youyong_hui.setVisibility(View.GONE);
                viewHolder.help_imag_youyong_hong.setVisibility(View.VISIBLE);
                viewHolder.help_tv_youyong.setText(list.get(position).getYescount() + 1 + "");
                viewHolder.help_tv_wuyong.setText(list.get(position).getNocount() + "");
            }
        });

    }

    /**
     * Posts one vote for the help entry id, with isgood chosen by the caller (1 from the useful
     * button, 2 from the useless one), and shows a loading dialog while the request runs. The
     * dialog is dismissed in both onSuccess and onError. The result text is only logged, so the
     * counts on screen never come from the server.
     */
    private void setwuyonghelp(int id, int isgood) {
        LoadingDialog.show(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("helpid", id);
        map.put("isgood", isgood);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.isgood(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss(mContext);
                LogUtils.e("点赞", "" + result);
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialog.dismiss(mContext);
            }

            // Nothing to do here, because both outcome callbacks already close the dialog.
            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if setHelpAdapter has not yet set the list.
        return list.size();
    }

    /**
     * Holds the row's views, looked up once for each inflated row. help_line_one is the collapsed
     * state and help_line_two the expanded one. Each vote has a _hui icon, shown while that vote
     * is not chosen, and a _hong icon, shown once it is; binding and the click handlers keep
     * exactly one of each pair visible.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView help_tv_title1;
        private LinearLayout linear_titletwo;
        private TextView help_tv_title2;
        private TextView help_tv_content;
        private ImageView help_imag_title2;
        private ImageView help_imag_youyong_hui;
        private ImageView help_imag_youyong_hong;
        private TextView help_tv_youyong;
        private ImageView help_imag_wuyong_hui;
        private ImageView help_imag_wuyong_hong;
        private TextView help_tv_wuyong;
        private LinearLayout help_line_two;
        private LinearLayout help_line_one;
        private LinearLayout linear_up;
        private LinearLayout linear_down;
        private ImageView help_imag_youbian;

        public ViewHolder(View itemView) {
            super(itemView);
            help_imag_youbian =  itemView.findViewById(R.id.help_imag_youbian);
            help_tv_title1 = itemView.findViewById(R.id.help_tv_title1);
            linear_titletwo = itemView.findViewById(R.id.linear_titletwo);
            help_tv_title2 = itemView.findViewById(R.id.help_tv_title2);
            help_tv_content = itemView.findViewById(R.id.help_tv_content);
            help_imag_title2 = itemView.findViewById(R.id.help_imag_title2);
            help_imag_youyong_hui = itemView.findViewById(R.id.help_imag_youyong_hui);
            help_imag_youyong_hong = itemView.findViewById(R.id.help_imag_youyong_hong);
            help_tv_youyong = itemView.findViewById(R.id.help_tv_youyong);
            help_imag_wuyong_hui = itemView.findViewById(R.id.help_imag_wuyong_hui);
            help_imag_wuyong_hong = itemView.findViewById(R.id.help_imag_wuyong_hong);
            help_tv_wuyong = itemView.findViewById(R.id.help_tv_wuyong);
            help_line_two = itemView.findViewById(R.id.help_line_two);
            help_line_one = itemView.findViewById(R.id.help_line_one);
            linear_up = itemView.findViewById(R.id.linear_up);
            linear_down = itemView.findViewById(R.id.linear_down);
        }
    }
}
