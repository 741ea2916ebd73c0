/*
 * Converts between java.sql Date and Time values and the yyyy-MM-dd and HH:mm:ss text forms from
 * StreamConstants, so writing and parsing share one format; the parse methods throw
 * DateTimeParseException on text that doesn't match.
 */
package com.zoho.creator.cpa.clib.stream.util;

import java.sql.Date;
import java.sql.Time;
import java.time.LocalDate;
import java.time.LocalTime;

public class StreamUtil {

    public static Date getSqlDate(String stringDate) {
        return Date.valueOf(LocalDate.parse(stringDate, StreamConstants.DATE_FORMAT));
    }

    public static Time getSqlTime(String stringTime) {
        return Time.valueOf(LocalTime.parse(stringTime, StreamConstants.TIME_FORMAT));
    }

    public static String getStringDate(Date sqlDate) {
        return StreamConstants.DATE_FORMAT.format(sqlDate.toLocalDate());
    }

    public static String getStringTime(Time sqlTime) {
        return StreamConstants.TIME_FORMAT.format(sqlTime.toLocalTime());
    }

}
