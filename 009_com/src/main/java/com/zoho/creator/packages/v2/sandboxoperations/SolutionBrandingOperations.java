/*
 * Represents solution branding as one package component whose ID is the service ID of the
 * application's service. Rename and delete return immediately, and getMetaData and getDiffContent
 * return null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.platform.metaobject.ZCService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SolutionBrandingOperations  extends PatchOperations {

	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> list=new ArrayList<Long>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		// When the application has no service, the list still holds one element, null, so callers
		// see a single component without an ID.
		Long componentId = zcservice!=null?zcservice.getServiceId():null;
		list.add(componentId);
		return list;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		return ;
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		return ;		
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		return null;	
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
	}
	
}
