/*
 * Enumerates the add-ons a plan can carry, each with a numeric key, a link name and a display
 * name, and looks them up by any of the three. Each lookup walks values() in declaration order and
 * returns the first match, or null when none matches.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.PlanAddOn;

public enum AddOn implements PlanAddOn {
	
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
	CUSTOMERS(13,"customers","Customers"),
	ENTERPRISE_FEATURE(14,"enterpriseFeature","Enterprise Features"),
	DEVELOPER_API(15,"developerapi","Developer API Addon"),
	PRIORITY_SUPPORT(16,"prioritysupport","Priority Support"),
	DELUGE_STATEMENTS(17,"delugestatements","Deluge Statements"),
	WEB_COMPONENTS(18,"webcomponents","Web Components"),
	REBRANDED_SOLUTIONS(19,"rebrandedsolutions","Rebranded Solutions"),
	PREMIUM_SUPPORT(20,"premiumsupport","Premium Support"),
	ENTERPRISE_SUPPORT(21,"enterprisesupport","Enterprise Support"),
	BOOKINGS_WORK_SPACE(22,"bookingsworkspace","Bookings Work Space Addon"),
	BOOKINGS_RESOURCE(23,"bookingsresource","Bookings Resource Addon"),
	FIELD_PER_SIZE(24,"fieldpersize","File Size Per Field"),
	AI_MODELER_EXECUTION(25,"aimodelerexecution","AI Modeler Execution"),
	APPS(26,"apps","Number of Apps"),
	REBRANDING_APPS(27,"rebrandingApps","Rebranding Apps"),
	SETUP(28,"setup","Setup")
	;
	
	/**
	 * Keys run 1 to 28 with no repeats, so getAddOn(int) finds at most one constant; any other
	 * key, such as 0 or 29, yields null.
	 */
	private int key;
	private String addonDisplayName;
	private String addonName;
	
	/**
	 * The constructor takes the link name before the display name, the reverse of the field order,
	 * so new constants must pass their arguments in this order.
	 */
	private AddOn(int key,String addonName,String addonDisplayName){
		this.key = key;
		this.addonName = addonName;
		this.addonDisplayName = addonDisplayName;
	}
	
	public int getKey() {
		return key;
	}
	
	
	@Override
	public String getLinkName(){
		return addonName;
	}
	
	
	@Override
	public String getDisplayName(){
		return addonDisplayName;
	}
	
	public static AddOn getAddOn(int paramKey) {
		AddOn returnObj = null;
		for (AddOn obj : values()) { 
            if ( obj.getKey() == paramKey) {
            	returnObj = obj;
            	break;
            }
        }
		return returnObj;
	}
	
	/**
	 * Matching is case-sensitive through equals on the stored name, so "integrationapi" finds
	 * nothing while "integrationApi" returns INTEGRATION_API; a null argument also gives null.
	 */
	public static AddOn getAddOn(String addonLinkName) {
		AddOn returnObj = null;
		for (AddOn obj : values()) { 
            if ( obj.getLinkName().equals(addonLinkName)) {
            	returnObj = obj;
            	break;
            }
        }
		return returnObj;
	}
	
	/**
	 * Matches the display name rather than the link name, so "Ultimate-3000" returns ULTIMATE.
	 */
	public static AddOn getAddOnFromCreatorName(String creatorName) {
		AddOn returnObj = null;
		for (AddOn obj : values()) { 
            if ( obj.getDisplayName().equals(creatorName)) {
            	returnObj = obj;
            	break;
            }
        }
		return returnObj;
	}
}
