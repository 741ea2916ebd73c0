/*
 * Carries one component's tracking data through the patch operations: IDs, created and modified
 * info, patch status, names, parent details and two sorted maps. Every setter returns this, so
 * callers build an instance in one chained expression, as the getMetaData methods do. Unset fields
 * stay null, and both maps start empty.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.TreeMap;

import org.apache.commons.chain.impl.ContextBase;

public class TrackingMetaObject extends ContextBase{
	private Long componentID;
	private Long modifiedBy;
	private Long modifiedTime;
	private Long createdBy;
	private PackageConstants.PatchStatus status;
	private String displayName;
	private String linkName;
	private Long parentComponentID;
	private PackageConstants.CreatorComponentType parentComponentType;
	private Integer subType;
	/**
	 * Keys are kept in String natural order; a TreeMap with natural ordering rejects a null key
	 * with NullPointerException.
	 */
	private TreeMap<String,String> parentChildPatchKeyTreeMap = new TreeMap<String, String>();
	/**
	 * Keys are sorted by their natural ordering, so they must be mutually comparable and non-null.
	 */
	private TreeMap<PackageConstants.CreatorComponentType,PackageConstants.CreatorComponentType> childParentComponentTypeMap = new TreeMap<PackageConstants.CreatorComponentType, PackageConstants.CreatorComponentType>();	
	
	/**
	 * Each setter stores its value and returns this, allowing chained calls such as new
	 * TrackingMetaObject().setComponentID(id).setCreatedBy(user).
	 */
	public TrackingMetaObject setComponentID(Long componentID) {
		this.componentID = componentID;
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
		this.modifiedTime = modifiedTime;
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
	/**
	 * In TransitionOperations this is set to ADDED, MODIFIED or DELETED; it stays null unless a
	 * caller sets it.
	 */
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
	public TrackingMetaObject setParentComponentType(PackageConstants.CreatorComponentType parentComponentType) {
		this.parentComponentType = parentComponentType;
		return this;
	}
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return parentComponentType;
	}
	public TrackingMetaObject setSubType(Integer subType) {
		this.subType = subType;
		return this;
	}
	public Integer getSubType() {
		return subType;
	}
	/**
	 * A duplicate key overwrites the earlier value, so only the last value added per key is kept.
	 */
	public TrackingMetaObject addIntoParentChildTreeMap(String key,String value) {
		parentChildPatchKeyTreeMap.put(key, value);
		return this;
	}
	
	public TrackingMetaObject addIntoParentComponentTypeMap(PackageConstants.CreatorComponentType key,PackageConstants.CreatorComponentType value) {
		childParentComponentTypeMap.put(key, value);
		return this;
	}
	
	/**
	 * Returns the map that addIntoParentChildTreeMap writes to, not a copy, so changes made
	 * through it are visible in this object.
	 */
	public TreeMap<String, String> getChildParentIDMap(){
		return parentChildPatchKeyTreeMap;
	}
	public TreeMap<PackageConstants.CreatorComponentType,PackageConstants.CreatorComponentType> getChildComponentTypeMap() {
		return childParentComponentTypeMap;
	}
	/**
	 * Replaces the whole map. The passed map is stored by reference, so later
	 * addIntoParentChildTreeMap calls write into the caller's map, and earlier entries in the old
	 * map are no longer reachable here.
	 */
	public TrackingMetaObject setParentChildPatchKeyMap(TreeMap<String,String> childParentIDMap) {
		this.parentChildPatchKeyTreeMap = childParentIDMap;
		return this;
	}
}
