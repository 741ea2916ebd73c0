/*
 * Applies subscription plan changes to an account and reports its plan, limits and usage. Plan
 * changes built by processDowngrade, processTrialExpiry, downgradeFreeEditions or doSignUpStuff
 * feed updateProcess. That method appends a ZCTransactionDetails row and, for modes that reset
 * limits, rewrites feature usage modes, usage limits, pricing limits and add-ons. It may then
 * schedule a downgrade task at the next payment date, and it invalidates the "CreatorMetaData"
 * cache. The methods share the account's transaction, usage, task-limit and add-on tables and that
 * cache, which MetaManagerBean and ZCPlanMeta read. The reporting methods read the same tables
 * back into JSON or maps.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.limit.LimitConstants;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.taskusage.DailyTaskUsageApi;
import com.adventnet.appcreator.taskusage.MonthlyTaskUsageApi;
import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.appcreator.taskusage.TaskUsageUtil;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CassandraUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.AppInstallation;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Properties;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.executionlimit.TaskDetails;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.meta.entity.ServicePlanEntity;
import com.zoho.creator.pricing.processor.PlanEntityGenerator;
import com.zoho.creator.pricing.upgrade.FeatureProcessor;
import com.zoho.creator.pricing.upgrade.UsageHandler;
import com.zoho.creator.pricing.usagelimit.RecordCountOperation;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields; its methods read and write account state through persistence helpers
 * and the metadata singletons, so any instance behaves the same.
 */
public class UpdatePlanImpl implements UpdatePlanBean {

    /**
     * Shared by all instances; progress messages as well as failures are logged at SEVERE, so that
     * level alone does not signal an error here.
     */
    protected static Logger logger = Logger.getLogger(UpdatePlanImpl.class.getName());

    /**
     * Looks up the bean registered as "UpdatePlanBean" through BeanUtil, passing sharedBy on to
     * the lookup, and casts the result to the interface; a failed lookup surfaces as the thrown
     * Exception.
     */
    public static UpdatePlanBean getInstance(String sharedBy) throws Exception {
        return (UpdatePlanBean) BeanUtil.lookup("UpdatePlanBean", sharedBy);
    }

    /**
     * Same lookup as the other getInstance, without the sharedBy argument.
     */
    public static UpdatePlanBean getInstance() throws Exception {
        return (UpdatePlanBean) BeanUtil.lookup("UpdatePlanBean");
    }

    /**
     * Selects every ZCUsage_Properties column; a null criteria leaves the query unfiltered so the
     * whole table is read, as addOrUpdateUsageLimit does, while the single-key methods pass a
     * USAGE_KEY match.
     */
    private SelectQuery getZCUsagePropertiesQuery(Criteria criteria) {
        SelectQuery usageProQuery = new SelectQueryImpl(new Table("ZCUsage_Properties"));
        usageProQuery.addSelectColumn(new Column("ZCUsage_Properties", "*"));
        if (criteria != null) {
            usageProQuery.setCriteria(criteria);
        }
        return usageProQuery;
    }

