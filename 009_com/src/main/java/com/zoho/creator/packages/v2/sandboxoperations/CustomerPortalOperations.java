/*
 * Treats an application's customer portal as its only customer portal component. getComponentsList
 * returns the portal id, or an empty list when the app has no portal entity, while metadata and
 * diff content come back null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomerPortalOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		// Holds at most one id, because the app exposes a single customer portal entity here.
		List<Long> componentIdList = new ArrayList<Long>();
		Customer_Portals customer_portal = app.getCustomerPortalEntity();
		if(customer_portal != null) {
			componentIdList.add(customer_portal.getPortalId());
		}
		return componentIdList;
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
