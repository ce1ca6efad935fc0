/*
 * compareLetters holds the ordering and is shared with PinyinComparator1.
 */
package com.talbetec.main.activity.widget.view;

import com.talbetec.main.activity.modular.qunliao.model.SortModel;

import java.util.Comparator;

/**
 * Orders contacts by index letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return compareLetters(o1.getLetters(), o2.getLetters());
    }

    public static int compareLetters(String l1, String l2) {
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 || other2) {
            // Two "#" values tie, and a lone "#" sorts after anything else. Other values fall to
            // String order, where a null throws.
            return other1 == other2 ? 0 : other1 ? 1 : -1;
        }
        return l1.compareTo(l2);
    }
}
