/*
 * Builds JSON descriptions of the built-in system integrations and decides, per account and plan,
 * which of them are shown, usable and configurable. isSystemServiceEnabled is the base gate: the
 * two fetch methods and isSystemServiceFeatureEnabled all consult it, and that plan check in turn
 * gates the auth-param and param-option fetches. configureSystemIntegration passes the caller's
 * auth values, re-keyed to the connector's API names, to SystemServiceManager and then makes sure
 * a connection record exists. The connection state read back through ZCConnection.getInstance
 * drives the enabled, app-access and config fields of the JSON replies.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.emaildata.EmailDataFactoryCreator;
import com.zoho.creator.emaildata.FormEmailData;
import com.zoho.creator.emaildata.MailFactory;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemIntegrationUtil {

	/**
	 * Used only by the two gate methods, which log and swallow exceptions instead of throwing.
	 */
	private static final Logger LOGGER = Logger.getLogger(SystemIntegrationUtil.class.getName());

	/**
	 * Keys of the JSON replies; STATUS is also the key read from processor replies and compared
	 * against SUCCESS.
	 */
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";
	private static final String SUCCESS = "success";

	/**
	 * Emits one entry per SystemIntegration constant whose service passes isSystemServiceEnabled;
	 * failing services are skipped, so an empty array means none passed. Each entry combines
	 * connector display data with flags for the current user: is_enabled, operations_allowed
	 * (super admin) and is_dissociate_allowed.
	 */
	public static JSONArray fetchAllSystemIntegration() throws Exception {

		JSONArray systemIntegrations = new JSONArray();

		for (Connections.SystemIntegration systemIntegration : Connections.SystemIntegration.values()) {
			if(isSystemServiceEnabled(systemIntegration.getSystemService())) {
				JSONObject systemIntegrationJson = new JSONObject();

				// A service that passed the gate above had a non-null connector with APPROVED or
				// EVALUATION status in the same PUBLIC lookup.
				ZCConnector connector = ZCConnector.getInstance(
						ZCIntegService.ProvisionType.PUBLIC, systemIntegration.getSystemService().getConnectorLinkName());

				systemIntegrationJson.put("display_name", connector.getDisplayName());
				systemIntegrationJson.put("link_name", systemIntegration.getSystemService().getConnectorLinkName());
				systemIntegrationJson.put("logo", connector.getLogoUrl());
				systemIntegrationJson.put("identifier", systemIntegration.getIdentifier());
				systemIntegrationJson.put("supported_features", systemIntegration.getFeatures());
				systemIntegrationJson.put("is_enabled", isSystemIntegrationEnabled(systemIntegration.getSystemService()));
				systemIntegrationJson.put("operations_allowed", IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin());
				systemIntegrationJson.put("is_dissociate_allowed", isSystemIntegrationDissociateAllowed(systemIntegration.getSystemService()));
				systemIntegrations.put(systemIntegrationJson);
			}
		}
		return systemIntegrations;
	}

	/**
	 * Returns the fields of one fetchAllSystemIntegration entry plus is_app_access_allowed, or
	 * null when the service fails isSystemServiceEnabled. A config array is added only when a
	 * connection with config params exists. include_gateway_info requests the checkout payment
	 * gateway list.
	 */
	public static JSONObject fetchSystemIntegration(Connections.SystemIntegration systemIntegration, boolean include_gateway_info, String appLinkName) throws Exception {

		if(!isSystemServiceEnabled(systemIntegration.getSystemService())){
			return null;
		}

		boolean isSystemIntegrationEnabled = isSystemIntegrationEnabled(systemIntegration.getSystemService());
		// Without appLinkName the id stays null, which makes isAppAccessAllowed return false on C6
		// accounts and true on all others.
		Long appId = (appLinkName != null) ? MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName) : null;
		boolean isAppAccessAllowed = isAppAccessAllowed(systemIntegration.getSystemService(), appId, isSystemIntegrationEnabled);
		JSONObject systemServiceJson = new JSONObject();
		String linkname = systemIntegration.getSystemService().getConnectorLinkName();
		ZCConnector connector = ZCConnector.getInstance(
				ZCIntegService.ProvisionType.PUBLIC, linkname);
		systemServiceJson.put("display_name", connector.getDisplayName());
		systemServiceJson.put("link_name", linkname);
		systemServiceJson.put("logo", connector.getLogoUrl());
		systemServiceJson.put("identifier", systemIntegration.getIdentifier());
		systemServiceJson.put("supported_features", systemIntegration.getFeatures());
		systemServiceJson.put("is_enabled", isSystemIntegrationEnabled);
		systemServiceJson.put("operations_allowed", IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin());
		systemServiceJson.put("is_dissociate_allowed", isSystemIntegrationDissociateAllowed(systemIntegration.getSystemService()));
		systemServiceJson.put("is_app_access_allowed", isAppAccessAllowed);

		ZCConnection connection = ZCConnection.getInstance(systemIntegration.getSystemService());
		// The whole config section, including the checkout and MAIL360 extras, is built only when
		// a connection exists and has config params.
		if(connection != null && connection.getConfigParams() != null) {
			JSONArray configJSON = new JSONArray();
			JSONObject accountJSON = new JSONObject();
			accountJSON.put("display_name", "Associated Account");
			// The first config row is the email of the user behind the connection's primary
			// authorization.
			accountJSON.put("value", IEClientFactory.getInstance().getClientUserInfo().getEmailId(connection.getPrimaryConnectedAuthorization().getUserId()));
			configJSON.put(accountJSON);

			// Rows whose stored value is empty are dropped, so params that were never set do not
			// appear in config.
			JSONArray orgDetails = getResolvedDetails(connection);
			for(int idx=0; idx<orgDetails.length(); idx++) {
				JSONObject detail = orgDetails.getJSONObject(idx);
				if(!detail.optString("value").isEmpty()) {
					configJSON.put(detail);
				}
			}

			//ZohoCheckout
			if(connection.getConnector().getLinkName().equals(Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName()) && connection.isConnected()) {
				String domain = CEDomain.ZOHOCHECKOUT_EXTERNAL_DOMAIN.getServiceUrl();
				// For example, with organization_id "123" the redirect URL is the external
				// checkout domain followed by "/app/123".
				domain = domain+"/app/"+connection.getConfigParams().optString("organization_id");

				systemServiceJson.put("redirect_url", domain);
				if (connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
					systemServiceJson.put("org_id", connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
				}
				JSONObject connectionInfo = new JSONObject();

				connectionInfo.put("created_time", CommonUtil.getDateTime(connection.getCreatedDateTime()));
				connectionInfo.put("link_name", connection.getConnectionLinkName());
				systemServiceJson.put("connection_info", connectionInfo);

				// Payment org info is appended as display_name/value rows after the resolved
				// params; the gateway list is added only when requested, the integration is
				// enabled and the processor reply status equals SUCCESS.
				if(isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)){
					JSONObject paymentOrgInfo = ((ZohoCheckoutProcessor) ZohoCheckoutProcessor.getInstance()).getPaymentOrgInfo();

					for (String key : paymentOrgInfo.keySet()) {
						String value = paymentOrgInfo.optString(key);
						JSONObject detailsJson = new JSONObject();
						detailsJson.put("display_name", key);
						detailsJson.put("value", value);
						configJSON.put(detailsJson);
					}
					if(include_gateway_info && systemServiceJson.optBoolean("is_enabled")){
						JSONObject responseObj = ((ZohoCheckoutProcessor) ZohoCheckoutProcessor.getInstance()).getPaymentGatewayDetails();
						String status = responseObj.optString(STATUS);
						if(status.equals(SUCCESS)){
							JSONObject dataObj = responseObj.optJSONObject("data");
							systemServiceJson.put("payment_gateways",dataObj.optJSONArray("payment_gateways"));
						}
					}
				}
			}
			// The MAIL360 block below may replace this array; when it finds no email, the config
			// stored here is kept.
			systemServiceJson.put("config", configJSON);
			//Mail360
			if(connection.getConnector().getLinkName().equals(Connections.SystemService.MAIL360.getConnectorLinkName()) && connection.getConfigParams() != null) {
				// MAIL360 config is reset to a single default_mail_address row taken from the
				// mailbox JSON, replacing the account and param rows.
				configJSON = new JSONArray();

				MailFactory mailFactory = (MailFactory) EmailDataFactoryCreator.getFactory("Mailbox");
				FormEmailData mailBox = mailFactory.getMailBox("mail360");
				JSONObject mailboxJson = mailBox.getMailBox();
				if(mailboxJson.has("email")) {
					JSONObject mailJson = new JSONObject();
					mailJson.put("display_name", "default_mail_address");
					mailJson.put("value", mailboxJson.get("email"));
					configJSON.put(mailJson);
					systemServiceJson.put("config", configJSON);
				}
			}
		}

		return systemServiceJson;
	}

	/**
	 * Has three outcomes: a plan error object when isSystemServiceFeatureEnabled fails; an empty
	 * object when the connection already has config params; otherwise the connector's auth params,
	 * plus payment meta for the checkout service.
	 */
	public static JSONObject fetchSystemIntegrationAuthParams(Connections.SystemService systemService) throws Exception {

		String linkName = systemService.getConnectorLinkName();
		JSONObject authParams = new JSONObject();
		boolean isFeatureEnabled = isSystemServiceFeatureEnabled(systemService);
		if(!isFeatureEnabled){
			// Services other than the three matched below still get the plan error, carrying these
			// defaults.
			int featureId = 0;
			String featureName = "";
			boolean isLimit = false;
			if(Connections.SystemIntegration.ZOHOCHECKOUT.getSystemService().getConnectorLinkName().equals(linkName)){
				featureId = Feature.PAYMENT_GATEWAY.getFeatureId();
				featureName = Feature.PAYMENT_GATEWAY.getName();
			}else if(Connections.SystemIntegration.ZOHOCLOUD.getSystemService().getConnectorLinkName().equals(linkName)){
				featureId = Feature.ZCLOUD_FUNCTION.getFeatureId();
				featureName = Feature.ZCLOUD_FUNCTION.getName();
			}else if(Connections.SystemIntegration.MAIL360.getSystemService().getConnectorLinkName().equals(linkName)){
				// MAIL360 is gated by a limit rather than a feature, so isLimit tells the caller
				// that featureId holds a limit id.
				isLimit = true;
				featureId = Limit.FORM_ALIAS_EMAILS.getLimitId();
				featureName = Limit.FORM_ALIAS_EMAILS.getLimitName();
			}
			authParams.put(ERROR, true);
			authParams.put(MESSAGE, "SYSINTEG_PLAN_ERROR");
			authParams.put("featureId",featureId);
			authParams.put("featureName", featureName);
			if(isLimit){
				authParams.put("isLimit",true);
			}
			return authParams;
		}

		boolean isCheckoutService = Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(linkName);
		ZCConnection systemConnection = ZCConnection.getInstance(systemService);
		// An existing connection whose config object has no keys counts as not configured, so auth
		// params are returned again.
		boolean isOrgAvailable = systemConnection != null && systemConnection.getConfigParams() != null && systemConnection.getConfigParams().length() > 0;
		if(!isOrgAvailable) {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, linkName);

			authParams = ConnectionOperationUtil.getAuthParams(connector,true, isCheckoutService, false);

			if(isCheckoutService) {
				JSONObject paymentMetaResp = ((ZohoCheckoutProcessor) ZohoCheckoutProcessor.getInstance()).getAllPaymentsMetaDetails();
				// A non-success reply leaves authParams without service_specific_info instead of
				// failing the call.
				if (paymentMetaResp.optString(STATUS).equals(SUCCESS)) {
					JSONObject paymentMetaObj = paymentMetaResp.optJSONObject("data");
					authParams.put("service_specific_info", paymentMetaObj);
				}
			}
		}
		return authParams;

	}

	/**
	 * Only ZOHOCHECKOUT has an option source; any other service, a service failing the plan check,
	 * or a non-success processor reply yields an empty object.
	 */
	public static JSONObject fetchSystemIntegrationAuthParamOptions(Connections.SystemService systemService, String paramName, String filter_by) throws Exception {

		JSONObject paramOptions = new JSONObject();
		if(isSystemServiceFeatureEnabled(systemService)){
			switch (systemService){
				case ZOHOCHECKOUT :
					JSONObject responseObj = ((ZohoCheckoutProcessor) ZohoCheckoutProcessor.getInstance()).getPaymentMetaDetail(paramName,filter_by);
					String status = responseObj.optString(STATUS);
					if (status.equals(SUCCESS)) {
						paramOptions = responseObj.optJSONObject("data");
					}
					break;
				default:
					break;
			}
		}

		return paramOptions;
	}

	/**
	 * With non-empty authParam, the values are re-keyed and handed to the integrator; without it,
	 * the integrator is called with no params and, for checkout, isOrgMapping is set. Either way a
	 * connection is then created if missing, optionally linked to the app, and status success is
	 * returned; failures surface as exceptions.
	 */
	public static JSONObject configureSystemIntegration(Connections.SystemIntegration systemIntegration, JSONObject authParam, String appLinkName) throws Exception {

		JSONObject resp = new JSONObject();
		boolean isOrgMapping = false;
		String linkName = systemIntegration.getSystemService().getConnectorLinkName();
		boolean isZohoCheckout = Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(linkName);
		if(authParam != null && authParam.length() > 0) {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, linkName);
			JSONArray connectorAuthParams = ConnectorUtil.getDisplayParamsJson(connector,Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(linkName));

			JSONObject finalAuthParams = new JSONObject();
			// Re-keys from display name to API name: a param with link_name "org" and
			// api_link_name "organization" copies authParam's "org" value under "organization".
			// Params absent from authParam get an empty string via optString.
			for(int idx=0; idx<connectorAuthParams.length(); idx++) {
				JSONObject param = connectorAuthParams.getJSONObject(idx);
				String paramLinkName = param.getString("link_name");
				finalAuthParams.put(param.getString("api_link_name"), authParam.optString(paramLinkName));
			}
			finalAuthParams.put("connector_link_name", linkName);

			if (isZohoCheckout) {
				// Set only for checkout; other connectors receive just the mapped params and
				// connector_link_name.
				finalAuthParams.put("skip_country_validation", true);
			}

			SystemServiceManager.getIntegrator(systemIntegration.getSystemService(), finalAuthParams);
		} else {
			if (isZohoCheckout){
				isOrgMapping = true;
			}
			SystemServiceManager.getIntegrator(systemIntegration.getSystemService());
		}

		ZCConnection systemConnection = ConnectionUtil.createIfNotExist(Connections.SystemService.fromServiceLinkName(linkName));

		// Links the app to the checkout connection only when an app name was given and the
		// connection has config params.
		if (isZohoCheckout && appLinkName != null && systemConnection != null && systemConnection.getConfigParams() != null) {
			Long appId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
			ConnectionReferenceUtil.addEditApplicationConnection(appId, systemConnection.getConnectionId(), null);
		}

		// The additional checkout configuration runs only on the no-authParam path, and only once
		// the connection reports connected.
		if (isZohoCheckout && systemConnection.isConnected() && isOrgMapping) {
			((ZohoCheckoutProcessor)ZohoCheckoutProcessor.getInstance()).doAdditionalCheckoutConfig();
		}
		resp.put(STATUS, SUCCESS);

		return resp;
	}

	/**
	 * Supports enabling only: is_enable false, a null service or app name, a user who fails
	 * isC6SuperAdminOrAdmin, or no connection all return false without changing anything.
	 * Otherwise the app's access to the service connection is switched on and true is returned.
	 */
	public static boolean enableDisableApplicationAccess(Connections.SystemService service, String appLinkName, boolean is_enable) throws Exception {
		if(service != null && appLinkName != null && is_enable) {
			boolean isAllowedUser = isC6SuperAdminOrAdmin();
			if(isAllowedUser) {
				ZCConnection systemConnection = ZCConnection.getInstance(service);
				if (systemConnection != null) {
					Long connectionId = systemConnection.getConnectionId();
					ConnectionReferenceUtil.toggleConnectionAccess(connectionId, appLinkName, true);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * ZEPTOMAIL asks its processor whether it is integrated; every other service counts as enabled
	 * when its SystemIntegration constant is enabled or its connection is both connected and
	 * enabled. Any exception yields false without logging.
	 */
	public static boolean isSystemIntegrationEnabled(Connections.SystemService service) {
		boolean isSystemIntegrationEnabled = false;
		try {
			// Fetched before the switch, so an exception here gives false even for ZEPTOMAIL,
			// which does not use the connection.
			ZCConnection connection = ZCConnection.getInstance(service);

			switch (service) {
				case ZEPTOMAIL:
					isSystemIntegrationEnabled = ((ZeptoMailProcessor) ZeptoMailProcessor.getInstance()).isZemIntegrated();
					break;
				default:
					isSystemIntegrationEnabled = Connections.SystemIntegration.fromServiceLinkName(service.getServiceLinkName()).isEnabled() ||
							(connection != null && connection.isConnected() && connection.isEnabled());
					break;
			}
			return isSystemIntegrationEnabled;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Only ZEPTOMAIL and MAIL360 can be dissociated, and only on a C6 account by a super admin
	 * while the integration is enabled; all other services and any exception give false.
	 */
	public static boolean isSystemIntegrationDissociateAllowed(Connections.SystemService service) {
		boolean isDissociateAllowed = false;
		try {
			switch (service) {
				case ZEPTOMAIL:
				case MAIL360 :
					isDissociateAllowed = SpaceUtil.isC6Account() &&
							IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin() &&
							isSystemIntegrationEnabled(service);
					break;
				default:
					isDissociateAllowed = false;
			}

			return isDissociateAllowed;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Base visibility gate. On-premise it is always false. Otherwise the PUBLIC connector must
	 * exist and be APPROVED, or be in EVALUATION with feature flag 577 on; then per-service
	 * account rules apply, and services without a case are enabled. Exceptions are logged and give
	 * false.
	 */
	public static boolean isSystemServiceEnabled(Connections.SystemService systemService){

		boolean isEnabled = false;

		try {

			if(!ZohoCreatorUtil.IS_ONPREMISE){
				ZCConnector connector = ZCConnector.getInstance(
						ZCIntegService.ProvisionType.PUBLIC,systemService.getConnectorLinkName());

				boolean isConnectorEnabled = (
						(connector != null && connector.getStatus() == ZCConnector.Status.EVALUATION && FeatureUtil.isFeatureEnabled(577)) ||(connector != null &&  connector.getStatus() == ZCConnector.Status.APPROVED));
				if(isConnectorEnabled){
					switch (systemService){
						// Connect accounts depend on feature flag 534; other accounts are enabled
						// unless they are dev-zone or extension accounts.
						case ZOHOCHECKOUT:
							if(SpaceUtil.isConnectAccount()){
								isEnabled = FeatureUtil.isFeatureEnabled(534);
							}else{
								if(!PlatformUtil.isDevZoneOrExtensionAccount()){
									isEnabled = true;
								}
							}
							break;
						case ZEPTOMAIL:
							// ZEPTOMAIL needs a C6 account that is not a dev-zone or extension
							// account.
							if(!PlatformUtil.isDevZoneOrExtensionAccount()){
								isEnabled = SpaceUtil.isC6Account();
							}
							break;
						case MAIL360:
							if(SpaceUtil.isC6Account() && FeatureUtil.isFeatureEnabled(608)){
								isEnabled = true;
							}
							break;
						case ZOHOCLOUD:
							// ZOHOCLOUD is hidden from connect, dev-zone and extension accounts
							// and shown to all others.
							if(SpaceUtil.isConnectAccount() || PlatformUtil.isDevZoneOrExtensionAccount()){
								isEnabled = false;
							}else{
								isEnabled = true;
							}
							break;
						case LIVE_REPORT:
							if(!PlatformUtil.isDevZoneOrExtensionAccount()){
								isEnabled = true;
							}
							break;
						case ZOHO_APPSTUDIO:
							if(FeatureUtil.isFeatureEnabled(631)){
								isEnabled = true;
							}
							break;
						default:
							isEnabled = true;
							break;
					}
				}
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EXCEPTION IN SYSTEM CONNECTOR STATUS FETCH", ex);
		}
		return isEnabled;
	}

	/**
	 * Plan check layered on isSystemServiceEnabled, so a hidden service is never feature-enabled.
	 * Services without a case below pass once visible; exceptions are logged and give false.
	 */
	public static boolean isSystemServiceFeatureEnabled(Connections.SystemService systemService){
		boolean isFeatureEnabled = false;
		try {
			if(isSystemServiceEnabled(systemService)){
				switch (systemService){
					case ZOHOCHECKOUT:
						// Connect accounts use the same flag 534 as the visibility gate; other
						// accounts need the PAYMENT_GATEWAY plan feature.
						if(SpaceUtil.isConnectAccount()){
							isFeatureEnabled = FeatureUtil.isFeatureEnabled(534);
						}else {
							isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PAYMENT_GATEWAY);
						}
						break;
					case MAIL360:
						// For example, a plan maximum of 0 alias emails disables MAIL360, while 5
						// enables it.
						isFeatureEnabled = ZCPlanMeta.getInstance().getMaxLimit(Limit.FORM_ALIAS_EMAILS) > 0;
						break;
					case ZOHOCLOUD :
						isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZCLOUD_FUNCTION);
						break;
					default:
						isFeatureEnabled = true;
						break;
				}
			}

		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EXCEPTION IN SYSTEM CONNECTION FEATURE STATUS FETCH", ex);
		}
		return isFeatureEnabled;
	}

	/**
	 * For a connection whose connector link name is "zohocheckout", collects the ids of
	 * PAYMENT-category connections in the PAYMENT_WORKFLOW context and appends the checkout id
	 * last. For example, payment connections 11 and 12 with checkout connection 7 give [11, 12,
	 * 7]. A missing connection or another connector gives an empty list.
	 */
	public  static List<Long> getCheckoutProxiedConnectionIds(Long connectionId) throws Exception {

		List<Long> paymentConnectionIds = new ArrayList<>();

		ZCConnection connection = ZCConnection.getInstance(connectionId);
		if (connection != null && connection.getConnector().getLinkName().equals("zohocheckout")) {
			List<ConnectionBasicInfo> paymentConnections = ZCConnections.getInstance().fetchByCategoryPerContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW, ZCIntegService.ServiceCategory.PAYMENT);

			if(paymentConnections.size() > 0){
				for (ConnectionBasicInfo connectionBasicInfo : paymentConnections) {
					paymentConnectionIds.add(connectionBasicInfo.getConnectionId());
				}
			}

			// The checkout id is added only when payment connections were found, so an empty list
			// tells callers that nothing is proxied.
			if( paymentConnectionIds.size() > 0 ){
				paymentConnectionIds.add(connectionId);
			}

		}

		return paymentConnectionIds;
	}

	/**
	 * Non-C6 accounts always get true. On C6 accounts the integration must be enabled and appId
	 * non-null; non-checkout services then get true. Checkout needs an Application_Connection row
	 * for the app with isAllowed set, and a checkout service without a connection gives false.
	 */
	public static boolean isAppAccessAllowed(Connections.SystemService systemService, Long appId, boolean isSystemIntegrationEnabled) throws Exception {

		boolean isAppAccessAllowed = false;
		if (SpaceUtil.isC6Account()) {
			if (isSystemIntegrationEnabled && appId != null) {

				ZCConnection connection = ZCConnection.getInstance(systemService);
				Long connectionId = (connection != null) ? connection.getConnectionId() : null;
				if (systemService == Connections.SystemService.ZOHOCHECKOUT && connectionId != null) {
					BeanPredicate predicate = null;
					List<Long> paymentConnectionIds = getCheckoutProxiedConnectionIds(connectionId);
					// When payment connections exist, a permission on any of them or on the
					// checkout connection itself grants access; otherwise only the checkout
					// connection is matched.
					if (paymentConnectionIds.size() > 0) {
						predicate = BeanPredicate.allPredicate(Application_Connection.applicationIdEqual(appId),
								Application_Connection.connenctionIdIn(paymentConnectionIds));
					} else {
						predicate = BeanPredicate.allPredicate(Application_Connection.applicationIdEqual(appId),
								Application_Connection.connenctionIdEqual(connectionId));
					}

					// The loop stops at the first row with access allowed; rows present but not
					// allowed leave the result false.
					Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
					while (appConnectionIterator.hasNext()) {
						Application_Connection appConnection = appConnectionIterator.next();
						if (appConnection.getIsAllowed()) {
							isAppAccessAllowed = true;
							break;
						}
					}
				} else if (systemService != Connections.SystemService.ZOHOCHECKOUT) {
					isAppAccessAllowed = true;
				}
			}
		}else {
			isAppAccessAllowed = true;
		}
		return isAppAccessAllowed;
	}

	/**
	 * True only on a C6 account for a current user who is super admin or has all permissions
	 * enabled.
	 */
	public static boolean isC6SuperAdminOrAdmin() throws Exception, Exception {

		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();

		Long currentUserId = CommonUtil.getCurrentUserId();
		return SpaceUtil.isC6Account() && (accountUsers.isSuperAdmin(currentUserId) || accountUsers.isAllPermissionsEnabled(currentUserId));
	}

	/**
	 * Builds one row per connector display param, pairing its display_name with the stored config
	 * value under the param's link_name. Values missing from config become empty strings, which
	 * the caller filters out. Returns an empty array when either the config or the param list is
	 * null or empty.
	 */
	private static JSONArray getResolvedDetails(ZCConnection connection) throws Exception {

		JSONArray configJson = new JSONArray();
		JSONArray authParamsArray = ConnectorUtil.getDisplayParamsJson(connection.getConnector(), true);
		JSONObject configParams = connection.getConfigParams();
		if(configParams != null && configParams.length() > 0 && authParamsArray != null && authParamsArray.length() >0) {
			for(int i = 0; i < authParamsArray.length(); i++) {
				JSONObject authParam = authParamsArray.getJSONObject(i);
				JSONObject detailsJson = new JSONObject();
				detailsJson.put("display_name", authParam.optString("display_name"));
				detailsJson.put("value", configParams.optString(authParam.optString("link_name")));
				configJson.put(detailsJson);
			}
		}

		return configJson;
	}
}
