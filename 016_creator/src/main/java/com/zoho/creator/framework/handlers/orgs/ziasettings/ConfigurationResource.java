/*
 * Serves the REST resource for the AI settings of the service named by the URI's "ziasettings"
 * identifier. create sets up that service's system connection if it is missing, opens an AI portal
 * with the posted API key and returns the current settings. update either replaces the token or
 * changes feature flags, then returns the same kind of settings JSON. deleteAll removes the stored
 * token. AIException becomes a general error with custom code 924, and other failures are logged
 * and raised as a plain general error.
 */
package com.zoho.creator.framework.handlers.orgs.ziasettings;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.ziabot.utils.Utils;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConfigurationResource extends ICRESTResourceHandler {
    private static final Logger LOGGER= Logger.getLogger(ConfigurationResource.class.getName());

    /**
     * These keys name both the request body fields that are read and the response JSON fields that
     * create and update write.
     */
    private static final String API_KEY = "api_key";
    private static final String FEATURES ="features";
    private static final String APIKEYTOKENS = "apikeytokens";
    private static final String LLM_NUMBER = "llm_number";
    private static final String SHOW_DELUGE_ZIA_ASSIST = "show_deluge_zia_assist";

    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        WriteResourceObject result = new WriteResourceObject(uri);
        String apiKey = (String) resourceObject.get(API_KEY);
        try {
            // The check runs before any connection or portal is made, so an unsupported deployment
            // changes nothing; its plain Exception surfaces as a general error without code 924.
            if(!AIServiceUtil.isZiaFeatureSupported()){
                throw new Exception("AI_ASSISTED_DEVELOPMENT :: Zia Feature is not supported in this DC.");
            }
            // The identifier picks both the system service and its AIService, and it is passed on
            // to the token lookups below.
            String serviceLinkName=(String)uri.getResourceIdentifer("ziasettings");
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
            AIService aiService = AIService.getInstance(systemService);
            // Describes a SYSTEM connection whose display name is the service link name and whose
            // link name is the service's connection link name, tied to the public integ service.
            ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
            connectionInfo.setDisplayName(systemService.getServiceLinkName());
            connectionInfo.setLinkName(systemService.getConnectionLinkName());
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,systemService.getServiceLinkName()));
            connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
            // The connection has to exist before ZCConnection.getInstance reads it below, so it is
            // set up ahead of the portal and the JSON lookup.
            ConnectionUtil.createIfNotExist(connectionInfo, false);
            AIConnectionUtil.createPortal(aiService, apiKey, false);

            // Only the authorized_account field of the connection is put into the response.
            List<String> fieldsList = new ArrayList<>();
            fieldsList.add("authorized_account");
            JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
            ZCConnection systemConnection = ZCConnection.getInstance(systemService);
            JSONObject resultJSON = systemConnection.getJSON(fieldsList);
            // The returned object replaces resultJSON; update does not take this step, so its
            // response is built without it.
            resultJSON=ConnectionOperationUtil.isAuthOperationEnabled(systemConnection,resultJSON,null);
            // optInt gives 0 when activeAIService is absent. For FEATURES, optJSONObject gives
            // null when it is missing, and org.json's put with a null value drops the key instead
            // of writing it.
            resultJSON.put(LLM_NUMBER, activeAIConfig.optInt("activeAIService"));
            resultJSON.put(APIKEYTOKENS,AIConnectionUtil.getAPIKey(serviceLinkName));
            resultJSON.put(SHOW_DELUGE_ZIA_ASSIST, Utils.isFeatureAllowed());
            resultJSON.put(FEATURES, activeAIConfig.optJSONObject(FEATURES));
            ResourceObject resObj=new DefaultResourceObject(resultJSON);
            result.setResourceObject(resObj);
            return result;
        } catch(AIException e) {
            ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            aiExcep.setCustomErrorCode("924");
            aiExcep.setCustomErrorMessage(e.getMessage());
            throw aiExcep;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Error Occured",ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        } 
    }

    @Override
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
        try {
            WriteResourceObject result = new WriteResourceObject(uri);
            JSONObject configJson = resourceObject.toJSONObject();
            String serviceLinkName = (String) uri.getResourceIdentifer("ziasettings");
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
            AIService aiService = AIService.getInstance(systemService);
            // An API key takes precedence, so a body carrying both fields updates only the token.
            // A body with neither changes nothing and just returns the current state.
            if(configJson.has(API_KEY)) {
                AIConnectionUtil.updateToken(configJson.getString(API_KEY), serviceLinkName);
            } else if(configJson.has(FEATURES)) { 
                // The same account id feeds both the meta used to read the stored feature value
                // and the call that saves the new value.
                Long accountId = AIConnectionUtil.getAccountId();
                AIServiceMeta aiServiceMeta =new AIServiceMeta(accountId);
                AIConnectionUtil.updateAIFeatureProperty(accountId, aiService,getUpdatedFeatureValue(aiServiceMeta,configJson.getJSONObject(FEATURES)));
            }
            JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
            List<String> fieldsList = new ArrayList<>();
            fieldsList.add("authorized_account");
            // This response omits the auth-operation step that create applies to the connection
            // JSON.
            JSONObject resultJSON = ZCConnection.getInstance(systemService).getJSON(fieldsList);
            resultJSON.put(LLM_NUMBER, activeAIConfig.optInt("activeAIService"));
            resultJSON.put(APIKEYTOKENS,AIConnectionUtil.getAPIKey(serviceLinkName));
            resultJSON.put(SHOW_DELUGE_ZIA_ASSIST, Utils.isFeatureAllowed());
            resultJSON.put(FEATURES, activeAIConfig.optJSONObject(FEATURES));
            ResourceObject resObj=new DefaultResourceObject(resultJSON);
            result.setResourceObject(resObj); 
            return result;
        } catch(AIException e) {
            ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            aiExcep.setCustomErrorCode("924");
            aiExcep.setCustomErrorMessage(e.getMessage());
            throw aiExcep;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error Occured",e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }


    @Override
    public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
        // The result stays FALSE unless deleteToken reports success, and the success message is
        // set only in that case.
        Boolean result = Boolean.FALSE;
        String serviceLinkName = (String) uri.getResourceIdentifer("ziasettings");
        try {
            result = AIConnectionUtil.deleteToken(serviceLinkName);
            if(result) {
                uri.getRESTRepresentation().setMessage("Api Key Token has been deleted successfully.");
            }
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE,e.getMessage(), e);
            // Every failure here, AIException included, gets the same retry message and no 924
            // code.
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
        }
        return result;
    }

    /**
     * Merges the requested on/off flags into the active service's stored feature value and returns
     * the combined value. Keys must parse as integers, or parseInt fails and the caller reports a
     * general error. Values must read as booleans through getBoolean.
     */
    private Long getUpdatedFeatureValue(AIServiceMeta aiServiceMeta,JSONObject features) throws Exception{
        JSONObject aiConfigData = AIConnectionUtil.getActiveAIConfigurations();
        int activeAIServiceId = aiConfigData.optInt("activeAIService");
        // This starts from the service's stored feature value, so features absent from the
        // request keep their stored state.
        AIServiceAccountProperty featureProperty=new AIServiceAccountProperty(AIConnectionUtil.getFeaturePropertyForService(aiServiceMeta, activeAIServiceId).intValue());
        // The super-admin status of the calling user is needed only for the four protected
        // features checked below.
        Long loginUserId=ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
        Boolean isSuperAdmin=ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
        for(String featureId:features.keySet()){
            // XOR picks only the entries that differ from the stored state. For example, a feature
            // already enabled and sent as true gives true ^ true = false and is skipped, so
            // resending current values needs no permission.
            if(features.getBoolean(featureId) ^ featureProperty.isFeatureEnabled(Integer.parseInt(featureId))){
               // These four features are the ones limited to super admins.
               boolean isSuperAdminFeature = AIServiceAccountProperty.CREATE_FORM_PROPERTY.intValue() == Integer.parseInt(featureId) || 
               AIServiceAccountProperty.CREATE_FIELD_PROPERTY.intValue() == Integer.parseInt(featureId) || AIServiceAccountProperty.GENERATE_DELUGE_SCRIPT_PROPERTY.intValue() == Integer.parseInt(featureId) ||
               AIServiceAccountProperty.DELUGE_ZIA_TASK_PROPERTY.intValue() == Integer.parseInt(featureId);
                if(features.getBoolean(featureId)){
                    // The limit applies only when the active service is BYOK. Any single refused
                    // entry throws before anything is saved, because the update call runs only
                    // after this method returns.
                    if(isSuperAdminFeature && !isSuperAdmin && AIServiceUtil.isBYOKService(activeAIServiceId)){
                        throw new Exception("Only Super-Admin have the permission to enable the Form Creation or Field Suggestion or Deluge Zia Assistance or Deluge Zia Task");
                    }
                    // Turning on Deluge script generation also requires Utils.isFeatureAllowed,
                    // even for super admins; turning it off does not check this.
                    if(AIServiceAccountProperty.GENERATE_DELUGE_SCRIPT_PROPERTY.intValue() == Integer.parseInt(featureId) && !Utils.isFeatureAllowed()){
                        throw new Exception("Deluge Zia Assistance is not enabled for this account");
                    }
                    featureProperty.enableFeature(Integer.parseInt(featureId));
                }
                else{
                    if(isSuperAdminFeature && !isSuperAdmin && AIServiceUtil.isBYOKService(activeAIServiceId)){
                        throw new Exception("Only Super-Admin have the permission to disable the Form Creation or Field Suggestion or Deluge Zia Assistance or Deluge Zia Task");
                    }
                    featureProperty.disableFeature(Integer.parseInt(featureId));
                }
            }    
        }
        // The value carries both untouched and changed features, and update passes it on to
        // updateAIFeatureProperty.
        return featureProperty.getValue();
    }
}
