/*
 * Loads and holds one account's metadata. The constructor reads everything up front: the account
 * row with its Account_Info and ZC_Account_ISC_Config joins, account level rows, the "Account
 * Users" registry row, feature log retention overrides and the rebranding domain. Any failure
 * while loading is rethrown unchecked. The many sub-meta objects are created only on first
 * request, each through double-checked locking on this instance. The task queue map and the logs
 * query project are also loaded on first use and then reused.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.logquery.LQProject;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.Account_Rebranding_Domain;
import com.zoho.creator.entitymodel.appcreator.User_Registry;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.ai.AccountAIMetaImpl;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMetaImpl;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMetaImpl;
import com.zoho.creator.zlquery.CreatorLogsQueryManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountMetaImpl implements AccountMeta{

	/**
	 * Filled once by fetchAllQueries; the entity getters below read only from it and never query
	 * the database again.
	 */
	private EntityDataSet eds = null;
	/**
	 * Volatile so that the unlocked null check in each lazy getter sees a fully constructed object
	 * published by another thread.
	 */
	private volatile AccountAppsMeta accountAppsMeta = null;
	private volatile AccountGroupsMeta accountGroupsMeta = null;
	private volatile AccountPackageMeta accountPackageMeta = null;
	private volatile AccountPlanMeta accountPlanMeta = null;
	private volatile AccountDataSyncMeta accountDataSyncMeta = null;
	private volatile AccountUsageMeta accountUsageMeta = null;
	private volatile AccountAIMeta accountAIMeta = null;
	private volatile AccountARMeta accountARMeta = null;
	private volatile AccountColorPaletteMeta accountColorPaletteMeta = null;
	private volatile AccountConnectedActionMeta accountConnectedActionMeta = null;
	private volatile AccountDatasourceMetaImpl datasourceMeta = null;
	private volatile AccountClientDetailsMeta accountClientDetailsMeta = null;
	private volatile AccountClientPackageMeta accountClientPackageMeta = null;
	private volatile AccountWidgetsMeta accountWidgetsMeta = null;
	private volatile AccountExtensionMeta accountExtensionMeta = null;
	private volatile AccountCustomApiMeta accountCustomApiMeta = null;
	private volatile AccountAISkillMeta accountAISkillMeta = null;
	
	

	
	// used for caching for feature log retention period
	private int[] customRetentionPeriods = null;
	/**
	 * Built on the first getTaskQueueIdFromLinkName call; after that it is an unmodifiable or
	 * empty map that is only read.
	 */
	private Map<String, Long> taskQueueLinkNamevsIdMap;
	private volatile LQProject project;
	/**
	 * Null when the account has no rebranding domain row.
	 */
	private final AccountDomain accountDomain;
	private final boolean isOnpremise;
	

	/**
	 * eds is loaded before the domain lookup, so a failure in either query surfaces from the
	 * constructor as a RuntimeException.
	 */
	protected AccountMetaImpl(boolean isOnpremise) {
		eds = fetchAllQueries();
		this.isOnpremise = isOnpremise;
		accountDomain = fetchAccountDomainDetails();
	}
	
	private EntityDataSet fetchAllQueries(){
		EntityDataSet eds = new EntityDataSet();
		
		List<SelectQuery> selectQueryList = new ArrayList<>();
		// The joins on Account_Info and the ISC config table put those entities into the same data
		// set. The Column with a null table name selects every column of all joined tables.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addJoin(Account_Info.getAccountIdJoin(1));
		selectQuery.addJoin(ZC_Account_ISC_Config.getZcAccountIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Account_Level_Table"));
		selectQuery.addSelectColumn(new Column("Account_Level_Table", "*"));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("User_Registry"));
		selectQuery.addSelectColumn(new Column("User_Registry", "*"));
		// Restricts the registry rows to the one named "Account Users"; getOrgUserRegistryEntity
		// returns the first row this yields.
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"), "Account Users", 0));
		selectQueryList.add(selectQuery);
		
		try {
			// Retention periods are loaded inside the same try, so their
			// EntityConstructionException is wrapped in the same way as a failed fill.
			eds.fill(selectQueryList);
			setCustomRetentionPeriods();
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		
		return eds;
	}

	@Override
	public AccountAppsMeta getAppsDetails() {
		// Double-checked locking: the outer check skips the lock once the field is set, and the
		// inner check stops two racing threads from both constructing the object. The getters
		// below follow the same pattern.
		if (accountAppsMeta == null) {
			synchronized (this) {
				if (accountAppsMeta == null) {
					accountAppsMeta =  new AccountAppsMetaImpl(); 
				}
			}
		}
		return accountAppsMeta;
	}

	@Override
	public AccountGroupsMeta getGroupDetails() {
		if (accountGroupsMeta == null) {
			synchronized (this) {
				if (accountGroupsMeta == null) {
					accountGroupsMeta = new AccountGroupsMetaImpl(); 
				}
			}
		}
		return accountGroupsMeta;
	}

	@Override
	public AccountPackageMeta getAccountPackages() {
		if (accountPackageMeta == null) {
			synchronized (this) {
				if (accountPackageMeta == null) {
					accountPackageMeta = new AccountPackageMetaImpl();
				}
			}
		}
		return accountPackageMeta;
	}

	@Override
	public AccountPlanMeta getPlanDetails() {
		if (accountPlanMeta == null) {
			synchronized (this) {
				if (accountPlanMeta == null) {
					// This is the only sub-meta that receives the on-premise flag passed to the
					// constructor.
					accountPlanMeta = new AccountPlanMetaImpl(isOnpremise);
				}
			}
		}
		return accountPlanMeta;
	}

	@Override
	public AccountDataSyncMeta getAccountDataSync() {
		if (accountDataSyncMeta == null) {
			synchronized (this) {
				if (accountDataSyncMeta == null) {
					accountDataSyncMeta = new AccountDataSyncMetaImpl();
				}
			}
		}
		return accountDataSyncMeta;
	}

	@Override
	public AccountUsageMeta getAccountUsage() {
		if (accountUsageMeta == null) {
			synchronized (this) {
				if (accountUsageMeta == null) {
					// Uses the shared instance from getInstance rather than a new object per
					// account meta.
					accountUsageMeta = AccountUsageMetaImpl.getInstance();
				}
			}
		}
		return accountUsageMeta;
	}
	
	@Override
	public AccountClientDetailsMeta getClientDetails() {
		if (accountClientDetailsMeta == null) {
			synchronized (this) {
				if (accountClientDetailsMeta == null) {
					accountClientDetailsMeta = new AccountClientDetailsMetaImpl();
				}
			}
		}
		return accountClientDetailsMeta;
	}

	@Override
	public AccountClientPackageMeta getClientAccountPackages() {
		if (accountClientPackageMeta == null) {
			synchronized (this) {
				if (accountClientPackageMeta == null) {
					accountClientPackageMeta = new AccountClientPackageMetaImpl();
				}
			}
		}
		return accountClientPackageMeta;
	}

	@Override
	public AccountAIMeta getZCAIDetails() {
		if (accountAIMeta == null) {
			synchronized (this) {
				if (accountAIMeta == null) {
					accountAIMeta =  new AccountAIMetaImpl(); 
				}
			}
		}
		return accountAIMeta;
	}
	
	@Override
	public AccountARMeta getZCARDetails() {
		if (accountARMeta == null) {
			synchronized (this) {
				if (accountARMeta == null) {
					accountARMeta =  new AccountARMetaImpl(); 
				}
			}
		}
		return accountARMeta;
	}
	
	@Override
	public AccountColorPaletteMeta getColorPaletteDetails() {
		if (accountColorPaletteMeta == null) {
			synchronized (this) {
				if (accountColorPaletteMeta == null) {
					accountColorPaletteMeta =  new AccountColorPaletteMetaImpl(); 
				}
			}
		}
		return accountColorPaletteMeta;
	}

	@Override
	public AccountDatasourceMetaImpl getDatasourceMeta() {
		if (datasourceMeta == null) {
			synchronized (this) {
				if (datasourceMeta == null) {
					datasourceMeta =  new AccountDatasourceMetaImpl(); 
				}
			}
		}
		return datasourceMeta;
	}
	@Override
	public AccountConnectedActionMeta getConnectedActions() {
		if (accountConnectedActionMeta == null) {
			synchronized (this) {
				if (accountConnectedActionMeta == null) {
					accountConnectedActionMeta = new AccountConnectedActionMetaImpl();
				}
			}
		}
		return accountConnectedActionMeta;
	}

	@Override
	public AccountWidgetsMeta getAccountWidgetDetails() {
		if (accountWidgetsMeta == null) {
			synchronized (this) {
				if (accountWidgetsMeta == null) {
					accountWidgetsMeta = new AccountWidgetsMetaImpl();
				}
			}
		}
		return accountWidgetsMeta;
		
	}

	@Override
	public AccountExtensionMeta getAccountExtensionMeta() throws MetaException {
		if (accountExtensionMeta == null) {
			synchronized (this) {
				if (accountExtensionMeta == null) {
					accountExtensionMeta = new AccountExtensionMetaImpl();
				}
			}
		}
		return accountExtensionMeta;
	}

	@Override
	public AccountCustomApiMeta getAccountCustomApiMeta() {
		if (accountCustomApiMeta == null) {
			synchronized (this) {
				if (accountCustomApiMeta == null) {
					accountCustomApiMeta =new AccountCustomApiMetaImpl(); 
				}
			}
		}
		return accountCustomApiMeta;
	}
	
	@Override
	public AccountAISkillMeta getAccountAISkillMeta() {
		if (accountAISkillMeta == null) {
			synchronized (this) {
				if (accountAISkillMeta == null) {
					// Like usage meta, this uses a shared instance rather than a per-account
					// object.
					accountAISkillMeta = AccountAISkillMetaImpl.getInstance();
				}
			}
		}
		return accountAISkillMeta;
	}
	@Override
	public ZC_Account getZCAccountEntity() {
		// Returns the first ZC_Account entity; the base query has no criteria, so only the first
		// row loaded is ever exposed.
		return (ZC_Account)eds.getEntities("ZC_Account").next();
	}

	@Override
	public Account_Info getAccountInfoEntity() {
		// The Account_Info join can produce no entity, in which case null is returned instead of
		// calling next.
		if (eds.getEntities("Account_Info").hasNext()) {
			return (Account_Info)eds.getEntities("Account_Info").next();
		}
		return null;
	}
	
	
	@Override
	public User_Registry getOrgUserRegistryEntity() {
		return (User_Registry)eds.getEntities("User_Registry").next();
	}

	@Override
	public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId) {
		// Picks the loaded ISC config entity whose service id matches, without another database
		// query.
		return (ZC_Account_ISC_Config)eds.getEntity(ZC_Account_ISC_Config.serviceIdEqual(Integer.valueOf(serviceId)));
	}

	@Override
	public Account_Level_Table getAccountLevelTableEntity(int type) {
		// Filters the preloaded Account_Level_Table rows by type; getAccountLevelTableEntities
		// returns all of them unfiltered.
		return (Account_Level_Table)eds.getEntity(Account_Level_Table.typeEqual(Integer.valueOf(type)));
	}

	@Override
	public Iterator<Account_Level_Table> getAccountLevelTableEntities() {
		return eds.getEntities("Account_Level_Table"); 
	}
	/**
	 * Builds an array indexed by LoggingFeature ordinal. It stays null when the table has no rows,
	 * and features with no row keep 0.
	 */
	private void setCustomRetentionPeriods() throws EntityConstructionException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Feature_Log_Retention_Period"));
		selectQuery.addSelectColumn(new Column("Feature_Log_Retention_Period","*"));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			if (dataSet.next()) {
				customRetentionPeriods = new int[LoggingFeature.values().length];
				do {
					// Each row's FEATURE int is mapped to its enum constant, and that constant's
					// ordinal is the slot that receives RETENTION_PERIOD; a later row for the same
					// feature overwrites an earlier one.
					customRetentionPeriods[LoggingFeature.getFeature((Integer)dataSet.getValue("FEATURE")).ordinal()] = (Integer)dataSet.getValue("RETENTION_PERIOD");
				} while(dataSet.next());
			}
		}
		catch (Exception e) {
			// Any failure, including a bad cast or feature lookup, becomes an
			// EntityConstructionException, which fetchAllQueries turns into a RuntimeException.
			throw new EntityConstructionException(e);
		}
	}
	

	@Override
	public int getRetentionPeriod(LoggingFeature loggingFeature){
		// A stored 0 counts as unset. For example, a stored 30 returns 30, while a feature with no
		// row or a 0 falls back to getDefaultRetentionPeriod.
		if(customRetentionPeriods != null && customRetentionPeriods[loggingFeature.ordinal()] != 0){
			return customRetentionPeriods[loggingFeature.ordinal()];
		}
		return loggingFeature.getDefaultRetentionPeriod();
	}


	@Override
	public LQProject getProject() throws Exception{
		if(project == null) {
			synchronized (this) {
				if(project == null) {
					// Fetched once from CreatorLogsQueryManager on first call; a thrown exception
					// leaves project null, so the next call tries again.
					project = CreatorLogsQueryManager.getProject();
				}
			}
		}
		return project;
	}


	@Override
	public Long getTaskQueueIdFromLinkName(String taskQueueLinkName) throws MetaException {
		try {
			// Fast path: once the map exists, lookups take no lock.
			if (taskQueueLinkNamevsIdMap != null) {
				return taskQueueLinkNamevsIdMap.get(taskQueueLinkName);
			}
			synchronized (this) {
				if(taskQueueLinkNamevsIdMap == null) {
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
					selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
					selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
					// Limits the rows to task queues of this account, using the id from the
					// preloaded ZC_Account entity.
					selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "ZC_ACCOUNT_ID"), this.getZCAccountEntity().getZcAccountId(), 0));
					try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
						if (dataSet.next()) {
							Map<String, Long> tempTaskQueueMap = new HashMap<String, Long>();
							do {
								String tqLinkName = (String)dataSet.getValue("LINK_NAME");
								Long tqId = (Long)dataSet.getValue("TASK_QUEUE_ID");
								tempTaskQueueMap.put(tqLinkName, tqId);
							} while(dataSet.next());
							// Stored read-only, since the map is shared by every thread that calls
							// this method.
							taskQueueLinkNamevsIdMap = Collections.unmodifiableMap(tempTaskQueueMap);
						}
						else {
							// An empty result still sets the field, so the query is not repeated
							// for accounts with no task queues.
							taskQueueLinkNamevsIdMap = Collections.emptyMap();
						}
					}
				}
			}
			// Returns null for a link name that has no task queue in this account.
			return taskQueueLinkNamevsIdMap.get(taskQueueLinkName);
		} catch (ZCLSQLException e) {
			// On an SQL failure the field stays null, so the next call runs the query again.
			throw new MetaException(e);
		}
	}


	@Override
	public AccountDomain getAccountDomain() {
		return accountDomain;
	}
	
	private AccountDomain fetchAccountDomainDetails() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Rebranding_Domain"));
		// Both tables have a STATUS column, so the aliases VERIFICATION_STATUS and DOMAIN_STATUS
		// keep them apart when the values are read below.
		selectQuery.addSelectColumn(new Column("Account_Custom_Domain", "DOMAIN_NAME"));
		selectQuery.addSelectColumn(new Column("Account_Custom_Domain", "STATUS", "VERIFICATION_STATUS"));
		selectQuery.addSelectColumn(new Column("Account_Rebranding_Domain", "STATUS", "DOMAIN_STATUS"));
		selectQuery.addJoin(Account_Rebranding_Domain.getReversedDomainIdJoin(1 << 1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// Only the first row is used; with no rows the method returns null, and
			// getAccountDomain then returns null.
			if (dataSet.next()) {
				String domainName = (String) dataSet.getValue("DOMAIN_NAME");
				// Integer status codes are turned into the AccountDomain enums through their
				// fromIntValue factories.
				AccountDomain.VerificationStatus verificationStatus = AccountDomain.VerificationStatus.fromIntValue((Integer) dataSet.getValue("VERIFICATION_STATUS"));
				AccountDomain.Status status = AccountDomain.Status.fromIntValue((Integer) dataSet.getValue("DOMAIN_STATUS"));
				return new AccountDomain(domainName, verificationStatus, status);
			}
			return null;
		} catch (ZCLSQLException e) {
			// Rethrown unchecked because the method runs from the constructor, which declares no
			// checked exceptions.
			throw new RuntimeException(e);
		}
	}
	
}
