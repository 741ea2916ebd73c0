/*
 * Defines integer feature ids and status codes, a fixed table of display labels for some of those
 * ids, and a catalogue of beta features read from feature.xml. Both maps are built once during
 * class initialization and wrapped as unmodifiable, so callers can only read them. FEATUREMAP is
 * filled from literals. BETAFEATURE has PricingPropertiesUtil parse feature.xml and turns each
 * Feature element into a BetaFeature, keyed by its Id attribute and kept in document order. Any
 * failure while reading feature.xml is logged and rethrown, and that aborts initialization of the
 * whole class.
 */
package com.zoho.zcps.pricing.constants;

import com.zoho.zcpi.service.constants.PricingPropertiesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every int and String here is a compile-time constant, so javac copies its value into the classes
 * that use it, and reading one does not run the static initializer. Only LOGGER, FEATUREMAP and
 * BETAFEATURE need the class to initialize.
 */
public class FeatureConstants {

  /**
   * Must stay declared above BETAFEATURE. Static fields initialize in textual order, and the catch
   * block that builds BETAFEATURE logs through this logger, which would still be null if it were
   * declared later.
   */
  public static final java.util.logging.Logger LOGGER = java.util.logging.Logger
      .getLogger(FeatureConstants.class.getName());

  /**
   * FEATUREMAP uses these ids as keys, and BETAFEATURE is keyed by the Id attribute from
   * feature.xml, so a lookup with a constant finds an entry only where the file uses the same
   * number. The list is not sorted (SANDBOX, 221, comes before 212 and 213), so search the whole
   * list before picking a new value. If a value were reused, the later put in FEATUREMAP would
   * overwrite the earlier label.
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
  public static final int V1_V2_PRICING = 75;
  public static final int ZOHOANALYTICS_RESYNC = 76;
  public static final int ENV_LOCK_DISABLE = 77;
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
   * Its position in this list has no effect on either map; only the value matters.
   */
  public static final int SANDBOX = 221;
  public static final int REPORT_PDF_GEN_OPTIMIZATION = 212;
  public static final int BLOCK_USER_FEATURE_ID = 214;
  public static final int XLS_POI_PARSER = 216;
  public static final int USER_FIELD_RESTRICTED = 217;
  public static final int SLIMERJS_PDF_GENERATION = 213;
  /**
   * Deprecated, but FEATUREMAP still holds a label for it, as it does for
   * NEW_PAGE_BUILDER_ACCESS_USING_DEFAULE_PORTAL_DOMAIN, CUSTOMER_PORTAL_UNIQUE_SUBDOMAIN and
   * ENABLE_NEW_LIVE_FOR_SHARED_USERS. Only uses from other classes draw a deprecation warning.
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
  public static final int CREATOR_5 = 500;
  public static final int NEW_LIVE_ACCOUNT_KEY = 501;
  public static final int NEW_FORMBUILDER_ACCOUNT_KEY = 502;
  @Deprecated
  public static final int ENABLE_NEW_LIVE_FOR_SHARED_USERS = 504;
  public static final int NEW_LIVE_NEW_SIGNUP_ACCOUNT_KEY = 505;
  public static final int NEW_LIVE_MOBILE_LAYOUT = 507;
  public static final int CREATOR_PWA = 508;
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
  public static final int NEW_AI_MODEL = 554;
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
  public static final int ZOHOCORP_DCM = 635;
  public static final int ONBOARD_COMPLETE = 636;
  public static final int AI_ONBOARD = 637;
  public static final int ZO_USER_MANAGEMENT = 638;
  public static final int PORTAL_SHEET2APP_IMPORT=639;
  public static final int AI_SKILL_ADVANCED_SETUP = 640;
  public static final int AI_SKILL_INSIGHTS_VIEW = 641;
  public static final int ZIA_AI_SKILL = 642;
  public static final int DELUGE_ZIA_FEATURES_PREVIEW = 643;
  public static final int DELUGE_TRANSACTION_LAYER_CACHE = 644;
  public static final int GATEWAY_BRIDGE = 645;
  public static final int RECORD_AUDIT_V2 = 646;
  public static final int OP_DIRECT_USER_ADDITION = 647;
  public static final int ENABLE_ZDS=648;
  public static final int PREMIUM_SUPPORT_FEATURE = 650;
  public static final int ENTERPRISE_SUPPORT_FEATURE = 651;
  public static final int BETA_ZONE = 661;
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
   * Deprecated and never put into FEATUREMAP, so FEATUREMAP.get(805) returns null.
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
  public static final int ASSIST_BOT_TRIAL = 9090;

  /**
   *  A constant for denied status
   */
  public static final int DENIED = 0;

