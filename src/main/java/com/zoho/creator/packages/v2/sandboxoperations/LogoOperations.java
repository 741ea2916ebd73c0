/*
 * Tracks an application's logo as one component, identified by the id of the service found for the
 * app. Only component listing has behaviour. Rename, delete, listing and dependency hooks do
 * nothing, diff content and metadata return null, and the modified check returns false.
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

public class LogoOperations extends PatchOperations{
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		// The id stays null when no service is found, and that null is still added, so the list
		// always holds exactly one element.
		Long componentId = null;
		if(zcservice!=null){
			componentId = zcservice.getServiceId();
		}
		list.add(componentId);
		return list;
	}
	
	/**
	 * Stores the component type, which no method in this class reads.
	 */
	public LogoOperations(PackageConstants.CreatorComponentType creatorComponentType){
		this.creatorComponentType= creatorComponentType;
	}
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		return null;
	}
	
	@Override
	public boolean isComponentModified(Long componentID,ZCApplication zcApp,ZCPublishedComponent zcPub) throws Exception {
		return false;
	}
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues,PatchObjectContext patchObjectContext) throws Exception {
		
	}
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
}
