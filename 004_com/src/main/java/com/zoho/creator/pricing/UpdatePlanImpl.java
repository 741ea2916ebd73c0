/*
 * Applies plan changes to an account and reports plan, limit and usage details for it. Plan
 * changes from trial expiry, downgrades and signup all build a ZCTransObject and hand it to
 * updateProcess. updateProcess appends a ZCTransactionDetails row. When the mode resets limits, it
 * also rewrites feature usage modes, ZCUsage_Limit rows with their daily and monthly task caps,
 * usage handlers and store add-ons, then invalidates the CreatorMetaData cache. The other methods
 * read the same ZCTransactionDetails, ZCUsage_Properties, ZCUsage_Limit and ZCCurrent_Usage tables
 * to build licence JSON, plan versions and usage figures, or adjust a single usage value. Most
 * queries carry no account criteria and depend on the persistence and account that ZohoCreatorUtil
 * and MetaManagerBeanImpl return for the current context.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.taskusage.DailyTaskUsageApi;
import com.adventnet.appcreator.taskusage.MonthlyTaskUsageApi;
import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.appcreator.taskusage.TaskUsageUtil;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CassandraUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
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
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.adventnet.zoho.platform.dao.AppInstallation;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.operation.AddOnOperation;
import com.zoho.creator.pricing.upgrade.FeatureProcessor;
import com.zoho.creator.pricing.upgrade.UsageHandler;
import com.zoho.creator.pricing.usagelimit.RecordCountOperation;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.deluge.mail.Mail;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.dto.ZCTransObject;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.processor.PlanEntityGenerator;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdatePlanImpl implements UpdatePlanBean
{
	protected static Logger logger = Logger.getLogger(UpdatePlanImpl.class.getName());
	/**
	 * Returns whatever BeanUtil has registered as UpdatePlanBean for the given sharedBy value, not
	 * a new UpdatePlanImpl, so callers go through the bean registry.
	 */
	public static UpdatePlanBean getInstance(String sharedBy) throws Exception{
		UpdatePlanBean updateRemote = (UpdatePlanBean)BeanUtil.lookup("UpdatePlanBean",sharedBy);
		return updateRemote;
	}
	
	/**
	 * Same registry lookup without a sharedBy argument.
	 */
	public static UpdatePlanBean getInstance() throws Exception {
        UpdatePlanBean updateRemote = (UpdatePlanBean) BeanUtil.lookup("UpdatePlanBean");
        return updateRemote;
    }
	
	/**
	 * Selects every ZCUsage_Properties column. A null criteria leaves the query unfiltered, which
	 * updateZCUsageProMaxlimit relies on to load all rows and then pick one in memory.
	 */
	private SelectQuery getZCUsagePropertiesQuery(Criteria criteria)
	{
		SelectQuery usageProQuery = new SelectQueryImpl(new Table("ZCUsage_Properties"));
        usageProQuery.addSelectColumn(new Column("ZCUsage_Properties","*"));
        if(criteria != null)
        {
        	usageProQuery.setCriteria(criteria);
        }
        return usageProQuery;
	}
	
	/**
	 * Acts only while the account's latest transaction is on a trial plan; any other plan returns
	 * with no change. The planname argument is a store-side plan number that processDowngrade
	 * converts and applies with TRIAL_EXPIRED mode. A false result is turned into an exception so
	 * the scheduler that calls this sees the failure.
	 */
	@Override
	public void processTrialExpiry(String scopeId,String profileId,String planname) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails zcTransDetails = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		// PLANNAME is stored as text, so a non-numeric value throws NumberFormatException here
		// before any change is made.
		int planNo = Integer.parseInt(zcTransDetails.getPlanname());
		
		if (AccountProfile.isTrialPlan(planNo))
		{
			int storePlanNo = Integer.parseInt(planname);
			boolean wasUpdated = processDowngrade(scopeId, storePlanNo, PricingConstants.SubscriptionMode.TRIAL_EXPIRED, profileId);
			if (!wasUpdated)
			{
				throw new Exception("Exception while Trial expiry Scheduler process");
			}
		}
	}
	
	/**
	 * Downgrades only when the account's current plan number equals freeEdition; otherwise it
	 * returns false with no write. Example: freeEdition 5 with current plan 5 calls
	 * processDowngrade with CANCELLED, while current plan 7 returns false untouched.
	 */
	@Override
	public boolean downgradeFreeEditions(Long scopeid, int freeEdition) throws Exception
    {
        boolean flag = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails currentTransObj = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		int currentPlan = Integer.parseInt(currentTransObj.getPlanname());
		if(freeEdition == currentPlan)
		{
			logger.log(Level.SEVERE, "UPDATEPLANIMPL : DOWNGRADEFREEEDITIONS ::  SCOPEID  :{0}", new Object[]{scopeid});
			
			flag = processDowngrade(scopeid.toString(),PricingConstants.SubscriptionMode.CANCELLED);
			logger.log(Level.SEVERE, "UPDATEPLANIMPL : DOWNGRADEFREEEDITIONS :: "+flag);
		}
		return flag;
    }
	
	/**
	 * Moves the account to ZCPlanMeta's free plan. It keeps the profile id of the latest
	 * transaction so the new ZCTransactionDetails row stays tied to the same subscription profile,
	 * and returns updateProcess's result.
	 */
	@Override
	public boolean processDowngrade(String scopeid,PricingConstants.SubscriptionMode mode)throws Exception
	{
		boolean wasUpdated = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails currentTransObj = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		String profileID = currentTransObj.getProfileid();
		
		ZCTransObject planDetails = new ZCTransObject(Long.parseLong(scopeid), ZCPlanMeta.getInstance().getFreePlan());
		planDetails.setMode(mode);
		planDetails.setProfileId(profileID);
		wasUpdated = updateProcess(planDetails);
		logger.log(Level.SEVERE, "UPDATEPLANIMPL : PROCESSDOWNGRADE :: "+ wasUpdated);
		return wasUpdated;
	}
	
	@Override
	public boolean processDowngrade(String scopeid,Integer storePlanNo,PricingConstants.SubscriptionMode mode,String profileId)throws Exception
	{
		boolean wasUpdated = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails currentTransObj = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
		//If there is no profileid, the old profile ID is used.
		String profileID = profileId == null ? currentTransObj.getProfileid() : profileId;
		// A null storePlanNo means no target was given, so the free plan is used; otherwise the
		// store id is translated to the creator plan number with PricingUtil before the
		// transaction object is built.
		int planNo = storePlanNo != null ? PricingUtil.getCreatorPlanID(storePlanNo) : ZCPlanMeta.getInstance().getFreePlan();
		ZCTransObject planDetails = new ZCTransObject(Long.parseLong(scopeid),planNo);
		planDetails.setMode(mode);
		planDetails.setProfileId(profileID);
		wasUpdated = updateProcess(planDetails);
		logger.log(Level.SEVERE, "UPDATEPLANIMPL : PROCESSDOWNGRADE :: "+ wasUpdated);
		return wasUpdated;
	}
	
	/**
	 * Works in a fixed order. It reads the previous transaction, may snapshot current max limits,
	 * and writes the new ZCTransactionDetails row. Then, only for modes whose isResetLimit is
	 * true, it pushes features, limits, usage handlers and store add-ons. Payment scheduling,
	 * cache invalidation and reactivation after a free-to-paid move run for every mode. It returns
	 * true on completion; an uncaught failure propagates and leaves earlier writes, such as the
	 * transaction row, in place.
	 */
	@Override
	public boolean updateProcess(ZCTransObject planDetails) throws Exception
	{
		logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPROCESS ");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcAccount = mmb.getAccount();
		AccountPlanMeta zcAccountPlan = zcAccount.getPlanDetails();
		ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();

		ZCTransactionDetails zcTransDetails = zcAccountPlan.getZCTransactionDetailsEntity();
		// Defaults to now so the debug log below has a value when the account has no transaction
		// row yet.
		Timestamp prevTransactionTime = new Timestamp(System.currentTimeMillis());
		MaxLimitObject maxLimitObj = null;
		
		// Stays 0 for an account without a prior transaction. addTransactionDetails replaces it
		// with the plan's user limit when the mode resets limits.
		Long userCount = 0l;
		if(zcTransDetails != null)
		{
			userCount = Long.parseLong(""+zcTransDetails.getNoOfUsers());
			planDetails.setPreZCTranStatus(zcTransDetails.getStatus());
			prevTransactionTime = zcTransDetails.getTransactionTime();
			
			Integer prevPlnNo = Integer.parseInt(zcTransDetails.getPlanname());
			// The previous plan number is stored on planDetails because the free-to-paid
			// reactivation check at the end of this method reads it back from there.
			planDetails.setPrevPlanNo(prevPlnNo);
			
			// Current max limits are compared only for subscription modifications
			boolean flag = true;
			// Leaving a free or trial plan, or moving to the platform edition, counts as a new
			// subscription and not a modification, so no limit snapshot is taken. Keeping the same
			// plan number stays eligible. Example: a free plan moving to a paid plan gives false;
			// a paid plan renewed on the same number stays true until the mode check below.
			if((zcPlanMeta.isFreePlan(prevPlnNo) || AccountProfile.isTrialPlan(prevPlnNo) || planDetails.getPlanNo() == CreatorPlan.PLATFORM_EDITION.getPlanNo()) 
					&& prevPlnNo != planDetails.getPlanNo())
			{
				flag= false;
			}
			
			if(planDetails.getMode() != PricingConstants.SubscriptionMode.SUBSCRIPTION_MODIFIED)
			{
				flag= false;
			}
			
			if(flag)
			{
				// The snapshot is taken only when the target plan has a PlanConfig and its service
				// entity is CREATOR. A failure is logged and the update carries on with a null
				// maxLimitObj, which skips the extra-feature and extra-limit merge and the team
				// notification later on.
				ServicePlanEntity spe =  planDetails.getServicePlanEntity();
				if(Config.getPlanDetails(planDetails.getPlanNo()) != null && spe.getService().equals(PricingConstants.Service.CREATOR))
				{
					try 
					{
						maxLimitObj = getMaxLimits(spe.getService());
					}
					catch(Exception ex)
					{
						logger.severe("SUBSCRIPTIONIMP : UPDATESUBSCRIPTION MAX LIMIT CALCULATION : "+ex.getMessage());
					}
				}
			}
			
			
			// A drop from a paid plan straight to FREE dissociates the directory for the account's
			// space id. This happens before the new transaction row is written.
			if(AccountProfile.isPaidPlan(prevPlnNo) && planDetails.getPlanNo() == CreatorPlan.FREE.getPlanNo())
			{
				ZohoOneCreatorUtil.dissociateDirectory(zcAccount.getZohoSpaceId());
			}
		}
		
		// May be null for a plan number without a config; the reset branch then keeps the
		// account's free usage values as limits.
		PlanConfig planObj = Config.getPlanDetails(planDetails.getPlanNo());
		
		logger.log(Level.SEVERE, "UPDATEPLANIMPL :: DEBUG TIMEVALUE   ::  {0}  :: {1}", new Object[]{String.valueOf(prevTransactionTime), String.valueOf(new Timestamp(System.currentTimeMillis()))});
		// The transaction row is written before any limit or feature change, so a later exception
		// leaves the new plan recorded with the old limits still active.
		addTransactionDetails(planDetails, userCount);
		String zid = ""+planDetails.getZid();
		// Only modes flagged isResetLimit rewrite features, limits and add-ons. Other modes just
		// record the transaction and fall through to scheduling, cache invalidation and the
		// reactivation check.
		if (planDetails.getMode().isResetLimit())
		{
			if (planObj == null)
			{
				// Without a plan config, the free usage values are kept as limits
				ZCUsage_Properties freeRecPro = zcAccountPlan.getZCUsageProperty("Free Number Of Records");
				ZCUsage_Properties freeFilePro = zcAccountPlan.getZCUsageProperty("Free File Attachments");

				Map<Integer, Long> freeLimitMap = new HashMap<>();
				if (freeRecPro != null)
				{
					freeLimitMap.put(Limit.RECORDS.getLimitId(), freeRecPro.getCurrentValue());
				}
				if (freeFilePro != null && freeFilePro.getCurrentValue() > 0)
				{
					// Plan limits hold file sizes in MB and updatePricingLimits multiplies them
					// back into bytes, so the stored byte value is divided by 1024*1024 here.
					// Example: 52428800 becomes 50. A zero or missing value leaves the file limit
					// out of the map.
					long freeFileLimit = freeFilePro.getCurrentValue() / (1024 * 1024);
					freeLimitMap.put(Limit.FILE_ATTACHMENTS.getLimitId(), freeFileLimit);
				}
				planDetails.getPlanEntityGenerator().setFreeLimit(freeLimitMap);
			}
			
			// These map objects go to maxLimitObj's include methods first and then to
			// updatePlanBasedFeature and updatePricingLimits, so anything the include methods add
			// to them takes effect in the write.
			Map<Integer,Integer> featureMap = planDetails.getFeatures();
			Map<Integer,Long> addonMap = planDetails.getAddOnMap(PricingConstants.AddOnType.STORE);
			logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPROCESS  :: {0} :: {1} :: {2}"
					, new Object[]{planDetails.getPreZCTransMode().getStatus(), planDetails.getMode(), planDetails.getFirstTimeUpgrade()});
			Map<Integer, Map<Integer, Long>> fullLimits = planDetails.getLimits();
			
			if(planObj != null) {
				// maxLimitObj is non-null only for a subscription modification on a CREATOR plan,
				// so only then can features and limits from the current account be included before
				// writing.
				if(maxLimitObj != null)
				{
					maxLimitObj.includeExtraEnabledFeatures(featureMap);
					maxLimitObj.includeExtralimits(fullLimits);
				}
				
				//.... Priority Support Operations for Creator ULTIMATE ...//
				
				 if(planObj.is(CreatorPlan.ULTIMATE) && addonMap.containsKey(AddOn.PRIORITY_SUPPORT.getKey())) 
				 {
					 // Reached for an ULTIMATE plan whose store add-ons contain the priority
					 // support key. The tracking record body lists user name, scope id, super
					 // admin email, plan name, plan period and the add-on value, one per line.
					 StringBuilder bodyContent = new StringBuilder();
					 bodyContent.append("Username :").append(planDetails.getUserName()).append("\n");
			         bodyContent.append("ScopeID :").append(zid).append("\n");
			         bodyContent.append("Email :").append(ZCAccountUsers.getInstance().getSuperAdminEmail()).append("\n");
			         bodyContent.append("Plan Name :").append(planObj.getPlanName()).append("\n");
			         bodyContent.append("Plan Type :").append(planDetails.getPlanPeriod()).append("\n");
			         bodyContent.append("Store AddOn Value :").append(addonMap.get(AddOn.PRIORITY_SUPPORT.getKey()));
			         AccountProfile.sendMailToAddRecord(zid, DataModelConstants.PRIORITY_SUPPORT_TRACKING, bodyContent.toString());  
				 }
			}
			// Features are written before limits, and both before the usage handler loop runs.
			updatePlanBasedFeature(planDetails, featureMap);
			// updatePricingLimits catches its own exceptions, so a failure there is only logged
			// and the handlers and add-ons below still run.
			updatePricingLimits(fullLimits);
			
			
			// Each configured limit that has a UsageHandler gets one call chosen by the
			// transaction type. SYSTEM_ENABLE and SYSTEM_DISABLE have their own calls, and every
			// other type calls disable. Limits without a handler are skipped, and the time taken
			// per handler is logged.
			for(Integer limitid : Config.getLimitList())
			{
				UsageHandler usageHandler = UsageHandler.getLimitUsage(Limit.getLimit(limitid));
				if(usageHandler != null)
				{
                    Long startTime = System.currentTimeMillis();
					switch(planDetails.getTransType()){
						case SYSTEM_ENABLE: usageHandler.systemEnable();
										break;
						case SYSTEM_DISABLE: usageHandler.systemDisable();
										 break;										 
						default : usageHandler.disable();
					}
					logger.log(Level.SEVERE, "Execution class - {0}, Operation type - {1}, Time taken - {2} ms", 
							new String[]{usageHandler.getClass().getName(), String.valueOf(planDetails.getTransType().getType()), String.valueOf(System.currentTimeMillis() - startTime)});
				}
			}
			
			// Store add-ons are written after the handlers, using the STORE map taken from
			// planDetails at the start of this branch.
			AddOnOperation.getInstance().addOrUpdateAddon(PricingConstants.AddOnType.STORE,addonMap);
			
			if(maxLimitObj != null)
			{
				// The team notification is sent only after all the writes above have completed,
				// and only when the limit snapshot exists.
				maxLimitObj.notifyToTeam();
			}
		}
		
		
		
		
	    // Runs regardless of isResetLimit. When scheduling is enabled, a PlanDowngradeTask is
	    // created for the super admin at the transaction's next payment date.
	    if (planDetails.isScheduleEnable()) {
	        Long zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
	        createPaymentSchedule(planDetails, zuid);
	    }
		
		// Cached account metadata is dropped after every plan update, whichever branch ran.
		removeCache();
		// When the previous plan was the free plan and the new one is paid, an account whose
		// ZIDDetails access status is 6 is marked active again. A missing ZIDDetails or status
		// leaves the account as it is.
		if(planDetails.getPrevPlanNo() == zcPlanMeta.getFreePlan() && PricingUtil.isPaidPlan(planDetails.getPlanNo())){
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId = pmmb.getCreatorUserIdByZid(planDetails.getZid());
			ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
			if(zidDetails != null && zidDetails.getAccessStatus() != null && zidDetails.getAccessStatus().equals(6)){
				logger.log(Level.SEVERE, "UPDATEPLANIMPL MARK ACCOUNT ACTIVE ");
				ADHandlerUtil.markAccountAsActive(planDetails.getZid());
			}
		}
		return true;
	}
	
	/**
	 * Invalidates the CreatorMetaData entry through CCDIUtil; updateProcess calls it once, after
	 * all its writes.
	 */
	private void removeCache() throws DataAccessException, CacheException
	{
	    CCDIUtil.invalidate("CreatorMetaData");
	}
	
	/**
	 * Same as the two-argument overload with the STORE add-on type.
	 */
	@Override
	public void addOrUpdateAddon(Map<Integer, Long> addonMap)throws Exception
	{
		AddOnOperation.getInstance().addOrUpdateAddon(PricingConstants.AddOnType.STORE, addonMap);
	}

	
	/**
	 * Passes planDetails to FeatureProcessor, whereas updateFeature passes null, so the processor
	 * gets plan context only on the plan-update path.
	 */
	private void updatePlanBasedFeature(ZCTransObject planDetails,Map<Integer, Integer> featureVsUsageMap) throws Exception
	{
		logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPLANBASEDFEATURE");
	    FeatureProcessor propHandler =  new FeatureProcessor(featureVsUsageMap, planDetails);
	    propHandler.process();
    }
	
	@Override
	public void updateFeature(Map<Integer, Integer> featureMap)throws Exception
	{
		FeatureProcessor propHandler =  new FeatureProcessor(featureMap, null);
	    propHandler.process();
	}
	
	/**
	 * Wraps one feature id and usage mode in a map and applies it like any other feature update;
	 * nothing here checks that the feature is a beta one.
	 */
	@Override
	public void enableBetaFeature(int featureId , int usageMode)throws Exception
	{
		Map<Integer, Integer> enableFeatureMap = new HashMap<Integer, Integer>();
		enableFeatureMap.put(featureId, usageMode);
		updateFeature(enableFeatureMap);
	}
	
	/**
	 * Loads every ZCUsage_Properties row and picks the one matching usageKey in memory. A missing
	 * key inserts a row with only USAGE_KEY and MAX_LIMIT set, leaving CURRENT_VALUE unset. An
	 * existing row has MAX_LIMIT replaced. Both cases end in a single persistence update.
	 */
	@Override
	public void updateZCUsageProMaxlimit(String usageKey , Long maxValue) throws DataAccessException, Exception{
	    DataObject zcDobj = ZohoCreatorUtil.getPersistence().get (getZCUsagePropertiesQuery(null));	    
	    Criteria cri = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey, 0);
	    Row usageRow = zcDobj.getRow("ZCUsage_Properties", cri);
	    if(usageRow == null){
	        usageRow = new Row("ZCUsage_Properties");
	        usageRow.set("USAGE_KEY", usageKey);
	        usageRow.set("MAX_LIMIT", maxValue);
	        zcDobj.addRow(usageRow);
	    }else{
	        usageRow.set("MAX_LIMIT", maxValue);
	        zcDobj.updateRow(usageRow);
	    }
        ZohoCreatorUtil.getPersistence().update(zcDobj);
	}
	
	/**
	 * Sets CURRENT_VALUE on the row matching usageKey. When no row exists nothing is written,
	 * unlike createZCUsageProperties, which inserts one.
	 */
	@Override
	public void updateZCUsageProCurrentValue(String usageKey , Long  currentValue) throws DataAccessException{
	    Criteria usageCri = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey, 0);
	    SelectQuery zcUsagePropQuery = getZCUsagePropertiesQuery(usageCri);
	    Persistence per = ZohoCreatorUtil.getPersistence();
	    DataObject zcUsagePropsDO = per.get(zcUsagePropQuery);
	    Row zcUsgPropRow = zcUsagePropsDO.getRow("ZCUsage_Properties");
	    if(zcUsgPropRow != null){
	        zcUsgPropRow.set("CURRENT_VALUE", currentValue);
	        zcUsagePropsDO.updateRow(zcUsgPropRow);
	        per.update(zcUsagePropsDO);
	    }
	}
	
	/**
	 * Deletes the row matching usageKey; an absent key issues no update at all.
	 */
	@Override
	public void deleteZCUsageProperties(String usageKey) throws DataAccessException{
	    Persistence per = ZohoCreatorUtil.getPersistence();
	    Criteria usageCrit = new Criteria(new Column("ZCUsage_Properties","USAGE_KEY"),usageKey, 0);
	    DataObject dobj = per.get(getZCUsagePropertiesQuery(usageCrit));
	    Row zcUsageRow = dobj.getRow("ZCUsage_Properties");
	    if(zcUsageRow != null)
	    {
	    	dobj.deleteRow(zcUsageRow);
	    	per.update(dobj);
	    }
	}
	
	/**
	 * Upserts a ZCUsage_Properties row. A new row gets CURRENT_VALUE 0 when currentValue is null.
	 * An existing row keeps its current value on null and only has MAX_LIMIT overwritten. Example:
	 * ("k", 100, null) on an empty table stores 100 and 0; a second call ("k", 200, null) stores
	 * 200 and keeps 0.
	 */
	@Override
	public void createZCUsageProperties(String usageKey , Long maxValue , Long currentValue) throws DataAccessException{
	    Persistence per = ZohoCreatorUtil.getPersistence();
        Criteria usageCrit = new Criteria(new Column("ZCUsage_Properties","USAGE_KEY"),usageKey, 0);
        DataObject dobj = per.get(getZCUsagePropertiesQuery(usageCrit));
        Row recDtlsRow = dobj.getRow("ZCUsage_Properties");
        if(recDtlsRow == null)
        {
            recDtlsRow = new Row("ZCUsage_Properties");
            recDtlsRow.set("USAGE_KEY", usageKey);
            recDtlsRow.set("MAX_LIMIT", maxValue);
            currentValue = (null!=currentValue ? currentValue : 0L);
            recDtlsRow.set("CURRENT_VALUE", currentValue);
            dobj.addRow(recDtlsRow);
        }
        else
        {
            recDtlsRow.set("MAX_LIMIT", maxValue);
            if(null != currentValue)
            {
                recDtlsRow.set("CURRENT_VALUE", currentValue);
            }
            dobj.updateRow(recDtlsRow);
        }
        per.update(dobj);
	}
	
	/**
	 * Reads the MyUsers row for the given ZUID and returns true only when its ROLE, read as text,
	 * equals "1". An unknown ZUID returns false.
	 */
	@Override
	public boolean isAdmin(long loginUserZid) throws DataAccessException
	{
		SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
		myUsersQuery.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("MyUsers", "ZUID"), loginUserZid, 0);
		myUsersQuery.setCriteria(cr);
		
		Persistence persObj = ZohoCreatorUtil.getPersistence();
		DataObject myUsersDobj = persObj.get(myUsersQuery);
		Row myUsersRow = myUsersDobj.getRow("MyUsers");
		
		boolean isAdmin = false;
		if(myUsersRow != null)
		{	    	
    		String userRole = myUsersRow.get("ROLE").toString();
    		
    		if(userRole.equals("1"))
    		{
    			isAdmin = true;
    		}
		}
		return isAdmin;
	}
	
	/**
	 * Builds a brand-new ZCTransactionDetails row each time and never updates the previous one.
	 * The table therefore keeps the plan history that the registered-date and licence queries sort
	 * by TRANSACTION_TIME. The row is returned after the growth tracking attempt.
	 */
	@Override
	public Row addTransactionDetails(ZCTransObject planDetails, Long userCount) throws DataAccessException
	{
	    logger.log(Level.INFO, "addTransactionDetails");
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		Row transRow;
		
		if (planDetails.getMode().isResetLimit())
		{
		    // For limit-resetting modes the stored user count is the plan's USERS limit from
		    // bucket 0, not the caller's value. Other modes keep the passed count, such as the
		    // NO_OF_USERS that updateProcess read from the previous row.
		    userCount = (Long) planDetails.getLimits().get(0).get(Limit.USERS.getLimitKey());
		}

		DataObject trasDobj = DataAccess.constructDataObject();
		transRow = new Row("ZCTransactionDetails");
		
		transRow.set("PLANNAME",planDetails.getPlanNo());
		transRow.set("ZID",planDetails.getZid());
		transRow.set("USER_NAME",planDetails.getUserName());
		transRow.set("PROFILEID",planDetails.getProfileId());
		transRow.set("NO_OF_USERS",userCount);
		transRow.set("STATUS",planDetails.getMode().getStatus());
		transRow.set("AMOUNT",planDetails.getAmount());
		transRow.set("PLANPERIOD",planDetails.getPlanPeriod());
		transRow.set("LAST_PAYMENT_DATE",planDetails.getLastpaymentDate());
		transRow.set("NEXT_PAYMENT_DATE",planDetails.getNextTransactionDate());
		transRow.set("TRANSACTION_TIME",planDetails.getTransactionTime());
		transRow.set("DESCRIPTION",planDetails.getDescription());
		transRow.set("RESPMESG", ""); // Nothing to update here. 
		transRow.set("TRXRESPMESG", ""); // Nothing to update here. 
		
		trasDobj.addRow(transRow);
		persistence.update(trasDobj);
		// Growth tracking runs after the row is persisted and catches its own exceptions, so a
		// tracking error is logged without undoing the insert.
		triggerGrowthTrackingTask(planDetails, userCount);

		return transRow;
	}
	
	/**
	 * A removal is turned into a negative delta so one incrementCurrentCount call covers both
	 * directions. Example: fileSize 2048 with addOper false becomes -2048.
	 */
	@Override
	public void checkAndUpdFileAttCnt(String zuid,long fileSize, boolean addOper) throws Exception
	{
		if(!addOper)
		{
			fileSize = -fileSize;
		}
		FileUsageOperation.getInstance().incrementCurrentCount(fileSize);
	}
	
	/**
	 * Same sign handling as checkAndUpdFileAttCnt, applied to the production file count.
	 */
	@Override
	public void increaseFileCountForProducation(long fileSize,boolean addOper)  throws Exception
	{
		if(!addOper)
		{
			fileSize = -fileSize;
		}
		FileUsageOperation.getInstance().increaseFileCountForProducation(fileSize);
	}
	
	
	/**
	 * Sets up a new account once. It proceeds only when the account has no ZCTransactionDetails
	 * rows and a login email is given, so a repeat call after signup finds rows and does nothing.
	 * Any exception is logged and swallowed, and the steps that completed before it stay in place.
	 */
	@Override
	public void doSignUpStuff(int planNo , String spaceId , String loginEmailId , boolean isExternal){
	    try {
	        Long spaceIdLong = Long.parseLong(spaceId);
	        SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
	        selQuery.addSelectColumn(new Column("ZCTransactionDetails","*"));
	        DataObject dataObject;
	        // An external call opens the cached persistence for spaceId explicitly; otherwise the
	        // persistence for the current context is used.
	        if(isExternal)
	        {
	            Persistence calCountCacheper = ZohoCreatorUtil.getCachedPer(spaceId);
	            dataObject = calCountCacheper.get(selQuery);
	        }
	        else{
	            dataObject = ZohoCreatorUtil.getCachedPer().get(selQuery);
	        }
	        int size = dataObject.size("ZCTransactionDetails");
	        logger.log(Level.SEVERE,"DOSIGNUPSTUFF START :: 1433 :: "+spaceId);
	        if(size <=0 && loginEmailId != null)
	        {
	            Map<Integer,Integer> enablePropertiesMap = new HashMap<Integer,Integer>();
	            //Feature id vs usage mode enabled by default for a new account.
	            enablePropertiesMap.put(201, 1);
	            enablePropertiesMap.put(30, 1);
	            enablePropertiesMap.put(53, 1);
	            enablePropertiesMap.put(305, 1);
	            enablePropertiesMap.put(157, 1);
	            enablePropertiesMap.put(158, 1);
	            // Accounts that PlatformUtil reports as a bookings or platform client do not get
	            // feature 518; all others do.
	            if ( !PlatformUtil.isBookingsClient( spaceIdLong ) && !PlatformUtil.isPlatformClient(spaceIdLong)) {
					enablePropertiesMap.put(518, 1);
				}
	            // BusinessUtil updates the account's beta features while the map is still being
	            // built, before updateFeature applies the map.
	            BusinessUtil.updateBetaFetureForAccount(spaceIdLong);
	            enablePropertiesMap.put(780, 1);
	            enablePropertiesMap.put(538, 1);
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
	            // Feature 521 is added unless the space is a bookings client. On a development
	            // setup it is added only when running on-premise.
	            if ( !PlatformUtil.isBookingsClient( spaceIdLong ) && (!LiveUtil.IS_DEVELOPMENT_SETUP || ZohoCreatorUtil.IS_ONPREMISE)) {
					enablePropertiesMap.put(521, 1);
				}
				enablePropertiesMap.put(300, 1);
				enablePropertiesMap.put(228, 1);
	            if(ZohoCreatorUtil.IS_ONPREMISE){
	            	enablePropertiesMap.put(302, 1);
	            }
	             enablePropertiesMap.put(508, 1);
	             enablePropertiesMap.put(67, 1);
	             enablePropertiesMap.put(69, 1);
	             enablePropertiesMap.put(68, 1);
	            // Feature 588 is added only when SignupUtil reports the C6 signup property for
	            // this space.
	            boolean isC6SignupPropertyEnabled = SignupUtil.isC6SignupPropertyEnabled(Long.valueOf(spaceId));
	            if(isC6SignupPropertyEnabled)
	            {
	            	enablePropertiesMap.put(588, 1);
	            }
	            enablePropertiesMap.put(72, 1);
	            enablePropertiesMap.put(548, 1);
	            enablePropertiesMap.put(940, 1);
	            // All collected feature modes are applied in one FeatureProcessor run, before
	            // default entries are made and before any transaction is recorded.
	            updateFeature(enablePropertiesMap);
	            AccountProfile.makeDefaultEntries();
	            logger.log(Level.SEVERE,"DOSIGNUPSTUFF MAKEDEFAULTENTRY :: 1524 :: "+spaceId);
	            String spaceid = null;
                // Licence data for the space comes from ZuidVsPlanNew; getSpaceId is used only in
                // a log line below.
                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(spaceIdLong);
                spaceid = zuidVsPlanNew.getSpaceId();
	            try
                {
                    JSONArray licenseArr = zuidVsPlanNew.getLicenseArray();
                    // Every licence entry except the last is written as a past
                    // ZCTransactionDetails row with user count 0. The rows are spaced one second
                    // apart before now: with 3 entries maxTime is 3000 ms, entry 0 gets now-3000
                    // and entry 1 gets now-2000. This keeps their order under TRANSACTION_TIME
                    // sorting.
                    long maxTime = licenseArr.length() * 1000;
                    for(int i=0; i<(licenseArr.length()-1); i++)
                    {
                        JSONObject licenseObj = licenseArr.getJSONObject(i);
                        ZCTransObject planMeta = AccountProfile.getZCTransObjFromJSON(spaceIdLong,null,licenseObj);
                        
                        long currentTimeMillis = System.currentTimeMillis() - (maxTime - i*1000);
                        Timestamp transactionTime = new Timestamp(currentTimeMillis);
                        planMeta.setTransactionTime(transactionTime);
                        addTransactionDetails(planMeta, 0l);
                    }
                    logger.log(Level.SEVERE,"DOSIGNUPSTUFF DO OLD ENTRIES :: 1560 :: "+spaceId);
                }
                catch(Exception e)
                {
                    // A failure while writing the past entries is logged and does not stop the
                    // current licence from being applied below.
                    logger.log(Level.SEVERE,"Error while putting ZCTransaction Details Entry.. "+spaceId);
                }
	            
	            Map<Integer,Long> addonMap = null;
	            PlanConfig planObj = Config.getPlanDetails(planNo);
	            
	            JSONObject licenseObj = zuidVsPlanNew.getLicenseObject();
                ZCTransObject planDetails = AccountProfile.getZCTransObjFromJSON(spaceIdLong,planObj,licenseObj);
                logger.log(Level.SEVERE, "SPACE CREATED 1508 :::: " + spaceid + " ::: " + planDetails.getNextTransactionDate());
                
                // A bundled trial plan gets a transaction time one second in the past instead of
                // the value built from the licence.
                if ( planObj != null && planObj.isTrialPlan() && planObj.isBundleService()) {
                	Timestamp transactionTime = new Timestamp(System.currentTimeMillis() - 1000l);
                	planDetails.setTransactionTime(transactionTime);
                }
                
                JSONObject addonObj = zuidVsPlanNew.getAddonDetails();
                // Store add-ons are attached only when the licence carries add-on details;
                // otherwise none are set here.
                if(addonObj.length()>0){
	                addonMap = AccountProfile.getStoreAddonMap(zuidVsPlanNew);
	                logger.log(Level.SEVERE,"DOSIGNUPSTUFF ADDONOBJ :: 1738 :: "+addonMap);
	                AddOnObject addOnObj =  new AddOnObject();
	                addOnObj.addAddonMap(PricingConstants.AddOnType.STORE, addonMap);
	                planDetails.setAddonObject(addOnObj);
                }
                // The current licence is applied through the same updateProcess path as any other
                // plan change, including the feature, limit and add-on writes for reset modes.
                updateProcess(planDetails);
                logger.log(Level.SEVERE,"DOSIGNUPSTUFF DO OLD COMPLETED :: 1586 :: "+spaceId);
            }
        } catch (Exception ee) {
            logger.log(Level.SEVERE,"Exception During Dosignup Stuff",ee);
        }
	}
	
	
	@Override
	public Hashtable<String, Long> getRecordCount()
	{
		return CassandraUtil.getRecordCount();
	}
	
	/**
	 * Sorts transactions oldest first and takes one row, so the registered date is the
	 * LAST_PAYMENT_DATE of the earliest row. That includes the past rows written at signup. It
	 * returns null when there are no rows.
	 */
	@Override
	public Date getRegisteredDate() throws DataAccessException
	{
		Date registerdDate = null;
		SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		selQuery.addSelectColumn(new Column("ZCTransactionDetails","*"));
		selQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), true));
		selQuery.setRange(new Range(1, 1));
		DataObject planDObject = ZohoCreatorUtil.getCachedPer().get(selQuery);
		Row planRow = planDObject.getRow("ZCTransactionDetails");
		if(planRow != null){
			registerdDate = (Date) planRow.get("LAST_PAYMENT_DATE");
		}
		return registerdDate;
	}
	
	/**
	 * Same order, but Range(2, 1) starts at the second row and skips the first transaction. An
	 * account with a single row gets null.
	 */
	@Override
	public Date getBookingsRegisteredDate() throws DataAccessException
	{
		Date registerdDate = null;
		SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		selQuery.addSelectColumn(new Column("ZCTransactionDetails","ZCTRANS_ID"));
		selQuery.addSelectColumn(new Column("ZCTransactionDetails","LAST_PAYMENT_DATE"));
		selQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), true));
		// Only ZCTRANS_ID and LAST_PAYMENT_DATE are selected, which is all the date lookup needs.
		selQuery.setRange(new Range(2, 1));
		DataObject planDObject = ZohoCreatorUtil.getCachedPer().get(selQuery);
		Row planRow = planDObject.getRow("ZCTransactionDetails");
		if(planRow != null){
			registerdDate = (Date) planRow.get("LAST_PAYMENT_DATE");
		}
		return registerdDate;
	}
	
	/**
	 * Returns all transaction rows, oldest first, from the cached persistence with no range
	 * applied.
	 */
	@Override
	public DataObject getZCTransActionObj() throws DataAccessException 
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		selQuery.addSelectColumn(new Column("ZCTransactionDetails","*"));
		selQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), true));
		DataObject planDObject = ZohoCreatorUtil.getCachedPer().get(selQuery);
		return planDObject;
	}
	
	/**
	 * Query errors are logged and reported as false, so false can mean either no matching row or a
	 * failed lookup.
	 */
	@Override
	public boolean hasProfileId(String profileId)
	{
		Row row = null;
		try
		{
			SelectQuery zctransQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
			zctransQuery.addSelectColumn(new Column("ZCTransactionDetails","*"));
			zctransQuery.setCriteria(new Criteria(new Column("ZCTransactionDetails", "PROFILEID"), profileId, 0));
	
			DataObject zcTransDataObj = ZohoCreatorUtil.getPersistence().get(zctransQuery);
			row = zcTransDataObj.getRow("ZCTransactionDetails");
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return row != null;
	}
    
	/**
	 * For ENABLE, upgradeEvalApps runs first, then every WebApplication row in ENABLE or DISABLE
	 * status is set to ENABLE. For DISABLE, only ENABLE rows are considered. On a free plan, the
	 * apps having a form component of type 23 are disabled. All enabled apps are disabled only
	 * when the account has more applications than the APPS max limit. Any other appStatus is
	 * written to every ENABLE or DISABLE row.
	 */
	@Override
	public void changeAppsStatus(int appStatus, String zuid) throws Exception 
	{
		Criteria webAppCrit = ZCCriteria.get(new Column("WebApplication", "STATUS"),new int[]{DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()}, 8);
		DataObject appDobj = ZohoCreatorUtil.getPersistence().get("WebApplication", webAppCrit);
		boolean changeStatus = true;
		if (appStatus == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue())
		{
			AppInstallation.getInstance().upgradeEvalApps(zuid);  
		}

		if (appStatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) 
		{
			Criteria enableAppCrit = ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), 0);
			appDobj = ZohoCreatorUtil.getPersistence().get("WebApplication", enableAppCrit);
			

			DataObject allformsObj = AppCreatorUtil.getAllForms(null, null);

			// A limit of -1 means no app cap. Example: limit 5 with 7 applications disables every
			// enabled app; limit 5 with 4 leaves changeStatus false.
			long maxAppLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);

			Boolean isAppDisable = Boolean.FALSE;
			if (maxAppLimit != -1 && allformsObj.size("WebApplication") > maxAppLimit) 
			{
				isAppDisable = Boolean.TRUE;
			}
			
			if(!isAppDisable)
			{
				changeStatus = false;
			}
			
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();

			// On a free plan this runs whether or not the limit was exceeded, and saves before the
			// bulk disable below. The bulk disable uses the same data object and can then write
			// those rows again.
			if (ZCPlanMeta.getInstance().isFreePlan(planNo)) 
			{
				Iterator itr = appDobj.getRows("WebApplication");
				while(itr.hasNext())
				{
					Row webRowObj = (Row)itr.next();
					DataObject appsFormsObj = AppCreatorUtil.getAllForms((String)webRowObj.get("LINK_NAME"), null);
					Criteria fieldsCt = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), 23, 0);
					Iterator formCompItr = appsFormsObj.getRows("Form_Component", fieldsCt);
					if (formCompItr.hasNext())
					{
						webRowObj.set("STATUS", appStatus);
						appDobj.updateRow(webRowObj);
					}
				}
				ZohoCreatorUtil.getPersistence().update(appDobj);
			}
		}
		// changeStatus stays true for ENABLE and any other status, so those always reach this bulk
		// update; for DISABLE it depends on the app count check.
		if(changeStatus) 
		{
			Iterator iter = appDobj.getRows("WebApplication");
			while (iter.hasNext())
			{
				Row webAppRow = (Row) iter.next();
				webAppRow.set("STATUS", appStatus);
				appDobj.updateRow(webAppRow);
			}
			ZohoCreatorUtil.getPersistence().update(appDobj);
		}
	}
    
	/**
	 * Schedules one system task five seconds ahead. Each scope id is passed as USER_SCOPE_0,
	 * USER_SCOPE_1 and so on, and each detailsMap entry under its own key, all as strings. Errors
	 * are logged and not thrown, so callers get no failure signal.
	 */
	@Override
	public void triggerMarketoTracking(List<String> scopeidList,Map<String,String> detailsMap)
	{
		try
		{
			Long execTime = System.currentTimeMillis() + 5000L; // Schedule as system level
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			for (int i = 0; i < scopeidList.size(); i++)
			{
				String scope = scopeidList.get(i);
				// Inputs are added to the SystemScheduler instance and picked up by the create
				// call below, so every input must be added before create runs.
				zcSystemSchedule.addScheduleInput("USER_SCOPE_" + i, "STRING", scope);
			}
			if(detailsMap != null)
			{
				Iterator<String> keyItr = detailsMap.keySet().iterator();
				while(keyItr.hasNext())
				{
					String key = keyItr.next();
					String value = detailsMap.get(key);
					zcSystemSchedule.addScheduleInput(key, "STRING", value);
				}
			}
			zcSystemSchedule.create("MarketoTrackingTask", "com.zoho.creator.task.MarketoTrackingTask", execTime);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "[Tracking] TRIGGERMARKETOTRACKING Plan Name update to marketo "+ex.getMessage(), ex);
		}
		
	}
	
	/**
	 * Method to send the growth tracking mail for a transaction
	 * @param planDetails: ZCTransObject instance
	 * @param userCount: Number of users count 
	 */
	private void triggerGrowthTrackingTask(ZCTransObject planDetails, Long userCount) 
	{
		try 
		{
			// The plan name is lowercased so the free and trial checks below match regardless of
			// case.
			String planName = PricingUtil.getPlanName(planDetails.getPlanNo()).toLowerCase();
			
			List<String> allowedDCs = new ArrayList<>(); //We need to give track only US, EU, IN, AU, CN, JP.
			allowedDCs.add("us");
			allowedDCs.add("eu");
			allowedDCs.add("in");
			allowedDCs.add("au");
			allowedDCs.add("cn");
			allowedDCs.add("jp");
			
			List<PricingConstants.SubscriptionMode> eligibleModes = new ArrayList<>(); //Cancellation modes are always tracked
			eligibleModes.add(PricingConstants.SubscriptionMode.RECURRING_FAILED_CANCEL);
			eligibleModes.add(PricingConstants.SubscriptionMode.CANCELLED);
			eligibleModes.add(PricingConstants.SubscriptionMode.TRIAL_CANCEL);
			
			// Example: a CANCELLED transaction on a trial plan still qualifies, while a
			// SUBSCRIPTION_MODIFIED one on a trial plan does not.
			boolean isEligible = eligibleModes.contains(planDetails.getMode());
			isEligible =  (isEligible || (!planName.contains("free") && !planName.contains("trial"))); //we shouldn't sent for free and trial plans.
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(planDetails.getZid());
			isEligible = ( isEligible && zcuser.isCreatorAccount()); // only for creator accounts
			
			
			// The mail is sent only when the growth_app_push server property is on, the setup name
			// is one of the listed data centres, and the transaction is eligible.
			if(ServerSettings.isPropertyEnable("growth_app_push") && allowedDCs.contains(DataModelConstants.ZC_SETUPNAME) && isEligible)
			{
				StringBuilder bodyContent = new StringBuilder();
				bodyContent.append("PLAN_NUMBER :").append(planDetails.getPlanNo()).append("\n");
				bodyContent.append("PLAN_NAME :").append(PricingUtil.getPlanName(planDetails.getPlanNo())).append("\n");
				bodyContent.append("PLAN_VERSION :").append(PricingUtil.getPlanVersion(planDetails.getPlanNo())).append("\n");
				bodyContent.append("ZID :").append(planDetails.getZid()).append("\n");
				bodyContent.append("USER_NAME :").append(planDetails.getUserName()).append("\n");
				bodyContent.append("PROFILE_ID :").append(planDetails.getProfileId()).append("\n");
				bodyContent.append("NO_OF_USERS :").append(""+userCount).append("\n");
				bodyContent.append("STATUS :").append(planDetails.getMode().getStatus()).append("\n");
				bodyContent.append("AMOUNT :").append(planDetails.getAmount()).append("\n");
				bodyContent.append("PLAN_PERIOD :").append(planDetails.getPlanPeriod()).append("\n");
				bodyContent.append("LAST_PAYMENT_DATE :").append(planDetails.getLastpaymentDate()).append("\n");
				bodyContent.append("NEXT_PAYMENT_DATE :").append(planDetails.getNextTransactionDate()).append("\n");
				bodyContent.append("TRANSACTION_TIME :").append(planDetails.getTransactionTime()).append("\n");
				bodyContent.append("DESCRIPTION :").append(planDetails.getDescription()).append("\n");
				bodyContent.append("DC :").append(DataModelConstants.ZC_SETUPNAME).append("\n");
				bodyContent.append("EMAIL :").append(ZCAccountUsers.getInstance().getSuperAdminEmail()).append("\n");
				bodyContent.append("ZUID :").append(ZCAccountUsers.getInstance().getSuperAdminZuid()).append("\n");
				bodyContent.append("IS_PREMIUM_SUPPORT_ENABLED :").append(FeatureUtil.isFeatureEnabled(650)).append("\n");
				bodyContent.append("IS_ENTERPRISE_SUPPORT_ENABLED :").append(FeatureUtil.isFeatureEnabled(651)).append("\n");
				
				ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
				Mail mail = serviceDetailsImpl.getMailInstance("alerts+user@sender.example", Arrays.asList(new String[]{"tracking-inbox@forms.example"}), null);
				mail.setMessage(bodyContent.toString(), Mail.ContentType.TEXT);
				mail.setMailType(3);
				mail.setScopeID(planDetails.getZid());
				// An error key in the response is only logged; the whole method is wrapped, so
				// addTransactionDetails continues regardless of the outcome.
				JSONObject respObj = mail.send();
				if(respObj.has("error"))
				{
					logger.log(Level.SEVERE, "GROWTH TRACKING EMAIL NOT SENT..");
				}
			}			
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "GROWTH TRACKING TASK ERROR" +ex.getMessage(), ex);
		}
		
	}
    
	@Override
	public ExecutionLimit getExecutionLimit() throws DataAccessException {
		return new ExecutionLimit();
	}
	
	/**
	 * Builds licence JSON from the newest transaction, sorted newest first with a one-row range.
	 * The email comes from the MyUsers row with ROLE "1". With no transactions only scopeid is
	 * returned. next_payment_amount is set to an empty string.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject getUserLicenceObj(String scopeid, boolean isUsageLimitNeeded) throws Exception
	{
	    JSONObject mainObj = new JSONObject();
	    mainObj.put("scopeid", scopeid);
	    Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		selectQuery.addSelectColumn(new Column("ZCTransactionDetails","*"));
		selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"), false));
		selectQuery.setRange(new Range(1, 1));
		DataObject transActionObj =  persistence.get(selectQuery);
		Row transRow = transActionObj.getRow("ZCTransactionDetails");
		if(transRow != null) 
		{
			SelectQuery myUserQuery = new SelectQueryImpl(new Table("MyUsers"));
			myUserQuery.addSelectColumn(new Column(null, "*"));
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
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Dates are formatted as yyyy-MM-dd and get a fixed " 00:00:00.0" suffix below, so the
			// stored time of day is dropped.
			String lastPay = sdf.format(lastPayment);
			String nextPay = sdf.format(nextPayment);
			
			int planNo = Integer.parseInt(planNoStr);
			String planName = PricingUtil.getPlanName(planNo);
			String planVersion = PricingUtil.getPlanVersion(planNo);
			// planid is the store-side id for this creator plan, as a string.
			String planid = "" + PricingUtil.getStorePlanID(planNo);
			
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
			licensedetails.put("last_payment_date", lastPay+" 00:00:00.0");
			licensedetails.put("next_payment_date", nextPay+" 00:00:00.0");
			licensedetails.put("addondetails", addondetails);
		    ServicePlanEntity spe = ServiceHandler.getServiceEntity(PricingConstants.Service.CREATOR, planNo);
			
			Map<Integer, AddOnConfig> addonMapConfig = spe.getAddOnMap();
			Map<Integer, Long> addOnMap = AddOnOperation.getInstance().getAddonMapFromDataObject(PricingConstants.AddOnType.STORE);
			
			// Each stored STORE add-on becomes one addondetails entry. A key missing from the
			// plan's add-on config is still listed, with empty name and addonname, addonid 0 and
			// its stored value.
			for (Map.Entry<Integer, Long> entry : addOnMap.entrySet()) 
			{
				Long addOnValue = entry.getValue();
				Long addonID = 0l;
				String name = "";
				String addOnName = "";
				
				 if(addonMapConfig.containsKey(entry.getKey())){
					 AddOnConfig addonObj = addonMapConfig.get(entry.getKey());
					 addonID = addonObj.getAddOnId();
					 name= addonObj.getAddOnEnum().getLinkName();
					 addOnName = addonObj.getAddOnEnum().getDisplayName();
				 }
				
				JSONObject addOnJson = new JSONObject();
				addOnJson.put("name", name);
				addOnJson.put("addonid", ""+addonID);
				addOnJson.put("addonname",addOnName);
				addOnJson.put("addonvalue", ""+addOnValue);
				addondetails.put(addOnJson);
			}

			mainObj.put("licensedetails", licensedetails);
			// Usage limits are added only on request. A failure building them is logged and the
			// licence details are still returned.
			if(isUsageLimitNeeded) {
				try {
				JSONObject usageLimit = getUsageLimit();
				mainObj.put("usagelimit", usageLimit);
				} catch(Exception ex) {
					logger.log(Level.SEVERE, "UpdatePlanImpl 1998 : "+ex.getMessage(), ex);
				}
			}
		}
        return mainObj;
	}
	
	/**
	 * Returns one JSON entry per configured limit that getLimitKey names, from ZCUsage_Limit rows
	 * with USAGE_BUCKET values 0 and 1 joined to their current usage. The current count comes from
	 * a different place per kind: stored usage for records and files, ExecutionLimit task details
	 * for the task limits listed first, the total app count for apps, and a MyUsers query for
	 * users and customers. Every other limit reports 0.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject getUsageLimit() throws Exception {
		List<Limit> delugeTask = new ArrayList<Limit>();
		delugeTask.add(Limit.EMAILS);
		delugeTask.add(Limit.SCHEDULES);
		delugeTask.add(Limit.INTEGRATION_APIS);
		delugeTask.add(Limit.SMS);
		delugeTask.add(Limit.WEBHOOKS);
		delugeTask.add(Limit.DEVELOPER_API);
		delugeTask.add(Limit.SERVICE_API);
		delugeTask.add(Limit.AI_MODELER_EXECUTION);
		
		JSONObject jsonObj = new JSONObject();
		List<Integer> limitsList = Config.getLimitList();
		Persistence persistence =  ZohoCreatorUtil.getPersistence();
		SelectQuery selQry = new SelectQueryImpl(new Table("ZCUsage_Limit"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit","ZC_ACCOUNT_ID"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_ID"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_BUCKET"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_KEY"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_VALUE"));

		selQry.addSelectColumn(new Column("ZCCurrent_Usage", "USAGE_ID"));
		selQry.addSelectColumn(new Column("ZCCurrent_Usage", "CURRENT_USAGE"));
		selQry.addJoin(new Join("ZCUsage_Limit","ZCCurrent_Usage",new String[]{"USAGE_ID"},new String[]{"USAGE_ID"},1));
		selQry.setCriteria(ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), new Integer[]{0,1}, 8));
		DataObject dobj = persistence.get(selQry);  
		
		for(Integer limitId : limitsList)
		{
			Limit limit = Limit.getLimit(limitId);
			String limitKey = getLimitKey(limit);
			if(!"".equals(limitKey)) {
			long maxCount = 0l;
			long currentCount = 0l;
			Integer overflowTask = null;
			Criteria cri = ZCCriteria.get(new Column("ZCUsage_Limit","LIMIT_KEY"),limit.getLimitKey(), 0);
			Row usageLimitRow = dobj.getRow("ZCUsage_Limit",cri);
			// A limit without a ZCUsage_Limit row is left out of the result entirely, not reported
			// as zero.
			if(usageLimitRow != null)
			{
				maxCount = usageLimitRow.getLong("LIMIT_VALUE");
				if(limit == Limit.RECORDS || limit == Limit.FILE_ATTACHMENTS)
				{
					Row currentUsageRow = dobj.getRow("ZCCurrent_Usage",usageLimitRow);
					currentCount = (currentUsageRow != null) ? currentUsageRow.getLong("CURRENT_USAGE") : 0;
					if(limit == Limit.FILE_ATTACHMENTS) {
						// Bytes are reported in MB with integer division. Example: a max of
						// 157286400 becomes 150 and a usage of 1048575 becomes 0. Non-positive
						// values such as -1 pass through unchanged.
						maxCount  = (maxCount > 0)? maxCount/(1024*1024) : maxCount;
						currentCount  = (currentCount > 0)? currentCount/(1024*1024) : currentCount;
					}
				}
				else if(delugeTask.contains(limit))
				{
					// Current and overflow counts for these limits come from ExecutionLimit's task
					// details for this limit id. Only this branch sets overflowTask, which stays
					// null for all other limits.
					ExecutionLimit exec = new ExecutionLimit(1);
					TaskDetails taskDetails = exec.getTaskDetails(new CreatorUserExecutionDetailsImpl(), limitId);
					currentCount = taskDetails.getCurCount();
					overflowTask = taskDetails.getOvrCount();
				}
				else if(limit == Limit.APPS)
				{					
					currentCount = AppCreatorUtil.getTotalAppCount(null);
				}
				else if(limit == Limit.USERS || limit == Limit.CUSTOMERS){
					currentCount = getUserCount(limit == Limit.CUSTOMERS);
				}
				jsonObj.put(limitKey, PricingUtil.createLimitJSON(maxCount, currentCount, overflowTask));
			}
			}
		}
		return jsonObj;
	}
	
	/**
	 * Counts customers as distinct USER_ID values of MyUsers rows with ROLE "6" that join
	 * MyAppUsers. Otherwise it counts ZUIDs of Active MyUsers rows filtered on email ids, portal
	 * roles and ZUID. A query failure is logged and yields 0. The data set and connection are
	 * closed in finally either way.
	 */
	private Long getUserCount(boolean isCustomer)
	{
		Long count = 0L;

		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet ds = null;
		try
		{
			connection = relationalAPI.getConnection();
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			if(isCustomer)
			{
				query.addSelectColumn(new Column("MyUsers", "USER_ID").distinct().count());
				query.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
				query.setCriteria(new Criteria(new Column("MyUsers","ROLE"),"6",0));
			}
			else
			{
				Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
				ct= ct.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
				ct= ct.and(new Criteria(new Column("MyUsers", "ZUID"), 0, 4));
				ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
				Column c = new Column("MyUsers", "ZUID");
				query.addSelectColumn(c.count());
				query.setCriteria(ct);
			}
			
			ds = relationalAPI.executeQuery(query, connection);

			if (ds.next())
			{
				count += (int) ds.getValue(1);
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch (Exception dse)
			{
				logger.log(Level.SEVERE, "Exception", dse);
			}
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception conne)
			{
				logger.log(Level.SEVERE, "Exception", conne);
			}
		}
		
		return count;
	}
	
	/**
	 * Maps a limit to the JSON key used by getUsageLimit. Unlisted limits give an empty string,
	 * which getUsageLimit treats as skip. SERVICE_API maps to a key that contains a space.
	 */
	private String getLimitKey(Limit limit) {
		String key = "";
		switch(limit) {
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
		case WORKFLOW_STATEMENTS:
			key = "workflow_statement";
			break;
		default:
			break;
		}
		return key;
	}

	/**
	 * Schedules PlanDowngradeTask to run at the next transaction date, with the zuid, scope id and
	 * plan number as LONG inputs. A null zuid or next transaction date throws before the task is
	 * created.
	 */
	@Override
	public void createPaymentSchedule(ZCTransObject zcTransObj, Long zuid) throws Exception {

		Timestamp expiryDate = zcTransObj.getNextTransactionDate();
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("ZUID","LONG", zuid.toString());
		zcSystemSchedule.addScheduleInput("SCOPEID","LONG", zcTransObj.getZid().toString());
		zcSystemSchedule.addScheduleInput("PLANNO","LONG", Integer.toString(zcTransObj.getPlanNo()));
		zcSystemSchedule.create("PlanDowngradeTask", "com.zoho.creator.task.PlanDowngradeTask", expiryDate.getTime());
		
	}
	@SuppressWarnings("unchecked")
	@Override
	public String getPlanVersion() {
		
		// Starts from the account's pricing version. It then refines it from the plan name found
		// while skipping plan ids 0 and 21. A configured plan gives its own version, an
		// unconfigured trial keeps the default, and any other unconfigured plan gives v1. With no
		// plan name, an account holding store add-ons reports v2. Errors are logged and the value
		// reached so far is returned.
		String creatorVersion = AccountProfile.getPricingVersion();
		try {
			Set<Integer> planIdsToSkip = new HashSet<Integer>();
			planIdsToSkip.add(0);
			planIdsToSkip.add(21);

			String planNoStr = MetaManagerBeanImpl.getInstance().getAccount().getPlanName(planIdsToSkip);

			Integer planNo = !planNoStr.equals("") ? Integer.parseInt(planNoStr) : null;
			if(planNo != null)
			{
				PlanConfig planConfig = Config.getPlanDetails(planNo);
				if(planConfig != null)
				{
					creatorVersion = planConfig.getVersion();
				}
				else
				{
					creatorVersion = AccountProfile.isTrialPlan(planNo) ? creatorVersion : "v1";
				}
			}
			else if(AddOnOperation.getInstance().isStoreAddonAvailable())
			{
				creatorVersion = "v2";
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return creatorVersion;
	}
	/**
	 * A paid current plan shows its own version. A free plan with store add-ons shows v2 and is
	 * treated as paid. Otherwise the newest transaction selected against Config's ignore plan list
	 * is checked, and only a paid plan whose version is v5 changes the view.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getPlanDisplayVersion() {
		Map<String, String> result = new HashMap<String, String>();
		String pricingView = AccountProfile.getPricingVersion();

		try
		{
            boolean isPaid = false;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCTransactionDetails zcTransDetails = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
			if(zcTransDetails != null)
			{
				int planNo = Integer.parseInt(zcTransDetails.getPlanname());
				isPaid = AccountProfile.isPaidPlan(planNo);
				
				if(isPaid)
				{
					pricingView = PricingUtil.getPlanVersion(planNo);
				}
				else if(ZCPlanMeta.getInstance().isFreePlan(planNo) && AddOnOperation.getInstance().isStoreAddonAvailable())
				{
					logger.log(Level.SEVERE, "PRICING DEBUG LOG : ADD ON USER CHECK : v2 :" + mmb.getAccount().getZohoSpaceId());
					pricingView = "v2";
					isPaid = true;
				}
			}
			// isPaid is still false here both when the account has no transaction entity and when
			// its plan is neither paid nor free with add-ons.
			if(!isPaid) 
			{
				List<Integer> ignorePlanList = Config.getIgnorePlanList();
				Integer[] planArr = ignorePlanList.toArray(new Integer[ignorePlanList.size()]);
				SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
				selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
				selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
				selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
				selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
				Criteria cri = ZCCriteria.get(new Column("ZCTransactionDetails", "PLANNAME"), planArr,9);
				selectQuery.setCriteria(cri);
				selectQuery.setRange(new Range(1, 1));
				DataObject dObj = AppCreatorUtil.getCachedPer().get(selectQuery);
				Row transRow = dObj.getRow("ZCTransactionDetails");
				if (transRow != null) 
				{
					String planStr = (String) transRow.get("PLANNAME");
					int planNo = Integer.parseInt(planStr);
					PlanConfig planObj = Config.getPlanDetails(planNo);
					// Any result other than a configured paid v5 plan leaves the pricing version
					// as the view.
					if ((planObj != null) && (planObj.isPaidPlan() && ("v5".equals(planObj.getVersion())))) {
						 pricingView = planObj.getVersion();
					}
				}
			}
		}catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		result.put("plan_view", pricingView);
		return result;
	}
	
	/**
	 * Builds a MaxLimitObject that pairs, for every configured feature and limit, what the plan
	 * plus current add-ons would grant with what is currently in effect. The plan is the current
	 * plan for CREATOR, the active payment plan for BOOKINGS (-1 when none), and 0 for any other
	 * service. An account without a space id gets an empty object.
	 */
	@Override
	public MaxLimitObject getMaxLimits(PricingConstants.Service service) throws Exception
	{
		MaxLimitObject limitObj = new MaxLimitObject();
		ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		Long spaceId = zcAccount.getZohoSpaceId();
		
		if(spaceId != null)
		{
			int plan = 0;
			ZCPlanMeta zcplan = ZCPlanMeta.getInstance();
			// The plan number chosen here only selects the ServicePlanEntity; the plan period and
			// add-ons always come from the account itself.
			if ( service  == PricingConstants.Service.CREATOR ) {
				plan = zcplan.getCurrentPlanNo();
			} else if ( service  == PricingConstants.Service.BOOKINGS ) {
				Long planIdLong = ServicePaymentUtil.getActivePaymentPlanIdFromClientSpaceId(spaceId);
				plan = (planIdLong != null) ? planIdLong.intValue() : -1;
			}
			AddOnObject addOnObj = new AddOnObject();
			AddOnOperation.getInstance().fillAddOnObject(addOnObj);
			ServicePlanEntity spe = ServiceHandler.getServiceEntity(service, plan);
			PlanEntityGenerator planEntityGenerator = new PlanEntityGenerator(spe, PricingConstants.PlanPeriod.getPlanPeriod(zcplan.getPlanperiod()), addOnObj);
			Map<Integer,Integer> planFeatureMap = planEntityGenerator.getFeatures();
			Iterator<Integer> featureIdItr = ZCPricingConfig.getInstance().getFeatureList().iterator();
			while(featureIdItr.hasNext())
			{
				int featureid = featureIdItr.next();
				int xmlUsageMode = planFeatureMap.get(featureid);
				Feature featureObj = zcAccount.getFeatureInstance(featureid);
				int usageMode = featureObj.getUsageMode();
				limitObj.addFeatureMode(featureid, xmlUsageMode, usageMode);
			}
			
			Iterator<Integer> limitItr = ZCPricingConfig.getInstance().getLimitList().iterator();
			Map<Integer,Map<Integer,Long>> limitMap =  planEntityGenerator.getFullMaxLimit() ;
			while(limitItr.hasNext())
			{
				int limitId = limitItr.next();
				Limit limit = Limit.getLimit(limitId);
				Long limitValue = 0l;
				Long maxValue = 0l;
				// Limits of bucket type 3 are compared in usage bucket 1; all others use bucket 0.
				if(limit.getBucketType() == 3)
				{
					limitValue =  limitMap.get(1).get(limit.getLimitKey());
					maxValue =  zcplan.getMaxLimit(limit, 1);
				}
				else
				{
					limitValue = limitMap.get(0).get(limit.getLimitKey());
					maxValue =  zcplan.getMaxLimit(limit);
				}
				if(limit == Limit.FILE_ATTACHMENTS)
				{
					// The plan gives file limits in MB; they are multiplied to bytes, the unit
					// updatePricingLimits stores. Example: 50 becomes 52428800.
					limitValue = limitValue * (1024 * 1024); 
				}
				limitObj.addLimitValue(limit.getLimitId(), limitValue, maxValue);
			}
		}
		return limitObj;
	}
	
	@Override
	public long getMaxLimit(Limit limit, int bucketType) throws Exception{
		return ZCPlanMeta.getInstance().getMaxLimit(limit, bucketType);
	}
	
	@Override
	public long getMaxLimit(Limit limit) throws Exception{
		return ZCPlanMeta.getInstance().getMaxLimit(limit);
	}
	
	@Override
	public int getCurrentPlanNo() throws Exception{
		return ZCPlanMeta.getInstance().getCurrentPlanNo();
	}
	
	@Override
	public boolean isFeatureEnabled(com.zoho.creator.pricing.meta.Feature feature) throws Exception{
		return ZCPlanMeta.getInstance().isFeatureEnabled(feature);
	}
	
	@Override
	public boolean isFreePlan(int planNo) throws Exception{
		return ZCPlanMeta.getInstance().isFreePlan(planNo);
	}
	
	/**
	 * Method return true if the current edition is only work app
	 */
	@Override
	public boolean isWorkAppEdition()
	{
		return ZCPlanMeta.getInstance().isWorkAppEdition();
	}
	
	/**
	 * Schedules, AI modeler executions and SMS are tracked monthly. For them, each date in the
	 * list sets the current month's ad hoc max limit, so the date value itself is not used. Other
	 * task types are daily: a date equal to today updates today's ad hoc limit, and any other date
	 * goes to insertFutureTaskUsage. Dates must be yyyy-MM-dd or parsing throws.
	 */
	@Override
	public void updateSpecificLimitForBetweenDays(Long spaceid, int taskType, Integer newValue, List<String> dates, int envType) throws Exception 
	{
		FnBeanEnums.UsageBucket usageBucket = FnBeanEnums.UsageBucket.fromBucketId(envType);
		for(String currentDay : dates) {
			FnBeanEnums.LimitKey limitKey = FnBeanEnums.LimitKey.fromKey(Limit.getLimit(taskType).getLimitKey()); 
			// The limit id is resolved to its FnBeanEnums key for every date, since both task
			// usage APIs take their task type from that key.
			if(taskType == Limit.SCHEDULES.getLimitId() || taskType == Limit.AI_MODELER_EXECUTION.getLimitId() || taskType == Limit.SMS.getLimitId()) {
				TaskUsageEnums.MonthlyTaskType monthlyTaskType =  TaskUsageEnums.MonthlyTaskType.fromLimitKey(limitKey);
                MonthlyTaskUsageApi monthlytaskusageAPI = MonthlyTaskUsageApi.getInstance();
                monthlytaskusageAPI.upsertCurrentMonthAdhocMaxLimit(usageBucket, monthlyTaskType, newValue);
			}
			else {
				DateTimeFormatter FOMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
				LocalDate localDateObj = LocalDate.parse(currentDay, FOMATTER);
				LocalDate currentDate =  TaskUsageUtil.getCurrentLocalDate();
				TaskUsageEnums.DailyTaskType dailyTaskType =  TaskUsageEnums.DailyTaskType.fromLimitKey(limitKey);
				DailyTaskUsageApi dailyTaskUsageAPI = DailyTaskUsageApi.getInstance();
				if(currentDate.isEqual(localDateObj)) {
					dailyTaskUsageAPI.upsertTodayAdhocMaxLimit(usageBucket, dailyTaskType, newValue);
				}
				else {
					dailyTaskUsageAPI.insertFutureTaskUsage(usageBucket, dailyTaskType, localDateObj, newValue);
				}
			}
		}
		
		
	}
	
	@Override
	public Map<String, Long> getPlanMetaMaxLimitMap() throws Exception
	{
		return ZCPlanMeta.getInstance().getMaxLimitMap();
	}
	
	/**
	 * Counts WebApplication rows filtered on the cloned-private-publish and deleted statuses and
	 * on APP_TYPE values 3 and 4, and returns the count as a string under APP_COUNT.
	 */
	@Override
	public JSONObject getApplicationCount() throws Exception{
		JSONObject responseObj = new JSONObject();
		SelectQuery webAppsQry = new SelectQueryImpl(new Table("WebApplication"));
        webAppsQry.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
        Criteria appCriteria = ZCCriteria.get(new Column("WebApplication","STATUS"), 
                                        new Integer[]{DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue(),DataModelConstants.WebApplicationStatus.DELETED.getIntValue()}, 
                                        9);
        appCriteria = appCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 
        new Integer[]{3, 4}, 9));
        webAppsQry.setCriteria(appCriteria);
       
        DataObject appObj = DataAccess.get(webAppsQry);
        // A size of -1 from the data object is reported as 0.
        int appCount = appObj.size("WebApplication") != -1 ? appObj.size("WebApplication") : 0;
        responseObj.put("APP_COUNT", String.valueOf(appCount));
		return responseObj;
	}
	
	/**
	 * Sets the production record usage to 80 percent of the record max limit using integer
	 * arithmetic. Example: a limit of 1000 stores 800, and a limit of 7 stores 5. A limit of 0 or
	 * -1 leaves usage untouched and returns NO_CHANGE.
	 */
	@Override
	public JSONObject dropRecordCount() throws Exception
	{
		JSONObject responseObj = new JSONObject();
		String status = "NO_CHANGE";
		Criteria maxLimitCri = ZCCriteria.get(new Column("ZCUsage_Limit","LIMIT_KEY"), FnBeanEnums.LimitKey.RECORD_COUNT.getKey(), 0);
		maxLimitCri = maxLimitCri.and(ZCCriteria.get(new Column("ZCUsage_Limit","USAGE_BUCKET"), FnBeanEnums.UsageBucket.PRODUCTION_APPS.getBucketId(), 0));
		DataObject zcUsageLimitDObj = DataAccess.get("ZCUsage_Limit", maxLimitCri);
		Row zcUsageLimitRow = zcUsageLimitDObj.getRow("ZCUsage_Limit");
		Long maxLimit = (Long)zcUsageLimitRow.get("LIMIT_VALUE");
		if(maxLimit > 0) 
		{
			Long percentToUpdate = (maxLimit*80)/100; 
			RecordCountOperation.getInstance().updateZCCurrentUsageCount(1, percentToUpdate);
			status = "UPDATED_TO_80";
			responseObj.put("UPDATED_VALUE", String.valueOf(percentToUpdate));
		}
		responseObj.put("STATUS", status);
		return responseObj;
	}
	
	/**
	 * Recounts the real record total and may write it into ZCCurrent_Usage. Feature 851 with usage
	 * mode 1 marks an earlier check; unless skipVerified is set, the method then returns VERIFIED
	 * without counting. After a write or a matching count, updateRecordCount sets that mode to 1.
	 */
	@Override
	public JSONObject resetRecordCount(boolean isForceUpdate, boolean skipVerified) throws Exception
	{
		JSONObject responseObj = new JSONObject();
		DataObject featureModeObj = DataAccess.get("ZC_Feature_UsageMode", ZCCriteria.get(new Column("ZC_Feature_UsageMode","FEATURE_ID"), 851, 0));
		Row featureRow = featureModeObj.getRow("ZC_Feature_UsageMode"); 
		// The row counts as verified only when it exists and its USAGE_MODE is 1.
		boolean isVerified = (featureRow != null) && ((int)featureRow.get("USAGE_MODE") == 1 ? true : false);
		if(isVerified && !skipVerified) 
		{
			responseObj.put("STATUS", "VERIFIED");
		}
		else 
		{
			Long maxLimit = 0l, currentUsageInTable = 0l;
			Criteria maxLimitCri = ZCCriteria.get(new Column("ZCUsage_Limit","LIMIT_KEY"), FnBeanEnums.LimitKey.RECORD_COUNT.getKey(), 0);
			maxLimitCri = maxLimitCri.and(ZCCriteria.get(new Column("ZCUsage_Limit","USAGE_BUCKET"), FnBeanEnums.UsageBucket.PRODUCTION_APPS.getBucketId(), 0));
			DataObject zcUsageLimitDObj = DataAccess.get("ZCUsage_Limit", maxLimitCri);
			Row zcUsageLimitRow = zcUsageLimitDObj.getRow("ZCUsage_Limit");
			maxLimit = (Long)zcUsageLimitRow.get("LIMIT_VALUE");
			DataObject zcCurrentUsageObbj = DataAccess.get("ZCCurrent_Usage", ZCCriteria.get(new Column("ZCCurrent_Usage", "USAGE_ID"), zcUsageLimitRow.get("USAGE_ID"), 0));
			Row zcCurrentUsageRow = zcCurrentUsageObbj.getRow("ZCCurrent_Usage");
			currentUsageInTable = (Long)zcCurrentUsageRow.get("CURRENT_USAGE");
			int actualUsage = RecordCountUtil.getTotalRecordCount(1);
			// The percentage uses the real count. Example: 850 records against 1000 gives 85,
			// which returns MORE_THAN_80 unless isForceUpdate is set; 1200 against 1000 returns
			// MORE_THAN_100 first. A limit of -1 skips both checks and writes the count, and a
			// limit of 0 gives 0 percent.
			long usagePercentage = maxLimit > 0 ? (actualUsage*100L)/maxLimit : 0; 
			responseObj.put("MAX_LIMIT", String.valueOf(maxLimit));
			responseObj.put("CURRENT_USAGE", String.valueOf(currentUsageInTable));
			responseObj.put("ACTUAL_USAGE", String.valueOf(actualUsage));
			responseObj.put("PERCENTAGE", String.valueOf(usagePercentage));
			// Matching counts still set the verified mode, without rewriting the stored usage.
			if(currentUsageInTable == actualUsage) 
			{
				updateRecordCount(featureModeObj);
				responseObj.put("STATUS", "NO_CHANGE");
			}
			else if(maxLimit == -1) 
			{
				RecordCountOperation.getInstance().updateZCCurrentUsageCount(1, Long.valueOf(String.valueOf(actualUsage)));
				updateRecordCount(featureModeObj);
				responseObj.put("STATUS", "UPDATED");
			}
			else if(maxLimit < actualUsage && !isForceUpdate) 
			{				
				responseObj.put("STATUS", "MORE_THAN_100");
			}
			else if(usagePercentage > 80 && !isForceUpdate) 
			{
				responseObj.put("STATUS", "MORE_THAN_80");
			}
			else 
			{
				RecordCountOperation.getInstance().updateZCCurrentUsageCount(1, Long.valueOf(String.valueOf(actualUsage)));
				updateRecordCount(featureModeObj);
				responseObj.put("STATUS", "UPDATED");
			}
		}
		return responseObj;
	}

	/**
	 * Sets feature 851 to usage mode 1. When no row exists, it inserts one for the first
	 * ZC_Account row's id. An empty ZC_Account table throws DataAccessException instead.
	 */
	private void updateRecordCount(DataObject featureModeObj) throws DataAccessException 
	{
		Row featureRow = featureModeObj.getRow("ZC_Feature_UsageMode");
		if(featureRow == null) 
		{
			SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Account"));
			featureQuery.addSelectColumn(new Column(null, "*"));
			DataObject zcAccountObj = DataAccess.get(featureQuery);
			Row accountRow = zcAccountObj.getRow("ZC_Account");
			if(accountRow == null) 
			{
				throw new DataAccessException("ZC_ACCOUNT TABLE ROW IS EMPTY");
			}
			Long accountid = (Long)accountRow.get("ZC_ACCOUNT_ID");
			featureRow =  new Row("ZC_Feature_UsageMode");
			featureRow.set("ZC_ACCOUNT_ID", accountid);
			featureRow.set("FEATURE_ID", 851);
			featureRow.set("USAGE_MODE", 1);
			featureModeObj.addRow(featureRow);
		}
		else 
		{
			featureRow.set("USAGE_MODE", 1);
			featureModeObj.updateRow(featureRow);
		}
		DataAccess.update(featureModeObj);
	}
	
	/**
	 * @param fullLimits - limits per usage bucket, 0 is setup and 1 is production.
	 */
	@SuppressWarnings("unchecked")
    private void updatePricingLimits(Map<Integer, Map<Integer, Long>>fullLimits)
	{
		try {
			logger.log(Level.SEVERE, "TEST 1 : {0}", new Object[]{fullLimits});
			// Task caps are collected per usage bucket while the limit rows are written. After all
			// buckets are saved, they are pushed to the monthly and daily task usage APIs in one
			// call per bucket.
			Map<FnBeanEnums.UsageBucket,Map<TaskUsageEnums.DailyTaskType, Long>> dailyTaskTypeMaxLimits = new LinkedHashMap<FnBeanEnums.UsageBucket,Map<TaskUsageEnums.DailyTaskType, Long>>();
			Map<FnBeanEnums.UsageBucket,Map<TaskUsageEnums.MonthlyTaskType, Long>> monthlyTaskTypeMaxLimits = new LinkedHashMap<FnBeanEnums.UsageBucket,Map<TaskUsageEnums.MonthlyTaskType, Long>>();
			Persistence pers = ZohoCreatorUtil.getPersistence();
			Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			for(Map.Entry<Integer, Map<Integer,Long>> entry : fullLimits.entrySet())
			{
				int usagetype = entry.getKey();
				Map<Integer,Long> limits =  entry.getValue();
				FnBeanEnums.UsageBucket usageBucketObj = FnBeanEnums.UsageBucket.fromBucketId(usagetype);
				SelectQuery selQry = new SelectQueryImpl(new Table("ZCUsage_Limit"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit","ZC_ACCOUNT_ID"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_ID"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_BUCKET"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_KEY"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_VALUE"));
				
				selQry.addSelectColumn(new Column("ZCCurrent_Usage", "USAGE_ID"));
				selQry.addSelectColumn(new Column("ZCCurrent_Usage", "CURRENT_USAGE"));
				selQry.addJoin(new Join("ZCUsage_Limit","ZCCurrent_Usage",new String[]{"USAGE_ID"},new String[]{"USAGE_ID"},1));
				// One query per bucket loads that bucket's limit rows with their current usage, so
				// limit keys are matched only within the bucket.
				selQry.setCriteria(ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), usagetype, 0));
				
				DataObject dobj = pers.get(selQry);
				
				for(Map.Entry<Integer, Long> eachLimit : limits.entrySet())
				{
					Integer limitKey = eachLimit.getKey();
					Long limitValue = eachLimit.getValue();
					Limit limitObj = Limit.getLimitKey(limitKey.intValue());
					if(limitObj == Limit.FILE_ATTACHMENTS)
					{
						// Incoming file limits are in MB and are stored in bytes: 50 becomes
						// 52428800. The converted value also goes into the task cap maps below.
						limitValue = limitValue * (1024 * 1024);
					}
					Row limitRow = dobj.getRow("ZCUsage_Limit",ZCCriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), limitKey, 0));
					// A limit key seen for the first time gets a new ZCUsage_Limit row. Records
					// and file attachments also get a ZCCurrent_Usage row starting at 0, linked by
					// copying the new row's USAGE_ID.
					if(limitRow == null)
					{
						limitRow = new Row("ZCUsage_Limit");
						limitRow.set("ZC_ACCOUNT_ID",accountId);
						limitRow.set("USAGE_BUCKET", usagetype);
						limitRow.set("LIMIT_KEY", limitKey);
						limitRow.set("LIMIT_VALUE",limitValue);
						dobj.addRow(limitRow);
						if(limitKey == Limit.RECORDS.getLimitKey() || limitKey == Limit.FILE_ATTACHMENTS.getLimitKey())
						{
							Row currentUsage = new Row("ZCCurrent_Usage");
							currentUsage.set("USAGE_ID",limitRow.get("USAGE_ID"));
							currentUsage.set("CURRENT_USAGE",0L);
							dobj.addRow(currentUsage);
							// Notification rows only for production
							if(usagetype == 1)
							{
								// One notification row is added per notifying percentage of this
								// limit key, each with LAST_NOTIFIED_TIME 0.
								for (FnBeanEnums.NotifyingPercentage notifyingPercentage : FnBeanEnums.LimitKey.fromKey(limitKey).getNotifyingPercentages())
								{
	                                Row row = new Row("ZCCurrent_Usage_Notification");
	                                row.set("USAGE_ID",limitRow.get("USAGE_ID"));
	                                row.set("PERCENTAGE",notifyingPercentage.getIntValue());
	                                row.set("LAST_NOTIFIED_TIME",0L);
	                                dobj.addRow(row);
								}
							}
						}
						
					}
					else
					{
						// Existing rows only get LIMIT_VALUE replaced; their current usage and
						// notification rows are left as they are.
						limitRow.set("LIMIT_VALUE",limitValue);
						dobj.updateRow(limitRow);
					}
					// Limits for which AccountProfile.isResetLimit holds also feed the task caps.
					// Schedules, AI modeler executions and SMS go to the monthly map, workflow
					// statements go to neither map, and every other such limit goes to the daily
					// map. Both maps are keyed by bucket first, so bucket 0 and bucket 1 caps stay
					// separate.
					if ( AccountProfile.isResetLimit(limitObj) ) {
						if (Limit.SCHEDULES == limitObj || Limit.AI_MODELER_EXECUTION == limitObj  || Limit.SMS == limitObj ) {
							if(!monthlyTaskTypeMaxLimits.containsKey(usageBucketObj)){
								monthlyTaskTypeMaxLimits.put(usageBucketObj, new LinkedHashMap<>());
							}
							TaskUsageEnums.MonthlyTaskType monthlyTaskType = TaskUsageEnums.MonthlyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limitObj.getLimitKey()));
                            monthlyTaskTypeMaxLimits.get(usageBucketObj).put(monthlyTaskType, limitValue);
						}else if ( Limit.WORKFLOW_STATEMENTS != limitObj ) { 
							if(!dailyTaskTypeMaxLimits.containsKey(usageBucketObj)){
								dailyTaskTypeMaxLimits.put(usageBucketObj, new LinkedHashMap<>());
							}
							TaskUsageEnums.DailyTaskType dailyTaskType =  TaskUsageEnums.DailyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limitObj.getLimitKey()));
							dailyTaskTypeMaxLimits.get(usageBucketObj).put(dailyTaskType, limitValue);
						}
						
					}
				}
				// Each bucket's rows are saved before the next bucket is queried, so a failure in
				// a later bucket leaves earlier buckets written.
				pers.update(dobj);
			}
			// Only non-empty bucket maps are sent. Monthly caps update the current month and daily
			// caps update today.
			if(!monthlyTaskTypeMaxLimits.isEmpty()){
                MonthlyTaskUsageApi monthlytaskUsageAPI = MonthlyTaskUsageApi.getInstance();
				for (Map.Entry<FnBeanEnums.UsageBucket, Map<TaskUsageEnums.MonthlyTaskType, Long>> entry : monthlyTaskTypeMaxLimits.entrySet())
				{
					if(!entry.getValue().isEmpty()){
                        monthlytaskUsageAPI.updateCurrentMonthMaxLimit(entry.getKey(), entry.getValue());
					}
				}
			}
			if(!dailyTaskTypeMaxLimits.isEmpty()){
                DailyTaskUsageApi dailyTaskUsageAPI = DailyTaskUsageApi.getInstance();
				for (Map.Entry<FnBeanEnums.UsageBucket, Map<TaskUsageEnums.DailyTaskType, Long>> entry : dailyTaskTypeMaxLimits.entrySet()) {
					if(!entry.getValue().isEmpty()){
                        dailyTaskUsageAPI.updateTodayMaxLimit(entry.getKey(), entry.getValue());
					}
				}
			}
		} catch (Exception ex) {
			// Any exception is logged and swallowed, so callers such as updateProcess carry on
			// even when only some limits were written.
			logger.log(Level.SEVERE, "EXCEPTION IN C6 PRICING POPULATION : ",ex);
		}
		
	}
	
	@Override
	public int getPubliAccessKey()
	{
		return FeatureStatusUtil.getPublicAccessKey();
	}
	
	@Override
	public ZCTransactionDetails getZCTransacionDetails() throws Exception
	{
		ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		return zcAccount.getPlanDetails().getZCTransactionDetailsEntity();
	}
	
	@Override
	public int getActiveMyUserCount() throws SQLException, QueryConstructionException{
		return TempUserDetailsUtil.getActiveUsersCount();
	}
	
	/**
	 * An unknown zuid maps to no user id and returns false.
	 */
	@Override
	public boolean isSubscriptionPermitted(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception
	{
		boolean isPermitted = false;
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
		if ( userId != null ) {
			isPermitted =  zcAccountUsers.isSubscriptionPermitted(userId);
		}
		return isPermitted;
	}
	
	@Override
	public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException{
		return ZCAccountUsers.getInstance().getSuperAdminZuid();
	}
	
	/**
	 * Keeps the zuids of active MyUsers entities that ZCAccountUsers permits to subscribe, in the
	 * order the entities were returned.
	 */
	@Override
	public List<Long> getSubscriptionUserZuids() throws Exception
	{	
		List<Long> zuidList = new ArrayList<>();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		List<MyUsers> activeUserList = TempUserDetailsUtil.getActiveMyUserEntities();
		for ( MyUsers user : activeUserList )
		{
			if ( zcAccountUsers.isSubscriptionPermitted(user.getUserId()) ) {
				zuidList.add(user.getZuid());
			}
		}
		return zuidList;
	}
	
	@Override
	public Map<Integer,Map<String,Long>> getLimitDetails(Integer bucketType) throws Exception {
	    return UsageLimit.getLimitDetails(bucketType);
	}
	
	@Override
	public void addOrUpdatePricingLimits(Map<Integer, Map<Integer, Long>> limitMap) throws Exception {
		updatePricingLimits(limitMap);
	}
	
	/**
	 * C6 wins when SpaceUtil reports the space as C6. Otherwise it returns C5 when
	 * isAccountCreator5 holds, else the C4 default.
	 */
	@Override
	public String getCreatorVersion(Long spaceId) throws Exception
	{
		String accountVersion = "C4";
		if (SpaceUtil.isC6Account (spaceId)){
			accountVersion = "C6";
		} else if (ZohoCreatorUtil.isAccountCreator5()) {
			accountVersion = "C5";
		}
		return accountVersion;
	}
	
	@Override
	public Map<Integer,Long> getAddonMap(PricingConstants.AddOnType addonType) throws Exception
	{
		return AddOnOperation.getInstance().getAddOnMap(addonType);
	}
	
	@Override
	public void fillNonStoreAddOns(AddOnObject addOnObj) throws Exception
	{
		AddOnOperation.getInstance().fillNonStoreAddOn(addOnObj);
	}
	
	@Override
	public Long getAddonValue(AddOn addOn, PricingConstants.AddOnType addonType) throws Exception
	{
		return AddOnOperation.getInstance().getAddonValue(addonType, addOn);
	}
	
	@Override
	public void addOrUpdateAddon(Map<Integer, Long> addonMap, PricingConstants.AddOnType addonType) throws Exception
	{
		AddOnOperation.getInstance().addOrUpdateAddon(addonType, addonMap);
	}
	
	@Override
	public boolean isEligibleForCNDiscount() {return false;}


	/**
	 * Collects account-level limits from bucket 0 and production limits from bucket 1 into one
	 * JSON keyed by each limit's link name. It then rewrites the file attachment entry as text.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject getSetupUsageLimits() throws Exception
	{
		List<Limit> accountLimits = new ArrayList<>();
		accountLimits.add(Limit.WEB_COMPONENTS);
		accountLimits.add(Limit.EMAIL_VERIFICATION);
		accountLimits.add(Limit.DOMAIN_AUTHENTICATION);
		accountLimits.add(Limit.ZIA_FIELDS);
		accountLimits.add(Limit.PREDICTION_FIELDS);
		
		List<Limit> productionLimits = new ArrayList<>();
		productionLimits.add(Limit.RECORDS);
		productionLimits.add(Limit.EMAILS);
		productionLimits.add(Limit.SCHEDULES);
		productionLimits.add(Limit.FILE_ATTACHMENTS);
		productionLimits.add(Limit.WEBHOOKS);
		productionLimits.add(Limit.INTEGRATION_APIS);
		productionLimits.add(Limit.DEVELOPER_API);
		productionLimits.add(Limit.ZCLOUD_FUNCTION);
	
		JSONObject usageLimits = new JSONObject();
		constructLimitDetails(accountLimits, UsageLimit.getLimitDetails(0), usageLimits);
		constructLimitDetails(productionLimits, UsageLimit.getLimitDetails(1), usageLimits);
		
		if(usageLimits.has(Limit.FILE_ATTACHMENTS.getLimitLinkName())) {
			long maxFileLimit = usageLimits.getJSONObject(Limit.FILE_ATTACHMENTS.getLimitLinkName()).getLong("maximum_count");
			// The maximum is turned from bytes into MB text: 104857600 becomes "100 MB" and 0
			// stays "0 MB". The current count keeps its value and only gets " MB" appended.
			String maxFileLimitTxt  = (maxFileLimit != 0) ? maxFileLimit/(1024*1024)+" MB"  : maxFileLimit+" MB";
			
			String currentLimitTxt  = usageLimits.getJSONObject(Limit.FILE_ATTACHMENTS.getLimitLinkName()).getLong("current_count")+" MB";
			usageLimits.getJSONObject(Limit.FILE_ATTACHMENTS.getLimitLinkName()).put("maximum_count", maxFileLimitTxt);
			usageLimits.getJSONObject(Limit.FILE_ATTACHMENTS.getLimitLinkName()).put("current_count", currentLimitTxt);
		}
		
		return usageLimits;
	}
	
	/**
	 * Adds an entry only for limits present in limtsMap, copying its maximum and current values;
	 * missing limits do not appear in the result.
	 */
	@SuppressWarnings("unchecked")
	private void constructLimitDetails(List<Limit> requiredLimits, Map<Integer,Map<String,Long>> limtsMap, JSONObject usageLimits) 
	{
		for(Limit limit : requiredLimits)
		{
			if(limtsMap.containsKey(limit.getLimitId()))
			{
				Map<String, Long> limitDetails = limtsMap.get(limit.getLimitId());
				JSONObject limitObj = new JSONObject();
				limitObj.put("maximum_count", limitDetails.get("maximum"));
				limitObj.put("current_count", limitDetails.get("current"));
				usageLimits.put(limit.getLimitLinkName(), limitObj);
			}
		}
	}

	/**
	 * Recomputes one limit's max through PlanEntityGenerator from the current plan, plan period
	 * and all add-ons. It writes that single value back through updatePricingLimits for the given
	 * bucket and returns it.
	 */
	@Override
	public Long includeOtherAddonsInMaxLimit(PricingConstants.Service service, int bucketType, Limit limitObj) throws Exception {
		AddOnObject addOnObj = new AddOnObject();
		AddOnOperation.getInstance().fillAddOnObject(addOnObj);
		ZCPlanMeta zcplan = ZCPlanMeta.getInstance();
		ServicePlanEntity spe = ServiceHandler.getServiceEntity(service, zcplan.getCurrentPlanNo());
		PlanEntityGenerator planEntityGenerator = new PlanEntityGenerator(spe, PricingConstants.PlanPeriod.getPlanPeriod(zcplan.getPlanperiod()), addOnObj);
		Map<Integer,Map<Integer,Long>> limitMap =  planEntityGenerator.getFullMaxLimit() ;
		// The returned value is in the plan's own unit; for file attachments updatePricingLimits
		// stores it multiplied into bytes, so the stored and returned numbers differ.
		Long finalMaxLimit = limitMap.get(bucketType).get(limitObj.getLimitKey());
		
		Map<Integer,Map<Integer,Long>> resultLimitMap = new HashMap<Integer,Map<Integer,Long>>();
		Map<Integer,Long> eachLimit = new HashMap<Integer,Long>();
		eachLimit.put(limitObj.getLimitKey(), finalMaxLimit);
		resultLimitMap.put(bucketType, eachLimit);
		addOrUpdatePricingLimits(resultLimitMap);
		
		return finalMaxLimit;
	}
}
