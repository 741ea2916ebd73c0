/*
 * Defines the pricing limits as an enum implementing PlanLimit. Each limit has an id, display
 * name, upper-case name, lowercase link name, bucket type, limit key, a usage-alert flag and a
 * Service that defaults to CREATOR. Static finders scan values() in declaration order and return
 * the first match or null. The list builders filter by bucket type, by alert flag, or by alert
 * flag and service. The add-on key is not stored but derived per constant in a switch.
 */
package com.zoho.creator.pricing;

import com.zoho.zcpi.pricing.component.PlanLimit;
import com.zoho.zcpi.pricing.constants.PricingConstants.Service;

import java.util.ArrayList;
import java.util.List;

public enum Limit implements PlanLimit
{
	/**
	 * Six-argument constants leave usageAlert false and service CREATOR. A trailing true turns
	 * usage alerts on, and a leading Service selects the eight-argument constructor. Bucket type
	 * is 0 or 3 on every constant.
	 */
	WORKFLOW_STATEMENTS(0, "Workflow Statements", "WORKFLOW_STATEMENTS", "workflow_statements", 0, 2101),
	EMAILS(1, "Mail", "EMAILS", "emails", 3, 2103, true),
	USERS(2, "Users", "USERS", "users", 0, 1001),
	RECORDS(3, "Records", "RECORDS","records", 3, 2001, true),
	FILE_ATTACHMENTS(4, "File Attachments", "FILE_ATTACHMENTS","files", 3, 2002),
	WEB_COMPONENTS(5, "Web Components", "WEB_COMPONENTS", "web_components", 0, 1007),
	INTEGRATION_APIS(7, "Zoho API", "INTEGRATION_APIS", "integration_apis", 3, 2104),
	SMS(9, "SMS Credits", "SMS", "sms", 3, 2105),
	APPS(10, "Apps", "APPS", "apps", 0, 1003),
	PROFILES(11, "Profiles", "PROFILES","profiles", 0, 1005),
	WEBHOOKS(12, "Webhook", "WEBHOOKS", "webhooks", 3, 2106, true),
	ROLES(13, "Roles", "ROLES","roles", 0, 1004),
	DEVELOPER_API(14, "Developer API", "DEVELOPER_API", "developer_api", 3, 2107, true),
	ZCLOUD_FUNCTION(15, "Cloud Function", "ZCLOUD_FUNCTION", "zcloud_function", 3, 2108),
	CUSTOMERS(16, "Customers", "CUSTOMERS","customers", 0, 1002), 
	SCHEDULES(1011, "Schedule", "SCHEDULES", "schedules", 3, 2102, true),
	PORTAL_PROFILES(1012, "Portal Profiles", "PORTAL_PROFILES","portal_profiles", 0, 1006),
	EMAIL_VERIFICATION(1015, "Email Verification", "EMAIL_VERIFICATION", "email_verification", 0, 1011),
	DOMAIN_AUTHENTICATION(1016, "Domain Authentication", "DOMAIN_AUTHENTICATION","domain_authentication", 0, 1010), 
	PREDICTION_FIELDS(1018, "Prediction Fields", "PREDICTION_FIELD", "prediction_fields", 0, 1008), 
	ZIA_FIELDS(1019, "ZIA Fields", "ZIA_FIELDS","zia_fields", 0, 1009), 
	WIDGETS(1020, "Widgets", "WIDGETS","widgets", 0, 1013), 
	CONNECTIONS(1023, "Connections", "CONNECTIONS","connections", 0, 1014),
	DATA_SOURCES(1024, "Data Sources", "DATA_SOURCES","data_sources", 0, 1015),
	AR_MODEL_SETS(1025, "AR Model Sets", "AR_MODEL_SETS","ar_model_sets", 0, 1017),
	AR_MODELS(1026, "AR Models", "AR_MODELS","ar_models", 0, 1018),
	ADLM_PARALLEL_DEV_CREATION(1027, "ADLM Parallel Dev Creation", "ADLM_PARALLEL_DEV_CREATION","adlm_parallel_dev_creation", 0, 1019),
	ADLM_APPS_PER_PACKAGE(1028, "ADLM Apps per Package", "ADLM_APPS_PER_PACKAGE","adlm_apps_per_package", 0, 1020),
	ADLM_PUBLISH_COMPONENTS(1029, "ADLM Publish Components", "ADLM_PUBLISH_COMPONENTS","adlm_publish_components", 0, 1021),
	ADLM_STACKED_PACKAGES(1030, "ADLM Stacked Packages", "ADLM_STACKED_PACKAGES","adlm_stacked_packages", 0, 1022),
	CUSTOM_AI_MODELER(1031, "Custom AI Modeler", "CUSTOM_AI_MODELER","custom_ai_modeler", 0, 1023),
	READYTOUSE_AI_MODELER(1032, "Ready to use AI Modeler", "READYTOUSE_AI_MODELER","ready_ai_modeler", 0, 1024),
	AI_MODELER_EXECUTION(1033, "AI Calls", "AI_MODELER_EXECUTION","ai_modeler_execution", 3, 2109, true),
	DEVELOPERS(1034, "Developers", "DEVELOPERS", "developers", 0, 1025),
	CUSTOM_CONNECTORS(1035, "Custom Connectors", "CUSTOM_CONNECTORS", "custom_connectors", 0, 1026),
	APP_VARIABLES(1036, "App Variables", "APP_VARIABLES", "app_variables", 0, 1027),
	APP_COLLECTION_VARIABLES(1037, "App Collection Variables", "APP_COLLECTION_VARIABLES", "app_collection_variables", 0, 1028),
	APP_COLLECTION_VARIABLE_SIZE(1038, "App Collection Variable Size", "APP_COLLECTION_VARIABLE_SIZE", "app_collection_variable_size", 0, 1029),
	APP_VARIABLE_UPDATES(1039, "App Variable updates", "APP_VARIABLE_UPDATES", "app_variable_updates", 3, 2110),
	CUSTOM_API(1040, "Custom API", "CUSTOM_API", "custom_api", 0, 2111, true),
	SUBMITTABLE_USER_BATCH_JOBS(1041, "Submittable User Batch Jobs", "SUBMITTABLE_USER_BATCH_JOBS", "submittable_user_batch_jobs", 3, 2003),
	CONCURRENT_RUNNABLE_USER_BATCH_JOBS(1042, "Concurrent Runnable User Batch Jobs", "CONCURRENT_RUNNABLE_USER_BATCH_JOBS", "concurrent_runnable_user_batch_jobs", 3, 2004),
	BATCH_BLOCKS(1043, "Batch Blocks", "BATCH_BLOCKS", "batch_blocks", 3, 2112, true),
	PRIVATE_SHARE_ACTIVE_VERSIONS(1044, "Private Share active Versions", "PRIVATE_SHARE_ACTIVE_VERSIONS", "private_share_active_versions", 0, 1030),
	MARKETPLACE_ACTIVE_REVISIONS(1045, "Marketplace active Revisions", "MARKETPLACE_ACTIVE_REVISIONS", "marketplace_active_revisions", 0, 1031),
	MARKETPLACE_REVISION_MAX_COMPONENTS(1046, "Marketplace Revision Max Components", "MARKETPLACE_REVISION_MAX_COMPONENTS", "marketplace_revision_max_components", 0, 1032),
	ASYNC_FUNCTION(1047, "Async Function", "ASYNC_FUNCTION", "async_function", 3, 2113),
	CREATOR_EMAIL_ALIAS(1048, "Creator Email ALIAS", "CREATOR_EMAIL_ALIAS", "creator_email_alias", 3, 2114),
	FORM_ALIAS_EMAILS(1049, "Form ALIAS Emails", "FORM_ALIAS_EMAILS", "form_alias_emails", 0, 1033),
	/**
	 * Only these three constants name a service other than CREATOR, and of them only SERVICE_API
	 * has usage alerts on.
	 */
	SERVICE_API(Service.BOOKINGS, 2000, "Service API", "SERVICE_API", "service_api", 3, 3001, true),
	BOOKINGS_RESOURCE(Service.BOOKINGS, 1021, "Bookings Resource", "BOOKINGS_RESOURCE", "bookings_resource", 0, 4001, false),
	BOOKINGS_WORK_SPACE(Service.BOOKINGS, 1022, "Bookings Workspace", "BOOKINGS_WORK_SPACE", "bookings_work_space", 0, 4002, false),
	BULK_WRITE_RECORDS(1051, "Bulk Write Records", "BULK_WRITE_RECORDS", "bulk_write_records", 3, 2115),
	LITE_USERS(1054, "Lite Users", "LITE_USERS", "lite_users", 0, 1040),
	REGULAR_USERS(1055, "Regular Users", "REGULAR_USERS", "regular_users", 0, 1041),;
	
