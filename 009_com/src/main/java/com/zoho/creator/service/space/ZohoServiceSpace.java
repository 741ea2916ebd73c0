/*
 * Links a client dataspace to a developer service for two service names, "ZohoBookings" and
 * "ZohoJeeves", and decides how the new client starts its trial. A Variables holder passed to the
 * constructor supplies the service name, which drives the org type, the space type and which
 * pricing path runs. The mapping entry point stores a default payment plan id and then hands off
 * to the inherited mapping. handlePricing either delegates to the Bookings path or writes a trial
 * subscription, sets the user allowance and schedules a reminder email and a trial-disable task.
 * mappingHandler runs the service's signup handler and, for Bookings services, starts automatic
 * dataspace creation.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.pricing.BookingsStore;
import com.zoho.creator.service.pricing.Plan;
import com.zoho.creator.service.pricing.PlatformStoreFactory;
import com.zoho.creator.service.pricing.PlatformStoreInterface;
import com.zoho.creator.service.task.SendServiceEmailTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoServiceSpace extends ServiceOrgSpace{
	private static final Logger LOGGER = Logger.getLogger(ZohoServiceSpace.class.getName()); 
	/**
	 * Payment plan chosen at mapping time; the Bookings production path replaces a null value with
	 * the default plan's payment plan id.
	 */
	private Long paymentPlanId;
	/**
	 * Supplies the service name that every switch in this class branches on, plus the remote IP
	 * and schedule flag used by the Bookings trial call.
	 */
	private Variables zohoServiceVarInput;
	
	public  ZohoServiceSpace(String devSpaceId,Long environment,Variables zohoServiceVarInput) throws DataAccessException, MissingMetaObjectException, Exception {
		super(devSpaceId, environment);
		this.zohoServiceVarInput = zohoServiceVarInput;
	}
	
	/**
	 * Also fixes the client scope and user; the zuid string must be numeric or Long.parseLong
	 * throws NumberFormatException before the object is usable.
	 */
	public  ZohoServiceSpace(String devSpaceId,Long environment,Variables zohoServiceVarInput,Long clientScopeId,String zuid) throws DataAccessException, MissingMetaObjectException, Exception {
		super(devSpaceId, environment);
		this.zohoServiceVarInput = zohoServiceVarInput;
		this.clientSpaceId = clientScopeId.toString();
		this.zuid = Long.parseLong(zuid);
	}

	@Override
	public void mapDataspace(String email, String tobeMappedClientSpaceId, Long defaultPaymentPlanId) throws NumberFormatException, Exception {
		// handlePricingForBooking reads this field, so it is assigned before the superclass
		// mapping is started.
		this.paymentPlanId =defaultPaymentPlanId;
		super.mapDataspace(email, tobeMappedClientSpaceId);
		
	}
	
	@Override
	protected int getServiceOrgType() {
		// Any service name other than the two listed yields -1.
		switch (zohoServiceVarInput.getZohoServiceName()) {
			case "ZohoBookings":
				return AccountsConstants.ServiceOrgType.BOOKINGS.getType();
			case "ZohoJeeves" : 
				return AccountsConstants.ServiceOrgType.JEEVES.getType();
			default :
				return -1;
		}
	}
	
	@Override
	int getSpaceType() {
		// Space type follows the same service-name switch as the org type, with -1 for any
		// unlisted name.
		switch (zohoServiceVarInput.getZohoServiceName()) {
			case "ZohoBookings":
				return 12;
			case "ZohoJeeves" : 
				return 11;
			default :
				return -1;
		}
	}
	
	@Override
	protected void handlePricing() {
		// Bookings has its own trial logic based on the app's sandbox type; every other service
		// name takes the generic trial path below.
		if(zohoServiceVarInput.getZohoServiceName().equals("ZohoBookings")) {
			handlePricingForBooking();
		}
		else {
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - Add Subscription for clientSpaceId :: {0}", clientSpaceId);
		// Any exception in this block is only logged, so a pricing failure does not stop the
		// caller.
		try {
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService zcservice = devSCBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
			Service_Plan defaultPlan = getDefaultPlan();
			
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			// The trial subscription row is stored in the developer's persistence, tied to the
			// client's service account and the default plan, with status TRIAL and IS_TRAIL set.
			Row subscriptionRow = new Row("Subscriptions");//No I18N
			subscriptionRow.set("PAY_PERIOD", PricingUtil.PlanDuration.MONTHLY_PAYMENT.getDisplayValue());//No I18N
			subscriptionRow.set("AMOUNT", 5);//No I18N
			subscriptionRow.set("USERS", 1);//No I18N
			subscriptionRow.set("NEXT_PAYMENT_DATE", new Timestamp(System.currentTimeMillis()));//No I18N
			subscriptionRow.set("SERVICE_ACCOUNT_ID", serviceAccount.getServiceAccountId());//No I18N
			subscriptionRow.set("SERVICE_PLAN_ID", defaultPlan.getServicePlanId());//No I18N
			subscriptionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));//No I18N
			subscriptionRow.set("IS_TRAIL", true);//No I18N
			subscriptionRow.set("STATUS", ServiceConstants.SubscriptionStatus.TRIAL.getIntValue());//No I18N
			DataObject dobj = ZohoCreatorUtil.getPersistence(devSpaceId).constructDataObject();
			dobj.addRow(subscriptionRow);
			ZohoCreatorUtil.getPersistence(devSpaceId).add(dobj);
			
			
			//Get Development environments plan limits if already user seats are added
			Long servicePlanId = defaultPlan.getServicePlanId();
			Service_Plan servicePlan = zcservicePlan.getServicePlan(servicePlanId);
			// Looks up the default plan's limit for the service limit named "User Limit"; its
			// minimum count becomes the client's user allowance.
			Plan_Limit currentPlanLimit = zcservicePlan.getPlanLimit(servicePlanId, zcservicePlan.getServiceLimit("User Limit").getServiceLimitId());
			Long userAddonCnt = 0L;
			// Jeeves gets a fixed 10 users when the default plan has no user limit row; otherwise
			// the plan limit's minimum count is used.
			if (currentPlanLimit == null && zohoServiceVarInput.getZohoServiceName().equals("ZohoJeeves") ) {
				userAddonCnt = 10L;//add 10 users for Jeeves after enabling trial
			}
			else {
				userAddonCnt = new Long(currentPlanLimit.getMinCount().intValue());//add userAdd-on as the minimum count from the development environment
			}
			ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
			ZCApplication zcApp = devSCBean.getZCApplication(devAppId);
			String appLinkName = zcApp.getApplicationLinkName();
			// stage apps are capped at 3 users
			userAddonCnt = (userAddonCnt>3L && appLinkName != null  && appLinkName.endsWith( "-stage" )) ?3L : userAddonCnt;
			// A plan without its own Creator base plan falls back to the platform basic edition's
			// Creator plan id.
			Integer creatorBasePlanId = servicePlan.getCreatorBasePlanId() == null ? PlanConfig.PLATFORM_BASIC_EDITION.getCreatorPlanId() : servicePlan.getCreatorBasePlanId().intValue();
			clientSCbean.addOrUpdateUsageProperties(Long.valueOf(Long.parseLong(clientSpaceId)), userAddonCnt,creatorBasePlanId);
			
			// The int part 15*24*60*60 is 1,296,000 and multiplying by 1000L gives 1,296,000,000
			// ms, computed in long.
			long trialDisableExeTime = System.currentTimeMillis()+15*24*60*60*1000L;//15*24*60*60*1000 for 15 days 
			SystemScheduler trialDisableScheduler = SystemScheduler.getInstance();
			// The disable task receives the developer space, the client's email and the app id as
			// its inputs.
			trialDisableScheduler.addScheduleInput("SHAREDBY", "STRING", devSpaceId);//No I18N
			trialDisableScheduler.addScheduleInput("EMAIL", "STRING", email);//No I18N
			trialDisableScheduler.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(devAppId));//No I18N
			trialDisableScheduler.setTxnTimeOut(1800);//TimeOut 30 minutes
			// Scheduled in the client space to run 15 days after mapping.
			clientSCbean.scheduleServiceTask(trialDisableScheduler, ServiceTrialPlanDisableTask.class.getSimpleName(),ServiceTrialPlanDisableTask.class.getName(), trialDisableExeTime);
			
		    //send reminder email
			long reminderEmailExeTime =  System.currentTimeMillis()+13*24*60*60*1000L;//13*24*60*60*1000 for 13 days 
			SystemScheduler reminderEmailScheduler = SystemScheduler.getInstance();
			reminderEmailScheduler.addScheduleInput("recipientEmail", "STRING",email);//No I18N
			reminderEmailScheduler.addScheduleInput("appId", "LONG",String.valueOf(devAppId));//No I18N
			reminderEmailScheduler.addScheduleInput("devScopeId", "STRING",devSpaceId);//No I18N
			reminderEmailScheduler.addScheduleInput("templateType", "STRING", ServiceConstants.EmailTemplateType.TRIAL_REMINDER.getStringValue());//No I18N
			reminderEmailScheduler.setTxnTimeOut(1800);//TimeOut 30 minutes
			// The email task gets the TRIAL_REMINDER template type along with the recipient, app
			// id and developer space.
			clientSCbean.scheduleServiceTask(reminderEmailScheduler, SendServiceEmailTask.class.getSimpleName(),SendServiceEmailTask.class.getName(),reminderEmailExeTime);
				
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - ERROR :: "+e.getMessage(),e);
		}
		}
	}
	
	
	/**
	 * Classifies the developer app through its Sandbox row and applies a trial only for production
	 * or stage apps; all errors are logged, not rethrown.
	 */
	protected void handlePricingForBooking() {
		try {
			Boolean isProductionApp = false;
			Boolean isStageApp = false;
			Persistence devPersistence = AppCreatorUtil.getPersistence(devSpaceId);
			ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
			
			// Selects the WebApplication row for the developer app joined to its Sandbox row on
			// APPLICATION_ID.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column(null, "*"));

			Criteria criteria1 = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), devAppId, 0);// No I18N
			selectQuery.setCriteria(criteria1);
			Join join = new Join("WebApplication", "Sandbox", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 1);
			selectQuery.addJoin(join);
			DataObject webAppDobj = devPersistence.get(selectQuery);
			Row row = webAppDobj.getRow("Sandbox");
			
			// With no Sandbox row both flags stay false and the method falls through to the final
			// log branch.
			if(row != null) {
			int appType = (Integer) row.get("TYPE"); 
			// Sandbox TYPE 2 marks a stage app and 0 a production app; any other value leaves both
			// flags false.
			if (appType == 2) {
				//Stage
				isStageApp = true;
			} else if (appType == 0) {
				//Production
				isProductionApp = true;
			} 
			}
			
			Service_Plan defaultPlan = getDefaultPlan();
			if(isProductionApp) {
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for paymentPlanId1 :: {0}", new Object[] {paymentPlanId});
				
				// A mapping that supplied no payment plan uses the default service plan's payment
				// plan id.
				if (paymentPlanId == null) {
					paymentPlanId = defaultPlan.getPaymentPlanId();
					LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for paymentPlanId2 :: {0}", new Object[] {paymentPlanId});
				}
				
				// Outside a Zoho One org the trial is enabled through the payment API; inside one,
				// only the user allowance is set from the store plan.
				if(ZohoOneUtil.getCurrentZohoOneOrg() == null) {
					LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for clientSpaceId :: {0}", new Object[] {clientSpaceId});
					// A scheduled run takes the IP stored in Variables; otherwise the address
					// comes from the current request.
					String remoteIP = zohoServiceVarInput.getIsSchedule() ? zohoServiceVarInput.getRemoteIP(): SecurityUtil.getCurrentRequest().getRemoteAddr();
					ServicePaymentAPIUtil.enableTrial(clientSpaceId, email, 100000L, paymentPlanId, remoteIP);
				}
				else {
					LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for servicePayment planId :: {0} ", new Object[] {getZCService().getPaymentServiceId()});
					PlatformStoreInterface platformStore = PlatformStoreFactory.getInstance(getZCService().getPaymentServiceId());
					// The user allowance comes from the default limits of the trial variant of the
					// Bookings premium plan.
					Plan storePlan = platformStore.getPlan(BookingsStore.getInstance().getPlanId(BookingsStore.BookingsPlan.PREMIUM_PLAN)).getTrial();
					// The USERS entry of the default limit map is cast to Long and boxed into a
					// new Long.
					Long userAddonCnt = new Long(((Long) storePlan.getDefaultLimitMap().get(Limit.USERS.getLimitName())));
					LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for userAddonCnt :: {0}, clientSpaceId :: {1}, paymentPlanId :: {2}", new Object[] {userAddonCnt,clientSpaceId,paymentPlanId});
					clientSCbean.addOrUpdateUsageProperties(Long.valueOf(Long.parseLong(clientSpaceId)), userAddonCnt);
				}
			
			} else if(isStageApp) {
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - inside stage clientSpaceId :: {0}", new Object[] {clientSpaceId});
				//creating subscription table entry for service account
				Row subscriptionRow = new Row("Subscriptions");//No I18N
				ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
				ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(getZCService().getServiceId());
				Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
				DataObject dobj = devPersistence.constructDataObject();
				subscriptionRow.set("PAY_PERIOD", PricingUtil.PlanDuration.MONTHLY_PAYMENT.getDisplayValue());//No I18N
				subscriptionRow.set("AMOUNT", 5);//No I18N
				subscriptionRow.set("USERS", 1);//No I18N
				subscriptionRow.set("NEXT_PAYMENT_DATE", new Timestamp(System.currentTimeMillis()));//No I18N
				subscriptionRow.set("SERVICE_ACCOUNT_ID", serviceAccount.getServiceAccountId());//No I18N
				subscriptionRow.set("SERVICE_PLAN_ID", defaultPlan.getServicePlanId());//No I18N
				subscriptionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));//No I18N
				subscriptionRow.set("IS_TRAIL", true);//No I18N
				subscriptionRow.set("STATUS", ServiceConstants.SubscriptionStatus.TRIAL.getIntValue());//No I18N
				dobj.addRow(subscriptionRow);
				devPersistence.add(dobj);
				
				//Apply the default limits of the Bookings premium trial plan
				PlatformStoreInterface platformStore = PlatformStoreFactory.getInstance(100000L);
				Plan storePlan = platformStore.getPlan(BookingsStore.getInstance().getPlanId(BookingsStore.BookingsPlan.PREMIUM_PLAN)).getTrial();
				// The USERS default of the premium trial plan becomes the client's user add-on
				// count.
				Long userAddonCnt = (Long) storePlan.getDefaultLimitMap().get(Limit.USERS.getLimitName());
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for userAddonCnt :: {0}, clientSpaceId :: {1}", new Object[]{userAddonCnt,clientSpaceId});
				// Copies the store's default limits into a new map before passing them to
				// addOrUpdateUsageLimit.
				Map<String,Long> defaultLimitMap = new HashMap<>();
				defaultLimitMap.putAll(storePlan.getDefaultLimitMap());
				clientSCbean.addOrUpdateUsageProperties(Long.valueOf(Long.parseLong(clientSpaceId)), userAddonCnt);
				// Besides the user count, every default limit of the premium trial plan is written
				// to the client space.
				clientSCbean.addOrUpdateUsageLimit(defaultLimitMap, clientSpaceId);
			} else {
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - Map --> enable Trial plan for clientSpaceId :: {0}, NA - Developement App and ZohoOne Org", clientSpaceId);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][INFO] HANDLE PRICING - ERROR enable Trial failed for clientSpaceId :: " + clientSpaceId, e);
		}
	}
	
	@Override
	protected void mappingHandler() throws Exception {
		ZCService zcservice = getZCService();
		// The function id of the service's SIGNUP_HANDLER entry decides whether a signup handler
		// runs; a null id skips it.
		Long signupHandlerFunctionID = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue()).getFunctionId();
		if(signupHandlerFunctionID != null) {
			// Runs the handler as the logged-in user with the mapped email; exceptions from it
			// propagate out of this method.
			PlatformUtil.runSignupHandler(devAppId, devSpaceId, Long.valueOf(AppCreatorUtil.getLoginUserZuid()), signupHandlerFunctionID, email);
		}
		// Auto space creation is attempted only for Bookings services, and its failures are logged
		// rather than thrown.
		if(zcservice.isZohoBookings() ) {
			try {
				Service_Branding serviceBrand = zcservice.getZCServiceSettings().getServiceBrandingEntity();
				// isBookings is true only when the branding subdomain is exactly "bookings"; a
				// null subdomain gives false.
				boolean isBookings = "bookings".equals(serviceBrand.getSubdomain());
				int noOfDBsCreationInitiated = ServiceCreatorUtils.initAutoSpaceCreation(devSpaceId, devAppId, ipAddress, isBookings);
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - Dataspace creation initiated :: {0}", noOfDBsCreationInitiated);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAPPING HANDLER - ERROR while initiating auto space creation :: " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Input bundle for the service space, holding the service name, caller IP and whether the
	 * mapping runs from a schedule.
	 */
	public static class Variables{
		private String zohoServiceName = null;
		private String remoteIP = null;
		/**
		 * Defaults to false, so the Bookings trial call reads the IP from the current request
		 * unless this is set.
		 */
		private Boolean isSchedule=false;
		
		/**
		 * The getters are private yet readable from the enclosing class, which is where every call
		 * to them is made.
		 */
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
