/*
 * Serves an org's usage data through the REST handler. fetch returns one limit chosen by
 * identifier, while fetchAll returns a single object that bundles plan limits, Flow and Analytics
 * usage, license details and NGO verification state. Both paths compute is_limit_reached the same
 * way: a maximum of -1 never counts as reached, and any other maximum is reached once the current
 * count meets it. Limits with bucket type 0 are reported account-wide, and every other limit is
 * reported twice, once for bucket 1 (production) and once for bucket 2 (stage). Failures other
 * than ICRESTException are logged and surface as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsageDetailsResource extends ICRESTResourceHandler {
    
    
    private static final Logger LOGGER = Logger.getLogger(UsageDetailsResource.class.getName());
    
    /**
     * Keys of the JSON this handler returns; renaming any of them changes the response format, and
     * FLOW and ANALYTICS double as fetch identifiers and as keys in fetchAll.
     */
    public static final String MAXKEY = "maximumcount";
    public static final String CURRENTKEY = "currentcount";
    public static final String FLOW = "flow";
    public static final String ANALYTICS = "analytics";
    public static final String HIGHER_PLAN = "higher_plan";
    public static final String IS_LIMIT_REACHED = "is_limit_reached";
    public static final String RESET_INTERVAL = "reset_interval";
    
    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
        try
        {
            JSONObject limitObj = new JSONObject();
            // The identifier picks the source: "flow" and "analytics" come from the org's
            // other-service usage stats, "portal_custom_domain" is computed locally, and any other
            // value must be the link name of a Limit.
            switch(identifier)
            {
                case FLOW :
                    // The parent identifier of the URI is used as the org id, and stats from other
                    // services always report higher_plan as false.
                    limitObj = ZohoOneAPIUtil.getUsageStats(restURI.getParentIdentifier().toString(), "flow");
                    limitObj.put(HIGHER_PLAN, false);
                    break;
                case ANALYTICS :
                    limitObj = ZohoOneAPIUtil.getUsageStats(restURI.getParentIdentifier().toString(), "reports");
                    limitObj.put(HIGHER_PLAN, false);
                    break;
                case "portal_custom_domain":
                    // Reached is the inverse of the feature check, so an enabled custom domain
                    // feature gives is_limit_reached false; the maximum is the fixed string "-5"
                    // rather than a count.
                    limitObj.put(IS_LIMIT_REACHED, !ClientPortalUtil.isCustomDomainFeatureEnabled());
                    limitObj.put(MAXKEY, "-5");
                    break;
                default :
                    Limit limit = Limit.getLimitObjectFromLinkName(identifier);
                    // Only account-wide limits (bucket type 0) can be fetched one at a time; any
                    // other bucket type is rejected as UNSUPPORTED_OPERATION, which the first
                    // catch below logs and rethrows unchanged.
                    if(limit.getBucketType() == 0)
                    {
                        limitObj = getLimitDetails(limit);
                    }
                    else
                    {
                        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                        throw icrestException;
                    }
                    
                    break;
            }
            ResourceObject response = new DefaultResourceObject(limitObj);
            return  response;
        }catch(ICRESTException icrestException)
        {
            LOGGER.log(Level.SEVERE, "Usage limit unsupported operation", icrestException);
            throw icrestException;
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching limit details ", ex);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI)  throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        try 
        {
            // The list always holds exactly one resource object; a failure in any step below
            // discards the partial object and becomes GENERAL_ERROR.
            JSONObject usageDetailObj = new JSONObject();
            usageDetailObj.put("usagelimit", getUsageLimitDetails());
            usageDetailObj.put("otherservicelimits", getOtherServiceLimits(restURI.getParentIdentifier().toString()));
            usageDetailObj.put("licensedetails", getLicenseDetails());
            
            boolean enableNGOVerfication = BusinessUtil.enableNGOVerfication();
            usageDetailObj.put("is_ngo_verification_enabled", enableNGOVerfication);
            // The status key is added only when verification is enabled, so otherwise
            // ngoverificationstatus is absent from the response.
            if(enableNGOVerfication)
            {
                usageDetailObj.put("ngoverificationstatus", FeatureUtil.isFeatureEnabled(806));
            }
            
            resultObjList.add(new DefaultResourceObject(usageDetailObj));
            return resultObjList;
        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all limit usage details ", ex);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }
    
    /**
     * Reads the plan maximum and the current usage for one account-wide limit, and returns both as
     * strings along with the higher-plan flag. For example, max 10 and current 10 gives
     * is_limit_reached true, current 9 gives false, and max -1 gives false for any count. Errors
     * are logged with the limit name and rethrown for fetch to map.
     */
    private JSONObject getLimitDetails (Limit limit) throws Exception
    {
        try
        {
            long maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limit);
            long currentLimit = UsageLimit.getCurrentCount(limit);
            JSONObject limitObj = new JSONObject();
            limitObj.put(MAXKEY, String.valueOf(maxLimit));
            limitObj.put(CURRENTKEY, String.valueOf(currentLimit));
            limitObj.put(HIGHER_PLAN, AccountProfile.isHigherPlan(limit));
            limitObj.put(IS_LIMIT_REACHED, maxLimit != -1 && currentLimit>=maxLimit);
            return limitObj;
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error occured while fetching limit details ::: Limit :: {0} ", new Object[]{limit.getLimitName()});
            throw e;
        }
    }
    
    /**
     * Builds the plan summary from ZCPlanMeta, the pricing config and UpdatePlanImpl. Both payment
     * timestamps and the registered date are dereferenced, so each must be non-null or fetchAll
     * fails with GENERAL_ERROR.
     */
    private JSONObject getLicenseDetails() throws Exception {
            JSONObject licenseDetails = new JSONObject();
           
            ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
            int planNo = planMeta.getCurrentPlanNo();
            
                  
            licenseDetails.put("payperiod", planMeta.getPlanperiod());
            licenseDetails.put("planno", planNo);
            licenseDetails.put("profileid", planMeta.getProfileid());
            licenseDetails.put("planname", PricingUtil.getPlanName(planNo));
            licenseDetails.put("storeid", PricingUtil.getStorePlanID(planNo));
            
            Timestamp nextPaymentDate = planMeta.getNextPaymentDate();
            Timestamp lastPaymentDate = planMeta.getLastPaymentDate();
            
            // Formats day, short month name and four-digit year in the JVM's default locale and
            // time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            Date nextPayDateObj = new Date();
            nextPayDateObj.setTime(nextPaymentDate.getTime());
            String nextPayDateStr = simpleDateFormat.format(nextPayDateObj);
            Date lastPayDateObj = new Date();
            lastPayDateObj.setTime(lastPaymentDate.getTime());
            String lastPayDateStr = simpleDateFormat.format(lastPayDateObj);
            
            licenseDetails.put("next_payment_date", nextPayDateStr);
            licenseDetails.put("last_payment_date", lastPayDateStr);
            
            UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
            long registeredDate = planBean.getRegisteredDate().getTime();
            // Integer division truncates, so 2.5 days since registration yields 2.
            long daysCount = (System.currentTimeMillis()-registeredDate)/86400001L;
            licenseDetails.put("registereddays", daysCount);
            
            boolean isTrial = AccountProfile.isTrialPlan(planNo);
            // Days left in a trial are the truncated quotient plus 1. For example, 36 hours left
            // gives 1 + 1 = 2, and a date 12 hours past still gives 0 + 1 = 1, because Java
            // division truncates toward zero. Plans that are not trials report 0.
            long trialExpireDays = isTrial ?(nextPaymentDate.getTime()-System.currentTimeMillis())/86400000L+1:0;
            PlanConfig planConfig = Config.getPlanDetails(planMeta.getCurrentPlanNo());
            licenseDetails.put("plantype", planConfig.getPlanType());
            licenseDetails.put("trialexpiredays", trialExpireDays);
            licenseDetails.put("supportplan", AccountProfile.getSupportPlan());
            // addondetails is always an empty array here.
            licenseDetails.put("addondetails", new JSONArray());
            return licenseDetails;

    }
    
    /**
     * Walks every Limit and sorts the results into three maps keyed "0" (account), "1"
     * (production) and "2" (stage), each mapping a limit's link name to its JSON. The reset
     * interval is read once per limit and shared by its production and stage entries.
     */
    private JSONObject getUsageLimitDetails() throws Exception
    {
        JSONObject accountLimits = new JSONObject(), productionLimits = new JSONObject(), stageLimits = new JSONObject();
        ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
        for (Limit limit : Limit.values()) {
            int resetInterval = AccountProfile.getResetInterval(limit);
            int bucketType = limit.getBucketType();
            if(bucketType == 0)
            {
                long maxLimit = planMeta.getMaxLimit(limit);
                long currentLimit = UsageLimit.getCurrentCount(limit);
                accountLimits.put(limit.getLimitLinkName(), getLimitJson(maxLimit, currentLimit, resetInterval));
            }
            else
            {
                // A bucket type other than 0 is queried once per environment, with 1 for
                // production and 2 for stage, matching the keys set at the end.
                long maxProductionLimit = planMeta.getMaxLimit(limit, 1);
                long currentProductionLimit = UsageLimit.getCurrentCount(limit, 1);
            
                long maxStageLimit = planMeta.getMaxLimit(limit, 2);
                long currentStageLimit = UsageLimit.getCurrentCount(limit, 2);
            
                // Convert bytes to MB
                if (limit.equals(Limit.FILE_ATTACHMENTS)) {
                    // Current attachment counts are divided down only when feature 939 is off,
                    // while maxima are always converted. Only positive values are divided, so 0
                    // and -1 stay unchanged; for example, 5242880 becomes 5 and 1048575 becomes 0
                    // by integer division.
                    if (!FeatureUtil.isFeatureEnabled(939)) {
                        currentProductionLimit = currentProductionLimit > 0 ? (currentProductionLimit / (1024 * 1024)) : currentProductionLimit;
                        currentStageLimit = currentStageLimit > 0 ? (currentStageLimit / (1024 * 1024)) : currentStageLimit;
                    }
                    maxProductionLimit = maxProductionLimit > 0 ? (maxProductionLimit / (1024 * 1024)) : maxProductionLimit;
                    maxStageLimit = maxStageLimit > 0 ? (maxStageLimit / (1024 * 1024)) : maxStageLimit;
                }
            
                productionLimits.put(limit.getLimitLinkName(), getLimitJson(maxProductionLimit, currentProductionLimit, resetInterval));
                stageLimits.put(limit.getLimitLinkName(), getLimitJson(maxStageLimit, currentStageLimit, resetInterval));
            }            
        }
         
        JSONObject usageLimitDetails = new JSONObject();
        usageLimitDetails.put("0", accountLimits);
        usageLimitDetails.put("1", productionLimits);
        usageLimitDetails.put("2", stageLimits);
        
        return usageLimitDetails;
    }
    
    /**
     * Takes the max and current fields from PricingUtil.createLimitJSON and adds the reset
     * interval and the reached flag. The Long arguments are unboxed for the comparison, so max 100
     * with current 120 gives true, and max -1 with current 120 gives false.
     */
    private JSONObject getLimitJson(Long maxLimit, Long currentLimit, int resetInterval)
    {
        JSONObject limitJson = PricingUtil.createLimitJSON(maxLimit, currentLimit, null);
        limitJson.put(RESET_INTERVAL, resetInterval);
        limitJson.put(IS_LIMIT_REACHED, maxLimit != -1 && currentLimit >= maxLimit);
        return limitJson;
    }

    /**
     * Queries usage stats for Flow and for Analytics (service name "reports") and nests them under
     * the flow and analytics keys; an exception from either call propagates to fetchAll.
     */
    private JSONObject getOtherServiceLimits(String orgId)
    {
        JSONObject flowObj = ZohoOneAPIUtil.getUsageStats(orgId, "flow");
        JSONObject analyticsObj = ZohoOneAPIUtil.getUsageStats(orgId, "reports");
        JSONObject otherServiceLimits = new JSONObject();
        otherServiceLimits.put(FLOW , flowObj);
        otherServiceLimits.put(ANALYTICS, analyticsObj);
        return otherServiceLimits;
    }
}
