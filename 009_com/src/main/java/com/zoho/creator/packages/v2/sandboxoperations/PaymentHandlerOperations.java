/*
 * Patch handler that treats payment handlers as one component per application: the component list
 * holds only the application's ID, rename and delete do nothing, and the metadata and diff lookups
 * return null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentHandlerOperations extends PatchOperations{

	public PaymentHandlerOperations() {		
	}
	
	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)throws Exception {
		
		List<Long> list = new ArrayList<Long>();
		list.add(app.getApplicationId());
		
		return list;	
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)throws Exception {
		// Returns null rather than an empty list, so callers must check for it before iterating.
		return null;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
	}	
}
