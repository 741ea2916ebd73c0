/*
 * Holds the profile names, descriptions and bit-flag values that describe what a profile may do,
 * plus lookup maps from permission keywords to those flags. Two static initializers fill the name
 * lists and the maps in declaration order, then wrap most of them as unmodifiable views.
 * apiAndSecurityPermissionMap and delugeVsPermsTextsMap are left mutable behind their getters.
 * isPreDefined combines the name list with the application's stored profile permissions to decide
 * whether a profile still counts as built-in.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProfileConstants {
	/**
	 * All members are static, so the class is never instantiated.
	 */
	private ProfileConstants() {
	}
	private static Logger logger = Logger.getLogger(ProfileConstants.class.getName());
	/**
	 * Holds names in their original case and is replaced by an unmodifiable view in the static
	 * block, so any add after class loading throws UnsupportedOperationException. App Admin is not
	 * in this list.
	 */
	public static List<String> preDefinedProfiles =  new ArrayList();
	/**
	 * Holds lower-cased names, so callers must lower-case a profile name before calling contains.
	 */
	public static List<String> restrictedProfiles =  new ArrayList();
	/**
	 * Holds the restricted names plus "customer", all lower-cased.
	 */
	public static List<String> userRestrictedProfiles =  new ArrayList();
	public static final String PROFILE_ADMINISTRATOR = "Administrator";

	public static final String  PROFILE_DEVELOPER = "Developer";

	public static final String  PROFILE_MEMBER = "Member";
	
	public static final String  PROFILE_USER = "User";

	public static final String  PROFILE_CUSTOMER = "Customer";

	public static final String  PROFILE_READ = "Read";

	public static final String  PROFILE_WRITE = "Write";

	public static final String  PROFILE_ADD_READ = "Add & Read";
        
        public static final String PROFILE_APP_ADMIN = "App Admin";
	
	public static final String STATUS_ACTIVE = "Active";
	
	public static final String STATUS_INACTIVE = "InActive";
	
	public static final String ADMINISTRAOR_DESC = "This profile will have all the permissions.";

	public static final String MEMBER_DESC = "This profile will not have administrative permissions.";

	public static final String USER_DESC = "This profile only have add and view permission.";

	public static final String CUSTOMER_DESC = "This is the default profile having only add and view permission.";

	public static final String READ_DESC = "This profile will have read permission for all components";

	public static final String ADD_READ_DESC = "This profile will have access and read permissions for all components";

	public static final String WRITE_DESC = "This profile will have write permission for all components";

	public static final String DEVELOPER_DESC = "Developer Profile";
	
	public static final String SHARE_MIGRATED_PROFILE_DESC = "This profile was created during C5 migration.";
	
	public static final String SYSTEM_DEFINED_PROFILE_TEXT = "systemDefinedProfile";
	
	public static final String DEFAULT_PROFILE_TEXT = "defaultProfile";

	static{
		preDefinedProfiles.add(PROFILE_ADMINISTRATOR);
		preDefinedProfiles.add(PROFILE_MEMBER);
		preDefinedProfiles.add(PROFILE_USER);
		preDefinedProfiles.add(PROFILE_DEVELOPER);
		preDefinedProfiles.add(PROFILE_CUSTOMER);
		preDefinedProfiles.add(PROFILE_READ);
		preDefinedProfiles.add(PROFILE_WRITE);
		preDefinedProfiles.add(PROFILE_ADD_READ);
		// Reassigning the field to the wrapped view is what makes the public list read-only.
		preDefinedProfiles = Collections.unmodifiableList(preDefinedProfiles);
                
		restrictedProfiles.add(PROFILE_ADMINISTRATOR.toLowerCase());
		restrictedProfiles.add(PROFILE_DEVELOPER.toLowerCase());
		restrictedProfiles = Collections.unmodifiableList(restrictedProfiles);

		
		// Copies the contents of the already wrapped list into this separate list, so adding
		// Customer here leaves restrictedProfiles unchanged.
		userRestrictedProfiles.addAll(restrictedProfiles);
		userRestrictedProfiles.add(PROFILE_CUSTOMER.toLowerCase());
		userRestrictedProfiles = Collections.unmodifiableList(userRestrictedProfiles);
	}
	
	public static final Integer CREATE_APP = 1;

	public static final Integer MANAGE_USERS = 2;

	public static final Integer SUBSCRIPTION = 4;

	public static final Integer ADMINISTRATOR = 8;
	
	/**
	 * Equals CREATE_APP | MANAGE_USERS | SUBSCRIPTION | ADMINISTRATOR, which is 1 + 2 + 4 + 8.
	 */
	public static final Integer ALL_PERMISSIONS = 15;
	
	/**
	 * Each record flag is a distinct power of two from 1 up to 1 << 18, so several can be OR-ed
	 * into one int. For example, ADD_RECORD | EDIT_RECORD = 12. These values overlap with the
	 * app-level and field-level flags, so the groups must not be mixed in one mask.
	 */
	public static final Integer TAB_VISIBILITY = 1;
	
	public static final Integer ACCESS_RECORD = 2;
	
	public static final Integer ADD_RECORD = 4;

	public static final Integer EDIT_RECORD = 8;

	public static final Integer DELETE_RECORD = 16;

	public static final Integer VIEW_ALL_RECORD = 32;

	public static final Integer MODIFY_ALL_RECORD = 64;
	
	public static final Integer ALL_FIELDS_VISIBILITY = 128;

	public static final Integer ALL_FIELDS_READONLY = 256;
	
	public static final Integer IMPORT_RECORDS = 512;

	public static final Integer EXPORT_RECORDS = 1024;

	public static final Integer SEARCH_RECORD = 2048;
	
	public static final Integer INSTALL_PATCH = 4096;
	
	public static final Integer ACCESS_SANDBOX = 8192;
	
	public static final Integer INSTALL_PATCH_FROM_SANDBOX = 16384;
	
	/**
	 * 1 << 15 is 32768, the next bit after INSTALL_PATCH_FROM_SANDBOX (16384).
	 */
	public static final Integer CREATE_NEW_REPORT = 1<< 15;
	
	public static final Integer READ_COMMENTS = 1<< 16;
	
	public static final Integer WRITE_COMMENTS = 1<<17;

	public static final Integer DEL_COMMENTS = 1<<18;
	
	/**
	 * Field-level flags use their own bit space. They reuse 1, 2 and 4, the same values as
	 * TAB_VISIBILITY, ACCESS_RECORD and ADD_RECORD.
	 */
	public static final Integer FIELD_VISIBILITY = 1; 
	
	public static final Integer FIELD_READONLY = 2;
	
	public static final Integer FIELD_DOWNLOADABLE = 4;
	
	public static final Integer CHAT_ENABLED =1;
	
	public static final Integer CUSTOM_PROFILE =2;

	public static final Integer EDITED_DEFAULT_PROFILE =3;
	
	public static final Integer DEFAULT_PROFILE =1;
	
	/**
	 * API_ACCESS (4), PII_ACCESS (8) and EPHI_ACCESS (16) are the values stored in
	 * apiAndSecurityPermissionMap.
	 */
	public static final Integer  API_ACCESS =1<< 2;
	
	public static final Integer  PII_ACCESS=1<< 3;

	public static final Integer  EPHI_ACCESS=1<< 4;
        
        public static final Integer  EXECUTE_FUNCTION=1;
	
	public static final int  TYPE_USERS_AND_PERMISSION = 1;
	
	public static final int  TYPE_CUSTOMER_PORTAL = 2;
	
	public static final int TYPE_DEVELOPER = 3;
	
	
	public static final int  TYPE_USERS_AND_PERMISSION_MIG = 7;
	
	public static final int  TYPE_CUSTOMER_PORTAL_MIG = 8;
	
	public static final String API_ACCESS_TEXT = "apiAccess";

	/**
	 * Differs from API_ACCESS_TEXT only in the case of its first letter. delugeVsPermsTextsMap
	 * converts one to the other.
	 */
	public static final String API_ACCESS_DELUGE_TEXT = "ApiAccess";

	public static final String PII_ACCESS_TEXT ="PIIAccess";
	
	public static final String EPHI_ACCESS_TEXT ="ePHIAccess";
	
	/**
	 * Not wrapped, so the map returned by its getter can still be changed by callers.
	 */
	private static Map<String,Integer> apiAndSecurityPermissionMap =new HashMap();

	private static Map<String,String> delugeVsPermsTextsMap =new HashMap();
	
	/**
	 * Maps lower-case keywords to flags from two bit spaces. "visibility", "readonly" and
	 * "allowdownload" are field flags, and the rest are record flags.
	 */
	private static Map<String,Integer> permissionMap = new HashMap<String,Integer>();

	/**
	 * Maps action words to their own bit set, separate from the record flags above.
	 */
	private static Map<String,Integer> actionsMap = new HashMap<String,Integer>();

	/**
	 * Zero sets no bit and is not a key in actionsMap.
	 */
	public final static Integer ACCESS = 0;
	
	private final static Integer ADD = 1;
	
	private final static Integer EDIT = 2;
	
	private final static Integer DELETE = 4;
	
	private final static Integer IMPORT = 8;
	
	private final static Integer DUPLICATE = 16;
	
	private final static Integer BULKEDIT = 32;
	
	private final static Integer EXPORT = 64;
	
	/**
	 * 1 << 8 is 256, outside ALL, so VIEW is not covered by the "all" action.
	 */
	private final static Integer VIEW = 1<<8;
	
	/**
	 * Equals 1 + 2 + 4 + 8 + 16 + 32 + 64, that is ADD through EXPORT OR-ed together.
	 */
	private final static Integer ALL = 127;

        /**
         * 1 << 7 is 128, the bit between ALL's highest bit (64) and VIEW (256).
         */
        public final static Integer ALLOW_ALL_USERS = 1<<7;
	
	public static final String ADD_PERMISSION = "add";

	public static final String IMPORT_PERMISSION = "import";
	
	public static final String DUPLICATE_PERMISSION = "duplicate";
	
	public static final String EDIT_PERMISSION = "edit";
	
	public static final String BULKEDIT_PERMISSION = "bulkedit";
	
	public static final String DELETE_PERMISSION = "delete";
	
	public static final String EXPORT_PERMISSION = "export";
	
	public static final String VIEW_PERMISSION = "view";
	
	public static final String ALL_PERMISSION = "all";

	/**
	 * Returns the field as it stands. After class loading this is the unmodifiable view, so a put
	 * on the result throws.
	 */
	public static Map<String, Integer> getActionsMap() {
		return actionsMap;
	}

	public static Map<String, Integer> getPermissionMap() {
		return permissionMap;
	}

    public static Map<String, Integer> getApiAndSecurityPermissionMap() {
		return apiAndSecurityPermissionMap;
	}

	public static Map<String, String> getDelugeVsPermsTextsMap() {
		return delugeVsPermsTextsMap;
	}

	static {
		apiAndSecurityPermissionMap.put(API_ACCESS_TEXT,API_ACCESS);
		apiAndSecurityPermissionMap.put(PII_ACCESS_TEXT,PII_ACCESS);
		apiAndSecurityPermissionMap.put(EPHI_ACCESS_TEXT,EPHI_ACCESS);

		// Translates the text form to the permission key: "ApiAccess" becomes "apiAccess", which
		// apiAndSecurityPermissionMap maps to 4. The PII and ePHI keys map to themselves.
		delugeVsPermsTextsMap.put(API_ACCESS_DELUGE_TEXT,API_ACCESS_TEXT);
		delugeVsPermsTextsMap.put(PII_ACCESS_TEXT,PII_ACCESS_TEXT);
		delugeVsPermsTextsMap.put(EPHI_ACCESS_TEXT,EPHI_ACCESS_TEXT);


		permissionMap.put("tab", TAB_VISIBILITY);
        // Both "create" and "add" resolve to ADD_RECORD (4), while "view" resolves to
        // ACCESS_RECORD (2), not VIEW_ALL_RECORD.
        permissionMap.put("create", ADD_RECORD);
        permissionMap.put("view", ACCESS_RECORD);
        permissionMap.put("edit", EDIT_RECORD);
        permissionMap.put("delete", DELETE_RECORD);
        permissionMap.put("viewall", VIEW_ALL_RECORD);
        permissionMap.put("search", SEARCH_RECORD);
        permissionMap.put("modifyall", MODIFY_ALL_RECORD);
        permissionMap.put("import", IMPORT_RECORDS);
        permissionMap.put("export", EXPORT_RECORDS);
        permissionMap.put("add", ADD_RECORD);
        permissionMap.put("read_comm", READ_COMMENTS);
        permissionMap.put("write_comm", WRITE_COMMENTS);
        permissionMap.put("del_comm", DEL_COMMENTS);
        permissionMap.put("create_new_report", CREATE_NEW_REPORT);
        permissionMap.put("installpatch", INSTALL_PATCH);
        permissionMap.put("accesssandbox", ACCESS_SANDBOX);
        permissionMap.put("installpatchfromsandbox", INSTALL_PATCH_FROM_SANDBOX);
        permissionMap.put("visibility",FIELD_VISIBILITY);
        permissionMap.put("readonly", FIELD_READONLY);
        permissionMap.put("allowdownload", FIELD_DOWNLOADABLE);
        permissionMap=Collections.unmodifiableMap(permissionMap);

		actionsMap.put(ADD_PERMISSION, ADD);
		actionsMap.put(IMPORT_PERMISSION, IMPORT);
		actionsMap.put(DUPLICATE_PERMISSION, DUPLICATE);
		actionsMap.put(EDIT_PERMISSION, EDIT);
		actionsMap.put(BULKEDIT_PERMISSION, BULKEDIT);
		actionsMap.put(DELETE_PERMISSION, DELETE);
		actionsMap.put(EXPORT_PERMISSION, EXPORT);
		actionsMap.put(VIEW_PERMISSION, VIEW);
		actionsMap.put(ALL_PERMISSION, ALL);
		actionsMap=Collections.unmodifiableMap(actionsMap);
	}
	
	/**
	 * Returns true only when the profile's name exactly matches an entry in preDefinedProfiles and
	 * the app reports no profile components for it. A null profile, another name, or any exception
	 * during the lookup all give false.
	 */
	public static Boolean isPreDefined(Long appId,Profiles profile) {
		if(profile != null && preDefinedProfiles.contains(profile.getName())){
			try{
			ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
			// A predefined profile whose components were customised is no longer treated as predefined
			if(!appResource.getProfilePermissions(profile.getProfileId()).isProfileComponentExist()){
				return true;
			}
			}catch(Exception e){
				logger.log(Level.SEVERE, "Exception in fetching predefined profile in Share Constants", e);
			}
		}
		return false;
	}
	
	
}
