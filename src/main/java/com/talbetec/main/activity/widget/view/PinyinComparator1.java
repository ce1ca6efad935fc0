package com.talbetec.main.activity.widget.view;

import com.talbetec.main.activity.modular.qunliao.model.QunMemberBean;

import java.util.Comparator;

/**
 * Orders group members by index letter, A to Z, with "#" last.
 */
public class PinyinComparator1 implements Comparator<QunMemberBean> {

    @Override
    public int compare(QunMemberBean o1, QunMemberBean o2) {
        return PinyinComparator.compareLetters(o1.getLetters(), o2.getLetters());
    }
}
