/*
 * Treats the application's service as its single contact info component. getComponentsList returns
 * one id, the service id, while metadata and diff content come back null.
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

public class ContactInfoOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		// When the app has no service, the list still gets one entry holding null, so callers see
		// a size of one rather than an empty list.
		Long componentId = zcservice != null ? zcservice.getServiceId() : null;
		list.add(componentId);
		return list;
	
	}

	public void rename(JSONObject json) throws Exception {
	
	}

	public void delete(JSONObject json) throws Exception {
	
	}

	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		return null;
	}
	
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
		}
}
