/*
 * Wraps directory user lookups: fetchAll, fetch, fetchUserByZuid and fetchMulti each build a
 * request, call connectAndExecute, then read the parsed body from respObj. Only formatResponse
 * assigns respObj. Each user entry becomes a UserBean through getUserBean and getEmailId.
 * formatResponse maps the body's status code to SUCCESS or SUCCESS_NO_DATA, and any other outcome
 * sends the fetch methods to a ResourceException carrying GENERAL_ERROR. fetchAll also records
 * total_count and has_more on the instance, so getTotalCount and getHasMore must be read from the
 * same instance after it returns.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.creator.iengine.resource.directory.AllUserAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unchecked","rawtypes","deprecation"})
public class AllUserIntegrator extends ZCRESTIntegrator<AllUserAPI> 
{
	private static Logger logger = Logger.getLogger(AllUserIntegrator.class.getName());
	
	protected static final String TOTAL_COUNT = "total_count";
	private static final String FILTER_STATUS = "filter_status";
	private static final String FILTER_ROLE = "filter_role";
	private static final String FILTER_USER_TYPE = "filter_user_type";
	private static final String QUERY = "q";
	private static final String USER_ID = "user_id";
	protected static final String FIRST_NAME = "first_name";
	protected static final String LAST_NAME = "last_name";
	protected static final String EMAIL_ID = "email_id";
	protected static final String USER_STATUS = "user_status";
	protected static final String USER_TYPE = "user_type";
	protected static final String ZUID = "zuid";
	protected static final String USER_ROLE = "user_role";
	protected static final String IS_PRIMARY_EMAIL = "is_primary";
	private static final String ALL_USERS = "allusers";
	private static final String USERS = "users";
	protected static final String EMAILS = "emails";
	protected static final String ACTIVE = "active";
	protected static final String INACTIVE = "inactive";
	protected static final String HAS_MORE = "has_more";
	protected static final String SORT = "sort";
	
	private AllUserIntegrator()
	{
	}

	// Each call builds a fresh instance, so paging state and respObj are shared only by callers
	// holding the same instance.
	public static AllUserIntegrator getInstance()
	{
		return new AllUserIntegrator();
	}

	// These stay at 0 and null until a fetchAll response carries total_count or has_more; later
	// responses lacking those keys leave the previous values in place.
	private Integer totalCount=0;
	private Boolean hasMore=null;

	// Holds the parsed body of the latest response, written by formatResponse; if parsing fails
	// there, it keeps whatever the previous call left.
	private JSONObject respObj;
	
	public List<UserBean> fetchAll(String orgId, AllUserQuery userQuery) throws Exception 
	{
		List<UserBean> usersList = new ArrayList<UserBean>();
		Map<String,String>params = new HashMap<String,String>();
		
		params.put(DirectoryAPIConstants.DirectoryAPICommon.PAGE.getKey(), userQuery.getPage());
		params.put(DirectoryAPIConstants.DirectoryAPICommon.PER_PAGE.getKey(), userQuery.getPerPage());
		// Always asks for total_count in the body, which the success branch then copies into
		// totalCount.
		params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(), AllUserIntegrator.TOTAL_COUNT);
		
		// Optional filters are added only when set, so a null filter sends no key at all.
		if (userQuery.getFilterStatus() != null) 
		{
			params.put(FILTER_STATUS, userQuery.getFilterStatus());
		}
		if (userQuery.getFilterUserRole() != null) 
		{
			params.put(FILTER_ROLE, userQuery.getFilterUserRole());
		}
		if (userQuery.getFilterUserType() != null) 
		{
			params.put(FILTER_USER_TYPE, userQuery.getFilterUserType());
		}
		if (userQuery.getQuery() != null) 
		{
			params.put(QUERY, userQuery.getQuery());
		}
		if (userQuery.getSort() != null) 
		{
			params.put(SORT, userQuery.getSort());
		}

		setRequestParams(params);
		
		responseInfo = connectAndExecute(AllUserAPI.FETCH_ALL,
											AllUserAPI.FETCH_ALL.get( new String[]{orgId}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);

		// SUCCESS comes from FETCH_SUCCESS in formatResponse, and RESOURCE_NOT_FOUND maps to
		// SUCCESS_NO_DATA and yields an empty list. Any other status, including an unparsable
		// body, leaves no status set and throws.
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{
			JSONArray allUsers = respObj.getJSONArray(AllUserIntegrator.ALL_USERS);
			
			if (respObj.has(AllUserIntegrator.TOTAL_COUNT))
			{
				totalCount = respObj.getInt(AllUserIntegrator.TOTAL_COUNT);
			}
			
			if(respObj.has(AllUserIntegrator.HAS_MORE))
			{
				hasMore=respObj.getBoolean(AllUserIntegrator.HAS_MORE);
			}
			
			// A malformed entry is logged and skipped, so the list can be shorter than the
			// allusers array; for example, if entry 1 of 3 lacks user_id, two beans come back.
			for (int i=0; i<allUsers.length(); i++)
			{
				try {
					JSONObject singleUserJSON = (JSONObject) allUsers.get(i);
					UserBean user = getUserBean(singleUserJSON);
					usersList.add(user);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "EXCEPTION_FETCH_ALL for user index "+ i +" in json: ", e);
				}
			}
			return usersList;
		}
		else if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA)
		{
			return usersList;
		}
		else
		{	
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString()); 
		throw exception;
		}
	}
	
	
	public UserBean fetch(String orgId, String userId) throws Exception 
	{
		
		responseInfo = connectAndExecute(AllUserAPI.FETCH,
											AllUserAPI.FETCH.get( new String[]{orgId, userId}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		
		
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{
		
			// Here allusers is read as a single object; if it is missing or an array,
			// getJSONObject throws and the exception leaves the method.
			JSONObject singleUserJSON = respObj.getJSONObject(AllUserIntegrator.ALL_USERS);
			UserBean user = getUserBean(singleUserJSON);
			return user;
		}
		else
		{		
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString()); 
		throw exception;
		}
	}
	
	
	public UserBean fetchUserByZuid(String orgId, String zuid) throws Exception 
	{
		
		responseInfo = connectAndExecute(AllUserAPI.FETCH_USER_BY_ZUID,
											AllUserAPI.FETCH_USER_BY_ZUID.get(new String[]{orgId, zuid}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		
		
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{
		
			// The ZUID lookup finds the user under the users key, not allusers.
			JSONObject singleUserJSON = respObj.getJSONObject(AllUserIntegrator.USERS);
			UserBean user = getUserBean(singleUserJSON);
			return user;
		}
		else
		{		
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString()); 
		throw exception;
		}
	}

	
	public List<UserBean> fetchMulti(String orgId, List<String> identifiers) throws Exception 
	{
		// The identifiers are joined into the single user-id path slot of FETCH, so ["11", "22"]
		// becomes "11,22"; an empty list yields an empty string.
		responseInfo = connectAndExecute(AllUserAPI.FETCH,
											AllUserAPI.FETCH.get(new String[]{orgId, String.join(",", identifiers)}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);

		
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{
			List<UserBean> usersList = new ArrayList<UserBean>();
			// allusers may come back as an array or a single object, so its type is checked, and
			// any other type gives an empty list. Failing array entries are skipped, but a failing
			// single object propagates.
			Object allUsersObj = respObj.get(AllUserIntegrator.ALL_USERS);
			
			if (allUsersObj instanceof JSONArray)
			{
				JSONArray allUsers = (JSONArray) allUsersObj;
				
				for (int i=0; i<allUsers.length(); i++) {
					try {
						JSONObject singleUserJSON = (JSONObject) allUsers.get(i);
						UserBean user = getUserBean(singleUserJSON);
						usersList.add(user);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "EXCEPTION_FETCH_ALL for user index "+ i +" in json: ", e);
					}
				}
			}
			else if (allUsersObj instanceof JSONObject)
			{
				JSONObject singleUserJSON = (JSONObject) allUsersObj;
				UserBean user = getUserBean(singleUserJSON);
				usersList.add(user);
			}
			return usersList;
		}
		// Reached for every status other than SUCCESS, including SUCCESS_NO_DATA, which fetchAll
		// treats as empty.
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString()); 
		throw exception;
	}

	
	// Prefers a top-level email_id; otherwise it returns the first emails entry whose is_primary
	// is true, falling back to entry 0. For example, [{email_id:a, is_primary:false}, {email_id:b,
	// is_primary:true}] yields b. A missing emails key, an entry without is_primary, or an empty
	// array makes the org.json getter throw.
	private String getEmailId(JSONObject jsonObject) throws Exception
	{
		if(jsonObject.has(AllUserIntegrator.EMAIL_ID))
		{
			String emailId=jsonObject.getString(AllUserIntegrator.EMAIL_ID);

			logger.log(Level.INFO, " User_Email_Id: {0,e}", emailId);
			return emailId;
		}
	  else
	  {
		JSONArray emailArray = jsonObject.getJSONArray(AllUserIntegrator.EMAILS);
		
		for (int i = 0; i<emailArray.length(); i++)
		{
			JSONObject emailJson = emailArray.getJSONObject(i);
			
			if(emailJson.getBoolean(AllUserIntegrator.IS_PRIMARY_EMAIL))
			{
				String emailId = emailJson.getString(AllUserIntegrator.EMAIL_ID);

				logger.log(Level.INFO, " User_Email_Id: {0,e}", emailId);
				return emailId;				
			}
			
		}
		String emailId=emailArray.getJSONObject(0).getString(AllUserIntegrator.EMAIL_ID);

		logger.log(Level.INFO, " User_Email_Id: {0,e}", emailId);
		return emailId;		
	  }
	}
	
	
	public Boolean getHasMore()
	{
		return hasMore;
	}
	
	public Integer getTotalCount() throws Exception  
	{
		return totalCount;
	}
	
	// No query object is built; fetchAll reads its AllUserQuery argument directly.
	public BaseQuery initQuery() 
	{
		return null;
	}

	
	// Creates a fresh IntegResponseInfo first, so a status from an earlier call never carries
	// over. Statuses other than the two handled codes, and any parsing exception, which is only
	// logged, leave the status unset.
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		
		try
		{
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			
			
			if(status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey())
			{
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}
			else if( status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey())
			{
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
			}

		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}

	// user_id, first_name, user_status and user_type are required, because the plain getters throw
	// when a key is absent; last_name, zuid and user_role are set only when present. user_status 1
	// becomes active, and any other integer becomes inactive (0 and 2 both give inactive).
	// user_role goes through String.valueOf, so a numeric or string role is stored as text.
	private UserBean getUserBean(JSONObject userJSON) throws Exception 
	{
		UserBean user = new UserBean();
		String emailId = getEmailId(userJSON);
		user.setEmailId(emailId);
		user.setUserId(userJSON.getString(AllUserIntegrator.USER_ID));
		user.setFirstName(userJSON.getString(AllUserIntegrator.FIRST_NAME));
		if (userJSON.has(AllUserIntegrator.LAST_NAME))
		{
			user.setLastName(userJSON.getString(AllUserIntegrator.LAST_NAME));
		}
		String userStatus = (userJSON.getInt(AllUserIntegrator.USER_STATUS) == 1)? AllUserIntegrator.ACTIVE:AllUserIntegrator.INACTIVE;
		user.setStatus(userStatus);
		user.setUserType(userJSON.getString(AllUserIntegrator.USER_TYPE));
		if (userJSON.has(AllUserIntegrator.ZUID)) 
		{
			user.setZuid(userJSON.getString(AllUserIntegrator.ZUID));
		}
		if (userJSON.has(AllUserIntegrator.USER_ROLE)) 
		{
			user.setUserRole(String.valueOf(userJSON.get(AllUserIntegrator.USER_ROLE)));
		}
		
		return user;
	}
	
	

}
