/*
 * Turns millisecond durations and epoch-millisecond timestamps into display strings. The timestamp
 * methods create a new SimpleDateFormat on each call with the default locale, so the output
 * follows the device's default time zone. getTimeToShow picks a short hour-minute form for today
 * and date plus time otherwise.
 */
package com.dalrolio.ecg.chatui.utils;

import com.dalrolio.chatservice.model.TimeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final int SECONDS_PER_MINUTE=60;
    private static final int SECONDS_PER_HOUR=60*60;
    private static final int SECONDS_PER_DAY=24*60*60;

    /**
     * Pads to two digits: 0 and negative values give "00", 7 gives "07", and 12 stays "12".
     */
    private static String format(int value) {
        String tt="";
        if (value<1) {
            tt="00";
        } else if (value<10) {
            tt+="0"+value;
        } else {
            tt+=value+"";
        }
        return tt;
    }

    /**
     * Based on the time in milliseconds, the output format is 00:00:00
     * @param duration in milliseconds
     * @return such as 00:00:00
     */
    public static String formatDuration(long duration) {
        StringBuffer builder=new StringBuffer();
        long millis=duration%1000;
        // Worked example: 3725000 ms gives 3725 s, then 1 hour with 125 s left, then 2 minutes
        // with 5 s left, printed as 01:02:05.
        int secs=(int)Math.floor(duration/1000);
        int days=0,hours=0,minutes=0;
        if (secs>=SECONDS_PER_DAY) {
            days=secs/SECONDS_PER_DAY;
            secs-=days*SECONDS_PER_DAY;
        }
        if (secs>=SECONDS_PER_HOUR) {
            hours=secs/SECONDS_PER_HOUR;
            secs-=hours*SECONDS_PER_HOUR;
        }
        if (secs>=SECONDS_PER_MINUTE) {
            minutes=secs/SECONDS_PER_MINUTE;
            secs-=minutes*SECONDS_PER_MINUTE;
        }
        // The output has no day field; whole days are removed from secs above and are not shown.
        builder.append(format(hours)).append(":").append(format(minutes)).append(":").append(format(secs));
        return builder.toString();
    }

    public static String geTimeYMD(long time) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        return simpleDateFormat.format(getUtcDate(time));
    }

    public static String getTime(long time) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
        return simpleDateFormat.format(getUtcDate(time));
    }

    public static String getTimeHM(long time) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm",Locale.getDefault());
        return simpleDateFormat.format(getUtcDate(time));
    }

    public static String getTimeToShow(long time) {
        // isToday takes seconds, so the milliseconds are divided by 1000 and narrowed to int.
        if (TimeManager.getInstance().isToday((int)(time/1000))) {
            return TimeUtils.getTimeHM(time);
        } else {
            return TimeUtils.getTime(time);
        }
    }

    /**
     * Wraps the milliseconds in a Date with no zone adjustment; the zone comes from the formatter.
     */
    private static Date getUtcDate(long time) {
        return new Date(time);
    }
}
