/*
 * Maps each billable plan limit to a numeric key, a display name, a lowercase link name and a
 * bucket type, and implements PlanLimit so the pricing component can work with these entries. The
 * static lookups scan values() in declaration order and return the first entry whose key, name or
 * link name matches, or null when none does, while getLimitList groups entries by bucket type. The
 * id reported by getLimitId is limitKey, so callers looking a limit up by id must pass that key,
 * not the first constructor argument.
 */
package com.zoho.creator.pricing;

import com.zoho.zcpi.pricing.component.PlanLimit;

import java.util.ArrayList;
import java.util.List;

public enum Limit implements PlanLimit {
 
	/**
	 * Arguments are limitId, limitName, limitLinkName, bucketType and limitKey in that order;
	 * every entry here uses bucket type 0 or 3, so only those two values, or 1 and 2 which
	 * getLimitList maps to 3, give non-empty lists.
	 */
	WORKFLOW_STATEMENTS(0, "WORKFLOW_STATEMENTS", "workflow_statements", 3, 2101),
	EMAILS(1, "EMAILS", "emails", 3, 2103),
	USERS(2, "USERS", "users", 0, 1001),
	RECORDS(3, "RECORDS", "records", 3, 2001),
	FILE_ATTACHMENTS(4, "FILE_ATTACHMENTS",  "files", 3, 2002),
	WEB_COMPONENTS (5,"WEB_COMPONENTS", "web_components", 0, 1007),
	INTEGRATION_APIS(7, "INTEGRATION_APIS", "integration_apis", 3, 2104),
	SMS( 9, "SMS", "sms", 3, 2105),
	APPS(10, "APPS", "apps", 0, 1003),
	PROFILES(11, "PROFILES", "profiles", 0, 1005),
	WEBHOOKS(12, "WEBHOOKS", "webhooks", 3, 2106),
	ROLES(13, "ROLES", "roles", 0, 1004),
	DEVELOPER_API(14, "DEVELOPER_API", "developer_api", 3, 2107),
	ZCLOUD_FUNCTION(15, "ZCLOUD_FUNCTION", "zcloud_function", 3, 2108),
	CUSTOMERS(16,"CUSTOMERS", "customers", 0, 1002),
	SCHEDULES(1011,"SCHEDULES", "schedules", 3, 2102),
	PORTAL_PROFILES(1012,"PORTAL_PROFILES","portal_profiles",0,1006),
	EMAIL_VERIFICATION(1015, "EMAIL_VERIFICATION","email_verification",0,1011),
	DOMAIN_AUTHENTICATION(1016, "DOMAIN_AUTHENTICATION", "domain_authentication", 0, 1010),
	/**
	 * Its limitName is PREDICTION_FIELD, so getLimtObj finds it by that string and not by the
	 * constant's own name.
	 */
	PREDICTION_FIELDS(1018, "PREDICTION_FIELD", "prediction_fields", 0, 1008),
	ZIA_FIELDS(1019, "ZIA_FIELDS", "zia_fields", 0, 1009),
	WIDGETS(1020, "WIDGETS", "widgets", 0, 1013),
	CONNECTIONS(1023, "CONNECTIONS", "connections", 0, 1014),
	DATA_SOURCES(1024, "DATA_SOURCES", "data_sources", 0, 1015),
	AR_MODEL_SETS(1025, "AR_MODEL_SETS","ar_model_sets",0,1017),
	AR_MODELS(1026, "AR_MODELS", "ar_models",0,1018),
	ADLM_PARALLEL_DEV_CREATION(1027, "ADLM_PARALLEL_DEV_CREATION","adlm_parallel_dev_creation",0,1019),
	ADLM_APPS_PER_PACKAGE(1028, "ADLM_APPS_PER_PACKAGE","adlm_apps_per_package",0,1020),
	ADLM_PUBLISH_COMPONENTS(1029, "ADLM_PUBLISH_COMPONENTS","adlm_publish_components",0,1021),
	ADLM_STACKED_PACKAGES(1030, "ADLM_STACKED_PACKAGES", "adlm_stacked_packages", 0, 1022),
	CUSTOM_AI_MODELER(1031, "CUSTOM_AI_MODELER","custom_ai_modeler",0,1023),
	READYTOUSE_AI_MODELER(1032, "READYTOUSE_AI_MODELER","ready_ai_modeler",0,1024),
	AI_MODELER_EXECUTION(1033, "AI_MODELER_EXECUTION","ai_modeler_execution",3,2109),
	DEVELOPERS(1034, "DEVELOPERS","developers",0,1025),
	CUSTOM_CONNECTORS(1035, "CUSTOM_CONNECTORS","custom_connectors",0,1026),
	APP_VARIABLES(1036, "APP_VARIABLES","app_variables",0,1027),
	APP_COLLECTION_VARIABLES(1037, "APP_COLLECTION_VARIABLES","app_collection_variables",0,1028),
	APP_COLLECTION_VARIABLE_SIZE(1038, "APP_COLLECTION_VARIABLE_SIZE","app_collection_variable_size",0,1029),
	APP_VARIABLE_UPDATES(1039, "APP_VARIABLE_UPDATES", "app_variable_updates",3,2110),
	CUSTOM_API(1040, "CUSTOM_API", "custom_api", 0, 2111),
	SUBMITTABLE_USER_BATCH_JOBS(1041, "SUBMITTABLE_USER_BATCH_JOBS", "submittable_user_batch_jobs",3,2003),
	CONCURRENT_RUNNABLE_USER_BATCH_JOBS(1042, "CONCURRENT_RUNNABLE_USER_BATCH_JOBS", "concurrent_runnable_user_batch_jobs",3,2004),
	BATCH_BLOCKS(1043, "BATCH_BLOCKS", "batch_blocks",3,2112),
	PRIVATE_SHARE_ACTIVE_VERSIONS(1044,"PRIVATE_SHARE_ACTIVE_VERSIONS","private_share_active_versions",0,1030),
	MARKETPLACE_ACTIVE_REVISIONS(1045,"MARKETPLACE_ACTIVE_REVISIONS","marketplace_active_revisions",0,1031),
	MARKETPLACE_REVISION_MAX_COMPONENTS(1046,"MARKETPLACE_REVISION_MAX_COMPONENTS","marketplace_revision_max_components",0,1032),
	ASYNC_FUNCTION(1047, "ASYNC_FUNCTION", "async_function", 3, 2113),
	CREATOR_EMAIL_ALIAS(1048, "CREATOR_EMAIL_ALIAS", "creator_email_alias", 3, 2114),
	FORM_ALIAS_EMAILS(1049, "FORM_ALIAS_EMAILS", "form_alias_emails", 0, 1033),
	SERVICE_API(2000, "SERVICE_API", "service_api",3,3001),
	BOOKINGS_RESOURCE(1021, "BOOKINGS_RESOURCE","bookings_resource",0,4001),
	BOOKINGS_WORK_SPACE(1022, "BOOKINGS_WORK_SPACE","bookings_work_space",0,4002);

	
	private int limitId;
	private String limitName;
	private String limitLinkName;
	/**
	 * Grouping value read by getLimitList; the entries above use only 0 or 3.
	 */
	private int bucketType;
	/**
	 * The value matched by getLimit and reported by getLimitId; e.g. USERS has key 1001.
	 */
	private int limitKey;
	