	/**
	 * Stored by each constructor. getLimitId reports limitKey instead, so lookups by id work with
	 * limit keys such as 2001.
	 */
	private int limitId;
	private String limitDisplayName;
	private String limitName;
	private String limitLinkName;
	private int bucketType;
	private int limitKey;
	private boolean usageAlert;
	/**
	 * The initializer runs before each constructor body, so only the eight-argument constructor
	 * replaces CREATOR.
	 */
	private Service service =  Service.CREATOR;
	Limit(int limitId, String limitDisplayName, String limitName, String limitLinkName, int bucketType, int limitKey)
	{
		this.limitId = limitId;
		this.limitDisplayName = limitDisplayName;
		this.limitName = limitName;
		this.limitLinkName = limitLinkName;
		this.bucketType = bucketType;
		this.limitKey = limitKey;
	}
	
	Limit(int limitId, String limitDisplayName, String limitName, String limitLinkName,int bucketType, int limitKey, boolean usageAlert)
	{
		this.limitId = limitId;
		this.limitDisplayName = limitDisplayName;
		this.limitName = limitName;
		this.limitLinkName = limitLinkName;
		this.bucketType = bucketType;
		this.limitKey = limitKey;
		this.usageAlert = usageAlert;
	}

	Limit(Service service, int limitId, String limitDisplayName, String limitName, String limitLinkName,int bucketType, int limitKey, boolean usageAlert)
	{
		this.service = service;
		this.limitId = limitId;
		this.limitDisplayName = limitDisplayName;
		this.limitName = limitName;
		this.limitLinkName = limitLinkName;
		this.bucketType = bucketType;
		this.limitKey = limitKey;
		this.usageAlert = usageAlert;
	}
	
