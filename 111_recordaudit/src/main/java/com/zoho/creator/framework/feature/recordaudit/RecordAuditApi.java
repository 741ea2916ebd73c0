/*
 * Abstract contract for reading, writing and purging record audit entries, with the storage left
 * to subclasses.
 */
package com.zoho.creator.framework.feature.recordaudit;

import java.util.List;

import org.json.JSONObject;

public abstract class RecordAuditApi {

    public abstract List<JSONObject> readRecordAudit(RecordAuditInput recordAuditInput) throws Exception;

    public abstract void writeRecordAudit(RecordAudit recordAudit) throws Exception;

    /**
     * The day count is a boxed Long, so callers can pass null.
     */
    public abstract void deleteRecordAudit(Long days) throws Exception;
    
}
