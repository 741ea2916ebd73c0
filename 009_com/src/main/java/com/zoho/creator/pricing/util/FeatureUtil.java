/*
 * Maps integer feature ids to display names and answers three questions about a feature: whether
 * it is on, how it is used, and whether it has an entry. The id constants feed a static name table
 * that is built once during class initialization and then frozen as a read-only map. getFeatureMap
 * exposes that map. getFeatureName consults it first, then falls back to the imported pricing meta
 * Feature, and finally to the id written as text. The three state queries each delegate to the
 * other Feature class, named in full, and turn any exception into a SEVERE log entry plus a
 * default of false or 0.
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.pricing.meta.Feature;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static members, so every method and field is used through the class and no instance
 * state exists.
 */
public class FeatureUtil 
{
	/**
	 * Feature ids are plain int constants. Changing a value here changes which name-table entry
	 * and which Feature instance every caller of that constant reaches, and two constants sharing
	 * one value would collapse into one map key.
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
    	public static final int NEW_REPORT_QUERY = 53;
    	public static final int NEW_GETFIELD_API = 54;
    	public static final int SCHEDULED_APP_BACKUP = 55;
    	public static final int NEW_SCHEDULE_PDF_GENERATION_ID = 57;
    	public static final int MIGRATE_SAS_PDF = 59;
    	public static final int DAILY_SCHEDULED_APP_BACKUP = 60;
    	public static final int NEW_SANDBOX = 61;
	
	public static final int CREATOR5_MIGRATION_CONSOLE = 62;
    	public static final int CREATOR5_WORKFLOW_MIGRATION = 63;
    	public static final int CREATOR5_USERS_MIGRATION = 64;
    	
		public static final int API_DEPRECATION_BANNER = 66;
		public static final int V1_API_DEPRECATION = 67;
		
		public static final int NON_RECORD_EVENT_COUNT_HANDLING = 68;
		
		public static final int LIVE_IMPORT_SHEET2APP_ADD = 69;
		public static final int COMPOSITE_SUBFIELDS_COMMON_LINK_NAME = 70;
    	public static final int SKIP_CASSANDRA_CACHING = 71;

    	public static final int NEW_WORKFLOW_LIMIT_ENABLED = 72;
		public static final int LIVE_IMPORT_SHEET2APP_UPDATE = 73;
		
		public static final int V1_V2_PRICING = 75;
    	public static final int ZOHOANALYTICS_RESYNC = 76;
    	
    public static final int ENV_LOCK_DISABLE = 77;
    	
    	/**
    	 * Ids jump from 77 to 101 here; the gap means nothing to this file, because lookups only
    	 * compare exact values.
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
        public static final int ENABLE_PUPPETEER_PDF_GENERATION_PAGE = 158;
        
    	public static final int NESTED_MAP_FIX = 191;

    	public static final int NEW_GENERATEJS_CODE = 201;
    	public static final int NEW_LOOKUP_QUERY_CODE = 207;
		
		public static final int NEW_SHARE = 208;
		
		public static final int NEW_PDF_GENERATION = 209;

			/**
			 * SANDBOX sits out of numeric order; nothing here relies on the constants being
			 * sorted, since the map is keyed by value.
			 */
			public static final int SANDBOX = 221;
			
		public static final int REPORT_PDF_GEN_OPTIMIZATION = 212;
			public static final int BLOCK_USER_FEATURE_ID = 214;
		public static final int  XLS_POI_PARSER = 216;

		public static final int USER_FIELD_RESTRICTED = 217;
		public static final int  SLIMERJS_PDF_GENERATION = 213;
		/**
		 * Deprecated ids such as this one still get a name in the static table, so getFeatureName
		 * keeps returning the mapped text for them.
		 */
		@Deprecated
        public static final int NEW_PAGE_BUILDER_CP = 223;
		@Deprecated
        public static final int NEW_PAGE_BUILDER_ACCESS_USING_DEFAULE_PORTAL_DOMAIN = 224;
    	public static final int ZOHO_CREATOR_PARTNER = 226;
		@Deprecated
		public static final int CUSTOMER_PORTAL_UNIQUE_SUBDOMAIN = 228;
		public static final int NEW_CURRENCY_FORMAT = 229;
        
        public static final int SCHEDULE_ATTACHMENT_DATEFORMAT = 230;
        
