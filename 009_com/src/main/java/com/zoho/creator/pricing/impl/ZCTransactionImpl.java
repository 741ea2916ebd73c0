/*
 * Answers subscription and plan questions for the current account by combining three sources: the
 * transaction-details entity reached through MetaManagerBean, the Wield module properties and
 * evaluation expiry, and the static PlanConfig and ZCPricingConfig data. The current plan number
 * comes from the "Plan" module properties, and isFeatureEnabled and isPaidPlan build on it. Limit
 * lookups go through getMaxLimit, which reads the shared static maxLimitMap, so getMaxLimitMap
 * reflects whatever that map holds at the time of the call.
 */
package com.zoho.creator.pricing.impl;

import com.adventnet.tools.prevalent.Wield;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCTransactionImpl extends ZCPlanMeta{
	
	private static final Logger LOGGER = Logger.getLogger(ZCTransactionImpl.class.getName());
	/**
	 * Shared by every instance and keyed by limit name; this class only reads it, in getMaxLimit.
	 */
	public static Map<String, Long> maxLimitMap = new HashMap<>();

	 
	@Override
	public String getDescription() throws Exception {
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Each transaction getter follows the same path from account to plan details to this
		// entity; when the entity is absent, this getter returns null.
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		if (zcTransAction != null) {
			return zcTransAction.getDescription();
		}
		return null;
	}

	
	@Override
	public Double getAmount() throws Exception {
	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCTransactionDetails zcTransAction=mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		 if(zcTransAction!=null){
			return zcTransAction.getAmount();
		}
		
		return null;
	
	}
	
	
	
	@Override
	public  Long getZctransId() throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCTransactionDetails zcTransAction=mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		 if(zcTransAction!=null){
				return zcTransAction.getZctransId();
			}
			
			return null;
	}

	
	@Override
	public Timestamp getNextPaymentDate()throws Exception {
		
		Wield wield=Wield.getInstance();
		String expiryDate = wield.getEvaluationExpiryDate();
		// Same space-separated year, month, day format as the store's enableTrial; a
		// ParseException propagates to the caller.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy M d");
		Date date = formatter.parse(expiryDate);
		
		return new Timestamp(date.getTime());
		
	}

	
	@Override
	public long getCurrentLimit(String limitName) throws Exception {
		return 0;
	}

	@Override
	public String getStatus() throws Exception {

		// Starts empty rather than null, so callers get an empty string when no transaction
		// details exist.
		String status = "";
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		if (zcTransAction != null) {
			status = zcTransAction.getStatus();
		}
		return status;
	}

	@Override
	public Map<String, Long> getMaxLimitMap() throws Exception {
		Map<String,Long> maxlimitMap=new HashMap<>();
		// Builds a fresh map on each call: every limit id from Config is resolved to its Limit and
		// its maximum fetched by name, so a name absent from maxLimitMap maps to 0.
		List<Integer> limitsList=Config.getLimitList();
		Iterator<Integer> iter=limitsList.iterator();
		while(iter.hasNext()){
			Integer limitID = iter.next();
			Limit limitObj = Limit.getLimit(limitID);
			Long maxLimit = getMaxLimit(limitObj);
			maxlimitMap.put(limitObj.getLimitName(), maxLimit);
		}
		return maxlimitMap;
	}
	
	@Override
	public int getFreePlan() {
		return PlanConfig.FREE.getCreatorPlanId();
	}


	@Override
	public boolean isFreePlan(int planNo) {
		return planNo == PlanConfig.FREE.getCreatorPlanId();
	}


	@Override
	public int getDefaultTrial() {
		return PlanConfig.PREMIUM_TRIAL.getCreatorPlanId();
	}


	@Override
	public boolean isDeveloperEdition(int planNo) {
		return false;
	}

	@Override
	public long getMaxLimit(Limit limit, int bucketType) throws Exception {
		// The bucket type does not change the result.
		return getMaxLimit(limit);
	}

	@Override
	public long getMaxLimit(Limit limit) throws Exception {
	
		String limitName = limit.getLimitName();	
		long maxLimit = 0L;
		try {
			// A name missing from the map yields null, and unboxing it throws; the catch turns
			// that into a maximum of 0 plus a log line.
			maxLimit = (maxLimitMap.get(limitName)).longValue();	
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching MAX LIMIT for {0} ", limitName);
		}
		return maxLimit;
	}
	
	@Override
	public Timestamp getLastPaymentDate() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		if (zcTransAction != null) {
			return zcTransAction.getLastPaymentDate();
		}
		return null;
	}

	@Override
	public boolean isFeatureEnabled(Feature feature) {
		try {
			int planNo = getCurrentPlanNo();	
			// If reading the current plan throws, the feature is reported as disabled.
			return isFeatureEnabled(planNo, feature);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"UNABLE TO RETRIEVE CUREENT PLAN : "+ex.getMessage(),ex);
		}
		return false;
	}

	@Override
	public boolean isFeatureEnabled(int planNo, Feature feature) {
		try {
			// The plan number is not consulted; the result is whether the feature's id is in the
			// configured feature list.
			return ZCPricingConfig.getInstance().getFeatureList().contains(feature.getFeatureId());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"FEATURE CHECK EXCEPTION : "+ex.getMessage(),ex);
		}
		return false;
	}

	@Override
	public String getProfileid() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		String profileid="";	
		if (zcTransAction != null) {
			profileid = zcTransAction.getProfileid();
		}
		return profileid;
	}

	@Override
	public String getPlanperiod() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		if (zcTransAction != null) {
			return zcTransAction.getPlanperiod();
		}
		return "" ;
	}


	@Override
	public boolean isPaidPlan() {
		boolean isPaidPlan = false;
		try {
			int currentPlanNumber = getCurrentPlanNo();
			// Paid means neither the premium trial nor the free plan: a plan number equal to
			// either PlanConfig id gives false, any other gives true, and a failure gives false.
			isPaidPlan = (currentPlanNumber != getDefaultTrial()) && !isFreePlan(currentPlanNumber);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while checking for paid version {0} " , e);
		}
		return isPaidPlan;
	}

	@Override
	public boolean isWorkAppEdition() {
		return false;
	}

	@Override
	public Map<String, Long> getAddOnMap() throws Exception {
		Map<String, Long> addonMap=new HashMap<>();
		return addonMap;
	}
	
	@Override
	public Map<Integer, Long> getAddOnMap(int planNo) throws Exception{
		return  new HashMap<>();
	}

	@Override
	public Integer getCurrentPlanNo() throws Exception {
		Wield wield=Wield.getInstance();
		Properties props = wield.getModuleProperties("Plan");
		// A missing planid property makes parseInt throw NumberFormatException, which reaches the
		// caller.
		return Integer.parseInt(props.getProperty("planid"));
	}

}
