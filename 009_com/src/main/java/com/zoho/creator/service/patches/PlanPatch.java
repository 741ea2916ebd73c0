/*
 * Converts an application's service plan to a JSON string and rebuilds a plan from such a string.
 * generate reads the plan's own fields plus its add-ons, modules, features and limits through
 * ZCServicePlan, and records modules, features and limits by name rather than by id. install does
 * the reverse: it maps those names back to ids in the target application and service, then adds a
 * new plan or updates the one with the same link name through ServicePaymentUtil. delete removes a
 * plan by link name, and fillDependency registers the feature, limit and module ids a plan uses
 * with a DependencyHolder.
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
import com.zoho.creator.pricing.PlanConfig;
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
	 * Only static methods are exposed, so the constructor is private to block instantiation.
	 */
	private PlanPatch() {

	}
	private static Logger logger = Logger.getLogger(PlanPatch.class.getName());

	/**
	 * componentId is the service plan id. The service is resolved first because ZCServicePlan is
	 * fetched per service id, and the result is the JSON text that install expects as its content.
	 */
	public static String generate(Long appId, Long componentId) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Plan plan = zcservicePlan.getServicePlan(componentId);
		JSONObject servicePlanParams = new JSONObject();

		// Base plan rule, repeated in install: use the stored creatorBasePlanId when present;
		// otherwise use PLATFORM_EDITION for Zoho services and PLATFORM_BASIC_EDITION for all
		// others.
		PlanConfig creatorPlanConfig = plan.getCreatorBasePlanId() != null ? PlanConfig.getPlanDetails(plan.getCreatorBasePlanId().intValue()) :
				 zcservice.isZohoService() ? PlanConfig.PLATFORM_EDITION : PlanConfig.PLATFORM_BASIC_EDITION;

	    servicePlanParams.put("planName", plan.getName());
	    servicePlanParams.put("planLinkName", plan.getLinkName());
		servicePlanParams.put("description", plan.getDescription());
		servicePlanParams.put("status", plan.getStatus());
		servicePlanParams.put("preciseAnnualDiscount", plan.getPreciseAnnualDiscount());
		servicePlanParams.put("setupFeeTitle", plan.getSetupFeeTitle());
		servicePlanParams.put("setupFee", plan.getSetupFee());
		// A stored commission of 0 is replaced by the integer value of the base plan type chosen
		// above, so the exported commission comes from that type whenever the plan has none of its
		// own.
		servicePlanParams.put("commission", (plan.getCommission() == 0) ?ServiceConstants.CreatorBasePlanType.fromValue(creatorPlanConfig).getIntValue() : plan.getCommission());
		servicePlanParams.put("creatorBasePlanId", plan.getCreatorBasePlanId());
		servicePlanParams.put("sequenceNumber", plan.getSequenceNumber());
		servicePlanParams.put("premium", plan.getPremium());

		JSONArray addons = new JSONArray();

		// Add-ons are written as name, price and amount objects, and install passes this array
		// through unchanged.
		List<Service_Addon> planAddOns = zcservicePlan.getPlanAddons(plan.getServicePlanId());

		for(Service_Addon addon: planAddOns) {
			JSONObject addonJson = new JSONObject();
			addonJson.put("name", addon.getName());
			addonJson.put("price", addon.getPrice());
			addonJson.put("amount", addon.getAmount());
			addons.put(addonJson);
		}
		servicePlanParams.put("addons", addons);

		// Modules are stored as page component names because install resolves each name back to a
		// component id in the target application.
		List<String> moduleComponentLinkNames = new ArrayList();
		Page_Component pageComponent = null;

		Iterator<Plan_Modules> planModules =  zcservicePlan.getPlanModules(plan.getServicePlanId());
		while (planModules.hasNext()) {
			Plan_Modules planModule = planModules.next();
			Long compId = planModule.getModuleId();
			pageComponent = zcapp.getPageComponentEntity(compId);
			moduleComponentLinkNames.add(pageComponent.getComponentName());
		}
		// The key is left out when the plan has no modules, so install's has() check skips module
		// assignment entirely. Features and limits follow the same pattern.
		if(!moduleComponentLinkNames.isEmpty()) {
			servicePlanParams.put("moduleLinkNames", moduleComponentLinkNames);
		}

		List<String> featureNames = new ArrayList();
		Service_Feature serviceFeature = null;

		Iterator<Plan_Feature> planFeatures = zcservicePlan.getPlanFeatures(plan.getServicePlanId());
		while (planFeatures.hasNext()) {
			Plan_Feature planFeature = planFeatures.next();
			Long serviceFeatureId = planFeature.getServiceFeatureId();
			serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			featureNames.add(serviceFeature.getName());
		}
		if(!featureNames.isEmpty()) {
			servicePlanParams.put("featureNames", featureNames);
		}

		String limitName;
		JSONObject limit;
		JSONArray limitArray = new JSONArray();

		Iterator<Plan_Limit> planLimitsIter = zcservicePlan.getPlanLimits(plan.getServicePlanId());
		while (planLimitsIter.hasNext()) {
			Plan_Limit planLimit = planLimitsIter.next();
			// Each limit is written under its service limit name, and install looks the id up
			// again by that name.
			limitName = zcservicePlan.getServiceLimit(planLimit.getServiceLimitId()).getName();
			limit = new JSONObject();
		    limit.put("name", limitName);
		    limit.put("min",planLimit.getMinCount());
		    limit.put("max",planLimit.getMaxCount());
		    limit.put("freq",planLimit.getFrequency());
		    limit.put("type",planLimit.getType());
		    limitArray.put(limit);
		}
		if(limitArray.length()!=0) {
			servicePlanParams.put("limits",limitArray);
		}
		return servicePlanParams.toString();
	}

	/**
	 * content is a JSON object in the shape generate produces. The whole method does nothing when
	 * the current Zoho space is a platform client account.
	 */
	public static void install(Long appId, String content) throws Exception {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(!PlatformUtil.isPlatformClientAccount(scopeId)) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
			AppDetails appDetails = new AppDetails(zcapp);
			JSONObject jsonContent = new JSONObject(content);
			String defaultComponentLinkName = jsonContent.getString("planLinkName");
			// Looking up the existing plan by link name decides, at the end, whether this install
			// adds a plan or updates one.
			Service_Plan service_plan = zcservicePlan.getServicePlan(defaultComponentLinkName);
			//It could be a precise double (say 3.015, 6.779904 etc.)
			Double preciseAnnualDiscount = jsonContent.has("preciseAnnualDiscount") ? jsonContent.getDouble("preciseAnnualDiscount") : null;
			// Optional keys become null when absent. The required keys read below throw a
			// JSONException from getString, getInt or getDouble when missing.
			String setupFeeTitle = jsonContent.has("setupFeeTitle") ? jsonContent.getString("setupFeeTitle") : null;
			Integer setupFee = jsonContent.has("setupFee") ? jsonContent.getInt("setupFee") : null;

			ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
			// description must be a string whose text parses as a JSON array. The base plan type
			// follows the same default rule as generate when creatorBasePlanId is absent.
			servicePlanInfo
				.setApplicationId(appId)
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
				.setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.fromValue(jsonContent.has("creatorBasePlanId") ? PlanConfig.getPlanDetails(jsonContent.getInt("creatorBasePlanId")) :
						(zcservice.isZohoService() ? PlanConfig.PLATFORM_EDITION : PlanConfig.PLATFORM_BASIC_EDITION)))
				.setDevScopeId(scopeId)
				.setSequenceNumber(jsonContent.getInt("sequenceNumber"));

			// Feature names are trimmed and looked up in the target service. A name with no
			// matching feature is dropped without error, so the plan can end up with fewer
			// features than were exported.
			if (jsonContent.has("featureNames")) {
				List<Long> featureIds = new ArrayList<>();
				Long serviceFeatureId = null;
				String featureName;

				JSONArray featureNames = jsonContent.getJSONArray("featureNames");
				for(Object featureNameObject : featureNames) {
					featureName = (String) featureNameObject;
					if(zcservicePlan.getServiceFeature(featureName.trim())!=null) {
						serviceFeatureId =zcservicePlan.getServiceFeature(featureName.trim()).getServiceFeatureId();
						featureIds.add(serviceFeatureId);
					}
				}
				servicePlanInfo.setFeatureIds(featureIds);
			}

			if(jsonContent.has("moduleLinkNames")) {
				List<Long> moduleIds = new ArrayList();
				String moduleLinkName;

				JSONArray moduleLinkNames = jsonContent.getJSONArray("moduleLinkNames");
				for(Object moduleLinkNameObject : moduleLinkNames) {
					moduleLinkName = (String) moduleLinkNameObject;
					// A module link name that does not resolve to a page component in this
					// application is skipped, and only resolved ids are assigned.
					if(appDetails.getPageComponentId(moduleLinkName.trim())!=null) {

						moduleIds.add(appDetails.getPageComponentId(moduleLinkName.trim()));
					}
				}
				servicePlanInfo.setModuleIds(moduleIds);
			}

			if(jsonContent.has("limits")) {
				JSONArray limitsArray = jsonContent.getJSONArray("limits");

				for(Object limitJSONObject : limitsArray) {
					JSONObject limitJSON = (JSONObject) limitJSONObject;
					// Each limit name must match a service limit in the target service. The
					// resolved id is written into the same JSON object, so the array passed below
					// carries serviceLimitId next to min, max, freq and type.
					Long serviceLimitId = zcservicePlan.getServiceLimit(limitJSON.getString("name")).getServiceLimitId();
					((JSONObject) limitJSONObject).put("serviceLimitId", serviceLimitId);
				}
				servicePlanInfo.setLimits(jsonContent.getJSONArray("limits"));
			}

			if(jsonContent.has("addons")) {
				servicePlanInfo.setAddons(jsonContent.getJSONArray("addons"));
			}

			// When no plan has this link name, a new one is added. Otherwise the existing service
			// plan id and payment plan id are copied in, so the update applies to that record and
			// its payment plan.
			if(service_plan == null) {
				ServicePaymentUtil.addServicePlan(servicePlanInfo);
			} else {
				servicePlanInfo.setServicePlanId(service_plan.getServicePlanId());
				servicePlanInfo.setPaymentPlanId(service_plan.getPaymentPlanId());
				ServicePaymentUtil.updateServicePlan(servicePlanInfo);
			}
		}
	}

	/**
	 * componentName is the plan's link name. It is resolved to the service plan id, which is what
	 * the deletion uses.
	 */
	public static void delete(Long appid, String componentName) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Long servicePlanId = zcservicePlan.getServicePlan(componentName).getServicePlanId();
		ServicePaymentUtil.deleteServicePlan(servicePlanId);
	}

	/**
	 * The holder's component id is treated as the plan id. The feature, limit and module ids
	 * linked to that plan are registered under the app as FEATURE, LIMIT and FORM components, and
	 * each type is added only when the plan has at least one entry of it.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long planId = dependencyHolderObj.getComponentId();
		Long appId = dependencyHolderObj.getAppId();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());

		Iterator<Plan_Feature> planFeatures = zcservicePlan.getPlanFeatures(planId);
        // The iterator is copied into a list so emptiness can be checked before mapping to ids.
        List<Plan_Feature> planFeature = IteratorUtils.toList(planFeatures);
        if(!planFeature.isEmpty()) {
        	List<Long> featureIds = planFeature.stream()
        			                     .map(featureEntity -> featureEntity.getServiceFeatureId())
        			                     .collect(Collectors.toList());
               dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.PackageComponentTypes.FEATURE, featureIds);
        }

		Iterator<Plan_Limit> planLimits =  zcservicePlan.getPlanLimits(planId);
		// Limits are registered by service limit id, not by the plan limit row, so the dependency
		// points at the service-level limit definition.
		List<Plan_Limit> planLimit = IteratorUtils.toList(planLimits);
        if(!planLimit.isEmpty()) {
        	List<Long> limitIds = planLimit.stream()
        					.map(limitEntity -> limitEntity.getServiceLimitId())
        					.collect(Collectors.toList());
              dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.PackageComponentTypes.LIMIT, limitIds);
        }

        Iterator<Plan_Modules> planModules = zcservicePlan.getPlanModules(planId);
        List<Plan_Modules> planModule = IteratorUtils.toList(planModules);
        if (!planModule.isEmpty()) {
        	List<Long> moduleIds = planModule.stream()
                                        .map(moduleEntity -> moduleEntity.getModuleId())
                                        .collect(Collectors.toList());
                // Modules are registered as FORM components using the page component ids stored on
                // the plan's module rows.
                dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.PackageComponentTypes.FORM, moduleIds);
        }
  }
}
