/*
 * Builds JSON descriptions of the built-in system integrations and carries out their lifecycle
 * steps: listing, auth-parameter lookup, configuration, org association, application access, and
 * removal. Availability is checked in three layers. isSystemServiceConnectorEnabled checks the
 * public connector's status, isSystemServiceEnabled adds account and feature checks for each
 * service, and isSystemServiceFeatureEnabled adds plan checks on top of both. The fetch and
 * configure paths call these gates before they read ZCConnection state. ZOHOCHECKOUT gets the most
 * special handling, delegating org lookup, payment gateway details and extra setup to
 * ZohoCheckoutProcessor. Every member is static, and the only shared field is the logger.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.emaildata.EmailDataFactoryCreator;
import com.zoho.creator.emaildata.EmailDataUtil;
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
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorInitializationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only helper whose public String constants are JSON keys and values that callers reuse
 * when they build or read the responses produced here.
 */
public class SystemIntegrationUtil {

	private static final Logger LOGGER = Logger.getLogger(SystemIntegrationUtil.class.getName());
	/**
	 * STATUS, ERROR, MESSAGE and SUCCESS are response keys and values; the last three constants
	 * name request or response fields that callers share with this class.
	 */
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";
	public static final String SUCCESS = "success";
	public static final String EXISTING_ORGS = "existing_orgs";
	public static final String AUTH_PARAM = "auth_param";
	public static final String ORG_ID = "org_id";

