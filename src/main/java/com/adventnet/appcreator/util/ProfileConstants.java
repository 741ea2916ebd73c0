/*
 * Holds the fixed profile names, their description texts and several separate sets of integer
 * permission flags, plus lookup maps that turn permission text keys into those flags. Field
 * initializers and static blocks run once, in source order, when the class loads: they fill the
 * profile-name lists and most of the maps and then replace them with unmodifiable views, so later
 * reads see fixed contents. Most flag values are single powers of two, so they can be combined
 * with bitwise OR and tested with AND, but different sets reuse the same numbers. isPreDefined is
 * the only method with logic, checking a profile's name against the predefined list and the app's
 * stored permissions.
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

public class ProfileConstants 
{
    /**
     * The private constructor stops instances; every member is static.
     */
    private ProfileConstants()
    {
        //To avoid the instantiation
    }
    
    private static Logger logger = Logger.getLogger(ProfileConstants.class.getName());
    
    /**
     * Once the static block has run, this field refers to an unmodifiable list of the eight
     * predefined names in their original case, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<String> preDefinedProfiles = new ArrayList<String>();
    /**
     * Names here are stored lowercased, so a name must be lowercased before calling contains; the
     * list ends up as administrator and developer.
     */
    public static List<String> restrictedProfiles = new ArrayList<String>();
    /**
     * Built from the restricted names plus customer, all lowercased, giving three entries.
     */
    public static List<String> userRestrictedProfiles = new ArrayList<String>();
    
    public static final String PROFILE_ADMINISTRATOR = "Administrator";
    public static final String PROFILE_DEVELOPER = "Developer";
    public static final String PROFILE_MEMBER = "Member";
    public static final String PROFILE_USER = "User";
    public static final String PROFILE_CUSTOMER = "Customer";
    public static final String PROFILE_READ = "Read";
    public static final String PROFILE_WRITE = "Write";
    public static final String PROFILE_ADD_READ = "Add & Read";
    
    public static final String STATUS_ACTIVE = "Active";
    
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
     * Account-level flags; ALL_PERMISSIONS is 1 + 2 + 4 + 8 = 15, the OR of the four flags above
     * it.
     */
    public static final Integer CREATE_APP = 1;
    public static final Integer MANAGE_USERS = 2;
    public static final Integer SUBSCRIPTION = 4;
    public static final Integer ADMINISTRATOR = 8;
    public static final Integer ALL_PERMISSIONS = 15;
    
    /**
     * Component-level flags, each a distinct power of two: ACCESS_RECORD | ADD_RECORD is 6, and 6
     * & EDIT_RECORD is 0, so that mask does not grant edit.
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
    public static final Integer CREATE_NEW_REPORT= 32768;
    public static final Integer READ_COMMENTS = 65536;
    public static final Integer WRITE_COMMENTS = 131072;
    public static final Integer DEL_COMMENTS = 262144; //delete comments
    
    /**
     * Field-level flags reuse the values 1, 2 and 4 that also mean TAB_VISIBILITY, ACCESS_RECORD
     * and ADD_RECORD, so a value only makes sense once it is known whether it applies to a field
     * or a component.
     */
    public static final Integer FIELD_VISIBILITY = 1;
    public static final Integer FIELD_READONLY = 2;
    public static final Integer FIELD_DOWNLOADABLE = 4;
    
    public static final Integer CHAT_ENABLED = 1;
    
    /**
     * These profile kinds are plain codes 1 to 3 rather than separate bits; 3 equals 1 | 2, so
     * masking with AND cannot tell them apart and they must be compared as whole values.
     */
    public static final Integer CUSTOM_PROFILE = 2;
    public static final Integer EDITED_DEFAULT_PROFILE = 3;
    public static final Integer DEFAULT_PROFILE = 1;
	
	/**
	 * API, PII and ePHI access take the bits 4, 8 and 16 and are looked up by text through
	 * apiAndSecurityPermissionMap below.
	 */
	public static final Integer API_ACCESS = 4;
	
	public static final Integer PII_ACCESS = 8;
	
	public static final Integer EPHI_ACCESS = 16;
	
    public static final Integer EXECUTE_FUNCTION = 1;

	/**
	 * These type codes are primitive int rather than Integer, so == compares their values
	 * directly.
	 */
	public static final int TYPE_USERS_AND_PERMISSION = 1;
	public static final int TYPE_CUSTOMER_PORTAL = 2;
	public static final int TYPE_DEVELOPER = 3;
	public static final int TYPE_USERS_AND_PERMISSION_MIG = 7;
	public static final int TYPE_CUSTOMER_PORTAL_MIG = 8;
	
	//Api Access constants
	public static final String API_ACCESS_TEXT = "apiAccess";
	public static final String API_ACCESS_DELUGE_TEXT = "ApiAccess";
	
	//PII Access constants
	public static final String PII_ACCESS_TEXT = "PIIAccess";
	
	//ePHI Access constants
	public static final String EPHI_ACCESS_TEXT = "ePHIAccess";
	
	/**
	 * These two maps are filled in the first static block but, unlike the other collections, are
	 * never wrapped as unmodifiable, so the getters below hand out the same modifiable map
	 * instances.
	 */
	private static  Map<String, Integer> apiAndSecurityPermissionMap = new HashMap<String, Integer>();
	private static  Map<String, String> delugeVsPermsTextsMap = new HashMap<String, String>();
	
    /**
     * Order matters here: restrictedProfiles must be filled before userRestrictedProfiles copies
     * it with addAll, or the user list would hold only customer.
     */
    static
    {
        preDefinedProfiles.add(PROFILE_ADMINISTRATOR);
        preDefinedProfiles.add(PROFILE_MEMBER);
        preDefinedProfiles.add(PROFILE_USER);
        preDefinedProfiles.add(PROFILE_DEVELOPER);
        preDefinedProfiles.add(PROFILE_CUSTOMER);
        preDefinedProfiles.add(PROFILE_READ);
        preDefinedProfiles.add(PROFILE_WRITE);
        preDefinedProfiles.add(PROFILE_ADD_READ);
        
        // From this line on the list is read-only; any add placed after it would throw.
        preDefinedProfiles = Collections.unmodifiableList(preDefinedProfiles);
        
        restrictedProfiles.add(PROFILE_ADMINISTRATOR.toLowerCase());
        restrictedProfiles.add(PROFILE_DEVELOPER.toLowerCase());
        
        restrictedProfiles = Collections.unmodifiableList(restrictedProfiles);
        
        // addAll only reads the unmodifiable restricted list, so it works after wrapping.
        userRestrictedProfiles.addAll(restrictedProfiles);
        
        userRestrictedProfiles.add(PROFILE_CUSTOMER.toLowerCase());
        
        userRestrictedProfiles = Collections.unmodifiableList(userRestrictedProfiles);
        
		apiAndSecurityPermissionMap.put(API_ACCESS_TEXT, API_ACCESS);
		apiAndSecurityPermissionMap.put(PII_ACCESS_TEXT, PII_ACCESS);
		apiAndSecurityPermissionMap.put(EPHI_ACCESS_TEXT, EPHI_ACCESS);

		// Translates the alternate API key to the canonical one, while the PII and ePHI keys map
		// to themselves; for example ApiAccess becomes apiAccess, which
		// apiAndSecurityPermissionMap then turns into 4.
		delugeVsPermsTextsMap.put(API_ACCESS_DELUGE_TEXT, API_ACCESS_TEXT);
		delugeVsPermsTextsMap.put(PII_ACCESS_TEXT, PII_ACCESS_TEXT);
		delugeVsPermsTextsMap.put(EPHI_ACCESS_TEXT, EPHI_ACCESS_TEXT);
    }
    
	public static Map<String, Integer> getApiAndSecurityPermissionMap() {
		return apiAndSecurityPermissionMap;
	}
	public static Map<String, String> getDelugeVsPermsTextsMap() {
		return delugeVsPermsTextsMap;
	}
	/**
	 * Field initializers and static blocks run in source order, so this map is created after the
	 * block above and before the block below fills it.
	 */
	private static  Map<String, Integer> permissionMap = new HashMap<String, Integer>();
    static
    {
        permissionMap.put("tab", TAB_VISIBILITY);
        // create and add are two keys for the same flag, ADD_RECORD (4).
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
        
        // These field keys map to 1, 2 and 4, the same numbers as tab, view and create above, so
        // the key, not the value, says which kind of permission is meant.
        permissionMap.put("visibility", FIELD_VISIBILITY);
        permissionMap.put("readonly", FIELD_READONLY);
        permissionMap.put("allowdownload", FIELD_DOWNLOADABLE);
        
        permissionMap = Collections.unmodifiableMap(permissionMap);
    }
    public static Map<String, Integer> getPermissionMap() {
            return permissionMap;
        }

    /**
     * Form action flags form their own set: ALL is 1 + 2 + 4 + 8 + 16 + 32 + 64 = 127, covering
     * add through export, while VIEW (256) and ALLOW_ALL_USERS (128) lie outside it and ACCESS (0)
     * sets no bit at all.
     */
    private static  Map<String, Integer> actionsMap = new HashMap<String, Integer>();
    
    public static final Integer ACCESS = 0;
    private static final Integer ADD = 1;
    private static final Integer EDIT = 2;
    private static final Integer DELETE = 4;
    private static final Integer IMPORT = 8;
    private static final Integer DUPLICATE = 16;
    private static final Integer BULKEDIT = 32;
    private static final Integer EXPORT = 64;
    private static final Integer VIEW = 256;
    private static final Integer ALL = 127;
    public static final Integer ALLOW_ALL_USERS = 128;
    
    
    public static final String ADD_PERMISSION = "add";
    public static final String IMPORT_PERMISSION = "import";
    public static final String DUPLICATE_PERMISSION = "duplicate";
    public static final String EDIT_PERMISSION = "edit";
    public static final String BULKEDIT_PERMISSION = "bulkedit";
    public static final String DELETE_PERMISSION = "delete";
    public static final String EXPORT_PERMISSION = "export";
    public static final String VIEW_PERMISSION = "view";
    public static final String ALL_PERMISSION = "all";
    
    static
    {
        // Keys are the public *_PERMISSION texts, so an action's flag is looked up by that text;
        // all yields 127, which does not include view.
        actionsMap.put(ADD_PERMISSION, ADD);
        actionsMap.put(IMPORT_PERMISSION, IMPORT);
        actionsMap.put(DUPLICATE_PERMISSION, DUPLICATE);
        actionsMap.put(EDIT_PERMISSION, EDIT);
        actionsMap.put(BULKEDIT_PERMISSION, BULKEDIT);
        actionsMap.put(DELETE_PERMISSION, DELETE);
        actionsMap.put(EXPORT_PERMISSION, EXPORT);        
        actionsMap.put(VIEW_PERMISSION, VIEW);
        actionsMap.put(ALL_PERMISSION, ALL);
        actionsMap = Collections.unmodifiableMap(actionsMap);
    }
    
    public static Map<String, Integer> getActionsMap() {
        return actionsMap;
    }
    
    /**
     * Returns true only when the profile is non-null, its name matches a predefined name exactly,
     * and the app's permission data for that profile reports no profile components; in every other
     * case, including an exception during the lookup, it returns false and never null.
     */
    public static Boolean isPreDefined(Long appId, Profiles profile)
    {
        if(profile != null)
        {
            // contains uses equals, so the match is case-sensitive: Administrator matches but
            // administrator does not.
            if(preDefinedProfiles.contains(profile.getName()))
            {
                try
                {
                    // Exceptions from fetching the app resource or its profile permissions are
                    // caught below and logged at SEVERE, so a failed lookup yields false instead
                    // of propagating.
                    ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getResource(appId);
                    
                    // A predefined profile counts only while it has no profile components of its own
                    if(!appResource.getProfilePermissions(profile.getProfileId()).isProfileComponentExist())
                    {
                        return true;
                    }
                }
                catch(Exception ex)
                {
                    logger.log(Level.SEVERE,"Exception in fetching predefined profile in Share Constants",ex);
                }
            }
        }
        return false;
    }
}
