/*
 * Declares constants for service connections: key names for OAuth 1.0 and OAuth 2.0 parameters and
 * connection metadata, display and link names of services, a few int codes, and two enums.
 * ZCBasicServiceConfig ties each service to an api link name, a scope string and an int scope id.
 * Its two fromValue lookups scan in declaration order and return the first match. PanelService
 * only pairs a connector link name with a task type and has no lookup. Nothing here holds mutable
 * state, so no call order applies.
 */
package com.zoho.creator.iengine.constants;

public class ServiceConstants {

	public static final String FLOW_LINK_NAME = "zohoflow";
	public static final  String DISPLAY_NAME = "displayName";
	public static final String LINK_NAME = "linkName";
	public static final String GET = "GET";
	public static final String UTF_8 = "UTF-8";
	
	/**
	 * These five int codes are distinct, so comparing against any one of them picks out a single
	 * constant.
	 */
	public static final int DATE =						10;
	public static final int NUMBER =					5;
	public static final int MULTI_SELECT =				13;
	public static final int CHECK_BOX =  				9;
	public static final int DECIMAL = 					19;
	public static final String CRMINTEGHEADERVAL = "creator/integration";

	public static final String STATUS_CODE = "statusCode";
	public static final String STATUS = "status";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String RESPONSE_STRING = "responseString";
	public static final String INTERNAL_EXCEPTION = "internalExcep";
	public static final String REQUEST_PARAMS = "requestParams";
	public static final String PARAM_TYPE = "paramType";
	public static final String AUTHENTICATION_META = "authenticationMeta";
	public static final String ACCESS_META = "accessMeta";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String ACCESS_TOKEN_SECRET = "accessTokenSecret";	
	/**
	 * The snake_case names from here to OAUTH_SIGNATURE match the OAuth 1.0 protocol parameter
	 * names, whereas camelCase keys such as ACCESS_TOKEN and REQUEST_TOKEN are different strings
	 * and cannot stand in for them.
	 */
	public static final String OAUTH_CALLBACK = "oauth_callback";
	public static final String OAUTH_CONSUMER_KEY = "oauth_consumer_key";
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";
	public static final String REQUEST_TOKEN = "requestToken";
	public static final String REQUEST_TOKEN_SECRET = "requestTokenSecret";
	public static final String CONNECTION_STATUS = "connectionStatus";
	public static final String OAUTH_VERIFIER = "oauth_verifier";
	public static final String OAUTH_SIGNATURE_METHOD = "oauth_signature_method";
	public static final String OAUTH_TIMESTAMP = "oauth_timestamp";
	public static final String OAUTH_NONCE = "oauth_nonce";
	public static final String OAUTH_VERSION = "oauth_version";
	public static final String OAUTH_SIGNATURE = "oauth_signature";
	
	public static final String REALM = "realm";
	
	public static final String CLIENT_ID = "clientId";
	public static final String CLIENT_SECRET = "clientSecret";
	
	public static final String CONSUMER_KEY = "consumerKey";
	public static final String CONSUMER_SECRET = "consumerSecret";
	
	/**
	 * These match OAuth 2.0 request parameter names; AUTHORIZATION_CODE and
	 * GRANT_TYPE_CLIENT_CREDENTIAL are values sent under grant_type, not keys.
	 */
	public static final String RESPONSE_TYPE = "response_type";
	public static final String CODE = "code";
	public static final String REDIRECT_URI = "redirect_uri";
	public static final String SCOPE = "scope";
	public static final String SCOPE_DELIMITER = "scope_delimiter";
	public static final String STATE = "state";
	public static final String ZOHO_CREATOR = "Zoho Creator"; 
	public static final String QB_SCOPE = "com.intuit.quickbooks.accounting";
	public static final String AUTHORIZATION_CODE = "authorization_code";

	public static final String GRANT_TYPE = "grant_type";
	
	/**
	 * API_CLIENT_ID and API_CLIENT_SECRET are the snake_case protocol forms; CLIENT_ID and
	 * CLIENT_SECRET above are camelCase, and the two pairs are not interchangeable as keys.
	 */
	public static final String API_CLIENT_ID = "client_id";
	public static final String API_CLIENT_SECRET = "client_secret";
	
