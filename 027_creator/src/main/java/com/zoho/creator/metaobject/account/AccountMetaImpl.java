/*
 * Holds an account's metadata. Core account entities are loaded eagerly into one entity data set
 * when the object is created. Each sub-meta object is built on first request and then cached.
 * Getters use double-checked locking on this instance, so concurrent first calls build at most one
 * object per field. Entity getters only read the preloaded data set and issue no query of their
 * own.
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
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.ai.AccountAIMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountMetaImpl implements AccountMeta {
  /**
   * A field initializer, so it runs before the constructor body on every construction. Both
   * queries hit the database before isOnpremise is even set.
   */
  private EntityDataSet eds = fetchAllQueries();
  /**
   * The sub-meta fields are volatile so that the unsynchronized first check in each getter sees a
   * fully constructed object published by another thread.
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
  private volatile AccountClientDetailsMeta accountClientDetailsMeta;
  private volatile AccountClientPackageMeta accountClientPackageMeta;

  /**
   * Only the plan meta uses this flag.
   */
  private boolean isOnpremise;


  protected AccountMetaImpl(boolean isOnpremise) {
    this.isOnpremise = isOnpremise;
  }

  /**
   * Fills one data set from two queries: the account table joined with its ZUID, info and ISC
   * config tables, and the whole account-level table. A construction error becomes an unchecked
   * exception, so a failing load aborts creation of this object.
   */
  private EntityDataSet fetchAllQueries() {
    EntityDataSet eds = new EntityDataSet();
    List<SelectQuery> selectQueryList =new ArrayList<>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
    selectQuery.addJoin(ZC_Account_ZUID.getZcAccountIdJoin(1));
    selectQuery.addJoin(Account_Info.getAccountIdJoin(1));
    selectQuery.addJoin(ZC_Account_ISC_Config.getZcAccountIdJoin(1));
    // A null table with "*" selects every column of all joined tables, so each joined entity type
    // can be read back from the data set.
    selectQuery.addSelectColumn(new Column(null,"*"));
    selectQueryList.add(selectQuery);
    selectQuery = new SelectQueryImpl(new Table("Account_Level_Table"));
    selectQuery.addSelectColumn(new Column("Account_Level_Table","*"));
    selectQueryList.add(selectQuery);
    try {
      eds.fill(selectQueryList);
    } catch (EntityConstructionException e) {
      throw new RuntimeException(e);
    }
    return eds;
  }
  @Override
  public AccountAppsMeta getAppsDetails() {
    // The second null check inside the lock stops a thread that waited on the lock from building a
    // second instance after another thread already set the field.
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
  public AccountPackageMeta getAccountPackages() throws Exception {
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
          // The on-premise flag given at construction is passed through here, so the plan meta
          // reflects it.
          accountPlanMeta = new AccountPlanMetaImpl(isOnpremise);
        }
      }
    }
    return accountPlanMeta;
  }

  @Override
  public AccountDataSyncMeta getAccountDataSync() throws Exception {
    if (accountDataSyncMeta == null) {
      synchronized (this) {
        if (accountDataSyncMeta == null) {
          // If the constructor throws, the field stays null and the exception propagates. The next
          // call therefore retries the database read.
          accountDataSyncMeta = new AccountDataSyncMetaImpl();
        }
      }
    }
    return accountDataSyncMeta;
  }

  @Override
  public AccountUsageMeta getAccountUsage() throws Exception {
    if (accountUsageMeta == null) {
      synchronized (this) {
        if (accountUsageMeta == null) {
          // Takes the instance from a static factory instead of constructing one, unlike the other
          // getters.
          accountUsageMeta = AccountUsageMetaImpl.getInstance();
        }
      }
    }
    return accountUsageMeta;
  }

  @Override
  public AccountClientDetailsMeta getClientDetails() throws Exception {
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
  public ZC_Account getZCAccountEntity(){
    // Assumes at least one ZC_Account row was loaded. Under the Iterator contract, an empty result
    // makes next() throw rather than return null. The same holds for the ZUID getter below.
    return (ZC_Account)eds.getEntities("ZC_Account").next();
  }
  @Override
  public ZC_Account_ZUID getZCAccountZUIDEntity() {
    return (ZC_Account_ZUID)eds.getEntities("ZC_Account_ZUID").next();
  }
  @Override
  public Account_Info getAccountInfoEntity(){
    // Unlike the two getters above, this one checks for a row first and returns null when the
    // account has no info entry.
    if(eds.getEntities("Account_Info").hasNext()) {
      return (Account_Info)eds.getEntities("Account_Info").next();
    }
    return null;
  }
  @Override
  public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId){
    // Searches the entities loaded by fetchAllQueries for the config whose service id matches. No
    // database query is made here.
    return (ZC_Account_ISC_Config)eds.getEntity(ZC_Account_ISC_Config.serviceIdEqual(serviceId));
  }
  @Override
  public Account_Level_Table getAccountLevelTableEntity(int type){
    // Matches on the type column within the preloaded account-level rows.
    return (Account_Level_Table)eds.getEntity(Account_Level_Table.typeEqual(type));
  }
  @Override
  public Iterator<Account_Level_Table> getAccountLevelTableEntities(){
    return eds.getEntities("Account_Level_Table");
  }
}
