/*
 * Manages the link between the current Creator organisation and a ZeptoMail organisation: listing,
 * creating, linking, de-linking and finishing setup. Every method follows the same path: set query
 * parameters, call connectAndExecute on a ZeptoMailAccountAPI endpoint, and parse the JSON
 * response. Only the first element of its "data" array is read, into a ZeptoMailAccountInfo.
 * userInfo, responseInfo and zeptoMailOrgId come from the ZeptoMailIntegrator base. Errors are
 * reported through a shared respCode/respMessage pattern: a finally block throws a
 * ResourceException whenever respCode is not 0. A throw from finally replaces any value the try
 * block was returning.
 */
package com.zoho.creator.iengine.integrator.zeptomail;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailAccountInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.resource.zeptomail.ZeptoMailAccountAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZeptoMailAccountIntegrator extends ZeptoMailIntegrator<ZeptoMailAccountAPI>{

  private static Logger logger = Logger.getLogger(ZeptoMailAccountIntegrator.class.getName());
  
  /**
   * The constructor is private so instances come only from getInstance. obtainOrgId runs before
   * any API call can be made, and an exception from it propagates to the caller of getInstance.
   */
  private ZeptoMailAccountIntegrator() throws Exception{
    obtainOrgId();
  }
  
  /**
   * Builds a new instance on each call, so no two callers share query parameters or response
   * state.
   */
  public static ZeptoMailAccountIntegrator getInstance() throws Exception {
    ZeptoMailAccountIntegrator zeptoMailAccountIntegrator = new ZeptoMailAccountIntegrator();
    return zeptoMailAccountIntegrator;
  }
  
  public ZeptoMailAccountInfo listAccount() throws ResourceException {
    // respCode 0 means the outcome is settled (success or an already-thrown ResourceException).
    // Any other value makes the finally block throw a ResourceException, which carries respMessage
    // only when that is non-empty.
    int respCode = -1;
    String respMessage = "";
    
    try {
      // Non-super-admins are rejected with a message-resource key. The ResourceException catch
      // sets respCode to 0, so finally does not replace this exception with a blank one.
      if (!userInfo.isSuperAdmin()) {
        ResourceException resourceException = new ResourceException();
        resourceException.setErrorResponse("MessageResources", "zc.emailanalytics.superadmin.errormsg");
        throw resourceException;
      }
      
      Map<String, String> orgDetails = new HashMap<>();
      // The Creator organisation type is the only query parameter for listing; no org id is sent.
      orgDetails.put("so_type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
      setQueryParams(orgDetails);
      responseInfo = connectAndExecute(ZeptoMailAccountAPI.LIST_ACCOUNT, ZeptoMailAccountAPI.LIST_ACCOUNT.get());
      String respStr = responseInfo.getData();
      logger.log(Level.SEVERE, "ZEPTOMAIL LIST ACCOUNT RESPONSE :: {0, e}", new Object[] {respStr});
      
      JSONObject respObj = new JSONObject(respStr);
      JSONArray dataArray = respObj.optJSONArray("data");
      
      if(dataArray == null)
      {
        return null;
      }
      
      respCode = 0;
      ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
      // Only the first account in the data array is used. For an empty array, optJSONObject(0)
      // returns null and the result carries FAILURE status instead of throwing.
      JSONObject orgInfoObject = dataArray.optJSONObject(0);
      if (orgInfoObject != null) {
        zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
        zeptoMailAccountInfo.setZeptoMailOrgId(orgInfoObject.optString("zem_org_id"));
        zeptoMailAccountInfo.setZeptoMailOrgName(orgInfoObject.optString("org_name"));
      } else {
        zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
      }
      
      return zeptoMailAccountInfo;
    } catch (ResourceException ex) {
      respCode = 0;
      throw ex;
    } catch (Exception ex) {
      // Any other exception is logged and respMessage is cleared, so the ResourceException thrown
      // in finally has no error text.
      respCode = -1;
      respMessage = "";
      logger.log(Level.SEVERE, "ERROR IN ZEPTOMAIL LIST ACCOUNT ", ex);
    } finally {
      if(respCode != 0) {
        ResourceException resourceException = new ResourceException();
        if(!respMessage.isEmpty()) {
          resourceException.setErrorResponse(respMessage);
        }
        throw resourceException;
      }
    }
    return null;
  }
  
  /**
   * Creates a new ZeptoMail organisation for the caller's scope, always with a mail agent named
   * "Creator_Default". The returned info holds the new org id, its mail agent key and its status.
   */
  public ZeptoMailAccountInfo createAccount() throws ResourceException {
    int respCode = -1;
    String respMessage = "";
    
    try {
      if (!userInfo.isSuperAdmin()) {
        ResourceException resourceException = new ResourceException();
        resourceException.setErrorResponse("MessageResources", "zc.emailanalytics.superadmin.errormsg");
        throw resourceException;
      }
      
      Map<String, String> orgDetails = new HashMap<>();
      orgDetails.put("org_id", userInfo.getScopeId().toString());
      orgDetails.put("so_type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
      orgDetails.put("mailagent_name", "Creator_Default");
      setQueryParams(orgDetails);
      logger.log(Level.SEVERE, "ZEPTOMAIL CREATE ACCOUNT REQUEST PARAMS :: {0, e}", new Object[] {orgDetails});
      
      responseInfo = connectAndExecute(ZeptoMailAccountAPI.CREATE_ACCOUNT, ZeptoMailAccountAPI.CREATE_ACCOUNT.get());
      String respStr = responseInfo.getData();
      logger.log(Level.SEVERE, "ZEPTOMAIL CREATE ACCOUNT RESPONSE :: {0, e}", new Object[] {respStr});
      
      JSONObject respObj = new JSONObject(respStr);
      JSONArray dataArray = respObj.optJSONArray("data");
      
      // A response without data is treated as an error. The first entry of error.details overrides
      // error.message when present; for example,
      // {"error":{"message":"Invalid","details":[{"message":"Org exists"}]}} yields "Org exists".
      // Returning here leaves respCode at -1, so finally throws a ResourceException with that
      // text.
      if(dataArray == null)
      {
        JSONObject errorObj = respObj.optJSONObject("error");
        JSONArray detailArray = errorObj.optJSONArray("details");
        respMessage = errorObj.optString("message");
        if(detailArray != null) {
          respMessage = detailArray.optJSONObject(0).optString("message");
        }
        return null;
      }
      
      // respCode is set as soon as data exists, so an empty data array makes the method return
      // null without throwing.
      respCode = 0;
      JSONObject orgInfoObject = dataArray.optJSONObject(0);
      if(orgInfoObject == null)
      {
        return null;
      }

      ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
      zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
      zeptoMailAccountInfo.setZeptoMailOrgId(orgInfoObject.optString("zem_org_id"));
      zeptoMailAccountInfo.setMailAgentKey(orgInfoObject.optString("mailagent_key"));
      zeptoMailAccountInfo.setLinkStatus(orgInfoObject.optString("status"));
      
      return zeptoMailAccountInfo;
    } catch (ResourceException ex) {
      respCode = 0;
      throw ex;
    } catch (Exception ex) {
      respCode = -1;
      respMessage = "";
      logger.log(Level.SEVERE, "ERROR IN ZEPTOMAIL CREATE ACCOUNT ", ex);
    } finally {
      if(respCode != 0) {
        ResourceException resourceException = new ResourceException();
        if(!respMessage.isEmpty()) {
          resourceException.setErrorResponse(respMessage);
        }
        throw resourceException;
      }
    }
    return null;
  }
  
  /**
   * Same flow as createAccount, but it links to an existing ZeptoMail organisation, whose id is
   * sent as zem_org_id alongside the Creator org id.
   */
  public ZeptoMailAccountInfo linkAccount(String existingZemOrgId) throws ResourceException
  {
    int respCode = -1;
    String respMessage = "";
    
    try {
      if (!userInfo.isSuperAdmin()) {
        ResourceException resourceException = new ResourceException();
        resourceException.setErrorResponse("MessageResources", "zc.emailanalytics.superadmin.errormsg");
        throw resourceException;
      }
      
      Map<String, String> orgDetails = new HashMap<>();
      orgDetails.put("org_id", userInfo.getScopeId().toString());
      orgDetails.put("zem_org_id", existingZemOrgId);
      orgDetails.put("so_type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
      orgDetails.put("mailagent_name", "Creator_Default");
      setQueryParams(orgDetails);
      logger.log(Level.SEVERE, "ZEPTOMAIL LINK ACCOUNT REQUEST PARAMS :: {0, e}", new Object[] {orgDetails});
      
      responseInfo = connectAndExecute(ZeptoMailAccountAPI.LINK_ACCOUNT, ZeptoMailAccountAPI.LINK_ACCOUNT.get());
      String respStr = responseInfo.getData();
      logger.log(Level.SEVERE, "ZEPTOMAIL LINK ACCOUNT RESPONSE :: {0, e}", new Object[] {respStr});
      
      JSONObject respObj = new JSONObject(respStr);
      JSONArray dataArray = respObj.optJSONArray("data");
      
      if(dataArray == null)
      {
        JSONObject errorObj = respObj.optJSONObject("error");
        JSONArray detailArray = errorObj.optJSONArray("details");
        respMessage = errorObj.optString("message");
        if(detailArray != null) {
          respMessage = detailArray.optJSONObject(0).optString("message");
        }
        return null;
      }
      
      respCode = 0;
      JSONObject orgInfoObject = dataArray.optJSONObject(0);
      if(orgInfoObject == null)
      {
        return null;
      }

      ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
      zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
      zeptoMailAccountInfo.setZeptoMailOrgId(orgInfoObject.optString("zem_org_id"));
      zeptoMailAccountInfo.setMailAgentKey(orgInfoObject.optString("mailagent_key"));
      zeptoMailAccountInfo.setLinkStatus(orgInfoObject.optString("status"));
      
      return zeptoMailAccountInfo;
    } catch (ResourceException ex) {
      respCode = 0;
      throw ex;
    } catch (Exception ex) {
      respCode = -1;
      respMessage = "";
      logger.log(Level.SEVERE, "ERROR IN ZEPTOMAIL LINK ACCOUNT ", ex);
    } finally {
      if(respCode != 0) {
        ResourceException resourceException = new ResourceException();
        if(!respMessage.isEmpty()) {
          resourceException.setErrorResponse(respMessage);
        }
        throw resourceException;
      }
    }
    return null;
  }
  
  /**
   * Takes the ZeptoMail org id from the zeptoMailOrgId field rather than a parameter, and has no
   * super-admin check. There is no separate ResourceException catch here, so one raised inside the
   * try is logged and replaced by a ResourceException without text.
   */
  public ZeptoMailAccountInfo deLinkAccount() throws ResourceException {
    int respCode = -1;
    String respMessage = "";
    
    try {
      // Continues only when zeptoMailOrgId is non-empty.
      if(!StringUtils.isNotEmpty(zeptoMailOrgId)) {
        return null;
      }
      Map<String, String> orgDetails = new HashMap<>();
      orgDetails.put("org_id", userInfo.getScopeId().toString());
      orgDetails.put("zem_org_id", zeptoMailOrgId);
      orgDetails.put("so_type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
      setQueryParams(orgDetails);
      logger.log(Level.SEVERE, "ZEPTOMAIL DELINK ACCOUNT REQUEST PARAMS :: {0, e}", new Object[] {orgDetails});
      
      responseInfo = connectAndExecute(ZeptoMailAccountAPI.DELINK_ACCOUNT, ZeptoMailAccountAPI.DELINK_ACCOUNT.get());
      String respStr = responseInfo.getData();
      logger.log(Level.SEVERE, "ZEPTOMAIL DE-LINK ACCOUNT RESPONSE :: {0, e}", new Object[] {respStr});
      
      JSONObject respObj = new JSONObject(respStr);
      JSONArray dataArray = respObj.optJSONArray("data");
      
      // Error text is extracted the same way as in createAccount: the first detail message wins
      // over the top-level message.
      if(dataArray == null)
      {
        JSONObject errorObj = respObj.optJSONObject("error");
        JSONArray detailArray = errorObj.optJSONArray("details");
        respMessage = errorObj.optString("message");
        if(detailArray != null) {
          respMessage = detailArray.optJSONObject(0).optString("message");
        }
        return null;
      }
      
      respCode = 0;
      JSONObject orgInfoObject = dataArray.optJSONObject(0);
      if(orgInfoObject == null)
      {
        return null;
      }

      ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
      zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
      zeptoMailAccountInfo.setZeptoMailOrgId(orgInfoObject.optString("zem_org_id"));
      // The response "status" is stored as the delink status, whereas create and link store it as
      // the link status.
      zeptoMailAccountInfo.setDelinkStatus(orgInfoObject.optString("status"));
      
      return zeptoMailAccountInfo;
    } catch (Exception ex) {
      respCode = -1;
      respMessage = "";
      logger.log(Level.SEVERE, "ERROR IN ZEPTOMAIL DELINK ACCOUNT ", ex);
    } finally {
      if(respCode != 0) {
        ResourceException resourceException = new ResourceException();
        if(!respMessage.isEmpty()) {
          resourceException.setErrorResponse(respMessage);
        }
        throw resourceException;
      }
    }
    return null;
  }
  
  /**
   * Requires a super-admin and a non-empty zeptoMailOrgId, then calls FINISH_SETUP with both org
   * ids. On success it returns only the ZeptoMail org id.
   */
  public ZeptoMailAccountInfo finishZemIntegration() throws ResourceException
  {
    int respCode = -1;
    String respMessage = "";
    
    try {
      if (!userInfo.isSuperAdmin()) {
        ResourceException resourceException = new ResourceException();
        resourceException.setErrorResponse("MessageResources", "zc.emailanalytics.superadmin.errormsg");
        throw resourceException;
      }
      
      if(!StringUtils.isNotEmpty(zeptoMailOrgId)) {
        return null;
      }
      Map<String, String> orgDetails = new HashMap<>();
      orgDetails.put("org_id", userInfo.getScopeId().toString());
      orgDetails.put("zem_org_id", zeptoMailOrgId);
      orgDetails.put("so_type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
      setQueryParams(orgDetails);
      logger.log(Level.SEVERE, "ZEPTOMAIL FINISH API REQUEST PARAMS :: {0, e}", new Object[] {orgDetails});
      
      responseInfo = connectAndExecute(ZeptoMailAccountAPI.FINISH_SETUP, ZeptoMailAccountAPI.FINISH_SETUP.get());
      String respStr = responseInfo.getData();
      logger.log(Level.SEVERE, "ZEPTOMAIL FINISH API RESPONSE :: {0, e}", new Object[] {respStr});
      
      JSONObject respObj = new JSONObject(respStr);
      JSONArray dataArray = respObj.optJSONArray("data");
      
      if(dataArray == null)
      {
        JSONObject errorObj = respObj.optJSONObject("error");
        JSONArray detailArray = errorObj.optJSONArray("details");
        respMessage = errorObj.optString("message");
        if(detailArray != null) {
          respMessage = detailArray.optJSONObject(0).optString("message");
        }
        return null;
      }
      
      JSONObject orgInfoObject = dataArray.optJSONObject(0);
      if(orgInfoObject == null)
      {
        return null;
      }

      // respCode is set only after the first data element is found, so here an empty data array
      // ends in a thrown ResourceException rather than a null return.
      respCode = 0;
      ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
      zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
      zeptoMailAccountInfo.setZeptoMailOrgId(orgInfoObject.optString("zem_org_id"));
      
      return zeptoMailAccountInfo;
    } catch (ResourceException ex) {
      respCode = 0;
      throw ex;
    } catch (Exception ex) {
      // As in the other methods, an unexpected exception is logged and surfaces as a
      // ResourceException without text.
      respCode = -1;
      respMessage = "";
      logger.log(Level.SEVERE, "ERROR IN ZEPTOMAIL FINISH API ", ex);
    } finally {
      if(respCode != 0) {
        ResourceException resourceException = new ResourceException();
        if(!respMessage.isEmpty()) {
          resourceException.setErrorResponse(respMessage);
        }
        throw resourceException;
      }
    }
    return null;
  }
}
