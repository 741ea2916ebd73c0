/*
 * Holds the state for one role while a Commons Chain run creates or updates roles, and as a
 * ContextBase it can also be used as a map by the commands. Name, description, parent role id and
 * the isDSWithPeers flag fall back to the parent RolesUpdateContext whenever they are unset.
 * Nothing is stored on that fallback, so each read asks the parent again until a setter supplies a
 * value. App id, login user id and level always come from the parent, so setParentContext must run
 * before any of these reads.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;

import org.apache.commons.chain.impl.ContextBase;

public class RoleContext extends ContextBase implements ComponentBeanStatus   {
    
    private RolesUpdateContext parentContext;
    private String name = null;
    private String linkName = null;
	private String modifiedName = null;
	private String transferToRoleName = null;
	private String parentRoleName = null;
    private Long roleId=null;
    private Long parentRoleId=null;
    private String description = null;
    private String parentLevel=null;
    private Integer siblingsCount=null;
    private Boolean isDSWithPeers=null;
    /**
     * Status given through the ComponentBeanStatus methods; this class only stores it and returns
     * it.
     */
    private ComponentMetadataConstants.ComponentStatus componentStatus;
    
    public void setParentContext(RolesUpdateContext parentContext){
        this.parentContext=parentContext;
    }
    
    public RolesUpdateContext getParentContext(){
        return parentContext;
    }
    
    /**
     * Returns the parent's value without storing it, so setName is the only way to pin a
     * role-level name.
     */
    public String getName(){
        if(name==null){
            return getParentContext().getName();
        }
        return name;
    }
    
    public void setName(String roleName){
        this.name=roleName;
    }
    
	public String getModifiedName(){
		return this.modifiedName;
	}
	
	public void setModifiedName(String modifiedName){
		this.modifiedName = modifiedName;
	}
	
    public String getTransferToRoleName(){
        return transferToRoleName;
    }
    
    public void setTransferToRoleName(String transferToRoleName){
        this.transferToRoleName=transferToRoleName;
    }
    
    public String getParentRoleName(){    	
    	return parentRoleName;
    }
    
    public void setParentRoleName(String parentRoleName){
    	this.parentRoleName=parentRoleName;
    }
    
    /**
     * A role-level id set here overrides the batch parent id, and this result is also what
     * getLevel passes on.
     */
    public Long getParentRoleId(){
        if(parentRoleId==null){
            return getParentContext().getParentRoleId();
        }
        return parentRoleId;
    }
    
    public void setParentRoleId(Long parentRoleId){
    	this.parentRoleId=parentRoleId;
    }
    
    public String getDescription(){
        if(description==null){
            return getParentContext().getDescription();
        }
        return description;
    }
    
    public void setDescription(String description){
    	this.description = description;
    }
    
    public Long getAppId() throws Exception {
    	return getParentContext().getAppId();
    }
    
    /**
     * Uses the parent role id as resolved by getParentRoleId, so an id set on this role takes
     * precedence over the batch one when the level is looked up.
     */
    public String getLevel() throws DataAccessException{
    	return getParentContext().getLevel(getParentRoleId());
    }
    
    public Long getLoginUserId() throws Exception{
    	return getParentContext().getLoginUserId();
    }

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	
	/**
	 * When unset, returns the parent's flag on every call without caching it.
	 */
	public Boolean getIsDSWithPeers() {
		if(this.isDSWithPeers == null)
		{
			return getParentContext().getIsDSWithPeers();
		}
		return this.isDSWithPeers;
	}
	
	public void setIsDSWithPeers(Boolean isDSWithPeers)
	{
		this.isDSWithPeers = isDSWithPeers;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		
		this.componentStatus = componentStatus;
	}

	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		
		return componentStatus;
	}

}
