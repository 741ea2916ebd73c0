/*
 * Handles the custom layout component. Its single id is the live id of the app's service, and
 * install passes the app id and content to CustomLayoutPatch. rename, delete, fillListingJSON and
 * fillDependency do nothing. getDiffContent and getMetaData return null, and isComponentModified
 * always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.patches.CustomLayoutPatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomLayoutOperations extends PatchOperations{

	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// The list always has exactly one element. That element is null when the app has no
		// service, so callers may receive [null] rather than an empty list.
		List<Long> list = new ArrayList<Long>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		// The id comes from the service live entity, not from the service itself, which is
		// different from ContactInfoOperations.
		Long componentId = (zcservice!=null)?zcservice.getZCServiceLive().getServiceLiveEntity().getServiceLiveId():null;
		list.add(componentId);
		return list;
	}
	
	public CustomLayoutOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	
	/**
	 * Delegates directly, with no check that the app or the content is valid.
	 */
	public void install(Long appID, String content) throws Exception {
		CustomLayoutPatch.install(appID, content);
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// Callers get null rather than an empty map.
		return null;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		// No tracking metadata is produced, so callers get null.
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		// Always false, so this component is never reported as modified through this check.
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}

}
