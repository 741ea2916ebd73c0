/*
 * Serializes one service plan of an application to a JSON string and applies such a string back,
 * creating the plan when its link name is not found and updating it otherwise. generate reads the
 * plan, its addons, features and limits through the service's ZCServicePlan, and it writes
 * features and limits by name rather than by id. install resolves those names back to ids in the
 * target service before handing a ServicePlanInfo to ServicePaymentUtil. delete removes a plan by
 * link name, and fillDependency reports the plan's feature and limit ids to a DependencyHolder.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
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
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.PlatformUtil;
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
     * Private constructor keeps the class to static use only.
     */
    private PlanPatch() {

    }

    private static Logger logger = Logger.getLogger(PlanPatch.class.getName());

    /**
     * componentId is taken as a service plan id. The plan's fields become a flat JSON object, and
     * addons, features and limits are appended as nested arrays.
     */
    public static String generate(Long appId, Long componentId) throws Exception {
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        Service_Plan plan = zcservicePlan.getServicePlan(componentId);
        JSONObject servicePlanParams = new JSONObject();
        // With no Creator base plan id set, the code falls back to PLATFORM_EDITION for a Zoho
        // service and PLATFORM_BASIC_EDITION otherwise. This plan is used only to derive the
        // default commission below.
        CreatorPlan creatorPlan = plan.getCreatorBasePlanId() != null ? CreatorPlan.getPlanDetails(plan.getCreatorBasePlanId().intValue()) : (zcservice.isZohoService() ? CreatorPlan.PLATFORM_EDITION : CreatorPlan.PLATFORM_BASIC_EDITION);

        servicePlanParams.put("planName", plan.getName());
        servicePlanParams.put("planLinkName", plan.getLinkName());
        servicePlanParams.put("description", plan.getDescription());
        servicePlanParams.put("status", plan.getStatus());
        servicePlanParams.put("preciseAnnualDiscount", plan.getPreciseAnnualDiscount());
        servicePlanParams.put("setupFeeTitle", plan.getSetupFeeTitle());
        servicePlanParams.put("setupFee", plan.getSetupFee());
        // A stored commission of zero is replaced by the int value of the base plan type mapped
        // from creatorPlan. Any non-zero commission is written unchanged.
        servicePlanParams.put("commission", plan.getCommission().intValue() == 0 ? ServiceConstants.CreatorBasePlanType.fromValue(creatorPlan).getIntValue() : plan.getCommission().intValue());
        servicePlanParams.put("creatorBasePlanId", plan.getCreatorBasePlanId());
        servicePlanParams.put("sequenceNumber", plan.getSequenceNumber());
        servicePlanParams.put("premium", plan.getPremium());

        // Each addon becomes an object of name, price and amount. The addons array is written even
        // when it is empty, unlike features and limits.
        JSONArray addons = new JSONArray();
        List<Service_Addon> planAddOns = zcservicePlan.getPlanAddons(plan.getServicePlanId());
        for(Service_Addon addon : planAddOns) {
            JSONObject addonJson = new JSONObject();
            addonJson.put("name",addon.getName());
            addonJson.put("price",addon.getPrice());
            addonJson.put("amount",addon.getAmount());
            addons.put(addonJson);
        }
        servicePlanParams.put("addons",addons);

        // Features are exported by name, not by id, so install can match them in another service
        // through its own feature names.
        List<String> featureNames = new ArrayList<>();
        Iterator<Plan_Feature> planFeatures = zcservicePlan.getPlanFeatures(plan.getServicePlanId());
        while(planFeatures.hasNext()) {
            Plan_Feature planFeature = planFeatures.next();
            Long serviceFeatureId = planFeature.getServiceFeatureId();
            Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
            featureNames.add(serviceFeature.getName());
        }
        // The key is omitted when the plan has no features, and install sets feature ids only when
        // the key is present.
        if (!featureNames.isEmpty()){
            servicePlanParams.put("featureNames", featureNames);
        }

        // Each limit carries its service limit's name plus min, max, frequency and type. install
        // later adds the local serviceLimitId back, found by this name.
        JSONArray limitArray = new JSONArray();
        Iterator<Plan_Limit> planLimitsIter = zcservicePlan.getPlanLimits(plan.getServicePlanId());
        while(planLimitsIter.hasNext()) {
            Plan_Limit planLimit = planLimitsIter.next();
            String limitName = zcservicePlan.getServiceLimit(planLimit.getServiceLimitId()).getName();
            JSONObject limit = new JSONObject();
            limit.put("name", limitName);
            limit.put("min", planLimit.getMinCount());
            limit.put("max", planLimit.getMaxCount());
            limit.put("freq", planLimit.getFrequency());
            limit.put("type", planLimit.getType());
            limitArray.put(limit);
        }
        // Omitted when the plan has no limits, which install checks with has("limits").
        if (limitArray.length() != 0) {
            servicePlanParams.put("limits", limitArray);
        }
        return servicePlanParams.toString();
    }

    /**
     * Does nothing when the current space is a platform client account. Otherwise it parses
     * content in the shape produced by generate, maps it onto a ServicePlanInfo, and adds or
     * updates the plan, matched by planLinkName.
     */
    public static void install(Long appId, String content) throws Exception {
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        if (!PlatformUtil.isPlatformClientAccount(scopeId)) {
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
            ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
            AppDetails appDetails = new AppDetails(zcapp);
            JSONObject jsonContent = new JSONObject(content);
            Service_Plan service_plan = zcservicePlan.getServicePlan(jsonContent.getString("planLinkName"));
            // These three keys are optional, and absent ones stay null. org.json drops a key put
            // with a null value, so a plan whose discount or setup fee was null in generate
            // arrives here without that key.
            Double preciseAnnualDiscount = jsonContent.has("preciseAnnualDiscount") ? jsonContent.getDouble("preciseAnnualDiscount") : null;
            String setupFeeTitle = jsonContent.has("setupFeeTitle") ? jsonContent.getString("setupFeeTitle") : null;
            Integer setupFee = jsonContent.has("setupFee") ? jsonContent.getInt("setupFee") : null;

            ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
            // description must be a string that parses as a JSON array. status and
            // creatorBasePlanId are converted to their enum types through fromValue, and premium
            // and sequenceNumber are required.
            servicePlanInfo.setApplicationId(appId)
            .setServiceId(zcservice.getServiceId()).setZohoService(zcservice.isZohoService())
            .setServiceType(ServiceCreatorUtils.getServiceType(appId, scopeId.toString()))
            .setName(jsonContent.getString("planName")).setLinkName(jsonContent.getString("planLinkName"))
            .setDescription(new JSONArray(jsonContent.getString("description")))
            .setStatus(ServiceConstants.PlanStatus.fromValue(jsonContent.getInt("status"))).setPreciseAnnualDiscount(preciseAnnualDiscount)
            .setSetupFeeTitle(setupFeeTitle).setSetupFee(setupFee).setPremium(jsonContent.getDouble("premium"))
            .setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.fromValue(CreatorPlan.getPlanDetails(jsonContent.getInt("creatorBasePlanId"))))
            .setDevScopeId(scopeId).setSequenceNumber(jsonContent.getInt("sequenceNumber"));

            // Each feature name is trimmed and looked up in this service. Names with no matching
            // feature are skipped, so the plan can end up with fewer features than the list holds.
            if (jsonContent.has("featureNames")) {
                List<Long> featureIds = new ArrayList<>();
                JSONArray featureNames = jsonContent.getJSONArray("featureNames");
                for(Object featureNameObject : featureNames) {
                    String featureName = (String) featureNameObject;
                    if (zcservicePlan.getServiceFeature(featureName.trim()) != null) {
                        featureIds.add(zcservicePlan.getServiceFeature(featureName.trim()).getServiceFeatureId());
                    }
                }
                servicePlanInfo.setFeatureIds(featureIds);
            }

            // Each limit object is annotated in place with the local serviceLimitId found by its
            // name. That same annotated array is then passed to setLimits.
            if (jsonContent.has("limits")) {
                JSONArray limitsArray = jsonContent.getJSONArray("limits");
                for(Object limitJSONObject : limitsArray) {
                    JSONObject limitJSON = (JSONObject) limitJSONObject;
                    Long serviceLimitId = zcservicePlan.getServiceLimit(limitJSON.getString("name")).getServiceLimitId();
                    ((JSONObject) limitJSONObject).put("serviceLimitId", serviceLimitId);
                }
                servicePlanInfo.setLimits(jsonContent.getJSONArray("limits"));
            }

            // Addon objects are passed through exactly as generate wrote them.
            if (jsonContent.has("addons")) {
                servicePlanInfo.setAddons(jsonContent.getJSONArray("addons"));
            }

            // A null lookup by link name means the plan is new. Otherwise the existing plan id and
            // payment plan id are copied in, so the update targets the same records instead of
            // creating new ones.
            if (service_plan == null) {
                ServicePaymentUtil.addServicePlan(servicePlanInfo);
            } else {
                servicePlanInfo.setServicePlanId(service_plan.getServicePlanId());
                servicePlanInfo.setPaymentPlanId(service_plan.getPaymentPlanId());
                ServicePaymentUtil.updateServicePlan(servicePlanInfo);
            }
        }
    }

    /**
     * componentName is the plan's link name. The plan is looked up in the app's service and
     * deleted by its service plan id.
     */
    public static void delete(Long appid, String componentName) throws Exception {
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appid);
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        Long servicePlanId = zcservicePlan.getServicePlan(componentName).getServicePlanId();
        ServicePaymentUtil.deleteServicePlan(servicePlanId);
    }

    /**
     * Reports the plan's feature ids and limit ids as unreflective FEATURE and LIMIT components of
     * the same app. Each report is skipped when its list is empty, so no empty entry is added.
     */
    public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
        Long planId = dependencyHolderObj.getComponentId();
        Long appId = dependencyHolderObj.getAppId();
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        Iterator<Plan_Feature> planFeatures = zcservicePlan.getPlanFeatures(planId);
        // The iterator is drained into a list so that emptiness can be checked before the ids are
        // mapped.
        List<Plan_Feature> planFeature = IteratorUtils.toList(planFeatures);
        if (!planFeature.isEmpty()) {
            List<Long> featureIds = planFeature.stream().map(featureEntity -> featureEntity.getServiceFeatureId()).collect(Collectors.toList());
            dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FEATURE, featureIds);
        }
        Iterator<Plan_Limit> planLimits = zcservicePlan.getPlanLimits(planId);
        List<Plan_Limit> planLimit = IteratorUtils.toList(planLimits);
        if (!planLimit.isEmpty()) {
            List<Long> limitIds = planLimit.stream().map(limitEntity -> limitEntity.getServiceLimitId()).collect(Collectors.toList());
            dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.LIMIT, limitIds);
        }
    }

}