	/**
	 * Returns limitKey, which is 2001 for RECORDS; this is also the value getLimit and
	 * getLimitKey(int) match against.
	 */
	@Override
	public int getLimitId()
	{
		return limitKey;
	}
	
	public String getDisplayName() 
	{
		return limitDisplayName;
	}

	public String getLimitName()
	{
		return limitName;
	}

	public String getLimitLinkName() 
	{
		return limitLinkName;
	}
	
	public int getBucketType()
	{
		return bucketType;
	}
	
	public boolean isUsageAlertEnabled()
	{
		return usageAlert;
	}
	
	public Service getService() {
		return service;
	}

	/**
	 * Matches through getLimitId, so it finds the same constant as getLimitKey(int).
	 * getLimit(2001) returns RECORDS, while getLimit(3) returns null because no constant has key
	 * 3.
	 */
	public static Limit getLimit(int limitId) {
		for(Limit limit : Limit.values())
		{
			if(limit.getLimitId() == limitId)
			{
				return limit;
			}
		}
		return null;
	}
	
	/**
	 * Matches the stored upper-case name, which can differ from the constant name:
	 * "PREDICTION_FIELD" finds PREDICTION_FIELDS. A null argument throws NullPointerException
	 * since equals is called on it.
	 */
	public static Limit getLimtObj(String limitName) {
		for(Limit limit : Limit.values())
		{
			if(limitName.equals(limit.getLimitName()))
			{
				return limit;
			}
		}
		return null;
	}
	
