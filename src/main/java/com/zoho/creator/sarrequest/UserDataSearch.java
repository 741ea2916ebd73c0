/*
 * Search strategy that a SARRequestResponseGenerator calls, passing itself as the request.
 */
package com.zoho.creator.sarrequest;

import org.json.JSONArray;

public interface UserDataSearch {
    public JSONArray searchInApps(final SARRequestResponseGenerator incomingRequest) throws Exception;
}
