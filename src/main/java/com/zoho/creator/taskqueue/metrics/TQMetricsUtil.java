/*
 * Static helpers for metrics: the topic name and message key used when producing, the
 * scope-to-creator-space lookup, and time-window arithmetic. Windows are computed in UTC epoch
 * milliseconds and named by numeric ids whose digit count gives the unit: 8 for daily, 10 for
 * hourly, 12 for fifteen minutes. getWindowId and getStartTimeMillisFromWindowId convert between a
 * time and an id. The current, previous and last-N helpers all derive from
 * System.currentTimeMillis.
 */
package com.zoho.creator.taskqueue.metrics;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.metrics.data.TimeWindow;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TQMetricsUtil {

  public static String getMetricsTopicName() {
    return "tq_metrics";
  }

  public static String getMessageKey(Long scopeId, String executionPoolName) throws TQException {

    // The execution-pool manager is asked on every call, so the key follows the pool binding at
    // send time.
    return TQAccessAPI.getExecutionPoolManager().hasOrgBoundedExecPool(scopeId) ?
            scopeId.toString() :
            executionPoolName;
  }

  public static Long getCreatorSpaceId(Long scopeId) throws DataAccessException {

    // A missing mapping comes back as null, and checkNotNull turns it into a NullPointerException
    // whose message names the scope id.
    return Preconditions.checkNotNull(
                PublicUserMetaManagerBeanImpl
                    .getInstance()
                    .getCreatorUserIdByZid(scopeId), "Creator space ID not found for scope ID: " + scopeId);
  }

  public static Long getStartTime(TimeWindow.WindowUnit windowUnit, Long timeMillis) {
    // Floors to a window boundary counted from the epoch, so windows align to UTC. With fifteen
    // minutes (900000 ms), 2000000 ms gives 2000000 - 200000 = 1800000. A null unit fails every
    // comparison and reaches the IllegalArgumentException branch.
    if (windowUnit == TimeWindow.WindowUnit.FIFTEEN_MINUTES) {
      long fifteenMinutesInMillis = 15 * 60 * 1000;
      return timeMillis - (timeMillis % fifteenMinutesInMillis);
    } else if (windowUnit == TimeWindow.WindowUnit.HOURLY) {
      long oneHourInMillis = 3600 * 1000;
      return timeMillis - (timeMillis % oneHourInMillis);
    } else if (windowUnit == TimeWindow.WindowUnit.DAILY) {
      // 24 * 3600 * 1000 = 86400000 fits in an int, so the int multiplication does not overflow
      // before widening to long.
      long oneDayInMillis = 24 * 3600 * 1000;
      return timeMillis - (timeMillis % oneDayInMillis);
    } else {
      throw new IllegalArgumentException("Unsupported window unit: " + windowUnit);
    }
  }

  public static Long getCurrentWindowTimeMillis(TimeWindow.WindowUnit windowUnit) {
    long currentTimeMillis = System.currentTimeMillis();
    // Same flooring as getStartTime, applied to the current time. A null unit here throws
    // NullPointerException from the switch rather than IllegalArgumentException.
    return switch (windowUnit) {
      case FIFTEEN_MINUTES -> {
        long fifteenMinutesInMillis = 15 * 60 * 1000;
        yield currentTimeMillis - (currentTimeMillis % fifteenMinutesInMillis);
      }
      case HOURLY -> {
        long oneHourInMillis = 3600 * 1000;
        yield currentTimeMillis - (currentTimeMillis % oneHourInMillis);
      }
      case DAILY -> {
        long oneDayInMillis = 24 * 3600 * 1000;
        yield currentTimeMillis - (currentTimeMillis % oneDayInMillis);
      }
      default -> throw new IllegalArgumentException("Unsupported window unit: " + windowUnit);
    };
  }

  public static Long getStartTimeMillisFromWindowId(Long windowId) {
    String windowIdStr = String.valueOf(windowId);
    int length = windowIdStr.length();
    // The digit count selects the pattern, and all three are read as UTC to match getWindowId, so
    // an id maps back to its window's start. Any other length is rejected, and a value of the
    // right length that is not a valid date throws DateTimeParseException from parse.
    if (length == 8) {
      // Day level: yyyyMMdd
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
      LocalDate date = LocalDate.parse(windowIdStr, formatter);
      return date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    } else if (length == 10) {
      // Hour level: yyyyMMddHH
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHH");
      LocalDateTime dateTime = LocalDateTime.parse(windowIdStr, formatter);
      return dateTime.toInstant(ZoneOffset.UTC).toEpochMilli();
    } else if (length == 12) {
      // 15-minute interval: yyyyMMddHHmm
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
      ZonedDateTime zonedDateTime = ZonedDateTime.parse(windowIdStr, formatter.withZone(java.time.ZoneOffset.UTC));
      return zonedDateTime.toInstant().toEpochMilli();
    } else {
      throw new IllegalArgumentException("Invalid window ID format: " + windowId);
    }
  }

  public static Long getWindowId(TimeWindow.WindowUnit windowUnit, Long timeMillis) {

    Date date = new Date(timeMillis);
    // Only the fifteen-minute case rounds the time itself; the hourly and daily patterns simply
    // drop the finer fields.
    SimpleDateFormat sdf = switch (windowUnit) {
      case FIFTEEN_MINUTES -> {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        int minutes = cal.get(Calendar.MINUTE);
        // Integer division floors the minute: 37 gives (37 / 15) * 15 = 30, and 14 gives 0.
        int window = (minutes / 15) * 15;
        cal.set(Calendar.MINUTE, window);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        date = cal.getTime();
        yield new SimpleDateFormat("yyyyMMddHHmm");
      }
      case HOURLY -> new SimpleDateFormat("yyyyMMddHH");
      case DAILY -> new SimpleDateFormat("yyyyMMdd");
      default -> throw new IllegalArgumentException("Unknown WindowUnit: " + windowUnit);
    };
    // Formatting in UTC keeps ids consistent with getStartTime and getStartTimeMillisFromWindowId;
    // the JVM default zone would otherwise shift the hour and day digits.
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return Long.valueOf(sdf.format(date));
  }

  public static Long[] getLastNWindowIds(TimeWindow.WindowUnit windowUnit, int n) {

    Long[] windowIds = new Long[n];
    long currentTimeMillis = System.currentTimeMillis();
    // Note: We start from 1 i.e, previous window
    for (int i = 1; i <= n; i++) {
      // Slot i-1 holds the window i durations back. With n = 3 and HOURLY the array holds the ids
      // for one, two and three hours ago, newest first; n = 0 yields an empty array.
      windowIds[i - 1] = getWindowId(windowUnit, currentTimeMillis - (i * windowUnit.getDurationInMillis()));
    }
    return windowIds;
  }

  public static Long getCurrentWindowId(TimeWindow.WindowUnit windowUnit) {
    return getWindowId(windowUnit, System.currentTimeMillis());
  }

  public static Long getPreviousWindowId(TimeWindow.WindowUnit windowUnit) {
    long previousTimeMillis = getPreviousTimeMillis(windowUnit);
    return getWindowId(windowUnit, previousTimeMillis);
  }

  public static TimeWindow getCurrentWindow(TimeWindow.WindowUnit windowUnit) {
    return getWindow(windowUnit, System.currentTimeMillis());
  }

  public static TimeWindow getPreviousWindow(TimeWindow.WindowUnit windowUnit) {
    long previousTimeMillis = getPreviousTimeMillis(windowUnit);
    return getWindow(windowUnit, previousTimeMillis);
  }

  public static long getPreviousTimeMillis(TimeWindow.WindowUnit windowUnit) {
    // Stepping back one full duration lands in the previous window, whatever the offset within the
    // current one.
    long previousTimeMillis = System.currentTimeMillis() - (windowUnit.getDurationInMillis());
    return previousTimeMillis;
  }

  public static TimeWindow getWindow(TimeWindow.WindowUnit windowUnit, Long timeInMillis) {
    return TimeWindow
            .builder()
            .windowUnit(windowUnit)
            .timeInMillis(timeInMillis)
            .build();
  }

  public static TimeWindow getWindowFromWindowId(TimeWindow.WindowUnit windowUnit, Long windowId) {
    // The start time is recovered from the id's own digit count, without checking it against
    // windowUnit, so the caller must pass a matching pair.
    return getWindow(windowUnit, getStartTimeMillisFromWindowId(windowId));
  }
}
