/*
 * Treats service features as one kind of sandbox patch component: it lists the feature IDs of the
 * service plan linked to an application and passes install content to FeaturePatch.
 * getComponentsList looks up the service by application ID, then that service's plan, and collects
 * the plan's feature IDs. The component type given to the constructor is kept in an inherited
 * field.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.patches.FeaturePatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeatureOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// An application with no service gets this empty list back rather than null.
		List<Long> list = new ArrayList();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		if(zcservice == null) {
			return list;
		}
		// The plan is looked up by the service's own ID, not the application ID.
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		// The list keeps the iterator's order, and any repeated IDs are kept as they come.
		Iterator<Service_Feature> servicefeatures = zcservicePlan.getServiceFeatures();
		while(servicefeatures.hasNext()) {
			Service_Feature feature = servicefeatures.next();
			list.add(feature.getServiceFeatureId());
		}
		return list;
	}
	
	public FeatureOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		// The field is inherited from PatchOperations.
		this.creatorComponentType = creatorComponentType;
	}
	
	public void install(Long appId , String content ) throws Exception{
		// The application ID and the raw content string go straight to FeaturePatch, with no
		// parsing here.
		FeaturePatch.install(appId, content);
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
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
	}


	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}

}
