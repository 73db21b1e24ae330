/*
 * Builds, parses and shifts java.util.Date values. The string parsers split "Y-M-D h:m:s" text by
 * hand: parseDate cuts at the first space, and parseDateTime cuts at the first and last dash and
 * colon. parseDateFields parses the six numbers, and toDate builds the result through a Calendar;
 * each step returns null on bad input. Every format call creates its own SimpleDateFormat, so no
 * formatter instance is shared between threads.
 */
package com.jalmetix.ads;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
  public static String currentDateTime()
  {
    try
    {
      return formatNow("yyyy-MM-dd HH:mm:ss");
    } catch (Exception e) {
      throw e;
    }
  }

  public static String formatNow(String format) {
    SimpleDateFormat simpledateformat = new SimpleDateFormat(format);
    try {
      Date date = new Date();
      return simpledateformat.format(date);
    } catch (Exception e) {
      throw e;
    }
  }

  public static String format2(Date date, String pattern)
  {
    if (date == null) {
      return "";
    }
    SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern);
    return simpledateformat.format(date);
  }
  public static Date toDate(int year, int month, int day, int hour, int minute, int second) {
    Calendar calendar = Calendar.getInstance();
    Date date = null;
    try {
      // Calendar months are 0-based, so month 1 maps to 0. The default lenient Calendar rolls over
      // out-of-range values, so month 13 becomes the first month of the next year, and
      // milliseconds keep the current time's value.
      calendar.set(year, month - 1, day, hour, minute, second);
    } catch (Exception e) {
      return date;
    }
    date = calendar.getTime();
    return date;
  }

  public static Date addMillis(String date, long millis)
  {
    Date date1 = parseDate(date);
    // Text that parseDate cannot read leaves date1 null, so getTime throws NullPointerException.
    date1.setTime(date1.getTime() + millis);
    return date1;
  }
  public static Date parseDateTime(String date, String time) {
    Date date1 = null;
    if ((date == null) || (time == null)) {
      return date1;
    }
    int p = date.indexOf("-");
    int p1 = date.lastIndexOf("-");
    // Two distinct dashes are required, with the first past index 0. For "1-2-3-4" the month part
    // becomes "2-3", so parseDateFields returns null.
    if ((p <= 0) || (p == p1)) {
      return date1;
    }
    int q = time.indexOf(":");
    int q1 = time.lastIndexOf(":");
    if ((q <= 0) || (q == q1)) {
      return date1;
    }
    date1 = parseDateFields(date.substring(0, p), date.substring(p + 1, p1), date.substring(p1 + 1), time.substring(0, q), time.substring(q + 1, q1), time.substring(q1 + 1));

    return date1;
  }

  public static Date parseDateFields(String year, String month, String day, String hour, String minute, String second) {
    Date date = null;
    int year1 = 0;
    int month1 = 0;
    int day1 = 0;
    int hour1 = 0;
    int minute1 = 0;
    int second1 = 0;
    try {
      year1 = Integer.parseInt(year);
      month1 = Integer.parseInt(month);
      day1 = Integer.parseInt(day);
      hour1 = Integer.parseInt(hour);
      minute1 = Integer.parseInt(minute);
      second1 = Integer.parseInt(second);
    } catch (Exception e) {
      return date;
    }
    date = toDate(year1, month1, day1, hour1, minute1, second1);
    return date;
  }
  public static String currentDayTime() {
    try {
      return formatNow("ddHHmmss");
    } catch (Exception e) {
      throw e;
    }
  }

  public static Date parseDate(String date) {
    // With no space, p is -1 and substring throws StringIndexOutOfBoundsException.
    int p = date.indexOf(" ");
    return parseDateTime(date.substring(0, p), date
      .substring(p + 1));
  }

  public static Date addDays(String date, long day) {
    Date date1 = parseDate(date);
    // One day is 1000 * 60 * 60 * 24 = 86,400,000 ms, computed in long because of the 1000L
    // operand, so day 2 adds 172,800,000 ms.
    date1.setTime(date1.getTime() + 1000L * day * 60L * 60L * 24L);
    return date1;
  }

  public static Date parseWithFormat(String date, String format) {
    SimpleDateFormat formatter = new SimpleDateFormat(format);
    // This parse overload returns null instead of throwing when nothing matches, and it ignores
    // any text after the matched part.
    return formatter.parse(date, new ParsePosition(0));
  }
  public static Timestamp nowTimestamp() {
    Date dt = new Date();
    return new Timestamp(dt.getTime());
  }
}
