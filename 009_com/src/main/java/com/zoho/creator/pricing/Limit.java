/*
 * Enumerates the pricing limits. Each carries a numeric id, an upper-case name, a lowercase link
 * name, a bucket type, a limit key and an add-on key, all fixed at declaration. The static finders
 * scan values() in declaration order and return the first constant whose field equals the
 * argument, or null. getLimitList groups the constants by bucket type.
 */
package com.zoho.creator.pricing;

import java.util.ArrayList;
import java.util.List;

public enum Limit {
	/**
	 * Arguments run id, name, link name, bucket type, limit key, add-on key. Every constant here
	 * uses bucket type 0 or 3, and many share add-on key 0, so an add-on key does not identify one
	 * constant.
	 */
	WORKFLOW_STATEMENTS(0,"WORKFLOW_STATEMENTS","workflow_statements",3,2101,17),
	EMAILS(1,"EMAILS","emails",3,2103,3),
	USERS(2,"USERS","users",0,1001,4),
	RECORDS(3,"RECORDS","records",3,2001,1),
	FILE_ATTACHMENTS(4,"FILE_ATTACHMENTS","files",3,2002,2),
	WEB_COMPONENTS(5,"WEB_COMPONENTS","web_components",0,1007,18),
	INTEGRATION_APIS(7,"INTEGRATION_APIS","integration_apis",3,2104,7),
	SMS(9,"SMS","sms",3,2105,9),
	APPS(10,"APPS","apps",0,1003,0),
	PROFILES(11,"PROFILES","profiles",0,1005,0),
	WEBHOOKS(12,"WEBHOOKS","webhooks",3,2106,11),
	ROLES(13,"ROLES","roles",0,1004,0),
	DEVELOPER_API(14,"DEVELOPER_API","developer_api",3,2107,15),
	ZCLOUD_FUNCTION(15,"ZCLOUD_FUNCTION","zcloud_function",3,2108,0),
	CUSTOMERS(16,"CUSTOMERS","customers",0,1002,13),
	SCHEDULES(1011,"SCHEDULES","schedules",3,2102,6),
	PORTAL_PROFILES(1012,"PORTAL_PROFILES","portal_profiles",0,1006,0),
	EMAIL_VERIFICATION(1015,"EMAIL_VERIFICATION","email_verification",0,1011,0),
	DOMAIN_AUTHENTICATION(1016,"DOMAIN_AUTHENTICATION","domain_authentication",0,1010,0),
	PREDICTION_FIELDS(1018,"PREDICTION_FIELD","prediction_fields",0,1008,0),
	ZIA_FIELDS(1019,"ZIA_FIELDS","zia_fields",0,1009,0),
	WIDGETS(1020,"WIDGETS","widgets",0,1013,0),
	CONNECTIONS(1023,"CONNECTIONS","connections",0,1014,0),
	DATA_SOURCES(1024,"DATA_SOURCES","data_sources",0,1015,0),
	AR_MODEL_SETS(1025,"AR_MODEL_SETS","ar_model_sets",0,1017,0),
	AR_MODELS(1026,"AR_MODELS","ar_models",0,1018,0),
	ADLM_PARALLEL_DEV_CREATION(1027,"ADLM_PARALLEL_DEV_CREATION","adlm_parallel_dev_creation",0,1019,0),
	ADLM_APPS_PER_PACKAGE(1028,"ADLM_APPS_PER_PACKAGE","adlm_apps_per_package",0,1020,0),
	ADLM_PUBLISH_COMPONENTS(1029,"ADLM_PUBLISH_COMPONENTS","adlm_publish_components",0,1021,0),
	ADLM_STACKED_PACKAGES(1030,"ADLM_STACKED_PACKAGES","adlm_stacked_packages",0,1022,0),
	SERVICE_API(2000, "SERVICE_API", "service_api", 3, 3001, 0),
	BOOKINGS_RESOURCE(1021, "BOOKINGS_RESOURCE", "bookings_resource", 0, 4001, 0),
	BOOKINGS_WORK_SPACE(1022, "BOOKINGS_WORK_SPACE", "bookings_work_space", 0, 4002, 0),
	;
	
	private int limitId;
	private String limitName;
	private String limitLinkName;
	private int bucketType;
	private int limitKey;
	private int addonKey;
	
	private Limit(int id,String name,String linkName,int bucketType,int limitIKey,int addonKey) {
		limitId = id;
		limitName = name;
		limitLinkName = linkName;
		this.bucketType = bucketType;
		limitKey = limitIKey;
		this.addonKey = addonKey;
	}

	public int getAddOnKey() {
		return addonKey;
	}

	public int getLimitId() {
		return limitId;
	}

	public String getLimitName() {
		return limitName;
	}
	
	public String getLimitLinkName() {
		return limitLinkName;
	}
	
	public int getBucketType() {
		return bucketType;
	}
	
	public int getLimitKey() {
		return limitKey;
	}
	
	/**
	 * Overloads the instance getter of the same name by its int parameter. getLimitKey(2001)
	 * returns RECORDS, and a key no constant holds, such as 0, returns null.
	 */
	public static Limit getLimitKey(int limitKey) {
		Limit[] limits = Limit.values();
		for(Limit limit :limits) {
			if(limit.getLimitKey()==limitKey) {
				return limit;
			}
		}
		return null;
	}
	
	public static Limit getLimit(int limitId) {
		Limit[] limits = Limit.values();
		for(Limit limit :limits) {
			if(limit.getLimitId()==limitId) {
				return limit;
			}
		}
		return null;
	}
	
	/**
	 * Compares against the stored name, not the constant name, so getLimtObj("PREDICTION_FIELD")
	 * returns PREDICTION_FIELDS. A null argument throws NullPointerException because equals is
	 * called on it.
	 */
	public static Limit getLimtObj(String limitName) {
		Limit[] limits = Limit.values();
		for(Limit limit :limits) {
			if(limitName.equals(limit.getLimitName())) {
				return limit;
			}
		}
		return null;
	}
	
	/**
	 * Same null rule as getLimtObj. Link names are lowercase, and "files" returns
	 * FILE_ATTACHMENTS.
	 */
	public static Limit getLimitObjectFromLinkName(String limitLinkName) {
		Limit[] limits = Limit.values();
		for(Limit limit :limits) {
			if(limitLinkName.equals(limit.getLimitLinkName())) {
				return limit;
			}
		}
		return null;
	}
	
	/**
	 * For example, getLimitList(1) returns the bucket-3 constants in declaration order:
	 * WORKFLOW_STATEMENTS, EMAILS, RECORDS and so on. getLimitList(0) returns USERS,
	 * WEB_COMPONENTS, APPS and the rest. Any other value gives an empty list, never null.
	 */
	public static List<Limit> getLimitList(int bucketType){
		// buckets 1 and 2 share the limits of bucket 3
		if(bucketType==1 || bucketType ==2) {
			bucketType = 3;
		}
		List<Limit> limitList = new ArrayList<Limit>();
		for(Limit limit :Limit.values()) {
			if(limit.getBucketType() ==bucketType) {
				limitList.add(limit);
			}
		}
		return limitList;
	}
}
