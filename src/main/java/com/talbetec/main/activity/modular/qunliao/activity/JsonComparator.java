/*
 * Orders group-chat entries so the one with the newest last-message time comes first. Each
 * timestamp in seconds is formatted to a date string and parsed back before the two are compared.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import com.talbetec.main.activity.modular.qunliao.model.QiYequnBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 *
 * 功能：按最后消息时间倒序比较群聊
 */

public class JsonComparator implements Comparator<QiYequnBean.ResultBean> {
    // 实现 compare() 方法
    @Override
    public int compare(QiYequnBean.ResultBean o1, QiYequnBean.ResultBean o2) {
        // getLastMessageTime is read as whole seconds; TimeStamp2Date multiplies by 1000 to get
        // milliseconds.
        String data1 = TimeStamp2Date("" + o1.getLastMessageTime(), "yyyy-MM-dd HH:mm:ss");
        String data2 = TimeStamp2Date("" + o2.getLastMessageTime(), "yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        try {
            d1 = sdf.parse(data1);
            Date d2 = sdf.parse(data2);
            // A later o1 returns -1, which sorts it ahead of o2, giving descending order.
            if (d1.getTime() - d2.getTime() > 0) {
                return -1;
            } else if (d1.getTime() - d2.getTime() < 0) {
                return 1;
            } else {
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so entries whose dates cannot be parsed compare as
        // equal.
        return 0;
    }

    /*
       *  java 时间戳转换成时间
       * @param timestampString
       * @param formats
       * @return
       */
    public String TimeStamp2Date(String timestampString, String formats) {
        // For example, 1700000000 becomes 1700000000000 ms. The string is formatted in the default
        // time zone.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats).format(new Date(timestamp));
        return date;
    }
}
