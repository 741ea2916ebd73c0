/*
 * Creates and looks up the current space's organization in the checkout service. obtainOrgId reads
 * the organization id from the stored system connection. When no id is stored, it calls createOrg,
 * which posts the organization details, saves a system connection holding the returned id, country
 * and base currency, and then sets up the payment integration with a webhook URL. formatResponse
 * turns each JSON reply into responseInfo, which createOrg reads right after connectAndExecute
 * returns. preProcess sends the cached proxyServiceOrgId as a header, so it relies on that id
 * being filled in earlier.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.PaymentSettingAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public abstract class ZohoCheckoutProxy<R extends Enum<R> & InternalIntegratorResource> extends ServiceProxy implements ServiceOrg {

	private static Logger logger = Logger.getLogger(ZohoCheckoutProxy.class.getName());
	
	protected Long zuid;

	/**
	 * country, stateCode, currency, orgName and appLinkName are read only by createOrg; they start
	 * as null unless something sets them.
	 */
	protected String country = null;

	protected String stateCode = null;

	protected String currency = null;

	protected String orgName = null;

	protected String appLinkName = null;
	
	/**
	 * Both values come from the inherited clientService when the instance is built. They are used
	 * for the platform check, for storing the connection and for the webhook URL.
	 */
	protected IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();

	protected IEClientProperties clientProperties = clientService.getClientProperties();
	
	public ZohoCheckoutProxy(){
		super(Connections.SystemService.ZOHOCHECKOUT);
	}

	@Override
	public Long createOrg(String spaceId) throws Exception {
		// Without both a country and a currency no organization is created: the method returns
		// null, and obtainOrgId leaves the org id null.
		if(StringUtils.isNotEmpty(country) && StringUtils.isNotEmpty(currency)) {
			// Only a super admin may create the first organization; anyone else gets a
			// ResourceException with a message key.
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
			// A user whose display name is X gets an organization named "X Creator Org". On a
			// platform client with orgName set to Y, the name becomes "Y Org".
			String checkoutOrgName = userInfo.getDisplayName() + " Creator Org";
			if(clientServiceInfo.isPlatform() && StringUtils.isNotEmpty(orgName)) {
				checkoutOrgName = orgName + " Org";
			}
			JSONObject orgParams = new JSONObject();
			orgParams.put("name", checkoutOrgName);
			// The address goes in as a JSON string, not as a nested object.
			orgParams.put("address", addressObj.toString());
			orgParams.put("time_zone", userInfo.getAccountTimeZone());
			orgParams.put("currency_code", currency);
			orgParams.put("first_name", userInfo.getFirstName());
			orgParams.put("last_name", userInfo.getLastName());
			orgParams.put("quick_setup_status", "completed");
			// The body must be set before connectAndExecute, which sends it.
			this.setRequestBody(orgParams.toString());
			logger.log(Level.SEVERE, "CHECKOUT CREATE ORG PARAMS  :: {0, e}", new Object[] { orgParams.toString() });
			String apiUrl = PaymentSettingAPI.CREATE_ORG.get();
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("source", "24");
			apiUrl = HttpClientFactory.appendParamsToUrl(apiUrl, queryParams);
			responseInfo = connectAndExecute((R) PaymentSettingAPI.CREATE_ORG, apiUrl);
			// The SUCCESS status is set by formatResponse, only when the reply's code is 0.
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject respObj = new JSONObject(responseInfo.getData());
				JSONObject orgObj = respObj.optJSONObject("organization");
				// optLong yields 0 when organization_id is missing.
				Long zsoid = orgObj.optLong("organization_id");
				logger.log(Level.SEVERE, "##ZOHOCHECKOUT PROXY ORG CREATION SUCCESS ORG ID ::: {0} ::: SPACE ID ::: {1}", new Object[] { zsoid.toString(), spaceId.toString() });
				JSONObject mandatoryParams = new JSONObject();
				mandatoryParams.put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), zsoid+"");
				mandatoryParams.put(ConnectionConstants.MandatoryParam.COUNTRY.getKey(), country);
				// The base currency is read from the reply, not copied from the currency field.
				mandatoryParams.put(ConnectionConstants.MandatoryParam.BASE_CURRENCY.getKey(), orgObj.optString("currency_code"));
				Long createdBy = userInfo.getLoginUserId();
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName()));
				connectionInfo.setDisplayName("ZohoCheckout");
				connectionInfo.setLinkName(Connections.SystemService.ZOHOCHECKOUT.getConnectionLinkName());
				connectionInfo.setMandatoryParams(mandatoryParams);
				connectionInfo.setCreatedBy(createdBy);
				connectionInfo.setModifiedBy(createdBy);
				// The stored connection's id is returned, and obtainOrgId then loads that
				// connection.
				Long connectionId = clientServiceInfo.createIfNotExist(connectionInfo, false);
				PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
				// The bot user is configured before the organization integration actions run with
				// the webhook URL.
				paymentSettingIntegrator.configureBotUser();
				logger.log(Level.SEVERE, "CONFIGURING PAYMENT GATEWAY :::: BOTUSER :: 620");
				String webhookCallbackUrl = clientServiceInfo.getCheckoutWebhookUrl(spaceId, appLinkName);
				JSONObject configParams = new JSONObject();
				configParams.put("disable_email_notifications", true);
				paymentSettingIntegrator.doOrgIntegrationActions(configParams, webhookCallbackUrl);
				logger.log(Level.SEVERE, "CONFIGURING PAYMENT GATEWAY :::: BOTUSER :: 625");
				return connectionId;
			}
			else {
				// On failure, the service's own message is raised as a ResourceException.
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(responseInfo.getMessage());
                throw resourceException;
			}
		}
		else {
			return null;
		}
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	@Override
	protected void preProcess() {
		try {
			if(zcConnection != null) {
				// The header is added only when a connection exists. Its value is the cached id,
				// which is null unless obtainOrgId has filled it in.
				setAdditionalHeader("X-com-zoho-checkout-organizationid", proxyServiceOrgId);
			}
			setInternalServiceHeaders();
	  	}
		catch(Exception e) {
			logger.log(Level.SEVERE, "FAILED TO GET ZOHO CHECKOUT AUTH KEY", e);
		}
	}
	
	@Override
	public String obtainOrgId() throws Exception {
		// The id is cached after the first success, and later calls return it directly.
		if (proxyServiceOrgId == null) {
			// An organization is created when there is no connection, or when the connection has
			// no organization id. The scope id is used as the space id.
			if (zcConnection == null || (zcConnection != null && zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID) == null)) {
				Long connectionId = createOrg(userInfo.getScopeId().toString());
				logger.log(Level.SEVERE, "##ServiceProxy :: Zoho Checkout ConnectionId :: {0}", connectionId);
				if (connectionId != null) {
					zcConnection = ZCConnection.getInstance(connectionId);
				}
			}
			// If createOrg returned null, the id stays null, so the next call tries again.
			proxyServiceOrgId = zcConnection != null && zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID) != null ?
					zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID)
					: null;
		}
		return proxyServiceOrgId;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			JSONObject respObj = new JSONObject(httpRespStr);
			// The code defaults to -1 when absent, so only an explicit 0 marks success. Any other
			// code leaves the status as the new IntegResponseInfo has it.
			int respCode = respObj.optInt("code", -1);
			String respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
			if(respCode == 0) {
	        	responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
	        }
			responseInfo.setStatusCode(respCode);
			responseInfo.setMessage(respMessage);
			responseInfo.setData(httpRespStr);
		} catch(Exception exp) {
			logger.log(Level.SEVERE, "Exception while formatting response :: {0,e}", exp);
		}
	}
}
