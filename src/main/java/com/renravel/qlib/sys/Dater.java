package com.renravel.qlib.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text conversions.
 */
public class Dater {

    /**
     * Reads date with fromPattern and gives its text in toPattern, in this device's time zone;
     * "" when it can't be read. A zone written "-03:00" is read as "-0300", the form of the
     * pattern letter Z.
     */
    public static String formDate(String date, String fromPattern, String toPattern) {
        if (date == null) return "";
        try {
            String d = date.trim().replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.US).parse(d));
        } catch (ParseException e) {
            return "";
        }
    }
}
