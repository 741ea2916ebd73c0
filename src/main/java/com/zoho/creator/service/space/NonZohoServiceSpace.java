/*
 * Maps a new client dataspace for a service whose users are portal users, not directly signed-in
 * accounts. mapDataspace stores the email, client space id and confirmation flag, then picks a
 * unique link name (screenName) and a unique account name (zuidScreenName) before handing off to
 * the parent's mapDataspace. The overridden hooks read that shared state: generateSpaceId creates
 * the app account under screenName, handleMappingOrg renames the client org to it,
 * handlePortalInvite fills user, name and zuid, handlePricing starts a trial subscription and
 * schedules follow-up tasks, and mappingHandler may run the signup handler script. mappingHandler
 * reads user, so it needs user to have been set by handlePortalInvite.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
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
import com.zoho.resource.ResourceException;
import com.zoho.zcpi.pricing.constants.PricingConstants;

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
	 * Portal user, set only by handlePortalInvite for an unconfirmed account; otherwise it stays
	 * null and getUserName and getUserZuid return null.
	 */
	private CreatorUser user = null;
	
	public NonZohoServiceSpace(String devSpaceId, Long environment) throws Exception {
		super(devSpaceId, environment);
	}
	
	/**
	 * The fields are set before validateMapDataSpace so it can read them; "zcp_link" and
	 * "zcp_name" are placeholders that ask for generated names.
	 */
	public String mapDataspace(String name, String email, String linkName, String clientSpaceId, boolean isConfirmedAccount) throws Exception {
		this.email = email;
		this.clientSpaceId = clientSpaceId;
		this.isConfirmedAccount = isConfirmedAccount;
		validateMapDataSpace();
		if(linkName.equals("zcp_link")) {
			// Takes the part of the email before "@", so "Team.Lead" becomes "teamlead" after
			// generateScreenName; an email without "@" makes indexOf return -1 and substring
			// throw.
			linkName = email.substring(0, email.indexOf("@"));
			linkName = generateScreenName(linkName);
		}
		
		// A name supplied by the caller is not renamed: if it is already taken, mapping stops with
		// SCREEN_NAME_ALREADY_EXISTS.
		boolean screenNameNotAvailable = CreatorIAMUtil.checkIsScreenNamePresent(linkName, null, false, false);
		if(screenNameNotAvailable) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SCREEN_NAME_ALREADY_EXISTS);
		}
		
		// screenName must be set here, before the next line, because generateZuidScreenName builds
		// the account name from it.
		screenName = linkName;
		
		name = name.equals("zcp_name") ? generateZuidScreenName() : generateScreenName(name);
		
		// Keeps the account name distinct from the link name, for example "acme" becomes the
		// normalized form of "acme1".
		if (name.equals(linkName)) {
			name = generateScreenName(name+1);
		}
		HashSet<String> accountNames = new HashSet<>();
		ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
		// Reads every account of this service, using the service's total account count as the
		// upper bound, to collect the names already in use.
		Iterator<Account> accountRows = zcserviceClients.getAccountEntities(0, ((ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), devSpaceId)).getTotalServiceAccountCount(zcService.getServiceId()), null);
		accountRows.forEachRemaining(acc -> accountNames.add(acc.getName()));
		// Append a counter until the name is unique among the service's accounts
		String tempName = name;
		int i = 1;
		// Example: for name "acme" with "acme" and "acme1" taken, "acme1" is tried and then
		// "acme2" is chosen.
		while(accountNames.contains(name)) {
			name = tempName+i;
			i++;
		}
		
		// handlePortalInvite uses this as the name of a newly added portal user.
		zuidScreenName = name;
		
		LOGGER.log(Level.SEVERE,"IAM3 deprecation");
		return super.mapDataspace(email);
	}
	
	@Override
	int getSpaceType() {
		return 10;
	}

	@Override
	protected String generateScreenName(String name) throws IllegalStateException,
			DataAccessException, ZCLSQLException, ResourceException {
		// Lowercases and drops each character that is not an ASCII letter or digit, so "My App-2"
		// becomes "myapp2"; the value returned by checkAndRenameScreenName is the final name.
		String linkName = name.toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
		return CreatorIAMUtil.checkAndRenameScreenName(linkName, null, false, false);
	}

	@Override
	protected String generateZuidScreenName() throws IllegalStateException,
			DataAccessException, ZCLSQLException, ResourceException {
		// Depends on screenName already being set; "acme" gives "acme1" before normalization.
		return generateScreenName(screenName + 1);
	}

	@Override
	protected Long generateSpaceId(long devZuid) throws Exception{
		// The app account is created under the portal's zaid and named after screenName; the id it
		// returns becomes the space id.
		Long zaaid = ServiceCreatorUtils.createAppAccount(screenName, zcService.getPlatformServiceEntity().getZaid(), devZuid);
		return zaaid;
	}
	
	@Override
	protected void handleMappingOrg() throws NumberFormatException, Exception {
		// clientSpaceId must parse as a long; the creator user and ZID details are looked up only
		// to log the old screen name.
		Long spaceIdCreatorUserId = (PublicUserMetaManagerBeanImpl.getInstance()).getCreatorUserIdByZid(Long.parseLong(clientSpaceId));
		ZIDDetails zidDetails = (PublicUserMetaManagerBeanImpl.getInstance()).getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
		String oldScreenName = zidDetails.getScreenName();
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE Mapping org "
				+ " oldScreenName:: {0}" + 
				" newScreenName :: {1}" +
				" portalId : {2}",
				new Object[] { oldScreenName, screenName, zcService.getPlatformServiceEntity().getZaid().toString() });
		ZohoCreatorUtil.changeScreenName(clientSpaceId, screenName);
		
		ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI(zcService.getPlatformServiceEntity().getZaid().toString());
		// If the org is missing, only null is logged and the IAM org name is left as it is; the
		// Creator rename above has already happened.
		ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(AccountsConstants.OrgType.CREATOR.getType(), Long.valueOf(clientSpaceId));

		LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE Mapping org IAM ScreenNames oldScreenName:: {0}", new Object[] { serviceOrg != null ? serviceOrg.getOrgName() : null });
		
		if (serviceOrg != null) {
			serviceOrg.setOrgName(screenName);
			serviceOrgApi.updateServiceOrgInfo(AccountsConstants.OrgType.CREATOR.getType(), Long.valueOf(clientSpaceId), serviceOrg);
		}
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE Mapping org IAM ScreenNames newScreenName:: {0}", new Object[] { serviceOrg != null ? serviceOrg.getOrgName() : null });
		
		// Adds the current zuid as an ADMIN member of the client app account.
		ServiceCreatorUtils.addAppAccountMember(Long.parseLong(clientSpaceId), zuid, AppServiceMember.UserRole.ADMIN.getRoleInt(), zcService.getPlatformServiceEntity().getZaid().toString());
	}

	@Override
	protected void handlePricing() {
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - Add Subscription for clientSpaceId :: {0}",clientSpaceId);
		try {
			Service_Plan defaultPlan = getDefaultPlan();
			// The minimum count of the default plan's "User Limit" becomes the user add-on total.
			Plan_Limit currentPlanLimit = zcServicePlan.getPlanLimit(defaultPlan.getServicePlanId(), zcServicePlan.getServiceLimit("User Limit").getServiceLimitId());
			Service_Addon userAddon = zcServicePlan.getUserAddon(defaultPlan.getServicePlanId());
			Long userAddonCnt = Long.valueOf(currentPlanLimit.getMinCount().intValue());
			ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
			
			/*
			 * Stage services are capped at 3 users
			 */
			String serviceName = zcApplication.getApplicationLinkName();
			boolean isStageService = SandboxUtil.isSandboxApp(zcApplication);
			// Example: a minimum of 5 in a stage service gives 3; a minimum of 2 stays 2, and
			// production counts are not capped.
			userAddonCnt = ((userAddonCnt > 3 && serviceName != null) && isStageService) ? 3L : userAddonCnt;
			
			
			JSONObject addOnObject = new JSONObject();
			addOnObject.put("total", userAddonCnt);
			// Stage services use the service's own add-on, plan and service ids; production uses
			// the payment ids, and the same choice is made for the plan and service id below.
			addOnObject.put("id", isStageService ? userAddon.getServiceAddonId() : userAddon.getPaymentAddonId());
			
			JSONArray addOnArray = new JSONArray();
			addOnArray.put(addOnObject);
			
			// The expiry is 1,296,000,000 ms ahead, which is 15 × 86,400,000 ms and the same span
			// as the disable task.
			ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPNonZohoSubscriptionEmulator.Builder(PricingConstants.SubscriptionMode.TRIAL_ENABLE)
				.withAddonArray(addOnArray)
				.withPlanId(isStageService ? defaultPlan.getServicePlanId() : defaultPlan.getPaymentPlanId())
				.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
				.withExpiryDate(System.currentTimeMillis() + 1296000000L)
				.withServiceId(isStageService ? zcService.getServiceId() : zcService.getPaymentServiceId())
				.withZid(Long.valueOf(clientSpaceId))
				.withZuid(zuid)
				.withIsStage(isStageService)
				.build();
			zcpSubscriptionEmulator.doSubscription();

			/*
			 * After 15 days, disable the trial plan
			 */
			long trialDisableExeTime = System.currentTimeMillis() + 1296000000L;
			SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
			trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", devSpaceId);
			trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(devAppId));
			trialDisableScheduler.setTxnTimeOut(1800);
			clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(),ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);
			
			/*
			 * After 13 days, send trial reminder mail
			 */
			long reminderEmailExeTime = System.currentTimeMillis() + 1123200000L;
			SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
			reminderEmailScheduler.addScheduleInput("appId", "LONG", String.valueOf(devAppId));
			reminderEmailScheduler.addScheduleInput("devScopeId", "STRING", devSpaceId);
			reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());
			reminderEmailScheduler.setTxnTimeOut(1800);
			clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(),SendServiceEmailTask.class.getName(), reminderEmailExeTime);
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP] HANDLE PRICING - ERROR :: " + e.getMessage(), e);
		}		
	}

	@Override
	protected String getUserName() {
		return user != null ? user.getDisplayName() : null;
	}

	@Override
	protected Long getUserZuid() {
		return user != null ? user.getZuid() : null;
	}

	@Override
	protected void handlePortalInvite() throws Exception {
		
		// Confirmed accounts skip this, so user stays null and name and zuid keep their earlier
		// values.
		if(!isConfirmedAccount) {
			Platform_Service serviceInfo = zcService.getPlatformServiceEntity();
			String zaid = serviceInfo.getZaid().toString();
			TemplateMessageProto.TemplateMessage tm = ServiceCreatorUtils.getTemplateMessage(zcService, zcApplication, clientSpaceId, devSpaceId, new EmailTemplate(ServiceConstants.EmailTemplateType.INVITE, zcService, devSpaceId), Collections.EMPTY_MAP);
			// An existing portal user with this email is reused; otherwise one is added under
			// zuidScreenName and sent the INVITE template message.
			CreatorUser clientUser = CreatorIAMUtil.getPortalUser(zaid.toString(), this.email);
			LOGGER.log(Level.SEVERE,"NonZohoServiceSpace clientUser :: {0}", new Object[] { clientUser });
			user = clientUser == null ? CreatorIAMUtil.addPortalUser(zaid, zuidScreenName, email, tm, true) : clientUser;
			// name and zuid now come from the portal user; these are the fields that
			// handleMappingOrg and handlePricing read for membership and subscription.
			name = getUserName();
			zuid = getUserZuid();
		}
	}

	@Override
	protected void mappingHandler() throws Exception {
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String setup = PropertiesUtil.ZCProperties.get("setup");
		// Outside "local" and "dev" setups the fixed review address is used; in those setups the
		// super admin email takes its place.
		String reviewEmailId = (!("local".equals(setup) || "dev".equals(setup))) ? ServiceConstants.REVIEW_EMAILID : superAdminEmail;
		
		// The signup handler runs only when its script differs from the default and the user is
		// not the review account; this reads user, so user must have been set by
		// handlePortalInvite.
		if (!(ServiceCreatorUtils.getServiceHandlerScriptContent(devSpaceId, zcService.getApplicationId(), ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER)).equals(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getDefaultScript())
				&& !user.getPrimaryEmail().equals(reviewEmailId)) {
			Long signupHandlerFunctionID = this.zcService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()).getFunctionId();
			// Sandbox apps run the handler as STAGE, all others as PRODUCTION.
			ServiceCreatorUtils.ServiceType serviceType = (SandboxUtil.isSandboxApp(this.zcApplication)) ? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION;
			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
			zcpHelperScriptInfo.setDevScopeId(Long.parseLong(devSpaceId));
			zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(devSpaceId));
			zcpHelperScriptInfo.setClientScopeId(clientSpaceId);
			zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setActiveApplication(zcApplication);
			zcpHelperScriptInfo.setAdminZUID(Long.parseLong(devSpaceId));
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
			zcpHelperScriptInfo.setAdminMail(superAdminEmail);
			zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
			zcpHelperScriptInfo.setLoginUserZUID(ZCAccountUsers.getInstance().getSuperAdminZuid());
			zcpHelperScriptInfo.setLoginMail(superAdminEmail);
			zcpHelperScriptInfo.setWorkflowId(signupHandlerFunctionID);
			zcpHelperScriptInfo.setServiceType(serviceType);
			// The helper is built with the portal user's zuid and then attached back to the same
			// script info that the processor executes.
			ZCPServiceHelper zcpServiceHelper = new ZCPSignupHandler.Builder()
				.withZCPScriptInfo(zcpHelperScriptInfo)
				.withZuid(user.getZuid())
				.build();
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
			ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
		}
		
		try {
			// A failure here is logged and not rethrown, so mapping still completes when auto
			// space creation cannot be started.
			int noOfDBsCreationInitiated = ServiceCreatorUtils.initPlatformAutoSpaceCreation(this.devSpaceId, this.devAppId, this.ipAddress);
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - Dataspace creation initiated :: {0}", noOfDBsCreationInitiated);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] MAPPING HANDLER - ERROR while initiating auto space creation :: "+e.getMessage(), e);
		}

	}
	
}
