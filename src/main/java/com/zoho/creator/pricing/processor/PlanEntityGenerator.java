/*
 * Computes the effective limits and feature switches for one service plan entity. It combines the
 * entity's own limit rules with purchased add-on quantities, optional free extras and a few plan-
 * and period-specific bonuses. The constructor resolves the plan config, defaults the period and
 * add-on map, and fixes the user count before anything else, because user-scaled limits depend on
 * it. Each limit is computed in two steps: getMaxPlanLimitValue derives the base value and
 * includingOtherLimits adds extras; file attachments are then scaled to bytes unless told
 * otherwise. getFullMaxLimit groups the results by bucket, getLimitMap flattens them by limit
 * name, and getFeatureMap turns features on from add-ons. The free-limit map and the MB flag are
 * read at compute time, so they must be set before limits are read.
 */
package com.zoho.creator.pricing.processor;

import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.entity.ServicePlanEntity;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.util.PricingConstants.AddOn;
import com.zoho.creator.pricing.util.PricingConstants.Service;
import com.zoho.creator.pricing.util.PricingUtil.PlanDuration;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanEntityGenerator {
   
	private ServicePlanEntity spe;
    private Map<String, Long> addonMap = new HashMap<String, Long>();
    private int planNo;
    private PlanDuration planPeriod;
    private PlanConfig planConfig;
    /**
     * Null means no free extras are added to any limit.
     */
    private Map<String, Long> freeLimitMap = null;
    /**
     * Keyed by add-on key; holds only the add-ons this entity offers, so other purchased
     * quantities are ignored.
     */
    private Map<Integer,AddOnConfig> addonConfMap;
    private boolean isFileLimitasMB;
    /**
     * 1024 × 1024, the byte count of one megabyte.
     */
    public static final long ONE_MB = 1048576;
    private long usersCount;
    
    
    public PlanEntityGenerator(ServicePlanEntity entity, PlanDuration planPeriod, Map<String, Long> addonMap) {
        spe = entity;
        planNo = spe.getPlanNo();
        planConfig = ZCPricingConfig.getInstance().getPlanDetails(planNo);
        // Both nulls are replaced with defaults so later code never checks them: a monthly period
        // and an empty add-on map.
        this.planPeriod = planPeriod != null ? planPeriod : PlanDuration.MONTHLY_PAYMENT;
        this.addonMap = addonMap != null ? addonMap : new HashMap<String, Long>();
        this.addonConfMap = spe.getAddOnMap();
        // Must stay after the addonMap and addonConfMap assignments, since getAddOnValue reads
        // both. The entity receives only the raw add-on user quantity, 0 when none, not the
        // combined total.
        Long userCnt = getAddOnValue(AddOn.USERS);
        userCnt = userCnt !=null ? userCnt : 0;
        spe.setUserCount(userCnt);
    	setUsersCount();
    }

   
	public void setFileCountAsMB(boolean isFileLimitasMB) {
		this.isFileLimitasMB = isFileLimitasMB;
	}
	
	/**
	 * Yields null unless the entity offers the add-on and the caller supplied a quantity under its
	 * creator name.
	 */
	private Long getAddOnValue(AddOn addon) {
		Long addonValue =null;
		if (addon != null && addonConfMap.containsKey(addon.getKey()) && addonMap.containsKey(addon.getCreatorName())) {
			addonValue = addonMap.get(addon.getCreatorName());
		}
		return addonValue;
	}

    public void setFreeLimit(Map<String, Long> freeLimitMap) {
        this.freeLimitMap = freeLimitMap;
    }
    
    public long getUserCount() {
		return usersCount;
	}

    /**
     * Combines the plan's USERS maximum with the user add-on. For example, max 5 plus add-on 3
     * gives 8; when skipMinCount is set, the add-on replaces the plan value and gives 3. Rerun it
     * after changing add-ons, since every user-scaled limit reads usersCount.
     */
    public void setUsersCount() {
        LimitDetails limitDetails = spe.getLimitDetails(Limit.USERS);
        this.usersCount = limitDetails.getMaxCount();
        Long addOnValue = getAddOnValue(AddOn.USERS);
        if (addOnValue != null) {
            usersCount = limitDetails.skipMinCount() ? addOnValue : usersCount + addOnValue;
        }
    }

    /**
     * Only for non-bucket limits, which are computed as bucket 0.
     */
    public long getMaxLimt(Limit limit) throws Exception {
        if (limit.getBucketType() != 0) {
            throw new Exception("BUCKET TYPE IS MISSING :: " + limit);
        } 
        	return getMaxLimitFromLimitObj(limit,0);
    }

    /**
     * Only for bucket limits; a non-bucket limit throws instead of being computed.
     */
    public long getMaxLimt(Limit limit, int bucketType) throws Exception {
    	if(limit.getBucketType()==0){
        	throw new Exception("IS NOT BUCKET TYPE LIMIT :: " +limit);
        }else{
        	return getMaxLimitFromLimitObj(limit,bucketType);
        }
    }

    /**
     * Buckets 0 and 1 get add-ons and extras added. Bucket 2 is 20% of the plan value with no
     * add-ons, truncated by the cast: plan 7 gives 1.4, then 1. Any other bucket keeps the plain
     * plan value. File attachments are then converted from megabytes to bytes unless
     * isFileLimitasMB is set, e.g. 2 becomes 2097152.
     */
    private long getMaxLimitFromLimitObj(Limit limit, int bucketType) {
        long maxLimitvalue = 0;
        LimitDetails limitObj = spe.getLimitDetails(limit);
        if (limitObj != null) {
            maxLimitvalue = getMaxPlanLimitValue(limitObj);
            switch (bucketType) {
                case 0:
                case 1:
                    maxLimitvalue = includingOtherLimits(limitObj, maxLimitvalue);
                    break;

                case 2:
                    if (maxLimitvalue > 0) {
                        maxLimitvalue = (long)(maxLimitvalue * 0.2);
                    }
                    break;
            }
            if (limitObj.getLimit() == Limit.FILE_ATTACHMENTS && !isFileLimitasMB) {
                maxLimitvalue = maxLimitvalue * ONE_MB;
            }
        }
        return maxLimitvalue;
    }
    

    /**
     * Seeds every configured limit name with 0, so the result always has all names. Bucket-type-0
     * limits read group 0, bucket-type-3 limits read the full value in group 1, and other bucket
     * types stay 0.
     */
    public Map<String, Long> getLimitMap() {
        Map<String, Long> limitMap = new HashMap<String, Long>();
        List<Integer> fullLimitList = ZCPricingConfig.getInstance().getLimitList();
        for (Integer limit : fullLimitList) {
            limitMap.put(Limit.getLimit(limit).getLimitName(), (long) 0);
        }
        Map<Integer, Map<Integer, Long>> newlimitMap = getFullMaxLimit();
        for (Integer limitid : fullLimitList) {
            long limitValue = 0;
            Limit limit = Limit.getLimit(limitid);
            switch (limit.getBucketType()) {
                case 0:
                    // The unboxing cannot hit null, because getFullMaxLimit seeds every type-0 and
                    // type-3 key from the same limit list.
                    limitValue = newlimitMap.get(0).get(limit.getLimitKey());
                    break;

                case 3:
                    limitValue = newlimitMap.get(1).get(limit.getLimitKey());
                    break;
            }
            if (limitValue != 0) {
                limitMap.put(limit.getLimitName(), limitValue);
            }
        }
        return limitMap;
    }

    /**
     * Group 0 holds full values of non-bucket limits. Group 1 holds full values of bucket-type-3
     * limits, and group 2 holds their 20% share of the bare plan value. Other bucket types are
     * left out.
     */
    public Map<Integer, Map<Integer, Long>> getFullMaxLimit() {
        Map<Integer, Map<Integer, Long>> fullMap = new HashMap<Integer, Map<Integer, Long>>();
        List<Integer> fullLimitList = ZCPricingConfig.getInstance().getLimitList();
        // All three groups and their keys are created up front, so limits the entity has no
        // details for still appear with 0.
        fullMap.put(0, new HashMap<Integer, Long>());
        fullMap.put(2, new HashMap<Integer, Long>());
        fullMap.put(1, new HashMap<Integer, Long>());
        for (Integer limit : fullLimitList) {
            Limit limitObj = Limit.getLimit(limit);
            int bucketType = limitObj.getBucketType();
            switch (bucketType) {
                case 0:
                    fullMap.get(0).put(limitObj.getLimitKey(), (long) 0);
                    break;

                case 3:
                    fullMap.get(1).put(limitObj.getLimitKey(), (long) 0);
                    fullMap.get(2).put(limitObj.getLimitKey(), (long) 0);
                    break;
            }
        }
        for (Integer limit : fullLimitList) {
            Limit limitEnu = Limit.getLimit(limit);
            int bucketType = limitEnu.getBucketType();
            LimitDetails limitObj = spe.getLimitDetails(limitEnu);
            long planMaxLimit = 0;
            long fullLimitValue = 0;
            if (limitObj != null) {
                planMaxLimit = getMaxPlanLimitValue(limitObj);
                // The full value is taken before the 20% cut so add-ons apply to the whole plan
                // value. The cut uses the same truncating cast as getMaxLimitFromLimitObj.
                fullLimitValue = includingOtherLimits(limitObj, planMaxLimit);
                if (planMaxLimit > 0) {
                    planMaxLimit = (long)(planMaxLimit * 0.2);
                }
                // Both the full value and the 20% share are converted, so the groups stay in the
                // same unit.
                if (limitObj.getLimit() == Limit.FILE_ATTACHMENTS && !isFileLimitasMB) {
                    planMaxLimit = planMaxLimit * ONE_MB;
                    fullLimitValue = fullLimitValue * ONE_MB;
                }
            }
            switch (bucketType) {
                case 0:
                    fullMap.get(0).put(limitEnu.getLimitKey(), fullLimitValue);
                    break;

                case 3:
                    fullMap.get(1).put(limitEnu.getLimitKey(), fullLimitValue);
                    fullMap.get(2).put(limitEnu.getLimitKey(), planMaxLimit);
                    break;
            }
        }
        // Runs after every value is filled in, because the Bookings formulas read the final USERS,
        // workspace and resource values.
        if (spe.getService() == Service.BOOKINGS) {
            bookingsLimitUpdate(fullMap);
        }
        return fullMap;
    }

    /**
     * Starts from the min count. With a positive based-on count tied to USERS, the value is
     * usersCount × that count. Reaching the moreThan threshold replaces it outright; otherwise it
     * is clamped to the min count, and to the max count unless that is 0. For example, 100 per
     * user × 8 users gives 800, which rises to a min count of 1000. When based on APPS, the
     * based-on count is used as is.
     */
    private long getMaxPlanLimitValue(LimitDetails limitObj) {
       Long limitValue = limitObj.getMincount();
        if (limitObj.getBasedOncount() > 0) {
            if (limitObj.getBasedOnLimit() == Limit.USERS) {
                limitValue = usersCount * (limitObj.getBasedOncount());
                if (limitObj.getMoreThan() > 0 && usersCount >= limitObj.getMoreThan()) {
                    limitValue = new Long(limitObj.getMoreThanValue());
                } else if (limitValue < limitObj.getMincount()) {
                    limitValue = limitObj.getMincount();
                } else if (limitObj.getMaxCount() != 0 && limitValue > limitObj.getMaxCount()) {
                    limitValue = limitObj.getMaxCount();
                }
            } else if (limitObj.getBasedOnLimit() == Limit.APPS) {
                limitValue = limitObj.getBasedOncount();
            }
        }
        return limitValue;
    }

    /**
     * Adds the add-on quantity found under the add-on's creator name, 0 if absent; with
     * skipMinCount the quantity replaces the plan value. Negative plan values are left untouched
     * by add-ons. Zoho One Enterprise on yearly payment with at least 50 users gets 5000 extra
     * CUSTOMERS. Finally a positive free extra is added: plan 10, add-on 5 and free 2 give 17.
     */
    private long includingOtherLimits(LimitDetails limitObj, long planValue) {   
        if(limitObj.getLimit().getAddOnKey() > 0){
            AddOnConfig addonConf = addonConfMap.get(limitObj.getLimit().getAddOnKey());
        	long addonValue = 0;
            if (addonConf != null) {
                String creatorDisplayName = addonConf.getAddOnEnum().getCreatorName();
                addonValue = addonMap.containsKey(creatorDisplayName) ? addonMap.get(creatorDisplayName) : 0;
            }
            if (addonValue > 0 && planValue >= 0) {
                planValue = limitObj.skipMinCount() ? addonValue : planValue + addonValue;
            }
        }
        if (planConfig != null && planConfig == PlanConfig.ZOHO_ONE_ENTERPRISE && planPeriod == PlanDuration.YEARLY_PAYMENT) {
            if (usersCount >= 50 && limitObj.getLimit() == Limit.CUSTOMERS) {
                planValue += 5000;
            }
        }
        if (freeLimitMap != null && freeLimitMap.containsKey(limitObj.getLimit().getLimitName())) {
            long freeLimit = freeLimitMap.get(limitObj.getLimit().getLimitName());
            if (freeLimit > 0) {
                planValue += freeLimit;
            }
        }
        return planValue;
        
    }

    
    /**
     * Only group 0 is adjusted, and userLimit is the full USERS value including add-ons. On the
     * Zoho One bookings plan, 25 users add (25−1)/10 = 2 workspaces by integer division and
     * (25−1)×2 = 48 resources. Email verification is then set to users + workspaces + 1 for every
     * plan, replacing any earlier value.
     */
    private void bookingsLimitUpdate(Map<Integer, Map<Integer, Long>> fullLimitMap) {
        Map<Integer, Long> limitMap = fullLimitMap.get(0);
        long emailVerificationLimit = 0;
        long userLimit = limitMap.containsKey(Limit.USERS.getLimitKey()) ? limitMap.get(Limit.USERS.getLimitKey()) : 0;
        long workSpaceLimit = limitMap.containsKey(Limit.BOOKINGS_WORK_SPACE.getLimitKey()) ? limitMap.get(Limit.BOOKINGS_WORK_SPACE.getLimitKey()) : 0;
        long resourceLimit = limitMap.containsKey(Limit.BOOKINGS_RESOURCE.getLimitKey()) ? limitMap.get(Limit.BOOKINGS_RESOURCE.getLimitKey()) : 0;
        BookingsPlan bookingsPlan = ZCPricingConfig.getInstance().getBookingPlan(spe.getPlanId());
        if (bookingsPlan == BookingsPlan.ZOHO_ONE) {
            workSpaceLimit = workSpaceLimit + (userLimit - 1) / 10;
            resourceLimit = resourceLimit + ((userLimit - 1) * 2);
        }
        emailVerificationLimit = (userLimit + workSpaceLimit + 1);
        limitMap.put(Limit.BOOKINGS_WORK_SPACE.getLimitKey(), workSpaceLimit);
        limitMap.put(Limit.BOOKINGS_RESOURCE.getLimitKey(), resourceLimit);
        limitMap.put(Limit.EMAIL_VERIFICATION.getLimitKey(), emailVerificationLimit);
    }

    /**
     * Updates the usage modes in the map returned by the entity and returns that same map.
     */
    public Map<Integer, FeatureDetails> getFeatureMap() throws Exception {
        Map<Integer, FeatureDetails> featureMap = spe.getFeatureMap();
        Map<AddOn, Feature> featureaddonList = new HashMap<AddOn, Feature>();
        featureaddonList.put(AddOn.SCHEDULES, Feature.SCHEDULER_FEATURE);
        featureaddonList.put(AddOn.CUSTOMER_PORTAL, Feature.CUSTOMERPORTAL);
        featureaddonList.put(AddOn.PAYMENTS, Feature.PAYMENT);
        // Entries with a null feature are handled by their own switch cases, since the default
        // case dereferences the feature.
        featureaddonList.put(AddOn.ROLESANDPROFILES, null);
        featureaddonList.put(AddOn.ENTERPRISE_FEATURE, null);
        featureaddonList.put(AddOn.REBRANDED_SOLUTIONS, null);
        for (Map.Entry<AddOn, Feature> featureEntry : featureaddonList.entrySet()) {
         AddOn addonEnu = featureEntry.getKey();
           String addonName = addonEnu.getCreatorName();
            if (addonMap.containsKey(addonName)) {
                Feature addonFeature = featureEntry.getValue();
                long featureaddon = addonMap.get(addonName);
                // Any positive quantity enables a feature; 0 or a negative quantity gives mode 0.
                int featureUsageMode = featureaddon > 0 ? 1 : 0;
                switch (addonEnu) {
                    case ROLESANDPROFILES:
                        // Applies only to plan numbers with no PlanConfig, other than the v1 plan
                        // numbered 5. It can also switch the three features off when the quantity
                        // is 0.
                        if (planConfig == null && planNo != ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_50_USER_PACK.getCreatorPlanId()) {
                            featureMap.get(Feature.CHAT.getFeatureId()).setUsageMode(featureUsageMode);
                            featureMap.get(Feature.LIVE_DESK.getFeatureId()).setUsageMode(featureUsageMode);
                            featureMap.get(Feature.MULTI_LANGUAGE.getFeatureId()).setUsageMode(featureUsageMode);
                        }
                        break;
                    case ENTERPRISE_FEATURE:
                        // Only switches features on, and only for the EXPRESS plan.
                        if (planConfig != null && planConfig == PlanConfig.EXPRESS) {
                            if (featureUsageMode == 1) {
                                featureMap.get(Feature.SANDBOX.getFeatureId()).setUsageMode(1);
                                featureMap.get(Feature.CUSTOM_DOMAIN.getFeatureId()).setUsageMode(1);
                                featureMap.get(Feature.IPA_AND_APK_FILES.getFeatureId()).setUsageMode(1);
                                featureMap.get(Feature.MULTI_LANGUAGE.getFeatureId()).setUsageMode(1);
                                featureMap.get(Feature.SCHEDULED_APP_BACKUP.getFeatureId()).setUsageMode(1);
                                featureMap.get(Feature.FORM_LEVEL_RECORD_AUDIT.getFeatureId()).setUsageMode(1);
                            }
                        }
                        break;
                    case REBRANDED_SOLUTIONS:
                        // Only switches features on, and only for the two Zoho One Enterprise
                        // configs.
                        if (planConfig != null && (planConfig == PlanConfig.ZOHO_ONE_ENTERPRISE || planConfig == PlanConfig.ZOHO_ONE_ENTERPRISE_V6)) {
                            if (featureUsageMode == 1) {
                                featureMap.get(Feature.CUSTOM_DOMAIN.getFeatureId()).setUsageMode(1);
                                featureMap.get(Feature.IPA_AND_APK_FILES.getFeatureId()).setUsageMode(1);
                                featureMap.get(Feature.PORTAL_SAML_AUTHENTICATION.getFeatureId()).setUsageMode(1);
                            }
                        }
                        break;
                    default:
                        FeatureDetails addonFeatureDet = featureMap.get(addonFeature.getFeatureId());
                        // Only features currently at mode 0 are changed, so a feature the plan
                        // already includes is never downgraded by a zero add-on.
                        if ((addonFeatureDet != null && addonFeatureDet.getUsageMode() == 0)) {
                            featureMap.get(addonFeature.getFeatureId()).setUsageMode(featureUsageMode);
                        }
                }

            }
        }
        // Zoho One Enterprise on yearly payment with at least 10 users gets IPA and APK files
        // regardless of add-ons.
        if (planConfig != null && planConfig == PlanConfig.ZOHO_ONE_ENTERPRISE && planPeriod == PlanDuration.YEARLY_PAYMENT) {
            if (usersCount >= 10) {
                featureMap.get(Feature.IPA_AND_APK_FILES.getFeatureId()).setUsageMode(1);
            }
        }
        return featureMap;
    }
}
