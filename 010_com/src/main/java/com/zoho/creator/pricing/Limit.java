/*
 * Lists every metered pricing limit as an enum constant that carries its names, a bucket type, a
 * numeric key and a usage-alert flag. The static lookups scan values() in declaration order and
 * return the first match. They find a constant by key, name or link name, or gather constants by
 * bucket type or by alert flag. getLimitId reports limitKey, so every lookup by id works on keys
 * such as 2103, not on the first constructor argument.
 */
package com.zoho.creator.pricing;

import com.zoho.zcpi.pricing.component.PlanLimit;

import java.util.ArrayList;
import java.util.List;

public enum Limit implements PlanLimit
{
	/**
	 * The arguments are, in order, id, display name, name, link name, bucket type and key.
	 * Constants built with the seven-argument form also set the usage-alert flag. Every constant
	 * here uses bucket type 0 or 3.
	 */
	WORKFLOW_STATEMENTS(0, "Workflow Statements", "WORKFLOW_STATEMENTS", "workflow_statements", 3, 2101),
	EMAILS(1, "Mail", "EMAILS", "emails", 3, 2103, true),
	USERS(2, "Users", "USERS", "users", 0, 1001),
	RECORDS(3, "Records", "RECORDS", "records", 3, 2001, true),
	FILE_ATTACHMENTS(4, "File Attachments", "FILE_ATTACHMENTS", "files", 3, 2002),
	WEB_COMPONENTS(5, "Web Components", "WEB_COMPONENTS", "web_components", 0, 1007), 
	INTEGRATION_APIS(7, "Zoho API", "INTEGRATION_APIS", "integration_apis", 3, 2104), 
	SMS(9, "SMS Credits", "SMS", "sms", 3, 2105),
	APPS(10, "Apps", "APPS", "apps", 0, 1003),
	PROFILES(11, "Profiles", "PROFILES", "profiles", 0, 1005),
	WEBHOOKS(12, "Webhook", "WEBHOOKS", "webhooks", 3, 2106, true),
	ROLES(13, "Roles", "ROLES", "roles", 0, 1004), 
	DEVELOPER_API(14, "Developer API", "DEVELOPER_API", "developer_api", 3, 2107, true),
	ZCLOUD_FUNCTION(15, "Cloud Function", "ZCLOUD_FUNCTION", "zcloud_function", 3, 2108, true),
	CUSTOMERS(16, "Customers", "CUSTOMERS", "customers", 0, 1002),
	SCHEDULES(1011,"Schedule","SCHEDULES","schedules",3,2102,true),
	PORTAL_PROFILES(1012,"Portal Profiles","PORTAL_PROFILES","portal_profiles",0,1006),
	EMAIL_VERIFICATION(1015,"Email Verification","EMAIL_VERIFICATION","email_verification",0,1011),
	DOMAIN_AUTHENTICATION(1016,"Domain Authentication","DOMAIN_AUTHENTICATION","domain_authentication",0,1010),
	PREDICTION_FIELDS(1018,"Prediction Fields","PREDICTION_FIELD","prediction_fields",0,1008),
	ZIA_FIELDS(1019,"ZIA Fields","ZIA_FIELDS","zia_fields",0,1009),
	WIDGETS(1020,"Widgets","WIDGETS","widgets",0,1013),
	CONNECTIONS(1023,"Connections","CONNECTIONS","connections",0,1014),
	DATA_SOURCES(1024,"Data Sources","DATA_SOURCES","data_sources",0,1015),
	AR_MODEL_SETS(1025,"AR Model Sets","AR_MODEL_SETS","ar_model_sets",0,1017),
	AR_MODELS(1026,"AR Models","AR_MODELS","ar_models",0,1018),
	ADLM_PARALLEL_DEV_CREATION(1027,"ADLM Parallel Dev Creation","ADLM_PARALLEL_DEV_CREATION","adlm_parallel_dev_creation",0,1019),
	ADLM_APPS_PER_PACKAGE(1028,"ADLM Apps per Package","ADLM_APPS_PER_PACKAGE","adlm_apps_per_package",0,1020),
	ADLM_PUBLISH_COMPONENTS(1029,"ADLM Publish Components","ADLM_PUBLISH_COMPONENTS","adlm_publish_components",0,1021),
	ADLM_STACKED_PACKAGES(1030,"ADLM Stacked Packages","ADLM_STACKED_PACKAGES","adlm_stacked_packages",0,1022),
	CUSTOM_AI_MODELER(1031,"Custom AI Modeler","CUSTOM_AI_MODELER","custom_ai_modeler",0,1023),
	READYTOUSE_AI_MODELER(1032,"Ready to use AI Modeler","READYTOUSE_AI_MODELER","ready_ai_modeler",0,1024),
	AI_MODELER_EXECUTION(1033,"AI Calls","AI_MODELER_EXECUTION","ai_modeler_execution",3,2109,true),
	DEVELOPERS(1034,"Developers","DEVELOPERS","developers",0,1025),
	CUSTOM_CONNECTORS(1035,"Custom Connectors","CUSTOM_CONNECTORS","custom_connectors",0,1026),
	APP_VARIABLES(1036,"App Variables","APP_VARIABLES","app_variables",0,1027),
	APP_COLLECTION_VARIABLES(1037,"App Collection Variables","APP_COLLECTION_VARIABLES","app_collection_variables",0,1028),
	APP_COLLECTION_VARIABLE_SIZE(1038,"App Collection Variable Size","APP_COLLECTION_VARIABLE_SIZE","app_collection_variable_size",0,1029),
	APP_VARIABLE_UPDATES(1039,"App Variable updates","APP_VARIABLE_UPDATES","app_variable_updates",3,2110),
	CUSTOM_API(1040,"Custom API","CUSTOM_API","custom_api",0,2111,true),
	SUBMITTABLE_USER_BATCH_JOBS(1041,"Submittable User Batch Jobs","SUBMITTABLE_USER_BATCH_JOBS","submittable_user_batch_jobs",3,2003),
	CONCURRENT_RUNNABLE_USER_BATCH_JOBS(1042,"Concurrent Runnable User Batch Jobs","CONCURRENT_RUNNABLE_USER_BATCH_JOBS","concurrent_runnable_user_batch_jobs",3,2004),
	BATCH_BLOCKS(1043,"Batch Blocks","BATCH_BLOCKS","batch_blocks",3,2112,true),
	PRIVATE_SHARE_ACTIVE_VERSIONS(1044,"Private Share active Versions","PRIVATE_SHARE_ACTIVE_VERSIONS","private_share_active_versions",0,1030),
	MARKETPLACE_ACTIVE_REVISIONS(1045,"Marketplace active Revisions","MARKETPLACE_ACTIVE_REVISIONS","marketplace_active_revisions",0,1031),
	MARKETPLACE_REVISION_MAX_COMPONENTS(1046,"Marketplace Revision Max Components","MARKETPLACE_REVISION_MAX_COMPONENTS","marketplace_revision_max_components",0,1032),
	ASYNC_FUNCTION(1047,"Async Function","ASYNC_FUNCTION","async_function",3,2113),
	CREATOR_EMAIL_ALIAS(1048,"Creator Email ALIAS","CREATOR_EMAIL_ALIAS","creator_email_alias",3,2114),
	FORM_ALIAS_EMAILS(1049,"Form ALIAS Emails","FORM_ALIAS_EMAILS","form_alias_emails",0,1033),
	SERVICE_API(2000, "Service API", "SERVICE_API", "service_api", 3, 3001, true),
	
