/*
 * Describes an email template of the application's service as a package patch. Both the display
 * name and the link name are the template name. It is found by componentId among the templates of
 * the service looked up by the current application id. A missing template yields null, which is
 * not cached, so the lookup runs again on the next call. No parent, old name or history is
 * reported, and the rename flag just echoes the caller's value.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Template;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.platform.metaobject.ZCService;

public class EmailTemplatePatch extends Patch {
	
	private EmailTemplatePatch(CreatorComponentType creatorComponentType, Long componentId){
		super(creatorComponentType, componentId);
		
	}

	public static EmailTemplatePatch getInstance(CreatorComponentType creatorComponentType, Long componentId) {
		return new EmailTemplatePatch(creatorComponentType, componentId);

	}

	@Override
	public String getDisplayName() throws Exception {
		if (this.displayName == null) {
			// Two lookups per miss: the service for the application id, then the template by
			// componentId within it.
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			Service_Template serviceTemplate = zcservice.getZCServiceTemplates().getServiceTemplate(componentId);
			this.displayName = serviceTemplate !=null ? serviceTemplate.getTemplateName() : null;
		}
		return this.displayName;
	
	}
	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public String getLinkName() throws Exception {
		if (this.linkName == null) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			Service_Template serviceTemplate = zcservice.getZCServiceTemplates().getServiceTemplate(componentId);
			// Same value as getDisplayName; the template name serves as the link name too.
			this.linkName = serviceTemplate !=null ? serviceTemplate.getTemplateName(): null;
		}
		return this.linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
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
