/*
 * Serves usage-limit and license data for the current org through a REST handler. fetch returns
 * one limit chosen by identifier: flow and analytics come from getUsageStats, the portal custom
 * domain flag comes from ClientPortalUtil, and any other identifier resolves to a Limit that must
 * be account-level. fetchAll returns one object that combines usage for the included Limit values
 * grouped by bucket, other-service stats for bundle orgs, license and billing details (on-premise
 * or cloud), and NGO verification state. Both entry points read the org from
 * AppScriptUtil.currentOrg and turn unexpected failures into a GENERAL_ERROR response.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.action.Settings;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.license.License;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.ComplimentaryPlanUtil;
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
     * JSON keys shared by fetch and the helper builders; FLOW and ANALYTICS are also identifiers
     * that fetch accepts.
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
        try {
            JSONObject limitObj = new JSONObject();
            // Bundle orgs are queried by their bundle org id and all other org types by their
            // space id, so usage stats are read for the right tenant.
            String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())
                ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId())
                : String.valueOf(AppCreatorUtil.getZohoSpaceId());
            // A null identifier makes the String switch throw a NullPointerException, which the
            // generic catch below reports as GENERAL_ERROR.
            switch(identifier) {
                case FLOW:
                    limitObj = ZohoOneAPIUtil.getUsageStats(orgId, "flow");
                    // For these two services higher_plan is always false, whatever getUsageStats
                    // returned.
                    limitObj.put(HIGHER_PLAN, false);
                    break;
                case ANALYTICS:
                    limitObj = ZohoOneAPIUtil.getUsageStats(orgId, "reports");
                    limitObj.put(HIGHER_PLAN, false);
                    break;
                case "portal_custom_domain":
                    // is_limit_reached is the negation of the feature flag, so a disabled
                    // custom-domain feature reads as a reached limit.
                    limitObj.put(IS_LIMIT_REACHED, !ClientPortalUtil.isCustomDomainFeatureEnabled());
                    // Only a fixed string maximum is sent for this case, with no current count and
                    // no higher_plan key.
                    limitObj.put(MAXKEY, "-5");
                    break;
                default:
                    Limit limit = Limit.getLimitObjectFromLinkName(identifier);
                    // Only account-level limits (bucket type 0) can be fetched one at a time.
                    // Production and stage bucketed limits are rejected here and are reported only
                    // through fetchAll.
                    if (limit.getBucketType() == 0) {     
                        limitObj = getLimitDetails(limit);
                    } else {
                        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                        throw icrestException;
                    }
                
            }

            ResourceObject response = new DefaultResourceObject(limitObj);
            return response;
        } catch (ICRESTException icrestException) {
            LOGGER.log(Level.SEVERE, "Usage limit unsupported operation", icrestException);
            throw icrestException;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching limit details ", ex);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * On success returns a list with exactly one element. Any failure in a section aborts the
     * whole response with GENERAL_ERROR, not a partial result.
     */
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        try {
            JSONObject usageDetailObj = new JSONObject();
            usageDetailObj.put("usagelimit", getUsageLimitDetails());
            // Non-bundle orgs get an empty object here, so the key is always present.
            usageDetailObj.put(
                "otherservicelimits",
                OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(
                    ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()
                )
                    ? getOtherServiceLimits(
                          String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId())
                      )
                    : new JSONObject()
            );
            usageDetailObj.put("licensedetails", getLicenseDetails());
            boolean enableNGOVerfication = BusinessUtil.enableNGOVerfication();
            usageDetailObj.put("is_ngo_verification_enabled", enableNGOVerfication);
            // ngoverificationstatus is added only when verification is enabled; otherwise clients
            // see just is_ngo_verification_enabled=false.
            if (enableNGOVerfication) {
                usageDetailObj.put("ngoverificationstatus", FeatureUtil.isFeatureEnabled(806));
            }
            resultObjList.add(new DefaultResourceObject(usageDetailObj));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all limit usage details ", ex);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }

        return resultObjList;
    }

    /**
     * Both counts are written as strings. The limit counts as reached when current >= max, unless
     * max is -1, which never counts as reached. Example: max 100 and current 100 gives true; max
     * -1 and current 5000 gives false.
     */
    private JSONObject getLimitDetails(Limit limit) throws Exception {
        try {
            long maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limit);
            long currentLimit = UsageLimit.getCurrentCount(limit);
            JSONObject limitObj = new JSONObject();
            limitObj.put(UsageDetailsResource.MAXKEY, String.valueOf(maxLimit));
            limitObj.put(UsageDetailsResource.CURRENTKEY, String.valueOf(currentLimit));
            limitObj.put(UsageDetailsResource.HIGHER_PLAN, AccountProfile.isHigherPlan(limit));
            limitObj.put(
                UsageDetailsResource.IS_LIMIT_REACHED,
                (maxLimit != -1 && currentLimit >= maxLimit) ? true : false
            );
            return limitObj;
        } catch (Exception e) {
            // Logs which limit failed and rethrows, so fetch turns the failure into GENERAL_ERROR.
            LOGGER.log(Level.SEVERE, "Error occured while fetching limit details ::: Limit :: {0} ", new Object[]{ limit.getLimitName() });
            throw e;
        }
    }

    /**
     * On-premise installs return early with a different key set. Cloud accounts get plan, payment,
     * trial and complimentary-plan fields. A null payment or registered date would throw here and
     * fail the whole fetchAll.
     */
    private JSONObject getLicenseDetails() throws Exception {
        ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            return getOnPremiseLicenseDetails(planMeta);
        }

        JSONObject licenseDetails = new JSONObject();
        int planNo = planMeta.getCurrentPlanNo();

        licenseDetails.put("payperiod", planMeta.getPlanperiod());
        licenseDetails.put("planno", planNo);
        licenseDetails.put("profileid", planMeta.getProfileid());
        licenseDetails.put("planname", PricingUtil.getPlanName(planNo));
        licenseDetails.put("storeid", PricingUtil.getStorePlanID(planNo));
        Timestamp nextPaymentDate = planMeta.getNextPaymentDate();
        Timestamp lastPaymentDate = planMeta.getLastPaymentDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        // Copies the Timestamp's millisecond value into a plain Date before it is formatted with
        // the dd-MMM-yyyy pattern.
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
        // The divisor is one day in milliseconds plus one, so exactly one elapsed day (86,400,000
        // ms) gives 86,400,000 / 86,400,001 = 0 registered days.
        long daysCount = (System.currentTimeMillis() - registeredDate)
            / (24 * 60 * 60 * 1000 + 1);
        licenseDetails.put("registereddays", daysCount);
        boolean isTrial = PricingUtil.isTrialPlan(planNo);
        // Integer division truncates toward zero before +1. Example: 1.5 days left (129,600,000
        // ms) gives 1 + 1 = 2, and half a day past the date (-43,200,000 ms) gives 0 + 1 = 1.
        // Non-trial plans always report 0.
        long trialExpireDays = isTrial
            ? ((nextPaymentDate.getTime() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000) + 1)
            : 0;
        licenseDetails.put("plantype", PricingUtil.getPlanType(planNo));
        licenseDetails.put("trialexpiredays", trialExpireDays);
        licenseDetails.put("supportplan", AccountProfile.getSupportPlan());
        // addondetails is always an empty array here.
        licenseDetails.put("addondetails", new JSONArray());
        ComplimentaryPlanUtil complimentaryPlan = new ComplimentaryPlanUtil();
        boolean isComplimentaryPlan = complimentaryPlan.isComplimentaryAccess();
        // The three display fields are added only for complimentary access; getString and
        // getBoolean throw if the details JSON lacks a key.
        if (isComplimentaryPlan) {
            JSONObject complimentaryJson = complimentaryPlan.getComplimentaryPlanDetails();
            licenseDetails.put("displayname", complimentaryJson.getString("displayname"));
            licenseDetails.put("description", complimentaryJson.getString("description"));
            licenseDetails.put("showSubscriptionCTA", complimentaryJson.getBoolean("showSubscriptionCTA"));
        }
        licenseDetails.put("isComplimentaryPlan", isComplimentaryPlan);
        return licenseDetails;
    }

    /**
     * Groups the included limits by bucket: "0" holds account-level limits, while "1" and "2" hold
     * production and stage values read with bucket arguments 1 and 2.
     */
    private JSONObject getUsageLimitDetails() throws Exception {
        JSONObject accountLimits = new JSONObject();
        JSONObject productionLimits = new JSONObject();
        JSONObject stageLimits = new JSONObject();
        ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
        for (Limit limit : Limit.values()) {
            // Because && binds tighter than ||, DOMAIN_AUTHENTICATION and EMAILS are skipped only
            // when isZemIntegrated is true, and EMAIL_VERIFICATION only when
            // isZemIntegratedOldUsers is true. All other limits are always included.
            if (
                (limit != Limit.DOMAIN_AUTHENTICATION && limit != Limit.EMAILS ||
                    !ZeptoMailProcessor.getInstance().isZemIntegrated()) &&
                (limit != Limit.EMAIL_VERIFICATION ||
                    !ZeptoMailProcessor.getInstance().isZemIntegratedOldUsers())
            ) {
                int resetInterval = AccountProfile.getResetInterval(limit);
                int bucketType = limit.getBucketType();
                // Account-level limits fill only the "0" group. Every other bucket type writes an
                // entry into both the production and the stage group.
                if (bucketType == 0) {
                    long maxLimit = planMeta.getMaxLimit(limit);
                    long currentLimit = UsageLimit.getCurrentCount(limit);
                    accountLimits.put(
                        limit.getLimitLinkName(),
                        getLimitJson(
                            Long.valueOf(maxLimit),
                            Long.valueOf(currentLimit),
                            resetInterval
                        )
                    );
                } else {
                    long maxProductionLimit = planMeta.getMaxLimit(limit, 1);
                    long currentProductionLimit = UsageLimit.getCurrentCount(limit, Integer.valueOf(1));
                    long maxStageLimit = planMeta.getMaxLimit(limit, 2);
                    long currentStageLimit = UsageLimit.getCurrentCount(limit, Integer.valueOf(2));
                    // For FILE_ATTACHMENTS only the maximums are divided by 1,048,576 (10,485,760
                    // becomes 10); zero and negative values such as -1 stay as they are.
                    if (limit.equals(Limit.FILE_ATTACHMENTS)) {
                        maxProductionLimit =
                            maxProductionLimit > 0 ? maxProductionLimit / (1024 * 1024) : maxProductionLimit;
                        maxStageLimit = maxStageLimit > 0 ? maxStageLimit / (1024 * 1024) : maxStageLimit;
                    }

                    productionLimits.put(
                        limit.getLimitLinkName(),
                        getLimitJson(
                            Long.valueOf(maxProductionLimit),
                            Long.valueOf(currentProductionLimit),
                            resetInterval
                        )
                    );
                    stageLimits.put(
                        limit.getLimitLinkName(),
                        getLimitJson(
                            Long.valueOf(maxStageLimit),
                            Long.valueOf(currentStageLimit),
                            resetInterval
                        )
                    );
                }
            }
        }

        JSONObject usageLimitDetails = new JSONObject();
        // The group keys match the bucket numbers passed to getMaxLimit and getCurrentCount.
        usageLimitDetails.put("0", accountLimits);
        usageLimitDetails.put("1", productionLimits);
        usageLimitDetails.put("2", stageLimits);
        return usageLimitDetails;
    }

    /**
     * Adds reset_interval and is_limit_reached to the JSON from createLimitJSON. The Long
     * arguments are unboxed for the comparison, so they must not be null; max -1 is never reached.
     */
    private JSONObject getLimitJson(Long maxLimit, Long currentLimit, int resetInterval) {
        JSONObject limitJson = PricingUtil.createLimitJSON(maxLimit, currentLimit, null);
        limitJson.put(UsageDetailsResource.RESET_INTERVAL, resetInterval);
        limitJson.put(
            UsageDetailsResource.IS_LIMIT_REACHED,
            (maxLimit != -1 && currentLimit >= maxLimit) ? true : false
        );
        return limitJson;
    }

    /**
     * The service name "reports" is stored under the analytics key, matching the identifier that
     * fetch accepts for the same stats.
     */
    private JSONObject getOtherServiceLimits(String orgId) {
        JSONObject flowObj = ZohoOneAPIUtil.getUsageStats(orgId, "flow");
        JSONObject analyticsObj = ZohoOneAPIUtil.getUsageStats(orgId, "reports");
        JSONObject otherServiceLimits = new JSONObject();
        otherServiceLimits.put(UsageDetailsResource.FLOW, flowObj);
        otherServiceLimits.put(UsageDetailsResource.ANALYTICS, analyticsObj);
        return otherServiceLimits;
    }

    /**
     * Exceptions are only logged, so callers can get an empty object instead of an error. All
     * values are computed before the first put, so an early failure leaves no keys at all.
     */
    private JSONObject getOnPremiseLicenseDetails(ZCPlanMeta planInfo) {
        JSONObject licenseDetailsJson = new JSONObject();
        try {
            License licenseDetails = LicenseImpl.getInstance();
            int planNo = planInfo.getCurrentPlanNo();

            // A license counts as AMS when it has an AMS expiry date. That choice decides whether
            // days left come from the AMS or the standard expiry, and whether expiry means -1 days
            // left or a free plan.
            boolean isAMSLicense = licenseDetails.getAMSExpiryDate() != null;
            long expiryDays = isAMSLicense
                ? licenseDetails.getAMSExpiryDaysLeft()
                : licenseDetails.getExpiryDaysLeft();
            boolean isLicExpired = isAMSLicense
                ? expiryDays == -1
                : licenseDetails.isFreePlan();

            Boolean isRenew = LicenseImpl.getInstance().isRenew();

            String key = null;
            // No warning key is set when isRenew is unset, the license has not expired, and it is
            // either not AMS or outside 0..5 days left; isRenew is then true unless the current
            // plan is the default trial. Example: AMS with 3 days left gives the daysleft key, and
            // isRenew stays as read.
            if (isRenew == null && !isLicExpired && (!isAMSLicense || (expiryDays < 0 || expiryDays > 5))) {
                isRenew = planNo != planInfo.getDefaultTrial();
            } else if (isLicExpired) {
                key = "zc.builder.onpremise.license.expired";
            } else {
                // Reached with any day count whenever isRenew was already set, so 0 and 1 get
                // their own keys and every other value, including large or negative ones, gets the
                // plural key.
                switch ((int) expiryDays) {
                    case 0:
                        key = "zc.builder.onpremise.license.expirestoday";
                        break;
                    case 1:
                        key = "zc.builder.onpremise.license.dayleft";
                        break;
                    default:
                        key = "zc.builder.onpremise.license.daysleft";
                        break;
                }
            }

            String planName = PricingUtil.getPlanName(planNo);
            String expiryDate;
            // AMS licenses show their AMS expiry date. Other licenses show the last payment date
            // once expired and the next payment date otherwise.
            if (isAMSLicense) {
                expiryDate = Settings.getDateInAccountsFormat(licenseDetails.getAMSExpiryDate().getTime(), null);
            } else {
                expiryDate =
                    isLicExpired
                        ? Settings.getDateInAccountsFormat(Long.valueOf(planInfo.getLastPaymentDate().getTime()), null)
                        : Settings.getDateInAccountsFormat(Long.valueOf(planInfo.getNextPaymentDate().getTime()), null);
            }

            licenseDetailsJson.put("warningmsgkey", key);
            licenseDetailsJson.put("yourversion", LicenseImpl.getInstance().getProductVersion());
            licenseDetailsJson.put("currentversion", "1.0");
            licenseDetailsJson.put("next_payment_date", expiryDate);
            licenseDetailsJson.put("trialexpiredays", expiryDays);
            licenseDetailsJson.put("userscount", planInfo.getMaxLimit(Limit.USERS));
            licenseDetailsJson.put("planno", planNo);
            licenseDetailsJson.put("planname", planName);
            licenseDetailsJson.put("plantype", PricingUtil.getPlanType(planNo));
            licenseDetailsJson.put("supportplan", AccountProfile.getSupportPlan());
            licenseDetailsJson.put("islicexpired", isLicExpired);
            licenseDetailsJson.put("isrenew", isRenew);
            licenseDetailsJson.put("supportmailid", DataModelConstants.SUPPORT_EMAILID);
            licenseDetailsJson.put("salesmailid", DataModelConstants.SALES_EMAILID);
            licenseDetailsJson.put("isAMSLicense", isAMSLicense);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getting Plan Details :: {0}", e.getMessage());
        }

        return licenseDetailsJson;
    }
}
