/*
 * Holds the values for one role within a roles update, as a Commons Chain context tied to an
 * owning RolesUpdateContext. Name, parent role id, description and the isDSWithPeers flag each
 * fall back to that parent context while the role's own field is null. App id, login user id and
 * level are always read through the parent context. The parent context must be set before any of
 * these getters run, or they throw NullPointerException.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.persistence.DataAccessException;

import org.apache.commons.chain.impl.ContextBase;

public class RoleContext extends ContextBase
{
	private RolesUpdateContext parentContext;
	private String name = null;
	private String linkName = null;
	private String modifiedName = null;
	private String transferToRoleName = null;
	private String parentRoleName = null;
	private Long roleId = null;
	private Long parentRoleId = null;
	private String description = null;
	private String parentLevel = null;
	private Integer siblingsCount = null;
	private Boolean isDSWithPeers = null;
	
	public void setParentContext(RolesUpdateContext parentContext)
	{
		this.parentContext = parentContext;
	}
	
	public RolesUpdateContext getParentContext() {
		return this.parentContext;
	}
	
	/**
	 * Returns this role's own name once it is set; until then it returns the batch-level name held
	 * by the parent context, which may itself be null.
	 */
	public String getName()
	{
		if(name == null) {
			return getParentContext().getName();
		}
		return name;
	}
	
	public void setName(String roleName)
	{
		this.name = roleName;
	}
	public String getModifiedName()
	{
		return this.modifiedName;
	}
	
	public void setModifiedName(String modifiedName)
	{
		this.modifiedName = modifiedName;
	}

	public String getTransferToRoleName()
	{
		return this.transferToRoleName;
	}
	
	public void setTransferToRoleName(String transferToRoleName)
	{
		this.transferToRoleName = transferToRoleName;
	}
	
	public String getParentRoleName()
	{
		return this.parentRoleName;
	}

	public void setParentRoleName(String parentRoleName)
	{
		this.parentRoleName = parentRoleName;
	}

	/**
	 * The parent role id from the parent context is used while this role has none, and getLevel
	 * reads its level through this same fallback.
	 */
	public Long getParentRoleId()
	{
		if(this.parentRoleId == null) {
			return getParentContext().getParentRoleId();
		}
		return this.parentRoleId;
	}

	public void setParentRoleId(Long parentRoleId)
	{
		this.parentRoleId = parentRoleId;
	}
	
	/**
	 * Falls back to the parent context's description, which starts as an empty string there, so a
	 * role without its own description gets "" rather than null.
	 */
	public String getDescription()
	{
		if(this.description == null) {
			return getParentContext().getDescription();
		}
		return this.description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Long getAppId() throws Exception {
		return getParentContext().getAppId();
	}
	
	/**
	 * The result is the parent role's level and a row count joined by a bar, for example "1|0"
	 * when no row exists for the parent id.
	 */
	public String getLevel() throws DataAccessException {
		return getParentContext().getLevel(getParentRoleId());
	}
	
	public Long getLoginUserId() throws Exception {
		return getParentContext().getLoginUserId();
	}

	public Long getRoleId() {
		return this.roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	/**
	 * The parent context keeps this flag as a primitive defaulting to false, so the fallback never
	 * yields null.
	 */
	public Boolean getIsDSWithPeers()
	{
		if(this.isDSWithPeers == null) {
			return getParentContext().getIsDSWithPeers();
		}
		return this.isDSWithPeers;
	}
	
	public void setIsDSWithPeers(Boolean isDSWithPeers)
	{
		this.isDSWithPeers = isDSWithPeers;
	}
	
	public String getLinkName() {
		return this.linkName;
	}
	
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	
}
