/*
 * Scheduled system task that cancels a client's trial subscription to a developer's service
 * through a subscription emulator, using the service's free plan. execute reads SHAREDBY and
 * APPLICATIONID from the task input to find the developer scope and application. It then loads the
 * service, its plans and its clients from the developer's bean and finds the service account of
 * the current client space. Only when the first subscription for that account is a trial does it
 * build a TRIAL_CANCEL request, and it then requires a success result. Any Throwable is logged,
 * mailed to the platform address and rethrown, and the finally block deletes the task input in
 * every case.
 */
package com.zoho.creator.service.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.ZCPNonZohoSubscriptionEmulator;
import com.zoho.creator.service.pricing.ZCPSubscriptionEmulator;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.task.ZCSystemTask;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServiceTrialPlanDisableTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(ServiceTrialPlanDisableTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		String devSpaceId = null;
		Long devAppId = null;
		try {
			Iterator<?> taskInputIt = zcSystemSchedule.getTaskInput();
			if (taskInputIt.hasNext()) {
				while (taskInputIt.hasNext()) {
					Map<?, ?> inputRow = (Map<?, ?>) taskInputIt.next();
					String varName = (String) inputRow.get("KEY");
					String varValue = (String) inputRow.get("VALUE");
					// SHAREDBY carries the developer scope id and APPLICATIONID the developer's
					// application id; other keys are ignored and a repeated key keeps its last
					// value.
					if (varName.equals("SHAREDBY")) {
						devSpaceId = varValue;
					}
					else if (varName.equals("APPLICATIONID")) {
						devAppId = Long.parseLong(varValue);
					}
				}
				// The client's service account is looked up below by this space id, which is also
				// passed to the emulator as the zid.
				Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
				LOGGER.log(Level.SEVERE, "EXECUTING PLATFORM TRIAL DISABLE devSpaceId :: {0}, devAppId :: {1}, clientScope :: {2,e}, Started At :: {3}",
								new Object[] { devSpaceId, devAppId ,clientSpaceId, System.currentTimeMillis() });
				ServiceCreatorBean devScBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
				
				ZCService zcservice = devScBean.getService(devAppId);
				// The service type picks the emulator ids: PRODUCTION uses the payment service and
				// plan ids, other types use the internal service and plan ids, and STAGE also sets
				// the stage flag.
				ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(devAppId, devSpaceId);
				ZCServicePlan zcservicePlan = devScBean.getZCServicePlan(zcservice.getServiceId());
				ZCServiceClients zcserviceClients = devScBean.getZCServiceClients(zcservice.getServiceId());
				Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(clientSpaceId);
				boolean isStage = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE);
				
				// This check only logs; it does not stop the steps that follow.
				if (serviceAcc != null && zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).hasNext() == false){
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] SERVICE TRIAL PLAN DISABLE - EXECUTE --> Subscription entity is empty serviceAccountId :: {0}", serviceAcc.getServiceAccountId());
				}
				
				// Only the first subscription returned for the account is treated as the current
				// one.
				Subscriptions currentSubscription = (Subscriptions) zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
				if(currentSubscription.getIsTrail()) {
					// The free plan is found by the fixed name Free_Plan, and its id becomes the
					// plan of the cancel request.
					Service_Plan freePlan = zcservicePlan.getServicePlan("Free_Plan");
					long storeServiceId = serviceType == ServiceCreatorUtils.ServiceType.PRODUCTION ? zcservice.getPaymentServiceId() : zcservice.getServiceId();
					long storePlanId = serviceType == ServiceCreatorUtils.ServiceType.PRODUCTION ? freePlan.getPaymentPlanId() : freePlan.getServicePlanId();
					
					// The request uses the monthly store pay period, an expiry of the current time
					// in milliseconds, and the payment profile id copied from the current
					// subscription.
					ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPNonZohoSubscriptionEmulator.Builder(PricingConstants.SubscriptionMode.TRIAL_CANCEL)
																	.withPlanId(storePlanId)
																	.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
																	.withExpiryDate(new Timestamp(System.currentTimeMillis()).getTime())
																	.withServiceId(storeServiceId)
																	.withZid(clientSpaceId)
																	.withIsStage(isStage)
																	.withProfileId(currentSubscription.getPaymentProfileId()).build();
					JSONObject jsonObject = zcpSubscriptionEmulator.doSubscription();
					// Any result other than success becomes a SUBSCRIPTION_EMULATOR_ERROR, which
					// the catch block below logs, mails and rethrows.
					boolean result = jsonObject.getString("result").equals("success");
					if(!result) {
						throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SUBSCRIPTION_EMULATOR_ERROR);
					}
				}
			} else {
				LOGGER.log(Level.SEVERE,
						"[ZCP] PLATFORM TRIAL DISABLE TASK - Skipping execution since task input is empty!!");
			}
		} catch (Throwable excp) {
			LOGGER.log(Level.SEVERE,"[ZCP] PLATFORM TRIAL DISABLE - ERROR", excp);
			String msg = AppCreatorUtil.getTrace(excp);
			String creatorServerName = PropertiesUtil.StaticResource.getServerName();
			// The subject carries the server name and the developer space so that the mailed trace
			// can be matched to its host and developer.
			SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey,
					BusinessUtil.getRebrandValForKey("platformMailId"), "ERROR IN PLATFORM TRIAL DISABLE, IN :: "+ creatorServerName+", DEV_SPACE :: "+devSpaceId, msg, null, null, "HTML", "Notification", null, "", "",
					true);
			throw new RuntimeException(excp);
		} finally {
			try {
				// Runs after both success and failure; its own errors are only logged, so a
				// rethrown failure is kept.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"[ZCP] PLATFORM TRIAL DISABLE DELETE SCHEDULE - ERROR" + e.getMessage(), e);
			}
		}
	}
}
