/*
 * Records subscription transactions for an account and applies the plan's limits, features and
 * add-ons to the account's usage tables, and answers plan, licence and usage questions from the
 * same tables. updateProcess is the central path. It reads the current transaction through the
 * meta manager and, for some modified subscriptions, computes max limits. It appends a
 * ZCTransactionDetails row through addTransactionDetails. For limit-resetting modes it then runs
 * feature processing, updatePricingLimits, the usage handlers and the store add-on write, and it
 * finishes with an optional downgrade schedule and a CreatorMetaData cache clear. doSignUpStuff
 * seeds a new account with default features and back-dated licence rows before calling
 * updateProcess. Most readers take the latest transaction by sorting TRANSACTION_TIME descending
 * with a one-row range.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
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
import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.FnBeanEnums.NotifyingPercentage;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.iengine.integrator.directory.SubscriptionIntegrator;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.operation.AddOnOperation;
import com.zoho.creator.pricing.upgrade.FeatureProcessor;
import com.zoho.creator.pricing.upgrade.ZCFeature;
import com.zoho.creator.pricing.upgrade.UsageHandler;
import com.zoho.creator.pricing.usagelimit.RecordCountOperation;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.deluge.mail.Mail;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.constants.PricingConstants.AddOnType;
import com.zoho.zcpi.pricing.constants.PricingConstants.PlanPeriod;
import com.zoho.zcpi.pricing.constants.PricingConstants.Service;
import com.zoho.zcpi.pricing.constants.PricingConstants.SubscriptionMode;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.dto.ZCTransObject;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.processor.PlanEntityGenerator;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements UpdatePlanBean with no instance state: every method works on the current account
 * context reached through MetaManagerBeanImpl, ZCAccountUsers, ZCPlanMeta and persistence calls.
 */
public class UpdatePlanImpl implements UpdatePlanBean {

	/**
	 * Shared by all instances; most progress and error messages, including plain trace lines, are
	 * logged at SEVERE, so the level does not separate them.
	 */
	protected static Logger logger = Logger.getLogger(UpdatePlanImpl.class.getName());
	
	/**
	 * Resolves the bean registered under 'UpdatePlanBean' for the given sharedBy value; the
	 * no-argument form below looks up the same name without it.
	 */
	public static UpdatePlanBean getInstance(String sharedBy) throws Exception {
		return (UpdatePlanBean) BeanUtil.lookup("UpdatePlanBean", sharedBy);
	}
	
	public static UpdatePlanBean getInstance() throws Exception {
		return (UpdatePlanBean) BeanUtil.lookup("UpdatePlanBean");
	}
	
	/**
	 * Resolve the separate 'UpdatePlanBeanST' registration, with or without a sharedBy value; both
	 * registrations are returned as the same interface, so callers pick one by name.
	 */
	public static UpdatePlanBean getInstanceST(String sharedBy) throws Exception {
		return (UpdatePlanBean) BeanUtil.lookup("UpdatePlanBeanST", sharedBy);
	}
	
	public static UpdatePlanBean getInstanceST() throws Exception {
		return (UpdatePlanBean) BeanUtil.lookup("UpdatePlanBeanST");
	}
	
	/**
	 * Selects every column of ZCUsage_Properties; a null criteria leaves the query unfiltered,
	 * which addOrUpdateUsageLimit and updateZCUsageProMaxlimit use to load all usage keys at once
	 * and match them in memory.
	 */
	private SelectQuery getZCUsagePropertiesQuery(Criteria criteria) {
		SelectQuery usageProQuery = new SelectQueryImpl(new Table("ZCUsage_Properties"));
		usageProQuery.addSelectColumn(new Column("ZCUsage_Properties", "*"));
		if(criteria!=null) {
			usageProQuery.setCriteria(criteria);
		}
		return usageProQuery;
	}

	/**
	 * Downgrades only when the account's current plan number equals freeEdition. For example, a
	 * stored PLANNAME of "5" with freeEdition 5 calls processDowngrade with CANCELLED, while
	 * freeEdition 3 returns true and changes nothing. True therefore means either that no change
	 * was needed or that the downgrade completed. A non-numeric stored plan name throws
	 * NumberFormatException from Integer.parseInt.
	 */
	@Override
	public boolean downgradeFreeEditions(Long scopeid, int freeEdition) throws Exception {

		boolean flag = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails currentTransObj = mmb.getAccount().getPlanDetails()
				.getZCTransactionDetailsEntity();
		int currentPlan = Integer.parseInt(currentTransObj.getPlanname());
		if (freeEdition == currentPlan) {

			logger.log(Level.SEVERE, "UPDATEPLANIMPL : DOWNGRADEFREEEDITIONS ::  SCOPEID  :{0}",
					new Object[] { scopeid });
			flag = processDowngrade(scopeid.toString(), PricingConstants.SubscriptionMode.CANCELLED);
			logger.log(Level.SEVERE, "UPDATEPLANIMPL : DOWNGRADEFREEEDITIONS :: " + flag);
		} else {
			flag = true;
		}
		return flag;

	}

	/**
	 * Builds a free-plan transaction for the scope through AccountProfile.getCreatorTransObject
	 * and copies the current PROFILEID onto it, so the row that updateProcess appends keeps the
	 * previous profile id. The mode passed in decides, inside updateProcess, whether limits and
	 * features are reset. scopeid must parse as a long.
	 */
	@Override
	public boolean processDowngrade(String scopeid, PricingConstants.SubscriptionMode mode) throws Exception {

		boolean wasUpdated = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCTransactionDetails currentTransObj = mmb.getAccount().getPlanDetails()
				.getZCTransactionDetailsEntity();
		String profileID = currentTransObj.getProfileid();
		ZCTransObject planDetails = AccountProfile.getCreatorTransObject(Long.parseLong(scopeid),
				ZCPlanMeta.getInstance().getFreePlan());
		planDetails.setMode(mode);
		planDetails.setProfileId(profileID);

		wasUpdated = updateProcess(planDetails);
		logger.log(Level.SEVERE, "UPDATEPLANIMPL : PROCESSDOWNGRADE :: " + wasUpdated);

		return wasUpdated;

	}

	/**
	 * Records the transaction and, for modes that reset limits, applies the
	 * features, limits and add-ons of the given plan.
	 *
	 * @param planDetails
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean updateProcess(ZCTransObject planDetails) throws Exception {

		logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPROCESS ");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcAccount = mmb.getAccount();
		AccountPlanMeta zcAccountPlan = zcAccount.getPlanDetails();
		ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
		ZCTransactionDetails zcTransDetails = zcAccountPlan.getZCTransactionDetailsEntity();

		// Defaults to now and is replaced by the stored time when a previous transaction exists;
		// it only feeds the debug log further down.
		Timestamp prevTransactionTime = new Timestamp(System.currentTimeMillis());
		MaxLimitObject maxLimitObj = null;
		// Stays 0 when there is no previous transaction; addTransactionDetails replaces it with
		// the plan's bucket-0 USERS limit whenever the mode resets limits.
		Long userCount = 0L;
		// Set to false only when feature 572 is enabled and the new plan is the same paid plan as
		// before. The whole reset block is then skipped, but the transaction row is still written
		// and the cache still cleared.
		boolean resetFlag = true;
		ServicePlanEntity spe = planDetails.getServicePlanEntity();
		if (zcTransDetails != null) {
			userCount = Long.parseLong("" + zcTransDetails.getNoOfUsers());
			prevTransactionTime = zcTransDetails.getTransactionTime();
			Integer prevPlnNo = Integer.parseInt(zcTransDetails.getPlanname());
			// Records the previous plan and mode on planDetails. getPrevPlanNo drives the
			// reactivation check at the end, and getPreZCTransMode is logged in the reset block.
			planDetails.setPrevTransInfo(prevPlnNo,
					SubscriptionMode.getMode(zcTransDetails.getStatus()));
			// flag gates the max-limit computation. It ends false when a free or trial plan is
			// left for a different plan, when the new plan is PLATFORM_EDITION and differs from
			// the old one, or when the mode is anything other than SUBSCRIPTION_MODIFIED. A
			// SUBSCRIPTION_MODIFIED between two paid plans keeps it true.
			boolean flag = true;
			if ((zcPlanMeta.isFreePlan(prevPlnNo) || PricingUtil.isTrialPlan(prevPlnNo)
					|| planDetails.getPlanNo() == CreatorPlan.PLATFORM_EDITION.getPlanNo())
					&& prevPlnNo != planDetails.getPlanNo()) {
				flag = false;
			}
			if (planDetails.getMode() != SubscriptionMode.SUBSCRIPTION_MODIFIED) {
				flag = false;
			}
			// With feature 572 enabled, moving to a non-paid plan or to a different plan number
			// calls enableBetaFeature(572, 0) and lets the reset proceed; staying on the same paid
			// plan only clears resetFlag.
			boolean isFlexPlanEnabled = FeatureUtil.isFeatureEnabled(572);
			if (isFlexPlanEnabled) {
				if (!PricingUtil.isPaidPlan(planDetails.getPlanNo())
						|| planDetails.getPlanNo() != prevPlnNo) {
					enableBetaFeature(572, 0);
				} else {
					resetFlag = false;
				}
			}
			// Max limits are computed only for the CREATOR service and for plans that have a
			// PlanConfig. A failure is logged and leaves maxLimitObj null, which skips both the
			// merge of extra features and limits and the notifyToTeam call later on.
			if (flag && resetFlag && Config.getPlanDetails(planDetails.getPlanNo()) != null
					&& spe.getService().equals(PricingConstants.Service.CREATOR)) {
				try {
					maxLimitObj = getMaxLimits(spe.getService());
				} catch (Exception ex) {
					logger.severe(
							"SUBSCRIPTIONIMP : UPDATESUBSCRIPTION MAX LIMIT CALCULATION : "
									+ ex.getMessage());
				}
			}
			// A move from a paid plan to the FREE plan calls dissociateDirectory for the account's
			// space id before the new transaction is recorded.
			if (PricingUtil.isPaidPlan(prevPlnNo)
					&& planDetails.getPlanNo() == CreatorPlan.FREE.getPlanNo()) {
				ZohoOneCreatorUtil.dissociateDirectory(zcAccount.getZohoSpaceId());
			}
		}

		// planObj is null for plan numbers without configuration; isV1Plan is then false and the
		// priority-support record is skipped.
		PlanConfig planObj = Config.getPlanDetails(planDetails.getPlanNo());

		logger.log(Level.SEVERE, "UPDATEPLANIMPL :: DEBUG TIMEVALUE   ::  {0}  :: {1}",
				new Object[] { String.valueOf(prevTransactionTime),
						String.valueOf(new Timestamp(System.currentTimeMillis())) });

		// The transaction row is appended before any limit or feature work, so it persists even if
		// the reset steps below throw. The previous row stays in place, and readers pick the
		// latest one by TRANSACTION_TIME.
		addTransactionDetails(planDetails, userCount);

		String zid = "" + planDetails.getZid();
		boolean isV1Plan = planObj != null && "v1".equals(planObj.getVersion());

		// Reset Limit and Feature
		if (planDetails.getMode().isResetLimit() && resetFlag) {
			// For v1 plans, the account's free record and free file-attachment values carry into
			// the new plan as free limits. Records are copied even when zero. The file value is
			// stored in bytes, converted to MB and copied only when positive, so 52428800 bytes
			// becomes 50.
			if (isV1Plan) {
				ZCUsage_Properties freeRecPro = zcAccountPlan.getZCUsageProperty("Free Number Of Records");
				ZCUsage_Properties freeFilePro = zcAccountPlan
						.getZCUsageProperty("Free File Attachments");
			
				Map<Integer, Long> freeLimitMap = new HashMap<Integer, Long>();
				if(freeRecPro!=null) {
					freeLimitMap.put(Limit.RECORDS.getLimitId(), freeRecPro.getCurrentValue());
				}
				
				if(freeFilePro!=null && freeFilePro.getCurrentValue()>0) {
					long freeFileLimit = (freeFilePro.getCurrentValue()/(1024*1024));
					freeLimitMap.put(Limit.FILE_ATTACHMENTS.getLimitId(), freeFileLimit);
				}
				planDetails.getPlanEntityGenerator().setFreeLimit(freeLimitMap);
			}
			

			// featureMap is handed to updatePlanBasedFeature below, so the entries put into it by
			// the trial branch and by event overrides are the ones FeatureProcessor applies;
			// addonMap holds the STORE add-ons written at the end of this block.
			Map<Integer, Integer> featureMap = planDetails.getFeatures();
			Map<Integer, Long> addonMap = planDetails
					.getAddOnMap(PricingConstants.AddOnType.STORE);

			logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPROCESS  :: {0} :: {1}",
					new Object[] { planDetails.getPreZCTransMode().getStatus(), planDetails.getMode() });
			// Max Limit
			Map<Integer, Map<Integer, Long>> fullLimits = planDetails.getLimits();
			if (!isV1Plan && maxLimitObj != null) {
				maxLimitObj.includeExtraEnabledFeatures(featureMap);
				maxLimitObj.includeExtralimits(fullLimits);
			}			
			// When an ULTIMATE plan carries the PRIORITY_SUPPORT store add-on, a plain-text record
			// goes to AccountProfile.sendMailToAddRecord under PRIORITY_SUPPORT_TRACKING. It holds
			// the user name, scope, super-admin email, plan name, period and add-on value.
			if (planObj != null && planObj.is(CreatorPlan.ULTIMATE)
					&& addonMap.containsKey(AddOn.PRIORITY_SUPPORT.getKey())) {
				StringBuilder bodyContent = new StringBuilder();
				bodyContent.append("Username :").append(planDetails.getUserName()).append("\n");
				bodyContent.append("ScopeID :").append(zid).append("\n");
				bodyContent.append("Email :")
						.append(ZCAccountUsers.getInstance().getSuperAdminEmail()).append("\n");
				bodyContent.append("Plan Name :").append(planObj.getPlanName()).append("\n");
				bodyContent.append("Plan Type :").append(planDetails.getPlanPeriod()).append("\n");
				bodyContent.append("Store AddOn Value :")
						.append(addonMap.get(AddOn.PRIORITY_SUPPORT.getKey()));
				AccountProfile.sendMailToAddRecord(zid, DataModelConstants.PRIORITY_SUPPORT_TRACKING,
						bodyContent.toString());
			}
			// On TRIAL_ENABLE for the CREATOR service, feature 517 is set to usage mode 0. The
			// complimentary plan's custom limits, chosen from the payment dates and the plan, then
			// overwrite the plan limits. Any exception in this block is logged, and the reset
			// continues with whatever was already put into the maps.
			if(planDetails.getMode() == PricingConstants.SubscriptionMode.TRIAL_ENABLE 
			    && spe != null && PricingConstants.Service.CREATOR == spe.getService() ){	    
			    try {
                    featureMap.put(517, 0);
                    PricingUtil.ComplimentaryPlan complementaryPlan  = PricingUtil.getComplimentaryPlan(planDetails.getLastpaymentDate(), planDetails.getNextTransactionDate(), planDetails.getPlanNo());
                    Map<Integer, Long> limits = complementaryPlan != null?complementaryPlan.getCustomLimits():null;
                    if( limits != null ) {
                        Iterator<Integer> limitKeys = limits.keySet().iterator();
                        while(limitKeys.hasNext()) {
                            int limitId = limitKeys.next();
                            Limit limit  = Limit.getLimit(limitId);
                            // Bucket type 0 goes to map 0 and every other type goes to map 1, so a
                            // bucket-type-3 limit with custom value 5000 lands in
                            // fullLimits.get(1). Each id must resolve through Limit.getLimit,
                            // since the result is used without a null check.
                            if(limit.getBucketType() == 0) {
                                fullLimits.get(0).put(limitId, limits.get(limitId));
                            }
                            else {
                                fullLimits.get(1).put(limitId, limits.get(limitId));
                            }
                        }
                        
                    }
                    // Event overrides run after the complimentary limits, so an event value wins
                    // over a complimentary value for the same limit id.
                    updateEventLimitsAndFeatures(planDetails,fullLimits,featureMap);
			    }catch (Exception ex) {
                    logger.log(Level.SEVERE,"Exception during try to apply Complementary Plan Limits.",ex);
                }
				
			}
			// Feature -> PlanBased
			updatePlanBasedFeature(planDetails, featureMap);

			// Writes limits into ZCUsage_Limit and pushes task-counter maxima. It logs and
			// swallows its own exceptions, so the usage handlers below still run when limit writes
			// fail.
			updatePricingLimits(fullLimits);
			// Each configured limit that has a UsageHandler is brought in line with the new
			// limits. SYSTEM_ENABLE and SYSTEM_DISABLE transactions call the matching system
			// method, and every other transaction type calls disable. Each call's class, type and
			// duration in milliseconds are logged.
			for (Integer limitid : Config.getLimitList()) {
				UsageHandler usageHandler = UsageHandler.getLimitUsage(Limit.getLimit(limitid));
				if (usageHandler != null) {
					Long startTime = System.currentTimeMillis();
					switch (planDetails.getTransType()) {
						case SYSTEM_ENABLE:
							usageHandler.systemEnable();
						break;

						case SYSTEM_DISABLE:
							usageHandler.systemDisable();
						break;
					
						default:
							usageHandler.disable();
					}
					logger.log(Level.SEVERE, "Execution class - {0}, Operation type - {1}, Time taken - {2} ms",
							new String[] { usageHandler.getClass().getName(),
									String.valueOf(planDetails.getTransType().getType()),
									String.valueOf(System.currentTimeMillis() - startTime) });
				}
			}
			// WIDGETS receives the same dispatch once more after the loop over configured limits.
			UsageHandler usageHandler = UsageHandler.getLimitUsage(Limit.WIDGETS);
			if (usageHandler != null) {
				Long startTime = System.currentTimeMillis();
				switch (planDetails.getTransType()) {
					case SYSTEM_ENABLE:
						usageHandler.systemEnable();
					break;

					case SYSTEM_DISABLE:
						usageHandler.systemDisable();
					break;
				
					default:
						usageHandler.disable();
				}
				logger.log(Level.SEVERE, "Execution class - {0}, Operation type - {1}, Time taken - {2} ms",
						new String[] { usageHandler.getClass().getName(),
								String.valueOf(planDetails.getTransType().getType()),
								String.valueOf(System.currentTimeMillis() - startTime) });
			}

			// Store add-ons are written together with the map from add-on key to store add-on id
			// held by planDetails' add-on object, which doSignUpStuff fills from the licence when
			// add-ons exist.
			AddOnOperation.getInstance().addOrUpdateAddon(PricingConstants.AddOnType.STORE, addonMap,
					planDetails.getAddonObject().getAddOnKeyVsStoreAddOnId());

			// Only a successfully computed maxLimitObj notifies; a skipped or failed computation
			// sends nothing.
			if (maxLimitObj != null) {
				maxLimitObj.notifyToTeam();
			}
		}

		// payment scheduler
		if (planDetails.isScheduleEnable()) {
			// The downgrade task is scheduled under the super admin's zuid for the transaction's
			// next date; createPaymentSchedule builds its inputs.
			Long zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			createPaymentSchedule(planDetails, zuid);
		}

		// The CreatorMetaData cache group is cleared on every call, after all writes above,
		// whether or not limits were reset.
		removeCache();
		
		// Reactivate the account when it moves from the free plan to a paid plan
		if(planDetails.getPrevPlanNo() != null && planDetails.getPrevPlanNo() == zcPlanMeta.getFreePlan() && PricingUtil.isPaidPlan(planDetails.getPlanNo())) {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        	Long creatorUserId = pmmb.getCreatorUserIdByZid(planDetails.getZid()); 
        	ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
			if(zidDetails!=null && (zidDetails.getAccessStatus()!=null && zidDetails.getAccessStatus().equals(6))) {
				logger.log(Level.SEVERE, "UPDATEPLANIMPL MARK ACCOUNT ACTIVE ");
				//Mark the account as Active
				ADHandlerUtil.markAccountAsActive(planDetails.getZid());
			}
		}	
		// Returns true whenever it completes; failures surface as exceptions, except in the steps
		// that catch and log their own.
		return true;
	}

	/**
	 *
	 * Fetch Signup Event Details, if present override the plan limits and features
	 * @param planDetails
	 * @param fullLimits
	 */
	private void updateEventLimitsAndFeatures(ZCTransObject planDetails,Map<Integer, Map<Integer, Long>> fullLimits,Map<Integer, Integer> featureMap) {
	    // Runs only for a non-empty event name. The event's JSON from ServerSettings may hold a
	    // 'limits' object, keyed by limit key with long values, and a 'features' object, keyed by
	    // feature key with int usage modes. Keys that resolve to no Limit or Feature are skipped.
	    try {
            if( planDetails.getEventName() != null && !planDetails.getEventName().equals("")) {
                JSONObject eventDetails = new JSONObject(ServerSettings.getEventProperty(planDetails.getEventName()));
                JSONObject eventLimits =  eventDetails.has("limits")?eventDetails.getJSONObject("limits"):new JSONObject();
                JSONObject eventFeatures = eventDetails.has("features")?eventDetails.getJSONObject("features"):new JSONObject();
                Iterator<String> limitKeys = eventLimits.keySet().iterator();
                while(limitKeys.hasNext()) {
                    String limitKey = limitKeys.next();
                    Limit limit  = Limit.getLimtObj(limitKey);
                    if(limit!=null) {
                        // A resolved limit of bucket type 0 writes into fullLimits.get(0) and any
                        // other type into fullLimits.get(1). For example, a key for a bucket-0
                        // limit with value 500 puts 500 under that limit's id, replacing the plan
                        // value.
                        if(limit.getBucketType() == 0) {
                            fullLimits.get(0).put(limit.getLimitId(), eventLimits.getLong(limitKey));
                        }
                        else {
                            fullLimits.get(1).put(limit.getLimitId(), eventLimits.getLong(limitKey));
                        }
                    }
                }
                
                Iterator<String> featureKeys = eventFeatures.keySet().iterator();
                while(featureKeys.hasNext()) {
                    String featureKey = featureKeys.next();
                    Feature feature  = Feature.getFeature(featureKey);
                    if(feature!=null) {
                        // Event feature values overwrite any usage mode already in featureMap,
                        // including the one the trial branch set.
                        featureMap.put(feature.getFeatureId(), eventFeatures.getInt(featureKey));
                    }
                }
            }
        } catch ( Exception e) {
            // Bad JSON, a missing bucket map or a non-numeric value is logged and swallowed;
            // overrides applied before the failure remain in the maps.
            logger.log(Level.SEVERE,"Getting error when trying to get Signup Event details.",e);
        }
        
	}
	
