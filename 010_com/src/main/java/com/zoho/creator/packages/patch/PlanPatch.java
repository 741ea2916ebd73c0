/*
 * Exports one service plan as a JSON string and rebuilds it in a target application. generate
 * reads the plan of the source application's service, with its addons, features and limits, and
 * stores the JSON in the inherited content field. install parses that content again. It turns
 * feature and limit names into the target service's ids, then adds, updates or deletes the plan
 * according to the inherited status. Features and limits are written by name and looked up by name
 * at install time.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanPatch extends Patch{

	private static Logger logger = Logger.getLogger(PlanPatch.class.getName());

	/**
	 * Private, so instances come only from getInstance; the component type is always fixed to
	 * PLAN.
	 */
	private PlanPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.PLAN, componentId);
	}

	protected static PlanPatch getInstance(Long componentId) {
		return new PlanPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted plan is no longer looked up through the live service plan metadata; its name
		// comes from PackageUtil's records for deleted patches, and the result is also kept in the
		// inherited displayName field.
		if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
		} else {
			// componentId is used as the service plan id within the service of the current
			// application.
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()).getServiceId());
			Service_Plan servicePlan = zcservicePlan.getServicePlan(componentId);
			displayName = servicePlan.getName();
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());

		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Plan plan = zcservicePlan.getServicePlan(componentId);
		JSONObject servicePlanParams = new JSONObject();

		// With no base plan id, Zoho services fall back to PLATFORM_EDITION and other services to
		// PLATFORM_BASIC_EDITION; creatorPlan is used only to derive the commission below.
		CreatorPlan creatorPlan = plan.getCreatorBasePlanId()!=null ?CreatorPlan.getPlanDetails(plan.getCreatorBasePlanId().intValue()) : (zcservice.isZohoService()?CreatorPlan.PLATFORM_EDITION:CreatorPlan.PLATFORM_BASIC_EDITION);
		//Add the required data in the servicePlanParams json object.
		servicePlanParams.put("planName", 						plan.getName());
		servicePlanParams.put("planLinkName", 					plan.getLinkName());
		servicePlanParams.put("description", 					plan.getDescription());
		servicePlanParams.put("status", 						plan.getStatus());
		servicePlanParams.put("preciseAnnualDiscount", 			plan.getPreciseAnnualDiscount());
		servicePlanParams.put("setupFeeTitle", 					plan.getSetupFeeTitle());
		servicePlanParams.put("setupFee", 						plan.getSetupFee());
		// A stored commission of 0 is replaced by the int value of the base plan type. For
		// example, a non-Zoho service plan with commission 0 and no base plan id exports the value
		// of the type for PLATFORM_BASIC_EDITION.
		servicePlanParams.put("commission", 					plan.getCommission().intValue()==0?ServiceConstants.CreatorBasePlanType.fromValue(creatorPlan).getIntValue():plan.getCommission().intValue());
		servicePlanParams.put("creatorBasePlanId", 				plan.getCreatorBasePlanId());
		servicePlanParams.put("sequenceNumber", 				plan.getSequenceNumber());
		servicePlanParams.put("premium", 						plan.getPremium());

		//Add Addons to the servicePlanParams
		JSONArray addons = new JSONArray();
		// Each addon keeps only name, price and amount; install hands this array on unchanged.
		List<Service_Addon> planAddOns = zcservicePlan.getPlanAddons(plan.getServicePlanId());
		for (Service_Addon addon : planAddOns) {
			JSONObject addonJson = new JSONObject();
			addonJson.put("name", addon.getName());
			addonJson.put("price", addon.getPrice());
			addonJson.put("amount", addon.getAmount());

			addons.put(addonJson);
		}
		servicePlanParams.put("addons",addons);

		//Add Plan Features To servicePlanParams
		ArrayList<String> featureNames = new ArrayList<>();
		// Feature ids are written as feature names so that install can find the matching features
		// in the target service; if there are none, the key is left out and install sets no
		// feature ids.
		Iterator<Plan_Feature> planFeatures = zcservicePlan.getPlanFeatures(plan.getServicePlanId());
		while(planFeatures.hasNext()){
			Plan_Feature planFeature = planFeatures.next();
			Long serviceFeatureId = planFeature.getServiceFeatureId();
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			featureNames.add(serviceFeature.getName());
		}
		if(!featureNames.isEmpty()){
			servicePlanParams.put("featureNames", featureNames);
		}
		//Add Plan Limits to servicePlanParams
		JSONArray limitArray = new JSONArray();

		Iterator<Plan_Limit> planLimitsIter = zcservicePlan.getPlanLimits(plan.getServicePlanId());
		while(planLimitsIter.hasNext()) {
			Plan_Limit planLimit = planLimitsIter.next();

			// Only the limit's name is exported, together with its min, max, frequency and type;
			// install maps the name back to a serviceLimitId.
			String limitName = zcservicePlan.getServiceLimit(planLimit.getServiceLimitId()).getName();
			JSONObject limit = new JSONObject();

			limit.put("name", 	limitName);
			limit.put("min", 	planLimit.getMinCount());
			limit.put("max", 	planLimit.getMaxCount());
			limit.put("freq", 	planLimit.getFrequency());
			limit.put("type", 	planLimit.getType());

			limitArray.put(limit);
		}
		if(limitArray.length()!=0) {
			servicePlanParams.put("limits", limitArray);
		}
		// paymentPlanId is exported only for Zoho services.
		if(zcservice.isZohoService()) {
			servicePlanParams.put("paymentPlanId",	plan.getPaymentPlanId());
		}
		// content is the string that install later parses, so every key read there must be written
		// here.
		content = servicePlanParams.toString();
		logger.log(Level.INFO, "Plan {0} :: {1}",new Object[] {plan.getName(),content});
	}

	/**
	 * Plans need no validation, reference filling, pre-install, post-install or patch-variable
	 * steps, so these overrides do nothing.
	 */
	@Override
	public void validate() throws Exception {

	}

	@Override
	public void fillRefPatches() throws Exception {

	}

	@Override
	public void preInstall() throws Exception {

	}

	@Override
	public void install() throws Exception {
		// On a platform client, install does nothing for any status.
		if (!(mainContext.getIsPlatformClient())) {
			if (status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {

				AppDetails appDetails = mainContext.getAppDetails();
				Long applicationId = appDetails.getAppId();

				// The ServiceCreatorBean is looked up for the developer space, whose id is passed
				// as a string.
				ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
						mainContext.getDeveloperSpaceId().toString());
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(applicationId);
				ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());

				JSONObject jsonContent = new JSONObject(this.content);
				// org.json drops a key when it is put with a null value, so optional fields that
				// were null at export are absent here and become null.
				Double preciseAnnualDiscount = jsonContent.has("preciseAnnualDiscount")?jsonContent.getDouble("preciseAnnualDiscount"):null;
				String setupFeeTitle = jsonContent.has("setupFeeTitle")?jsonContent.getString("setupFeeTitle"):null;
				Integer setupFee = jsonContent.has("setupFee")?jsonContent.getInt("setupFee"):null;

				//Creating ServicePlanInfo
				ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
				servicePlanInfo.setApplicationId(applicationId)
						.setServiceId(zcservice.getServiceId())
						.setZohoService(zcservice.isZohoService())
						.setServiceType(ServiceCreatorUtils.getServiceType(applicationId, mainContext.getDeveloperSpaceId().toString()))
						.setName(jsonContent.getString("planName"))
						.setLinkName(jsonContent.getString("planLinkName"))
						.setDescription(new JSONArray(jsonContent.getString("description")))
						.setStatus(ServiceConstants.PlanStatus.fromValue(jsonContent.getInt("status")))
						.setPreciseAnnualDiscount(preciseAnnualDiscount)
						.setSetupFeeTitle(setupFeeTitle)
						.setSetupFee(setupFee)
						.setPremium(jsonContent.getDouble("premium"))
						.setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.fromValue(CreatorPlan.getPlanDetails(jsonContent.getInt("creatorBasePlanId"))))
						.setDevScopeId(mainContext.getDeveloperSpaceId())
						.setSequenceNumber(jsonContent.getInt("sequenceNumber"));

				//Set featureIds
				if (jsonContent.has("featureNames")) {
					List<Long> featureIds = new ArrayList<>();

					JSONArray featureNames = jsonContent.getJSONArray("featureNames");
					for (Object featureNameObject : featureNames) {
						String featureName = (String) featureNameObject;
						// Names are trimmed, and a feature with no match in the target service is
						// skipped. For example, ["Reports", "Missing"] yields only the id of
						// Reports.
						if (zcservicePlan.getServiceFeature(featureName.trim()) != null) {
							featureIds.add(zcservicePlan.getServiceFeature(featureName.trim()).getServiceFeatureId());
						}
					}

					servicePlanInfo.setFeatureIds(featureIds);
				}

				//Set Limits
				if (jsonContent.has("limits")) {
					//Need to change the limit names to limit ids before setting to the servicePlanInfo object.
					JSONArray limitsArray = jsonContent.getJSONArray("limits");
					for (Object limitJSONObject : limitsArray) {
						JSONObject limitJSON = (JSONObject) limitJSONObject;
						// Each parsed limit object is changed in place to add serviceLimitId, so
						// the array passed on carries both the name and the id.
						Long serviceLimitId = zcservicePlan.getServiceLimit(limitJSON.getString("name")).getServiceLimitId();
						((JSONObject) limitJSONObject).put("serviceLimitId", serviceLimitId);
					}
					servicePlanInfo.setLimits(jsonContent.getJSONArray("limits"));
				}

				//Set Addons
				if (jsonContent.has("addons")) {
					servicePlanInfo.setAddons(jsonContent.getJSONArray("addons"));
				}

				//Set paymentPlanId
				if (jsonContent.has("paymentPlanId")) {
					servicePlanInfo.setPaymentPlanId(jsonContent.getLong("paymentPlanId"));
				}

				// ADDED creates a new plan. Otherwise the plan is MODIFIED: the existing plan is
				// found by link name, and its id and paymentPlanId replace any value taken from
				// content, so an exported paymentPlanId is applied only on add.
				if (status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
					devSCBean.addServicePlan(servicePlanInfo);
				} else {
					//Modified Case
					Service_Plan service_plan = zcservicePlan.getServicePlan(jsonContent.getString("planLinkName"));
					servicePlanInfo.setServicePlanId(service_plan.getServicePlanId());
					servicePlanInfo.setPaymentPlanId(service_plan.getPaymentPlanId());
					devSCBean.updateServicePlan(servicePlanInfo);
				}
				// During inter-DC sync, newComponentId is taken from servicePlanInfo after the add
				// or update call.
				if(PackageConstants.isInterDCSync.get()) {
					newComponentId = servicePlanInfo.getServicePlanId();
				}
			}
			else if (status == PackageConstants.PackageComponentStatus.DELETED) {
				// A deleted plan is found by componentName in the current application's service
				// and removed through ServicePaymentUtil instead of the bean.
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
				ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
				Long servicePlanId = zcservicePlan.getServicePlan(componentName).getServicePlanId();
				ServicePaymentUtil.deleteServicePlan(servicePlanId);
			}
		}
	}

	@Override
	public void postInstall() throws Exception {

	}

	@Override
	public void fillPatchVariables() throws Exception {

	}
}
