/*
 * Builds the package patch for the payment handler, which reports the fixed name "payment handler"
 * as both its display and link name. Every other lookup returns null, and getTimeAndDeveloper sets
 * nothing, so the modification fields keep their inherited values.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class PaymentHandlerPatch extends Patch {
	/**
	 * The component type is fixed to PAYMENTHANDLER, and instances come from getInstance.
	 */
	private PaymentHandlerPatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.PAYMENTHANDLER, componentId);
	}

	protected static PaymentHandlerPatch getInstance(Long componentId) { 
		return (new PaymentHandlerPatch(componentId));
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// The constant is used only when no display name has been set, so a value assigned earlier
		// wins.
		if(displayName == null) { 
			displayName = "payment handler";
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		// The link name falls back to the same constant as the display name.
		if(linkName == null) { 
			linkName = "payment handler";
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag in the inherited field and echoes it back.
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

	/**
	 * Leaves modifiedTimeLong and modifiedBy unset; unlike the other overrides, it declares no
	 * checked exception.
	 */
	@Override
	public void getTimeAndDeveloper() {
		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
}