	BOOKINGS_RESOURCE(1021,"Bookings Resource","BOOKINGS_RESOURCE","bookings_resource",0,4001),
	BOOKINGS_WORK_SPACE(1022,"Bookings Workspace","BOOKINGS_WORK_SPACE","bookings_work_space",0,4002);
	

	private int limitId;
	private String limitDisplayName;
	private String limitName;
	private String limitLinkName;
	private int bucketType;
	private int limitKey;
	/**
	 * Left false by the six-argument constructor, so only constants that pass true are returned by
	 * getUsageAlertEnabledLimits.
	 */
	private boolean usageAlert;

	Limit(int limitId, String limitDisplayName, String limitName, String limitLinkName, int bucketType, int limitKey) {
		this.limitId = limitId;
		this.limitDisplayName = limitDisplayName;
		this.limitName = limitName;
		this.limitLinkName = limitLinkName;
		this.bucketType=bucketType;
		this.limitKey=limitKey;
	}
	Limit(int limitId, String limitDisplayName, String limitName, String limitLinkName, int bucketType, int limitKey,boolean usageAlert) {
		this.limitId = limitId;
		this.limitDisplayName = limitDisplayName;
		this.limitName = limitName;
		this.limitLinkName = limitLinkName;
		this.bucketType = bucketType;
		this.limitKey = limitKey;
		this.usageAlert=usageAlert;
	}

