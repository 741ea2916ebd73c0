/*
 * Exposes the checkout payment system service as JSON responses for callers. The metadata and
 * gateway methods first check that the checkout service feature is enabled, then delegate to the
 * payment-setting or gateway integrators, and wrap the result with a "status" of "success" or
 * "failure" and, where there is one, a "data" entry. Gateway configuration reuses the gateway
 * detail lookup to decide which submitted values to forward. A separate pair of methods handles
 * user verification: an authenticated detail fetch for an OAuth gateway writes an entry keyed by
 * the connection's organisation id and the app's id, and isAuthorizationPermittedUser later reads
 * that entry to decide whether a user may authorise. The only shared state is the single lazily
 * created instance from getInstance.
 */
package com.zoho.creator.ipaas.processor.zohocheckout;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cassandra.zohoCheckoutUserVerification.ZohoCheckoutUserVerificationApiImpl;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.bean.ZohoCheckoutUserVerificationBean;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCheckoutProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(ZohoCheckoutProcessor.class.getName());
	
	/**
	 * Shared instance, created on the first getInstance call and returned on every later call.
	 */
	private static ZohoCheckoutProcessor zohoCheckoutObj;
	
	public static ZohoCheckoutProcessor getInstance() {
		if(zohoCheckoutObj == null) {
			zohoCheckoutObj = new ZohoCheckoutProcessor();
		}
		return zohoCheckoutObj;
	}
	
	/**
	 * Returns "Organization Name" and, when the address has a non-empty state, "State". With no
	 * checkout connection or no organisation id it returns an empty object. Fetch errors are
	 * logged and swallowed, so the caller gets whatever was put before the failure, for example
	 * the name alone if reading the address throws.
	 */
	public JSONObject getPaymentOrgInfo() throws Exception{
		
		JSONObject paymentOrgInfo = new JSONObject();
		ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		
		if(checkoutConnection != null &&  checkoutConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
			
			try {
				JSONObject orgResponse = PaymentSettingIntegrator.getInstance().getCheckoutOrgDetail();
				JSONObject orgAddressInfo = orgResponse.optJSONObject("address");
				
				paymentOrgInfo.put("Organization Name", orgResponse.optString("name"));
				
				if(StringUtils.isNotEmpty(orgAddressInfo.optString("state"))){
					paymentOrgInfo.put("State", orgAddressInfo.optString("state"));
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"PAYMENT ORG INFO FETCH EXCEPTION ",e);
			}
		}
		return paymentOrgInfo;
	}
	
	/** The checkout organisation's details (name, address, currency) as the integrator reads them. */
	public JSONObject getCheckoutOrgDetail() throws Exception {
		return PaymentSettingIntegrator.getInstance().getCheckoutOrgDetail();
	}

	/**
	 * The checkout service offers no call to unlink its organisation, so, like the integrators' unsupported
	 * operations, this reports false and the caller keeps the connection.
	 */
	public boolean doCheckoutRemoveActions() throws Exception {
		LOGGER.log(Level.INFO, "Checkout remove actions are not supported by the checkout service");
		return false;
	}

	/**
	 * The checkout service offers no call listing the login's organisations, so the list is empty, as
	 * for services without one.
	 */
	public JSONArray fetchExistingOrgs() throws Exception {
		return new JSONArray();
	}

	/**
	 * When the feature is off, only status "failure" is returned with no data. Otherwise gateways
	 * are fetched unfiltered (null filter) together with the country-specific details.
	 */
	public JSONObject getAllPaymentsMetaDetails() throws Exception{
		
		JSONObject responseObj = new JSONObject();
		
		if(SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			JSONObject paymentsMetaDetails = new JSONObject();
			PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
			paymentsMetaDetails.put("payment_gateways", paymentSettingIntegrator.getSupportedPaymentGateways(null));
			paymentsMetaDetails.put("country_specific_details", paymentSettingIntegrator.getCountrySpecificDetails());
			responseObj.put("status", "success");
			responseObj.put("data", paymentsMetaDetails);
			
		}
		else {
			responseObj.put("status", "failure");
		}
		return responseObj;
	}
	
	/**
	 * The identifier picks a single data entry, and filter_by is passed as the country for
	 * "states" and as the gateway filter for "payment_gateways". An unknown identifier still gives
	 * "success" with an empty data object, while an empty identifier gives "failure". Example:
	 * ("states", c) yields {"status":"success","data":{"states":...}}.
	 */
	public JSONObject getPaymentMetaDetail(String identifier,String filter_by) throws Exception{
		
		JSONObject responseObj = new JSONObject();
		
		if(StringUtils.isNotEmpty(identifier) && SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			JSONObject paymentsMetaDetails = new JSONObject();
			
			switch (identifier) {
			case "states":
				paymentsMetaDetails.put("states", Util.getPaymentMetaInstance().getStatesForCountry(filter_by));
				break;
			case "payment_gateways":
				paymentsMetaDetails.put("payment_gateways", PaymentSettingIntegrator.getInstance().getSupportedPaymentGateways(filter_by));
				break;
			default:
				break;
			}
			responseObj.put("status", "success");
			responseObj.put("data", paymentsMetaDetails);
		}
		else {
			responseObj.put("status", "failure");
		}
		return responseObj;
	}
	
	public JSONObject getPaymentGatewayDetails() throws Exception{
		
		JSONObject responseObj = new JSONObject();
		// Status is switched to "success" before the integrator call, so an exception from the
		// call propagates instead of producing "failure".
		String status = "failure";
		
		if(SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			status = "success";
			
			JSONObject apiResp = GatewayIntegrator.getInstance().getSupportedPaymentGateways();
			JSONArray paymentGateways = apiResp.optJSONArray("payment_gateways");
			JSONObject dataObj = new JSONObject();
			
			dataObj.put("payment_gateways", paymentGateways);
			responseObj.put("data", dataObj);
		}
		
		responseObj.put("status", status);
		return responseObj;
	}
	
	/**
	 * Scans the gateway list and stops at the first entry whose is_connected is true. The result
	 * is false when the feature is off or no gateway is connected.
	 */
	public boolean hasConnectedGateway() throws Exception{
		boolean hasConnectedGateway = false;
		
		if(SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			
			JSONObject apiResp = GatewayIntegrator.getInstance().getSupportedPaymentGateways();
			JSONArray paymentGateways = apiResp.optJSONArray("payment_gateways");
			
			for(int i=0;i<paymentGateways.length();i++) {
				JSONObject eachGatewayObj = paymentGateways.optJSONObject(i);
				if(eachGatewayObj.optBoolean("is_connected")) {
					hasConnectedGateway = true;
					break;
				}
			}
		}
		return hasConnectedGateway;
	}
	
	/**
	 * Overload that skips authentication, so no verification entry is ever written through it.
	 */
	public JSONObject getPaymentGatewayDetail(String gatewayName, boolean includeFieldMeta) throws Exception{
		return getPaymentGatewayDetail(gatewayName, includeFieldMeta, false, null);
	}
	
	public JSONObject getPaymentGatewayDetail(String gatewayName,boolean includeFieldMeta,boolean isAuthenticate,String appLinkName) throws Exception{
		
		JSONObject responseObj = new JSONObject();
		String status = "failure";

		if(SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			status = "success";
			
			JSONObject apiResp = GatewayIntegrator.getInstance().getPaymentGatewayFieldMeta(gatewayName, includeFieldMeta);
			JSONObject paymentGatewayDetail = apiResp.optJSONObject("payment_gateway");

			// A verification entry is written only when the caller asked for authentication and
			// the gateway is OAuth with a non-empty connect_url. Gateways configured by submitted
			// fields skip it.
			if(isAuthenticate && paymentGatewayDetail.optBoolean("is_oauth") && StringUtils.isNotEmpty(paymentGatewayDetail.optString("connect_url"))) {
				ZohoCheckoutProcessor.getInstance().addCassandraEntryForUserVerification(appLinkName);
			}

			responseObj.put("data", paymentGatewayDetail);
		}
		
		responseObj.put("status", status);
		return responseObj;
	}
	
	/**
	 * Only the fields listed in the gateway's "authparam" metadata are forwarded, each looked up
	 * by its link_name in encryptedDataJson, and a missing key becomes an empty string through
	 * optString. Example: authparam [api_key, secret] with input {api_key:"a", extra:"x"} sends
	 * {api_key:"a", secret:"", payment_gateway:name}. Empty input gives "success" with no data.
	 */
	public JSONObject configurePaymentGateway(String gatewayName, JSONObject encryptedDataJson, boolean isVersionUprgade) throws Exception{
		
		JSONObject responseObj = new JSONObject();
		String status = "failure";
		
		if(SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			status = "success";
			
			JSONObject fieldDataObj = new JSONObject();
			
			if(encryptedDataJson.length() > 0) {
				// The detail is fetched with field metadata included so that "authparam" is
				// present.
				JSONObject gatewayResponse = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetail(gatewayName, true);
				String gatewayStatus = gatewayResponse.optString("status");
				
				if(gatewayStatus.equals("success")) {
					JSONObject gatewayInfo = gatewayResponse.optJSONObject("data");
					JSONArray fieldMetaDetails = gatewayInfo.optJSONArray("authparam");
					
					for(int i=0;i<fieldMetaDetails.length();i++) {
						JSONObject eachfieldDetail = fieldMetaDetails.optJSONObject(i);
						String fieldLinkName = eachfieldDetail.optString("link_name");
						String fieldValue = encryptedDataJson.optString(fieldLinkName);
						fieldDataObj.put(fieldLinkName, fieldValue);
					}
				}
				
				// The object is non-empty only when the metadata listed at least one field.
				// Otherwise no configure call is made and "data" is left out.
				if(fieldDataObj.length() > 0) {
					// The gateway name is added after the length check, so it alone cannot trigger
					// a configure call.
					fieldDataObj.put("payment_gateway", gatewayName);
					boolean configureStatus = GatewayIntegrator.getInstance().configureBasicPaymentGateway(fieldDataObj, isVersionUprgade);
					responseObj.put("data", configureStatus);
				}
				
			}
		}
		
		responseObj.put("status", status);
		return responseObj;
	}
	
	/**
	 * "data" carries the integrator's boolean result, while "status" reflects only the feature
	 * check.
	 */
	public JSONObject markPaymentGatewayAsDefault(String gatewayName) throws Exception{
		
		JSONObject responseObj = new JSONObject();
		String status = "failure";
		
		if(SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			status = "success";
			
			boolean apiStatus = GatewayIntegrator.getInstance().makeDefaultGateway(gatewayName);
			responseObj.put("data", apiStatus);
		}
		
		responseObj.put("status", status);
		return responseObj;
	}
	
	public JSONObject deletePaymentGateway(String gatewayName) throws Exception{
		
		JSONObject responseObj = new JSONObject();
		String status = "failure";
		
		if(SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
			status = "success";
			JSONObject apiResp = GatewayIntegrator.getInstance().delete(gatewayName);
			// "data" is true only when the delete response's status equals "success", ignoring
			// case.
			responseObj.put("data", apiResp.optString("status").equalsIgnoreCase("success"));
		}
		
		responseObj.put("status", status);
		return responseObj;
	}

	/**
	 * The bot user is configured first. After that, a checkout connection that is connected but
	 * disabled is re-enabled by toggling its status to ENABLED through the user connection
	 * processor. An absent or already enabled connection is left alone.
	 */
	public void doAdditionalCheckoutConfig() throws Exception {
		PaymentSettingIntegrator.getInstance().configureBotUser();
		
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		if (systemConnection != null && systemConnection.isConnected() && !systemConnection.isEnabled()) {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(systemConnection.getConnectionId());
			connectionInfo.setConnectionType(systemConnection.getType());
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
			ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
		}
	}
	
	/**
	 * Writes a verification entry for the connection's organisation id and the app id resolved
	 * from the link name, or a null app id when the name is empty. Nothing is written without a
	 * connection or an organisation id.
	 */
	public void addCassandraEntryForUserVerification(String appLinkName) throws Exception {
		ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		if(checkoutConnection != null &&  checkoutConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
			// A non-numeric organisation id makes parseLong throw NumberFormatException, which
			// propagates to the caller.
			Long checkoutOrgId = Long.parseLong(checkoutConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
			Long appId = null;
			
			if(StringUtils.isNotEmpty(appLinkName)) {
				appId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
			}
			
			ZohoCheckoutUserVerificationApiImpl.getInstance().write(checkoutOrgId, appId);
		}
	}
	
	/**
	 * Reads the stored pair for this organisation and user, whose left side is a scope id and
	 * right side a set of app ids. Each app id is checked through the verification bean registered
	 * for that scope until one permits the user. With no app ids a single check uses -1. Null
	 * arguments, no stored entry or a null scope id all give false.
	 */
	public boolean isAuthorizationPermittedUser(Long checkoutOrgId, Long zuid) throws Exception{
		
		boolean isPermittedUser = false;
		
		if(checkoutOrgId != null && zuid != null) {
			
			Pair<Long, Set<Long>> scopeIdVsAppIds = ZohoCheckoutUserVerificationApiImpl.getInstance().read(checkoutOrgId, zuid);
			
			if(scopeIdVsAppIds != null){
				
				Long scopeId = scopeIdVsAppIds.getLeft();
				
				if(scopeId != null) {
					
					Set<Long> appIds = scopeIdVsAppIds.getRight();
					
					if(!appIds.isEmpty()) {
					
						for(Long appId : appIds) {
							// The bean is looked up by the scope id as a string, so each check
							// runs against that scope's verification bean.
							ZohoCheckoutUserVerificationBean zohoCheckoutUserVerificationBean = (ZohoCheckoutUserVerificationBean) BeanUtil.lookup("ZohoCheckoutUserVerificationBean", scopeId.toString());
							isPermittedUser = zohoCheckoutUserVerificationBean.isAuthorizationPermittedUser(checkoutOrgId, zuid, appId);

							LOGGER.log(Level.SEVERE,"FROM APP_ID ::: CHECKOUT_ORG_ID ::: {0} ::: SPACE_ID ::: {1} ::: ZUID ::: {2} ::: IS_PERMITTER_USER ::: {3} :::",new Object[] {checkoutOrgId, scopeId, zuid, isPermittedUser});

							if(isPermittedUser) {
								break;
							}
						}
					}
					else {
						ZohoCheckoutUserVerificationBean zohoCheckoutUserVerificationBean = (ZohoCheckoutUserVerificationBean) BeanUtil.lookup("ZohoCheckoutUserVerificationBean", scopeId.toString());
						// -1 stands in for "no app" when the stored entry lists no app ids.
						isPermittedUser = zohoCheckoutUserVerificationBean.isAuthorizationPermittedUser(checkoutOrgId, zuid, -1L);
						LOGGER.log(Level.SEVERE,"CHECKOUT_ORG_ID ::: {0} ::: SPACE_ID ::: {1} ::: ZUID ::: {2} ::: IS_PERMITTER_USER ::: {3} :::",new Object[] {checkoutOrgId, scopeId, zuid, isPermittedUser});
					}
				}
			}
			else {
				// No stored entry for this organisation and user means no recorded verification,
				// so the user is not permitted.
				isPermittedUser = false;
			}
		}
		return isPermittedUser;
	}
}
