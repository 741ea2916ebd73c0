/*
 * Turns a service plan into a JSON string and builds or updates a plan from such a string, with
 * modules, features and limits carried by name rather than by id. generate reads the plan and its
 * addons, modules, features and limits through the service's plan metadata and writes them out by
 * name. install reverses that: it resolves each name back to an id in the target service and
 * application, then adds a new plan or updates the one with the same link name. delete removes a
 * plan by link name, and fillDependency records the feature, limit and module ids a plan uses in a
 * dependency holder. Every method first loads the service and its plan metadata from the
 * application id.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Plan_Modules;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlanPatch {

	/**
	 * Only static methods are offered, so instances are blocked.
	 */
	private PlanPatch()	{

	}

	private static Logger logger = Logger.getLogger(PlanPatch.class.getName());

	/**
	 * componentId is the service plan id. The keys moduleLinkNames, featureNames and limits are
	 * left out when empty, while addons is always written, possibly as an empty array.
	 */
	public static String generate(Long appId, Long componentId) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Plan plan = zcservicePlan.getServicePlan(componentId);
		JSONObject servicePlanParams = new JSONObject();
		// The base plan comes from the stored creatorBasePlanId when set; otherwise Zoho services
		// get PLATFORM_EDITION and others PLATFORM_BASIC_EDITION. Here it is used only to default
		// the commission.
		CreatorPlan creatorPlanConfig = plan.getCreatorBasePlanId() != null ? CreatorPlan.getPlanDetails(plan.getCreatorBasePlanId().intValue()) : zcservice.isZohoService() ? CreatorPlan.PLATFORM_EDITION : CreatorPlan.PLATFORM_BASIC_EDITION;
		servicePlanParams.put("planName", plan.getName());
		servicePlanParams.put("planLinkName", plan.getLinkName());
		servicePlanParams.put("description", plan.getDescription());
		servicePlanParams.put("status", plan.getStatus());
		servicePlanParams.put("preciseAnnualDiscount", plan.getPreciseAnnualDiscount());
		servicePlanParams.put("setupFeeTitle", plan.getSetupFeeTitle());
		servicePlanParams.put("setupFee", plan.getSetupFee());
		// A stored commission of 0 counts as unset and is replaced by the int value of the base
		// plan type, so the exported commission follows the base plan in that case.
		servicePlanParams.put("commission", plan.getCommission().intValue() == 0 ? ServiceConstants.CreatorBasePlanType.fromValue(creatorPlanConfig).getIntValue() : plan.getCommission().intValue());
		servicePlanParams.put("creatorBasePlanId", plan.getCreatorBasePlanId());
		servicePlanParams.put("sequenceNumber", plan.getSequenceNumber());
		servicePlanParams.put("premium", plan.getPremium());
		JSONArray addons = new JSONArray();
		List<Service_Addon> planAddOns = zcservicePlan.getPlanAddons(plan.getServicePlanId());
		for(Service_Addon addon : planAddOns){
			JSONObject addonJson = new JSONObject();
			addonJson.put("name", addon.getName());
			addonJson.put("price", addon.getPrice());
			addonJson.put("amount", addon.getAmount());
			addons.put(addonJson);
		}
		servicePlanParams.put("addons", addons);
		List<String> moduleComponentLinkNames = new ArrayList<String>();
		// Module ids are page component ids of this application; they are exported as component
		// names so install can map them back with AppDetails.getPageComponentId.
		Iterator<Plan_Modules> planModules = zcservicePlan.getPlanModules(plan.getServicePlanId());
		while(planModules.hasNext())	{
			Plan_Modules planModule = planModules.next();
			Long compId = planModule.getModuleId();
			Page_Component pageComponent = zcapp.getPageComponentEntity(compId);
			moduleComponentLinkNames.add(pageComponent.getComponentName());
		}
		if(!moduleComponentLinkNames.isEmpty()) {
			servicePlanParams.put("moduleLinkNames", moduleComponentLinkNames);
		}
		List<String> featureNames = new ArrayList<String>();
		Iterator<Plan_Feature> planFeatures = zcservicePlan.getPlanFeatures(plan.getServicePlanId());
		while(planFeatures.hasNext()) {
			Plan_Feature planFeature = planFeatures.next();
			Long serviceFeatureId = planFeature.getServiceFeatureId();
			// Feature ids become feature names, which install looks up again by trimmed name.
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			featureNames.add(serviceFeature.getName());
		}
		if(!featureNames.isEmpty()) {
			servicePlanParams.put("featureNames", featureNames);
		}
		JSONArray limitArray = new JSONArray();
		Iterator<Plan_Limit> planLimitsIter = zcservicePlan.getPlanLimits(plan.getServicePlanId());
		while(planLimitsIter.hasNext())	{
			Plan_Limit planLimit = planLimitsIter.next();
			// Only the limit's name replaces its id; min, max, freq and type are copied unchanged.
			String limitName = zcservicePlan.getServiceLimit(planLimit.getServiceLimitId()).getName();
			JSONObject limit = new JSONObject();
			limit.put("name", limitName);
			limit.put("min", planLimit.getMinCount());
			limit.put("max", planLimit.getMaxCount());
			limit.put("freq", planLimit.getFrequency());
			limit.put("type", planLimit.getType());
			limitArray.put(limit);
		}
		if(limitArray.length() != 0) {
			servicePlanParams.put("limits", limitArray);
		}
		return servicePlanParams.toString();
	}
	
	/**
	 * Does nothing for a platform client account, judged by the current space id. content must
	 * hold planName, planLinkName, description (a string whose text is a JSON array), status,
	 * premium, creatorBasePlanId and sequenceNumber, or the getters throw JSONException.
	 */
	public static void install(Long appId, String content) throws Exception {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(PlatformUtil.isPlatformClientAccount(scopeId)) {
			return;
		}
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		AppDetails appDetails = new AppDetails(zcapp);
		JSONObject jsonContent = new JSONObject(content);
		// A null result means no plan with this link name exists yet, which later selects add over
		// update.
		Service_Plan service_plan = zcservicePlan.getServicePlan(jsonContent.getString("planLinkName"));
		// The three optional fields stay null when their keys are absent, so ServicePlanInfo
		// receives null rather than a default.
		Double preciseAnnualDiscount = jsonContent.has("preciseAnnualDiscount") ? jsonContent.getDouble("preciseAnnualDiscount") : null;
		String setupFeeTitle = jsonContent.has("setupFeeTitle") ? jsonContent.getString("setupFeeTitle") : null;
		Integer setupFee = jsonContent.has("setupFee") ? jsonContent.getInt("setupFee") : null;
		ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
		// status is mapped through PlanStatus.fromValue, and creatorBasePlanId through
		// CreatorPlan.getPlanDetails and then CreatorBasePlanType.fromValue.
		servicePlanInfo.setApplicationId(appId)
		.setServiceId(zcservice.getServiceId())
		.setZohoService(zcservice.isZohoService())
		.setServiceType(ServiceCreatorUtils.getServiceType(appId, scopeId.toString()))
		.setName(jsonContent.getString("planName"))
		.setLinkName(jsonContent.getString("planLinkName"))
		.setDescription(new JSONArray(jsonContent.getString("description")))
		.setStatus(ServiceConstants.PlanStatus.fromValue(jsonContent.getInt("status")))
		.setPreciseAnnualDiscount(preciseAnnualDiscount)
		.setSetupFeeTitle(setupFeeTitle)
		.setSetupFee(setupFee)
		.setPremium(jsonContent.getDouble("premium"))
		.setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.fromValue(CreatorPlan.getPlanDetails(jsonContent.getInt("creatorBasePlanId"))))
		.setDevScopeId(scopeId)
		.setSequenceNumber(jsonContent.getInt("sequenceNumber"));
		if(jsonContent.has("featureNames")) {

			List<Long> featureIds = new ArrayList <Long>();
			JSONArray featureNames = jsonContent.getJSONArray("featureNames");
			for(Object featureNameObject : featureNames) {
				String featureName =(String)  featureNameObject;
				// Names with no matching feature in this service are skipped, so the id list can
				// be shorter than the name list, and an empty list is still set when the key
				// exists.
				if(zcservicePlan.getServiceFeature(featureName.trim()) != null) {
					featureIds.add(zcservicePlan.getServiceFeature(featureName.trim()).getServiceFeatureId());
				}
			}
			servicePlanInfo.setFeatureIds(featureIds);
		}
		if(jsonContent.has("moduleLinkNames")) {

			List<Long> moduleIds = new ArrayList <Long>();
			JSONArray moduleLinkNames = jsonContent.getJSONArray("moduleLinkNames");
			for(Object moduleLinkNameObject : moduleLinkNames) {
				String moduleLinkName =(String)  moduleLinkNameObject;
				// As with features, module names not found in the application are dropped rather
				// than failing the install.
				if(appDetails.getPageComponentId(moduleLinkName.trim()) != null) {
					moduleIds.add(appDetails.getPageComponentId(moduleLinkName.trim()));
				}
			}
			servicePlanInfo.setModuleIds(moduleIds);
		}
		if(jsonContent.has("limits")) {
			JSONArray limitsArray = jsonContent.getJSONArray("limits");
			for(Object limitJSONObject : limitsArray)	{
				JSONObject limitJSON = (JSONObject)limitJSONObject;
				// Unlike features and modules, limits are not filtered; each name is resolved
				// directly, and its id is written into the same JSON object in place.
				Long serviceLimitId = zcservicePlan.getServiceLimit(limitJSON.getString("name")).getServiceLimitId();
				((JSONObject) limitJSONObject).put("serviceLimitId", serviceLimitId);
			}
			// The array fetched again here is the one whose objects were just given
			// serviceLimitId, so the plan receives those ids along with min, max, freq and type.
			servicePlanInfo.setLimits(jsonContent.getJSONArray("limits"));
		}
		if(jsonContent.has("addons")) {
			// Addons are passed through unchanged, with the name, price and amount fields generate
			// writes.
			servicePlanInfo.setAddons(jsonContent.getJSONArray("addons"));
		}
		if(service_plan == null)	{
			ServicePaymentUtil.addServicePlan(servicePlanInfo);
		}
		else	{
			// Carrying over the existing plan id and payment plan id makes the update act on the
			// stored plan instead of creating another.
			servicePlanInfo.setServicePlanId(service_plan.getServicePlanId());
			servicePlanInfo.setPaymentPlanId(service_plan.getPaymentPlanId());
			ServicePaymentUtil.updateServicePlan(servicePlanInfo);
		}
	}
		
	/**
	 * componentName is the plan link name, resolved through the same lookup install uses.
	 */
	public static void delete(Long appid, String componentName) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Long servicePlanId = zcservicePlan.getServicePlan(componentName).getServicePlanId();
		ServicePaymentUtil.deleteServicePlan(servicePlanId);
	}
	
	/**
	 * componentId is the service plan id. Features, limits and modules are each registered only
	 * when the plan has at least one, and modules are registered under the FORM component type.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long planId = dependencyHolderObj.getComponentId();
		Long appId = dependencyHolderObj.getAppId();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Iterator<Plan_Feature> planFeatures = zcservicePlan.getPlanFeatures(planId);
		// The iterator is drained into a list so its emptiness can be checked before the ids are
		// mapped out.
		List<Plan_Feature> planFeature = IteratorUtils.toList(planFeatures);
		if(!planFeature.isEmpty())	{
			List<Long> featureIds = planFeature.stream().map(featureEntity -> featureEntity.getServiceFeatureId()).collect(Collectors.toList());
			dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FEATURE, featureIds);
		}
		Iterator<Plan_Limit> planLimits = zcservicePlan.getPlanLimits(planId);
		// Limit ids are the service limit ids, not the plan limit rows, matching the ids install
		// resolves by name.
		List<Plan_Limit> planLimit = IteratorUtils.toList(planLimits);
		if(!planLimit.isEmpty())	{
			List<Long> limitIds = planLimit.stream().map(limitEntity -> limitEntity.getServiceLimitId()).collect(Collectors.toList());
			dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.LIMIT, limitIds);
		}
		Iterator<Plan_Modules> planModules = zcservicePlan.getPlanModules(planId);
		List<Plan_Modules> planModule = IteratorUtils.toList(planModules);
		if(!planModule.isEmpty()) {
			// Module ids are the page component ids stored on the plan.
			List<Long> moduleIds = planModule.stream().map(moduleEntity -> moduleEntity.getModuleId()).collect(Collectors.toList());
			dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, moduleIds);
		}
	}
}