	/**
	 * Invalidates the 'CreatorMetaData' cache group through CacheUtil; addOrUpdateUsageLimit
	 * clears the same name through CCDIUtil instead.
	 */
	private void removeCache() throws DataAccessException, CacheException {
		CacheUtil.invalidateCGCache("CreatorMetaData");

	}

	/**
	 * Writes STORE add-ons without the map from add-on key to store add-on id, unlike the write
	 * inside updateProcess.
	 */
	@Override
	public void addOrUpdateAddon(Map<Integer, Long> addonMap) throws Exception {
		AddOnOperation.getInstance().addOrUpdateAddon(PricingConstants.AddOnType.STORE, addonMap);
	}

	/**
	 * Runs FeatureProcessor with the transaction attached, whereas updateFeature passes null in
	 * its place; featureVsUsageMap maps feature id to usage mode.
	 */
	private void updatePlanBasedFeature(ZCTransObject planDetails, Map<Integer, Integer> featureVsUsageMap)
			throws Exception {
		logger.log(Level.SEVERE, "UPDATEPLANIMPL :: UPDATEPLANBASEDFEATURE");
		FeatureProcessor propHandler = new FeatureProcessor(featureVsUsageMap, planDetails);
		propHandler.process();
	}

	/**
	 * Applies a map of feature id to usage mode with no transaction context; enableBetaFeature and
	 * doSignUpStuff both go through here.
	 */
	@Override
	public void updateFeature(Map<Integer, Integer> featureMap) throws Exception {
		FeatureProcessor propHandler = new FeatureProcessor(featureMap, null);
		propHandler.process();
	}