	/**
	 * This method is used to fetch all the available system integrations
	 * 
	 * @return Array of available system integrations
	 * @throws Exception
	 */
	public static JSONArray fetchAllSystemIntegration() throws Exception {
		JSONArray systemIntegrations = new JSONArray();
		for (Connections.SystemIntegration systemIntegration : Connections.SystemIntegration.values()) {
			// A service that fails the availability check is left out entirely, so the array holds
			// entries only for available services, in the enum's declaration order.
			if(!isSystemServiceEnabled(systemIntegration.getSystemService())) {
				continue;
			}
			// The super-admin flag decides operations_allowed, whether need_consent can be true,
			// and whether consent_details is added at all.
			boolean isSuperAdmin = IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin();
			JSONObject systemIntegrationJson = new JSONObject();
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemIntegration.getSystemService().getConnectorLinkName());
			systemIntegrationJson.put("display_name", connector.getDisplayName());
			systemIntegrationJson.put("link_name", systemIntegration.getSystemService().getConnectorLinkName());
			systemIntegrationJson.put("logo", connector.getLogoUrl());
			systemIntegrationJson.put("identifier", systemIntegration.getIdentifier());
			// is_enabled reports whether the integration is actually set up, which is separate
			// from the availability check above that decides whether the entry appears at all.
			systemIntegrationJson.put("is_enabled", isSystemIntegrationEnabled(systemIntegration.getSystemService()));
			systemIntegrationJson.put("operations_allowed", isSuperAdmin);
			systemIntegrationJson.put("is_associate_allowed", isSystemIntegrationAssociateAllowed(systemIntegration.getSystemService()));
			systemIntegrationJson.put("is_remove_allowed", isSystemIntegrationRemoveAllowed(systemIntegration.getSystemService()));
			systemIntegrationJson.put("need_consent", isSuperAdmin && systemIntegration.needConsent());
			// Consent details are attached only when the same condition that set need_consent
			// holds, so a consumer sees consent_details exactly when need_consent is true.
			if(isSuperAdmin && systemIntegration.needConsent()) {
				systemIntegrationJson.put("consent_details", Connections.SystemIntegration.getConsentDetails(systemIntegration.getSystemService()));
			}
			if (systemIntegration.equals(Connections.SystemIntegration.ZIA) && DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount()) {
				// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
				// before remove can be used on it.
				List<String> features = new ArrayList<>(Arrays.asList(systemIntegration.getFeatures()));
				// remove drops only the first entry equal to the localized prediction label and
				// leaves the list unchanged if no such entry exists.
				features.remove(Connections.getI18nMessage("zc.systemintegrations.zlabs.feature.prediction"));
				systemIntegrationJson.put("supported_features", features.toArray());
			} else {
				systemIntegrationJson.put("supported_features", systemIntegration.getFeatures());
			}
			systemIntegrations.put(systemIntegrationJson);
		}
		return systemIntegrations;
	}

	/**
	 * Returns null when the service is unavailable. Otherwise it returns the same fields as
	 * fetchAllSystemIntegration plus is_app_access_allowed. When a connection with config params
	 * exists, it adds a config array of display_name/value pairs. A connected checkout connection
	 * also gets redirect_url, org_id, connection_info, payment org entries and, optionally,
	 * payment_gateways. For MAIL360, config can be replaced by the mailbox address.
	 */
	public static JSONObject fetchSystemIntegration(Connections.SystemIntegration systemIntegration, boolean include_gateway_info,
			String appLinkName) throws Exception {
		if(!isSystemServiceEnabled(systemIntegration.getSystemService())) {
			return null;
		}
		boolean isSystemIntegrationEnabled = isSystemIntegrationEnabled(systemIntegration.getSystemService());
		// appId is resolved only when an app link name is given. On C6 accounts a null appId makes
		// isAppAccessAllowed return false.
		Long appId = appLinkName != null ? MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName) : null;
		// The enabled flag is computed once and passed in, so the access check and the is_enabled
		// field use the same value.
		boolean isAppAccessAllowed = isAppAccessAllowed(systemIntegration.getSystemService(), appId, isSystemIntegrationEnabled);
		boolean isSuperAdmin = IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin();
		JSONObject systemServiceJson = new JSONObject();
		String linkname = systemIntegration.getSystemService().getConnectorLinkName();
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, linkname);
		systemServiceJson.put("display_name", connector.getDisplayName());
		systemServiceJson.put("link_name", linkname);
		systemServiceJson.put("logo", connector.getLogoUrl());
		systemServiceJson.put("identifier", systemIntegration.getIdentifier());
		systemServiceJson.put("is_enabled", isSystemIntegrationEnabled);
		systemServiceJson.put("operations_allowed", isSuperAdmin);
		systemServiceJson.put("is_associate_allowed", isSystemIntegrationAssociateAllowed(systemIntegration.getSystemService()));
		systemServiceJson.put("is_remove_allowed", isSystemIntegrationRemoveAllowed(systemIntegration.getSystemService()));
		systemServiceJson.put("need_consent", isSuperAdmin && systemIntegration.needConsent());
		if(isSuperAdmin && systemIntegration.needConsent()) {
			systemServiceJson.put("consent_details", Connections.SystemIntegration.getConsentDetails(systemIntegration.getSystemService()));
		}
		systemServiceJson.put("is_app_access_allowed", isAppAccessAllowed);
		if (systemIntegration.equals(Connections.SystemIntegration.ZIA) && DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount()) {
			List<String> features = new ArrayList<>(Arrays.asList(systemIntegration.getFeatures()));
			features.remove(Connections.getI18nMessage("zc.systemintegrations.zlabs.feature.prediction"));
			systemServiceJson.put("supported_features", features.toArray());
		} else {
			systemServiceJson.put("supported_features", systemIntegration.getFeatures());
		}
		
		// With no connection for the service, the method returns without a config key.
		ZCConnection connection = ZCConnection.getInstance(systemIntegration.getSystemService());
		if (connection != null) {
			if (connection.getConfigParams() != null) {
				JSONArray configJSON = new JSONArray();
				JSONObject accountJSON = new JSONObject();
				accountJSON.put("display_name", "Associated Account");
				// The first config entry is always the email of the user behind the connection's
				// primary authorization, labelled "Associated Account".
				accountJSON.put("value", IEClientFactory.getInstance().getClientUserInfo().getEmailId(connection.getPrimaryConnectedAuthorization().getUserId()));
				configJSON.put(accountJSON);
				JSONArray orgDetails = getResolvedDetails(connection);
				// Entries from getResolvedDetails whose value is missing or empty are skipped, so
				// config lists only parameters that actually hold a value.
				for (int idx = 0; idx < orgDetails.length(); idx++) {
					JSONObject detail = orgDetails.getJSONObject(idx);
					if (!detail.optString("value").isEmpty()) {
						configJSON.put(detail);
					}
				}
				// The checkout-specific fields are added only when the connection's connector is
				// the checkout connector and the connection reports itself as connected.
				if (connection.getConnector().getLinkName().equals(Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName()) && connection.isConnected()) {
					String paycheckPayUrl = CEDomain.ZOHOCHECKOUT_EXTERNAL_DOMAIN.getServiceUrl();
					// The service URL is joined with "/app/" and the stored organization_id. For
					// example, an org id of 123 produces "<service url>/app/123".
					paycheckPayUrl = paycheckPayUrl + "/app/" + connection.getConfigParams().optString("organization_id");
					systemServiceJson.put("redirect_url", paycheckPayUrl);
					if(connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
						systemServiceJson.put(ORG_ID, connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
					}
					JSONObject connectionInfo = new JSONObject();
					// connection_info carries the connection's formatted creation time and link
					// name, so a client can identify which stored connection is in use.
					connectionInfo.put("created_time",CommonUtil.getDateTime(connection.getCreatedDateTime()));
					connectionInfo.put("link_name",connection.getConnectionLinkName());
					systemServiceJson.put("connection_info",connectionInfo);
					//provide payments org details here
					if (isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCHECKOUT)) {
						JSONObject paymentOrgInfo = ZohoCheckoutProcessor.getInstance().getPaymentOrgInfo();
						for (String key : paymentOrgInfo.keySet()) {
							String value = paymentOrgInfo.optString(key);
							JSONObject detailsJson = new JSONObject();
							detailsJson.put("display_name", key);
							detailsJson.put("value", value);
							configJSON.put(detailsJson);
						}
						// add payment gateways according to include_gateway_info
						if (include_gateway_info && systemServiceJson.optBoolean("is_enabled")) {
							JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentGatewayDetails();
							String status = responseObj.optString("status");
							// Any status other than success leaves payment_gateways out of the
							// response.
							if (status.equals("success")) {
								JSONObject dataObj = responseObj.optJSONObject("data");
								systemServiceJson.put("payment_gateways", dataObj.optJSONArray("payment_gateways"));
							}
						}
					}
				}
				// The same configJSON instance has collected the account, resolved details and
				// checkout entries, so this single put publishes all of them.
				systemServiceJson.put("config", configJSON);
				// For MAIL360 a fresh array is built. It replaces config only when the mailbox
				// JSON has an email; otherwise the config written just above stays.
				if (connection.getConnector().getLinkName().equals(Connections.SystemService.MAIL360.getConnectorLinkName()) && connection.getConfigParams() != null) {
					configJSON = new JSONArray();
					MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
					FormEmailData mailBox = mailFactory.getMailBox("mail360");
					JSONObject mailboxJson = mailBox.getMailBox();
					if (mailboxJson.has("email")) {
						JSONObject mailJson = new JSONObject();
						mailJson.put("display_name", "default_mail_address");
						mailJson.put("value", mailboxJson.get("email"));
						configJSON.put(mailJson);
						systemServiceJson.put("config", configJSON);
					}
				}
			}
		}
		return systemServiceJson;
	}

	/**
	 * This method is used to fetch required auth params of a service using its
	 * connector
	 * 
	 * @param systemService to fetch details of
	 * @return the auth params json object of the respective service
	 * @throws Exception
	 */
	public static JSONObject fetchSystemIntegrationAuthParams(Connections.SystemService systemService) throws Exception {
		// Returns one of three things: a plan-upgrade error object, an empty object when an org is
		// already stored, or the connector's auth params, with checkout payment metadata added for
		// the checkout service.
		String linkName = systemService.getConnectorLinkName();
		JSONObject authParams = new JSONObject();
		boolean isFeatureEnabled = isSystemServiceFeatureEnabled(systemService);
		// When the plan does not include the feature, the caller receives the upgrade object built
		// by getFeatureUpgradeObj instead of auth params.
		if(!isFeatureEnabled) {
			authParams = getFeatureUpgradeObj(linkName);
			return authParams;
		}
		boolean isCheckoutService = Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(linkName);
		ZCConnection systemConnection = ZCConnection.getInstance(systemService);
		// An org counts as available only when the service's connection exists and its config
		// params are non-empty. In that case the empty authParams object is returned unchanged.
		boolean isOrgAvailable = (systemConnection != null && systemConnection.getConfigParams() != null )?(systemConnection.getConfigParams().length() > 0):false;
		if(!isOrgAvailable) {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, linkName);
			authParams = ConnectionOperationUtil.getAuthParams(connector, true, isCheckoutService, false);
			if (isCheckoutService) {
				//get payments meta info for account creation
				JSONObject paymentMetaResp = ZohoCheckoutProcessor.getInstance().getAllPaymentsMetaDetails();
				// service_specific_info is added only when the payments metadata call reports
				// success; on failure the auth params are returned without it.
				if(paymentMetaResp.optString(STATUS).equals("success")) {
					JSONObject paymentMetaObj = paymentMetaResp.optJSONObject("data");
					authParams.put("service_specific_info", paymentMetaObj);
				}
			}
		}
		return authParams;
	}

	/**
	 * This method fetches the meta details of the respective service
	 * @param systemService to fetch details of
	 * @param paramName the parameter to be fetched
	 * @param filter_by filter options if any
	 * @return json object with the respective details of the service
	 * @throws Exception
	 */
	public static JSONObject fetchSystemIntegrationAuthParamOptions(Connections.SystemService systemService, String paramName, String filter_by) throws Exception {
		// Only ZOHOCHECKOUT produces options. Any other service, or a service without the plan
		// feature, gets an empty object.
		JSONObject paramOptions = new JSONObject();
		if(isSystemServiceFeatureEnabled(systemService)) {
			switch (systemService) {
				case ZOHOCHECKOUT: {
					JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentMetaDetail(paramName,filter_by);
					String status = responseObj.optString(STATUS);
					// On success the response's data object becomes the result. optJSONObject
					// yields null if data is absent, so a successful call without data returns
					// null.
					if (status.equals(SUCCESS)) {
						paramOptions = responseObj.optJSONObject("data");
					}
					break;
				}
				default:
					break;
			}
		}
		return paramOptions;
	}

	/**
	 * This method is used to configure the the requested system integration
	 * 
	 * @param systemIntegration to be configured
	 * @param authParam         holding required details of the integration
	 * @param appLinkName       appLinkName user associated with the application
	 * @return success response json object with status if the configuration is
	 *         success
	 * @throws Exception
	 */
	public static JSONObject configureSystemIntegration(Connections.SystemIntegration systemIntegration, JSONObject authParam,
			String appLinkName) throws Exception {
		// Has two modes. With non-empty authParam it maps the caller's values onto the connector's
		// parameters and runs the integrator with them. With null or empty authParam it runs the
		// integrator without parameters, which the code calls associating the connection alone.
		// Both modes then ensure the system connection exists.
		JSONObject resp = new JSONObject();
		boolean isOrgMapping = false;
		String linkName = systemIntegration.getSystemService().getConnectorLinkName();
		boolean isZohoCheckout = Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(linkName);
		if (authParam != null && authParam.length() > 0) {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, linkName);
			// The second argument is true only for the checkout connector, matching the
			// isZohoCheckout flag computed above.
			JSONArray connectorAuthParams = ConnectorUtil.getDisplayParamsJson(connector, Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(linkName));
			JSONObject finalAuthParams = new JSONObject();

			// Each connector display param is looked up in authParam by its link_name and stored
			// under its api_link_name. For example, {link_name:"org_name", api_link_name:"name"}
			// with authParam {"org_name":"Demo"} puts "name":"Demo". Missing keys become empty
			// strings through optString.
			for (int idx = 0; idx < connectorAuthParams.length(); idx++) {
				JSONObject param = connectorAuthParams.getJSONObject(idx);
				String paramLinkName = param.getString("link_name");
				
				finalAuthParams.put(param.getString("api_link_name"), authParam.optString(paramLinkName));
			}
			finalAuthParams.put("connector_link_name", linkName);
			// Checkout integrations are sent with skip_country_validation set. Bookings clients
			// also pass the app link name through to the integrator.
			if (isZohoCheckout) {
				finalAuthParams.put("skip_country_validation", true);
				if(PlatformUtil.isBookingsClient()) {
					finalAuthParams.put("appLinkName", appLinkName);
				}
			}
			// The integrator's return value is not used. Failures here surface only as exceptions,
			// which stop the method before the connection step below.
			SystemServiceManager.getIntegrator(systemIntegration.getSystemService(), finalAuthParams);
		} else { //associate connection alone
			if(isZohoCheckout) {
				// isOrgMapping is set only on the association path for checkout. It later decides
				// whether the additional checkout configuration runs.
				isOrgMapping = true;
			}
			SystemServiceManager.getIntegrator(systemIntegration.getSystemService());
		}
		// The connection is looked up or created after the integrator call, so it reflects
		// whatever that call stored.
		ZCConnection systemConnection = ConnectionUtil.createIfNotExist(Connections.SystemService.fromServiceLinkName(linkName));
		// The app is linked to the checkout connection only when an app link name was given and
		// the connection has config params.
		if (isZohoCheckout && appLinkName != null && systemConnection != null && systemConnection.getConfigParams() != null) {
			Long appId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
			ConnectionReferenceUtil.addEditApplicationConnection(appId, systemConnection.getConnectionId(), null);
		}
		// The additional checkout configuration runs only for a connected checkout connection
		// reached through the association path.
		if (isZohoCheckout && systemConnection.isConnected()) { 
			if(isOrgMapping) {
				ZohoCheckoutProcessor.getInstance().doAdditionalCheckoutConfig();
			}
		}
		// The status is always success when no exception occurred; every error case reaches the
		// caller as a thrown exception.
		resp.put(STATUS, SUCCESS);
		return resp;
	}

	/**
	 * Returns true only for ZOHOCHECKOUT, with a non-blank org id, the plan feature enabled, a
	 * super-admin caller, and a connection that can be loaded after creation. Every other
	 * combination returns false without side effects.
	 */
	public static boolean associateExistingOrg(Connections.SystemService systemService, String orgIdToBeAssociated,
			String appLinkName) throws Exception {
		boolean isOrgAssociated = false;
		boolean isSuperAdmin = IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin();
		if (!StringUtils.isBlank(orgIdToBeAssociated)) {
			if (isSystemServiceFeatureEnabled(systemService) && isSuperAdmin) {
				switch (systemService) {
					case ZOHOCHECKOUT: {
						JSONObject newConfigParams = new JSONObject();
						// The new SYSTEM connection starts with a single config param, the
						// organization id to associate.
						newConfigParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), orgIdToBeAssociated);
						Long createdBy = CommonUtil.getCurrentUserId();
						ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
						connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName()));
						connectionInfo.setDisplayName("ZohoCheckout");
						connectionInfo.setLinkName(Connections.SystemService.ZOHOCHECKOUT.getConnectionLinkName());
						connectionInfo.setConfigParams(newConfigParams);
						connectionInfo.setCreatedBy(createdBy);
						connectionInfo.setModifiedBy(createdBy);
						// createIfNotExist returns the connection id, and that id is used to
						// reload the full ZCConnection below.
						Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo, false);
						ZCConnection systemConnection = ZCConnection.getInstance(connectionId);
						if (systemConnection != null) {
							if (appLinkName != null) {
								Long appId = MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
								ConnectionReferenceUtil.addEditApplicationConnection(appId, connectionId, null);
							}
							// The additional checkout configuration runs before the org details
							// are fetched. Both calls happen whether or not an app link name was
							// given.
							ZohoCheckoutProcessor.getInstance().doAdditionalCheckoutConfig();

							// Will add country and currency code as config params if present
							JSONObject orgResponse = ZohoCheckoutProcessor.getInstance().getCheckoutOrgDetail();
							JSONObject orgAddressInfo = orgResponse.optJSONObject("address");
							// Country and currency are saved only when the org response has an
							// address with a country and also has currency_code; otherwise the
							// config keeps just the org id.
							if (orgAddressInfo != null && orgAddressInfo.has("country") && orgResponse.has("currency_code")) {
								// The connection's own config JSON is extended in place and then
								// saved through updateConfigParam against the production
								// environment id.
								JSONObject configParams = systemConnection.getConfigParams();
								configParams.put("country", orgAddressInfo.optString("country"));
								configParams.put("currency_code", orgResponse.optString("currency_code"));
								ConnectionInfo connInfo = new ConnectionInfo();
								connInfo.setConnectionId(systemConnection.getConnectionId());
								connInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
								connInfo.setConfigParams(configParams);
								ConnectionUtil.updateConfigParam(connInfo, true);
							}
							isOrgAssociated = true;
						}
						break;
					}
					default:
						isOrgAssociated = false;
				}
			} else {
				isOrgAssociated = false;
			}
		} else {
			isOrgAssociated = false;
		}
		return isOrgAssociated;
	}
	
	/**
	 * This method is used to enable application access to the system integration connection
	 * 
	 * @param service to toggle application access
	 * @param appLinkName for which the access needs to be enabled
	 * @param is_enable only true enables access; otherwise nothing is done
	 * @return true if the access was enabled
	 * @throws Exception
	 */
	public static boolean enableDisableApplicationAccess(Connections.SystemService service, String appLinkName, boolean is_enable) throws Exception {
		if (service != null && appLinkName != null && is_enable) {
			// Only C6 super admins or users with all permissions may grant access; anyone else
			// gets false with no change.
			boolean isAllowedUser = isC6SuperAdminOrAdmin();
			if (isAllowedUser) {
				ZCConnection systemConnection = ZCConnection.getInstance(service);
				if(systemConnection != null) {
					Long connectionId = systemConnection.getConnectionId();
					// Access is always set to true here, because the guard above lets only enable
					// requests through.
					ConnectionReferenceUtil.toggleConnectionAccess(connectionId, appLinkName, true);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method decides whether system connection is enabled or disabled
	 * <br> ZeptoMail is checked with its own processor; other services are enabled
	 * <br> if the integration itself is enabled or its connection is connected and enabled
	 * 
	 * @param service to check
	 * @return true if enabled, false otherwise or on any exception
	 */
	public static boolean isSystemIntegrationEnabled(Connections.SystemService service) {
		boolean isSystemIntegrationEnabled = false;
		try{
			// The connection is loaded before the switch even though the ZEPTOMAIL branch does not
			// use it; an exception while loading still returns false.
			ZCConnection connection = ZCConnection.getInstance(service);
			//service specific checks and handling if any
			switch(service) {
				case ZEPTOMAIL:
					isSystemIntegrationEnabled = ZeptoMailProcessor.getInstance().isZemIntegrated();
					break;
	
				default:
					Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromServiceLinkName(service.getServiceLinkName());
					// When the service has no matching SystemIntegration, or that integration is
					// not flagged enabled, the result depends on the connection existing and being
					// both connected and enabled.
					if(systemIntegration != null && systemIntegration.isEnabled()) {
						isSystemIntegrationEnabled = true;
					} else {
						isSystemIntegrationEnabled = (connection!=null && connection.isConnected() && connection.isEnabled());
					}
			}
		} catch(Exception e) {
			return false;
		}
		return isSystemIntegrationEnabled;
	}

	/**
	 * Removal rules: ZOHOCHECKOUT needs a super admin and an enabled integration, and ZEPTOMAIL
	 * and MAIL360 also need a C6 account. Every other service is refused. A null service makes the
	 * switch throw, which is caught and returns false.
	 */
	public static boolean isSystemIntegrationRemoveAllowed(Connections.SystemService service) {
		boolean isRemoveAllowed = false;
		try {
			switch (service) {
			
				case ZOHOCHECKOUT:
					isRemoveAllowed = IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin() && isSystemIntegrationEnabled(service);
					break;
					
				case ZEPTOMAIL:
				case MAIL360:
					isRemoveAllowed = SpaceUtil.isC6Account() && IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin() && isSystemIntegrationEnabled(service);
					break;
		
				default:
					isRemoveAllowed = false;
			}
		} catch (Exception e) {
			return false;
		}
		return isRemoveAllowed;
	}

	/**
	 * Only ZOHOCHECKOUT can be associated, and only by a super admin. Every other service, or any
	 * exception, gives false.
	 */
	public static boolean isSystemIntegrationAssociateAllowed(Connections.SystemService service) {
		boolean isAssociateAllowed = false;
		try {
			switch (service) {
				case ZOHOCHECKOUT:
					isAssociateAllowed = IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin();
					break;
		
				default:
					isAssociateAllowed = false;
			}
		} catch (Exception e) {
			return false;
		}
		return isAssociateAllowed;
	}
	
	/**
	 * This method is used to check whether the requested system integration is enabled/available to the user
	 * <br> The service is disabled on OnPremise, when its connector is not enabled,
	 * <br> or when the service specific account and feature checks fail
	 * 
	 * @param systemService to perform status check
	 * @return boolean stating integration enabled/disabled
	 */
	public static boolean isSystemServiceEnabled(Connections.SystemService systemService) {
		boolean isEnabled = false;
		try {
			// On-premise installs never enable a system service, and the connector check is
			// skipped there.
			if(!ZohoCreatorUtil.IS_ONPREMISE){
				boolean isConnectorEnabled = isSystemServiceConnectorEnabled(systemService);
				if(isConnectorEnabled) {
					// Each case adds account-type and feature-flag conditions on top of the
					// connector check. Numeric ids passed to FeatureUtil are feature flags, and
					// any case whose condition fails leaves isEnabled false.
					switch(systemService) {
						case ZOHOCHECKOUT:
							// Connect accounts depend on feature flag 534; other accounts are
							// enabled unless they are DevZone or extension accounts.
							if(SpaceUtil.isConnectAccount()) {
								isEnabled = FeatureUtil.isFeatureEnabled(534);
							} else {
								if(!DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount()) {
									isEnabled = true;
								}
							}
							break;
						case ZEPTOMAIL:
							if(!DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount()) {
								isEnabled = SpaceUtil.isC6Account();
							}
							break;
						case MAIL360:
							if (SpaceUtil.isC6Account() && FeatureUtil.isFeatureEnabled(608) && !PlatformUtil.isDevZoneOrExtensionAccount()) {
								isEnabled = true;
							}
							break;
						case ZOHOCLOUD:
							if (SpaceUtil.isConnectAccount() || DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount()) {
								isEnabled = false;
							} else {
								isEnabled = true;
							}
							break;
						case LIVE_REPORT:
							if (!DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount()) {
								isEnabled = true;
							}
							break;
						case QNTRLBRIDGE:
							if (SpaceUtil.isC6Account() && FeatureUtil.isFeatureEnabled(645) && !PlatformUtil.isDevZoneOrExtensionAccount()) {
								isEnabled = true;
							}
							break;
						case ZOHO_APPSTUDIO:
							if (FeatureUtil.isFeatureEnabled(631)) {
								isEnabled = true;
							}
							break;
						case APPTICS:
							if(SpaceUtil.isC6Account() && !DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount() && FeatureUtil.isFeatureEnabled(665) ) {
								isEnabled = true;
							}
							break;
						case ZOHO_CREATOR_METRICS:
							if(!DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount() && SpaceUtil.isC6Account()) { //DevX,extension account
								isEnabled = true;
							}
							break;
						// Services with no case of their own are enabled as soon as their
						// connector is enabled.
						default:
							isEnabled = true;
					}
				}
			}
		} catch (Exception ex) {
			// Any exception is logged at SEVERE and the service is treated as disabled.
			LOGGER.log(Level.SEVERE, "EXCEPTION IN SYSTEM CONNECTOR STATUS FETCH", ex);
		}
		return isEnabled;
	}

	/**
	 * Returns true only when isSystemServiceEnabled passes and the current plan covers the
	 * service. Exceptions are logged and return false.
	 */
	public static boolean isSystemServiceFeatureEnabled(Connections.SystemService systemService) {

		boolean isFeatureEnabled = false;
		try {
			if (SystemIntegrationUtil.isSystemServiceEnabled(systemService)) {
				switch (systemService) {
				case ZOHOCHECKOUT:
					// Checkout on Connect accounts checks the same feature flag as
					// isSystemServiceEnabled. Other accounts need the PAYMENT_GATEWAY plan
					// feature.
					if (SpaceUtil.isConnectAccount()) {
						isFeatureEnabled = FeatureUtil.isFeatureEnabled(534);
					} else {
						isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PAYMENT_GATEWAY);
					}
					break;
				case MAIL360:
					// MAIL360 counts as enabled when the plan's FORM_ALIAS_EMAILS limit is above
					// zero; for example, a limit of 0 gives false and a limit of 5 gives true.
					isFeatureEnabled = ZCPlanMeta.getInstance().getMaxLimit(Limit.FORM_ALIAS_EMAILS) > 0;
					break;
				case ZOHOCLOUD:
					isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZCLOUD_FUNCTION);
					break;
				case APPTICS:
					isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.IPA_AND_APK_FILES);
					break;
				// These services, and any without a case, need no plan check once the service
				// itself is enabled.
				case ZOHO_APPSTUDIO:
				case LIVE_REPORT:
				case QNTRLBRIDGE:
				case ZEPTOMAIL:
				default:
					isFeatureEnabled = true;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EXCEPTION IN SYSTEM CONNECTION FEATURE STATUS FETCH", ex);
		}
		return isFeatureEnabled;
	}

	/**
	 * This method is used to get the status of the integration connector of the
	 * requested system integration
	 * 
	 * @param systemService to retrieve its connector status
	 * @return true if the connector status is of evaluation or approved or else
	 *         false
	 */
	public static boolean isSystemServiceConnectorEnabled(Connections.SystemService systemService) {
		boolean isConnectorEnabled = false;
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
			// A connector in EVALUATION status also needs feature flag 577, an APPROVED connector
			// is enabled outright, and a null connector or any other status gives false.
			isConnectorEnabled = ((connector != null && connector.getStatus() == ZCConnector.Status.EVALUATION && FeatureUtil.isFeatureEnabled(577))
					|| (connector != null && connector.getStatus() == ZCConnector.Status.APPROVED));
			
		} catch (Exception ex) {
			// Only the connector link name is logged at SEVERE; the stack trace goes to FINE, so
			// it appears only with detailed logging.
			LOGGER.log(Level.SEVERE, "EXCEPTION WHILE FETCHING CONNECTOR INSTANCE FOR SYSTEM SERVICE: {0}", systemService.getConnectorLinkName());
			LOGGER.log(Level.FINE, "EXCEPTION WHILE CHECKING SYSTEM INTEGRATION CONNECTOR ENABLED", ex);
		}
		return isConnectorEnabled;
	}
	
	/**
	 * This method retrieves the connections linked to the respective connection
	 * which are under ZohoCheckout payments category
	 * 
	 * @param connectionId of the ZohoCheckout connection
	 * @return list of payment connection ids, including the given one, or an empty list if none
	 * @throws Exception
	 */
	public static List<Long> getCheckoutProxiedConnectionIds(Long connectionId) throws Exception {
		List<Long> paymentConnectionIds = new ArrayList<Long>();
		ZCConnection connection = ZCConnection.getInstance(connectionId);
		// Only a connection whose connector link name equals "zohocheckout" is expanded; any other
		// id, or an unknown id, yields an empty list.
		if (connection != null && connection.getConnector().getLinkName().equals("zohocheckout")) {
			// The payment connections are fetched by category for the payment workflow context,
			// not by relation to the given id.
			List<ConnectionBasicInfo> paymentConnections = ZCConnections.getInstance().fetchByCategoryPerContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW, ZCIntegService.ServiceCategory.PAYMENT);
			if (paymentConnections.size() > 0) {
				for (ConnectionBasicInfo connectionBasicInfo : paymentConnections) {
					paymentConnectionIds.add(connectionBasicInfo.getConnectionId());
				}
			}
			// The given id is appended only when at least one payment connection was found. For
			// example, found ids [11, 12] with connectionId 5 give [11, 12, 5], while no matches
			// give [].
			if (paymentConnectionIds.size() > 0) {
				paymentConnectionIds.add(connectionId);
			}
		}
		return paymentConnectionIds;
	}
	
	/**
	 * This method checks for access permission to the application for user 
	 * <br> or to any of its application/connection associated with
	 * 
	 * @param systemService to verify access
	 * @param appId to verify access in
	 * @param isSystemIntegrationEnabled whether the system integration is enabled
	 * @return true or false depending upon access
	 * @throws Exception
	 */
	public static boolean isAppAccessAllowed(Connections.SystemService systemService, Long appId, boolean isSystemIntegrationEnabled) throws Exception {
		boolean isAppAccessAllowed = false;
		// Only C6 accounts go through the checks; the integration must be enabled and an app id
		// given, or the result stays false.
		if (SpaceUtil.isC6Account()) {
			if(isSystemIntegrationEnabled) {
				if (appId != null) {
					ZCConnection connection = ZCConnection.getInstance(systemService);
					Long connectionId = (connection != null) ? connection.getConnectionId() : null;
					// For checkout, access needs an Application_Connection row for the app that is
					// marked allowed. A checkout service without a connection stays false.
					if (systemService == Connections.SystemService.ZOHOCHECKOUT && connectionId != null) {
						BeanPredicate predicate = null;
						List<Long> paymentConnectionIds = getCheckoutProxiedConnectionIds(connectionId);
						// When payment connections exist, any of them (or the checkout connection
						// itself) may grant access; otherwise only the checkout connection id is
						// matched.
						if (paymentConnectionIds.size() > 0) {
							predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.applicationIdEqual(appId),
									Application_Connection.connenctionIdIn(paymentConnectionIds)});
						} else {
							predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.applicationIdEqual(appId),
									Application_Connection.connenctionIdEqual(connectionId)});
						}
						Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance()
								.getAccount().getAppConnectionEntities(predicate);
						// The loop stops at the first allowed row; rows marked not allowed are
						// skipped, and no allowed row leaves the result false.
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
			}
		} else {
			// non-C6 accounts are always allowed
			isAppAccessAllowed = true;
		}
		return isAppAccessAllowed;
	}
	
	
	
	/**
	 * True only in C6 accounts, for a super admin or a user with all permissions enabled. The
	 * account users instance is loaded even when the account is not C6.
	 */
	public static boolean isC6SuperAdminOrAdmin() throws Exception {
		ZCAccountUsers accountUsers  = ZCAccountUsers.getInstance();
		Long currentUserId = CommonUtil.getCurrentUserId();
		return SpaceUtil.isC6Account() && (accountUsers.isSuperAdmin(currentUserId) || accountUsers.isAllPermissionsEnabled(currentUserId));
	}

	/**
	 * Removal needs the remove permission and no references. It then runs the service's external
	 * removal action and, only if that succeeds, unlinks the checkout integration or deletes the
	 * stored connection. Any failed step returns false.
	 */
	public static boolean removeSystemIntegration(Connections.SystemIntegration systemIntegration) throws Exception {
		Connections.SystemService systemService = systemIntegration.getSystemService();
		if (isSystemIntegrationRemoveAllowed(systemService) && !hasSystemIntegrationReferences(systemService)) {
			boolean isApiActionDone = false;
			switch(systemIntegration.getSystemService()) {
				case ZOHOCHECKOUT: 
					isApiActionDone = ZohoCheckoutProcessor.getInstance().doCheckoutRemoveActions();
					break;
					
				case ZEPTOMAIL: {
					isApiActionDone = ZeptoMailProcessor.getInstance().deLinkZemIntegration(true);
					break;
				}
				
				case MAIL360: {
					isApiActionDone = EmailDataUtil.dissociateMailbox();
					break;
				}
				
				// Services without a removal action are never removed, because isApiActionDone
				// stays false.
				default: isApiActionDone = false;
			}
			if(isApiActionDone) {
				// Checkout is unlinked by service link name, and that path returns true without
				// checking a result.
				if (systemIntegration.getSystemService() == Connections.SystemService.ZOHOCHECKOUT) {
					ConnectionUtil.unlinkSystemIntegration(systemService.getServiceLinkName());
					return true;
				} else {
					// Other services have their connection deleted through ConnectionProvider,
					// using the connection id and connector.
					ZCConnection systemConnection = ZCConnection.getInstance(systemIntegration.getSystemService());
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setConnectionId(systemConnection.getConnectionId());
					connectionInfo.setConnector(systemConnection.getConnector());
					JSONObject resp = ConnectionProvider.getInstance().delete(connectionInfo);
					// The outcome is true only when the delete response status equals success,
					// ignoring case.
					return resp.optString(STATUS).equalsIgnoreCase(SUCCESS)?true:false;
				}
			}
		}
		return false;
	}

	/**
	 * Unlinks the analytics integration by its service link name directly, without the permission
	 * and reference checks that removeSystemIntegration applies.
	 */
	public static void dissociateAnalyticsSystemIntegration() throws Exception {
		ConnectionUtil.unlinkSystemIntegration(Connections.SystemIntegration.ZOHOANALYTICS.getSystemService().getServiceLinkName());
	}

	/**
	 * Returns a fixed shape: hasReference plus five arrays. In the shown switch no case fills
	 * workflowsAndFuntions, so for every service hasReference is false and showGeneralError is
	 * true.
	 */
	public static JSONObject getSystemIntegrationReferences(Connections.SystemService systemService) throws Exception {
		JSONObject response = new JSONObject();
		JSONArray workflowsAndFuntions = new JSONArray();
		switch(systemService) {
			case ZOHOCLOUD:
				break;
			default: workflowsAndFuntions = new JSONArray();
		}
		response.put("hasReference",workflowsAndFuntions.length() > 0);
		response.put("workflowsAndFuntions",workflowsAndFuntions);
		response.put("formsAndFields",new JSONArray());
		response.put("pages",new JSONArray());
		response.put("datasources",new JSONArray());
		response.put("installedApps",new JSONArray());
		
		// showGeneralError is set whenever no workflow or function references were collected.
		if (workflowsAndFuntions.length() == 0) {
			response.put("showGeneralError", true);
		}
		return response;
	}

	/**
	 * Reads hasReference from getSystemIntegrationReferences; removeSystemIntegration uses it to
	 * refuse removal while references exist.
	 */
	public static boolean hasSystemIntegrationReferences(Connections.SystemService systemService) throws Exception {
		JSONObject response = SystemIntegrationUtil.getSystemIntegrationReferences(systemService);
		return response.getBoolean("hasReference");
	}

	/**
	 * This method fetches all available orgs linked to the respective login
	 * 
	 * @return JSON response of availlable orgs
	 * @throws Exception
	 */
	public static JSONObject fetchExistingOrgs(Connections.SystemService systemService) throws Exception {
		JSONObject respObj = new JSONObject();
		boolean isFeatureEnabled = isSystemServiceFeatureEnabled(systemService);
		// Without the plan feature, the upgrade object is returned and no status key is set.
		if (!isFeatureEnabled) {
			respObj = getFeatureUpgradeObj(systemService.getConnectorLinkName());
			return respObj;
		}
		JSONArray existingOrgs = new JSONArray();
		switch (systemService) {
			
			case ZOHOCHECKOUT: {
				ZCConnection systemConnection = ZCConnection.getInstance(systemService);
				// Existing orgs are fetched only while no org is stored yet, that is, when there
				// is no connection or its config params are missing or empty.
				boolean isOrgAvailable = (systemConnection != null && systemConnection.getConfigParams() != null) ? (systemConnection.getConfigParams().length() > 0) : false;
				if (!isOrgAvailable) {
					existingOrgs = ZohoCheckoutProcessor.getInstance().fetchExistingOrgs();
				}
				break;
			}
			// Services other than checkout, and checkout with an org already stored, return an
			// empty existing_orgs array with success status.
			default :  existingOrgs = new JSONArray(); 
		}
		respObj.put("existing_orgs", existingOrgs);
		respObj.put(SystemIntegrationUtil.STATUS, SUCCESS);
		return respObj;
	}

	/**
	 * Builds one display_name/value entry per connector display param, taking each value from the
	 * connection's config params by the param's link_name. For example, param {display_name:"Org",
	 * link_name:"organization_id"} with config {"organization_id":"77"} gives {display_name:"Org",
	 * value:"77"}. Empty config or no params gives an empty array.
	 */
	private static JSONArray getResolvedDetails(ZCConnection connection) throws Exception {
		JSONArray configJson = new JSONArray();
		JSONArray authParamsArray = ConnectorUtil.getDisplayParamsJson(connection.getConnector(), true);
		JSONObject configParams = connection.getConfigParams();
		if(configParams != null && configParams.length() > 0) {
			if(authParamsArray != null && authParamsArray.length() > 0){
				for(int i=0; i<authParamsArray.length(); i++) {
					JSONObject authParam = authParamsArray.getJSONObject(i);
					JSONObject detailsJson = new JSONObject();
					detailsJson.put("display_name", authParam.optString("display_name"));
					detailsJson.put("value", configParams.optString(authParam.optString("link_name")));
					configJson.put(detailsJson);
				}
			}
		}
		return configJson;
	}
	
	/**
	 * Maps the connector link name to the plan feature or limit that blocks it. Link names that
	 * match no branch keep the initial id and name. isLimit is added only for MAIL360, whose gate
	 * is a limit rather than a feature.
	 */
	private static JSONObject getFeatureUpgradeObj(String linkName) {
		JSONObject upgradeObj = new JSONObject();
		int featureId = 0;
		String featureName = "";
		boolean isLimit = false;
		if (Connections.SystemIntegration.ZOHOCHECKOUT.getSystemService().getConnectorLinkName().equals(linkName)) {
			featureId = Feature.PAYMENT_GATEWAY.getFeatureId();
			featureName = Feature.PAYMENT_GATEWAY.getName();
		} else if (Connections.SystemIntegration.ZOHOCLOUD.getSystemService().getConnectorLinkName().equals(linkName)) {
			featureId = Feature.ZCLOUD_FUNCTION.getFeatureId();
			featureName = Feature.ZCLOUD_FUNCTION.getName();
		} else if (Connections.SystemIntegration.MAIL360.getSystemService().getConnectorLinkName().equals(linkName)) {
			isLimit = true;
			featureId = Limit.FORM_ALIAS_EMAILS.getLimitId();
			featureName = Limit.FORM_ALIAS_EMAILS.getLimitName();
		} else if (Connections.SystemIntegration.APPTICS.getSystemService().getConnectorLinkName().equals(linkName)) {
			featureId = Feature.IPA_AND_APK_FILES.getFeatureId();
			featureName = Feature.IPA_AND_APK_FILES.getName();
		}
		// error and message are always set, so callers can tell this object apart from a normal
		// auth-params or orgs response.
		upgradeObj.put(SystemIntegrationUtil.ERROR, true);
		upgradeObj.put(SystemIntegrationUtil.MESSAGE, "SYSINTEG_PLAN_ERROR");
		upgradeObj.put("featureId", featureId);
		upgradeObj.put("featureName", featureName);
		if (isLimit) {
			upgradeObj.put("isLimit", true);
		}
		return upgradeObj;
	}

	/**
	 * This initilization method populates CSEZ configured client ids for system
	 * integration connectors which are configured and enabled.
	 * @throws Exception
	 */
	public static void populateCSEZClientIds() throws Exception {
		Map<String,String> systemIntegrationConnectorCSEZClientIds = new HashMap<String,String>();
		for(Connections.SystemService systemService : Connections.SystemService.values()) {
			// Only services flagged as system integrations whose connector passes
			// isSystemServiceConnectorEnabled are considered. Each one's client id is read from
			// the property "<connector link name>.clientid", and null or empty values are skipped.
			if (systemService.isSystemIntegration() && isSystemServiceConnectorEnabled(systemService)) {
				String clientId = PropertiesUtil.ZCProperties.get(systemService.getConnectorLinkName() + ".clientid");
				if (StringUtils.isNotEmpty(clientId)) {
					systemIntegrationConnectorCSEZClientIds.put(systemService.getConnectorLinkName(), clientId); 
				}
			}
		}
		// When no client id was collected, the method logs and returns without calling the
		// connector initialization.
		if (systemIntegrationConnectorCSEZClientIds.isEmpty()) {
			LOGGER.log(Level.INFO, "No system integration connectors are enabled or client ids are not configured for enabled connectors. Hence skipping client id population.");
			return;
		}
		// The map of connector link name to client id is handed over in a single call after the
		// loop finishes.
		ConnectorInitializationUtil.populateClientIdForInternalOAuthConnector(systemIntegrationConnectorCSEZClientIds);
	}

}
