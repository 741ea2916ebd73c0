/*
 * Generates, installs, renames and deletes a service plan feature, found through the service's
 * plan by id or by name. generate writes name, code and description to a JSON string. install
 * reads those keys back and either adds the feature or updates the existing one, skipping all work
 * when the current space is reported as a platform client account. rename and delete look the
 * feature up by its current name and run without that account check.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class FeaturePatch {

	private FeaturePatch() {}

	public static String generate(Long appId,Long componentId) throws Exception {

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Feature feature = (Service_Feature) zcservicePlan.getServiceFeature(componentId);
		JSONObject jsoncontent = new JSONObject();
		jsoncontent.put("name", feature.getName());
		jsoncontent.put("code", feature.getFeatureCode());
		jsoncontent.put("description", feature.getDescription());
		return jsoncontent.toString();
	}

	public static void install(Long appid,String content) throws Exception {

		Long scopeId = AppCreatorUtil.getZohoSpaceId();

		if (!(PlatformUtil.isPlatformClientAccount(scopeId))) {

			JSONObject jsoncontent = new JSONObject(content);
			String featureName = jsoncontent.getString("name");
			// getLong accepts either a JSON number or a numeric string, so the code written by
			// generate reads back as a Long.
			Long featureCode = jsoncontent.getLong("code");
			String description = jsoncontent.getString("description");
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());

			// Existence is checked by name and code together, but the update branch fetches the
			// feature by name alone and then overwrites its name, code and description with the
			// incoming values.
			if(!ServiceCreatorUtils.isFeatureAlreadyExist(appid, featureName, featureCode)) {

				ServiceCreatorUtils.addFeature(appid, featureName, featureCode, description);
			}
			else {

				Service_Feature serviceFeature = zcservicePlan.getServiceFeature(featureName);
				ServiceCreatorUtils.updateFeature(serviceFeature, featureName, featureCode, description, appid);
			}
		}
	}

	public static void rename(Long appId,String oldLinkName,String newLinkName) throws Exception{

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Feature serviceFeature = zcservicePlan.getServiceFeature(oldLinkName);
		// Renames through a direct update on the Service_Feature table, matched on the
		// SERVICE_FEATURE_ID of the feature found under oldLinkName, so only its NAME column
		// changes and the other fields stay as stored.
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Feature");
		Criteria cri = CDACriteria.get(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), 0);
		updateQuery.setCriteria(cri);
		updateQuery.setUpdateColumn("NAME", newLinkName);
		ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	public static void delete(Long appid,String componentName) throws Exception {

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		// The name is resolved to the entity first, because deleteFeature takes the whole
		// Service_Feature rather than a name.
		Service_Feature serviceFeature = zcservicePlan.getServiceFeature(componentName);
		ServiceCreatorUtils.deleteFeature(serviceFeature);
	}
}
