/*
 * Proxies calls to the checkout service over a system connection, creates the checkout
 * organization on first use, and turns gateway metadata into the shape that payment settings use.
 * obtainOrgId caches the org id in proxyServiceOrgId and calls createOrg only when the connection
 * has no id. createOrg posts the org, stores its details as a system connection, and sets up the
 * bot user and the webhook. preProcess adds the org id header to requests, and formatResponse
 * fills the responseInfo that createOrg reads right after connectAndExecute. Country and currency
 * must be set before an org can be created.
 */
package com.zoho.creator.iengine.adapter.zohocheckout;

import com.zoho.creator.iengine.adapter.ServiceOrg;
import com.zoho.creator.iengine.adapter.ServiceProxy;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.service.zohocheckout.PaymentSettingAPI;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract base shared by checkout proxies; R must be an enum type that also implements
 * InternalIntegratorResource.
 */
public abstract class ZohoCheckoutProxy <R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg{

	private static Logger logger = Logger.getLogger(ZohoCheckoutProxy.class.getName());
	
	protected Long zuid;
	/**
	 * Inputs to createOrg: country and currency are both required, stateCode is optional in the
	 * address, orgName only names platform orgs, and appLinkName selects the webhook URL.
	 */
	protected String country = null;
	protected String stateCode = null;
	protected String currency = null;
	protected String orgName = null;
	protected String appLinkName = null;
	
	/**
	 * Resolved once from the inherited clientService when the instance is initialised, and reused
	 * by the methods below.
	 */
	protected IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();
	protected IEClientInfo clientInfo = clientService.getClientInfo();
	protected IEClientProperties clientProperties = clientService.getClientProperties();

	public ZohoCheckoutProxy() {
		super(Connections.SystemService.ZOHOCHECKOUT);
	}

	@Override
	public Long createOrg(String spaceId) throws Exception {
		// Returns null without any remote call when either country or currency is empty, and
		// obtainOrgId treats that as no org.
		if(StringUtils.isNotEmpty(country) && StringUtils.isNotEmpty(currency)) {
			// Only a super admin may make the first checkout connection; any other user gets the
			// firstconnection error message.
			if(!userInfo.isSuperAdmin()) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("AppMessageResources", "zc.paymentgateway.firstconnection");
				throw resourceException;
			}
			logger.log(Level.SEVERE, "CREATING ORG IN ZOHO CHECKOUT");	
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
			JSONObject addressObj = new JSONObject();
			addressObj.put("country", country);
			if(StringUtils.isNotEmpty(stateCode)) {
				addressObj.put("state_code", stateCode);
			}
			// Name example: a platform client with orgName "Sales" gets "Sales Org", and one
			// without an orgName gets the display name plus " Bookings Org". A non-platform client
			// always gets the display name plus " Creator Org".
			String checkoutOrgName = "";
			if(clientServiceInfo.isPlatform()) {
				if(StringUtils.isNotEmpty(orgName)) {
					checkoutOrgName = orgName + " Org";
				}else {
					checkoutOrgName = userInfo.getDisplayName()+" Bookings Org";
				}
			}else {
				checkoutOrgName = userInfo.getDisplayName()+" Creator Org";
			}
			JSONObject orgParams = new JSONObject();
			orgParams.put("name", checkoutOrgName);
			// The address is sent as a JSON string nested in the body, not as a nested object.
			orgParams.put("address", addressObj.toString());
			orgParams.put("time_zone", userInfo.getAccountTimeZone());
			orgParams.put("currency_code", currency);
			orgParams.put("first_name", userInfo.getFirstName());
			orgParams.put("last_name", userInfo.getLastName());
			orgParams.put("quick_setup_status", "completed");
			setRequestBody(orgParams.toString());
			logger.log(Level.SEVERE, "CHECKOUT CREATE ORG PARAMS  :: {0, e}",new Object[] {orgParams.toString()});
			
			String apiUrl = PaymentSettingAPI.CREATE_ORG.get();
			
			Map<String,String> queryParams = new HashMap<>();
			// The source query value depends only on whether the client is a platform client.
			queryParams.put("source", clientServiceInfo.isPlatform() ? "47" : "24");
			apiUrl = HttpClientFactory.appendParamsToUrl(apiUrl, queryParams);
			responseInfo = connectAndExecute(PaymentSettingAPI.CREATE_ORG,apiUrl);
			// responseInfo is read right after the call; formatResponse marks it SUCCESS only when
			// the reply code is 0.
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject respObj = new JSONObject(responseInfo.getData());
				
				JSONObject orgObj = respObj.optJSONObject("organization");
				Long zsoid = orgObj.optLong("organization_id");
				// country and state_code are copied onto the returned org object so that the
				// config param loop below can match them by link name, next to the org's own
				// fields.
				orgObj.put("country", country);
				orgObj.put("state_code", stateCode);
				
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName());
				logger.log(Level.SEVERE, "##ZOHOCHECKOUT PROXY ORG CREATION SUCCESS ORG ID ::: {0} ::: SPACE ID ::: {1}", new Object[] {zsoid.toString(), spaceId.toString()});
				//Create Zoho CheckOut Org in ipaas-connection
				JSONObject configParams = new JSONObject();
				// Each connector config param takes the org field whose key matches its link name.
				// Failing that, it takes its initial value when that value is non-empty, and
				// otherwise null. It is stored under its API link name, so a param linked to
				// country gets the country set on this proxy.
				List<ServiceAuthParam> configParamList = ConnectorUtil.getConfigParams(connector);
				if(configParamList.size() > 0) {
					for(ServiceAuthParam configParam : configParamList) {
						String paramName = configParam.getLinkName();
						String apiLinkName = configParam.getApiLinkName();
						String paramValue = orgObj.has(paramName) ? orgObj.optString(paramName) : null;
						if(paramValue == null && (configParam.getInitialValue() != null && !"".equals(configParam.getInitialValue()))) {
							paramValue = configParam.getInitialValue();
						}
						configParams.put(apiLinkName, paramValue);
					}
				}
				
