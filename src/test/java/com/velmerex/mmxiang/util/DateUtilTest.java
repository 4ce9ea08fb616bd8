/*
 * Unit tests for DateUtil's formatting and parsing; every call passes fixed times, so no result
 * depends on the current clock.
 */
package com.velmerex.mmxiang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** 列表上的时间: 视频时长, 评论的相对时间, 投票剩余时间, 服务器时间串. */
public class DateUtilTest {
    /**
     * Millisecond spans: MINUTE is 60000, HOUR 3600000, DAY 86400000.
     */
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void durationsArePaddedToTwoDigits() {
        assertEquals("00:07", DateUtil.formatDuration(7));
        assertEquals("00:45", DateUtil.formatDuration(45));
        // Durations are in seconds: 65 becomes 01:05, and an hour or more adds an hours field, so
        // 3661 gives 01:01:01.
        assertEquals("01:05", DateUtil.formatDuration(65));
        assertEquals("01:01:01", DateUtil.formatDuration(3661));
    }

    @Test
    public void relativeTimeGoesFromJustNowToTheDate() {
        long now = DateUtil.parseTime("2026-06-15T12:00:00Z");
        // The first argument is now and the second the past time; 30 seconds back still counts as
        // just now.
        assertEquals("刚刚", DateUtil.formatRelativeTime(now, now - 30 * 1000));
        assertEquals("5分钟前", DateUtil.formatRelativeTime(now, now - 5 * MINUTE));
        assertEquals("3小时前", DateUtil.formatRelativeTime(now, now - 3 * HOUR));
        assertTrue(DateUtil.formatRelativeTime(now, now - DAY - HOUR).startsWith("昨天"));
        long earlier = now - 3 * DAY;
        // Three days back is past yesterday and shows the full date, formatted the same way in the
        // default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(earlier),
                DateUtil.formatRelativeTime(now, earlier));
    }

    @Test
    public void votingTimeLeftInDaysHoursMinutes() {
        assertEquals("2天3时4分", DateUtil.formatRemaining(2 * DAY + 3 * HOUR + 4 * MINUTE, 0));
        assertEquals("5分", DateUtil.formatRemaining(5 * MINUTE, 0));
        // An end time before now, 0 against five minutes, gives an empty string.
        assertEquals("", DateUtil.formatRemaining(0, 5 * MINUTE));
    }

    @Test
    public void serverTimesParseWithOrWithoutZone() {
        // 12:00 UTC and 20:00 at +0800 are the same instant, so both parse to the same millis.
        assertEquals(DateUtil.parseTime("2026-06-15T12:00:00Z"), DateUtil.parseTime("2026-06-15T20:00:00+0800"));
    }
}
