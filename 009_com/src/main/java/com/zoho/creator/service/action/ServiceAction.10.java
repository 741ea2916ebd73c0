package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Plan_Modules;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action for service plans and customers. The container injects request and response
 * through the aware interfaces. Void methods write their reply straight to the response, while
 * String methods return "zohoServices", "nonZohoServices" or ERROR to choose a view and pass data
 * through addToValueStack.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());

	protected HttpServletRequest request;

	protected HttpServletResponse response;
	
	private String appLinkName;

	/**
	 * It adds customers to the service.
	 */
	public void addCustomer(){
		PrintWriter out = null;
		try{
			
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			
			ZCApplication ideApp = mmb.getApplication(getAppLinkName());
			// The environment parameter is the numeric id of the target app; a missing or
			// non-numeric value goes to the generic error.
			Long appId = Long.parseLong(request.getParameter("environment"));
			String devSpaceId = getSharedBy();
			// A bare Exception here reaches the generic handler, so the client sees only "Error
			// occured".
			if(ideApp.getApplicationId().equals(appId)){ // customers cannot be added to the development app itself
				throw new Exception();
			}
			JSONObject resultObject = new JSONObject();
			Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
			String reviewStatus = ApplicationProperties.getAppProperty(null, stageAppId, 1607);
			String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId, 1612);
			// An absent property is treated as false.
			boolean isCurrentPublishedUser = isPlatformCurrentUser == null ? false : Boolean.parseBoolean(isPlatformCurrentUser);
			ZCService zcservice = mmb.getService(appId);
			ZCServicePlan zcservicePlan = mmb.getZCServicePlan(zcservice.getServiceId());
			if (!zcservice.isZohoService()) {
				// Only production-type targets of non-platform services are gated. The request is
				// blocked unless the stage app marks the current user as published or its review
				// status is exactly the string "101"; a missing status also blocks.
				if(ServiceCreatorUtils.getServiceType(appId, devSpaceId).getValue() == ServiceCreatorUtils.ServiceType.PRODUCTION.getValue() 
						&& !isCurrentPublishedUser && (reviewStatus == null || (reviewStatus != null && !reviewStatus.equals(String.valueOf(101))))){
					resultObject.put("message", "Blocked");
					resultObject.put("status", "failure");
					out.print(resultObject);
					return;
				}
				// A single plan does not count. At least two plans must exist before customers can
				// be added, otherwise the client receives the MOVE_CONFIG_CHANGES error message.
				boolean hasPlan = (IteratorUtils.toList(zcservicePlan.getServicePlans())).size() > 1;
				if(!hasPlan){
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES);
				}
			}
			else {
				// Platform services require the email to resolve to an IAM user. Failure is
				// reported as JSON rather than thrown.
				CreatorUser user = CreatorIAMUtil.getIAMUserObject(request.getParameter("email"));
				if(user == null){
					resultObject.put("message", "Cannot add user, invalid emailId");
					resultObject.put("status", "failure");
					out.print(resultObject);
					return;
				}
			}
			
			// An absent isNewDataSpace parameter parses as false.
			ServiceCreatorUtils.addCustomer(appId, request.getParameter("email"), request.getRemoteAddr(), devSpaceId,request.getParameter("cilentIdtobeMapped"),Boolean.parseBoolean(request.getParameter("isNewDataSpace")));
			
			resultObject.put("message", "Customer added successfully");
			resultObject.put("status", "success");
			out.print(resultObject);
		}
		catch (ServiceCreatorException se) {
			// The exception's own message is returned to the client and is not logged here.
			printErrorResponse(se, se.getMessage());
		}
		catch (Exception e) {
			printErrorResponse(e, "Error occured");
			logger.log(Level.SEVERE, "[ZCP] ADD CUSTOMER - ERROR :: ", e);
		}

	}
	
	/**
	 * It update the plan order
	 */
	public void updatePlanOrder(){
		
		PrintWriter out = null;
		try{
			
			out = response.getWriter();
			
			String planOrder = request.getParameter("planOrder");
			
			// A missing or empty planOrder changes nothing but still reports success.
			if(StringUtils.isNotEmpty(planOrder)){
				
				JSONObject planOrderObj = new JSONObject(planOrder);

				String appLinkName = getAppLinkName();
				ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
				
				ServicePaymentUtil.updatePlanOrder(zcservice.getServiceId(), planOrderObj);
				
				// This marks the plan order as modified for packaging only after the update
				// succeeds.
				AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLANORDER, zcservice.getServiceId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			
			out.print("success");
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLANORDER - ERROR :: "+ex.getMessage(), ex);
			out.print("error");
		}
		
	}
	
	/**
	 * This methods returns all the plans of the service
	 * @return
	 */
	public String showPlans(){
		
		try{
			
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			addToValueStack("PLANS", ServiceCreatorUtils.getPlansList(zcServicePlan));
			// The default plan id is pushed only when one is set, so the view must cope without
			// it.
			if(zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId() != null){
				addToValueStack("DEFAULTPLANID", zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId().toString());	
			}
			
			// The result name selects the view by service kind.
			return zcservice.isZohoService() ? "zohoServices": "nonZohoServices";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP]SHOW PLANS - ERROR", e);
			return ERROR;
		}
	}
	
	/**
	 * This method diplays the add plan details screen
	 * @return
	 */
	public String showAddPlan(){
		
		try{
			
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			boolean isZohoService = zcservice.isZohoService();
			if(isZohoService) {
				addToValueStack("MODULES", zcapp.getFormEntitiesList());
				addToValueStack("FEATURES", zcservicePlan.getServiceFeatures());
				addToValueStack("LIMITS", zcservicePlan.getServiceLimits());
			}
			else {
				// Non-platform services must define a "User Limit" service limit. Without it this
				// throws and the ERROR result is returned.
				addToValueStack("USERLIMITID", zcservicePlan.getServiceLimit("User Limit").getServiceLimitId());
				addToValueStack("BASICLIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_BASIC_EDITION));
				addToValueStack("PREMIMUMLIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_PREMIUM_EDITION));
				addToValueStack("ULTIMATELIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_ULTIMATE_EDITION));
			}
			return isZohoService ? "zohoServices": "nonZohoServices";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] GET PLAN SCREEN - ERROR", e);
			return ERROR;
		}
		
	}
	
	/**
	 * This method adds new plan to this service
	 */
	public void addPlan(){
		
		PrintWriter out = null;
		try{
			
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long applicationId = zcapp.getApplicationId();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(applicationId);
			zcservice.getZCServiceSettings();
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			
			String planName = request.getParameter("planName");
			// A missing or non-numeric markupPrice throws here and is reported through the error
			// code at the end.
			Double markupPrice = Double.parseDouble(request.getParameter("markupPrice"));
			// Validation runs before anything is stored.
			ServicePaymentUtil.validatePlan(applicationId, markupPrice, planName);
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");

			boolean isZohoService = zcservice.isZohoService();
			String creatorBasePlan = request.getParameter("creatorBasePlan");
			
			// Platform services always use PLATFORM_EDITION and ignore the creatorBasePlan
			// parameter.
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = isZohoService ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(creatorBasePlan);
			// For non-platform services the user add-on price includes the base plan amount. For
			// example, markup 5 with a base plan value of 10 gives a premium of 15.
			Double premium = isZohoService ? markupPrice : markupPrice+creatorBasePlanType.getIntValue();
			
			// A null value means no annual discount; showEditPlan derives HASANNUALDISCOUNT from
			// this.
			Double preciseAnnualDiscount = request.getParameter("annualDiscount") != null ? Double.parseDouble(request.getParameter("annualDiscount")) : null;

			List<Service_Plan> servicePlanList = IteratorUtils.toList(zcservicePlan.getServicePlans());
			// The default-plan rule differs by kind. A non-platform service's new plan becomes
			// default when exactly one plan already exists; a platform service's becomes default
			// when none exist.
			boolean isDefaultPlan = (servicePlanList.size() == 1 && !isZohoService) || (isZohoService && servicePlanList.isEmpty());
			
			String planLinkName = ServiceCreatorUtils.getPlanLinkName(zcservicePlan, planName);
			
			JSONObject userAddon = new JSONObject();
			userAddon.put("name", PricingConstants.AddOn.USERS.getCreatorName());
			userAddon.put("price", premium);
			JSONArray addonArray = new JSONArray().put(userAddon);

			ServicePlanInfo servicePlanInfo = new ServicePlanInfo()
										.setApplicationId(applicationId)
										.setServiceId(zcservice.getServiceId())
										.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT)
										.setZohoService(isZohoService)
										.setName(planName)
										.setLinkName(planLinkName)
										.setDescription(new JSONArray(request.getParameter("descriptions")))
										.setPreciseAnnualDiscount(preciseAnnualDiscount)
										.setCreatorBasePlanType(creatorBasePlanType)
										.setStatus(ServiceConstants.PlanStatus.ENABLED)
										.setDefaultPlan(isDefaultPlan)
										.setSequenceNumber(ServiceCreatorUtils.getLastPlanSequenceNumber(zcservice.getServiceId())+1)
										.setLimits(new JSONArray(request.getParameter("limits")))
										.setPremium(premium)
										.setAddons(addonArray)
										.setDevScopeId(Long.parseLong(getSharedBy()));
			
			if(isZohoService) {
				servicePlanInfo.setFeatureIds(request.getParameter("featureIds"))
							   .setModuleIds(request.getParameter("moduleIds"));
			}else {
				List<Form> formModules =  zcapp.getFormEntitiesList();
				// Non-platform plans include every form of the app as a module, instead of the
				// moduleIds parameter.
				List<Long> moduleIds = formModules.stream().map(formModule -> formModule.getFormIdBean().getPageComponentId()).collect(Collectors.toList());
				servicePlanInfo.setModuleIds(moduleIds);
			}

			serviceCreatorBean.addServicePlan(servicePlanInfo);
			// This must stay after addServicePlan. The plan id is read from servicePlanInfo, and
			// the builder above never sets it.
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanInfo.getServicePlanId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			// The default plan is also recorded as a preference keyed by the app link name.
			if(servicePlanInfo.getDefaultPlan()){
				Map<String, Object> preferenceMap = new HashMap<String, Object>();
				preferenceMap.put("appLinkName", zcapp.getApplicationLinkName());
				preferenceMap.put("defaultPlan", servicePlanInfo.getServicePlanId().toString());
				ServiceCreatorUtils.updatePrefernce(preferenceMap);
			}
			
			out.print("success");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD PLAN - ERROR", e);
			// The client receives an error code derived from the exception, not its message.
			out.print(ServiceCreatorException.getErrorCodeFromException(e));
		}
	}
	
	/**
	 * This method display the plan details - Basic details, Limits, Features and Modules
	 * @return
	 */
	public String showEditPlan(){
		
		try{

			String appLinkName = getAppLinkName();
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmBean.getApplication(appLinkName);
			ZCService zcservice = mmBean.getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = mmBean.getZCServicePlan(zcservice.getServiceId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			boolean isZohoService = zcservice.isZohoService();
			addToValueStack("isNotZohoService", !isZohoService);
			
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			Service_Plan serviceplan = zcservicePlan.getServicePlan(servicePlanId);
			addToValueStack("NAME", serviceplan.getName());
			Double premium = serviceplan.getPremium();
			addToValueStack("PREMIUM", premium); 
			addToValueStack("COMMISSION", serviceplan.getCommission());
			addToValueStack("HASANNUALDISCOUNT", serviceplan.getPreciseAnnualDiscount() != null);
			addToValueStack("ANNUALDISCOUNT", serviceplan.getPreciseAnnualDiscount());
			addToValueStack("SERVICEPLANID", servicePlanId);
			addToValueStack("STATUS", serviceplan.getStatus());
			
			// The annual discount is subtracted from the monthly premium before multiplying by 12.
			// For example, premium 10 with discount 2 gives 96.
			Double finalAnnualPrice = premium*12;
			if(serviceplan.getPreciseAnnualDiscount() != null) {
				finalAnnualPrice = (premium-serviceplan.getPreciseAnnualDiscount())*12;
			}
			// This rounds to two decimals and hands the view a float. For example, 119.994 becomes
			// 11999, then 119.99.
			addToValueStack("FINALANNUALPRICE", Math.round(finalAnnualPrice*100.0)/100.0f);

			// equals yields false when no default plan is set.
			Boolean isDefaultPlan = servicePlanId.equals(zcserviceSetting.getAppSettingEntity().getDefaultPlanId()) ;
			addToValueStack("ISDEFAULTPLAN", isDefaultPlan);
			
			// The description is stored as a JSON array. Each entry is followed by a newline,
			// including the last; a null description gives an empty string.
			String desc = "";
		    if(serviceplan.getDescription() != null) {
				JSONArray descJsonArray = new JSONArray(serviceplan.getDescription());
				for(int i=0; i<descJsonArray.length(); i++) {
					desc = desc + descJsonArray.get(i) + "\n";
				}
			}
		    addToValueStack("DESCRIPTION", desc);

		    if(isZohoService) {
				addToValueStack("HASSETUPFEE", serviceplan.getSetupFee() != null);
				addToValueStack("SETUPFEE", serviceplan.getSetupFee());		
				addToValueStack("SETUPFEETITLE", serviceplan.getSetupFeeTitle() != null ? serviceplan.getSetupFeeTitle() : "Setup Fee");
				
			    //add selected modules ddetils to valuestack
				addToValueStack("MODULES", zcapp.getFormEntitiesList());
				
				//add features details to valuestack
				addToValueStack("FEATURES", zcservicePlan.getServiceFeatures());
				
				List<Long> planModuleIdsList = new ArrayList<Long>();
				
				Iterator<Plan_Modules> planModules = zcservicePlan.getPlanModules(servicePlanId);
				while(planModules.hasNext()){
					Plan_Modules pmod = planModules.next();
					planModuleIdsList.add(pmod.getModuleId());
				}
				addToValueStack("PLANMODULEIDSLIST", planModuleIdsList);
				
				List<Long> planFeatureIdsList = new ArrayList<Long>();
				
				Iterator<Plan_Feature> planFeature = zcservicePlan.getPlanFeatures(servicePlanId);
				while(planFeature.hasNext()){
					Plan_Feature pf = planFeature.next();
					planFeatureIdsList.add(pf.getServiceFeatureId());
				}
				addToValueStack("PLANFEATUREIDSLIST", planFeatureIdsList);
				
				List<HashMap<String, Object>> planLimitsList = new ArrayList<HashMap<String, Object>>();
				Iterator<Service_Limit> serviceLimitsIter = zcservicePlan.getServiceLimits();
				while(serviceLimitsIter.hasNext()){
					Service_Limit serviceLimit = serviceLimitsIter.next();
					Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, serviceLimit.getServiceLimitId());
					
					HashMap<String, Object> limitMap = new HashMap<String, Object>();
					limitMap.put("name",zcservicePlan.getServiceLimit(serviceLimit.getServiceLimitId()).getName());
					limitMap.put("id",serviceLimit.getServiceLimitId());
					if(planLimit != null) {
						limitMap.put("min", planLimit.getMinCount());
						limitMap.put("max", planLimit.getMaxCount());
						limitMap.put("freq", planLimit.getFrequency());
					}					
					else {
						// These values are shown when the plan has no row for this limit.
						limitMap.put("min", 0);
						limitMap.put("max", -1);
						limitMap.put("freq", 1);
					}	
					planLimitsList.add(limitMap);
				}	
				addToValueStack("PLANLIMITSLIST", planLimitsList);
			}
			 else {
				Service_Limit userLimit = zcservicePlan.getServiceLimit("User Limit");
				Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, userLimit.getServiceLimitId());
				HashMap<String, Object> limitMap = new HashMap<String, Object>();
				limitMap.put("name", zcservicePlan.getServiceLimit(userLimit.getServiceLimitId()).getName());
				limitMap.put("id",userLimit.getServiceLimitId());
				// Without a plan limit, min and type are left out of the map.
				if(planLimit != null) {
					limitMap.put("min", planLimit.getMinCount());
					limitMap.put("type", planLimit.getType());
				}
				addToValueStack("USERLIMIT", limitMap);
				// A plan with no base plan id falls back to the basic edition.
				Integer creatorBasePlanIdInteger = serviceplan.getCreatorBasePlanId() == null ? PlanConfig.PLATFORM_BASIC_EDITION.getCreatorPlanId() : serviceplan.getCreatorBasePlanId().intValue();
				PlanConfig currentCPlanConfig = PlanConfig.getPlanDetails(creatorBasePlanIdInteger);
				ServiceConstants.CreatorBasePlanType creatorBasePlanType = ServiceConstants.CreatorBasePlanType.fromValue(currentCPlanConfig);
				String creatorBasePlan = creatorBasePlanType.getStringValue();
				Integer creatorBasePlanAmount = creatorBasePlanType.getIntValue();
				
				addToValueStack("BASICLIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_BASIC_EDITION));
				addToValueStack("PREMIMUMLIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_PREMIUM_EDITION));
				addToValueStack("ULTIMATELIMITMAP", ServicePaymentUtil.getLimitDetails(PlanConfig.PLATFORM_ULTIMATE_EDITION));
				addToValueStack("CREATORBASEPLAN", creatorBasePlan);
				addToValueStack("CREATORBASEPLANAMOUNT", creatorBasePlanAmount);
				ZCService productionService = MetaManagerBeanImpl.getInstance().getService(SandboxUtil.getProductionAppId(zcapp.getApplicationId()));
				ZCServicePlan productionServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan (productionService.getServiceId());
				// A plan counts as published when the production service has a plan with the same
				// link name, so link names must match across environments.
				Boolean isPublished = productionServicePlan.getServicePlan(serviceplan.getLinkName()) != null;
				addToValueStack("ISPUBLISHED", isPublished);
			}
			 return isZohoService ? "zohoServices": "nonZohoServices";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT PLAN - ERROR", e);
			return ERROR;
		}
	}
	
}
