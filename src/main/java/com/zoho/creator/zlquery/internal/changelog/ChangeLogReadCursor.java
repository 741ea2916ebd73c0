/*
 * Represents a read position for change logs in one of two forms. A cursor parsed from a JSON
 * string answers getFromTime, getPageNumber and getPageIndex from that JSON. A cursor built from
 * values keeps them in an array and renders them with getCursorString. Each form fills only its
 * own store, and JSON keys are the Key indexes written as strings.
 */
package com.zoho.creator.zlquery.internal.changelog;

import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Read position for change logs: parsed from a JSON string keyed by the Key indexes, or built from
 * values and rendered as that same JSON form.
 */
public class ChangeLogReadCursor {
    /**
     * Stays empty for a cursor built from values, so the getters only work on parsed cursors.
     */
    private JSONObject json = new JSONObject();
    private static final String CURSOR_DELIMITER = "#";
    private static final String CURSOR_TEMPLATE = "{" +
            Key.FROM_TIME.getIndex() +
            "}" + CURSOR_DELIMITER +
            "{" +
            Key.PAGE_NUMBER.getIndex() +
            "}" + CURSOR_DELIMITER +
            "{" +
            Key.PAGE_INDEX.getIndex() +
            "}";
    /**
     * One slot per Key, addressed by Key index; stays all null for a parsed cursor.
     */
    private final Object[] cursorElements = new Object[Key.values().length];

    private ChangeLogReadCursor(String cursorStr) throws CreatorZLQueryException {
        if(cursorStr == null){
            throw new CreatorZLQueryException("Cursor cannot be null");
        }
        try {
            // Any parse failure, including text that is not a JSON object, is reported as
            // CreatorZLQueryException with the message "Invalid cursor".
            json = new JSONObject(cursorStr);
        }
        catch (Exception e){
            throw new CreatorZLQueryException("Invalid cursor");
        }
    }

    private ChangeLogReadCursor() {
    }

    static ChangeLogReadCursor getCursor(LocalDateTime fromTime, int pageNumber, int pageIndex) throws CreatorZLQueryException {
        ChangeLogReadCursor changeLogReadCursor = new ChangeLogReadCursor();
        changeLogReadCursor.cursorElements[Key.FROM_TIME.getIndex()] = fromTime;
        changeLogReadCursor.cursorElements[Key.PAGE_NUMBER.getIndex()] = pageNumber;
        changeLogReadCursor.cursorElements[Key.PAGE_INDEX.getIndex()] = pageIndex;
        return changeLogReadCursor;
    }

    public static ChangeLogReadCursor getCursor(String cursorString) throws CreatorZLQueryException {
        ChangeLogReadCursor changeLogReadCursor = new ChangeLogReadCursor(cursorString);
        StringTokenizer cursorTokens = new StringTokenizer(cursorString, CURSOR_DELIMITER);
        return changeLogReadCursor;
    }

    LocalDateTime getFromTime() {
        // Expects the ISO-8601 text that String.valueOf writes for a LocalDateTime; a missing key
        // throws JSONException.
        return LocalDateTime.parse(json.getString(Key.FROM_TIME.getValue()));
    }

    int getPageNumber() {
        return json.getInt(Key.PAGE_NUMBER.getValue());
    }

    int getPageIndex() {
        return json.getInt(Key.PAGE_INDEX.getValue());
    }

    public String getCursorString() {
        JSONObject cursorJson = new JSONObject();
        // Example: page number 3 and page index 5 give {"0":"<fromTime text>","1":3,"2":5}; a null
        // fromTime becomes the text "null".
        cursorJson.put(Key.FROM_TIME.getValue(), String.valueOf(cursorElements[Key.FROM_TIME.getIndex()]));
        cursorJson.put(Key.PAGE_NUMBER.getValue(), cursorElements[Key.PAGE_NUMBER.getIndex()]);
        cursorJson.put(Key.PAGE_INDEX.getValue(), cursorElements[Key.PAGE_INDEX.getIndex()]);
        return cursorJson.toString();
    }

    /**
     * Each index serves both as the array slot and, written as a string, as the JSON key.
     */
    private enum Key {
        FROM_TIME(0),
        PAGE_NUMBER(1),
        PAGE_INDEX(2);

        private final Integer index;

        Key(Integer index) {
            this.index = index;
        }

        private String getValue() {
            return String.valueOf(index);
        }

        private Integer getIndex() {
            return index;
        }
    }

}