  /**
   * A constant for allowed status
   */
  public static final int ALLOWED = 1;
	  
  /**
   * A constant for evaluation status
   */
  public static final int EVALUATION_MODE = 2;


  /**
   * A constant for permanently allowed status
   */
  public static final int PERMANENT = 3;
  
  /**
   * Continues the status series DENIED 0, ALLOWED 1, EVALUATION_MODE 2, PERMANENT 3.
   */
  public static final int FORCEFULLY_ENABLED = 4;
  
  /**
   * Belongs to a separate scale from the status codes above. ALLOWED_FOR_ADMIN equals ALLOWED (1)
   * and ALLOWED_FOR_ALLUSERS equals EVALUATION_MODE (2), so a stored int can be read correctly
   * only when the caller knows which scale it comes from.
   */
  public static final int ALLOWED_FOR_ADMIN = 1;
  
  public static final int ALLOWED_FOR_ALLUSERS = 2;

  /**
   * An anonymous HashMap subclass runs the puts in its instance initializer, and
   * Collections.unmodifiableMap then wraps it, so put or remove on FEATUREMAP throws
   * UnsupportedOperationException. Only some ids have a label. FEATUREMAP.get(CHAT), that is
   * get(47), returns null because 47 is never put. Iteration follows HashMap bucket order, not the
   * order of the puts below.
   */
  public static final Map<Integer, String> FEATUREMAP = Collections.unmodifiableMap(
      new HashMap<Integer, String>() {
      // The anonymous subclass inherits Serializable from HashMap, so it declares its own
      // serialization version id.
      private static final long serialVersionUID = 1L;

        {
          put(FeatureConstants.RECORD_COUNT_DEBUGGER, "Record Count Debug Mode");
          put(FeatureConstants.INSERT_UPDATE_TASK_GEO_CODE_GENERATION,
              "Geo Code Synch For Deluge/DataAccess Task");
          put(FeatureConstants.SHEET2APP_FOR_USER, "Sheet2App for live import");

          put(FeatureConstants.SCHEDULER_FEATURE_ID, "Scheduler");
          put(FeatureConstants.WORKFLOW_EXPR_IN_CRITERIA_ID, "Workflow Expression in Component Criteria");
          put(FeatureConstants.ICAL_FEED_FEATURE_ID, "ICAL Feed");
          put(FeatureConstants.CUSTOMDOMAIN_FEATURE_ID, "Custom Domain");
          put(FeatureConstants.PAYMENT_FEATURE_ID, "Payments");
          put(FeatureConstants.EMAIL_DATA_FEATURE_ID, "Email Data");
          put(FeatureConstants.REBRANDING_FEATURE_ID, "Rebranding");
          put(FeatureConstants.BACKUP_FEATURE_ID, "Backup");
          put(FeatureConstants.NEW_VIEW_BETA_FEATURE_ID, "New View in Beta");
          put(FeatureConstants.NEW_ADDEDUSER_FEATURE_ID, "New Added User");
          put(FeatureConstants.PDF_GENERATION_ID, "New PDF Generation");

          put(FeatureConstants.ORG_ACCOUNT, "ORG Account");
          put(FeatureConstants.CUSTOMER_PORTAL, "Customer Portal");
          put(FeatureConstants.SEARCH_INDEXING, "Search Indexing");
          put(FeatureConstants.SEARCH_IN_LIVEMODE, "Search In LiveMode");
          put(FeatureConstants.SCHEDULED_APP_BACKUP, "SCHEDULED APP BACKUP");
          put(FeatureConstants.DAILY_SCHEDULED_APP_BACKUP, "DAILY SCHEDULED APP BACKUP");

          put(FeatureConstants.NEW_GENERATEJS_CODE, "New GenerateJs Code");
          put(FeatureConstants.NEW_LOOKUP_QUERY_CODE, "New Lookup Query Code");
          put(FeatureConstants.REPORT_BASEDONVIEW_FEATURE_ID, "Reports Based on View");

          put(FeatureConstants.SMS_NOTIFICATION, "SMS Notification");
          put(FeatureConstants.NEW_REPORT_QUERY, "New Report Query");
          put(FeatureConstants.PRIMARYCONTACTASFORADMINUSERID,
              "Primary Contact For AdminUserID");
          put(FeatureConstants.FORM_LEVEL_RECORD_AUDIT, "Form Level Record Audit");
          put(FeatureConstants.RESTORE_AUDIT_RECORD, "Restore Audit Record");
          put(FeatureConstants.NEW_PDF_GENERATION, "New PDF Attachment");
          put(FeatureConstants.SLIMERJS_PDF_GENERATION, "SLIMERJS PDF GENERATION");
          put(FeatureConstants.REPORT_PDF_GEN_OPTIMIZATION, "REPORT PDF GEN OPTIMIZATION");

          put(FeatureConstants.NEW_EDITOR, "New Editor");
          put(FeatureConstants.BLOCK_USER_FEATURE_ID, "Block User");

          put(FeatureConstants.SAFE_REGEX_EXECUTION, "Safe Regex Execution");
          // Deprecated ids keep their labels here. Deprecation warnings are not raised for uses
          // inside the class that declares the constant.
          put(FeatureConstants.NEW_PAGE_BUILDER_CP, "Customer Portal New Page Builder");
          put(FeatureConstants.NEW_PAGE_BUILDER_ACCESS_USING_DEFAULE_PORTAL_DOMAIN,
              "Customer Portal New Page access using default portal domain");
          put(FeatureConstants.CUSTOMER_PORTAL_UNIQUE_SUBDOMAIN,
              "Customer Portal Unique Subdomain");
          put(FeatureConstants.NEW_LIVE_ACCOUNT_KEY, "New Live Mode");
          put(FeatureConstants.NEW_FORMBUILDER_ACCOUNT_KEY, "New Form Builder");
          put(FeatureConstants.ENABLE_NEW_LIVE_FOR_SHARED_USERS,
              "Enable Live Mode for Shared Users");
          put(FeatureConstants.NEW_LIVE_NEW_SIGNUP_ACCOUNT_KEY,
              "New Live Mode for New Signup");
          put(FeatureConstants.NEW_LIVE_MOBILE_LAYOUT, "Mobile Layout for New Live");
          put(FeatureConstants.CREATOR_PWA, "PWA for Creator and Live mode");
          put(FeatureConstants.NEW_SCHEDULE_PDF_GENERATION_ID, "New Schedule PDF Generation");
          put(FeatureConstants.SCHEDULE_ATTACHMENT_DATEFORMAT, "Schedule Attachment Dateformat");
          put(FeatureConstants.SANDBOX, "Sandbox");
          put(FeatureConstants.ZOHO_CREATOR_PARTNER, "Zoho Creator Partner");
          put(FeatureConstants.XLS_POI_PARSER, "XLS Poi Parser");
          put(FeatureConstants.NESTED_MAP_FIX, "Nested Map Fix");
          put(FeatureConstants.MIGRATE_SAS_PDF, "Migrate SAS PDF");
          put(FeatureConstants.REPORT_EMBED_ENHANCEMENT, "Report Embed Enhancement");
          put(FeatureConstants.USER_FIELD_RESTRICTED, "User Field Restricted");
          put(FeatureConstants.C5_PAYMENT, "C5 Payment");
          put(FeatureConstants.C5_WORKFLOW_V2, "C5 Workflow V2");
          put(FeatureConstants.C5_WORKFLOW_V2_FEATURE_UPDATE, "C5 Workflow update");
          put(FeatureConstants.HTML_IN_ALERT_TASK, "HTML Support in Alert Task");
          put(FeatureConstants.PUBLIC_COMPONENT_REDIRECTION,
              "Redirect Public urls to Public domain");
          put(FeatureConstants.MULTISELECT_USER_FIELD, "Multiselect User Field");
          put(FeatureConstants.MEDIA_FIELDS_DOWNLOADABLE,
              "Media Fields Downloadable Property");
          put(FeatureConstants.DENY_DEVELOPER_API, "Deny Developer API calls");
          put(FeatureConstants.OFFICE_365_USERS_INTEGRATION,
              "Office 365 Users Integration");
          put(FeatureConstants.MOBILE_SDK, "Mobile SDK");
          put(FeatureConstants.RTL_FOR_NEWSIGNUP, "RTL for NewSignUp");
          put(FeatureConstants.EMAIL_VERIFICATION, "EMAIL_VERIFICATION");
          put(FeatureConstants.DOMAIN_AUTHENTICATION, "DOMAIN_AUTHENTICATION");
          put(FeatureConstants.CUSTOMER_EMAILDOMAIN_RESTRICTION,
              "Customer EmailDomain Restriction");
          put(FeatureConstants.ZCLOUD_FUNCTION, "ZCLOUD_FUNCTION");
          put(FeatureConstants.ZOHOLICS_2019, "Zoholics 2019 Features");
          put(FeatureConstants.INTEGRATION_MODERATOR, "Integration Moderator");
          put(FeatureConstants.NEW_INTEGRATION_SERVICES, "New Integration Services");
          put(FeatureConstants.NEW_LIVE_EXPORT, "New Live Export");
          put(FeatureConstants.ENABLE_PUPPETEER_PDF_GENERATION,
              "Puppeteer PDF generation for Record Summary");
          put(FeatureConstants.ENABLE_PUPPETEER_PDF_GENERATION_PAGE,
              "Puppeteer PDF generation for C5 Pages");
          put(FeatureConstants.HEADER_FOOTER_FOR_RECSUM,
              "Header Footer repeat for Record Summary");
          put(FeatureConstants.CARRYOVER_LIMITS, "Carry Over Limits");
          put(FeatureConstants.PREMIUM_SUPPORT_FEATURE, "Premium Support");
          put(FeatureConstants.ENTERPRISE_SUPPORT_FEATURE, "Enterprise Support");
          put(FeatureConstants.SKIP_PUSH_NOTIFICATION, "Skip Push Notification");
          put(FeatureConstants.PROGRESSIVE_FETCH_CACHE_STORAGE,
              "Cache Storage for Progressive Fetch");
          put(FeatureConstants.BLUEPRINT_IN_CREATOR, "BluePrint in Creator");
          put(FeatureConstants.CREATOR5_MIGRATION_CONSOLE, "Creator_5 Migration Console");
          put(FeatureConstants.CREATOR5_WORKFLOW_MIGRATION, "Creator_5 Workflow Migration");
          put(FeatureConstants.CREATOR5_USERS_MIGRATION, "Creator_5 Users Migration");
          put(FeatureConstants.NON_RECORD_EVENT_COUNT_HANDLING,
              "Handle schedule count per record for non record event");
          put(FeatureConstants.LIVE_IMPORT_SHEET2APP_ADD,
              "To enable sheet2app add in live import");
          put(FeatureConstants.API_DEPRECATION_BANNER, " Enable API Deprecation Banner");
          put(FeatureConstants.COMPOSITE_SUBFIELDS_COMMON_LINK_NAME,
              "Composite Subfield Common Link Name");
          put(FeatureConstants.SKIP_CASSANDRA_CACHING, "To allow cassadra caching");
          put(FeatureConstants.NEW_WORKFLOW_LIMIT_ENABLED,
              "New Workflow statement limit handling");
          put(FeatureConstants.SET_WORKFLOW_NAME_AS_HOSTED_PAGE_TITLE,
              "Payment page title handling");
          put(FeatureConstants.C5_PAYMENT_FOR_CONNECT_ACCOUNT,
              "C5 Payment for hidden connect accounts");
          put(FeatureConstants.DEDICATED_RESOURCE_MAINTENANCE,
              "Dedicated resource allocation and maintenance");
          put(FeatureConstants.C5_TO_C6_MIGRATION, "C6 migration tracking");
          put(FeatureConstants.V1_V2_PRICING, "Pricing Deprecation Banner");
          put(FeatureConstants.DISABLE_XFRAME_IN_RESP_HEADER,
              "Disable X-Frame in Response Header");
          put(FeatureConstants.ADLM_TEMP_STAGE2, "ADLM 4th environment");
          put(FeatureConstants.AUGMENTED_REALITY_FEATURE, "Augmented Reality Feature");
          put(FeatureConstants.C6_UPGRADE_ELIGIBILITY, "Mark as eligible For C6 Upgrade");
          put(FeatureConstants.ALLOW_NON_STANDARD_URI, "Allow Non Standard URI");
          put(FeatureConstants.C4_C5_USERS_PERMISSIONS_MIGRATION,
              "To show C4 to C5 Users Permissions Migration Console");
          put(FeatureConstants.C4_C5_USERS_PERMISSIONS_MIGRATION_POPUP,
              "To show C4 to C5 Users Permissions Migration Popup");
          put(FeatureConstants.RESTRICT_EXPORT_AUDIT_LOGS,
              "To Restrict Export Audit Logs");
          put(FeatureConstants.WF_TRANSACTION_UNIFICATION,
              "Workflow Transaction Unification");
          put(FeatureConstants.NEW_AI_MODEL, "New AI Model");
          put(FeatureConstants.DISABLE_USER_DATA_CACHE, "Disable User Data Cache");
          put(FeatureConstants.IS_ME_C6_AUTOMATION_ACCOUNT, "ME C6 Automation Account");
          put(FeatureConstants.SCHEDULE_LIMIT_OVERFLOW_MONITOR,
              "Non record event schedule limit overflow monitor");
          put(FeatureConstants.METRICS_TRACKING_PREFERENCE,
              "To update Metrics Tracking Preference");
          put(FeatureConstants.APP_MENU, "App Menu");
          put(FeatureConstants.RESTRICT_V2_API, "Restrict V2 API");
          put(FeatureConstants.FILTER_USERS_BY_ACTIVITY, "Filtering Users by last activity");
          put(FeatureConstants.PORTAL_MOBILE_OTP_FEATURE, "Portal Mobile OTP Feature");
          put(FeatureConstants.ANALYTICS_SYSTEM_ORG_MIGRATION,
              "Analytics System Org Migration");
          put(FeatureConstants.DISABLE_GOOGLE_TRANSLATION, "Disable Google Translation");
          put(FeatureConstants.ENABLE_MODERN_THEME, "Modern Theme");
          put(FeatureConstants.CREATE_PASSWORD_PAGE_CUSTOMIZATION,
              "Password Page Customization");
          put(FeatureConstants.HYBRID_DEPLOYMENT, "Hybrid Deployment");
          put(FeatureConstants.GMAIL_PROXY_MAIL, "GMail Proxy Mail");
          put(FeatureConstants.AI_ASSIST_DEVELOPMENT, "AI Assist Development");
          put(FeatureConstants.RESTRICT_XLSX_EXPORT_FILE_SIZE,
              "Restrict XLSX Export File Size");
          put(FeatureConstants.THEME_ENHANCEMENT, "Theme Enhancement");
          put(FeatureConstants.SWITCH_USER_SCHEDULE_THREADPOOL,
              "Switch user schedules to secondary threadpool");
          put(FeatureConstants.BLOCK_MICS_TRACKING, "Block MICS Tracking");
          put(FeatureConstants.PK_FETCH_RESTRICTION, "PK Fetch Restriction");
          put(FeatureConstants.ENABLE_RESTRICTED_LIVECHAT, "Enable Restricted Live Chat");
          put(FeatureConstants.PORTAL_ZOHO_FEDERATED_LOGIN,
              "Portal Zoho Federated Login");
          put(FeatureConstants.NEW_FORM_EMAIL_DATA, "New Form Email Data");
          put(FeatureConstants.MUTUAL_TLS, "Mutual TLS");
          put(FeatureConstants.ALLOW_PIVOT_IN_DEV_ZONE,
              "Allow Pivot creation in Developer Zone");
          put(FeatureConstants.RESTRICT_EXPORT_DS,
              "DS Export Super Admin only.");
          put(FeatureConstants.ENABLE_UTILITY_PROXY, "Utility Proxy");
          put(FeatureConstants.AI_PAGE_CREATION, "AI Page Creation");
          put(FeatureConstants.LARGE_APP_BACKUP, "Large App Backup");
          put(FeatureConstants.BACKUP_VERSION_V4_1, "Backup Version v4.1");
          put(FeatureConstants.EVENT_PIPELINE, "Event Pipeline");
          put(FeatureConstants.BETA_CONNECTORS, "Beta Connectors");
          put(FeatureConstants.CUSTOM_SMTP, "Custom SMTP");
          put(FeatureConstants.ZOHO_DAY_2025_FEATURES, "Zoho Day 2025 Features");
          put(FeatureConstants.ASYNC_FUNCTION, "Async Function");
          put(FeatureConstants.PORTAL_MFA,"Portal MFA");
          put(FeatureConstants.THEME_CUSTOMISATION,"Theme Customisation");
          put(FeatureConstants.BYOK,"BYOK");
          put(FeatureConstants.AI_SKILL,"AI Skill");
          put(FeatureConstants.COMMONTREE_CACHE,"Commontree CACHE");
          put(FeatureConstants.APPROVAL_DELUGE_SYNC,"Approval WF Deluge Sync");
          put(FeatureConstants.PREDICTION_ISC_SIGN_AUTH,"Prediction ISC Sign Auth");
          put(FeatureConstants.NEW_PORTAL_BUILDER,"New Portal Builder");
          put(FeatureConstants.LOGS_V2_BETA,"App Logs V2 Beta");
          put(FeatureConstants.PALI_APP_STUDIO,"Pali App Studio");
          put(FeatureConstants.AI_APP_BUILDER_AGENT,"AI App Builder Agent");
          put(FeatureConstants.MULTI_FILE_UPLOAD,"Multi File Upload");
          put(FeatureConstants.INTEG_ACTION_UI,"Integration Action UI");
          put(FeatureConstants.ZOHOCORP_DCM,"Zoho corp DCM");
          put(FeatureConstants.ZO_USER_MANAGEMENT,"Zoho One User Management");
          put(FeatureConstants.PORTAL_SHEET2APP_IMPORT,"Sheet2app live mode data import for Customer Portal.");
          put(FeatureConstants.AI_SKILL_ADVANCED_SETUP,"AI skill advanced setup");
          put(FeatureConstants.AI_SKILL_INSIGHTS_VIEW,"AI skill insights view");
          put(FeatureConstants.ZIA_AI_SKILL,"ZIA AI skill");
          put(FeatureConstants.DELUGE_ZIA_FEATURES_PREVIEW, "Deluge ZIA features preview");
          put(FeatureConstants.DELUGE_TRANSACTION_LAYER_CACHE, "Deluge Transaction Layer Cache");
          put(FeatureConstants.GATEWAY_BRIDGE, "Gateway Bridge");
          put(FeatureConstants.RECORD_AUDIT_V2, "Record Audit V2");
          put(FeatureConstants.ENABLE_ZDS, "Enable ZDS");
        }
      });

