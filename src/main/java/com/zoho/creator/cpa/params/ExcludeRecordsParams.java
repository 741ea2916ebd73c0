/*
 * Pairs the identifier of a previously fetched record set with an access token; both fields are
 * final and set once, and getRecordSetIdentifier returns that previous identifier.
 */
package com.zoho.creator.cpa.params;

import com.zoho.creator.cpa.assist.AccessToken;

public class ExcludeRecordsParams {
    private final String previousRecordSetIdentifier;
    private final AccessToken accessToken;
    
    public ExcludeRecordsParams(String previousRecordSetIdentifier, AccessToken accessToken) {
        this.previousRecordSetIdentifier = previousRecordSetIdentifier;
        this.accessToken = accessToken;
    }
    
    public String getRecordSetIdentifier() {
        return previousRecordSetIdentifier;
    }
    
    public AccessToken getAccessToken() {
        return accessToken;
    }
    
}
