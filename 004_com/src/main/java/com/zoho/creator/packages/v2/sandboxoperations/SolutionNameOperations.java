/*
 * Patch operations for a solution name component, identified by the id of the service found for
 * the application rather than by the application id. Rename, delete and fillDependency do nothing,
 * getDiffContent and getMetaData return null, and isComponentModified always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SolutionNameOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();
		// A missing service still yields a one-element list, holding a null id in place of a
		// service id.
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		Long componentId = zcservice != null ? zcservice.getServiceId() : null;
		list.add(componentId);
		return list;
	}

	public SolutionNameOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// Rename Operation is not supported for Solution Name Component
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Delete Operation is not supported for Solution Name Component
	}

	/**
	 * Returns null, so this component produces no diff text and no status.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		// Always false, whatever ids are passed.
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		return null;
	}
}
