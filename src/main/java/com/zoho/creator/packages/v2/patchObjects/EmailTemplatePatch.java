package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Template;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

/**
 * Patch for an email template held by the application's service. The display name and link name
 * are both the template name, and there is no parent, root, sub type or breadcrumb.
 */
public class EmailTemplatePatch extends Patch {
	
	/**
	 * Constructor with parameters.
	 * 
	 * @param 	creatorComponentType		The creator component type.
	 * @param 	componentId					The published component id.
	 */
	private EmailTemplatePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * Create a new instance of email template patch object 
	 * and return it.
	 * 
	 * @param 	pCompId					The published component id or component id.
	 * @return 	EmailTemplatePatch 			The email template patch object.
	 */
	public static EmailTemplatePatch getInstance(Long pCompId){
		// The component type is fixed to EMAILTEMPLATE. The constructor is private, so this
		// factory is the only way to create one.
		EmailTemplatePatch emailTemplatePatch = new EmailTemplatePatch(PackageConstants.CreatorComponentType.EMAILTEMPLATE, pCompId);
		return emailTemplatePatch;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getDisplayName()
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null) {
			// The template is found through the service of the current application and then looked
			// up by component id within its templates.
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			Service_Template serviceTemplate = zcservice.getZCServiceTemplates().getServiceTemplate(componentId);
			// When the service has no template with this id, the name stays null. Because of the
			// null check above, the lookup then runs again on the next call.
			displayName = serviceTemplate != null ? serviceTemplate.getTemplateName() : null;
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
		if(linkName == null) {
			// This is the same lookup as for the display name, so the link name is also the
			// template name.
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			Service_Template serviceTemplate = zcservice.getZCServiceTemplates().getServiceTemplate(componentId);
			// A missing template leaves the link name null, so later calls repeat the service
			// lookup.
			linkName = serviceTemplate != null ? serviceTemplate.getTemplateName() : null;
		}
		return linkName;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getComponentWithSameName()
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		// Always null, so no name clash is ever reported for an email template.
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
	public String[] getBreadCrumb() throws Exception
	{
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#isHiddenPatch()
	 */
	@Override
	public boolean isHiddenPatch()throws Exception {
		// Email template patches are never hidden.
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
