/*
 * Represents an application's signup handler as a patch entry, with the fixed names "Signup
 * handler" and "Signup_handler". It has no parent or root component, no old name, no subtype and
 * no time tracking, so those overrides return null or do nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class SignupHandlerPatch extends Patch{

	private SignupHandlerPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * Shortcut that fixes the component type to SIGNUPHANDLER.
	 */
	public static SignupHandlerPatch getInstance(Long componentId) {
		return getInstance(PackageConstants.CreatorComponentType.SIGNUPHANDLER, componentId);
	}

	public static SignupHandlerPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new SignupHandlerPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null) {
			return displayName = "Signup handler";
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		return;
	}

	@Override
	public String getLinkName() throws Exception {
		if(linkName == null) {
			return linkName = "Signup_handler";
		}
		return linkName;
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
