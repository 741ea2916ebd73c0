/*
 * Lists the Creator features, each with a numeric id and a string name, used by the pricing and
 * license code. Ids are not sequential, and the name can differ from the constant: BLUEPRINT is
 * "BLUEPRINT_IN_CREATOR" and CUSTOMERPORTAL is "CUSTOMER_PORTAL". Both lookups scan every constant
 * and return null on a miss. ZCPricingConfigImpl resolves ZCFEATURES names through getFeature and
 * OPFeatures ids through getFeatureFromId.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.PlanFeature;

public enum Feature implements PlanFeature 
{
	SCHEDULER_FEATURE(2, "SCHEDULER_FEATURE"), EMAIL_DATA(19, "EMAIL_DATA"),
	PAYMENT(18, "PAYMENT"), REBRANDING(22, "REBRANDING"), SMS(41, "SMS"),
	MANUAL_BACKUP(23, "MANUAL_BACKUP"), CHAT(47, "CHAT"), MULTI_LANGUAGE(49, "MULTI_LANGUAGE"),
	LIVE_DESK(52, "LIVE_DESK"), ICALFEED(10, "ICALFEED"), 
	CUSTOMERPORTAL(104, "CUSTOMER_PORTAL"), SCHEDULED_APP_BACKUP(55, "SCHEDULED_APP_BACKUP"),
	FORM_LEVEL_RECORD_AUDIT(126, "FORM_LEVEL_RECORD_AUDIT"), SANDBOX(221, "SANDBOX"), OFFLINE(233, "OFFLINE"),
	CUSTOM_DOMAIN(235, "CUSTOM_DOMAIN"), IPA_AND_APK_FILES(236, "IPA_AND_APK_FILES"), EMAIL_VERIFICATION(237, "EMAIL_VERIFICATION"), PORTAL_SAML_AUTHENTICATION(241, "PORTAL_SAML_AUTHENTICATION"),
	PAYMENT_GATEWAY(510, "PAYMENT_GATEWAY"), MOBILE_SDK(1013, "MOBILE_SDK"),
	DOMAIN_AUTHENTICATION(514, "DOMAIN_AUTHENTICATION"), CUSTOM_MESSAGES(526, "CUSTOM_MESSAGES"), SHARED_ANALYTICS(528, "SHARED_ANALYTICS"),
	RECORD_COMMENTS(523, "RECORD_COMMENTS"), WIDGETS(529, "WIDGETS"), ROLES_PERMISSION(531, "ROLES_PERMISSION"), ZCLOUD_FUNCTION(517, "ZCLOUD_FUNCTION"), BLUEPRINT(520, "BLUEPRINT_IN_CREATOR"),
	ZIA_INSIGHT(540, "ZIA_INSIGHT"), DEDICATED_RESOURCE_MAINTENANCE(539, "DEDICATED_RESOURCE_MAINTENANCE"), 
	PREMIUM_SUPPORT_FEATURE(650, "PREMIUM_SUPPORT_FEATURE"), ENTERPRISE_SUPPORT_FEATURE(651, "ENTERPRISE_SUPPORT_FEATURE"),
	USERS_METRICS(565, "USERS_METRICS"), PORTAL_USERS_METRICS(566, "PORTAL_USERS_METRICS"),APPS_METRICS(567, "APPS_METRICS"),
	HIGH_AVAILABILITY(570,"HIGH_AVAILABILITY"),
	AI_ASSIST_DEVELOPMENT(595,"AI_ASSIST_DEVELOPMENT"),
HYBRID_DEPLOYMENT(593,"HYBRID_DEPLOYMENT");

	private int featureId;
	/**
	 * This is the string that getFeature matches, so BLUEPRINT is found by "BLUEPRINT_IN_CREATOR",
	 * not by "BLUEPRINT".
	 */
	private String name;
	
	private Feature(int featureId, String name)
	{
		this.featureId = featureId;
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}

	public int getFeatureId()
	{
		return this.featureId;
	}
	
	/**
	 * getFeatureFromId(236) returns IPA_AND_APK_FILES, while an unlisted id such as 3 returns
	 * null.
	 */
	public static Feature getFeatureFromId(int featureId)
	{
		for(Feature feature : values())
		{
			if(feature.getFeatureId() == featureId)
			{
				return feature;
			}
		}
		
		return null;
	}
	
	/**
	 * The match is case-sensitive; a null name returns null, because equals(null) is false.
	 */
	public static Feature getFeature(String featureName)
	{
		for(Feature feature:values())
		{
			if(feature.getName().equals(featureName))
			{
				return feature;
			}
		}
		return null;
	}
}
