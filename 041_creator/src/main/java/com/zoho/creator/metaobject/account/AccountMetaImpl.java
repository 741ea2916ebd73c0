/*
 * Loads account-wide metadata once, when the object is built, and serves it to callers. The
 * constructor fills one EntityDataSet from three queries: the ZC_Account row joined with
 * Account_Info and ZC_Account_ISC_Config, every Account_Level_Table row, and the User_Registry row
 * named "Account Users". It also reads per-feature log retention periods from a separate table.
 * The entity getters read from that shared data set. Each sub-meta getter builds its helper on
 * first call, using double-checked locking on this instance. Retention lookups fall back to each
 * feature's default when no custom value is stored.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.User_Registry;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.ai.AccountAIMetaImpl;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Construction does database work and throws RuntimeException if loading fails, so a successfully
 * built instance always holds loaded data.
 */
public class AccountMetaImpl implements AccountMeta {

    /**
     * Assigned only in the constructor; every entity getter reads from this one data set.
     */
    private EntityDataSet eds;

    /**
     * The sub-meta fields are volatile so that a reference published inside the synchronized block
     * is fully visible to threads that read it on the unlocked fast path.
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
    private volatile AccountDatasourceMetaImpl datasourceMeta;
    private volatile AccountClientDetailsMeta accountClientDetailsMeta;
    private volatile AccountClientPackageMeta accountClientPackageMeta;
    private volatile AccountWidgetsMeta accountWidgetsMeta;
    private volatile AccountExtensionMeta accountExtensionMeta;
    private volatile AccountCustomApiMeta accountCustomApiMeta;
    /**
     * Stays null when the retention table has no rows. Otherwise it is indexed by LoggingFeature
     * ordinal, where 0 means no custom value for that feature.
     */
    private int[] customRetentionPeriods = null;

    private boolean isOnpremise;
    /**
     * fetchAllQueries runs before isOnpremise is assigned, which works because loading does not
     * read the flag; getPlanDetails reads it later.
     */
    protected AccountMetaImpl(boolean isOnPremise) {
        this.eds = fetchAllQueries();
        this.isOnpremise = isOnPremise;
    }
    private EntityDataSet fetchAllQueries() {
        EntityDataSet eds = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<>();
        // The column "*" with a null table selects the columns of ZC_Account and both joined
        // tables, so all three entity types land in one data set.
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
        // Restricts User_Registry to the "Account Users" row, which getOrgUserRegistryEntity later
        // reads as the first match.
        selectQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"), "Account Users", 0));
        selectQueryList.add(selectQuery);
        try {
            // Runs all three queries into the one data set; the getters later find the resulting
            // entities by table name.
            eds.fill(selectQueryList);
            // Loading retention periods inside this try means a failure there is wrapped the same
            // way as a failed fill.
            setCustomRetentionPeriods();
        }
        catch (EntityConstructionException ex) {
            // Rethrown unchecked, so the constructor fails instead of leaving a half-loaded
            // instance.
            throw new RuntimeException(ex);
        }
        return eds;
    }
        
    /**
     * Double-checked locking: the unlocked null check avoids locking once the field is set, and
     * the second check inside the lock stops two racing threads from both building an instance.
     * Every lazy getter below locks on this, so they share one monitor.
     */
    public AccountAppsMeta getAppsDetails () {
        if (accountAppsMeta == null) {
            synchronized (this) {
                if (accountAppsMeta == null) {
                    accountAppsMeta = new AccountAppsMetaImpl();
                }
            }
        }
        return accountAppsMeta;
    }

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
    
    public AccountPlanMeta getPlanDetails() {
        if (accountPlanMeta == null) {
            synchronized (this) {
                if (accountPlanMeta == null) {
                    // The plan helper is the only one given the on-premise flag that was passed to
                    // the constructor.
                    accountPlanMeta = new AccountPlanMetaImpl(isOnpremise);
                }
            }
        }
        return accountPlanMeta;
    }
    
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
    
    public AccountUsageMeta getAccountUsage() {
        if (accountUsageMeta == null) {
            synchronized (this) {
                if (accountUsageMeta == null) {
                    // Unlike the other helpers, this one is obtained through
                    // AccountUsageMetaImpl.getInstance() rather than built here.
                    accountUsageMeta = AccountUsageMetaImpl.getInstance();
                }
            }
        }
        return accountUsageMeta;
    }
    
    public AccountClientDetailsMeta getClientDetails() {
        if(accountClientDetailsMeta == null) {
            synchronized (this) {
                if(accountClientDetailsMeta == null) {
                    accountClientDetailsMeta = new AccountClientDetailsMetaImpl();
                }
            }
        }
        return accountClientDetailsMeta;
    }
    
