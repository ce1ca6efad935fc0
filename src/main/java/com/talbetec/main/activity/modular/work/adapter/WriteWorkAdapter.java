/*
 * Backs a list of exactly five editable rows and keeps each row's typed text in the public
 * contents map, keyed by row position. Recycled views carry a holder in their tag. Each new field
 * gets one text listener, which is handed that holder and the shared map.
 */
package com.talbetec.main.activity.modular.work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.work.lister.MyTextChangedListener;

import java.util.HashMap;

public class WriteWorkAdapter extends BaseAdapter{

    private Context context;
    public HashMap<Integer,String> contents=new HashMap<>();
    public WriteWorkAdapter(Context context){
        this.context=context;
    }
    @Override
    public int getCount() {
        // The row count is fixed at five, whatever contents holds.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_writework_list, parent, false);
            holer=new ViewHoler(convertView);
            convertView.setTag(holer);
            holer.ed_write.addTextChangedListener(new MyTextChangedListener(holer,contents));
        }else{
            holer = (ViewHoler) convertView.getTag();
        }
        // The tag must be set before the text below, because setText on a recycled field fires the
        // watcher that was attached when the view was inflated.
        holer.ed_write.setTag(position);
        if(!TextUtils.isEmpty(contents.get(position))){
            holer.ed_write.setText(contents.get(position));
        }else{
            // This clearing matters for recycled views: without it, a row with no saved text would
            // show the previous row's input.
            holer.ed_write.getEditableText().clear();
        }
        return convertView;
    }



    public static class ViewHoler{
        public EditText ed_write;
        public ViewHoler(View view){
            ed_write= (EditText) view.findViewById(R.id.ed_write);
        }
    }
}
