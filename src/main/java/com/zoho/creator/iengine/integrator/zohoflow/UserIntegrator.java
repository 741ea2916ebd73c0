package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.iengine.adapter.ZohoFlowProxy;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.APIConstants.Common;
import com.zoho.creator.iengine.constants.APIConstants.Connection;
import com.zoho.creator.iengine.constants.APIConstants.Role;
import com.zoho.creator.iengine.constants.APIConstants.Service;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.Resource;
import com.zoho.creator.iengine.resource.UserAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client for adding and removing users in the Flow org identified by proxyServiceOrgId, and for
 * changing a user's role there. getInstance builds a new instance on each call, so the org id is
 * fixed for the life of one instance.
 */
public class UserIntegrator extends ZohoFlowProxy<UserAPI> {
	
	 protected IEClientServiceInterface clientService;
	 protected IEClientUserInfo userInfo;
	 private static Logger logger = Logger.getLogger(UserIntegrator.class.getName());

	private UserIntegrator(String proxyServiceOrgId) {
		clientService = IEClientFactory.getInstance();
		userInfo = clientService.getClientUserInfo();
		this.proxyServiceOrgId = proxyServiceOrgId;
	}
	
	/**
	 * Gets an instance of the UserIntegrator.
	 *
	 * @param proxyServiceOrgId Organization id of Proxy Service
	 * @return an instance of the UserIntegrator
	 */
	public static UserIntegrator getInstance( String proxyServiceOrgId) {
		return new UserIntegrator(proxyServiceOrgId);
	}
	
	/**
	 * Adds a user to the ZohoFlow org.
	 * 
	 * @param zuid The ZUID of the user to be added.
	 * @return true if the user was added successfully, otherwise false.
	 * @throws Exception
	*/
	@Resource(method = HttpMethod.POST)
	public boolean addUser(String zuid) throws Exception {
		boolean userAdded = false;
		// If the zuid or the org id is empty, this returns false and sends no request.
		if(StringUtils.isNotEmpty(zuid) && StringUtils.isNotEmpty(proxyServiceOrgId)){
			List<String> zuids = new ArrayList<String>();
			zuids.add(zuid);
			userAdded = addUsers(zuids);
		}
		return userAdded;
	}
	
	/**
	 * Removes a user from the ZohoFlow org.
	 * 
	 * @param zuid The ZUID of the user to be removed.
	 * @return true if the user was removed successfully, otherwise false.
	 * @throws Exception
   */
	@Resource(method = HttpMethod.DELETE)
	public boolean removeUser (String zuid) throws Exception{
		boolean userRemoved = false;
		if(StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(zuid)){
			List<String> zuids = new ArrayList<String>();
			zuids.add(zuid);
			userRemoved = removeUsers(zuids);
		}
		return userRemoved;
	}
	