	public static final String REFRESH_TOKEN = "refresh_token";
	
	public static final String TOKEN = "token";
	
	public static final String API_OAUTH_TOKEN = "OAuthToken";
	public static final String API_OAUTH_TOKEN_SECRET = "OAuthTokenSecret";
	
	public static final String GRANT_TYPE_CLIENT_CREDENTIAL = "client_credentials";
	
	/**
	 * EXPIRES_IN_SEC and EXPIRES_IN are separate keys, so a lookup using one finds nothing stored
	 * under the other.
	 */
	public static final String EXPIRES_IN_SEC = "expires_in_sec";
	
	public static final String EXPIRES_IN = "expires_in";
	
	public static final String ISSUED_AT = "issued_at";
	
	public static final String EXTRA_PARAMS = "extra_param";
	
	public static final String CALLBACK_URL = "callbackUrl";
	public static final String ACCESS_TOKEN_URL = "accessTokenUrl";
	public static final String REFRESH_TOKEN_URL = "refreshTokenUrl";
	public static final String REQUEST_TOKEN_URL = "requestTokenUrl";
	public static final String AUTHORIZE_URL = "authorizeUrl";	
	public static final String REVOKE_TOKEN_URL = "revokeTokenUrl";
	/**
	 * API_AUTHORIZE_URL differs from AUTHORIZE_URL only in the case of "URL", so under exact
	 * String comparison they are two different keys.
	 */
	public static final String API_AUTHORIZE_URL = "authorizeURL";
	
	public static final String AUTHORIZATION_TYPE = "authorizationType";
	
	public static final String ZOHO_OAUTH_SCOPE = "ZohoOAuthScope";
	
	public static final String SERVICE_DISPLAY_NAME = "serviceDisplayName";
	
	public static final String MODULE_NAME = "moduleName";
	
	public static final String ZOHOCREATOR = "ZohoCreator";
	public static final String ZOHOCLOUD = "ZohoCloud";
	public static final String ZLABS = "ZLabs";
	public static final String QUICKBOOKS = "QuickBooks";
	public static final String SALESFORCE = "SalesForce";
	public static final String AUTHORIZE_NET = "Authorize.Net";
	public static final String FORTE = "Forte";
	public static final String PAYPAL = "PayPal";
	public static final String PAYFLOW_PRO = "PayflowPro";
	public static final String PAYMENTS_PRO = "PaymentsPro";
	public static final String RAZORPAY = "Razorpay";
	public static final String STRIPE = "Stripe";
	public static final String PAYTM = "Paytm";
	public static final String CLICKATELL = "Clickatell";
	public static final String HOIIO = "Hoiio";
	public static final String CLOCKWORKSMS = "ClockWorkSMS";
	public static final String SCREENMAGIC = "ScreenMagic";
	public static final String TWILIO = "Twilio";
	public static final String NEXMO = "Nexmo";
	public static final String ZOHO_CRM = "ZohoCRM";
	public static final String ZOHO_RECRUIT = "ZohoRecruit";
	public static final String ZOHO_PROJECTS = "ZohoProjects";
	public static final String ZOHO_SUBSCRIPTIONS = "ZohoSubscriptions";
	public static final String ZOHO_INVOICE = "ZohoInvoice";
	public static final String ZOHO_BOOKS = "ZohoBooks";
	public static final String ZOHO_PEOPLE = "ZohoPeople";
	public static final String ZOHO_OAUTH = "Zoho OAuth";
	public static final String ZOHO_CHECKOUT = "ZohoCheckout";
	public static final String ZOHO_GADGETS = "ZohoGadgets";
	/**
	 * These lower-case link names differ from the capitalised display names of the same services
	 * above, so comparisons must use the matching form.
	 */
	public static final String STRIPE_LINKNAME = "stripe";
	public static final String RAZORPAY_LINKNAME = "razorpay";
	public static final String MERCADOPAGO_LINKNAME = "mercadopago";
	public static final String PAYTM_LINKNAME = "paytm";
	public static final String ZOOM = "Zoom";
	public static final String ZOHO_ANALYTICS = "Live Report";
	
