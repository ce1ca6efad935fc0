/*
 * A result list of entries, each with a name, an icon string, an integer value and a showNum
 * count.
 */
package com.talbetec.main.activity.selectaddress.model;

import java.util.List;

public class CusizeDtailsEntity {

    public List<ProvinceEntity> result;

    public class ProvinceEntity {
        public String Description;
        public String  DictionaryIcon;
        public int  DictionaryValue;
        public int showNum;
    }
}
