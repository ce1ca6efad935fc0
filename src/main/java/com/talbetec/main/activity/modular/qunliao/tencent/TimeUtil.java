/*
 * Formats Unix timestamps given in seconds as short display strings. The form is picked by
 * comparing the time with local calendar boundaries: end of today, today's midnight, yesterday's
 * midnight and January 1. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private TimeUtil(){}

    /**
     * Walks the boundaries from latest to earliest on one Calendar that is moved in place, so the
     * order of the checks matters. Example: called at 15:00, an input of 09:05 today fails the
     * 23:59 test, passes the midnight test and returns "09:05"; an input of 20:00 yesterday
     * returns "昨天". A zero stamp returns an empty string.
     */
    public static String getTimeStr(long timeStamp){
        String result;
        if (timeStamp == 0){
            return "";
        }
        Calendar inputTime = Calendar.getInstance();
        // The stamp is taken as seconds, hence the scaling to milliseconds.
        inputTime.setTimeInMillis(timeStamp * 1000);
        Date inputDate = inputTime.getTime();

        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set, so seconds keep the current clock value; a time such as
        // 23:59:50 today can still fall after this mark.
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        if (calendar.before(inputTime)){
            final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            result = sdf.format(inputDate);
        }else{
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
            if (calendar.before(inputTime)){
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                result = sdf.format(inputDate);
            }else{
                calendar.add(Calendar.DATE,-1);
                if (calendar.before(inputTime)){
                    result = "昨天";
                }else{
                    // The calendar now holds yesterday's midnight; moving it to January 1 of that
                    // year separates earlier dates in this year ("M月d日") from older ones
                    // ("MM月dd日").
                    calendar.set(Calendar.DAY_OF_MONTH,1);
                    calendar.set(Calendar.MONTH,0);
                    if (calendar.before(inputTime)){
                        final SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
                        result = sdf.format(inputDate);
                    }else{
                        final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                        result = sdf.format(inputDate);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same boundary walk as getTimeStr, but starting from the current instant. Future times give
     * "yyyy/MM/dd", today gives "今天" plus HH:mm, yesterday gives "昨天 " plus HH:mm, and anything
     * older gives "yyyy/MM/dd".
     */
    public static String getChatTimeStr(long timeStamp){
        String result;
        if (timeStamp == 0){
            return "";
        }
        Calendar inputTime = Calendar.getInstance();
        inputTime.setTimeInMillis(timeStamp * 1000);
        Date inputDate = inputTime.getTime();

        Calendar calendar = Calendar.getInstance();
        if (calendar.before(inputTime)){
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            result = sdf.format(inputDate);
        }else{
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
            if (calendar.before(inputTime)){
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                result = "今天" + sdf.format(inputDate);
            }else{
                calendar.add(Calendar.DATE,-1);
                if (calendar.before(inputTime)){
                    final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    result = "昨天 " + sdf.format(inputDate);
                }else{
                    calendar.set(Calendar.DAY_OF_MONTH,1);
                    calendar.set(Calendar.MONTH,0);
                    if (calendar.before(inputTime)){
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        result = sdf.format(inputDate);
                    }else{
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        result = sdf.format(inputDate);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unlike the methods above, this takes milliseconds and a pattern supplied by the caller.
     */
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Takes a seconds stamp as decimal text and returns its yyyy-MM-dd date; non-numeric text
     * makes the parses throw NumberFormatException. The 1000L factor keeps the conversion to
     * milliseconds in long arithmetic.
     */
    public static String timesTwo(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        long longtime = Long.valueOf(time);
        int seconds = Integer.parseInt(time);
        String times = sdr.format(new Date(seconds * 1000L));
        return times;
    }
}
