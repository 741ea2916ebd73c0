/*
 * Describes a service API component as a patch, reading its names from the application's service
 * metadata by component id. The display name and the link name both come from the same lookup and
 * resolve to the API's endpoint. Each is cached in its inherited field after the first non-null
 * result. The parent, old-name, same-name and subtype queries return null, and getTimeAndDeveloper
 * fills nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

public class ApiPatch extends Patch {

	
	private ApiPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	/**
	 * The constructor is private, so this factory is the only way to create an instance.
	 */
	public static ApiPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new ApiPatch(creatorComponentType, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// The lookup runs only while displayName is null, so an id with no service API entry gives
		// null and is looked up again on the next call.
		if (displayName == null) {
			ZCService serviceMeta = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
        	Service_API serviceApi = serviceMeta.getZCServiceAPI().getServiceAPI(componentId);
			displayName = serviceApi != null ? serviceApi.getEndPoint() : null;
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		// Not used for this class.
	}
	
	@Override
	public String getLinkName() throws Exception {
		if (linkName == null ) {
			ZCService serviceMeta = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
        	Service_API serviceApi = serviceMeta.getZCServiceAPI().getServiceAPI(componentId);
			// This is the same endpoint value as the display name, and it stays null for an id
			// with no service API entry.
			linkName = serviceApi != null ? serviceApi.getEndPoint() : null;
		}
		return linkName;
	}


	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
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
