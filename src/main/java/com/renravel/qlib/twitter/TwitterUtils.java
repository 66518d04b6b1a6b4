package com.renravel.qlib.twitter;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers for tweets.
 */
public class TwitterUtils {

    /**
     * The time since created_at, given in Twitter's form "EEE MMM dd HH:mm:ss Z yyyy": seconds,
     * minutes, hours or days, such as 5m, 3h or 2d; "" when it can't be read.
     */
    public static String getTimeDifference(Context context, String created_at) {
        long then;
        try {
            then = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).parse(created_at).getTime();
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        long s = Math.max(0, (System.currentTimeMillis() - then) / 1000);
        if (s < 60) return s + "s";
        if (s < 3600) return s / 60 + "m";
        if (s < 86400) return s / 3600 + "h";
        return s / 86400 + "d";
    }
}
