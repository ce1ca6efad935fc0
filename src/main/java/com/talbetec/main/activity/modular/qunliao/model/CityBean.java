package com.talbetec.main.activity.modular.qunliao.model;

import com.talbetec.main.activity.widget.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A group member row in the indexed member list: the name (city, which is what gets indexed),
 * phone and avatar url (heading).
 */
public class CityBean extends BaseIndexPinyinBean {
    private String city;
    private String phone;
    private String heading;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
