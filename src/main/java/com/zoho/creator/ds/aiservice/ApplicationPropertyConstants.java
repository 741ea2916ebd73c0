/*
 * Holds the JSON key names shared by the AI application services: keys for the application's
 * identity and formats, and one key per component under "actions", which ApplicationService
 * compares case-insensitively. Some keys are camelCase, such as appProperties and appMenu, while
 * others use underscores, so each key must be written exactly as defined here when the JSON is
 * built or read.
 */
package com.zoho.creator.ds.aiservice;

public class ApplicationPropertyConstants {
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String LINK_NAME = "link_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String DATE_FORMAT = "date_format";
    public static final String TIME_ZONE = "time_zone";
    public static final String TIME_FORMAT = "time_format";
    public static final String ALLOW_HTML = "allow_html";
    public static final String IS_PUBLIC = "is_public";
    public static final String SIGNIN_USING = "signin_using";
    public static final String DOMAIN_NAME = "domain_name";
    public static final String APP_TYPE = "app_type";
    public static final String FORMS = "forms";
    public static final String REPORTS = "reports";
    public static final String PAGES = "pages";
    public static final String CHAT_AGENTS = "chat_agents";
    public static final String WORKFLOWS = "workflows";
    public static final String THEME = "theme";
    public static final String APP_PROPERTIES = "appProperties";
    public static final String APP_LANGUAGE = "appLanguage";
    public static final String APP_LOGO = "appLogo";
    public static final String APP_MENU = "appMenu";
    public static final String PERMISSIONS = "permissions";
    public static final String COMPONENT_STATUS = "component_status";
    public static final String CAPTURE_IP_IN_AUDIT_TRAIL = "capture_ip_in_aduit_trail";

}
