/*
 * Gives lazy, cached access to one account's metadata. At construction it loads the account row,
 * together with its Account_Info and ISC config joins and every Account_Level_Table row, into one
 * EntityDataSet. The entity getters answer from that in-memory set and run no further queries.
 * Each sub-meta getter (apps, groups, plan, usage, AI, widgets and the rest) builds its
 * implementation on the first call under double-checked locking on this instance, then returns
 * that same object on later calls. The on-premise flag given to the constructor is passed only to
 * the plan meta.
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
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.ai.AccountAIMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountMetaImpl implements AccountMeta {

  /**
   * Field initializers run before the constructor body, so this query runs during construction,
   * before isOnpremise is assigned. That order is harmless because fetchAllQueries never reads the
   * flag. A failed fill makes the constructor throw a RuntimeException.
   */
  private EntityDataSet eds = fetchAllQueries();

  /**
   * These fields are volatile so that a reference published inside a synchronized block is seen
   * fully built by threads that read it outside the lock on the first null check.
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
  /**
   * Read only by getPlanDetails, which hands it to AccountPlanMetaImpl to choose how many
   * transaction rows to load.
   */
  private boolean isOnpremise;

  /**
   * Protected, so instances come from this package or from subclasses.
   */
  protected AccountMetaImpl(boolean isOnpremise) {
    this.isOnpremise = isOnpremise;
  }

  /**
   * Builds two queries that are filled together. The first starts from ZC_Account, joins
   * Account_Info and ZC_Account_ISC_Config, and selects every column. The second selects every
   * Account_Level_Table row. Later getters look up all four tables in the returned set by name or
   * by predicate.
   */
  private EntityDataSet fetchAllQueries() {

    EntityDataSet eds = new EntityDataSet();
    List<SelectQuery> selectQueryList = new ArrayList<>();
    SelectQuery selectQuery;
    selectQuery = new SelectQueryImpl(new Table("ZC_Account"));                        // No I18N
    selectQuery.addJoin(Account_Info.getAccountIdJoin(1));
    selectQuery.addJoin(ZC_Account_ISC_Config.getZcAccountIdJoin(1));
    // A null table with "*" selects the columns of all joined tables, which is how Account_Info
    // and ISC config rows become entities in this set, not just ZC_Account.
    selectQuery.addSelectColumn(new Column(null, "*"));                    // No I18N
    selectQueryList.add(selectQuery);
    selectQuery = new SelectQueryImpl(new Table("Account_Level_Table")); //No I18N
    selectQuery.addSelectColumn(new Column("Account_Level_Table", "*")); // No I18N
    selectQueryList.add(selectQuery);

    try {
      // This is the only database read in the class. The data stays as loaded for the life of the
      // object and is never refreshed.
      eds.fill(selectQueryList);
    } catch (EntityConstructionException e) {
      throw new RuntimeException(e);
    }
    return eds;
  }

  @Override
  public AccountAppsMeta getAppsDetails() {

    // The first check skips the lock once the object exists. The second check, inside the lock,
    // stops two threads that both saw null from each building an instance. The same pattern
    // repeats in every getter below.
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
          // The plan meta is the only sub-meta that depends on the on-premise flag.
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
          // getInstance returns a new object on every call, so caching it here keeps a single
          // usage meta, and a single usage query, per AccountMetaImpl.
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
  public ZC_Account getZCAccountEntity() {
    //should have empty check
    return eds.getEntities("ZC_Account").next();
  }

  @Override
  public Account_Info getAccountInfoEntity() {
    // Returns null when the join produced no Account_Info entity, instead of calling next on an
    // empty iterator.
    if (eds.getEntities("Account_Info").hasNext()) {
      return eds.getEntities("Account_Info").next();
    }
    return null;
  }

  @Override
  public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId) {
    // Matches on service id against the cached ISC config rows. No query runs; the result comes
    // straight from the data set lookup.
    return eds.getEntity(ZC_Account_ISC_Config.serviceIdEqual(serviceId));
  }

  @Override
  public Account_Level_Table getAccountLevelTableEntity(int type) {
    // Matches on type against the Account_Level_Table rows loaded at construction.
    return eds.getEntity(Account_Level_Table.typeEqual(type));
  }

  @Override
  public Iterator<Account_Level_Table> getAccountLevelTableEntities() {
    return eds.getEntities("Account_Level_Table");
  }
}
