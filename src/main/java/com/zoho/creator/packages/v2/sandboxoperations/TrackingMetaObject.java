package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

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
}
