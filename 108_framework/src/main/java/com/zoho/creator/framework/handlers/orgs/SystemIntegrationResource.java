/*
 * Exposes the account's built-in system integrations as REST resources. fetchAll and fetch both
 * describe a service with the same summary fields: connector display name and logo, identifier,
 * features, an enabled flag from checkEnabled, whether the current user is a super admin, and a
 * dissociate flag from isDissociateAllowed. fetch also adds a config list when the service has a
 * connection. That list holds the associated account's email followed by the non-empty stored
 * parameters resolved by getResolvedDetails. Any failure in either public method is logged and
 * reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemIntegrationResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(SystemIntegrationResource.class.getName());
	public static final String RESPONSE = "response";
	public static final String MESSAGE = "message";
	public static final String STATUS = "status";
	public static final String ERROR = "error";

	/**
	 * Builds one resource per SystemIntegration constant, in enum order, skipping services that
	 * the account profile has not enabled, so the list is empty when none are enabled. An
	 * exception from any single entry abandons the whole list rather than skipping that entry.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();
		try {
			for (Connections.SystemIntegration systemService : Connections.SystemIntegration.values()) {
				if (AccountProfile.isSystemServiceEnabled(systemService.getSystemService())) {
					JSONObject systemServiceJson = new JSONObject();
					ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
							systemService.getSystemService().getConnectorLinkName());
					systemServiceJson.put("display_name", connector.getDisplayName());
					systemServiceJson.put("link_name", systemService.getSystemService().getConnectorLinkName());
					systemServiceJson.put("logo", connector.getLogoUrl());
					systemServiceJson.put("identifier", systemService.getIdentifier());
					systemServiceJson.put("supported_features", systemService.getFeatures());
					systemServiceJson.put("is_enabled", checkEnabled(systemService.getSystemService()));
					// This depends only on the calling user, so every entry in the list carries
					// the same value.
					systemServiceJson.put("operations_allowed",
							IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin());
					systemServiceJson.put("is_dissociate_allowed",
							isDissociateAllowed(systemService.getSystemService()));

					resourceObjects.add(new DefaultResourceObject(systemServiceJson));
				}
			}
			// Success returns from inside the try, so the throw below is reached only after an
			// exception has been logged.
			return resourceObjects;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"FETCH ALL CONNECTOR FAILED :: ", exception);
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;

	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			// Whatever fromIdentifier does with an unknown identifier, any exception it or a later
			// step raises ends in the GENERAL_ERROR below.
			Connections.SystemIntegration systemservice = Connections.SystemIntegration.fromIdentifier(identifier);
			if (!AccountProfile.isSystemServiceEnabled(systemservice.getSystemService())) {
				// A service the account has not enabled yields an empty resource rather than an
				// error.
				return new DefaultResourceObject();
			}
			JSONObject systemServiceJson = new JSONObject();
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
					systemservice.getSystemService().getConnectorLinkName());
			systemServiceJson.put("display_name", connector.getDisplayName());
			systemServiceJson.put("link_name", systemservice.getSystemService().getConnectorLinkName());
			systemServiceJson.put("logo", connector.getLogoUrl());
			systemServiceJson.put("identifier", systemservice.getIdentifier());
			systemServiceJson.put("supported_features", systemservice.getFeatures());
			systemServiceJson.put("is_enabled", checkEnabled(systemservice.getSystemService()));
			systemServiceJson.put("operations_allowed",
					IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin());
			systemServiceJson.put("is_dissociate_allowed", isDissociateAllowed(systemservice.getSystemService()));

			ZCConnection connection = ZCConnection.getInstance(systemservice.getSystemService());
			// Without a connection the response carries only the summary fields, with no config
			// and no redirect_url.
			if (connection != null) {
				JSONArray orgDetails = getResolvedDetails(connection);
				JSONArray configJSON = new JSONArray();
				JSONObject accountJSON = new JSONObject();
				// The associated account is always the first config entry; its value is the email
				// of the user behind the connection's primary authorization.
				accountJSON.put("display_name", "Associated Account");
				accountJSON
						.put("value",
								IEClientFactory.getInstance().getClientUserInfo()
										.getEmailId(connection.getPrimaryConnectedAuthorization().getUserId()));
				configJSON.put(accountJSON);
				for(int idx = 0;idx < orgDetails.length();idx++){
					JSONObject detail = orgDetails.getJSONObject(idx);
					// optString gives an empty string for a missing key, so parameters with no
					// stored value are dropped; for example, details A="x" and B="" leave only A
					// after the account entry.
					if(!detail.optString("value").isEmpty()){
						configJSON.put(detail);
					}
				}
				systemServiceJson.put("config", configJSON);

				if (connection.getConnector().getLinkName()
						.equals(Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName())) {
					if (connection.getConfigParams() != null) {
						String domain = CEDomain.ZOHOCHECKOUT_EXTERNAL_DOMAIN.getServiceUrl();
						// The URL is the external checkout domain plus "/app/" plus
						// organization_id; a missing organization_id leaves the URL ending in
						// "/app/".
						domain = domain + "/app/" + connection.getConfigParams().optString("organization_id");
						systemServiceJson.put("redirect_url", domain);
					}
				}
			}
			return new DefaultResourceObject(systemServiceJson);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"Error in fetching connector details", exception);
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;

	}

	/**
	 * The ZEPTOMAIL service is enabled only when the processor reports it integrated; any other
	 * service counts as enabled when its SystemIntegration is marked enabled or its connection
	 * exists and is connected. The connection is fetched before the branch, so a failure there
	 * returns false even for the mail service.
	 */
	private boolean checkEnabled(Connections.SystemService service){
		try{
			ZCConnection connection = ZCConnection.getInstance(service);
			if(service.getServiceLinkName().equals(Connections.SystemService.ZEPTOMAIL.getServiceLinkName())){
				return  ZeptoMailProcessor.getInstance().isZemIntegrated();
			}else {
				if(Connections.SystemIntegration.fromServiceLinkName(service.getServiceLinkName()).isEnabled() || (connection != null && connection.isConnected())){
					return true;
				}
			}
		}catch(Exception e){
			return false;
		}
		return false;
	}

	/**
	 * Only the ZEPTOMAIL service can be dissociated, and only while it is integrated; every other
	 * service and any exception give false.
	 */
	private boolean isDissociateAllowed(Connections.SystemService service){
		try{
			if (!service.getServiceLinkName().equals(Connections.SystemService.ZEPTOMAIL.getServiceLinkName())) {
				return false;
			} else {
				return ZeptoMailProcessor.getInstance().isZemIntegrated();
			}
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * Pairs each display parameter of the connector with the value stored in the connection's
	 * config under that parameter's link_name, keeping the parameter order. Returns an empty array
	 * when either side is null or empty.
	 */
	private JSONArray getResolvedDetails(ZCConnection connection) throws Exception{
		JSONArray configJson = new JSONArray();
		JSONArray authParamsArray = ConnectorUtil.getDisplayParamsJson(connection.getConnector(), true);
		JSONObject configParams = connection.getConfigParams();
		if(configParams != null && configParams.length() >0  && authParamsArray != null && authParamsArray.length() > 0){
			for(int i = 0;i < authParamsArray.length(); i++){
				JSONObject authParam = authParamsArray.getJSONObject(i);
				JSONObject detailsJson = new JSONObject();
				detailsJson.put("display_name",authParam.optString("display_name"));
				detailsJson.put("value",configParams.optString(authParam.optString("link_name")));
				configJson.put(detailsJson);
			}
		}
		return configJson;
	}
}
