/*
 * Represents solution branding as a patch entry. Its display name is the component type's string
 * value, and its link name is fixed to "Solution_Branding". It has no parent or root component, no
 * old name, no subtype and no time tracking.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class SolutionBrandingPatch extends Patch{
	
	protected SolutionBrandingPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * Shortcut that fixes the component type to SOLUTIONBRANDING.
	 */
	public static SolutionBrandingPatch getInstance(Long componentId) {
		return getInstance(PackageConstants.CreatorComponentType.SOLUTIONBRANDING, componentId);
	}

	public static SolutionBrandingPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new SolutionBrandingPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// Cached on the first call, so a type set later through getInstance's argument does not
		// change it.
		if(displayName == null) {
			return displayName = creatorComponentType.getStringValue();
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(linkName == null) {
			return linkName = "Solution_Branding";
		}
		return linkName;
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		return;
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
		return;
	}

	
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	
	

	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		return breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}
}
