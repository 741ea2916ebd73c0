/*
 * Holds shared constants for user, role, profile and sharing-rule handling: module names, user
 * status codes, string keys, access-level labels with their type codes, and sharing target codes.
 * It also offers validateName, which checks a name against an allowed character set.
 */
package com.zoho.creator.authorization;

import java.util.regex.Pattern;

public class UserConstants {

	public static final String MODULE_ROLE                    = "Role";
	public static final String MODULE_PROFILE                 = "Profile";
	public static final String MODULE_SHARING_RULES           = "Data_Sharing_Rules";
	public static final String MODULE_USER_PROFILES           = "UserProfiles";
	public static final String MODULE_PORTAL_PROFILES         = "PortalProfiles";
	public static final String MODULE_ROLE_HIERARCHY          = "Role_Hierarchy";
	/**
	 * User status codes; ALLUSERS is a fourth value beside active, inactive and deleted.
	 */
	public static final int ACTIVE			            	  = 0;
	public static final int INACTIVE	            		  = 1;
	public static final int DELETED	            		      = 2;
	public static final int ALLUSERS	            		  = 3;
	public static final int USER_FETCH_LIMIT                  = 200;
	public static final String UPDATE_PERMISSION_SET          = "updatePermissionSet";
	public static final String ACTION_STATUS                  = "actionStatus";
	public static final String PERMISSION_JSON                = "permissionJson";
	public static final String USER_TYPE                      = "userType";
	public static final String PERMISSION_NAME                = "permissionSetName";
	public static final String NEW_PERMISSION_NAME            = "newPermissionSetName";	
	public static final String PROFILE_ID                     = "profileId";
	public static final String OLD_PROFILE_ID                 = "oldProfileId";
	public static final String ROLE_NAME                      = "roleName";
	public static final String OLD_ROLE_NAME                  = "oldRoleName";
	public static final String ROLE_ID                        = "roleId";
	public static final String NAME                           = "name";
	public static final String ROOT_ROLE                      = "1";
	public static final String RULE_NAME					  = "ruleName";
	public static final String OLD_RULE_NAME                  = "oldRuleName";
	public static final String RULE_ID                  	  = "ruleId";
	public static final String ACTION_ADD                     = "ADD";
	public static final String ACTION_UPDATE                  = "UPDATE";
	
	/**
	 * Access-level labels. READ_ONLY_TYPE, READ_WRITE_TYPE and READ_WRITE_DEL_TYPE below give
	 * their codes, in the same order, as the strings "1" to "3".
	 */
	public static final String READ_ONLY                      = "Read";
	public static final String READ_WRITE                     = "Read/Write";
	public static final String READ_WRITE_DEL                 = "Read/Write/Delete";
	public static final String GROUPS                         = "Groups";
	public static final String ROLES                          = "Roles";
	public static final String USERS                          = "Users";
	public static final String ROLES_AND_SUBORDINATES         = "Roles_and_Subordinates";
	public static final String READ_ONLY_TYPE                 = "1";
	public static final String READ_WRITE_TYPE                = "2";
	public static final String READ_WRITE_DEL_TYPE            = "3";
	/**
	 * Integer codes for sharing targets, running from 1 to 5. USERS_TYPE_STR has the same text as
	 * USERS.
	 */
	public static final int GROUP_TYPE                        = 1;
	public static final int ROLES_TYPE                        = 2;
	public static final int ROLES_AND_SUBORDINATES_TYPE       = 3;
	public static final int USERS_TYPE_INT                    = 4;
	public static final String USERS_TYPE_STR                 = "Users";
	public static final int CRITERIA_EXPRESSION_TYPE_INT      = 5;
	public static final String RESOURCE_FOR_USERS             = "1";
	/**
	 * A boxed Integer, unlike the int codes above.
	 */
	public static final Integer ROLE_HIERARCHY                = 8;
	public static final String ROLE_HIERARCHY_VALUE           ="ROLEHIERARCHY";
	public static final long EDIT_SUPPORT_DEFAULT_REVOKE_DAYS = 30L; 
	public static final long EDIT_SUPPORT_EXECUTION_TIME      = 86460000L; 
	
	/**
	 * Accepts a non-empty name made only of Unicode letters and digits, space, tab, carriage
	 * return, form feed and the characters - _ * @ / \ ! : . | ~ &. Newline is not allowed. For
	 * example, "Sales Team" passes, while "Team#1" fails on the #. The pattern is compiled again
	 * on every call.
	 */
	public static boolean validateName(String name) {
		return Pattern.compile("^[\\p{L}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\\\!\\:\\.\\|\\~\\&]+$", Pattern.CASE_INSENSITIVE).matcher(name).matches();
	}

}
