package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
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
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action for service plans and customers. The void methods write JSON or plain text
 * straight to the response. The String methods return "zohoServices", "nonZohoServices" or ERROR
 * as the result name.
 */
@SuppressWarnings("rawtypes")
public class ServiceAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	protected static Logger logger = Logger.getLogger(ServiceAction.class.getName());

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private String appLinkName;

	public void addCustomer() {

		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication ideApp = mmb.getApplication(getAppLinkName());
			Long appId = Long.parseLong(request.getParameter("environment"));
			String devSpaceId = getSharedBy();
			// Customers may only be added to an environment other than the development app itself.
			// The bare Exception falls to the generic catch, which sends "Error occured" and logs
			// it.
			if (ideApp.getApplicationId().equals(appId)) {
				throw new Exception();
			}
			JSONObject resultObject = new JSONObject();
			Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, ideApp.getApplicationId());
			String reviewStatus = ApplicationProperties.getAppProperty(null, stageAppId, 1607);
			String isPlatformCurrentUser = ApplicationProperties.getAppProperty(null, stageAppId, 1612);
			// A missing property counts as false.
			boolean isCurrentPublishedUser = isPlatformCurrentUser == null ? false : Boolean.parseBoolean(isPlatformCurrentUser);
			ZCService zcservice = mmb.getService(appId);
			ZCServicePlan zcservicePlan = mmb.getZCServicePlan(zcservice.getServiceId());
			if (!zcservice.isZohoService()) {
				// Production customers are refused unless the stage app's property 1612 is "true"
				// or its property 1607 equals "101" exactly. A null 1607 value also blocks.
				if (ServiceCreatorUtils.getServiceType(appId, devSpaceId).getValue() == ServiceCreatorUtils.ServiceType.PRODUCTION.getValue() && !isCurrentPublishedUser
						&& (reviewStatus == null || reviewStatus != null && !reviewStatus.equals(String.valueOf(101)))) {
					resultObject.put("message", "Blocked");
					resultObject.put("status", "failure");
					out.print(resultObject);
					return;
				}
				// toList drains the plan iterator. addPlan makes a non-Zoho service's default plan
				// when one plan already exists, so this requires at least one plan beyond that
				// entry.
				boolean hasPlan = IteratorUtils.toList(zcservicePlan.getServicePlans()).size() > 1;
				if (!hasPlan) {
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES);
				}
			} else {
				// For these services the email must resolve to an IAM user. The returned user is
				// used only as this gate.
				CreatorUser user = CreatorIAMUtil.getIAMUserObject(request.getParameter("email"));
				if (user == null) {
					resultObject.put("message", "Cannot add user, invalid emailId");
					resultObject.put("status", "failure");
					out.print(resultObject);
					return;
				}
			}
			// A missing isNewDataSpace parameter parses as false.
			ServiceCreatorUtils.addCustomer(appId, request.getParameter("email"), request.getRemoteAddr(), devSpaceId, request.getParameter("cilentIdtobeMapped"),
					Boolean.parseBoolean(request.getParameter("isNewDataSpace")));
			resultObject.put("message", "Customer added successfully");
			resultObject.put("status", "success");
			out.print(resultObject);
		} catch (ServiceCreatorException se) {
			// ServiceCreatorException messages go to the client unlogged. Any other failure gets a
			// generic message and is logged.
			printErrorResponse(se, se.getMessage());
		} catch (Exception e) {
			printErrorResponse(e, "Error occured");
			logger.log(Level.SEVERE, "[ZCP] ADD CUSTOMER - ERROR :: ", e);
		}
	}

	public void updatePlanOrder() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			JSONObject planOrderObj = null;
			String planOrder = request.getParameter("planOrder");
			// A missing or empty planOrder skips the update, yet the client still receives
			// "success".
			if (StringUtils.isNotEmpty(planOrder)) {
				planOrderObj = new JSONObject(planOrder);

				String appLinkName = getAppLinkName();
				ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
				ServicePaymentUtil.updatePlanOrder(zcservice.getServiceId(), planOrderObj);

				// Marks the plan order as modified so package updates pick it up. It runs only
				// after the order has been saved.
				AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLANORDER, zcservice.getServiceId(),
						PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			out.print("success");

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] UPDATE PLANORDER - ERROR :: " + ex.getMessage(), ex);
			out.print("error");
		}
	}

	public String showPlans() {
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			addToValueStack("PLANS", ServiceCreatorUtils.getPlansList(zcServicePlan));
			// DEFAULTPLANID is pushed only when a default plan is set, so the page must cope
			// without it.
			if (zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId() != null) {
				addToValueStack("DEFAULTPLANID", zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId().toString());
			}
			return zcservice.isZohoService() ? "zohoServices" : "nonZohoServices";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP]SHOW PLANS - ERROR", e);
			return ERROR;
		}
	}

	public String showAddPlan() {
		boolean isZohoService;
		try {
			String appLinkName = getAppLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			isZohoService = zcservice.isZohoService();
			if (isZohoService) {
				addToValueStack("FEATURES", IteratorUtils.toList(zcservicePlan.getServiceFeatures()));
				addToValueStack("LIMITS", IteratorUtils.toList(zcservicePlan.getServiceLimits()));
			} else {
				// The user limit is looked up by its display name, so renaming it breaks this
				// screen.
				addToValueStack("USERLIMITID", zcservicePlan.getServiceLimit("User Limit").getServiceLimitId());
				addToValueStack("BASICLIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_BASIC_EDITION));
				addToValueStack("PREMIMUMLIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_PREMIUM_EDITION));
				addToValueStack("ULTIMATELIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_ULTIMATE_EDITION));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] GET PLAN SCREEN - ERROR", e);
			return ERROR;
		}
		// Reached only when the try block completed, so isZohoService is always assigned here.
		return isZohoService ? "zohoServices" : "nonZohoServices";
	}

	@SuppressWarnings("unchecked")
	public void addPlan() {
		PrintWriter out = null;
		try {

			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
			out = response.getWriter();

			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long applicationId = zcapp.getApplicationId();

			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(applicationId);
			zcservice.getZCServiceSettings();
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			String planName = request.getParameter("planName");
			// A missing or non-numeric markupPrice throws, and the catch prints an error code.
			Double markupPrice = Double.parseDouble(request.getParameter("markupPrice"));
			ServicePaymentUtil.validatePlan(applicationId, markupPrice, planName);

			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");

			boolean isZohoService = zcservice.isZohoService();
			String creatorBasePlan = request.getParameter("creatorBasePlan");
			// Zoho services always use PLATFORM_EDITION and ignore the creatorBasePlan parameter.
			ServiceConstants.CreatorBasePlanType creatorBasePlanType = isZohoService ? ServiceConstants.CreatorBasePlanType.PLATFORM_EDITION : ServiceConstants.CreatorBasePlanType.fromValue(creatorBasePlan);
			// Non-Zoho plans add the base plan's int value to the markup. For example, markup 5.0
			// on a base value of 10 gives premium 15.0.
			Double premium = isZohoService ? markupPrice : markupPrice + creatorBasePlanType.getIntValue();
			Double preciseAnnualDiscount = null;
			// The annual discount is optional. Null means none.
			if (request.getParameter("annualDiscount") != null) {
				preciseAnnualDiscount = Double.parseDouble(request.getParameter("annualDiscount"));
			}
			List<Service_Plan> servicePlanList = IteratorUtils.toList(zcservicePlan.getServicePlans());
			// && binds before ||. A Zoho service's first plan is default when no plans exist, but
			// a non-Zoho service's is default when exactly one already exists.
			boolean isDefaultPlan = servicePlanList.size() == 1 && !isZohoService || isZohoService && servicePlanList.isEmpty(); // The first added plan becomes the default plan
			String planLinkName = ServiceCreatorUtils.getPlanLinkName(zcservicePlan, planName);
			JSONObject userAddon = new JSONObject();
			userAddon.put("name", AddOn.USERS.getDisplayName());
			userAddon.put("price", premium);
			JSONArray addonArray = new JSONArray().put(userAddon);

			// The sequence number is one past the last, placing the new plan at the end of the
			// order.
			ServicePlanInfo servicePlanInfo = new ServicePlanInfo().setApplicationId(applicationId).setServiceId(zcservice.getServiceId())
					.setServiceType(ServiceCreatorUtils.ServiceType.DEVELOPMENT).setZohoService(isZohoService).setName(planName).setLinkName(planLinkName)
					.setDescription(new JSONArray(request.getParameter("descriptions"))).setPreciseAnnualDiscount(preciseAnnualDiscount)
					.setCreatorBasePlanType(creatorBasePlanType).setStatus(ServiceConstants.PlanStatus.ENABLED).setDefaultPlan(isDefaultPlan)
					.setSequenceNumber(ServiceCreatorUtils.getLastPlanSequenceNumber(zcservice.getServiceId()) + 1)
					.setLimits(new JSONArray(request.getParameter("limits"))).setPremium(premium).setAddons(addonArray)
					.setDevScopeId(Long.parseLong(getSharedBy()));
			// Zoho services also need featureIds and paymentPlanId. A missing paymentPlanId throws
			// NumberFormatException.
			if (isZohoService) {
				servicePlanInfo.setFeatureIds(request.getParameter("featureIds")).setPaymentPlanId(Long.parseLong(request.getParameter("paymentPlanId")));
			}
			serviceCreatorBean.addServicePlan(servicePlanInfo);

			// The plan id is read after addServicePlan, because the builder above never sets it.
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PLAN, servicePlanInfo.getServicePlanId(),
					PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			// A new default plan is also written to the app's preferences, which showPlans and
			// showEditPlan read back.
			if (servicePlanInfo.getDefaultPlan()) {
				Map<String, Object> preferenceMap = new HashMap<String, Object>();
				preferenceMap.put("appLinkName", zcapp.getApplicationLinkName());
				preferenceMap.put("defaultPlan", servicePlanInfo.getServicePlanId().toString());
				ServiceCreatorUtils.updatePrefernce(preferenceMap);
			}
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] ADD PLAN - ERROR", e);
			// The client gets an error code derived from the exception, not "success".
			out.print(ServiceCreatorException.getErrorCodeFromException(e));
		}
	}

	public String showEditPlan() {
		boolean isZohoService;
		try {
			String appLinkName = getAppLinkName();
			MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmBean.getApplication(appLinkName);
			ZCService zcservice = mmBean.getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = mmBean.getZCServicePlan(zcservice.getServiceId());
			ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
			isZohoService = zcservice.isZohoService();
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
			// The annual discount comes off the monthly premium before multiplying by 12. For
			// example, premium 20 with discount 2 gives 216.
			Double finalAnnualPrice = premium * 12;
			if (serviceplan.getPreciseAnnualDiscount() != null) {
				finalAnnualPrice = (premium - serviceplan.getPreciseAnnualDiscount()) * 12;
			}
			// Rounds to two decimals as a float. For example, 216.456 becomes 216.46.
			addToValueStack("FINALANNUALPRICE", (Math.round(finalAnnualPrice * 100) / 100.0f));
			// Long.equals returns false when no default plan id is set.
			Boolean isDefaultPlan = servicePlanId.equals(zcserviceSetting.getAppSettingEntity().getDefaultPlanId());
			addToValueStack("ISDEFAULTPLAN", isDefaultPlan);
			// Each description entry is followed by a newline, including the last. For example,
			// ["a","b"] becomes "a\nb\n".
			String desc = "";
			if (serviceplan.getDescription() != null) {
				JSONArray descJsonArray = new JSONArray(serviceplan.getDescription());
				for (int i = 0; i < descJsonArray.length(); i++) {
					desc += descJsonArray.get(i) + "\n";
				}
			}
			addToValueStack("DESCRIPTION", desc);
			if (isZohoService) {
				addToValueStack("HASSETUPFEE", serviceplan.getSetupFee() != null);
				addToValueStack("SETUPFEE", serviceplan.getSetupFee());
				addToValueStack("SETUPFEETITLE", (serviceplan.getSetupFeeTitle() != null) ? serviceplan.getSetupFeeTitle() : "Setup Fee");
				addToValueStack("FEATURES", IteratorUtils.toList(zcservicePlan.getServiceFeatures()));

				List<Long> planFeatureIdsList = new ArrayList<Long>();
				// Collects only the feature ids so the page can tick the features this plan
				// includes.
				Iterator planFeature = zcservicePlan.getPlanFeatures(servicePlanId);
				while (planFeature.hasNext()) {
					planFeatureIdsList.add(((Plan_Feature) planFeature.next()).getServiceFeatureId());
				}
				addToValueStack("PLANFEATUREIDSLIST", planFeatureIdsList);

				List<HashMap<String, Object>> planLimitsList = new ArrayList<HashMap<String, Object>>();
				Iterator<Service_Limit> serviceLimitsIter = zcservicePlan.getServiceLimits();

				while (serviceLimitsIter.hasNext()) {
					Service_Limit serviceLimit = serviceLimitsIter.next();
					Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, serviceLimit.getServiceLimitId());
					HashMap<String, Object> limitMap = new HashMap<String, Object>();
					limitMap.put("name", zcservicePlan.getServiceLimit(serviceLimit.getServiceLimitId()).getName());
					limitMap.put("id", serviceLimit.getServiceLimitId());
					// A limit with no row for this plan shows min 0, max -1 and freq 1.
					if (planLimit != null) {
						limitMap.put("min", planLimit.getMinCount());
						limitMap.put("max", planLimit.getMaxCount());
						limitMap.put("freq", planLimit.getFrequency());
					} else {
						limitMap.put("min", 0);
						limitMap.put("max", -1);
						limitMap.put("freq", 1);
					}
					planLimitsList.add(limitMap);
				}
				addToValueStack("PLANLIMITSLIST", planLimitsList);
			} else {
				Service_Limit userLimit = zcservicePlan.getServiceLimit("User Limit");
				Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, userLimit.getServiceLimitId());
				HashMap<String, Object> limitMap = new HashMap<String, Object>();
				limitMap.put("name", zcservicePlan.getServiceLimit(userLimit.getServiceLimitId()).getName());
				limitMap.put("id", userLimit.getServiceLimitId());
				// min and type are set only when this plan has a user limit row, so the page must
				// handle their absence.
				if (planLimit != null) {
					limitMap.put("min", planLimit.getMinCount());
					limitMap.put("type", planLimit.getType());
				}
				addToValueStack("USERLIMIT", limitMap);
				// A plan without a base plan id is treated as the basic edition.
				Integer creatorBasePlanId = serviceplan.getCreatorBasePlanId() == null ? CreatorPlan.PLATFORM_BASIC_EDITION.getPlanNo() : serviceplan.getCreatorBasePlanId().intValue();
				CreatorPlan creatorPlan = CreatorPlan.getPlanDetails(creatorBasePlanId);
				ServiceConstants.CreatorBasePlanType creatorBasePlanType = ServiceConstants.CreatorBasePlanType.fromValue(creatorPlan);
				String creatorBasePlan = creatorBasePlanType.getStringValue();
				Integer creatorBasePlanAmount = creatorBasePlanType.getIntValue();
				addToValueStack("BASICLIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_BASIC_EDITION));
				addToValueStack("PREMIMUMLIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_PREMIUM_EDITION));
				addToValueStack("ULTIMATELIMITMAP", ServicePaymentUtil.getLimitDetails(CreatorPlan.PLATFORM_ULTIMATE_EDITION));
				addToValueStack("CREATORBASEPLAN", creatorBasePlan);
				addToValueStack("CREATORBASEPLANAMOUNT", creatorBasePlanAmount);
				// A plan counts as published when the production service holds a plan with the
				// same link name. Ids differ between environments, so the match is by link name.
				ZCService productionService = MetaManagerBeanImpl.getInstance().getService(SandboxUtil.getProductionAppId(zcapp.getApplicationId()));
				ZCServicePlan productionServicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(productionService.getServiceId());
				Boolean isPublished = (productionServicePlan.getServicePlan(serviceplan.getLinkName()) != null);
				addToValueStack("ISPUBLISHED", isPublished);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] EDIT PLAN - ERROR", e);
			return ERROR;
		}
		return isZohoService ? "zohoServices" : "nonZohoServices";
	}
}
