/*
 * Catalogue of add-ons, each with a numeric key, a link name and a display name, exposed through
 * the PlanAddOn getters. Three static lookups scan the constants in declaration order and map a
 * key, a link name or a display name back to its constant, returning null when nothing matches.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.PlanAddOn;

public enum AddOn implements PlanAddOn {

	/**
	 * Keys run 1 to 27 with no repeats, and the link and display names are also distinct, so each
	 * lookup has at most one hit.
	 */
	RECORDS(1, "records", "Number Of Records"), 
	FILES(2, "files", "File Attachments"), 
	EMAILS(3, "emails", "Emails Per Day"), 
	USERS(4, "users", "Number of Users Addon"), 
	PAYMENTS(5, "payments", "Payments Addon"), 
	SCHEDULES(6, "schedules", "Scheduler Addon"), 
	INTEGRATION_API(7, "integrationApi", "Integration Api"), 
	CUSTOMER_PORTAL(8, "customerPortal", "Customer Portal"), 
	SMS(9, "sms", "SMS Credits"), 
	ROLESANDPROFILES(10, "rolesAndProfiles", "Roles and Profiles"), 
	WEBHOOKS(11, "webhooks", "Webhooks"), 
	ULTIMATE(12, "ultimate", "Ultimate-3000"), 
	CUSTOMERS(13, "customers", "Customers"), 
	ENTERPRISE_FEATURE(14, "enterpriseFeature", "Enterprise Features"), 
	DEVELOPER_API(15, "developerapi", "Developer API Addon"), 
	PRIORITY_SUPPORT(16, "prioritysupport", "Priority Support"), 
	DELUGE_STATEMENTS(17, "delugestatements", "Deluge Statements"), 
	WEB_COMPONENTS(18, "webcomponents", "Web Components"), REBRANDED_SOLUTIONS(19, "rebrandedsolutions", "Rebranded Solutions"), 
	PREMIUM_SUPPORT(20, "premiumsupport", "Premium Support"), 
	ENTERPRISE_SUPPORT(21, "enterprisesupport", "Enterprise Support"), 
	BOOKINGS_WORK_SPACE(22 , "bookingsworkspace", "Bookings Work Space Addon"), 
	BOOKINGS_RESOURCE(23, "bookingsresource", "Bookings Resource Addon"),
	FIELD_PER_SIZE(24,"fieldpersize", "File Size Per Field"),
	AI_MODELER_EXECUTION(25, "aimodelerexecution", "AI Modeler Execution"),
	APPS(26, "apps", "Number of Apps"),
	REBRANDING_APPS(27, "rebrandingApps", "Rebranding Apps");

	/**
	 * Set once in the constructor; nothing here changes them afterwards.
	 */
	private int key;
	private String addonName;
	private String addonDisplayName;

	AddOn(int key, String addonName, String addonDisplayName) {
		this.key = key;
		this.addonName = addonName;
		this.addonDisplayName = addonDisplayName;
	}

	public int getKey() {
		return key;
	}

	public String getLinkName() {
		return addonName;
	}

	public String getDisplayName() {
		return addonDisplayName;
	}

	/**
	 * Linear scan; for example getAddOn(9) returns SMS, while 0 or 28 returns null, so callers
	 * must check the result.
	 */
	public static AddOn getAddOn(int key) {
		AddOn[] values = AddOn.values();
		for (AddOn addon : values) {
			if (addon.getKey() == key) {
				return addon;
			}
		}
		return null;
	}

	/**
	 * Matches the case-sensitive link name, not the constant name: "integrationApi" finds
	 * INTEGRATION_API, but "INTEGRATION_API" or a null argument gives null.
	 */
	public static AddOn getAddOn(String name) {
		AddOn[] values = AddOn.values();
		for (AddOn addon : values) {
			if (addon.getLinkName().equals(name)) {
				return addon;
			}
		}
		return null;
	}

	/**
	 * Matches the display name exactly, so "Ultimate-3000" finds ULTIMATE.
	 */
	public static AddOn getAddOnFromCreatorName(String name) {
		AddOn[] values = AddOn.values();
		for (AddOn addon : values) {
			if (addon.getDisplayName().equals(name)) {
				return addon;
			}
		}
		return null;
	}

}
