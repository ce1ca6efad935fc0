/*
 * Bottom popup with three cascading wheels over a province, city and district tree. Setting
 * provinces fills the province wheel and rebuilds the lower wheels. Each province or city change,
 * arriving through onChanged, rebuilds the wheel below it from its first entry. confirm reads the
 * three current positions, while the area-code methods search the loaded tree. The host window is
 * dimmed while the popup shows and restored on any dismissal.
 */
package com.talbetec.main.activity.selectaddress.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.selectaddress.adapter.CityWheelAdapter;
import com.talbetec.main.activity.selectaddress.base.BaseWheelAdapter;
import com.talbetec.main.activity.selectaddress.model.AddressDtailsEntity;
import com.talbetec.main.activity.selectaddress.utils.Utils;
import com.talbetec.main.activity.selectaddress.view.listener.OnAddressChangeListener;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyOnWheelChangedListener;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyWheelView;

import java.util.Collections;
import java.util.List;

/**
 * Province / city / district wheel popup, the three-wheel sibling of ChooseCusizeWheel. The
 * listener hears the three names and the district's area code (DictionaryValueChar).
 */
public class ChooseAddressWheel implements MyOnWheelChangedListener {

    private final Activity context;
    private final WindowManager.LayoutParams layoutParams;
    private final PopupWindow popupWindow;
    private final MyWheelView provinceWheel;
    private final MyWheelView cityWheel;
    private final MyWheelView districtWheel;

