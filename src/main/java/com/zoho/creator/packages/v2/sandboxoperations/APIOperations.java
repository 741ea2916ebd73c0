/*
 * Exposes an application's service APIs to the patch-operation contract. getComponentsList gathers
 * the ID of every API registered for the application. The overloaded rename, delete and install
 * methods pass the application ID, scope, link names or a JSON string straight to ApiPatch. The
 * JSON-based rename and delete overrides do nothing, and the remaining hooks return null or false
 * or do nothing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.patches.ApiPatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class APIOperations extends PatchOperations {
	
	@Override
	public List<Long> getComponentsList(ZCApplication referredApplication) throws Exception {
		// Stays empty when the service has no APIs, so callers get an empty list rather than null.
		List<Long> componentIDList = new ArrayList<>();
		// The service is looked up by application ID, so the IDs collected belong to APIs of that
		// one application.
		ZCService zcservice =  MetaManagerBeanImpl.getInstance().getService(referredApplication.getApplicationId());
		Iterator<Service_API> apis = zcservice.getZCServiceAPI().getServiceAPIList();
		while(apis.hasNext()) {
			Service_API addedAPI = apis.next();
			componentIDList.add(addedAPI.getServiceApiId());
		}
		return componentIDList;
	}	

	public APIOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {

	}
	
	/**
	 * Callers pass the old name before the new one.
	 */
	public void rename(Long appID, String scope, String oldApiName, String apiName) throws Exception {
		// ApiPatch.rename takes the new name before the old one, so the two names are deliberately
		// swapped here relative to this method's parameter order.
		ApiPatch.rename(appID, scope, apiName, oldApiName);
	}
	
	public void delete(Long applicationId, String scope, String apiLinkName) throws Exception {
		ApiPatch.delete(applicationId, scope, apiLinkName);		
	}
	
	public void install(Long applicationId, String jsonString) throws Exception {
		ApiPatch.install(applicationId, jsonString);		
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {

	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication referredApplication) throws Exception {
		return null;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
		
	}

	@Override
	public void fillDependency(FillDependencyInputObject object) throws Exception {
		
	}

}
