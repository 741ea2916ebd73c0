/*
 * Answers plan and transaction queries for the Creator service. The current plan number comes from
 * the Wield "Plan" module properties, transaction fields come from the account's
 * ZCTransactionDetails entity, and maximum limits come from the static maxLimitMap filled by
 * ZCPricingConfigImpl. getMaxLimit(Limit) picks a usage bucket from the limit's bucket type and
 * the current application, then delegates to the bucket-aware overload. That overload falls back
 * to fixed defaults on paid plans. Free and trial plan numbers come from CreatorPlan constants,
 * and a plan is paid when it is neither.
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

public class ZCTransactionImpl extends ZCPlanMeta{

	private static final Logger LOGGER = Logger.getLogger(ZCTransactionImpl.class.getName());
	/**
	 * Looked up first by the bucket number chosen in getMaxLimit (0, 1 or 2) and then by limit
	 * key. Until ZCPricingConfigImpl assigns a filled map, every lookup fails and yields 0 after
	 * the logged exception.
	 */
	public static Map<Integer,Map<Integer,Long>> maxLimitMap=new HashMap<Integer,Map<Integer,Long>>();

  @Override
  public Integer getCurrentPlanNo() throws Exception{
	Wield wield = Wield.getInstance();
	Properties props =(Properties)wield.getModuleProperties("Plan");
	int creatorPlanId =Integer.parseInt((String)props.getProperty("planid"));

	return  creatorPlanId;
  }
    
    @Override
    public String getProfileid() throws Exception{
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // The entity is fetched through the account's plan details on each call, as in the other
        // transaction getters below; a missing entity yields an empty profile id.
        ZCTransactionDetails zcTransAction =mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();  
        String profileid = "";
        if (zcTransAction != null) {
            profileid = zcTransAction.getProfileid();
        }
        return profileid;

    }
    
    @Override
    public String getPlanperiod() throws Exception{
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if (zcTransAction != null) {
            return zcTransAction.getPlanperiod();
        }
        return "";
    }
    
    @Override
    public Timestamp getLastPaymentDate() throws Exception{
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if (zcTransAction != null) {
            return zcTransAction.getLastPaymentDate();
        }
        return  null;
    }
    
    @Override
    public boolean isFeatureEnabled(int planNo, Feature feature) {
    	try {
    		return ZCPricingConfig.getInstance().getFeatureList().contains(feature.getFeatureId());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"FEATURE CHECK EXCEPTION : "+e.getMessage(),e);
		}
        return false;
    }
    
    @Override
    public boolean isFeatureEnabled(Feature feature) {
    	try {
			int planNo = getCurrentPlanNo();
			return isFeatureEnabled(planNo, feature);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"UNABLE TO RETRIEVE CUREENT PLAN : "+e.getMessage(),e);
		}
        return false;
    }
    
	/**
	 * A missing bucket or limit key throws inside the try, is logged and leaves 0. Only then, and
	 * only on a paid plan, CONNECTIONS defaults to 100 and CUSTOM_CONNECTORS to 5. A configured
	 * value of 0 is treated the same as a missing one.
	 */
	@Override
	public long getMaxLimit(Limit limit, int bucketType) throws Exception
	{
		long maxLimit=0;
		try
		{
			maxLimit=maxLimitMap.get(bucketType).get(limit.getLimitKey()).longValue();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception while fetching MAX LIMIT for {0} ",limit.getLimitName());
		}
		
		// paid plans fall back to default limits when none is configured
		if (maxLimit==0 && isPaidPlan()) {
			if (limit==Limit.CONNECTIONS) {
				maxLimit=100;
			} else if (limit==Limit.CUSTOM_CONNECTORS) {
				maxLimit=5;
			}
		}
		
		return maxLimit;
	}

	/**
	 * Application-level limits (bucket type 3) use the usage bucket of the application named by
	 * the current app link name, or production apps when none is set. All other limits use the
	 * account bucket. Checked exceptions are rethrown as RuntimeException.
	 */
	@Override
	public long getMaxLimit(Limit limit)
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// bucket type 3 is application-level
			if (limit.getBucketType() == 3 && FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null) {
				LOGGER.log(Level.SEVERE, "C6 PRICING TRACKER - APP LINK NAME IS NULL");
			}
			FnBeanEnums.UsageBucket usageBucket = null;

			if(limit.getBucketType() == 3)
			{
				String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
				if (appLinkName != null){
					usageBucket = mmb.getApplication(appLinkName).getUsageBucket();
				}else{
					usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
				}
			}
			else
			{
				usageBucket = FnBeanEnums.UsageBucket.ACCOUNT;
			}
			
			// Example: an application in the pre-production bucket gives 2, production gives 1,
			// and ACCOUNT falls to the default and stays 0.
			int usageBucketType = 0;
			switch (usageBucket) {
				case PRODUCTION_APPS:
					usageBucketType = 1;
					break;
				case PRE_PRODUCTION_APPS:
					usageBucketType = 2;
					break;
				default:
					break;
			}
			return getMaxLimit(limit,usageBucketType);
		}
		catch(Exception ex)
		{	
			throw new RuntimeException(ex);
		}
		
    }
	
    @Override
    public String getDescription() throws Exception{
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction =mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();    
        if (zcTransAction != null) {
            return zcTransAction.getDescription();
        }
        return null;
    }
    @Override
    public Double getAmount() throws Exception{
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction =mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity(); 
        if (zcTransAction != null) {
            return zcTransAction.getAmount();
        }
        return null;
    }
    @Override
    public Long getZctransId() throws Exception{
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction =mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();  
        if(zcTransAction != null) {
            return zcTransAction.getZctransId();
        }
        return null;
    }

    @Override
    public Timestamp getNextPaymentDate() throws Exception {
        Wield wield = Wield.getInstance();
        String nextPaymentDateStr = wield.getEvaluationExpiryDate();

        // Parses the same way as the store's trial expiry: year, month and day separated by
        // spaces, in the default time zone. An unparsable string throws to the caller.
        final String DATE_FORMAT = "yyyy M d";
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
		Date nextPaymentDate = formatter.parse(nextPaymentDateStr);
        Timestamp nextPamentTime = new Timestamp(nextPaymentDate.getTime());
        return nextPamentTime;
    }

    @Override
    public String getStatus() throws Exception{
        String status = "";
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction =mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity(); 
        if (zcTransAction != null) {
            status = zcTransAction.getStatus();
        }
        return status;
    }


	@Override
	public long getCurrentLimit(String limitName) throws Exception {
		return 0;
	}

	/**
	 * Keys the result by limit name rather than id, and each value uses the bucket chosen per
	 * limit by getMaxLimit(Limit).
	 */
	@Override
	public Map<String, Long> getMaxLimitMap() throws Exception {
		Map<String,Long> maxlimitMap = new HashMap<String,Long>();
		List<Integer> limitsList = Config.getLimitList();
		Iterator<Integer> iter = limitsList.iterator();
		while(iter.hasNext()){
			Integer limitID = iter.next();
			Limit limitObj = Limit.getLimit(limitID); 
			Long maxLimit = getMaxLimit(limitObj);
			maxlimitMap.put(limitObj.getLimitName(), maxLimit);
		}
		return maxlimitMap;
	}

    @Override
    public int getFreePlan()
    {
        return CreatorPlan.FREE.getPlanNo();
    }

    @Override
    public boolean isFreePlan(int plan)
    {
        return (plan == CreatorPlan.FREE.getPlanNo());
    }

    @Override
    public int getDefaultTrial()
    {
        return CreatorPlan.PREMIUM_TRIAL.getPlanNo();
    }

	@Override
	public boolean isDeveloperEdition(int currentPlanNo) {
		return false;
	}

	/**
	 * The trial plan and the free plan both count as not paid. If the plan number cannot be read,
	 * the exception is logged and false is returned, which also disables the default limits in
	 * getMaxLimit.
	 */
	@Override
	public boolean isPaidPlan() {
		boolean isPaidPlan = false;
		try {
			int currentPlanNumber = getCurrentPlanNo();
			isPaidPlan = (currentPlanNumber != getDefaultTrial() && !isFreePlan(currentPlanNumber));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking for paid version {0} ", e);
		}
		return isPaidPlan;
	}
	
	@Override
	public boolean isWorkAppEdition(){
		return false;
	}

	
	
    
}