	public static final String AGENT_LINK_NAME = "agent_id";
	public static final String AGENT_DISPLAY_NAME = "Agent Gateway";

	public static final String X_ZOHO_CREATOR_API_INFO = "X-ZOHO-CREATOR-API-INFO";

	/**
	 * Each constant carries a service name, an api link name, a scope string (some hold several
	 * scopes separated by commas) and an int scope id. Neither link names nor ids are unique: two
	 * constants share scope id 13, three share -1, and two share one api link name. For each such
	 * group, a lookup can only ever return the constant declared first.
	 */
	public enum ZCBasicServiceConfig {

		ZOHO_CRM("ZohoCRM", "ZohoCRM", "ZohoCRM.crmapi.ALL", 5),
		ZOHO_RECRUIT("ZohoRecruit", "ZohoRecruit", "ZohoRecruit/ZohoRecruit,ZohoSearch/SearchAPI", 11),
		ZOHO_SUPPORT("ZohoSupport", "ZohoSupport", "SupCrmAPI", 13),
		ZOHO_BOOKS("ZohoBooks", "ZohoBooks", "booksapi", 14),
		ZOHO_CONNECT("ZohoConnect", "ZohoPulse", "pulseapi", 15),
		ZOHO_DOCS("ZohoDocs", "ZohoPC", "docsapi", 16),
		ZOHO_SUBSCRIPTION("ZohoSubscriptions", "ZohoSubscriptions", "subscriptionsapi", 17),
		ZOHO_CHAT("ZohoChat", "ZohoChat", "ChatUsageAPI", 18),
		SDPOD("SDPOD", "SDPOnDemand", "sdpodapi", 1),					//scopeId=1
		ZOHO_MAPS("map", "map", "ZohoCreator1", 19),
		ZOHO_INVOICE("ZohoInvoice", "ZohoInvoice", "invoiceapi", 2),
		ZOHO_PROJECTS("ZohoProjects", "ZohoProjects", "projectsapi", 20),
		ZOHO_CREATOR("ZohoCreator", "ZohoCreator", "creatorapi", 22),
		ZOHO_INVENTORY("ZohoInventory", "ZohoInventory", "inventoryapi", 23),
		ZOHO_SIGN("ZohoSign", "ZohoSign", "ZohoSign.documents.ALL,ZohoSign.templates.ALL", 24),
		ZOHO_ML("ZohoMl", "ZohoMl", "mlapi", 30),
		ZOHO_PEOPLE("ZohoPeople", "ZohoPeople", "peopleapi", 8),
		ZOHO_CALENDAR("ZohoCalendar", "ZohoCalendar", "calendarapi", 7),
		ZOHO_GADGETS("ZohoGadgets", "ZohoGadgets", "Gapps,gcalSync", 4),
		ZOHO_REPORTS("ZohoReports", "ZohoReports", "zrwritescope", 6),
		ZOHO_DESK("Desk", "Desk", "Desk.tickets.ALL,Desk.settings.ALL,Desk.tasks.ALL,Desk.contacts.ALL,Desk.basic.ALL,Desk.articles.ALL,Desk.search.READ", 33),
		ZOHO_NOTEBOOK("Notebook", "Notebook", "Notebook.notebook.ALL", 34),
		ZOHO_WORKDRIVE("WorkDrive", "WorkDrive", "WorkDrive.team.ALL,WorkDrive.workspace.ALL,WorkDrive.files.ALL", 35),
		ZOHO_WRITER("Writer", "Writer", "ZohoWriter.documentEditor.ALL,ZohoWriter.Merge.ALL", 36),
		ZOHO_CHECKOUT("ZohoCheckout", "ZohoCheckout", "ZohoCheckout.fullaccess.ALL", 13),
		ZOHO_SHEET("ZohoSheet", "ZohoSheet", "ZohoSheet.dataApi.ALL", 31),
		ZOHO_MDM("ZohoMDM", "ZohoMDM", "MDMOnDemand.MDMInventory.ALL,MDMOnDemand.MDMUser.ALL,MDMOnDemand.MDMDeviceMgmt.ALL,MDMOnDemand.MDMAdmin.ALL", -1),
		ZOHO_CLOUD("ZohoCloud", "ZohoCloud", "ZohoCloud.functionapi.ALL,ZohoCloud.serviceorg.ALL", 75),
		ZOHO_PLATFORM_GADGETS("ZohoPlatformGadgets", "ZohoGadgets", "ZohoGadgets.officeSync.ALL", -1),
		ZOOM("Zoom", "Zoom", "user:read,user_profile,user:read:admin,user:write:admin,user:write,account:read:admin,account:write:admin,webinar:read:admin,"
			+ "webinar:read,webinar:write:admin,webinar:write,meeting:read,meeting:read:admin,meeting:write,meeting:write:admin,zms:user:write,zms:user:read,account:master,meeting:master,user:master,webinar:master", -1)
		;
        