	/**
	 * Adds a list of users to the ZohoFlow org.
	 * 
	 * @param zuids The ZUIDs of the users to be added
	 * @return true if the users were added successfully, otherwise false
	 * @throws Exception
     */
	@Resource(method = HttpMethod.POST)
	public boolean addUsers(List<String> zuids) throws Exception {

		boolean userAdded = false;

		// If the org id is empty, or the list is null or empty, this returns false and sends no
		// request. Each entry is sent with Role.USER, so no other role can be granted through this
		// call.
		if (StringUtils.isNotEmpty(proxyServiceOrgId) && (null != zuids && zuids.size() > 0)) {
			JSONArray usersList = new JSONArray();
			for (String zuid : zuids) {
				JSONObject userObj = new JSONObject();
				userObj.put(Connection.ZUID.getKey(), zuid);
				userObj.put(Connection.ROLE_ID.getKey(), Role.USER.getKey());
				usersList.put(userObj);
			}

			Map<String, String> requestParams = new HashMap<>();
			requestParams.put(Connection.USER_LIST.getKey(), usersList.toString());
			// Every request carries the admin zuid taken from the client user info.
			requestParams.put(Connection.USER_ZUID.getKey(), userInfo.getAdminZuid().toString());

			setRequestParams(requestParams);
			responseInfo = connectAndExecute(UserAPI.ADD_USER, UserAPI.ADD_USER.get());
			if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
				userAdded = true;
				logger.log(Level.SEVERE, "#UserIntegrator :: User Added to Org :: {0}", zuids);
			} else {
				logger.log(Level.SEVERE, "Error occured while adding User to Org - {0}", responseInfo.getData());
			}
		}
		return userAdded;
	}
	
	/**
	 * Removes a list of users from the ZohoFlow org.
	 * 
	 * @param zuids The ZUIDs of the users to be removed
	 * @return true if the users were removed successfully, otherwise false
	 * @throws Exception
     */
	@Resource(method = HttpMethod.DELETE)
	public boolean removeUsers(List<String> zuids) throws Exception{
		boolean userRemoved=false;
    
        // Only zuids are sent here; unlike addUsers, entries carry no role.
        if(StringUtils.isNotEmpty(proxyServiceOrgId) && (null!=zuids && zuids.size()>0)){
			JSONArray usersList = new JSONArray();
			for (String zuid : zuids) {
				JSONObject userObj = new JSONObject();
				userObj.put(Connection.ZUID.getKey(), zuid);
				usersList.put(userObj);
			}
			
			Map<String, String> requestParams= new HashMap<>();
			requestParams.put(Connection.USER_LIST.getKey(), usersList.toString());
			requestParams.put(Connection.USER_ZUID.getKey(), userInfo.getAdminZuid().toString());
			
			setRequestParams(requestParams);
			responseInfo= connectAndExecute(UserAPI.REMOVE_USER, UserAPI.REMOVE_USER.get());
			responseInfo.getData();
			if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS){
				userRemoved=true;
				logger.log(Level.SEVERE, "#UserIntegrator :: User Removed from Org :: {0}", zuids);
			}
			else{
				logger.log(Level.SEVERE, "Error occured while removing User from Org - {0}", responseInfo.getData()); 
                userRemoved=false;
			}
	   }
	   return userRemoved;
    }
    
	/*
	 *	* Changes a user's role in the ZohoFlow org. 
	 *	* 
	 *	* @param zuid The ZUID of the user whose role is to be changed 
	 *	* @param role The new role that will be assigned to the user 
	 *	* @return true if the role was changed successfully, otherwise false 
	 *	* @throws Exception
    */
	@Resource(method=HttpMethod.PUT)
	public boolean changeRole(String zuid, String role) throws Exception{
		// Unlike add and remove, nothing is checked here: empty or null values and an empty org id
		// are sent as they are.
		Map<String, String> requestParams= new HashMap<>();
		requestParams.put(Connection.ROLE_NAME.getKey(), role);
		requestParams.put(Connection.ZUID.getKey(), zuid);
		
		setRequestParams(requestParams);
		responseInfo= connectAndExecute(UserAPI.CHANGE_ROLE, UserAPI.CHANGE_ROLE.get());
		responseInfo.getData();
		if(responseInfo.getResponseStatus()== ResponseStatus.SUCCESS){
			logger.log(Level.SEVERE, "#UserIntegrator :: User Role Changed :: {0}", zuid);
			return true;
		}
		else{
			logger.log(Level.SEVERE, "Error occured while changing User Role - {0}", responseInfo.getData()); 
		}
			return false;
    }
    
	@Override
	public void preProcess() throws Exception {
		// These headers go on every request. The scope header carries the org id that all calls
		// act on.
		setAdditionalHeader("X-ZOHO-SERVICE", "ZohoCreator");		
		setAdditionalHeader(Service.ZOHO_SERVICE_ID.getKey(), Service.ZOHO_SERVICE_ID_VALUE.getKey());
		setAdditionalHeader("scope", proxyServiceOrgId);
	}
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
    protected void formatResponse(HttpClientResponse httpResp) {
        try {
            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            JSONObject responseJson = new JSONObject(httpRespStr);
            // Two response shapes are handled. For ADD_USER and REMOVE_USER, a top-level status
            // string decides success. Any other resource, such as CHANGE_ROLE, is read from the
            // nested RESPONSE object, where the presence of a status key means failure.
            if (!apiResource.equals(UserAPI.ADD_USER) && !apiResource.equals(UserAPI.REMOVE_USER)) {
                responseJson = responseJson.getJSONObject(Common.RESPONSE.getKey());
                if (responseJson.has(Common.STATUS.getKey())) {
                    responseInfo.setResponseStatus(ResponseStatus.FAILURE);
                } else {
                    responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
                }
            } else {
                // If the status key is missing, a failure value is used instead, so the response
                // can never be read as success.
                String status = responseJson.has(Common.STATUS.getKey()) ? responseJson.getString(Common.STATUS.getKey()) : String.valueOf(Common.FAILURE);
                // Only SUCCESS is ever set on this path; any other status leaves the fresh
                // IntegResponseInfo untouched.
                if (status.equals(Connection.SUCCESS.getKey())) {
                    responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
                }
            }
            // The data is set last. If parsing throws, responseInfo stays a new object with no
            // data and no status set here.
            responseInfo.setData(httpRespStr);
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception while formatting response :: {0}", exp);
        }
    }

}
