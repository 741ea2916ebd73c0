/*
 * Sets up client dataspaces for a service-org space whose behaviour depends on the service name
 * held in Variables. The service name picks the org-type code, the space-type code and the pricing
 * path. mapDataspace stores a default payment plan id, and handlePricingForBooking reads that
 * field later. The pricing path either creates a trial subscription with scheduled disable and
 * reminder tasks, or creates a free, trial or sandbox subscription for the "ZohoBookings" name.
 * mappingHandler runs the service's signup handler script and, for bookings services, starts
 * automatic dataspace creation.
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

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides ServiceOrgSpace hooks and uses its inherited fields, such as clientSpaceId, zuid,
 * zcService, zcApplication, devSpaceId, devAppId and email.
 */
public class ZohoServiceSpace extends ServiceOrgSpace {    
	
	private static final Logger LOGGER = Logger.getLogger(ZohoServiceSpace.class.getName());    
	/**
	 * Null until mapDataspace stores a value; if it is still null, handlePricingForBooking fills
	 * it from the default plan's payment plan id.
	 */
	private Long paymentPlanId;
	/**
	 * Every name-based switch and branch in this class dereferences this field, so the input must
	 * carry a non-null service name.
	 */
	private Variables zohoServiceVarInput = null;

    public ZohoServiceSpace(String devSpaceId, Long environment, Variables zohoServiceVarInput) throws Exception {
        super(devSpaceId, environment);
        this.zohoServiceVarInput = zohoServiceVarInput;
    }

    /**
     * clientScopeId.toString() throws NullPointerException on a null id, and Long.parseLong throws
     * NumberFormatException on a non-numeric zuid.
     */
    public ZohoServiceSpace(String devSpaceId, Long environment, Variables zohoServiceVarInput, Long clientScopeId, String zuid) throws Exception {
        super(devSpaceId, environment);
        this.zohoServiceVarInput = zohoServiceVarInput;
        this.clientSpaceId = clientScopeId.toString();
        this.zuid = Long.parseLong(zuid);
    }

    @Override
    public String mapDataspace(String email, String tobeMappedClientSpaceId, Long defaultPaymentPlanId) throws Exception{
    	  paymentPlanId = defaultPaymentPlanId;
    	  return super.mapDataspace(email, tobeMappedClientSpaceId);
    }    
    
    @Override
    protected int getServiceOrgType() {
    	// Any name other than the two cases returns -1; switching on a null String throws
    	// NullPointerException.
    	int orgType = -1;
        switch (zohoServiceVarInput.getZohoServiceName()) {
            case "ZohoBookings":
            	orgType = AccountsConstants.OrgType.BOOKINGS.getType();
                break;
            case "ZohoJeeves":
            	orgType = AccountsConstants.OrgType.JEEVES.getType();
                break;
        }
        return orgType;
    }

    @Override
    int getSpaceType() {
        // The same name mapping as getServiceOrgType: "ZohoBookings" gives 12, "ZohoJeeves" gives
        // 11, and any other name gives -1.
        int spaceType = -1;
        switch (zohoServiceVarInput.getZohoServiceName()) {
            case "ZohoBookings":
                spaceType = 12;
                break;
            case "ZohoJeeves":
                spaceType = 11;
                break;
        }
        return spaceType;
    }    