    public AccountClientPackageMeta getClientAccountPackages() {
        if(accountClientPackageMeta == null) {
            synchronized (this) {
                if(accountClientPackageMeta == null) {
                    accountClientPackageMeta = new AccountClientPackageMetaImpl();
                }
            }
        }
        return accountClientPackageMeta;
    }
    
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
    public AccountDatasourceMetaImpl getDatasourceMeta() {
        if(datasourceMeta == null) {
            synchronized (this) {
                if ( datasourceMeta == null ) {
                    datasourceMeta = new AccountDatasourceMetaImpl();
                }
            }
        }
        return datasourceMeta;
    }
    
    public AccountConnectedActionMeta getConnectedActions(){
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
    
    public AccountExtensionMeta getAccountExtensionMeta() throws MetaException {
      if(accountExtensionMeta == null){
        synchronized (this) {
          if(accountExtensionMeta == null){
            accountExtensionMeta = new AccountExtensionMetaImpl();
          }
        }
      }
      return accountExtensionMeta;
    }

    @Override
    public AccountCustomApiMeta getAccountCustomApiMeta() {
        if(accountCustomApiMeta == null){
            synchronized (this) {
                if(accountCustomApiMeta == null){
                    accountCustomApiMeta = new AccountCustomApiMetaImpl();
                }
            }
        }
        return accountCustomApiMeta;
    }

    public ZC_Account getZCAccountEntity() {
        // Calls next() without hasNext(), so it relies on the account row existing. With no row,
        // the Iterator contract throws NoSuchElementException.
        return (ZC_Account) this.eds.getEntities("ZC_Account").next();
    }

    public Account_Info getAccountInfoEntity() {
        // Account_Info may have no row; the method then returns null instead of throwing, so
        // callers must check the result.
        if(this.eds.getEntities("Account_Info").hasNext()) {
            return (Account_Info)this.eds.getEntities(
                    "Account_Info").next();
        }
        return null;
    }

    public User_Registry getOrgUserRegistryEntity() {
        // Like the account getter, this assumes the "Account Users" row was loaded and takes the
        // first match.
        return (User_Registry) this.eds.getEntities("User_Registry").next();
    }

    public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId) {
        // Looks up the loaded ISC config entity whose service id equals the given value.
        return (ZC_Account_ISC_Config) this.eds.getEntity(ZC_Account_ISC_Config.serviceIdEqual(Integer.valueOf(serviceId)));
    }
    
    public Account_Level_Table getAccountLevelTableEntity(int levelType) {
        // Finds the level row whose type equals levelType among the rows loaded at construction;
        // no query is run here.
        return (Account_Level_Table) this.eds.getEntity(Account_Level_Table.typeEqual(levelType));
    }
    
    /**
     * Iterates every Account_Level_Table row loaded at construction; nothing is filtered.
     */
    public Iterator<Account_Level_Table> getAccountLevelTableEntities() {
        return this.eds.getEntities("Account_Level_Table");
    }
    /**
     * Reads every row of Feature_Log_Retention_Period and stores them by feature into
     * customRetentionPeriods. Any exception, including from closing the data set, becomes
     * EntityConstructionException.
     */
    private void setCustomRetentionPeriods() throws EntityConstructionException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Feature_Log_Retention_Period"));
        selectQuery.addSelectColumn(new Column("Feature_Log_Retention_Period", "*"));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // The array is allocated only once a first row exists, so an empty table leaves
            // customRetentionPeriods null and all lookups use defaults.
            if (dataSet.next()) {
                customRetentionPeriods = new int[LoggingFeature.values().length];
                do {
                    // Each row's FEATURE code is mapped to a LoggingFeature, and that feature's
                    // ordinal picks the slot. For example, a row whose feature has ordinal 2 with
                    // RETENTION_PERIOD 30 sets slot 2 to 30, while unlisted slots stay 0. If two
                    // rows map to one feature, the later row wins.
                    customRetentionPeriods[LoggingFeature.getFeature((Integer) dataSet.getValue("FEATURE")).ordinal()] = (int) dataSet.getValue("RETENTION_PERIOD");
                } while (dataSet.next());
            }
        }
        catch (Exception ex) {
            throw new EntityConstructionException(ex);
        }
    }
    public int getRetentionPeriod(LoggingFeature loggingFeature) {
        // A stored 0 counts as unset. For example, a slot holding 0 returns
        // getDefaultRetentionPeriod(), while a slot holding 30 returns 30. A custom period of 0
        // therefore cannot override the default.
        if(customRetentionPeriods!=null && customRetentionPeriods[loggingFeature.ordinal()]!=0) {
            return customRetentionPeriods[loggingFeature.ordinal()];
        }
        return loggingFeature.getDefaultRetentionPeriod();
    }
}
