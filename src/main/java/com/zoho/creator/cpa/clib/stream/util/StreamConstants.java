/*
 * Shared settings for zipped CSV output: the delimiter characters, the parts of chunk file names,
 * the date and time patterns used by StreamUtil, and the upper bound MultiZipWriter accepts for a
 * chunk size.
 */
package com.zoho.creator.cpa.clib.stream.util;

import java.time.format.DateTimeFormatter;

@SuppressWarnings("NewObjectEquality")
public class StreamConstants {
    public static final String FILE_EXTENSION_ZIP_WITH_DOT = ".zip";
    public static final char CSV_SEPARATOR = ',';
    public static final char CSV_QUOTE_CHARACTER = '"';
    public static final char CSV_ESCAPE_CHARACTER = '\\';
    public static final String UNDERSCORE = "_";
    /**
     * Kept distinct from NULL_VALUE_FOR_NON_STRING so a null CHAR cell can be told apart from an
     * empty string in the CSV.
     */
    public static final String NULL_VALUE_FOR_STRING = getNullValueForString();
    public static final String NULL_VALUE_FOR_NON_STRING = "";
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    public static final Long MULTI_ZIP_MAX_CHUNK_SIZE = 1000L * 1000 * 1000;

    private static String getNullValueForString() {
        // Shift Out control character (0x0E) marks a null string value
        return "\016";
    }
}
