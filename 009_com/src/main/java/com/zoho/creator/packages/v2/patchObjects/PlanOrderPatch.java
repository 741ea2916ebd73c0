/*
 * Describes a plan-order component that has no metadata record of its own. Its names are the fixed
 * defaults "Plan Order" and "Plan_Order". Parent, old-name and same-name lookups always return
 * null, and the timing method does nothing, so patches of this kind never clash or carry an audit
 * trail.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class PlanOrderPatch extends Patch{
	/**
	 * The constructor is protected and takes the type from the caller, unlike patches that fix
	 * their own type.
	 */
	protected PlanOrderPatch(PackageConstants.PackageComponentTypes  packageComponentTypes, Long componentId){
		super(packageComponentTypes, componentId);
	}
	
	protected static PlanOrderPatch getInstance(PackageConstants.PackageComponentTypes  packageComponentTypes, Long componentId){
		return new PlanOrderPatch(packageComponentTypes, componentId);
	}
	
	
	public void fillPatchVariables() throws Exception{
		
	}

	/**
	 * Returns the Display Name of the Component.
	 */
	public String getDisplayName() throws Exception {
		// The default applies only while the field is null, so a name assigned elsewhere takes
		// precedence.
		if(displayName==null){
			displayName = "Plan Order";
		}
		return displayName;
	}
	
	/**
	 * Returns the Link Name of the Component.
	 */
	public String getLinkName() throws Exception{
		if(linkName==null){
			linkName = "Plan_Order";
		}
		return linkName;
	}

	/**
	 * Returns the link name changed status of the component.
	 */
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// This override ignores the argument and does not store it in isLinkNameChanged, so it
		// always reports false.
		return false;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}

	@Override
	public String getParentComponentName() throws Exception {
		return null;
	}

	@Override
	public String getOldLinkName() throws Exception {
		return null;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	public void getTimeAndDeveloper(){
		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
}
