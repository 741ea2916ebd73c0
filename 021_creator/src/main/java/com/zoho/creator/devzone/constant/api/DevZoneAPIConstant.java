/*
 * Holds the string keys for DevZone API fields, grouped by organization, space, user, app,
 * deployment package and common fields. Every value is a compile-time String constant, so the
 * compiler copies it into each class that reads it, and changing a value means recompiling those
 * classes. All keys are lower snake case except APPLICATIONID.
 */
package com.zoho.creator.devzone.constant.api;

@SuppressWarnings("SpellCheckingInspection")
public class DevZoneAPIConstant {
    private DevZoneAPIConstant() {
        // Prevents anyone from creating an object of this class
    }

    // Organization
    public static final String ORG_ID = "org_id";
    public static final String ORG_NAME = "org_name";
    public static final String ORG_SCREEN_NAME = "org_screen_name";
    // Space
    public static final String SPACE_ID = "space_id";
    // User
    public static final String USER_ID = "user_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String EMAIL_ID = "email_id";
    /**
     * "zuid" is a separate key from USER_ID's "user_id"; the two are not aliases.
     */
    public static final String ZUID = "zuid";

    // App
    public static final String APP_ID = "app_id";
    /**
     * Unlike its neighbours, this key is camelCase "applicationId", and it is a different string
     * from APP_ID's "app_id".
     */
    public static final String APPLICATIONID = "applicationId";
    public static final String APP_NAME = "app_name";
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String APP_DISTRIBUTION_TYPE = "app_distribution_type";
    public static final String APP_TYPE = "app_type";
    public static final String APP_LIVE_URL = "app_live_url";
    public static final String DEPLOYMENT_APP_VERSION_ID = "deployment_app_version_id";
    public static final String VERSION_NO = "version_no";
    public static final String IS_DEPRECATED = "is_deprecated";
    public static final String IS_MANDATORY = "is_mandatory";
    public static final String VERSION_COMPARATOR = "version_comparator";
    public static final String DEPLOYABLE_VERSIONS = "deployable_versions";
    public static final String INSTALLED_VERSION = "installed_version";
    /**
     * INVITED_VERSION and INVITED_VERSIONS differ only by a trailing s, and both exist as distinct
     * keys.
     */
    public static final String INVITED_VERSION = "invited_version";
    public static final String INVITED_VERSIONS = "invited_versions";

    // Deployment Package
    public static final String DEPLOYMENT_PACKAGE = "deployment_package";
    public static final String DEPLOYMENT_PACKAGE_ID = "deployment_package_id";
    /**
     * This key is spelled out in full rather than built from DEPLOYMENT_PACKAGE and
     * CREATED_DATETIME, so renaming either of those does not change it.
     */
    public static final String DEPLOYMENT_PACKAGE_CREATED_DATETIME = "deployment_package_created_datetime";

    // Common
    public static final String NAME = "name";
    public static final String DESC = "desc";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String ERROR_CODE = "error_code";
    public static final String CREATED_DATETIME = "created_datetime";
    public static final String UPDATED_DATETIME = "updated_datetime";
    public static final String INVITED_DATETIME = "invited_datetime";
    public static final String INSTALLED_DATETIME = "installed_datetime";
    public static final String DEPRECATED_DATETIME = "deprecated_datetime";
    public static final String INVITED_BY = "invited_by";
    public static final String DEVELOPER = "developer";
    public static final String DEVELOPED_BY = "developed_by";
    public static final String RESENT_INVITE = "resent_invite";
    public static final String DIGEST = "digest";

    /**
     * HAS_UPDATE and HAS_MANDATORY_UPDATE are separate keys, so renaming one leaves the other
     * unchanged.
     */
    public static final String HAS_UPDATE = "has_update";
    public static final String HAS_MANDATORY_UPDATE = "has_mandatory_update";
    public static final String HAS_PUBLISH_ACCESS = "has_publish_access";
}
