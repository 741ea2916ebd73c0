/*
 * Holds string constants only: a set of dotted names, each a prefix and a member name joined by a
 * dot, plus an application name and a form and field name.
 */
package com.zoho.creator.service.util;

public class BookingsConstants {
	/**
	 * Letter case differs between entries, as manageStaff against getservicelist shows, so any
	 * comparison must use these exactly as written.
	 */
	public static final String MANAGE_STAFF = "zohoone.manageStaff";
	public static final String GET_SERVICE_LIST = "zohoone.getservicelist";
	public static final String GET_USERS_INFO = "zohoone.getusersinfobymailid";
	public static final String CHANGE_STATUS = "zohoone.changeStatus";
	public static final String PENDING_USERS = "zohoone.getPendingUsers";
	public static final String UPDATE_STAFF_EMAIL = "Staff.updateStaffEmail";
	public static final String SETUP_BUSINESS = "setupWizard.setupBusinessForZohoOneUser";
	public static final String CREATE_ACCOUNT = "setupWizard.setupBusiness";
	public static final String EDISCOVERY_MIGRATION = "Properties.getProperty";
	public static final String GET_SAR_DATA = "ZBCustomFunction.getSARData";
	public static final String GET_ACCOUNT_DETAILS = "api.getDetails";
	public static final String SCHEDULE_SYNC = "CalendarIntegration.scheduleSync";
	public static final String GET_CUSTOMER_INVITE_DETAILS = "Portal.getInvitationVariableMap";
	
	public static final String APP_NAME = "bookings";
	/**
	 * This form name and the field name below are used as a pair.
	 */
	public static final String USER_DETAILS_VERSION_FORM = "BUSINESS_INFO";
	public static final String USER_DETAILS_VERSION_FIELD = "ADDITIONAL_ATTRIBUTES";
}
