/*
 * Serves the REST resource addressed by the "ziasettings" identifier, which names an AI system
 * service. create makes sure the service's system connection exists and sets up the portal with
 * the supplied API key. update either replaces the token or rewrites the enabled-feature value
 * through getUpdatedFeatureValue. deleteAll removes the token. create and update both answer with
 * the connection's authorized account plus the active AI configuration, read back after the change
 * so the response shows the new state.
 */
package com.zoho.creator.framework.handlers.orgs.ziasettings;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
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

public class ConfigurationResource extends ICRESTResourceHandler{

    private static final Logger LOGGER = Logger.getLogger(ConfigurationResource.class.getName());

    /**
     * Only this key is read from request bodies; the other three constants are keys written into
     * the response JSON.
     */
    private static final String API_KEY = "api_key";
    private static final String APIKEYTOKENS = "apikeytokens";
    private static final String LLM_NUMBER = "llm_number";
    private static final String SHOW_DELUGE_ZIA_ASSIST = "show_deluge_zia_assist";

    /**
     * The API key is read before the try block, so a failed cast here escapes as a
     * ClassCastException instead of the GENERAL_ERROR mapping below.
     */
    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException{

        WriteResourceObject result = new WriteResourceObject(uri);
        String apiKey = (String) resourceObject.get(API_KEY);
        try {

            //check if Zia feature is supported for the datacenter
            if(!AIServiceUtil.isZiaFeatureSupported()){
                // A plain Exception is thrown here, so it goes to the generic catch and the client
                // receives GENERAL_ERROR with no message.
                throw new Exception("AI_ASSISTED_DEVELOPMENT :: Zia Feature is not supported in this DC.");
            }

            // Everything after this is resolved from this link name: the system service, its AI
            // service, and the connection's display and link names.
            String serviceLinkName = (String) uri.getResourceIdentifer("ziasettings");
            
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
            AIService aiService = AIService.getInstance(systemService);


            ConnectionInfo connectionInfo=new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
            connectionInfo.setDisplayName(systemService.getServiceLinkName());
            connectionInfo.setLinkName(systemService.getConnectionLinkName());
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,systemService.getServiceLinkName()));
            connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
    
            // The system connection is created or reused first, then the portal is created with
            // the key, and only then is the connection read back for the response.
            ConnectionUtil.createIfNotExist(connectionInfo, false);
            AIConnectionUtil.createPortal(aiService, apiKey);
            // Only the authorized_account field of the connection is put into the response.
            List<String> fieldsList = new ArrayList<>();
            fieldsList.add("authorized_account");

            JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
            ZCConnection systemConnection = ZCConnection.getInstance(systemService);
            JSONObject resultJSON = systemConnection.getJSON(fieldsList);

            // Only create passes the connection JSON through isAuthOperationEnabled and keeps the
            // returned object, so create and update responses can differ in those fields.
            resultJSON = ConnectionOperationUtil.isAuthOperationEnabled(systemConnection, resultJSON, null);
            // optInt gives 0 when the active configuration has no activeAIService entry.
            resultJSON.put(LLM_NUMBER, activeAIConfig.optInt("activeAIService"));
            resultJSON.put(APIKEYTOKENS, AIConnectionUtil.getAPIKey(serviceLinkName));
            resultJSON.put(SHOW_DELUGE_ZIA_ASSIST, Utils.isFeatureAllowed());
            // optJSONObject gives null when no features object exists, and org.json's put with a
            // null value removes the key, so "features" is then left out of the response.
            resultJSON.put("features", activeAIConfig.optJSONObject("features") );
            
