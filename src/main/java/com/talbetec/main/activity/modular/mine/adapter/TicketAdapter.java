/*
 * Shows ticket rows in a RecyclerView and, when a row's code icon is tapped, fetches that row's QR
 * code over HTTP and shows it in a full-screen dialog. setList must run before the adapter is
 * attached, because onCreateViewHolder inflates with mContext and getItemCount reads list. The
 * viewHolder field is shared by all the steps. Each bind overwrites it, and a tap resets it to the
 * tapped row's holder. The request callback then disables that holder's icon, and the dialog's
 * close view enables it again.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.model.ErweimaBean;
import com.talbetec.main.activity.modular.mine.model.TicketBean;
import com.talbetec.main.activity.utils.CommonUtils;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<TicketBean> list;
    private ViewHolder viewHolder;
    /**
     * Row mode set by setList: 1 shows the QR icon and hides the state panel, and any other value
     * hides the icon and shows the state text with greyed time labels.
     */
    private int type = 0;
    /**
     * qrcodeBitmap holds the QR image decoded from the latest successful request, and each success
     * overwrites it.
     */
    private Bitmap bitmap,qrcodeBitmap;
    /**
     * Replaces the data, context and mode without calling any notify method, so redrawing the list
     * is left to the caller.
     */
    public void setList(List<TicketBean> list, Context mContext, int type) {
        this.list = list;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ruhcangquan, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        viewHolder = (ViewHolder) holder;
        viewHolder.item_tv_tick_title.setText(list.get(position).getCourseName());
        // The end time is read as epoch milliseconds and shown as a date only, through
        // timeforString.
        long emdTime = list.get(position).getEmdTime();
        viewHolder.item_t_tick_time.setText(timeforString(emdTime));


        GlideDownLoadImage.getInstance().loadImage(mContext, list.get(position).getCourseCoverPic(), viewHolder.item_imag_tick);
        viewHolder.item_tv_tick_num.setText(list.get(position).getTicketNo());
        viewHolder.changci.setText(list.get(position).getRoundName());
        if (type == 1) {
            viewHolder.item_imag_tick_erwei.setVisibility(View.VISIBLE);
            viewHolder.linear_zhuangtai.setVisibility(View.GONE);
        } else {
            viewHolder.item_imag_tick_erwei.setVisibility(View.GONE);
            // The grey colour is applied only in this branch, so in mode 1 the time labels keep
            // the layout's own colours.
            viewHolder.item_t_tick_time.setTextColor(mContext.getResources().getColor(R.color.all_9));
            viewHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.all_9));
            viewHolder.item_tv_tick_num.setText(list.get(position).getTicketNo());
            viewHolder.tv_zhuangtai1.setText(list.get(position).getState());
            viewHolder.linear_zhuangtai.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's position, so the QR request uses that row's id, and
        // its holder, which becomes viewHolder so the tapped row's icon is disabled and enabled.
        viewHolder.item_imag_tick_erwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder = (ViewHolder) holder;
                getbitmap(list.get(position).getId());
            }
        });
    }

    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone, building a
     * new formatter on each call; for example 0 gives 1970-01-01 when that zone is UTC. A null
     * argument fails when the Long is unboxed.
     */
    public String timeforString(Long l) {
        Date date = new Date(l);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Builds a cancellable full-screen dialog that shows the given bitmap centred in its window.
     */
    public void createClearCatchDialog(Context context, Bitmap bitmap) {
        final Dialog mShareDialog = new Dialog(context, R.style.Dialog_Fullscreen);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);


        View contentView = View.inflate(context, R.layout.dialog_erwei, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.imag_erweima);
        ImageView imagdiss = (ImageView) contentView.findViewById(R.id.imag_diss);
        imageView.setImageBitmap(bitmap);
        imagdiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enables the icon of whichever holder viewHolder points to when the close view
                // is clicked, which is normally the row that opened the dialog.
                viewHolder.item_imag_tick_erwei.setEnabled(true);
                mShareDialog.dismiss();
            }
        });
        // setLayout is called after the content is set so that the window is stretched to fill the
        // screen.
        window.setContentView(contentView);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mShareDialog.show();
    }

    @Override
    public int getItemCount() {
        // Needs setList to have been called first, since list starts out null.
        return list.size();
    }

    /**
     * Caches the row's views once per inflated item so that binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_imag_tick_erwei;
        private ImageView item_imag_tick;
        private TextView item_tv_tick_type;
        private TextView item_tv_tick_title;
        private TextView changci;
        private TextView item_t_tick_time, tv_zhuangtai1;
        private TextView item_tv_tick_num;
        private TextView tv_time, tv_zhuangtai;

        private LinearLayout linear_zhuangtai;
        public ViewHolder(View itemView) {
            super(itemView);
            item_imag_tick_erwei = (ImageView) itemView.findViewById(R.id.item_imag_tick_erwei);
            item_imag_tick = (ImageView) itemView.findViewById(R.id.item_imag_tick);
            item_tv_tick_type = (TextView) itemView.findViewById(R.id.item_tv_tick_type);
            item_tv_tick_title = (TextView) itemView.findViewById(R.id.item_tv_tick_title);
            changci = (TextView) itemView.findViewById(R.id.changci);

            tv_zhuangtai1 = (TextView) itemView.findViewById(R.id.tv_zhuangtai1);
            item_t_tick_time = (TextView) itemView.findViewById(R.id.item_t_tick_time);
            item_tv_tick_num = (TextView) itemView.findViewById(R.id.item_tv_tick_num);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_zhuangtai = (TextView) itemView.findViewById(R.id.tv_zhuangtai);
            linear_zhuangtai = (LinearLayout) itemView.findViewById(R.id.linear_zhuangtai);

        }
    }

    /**
     * Requests the QR code for a ticket id and parses the JSON reply with fastjson into
     * ErweimaBean. Its result string is turned into a bitmap by CommonUtils.stringtoBitmap. A
     * non-null bitmap opens the dialog, while a null bitmap or an HTTP error is only logged.
     */
    private void getbitmap(int id) {
        LogUtils.e("bitmap", "url==" + InterfaceUrl.getqrcode(id));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getqrcode(id), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("bitmaponSuccess", "" + result + "==");
                ErweimaBean erweimaBean = JSON.parseObject(result.toString(), ErweimaBean.class);
                qrcodeBitmap = CommonUtils.stringtoBitmap(erweimaBean.getResult());
                if (qrcodeBitmap != null) {
                    createClearCatchDialog(mContext, qrcodeBitmap);
                    // Disabling the icon after the dialog opens stops a second tap on the same row
                    // from starting another request while the code is shown.
                    viewHolder.item_imag_tick_erwei.setEnabled(false);
                } else {
                    LogUtil.e("bitmap", "二维码bit为空");
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("bitmap", message + "");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
