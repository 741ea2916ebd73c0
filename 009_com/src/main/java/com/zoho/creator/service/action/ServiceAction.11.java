package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Service_Setting;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action for service plans and service developers. Void methods write a plain reply to the
 * response; String methods return a result name and put data on the value stack.
 */
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware  {

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());
	
	protected HttpServletRequest request;

	protected HttpServletResponse response;	
	
	private String appLinkName;
	
	/**
	 * Deletes a plan of this application's service. It is refused when the plan is the default,
	 * when either its stage or production copy is still enabled, or when either copy is linked to
	 * users.
	 */
	public void deletePlan()
	{
		PrintWriter out = null;
		
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			
			String appLinkName = getAppLinkName();
			
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
	
			ZCApplication zcApplication = mmBean.getApplication(appLinkName);	
			ZCApplication stageApplication = mmBean.getApplication(SandboxUtil.getAppId(zcApplication.getApplicationId(), ServiceCreatorUtils.ServiceType.STAGE));	
			
			ZCService zcService = mmBean.getService(zcApplication.getApplicationId());
			ZCServicePlan zcservicePlan = mmBean.getZCServicePlan(zcService.getServiceId());
			
			ZCService stageService = mmBean.getService((stageApplication.getApplicationId()));
			ZCServicePlan zcserviceStagePlan = mmBean.getZCServicePlan(stageService.getServiceId());
			
			ZCService productionService = mmBean.getService(SandboxUtil.getProductionAppId(zcApplication.getApplicationId()));
			ZCServicePlan zcserviceProPlan = mmBean.getZCServicePlan(productionService.getServiceId());			
			
			Service_Plan servicePlan = zcservicePlan.getServicePlan(servicePlanId);
			
			String planLinkName = servicePlan.getLinkName();
			String planName = servicePlan.getName();
			
			// Stage and production copies are matched by link name, since servicePlanId only
			// addresses the plan in this application's service. Either copy is null when that
			// service has no plan with this link name, and the checks below are then skipped for
			// it.
			Service_Plan stagePlan = (zcserviceStagePlan.getServicePlan(planLinkName) != null) ? zcserviceStagePlan.getServicePlan(planLinkName) : null;
			Service_Plan productionPlan = (zcserviceProPlan.getServicePlan(planLinkName) != null) ? zcserviceProPlan.getServicePlan(planLinkName) : null;
						
			// The default plan can never be deleted; this is checked before any other rule.
			if(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId().equals(servicePlanId))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DEFAULT_PLAN_DELETION_ERROR);
			}

			// Both copies must be disabled before any user check runs, so the order of these
			// checks decides which error code the client receives.
			if((productionPlan != null) && (!productionPlan.getStatus().equals(ServiceConstants.PlanStatus.DISABLED.getIntValue())))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENABLED_PRODUCTION_PLAN_ERROR);
			}

			if((stagePlan != null) && (!stagePlan.getStatus().equals(ServiceConstants.PlanStatus.DISABLED.getIntValue())))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ENABLED_STAGE_PLAN_ERROR);
			}
			
			//The plan cannot be deleted while it is still linked to users of the stage service.
			if((stagePlan != null) && (ServicePaymentUtil.isPlanAssociatedWithUsers(stageService, stagePlan.getServicePlanId())))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LINKED_STAGE_ACCOUNT);
			}
			
			//The plan cannot be deleted while it is still linked to users of the production service.
			if((productionPlan != null) && (ServicePaymentUtil.isPlanAssociatedWithUsers(productionService, productionPlan.getServicePlanId())))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LINKED_ACCOUNT_ERROR);
			}
		
			// At this point plan is not associated with a user in production / stage
			ServicePaymentUtil.deleteServicePlan(servicePlanId);
			
			ZCApplication zcapp =  mmBean.getApplication(appLinkName);
			
			JSONObject moreInfo = new JSONObject().put("linkName", planLinkName).put("displayName",planName);
			// Link name and display name were read before the delete, so they can still be
			// recorded here after the plan row is gone.
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
			
			out.print("success");	
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] DELETE PLAN - ERROR",e);	
			// The reply is either "success" or a numeric error id. A ServiceCreatorException gives
			// its own code; anything else, such as a missing or non-numeric servicePlanId, maps to
			// GENERAL_ERROR.
			int errorId = (e instanceof ServiceCreatorException) ? ((ServiceCreatorException)e).getErrorCode().getErrorId() : ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId();
			out.print(errorId);
		}
	}
	
	/**
	 * Rebuilds the plan from request parameters and stored values, then saves it as a
	 * development-type plan.
	 */
	public void updatePlan()
	{
		PrintWriter out = null; 
		
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();		
			
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcServicePlan.getServicePlan(servicePlanId);
			
			boolean isZohoService = zcservice.isZohoService();
		
			String planName = request.getParameter("planName");
			
			// Zoho services always use PLATFORM_EDITION, and the creatorBasePlan parameter is
			// ignored for them.
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = (isZohoService) ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(request.getParameter("creatorBasePlan"));
			
			// The premium is the markup plus the base plan's int value. For example, a markup of 5
			// with a base value of 10 gives 15.0. A missing markupPrice throws, so the reply is
			// "error".
			Double premium = Double.valueOf(request.getParameter("markupPrice")) + creatorBasePlanType.getIntValue();
			// An absent annualDiscount or setupFee stays null rather than 0. A present but
			// non-numeric value throws.
			Double preciseAnnualDiscount = (request.getParameter("annualDiscount") != null) ? Double.valueOf(Double.parseDouble(request.getParameter("annualDiscount"))) : null;
			Integer setupFee = (request.getParameter("setupFee") != null)? Integer.valueOf(Integer.parseInt(request.getParameter("setupFee"))) : null;
			JSONArray limits = new JSONArray(request.getParameter("limits"));
			
			JSONObject userAddon = new JSONObject();
			// The plan carries a single USERS add-on, priced at the premium.
			userAddon.put("name", PricingConstants.AddOn.USERS.getCreatorName());
			userAddon.put("price", premium);
			
			JSONArray addonArray = new JSONArray().put(userAddon);
			
			ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
			// Id, link name, payment plan id, status and sequence number come from the stored
			// plan, so this request cannot change them. Name, descriptions, fees, pricing and
			// limits come from the request.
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
			
			// Module and feature ids are sent only for Zoho services.
			if(isZohoService)
			{
				servicePlanInfo.setModuleIds(request.getParameter("moduleIds"))
							   .setFeatureIds(request.getParameter("featureIds"));
			}			
			
			serviceCreatorBean.updateServicePlan(servicePlanInfo);
			// The modified time is recorded only after the update returns. If updateServicePlan
			// throws, nothing is recorded.
			AppUpdateManager.getInstance(servicePlanInfo.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanInfo.getServicePlanId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");	
			
		}catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLAN - ERROR :: "+e.getMessage(),e);
			out.print("error");
		}
	}
	
	/**
	 * Sets a plan's STATUS to the requested int value and records the change against the
	 * application.
	 */
	public void updatePlanStatus()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_Setting serviceSetting = zcservice.getZCServiceSettings().getAppSettingEntity();
			Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
			int newStatus = Integer.parseInt(request.getParameter("status"));		
			// Only disabling the default plan is refused. Other status values, and other plans,
			// are written as received.
			if(ServiceConstants.PlanStatus.DISABLED.getIntValue().equals(newStatus) && serviceSetting.getDefaultPlanId().equals(servicePlanId))
			{
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DEFAULT_PLAN_DISABLE_ERROR);
			}
			UpdateQuery planUQ = new UpdateQueryImpl("Service_Plan");
			planUQ.setCriteria(CDACriteria.get(new Column("Service_Plan", "SERVICE_PLAN_ID"), servicePlanId, 0));
			planUQ.setUpdateColumn("STATUS", newStatus);
			ServiceCreatorUtils.addTrackingDetails(false, false, planUQ);
			ZohoCreatorUtil.getPersistence().update(planUQ);
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			out.print("success");	
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLAN STATUS - ERROR :: ",e);
			out.print(ServiceCreatorException.getErrorCodeFromException(e));
		}
	}
	
	public String showFeatures()
	{
		try
		{
			String appLinkName = getAppLinkName(); 
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			addToValueStack("FEATURES", zcservicePlan.getServiceFeatures());						
			return "success";
		}		
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "[ZCP] FETCHING FEATURES - ERROR",e);	
			return "error";
		}
	}
	
	public String showLimits()
	{
		try {
			String appLinkName = getAppLinkName();
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());			
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			List<Map<String,String>> limitList = new ArrayList<Map<String,String>>();		
			Iterator<Service_Limit> limits = zcservicePlan.getServiceLimits();
			while (limits.hasNext()) 
			{
				Map<String,String> limitMap = new HashMap<String,String>();
				Service_Limit limit = limits.next();
				limitMap.put("name", limit.getName());
				// basedOn is stored as an int and is handed to the view as the LimitType string
				// value.
				limitMap.put("basedon", ServiceCreatorUtils.LimitType.fromValue(limit.getBasedOn().intValue()).getStringValue());
				limitMap.put("description", limit.getDescription());
				limitList.add(limitMap);
			}
			addToValueStack("LIMITS", limitList);
			return "success";
		} 
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "[[ZCP] FETCHING LIMITS - ERROR",e);	
			return "error";
		}
		
	}
	
	/**
	 * Lists this service's developers with their permission words and added time.
	 */
	public String showServiceDevelopers()
	{
		List<Map<String,Object>> developers = new ArrayList<Map<String,Object>>();
		try {
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Developer rows are kept against the production service, resolved from this
			// application's id, so every developer method reads and writes the same service's
			// list.
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			SelectQuery query = new SelectQueryImpl(new Table("Service_Developer"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), 0));
			DataObject dobj = DataAccess.get(query);
			if(!dobj.isEmpty())
			{
				Iterator<Row> rows = dobj.getRows("Service_Developer");
				while(rows.hasNext())
				{
					Row r = rows.next();
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("email", r.get("EMAIL"));
					map.put("id", r.get("SERVICE_DEVELOPER_ID"));
					int permission = (int) r.get("PERMISSION");
					String prmissionStr = "";
					if(ServiceCreatorUtils.DeveloperPermission.ADD_CUSTOMER.isPermitted(permission))
					{
						prmissionStr += "Add";
					}
					if(ServiceCreatorUtils.DeveloperPermission.EDIT_CUSTOMER.isPermitted(permission))
					{
						// Any earlier word ("Add" is 3 characters) means the string is non-empty
						// and needs a separator. For example, Add plus Delete gives "Add, Delete",
						// and no permission gives "".
						if(prmissionStr.length() >= 3)
						{
							prmissionStr += ", Edit";
						}
						else
						{
							prmissionStr += "Edit";
						}
						
					}
					if(ServiceCreatorUtils.DeveloperPermission.DELETE_CUSTOMER.isPermitted(permission))
					{
						if(prmissionStr.length() >= 3)
						{
							prmissionStr += ", Delete";
						}
						else
						{
							prmissionStr += "Delete";
						}
					}
					map.put("permission", prmissionStr);
					// ADDED_TIME holds epoch milliseconds, as written by addServiceDeveloper.
					long addedTime = (long) r.get("ADDED_TIME");
					Timestamp addeTimeStamp = new Timestamp(addedTime);
					String addedDateTime = DateTimeUtil.getDateString(addeTimeStamp, "dd/MM/YYYY HH:mm");
					map.put("addedTime", addedDateTime);
					developers.add(map);
				}
			}
			addToValueStack("developers", developers);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "[[ZCP] FETCHING SERVICE DEVELOPERS - ERROR :: ",ex);
		}
		// Failures are only logged. The page still renders, without the developers entry.
		return "success";
	}
	
	/**
	 * Adds a developer to the production service unless one with the same email is already there.
	 */
	public void addServiceDeveloper() throws IOException
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			// The email is lowercased so the duplicate check and the stored value ignore case. A
			// missing email throws and the reply is "error".
			String developerEmail = request.getParameter("email").toLowerCase();
			SelectQuery query = new SelectQueryImpl(new Table("Service_Developer"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Developer", "EMAIL"),developerEmail, 0)));
			DataObject dobj = DataAccess.get(query);
			// A row for the same service and email means nothing is written. When the result is
			// empty, the same DataObject carries the new row.
			if(!dobj.isEmpty())
			{
				out.print("exists");
				return;
			}
			int permission = Integer.parseInt(request.getParameter("permission"));
			Row developerRow = new Row("Service_Developer");
			developerRow.set("SERVICE_ID", zcservice.getServiceId());
			developerRow.set("EMAIL", developerEmail);
			developerRow.set("PERMISSION", permission);
			// ZUID is set only when an account already exists for the email.
			CreatorUser user = CreatorUser.getUserByEmail(developerEmail);
			if(user != null)
			{
				developerRow.set("ZUID", user.getZUID());
			}
			developerRow.set("ADDED_TIME", System.currentTimeMillis());
			dobj.addRow(developerRow);
			DataAccess.update(dobj);
			out.print("success");
		}catch(Exception ex) {
			// Writer failures are rethrown, wrapped, instead of printing an error to that same
			// writer.
			if(ex instanceof IOException)
			{
				throw new IOException(ex);
			}
			logger.log(Level.SEVERE, "[ZCP] ADD DEVELOPER - ERROR :: ", ex);
			out.print("error");
		}
	}
	
	public void updateServiceDeveloperPermission() throws IOException
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			Long developerId = Long.parseLong(request.getParameter("developerId"));
			int permission = Integer.parseInt(request.getParameter("permission"));			
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Developer");
			// SERVICE_ID is part of the criteria, so a developerId belonging to another service
			// matches no row.
			updateQuery.setCriteria(new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Developer", "SERVICE_DEVELOPER_ID"), developerId, 0)));
			updateQuery.setUpdateColumn("PERMISSION", permission);
			DataAccess.update(updateQuery);
			out.print("success");
		}catch(Exception ex) {
			if(ex instanceof IOException)
			{
				throw new IOException(ex);
			}
			logger.log(Level.SEVERE, "[ZCP] UPDATE DEVELOPER PERMISSIONS - ERROR :: ", ex);
			out.print("error");
		}
	}
	
	public void deleteServiceDeveloperPermission() throws IOException
	{
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long productionAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, ideApp.getApplicationId());
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			Long developerId = Long.parseLong(request.getParameter("developerId"));
			// The service id is included here too, so only this service's developer row can match.
			Criteria delCriteria = new Criteria(new Column("Service_Developer", "SERVICE_ID"),zcservice.getServiceId(), 0).and(new Criteria(new Column("Service_Developer", "SERVICE_DEVELOPER_ID"), developerId, 0));
			DataAccess.delete(delCriteria);			
			out.print("success");
		}catch(Exception ex) {
			if(ex instanceof IOException)
			{
				throw new IOException(ex);
			}
			logger.log(Level.SEVERE, "[ZCP] DELETE SERVICE DEVELOPER PERMISSION - ERROR :: ", ex);
			out.print("error");
		}
	}
}
