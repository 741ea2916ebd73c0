/*
 * Holds the inputs for a cursor: its context, an access token and optional raw request bytes. The
 * fields are set only in the constructors and are read through getters.
 */
package com.zoho.creator.cpa.params;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Arrays;

public class CursorParams {

    private CPAEnums.CursorContext cursorContext;
    private AccessToken accessToken;
    private byte[] requestData;

    public CursorParams(CPAEnums.CursorContext cursorContext, AccessToken accessToken, byte[] requestData) {
        this.cursorContext = cursorContext;
        this.accessToken = accessToken;
        this.requestData = requestData;
    }

    /**
     * Leaves requestData null, so getRequestData returns null and toString prints null for it.
     */
    public CursorParams(CPAEnums.CursorContext cursorContext, AccessToken accessToken) {
        this.cursorContext = cursorContext;
        this.accessToken = accessToken;
    }

    public CPAEnums.CursorContext getCursorContext() {
        return cursorContext;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * Returns the array itself, not a copy, so any change a caller makes to it is seen by every
     * holder of this object.
     */
    public byte[] getRequestData() {
        return requestData;
    }

    @Override
    public String toString() {
        return "CursorParams{" + "cursorContext=" + cursorContext + ", accessToken=" + accessToken + ", requestData=" + Arrays.toString(requestData) + "}";
    }
}
