/*
 * Holds the shared constants and lookup tables for connection and integration handling, and
 * validates a connection, with an optional datasource, before it is used in an app. The static
 * block fills the key lists and module maps once at class load and wraps most of them as read-only
 * views, and the small getters return or search them. The validateConnectionAndDatasource
 * overloads all reach the six-argument form, which runs its checks in a fixed order. The first
 * failing check throws a ValidationException that names the item at fault.
 */
package com.zoho.creator.deluge.services.connection;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IntegrationUtil {
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(IntegrationUtil.class.getName());
	/**
	 * Built once at class load from the client's configuration directory, with the platform file
	 * separator appended, so callers can add a file name directly.
	 */
	public static String rebrand_URL = com.zoho.creator.iengine.factory.IEClientFactory.getInstance().getClientProperties().getCreatorConfDir() + File.separator;

	
	/**
	 * Codes for the context in which an integration runs; getComponentArray matches the execution
	 * codes against literal numbers, so those values must stay in step with it.
	 */
	public static final int  IMPORT_DS=0; 
	public static final int  APP_DUPLICATION=1; 
	public static final int  BACKUP_RESTORE=2; 
	public static final int  GALLERY_APP=3; 
	public static final int  MARKETPLACE=4; 
	public static final int  APP_IDE=5; 
	public static final int  DELUGE=6;
	public static final int  DEV_APP_CREATION=7;
	public static final int STAGE_APP_CREATION = 8;
	public static final int APP_PUBLISH = 9;
	public static final int CLIENT_PUBLISH = 10;
	public static final int SOLUTIONS_PUBLISH=11;
	public static final int  FORM_EXECUTION=12; 
	public static final int  REPORT_EXECUTION=13;
	public static final int  FIELD_EXECUTION=14;
	public static final int  PAGE_EXECUTION=15; 
	public static final int  WORKFLOW_EXECUTION=16;
	
	public static final String SMS 							= 	"SMS";
	public static final String DOCUMENTLIBRARY 				= 	"Document Library";
	public static final String DEFAULT 						= 	"Default";
	public static final String DEFAULT_LINK 				= 	"default";
	public static final String TWILIO 						= 	"Twilio";
	public static final String CLICKATELL 					= 	"Clickatell";
	public static final String HOIIO                        =   "Hoiio";
	public static final String CLOCKWORKSMS 				= 	"ClockWorkSMS";
	public static final String SCREENMAGIC 					= 	"ScreenMagic";
	public static final String NEXMO 						= 	"Nexmo";
	public static final String QUICKBOOKS 					= 	"QuickBooks";
	public static final String SALESFORCE 					= 	"SalesForce";
	public static final String GOOGLE 						= 	"google";
	public static final String ZOHO_PLATFORM_OAUTH			=	"Zoho Platform Oauth";
	public static final String ZOHOOAUTH 					= 	"Zoho OAuth";
	public static final String QUICKBOOKS_LINKNAME 			= 	"quickbooks";
	public static final String SALESFORCE_LINKNAME 			= 	"salesforce";
	public static final String  ZOHOOAUTH_LINKNAME 			= 	"zoho_oauth";
	public static final String ZOHO_PLATFORM_OAUTH_LINKNAME = 	"zoho_platform_oauth";
	public static final String ZOOM_LINKNAME                = 	"zoom";
	public static final String DEFAULTICON 					= 	"iconDefault";
	public static final String ISZCENCODED                  =   "ISZCENCODED";
	public static final String ZOOM 						= 	"Zoom";
	
	/**
	 * Filled in the static block and then replaced by an unmodifiable view, so the getter's
	 * callers cannot change it.
	 */
	private static List<String> credentialParams = new ArrayList();
	private static List<String> oauthv1List = new ArrayList();
	private static List<String> oauthv2List = new ArrayList();

	/**
	 * Maps a lowercase module key to its capitalized name, for example "purchaseorders" to
	 * "PurchaseOrders"; it becomes read-only once the static block ends.
	 */
	public static Map<String, String> crmModules = new HashMap();

	public static Map<String, String> recruitModules = new HashMap();

	public static List<String> encodeKeyList = new ArrayList<String>();
	public static final String STATUS_CODE = "statusCode";

	public static final String RESPONSE_STRING = "responseString";

	public static final String PUSH_NOTIFICATION = "push";

	public static final String GENERAL_ERROR_MESSAGE = "An error has occurred. We are sorry for the inconvenience.";

	/**
	 * Looked up once from the "AppMessageResources" bundle when the class initializes, so a change
	 * to the message needs a restart.
	 */
	public static final String ERROR_MESSAGE_CONTACT_SUPPORT = IEClientFactory.getInstance().getClientServiceInfo().getMessage("AppMessageResources", "zc.liveapp.integration.general.error");

	
	static {
		// Any key added to encodeKeyList must be added before the unmodifiableList call below; an
		// add after that throws UnsupportedOperationException.
		encodeKeyList.add("ticket");
		encodeKeyList.add("access_token");
		encodeKeyList.add("refresh_token");
		encodeKeyList.add("tempRefreshToken");
		encodeKeyList.add("user");
		encodeKeyList.add("password");
		encodeKeyList.add("api_id");
		encodeKeyList.add("key");
		encodeKeyList.add("uid");
		encodeKeyList.add("api_key");
		encodeKeyList.add("api_secret");
		encodeKeyList.add("accessToken");
		encodeKeyList.add("accessTokenSecret");
		encodeKeyList.add("signature");
		encodeKeyList.add("username");
		encodeKeyList.add("senderid");
		encodeKeyList.add("accountid");
		encodeKeyList.add("apikey");
		encodeKeyList.add("AccountSid");
		encodeKeyList.add("AuthToken");
		
		encodeKeyList = Collections.unmodifiableList(encodeKeyList);
		
		credentialParams.add("AccountSid");
		credentialParams.add("AuthToken");
		credentialParams.add("user");
		credentialParams.add("password");
		credentialParams.add("api_id");
		credentialParams.add("dest");
		credentialParams.add("app_id");
		credentialParams.add("access_token");
		credentialParams.add("key");
		credentialParams.add("username");
		credentialParams.add("accountid");
		credentialParams.add("apikey");
		credentialParams.add("senderid");
		
		credentialParams = Collections.unmodifiableList(credentialParams);
		
		
		
		// These entries are link names in lowercase, not display names, because isOAuthv2 compares
		// them with case-sensitive equality.
		oauthv2List.add("salesforce");
		oauthv2List.add("google");
		oauthv2List.add("zoho_platform_oauth");
		oauthv2List.add("zoho_oauth");
		oauthv2List.add("quickbooks");
		oauthv2List.add("zoom");
		
		// The keys are lowercase so that getCRMModuleName can normalize a module key; a key
		// already in capitals, such as "Leads", is not found.
		crmModules.put("accounts", "Accounts");
		crmModules.put("leads", "Leads");
		crmModules.put("contacts", "Contacts");
		crmModules.put("tasks", "Tasks");
		crmModules.put("events", "Events");
		crmModules.put("potentials", "Potentials");

		crmModules.put("cases", "Cases");
		crmModules.put("solutions", "Solutions");
		crmModules.put("products", "Products");
		crmModules.put("purchaseorders", "PurchaseOrders");
		crmModules.put("pricebooks", "PriceBooks");
		crmModules.put("salesorders", "SalesOrders");
		crmModules.put("invoices", "Invoices");
		crmModules.put("quotes", "Quotes");
		crmModules.put("vendors", "Vendors");
		crmModules.put("campaigns", "Campaigns");
		crmModules.put("notes", "Notes");
		crmModules.put("calls", "Calls");
		crmModules.put("custommodule1", "CustomModule1");
		crmModules.put("custommodule2", "CustomModule2");
		crmModules.put("custommodule3", "CustomModule3");
		crmModules.put("custommodule4", "CustomModule4");
		crmModules.put("custommodule5", "CustomModule5");
		crmModules.put("custommodule6", "CustomModule6");
		crmModules.put("custommodule7", "CustomModule7");
		crmModules.put("custommodule8", "CustomModule8");
		crmModules.put("custommodule9", "CustomModule9");
		crmModules.put("custommodule10", "CustomModule10");
		crmModules.put("custommodule11", "CustomModule11");
		crmModules.put("custommodule12", "CustomModule12");
		crmModules.put("custommodule13", "CustomModule13");
		crmModules.put("custommodule14", "CustomModule14");
		crmModules.put("custommodule15", "CustomModule15");
		crmModules.put("custommodule16", "CustomModule16");
		crmModules.put("custommodule17", "CustomModule17");
		crmModules.put("custommodule18", "CustomModule18");
		crmModules.put("custommodule19", "CustomModule19");
		crmModules.put("custommodule20", "CustomModule20");
		crmModules.put("custommodule21", "CustomModule21");
		crmModules.put("custommodule22", "CustomModule22");
		crmModules.put("custommodule23", "CustomModule23");
		crmModules.put("custommodule24", "CustomModule24");
		crmModules.put("custommodule25", "CustomModule25");
		crmModules.put("custommodule26", "CustomModule26");
		crmModules.put("custommodule27", "CustomModule27");
		crmModules.put("custommodule28", "CustomModule28");
		crmModules.put("custommodule29", "CustomModule29");
		crmModules.put("custommodule30", "CustomModule30");
		crmModules.put("custommodule31", "CustomModule31");
		crmModules.put("custommodule32", "CustomModule32");
		crmModules.put("custommodule33", "CustomModule33");
		crmModules.put("custommodule34", "CustomModule34");
		crmModules.put("custommodule35", "CustomModule35");
		crmModules.put("custommodule36", "CustomModule36");
		crmModules.put("custommodule37", "CustomModule37");
		crmModules.put("custommodule38", "CustomModule38");
		crmModules.put("custommodule39", "CustomModule39");
		crmModules.put("custommodule40", "CustomModule40");
		crmModules.put("custommodule41", "CustomModule41");
		crmModules.put("custommodule42", "CustomModule42");
		crmModules.put("custommodule43", "CustomModule43");
		crmModules.put("custommodule44", "CustomModule44");
		crmModules.put("custommodule45", "CustomModule45");
		crmModules.put("custommodule46", "CustomModule46");
		crmModules.put("custommodule47", "CustomModule47");
		crmModules.put("custommodule48", "CustomModule48");
		crmModules.put("custommodule49", "CustomModule49");
		crmModules.put("custommodule50", "CustomModule50");

		crmModules = Collections.unmodifiableMap(crmModules);

		// "contacts" is in both this map and crmModules, so the product decides which name a
		// module key resolves to.
		recruitModules.put("candidates", "Candidates");
		recruitModules.put("jobopenings", "JobOpenings");
		recruitModules.put("clients", "Clients");
		recruitModules.put("contacts", "Contacts");
		recruitModules.put("interviews", "Interviews");
		recruitModules.put("custommodule1", "CustomModule1");
		recruitModules.put("custommodule2", "CustomModule2");
		recruitModules.put("custommodule3", "CustomModule3");
		recruitModules.put("custommodule4", "CustomModule4");
		recruitModules.put("custommodule5", "CustomModule5");
	}
	

	/**
	 * Returns the read-only list made in the static block, so the caller gets the same shared
	 * instance on every call.
	 */
	public static List<String> getKeysToBeEncoded() {
		return encodeKeyList;
	}

	public static List<String> getAllcredentialParams() {
		return credentialParams;
	}

	public static boolean isOAuthv1(String serviceName) {
		return oauthv1List.contains(serviceName);
	}

	/**
	 * Matches the exact string by List.contains, so "zoom" returns true and "Zoom", the display
	 * constant, returns false.
	 */
	public static boolean isOAuthv2(String serviceName) {
		return oauthv2List.contains(serviceName);
	}

	/**
	 * Returns null when the key is not in the map, including for any case other than lowercase;
	 * for example "leads" gives "Leads" and "Leads" gives null.
	 */
	public static String getCRMModuleName(String moduleName) {
		return crmModules.get(moduleName);
	}
	
	/**
	 * Picks the display names for the component that caused an execution error, using the literal
	 * codes 12, 14, 16 and 13, which equal FORM_EXECUTION, FIELD_EXECUTION, WORKFLOW_EXECUTION and
	 * REPORT_EXECUTION. optString yields "" for an absent key, so a listed context always returns
	 * a non-null array. Any other context, page execution (15) included, returns null.
	 */
	public static String[] getComponentArray(JSONObject componentDetails,
			int context) {
		if (context == 12) {
			return new String[] { componentDetails
					.optString("formDisplayName") };
		}
		// A field is named together with its form, in that order: field name first, then form
		// name.
		if (context == 14) {
			return new String[] {
					componentDetails.optString("fieldDisplayName"),
					componentDetails.optString("formDisplayName") };
		}
		if (context == 16) {
			return new String[] { componentDetails.optString(
					"workflowDisplayName") };
		}
		if (context == 13) {
			return new String[] { componentDetails.optString(
					"viewDisplayName") };
		}
		return null;
	}
	/**
	 * Runs the checks in order and throws at the first failure, so only one error key is ever
	 * reported. datasource may be null, and the datasource checks are then skipped. connection is
	 * dereferenced on every path, so it must not be null. One exception object is built up front
	 * with the app id set, and each failing branch fills in the name and error key before throwing
	 * it.
	 */
	public static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection, boolean skipAccessValidation, boolean skipAuthorizeValidation, String requestedService) throws com.zoho.creator.iengine.exception.ValidationException {
		IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
		com.zoho.creator.iengine.exception.ValidationException validationException = new com.zoho.creator.iengine.exception.ValidationException();
		validationException.setAppId(appId);
		// The datasource and access checks run only for accounts that the client reports as C6;
		// other accounts go straight to the service check.
		if (IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()) {
			// The disabled-datasource check comes before the skipAccessValidation test, so it
			// still applies when access validation is skipped.
			if ((datasource != null) && (datasource.getStatus().getValue() == ZCDataSource.DatasourceStatus.DISABLED.getValue())) {
				validationException.setDatasourceName(datasource.getDisplayName());
				validationException.setErrorKey(com.zoho.creator.iengine.exception.ValidationException.ValidationErrorKey.DATASOURCE_DISABLED_ERROR);
				logger.log(java.util.logging.Level.SEVERE, "Datasource - {0} is disabled", datasource.getModuleId());
				throw validationException;
			}
			if (!skipAccessValidation) {
				if ((datasource != null) && (!clientServiceInfo.isDatasourceAllowed(datasource.getModuleId(), appId))) {
					validationException.setDatasourceName(datasource.getDisplayName());
					validationException.setErrorKey(com.zoho.creator.iengine.exception.ValidationException.ValidationErrorKey.DATASOURCE_ACCESS_ERROR);
					logger.log(java.util.logging.Level.SEVERE, "Datasource - {0} is disabled in the app {1}", 
							new Object[] { datasource.getModuleId(), appId });
					throw validationException;
				}

				// SYSTEM-type connections are exempt from the per-app access check; every other
				// type must be allowed for this appId.
				if ((connection.getType().getValue() != ZCConnection.ConnectionType.SYSTEM.getValue()) && (!clientServiceInfo.isConnectionAllowed(connection.getConnectionId(), appId))) {
					validationException.setConnectionName(connection.getDisplayName());
					validationException.setErrorKey(com.zoho.creator.iengine.exception.ValidationException.ValidationErrorKey.CONNECTION_ACCESS_ERROR);
					logger.log(java.util.logging.Level.SEVERE, "Connection - {0} is disabled in the app {1}", 
							new Object[]{connection.getConnectionId(), appId});
					throw validationException;
				}

			}

		}
		
		// A ValidationException from the service-name mismatch is rethrown unchanged. Any other
		// exception, for example from fetching the connector, is only logged, and validation goes
		// on to the remaining checks instead of failing.
		try {
			// The comparison is exact and case-sensitive against the connector's display name; a
			// null requestedService skips this check.
			if(requestedService != null && !requestedService.equals(connection.getConnector().getDisplayName())) {
				validationException.setConnectionName(connection.getDisplayName());
				validationException.setErrorKey(com.zoho.creator.iengine.exception.ValidationException.ValidationErrorKey.INVALID_CONNECTION);
				logger.log(java.util.logging.Level.SEVERE, "Connection - {0} is not mathced with the service - {1}", 
						new Object[]{connection.getConnectionId(), requestedService});
				throw validationException;
			}
		} catch (ValidationException vExp) {
			throw vExp;
			
		} catch (Exception exp) {
			logger.log(java.util.logging.Level.SEVERE, "Error occurred while fetching details for the connection - {0}", new Object[]{connection.getConnectionId()});
		}


		// SYSTEM connections skip the enabled test as well, but unlike the access check this test
		// runs for every account type.
		if ((connection.getType().getValue() != ZCConnection.ConnectionType.SYSTEM.getValue()) && (!connection.isEnabled())) {
			validationException.setConnectionName(connection.getDisplayName());
			validationException.setErrorKey(com.zoho.creator.iengine.exception.ValidationException.ValidationErrorKey.CONNECTION_DISABLED_ERROR);
			logger.log(java.util.logging.Level.SEVERE, "Connection - {0} is disabled", connection.getConnectionId());
			throw validationException;
		}

		// Authorization is checked last, so a connection that is both disabled and unauthorized
		// reports CONNECTION_DISABLED_ERROR.
		if ((!skipAuthorizeValidation) && (!connection.isConnected())) {
			validationException.setConnectionName(connection.getDisplayName());
			validationException.setErrorKey(com.zoho.creator.iengine.exception.ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION);
			logger.log(java.util.logging.Level.SEVERE, "Connection - {0} is unauthorized", 
					new Object[]{connection.getConnectionId(), appId});
			throw validationException;
		}
	}

	/**
	 * Passes a null service, so the connector-name match is never checked on this path.
	 */
	public static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection, boolean skipAccessValidation, boolean skipAuthorizeValidation) throws com.zoho.creator.iengine.exception.ValidationException {
		validateConnectionAndDatasource(appId, datasource, connection, skipAccessValidation, skipAuthorizeValidation, null);
	}

	/**
	 * Runs every check, with access and authorization validation both enabled and no service
	 * match.
	 */
	public static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection) throws com.zoho.creator.iengine.exception.ValidationException {
		validateConnectionAndDatasource(appId, datasource, connection, false, false);
	}

	/**
	 * Passes a null datasource, so only the connection checks apply, while the skip flags still
	 * control the access and authorization checks.
	 */
	public static void validateConnection(Long appId, ZCConnection connection, boolean skipAccessValidation, boolean skipAuthorizeValidation)
			throws com.zoho.creator.iengine.exception.ValidationException {
		validateConnectionAndDatasource(appId, null, connection, skipAccessValidation, skipAuthorizeValidation);
	}

	public static void validateConnection(Long appId, ZCConnection connection) throws com.zoho.creator.iengine.exception.ValidationException {
		validateConnection(appId, connection, false, false);
	}
	
	/**
	 * Runs every connection check and also requires the connector's display name to equal service
	 * exactly; no datasource is checked.
	 */
	public static void validateConnection(Long appId, ZCConnection connection, String service) throws com.zoho.creator.iengine.exception.ValidationException {
		validateConnectionAndDatasource(appId, null, connection, false, false, service);
	}
	


}
