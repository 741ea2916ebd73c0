/*
 * Patch operations for a sign-up handler component identified by the application id, where install
 * is the only method that does work, passing content to SignupHandlerPatch. Rename, delete and
 * fillDependency do nothing, getDiffContent and getMetaData return null, and isComponentModified
 * returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.service.patches.SignupHandlerPatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignUpHandlerOperations extends PatchOperations {

	public SignUpHandlerOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// Always a one-element list holding the application id.
		List<Long> list = new ArrayList<Long>();
		list.add(app.getApplicationId());
		return list;
	}

	/**
	 * Passes the application id and content unchanged to SignupHandlerPatch.install; any exception
	 * it throws reaches the caller.
	 */
	public void install(Long appId, String content) throws Exception {
		SignupHandlerPatch.install(appId, content);
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {}

	/**
	 * Returns null rather than a map, so no diff text or status exists for this component.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		return null;
	}
}
