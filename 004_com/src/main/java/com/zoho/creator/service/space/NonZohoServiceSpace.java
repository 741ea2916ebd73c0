/*
 * Maps a client dataspace for a user of a service: mapDataspace settles a unique screen (link)
 * name and a unique account name, then finds or creates a client user for the email under the
 * service's zaid. It stores email, clientSpaceId, screenName, zuidScreenName, zuid and user in
 * fields and passes on to the parent's mapDataspace. The overridden hooks below read that state,
 * so mapDataspace has to run before any of them. handlePricing sets up a trial subscription with
 * scheduled reminder and disable tasks, and mappingHandler sends an invite, runs a custom signup
 * handler script and starts dataspace creation.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.helper.ZCPSignupHandler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.ZCPNonZohoSubscriptionEmulator;
import com.zoho.creator.service.pricing.ZCPSubscriptionEmulator;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class NonZohoServiceSpace extends ServiceSpace {

	private static final Logger LOGGER = Logger.getLogger(NonZohoServiceSpace.class.getName());

	/**
	 * Stays null until mapDataspace runs; getUserName, getUserZuid and mappingHandler dereference
	 * it without a check.
	 */
	private AccountsProto.Account.User user = null;

	public NonZohoServiceSpace(String devSpaceId, Long environment) throws Exception {
		super(devSpaceId, environment);
	}

	public String mapDataspace(String name, String email, String linkName, String clientSpaceId, boolean isConfirmedAccount) throws Exception {

		this.email = email;
		this.clientSpaceId = clientSpaceId;
		this.isConfirmedAccount = isConfirmedAccount;
		// The fields are assigned before validation because the later hooks read email,
		// clientSpaceId and isConfirmedAccount.
		validateMapDataSpace();

		if (linkName.equals("zcp_link")) {
			linkName = email.substring(0, email.indexOf("@"));
			linkName = generateScreenName(linkName);
		}

		// A taken link name fails here instead of being renamed; a derived name has already gone
		// through checkAndRenameScreenName.
		boolean screenNameNotAvailable = CreatorIAMUtil.checkIsScreenNamePresent(linkName, null, false, false);
		if(screenNameNotAvailable) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SCREEN_NAME_ALREADY_EXISTS);
		}

		screenName = linkName;
		// screenName is set on the line before because generateZuidScreenName builds from it, for
		// example "janedoe" becomes "janedoe1" before the availability rename.
		name = name.equals("zcp_name") ? generateZuidScreenName() : generateScreenName(name);

		// The account name must differ from the link name, so a clash appends "1" and runs the
		// rename again.
		if (name.equals(linkName)) {
			name = generateScreenName(name + "1");
		}

		HashSet<String> accountNames = new HashSet<>();
		ZCServiceClients zcserviceClients = MetaManagerBeanImpl
				.getInstance().getZCServiceClients(zcService.getServiceId());
		// Loads every account row of this service, from offset 0 up to the service's total account
		// count.
		Iterator<Account> accountRows = zcserviceClients.getAccountEntities(0, ServiceCreatorUtils.getTotalServiceAccountCount(zcService.getServiceId()), null);
		accountRows.forEachRemaining(acc -> accountNames.add(acc.getName()));
		String tempName = name;
		int i = 1;
		// A numeric suffix is added until the name is unused among this service's accounts: with
		// "acme" and "acme1" taken, the loop tries "acme1" and then settles on "acme2".
		while(accountNames.contains(name)) {
			name = tempName + i;
			i++;
		}

		zuidScreenName = name;

		Platform_Service serviceInfo = zcService.getPlatformServiceEntity();
		String zaid = serviceInfo.getZaid().toString();
		String acpSecret = serviceInfo.getAcpsecret();
		user = CreatorIAMUtil.getClientUser(zaid, acpSecret, email);
		// An existing client user for the email is reused; only a missing one is created, with the
		// account name.
		user = user == null ? CreatorIAMUtil.createClientUser(zaid, acpSecret, email, name, 1, DataAccess.constructDataObject()) : user;
		zuid = Long.parseLong(user.getZuid());
		// The parent's mapping receives only the email; the other values travel through the fields
		// set above.
		return super.mapDataspace(email);
	}

	@Override
	int getSpaceType() {
		return 10;
	}

	@Override
	protected String generateScreenName(String name) {
		// Lowercases and drops every non-alphanumeric character, so "My App!" becomes "myapp";
		// checkAndRenameScreenName then settles the final name.
		String linkName = name.toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
		return CreatorIAMUtil.checkAndRenameScreenName(linkName, null, false, false);
	}
	
	@Override
	protected String generateZuidScreenName() throws IAMException {
		return generateScreenName(screenName + "1");
	}

	@Override
	protected Long generateSpaceId(long devZuid) throws Exception {
		// The space id is the id of an app account created for screenName under the service's
		// zaid, parsed to a Long.
		String zaaid = ServiceCreatorUtils.createAppAccount(screenName, zcService.getPlatformServiceEntity().getZaid());
		return Long.parseLong(zaaid);
	}
	
	@Override
	protected void handleMappingOrg() throws NumberFormatException, Exception {
		// The new screen name is applied both in Creator and to the IAM app account, and then the
		// mapped user is added as "SuperAdmin".
		ZohoCreatorUtil.changeScreenName(clientSpaceId, screenName);
		IAMProxy.getInstance().getAppAccountAPI().changeAppAccountScreenName(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(clientSpaceId), screenName);
		ServiceCreatorUtils.addAppAccountMember(Long.parseLong(clientSpaceId), this.zuid, "SuperAdmin");
	}
	
	@Override
	protected void handlePricing() {

		LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE PRICING - Add Subscription for clientSpaceId :: {0}", this.clientSpaceId);

		// Every failure in this block is logged and swallowed, so a pricing error does not abort
		// the mapping.
		try {
			Service_Plan defaultPlan = getDefaultPlan();

			Plan_Limit currentPlanLimit = zcServicePlan.getPlanLimit(defaultPlan.getServicePlanId(),
					zcServicePlan.getServiceLimit("User Limit").getServiceLimitId());

			Service_Addon userAddon = zcServicePlan.getUserAddon(defaultPlan.getServicePlanId());
			// The default plan's minimum "User Limit" count becomes the user add-on total.
			Long userAddonCnt = ((long) currentPlanLimit.getMinCount());

			ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", this.clientSpaceId);

			String serviceName = zcApplication.getApplicationLinkName();
			boolean isStageService = SandboxUtil.isSandboxApp(zcApplication);
			// Sandbox services are capped at 3 users: a minimum of 5 gives 3, while a minimum of 2
			// stays 2.
			userAddonCnt = (userAddonCnt > 3l && serviceName != null && isStageService) ? 3l : userAddonCnt;

			JSONObject addOnObject = new JSONObject();
			addOnObject.put("total", userAddonCnt);
			// Stage services use the service's own add-on, plan and service ids, and production
			// uses the payment ids.
			addOnObject.put("id", isStageService ? userAddon.getServiceAddonId() : userAddon.getPaymentAddonId());

			JSONArray addOnArray = new JSONArray();
			addOnArray.put(addOnObject);

			// Builds a trial-enabled monthly subscription whose expiry date is set to the current
			// time.
			ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPNonZohoSubscriptionEmulator.Builder(PricingConstants.SubscriptionMode.TRIAL_ENABLE)
					.withAddonArray(addOnArray)
					.withPlanId(isStageService ? defaultPlan.getServicePlanId() : defaultPlan.getPaymentPlanId())
					.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
					.withExpiryDate(new Timestamp(System.currentTimeMillis()).getTime())
					.withServiceId(isStageService ? zcService.getServiceId() : zcService.getPaymentServiceId())
					.withZid(Long.valueOf(this.clientSpaceId)).withZuid(this.zuid).withIsStage(isStageService).build();

			zcpSubscriptionEmulator.doSubscription();

			// Schedule trial plan disable and reminder email tasks
			long trialDisableExeTime = System.currentTimeMillis() + (15 * 24 * 60 * 60 * 1000l);
			// The disable task runs 15 days ahead, which is 1,296,000,000 ms; the long literal
			// keeps the product in long arithmetic.
			SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
			trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", this.devSpaceId);
			trialDisableScheduler.addScheduleInput("EMAIL", "STRING", this.email);
			trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(this.devAppId));
			// 30 * 60 gives a transaction timeout of 1800.
			trialDisableScheduler.setTxnTimeOut(30 * 60);
	
			clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);

			// Reminder Email
			long reminderEmailExeTime = System.currentTimeMillis() + (13 * 24 * 60 * 60 * 1000l);
			// The reminder email is due at 13 days, two days before the trial disable task.
			SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
			reminderEmailScheduler.addScheduleInput("recipientEmail", "STRING", this.email);
			reminderEmailScheduler.addScheduleInput("appId", "LONG", String.valueOf(this.devAppId));
			reminderEmailScheduler.addScheduleInput("devScopeId", "STRING", this.devSpaceId);
			reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());
			reminderEmailScheduler.setTxnTimeOut(30 * 60);
	
			clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(), SendServiceEmailTask.class.getName(), reminderEmailExeTime);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] HANDLE PRICING - ERROR :: " + e.getMessage(), e);
		}
	}

	@Override
	protected String getUserName() {
		// Returns the first screen name registered on the client user.
		return this.user.getScreenName(0).getScreenName();
	}

	@Override
	protected Long getUserZuid() {
		return Long.parseLong(this.user.getZuid());
	}
	
	@Override
	protected void mappingHandler() throws Exception {
		// An invite email goes out only when the account is not already confirmed.
		if(!isConfirmedAccount) {
			ServiceCreatorUtils.sendServiceEmailFromDeveloper(
					zcService,
					zcApplication,
					this.clientSpaceId,
					this.devSpaceId,
					new EmailTemplate(ServiceConstants.EmailTemplateType.INVITE, zcService, this.devSpaceId),
					Collections.EMPTY_MAP
			);
		}

		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String setup = PropertiesUtil.ZCProperties.get("setup");
		// On "local" or "dev" setups the super admin's email serves as the review address.
		String reviewEmailId =  "local".equals(setup) || "dev".equals(setup) ? superAdminEmail : ServiceConstants.REVIEW_EMAILID;
		// The signup handler runs only when its script differs from the default one and the user's
		// first email is not the review address.
		if(!ServiceCreatorUtils.getServiceHandlerScriptContent(this.devSpaceId, zcService.getApplicationId(), ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER).equals(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getDefaultScript()) 
				&& !this.user.getUserEmail(0).equals(reviewEmailId) ) {
			
			Long signupHandlerFunctionID = zcService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()).getFunctionId(); 
			ServiceCreatorUtils.ServiceType serviceType = (SandboxUtil.isSandboxApp(zcApplication)) ? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION;
			
			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
	
			zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
			zcpHelperScriptInfo.setDevScopeId(Long.parseLong(this.devSpaceId));
			zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(this.devSpaceId));
			zcpHelperScriptInfo.setClientScopeId(this.clientSpaceId);
			zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setActiveApplication(zcApplication);
			// The admin ZUID is parsed from devSpaceId, while the login identity is the super
			// admin's.
			zcpHelperScriptInfo.setAdminZUID(Long.parseLong(this.devSpaceId));
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(this.devSpaceId));
			zcpHelperScriptInfo.setAdminMail(superAdminEmail);
			zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(this.devSpaceId));
			zcpHelperScriptInfo.setLoginUserZUID(ZCAccountUsers.getInstance().getSuperAdminZuid());
			zcpHelperScriptInfo.setLoginMail(superAdminEmail);
			zcpHelperScriptInfo.setWorkflowId(signupHandlerFunctionID); 
			zcpHelperScriptInfo.setServiceType(serviceType);
			
			// The helper carries the mapped client user's zuid and is attached back to the script
			// info before execution.
			ZCPServiceHelper zcpServiceHelper = new ZCPSignupHandler.Builder()
							                        .withZCPScriptInfo(zcpHelperScriptInfo)
						  	                        .withZuid(Long.parseLong(this.user.getZuid()))
							                        .build();
			
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
			ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
		}

		// Initiate dataspace creations after platform handler
		try {
			// This runs after the signup handler; an exception from the handler propagates, but
			// failures here are only logged.
			int noOfDBsCreationInitiated = ServiceCreatorUtils.initPlatformAutoSpaceCreation(this.devSpaceId, this.devAppId, this.ipAddress);
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - Dataspace creation initiated :: {0}", noOfDBsCreationInitiated);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] MAPPING HANDLER - ERROR while initiating auto space creation :: " + e.getMessage(), e);
		}
	}
}
