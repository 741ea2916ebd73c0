/*
 * Declares the operations on a per-form log of deleted record IDs: recording a deletion, reading
 * the record IDs deleted in a time window, and removing log entries. getInstance returns the one
 * shared implementation.
 */
package com.adventnet.appcreator.forms;

import java.util.Map;

public interface FormDeletedRecordsApi {
    static FormDeletedRecordsApi getInstance() {
        return FormDeletedRecordsApiImpl.getInstance();
    }
    void write(Long formId, Long recordId);
    void write(Long scopeId, Long formId, Long recordId);
    Map<String, Object> read(Long formId, Long startTimeMillis, Long endTimeMillis, int limit);
    Map<String, Object> read(Long formId, Long startTimeMillis, Long endTimeMillis);
    Map<String, Object> read(Long formId, Long startTimeMillis, int limit);
    Map<String, Object> read(Long formId, Long startTimeMillis);
    void delete(Long formId, Long recordId);
    void delete(Long formId);
    void deleteFormDeletedRecords(Long scopeId, Long formId) throws Exception;
}
