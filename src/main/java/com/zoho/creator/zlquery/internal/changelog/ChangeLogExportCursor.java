/*
 * Carries change-log export paging state in a JSONObject that round-trips through a string:
 * getCursorString serializes it and getCursor(String) parses it back. Values sit under the short
 * keys of the Key enum rather than readable names.
 */
package com.zoho.creator.zlquery.internal.changelog;

import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.time.LocalDateTime;

import org.json.JSONObject;

public class ChangeLogExportCursor
{
    private enum Key
    {
        EXPORT_ID("1"), PAGE_NUMBER("2");

        private final String value;

        Key(String value)
        {
            this.value = value;
        }

        private String getValue()
        {
            return value;
        }

    }

    /**
     * Stays empty for the no-argument constructor; the string constructor replaces it with the
     * parsed object.
     */
    private JSONObject json = new JSONObject();

    private ChangeLogExportCursor(String cursorStr) throws CreatorZLQueryException
    {
        if (cursorStr == null)
        {
            throw new CreatorZLQueryException("Cursor cannot be null");
        }
        try
        {
            json = new JSONObject(cursorStr);
        }
        catch (Exception e)
        {
            // Any parse failure, including text that is not a JSON object, surfaces as the same
            // Invalid cursor message without the parse error attached.
            throw new CreatorZLQueryException("Invalid cursor");
        }
    }
    
    private ChangeLogExportCursor()
    {
        
    }

    /**
     * The cursor returned here carries just the page number.
     */
    static ChangeLogExportCursor getCursor(LocalDateTime fromTime, int pageNumber, int pageIndex) throws CreatorZLQueryException
    {
        ChangeLogExportCursor changeLogReadCursor = new ChangeLogExportCursor();
        changeLogReadCursor.json.put(Key.PAGE_NUMBER.getValue(), pageNumber);
        return changeLogReadCursor;
    }

    public static ChangeLogExportCursor getCursor(String cursorString) throws CreatorZLQueryException
    {
        return new ChangeLogExportCursor(cursorString);
    }

    int getPageNumber()
    {
        // org.json's getInt throws JSONException when the key is absent from the cursor.
        return json.getInt(Key.PAGE_NUMBER.getValue());
    }
    
    long getExportId()
    {
        return json.getLong(Key.EXPORT_ID.getValue());
    }

    public String getCursorString()
    {
        return json.toString();
    }
}
