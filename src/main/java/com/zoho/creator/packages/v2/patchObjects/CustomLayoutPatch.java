package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

/**
 * Patch for a custom layout. Its names are fixed strings with no database lookup, and it has no
 * parent, root, sub type or breadcrumb.
 */
public class CustomLayoutPatch extends Patch {

	/**
	 * Constructor with parameters.
	 * 
	 * @param creatorComponentType	The creator component type.
	 * @param componentId			The published component id.
	 */
	private CustomLayoutPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * Create a new instance of custom layout patch object 
	 * and return it.
	 * 
	 * @param 	pCompId					The published component id or component id.
	 * @return 	CustomLayoutPatch 				The custom layout patch object.
	 */
	public static CustomLayoutPatch getInstance(Long pCompId){
		// The component type is fixed to CUSTOMLAYOUT. The constructor is private, so this factory
		// is the only way to create one.
		CustomLayoutPatch customLayoutPatch = new CustomLayoutPatch(PackageConstants.CreatorComponentType.CUSTOMLAYOUT,pCompId);
		return customLayoutPatch;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getDisplayName()
	 */
	@Override
	public String getDisplayName() throws Exception {
		// The label is fixed. The null check keeps any value that was already set on the field.
		if(displayName == null){
			displayName = "Custom Layout";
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
		if(linkName == null){
			// The link name is fixed and is the same for every custom layout, whatever its
			// component id or status.
			linkName = "Custom_Layout";
		}
		return linkName;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getComponentWithSameName()
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		// Always null, so no name clash is ever reported for a custom layout.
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
		// Custom layout patches are never hidden.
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
