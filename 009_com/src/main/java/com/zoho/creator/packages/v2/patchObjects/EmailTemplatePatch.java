/*
 * Describes an email-template component of a package patch and resolves its names from the
 * template collection of the application's service. The display name and the link name both come
 * from the same template name, and each is cached in an inherited field after its first successful
 * lookup. The parent, old-name and same-name queries return null, and the fill and timing hooks do
 * nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Template;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

public class EmailTemplatePatch extends Patch {

	/**
	 * Private, so instances come only from getInstance, which fixes the component type to
	 * EMAILTEMPLATE.
	 */
	private EmailTemplatePatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.EMAILTEMPLATE,componentId);
	}

	protected static EmailTemplatePatch getInstance(Long componentId) {
		return new EmailTemplatePatch(componentId);

	}

	@Override
	public String getDisplayName() throws Exception {

		// The lookup runs only while the inherited displayName is still null. A missing template
		// leaves it null, so the next call queries the service again.
		if (displayName == null) {

			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());

			Service_Template serviceTemplate = zcservice.getZCServiceTemplates().getServiceTemplate(componentId);
			displayName = serviceTemplate != null ? serviceTemplate.getTemplateName() : null;
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public String getLinkName() throws Exception {
		if (linkName == null) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());

			Service_Template serviceTemplate = zcservice.getZCServiceTemplates().getServiceTemplate(componentId);
			linkName = serviceTemplate != null ? serviceTemplate.getTemplateName() : null;
		}

		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the flag it is given and returns it unchanged; no names are compared.
		this.isLinkNameChanged = islinknamechanged;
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

	@Override
	public void getTimeAndDeveloper() {

	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}


}
