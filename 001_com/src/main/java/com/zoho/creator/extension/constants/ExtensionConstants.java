/*
 * Holds the string keys, limits and message text that the extension code shares: JSON and request
 * parameter names, a date pattern, caps on name and description length with matching error
 * messages, and an enum that maps numeric component type codes to component kinds. The nested
 * classes group keys by topic, and Widget.fetchAll uses the widget keys when it builds each
 * widget's JSON object.
 */
package com.zoho.creator.extension.constants;

public class ExtensionConstants {
    
    public static final String INSTALL = "install";
    public static final String SHAREDBY = "sharedBy";
    /**
     * The keys extensionId, extension_id and extn_id are distinct strings, so a lookup matches
     * only the exact spelling that the payload uses.
     */
    public static final String EXTENSIONID = "extensionId";
    /**
     * SigmaRequestHandler uses this key twice: to read the version number from the action params,
     * and as the query parameter name on the install URL it builds.
     */
    public static final String VERSION = "version";
    public static final String EXTENSION_ID = "extension_id";
    public static final String EXTN_ID = "extn_id";
    public static final String PORTAL = "portal";
    public static final String PORTAL_ID = "portal_id";
    public static final String PLUGIN_ID = "plugin_id";
    public static final String INSTALL_URL = "install_url";
    public static final String STATUS = "status";
    public static final String EXTN_NAME = "extn_name";
    public static final String EXTN_UUID = "extn_uuid";
    public static final String DESCRIPTION = "description";
    public static final String WORKSPACE_OWNER_ZUID = "workspace_owner_zuid";
    public static final String SIGMA_ZSOID = "sigma_zsoid";
    public static final String WORKSPACE_NAME = "workspace_name";
    public static final String UPDATE_STAGE = "update_stage";
    /**
     * This is the only upper-case value here, so a case-sensitive comparison will not match a
     * lower-case spelling of it.
     */
    public static final String DEPRECATED = "DEPRECATED";
    public static final String STAGE = "stage";
    public static final String APP_UUID = "app_uuid";
    public static final String ISCSIGNATURE = "iscsignature";
    public static final String SERVICE_NUMBER = "service_number";
    public static final String TICKET = "ticket";
    public static final String IS_HIDDEN_SPACE = "ishiddenspace";
    public static final String SYNC_EXTENSION = "sync_extension";
    public static final String IS_PRIVATE_PUBLISH = "is_private_publish";
    public static final String VERSION_NAME = "version_name";
    public static final String VERSION_NO = "version_no";
    public static final String EXTENSIONS = "extensions";
    public static final String EXTENSION = "extension";
    public static final String APPOBJ = "appObj";
    public static final String PORTALID = "portalId";
    public static final String STATUS_CODE = "status_code";
    public static final String ERR_MSG = "err_msg";
    public static final String CREATED_DATETIME = "created_datetime";
    public static final String MODIFIED_DATETIME = "modified_datetime";
    public static final String NEXT_VERSION = "next_version";
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String HAS_COMPONENTS = "has_components";
    public static final String HAS_CHANGES = "has_changes";
    public static final String SIGMA_URL = "sigma_url";
    /**
     * The pattern gives a two-digit day, an abbreviated month name and a four-digit year. The time
     * uses a 12-hour clock, hh, with an AM/PM marker, a, so a parser needs the marker to tell
     * morning from afternoon.
     */
    public static final String DATETIME_FORMAT = "dd-MMM-yyyy hh:mm a";
    /**
     * The ErrorMessage texts repeat these caps as literal text, so changing either number also
     * means editing the matching message.
     */
    public static final int EXTN_NAME_MAX_LENGTH = 50;
    public static final int DESCRIPTION_MAX_LENGTH = 200;
    public static final String ZOHOCORP_EXTENSION_DEVELOPER = "809662239";
    public static final String ZOHO_CORPORATION = "Example Corporation";

    /**
     * These are user-facing error texts, and getMsg returns the text that each constant was built
     * with.
     */
    public static enum ErrorMessage {

        GENERIC_MSG("A technical error occurred while performing this action. Please try again or contact support@example.com."), 
        EXTENSION_NAME_LENGTH("Name cannot exceed 50 characters"),
        DESCRIPTION_LENGTH("Description cannot exceed 200 characters");
        
        private String errMsg;

        private ErrorMessage(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getMsg() {
            return errMsg;
        }
    }
    
    public static class UserDetailsConstants{
        public static final String USER_IMAGE = "image_url";
        public static final String ACCOUNTS_URL = "accounts_url";
        public static final String LOGOUT_URL = "logout_url";
        public static final String USER_DETAILS = "user_details";
        public static final String ZUID = "zuid";
        public static final String EMAIL_ID = "email_id";
        public static final String USER_NAME = "user_name";
    }
    
    public static class ComponentWidgetConstants{
        public static final String WIDGET_ID = "widget_id";
        public static final String NAME = "name";
        public static final String INDEX_FILE = "index_file";
        public static final String SOURCE_FILE_NAME = "source_file_name";
        public static final String WIDGET_SIZE = "widget_size";
        public static final String WIDGET_URL = "widget_url";
    }
    
    /**
     * Only one component kind exists. componentType is its numeric code and componentName its
     * display label.
     */
    public static enum ExtensionComponent {
        WIDGETS(1, "Widget");

        private int componentType;
        private String componentName;

        private ExtensionComponent(int componentType, String componentName) {
            this.componentType = componentType;
            this.componentName = componentName;
        }

        /**
         * The method does a linear scan over values(). A code that matches no constant, such as 7,
         * falls back to WIDGETS, so this method never returns null.
         */
        public static ExtensionComponent getExtensionType(int componentType) {
            for (ExtensionComponent extensionComponent : ExtensionComponent.values()) {
                if (extensionComponent.componentType == componentType) {
                    return extensionComponent;
                }
            }
            return WIDGETS;
        }

        /**
         * Both accessors take the constant as an argument, so passing null throws
         * NullPointerException.
         */
        public static int getComponentType(ExtensionComponent extensionComponent) {
            return extensionComponent.componentType;

        }

        public static String getComponentName(ExtensionComponent extensionComponent) {
            return extensionComponent.componentName;
        }

    }
}
