/*
 * Wheel adapter that labels each row with the city's Description, reading items through the base
 * class list.
 */
package com.talbetec.main.activity.selectaddress.adapter;

import android.content.Context;

import com.talbetec.main.activity.selectaddress.base.BaseWheelAdapter;
import com.talbetec.main.activity.selectaddress.model.AddressDtailsEntity;

import java.util.List;

/*
 * 城市 adapter
 */
public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {



    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
        super(context, list);


    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity.CityEntity cacheCity = getItemData(index);
        // An out-of-range index gives null data from getItemData, so the label is null instead of
        // an exception.
        return cacheCity != null ? cacheCity.Description : null;
    }
}
