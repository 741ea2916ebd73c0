/*
 * On-premise implementation in which every method, including getInstance, throws
 * UnsupportedOperationException. DCMTrackerApi.getInstance therefore never returns an object here.
 * The exception is unchecked, so it propagates even past callers that catch only what the throws
 * clause declares.
 */
package com.zoho.creator.dmo.api;

import java.util.Set;

import org.json.JSONObject;

public class DCMTrackerApiImpl implements DCMTrackerApi {

    /**
     * Throws before any instance exists, so the instance methods below can be reached only by
     * constructing the class directly.
     */
    public static DCMTrackerApi getInstance() throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }

    @Override
    public void writeScopeIdsToDB(Set<Long> scopeIds) throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }

    @Override
    public void deleteScopeIdsFromDB(Set<Long> scopeIds) throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }

    @Override
    public boolean isScopePresent(Long scopeId) throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }

    @Override
    public Set<Long> readScopeIdsFromDB() throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }

    @Override
    public void setValue(Long scopeId, Key key, Object value) throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }

    @Override
    public Object getValue(Long scopeId, Key key) throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }

    @Override
    public boolean removeValue(Long scopeId, Key key) throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }

    @Override
    public JSONObject getAdditionalInfo(Long scopeId) throws Exception {
        throw new UnsupportedOperationException(
                "UnSupported Operation in Creator On-Premise");
    }
}
