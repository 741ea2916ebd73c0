/*
 * Abstract base for patches that carry a page component id, held only through its getter and
 * setter. It supplies null or false defaults for the names, parent, link-name change and old link
 * name, leaving subclasses to override what they need.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public abstract class SectionComponentsPatch extends Patch {
	private Long pageComponentId;
	protected SectionComponentsPatch(PackageConstants.CreatorComponentType packageComponentTypes,Long componentId) {
		super(packageComponentTypes,componentId);
	}
	public Long getPageComponentId() {
		return pageComponentId;
	}
	public void setPageComponentId(Long pageComponentId) {
		this.pageComponentId = pageComponentId;
	}
	@Override
	public String getDisplayName() throws Exception {
		return null;
	}
	@Override
	public String getLinkName() throws Exception {
		return null;
	}
	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	public String getParentComponentName() throws Exception {
		return null;
	}
	
	public Long getparentComponentId() throws Exception {
		return null;
	}
	
	/**
	 * Always false, ignoring the argument.
	 */
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		return false;
	}
	@Override
	public String getOldLinkName() throws Exception {
		return null;
	}
		
}
