/*
 * Represents the custom layout as a package patch with fixed names and no parent, old link name or
 * same-name lookup. getTimeAndDeveloper leaves the modification time and author unset.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class CustomLayoutPatch extends Patch {

	private CustomLayoutPatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.CUSTOMLAYOUT, componentId);
	}

	protected static CustomLayoutPatch getInstance(Long componentId) {
		return new CustomLayoutPatch(componentId);
	}

	/**
	 * Assigns the fixed label only while no display name is set, so any value already placed in
	 * the inherited field takes precedence.
	 */
	public String getDisplayName() throws Exception {
		if (displayName == null) {
			displayName = "Custom Layout";
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	/**
	 * Applies the same rule as getDisplayName, using a fixed link name.
	 */
	public String getLinkName() throws Exception {
		if (linkName == null) {
			linkName = "Custom_Layout";
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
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
	public void getTimeAndDeveloper() {
	}
	
	public String getParentComponentDisplayName() throws Exception{
		return null;
	}
}
