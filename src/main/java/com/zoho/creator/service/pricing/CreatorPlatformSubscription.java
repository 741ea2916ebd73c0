/*
 * Supplies plan data and carries out the side effects of a subscription change for a platform
 * service, reading ids, plans, counts and amounts from the ServiceSubscription given to the
 * constructor. The plan lookups resolve the free plan, the user-limit maximum and a plan's store
 * addons from the service's ZCServicePlan, logging failures and returning null or empty results.
 * handleSubscription re-applies the client's user limit for non-renewal modes, loads the service,
 * client account, both plans and both subscriptions, and derives a ServiceSubscriptionMode. From
 * that mode it emails the client, notifies the platform team outside dev and local setups, runs
 * the developer's plan-change handler and clears trial schedules.
 */
package com.zoho.creator.service.pricing;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.helper.ZCPPlanHandler;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceHandlerType;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ZCPScriptExecutionType;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceConstants.CreatorBasePlanType;
import com.zoho.creator.service.util.ServiceConstants.CurrencyType;
import com.zoho.creator.service.util.ServiceConstants.EmailTemplateType;
import com.zoho.creator.service.util.ServiceConstants.ReplaceableField;
import com.zoho.creator.service.util.ServiceConstants.ServiceSubscriptionMode;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceType;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class CreatorPlatformSubscription implements PlatformSubscription {
	
	private static final Logger LOGGER = Logger.getLogger(CreatorPlatformSubscription.class.getName());
	
	/**
	 * Source of every id, plan, count and amount used below; clientSpaceId, devSpaceId and
	 * activeUserAddonCount are read as fields, so the handler must be populated before
	 * handleSubscription runs.
	 */
	private ServiceSubscription subscriptionHandler;

	public CreatorPlatformSubscription(ServiceSubscription serviceSub) {
		subscriptionHandler = serviceSub;
	}

	/**
	 * Looks up the plan whose link name is Free_Plan; if the lookup throws, the error is logged
	 * and null is returned, so callers must handle null.
	 */
	@Override
	public Service_Plan getFreePlan() {
		Service_Plan servicePlan = null;
		try {
			ZCServicePlan zcservicePlan = subscriptionHandler.getZCServicePlan();
			servicePlan = zcservicePlan.getServicePlan("Free_Plan");
		} catch (Exception exe) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET FREE PLAN :: ERROR fetching free plan :: " + exe.getMessage(), exe);
		}
		return servicePlan;
	}

	/**
	 * Maps only the users limit name to the plan's max count for the service limit named User
	 * Limit. The count goes through toString and parseLong, so a non-integral value throws. Any
	 * failure, including a missing limit or plan limit, is logged and yields an empty map instead
	 * of an exception.
	 */
	@Override
	public Map<String, Long> getLimitMap(Long servicePlanId) {
        Map<String, Long> limitMap = new HashMap<String, Long>();
        try {
        	ZCServicePlan zcservicePlan = subscriptionHandler.getZCServicePlan();
        	Service_Limit serviceLimit = zcservicePlan.getServiceLimit("User Limit");
			Plan_Limit planLimit = zcservicePlan.getPlanLimit(servicePlanId, serviceLimit.getServiceLimitId());
			limitMap.put(Limit.USERS.getLimitName(), Long.parseLong(planLimit.getMaxCount().toString()));
		} catch (Exception exe) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET LIMIT MAP :: ERROR fetching usage limit :: " + exe.getMessage(), exe);
		}
		return limitMap;
	}

	/**
	 * Wraps each addon configured for the plan as an Addon carrying its payment addon id, its name
	 * and the given plan id; on any error it logs and returns an immutable empty list.
	 */
	@Override
	public List<Addon> getStoreAddons(Long servicePlanId) {
		try {
			ZCServicePlan zcservicePlan = subscriptionHandler.getZCServicePlan();
			List<Service_Addon> planAddons = zcservicePlan.getPlanAddons(servicePlanId);
			return planAddons.stream().map(planAddon -> {
				return new Addon(planAddon.getPaymentAddonId(), planAddon.getName(), servicePlanId);
			}).collect(Collectors.toList());
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET STORE ADDONS - ERROR fetching plan addons" + exception.getMessage(), exception);
			return Collections.emptyList();
		}
	}

	@Override
	public void modifyLimitMap(Map<String, Long> limitMap) {

	}

	/**
	 * No limit is reported as depending on another for these plans, so the result is always an
	 * empty, immutable map.
	 */
	@Override
	public Map<String, String> getLimitDependsMap(Long servicePlanId) {
		return Collections.emptyMap();
	}

	/**
	 * Applies a completed subscription change for one client space. Every exception is logged and
	 * swallowed, so a failure part way leaves earlier steps, such as user status updates or sent
	 * emails, in place with nothing raised to the caller.
	 */
	@Override
	public void handleSubscription() {
		try {
			String clientSpaceId = subscriptionHandler.clientSpaceId;
			Long devSpaceId = Long.parseLong(subscriptionHandler.devSpaceId);
			long zuid = subscriptionHandler.getZuid();
			String setup = PropertiesUtil.ZCProperties.get("setup");
			ServiceCreatorBean devServiceCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
					devSpaceId.toString());

			// Renewal outcomes (recurring success, retry success, recurring failure) skip this
			// step; every other mode passes the client's current user max limit to the user status
			// update.
			if (!subscriptionHandler.getSubscriptionMode().equals(ServicePaymentUtil.SubscriptionMode.RENEW_RECURRING_SUCCESS) && !subscriptionHandler.getSubscriptionMode().equals(ServicePaymentUtil.SubscriptionMode.RENEW_RETRY_SUCCESS) && !subscriptionHandler.getSubscriptionMode().equals(ServicePaymentUtil.SubscriptionMode.RENEW_RECURRING_FAILURE)) {
				Long userMaxCount = UpdatePlanImpl.getInstance(clientSpaceId).getMaxLimit(Limit.USERS);
				ServicePaymentUtil.updateUserStatusBasedOnLimit(clientSpaceId, userMaxCount);
			}
			
			ZCService zcservice = subscriptionHandler.getZCService();
			ZCServicePlan zcservicePlan = subscriptionHandler.getZCServicePlan();		
			// Service clients and the application come from the developer space's bean, not from
			// the client space.
			ZCServiceClients zcserviceClients = devServiceCBean.getZCServiceClients(zcservice.getServiceId());
			ZCApplication zcApplication = devServiceCBean.getZCApplication(zcservice.getApplicationId());
			
			Service_Plan targetServicePlan = subscriptionHandler.getTargetServicePlan();
			Plan_Limit targetPlanLimit = zcservicePlan.getPlanLimit(targetServicePlan.getServicePlanId(),
					zcservicePlan.getServiceLimit("User Limit").getServiceLimitId());

			Service_Plan activeServicePlan = subscriptionHandler.getActiveServicePlan();
			Plan_Limit activePlanLimit = zcservicePlan.getPlanLimit(activeServicePlan.getServicePlanId(),
					zcservicePlan.getServiceLimit("User Limit").getServiceLimitId());
			
			// The service account is found by scope id, which is the numeric client space id; its
			// super admin email later becomes the login mail for the handler script.
			Service_Account serviceAccount = zcserviceClients
					.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
			String adminEmail = serviceAccount.getAccountIdBean().getSuperAdminEmail();
			Long serviceAccountId = serviceAccount.getServiceAccountId();
			// The first subscription from the iterator is taken as the target and the second as
			// the active one; fewer than two entries make next throw, which sends the whole method
			// into the catch.
			Iterator<Subscriptions> subsItr = zcserviceClients.getSubscriptionEntities(serviceAccountId);
			Subscriptions targetSubscriptions = subsItr.next();
			Subscriptions activeSubscriptions = subsItr.next();

			// The free plan counts as one user addon; other plans use the requested count for the
			// target plan's user addon.
			Long targetUserAddons = targetServicePlan.getLinkName().equals("Free_Plan") ? 1L : subscriptionHandler
					.getTargetAddonCount(
							zcservicePlan.getUserAddon(targetServicePlan.getServicePlanId()).getServiceAddonId())
					.longValue();
			// Currency defaults to USD; au, cn and in take the first currency supported for that
			// setup, and eu asks the payment API for the subscription's currency string. A null
			// setup property throws here.
			CurrencyType currencyType = CurrencyType.USD;
			if (setup.equals("au") || setup.equals("cn") || setup.equals("in")) {
				currencyType = (CurrencyType) ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0);
			} else if (setup.equals("eu")) {
				JSONObject subscriptionDetails = ServicePaymentAPIUtil.getSubscription(
						zcservice.getPaymentServiceId(), clientSpaceId, null, zuid);
				currencyType = CurrencyType.fromStringValue(subscriptionDetails.getString("currency"));
			}
			
			// The mode is derived from the raw subscription mode, the active and target payment
			// plan ids and the target and active user addon counts; a null result means none of
			// the steps below run.
			ServiceSubscriptionMode serviceSubscriptionMode = ServicePaymentUtil.getServiceSubscriptionMode(
					subscriptionHandler.getSubscriptionMode(), activeServicePlan.getPaymentPlanId(),
					targetServicePlan.getPaymentPlanId(), targetUserAddons, subscriptionHandler.activeUserAddonCount);
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE SUBSCRIPTION -  serviceSubscriptionMode :: {0}",
					new Object[] { serviceSubscriptionMode });

			if (serviceSubscriptionMode != null) {
				// Cancellation, expiry and renewal failure name the plan currently held; every
				// other mode names the target plan.
				String planName = (serviceSubscriptionMode.equals(ServiceSubscriptionMode.CANCEL_SUBSCRIPTION)
						|| serviceSubscriptionMode.equals(ServiceSubscriptionMode.SUBSCRIPTION_EXPIRED)
						|| serviceSubscriptionMode.equals(ServiceSubscriptionMode.RENEWAL_FAILURE))
								? activeServicePlan.getName()
								: targetServicePlan.getName();
				String expirationDate = ServiceCreatorUtils.EMAIL_TEMPLATE_DATE_FORMAT
						.format(new Date(subscriptionHandler.getExpirydate()));
				String paymentDate = ServiceCreatorUtils.EMAIL_TEMPLATE_DATE_FORMAT.format(new Date());
				// The renewal date is one day ahead: 24*60*60*1000 = 86,400,000 ms added to the
				// current time.
				String renewalDate = ServiceCreatorUtils.EMAIL_TEMPLATE_DATE_FORMAT
						.format(new Date(System.currentTimeMillis() + (24 * 60 * 60 * 1000)));

				// The client email is sent only when the mode maps to an email template.
				if (EmailTemplateType.getEmailTemplateFromSubType(serviceSubscriptionMode) != null) {
					Map<String, String> extraParams = new HashMap<String, String>();
					extraParams.put(ReplaceableField.PLAN_NAME.getFieldKey(), planName);
					extraParams.put(ReplaceableField.PLAN_AMOUNT.getFieldKey(), targetServicePlan.getPremium().toString());
					// The amount is the currency symbol followed by the due-now value with no
					// formatting, so 25.0 shows as 25.0 after the symbol.
					extraParams.put(ReplaceableField.SUBSCRIPTION_AMOUNT.getFieldKey(), currencyType.getSymbol()
							+ subscriptionHandler.getDueNow());
					extraParams.put(ReplaceableField.SUBSCRIPTION_ID.getFieldKey(),
							targetSubscriptions.getSubscriptionId().toString());
					extraParams.put(ReplaceableField.TRANSACTION_ID.getFieldKey(), subscriptionHandler.getTransactionId());
					extraParams.put(ReplaceableField.SUBSCRIPTION_PAYMENT_DATE.getFieldKey(), paymentDate);
					extraParams.put(ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE.getFieldKey(), expirationDate);
					extraParams.put(ReplaceableField.SUBSCRIPTION_FREQUENCY.getFieldKey(),
							subscriptionHandler.getFrequency());
					extraParams.put(ReplaceableField.SUBSCRIPTION_RENEWAL_DATE.getFieldKey(), renewalDate);

					if (serviceSubscriptionMode.equals(ServiceSubscriptionMode.CHANGE_PLAN)
							|| serviceSubscriptionMode.equals(ServiceSubscriptionMode.ADD_SUBSCRIPTION)
							|| serviceSubscriptionMode.equals(ServiceSubscriptionMode.MONTHLY_TO_YEARLY)
							|| serviceSubscriptionMode.equals(ServiceSubscriptionMode.RENEWAL_SUCCESS)) {
						extraParams.put(ReplaceableField.NO_OF_USER_ADDONS_PURCHASED.getFieldKey(),
								targetUserAddons.toString());
					} else if (serviceSubscriptionMode.equals(ServiceSubscriptionMode.ADDON_UPGRADE)) {
						extraParams.put(ReplaceableField.NO_OF_USER_ADDONS_PURCHASED.getFieldKey(),
								Long.valueOf(
										targetUserAddons.longValue() - subscriptionHandler.activeUserAddonCount.longValue())
										.toString());
					} else if (serviceSubscriptionMode.equals(ServiceSubscriptionMode.ADDON_DOWNGRADE)) {
						extraParams.put(ReplaceableField.NO_OF_USER_ADDONS_DOWNGRADED.getFieldKey(),
								Long.valueOf(
										subscriptionHandler.activeUserAddonCount.longValue() - targetUserAddons.longValue())
										.toString());
					}
					ServiceCreatorUtils.sendServiceEmailFromDeveloper(subscriptionHandler.getZCService(),
							zcApplication, clientSpaceId, devSpaceId.toString(),
							new EmailTemplate(EmailTemplateType.getEmailTemplateFromSubType(serviceSubscriptionMode), zcservice,
									devSpaceId.toString()),
							extraParams);
				}
				// The internal team notification is not sent on dev or local setups.
				if (!PropertiesUtil.ZCProperties.get("setup").equals("dev")
						&& !PropertiesUtil.ZCProperties.get("setup").equals("local")) {
					String lineformatter = "<br/>&nbsp;&nbsp;&nbsp;<b>%s</b>" + "&nbsp;&nbsp;=&nbsp;&nbsp;%s";
					// A service plan with no creator base plan id is treated as the platform basic
					// edition.
					CreatorBasePlanType activeCreatorBasePlanType = CreatorBasePlanType.fromValue(
							activeServicePlan.getCreatorBasePlanId() != null
									? PlanConfig.getPlanDetails(activeServicePlan.getCreatorBasePlanId().intValue())
									: PlanConfig.PLATFORM_BASIC_EDITION);
					CreatorBasePlanType targetCreatorBasePlanType = CreatorBasePlanType.fromValue(
							targetServicePlan.getCreatorBasePlanId() != null
									? PlanConfig.getPlanDetails(targetServicePlan.getCreatorBasePlanId().intValue())
									: PlanConfig.PLATFORM_BASIC_EDITION);
					String solutionName = zcApplication.getApplicationDisplayName();
					String solutionLinkName = zcApplication.getApplicationLinkName();
					String activeServicePlanName = activeServicePlan.getName();
					String targetServicePlanName = targetServicePlan.getName();
					String activeCreatorBasePlan = activeCreatorBasePlanType.toString();
					String targetCreatorBasePlan = targetCreatorBasePlanType.toString();
					String expiryDateString = new Date(subscriptionHandler.getExpirydate()).toString();
					String frequency = subscriptionHandler.getFrequency();
					// Mark-up is the service plan premium minus the base plan type's int value;
					// for example, a premium of 50 over a base value of 30 reports 20.0.
					double activePlanMarkUpPrice = activeServicePlan.getPremium()
							- activeCreatorBasePlanType.getIntValue();
					double targetPlanMarkUpPrice = targetServicePlan.getPremium()
							- targetCreatorBasePlanType.getIntValue();
					double dueNow = subscriptionHandler.getDueNow();
					double recurringDue = subscriptionHandler.getRecurringDue();
					long activePlanMinUsers = activePlanLimit.getMinCount().intValue();
					long targetPlanMinUsers = targetPlanLimit.getMinCount().intValue();
					long activeUserAddons = subscriptionHandler.activeUserAddonCount.longValue();
					String subject = "NEW PLATFORM SUBSCRIPTION :: MODE - " + serviceSubscriptionMode;

					StringBuilder htmlBuilder = new StringBuilder()
							.append("<h1 style=\"text-align:center\">New subscription in platform</h1></br>")
							.append(String.format(lineformatter, "Subscription Mode", serviceSubscriptionMode.toString()))
							.append(String.format(lineformatter, "Solution Name", solutionName))
							.append(String.format(lineformatter, "Solution Link Name", solutionLinkName))
							.append(String.format(lineformatter, "Developer SpaceId", devSpaceId.toString()))
							.append(String.format(lineformatter, "Client SpaceID ", clientSpaceId))
							.append(String.format(lineformatter, "Active Service Plan Name", activeServicePlanName))
							.append(String.format(lineformatter, "Active Creator Base Plan", activeCreatorBasePlan))
							.append(String.format(lineformatter, "Active Service Plan Mark Up Price",
									Double.toString(activePlanMarkUpPrice)))
							.append(String.format(lineformatter, "Active Plan Minimum Users",
									Long.toString(activePlanMinUsers)))
							.append(String.format(lineformatter, "Active User Addons", Long.toString(activeUserAddons)))
							.append(String.format(lineformatter, "Target Service Plan Name", targetServicePlanName))
							.append(String.format(lineformatter, "Target Creator Base Plan", targetCreatorBasePlan))
							.append(String.format(lineformatter, "Target Service Plan Mark Up Price",
									Double.toString(targetPlanMarkUpPrice)))
							.append(String.format(lineformatter, "Target Plan Minimum Users",
									Long.toString(targetPlanMinUsers)))
							.append(String.format(lineformatter, "Target User Addons",
									Long.toString(targetUserAddons.longValue())));

					// Payment lines (due now, recurring due, frequency, expiry) are left out for
					// cancellation, renewal failure and expiry.
					if (!serviceSubscriptionMode.equals(ServiceSubscriptionMode.CANCEL_SUBSCRIPTION)
							&& !serviceSubscriptionMode.equals(ServiceSubscriptionMode.RENEWAL_FAILURE)
							&& !serviceSubscriptionMode.equals(ServiceSubscriptionMode.SUBSCRIPTION_EXPIRED)) {
						htmlBuilder.append(String.format(lineformatter, "Due Now", Double.toString(dueNow)))
								.append(String.format(lineformatter, "Recurring Due", Double.toString(recurringDue)))
								.append(String.format(lineformatter, "Payment Frequency", frequency))
								.append(String.format(lineformatter, "Expiry Date", expiryDateString));
					}
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY,
							ServiceConstants.ZCP_TEAM_EMAILID, subject, htmlBuilder.toString(), null, null, "HTML",
							"Notification", null, "", "", true);
				}
				// The developer's payment-plan-change handler runs for every mode except renewal
				// failure, and only when its script content differs from the default script.
				if (!serviceSubscriptionMode.equals(ServiceSubscriptionMode.RENEWAL_FAILURE)
						&& !zcservice.getZCServiceHandlers()
								.getServiceHandlerFunctionContent(ServiceHandlerType.PAYMENT_PLAN_CHANGE)
								.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE.getDefaultScript())) {
					Long workFlowId = zcservice.getZCServiceHandlers()
							.getServiceHandlerFunction(ServiceHandlerType.PAYMENT_PLAN_CHANGE.getIntValue())
							.getFunctionId();
					ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
					zcpHelperScriptInfo
							.setZcpScriptExecutionType(ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
					// The developer space id is used as the dev scope, the active scope and the
					// admin ZUID. The client space supplies the login user display name, and the
					// handler's zuid supplies the login ZUID.
					zcpHelperScriptInfo.setDevScopeId(devSpaceId);
					zcpHelperScriptInfo.setActiveScopeId(devSpaceId);
					zcpHelperScriptInfo.setClientScopeId(clientSpaceId);
					zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
					zcpHelperScriptInfo.setService(zcservice);
					zcpHelperScriptInfo.setActiveApplication(zcApplication);
					zcpHelperScriptInfo.setAdminZUID(devSpaceId);
					zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
					zcpHelperScriptInfo.setAdminMail(devServiceCBean.getSuperAdminEmail());
					zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(clientSpaceId));
					zcpHelperScriptInfo.setLoginUserZUID(zuid);
					zcpHelperScriptInfo.setLoginMail(adminEmail);
					zcpHelperScriptInfo.setWorkflowId(workFlowId);
					zcpHelperScriptInfo.setServiceType(ServiceType.PRODUCTION);

					// The plan handler carries the mode, due-now amount and both addon counts into
					// the script run; it is attached to the same info object that
					// executeScriptForPlatform receives.
					ZCPServiceHelper zcpServiceHelper = new ZCPPlanHandler.Builder().withZCPScriptInfo(zcpHelperScriptInfo)
							.withServiceSubscriptionMode(serviceSubscriptionMode)
							.withDueNow(subscriptionHandler.getDueNow())
							.withActiveUserAddonCount(subscriptionHandler.activeUserAddonCount)
							.withTargetUserAddonCount(targetUserAddons).build();
					zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
					devServiceCBean.executeScriptForPlatform(zcpHelperScriptInfo);
				}
				// When the active subscription is a trial and the target is not, the scheduled
				// trial email and trial-disable tasks for the client space are removed.
				if (activeSubscriptions.getIsTrail() && !targetSubscriptions.getIsTrail())
					ServiceCreatorUtils.removeScheduleFromDb(new String[] {
							SendServiceEmailTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getSimpleName() },
							clientSpaceId.toString());
			}
		} catch (Exception exe) {
			LOGGER.log(Level.SEVERE, "[ZCP] HANDLE SUBSCRIPTION - ERROR" + exe.getMessage(), exe);
		}

	}

}
