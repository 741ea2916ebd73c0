/*
 * Static pass-through to the FormDeletedRecordsApi singleton; the shorter read overloads fill the
 * omitted end time or row count with the -1 values below.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.forms.FormDeletedRecordsApi;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Writes and reads the deleted records of forms.
 */
public class FormDeletedRecordsUtil {
    private static final Logger LOGGER = Logger.getLogger(FormDeletedRecordsUtil.class.getName());
    
    /**
     * Passed in place of an end time or a row count the caller did not supply; how -1 is treated
     * is left to FormDeletedRecordsApi.
     */
    protected static final long IGNORE_TIME = -1L;
    protected static final int IGNORE_LIMIT = -1;
    
    public static void write(Long scopeID, Long formID, Long record_id) {
        FormDeletedRecordsApi.getInstance().write(scopeID, formID, record_id);
    }
    
    public static Map<String, Object> read(Long formID, Long start, Long end, int rowsCount) {
        return FormDeletedRecordsApi.getInstance().read(formID, start, end, rowsCount);
    }
    
    public static Map<String, Object> read(Long formID, Long start, Long end) {
        return FormDeletedRecordsApi.getInstance().read(formID, start, end, IGNORE_LIMIT);
    }
    
    /**
     * The overload is chosen by the third argument's type: read(id, start, 50) with an int binds
     * here as a row count, while a Long argument binds to the end-time overload.
     */
    public static Map<String, Object> read(Long formID, Long start, int rowsCount) {
        return FormDeletedRecordsApi.getInstance().read(formID, start, IGNORE_TIME, rowsCount);
    }
    
    public static Map<String, Object> read(Long formID, Long start) {
        return FormDeletedRecordsApi.getInstance().read(formID, start, IGNORE_TIME, IGNORE_LIMIT);
    }
    
}