        public static final int OFFLINE = 233;
        
        public static final int CUSTOM_DOMAIN = 235;
        public static final int PORTAL_SAML_AUTHENTICATION = 241;
     
	public static final int IPA_AND_APK_FILES = 236;
	public static final int EMAIL_VERIFICATION = 237;
	
    public static final int REPORT_EMBED_ENHANCEMENT = 239;
    
     public static final int MULTISELECT_USER_FIELD = 250;
     public static final int SHEET2APP_FOR_USER = 267;
    
    	public static final int SAFE_REGEX_EXECUTION = 298;

    public static final int NEW_EXPORT_CHANGES = 299;
    public static final int NEWSHAREMODULE = 300;
    public static final int CPA_LOOKUP_QUERY = 302;
	public static final int SHOW_JSON_RESP_TYPE_CHANGE = 304;
	public static final int SELECT_CHOICES_CASE_INSENSITIVE_PROPERTY = 305;
	public static final int ENABLEOLDPOPBUILTIN = 327;
	public static final int INSRT_STMT_TIME_FIELD_CHK = 346;
     
     public static final int DELUGE_COLLECTION_SIZE_LIMIT = 350;

     public static final int SKIP_PUSH_NOTIFICATION = 414;
    
     public static final int CHAT_USER_CONTROL = 471;

    /**
     * Many ids, this one included, have no entry in the static table, so getFeatureName resolves
     * them through its fallback path instead.
     */
    public static final int CREATOR_5 = 500;
    public static final int NEW_LIVE_ACCOUNT_KEY = 501;
    public static final int NEW_FORMBUILDER_ACCOUNT_KEY = 502;
    @Deprecated
    public static final int ENABLE_NEW_LIVE_FOR_SHARED_USERS = 504;
    public static final int NEW_LIVE_NEW_SIGNUP_ACCOUNT_KEY = 505;
    public static final int NEW_LIVE_MOBILE_LAYOUT = 507;
    public static final int CREATOR_PWA=508;
    public static final int C5_PAYMENT = 510;
    public static final int MEDIA_FIELDS_DOWNLOADABLE = 512;
    public static final int OFFICE_365_USERS_INTEGRATION = 513;
    public static final int DOMAIN_AUTHENTICATION = 514;
    public static final int NEW_LIVE_EXPORT = 516;
    public static final int ZCLOUD_FUNCTION = 517;
    public static final int C5_WORKFLOW_V2 = 518;
    public static final int C5_WORKFLOW_V2_FEATURE_UPDATE = 519;
    public static final int BLUEPRINT_IN_CREATOR = 520;
    public static final int CUSTOMER_EMAILDOMAIN_RESTRICTION = 521;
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
    public static final int CASSANDRA_TO_CQL_MIGRATION = 535;
    public static final int C5_TO_C6_MIGRATION = 536;
    public static final int IS_NGO_ADMINTOOL_ENABLED = 537;
    public static final int DELUGE_TASKS_LIMITATION = 538;
    public static final int DEDICATED_RESOURCE_MAINTENANCE = 539;
    public static final int ZIA_INSIGHT = 540;
    public static final int DISABLE_XFRAME_IN_RESP_HEADER = 541;
    
    public static final int PUBLIC_ACCESS = 555;
    
    public static final int INTEGRATION_MODERATOR = 577;
    
    public static final int NEW_INTEGRATION_SERVICES = 588;
    
    public static final int CUSTOMER_PORTAL_CHANGE_EMAIL = 600;

	public static final int PREMIUM_SUPPORT_FEATURE = 650;
	public static final int ENTERPRISE_SUPPORT_FEATURE = 651;
	

	public static final int PROGRESSIVE_FETCH_CACHE_STORAGE = 700;
	
	public static final int IS_PLATFORM_SOLUTION_ENABLED = 705;
	
	public static final int CLIENT_SELECT_TASK = 777;
	public static final int DELUGE_MICKEY_CRITERIA = 778;
	public static final int CRITERIA_CASE_INSENSITIVITY = 779;

	public static final int CPA_FETCH_CRITERIA = 780;
	public static final int CPA_FETCH_COMPARISON = 781;
	
