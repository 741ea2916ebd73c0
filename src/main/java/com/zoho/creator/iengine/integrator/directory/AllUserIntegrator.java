/*
 * Reads organization users from the directory REST service and turns each user's JSON into a
 * UserBean. Every public fetch method follows the same path: set request parameters, call
 * connectAndExecute with an AllUserAPI resource and its path, then read the status from
 * responseInfo and the parsed body from respObj, which only formatResponse assigns. formatResponse
 * maps a FETCH_SUCCESS directory status to SUCCESS and RESOURCE_NOT_FOUND to SUCCESS_NO_DATA, and
 * the fetch methods throw a ResourceException with the GENERAL_ERROR code for outcomes they do not
 * accept. fetchAll also stores total_count and has_more on the instance, so getTotalCount and
 * getHasMore report the last fetchAll, and getInstance returns a new object on each call.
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

public class AllUserIntegrator extends ZCRESTIntegrator<AllUserAPI>{

        private static Logger logger = Logger.getLogger(AllUserIntegrator.class.getName());
        
        /**
         * Sent as the include value so the reply carries a total count, and also used as the key
         * that value is read back from.
         */
        protected static final String TOTAL_COUNT="total_count";
        private static final String FILTER_STATUS= "filter_status";
        private static final String FILTER_ROLE="filter_role";
        private static final String FILTER_USER_TYPE="filter_user_type";
        private static final String QUERY="q";
        private static final String USER_ID= "user_id";
        protected static final String FIRST_NAME="first_name";
        protected static final String LAST_NAME="last_name";
        protected static final String EMAIL_ID= "email_id";
        protected static final String USER_STATUS= "user_status";
        protected static final String USER_TYPE= "user_type";
        protected static final String ZUID= "zuid";
        protected static final String USER_ROLE= "user_role";
        protected static final String IS_PRIMARY_EMAIL= "is_primary";

        /**
         * Reply key holding the user or users for fetch and fetchMulti; fetchAll reads the same
         * key through a literal.
         */
        private static final String ALL_USERS= "allusers";
        /**
         * Reply key that fetchUserByZuid reads in place of allusers.
         */
        private static final String USERS= "users";
        protected static final String EMAILS= "emails";

        protected static final String ACTIVE="active";
        protected static final String INACTIVE="inactive";
        protected static final String HAS_MORE="has_more";

        protected static final String SORT="sort";
        private static final String CAN_CHANGE_OWNER = "can_change_owner";
        private static final String ALLOWED_TO_CREATE = "allowedtocreate";
        private static final String IS_ALLOWED = "is_allowed";
        private static final String FILTER_APPNAME = "filter_appname";



        
        /**
         * The defaults 0 and null stay until a fetchAll reply carries total_count or has_more, and
         * a later fetchAll whose reply lacks them leaves the earlier values in place.
         */
        private Integer totalCount=0;
        private Boolean hasMore = null;
        
        /**
         * Parsed body of the latest reply, assigned only in formatResponse and read by every fetch
         * method right after connectAndExecute.
         */
        private JSONObject respObj;

        private AllUserIntegrator() {}
            
        public static AllUserIntegrator getInstance(){
            return new AllUserIntegrator();
        }

        /**
         * Returns one page of users for orgId, with page and per-page taken from the query and
         * each optional filter added only when non-null. A RESOURCE_NOT_FOUND reply gives an empty
         * list rather than an error. Users whose JSON cannot be mapped are logged and skipped, so
         * the list can be shorter than the reply array: with three entries where the second lacks
         * user_id, two beans come back.
         */
        public List<UserBean> fetchAll (String orgId, AllUserQuery userQuery) throws Exception{
                List<UserBean> usersList = new ArrayList<UserBean>();

               Map<String, String> params = new HashMap<String, String>();
               params.put(DirectoryAPIConstants.DirectoryAPICommon.PAGE.getKey(),userQuery.getPage());
               params.put(DirectoryAPIConstants.DirectoryAPICommon.PER_PAGE.getKey(),userQuery.getPerPage());
               // Asking for total_count here is what lets the reply carry the count read further
               // down.
               params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(),TOTAL_COUNT);

               if(userQuery.getFilterStatus()!= null)
                params.put(FILTER_STATUS, userQuery.getFilterStatus());
               if(userQuery.getFilterUserRole()!= null)
                params.put(FILTER_ROLE, userQuery.getFilterUserRole());
               if(userQuery.getFilterUserType()!= null)
                params.put(FILTER_USER_TYPE, userQuery.getFilterUserType());
               if(userQuery.getQuery()!= null)
                params.put(QUERY, userQuery.getQuery());
               if(userQuery.getSort()!= null)
                params.put(SORT, userQuery.getSort());

               // Parameters are set before connectAndExecute so they go out with this request.
               setRequestParams(params);   

               responseInfo = connectAndExecute(AllUserAPI.FETCH_ALL, AllUserAPI.FETCH_ALL.get(orgId));

               logger.log(Level.SEVERE,   " Directory Response {0,e}", respObj);
               
               if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){

                   // getJSONArray throws if allusers is missing or is not an array, and that
                   // exception is not caught in this method.
                   JSONArray allUsers = respObj.getJSONArray("allusers");

                   if(respObj.has(TOTAL_COUNT))
                       this.totalCount= respObj.getInt(TOTAL_COUNT);

                   if(respObj.has(HAS_MORE))
                       this.hasMore = respObj.getBoolean(HAS_MORE);

                   for(int i=0; i< allUsers.length() ; i++ ){
                       try
                       {
                         JSONObject singleUserJSON = (JSONObject) allUsers.get(i);
                         UserBean user = getUserBean(singleUserJSON);
                         usersList.add(user);
                       }
                       catch (Exception e)
                       {
                         logger.log(Level.SEVERE, "EXCEPTION_FETCH_ALL for user index " + i + " in json: ", e);
                       }
                 }

                return usersList;
               }

               else if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA){
                   return usersList;
               }
               ResourceException exception = new ResourceException();
               exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
               throw exception;
    }

    /**
     * Fetches a single user by id; the allusers entry in the reply must be an object, so
     * getJSONObject throws when it is an array or missing. Any status other than SUCCESS,
     * including SUCCESS_NO_DATA, ends in the ResourceException below.
     */
    public UserBean fetch( String orgId , String userId) throws Exception{
       responseInfo = connectAndExecute(AllUserAPI.FETCH, AllUserAPI.FETCH.get(orgId,userId));

       logger.log(Level.SEVERE,   " Directory Response {0,e}", respObj);

       if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
            JSONObject singleUserJSON = respObj.getJSONObject(ALL_USERS);
            UserBean user = getUserBean(singleUserJSON);
            return user;
       }
       ResourceException exception = new ResourceException();
       exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
       throw exception;
    }

    
     /**
      * Same flow as fetch, but addressed by zuid through FETCH_USER_BY_ZUID and reading the user
      * object under the users key.
      */
     public UserBean fetchUserByZuid( String orgId , String zuid) throws Exception{

       responseInfo = connectAndExecute(AllUserAPI.FETCH_USER_BY_ZUID, AllUserAPI.FETCH_USER_BY_ZUID.get(orgId,zuid));

       logger.log(Level.SEVERE,   " Directory Response {0,e}", respObj);

       if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
            JSONObject singleUserJSON = respObj.getJSONObject(USERS);
            UserBean user = getUserBean(singleUserJSON);
            return user;
       }
       ResourceException exception = new ResourceException();
       exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
       throw exception;
    }

    /**
     * Fetches several users in one call by joining the identifiers with commas on the FETCH path,
     * so ["11","12"] becomes "11,12". The reply's allusers may be an array, where each bad entry
     * is logged and skipped, or a single object, where mapping errors propagate; any other type
     * yields an empty list. SUCCESS_NO_DATA is not treated as empty here and ends in the
     * ResourceException.
     */
    public List<UserBean> fetchMulti (String orgId, List<String> identifiers) throws Exception{
               responseInfo = connectAndExecute(AllUserAPI.FETCH,AllUserAPI.FETCH.get( orgId , String.join(",", identifiers) ));

               logger.log(Level.SEVERE,   " Directory Response {0,e}", respObj);
               
               if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
                   List<UserBean> usersList = new ArrayList<UserBean>();

                   Object allUsersObj = respObj.get("allusers");

                    if (allUsersObj instanceof JSONArray) {
                        JSONArray allUsers = (JSONArray)allUsersObj;              
                        for(int i=0; i< allUsers.length() ; i++ ){
                            try
                            {
                            JSONObject singleUserJSON = (JSONObject) allUsers.get(i);
                            UserBean user = getUserBean(singleUserJSON);
                            usersList.add(user);
                            }
                            catch (Exception e)
                            {
                            logger.log(Level.SEVERE, "EXCEPTION_FETCH_ALL for user index " + i + " in json: ", e);
                            }
                        }
                    }

                    else if (allUsersObj instanceof JSONObject) {
                        JSONObject singleUserJSON = (JSONObject)allUsersObj;
                        UserBean user = getUserBean(singleUserJSON);
                        usersList.add(user);
                    }

                    return usersList;
                    }

               ResourceException exception = new ResourceException();
               exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
               throw exception;
    }

        
    /**
     * Order of preference: a top-level email_id, then the first emails entry with is_primary true,
     * then the first entry. An entry without is_primary counts as not primary, and an empty emails
     * array throws.
     */
    private String getEmailId(JSONObject jsonObject) throws Exception{
        String emailId;

        if(jsonObject.has(EMAIL_ID)){
            emailId = jsonObject.getString(EMAIL_ID);
            logger.log(Level.INFO,   " User_Email_Id: {0,e}", emailId);
            return emailId;  
        }

        // Reached only without a top-level email_id; getJSONArray throws when emails is also
        // missing, and getUserBean passes that on, so fetchAll and the array path of fetchMulti
        // skip such a user.
        JSONArray emailArray = jsonObject.getJSONArray(EMAILS);

        for(int i=0; i< emailArray.length() ; i++ ){

        JSONObject emailJson = emailArray.getJSONObject(i);

            if(emailJson.optBoolean(IS_PRIMARY_EMAIL)){
                emailId = emailJson.getString(EMAIL_ID);
                logger.log(Level.INFO,   " User_Email_Id: {0,e}", emailId);
                return emailId;
            }
        }
        emailId = emailArray.getJSONObject(0).getString(EMAIL_ID);
        logger.log(Level.INFO,   " User_Email_Id: {0,e}", emailId);
        return emailId;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public Integer getTotalCount() throws Exception{
        return totalCount;
    }

    public BaseQuery initQuery() {
        return null;
    }

    @Override
    public void formatResponse(HttpClientResponse httpResp) {

        try{

            // A new IntegResponseInfo is made before parsing, so a status from an earlier request
            // on this instance never carries over; if parsing throws, respObj keeps whatever it
            // held before and this method sets no status.
            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            respObj = new JSONObject(httpRespStr);

            int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
            if(status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey())
            {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS) ;
            }

            else if(status == DirectoryAPIConstants.StatusCode.RESOURCE_NOT_FOUND.getKey())
            {
                responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) ;
            }

        }
        catch(Exception exp){
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
        }
    }

    /**
     * Maps one user JSON to a UserBean. The email id (through getEmailId), user_id, first_name,
     * user_status and user_type are required and throw when missing; last_name, zuid and user_role
     * are copied only when present. user_status 1 maps to active and any other integer to
     * inactive, so 0 and 2 both give inactive.
     */
    private UserBean getUserBean(JSONObject userJSON) throws Exception{

            UserBean user = new UserBean();

            String emailId = getEmailId(userJSON);
              
            user.setEmailId(emailId);
              
            user.setUserId(userJSON.getString(USER_ID));
              
            user.setFirstName(userJSON.getString(FIRST_NAME));
   
            if(userJSON.has(LAST_NAME))
              user.setLastName(userJSON.getString(LAST_NAME));
             
                int userStatusCode = userJSON.getInt(USER_STATUS);

                String userStatus = (userStatusCode  == 1) ? ACTIVE: INACTIVE ;
               
                user.setStatus(userStatus);
  
            user.setUserType(userJSON.getString(USER_TYPE));
            
            if(userJSON.has(ZUID))
               user.setZuid( userJSON.getString(ZUID));
            if(userJSON.has(USER_ROLE))
               user.setUserRole(String.valueOf(userJSON.get(USER_ROLE)));
            
            return user;
    }

    /**
     * Checks whether the organization owner can be changed.
     *
     * The eligibility query is filtered with 'filter_appname' set to 'creator'.
     *
     * @param zuid The ZUID of the user.
     * @return true if the organization owner change is allowed, false otherwise.
     * @throws Exception if there is an error fetching the user eligibility.
     */
    public boolean isOrgOwnerChangeAllowed(String zuid) throws Exception{
        // Initialize parameters with 'filter_appname' to 'creator' for the query
        Map<String, String> params = new HashMap<String, String>();
        params.put(FILTER_APPNAME, "creator");
        // These go out as query parameters through setQueryParams, whereas the fetch methods use
        // setRequestParams.
        setQueryParams(params);

        // Make the API call to fetch user eligibility
        responseInfo = connectAndExecute(AllUserAPI.FETCH_USER_ELIGIBILITY, AllUserAPI.FETCH_USER_ELIGIBILITY.get(zuid));
        logger.log(Level.SEVERE,   "Directory Response {0,e}", respObj);

        if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
        {
          // getJSONObject throws when allowedtocreate is missing, so a SUCCESS reply without it
          // ends in an exception rather than false.
          JSONObject allowedToCreate = respObj.getJSONObject(ALLOWED_TO_CREATE);
          // Check 'is_allowed' first. If it is false, then check 'can_change_owner'.
          // If 'is_allowed' is not present, default it to 'true'.
          boolean isAllowed = allowedToCreate.optBoolean(IS_ALLOWED, true);

          // If 'is_allowed' returned false, then verify 'can_change_owner'.
          // If 'can_change_owner' is not present in allowedtocreate, default it to 'false'.
          if (!isAllowed) {
              isAllowed = allowedToCreate.optBoolean(CAN_CHANGE_OWNER, false);
          }
          
          // Outcomes: is_allowed true or absent gives true; is_allowed false with can_change_owner
          // true gives true; is_allowed false with can_change_owner false or absent gives false.
          return isAllowed;
        }
        // Reached for any status other than SUCCESS, including SUCCESS_NO_DATA.
        ResourceException exception = new ResourceException();
        exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
        throw exception;
    }
   
}
