package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.TreeMap;

import org.apache.commons.chain.impl.ContextBase;

/**
 * Per-component change record holding audit fields and a patch status. Extends ContextBase, so it
 * can also serve as a Commons Chain context.
 */
public class TrackingMetaObject extends ContextBase
{
	
	private Long componentID;
	private Long modifiedBy;
	private Long modifiedTime;
	private Long createdBy;
	private PackageConstants.PatchStatus status;
	/**
	 * Patch key of each child component against its parent's patch key.
	 */
	private TreeMap<String,String> parentChildPatchKeyTreeMap = new TreeMap<String, String>();
	
	public void setComponentID(Long componentID) {
		this.componentID=componentID;
	}
	
	public Long getComponentID() {
		return this.componentID;
	}
	
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy() {
		return this.modifiedBy;
	}
	
	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime=modifiedTime;
	}
	
	public Long getModifiedTime() {
		return this.modifiedTime;
	}
	
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy() {
		return this.createdBy;
	}
	
	public void setPatchStatus(PackageConstants.PatchStatus status) {
		this.status = status;
	}
	
	public PackageConstants.PatchStatus getPatchStatus() {
		return this.status;
	}

	public TrackingMetaObject addIntoParentChildTreeMap(String key,String value) {
		parentChildPatchKeyTreeMap.put(key, value);
		return this;
	}
	
	/**
	 * Returns the map itself, so the caller's changes show up in this object.
	 */
	public TreeMap<String, String> getChildParentIDMap() {
		return parentChildPatchKeyTreeMap;
	}
	
	public TrackingMetaObject setParentChildPatchKeyMap(TreeMap<String,String> childParentIDMap) {
		this.parentChildPatchKeyTreeMap = childParentIDMap;
		return this;
	}
}
