/*
 * Collects the string keys, length limits and small enums that extension code uses to name fields
 * of extension, portal, workspace, version and user records. Each enum ties its constants to an
 * int code or a message that is read through a getter, and two of the enums also map a value back
 * to a constant.
 */
package com.zoho.creator.extension.constants;

public class ExtensionConstants{
	
	public static final String INSTALL       = "install";
	public static final String SHAREDBY      = "sharedBy"; 
	public static final String EXTENSIONID   = "extensionId";
	public static final String VERSION       = "version";
	public static final String EXTENSION_ID  = "extension_id";
	public static final String EXTN_ID       = "extn_id";
	public static final String PORTAL        = "portal";
	public static final String PORTAL_ID     = "portal_id";
	public static final String PLUGIN_ID     = "plugin_id";
	public static final String PORTAL_NAME   = "portal_name";
	public static final String PORTAL_ADMIN_MAIL  = "portal_admin_mail";
	public static final String INSTALL_URL    = "install_url";
	public static final String STATUS= "status";
	public static final String EXTN_NAME = "extn_name";
	public static final String EXTN_UUID = "extn_uuid";
	public static final String DESCRIPTION = "description";
	
	
	public static final String WORKSPACE_OWNER_ZUID="workspace_owner_zuid";
	public static final String SIGMA_ZSOID="sigma_zsoid";
	public static final String WORKSPACE_NAME="workspace_name";
	public static final String UPDATE_STAGE="update_stage";
	public static final String DEPRECATED="DEPRECATED";
	public static final String STAGE="stage";
	public static final String APP_UUID= "app_uuid";
	public static final String ISCSIGNATURE = "iscsignature";
	public static final String SERVICE_NUMBER= "service_number";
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
	public static final String IS_PUBLISHED = "is_published";

	public static final String SIGMA_URL = "sigma_url";
	
	/**
	 * Date-time pattern in the letter syntax of java.text.SimpleDateFormat and the java.time
	 * formatters: two-digit day, short month name and four-digit year, then the hour on a 12-hour
	 * clock, the minutes and an AM/PM marker, which is needed to tell morning from afternoon.
	 */
	public static final String DATETIME_FORMAT = "dd-MMM-yyyy hh:mm a";

	public static final String IS_MULTI_DC_ENABLED = "is_multi_dc_enabled";
	public static final String ORIGIN_DC = "originDC";
	public static final String PRIVATE_SHARE_INSTALL_URL = "private_share_install_url";
	public static final int EXTENSION_SOURCE_DC = 3;
	/**
	 * Limits on the length of an extension name and its description. The ErrorMessage texts below
	 * spell out 50 and 200 literally, so changing either limit means changing the matching message
	 * too.
	 */
	public static final int EXTN_NAME_MAX_LENGTH = 50;
	public static final int DESCRIPTION_MAX_LENGTH = 200;

	/**
	 * User-facing error texts; getMsg returns the text passed to each constant's constructor.
	 */
	public static enum ErrorMessage{
    	GENERIC_MSG("A technical error occurred while performing this action. Please try again or contact support@company.example."),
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

	/**
	 * Outcomes of an install attempt, each carrying an int code from 0 to 5 in declaration order.
	 * Only the constant-to-code direction is provided, through getStatus; there is no lookup from
	 * a code back to its constant.
	 */
	public static enum ExtensionInstallationStatus{
		SUCCESS(0),
		WIDGET_LIMIT_EXCEEDED(1),
		ALREADY_INSTALLED_PRIVATELY(2),
		ALREADY_INSTALLED_FROM_MARKETPLACE(3),
		ALREADY_INSTALLED_EXTENSION(4),
		FAILURE(5);
		
		private final int status;
		
		ExtensionInstallationStatus(int status) {
			this.status = status;
		}
		
		public int getStatus(){
			return this.status;
		}
	}
	
	public static final String ZOHOCORP_EXTENSION_DEVELOPER = "809662239";
	public static final String ZOHO_CORPORATION = "Example Corporation";
	
	
	/**
	 * Nested holders keep groups of keys apart; these keys name user profile fields such as the
	 * image, account and logout links, the id and the e-mail.
	 */
	public static class UserDetailsConstants {
		public static final String USER_IMAGE = "image_url";
		public static final String ACCOUNTS_URL = "accounts_url";
		public static final String LOGOUT_URL = "logout_url";
		public static final String USER_DETAILS = "user_details";
		public static final String ZUID = "zuid";
		public static final String EMAIL_ID = "email_id";
		public static final String USER_NAME = "user_name";
	}
	
	/**
	 * Keys for the fields of a widget component, including its index file, source file name, size
	 * and URL.
	 */
	public static class ComponentWidgetConstants {
		public static final String WIDGET_ID="widget_id";
		public static final String NAME="name";
		public static final String INDEX_FILE="index_file";
		public static final String SOURCE_FILE_NAME="source_file_name";
		public static final String WIDGET_SIZE="widget_size";
		public static final String WIDGET_URL="widget_url";
	}
	
	
	/**
	 * The two ways an extension can be distributed, with codes 1 and 2.
	 */
	public static enum ExtensionType{
		
		MARKETPLACE(1),
		PRIVATESHARE(2);
		
		private int type;
		
		ExtensionType(int type) {
			this.type = type;
		}
		
		public int getType() {
			return type;
		}
		
		/**
		 * Flips between the two types: MARKETPLACE gives PRIVATESHARE, and anything else,
		 * including null, gives MARKETPLACE. A third type added later would therefore also map to
		 * MARKETPLACE.
		 */
		public static ExtensionType getAlternateType(ExtensionType type) {
			return type == MARKETPLACE ? PRIVATESHARE : MARKETPLACE;
		}
	}

	/**
	 * Component kinds an extension can contain; each one pairs an int code with a display name,
	 * read through the static and instance accessors below.
	 */
	public static enum ExtensionComponent{
		
		WIDGETS(1,"Widget");
		
		private int componentType;
		private String componentName;

		private ExtensionComponent(int componentType, String componentName){
			this.componentType = componentType;
			this.componentName = componentName;
		}

		/**
		 * Scans values() in order for a matching code. An unmatched code such as 7 falls back to
		 * WIDGETS instead of returning null, so a caller cannot tell an unknown code from this
		 * result.
		 */
		public static ExtensionComponent getExtensionType (int componentType){

			for (ExtensionComponent extensionComponent: ExtensionComponent.values()) {
            	if(extensionComponent.componentType == componentType) {
                    return extensionComponent;
				 }
			}

			return WIDGETS;	
		}

		public int componentType(){
            return componentType;
		}

		/**
		 * The static accessors dereference their argument, so passing null throws
		 * NullPointerException.
		 */
		public static int getComponentType(ExtensionComponent extensionComponent){
			return extensionComponent.componentType;
		}

		public static String getComponentName(ExtensionComponent extensionComponent){
			return extensionComponent.componentName;
		}
	}

}
