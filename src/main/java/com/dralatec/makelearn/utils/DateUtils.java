/*
 * Turns epoch-millisecond timestamps into fixed date or time patterns, parses a yyyy-MM-dd string
 * back into milliseconds, and reports how many days a Calendar's month has. The methods are static
 * and keep no state. Each call builds its own SimpleDateFormat with the device's default locale
 * and time zone, so the same timestamp can print differently on devices in different zones.
 */
package com.dralatec.makelearn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    //时间转换方法
    public static Date setTimeToDate(Long data) {
        // A null Long throws NullPointerException when it is unboxed here, and the same holds for
        // every formatting method below.
        Date stopDate = new Date(data);
        return stopDate;
    }

    //时间转换方法
    public static String setTime(Long data, String split) {
        // The split text goes between the fields, so "/" gives "yyyy/MM/dd"; any ASCII letter in
        // split would be read as a pattern field rather than copied.
        SimpleDateFormat s = new SimpleDateFormat("yyyy" + split + "MM" + split + "dd");
        String time = s.format(new Date(data));
        return time;
    }

    //时间转换方法
    public static String setTime(Long data) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String time = s.format(new Date(data));
        return time;
    }

    //时间转换方法
    public static String setFifTime(Long data) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = s.format(new Date(data));
        return time;
    }

    //时间转换方法
    public static String setYYYYTime(Long data) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy");
        String time = s.format(new Date(data));
        return time;
    }

    //时间转换方法
    public static String setMMTime(Long data) {
        SimpleDateFormat s = new SimpleDateFormat("MM");
        String time = s.format(new Date(data));
        return time;
    }


    //时间转换方法
    public static String setAllTime(Long data) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = s.format(new Date(data));
        return time;
    }

    //时间转换方法
    public static String setThisTime(Long data) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日");
        String time = s.format(new Date(data));
        return time;
    }

    //时间转换方法
    public static String setYMDTime(Long data) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy.MM.dd");
        String time = s.format(new Date(data));
        return time;
    }
    //时间转换方法
    public static String setThTime(Long data) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月");
        String time = s.format(new Date(data));
        return time;
    }
    //时间转换方法
    public static String setMMDDTime(Long data) {
        // Prints only the 24-hour hour and minute, such as 09:05, with no date part.
        SimpleDateFormat s = new SimpleDateFormat("HH:mm");
        String time = s.format(new Date(data));
        return time;
    }

//将字符串转为时间戳

    public static  String dateToStamp(String s) throws ParseException {

        String res;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The text is read as local midnight, and the parser is lenient, so a month of 13 rolls
        // into the next year; text that does not start with a date throws ParseException.
        Date date = simpleDateFormat.parse(s);

        long ts = date.getTime();

        res = String.valueOf(ts);

        return res;

    }
    //获取每个月的具体天数
    public static int getCurrentMonthDay(Calendar calendar) {
        // Gives the real length of the calendar's current month: 29 for February in a leap year,
        // 30 for April.
        int maxDate = calendar.getActualMaximum(Calendar.DATE);//当月最后一天
        return maxDate;
    }
}
