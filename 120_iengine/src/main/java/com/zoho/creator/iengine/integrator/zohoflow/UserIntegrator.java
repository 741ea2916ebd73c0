/*
 * Adds users to a remote org, removes them from it and changes a user's role by building request
 * parameters and sending them through connectAndExecute. Instances are built from an org id alone.
 * preProcess attaches the service headers and that id as the "scope" header. addUser and
 * removeUser wrap a single zuid in a list and delegate to addUsers and removeUsers. formatResponse
 * replaces responseInfo with a fresh object and decides success from the reply's status field for
 * add and remove, or from whether a status is absent inside the nested response object for other
 * calls.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.iengine.adapter.zohoflow.ZohoFlowProxy;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.service.Resource;
import com.zoho.creator.iengine.resource.service.zohoflow.UserAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserIntegrator extends ZohoFlowProxy<UserAPI> {
  private static Logger logger = Logger.getLogger(UserIntegrator.class.getName());
  
  /**
   * Field initializers run at construction, so each instance gets the client service and its user
   * info from the factory.
   */
  protected IEClientServiceInterface clientService = IEClientFactory.getInstance();
  protected  IEClientUserInfo userInfo = clientService.getClientUserInfo();
  
  /**
   * UserIntegrator constructor
   * @param proxyServiceOrgId
   */

  private UserIntegrator(String proxyServiceOrgId) {
    // The org id comes from the caller here rather than being looked up.
    this.proxyServiceOrgId = proxyServiceOrgId;
  }

  /**
   * Returns Instance of the UserIntegrator
   * @param proxyServiceOrgId
   * @return
   */
  public static UserIntegrator getInstance(String proxyServiceOrgId) {
    return new UserIntegrator(proxyServiceOrgId);
  }
  
  @Resource(method = HttpClientFactory.HttpMethod.POST)
  public boolean addUser(String zuid,String portalId) throws Exception{
    // An empty zuid or a missing org id returns false without sending a request.
    if (StringUtils.isNotEmpty(zuid) && StringUtils.isNotEmpty(proxyServiceOrgId)) {
      List<String > zuids = new ArrayList<>();
      zuids.add(zuid);
      return addUsers(zuids,portalId);
    }
    
    return false;
  }
  
  @Resource(method = HttpClientFactory.HttpMethod.DELETE)
  public boolean removeUser(String zuid) throws Exception {
    
    if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(zuid)) {
      List<String > zuids = new ArrayList<>();
      zuids.add(zuid);
      return removeUsers(zuids);
    }
    
    return false;
  }

  @Resource(method = HttpClientFactory.HttpMethod.POST)
  public boolean addUsers(List<String> zuids,String portalId) throws Exception {
    boolean userAdded = false;
    // The acting admin zuid comes from the connection's auth details when they hold adminUserZuid,
    // and otherwise from the zuid of the connection's creator. It is resolved before the org-id
    // check, so this lookup runs even when no request is sent.
    JSONObject authInfo = zcConnection.getAuthDetails();    
    String flowAdminZuid = authInfo.has("adminUserZuid")?authInfo.getString("adminUserZuid"):userInfo.getZuid(zcConnection.getCreatedBy());
    if (StringUtils.isNotEmpty(proxyServiceOrgId) && zuids != null && zuids.size()>0) {
      JSONArray usersList = new JSONArray();
      for (String zuid : zuids) {
        JSONObject userObj = new JSONObject();
        userObj.put(APIConstants.Connection.ZUID.getKey(), zuid);
        // Every added user gets the plain user role; changeRole is the way to set a different one.
        userObj.put(APIConstants.Connection.ROLE_ID.getKey(), APIConstants.Role.USER.getKey());
        // portalId is optional; when it is null the portal key is left out of every user object.
        if(portalId != null) {
          userObj.put(APIConstants.Connection.PORTAL_ID.getKey(), portalId);
        }
        
        usersList.put(userObj);
      }
      
      Map<String, String> requestParams = new HashMap<String, String>();
      // The whole list is sent as one JSON-array string parameter. Example: two zuids and a portal
      // id give a two-element array, each element holding a zuid, the user role and that portal
      // id.
      requestParams.put(APIConstants.Connection.USER_LIST.getKey(), usersList.toString());
      requestParams.put(APIConstants.Connection.USER_ZUID.getKey(), flowAdminZuid);
      setRequestParams(requestParams);
      // The result replaces the responseInfo field, so callers can still read its data after this
      // method returns.
      responseInfo = connectAndExecute(UserAPI.ADD_USER, UserAPI.ADD_USER.get());
      // True is returned only when formatResponse set SUCCESS; on any other status the reply data
      // is logged instead.
      if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        userAdded = true;
        logger
        .log(Level.SEVERE, "#UserIntegrator :: User Added to Org :: {0}", zuids);

      } else {
        logger.log(Level.SEVERE, "Error occured while adding User to Org - {0}", responseInfo.getData());
      }
    }

    return userAdded;
  }
  
  @Resource(method = HttpClientFactory.HttpMethod.DELETE)
  public boolean removeUsers(List<String> zuids) throws Exception {
    if (StringUtils.isNotEmpty(proxyServiceOrgId) && zuids != null && zuids.size()>0) {
      JSONArray usersList = new JSONArray();
      for (String zuid : zuids) {
        JSONObject userObj = new JSONObject();
        userObj.put(APIConstants.Connection.ZUID.getKey(), zuid);
        
        usersList.put(userObj);
      }
      
      Map<String, String> requestParams = new HashMap<String, String>();
      requestParams.put(APIConstants.Connection.USER_LIST.getKey(), usersList.toString());
      // Removal is requested as the client admin zuid, not the auth-details admin that addUsers
      // uses.
      requestParams.put(APIConstants.Connection.USER_ZUID.getKey(), userInfo.getAdminZuid().toString());
      setRequestParams(requestParams);
      responseInfo = connectAndExecute(UserAPI.REMOVE_USER, UserAPI.REMOVE_USER.get());
      responseInfo.getData();
      if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        logger
        .log(Level.SEVERE, "#UserIntegrator :: User Removed from Org :: {0}", zuids);

        return true;
      } else {
        logger.log(Level.SEVERE, "Error occured while removing User from Org - {0}", responseInfo.getData());
      }
      
    }

    return false;
  }
  
  @Resource(method = HttpClientFactory.HttpMethod.PUT)
  public boolean changeRole(String zuid, String role) throws Exception {
    
    // The role name and zuid go as plain parameters; the outcome is stored in responseInfo and
    // only logged here.
    Map<String, String> requestParams = new HashMap<String, String>();
    requestParams.put(APIConstants.Connection.ROLE_NAME.getKey(), role);
    requestParams.put(APIConstants.Connection.ZUID.getKey(), zuid);
    setRequestParams(requestParams);
    responseInfo = connectAndExecute(UserAPI.CHANGE_ROLE, UserAPI.CHANGE_ROLE.get());
    responseInfo.getData();
    
    if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
      logger.log(Level.SEVERE, "#UserIntegrator :: User Role Changed :: {0}", zuid);
    } else {
      logger.log(Level.SEVERE, "Error occured while changing User Role - {0}", responseInfo.getData());
    }
    return false;
  }

  @Override
  public void preProcess() throws Exception {
    // The scope header carries the org id given to getInstance.
    setAdditionalHeader("X-ZOHO-SERVICE", "ZohoCreator");
    setAdditionalHeader(APIConstants.Service.ZOHO_SERVICE_ID.getKey(),APIConstants.Service.ZOHO_SERVICE_ID_VALUE.getKey());
    setAdditionalHeader("scope",proxyServiceOrgId);
  }

  @Override
  public BaseQuery initQuery() {
    // These calls use no query object.
    return null;
  }

  @Override
  protected void formatResponse(HttpClientResponse httpResp) {
   
    try{
      // A fresh IntegResponseInfo discards any earlier result. If parsing fails below, the
      // exception is only logged and the new object is left with no status and no data.
      responseInfo = new IntegResponseInfo();
      String httpRespStr = httpResp.getResponse();
      JSONObject responseJson = new JSONObject(httpRespStr);
      
      if (apiResource.equals(UserAPI.ADD_USER) || apiResource.equals(UserAPI.REMOVE_USER)) {
        // Only a status equal to the success key sets SUCCESS. A missing status or any other value
        // leaves the status unset in this branch.
        String status = responseJson.has(APIConstants.Common.STATUS.getKey())?responseJson.getString(APIConstants.Common.STATUS.getKey()):String.valueOf(APIConstants.Common.FAILURE);
        if(status.equals(APIConstants.Connection.SUCCESS.getKey())) {
          responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
        }
      } else {
        // Other calls, such as changeRole, expect a nested response object; a status inside it
        // means failure and no status means success. Example: {"response":{}} gives SUCCESS, and
        // {"response":{"status":"x"}} gives FAILURE. If the object is missing, getJSONObject
        // throws and control ends in the catch.
        responseJson = responseJson.getJSONObject(APIConstants.Common.RESPONSE.getKey());
        if (responseJson.has(APIConstants.Common.STATUS.getKey())) {
          responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
        } else {
          responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
        }
      }
      // The raw body is kept as data even on failure, and addUsers and removeUsers log it.
      responseInfo.setData(httpRespStr);
    } catch(Exception exp) {
      logger.log(Level.SEVERE, "Exception while formatting response :: {0}", exp);
    }
  }
}