        /**
         * Private and not final; only the constructor assigns them, and there are no setters.
         */
        private String serviceName;
        private String apiLinkName;
        private String scopeValue;
		private int scopeId;
        
        public String getServiceName() {
            return serviceName;
        }
        

        public String getApiLinkName() {
            return apiLinkName;
        }


        public String getScopeValue() {
            return scopeValue;
        }
		
		public int getScopeId() {
			return scopeId;
		}
        

        /**
         * Null or empty input returns null instead of throwing, while any other unmatched name
         * throws IllegalArgumentException. Matching uses the api link name only, so passing a
         * service name that differs from its link name throws, as it would for the two constants
         * whose service and link names differ.
         */
        public static ZCBasicServiceConfig fromValue(String apiLinkName) {
        	if(apiLinkName==null || "".equals(apiLinkName)) {
				return null;
			}
            for (ZCBasicServiceConfig scopeService : ZCBasicServiceConfig.values()) {
                if (apiLinkName.equals(scopeService.getApiLinkName())) {
                    return scopeService;
                }
            }
            throw new IllegalArgumentException("Invalid ApiLinkName : " + apiLinkName);
        }

        
		/**
		 * The argument is a primitive int, so there is no null case. fromValue(13) returns the
		 * earlier of the two constants with id 13, fromValue(-1) returns the first of the three
		 * with -1, and an unlisted id such as 3 throws IllegalArgumentException.
		 */
		public static ZCBasicServiceConfig fromValue(int scopeId) {
            for (ZCBasicServiceConfig scopeService : ZCBasicServiceConfig.values()) {
				if (scopeService.getScopeId() == scopeId) {
                    return scopeService;
                }
            }
            throw new IllegalArgumentException("Invalid ScopeId : " + scopeId);
        }

        /**
         * The second parameter, named scopeName, is stored as apiLinkName; the arguments of every
         * constant above follow this order.
         */
        ZCBasicServiceConfig(String serviceName, String scopeName, String scopeValue, int scopeId) {
            this.serviceName = serviceName;
            this.apiLinkName = scopeName;
            this.scopeValue = scopeValue;
			this.scopeId = scopeId ;
        }
    }

	/**
	 * Pairs a connector link name with a panel task type; with no lookup method, values are
	 * reached only through the two constants directly.
	 */
	public enum PanelService {
		ZOHOPROJECTS("zoho_projects1" /* connector linkName */,"projectsData" /* task Type */),
		ZOHOSHEET("zoho_sheet" /* connector linkName */,"sheetValue" /* task Type */);

		private String connectorLinkName;
		private String panelTaskType;
		
		public String getConnectorLinkName() {
			return connectorLinkName;
		}

		public String getPanelTaskType() {
			return panelTaskType;
		}
		
		PanelService(String conLinkName, String panelTaskType) {
			this.connectorLinkName = conLinkName;
			this.panelTaskType = panelTaskType;
		}
	}
}