  /**
   * Three int states, 0 to 2. Nothing in this class reads them, and BetaFeature has no field that
   * stores them.
   */
  public interface Version{
    int STABLE = 0;
    int BETA = 1;
    int BETA_SEEN = 2;
  }
  /**
   * Values for the optional Type attribute in feature.xml. BETAFEATURE uses ACCOUNT when Type is
   * absent, and it reads AppTestPageLink only for APPLICATION and APPLICATION_EDITABLEUSER. Any
   * other integer is stored as given, with no check against these four.
   */
  public interface FeatureType {
    int ACCOUNT = 1;
    int ADMIN_SHAREDUSER = 2;
    int APPLICATION = 3;
    int APPLICATION_EDITABLEUSER = 4;
  }

  public static final String ENTITYMAP = "ENTITYMAP";
  // Default image used when a feature defines no ImageName
  public static final String IMAGENAME = "beta-features-icon.svg";

  /**
   * An anonymous LinkedHashMap subclass fills this map, so iteration follows the order of the
   * Feature elements in feature.xml. A repeated Id replaces the earlier BetaFeature but keeps the
   * first one's position. The wrapper blocks adding and removing entries, but the BetaFeature
   * values stay mutable and are shared by every caller.
   */
  public static final Map<Integer, BetaFeature> BETAFEATURE = Collections.unmodifiableMap(
      new LinkedHashMap<Integer, BetaFeature>() {
      private static final long serialVersionUID = 1L;

        {
          try {
            // Runs once, during class initialization, so later edits to feature.xml are not seen
            // until the class is loaded again.
            Document doc = PricingPropertiesUtil.getXMLDocument("feature.xml");
            Element el = doc.getDocumentElement();
            // getElementsByTagName searches all descendants, not only direct children, so a
            // Feature element at any depth is picked up, in document order.
            NodeList nList = ((Element) el).getElementsByTagName("Feature");
            for (int temp = 0; temp < nList.getLength(); temp++) {
              Node nNode = nList.item(temp);
              // The cast holds because getElementsByTagName returns only Element nodes.
              Element eElement = (Element) nNode;
              // The feature is created here but put into the map only at the end of the pass, so
              // an exception partway through never leaves a half-filled entry in BETAFEATURE.
              BetaFeature feature = new BetaFeature();
              // A missing or non-numeric Id makes parseInt throw NumberFormatException. That fails
              // the whole load instead of skipping this entry.
              Integer featureId = Integer.parseInt(eElement.getAttribute("Id"));
              // Name, Message and HelpLink are required. If one is absent, item(0) returns null
              // and getTextContent throws NullPointerException. getTextContent keeps surrounding
              // whitespace and includes the text of any nested elements.
              String name = eElement.getElementsByTagName("Name").item(0).getTextContent();
              String message = eElement.getElementsByTagName("Message").item(0).getTextContent();
              String helpLink = eElement.getElementsByTagName("HelpLink").item(0).getTextContent();
              // parseBoolean yields true only for "true" in any letter case. "yes" or "1" give
              // false, and a missing attribute gives FALSE as well, so the field is never null for
              // loaded features.
              Boolean isCustomMessageEnabled = eElement.hasAttribute("IsCustomMessageEnabled") ? Boolean.parseBoolean(eElement.getAttribute("IsCustomMessageEnabled")) : Boolean.FALSE;
              Boolean hideEnableDisableButton = eElement.hasAttribute("HideEnableDisableButton") ? Boolean.parseBoolean(eElement.getAttribute("HideEnableDisableButton")) : Boolean.FALSE;
              // ImageName is optional. Without it the feature gets IMAGENAME, and with several
              // only the first is read.
              String imageName = eElement.getElementsByTagName("ImageName").getLength()== 0?FeatureConstants.IMAGENAME : eElement.getElementsByTagName("ImageName").item(0).getTextContent();
              // Without a Type attribute the feature counts as ACCOUNT (1), and Type="3" gives
              // APPLICATION. A non-numeric Type throws just as a bad Id does.
              Integer type = eElement.hasAttribute("Type") ? Integer.parseInt(eElement.getAttribute("Type")) : FeatureConstants.FeatureType.ACCOUNT;
              // type is an Integer compared with int constants, so == unboxes it and compares
              // values. For type 3 or 4 only the first AppTestPageLink is read. For any other
              // type, or when the element is absent, appTestLink keeps the initial value from its
              // field.
              if ((type == FeatureConstants.FeatureType.APPLICATION || type == FeatureConstants.FeatureType.APPLICATION_EDITABLEUSER) && (eElement.getElementsByTagName("AppTestPageLink").getLength() > 0)) {
                String appTestLink = eElement.getElementsByTagName("AppTestPageLink").item(0).getTextContent();
                feature.setAppTestLink(appTestLink);
              }
              // Every Description element is collected in document order. With none, setMessages
              // is not called and the feature keeps the empty list it was created with.
              if(eElement.getElementsByTagName("Description").getLength() > 0){
                ArrayList<String> desc = new ArrayList<>();
                // getElementsByTagName is queried again on each pass. Each call covers the same
                // descendants, so the index stays within the length checked in the condition.
                for(int index = 0;index < eElement.getElementsByTagName("Description").getLength();index++) {
                  desc.add(eElement.getElementsByTagName("Description").item(index).getTextContent());
                }
                feature.setMessages(desc);
              }

              feature.setFeatureId(featureId);
              feature.setFeatureName(name);
              feature.setFeatureDesc(message);
              feature.setHelpLink(helpLink);
              feature.setHideEnableDisableButton(hideEnableDisableButton);
              feature.setIsCustomMessageEnabled(isCustomMessageEnabled);
              feature.setImageName(imageName);
              feature.setType(type);
              // this is the map being built, before unmodifiableMap wraps it. put replaces any
              // earlier entry with the same Id; for example, two Feature elements with Id="629"
              // leave only the second.
              this.put(featureId, feature);
            }
          } catch (Exception e) {
            // Logs the cause, then rethrows it wrapped, so class initialization fails with
            // ExceptionInInitializerError. Later uses of FEATUREMAP, BETAFEATURE or LOGGER then
            // get NoClassDefFoundError, while the int constants stay usable because they are
            // inlined where they are used.
            LOGGER.log(Level.SEVERE, "Error", e);
            throw new RuntimeException(e);
          }

        }
      });



