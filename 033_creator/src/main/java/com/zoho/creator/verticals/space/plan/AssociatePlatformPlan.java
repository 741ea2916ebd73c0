/*
 * Starts a trial subscription for a newly mapped client space and schedules its end. The space
 * info carried by the chain context supplies the service type, app, developer space and client. A
 * stage service uses the internal plan, addon and service ids, while any other type uses the
 * payment ids. The subscription is emulated with the plan's minimum user count as the addon total
 * and an expiry set by the trial length. Two tasks are then scheduled on the client's bean: one
 * disables the trial at expiry and one sends a reminder mail two days earlier.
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

public class AssociatePlatformPlan extends EnableTrialPlan {
	
	/**
	 * The logger is named after EnableTrialPlan, so records from this class appear under that
	 * class's logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(EnableTrialPlan.class.getName());
	/**
	 * Set from the space info on each enableTrialPlan call, and kept on the object between calls.
	 */
	private PricingConstants.Service service;
	@Override
	public void enableTrialPlan(Context context) throws Exception {
		
		ClientSpaceContext spaceContext = (ClientSpaceContext)context;
		DataSpaceInfo spaceInfo  = spaceContext.getSpaceInfo();
		ServiceCreatorUtils.ServiceType serviceType   = spaceInfo.getServiceType();
        service = spaceInfo.getPaymentService();
		Boolean isStage = false;
		if (serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE)) {
			isStage = true;
		}
		// The trial length sets the subscription expiry and the run times of both scheduled tasks;
		// 15 days is 1,296,000,000 ms.
		int trialPeriodInDays = 15;
		
		Service_Plan defaultPlan = getDefaultPlan(spaceInfo.getDevAppId(),spaceInfo.getDevSpaceId());
		
		// Finds the "User Limit" entry of the default plan; its minimum count becomes the number
		// of users the trial addon starts with.
		Plan_Limit currentPlanLimit = zcServicePlan.getPlanLimit(defaultPlan.getServicePlanId(), zcServicePlan.getServiceLimit("User Limit").getServiceLimitId());
		Service_Addon userAddon = zcServicePlan.getUserAddon(defaultPlan.getServicePlanId());
		Long userAddonCnt = (long) currentPlanLimit.getMinCount().intValue();
	    
		JSONObject addOnObject = new JSONObject();
		addOnObject.put("total", userAddonCnt);
		addOnObject.put("id", isStage?userAddon.getServiceAddonId():userAddon.getPaymentAddonId());
		JSONArray addOnArray = new JSONArray();
		addOnArray.put(addOnObject);
		
		long paymentPlanId = isStage?defaultPlan.getServicePlanId():defaultPlan.getPaymentPlanId();
		
		ZCPSubscriptionEmulator zcpSubscriptionEmulator =new ZCPSubscriptionEmulator.Builder<>(service, PricingConstants.SubscriptionMode.TRIAL_ENABLE)
				.withPlanId(paymentPlanId)
				.withAddonArray(addOnArray)
				.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
				.withExpiryDate(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * trialPeriodInDays)
				.withServiceId(serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) ? spaceInfo.getZCService().getServiceId() : spaceInfo.getZCService().getPaymentServiceId())
				.withZid(spaceInfo.getClientScopeId())
				.withIsStage(isStage)
				.build();
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING FOR COneSolutions - Map --> enable Trial plan for paymentPlanId :: {0}", new Object[] {paymentPlanId});
		zcpSubscriptionEmulator.doSubscription();
		
		
		// The client's bean is looked up by client scope id, so that id must already be set on the
		// space info before this step runs.
		ServiceCreatorBean clientSCbean  = ((ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",Long.valueOf(spaceInfo.getClientScopeId()).toString()));
		// This is recomputed from the current time, so it can fall slightly after the expiry given
		// to the subscription rather than matching it exactly.
		long trialDisableExeTime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * trialPeriodInDays;
		SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
		trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", spaceInfo.getDevSpaceId());
		trialDisableScheduler.addScheduleInput("EMAIL", "STRING", spaceInfo.getClientEmail());
		trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(spaceInfo.getDevAppId()));
		trialDisableScheduler.setTxnTimeOut(30 * 60);
		clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);
		
		// schedule send reminder mail before(2days)
		long mailSendWaitTime = 2 * 24 * 60 * 60 * 1000L;// 2days
		// Fifteen days minus two days puts the reminder 13 days (1,123,200,000 ms) from now.
		long reminderEmailExeTime = System.currentTimeMillis()+(60 * 60 * 24 * trialPeriodInDays * 1000L - mailSendWaitTime);

		SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
		reminderEmailScheduler.addScheduleInput("recipientEmail", "STRING", spaceInfo.getClientEmail());
		reminderEmailScheduler.addScheduleInput("appId", "LONG", String.valueOf(spaceInfo.getDevAppId()));
		reminderEmailScheduler.addScheduleInput("devScopeId", "STRING", spaceInfo.getDevSpaceId());
		reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());

		reminderEmailScheduler.setTxnTimeOut(30 * 60);
		clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(), SendServiceEmailTask.class.getName(), reminderEmailExeTime);
	
	}

}
