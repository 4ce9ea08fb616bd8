/*
 * Static helpers that format and parse dates and durations. Each pattern lives in its own
 * ThreadLocal, so every thread gets its own SimpleDateFormat on its first get(), and the ISO
 * patterns are pinned to GMT. parseTime reads ISO text through two of these formats in turn.
 * getAge, formatDuration, formatRemaining and formatRelativeTime work from numbers, and
 * formatRelativeTime builds its own formats on each call.
 */
package com.velmerex.mmxiang.util;

import com.zchu.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DateUtil {
    /**
     * SimpleDateFormat is not thread-safe, hence the per-thread copies. initialValue defers to
     * createFormat, and because the field is typed generically, get() returns a SimpleDateFormat
     * even though the anonymous class is raw.
     */
    public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    };

    public static final ThreadLocal<SimpleDateFormat> chineseDateFormat = new ThreadLocal() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    };

    public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    };

    public static final ThreadLocal<SimpleDateFormat> monthDayFormat = new ThreadLocal() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("MM月dd日", Locale.getDefault());
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    };

    public static final ThreadLocal<SimpleDateFormat> minuteFormat = new ThreadLocal() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    };

    /**
     * Reads and writes milliseconds after the seconds, followed by a literal Z. The zone is fixed
     * to GMT, so the Z is matched as text and not as an offset.
     */
    public static final ThreadLocal<SimpleDateFormat> isoMillisFormat = new ThreadLocal() {
        protected SimpleDateFormat createFormat() {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'", Locale.getDefault());
            iso.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            return iso;
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    };

    /**
     * Same as isoMillisFormat but without the fraction. parseTime tries this format first.
     */
    public static final ThreadLocal<SimpleDateFormat> isoFormat = new ThreadLocal() {
        protected SimpleDateFormat createFormat() {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            iso.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            return iso;
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    };

    /**
     * Here Z is a real offset pattern, so text such as +0800 is parsed as a zone and converted.
     * Output is written in GMT with +0000.
     */
    public static final ThreadLocal<SimpleDateFormat> isoZoneFormat = new ThreadLocal() {
        protected SimpleDateFormat createFormat() {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            iso.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            return iso;
        }

        @Override
        protected Object initialValue() {
            return createFormat();
        }
    };

    private static final Pattern dateTimePattern = Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2})[\\s]+([0-9]{2}):([0-9]{2}):([0-9]{2})");


    /**
     * Counts whole years by subtracting the birth year from the current year. It takes one off
     * when this year's birthday has not come yet, meaning the current month is earlier, or it is
     * the same month with a smaller day. With a year difference of 30 and a birth month later than
     * the current one, the result is 29.
     */
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        //当前时间
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        //生日
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        //计算整岁数
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth)
                    age--;
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Tries isoFormat, then isoZoneFormat. Text that neither accepts is logged and replaced by the
     * current time in milliseconds, so a parse failure reaches the caller as a present timestamp
     * instead of an exception.
     */
    public static long parseTime(String time) {
        try {
            return isoFormat.get().parse(time).getTime();
        } catch (ParseException e) {
            try {
                return isoZoneFormat.get().parse(time).getTime();
            } catch (ParseException e1) {
                Logger.error(e1);
                return System.currentTimeMillis();
            }
        }
    }

    /**
     * Pads each field to two digits. Below an hour it shows minutes and seconds; from 3600 on it
     * shows hours, minutes and seconds. 75 gives 01:15 (m = 1, s = 15) and 3725 gives 01:02:05 (h
     * = 1, m = 2, s = 5). Hours of 100 or more print all their digits.
     */
    public static String formatDuration(int seconds) {
        if (seconds < 10) {
            return "00:0" + seconds;
        } else if (seconds < 60) {
            return "00:" + seconds;
        } else if (seconds < 3600) {
            // min:s
            int m = seconds / 60;
            int s = seconds - m * 60;
            String ms;
            if (m < 10) {
                if (s < 10) {
                    ms = "0" + m + ":0" + s;
                } else {
                    ms = "0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    ms = m + ":0" + s;
                } else {
                    ms = m + ":" + s;
                }
            }
            return ms;
        } else {
            // h:m:s
            int h = seconds / 3600;
            int m = (seconds - h * 3600) / 60;
            int s = seconds - h * 3600 - m * 60;
            String ms;
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        ms = "0" + h + ":0" + m + ":0" + s;
                    } else {
                        ms = "0" + h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        ms = "0" + h + ":" + m + ":0" + s;
                    } else {
                        ms = "0" + h + ":" + m + ":" + s;
                    }
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        ms = h + ":0" + m + ":0" + s;
                    } else {
                        ms = h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        ms = h + ":" + m + ":0" + s;
                    } else {
                        ms = h + ":" + m + ":" + s;
                    }
                }
            }
            return ms;
        }
    }


    /**
     * Splits deadline minus now, in milliseconds, into days, hours and minutes, joins the nonzero
     * ones and drops the seconds. 90,061,000 ms (one day, one hour, one minute and one second)
     * gives 1天1时1分. Less than a minute, or a deadline already passed, gives an empty string.
     */
    public static String formatRemaining(long deadline, long now) {
        String diff = "";
        long dTime = deadline-now;
        long days = dTime/(24*3600*1000);
        long hours = (dTime%(24*3600*1000))/(3600*1000);
        long minutes = (dTime%(24*3600*1000))%(3600*1000)/(60*1000);
        if (days>0) {
            diff = days + "天";
        }
        if (hours>0) {
            diff = diff + hours + "时";
        }
        if (minutes>0) {
            diff = diff + minutes + "分";
        }
        return diff;
    }

    /**
     * Labels by elapsed 24-hour blocks, not calendar days. Thirty hours back counts as one day and
     * gets 昨天 plus the time of day, while two or more days get the full date and time. Below a day
     * it gives hours ago, then minutes ago. Under a minute, or a timestamp after now, gives 刚刚.
     */
    public static String formatRelativeTime(long now,long timestamp) {
        String time;
        long dTime = now-timestamp;
        long days = dTime/(24*3600*1000);
        long hours = (dTime%(24*3600*1000))/(3600*1000);
        long minutes = (dTime%(24*3600*1000))%(3600*1000)/(60*1000);
        if (days>0) {
            if (days>1) {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(timestamp);
            }
            else {
                time = "昨天"+new SimpleDateFormat("HH:mm", Locale.getDefault()).format(timestamp);
            }
        }
        else if (0L < hours) {
            time = hours + "小时前";
        }
        else if (minutes>0) {
            time = minutes + "分钟前";
        }
        else {
            time = "刚刚";
        }
        return time;
    }

}
