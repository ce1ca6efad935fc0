/*
 * Shows application records with their review state. getView reuses rows through ViewHoler, picks
 * a status icon for state 0, 1 or 2, and fills in the name, submit date and audit remark. Only for
 * state 2 it shows an edit action that opens RegisterActivity with the record's applyid. The
 * context is kept both to inflate rows and to start that activity.
 */
package com.talbetec.main.activity.modular.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.home.activity.RegisterActivity;
import com.talbetec.main.activity.modular.home.model.ResultBean;
import com.talbetec.main.activity.utils.pay.TimesUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryStateadapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this default list with the caller's list reference, so the adapter
     * reads the caller's list rather than a copy.
     */
    List<ResultBean> list=new ArrayList<>();

    public QueryStateadapter(Context context,List<ResultBean> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so code that needs a record has
     * to index the list itself.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_query_list, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        if (list.size()>0&&list!=null){
            // A row whose state is not 0, 1 or 2 keeps whatever the recycled view last showed.
            int state = list.get(position).getState();
            if (state==0){
                holer.img_state.setImageResource(R.mipmap.shenhezhong);
                holer.tv_qiye_names.setText(list.get(position).getName());
                // Submitdate holds a number as text and is parsed with Long.parseLong, so a
                // non-numeric value throws NumberFormatException. A null or empty value leaves
                // tv_time as it was.
                if (list.get(position).getSubmitdate()!=null&&!list.get(position).getSubmitdate().equals("")){
                    holer.tv_time.setText(TimesUtils.getDateToString(Long.parseLong(list.get(position).getSubmitdate()),"yyyy-MM-dd"));
                }
                if (""+list.get(position).getAuditremark()!=null){
                    holer.tv_why.setText(list.get(position).getAuditremark());
                }else {
                    holer.tv_why.setText("");
                }
                // String concatenation turns a null remark into "null", so this check is what
                // blanks the field when there is no remark. A remark that is literally the word
                // null is blanked too.
                if ((""+list.get(position).getAuditremark()).equals("null")){
                    holer.tv_why.setText("");
                }
                // Edit is hidden for pending and approved rows. It has to be set here because a
                // recycled view may come from a state 2 row where it was visible.
                holer.tv_edit.setVisibility(View.GONE);
            }else if (state==1){
                holer.img_state.setImageResource(R.mipmap.yitongguo);
                holer.tv_qiye_names.setText(list.get(position).getName());
                if (list.get(position).getSubmitdate()!=null&&!list.get(position).getSubmitdate().equals("")){
                    holer.tv_time.setText(TimesUtils.getDateToString(Long.parseLong(list.get(position).getSubmitdate()),"yyyy-MM-dd"));
                }
                if (""+list.get(position).getAuditremark()!=null){
                    holer.tv_why.setText(list.get(position).getAuditremark());
                }else {
                    holer.tv_why.setText("");
                }
                if ((""+list.get(position).getAuditremark()).equals("null")){
                    holer.tv_why.setText("");
                }
                holer.tv_edit.setVisibility(View.GONE);
            }else if (state==2){
                holer.img_state.setImageResource(R.mipmap.weitongguo);
                holer.tv_qiye_names.setText(list.get(position).getName());
                if (list.get(position).getSubmitdate()!=null&&!list.get(position).getSubmitdate().equals("")){
                    holer.tv_time.setText(TimesUtils.getDateToString(Long.parseLong(list.get(position).getSubmitdate()),"yyyy-MM-dd"));
                }
                if (""+list.get(position).getAuditremark()!=null){
                    holer.tv_why.setText(list.get(position).getAuditremark());
                }else {
                    holer.tv_why.setText("");
                }
                if ((""+list.get(position).getAuditremark()).equals("null")){
                    holer.tv_why.setText("");
                }
                holer.tv_edit.setVisibility(View.VISIBLE);
                // The listener looks up the record by the captured position when it is tapped, and
                // passes applyid as an int extra under the key "applyid".
                holer.tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int applyid = list.get(position).getApplyid();
                        Intent indent=new Intent(context, RegisterActivity.class);
                        indent.putExtra("applyid",applyid);
                        context.startActivity(indent);
                    }
                });
            }

        }
        return convertView;
    }

    class ViewHoler {
        private TextView tv_qiye_names,tv_why,tv_time,tv_edit;
        ImageView img_state;
        public ViewHoler(View view){
            tv_qiye_names= (TextView) view.findViewById(R.id.tv_qiye_names);
            tv_why= (TextView) view.findViewById(R.id.tv_why);
            tv_time= (TextView) view.findViewById(R.id.tv_time);
            img_state= (ImageView) view.findViewById(R.id.img_state);
            tv_edit= (TextView) view.findViewById(R.id.tv_edit);
        }
    }
}
