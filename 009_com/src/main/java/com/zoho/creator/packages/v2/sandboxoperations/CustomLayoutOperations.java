/*
 * Treats the application's live service entity as its single custom layout component, and installs
 * layout content into an app through CustomLayoutPatch. Metadata and diff content come back null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.patches.CustomLayoutPatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomLayoutOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception{
		List<Long> list = new ArrayList<Long>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		// The id is the service live id, reached through the service's live entity, not the
		// service id itself. When the app has no service, the list holds one null entry.
		Long componentId = zcservice != null ? zcservice.getZCServiceLive().getServiceLiveEntity().getServiceLiveId() : null;
		list.add(componentId);
		return list;
	}
	
	/**
	 * Passes the app id and content straight to CustomLayoutPatch.install, and any exception it
	 * throws reaches the caller.
	 */
	public void install(Long appId, String content) throws Exception {
		CustomLayoutPatch.install(appId, content);
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		return null;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
	}

}
