/*
 * Describes the application's custom layout as a package patch with constant names and no parent,
 * history or old link name. Only the rename flag carries state, and it echoes whatever the caller
 * passes in.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

public class CustomLayoutPatch extends Patch {

	private CustomLayoutPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);

	}

	public static CustomLayoutPatch getInstance(CreatorComponentType creatorComponentType, Long componentId) {
		return new CustomLayoutPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// The fixed label is assigned once; a value already on the inherited field is kept
		// instead.
		if (this.displayName == null) {
			this.displayName = "Custom Layout";
		}
		return this.displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public String getLinkName() throws Exception {
		if (this.linkName == null) {
			this.linkName = "Custom_Layout";
		}
		return this.linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag in the inherited field and returns it unchanged.
		this.isLinkNameChanged=islinknamechanged;
		return this.isLinkNameChanged;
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

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
}
