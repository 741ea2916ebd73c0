/*
 * Holds one tracked component's audit and patch data, as filled in by the operation classes. Every
 * setter returns the object itself so calls can be chained. The class is also a commons-chain
 * ContextBase, so it can carry extra keyed values besides its fields.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.TreeMap;

import org.apache.commons.chain.impl.ContextBase;

public class TrackingMetaObject extends ContextBase
{
	
	private Long componentID;
	private Long modifiedBy;
	private Long modifiedTime;
	private Long createdBy;
	/**
	 * Stays null until setPatchStatus is called; ThemeOperations, ViewOperations and
	 * WidgetOperations never set it.
	 */
	private PackageConstants.PatchStatus status;
	private String displayName;
	private String linkName;
	private Long parentComponentID;
	private Integer subType;
	/**
	 * Patch key of each child component against its parent's patch key.
	 */
	private TreeMap<String,String> parentChildPatchKeyTreeMap = new TreeMap<String, String>();
	
	public TrackingMetaObject setComponentID(Long componentID) {
		this.componentID=componentID;
		return this;
	}
	
	public Long getComponentID() {
		return this.componentID;
	}
	
	public TrackingMetaObject setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
		return this;
	}
	
	public Long getModifiedBy() {
		return this.modifiedBy;
	}
	
	public TrackingMetaObject setModifiedTime(Long modifiedTime) {
		this.modifiedTime=modifiedTime;
		return this;
	}
	
	public Long getModifiedTime() {
		return this.modifiedTime;
	}
	
	public TrackingMetaObject setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
		return this;
	}
	
	public Long getCreatedBy() {
		return this.createdBy;
	}
	
	public TrackingMetaObject setPatchStatus(PackageConstants.PatchStatus status) {
		this.status = status;
		return this;
	}
	
	public PackageConstants.PatchStatus getPatchStatus() {
		return this.status;
	}
	public String getDisplayName() {
		return displayName;
	}
	public TrackingMetaObject setDisplayName(String displayName) {
		this.displayName = displayName;
		return this;
	}
	public TrackingMetaObject setLinkName(String linkName) {
		this.linkName = linkName;
		return this;
	}
	public String getLinkName() {
		return linkName;
	}
	public TrackingMetaObject setParentComponentId(Long parentComponentID) {
		this.parentComponentID = parentComponentID;
		return this;
	}
	public Long getParentComponentId() {
		return parentComponentID;
	}
	public TrackingMetaObject setSubType(Integer subType) {
		this.subType = subType;
		return this;
	}
	public Integer getSubType() {
		return subType;
	}

	/**
	 * A repeated key replaces its earlier value, and keys stay in sorted string order because the
	 * map is a TreeMap.
	 */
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
	
	/**
	 * Replaces the map reference rather than copying entries, so later changes through either
	 * reference affect both. Passing null makes addIntoParentChildTreeMap throw
	 * NullPointerException.
	 */
	public TrackingMetaObject setParentChildPatchKeyMap(TreeMap<String,String> childParentIDMap) {
		this.parentChildPatchKeyTreeMap = childParentIDMap;
		return this;
	}
}
