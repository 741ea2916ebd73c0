/*
 * A patch entry with fixed names and no old name, same-named component, timing data or subtype.
 * Unlike the other patches here, it overrides the root and immediate-parent getters to return
 * null, and builds a breadcrumb from a slash-separated path.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class PaymentHandlerPatch extends Patch
{
	private PaymentHandlerPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}
	/**
	 * Convenience factory that fills in the PAYMENTHANDLER component type.
	 */
	public static PaymentHandlerPatch getInstance(Long componentId) {
		return getInstance(PackageConstants.CreatorComponentType.PAYMENTHANDLER, componentId);
	}

	public static PaymentHandlerPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
        return new PaymentHandlerPatch(creatorComponentType, componentId);
	}
	@Override
	public String getDisplayName() throws Exception 
	{
		if(displayName==null)
		{
			// Defaults only while null; the link name below uses the same text.
			displayName="payment handler";
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception
	{
				
	}

	@Override
	public String getLinkName() throws Exception 
	{
		if(linkName==null)
		{
			linkName="payment handler";
		}
		return linkName;
	}

	@Override
	public String getOldLinkName() throws Exception
	{
		return null;
	}
	@Override
	public Long getComponentWithSameName()throws Exception{
		return null;
	}
	@Override
	public void getTimeAndDeveloper() 
	{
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
		// Needs breadCrumb to be set first. Splitting "Forms/Payment" gives two elements; trailing
		// empty parts are dropped, so "a/b/" also gives two.
		return breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		// Reports the entry as never hidden.
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}
}
