/*
 * Loads an account's core rows into one in-memory entity dataset when constructed, and answers the
 * entity getters from that dataset with no further querying. The dataset holds three result sets:
 * the account row joined with its info and per-service config rows, every account-level settings
 * row, and the user registry rows matched on the name "Account Users". Each sub-view getter builds
 * its sub-view on first call with double-checked locking on this instance and caches it in a
 * volatile field, so later calls and other threads get the same object. Only the plan sub-view
 * receives the on-premise flag.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.User_Registry;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.ai.AccountAIMetaImpl;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountMetaImpl implements AccountMeta {

	/**
	 * Filled once in the constructor and never reassigned, so every entity getter reads the same
	 * snapshot.
	 */
	private EntityDataSet eds;
	/**
	 * Each volatile cache below starts null and is set at most once by its getter. Being volatile
	 * lets the unlocked first null check see a fully built object published by another thread.
	 */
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
	private volatile AccountClientDetailsMeta accountClientDetailsMeta;
	private volatile AccountClientPackageMeta accountClientPackageMeta;
	private volatile AccountWidgetsMeta accountWidgetsMeta;
	private volatile AccountCustomApiMeta accountCustomApiMeta;
	/**
	 * Passed only to AccountPlanMetaImpl when the plan sub-view is first built.
	 */
	private boolean isOnpremise;

	/**
	 * Runs all queries before returning, so a fill failure surfaces as a RuntimeException from the
	 * constructor and no instance is produced. Being protected, it is called from this package or
	 * from subclasses.
	 */
	protected AccountMetaImpl(boolean isOnpremise) {
		eds = fetchAllQueries();
		this.isOnpremise=isOnpremise;
	}

	private EntityDataSet fetchAllQueries() {
		EntityDataSet eds = new EntityDataSet();

		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		// Column(null, "*") selects all columns of ZC_Account and of both joined tables, so
		// account, info and ISC config entities all come from this one query.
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
		// Limits the registry rows to those matched on NAME with "Account Users";
		// getOrgUserRegistryEntity later reads from these rows.
		Criteria criteria = ZCCriteria.get(new Column("User_Registry","NAME"), "Account Users",0);
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);

		try {
			// Runs the three queries together. The checked EntityConstructionException is rethrown
			// unchecked, so the constructor need not declare it.
			eds.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}

		return eds;
	}

	@Override
	public AccountAppsMeta getAppsDetails() {
		// Double-checked locking: the outer check skips the lock once the object is built, and the
		// inner check stops two threads that both saw null from each constructing one. The same
		// pattern, locking on this, guards every sub-view getter below.
		if (accountAppsMeta == null) {
			synchronized (this) {
				if (accountAppsMeta == null) {
					accountAppsMeta = new AccountAppsMetaImpl();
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
					// Obtained from a static factory rather than constructed with new, unlike the
					// other sub-views.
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
					accountAIMeta = new AccountAIMetaImpl();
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
					accountARMeta = new AccountARMetaImpl();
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
					accountColorPaletteMeta = new AccountColorPaletteMetaImpl();
				}
			}
		}
		return accountColorPaletteMeta;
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
	public AccountCustomApiMeta getAccountCustomApiMeta() {
		if (accountCustomApiMeta == null) {
			synchronized (this) {
				if (accountCustomApiMeta == null) {
					accountCustomApiMeta = new AccountCustomApiMetaImpl();
				}
			}
		}
		return accountCustomApiMeta;
	}
	
	@Override
	public ZC_Account getZCAccountEntity(){
		// Takes the first ZC_Account entity without a hasNext check, so it relies on the fill
		// having produced at least one account row.
		return (ZC_Account)eds.getEntities("ZC_Account").next();
	}
	
	@Override
	public Account_Info getAccountInfoEntity(){
		// Account_Info arrives through the join and may have no row, so this checks first and
		// returns null when none was loaded.
		if(eds.getEntities("Account_Info").hasNext()){
			return (Account_Info) eds.getEntities("Account_Info").next();
		}
		return null;
	}
	
	@Override
	public User_Registry getOrgUserRegistryEntity(){
		return (User_Registry)eds.getEntities("User_Registry").next();
	}

	@Override
	public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId){
		return (ZC_Account_ISC_Config)eds.getEntity(ZC_Account_ISC_Config.serviceIdEqual(serviceId));
	}
	
	@Override
	public Account_Level_Table getAccountLevelTableEntity(int Type){
		// Finds the settings row whose type equals Type; getAccountLevelTableEntities returns all
		// of them instead.
		return (Account_Level_Table)eds.getEntity(Account_Level_Table.typeEqual(Type));
	}

	@Override
	public Iterator<Account_Level_Table> getAccountLevelTableEntities(){
		return eds.getEntities("Account_Level_Table");
	}
}
