/*
 * Extends ServiceOrgSpace to map a client space to one of two named services, supplying the org
 * type, space type, trial pricing and post-mapping handler for it. handlePricing sends the booking
 * name to handlePricingForBooking. Any other name takes a generic trial path: it sizes a user
 * add-on from the plan's user limit, runs a subscription emulator, then schedules a trial-disable
 * task and a trial-reminder email. mappingHandler runs the service's signup handler script unless
 * the call is scheduled, and for booking services it also starts automatic space creation. The
 * Variables input and the paymentPlanId stored by mapDataspace are the state these steps share.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.helper.ZCPSignupHandler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.pricing.ZCPNonZohoSubscriptionEmulator;
import com.zoho.creator.service.pricing.ZCPSubscriptionEmulator;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zohoone.ZohoOneUtil;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The purpose of this class  is to handle the realated operations to Zoho Services . <br>
 *<br>Things to handle: <br>
 *	<li>Add subscription for client SpaceId  based on the ZohoServiceName  <br>
 *	<li>Do signup_handler script execution
 */ 
public class ZohoServiceSpace extends ServiceOrgSpace {
  
  private static final Logger LOGGER = Logger.getLogger(ZohoServiceSpace.class.getName());
  /**
   * Plan id passed to mapDataspace; when it is null, handlePricingForBooking fills it from the
   * default plan's payment plan id.
   */
  private Long paymentPlanId;
  /**
   * getServiceOrgType, getSpaceType and handlePricing switch on or compare this input's name, so
   * it needs a non-null name before they run; a null name makes the switch throw.
   */
  private Variables zohoServiceVarInput;
  

  /**
   * Carries the service name that picks the type and pricing branches, the remote IP used when
   * there is no live request, and whether the call comes from a schedule.
   */
  public static class Variables {
    private String zohoServiceName = null;
    private String remoteIP = null;
    /**
     * When true, handlePricingForBooking takes the IP from remoteIP instead of the current
     * request, and mappingHandler skips the signup script.
     */
    private Boolean isSchedule = false;
    
    private String getZohoServiceName() {
      return this.zohoServiceName;
    }
    
    private String getRemoteIP() {
      return this.remoteIP;
    }
    
    private Boolean getIsSchedule() {
      return this.isSchedule;
    }
  }
  
  public ZohoServiceSpace (String dataspaceId, Long environment,  Variables varValues) throws Exception{
    super(dataspaceId,environment);
    this.zohoServiceVarInput = varValues;  	
  }

  /**
   * Used when the client space and user are already known; clientScopeId must be non-null and zuid
   * must be a decimal long string, or toString or parseLong throws.
   */
  public ZohoServiceSpace(String devSpaceId, Long environment, Variables zohoServiceVarInput, Long clientScopeId, String zuid) throws Exception {
     super(devSpaceId,environment);
     this.zohoServiceVarInput = zohoServiceVarInput;
     this.clientSpaceId = clientScopeId.toString();
     this.zuid = Long.parseLong(zuid);
     
  }

  @Override 
  public  String mapDataspace(String email,String tobeMappedClientSpaceId,Long defaultPaymentPlanId) throws Exception{
    // The plan id is kept in a field before delegating because the inherited two-argument
    // mapDataspace takes no plan id; the booking pricing path reads it later.
    this.paymentPlanId = defaultPaymentPlanId;
    return super.mapDataspace(email, tobeMappedClientSpaceId);
  }

  @Override
  protected int getServiceOrgType() {
    switch(zohoServiceVarInput.getZohoServiceName()) {
      case "ZohoBookings":
        return AccountsConstants.OrgType.BOOKINGS.getType();
      case "ZohoJeeves":
        return AccountsConstants.OrgType.JEEVES.getType();
    }
    // Any name other than the two listed gives -1, and getSpaceType below does the same.
    return -1;
  }
  
  @Override
  int getSpaceType() {
    switch(zohoServiceVarInput.getZohoServiceName()) {
      case "ZohoBookings":
        return 12;
      case "ZohoJeeves":
        return 11;
    }
    return -1;
  }  
  
