/*
 * Starts a platform-side trial for a client space. It does this by emulating a TRIAL_ENABLE
 * subscription and then scheduling follow-up work. enableTrialPlan resolves the chosen or default
 * plan through the inherited getServiceOrDefaultPlan, which must run first because it fills
 * zcServicePlan for the user-limit and addon lookups. The plan's minimum user count becomes the
 * addon total, the emulated subscription is submitted, and then a trial-disable task and a
 * reminder email are scheduled through the client's ServiceCreatorBean.
 */
package com.zoho.creator.verticals.space.plan;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.pricing.ZCPSubscriptionEmulator;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kind of emulation so trial can be allowed for services.
 */
public class AssociatePlatformPlan extends EnableTrialPlan {

	private static final Logger LOGGER = Logger.getLogger(EnableTrialPlan.class.getName());

	/**
	 * Overwritten on every enableTrialPlan call with the space's payment service, so it holds the
	 * last space's value.
	 */
	private PricingConstants.Service service;

	@Override
	public void enableTrialPlan(Context context) throws Exception {

		ClientSpaceContext spaceContext = ((ClientSpaceContext) context);
		DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();

		ServiceCreatorUtils.ServiceType serviceType = spaceInfo.getServiceType();
		service = spaceInfo.getPaymentService();
		// The stage flag decides whether service-side ids or payment-side ids are sent for the
		// addon, the plan and the service below.
		boolean isStage = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE);
		Service_Plan defaultPlan = getServiceOrDefaultPlan(spaceInfo.getServicePlanId(), spaceInfo.getDevAppId(),
				spaceInfo.getDevSpaceId());

		// Relies on zcServicePlan, which the call above sets; the plan's limit for the "User
		// Limit" service limit supplies the seat count.
		Plan_Limit currentPlanLimit = zcServicePlan.getPlanLimit(defaultPlan.getServicePlanId(),
				zcServicePlan.getServiceLimit("User Limit").getServiceLimitId());
		Service_Addon userAddon = zcServicePlan.getUserAddon(defaultPlan.getServicePlanId());
		// The minimum count is narrowed to int and then widened to long, so a minimum of 5 becomes
		// a total of 5 in the single addon entry.
		Long userAddonCnt = (long) currentPlanLimit.getMinCount().intValue();
		JSONObject addOnObject = new JSONObject();
		addOnObject.put("total", userAddonCnt);
		addOnObject.put("id", isStage ? userAddon.getServiceAddonId() : userAddon.getPaymentAddonId());

		JSONArray addOnArray = new JSONArray();
		addOnArray.put(addOnObject);

		long paymentPlanId = isStage ? defaultPlan.getServicePlanId() : defaultPlan.getPaymentPlanId();
		// Trial expires after 15 days
		ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPSubscriptionEmulator.Builder<>(service,
				PricingConstants.SubscriptionMode.TRIAL_ENABLE).withPlanId(paymentPlanId)
						.withAddonArray(addOnArray)
						.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
						.withExpiryDate(System.currentTimeMillis() + 1296000000L)
						.withServiceId(serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE)
								? spaceInfo.getZCService().getServiceId()
								: spaceInfo.getZCService().getPaymentServiceId())
						.withZid(spaceInfo.getClientScopeId())
						.withIsStage(isStage)
						.build();

		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] HANDLE PRICING FOR COneSolutions - Map --> enable Trial plan for paymentPlanId :: {0}",
				new Object[] { paymentPlanId });

		// The subscription is made before any task is scheduled, so if it throws, neither the
		// disable task nor the reminder is queued.
		zcpSubscriptionEmulator.doSubscription();

		// The bean is looked up by the client scope id as a string, so both tasks are scheduled on
		// the client's bean and not the developer's.
		ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil
				.lookup("ServiceCreatorBean", Long.valueOf(spaceInfo.getClientScopeId()).toString());

		// Computed separately from the expiry sent above, so it lands a few milliseconds later;
		// 1,296,000,000 ms is 15 × 86,400,000 ms.
		long trialDisableExeTime = System.currentTimeMillis() + 1296000000L;
		SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
		trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", spaceInfo.getDevSpaceId());
		trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(spaceInfo.getDevAppId()));
		trialDisableScheduler.setTxnTimeOut(1800);
		clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(),
				ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);

		// Reminder is sent after 13 days
		long reminderEmailExeTime = System.currentTimeMillis() + 1123200000L;
		// 1,123,200,000 ms is 13 × 86,400,000 ms, so the reminder runs two days before the disable
		// task.
		SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
		reminderEmailScheduler.addScheduleInput("appId", "LONG", String.valueOf(spaceInfo.getDevAppId()));
		reminderEmailScheduler.addScheduleInput("devScopeId", "STRING", spaceInfo.getDevSpaceId());
		reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());
		reminderEmailScheduler.setTxnTimeOut(1800);
		clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(),
				SendServiceEmailTask.class.getName(), reminderEmailExeTime);
	}

}
