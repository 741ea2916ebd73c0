/*
 * Wraps the directory user REST endpoints for one organization: updating a user's names, deleting
 * a user, and fetching one or several users by zuid. Each public method calls connectAndExecute
 * with a UserAPI entry. It then reads responseInfo and respObj, which formatResponse fills from
 * the HTTP reply. Fetched JSON is mapped to UserBean objects, and getEmailId chooses the address.
 * Any non-success outcome is thrown as a ResourceException carrying the general error code.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants.StatusCode;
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

public class UserIntegrator extends ZCRESTIntegrator<UserAPI>{
	
	private static Logger logger	=	Logger.getLogger(UserIntegrator.class.getName());
	/**
	 * Parsed body of the latest reply, written by formatResponse and read by the public methods
	 * after their request. It is instance state, so each method reads whatever reply the instance
	 * received last.
	 */
	private JSONObject respObj;
	
    private static final String USERS			    =	"users";
	
	private static final String FIRST_NAME 			= 	"first_name";
	private static final String LAST_NAME 			= 	"last_name";
	private static final String ZUID 				= 	"zuid";
	private static final String USER_ID 			= 	"user_id";
	private static final String EMAILS 				= 	"emails";
	private static final String ACTIVE 				= 	"active";
	private static final String INACTIVE 			= 	"inactive";
	private static final String HAS_MORE			= 	"has_more";
	private static final String EMAIL_ID 			= 	"email_id";
	private static final String USER_STATUS 		= 	"user_status";
	private static final String USER_TYPE 			= 	"user_type";
	private static final String USER_ROLE 			= 	"user_role";
	private static final String IS_PRIMARY_EMAIL 	= 	"is_primary";
	
	private UserIntegrator()
	{
		
	}
	
	/**
	 * Returns a new instance on every call, so respObj and responseInfo are not shared between
	 * instances.
	 */
	public static  UserIntegrator getInstance()
	{
		return new UserIntegrator();
	}

	/**
	 * Sends only the name fields that are non-null, wrapped under a users key, and returns true
	 * only on a PUT success code. A bean with both names null sends no request and throws straight
	 * away.
	 */
	public boolean update(String orgId, UserBean user) throws Exception 
	{
		JSONObject userJSONValue =	new JSONObject();
		if(user.getFirstName() != null) 
		{
			userJSONValue.put(FIRST_NAME, user.getFirstName());
		}
		if(user.getLastName() != null)
		{
			userJSONValue.put(LAST_NAME, user.getLastName());
		}
		
		if(userJSONValue.length() > 0)
	    {
			JSONObject userJSON	=	new JSONObject();
			userJSON.put(USERS,userJSONValue);
			
			setRequestBody(userJSON.toString());
			// The path is built from orgId and the bean's zuid.
			responseInfo = connectAndExecute(UserAPI.UPDATE, UserAPI.UPDATE.get(new String[] {orgId,user.getZuid()}));
			logger.log(Level.SEVERE, " Directory Response UserIntegrator Update {0,e} ",respObj);
			if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS)
			{
				return true;
			}
		}
		ResourceException exception	= new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}
	
	/**
	 * Only a DELETE success code yields true; any other reply throws a ResourceException.
	 */
	public boolean delete(String orgId, UserBean user) throws Exception
	{
		responseInfo = connectAndExecute(UserAPI.DELETE, UserAPI.DELETE.get(new String[] {orgId,user.getZuid()}));
		logger.log(Level.SEVERE, "Directory Response :: {0,e}", respObj);
		if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) 
		{
			return true;
		}
		ResourceException exception	= new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}



	/**
	 * first_name, user_id, user_status and user_type are read with getters that throw when the key
	 * is absent. That failure, or a failing email lookup, is caught, logged and ends in the same
	 * general-error exception as a non-success reply.
	 */
	public UserBean fetch(String orgId, String zuid) throws Exception
	{
		responseInfo = connectAndExecute(UserAPI.FETCH, UserAPI.FETCH.get(new String[] {orgId, zuid}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) 
		{
			try
			{
					JSONObject user		=	respObj.getJSONObject(USERS);
					UserBean userBean	= new UserBean();
					String emailId  	=	getEmailId(user);
					userBean.setEmailId(emailId);
					userBean.setUserId(user.getString(USER_ID));
					userBean.setFirstName(user.getString(FIRST_NAME));
					
					if(user.has(LAST_NAME))
					{
						userBean.setLastName(user.getString(LAST_NAME));
					}
					
					// Only the value 1 counts as active, so 0 or 2 both map to inactive.
					String userStatus	=	(user.getInt(USER_STATUS) == 1)?ACTIVE:INACTIVE;
					userBean.setStatus(userStatus);
					userBean.setUserType(user.getString(USER_TYPE));
					if(user.has(ZUID)) 
					{
						userBean.setZuid(user.getString(ZUID));
					}
					if(user.has(USER_ROLE))
					{
						// String.valueOf accepts the role whether the JSON holds it as a number or
						// as a string.
						userBean.setUserRole(String.valueOf(user.get(USER_ROLE)));
					}
					return userBean;
				
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"EXCEPTION_FETCH_ALL for  in json: {0}",new Object[] {e});
			}
		}
		ResourceException exception		=	new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}
	

	/**
	 * Joins the zuids with commas for a single request, so ["11","22"] becomes "11,22" in the
	 * path. The result follows the order of the reply's array. It can be shorter than zuidList
	 * because malformed entries are skipped.
	 */
	public List<UserBean> fetchMulti(String orgId,List<String> zuidList) throws Exception
	{
		responseInfo = connectAndExecute(UserAPI.FETCH_MULTI, UserAPI.FETCH_MULTI.get(new String[] {orgId,String.join(",", zuidList)}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if(responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) 
		{
			List<UserBean> usersList    =   new ArrayList<UserBean>();
			JSONArray allUsers = respObj.getJSONArray(USERS);
			for(int i=0; i< allUsers.length(); i++)
			{
				// A failure while mapping one entry is logged with its index and skipped, so the
				// remaining users are still returned.
				try
				{
					UserBean user			=	new UserBean();
					JSONObject userObj		=	(JSONObject) allUsers.get(i);
					String emailId			=	getEmailId(userObj);
					user.setEmailId(emailId);
					user.setUserId(userObj.getString(USER_ID));
					user.setFirstName(userObj.getString(FIRST_NAME));
					if(userObj.has(LAST_NAME))
					{
						user.setLastName(userObj.getString(LAST_NAME));
					}
					String userStatus=	(userObj.getInt(USER_STATUS) == 1)?ACTIVE:INACTIVE;
					user.setStatus(userStatus);
					user.setUserType(userObj.getString(USER_TYPE));
					if(userObj.has(ZUID)) 
					{
						user.setZuid(userObj.getString(ZUID));
					}
					if(userObj.has(USER_ROLE))
					{
						user.setUserRole(String.valueOf(userObj.get(USER_ROLE)));
					}
					usersList.add(user);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"EXCEPTION_FETCH_ALL for user index {0} in json: {1}",new Object[] {i,e});
				}
			}
			return usersList;
		}
		ResourceException exception	=	new ResourceException();
		exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}
	
	


	public BaseQuery initQuery() 
	{
		return null;
	}

	/**
	 * Builds a new responseInfo on each reply and marks it SUCCESS only when the body's status
	 * code matches the current resource. UPDATE needs PUT_SUCCESS, DELETE needs DELETE_SUCCESS,
	 * and any other entry, such as FETCH or FETCH_MULTI, needs FETCH_SUCCESS.
	 */
	@Override
	public void formatResponse(HttpClientResponse httpResp) 
	{
		try
		{
			responseInfo				=	new IntegResponseInfo(); 
			String httpRespStr			=	httpResp.getResponse();
			respObj						=	new JSONObject(httpRespStr);
			int status					= 	respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());
			switch((UserAPI) apiResource)
			{
				case UPDATE:
					if(status	==	StatusCode.PUT_SUCCESS.getKey())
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
			responseInfo.setStatusCode(status);
			responseInfo.setData(httpRespStr);
		}
		catch (Exception exp) 
		{
			// A body that is not JSON or has no status code ends up here. SUCCESS is never set on
			// this path, so the calling method throws its general error.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
	
	/**
	 * Picks the address in this order: a top-level email_id, then the first emails entry whose
	 * is_primary is true, then the first entry. For
	 * [{is_primary:false,email_id:a},{is_primary:true,email_id:b}] it returns b. A missing emails
	 * array, an entry without is_primary, or an empty array throws, and the callers catch that.
	 */
	private String getEmailId(JSONObject userObj) throws Exception
	{
		String emailId;
		if(userObj.has(EMAIL_ID))
		{
			emailId			= userObj.getString(EMAIL_ID);
			logger.log(Level.INFO, " User_Email_Id: {0,e}", emailId);
			return emailId;
		}
		else 
		{
			JSONArray emailArray	=	userObj.getJSONArray(EMAILS);
			for(int j=0; j< emailArray.length(); j++)
			{
				JSONObject emailJson	=	emailArray.getJSONObject(j);
				if(emailJson.getBoolean(IS_PRIMARY_EMAIL))
				{
					emailId				= emailJson.getString(EMAIL_ID);
					logger.log(Level.INFO, " User_Email_Id: {0,e}", emailId);
					return emailId;
				}
			}
			// No primary email flagged, fall back to the first entry
			emailId	= emailArray.getJSONObject(0).getString(EMAIL_ID);
			logger.log(Level.INFO, " User_Email_Id: {0,e}", emailId);
			return emailId;
			
		}
	}
}
