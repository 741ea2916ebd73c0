/*
 * Provides patch operations for an application's sign-up handler, tracked as one component
 * identified by the application id. Installation passes the application id and content string
 * straight to SignupHandlerPatch. Every other operation is empty, returns false or returns null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.service.patches.SignupHandlerPatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignUpHandlerOperations extends PatchOperations 
{
	/**
	 * Returns a one-element list holding the application id.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception
	{
		List<Long> list = new ArrayList<>();
		list.add(app.getApplicationId());
		return list;
	}

	public SignUpHandlerOperations(PackageConstants.CreatorComponentType creatorComponentType) 
	{
        this.creatorComponentType = creatorComponentType;
	}

	/**
	 * Installs the given content into the application identified by appId by delegating to
	 * SignupHandlerPatch. No other method here prepares or checks that content.
	 */
	public void install(Long appId, String content) throws Exception 
	{
		SignupHandlerPatch.install(appId, content);
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	/**
	 * Returns null rather than a content map, so callers get no diff for this component type.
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
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {

	}
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		return null;
	}
}
