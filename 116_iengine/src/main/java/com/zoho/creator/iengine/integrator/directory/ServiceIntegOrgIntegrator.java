/*
 * Builds a directory request that creates a service-integrated org, sends it through the inherited
 * REST call, and returns the new org id taken from the reply. create assembles a
 * "serviceintegorgs" object with a fixed account type, the display name, a nested portal object
 * and a properties array, and adds the optional fields only when they are present. formatResponse
 * parses the reply into the respObj field and sets the status on responseInfo, and create reads
 * both after connectAndExecute returns. Any non-success outcome becomes a ResourceException.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.ServiceIntegOrgAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceIntegOrgIntegrator extends ZCRESTIntegrator<ServiceIntegOrgAPI> {

	private static Logger logger = Logger.getLogger(ServiceIntegOrgIntegrator.class.getName());
	
	private static final String ACCOUNT_TYPE = "account_type";
	private static final String CREATORPLUS = "creatorplus";
	private static final String DISPLAY_NAME = "display_name";
	private static final String PLAN_ID = "plan_id";
	private static final String PROP_NAME = "prop_name";
	private static final String PROP_VALUE = "prop_value";
	private static final String CREATOR_VERSION = "creator_version";
	private static final String VERSION = "c6";
	private static final String PROPERTIES = "properties";
	private static final String PHONE = "phone";
	private static final String SERVICE_INTEG_ORGS = "serviceintegorgs";
	private static final String MARKETING_INFO = "marketing_info";
	private static final String PORTAL = "portal";
	private static final String ORG_ID = "org_id";
	private static final String SIGNUP_TYPE = "signup";
	private static final String RESTRICTED_SIGNUP = "restrict";
	
	/**
	 * Parsed body of the latest reply; it is assigned only in formatResponse, so create's reads of
	 * it rely on that method having run during the call.
	 */
	private JSONObject respObj;

	private ServiceIntegOrgIntegrator() {
	}

	/**
	 * Returns a new object on every call, so respObj and the request body are never shared between
	 * callers.
	 */
	public static ServiceIntegOrgIntegrator getInstance() {
		return new ServiceIntegOrgIntegrator();
	}

	public String create(ServiceIntegOrgBean orgBean) throws Exception {
		
		// The array always starts with one entry pairing creator_version with "c6"; for restricted
		// signup it becomes [{creator_version, c6}, {signup, restrict}].
		JSONArray propertiesArray = new JSONArray();
		JSONObject propertiesJSON = new JSONObject();
		propertiesJSON.put(PROP_NAME, CREATOR_VERSION);
		propertiesJSON.put(PROP_VALUE, VERSION);
		propertiesArray.put(propertiesJSON);
		
		JSONObject portalJson = new JSONObject();
		portalJson.put(PORTAL, orgBean.getPortalName());
		
		JSONObject orgsJSONValue = new JSONObject();
		orgsJSONValue.put(ACCOUNT_TYPE, CREATORPLUS);
		orgsJSONValue.put(DISPLAY_NAME, orgBean.getDisplayName());

		// Plan id, marketing info and phone are left out of the payload entirely when null.
		if(orgBean.getPlanId() != null) {
	
			orgsJSONValue.put(PLAN_ID, orgBean.getPlanId());
		
		}
		if(orgBean.isRestrictedSignup()) {
			
			// A fresh object is needed because the array holds a reference to the first one, so
			// writing into it again would overwrite the version entry.
			propertiesJSON = new JSONObject();
			propertiesJSON.put(PROP_NAME, SIGNUP_TYPE);
			propertiesJSON.put(PROP_VALUE, RESTRICTED_SIGNUP);
			propertiesArray.put(propertiesJSON);
			
		}
		if(orgBean.getMarketingInfoJSON() != null) {

			orgsJSONValue.put(MARKETING_INFO, orgBean.getMarketingInfoJSON());

		} 
		
		if(orgBean.getPhone() != null) {

			orgsJSONValue.put(PHONE, orgBean.getPhone());

		}
		// The portal goes in as a nested object {portal: name}, not as a plain string.
		orgsJSONValue.put(PORTAL, portalJson);
		orgsJSONValue.put(PROPERTIES, propertiesArray);

		JSONObject orgsJSON = new JSONObject();
		orgsJSON.put(SERVICE_INTEG_ORGS, orgsJSONValue);
		
		logger.log(Level.SEVERE, "Org Creation Directory Request PayLoad {0,e}", orgsJSON);
		
		setRequestBody(orgsJSON.toString());
		responseInfo = connectAndExecute(ServiceIntegOrgAPI.CREATE, ServiceIntegOrgAPI.CREATE.get());
		
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		
		// Success is set only for the CREATE_SUCCESS code; otherwise the message is the numeric
		// status for not-found or the general error string, and it becomes the exception's error
		// code.
		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
			// Throws a JSONException if the reply lacks serviceintegorgs or its org_id.
			return respObj.getJSONObject(SERVICE_INTEG_ORGS).getString(ORG_ID);
		}
		else {
			ResourceException exception = new ResourceException();
			exception.setErrorCode(responseInfo.getMessage());
			throw exception;
		}
	}

	@Override
	public BaseQuery initQuery() {
		// Returns null because create sets the request body directly instead of building a query.
		return null;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {

			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);

			// The status comes from a field in the JSON body; if that field is missing, getInt
			// throws and control goes to the catch.
			int status = respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());

			if (status == StatusCode.CREATE_SUCCESS.getKey()) {

				responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
			} else if (status == StatusCode.RESOURCE_NOT_FOUND.getKey()) {
				responseInfo.setMessage(String.valueOf(status));
			} else {
				responseInfo.setMessage(StatusCode.GENERAL_ERROR.getKeyString());
			}

			responseInfo.setData(httpRespStr);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
			responseInfo.setMessage(StatusCode.GENERAL_ERROR.getKeyString());
		}
	}

}
