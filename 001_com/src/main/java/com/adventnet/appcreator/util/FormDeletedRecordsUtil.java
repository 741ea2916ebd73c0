/*
 * Forwards deleted-record writes and reads to the FormDeletedRecordsApi singleton; every read
 * passes IGNORE_TIME (-1) right after the start time, so callers give only the form, the start and
 * the limit.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.cassandra.deletedRecords.DeletedRecords;
import com.zoho.creator.cassandra.deletedRecords.FormDeletedRecordsApi;

public class FormDeletedRecordsUtil {

	protected static final long IGNORE_TIME = -1L;

    public static void write(Long scopeId, Long formId, Long record_id) throws Exception {
    	FormDeletedRecordsApi.getInstance().write(scopeId, formId, record_id);
    }
    
    public static DeletedRecords read(Long formId, Long startTimeMillis, int limit) throws Exception {
    	return FormDeletedRecordsApi.getInstance().read(formId, startTimeMillis, IGNORE_TIME, limit);
    }
}
