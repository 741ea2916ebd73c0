/*
 * Provides patch operations for the solution name, keyed by the service linked to an application.
 * Component lookup goes through MetaManagerBeanImpl using the application id. Diff and metadata
 * return null, the modification check returns false, and rename, delete, listing and dependency
 * handling do nothing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SolutionNameOperations extends PatchOperations {

	/**
	 * Yields a single-element list holding the service id, or a null entry when the application
	 * has no service.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception
	{
		List<Long> list = new ArrayList<>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		Long componentId = (zcservice != null) ? zcservice.getServiceId() : null;
		list.add(componentId);
		return list;
	}
	
	public SolutionNameOperations(PackageConstants.CreatorComponentType creatorComponentType) 
	{
        this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	/**
	 * No diff is generated for the solution name, and the caller gets null.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}

	/**
	 * Returns null, so no tracking metadata is reported for the solution name.
	 */
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		return null;
	}
	
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)throws Exception 
	{
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {

	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception 
	{
		
	}
}
