/*
 * Loads and caches the metadata of one account. The constructor reads the account row (joined with
 * Account_Info and ZC_Account_ISC_Config), the Account_Level_Table rows and the "Account Users"
 * registry row into one EntityDataSet, along with custom log retention periods and the rebranding
 * domain; the entity getters then read only from that snapshot. Sub-meta objects, the logging
 * flag, the LQ project and the CX property map are built on first call through double-checked
 * locking on this, with volatile fields. The task queue map is loaded on first use inside a
 * synchronized method and is then shared by three getters.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.google.common.base.Preconditions;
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
import com.zoho.creator.metaobject.cxproperties.ZCAccountCxPropertiesApi;
import com.zoho.creator.zlquery.CreatorLogsQueryManager;
import com.zoho.creator.zlquery.helper.ZLQueryMetaHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountMetaImpl implements AccountMeta{
	private EntityDataSet eds;
	private volatile AccountAppsMeta accountAppsMeta;
	private volatile AccountGroupsMeta accountGroupsMeta;
	private volatile AccountPackageMeta accountPackageMeta;
	private volatile AccountPlanMeta accountPlanMeta;
	private volatile AccountDataSyncMeta accountDataSyncMeta;
	private volatile AccountUsageMeta accountUsageMeta;
	private volatile AccountAIMeta accountAIMeta;
	private volatile AccountARMeta accountARMeta;
	private volatile AccountColorPaletteMeta accountColorPaletteMeta;
	private volatile AccountConnectedActionMeta accountConnectedActionMeta;
	private volatile AccountDatasourceMetaImpl datasourceMeta;
	private volatile AccountClientDetailsMeta accountClientDetailsMeta;
	private volatile AccountClientPackageMeta accountClientPackageMeta;
	private volatile AccountWidgetsMeta accountWidgetsMeta;
	private volatile AccountExtensionMeta accountExtensionMeta;
	private volatile AccountCustomApiMeta accountCustomApiMeta;
	private volatile AccountAISkillMeta accountAISkillMeta;
	/**
	 * Indexed by LoggingFeature ordinal; stays null when Feature_Log_Retention_Period has no rows,
	 * and a 0 entry means that feature has no custom period.
	 */
	private int[] customRetentionPeriods = null;
	/**
	 * Null until fillTaskQueueLinkNameIdMap runs, then an unmodifiable map (empty if the account
	 * has no queues) that is never replaced.
	 */
	private Map<String, Long> taskQueueLinkNamevsIdMap;
	private volatile LQProject lqProject = null;
	private final AccountDomain accountDomain;
	private final boolean isOnpremise;
	/**
	 * Boxed so that null can mean "not yet computed", apart from a computed false.
	 */
	private volatile Boolean isLqLoggingAllowed = null;
	/**
	 * Null until first loaded; after that an unmodifiable map, or an empty map when the table has
	 * no rows.
	 */
	private volatile Map<ZCAccountCxPropertiesApi.Property, Object> accountCxPropertyValueMap = null;
	
	/**
	 * fetchAllQueries runs before isOnpremise is assigned, and both loaders turn their failures
	 * into RuntimeException, so a failed read makes construction fail instead of leaving a
	 * half-filled object.
	 */
	protected AccountMetaImpl(boolean isOnpremise) {
		eds = fetchAllQueries();
		this.isOnpremise = isOnpremise;
		accountDomain = fetchAccountDomainDetails();
	}
	
	/**
	 * All three queries go to a single fill call, so a failure in any of them throws before the
	 * retention periods are read.
	 */
	private EntityDataSet fetchAllQueries() {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));		
		selectQuery.addJoin(Account_Info.getAccountIdJoin(1));
		selectQuery.addJoin(ZC_Account_ISC_Config.getZcAccountIdJoin(1));
		// The column has no table qualifier, so the star is not limited to ZC_Account and the
		// joined Account_Info and ISC config columns are loaded too.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Account_Level_Table"));
		selectQuery.addSelectColumn(new Column("Account_Level_Table", "*"));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("User_Registry"));
		selectQuery.addSelectColumn(new Column("User_Registry", "*"));
		// Limits the registry read to the row named "Account Users", which
		// getOrgUserRegistryEntity later returns.
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"), "Account Users", 0));
		selectQueryList.add(selectQuery);
		
		try {
			eds.fill(selectQueryList);
			// Uses its own query through CreatorDataAccess rather than the EntityDataSet; its
			// EntityConstructionException is wrapped below like a fill failure.
			setCustomRetentionPeriods();
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		return eds;
	}
	
	/**
	 * Each lazy getter in this class follows the same shape. The first null check avoids locking
	 * once the field is set. The second check, under the lock, stops two threads from both
	 * creating an instance. The volatile field lets readers outside the lock see a fully built
	 * object.
	 */
	@Override
	public AccountAppsMeta getAppsDetails() {
		if(accountAppsMeta == null){
			synchronized (this) {
				if(accountAppsMeta == null){
					accountAppsMeta = new AccountAppsMetaImpl();					
				}
			}
		}
		return accountAppsMeta;
	}

	@Override
	public AccountGroupsMeta getGroupDetails() {
		if(accountGroupsMeta == null){
			synchronized (this) {
				if(accountGroupsMeta == null){
					accountGroupsMeta = new AccountGroupsMetaImpl();					
				}
			}
		}
		return accountGroupsMeta;
	}

	@Override
	public AccountPackageMeta getAccountPackages() {
		if(accountPackageMeta == null){
			synchronized (this) {
				if(accountPackageMeta == null){
					accountPackageMeta = new AccountPackageMetaImpl();
				}
			}
		}
		return accountPackageMeta;
	}

	@Override
	public AccountPlanMeta getPlanDetails() {
		if(accountPlanMeta == null){
			synchronized (this) {
				if(accountPlanMeta == null){
					// This is the only sub-meta that receives the on-premise flag given to the
					// constructor.
					accountPlanMeta = new AccountPlanMetaImpl(isOnpremise);
				}
			}
		}
		return accountPlanMeta;
	}

	@Override
	public AccountDataSyncMeta getAccountDataSync() {
		if(accountDataSyncMeta == null){
			synchronized (this) {
				if(accountDataSyncMeta == null){
					accountDataSyncMeta = new AccountDataSyncMetaImpl();					
				}
			}
		}
		return accountDataSyncMeta;
	}

	@Override
	public AccountUsageMeta getAccountUsage() {
		if(accountUsageMeta == null){
			synchronized (this) {
				if(accountUsageMeta == null){
					// Takes the shared instance from getInstance instead of creating one; the
					// field only caches that reference.
					accountUsageMeta = AccountUsageMetaImpl.getInstance();					
				}
			}
		}
		return accountUsageMeta;
	}
	
	@Override
	public AccountClientDetailsMeta getClientDetails() {
		if(accountClientDetailsMeta == null){
			synchronized (this) {
				if(accountClientDetailsMeta == null){
					accountClientDetailsMeta = new AccountClientDetailsMetaImpl();					
				}
			}
		}
		return accountClientDetailsMeta;
	}
	
	@Override
	public AccountClientPackageMeta getClientAccountPackages() {
		if(accountClientPackageMeta == null){
			synchronized (this) {
				if(accountClientPackageMeta == null){
					accountClientPackageMeta = new AccountClientPackageMetaImpl();					
				}
			}
		}
		return accountClientPackageMeta;
	}
	
	@Override
	public AccountAIMeta getZCAIDetails() {
		if(accountAIMeta == null) {
			synchronized (this) {
				if(accountAIMeta == null) {
					accountAIMeta = new AccountAIMetaImpl();
				}
			}
		}
		return accountAIMeta;
	}
	
	@Override
	public AccountARMeta getZCARDetails() {
		if(accountARMeta == null) {
			synchronized (this) {
				if(accountARMeta == null) {
					accountARMeta = new AccountARMetaImpl();
				}
			}
		}
		return accountARMeta;
	}
	
	@Override
	public AccountColorPaletteMeta getColorPaletteDetails() {
		if(accountColorPaletteMeta == null) {
			synchronized (this) {
				if(accountColorPaletteMeta == null) {
					accountColorPaletteMeta = new AccountColorPaletteMetaImpl();
				}
			}
		}
		return accountColorPaletteMeta;
	}
	
	@Override
	public AccountDatasourceMetaImpl getDatasourceMeta() {
		if(datasourceMeta == null){
			synchronized (this) {
				if(datasourceMeta == null){
					datasourceMeta = new AccountDatasourceMetaImpl();					
				}
			}
		}
		return datasourceMeta;
	}

	
	@Override
	public AccountConnectedActionMeta getConnectedActions(){
		if(accountConnectedActionMeta == null){
			synchronized (this) {
				if(accountConnectedActionMeta == null){
					accountConnectedActionMeta = new AccountConnectedActionMetaImpl();					
				}
			}
		}
		return accountConnectedActionMeta;
	}

	@Override
	public ZC_Account getZCAccountEntity() {
		// Takes the first ZC_Account row without checking, so an empty result makes next() throw
		// NoSuchElementException.
		return (ZC_Account) eds.getEntities("ZC_Account").next();
	}

	@Override
	public Account_Info getAccountInfoEntity() {
		// Asks for the iterator twice; returns null when the join found no Account_Info row, a
		// case isLqLoggingAllowed handles.
		if(eds.getEntities("Account_Info").hasNext()){
			return (Account_Info) eds.getEntities("Account_Info").next();			
		}
		return null;
	}

	@Override
	public User_Registry getOrgUserRegistryEntity() {
		// Like the ZC_Account getter, this assumes the "Account Users" row exists.
		return (User_Registry) eds.getEntities("User_Registry").next();
	}

	@Override
	public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId) {
		// Matches only among the ISC config rows loaded by the constructor's join; no new query is
		// run.
		return (ZC_Account_ISC_Config) eds.getEntity(ZC_Account_ISC_Config.serviceIdEqual(serviceId));
	}

	@Override
	public Account_Level_Table getAccountLevelTableEntity(int type) {
		// Filters the already loaded level rows by type.
		return (Account_Level_Table) eds.getEntity(Account_Level_Table.typeEqual(type));
	}

	@Override
	public Iterator<Account_Level_Table> getAccountLevelTableEntities() {
		return eds.getEntities("Account_Level_Table");
	}
	@Override
	public AccountWidgetsMeta getAccountWidgetDetails() {
		if(accountWidgetsMeta == null) {
			synchronized (this) {
				if(accountWidgetsMeta == null) {
					accountWidgetsMeta = new AccountWidgetsMetaImpl();									
				}
			}
		}
		return accountWidgetsMeta;
	}

	@Override
	public AccountExtensionMeta getAccountExtensionMeta() throws MetaException {
		if(accountExtensionMeta == null) {
			synchronized (this) {
				if(accountExtensionMeta == null) {
					accountExtensionMeta = new AccountExtensionMetaImpl();														
				}
			}
		}
		return accountExtensionMeta;
	}

	@Override
	public AccountCustomApiMeta getAccountCustomApiMeta() {
		if(accountCustomApiMeta == null) {
			synchronized (this) {
				if(accountCustomApiMeta == null) {
					accountCustomApiMeta = new AccountCustomApiMetaImpl();														
				}
			}
		}
		return accountCustomApiMeta;
	}
	
	@Override
	public AccountAISkillMeta getAccountAISkillMeta() {
		if(accountAISkillMeta == null) {
			synchronized (this) {
				if(accountAISkillMeta == null) {
					accountAISkillMeta = AccountAISkillMetaImpl.getInstance();
				}
			}
		}
		return accountAISkillMeta;
	}
	
	/**
	 * The array is sized to the number of LoggingFeature constants and is created only when at
	 * least one row exists. Each row's FEATURE code is mapped to a constant, and RETENTION_PERIOD
	 * is stored at that constant's ordinal. For example, a row mapping to the constant with
	 * ordinal 2 with period 30 sets index 2 to 30 and leaves every other index at 0. A later row
	 * for the same feature overwrites the earlier one. Any failure, including a bad cast, becomes
	 * an EntityConstructionException.
	 */
	private void setCustomRetentionPeriods() throws EntityConstructionException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Feature_Log_Retention_Period"));
		selectQuery.addSelectColumn(new Column("Feature_Log_Retention_Period", "*"));
				
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()) {
				customRetentionPeriods = new int[LoggingFeature.values().length];
				do {
					customRetentionPeriods[LoggingFeature.getFeature((Integer) dataSet.getValue("FEATURE")).ordinal()] = (Integer) dataSet.getValue("RETENTION_PERIOD");									
				} while (dataSet.next());
			}
					
		} catch(Exception e) {
			throw new EntityConstructionException(e);
		}	
	}
	
	@Override
	public int getRetentionPeriod(LoggingFeature loggingFeature) {
		// A stored 0 counts as "not customised": with index 2 = 30 the method returns 30, while
		// any index left at 0 falls back to the feature's default.
		if(customRetentionPeriods != null && customRetentionPeriods[loggingFeature.ordinal()] != 0) {
			return customRetentionPeriods[loggingFeature.ordinal()];
		}
		return loggingFeature.getDefaultRetentionPeriod();
	}
	
	@Override
	public boolean isLqLoggingAllowed() throws Exception {
		// If getSpaceType throws, the field stays null and the next call tries again.
		if(isLqLoggingAllowed == null) {
			synchronized (this) {
				if(isLqLoggingAllowed == null) {
					Account_Info accountInfo = getAccountInfoEntity();
					// spaceId is only a placeholder when accountInfo is null; the && below
					// short-circuits first, so getSpaceType never receives it.
					Long spaceId = accountInfo == null ? null : accountInfo.getSasLoginId();
					// only space type 1 allows logging; an account without Account_Info has no space
					isLqLoggingAllowed = accountInfo != null && ZLQueryMetaHelper.getInstance().getSpaceType(spaceId) == 1;
				}
			}
		}
		return isLqLoggingAllowed;
	}
	

	@Override
	public LQProject getLqProject() throws Exception {
		// If getProject throws, lqProject stays null and a later call retries the fetch.
		if(lqProject == null) {
			synchronized (this) {
				if(lqProject == null) {
					lqProject = CreatorLogsQueryManager.getProject();
				}
			}
		}
		return lqProject;
	}
	
	@Override
	public Object getAccountCxPropertyValue(ZCAccountCxPropertiesApi.Property property)throws Exception {
		if(accountCxPropertyValueMap == null) {
			synchronized (this) {
				if(accountCxPropertyValueMap == null) {
					fillAccountCxPropertyValueMap();
				}
			}
		}
		// Returns null for a property with no row and for one whose stored value was null, because
		// such rows are skipped while filling.
		return accountCxPropertyValueMap.get(property);
	}

	/**
	 * Each row's PROPERTY_KEY is turned into a Property, and its value is parsed from its string
	 * form by that property. Rows with a null value are left out, and a repeated key keeps the
	 * last parsed value. The field is assigned only after every row is parsed, so an exception
	 * partway through leaves it null and the next call reloads.
	 */
	private void fillAccountCxPropertyValueMap() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account_CX_Properties")); //No I18N
		selectQuery.addSelectColumn(new Column("ZC_Account_CX_Properties", "PROPERTY_KEY")); //No I18N
		selectQuery.addSelectColumn(new Column("ZC_Account_CX_Properties", "PROPERTY_VALUE")); //No I18N
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()) {
				Map<ZCAccountCxPropertiesApi.Property, Object> localAccountCXPropertyValueMap = new HashMap<>();
				do {
					int propertyKey = (int)dataSet.getValue("PROPERTY_KEY"); //No I18N
					ZCAccountCxPropertiesApi.Property property = ZCAccountCxPropertiesApi.Property.fromPropertyKey(propertyKey);
					Object propertyValue = dataSet.getValue("PROPERTY_VALUE"); //No I18N
					if (propertyValue != null) {
						localAccountCXPropertyValueMap.put(property, property.parseFromString(propertyValue.toString()));
					}
				}while (dataSet.next());
				// The whole map is published in one volatile write, so a reader that skips the
				// lock in getAccountCxPropertyValue never sees a partly built map.
				accountCxPropertyValueMap = Collections.unmodifiableMap(localAccountCXPropertyValueMap);
			} else {
				accountCxPropertyValueMap = Collections.emptyMap();
			}
		}
	}

	/**
	 * Synchronized on this, the same monitor the double-checked getters use. The inner null check
	 * means that threads which passed the caller's unlocked check still load only once. The query
	 * is scoped to this account's ZC_ACCOUNT_ID from the loaded ZC_Account entity. If two queues
	 * share a link name, the later row wins. Only ZCLSQLException is mapped to MetaException.
	 */
	private synchronized void fillTaskQueueLinkNameIdMap() throws MetaException {
		if(taskQueueLinkNamevsIdMap == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
			selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
			selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "ZC_ACCOUNT_ID"), getZCAccountEntity().getZcAccountId(), 0));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (dataSet.next()) {
					Map<String, Long> tempTaskQueueMap = new HashMap<>();
					do {
						String tqLinkName = (String) dataSet.getValue("LINK_NAME");
						Long tqId = (Long) dataSet.getValue("TASK_QUEUE_ID");
						tempTaskQueueMap.put(tqLinkName, tqId);
					} while (dataSet.next());
					// Once this field is non-null, callers skip the fill entirely, so the queues
					// are read only once for the life of this object.
					taskQueueLinkNamevsIdMap = Collections.unmodifiableMap(tempTaskQueueMap);
				} else {
					taskQueueLinkNamevsIdMap = Collections.emptyMap();
				}
			}catch (ZCLSQLException e){
				throw new MetaException(e);
			}
		}
	}

	@Override
	public Long getTaskQueueIdFromLinkName(String taskQueueLinkName) throws MetaException {
		Preconditions.checkNotNull(taskQueueLinkName, "Task Queue Link Name cannot be null");
		// The unlocked check avoids taking the lock after the first load;
		// fillTaskQueueLinkNameIdMap repeats the check under the lock.
		if(taskQueueLinkNamevsIdMap == null) {
			fillTaskQueueLinkNameIdMap();
		}
		// Returns null when no queue of this account has that link name.
		return taskQueueLinkNamevsIdMap.get(taskQueueLinkName);
	}

	@Override
	public AccountDomain getAccountDomain() {
		return accountDomain;
	}
	
	/**
	 * Only the first joined row is used. The aliases VERIFICATION_STATUS and DOMAIN_STATUS keep
	 * the two STATUS columns apart. When there is no row, null is returned, so getAccountDomain
	 * can return null.
	 */
	private AccountDomain fetchAccountDomainDetails() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Rebranding_Domain"));
		selectQuery.addSelectColumn(new Column("Account_Custom_Domain", "DOMAIN_NAME"));
		selectQuery.addSelectColumn(new Column("Account_Custom_Domain", "STATUS", "VERIFICATION_STATUS"));
		selectQuery.addSelectColumn(new Column("Account_Rebranding_Domain", "STATUS", "DOMAIN_STATUS"));
		selectQuery.addJoin(Account_Rebranding_Domain.getReversedDomainIdJoin(2));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				String domainName = (String) dataSet.getValue("DOMAIN_NAME");
				AccountDomain.VerificationStatus verificationStatus = AccountDomain.VerificationStatus
						.fromIntValue((Integer) dataSet.getValue("VERIFICATION_STATUS"));
				AccountDomain.Status status = AccountDomain.Status.fromIntValue((Integer) dataSet.getValue("DOMAIN_STATUS"));
				return new AccountDomain(domainName, verificationStatus, status);
			}
		} catch (ZCLSQLException e) {
			// An SQL failure here propagates out of the constructor and aborts it.
			throw new RuntimeException(e);
		}
		return null;
	}

	@Override
	public int getTaskQueuesCount() throws MetaException {
		if(taskQueueLinkNamevsIdMap == null) {
			fillTaskQueueLinkNameIdMap();
		}
		// The count is the number of distinct link names, because the map keeps one entry per
		// name.
		return taskQueueLinkNamevsIdMap.size();
	}

	@Override
	public Iterator<Long> getTaskQueueIds() throws MetaException{
		if(taskQueueLinkNamevsIdMap == null) {
			fillTaskQueueLinkNameIdMap();
		}
		// The iterator comes from an unmodifiable map, so calling remove on it throws
		// UnsupportedOperationException.
		return taskQueueLinkNamevsIdMap.values().iterator();
	}

}