    /**
     * Acts only when the account's current transaction holds a trial plan; for any other plan it
     * returns without change. planname is a store plan number in text form, e.g. "5" becomes 5,
     * which processDowngrade maps to a creator plan id with mode TRIAL_DOWNGRADE. A non-numeric
     * value fails in Integer.parseInt, and a false result from processDowngrade is turned into an
     * exception so the caller sees a failure rather than a silent false.
     */
    @Override
    public void processTrialExpiry(String scopeId, String profileId, String planname) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails zcTransDetails = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        // PLANNAME is held as text, so each reader of it parses the number and fails on a
        // non-numeric value.
        int planNo = Integer.parseInt(zcTransDetails.getPlanname());
        if (AccountProfile.isTrialPlan(planNo)) {
            int storePlanNo = Integer.parseInt(planname);
            boolean wasUpdated = processDowngrade(scopeId, Integer.valueOf(storePlanNo), PricingConstants.SubscriptionMode.TRIAL_DOWNGRADE, profileId);
            if (!wasUpdated) {
                throw new Exception("Exception while Trial expiry Scheduler process");
            }
        }
    }
    
    /**
     * Returns true only when freeEdition equals the current plan number and the cancellation
     * downgrade reports success; for any other plan the account is left untouched and false is
     * returned. The downgrade targets ZCPlanMeta's free plan with mode CANCELLED, not freeEdition
     * itself.
     */
    @Override
    public boolean downgradeFreeEditions(Long scopeid, int freeEdition) throws Exception {
        boolean flag = false;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails currentTransObj = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        int currentPlan = Integer.parseInt(currentTransObj.getPlanname());
        if(freeEdition == currentPlan) {
          logger.log(Level.SEVERE, "UPDATEPLANIMPL : DOWNGRADEFREEEDITIONS ::  SCOPEID  :{0}", new Object[]{scopeid});
          flag = processDowngrade(scopeid.toString(), PricingConstants.SubscriptionMode.CANCELLED);
          logger.log(Level.SEVERE, "UPDATEPLANIMPL : DOWNGRADEFREEEDITIONS :: " + flag);
        }
        return flag;
    }

    /**
     * Moves the account to ZCPlanMeta's free plan, copying the profile id from the current
     * transaction row so the new row that updateProcess appends keeps it. scopeid must parse as a
     * long; the result is whatever updateProcess returns.
     */
    @Override
    public boolean processDowngrade(String scopeid, PricingConstants.SubscriptionMode mode) throws Exception {
        boolean wasUpdated = false;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails currentTransObj = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        String profileID = currentTransObj.getProfileid();
        ZCTransObject planDetails = new ZCTransObject(Long.valueOf(Long.parseLong(scopeid)), ZCPlanMeta.getInstance().getFreePlan());
        planDetails.setMode(mode);
        planDetails.setProfileId(profileID);
        wasUpdated = this.updateProcess(planDetails);
        logger.log(Level.SEVERE, "UPDATEPLANIMPL : PROCESSDOWNGRADE :: " + wasUpdated);
        return wasUpdated;
    }

    /**
     * General downgrade entry point: a null storePlanNo selects the free plan, otherwise the store
     * number is translated to a creator plan id through PricingUtil, and a null profileId falls
     * back to the current transaction's profile id. For example storePlanNo null and profileId
     * null produce a free-plan ZCTransObject carrying the existing profile id.
     */
    @Override
    public boolean processDowngrade(String scopeid, Integer storePlanNo, PricingConstants.SubscriptionMode mode, String profileId) throws Exception {
        boolean wasUpdated = false;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCTransactionDetails currentTransObj = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        String profileID = profileId == null ? currentTransObj.getProfileid() : profileId;
        int planNo = storePlanNo != null ? PricingUtil.getCreatorPlanID(storePlanNo) : ZCPlanMeta.getInstance().getFreePlan();
        ZCTransObject planDetails = new ZCTransObject(Long.valueOf(Long.parseLong(scopeid)), planNo);
        planDetails.setMode(mode);
        planDetails.setProfileId(profileID);
        wasUpdated = this.updateProcess(planDetails);
        logger.log(Level.SEVERE, "UPDATEPLANIMPL : PROCESSDOWNGRADE :: " + wasUpdated);
        return wasUpdated;
    }

    /**
     * Applies planDetails in a fixed order: record previous plan data, append the transaction row,
     * and, only when the mode's isResetLimit holds, push features, usage limits, pricing limits,
     * usage handlers and add-ons; then schedule the downgrade task if requested and clear the
     * metadata cache. The previous plan is read from cached account metadata before the new row is
     * written, so it reflects the plan in force before this call. It returns true whenever it
     * finishes; failures arrive as exceptions, except those swallowed inside updatePricingLimits.
     */
    @Override
    public boolean updateProcess(ZCTransObject planDetails) throws Exception {
        PlanConfig planObj;
        String zid;
        Long zuid;
        logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPROCESS ");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccount zcAccount = mmb.getAccount();
        AccountPlanMeta zcAccountPlan = zcAccount.getPlanDetails();
        ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
        ZCTransactionDetails zcTransDetails = zcAccountPlan.getZCTransactionDetailsEntity();
        // Defaults to now and is replaced by the previous transaction time when one exists; it is
        // only logged, next to the current time.
        Timestamp prevTransactionTime = new Timestamp(System.currentTimeMillis());
        // Captured before the max-limit object can be cleared below, because clearing it would
        // lose the email-verification value that is later written back into the limit map. It
        // stays 0 when PlatformUtil's service check is false or when the object, its map or the
        // limit id entry is missing.
        Long emailVerificationMaxLimit = 0l;
        if (PlatformUtil.isZohoBookingsService()) {
            emailVerificationMaxLimit = (planDetails != null) && (planDetails.getMaxLimitObj() != null) && (planDetails.getMaxLimitObj().getAllowedLimitXMLMap() != null)
                    && (planDetails.getMaxLimitObj().getAllowedLimitXMLMap().containsKey(Integer.valueOf(Limit.EMAIL_VERIFICATION.getLimitId())))
                            ? (Long) planDetails.getMaxLimitObj().getAllowedLimitXMLMap().get(Integer.valueOf(Limit.EMAIL_VERIFICATION.getLimitId()))
                            : Long.valueOf(0l);
        }
        // With no prior transaction in cached metadata, the previous status and plan number stay
        // unset and the max-limit object is left as passed in.
        if (zcTransDetails != null) {
            planDetails.setPreZCTranStatus(zcTransDetails.getStatus());
            prevTransactionTime = zcTransDetails.getTransactionTime();
            Integer prevPlnNo = Integer.parseInt(zcTransDetails.getPlanname());
            planDetails.setPrevPlanNo(prevPlnNo);
            // Drops the carried max-limit object when the plan number changes and the old plan is
            // free or trial, or the new plan is PLATFORM_EDITION, so none of its extra features or
            // limits are merged below. For example moving from a trial plan to any other plan
            // number clears it.
            if ((zcPlanMeta.isFreePlan(prevPlnNo) || AccountProfile.isTrialPlan(prevPlnNo) || (planDetails.getPlanNo() == PlanConfig.PLATFORM_EDITION.getCreatorPlanId()))
                    && (prevPlnNo.intValue() != planDetails.getPlanNo())) {
                planDetails.setMaxLimitObj(null);
            }
            // Any mode other than SUBSCRIPTION_MODIFIED also clears it, so extra limits survive
            // only for a subscription modification that does not leave a free or trial plan or
            // enter platform edition with a plan number change.
            if (planDetails.getMode() != PricingConstants.SubscriptionMode.SUBSCRIPTION_MODIFIED) {
                planDetails.setMaxLimitObj(null);
            }
            // A move from a paid plan straight to FREE detaches the account's space from its
            // directory before the new transaction row is written.
            if (AccountProfile.isPaidPlan(prevPlnNo) && (planDetails.getPlanNo() == PlanConfig.FREE.getCreatorPlanId())) {
                ZohoOneCreatorUtil.dissociateDirectory(zcAccount.getZohoSpaceId());
            }
        }
        // Null for plan numbers that Config does not describe; that null drives the free-limit
        // fallback and skips both the extra-limit merge and the priority-support mail.
        planObj = com.zoho.creator.pricing.util.Config.getPlanDetails(planDetails.getPlanNo());
        logger.log(Level.SEVERE, "UPDATEPLANIMPL :: DEBUG TIMEVALUE   ::  {0}  :: {1}", new Object[]{String.valueOf(prevTransactionTime), String.valueOf(new Timestamp(System.currentTimeMillis()))});
        // Add into the ZCTransaction Details
        addTransactionDetails(planDetails);
        // The scope id is turned into text once for the mail body and addOrUpdateUsageLimit; a
        // null zid becomes the text "null".
        zid = planDetails.getZid() + "";
        // Modes whose isResetLimit is false only record the transaction, possibly schedule, and
        // clear the cache; features, limits and add-ons stay as they were.
        if (planDetails.getMode().isResetLimit()) {
            // With no plan config, the account's existing free record and file values become the
            // generator's free limits. The file value is stored in bytes and converted to MB, e.g.
            // 5242880 becomes 5; a zero or missing file value is left out, while the record value
            // is copied whenever its row exists.
            if (planObj == null) {
                ZCUsage_Properties freeRecPro = zcAccountPlan.getZCUsageProperty("Free Number Of Records");
                ZCUsage_Properties freeFilePro = zcAccountPlan.getZCUsageProperty("Free File Attachments");
                Map<String, Long> freeLimitMap = new HashMap<>();
                if (freeRecPro != null) {
                    freeLimitMap.put(Limit.RECORDS.getLimitName(), freeRecPro.getCurrentValue());
                }
                if ((freeFilePro != null) && (freeFilePro.getCurrentValue() > 0)) {
                    // bytes to MB
                    long freeFileLimit = freeFilePro.getCurrentValue() / 1048576L;
                    freeLimitMap.put(Limit.FILE_ATTACHMENTS.getLimitName(), freeFileLimit);
                }
                planDetails.getPlanEntityGenerator().setFreeLimit(freeLimitMap);
            }
            // These are the maps the rest of this branch applies; the email-verification override
            // below writes into limitMap itself, so that change reaches both addOrUpdateUsageLimit
            // and the usage-handler loop.
            Map<Integer, FeatureDetails> featureMap = planDetails.getFeatureMap();
            Map<String, Long> limitMap = planDetails.getLimitMap();
            Map<String, Long> addonMap = planDetails.getAddonMap();
            logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPROCESS  :: {0} :: {1} :: {2}", new Object[]{planDetails.getPreZCTransMode().getStatus(), planDetails.getMode(), planDetails.getFirstTimeUpgrade()});
            // Feature 939 decides whether the bucketed limits are fetched here and later written
            // by updatePricingLimits; with it off, fullLimits stays null and only the flat limit
            // map is applied.
            boolean isC6PricingModelEnabled = FeatureUtil.isFeatureEnabled(939);
            Map<Integer, Map<Integer, Long>> fullLimits = null;
            if (isC6PricingModelEnabled) {
                fullLimits = planDetails.getPlanEntityGenerator().getFullMaxLimit();
            }

            // Only with a plan config and a surviving max-limit object are its extra features and
            // limits merged into the maps, and into fullLimits when that was fetched, before
            // anything is persisted.
            if ((planObj != null) && (planDetails.getMaxLimitObj() != null)) {
                planDetails.getMaxLimitObj().includeExtraEnabledFeatures(featureMap);
                planDetails.getMaxLimitObj().includeExtralimits(limitMap,fullLimits);
            }
            // An ULTIMATE plan carrying the priority-support add-on triggers a tracking mail
            // listing user name, scope id, super admin email, plan name, plan period and the
            // add-on value; addonMap must be non-null at this point.
            if ((planObj != null) && (planObj == PlanConfig.ULTIMATE) && addonMap.containsKey(PricingConstants.AddOn.PRIORITY_SUPPORT.getCreatorName())) {
                StringBuilder bodyContent = new StringBuilder();
                bodyContent.append("Username :").append(planDetails.getUserName()).append("\n");
                bodyContent.append("ScopeID :").append(zid).append("\n");
                bodyContent.append("Email :").append(ZCAccountUsers.getInstance().getSuperAdminEmail()).append("\n");
                bodyContent.append("Plan Name :").append(planObj.getPlanName()).append("\n");
                bodyContent.append("Plan Type :").append(planDetails.getPlanPeriod()).append("\n");
                bodyContent.append("Store AddOn Value :").append(addonMap.get(PricingConstants.AddOn.PRIORITY_SUPPORT.getCreatorName()));
                AccountProfile.sendMailToAddRecord(zid, DataModelConstants.PRIORITY_SUPPORT_TRACKING, bodyContent.toString());
            }
            // Puts back the email-verification maximum captured at the start, only when it is
            // non-zero and the plan already lists that limit, so a plan without the limit does not
            // gain one here.
            if (PlatformUtil.isZohoBookingsService() && (emailVerificationMaxLimit.longValue() != 0l) && limitMap.containsKey(Limit.EMAIL_VERIFICATION.getLimitName())) {
                logger.log(Level.SEVERE, "[ZCP] UPDATEPLANIMPL -> Updating email verification limit in to :: {0}", emailVerificationMaxLimit);
                limitMap.put(Limit.EMAIL_VERIFICATION.getLimitName(), emailVerificationMaxLimit);
            }
            // Order matters: features first, then usage limits, which also invalidate the cache
            // and push task maxima, then the bucketed limits. The second argument to
            // addOrUpdateUsageLimit is the scope id and only appears in its failure mail.
            updatePlanBasedFeature(planDetails, featureMap);
            addOrUpdateUsageLimit(limitMap, zid);
            if(isC6PricingModelEnabled) {
                updatePricingLimits(fullLimits);
            } else {
                logger.log(Level.SEVERE, "[C6_PRICING_TRACKING] - C6_PRICING_MODEL IS NOT ENABLED FOR THE ACCOUNT");
            }
            // Each limit with a registered UsageHandler is told how this transaction type affects
            // it: SYSTEM_ENABLE and SYSTEM_DISABLE map to their handler calls and any other type
            // calls disable(). Limits without a handler are skipped.
            for (String limitName : limitMap.keySet()) {
                UsageHandler usageHandler = UsageHandler.getLimitUsage(Limit.getLimtObj(limitName));
                if (usageHandler != null) {
                    switch (planDetails.getTransType()) {
                        case SYSTEM_ENABLE:
                            usageHandler.systemEnable();
                            break;
                        case SYSTEM_DISABLE:
                            usageHandler.systemDisable();
                            break;
                        default:
                            usageHandler.disable();
                            break;
                    }
                }
            }
            // Add-ons are written after limits and handlers; an empty map still issues one update
            // of the unchanged add-on table.
            addOrUpdateAddon(addonMap);
            // The team is notified only when the max-limit object survived the clearing rules
            // above.
            if (planDetails.getMaxLimitObj() != null) {
                planDetails.getMaxLimitObj().notifyToTeam();
            }
        }
        // Create the next payment date schedule
        if (planDetails.isScheduleEnable()) {
            // The downgrade task is scheduled against the super admin's zuid at the transaction's
            // next payment date, and only when planDetails asks for a schedule.
            zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
            createPaymentSchedule(planDetails, zuid);
        }
        // Clearing "CreatorMetaData" last makes later reads through MetaManagerBean and ZCPlanMeta
        // see the new transaction and limits; the entity read at the top of this method is stale
        // once the new row is written.
        removeCache();
        return true;
    }

    /**
     * Invalidates the "CreatorMetaData" entry through CCDIUtil; addOrUpdateUsageLimit clears the
     * same key after its own writes.
     */
    private void removeCache() throws DataAccessException, CacheException{
        CCDIUtil.invalidate("CreatorMetaData");
    }

    /**
     * Upserts one ZCAddOn_Properties row per entry keyed by ADDON_KEY, reading the whole table
     * once and writing it back in a single update. Add-ons absent from the map are left unchanged,
     * so an add-on only changes when it is passed with a new value. A null value fails when
     * unboxed to long.
     */
    @Override
    public void addOrUpdateAddon(Map<String, Long> addonMap) throws DataAccessException {
        // Add addon limit
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        DataObject addOnDobj = persistence.get("ZCAddOn_Properties", (Criteria) null);
        for (Map.Entry<String, Long> addonEntry : addonMap.entrySet()) {
            String addonName = addonEntry.getKey();
            long addonCount = addonEntry.getValue();
            Criteria addonCri = new Criteria(new Column("ZCAddOn_Properties", "ADDON_KEY"), addonName, 0);
            Row addonRow = addOnDobj.getRow("ZCAddOn_Properties", addonCri);
            if (addonRow == null) {
                addonRow = new Row("ZCAddOn_Properties");
                addonRow.set("ADDON_KEY", addonName);
                addonRow.set("ADDON_VALUE", Long.valueOf(addonCount));
                addOnDobj.addRow(addonRow);
            } else {
                addonRow.set("ADDON_VALUE", Long.valueOf(addonCount));
                addOnDobj.updateRow(addonRow);
            }
        }
        persistence.update(addOnDobj);
    }

    /**
     * Reduces each FeatureDetails to its usage mode keyed by feature id and lets FeatureProcessor
     * apply the pairs with the plan context; the map must hold no null values.
     */
    private void updatePlanBasedFeature(ZCTransObject planDetails, Map<Integer, FeatureDetails> featureMap) throws Exception {
        logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPLANBASEDFEATURE");
        Map<Integer, Integer> featureVsUsageMap = new HashMap<Integer, Integer>();
        for (Integer featureId : featureMap.keySet()) {
            featureVsUsageMap.put(featureId, featureMap.get(featureId).getUsageMode());
        }
        FeatureProcessor propHandler = new FeatureProcessor(featureVsUsageMap, planDetails);
        propHandler.process();
    }

    /**
     * Applies raw feature id to usage mode pairs through FeatureProcessor without a plan context,
     * as doSignUpStuff and enableBetaFeature do.
     */
    @Override
    public void updateFeature(Map<Integer, Integer> featureMap) throws Exception {
        FeatureProcessor propHandler = new FeatureProcessor(featureMap, null);
        propHandler.process();
    }
    
    /**
     * Wraps a single feature id and usage mode in a map and routes it through updateFeature.
     */
    @Override
    public void enableBetaFeature(int featureId, int usageMode) throws Exception
    {
        Map<Integer, Integer> enableFeatureMap = new HashMap<Integer, Integer>();
        enableFeatureMap.put(featureId, usageMode);
        updateFeature(enableFeatureMap);
    }

    /**
     * Routes each limit to one of three stores: names in the task list below go to
     * Task_Usage_Limit by limit id, RECORDS goes to RecordCountOperation, and any other name goes
     * to ZCUsage_Properties by name. Both tables are read whole once, rows are upserted in memory,
     * then both are written back and the metadata cache is invalidated. When feature 535 is on and
     * 939 off, the new maxima are also pushed to the daily and monthly task usage for
     * PRODUCTION_APPS.
     */
    @Override
    public void addOrUpdateUsageLimit(Map<String, Long> limitMap, String zuid) throws DataAccessException, Exception {
        Map<TaskUsageEnums.DailyTaskType, Long> dailyTaskMaxLimitMap = new LinkedHashMap<>();
        Map<TaskUsageEnums.MonthlyTaskType, Long> monthlyTaskMaxLimitMap = new LinkedHashMap<>();
        // Computed once; unless feature 535 is on and 939 off, the daily and monthly maps stay
        // empty and no task-usage API is called.
        boolean isResetLimitUpdateNeeded = FeatureUtil.isFeatureEnabled(535) && !FeatureUtil.isFeatureEnabled(939);
        // Limits that are tracked in Task_Usage_Limit
        List<String> delugeLimit = new ArrayList<String>();
        delugeLimit.add(Limit.INTEGRATION_APIS.getLimitName());
        delugeLimit.add(Limit.SCHEDULES.getLimitName());
        delugeLimit.add(Limit.EMAILS.getLimitName());
        delugeLimit.add(Limit.SMS.getLimitName());
        delugeLimit.add(Limit.WEBHOOKS.getLimitName());
        delugeLimit.add(Limit.WORKFLOW_STATEMENTS.getLimitName());
        delugeLimit.add(Limit.DEVELOPER_API.getLimitName());
        delugeLimit.add(Limit.SERVICE_API.getLimitName());

        Persistence persistence = ZohoCreatorUtil.getPersistence();
        // Both tables are loaded whole so each lookup in the loop is an in-memory row search and
        // one write per table suffices at the end.
        DataObject zcDobj = persistence.get(getZCUsagePropertiesQuery((Criteria) null));
        DataObject taskObj = persistence.get("Task_Usage_Limit", (Criteria) null);

        for (Map.Entry<String, Long> limitEntry : limitMap.entrySet()) {
            String limitName = limitEntry.getKey();
            long limitValue = limitEntry.getValue();
            Limit limit = Limit.getLimtObj(limitName);
            if (delugeLimit.contains(limitName)) {
                Criteria cri = new Criteria(new Column("Task_Usage_Limit", "TASK_TYPE"), Integer.valueOf(limit.getLimitId()), 0);
                Row taskRow = taskObj.getRow("Task_Usage_Limit", cri);
                if (taskRow == null) {
                    taskRow = new Row("Task_Usage_Limit");
                    taskRow.set("TASK_TYPE", Integer.valueOf(limit.getLimitId()));
                    taskRow.set("MAXIMUM_LIMIT", Long.valueOf(limitValue));
                    taskObj.addRow(taskRow);
                } else {
                    taskRow.set("MAXIMUM_LIMIT", Long.valueOf(limitValue));
                    taskObj.updateRow(taskRow);
                }
                
                // SCHEDULES and SMS are monthly counters and WORKFLOW_STATEMENTS gets no reset
                // entry; the other task limits here are daily. For example an SMS limit of 500
                // lands in the monthly map and an EMAILS limit of 500 in the daily map.
                if (isResetLimitUpdateNeeded) {
                    if (Limit.SCHEDULES == limit || Limit.SMS == limit) {
                        TaskUsageEnums.MonthlyTaskType monthlyTaskType = TaskUsageEnums.MonthlyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limit.getLimitKey()));
                        monthlyTaskMaxLimitMap.put(monthlyTaskType, limitValue);
                    } else if(Limit.WORKFLOW_STATEMENTS != limit){
                        TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limit.getLimitKey()));
                        dailyTaskMaxLimitMap.put(dailyTaskType, limitValue);
                    }
                }
                // Task limits are not also stored in ZCUsage_Properties.
                continue;
            }
            // The record maximum goes to RecordCountOperation instead of a usage property row; a
            // failure there is logged and mailed with the zuid argument in the subject, and the
            // remaining limits are still written.
            if (Limit.RECORDS == limit) {
                try {
                    RecordCountOperation.getInstance().updateMaxCount(limitValue);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                    AppCreatorUtil.sendExcepMail("[Subscription]  Record Count::Update Maximum Record Count:: " + zuid, ex.getStackTrace().toString(), DataModelConstants.EXCEPTION_MAILID, null, zuid, ex, null);
                }
                continue;
            }
            // The literal "File Attachments" is stored under the name Limit.FILE_ATTACHMENTS
            // reports, so callers using either form update the same row.
            if (limitName.equals("File Attachments")) {
                limitName = Limit.FILE_ATTACHMENTS.getLimitName();
            }
            Criteria cri = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), limitName, 0);
            Row usageRow = zcDobj.getRow("ZCUsage_Properties", cri);
            if (usageRow == null) {
                usageRow = new Row("ZCUsage_Properties");
                usageRow.set("USAGE_KEY", limitName);
                usageRow.set("MAX_LIMIT", Long.valueOf(limitValue));
                zcDobj.addRow(usageRow);
            } else {
                usageRow.set("MAX_LIMIT", Long.valueOf(limitValue));
                zcDobj.updateRow(usageRow);
            }
            
            // ZCLOUD_FUNCTION keeps its row in ZCUsage_Properties and also feeds the daily task
            // maximum under the same feature condition.
            if(Limit.ZCLOUD_FUNCTION == limit && isResetLimitUpdateNeeded) {
                TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limit.getLimitKey()));
                dailyTaskMaxLimitMap.put(dailyTaskType, limitValue);
            }
        }
        // Both tables are written even when nothing in them changed, and the cache is cleared
        // afterwards so readers pick up the new maxima; the task-usage API calls follow the
        // database write.
        persistence.update(taskObj);
        persistence.update(zcDobj);
        CCDIUtil.invalidate("CreatorMetaData");
        if(!monthlyTaskMaxLimitMap.isEmpty()) {
            MonthlyTaskUsageApi monthlytaskUsageAPI = MonthlyTaskUsageApi.getInstance();
            monthlytaskUsageAPI.updateCurrentMonthMaxLimit(FnBeanEnums.UsageBucket.PRODUCTION_APPS, monthlyTaskMaxLimitMap);
        }
        if(!dailyTaskMaxLimitMap.isEmpty()) {
            DailyTaskUsageApi dailyTaskUsageAPI = DailyTaskUsageApi.getInstance();
            dailyTaskUsageAPI.updateTodayMaxLimit(FnBeanEnums.UsageBucket.PRODUCTION_APPS, dailyTaskMaxLimitMap);
        }
    }

    /**
     * Sends one key through addOrUpdateUsageLimit, so a task limit name or RECORDS is routed away
     * from ZCUsage_Properties despite the method name.
     */
    @Override
    public void updateZCUsageProMaxlimit(String zuid, String usageKey, Long maxValue) throws DataAccessException, Exception {
        Map<String, Long> limitMap = new HashMap<>();
        limitMap.put(usageKey, maxValue);
        addOrUpdateUsageLimit(limitMap, zuid);
    }

    /**
     * Changes CURRENT_VALUE only on an existing row for usageKey; a missing key writes nothing.
     * The metadata cache is not invalidated here.
     */
    @Override
    public void updateZCUsageProCurrentValue(String usageKey, Long currentValue) throws DataAccessException {
        Criteria usageCri = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey, 0);
        SelectQuery zcUsagePropQuery = getZCUsagePropertiesQuery(usageCri);
        Persistence per = ZohoCreatorUtil.getPersistence();
        DataObject zcUsagePropsDO = per.get(zcUsagePropQuery);
        Row zcUsgPropRow = zcUsagePropsDO.getRow("ZCUsage_Properties");
        if (zcUsgPropRow != null) {
            zcUsgPropRow.set("CURRENT_VALUE", currentValue);
            zcUsagePropsDO.updateRow(zcUsgPropRow);
            per.update(zcUsagePropsDO);
        }
    }

    /**
     * Removes the row for usageKey if present; a missing key is a no-op.
     */
    @Override
    public void deleteZCUsageProperties(String usageKey) throws DataAccessException {
        Persistence per = ZohoCreatorUtil.getPersistence();
        Criteria usageCrit = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey, 0);
        DataObject dobj = per.get(getZCUsagePropertiesQuery(usageCrit));
        Row zcUsageRow = dobj.getRow("ZCUsage_Properties");
        if (zcUsageRow != null) {
            dobj.deleteRow(zcUsageRow);
            per.update(dobj);
        }
    }

    /**
     * Upserts the row for usageKey. On insert a null currentValue becomes 0; on update a null
     * currentValue keeps the stored value, while MAX_LIMIT is overwritten in both cases, null
     * included.
     */
    @Override
    public void createZCUsageProperties(String usageKey, Long maxValue, Long currentValue) throws DataAccessException {
        Persistence per = ZohoCreatorUtil.getPersistence();
        Criteria usageCrit = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey, 0);
        DataObject dobj = per.get(getZCUsagePropertiesQuery(usageCrit));
        Row recDtlsRow = dobj.getRow("ZCUsage_Properties");
        if (recDtlsRow == null) {
            recDtlsRow = new Row("ZCUsage_Properties");
            recDtlsRow.set("USAGE_KEY", usageKey);
            recDtlsRow.set("MAX_LIMIT", maxValue);
            currentValue = currentValue != null ? currentValue.longValue() : 0l;
            recDtlsRow.set("CURRENT_VALUE", currentValue);
            dobj.addRow(recDtlsRow);
        } else {
            recDtlsRow.set("MAX_LIMIT", maxValue);
            if (currentValue != null) {
                recDtlsRow.set("CURRENT_VALUE", currentValue);
            }
            dobj.updateRow(recDtlsRow);
        }
        per.update(dobj);
    }

    /**
     * A user counts as admin only when the MyUsers row for that zuid has ROLE "1"; an unknown zuid
     * returns false.
     */
    @Override
    public boolean isAdmin(long loginUserZid) throws DataAccessException {
        SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
        myUsersQuery.addSelectColumn(new Column(null, "*"));

        Criteria cr = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(loginUserZid), 0);
        myUsersQuery.setCriteria(cr);

        Persistence persObj = ZohoCreatorUtil.getPersistence();

        DataObject myUsersDobj = persObj.get(myUsersQuery);
        Row myUsersRow = myUsersDobj.getRow("MyUsers");
        boolean isAdmin = false;
        if (myUsersRow != null) {
            String userRole = myUsersRow.get("ROLE").toString();
            if (userRole.equals("1")) {
                isAdmin = true;
            }
        }
        return isAdmin;
    }

    /**
     * Always inserts a new row built from planDetails and never updates an existing one, so the
     * table keeps the full history and the readers in this class pick a row by sorting on
     * TRANSACTION_TIME. STATUS comes from the mode, and both response message columns are written
     * empty.
     */
    @Override
    public Row addTransactionDetails(ZCTransObject planDetails) throws DataAccessException {
        logger.log(Level.INFO, "addTransactionDetails");
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        DataObject trasDobj = persistence.constructDataObject();
        Row transRow = new Row("ZCTransactionDetails");
        transRow.set("PLANNAME", Integer.valueOf(planDetails.getPlanNo()));
        transRow.set("ZID", planDetails.getZid());
        transRow.set("USER_NAME", planDetails.getUserName());
        transRow.set("PROFILEID", planDetails.getProfileId());
        transRow.set("NO_OF_USERS", planDetails.getUsersCount());
        transRow.set("STATUS", planDetails.getMode().getStatus());
        transRow.set("AMOUNT", Double.valueOf(planDetails.getAmount()));
        transRow.set("PLANPERIOD", planDetails.getPlanPeriod());
        transRow.set("LAST_PAYMENT_DATE", planDetails.getLastpaymentDate());
        transRow.set("NEXT_PAYMENT_DATE", planDetails.getNextTransactionDate());
        transRow.set("TRANSACTION_TIME", planDetails.getTransactionTime());
        transRow.set("DESCRIPTION", planDetails.getDescription());
        transRow.set("RESPMESG", "");
        transRow.set("TRXRESPMESG", "");
        trasDobj.addRow(transRow);
        persistence.update(trasDobj);
        return transRow;
    }

    /**
     * Turns removals into a negative delta, e.g. deleting a 2048-byte file with addOper false adds
     * -2048 to the current file count through FileUsageOperation.
     */
    @Override
    public void checkAndUpdFileAttCnt(String zuid, long fileSize, boolean addOper) throws Exception {
        if (!addOper) {
            fileSize = -fileSize;
        }
        FileUsageOperation.getInstance().incrementCurrentCount(fileSize);
    }

    /**
     * Same sign rule as checkAndUpdFileAttCnt, applied to FileUsageOperation's production counter.
     */
    @Override
    public void increaseFileCountForProducation(long fileSize, boolean addOper) throws Exception {
        if (!addOper) {
            fileSize = -fileSize;
        }
        FileUsageOperation.getInstance().increaseFileCountForProducation(fileSize);
    }

    /**
     * Initialises a new account: it runs only when ZCTransactionDetails has no rows and
     * loginEmailId is non-null, so a repeat call after signup does nothing. It enables the default
     * features, makes default entries, back-fills older license entries as transaction rows, then
     * applies the current license through updateProcess. isExternal selects the persistence cached
     * for spaceId instead of the current one. Any exception, including a non-numeric spaceId, is
     * logged and swallowed, so callers get no failure signal.
     */
    @Override
    public void doSignUpStuff(int planNo, String spaceId, String loginEmailId, boolean isExternal) {
        try {
            Long spaceIdLong = Long.parseLong(spaceId);
            DataObject dataObject;
            SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
            selQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
            if (isExternal) {
                dataObject = ZohoCreatorUtil.getCachedPer(spaceId).get(selQuery);
            } else {
                dataObject = ZohoCreatorUtil.getCachedPer().get(selQuery);
            }
            int size = dataObject.size("ZCTransactionDetails");
            logger.log(Level.SEVERE, "DOSIGNUPSTUFF START :: 1433 :: " + spaceId);
            if ((size <= 0) && (loginEmailId != null)) {
                // feature id -> usage mode
                Map<Integer, Integer> enablePropertiesMap = new HashMap<Integer, Integer>();
                // Each entry maps a feature id to the usage mode it starts with; conditional puts
                // below add further ids, and updateFeature applies the whole map in one pass.
                enablePropertiesMap.put(201, 1);
                enablePropertiesMap.put(30, 1);
                enablePropertiesMap.put(53, 1);
                enablePropertiesMap.put(305, 1);
                enablePropertiesMap.put(157, 1);
                enablePropertiesMap.put(158, 1);
                // Feature 518 is left out for bookings and platform clients.
                if (!PlatformUtil.isBookingsClient(spaceIdLong) && !PlatformUtil.isPlatformClient(spaceIdLong)) {
                    enablePropertiesMap.put(518, 1);
                }
                // Runs against the account before the feature map is applied by updateFeature.
                BusinessUtil.updateBetaFetureForAccount(spaceIdLong);
                enablePropertiesMap.put(780, 1);
                enablePropertiesMap.put(110, 3);
                enablePropertiesMap.put(119, 3);
                enablePropertiesMap.put(777, 1);
                enablePropertiesMap.put(327, 1);
                enablePropertiesMap.put(191, 3);
                enablePropertiesMap.put(505, 1);
                enablePropertiesMap.put(500, 4);
                enablePropertiesMap.put(31, 1);
                enablePropertiesMap.put(101, 1);
                enablePropertiesMap.put(936, 1);
                // Feature 521 is added for non-bookings clients when the setup is not a
                // development one or the install is on-premise.
                if (!PlatformUtil.isBookingsClient(spaceIdLong) 
                        && (!LiveUtil.IS_DEVELOPMENT_SETUP || ZohoCreatorUtil.IS_ONPREMISE)) {
                    enablePropertiesMap.put(521, 1);
                }
                enablePropertiesMap.put(300, 1);
                enablePropertiesMap.put(228, 1);
                if (ZohoCreatorUtil.IS_ONPREMISE) {
                    enablePropertiesMap.put(302, 1);
                }
                enablePropertiesMap.put(508, 1);
                enablePropertiesMap.put(67, 1);
                // Features 69 and 73 depend on the sheet2app_live_mode server setting.
                if(ServerSettings.isPropertyEnable("sheet2app_live_mode")) {
                    enablePropertiesMap.put(69, 1);
                    enablePropertiesMap.put(73, 1);
                }
                enablePropertiesMap.put(68, 1); 
                // The signup property result is reused for both feature 588 and the feature 939
                // decision below.
                boolean isC6SignupPropertyEnabled = SignupUtil.isC6SignupPropertyEnabled(Long.valueOf(spaceId));
                if(isC6SignupPropertyEnabled) {
                    enablePropertiesMap.put(588, 1);
                }
                enablePropertiesMap.put(72, 1);
                enablePropertiesMap.put(940, 1);
                // Feature 939 is enabled for a new account only when it is neither a bookings nor
                // a platform client and either the enableC6ForNewSignup setting or the signup
                // property is on; that flag later decides which limit tables updateProcess fills.
                if(!PlatformUtil.isBookingsClient(spaceIdLong) && (!PlatformUtil.isPlatformClient(spaceIdLong)) && (ServerSettings.isPropertyEnable("enableC6ForNewSignup") || isC6SignupPropertyEnabled)){
			    	 enablePropertiesMap.put(939, 1);
			    }
                // Feature 535 is in the signup map unconditionally, and the whole map is applied
                // before default entries and plan processing, which read features 535 and 939 when
                // writing limits.
                enablePropertiesMap.put(535, 1);
                this.updateFeature(enablePropertiesMap);

                AccountProfile.makeDefaultEntries();
                logger.log(Level.SEVERE, "DOSIGNUPSTUFF MAKEDEFAULTENTRY :: 1524 :: " + spaceId);

                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(spaceIdLong);

                String spaceid = zuidVsPlanNew.getSpaceId();

                // Back-fill failures are logged without the stack trace and signup continues with
                // the current plan.
                try {
                    JSONArray licenseArr = zuidVsPlanNew.getLicenseArray();
                    // Every entry but the last is written with times spaced one second apart
                    // before now. With three entries maxTime is 3000, so entry 0 gets now minus
                    // 3000 ms and entry 1 now minus 2000 ms, keeping them older than the row
                    // updateProcess writes next.
                    long maxTime = 1000 * licenseArr.length();
                    for (int i = 0; i < licenseArr.length() - 1; i++) {
                        JSONObject licenseObj = licenseArr.getJSONObject(i);
                        ZCTransObject planMeta = AccountProfile.getZCTransObjFromJSON(spaceIdLong, null, licenseObj);
                        long currentTimeMillis = System.currentTimeMillis() - (maxTime - (1000 * i));
                        Timestamp transactionTime = new Timestamp(currentTimeMillis);
                        planMeta.setTransactionTime(transactionTime);
                        addTransactionDetails(planMeta);
                    }
                    logger.log(Level.SEVERE, "DOSIGNUPSTUFF DO OLD ENTRIES :: 1560 :: " + spaceId);
                } catch (Exception exce) {
                    logger.log(Level.SEVERE, "Error while putting ZCTransaction Details Entry.. " + spaceId);
                }
                Map<String, Long> addonMap = null;

                // planObj is null for plan numbers Config does not know; getZCTransObjFromJSON
                // receives it as is.
                PlanConfig planObj = com.zoho.creator.pricing.util.Config.getPlanDetails(planNo);
                JSONObject licenseObj = zuidVsPlanNew.getLicenseObject();
                ZCTransObject planDetails = AccountProfile.getZCTransObjFromJSON(spaceIdLong, planObj, licenseObj);
                logger.log(Level.SEVERE, "SPACE CREATED 1508 :::: " + spaceid + " ::: " + planDetails.getNextTransactionDate());

                // Trial bundle plans get a transaction time one second before now instead of the
                // time set from the license.
                if ((planObj != null) && planObj.isTrialPlan() && planObj.isBundleService()) {
                    Timestamp transactionTime = new Timestamp(System.currentTimeMillis() - 1000);
                    planDetails.setTransactionTime(transactionTime);
                }

                JSONObject addonObj = zuidVsPlanNew.getAddonDetails();

                // Add-ons are copied only when the JSON has keys; each value must read as a long,
                // and an empty object leaves the add-on map as getZCTransObjFromJSON set it.
                if (addonObj.length() > 0) {
                    addonMap = new HashMap<>();
                    Iterator<String> addonkeyItr = addonObj.keys();
                    while (addonkeyItr.hasNext()) {
                        String addonkey = (String) addonkeyItr.next();
                        Long addonvalue = addonObj.getLong(addonkey);
                        addonMap.put(addonkey, addonvalue);
                    }
                    logger.log(Level.SEVERE, "DOSIGNUPSTUFF ADDONOBJ :: 1738 :: " + addonMap);
                    planDetails.setAddonMap(addonMap);
                }
                // Applies the current plan through the same path as later plan changes, including
                // the transaction row, limits and cache invalidation.
                updateProcess(planDetails);
                logger.log(Level.SEVERE, "DOSIGNUPSTUFF DO OLD COMPLETED :: 1586 :: " + spaceId);
            }
        } catch (Exception ee) {
            logger.log(Level.SEVERE, "Exception During Dosignup Stuff", ee);
        }
    }

    @Override
    public Hashtable<String, Long> getRecordCount() {
        return CassandraUtil.getRecordCount();
    }

    /**
     * Reads the single row that sorts first on TRANSACTION_TIME with the sort flag true, the
     * opposite flag from getUserLicenceObj, and returns its LAST_PAYMENT_DATE rather than its
     * transaction time; with no rows it returns null.
     */
    @Override
    public Date getRegisteredDate() throws DataAccessException {
        Date registerdDate = null;
        SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
        selQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
        selQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), true));
        selQuery.setRange(new Range(1, 1));
        DataObject planDObject = ZohoCreatorUtil.getCachedPer().get(selQuery);
        Row planRow = planDObject.getRow("ZCTransactionDetails");
        if (planRow != null) {
            registerdDate = (Date) planRow.get("LAST_PAYMENT_DATE");
        }
        return registerdDate;
    }

    /**
     * Returns all transaction rows from the cached persistence in the same TRANSACTION_TIME order
     * as getRegisteredDate.
     */
    @Override
    public DataObject getZCTransActionObj() throws DataAccessException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
        selQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
        selQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), true));
        DataObject planDObject = ZohoCreatorUtil.getCachedPer().get(selQuery);
        return planDObject;
    }

    /**
     * True when a transaction row carries profileId; a query failure is logged and reported as
     * false.
     */
    @Override
    public boolean hasProfileId(String profileId) {
        Row row = null;
        try {
            SelectQuery zctransQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
            zctransQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
            zctransQuery.setCriteria(new Criteria(new Column("ZCTransactionDetails", "PROFILEID"), profileId, 0));
            DataObject zcTransDataObj = ZohoCreatorUtil.getPersistence().get(zctransQuery);
            row = zcTransDataObj.getRow("ZCTransactionDetails");
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return row != null;
    }

    /**
     * The first load filters apps on the ENABLE and DISABLE status values. For ENABLE,
     * AppInstallation first upgrades evaluation apps for zuid and then every loaded app is set to
     * ENABLE. For DISABLE the set narrows to apps with ENABLE status, which all change only when
     * the app count exceeds a plan limit other than -1; on a free plan, apps containing a form
     * component of type 23 are disabled first regardless of that limit. Any other status value is
     * written to every loaded app.
     */
    @Override
    public void changeAppsStatus(int appStatus, String zuid) throws Exception {
        Criteria webAppCrit = CDACriteria.get(new Column("WebApplication", "STATUS"), new int[] { DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), DataModelConstants.WebApplicationStatus.DISABLE.getIntValue() }, 8);
        DataObject appDobj = ZohoCreatorUtil.getPersistence().get("WebApplication", webAppCrit);
        boolean changeStatus = true;
        if (appStatus == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
            AppInstallation.getInstance().upgradeEvalApps(zuid);
        }
        if (appStatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) {
            Criteria enableAppCrit = CDACriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), 0);
            appDobj = ZohoCreatorUtil.getPersistence().get("WebApplication", enableAppCrit);
            DataObject allformsObj = AppCreatorUtil.getAllForms(null, null);
            long maxAppLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
            Boolean isAppDisable = false;
            // allformsObj counts WebApplication rows across all forms; e.g. with a limit of 2 and
            // 3 apps every enabled app is disabled, while a limit of -1 never triggers it.
            if (maxAppLimit != -1 && allformsObj.size("WebApplication") > maxAppLimit) {
                isAppDisable = true;
            }
            if (!isAppDisable) {
                changeStatus = false;
            }
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
            // On a free plan, each enabled app having any form component of type 23 gets the new
            // status and these rows are persisted at once; if the limit check also passes, the
            // same DataObject is updated again for all enabled apps.
            if (ZCPlanMeta.getInstance().isFreePlan(planNo)) {
                Iterator itr = appDobj.getRows("WebApplication");
                while (itr.hasNext()) {
                    Row webRowObj = (Row) itr.next();
                    DataObject appsFormsObj = AppCreatorUtil.getAllForms((String) webRowObj.get("LINK_NAME"), null);
                    Criteria fieldsCt = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(23), 0);
                    Iterator formCompItr = appsFormsObj.getRows("Form_Component", fieldsCt);
                    if (formCompItr.hasNext()) {
                        webRowObj.set("STATUS", Integer.valueOf(appStatus));
                        appDobj.updateRow(webRowObj);
                    }
                }
                ZohoCreatorUtil.getPersistence().update(appDobj);
            }
        }
        // Writes appStatus into every row of the current DataObject, which for DISABLE holds only
        // apps that were enabled.
        if (changeStatus) {
            Iterator iter = appDobj.getRows("WebApplication");
            while (iter.hasNext()) {
                Row webAppRow = (Row) iter.next();
                webAppRow.set("STATUS", Integer.valueOf(appStatus));
                appDobj.updateRow(webAppRow);
            }
            ZohoCreatorUtil.getPersistence().update(appDobj);
        }
    }

    /**
     * Schedules one tracking task five seconds from now; scope ids become inputs USER_SCOPE_0,
     * USER_SCOPE_1 and so on in list order, and detailsMap entries are added under their own keys.
     * Any failure, including a null list, is logged and dropped.
     */
    @Override
    public void triggerMarketoTracking(List<String> scopeidList, Map<String, String> detailsMap) {
        try {
            Long execTime = System.currentTimeMillis() + 5000;
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            for(int i=0; i<scopeidList.size(); i++){
                String scope = scopeidList.get(i);
                zcSystemSchedule.addScheduleInput("USER_SCOPE_"+i, "STRING", scope);
            }
            
            if (detailsMap != null) {
                Iterator<String> keyItr = detailsMap.keySet().iterator();
                while (keyItr.hasNext()) {
                    String key = keyItr.next();
                    String value = detailsMap.get(key);
                    zcSystemSchedule.addScheduleInput(key, "STRING", value);
                }
            }
            zcSystemSchedule.create("MarketoTrackingTask", "com.zoho.creator.task.MarketoTrackingTask", execTime);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "[Tracking] TRIGGERMARKETOTRACKING Plan Name update to marketo " + ex.getMessage(), ex);
        }
    }

    /**
     * Returns a fresh ExecutionLimit on each call; nothing is cached here.
     */
    @Override
    public ExecutionLimit getExecutionLimit() throws DataAccessException {
        return new ExecutionLimit();
    }

    /**
     * Builds licence JSON from the single transaction row that sorts first on TRANSACTION_TIME
     * with the sort flag false, the admin email, and the add-on rows filtered on ADDON_VALUE
     * against 0. With no transaction row the result holds only scopeid. The usage block is added
     * only when requested, and a failure building it is logged and the block omitted.
     */
    @Override
    public JSONObject getUserLicenceObj(String scopeid, boolean isUsageLimitNeeded) throws Exception {
        JSONObject mainObj = new JSONObject();
        mainObj.put("scopeid", scopeid);

        Persistence persistence = ZohoCreatorUtil.getPersistence();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
        selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
        selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
        selectQuery.setRange(new Range(1, 1));

        DataObject transActionObj = persistence.get(selectQuery);
        Row transRow = transActionObj.getRow("ZCTransactionDetails");

        if (transRow != null) {

            SelectQuery myUserQuery = new SelectQueryImpl(new Table("MyUsers"));
            myUserQuery.addSelectColumn(new Column(null, "*"));

            // The email comes from the first MyUsers row with ROLE "1", the same role isAdmin
            // treats as admin.
            Criteria criteria = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
            myUserQuery.setCriteria(criteria);

            DataObject myUserObj = persistence.get(myUserQuery);
            Row userRow = myUserObj.getRow("MyUsers");
            String email = (String) userRow.get("EMAIL_ID");

            String planNoStr = (String) transRow.get("PLANNAME");
            String planPeriod = (String) transRow.get("PLANPERIOD");
            String profileid = (String) transRow.get("PROFILEID");
            String status = (String) transRow.get("STATUS");
            Timestamp nextPayment = (Timestamp) transRow.get("NEXT_PAYMENT_DATE");
            Timestamp lastPayment = (Timestamp) transRow.get("LAST_PAYMENT_DATE");
            // Both payment dates are cut to the day and given a fixed midnight suffix, so any time
            // of day becomes 00:00:00.0; a null date fails in format.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String lastPay = sdf.format(lastPayment);
            String nextPay = sdf.format(nextPayment);

            int planNo = Integer.parseInt(planNoStr);
            String planName = PricingUtil.getPlanName(planNo);
            String planVersion = PricingUtil.getPlanVersion(planNo);
 
            String planid = PricingUtil.getStorePlanID(planNo) + "";

            // Indexes the plan's add-on configs by creator name so each stored add-on key can be
            // matched to its store id and display name.
            Map<String, AddOnConfig> addonMapByName = new HashMap<>();

            Iterator<AddOnConfig> addOnItr = com.zoho.creator.pricing.util.Config.getAddonConfigItr(planNo);
            while (addOnItr.hasNext()) {
                AddOnConfig addOnConfig = (AddOnConfig) addOnItr.next();
                String addonOnName = addOnConfig.getAddOnEnum().getCreatorName();
                addonMapByName.put(addonOnName, addOnConfig);
            }

            JSONArray addondetails = new JSONArray();

            JSONObject licensedetails = new JSONObject();
            licensedetails.put("payperiod", planPeriod);
            licensedetails.put("planno", planNoStr);
            licensedetails.put("planname", planName);
            licensedetails.put("planversion", planVersion);
            licensedetails.put("profileid", profileid);
            licensedetails.put("emailid", email);
            licensedetails.put("planid", planid);
            licensedetails.put("status", status);
            licensedetails.put("next_payment_amount", "");
            licensedetails.put("last_payment_date", lastPay + " 00:00:00.0");
            licensedetails.put("next_payment_date", nextPay  + " 00:00:00.0");
            licensedetails.put("addondetails", addondetails);

            SelectQuery addonQuery = new SelectQueryImpl(new Table("ZCAddOn_Properties"));
            addonQuery.addSelectColumn(new Column("ZCAddOn_Properties", "*"));

            Criteria cri = new Criteria(new Column("ZCAddOn_Properties", "ADDON_VALUE"), Integer.valueOf(0), 5);
            addonQuery.setCriteria(cri);

            DataObject addObj = persistence.get(addonQuery);

            Iterator<Row> addonRowItr = addObj.getRows("ZCAddOn_Properties");

            while (addonRowItr.hasNext()) {
                Row addOnRow = (Row) addonRowItr.next();

                Long addonID = 0l;
                String name = "";

                Long addOnValue = (Long) addOnRow.get("ADDON_VALUE");
                String addOnName = (String) addOnRow.get("ADDON_KEY");

                // Add-on keys the current plan does not configure are still listed, with an empty
                // name and addonid "0".
                if (addonMapByName.containsKey(addOnName)) {
                    AddOnConfig addonObj = addonMapByName.get(addOnName);
                    addonID = addonObj.getAddOnId();
                    name = addonObj.getAddOnEnum().getName();
                }

                JSONObject addOnJson = new JSONObject();
                addOnJson.put("name", name);
                addOnJson.put("addonid", "" + addonID);
                addOnJson.put("addonname", addOnName);
                addOnJson.put("addonvalue", "" + addOnValue);
                addondetails.put(addOnJson);
            }

            mainObj.put("licensedetails", licensedetails);
            if(isUsageLimitNeeded) {
                try {
                    JSONObject usageLimit = getUsageLimit();
                    mainObj.put("usagelimit", usageLimit);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "UpdatePlanImpl 1998 : " + ex.getMessage(), ex);
                }               
            }
        }
        return mainObj;
    }
    /**
     * Builds one JSON entry per configured limit that getLimitKey names, each from
     * PricingUtil.createLimitJSON with max, current and an overflow count that is set only for
     * task limits. The three source tables are read whole once. Records use the MAX_RECORD_COUNT
     * property and the record-count usage row, task limits come from ExecutionLimit, and the rest
     * from ZCUsage_Properties, with apps, files, users and customers taking current counts from
     * other sources.
     */
    @Override
    public JSONObject getUsageLimit() throws Exception {
        // These limits take their counts from ExecutionLimit instead of ZCUsage_Properties.
        List<Limit> delugeTask = new ArrayList<Limit>();
        delugeTask.add(Limit.EMAILS);
        delugeTask.add(Limit.SCHEDULES);
        delugeTask.add(Limit.INTEGRATION_APIS);
        delugeTask.add(Limit.SMS);
        delugeTask.add(Limit.WEBHOOKS);
        delugeTask.add(Limit.DEVELOPER_API);
        delugeTask.add(Limit.SERVICE_API);

        JSONObject jsonObj = new JSONObject();
        List<Integer> limitsList = com.zoho.creator.pricing.util.Config.getLimitList();

        Persistence persistence = ZohoCreatorUtil.getPersistence();
        DataObject usageObj = persistence.get("ZCUsage_Properties", (Criteria) null);
        DataObject taskUsageObj = persistence.get("Task_Usage_Limit", (Criteria) null);
        DataObject currentUsage = persistence.get("Current_Usage", (Criteria) null);

        for (Integer limitId : limitsList) {
            Limit limit = Limit.getLimit(limitId);
            String limitKey = getLimitKey(limit);
            // Limits without a key in getLimitKey produce no entry.
            if (!"".equals(limitKey)) {
                String limitName = limit.getLimitName();
                long maxCount = 0;
                long currentCount = 0;
                Integer overflowTask = null;
                if (limit == Limit.RECORDS) {
                    Criteria recCrit = CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), "MAX_RECORD_COUNT", 0);
                    Row recRow = usageObj.getRow("ZCUsage_Properties", recCrit);

                    maxCount = recRow != null ? (Long) recRow.get("MAX_LIMIT") : maxCount;

                    Criteria currentCrit = CDACriteria.get(new Column("Current_Usage", "KEY"), LimitConstants.UsageKey.RECORD_COUNT.getIntValue(), 0);
                    Row currentRow = currentUsage.getRow("Current_Usage", currentCrit);
                    currentCount = currentRow != null ? (Long) currentRow.get("USAGE") : currentCount;
                } else if (delugeTask.contains(limit)) {
                    // The stored MAXIMUM_LIMIT is read first, but the value reported is the one
                    // from TaskDetails, together with its current and overflow counts.
                    overflowTask = 0;
                    Criteria cri1 = CDACriteria.get(new Column("Task_Usage_Limit", "TASK_TYPE"), limitId, 0);
                    Row taskUsageRow = taskUsageObj.getRow("Task_Usage_Limit", cri1);
                    maxCount = taskUsageRow != null ? (Integer) taskUsageRow.get("MAXIMUM_LIMIT") : 0;
                    ExecutionLimit exec = new ExecutionLimit(Integer.valueOf(1));
                    TaskDetails taskDetails = exec.getTaskDetails(limitId);
                    maxCount = taskDetails.getMaxCount().intValue();
                    currentCount = taskDetails.getCurCount().intValue();
                    overflowTask = taskDetails.getOvrCount();
                } else {
                    Criteria cri = CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), limitName, 0);
                    Row usageRow = usageObj.getRow("ZCUsage_Properties", cri);
                    maxCount = usageRow != null ? (Long) usageRow.get("MAX_LIMIT") : maxCount;
                    currentCount = usageRow != null ? (Long) usageRow.get("CURRENT_VALUE") : 0;
                    // APPS replaces the stored current value with a live app count, and USERS and
                    // CUSTOMERS with the query in getUserCount.
                    if (limit == Limit.APPS) {
                        currentCount = AppCreatorUtil.getTotalAppCount(null);
                    } else if (limit == Limit.FILE_ATTACHMENTS) {
                        // Only positive byte values are converted to MB: 10485760 becomes 10,
                        // while -1 stays -1 instead of integer division turning it into 0.
                        maxCount = (maxCount > 0) ? (maxCount / (1024 * 1024)) : maxCount;
                        Criteria curFileCrit = CDACriteria.get(new Column("Current_Usage", "KEY"), Limit.FILE_ATTACHMENTS.getLimitId(), 0);
                        Row currentRow = currentUsage.getRow("Current_Usage", curFileCrit);
                        currentCount = currentRow != null ? (Long) currentRow.get("USAGE") : 0;
                        currentCount = (currentCount > 0) ? (currentCount / (1024 * 1024)) : currentCount;
                    } else if (limit == Limit.USERS || limit == Limit.CUSTOMERS) {
                        currentCount = getUserCount(limit == Limit.CUSTOMERS);
                    }
                }

                jsonObj.put(limitKey, PricingUtil.createLimitJSON(Long.valueOf(maxCount), Long.valueOf(currentCount), overflowTask));
            }
        }
        return jsonObj;
    }

    /**
     * Counts users with a direct query on its own connection: customers as distinct USER_IDs with
     * ROLE "6" joined to MyAppUsers, other users as ZUIDs filtered on EMAIL_ID against
     * ZC_EMAIL_IDS, on ROLE against the portal role list and on STATUS "Active". Any failure is
     * logged and 0 returned; result set and connection are closed in separate blocks so a failure
     * closing one still closes the other.
     */
    private Long getUserCount(boolean isCustomer) {
        Long count = 0l;
        RelationalAPI relationalAPI = RelationalAPI.getInstance();
        Connection connection = null;
        DataSet ds = null;
        try {
            connection = relationalAPI.getConnection();
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
            if (isCustomer) {
                query.addSelectColumn(new Column("MyUsers", "USER_ID").distinct().count());
                query.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
                query.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "6", 0));

            } else {
                Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
                ct = ct.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
                ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
                Column c = new Column("MyUsers", "ZUID");
                query.addSelectColumn(c.count());
                query.setCriteria(ct);
            }
            ds = relationalAPI.executeQuery(query, connection);
            // The count arrives as an Integer in the first column; an empty result leaves 0.
            if (ds.next()) {
                count = count + ((Integer) ds.getValue(1)).intValue();
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            try {
                if (ds != null) {
                    ds.close();
                }
            } catch (Exception dse) {
                logger.log(Level.SEVERE, "Exception", dse);
            }
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception conne) {
                logger.log(Level.SEVERE, "Exception", conne);
            }
        }
        return count;
    }

    /**
     * Maps a limit to its key in the usage JSON; limits without a case get "" and are skipped by
     * getUsageLimit. SERVICE_API's key contains a space.
     */
    private String getLimitKey(Limit limit) {
        String key = "";
        switch (limit) {
            case APPS:
                key = "apps";
                break;
            case USERS:
                key = "users";
                break;
            case RECORDS:
                key = "records";
                break;
            case EMAILS:
                key = "emails";
                break;
            case SCHEDULES:
                key = "schedules";
                break;
            case INTEGRATION_APIS:
                key = "integrationApi";
                break;
            case SMS:
                key = "sms";
                break;
            case WEBHOOKS:
                key = "webhooks";
                break;
            case FILE_ATTACHMENTS:
                key = "files";
                break;
            case PROFILES:
                key = "profiles";
                break;
            case PORTAL_PROFILES:
                key = "portal_profiles";
                break;
            case CUSTOMERS:
                key = "customers";
                break;
            case DEVELOPER_API:
                key = "developerApi";
                break;
            case SERVICE_API:
                key = "platform webhook";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Schedules the downgrade task at the next transaction date, passing the zuid, scope id and
     * plan number as inputs; a null zuid or next date fails with a NullPointerException.
     */
    @Override
    public void createPaymentSchedule(ZCTransObject zcTransObj, Long zuid) throws Exception {
        // Create the next payment date schedule
        Timestamp expiryDate = zcTransObj.getNextTransactionDate();
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
               
        zcSystemSchedule.addScheduleInput("ZUID", "LONG", zuid.toString());
        zcSystemSchedule.addScheduleInput("SCOPEID", "LONG", zcTransObj.getZid().toString());
        zcSystemSchedule.addScheduleInput("PLANNO", "LONG", Integer.toString(zcTransObj.getPlanNo()));
        zcSystemSchedule.create("PlanDowngradeTask", "com.zoho.creator.task.PlanDowngradeTask", expiryDate.getTime());
    }

    /**
     * Starts from AccountProfile's pricing version and refines it from the single row sorted on
     * TRANSACTION_TIME with flag false whose PLANNAME passes the filter against 0 and 21. A known
     * plan gives its configured version, an unknown trial plan keeps the default and any other
     * unknown plan yields "v1". With no such row, any add-on row matching the ADDON_VALUE filter
     * yields "v2". Errors are logged and the value reached so far is returned.
     */
    @Override
    public String getPlanVersion() {
        String creatorVersion = AccountProfile.getPricingVersion();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
            selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
            selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
            selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
            selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));

            Criteria cri = new Criteria(new Column("ZCTransactionDetails", "PLANNAME"), new Integer[] { 0, 21 }, 9);

            selectQuery.setCriteria(cri);
            selectQuery.setRange(new Range(1, 1));

            DataObject dObj = AppCreatorUtil.getCachedPer().get(selectQuery);

            Row transRow = dObj.getRow("ZCTransactionDetails");

            if (transRow != null) {

                String planStr = (String) transRow.get("PLANNAME");
                int planNo = Integer.parseInt(planStr);

                PlanConfig planConfig = com.zoho.creator.pricing.util.Config.getPlanDetails(planNo);
                if (planConfig != null) {
                    creatorVersion = planConfig.getVersion();
                } else {
                    creatorVersion = AccountProfile.isTrialPlan(planNo) ? creatorVersion : "v1";
                }
            } else {
                SelectQuery addonQuery = new SelectQueryImpl(new Table("ZCAddOn_Properties"));
                addonQuery.addSelectColumn(new Column("ZCAddOn_Properties", "ZCADDON_ID"));
                addonQuery.addSelectColumn(new Column("ZCAddOn_Properties", "ADDON_VALUE"));

                Criteria addOnCri = new Criteria(new Column("ZCAddOn_Properties", "ADDON_VALUE"), Integer.valueOf(0), 5);
                addonQuery.setCriteria(addOnCri);

                DataObject addObj = AppCreatorUtil.getPersistence().get(addonQuery);

                Iterator<Row> zcAddOnItr = addObj.getRows("ZCAddOn_Properties");

                if (zcAddOnItr.hasNext()) {
                    creatorVersion = "v2";
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return creatorVersion;
    }

    /**
     * Returns a one-entry map under plan_view. A paid current plan reports its own version; a free
     * plan with any add-on row matching the ADDON_VALUE filter reports "v2" and counts as paid.
     * Errors are logged and the value reached so far is kept.
     */
    @Override
    public Map<String, String> getPlanDisplayVersion() {
        Map<String, String> result = new HashMap<>();
        String pricingView = AccountProfile.getPricingVersion();
        try {
            boolean isPaid = false;
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCTransactionDetails zcTransDetails = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
            if (zcTransDetails != null) {
                int planNo = Integer.parseInt(zcTransDetails.getPlanname());
                isPaid = AccountProfile.isPaidPlan(planNo);
                if (isPaid) {
                    pricingView = PricingUtil.getPlanVersion(planNo);
                } else if (ZCPlanMeta.getInstance().isFreePlan(planNo)) {
                    SelectQuery addonQuery = new SelectQueryImpl(new Table("ZCAddOn_Properties"));
                    addonQuery.addSelectColumn(new Column("ZCAddOn_Properties", "ZCADDON_ID"));
                    addonQuery.addSelectColumn(new Column("ZCAddOn_Properties", "ADDON_VALUE"));

                    Criteria addOnCri = new Criteria(new Column("ZCAddOn_Properties", "ADDON_VALUE"), Integer.valueOf(0), 5);
                    addonQuery.setCriteria(addOnCri);

                    DataObject addObj = AppCreatorUtil.getPersistence().get(addonQuery);

                    Iterator<Row> zcAddOnItr = addObj.getRows("ZCAddOn_Properties");

                    if (zcAddOnItr.hasNext()) {
                        logger.log(Level.SEVERE, "PRICING DEBUG LOG : ADD ON USER CHECK : v2 :" + mmb.getAccount().getZohoSpaceId());
                        pricingView = "v2";
                        isPaid = true;
                    }

                }
            }
            // Unpaid accounts fall back to the history row selected against Config's ignore-plan
            // list, and only a v5, v6 or v7 plan there replaces the default pricing version.
            if (!isPaid) {
                List<Integer> ignorePlanList = com.zoho.creator.pricing.util.Config.getIgnorePlanList();
                Integer[] planArr = ignorePlanList.toArray(new Integer[ignorePlanList.size()]);
                SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
                selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
                selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
                selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
                selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));

                Criteria cri = CDACriteria.get(new Column("ZCTransactionDetails", "PLANNAME"), planArr, 9);

                selectQuery.setCriteria(cri);
                selectQuery.setRange(new Range(1, 1));

                DataObject dObj = AppCreatorUtil.getCachedPer().get(selectQuery);

                Row transRow = dObj.getRow("ZCTransactionDetails");

                if (transRow != null) {

                    String planStr = (String) transRow.get("PLANNAME");
                    int planNo = Integer.parseInt(planStr);

                    PlanConfig planObj = com.zoho.creator.pricing.util.Config.getPlanDetails(planNo);
                    if((planObj != null) && ("v5".equals(planObj.getVersion()) || "v6".equals(planObj.getVersion()) || "v7".equals(planObj.getVersion()))) {
                        pricingView = planObj.getVersion();
                    }

                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        result.put("plan_view", pricingView);
        return result;
    }

    /**
     * Compares what the current plan and add-ons would grant with what the account holds. Feature
     * modes from a PlanEntityGenerator built for the plan, period and add-ons are paired with the
     * account's Feature instances; limits pair the generator's value with ZCPlanMeta's maximum.
     * With no space id the object is returned empty.
     */
    @Override
    public MaxLimitObject getMaxLimits() throws Exception {
        MaxLimitObject limitObj = new MaxLimitObject();
        ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
        AccountPlanMeta zcAccountPlan = zcAccount.getPlanDetails();
        Long spaceId = zcAccount.getZohoSpaceId();
        if (spaceId != null) {
            ZCPlanMeta zcplan = ZCPlanMeta.getInstance();
            int plan = zcplan.getCurrentPlanNo();
            Iterator<ZCAddOn_Properties> addonItr = zcAccountPlan.getZCAddOnProperties();
            Map<String, Long> addonMap = new HashMap<>();
            while (addonItr.hasNext()) {
                ZCAddOn_Properties addOnpro = addonItr.next();
                addonMap.put(addOnpro.getAddonKey(), addOnpro.getAddonValue());
            }
            PlanConfig planObj = com.zoho.creator.pricing.util.Config.getPlanDetails(plan);
            // On unlimited plans a present USERS add-on is reset to 0 before the generator sees
            // the add-on map.
            if(planObj != null && planObj.isUnlimitedPlan() && addonMap!= null && addonMap.containsKey(PricingConstants.AddOn.USERS.getCreatorName())) {
                addonMap.put(PricingConstants.AddOn.USERS.getCreatorName(), 0l);
            }
            ServicePlanEntity spe = ServicePlanEntity.getServiceEntity(PricingConstants.Service.CREATOR, plan);
            PlanEntityGenerator planEntityGenerator = new PlanEntityGenerator(spe, PricingUtil.PlanDuration.getPlanDuration(zcplan.getPlanperiod()), addonMap);
            Map<Integer, FeatureDetails> planFeatureMap = planEntityGenerator.getFeatureMap();
            Iterator<Integer> featureIdItr = ZCPricingConfig.getInstance().getFeatureList().iterator();
            while (featureIdItr.hasNext()) {
                int featureid = featureIdItr.next();
                // Each feature id in the pricing config needs an entry in the generator's map,
                // since its usage mode is read from it directly.
                FeatureDetails featureDetails = planFeatureMap.get(featureid);
                int xmlUsageMode = featureDetails.getUsageMode();
                Feature featureObj = zcAccount.getFeatureInstance(featureid);
                int usageMode = featureObj.getUsageMode();
                limitObj.addFeatureMode(featureid, xmlUsageMode, usageMode);
            }
            Iterator<Integer> limitItr = ZCPricingConfig.getInstance().getLimitList().iterator();
            Map<String, Long> accountLimitMap = planEntityGenerator.getLimitMap();
            while (limitItr.hasNext()) {
                int limitId = limitItr.next().intValue();
                Limit limit = Limit.getLimit(limitId);
                // limitValue is null when the generator has no entry for the limit name, and is
                // passed on as is.
                Long limitValue = accountLimitMap.get(limit.getLimitName());
                Long maxValue = 0l;
                // Limits of bucket type 3 read ZCPlanMeta's maximum for bucket 1; others use the
                // default lookup.
                if (limit.getBucketType() == 3) {
                    maxValue = zcplan.getMaxLimit(limit, 1);
                } else {
                    maxValue = zcplan.getMaxLimit(limit);
                }
                limitObj.addLimitValue(limit.getLimitId(), limitValue, maxValue);
            }
        }
        return limitObj;
    }

    /**
     * This and the following plan queries pass straight through to the ZCPlanMeta singleton.
     */
    @Override
    public long getMaxLimit(Limit limit, int bucketType) throws Exception {
        return ZCPlanMeta.getInstance().getMaxLimit(limit, bucketType);
    }

    @Override
    public long getMaxLimit(Limit limit) throws Exception {
        return ZCPlanMeta.getInstance().getMaxLimit(limit);
    }

    @Override
    public int getCurrentPlanNo() throws Exception {
        return ZCPlanMeta.getInstance().getCurrentPlanNo();
    }

    @Override
    public boolean isFeatureEnabled(com.zoho.creator.pricing.meta.Feature feature) throws Exception {
        return ZCPlanMeta.getInstance().isFeatureEnabled(feature);
    }

    @Override
    public boolean isFreePlan(int planNo) throws Exception {
        return ZCPlanMeta.getInstance().isFreePlan(planNo);
    }

    @Override
    public boolean isWorkAppEdition() {
        return ZCPlanMeta.getInstance().isWorkAppEdition();
    }

    /**
     * Sets an ad hoc maximum for one task type on each listed date. With feature 535 the values go
     * to the daily or monthly task-usage APIs for the bucket named by envType; without it each
     * date becomes an ExecutionLimit whose day maximum is set and persisted. spaceid is only used
     * in the second path, and a null newValue fails when unboxed.
     */
    @Override
    public void updateSpecificLimitForBetweenDays(Long spaceid, int taskType, Integer newValue, List<String> dates, int envType) throws Exception {
        if (FeatureUtil.isFeatureEnabled(535)) {
            FnBeanEnums.UsageBucket usageBucket = FnBeanEnums.UsageBucket.fromBucketId(envType);
            for(String currentDay : dates) {
                FnBeanEnums.LimitKey limitKey = FnBeanEnums.LimitKey.fromKey(Limit.getLimit(taskType).getLimitKey());
                
                // SCHEDULES and SMS use the current month's ad hoc maximum and ignore the date, so
                // several dates repeat the same upsert.
                if(taskType == Limit.SCHEDULES.getLimitId() || taskType == Limit.SMS.getLimitId()) {
                    TaskUsageEnums.MonthlyTaskType monthlyTaskType = TaskUsageEnums.MonthlyTaskType.fromLimitKey(limitKey);
                    MonthlyTaskUsageApi monthlyTaskusageAPI = MonthlyTaskUsageApi.getInstance();
                    monthlyTaskusageAPI.upsertCurrentMonthAdhocMaxLimit(usageBucket, monthlyTaskType, newValue.intValue());
                } else {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                    LocalDate localDateObj = LocalDate.parse(currentDay, formatter);
                    LocalDate currentDate = TaskUsageUtil.getCurrentLocalDate();
                    TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(limitKey);
                    DailyTaskUsageApi dailyTaskUsageAPI = DailyTaskUsageApi.getInstance();
                    // Dates are parsed as yyyy-MM-dd; a date equal to today sets today's ad hoc
                    // maximum, any other date inserts a future entry.
                    if(currentDate.isEqual(localDateObj)) {
                        dailyTaskUsageAPI.upsertTodayAdhocMaxLimit(usageBucket, dailyTaskType, newValue.intValue()); 
                    } else {
                        dailyTaskUsageAPI.insertFutureTaskUsage(usageBucket, dailyTaskType, localDateObj, newValue.intValue());
                    }
                }
            }
        } else {
            // Each date is parsed in the time zone AppScriptUtil returns for the super admin, and
            // the resulting instant selects the ExecutionLimit whose day maximum is set.
            Long superAdminZUID = SpaceUtil.getAdminZuidForSpaceId(spaceid);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(superAdminZUID))));
            for(String currentDay : dates) {
                ExecutionLimit exec = new ExecutionLimit(Long.valueOf(dateFormat.parse(currentDay).getTime()), Integer.valueOf(envType));
                TaskDetails taskDetails = exec.getTaskDetails(taskType);
                taskDetails.setMaxCountForTheDay(newValue);
                exec.persistTaskExecLimit();
            }
        }
    }

    @Override
    public Map<String, Long> getPlanMetaMaxLimitMap() throws Exception {
        return ZCPlanMeta.getInstance().getMaxLimitMap();
    }

    /**
     * Counts applications filtered on STATUS against the cloned-app and deleted values and on
     * APP_TYPE against 3 and 4; a size of -1 from the DataObject is reported as 0, and the count
     * is returned as text under APP_COUNT.
     */
    @Override
    public JSONObject getApplicationCount() throws Exception {
        JSONObject responseObj = new JSONObject();
        SelectQuery webAppsQry = new SelectQueryImpl(new Table("WebApplication"));
        webAppsQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        Criteria appCriteria = CDACriteria.get(new Column("WebApplication", "STATUS"), new Integer[] { DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue(), DataModelConstants.WebApplicationStatus.DELETED.getIntValue() }, 9);
        appCriteria = appCriteria.and(CDACriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[] { Integer.valueOf(3), Integer.valueOf(4) }, 9));
        webAppsQry.setCriteria(appCriteria);
        DataObject appObj = DataAccess.get(webAppsQry);
        int appCount = (appObj.size("WebApplication") != -1) ? appObj.size("WebApplication") : 0;
        responseObj.put("APP_COUNT", String.valueOf(appCount));
        return responseObj;
    }

    /**
     * Sets the production record count to 80 percent of its maximum, read from ZCUsage_Limit when
     * feature 939 is on and from the MAX_RECORD_COUNT property otherwise. A maximum of 1000 gives
     * 800 and 999 gives 799 by integer division; a maximum of 0 or -1 changes nothing and reports
     * NO_CHANGE.
     */
    @Override
    public JSONObject dropRecordCount() throws Exception {
        JSONObject responseObj = new JSONObject();
        String status = "NO_CHANGE";
        Long maxLimit = 0L;
        if(FeatureUtil.isFeatureEnabled(939)) {
            Criteria maxLimitCri = CDACriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), FnBeanEnums.LimitKey.RECORD_COUNT.getKey(), 0);
            maxLimitCri = maxLimitCri.and(CDACriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), Integer.valueOf(FnBeanEnums.UsageBucket.PRODUCTION_APPS.getBucketId()), 0));
            DataObject zcUsageLimitDObj = DataAccess.get("ZCUsage_Limit", maxLimitCri);
            Row zcUsageLimitRow = zcUsageLimitDObj.getRow("ZCUsage_Limit");
            maxLimit = (Long) zcUsageLimitRow.get("LIMIT_VALUE");
        } else {
            DataObject usageProObj = DataAccess.get("ZCUsage_Properties", CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), "MAX_RECORD_COUNT", 0));
            Row usageRow = usageProObj.getRow("ZCUsage_Properties");
            maxLimit = (Long) usageRow.get("MAX_LIMIT");
        }
        if(maxLimit > 0) {
            Long percentToUpdate = (maxLimit * 80L) / 100L;
            if(FeatureUtil.isFeatureEnabled(939)) {
                RecordCountOperation.getInstance().updateZCCurrentUsageCount(1, percentToUpdate);
            } else {
                RecordCountOperation.getInstance().updateCurrentCount(percentToUpdate);
            }
            status = "UPDATED_TO_80";
            responseObj.put("UPDATED_VALUE", String.valueOf(percentToUpdate));
        }
        responseObj.put("STATUS", status);
        return responseObj;
    }

    /**
     * Reconciles the stored record count with a fresh total. Feature 851 with usage mode 1 marks
     * the account as verified and ends the call unless skipVerified is set. The maximum and stored
     * count come from ZCUsage_Limit and ZCCurrent_Usage under feature 939, otherwise from
     * ZCUsage_Properties and Current_Usage.
     */
    @Override
    public JSONObject resetRecordCount(boolean isForceUpdate, boolean skipVerified) throws Exception {
        JSONObject responseObj = new JSONObject();
        DataObject featureModeObj = DataAccess.get("ZC_Feature_UsageMode", CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), Integer.valueOf(851), 0));
        Row featureRow = featureModeObj.getRow("ZC_Feature_UsageMode");
        boolean isVerified = featureRow != null && (Integer)featureRow.get("USAGE_MODE") == 1;
        if(isVerified && !skipVerified) {
            responseObj.put("STATUS", "VERIFIED");
            return responseObj;
        }
        Long maxLimit = 0L;
        Long currentUsageInTable = 0L;
        int actualUsage = 0;
        if(FeatureUtil.isFeatureEnabled(939)) {
            Criteria maxLimitCri = CDACriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), FnBeanEnums.LimitKey.RECORD_COUNT.getKey(), 0);
            maxLimitCri = maxLimitCri.and(CDACriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), Integer.valueOf(FnBeanEnums.UsageBucket.PRODUCTION_APPS.getBucketId()), 0));
            DataObject zcUsageLimitDObj = DataAccess.get("ZCUsage_Limit", maxLimitCri);
            Row zcUsageLimitRow = zcUsageLimitDObj.getRow("ZCUsage_Limit");
            maxLimit = (Long) zcUsageLimitRow.get("LIMIT_VALUE");
            // The current-usage row is found through the USAGE_ID of the production record limit
            // row.
            DataObject zcCurrentUsageObbj = DataAccess.get("ZCCurrent_Usage", CDACriteria.get(new Column("ZCCurrent_Usage", "USAGE_ID"), zcUsageLimitRow.get("USAGE_ID"), 0));
            Row zcCurrentUsageRow = zcCurrentUsageObbj.getRow("ZCCurrent_Usage");
            currentUsageInTable = (Long) zcCurrentUsageRow.get("CURRENT_USAGE");
            actualUsage = RecordCountUtil.getTotalRecordCount(Integer.valueOf(1));
        } else {
            DataObject usageProObj = DataAccess.get("ZCUsage_Properties", CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), "MAX_RECORD_COUNT", 0));
            Row usageRow = usageProObj.getRow("ZCUsage_Properties");
            maxLimit = (Long) usageRow.get("MAX_LIMIT");
            DataObject currentUsageObbj = DataAccess.get("Current_Usage", CDACriteria.get(new Column("Current_Usage", "KEY"), Integer.valueOf(LimitConstants.UsageKey.RECORD_COUNT.getIntValue()), 0));
            Row currentUsageRow = currentUsageObbj.getRow("Current_Usage");
            currentUsageInTable = (Long) currentUsageRow.get("USAGE");
            actualUsage = RecordCountUtil.getTotalRecordCount();
        }
        // Percentage of the fresh count against the maximum, e.g. 850 of 1000 gives 85; a maximum
        // of 0 or -1 gives 0.
        long usagePercentage = maxLimit > 0 ? actualUsage * 100 / maxLimit : 0;
        responseObj.put("MAX_LIMIT", String.valueOf(maxLimit));
        responseObj.put("CURRENT_USAGE", String.valueOf(currentUsageInTable));
        responseObj.put("ACTUAL_USAGE", String.valueOf(actualUsage));
        responseObj.put("PERCENTAGE", String.valueOf(usagePercentage));
        
        // Checks run in order: equal counts mark verified and report NO_CHANGE; a maximum of -1
        // updates; otherwise, unless isForceUpdate, a count above the maximum reports
        // MORE_THAN_100 and one above 80 percent reports MORE_THAN_80 without writing. Only the
        // updating and NO_CHANGE outcomes mark the account verified. The Long and int compare by
        // value after unboxing.
        if(currentUsageInTable == actualUsage) {
            updateRecordCount(featureModeObj);
            responseObj.put("STATUS", "NO_CHANGE");
        } else if(maxLimit == -1) {
            if(FeatureUtil.isFeatureEnabled(939)) {
                RecordCountOperation.getInstance().updateZCCurrentUsageCount(1, Long.valueOf(String.valueOf(actualUsage)));
            } else {
                RecordCountOperation.getInstance().updateCurrentCount(Long.valueOf(String.valueOf(actualUsage)));
            }
            updateRecordCount(featureModeObj);
            responseObj.put("STATUS", "UPDATED");
        } else if(maxLimit < actualUsage && !isForceUpdate) {
            responseObj.put("STATUS", "MORE_THAN_100");
        } else if(usagePercentage > 80 && !isForceUpdate) {
            responseObj.put("STATUS", "MORE_THAN_80");
        } else {
            if(FeatureUtil.isFeatureEnabled(939)) {
                RecordCountOperation.getInstance().updateZCCurrentUsageCount(1, Long.valueOf(String.valueOf(actualUsage)));
            }else {
                RecordCountOperation.getInstance().updateCurrentCount(Long.valueOf(String.valueOf(actualUsage)));
            }
            updateRecordCount(featureModeObj);
            responseObj.put("STATUS", "UPDATED");
                
        }
        return responseObj;
    }

    /**
     * Sets feature 851 to usage mode 1, creating the row for the first ZC_Account row when none
     * exists; a missing account row raises DataAccessException.
     */
    private void updateRecordCount(DataObject featureModeObj) throws DataAccessException {
        Row featureRow = featureModeObj.getRow("ZC_Feature_UsageMode");
        if(featureRow == null) {
            SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Account"));
            featureQuery.addSelectColumn(new Column(null, "*"));
            DataObject zcAccountObj = DataAccess.get(featureQuery);
            Row accountRow = zcAccountObj.getRow("ZC_Account");
            if(accountRow == null) {
                throw new DataAccessException("ZC_ACCOUNT TABLE ROW IS EMPTY");
            }
            Long accountid = (Long) accountRow.get("ZC_ACCOUNT_ID");
            featureRow = new Row("ZC_Feature_UsageMode");
            featureRow.set("ZC_ACCOUNT_ID", accountid);
            featureRow.set("FEATURE_ID", Integer.valueOf(851));
            featureRow.set("USAGE_MODE", Integer.valueOf(1));
            featureModeObj.addRow(featureRow);
        } else {
            featureRow.set("USAGE_MODE", Integer.valueOf(1));
            featureModeObj.updateRow(featureRow);
        }
        DataAccess.update(featureModeObj);
    }

    /**
     * Writes bucketed limits: fullLimits maps a usage bucket id to a map of limit key to value.
     * For each bucket it loads that bucket's ZCUsage_Limit rows with their ZCCurrent_Usage rows,
     * upserts each limit and writes the bucket back. Reset limits are then pushed to daily or
     * monthly task usage when feature 535 is on. Any exception, including a null fullLimits, is
     * logged and swallowed, so updateProcess carries on.
     */
    private void updatePricingLimits(Map<Integer, Map<Integer, Long>> fullLimits) {
        try {
            Map<FnBeanEnums.UsageBucket, Map<TaskUsageEnums.DailyTaskType, Long>> dailyTaskTypeMaxLimits = new LinkedHashMap<>();
            Map<FnBeanEnums.UsageBucket, Map<TaskUsageEnums.MonthlyTaskType, Long>> monthlyTaskTypeMaxLimits = new LinkedHashMap<>();
            boolean cassandraCQLEnabled = FeatureUtil.isFeatureEnabled(535);
            Persistence pers = ZohoCreatorUtil.getPersistence();
            Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
            for(Map.Entry<Integer, Map<Integer, Long>> entry : fullLimits.entrySet()) {
                int usagetype = entry.getKey();
                Map<Integer, Long> limits = entry.getValue();
                FnBeanEnums.UsageBucket usageBucketObj = FnBeanEnums.UsageBucket.fromBucketId(usagetype);
                SelectQuery selQry = new SelectQueryImpl(new Table("ZCUsage_Limit"));
                selQry.addSelectColumn(new Column("ZCUsage_Limit", "ZC_ACCOUNT_ID"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_ID"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_BUCKET"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_KEY"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_VALUE"));
				selQry.addSelectColumn(new Column("ZCCurrent_Usage", "USAGE_ID"));
				selQry.addSelectColumn(new Column("ZCCurrent_Usage", "CURRENT_USAGE"));
				selQry.addJoin(new Join("ZCUsage_Limit", "ZCCurrent_Usage", new String[] {"USAGE_ID"}, new String[] {"USAGE_ID"}, 1));
				selQry.setCriteria(CDACriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), usagetype, 0));
                DataObject dobj = pers.get(selQry);
                for(Map.Entry<Integer,Long> eachLimit : limits.entrySet()) {
                    Integer limitKey = eachLimit.getKey();
                    Long limitValue = eachLimit.getValue();
                    Limit limitObj = Limit.getLimitKey(limitKey);
                    Row limitRow = dobj.getRow("ZCUsage_Limit",CDACriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), limitKey, 0));
                    if(limitRow == null) {
                        limitRow = new Row("ZCUsage_Limit");
                        limitRow.set("ZC_ACCOUNT_ID", accountId);
                        limitRow.set("USAGE_BUCKET", Integer.valueOf(usagetype));
                        limitRow.set("LIMIT_KEY", limitKey);
                        limitRow.set("LIMIT_VALUE", limitValue);
                        dobj.addRow(limitRow);
                        // A new RECORDS or FILE_ATTACHMENTS limit also gets a current-usage row
                        // starting at 0, and in bucket 1 one notification row per notifying
                        // percentage with LAST_NOTIFIED_TIME 0; an existing limit only gets its
                        // new value.
                        if(limitKey == Limit.RECORDS.getLimitKey() || limitKey == Limit.FILE_ATTACHMENTS.getLimitKey()) {
                            Row currentUsage = new Row("ZCCurrent_Usage");
                            currentUsage.set("USAGE_ID", limitRow.get("USAGE_ID"));
                            currentUsage.set("CURRENT_USAGE", Long.valueOf(0L));
                            dobj.addRow(currentUsage);
                            if(usagetype == 1) {
                                for(FnBeanEnums.NotifyingPercentage notifyingPercentage : FnBeanEnums.LimitKey.fromKey(limitKey).getNotifyingPercentages()) {
                                    Row row = new Row("ZCCurrent_Usage_Notification");
                                    row.set("USAGE_ID", limitRow.get("USAGE_ID"));
                                    row.set("PERCENTAGE", Integer.valueOf(notifyingPercentage.getIntValue()));
                                    row.set("LAST_NOTIFIED_TIME", Long.valueOf(0L));
                                    dobj.addRow(row);
                                }
                            }
                        }
                    } else {
                        limitRow.set("LIMIT_VALUE", limitValue);
                        dobj.updateRow(limitRow);
                    }
                    // Grouping follows addOrUpdateUsageLimit but per bucket: SCHEDULES and SMS go
                    // monthly, WORKFLOW_STATEMENTS is skipped, other reset limits go daily.
                    if(AccountProfile.isResetLimit(limitObj) && cassandraCQLEnabled) {
                        if(Limit.SCHEDULES == limitObj || Limit.SMS == limitObj) {
                            if(!monthlyTaskTypeMaxLimits.containsKey(usageBucketObj)) {
                                monthlyTaskTypeMaxLimits.put(usageBucketObj, new LinkedHashMap<>());
                            }
                            TaskUsageEnums.MonthlyTaskType monthlyTaskType = TaskUsageEnums.MonthlyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limitObj.getLimitKey()));
                            monthlyTaskTypeMaxLimits.get(usageBucketObj).put(monthlyTaskType, limitValue);
                            continue;
                        }
                        if(Limit.WORKFLOW_STATEMENTS == limitObj){
                            continue;
                        }
                        if(!dailyTaskTypeMaxLimits.containsKey(usageBucketObj)) {
                            dailyTaskTypeMaxLimits.put(usageBucketObj, new LinkedHashMap<>());
                        }
                        TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limitObj.getLimitKey()));
                        dailyTaskTypeMaxLimits.get(usageBucketObj).put(dailyTaskType, limitValue);
                    }
                    
                }
                pers.update(dobj);
            }
            // Task-usage maxima are pushed only after each bucket has been persisted, one call per
            // bucket that has entries.
            if(!monthlyTaskTypeMaxLimits.isEmpty()) {
                MonthlyTaskUsageApi monthlytaskUsageAPI = MonthlyTaskUsageApi.getInstance();
                for(Map.Entry<FnBeanEnums.UsageBucket,Map<TaskUsageEnums.MonthlyTaskType,Long>> entry : monthlyTaskTypeMaxLimits.entrySet()) {
                    if(!entry.getValue().isEmpty()) { 
                        monthlytaskUsageAPI.updateCurrentMonthMaxLimit(entry.getKey(), entry.getValue());
                    }
                }
            }
            if(!dailyTaskTypeMaxLimits.isEmpty()) {
                DailyTaskUsageApi dailyTaskUsageAPI = DailyTaskUsageApi.getInstance();
                for(Map.Entry<FnBeanEnums.UsageBucket,Map<TaskUsageEnums.DailyTaskType,Long>> entry : dailyTaskTypeMaxLimits.entrySet()) {
                    if(!entry.getValue().isEmpty()) { 
                        dailyTaskUsageAPI.updateTodayMaxLimit(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "EXCEPTION IN C6 PRICING POPULATION : ", ex);
        }
        
    }

    @Override
    public int getPubliAccessKey() {
        return FeatureStatusUtil.getPublicAccessKey();
    }

    @Override
    public Map<Integer, Long> getStoreAddonMap() throws Exception {
        return ZCPlanMeta.getInstance().getAddOnMap(0);
    }

    @Override
    public ZCTransactionDetails getZCTransacionDetails() throws Exception {
        return MetaManagerBeanImpl.getInstance().getAccount()
            .getPlanDetails()
            .getZCTransactionDetailsEntity();
    }

    @Override
    public int getActiveMyUserCount() throws SQLException, QueryConstructionException {
        return TempUserDetailsUtil.getActiveUsersCount();
    }

    /**
     * A zuid with no account user id yields false instead of an error.
     */
    @Override
    public boolean isSubscriptionPermitted(Long zuid) throws DataAccessException,
    MissingMetaObjectException, Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
        return userId != null ? zcAccountUsers.isSubscriptionPermitted(userId) : false;
    }

    @Override
    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException {
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    /**
     * Keeps the zuids of active users whose account entry permits subscription, in the order the
     * active-user list returns them.
     */
    @Override
    public List<Long> getSubscriptionUserZuids() throws Exception {
        List<Long> zuidList = new ArrayList<Long>();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        List<MyUsers> activeUserList = TempUserDetailsUtil.getActiveMyUserEntities();
        for(MyUsers user : activeUserList) {
            if(zcAccountUsers.isSubscriptionPermitted(user.getUserId())) {
                zuidList.add(user.getZuid());
            }
        }
        return zuidList;
    }

    @Override
    public Map<Integer, Map<String, Long>> getLimitDetails(Integer bucketType) throws Exception{
        return UsageLimit.getLimitDetails(bucketType);
    }

    /**
     * Flattens buckets 0 and 1 into limit name to value and applies them through
     * addOrUpdateUsageLimit, so both buckets land in the same flat tables and a key present in
     * both keeps the value from whichever bucket is iterated last. The full map, all buckets
     * included, then goes to updatePricingLimits when feature 939 is on.
     */
    @Override
    public void addOrUpdatePricingLimits(Map<Integer, Map<Integer, Long>> limitMap) throws Exception {
        Map<String,Long> updateMap = new HashMap<>();
        for(Map.Entry<Integer, Map<Integer, Long>> limits : limitMap.entrySet()) { 
            if(limits.getKey() == 0 || limits.getKey() == 1) {
                Map<Integer, Long> productionMap = limits.getValue();
                for(Map.Entry<Integer, Long> entry : productionMap.entrySet()) {
                    int limitKey = entry.getKey();
                    Limit limitObj = Limit.getLimitKey(limitKey);
                    updateMap.put(limitObj.getLimitName(), entry.getValue());
                }
            }
        }
        this.addOrUpdateUsageLimit(updateMap, String.valueOf(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId()));
        if(FeatureUtil.isFeatureEnabled(939)) {
            this.updatePricingLimits(limitMap);
        }       
    }

	/**
	 * The C6 check wins over C5; an account matching neither reports "C4".
	 */
	@Override
	public String getCreatorVersion(Long spaceId) throws Exception {
		String accountVersion = "C4";
		if(SpaceUtil.isC6Account(spaceId)) {
			accountVersion = "C6";
		} else if(ZohoCreatorUtil.isAccountCreator5()) {
			accountVersion = "C5";
		}
		return accountVersion;
	}
}
