/*
 * Fetches data of a given module type from an Office 365 gadget endpoint. It tags the request with
 * zservice=zcreator and, for paging, an optional nextlink, then returns the raw response body as a
 * string.
 */
package com.zoho.creator.iengine.integrator.gadgets;

import com.zoho.creator.iengine.adapter.ZohoGadgetsProxy;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.Office365API;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Office365Integrator extends ZohoGadgetsProxy<Office365API> {

	private static final String MODE = "mode";
	private static final String SERVICE_NAME = "zservice";
	private static final String SERVICE_VALUE = "zcreator";
	private static final String NEXT_LINK = "nextlink";

	private static Logger out = Logger.getLogger(Office365Integrator.class.getName());

	public static Office365Integrator getInstance() throws Exception {
		return new Office365Integrator();
	}

	public String getOffice365ApiResponse(String moduleType, String nextLink) throws Exception {
		String responseStr = null;
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put(SERVICE_NAME, SERVICE_VALUE);
		// Passing the nextlink value from a previous page requests the next page. Passing null
		// requests the first page.
		if(nextLink != null) {
			requestData.put(NEXT_LINK, nextLink);
		}
		try {
			setRequestParams(requestData);
			HttpClientResponse httpResp = connectAndExecute(Office365API.OFFICE_365,Office365API.OFFICE_365.get(moduleType),false);
			// Bodies of replies with a status above 400 are read with getResponse(), and all
			// others with UTF-8 decoding. A status of exactly 400 takes the UTF-8 branch.
			if(httpResp.getStatusCode() > 400) {
				responseStr = httpResp.getResponse();
			} else {
				responseStr = httpResp.getResponse("UTF-8");
			}
			return responseStr;
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			throw new ResourceException("Error while fetching the form from the server :::" + e.getMessage(), e);
		}
	}
}