    public static final int PUBLIC_COMPONENT_REDIRECTION = 801;
    public static final int PUBLIC_COMPONENT_REDIRECTION_BANNER = 802;
    /**
     * Unlike the other deprecated ids, this one has no entry in the name table, so its name comes
     * from the pricing meta Feature or from the id text.
     */
    @Deprecated
	public static final int WEBANALYTICS_PUSH = 805;
    public static final int ISVERIFIED_NGO = 806;
    
    public static final int CARRYOVER_LIMITS = 850;
    public static final int RECORDCOUNT_CORRECTED = 851;
    
    public static final int COMMON_DELUGE = 863;
    public static final int COMMON_DELUGE_DEV = 864;
    public static final int WEBDATA_CALL_THROUGH_PROXY = 889;
    public static final int INSERT_UPDATE_TASK_GEO_CODE_GENERATION = 890;
    
    public static final int RECORD_COUNT_DEBUGGER = 921;
    public static final int DENY_DEVELOPER_API = 936;
    
    public static final int SKIP_V1_API_LIMIT_HANDLING = 938;
    public static final int C6_PRICING_MODEL = 939;
    
    public static final int SET_WORKFLOW_NAME_AS_HOSTED_PAGE_TITLE = 940;
    
    public static final int MOBILE_SDK = 1013;
    public static final int HTML_IN_ALERT_TASK = 1020;
    public static final int HEADER_FOOTER_FOR_RECSUM = 1996;
    
    public static final int ZOHOLICS_2019 = 2019;
    
    /**
     * The largest id here is 9090; the map imposes no upper bound, and any int can be passed to
     * the lookups.
     */
    public static final int ASSIST_BOT_TRIAL = 9090;
    
	/**
	 * These codes run from 0 to 4. getUsageMode returns 0, the same value as DENIED, when its
	 * lookup throws, so a failed lookup compares equal to DENIED for any caller checking against
	 * these codes.
	 */
	public static final int DENIED = 0;
	public static final int ALLOWED = 1;
	public static final int EVALUATION_MODE = 2;
	public static final int PERMANENT = 3;
	public static final int FORCEFULLY_ENABLED = 4;
	
	/**
	 * This pair overlaps the first set: ALLOWED_FOR_ADMIN and ALLOWED are both 1. A stored value
	 * alone cannot show which set it came from, so the caller must know which meaning applies.
	 */
	public static final int ALLOWED_FOR_ADMIN = 1;
	public static final int ALLOWED_FOR_ALLUSERS = 2;
	
	/**
	 * Logger named after the class. It is used only by the three state queries, to record the
	 * exceptions they swallow.
	 */
	private static final Logger LOGGER = Logger.getLogger(FeatureUtil.class.getName());

	/**
	 * Starts as a mutable HashMap only so the static block can fill it. The block then replaces
	 * the reference with an unmodifiable view, and no other reference to the HashMap is kept, so
	 * the names cannot change after class initialization.
	 */
	private static Map<Integer,String> featureMap = new HashMap<Integer,String>();

