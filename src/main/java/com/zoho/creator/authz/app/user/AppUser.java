package com.zoho.creator.authz.app.user;

import java.util.EnumSet;

/**
 * Either live-mode fields or edit-mode fields are filled, never both; getContext tells which.
 */
public class AppUser {

	private final Long userId;
	private       Long profileId;
	private       Long roleId;
	private       EnumSet<EditModePermission> editModePermissionSet;
	private final Context context;

	/**
	 * Live-mode user: the edit-mode permission set stays null.
	 */
	public AppUser(Long userId, Long profileId, Long roleId) {
		this.userId = userId;
		this.profileId = profileId;
		this.roleId = roleId;
		this.context = Context.LIVE_MODE;
	}

	/**
	 * Edit-mode user: profileId and roleId stay null.
	 */
	public AppUser(Long userId, EnumSet<EditModePermission> editModePermissionSet) {
		this.userId = userId;
		this.editModePermissionSet = editModePermissionSet;
		this.context = Context.EDIT_MODE;
	}

	public Long getUserId() {
		return userId;
	}

	public Long getProfileId() {
		return profileId;
	}

	public Long getRoleId() {
		return roleId;
	}

	/**
	 * Returns the set passed to the constructor, so later changes to it show here; null in live
	 * mode.
	 */
	public EnumSet<EditModePermission> getPermissionSet() {
		return editModePermissionSet;
	}

	public Context getContext() {
		return context;
	}


    /**
     * This enum can be used to indicate the activity status of an app user.
     */
    public enum ActivityStatus {
        ACTIVE("Active"),
        /**
         * The stored text is "InActive" with a capital A, not "Inactive".
         */
        INACTIVE("InActive");

        private final String value;

        ActivityStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * This enum represents the permissions applicable to a user who has edit mode context
     */
    public enum EditModePermission {
    	
    	/**
    	 * Only PUBLISH sets a value, giving 1 and "1"; DEVELOP and ACCESS give 0 and a null hex
    	 * string.
    	 */
    	DEVELOP, ACCESS, PUBLISH(1);
    	
    	private int intValue;
    	private String hexString;
    	
    	EditModePermission() {
    	}
    	
    	EditModePermission(int intValue) {
    		this.intValue = intValue;
    		this.hexString = Integer.toHexString(intValue);
    	}
    	
    	public int getIntValue() {
    		return this.intValue;
    	}
    	
    	public String getHexString() {
    		return this.hexString;
    	}
    }
    
    /**
     * This enum can be used to indicate the context in which an app user is being managed
     */
    public enum Context {
    	LIVE_MODE, EDIT_MODE
    }
}
