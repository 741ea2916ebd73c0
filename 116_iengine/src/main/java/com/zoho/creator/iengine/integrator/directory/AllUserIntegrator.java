/*
 * Reads directory users for an organisation over REST and turns each JSON user into a UserBean.
 * fetchAll sends paging, filter and sort parameters, and also records total_count and has_more on
 * the instance. fetch reads one user, and fetchMulti reads several users whose ids are joined into
 * one request path. Each call goes through connectAndExecute, while formatResponse parses the body
 * into respObj and maps the server status code to a response status. The fetch methods check that
 * status before reading respObj, and the getters expose the paging state left by the last fetchAll
 * on the same instance.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants;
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

public class AllUserIntegrator extends ZCRESTIntegrator<AllUserAPI>
{
    private static Logger logger = Logger.getLogger(AllUserIntegrator.class.getName());

    /**
     * Sent as the value of the include parameter, and also read back as the response key holding
     * the total number of matching users.
     */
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
    /**
     * Response key for the user data: an array in fetchAll and fetchMulti, but a single object in
     * fetch.
     */
    private static final String ALL_USERS = "allusers";
    protected static final String EMAILS = "emails";
    protected static final String ACTIVE = "active";
    protected static final String INACTIVE = "inactive";
    protected static final String HAS_MORE = "has_more";
    protected static final String SORT = "sort";

    private AllUserIntegrator()
    {

    }


    /**
     * Returns a new object on every call, so each caller that uses getInstance gets its own
     * totalCount, hasMore and respObj.
     */
    public static AllUserIntegrator getInstance()
    {
        return new AllUserIntegrator();
    }

    /**
     * Paging state that fetchAll writes only when the response carries the key. It stays 0 and
     * null until then, and keeps an earlier value if a later response on the same instance omits
     * the key.
     */
    private Integer totalCount = 0;
    private Boolean hasMore=null;
    /**
     * Parsed body of the latest response, assigned only in formatResponse and read by every fetch
     * method once connectAndExecute returns.
     */
    private JSONObject respObj;

    /**
     * Returns the users of one page. Read getTotalCount and getHasMore after this call, since they
     * are filled here. A RESOURCE_NOT_FOUND status gives an empty list rather than an error.
     */
    public List<UserBean> fetchAll(String orgId,AllUserQuery userQuery) throws Exception
    {
        List<UserBean> usersList = new ArrayList<>();
        Map<String, String> params=new HashMap<>();
        params.put(DirectoryAPIConstants.DirectoryAPICommon.PAGE.getKey(),userQuery.getPage());
        params.put(DirectoryAPIConstants.DirectoryAPICommon.PER_PAGE.getKey(),userQuery.getPerPage());
        // Always asks the server to include total_count so that totalCount can be set below.
        params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(),TOTAL_COUNT);
        // Optional filters are added only when set, so a null filter is left out of the request
        // rather than sent empty.
        if(userQuery.getFilterStatus()!=null){
            params.put(FILTER_STATUS, userQuery.getFilterStatus());
        }
        if(userQuery.getFilterUserRole()!=null){
            params.put(FILTER_ROLE, userQuery.getFilterUserRole());
        }
        if(userQuery.getFilterUserType()!=null){
            params.put(FILTER_USER_TYPE, userQuery.getFilterUserType());
        }
        if(userQuery.getQuery()!=null){
            params.put(QUERY, userQuery.getQuery());
        }
        if(userQuery.getSort()!=null){
            params.put(SORT, userQuery.getSort());
        }
        setRequestParams(params);
        responseInfo = connectAndExecute(AllUserAPI.FETCH_ALL, AllUserAPI.FETCH_ALL.get(orgId));
        logger.log(Level.SEVERE," Directory Response {0,e}",respObj);
            if( responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
            {
                JSONArray allUsers = respObj.getJSONArray(ALL_USERS);
                if(respObj.has(TOTAL_COUNT)){
                    totalCount=respObj.getInt(TOTAL_COUNT);
                }
                if(respObj.has(HAS_MORE)){
                    hasMore=respObj.getBoolean(HAS_MORE);
                }
                // Each entry is parsed on its own: a bad entry is logged and skipped, so the
                // returned list can be shorter than the array.
                for (int i = 0; i < allUsers.length(); i++)
                {
                    try {
                        UserBean user = new UserBean();
                        JSONObject jsonObject = (JSONObject) allUsers.get(i);
                        String emailId = getEmailId(jsonObject);
                        user.setEmailId(emailId);
                        user.setUserId(jsonObject.getString(USER_ID));
                        user.setFirstName(jsonObject.getString(FIRST_NAME));
                        if (jsonObject.has(LAST_NAME)) {
                            user.setLastName(jsonObject.getString(LAST_NAME));
                        }
                        // Status 1 maps to active and any other number to inactive, so 1 gives
                        // active and 0 gives inactive. A missing or non-numeric value throws, and
                        // that user is dropped.
                        String userStatus = jsonObject.getInt(USER_STATUS) == 1 ? ACTIVE : INACTIVE;
                        user.setStatus(userStatus);
                        user.setUserType(jsonObject.getString(USER_TYPE));
                        if (jsonObject.has(ZUID)) {
                            user.setZuid(jsonObject.getString(ZUID));
                        }
                        if (jsonObject.has(USER_ROLE)) {
                            // Read with get and converted with String.valueOf, so a role sent as a
                            // number such as 3 is stored as "3".
                            user.setUserRole(String.valueOf(jsonObject.get(USER_ROLE)));
                        }
                        usersList.add(user);
                    }
                    catch (Exception e) {
                        logger.log(Level.SEVERE, "EXCEPTION_FETCH_ALL for user index " + i + " in json: ", e);
                    }
                }
                return usersList;
        }
        else if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA)
        {
            // formatResponse gives this status for RESOURCE_NOT_FOUND, so no users means an empty
            // list here.
            return usersList;
        }
        else
        {
            // Any other status becomes a general error, including the case where formatResponse
            // set no status because parsing failed.
            ResourceException exception = new ResourceException();
            exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
            throw exception;
        }
    }

    /**
     * Reads one user, with allusers read as a single object. No error is caught, so a missing
     * required field fails the whole call. A not-found status is not treated as empty here and
     * ends in the general-error exception.
     */
    public UserBean fetch(String orgId,String userId) throws Exception
    {

        responseInfo = connectAndExecute(AllUserAPI.FETCH, AllUserAPI.FETCH.get(orgId,userId));
        logger.log(Level.SEVERE," Directory Response {0,e}",respObj);
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            UserBean user = new UserBean();
            JSONObject jsonObject = respObj.getJSONObject(ALL_USERS);
            String emailId = getEmailId(jsonObject);
            user.setEmailId(emailId);
            user.setUserId(jsonObject.getString(USER_ID));
            user.setFirstName(jsonObject.getString(FIRST_NAME));
            if (jsonObject.has(LAST_NAME)) {
                user.setLastName(jsonObject.getString(LAST_NAME));
            }
            String userStatus = jsonObject.getInt(USER_STATUS) == 1 ? ACTIVE : INACTIVE;
            user.setStatus(userStatus);
            user.setUserType(jsonObject.getString(USER_TYPE));
            if (jsonObject.has(ZUID)) {
                user.setZuid(jsonObject.getString(ZUID));
            }
            if (jsonObject.has(USER_ROLE)) {
                user.setUserRole(String.valueOf(jsonObject.get(USER_ROLE)));
            }

            return user;
        } else {
            ResourceException exception = new ResourceException();
            exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
            throw exception;
        }
    }

    public List<UserBean> fetchMulti(String orgId,List<String> identifiers) throws Exception {

        // The ids are joined with commas into the single-user path, so ["11", "22"] becomes
        // "11,22". Unlike fetch, the response is then read as an array.
        responseInfo = connectAndExecute(AllUserAPI.FETCH, AllUserAPI.FETCH.get(orgId,String.join(",",identifiers)));
        logger.log(Level.SEVERE," Directory Response {0,e}",respObj);
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            List<UserBean> usersList = new ArrayList<>();
            JSONArray allUsers = respObj.getJSONArray(ALL_USERS);
            for (int i = 0; i < allUsers.length(); i++) {
                try
                {
                    UserBean user = new UserBean();
                    JSONObject jsonObject = (JSONObject) allUsers.get(i);
                    String emailId = getEmailId(jsonObject);
                    user.setEmailId(emailId);
                    user.setUserId(jsonObject.getString(USER_ID));
                    user.setFirstName(jsonObject.getString(FIRST_NAME));
                    if (jsonObject.has(LAST_NAME)) {
                        user.setLastName(jsonObject.getString(LAST_NAME));
                    }
                    String userStatus = jsonObject.getInt(USER_STATUS) == 1 ? ACTIVE : INACTIVE;
                    user.setStatus(userStatus);
                    user.setUserType(jsonObject.getString(USER_TYPE));
                    if (jsonObject.has(ZUID)) {
                        user.setZuid(jsonObject.getString(ZUID));
                    }
                    if (jsonObject.has(USER_ROLE)) {
                        user.setUserRole(String.valueOf(jsonObject.get(USER_ROLE)));
                    }
                    usersList.add(user);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "EXCEPTION_FETCH_ALL for user index " + i + " in json: ", e);
                }
            }
            return usersList;
        } else {
            ResourceException exception = new ResourceException();
            exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
            throw exception;
        }
    }

    /**
     * Picks the user's email. A top-level email_id wins; otherwise it takes the first emails entry
     * marked is_primary, or else the first entry. For emails [{is_primary:false, a},
     * {is_primary:true, b}] it returns b, and with no primary it returns a. An empty emails array,
     * or an entry without is_primary, throws.
     */
    private String getEmailId(JSONObject jsonObject) throws Exception
    {
        if (jsonObject.has(EMAIL_ID)) {
            String emailId = jsonObject.getString(EMAIL_ID);
            logger.log(Level.INFO," User_Email_Id: {0,e}", emailId );
            return emailId;
        }
        JSONArray emailArray = jsonObject.getJSONArray(EMAILS);
        for (int i = 0; i < emailArray.length(); i++) {
            JSONObject emailJson = emailArray.getJSONObject(i);
            if (emailJson.getBoolean(IS_PRIMARY_EMAIL)) {
                String emailId = emailJson.getString(EMAIL_ID);
                logger.log(Level.INFO," User_Email_Id: {0,e}", emailId);
                return emailId;
            }
        }
        String emailId = emailArray.getJSONObject(0).getString(EMAIL_ID);
        logger.log(Level.INFO," User_Email_Id: {0,e}", emailId);
        return emailId;
    }

    public Boolean getHasMore()
    {
        return hasMore;
    }

    public Integer getTotalCount() throws Exception {
        return totalCount;
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    /**
     * Maps FETCH_SUCCESS to SUCCESS and RESOURCE_NOT_FOUND to SUCCESS_NO_DATA. Any other code
     * leaves the status unset, and unlike the other integrators the numeric code is not stored.
     */
    @Override
    public void formatResponse(HttpClientResponse httpResp)
    {
        try
        {
            // Created before parsing, so a body that fails to parse still leaves a fresh response
            // info with no success status, and the error is only logged.
            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            respObj = new JSONObject(httpRespStr);
            int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
            if (status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey())
            {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            }
            else if (status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey())
            {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
            }
       }
        catch (Exception exp)
        {
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }

    }

}
