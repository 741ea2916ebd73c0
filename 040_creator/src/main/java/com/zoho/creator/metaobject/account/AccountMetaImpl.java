/*
 * Holds one account's core rows, which are loaded when the object is built, and creates each
 * sub-view only on first request, caching it for the life of this object. Entity getters read only
 * from the entity set filled by the constructor. Each sub-view getter uses double-checked locking
 * on this instance together with a volatile field, so concurrent first callers create at most one
 * instance per field. The isOnpremise flag is stored but is only passed on to the plan view.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ZUID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountMetaImpl implements AccountMeta
{
	private EntityDataSet eds;
	/**
	 * Volatile is what makes the double-checked pattern correct: another thread that sees a
	 * non-null value also sees a fully constructed object.
	 */
	private volatile AccountAppsMeta accountAppsMeta;
	private volatile AccountGroupsMeta accountGroupsMeta;
	private volatile AccountPackageMeta accountPackageMeta;
	private volatile AccountPlanMeta accountPlanMeta;
	private volatile AccountDataSyncMeta accountDataSyncMeta;
	private volatile AccountUsageMeta accountUsageMeta;
	private volatile AccountClientDetailsMeta accountClientDetailsMeta;
	private volatile AccountClientPackageMeta accountClientPackageMeta;
	/**
	 * Used only when the plan view is created.
	 */
	private boolean isOnpremise;
	
	protected AccountMetaImpl(boolean isOnpremise) 
	{
		// The fill runs before the flag is set, which is harmless because these queries do not use
		// the flag.
		eds = fetchAllQueries();
		this.isOnpremise = isOnpremise;
	}

	private EntityDataSet fetchAllQueries()
	{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		// These joins onto ZC_Account let one query load the account, its ZUID, info and ISC
		// config rows together, so the matching getters below read those joined rows.
		selectQuery.addJoin(ZC_Account_ZUID.getZcAccountIdJoin(1));
		selectQuery.addJoin(Account_Info.getAccountIdJoin(1));
		selectQuery.addJoin(ZC_Account_ISC_Config.getZcAccountIdJoin(1));
		// The unqualified "*" takes the columns of every joined table, not only ZC_Account.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);
		
		
		selectQuery = new SelectQueryImpl(new Table("Account_Level_Table"));
		selectQuery.addSelectColumn(new Column("Account_Level_Table", "*"));
		selectQueryList.add(selectQuery);


		
		
		try {
			eds.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			// Wrapped because the constructor declares no checked exception.
			throw new RuntimeException(e);
		}
		
		return eds;
	}
	@Override
	public AccountAppsMeta getAppsDetails() {
		// The first check skips the lock once the field is set. The second check, inside the lock,
		// stops a thread that waited on the lock from creating a second instance. Every getter
		// below follows this pattern.
		if(accountAppsMeta == null)
		{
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
		if(accountGroupsMeta == null)
		{
			synchronized (this) {
				if (accountGroupsMeta == null) {
					accountGroupsMeta = new AccountGroupsMetaImpl();
				}
			}
		}
		return accountGroupsMeta;
		
	}

	@Override
	public AccountPackageMeta getAccountPackages() throws Exception {
		if(accountPackageMeta == null)
		{
			synchronized (this) {
				if (accountPackageMeta == null) {
					// If this constructor throws, the field stays null and the next call tries
					// again.
					accountPackageMeta = new AccountPackageMetaImpl();
				}
			}
		}
		return accountPackageMeta;
	}

	@Override
	public AccountPlanMeta getPlanDetails() {
		if(accountPlanMeta == null)
		{
			synchronized (this) {
				if (accountPlanMeta == null) {
					accountPlanMeta = new AccountPlanMetaImpl(isOnpremise);
				}
			}
		}
		return accountPlanMeta;
	}

	@Override
	public AccountDataSyncMeta getAccountDataSync() throws Exception {
		if(accountDataSyncMeta == null)
		{
			synchronized (this) {
				if (accountDataSyncMeta == null) {
					accountDataSyncMeta = new AccountDataSyncMetaImpl();
				}
			}
		}
		return accountDataSyncMeta;
	}

	@Override
	public AccountUsageMeta getAccountUsage() throws Exception {
		if(accountUsageMeta == null)
		{
			synchronized (this) {
				if (accountUsageMeta == null) {
					// Uses the factory instead of a constructor; whatever the factory returns is
					// cached here unchanged.
					accountUsageMeta = AccountUsageMetaImpl.getInstance();
				}
			}
		}
		return accountUsageMeta;
	}

	@Override
	public AccountClientDetailsMeta getClientDetails() throws Exception {
		if(accountClientDetailsMeta == null)
		{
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
		if(accountClientPackageMeta == null)
		{
			synchronized (this) {
				if (accountClientPackageMeta == null) {
					accountClientPackageMeta = new AccountClientPackageMetaImpl();
				}
			}
		}
		return accountClientPackageMeta;
	}

	@Override
	public ZC_Account getZCAccountEntity() {
		// Calls next() with no hasNext() check, so at least one ZC_Account row must have been
		// loaded. The ZUID getter below has the same requirement.
		return (ZC_Account) eds.getEntities("ZC_Account").next();
	}

	@Override
	public ZC_Account_ZUID getZCAccountZUIDEntity() {
		return (ZC_Account_ZUID) eds.getEntities("ZC_Account_ZUID").next();
	}

	@Override
	public Account_Info getAccountInfoEntity() {
		// Checks for a row first, then asks for a fresh iterator to fetch it, and returns null
		// when no Account_Info row came back with the account.
		if(eds.getEntities("Account_Info").hasNext()) 
		{
			return (Account_Info) eds.getEntities("Account_Info").next();
		}
		return null;
	}

	@Override
	public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId) {
		// Searches the ISC config rows loaded by the joined query; no database query runs here.
		return (ZC_Account_ISC_Config) eds.getEntity(ZC_Account_ISC_Config.serviceIdEqual(serviceId));
	}

	@Override
	public Account_Level_Table getAccountLevelTableEntity(int type) {
		return (Account_Level_Table) eds.getEntity(Account_Level_Table.typeEqual(type));
	}

	@Override
	public Iterator<Account_Level_Table> getAccountLevelTableEntities() {
		return eds.getEntities("Account_Level_Table");
	}

	

	
	
	
}
