/*
 * Manages the service-plan side of Service Creator billing through static helpers: it writes
 * Service_Plan rows and their limit, addon, module and feature links, and registers plans and
 * addons with ServicePaymentAPIUtil only for production services that are not Zoho services.
 * addServicePlan and updateServicePlan chain these writers over one ServicePlanInfo.
 * createServicePlan has to run first, because it stores the new plan id and payment plan id on
 * that object for the later steps. Subscription changes go to a new ServiceSubscription on each
 * call; renewal and trial-inquiry batches are looped here, and their failures are logged rather
 * than thrown. The readers build JSON views of a client's subscription from the developer space's
 * service beans, the client space's plan limits and, for paid production plans, the payment API,
 * while other helpers build payment handler arguments, validate new plans and judge Bookings trial
 * extension.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.Addon;
import com.zoho.creator.service.pricing.BookingsStore;
import com.zoho.creator.service.pricing.Plan;
import com.zoho.creator.service.pricing.PlatformStoreFactory;
import com.zoho.creator.service.pricing.PlatformStoreInterface;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.pricing.ServiceSubscription;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.zoho.accounts.AccountsConstants.ServiceOrgType;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.service.util.ServiceConstants.SubscriptionStatus;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceType;
import com.zoho.zcpi.pricing.constants.PricingConstants.Service;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

public class ServicePaymentUtil {

	private static final Logger LOGGER = Logger
			.getLogger(ServicePaymentUtil.class.getName());

	/**
	 * Name of the service limit whose plan row supplies minimum_users in getPaymentHandlerArgMap,
	 * so it must match the NAME of a Service_Limit row of the service.
	 */
	public static final String PAYMENTS_USER_LIMIT = "User Limit";
	public static final String PAYMENTS_FREE_PLAN = "Free Plan";
	/**
	 * Link name checked in createServicePlan: a plan with this link name never gets an external
	 * payment plan, even in production.
	 */
	public static final String PAYMENTS_FREE_PLAN_LINK_NAME = "Free_Plan";
	/**
	 * Reserved name: validatePlan refuses any new plan with this name, ignoring case, before it
	 * makes any other check.
	 */
	public static final String PAYMENTS_TRIAL_PLAN = "Trial Plan";

	public static final long FREE_PLAN_MAX_USER_LIMIT = 1;
	public static final long USER_ADDON_ALLOWED = 1;
	public static final long USER_ADDON_NOT_ALLOWED = -1;

	/**
	 * This method is used to add service plan
	 * 
	 * @param servicePlanInfo This object contains plan information
	 * @throws Exception In case of any Exception
	 */
	public static void addServicePlan(ServicePlanInfo servicePlanInfo) throws Exception {
		// createServicePlan must run first: it writes the Service_Plan row and stores the new
		// servicePlanId and paymentPlanId back into servicePlanInfo. Every later step reads those
		// ids when it writes its link rows or creates payment addons.
		createServicePlan(servicePlanInfo);
		addPlanLimits(servicePlanInfo);
		addPlanAddons(servicePlanInfo);
		addPlanFeatures(servicePlanInfo);
		addPlanModules(servicePlanInfo);
	}

	/**
	 * This method is used to update plan
	 * 
	 * @param servicePlanInfo This object contains plan details
	 * @throws Exception In case of any Exception
	 */
	public static void updateServicePlan(ServicePlanInfo servicePlanInfo) throws Exception {
		// Limits are replaced as a whole: all Plan_Limit rows of the plan are deleted and the
		// submitted list is added again. Addons are not replaced; updatePlanAddons only reprices
		// existing ones, so addons added to or dropped from servicePlanInfo do not change the
		// plan's addon set here.
		Long servicePlanId = servicePlanInfo.getServicePlanId();
		deletePlanLimits(servicePlanId);
		addPlanLimits(servicePlanInfo);
		updatePlan(servicePlanInfo);
		updatePlanAddons(servicePlanInfo);
		if(servicePlanInfo.getZohoService()){		// No need of moduleIds and featuresIds for payment plans
			// The delete has to come before the add, otherwise addPlanModules and addPlanFeatures
			// would write a second link row for ids that are already linked.
			deletePlanModules(servicePlanId);
			deletePlanFeatures(servicePlanId);			
			addPlanModules(servicePlanInfo);				
			addPlanFeatures(servicePlanInfo);
		}
	}

	/**
	 * This method is used to add service limit
	 * 
	 * @param serviceId This Long variable contains serviceId
	 * @param limitType This variable contains limitType
	 * @param name This string variable contains the name
	 * @param description This string variable contains description
	 * @return servicelimitId
	 */
	public static Long addServiceLimit(Long serviceId,
			ServiceCreatorUtils.LimitType limitType, String name,
			String description) throws Exception {
		// The limit type is stored as its int value in BASED_ON. The id returned is
		// SERVICE_LIMIT_ID as read from the same row after the add.
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		Row serviceLimitRow = new Row("Service_Limit");
		serviceLimitRow.set("SERVICE_ID", serviceId);
		serviceLimitRow.set("NAME", name);
		serviceLimitRow.set("BASED_ON", limitType.getIntValue());
		serviceLimitRow.set("DESCRIPTION", description);
		ServiceCreatorUtils.addTrackingDetails(true, true, serviceLimitRow);
		dobj.addRow(serviceLimitRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
		return (Long) serviceLimitRow.get("SERVICE_LIMIT_ID");
	}

	/**
	 * This method is used to add plan limits
	 * 
	 * @param servicePlanInfo This object contains plan information
	 * @throws Exception In case of any Exception
	 */
	public static void addPlanLimits(ServicePlanInfo servicePlanInfo)
			throws Exception {
		// All new Plan_Limit rows are gathered in one DataObject and written by a single add at
		// the end; with an empty limits array that add gets an empty DataObject.
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		ZCServicePlan zcServicePlan = servicePlanInfo.getZCServicePlan();
		for (Object limitObject : servicePlanInfo.getLimits()) {
			JSONObject limit = (JSONObject) limitObject;
			// Each limit JSON needs numeric min, max, freq, type and serviceLimitId. The org.json
			// getInt and getLong calls throw JSONException when a key is missing or not numeric,
			// which ends the method before anything is written.
			Integer min = (Integer) limit.getInt("min");
			Integer max = (Integer) limit.getInt("max");
			Integer freq = (Integer) limit.getInt("freq");
			Integer type = (Integer) limit.getInt("type");
			Long serviceLimitId = (Long) limit.getLong("serviceLimitId");
			if (zcServicePlan.getPlanLimit(servicePlanInfo.getServicePlanId(),serviceLimitId) == null) {		// Skip limits already attached to the plan
				Row planLimitRow = new Row("Plan_Limit");
				planLimitRow.set("SERVICE_PLAN_ID", servicePlanInfo.getServicePlanId());
				planLimitRow.set("SERVICE_LIMIT_ID", serviceLimitId);
				planLimitRow.set("MIN_COUNT", min);
				planLimitRow.set("MAX_COUNT", max);
				planLimitRow.set("FREQUENCY", freq);
				planLimitRow.set("TYPE", type);
				dobj.addRow(planLimitRow);
			}
		}
		ZohoCreatorUtil.getPersistence().add(dobj);
	}

	/**
	 * @param serviceId This variable contains serviceId
	 * @param paymentServiceId This variable contains paymentServiceId
	 * @throws Exception In case of any Exception
	 */
	public static void updateService(Long serviceId, Long paymentServiceId) throws DataAccessException {
		// Sets PAYMENT_SERVICE_ID on the Platform_Service row matched by SERVICE_ID.
		// getPaymentServiceId reads this column back, and getServiceSubscriptionInfo queries on it
		// to find the partner application.
		UpdateQuery updateQuery = new UpdateQueryImpl("Platform_Service");
		Criteria cri = new Criteria(new Column("Platform_Service", "SERVICE_ID"), serviceId, 0);
		updateQuery.setCriteria(cri);
		updateQuery.setUpdateColumn("PAYMENT_SERVICE_ID", paymentServiceId);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * @param zid This variable contains ZID
	 * @param paymentPartnerId This variable contains paymentPartnerId
	 * @throws Exception In case of any Exception
	 */
	public static void addPartner(Long zid, Long paymentPartnerId) throws DataAccessException {
		// Inserts one Partner_Details row that links the ZID to the payment partner id; no check
		// for an existing row with the same ZID is made here.
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		Row partnerRow = new Row("Partner_Details");
		partnerRow.set("ZID", zid);
		partnerRow.set("PAYMENT_PARTNER_ID", paymentPartnerId);
		dobj.addRow(partnerRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
	}

	/**
	 * @param clientSpaceId This variable contains clientSpaceId
	 * @param maxUserLimit This variable contains maxUserLimit
	 */
	public static void updateUserStatusBasedOnLimit(String clientSpaceId,long maxUserLimit) {
		try {
			// Loads the client space's MyUsers rows that pass the role, ZUID and STATUS criteria,
			// so the loops below see only shared users. The same DataObject collects every status
			// change and is written back once at the end.
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("MyUsers", "ROLE"),
					ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(),
					0);
			criteria = criteria.and(new Criteria(new Column("MyUsers", "ZUID"), 0L, 4));
			criteria = criteria.and(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", 1));
			query.setCriteria(criteria);
			// The persistence used is the client space's own, so the rows changed are that space's
			// users.
			Persistence pers = AppCreatorUtil.getPersistence(clientSpaceId);
			DataObject dobj = pers.get(query);
			Iterator<Row> rows = dobj.getRows("MyUsers");
			// One slot is taken off before counting, so a limit of N leaves at most N - 1 shared
			// users active. Example: a maxUserLimit of 3 gives 2 slots; rows Active,
			// SYSTEM_DISABLE, Active are handled as keep (1 left), reactivate (0 left), and the
			// third row falls to the second loop, where it is switched to InActive.
			maxUserLimit = maxUserLimit - 1;
			Row row;
			while (rows.hasNext() && maxUserLimit > 0) {
				row = rows.next();
				// A user who is already active keeps that status and uses up a slot.
				if ("Active".equals(String.valueOf(row.get("STATUS")))) {
					maxUserLimit = maxUserLimit - 1;
					continue;
				} else if ((Integer) row.get("CURRENT_STATUS") == (DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue())) {
					row.set("STATUS", "Active");
					row.set("CURRENT_STATUS", 1);
					dobj.updateRow(row);
					maxUserLimit = maxUserLimit - 1;
					// Service org membership is mirrored only when a current service org exists,
					// and it uses the status just written to the row.
					if (SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
					}
				}
			}

			// The rows left once the slots run out: each user who is still active becomes InActive
			// and is marked SYSTEM_DISABLE, which is the state the first loop looks for when a
			// later, larger limit brings users back.
			while (rows.hasNext()) {
				row = rows.next();
				if ("Active"
						.equals(String.valueOf(row.get("STATUS")))) {
					row.set("STATUS", "InActive");
					row.set(
							"CURRENT_STATUS",
							DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE
									.getIntValue());
					dobj.updateRow(row);
					if (SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
					}
				}
			}
			pers.update(dobj);
		} catch (Exception e) {
			// Errors are logged and not rethrown, so a caller cannot tell whether any statuses
			// were changed.
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE USER STATUS BASED ON LIMIT - ERROR :: "+e.getMessage(), e);
		}
	}

	/**
	 * This method will returns the payment service Id
	 * @param applicationId This variable contains the application id
	 */
	public static Long getPaymentServiceId(Long applicationId) throws DataAccessException{
		// Reads the application's Platform_Service row and returns its PAYMENT_SERVICE_ID parsed
		// as a Long, or null while that column is empty, for example before updateService has
		// linked a payment service.
		SelectQuery query = new SelectQueryImpl(new Table("Platform_Service"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Platform_Service", "APPLICATION_ID"),applicationId,0);
		query.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		Row row = dobj.getRow("Platform_Service");
		if(row.get("PAYMENT_SERVICE_ID") != null){
			return Long.parseLong(row.get("PAYMENT_SERVICE_ID").toString());
		}
		else{
			return null;
		}
	}

	// ---------------- SERVICE PLANS-----------------------
	
	/**
	 * This method is used to create service plan
	 * @param servicePlanInfo This object contains plan information
	 * @throws Exception In case of any Exception
	 */
	public static Long createServicePlan(ServicePlanInfo servicePlanInfo)
			throws Exception {
		// An external payment plan is created only for a PRODUCTION service that is not a Zoho
		// service and whose plan link name is not Free_Plan; in every other case PAYMENT_PLAN_ID
		// is stored as null.
		ServiceCreatorUtils.ServiceType serviceType = servicePlanInfo.getServiceType();
		Long paymentPlanId = null;
		if (serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)	&& !servicePlanInfo.getLinkName().equals(PAYMENTS_FREE_PLAN_LINK_NAME)){
			if(!servicePlanInfo.getZohoService()){
			 // A missing setup fee is sent to the payment API as 0, while the SETUP_FEE column
			 // below stores the value as given, null included.
			 Integer setupFee = (servicePlanInfo.getSetupFee() !=null ) ? servicePlanInfo.getSetupFee().intValue():0;
			 paymentPlanId = ServicePaymentAPIUtil.createPlan(servicePlanInfo.getApplicationId(),servicePlanInfo.getName(),true, setupFee,0.0);	
			}
		}
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dobj = pers.constructDataObject();
		Row servicePlanRow = new Row("Service_Plan");
		servicePlanRow.set("PREMIUM", servicePlanInfo.getPremium());
		servicePlanRow.set("IS_RECURRING", true);
		servicePlanRow.set("PAYMENT_PLAN_ID", paymentPlanId); 		// This should be the payment plan id
		servicePlanRow.set("SERVICE_ID", servicePlanInfo.getServiceId()); 
		servicePlanRow.set("NAME", servicePlanInfo.getName());
		servicePlanRow.set("LINK_NAME", servicePlanInfo.getLinkName());
		servicePlanRow.set("DESCRIPTION", servicePlanInfo.getDescription()
				.toString());
		servicePlanRow.set("PRECISE_ANNUAL_DISCOUNT",servicePlanInfo.getPreciseAnnualDiscount());
		servicePlanRow.set("SETUP_FEE_TITLE",servicePlanInfo.getSetupFeeTitle());
		servicePlanRow.set("SETUP_FEE",servicePlanInfo.getSetupFee()); 
		servicePlanRow.set("STATUS", servicePlanInfo.getStatus().getIntValue());
		servicePlanRow.set("SEQUENCE_NUMBER",servicePlanInfo.getSequenceNumber()); 
		servicePlanRow.set("COMMISSION",servicePlanInfo.getCommission());
		// CREATOR_BASE_PLAN_ID comes from the PlanConfig of the base plan type;
		// getPaymentHandlerArgMap later turns this id back into a base price.
		servicePlanRow.set("CREATOR_BASE_PLAN_ID",servicePlanInfo.getCreatorBasePlanType().getPlanConfigValue().getCreatorPlanId());
		ServiceCreatorUtils.addTrackingDetails(true, true, servicePlanRow);
		dobj.addRow(servicePlanRow);
		pers.add(dobj);
		// Both ids are written back into servicePlanInfo, so the limit, addon, module and feature
		// steps in addServicePlan can link to this plan and to its payment plan.
		servicePlanInfo.setPaymentPlanId(paymentPlanId);
		servicePlanInfo.setServicePlanId((Long) servicePlanRow.get("SERVICE_PLAN_ID"));
		return (Long) servicePlanRow.get("SERVICE_PLAN_ID");
	}
	
	/**
	 * This method is used to delete service plan
	 * @param servicePlanId This Long variable contains servicePlanId
	 * @throws Exception In case of any Exception
	 */
	public static void deleteServicePlan(Long servicePlanId) throws Exception {
		// The plan row is not removed: only STATUS is set to -1 and tracking details are updated,
		// so the SERVICE_PLAN_ID stays valid for rows that point to it.
		UpdateQuery planUQ = new UpdateQueryImpl("Service_Plan");
		planUQ.setCriteria(CDACriteria.get(new Column("Service_Plan",
				"SERVICE_PLAN_ID"), servicePlanId, 0));
		planUQ.setUpdateColumn("STATUS", -1);
		ServiceCreatorUtils.addTrackingDetails(false, false, planUQ);
		ZohoCreatorUtil.getPersistence().update(planUQ);
	}

	/**
	 * This method is used to add plan addons
	 * @param servicePlanInfo This object contains plan details
	 * @throws Exception In case of any Exception
	 */
	public static void addPlanAddons(ServicePlanInfo servicePlanInfo) throws Exception {
		// Each addon in the JSON array becomes a Service_Addon row plus a Plan_Addon row that
		// links it to the plan. All of them are collected in one DataObject and written by the
		// single add at the end.
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		DataObject dobj = persistence.constructDataObject();
		JSONArray addons = servicePlanInfo.getAddons(); 
		for (Object addonObject : addons) {
			JSONObject addon = (JSONObject) addonObject;
			String addonName = addon.getString("name");
			Long paymentAddonId = null;
			// A payment-side addon is created only for PRODUCTION services that are not Zoho
			// services. It uses the paymentPlanId that createServicePlan stored, and a null
			// discount or commission is sent as 0.
			if (servicePlanInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) { 
				if (!servicePlanInfo.getZohoService()){
					double preciseAnnualDiscount = (servicePlanInfo.getPreciseAnnualDiscount() != null) ? servicePlanInfo.getPreciseAnnualDiscount():0;
					double commission = (servicePlanInfo.getCommission() != null) ? servicePlanInfo.getCommission():0;
					paymentAddonId = ServicePaymentAPIUtil.createAddon(commission,servicePlanInfo.getMarkupPrice(),preciseAnnualDiscount,servicePlanInfo.getApplicationId(),servicePlanInfo.getPaymentPlanId(),addonName);				 	
				}
			}
			Row serviceAddonRow = new Row("Service_Addon");
			serviceAddonRow.set("SERVICE_ID", servicePlanInfo.getServiceId());
			serviceAddonRow.set("NAME", addonName);
			// Every addon row gets the plan premium as its PRICE rather than a price of its own;
			// updatePlanAddons is what later sets prices per addon, by name.
			serviceAddonRow.set("PRICE", servicePlanInfo.getPremium());
			serviceAddonRow.set("MULTIPLE", 1);
			serviceAddonRow.set("PAYMENT_ADDON_ID", paymentAddonId);
			dobj.addRow(serviceAddonRow);
			Row planAddonRow = new Row("Plan_Addon");
			planAddonRow.set("SERVICE_PLAN_ID", servicePlanInfo.getServicePlanId());
			// The link row takes SERVICE_ADDON_ID directly from the unsaved addon row in the same
			// DataObject, so both rows are written by the one add call below.
			planAddonRow.set("SERVICE_ADDON_ID",serviceAddonRow.get("SERVICE_ADDON_ID"));
			dobj.addRow(planAddonRow);
			// The addon id is also written into the caller's addon JSON under serviceAddonId,
			// which changes servicePlanInfo's addons array in place.
			addon.put("serviceAddonId", (Object) serviceAddonRow.get("SERVICE_ADDON_ID"));
		}
		persistence.add(dobj);
	}

	/**
	 * This method is used to get limit details for plan
	 * @param planConfig This variable contains the creator plan configuration
	 * @return Map of limit display name to its count
	 */
	public static Map<String, String> getLimitDetails(PlanConfig planConfig){
		// Returns only the limits named in ServiceConstants.LIMITS_TO_SHOW, keyed by the limit
		// name with underscores turned into spaces and upper-cased.
		Map<String, String> limitValueMap = new HashMap<String, String>();
		Map<String, LimitDetails> limitMap = Config.getPlanDetails(planConfig.getCreatorPlanId()).getLimits();
		for(Map.Entry<String, LimitDetails> entry: limitMap.entrySet()){
			if(ServiceConstants.LIMITS_TO_SHOW.contains(entry.getKey())){
				// The based-on count is used unless it is 0, in which case the max count is used,
				// and -1 becomes Unlimited. Example: key some_limit with basedOncount 0 and
				// maxCount -1 yields SOME LIMIT -> Unlimited; with basedOncount 20 it yields SOME
				// LIMIT -> 20.
				long count = entry.getValue().getBasedOncount() == 0 ? entry.getValue().getMaxCount() : entry.getValue().getBasedOncount();
				String countString = count == -1 ? "Unlimited" : Long.toString(count);
				String key = entry.getKey().replace("_", " ").toUpperCase();
				limitValueMap.put(key, countString);
			}
		}
		return limitValueMap;
	}
	
	/**
	 * This method is used to add plan modules
	 * @param servicePlanInfo This object contains plan details
	 * @throws DataAccessException In case of any database error
	 */
	public static void addPlanModules(ServicePlanInfo servicePlanInfo) throws DataAccessException {
		// Writes one Plan_Modules row per module id in a single add, without checking for links
		// that already exist; updateServicePlan clears them first through deletePlanModules.
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		for (Long moduleId : servicePlanInfo.getModuleIds()) {
			Row planModuleRow = new Row("Plan_Modules");
			planModuleRow.set("SERVICE_PLAN_ID", servicePlanInfo.getServicePlanId());
			planModuleRow.set("MODULE_ID", moduleId);
			dobj.addRow(planModuleRow);
		}
		ZohoCreatorUtil.getPersistence().add(dobj);
	}
	
	/**
	 * This method is used to add plan features
	 * @param servicePlanInfo This object contains plan details
	 * @throws DataAccessException In case of any database error
	 */
	public static void addPlanFeatures(ServicePlanInfo servicePlanInfo) throws DataAccessException {
		// Same pattern for features: one Plan_Feature row per feature id, written in a single add,
		// with no check for existing links.
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		for (Long featureId : servicePlanInfo.getFeatureIds()) {
			Row planModuleRow = new Row("Plan_Feature");
			planModuleRow.set("SERVICE_PLAN_ID", servicePlanInfo.getServicePlanId());
			planModuleRow.set("SERVICE_FEATURE_ID", featureId);
			dobj.addRow(planModuleRow);
		}
		ZohoCreatorUtil.getPersistence().add(dobj);
	}
	
	/**
	 * This method is used to delete plan modules
	 * @param servicePlanId This Long variable contains servicePlanId
	 * @throws DataAccessException In case of any database error
	 */
	public static void deletePlanModules(Long servicePlanId) throws DataAccessException {
		// Deletes every Plan_Modules row whose SERVICE_PLAN_ID matches; the plan and the modules
		// themselves are left untouched.
		Criteria cri = new Criteria(new Column("Plan_Modules", "SERVICE_PLAN_ID"), servicePlanId, 0);
		ZohoCreatorUtil.getPersistence().delete(cri);
	}
	
	/**
	 * This method is used to delete plan features
	 * @param servicePlanId This Long variable contains servicePlanId
	 * @throws DataAccessException In case of any database error
	 */
	public static void deletePlanFeatures(Long servicePlanId) throws DataAccessException {
		// Deletes every Plan_Feature link of the plan; the feature definitions stay, so
		// addPlanFeatures can link them again.
		Criteria cri = new Criteria(new Column("Plan_Feature", "SERVICE_PLAN_ID"), servicePlanId, 0);
		ZohoCreatorUtil.getPersistence().delete(cri);
	}

	/**
	 * This method is used to delete plan limits
	 * @param servicePlanId This Long variable contains servicePlanId
	 * @throws DataAccessException In case of any database error
	 */
	public static void deletePlanLimits(Long servicePlanId) throws DataAccessException {
		// Removes all Plan_Limit rows of the plan. The Service_Limit definitions they pointed to
		// are kept, so addPlanLimits can link them again.
		Criteria cri = new Criteria(new Column("Plan_Limit", "SERVICE_PLAN_ID"), servicePlanId, 0);
		ZohoCreatorUtil.getPersistence().delete(cri);
	}

	/**
	 * This method is used to check whether plan is associated with users
	 * @return true if any client account's active subscription is on the given plan
	 * @param zcService This variable contains the service
	 * @param planId This Long variable contains planId
	 * @throws Exception In case of any Exception
	 */
	public static boolean isPlanAssociatedWithUsers(ZCService zcService, Long planId) throws Exception{
		// Fetches every service account of the service in one page, from 0 up to the total account
		// count, and returns true at the first account whose active subscription is on planId.
		ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
		Iterator<Service_Account> serviceAccountItr = zcserviceClients.getServiceAccountEntities(0, devSCBean.getTotalServiceAccountCount(zcService.getServiceId()), null);
		while(serviceAccountItr.hasNext()){
			Service_Account serviceAccount = serviceAccountItr.next();
			// Accounts whose super admin email is the literal zcp_email are skipped and never
			// count as users of the plan.
			if(!serviceAccount.getAccountIdBean().getSuperAdminEmail().equals("zcp_email")){
				Iterator<Subscriptions> subscriptionsItr = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId());
				// Only the first subscription returned for an account is treated as the active
				// one; older subscriptions on the plan do not count.
				Subscriptions activeSubscription = subscriptionsItr.hasNext() ? subscriptionsItr.next():null;
				if(activeSubscription != null && activeSubscription.getServicePlanId().equals(planId)){
					return true;			
				}
			}
		}
		return false;
	}

	/**
	 * @param servicePlanInfo This object contains plan details
	 * @throws Exception In case of any Exception
	 */
	public static void updatePlan(ServicePlanInfo servicePlanInfo) throws Exception {
		// Overwrites every listed column with whatever servicePlanInfo holds, null values
		// included. The caller must therefore supply the full plan state, including the
		// PAYMENT_PLAN_ID it wants to keep.
		Long servicePlanId = servicePlanInfo.getServicePlanId();
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Plan");
		Criteria criteria = new Criteria(new Column("Service_Plan", "SERVICE_PLAN_ID"), servicePlanId, 0);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", servicePlanInfo.getStatus().getIntValue());
		updateQuery.setUpdateColumn("NAME", servicePlanInfo.getName());
		updateQuery.setUpdateColumn("DESCRIPTION",servicePlanInfo.getDescription().toString());
		updateQuery.setUpdateColumn("SETUP_FEE_TITLE",servicePlanInfo.getSetupFeeTitle());
		updateQuery.setUpdateColumn("SETUP_FEE",servicePlanInfo.getSetupFee()); 
		updateQuery.setUpdateColumn("PRECISE_ANNUAL_DISCOUNT",servicePlanInfo.getPreciseAnnualDiscount());
		updateQuery.setUpdateColumn("PAYMENT_PLAN_ID",servicePlanInfo.getPaymentPlanId());
		updateQuery.setUpdateColumn("CREATOR_BASE_PLAN_ID",servicePlanInfo.getCreatorBasePlanType().getPlanConfigValue().getCreatorPlanId());
		updateQuery.setUpdateColumn("PREMIUM", servicePlanInfo.getPremium());
		updateQuery.setUpdateColumn("COMMISSION",servicePlanInfo.getCommission());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER",servicePlanInfo.getSequenceNumber()); 
		ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * This method is used to update plan addons
	 * @param servicePlanInfo This object contains plan details
	 * @throws Exception In case of any Exception
	 */
	public static void updatePlanAddons(ServicePlanInfo servicePlanInfo)
			throws Exception {
		// Loads the plan's Plan_Addon rows joined to their Service_Addon rows. For each submitted
		// addon it then finds the Service_Addon row by NAME and sets its PRICE; names not found
		// are ignored, and no addon is added or removed.
		JSONArray planAddons = servicePlanInfo.getAddons(); 
		SelectQuery planAddonsSQ = new SelectQueryImpl(new Table("Plan_Addon"));
		planAddonsSQ.addSelectColumns(Arrays.asList(new Column[] {
				new Column("Plan_Addon", "SERVICE_PLAN_ID"),
				new Column("Plan_Addon", "SERVICE_ADDON_ID"),
				new Column("Service_Addon", "SERVICE_ADDON_ID"),
				new Column("Service_Addon", "NAME"),
				new Column("Service_Addon", "PRICE") }));
		planAddonsSQ
				.setCriteria(CDACriteria.get(new Column("Plan_Addon",
						"SERVICE_PLAN_ID"), servicePlanInfo.getServicePlanId(),
						0));
		planAddonsSQ.addJoin(new Join("Plan_Addon", "Service_Addon",
				new String[] { "SERVICE_ADDON_ID" },
				new String[] { "SERVICE_ADDON_ID" }, 2));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(
				planAddonsSQ);
		for (Object addonObject : planAddons) {
			JSONObject planAddon = (JSONObject) addonObject;
			String addonName = planAddon.getString("name");
			// Each addon JSON needs a numeric price, since getDouble throws JSONException
			// otherwise, and that happens before anything is saved.
			Double price = planAddon.getDouble("price");
			Row addonRow = dataObject.getRow("Service_Addon", CDACriteria.get(
					new Column("Service_Addon", "NAME"), addonName,
					0));
			if (addonRow != null) {
				addonRow.set("PRICE", price);
				dataObject.updateRow(addonRow);
			}
		}
		// All price changes are saved by one update of the loaded DataObject; if no name matched,
		// the DataObject carries no changes.
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * This method is used to update the plan order
	 * @param planOrder This JSONObject contains the order in which plans need to display
	 * @throws Exception In case of any Exception
	 */
	public static void updatePlanOrder(Long serviceId, JSONObject planOrder) throws Exception {
		// planOrder maps a plan id, given as a string key, to its new sequence number. Example:
		// {"1001": 2, "1002": 1} swaps the display order of those two plans, and plans not named
		// keep their SEQUENCE_NUMBER.
		SelectQuery query = new SelectQueryImpl(new Table("Service_Plan"));
		query.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
		query.addSelectColumn(new Column("Service_Plan", "SERVICE_ID"));
		query.addSelectColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"));
		query.addSelectColumn(new Column("Service_Plan", "STATUS"));
		query.setCriteria(
				CDACriteria.get(new Column("Service_Plan", "SERVICE_ID"), serviceId, 0)
				.and(CDACriteria.get(new Column("Service_Plan", "STATUS"), ServiceConstants.PlanStatus.DELETED.getIntValue(), 1)));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		// The query is limited to serviceId, so plans of other services are never renumbered even
		// if their ids appear in planOrder.
		if (!dobj.isEmpty()) {
			Iterator<Row> planRows = dobj.getRows("Service_Plan");
			while (planRows.hasNext()) {
				Row planRow = planRows.next();
				if (planOrder.has(planRow.get("SERVICE_PLAN_ID").toString())) {
					// The value is cast to Integer, so a sequence number sent as a string or a
					// decimal throws ClassCastException and nothing is saved.
					Integer newSeqNo = (Integer) planOrder.get(planRow.get("SERVICE_PLAN_ID").toString());
					planRow.set("SEQUENCE_NUMBER", newSeqNo);
					dobj.updateRow(planRow);
				}
			}
			ZohoCreatorUtil.getPersistence().update(dobj);
		}
	}


	/**
	 * Subscription operations handled by this utility
	 */
	public enum SubscriptionMode {
		/**
		 * getServiceSubscriptionMode maps ADD, MODIFY, CANCEL and the four RENEW_ values;
		 * SET_TRIAL, CANCEL_TRIAL, EXTEND_TRIAL_DURATION and CANCEL_TRIAL_INQUIRY fall to its
		 * default and map to null.
		 */
		ADD,
		MODIFY,
		CANCEL,
		SET_TRIAL,
		CANCEL_TRIAL,
		EXTEND_TRIAL_DURATION,
		CANCEL_TRIAL_INQUIRY,
		RENEW_RECURRING_SUCCESS,
		RENEW_RETRY_SUCCESS,
		RENEW_RECURRING_FAILURE,
		RENEW_CANCEL_LICENSE;
	}
	
	/**
	 * This method is used to add a subscription
	 * @param zid This variable contains zid
	 * @param planDetails This JSONObject contains planDetails
	 * @throws Exception In case of any Exception
	 */
	// Subscription methods
	public static JSONObject addSubscription(String zid, JSONObject planDetails) throws Exception {
		// Each subscription call builds a fresh ServiceSubscription, so these wrappers share no
		// state between calls; zid and planDetails are passed straight through.
		return new ServiceSubscription().addSubscription(zid,planDetails);
	}

	/** 
	 * 
	 * This method is used to modify the subscription
	 * 
	 * @param zid This variable contains zid
	 * @param planDetails This JSONObject contains planDetails
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject modifySubscription(String zid, JSONObject planDetails) throws Exception {
		return new ServiceSubscription().modifySubscription(zid, planDetails);
	}
	
	/** 
	 * This method is used to cancel the subscription
	 * @param zid This variable contains zid
	 * @param planDetails This JSONObject contains planDetails
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject cancelSubscription(String zid, JSONObject planDetails) throws Exception {
		return new ServiceSubscription().cancelSubscription(zid, planDetails);
	}

	/**
	 * @param zid This variable contains zid
	 * @param planDetails This JSONObject contains planDetails
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject setTrial(String zid, JSONObject planDetails) throws Exception {
		return new ServiceSubscription().setTrial(zid, planDetails);
	}

	/**
	 * @param zid This variable contains zid
	 * @param planDetails This JSONObject contains planDetails
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject cancelTrial(String zid, JSONObject planDetails) throws Exception {
		return new ServiceSubscription().cancelTrial(zid, planDetails);
	}

	/** 
	 * This method is used to extend the trial duration
	 * @param zid This variable contains zid
	 * @param planDetails This JSONObject contains planDetails
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject extendTrialDuration(String zid, JSONObject planDetails) throws Exception {
		return new ServiceSubscription().extendTrialDuration(zid, planDetails);
	}
	
	/**
	 * @param appLinkName	This variable contains AppLinkName
	 * @param clientSpaceId	This variable contains clientSpaceId
	 * @return	JSONObject containing single Service subscription details
	 * @throws Exception	In case of any Exception
	 */
	public static JSONObject getSubscription(String appLinkName, String developerSpaceId, String clientSpaceId) throws Exception {
		// Reads the active subscription (subscriptionId null) and passes no zuid to the payment
		// API.
		return getSubscription(appLinkName, developerSpaceId, clientSpaceId, null, null);
	}
	
	/** 
	 * @param appLinkName	This variable contains AppLinkName
	 * @param clientSpaceId This variable contains clientSpaceId
	 * @param zuid This variable contains zuid
	 * @return JSONObject containing single Service subscription details 
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject getSubscription(String appLinkName, String developerSpaceId, String clientSpaceId, Long zuid) throws Exception {
		// Same as the shorter overload, but forwards zuid to the payment API lookup made for paid
		// production subscriptions.
		return getSubscription(appLinkName, developerSpaceId, clientSpaceId, null, zuid);
	}
	
	/**
	 * @param appLinkName This variable contains AppLinkName
	 * @param clientSpaceId This variable contains clientSpaceId
	 * @param subscriptionId This variable contains subscriptionId; the active subscription is used when null
	 * @param zuid This variable contains zuid
	 * @return JSONObject containing the subscription details
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject getSubscription(String appLinkName,String developerSpaceId, String clientSpaceId, Long subscriptionId, Long zuid) throws Exception {
		// Resolves the developer space's beans, the app by link name, its service, the client's
		// service account by clientSpaceId, and that account's first subscription, which is taken
		// as the active one. The requested subscription, or the active one, supplies the plan
		// fields; the active one also decides whether payment details are fetched.
		JSONObject resultJson = new JSONObject();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",developerSpaceId);
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSpaceId);
		ZCApplication developerApp = devZCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
		Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
		// The client account must have at least one subscription, because next() is called
		// directly; the first one returned is treated as active.
		Subscriptions activeSubscription = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
		ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(zcservice.getApplicationId(),developerSpaceId);
		if (subscriptionId == null) {
		subscriptionId = activeSubscription.getSubscriptionId();
		}
		Subscriptions subscription = zcserviceClients.getSubscription(subscriptionId);
		Service_Plan plan = zcservicePlan.getServicePlan(subscription.getServicePlanId());
		resultJson.put("planId", plan.getServicePlanId().toString());
		resultJson.put("description", plan.getDescription() != null ? new JSONArray(plan.getDescription()) : new JSONArray());
		resultJson.put("isTrial", subscription.getIsTrail());
		resultJson.put("subscriptionId", subscription.getSubscriptionId());
		// maxUserLimit is read from the client space's current plan limits, not from the plan of
		// the requested subscription.
		resultJson.put("maxUserLimit", UpdatePlanImpl.getInstance(clientSpaceId).getMaxLimit(Limit.USERS));
		// expirydate starts as the local next payment date in epoch milliseconds, as a string; for
		// paid production subscriptions the payment API value replaces it below.
		resultJson.put("expirydate", String.valueOf(subscription.getNextPaymentDate().getTime()));
		resultJson.put("payPeriod",PricingUtil.PlanDuration.getPlanDuration(subscription.getPayPeriod()).getStorePayPeriod());
		
		// Services that are not Zoho services use the local plan name and user addon. Zoho
		// Bookings services take the name and limits from the BookingsStore instead, and other
		// Zoho services get no name entry.
		if (!zcservice.isZohoService()) {
			resultJson.put("name", plan.getName());
			Service_Addon serviceAddon =  zcservicePlan.getUserAddon(plan.getServicePlanId());
			// userAddonId is 0 when the plan has no user addon or when that addon has no payment
			// id.
			resultJson.put("userAddonId", serviceAddon != null && serviceAddon.getPaymentAddonId() != null ? serviceAddon.getPaymentAddonId():0);
			// Payment details are fetched only when the requested subscription is paid, neither it
			// nor the active subscription is on Free_Plan, and the service is PRODUCTION.
			// Otherwise the result has no recurringDue, card digits or addons.
			if (!subscription.getIsTrail() && !plan.getLinkName().equals("Free_Plan")) {
				if (!zcservicePlan.getServicePlan(activeSubscription.getServicePlanId()).getLinkName().equals("Free_Plan")) {
					if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
						JSONObject respJson = ServicePaymentAPIUtil.getSubscription(zcservice.getPaymentServiceId(),clientSpaceId, subscription.getPaymentProfileId(), zuid);
						resultJson.put("recurringDue", respJson.get("recurringDue").toString());
						resultJson.put("expirydate", respJson.get("expirydate").toString());
						resultJson.put("lastFourDigits", respJson.get("lastFourDigits").toString());
						JSONArray respJsonAddonArr = new JSONArray(respJson.get("addons").toString());
						// Purchased totals are keyed by payment addon id, and then every addon of
						// the plan is listed with its total or 0. Example: plan addons 11 and 12
						// with a response addon {id 11, total 3} give 11 -> "3", kept as a string,
						// and 12 -> 0.
						Map<String, String> purchaseAddOnMap = new HashMap<>();
						for (int i = 0; i < respJsonAddonArr.length(); i++) {
							JSONObject addOnJson = respJsonAddonArr.getJSONObject(i);
							purchaseAddOnMap.put(addOnJson.get("id").toString(), addOnJson.get("total").toString());
						}
						List<Service_Addon> addOns = zcservicePlan.getPlanAddons(plan.getServicePlanId());
						JSONArray addOnArray = new JSONArray();
						for (Service_Addon addOn : addOns) {
							JSONObject addOnJson = new JSONObject();
							// String.valueOf turns a null payment addon id into "null", which
							// matches no purchased id, so that addon gets a total of 0.
							String addOnId = String.valueOf(addOn.getPaymentAddonId());
							addOnJson.put("id", addOnId);
							addOnJson.put("name", addOn.getName());
							addOnJson.put("total",purchaseAddOnMap.containsKey(addOnId) ? (Object) purchaseAddOnMap.get(addOnId) : (Object) 0);
							addOnArray.put(addOnJson);
						}
						resultJson.put("addons", addOnArray);
					}	
				} 
			} else {
				// Reached when the requested subscription is a trial or is on Free_Plan. The
				// remaining days count down from 15 using the days part of the period since
				// creation, in the server time zone; a subscription created 4 days ago gives 11,
				// and a Free_Plan subscription that is not a trial gets 0.
				Instant subscriptionInstant = Instant.ofEpochMilli(subscription.getCreationDate().getTime());
				int days = Period.between(subscriptionInstant.atZone(ZoneId.systemDefault()).toLocalDate(),LocalDate.now()).getDays();
				resultJson.put("TRIAL_REMAINING", subscription.getIsTrail() ? 15 - days : 0);
			}
				
		} else if(zcservice.isZohoBookings()){
			PlatformStoreInterface bookingsStore = BookingsStore.getInstance();
			// The Bookings store plan is found by the local plan name, and its trial variant is
			// used when the subscription is a trial.
			Long activePlanPaymentId = bookingsStore.getPlanIdByName(plan.getName());
			Plan activePlan =  subscription.getIsTrail() ? bookingsStore.getPlan(activePlanPaymentId).getTrial() : bookingsStore.getPlan(activePlanPaymentId);
			Long maxResourceLimit = UpdatePlanImpl.getInstance(clientSpaceId).getMaxLimit(Limit.BOOKINGS_RESOURCE);
			Long maxWorkspaceLimit = UpdatePlanImpl.getInstance(clientSpaceId).getMaxLimit(Limit.BOOKINGS_WORK_SPACE);
			LOGGER.log(Level.INFO, "[ZCP][INFO] GET SUBSCRIPTION :: maxResourceLimit ::: {0}, maxWorkspaceLimit ::: {1}", new Object[]{ maxResourceLimit, maxWorkspaceLimit });
			resultJson.put("maxResourceLimit", maxResourceLimit.intValue());
			resultJson.put("maxWorkspaceLimit", maxWorkspaceLimit.intValue());
			// isNewPricingPlan is true only for store plan versions 1 and 2.
			resultJson.put("isNewPricingPlan",activePlan.getVersion() == 1 || activePlan.getVersion() == 2);
			// The display name comes from the base store plan, even when the subscription is a
			// trial.
			resultJson.put("name", bookingsStore.getPlan(activePlanPaymentId).getDisplayName());
		}
		
		// Features and limits are added for every kind of service and are taken from the plan of
		// the requested subscription.
		Iterator<Plan_Feature> planFeaturesItr = zcservicePlan.getPlanFeatures(plan.getServicePlanId());
		JSONArray featureArray = new JSONArray();
		while(planFeaturesItr.hasNext()){
			Plan_Feature planFeature = planFeaturesItr.next();
			JSONObject featureJson = new JSONObject();
			featureJson.put("name", planFeature.getServiceFeatureIdBean().getName());
			featureJson.put("description", planFeature.getServiceFeatureIdBean().getDescription());
			featureArray.put(featureJson);
		}
		resultJson.put("features", featureArray);
		Iterator<Plan_Limit> planLimitsItr = zcservicePlan.getPlanLimits(plan.getServicePlanId());
		JSONArray limitArray = new JSONArray();
		while(planLimitsItr.hasNext()){
			Plan_Limit limit = planLimitsItr.next();
			JSONObject limitJson = new JSONObject();
			limitJson.put("name", limit.getServiceLimitIdBean().getName());
			limitJson.put("min", limit.getMinCount());
			limitJson.put("max", limit.getMaxCount());
			limitArray.put(limitJson);
		}
		resultJson.put("limits", limitArray);
		return resultJson;
	}

	/**
	 * This method is used to fetches Service payment plan name 
	 * @param clientzid This Long variable contains clientzid
	 * @param request This HttpServletRequest  variable contains request
	 * @return String value containing payment plan name.
	 * @throws Exception In case of any Exception
	 */
	public static String getServicPaymentPlanName(Long clientzid, HttpServletRequest request) throws Exception{
			// The app link name comes from the request attribute appLinkName when present, and
			// otherwise from the application in AuthUtil's thread-bound variables. It then picks
			// the developer space through AuthUtil.getDeveloperScopeId.
			String appLinkName = null;
			appLinkName = request != null && request.getAttribute("appLinkName")!=null ? request.getAttribute("appLinkName").toString() : null;
			appLinkName = (appLinkName==null && AuthUtil.variables.get()!=null) ? AuthUtil.variables.get().getApplication().getAppLinkName(): appLinkName;
			Long developerSpaceId = AuthUtil.getDeveloperScopeId(clientzid, appLinkName);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",developerSpaceId.toString());
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSpaceId.toString());
			ZCApplication developerApp = devZCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(clientzid);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(clientzid);
			// As in getSubscription, the client account's first subscription is taken as the
			// active one and must exist.
			Subscriptions activeSubscription = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
			// A status of -1 is read as PAID_SUBSCRIPTION instead of being passed to fromValue.
			ServiceConstants.SubscriptionStatus subscriptionStatus = activeSubscription.getStatus() != -1 ? ServiceConstants.SubscriptionStatus.fromValue(activeSubscription.getStatus()) : ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION;
			Service_Plan plan = zcservicePlan.getServicePlan(activeSubscription.getServicePlanId());
			// Trial and extended-trial subscriptions get " Trial" appended to the plan name: a
			// plan named Pro becomes "Pro Trial".
			String planName =  (!subscriptionStatus.equals(ServiceConstants.SubscriptionStatus.TRIAL) && !subscriptionStatus.equals(ServiceConstants.SubscriptionStatus.EXTEND_TRIAL_DURATION)) ? plan.getName(): plan.getName() + " Trial";
			return planName;
	}
	
	/**
	 * This method is used to fetches user privilege
	 * @param zuid This long variable contains zuid
	 * @param serviceId This long variable contains serviceId
	 * @return response This JSONObject contains details relating to userPrivilege
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject userPrivilege(long zuid, long serviceId) throws Exception {
		// Lists every space the zuid belongs to that is a Service Creator client account, as an id
		// and screen name under admin_privilege.
		LOGGER.log(Level.INFO, "[ZCP][INFO] USER PRIVILEGE - fetching userPrivilege for zuid :: {0}", zuid);
		JSONObject response = new JSONObject();
		try {
			JSONArray privilegeJsonArray = new JSONArray();
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();

			// UserOf supplies the spaces the user belongs to; each space id is then looked up as a
			// ZCUsers entry.
			UserOf userOf = new UserOf(zuid);
			Iterator<Long> mySpaceList = userOf.getUserOfList().iterator();
			while (mySpaceList.hasNext()) {
				Long spaceId = (Long) mySpaceList.next();
				ZCUsers zcuser = pMmbi.getZCUsersByZuid(spaceId);
				// A failure for one space is logged and only that space is skipped, so the other
				// spaces are still listed.
				try {
					if (zcuser.isServiceCreatorClientAccount()) {
						JSONObject spaceDetails = new JSONObject();
						spaceDetails.put("id", spaceId);
						spaceDetails.put("name", zcuser.getScreenName());
						privilegeJsonArray.put(spaceDetails);
					}
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "[ZCP] USER PRIVILEGE - Debug --> zuid :: " + zuid + ", spaceId :: "+spaceId, e);
				}
			}
			response.put("zuid", zuid);
			response.put("admin_privilege", privilegeJsonArray);
		} catch (Exception e) {
			// After an outer failure the response may lack zuid and admin_privilege, yet it is
			// still returned rather than thrown.
			LOGGER.log(Level.SEVERE, "[ZCP] USER PRIVILEGE - ERROR --> zuid :: "+zuid, e);
		}
		return response;
	}

	/**
	 * This method is used to fetches service subscription info
	 * @param zid This variable contains the client space id
	 * @param serviceId This long variable contains serviceId
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject getServiceSubscriptionInfo(String zid, long serviceId) throws Exception {
		// zid is the client space. The partner space is derived from it, and serviceId is matched
		// against PAYMENT_SERVICE_ID to find the partner application.
		JSONObject response = new JSONObject();
		JSONArray adminZuids = new JSONArray();
		try {
			Long partnerSpaceId = ServiceCreatorUtils.getPartnerSpaceIdfromClientSpaceId(Long.parseLong(zid));
			SelectQuery query = new SelectQueryImpl(new Table("Platform_Service"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Platform_Service","PAYMENT_SERVICE_ID"),serviceId,0));
			DataObject dobj = ZohoCreatorUtil.getPersistence(partnerSpaceId.toString()).get(query);
			Long partnerAppId = (Long) dobj.getFirstRow("Platform_Service").get("APPLICATION_ID");

			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup(
					"ZohoCreatorBeanST", partnerSpaceId.toString());
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",partnerSpaceId.toString());
			// Everything below runs only for platform applications; for other applications the
			// response stays empty, without even an addons entry.
			if (ServiceUtil.SERVICE_TYPE_PLATFORM.equals(devZCBean.getApplication(
					partnerAppId).getWebApplicationEntity().getService())) {
				ZCService zcservice = devSCBean.getService(partnerAppId);
				ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
				ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zid);
				// The org is described by the client space's super admin zuid, which is also the
				// only entry in admin_zuid, and by the client's screen name.
				Long adminUserZuid = clientBean.getSuperAdminZuid();
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(zid));
				String screenName = zcuser.getScreenName();
				response.put("zId", zid);
				response.put("primary_zuid", adminUserZuid);
				response.put("companyname", screenName);
				adminZuids.put(adminUserZuid);
				response.put("admin_zuid", adminZuids);
				ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
				// The service account is found by a link name equal to the client's screen name,
				// and its first subscription is used. With no subscription, only the org fields
				// and an empty addons array are returned.
				Long serviceAccId = zcserviceClients.getServiceAccountEntityByLinkName(screenName).getServiceAccountId();
				Iterator<Subscriptions> subscriptionsIterator = zcserviceClients.getSubscriptionEntities(serviceAccId);
				Subscriptions currentSubscription = subscriptionsIterator.hasNext() ? subscriptionsIterator.next() : null;
				JSONArray addonArray = new JSONArray();
				if (currentSubscription != null) {
					Service_Plan servicePlan = zcservicePlan.getServicePlan(currentSubscription.getServicePlanId());
					response.put("frequency",PricingUtil.PlanDuration.getPlanDuration(currentSubscription.getPayPeriod()).getStorePayPeriod());
					response.put("expirydate", currentSubscription.getNextPaymentDate().getTime());
					response.put("orgcreatedtime", currentSubscription.getCreationDate().getTime());
					
					// For Zoho services the plan comes from the platform store chosen by
					// serviceId: the free plan for Free_Plan, the trial variant during a trial,
					// and the base plan otherwise.
					if (zcservice.isZohoService()){
						Plan activePlan;
						PlatformStoreInterface platformStore = PlatformStoreFactory.getInstance(serviceId);
						if (servicePlan.getLinkName().equals("Free_Plan"))
							activePlan =  platformStore.getFreePlan();
						else if (currentSubscription.getIsTrail())
							activePlan =  platformStore.getPlan(servicePlan.getPaymentPlanId()).getTrial();
						else
							activePlan =  platformStore.getPlan(servicePlan.getPaymentPlanId());

						response.put("planname", activePlan.getDisplayName());
						response.put("planid", activePlan.getId());
						// Only store addons that have a property in the client space are reported.
						// For the users addon, the plan's default limit is subtracted to give the
						// extra count bought; for example, an addon value of 12 with a default of
						// 5 reports 7.
						for(Addon addon : platformStore.getAddons(servicePlan.getPaymentPlanId())) {
							ZCAddOn_Properties addonProperty = clientBean.getZCAddOnProperty(addon.getName());
							if (addonProperty != null) {
								JSONObject addonObj = new JSONObject();
								Long addonValue = addonProperty.getAddonValue();
								if(addon.getName().equals(PricingConstants.AddOn.USERS.getCreatorName())){
									addonValue = addonProperty.getAddonValue() - (Long) platformStore.getPlan(servicePlan.getPaymentPlanId()).getDefaultLimitMap().get(addon.getLimitName());
								}
								addonObj.put("id", addon.getId());
								addonObj.put("total", addonValue);
								addonObj.put("alloted", addonValue);
								addonArray.put(addonObj);
							}
						}
					} else {
						response.put("planname", servicePlan.getName());
						response.put("planid", servicePlan.getPaymentPlanId());
						// Paid plans of services that are not Zoho services report one addon, the
						// plan's user addon, with the client's current max user limit as both
						// total and alloted; Free_Plan reports none.
						if (!servicePlan.getLinkName().equals("Free_Plan")) {
							JSONObject addonObj = new JSONObject();
							Long userAddonValue = UpdatePlanImpl.getInstance(zid).getMaxLimit(Limit.USERS);
							addonObj.put("id", zcservicePlan.getUserAddon(servicePlan.getServicePlanId()).getPaymentAddonId());
							addonObj.put("total",userAddonValue);
							addonObj.put("alloted",	userAddonValue);
							addonArray.put(addonObj);
						}
							
					}
				}
				response.put("addons", addonArray);
			}	
		} catch(Exception e) {
			// Errors are logged and the partly filled response is returned, so callers must not
			// assume every key is present.
			LOGGER.log(Level.SEVERE, "[ZCP] GET SERVICE SUBSCRIPTION INFO - ERROR --> ZID :: " + zid, e);
		}	
		return response;
	}

	/**
	 * This method is used to get SubscriptionMode
	 * @param subscriptionMode This variable contains subscriptionMode
	 * @param currentPaymentPlanID This Long variable contains currentPaymentPlanID
	 * @param targetPaymentPlanId This Long variable contains targetPaymentPlanId
	 * @param targetUserAddons This Long variable contains targetUserAddons
	 * @param activeUserAddons This Long variable contains activeUserAddons
	 * @return the matching ServiceSubscriptionMode, or null if none applies
	 */
	public static ServiceConstants.ServiceSubscriptionMode getServiceSubscriptionMode(SubscriptionMode subscriptionMode, Long currentPaymentPlanID,
			Long targetPaymentPlanId, Long targetUserAddons, Long activeUserAddons) {
		// Any exception, including one from a null mode or from a null id or addon count under
		// MODIFY, is logged and turned into a null result.
		try {
			switch (subscriptionMode) {
			case ADD:
				return ServiceConstants.ServiceSubscriptionMode.ADD_SUBSCRIPTION;

			case MODIFY:
				// Example: plan 5 -> 5 with addons 3 -> 3 gives MONTHLY_TO_YEARLY; plan 5 -> 6
				// gives CHANGE_PLAN whatever the addons; plan 5 -> 5 with addons 3 -> 5 gives
				// ADDON_UPGRADE, and 3 -> 2 gives ADDON_DOWNGRADE.
				if (currentPaymentPlanID.equals(targetPaymentPlanId) && targetUserAddons.equals(activeUserAddons)) {
					return ServiceConstants.ServiceSubscriptionMode.MONTHLY_TO_YEARLY;
				} else if (!currentPaymentPlanID.equals(targetPaymentPlanId)) {
					return ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN;
				} else {
					return (targetUserAddons > activeUserAddons)? ServiceConstants.ServiceSubscriptionMode.ADDON_UPGRADE : ServiceConstants.ServiceSubscriptionMode.ADDON_DOWNGRADE;
				}

			case CANCEL:
				return ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION;

			case RENEW_RECURRING_FAILURE:
				return ServiceConstants.ServiceSubscriptionMode.RENEWAL_FAILURE;
				
			case RENEW_CANCEL_LICENSE:
				return ServiceConstants.ServiceSubscriptionMode.SUBSCRIPTION_EXPIRED;

			// Both kinds of successful renewal map to the same RENEWAL_SUCCESS.
			case RENEW_RECURRING_SUCCESS: case RENEW_RETRY_SUCCESS:
				return ServiceConstants.ServiceSubscriptionMode.RENEWAL_SUCCESS;

			default:
				return null;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET SERVICE SUBSCRIPTION MODE - ERROR --> SUBSCRIPTION_MODE :: {0}", subscriptionMode);
			return null;
		}
	}

	/**
	 * Keys of the renewal payload: each names a JSON array of subscription entries inside the
	 * first object of the array passed to renewSubscription.
	 */
	private enum RenewMode {
		CANCEL_LICENSE("CancelLicense"),
		RECURRING_SUCCESS("RecurringSuccess"),
		RETRY_SUCCESS("RetrySuccess"),
		RECURRING_FAIL("RecurringFail"),
		RETRY_FAIL("RetryFail");

		private String key;

		private RenewMode(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	/**
	 * This method is used to get RenewSubscription
	 * @param planDetails This JSONArray planDetails is a variable
	 * @return response This JSONObject contains RenewSubscription details
	 * @throws Exception In case of any Exception
	 */
	public static JSONObject renewSubscription(JSONArray planDetails) throws Exception {
		// Only the first object of planDetails is read, and only one of its arrays is processed:
		// the first non-empty one in the order CancelLicense, RecurringSuccess, RetrySuccess,
		// RecurringFail. Example: an empty CancelLicense and a RecurringSuccess with two entries
		// give two results in RENEW_RECURRING_SUCCESS mode, and RecurringFail entries in the same
		// payload are ignored.
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] RENEW SUBSCRIPTION - Service Creator pricing renewSubscription planDetails :: {0}", planDetails);
		JSONObject response = new JSONObject();
		JSONArray responseArray = new JSONArray();
		try {
			// getJSONArray throws when a key is absent, so every key reached in that order must be
			// present; the exception is logged and an empty result array is returned.
			JSONObject renewJson = planDetails.getJSONObject(0);
			JSONArray recurringArray = renewJson.getJSONArray(RenewMode.CANCEL_LICENSE.getKey());
			if (recurringArray.length() > 0) {
				responseArray = handleRenewSubscription(recurringArray, SubscriptionMode.RENEW_CANCEL_LICENSE);
			} else {
				recurringArray = renewJson.getJSONArray(RenewMode.RECURRING_SUCCESS.getKey());
				if (recurringArray.length() > 0) {
					responseArray = handleRenewSubscription(recurringArray, SubscriptionMode.RENEW_RECURRING_SUCCESS);
				} else {
					recurringArray = renewJson.getJSONArray(RenewMode.RETRY_SUCCESS.getKey());
					if (recurringArray.length() > 0) {
						responseArray = handleRenewSubscription(recurringArray, SubscriptionMode.RENEW_RETRY_SUCCESS);
					} else {
						recurringArray = renewJson.getJSONArray(RenewMode.RECURRING_FAIL.getKey());
						if (recurringArray.length() > 0) {
							responseArray = handleRenewSubscription(recurringArray, SubscriptionMode.RENEW_RECURRING_FAILURE);
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] RENEW SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
		}
		// The result is always wrapped as a result array, which is empty when nothing was
		// processed.
		response.put("result", responseArray);
		return response;
	}

	private static JSONArray handleRenewSubscription(JSONArray recurringArray, SubscriptionMode mode) {
		// Renews each entry in order with a fresh ServiceSubscription. The first exception stops
		// the loop, so later entries are skipped and only the results gathered so far are
		// returned.
		JSONArray resultArrJson = new JSONArray();
		try {
			for (int i = 0; i < recurringArray.length(); i++) {
				JSONObject recurringObject = recurringArray.getJSONObject(i);
				JSONObject responseObject = new ServiceSubscription().renewSubscription(recurringObject, mode);
				resultArrJson.put(responseObject);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] HANDLE RENEW SUBSCRIPTION - ERROR --> mode :: "+mode, e);
		}
		return resultArrJson;
	}

	/**
	 * This method is going to add the user in the service
	 * @param planDetails This variable contains planDetails
	 * @return response This JSONObject contains planDetails
	 * @throws Exception In case of any Exception
	 */ 
	public static JSONObject addUserToService(JSONObject planDetails) throws Exception {
		// Only logs the payload and reports failure; no user is added.
		LOGGER.log(Level.SEVERE, "Service Creator pricing addUserToService planDetails = {0}", planDetails);
		JSONObject response = new JSONObject();
		response.put("result", "failure");
		return response;
	}

	/**
	 * This method is going to cancel the trial inquiry
	 * @param trialDetails This variable contains trialDetails
	 * @return response This JSONObject contains JSONObject
	 * @throws Exception In case of any Exception
	 */ 
	public static JSONObject cancelTrialInquiry(JSONArray trialDetails) throws Exception {
		// Each entry must carry zId, which is passed as a string together with the whole entry. As
		// in handleRenewSubscription, the first failure stops the loop and the results collected
		// so far are returned.
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] CANCEL TRIAL INQUIRY - trialDetails :: {0}", trialDetails);
		JSONObject response = new JSONObject();
		JSONArray responseArray = new JSONArray();
		try {
			for (int i = 0; i < trialDetails.length(); i++) {
				JSONObject trialObj = trialDetails.getJSONObject(i);
				String zid = String.valueOf(trialObj.get("zId"));
				ServiceSubscription subscrHandler = new ServiceSubscription();
				JSONObject responseObject = subscrHandler.cancelTrialInquiry(zid, trialObj);
				responseArray.put(responseObject);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] CANCEL TRIAL INQUIRY - ERROR :: "+e.getMessage(), e);
		}
		response.put("result", responseArray);
		return response;
	}
	
	/**
	 * This method is to get the serviceAccountDobj
	 * @param developerSpace This variable contains developerSpace
	 * @param clientSpaceId This variable contains clientSpaceId
	 * @return DataObject containing the service account rows of the client
	 * @throws ServiceCreatorException If no service account exists for the client
	 */ 
	public static DataObject getServiceAccountDobj(String developerSpace, String clientSpaceId) throws DataAccessException, ServiceCreatorException {
		// Joins Service_Account to Account on ACCOUNT_ID and matches Account.SCOPE_ZAID to the
		// client space id, using the developer space's persistence; clientSpaceId must parse as a
		// long.
		SelectQuery query = new SelectQueryImpl(new Table("Service_Account"));
		query.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
		query.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
		query.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
		query.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		query.addJoin(new Join("Service_Account","Account",new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2));
		Criteria cri = CDACriteria.get(new Column("Account","SCOPE_ZAID"),Long.parseLong(clientSpaceId),0);
		query.setCriteria(cri);
		DataObject dobj = ZohoCreatorUtil.getPersistence(developerSpace).get(query);
		// An empty result means the client has no service account in this developer space; it is
		// reported as ORG_NOT_FOUND rather than returned as an empty DataObject.
		if(dobj.isEmpty()){
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] GET SERVICE ACCOUNT DOBJ - Org not found for zid :: {0}", clientSpaceId);
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ORG_NOT_FOUND);
		}
		return dobj;
	}	
	
	/**
	 * This method is used to get the PaymentHandlerArgMap
	 * @param serviceSubscriptionMode This variable serviceSubscriptionMode
	 * @param appId This Long variable contains appId
	 * @param dueNow This Double variable contains dueNow
	 * @param devSpaceId This Long variable contains devSpaceId
	 * @param clientSpaceId This variable contains clientSpaceId
	 * @param targetUserAddonCount This variable contains targetUserAddonCount
	 * @param activeUserAddonCount This variable contains activeUserAddonCount
	 * @return paymentHandlerArgs Instance of Map containing paymentHandlerArgs
	 */
	public static Map<String, Object> getPaymentHandlerArgMap(ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode,
																Long appId, Double dueNow, Long devSpaceId, Long clientSpaceId,
																Long activeUserAddonCount, Long targetUserAddonCount) throws Exception{

		// Builds five argument maps for the payment handler, for client, solution, plan, old plan
		// and subscription, and stores them under args- keys. The old plan map stays empty except
		// for CHANGE_PLAN and ADD_SUBSCRIPTION.
		Map<String, Object> paymentHandlerArgs = new HashMap<>();
		Map<String, Object> clientParamMap = new HashMap<>();
		Map<String, Object> solutionParamMap = new HashMap<>();
		Map<String, Object> planParamMap = new HashMap<>();
		Map<String, Object> oldPlanParamMap = new HashMap<>();
		Map<String, Object> subscriptionParamMap = new HashMap<>();
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",devSpaceId.toString());
		ZCService zcService = serviceCreatorBean.getService(appId);
		ZCServiceClients zcserviceClients = serviceCreatorBean.getZCServiceClients(zcService.getServiceId());
		ZCServicePlan zcservicePlan = serviceCreatorBean.getZCServicePlan(zcService.getServiceId());
		Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(clientSpaceId);
		Platform_Service serviceInfo = zcService.getPlatformServiceEntity();
		// The account's subscriptions are read into a list in which index 0 is the target
		// subscription and index 1 the active one it replaces. At least two subscriptions must
		// exist, or get(1) throws.
		List<Subscriptions> subList = IteratorUtils.toList(zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()));
		Subscriptions targetSubscriptions =  subList.get(0);
		Service_Plan activeServicePlan = zcservicePlan.getServicePlan(subList.get(1).getServicePlanId());
		Service_Plan targetServicePlan =  zcservicePlan.getServicePlan(targetSubscriptions.getServicePlanId());
		String appName = serviceCreatorBean.getZCApplication(appId).getApplicationName();
		// Each base price is the int value of the CreatorBasePlanType for the plan's creator base
		// plan id, or 0 when no id is stored. markup_price below is the premium minus this base;
		// for example, a premium of 25 over a base of 10 gives a markup of 15.
		double targetPlanCreatorBasePrice = (targetServicePlan.getCreatorBasePlanId() !=null ) ? ServiceConstants.CreatorBasePlanType.fromValue(PlanConfig.getPlanDetails(targetServicePlan.getCreatorBasePlanId().intValue())).getIntValue():0;
		double activePlanCreatorBasePrice = (activeServicePlan.getCreatorBasePlanId() !=null) ? ServiceConstants.CreatorBasePlanType.fromValue(PlanConfig.getPlanDetails(activeServicePlan.getCreatorBasePlanId().intValue())).getIntValue():0;
		// The client's first name and first email come from IAM, looked up with the service's zaid
		// and secret and the account's super admin email.
		AccountsProto.Account.User clientUser = CreatorIAMUtil.getClientUser(serviceInfo.getZaid().toString(), serviceInfo.getAcpsecret(), serviceAccount.getAccountIdBean().getSuperAdminEmail());
		boolean wasOnTrial = (subList.size() >= 2) && (subList.get(1).getIsTrail());
		// Non-production services get a far-future expiry date
		Timestamp expiryDate = (ServiceCreatorUtils.getServiceType(appId,devSpaceId.toString()).equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) ? targetSubscriptions.getNextPaymentDate(): new Timestamp(8640000000000000L);
		clientParamMap.put("mail_id", clientUser.getUserEmailList().get(0).getEmailId());
		clientParamMap.put("first_name", clientUser.getFirstName());
		solutionParamMap.put("name", appName);
		solutionParamMap.put("developer_mail_id", serviceCreatorBean.getSuperAdminEmail());
		subscriptionParamMap.put("type", ServiceConstants.ServiceSubscriptionMode.getPaymentHandlerType(serviceSubscriptionMode));
		// For cancellation and expiry, the plan map describes the active plan being left, and
		// cancellation_type is manual only for CANCEL_SUBSCRIPTION. Every other mode describes the
		// target plan.
		if ((!serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION)) && (!serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.SUBSCRIPTION_EXPIRED))) {
			planParamMap.put("name", targetServicePlan.getName());
			planParamMap.put("base_price", targetPlanCreatorBasePrice);
			planParamMap.put("markup_price", targetServicePlan.getPremium() - targetPlanCreatorBasePrice);
			// minimum_users is the MIN_COUNT of the plan's limit row for the User Limit service
			// limit, so every plan used here needs that limit attached.
			planParamMap.put("minimum_users",zcservicePlan.getPlanLimit(targetServicePlan.getServicePlanId(),zcservicePlan.getServiceLimit(PAYMENTS_USER_LIMIT).getServiceLimitId()).getMinCount());
			planParamMap.put("annual_discount",(targetServicePlan.getPreciseAnnualDiscount() !=null ) ? targetServicePlan.getPreciseAnnualDiscount():0);
			subscriptionParamMap.put("plan_name", targetServicePlan.getName());
			subscriptionParamMap.put("frequency", targetSubscriptions.getPayPeriod().toLowerCase());
			subscriptionParamMap.put("expiry_date", expiryDate);
			if ((serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN)) || (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADD_SUBSCRIPTION))) {
				oldPlanParamMap.put("name", activeServicePlan.getName());
				oldPlanParamMap.put("base_price", activePlanCreatorBasePrice);
				oldPlanParamMap.put("markup_price", activeServicePlan.getPremium() - activePlanCreatorBasePrice);
				oldPlanParamMap.put("minimum_users", zcservicePlan.getPlanLimit(activeServicePlan.getServicePlanId(),zcservicePlan.getServiceLimit(PAYMENTS_USER_LIMIT).getServiceLimitId()).getMinCount());
				oldPlanParamMap.put("annual_discount", (activeServicePlan.getPreciseAnnualDiscount() !=null ) ? activeServicePlan.getPreciseAnnualDiscount():0);
				// trial records whether the subscription being replaced was a trial.
				oldPlanParamMap.put("trial", wasOnTrial);
				subscriptionParamMap.put("old_plan_name", activeServicePlan.getName());
				subscriptionParamMap.put("no_of_users", targetUserAddonCount);
				subscriptionParamMap.put("paid_amount", dueNow);
			}
			// Renewals, addon upgrades and monthly-to-yearly switches report dueNow as
			// paid_amount; addon downgrades report no amount.
			if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.RENEWAL_SUCCESS)) {
				subscriptionParamMap.put("no_of_users", targetUserAddonCount);
				subscriptionParamMap.put("paid_amount", dueNow);
			}
			if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_UPGRADE)) {
				subscriptionParamMap.put("paid_amount", dueNow);
				// These counts are differences: an active count of 3 and a target of 5 give
				// no_of_users_added 2, and going from 5 to 3 gives no_of_users_downgraded 2.
				subscriptionParamMap.put("no_of_users_added", targetUserAddonCount - activeUserAddonCount);
			}
			if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_DOWNGRADE)) {
				subscriptionParamMap.put("no_of_users_downgraded", activeUserAddonCount - targetUserAddonCount);
			}
			if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.MONTHLY_TO_YEARLY)) {
				subscriptionParamMap.put("no_of_users",targetUserAddonCount);
				subscriptionParamMap.put("paid_amount",dueNow);
			}
		} else {
			subscriptionParamMap.put("cancellation_type", serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CANCEL_SUBSCRIPTION) ? "manual" : "auto_expiry");
			subscriptionParamMap.put("plan_name", activeServicePlan.getName());
			planParamMap.put("name",activeServicePlan.getName());
			planParamMap.put("base_price", activePlanCreatorBasePrice);
			planParamMap.put("markup_price", activeServicePlan.getPremium() - activePlanCreatorBasePrice);
			planParamMap.put("minimum_users",zcservicePlan.getPlanLimit(activeServicePlan.getServicePlanId(),zcservicePlan.getServiceLimit(PAYMENTS_USER_LIMIT).getServiceLimitId()).getMinCount());
			planParamMap.put("annual_discount",activeServicePlan.getPreciseAnnualDiscount() !=null ? activeServicePlan.getPreciseAnnualDiscount():0);
		}
		paymentHandlerArgs.put("args-client", clientParamMap);
		paymentHandlerArgs.put("args-solution", solutionParamMap);
		paymentHandlerArgs.put("args-plan", planParamMap);
		paymentHandlerArgs.put("args-old_plan", oldPlanParamMap);
		paymentHandlerArgs.put("args-subscription", subscriptionParamMap);
		return paymentHandlerArgs;
	}

	/**
	 * This method is used to validate the plan
	 * @param appId This Long variable contains appId
	 * @param markupPrice This Double variable contains markupPrice
	 * @param planName This String variable contains planName
	 * @throws Exception In case of any Exception
	 */
	public static void validatePlan(Long appId, Double markupPrice, String planName) throws Exception {
		// Checks run in a fixed order, and the first failure throws: reserved name, plan count,
		// duplicate name in this service, an active plan of that name in the stage service, then
		// in the production service, and finally a markup that is not positive for services that
		// are not Zoho services.
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcserviceIdePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		List<Service_Plan> servicePlanList = IteratorUtils.toList(zcserviceIdePlan.getServicePlans());
		if(planName.equalsIgnoreCase(ServicePaymentUtil.PAYMENTS_TRIAL_PLAN))
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.ILLEGAL_PLAN_NAME);

		// The count limit does not apply to Zoho Bookings. With five plans already present a sixth
		// passes; with six present, the next one is refused with PLAN_LIMIT_EXCEEDED.
		if(servicePlanList.size() > 5 && !zcservice.isZohoBookings())
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_LIMIT_EXCEEDED);

		else if((servicePlanList.stream().anyMatch(e -> e.getName().equalsIgnoreCase(planName.toString())))) // If name already exists.
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_EXISTS);

		// The stage and production services of the same application are checked separately, so a
		// name active in either one is refused even when this service has no plan of that name.
		ZCServicePlan zcserviceStagePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(ServiceCreatorUtils.getStageService(zcservice.getApplicationId()).getServiceId());
		Service_Plan stagePlan = zcserviceStagePlan.getActiveServicePlan(planName);				// Plan exists in Stage zcService
		if (stagePlan != null)
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_EXIST_IN_STAGE);

		ZCServicePlan zcserviceProPlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(ServiceCreatorUtils.getProductionService(zcservice.getApplicationId()).getServiceId());
		Service_Plan productionPlan = zcserviceProPlan.getActiveServicePlan(planName);		// Plan exists in Production zcService
		if (productionPlan != null)
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.PLAN_EXIST_IN_PRODUCTION);

		// Zoho services skip the markup check, so they can save plans with zero markup.
		if (markupPrice <= 0.0 && !zcservice.isZohoService())
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_PREMIUM);
	}

	public static Long getActivePaymentPlanIdFromClientSpaceId(Long clientSpaceId) throws Exception {
		// Finds the developer space that owns the client, then reads one subscription row of the
		// client, joined through its account, plan, platform service and sandbox.
		Long devScope = ServiceCreatorUtils.getPartnerSpaceIdfromClientSpaceId(clientSpaceId);
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScope.toString());
		
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("Subscriptions"));
	    selectQuery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
	    selectQuery.addSelectColumn(new Column("Subscriptions", "STATUS"));
	    selectQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
	    selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
	    selectQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID")); 
	    selectQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
	    selectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID")); 
	    selectQuery.addSelectColumn(new Column("Account", "SCOPE_ZAID")); 
	    selectQuery.addSelectColumn(new Column("Service_Plan", "PAYMENT_PLAN_ID")); 
	    selectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID")); 
	    selectQuery.addSelectColumn(new Column("Service_Plan", "NAME")); 
	    selectQuery.addSelectColumn(new Column("Platform_Service", "SERVICE_ID")); 
	    selectQuery.addSelectColumn(new Column("Platform_Service", "APPLICATION_ID")); 
	    selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID")); 
	    selectQuery.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
	    selectQuery.addSelectColumn(new Column("Sandbox", "TYPE")); 

		selectQuery.addJoin(new Join("Subscriptions", "Service_Account",
				 				new String []{"SERVICE_ACCOUNT_ID"},
				 				new String []{"SERVICE_ACCOUNT_ID"},
				 				Join.INNER_JOIN));

		selectQuery.addJoin(new Join("Subscriptions", "Service_Plan",
									new String []{"SERVICE_PLAN_ID"},
									new String []{"SERVICE_PLAN_ID"},
									Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Service_Account", "Account",
									new String []{"ACCOUNT_ID"},
									new String []{"ACCOUNT_ID"},
									Join.INNER_JOIN));
		
		selectQuery.addJoin(new Join("Service_Account", "Platform_Service",
				new String []{"SERVICE_ID"},
				new String []{"SERVICE_ID"},
				Join.INNER_JOIN));	
		
		// All joins are inner joins, so a subscription is found only when its plan, account,
		// platform service and a Sandbox row for the application all exist.
		selectQuery.addJoin(new Join("Platform_Service", "Sandbox",
				new String []{"APPLICATION_ID"},
				new String []{"APPLICATION_ID"},
				Join.INNER_JOIN));
		
		// The ZC_ACCOUNT_ID test ties the matched account to the developer space found above.
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Account", "SCOPE_ZAID"),clientSpaceId,QueryConstants.EQUAL)
				.and(new Column("Account", "ZC_ACCOUNT_ID"),devZCBean.getAccountId(),QueryConstants.EQUAL)
				);	    	    

	    // The query is sorted on CREATION_DATE with the false flag and cut to a single row by
	    // Range(0, 1), so only one subscription decides the result.
	    selectQuery.addSortColumn(new SortColumn(new Column("Subscriptions","CREATION_DATE"), false));	    
	    selectQuery.setRange(new Range(0, 1));
	    DataObject dobj = ZohoCreatorUtil.getPersistence(devScope.toString()).get(selectQuery);
	    if(!dobj.isEmpty()) {
	    	Row subRow = dobj.getFirstRow("Subscriptions");
	    	SubscriptionStatus subscriptionStatus = SubscriptionStatus.fromValue((Integer) subRow.get("STATUS"));
	    	Row sandBoxRow = dobj.getFirstRow("Sandbox");
	    	Long paymentPlanId = null;
	    	// The sandbox TYPE picks the source of the id: production uses the stored
	    	// PAYMENT_PLAN_ID, stage resolves the Bookings store plan id from the plan name, and
	    	// any other type leaves the id null.
	    	if((int) sandBoxRow.get("TYPE") == ServiceType.PRODUCTION.getValue()) {	    		
	    		paymentPlanId = (Long)dobj.getFirstRow("Service_Plan").get("PAYMENT_PLAN_ID");
	    	}else if ((int) sandBoxRow.get("TYPE") == ServiceType.STAGE.getValue()){
	    		Row planRow = dobj.getFirstRow("Service_Plan");
	    		paymentPlanId = com.zoho.creator.pricing.util.Config.getZServicePlanByServicePlanName(Service.BOOKINGS, planRow.get("NAME").toString()).getStorePlanId();
	    	}
	    	// During a trial or an extended trial, the base id is swapped for its Bookings trial
	    	// plan id.
	    	if(subscriptionStatus == SubscriptionStatus.TRIAL || subscriptionStatus == SubscriptionStatus.EXTEND_TRIAL_DURATION) {
	    		paymentPlanId = (long) com.zoho.creator.pricing.util.Config.getZServiceTrialPlanIdForBase(Service.BOOKINGS, paymentPlanId.intValue());
	    	}
	    	return paymentPlanId;	    			
	    }else {
	    	 // With no matching subscription, the method logs the empty result and returns null.
	    	 LOGGER.log(Level.SEVERE, "[ZCP]SPU.GET ACTIVE PAYMENT PLAN ID FROM CLIENT SPACE ID :: ERROR :: DOB IS EMPTY");
	    }
		return null;
		
	}

	public static JSONObject isExtendTrialValid(String devSpaceId, String clientScopeId, Long serviceAccountId) throws Exception {
		// Decides whether a Bookings client may extend its trial. It reads at most four of the
		// account's subscriptions, sorted on CREATION_DATE, and treats the first row as the active
		// one.
		LOGGER.log(Level.SEVERE, "[ZCP] isExtendTrialValid  devSpaceId {0} clientScopeId {1}", new Object[] {devSpaceId,  clientScopeId});
		JSONObject extendTrialResponse = new JSONObject();
		boolean eligibleForExtend = false;
		boolean inFirstTrial = false;
		boolean inFirstFreePlan = false;
		Persistence pers = ZohoCreatorUtil.getPersistence(devSpaceId);
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",devSpaceId.toString());
		SelectQuery accountQuery = new SelectQueryImpl(new Table(
				"Subscriptions"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
		accountQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
		accountQuery.addSelectColumn(new Column("Service_Plan", "PAYMENT_PLAN_ID"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));	
		accountQuery.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "NEXT_PAYMENT_DATE"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "STATUS"));
		accountQuery.addSelectColumn(new Column("Subscriptions", "PAYMENT_PROFILE_ID"));
		accountQuery.addSortColumn(new SortColumn("Subscriptions", "CREATION_DATE", false));
		accountQuery.addJoin(new Join("Subscriptions","Service_Plan",
									new String[] {"SERVICE_PLAN_ID"},
									new String[] {"SERVICE_PLAN_ID"},
									Join.LEFT_JOIN));	
		accountQuery.setCriteria(
								 ZCCriteria.get(
										 new Column("Subscriptions", "SERVICE_ACCOUNT_ID"),serviceAccountId,QueryConstants.EQUAL)
								 );
		accountQuery.setRange(new Range(0, 4));
		DataObject devObj = pers.get(accountQuery);
		Row activeServicePlanRow = devObj.getFirstRow("Service_Plan");
		Row activeSubscriptionRow = devObj.getFirstRow("Subscriptions");
		Timestamp expiryDate = (Timestamp) activeSubscriptionRow.get("NEXT_PAYMENT_DATE");
		Timestamp activePayemtDate = (Timestamp) activeSubscriptionRow.get("CREATION_DATE");
		// Clients in a Zoho One org for Bookings are never eligible, because the checks below run
		// only when no such org is found.
		ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(ServiceOrgType.BOOKINGS.getType(), Long.parseLong(clientScopeId));
		if(zohoOneOrg == null) {
			Long currentTimeInSeconds = System.currentTimeMillis();
			// A first trial is a trial with no other subscription. It qualifies when its expiry is
			// at most 172,800,000 ms (two days) away; 30 hours left is 108,000,000 ms and passes,
			// and an expiry already past gives a negative difference, which also passes.
			inFirstTrial = activeSubscriptionRow.getBoolean("IS_TRAIL") && devObj.size("Subscriptions") == 1 ;
			boolean trialEndsInTwoDays = inFirstTrial ? (expiryDate.getTime() - currentTimeInSeconds <= 2* 24 * 60 * 60 * 1000) : false ;
			// A first free plan is an active subscription on the Bookings FREE plan when the
			// account has exactly two subscriptions. It qualifies within 604,800,000 ms (seven
			// days) of that subscription's creation.
			inFirstFreePlan = ((Long) activeServicePlanRow.get("PAYMENT_PLAN_ID") == BookingsPlan.FREE.getPlanNo() ) && devObj.size("Subscriptions") == 2;
			boolean within7DaysAfterTrialEnd = inFirstFreePlan ? (currentTimeInSeconds - activePayemtDate.getTime() <= 7* 24 * 60 * 60 * 1000) : false;
			eligibleForExtend = trialEndsInTwoDays || within7DaysAfterTrialEnd ;			
		}		
		if(inFirstFreePlan) {
			// In the free-plan case, basePlanId is taken from the second Service_Plan row, which
			// is the plan of the other subscription read, not the free plan itself.
			activeServicePlanRow = (Row) IteratorUtils.toList(devObj.getRows("Service_Plan")).get(1);		
		}
		LOGGER.log(Level.SEVERE,"[ZCP]  inFirstTrial: {0} inFirstFreePlan: {1} inZohoOnePlan : {2} eligibleForExtend : {3}", new Object[] {inFirstTrial,inFirstFreePlan,zohoOneOrg,eligibleForExtend});
		// A valid response carries InTrial, basePlanId and paymentProfileId; an invalid one
		// carries only status.
		if (eligibleForExtend) {
			extendTrialResponse.put("status", "valid");
			extendTrialResponse.put("InTrial" , inFirstTrial);
			extendTrialResponse.put("basePlanId", activeServicePlanRow.get("PAYMENT_PLAN_ID"));
			extendTrialResponse.put("paymentProfileId", activeSubscriptionRow.get("PAYMENT_PROFILE_ID"));
		} else {
			extendTrialResponse.put("status", "invalid");
		}
		return extendTrialResponse;
	}
}
