/*
 * Answers plan, transaction, feature and limit questions for an on-premise installation. The plan
 * number comes from the license "Plan" module. Transaction fields come from the current account's
 * ZCTransactionDetails entity, and each getter returns a fallback ("" or null) when that entity is
 * absent. Feature checks combine the configured feature list with OPPricingStorage. Limit maxima
 * come from the bucketed map that ZCPricingConfigImpl stored in OPPricingStorage. When that value
 * is missing or 0, a built-in default is used, which for some limits depends on whether the plan
 * is paid, the premium trial or free.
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
    public Integer getCurrentPlanNo() throws Exception
    {
        // The license is read again on every call, so each caller sees the same planid that
        // ZCPricingConfigImpl used to build the plan.
        Wield wield = Wield.getInstance();
        Properties props = wield.getModuleProperties("Plan");
        return Integer.parseInt(props.getProperty("planid"));
    }
    /**
     * Returns the ProfileId of the transaction
     *
     * @return String
     * @throws Exception
     */
    @Override
    public String getProfileid() throws Exception {
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        // Callers get an empty string, never null, when the account has no transaction entity.
        String profileid = "";
        if (zcTransAction != null) {
            profileid = zcTransAction.getProfileid();
        }
        return profileid;
    }

    /**
     * Returns the Plan period of the transaction
     *
     * @return String Returns an empty string if there is no ZCTransaction entity
     * @throws Exception
     */
    @Override
    public String getPlanperiod() throws Exception {
         MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if (zcTransAction != null) {
            return zcTransAction.getPlanperiod();
        }
        return "";
    }

    /**
     * Returns the last Payment date of the transaction
     *
     * @return Timestamp Returns null if there is no ZCTransaction entity
     * @throws Exception
     */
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
    public boolean isFeatureEnabled(Feature feature){
        try
        {
            // A feature counts as enabled if its id is in the configured feature list or if
            // OPPricingStorage reports it enabled. The second check runs only when the first
            // fails. Any exception, including one from a null feature, is logged and reported as
            // disabled.
            return ZCPricingConfig.getInstance().getFeatureList().contains(feature.getFeatureId()) || OPPricingStorage.getInstance().isFeatureEnabled(feature);
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "FEATURE CHECK EXCEPTION : " + ex.getMessage(), ex);
            return false;
        }
    }
    
    @Override
    public long getMaxLimit(Limit limit, int bucketType) throws Exception 
    {
        // A missing bucket map, a limit id absent from that map and a stored value of 0 all take
        // the default path below. For example, APP_VARIABLES with no configured value returns 20
        // on every plan.
        Map<Integer, Map<Integer, Long>> maxLimitMap = OPPricingStorage.getInstance().getMaxLimitMap();
        Long maxLimit = maxLimitMap.get(bucketType) != null ? maxLimitMap.get(bucketType).get(limit.getLimitId()) : null;
        if (maxLimit == null || maxLimit == 0)
        {
            switch (limit)
            {
                case APP_VARIABLES:
                    return 20L;
                case APP_COLLECTION_VARIABLES:
                    return 4L;
                case APP_VARIABLE_UPDATES:
                    return 500L;
                case APP_COLLECTION_VARIABLE_SIZE:
                    return 2048L;
                case ADLM_PARALLEL_DEV_CREATION:
                    return 3L;
                case ADLM_APPS_PER_PACKAGE:
                    return 3L;
                case ADLM_PUBLISH_COMPONENTS:
                    return 800l;
                case ADLM_STACKED_PACKAGES:
                    return 30l;
                // Limits not listed above depend on the plan. For example, CONNECTIONS returns 100
                // on a paid plan, 5 on the premium trial and 0 on the free plan.
                default:
                    if (isPaidPlan())
                    {
                        switch (limit)
                        {
                            case CONNECTIONS:
                                return 100l;
                            case DATA_SOURCES:
                                return 100l;
                            case CUSTOM_CONNECTORS:
                                return 100l;
                            case AR_MODEL_SETS:
                            case AR_MODELS:
                                return 50l;
                            case CUSTOM_API:
                                return 25000l;
                            case READYTOUSE_AI_MODELER:
                                return 250l;
                            case BATCH_BLOCKS:
                                return 250l;
                            case SUBMITTABLE_USER_BATCH_JOBS:
                                return 100l;
                            case CONCURRENT_RUNNABLE_USER_BATCH_JOBS:
                                return 1l;
                            case ASYNC_FUNCTION:
                                return 1000l;
                            default:
                                break;
                        }
                    }
                    else if (getDefaultTrial() == getCurrentPlanNo())
                    {
                        switch (limit)
                        {
                            case CONNECTIONS:
                                return 5l;
                            case DATA_SOURCES:
                                return 5l;
                            case CUSTOM_CONNECTORS:
                                return 5l;
                            case AR_MODEL_SETS:
                            case AR_MODELS:
                                return 10l;
                            case CUSTOM_API:
                                return 1000l;
                            case READYTOUSE_AI_MODELER:
                                return 5l;
                            case BATCH_BLOCKS:
                                return 250l;
                            case SUBMITTABLE_USER_BATCH_JOBS:
                                return 100l;
                            case CONCURRENT_RUNNABLE_USER_BATCH_JOBS:
                                return 1l;
                            case ASYNC_FUNCTION:
                                return 1000l;
                            default:
                                break;
                        }
                    }
            }
            // Reached for the free plan, for any plan whose inner switch has no entry for the
            // limit, and for limits without a default. The result is 0.
            return 0l;

        }
        // A non-zero configured value always takes precedence over the built-in defaults.
        return maxLimit;
    }
    @Override
    public long getMaxLimit(Limit limit){
        try
        {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            FnBeanEnums.UsageBucket usageBucket = null;
            // Bucket type 3 marks a per-application limit. The bucket is taken from the
            // application named by the current app link name. When no name is set, the problem is
            // logged and the production-apps bucket is assumed.
            if (limit.getBucketType() == 3) {
                if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null) {
                    LOGGER.log(Level.SEVERE, "C6 PRICING TRACKER - APP LINK NAME IS NULL");
                }
                String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
                if (appLinkName != null) {
                    usageBucket = mmb.getApplication(appLinkName).getUsageBucket();
                } else {
                    usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
                }
            } else {
                usageBucket = FnBeanEnums.UsageBucket.ACCOUNT;
            }
            // ACCOUNT, and any bucket not matched below, maps to 0. PRODUCTION_APPS maps to 1 and
            // PRE_PRODUCTION_APPS maps to 2, the same keys ZCPricingConfigImpl created. If the
            // application returns a null bucket, the enum switch throws NullPointerException,
            // which is wrapped below.
            int usageBucketType = 0;
            switch (usageBucket) {
                case PRODUCTION_APPS:
                    usageBucketType = 1;
                    break;
                case PRE_PRODUCTION_APPS:
                    usageBucketType = 2;
            }
            return getMaxLimit(limit, usageBucketType);
        }
        catch(Exception ex){
            // Checked exceptions are rethrown unchecked because this overload declares none.
            throw new RuntimeException(ex);
        }

    }
    /**
     * Returns the Description of the transaction
     *
     * @return String Returns null if there is no description or ZCTransaction entity
     * @throws Exception
     */
    @Override
    public String getDescription() throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if (zcTransAction != null) {
            return zcTransAction.getDescription();
        }
        return null;
    }

    /**
     * Returns the Amount of the transaction
     *
     * @return Double Returns null if there is no amount or ZCTransaction entity
     * @throws Exception
     */
    @Override
    public Double getAmount() throws Exception {
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if (zcTransAction != null) {
            return zcTransAction.getAmount();
        }
        return null;
    }

    /**
     * Returns the ZCTrans Id of the transaction
     *
     * @return Long Returns null if there is no ZCTransaction entity
     * @throws Exception
     */
    @Override
    public Long getZctransId() throws Exception {
       
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if (zcTransAction != null) {
            return zcTransAction.getZctransId();
        }
        return null;
    }

    /**
     * Returns the Next payment date, taken from the license evaluation expiry date
     *
     * @return Timestamp
     * @throws Exception
     */
    @Override
    public Timestamp getNextPaymentDate() throws Exception {
        
        Wield wield = Wield.getInstance();
        String nextPaymentDateStr = wield.getEvaluationExpiryDate();
        // The expiry string must be year, month and day separated by single spaces. A string in
        // any other form makes parse throw ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy M d");
        Date nextPaymentDatee = formatter.parse(nextPaymentDateStr);
        return new Timestamp(nextPaymentDatee.getTime());
    }

    /**
     * Returns the account Status of the transaction
     *
     * @return String
     * @throws Exception
     */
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

    /**
     * Returns the current limit value; always 0 here
     *
     * @param limitName Limit String
     * @return long
     * @throws Exception
     */
    @Override
    public long getCurrentLimit(String limitName) throws Exception {
        long limitValue = 0l;
        
        return limitValue;
    }

    /**
     * Returns the Max limit of every configured limit, keyed by limit name
     *
     * @return Map This Map refers to the Max limit configured for the account
     * @throws java.lang.Exception
     */
    @Override
    public Map<String, Long> getMaxLimitMap() throws Exception {
        Map<String, Long> maxlimitMap = new HashMap<String, Long>();
        
         // Each limit goes through the single-argument getMaxLimit, so its bucket and any default
         // are resolved exactly as for a direct lookup. Entries are keyed by limit name, so two
         // ids with the same name keep only the last value.
         List<Integer> limitsList = Config.getLimitList();
        Iterator<Integer> iter = limitsList.iterator();
        while (iter.hasNext()) {
            Integer limitID = iter.next();
            Limit limitObj = Limit.getLimit(limitID);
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
        return planNo == CreatorPlan.FREE.getPlanNo();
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
        boolean isPaidPlan = false;
        try {
            int currentPlanNumber = getCurrentPlanNo();
            // Paid means the current plan is neither the premium trial nor the free plan. If the
            // plan number cannot be read, the failure is logged and false is returned, which sends
            // getMaxLimit down its trial or free paths.
            isPaidPlan = currentPlanNumber != getDefaultTrial() && !isFreePlan(currentPlanNumber);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking for paid version {0} ", e);
        }
        return isPaidPlan;
    }
    @Override
    public boolean isWorkAppEdition(){
    	return false;
    }
}
