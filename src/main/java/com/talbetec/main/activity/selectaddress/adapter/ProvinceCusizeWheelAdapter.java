/*
 * Wheel adapter over CusizeDtailsEntity province entries, showing each entry's Description as its
 * row text.
 */
package com.talbetec.main.activity.selectaddress.adapter;

import android.content.Context;

import com.talbetec.main.activity.selectaddress.base.BaseWheelAdapter;
import com.talbetec.main.activity.selectaddress.model.CusizeDtailsEntity;

import java.util.List;

/*
 * 省wheel view adapter
 */
public class ProvinceCusizeWheelAdapter extends BaseWheelAdapter<CusizeDtailsEntity.ProvinceEntity> {

        public ProvinceCusizeWheelAdapter(Context context, List<CusizeDtailsEntity.ProvinceEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        CusizeDtailsEntity.ProvinceEntity cacheProvince = getItemData(index);
        // getItemData returns null for indexes outside the list, which becomes a null label here;
        // a null Description also passes through unchanged.
        return cacheProvince != null ? cacheProvince.Description : null;
    }
}
