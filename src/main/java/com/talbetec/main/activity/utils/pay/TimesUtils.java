package com.talbetec.main.activity.utils.pay;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time formatting.
 */
public class TimesUtils {

    /**
     * Formats epoch milliseconds with the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String getDateToString(long milSecond, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(milSecond));
    }
}
