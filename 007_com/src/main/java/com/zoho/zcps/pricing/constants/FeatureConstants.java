/*
 * Defines integer feature identifiers, a fixed table from many of those identifiers to display
 * labels, and a catalogue of beta features read from an XML resource while the class initialises.
 * The label table is built by an instance initializer on an anonymous HashMap and then wrapped
 * read-only. The beta catalogue is built the same way on a LinkedHashMap, by parsing feature.xml
 * into BetaFeature objects keyed by their Id attribute. Nested interfaces and plain int constants
 * supply the codes for version state, feature scope and permission status. Static fields
 * initialise in textual order, so LOGGER exists before the catalogue parser can log a failure.
 */
package com.zoho.zcps.pricing.constants;

import com.zoho.zcpi.service.constants.PricingPropertiesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeatureConstants {
    /**
     * Declared before BETAFEATURE on purpose: static initializers run top to bottom, and the
     * BETAFEATURE initializer logs through this field when parsing fails, so moving it below would
     * leave it null at that moment.
     */
    public static final Logger LOGGER = Logger.getLogger(FeatureConstants.class.getName());
  	/**
  	 * Each identifier is a compile-time constant (static final int with a literal), so the
  	 * compiler copies its value into calling classes. Changing a number therefore needs those
  	 * callers recompiled, and reading one of these fields never triggers class initialisation or
  	 * the feature.xml load. Values are not in ascending order in the file, but they are the keys
  	 * of FEATUREMAP, so two constants sharing a value would let the later put overwrite the
  	 * earlier label.
  	 */
  	public static final int SCHEDULER_FEATURE_ID = 2;
  	public static final int WORKFLOW_EXPR_IN_CRITERIA_ID = 8;
	public static final int ICAL_FEED_FEATURE_ID = 10;
	public static final int CUSTOMDOMAIN_FEATURE_ID = 11;
	public static final int PAYMENT_FEATURE_ID = 18;
	public static final int EMAIL_DATA_FEATURE_ID = 19;
	public static final int REBRANDING_FEATURE_ID = 22;
	public static final int BACKUP_FEATURE_ID = 23;
	public static final int NEW_VIEW_BETA_FEATURE_ID = 30;
	public static final int NEW_ADDEDUSER_FEATURE_ID = 31;
	public static final int PDF_GENERATION_ID = 34;
	
	public static final int REPORT_BASEDONVIEW_FEATURE_ID = 37;
	public static final int SMS_NOTIFICATION = 41;
	public static final int CHAT = 47;
	public static final int MULTI_LANGUAGE = 49;
	public static final int LIVE_DESK = 52;
    public static final int SCHEDULED_APP_BACKUP = 55;
    public static final int MIGRATE_SAS_PDF = 59;
    public static final int DAILY_SCHEDULED_APP_BACKUP = 60;
    public static final int NEW_SANDBOX = 61;
    public static final int CREATOR5_MIGRATION_CONSOLE = 62;
    public static final int CREATOR5_WORKFLOW_MIGRATION = 63;
    public static final int CREATOR5_USERS_MIGRATION = 64;
    public static final int API_DEPRECATION_BANNER = 66;
    public static final int V1_API_DEPRECATION = 67;
    /**
     * Several identifiers in this block, such as this one and the CREATOR5 ones above, have
     * FEATUREMAP entries, while others like CHAT and MULTI_LANGUAGE have none, so FEATUREMAP.get
     * returns null for them.
     */
    public static final int NON_RECORD_EVENT_COUNT_HANDLING=68;
    public static final int LIVE_IMPORT_SHEET2APP_ADD = 69;
    public static final int COMPOSITE_SUBFIELDS_COMMON_LINK_NAME = 70;
    public static final int SKIP_CASSANDRA_CACHING = 71;
    public static final int NEW_WORKFLOW_LIMIT_ENABLED = 72;
    public static final int V1_V2_PRICING = 75;
    public static final int ZOHOANALYTICS_RESYNC = 76;
    public static final int ENV_LOCK_DISABLE = 77;

    /**
     * The same int space continues here; nothing in this class ties a range of values to a kind of
     * feature, so the grouping is only by declaration position.
     */
    public static final int ORG_ACCOUNT = 101;
	public static final int CUSTOMER_PORTAL = 104;
 	public static final int NEW_POPULATION = 110;
 	public static final int SEARCH_INDEXING = 111;
 	public static final int SEARCH_IN_LIVEMODE = 112;
 	public static final int NEW_EDITOR = 119;
 	public static final int PRIMARYCONTACTASFORADMINUSERID = 121;
 	public static final int FORM_LEVEL_RECORD_AUDIT = 126;
 	public static final int RESTORE_AUDIT_RECORD = 127;
 	public static final int NEW_CLIENT = 130;
 	public static final int OPENURL_FOR_CANCEL_SCRIPT = 151;
 	public static final int RESPONSE_RESTRICTION_REMOVED = 153;
 	public static final int ENABLE_PUPPETEER_PDF_GENERATION = 157;
 	public static final int NESTED_MAP_FIX= 191;
 	public static final int NEW_LOOKUP_QUERY_CODE= 207;
 	public static final int NEW_SHARE = 208;
 	public static final int SANDBOX = 221;
 	/**
 	 * Declared after SANDBOX although its value is lower; order of declaration has no effect
 	 * because every use goes through the value.
 	 */
 	public static final int REPORT_PDF_GEN_OPTIMIZATION = 212;
 	public static final int BLOCK_USER_FEATURE_ID = 214;
    public static final int XLS_POI_PARSER= 216;
    public static final int USER_FIELD_RESTRICTED = 217;
    
    /**
     * Appears among the label entries as "SLIMERJS PDF GENERATION", so its value is a FEATUREMAP
     * key like the ones around it.
     */
    public static final int SLIMERJS_PDF_GENERATION = 213; 
    
    /**
     * Deprecated identifiers still compile and still receive labels in FEATUREMAP; the annotation
     * only makes the compiler warn at uses of the field.
     */
    @Deprecated
 	public static final int NEW_PAGE_BUILDER_CP = 223;
    @Deprecated
 	public static final int NEW_PAGE_BUILDER_ACCESS_USING_DEFAULE_PORTAL_DOMAIN = 224;
 	
    public static final int ZOHO_CREATOR_PARTNER=226;
    
    /**
     * Like the other deprecated identifiers, this one remains a FEATUREMAP key, so removing the
     * field means also removing its put call.
     */
    @Deprecated
	public static final int CUSTOMER_PORTAL_UNIQUE_SUBDOMAIN = 228;
	public static final int NEW_CURRENCY_FORMAT=229;
 	
	public static final int OFFLINE = 233;
	
		
	
	public static final int CUSTOM_DOMAIN = 235;
	public static final int PORTAL_SAML_AUTHENTICATION = 241;
	
	
	
	
	
	/**
	 * Values 236 and 237 are declared after 241, so scanning this file for the next free number
	 * needs to look at every value rather than the last one written.
	 */
	public static final int IPA_AND_APK_FILES = 236;
	public static final int EMAIL_VERIFICATION = 237;
	public static final int REPORT_EMBED_ENHANCEMENT = 239;
	
	public static final int MULTISELECT_USER_FIELD = 250;
	public static final int SHEET2APP_FOR_USER = 267;
	public static final int SAFE_REGEX_EXECUTION = 298;

    public static final int NEWSHAREMODULE = 300;
	public static final int CPA_LOOKUP_QUERY= 302;
	public static final int SHOW_JSON_RESP_TYPE_CHANGE = 304;
	public static final int SELECT_CHOICES_CASE_INSENSITIVE_PROPERTY = 305;
	public static final int ENABLEOLDPOPBUILTIN = 327;
	public static final int INSRT_STMT_TIME_FIELD_CHK = 346;
	public static final int DELUGE_COLLECTION_SIZE_LIMIT = 350;
	public static final int SKIP_PUSH_NOTIFICATION = 414;
	public static final int CHAT_USER_CONTROL = 471;

	/**
	 * Identifiers from here on are mostly consecutive; a new one is usually the next unused value,
	 * and a gap such as 559 or 578 to 587 is simply unused in this class.
	 */
	public static final int CREATOR_5 = 500;
	public static final int NEW_LIVE_ACCOUNT_KEY = 501;
	public static final int NEW_FORMBUILDER_ACCOUNT_KEY = 502;
	/**
	 * Deprecated but still given a label ("Enable Live Mode for Shared Users") in FEATUREMAP.
	 */
	@Deprecated
	public static final int ENABLE_NEW_LIVE_FOR_SHARED_USERS = 504;
	public static final int NEW_LIVE_NEW_SIGNUP_ACCOUNT_KEY = 505;
	public static final int NEW_LIVE_MOBILE_LAYOUT = 507;
	public static final int C5_PAYMENT = 510;
	public static final int MEDIA_FIELDS_DOWNLOADABLE = 512;
	public static final int OFFICE_365_USERS_INTEGRATION = 513;
	public static final int DOMAIN_AUTHENTICATION = 514;
    public static final int NEW_LIVE_EXPORT = 516;
    public static final int ZCLOUD_FUNCTION = 517;
    public static final int C5_WORKFLOW_V2 = 518;
    public static final int BLUEPRINT_IN_CREATOR = 520;
    public static final int CUSTOMER_EMAILDOMAIN_RESTRICTION=521;
    public static final int RTL_FOR_NEWSIGNUP = 522;
    public static final int RECORD_COMMENTS = 523;
    public static final int CUSTOM_MESSAGES = 526;
    public static final int SHARED_ANALYTICS = 528;
    public static final int WIDGETS = 529;
    public static final int USER_DOMAIN_RESTRICTION = 530;
    public static final int ROLES_PERMISSION = 531;
    public static final int CRUD_CPA = 532;
    public static final int CUSTOM_LOGO_IN_LIVE_MODE = 533;
    public static final int C5_PAYMENT_FOR_CONNECT_ACCOUNT = 534;
    public static final int C5_TO_C6_MIGRATION = 536;
    public static final int IS_NGO_ADMINTOOL_ENABLED = 537;
    public static final int DELUGE_TASKS_LIMITATION = 538;
    public static final int DEDICATED_RESOURCE_MAINTENANCE = 539;
    public static final int ZIA_INSIGHT = 540;
    public static final int DISABLE_XFRAME_IN_RESP_HEADER = 541;
    public static final int ADLM_TEMP_STAGE2 = 542;
    public static final int AUGMENTED_REALITY_FEATURE = 543;
    public static final int C4_C5_USERS_PERMISSIONS_MIGRATION = 544;
    public static final int OLD_POPULATION_DEPRECATION = 545;
    public static final int DELUGE_INSERT_CPA_IMPL = 546;
    public static final int C6_UPGRADE_ELIGIBILITY = 547;
    public static final int BLUEPRINT_V2 = 548;
    public static final int ALLOW_NON_STANDARD_URI = 549;
    public static final int C4_C5_USERS_PERMISSIONS_MIGRATION_POPUP = 550;
    public static final int MULTIPLE_TRANSACTIONS_IN_WF_CHAIN = 551;
    public static final int RESTRICT_EXPORT_AUDIT_LOGS = 552;
    public static final int WF_TRANSACTION_UNIFICATION = 553;
    /**
     * The stray whitespace before the semicolon has no effect; the value is still the compile-time
     * constant 554.
     */
    public static final int NEW_AI_MODEL = 554	;
    public static final int PUBLIC_ACCESS = 555;
    public static final int FILTER_USERS_BY_ACTIVITY = 556;
    public static final int PORTAL_MOBILE_OTP_FEATURE = 557;
    public static final int ANALYTICS_SYSTEM_ORG_MIGRATION = 558;
    public static final int DISABLE_USER_DATA_CACHE = 560;
    public static final int NULL_AS_DEFAULT = 561;
    public static final int IS_ME_C6_AUTOMATION_ACCOUNT = 562;
    public static final int SCHEDULE_LIMIT_OVERFLOW_MONITOR = 563;
    public static final int CRM_WEBFORM_REACHUS = 564;
    public static final int USERS_METRICS = 565;
    public static final int PORTAL_USERS_METRICS = 566;
    public static final int APPS_METRICS = 567;
    public static final int METRICS_TRACKING_PREFERENCE = 568;
    public static final int APP_MENU = 569;
    public static final int HIGH_AVAILABILITY = 570;
    public static final int ZCPAGE_AGGREGATE_FOR_COMPOSITE_FIELDS = 571;
    public static final int FLEX_PLAN_SKIP_OVERRIDE_LIMITS = 572;
    public static final int RESTRICT_ZOHO_FLOW = 573;
    public static final int RESTRICT_ZOHO_ANALYTICS = 574;
    public static final int RESTRICT_V2_API = 575;
    public static final int DISABLE_EXTENSION_TEST_APP_ONBOARDING = 576;
    public static final int INTEGRATION_MODERATOR = 577;
    public static final int NEW_INTEGRATION_SERVICES = 588;
    public static final int DISABLE_GOOGLE_TRANSLATION = 589;
    public static final int ENABLE_MODERN_THEME = 590;
    public static final int C4_C5_MIGRATION = 591;
    public static final int CREATE_PASSWORD_PAGE_CUSTOMIZATION = 592;
    public static final int HYBRID_DEPLOYMENT = 593;
    public static final int GMAIL_PROXY_MAIL = 594;
    public static final int AI_ASSIST_DEVELOPMENT = 595;
    public static final int RESTRICT_XLSX_EXPORT_FILE_SIZE = 596;
    public static final int THEME_ENHANCEMENT = 597;
    public static final int BLOCK_MICS_TRACKING = 598;
    public static final int ENABLE_UTILITY_PROXY = 599;
    public static final int CUSTOMER_PORTAL_CHANGE_EMAIL = 600;
    public static final int SWITCH_USER_SCHEDULE_THREADPOOL = 601;
    public static final int ZEPTOMAIL_SENDER_ADDRESS_DELETED = 602;
    public static final int PK_FETCH_RESTRICTION = 603;
    public static final int ENABLE_RESTRICTED_LIVECHAT = 604;
    public static final int ONETIME_JOB_RESCHEDULING_RESTRICTION = 605;
    public static final int C5_TO_C6_MIGRATION_STATUS = 606;
    public static final int PORTAL_ZOHO_FEDERATED_LOGIN = 607;
	public static final int NEW_FORM_EMAIL_DATA = 608;
	public static final int MUTUAL_TLS = 609;
	public static final int ALLOW_PIVOT_IN_DEV_ZONE = 610;
	public static final int RESTRICT_EXPORT_DS = 611;
	public static final int SCHEDULE_AFTER_STATEMENT_VALIDATION = 612;
	public static final int AI_PAGE_CREATION = 613;
	public static final int LARGE_APP_BACKUP = 614;
	public static final int BACKUP_VERSION_V4_1 = 615;
	public static final int EVENT_PIPELINE = 616;
	public static final int BETA_CONNECTORS = 617;
	public static final int CUSTOM_SMTP = 618;
	public static final int ZOHO_DAY_2025_FEATURES = 619;
	public static final int ASYNC_FUNCTION = 620;
	public static final int PORTAL_MFA = 621;
	public static final int IMG_MIME_VALIDATION = 622;
	public static final int THEME_CUSTOMISATION = 623;
	public static final int BYOK = 624;
	public static final int AI_SKILL = 625;
	public static final int COMMONTREE_CACHE = 626;
	public static final int APPROVAL_DELUGE_SYNC = 627;
	public static final int PREDICTION_ISC_SIGN_AUTH = 628;
	public static final int NEW_PORTAL_BUILDER = 629;
	public static final int LOGS_V2_BETA = 630;
	public static final int PALI_APP_STUDIO = 631;
	public static final int AI_APP_BUILDER_AGENT = 632;
	public static final int MULTI_FILE_UPLOAD = 633;
	public static final int INTEG_ACTION_UI = 634;
	public static final int DCM_LIMITED_ACCESS = 635;
	public static final int ONBOARD_COMPLETE = 636;
	public static final int AI_ONBOARD = 637;
	public static final int ZO_USER_MANAGEMENT = 638;
	public static final int PORTAL_SHEET2APP_IMPORT = 639;
	public static final int AI_SKILL_ADVANCED_SETUP = 640;
	public static final int AI_SKILL_INSIGHTS_VIEW = 641;
	public static final int ZIA_AI_SKILL = 642;
	public static final int DELUGE_ZIA_FEATURES_PREVIEW = 643;
	public static final int DELUGE_TRANSACTION_LAYER_CACHE = 644;
	public static final int GATEWAY_BRIDGE = 645;
	public static final int RECORD_AUDIT_V2 = 646;
	public static final int OP_DIRECT_USER_ADDITION = 647;
	public static final int ENABLE_ZDS = 648;
	public static final int CROSS_SELL_ONBOARD_COMPLETE = 649;
	public static final int PREMIUM_SUPPORT_FEATURE = 650;
    public static final int ENTERPRISE_SUPPORT_FEATURE = 651;
    
	public static final int AI_TEXT_EXTRACTOR = 652;
	public static final int SYSTEM_AGENTS = 653;
	
	public static final int EVENT_PIPELINE_2_0 = 654;
	public static final int SHOW_PAYLOAD_ENCRYPTION = 655;
	public static final int MOBILE_MODERN_THEME = 656;
	public static final int ORG_CUSTOM_DOMAIN = 657;
	public static final int LOG_UPSERT_REQUEST_PAYLOAD = 658;
	public static final int SSH_KEY_AUTHENTICATION = 659;

	public static final int ALLOW_AI_SKILL_FOR_ZIA = 660;
	public static final int BETA_ZONE = 661;
	public static final int NEW_FORMULA_FIELD = 662;
	public static final int ENABLE_EXPORT_URL = 663;
	public static final int RETAIN_EXISTING_ROLE_IN_DELUGE_FLOW = 664;
	public static final int APPTICS_INTEGRATION = 665;
	public static final int ALLOW_C5_SANDBOX_CREATION = 666;
	public static final int DELUGE_DELETE_RECORD_LIMITATION = 667;
	public static final int INCREMENTAL_APP_BACKUP = 668;
	public static final int RESTRICT_DELUGE_USER_ADDITION = 669;
	public static final int RETAIN_OLD_LIVE_EXPORT_FORMAT = 670;
	public static final int AGENTIC_APP_CREATION = 671;
	public static final int VISUAL_WORKFLOW_BUILDER = 672;
	public static final int ADLM_HOTFIX = 674;
	public static final int PAGES_IN_DESIGN_STUDIO = 675;
	public static final int FETCH_VARIABLE_PKS_RESTRICTION = 676;
	public static final int PORTAL_DOMAIN_TESTING = 677;
	public static final int QRCODE_ERROR_CORRECTION_HIGH_LEVEL = 678;
	public static final int APP_BUILDER_DARK_MODE = 679;

	/**
	 * Values 700 and above are spread out rather than consecutive; several of them, including this
	 * one, have labels, while others have none.
	 */
	public static final int PROGRESSIVE_FETCH_CACHE_STORAGE = 700;


	public static final int IS_PLATFORM_SOLUTION_ENABLED = 705;	
	public static final int IS_ZOHO_SOLUTION_CREATION_ENABLED = 706;

	public static final int CLIENT_SELECT_TASK = 777;

	public static final int DELUGE_MICKEY_CRITERIA = 778;

	public static final int CRITERIA_CASE_INSENSITIVITY = 779;

	public static final int CPA_FETCH_CRITERIA = 780;

	public static final int CPA_FETCH_COMPARISON = 781;
	public static final int PUBLIC_COMPONENT_REDIRECTION = 801;
	public static final int PUBLIC_COMPONENT_REDIRECTION_BANNER = 802;

	/**
	 * Deprecated and, unlike the other deprecated identifiers, not given a FEATUREMAP label.
	 */
	@Deprecated
	public static final int WEBANALYTICS_PUSH = 805;
	public static final int ISVERIFIED_NGO = 806;

	public static final int CARRYOVER_LIMITS = 850;
	public static final int RECORDCOUNT_CORRECTED = 851;
	public static final int COMMON_DELUGE = 863;
	public static final int COMMON_DELUGE_DEV = 864;

	public static final int INSERT_UPDATE_TASK_GEO_CODE_GENERATION = 890;

	public static final int RECORD_COUNT_DEBUGGER = 921;
	public static final int DENY_DEVELOPER_API = 936;
	public static final int SKIP_V1_API_LIMIT_HANDLING = 938;
	public static final int SET_WORKFLOW_NAME_AS_HOSTED_PAGE_TITLE = 940;

    public static final int MOBILE_SDK = 1013;

	public static final int HTML_IN_ALERT_TASK = 1020;
	public static final int HEADER_FOOTER_FOR_RECSUM = 1996;
	public static final int ZOHOLICS_2019 = 2019;

    /**
     * The largest identifier declared; it has no label entry, so FEATUREMAP.get(9090) returns
     * null.
     */
    public static final int ASSIST_BOT_TRIAL = 9090;
				
	/**
	 * Built with double-brace initialisation: an anonymous HashMap subclass fills itself in its
	 * instance initializer, then Collections.unmodifiableMap wraps it so put, remove and clear on
	 * FEATUREMAP throw UnsupportedOperationException. HashMap gives no stable iteration order, so
	 * code that lists labels sees them in hash order, not in the order written below. Only
	 * identifiers with a put call here have a label; for example get(CHAT) gives null while
	 * get(SCHEDULER_FEATURE_ID) gives "Scheduler".
	 */
	public static final Map<Integer, String> FEATUREMAP = Collections.unmodifiableMap(new HashMap<Integer, String>(){
		// The anonymous subclass inherits Serializable from HashMap, so it declares its own
		// serialVersionUID.
		private static final long serialVersionUID = 1L;

		{
			// Entries run in no numeric order; if two put calls use the same key, the last call's
			// label is the one kept.
			put(RECORD_COUNT_DEBUGGER,"Record Count Debug Mode");
			put(INSERT_UPDATE_TASK_GEO_CODE_GENERATION,"Geo Code Synch For Deluge/DataAccess Task");
			put(SHEET2APP_FOR_USER,"Sheet2App for live import");
			put(SCHEDULER_FEATURE_ID,"Scheduler");
			put(WORKFLOW_EXPR_IN_CRITERIA_ID,"Workflow Expression in Component Criteria");
			put(ICAL_FEED_FEATURE_ID,"ICAL Feed");
			put(CUSTOMDOMAIN_FEATURE_ID,"Custom Domain");
			put(PAYMENT_FEATURE_ID,"Payments");
			put(EMAIL_DATA_FEATURE_ID,"Email Data");
			put(REBRANDING_FEATURE_ID,"Rebranding");
			put(BACKUP_FEATURE_ID,"Backup");
			put(NEW_VIEW_BETA_FEATURE_ID,"New View in Beta");
			put(NEW_ADDEDUSER_FEATURE_ID,"New Added User");
			put(PDF_GENERATION_ID,"New PDF Generation");
			put(ORG_ACCOUNT,"ORG Account");
			put(CUSTOMER_PORTAL,"Customer Portal");
	  		put(SEARCH_INDEXING,"Search Indexing");
	  		put(SEARCH_IN_LIVEMODE,"Search In LiveMode");
	  		put(SCHEDULED_APP_BACKUP,"SCHEDULED APP BACKUP");
	  		put(DAILY_SCHEDULED_APP_BACKUP,"DAILY SCHEDULED APP BACKUP");
	  		put(NEW_LOOKUP_QUERY_CODE,"New Lookup Query Code");
	  		put(REPORT_BASEDONVIEW_FEATURE_ID,"Reports Based on View");
			put(SMS_NOTIFICATION,"SMS Notification");
			put(PRIMARYCONTACTASFORADMINUSERID,"Primary Contact For AdminUserID");
			put(FORM_LEVEL_RECORD_AUDIT,"Form Level Record Audit");
	  		put(RESTORE_AUDIT_RECORD,"Restore Audit Record");
	  		put(SLIMERJS_PDF_GENERATION,"SLIMERJS PDF GENERATION");
	  		put(REPORT_PDF_GEN_OPTIMIZATION,"REPORT PDF GEN OPTIMIZATION");
	  		put(NEW_EDITOR,"New Editor");
	  		put(BLOCK_USER_FEATURE_ID,"Block User");
	  		put(SAFE_REGEX_EXECUTION,"Safe Regex Execution");
	  		// The three deprecated customer portal identifiers are still inserted, so lookups for
	  		// them keep returning these labels.
	  		put(NEW_PAGE_BUILDER_CP,"Customer Portal New Page Builder");
	  		put(NEW_PAGE_BUILDER_ACCESS_USING_DEFAULE_PORTAL_DOMAIN,"Customer Portal New Page access using default portal domain");
	  		put(CUSTOMER_PORTAL_UNIQUE_SUBDOMAIN,"Customer Portal Unique Subdomain");
	  		put(NEW_LIVE_ACCOUNT_KEY,"New Live Mode");
			put(NEW_FORMBUILDER_ACCOUNT_KEY,"New Form Builder");
			put(ENABLE_NEW_LIVE_FOR_SHARED_USERS,"Enable Live Mode for Shared Users");
			put(NEW_LIVE_NEW_SIGNUP_ACCOUNT_KEY,"New Live Mode for New Signup");
	  		put(NEW_LIVE_MOBILE_LAYOUT,"Mobile Layout for New Live");
			put(SANDBOX,"Sandbox");
	  		put(ZOHO_CREATOR_PARTNER,"Zoho Creator Partner");
	  		put(XLS_POI_PARSER,"XLS Poi Parser");
	  		put(NESTED_MAP_FIX,"Nested Map Fix");
			put(MIGRATE_SAS_PDF,"Migrate SAS PDF");
			put(REPORT_EMBED_ENHANCEMENT,"Report Embed Enhancement");
			put(USER_FIELD_RESTRICTED,"User Field Restricted");
			put(C5_PAYMENT,"C5 Payment");
			put(C5_WORKFLOW_V2,"C5 Workflow V2");
			put(HTML_IN_ALERT_TASK,"HTML Support in Alert Task");
			put(PUBLIC_COMPONENT_REDIRECTION,"Redirect Public urls to Public domain");
			put(MULTISELECT_USER_FIELD,"Multiselect User Field");
			put(MEDIA_FIELDS_DOWNLOADABLE, "Media Fields Downloadable Property");
			put(DENY_DEVELOPER_API, "Deny Developer API calls");
			put(OFFICE_365_USERS_INTEGRATION, "Office 365 Users Integration");
			put(MOBILE_SDK, "Mobile SDK");
			put(RTL_FOR_NEWSIGNUP, "RTL for NewSignUp");
			// Some labels are the constant's own name in upper case rather than a readable phrase;
			// callers get exactly this string.
			put(EMAIL_VERIFICATION, "EMAIL_VERIFICATION");
			put(DOMAIN_AUTHENTICATION, "DOMAIN_AUTHENTICATION");
			put(CUSTOMER_EMAILDOMAIN_RESTRICTION,"Customer EmailDomain Restriction");
			put(ZCLOUD_FUNCTION, "ZCLOUD_FUNCTION");
			put(ZOHOLICS_2019, "Zoholics 2019 Features");
			put(INTEGRATION_MODERATOR,"Integration Moderator");
			put(NEW_INTEGRATION_SERVICES,"New Integration Services");
            put(NEW_LIVE_EXPORT,"New Live Export");
			put(ENABLE_PUPPETEER_PDF_GENERATION,"Puppeteer PDF generation for Record Summary");
			put(HEADER_FOOTER_FOR_RECSUM,"Header Footer repeat for Record Summary");
			put(CARRYOVER_LIMITS,"Carry Over Limits");
			put(PREMIUM_SUPPORT_FEATURE,"Premium Support");
			put(ENTERPRISE_SUPPORT_FEATURE,"Enterprise Support");
			put(SKIP_PUSH_NOTIFICATION,"Skip Push Notification");
			put(PROGRESSIVE_FETCH_CACHE_STORAGE, "Cache Storage for Progressive Fetch");
			put(BLUEPRINT_IN_CREATOR, "BluePrint in Creator");

			// Entries after this blank line follow the same rule as above; the blank lines are
			// layout only.
			put(CREATOR5_MIGRATION_CONSOLE, "Creator_5 Migration Console");
			put(CREATOR5_WORKFLOW_MIGRATION, "Creator_5 Workflow Migration");
			put(CREATOR5_USERS_MIGRATION, "Creator_5 Users Migration");
			put(NON_RECORD_EVENT_COUNT_HANDLING, "Handle schedule count per record for non record event");
			put(LIVE_IMPORT_SHEET2APP_ADD, "To enable sheet2app add in live import");
			put(API_DEPRECATION_BANNER," Enable API Deprecation Banner");
			put(COMPOSITE_SUBFIELDS_COMMON_LINK_NAME, "Composite Subfield Common Link Name");
			put(SKIP_CASSANDRA_CACHING, "To allow cassadra caching");
			put(NEW_WORKFLOW_LIMIT_ENABLED, "New Workflow statement limit handling");
			put(SET_WORKFLOW_NAME_AS_HOSTED_PAGE_TITLE, "Payment page title handling");
			put(C5_PAYMENT_FOR_CONNECT_ACCOUNT, "C5 Payment for hidden connect accounts");
			put(DEDICATED_RESOURCE_MAINTENANCE, "Dedicated resource allocation and maintenance");
			put(C5_TO_C6_MIGRATION, "C6 migration tracking");

			// The V1_V2_PRICING key maps to a deprecation-banner label, so the text shown for a
			// key comes from this table and not from the constant's name.
			put(V1_V2_PRICING, "Pricing Deprecation Banner");
			put(DISABLE_XFRAME_IN_RESP_HEADER, "Disable X-Frame in Response Header");
			put(ADLM_TEMP_STAGE2, "ADLM 4th environment");
			put(AUGMENTED_REALITY_FEATURE, "Augmented Reality Feature");
			put(C6_UPGRADE_ELIGIBILITY, "Mark as eligible For C6 Upgrade");
			put(ALLOW_NON_STANDARD_URI, "Allow Non Standard URI");
			put(C4_C5_USERS_PERMISSIONS_MIGRATION, "To show C4 to C5 Users Permissions Migration Console");
			put(C4_C5_USERS_PERMISSIONS_MIGRATION_POPUP, "To show C4 to C5 Users Permissions Migration Popup");
			put(RESTRICT_EXPORT_AUDIT_LOGS, "To Restrict Export Audit Logs");
			put(WF_TRANSACTION_UNIFICATION, "Workflow Transaction Unification");
			put(NEW_AI_MODEL, "New AI Model");
			put(DISABLE_USER_DATA_CACHE, "Disable User Data Cache");
			put(IS_ME_C6_AUTOMATION_ACCOUNT, "ME C6 Automation Account");
			put(SCHEDULE_LIMIT_OVERFLOW_MONITOR, "Non record event schedule limit overflow monitor");
			put(METRICS_TRACKING_PREFERENCE, "To update Metrics Tracking Preference");
			put(APP_MENU, "App Menu");
			put(RESTRICT_V2_API, "Restrict V2 API");
			put(FILTER_USERS_BY_ACTIVITY, "Filtering Users by last activity");
			put(PORTAL_MOBILE_OTP_FEATURE, "Portal Mobile OTP Feature");
			put(ANALYTICS_SYSTEM_ORG_MIGRATION, "Analytics System Org Migration");
			put(DISABLE_GOOGLE_TRANSLATION, "Disable Google Translation");
			put(ENABLE_MODERN_THEME, "Modern Theme");
			put(CREATE_PASSWORD_PAGE_CUSTOMIZATION, "Password Page Customization");
			put(HYBRID_DEPLOYMENT, "Hybrid Deployment");
			put(GMAIL_PROXY_MAIL, "GMail Proxy Mail");
			put(AI_ASSIST_DEVELOPMENT, "AI Assist Development");
			put(RESTRICT_XLSX_EXPORT_FILE_SIZE, "Restrict XLSX Export File Size");
			put(THEME_ENHANCEMENT, "Theme Enhancement");
			put(SWITCH_USER_SCHEDULE_THREADPOOL, "Switch user schedules to secondary threadpool");
			put(BLOCK_MICS_TRACKING, "Block MICS Tracking");
			put(PK_FETCH_RESTRICTION, "PK Fetch Restriction");
			put(ENABLE_RESTRICTED_LIVECHAT, "Enable Restricted Live Chat");
			put(PORTAL_ZOHO_FEDERATED_LOGIN, "Portal Zoho Federated Login");
			put(NEW_FORM_EMAIL_DATA, "New Form Email Data");
			put(MUTUAL_TLS, "Mutual TLS");
			put(ALLOW_PIVOT_IN_DEV_ZONE, "Allow Pivot creation in Developer Zone");
			// The label text includes a trailing full stop, which callers receive unchanged.
			put(RESTRICT_EXPORT_DS, "DS Export Super Admin only.");
			put(ENABLE_UTILITY_PROXY, "Utility Proxy");
			put(AI_PAGE_CREATION,"AI Page Creation");
			put(LARGE_APP_BACKUP,"Large App Backup");
			put(BACKUP_VERSION_V4_1,"Backup Version v4.1");
			put(EVENT_PIPELINE,"Event Pipeline");
			put(BETA_CONNECTORS,"Beta Connectors");
			put(CUSTOM_SMTP,"Custom SMTP");
			put(ZOHO_DAY_2025_FEATURES,"Zoho Day 2025 Features");
			put(ASYNC_FUNCTION,"Async Function");
			put(PORTAL_MFA,"Portal MFA");
			put(THEME_CUSTOMISATION,"Theme Customisation");
			put(BYOK,"BYOK");
			put(AI_SKILL,"AI Skill");
			put(COMMONTREE_CACHE,"Commontree CACHE");
			put(APPROVAL_DELUGE_SYNC,"Approval WF Deluge Sync");
			put(PREDICTION_ISC_SIGN_AUTH,"Prediction ISC Sign Auth");
			put(NEW_PORTAL_BUILDER,"New Portal Builder");
			put(LOGS_V2_BETA,"App Logs V2 Beta");
			put(PALI_APP_STUDIO,"Pali App Studio");
			put(AI_APP_BUILDER_AGENT,"AI App Builder Agent");
			put(MULTI_FILE_UPLOAD,"Multi File Upload");
			put(INTEG_ACTION_UI,"Integration Action UI");
			put(DCM_LIMITED_ACCESS,"DCM Limited Access");
			put(ZO_USER_MANAGEMENT,"Zoho One User Management");
			put(PORTAL_SHEET2APP_IMPORT,"Sheet2app live mode data import for Customer Portal.");
			put(AI_SKILL_ADVANCED_SETUP,"AI skill advanced setup");
			put(AI_SKILL_INSIGHTS_VIEW,"AI skill insights view");
			put(ZIA_AI_SKILL,"ZIA AI skill");
			put(DELUGE_ZIA_FEATURES_PREVIEW,"Deluge ZIA features preview");
			put(DELUGE_TRANSACTION_LAYER_CACHE,"Deluge Transaction Layer Cache");
			put(GATEWAY_BRIDGE, "Gateway Bridge");
			put(RECORD_AUDIT_V2, "Record Audit V2");
			put(ENABLE_ZDS,"Enable ZDS");
			put(AI_TEXT_EXTRACTOR,"AI Text Extractor");
			put(SYSTEM_AGENTS,"System Agents");
			put(EVENT_PIPELINE_2_0,"Event Pipeline 2.0");
			put(SHOW_PAYLOAD_ENCRYPTION,"Show Payload Encryption");
			put(MOBILE_MODERN_THEME,"Mobile Modern Theme");
			put(ORG_CUSTOM_DOMAIN,"Org Custom Domain");
			put(LOG_UPSERT_REQUEST_PAYLOAD,"Log upsert request csv");
			put(SSH_KEY_AUTHENTICATION,"SSH Key Authentication");
			put(ALLOW_AI_SKILL_FOR_ZIA,"Allow AI Skill for ZIA");
			put(BETA_ZONE,"Beta Zone");
			put(ENABLE_EXPORT_URL, "Enable Export URL");
			put(NEW_FORMULA_FIELD, "New Formula Field");
			put(RETAIN_EXISTING_ROLE_IN_DELUGE_FLOW, "Retain existing role in deluge flow");
			put(APPTICS_INTEGRATION, "Apptics Integration");
			put(ALLOW_C5_SANDBOX_CREATION, "Allow C5 Sandbox Creation");
			put(DELUGE_DELETE_RECORD_LIMITATION, "Deluge Delete Records Limitation");
			put(INCREMENTAL_APP_BACKUP, "Incremental App Backup");
			put(RESTRICT_DELUGE_USER_ADDITION, "Restrict Deluge User Addition");
			put(RETAIN_OLD_LIVE_EXPORT_FORMAT, "Retain Old Live Export Format");
			put(AGENTIC_APP_CREATION,"Agentic App creation");
			put(VISUAL_WORKFLOW_BUILDER,"Visual Workflow Builder");
			put(ADLM_HOTFIX,"ADLM Hotfix");
			put(PAGES_IN_DESIGN_STUDIO,"Pages in Design Studio");	
			put(FETCH_VARIABLE_PKS_RESTRICTION,"Fetch Variable PKS Restriction");
			put(PORTAL_DOMAIN_TESTING,"Portal Domain Testing");
			put(QRCODE_ERROR_CORRECTION_HIGH_LEVEL,"QR Code Error Correction High Level");
			// Last entry; a new identifier needs its own put here to get a label, otherwise
			// lookups for it return null.
			put(APP_BUILDER_DARK_MODE,"App Builder Dark Mode");
		}
	});

	/**
	 * A string key whose value equals its own field name; nothing in this class reads it.
	 */
	public static final String ENTITYMAP = "ENTITYMAP";

	/**
	 * A mutable holder for one beta feature parsed from feature.xml; every field is set by the
	 * BETAFEATURE initializer, and the setters stay public, so code outside can still change an
	 * entry after it is stored in the read-only map.
	 */
	public static class BetaFeature {
		private int featureId;
		private String featureName;
		/**
		 * Filled from the XML Message element, not from Description elements, which go to messages
		 * instead.
		 */
		private String featureDesc;
		private String helpLink;
		/**
		 * Boxed Boolean fields default to null on a new instance; the parser always sets them to
		 * true or false, but an instance built elsewhere without the setters would return null and
		 * fail if unboxed.
		 */
		private Boolean hideEnableDisableButton;
		private Boolean isCustomMessageEnabled;

		private String imageName;
		/**
		 * Holds a FeatureType code; the parser sets ACCOUNT (1) when the XML gives no Type
		 * attribute.
		 */
		private int type;

		/**
		 * Starts as an empty string and is replaced only for APPLICATION or
		 * APPLICATION_EDITABLEUSER features that have an AppTestPageLink element, so other
		 * features report "".
		 */
		private String appTestLink = "";

        /**
         * Starts as an empty list and is replaced only when the XML has at least one Description
         * element.
         */
        private ArrayList<String> messages = new ArrayList<String>();

		public String getHelpLink() {
			return this.helpLink;
		}

		public void setHelpLink(String helpLink) {
			this.helpLink = helpLink;
		}

		public int getFeatureId() {
			return this.featureId;
		}

		public void setFeatureId(int featureId) {
			this.featureId = featureId;
		}

		public String getFeatureName() {
			return this.featureName;
		}

		public void setFeatureName(String featureName) {
			this.featureName = featureName;
		}

		public String getFeatureDesc() {
			return this.featureDesc;
		}

		public void setFeatureDesc(String featureDesc){
			this.featureDesc = featureDesc;
		}

		public Boolean getHideEnableDisableButton() {
			return this.hideEnableDisableButton;
		}

		public void setHideEnableDisableButton(Boolean hideEnableDisableButton){
			this.hideEnableDisableButton = hideEnableDisableButton;
		}

		public void setIsCustomMessageEnabled(Boolean isCustomMessageEnabled) {
			this.isCustomMessageEnabled = isCustomMessageEnabled;
		}

		public Boolean getIsCustomMessageEnabled() {
			return this.isCustomMessageEnabled;
		}

		public void setImageName(String imageName) {
			this.imageName = imageName;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return this.type;
		}

		public String getImageName() {
			return this.imageName;
		}

        /**
         * Returns the list object held by the field, not a copy, so additions made by a caller
         * appear in the entry held in BETAFEATURE.
         */
        public ArrayList<String> getMessages() { return messages; }

        /**
         * Stores the given reference as is; the parser passes a fresh list built from all
         * Description elements.
         */
        public void setMessages(ArrayList<String> messages) { this.messages = messages; }

		public String getAppTestLink() {
			return this.appTestLink;
		}

		public void setAppTestLink(String appTestLink) {
			this.appTestLink = appTestLink;
		}

	}

	/**
	 * Codes for a feature's version state: 0 stable, 1 beta, 2 beta already seen. Nothing in this
	 * class stores these on BetaFeature.
	 */
	public interface Version {
		public static final int STABLE=0;
		public static final int BETA=1;
		public static final int BETA_SEEN=2;
	}

	/**
	 * Scope codes stored in BetaFeature.type. The parser uses ACCOUNT as the default and checks
	 * APPLICATION and APPLICATION_EDITABLEUSER to decide whether to read an app test link.
	 */
	public interface FeatureType {
		public static final int ACCOUNT=1;
		public static final int ADMIN_SHAREDUSER=2;
		public static final int APPLICATION=3;
		public static final int APPLICATION_EDITABLEUSER=4;
	}

	/**
	 * Permission status codes 0 to 4. ALLOWED_FOR_ADMIN and ALLOWED_FOR_ALLUSERS below reuse the
	 * values 1 and 2, so an int by itself does not say which of the two sets it belongs to.
	 */
	public static final int DENIED= 0;
  	public static final int ALLOWED= 1;
  	public static final int EVALUATION_MODE = 2;
  	public static final int PERMANENT = 3;
  	public static final int FORCEFULLY_ENABLED = 4;

  	/**
  	 * Same string the parser uses as the default image name when a Feature element has no
  	 * ImageName child.
  	 */
  	public static final String IMAGENAME = "beta-features-icon.svg";

  	public static final int ALLOWED_FOR_ADMIN = 1;
  	public static final int ALLOWED_FOR_ALLUSERS = 2;

	/**
	 * Filled once during class initialisation by parsing feature.xml, then wrapped read-only.
	 * LinkedHashMap keeps features in document order, so iteration follows the XML. A repeated Id
	 * replaces the stored BetaFeature but keeps the position of its first occurrence. Any parse
	 * failure aborts class initialisation, so the first access to a non-constant member of this
	 * class throws ExceptionInInitializerError and later accesses throw NoClassDefFoundError.
	 */
	public static final Map<Integer, BetaFeature> BETAFEATURE = Collections.unmodifiableMap(new LinkedHashMap<Integer, BetaFeature>(){
		private static final long serialVersionUID = 1L;
		{
			try {
				// Loads the resource through PricingPropertiesUtil and starts from the root
				// element of the DOM document it returns.
				Element el = PricingPropertiesUtil.getXMLDocument("feature.xml").getDocumentElement();
				// getElementsByTagName matches descendants at any depth, so a Feature element
				// nested inside another one is also treated as a feature.
				NodeList nList = el.getElementsByTagName("Feature");
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Element eElement = (Element) nList.item(temp);
	                BetaFeature feature = new BetaFeature();
	                // A missing Id attribute yields "" from getAttribute, and a non-numeric one
	                // fails too; either throws NumberFormatException, which the catch below turns
	                // into a failed class load.
	                Integer featureId = Integer.parseInt(eElement.getAttribute("Id"));
					// Name, Message and HelpLink must each appear at least once; item(0) returns
					// null when the tag is absent, and the call on it throws NullPointerException
					// into the same catch. If a tag appears more than once, only the first match
					// is used.
					String name = eElement.getElementsByTagName("Name").item(0).getTextContent();
					String message = eElement.getElementsByTagName("Message").item(0).getTextContent();
					String helpLink=eElement.getElementsByTagName("HelpLink").item(0).getTextContent();
					// Stays false when the attribute is absent. Boolean.parseBoolean gives true
					// only for "true" in any letter case, so "yes" or "1" also become false.
					Boolean isCustomMessageEnabled = false;
					if(eElement.hasAttribute("IsCustomMessageEnabled"))
					{
						isCustomMessageEnabled = Boolean.parseBoolean(eElement.getAttribute("IsCustomMessageEnabled"));
					}
					// Same rule as above: absent or any value other than "true" in some letter
					// case gives false.
					Boolean hideEnableDisableButton=false;
					if(eElement.hasAttribute("HideEnableDisableButton")){
						hideEnableDisableButton=Boolean.parseBoolean(eElement.getAttribute("HideEnableDisableButton"));
					}
					// Uses the first ImageName when one or more exist, otherwise keeps this
					// default.
					String imageName= "beta-features-icon.svg";
					if(eElement.getElementsByTagName("ImageName").getLength()!=0)
					{
						imageName = eElement.getElementsByTagName("ImageName").item(0).getTextContent();
					}
					// Type defaults to FeatureType.ACCOUNT (1) when absent; a present but
					// non-numeric value throws and aborts initialisation. The boxed Integer is
					// unboxed for the == comparisons below, so they compare values.
					Integer type = eElement.hasAttribute("Type") ? Integer.parseInt(eElement.getAttribute("Type")) : FeatureType.ACCOUNT;
					// Example: Type="3" with an AppTestPageLink child stores that link; Type="1"
					// with the same child ignores it and appTestLink stays "".
					if((type == FeatureType.APPLICATION || type == FeatureType.APPLICATION_EDITABLEUSER) && eElement.getElementsByTagName("AppTestPageLink").getLength() > 0)
					{
						String appTestLink=eElement.getElementsByTagName("AppTestPageLink").item(0).getTextContent();
						feature.setAppTestLink(appTestLink);
					}
					// Collects the text of every Description element in document order; for two
					// Description elements the list holds two strings, first one first. Without
					// any, the default empty list stays.
					if(eElement.getElementsByTagName("Description").getLength()>0){
						ArrayList<String> desc=new ArrayList<>();
						for(int index=0;index<eElement.getElementsByTagName("Description").getLength();index++){
							desc.add(eElement.getElementsByTagName("Description").item(index).getTextContent());
						}
						feature.setMessages(desc);
					}
                    // Fields are assigned only after all reads above succeed, so a feature that
                    // throws partway is never put into the map.
                    feature.setFeatureId(featureId);
                    feature.setFeatureName(name);
                    feature.setFeatureDesc(message);
                    feature.setHelpLink(helpLink);
                    feature.setHideEnableDisableButton(hideEnableDisableButton);
					feature.setIsCustomMessageEnabled(isCustomMessageEnabled);
					feature.setImageName(imageName);
					feature.setType(type);
                    // Put goes to the anonymous map itself during its own initializer, before the
                    // unmodifiable wrapper exists, which is why it is allowed here.
                    put(featureId,feature);
				}
			} catch (Exception e) {
				// Logs the cause at SEVERE before rethrowing, since the rethrown error surfaces as
				// a class initialisation failure that may hide where parsing went wrong.
				FeatureConstants.LOGGER.log(Level.SEVERE,"Error",e);
				// Wrapping in an unchecked exception is required because an initializer of an
				// anonymous class may not throw checked exceptions; the whole static
				// initialisation of FeatureConstants fails as a result.
				throw new RuntimeException(e);
			}
		}
	});
}