	/**
	 * Link names do not always follow the constant name: "files" finds FILE_ATTACHMENTS and
	 * "ready_ai_modeler" finds READYTOUSE_AI_MODELER. A null argument throws as in getLimtObj.
	 */
	public static Limit getLimitObjectFromLinkName(String limitLinkName) 
	{
    	for(Limit limit : Limit.values())
		{
			if(limitLinkName.equals(limit.getLimitLinkName()))
			{
				return limit;
			}
		}
		return null;
	}
	
	/**
	 * Buckets 1 and 2 are folded into 3 before filtering, so getLimitList(2) returns EMAILS,
	 * RECORDS, FILE_ATTACHMENTS and the other bucket-3 constants in declaration order. An
	 * unmatched value yields an empty list, never null.
	 */
	public static List<Limit> getLimitList(int bucketType) {
		bucketType = bucketType == 1 || bucketType == 2 ? 3 : bucketType;
		List<Limit> limitList = new ArrayList<Limit>();
		for(Limit limit : Limit.values())
		{
			if(limit.getBucketType() == bucketType)
			{
				limitList.add(limit);
			}
		}
		return limitList;
	}

	/**
	 * Collects the constants created with usageAlert true, in declaration order: EMAILS, RECORDS,
	 * WEBHOOKS, DEVELOPER_API, SCHEDULES, AI_MODELER_EXECUTION, CUSTOM_API, BATCH_BLOCKS and
	 * SERVICE_API.
	 */
	public static List<Limit> getUsageAlertEnabledLimits()
	{
		List<Limit> limitList = new ArrayList<Limit>();
	    for(Limit limit : Limit.values())
		{
			if(limit.isUsageAlertEnabled())
			{
				limitList.add(limit);
			}
		}
	    return limitList;
	}
	
	/**
	 * Narrows the alert list by service: BOOKINGS yields only SERVICE_API, and CREATOR yields the
	 * other eight.
	 */
	public static List<Limit> getUsageAlertEnabledLimitsByService(Service service)
	{
		List<Limit> limitList = new ArrayList<Limit>();
		for(Limit limit : Limit.values())
		{
			if(limit.isUsageAlertEnabled() && limit.getService() == service)
			{
				limitList.add(limit);
			}
		}
		return limitList;
	}

	public int getLimitKey()
	{
		return limitKey;
	}

	/**
	 * The constant with the given limit key, or null when none has it.
	 */
	public static Limit getLimitKey(int limitKey)
	{
		for(Limit limit : Limit.values())
		{
			if(limit.getLimitKey() == limitKey)
			{
				return limit;
			}
		}
		return null;
	}

	/**
	 * Key of the add-on that raises this limit, or 0 when no add-on is sold for it.
	 */
	public int getAddOnKey()
	{
		// Twelve constants have their own case. Any constant not listed falls to default and
		// yields 0, so a constant that needs an add-on key must get a case here.
		switch(this)
		{
			case RECORDS: return 1;
			case FILE_ATTACHMENTS: return 2;
			case EMAILS: return 3;
			case USERS: return 4;
			case SCHEDULES: return 6;
			case INTEGRATION_APIS: return 7;
			case SMS: return 9;
			case WEBHOOKS: return 11;
			case CUSTOMERS: return 13;
			case DEVELOPER_API: return 15;
			case WORKFLOW_STATEMENTS: return 17;
			case WEB_COMPONENTS: return 18;
			default: return 0;
		}
	}
}