	/**
	 * Runs once when the class is initialized, before any static method can read the map. A second
	 * put with a key already present would silently replace the earlier name. Constants left out
	 * of this block fall through to the fallback in getFeatureName.
	 */
	static
	{
	    // These three entries use bare numbers that equal RECORD_COUNT_DEBUGGER,
	    // INSERT_UPDATE_TASK_GEO_CODE_GENERATION and SHEET2APP_FOR_USER. Renumbering those
	    // constants would therefore not move these entries, and the names would drift apart from
	    // the constants.
	    featureMap.put(921,"Record Count Debug Mode");
	    featureMap.put(890,"Geo Code Synch For Deluge/DataAccess Task");
	    featureMap.put(267,"Sheet2App for live import");
	    featureMap.put(SCHEDULER_FEATURE_ID,"Scheduler");
		featureMap.put(WORKFLOW_EXPR_IN_CRITERIA_ID,"Workflow Expression in Component Criteria");
		featureMap.put(ICAL_FEED_FEATURE_ID,"ICAL Feed");
		featureMap.put(CUSTOMDOMAIN_FEATURE_ID,"Custom Domain");
		featureMap.put(PAYMENT_FEATURE_ID,"Payments");
		featureMap.put(EMAIL_DATA_FEATURE_ID,"Email Data");
        featureMap.put(REBRANDING_FEATURE_ID,"Rebranding");
		featureMap.put(BACKUP_FEATURE_ID,"Backup");
		featureMap.put(NEW_VIEW_BETA_FEATURE_ID,"New View in Beta");
		featureMap.put(NEW_ADDEDUSER_FEATURE_ID,"New Added User");
		featureMap.put(PDF_GENERATION_ID,"New PDF Generation");
		featureMap.put(ORG_ACCOUNT, "ORG Account");
		featureMap.put(CUSTOMER_PORTAL, "Customer Portal");
		featureMap.put(SEARCH_INDEXING,"Search Indexing");
		featureMap.put(SEARCH_IN_LIVEMODE,"Search In LiveMode");
		featureMap.put(SCHEDULED_APP_BACKUP,"SCHEDULED APP BACKUP");
        	featureMap.put(DAILY_SCHEDULED_APP_BACKUP,"DAILY SCHEDULED APP BACKUP");
		featureMap.put(NEW_GENERATEJS_CODE,"New GenerateJs Code");
		featureMap.put(NEW_LOOKUP_QUERY_CODE, "New Lookup Query Code");
		featureMap.put(REPORT_BASEDONVIEW_FEATURE_ID, "Reports Based on View");
		featureMap.put(SMS_NOTIFICATION, "SMS Notification");
		featureMap.put(NEW_REPORT_QUERY, "New Report Query");
		featureMap.put(PRIMARYCONTACTASFORADMINUSERID, "Primary Contact For AdminUserID");
		featureMap.put(FORM_LEVEL_RECORD_AUDIT, "Form Level Record Audit");
		featureMap.put(RESTORE_AUDIT_RECORD, "Restore Audit Record");
		featureMap.put(NEW_PDF_GENERATION,"New PDF Attachment");
		featureMap.put(SLIMERJS_PDF_GENERATION,"SLIMERJS PDF GENERATION");
		featureMap.put(REPORT_PDF_GEN_OPTIMIZATION,"REPORT PDF GEN OPTIMIZATION");
		featureMap.put(WEBDATA_CALL_THROUGH_PROXY,"WebData call through proxy");
		
		featureMap.put(NEW_EDITOR,"New Editor");
			featureMap.put(BLOCK_USER_FEATURE_ID,"Block User");
			featureMap.put(SAFE_REGEX_EXECUTION,"Safe Regex Execution");
        featureMap.put(NEW_PAGE_BUILDER_CP,"Customer Portal New Page Builder");
	    	featureMap.put(NEW_PAGE_BUILDER_ACCESS_USING_DEFAULE_PORTAL_DOMAIN,"Customer Portal New Page access using default portal domain");
			featureMap.put(CUSTOMER_PORTAL_UNIQUE_SUBDOMAIN,"Customer Portal Unique Subdomain");
            featureMap.put(NEW_LIVE_ACCOUNT_KEY,"New Live Mode");
            featureMap.put(NEW_FORMBUILDER_ACCOUNT_KEY,"New Form Builder");
            featureMap.put(ENABLE_NEW_LIVE_FOR_SHARED_USERS,"Enable Live Mode for Shared Users");
            featureMap.put(NEW_LIVE_NEW_SIGNUP_ACCOUNT_KEY,"New Live Mode for New Signup");
			featureMap.put(NEW_LIVE_MOBILE_LAYOUT,"Mobile Layout for New Live");
			featureMap.put(CREATOR_PWA,"PWA for Creator and Live mode");
        
        featureMap.put(NEW_SCHEDULE_PDF_GENERATION_ID  ,"New Schedule PDF Generation");
        featureMap.put(SCHEDULE_ATTACHMENT_DATEFORMAT,"Schedule Attachment Dateformat");
        featureMap.put(SANDBOX,"Sandbox");
			featureMap.put(ZOHO_CREATOR_PARTNER,"Zoho Creator Partner");
			featureMap.put(XLS_POI_PARSER,"XLS Poi Parser");
	        featureMap.put(NESTED_MAP_FIX,"Nested Map Fix");
	        featureMap.put(MIGRATE_SAS_PDF,"Migrate SAS PDF");
        	featureMap.put(REPORT_EMBED_ENHANCEMENT,"Report Embed Enhancement");
			featureMap.put(USER_FIELD_RESTRICTED,"User Field Restricted");
		   
		  featureMap.put(C5_PAYMENT,"C5 Payment");
		  featureMap.put(C5_WORKFLOW_V2,"C5 Workflow V2");
		  featureMap.put(C5_WORKFLOW_V2_FEATURE_UPDATE,"C5 Workflow update");  
		  featureMap.put(HTML_IN_ALERT_TASK, "HTML Support in Alert Task");
		  featureMap.put(PUBLIC_COMPONENT_REDIRECTION, "Redirect Public urls to Public domain");
		  featureMap.put(MULTISELECT_USER_FIELD, "Multiselect User Field");
		   featureMap.put(MEDIA_FIELDS_DOWNLOADABLE, "Media Fields Downloadable Property");
		   featureMap.put(DENY_DEVELOPER_API, "Deny Developer API calls");
		   featureMap.put(OFFICE_365_USERS_INTEGRATION,"Office 365 Users Integration");
		   featureMap.put(MOBILE_SDK,"Mobile SDK");
		   featureMap.put(RTL_FOR_NEWSIGNUP,"RTL for NewSignUp");
		   featureMap.put(EMAIL_VERIFICATION,"EMAIL_VERIFICATION"); 
		   featureMap.put(DOMAIN_AUTHENTICATION, "DOMAIN_AUTHENTICATION");
		   featureMap.put(CUSTOMER_EMAILDOMAIN_RESTRICTION, "Customer EmailDomain Restriction");
		   featureMap.put(ZCLOUD_FUNCTION, "ZCLOUD_FUNCTION");
		   featureMap.put(ZOHOLICS_2019, "Zoholics 2019 Features");
		   featureMap.put(INTEGRATION_MODERATOR, "Integration Moderator");
		   featureMap.put(NEW_INTEGRATION_SERVICES, "New Integration Services");
		   featureMap.put(NEW_LIVE_EXPORT, "New Live Export");
		   featureMap.put(ENABLE_PUPPETEER_PDF_GENERATION, "Puppeteer PDF generation for Record Summary");
		   featureMap.put(ENABLE_PUPPETEER_PDF_GENERATION_PAGE, "Puppeteer PDF generation for C5 Pages");
		   featureMap.put(HEADER_FOOTER_FOR_RECSUM, "Header Footer repeat for Record Summary");
		   featureMap.put(CARRYOVER_LIMITS, "Carry Over Limits");
		   featureMap.put(PREMIUM_SUPPORT_FEATURE, "Premium Support");
		   featureMap.put(ENTERPRISE_SUPPORT_FEATURE, "Enterprise Support");
		   featureMap.put(SKIP_PUSH_NOTIFICATION, "Skip Push Notification");
		   featureMap.put(PROGRESSIVE_FETCH_CACHE_STORAGE, "Cache Storage for Progressive Fetch");
		   featureMap.put(BLUEPRINT_IN_CREATOR, "BluePrint in Creator");
		   featureMap.put(CREATOR5_MIGRATION_CONSOLE,"Creator_5 Migration Console");
		   featureMap.put(CREATOR5_WORKFLOW_MIGRATION,"Creator_5 Workflow Migration");
		   featureMap.put(CREATOR5_USERS_MIGRATION,"Creator_5 Users Migration");

	    	   featureMap.put(NON_RECORD_EVENT_COUNT_HANDLING,"Handle schedule count per record for non record event");
			   featureMap.put(LIVE_IMPORT_SHEET2APP_ADD,"To enable sheet2app add in live import");
			   featureMap.put(LIVE_IMPORT_SHEET2APP_UPDATE,"To enable sheet2app update in live import");
	    	   
	    	   // The leading space is part of the stored name and shows up wherever this name is
	    	   // printed or compared.
	    	   featureMap.put(API_DEPRECATION_BANNER," Enable API Deprecation Banner");
	    	   featureMap.put(COMPOSITE_SUBFIELDS_COMMON_LINK_NAME,"Composite Subfield Common Link Name");
	    	   featureMap.put(SKIP_CASSANDRA_CACHING,"To allow cassadra caching");
	    	   
	    	   featureMap.put(NEW_WORKFLOW_LIMIT_ENABLED,"New Workflow statement limit handling");
	    	   featureMap.put(SET_WORKFLOW_NAME_AS_HOSTED_PAGE_TITLE,"Payment page title handling");
	    	   featureMap.put(C5_PAYMENT_FOR_CONNECT_ACCOUNT, "C5 Payment for hidden connect accounts");
	    	   featureMap.put(DEDICATED_RESOURCE_MAINTENANCE, "Dedicated resource allocation and maintenance");
	    	   featureMap.put(C5_TO_C6_MIGRATION, "C6 migration tracking");
			   featureMap.put(V1_V2_PRICING, "Pricing Deprecation Banner");
			   featureMap.put(C6_PRICING_MODEL, "C6 pricing model");
			   featureMap.put(DISABLE_XFRAME_IN_RESP_HEADER,"Disable X-Frame in Response Header");
	    // This must stay the last statement of the block. Any put after the wrap throws
	    // UnsupportedOperationException, and callers of getFeatureMap hit the same exception if
	    // they try to modify what they receive.
	    featureMap=Collections.unmodifiableMap(featureMap);

	}
	
