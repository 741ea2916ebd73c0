/*
 * Runs a scheduled task that ends a client's trial subscription on a developer's service. It reads
 * SHAREDBY, EMAIL and APPLICATIONID from the task input, loads the service, plans and clients
 * through the developer scope's ServiceCreatorBean, and if the client's first subscription is a
 * trial, adds a free-plan subscription row marked TRIAL_EXPIRED. It then applies the free plan's
 * user limit to the client account's pricing limits and user statuses and emails a trial-expired
 * notice. Any failure mails a notification to the platform address and is rethrown; the task input
 * is deleted in every case.
 */
package com.zoho.creator.service.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.task.ZCSystemTask;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceTrialPlanDisableTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceTrialPlanDisableTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		
		String devSpaceId = null;
		String email = null;
		Long devAppId = null;
		
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			
			while(taskInputIt.hasNext()) {
				
				Map<String, String> inputRow = taskInputIt.next();
				
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				
				// SHAREDBY carries the developer space id, EMAIL the client admin email and
				// APPLICATIONID the developer application id; other keys are ignored.
				if (varName.equals("SHAREDBY")) {
					devSpaceId = varValue;
				}
				else if (varName.equals("EMAIL")) {
					email = varValue;
				}
				else if (varName.equals("APPLICATIONID")) {
					devAppId = Long.parseLong(varValue);
				}
			}
			
			LOGGER.log(Level.SEVERE, "EXECUTING PLATFORM TRIAL DISABLE devSpaceId :: {0}, devAppId :: {1}, clientEmail :: {2,e}, Started At :: {3}", new Object[] {devSpaceId,devAppId,email,System.currentTimeMillis()});
			
			ServiceCreatorBean devScBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			// The service is found from the developer application id, and its own application id
			// and service id then select the application, plans and clients used below.
			ZCService zcservice = devScBean.getService(devAppId);
			ZCApplication zcApplication = devScBean.getZCApplication(zcservice.getApplicationId());
			ZCServicePlan zcservicePlan = devScBean.getZCServicePlan(zcservice.getServiceId());
			ZCServiceClients zcserviceClients = devScBean.getZCServiceClients(zcservice.getServiceId());
			
			Service_Account serviceAcc = zcserviceClients.getServiceAccountByAdminEmail(email);
			
			// The empty-subscription check only logs; it does not stop the run.
			if(serviceAcc != null) {
				Iterator itr = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId());
				
				if (!itr.hasNext()) {
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] SERVICE TRIAL PLAN DISABLE - EXECUTE --> Subscription entity is empty serviceAccountId :: {0}", serviceAcc.getServiceAccountId());
				}
			}
			
			// A fresh iterator is taken and only its first entry is treated as the current
			// subscription.
			Subscriptions currentSubscription = (Subscriptions) zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
			
			// The old plan name is captured before any change so the email can name the plan that
			// ended.
			String currentPlanName = zcservicePlan.getServicePlan(currentSubscription.getServicePlanId()).getName();
			
			// Non-trial subscriptions leave the account untouched; only the task input is deleted.
			if (currentSubscription.getIsTrail()) {
				
				Service_Plan freePlan = zcservicePlan.getServicePlan("Free_Plan");
				
				// The existing trial row is left as it is; a new Subscriptions row is added for
				// the plan named Free_Plan with amount 0, one user, IS_TRAIL false, status
				// TRIAL_EXPIRED, and creation and next-payment dates set to now.
				Row subscriptionRow = new Row("Subscriptions");
				subscriptionRow.set("PAY_PERIOD", PricingUtil.PlanDuration.MONTHLY_PAYMENT.getDisplayValue());
				subscriptionRow.set("AMOUNT", 0);
				subscriptionRow.set("USERS", 1);
				subscriptionRow.set("NEXT_PAYMENT_DATE", new Timestamp(System.currentTimeMillis()));
				subscriptionRow.set("SERVICE_ACCOUNT_ID", serviceAcc.getServiceAccountId());
				subscriptionRow.set("SERVICE_PLAN_ID", freePlan.getServicePlanId());
				subscriptionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
				subscriptionRow.set("IS_TRAIL", false);
				subscriptionRow.set("PAYMENT_PROFILE_ID", null);
				subscriptionRow.set("STATUS", ServiceConstants.SubscriptionStatus.TRIAL_EXPIRED.getIntValue());
				// The DataObject is built from the default persistence but stored through the
				// persistence returned for devSpaceId.
				DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
				dataObject.addRow(subscriptionRow);
				ZohoCreatorUtil.getPersistence(devSpaceId).add(dataObject);
				
				// The free plan's maximum for the service limit named "User Limit" becomes the new
				// user cap, e.g. a max count of 1 yields 1L under Limit.USERS.
				Service_Limit serviceLimit = zcservicePlan.getServiceLimit("User Limit");
				Plan_Limit planLimit = zcservicePlan.getPlanLimit(freePlan.getServicePlanId(), serviceLimit.getServiceLimitId());
				
				Map<String, Long> limitMap = new HashMap<>();
				limitMap.put(Limit.USERS.getLimitName(), Long.parseLong(planLimit.getMaxCount().toString()));
				
				// Set before UpdatePlanImpl.getInstance so the pricing update runs with the
				// service application's link name.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcApplication.getApplicationLinkName());
				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(serviceAcc.getAccountIdBean().getScopeZaid().toString());
				// The user limit is an account level limit (bucket ACCOUNT).
				Map<Integer, Long> accountLimits = new HashMap<>();
				accountLimits.put(Limit.USERS.getLimitId(), limitMap.get(Limit.USERS.getLimitName()));
				// Limits are keyed first by usage bucket id, then by limit id; only the USERS
				// limit in the ACCOUNT bucket is sent.
				Map<Integer, Map<Integer, Long>> pricingLimits = new HashMap<>();
				pricingLimits.put(com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket.ACCOUNT.getBucketId(), accountLimits);
				updatePlan.addOrUpdatePricingLimits(pricingLimits);
				
				// User statuses of the client account are then adjusted to the same user cap.
				ServicePaymentUtil.updateUserStatusBasedOnLimit(serviceAcc.getAccountIdBean().getScopeZaid().toString(), limitMap.get(Limit.USERS.getLimitName()));														
				
				// Email failures are only logged, so the plan change already stored stands and the
				// task still completes.
				try {
					// The expiration date shown in the email is the current date.
					String expirationDate = ServiceCreatorUtils.EMAIL_TEMPLATE_DATE_FORMAT.format(new Date());
					HashMap<String,String> extraParams = new HashMap<>();
					extraParams.put(ServiceConstants.ReplaceableField.PLAN_NAME.getFieldKey(), currentPlanName);
					extraParams.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_EXPIRATION_DATE.getFieldKey(), expirationDate);
					ServiceCreatorUtils.sendServiceEmailFromDeveloper(zcservice,devScBean.getZCApplication(zcservice.getApplicationId()),serviceAcc.getAccountIdBean().getScopeZaid().toString(),devSpaceId,new EmailTemplate(ServiceConstants.EmailTemplateType.TRIAL_EXPIRED,zcservice,devSpaceId),extraParams);
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE, "[ZCP] SERVICE TRIAL PLAN DISABLE TASK - ERROR IN SENDING EMAIL -> SERVICE ACCOUNT ID :: "+serviceAcc.getServiceAccountId(),e);
				}								
			}
						
		}catch(Throwable excp) {
			LOGGER.log(Level.SEVERE, "[ZCP] PLATFORM TRIAL DISABLE - ERROR", excp);
			
			String msg = AppCreatorUtil.getTrace(excp);
			String creatorServerName = PropertiesUtil.StaticResource.getServerName();
			SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, BusinessUtil.getRebrandValForKey("platformMailId"), "ERROR IN PLATFORM TRIAL DISABLE, IN :: " + creatorServerName + ", DEV_SPACE :: " + devSpaceId, msg, null, null, "HTML", "Notification", null, "", "", true);//No I18N
			
			throw new RuntimeException(excp);
		}
		finally {
			
			// Runs whether or not the trial was disabled; a delete failure is only logged.
			try {
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "[ZCP] PLATFORM TRIAL DISABLE DELETE SCHEDULE - ERROR"+ex.getMessage(), ex);
			}	
		}
		
	}

}