    /**
     * Add Subscription for clientSpaceId for specified service
     *
     * @throws Exception
     */
    @Override
    protected void handlePricing() throws Exception {
		if (zohoServiceVarInput.getZohoServiceName().equals("ZohoBookings")) {
	    	handlePricingForBooking();
		}
		else {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE PRICING - Add Subscription for clientSpaceId :: {0}", new Object[] { clientSpaceId });

	        Service_Plan defPlan = getDefaultPlan();
	        // The minimum count of the default plan's "User Limit" limit becomes the quantity of
	        // the user addon.
	        Plan_Limit userPlanLimit = zcServicePlan.getPlanLimit(defPlan.getServicePlanId(), zcServicePlan.getServiceLimit("User Limit").getServiceLimitId());
	        Service_Addon addon = zcServicePlan.getUserAddon(defPlan.getServicePlanId());
	        Long count = new Long(10);
	        // When the plan has no user limit and the service is "ZohoJeeves", the addon quantity
	        // falls back to 10.
	        if (userPlanLimit == null && zohoServiceVarInput.getZohoServiceName().equals("ZohoJeeves")){
	            count = 10l;
	        } else {
	            count = new Long(userPlanLimit.getMinCount().intValue());
	        }
	        boolean isStageService = SandboxUtil.isSandboxApp(this.zcApplication);
	        // Sandbox apps are capped at 3 users. For example, a minimum count of 5 becomes 3 in a
	        // sandbox but stays 5 in production, and 2 stays 2 either way.
	        count = (count > 3 && isStageService) ? 3 : count;
	        JSONObject addonObj = new JSONObject();
	        addonObj.put("total", count);
	        // Sandbox apps use service-side ids and production uses payment ids; the plan id and
	        // service id below follow the same rule.
	        addonObj.put("id", isStageService ? addon.getServiceAddonId() : addon.getPaymentAddonId());
	        JSONArray addonArray = new JSONArray();
	        addonArray.put(addonObj);
	        // A trial-enabled monthly subscription that expires after 15 days, which is 15 × 24 ×
	        // 60 × 60 × 1000 = 1,296,000,000 ms from now.
	        ZCPSubscriptionEmulator zcpSubscriptionEmulator= new ZCPNonZohoSubscriptionEmulator
					.Builder(PricingConstants.SubscriptionMode.TRIAL_ENABLE)
					.withAddonArray(addonArray)
					.withPlanId(isStageService ? defPlan.getServicePlanId() : defPlan.getPaymentPlanId())
					.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
					.withExpiryDate(System.currentTimeMillis() + (15L * 24 * 60 * 60 * 1000))
					.withServiceId(isStageService ? zcService.getServiceId() : zcService.getPaymentServiceId())
					.withZid(Long.valueOf(clientSpaceId))
					.withIsStage(isStageService)
					.withProfileId("")
					.build();
	        zcpSubscriptionEmulator.doSubscription();
	        
	        // The bean bound to the client space schedules both follow-up tasks.
	        ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
	        // The disable task fires at the same 15-day mark as the subscription expiry, using the
	        // developer space and application as inputs.
	        long trialDisableExeTime = System.currentTimeMillis() + (15L * 24 * 60 * 60 * 1000);
	        SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
	        trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", devSpaceId);
	        trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(devAppId));
	        trialDisableScheduler.setTxnTimeOut(1800);
	        clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);
	        
