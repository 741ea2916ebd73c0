/*
 * Wraps a directory REST service for users of an organisation: update a user's names, delete a
 * user, and fetch one or many users by zuid. Each public method sets the request body when it has
 * one, calls connectAndExecute with the matching UserAPI resource and URL, and then checks
 * responseInfo. formatResponse fills responseInfo and respObj from the reply, and the public
 * methods read both fields afterwards. Every public method returns only on SUCCESS and otherwise
 * throws a ResourceException with the GENERAL_ERROR code.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.UserAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserIntegrator  extends ZCRESTIntegrator<UserAPI> {

    private static Logger logger = Logger.getLogger(UserIntegrator.class.getName());
    
    /**
     * Last parsed reply body. It is assigned only in formatResponse, so fetch and fetchMulti read
     * whatever that method last stored on this instance.
     */
    private JSONObject respObj;
    
    private static final String USERS       =   "users";
    private static final String FIRST_NAME  =   "first_name";
    private static final String LAST_NAME   =   "last_name";
    private static final String ZUID	    =   "zuid";
    private static final String USER_ID	    =   "user_id";

    private UserIntegrator() 
    {
    
    }
    
    /**
     * Each call builds a new instance, so the per-call state in respObj and responseInfo belongs
     * to that instance alone.
     */
    public static UserIntegrator getInstance() 
    {
        return new UserIntegrator();
    }
    
    /**
     * Sends {"users":{"first_name":..,"last_name":..}} with only the non-null names included. For
     * example, a bean with first name "Ann" and a null last name sends
     * {"users":{"first_name":"Ann"}}.
     */
    public boolean update(String orgId,UserBean user) throws Exception 
    {
        JSONObject userJSONValue =   new JSONObject();
        if(user.getFirstName() != null) {
        	userJSONValue.put(FIRST_NAME,user.getFirstName());
        }
        if(user.getLastName() != null) {
        	userJSONValue.put(LAST_NAME,user.getLastName());    
        }
        // If both names are null, no request is made and the method falls through to the
        // GENERAL_ERROR throw.
        if(userJSONValue.length()>0) {
	        JSONObject userJSON	=	new JSONObject();
	        userJSON.put(USERS,userJSONValue);
	        setRequestBody(userJSON.toString());
	    	// The user's zuid goes into the URL, not the body.
	    	responseInfo		=	connectAndExecute(UserAPI.UPDATE,UserAPI.UPDATE.get(orgId,user.getZuid()));
	    	logger.log(Level.SEVERE, " Directory Response UserIntegrator Update {0,e} ",respObj);
			if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS)	{
				return true;
			}
        }
    	ResourceException exception	=   new ResourceException();
    	exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
    	throw exception;
    }
    
    /**
     * Takes only the zuid from the bean. Success depends on formatResponse matching DELETE_SUCCESS
     * for the DELETE resource.
     */
    public boolean delete(String orgId,UserBean user) throws Exception 
    {
    	responseInfo		=	connectAndExecute(UserAPI.DELETE,UserAPI.DELETE.get(orgId,user.getZuid()));
		if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS)	{
			return true;
		}
		ResourceException exception	=   new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
    }
    
    /**
     * Expects "users" to be a single object in the reply. Both "zuid" and "user_id" must be
     * present, because getString throws on a missing key.
     */
    public UserBean fetch(String orgId, String zuid) throws Exception 
    {
    	responseInfo		=	connectAndExecute(UserAPI.FETCH,UserAPI.FETCH.get(orgId,zuid));
    	logger.log(Level.SEVERE, " Directory Response {0,e}",respObj);
		if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS)	{
			JSONObject user =	respObj.getJSONObject(USERS);
			UserBean userBean = new UserBean();
			userBean.setZuid(user.getString(ZUID));
			userBean.setUserId(user.getString(USER_ID));
			return userBean;
    	}
    	ResourceException exception	=   new ResourceException();
    	exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
    	throw exception;
    }
   
    /**
     * Unlike fetch, "users" must be a JSON array here. "user_id" is required in every element, but
     * "zuid" is optional.
     */
    public List<UserBean> fetchMulti(String orgId, List<String> zuidList) throws Exception 
    {
    	 // The zuids travel as one comma-joined path value. For example, ["11","22"] becomes
    	 // "11,22", and an empty list gives "".
    	 responseInfo		=	connectAndExecute(UserAPI.FETCH_MULTI,UserAPI.FETCH_MULTI.get(orgId,String.join(",", zuidList)));
			logger.log(Level.SEVERE, " Directory Response {0,e}",respObj);
			if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS)	{
				List<UserBean> usersList = new ArrayList<>();
				JSONArray allUsers = respObj.getJSONArray("users");
				for (int i=0;i<allUsers.length();i++) 
				{
					JSONObject jsonObject = (JSONObject) allUsers.get(i);
					UserBean user = new UserBean();
					user.setUserId(jsonObject.getString(USER_ID));
					// Users returned without a zuid keep whatever zuid a new UserBean holds.
					if(jsonObject.has(ZUID))
						user.setZuid(jsonObject.getString(ZUID));
					usersList.add(user);	
				}
				return usersList;
			}
			ResourceException exception	=   new ResourceException();
			exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;	
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    /**
     * Builds a fresh responseInfo for each reply. It parses the body as JSON and reads its
     * status-code field to decide SUCCESS for the resource that was called.
     */
    @Override
    public void formatResponse(HttpClientResponse httpResp) 
    {
        try 
        {
            responseInfo = new IntegResponseInfo();
            String httpRespStr  =   httpResp.getResponse();
            respObj             =   new JSONObject(httpRespStr);
            int status          =   respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());
            
            // UPDATE expects PUT_SUCCESS and DELETE expects DELETE_SUCCESS. Every other resource,
            // FETCH and FETCH_MULTI included, expects FETCH_SUCCESS.
            switch(apiResource) 
            {
                case UPDATE:
                    if(status == StatusCode.PUT_SUCCESS.getKey()) 
                    {
                        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
                    }
                    break;
                    
                case DELETE:
                	if(status == StatusCode.DELETE_SUCCESS.getKey()) 
                	{
                		responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
                	}
                	break;
                	
                default:
                    if(status == StatusCode.FETCH_SUCCESS.getKey()) 
                    {
                        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
                    }
                	break;
            }
            // The status and raw body are stored whether or not the code matched.
            responseInfo.setStatusCode(status);
            responseInfo.setData(httpRespStr);
        }
        catch (Exception exp) 
        {
            // On a non-JSON body or a missing status field, responseInfo stays as newly
            // constructed with no SUCCESS set, so the caller's check fails and it throws.
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }
}
