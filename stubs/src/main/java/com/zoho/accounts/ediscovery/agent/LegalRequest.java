// Stand-in for the maker's legal data-discovery request (a request of type LEGAL).
package com.zoho.accounts.ediscovery.agent;

import org.json.JSONObject;

public class LegalRequest extends EDiscoveryRequest {
	public LegalRequest(Long jobId, JSONObject data) throws Exception {
		super(jobId, data);
	}
}
