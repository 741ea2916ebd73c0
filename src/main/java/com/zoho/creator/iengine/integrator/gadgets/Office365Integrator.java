/*
 * Calls the gadgets proxy for Office 365 data and tags every request with the zservice parameter.
 * One method fetches a module's listing and can continue from a next link. The other first looks
 * up the current user's id, then uses that id to request the user's group list. Both return the
 * raw response text.
 */
package com.zoho.creator.iengine.integrator.gadgets;

import com.zoho.creator.iengine.adapter.ZohoGadgetsProxy;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.service.Office365API;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Office365Integrator extends ZohoGadgetsProxy<Office365API>
{
	private static final String MODE = "mode";
	private static final String SERVICE_NAME = "zservice";
    private static final String SERVICE_VALUE = "zcreator";
    private static final String NEXT_LINK = "nextlink";
    
    private static Logger out = Logger.getLogger(Office365Integrator.class.getName());
	
	public static Office365Integrator getInstance() throws Exception
	{
		return new Office365Integrator();
	}
	
	/**
	 * A non-null nextLink is sent as the nextlink parameter; null sends no such parameter. Any
	 * failure is logged and rethrown wrapped in a ResourceException.
	 */
	public String getOffice365ApiResponse(String moduleType,String nextLink) throws Exception {
		String responseStr = null;
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put(SERVICE_NAME, SERVICE_VALUE);
		if(nextLink!=null) {
			requestData.put(NEXT_LINK, nextLink);
		}
		try {
			setRequestParams(requestData);
			HttpClientResponse httpResp = connectAndExecute(Office365API.OFFICE_365, Office365API.OFFICE_365.get(new String[] {moduleType}),false);
			// Replies above 400 are read with the default decoding, while status 400 and below are
			// read as UTF-8.
			if(httpResp.getStatusCode() > 400) {
				responseStr = httpResp.getResponse();
			}
			else {
				responseStr = httpResp.getResponse("UTF-8");
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			throw new ResourceException("Error while fetching the form from the server :::" + e.getMessage(), e);
		}
		return responseStr;
	}


	/**
	 * Returns null when the user lookup is not 200. It returns the group list when both calls give
	 * 200. Otherwise it returns the user lookup body, so a caller may receive user JSON instead of
	 * groups.
	 */
	public String getOffice365GroupIdsSharedForEmail() throws Exception {

		String responseStr = null;
		HttpClientResponse httpResp = null;
		try {
			HashMap<String, String> requestData = new HashMap<String, String>();
			requestData.put(SERVICE_NAME, SERVICE_VALUE);
			setRequestParams(requestData);
			httpResp = connectAndExecute(Office365API.OFFICE_365_USERID, Office365API.OFFICE_365_USERID.get(new String[0]),false);
			if(httpResp.getStatusCode() == 200) {
				responseStr = httpResp.getResponse("UTF-8");
				out.log(Level.SEVERE,"office365 group api User / Me:: response {0}", new Object[]{responseStr});
				JSONObject responseJson = new JSONObject(responseStr.toString());
				if(responseJson.has("response")) {
					JSONObject office365GroupListJsonObj = responseJson.getJSONObject("response");
					// The id is taken from the response object of the first reply and becomes the
					// path argument of the group list call.
					String userID = office365GroupListJsonObj.getString("id");
					out.log(Level.SEVERE,"office365 group api :: User ID {0}", new Object[]{userID});
					setRequestParams(requestData);
					httpResp = connectAndExecute(Office365API.OFFICE_365_GROUPLIST, Office365API.OFFICE_365_GROUPLIST.get(new String[] {userID}),false);
					String groupListResponseStr = httpResp.getResponse("UTF-8");
					out.log(Level.SEVERE,"office365 group api :: response {0}", new Object[]{groupListResponseStr});
					if(httpResp.getStatusCode() == 200) {
						responseStr = groupListResponseStr;
					}
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return responseStr;
	
	}
}