	/**
	 * Returns the frozen view itself rather than a copy, so reads see the same table
	 * getFeatureName uses, and write attempts throw UnsupportedOperationException.
	 */
	public static Map<Integer,String> getFeatureMap()
	{
		return featureMap;
	}
	
	/**
	 * Resolves a display name in three steps. For example, id 2 is in the table and yields
	 * Scheduler. Id 500 is not, so the pricing meta Feature is asked; if that also returns null,
	 * the result is the text 500. The result is null only if the meta Feature returns a feature
	 * whose getName gives null.
	 */
	public static String getFeatureName(int featureId)
	{
		// Boxing the int matches the Integer keys the static block stored through autoboxing, so
		// equal ids find the same entry.
		String featureName = featureMap.get(new Integer(featureId));
		// Also reached for ids outside any defined range, such as 0 or negative values, since
		// nothing here restricts the argument.
		if(featureName==null)
		{
		    // fall back to the pricing meta feature name, then to the id itself
		    featureName = Feature.getFeatureFromId(featureId)!=null? Feature.getFeatureFromId(featureId).getName(): featureId+"";
		}

		// Always non-null except in the case where the meta feature's own name is null.
		return featureName;
	}

    /**
     * Returns true only when the Feature instance for the id reports enabled. An exception from
     * getInstance or isEnabled is logged and yields false, so callers cannot tell a disabled
     * feature from a failed lookup. Throwables that are not Exceptions still propagate.
     */
    public static boolean isFeatureEnabled(int featureid)
    {
        // Boolean.FALSE unboxes to false, which is the answer returned if the try block throws
        // before assigning.
        boolean isEnabled = Boolean.FALSE;

        try{
            // Written with the full package name because the imported pricing meta Feature already
            // takes the simple name Feature in this file.
            isEnabled = com.adventnet.appcreator.feature.Feature.getInstance(featureid).isEnabled();
        }
        catch(Exception ex){
            // Logs at SEVERE with the stack trace but does not rethrow, so the caller continues
            // with the default value.
            LOGGER.log(Level.SEVERE,"FEATURE CHECK EXCEPTION IN FEATUREUTIL ",ex);
        }
        return isEnabled;
    }

