/*
 * Holds the fixed profile names, descriptions and bit-flag values used to describe profiles and
 * their permissions, plus maps that turn permission keywords into those bits. Static blocks fill
 * the lists and maps once, at class load. The profile lists, permissionMap and actionsMap are then
 * wrapped as unmodifiable, while the two API and security maps stay plain HashMaps that their
 * getters hand out as they are. Bits from different groups reuse the same numbers, so a value only
 * has meaning next to the mask it is tested against. isPreDefined checks a profile against the
 * name list and the application's stored permissions to tell an untouched predefined profile from
 * an edited one.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProfileConstants {
	private ProfileConstants(){}
	
	private static Logger logger = Logger.getLogger(ProfileConstants.class.getName());
	//DONT CHANGE THE FOLLOWING CONSTANT VALUES.
	
	public static List<String> preDefinedProfiles = new ArrayList<String>();
	/**
	 * Only lowercased names are stored here, for example "administrator", so callers must
	 * lowercase a name before testing membership.
	 */
	public static List<String> restrictedProfiles = new ArrayList<String>();
	/**
	 * Ends up as a copy of restrictedProfiles plus the lowercased customer name, three entries in
	 * all.
	 */
	public static List<String> userRestrictedProfiles = new ArrayList<String>();

	static {
		// The name constants are compile-time constant Strings, so their values are inlined here
		// and the list fills correctly even though they are declared after this block.
		preDefinedProfiles.add(ProfileConstants.PROFILE_ADMINISTRATOR);
		preDefinedProfiles.add(ProfileConstants.PROFILE_MEMBER);
		preDefinedProfiles.add(ProfileConstants.PROFILE_USER);
		preDefinedProfiles.add(ProfileConstants.PROFILE_DEVELOPER);
		preDefinedProfiles.add(ProfileConstants.PROFILE_CUSTOMER);
		preDefinedProfiles.add(ProfileConstants.PROFILE_READ);
		preDefinedProfiles.add(ProfileConstants.PROFILE_WRITE);
		preDefinedProfiles.add(ProfileConstants.PROFILE_ADD_READ);
		preDefinedProfiles = Collections.unmodifiableList(preDefinedProfiles);
		
		restrictedProfiles.add(ProfileConstants.PROFILE_ADMINISTRATOR.toLowerCase());
		restrictedProfiles.add(ProfileConstants.PROFILE_DEVELOPER.toLowerCase());
		restrictedProfiles = Collections.unmodifiableList(restrictedProfiles);
		
		// restrictedProfiles must be filled first, because this step copies it; otherwise this
		// list would lack the administrator and developer names.
		userRestrictedProfiles.addAll(restrictedProfiles);
		userRestrictedProfiles.add(ProfileConstants.PROFILE_CUSTOMER.toLowerCase());
		userRestrictedProfiles = Collections.unmodifiableList(userRestrictedProfiles);
	}
	
	public static final String PROFILE_ADMINISTRATOR = "Administrator";
	public static final String PROFILE_DEVELOPER = "Developer";
	public static final String PROFILE_MEMBER = "Member";
	public static final String PROFILE_USER = "User";
	public static final String PROFILE_CUSTOMER = "Customer";
	public static final String PROFILE_READ = "Read";
	public static final String PROFILE_WRITE = "Write";
	public static final String PROFILE_ADD_READ = "Add & Read";
	public static final String ADMINISTRAOR_DESC = "This profile will have all the permissions.";
	public static final String MEMBER_DESC = "This profile will not have administrative permissions.";
	public static final String USER_DESC = "This profile only have add and view permission.";
	public static final String CUSTOMER_DESC = "This is the default profile having only add and view permission.";
	public static final String READ_DESC = "This profile will have read permission for all components";
	public static final String ADD_READ_DESC = "This profile will have access and read permissions for all components";
	public static final String WRITE_DESC = "This profile will have write permission for all components";
	public static final String DEVELOPER_DESC = "Developer Profile";
	public static final String SYSTEM_DEFINED_PROFILE_TEXT = "systemDefinedProfile";
	public static final String DEFAULT_PROFILE_TEXT = "defaultProfile";
	
	/**
	 * Math.pow returns a double, and the int cast is exact for these small powers, so 2^0 gives 1,
	 * 2^1 gives 2, and so on.
	 */
	public static final Integer CREATE_APP = (int) Math.pow(2,0);
	public static final Integer MANAGE_USERS = (int) Math.pow(2, 1);//Administration
	public static final Integer SUBSCRIPTION = (int) Math.pow(2, 2);
	public static final Integer ADMINISTRATOR = (int) Math.pow(2, 3);
	/**
	 * The union of the four bits above, 1+2+4+8 = 15, so a mask of 15 passes all four tests.
	 */
	public static final Integer ALL_PERMISSIONS = 1+2+4+8;
	
	/**
	 * Per-component bits run from 2^0 to 2^18, and the largest, DEL_COMMENTS at 262144, fits
	 * easily in an int.
	 */
	public static final Integer TAB_VISIBILITY = (int) Math.pow(2,0);
	public static final Integer ACCESS_RECORD =  (int) Math.pow(2,1);
	public static final Integer ADD_RECORD =  (int) Math.pow(2,2);
	public static final Integer EDIT_RECORD =  (int) Math.pow(2,3);		
	public static final Integer DELETE_RECORD =  (int) Math.pow(2,4);
	public static final Integer VIEW_ALL_RECORD =  (int) Math.pow(2,5);
	public static final Integer MODIFY_ALL_RECORD =  (int) Math.pow(2,6);
	public static final Integer ALL_FIELDS_VISIBILITY =  (int) Math.pow(2,7);
	public static final Integer ALL_FIELDS_READONLY =  (int) Math.pow(2,8);
	public static final Integer IMPORT_RECORDS = (int) Math.pow(2,9);
	public static final Integer EXPORT_RECORDS = (int) Math.pow(2,10);
	public static final Integer SEARCH_RECORD =  (int) Math.pow(2,11);
	public static final Integer INSTALL_PATCH =  (int) Math.pow(2,12);
	public static final Integer ACCESS_SANDBOX =  (int) Math.pow(2,13);
	public static final Integer INSTALL_PATCH_FROM_SANDBOX =  (int) Math.pow(2,14);
	public static final Integer CREATE_NEW_REPORT =  (int) Math.pow(2,15);
	public static final Integer READ_COMMENTS =  (int) Math.pow(2,16);
	public static final Integer WRITE_COMMENTS =  (int) Math.pow(2,17);
	public static final Integer DEL_COMMENTS =  (int) Math.pow(2,18);
	
	/**
	 * Field-level bits restart at 1, so FIELD_VISIBILITY equals TAB_VISIBILITY and FIELD_READONLY
	 * equals ACCESS_RECORD; they differ only in which mask they are checked against.
	 */
	public static final Integer FIELD_VISIBILITY = (int) Math.pow(2,0);
	public static final Integer FIELD_READONLY = (int) Math.pow(2,1);
	public static final Integer FIELD_DOWNLOADABLE = (int) Math.pow(2,2);
	
	public static final Integer CHAT_ENABLED = (int) Math.pow(2,0);
	
	/**
	 * A default profile is 1, a custom one 2, and an edited default carries both, 1+2 = 3; API,
	 * PII and ePHI access follow as 4, 8 and 16, clear of those two bits.
	 */
	public static final Integer CUSTOM_PROFILE = (int) Math.pow(2, 1);
	public static final Integer DEFAULT_PROFILE = (int) Math.pow(2, 0);
	public static final Integer EDITED_DEFAULT_PROFILE = CUSTOM_PROFILE + DEFAULT_PROFILE;
	public static final Integer API_ACCESS = (int) Math.pow(2, 2);
	public static final Integer PII_ACCESS = (int) Math.pow(2, 3);
	public static final Integer EPHI_ACCESS = (int) Math.pow(2, 4);
	public static final Integer EXECUTE_FUNCTION = (int) Math.pow(2,0);
	
	
	/**
	 * These are plain type codes rather than bit flags, so they are compared for equality, not
	 * combined.
	 */
	public static final int TYPE_USERS_AND_PERMISSION = 1;
	public static final int TYPE_CUSTOMER_PORTAL = 2;
	public static final int TYPE_DEVELOPER = 3;

	//api and security tab permissions
	public static final String API_ACCESS_TEXT = "apiAccess";
	public static final String API_ACCESS_DELUGE_TEXT = "ApiAccess";
	public static final String PII_ACCESS_TEXT = "PIIAccess";
	public static final String EPHI_ACCESS_TEXT = "ePHIAccess";
	
	private static Map<String,Integer> apiAndSecurityPermissionMap = new HashMap<String,Integer>();
	/**
	 * Turns a key as spelled on the left into the key used by apiAndSecurityPermissionMap:
	 * "ApiAccess" becomes "apiAccess" and then gives 4, while the PII and ePHI keys map to
	 * themselves.
	 */
	private static Map<String,String> delugeVsPermsTextsMap = new HashMap<String,String>();
	
	static {
		apiAndSecurityPermissionMap.put(API_ACCESS_TEXT,API_ACCESS);
		apiAndSecurityPermissionMap.put(PII_ACCESS_TEXT,PII_ACCESS);
		apiAndSecurityPermissionMap.put(EPHI_ACCESS_TEXT,EPHI_ACCESS);
		
		delugeVsPermsTextsMap.put(API_ACCESS_DELUGE_TEXT,API_ACCESS_TEXT);
		delugeVsPermsTextsMap.put(PII_ACCESS_TEXT,PII_ACCESS_TEXT);
		delugeVsPermsTextsMap.put(EPHI_ACCESS_TEXT,EPHI_ACCESS_TEXT);
	}
	
	
	/**
	 * Mixes component bits with field bits, so "visibility" and "tab" both give 1, and "readonly"
	 * and "view" both give 2; "create" and "add" are aliases that both give 4.
	 */
	private static Map<String,Integer> permissionMap = new HashMap<String,Integer>();
	
	static{
		permissionMap.put("tab",TAB_VISIBILITY);
		permissionMap.put("create",ADD_RECORD);
		permissionMap.put("view",ACCESS_RECORD);
		permissionMap.put("edit",EDIT_RECORD);
		permissionMap.put("delete", DELETE_RECORD);
		permissionMap.put("viewall",VIEW_ALL_RECORD);
		permissionMap.put("search", SEARCH_RECORD);
		permissionMap.put("modifyall",MODIFY_ALL_RECORD);
		permissionMap.put("import",IMPORT_RECORDS);
		permissionMap.put("export",EXPORT_RECORDS);
		permissionMap.put("add",ADD_RECORD);
		
		//Comments permission
		permissionMap.put("read_comm",READ_COMMENTS);
		permissionMap.put("write_comm",WRITE_COMMENTS);
		permissionMap.put("del_comm",DEL_COMMENTS);
		
		//Report permissions
		permissionMap.put("create_new_report", CREATE_NEW_REPORT);
		
		//Administration permission
		permissionMap.put("installpatch",INSTALL_PATCH);
		permissionMap.put("accesssandbox",ACCESS_SANDBOX);
		permissionMap.put("installpatchfromsandbox",INSTALL_PATCH_FROM_SANDBOX);
		
		//Field permissions
		permissionMap.put("visibility", FIELD_VISIBILITY);
		permissionMap.put("readonly", FIELD_READONLY);
		permissionMap.put("allowdownload", FIELD_DOWNLOADABLE);
		
		permissionMap = Collections.unmodifiableMap(permissionMap);
	}
	
	private static Map<String,Integer> actionsMap = new HashMap<String,Integer>();
	
	public static final Integer ACCESS = 0;
	private static final Integer ADD = 1;
	private static final Integer EDIT = 1 << 1;
	private static final Integer DELETE = 1 << 2;
	private static final Integer IMPORT = 1 << 3;
	private static final Integer DUPLICATE = 1 << 4;
	private static final Integer BULKEDIT = 1 << 5;
	private static final Integer EXPORT = 1 << 6;
	/**
	 * VIEW takes 256 because 128 is already used by ALLOW_ALL_USERS.
	 */
	private static final Integer VIEW = 1 << 8;	
	/**
	 * 1+2+4+8+16+32+64 = 127, which leaves out VIEW (256) and ALLOW_ALL_USERS (128), so "all" does
	 * not grant view.
	 */
	private static final Integer ALL = ADD+EDIT+DELETE+IMPORT+DUPLICATE+BULKEDIT+EXPORT;
	public static final Integer ALLOW_ALL_USERS = 1 << 7;
	
	public static final String ADD_PERMISSION = "add";
	public static final String IMPORT_PERMISSION = "import";
	public static final String DUPLICATE_PERMISSION = "duplicate";
	public static final String EDIT_PERMISSION = "edit";
	public static final String BULKEDIT_PERMISSION = "bulkedit";
	public static final String DELETE_PERMISSION = "delete";
	public static final String EXPORT_PERMISSION = "export";
	public static final String VIEW_PERMISSION = "view";
	public static final String ALL_PERMISSION = "all";
	
	static{
		actionsMap.put(ADD_PERMISSION,ADD);
		actionsMap.put(IMPORT_PERMISSION,IMPORT);
		actionsMap.put(DUPLICATE_PERMISSION,DUPLICATE);
		actionsMap.put(EDIT_PERMISSION,EDIT);
		actionsMap.put(BULKEDIT_PERMISSION,BULKEDIT);
		actionsMap.put(DELETE_PERMISSION,DELETE);
		actionsMap.put(EXPORT_PERMISSION,EXPORT);
		actionsMap.put(VIEW_PERMISSION,VIEW);
		actionsMap.put(ALL_PERMISSION,ALL);
		
		actionsMap = Collections.unmodifiableMap(actionsMap);
	}
	
	/*0	-----> No access
	  1	-----> Allow Add
	  2	-----> Allow Edit
	  4	-----> Allow Delete
	  8	-----> Allow Import
	  16-----> Allow Duplicate
	  32-----> Allow Bulk Edit
	  64-----> Allow Export
	  128--->Allow All Users
	  256--->Allow View 
	   
	*/  
	
	public static Map<String, Integer> getActionsMap() {
		return actionsMap;
	}
	
	public static Map<String, Integer> getPermissionMap() {
		return permissionMap;
	}

	/**
	 * Returns the map itself rather than a copy, so every caller sees the same instance.
	 */
	public static Map<String, Integer> getApiAndSecurityPermissionMap() {
		return apiAndSecurityPermissionMap;
	}

	public static Map<String, String> getDelugeVsPermsTextsMap() {
		return delugeVsPermsTextsMap;
	}
	
	/**
	 * Returns true only for a non-null profile whose name is in preDefinedProfiles and whose
	 * stored permissions for appId report no profile component. A null profile, a custom name, an
	 * edited predefined profile, or any exception while loading the resource all give false, and
	 * exceptions are logged at SEVERE rather than thrown.
	 */
	public static Boolean isPreDefined(Long appId, Profiles profile) {
		if (profile != null) {
			if(ProfileConstants.preDefinedProfiles.contains(profile.getName())) {
				try {
					ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
					if(resource.getProfilePermissions(profile.getProfileId()).isProfileComponentExist() == false) { //Check whether predefined profiles edited or not (profile component will not be there for non-edited predefined profiles)
						return true;
					}
				} catch(Exception ex) {
					logger.log(Level.SEVERE, "Exception in fetching predefined profile in Share Constants", ex);
				}
				
			}
		}
		return false;
	}
}
