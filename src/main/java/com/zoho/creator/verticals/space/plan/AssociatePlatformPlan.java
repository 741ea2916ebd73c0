/*
 * Enables a trial through the platform's own subscription emulator. It takes the default plan and
 * its "User Limit" minimum, builds one user add-on of that size, and subscribes the client scope
 * in TRIAL_ENABLE mode with monthly frequency and an expiry 15 days ahead. It then schedules two
 * tasks under the client scope's bean: one disables the trial at 15 days, and one sends the trial
 * reminder email at 13 days. Stage services use internal plan, add-on and service ids; every other
 * service type uses the payment ids.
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

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class AssociatePlatformPlan extends EnableTrialPlan {

	private static final Logger LOGGER = Logger.getLogger(EnableTrialPlan.class.getName());

	private PricingConstants.Service service;

	@Override
	public void enableTrialPlan(Context context) throws Exception {
		ClientSpaceContext spaceContext = (ClientSpaceContext) context;
		DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();
		ServiceCreatorUtils.ServiceType serviceType = spaceInfo.getServiceType();
		service = spaceInfo.getPaymentService();

		boolean isStage = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE);

		// This must run before the next two lookups, because it fills zcServicePlan, which they
		// read.
		Service_Plan defaultPlan = getDefaultPlan(spaceInfo.getDevAppId(), spaceInfo.getDevSpaceId());

		// Finds the default plan's limit row for the service limit named "User Limit"; its minimum
		// count becomes the add-on total.
		Plan_Limit currentPlanLimit = zcServicePlan.getPlanLimit(defaultPlan.getServicePlanId(),
				zcServicePlan.getServiceLimit("User Limit").getServiceLimitId());

		Service_Addon userAddon = zcServicePlan.getUserAddon(defaultPlan.getServicePlanId());

		// The minimum count is narrowed to int, then widened to long; for example, a minimum of 5
		// gives an add-on with total 5.
		Long userAddonCnt = (long) currentPlanLimit.getMinCount().intValue();

		JSONObject addOnObject = new JSONObject();
		addOnObject.put("total", userAddonCnt);
		addOnObject.put("id", isStage ? userAddon.getServiceAddonId() : userAddon.getPaymentAddonId());

		JSONArray addOnArray = new JSONArray();
		addOnArray.put(addOnObject);

		// In stage this is the service plan id, even though the variable and the log call it a
		// payment plan id.
		long paymentPlanId = isStage ? defaultPlan.getServicePlanId() : defaultPlan.getPaymentPlanId();

		// trial expires after 15 days
		ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPSubscriptionEmulator.Builder<>(service,
				PricingConstants.SubscriptionMode.TRIAL_ENABLE)
				.withPlanId(paymentPlanId)
				.withAddonArray(addOnArray)
				.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
				.withExpiryDate(new Timestamp(System.currentTimeMillis() + 1296000000L)
						.getTime())
				.withServiceId(
						serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) ? spaceInfo.getZCService().getServiceId()
								: spaceInfo.getZCService().getPaymentServiceId())
				.withZid(spaceInfo.getClientScopeId()).withIsStage(isStage).build();

		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] HANDLE PRICING FOR COneSolutions - Map --> enable Trial plan for paymentPlanId :: {0}",
				new Object[] { paymentPlanId });
		// The subscription runs before any scheduling, so if it throws, neither the disable task
		// nor the reminder task is scheduled.
		zcpSubscriptionEmulator.doSubscription();

		// The tasks are scheduled through the bean for the client scope id, not for the developer
		// space id.
		ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
				Long.valueOf(spaceInfo.getClientScopeId()).toString());

		// disable the trial after 15 days
		long trialDisableExeTime = System.currentTimeMillis() + 1296000000L;
		SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
		// The disable task gets the developer space as SHAREDBY, plus the client email and the app
		// id. Each input is passed as a name, a type name and a string value.
		trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", spaceInfo.getDevSpaceId());
		trialDisableScheduler.addScheduleInput("EMAIL", "STRING", spaceInfo.getClientEmail());
		trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(spaceInfo.getDevAppId()));
		trialDisableScheduler.setTxnTimeOut(1800);

		clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(),
				ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);

		// send the trial reminder after 13 days
		long reminderEmailExeTime = System.currentTimeMillis() + 1123200000L;
        SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
        reminderEmailScheduler.addScheduleInput("recipientEmail", "STRING", spaceInfo.getClientEmail());
        reminderEmailScheduler.addScheduleInput("appId", "LONG", String.valueOf(spaceInfo.getDevAppId()));
        reminderEmailScheduler.addScheduleInput("devScopeId", "STRING", spaceInfo.getDevSpaceId());
        reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());
        reminderEmailScheduler.setTxnTimeOut(1800);

        clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(), 
                SendServiceEmailTask.class.getName(), reminderEmailExeTime);
	}

}
