/*
 * Ends a client's trial subscription for a developer's service. Task input rows give the developer
 * scope (SHAREDBY), the client admin email and an application id. These resolve the service, its
 * application, plans and clients through the developer's ServiceCreatorBean, and then the client's
 * service account and first subscription. If that subscription is a trial, a TRIAL_CANCEL request
 * for the Free_Plan is sent through the subscription emulator, using payment-side ids in
 * production and internal ids for a sandbox application. Any failure mails a trace to the platform
 * address and is rethrown, and the task input is deleted in every case.
 */
package com.zoho.creator.service.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.ZCApplication;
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
		String email = null;
		Long devAppId = null;
		
		try {
			Iterator <Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			// Keys are matched exactly and other keys are ignored; a repeated key keeps its last
			// value, and APPLICATIONID must parse as a long.
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("SHAREDBY")) {
					devSpaceId = varValue;
				} else if(varName.equals("EMAIL")) {
					email = varValue;
				} else if(varName.equals("APPLICATIONID")) {
					devAppId = Long.parseLong(varValue);
				}	
			}
			LOGGER.log(Level.SEVERE, "EXECUTING PLATFORM TRIAL DISABLE devSpaceId :: {0}, devAppId :: {1}, clientEmail :: {2,e}, Started At :: {3}", new Object[]{devSpaceId, devAppId, email, System.currentTimeMillis()});
			ServiceCreatorBean devScBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",  devSpaceId);
			// The service is found by the input application id, and the application is then loaded
			// by the service's own application id.
			ZCService zcservice = devScBean.getService(devAppId);
			ZCApplication zcApplication = devScBean.getZCApplication(zcservice.getApplicationId());
			// A sandbox application gives STAGE, anything else PRODUCTION; this picks which id
			// family is sent below.
			ServiceCreatorUtils.ServiceType serviceType = SandboxUtil.isSandboxApp(zcApplication)? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION;
			ZCServicePlan zcservicePlan = devScBean.getZCServicePlan(zcservice.getServiceId());
			ZCServiceClients zcserviceClients = devScBean.getZCServiceClients(zcservice.getServiceId());
			Service_Account serviceAcc = zcserviceClients.getServiceAccountByAdminEmail(email);
			Account account = zcserviceClients.getAccountEntity(serviceAcc.getAccountId());
			boolean isStage = SandboxUtil.isSandboxApp(zcApplication);
			
			if(serviceAcc != null && (!zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).hasNext())) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] SERVICE TRIAL PLAN DISABLE - EXECUTE --> Subscription entity is empty serviceAccountId :: {0}", serviceAcc.getServiceAccountId());
			}
			// The first subscription entity from a fresh iterator is taken as the current one.
			Subscriptions currentSubscription = (Subscriptions)zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
			
			// Non-trial subscriptions leave the task with nothing to send.
			if(currentSubscription.getIsTrail()) {
				Service_Plan freePlan = zcservicePlan.getServicePlan("Free_Plan");
				Long clientSpaceId = account.getScopeZaid();
				// Example: in production the payment service id and the free plan's payment plan
				// id are sent; for stage the internal service id and service plan id are used.
				long storeServiceId = serviceType == ServiceCreatorUtils.ServiceType.PRODUCTION ? zcservice.getPaymentServiceId() : zcservice.getServiceId();
				long storePlanId = serviceType == ServiceCreatorUtils.ServiceType.PRODUCTION ? freePlan.getPaymentPlanId() : freePlan.getServicePlanId();
				// The expiry is the current time, with monthly frequency, the client account's
				// scope id as zid and the current subscription's payment profile id.
				ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPNonZohoSubscriptionEmulator.Builder(PricingConstants.SubscriptionMode.TRIAL_CANCEL).withPlanId(storePlanId).withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod()).withExpiryDate(new Timestamp(System.currentTimeMillis()).getTime()).withServiceId(storeServiceId).withZid(clientSpaceId).withIsStage(isStage).withProfileId(currentSubscription.getPaymentProfileId()).build();
				JSONObject jsonObject = zcpSubscriptionEmulator.doSubscription();
				// Any result other than "success" becomes a ServiceCreatorException, and a missing
				// "result" key throws from getString; both reach the catch block and its mail.
				boolean result = jsonObject.getString("result").equals("success");
				if(!result) {
					throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SUBSCRIPTION_EMULATOR_ERROR);
				}
			}
		} catch (Throwable excp) {
			LOGGER.log(Level.SEVERE, "[ZCP] PLATFORM TRIAL DISABLE - ERROR", excp);
			String msg = AppCreatorUtil.getTrace(excp);
			String creatorServerName = PropertiesUtil.StaticResource.getServerName();
			// The subject carries the server name and developer scope, and the body is the full
			// stack trace.
			SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, BusinessUtil.getRebrandValForKey("platformMailId"), "ERROR IN PLATFORM TRIAL DISABLE, IN :: " +creatorServerName+", DEV_SPACE :: "+devSpaceId, msg, null, null, "HTML", "Notification", null, "", "", true);
			throw new RuntimeException(excp);
		} finally {
			try {
				// Deleting in finally removes the input whether the cancel succeeded or failed; a
				// deletion error is only logged.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[ZCP] PLATFORM TRIAL DISABLE DELETE SCHEDULE - ERROR"+e.getMessage(), e);
			}
		}
	}

}
