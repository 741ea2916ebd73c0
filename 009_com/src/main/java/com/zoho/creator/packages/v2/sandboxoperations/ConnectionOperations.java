/*
 * Reports no connection components for package patching. It returns a fresh empty id list and an
 * empty metadata list, and returns null rather than a map for diff content, so callers must handle
 * a null result.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConnectionOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
			throws Exception {
		List<Long> list = new ArrayList<Long>();
		return list;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)
			throws Exception {
		List<TrackingMetaObject> componetslist = new ArrayList<TrackingMetaObject>();
		return componetslist;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
	}

}
