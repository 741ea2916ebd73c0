package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

/**
 * Patch for solution branding. The display name is the component type string and the link name is
 * a fixed string.
 */
public class SolutionBrandingPatch extends Patch{
	
	protected SolutionBrandingPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static SolutionBrandingPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new SolutionBrandingPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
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
	public String getParentComponentName() throws Exception {
		return null;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		return false;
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
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
	
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	
	
}
