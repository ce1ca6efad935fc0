/*
 * A full-width popup that lists university entries through PopWindowAdapter and can show a header
 * text. The constructor stores its arguments and then calls initViews, which inflates pop_layout,
 * sizes the window, gives it a translucent dark background and fills the list. A touch released
 * below the top of the ll_bottom view dismisses it. Two nested interfaces declare the callbacks
 * for an item click and a bottom click.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.adapter.PopWindowAdapter;
import com.talbetec.main.activity.modular.mine.model.KechenDetailsBean;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;

import java.util.List;

public class ListPopWindow extends PopupWindow{

    private Activity context;
    private OnPopItemClickListener listener;
    private OnBottomTextviewClickListener bottomListener;
    private PopWindowAdapter adapter;
    private View parentView;
    private List<UniversityListBean.ResultBean> dataList;
    private List<KechenDetailsBean.ResultBean.PricelistBean> pricelistBeans;
    private String topText;
    private ListView lv;
    private TextView tvTop;
    private View viewTop;

    int type;

    public  ListPopWindow(Activity context, ListPopWindow.OnPopItemClickListener listener, OnBottomTextviewClickListener bottomListener, View parentView, List<UniversityListBean.ResultBean> dataList,List<KechenDetailsBean.ResultBean.PricelistBean> pricelistBeans, String topText, int type){
        this.context=context;
        this.listener=listener;
        this.parentView=parentView;
        this.dataList=dataList;
        this.bottomListener = bottomListener;
        this.topText=topText;
        this.type=type;
        this.pricelistBeans=pricelistBeans;
        initViews();
    }

    private void initViews() {
        // The freshly inflated layout replaces parentView and becomes the content view, so later
        // lookups search this layout.
        parentView= LayoutInflater.from(context).inflate(R.layout.pop_layout,null);
        setContentView(parentView);
        lv=(ListView)parentView.findViewById(R.id.mylist);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the window focusable, together with the background drawable set below, lets it
        // take key input such as back.
        setFocusable(true);

        // This is ARGB black with alpha 0xb0, so the area behind the list is dimmed rather than
        // hidden.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        /*设置触摸外面时消失*/
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: if ll_bottom's top is at 600 px, a release at y=650 dismisses the popup
                // and one at y=300 does not. Returning true marks the touch as handled on the
                // root.
                View view = parentView.findViewById(R.id.ll_bottom);
                int height = view.getTop();
                int y=(int) event.getY();

                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y>height){
                        dismiss();
                    }
                }
                return true;
            }
        });
        // update() pushes the size and focus settings to the window if it is already showing.
        update();

        viewTop=parentView.findViewById(R.id.view_line1);
        tvTop=(TextView)parentView.findViewById(R.id.view_line1);
        adapter = new PopWindowAdapter(context, dataList);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The header text and its view are made visible only for a non-empty topText; otherwise
        // they keep the visibility set in the layout.
        if(!TextUtils.isEmpty(topText)){
            tvTop.setVisibility(View.VISIBLE);
            tvTop.setText(topText);
            viewTop.setVisibility(View.VISIBLE);
        }

    }
    /**
     * This is the callback for a tap on a list row, given the row view and its position.
     */
    public  interface  OnPopItemClickListener{
        void onPopItemClick(View view, int position);
    }
    /**
     * This is the callback for a click on the popup's bottom text.
     */
    public interface  OnBottomTextviewClickListener{
        void onBottomClick();
    }
}