  @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void handlePricing() throws Exception {
    if (zohoServiceVarInput.getZohoServiceName().equals("ZohoBookings")) {
      handlePricingForBooking();
    } else {
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE PRICING - Add Subscription for clientSpaceId :: {0}", new Object[] { this.clientSpaceId });

		// The default plan supplies the plan ids for the subscription and the key for finding its
		// user limit and user add-on.
		Service_Plan	currentPlan = this.getDefaultPlan();
		Plan_Limit currentPlanLimit = zcServicePlan.getPlanLimit(currentPlan.getServicePlanId(), zcServicePlan.getServiceLimit("User Limit").getServiceLimitId());
			
		Service_Addon userAddonEntity = zcServicePlan.getUserAddon(currentPlan.getServicePlanId());
		
		// For the second named service with no user limit the count stays 10; otherwise it is the
		// limit's minimum count.
		Long userAddonCnt = 10L;
		if(currentPlanLimit == null && zohoServiceVarInput.getZohoServiceName().equals("ZohoJeeves"))  {
		  userAddonCnt = 10L; 
		}else {
		  userAddonCnt = new Long(currentPlanLimit.getMinCount().intValue());
		}
		// Sandbox apps count as stage services: they use the internal service, plan and add-on ids
		// and are capped at 3 users, while production uses the payment ids.
		boolean isStageService = SandboxUtil.isSandboxApp(zcApplication);
		// Example: a minimum count of 10 becomes 3 on a stage service, a count of 2 stays 2, and
		// production keeps 10.
		userAddonCnt = (userAddonCnt.longValue() > 3 && isStageService ) ? 3 : userAddonCnt;
		
		JSONObject addOnObj = new JSONObject();
		addOnObj.put("total", userAddonCnt);
		addOnObj.put("id", (isStageService) ?  userAddonEntity.getServiceAddonId() :  userAddonEntity.getPaymentAddonId());
		/**
		 * Add on Jsonary Format:
			[{"id":"19002000000022054","total":1}]
		 */
		JSONArray addOnJsonArry = new JSONArray();
		addOnJsonArry.put(addOnObj);
		
		// Starts a monthly trial subscription whose expiry uses the same offset as the trial-end
		// task below; the profile id is left empty.
		ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPNonZohoSubscriptionEmulator
				.Builder(PricingConstants.SubscriptionMode.TRIAL_ENABLE)
				.withAddonArray(addOnJsonArry)
				.withPlanId(isStageService ? currentPlan.getServicePlanId() : currentPlan.getPaymentPlanId())
				.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
				.withExpiryDate(System.currentTimeMillis()+1296000000L)
				.withServiceId(isStageService ? zcService.getServiceId() : zcService.getPaymentServiceId())
				.withZid(Long.valueOf(this.clientSpaceId))
				.withIsStage(isStageService)
				.withProfileId("").build();
		zcpSubscriptionEmulator.doSubscription();
		
		// This bean is looked up for the client space and registers both scheduled tasks below.
		ServiceCreatorBean serviceCreatorBean =  (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",this.clientSpaceId);

		// Same offset as the subscription expiry but read from the clock again, so the two times
		// can differ by the milliseconds between the calls.
		long trialEndTime = System.currentTimeMillis()+1296000000L;
		// The inputs name the developer space and app for the disable task; the timeout is 1*30*60
		// = 1800, the 30 minutes noted.
		SystemScheduler trialEndScheduler = SystemScheduler.getInstance();	
		trialEndScheduler.addScheduleInput("SHAREDBY", "STRING", this.devSpaceId);
		trialEndScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(this.devAppId));
		trialEndScheduler.setTxnTimeOut(1 * 30 * 60);//30 min
		serviceCreatorBean.scheduleServiceTask(trialEndScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getName(),trialEndTime);


		// 13 days is 1,123,200,000 ms, so the reminder email fires before the trial-end time set
		// above.
		long thirdDayBeforeTrailEndTime = System.currentTimeMillis()+TimeUnit.DAYS.toMillis(13L);

		SystemScheduler scheduler = SystemScheduler.getInstance();	
		scheduler.addScheduleInput("appId","LONG" ,String.valueOf(this.devAppId));
		scheduler.addScheduleInput("devScopeId", "STRING",this.devSpaceId);
		scheduler.addScheduleInput("templateType", "STRING",ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());
		scheduler.setTxnTimeOut(1 * 30 * 60);//30 min
		serviceCreatorBean.scheduleServiceTask(scheduler, SendServiceEmailTask.class.getSimpleName(), SendServiceEmailTask.class.getName(), thirdDayBeforeTrailEndTime);
		
    }
	}
  
