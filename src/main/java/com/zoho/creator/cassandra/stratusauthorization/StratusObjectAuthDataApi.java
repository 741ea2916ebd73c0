/*
 * Declares storing and fetching a JSONObject of auth data keyed by bucket name and object key,
 * with a TTL in seconds on writes.
 */
package com.zoho.creator.cassandra.stratusauthorization;

import org.json.JSONObject;

public interface StratusObjectAuthDataApi {

    /**
     * Works out to 2,592,000 seconds, well within int range.
     */
    int MAX_TTL_IN_SECONDS = 30 * 24 * 60 * 60; // 30 days

    long MAX_AUTH_DATA_SIZE_IN_BYTES = 50_000L;

    void upsertAuthData(String bucketName, String objectKey, JSONObject authData, int ttlInSeconds) throws StratusAuthException;

    JSONObject getAuthData(String bucketName, String objectKey) throws StratusAuthException;


}
