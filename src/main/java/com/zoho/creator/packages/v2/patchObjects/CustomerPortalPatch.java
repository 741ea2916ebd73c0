package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

/**
 * Patch for the customer portal of an application. Its names come from the application's portal
 * entity rather than from a lookup by component id, and it has no parent, root, sub type or
 * breadcrumb.
 */
public class CustomerPortalPatch extends Patch {

	/**
	 * Constructor with parameters.
	 * 
	 * @param 	creatorComponentType	The creator component type.
	 * @param 	componentId				The published component id.
	 */
	private CustomerPortalPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * Creates a new instance of customer portal patch object 
	 * and return it.
	 * 
	 * @param 	componentId				The published component id or component id.
	 * @return 	CustomerPortalPatch 			The customer portal patch object.
	 */
	public static CustomerPortalPatch getInstance(Long componentId){
		// The component type is fixed to CUSTOMERPORTAL. The constructor is private, so this
		// factory is the only way to create one.
		CustomerPortalPatch customerPortalPatch = new CustomerPortalPatch(PackageConstants.CreatorComponentType.CUSTOMERPORTAL, componentId);
		return customerPortalPatch;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getDisplayName()
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null){
			// Live patches read the name from the application's customer portal entity, and
			// deleted ones fall back to the old display name. The value is computed once and then
			// cached.
			displayName = !isDeletedPatch() ? getZCApplication().getCustomerPortalEntity().getName() : getOldDisplayName();
		}
		return displayName;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#fillPatchVariables()
	 */
	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getLinkName()
	 */
	@Override
	public String getLinkName() throws Exception {
		if(linkName == null ){
			// This uses the same rule as the display name: the portal entity's link name when
			// live, the old link name when deleted.
			linkName = !isDeletedPatch() ? getZCApplication().getCustomerPortalEntity().getLinkName() : getOldLinkName();
		}
		return linkName;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getComponentWithSameName()
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		// Always null, so no name clash is ever reported for the portal.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getTimeAndDeveloper()
	 */
	@Override
	public void getTimeAndDeveloper() {
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getSubType()
	 */
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentLinkName()
	 */
	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentLinkName()
	 */
	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentDisplayName()
	 */
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentDisplayName()
	 */
	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentId()
	 */
	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentId()
	 */
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getBreadCrumb()
	 */
	@Override
	public String[] getBreadCrumb() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#isHiddenPatch()
	 */
	@Override
	public boolean isHiddenPatch()throws Exception {
		// Customer portal patches are never hidden.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getParentComponentType()
	 */
	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return null;
	}
}