	Limit(int limitId,String limitName, String limitLinkName, int bucketType, int limitKey) {
		
		this.limitId = limitId;
		this.limitName = limitName;
		this.limitLinkName = limitLinkName;
		this.bucketType = bucketType;
		this.limitKey = limitKey;
	}
	
	// Exposes the plan limit key as the id seen by the pricing component
	@Override
	public int getLimitId() {

		return this.limitKey;
	}

	public String getLimitName() {
		
		return this.limitName;
	}
	
	public String getLimitLinkName() {
		
		return this.limitLinkName;
	}
	
	public int getBucketType() {
		
		return this.bucketType;
	}
	
	/**
	 * Matches against limitKey through getLimitId, not the first constructor argument:
	 * getLimit(1001) returns USERS, while getLimit(2) returns null because no entry has key 2.
	 */
	public static Limit getLimit(int limitId) {
		
		Limit[] limitArray = Limit.values();
		for(Limit limit : limitArray) {
			if( limit.getLimitId() == limitId){
				return limit;
			}
		}
		return null;
	}
	
	/**
	 * Compares against limitName with equals, so the match is case-sensitive, an unknown name
	 * returns null and a null argument throws NullPointerException.
	 */
	public static Limit getLimtObj(String limitName) {
		
		Limit[] limitArray = Limit.values();
		for(Limit limit : limitArray) {
			if(limitName.equals(limit.getLimitName())){
				return limit;
			}
		}
		return null;
	}
	
	/**
	 * Same scan over limitLinkName; e.g. "ready_ai_modeler" returns READYTOUSE_AI_MODELER, and a
	 * null argument throws NullPointerException.
	 */
	public static Limit getLimitObjectFromLinkName(String limitLinkName) {
		
		Limit[] limitArray = Limit.values();
		for(Limit limit : limitArray) {
			if(limitLinkName.equals(limit.getLimitLinkName())){
				return limit;
			}
		}
		return null;
	}
	
	public static List<Limit> getLimitList(int bucketType) {
		// Each call builds a new mutable list in declaration order, so callers may change it
		// without affecting other calls.
		List<Limit> limitList = new ArrayList<Limit>();
		// Bucket types 1 and 2 are served by the limits of bucket type 3
		bucketType = (bucketType == 1 || bucketType == 2)? 3 : bucketType;
		// E.g. getLimitList(2) is treated as 3 and starts WORKFLOW_STATEMENTS, EMAILS, RECORDS,
		// while a type with no entries, such as 5, gives an empty list.
		for(Limit limit : values()) {
			if(limit.getBucketType() == bucketType) {
				limitList.add(limit);
			}
		}
		return limitList;
	}
}