    private List<AddressDtailsEntity.ProvinceEntity> province = null;
    private OnAddressChangeListener onAddressChangeListener = null;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        // These are the activity window's own attributes, changed in place and reapplied to dim
        // and undim it.
        layoutParams = context.getWindow().getAttributes();
        View parentView = context.getLayoutInflater().inflate(R.layout.choose_address_layout, null);
        provinceWheel = (MyWheelView) parentView.findViewById(R.id.province_wheel);
        cityWheel = (MyWheelView) parentView.findViewById(R.id.city_wheel);
        districtWheel = (MyWheelView) parentView.findViewById(R.id.district_wheel);
        // The district wheel gets no listener, since nothing depends on it; its position is read
        // only at confirm.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        parentView.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        parentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Full width and 40% of the screen height; for example, 800 px on a 2000 px tall screen.
        popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (Utils.getScreenHeight(context) * 0.4));
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take input focus, so the back key dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including cancel and confirm, restoring the opacity
                // that show lowered.
                layoutParams.alpha = 1f;
                ChooseAddressWheel.this.context.getWindow().setAttributes(layoutParams);
            }
        });
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    /**
     * 设置省份数据
     */
    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> province) {
        this.province = province;
        // A null description gives a null row text, which MyWheelView skips when drawing.
        provinceWheel.setViewAdapter(new BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity>(context, province) {
            @Override
            protected CharSequence getItemText(int index) {
                AddressDtailsEntity.ProvinceEntity item = getItemData(index);
                return item != null ? item.Description : null;
            }
        });
        // setViewAdapter moves the wheel to item 0 without notifying listeners, so the cascade is
        // started here by hand and cities follow the first province.
        updateCities();
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        // Only the province and city wheels are registered, so a change rebuilds just the wheel
        // below the one that moved.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        }
    }

    private AddressDtailsEntity.ProvinceEntity currentProvince() {
        // item returns null when no provinces are set or the position is out of range, and callers
        // treat that as no selection.
        return item(province, provinceWheel.getCurrentItem());
    }

    private AddressDtailsEntity.ProvinceEntity.CityEntity currentCity() {
        AddressDtailsEntity.ProvinceEntity p = currentProvince();
        return p == null ? null : item(p.Dictionarys, cityWheel.getCurrentItem());
    }

    private void updateCities() {
        AddressDtailsEntity.ProvinceEntity p = currentProvince();
        // orEmpty turns a missing province or city list into an empty one, so the wheel shows no
        // rows instead of failing.
        cityWheel.setViewAdapter(new CityWheelAdapter(context, orEmpty(p == null ? null : p.Dictionarys)));
        // The new city adapter starts at its first city, again with no listener call, so districts
        // are rebuilt for that city here.
        updateDistricts();
    }

    private void updateDistricts() {
        AddressDtailsEntity.ProvinceEntity.CityEntity c = currentCity();
        districtWheel.setViewAdapter(new BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.AreaEntity>(context,
                orEmpty(c == null ? null : c.Dictionarys)) {
            @Override
            protected CharSequence getItemText(int index) {
                AddressDtailsEntity.ProvinceEntity.AreaEntity item = getItemData(index);
                return item != null ? item.Description : null;
            }
        });
    }

    public void show(View v) {
        // Dims the activity while the popup is open.
        layoutParams.alpha = 0.6f;
        context.getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择确定: reports the selected district (nothing when the selection has no district), then
     * closes the popup.
     */
    public void confirm() {
        AddressDtailsEntity.ProvinceEntity.CityEntity c = currentCity();
        // The district is looked up by the wheel position in the current city's list; a null
        // result means there is nothing to report.
        AddressDtailsEntity.ProvinceEntity.AreaEntity a = c == null ? null : item(c.Dictionarys, districtWheel.getCurrentItem());
        if (a != null && onAddressChangeListener != null) {
            // currentProvince is non-null here, since currentCity found a city inside it.
            onAddressChangeListener.onAddressChange(currentProvince().Description, c.Description, a.Description, a.DictionaryValueChar);
        }
        // The popup closes whether or not anything was reported.
        cancel();
    }

    /**
     * Selects the district with this area code on the wheels and reports it like a confirm.
     * Nothing happens when the code is not in the loaded data.
     */
    public void confirm(String areaCode) {
        // The search runs over the loaded data; without a match the wheels and popup stay as they
        // are.
        int[] at = find(areaCode);
        if (at == null) {
            return;
        }
        // Order matters: a province change rebuilds the city wheel at item 0, and a city change
        // rebuilds the districts, so each lower wheel is set after the one above. A set to the
        // index already current fires nothing, and the lists below it stay valid.
        provinceWheel.setCurrentItem(at[0]);
        cityWheel.setCurrentItem(at[1]);
        districtWheel.setCurrentItem(at[2]);
        // Unlike confirm(), this does not close the popup.
        if (onAddressChangeListener != null) {
            // Names come from the data at the found indexes rather than from the wheels, so the
            // report matches the code searched for.
            AddressDtailsEntity.ProvinceEntity p = province.get(at[0]);
            AddressDtailsEntity.ProvinceEntity.CityEntity c = p.Dictionarys.get(at[1]);
            AddressDtailsEntity.ProvinceEntity.AreaEntity a = c.Dictionarys.get(at[2]);
            onAddressChangeListener.onAddressChange(p.Description, c.Description, a.Description, a.DictionaryValueChar);
        }
    }

    /**
     * @return "province city district" for the area code, or null when it is not in the loaded data
     */
    public String getaddress(String areaCode) {
        int[] at = find(areaCode);
        if (at == null) {
            return null;
        }
        AddressDtailsEntity.ProvinceEntity p = province.get(at[0]);
        AddressDtailsEntity.ProvinceEntity.CityEntity c = p.Dictionarys.get(at[1]);
        // For example, a code found at indexes 2, 0, 5 yields the descriptions of province 2, its
        // city 0 and that city's district 5, joined by single spaces.
        return p.Description + " " + c.Description + " " + c.Dictionarys.get(at[2]).Description;
    }

    /** Province, city and district indexes of the area code, or null. */
    private int[] find(String areaCode) {
        if (province == null || areaCode == null) {
            return null;
        }
        // Linear search over every district in province, city and district order; the first match
        // wins, so a duplicated code resolves to its earliest entry, and missing city or district
        // lists count as empty.
        for (int i = 0; i < province.size(); i++) {
            List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = orEmpty(province.get(i).Dictionarys);
            for (int j = 0; j < cities.size(); j++) {
                List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = orEmpty(cities.get(j).Dictionarys);
                for (int k = 0; k < areas.size(); k++) {
                    if (areaCode.equals(areas.get(k).DictionaryValueChar)) {
                        return new int[]{i, j, k};
                    }
                }
            }
        }
        return null;
    }

    /**
     * 取消
     */
    public void cancel() {
        // Dismissing triggers the dismiss listener, which restores the window opacity.
        popupWindow.dismiss();
    }

    private static <T> T item(List<T> list, int index) {
        // Null for a null list or an index outside 0 to size minus 1; for example, index 3 on a
        // list of three items.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }
}