				// The login user is recorded as both creator and modifier of the new system
				// connection.
				Long createdBy = clientInfo.getLoginUserId();
				
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName()));
				connectionInfo.setDisplayName("ZohoCheckout");
				connectionInfo.setLinkName(Connections.SystemService.ZOHOCHECKOUT.getConnectionLinkName());
				connectionInfo.setConfigParams(configParams);
				connectionInfo.setCreatedBy(createdBy);
				connectionInfo.setModifiedBy(createdBy);
				// createIfNotExist returns the connection id that obtainOrgId loads as
				// zcConnection.
				Long connectionId = clientServiceInfo.createIfNotExist(connectionInfo,false);
				
				// Bot user setup runs before the org integration actions, which receive the
				// webhook URL built from spaceId and appLinkName.
				PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
				paymentSettingIntegrator.configureBotUser();
				
				logger.log(Level.SEVERE,"CONFIGURING PAYMENT GATEWAY :::: BOTUSER :: 620");
				
				String webhookCallbackUrl = clientServiceInfo.getCheckoutWebhookUrl(spaceId, appLinkName);
				
				// configParams is replaced, not extended, so the integration actions receive only
				// the email notification setting.
				configParams = new JSONObject();
				configParams.put("disable_email_notifications", true);
				paymentSettingIntegrator.doOrgIntegrationActions(configParams, webhookCallbackUrl);
				
				logger.log(Level.SEVERE,"CONFIGURING PAYMENT GATEWAY :::: BOTUSER :: 625");
				
				return connectionId;
			}
			// Any reply that is not SUCCESS ends in a ResourceException carrying the reply
			// message.
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse(responseInfo.getMessage());
			throw resourceException;
		}
		return null;
	}

	@Override
	public String obtainOrgId() throws Exception {
		// The org id is worked out once per instance and cached in proxyServiceOrgId.
		if(proxyServiceOrgId == null) {
			// createOrg is tried only when there is no connection or the connection has no
			// organization id config param; the user's scope id is passed as the space id.
			if(zcConnection == null || ((zcConnection != null) && (zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) == null))) {
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE,"##ServiceProxy :: Zoho Checkout ConnectionId :: {0}", connectionId);
				// A null id, as when country or currency is missing, keeps the old zcConnection,
				// so the org id can stay null and this check repeats on the next call.
				if(connectionId != null) {
					zcConnection = ZCConnection.getInstance(connectionId);
				}
			}
			// The id is read from the connection's config params, whether the connection was
			// loaded earlier or just created.
			proxyServiceOrgId = (zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) : null;
		}
		return proxyServiceOrgId;
	}
	
	@Override
	protected void preProcess() {
		try {
			// The header uses the cached org id, so obtainOrgId must have run first for the header
			// to carry a value.
			if(zcConnection != null) {
				setAdditionalHeader("X-com-zoho-checkout-organizationid", proxyServiceOrgId);
			}
			setInternalServiceHeaders();
		}catch(Exception e) {
			logger.log(Level.SEVERE,"FAILED TO GET ZOHO CHECKOUT AUTH KEY",e);
		}
	}

	public BaseQuery initQuery() {
		return null;
	}
	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			// A fresh response object is made on each call; if parsing fails, it keeps its default
			// state and the error is only logged.
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			JSONObject respObj = new JSONObject(httpRespStr);
			// A missing code reads as -1, and only code 0 is marked SUCCESS; the code, message and
			// raw body are kept for every parsed reply.
			int respCode = respObj.optInt("code", -1);
			String respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
			if(respCode == 0) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}
			responseInfo.setStatusCode(respCode);
			responseInfo.setMessage(respMessage);
			responseInfo.setData(httpRespStr);
		}catch(Exception exp) {
			logger.log(Level.SEVERE,"Exception while formatting response :: {0,e}",exp);
		}
	}
	
	/**
	 * Maps one built-in gateway entry from the checkout reply into the gateway JSON used by
	 * payment settings; includeFieldMeta adds the credential fields.
	 */
	protected JSONObject getModifiedNativePGJson(JSONObject eachGatewayObj,boolean includeFieldMeta) {
		
		JSONObject modifiedJson = new JSONObject();
		
		modifiedJson.put("logo", eachGatewayObj.optString("gateway_logo"));
		modifiedJson.put("display_name", eachGatewayObj.optString("gateway_name_formatted"));
		modifiedJson.put("link_name",eachGatewayObj.optString("gateway_name"));
		modifiedJson.put("is_oauth", eachGatewayObj.optBoolean("is_oauth"));
		modifiedJson.put("is_connected", eachGatewayObj.optBoolean("is_configured"));
		modifiedJson.put("is_default", false);
		modifiedJson.put("is_deprecated", eachGatewayObj.has("deprecation_detail"));
		// The menu shows for configured gateways, except zoho_payments.
		modifiedJson.put("show_menu", (eachGatewayObj.optBoolean("is_configured") && (!eachGatewayObj.optString("gateway_name").equals("zoho_payments"))));
		modifiedJson.put("is_custom_pg",false);
		
		if(eachGatewayObj.has("deprecation_detail")) {
			JSONObject modifiedDeprecationJson = new JSONObject();
			JSONObject deprecationJson = eachGatewayObj.optJSONObject("deprecation_detail");
			modifiedDeprecationJson.put("deprecation_time", deprecationJson.optString("deprecation_date"));
			modifiedDeprecationJson.put("has_replacement_connector", deprecationJson.optBoolean("can_migrate"));
			// A deprecation_type of Hard maps to 1; any other value, including an absent one, maps
			// to 0.
			modifiedDeprecationJson.put("deprecation_type", deprecationJson.optString("deprecation_type").equals("Hard") ? 1 : 0); //Hard - 1
			modifiedDeprecationJson.put("message", "");
			modifiedJson.put("deprecation", modifiedDeprecationJson);
		}
		
		// OAuth gateways carry only a connect URL. authparam is built only for non-OAuth gateways
		// when field metadata is requested, and it is an empty array when field_meta_details is
		// absent.
		if(eachGatewayObj.optBoolean("is_oauth")) {
			modifiedJson.put("connect_url", eachGatewayObj.optString("connect_url"));
		}else {
			if(includeFieldMeta) {
				JSONArray modifiedAuthParam = new JSONArray();
				JSONObject fieldMetaObj = eachGatewayObj.optJSONObject("field_meta_details");
				if(fieldMetaObj != null) {
					// The org.json keySet has no defined order, so param_location, taken from the
					// field's order, carries the sequence rather than the array position.
					for(String key : fieldMetaObj.keySet()) {
						JSONObject modifiedAuthParamObj = new JSONObject();
						JSONObject eachFieldObj = fieldMetaObj.optJSONObject(key);
						modifiedAuthParamObj.put("api_link_name", eachFieldObj.optString("api_name"));
						modifiedAuthParamObj.put("link_name", eachFieldObj.optString("api_name"));
						modifiedAuthParamObj.put("display_name", eachFieldObj.optString("label"));
						modifiedAuthParamObj.put("is_mandatory", eachFieldObj.optBoolean("is_required"));
						modifiedAuthParamObj.put("param_location", eachFieldObj.optInt("order"));
						modifiedAuthParamObj.put("need_encryption", eachFieldObj.optBoolean("should_encrypt"));
						
						// Type codes are dropdown 4, otherwise encrypted 3, otherwise 1; for
						// example, a text field with should_encrypt true becomes 3.
						modifiedAuthParamObj.put("data_type", eachFieldObj.optString("data_type").equals("dropdown") ? 4 : (eachFieldObj.optBoolean("should_encrypt") ? 3 : 1));
						
						if(eachFieldObj.has("dropdown_values")) {
							JSONArray modifiedOptions = new JSONArray();
							JSONObject dropDownData = eachFieldObj.optJSONObject("dropdown_values");
							for(String optionName : dropDownData.keySet()) {
								JSONObject eachOption = new JSONObject();
								// Each option becomes a one-key object with key and value swapped:
								// dropdown_values {"k":"v"} yields {"v":"k"}.
								eachOption.put(dropDownData.optString(optionName), optionName);
								modifiedOptions.put(eachOption);
							}
							modifiedAuthParamObj.put("picklist", modifiedOptions);
						}
						modifiedAuthParam.put(modifiedAuthParamObj);
					}
				}
				modifiedJson.put("authparam", modifiedAuthParam);
			}
		}
		
		return modifiedJson;
	}
	
	/**
	 * Builds the same gateway shape for a custom gateway, which is never OAuth and always gets the
	 * fixed identifier and password_field1 credentials.
	 */
	protected JSONObject getModifiedCustomPGJson(JSONObject eachGatewayObj,boolean includeFieldMeta) {
		
		JSONObject modifiedJson = new JSONObject();
		
		modifiedJson.put("display_name", eachGatewayObj.optString("gateway_name_formatted"));
		modifiedJson.put("link_name",eachGatewayObj.optString("gateway_name"));
		modifiedJson.put("is_oauth", false);
		modifiedJson.put("is_connected", eachGatewayObj.optBoolean("is_configured"));
		modifiedJson.put("is_default", false);
		// The logo URL is built from the internal checkout domain and logo_file_id; with no file
		// id, the logo is an empty string.
		modifiedJson.put("logo", StringUtils.isNotEmpty(eachGatewayObj.optString("logo_file_id")) ? CEDomain.ZOHOCHECKOUT_INTERNAL_DOMAIN.getServiceUrl()+"/PGConnector_logo_"+eachGatewayObj.optString("logo_file_id")+".zbfs" : "");
		modifiedJson.put("show_menu", eachGatewayObj.optBoolean("is_configured")); 
		modifiedJson.put("is_custom_pg",true);
		
		if(includeFieldMeta) {
			JSONArray modifiedAuthParam = new JSONArray();
			
			// identifier is plain text at position 1 and password_field1 is encrypted at position
			// 2. Both are required, use type code 1, and take their labels from the gateway's
			// label names.
			JSONObject modifiedAuthParamObj = new JSONObject();
			modifiedAuthParamObj.put("api_link_name", "identifier");
			modifiedAuthParamObj.put("link_name", "identifier");
			modifiedAuthParamObj.put("display_name", eachGatewayObj.optString("identifier_label_name"));
			modifiedAuthParamObj.put("data_type",  1);
			modifiedAuthParamObj.put("is_mandatory", true);
			modifiedAuthParamObj.put("param_location", 1);
			modifiedAuthParamObj.put("need_encryption", false);
			modifiedAuthParam.put(modifiedAuthParamObj);
			
			modifiedAuthParamObj = new JSONObject();
			modifiedAuthParamObj.put("api_link_name", "password_field1");
			modifiedAuthParamObj.put("link_name", "password_field1");
			modifiedAuthParamObj.put("display_name", eachGatewayObj.optString("sign_key_label_name"));
			modifiedAuthParamObj.put("data_type", 1);
			modifiedAuthParamObj.put("is_mandatory", true);
			modifiedAuthParamObj.put("param_location", 2);
			modifiedAuthParamObj.put("need_encryption", true);
			modifiedAuthParam.put(modifiedAuthParamObj);			
			
			modifiedJson.put("authparam", modifiedAuthParam);
		}
		
		return modifiedJson;
	}
}
