/*
 * Packages a service-plan feature as a patch and reapplies it in a target app. generate looks the
 * feature up by componentId in the app's service plan and stores its name, code and description as
 * JSON in content. install parses that JSON and adds, updates or deletes the feature according to
 * status. preInstall runs before install and may rename the existing feature row, switching
 * componentName to the new link name. preInstall and install both return at once for platform
 * clients.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class FeaturePatch extends Patch{

	private FeaturePatch(Long componentId){
		super(PackageConstants.PackageComponentType.FEATURE,componentId);
	}
	
	protected static FeaturePatch getInstance(Long componentId){
		return new FeaturePatch(componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// A deleted component can no longer be found in the service plan, so its name comes from
		// PackageUtil rather than from a lookup by componentId.
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
		}
		else{
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());

			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature feature = zcservicePlan.getServiceFeature(componentId);
			displayName = feature.getName();
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Feature feature = zcservicePlan.getServiceFeature(componentId);
		// install reads these same keys back: code as a long and name as a required string, while
		// description may be absent.
		JSONObject jsoncontent = new JSONObject();
		jsoncontent.put("name", feature.getName());
		jsoncontent.put("code",feature.getFeatureCode());
		jsoncontent.put("description",feature.getDescription());
		content = jsoncontent.toString();
	}

	@Override
	public void validate() throws Exception {

	}

	@Override
	public void fillRefPatches() throws Exception {

	}

	@Override
	public void preInstall() throws Exception {
		if(mainContext.getIsPlatformClient()) return;
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated){
			componentName = newLinkName;
		}
	}

	@Override
	public void install() throws Exception {
		// Zero means no feature id is known. It stays zero for DELETED or any other status, so
		// newComponentId can only be set after an add or a modify.
		Long featureId = 0L;
		if(mainContext.getIsPlatformClient()) return;
		AppDetails appdetails = mainContext.getAppDetails();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appdetails.getAppId());

		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		if(status == PackageConstants.PackageComponentStatus.ADDED || status == PackageConstants.PackageComponentStatus.MODIFIED){
			JSONObject jsoncontent = new JSONObject(content);
			String featureName = jsoncontent.getString("name");
			Long featureCode = jsoncontent.getLong("code");
			// A missing description becomes null rather than an empty string.
			String description = jsoncontent.optString("description", null);
			if(status == PackageConstants.PackageComponentStatus.ADDED){
				featureId = ServiceCreatorUtils.addFeature(appdetails.getAppId(), featureName, featureCode, description);
			}
			else{
				// A modified feature is found by the name carried in content, not by componentId,
				// and its id is kept so inter-DC sync can record it.
				Service_Feature serviceFeature = zcservicePlan.getServiceFeature(featureName);
				ServiceCreatorUtils.updateFeature(serviceFeature, featureName, featureCode, description, appdetails.getAppId());
				featureId = serviceFeature.getServiceFeatureId();
			}
		}
		else if(status == PackageConstants.PackageComponentStatus.DELETED){
			// componentName may already hold newLinkName if preInstall renamed the row, so the
			// lookup uses the current name.
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(componentName);
			ServiceCreatorUtils.deleteFeature(serviceFeature);
		}
		// The id of the feature in the target is recorded as newComponentId only during inter-DC
		// sync.
		if(PackageConstants.isInterDCSync.get() && featureId != 0L) {
			newComponentId = featureId;
		}
	}

	@Override
	public void postInstall() throws Exception {

	}

	public boolean updateLinkName() throws Exception{
		// A rename happens only for a MODIFIED patch whose old and new link names are both present
		// and differ. For example, old "Gold" and new "Premium" set NAME to "Premium" on that
		// feature's row, and the true result makes preInstall adopt "Premium" as componentName.
		if(status == PackageConstants.PackageComponentStatus.MODIFIED && oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)){
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(oldLinkName);
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Feature");
			// 0 is the equality comparator
			Criteria cri = new Criteria(new Column("Service_Feature","SERVICE_FEATURE_ID"),serviceFeature.getServiceFeatureId(),0);
			updateQuery.setCriteria(cri);
			updateQuery.setUpdateColumn("NAME", newLinkName);
			ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return true;
		}
		return false;
	}
	
	@Override
	public void fillPatchVariables() throws Exception {

	}

}
