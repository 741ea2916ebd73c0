package com.zoho.creator.common.library;

import java.nio.charset.StandardCharsets;

public class TextUtil{
	
	/**
     * Checks if the input string exceeds the specified length limit.
     *
     * @param str    The input string to check.
     * @param limit  The maximum allowed character length.
     * @return <code>true</code> if the string length is greater than {@code limit};
     *         <code>false</code> if the string length is less than or equal to {@code limit} or is <code>null</code>.
     */
    public static boolean isStringExceedsLengthLimit(String str, int limit) {
        if (str == null) {
            return false;
        }
        // Counts UTF-16 chars, so an emoji outside the BMP counts as 2.
        return str.length() > limit;
    }
	
	/**
     * Checks whether the given string exceeds the maximum allowed size
     * when encoded in UTF-8 format.
     *
     * @param str the input string to check
     * @param maxLimit the maximum allowed size in bytes
     * @return true if the string exceeds the limit, false otherwise
     */
    public static boolean isStringExceedsByteLimit(String str, int maxLimit) {
        if (str == null) {
            return false;
        }
        // Encodes the whole string to count bytes. For example, "é" is 1 char but 2 bytes.
        int byteSize = str.getBytes(StandardCharsets.UTF_8).length;
        return byteSize > maxLimit;
    }
	
	/**
     * Truncates a string to fit within a maximum number of UTF-8 bytes.
     * Ensures that code points (including surrogate pairs) are not split.
     *
     * @param text        Input string
     * @param maxBytes    Maximum allowed bytes in UTF-8
     * @return Truncated string fitting within maxBytes
     */
    public static String truncateByBytes(String text, int maxBytes) {
        // Null stays null. A maxBytes of 0 or less gives an empty string.
        if (text == null) return null;

        int byteCount = 0;
        int index = 0;
        int lastSafeIndex = 0;

        while (index < text.length()) {
            int cp = text.codePointAt(index);
            // A surrogate pair has charLen 2, so index never lands between its halves.
            int charLen = Character.charCount(cp);
            int utf8Len = utf8EncodedLength(cp);

            // Stops at the first code point that would overflow instead of skipping it, so the
            // result is always a prefix. For example, "aé" with maxBytes 2 gives "a", since 1 + 2
            // = 3 > 2.
            if (byteCount + utf8Len > maxBytes) break;

            byteCount += utf8Len;
            index += charLen;
            lastSafeIndex = index;
        }

        return text.substring(0, lastSafeIndex);
    }

    /**
     * Returns encoded byte length for a given Unicode codepoint in UTF-8 encoding.
     *
     * @param cp Unicode codepoint
     * @return Number of bytes required to encode codepoint in UTF-8
     */
    private static int utf8EncodedLength(int cp) {
        if (cp <= 0x7F) return 1;
        if (cp <= 0x7FF) return 2;
        if (cp <= 0xFFFF) return 3;
        return 4;
    }
}
