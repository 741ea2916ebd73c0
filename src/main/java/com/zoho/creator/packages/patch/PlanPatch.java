/*
 * Exports one service plan of the application's service as a JSON string, and recreates, updates
 * or deletes that plan when a package is installed. generate reads the plan with its add-ons,
 * module components, features and limits from the service metadata and stores the JSON in the
 * inherited content field. install reads content back, turns names into the target app's ids and
 * passes a ServicePlanInfo to the developer space's ServiceCreatorBean. validate throws when a
 * non-deleted plan uses a form module that is not itself a patch in the package. Modules, features
 * and limits travel by name because ids differ between the source and target apps.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Plan_Modules;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.error.PatchException;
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

public class PlanPatch extends Patch {
	private static Logger logger = Logger.getLogger(PlanPatch.class.getName());

	/**
	 * The constructor is private, so instances come only from getInstance, and the component type
	 * is always PLAN.
	 */
	private PlanPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.PLAN, componentId);
	}

	protected static PlanPatch getInstance(Long componentId) {
		return new PlanPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted plan is no longer in the service metadata, so its name comes from PackageUtil;
		// otherwise the plan is looked up by componentId in the service of the main context's
		// application.
		if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),
					componentId, getComponentType());
		} else {
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance()
					.getZCServicePlan(MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()).getServiceId());
			Service_Plan servicePlan = zcservicePlan.getServicePlan(componentId);
			displayName = servicePlan.getName();
		}
		return displayName;
	}
	
	@Override
	public void generate()
			throws Exception {
		
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Service_Plan plan = zcservicePlan.getServicePlan(componentId);
		JSONObject servicePlanParams = new JSONObject();
		
		// The base plan is the stored creatorBasePlanId when present; otherwise it is
		// PLATFORM_EDITION for a Zoho service and PLATFORM_BASIC_EDITION for any other service.
		// install applies the same fallback.
		CreatorPlan creatorPlanConfig = plan.getCreatorBasePlanId() != null?
				 CreatorPlan.getPlanDetails(plan.getCreatorBasePlanId().intValue()) :
					zcservice.isZohoService()?CreatorPlan.PLATFORM_EDITION : CreatorPlan.PLATFORM_BASIC_EDITION;
		
		servicePlanParams.put("planName", plan.getName());
		servicePlanParams.put("planLinkName", plan.getLinkName());
		servicePlanParams.put("description", plan.getDescription());
		servicePlanParams.put("status", plan.getStatus());
		servicePlanParams.put("preciseAnnualDiscount", plan.getPreciseAnnualDiscount());
		servicePlanParams.put("setupFeeTitle", plan.getSetupFeeTitle());
		servicePlanParams.put("setupFee", plan.getSetupFee());
		// A commission of 0 counts as unset and is exported as the int value of the base plan's
		// CreatorBasePlanType instead.
		servicePlanParams.put("commission", plan.getCommission()==0?ServiceConstants.CreatorBasePlanType.fromValue(creatorPlanConfig).getIntValue()
				:plan.getCommission());
		// org.json's put drops the key when the value is null, so an unset base plan id, discount,
		// setup fee or fee title is simply absent; install's has() checks depend on this.
		servicePlanParams.put("creatorBasePlanId", plan.getCreatorBasePlanId());
		servicePlanParams.put("sequenceNumber", plan.getSequenceNumber());
		servicePlanParams.put("premium", plan.getPremium());
		
		// The addons key is always written, even as an empty array.
		JSONArray addons = new JSONArray();
		List<Service_Addon> planAddOns = zcservicePlan.getPlanAddons(plan.getServicePlanId());
		for (Service_Addon addon : planAddOns) {
			JSONObject addonJson = new JSONObject();
			addonJson.put("name", addon.getName());
			addonJson.put("price", addon.getPrice());
			addonJson.put("amount", addon.getAmount());
			addons.put(addonJson);
		}
		servicePlanParams.put("addons", addons);
		// Module ids are exported as page component names so that install can find the matching
		// components in the target app.
		List<String> moduleComponentLinkNames = new ArrayList<String>();
		Iterator<Plan_Modules> planModules = zcservicePlan.getPlanModules(plan.getServicePlanId());
		while (planModules.hasNext()) {
			Plan_Modules planModule = planModules.next();
			// This local componentId hides the field of the same name inside the loop.
			Long componentId = planModule.getModuleId();
			Page_Component pageComponent = zcapp.getPageComponentEntity(componentId);
			moduleComponentLinkNames.add(pageComponent.getComponentName());
		}

		// moduleLinkNames, featureNames and limits are written only when non-empty, and install
		// reads each one only if the key is present.
		if (!moduleComponentLinkNames.isEmpty()) {
			servicePlanParams.put("moduleLinkNames", moduleComponentLinkNames);
		}
		List<String> featureNames = new ArrayList<String>();
		Iterator<Plan_Feature> planFeatures = zcservicePlan.getPlanFeatures(plan.getServicePlanId());
		while (planFeatures.hasNext()) {
			Plan_Feature planFeature = planFeatures.next();
			Long serviceFeatureId = planFeature.getServiceFeatureId();
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			featureNames.add(serviceFeature.getName());
		}
		if (!featureNames.isEmpty()) {
			servicePlanParams.put("featureNames", featureNames);
		}
		// Each limit carries its service limit name instead of its id; install resolves the name
		// against the target service.
		JSONArray limitArray = new JSONArray();
		Iterator<Plan_Limit> planLimitsIter = zcservicePlan.getPlanLimits(plan.getServicePlanId());
		while (planLimitsIter.hasNext()) {
			Plan_Limit planLimit = planLimitsIter.next();
			String limitName = zcservicePlan.getServiceLimit(planLimit.getServiceLimitId()).getName();
			JSONObject limit = new JSONObject();
			limit.put("name",limitName);
			limit.put("min",planLimit.getMinCount());
			limit.put("max",planLimit.getMaxCount());
			limit.put("freq",planLimit.getFrequency());
			limit.put("type",planLimit.getType());
			limitArray.put(limit);
		}
		if(limitArray.length() != 0)
		{
			servicePlanParams.put("limits", limitArray);
		}
		// install parses this string, so the key names here must match the ones install reads.
		content = servicePlanParams.toString();
		logger.log(Level.INFO, "Plan {0} :: {1}", new String[]{plan.getName(), content});
	}

	@Override
	public void validate() throws Exception {
		// Deleted plans skip dependency checks, because they install nothing that references
		// forms.
		if (!status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			validateModules();
		}
	}

	private void validateModules() throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
		// componentId is the service plan id here.
		Iterator<Plan_Modules> planModules = zcservicePlan.getPlanModules(componentId);
		while (planModules.hasNext()) {
			Plan_Modules planModule = planModules.next();
			Long componentId = planModule.getModuleId();
			Page_Component pageComponent = zcapp.getPageComponentEntity(componentId);
			Long pageComponentId = pageComponent.getPageComponentId();
			// Only modules that are forms need a matching patch; other page components are
			// skipped.
			if (zcapp.getForm(pageComponentId) == null) {
				continue;
			}
			// If this plan was pulled in by another patch, the error names that outer patch as the
			// includer, so the message points to the component that was selected.
			if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), pageComponentId)) {
				Long includedBy = this.componentId;
				Integer includedByType = this.getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = this.status;
				if (includedByPatch != null) {
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
						.setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(pageComponentId)
						.setIncludedBy(includedBy).setIncludedByType(includedByType)
						.setIncludedByStatus(includedByStatus);
			}
		}
	}

	/**
	 * Plans need no reference patches, variables or pre- and post-install work, so these hooks are
	 * empty.
	 */
	@Override
	public void fillRefPatches() throws Exception {
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public void preInstall() throws Exception {
	}

	@Override
	public void install() throws Exception {
		// Platform clients return before doing anything, so no plan is added, changed or deleted.
		if (mainContext.getIsPlatformClient()) {
			return;
		}
		if (status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
			AppDetails appDetails = mainContext.getAppDetails();
			Long applicationId = appDetails.getAppId();
			// The ServiceCreatorBean is looked up for the developer space that performs the add or
			// update.
			ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",mainContext.getDeveloperSpaceId().toString());
	        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(applicationId);
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
	        JSONObject jsonContent = new JSONObject(content);
	        // The optional fields become null when generate left them out, and ServicePlanInfo
	        // receives them as null.
	        Double preciseAnnualDiscount = jsonContent.has("preciseAnnualDiscount") ? Double.valueOf(jsonContent.getDouble("preciseAnnualDiscount")) : null;
	        String setupFeeTitle = jsonContent.has("setupFeeTitle") ? jsonContent.getString("setupFeeTitle") : null;
	        Integer setupFee = jsonContent.has("setupFee") ? jsonContent.getInt("setupFee"): null;
	        CreatorPlan creatorBasePlan = jsonContent.has("creatorBasePlanId") ? CreatorPlan.getPlanDetails(jsonContent.getInt("creatorBasePlanId"))
	        		: zcservice.isZohoService() ? CreatorPlan.PLATFORM_EDITION : CreatorPlan.PLATFORM_BASIC_EDITION;
	      	ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
		    // description is stored as a string and must hold JSON array text, because it is
		    // parsed into a JSONArray here.
		    servicePlanInfo
                	.setApplicationId(applicationId)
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
        			.setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.fromValue(creatorBasePlan))
        			.setDevScopeId(mainContext.getDeveloperSpaceId())
        			.setSequenceNumber(jsonContent.getInt("sequenceNumber"));
        			
			if(jsonContent.has("featureNames"))
			{
				List<Long> featureIds = new ArrayList<>();
				JSONArray featureNames = jsonContent.getJSONArray("featureNames");
				for (Object featureNameObject : featureNames) {
				  String featureName = (String) featureNameObject;
				  // Feature names are trimmed, and any name with no matching feature in the target
				  // service is skipped, so the plan gets only the features that resolve.
				  if(zcservicePlan.getServiceFeature(featureName.trim()) != null){
						featureIds.add(zcservicePlan.getServiceFeature(featureName.trim()).getServiceFeatureId());
				  }
				}
				servicePlanInfo.setFeatureIds(featureIds);
					
			}
			if(jsonContent.has("moduleLinkNames"))
			{
				List<Long> moduleIds = new ArrayList<>();
				JSONArray moduleLinkNames = jsonContent.getJSONArray("moduleLinkNames");
				for (Object moduleLinkNameObject : moduleLinkNames) {
					String moduleLinkName = (String) moduleLinkNameObject;
					// Module names are resolved against the target app in the same way, and names
					// with no page component are skipped.
					if(appDetails.getPageComponentId(moduleLinkName.trim()) != null){
						moduleIds.add(appDetails.getPageComponentId(moduleLinkName.trim()));
					}
				}
				servicePlanInfo.setModuleIds(moduleIds);
			}
			if(jsonContent.has("limits"))
			{
				JSONArray limitsArray = jsonContent.getJSONArray("limits");
				for (Object limitJSONObject : limitsArray) {
				  JSONObject limitJSON = (JSONObject) limitJSONObject;
				  // The resolved serviceLimitId is written into each limit object in place.
				  // getJSONArray returns that same array for setLimits, so each limit reaches the
				  // bean with its target id.
				  Long serviceLimitId = zcservicePlan.getServiceLimit(limitJSON.getString("name")).getServiceLimitId();
				  ((JSONObject) limitJSONObject).put("serviceLimitId", serviceLimitId);
				}
				servicePlanInfo.setLimits(jsonContent.getJSONArray("limits"));
			}
			if(jsonContent.has("addons"))
			{
				servicePlanInfo.setAddons(jsonContent.getJSONArray("addons"));
			}
			// An added plan is created. A modified plan is matched by link name, and its existing
			// service plan id and payment plan id are copied in so the update targets the current
			// record.
			if (status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
				devSCBean.addServicePlan(servicePlanInfo);
			} else {
				Service_Plan service_plan = zcservicePlan.getServicePlan(jsonContent.getString("planLinkName"));
				servicePlanInfo.setServicePlanId(service_plan.getServicePlanId());
				servicePlanInfo.setPaymentPlanId(service_plan.getPaymentPlanId());
                devSCBean.updateServicePlan(servicePlanInfo);
			}
			// During inter-DC sync, the plan id held in servicePlanInfo after the add or update
			// call is recorded as newComponentId.
			if (PackageConstants.isInterDCSync.get())
			{
                this.newComponentId = servicePlanInfo.getServicePlanId();
            }
		} else if (status == PackageConstants.PackageComponentStatus.DELETED) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			// A deleted plan is found by the inherited componentName, and its id is passed to
			// ServicePaymentUtil for removal.
			Long servicePlanId = zcservicePlan.getServicePlan(componentName).getServicePlanId();
			ServicePaymentUtil.deleteServicePlan(servicePlanId);
		}
	}

	@Override
	public void postInstall() throws Exception {
	}

}
