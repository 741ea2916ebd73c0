package com.zoho.creator.dmo.util;

/**
 * A role of an application's role hierarchy as backed up and restored; a role names its parent role.
 */
public class Role {

	private String roleName;
	/**
	 * Null for the top role.
	 */
	private String parentRoleName;
	private String description;
	private Boolean shareDataWithPeers;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getParentRoleName() {
		return parentRoleName;
	}

	public void setParentRoleName(String parentRoleName) {
		this.parentRoleName = parentRoleName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean isShareDataWithPeers() {
		return shareDataWithPeers;
	}

	public void setShareDataWithPeers(Boolean shareDataWithPeers) {
		this.shareDataWithPeers = shareDataWithPeers;
	}
}
