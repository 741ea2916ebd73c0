/*
 * Contract for writing change log entries and reading them by query, plus a two-step export.
 * initiateExport returns an id, which either exportRead overload then takes to fetch the results.
 */
package com.zoho.creator.zlquery.api;

import com.zoho.creator.zlquery.entity.changelog.ChangeLog;
import com.zoho.creator.zlquery.entity.changelog.ChangeLogQuery;
import com.zoho.creator.zlquery.entity.changelog.ChangeLogResultSet;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

public interface ChangeLogApi {

    /**
     * 512 * 1024 = 524288 bytes, that is 512 KiB.
     */
    public static final Integer MAX_MUTATION_LENGTH_IN_BYTES = 512 * 1024;

    void write(ChangeLog changeLog) throws CreatorZLQueryException;

    ChangeLogResultSet read(ChangeLogQuery changeLogQuery) throws CreatorZLQueryException;

    /**
     * 
     * @return The export query id.
     */
    Long initiateExport(ChangeLogQuery changeLogQuery) throws CreatorZLQueryException;

    ChangeLogResultSet exportRead(Long exportQueryId) throws CreatorZLQueryException;

    ChangeLogResultSet exportRead(String exportQueryId) throws CreatorZLQueryException;
}
