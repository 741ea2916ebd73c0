/*
 * Declares per-scope tracking: a set of scope ids kept in the database plus key/value entries
 * stored per scope. getInstance delegates to DCMTrackerApiImpl.
 */
package com.zoho.creator.dmo.api;

import java.util.Set;

import org.json.JSONObject;

public interface DCMTrackerApi {

    static DCMTrackerApi getInstance() throws Exception {
        return DCMTrackerApiImpl.getInstance();
    }

    void writeScopeIdsToDB(Set<Long> scopeIds) throws Exception;

    void deleteScopeIdsFromDB(Set<Long> scopeIds) throws Exception;

    boolean isScopePresent(Long scopeId) throws Exception;

    Set<Long> readScopeIdsFromDB() throws Exception;

    void setValue(Long scopeId, Key key, Object value) throws Exception;

    Object getValue(Long scopeId, Key key) throws Exception;

    boolean removeValue(Long scopeId, Key key) throws Exception;

    JSONObject getAdditionalInfo(Long scopeId) throws Exception;

    /**
     * The set of keys accepted by setValue, getValue and removeValue.
     */
    enum Key {
        INITIAL_EXPORT_TIME,
        LAST_EXPORT_TIME,
        PREVIOUS_FILE_EXPORT_TIME,
        FILE_EXPORT_JOB_ID,
        DELTA_EXPORT_JOB_ID,
        DELTA_EXPORT_REINIT_ID,
        EDISCOVERY_REQUEST_ID,
        RESTRICT_META_DELETION_TASK
    }

}
