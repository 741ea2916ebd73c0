/*
 * Holds shared string keys for the DevZone REST layer: filter parameter names, each prefixed
 * filter_, and two further names for private-share apps and a mandatory-update client count.
 */
package com.zoho.creator.devzone.icrest;

public class DevZoneICRESTConstants {

	/**
	 * The private constructor prevents instantiation from outside the class.
	 */
	private DevZoneICRESTConstants() {}

	public static final String FILTER_APP_ID = "filter_app_id";
	public static final String FILTER_STATUS = "filter_status";
	/**
	 * The key text is filter_deployment_type, not filter_type as the constant name suggests.
	 */
	public static final String FILTER_TYPE = "filter_deployment_type";
	public static final String FILTER_DEPLOYMENT_APP_VERSION_ID = "filter_deployment_app_version_id";
	public static final String FILTER_VERSION_STATUS = "filter_version_status";
	public static final String FILTER_VERSION_COMPARATOR = "filter_version_comparator";
	public static final String FILTER_CLIENT_ID = "filter_client_id";
	public static final String FILTER_APP_DISTRIBUTION_TYPE = "filter_app_distribution_type";	
	
	public static final String PRIVATESHAREAPPS = "privateshareapps";
	public static final String MANDATORY_UPDATE_ELIGIBLE_CLIENT_COUNT = "mandatory_update_eligible_client_count";
}
