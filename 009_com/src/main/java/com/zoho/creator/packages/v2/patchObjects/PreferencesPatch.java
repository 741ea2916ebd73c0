/*
 * Describes the application's preferences as a single fixed component named "Preference". It has
 * no parent, old name or same-name counterpart. Its timing method records nothing, and only the
 * link-name-changed flag is stored.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class PreferencesPatch extends Patch{
	private PreferencesPatch(Long componentId){
		super(PackageConstants.PackageComponentTypes.PREFERENCES, componentId);
	}
	
	protected static PreferencesPatch getInstance(Long componentId){
		return new PreferencesPatch(componentId);
	}
	@Override
	public String getDisplayName() throws Exception {
		// The name is overwritten with the constant on every call, with no null check as in
		// PlanOrderPatch.
		displayName = "Preference";
		return displayName;
	}
	
	public void fillPatchVariables() throws Exception {
		// do nothing
	}
	
	@Override
	public String getLinkName() throws Exception {
		linkName = "Preference";
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// The caller's flag is stored and returned unchanged.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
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

	@Override
	public void getTimeAndDeveloper(){
		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
}
