/*
 * Supplies the plan, transaction and limit facts that the pricing layer asks for in this
 * deployment. The plan number comes from the Wield "Plan" module properties, and the transaction
 * fields come from the current account's plan details. Limits come from OPPricingStorage, with
 * built-in defaults behind them. The two getMaxLimit overloads chain: the one-argument form turns
 * the limit's bucket type and the current app into a bucket number, then the two-argument form
 * looks up the stored value and otherwise falls back to defaults chosen by isPaidPlan and by
 * whether the current plan is the default trial. getMaxLimitMap runs every configured limit
 * through that chain.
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

public class ZCTransactionImpl extends ZCPlanMeta{

    private static final Logger LOGGER = Logger.getLogger(ZCTransactionImpl.class.getName());

    /**
     * Reads planid again on every call; a missing or non-numeric value makes Integer.parseInt
     * throw NumberFormatException, which isPaidPlan catches but the trial check in getMaxLimit
     * does not.
     */
    @Override
    public Integer getCurrentPlanNo() throws Exception {
      Wield wield = Wield.getInstance();
      Properties props = wield.getModuleProperties("Plan");
      return Integer.parseInt(props.getProperty("planid"));
    }
    
    /**
     * Each transaction getter reads the same entity from the current account's plan details; when
     * it is absent, profile id, plan period and status give an empty string, while description,
     * amount, transaction id and last payment date give null.
     */
    @Override
    public String getProfileid() throws Exception{
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        // Only the final entity is checked for null; the account and plan details in the chain are
        // dereferenced directly.
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        String profileid="";
        if(zcTransAction!=null){
            profileid = zcTransAction.getProfileid();
        }
        return profileid;
    }
    
    @Override
    public String getPlanperiod() throws Exception{
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if(zcTransAction!=null){
            return zcTransAction.getPlanperiod();
        }
        return "";
    }

    @Override
    public Timestamp getLastPaymentDate() throws Exception{
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if(zcTransAction!=null){
            return zcTransAction.getLastPaymentDate();
        }
        return null;
    }
    
    @Override
    public boolean isFeatureEnabled(Feature feature) {
      try{
          return ZCPricingConfig.getInstance().getFeatureList().contains(feature.getFeatureId()) || 
                  OPPricingStorage.getInstance().isFeatureEnabled(feature);
      }catch(Exception ex){
          LOGGER.log(Level.SEVERE,"FEATURE CHECK EXCEPTION : "+ex.getMessage(),ex);
        return false;
      }
    }

    @Override
    public long getMaxLimit(final Limit limit, final int bucketType) throws Exception {
        Map<Integer, Map<Integer, Long>> maxLimitMap =  OPPricingStorage.getInstance().getMaxLimitMap();
        Long maxLimit = maxLimitMap.get(bucketType) != null ? maxLimitMap.get(bucketType).get(limit.getLimitId()):null;
      if(maxLimit != null && maxLimit != 0){
        return maxLimit;
      }
    
      // No stored limit: fall back to the built-in defaults
      switch (limit) {
        case APP_VARIABLES:return 20;
        case APP_COLLECTION_VARIABLES:return 4;
        case APP_VARIABLE_UPDATES:return 500;
        case APP_COLLECTION_VARIABLE_SIZE:return 2048;  
        case ADLM_PARALLEL_DEV_CREATION:return 3;
        case ADLM_APPS_PER_PACKAGE:return 3;
        case ADLM_PUBLISH_COMPONENTS:return 800;
        case ADLM_STACKED_PACKAGES:return 30;
        default:
          // Remaining limits depend on the plan: with nothing stored, CONNECTIONS gives 100 on a
          // paid plan, 5 on the default trial and 0 on the free plan, via the final return.
          if(isPaidPlan()) {
            switch (limit) {
              case CONNECTIONS: return 100;
              case DATA_SOURCES: return 100;
              case CUSTOM_CONNECTORS: return 100;
              case AR_MODEL_SETS: case AR_MODELS: return 50;
              case CUSTOM_API: return 25000;
              case READYTOUSE_AI_MODELER: return 250;
              case BATCH_BLOCKS: return 250;
              case SUBMITTABLE_USER_BATCH_JOBS: return 100;
              case CONCURRENT_RUNNABLE_USER_BATCH_JOBS: return 1;
              case ASYNC_FUNCTION: return 1000;
              // BULK_WRITE_RECORDS appears only in the paid branch, so the trial and free plans
              // get 0 for it unless a value is stored.
              case BULK_WRITE_RECORDS: return 10000000;
              default: break;
            }
          } else if (getDefaultTrial() == getCurrentPlanNo()) {
            switch (limit) {
              case CONNECTIONS: return 5;
              case DATA_SOURCES: return 5;
              case CUSTOM_CONNECTORS: return 5;
              case AR_MODEL_SETS: case AR_MODELS: return 10;
              case CUSTOM_API: return 1000;
              case READYTOUSE_AI_MODELER: return 5;
              case BATCH_BLOCKS: return 250;
              case SUBMITTABLE_USER_BATCH_JOBS: return 100;
              case CONCURRENT_RUNNABLE_USER_BATCH_JOBS: return 1;
              case ASYNC_FUNCTION: return 1000;
              default: break;
            }
          }
      }
      return 0;
    }

    @Override
    public long getMaxLimit(Limit limit) {
      try {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // A missing app link name is only logged, and the lookup then goes on with
        // PRODUCTION_APPS.
        if (limit.getBucketType() == 3
            && FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null) {
          LOGGER.log(Level.SEVERE, "C6 PRICING TRACKER - APP LINK NAME IS NULL");
        }
        FnBeanEnums.UsageBucket usageBucket = null;
        if(limit.getBucketType() == 3) {
          String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
          if(appLinkName != null) {
            usageBucket = mmb.getApplication(appLinkName).getUsageBucket();
          } else {
            usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
          }
        } else {
          usageBucket = FnBeanEnums.UsageBucket.ACCOUNT;
        }
        // PRODUCTION_APPS maps to 1 and PRE_PRODUCTION_APPS to 2; ACCOUNT or any other bucket
        // stays 0.
        int usageBucketType = 0;
        switch (usageBucket) {
          case PRODUCTION_APPS: usageBucketType = 1; break;
          case PRE_PRODUCTION_APPS: usageBucketType = 2; break;
          default: break;
        }
        return getMaxLimit(limit, usageBucketType);
      } catch(Exception ex) {
        // This overload declares no checked exceptions, so every failure reaches callers such as
        // getMaxLimitMap as a RuntimeException.
        throw new RuntimeException(ex);
      }
    }
    
    @Override
    public String getDescription() throws Exception{
    MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
    ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if(zcTransAction!=null){
            return zcTransAction.getDescription();
        }
        return null;
    }
    @Override
    public Double getAmount() throws Exception{
    MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
    ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if(zcTransAction!=null){
            return zcTransAction.getAmount();
        }
        return null;
    }
    @Override
    public Long getZctransId() throws Exception{
    MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
    ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if(zcTransAction!=null){
            return zcTransAction.getZctransId();
        }
        return null;
    }
    
    @Override
    public Timestamp getNextPaymentDate() throws Exception{
        Wield wield = Wield.getInstance();
        // Expects year, month and day separated by single spaces; text that does not match makes
        // parse throw ParseException, and the result is that day's midnight in the default time
        // zone.
        String nextPaymentDateStr = wield.getEvaluationExpiryDate();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy M d");
        Date nextPaymentDatee = formatter.parse(nextPaymentDateStr);
        return new Timestamp(nextPaymentDatee.getTime());
    }
    
    @Override
    public String getStatus() throws Exception{
        String status="";
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransAction = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        if(zcTransAction!=null){
            status = zcTransAction.getStatus();
        }
        return status;
    }
    
    @Override
    public long getCurrentLimit(String limitName) throws Exception {
        return 0;
    }

    @Override
    public Map<String, Long> getMaxLimitMap() throws Exception{
        Map<String, Long> maxlimitMap = new HashMap<>();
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
            int  currentPlanNumber = getCurrentPlanNo();
                  isPaidPlan = currentPlanNumber != getDefaultTrial() && !isFreePlan(currentPlanNumber);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking for paid version {0} ", e);
        }
        return isPaidPlan;
    }

    @Override
    public boolean isWorkAppEdition() {
        return false;
    }
}
