/*
 * Describes an API component as a package patch. Both its display name and its link name are the
 * endpoint of the service API found by componentId in the application's service metadata. Each is
 * cached in an inherited field once the lookup yields a non-null value. The parent, old-name and
 * same-name queries all return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

public class ApiPatch extends Patch{

	/**
	 * Private, so instances come only through getInstance, and the component type is always API.
	 */
	private ApiPatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.API, componentId);
	}
	protected static ApiPatch getInstance(Long componentId) {
		return new ApiPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// If no API is found, displayName stays null, so the service lookup runs again on every
		// later call.
		if (displayName == null) {
			// code for getting the display name of the api
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			Service_API api = zcservice.getZCServiceAPI().getServiceAPI(componentId);
			displayName = api != null ? api.getEndPoint() : null;
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

		
		
	}
	@Override
	public String getLinkName() throws Exception {
		if (linkName == null) {
			// code for getting the linkName of the api
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			Service_API api = zcservice.getZCServiceAPI()
					.getServiceAPI(componentId);
			// The link name is the same endpoint string as the display name.
			linkName = api != null ? api.getEndPoint() : null;
		}
		return linkName;
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag and echoes it back without any lookup.
		isLinkNameChanged=islinknamechanged;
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
