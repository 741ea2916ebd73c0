/*
 * Abstract contract for a record-audit store. A write takes a filled RecordAudit, a read takes a
 * RecordAuditInput and returns one JSONObject per entry, and a delete removes entries by scope id.
 */
package com.zoho.creator.framework.feature.recordaudit;

import java.util.List;

import org.json.JSONObject;

public abstract class RecordAuditApi {

    public abstract void writeRecordAudit(RecordAudit inp) throws Exception;

    public abstract List<JSONObject> readRecordAudit(RecordAuditInput inp) throws Exception;

    public abstract void deleteRecordAudit(Long scopeId) throws Exception;

    /**
     * Subclasses that do not override this throw UnsupportedOperationException on every call.
     */
    public void deleteStaleAudits() throws Exception {
        throw new UnsupportedOperationException("METHOD NOT IMPLEMENTED");
    }
}
