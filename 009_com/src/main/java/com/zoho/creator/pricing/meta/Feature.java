/*
 * Names the product features, each with a numeric id and a string name. Features can be looked up
 * either by id or by name, and either lookup returns null when nothing matches. The setters change
 * shared enum constants, so a renamed feature is then found only under its new name.
 */
package com.zoho.creator.pricing.meta;

public enum Feature 
{
	SCHEDULER_FEATURE(2,"SCHEDULER_FEATURE"),
	EMAIL_DATA(19,"EMAIL_DATA"),
	PAYMENT(18,"PAYMENT"),
	REBRANDING(22,"REBRANDING"),
	SMS(41,"SMS"),
	MANUAL_BACKUP(23,"MANUAL_BACKUP"),
	CHAT(47,"CHAT"),
	MULTI_LANGUAGE(49,"MULTI_LANGUAGE"),
	LIVE_DESK(52,"LIVE_DESK"),
	ICALFEED(10,"ICALFEED"),
	/**
	 * The string name does not always match the constant name, e.g. CUSTOMERPORTAL is named
	 * "CUSTOMER_PORTAL" and BLUEPRINT is named "BLUEPRINT_IN_CREATOR".
	 */
	CUSTOMERPORTAL(104,"CUSTOMER_PORTAL"),
	SCHEDULED_APP_BACKUP(55,"SCHEDULED_APP_BACKUP"),
	FORM_LEVEL_RECORD_AUDIT(126,"FORM_LEVEL_RECORD_AUDIT"),
	SANDBOX(221,"SANDBOX"),
	OFFLINE(233,"OFFLINE"),
	CUSTOM_DOMAIN(235,"CUSTOM_DOMAIN"),
	IPA_AND_APK_FILES(236,"IPA_AND_APK_FILES"),
	EMAIL_VERIFICATION(237,"EMAIL_VERIFICATION"),
	PORTAL_SAML_AUTHENTICATION(241,"PORTAL_SAML_AUTHENTICATION"),
	PAYMENT_GATEWAY(510,"PAYMENT_GATEWAY"),
	MOBILE_SDK(1013,"MOBILE_SDK"),
	DOMAIN_AUTHENTICATION(514,"DOMAIN_AUTHENTICATION"),
	CUSTOM_MESSAGES(526,"CUSTOM_MESSAGES"),
	SHARED_ANALYTICS(528,"SHARED_ANALYTICS"),
	RECORD_COMMENTS(523,"RECORD_COMMENTS"),
	WIDGETS(529,"WIDGETS"),
	DOMAIN_RESTRICTION(530,"DOMAIN_RESTRICTION"),
	ROLES_PERMISSION(531,"ROLES_PERMISSION"),
	ZCLOUD_FUNCTION(517,"ZCLOUD_FUNCTION"),
	BLUEPRINT(520,"BLUEPRINT_IN_CREATOR"),
	ZIA_INSIGHT(540,"ZIA_INSIGHT"),
	DEDICATED_RESOURCE_MAINTENANCE(539,"DEDICATED_RESOURCE_MAINTENANCE");
	

	private int featureId;
	private String name;
	
	Feature(int featureId, String name) {
		this.featureId = featureId;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getFeatureId() {
		return featureId;
	}
	
	public void setFeatureId(int featureId) {
		this.featureId = featureId;
	}
	
	/**
	 * Returns the first constant whose current id matches, checked in declaration order.
	 */
	public static Feature getFeatureFromId(int featureId) {
		for(Feature feature : Feature.values()) {
			if(feature.getFeatureId() == featureId) {
				return feature;
			}
		}
		return null;
	}
	
	/**
	 * Compares against getName(), not the constant name, and is case-sensitive; a null featureName
	 * matches nothing and returns null.
	 */
	public static Feature getFeature(String featureName) {
		for(Feature feature : Feature.values()) {
			if(feature.getName().equals(featureName)) {
				return feature;
			}
		}
		return null;
	}
}
