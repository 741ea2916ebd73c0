/*
 * Represents a service API as a patch entry whose display name and link name are both the API's
 * endpoint, looked up through the application's service metadata. It records no modification time
 * or developer. It has no parent, root, subtype or breadcrumb, so those accessors return null, and
 * it is never hidden.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

public class ApiPatch extends Patch{

	/**
	 * The constructor is private, so instances come only from getInstance, which fixes the type to
	 * API.
	 */
	private ApiPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ApiPatch getInstance(Long componentId){
		return new ApiPatch(PackageConstants.CreatorComponentType.API, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// Cached only once non-null. When the service has no API with this id, the result is null
		// and the lookup repeats on the next call.
		if(displayName == null){
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			Service_API api = zcservice.getZCServiceAPI().getServiceAPI(componentId) ;
			displayName = api != null ? api.getEndPoint() : null;
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		// Same endpoint lookup as getDisplayName but cached in its own field, so the link name
		// always equals the display name.
		if (linkName == null) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			Service_API api = zcservice.getZCServiceAPI().getServiceAPI(componentId) ;
			linkName = api != null ? api.getEndPoint() : null;
		}
		return linkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {	
		return null;
	}

	/**
	 * Leaves modifiedTimeLong and modifiedBy untouched.
	 */
	@Override
	public void getTimeAndDeveloper() {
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
		return null;
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return null;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		//No Implementation Needed
	}
	


}
