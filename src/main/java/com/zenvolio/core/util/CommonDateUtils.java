package com.zenvolio.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared date formats and time texts. The formats are not thread-safe; use them on the UI thread.
 */
public class CommonDateUtils {

    /** 2024-05-01 */
    public static final DateFormat YMD_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** 2024-05-01 08:30 */
    public static final DateFormat YMD_HM_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /** 05-01 08:30 */
    public static final DateFormat MD_2_HM_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /** 05月01日 08:30 */
    public static final DateFormat MD_4_HM_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

    /** Now, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Seconds as a clock: 125 gives "02:05", 3725 gives "01:02:05". */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Milliseconds as a clock, like {@link #formatSeconds}: 125400 gives "02:05". */
    public static String stringForTime(int millis) {
        return formatSeconds(millis / 1000);
    }

    /**
     * A message time as chats show it: "刚刚" within a minute, "n分钟前" within an hour, the time
     * of day today, "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getChatTimeByMillisecondsOfFeedAction(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Date date = new Date(millis);
        if (sameDay(then, today)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, today)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        today.setTimeInMillis(now);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
