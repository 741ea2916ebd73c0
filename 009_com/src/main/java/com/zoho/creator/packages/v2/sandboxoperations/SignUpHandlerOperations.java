/*
 * Represents an application's signup handler as one package component keyed by the application ID.
 * Rename and delete return immediately, getMetaData and getDiffContent return null, and install
 * passes the application ID and content to SignupHandlerPatch.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.service.patches.SignupHandlerPatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignUpHandlerOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(	PackageComponentTypes packageComponentType, ZCApplication app)	throws Exception {
		List<Long> list=new ArrayList<Long>();
		list.add(app.getApplicationId());
		return list;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		return;
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		return;
		
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		return null;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
	}
	
	/**
	 * The content string is passed through as received; SignupHandlerPatch decides what is written
	 * for the application.
	 */
	public void install(Long appId,String content) throws Exception{
		SignupHandlerPatch.install(appId, content);
	}

}
