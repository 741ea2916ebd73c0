/*
 * Names of the URI filters, sub-resources and include values that the DevZone REST handlers and
 * DevZoneICRESTUtil read from requests.
 */
package com.zoho.creator.devzone.icrest;

public class DevZoneICRESTConstants {

	/**
	 * Holds constants only; the private constructor prevents instances.
	 */
	private DevZoneICRESTConstants(){
		//No Implementation
	}

	//Common Filters
	public static final String FILTER_APP_ID = "filter_app_id";
	public static final String FILTER_STATUS = "filter_status";
	public static final String FILTER_TYPE = "filter_type";

	//App Version Filters
	public static final String FILTER_DEPLOYMENT_APP_VERSION_ID = "filter_deployment_app_version_id";
	public static final String FILTER_VERSION_STATUS = "filter_version_status";
	/**
	 * Parsed by ValueComparator.fromIdentifier. EQUAL matches a version id exactly; other
	 * comparators compare package creation times.
	 */
	public static final String FILTER_VERSION_COMPARATOR = "filter_version_comparator";

	//Private Share Client Filters
	public static final String FILTER_CLIENT_ID = "filter_client_id";

	//Marketplace Version Filters
	public static final String FILTER_APP_DISTRIBUTION_TYPE = "filter_app_distribution_type";

	//Sub resources
	public static final String PRIVATESHAREAPPS = "privateshareapps";

	//Included Values
	public static final String MANDATORY_UPDATE_ELIGIBLE_CLIENT_COUNT = "mandatory_update_eligible_client_count";

}
