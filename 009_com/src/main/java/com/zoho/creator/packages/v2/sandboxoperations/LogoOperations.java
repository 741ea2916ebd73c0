/*
 * Treats the application's service as one patch component, identified by the service ID found from
 * the application ID. Only getComponentsList produces data. getMetaData and getDiffContent return
 * null, and rename and delete do nothing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LogoOperations extends PatchOperations{

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		// With no service for the application, the list still gets one element, which is null, so
		// callers see a one-item list rather than an empty one.
		Long componentId = zcservice != null ? zcservice.getServiceId() : null;
	   list.add(componentId);
	  return list;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception{
	}

	@Override
	public void delete(JSONObject jsonObj)throws Exception{

	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
			throws Exception {
		// No tracking metadata is produced for this component type; callers get null, not an empty
		// list.
		return null;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json)throws Exception{
		return null;
	}
		

}
