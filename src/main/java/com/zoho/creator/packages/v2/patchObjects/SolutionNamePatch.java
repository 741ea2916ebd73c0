/*
 * Describes a change to the application's name as a package patch. The names come from the
 * application itself and are stored on first use. The old-link-name, same-name, subtype, parent
 * and root queries all return null, getTimeAndDeveloper does nothing and the patch is never
 * hidden, so it stands outside any component tree.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class SolutionNamePatch extends Patch {

	protected  SolutionNamePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
		super(creatorComponentType,componentId);

	}
	
	/**
	 * Overload that fixes the type to SOLUTIONNAME.
	 */
	public static SolutionNamePatch getInstance(Long componentId) {
		return getInstance(PackageConstants.CreatorComponentType.SOLUTIONNAME, componentId);
	}

	public static SolutionNamePatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new SolutionNamePatch(creatorComponentType,componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// Filled once from the application name; later calls return the stored value.
		if(displayName == null) {
			displayName = getZCApplication().getApplicationName();	
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(linkName == null) {
			// The link name is filled from the application display name, the reverse of
			// getDisplayName's source.
			linkName = getZCApplication().getApplicationDisplayName();
		}
		return linkName;
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		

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
		// Splits the breadCrumb path on "/", so "Apps/Sales" gives two elements; Java's split
		// drops trailing empty strings.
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
