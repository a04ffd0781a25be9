package com.zenvolio.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps as text.
 */
public class CommonTimeUtils {

    /** Milliseconds as "yyyy-MM-dd". */
    public static String formatTimeOne(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