    /**
     * Returns whatever usage mode the Feature instance reports, with no check that it falls within
     * the 0 to 4 codes above.
     */
    public static int getUsageMode(int featureid) {
        // 0 stays the result when an exception skips the assignment.
        int usagemode = 0;

        try {
            usagemode = com.adventnet.appcreator.feature.Feature.getInstance(featureid).getUsageMode();
        } catch (Exception ex) {
            // Swallows the exception after logging, which is why the 0 default must be meaningful
            // to callers.
            LOGGER.log(Level.SEVERE, "FEATURE USAGE MODE CHECK EXCEPTION IN FEATUREUTIL ", ex);
        }

        return usagemode;
    }

    /**
     * Follows the same pattern as isFeatureEnabled, delegating to the Feature instance's
     * isEntryAvailable. It returns false after logging if anything throws, so a missing entry and
     * a failed lookup look alike to the caller.
     */
    public static boolean isEntryAvailable(int featureid) {
        boolean isEntryAvailable = Boolean.FALSE;
        try {
            isEntryAvailable = com.adventnet.appcreator.feature.Feature.getInstance(featureid).isEntryAvailable();
        } catch (Exception ex) {
            // Logged and not rethrown; the false set above is what the caller receives.
            LOGGER.log(Level.SEVERE, "FEATURE ENTRY AVAILABILITY CHECK EXCEPTION IN FEATUREUTIL ", ex);
        }

        return isEntryAvailable;
    }
    
}
