/*
 * Serves the authorisations of one connection: add creates an authorisation from posted auth
 * parameters, update reuses an existing authorisation under a given name, and get either tests one
 * authorisation or lists the login user's authorisations. Each of these three handlers checks the
 * agent type first and then resolves the connection through getConnection. Errors from the
 * connection utilities are mapped to APIV2Exception codes, and successful responses carry code
 * 3000. The delete, options and head handlers return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountAuthorisationAPI extends ApiExecutor {

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        ApiUtil.zohoDelugeAgentValidation(getAgentType());
        JSONObject requestJson = (JSONObject) reqProcessor.getData();
        // The name is read from the outer request object before requestJson is narrowed to the
        // nested auth_params object, which has no such key to fall back on.
        String authName = requestJson.getString("zc_auth_name");
        requestJson = requestJson.getJSONObject("auth_params");
        ZCConnection connection = getConnection();
        ZCConnector connector = connection.getConnector();
        // Creation goes ahead only when the connector is not OAuth 2, is not flow-proxied, and is
        // either outside the payment category or a checkout org exists. For example, any OAuth 2
        // connector, or a payment connector with no checkout org, gets NEED_WEB_AUTHORIZATION
        // instead.
        if (connector.getAuthentication() != AuthType.External.OAUTH_2 && !connector.isFlowProxied() && ( connector.getCategory().getCategoryId() != ZCIntegService.ServiceCategory.PAYMENT.getCategoryId() || ConnectionUtil.hasCheckoutOrg()))
        {
            ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
            ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            // The authorisation is always created in the production environment, whatever the
            // request holds.
            Long environmentID = EnvironmentUtil.getProductionEnvironmentId();
            connectionAuthInfo.setAuthInfo(requestJson);
            connectionAuthInfo.setAuthName(authName);
            // The proxied auth id comes from the optional authReferenceId key inside auth_params,
            // not from the outer request.
            connectionAuthInfo.setProxiedAuthId(requestJson.optString("authReferenceId"));
            conInfo.setEnvironmentId(environmentID);
            conInfo.setConnectionAuthInfo(connectionAuthInfo);
            conInfo.setConnectionId(connection.getConnectionId());
            conInfo.setConnectionRefId(connection.getConnectionRefId());
            JSONObject authJson;
            try {
                authJson = ConnectionOperationUtil.createAuthorization(connection, conInfo, null, getSharedBy());
            }
            catch (ResourceException exception) {
                logger.log(Level.SEVERE, "CREATE AUTH FAILED - RESOURCE EXCEPTION :: ", exception);
                // A duplicate resource is reported as an invalid auth name. Any other resource
                // error becomes GENERAL_ERR, carrying the library's error response as its
                // description.
                if (ResourceException.ResourceErrorKey.RESOURCE_EXISTS.equals(exception.getErrorKey())) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AUTH_NAME_ERROR);
                }
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.setDescription(exception.getErrorResponse()));
            }
            catch (AuthorizationException exception) {
                logger.log(Level.SEVERE, "CREATE AUTH FAILED - AUTH EXCEPTION :: ", exception);
                // The authorisation failure is rethrown unchanged. This catch must stay ahead of
                // the generic Exception catch, or the failure would be turned into GENERAL_ERR.
                throw exception;
            }
            catch(Exception ex){
                logger.log(Level.SEVERE, "CREATE AUTH FAILED - GENERAL EXCEPTION :: ", ex);
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
            }
            JSONObject resp = new JSONObject();
            // A redirect status adds one open_url task that tells the client to open the authorize
            // URL in a new window. Code 3000 is returned whether or not this task is added.
            if (authJson.has("status") && "redirect".equals(authJson.get("status"))) {
                JSONArray tasks = new JSONArray();
                JSONObject oauthJson = new JSONObject();
                oauthJson.put("url", authJson.get("authorize_url"));
                oauthJson.put("task", "open_url");
                oauthJson.put("window_type", "New window");
                oauthJson.put("oauth_handling_type", authJson.get("oauth_handling_type"));
                tasks.put(oauthJson);
                resp.put("tasks", tasks);
            }
            resp.put("code", 3000);
            return resp;
        }
        else
        {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NEED_WEB_AUTHORIZATION);
        }
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        ApiUtil.zohoDelugeAgentValidation(getAgentType());
        // The auth id is parsed outside the try block. A non-numeric id therefore fails with
        // NumberFormatException rather than being mapped to GENERAL_ERR.
        Long authId = Long.valueOf(getAuthID());
        JSONObject requestJson = (JSONObject) reqProcessor.getData();
        String authName = requestJson.getString("auth_name");
        ZCConnection zcConnection = getConnection();
        Long environmentID = EnvironmentUtil.getProductionEnvironmentId();
        try
        {
            // Every ResourceException from reuse is reported as an invalid auth name, whatever its
            // error key.
            ConnectionOperationUtil.reuseAuthorization(zcConnection, authId, authName, environmentID);
        }
        catch (ResourceException ex) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AUTH_NAME_ERROR);
        }
        catch (Exception ex) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
        }
        JSONObject responseObj = new JSONObject();
        responseObj.put("code", 3000);
        responseObj.put("message", "Authorisation updated successfully");
        return responseObj;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        ApiUtil.zohoDelugeAgentValidation(getAgentType());
        ZCConnection connection = getConnection();
        JSONObject response = new JSONObject();
        String envId = reqProcessor.getAttribute("environment_id");
        if (getAuthID() != null)
        {
            // The environment id is optional: when present it is parsed to a long, and otherwise
            // null is passed to the test.
            if(ConnectionOperationUtil.testAuthorization(connection.getConnectionLinkName(), getAuthID(), envId != null ? Long.parseLong(envId) : null))
            {
                response.put("code", 3000);
                response.put("message", "The connection is working as expected.");
            }
            else
            {
                // A failed test is reported in the response body with the error's code and message
                // rather than thrown, so the call itself still returns normally.
                APIV2Exception.ApiV2ErrorCodes exception = APIV2Exception.ApiV2ErrorCodes.INVALID_AUTHORIZATION;
                response.put("code", exception.getErrorCode());
                response.put("message", exception.getErrorMessage());
            }
        }
        else
        {
            // With no auth id, the authorisations visible to the login user are listed.
            JSONObject responseObject = ConnectionOperationUtil.fetchAuthorizations(connection, getLoginUserId(), true);
            // An empty result and an empty authorizations object both end in
            // NO_MATCHING_AUTHORISATION_ERROR. getJSONObject would throw if a non-empty result
            // lacked the authorizations key.
            if(responseObject.length() <= 0)
            {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_MATCHING_AUTHORISATION_ERROR);
            }
            else
            {
                if(responseObject.getJSONObject("authorizations").length() == 0)
                {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_MATCHING_AUTHORISATION_ERROR);
                }
                response.put("data", responseObject.getJSONObject("authorizations"));
                response.put("code", 3000);
            }
        }
        return response;

    }
    
    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
        return null;
    }

    private ZCConnection getConnection() throws Exception
    {
        // The agent type is checked here as well, so every connection lookup is guarded even for a
        // caller that skipped the check.
        ApiUtil.zohoDelugeAgentValidation(getAgentType());
        ZCConnection connection= null;
        try
        {
            connection = ZCConnection.getInstance(getConnectionLinkName());
        }
        catch (Exception exception)
        {
            // Any failure in the lookup, whatever its cause, becomes a missing-connection
            // ResourceException, and the original exception is not kept.
            ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
            resourceException.setResource(ResourceException.Resource.CONNECTION);
            throw resourceException;
        }
        return connection;
    }
}
