/*
 * Parsed address data: a result list of provinces, each holding cities, each holding districts
 * with a name and a code.
 */
package com.talbetec.main.activity.selectaddress.model;

import java.util.List;

public class AddressDtailsEntity {
    public List<ProvinceEntity> result;

    /**
     * The inner classes are non-static, so creating one needs an enclosing instance.
     */
    public class ProvinceEntity{
        public String Description;//string省份名称
        public List<CityEntity>  Dictionarys;//object市用户对象
        public class AreaEntity{
            public String Description;//string 区名称
            public String DictionaryValueChar;//string 区编码
        }
        public class CityEntity{
            public String Description;//string  市名称
            public List<AreaEntity> Dictionarys;//object  区用户对象
        }
    }

}
