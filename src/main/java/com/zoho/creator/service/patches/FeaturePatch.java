/*
 * Moves plan features of an application's service between applications and keeps them in step when
 * they are renamed or deleted. Each method resolves the service from the app id and then the
 * service's plan object, which holds the features. generate finds a feature by id, while install,
 * rename and delete find it by name. install either adds a new feature or updates a matching one,
 * and is skipped for platform client accounts; rename writes straight to the Service_Feature table
 * through an update query.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class FeaturePatch
{
    private FeaturePatch()
    {
    }
    
    /**
     * The output keys name, code and description are the ones install reads back.
     */
    public static String generate(Long appId,Long cmpId) throws Exception
    {
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        Service_Feature feature = zcservicePlan.getServiceFeature(cmpId);
        JSONObject jsoncontent = new JSONObject();
        jsoncontent.put("name",feature.getName());
        jsoncontent.put("code",feature.getFeatureCode());
        jsoncontent.put("description",feature.getDescription());
        return jsoncontent.toString();
    }
    
    public static void install(Long appid, String content) throws Exception
    {
    	Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(!PlatformUtil.isPlatformClientAccount(scopeId))
        {
			JSONObject jsoncontent = new JSONObject(content);
			String featureName = jsoncontent.getString("name");
			// code is read as a long, so the content must carry a numeric value under it.
			Long featureCode = jsoncontent.getLong("code");
			String description = jsoncontent.getString("description");
			
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
	        // The plan is fetched before the existence check because the update branch needs it to
	        // find the feature by name.
	        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());	        
	        
        	// Existence is checked on name and code together. On a match, the feature is then
        	// looked up by name alone and updated with the incoming name, code and description.
        	if(!ServiceCreatorUtils.isFeatureAlreadyExist(appid, featureName, featureCode))
        	{
        		ServiceCreatorUtils.addFeature(appid,featureName,featureCode,description);
        	}
        	else
        	{
        		Service_Feature serviceFeature = zcservicePlan.getServiceFeature(featureName);
        		ServiceCreatorUtils.updateFeature(serviceFeature, featureName, featureCode, description, appid);
        	}
        }
    }
    
    public static void rename(Long appId,String oldLinkName,String newLinkName) throws Exception
    {
    	ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        // The feature is found by its old name, so oldLinkName must equal a feature's current
        // name; only the NAME column changes.
        Service_Feature serviceFeature = zcservicePlan.getServiceFeature(oldLinkName);
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Feature");
        // Limits the update to the one row whose SERVICE_FEATURE_ID is this feature's id.
        Criteria cri = ZCCriteria.get(new Column("Service_Feature","SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), 0);
        updateQuery.setCriteria(cri);
        updateQuery.setUpdateColumn("NAME", newLinkName);
        // Tracking columns are set on the query before it runs, with the same helper used on the
        // row inserted in LimitPatch.
        ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
    }
    
    /**
     * componentName is the feature's name and is used for the lookup in the plan.
     */
    public static void delete(Long appid,String componentName) throws Exception
    {
    	 ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
         ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
         Service_Feature serviceFeature = zcservicePlan.getServiceFeature(componentName);
         ServiceCreatorUtils.deleteFeature(serviceFeature);
    }
}
