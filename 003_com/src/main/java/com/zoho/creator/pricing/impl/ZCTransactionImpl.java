/*
 * Reports the current account's plan, payment details and usage limits. The plan number and next
 * payment date come from the Wield singleton, and the payment fields come from the account's
 * transaction details entity, reached through the MetaManagerBean singleton. The single-argument
 * getMaxLimit picks a bucket type from the limit and the current application, then calls the
 * two-argument overload. That overload checks the OPPricingStorage max-limit map first, then falls
 * back to hard-coded defaults, some of which depend on whether the plan is free or paid.
 * getMaxLimitMap runs this chain for every limit ID that Config lists.
 */
package com.zoho.creator.pricing.impl;

import com.adventnet.tools.prevalent.Wield;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.OPPricingStorage;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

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

public class ZCTransactionImpl extends ZCPlanMeta {
	
	private static final Logger LOGGER = Logger.getLogger(ZCTransactionImpl.class.getName());
	
	@Override
	public Integer getCurrentPlanNo() throws Exception {
		Wield wield = Wield.getInstance();
		Properties props = wield.getModuleProperties("Plan");
		// The "planid" property must be present and numeric, or parseInt throws
		// NumberFormatException; isPaidPlan catches that and treats the plan as not paid.
		return Integer.parseInt(props.getProperty("planid"));
	}
	
