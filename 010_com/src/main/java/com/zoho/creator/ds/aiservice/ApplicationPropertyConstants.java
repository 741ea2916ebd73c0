/*
 * Holds the JSON keys for application properties and for the component sections that AppProperty,
 * ApplicationService and JSONToAppBeanFiller read and write.
 */
package com.zoho.creator.ds.aiservice;

public class ApplicationPropertyConstants 
{
	public static final String LINK_NAME="link_name";
	public static final String DISPLAY_NAME = "display_name";
	public static final String DATE_FORMAT = "date_format";
	public static final String TIME_ZONE = "time_zone";
	public static final String TIME_FORMAT = "time_format";
	public static final String ALLOW_HTML = "allow_html";
	public static final String IS_PUBLIC = "is_public";
	public static final String SIGNIN_USING = "signin_using";
	public static final String DOMAIN_NAME = "domain_name";
	public static final String APP_TYPE = "app_type";
	/**
	 * ApplicationService matches these four keys in the "actions" object without regard to case.
	 * JSONToAppBeanFiller reads them as sections of the application JSON.
	 */
	public static final String FORMS = "forms";
	public static final String REPORTS = "reports";
	public static final String WORKFLOWS = "workflows";
	public static final String THEME = "theme";
	
	public static final String COMPONENT_STATUS = "component_status";
	public static final String CAPTURE_IP_IN_AUDIT_TRAIL = "capture_ip_in_aduit_trail";
}
