/*
 * Declares storage calls for reindex data: write a reindex id with a cursor and status, read all
 * entries as a Long-to-Long map, or look one up by app id.
 */
package com.zoho.creator.zlquery.internal.changelog;

import java.util.Map;

public interface ChangeLogReindexMetaApi {
    void write(Long reindexId, Long cursor, Integer status) throws Exception;
    Map<Long, Long> getAllChangeAuditTxnStatusReindexIdMap() throws Exception;
    Long getTxnStatusReindexId(Long appId) throws Exception;
}
