/*
 * Shows a bottom popup with a single wheel of CusizeDtailsEntity entries and reports the chosen
 * entry's name and value, as strings, to a listener. The constructor inflates the layout, binds
 * the wheel through ButterKnife and builds the popup. setProvince then fills the wheel, and show
 * dims the activity window and opens the popup. confirm or cancel dismiss it, and the dismiss
 * listener restores full opacity. The province list is shared by the adapter, the default
 * selection and both confirm methods.
 */
package com.talbetec.main.activity.selectaddress.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.selectaddress.adapter.ProvinceCusizeWheelAdapter;
import com.talbetec.main.activity.selectaddress.model.CusizeDtailsEntity;
import com.talbetec.main.activity.selectaddress.utils.Utils;
import com.talbetec.main.activity.selectaddress.view.listener.OnCusizeChangeListener;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyOnWheelChangedListener;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyWheelView;

import java.util.List;

/**
 *  单列滚轮选择弹窗
 */
public class ChooseCusizeWheel implements MyOnWheelChangedListener {

    private Activity context = null;
    private PopupWindow popupWindow = null;
    private WindowManager.LayoutParams layoutParams = null;
    private LayoutInflater layoutInflater = null;
    private View parentView;

    /**
     * Set only by setProvince and null until then, which the confirm methods tolerate but
     * defaultValue does not.
     */
    private List<CusizeDtailsEntity.ProvinceEntity> province = null;

    private OnCusizeChangeListener oncusizeChangeListener = null;

    public ChooseCusizeWheel(Activity context){
        this.context = context;
        init();
    }

    /**
     * Filled by ButterKnife.bind in initView, so it is null until init has run.
     */
    @Bind(R.id.province_wheel)
    MyWheelView provinceWheel;


    private void init(){
        // This same LayoutParams object is kept and edited later to change the window alpha.
        layoutParams = context.getWindow().getAttributes();
        layoutInflater = context.getLayoutInflater();
        initView();
        initPopupWindow();
    }

    private void initView(){
        parentView = layoutInflater.inflate(R.layout.choose_cusize_layout,null);
        ButterKnife.bind(this,parentView);

        provinceWheel.setVisibleItems(1);
        provinceWheel.addChangingListener(this);
    }
    private void initPopupWindow(){
        //noinspection deprecation
        popupWindow = new PopupWindow(parentView,   ViewGroup.LayoutParams.FILL_PARENT, (int)(Utils.getScreenHeight(context)*0.4));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, whether from confirm, cancel or elsewhere, undoes the dimming
                // applied in show.
                layoutParams.alpha = 1f;
                context.getWindow().setAttributes(layoutParams);
                popupWindow.dismiss();
            }
        });
    }

    private void bindData(){
        // A new adapter over the current list is built on each call.
        provinceWheel.setViewAdapter(new ProvinceCusizeWheelAdapter(context, province));

        updateCitiy();
        updateDistrict();
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCitiy();
        }
    }

    private void updateCitiy() {
        provinceWheel.getCurrentItem();
    }

    private void updateDistrict() {
        provinceWheel.getCurrentItem();
    }


    public void show(View v){
        // Dims the activity to 60% opacity; the popup's dismiss listener sets it back to 1.
        layoutParams.alpha = 0.6f;
        context.getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置省份数据
     * @param province
     */
    public void setProvince(List<CusizeDtailsEntity.ProvinceEntity> province) {
        this.province = province;
        bindData();
    }

    /**
     * 默认值
     * @param provinceStr
     */
    public void defaultValue(String provinceStr,String cityStr,String areaStr){
        // Requires setProvince to have run, since province is iterated directly. Matching ignores
        // case. When cityStr is empty, the first match stops the loop; otherwise the loop goes on,
        // so the last matching entry ends up selected.
        if(!TextUtils.isEmpty(provinceStr)){
            for (int i = 0; i < province.size(); i++) {
                CusizeDtailsEntity.ProvinceEntity provinces = province.get(i);
                if(provinces != null && provinces.Description.equalsIgnoreCase(provinceStr)){
                    provinceWheel.setCurrentItem(i);

                    if(TextUtils.isEmpty(cityStr)) {
                        break;
                    }

                }
            }

        }
    }

    /**
     * 选择确定
     */
    @OnClick(R.id.confirm_button)
    public void confirm(){
        if(oncusizeChangeListener != null){


            int provinceIndex = provinceWheel.getCurrentItem();

            String provinceName = null;
            String areaid = null;


            // The name is read only when the index lies within the list; with a null or empty list
            // both values stay null, and the listener gets null, null.
            if(province != null && province.size() > provinceIndex){
                provinceName = province.get(provinceIndex).Description;
            }

            if(province != null && province.size() > 0){
                // The integer value is sent as a string; for example, 12 becomes "12".
                areaid = province.get(provinceIndex).DictionaryValue+"";
            }

            oncusizeChangeListener.onCusizeChange(provinceName,areaid);
        }
        // Dismisses whether or not a listener is set.
        cancel();
    }
     /**
      * 选择确定
      */
    public void confirm(int cusize){
         // A value outside 1..list size has no entry, so nothing is reported for it.
         if(oncusizeChangeListener != null && province != null && cusize > 0 && cusize <= province.size()){
             // cusize is 1-based: cusize 1 selects the first entry, at index 0.
             int  provinceIndex = cusize-1;
             String provinceName = null;
             String areaid = null;

             if(province != null && province.size() > provinceIndex){
                 provinceName = province.get(provinceIndex).Description;
             }

             if(province != null){
                 areaid = province.get(provinceIndex).DictionaryValue+"";
             }

             oncusizeChangeListener.onCusizeChange(provinceName,areaid);
         }
         // The popup closes even when cusize is out of range and nothing is reported.
         cancel();
     }

    /**
     * 取消
     */
    @OnClick(R.id.cancel_button)
    public void cancel(){
        // Dismissing runs the dismiss listener, which restores window opacity.
        popupWindow.dismiss();
    }

    public void setOncusizeChangeListener(OnCusizeChangeListener oncusizeChangeListener) {
        this.oncusizeChangeListener = oncusizeChangeListener;
    }
}
