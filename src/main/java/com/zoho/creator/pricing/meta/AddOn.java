package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.PlanAddOn;

/**
 * Each constant carries a numeric key, a link name and a display name, and the lookups below match
 * on each of them. All three must stay unique, or a lookup returns only the first declared match.
 */
public enum AddOn implements PlanAddOn{

	/**
	 * Keys run from 1 to 51 without gaps. Lookup compares the key value, not the ordinal, so a new
	 * constant needs an unused key and its position does not matter.
	 */
	RECORDS(1,"records","Number Of Records"),
	FILES(2,"files","File Attachments"),
	EMAILS(3,"emails","Emails Per Day"),
	USERS(4,"users","Number of Users Addon"),
	PAYMENTS(5,"payments","Payments Addon"),
	SCHEDULES(6,"schedules","Scheduler Addon"),
	INTEGRATION_API(7,"integrationApi","Integration Api"),
	CUSTOMER_PORTAL(8,"customerPortal","Customer Portal"),
	SMS(9,"sms","SMS Credits"),
	ROLESANDPROFILES(10,"rolesAndProfiles","Roles and Profiles"),
	WEBHOOKS(11,"webhooks","Webhooks"),
	ULTIMATE(12,"ultimate","Ultimate-3000"),
	CUSTOMERS(13, "customers", "Customers"),
	ENTERPRISE_FEATURE(14, "enterpriseFeature", "Enterprise Features"),
	DEVELOPER_API(15, "developerapi", "Developer API Addon"),
	PRIORITY_SUPPORT(16, "prioritysupport", "Priority Support"),
	DELUGE_STATEMENTS(17, "delugestatements", "Deluge Statements"),
	WEB_COMPONENTS(18, "webcomponents", "Web Components"),
	
	REBRANDED_SOLUTIONS(19, "rebrandedsolutions", "Rebranded Solutions"),
	PREMIUM_SUPPORT(20, "premiumsupport", "Premium Support"),
	ENTERPRISE_SUPPORT(21, "enterprisesupport", "Enterprise Support"),
	BOOKINGS_WORK_SPACE(22, "bookingsworkspace", "Bookings Work Space Addon"),
	BOOKINGS_RESOURCE(23, "bookingsresource", "Bookings Resource Addon"),
	FIELD_PER_SIZE(24, "fieldpersize", "File Size Per Field"),
	AI_MODELER_EXECUTION(25,"aimodelerexecution", "AI Modeler Execution"),

	APPS(26, "apps", "Number of Apps"),
	REBRANDING_APPS(27, "rebrandingApps", "Rebranding Apps"),
	
	SETUP(28, "setup", "Setup"),
	PERPETUAL_APP_RUNNER(29,"perpetualapprunner","Perpetual App Runner"),
	AMC(30,"amc","AMC"),
	HIGH_AVAILABILITY(31, "high_availability", "High Availability"), 
	
	PROFILES(32,"profiles","Profiles"),
	ROLES(33,"roles", "Roles"),
	ZCLOUD_FUNCTION(34, "cloud_function", "Cloud Function"),
	PORTAL_PROFILES(35,"portal_profiles", "Portal Profiles"),
	EMAIL_VERIFICATION(36, "email_verification", "Email Verification"),
	
	DOMAIN_AUTHENTICATION(37, "domain_authentication", "Domain Authentication"),
	PREDICTION_FIELD(38,"prediction_field", "Prediction Field"),
	ZIA_FIELDS(39,"zia_fields", "ZIA Fields"),
	SERVICE_API(40,"service_api", "Service API"),
	CONNECTIONS(41,"connections", "Connections"),
	DATA_SOURCES(42,"data_sources", "Data Sources"),
	CUSTOM_AI_MODELER(43,"custom_ai_modeler", "Custom AI Modeler"),
	READYTOUSE_AI_MODELER(44,"readytouse_ai_modeler", "Readytouse AI Modeler"),
	CUSTOM_CONNECTORS(45,"custom_connectors", "Custom Connectors"),

	CUSTOM_API(46,"custom_api", "Custom API"),
	BATCH_BLOCKS(47,"batch_blocks", "Batch Blocks"),
	SUBMITTABLE_USER_BATCH_JOBS(48,"submittable_user_batch_jobs", "Submittable User Batch Jobs"),
	CONCURRENT_RUNNABLE_USER_BATCH_JOBS(49,"concurrent_runnable_user_batch_jobs", "Concurrent Runnable User Batch Jobs"),
	ASYNC_FUNCTION(50,"async_function", "Async Function"),
	FORM_ALIAS_EMAILS(51, "form_alias_emails", "Form Alias Emails")
	;
	
	@SuppressWarnings("javadoc")
	private int key;
	private String addonDisplayName;
	private String addonName;
	
	/**
	 * Arguments come in the order key, link name, display name, which differs from the field
	 * declaration order. New constants must follow the argument order.
	 */
	private AddOn(int key, String addonName, String addonDisplayName) {
		this.key = key;
		this.addonName = addonName;
		this.addonDisplayName = addonDisplayName;
	}
	
	/**
	 * Returns the numeric key of the add on.
	 * @return key. 
	 */
	public int getKey() {
		return key;
	}
	
	/**
	 * Returns the link name of the add on
	 * @return addonName
	 **/
	@Override
	public String getLinkName() {
		return addonName;
	}

	/**
	 * Returns the display name of the add on
	 * @return addonDisplayName
	 **/
	@Override
	public String getDisplayName() {
		return addonDisplayName;
	}
		
	/**
	 * This will return AddOn for particular key.
	 * @param key Addon's Original Key
	 * @return AddOn, or null if none matches
	 **/
	public static AddOn getAddOn(int key) {
		// Scans every constant on each call. An unknown key returns null rather than throwing.
		for(AddOn addonsObj:AddOn.values()) {
			if(addonsObj.getKey() == key) {
				return addonsObj;
			}
		}
		return null;
	}
		
	/**
	 * This will return the AddOn with the given link name.
	 * @param addonName Addon's link name
	 * @return AddOn, or null if none matches
	 **/
	public static AddOn getAddOn(String addonName) {
		for(AddOn addonObj:AddOn.values()) {
			// Exact, case-sensitive match on the link name. The link names mix styles
			// ("integrationApi", "developerapi", "high_availability"), so callers must pass them
			// exactly as declared. A null argument finds no match and returns null.
			if(addonObj.getLinkName().equals(addonName)) {
				return addonObj;
			}
		}
		return null;
	}
	
	/**
	 * This will return the AddOn with the given display name.
	 * @param addonName Addon's display name
	 * @return AddOn, or null if none matches
	 **/
	public static AddOn getAddOnFromCreatorName(String addonName) {
		for(AddOn addonObj:AddOn.values()) {
			// Exact, case-sensitive match on the display name, for example "Ultimate-3000".
			if(addonObj.getDisplayName().equals(addonName)) {
				return addonObj;
			}
		}
		return null;
	}
}