  /**
   * Production apps enable a real trial through the payment API, while stage (sandbox) apps
   * emulate one with a fixed premium trial plan.
   */
  protected void handlePricingForBooking() throws Exception {
    boolean isStageApp = SandboxUtil.isSandboxApp(zcApplication);
    
    if (!isStageApp){
      // A plan id passed to mapDataspace takes priority; otherwise the default plan's payment id
      // is used and cached in the field.
      if (this.paymentPlanId == null) {
		Service_Plan	bookingsPaidPlan = this.getDefaultPlan();
		this.paymentPlanId = bookingsPaidPlan.getPaymentPlanId();
      }
      LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for paymentPlanId :: {0}", new Object[] {paymentPlanId});
      	// No trial is enabled when ZohoOneUtil reports a current org.
      	if(ZohoOneUtil.getCurrentZohoOneOrg() == null) {
      		// Scheduled runs have no live request, so the IP comes from the Variables input;
      		// otherwise the current request's remote address is used.
      		String remoteIP = zohoServiceVarInput.getIsSchedule() ? zohoServiceVarInput.getRemoteIP() :
		SecurityUtil.getCurrentRequest().getRemoteAddr();
      		ServicePaymentAPIUtil.enableTrial(PricingConstants.Service.BOOKINGS, this.clientSpaceId, this.email, PricingConstants.Service.BOOKINGS.getStoreServiceId(), this.paymentPlanId, remoteIP);
      	} 
    } else {
      // Stage apps always get the PREMIUM_V2_TRIAL plan number, cast to long, with the internal
      // service id and no add-on array.
      BookingsPlan plan = BookingsPlan.PREMIUM_V2_TRIAL;
      ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPSubscriptionEmulator.Builder<>(PricingConstants.Service.BOOKINGS, PricingConstants.SubscriptionMode.TRIAL_ENABLE)
      		  .withPlanId((long) plan.getPlanNo())
      		  .withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
      		  .withExpiryDate(System.currentTimeMillis()+1296000000L)
      		  .withServiceId(zcService.getServiceId())
      		  .withZid(Long.valueOf(this.clientSpaceId))
      		  .withIsStage(isStageApp)
      		  .build();
      zcpSubscriptionEmulator.doSubscription();
    }
    
  }
  
  @Override	
	protected void handlePortalInvite() throws Exception {
		// No implementation based on Service
	}
	
	@Override
	protected void mappingHandler() throws Exception {
		// A null function id means no signup handler is configured, and the script step below is
		// skipped.
		Long signupHandlerFunctionID =  this.zcService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()).getFunctionId();
    // A null Variables counts as unscheduled, so the signup script can still run.
    boolean isAddDataSpaceAndMap = zohoServiceVarInput !=null && zohoServiceVarInput.getIsSchedule();
		if(signupHandlerFunctionID != null && !isAddDataSpaceAndMap) {

			// The developer space id serves as dev scope, active scope and admin ZUID, so it must
			// parse as a long.
			Long devSpaceLong = Long.parseLong(devSpaceId);
			ServiceCreatorUtils.ServiceType serviceType = SandboxUtil.isSandboxApp(this.zcApplication) ? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION;
			CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);

			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
			zcpHelperScriptInfo.setDevScopeId(devSpaceLong);
			zcpHelperScriptInfo.setActiveScopeId(devSpaceLong);
			zcpHelperScriptInfo.setClientScopeId(clientSpaceId);
			zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setActiveApplication(zcApplication);
			zcpHelperScriptInfo.setAdminZUID(devSpaceLong);
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
			zcpHelperScriptInfo.setAdminMail(ZCAccountUsers.getInstance().getSuperAdminEmail());
			zcpHelperScriptInfo.setLoginUserDisp(user.getLoginName());
			zcpHelperScriptInfo.setLoginUserZUID(zuid);
			zcpHelperScriptInfo.setLoginMail(email);
			zcpHelperScriptInfo.setWorkflowId(signupHandlerFunctionID);
			zcpHelperScriptInfo.setServiceType(serviceType);

			// The helper and the script info refer to each other: the helper is built from the
			// info and then set back on it before execution.
			ZCPServiceHelper zcpServiceHelper = new ZCPSignupHandler.Builder().withZCPScriptInfo(zcpHelperScriptInfo).
					withZuid(zuid).build();
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);

			ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
		}
		
		// Runs whether or not the signup script ran; any failure is logged and swallowed so it
		// does not abort the mapping.
		if(this.zcService.isZohoBookings()) {
			try {
				Service_Branding serviceBrand = this.zcService.getZCServiceSettings().getServiceBrandingEntity();
				// True only when the branding subdomain is exactly "bookings"; a null subdomain
				// gives false.
				boolean isBookings = ("bookings".equals(serviceBrand.getSubdomain()));
				// Returns the number of dataspace creations started, which is only logged.
				int noOfDBsCreationInitiated = ServiceCreatorUtils.initAutoSpaceCreation(devSpaceId,devAppId,ipAddress,isBookings);
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - Dataspace creation initiated :: {0}", new Object[] {noOfDBsCreationInitiated });
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - ERROR while initiating auto space creation :: + e.getMessage()", e);
			}
		}
	}

	
	
}
