/*
 * Defines the Creator add-ons, each with a numeric key, a link name and a display name, and
 * exposes them through the PlanAddOn interface. Three static lookups each scan values() in
 * declaration order, return the first match, and return null when nothing matches.
 * CreatorGroupImpl uses these keys to index add-on value maps, for example USERS and FILES.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.PlanAddOn;

public enum AddOn implements PlanAddOn 
{
	RECORDS(1, "records", "Number Of Records"),  FILES(2, "files", "File Attachments"),
	EMAILS(3, "emails", "Emails Per Day"), 	USERS(4, "users", "Number of Users Addon"),  PAYMENTS(5, "payments", "Payments Addon"),
	SCHEDULES(6, "schedules", "Scheduler Addon"), INTEGRATION_API(7, "integrationApi", "Integration Api"),
	CUSTOMER_PORTAL(8, "customerPortal", "Customer Portal"), SMS(9, "sms", "SMS Credits"),
	ROLESANDPROFILES(10, "rolesAndProfiles", "Roles and Profiles"),  WEBHOOKS(11, "webhooks", "Webhooks"),
	ULTIMATE(12, "ultimate", "Ultimate-3000"),  CUSTOMERS(13,"customers", "Customers"),
	ENTERPRISE_FEATURE(14, "enterpriseFeature", "Enterprise Features"), DEVELOPER_API(15, "developerapi", "Developer API Addon"),
	PRIORITY_SUPPORT(16, "prioritysupport", "Priority Support"), DELUGE_STATEMENTS(17, "delugestatements", "Deluge Statements"), 
	WEB_COMPONENTS(18, "webcomponents", "Web Components"), REBRANDED_SOLUTIONS(19, "rebrandedsolutions", "Rebranded Solutions"),
	PREMIUM_SUPPORT(20, "premiumsupport", "Premium Support"),ENTERPRISE_SUPPORT(21, "enterprisesupport", "Enterprise Support"),
	BOOKINGS_WORK_SPACE(22, "bookingsworkspace", "Bookings Work Space Addon"), BOOKINGS_RESOURCE(23, "bookingsresource", "Bookings Resource Addon"),
	FIELD_PER_SIZE(24, "fieldpersize", "File Size Per Field"), AI_MODELER_EXECUTION(25, "aimodelerexecution", "AI Modeler Execution"),
	APPS(26, "apps", "Number of Apps"), REBRANDING_APPS(27, "rebrandingApps", "Rebranding Apps"),
	SETUP(28, "setup", "Setup"),PERPETUAL_APP_RUNNER(29, "perpetualapprunner","Perpetual App Runner"),
	AMC(30,"amc","AMC"),HIGH_AVAILABILITY(31,"high_availability","High Availability");
	
	/**
	 * Numeric id used by getAddOn(int) and used by callers as a map key; for example, 4 identifies
	 * USERS.
	 */
	private int key;
	private String addonDisplayName;
	private String addonName;
	
	private AddOn(int key, String addonName, String addonDisplayName)
	{
		this.key = key;
		this.addonName = addonName;
		this.addonDisplayName = addonDisplayName;
	}
	
	public int getKey()
	{
		return key;
	}
	
	@Override
	public String getLinkName()
	{
		return addonName;
	}
	
	@Override
	public String getDisplayName()
	{
		return addonDisplayName;
	}
	
	/**
	 * Matches on the key. getAddOn(12) returns ULTIMATE, and getAddOn(0) returns null.
	 */
	public static AddOn getAddOn(int key)
	{
		for(AddOn addOn : values())
		{
			if(addOn.getKey() == key)
			{
				return addOn;
			}
		}
		return null;
	}
	
	/**
	 * Matches the link name exactly and with case sensitivity, so "Records" does not match
	 * RECORDS. A null name returns null because equals(null) is false.
	 */
	public static AddOn getAddOn(String name)
	{
		for(AddOn addOn : values())
		{
			if(addOn.getLinkName().equals(name))
			{
				return addOn;
			}
		}
		return null;
	}
	
	/**
	 * Compares against the display name, not the link name; for example, "SMS Credits" returns
	 * SMS.
	 */
	public static AddOn getAddOnFromCreatorName(String name)
	{
		for(AddOn addOn : values())
		{
			if(addOn.getDisplayName().equals(name))
			{
				return addOn;
			}
		}
		return null;
	}
}
