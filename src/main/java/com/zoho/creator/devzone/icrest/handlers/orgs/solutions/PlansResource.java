/*
 * Manages a solution's subscription plans over REST: list, read one, create and update. Each
 * method parses the URI's parent identifier as the application id, resolves it to a ZCService
 * through MetaManagerBeanImpl, and loads the ZCServicePlan by service id. fetchAll renames the
 * keys of the maps from ServiceCreatorUtils.getPlansList to this API's snake_case names and marks
 * the default plan; fetch returns the map from getPlanMap as it is. create and update fill default
 * limit fields, work out the premium and build a ServicePlanInfo for ServiceCreatorBean, then
 * record the change with AppUpdateManager. A ServiceCreatorException keeps its own error; any
 * other exception becomes GENERAL_ERROR.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlansResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(PlansResource.class.getName());
	

	/**
	 * Key of the plan id; fetchAll also compares its value with the default plan id to set
	 * is_default.
	 */
	private static final String SERVICE_PLAN_ID = "service_plan_id";
	
	private static final String IS_DEFAULT = "is_default";
	
	private static final String PLAN_NAME = "plan_name";
	
	private static final String DESCRIPTIONS = "descriptions";
	
	private static final String PRICE = "price";
	
	private static final String MINIMUM_USERS = "minimum_users";
	
	private static final String LIMITS = "limits";
	
	/**
	 * Read from the request only when a plan is created for a service where isZohoService is true.
	 */
	private static final String PAYMENT_PLAN_ID = "payment_plan_id";
	
	/**
	 * Request value passed to CreatorBasePlanType.fromValue, but only when isZohoService is false.
	 */
	private static final String CREATOR_BASE_PLAN = "creator_base_plan";
	
	/**
	 * FREQ and TYPE are the limit keys that addDefaultLimitFields fills with 1 when a limit lacks
	 * them.
	 */
	private static final String FREQ = "freq";
	
	private static final String TYPE = "type";
	
	@Override
	@SuppressWarnings("unchecked")
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			Long appId = Long.parseLong(uri.getParentIdentifier().toString());
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			// String.valueOf turns the default plan id into a string so that each plan map's id
			// can be compared with it by equals.
			String defaultPlanId = String.valueOf(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId());
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcService.getServiceId());
			List<ResourceObject> plans = ServiceCreatorUtils.getPlansList(zcServicePlan).stream().map(c5PlanMap -> convertToC6PlanMap(c5PlanMap)).map(planMap -> {
				// Each map gets is_default from an equals check between its service_plan_id and
				// the default id string, so the two match only if they have the same type and
				// text.
				planMap.put(IS_DEFAULT, defaultPlanId.equals(planMap.get(SERVICE_PLAN_ID)));
				return planMap;
			}).map(JSONObject::new).map(DefaultResourceObject::new).collect(Collectors.toList());
			return plans;
		}
		catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Error while fetching all plans",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
		}
	}
	
	/**
	 * Copies five known keys from a getPlansList map into a new map under this API's names. Any
	 * other key is dropped, and a missing key is stored as null. Example: servicePlanId, name,
	 * premium, description and minUserLimit become service_plan_id, plan_name, price, descriptions
	 * and minimum_users.
	 */
	private Map<String, Object> convertToC6PlanMap(Map<String, Object> c5PlanMap) {
		Map<String, Object> c6PlanMap = new HashMap<>();
		c6PlanMap.put(SERVICE_PLAN_ID, c5PlanMap.get("servicePlanId"));
		c6PlanMap.put(PLAN_NAME, c5PlanMap.get("name"));
		c6PlanMap.put(PRICE, c5PlanMap.get("premium"));
		c6PlanMap.put(DESCRIPTIONS, c5PlanMap.get("description"));
		c6PlanMap.put(MINIMUM_USERS, c5PlanMap.get("minUserLimit"));
		return c6PlanMap;
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			Long appId = Long.parseLong(uri.getParentIdentifier().toString());
			// identifier is the plan id from the URI path; a non-numeric value ends up as
			// GENERAL_ERROR.
			Long servicePlanId = Long.parseLong(identifier);
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcService.getServiceId());
			Service_Plan servicePlan = zcServicePlan.getServicePlan(servicePlanId);
			// Unlike fetchAll, the map from getPlanMap is returned without key renaming and
			// without an is_default field.
			DefaultResourceObject plan = new DefaultResourceObject(new JSONObject(ServiceCreatorUtils.getPlanMap(zcServicePlan, servicePlan)));
			return plan;
		}
		catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Error while fetching plan", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
		}
	}
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long appId = Long.valueOf(uri.getParentIdentifier().toString());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCService zcService = mmb.getService(appId);
			zcService.getZCServiceSettings();
			ZCServicePlan zcServicePlan = mmb.getZCServicePlan(zcService.getServiceId());
			// A request without a price counts as a markup of 0.0.
			Double markupPrice = (Double) Optional.ofNullable(resourceObject.get(PRICE)).orElse(0.0);
			String creatorBasePlan = (String) resourceObject.get(CREATOR_BASE_PLAN);
			String planName = (String) resourceObject.get(PLAN_NAME);
			JSONArray limits = (JSONArray) resourceObject.get(LIMITS);
			// Defaults are written into the request's own limits array before the plan is
			// validated and stored.
			addDefaultLimitFields(limits);
			// Validation runs before addServicePlan, so a rejected name or price stops the method
			// before any plan is stored.
			ServicePaymentUtil.validatePlan(appId, markupPrice, planName);
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName());
			boolean isZohoService = zcService.isZohoService();
			// When isZohoService is true the base plan is always PLATFORM_EDITION and
			// creator_base_plan is ignored; otherwise the request value is mapped with fromValue.
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = isZohoService ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(creatorBasePlan);
			// When isZohoService is false, the base plan's int value is added to the markup; the
			// flag set keeps the markup alone. Example: a price of 5.0 on a base plan whose
			// getIntValue is 10 gives a premium of 15.0.
			Double premium = isZohoService ? markupPrice.doubleValue() : markupPrice.doubleValue() + creatorBasePlanType.getIntValue();
			List<Service_Plan> servicePlanList = IteratorUtils.toList(zcServicePlan.getServicePlans());
			// && binds tighter than ||, so the new plan is the default either when isZohoService
			// is false and exactly one plan already exists, or when isZohoService is true and none
			// exist yet. Example: with isZohoService false, 1 existing plan gives true, and 0 or 2
			// give false.
			boolean isDefaultPlan = servicePlanList.size() == 1 && !isZohoService || isZohoService && servicePlanList.isEmpty();
			// The link name is derived from the plan name against the plans already in this
			// ZCServicePlan.
			String planLinkName = ServiceCreatorUtils.getPlanLinkName(zcServicePlan, planName);
			// One Users add-on is attached, priced at the computed premium.
			JSONObject userAddon = new JSONObject();
			userAddon.put("name", AddOn.USERS.getDisplayName());
			userAddon.put("price", premium);
			JSONArray addonArray = new JSONArray().put(userAddon);
			// The new plan is placed after the last one by sequence number and starts as ENABLED.
			ServicePlanInfo servicePlanInfo = new ServicePlanInfo()
					.setApplicationId(appId)
					.setServiceId(zcService.getServiceId())
					.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT)
					.setZohoService(isZohoService)
					.setName(planName)
					.setLinkName(planLinkName)
					.setDescription((JSONArray) resourceObject.get(DESCRIPTIONS))
					.setCreatorBasePlanType(creatorBasePlanType)
					.setStatus(ServiceConstants.PlanStatus.ENABLED)
					.setDefaultPlan(isDefaultPlan)
					.setSequenceNumber(ServiceCreatorUtils.getLastPlanSequenceNumber(zcService.getServiceId()) + 1)
					.setLimits(limits)
					.setAddons(addonArray)
					.setPremium(premium)
					.setDevScopeId(AppCreatorUtil.getZohoSpaceId());
			// Only when isZohoService is true is the payment plan id taken from the request.
			if(isZohoService) {
				servicePlanInfo.setPaymentPlanId(resourceObject.getLong(PAYMENT_PLAN_ID));
			}
			// No plan id is set on servicePlanInfo in this method, so the getServicePlanId calls
			// below are made only after addServicePlan.
			serviceCreatorBean.addServicePlan(servicePlanInfo);
			AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, 
					servicePlanInfo.getServicePlanId(),
					PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			// When the new plan is the default, the app preference is updated with the app link
			// name and the new plan id as a string.
			if( servicePlanInfo.getDefaultPlan()==true) {
				Map<String, Object> preferenceMap = new HashMap<>();
				preferenceMap.put("appLinkName", AppCreatorUtil.getAppLinkName(appId));
				preferenceMap.put("defaultPlan", servicePlanInfo.getServicePlanId().toString());
				ServiceCreatorUtils.updatePrefernce(preferenceMap);
			}
			return new WriteResourceObject(uri);
		}
		catch(ServiceCreatorException sce){
		    throw sce.toICRESTException();
		}
		catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Error while creating plan", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
		}
	}

	/**
	 * Fills freq with 1 and type with 1L on each limit that lacks them, changing the array in
	 * place and keeping values that are already present. Example: {"id":3} becomes
	 * {"id":3,"freq":1,"type":1}. Each element must be a JSON object for getJSONObject to succeed.
	 */
	private void addDefaultLimitFields(JSONArray limits) {
		for(int i=0; i<limits.length(); i++) {
			JSONObject limit = limits.getJSONObject(i);
			if(!limit.has(FREQ)) {
				limit.put(FREQ,1);
			}
			if(!limit.has(TYPE)) {
				limit.put(TYPE,1L);
			}
		}
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject)
			throws ICRESTException {
		try {
			// identifier is the id of the plan to change; a non-numeric value ends up as
			// GENERAL_ERROR.
			Long servicePlanId = Long.parseLong(identifier);
			Long appId = Long.parseLong(uri.getParentIdentifier().toString());
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil
					.lookup(ServiceCreatorBean.class.getSimpleName());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			// The stored plan supplies the link name, payment plan id, status and sequence number,
			// so update does not change these from the request.
			Service_Plan servicePlan = zcServicePlan.getServicePlan(servicePlanId);
			boolean isZohoService = zcservice.isZohoService();
			Double markupPrice = (Double) Optional.ofNullable(resourceObject.get(PRICE)).orElse(0.0);
			String planName = (String) resourceObject.get(PLAN_NAME);
			String creatorBasePlan = (String) resourceObject.get(CREATOR_BASE_PLAN);
			JSONArray limits = (JSONArray) resourceObject.get(LIMITS);
			addDefaultLimitFields(limits);
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = isZohoService ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(creatorBasePlan);
			// Unlike create, the base plan's int value is added even when isZohoService is true,
			// using PLATFORM_EDITION's value.
			Double premium = markupPrice + creatorBasePlanType.getIntValue();
			JSONObject userAddon = new JSONObject();
			userAddon.put("name",AddOn.USERS.getDisplayName());
			userAddon.put("price",premium);
			JSONArray addonArray = new JSONArray().put(userAddon);
			ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
			servicePlanInfo
					.setServiceId(zcservice.getServiceId())
					.setApplicationId(appId)
					.setServicePlanId(servicePlan.getServicePlanId())
					.setZohoService(isZohoService)
					.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT)
					.setName(planName)
					.setLinkName(servicePlan.getLinkName())
					.setDescription((JSONArray) resourceObject.get(DESCRIPTIONS))
					.setPremium(premium)
					.setPaymentPlanId(servicePlan.getPaymentPlanId())
					.setStatus(ServiceConstants.PlanStatus.fromValue(servicePlan.getStatus()))
					.setCreatorBasePlanType(creatorBasePlanType)
					.setSequenceNumber(servicePlan.getSequenceNumber())
					.setLimits(limits)
					.setAddons(addonArray)
					.setDevScopeId(AppCreatorUtil.getZohoSpaceId());
			// The change is recorded as MODIFIED against the stored plan's id, which was copied
			// into servicePlanInfo above.
			serviceCreatorBean.updateServicePlan(servicePlanInfo);
			AppUpdateManager.getInstance(servicePlanInfo.getApplicationId()).updateModifiedTime(
							PackageConstants.PackageComponentType.PLAN, 
							servicePlanInfo.getServicePlanId(),
							PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			return new WriteResourceObject(uri);
		}
		catch(ServiceCreatorException sce){
		    throw sce.toICRESTException();
		}
		catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Error while updating plan", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
		}
	}

}