  /**
   * Mutable holder for one Feature entry from feature.xml, filled field by field by BETAFEATURE's
   * loader. The instances in BETAFEATURE are shared, so a setter called by any caller changes what
   * every later reader sees.
   */
  public static class BetaFeature {

    private int featureId;
    private String featureName;
    private String featureDesc;
    private String helpLink;
    /**
     * Boxed and null until set. BETAFEATURE's loader always sets both, but a BetaFeature created
     * elsewhere returns null from these getters, and unboxing that null throws
     * NullPointerException.
     */
    private Boolean hideEnableDisableButton;
    private Boolean isCustomMessageEnabled;
    private String imageName;
    /**
     * Holds the parsed Type attribute, or FeatureType.ACCOUNT when it is absent. It is not limited
     * to the four FeatureType values.
     */
    private int type;
    /**
     * Replaced only for application-type features that have an AppTestPageLink, so other features
     * report it as empty rather than null.
     */
    private String appTestLink = "";
    /**
     * Starts as an empty list and is replaced only when the feature has Description elements.
     */
    private ArrayList<String> messages = new ArrayList<>();

    public String getHelpLink() {
      return helpLink;
    }

    public void setHelpLink(String helpLink) {
      this.helpLink = helpLink;
    }

    public int getFeatureId() {
      return featureId;
    }

