package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Service_Setting;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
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
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action for the service plans, features and limits of the application named by
 * appLinkName. The void handlers write a plain text body: "success", "error" or a numeric error
 * id. The show* methods instead return a result name and pass their data on the value stack.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;


	public void deletePlan(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			// A missing or non-numeric servicePlanId throws here, and the catch below reports it
			// as the GENERAL_ERROR id.
			Long servicePlanId =  Long.parseLong(request.getParameter("servicePlanId"));
			String appLinkName = getAppLinkName();
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApplication = mmBean.getApplication(appLinkName);
			// Deletion checks the same plan in three copies of the service: this one, the stage
			// copy and the production copy, each resolved through SandboxUtil.
			ZCApplication stageApplication = mmBean.getApplication(SandboxUtil.getAppId(zcApplication.getApplicationId(), ServiceCreatorUtils.ServiceType.STAGE));
			ZCService zcService = mmBean.getService(zcApplication.getApplicationId());
			ZCServicePlan zcservicePlan = mmBean.getZCServicePlan(zcService.getServiceId());
			ZCService stageService = mmBean.getService(stageApplication.getApplicationId());
			ZCServicePlan zcserviceStagePlan = mmBean.getZCServicePlan(stageService.getServiceId());
			ZCService productionService = mmBean.getService(SandboxUtil.getProductionAppId(zcApplication.getApplicationId()));
			ZCServicePlan zcserviceProPlan = mmBean.getZCServicePlan(productionService.getServiceId());
			// The plan is found by id only in this service; the stage and production copies are
			// matched by link name.
			Service_Plan servicePlan = zcservicePlan.getServicePlan(servicePlanId);
			// Link name and display name are read before deletion because the change record below
			// still needs them once the row is gone.
			String planLinkName = servicePlan.getLinkName();
			String planName = servicePlan.getName();
			// Null when that copy has no plan with this link name; a missing copy skips both its
			// status check and its user check.
			Service_Plan stagePlan = zcserviceStagePlan.getServicePlan(planLinkName) != null ? zcserviceStagePlan.getServicePlan(planLinkName) : null;
			Service_Plan productionPlan = zcserviceProPlan.getServicePlan(planLinkName) != null ? zcserviceProPlan.getServicePlan(planLinkName) : null;
			
			//Check for default plan
			if(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId().equals(servicePlanId)){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.DEFAULT_PLAN_DELETION_ERROR));
			}
			//Check whether plan disabled for deletion.
			if(productionPlan != null && !productionPlan.getStatus().equals(ServiceConstants.PlanStatus.DISABLED.getIntValue()) ){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENABLED_PRODUCTION_PLAN_ERROR));
			}
			if(stagePlan != null && !stagePlan.getStatus().equals(ServiceConstants.PlanStatus.DISABLED.getIntValue()) ){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENABLED_STAGE_PLAN_ERROR));
			}
			//Check whether users are there in this plan.
			
			if(stagePlan != null && ServicePaymentUtil.isPlanAssociatedWithUsers(stageService,stagePlan.getServicePlanId())){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LINKED_STAGE_ACCOUNT));
			}
			if(productionPlan != null && ServicePaymentUtil.isPlanAssociatedWithUsers(productionService,productionPlan.getServicePlanId()) ){
				throw (new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LINKED_ACCOUNT_ERROR));
			}
			else{
			// Only the plan in this service is deleted, by id; the stage and production rows are
			// not touched here.
			ServicePaymentUtil.deleteServicePlan(servicePlanId);
			ZCApplication zcapp = mmBean.getApplication(appLinkName);
			JSONObject moreInfo = new JSONObject().put("linkName", planLinkName).put("displayName", planName);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
			out.print("success");
			}
		}
		catch(Exception e ){
			logger.log(Level.SEVERE, "[ZCP] DELETE PLAN - ERROR", e);
			// Known failures send their own error id; anything else, such as a parse error or a
			// null lookup, sends the GENERAL_ERROR id.
			int errorId =  e instanceof ServiceCreatorException ? (((ServiceCreatorException) e).getErrorCode()).getErrorId()  : (ServiceCreatorException.ErrorCode.GENERAL_ERROR).getErrorId();
			out.print(errorId);
		}
	}
	
	public void updatePlan(){
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			Long servicePlanId =  Long.parseLong(request.getParameter("servicePlanId"));
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcServicePlan.getServicePlan(servicePlanId);
			boolean isZohoService = zcservice.isZohoService();
			String planName = request.getParameter("planName");
			// Zoho services always use PLATFORM_EDITION; the creatorBasePlan parameter is read
			// only for other services.
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = isZohoService ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(request.getParameter("creatorBasePlan"));
			// The stored premium is the markup plus the base plan's int value. For example, a
			// markupPrice of 5 with a value of 10 gives 15.0.
			Double premium = Double.valueOf(request.getParameter("markupPrice")) + creatorBasePlanType.getIntValue();
			// annualDiscount and setupFee are optional and become null when absent. A value that
			// is present but not numeric throws, and the client gets "error".
			Double preciseAnnualDiscount = request.getParameter("annualDiscount") != null ? Double.valueOf(Double.parseDouble(request.getParameter("annualDiscount"))) : null;
			Integer setupFee = request.getParameter("setupFee") != null ? Integer.valueOf(Integer.parseInt(request.getParameter("setupFee"))) : null;
			JSONArray limits = new JSONArray(request.getParameter("limits"));
			
			// The plan carries a single USERS add-on priced at the same premium.
			JSONObject userAddon = new JSONObject();
			userAddon.put("name", AddOn.USERS.getDisplayName());
			userAddon.put("price", premium);
			JSONArray addonArray = new JSONArray().put(userAddon);
			
			
			ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
			// Link name, payment plan id, status and sequence number come from the stored plan, so
			// this call cannot change them. Name, descriptions, fees and limits come from the
			// request, and the service type is always DEVELOPMENT.
			servicePlanInfo.setServiceId(zcservice.getServiceId())
									 .setApplicationId(zcapp.getApplicationId())
									 .setServicePlanId(servicePlan.getServicePlanId())
									 .setZohoService(isZohoService)
									 .setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT)
									 .setName(planName)
									 .setLinkName(servicePlan.getLinkName())
									 .setDescription(new JSONArray(request.getParameter("descriptions")))
									 .setSetupFee(setupFee)
									 .setSetupFeeTitle(request.getParameter("setupValueTitle"))
									 .setPremium(premium)
									 .setPreciseAnnualDiscount(preciseAnnualDiscount)
									 .setPaymentPlanId(servicePlan.getPaymentPlanId())
									 .setStatus(ServiceConstants.PlanStatus.fromValue(servicePlan.getStatus()))
									 .setCreatorBasePlanType(creatorBasePlanType)
									 .setSequenceNumber(servicePlan.getSequenceNumber())
									 .setLimits(limits)
									 .setAddons(addonArray)
									 .setDevScopeId(Long.parseLong(getSharedBy()));
			// Feature ids are applied only to Zoho services; for others the featureIds parameter
			// is ignored.
			if (isZohoService) {
				servicePlanInfo.setFeatureIds(request.getParameter("featureIds"));
			}
			serviceCreatorBean.updateServicePlan(servicePlanInfo);
			// The modification is recorded only after updateServicePlan returns; if it throws, no
			// change is recorded.
			AppUpdateManager.getInstance(servicePlanInfo.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanInfo.getServicePlanId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLAN - ERROR :: " + e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Sets a plan's status from the integer "status" parameter and records the plan as modified.
	 */
	public void updatePlanStatus(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_Setting serviceSetting = zcservice.getZCServiceSettings().getAppSettingEntity();
			Long servicePlanId =  Long.parseLong(request.getParameter("servicePlanId"));
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcServicePlan.getServicePlan(servicePlanId);
			// An id that is not in this service is reported as GENERAL_ERROR instead of failing
			// later on a null.
			if (servicePlan == null) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.GENERAL_ERROR);
			}
			int newStatus = Integer.parseInt(request.getParameter("status"));
			// Only disabling is refused for the default plan; any other status value passes this
			// check.
			if (ServiceConstants.PlanStatus.DISABLED.getIntValue().equals(newStatus) && serviceSetting.getDefaultPlanId().equals(servicePlanId)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DEFAULT_PLAN_DISABLE_ERROR);
			}
			UpdateQuery planUQ = new UpdateQueryImpl("Service_Plan");
			planUQ.setCriteria(ZCCriteria.get(new Column("Service_Plan", "SERVICE_PLAN_ID"), servicePlan.getServicePlanId(), 0));
			// The status is written straight to the Service_Plan row, matched by the plan's id.
			planUQ.setUpdateColumn("STATUS", newStatus);
			ServiceCreatorUtils.addTrackingDetails(false, false, planUQ);
			ZohoCreatorUtil.getPersistence().update(planUQ);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");	
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLAN STATUS - ERROR :: ", e);
			// The body is the error code derived from the exception, the same kind of numeric
			// reply deletePlan sends.
			out.print(ServiceCreatorException.getErrorCodeFromException(e));
		}
	}
	
	/**
	 * Puts all features of this service on the value stack as FEATURES. The iterator is copied
	 * into a list because an iterator can be read only once.
	 */
	public String showFeatures(){
		try{
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			addToValueStack("FEATURES",IteratorUtils.toList(zcservicePlan.getServiceFeatures()));
			return "success";
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] FETCHING FEATURES - ERROR",e);
			return "error";
		}
	}
	
	/**
	 * Fills the edit form for one feature. An unknown id ends in an exception, and the "error"
	 * result is returned.
	 */
	public String showEditFeature(){
		try{
			String appLinkName = getAppLinkName();
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			addToValueStack("NAME", serviceFeature.getName());
			addToValueStack("FEATURECODE", serviceFeature.getFeatureCode());
			addToValueStack("DESCRIPTION", serviceFeature.getDescription());
			addToValueStack("SERVICEFEATUREID", serviceFeatureId);
			return "success";
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "[ZCP] SHOW EDIT FEATURE - ERROR :: " + e.getMessage(), e);
			return "error";
		}
	}
	
	public void addFeature(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			String name = request.getParameter("name");
			// The feature code must be numeric; otherwise the parse throws and the client gets
			// "error".
			Long code = Long.parseLong(request.getParameter("code"));
			String description = request.getParameter("description");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// The feature is added by application id, and the returned id is the one recorded as
			// ADDED.
			Long featureId = ServiceCreatorUtils.addFeature(zcapp.getApplicationId(),name,code,description);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, featureId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] ADD FEATURE - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void updateFeature(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			String featureName = request.getParameter("name");
			Long featureCode = Long.parseLong(request.getParameter("code"));
			String description = request.getParameter("description");
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			// The feature is looked up in this service before updating, so an id from another
			// service is not found here.
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			ServiceCreatorUtils.updateFeature(serviceFeature,featureName,featureCode,description, zcapp.getApplicationId());
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, serviceFeatureId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] UPDATE FEATURE - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void deleteFeature(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			Long serviceFeatureId = Long.parseLong(request.getParameter("serviceFeatureId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			JSONObject moreInfo = new JSONObject();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature serviceFeature = zcservicePlan.getServiceFeature(serviceFeatureId);
			// The display name is captured before deleteFeature so the DELETED record can still
			// show it.
			moreInfo.put("displayName", serviceFeature.getName());
			ServiceCreatorUtils.deleteFeature(serviceFeature);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FEATURE, serviceFeatureId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] DELETE FEATURE - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	public void addLimit(){
		PrintWriter out = null;
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			String appLinkName = getAppLinkName();
			String name = request.getParameter("name");
			// "basedon" must be an integer that LimitType.fromValue accepts.
			Integer basedon = Integer.parseInt(request.getParameter("basedon"));
			String description = request.getParameter("description");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			// The limit is stored against the service id, while the change below is recorded
			// against the application id.
			Long serviceLimitId = ServicePaymentUtil.addServiceLimit(zcservice.getServiceId(),ServiceCreatorUtils.LimitType.fromValue(basedon.intValue()),name,description);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.LIMIT, serviceLimitId, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			out.print("success");
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"[ZCP] ADD LIMIT - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
}