	        // The reminder fires after 13 days (1,123,200,000 ms), two days before the trial ends,
	        // with the trial reminder template type.
	        long reminderEmailExeTime = System.currentTimeMillis() + (13L * 24 * 60 * 60 * 1000);
	        SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
	        reminderEmailScheduler.addScheduleInput("appId", "LONG", String.valueOf(devAppId));
	        reminderEmailScheduler.addScheduleInput("devScopeId", "STRING", devSpaceId);
	        reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());
	        reminderEmailScheduler.setTxnTimeOut(1800);
	        clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(), SendServiceEmailTask.class.getName(), reminderEmailExeTime);
		}
    }

    /**
     * Creates the bookings subscription for the client space, choosing between the free plan, a
     * paid trial, and a sandbox emulated subscription.
     */
    protected void handlePricingForBooking() throws Exception {
		// Creating subscription for Booking
		boolean isStageApp = SandboxUtil.isSandboxApp(this.zcApplication);
		// Without a plan id from mapDataspace, the default plan's payment plan id is used.
		if (paymentPlanId == null) {
			Service_Plan defPlan = getDefaultPlan();
			paymentPlanId =	defPlan.getPaymentPlanId();
		}
		// The plan is treated as free only when its int value equals the FREE plan number.
		boolean isFreePlan = paymentPlanId.intValue() == BookingsPlan.FREE.getPlanNo();
		
		if(!isStageApp) {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for paymentPlanId :: {0}", new Object[] {paymentPlanId});
			// In production, nothing is subscribed when ZohoOneUtil.getCurrentZohoOneOrg() returns
			// an org.
			if (ZohoOneUtil.getCurrentZohoOneOrg() == null) {
				// Scheduled runs have no live request, so they take the IP from Variables; other
				// runs read it from the current request.
				String remoteIP = zohoServiceVarInput.getIsSchedule() ? zohoServiceVarInput.getRemoteIP() : SecurityUtil.getCurrentRequest().getRemoteAddr();
				if(isFreePlan) {
					// The free plan gets an empty-mode subscription whose expiry is the current
					// time.
					ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPSubscriptionEmulator
							.Builder<>(PricingConstants.Service.BOOKINGS, PricingConstants.SubscriptionMode.EMPTY_MODE)
							.withPlanId((long) paymentPlanId.intValue())
							.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
							.withExpiryDate(System.currentTimeMillis())
							.withServiceId(zcService.getPaymentServiceId())
							.withZid(Long.valueOf(clientSpaceId))
							.withProfileId("")
							.build();
					zcpSubscriptionEmulator.doSubscription();
				}
				else {
					// A paid plan starts a trial through the payment API with the caller's email
					// and IP.
					ServicePaymentAPIUtil.enableTrial(PricingConstants.Service.BOOKINGS, clientSpaceId, email, PricingConstants.Service.BOOKINGS.getStoreServiceId(), paymentPlanId, remoteIP);					
				}				
			}
		}
		else {
			// In a sandbox the plan number comes from the enum rather than paymentPlanId: FREE
			// with no added expiry, otherwise PREMIUM_V2_TRIAL with 15 days.
			BookingsPlan paymntPlanType = isFreePlan ? BookingsPlan.FREE : BookingsPlan.PREMIUM_V2_TRIAL;
			  ZCPSubscriptionEmulator zcpSubscriptionEmulator= new ZCPSubscriptionEmulator
							.Builder<>(PricingConstants.Service.BOOKINGS, isFreePlan ? PricingConstants.SubscriptionMode.EMPTY_MODE : PricingConstants.SubscriptionMode.TRIAL_ENABLE)
							.withPlanId((long)paymntPlanType.getPlanNo())
							.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
							.withExpiryDate(System.currentTimeMillis() +  (isFreePlan ? 0L : (15L * 24 * 60 * 60 * 1000)))
					 		.withServiceId(zcService.getServiceId())
					 		.withZid(Long.valueOf(clientSpaceId))
					 		.withIsStage(true)
					 		.build();
				  zcpSubscriptionEmulator.doSubscription();
		}
	}

    @Override
    protected void mappingHandler() throws Exception {
        // The call chain expects a signup handler entry to exist, since its function id is read
        // directly.
        Long signUpHandlerFunctionID = zcService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()).getFunctionId();
		// Scheduled add-and-map runs skip the signup script, even when a handler is configured.
		boolean isAddDataSpaceAndMap = zohoServiceVarInput != null && zohoServiceVarInput.getIsSchedule();

        if (signUpHandlerFunctionID != null && !isAddDataSpaceAndMap) {
			Long devSpaceLong = Long.parseLong(devSpaceId);
			// A sandbox app runs the handler as STAGE; any other app runs it as PRODUCTION.
			ServiceCreatorUtils.ServiceType serviceType = SandboxUtil.isSandboxApp(this.zcApplication) ? ServiceCreatorUtils.ServiceType.STAGE : ServiceCreatorUtils.ServiceType.PRODUCTION;
			CreatorUser user = CreatorIAMUtil.getUserByZuid( zuid );
			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
			zcpHelperScriptInfo.setDevScopeId(devSpaceLong);
			zcpHelperScriptInfo.setActiveScopeId(devSpaceLong);
			zcpHelperScriptInfo.setClientScopeId(clientSpaceId);
			zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setActiveApplication(zcApplication);
			// The admin ZUID is set to the numeric developer space id.
			zcpHelperScriptInfo.setAdminZUID(devSpaceLong);
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
			zcpHelperScriptInfo.setAdminMail(ZCAccountUsers.getInstance().getSuperAdminEmail());
			zcpHelperScriptInfo.setLoginUserDisp(user.getLoginName());
			zcpHelperScriptInfo.setLoginUserZUID(zuid);
			zcpHelperScriptInfo.setLoginMail(email);
			zcpHelperScriptInfo.setWorkflowId(signUpHandlerFunctionID);
			zcpHelperScriptInfo.setServiceType(serviceType);
			// The helper is built from the info object and then attached back to it before the
			// processor executes the script.
			ZCPServiceHelper zcpServiceHelper = new ZCPSignupHandler
					.Builder()
					.withZCPScriptInfo(zcpHelperScriptInfo)
					.withZuid(zuid)
					.build();
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
			ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
	    }
        // For bookings services, starting automatic space creation is best effort: any exception
        // is logged and swallowed, so mapping still completes.
        if (zcService.isZohoBookings()) {
            try {
            	Service_Branding serviceBrand = zcService.getZCServiceSettings().getServiceBrandingEntity();
	    		// The flag is true only when the branding subdomain is exactly "bookings".
	    		boolean isBookings = "bookings".equals(serviceBrand.getSubdomain());
            	int noOfDBsCreationInitiated = ServiceCreatorUtils.initAutoSpaceCreation(devSpaceId, devAppId, ipAddress, isBookings);
            	LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - Dataspace creation initiated :: {0}", new Object[] { noOfDBsCreationInitiated });
            }
            catch(Exception e) {
            	LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - ERROR while initiating auto space creation :: + e.getMessage()", e);
            }
        }
    }  

    /**
     * Left empty, so no portal invite is sent for this space type.
     */
    @Override
    protected void handlePortalInvite() throws Exception {
    }

    /**
     * Holds the service name, the remote IP and the schedule flag; isSchedule defaults to false
     * and the getters are private, so only the enclosing class reads them.
     */
    public static class Variables {

        private String zohoServiceName = null;
        private String remoteIP = null;
		private Boolean isSchedule = false;

        private String getZohoServiceName() {
            return zohoServiceName;
        }
        private String getRemoteIP() {
            return remoteIP;
        }
		private Boolean getIsSchedule() {
            return isSchedule;
        }
    }
}