    public void setFeatureId(int featureId) {
      this.featureId = featureId;
    }

    public String getFeatureName() {
      return featureName;
    }

    public void setFeatureName(String featureName) {
      this.featureName = featureName;
    }

    public String getFeatureDesc() {
      return featureDesc;
    }

    public void setFeatureDesc(String featureDesc) {
      this.featureDesc = featureDesc;
    }

    public Boolean getHideEnableDisableButton() {
      return hideEnableDisableButton;
    }

    public void setHideEnableDisableButton(Boolean hideEnableDisableButton) {
      this.hideEnableDisableButton = hideEnableDisableButton;
    }

    public void setIsCustomMessageEnabled(Boolean isCustomMessageEnabled) {
      this.isCustomMessageEnabled = isCustomMessageEnabled;
    }

    public Boolean getIsCustomMessageEnabled () {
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
     * Returns the stored list itself, not a copy, so changes made by a caller alter the shared
     * feature.
     */
    public ArrayList<String> getMessages() {
      return messages;
    }

    /**
     * Keeps the given list by reference. The loader builds a fresh list for each feature, so no
     * two loaded features share one.
     */
    public void setMessages(ArrayList<String> messages) {
      this.messages = messages;
    }
    public String getAppTestLink() {
      return appTestLink;
    }

    public void setAppTestLink(String appTestLink) {
      this.appTestLink = appTestLink;
    }

  }


}