	/**
	 * Get the limit ID
	 * 
	 * @return limit ID
	 */
	@Override
	public int getLimitId() {
		// Returns the key, so EMAILS reports 2103 and USERS reports 1001.
		return limitKey;
	}

	/**
	 * Get the display name of the limit
	 * 
	 * @return display name
	 */
	public String getDisplayName() {
		return limitDisplayName;
	}
	/**
	 * Get the name of the Limit
	 * 
	 * @return limit name
	 */
	public String getLimitName() {
		return limitName;
	}
	/**
	 * Get the link name of the Limit
	 * 
	 * @return limit link name
	 */
	public String getLimitLinkName(){
		return limitLinkName;
	}

	/**
	 * Get the type of the limit
	 * 
	 * @return limit type
	 */
	public int getBucketType() {
		return bucketType;
	}

	public boolean isUsageAlertEnabled() {
		return usageAlert;
	}

	/**
	 * Get the limit object based on limit id
	 * 
	 * @param limitId limit id
	 * 
	 * @return limit object
	 */
	public static Limit getLimit(int limitId) {
		// Compares against the key, so getLimit(2103) gives EMAILS. getLimit(1) gives null,
		// because no constant has key 1, even though EMAILS passes 1 as its first argument.
		for (Limit limitObj : Limit.values()) {
			if (limitObj.getLimitId() == limitId) {
				return limitObj;
			}
		}
		return null;
	}
	/**
	 * Get the limit object based on limit name
	 * 
	 * @param limitName
	 * @return limit object
	 */
	public static Limit getLimtObj(String limitName){
		for (Limit limitObj : Limit.values()) {
				// Matches the limitName field exactly, which may differ from the constant's own
				// name: PREDICTION_FIELDS has the name PREDICTION_FIELD, so
				// getLimtObj("PREDICTION_FIELDS") returns null. A null argument throws
				// NullPointerException, because equals is called on it.
				if (limitName.equals(limitObj.getLimitName())) {
						return limitObj;
					}
			}
				return null;
	}
	/**
	 * Get the limit object based on limit link name
	 * 
	 * @param limitLinkName
	 * @return limit object
	 */
	public static Limit getLimitObjectFromLinkName(String limitLinkName){
		for (Limit limitObj : Limit.values()) {
			// The link name may differ from the constant name; for example, FILE_ATTACHMENTS is
			// found with "files". A null argument throws NullPointerException.
			if (limitLinkName.equals(limitObj.getLimitLinkName())) {
					return limitObj;
				}
		}
			return null;
	}
	/**
	 * Get the list of limit object based on bucket type
	 * 
	 * @param bucketType
	 * @return list of limit objects
	 */
	public static List<Limit> getLimitList(int bucketType) {
		// bucket types 1 and 2 are looked up as bucket type 3
		if(bucketType==1 || bucketType==2) {
			bucketType = 3;
		}
		// A fresh list is built on each call. getLimitList(2) returns the bucket-3 constants, such
		// as WORKFLOW_STATEMENTS and EMAILS, in declaration order, while an unused bucket type
		// such as 5 gives an empty list.
		List<Limit> limitList = new ArrayList<Limit>();
		for (Limit limitObj : Limit.values()) {
			if (limitObj.getBucketType() == bucketType) {
				limitList.add(limitObj);
			}
		}
		return limitList;
	}
	
	/**
	 * Returns a new list of the constants whose flag is true, such as EMAILS, RECORDS and
	 * SERVICE_API, in declaration order.
	 */
	public static List<Limit> getUsageAlertEnabledLimits() {
		List<Limit> usageAlertLimitList = new ArrayList<Limit>();
		for (Limit limitObj : Limit.values()) {
			if (limitObj.isUsageAlertEnabled()) {
				usageAlertLimitList.add(limitObj);
			}
		}
		return usageAlertLimitList;
	}
}
