/*
 * Serves the organization's AI model settings over REST: fetchAll lists the AI connectors and
 * their connection state, and create switches the active model. fetchAll loads the internal
 * connectors for one integration context and skips restricted ones. For each connector that has a
 * system connection, it attaches a trimmed connection JSON with features, API key tokens and an
 * assist flag. create provisions the zia connection when needed, stores the chosen link name as
 * active, then returns that connection's JSON with the active configuration's features. Unexpected
 * failures are logged and reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.deluge.ziabot.utils.Utils;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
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

public class ZiaSettingsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ZiaSettingsResource.class.getName());
	private static final String FEATURES = "features";
	private static final String APIKEYTOKENS = "apikeytokens";
	private static final String LLM_NUMBER = "llm_number";
	private static final String SHOW_DELUGE_ZIA_ASSIST = "show_deluge_zia_assist";
	public static final String RESPONSE = "response";
	public static final String LINK_NAME = "link_name";
    public static final String RESOURCE = "ziasettings";
    public static final String ZIA_LINK_NAME = "zia";
    /**
     * Passed to IntegrationContext.fromValue in fetchAll to pick which internal connectors are
     * listed.
     */
    public static final int AI_CONTEXT = 11;

	/**
	 * To fetch Existing Settings - Available for changing LLMs
	 * For each connectors if connection enabled, then fetches configured APIKEYTOKENS and Features
	 * @throws ICRESTException 
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjects = new ArrayList<>();
		try {
			List<ServiceInfo> serviceInfoList = null;
			IntegrationContext.ContextVariant contextVariant = IntegrationContext.fromValue(AI_CONTEXT);
	        // Connectors come from the PUBLIC provision type, the same type used for each
	        // per-service lookup below.
	        serviceInfoList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchInternalConnectorsByContext(contextVariant);
			for(ServiceInfo serviceInfo : serviceInfoList) {
				//Restricting ZIA LLM activation for Non-Supported DC's
				if(!AIServiceUtil.isZiaLLMSupportedDC() && serviceInfo.getServiceLinkName().equals(ZIA_LINK_NAME)) {
					continue;
				}
				if(checkifOnPremRestrictedConnector(serviceInfo.getServiceLinkName())) {
					continue;
				}
				JSONObject serviceInfoJson = serviceInfo.getJSON();
				// The link name taken from the JSON drives the integration service, system service
				// and AIService lookups for this entry.
				String serviceLinkName = serviceInfoJson.optString(LINK_NAME);
				ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
				Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
				AIService aiService = AIService.getInstance(systemService);
				// llm_number is added to every listed connector, whether or not a connection
				// exists.
				serviceInfoJson.put(LLM_NUMBER, aiService.getServiceId());
				// Without a system connection the entry is returned with no "connection" key, so
				// clients must treat that key as optional.
				if(ConnectionUtil.checkIfSystemConnectionExistForService(zcIntegService)) {
					AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
					ZCConnection systemConnection = ZCConnection.getInstance(systemService);
					List<String> fieldsList = new ArrayList<>();
			       	fieldsList.add("authorized_account");
			       	// Only the authorized_account field is requested; the auth operation flag is
			       	// then merged in and the connector key is stripped before more keys are added.
			       	JSONObject connectionJson = systemConnection.getJSON(fieldsList);
			       	connectionJson = ConnectionOperationUtil.isAuthOperationEnabled(systemConnection, connectionJson, null);
			       	connectionJson.remove("connector");
					// Features come from account-level meta for this service id, not from the
					// active configuration as in create.
					connectionJson.put(FEATURES, AIConnectionUtil.getFeatureProperties(AIConnectionUtil.getFeaturePropertyForService(aiServiceMeta, aiService.getServiceId())));
					connectionJson.put(APIKEYTOKENS, AIConnectionUtil.getAPIKey(serviceLinkName));
					connectionJson.put(SHOW_DELUGE_ZIA_ASSIST, Utils.isAllowedEmailDomain());				
					serviceInfoJson.put("connection", connectionJson);
				}
				resourceObjects.add(new DefaultResourceObject(serviceInfoJson));
			}
			return resourceObjects;
		} catch (ICRESTException iEx) {
			throw iEx;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "FETCHING AI CONNECTORs FAILED :: ", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * To change the selected LLM - If the connection is not created for ZIA LLM, then we trigger
	 * creation for same
	 * Once creation is done - returns active AI configurations
	 * @throws ICRESTException 
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri,  ResourceObject resourceObject) throws ICRESTException {
		try {
			WriteResourceObject writeResObj = new WriteResourceObject(uri);

			JSONObject respObj = new JSONObject();

			// If get returns null here, the equals call below throws and the catch reports
			// GENERAL_ERROR.
			String llmLinkName = (String) resourceObject.get(LINK_NAME);

			ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, llmLinkName);

			//Auto provision for ZIA Connection - One Time
			if(llmLinkName.equals(ZIA_LINK_NAME) && !ConnectionUtil.checkIfSystemConnectionExistForService(zcIntegService)) {
				AIConnectionUtil.createPortal(AIService.ZIA);
			}
			
			//Update the Active AI Service
			AIConnectionUtil.upsertActiveAIService(llmLinkName);

			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(llmLinkName);
			AIService aiService = AIService.getInstance(systemService);
			List<String> fieldsList = new ArrayList<>();
			fieldsList.add("authorized_account");
			ZCConnection systemConnection = ZCConnection.getInstance(systemService);
	       	respObj = systemConnection.getJSON(fieldsList);
	       	respObj = ConnectionOperationUtil.isAuthOperationEnabled(systemConnection, respObj, null);
	       	JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();

			//Adding tokens only when the connection is enabled and connected
			if(systemConnection.isEnabled() && systemConnection.isConnected()) {
				respObj.put(APIKEYTOKENS, AIConnectionUtil.getAPIKey(llmLinkName));
			}
			respObj.put(LLM_NUMBER, aiService.getServiceId());
			respObj.put(SHOW_DELUGE_ZIA_ASSIST, Utils.isAllowedEmailDomain());
			// optJSONObject yields null when the active configuration has no features object.
			respObj.put(FEATURES, activeAIConfig.optJSONObject(FEATURES));

			ResourceObject resObj = new DefaultResourceObject(respObj);
			writeResObj.setResourceObject(resObj);
			return writeResObj;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "SWITCHING AI CONNECTOR FAILED :: ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
    /**
     * Exact match on two link names, e.g. "anthropic_op" returns true while "anthropic" returns
     * false, so fetchAll hides only those two.
     */
    private boolean checkifOnPremRestrictedConnector(String serviceLinkName) {
        if(serviceLinkName.equals("google_op") || serviceLinkName.equals("anthropic_op")) {
            return true;
        }
        return false;
    }
}
