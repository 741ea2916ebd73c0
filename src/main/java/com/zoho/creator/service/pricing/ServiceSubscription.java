/*
 * Applies one subscription event for a client space of a platform service. The event can be add,
 * modify, cancel, a trial change or a renewal. Every public entry point goes through
 * handleSubscription, which first runs init: init resolves the developer space, application and
 * service ids, checks the application is a platform service, and fixes the active and target
 * service plans. Depending on the mode, it then inserts a Subscriptions row, recomputes usage
 * limits from addon totals and plan defaults, and hands off to the PlatformSubscription chosen by
 * isZohoService. The helpers read fields that init sets, so they only work after it has run, and
 * any exception is reported as a "failure" result.
 */
package com.zoho.creator.service.pricing;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil.PlanDuration;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.service.util.ServicePaymentUtil.SubscriptionMode;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSubscription
{
	private static final Logger LOGGER = Logger.getLogger(ServiceSubscription.class.getName());

	/**
	 * The client's space id, exactly as passed in as zid; init parses it as a long, so a
	 * non-numeric zid fails there.
	 */
	protected String clientSpaceId;
	/**
	 * Partner space that owns the service, derived from clientSpaceId; every bean lookup for the
	 * service and every Subscriptions insert uses it.
	 */
	protected String devSpaceId;
	protected Long devAppId;
	protected Long devServiceId;
	protected String appLinkName;
	/**
	 * Payment service id from Platform_Service; it selects the PlatformStoreFactory instance for
	 * plan and addon lookups.
	 */
	protected Long paymentServiceId;
	protected boolean isZohoService = false;
	/**
	 * Event payload; the getters below read optional keys from it and fall back to defaults when a
	 * key is absent.
	 */
	protected JSONObject planDetails;
	/**
	 * Client's USERS max limit read in init, before usage limits are rewritten, so it holds the
	 * value from before this event.
	 */
	protected Long activeUserAddonCount;

	/**
	 * Pay period of the active subscription, or the monthly display value when there is none;
	 * renewals without a "frequency" key reuse it.
	 */
	protected String lastSubscriptionFrequency;

	/**
	 * Set to true only by setTrial and extendTrialDuration before handleSubscription, and written
	 * to the row as IS_TRAIL.
	 */
	private boolean isTrial = false;
	private SubscriptionMode subsciptionMode;

	/**
	 * Strategy built in init; it supplies the free plan, store addons and default limits, and does
	 * the final per-kind handling.
	 */
	private PlatformSubscription platformSubscription;
	private Service_Plan activeServicePlan;
	/**
	 * Plan this event moves the client to, fixed by resolveTargetServicePlan; addSubscription and
	 * the usage limits are based on it.
	 */
	private Service_Plan targetServicePlan;

	private void init(String zid, JSONObject planDetails, SubscriptionMode mode) throws Exception
	{
		clientSpaceId = zid;
		this.planDetails = planDetails;
		subsciptionMode = mode;

		// Long.parseLong throws on a non-numeric zid; handleSubscription catches this and reports
		// failure.
		devSpaceId = ServiceCreatorUtils.getPartnerSpaceIdfromClientSpaceId(Long.parseLong(zid)).toString();
		Row serviceAccRow = ServicePaymentUtil.getServiceAccountDobj(devSpaceId, clientSpaceId).getRow("Service_Account");
		Long serviceId = (long) serviceAccRow.get("SERVICE_ID");
		Long serviceAccId = (long) serviceAccRow.get("SERVICE_ACCOUNT_ID");

		// Fetches the Platform_Service row for the service account's SERVICE_ID from the developer
		// space; its application and payment service ids drive all later lookups.
		DataObject platformDobj = ZohoCreatorUtil.getPersistence(devSpaceId).get("Platform_Service", CDACriteria.get(new Column("Platform_Service", "SERVICE_ID"), serviceId, 0));
		devAppId = (long) platformDobj.getRow("Platform_Service").get("APPLICATION_ID");
		devServiceId = (long) platformDobj.getRow("Platform_Service").get("SERVICE_ID");
		paymentServiceId = (long) platformDobj.getRow("Platform_Service").get("PAYMENT_SERVICE_ID");

		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId);
		// Stops here unless the application's service type is the platform type, so the later
		// steps never run for other applications.
		if(!ServiceUtil.SERVICE_TYPE_PLATFORM.equals(devZCBean.getApplication(devAppId).getWebApplicationEntity().getService()))
		{
			throw new IllegalStateException("It is not platform service.");
		}
		appLinkName = devZCBean.getApplication(devAppId).getApplicationLinkName();

		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCService zcservice = devSCBean.getService(devAppId);
		ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
		isZohoService = zcservice.isZohoService();

		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		// Must be created before resolveTargetServicePlan, which calls getFreePlan on it for
		// cancellation modes.
		platformSubscription = isZohoService ? new ZohoServiceSubscription(this) : new CreatorPlatformSubscription(this);

		Iterator<Subscriptions> subscriptionItr = zcserviceClients.getSubscriptionEntities(serviceAccId);
		// Only the first subscription entity returned for the account is treated as active.
		Subscriptions activeSubscription = (subscriptionItr.hasNext()) ? subscriptionItr.next() : null;

		// With no subscription, activeServicePlan keeps its current value, which is null on a new
		// instance; renewal modes then resolve a null target.
		activeServicePlan = (activeSubscription != null) ? zcservicePlan.getServicePlan(zcserviceClients.getSubscriptionEntities(serviceAccId).next().getServicePlanId()) : activeServicePlan;

		lastSubscriptionFrequency = (activeSubscription != null) ? activeSubscription.getPayPeriod() : PlanDuration.MONTHLY_PAYMENT.getDisplayValue();

		// Runs after activeServicePlan and platformSubscription are set, because the chosen branch
		// may return either of them.
		targetServicePlan = resolveTargetServicePlan();

		// Sets app-access public variables for the client's screen name on the current request,
		// for the calls that follow.
		Map<String, String> authparams = new HashMap<String, String>();
		authparams.put("appLinkName", appLinkName);
		String screenName = SpaceUtil.getScreenNameFromZid(clientSpaceId);
		authparams.put("scopeName", screenName);
		authparams.put("action", "appaccess");
		authparams.put("permissions", "appaccess");
		AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(), authparams);

		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);

		// Read before addOrUpdateUsageProperties updates limits, so renewals in
		// getTargetAddonCount get the value from before this event.
		activeUserAddonCount = UpdatePlanImpl.getInstance(clientSpaceId).getMaxLimit(Limit.USERS);
		LOGGER.log(Level.SEVERE, "INIT :: activeUserAddonCount :: {0}", activeUserAddonCount);
	}

	/**
	 * Renewal modes keep the active plan, and RENEW_CANCEL_LICENSE and CANCEL_TRIAL fall back to
	 * the strategy's free plan. Every other mode, CANCEL included, maps the store plan id from the
	 * payload onto a service plan.
	 */
	private Service_Plan resolveTargetServicePlan() throws Exception
	{
		if(subsciptionMode == SubscriptionMode.RENEW_RECURRING_SUCCESS || subsciptionMode == SubscriptionMode.RENEW_RETRY_SUCCESS || subsciptionMode == SubscriptionMode.RENEW_RECURRING_FAILURE)
		{
			return activeServicePlan;
		}
		else if(subsciptionMode == SubscriptionMode.RENEW_CANCEL_LICENSE || subsciptionMode == SubscriptionMode.CANCEL_TRIAL)
		{
			return platformSubscription.getFreePlan();
		}
		
		Long storePlanId = getStorePlanId();

		return getZCServicePlan().getServicePlanFromPaymentPlan(storePlanId);
	}

	/**
	 * Runs init and then up to three steps chosen by mode. Any exception from init or the steps
	 * becomes {"result":"failure"}; otherwise the result is "success".
	 */
	private JSONObject handleSubscription(String zid, JSONObject planDetails, SubscriptionMode mode) throws JSONException
	{
		JSONObject response = new JSONObject();

		try
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE SUBSCRIPTION - Subscription Mode :: {0}, PlanDetails :: {1}", new Object[] { mode, planDetails });
			init(zid, planDetails, mode);
			// Every mode except RENEW_RECURRING_FAILURE records a new Subscriptions row.
			if(!(subsciptionMode==SubscriptionMode.RENEW_RECURRING_FAILURE))
			{
				addSubscription();

			}
			// Usage limits are left unchanged for trial extension and the three renewal modes,
			// since the plan and addons stay the same.
			if(!((subsciptionMode==SubscriptionMode.EXTEND_TRIAL_DURATION) || (subsciptionMode == SubscriptionMode.RENEW_RECURRING_SUCCESS) || (subsciptionMode == SubscriptionMode.RENEW_RETRY_SUCCESS) || (subsciptionMode == SubscriptionMode.RENEW_RECURRING_FAILURE)))
			{
				addOrUpdateUsageProperties();
			}
			// For example, a SET_TRIAL on a service that is not isZohoService passes the second
			// clause and runs, while SET_TRIAL on an isZohoService Bookings service fails both
			// clauses and is skipped.
			if(((getZCService().isZohoBookings()) && !(subsciptionMode==SubscriptionMode.EXTEND_TRIAL_DURATION || subsciptionMode == SubscriptionMode.RENEW_RECURRING_SUCCESS || subsciptionMode == SubscriptionMode.RENEW_RETRY_SUCCESS || subsciptionMode == SubscriptionMode.RENEW_RECURRING_FAILURE || subsciptionMode == SubscriptionMode.SET_TRIAL)) || ((subsciptionMode != SubscriptionMode.EXTEND_TRIAL_DURATION) && !(isZohoService))) 
			{
				platformSubscription.handleSubscription();
			}
			response.put("result", "success");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "HANDLE SUBSCRIPTION - ERROR --> mode :: {0} ", mode);
			LOGGER.log(Level.SEVERE, "[ZCP] HANDLE SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
			response.put("result", "failure");
		}
		return response;
	}

	public JSONObject addSubscription(String zid, JSONObject planDetails) throws Exception
	{
		return handleSubscription(zid, planDetails, SubscriptionMode.ADD);
	}

	public JSONObject modifySubscription(String zid, JSONObject planDetails) throws Exception
	{
		return handleSubscription(zid, planDetails, SubscriptionMode.MODIFY);
	}

	public JSONObject cancelSubscription(String zid, JSONObject planDetails) throws Exception
	{
		return handleSubscription(zid, planDetails, SubscriptionMode.CANCEL);
	}

	public JSONObject setTrial(String zid, JSONObject planDetails) throws Exception
	{
		isTrial = true;
		return handleSubscription(zid, planDetails, SubscriptionMode.SET_TRIAL);
	}

	public JSONObject extendTrialDuration(String zid, JSONObject planDetails) throws Exception
	{
		isTrial = true;
		return handleSubscription(zid, planDetails, SubscriptionMode.EXTEND_TRIAL_DURATION);
	}

	public JSONObject cancelTrial(String zid, JSONObject planDetails) throws Exception
	{
		return handleSubscription(zid, planDetails, SubscriptionMode.CANCEL_TRIAL);
	}

	/**
	 * Result is keyed by the zid passed in, e.g. {"123":"success"}.
	 */
	public JSONObject cancelTrialInquiry(String zid, JSONObject planDetails) throws Exception
	{
		JSONObject resp = handleSubscription(zid, planDetails, SubscriptionMode.CANCEL_TRIAL_INQUIRY);
		return new JSONObject().put(zid, resp.get("result").toString());
	}

	/**
	 * The recurring payload doubles as planDetails, and "zId" must be present or get throws before
	 * handleSubscription runs.
	 */
	public JSONObject renewSubscription(JSONObject recurringObject, SubscriptionMode mode) throws JSONException
	{
		String zid = String.valueOf(recurringObject.get("zId"));
		JSONObject resp = handleSubscription(zid, recurringObject, mode);

		// Keyed by clientSpaceId, which init sets from zId; if init fails before that line, the
		// field keeps its earlier value.
		return new JSONObject().put(clientSpaceId, resp.get("result").toString());
	}

	/**
	 * Looks the bean up on each call using devSpaceId and devAppId, so it needs init to have run.
	 */
	protected ZCService getZCService() throws Exception
	{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCService zcservice = devSCBean.getService(devAppId);
		return zcservice;
	}

	protected ZCServicePlan getZCServicePlan() throws Exception
	{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(devServiceId);
		return zcservicePlan;
	}

	/**
	 * Always inserts a new row rather than updating the existing one, so each event adds to the
	 * account's subscription history.
	 */
	private void addSubscription() throws Exception
	{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCService zcservice = devSCBean.getService(devAppId);
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());

		// The client space id serves as the scope zaid when finding the service account.
		Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));

		Long serviceAccId = serviceAcc.getServiceAccountId();
		Row subscriptionRow = new Row("Subscriptions");
		subscriptionRow.set("PAY_PERIOD", getFrequency());
		subscriptionRow.set("AMOUNT", getRecurringDue());
		// USERS is always stored as 1, whatever the addon totals.
		subscriptionRow.set("USERS", 1);

		// Timestamp takes epoch milliseconds, so the payload date keys are read as millis.
		subscriptionRow.set("NEXT_PAYMENT_DATE", new Timestamp(getExpirydate()));
		subscriptionRow.set("SERVICE_ACCOUNT_ID", serviceAccId);

		subscriptionRow.set("SERVICE_PLAN_ID", targetServicePlan.getServicePlanId());
		subscriptionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		subscriptionRow.set("IS_TRAIL", isTrial);
		subscriptionRow.set("PAYMENT_PROFILE_ID", getProfileid());
		subscriptionRow.set("STATUS", getSubscriptionStatus());

		// Row is built from the default persistence but added to the developer space's
		// persistence.
		DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
		dataObject.addRow(subscriptionRow);
		ZohoCreatorUtil.getPersistence(devSpaceId).add(dataObject);
	}

	/**
	 * Maps the current mode to a stored status code; any mode not listed below yields -1.
	 */
	protected int getSubscriptionStatus() throws Exception
	{
		if(SubscriptionMode.ADD.equals(subsciptionMode) || SubscriptionMode.MODIFY.equals(subsciptionMode) || SubscriptionMode.RENEW_RECURRING_SUCCESS.equals(subsciptionMode) || SubscriptionMode.RENEW_RETRY_SUCCESS.equals(subsciptionMode))
		{
			return ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION.getIntValue();
		}
		else if(SubscriptionMode.CANCEL.equals(subsciptionMode))
		{
			return ServiceConstants.SubscriptionStatus.SUBSCRIPTION_CANCELLED.getIntValue();
		}
		else if(SubscriptionMode.SET_TRIAL.equals(subsciptionMode))
		{
			return ServiceConstants.SubscriptionStatus.TRIAL.getIntValue();
		}
		else if(SubscriptionMode.CANCEL_TRIAL_INQUIRY.equals(subsciptionMode) || SubscriptionMode.CANCEL_TRIAL.equals(subsciptionMode))
		{
			return ServiceConstants.SubscriptionStatus.TRIAL_EXPIRED.getIntValue();
		}
		else if(SubscriptionMode.RENEW_CANCEL_LICENSE.equals(subsciptionMode))
		{
			return ServiceConstants.SubscriptionStatus.SUBSCRIPTION_EXPIRED.getIntValue();
		}
		else if (SubscriptionMode.EXTEND_TRIAL_DURATION.equals(subsciptionMode))
		{
			return ServiceConstants.SubscriptionStatus.EXTEND_TRIAL_DURATION.getIntValue();
		}

		return -1;
	}

	/**
	 * Turns the payload's "addons" array into a map from payment addon id to total, e.g.
	 * [{"id":"77","total":"4"}] gives {77=4}. With no "addons" key the map is empty, and a
	 * repeated id keeps the last total.
	 */
	protected Map<Long, Long> getAddons() throws JSONException
	{
		Map<Long, Long> addOnMap = new HashMap<Long, Long>();

		if(planDetails.has("addons"))
		{
			JSONArray addons = new JSONArray(planDetails.get("addons").toString());
			for(int i = 0; i < addons.length(); i++)
			{
				JSONObject addOnJson = new JSONObject(addons.get(i).toString());
				Long addonId = Long.parseLong(addOnJson.get("id").toString());
				
                               // A trial plan's addon is replaced by the base plan addon of the same name
                               if(isZohoService && subsciptionMode == SubscriptionMode.SET_TRIAL){
                                    try{
                                           Long addonId1 = addonId;
                                           Long trialPaymentplanId = Long.parseLong(planDetails.get("planid").toString());
                                           
                                           // Finds the trial addon in the trial plan's store
                                           // addons, then the base plan addon with the same name.
                                           // findFirst().get() throws when nothing matches, and
                                           // the catch below then keeps the original id.
                                           PlatformStoreInterface platformStore = PlatformStoreFactory.getInstance(paymentServiceId);
                                           List<Addon> storeTrialAddons = platformStore.getAddons(trialPaymentplanId); 
                                           Addon trialAddon = storeTrialAddons.stream().filter(addon -> addon.getId() == addonId1 ).findFirst().get();
                                           LOGGER.log(Level.SEVERE, "[ZCP][INFO][PLATFORM PRICING] swapping trial addon with base plan addon addonId :: {0} ,trialPaymentplanId :: {1} ::trialAddonMappingId : {2} ::trialAddonName :: {3} ", new Object[] { addonId,trialPaymentplanId,trialAddon.getMappingId(),trialAddon.getName() });
                                           Plan storePlan = platformStore.getPlan(trialPaymentplanId);
                                           if(storePlan.isTrial()){
                                                  Long basePlanId = storePlan.getBasePlan().getId();
                                                  List<Addon> storeAddons = platformStore.getAddons(basePlanId); 
                                                  Addon basePlanAddon = storeAddons.stream().filter(addon -> trialAddon.getName().equals(addon.getName())).findFirst().get();
                                                  addonId = basePlanAddon.getId();
						  LOGGER.log(Level.SEVERE, "[ZCP][INFO][PLATFORM PRICING] after swapping trial addon with base plan addon addonId :: {0} ,basePlanId : {1} ,planDetails {2} ", new Object[] { addonId,basePlanId,planDetails });
					   }
                                    }
                                    catch(Exception ex){
                                        LOGGER.log(Level.SEVERE, "[ZCP][PLATFORM PRICING] - ERROR while swapping trial addon with base plan addon addonId :: {0} ,planDetails :: {1}", new Object[] { addonId,planDetails });
                                    }
                               }

				// A missing "id" or "total" throws JSONException, which ends the whole call.
				Long total = Long.parseLong(addOnJson.get("total").toString());

				addOnMap.put(addonId, total);
			}
		}
		return addOnMap;
	}

	/**
	 * Builds limit name to value from target-plan store addons found in the payload, adds the plan
	 * defaults, and applies dependent limits. It then writes the result to the client space.
	 * Errors are logged and swallowed, so handleSubscription still reports success.
	 */
	public void addOrUpdateUsageProperties()
	{
		try
		{
			Long targetServicePlanId = targetServicePlan.getServicePlanId();

			Map<String, Long> limitMap = new HashMap<String, Long>();
			Map<String, Long> addOnNameVsValue = new HashMap<String, Long>();

			Map<Long, Long> addOnMap = getAddons();

			List<Addon> storeAddons = platformSubscription.getStoreAddons(targetServicePlanId);

			// Store addons missing from the payload are skipped, so they add nothing to the
			// limits.
			storeAddons.stream().filter(addon -> addOnMap.get(addon.getId()) != null).forEach(addon ->
			{
				limitMap.put(addon.getLimitName(), addOnMap.get(addon.getId()));
				addOnNameVsValue.put(addon.getName(), addOnMap.get(addon.getId()));
			});

			Map<String, Long> defaultLimitMap = platformSubscription.getLimitMap(targetServicePlanId);
			// Default values are added to addon totals, e.g. addon users 5 plus default users 3
			// gives 8; a limit with no addon keeps its default.
			defaultLimitMap.forEach((key, value) ->
			{
				Long l = limitMap.merge(key, value, (addonValue, defaultValue) -> addonValue + defaultValue);
			});

			Map<String, String> limitDependsMap = platformSubscription.getLimitDependsMap(targetServicePlanId);

			LOGGER.log(Level.SEVERE, "[ZCP][INFO][PLATFORM PRICING] ADD OR UPDATE USAGE PROPERTIES - updating usage limits --> clientSpaceId :: {0} ,limitMap :: {1}, limitDependsMap :: {2} ,storeAddons :: {3} , targetServicePlanId :: {4}", new Object[] { clientSpaceId, limitMap, limitDependsMap, storeAddons, targetServicePlanId });

			// Each dependent limit is multiplied by its dependee's value, e.g. USERS 8 and
			// dependent 2 give 16, and an absent dependent takes the dependee's value. Map.merge
			// rejects a null value, so a missing dependee throws and lands in the catch.
			limitDependsMap.forEach((dependedLimitKey, dependeeLimitKey) -> limitMap.merge(dependedLimitKey, limitMap.get(dependeeLimitKey), (dependedLimitValue, dependeeLimitValue) -> dependedLimitValue * dependeeLimitValue));

			// Addon names are converted to pricing addon keys only when at least one payload addon
			// matched a store addon.
			if(!addOnNameVsValue.isEmpty())
			{
				UpdatePlanImpl.getInstance(clientSpaceId).addOrUpdateAddon(addOnNameVsValue.entrySet().stream().collect(java.util.stream.Collectors.toMap(entry -> com.zoho.creator.pricing.util.PricingConstants.AddOn.getAddOnFromCreatorName(entry.getKey()).getKey(), Map.Entry::getValue)));
			}

			LOGGER.log(Level.SEVERE, "[ZCP][INFO][PLATFORM PRICING] ADD OR UPDATE USAGE PROPERTIES -  limitMap before modification :: {0} ", limitMap);
			// The strategy may change the map in place before it is written, which is why the map
			// is logged before and after.
			platformSubscription.modifyLimitMap(limitMap);

			LOGGER.log(Level.SEVERE, "[ZCP][INFO][PLATFORM PRICING] ADD OR UPDATE USAGE PROPERTIES -  updating usage limits after modification--> clientSpaceId :: {0} ,limitMap :: {1} ", new Object[] { clientSpaceId, limitMap });

			ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
			if(!getZCService().isZohoService())
			{
				// A target plan without a creator base plan id falls back to
				// PLATFORM_BASIC_EDITION; only the USERS limit is passed on this path.
				Integer creatorBasePlanId = targetServicePlan.getCreatorBasePlanId() == null ? PlanConfig.PLATFORM_BASIC_EDITION.getCreatorPlanId() : targetServicePlan.getCreatorBasePlanId().intValue();
				clientSCbean.addOrUpdateUsageProperties(Long.valueOf(Long.parseLong(clientSpaceId)), limitMap.get(Limit.USERS.getLimitName()), creatorBasePlanId);
			}
			else
			{
				clientSCbean.addOrUpdateUsagePropertiesForBookings(Long.parseLong(clientSpaceId), limitMap);
				clientSCbean.addOrUpdateUsageLimit(limitMap,clientSpaceId);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] ADD OR UPDATE USAGE PROPERTIES - ERROR " + e.getMessage(), e);
		}
	}

	/**
	 * Precedence is expirydate, then nextduedateInLong, then retrydateInLong, and the current time
	 * when none is present.
	 */
	protected long getExpirydate() throws NumberFormatException, JSONException
	{
		if(planDetails.has("expirydate"))
		{
			return Long.parseLong(planDetails.get("expirydate").toString());
		}
		else if(planDetails.has("nextduedateInLong"))
		{
			return Long.parseLong(planDetails.get("nextduedateInLong").toString());
		}
		else if(planDetails.has("retrydateInLong"))
		{
			return Long.parseLong(planDetails.get("retrydateInLong").toString());
		}

		LOGGER.log(Level.SEVERE, "[ZCP][INFO] GET EXPIRY DATE - returning current time as expirydate");
		return System.currentTimeMillis();
	}

	/**
	 * Renewals read "amount" and other modes read "recurringDue"; either one defaults to 0.0 when
	 * absent.
	 */
	protected Double getRecurringDue() throws JSONException
	{
		if(subsciptionMode.equals(SubscriptionMode.RENEW_RECURRING_SUCCESS) || subsciptionMode.equals(SubscriptionMode.RENEW_RETRY_SUCCESS) || subsciptionMode.equals(SubscriptionMode.RENEW_RECURRING_FAILURE))
		{
			return planDetails.has("amount") ? Double.parseDouble(planDetails.get("amount").toString()) : 0.0;
		}
		return planDetails.has("recurringDue") ? Double.parseDouble(planDetails.get("recurringDue").toString()) : 0.0;
	}

	/**
	 * A numeric "frequency" is mapped through PlanDuration.getStoreDuration; otherwise renewals
	 * reuse the last pay period and all other modes use monthly.
	 */
	protected String getFrequency() throws Exception
	{
		if(planDetails.has("frequency"))
		{
			return PlanDuration.getStoreDuration(Integer.parseInt(planDetails.get("frequency").toString())).getDisplayValue();
		}
		else if(subsciptionMode.equals(SubscriptionMode.RENEW_RECURRING_SUCCESS) || subsciptionMode.equals(SubscriptionMode.RENEW_RETRY_SUCCESS) || subsciptionMode.equals(SubscriptionMode.RENEW_RECURRING_FAILURE))
		{
			return lastSubscriptionFrequency;
		}
		return PlanDuration.MONTHLY_PAYMENT.getDisplayValue();
	}

	/**
	 * Returns null when the key is absent and for CANCEL and RENEW_CANCEL_LICENSE, so those rows
	 * store no payment profile.
	 */
	protected String getProfileid() throws JSONException
	{
		return (planDetails.has("profileid") && subsciptionMode != SubscriptionMode.CANCEL && subsciptionMode != SubscriptionMode.RENEW_CANCEL_LICENSE) ? planDetails.getString("profileid") : null;
	}

	/**
	 * Uses the payload's "zuid" when present, otherwise the super admin zuid of the client space.
	 */
	protected long getZuid() throws Exception
	{
		if(planDetails.has("zuid"))
		{
			return Long.parseLong(planDetails.get("zuid").toString());
		}

		ZohoCreatorBean zcClientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId);

		return zcClientBean.getSuperAdminZuid();
	}

	/**
	 * Same mode split as getRecurringDue, but reads "dueNow" instead of "recurringDue" outside
	 * renewals.
	 */
	protected Double getDueNow() throws JSONException
	{
		if(subsciptionMode.equals(SubscriptionMode.RENEW_RECURRING_SUCCESS) || subsciptionMode.equals(SubscriptionMode.RENEW_RETRY_SUCCESS) || subsciptionMode.equals(SubscriptionMode.RENEW_RECURRING_FAILURE))
		{
			return planDetails.has("amount") ? Double.parseDouble(planDetails.get("amount").toString()) : 0.0;
		}

		return planDetails.has("dueNow") ? Double.parseDouble(planDetails.get("dueNow").toString()) : 0.0;
	}

	/**
	 * "targetplanid" takes precedence over "planid"; if both are absent, get throws JSONException.
	 */
	protected Long getStorePlanId() throws NumberFormatException, JSONException, com.zoho.creator.cpa.exception.IllegalArgumentException
	{
		Long storePlanId;
		if(planDetails.has("targetplanid"))
		{
			storePlanId = Long.parseLong(planDetails.get("targetplanid").toString());
		}
		else
		{
			storePlanId = Long.parseLong(planDetails.get("planid").toString());
		}
		
		// Trial plans resolve to their base plan
		if(isZohoService){
                       // The store lookup uses paymentServiceId, so init must have set it.
                       Plan storePlan = PlatformStoreFactory.getInstance(paymentServiceId).getPlan(storePlanId);
                       return (storePlan.isTrial()) ? storePlan.getBasePlan().getId(): storePlanId;
                }
		
		return storePlanId;
	}

	/**
	 * Returns null when the payload has no "transactionid".
	 */
	protected String getTransactionId() throws JSONException
	{
		if(planDetails.has("transactionid"))
		{
			return planDetails.get("transactionid").toString();
		}

		return null;
	}

	protected SubscriptionMode getSubscriptionMode()
	{
		return subsciptionMode;
	}

	protected Service_Plan getActiveServicePlan()
	{
		return activeServicePlan;
	}

	protected Service_Plan getTargetServicePlan()
	{
		return targetServicePlan;
	}

	/**
	 * Free_Plan targets always count 1, and renewals return the pre-change USERS limit. Otherwise
	 * the service addon is mapped to its payment addon id and looked up in the payload totals,
	 * e.g. payment id 77 with total 4 gives 4, or null when that addon is absent.
	 */
	protected Long getTargetAddonCount(Long serviceAddonId) throws Exception
	{
		if(targetServicePlan.getLinkName().equals("Free_Plan"))
		{
			return 1L;
		}

		if(subsciptionMode.equals(SubscriptionMode.RENEW_RECURRING_SUCCESS) || subsciptionMode.equals(SubscriptionMode.RENEW_RETRY_SUCCESS) || subsciptionMode.equals(SubscriptionMode.RENEW_RECURRING_FAILURE))
		{
			return activeUserAddonCount;
		}

		Long paymentAddonId = getZCServicePlan().getServiceAddon(serviceAddonId).getPaymentAddonId();
		return (getAddons() != null) ? getAddons().get(paymentAddonId) : Long.valueOf(0L);
	}
}
