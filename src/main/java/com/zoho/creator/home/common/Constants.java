/*
 * Collects string and int constants used by home page code: resource file names, permission names,
 * home page contexts, return codes, and the roles, keys and type values used when listing
 * applications. Nested classes group the constants, so callers refer to them as
 * Constants.HomePageContext.DASHBOARD and similar. APP_CATEGORY pairs each category name with an
 * int and looks them up in both directions.
 */
package com.zoho.creator.home.common;

public class Constants {

	public static final String MESSAGERESOURCE_PROP_FILE = "MessageResources";
	public static final String APPMESSAGERESOURCE_PROP_FILE = "AppMessageResources";
	
	public static final String PERMISSION_CREATEAPP = "createApp";
	public static final String PERMISSION_ACCOUNTSETUP = "accountSetup";
	
	/**
	 * These are the values that Configurations.context is compared against. ACCOUNT_SETUP and
	 * CREATE_APP hold the same strings as PERMISSION_ACCOUNTSETUP and PERMISSION_CREATEAPP, so a
	 * context and a permission name can be the same text.
	 */
	public static class HomePageContext {
		public static final String DASHBOARD = "dashboard";
		public static final String ACCOUNT_SETUP = "accountSetup";
		public static final String SIGNUP_SUCCESS = "signupSuccess";
		public static final String WORKSPACE = "workSpace";
		public static final String CREATE_APP = "createApp";
	}

	public static class ReturnConstants{
		public static final String SUCCESS = "success";
		public static final String ERROR = "error";
		public static final String REDIRECT = "redirect";
		public static final String BLOCK = "block";
		public static final String AJAX_SUCCESS = "ajax_success";
		public static final String SETUP_PERSONAL = "personalDetails";
	}

	public static class ApplicationListing{
		
		public static final String ROLE_USER = "User";
		public static final String ROLE_DEVELOPER = "Developer";
		public static final String ROLE_ADMINISTRATOR = "Administrator";
		public static final String ROLE_OWNER = "Owner";
		public static final String ROLE_SUPERADMIN = "SuperAdmin";
		public static final String ROLE_NOACCESS = "NoAccess";
		/**
		 * App type codes run from 1 to 3, and none of them uses 0.
		 */
		public static final int PERSONAL_APP_TYPE = 1;
		public static final int SHARED_APP_TYPE = 2;
		public static final int GROUP_APP_TYPE = 3;
		

		public static final String PROFILE_NAME = "ProfileName";
		public static final String PROFILE_STATUS = "ProfileStatus";
		public static final String USER_STATUS = "UserStatus";
		public static final String KEY_APP_NAME = "appName";
		public static final String KEY_APP_NAME_ENCODED = "encodedAppName";
		public static final String KEY_APP_LINK_NAME = "appLinkName";
		public static final String KEY_APP_ID = "appId";
		public static final String KEY_APP_ICON_TYPE = "appIconType";
		public static final String KEY_APP_ICON_NAME = "appIconName";
		public static final String KEY_APP_ICON_THEME = "appIconTheme";
		/**
		 * Unlike most keys here, this one has no "app" prefix in its string value.
		 */
		public static final String KEY_APP_CREATION_DATE = "creationDate";
		public static final String KEY_APP_TYPE = "appType";
		public static final String KEY_HAS_MANAGED_COMPONENTS = "hasManagedComponents";
		public static final String KEY_APP_LIVE_URL = "appLiveUrl";
		public static final String KEY_SCOPE_OWNERNAME = "scopeOwnerName";
		public static final String KEY_APP_STATUS = "appStatus";
		public static final String KEY_APP_DATEFORMAT = "dateFormat";
		public static final String KEY_APP_TIMEZONE = "timeZone";
		public static final String KEY_IS_ADVANCED_SHARE = "isAdvancedShare";
		public static final String KEY_IS_PERMISSION_MODEL_APP = "isPermissionModelApp";
		public static final String KEY_IS_CREATOR5_APP = "isCreator5App";
		public static final String KEY_GROUP_ID = "groupId";
		public static final String KEY_USER_ROLE = "userRole";

		/**
		 * Access flags use 1 for allowed and 0 for denied.
		 */
		public static final int APP_ACCESS_ALLOWED = 1;
		public static final int APP_ACCESS_DENIED = 0;
		    /**
		     * Each category carries a name and an int value from 1 to 3. Both static lookups scan
		     * values() in declaration order and stop at the first match.
		     */
		    public static enum APP_CATEGORY{
		    
		    CREATOR_APP("Creator_App",1),
		    INSTALLED_APP("Installed_App",2),
		    PAID_APP("Paid_App",3);
		    
		    private String appCategoryName;
		    private int value;
		    
		    private APP_CATEGORY(String appCategoryName,int value) {
		        this.appCategoryName = appCategoryName;
		        this.value = value;
		    }
		    public String getAppCategoryName() {
		        return appCategoryName;
		    }
		    public int getCategoryValue() {
		        return value;
		    }
		    
		    /**
		     * The name match ignores case, so "creator_app" and "Creator_App" both give 1. An
		     * unknown name gives -1, and so does null, because equalsIgnoreCase returns false for
		     * null.
		     */
		    public static int getCategoryValue(String appCategoryName) {
		        for (APP_CATEGORY eachCategory : APP_CATEGORY.values()) {
		            
		            if(eachCategory.getAppCategoryName().equalsIgnoreCase(appCategoryName))
		            {
		                return eachCategory.getCategoryValue();
		            }
		        }
		        return -1;
		    }
		    
		    /**
		     * This is the reverse lookup by int value: 3 returns "Paid_App", and any value outside
		     * 1 to 3 returns null, which callers have to handle.
		     */
		    public static String getCategoryName(int layoutValue) {
		        for (APP_CATEGORY eachAppCategory: APP_CATEGORY.values()) {
		            if(eachAppCategory.getCategoryValue()==layoutValue) return eachAppCategory.getAppCategoryName();
		        }
		        return null;
		    }
		}
	}

	

}
