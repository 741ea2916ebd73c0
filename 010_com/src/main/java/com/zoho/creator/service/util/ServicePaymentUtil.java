/*
 * Stores and updates a service's paid plans and reports on client subscriptions. Adding a plan
 * writes a Service_Plan row first and then its Plan_Limit, Service_Addon/Plan_Addon and
 * Plan_Feature rows, which all read the plan id that createServicePlan puts back into
 * ServicePlanInfo. External payment plans and addons are created through ServicePaymentAPIUtil
 * only outside the "dev" setup, for PRODUCTION services where getZohoService() is false. Read
 * paths look up developer-scope beans, take the first subscription entity as the client's active
 * one, and build JSON with plan details, trial days, purchased addons, limits and renewal state.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants.ServiceOrgType;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Plan_Feature;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.exception.ServiceCreatorException.ErrorCode;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServiceConstants.ServiceSubscriptionMode;
import com.zoho.creator.service.util.ServiceConstants.SubscriptionStatus;
import com.zoho.creator.service.util.ServiceCreatorUtils.ServiceType;
import com.zoho.zcpi.pricing.constants.PricingConstants.AddOnType;
import com.zoho.zcpi.pricing.constants.PricingConstants.PlanPeriod;
import com.zoho.zcpi.pricing.constants.PricingConstants.Service;
import com.zoho.zcpi.pricing.constants.PricingConstants.SubscriptionMode;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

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

public class ServicePaymentUtil {

	private static final Logger LOGGER = Logger.getLogger( ServicePaymentUtil.class.getName() );	
	public static final String PAYMENTS_USER_LIMIT                 = "User Limit"; 
	public static final String PAYMENTS_FREE_PLAN                  = "Free Plan";
	/**
	 * Link name that both createServicePlan and getSubscription check to handle the free plan
	 * apart from priced plans.
	 */
	public static final String PAYMENTS_FREE_PLAN_LINK_NAME        = "Free_Plan";
	/**
	 * Reserved plan name; validatePlan rejects any new plan whose name matches it, ignoring case.
	 */
	public static final String PAYMENTS_TRIAL_PLAN                 = "Trial Plan";
	public static final long USER_ADDON_ALLOWED =  1;
	public static final long USER_ADDON_NOT_ALLOWED =  -1;
	
	/**
	 * Runs in this order because createServicePlan stores the generated SERVICE_PLAN_ID in
	 * servicePlanInfo, and the later steps read it for their link rows. Each step makes its own
	 * persistence add and no transaction is opened here, so if a later step fails the earlier rows
	 * stay.
	 */
	public static void addServicePlan(ServicePlanInfo servicePlanInfo) throws Exception {
		createServicePlan(servicePlanInfo);
		addPlanLimits(servicePlanInfo);		
		addPlanAddons(servicePlanInfo);
		addPlanFeatures(servicePlanInfo);
	}
	
	/**
	 * Limits are replaced: the old rows are deleted and the submitted set is re-added. Addons are
	 * only repriced by name and are never added or removed. Features are replaced only when
	 * getZohoService() is true; otherwise the existing Plan_Feature rows are kept. servicePlanInfo
	 * must already carry the plan id.
	 */
	public static void updateServicePlan(ServicePlanInfo servicePlanInfo) throws Exception {
		Long servicePlanId = servicePlanInfo.getServicePlanId();
		deletePlanLimits(servicePlanId);
		addPlanLimits(servicePlanInfo);
		updatePlan(servicePlanInfo);
		updatePlanAddons(servicePlanInfo);
		if(servicePlanInfo.getZohoService()) {
			deletePlanFeatures(servicePlanId);
			addPlanFeatures(servicePlanInfo);			
		}
	}
	
	/**
	 * Inserts one Service_Limit row and returns the SERVICE_LIMIT_ID read back from that row after
	 * the add. BASED_ON stores the LimitType's int value.
	 */
	public static Long addServiceLimit(Long serviceId, ServiceCreatorUtils.LimitType limitType, String name, String description) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row serviceLimitRow =  new Row("Service_Limit");
		serviceLimitRow.set("SERVICE_ID", serviceId);
		serviceLimitRow.set("NAME", name);
		serviceLimitRow.set("BASED_ON", limitType.getIntValue());
		serviceLimitRow.set("DESCRIPTION", description);
		ServiceCreatorUtils.addTrackingDetails(true, true, (Row)serviceLimitRow);
		dobj.addRow(serviceLimitRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
		return (Long)serviceLimitRow.get("SERVICE_LIMIT_ID");
	}
	
	/**
	 * Each element of getLimits() must be a JSONObject with integer min, max, freq and type and a
	 * long serviceLimitId. getInt/getLong throw if a key is missing or is not numeric. A limit is
	 * queued only when the plan's ZCServicePlan has no Plan_Limit for that plan and limit pair
	 * yet.
	 */
	public static void addPlanLimits(ServicePlanInfo servicePlanInfo) throws Exception{
		DataObject dobj = DataAccess.constructDataObject();
		ZCServicePlan zcServicePlan = servicePlanInfo.getZCServicePlan();
		for (Object limitObject : servicePlanInfo.getLimits()) {
			JSONObject limit = (JSONObject) limitObject;
			Integer min = limit.getInt("min");
			Integer max = limit.getInt("max");
			Integer freq = limit.getInt("freq");
			Integer type = limit.getInt("type");
			Long serviceLimitId = limit.getLong("serviceLimitId");
			if (zcServicePlan.getPlanLimit(servicePlanInfo.getServicePlanId(), serviceLimitId) == null) {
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
		// Every queued row is saved in one add call; with an empty limits array the DataObject
		// added has no rows.
		ZohoCreatorUtil.getPersistence().add(dobj);
	}
	
	/**
	 * Sets PAYMENT_SERVICE_ID on each Platform_Service row whose SERVICE_ID matches; the other
	 * columns are left as they are.
	 */
	public static void updateService(Long serviceId, Long paymentServiceId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Platform_Service");
		Criteria cri = new Criteria(new Column("Platform_Service", "SERVICE_ID"), serviceId, QueryConstants.EQUAL);
		updateQuery.setCriteria(cri);
		updateQuery.setUpdateColumn("PAYMENT_SERVICE_ID", paymentServiceId);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Stores one Partner_Details row that links the ZID to its payment partner id.
	 */
	public static void addPartner(Long zid, Long paymentPartnerId) throws DataAccessException {
		DataObject dobj = DataAccess.constructDataObject();
		Row partnerRow = new Row("Partner_Details");
		partnerRow.set("ZID", zid);
		partnerRow.set("PAYMENT_PARTNER_ID", paymentPartnerId);
		dobj.addRow(partnerRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
	}
	
	/**
	 * Reads the Platform_Service row for the application and returns its PAYMENT_SERVICE_ID. It
	 * parses the value's string form, so any numeric column type converts to Long, and it returns
	 * null when the column is empty.
	 */
	public static Long getPaymentServiceId(Long applicationId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Platform_Service"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(
				new Column("Platform_Service", "APPLICATION_ID"), applicationId, QueryConstants.EQUAL);
		query.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		Row row = dobj.getRow("Platform_Service");
		if (row.get("PAYMENT_SERVICE_ID") != null) {
			return Long.parseLong(row.get("PAYMENT_SERVICE_ID").toString());
		}
		return null;
	}
	
	/**
	 * Inserts the Service_Plan row and returns its generated id, which is also stored in
	 * servicePlanInfo for the child-row methods.
	 */
	public static Long createServicePlan(ServicePlanInfo servicePlanInfo) throws Exception{		
		ServiceCreatorUtils.ServiceType serviceType = servicePlanInfo.getServiceType();
		Long paymentPlanId = null;
		// An external payment plan is created only when all four checks pass. A plan in the "dev"
		// setup, a non-PRODUCTION service, the Free_Plan link name or a getZohoService() service
		// leaves paymentPlanId null, and the plan is stored locally only.
		if (!"dev".equals(PropertiesUtil.ZCProperties.get("setup"))
				&& serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)
				&& !servicePlanInfo.getLinkName().equals(PAYMENTS_FREE_PLAN_LINK_NAME) && !servicePlanInfo.getZohoService()) {
			Integer setupFee = null;
			// The external call needs an int setup fee, so a missing fee is sent as 0. The row
			// below still stores the original value, which may be null.
			if(servicePlanInfo.getSetupFee() != null) {
				setupFee = servicePlanInfo.getSetupFee();
			}else {
				setupFee = 0;					
			}
			paymentPlanId = ServicePaymentAPIUtil.createPlan(servicePlanInfo.getApplicationId(), servicePlanInfo.getName(), true,setupFee.intValue(),0);				
		}
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		Row servicePlanRow = new Row("Service_Plan");
		servicePlanRow.set("PREMIUM", servicePlanInfo.getPremium());
		servicePlanRow.set("IS_RECURRING", true);
		// A payment plan id already set on servicePlanInfo takes precedence over the one created
		// above.
		servicePlanRow.set("PAYMENT_PLAN_ID", servicePlanInfo.getPaymentPlanId() != null ? servicePlanInfo.getPaymentPlanId() : paymentPlanId);
		servicePlanRow.set("SERVICE_ID", servicePlanInfo.getServiceId());
		servicePlanRow.set("NAME", servicePlanInfo.getName());
		servicePlanRow.set("LINK_NAME", servicePlanInfo.getLinkName());
		// Description and creator base plan type are dereferenced, so both must be non-null; the
		// description is stored as its string form.
		servicePlanRow.set("DESCRIPTION", servicePlanInfo.getDescription().toString());
		servicePlanRow.set("PRECISE_ANNUAL_DISCOUNT", servicePlanInfo.getPreciseAnnualDiscount());
		servicePlanRow.set("SETUP_FEE_TITLE", servicePlanInfo.getSetupFeeTitle());
		servicePlanRow.set("SETUP_FEE", servicePlanInfo.getSetupFee());
		servicePlanRow.set("STATUS", servicePlanInfo.getStatus().getIntValue());
		servicePlanRow.set("SEQUENCE_NUMBER", servicePlanInfo.getSequenceNumber());
		servicePlanRow.set("COMMISSION", servicePlanInfo.getCommission());
		servicePlanRow.set("CREATOR_BASE_PLAN_ID", servicePlanInfo.getCreatorBasePlanType().getCreatorPlan().getPlanNo());
		ServiceCreatorUtils.addTrackingDetails(true, true, servicePlanRow);
		dobj.addRow(servicePlanRow);
		pers.add(dobj);
		// After the insert, servicePlanInfo's payment plan id is set to the locally created value.
		// This is null when no external plan was created, even if the caller supplied an id.
		// addPlanAddons later sends this value to createAddon.
		servicePlanInfo.setPaymentPlanId(paymentPlanId);
		servicePlanInfo.setServicePlanId((Long)servicePlanRow.get("SERVICE_PLAN_ID"));
		return (Long)servicePlanRow.get("SERVICE_PLAN_ID");
	}
	
	/**
	 * Marks the plan STATUS -1 instead of deleting the row. Its limit, addon and feature rows are
	 * not touched.
	 */
	public static void deleteServicePlan(Long servicePlanId) throws Exception {
		UpdateQuery planUQ =  new UpdateQueryImpl("Service_Plan");
		planUQ.setCriteria(ZCCriteria.get( new Column("Service_Plan", "SERVICE_PLAN_ID"), servicePlanId, QueryConstants.EQUAL));
		planUQ.setUpdateColumn("STATUS", -1);
		ServiceCreatorUtils.addTrackingDetails(false, false, planUQ);
		ZohoCreatorUtil.getPersistence().update(planUQ);
	}
	
	/**
	 * For each addon JSON, adds a Service_Addon row and a Plan_Addon row that links it to the
	 * plan, then writes the addon's id back into that JSON as "serviceAddonId". The plan id must
	 * already be set on servicePlanInfo.
	 */
	public static void addPlanAddons(ServicePlanInfo servicePlanInfo) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		JSONArray addons = servicePlanInfo.getAddons();
		for (Object addonObject : addons) {
			JSONObject addon = (JSONObject) addonObject;
			String addonName = addon.getString("name");
			Long paymentAddonId = null;
			// The same environment, PRODUCTION and getZohoService() gate as createServicePlan
			// decides whether an external addon is created. Otherwise PAYMENT_ADDON_ID stays null.
			if (!"dev".equals(PropertiesUtil.ZCProperties.get("setup")) && servicePlanInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION)
					&& !servicePlanInfo.getZohoService()) {
				// A null annual discount or commission is sent as 0.
				double preciseAnnualDiscount = servicePlanInfo.getPreciseAnnualDiscount() != null ? servicePlanInfo.getPreciseAnnualDiscount().doubleValue() : 0;
				double commission = servicePlanInfo.getCommission() != null ? servicePlanInfo.getCommission() : 0;
				paymentAddonId = ServicePaymentAPIUtil.createAddon(commission, servicePlanInfo.getMarkupPrice(),
						preciseAnnualDiscount, servicePlanInfo.getApplicationId(), servicePlanInfo.getPaymentPlanId(),addonName);
			}
			Row serviceAddonRow = new Row("Service_Addon");
			serviceAddonRow.set("SERVICE_ID", servicePlanInfo.getServiceId());
			serviceAddonRow.set("NAME", addonName);
			// Each new addon takes the plan's premium as its PRICE. updatePlanAddons later sets
			// PRICE from each addon's own "price" value.
			serviceAddonRow.set("PRICE", servicePlanInfo.getPremium());
			serviceAddonRow.set("MULTIPLE", 1);
			serviceAddonRow.set("PAYMENT_ADDON_ID", paymentAddonId);
			dobj.addRow(serviceAddonRow);
			Row planAddonRow = new Row("Plan_Addon");
			planAddonRow.set("SERVICE_PLAN_ID", servicePlanInfo.getServicePlanId());
			// The Service_Addon id is read right after addRow and before the single persistence
			// add at the end of the method.
			planAddonRow.set("SERVICE_ADDON_ID", serviceAddonRow.get("SERVICE_ADDON_ID"));
			dobj.addRow(planAddonRow);
			addon.put("serviceAddonId", serviceAddonRow.get("SERVICE_ADDON_ID"));
		}
		persistence.add(dobj);
	}
	
	/**
	 * Builds a display map from the plan's configured limits and keeps only names listed in
	 * ServiceConstants.LIMITS_TO_SHOW. The count is the based-on count, or the max count when that
	 * is 0, and -1 is shown as "Unlimited". For example, a limit named "max_users" with based-on 0
	 * and max -1 becomes the entry "MAX USERS" -> "Unlimited".
	 */
	public static Map <String , String> getLimitDetails(CreatorPlan creatorPlan){
		Map <String , String > limitValueMap = new HashMap <String , String > ();		
		Map <Integer, LimitDetails> limitMap = Config.getPlanDetails(creatorPlan.getPlanNo()).getLimits();
		for (Map.Entry<Integer, LimitDetails> entry : limitMap.entrySet()) {	
			Limit limitEnu = Limit.getLimit(entry.getKey());
			String limitName = limitEnu.getLimitName();
			if(ServiceConstants.LIMITS_TO_SHOW.contains(limitName)) {
				long count = entry.getValue().getBasedOncount() == 0 ? entry.getValue().getMaxCount() : entry.getValue().getBasedOncount(); 
				String countString = count == -1 ? "Unlimited": Long.toString(count);
				String key = limitName.replace("_", " ").toUpperCase();
				limitValueMap.put(key, countString);
			}
		}
		return limitValueMap;
	}
	
	/**
	 * Adds one Plan_Feature row per feature id for the plan id already on servicePlanInfo, all in
	 * a single add.
	 */
	public static void addPlanFeatures(ServicePlanInfo servicePlanInfo) throws DataAccessException{
		DataObject dobj = DataAccess.constructDataObject();
		for(Long featureId : servicePlanInfo.getFeatureIds()) {
			Row planFeatureRow = new Row("Plan_Feature");
			planFeatureRow.set("SERVICE_PLAN_ID", servicePlanInfo.getServicePlanId());
			planFeatureRow.set("SERVICE_FEATURE_ID", featureId);
			dobj.addRow(planFeatureRow);
		}		
		ZohoCreatorUtil.getPersistence().add(dobj);
	}
	
	/**
	 * Deletes every Plan_Feature row of the plan; updateServicePlan calls it before it re-adds the
	 * features.
	 */
	public static void deletePlanFeatures(Long servicePlanId) throws DataAccessException{
		Criteria cri = new Criteria(new Column("Plan_Feature", "SERVICE_PLAN_ID"), servicePlanId, QueryConstants.EQUAL);
		ZohoCreatorUtil.getPersistence().delete(cri);
	}
	
	/**
	 * Deletes every Plan_Limit row of the plan, so the addPlanLimits call that follows writes the
	 * full submitted set.
	 */
	public static void deletePlanLimits(Long servicePlanId) throws DataAccessException{
		Criteria cri = new Criteria(new Column("Plan_Limit", "SERVICE_PLAN_ID"), servicePlanId, QueryConstants.EQUAL);
		ZohoCreatorUtil.getPersistence().delete(cri);
	}
	
	/**
	 * Returns true at the first service account whose first subscription entity is on planId, and
	 * false when none matches. Accounts whose super admin email is the literal "zcp_email" are
	 * skipped, and an account with no subscriptions does not match.
	 */
	public static boolean isPlanAssociatedWithUsers(ZCService zcService, Long planId) throws Exception {
		ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
		Iterator<Service_Account> serviceAccountItr = zcserviceClients.getAllServiceAccountEntities(null);
		while (serviceAccountItr.hasNext()) {
			Service_Account serviceAccount = serviceAccountItr.next();
			if(!serviceAccount.getAccountIdBean().getSuperAdminEmail().equals("zcp_email")) {
				Iterator<Subscriptions> subscriptionsItr = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId());
				Subscriptions activeSubscription = subscriptionsItr.hasNext()?subscriptionsItr.next():null;
				if (activeSubscription != null && activeSubscription.getServicePlanId().equals(planId)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Overwrites every listed column of the plan row with the values in servicePlanInfo, so a null
	 * value there is written as given. The row's SERVICE_ID and LINK_NAME are not changed.
	 */
	public static void updatePlan(ServicePlanInfo servicePlanInfo) throws Exception{
		Long servicePlanId = servicePlanInfo.getServicePlanId();
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Plan");
		Criteria criteria = new Criteria(new Column("Service_Plan", "SERVICE_PLAN_ID"), servicePlanId,
				QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", servicePlanInfo.getStatus().getIntValue());
		updateQuery.setUpdateColumn("NAME", servicePlanInfo.getName());
		updateQuery.setUpdateColumn("DESCRIPTION", servicePlanInfo.getDescription().toString());
		updateQuery.setUpdateColumn("SETUP_FEE_TITLE", servicePlanInfo.getSetupFeeTitle());
		updateQuery.setUpdateColumn("SETUP_FEE", servicePlanInfo.getSetupFee());
		updateQuery.setUpdateColumn("PRECISE_ANNUAL_DISCOUNT", servicePlanInfo.getPreciseAnnualDiscount());
		updateQuery.setUpdateColumn("PAYMENT_PLAN_ID", servicePlanInfo.getPaymentPlanId());
		updateQuery.setUpdateColumn("CREATOR_BASE_PLAN_ID",servicePlanInfo.getCreatorBasePlanType().getCreatorPlan().getPlanNo());
		updateQuery.setUpdateColumn("PREMIUM", servicePlanInfo.getPremium());
		updateQuery.setUpdateColumn("COMMISSION", servicePlanInfo.getCommission());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", servicePlanInfo.getSequenceNumber());
		ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);		
	}
	
	/**
	 * Loads the plan's current addons through an inner join on SERVICE_ADDON_ID, then sets each
	 * submitted addon's "price" on the stored addon with the same NAME. Submitted names with no
	 * stored match are ignored, and stored addons missing from the input keep their price.
	 */
	public static void updatePlanAddons(ServicePlanInfo servicePlanInfo) throws Exception{		
		JSONArray planAddons = servicePlanInfo.getAddons();		
		SelectQuery planAddonsSQ  = new SelectQueryImpl(new Table("Plan_Addon"));	
		planAddonsSQ.addSelectColumns(Arrays.asList(new Column("Plan_Addon", "SERVICE_PLAN_ID"), new Column("Plan_Addon", "SERVICE_ADDON_ID"),
				new Column("Service_Addon", "SERVICE_ADDON_ID"), new Column("Service_Addon", "NAME"),	new Column("Service_Addon", "PRICE")));
		planAddonsSQ .setCriteria(ZCCriteria.get(new Column("Plan_Addon", "SERVICE_PLAN_ID"), servicePlanInfo.getServicePlanId(), QueryConstants.EQUAL));
		planAddonsSQ .addJoin(new Join("Plan_Addon", "Service_Addon", new String[]{"SERVICE_ADDON_ID"}, new String[]{"SERVICE_ADDON_ID"}, Join.INNER_JOIN));	
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(planAddonsSQ );		
		for (Object addonObject : planAddons) {
			JSONObject planAddon = (JSONObject) addonObject;
			String addonName = planAddon.getString("name");
			// getDouble throws if an addon JSON has no numeric "price".
			Double price = planAddon.getDouble("price");
			Row addonRow = dataObject.getRow("Service_Addon",ZCCriteria.get(new Column ("Service_Addon","NAME"), addonName, QueryConstants.EQUAL));
			if(addonRow != null) {
				addonRow.set("PRICE", price);
				dataObject.updateRow(addonRow);
			}
		}
		// Writes back every Service_Addon row whose price was changed in the DataObject, in one
		// update call.
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
	
	/**
	 * planOrder maps plan ids, as strings, to new sequence numbers; for example {"101":2,"102":1}
	 * swaps the order of those two plans. Plans of the service that are not DELETED and not in the
	 * map keep their SEQUENCE_NUMBER. No update runs when the service has no such plans.
	 */
	public static void updatePlanOrder(Long serviceId, JSONObject planOrder) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Service_Plan"));
		query.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
		query.addSelectColumn(new Column("Service_Plan", "SERVICE_ID"));
		query.addSelectColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"));
		query.addSelectColumn(new Column("Service_Plan", "STATUS"));
		query.setCriteria(ZCCriteria.get(new Column("Service_Plan", "SERVICE_ID"), serviceId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Service_Plan", "STATUS"), ServiceConstants.PlanStatus.DELETED.getIntValue(), QueryConstants.NOT_EQUAL)));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
		if(!dobj.isEmpty()) {			
			Iterator <Row> planRows = dobj.getRows("Service_Plan");
			while(planRows.hasNext()) {
				Row planRow = planRows.next();
				if(planOrder.has(planRow.get("SERVICE_PLAN_ID").toString())) {
					// The value is cast to Integer, so each entry must hold a JSON integer; a
					// string or decimal value throws ClassCastException.
					Integer newSeqNo = (Integer) planOrder.get(planRow.get("SERVICE_PLAN_ID").toString());
					planRow.set("SEQUENCE_NUMBER", newSeqNo);
					dobj.updateRow(planRow);
				}
			}
			ZohoCreatorUtil.getPersistence().update(dobj);
		}
	}
	
	/**
	 * Reports the client's active subscription, with no zuid passed to the payment lookup.
	 */
	public static JSONObject getSubscription(String appLinkName,String developerSpaceId,String clientSpaceId) throws Exception  {
		return  getSubscription(appLinkName, developerSpaceId, clientSpaceId,null,null);
	}
	
	/**
	 * Reports the active subscription and passes zuid on to the payment API lookup.
	 */
	public static JSONObject getSubscription(String appLinkName,String developerSpaceId,String clientSpaceId,Long zuid) throws Exception  {
		return  getSubscription(appLinkName, developerSpaceId, clientSpaceId,null,zuid);
	}

	/**
	 * Resolves the developer app, its service, client accounts and plans, then the client's
	 * service account by clientSpaceId. It reports subscriptionId, or the active subscription when
	 * that is null. Common plan fields come first, then a branch: a non-getZohoService() service
	 * adds addon, trial or payment data; an isZohoBookings() service adds resource and workspace
	 * limits and renewal status; a creator solutions client adds a subscription URL. Features and
	 * limits are added for every branch.
	 */
	public static JSONObject getSubscription(String appLinkName,String developerSpaceId,String clientSpaceId,Long subscriptionId,Long zuid) throws Exception{
		JSONObject resultJson = new JSONObject();		
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerSpaceId);
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSpaceId);	
		ZCApplication developerApp = devZCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
		ZCServiceClients zcserviceClients  = devSCBean.getZCServiceClients(zcservice.getServiceId());
		ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());		
		// clientSpaceId must parse as a long, and the client must have a service account in this
		// service.
		Service_Account serviceAcc =zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
		Iterator<Subscriptions> subscriptionsIterator = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId());
		LOGGER.log(Level.FINE, "[ZCP]ZCServiceClients hash from SPU :: {0}", zcserviceClients.hashCode());
		LOGGER.log(Level.FINE, "[ZCP]subsItr hash from SPU :: {0}", subscriptionsIterator.hashCode());		 
		// Called without hasNext, so a client with no subscription throws NoSuchElementException.
		// The first entity is treated as the active subscription.
		Subscriptions activeSubscription = subscriptionsIterator.next();			
		ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(zcservice.getApplicationId(), developerSpaceId);
		if(subscriptionId == null) {
			subscriptionId = activeSubscription.getSubscriptionId();
		}
		Subscriptions subscription = zcserviceClients.getSubscription(subscriptionId);
		Service_Plan plan = zcservicePlan.getServicePlan(subscription.getServicePlanId());
		resultJson.put("planId", plan.getServicePlanId().toString());				
		// The plan description is stored as JSON array text; with no description the field is an
		// empty array.
		resultJson.put("description", plan.getDescription() != null ? new JSONArray(plan.getDescription()): new JSONArray());
		resultJson.put("isTrial", subscription.getIsTrail());
		resultJson.put("subscriptionId", subscription.getSubscriptionId());		
		if(plan.getPaymentPlanId() != null) {
			resultJson.put("paymentPlanId", plan.getPaymentPlanId());
		}
		// The user limit comes from the client's pricing data through UpdatePlanImpl, not from the
		// plan's Plan_Limit rows.
		resultJson.put("maxUserLimit", UpdatePlanImpl.getInstance(clientSpaceId).getMaxLimit(Limit.USERS) );
		// Epoch milliseconds as a string. In the PRODUCTION payment branch below it is replaced by
		// the value from the payment service.
		resultJson.put("expirydate",String.valueOf(subscription.getNextPaymentDate().getTime()));
		resultJson.put("payPeriod", PlanPeriod.getPlanPeriod(subscription.getPayPeriod()).getStorePayPeriod());
		resultJson.put("name", plan.getName());
		if(!zcservice.isZohoService()) {
			Service_Addon serviceAddon = zcservicePlan.getUserAddon(plan.getServicePlanId());
			// 0 when the plan has no user addon or the addon has no payment addon id.
			resultJson.put("userAddonId", serviceAddon != null && serviceAddon.getPaymentAddonId() != null ? serviceAddon.getPaymentAddonId().longValue() : 0L);			
			if (subscription.getIsTrail() || plan.getLinkName().equals(PAYMENTS_FREE_PLAN_LINK_NAME)) {
				Instant subscriptionInstant = Instant.ofEpochMilli(subscription.getCreationDate().getTime());
				// Counts days from the subscription's creation date to today in the system time
				// zone. For example, creation 5 days ago in the same month gives days 5 and
				// TRIAL_REMAINING 15 - 5 = 10. A free-plan subscription that is not a trial gets
				// 0.
				int days = Period.between(subscriptionInstant.atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getDays();
				resultJson.put("TRIAL_REMAINING", subscription.getIsTrail() ? (15 - days) : 0);				
			}
			else if (!zcservicePlan.getServicePlan(activeSubscription.getServicePlanId()).getLinkName()
					.equals(PAYMENTS_FREE_PLAN_LINK_NAME)) {
				if(serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
					JSONObject respJson = ServicePaymentAPIUtil.getSubscription(zcservice.getPaymentServiceId(), clientSpaceId,subscription.getPaymentProfileId(),zuid);
					resultJson.put("recurringDue", respJson.get("recurringDue").toString());
					resultJson.put("expirydate", respJson.get("expirydate").toString());				
					resultJson.put("lastFourDigits", respJson.get("lastFourDigits").toString());
					JSONArray respJsonAddonArr = new JSONArray(respJson.get("addons").toString());
					// Maps each purchased payment addon id to its total, so every plan addon can
					// be reported. For example, if the response lists only addon "77" with total
					// "3", a plan addon with id 78 is reported with total 0.
					Map<String, String> purchaseAddOnMap = new HashMap<String, String>();
					for(int i=0;i<respJsonAddonArr.length();i++) {
						JSONObject addOnJson = respJsonAddonArr.getJSONObject(i);
						purchaseAddOnMap.put(addOnJson.get("id").toString(), addOnJson.get("total").toString());
					}
					List<Service_Addon> addOns = zcservicePlan.getPlanAddons(plan.getServicePlanId());
					JSONArray addOnArray = new JSONArray();
					for (Service_Addon addOn : addOns) {
						JSONObject addOnJson = new JSONObject();
						// String.valueOf turns a null payment addon id into "null", which never
						// matches a purchased id.
						String addOnId = String.valueOf(addOn.getPaymentAddonId());
						addOnJson.put("id",addOnId);
						addOnJson.put("name", addOn.getName());
						addOnJson.put("total", purchaseAddOnMap.containsKey(addOnId) ? purchaseAddOnMap.get(addOnId) : 0);
						addOnArray.put(addOnJson);						
					}
					resultJson.put("addons", addOnArray);
				}				
			}
		}else if(zcservice.isZohoBookings()) {
			// The config plan looked up by the stored plan name supplies the display name, which
			// replaces the earlier "name", and the version. isNewPricingPlan is true only for
			// versions "v1" and "v2".
			PlanConfig planMetaCong = Config.getZServicePlanByServicePlanName(Service.BOOKINGS, plan.getName());
			String planName = planMetaCong.getPlanName();
			String planVersion = planMetaCong.getVersion();
			long maxResourceLimit = UpdatePlanImpl.getInstance(clientSpaceId).getMaxLimit(Limit.BOOKINGS_RESOURCE);
			long maxWorkspaceLimit = UpdatePlanImpl.getInstance(clientSpaceId).getMaxLimit(Limit.BOOKINGS_WORK_SPACE);
			LOGGER.log(Level.INFO,"[ZCP][INFO] GET SUBSCRIPTION :: maxResourceLimit ::: {0}, maxWorkspaceLimit ::: {1}",new Object[] {maxResourceLimit, maxWorkspaceLimit});
			// The long limits are cast to int for the JSON, so values beyond int range would wrap.
			resultJson.put("maxResourceLimit", (int) maxResourceLimit);
			resultJson.put("maxWorkspaceLimit", (int) maxWorkspaceLimit);
			resultJson.put("isNewPricingPlan", planVersion.equals("v1") || planVersion.equals("v2") );
			resultJson.put("name", planName);
			ZCTransactionDetails latestZcTransacionDetails = UpdatePlanImpl.getInstance(clientSpaceId).getZCTransacionDetails();
			SubscriptionMode mode = SubscriptionMode.getMode(latestZcTransacionDetails.getStatus());
			// The renewal-failed flag and time are added only when the latest transaction's mode
			// is one of these three failure modes; otherwise the keys are left out.
			if(mode == SubscriptionMode.RECURRING_FAILED || mode == SubscriptionMode.RETRY_FAILED || mode == SubscriptionMode.RECURRING_FAILED_CANCEL) {
				resultJson.put("isRenewalFailed", true);
				resultJson.put("lastRenewalFailedTransactionTime",latestZcTransacionDetails.getTransactionTime() );			}
		}else if(PlatformUtil.isCreatorSolutionsClient(Long.parseLong(clientSpaceId))) {
			LOGGER.log(Level.INFO,"[ZCP] [INFO] Get Subscription for Creator One Client");
			resultJson.put("subscriptionUrl", AccountProfile.getSubscriptionUrlForCreatorSolutions(clientSpaceId, appLinkName));
			Long complimentaryUserAddOn = UpdatePlanImpl.getInstance(clientSpaceId).getAddonMap(AddOnType.COMPLIMENTARY).get(AddOn.USERS.getKey());
			// A missing complimentary USERS addon is reported as 0.
			complimentaryUserAddOn = complimentaryUserAddOn == null ? 0 : complimentaryUserAddOn;
			resultJson.put("complimentaryUserAddOn", complimentaryUserAddOn);
		}
		Iterator<Plan_Feature> planFeaturesItr = zcservicePlan.getPlanFeatures(plan.getServicePlanId());
		JSONArray featureArray = new JSONArray();
		while(planFeaturesItr.hasNext()) {
			Plan_Feature planFeature = planFeaturesItr.next();
			JSONObject featureJson = new JSONObject();
			featureJson.put("name", planFeature.getServiceFeatureIdBean().getName());
			featureJson.put("description", planFeature.getServiceFeatureIdBean().getDescription());
			featureArray.put(featureJson);
		}
		resultJson.put("features", featureArray);
		
		Iterator<Plan_Limit> planLimitsItr = zcservicePlan.getPlanLimits(plan.getServicePlanId());
		JSONArray limitArray = new JSONArray();
		while(planLimitsItr.hasNext()) {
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
	 * Takes the app link name from the request attribute, or from the thread's AuthUtil variables
	 * when there is none. It then finds the client's first subscription entity and returns its
	 * plan name, with " Trial" appended for TRIAL or EXTEND_TRIAL_DURATION status. For example,
	 * plan "Pro" in trial returns "Pro Trial".
	 */
	public static String getClientPlanName(Long clientzid,HttpServletRequest request) throws Exception {
		String appLinkName = null;
		appLinkName = (request != null && request.getAttribute("appLinkName") != null) ? request.getAttribute("appLinkName").toString() : null;
		appLinkName = (appLinkName == null && AuthUtil.variables.get() != null) ? AuthUtil.variables.get().getApplication().getAppLinkName() : appLinkName;
		Long developerSpaceId = AuthUtil.getDeveloperScopeId(clientzid, appLinkName);
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", developerSpaceId.toString());
		ZCApplication developerApp =  devSCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
		ZCServiceClients zcserviceClients  = devSCBean.getZCServiceClients(zcservice.getServiceId());
		ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
		Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(clientzid);
		Subscriptions activeSubscription  = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
		// A status of -1 is mapped to PAID_SUBSCRIPTION instead of being passed to fromValue.
		SubscriptionStatus subscriptionStatus = (activeSubscription.getStatus().intValue()!=-1)?SubscriptionStatus.fromValue(activeSubscription.getStatus().intValue()):SubscriptionStatus.PAID_SUBSCRIPTION;
		Service_Plan plan = zcservicePlan.getServicePlan(activeSubscription.getServicePlanId());
		String planName = !subscriptionStatus.equals(SubscriptionStatus.TRIAL) && !subscriptionStatus.equals(SubscriptionStatus.EXTEND_TRIAL_DURATION)
			? plan.getName() : plan.getName() + " Trial";
		return planName;
	}
	
	/**
	 * Maps a payment subscription mode to the service event it stands for, and returns null for
	 * unmapped modes. For SUBSCRIPTION_MODIFIED, the same plan with equal addons gives
	 * MONTHLY_TO_YEARLY and a different plan gives CHANGE_PLAN. The same plan with addons 5
	 * against 3 gives ADDON_UPGRADE, and 2 against 3 gives ADDON_DOWNGRADE. A null
	 * subscriptionMode, or null ids in that case, throws inside the try and is logged, and the
	 * method returns null.
	 */
	public static ServiceSubscriptionMode getServiceSubscriptionMode( SubscriptionMode subscriptionMode, Long currentPaymentPlanID, Long targetPaymentPlanId, Long targetUserAddons, Long activeUserAddons) {
		try {
			switch (subscriptionMode) {
			case TRIAL_ENABLE:
				return ServiceSubscriptionMode.ADD_TRIAL;
			case TRIAL_CANCEL:
			case TRIAL_EXPIRED:
				return ServiceSubscriptionMode.CANCEL_TRIAL;
			case RECURRING:
				return ServiceSubscriptionMode.RENEWAL_SUCCESS;
			case RECURRING_FAILED:
				return ServiceSubscriptionMode.RENEWAL_FAILURE;
			case RECURRING_FAILED_CANCEL:
				return ServiceSubscriptionMode.SUBSCRIPTION_EXPIRED;
			case CANCELLED:
				return ServiceSubscriptionMode.CANCEL_SUBSCRIPTION;
			case FIRST_TIME_UPGRADE:
			case UPGRADE:
				return ServiceSubscriptionMode.ADD_SUBSCRIPTION;
			case SUBSCRIPTION_MODIFIED:
				if ((currentPaymentPlanID.equals(targetPaymentPlanId)) && targetUserAddons.equals(activeUserAddons)) {
					return ServiceSubscriptionMode.MONTHLY_TO_YEARLY;
				} else {
					if (!currentPaymentPlanID.equals(targetPaymentPlanId)) {
						return ServiceSubscriptionMode.CHANGE_PLAN;
					}
					return targetUserAddons > activeUserAddons ? ServiceSubscriptionMode.ADDON_UPGRADE : ServiceSubscriptionMode.ADDON_DOWNGRADE;
				}
			case RETRY_SUCCESS:
				return ServiceSubscriptionMode.RENEWAL_SUCCESS;
			default:
				break;
			}
		} catch (Exception e) {
		LOGGER.log(Level.SEVERE, "[ZCP] GET SERVICE SUBSCRIPTION MODE - ERROR --> SUBSCRIPTION_MODE :: {0}", subscriptionMode);
		}
		return null;
	}
	
	/**
	 * Runs checks in a fixed order and throws the first failure: reserved trial name, plan count,
	 * duplicate name in this service, active plan with the name in the stage service, then in the
	 * production service, and finally premium. The count check rejects only when more than five
	 * plans exist, so with five a sixth is still accepted; it is skipped when isZohoBookings() is
	 * true. markupPrice must be non-null, because it is unboxed for the last check.
	 */
	public static void validatePlan(Long appId, Double markupPrice, String planName) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServicePlan zcserviceIdePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		List<Service_Plan> servicePlanList = IteratorUtils.toList(zcserviceIdePlan.getServicePlans());	
		if (planName.equalsIgnoreCase(PAYMENTS_TRIAL_PLAN)) {
			throw new ServiceCreatorException(ErrorCode.ILLEGAL_PLAN_NAME);
		}else if (servicePlanList.size() > 5 && !zcservice.isZohoBookings()) {
			throw new ServiceCreatorException(ErrorCode.PLAN_LIMIT_EXCEEDED);
		}else if (servicePlanList.stream().anyMatch(e -> e.getName().equalsIgnoreCase(planName))) {
			throw new ServiceCreatorException(ErrorCode.PLAN_EXISTS);
		}
		ZCServicePlan zcserviceStagePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(ServiceCreatorUtils.getStageService(zcservice.getApplicationId()).getServiceId());
		Service_Plan stagePlan = zcserviceStagePlan.getActiveServicePlan(planName);
		if (stagePlan != null) {
			throw new ServiceCreatorException(ErrorCode.PLAN_EXIST_IN_STAGE);
		}
		ZCServicePlan zcserviceProPlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(ServiceCreatorUtils.getProductionService(zcservice.getApplicationId()).getServiceId());
		Service_Plan productionPlan = zcserviceProPlan.getActiveServicePlan(planName);
		if (productionPlan != null) {
			throw new ServiceCreatorException(ErrorCode.PLAN_EXIST_IN_PRODUCTION);
		}
		if(markupPrice <=0 && !zcservice.isZohoService()) {
			throw new ServiceCreatorException(ErrorCode.INVALID_PREMIUM);
		}		
	}

	/**
	 * Finds the payment plan id of the client's newest subscription under its developer account.
	 * Joins run Subscriptions to Service_Account to Account, Subscriptions to Service_Plan, and
	 * Service_Account to Platform_Service to Sandbox. The filter is the client's SCOPE_ZAID and
	 * the developer bean's account id. Returns null and logs when nothing matches.
	 */
	public static Long getActivePaymentPlanIdFromClientSpaceId(Long clientSpaceId) throws Exception {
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
		
		selectQuery.addJoin(new Join("Platform_Service", "Sandbox",
				new String []{"APPLICATION_ID"},
				new String []{"APPLICATION_ID"},
				Join.INNER_JOIN));
		
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Account", "SCOPE_ZAID"),clientSpaceId,QueryConstants.EQUAL)
				.and(new Column("Account", "ZC_ACCOUNT_ID"),devZCBean.getAccountId(),QueryConstants.EQUAL)
				);	    	    

	    // Sorting by CREATION_DATE descending with a one-row range keeps only the newest
	    // subscription.
	    selectQuery.addSortColumn(new SortColumn(new Column("Subscriptions","CREATION_DATE"), false));	    
	    selectQuery.setRange(new Range(0, 1));
	    DataObject dobj = ZohoCreatorUtil.getPersistence(devScope.toString()).get(selectQuery);
	    if(!dobj.isEmpty()) {
	    	Row subRow = dobj.getFirstRow("Subscriptions");
	    	SubscriptionStatus subscriptionStatus = SubscriptionStatus.fromValue((Integer) subRow.get("STATUS"));
	    	Row sandBoxRow = dobj.getFirstRow("Sandbox");
	    	Long paymentPlanId = null;
	    	// A PRODUCTION sandbox uses the stored PAYMENT_PLAN_ID, and a STAGE sandbox uses the
	    	// BOOKINGS config store plan id found by the plan's name.
	    	if((int) sandBoxRow.get("TYPE") == ServiceType.PRODUCTION.getValue()) {	    		
	    		paymentPlanId = (Long)dobj.getFirstRow("Service_Plan").get("PAYMENT_PLAN_ID");
	    	}else if ((int) sandBoxRow.get("TYPE") == ServiceType.STAGE.getValue()){
	    		Row planRow = dobj.getFirstRow("Service_Plan");
	    		paymentPlanId = Config.getZServicePlanByServicePlanName(Service.BOOKINGS, planRow.get("NAME").toString()).getStorePlanId();
	    	}
	    	// Trial statuses replace the base plan id with the BOOKINGS trial plan id configured
	    	// for that base.
	    	if(subscriptionStatus == SubscriptionStatus.TRIAL || subscriptionStatus == SubscriptionStatus.EXTEND_TRIAL_DURATION) {
	    		paymentPlanId = (long) Config.getZServiceTrialPlanIdForBase(Service.BOOKINGS, paymentPlanId.intValue());
	    	}
	    	return paymentPlanId;	    			
	    }else {
	    	 LOGGER.log(Level.SEVERE, "[ZCP]SPU.GET ACTIVE PAYMENT PLAN ID FROM CLIENT SPACE ID :: ERROR :: DOB IS EMPTY");
	    }
		return null;
		
	}
	
	/**
	 * Decides whether the client may get a trial extension, from up to four of the service
	 * account's newest subscriptions. The check runs only when getZohoOneOrg returns null for the
	 * client; otherwise the status is "invalid". A valid response also carries InTrial, basePlanId
	 * and paymentProfileId.
	 */
	public static JSONObject isExtendTrialValid(String devSpaceId, String clientScopeId, Long serviceAccountId) throws Exception {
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
		// With the descending sort, the first Subscriptions and Service_Plan rows are the newest
		// subscription and its plan. The left join keeps subscriptions whose plan row is missing.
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
		ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(ServiceOrgType.BOOKINGS.getType(), Long.parseLong(clientScopeId));
		if(zohoOneOrg == null) {
			// Holds epoch milliseconds from System.currentTimeMillis, which the expiry and
			// creation timestamps are compared against.
			Long currentTimeInSeconds = System.currentTimeMillis();
			// A first trial means the newest subscription is a trial and it is the only
			// subscription fetched.
			inFirstTrial = activeSubscriptionRow.getBoolean("IS_TRAIL") && devObj.size("Subscriptions") == 1 ;
			// Eligible when expiry is at most 2*24*60*60*1000 = 172,800,000 ms away. A trial that
			// has already expired gives a negative difference and also qualifies.
			boolean trialEndsInTwoDays = inFirstTrial ? (expiryDate.getTime() - currentTimeInSeconds <= 2* 24 * 60 * 60 * 1000) : false ;
			// A first free plan means the newest plan's PAYMENT_PLAN_ID is the BOOKINGS free plan
			// number and exactly two subscriptions exist.
			inFirstFreePlan = ((Long) activeServicePlanRow.get("PAYMENT_PLAN_ID") == BookingsPlan.FREE.getPlanNo() ) && devObj.size("Subscriptions") == 2;
			// Eligible within 7*24*60*60*1000 = 604,800,000 ms after the free subscription was
			// created.
			boolean within7DaysAfterTrialEnd = inFirstFreePlan ? (currentTimeInSeconds - activePayemtDate.getTime() <= 7* 24 * 60 * 60 * 1000) : false;
			eligibleForExtend = trialEndsInTwoDays || within7DaysAfterTrialEnd ;			
		}		
		if(inFirstFreePlan) {
			// In the free-plan case, basePlanId is taken from the second Service_Plan row of the
			// result instead of the current free plan.
			activeServicePlanRow = (Row) IteratorUtils.toList(devObj.getRows("Service_Plan")).get(1);		
		}
		LOGGER.log(Level.SEVERE,"[ZCP]  inFirstTrial: {0} inFirstFreePlan: {1} inZohoOnePlan : {2} eligibleForExtend : {3}", new Object[] {inFirstTrial,inFirstFreePlan,zohoOneOrg,eligibleForExtend});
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
