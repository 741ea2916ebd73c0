/*
 * Serves the AI settings resource. fetchAll lists the AI connectors of the integration context
 * selected by AI_CONTEXT, and create makes the service named by link_name the active one. Each
 * listed connector gets its service id under llm_number. When a system connection exists for a
 * connector, a nested connection block is added with the authorized account, auth operation flags,
 * feature properties, API key tokens and the multi-vendor flag. create first builds a Zia portal
 * when zia has no system connection, then records the service as active, then reads its connection
 * back into the response.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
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
	private static final String APIKEYTOKENS = "apikeytokens";
	private static final String LLM_NUMBER = "llm_number";
	private static final String SHOW_DELUGE_ZIA_ASSIST = "show_deluge_zia_assist";

	/**
	 * Returns one resource object per connector, in the order the connector lookup gives them.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException { 
		List<ResourceObject> resourceObjects = new ArrayList<>();
						
		try {
			List<ServiceInfo> serviceInfoList = null;
			IntegrationContext.ContextVariant contextVariant = IntegrationContext.fromValue(AI_CONTEXT);
			serviceInfoList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchInternalConnectorsByContext(contextVariant);
			
			for (ServiceInfo serviceInfo : serviceInfoList) {
				
				// The zia connector is dropped only where AIServiceUtil reports the Zia LLM as
				// unsupported. Every other connector is listed regardless.
				if (!AIServiceUtil.isZiaLLMSupportedDC() && serviceInfo.getServiceLinkName().equals(ZIA_LINK_NAME)) { 
					continue;
				}
				
				JSONObject serviceInfoJson = serviceInfo.getJSON();
				String serviceLinkName = serviceInfoJson.optString(LINK_NAME);
				ZCIntegService zcIntegService =  ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
				// The link name is mapped to a system service and then to an AIService. That
				// AIService's service id becomes llm_number and also selects the feature
				// properties below.
				Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
				AIService aiService = AIService.getInstance(systemService);
				serviceInfoJson.put(LLM_NUMBER, (Object)(aiService.getServiceId()));
				
				// Connectors without a system connection are still returned, just without a
				// connection key.
				if (ConnectionUtil.checkIfSystemConnectionExistForService(zcIntegService)) {
					
					ZCConnection systemConnection = ZCConnection.getInstance(systemService);
					List<String> fieldsList = new ArrayList<>();
					fieldsList.add("authorized_account");
					JSONObject connectionJson = systemConnection.getJSON(fieldsList);
					connectionJson = ConnectionOperationUtil.isAuthOperationEnabled(systemConnection, connectionJson, null);
					// The connector entry is removed from the connection JSON before it is nested
					// under the service JSON.
					connectionJson.remove("connector");
					// The service id is narrowed to int to look up the feature property, which is
					// then expanded into the features object.
					connectionJson.put("features", AIConnectionUtil.getFeatureProperties(AIConnectionUtil.getFeaturePropertyForService(aiService.getServiceId().intValue())));
					connectionJson.put(APIKEYTOKENS, AIConnectionUtil.getAPIKey(serviceLinkName));
					connectionJson.put(SHOW_DELUGE_ZIA_ASSIST, Utils.isMultiVendorAllowed());
					serviceInfoJson.put("connection", connectionJson);
				}
				
				resourceObjects.add(new DefaultResourceObject(serviceInfoJson)); 
			}
			
		} catch(ICRESTException iEx) { 
			// ICRESTExceptions pass through as they are. Anything else is logged and reduced to
			// GENERAL_ERROR.
			throw iEx;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"FETCHING AI CONNECTORs FAILED :: ", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		
		return resourceObjects;
	}
	
	/**
	 * Reads link_name from the request body as a String. There is one catch for Exception, so any
	 * failure here, including an ICRESTException from a helper, is logged and reported as
	 * GENERAL_ERROR.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
	
			JSONObject respObj = new JSONObject();
			String llmLinkName = (String) resourceObject.get(LINK_NAME);		
			ZCIntegService zcIntegService =   ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, llmLinkName);
			// Only zia gets a portal created on demand, and only when it has no system connection
			// yet. This happens before upsertActiveAIService marks the service active.
			if (llmLinkName.equals(ZIA_LINK_NAME) && !ConnectionUtil.checkIfSystemConnectionExistForService(zcIntegService)) {
				AIConnectionUtil.createPortal(AIService.ZIA);
			}
			AIConnectionUtil.upsertActiveAIService(llmLinkName);
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(llmLinkName);
			AIService aiService = AIService.getInstance(systemService);
			
			List<String> fieldsList = new ArrayList<>();
			fieldsList.add("authorized_account");
			ZCConnection systemConnection = ZCConnection.getInstance(systemService);
			respObj = systemConnection.getJSON(fieldsList);
			respObj = ConnectionOperationUtil.isAuthOperationEnabled(systemConnection, respObj, null);
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			
			// API key tokens are included only when the connection is both enabled and connected.
			// Unlike fetchAll, features here come from the active AI configuration rather than
			// from the service id.
			if (systemConnection.isEnabled() && systemConnection.isConnected()) {
				respObj.put(APIKEYTOKENS, AIConnectionUtil.getAPIKey(llmLinkName));
			} 
			respObj.put(LLM_NUMBER,  (Object)(aiService.getServiceId()));
			respObj.put(SHOW_DELUGE_ZIA_ASSIST, Utils.isMultiVendorAllowed());
			respObj.put("features", activeAIConfig.optJSONObject("features"));
			ResourceObject resObj = new DefaultResourceObject(respObj);
			writeResObj.setResourceObject(resObj);
	
			return writeResObj;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"SWITCHING AI CONNECTOR FAILED :: ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}	
	
	/**
	 * AI_CONTEXT is the value passed to IntegrationContext.fromValue in fetchAll. ZIA_LINK_NAME is
	 * the link name treated specially by both methods. LINK_NAME is the key read from both
	 * connector JSON and request bodies.
	 */
	public static final String RESPONSE = "response";
	public static final String LINK_NAME = "link_name";
	public static final String RESOURCE = "ziasettings";	
	public static final String ZIA_LINK_NAME = "zia";
	public static final int AI_CONTEXT = 11;	

}