	@Override
	public String getProfileid() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity(); 
		// Without transaction details this returns an empty string, as getPlanperiod and getStatus
		// do; the date, description, amount and ID getters return null instead.
		String profileid = "";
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
		return "";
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
		// A feature counts as enabled if either the pricing config's feature list or the storage
		// reports it; any exception is logged and the feature is reported disabled.
		return ZCPricingConfig.getInstance().getFeatureList().contains(feature.getFeatureId()) || OPPricingStorage.getInstance().isFeatureEnabled(feature);
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "FEATURE CHECK EXCEPTION : " + ex.getMessage(), ex);
		}
		return false;
	}
	
	@Override
	public long getMaxLimit(Limit limit, int bucketType) throws Exception {

		Map<Integer, Map<Integer, Long>> maxLimitMap = OPPricingStorage.getInstance().getMaxLimitMap();
		// The lookup goes by bucket type, then by limit ID; any stored value, including zero,
		// overrides every default below.
		Long maxLimit = maxLimitMap.get(bucketType) != null ? maxLimitMap.get(bucketType).get(limit.getLimitId()) : null;
		if(maxLimit != null) {
			return maxLimit;
		}
		// Here a paid plan is any plan other than the default trial and the free plan, so trial
		// accounts skip these higher defaults.
		if(isPaidPlan()) {
			switch(limit){
				case CONNECTIONS : 
					return 100;
					
				case CUSTOM_CONNECTORS : 
					return 5;
					
				case AR_MODEL_SETS :
				case AR_MODELS: 
					return 50;
			}
		}
		// These defaults apply to every plan; a paid-plan limit not matched above also lands here.
		switch(limit) {
			
			case APP_VARIABLES :
				return 20;
			case APP_COLLECTION_VARIABLES : 
				return 4;
			case APP_VARIABLE_UPDATES :
				return 500;
			case APP_COLLECTION_VARIABLE_SIZE : 
				return 2048;

			case BATCH_BLOCKS :
				// The free plan gets no batch blocks, while the trial and paid plans get 250.
				return isFreePlan(getCurrentPlanNo()) ? 0 : 250; 

			case ADLM_PARALLEL_DEV_CREATION :
				return 3;
			case ADLM_APPS_PER_PACKAGE :
				return 3;
			case ADLM_PUBLISH_COMPONENTS :
				return 800;	
			case ADLM_STACKED_PACKAGES :
				return 30;
			case ASYNC_FUNCTION :
				return isFreePlan(getCurrentPlanNo()) ? 0 : 1000;
		}
		// Any limit not listed in either switch has a maximum of 0.
		return 0;
	}
	
	
	@Override
	public long getMaxLimit(Limit limit) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// Bucket type 3 marks a per-application limit, which needs the current app link name
			// to find that application's usage bucket.
			if(limit.getBucketType() == 3 &&  FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null) {
				LOGGER.log(Level.SEVERE, ("C6 PRICING TRACKER - APP LINK NAME IS NULL"));
			}
			FnBeanEnums.UsageBucket usageBucket = null;
			if(limit.getBucketType() == 3) {
				String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
				if(appLinkName != null) {
					usageBucket = mmb.getApplication(appLinkName).getUsageBucket();
				}
				else {
					// With no application in context, the limit is resolved against the production
					// bucket.
					usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
				}
			}
			else {
				usageBucket = FnBeanEnums.UsageBucket.ACCOUNT;
			}
			// The bucket is mapped to the storage key: PRODUCTION_APPS gives 1,
			// PRE_PRODUCTION_APPS gives 2, and ACCOUNT or any other bucket keeps 0. For example, a
			// bucket-type-3 limit with no app name resolves to key 1.
			int usageBucketType=0;
			switch(usageBucket) {
				case PRODUCTION_APPS :
					usageBucketType=1;
					break;
				case PRE_PRODUCTION_APPS :
					usageBucketType=2;
					break;
			}
			return getMaxLimit(limit, usageBucketType);
		}
		catch(Exception ex) {
			// This overload declares no checked exceptions, so failures surface wrapped in an
			// unchecked RuntimeException.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public String getDescription() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		if (zcTransAction != null) {
			return zcTransAction.getDescription();
		}
		return null;
	}
	
	@Override
	public Double getAmount() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		if (zcTransAction != null) {
			return zcTransAction.getAmount();
		}
		return null;
	}
	
	@Override
	public Long getZctransId() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		if (zcTransAction != null) {
			return zcTransAction.getZctransId();
		}
		return null;
	}
	
	@Override
	public Timestamp getNextPaymentDate() throws Exception {
		Wield wield = Wield.getInstance();
		String nextPaymentDateStr = wield.getEvaluationExpiryDate();
		// The expiry string must be year, month and day separated by single spaces; text that does
		// not parse throws ParseException. The result is midnight of that day in the default time
		// zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy M d");
	    Date nextPaymentDatee = formatter.parse(nextPaymentDateStr);
	    return new Timestamp(nextPaymentDatee.getTime());
	}
	
	@Override
	public String getStatus() throws Exception {
			String status = "";
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	         ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
	         if (zcTransAction != null) {
	             status = zcTransAction.getStatus();
	         }
	        return status;
	}
	
	@Override
	public long getCurrentLimit(String limitName) throws Exception {
		// This returns 0 for every limit name.
		return 0;
	}

	@Override
	public Map<String, Long> getMaxLimitMap() throws Exception {
		Map<String, Long> maxlimitMap = new HashMap<String, Long>();
		List<Integer> limitsList = Config.getLimitList();
		Iterator<Integer> iter = limitsList.iterator();
		while (iter.hasNext()) {
			Integer limitID = iter.next();
			Limit limitObj = Limit.getLimit(limitID);
			// A failure for any one limit throws out of the loop, so no partial map is returned;
			// limits sharing a name keep only the last value.
			Long maxLimit = getMaxLimit(limitObj);
			maxlimitMap.put(limitObj.getLimitName(), maxLimit);
		}
		return maxlimitMap;
	}

	@Override
	public int getFreePlan() {
		return CreatorPlan.FREE.getPlanNo();
	}

	@Override
	public boolean isFreePlan(int planNo) {
		return (planNo == CreatorPlan.FREE.getPlanNo());
	}

	@Override
	public int getDefaultTrial() {
		return CreatorPlan.PREMIUM_TRIAL.getPlanNo();
	}

	@Override
	public boolean isDeveloperEdition(int planNo) {
		return false;
	}

	@Override
	public boolean isPaidPlan() {
		boolean isPaidPlan=false;
		try {
			int currentPlanNumber = getCurrentPlanNo();
			// The assignment and the return happen together, so the fallback below is reached only
			// when getCurrentPlanNo throws.
			return (isPaidPlan = (currentPlanNumber != getDefaultTrial() && !isFreePlan(currentPlanNumber)));
		}
		catch(Exception e) {
			// After an exception the plan is reported as not paid, so getMaxLimit skips its
			// paid-plan defaults.
			LOGGER.log(Level.SEVERE, "Exception while checking for paid version {0} ", e);
		}
		return isPaidPlan;
	}

	@Override
	public boolean isWorkAppEdition() {
		return false;
	}
}
