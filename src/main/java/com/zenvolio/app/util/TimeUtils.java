/*
 * Static helpers turn millisecond timestamps into calendar fields, day differences, relative-day
 * labels and formatted strings, and parse a yyyy-MM-dd string back into a timestamp. The
 * calendar-based helpers share one static Calendar: each sets its time before reading fields, and
 * getBetweenDays calls daysOfTwo and then resets the Calendar for its own timestamp. Every day
 * comparison uses the default time zone, either through Calendar or through the offset shift in
 * toDay.
 */
package com.zenvolio.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Computed in int arithmetic; 86,400,000 fits in int range before widening to long.
     */
    public static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
    /**
     * Its fields are valid only right after a setTimeInMillis call in the same method, because any
     * later call to another helper moves it.
     */
    private static final Calendar calendar = Calendar.getInstance();

    public static final int SECONDS_IN_DAY = 60 * 60 * 24;

    /**
     * 根据时间戳返回一年中的第几周或者第几月或者年
     *
     * @param weekOrMonth 为 0 返回周，为1返回月,为2返回年
     */
    public static int getMonthorWeek(long dateTime, int weekOrMonth) {
        // Week numbering follows the default locale's first-day-of-week and minimal-days rules.
        calendar.setTimeInMillis(dateTime);
        if (weekOrMonth == 0) {
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } else if (weekOrMonth == 1) {
            // Calendar months are zero-based, so January's 0 becomes 1.
            return calendar.get(Calendar.MONTH) + 1;
        } else if (weekOrMonth == 2) {
            return calendar.get(Calendar.YEAR);
        }
        // Any selector other than 0, 1 or 2 ends here.
        return 0;
    }

    /**
     * 两个时间戳是否是同月
     */
    public static boolean isSameYear_Month(long dt1, long dt2) {

        // Both fields of dt1 are read before the calendar is moved to dt2.
        calendar.setTimeInMillis(dt1);
        int d1year = calendar.get(Calendar.YEAR);
        int d1month = calendar.get(Calendar.MONTH);

        calendar.setTimeInMillis(dt2);
        int d2year = calendar.get(Calendar.YEAR);
        int d2month = calendar.get(Calendar.MONTH);
        return d1year == d2year && d1month == d2month;
    }

    /**
     * 根据时间戳返回一年中的第几月
     */
    public static String getMonth(long dateTime) {
        calendar.setTimeInMillis(dateTime);
        return (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 根据时间戳判断是否为同一天
     *
     * @param dt1 long 型的时间戳，mills
     * @param dt2 long 型的时间戳，mills
     */
    public static boolean isSameDay(long dt1, long dt2) {
        //如果两个时间差24小时之内，并且是同一天呢
        return ((dt1 - dt2) < MILLIS_IN_DAY && (dt1 - dt2) > -MILLIS_IN_DAY) && toDay(dt1) == toDay(dt2);
    }

    /**
     * The default zone's offset at dt is added so integer division counts local days: with a +8h
     * offset, 57,600,000 gives (57,600,000 + 28,800,000) / 86,400,000 = 1.
     */
    private static long toDay(long dt) {
        return (dt + TimeZone.getDefault().getOffset(dt)) / MILLIS_IN_DAY;
    }

    /**
     * 返回两个时间戳之间相差的天数
     *
     * @param dt1 第一个时间戳
     * @param dt2 第二个时间戳
     */
    public static int daysOfTwo(long dt1, long dt2) {

        calendar.setTimeInMillis(dt1);
        int d1year = calendar.get(Calendar.YEAR);
        int d1day = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(dt2);
        int d2year = calendar.get(Calendar.YEAR);
        int d2day = calendar.get(Calendar.DAY_OF_YEAR);
        // Across years, the earlier day is subtracted from the later one, 365 is added per year,
        // and a day for each leap year before the later year: 2020 day 366 to 2021 day 1 gives
        // 1 - 366 + 365 + 1 = 1, 2023 day 365 to 2024 day 1 gives 1 - 365 + 365 + 0 = 1.
        int duration = d1year == d2year ? Math.abs(d2day - d1day) : d1year > d2year ?
                d1day - d2day + (Math.abs(d1year - d2year) * 365) + leapYearNum(d2year, d1year) - (isLeapYear(d1year) ? 1 : 0) :
                d2day - d1day + (Math.abs(d1year - d2year) * 365) + leapYearNum(d1year, d2year) - (isLeapYear(d2year) ? 1 : 0);
        // The argument order does not change the count, since the same-year case uses abs and the
        // cross-year case subtracts from the later year; the result is floored at 0.
        return duration > 0 ? duration : 0;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * @param startY 开始年份
     * @param endY   结束年份
     */
    public static int leapYearNum(int startY, int endY) {
        int num = 0;
        // Equal years give 0 even when that year is a leap year.
        if (startY == endY) {
            return num;
        }

        if (startY > endY) {
            int temp = endY;
            endY = startY;
            startY = temp;
        }

        // Both ends are counted, so leapYearNum(2020, 2021) is 1; this is why daysOfTwo subtracts
        // the later year's own leap day.
        for (int i = startY; i <= endY; i++) {
            if (isLeapYear(i)) {
                num++;
            }
        }
        return num;
    }

    /**
     * 获取距离现在最近的几天前的日期(数字)。
     */
    public static String getBetweenDays(long timeStamp) {

        // daysOfTwo ignores direction, so a timestamp one day ahead also gets the label for 1.
        int days = daysOfTwo(timeStamp, System.currentTimeMillis());
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else {
            // The shared calendar is reset here because daysOfTwo left it at the current time.
            calendar.setTimeInMillis(timeStamp);
            return (calendar.get(Calendar.DAY_OF_MONTH) + "号");
        }

    }

    /**
     * 格式化时间
     */
    public static String formatTime(long time) {
        // A new formatter is built on each call and formats in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date();
        d.setTime(time);
        return sdf.format(d);
    }

    public static String format_Time(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
        Date d = new Date();
        d.setTime(time);
        return sdf.format(d);
    }


    /**
     * 通常用于将yyyy-MM-dd这种格式的字符转成long型的时间戳
     */
    public static long formatDate(String date) {
        // Parsing is lenient by default, so a month such as 13 rolls into the next year; the
        // result is local midnight of that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long time1 = 0;
        Calendar calendar1 = Calendar.getInstance();
        try {
            calendar1.setTime(sdf.parse(date));
            time1 = calendar1.getTimeInMillis();
        } catch (ParseException e) {
            // Unparseable input is only printed, and 0 is returned.
            e.printStackTrace();
        }
        return time1;
    }

}