            ResourceObject resObj = new DefaultResourceObject(resultJSON);
            result.setResourceObject(resObj);
            return result;
        }
        catch (AIException e) {
            ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            aiExcep.setCustomErrorCode("924");
            aiExcep.setCustomErrorMessage(e.getMessage());
            throw aiExcep;
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    @Override
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException
    {
        try{
            WriteResourceObject result = new WriteResourceObject(uri);
            JSONObject configJson = resourceObject.toJSONObject();

            String serviceLinkName = (String) uri.getResourceIdentifer("ziasettings");

            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
            AIService aiService = AIService.getInstance(systemService);

            // api_key takes precedence: a body that holds both keys updates only the token and
            // ignores features. A body with neither key changes nothing but still returns the
            // current state.
            if(configJson.has(API_KEY)){
                AIConnectionUtil.updateToken(configJson.getString(API_KEY), serviceLinkName);
            }
            else if(configJson.has("features")){
                // The feature value is computed in full before it is stored, so a permission error
                // in getUpdatedFeatureValue leaves the stored value untouched.
                AIConnectionUtil.updateAIFeatureProperty(aiService, getUpdatedFeatureValue(configJson.getJSONObject("features")));
            }

            // The configuration is read after the update so the response reflects the token or
            // feature change just made.
            JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();

            List<String> fieldsList = new ArrayList<>();
            fieldsList.add("authorized_account");
            JSONObject resultJSON = ZCConnection.getInstance(systemService).getJSON(fieldsList);

            resultJSON.put("llm_number", activeAIConfig.optInt("activeAIService"));
            resultJSON.put(APIKEYTOKENS, AIConnectionUtil.getAPIKey(serviceLinkName));
            resultJSON.put(SHOW_DELUGE_ZIA_ASSIST, Utils.isFeatureAllowed());
            resultJSON.put("features", activeAIConfig.optJSONObject("features"));

            ResourceObject resObj = new DefaultResourceObject(resultJSON);
            result.setResourceObject(resObj);
            return result;
        }
        catch (AIException e) {
            ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            aiExcep.setCustomErrorCode("924");
            aiExcep.setCustomErrorMessage(e.getMessage());
            throw aiExcep;
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,"Error Occured", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    @Override
    public boolean deleteAll(ICRESTUri uri) throws ICRESTException
    {
        // Stays FALSE when deleteToken reports nothing deleted, and the success message is then
        // not set.
        Boolean result = Boolean.FALSE;
        String serviceLinkName = (String) uri.getResourceIdentifer("ziasettings");
        try{
            result = AIConnectionUtil.deleteToken(serviceLinkName);
            if(result){
                uri.getRESTRepresentation().setMessage("Api Key Token has been deleted successfully.");
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            // Every failure, including one raised in deleteToken, is logged with its cause and
            // returned to the client with this same generic retry message.
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
        }
        return result;
    }

    /**
     * Starts from the active service's stored feature value, so features absent from the request
     * keep their stored state. Errors raised here reach update's catch and become GENERAL_ERROR.
     */
    private Long getUpdatedFeatureValue(JSONObject features) throws Exception {
        JSONObject aiConfigData = AIConnectionUtil.getActiveAIConfigurations();
        // This is the same active-service id that update's response reports; it is 0 when absent.
        int activeAIServiceId = aiConfigData.optInt("activeAIService");
        
        AIServiceAccountProperty featureProperty = new AIServiceAccountProperty( AIConnectionUtil.getFeaturePropertyForService(activeAIServiceId).intValue());
        // The caller's user id and super-admin status are resolved once, before the loop, and
        // reused for every key.
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
        Boolean isSuperAdmin = ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);

        for(String featureId : features.keySet()){
            // XOR skips keys whose requested state already matches the stored one, so permission
            // checks run only for real changes. Keys must parse as integers and values must be
            // booleans, or this throws.
            if(features.getBoolean(featureId) ^ featureProperty.isFeatureEnabled(Integer.parseInt(featureId))) {
                // Exactly five property ids count as super-admin features. They are restricted
                // only when the active service is BYOK and the caller is not a super admin.
                boolean isSuperAdminFeature = AIServiceAccountProperty.CREATE_FORM_PROPERTY.intValue() == Integer.parseInt(featureId) ||
                                                AIServiceAccountProperty.CREATE_FIELD_PROPERTY.intValue() == Integer.parseInt(featureId) ||
                                                AIServiceAccountProperty.GENERATE_DELUGE_SCRIPT_PROPERTY.intValue() == Integer.parseInt(featureId) ||
                                                AIServiceAccountProperty.DELUGE_ZIA_TASK_PROPERTY.intValue() == Integer.parseInt(featureId) ||
                                                AIServiceAccountProperty.PAGE_CREATION_PROPERTY.intValue() == Integer.parseInt(featureId);
                // Example: a non-super-admin on a BYOK service sends one of the five ids set to
                // true while it is stored as false. The XOR is true, so the exception below is
                // thrown and the whole update fails.
                if(features.getBoolean(featureId)) {
                    if( isSuperAdminFeature && !isSuperAdmin && AIServiceUtil.isBYOKService(activeAIServiceId) ) {
                        throw new Exception("Only Super-Admin have the permission to enable the Form Creation or Field Suggestion or Deluge Zia Assistance or Deluge Zia Task");
                    }
                    // The allowed-feature gate is checked only when enabling deluge script
                    // generation; disabling it is never blocked by this check.
                    if(AIServiceAccountProperty.GENERATE_DELUGE_SCRIPT_PROPERTY.intValue() == Integer.parseInt(featureId) && !Utils.isFeatureAllowed()) {
                        throw new Exception("Deluge Zia Assistance is not enabled for this account");
                    }
                    // Changes accumulate in the in-memory featureProperty. A throw on a later key
                    // discards the earlier ones too, because nothing is stored until update
                    // receives the returned value.
                    featureProperty.enableFeature(Integer.parseInt(featureId));
                }
                else {
                   // Disabling follows the same super-admin rule as enabling, but skips the
                   // allowed-feature check.
                   if( isSuperAdminFeature && !isSuperAdmin && AIServiceUtil.isBYOKService(activeAIServiceId)) {
                        throw new Exception("Only Super-Admin have the permission to disable the Form Creation or Field Suggestion or Deluge Zia Assistance or Deluge Zia Task");
                    }
                   featureProperty.disableFeature(Integer.parseInt(featureId)); 
                }
            }
               
        }

        // Returns the combined value: the stored state with only the requested changes applied.
        // update passes it to updateAIFeatureProperty for the active AI service.
        return featureProperty.getValue();
    }
}
