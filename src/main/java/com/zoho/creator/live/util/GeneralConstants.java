/*
 * String keys grouped by subject: linknames and ids of apps, forms, reports and pages; perma and
 * embed flags; name, ZUID and email for the sharing user, app owner, login user and proxy; field
 * and record ids; and branding settings such as favicon, logo, sign-out URL and bar visibility.
 * The values mix spaced words and camel case, so code matching them must use the exact text.
 */
package com.zoho.creator.live.util;

public class GeneralConstants {
    /**
     * Linkname and id values contain spaces, for example "App Linkname" and "App Id".
     */
    public static final String APP_LINKNAME = "App Linkname";
    public static final String FORM_LINKNAME = "Form Linkname";
    public static final String REPORT_LINKNAME = "Report Linkname";
    public static final String PAGE_LINKNAME = "Page Linkname";
    public static final String PAGECOMPONENT_LINKNAME = "PageComponent Linkname";
    public static final String COMPONENT_LINKNAME = "ComponentLinkName";
	public static final String COMPONENT_TYPE = "ComponentType";
    
    public static final String COMPONENT_ID = "ComponentId";
    public static final String IS_PERMA = "isPerma";
    public static final String IS_EMBED = "isEmbed";
    
    public static final String APP_ID = "App Id";
    public static final String FORM_ID = "Form Id";
    public static final String REPORT_ID = "Report Id";
    public static final String PAGE_ID = "Page Id";
    
    /**
     * Each role has three keys, for user name, ZUID and email id, and HAS_PROXY flags whether
     * proxy values are present.
     */
    public static final String SHAREDBY_USERNAME = "sharedByUserName";
    public static final String SHAREDBY_ZUID = "sharedByUserZuid";
    public static final String SHAREDBY_EMAILID = "sharedByUserEmailId";
    public static final String APPOWNER_USERNAME = "appOwnerUserName";
    public static final String APPOWNER_ZUID = "appOwnerZuid";
    public static final String APPOWNER_EMAILID = "appOwnerEmailId";
    public static final String LOGIN_USERNAME = "loginUserName";
    public static final String LOGIN_ZUID = "loginUserZuid";
    public static final String LOGIN_EMAILID = "loginUserEmailId";
    public static final String PROXY_USERNAME = "proxyUserName";
    public static final String PROXY_ZUID = "proxyZuid";
    public static final String PROXY_EMAILID = "proxyEmailId";
    public static final String HAS_PROXY = "hasProxy";
    
    public static final String LOGIN_USER = "loginUser";
    public static final String ADMIN_USER = "adminUser";
    
    public static final String USERNAME = "userName";
    public static final String ZUID = "zuid";

    public static final String FIELD_LABEL_NAME = "fieldLabelName";
    public static final String FIELD_ID = "fieldId";
    public static final String RECORD_ID = "recordId";

    public static final String USER = "user";
    public static final String ORG = "org";

    public static final String FAVICON = "favIcon";
    /**
     * The stored text is "logoliveSRC", which differs from the constant's name.
     */
    public static final String LOGO = "logoliveSRC";
    public static final String IMAGE_URL = "logoImageURL";
    public static final String SIGNOUT_URL = "signOutURL";
    public static final String HIDE_TOP_BAR = "hideTopBar";
    public static final String HIDE_BOTTOM_BAR = "hideBottomBar";
    public static final String COMPANY_NAME = "companyName";

    public static final String LAUNCHER_APPNAME = "creator";
}
