/*
 * Carries one role's id, name, link name, new name, description, parent role id and name, a peers
 * flag and a transfer-to role between the request and the action, each as a plain property with no
 * validation.
 */
package com.adventnet.appcreator.forms;

import org.apache.struts.action.ActionForm;

/** Request form of the role create/edit/delete actions; filled by Struts from the request parameters. */
public class AppRolesForm extends ActionForm {

	/**
	 * ActionForm is Serializable, so this fixed id is what a serialized instance is checked
	 * against when it is read back.
	 */
	private static final long serialVersionUID = 1L;


	private Long roleId;
	private String name;
	private String linkName;
	private String modifiedName;
	private String description;
	private Long parentRoleId;
	private String parentRoleName;
	/**
	 * A Boolean wrapper, so it reads null when the request omits it. Its get-prefixed accessors
	 * make the bean property, and so the parameter name Struts fills, isDSWithPeers.
	 */
	private Boolean isDSWithPeers;
	private String transferToRole;

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getModifiedName() {
		return modifiedName;
	}

	public void setModifiedName(String modifiedName) {
		this.modifiedName = modifiedName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getParentRoleId() {
		return parentRoleId;
	}

	public void setParentRoleId(Long parentRoleId) {
		this.parentRoleId = parentRoleId;
	}

	public String getParentRoleName() {
		return parentRoleName;
	}

	public void setParentRoleName(String parentRoleName) {
		this.parentRoleName = parentRoleName;
	}

	public Boolean getIsDSWithPeers() {
		return isDSWithPeers;
	}

	public void setIsDSWithPeers(Boolean isDSWithPeers) {
		this.isDSWithPeers = isDSWithPeers;
	}

	public String getTransferToRole() {
		return transferToRole;
	}

	public void setTransferToRole(String transferToRole) {
		this.transferToRole = transferToRole;
	}

}