	/**
	 * Upserts maxima by limit name into one of three stores. Task-tracked limits go to
	 * Task_Usage_Limit and RECORDS goes to RecordCountOperation. Every other name, including names
	 * no Limit resolves, goes to ZCUsage_Properties. Both tables are read once in full, changed in
	 * memory and written after the loop, so an exception escaping the loop writes neither.
	 */
	@Override
	public void addOrUpdateUsageLimit(Map<String, Long> limitMap, String zuid) throws DataAccessException, Exception {
		// Filled only when isResetLimitUpdateNeeded is true, these maps carry new maxima to
		// today's and this month's production-bucket counters after the tables are written.
		Map<TaskUsageEnums.DailyTaskType, Long> dailyTaskMaxLimitMap = new LinkedHashMap<>();
		Map<TaskUsageEnums.MonthlyTaskType, Long> monthlyTaskMaxLimitMap = new LinkedHashMap<>();
		// True when feature 535 is enabled and feature 939 is not.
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
		DataObject zcDobj = persistence.get(getZCUsagePropertiesQuery((Criteria) null));
		DataObject taskObj = persistence.get("Task_Usage_Limit", (Criteria) null);

		for (Map.Entry<String, Long> limitEntry : limitMap.entrySet()) {
			String limitName = limitEntry.getKey();
			// A null value in limitMap throws NullPointerException here on unboxing.
			long limitValue = limitEntry.getValue();
			// An unknown name yields a null limit, which fails every comparison below and ends up
			// in ZCUsage_Properties under the given name.
			Limit limit = Limit.getLimtObj(limitName);
			if (delugeLimit.contains(limitName)) {
				// Task rows are matched on TASK_TYPE equal to the limit id and inserted when
				// absent.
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
				
				// SCHEDULES and SMS feed the monthly map, WORKFLOW_STATEMENTS feeds neither map,
				// and the other task limits feed the daily map.
				if (isResetLimitUpdateNeeded) {
					if (Limit.SCHEDULES == limit || Limit.SMS == limit) {
						TaskUsageEnums.MonthlyTaskType monthlyTaskType = TaskUsageEnums.MonthlyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limit.getLimitKey()));
						monthlyTaskMaxLimitMap.put(monthlyTaskType, limitValue);
					} else if(Limit.WORKFLOW_STATEMENTS != limit){
						TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limit.getLimitKey()));
						dailyTaskMaxLimitMap.put(dailyTaskType, limitValue);
					}
				}
				// Task-tracked limits skip ZCUsage_Properties entirely.
				continue;
			}
			// The RECORDS maximum goes only through RecordCountOperation. A failure is logged and
			// mailed to the exception address with the zuid in the subject, and the loop moves on
			// to the next limit.
			if (Limit.RECORDS == limit) {
				try {
					RecordCountOperation.getInstance().updateMaxCount(limitValue);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
					AppCreatorUtil.sendExcepMail("[Subscription]  Record Count::Update Maximum Record Count:: " + zuid, ex.getStackTrace().toString(), DataModelConstants.EXCEPTION_MAILID, null, zuid, ex, null);
				}
				continue;
			}
			// The name 'File Attachments' is stored under FILE_ATTACHMENTS' limit name.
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
			
			// ZCLOUD_FUNCTION is stored in ZCUsage_Properties and also updates the maximum of
			// today's daily counter.
			if(Limit.ZCLOUD_FUNCTION == limit && isResetLimitUpdateNeeded) {
				TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limit.getLimitKey()));
				dailyTaskMaxLimitMap.put(dailyTaskType, limitValue);
			}
		}
		// Both tables are written before the cache is invalidated, and the counters are updated
		// only after that.
		persistence.update(taskObj);
		persistence.update(zcDobj);
		CCDIUtil.invalidate("CreatorMetaData");
		// Counter maxima are pushed only for the production bucket and only for maps that received
		// entries.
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
	 * Applies one ZCFeature, with no transaction, by wrapping it in a single-element set for
	 * FeatureProcessor.
	 */
	@Override
	public void updateFeature(ZCFeature zcFeature) throws Exception {
		new FeatureProcessor(java.util.Collections.singleton(zcFeature), null).process();
	}

	/**
	 * Builds a one-entry map of featureId to usageMode and applies it through updateFeature;
	 * updateProcess calls it with feature 572 and mode 0.
	 */
	@Override
	public void enableBetaFeature(int featureId, int usageMode) throws Exception {
		Map<Integer, Integer> enableFeatureMap = new HashMap<Integer, Integer>();
		enableFeatureMap.put(featureId, usageMode);
		updateFeature(enableFeatureMap);
	}

	/**
	 * Reads MAX_LIMIT for one usage key through DataAccess; returns null when no row has that key.
	 */
	@Override
	public Long getZCUsageProMaxlimit(String usageKey) throws Exception {
		SelectQuery usagePropertyQuery = new SelectQueryImpl(Table.getTable("ZCUsage_Properties"));
		usagePropertyQuery.addSelectColumn(Column.getColumn("ZCUsage_Properties", "ZCUSAGE_ID"));
		usagePropertyQuery.addSelectColumn(Column.getColumn("ZCUsage_Properties", "USAGE_KEY"));
		usagePropertyQuery.addSelectColumn(Column.getColumn("ZCUsage_Properties", "MAX_LIMIT"));
		usagePropertyQuery.setCriteria(
				ZCCriteria.get(Column.getColumn("ZCUsage_Properties", "USAGE_KEY"), usageKey, QueryConstants.EQUAL));
		DataObject usagePropertyDO = DataAccess.get(usagePropertyQuery);
		Row usagePropertyRow = usagePropertyDO.getRow("ZCUsage_Properties");
		if (usagePropertyRow != null) {
			return (Long) usagePropertyRow.get("MAX_LIMIT");
		}
		return null;
	}

	/**
	 * Loads every ZCUsage_Properties row, then updates MAX_LIMIT on the row with this key or adds
	 * a new row. A new row gets no CURRENT_VALUE here, unlike createZCUsageProperties, which
	 * defaults it to 0.
	 */
	@Override
	public void updateZCUsageProMaxlimit(String usageKey, Long maxValue)
			throws DataAccessException, Exception {
		DataObject zcDobj = ZohoCreatorUtil.getPersistence().get(getZCUsagePropertiesQuery(null));
		Criteria cri = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey, QueryConstants.EQUAL);
		Row usageRow = zcDobj.getRow("ZCUsage_Properties", cri);
		if(usageRow==null) {
			usageRow = new Row("ZCUsage_Properties");
			usageRow.set("USAGE_KEY", usageKey);
			usageRow.set("MAX_LIMIT", maxValue);
			zcDobj.addRow(usageRow);
		}else {
			usageRow.set("MAX_LIMIT", maxValue);
			zcDobj.updateRow(usageRow);
		}
		ZohoCreatorUtil.getPersistence().update(zcDobj);
	}

	/**
	 * Changes CURRENT_VALUE only on an existing row; a missing key leaves the table unchanged and
	 * raises nothing.
	 */
	@Override
	public void updateZCUsageProCurrentValue(String usageKey, Long currentValue) throws DataAccessException {

		Criteria usageCri = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey,
				QueryConstants.EQUAL);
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
	 * Deletes the row for the key when one exists; otherwise nothing is written.
	 */
	@Override
	public void deleteZCUsageProperties(String usageKey) throws DataAccessException {

		Persistence per = ZohoCreatorUtil.getPersistence();
		Criteria usageCrit = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey,
				QueryConstants.EQUAL);
		DataObject dobj = per.get(getZCUsagePropertiesQuery(usageCrit));

		Row zcUsageRow = dobj.getRow("ZCUsage_Properties");
		if (zcUsageRow != null) {
			dobj.deleteRow(zcUsageRow);
			per.update(dobj);
		}
	}

	/**
	 * Upserts one usage key. A new row takes maxValue and currentValue, with a null current value
	 * stored as 0. An existing row always takes maxValue but keeps its CURRENT_VALUE when
	 * currentValue is null.
	 */
	@Override
	public void createZCUsageProperties(String usageKey, Long maxValue, Long currentValue)
			throws DataAccessException {

		Persistence per = ZohoCreatorUtil.getPersistence();
		Criteria usageCrit = new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"), usageKey,
				QueryConstants.EQUAL);
		DataObject dobj = per.get(getZCUsagePropertiesQuery(usageCrit));

		Row recDtlsRow = dobj.getRow("ZCUsage_Properties");
		if (recDtlsRow == null) {
			recDtlsRow = new Row("ZCUsage_Properties");
			recDtlsRow.set("USAGE_KEY", usageKey);
			recDtlsRow.set("MAX_LIMIT", maxValue);
			currentValue = (currentValue != null ? currentValue : 0L);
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
	 * True only when a MyUsers row exists for the zuid and its ROLE, compared as text, is '1'; no
	 * row gives false.
	 */
	@Override
	public boolean isAdmin(long loginUserZid) throws DataAccessException {
		SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
		myUsersQuery.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("MyUsers", "ZUID"), loginUserZid, QueryConstants.EQUAL);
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
	 * Appends a new ZCTransactionDetails row instead of updating the previous one, so the table
	 * keeps the full history. For limit-resetting modes, the passed userCount is replaced by the
	 * bucket-0 USERS limit: with limits {0: {USERS: 10}} the row stores 10 even when 0 was passed.
	 * Response messages start empty, and growth tracking runs after the write, swallowing its own
	 * errors.
	 */
	@Override
	public Row addTransactionDetails(ZCTransObject planDetails, Long userCount) throws DataAccessException {
		logger.log(Level.INFO, "addTransactionDetails");
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		if(planDetails.getMode().isResetLimit()) {
			userCount = planDetails.getLimits().get(0).get(Limit.USERS.getLimitId()); 
		}
		
		DataObject trasDobj = DataAccess.constructDataObject();
		Row transRow = new Row("ZCTransactionDetails");
		transRow.set("PLANNAME", planDetails.getPlanNo());
		transRow.set("ZID", planDetails.getZid());
		transRow.set("USER_NAME", planDetails.getUserName());
		transRow.set("PROFILEID", planDetails.getProfileId());
		transRow.set("NO_OF_USERS", userCount);
		transRow.set("STATUS", planDetails.getMode().getStatus());
		transRow.set("AMOUNT", planDetails.getAmount());
		transRow.set("PLANPERIOD", planDetails.getPlanPeriod());
		transRow.set("LAST_PAYMENT_DATE", planDetails.getLastpaymentDate());
		transRow.set("NEXT_PAYMENT_DATE", planDetails.getNextTransactionDate());
		transRow.set("TRANSACTION_TIME", planDetails.getTransactionTime());
		transRow.set("DESCRIPTION", planDetails.getDescription());
		transRow.set("RESPMESG", "");
		transRow.set("TRXRESPMESG", "");
		trasDobj.addRow(transRow);
		persistence.update(trasDobj);
		triggerGrowthTrackingTask(planDetails,userCount);
		return transRow;
	}

	/**
	 * Negates the size for removals, so fileSize 2048 with addOper false passes -2048 to
	 * incrementCurrentCount.
	 */
	@Override
	public void checkAndUpdFileAttCnt(String zuid, long fileSize, boolean addOper) throws Exception {

		if (!addOper) {
			fileSize = -fileSize;
		}
		FileUsageOperation.getInstance().incrementCurrentCount( fileSize);
	}

	/**
	 * Uses the same sign rule as checkAndUpdFileAttCnt, applied to the production file count.
	 */
	@Override
	public void increaseFileCountForProducation(long fileSize, boolean addOper) throws Exception {

		if (!addOper) {
			fileSize = -fileSize;
		}
		FileUsageOperation.getInstance().increaseFileCountForProducation( fileSize);
	}

	/**
	 * Acts only when the account has no ZCTransactionDetails rows and loginEmailId is non-null, so
	 * calls for an account with any transaction do nothing. isExternal reads through cached
	 * persistence for the given space instead of the current one. Every exception is logged and
	 * swallowed, so setup can stop partway without the caller seeing an error.
	 */
	@Override
	public void doSignUpStuff(int planNo, String spaceId, String loginEmailId , boolean isExternal) {
		try {
			Long spaceIdLong = Long.parseLong(spaceId);
			SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
			selQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
			DataObject dataObject;
			if(isExternal) {
				dataObject = ZohoCreatorUtil.getCachedPer(spaceId).get(selQuery);	
			}
			else {
				dataObject = ZohoCreatorUtil.getCachedPer().get(selQuery);	
			}
			int size = dataObject.size("ZCTransactionDetails");
			logger.log(Level.SEVERE,"DOSIGNUPSTUFF START :: 1433 :: "+spaceId);
			if (size <= 0 && loginEmailId != null) {
				// The space type decides several optional features below. A spaceId that does not
				// parse as a long ends the whole setup through the catch.
				int type = SpaceUtil.getSpaceType(spaceIdLong);
				// Default feature usage modes for a new account
				Map<Integer, Integer> enablePropertiesMap = new HashMap<>();
				enablePropertiesMap.put(201, 1);
				enablePropertiesMap.put(30, 1);
				enablePropertiesMap.put(53, 1);	
				enablePropertiesMap.put(305, 1);
				// Features 518 and 70 are left out for space type 10.
				if(type != 10) {
					enablePropertiesMap.put(518,1);													 
					enablePropertiesMap.put(70, 1);									   
				}
				// Beta features are updated for the account before the default feature map is
				// applied.
				BusinessUtil.updateBetaFetureForAccount(spaceIdLong);						 							
				enablePropertiesMap.put(780, 1);
				enablePropertiesMap.put(538, 1);
				enablePropertiesMap.put(110, 3);
				
				// Feature 599 is left out for spaces that DevZoneSpaceType treats as solution
				// client spaces.
				if(!DevZoneDataModelConstants.DevZoneSpaceType.isZohoSolutionClientSpace(type)) {	
					enablePropertiesMap.put(599, 1);
					logger.log(Level.SEVERE, "Utility proxy enabled for {0} ::: Space type : {1}", new Object[]{spaceId, type});
				}
				
				enablePropertiesMap.put(119, 3);
				enablePropertiesMap.put(777, 1);
				enablePropertiesMap.put(327, 1);
				enablePropertiesMap.put(191, 3);
				enablePropertiesMap.put(505, 1);
				enablePropertiesMap.put(500, 4);
				enablePropertiesMap.put(31, 1);
				enablePropertiesMap.put(101, 1);
				enablePropertiesMap.put(936, 1);
				// Feature 521 needs a space that is not an isBookingsClient space, on a setup that
				// is neither local nor development; a development setup that is on-premise still
				// qualifies.
				boolean isLocalSetup = DataModelConstants.ZC_SETUPNAME.equals("local");
				boolean isDevSetup = LiveUtil.IS_DEVELOPMENT_SETUP && !ZohoCreatorUtil.IS_ONPREMISE;
				if(!PlatformUtil.isBookingsClient(spaceIdLong) && !isDevSetup && !isLocalSetup) {
					enablePropertiesMap.put(521, 1);
				}
				enablePropertiesMap.put(300, 1);
				enablePropertiesMap.put(228, 1);
				if(ZohoCreatorUtil.IS_ONPREMISE) {
					enablePropertiesMap.put(302,1);
				}															 
				enablePropertiesMap.put(508,1);
				enablePropertiesMap.put(67,1);
				enablePropertiesMap.put(69,1);
				// Feature 588 follows the C6 signup property, and 608 additionally needs the
				// 'newformemaildata' server property.
				boolean isC6SignupPropertyEnabled  = SignupUtil.isC6SignupPropertyEnabled(Long.valueOf(spaceId));
				if(isC6SignupPropertyEnabled) {									 
					enablePropertiesMap.put(588,1);						 				
					if(ServerSettings.isPropertyEnable("newformemaildata")) {																 
						enablePropertiesMap.put(608,1);									 
					}						 
				}	
				enablePropertiesMap.put(72, 1);
				enablePropertiesMap.put(548, 1);
				enablePropertiesMap.put(596, 1);
				enablePropertiesMap.put(940, 1);
				enablePropertiesMap.put(569, 1);
				enablePropertiesMap.put(597, 1);
				// Features 605 and 612 are left out for platform clients and isBookingsClient
				// spaces; 77 is added only for space type 8.
				if (!PlatformUtil.isPlatformClient(spaceIdLong) && !PlatformUtil.isBookingsClient(spaceIdLong)) {
        			enablePropertiesMap.put(605, 1);
        		    enablePropertiesMap.put(612, 1);
        		}
        		if(type == 8) {
    				enablePropertiesMap.put(77, 1);
    			}
				enablePropertiesMap.put(639, 1);
                // All collected usage modes are applied in one FeatureProcessor run before the
                // default entries are made.
                updateFeature(enablePropertiesMap);
                AccountProfile.makeDefaultEntries();
              	logger.log(Level.SEVERE,"DOSIGNUPSTUFF MAKEDEFAULTENTRY :: 1524 :: "+spaceId);
				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(spaceIdLong);
				String spaceid = zuidVsPlanNew.getSpaceId();
				try {
				    // Every licence entry except the last becomes a back-dated transaction, spaced
				    // one second apart. With n entries, maxTime is 1000 × n and entry i gets now −
				    // (maxTime − 1000 × i). For n = 3 the rows land at now − 3000 and now − 2000
				    // ms, so they sort before the current transaction written later. The passed
				    // user count of 0 is replaced for limit-resetting modes. Failures are logged
				    // and signup continues.
				    JSONArray licenseArr = zuidVsPlanNew.getLicenseArray();
				    long maxTime = 1000*licenseArr.length();
				    for(int i=0; i<licenseArr.length()-1; i++) {
				        JSONObject licenseObj = licenseArr.getJSONObject(i);
				        ZCTransObject planMeta = AccountProfile.getZCTransObjFromJSON(spaceIdLong, null, licenseObj);
				        long currentTimeMillis = System.currentTimeMillis()-(maxTime-(1000*i));
                        Timestamp transactionTime = new Timestamp(currentTimeMillis);
                        planMeta.setTransactionTime(transactionTime);
				        addTransactionDetails(planMeta,0L);
				    }
				    logger.log(Level.SEVERE,"DOSIGNUPSTUFF DO OLD ENTRIES :: 1560 :: "+spaceId);
				}
				catch (Exception e) {
                    logger.log(Level.SEVERE,"Error while putting ZCTransaction Details Entry.. "+spaceId);
				}
				Map<Integer, Long> addonMap = null;
                PlanConfig planObj = Config.getPlanDetails(planNo);
                // The current licence comes from getLicenseObject and becomes the transaction that
                // updateProcess applies.
                JSONObject licenseObj = zuidVsPlanNew.getLicenseObject();
                ZCTransObject planDetails = AccountProfile.getZCTransObjFromJSON(spaceIdLong, planObj, licenseObj);
				logger.log(Level.SEVERE,"SPACE CREATED 1508 :::: "+spaceid+" ::: "+planDetails.getNextTransactionDate());
                // For a plan that is both a trial and a bundle plan, the transaction time is set
                // to one second before now, replacing the value taken from the licence.
                if(planObj != null && planObj.isTrialPlan() && planObj.isBundlePlan()) {
                    Timestamp transactionTime = new Timestamp(System.currentTimeMillis()-1000);
                    planDetails.setTransactionTime(transactionTime);
                }
                // The event name drives the signup event overrides in updateProcess and is also
                // stored as DESCRIPTION, the column that isComplimentaryAccessEligible checks.
                planDetails.setEventName(zuidVsPlanNew.getEventName());
                planDetails.setDescription(planDetails.getEventName());
                JSONObject addonObj = zuidVsPlanNew.getAddonDetails();
                // Store add-ons and their store add-on ids are taken from the licence only when it
                // lists add-ons; otherwise planDetails keeps the add-on object built by
                // getZCTransObjFromJSON.
                if ( addonObj.length() >0 ) {
                    addonMap = AccountProfile.getStoreAddonMap(zuidVsPlanNew);
                    Map<Integer, Long> addOnKeyVsStoreAddOnIdMap = AccountProfile.getAddOnKeyVsStoreAddOnIdMap(zuidVsPlanNew);
                    logger.log(Level.SEVERE,"DOSIGNUPSTUFF ADDONOBJ :: 1738 :: "+addonMap);
                    AddOnObject addOnObj = new AddOnObject();
                    addOnObj.addAddonMap(PricingConstants.AddOnType.STORE, addonMap);
                    for(Integer addonKey :addOnKeyVsStoreAddOnIdMap.keySet()) {
                        addOnObj.addKeyVsStoreId(addonKey, addOnKeyVsStoreAddOnIdMap.get(addonKey));
                    }
                    planDetails.setAddonObject(addOnObj);
                }
				// Applies the current licence through the full reset logic; an exception here is
				// caught by the outer handler as well.
				updateProcess(planDetails);
				logger.log(Level.SEVERE,"DOSIGNUPSTUFF DO OLD COMPLETED :: 1586 :: "+spaceId);

			}
		} catch (Exception ee) {
            logger.log(Level.SEVERE,"Exception During Dosignup Stuff",ee);
        }
	}

	@Override
	public Hashtable<String, Long> getRecordCount() {
		return CassandraUtil.getRecordCount();
	}

	/**
	 * Returns LAST_PAYMENT_DATE of the earliest transaction, found by ascending TRANSACTION_TIME
	 * with a one-row range, or null when no transaction exists.
	 */
	@Override
	public Date getRegisteredDate() throws DataAccessException {
		Date registerdDate = null;
		SelectQuery selQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		selQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		selQuery.addSelectColumn(new Column("ZCTransactionDetails", "LAST_PAYMENT_DATE"));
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
	 * Returns every transaction row, oldest first, from cached persistence.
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
	 * A query error is logged and reported as false, the same result as no matching PROFILEID.
	 */
	@Override
	public boolean hasProfileId(String profileId) {
		Row row = null;
		try {
			SelectQuery zctransQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
	 		zctransQuery.addSelectColumn(new Column("ZCTransactionDetails", "*"));
	 		zctransQuery.setCriteria(new Criteria(new Column("ZCTransactionDetails", "PROFILEID"), profileId, QueryConstants.EQUAL));		 		
	 		
	        DataObject zcTransDataObj = ZohoCreatorUtil.getPersistence().get(zctransQuery);
	        row = zcTransDataObj.getRow("ZCTransactionDetails");
		}catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
        return row!=null;
	}


	/**
	 * Schedules PlanChangePostProcessTask five seconds from now. Scope ids become inputs named by
	 * position, so the list [a, b] yields USER_SCOPE_0 = a and USER_SCOPE_1 = b. detailsMap
	 * entries follow as string inputs under their own keys, and errors are logged rather than
	 * thrown.
	 */
	@Override
	public void triggerPlanChangePostProcess(List<String> scopeidList, Map<String, String> detailsMap) {

		try {
			Long execTime = System.currentTimeMillis()+5000L;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			for(int i=0;i<scopeidList.size();i++) {
				String scope = scopeidList.get(i);
				zcSystemSchedule.addScheduleInput("USER_SCOPE_"+i, "STRING", scope);
			}
			if(detailsMap!=null) {
				Iterator<String> keyItr = detailsMap.keySet().iterator();
				while(keyItr.hasNext()) {
					String key = keyItr.next();
					String value = detailsMap.get(key);
					zcSystemSchedule.addScheduleInput(key, "STRING", value);
				}
			}
			zcSystemSchedule.create("PlanChangePostProcessTask", "com.zoho.creator.task.PlanChangePostProcessTask", execTime);
		}catch(Exception ex) {
			logger.log(Level.SEVERE, "[Tracking] TRIGGERMARKETOTRACKING Plan Name update to marketo "+ex.getMessage(), ex);
		}
	}
	
	/**
	 * Mails a text summary of the transaction to a configured tracking address, skipping local,
	 * dev and on-premise setups. For isBookingsClient spaces only FIRST_TIME_UPGRADE, TRIAL_ENABLE
	 * and CANCELLED qualify. For other spaces a cancel or pause mode, or any paid plan, qualifies,
	 * provided the space belongs to a creator account. Errors, and an error response from the mail
	 * call, are only logged.
	 */
	private void triggerGrowthTrackingTask(ZCTransObject planDetails, Long userCount) {
		if(DataModelConstants.ZC_SETUPNAME.equals("local") || DataModelConstants.ZC_SETUPNAME.equals("dev") || ZohoCreatorUtil.IS_ONPREMISE) {
			return;
		}
		try {
			boolean isEligible;
			String superAdminEmail=null;
			boolean isBookings = PlatformUtil.isBookingsClient(planDetails.getZid());
			logger.log(Level.INFO,"Bookings debug log zid - {0} ,  isBookings - {1}",new Object[]{ planDetails.getZid(),isBookings });
			List<SubscriptionMode> eligibleModes = new ArrayList<>();
			eligibleModes.add(SubscriptionMode.RECURRING_FAILED_CANCEL);
			eligibleModes.add(SubscriptionMode.CANCELLED);
			eligibleModes.add(SubscriptionMode.TRIAL_CANCEL);
			eligibleModes.add(SubscriptionMode.PAUSE_SUBSCRIPTION);

			// For isBookingsClient spaces, the super-admin email comes from the client account
			// entity. That entity is reached through the developer space named by the
			// 'bookingsDeveloperScopeId' property, its application's service and the service's
			// clients.
			if (isBookings) {
				String developerSpaceId = PropertiesUtil.ZCProperties.get("bookingsDeveloperScopeId");
				ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST",developerSpaceId);
				ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",developerSpaceId);
				ZCApplication developerApp = devZCBean.getApplication("bookings");
				ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
				ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
				Account acc = zcserviceClients.getAccountEntityByScopeZaid(planDetails.getZid());
				superAdminEmail = acc.getSuperAdminEmail();
				List<PricingConstants.SubscriptionMode> bookingsEligibleModes = new ArrayList<>();
				bookingsEligibleModes.add(SubscriptionMode.FIRST_TIME_UPGRADE);
				bookingsEligibleModes.add(SubscriptionMode.TRIAL_ENABLE);
				bookingsEligibleModes.add(SubscriptionMode.CANCELLED);
				isEligible = bookingsEligibleModes.contains(planDetails.getMode());
				logger.log(Level.INFO, "Bookings debug log- isEligible - {0}, Mode - {1}",new Object[]{isEligible,planDetails.getMode()});
			}else {
				isEligible = eligibleModes.contains(planDetails.getMode());
				isEligible = isEligible || PricingUtil.isPaidPlan(planDetails.getPlanNo());
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance()
						.getZCUsersBySpaceId(planDetails.getZid());
				isEligible = isEligible && zcuser.isCreatorAccount();
			}
			if(isEligible) {
				StringBuilder bodyContent = new StringBuilder();
				bodyContent.append("PLAN_NUMBER :").append(planDetails.getPlanNo()).append("\n");
				bodyContent.append("PLAN_NAME :").append(PricingUtil.getPlanName(planDetails.getPlanNo())).append("\n");
				bodyContent.append("PLAN_VERSION :").append(PricingUtil.getPlanVersion(planDetails.getPlanNo())).append("\n");
				
				bodyContent.append("ZID :").append(planDetails.getZid()).append("\n");
				bodyContent.append("USER_NAME :").append(planDetails.getUserName()).append("\n");
				bodyContent.append("PROFILE_ID :").append(planDetails.getProfileId()).append("\n");
				bodyContent.append("NO_OF_USERS :").append("" + userCount).append("\n");
				bodyContent.append("STATUS :").append(planDetails.getMode().getStatus()).append("\n");
				bodyContent.append("AMOUNT :").append(planDetails.getAmount()).append("\n");
				bodyContent.append("PLAN_PERIOD :").append(planDetails.getPlanPeriod()).append("\n");
				bodyContent.append("LAST_PAYMENT_DATE :").append(planDetails.getLastpaymentDate()).append("\n");
				bodyContent.append("NEXT_PAYMENT_DATE :").append(planDetails.getNextTransactionDate()).append("\n");
				bodyContent.append("TRANSACTION_TIME :").append(planDetails.getTransactionTime()).append("\n");
				bodyContent.append("DESCRIPTION :").append(planDetails.getDescription()).append("\n");
				bodyContent.append("DC :").append(DataModelConstants.ZC_SETUPNAME).append("\n");
				if(isBookings) {
					bodyContent.append("SERVICE :").append("BOOKINGS").append("\n");
					bodyContent.append("EMAIL :").append(superAdminEmail).append("\n");
					CreatorUser user = CreatorIAMUtil.getUserByEmailId(superAdminEmail);
					bodyContent.append("ZUID :").append(user.getZuid()).append("\n");
					logger.log(Level.INFO,"Bookings debug log EMAIL - {0} ,  ZUID - {1}",new Object[]{ superAdminEmail,user.getZuid()});
				}else {
					// Each support flag is true when the matching STORE add-on value is above
					// zero.
					boolean isPremiumSupportEnabled = planDetails.getAddonObject().getAddOnValue(AddOnType.STORE, AddOn.PREMIUM_SUPPORT) > 0L;
					boolean isEnterpriseSupportEnabled = planDetails.getAddonObject().getAddOnValue(AddOnType.STORE, AddOn.ENTERPRISE_SUPPORT) > 0L;
					bodyContent.append("EMAIL :").append(ZCAccountUsers.getInstance().getSuperAdminEmail()).append("\n");
					bodyContent.append("ZUID :").append(ZCAccountUsers.getInstance().getSuperAdminZuid()).append("\n");
					bodyContent.append("IS_PREMIUM_SUPPORT_ENABLED :").append(isPremiumSupportEnabled).append("\n");
					bodyContent.append("IS_ENTERPRISE_SUPPORT_ENABLED :").append(isEnterpriseSupportEnabled).append("\n");
					bodyContent.append("SERVICE :").append("CREATOR").append("\n");
				}
				
				// Sender and recipient addresses come from configured properties; mail type 2 and
				// the scope id are set before sending.
				ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
				Mail mail = serviceDetailsImpl.getMailInstance(PropertiesUtil.ZCProperties.get("zohoIntranetMailId"),
				        Arrays.asList(PropertiesUtil.ZCProperties.get("growthTrackingMailId")), null);
	 			mail.setMessage(bodyContent.toString(),Mail.ContentType.TEXT);
	 			mail.setMailType(2);
	 			mail.setScopeID(planDetails.getZid());
	 			JSONObject respObj = mail.send();
	 			if(respObj.has("error")) {
	 				logger.log(Level.SEVERE, "GROWTH TRACKING EMAIL NOT SENT..");	 				
	 			} 
			}	
		}catch(Exception ex) {
			logger.log(Level.SEVERE, "GROWTH TRACKING TASK ERROR"+ex.getMessage(), ex);
		}
	}

	/**
	 * Returns a new ExecutionLimit on every call; nothing is kept here.
	 */
	@Override
	public ExecutionLimit getExecutionLimit() throws DataAccessException {
            return new ExecutionLimit();
	}	

	/**
	 * Builds a licence summary from the latest transaction, found by TRANSACTION_TIME descending
	 * with a one-row range. With no transaction the result holds only scopeid. Otherwise it adds
	 * licensedetails with the plan fields, flags and add-ons, plus usagelimit when requested.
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

			String email = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String planNoStr = (String) transRow.get("PLANNAME");
			String planPeriod = (String) transRow.get("PLANPERIOD");
			String profileid = (String) transRow.get("PROFILEID");
			String status = (String) transRow.get("STATUS");
			Timestamp nextPayment = (Timestamp) transRow.get("NEXT_PAYMENT_DATE");
			Timestamp lastPayment = (Timestamp) transRow.get("LAST_PAYMENT_DATE");

			// Payment dates keep only the day and get a fixed ' 00:00:00.0' suffix, so the stored
			// time of day is dropped.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");
			String lastPay = sdf.format(lastPayment);
			String nextPay = sdf.format(nextPayment);
			int planNo = Integer.parseInt(planNoStr);
			String planName = PricingUtil.getPlanName(planNo);
			String planVersion = PricingUtil.getPlanVersion(planNo);
			String planid = ""+PricingUtil.getStorePlanID(planNo);

			// addondetails is put into licensedetails before it is filled; the JSON object holds
			// the array by reference, so entries added in the loop below appear in the output.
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
			licensedetails.put("next_payment_date", nextPay + " 00:00:00.0");

			licensedetails.put("ispaid", PricingUtil.isPaidPlan(planNo));
			licensedetails.put("istrial", PricingUtil.isTrialPlan(planNo));
			licensedetails.put("isfree", ZCPlanMeta.getInstance().isFreePlan(planNo));
			licensedetails.put("addondetails", addondetails);


			// Add-on names and ids come from the CREATOR service entity for the current plan. A
			// stored add-on missing from that configuration is still listed, with id 0, empty
			// names and its stored value.
			ServicePlanEntity spe = ServiceHandler.getServiceEntity(PricingConstants.Service.CREATOR, planNo);

			Map<Integer, AddOnConfig> addonMapConfig = spe.getAddOnMap();

			Map<Integer, Long> addOnMap = AddOnOperation.getInstance().getAddonMapFromDataObject(AddOnType.STORE);

			for (Map.Entry<Integer, Long> entry : addOnMap.entrySet()) {

				Long addOnValue = entry.getValue();

				Long addonID= 0L;
				String name = "";
				String addOnName = "";

				if(addonMapConfig.containsKey(entry.getKey())) {
					AddOnConfig addonObj = addonMapConfig.get(entry.getKey());
					addonID = addonObj.getAddOnId();
					name = addonObj.getAddOnEnum().getLinkName(); 
					addOnName = addonObj.getAddOnEnum().getDisplayName();


				}

				JSONObject addOnJson = new JSONObject();
				addOnJson.put("name", name);
				addOnJson.put("addonid", ""+addonID);
				addOnJson.put("addonname", addOnName);
				addOnJson.put("addonvalue", ""+addOnValue);

				addondetails.put(addOnJson);

			}

			mainObj.put("licensedetails", licensedetails);

			// A failure while building usage limits is logged, and the licence data is returned
			// without usagelimit.
			if (isUsageLimitNeeded) {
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
	 * Reports the maximum and current usage of each configured limit that has a ZCUsage_Limit row
	 * in bucket 0 or 1; limits without a row are left out. The row is matched on LIMIT_KEY alone,
	 * so a limit present in both buckets yields whichever matching row getRow returns.
	 */
	@Override
	public JSONObject getUsageLimit() throws Exception {
		
		// Current counts for these limits come from the work engine's task details, which also
		// supply an overflow count.
		List<Limit> delugeTask = new ArrayList<>();
	    delugeTask.add(Limit.EMAILS);
	    delugeTask.add(Limit.SCHEDULES);
	    delugeTask.add(Limit.INTEGRATION_APIS);
	    delugeTask.add(Limit.SMS);
	    delugeTask.add(Limit.WEBHOOKS);
	    delugeTask.add(Limit.DEVELOPER_API);
	    delugeTask.add(Limit.SERVICE_API);
	    delugeTask.add(Limit.AI_MODELER_EXECUTION);
	    delugeTask.add(Limit.BATCH_BLOCKS);
	    delugeTask.add(Limit.ASYNC_FUNCTION);
	    
		JSONObject jsonObj = new JSONObject();
		List<Integer> limitsList = Config.getLimitList();
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		SelectQuery selQry = new SelectQueryImpl(new Table("ZCUsage_Limit"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "ZC_ACCOUNT_ID"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_ID"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_BUCKET"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_KEY"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_VALUE"));
		selQry.addSelectColumn(new Column("ZCCurrent_Usage", "USAGE_ID"));
		selQry.addSelectColumn(new Column("ZCCurrent_Usage", "CURRENT_USAGE"));
		selQry.addJoin(new Join("ZCUsage_Limit", "ZCCurrent_Usage",
				new String[] { "USAGE_ID" }, new String[] { "USAGE_ID" }, Join.LEFT_JOIN));
		selQry.setCriteria(ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), new Integer[] {0, 1}, QueryConstants.IN));
		DataObject dobj = persistence.get(selQry);
		for (Integer limitId : limitsList) {
			Limit limit = Limit.getLimit(limitId);
			if(limit!=null) {
			String limitKey = limit.getLimitLinkName();
			// These four limits use the keys from getLimitKey instead of the limit's link name.
			if(limit==Limit.INTEGRATION_APIS
					  || limit ==Limit.DEVELOPER_API
					  || limit == Limit.WORKFLOW_STATEMENTS
					  || limit == Limit.SERVICE_API) {
				limitKey = getLimitKey(limit);
			}
			long maxCount = 0L;
			long currentCount = 0L;
			Integer overflowTask = null;
			Criteria cri = ZCCriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), limit.getLimitId(),
					QueryConstants.EQUAL);
			  
			Row usageLimitRow = dobj.getRow("ZCUsage_Limit", cri);
			if(usageLimitRow != null) {
				maxCount = usageLimitRow.getLong("LIMIT_VALUE");
				// Tracked limits read CURRENT_USAGE from the joined ZCCurrent_Usage row,
				// defaulting to 0. FILE_ATTACHMENTS converts both values from bytes to MB, so
				// 1073741824 bytes reads as 1024.
				if(AccountProfile.isCurrentUsageTrackingLimit(limit )){
					Row currentUsageRow = dobj.getRow("ZCCurrent_Usage", usageLimitRow);
					currentCount = (currentUsageRow != null ? currentUsageRow.getLong("CURRENT_USAGE") : 0);
					if(limit==Limit.FILE_ATTACHMENTS) {
						maxCount = (maxCount > 0 ? (maxCount /(1024*1024)) : maxCount);
						currentCount = (currentCount > 0 ? (currentCount /(1024*1024)) : currentCount);
					}
				}else if(delugeTask.contains(limit)) {
					 ExecutionLimit exec = new ExecutionLimit(1);
					 TaskDetails taskDetails = exec.getTaskDetails(CreatorUserExecutionDetailsImpl.getInstance(), 
							 												WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
					 currentCount = taskDetails.getCurCount();
					 overflowTask = taskDetails.getOvrCount();
				 }else if(limit == Limit.APPS) {
					currentCount = AppCreatorUtil.getTotalAppCount(null);
				}else if(limit == Limit.USERS || limit == Limit.CUSTOMERS) {
					currentCount = getUserCount(limit==Limit.CUSTOMERS ? true : false);
				} else {
					currentCount = UsageLimit.getCurrentCount(limit);
				}
				jsonObj.put(limitKey, PricingUtil.createLimitJSON(maxCount,currentCount,overflowTask));

			   }
			}
		}
		return jsonObj;
	}

	/**
	 * Counts customers as distinct USER_IDs with ROLE '6' that join to MyAppUsers. Counts users as
	 * Active rows with a ZUID of at least 0, an email outside ZC_EMAIL_IDS and a role outside the
	 * portal roles. A query error is logged and returns 0; the data set and the connection are
	 * closed in the finally block either way.
	 */
	private Long getUserCount(boolean isCustomer) {
		Long count = 0L;
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet ds = null;
		try {
			connection = relationalAPI.getConnection();
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			if(isCustomer) {
				query.addSelectColumn(new Column("MyUsers","USER_ID").distinct().count());
				query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
				query.setCriteria(new Criteria(new Column("MyUsers","ROLE"), "6", QueryConstants.EQUAL));
			}else {
				Criteria ct = new Criteria(new Column("MyUsers","EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS),
														QueryConstants.NOT_IN);
				ct = ct.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES,QueryConstants.NOT_IN));
				ct = ct.and(new Criteria(new Column("MyUsers","ZUID"), 0,QueryConstants.GREATER_EQUAL));
				ct = ct.and(new Criteria(new Column("MyUsers","STATUS"), "Active",QueryConstants.EQUAL));
				Column c = new Column("MyUsers","ZUID");
				query.addSelectColumn(c.count());
				query.setCriteria(ct);
			}
			ds = relationalAPI.executeQuery(query, connection);
			if(ds.next()) {
				count += (Integer)(ds.getValue(1));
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
	 * Maps a limit to the fixed key used in usage JSON. getUsageLimit calls it only for
	 * INTEGRATION_APIS, DEVELOPER_API, WORKFLOW_STATEMENTS and SERVICE_API, and limits outside the
	 * switch return an empty string.
	 */
	private String getLimitKey(Limit limit)
	{
		  String key = "";

	    switch (limit)
	    {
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
	    }
	    
	    return key;
	}

	/**
	 * Schedules PlanDowngradeTask at the transaction's next date with ZUID, SCOPEID and PLANNO
	 * inputs; the next date and the zuid must be non-null, since their values are read directly.
	 */
	@Override
	public void createPaymentSchedule(ZCTransObject zcTransObj, Long zuid) throws Exception {
		Timestamp expiryDate = zcTransObj.getNextTransactionDate();
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("ZUID", "LONG", zuid.toString());
		zcSystemSchedule.addScheduleInput("SCOPEID", "LONG", zcTransObj.getZid().toString());
		zcSystemSchedule.addScheduleInput("PLANNO", "LONG", Integer.toString(zcTransObj.getPlanNo()));
		zcSystemSchedule.create("PlanDowngradeTask", "com.zoho.creator.task.PlanDowngradeTask",
				expiryDate.getTime());
	}

	/**
	 * Starts from AccountProfile.getPricingVersion and refines it from the account's plan name,
	 * skipping plan ids 0 and 21. A configured plan gives its own version, an unconfigured trial
	 * plan keeps the default, and any other unconfigured plan gives 'v1'. With no plan name,
	 * stored STORE add-ons give 'v2'. An error keeps the value reached so far.
	 */
	@Override
	public String getPlanVersion() {
		String creatorVersion = AccountProfile.getPricingVersion();
		try {
			Set<Integer> planIdsToSkip = new HashSet<Integer>();
			planIdsToSkip.add(0);
			planIdsToSkip.add(21);
			String planNoStr = MetaManagerBeanImpl.getInstance().getAccount().getPlanName(planIdsToSkip);
			Integer planNo = !planNoStr.equals("") ? Integer.parseInt(planNoStr) : null;
			if (planNo != null) {
				PlanConfig planConfig = Config.getPlanDetails(planNo);
				if (planConfig != null) {
					creatorVersion = planConfig.getVersion();
				} else {
					creatorVersion = PricingUtil.isTrialPlan(planNo)? creatorVersion : "v1";
				}
			} else if (AddOnOperation.getInstance().isStoreAddonAvailable()) {
                creatorVersion = "v2";
            }
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return creatorVersion;
	}

	/**
	 * Returns a single 'plan_view' entry. A paid current plan gives its version, and a free plan
	 * with STORE add-ons gives 'v2'. Otherwise the latest transaction whose plan is outside the
	 * ignore list is checked, and only a configured paid plan of version 'v5' replaces the
	 * default. An error keeps the value reached so far.
	 */
	@Override
	public Map<String, String> getPlanDisplayVersion() {
		Map<String, String> result = new HashMap<>();
	    String pricingView = AccountProfile.getPricingVersion();
	    try {
		    boolean isPaid = false;
		    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCTransactionDetails zcTransDetails = mmb.getAccount().getPlanDetails()
					.getZCTransactionDetailsEntity();
			if(zcTransDetails != null) {
				int planNo = Integer.parseInt(zcTransDetails.getPlanname());
				isPaid = PricingUtil.isPaidPlan(planNo);
				if (isPaid) {
					pricingView = PricingUtil.getPlanVersion(planNo);
				} else if(ZCPlanMeta.getInstance().isFreePlan(planNo) && AddOnOperation.getInstance().isStoreAddonAvailable()) {
				    logger.log(Level.SEVERE,"PRICING DEBUG LOG : ADD ON USER CHECK : v2 :" + mmb.getAccount().getZohoSpaceId());
				    pricingView = "v2";
				    isPaid = true;
				}
			}
			if(!isPaid) {
				List<Integer> ignorePlanList = Config.getIgnorePlanList();
			    Integer[] planArr = ignorePlanList.toArray(new Integer[ignorePlanList.size()]);
			
			    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
			    selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
			    selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
			    selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
			    selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
			
			    Criteria cri=ZCCriteria.get(new Column("ZCTransactionDetails", "PLANNAME"),planArr,QueryConstants.NOT_IN);
			    selectQuery.setCriteria(cri);
			    selectQuery.setRange(new Range(1, 1));
			
			    DataObject dObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			
			    Row transRow = dObj.getRow("ZCTransactionDetails");
			    if (transRow != null) {
			    	String planStr = (String)transRow.get("PLANNAME");
					int planNo = Integer.parseInt(planStr);
					PlanConfig planObj = Config.getPlanDetails(planNo);
					if(planObj != null && planObj.isPaidPlan()) {
						if("v5".equals(planObj.getVersion())) {
							pricingView = planObj.getVersion();
						}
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
	 * 
	 *  Use this api, when you need to get maximum limits and included features of a planMeta.
	 *   
	 */
	@Override
	public MaxLimitObject getMaxLimits(Service service) throws Exception {
		
		// A null space id returns an empty MaxLimitObject. CREATOR uses the current plan number;
		// Service.BOOKINGS uses the active payment plan id, or -1 when there is none; any other
		// service keeps plan 0.
		MaxLimitObject limitObj = new MaxLimitObject();
		ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		Long spaceId = zcAccount.getZohoSpaceId();
		if(spaceId != null) {
			int plan=0;
			ZCPlanMeta zcplan = ZCPlanMeta.getInstance();
			if(service == Service.CREATOR) {
				plan = zcplan.getCurrentPlanNo();
			}
			else if(service == Service.BOOKINGS) {
				Long planIdLong = ServicePaymentUtil.getActivePaymentPlanIdFromClientSpaceId(spaceId);
				plan = planIdLong != null ? planIdLong.intValue() : -1;
			}
			// Limits and features are generated from the plan, its period and all stored add-ons,
			// then set against the account's current state.
			AddOnObject addOnObj = new AddOnObject();
			AddOnOperation.getInstance().fillAddOnObject(addOnObj);
    		ServicePlanEntity spe =  ServiceHandler.getServiceEntity(service,plan);
    		PlanEntityGenerator planEntityGenerator = new PlanEntityGenerator(spe,
    				PricingConstants.PlanPeriod.getPlanPeriod(zcplan.getPlanperiod()), addOnObj);
    		Map<Integer,Integer> planFeatureMap = planEntityGenerator.getFeatures();
    		// For each configured feature, the generated usage mode is recorded next to the
    		// account's current mode.
    		Iterator<Integer> featureIdItr = ZCPricingConfig.getInstance().getFeatureList().iterator();
    		while(featureIdItr.hasNext()) {
    			int featureid = featureIdItr.next();
    			int xmlUsageMode = planFeatureMap.get(featureid);
    			com.adventnet.appcreator.feature.Feature featureObj = zcAccount.getFeatureInstance(featureid);
    			int usageMode = featureObj.getUsageMode(); 
    			limitObj.addFeatureMode(featureid,xmlUsageMode,usageMode);
    		}

    		Iterator<Integer> limitItr = ZCPricingConfig.getInstance().getLimitList().iterator();
    		Map<Integer, Map<Integer, Long>> limitMap = planEntityGenerator.getFullMaxLimit();
    		while( limitItr.hasNext()) {
    			int limitId = limitItr.next();
    			Limit limit = Limit.getLimit(limitId);
    			Long limitValue = 0L, maxValue = 0L;
    			// Bucket-type-3 limits read bucket 1 of the generated limits and the bucket-1 plan
    			// maximum; all other limits read bucket 0. Generated file-attachment values are in
    			// MB and are scaled to bytes, so 100 becomes 104857600.
    			if(limit.getBucketType() == 3) {
    				limitValue = limitMap.get(1).get(limit.getLimitId());
    				maxValue = zcplan.getMaxLimit(limit,1);
    			}
    			else {
    				limitValue = limitMap.get(0).get(limit.getLimitId());
    				maxValue = zcplan.getMaxLimit(limit);
    			}
    			if(limit == Limit.FILE_ATTACHMENTS) {
					limitValue = limitValue * (1024 * 1024);
    			}
    			limitObj.addLimitValue(limit.getLimitId(),limitValue,maxValue);
    		}
    		
		}
		return limitObj;
	}

	/**
	 * These plan queries delegate to ZCPlanMeta for the current account.
	 */
	@Override
	public long getMaxLimit(Limit limit, int bucketType) throws Exception {
		return ZCPlanMeta.getInstance().getMaxLimit(limit,bucketType);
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
	public boolean isFeatureEnabled(Feature feature) throws Exception {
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
	 * envType selects the usage bucket. SCHEDULES, AI_MODELER_EXECUTION and SMS upsert the current
	 * month's ad hoc maximum once per listed date with the same value, so the dates do not matter
	 * for them. Other limits parse each date as yyyy-MM-dd. Today's date upserts today's ad hoc
	 * maximum, and any other date, past or future, goes to insertFutureTaskUsage.
	 */
	@Override
	public void updateSpecificLimitForBetweenDays(Long spaceid, Limit limitObj, Integer newValue, List<String> dates,
			int envType) throws Exception {
		FnBeanEnums.UsageBucket usageBucket = UsageBucket.fromBucketId(envType);
		for(String currentDay :dates ) {
			FnBeanEnums.LimitKey limitKey = FnBeanEnums.LimitKey.fromKey(limitObj.getLimitId());
			if(limitObj ==Limit.SCHEDULES || limitObj == Limit.AI_MODELER_EXECUTION || limitObj ==Limit.SMS) {
				TaskUsageEnums.MonthlyTaskType monthlyTaskType = TaskUsageEnums.MonthlyTaskType.fromLimitKey(limitKey);
				MonthlyTaskUsageApi monthlytaskusageAPI = MonthlyTaskUsageApi.getInstance();
				monthlytaskusageAPI.upsertCurrentMonthAdhocMaxLimit(usageBucket,monthlyTaskType,newValue);
				
			}else {
				DateTimeFormatter FOMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
				LocalDate localDateObj = LocalDate.parse(currentDay, FOMATTER);
				LocalDate currentDate = TaskUsageUtil.getCurrentLocalDate();
				TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(limitKey);
				DailyTaskUsageApi dailyTaskUsageAPI = DailyTaskUsageApi.getInstance();
				if(currentDate.isEqual(localDateObj)) {
					dailyTaskUsageAPI.upsertTodayAdhocMaxLimit(usageBucket,dailyTaskType,newValue);
				}else {
					dailyTaskUsageAPI.insertFutureTaskUsage(usageBucket,dailyTaskType,localDateObj,newValue);
				}			
			}
		}		
	}
	
	@Override
	public Map<String, Long> getPlanMetaMaxLimitMap() throws Exception {
		return ZCPlanMeta.getInstance().getMaxLimitMap();
	}
	
	/**
	 * Counts applications, leaving out cloned private-publish apps, deleted apps and APP_TYPE 4. A
	 * size of -1 is reported as 0, and the count is returned as a string under APP_COUNT.
	 */
	@Override
	public JSONObject getApplicationCount() throws Exception {
		JSONObject responseObj = new JSONObject();
		
		SelectQuery webAppsQry = new SelectQueryImpl(new Table("WebApplication"));
		webAppsQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		Criteria appCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), 
				new Integer[]{DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue(),DataModelConstants.WebApplicationStatus.DELETED.getIntValue()}, QueryConstants.NOT_IN);
		appCriteria = appCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 
				new Integer[]{4}, QueryConstants.NOT_IN));
		webAppsQry.setCriteria(appCriteria);
		
		DataObject appObj = DataAccess.get(webAppsQry);
		int appCount = (appObj.size("WebApplication") != -1 ? appObj.size("WebApplication") : 0);
		
		responseObj.put("APP_COUNT", String.valueOf(appCount));		
		
		return responseObj;
	}
	
	/**
	 * Sets the production record count's current usage to 80% of its maximum using integer
	 * arithmetic, so 1000 gives 800 and 999 gives 799. A maximum of 0 or below leaves usage alone
	 * and reports NO_CHANGE.
	 */
	@Override
	public JSONObject dropRecordCount() throws Exception {
		JSONObject responseObj = new JSONObject();
		
		String status = "NO_CHANGE";
		Criteria maxLimitCri = ZCCriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), FnBeanEnums.LimitKey.RECORD_COUNT.getKey(), QueryConstants.EQUAL);
        maxLimitCri = maxLimitCri.and(ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), FnBeanEnums.UsageBucket.PRODUCTION_APPS.getBucketId(), QueryConstants.EQUAL));     	        
        DataObject zcUsageLimitDObj = DataAccess.get("ZCUsage_Limit", maxLimitCri);
        Row zcUsageLimitRow = zcUsageLimitDObj.getRow("ZCUsage_Limit");
        
        Long maxLimit = (Long) zcUsageLimitRow.get("LIMIT_VALUE");
        if(maxLimit > 0) {
        	Long percentToUpdate = (maxLimit * 80)/100;
        	RecordCountOperation.getInstance().updateZCCurrentUsageCount(1, percentToUpdate);
        	status = "UPDATED_TO_80";
            responseObj.put("UPDATED_VALUE", String.valueOf(percentToUpdate));
        }
        
        responseObj.put("STATUS", status);
		return responseObj;
	}
	
		
	/**
	 * Sets usage mode 1 on the first ZC_Feature_UsageMode row of the given DataObject. With no
	 * such row it adds one for feature 851 under the account id from ZC_Account, and it throws
	 * when ZC_Account is empty.
	 */
	private void updateRecordCount(DataObject featureModeObj) throws DataAccessException {

		Row featureRow = featureModeObj.getRow("ZC_Feature_UsageMode");
		if (featureRow == null) {
			SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Account"));
			featureQuery.addSelectColumn(new Column(null, "*"));
			DataObject zcAccountObj = DataAccess.get(featureQuery);
			Row accountRow = zcAccountObj.getRow("ZC_Account");
			if (accountRow == null) {
				throw new DataAccessException("ZC_ACCOUNT TABLE ROW IS EMPTY");
			}
			Long accountid = (Long) accountRow.get("ZC_ACCOUNT_ID");
			featureRow = new Row("ZC_Feature_UsageMode");
			featureRow.set("ZC_ACCOUNT_ID", accountid);
			featureRow.set("FEATURE_ID",851);
			featureRow.set("USAGE_MODE", 1);
			featureModeObj.addRow(featureRow);
		} else {
			featureRow.set("USAGE_MODE", 1);
			featureModeObj.updateRow(featureRow);
		}

		DataAccess.update(featureModeObj);
	
	}

	/**
	 * Upserts ZCUsage_Limit rows one bucket at a time, reading each bucket together with its
	 * ZCCurrent_Usage rows and writing it in one update. Exceptions are logged and swallowed, so
	 * buckets written before a failure stay written and no counter maxima are pushed.
	 */
	private void updatePricingLimits(Map<Integer, Map<Integer, Long>> fullLimits) {
		try{
			logger.log(Level.SEVERE, "TEST 1 : {0}", fullLimits);
			Map<UsageBucket, Map<TaskUsageEnums.DailyTaskType, Long>> dailyTaskTypeMaxLimits = new LinkedHashMap<UsageBucket, Map<TaskUsageEnums.DailyTaskType,Long>> ();
			Map<UsageBucket, Map<TaskUsageEnums.MonthlyTaskType, Long>> monthlyTaskTypeMaxLimits = new LinkedHashMap<UsageBucket, Map<TaskUsageEnums.MonthlyTaskType,Long>> ();
			Persistence pers = ZohoCreatorUtil.getPersistence();
			Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			Long superAdminUserId = ZCAccountUsers.getInstance().getSuperAdminEntity().getUserId();

			// Records limits get these fixed alert thresholds; other alert-enabled limits use
			// DefaultUsageAlertPercentage.
			List<Integer> recordsPercentages = new ArrayList<>();
			recordsPercentages.add(80);
			recordsPercentages.add(90);
			recordsPercentages.add(95);
			recordsPercentages.add(100);

			for(Map.Entry<Integer, Map<Integer, Long>> entry: fullLimits.entrySet()){
				int usagetype = entry.getKey();
				Map<Integer, Long> limits = entry.getValue();
				UsageBucket usageBucketObj = FnBeanEnums.UsageBucket.fromBucketId(usagetype);
				
				SelectQuery selQry = new SelectQueryImpl(new Table("ZCUsage_Limit"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "ZC_ACCOUNT_ID"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_ID"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_BUCKET"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_KEY"));
				selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_VALUE"));
				selQry.addSelectColumn(new Column("ZCCurrent_Usage", "USAGE_ID"));
				selQry.addSelectColumn(new Column("ZCCurrent_Usage", "CURRENT_USAGE"));
				selQry.addJoin(new Join("ZCUsage_Limit", "ZCCurrent_Usage",
						new String[] { "USAGE_ID" }, new String[] { "USAGE_ID" }, Join.LEFT_JOIN));
				selQry.setCriteria(ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"),usagetype, QueryConstants.EQUAL ));
				DataObject dobj = pers.get(selQry);
				
				for(Map.Entry<Integer, Long> eachLimit: limits.entrySet()){
					Integer limitKey = eachLimit.getKey();
					Long limitValue = eachLimit.getValue();
					Limit limitObj = Limit.getLimit(limitKey);
					// FILE_ATTACHMENTS values arrive in MB and are stored in bytes, so 500 becomes
					// 524288000.
					if(limitObj == Limit.FILE_ATTACHMENTS){
						limitValue = limitValue * (1024 * 1024);
					}
					Row limitRow = dobj.getRow("ZCUsage_Limit", ZCCriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"),limitKey, QueryConstants.EQUAL ));
					
					// A new limit row also gets a zero ZCCurrent_Usage row for tracked limits, and
					// in bucket 1 one notification row per notifying percentage. When alerts are
					// enabled it also gets Usage_Alert rows created by the super admin. Child rows
					// take USAGE_ID from the row just added, before the single update. An existing
					// row only receives its new LIMIT_VALUE.
					if(limitRow==null){
						limitRow = new Row("ZCUsage_Limit");
						limitRow.set("ZC_ACCOUNT_ID", accountId);
						limitRow.set("USAGE_BUCKET", usagetype);
						limitRow.set("LIMIT_KEY", limitKey);
						limitRow.set("LIMIT_VALUE", limitValue);
						limitRow.set("ALERT_STATUS", limitObj.isUsageAlertEnabled());
						dobj.addRow(limitRow);
						
						if(AccountProfile.isCurrentUsageTrackingLimit(limitObj)) {
							Row currentUsage = new Row("ZCCurrent_Usage");
							currentUsage.set("USAGE_ID", limitRow.get("USAGE_ID"));
							currentUsage.set("CURRENT_USAGE", 0l);
							dobj.addRow(currentUsage);
							if(usagetype == 1) {
								for(NotifyingPercentage notifyingPercentage: FnBeanEnums.LimitKey.fromKey(limitKey).getNotifyingPercentages()) {
									Row row = new Row("ZCCurrent_Usage_Notification");
									row.set("USAGE_ID", limitRow.get("USAGE_ID"));
									row.set("PERCENTAGE", notifyingPercentage.getIntValue());
									row.set("LAST_NOTIFIED_TIME", 0l);
									dobj.addRow(row);
								}
							}
						}
						
						if(limitObj.isUsageAlertEnabled()) {
							if(limitObj == Limit.RECORDS) {
								for(Integer percentage : recordsPercentages) {
									Row alertRow = new Row("Usage_Alert");
									alertRow.set("USAGE_MODULE_ID", limitRow.get("USAGE_ID"));
									alertRow.set("PERCENTAGE", percentage);
									alertRow.set("CREATED_DATETIME", System.currentTimeMillis());
									alertRow.set("CREATED_BY", superAdminUserId);
									dobj.addRow(alertRow);
								}
							}else {
								for(Integer percentage : PricingUtil.DefaultUsageAlertPercentage.getPercentages()){
									Row alertRow = new Row("Usage_Alert");
									alertRow.set("USAGE_MODULE_ID", limitRow.get("USAGE_ID"));
									alertRow.set("PERCENTAGE", percentage);
									alertRow.set("CREATED_DATETIME", System.currentTimeMillis());
									alertRow.set("CREATED_BY", superAdminUserId);
									dobj.addRow(alertRow);
								}
							}
						}
						
					}else{
						limitRow.set("LIMIT_VALUE", limitValue);
						dobj.updateRow(limitRow);
					}
					
					// Resetting limits are collected per bucket and pushed only after every bucket
					// is written. SCHEDULES, AI_MODELER_EXECUTION and SMS go to the monthly
					// maxima, and the rest, except WORKFLOW_STATEMENTS, go to the daily maxima.
					if(AccountProfile.isResetLimit(limitObj)){
						if(Limit.SCHEDULES == limitObj || Limit.AI_MODELER_EXECUTION == limitObj || Limit.SMS == limitObj) {
							monthlyTaskTypeMaxLimits.putIfAbsent(usageBucketObj, new LinkedHashMap<>());

							TaskUsageEnums.MonthlyTaskType monthlyTaskType = TaskUsageEnums.MonthlyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limitObj.getLimitId())); 
							monthlyTaskTypeMaxLimits.get(usageBucketObj).put(monthlyTaskType, limitValue);
						} else if(Limit.WORKFLOW_STATEMENTS != limitObj){
							dailyTaskTypeMaxLimits.putIfAbsent(usageBucketObj, new LinkedHashMap<>());
							TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limitObj.getLimitId()));
							dailyTaskTypeMaxLimits.get(usageBucketObj).put(dailyTaskType, limitValue);
						}
					}
				}
				pers.update(dobj);
			}	
			
			// Empty per-bucket maps are skipped.
			if(!monthlyTaskTypeMaxLimits.isEmpty()){
				MonthlyTaskUsageApi monthlytaskUsageAPI = MonthlyTaskUsageApi.getInstance();
				for(Map.Entry <UsageBucket, Map<TaskUsageEnums.MonthlyTaskType, Long>> entry : monthlyTaskTypeMaxLimits.entrySet()){
					if(!entry.getValue().isEmpty()){
						monthlytaskUsageAPI.updateCurrentMonthMaxLimit(entry.getKey(), entry.getValue());		
					}
				}
			}

			if(!dailyTaskTypeMaxLimits.isEmpty()){
				DailyTaskUsageApi dailyTaskUsageAPI = DailyTaskUsageApi.getInstance();
				for(Map.Entry <UsageBucket, Map<TaskUsageEnums.DailyTaskType, Long>> entry : dailyTaskTypeMaxLimits.entrySet()){
					if(!entry.getValue().isEmpty()){
						dailyTaskUsageAPI.updateTodayMaxLimit(entry.getKey(), entry.getValue());
					}
				}
			}

		}catch (Exception ex){
			logger.log(Level.SEVERE,"EXCEPTION IN C6 PRICING POPULATION : ",ex);
		}
	}

	@Override
	public int getPubliAccessKey() {
		return FeatureStatusUtil.getPublicAccessKey();
	}

	@Override
	public ZCTransactionDetails getZCTransacionDetails() throws Exception {
		return MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity();
	}

	@Override
	public int getActiveMyUserCount() throws SQLException, QueryConstructionException {
		return TempUserDetailsUtil.getActiveUsersCount();
	}
	
	/**
	 * False when the zuid maps to no user id.
	 */
	@Override
	public boolean isSubscriptionPermitted(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
		return userId != null ? zcAccountUsers.isSubscriptionPermitted(userId) : false;
	}
	
	@Override
	public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException {
		return ZCAccountUsers.getInstance().getSuperAdminZuid();
	}
	
	/**
	 * Lists the zuids of active users who are permitted to subscribe, in the order
	 * TempUserDetailsUtil returns them.
	 */
	@Override
	public List<Long> getSubscriptionUserZuids() throws Exception {
		List<Long> zuidList = new ArrayList<>();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		List<MyUsers> activeUserList = TempUserDetailsUtil.getActiveMyUserEntities(); 
		for (MyUsers user : activeUserList) {
			if (zcAccountUsers.isSubscriptionPermitted(user.getUserId())) {
				zuidList.add(user.getZuid());
			}
		}
		return zuidList;
	}

	@Override
	public Map<Integer, Map<String, Long>> getLimitDetails(Integer bucketType) throws Exception {
		return UsageLimit.getLimitDetails(bucketType);
	}

	@Override
	public void addOrUpdatePricingLimits(Map<Integer, Map<Integer, Long>> limitMap) throws Exception {
		updatePricingLimits(limitMap);
	}
	
	/**
	 * C6 is checked first, so a C6 space reports C6 even when isAccountCreator5 would also hold;
	 * otherwise the result is C5 or the default C4.
	 */
	@Override
	public String getCreatorVersion(Long spaceId) throws Exception {
		String accountVersion = "C4";
		if(SpaceUtil.isC6Account(spaceId)) {
			accountVersion = "C6";
		}else if(ZohoCreatorUtil.isAccountCreator5()) {
			accountVersion = "C5";
		}
		return accountVersion;
	}	

	@Override
	public Map<Integer, Long> getAddonMap(AddOnType addonType) throws Exception {
		return AddOnOperation.getInstance().getAddOnMap(addonType);
	}
	
	@Override
	public void fillNonStoreAddOns(AddOnObject addOnObj) throws Exception {
		AddOnOperation.getInstance().fillNonStoreAddOn(addOnObj);
	}
	
	@Override
	public Long getAddonValue(AddOn addOn, AddOnType addonType) throws Exception {
		return AddOnOperation.getInstance().getAddonValue(addonType, addOn);
	}
	
	@Override
	public void addOrUpdateAddon(Map<Integer, Long>addonMap, AddOnType addonType) throws Exception {
		AddOnOperation.getInstance().addOrUpdateAddon(addonType, addonMap);
	}
	
	/**
	 * Returns false in every case.
	 */
	@Override
	public boolean isEligibleForCNDiscount() {
		return false;
	}
	
	/**
	 * Combines the bucket-0 account limits and the bucket-1 production limits into one JSON keyed
	 * by link name; limits with no details are left out. The file-attachment maximum is divided by
	 * 1048576, and both file values become text ending in ' MB', so a maximum of 10485760 reads
	 * '10 MB' and a zero maximum stays '0 MB'.
	 */
	@Override
	public JSONObject getSetupUsageLimits() throws Exception {

		List<Limit> accountLimits = new ArrayList<Limit>();
		accountLimits.add(Limit.WEB_COMPONENTS);
		accountLimits.add(Limit.EMAIL_VERIFICATION);
		accountLimits.add(Limit.DOMAIN_AUTHENTICATION);
		accountLimits.add(Limit.ZIA_FIELDS);
		accountLimits.add(Limit.PREDICTION_FIELDS);

		List<Limit> productionLimits = new ArrayList<Limit>();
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

		if (usageLimits.has(Limit.FILE_ATTACHMENTS.getLimitLinkName())) {
			long maxFileLimit = usageLimits.getJSONObject(Limit.FILE_ATTACHMENTS.getLimitLinkName()).getLong("maximum_count");
			String maxFileLimitTxt = (maxFileLimit != 0L ? (maxFileLimit /(1024*1024)) : maxFileLimit) + " MB";
			String currentLimitTxt = usageLimits.getJSONObject(Limit.FILE_ATTACHMENTS.getLimitLinkName()).getLong("current_count") + " MB";
			usageLimits.getJSONObject(Limit.FILE_ATTACHMENTS.getLimitLinkName()).put("maximum_count", maxFileLimitTxt);
			usageLimits.getJSONObject(Limit.FILE_ATTACHMENTS.getLimitLinkName()).put("current_count", currentLimitTxt);
		}

		return usageLimits;
	}

	/**
	 * Copies 'maximum' and 'current' into maximum_count and current_count for each requested limit
	 * present in the map.
	 */
	private void constructLimitDetails(List<Limit> requiredLimits, Map<Integer, Map<String, Long>> limtsMap, JSONObject usageLimits) {

		for (Limit limit : requiredLimits) {
			if (limtsMap.containsKey(limit.getLimitId())) {
				Map<String, Long> limitDetails = limtsMap.get(limit.getLimitId());
				JSONObject limitObj = new JSONObject();
				limitObj.put("maximum_count", limitDetails.get("maximum"));
				limitObj.put("current_count", limitDetails.get("current"));
				usageLimits.put(limit.getLimitLinkName(), limitObj);
			}
		}
	}
	
	/**
	 * Regenerates the current plan's maximum for one limit with all stored add-ons, stores it in
	 * the given bucket through updatePricingLimits and returns it. The returned value is the
	 * generated one; for FILE_ATTACHMENTS the stored value is that value scaled to bytes.
	 */
	@Override
	public Long includeOtherAddonsInMaxLimit(Service service,int bucketType, Limit limitObj) throws Exception {
		
		AddOnObject addOnObj = new AddOnObject();
		AddOnOperation.getInstance().fillAddOnObject(addOnObj);
		ZCPlanMeta zcplan = ZCPlanMeta.getInstance();
		ServicePlanEntity spe = ServiceHandler.getServiceEntity(service, zcplan.getCurrentPlanNo());
		PlanEntityGenerator planEntityGenerator = new PlanEntityGenerator(spe,
				PricingConstants.PlanPeriod.getPlanPeriod(zcplan.getPlanperiod()), addOnObj);
		Map<Integer, Map<Integer, Long>> limitMap = planEntityGenerator.getFullMaxLimit(); 
		Long finalMaxLimit = limitMap.get(bucketType).get(limitObj.getLimitId());
		Map<Integer,Map<Integer, Long>> resultLimitMap = new HashMap<Integer, Map<Integer,Long>>();
		Map<Integer,Long> eachLimit = new HashMap<Integer,Long>();
		eachLimit.put(limitObj.getLimitId(), finalMaxLimit);
		resultLimitMap.put(bucketType, eachLimit);
		addOrUpdatePricingLimits(resultLimitMap);
		return finalMaxLimit;
	}
	
	/**
	 * True when the plan period differs from the stored one. For the same period, only keys in
	 * addonMap are compared, and a missing stored value reads as 0. Stored {k: 5} against {k: 5,
	 * j: 0} is unchanged, while {k: 6} is changed. Stored add-ons absent from addonMap are not
	 * checked.
	 */
	@Override
	public boolean isModeValueChanged(PlanPeriod planPeriod, Map<Integer, Long> addonMap) throws Exception {
		boolean isValueChanged = Boolean.FALSE;
		if(PricingConstants.PlanPeriod.getPlanPeriod(ZCPlanMeta.getInstance().getPlanperiod()) == planPeriod) {
			Map<Integer, Long> zcAddOnValues = AddOnOperation.getInstance().getAddOnMap(AddOnType.STORE);
			for(Map.Entry<Integer, Long> entry : addonMap.entrySet()) {
				int addOnKey = entry.getKey();
				Long addOnValue = entry.getValue();
				Long dbValue = (zcAddOnValues.get(addOnKey) != null) ? zcAddOnValues.get(addOnKey) : 0;
				if(!dbValue.equals(addOnValue)) {
					isValueChanged = true;
					break;
				}
			}
		} else {
			isValueChanged = Boolean.TRUE;
		}
		return isValueChanged;
	}
	
	
	/**
	 * True when no transaction exists. When the latest transaction is on a free plan, true once
	 * its next payment date is more than one day in the past; any other plan gives false.
	 */
	@Override
	public boolean isFreePlanAndSubscriptionExpired() throws Exception {
		SelectQuery planQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
		planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"));
		planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "PLANNAME"));
		planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "NEXT_PAYMENT_DATE"));
		planQuery.setRange(new Range(1, 1));
		planQuery.addSortColumn(new SortColumn	(Column.getColumn("ZCTransactionDetails", "TRANSACTION_TIME"), false));

		DataObject dObj = DataAccess.get(planQuery);
		if (dObj.isEmpty()) {
			return true;
		}
		Row transRow = dObj.getRow("ZCTransactionDetails");
		String planNo = (String)transRow.get("PLANNAME");
		if(isFreePlan(Integer.parseInt(planNo))) {
			Timestamp nextDate = (Timestamp)transRow.get("NEXT_PAYMENT_DATE");
			Timestamp yesterday = new Timestamp(System.currentTimeMillis() -TimeUnit.DAYS.toMillis(1));
			return nextDate.before(yesterday);
		} else {
			return false;
		}
	}
	
	/**
	 * Checks the whole history, so a transaction on either hybrid plan counts even when it is not
	 * the latest.
	 */
	@Override
	public boolean isHybridDeploymentWorkspace() throws Exception {
		SelectQuery planQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
		planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"));
		planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "PLANNAME"));
		String[] hybridPlans = new String[]{String.valueOf(CreatorPlan.HYBRID_DEPLOYMENT_PLAN.getPlanNo()), 
											   String.valueOf(CreatorPlan.ENTERPRISE_HYBRID_PLAN.getPlanNo())};
		planQuery.setCriteria(ZCCriteria.get(new Column("ZCTransactionDetails", "PLANNAME"), hybridPlans, QueryConstants.IN));
		DataObject dObj = DataAccess.get(planQuery);
		return dObj.size("ZCTransactionDetails") > 0;
	}

	/**
	 * Applies only to an expired free plan with no hybrid history. It counts FIRST_TIME_UPGRADE,
	 * UPGRADE and SUBSCRIPTION_MODIFIED rows from the last dormantThresholdInDays days and reports
	 * true when there are none. With a 90-day threshold, a SUBSCRIPTION_MODIFIED row 30 days old
	 * makes the result false. A failed count query is logged and leaves the result true.
	 */
	@Override
	public boolean isFreePlanAndHasDormantPaidSubscription(long dormantThresholdInDays) throws Exception {
		if (isFreePlanAndSubscriptionExpired() && !isHybridDeploymentWorkspace()) {
			String[] skipSubscriptionModes = new String []{SubscriptionMode.FIRST_TIME_UPGRADE.getStatus(), SubscriptionMode.UPGRADE.getStatus(), SubscriptionMode.SUBSCRIPTION_MODIFIED.getStatus()};
			Timestamp tresholdTime = new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(dormantThresholdInDays));
			SelectQuery transactionsQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
			transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID").count());
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "STATUS"), skipSubscriptionModes, QueryConstants.IN);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "TRANSACTION_TIME"), tresholdTime, QueryConstants.GREATER_EQUAL));
			transactionsQuery.setCriteria(criteria);
			DataSet dataSet = null;
			Connection connection = null;
			boolean hasDormantPaidSubscription = true;
			try {
				connection = RelationalAPI.getInstance().getConnection();
				dataSet = RelationalAPI.getInstance().executeQuery(transactionsQuery, connection);
				if(dataSet.next()) {
					hasDormantPaidSubscription = ((Integer)dataSet.getValue(1) <= 0);
				}
			} catch(Exception ex) {
				logger.log(Level.SEVERE,"Problem with getting count from ZCTransactionDetails Table.",ex);
			} finally {
				dataSet.close();
				connection.close();
			}
			return hasDormantPaidSubscription;
		} else {
			return false;
		}
	}
	
	@Override
	public Map<Integer, Long> getAddOnKeyVsStoreAddOnIdMap() throws Exception {
		return AddOnOperation.getInstance().getAddOnKeyVsStoreAddOnIdMap();
	}
	
	@Override
	public boolean isFeaturePropertyEnabled(int featureId) {
		return FeatureUtil.isFeatureEnabled(featureId);
	}
	
	/**
	 * Lists transactions only when the current status is RECURRING_FAILED, RETRY_FAILED or
	 * RECURRING_FAILED_CANCEL. It takes up to the six newest, newest first, and stops after the
	 * first RECURRING_FAILED row, which is included. Errors are logged and whatever was collected
	 * is returned.
	 */
	@Override
	public JSONArray getFailedTransactions() {
		JSONArray failedTransactions = new JSONArray();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCTransactionDetails zcTransDetails = mmb.getAccount().getPlanDetails()
					.getZCTransactionDetailsEntity();
			SubscriptionMode mode = PricingConstants.SubscriptionMode.getMode(zcTransDetails.getStatus());
			if (mode != null &&
					(mode == PricingConstants.SubscriptionMode.RECURRING_FAILED
					|| mode == PricingConstants.SubscriptionMode.RETRY_FAILED
					|| mode == PricingConstants.SubscriptionMode.RECURRING_FAILED_CANCEL))
			{
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				SelectQuery recurringFailedQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
				recurringFailedQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
				recurringFailedQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
				recurringFailedQuery.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
				recurringFailedQuery.addSelectColumn(new Column("ZCTransactionDetails", "PROFILEID"));
				recurringFailedQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANPERIOD"));
				recurringFailedQuery.addSelectColumn(new Column("ZCTransactionDetails", "STATUS"));
				recurringFailedQuery.addSelectColumn(new Column("ZCTransactionDetails", "LAST_PAYMENT_DATE"));
				recurringFailedQuery.addSelectColumn(new Column("ZCTransactionDetails", "NEXT_PAYMENT_DATE"));
				recurringFailedQuery.setRange(new Range(1, 6));
				recurringFailedQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
				DataObject dObj = DataAccess.get(recurringFailedQuery);
				Iterator<Row> transactionRows = dObj.getRows("ZCTransactionDetails");
				while (transactionRows.hasNext()) {
					Row transactionRow = transactionRows.next();
					JSONObject transaction = new JSONObject();
					int planNo = Integer.valueOf((String) transactionRow.get("PLANNAME"));
					String lastPay = formatter.format((java.sql.Timestamp) transactionRow.get("LAST_PAYMENT_DATE"));
					String nextPay = formatter.format((java.sql.Timestamp) transactionRow.get("NEXT_PAYMENT_DATE"));
					String transactionTime = formatter.format((java.sql.Timestamp) transactionRow.get("TRANSACTION_TIME"));
					String transactionStatus = (String) transactionRow.get("STATUS");
					transaction.put("plan_no", planNo);
					transaction.put("plan_name", PricingUtil.getPlanName(planNo));
					transaction.put("plan_version", PricingUtil.getPlanVersion(planNo));
					transaction.put("profile_id", (String) transactionRow.get("PROFILEID"));
					transaction.put("last_pay_date", lastPay);
					transaction.put("next_pay_date", nextPay);
					transaction.put("plan_period", (String) transactionRow.get("PLANPERIOD"));
					transaction.put("status", transactionStatus);
					transaction.put("transaction_time", transactionTime);
					failedTransactions.put(transaction);
					mode = PricingConstants.SubscriptionMode.getMode(transactionStatus);
					if (mode == PricingConstants.SubscriptionMode.RECURRING_FAILED) {
						break;
					}
				}
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Problem with getting failed Transactions from ZCTransactionDetails Table.",ex);
		}
		return failedTransactions;
	}
	
	/**
	 * Exports transactions in pages of 1000 ordered by ZCTRANS_ID, each page bound to a ZCTRANS_ID
	 * lower bound, stopping when a page holds fewer than 1000 rows. Columns are plan, profile id,
	 * period, users, status, the three dates as epoch milliseconds and description. A null profile
	 * id, status or description is written as empty text, and restoreTransactionsCSV reads the
	 * same column order.
	 */
	@Override
	public void backupTransactionsCSV(OutputStreamWriter writer) throws Exception {
		CSVPrinter csvPrinter = new CSVPrinter(writer, org.apache.commons.csv.CSVStrategy.DEFAULT_STRATEGY);
		SelectQuery transactionsQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "PLANNAME"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "PROFILEID"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "PLANPERIOD"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "NO_OF_USERS"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "STATUS"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "LAST_PAYMENT_DATE"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "NEXT_PAYMENT_DATE"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "TRANSACTION_TIME"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "DESCRIPTION"));
		transactionsQuery.addSortColumn(new SortColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"), true));
		transactionsQuery.setRange(new Range(1, 1000));
		transactionsQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.GREATER_THAN));
		try (SelectStatement selectStatement = CreatorDataAccess.getDBAccess().getSelectStatement(transactionsQuery)) {
			Long lastFetchedTransactionID = 0L;
			while(true) {
				int resultCount = 0;
				selectStatement.setValue(1, BasicDataType.BIGINT, lastFetchedTransactionID);
				try (ZCDataSet dataSet = selectStatement.executeQuery()) {
					while (dataSet.next()) {
						String planNo = (String) dataSet.getValue("PLANNAME");
						String profileId = (String) dataSet.getValue("PROFILEID");
						String planPeriod = (String) dataSet.getValue("PLANPERIOD");
						Integer noOfUsers = (Integer) dataSet.getValue("NO_OF_USERS");
						String status = (String) dataSet.getValue("STATUS");
						String description = (String) dataSet.getValue("DESCRIPTION");
						Timestamp lastDate = (Timestamp) dataSet.getValue("LAST_PAYMENT_DATE");
						Timestamp nextDate = (Timestamp) dataSet.getValue("NEXT_PAYMENT_DATE");
						Timestamp transactionDate = (Timestamp) dataSet.getValue("TRANSACTION_TIME");
						csvPrinter.println(new String[] {planNo, profileId != null ? profileId : "", planPeriod, noOfUsers + "", status != null ? status : "", lastDate.getTime() + "", nextDate.getTime() + "", transactionDate.getTime() + "", description != null ? description : ""});
						resultCount++;
					}
					if (resultCount < 1000) {
						break;
					}
					lastFetchedTransactionID = (Long) dataSet.getValue("ZCTRANS_ID");
				}
			}
		}
	}
	
	/**
	 * Inserts each CSV row from backupTransactionsCSV under a fresh ZCTRANS_ID from the column's
	 * sequence generator and the current space id, with AMOUNT 0.0 and empty response messages.
	 * Values bind by position in the order columnMap is built. Rows go in batches of 200, and a
	 * final executeBatch sends the remainder.
	 */
	@Override
	public void restoreTransactionsCSV(InputStream is) throws Exception {
		LinkedHashMap<Column, Object> columnMap = new LinkedHashMap<Column, Object>() {{
            put(Column.getColumn("ZCTransactionDetails","ZCTRANS_ID"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","PLANNAME"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","ZID"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","USER_NAME"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","PROFILEID"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","NO_OF_USERS"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","STATUS"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","AMOUNT"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","PLANPERIOD"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","LAST_PAYMENT_DATE"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","NEXT_PAYMENT_DATE"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","TRANSACTION_TIME"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","DESCRIPTION"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","RESPMESG"),  QueryConstants.PREPARED_STMT_CONST);
			put(Column.getColumn("ZCTransactionDetails","TRXRESPMESG"),  QueryConstants.PREPARED_STMT_CONST);
        }};
		try (InsertStatement transactionsStatement = CreatorDataAccess.getDBAccess().getInsertStatement("ZCTransactionDetails", columnMap, new WriteQueryOptions().setBatchLimit(200))) {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			for (String [] rowArray: new CSVParser(is).getAllValues()) {
				String planNo = rowArray[0];
				String profileId = rowArray[1];
				String planPeriod = rowArray[2];
				String noOfUsers = rowArray[3];
				String status = rowArray[4];
				String lastDate = rowArray[5];
				String nextDate = rowArray[6];
				String transactionDate = rowArray[7];
				String description = rowArray[8];
				transactionsStatement.setValue(1, BasicDataType.CHAR, generateUniqueValue("ZCTransactionDetails", "ZCTRANS_ID"));
				transactionsStatement.setValue(2, BasicDataType.CHAR, planNo);
				transactionsStatement.setValue(3, BasicDataType.BIGINT, spaceId);
				transactionsStatement.setValue(4, BasicDataType.CHAR, spaceId);
				transactionsStatement.setValue(5, BasicDataType.CHAR, profileId);
				transactionsStatement.setValue(6, BasicDataType.INTEGER, noOfUsers);
				transactionsStatement.setValue(7, BasicDataType.CHAR, status);
				transactionsStatement.setValue(8, BasicDataType.DOUBLE, 0.0d);
				transactionsStatement.setValue(9, BasicDataType.CHAR, planPeriod);
				transactionsStatement.setValue(10, BasicDataType.TIMESTAMP, new Timestamp(Long.parseLong(lastDate)));
				transactionsStatement.setValue(11, BasicDataType.TIMESTAMP, new Timestamp(Long.parseLong(nextDate)));
				transactionsStatement.setValue(12, BasicDataType.TIMESTAMP, new Timestamp(Long.parseLong(transactionDate)));
				transactionsStatement.setValue(13, BasicDataType.CHAR, description);
				transactionsStatement.setValue(14, BasicDataType.CHAR, "");
				transactionsStatement.setValue(15, BasicDataType.CHAR, "");
				transactionsStatement.addBatch();
			}
			transactionsStatement.executeBatch();
		}
	}
	
	/**
	 * Keeps only the latest DCM_HELPER_PLAN transaction and deletes every other transaction row;
	 * when no such transaction exists, nothing is deleted.
	 */
	@Override
	public void deleteDCMTransactions() throws Exception {
		SelectQuery dcmPlanQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
		dcmPlanQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"));
		dcmPlanQuery.setRange(new Range(1, 1));
		dcmPlanQuery.addSortColumn(new SortColumn(Column.getColumn("ZCTransactionDetails", "TRANSACTION_TIME"), false));
		dcmPlanQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "PLANNAME"), CreatorPlan.DCM_HELPER_PLAN.getPlanNo() + "", QueryConstants.EQUAL));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dcmPlanQuery)) {
			if (dataSet.next()) {
				Long transactionID = (Long) dataSet.getValue("ZCTRANS_ID");
				DeleteQuery transactionsDeleteQuery = new DeleteQueryImpl(Table.getTable("ZCTransactionDetails"));
				transactionsDeleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"), transactionID, QueryConstants.NOT_EQUAL));
				CreatorDataAccess.getDBAccess().delete(transactionsDeleteQuery);
			}
		}
	}

	/**
	 * Passes a null bucket so the bucket is resolved from the limit.
	 */
	@Override
	public boolean isLimitReached(Limit limit) throws Exception {
		return isLimitReached(limit, null);
	}
	
	/**
	 * Without a bucket, bucket-type-3 limits use the usage bucket of the application named by
	 * CURRENT_APP_LINK_NAME, or bucket 1 when none is set; other limits use bucket 0. A maximum of
	 * -1 is never reported as reached. Otherwise a maximum of 100 with a current count of 100 is
	 * reached, and a count of 99 is not.
	 */
	@Override
	public boolean isLimitReached(Limit limit, Integer bucket) throws Exception {
		if (bucket == null) {
			if (limit.getBucketType() == 3) {
				String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
				if (appLinkName != null) {
					bucket = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getUsageBucket().getBucketId();
				} else {
					bucket = 1;
				}
			} else {
				bucket = 0;
			}
		}
		long maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limit, bucket);
		long currentCount    = UsageLimit.getCurrentCount(limit, bucket);
		return maxLimit != -1 && maxLimit <= currentCount;
	}

	/**
	 * Draws the next value from the column's sequence generator, initialising the table's
	 * generators when none is registered yet; returns null when the column has no unique value
	 * generation.
	 */
	private Long generateUniqueValue(String table, String column) throws DataProcessException, MetaDataException {
		 TableDefinition td = MetaDataUtil.getTableDefinitionByName(table);
		 UniqueValueGeneration uvg = td.getColumnDefinitionByName(column).getUniqueValueGeneration();
		 if (uvg != null) {
			 String generatorName = uvg.getGeneratorName();
			 SequenceGenerator gen = SequenceGeneratorRepository.get(generatorName);
			 if (gen == null) {   
				 try {
					 SequenceGeneratorRepository.initGeneratorValues(td);
					 gen = SequenceGeneratorRepository.get(generatorName); 
				 } catch ( Exception e ) {
					 throw new DataProcessException("Problem in initializing the SequenceGenerator for the table : ZCTransactionDetails", e);
				 }
				 
			 }
			 return (Long)gen.nextValue();
		 }
		 return null;
	}
	
	/**
	 * Extends the trial only for a C6 account with a bundle org id and returns the integrator's
	 * response; otherwise returns 'Failure'.
	 */
	@Override
	public String extendTrial() throws Exception {
		if(SpaceUtil.isC6Account()) {
			Long bundleOrgId = SpaceUtil.getBundleOrgId(AppCreatorUtil.getZohoSpaceId()); 
			if(bundleOrgId != null) {
				SubscriptionIntegrator subscriptionIntegrator = SubscriptionIntegrator.getInstance();
				return subscriptionIntegrator.extendTrial(bundleOrgId+"");
			}
		}
		logger.log(Level.SEVERE, "Extend trial action will not be supported for c5 workspace/dev-setup.");
		return "Failure";
	}
	
	/**
	 * For a free C6 account, finds the latest transaction whose PLANNAME is not '21'. When that
	 * plan is a trial plan, it asks the integrator to enable it with the bundle org and bundle
	 * plan ids. Without such a row planNo keeps the current plan number, and all other paths
	 * return 'Failure'.
	 */
	@Override
	public String enableTrial() throws Exception {
		int planNo = getCurrentPlanNo();
		if (isFreePlan(planNo) && SpaceUtil.isC6Account()) {
			SelectQuery planQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
			planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"));
			planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "PLANNAME"));
			planQuery.setRange(new Range(1, 1));
			planQuery.addSortColumn(new SortColumn(Column.getColumn("ZCTransactionDetails", "TRANSACTION_TIME"), false));
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "PLANNAME"), "21", QueryConstants.NOT_EQUAL);
			planQuery.setCriteria(criteria);
			DataObject dObj = DataAccess.get(planQuery);
			Row transRow = dObj.getRow("ZCTransactionDetails");
			if (transRow != null) {
				planNo = Integer.parseInt(transRow.get("PLANNAME").toString());
			}
			if (PricingUtil.isTrialPlan(planNo)) {
				SubscriptionIntegrator subscriptionIntegrator = SubscriptionIntegrator.getInstance();
				return subscriptionIntegrator.enableTrial(SpaceUtil.getBundleOrgId(AppCreatorUtil.getZohoSpaceId()) + "", AccountProfile.getBundlePlanId(planNo));
			}
		}
		logger.log(Level.SEVERE, "Enable trial action Failed.");
		return "Failure";
	}

	/**
	 * Eligible only while no transaction has a non-empty DESCRIPTION. markAsComplimentaryAccess
	 * and doSignUpStuff's event name both write that column, so once either stores text,
	 * eligibility ends.
	 */
	@Override
	public boolean isComplimentaryAccessEligible() throws Exception {
		SelectQuery transactionsQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"));
		transactionsQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "DESCRIPTION"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "DESCRIPTION"), "", QueryConstants.NOT_EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "DESCRIPTION"), null, QueryConstants.NOT_EQUAL));
		transactionsQuery.setCriteria(criteria);
		return DataAccess.get(transactionsQuery).size("ZCTransactionDetails") <= 0;
	}

	/**
	 * Writes the event name into DESCRIPTION of the current transaction only, selected by the
	 * ZCTRANS_ID from ZCPlanMeta.
	 */
	@Override
	public void markAsComplimentaryAccess(String eventName) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("ZCTransactionDetails");
		updateQuery.setUpdateColumn("DESCRIPTION", eventName);
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"), ZCPlanMeta.getInstance().getZctransId(), QueryConstants.EQUAL));
		DataAccess.update(updateQuery);
	}

	/**
	 * For free or trial plans, any TRIAL_EXTEND or FIRST_TIME_UPGRADE row rules out an extension,
	 * and at most one TRIAL_ENABLE row is allowed. No rows gives true, and two TRIAL_ENABLE rows
	 * give false. Other plans give false.
	 */
	@Override
	public boolean isEligibleToExtendTrial() throws Exception {
		int planNo = getCurrentPlanNo();
		if (isFreePlan(planNo) || PricingUtil.isTrialPlan(planNo)) {
			SelectQuery planQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
			planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"));
			planQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "STATUS"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCTransactionDetails", "STATUS"), new String[]{PricingConstants.SubscriptionMode.TRIAL_ENABLE.getStatus(), SubscriptionMode.TRIAL_EXTEND.getStatus(), SubscriptionMode.FIRST_TIME_UPGRADE.getStatus()}, QueryConstants.IN);
			planQuery.setCriteria(criteria);
			DataObject dObj = DataAccess.get(planQuery);
			Row transRow;
			Iterator<Row> transRows = dObj.getRows("ZCTransactionDetails");
			int enableTrialCount = 0;
			while(transRows.hasNext()) {
				transRow = transRows.next();
				String transStatus = transRow.getString("STATUS");
				if(PricingConstants.SubscriptionMode.FIRST_TIME_UPGRADE.getStatus().equals(transStatus) || PricingConstants.SubscriptionMode.TRIAL_EXTEND.getStatus().equals(transStatus)) {
					return false;
				}
				enableTrialCount++;
			}
			return enableTrialCount <= 1;
		} else {
			return false;
		}
	}

	/**
	 * Defaults to TRIAL_ENABLE. The mode changes only when the new and current plans are both
	 * trial plans, the current status is non-blank and the current expiry is not before today.
	 * Then equal expiries give TRIAL_SWITCHED for a different plan or TRIAL_SYNC for the same
	 * plan, and a later new expiry gives TRIAL_EXTEND. Errors are logged and keep TRIAL_ENABLE.
	 */
	@Override
	public PricingConstants.SubscriptionMode getTrialMode(ZCTransObject transactionObject) throws Exception {
		SubscriptionMode trialMode = PricingConstants.SubscriptionMode.TRIAL_ENABLE;
		try {
			if (PricingUtil.isTrialPlan(transactionObject.getPlanNo())) {
			  AccountPlanMeta accountPlanMeta = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
			  ZCTransactionDetails currentTransaction = accountPlanMeta.getZCTransactionDetailsEntity();
			  int currentPlanNo = Integer.parseInt(currentTransaction.getPlanname());
			  Timestamp currentExpiryDate = currentTransaction.getNextPaymentDate();
			  Timestamp newExpiryDate = transactionObject.getNextTransactionDate();
              long currentTimeMillis = System.currentTimeMillis();
			  // Truncates to the start of the UTC day by dropping the remainder of a day in
			  // milliseconds, so 129600000 ms becomes 86400000.
			  Timestamp today = new Timestamp(currentTimeMillis - (currentTimeMillis%(24*60*60*1000)));
			  if (StringUtils.isNotBlank(currentTransaction.getStatus()) 
					  && PricingUtil.isTrialPlan(currentPlanNo) 
					  && currentExpiryDate.compareTo(today)>=0) {
			      if (currentExpiryDate.equals(newExpiryDate)) {
			        if (currentPlanNo != transactionObject.getPlanNo()) {
			            trialMode = SubscriptionMode.TRIAL_SWITCHED;
			        } else {
			            trialMode = SubscriptionMode.TRIAL_SYNC;
			        }
			      } 
			      else if (currentExpiryDate.before(newExpiryDate)) {
			    	  trialMode = SubscriptionMode.TRIAL_EXTEND;
	              }
			   }
			}
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Getting an error when trying to get the proper Trial Mode.",ex);
		}
		return trialMode;
	}
	
	/**
	 * Returns the latest transaction's NEXT_PAYMENT_DATE as a LocalDateTime, or an empty Optional
	 * when no transaction exists; the data set closes through try-with-resources.
	 */
	@Override
	public Optional<LocalDateTime> getSubscriptionExpiryDate() throws ZCLSQLException {
	    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
	    selectQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails","NEXT_PAYMENT_DATE"));
	    selectQuery.setRange(new Range(1, 1));
	    selectQuery.addSortColumn(new SortColumn(Column.getColumn("ZCTransactionDetails", "TRANSACTION_TIME"), false));
	    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
	        if (zcDataSet.next()) {
	            Timestamp nextPaymentDate = (Timestamp) zcDataSet.getValue("NEXT_PAYMENT_DATE");
	            return Optional.of(nextPaymentDate).map(Timestamp::toLocalDateTime);
	        }
	        return Optional.empty();
	    }
	}
	
}
