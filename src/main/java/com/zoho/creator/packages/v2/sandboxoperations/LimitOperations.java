/*
 * Handles service limit components for packaging. Component ids come from the service plan, which
 * is reached through the app's service, and installation hands the content straight to the limit
 * patch. The rename, delete, listing and dependency hooks do nothing, diff content and metadata
 * return null, and the modified check returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.patches.LimitPatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LimitOperations extends PatchOperations{

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();

		// The service is looked up by application id and its plan by service id; each limit of
		// that plan adds its id, so a plan without limits gives an empty list.
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Iterator<Service_Limit> limits = zcservicePlan.getServiceLimits();

		while (limits.hasNext())
		{
			Service_Limit limit = limits.next();
			list.add(limit.getServiceLimitId());
		}
		return list;
	}
	
	public LimitOperations(PackageConstants.CreatorComponentType creatorComponentType){
		this.creatorComponentType= creatorComponentType;
	}
	
	public void install(Long appId, String content) throws Exception{
		// The content string is passed unparsed to the limit patch along with the app id.
		LimitPatch.install(appId, content);
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// Callers get null rather than a map, so no diff content is produced for this type.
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
