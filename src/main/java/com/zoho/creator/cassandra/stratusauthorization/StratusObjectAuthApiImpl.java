/*
 * Implements the auth-data interface so that upsertAuthData and getAuthData both throw
 * StratusAuthException with code METHOD_NOT_IMPLEMENTED before reading any argument. No input is
 * checked or stored.
 */
package com.zoho.creator.cassandra.stratusauthorization;

import org.json.JSONObject;

public class StratusObjectAuthApiImpl implements StratusObjectAuthDataApi {


    @Override
    public void upsertAuthData(String bucketName, String objectKey, JSONObject authData, int ttlInSeconds) throws StratusAuthException {
        // Callers can detect this case by comparing getMessage() with
        // ErrorCodes.METHOD_NOT_IMPLEMENTED.
        throw new StratusAuthException(StratusAuthException.ErrorCodes.METHOD_NOT_IMPLEMENTED);
    }

    @Override
    public JSONObject getAuthData(String bucketName, String objectKey) throws StratusAuthException {
        throw new StratusAuthException(StratusAuthException.ErrorCodes.METHOD_NOT_IMPLEMENTED);
    }
}
