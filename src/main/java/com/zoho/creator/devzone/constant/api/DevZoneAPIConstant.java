package com.zoho.creator.devzone.constant.api;

/**
 * Holds the string keys used by the Developer Zone API. Changing a value changes the key for every
 * caller that reads or writes through the constant; renaming a constant does not. Almost all
 * values are lower snake case, but APPLICATIONID is "applicationId", so it never matches APP_ID
 * ("app_id"), and the two are not interchangeable. Several keys differ by one letter or suffix:
 * INVITED_VERSION and INVITED_VERSIONS, DEVELOPER and DEVELOPED_BY, VERSION and VERSION_NO. Pick
 * the constant rather than retyping the string. Each value must stay unique among these keys, or
 * two fields would collide under one name.
 */
public class DevZoneAPIConstant
{
   
    /**
     * The only constructor is private, so this class cannot be instantiated and cannot be
     * subclassed outside itself. Its members are meant to be read statically, as
     * DevZoneAPIConstant.APP_ID.
     */
    private DevZoneAPIConstant()
    {
        
    }
    
    /** Organization ID */
    public static final String ORG_ID               = "org_id";
    /** Organization Name */
    public static final String ORG_NAME             = "org_name";
    /** Organization Screen Name */
    public static final String ORG_SCREEN_NAME      = "org_screen_name";
    /** Space ID */
    public static final String SPACE_ID             = "space_id";
    /** User ID */
    public static final String USER_ID              = "user_id";
    /** First Name */
    public static final String FIRST_NAME           = "first_name";
    /** Last Name */
    public static final String LAST_NAME            = "last_name";
    /** Display Name */
    public static final String DISPLAY_NAME         = "display_name";
    /** Email ID */
    public static final String EMAIL_ID             = "email_id";
    /** ZUID */
    public static final String ZUID                 = "zuid";
    
    /** APP ID */
    public static final String APP_ID               = "app_id";
    /** APPLICATION ID */
    public static final String APPLICATIONID        = "applicationId";
    /** APP Name */
    public static final String APP_NAME             = "app_name";
    /** APP Link Name */
    public static final String APP_LINK_NAME        = "app_link_name";
    /** APP Distribution Type */
    public static final String APP_DISTRIBUTION_TYPE= "app_distribution_type";
    /** APP Type */
    public static final String APP_TYPE             = "app_type";
    /** APP Live URL */
    public static final String APP_LIVE_URL         = "app_live_url";

    /** Deployment App Version ID */
    public static final String DEPLOYMENT_APP_VERSION_ID    = "deployment_app_version_id";  
    /** Version Number */
    public static final String VERSION_NO                   = "version_no";
    /** Version */
    public static final String VERSION                      = "version";
    /** Is Deprecated */
    public static final String IS_DEPRECATED                = "is_deprecated";
    /** Is Mandatory */
    public static final String IS_MANDATORY                 = "is_mandatory";
    /** Version Comparator */
    public static final String VERSION_COMPARATOR           = "version_comparator";
    /** Deployable Versions */
    public static final String DEPLOYABLE_VERSIONS          = "deployable_versions";
    /** Installed Version */
    public static final String INSTALLED_VERSION            = "installed_version";
    /** Invited Version */
    public static final String INVITED_VERSION              = "invited_version";
    /** Invited Versions */
    public static final String INVITED_VERSIONS             = "invited_versions";
   
    /** Deployment Package */
    public static final String DEPLOYMENT_PACKAGE           = "deployment_package";
    
    /** Deployment Package ID */
    public static final String DEPLOYMENT_PACKAGE_ID        = "deployment_package_id";
    /** Deployment Package Created datetime */
    public static final String DEPLOYMENT_PACKAGE_CREATED_DATETIME  = "deployment_package_created_datetime";
    /** Expiry datetime */
    public static final String EXPIRY_DATETIME              = "expiry_datetime";
    /** Can Update Group */
    public static final String CAN_UPDATE_GROUP             = "can_update_group";
    /** Name */
    public static final String NAME                         = "name";
    /** Desc */
    public static final String DESC                         = "desc";
    /** Message */
    public static final String MESSAGE                      = "message";
    /** Deployment Type */
    public static final String DEPLOYMENT_TYPE              = "deployment_type";
    /** License Type */
    public static final String LICENSE_TYPE                 = "license_type";
    /** Validity Period */
    public static final String VALIDITY_PERIOD              = "validity_period";
    /** status */
    public static final String STATUS                       = "status";
    /** Error Code */
    public static final String ERROR_CODE                   = "error_code";
    /** Mode */
    public static final String MODE                         = "mode";
    /** Subscription */
    public static final String SUBSCRIPTION                 = "subscription";
    /** Convert Mode */
    public static final String CONVERT_MODE                 = "convert_mode";
    /** Extend Validity */
    public static final String EXTEND_VALIDITY              = "extend_validity";
    /** Restrict Access */
    public static final String RESTRICT_ACCESS              = "restrict_access";

    /** Created datetime */
    public static final String CREATED_DATETIME             = "created_datetime";
    /** Updated datetime */
    public static final String UPDATED_DATETIME             = "updated_datetime";
    /** Invited datetime */
    public static final String INVITED_DATETIME             = "invited_datetime";
    /** Installed datetime */
    public static final String INSTALLED_DATETIME           = "installed_datetime";
    /** Deprecated datetime */
    public static final String DEPRECATED_DATETIME          = "deprecated_datetime";
    /** Invited By */
    public static final String INVITED_BY                   = "invited_by";
    /** Developer */
    public static final String DEVELOPER                    = "developer";
    /** Developed By */
    public static final String DEVELOPED_BY                 = "developed_by";
    /** Resent Invite */
    public static final String RESENT_INVITE                = "resent_invite";
    /** Digest */
    public static final String DIGEST                       = "digest";
    /** Has Update */
    public static final String HAS_UPDATE                   = "has_update";
    /** Has Mandatory Update */
    public static final String HAS_MANDATORY_UPDATE         = "has_mandatory_update";
    /** Has Publish Access */
    public static final String HAS_PUBLISH_ACCESS           = "has_publish_access";
    
    /** Upgrade URL */
    public static final String UPGRADE_URL                  = "upgrade_url";
    
    /** Logs */
    public static final String LOGS                         = "logs";
    
    /** Plan */
    public static final String PLAN                         = "plan";
    
    /** Account Id */
    public static final String ACCOUNT_ID                   = "account_id";
        
}
