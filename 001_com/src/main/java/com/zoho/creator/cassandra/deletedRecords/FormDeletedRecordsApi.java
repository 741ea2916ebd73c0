package com.zoho.creator.cassandra.deletedRecords;

public interface FormDeletedRecordsApi {

    public static FormDeletedRecordsApi getInstance() {
        return FormDeletedRecordsApiImpl.getInstance();
    }

    public void write(Long scopeId, Long formId, Long recordId) throws Exception;

    /**
     *
     * @param formId - formId
     * @param start - start time in Millis (Optional. -1 for ignoring the time bounds)
     * @param end - endTime in Millis (Optional. -1 for ignoring the time bounds)
     * @param limit - number of deleted records to be returned (Optional. -1 for ignoring the limit)
     * @return the deleted record ids and the deletion time of the last record read
     * @throws Exception on error
     */
    public DeletedRecords read(Long formId, Long start, Long end, int limit) throws Exception;

    /**
     * Does nothing unless an implementation overrides it. FormDeletedRecordsApiImpl does not
     * override it and offers delete(formId) instead.
     */
    default void deleteRecords(Long scopeId, Long formId) throws Exception {
    
    }
}
