/*
 * Holds the access token and query components of a cursor query, plus optional raw request data.
 * The token and components are fixed at construction, while the request data stays null until
 * setRequestData is called.
 */
package com.zoho.creator.cpaimpl.cursor;

import com.zoho.creator.cpa.assist.AccessToken;

import java.util.Arrays;
import java.util.Objects;

/**
 * The details of the query in the first request along with the access token and request data
 */
public class CRQueryDetails {
    private final AccessToken accessToken;
    private final QueryComponents queryComponents;
    private byte[] requestData;

    public CRQueryDetails(AccessToken accessToken, QueryComponents queryComponents) {
        this.accessToken = accessToken;
        this.queryComponents = queryComponents;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public QueryComponents getQueryComponents() {
        return queryComponents;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    /**
     * The array is stored by reference, so changing its bytes afterwards also changes what equals,
     * hashCode and toString report for this object.
     */
    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CRQueryDetails that = (CRQueryDetails) o;
        // Request data is compared by content, so two instances holding distinct arrays with the
        // same bytes are equal, and two null arrays also count as equal.
        return Objects.equals(accessToken, that.accessToken) &&
            Objects.equals(queryComponents, that.queryComponents) &&
            Arrays.equals(requestData, that.requestData);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(accessToken, queryComponents);
        // The array's content hash is mixed in so that hashCode agrees with the content-based
        // equals; a null array adds 0.
        result = 31 * result + Arrays.hashCode(requestData);
        return result;
    }

    @Override
    public String toString() {
        // Every byte of the request data is printed, so the length of this text grows with the
        // size of the payload.
        return "CursorQueryDetails [" +
            "accessToken : " + accessToken +
            ", queryComponents : " + queryComponents +
            ", requestData : " + Arrays.toString(requestData) +
            ']';
    }
}
