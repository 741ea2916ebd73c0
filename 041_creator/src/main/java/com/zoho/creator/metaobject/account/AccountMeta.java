/*
 * Declares the account-level metadata contract. Accessors hand out one metadata object per account
 * area, such as apps, groups, plans, AI, widgets, extensions and datasources. Other accessors
 * return the account's own table rows, and one returns a retention period per logging feature. Two
 * nested enums pair their constants with integer codes.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.User_Registry;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;

import java.util.Iterator;

public interface AccountMeta {
    /**
     * Codes run 1 to 3 in declaration order; getIntValue is the only mapping, and there is no
     * reverse lookup from an int.
     */
    enum EnvironmentType {
        DEVELOPMENT(1), STAGE(2), PRODUCTION(3);
        private final int intValue;
        private EnvironmentType(int value)
        {
            this.intValue = value;
        }

        public int getIntValue()
        {
            return intValue;
        }
    }
    enum LoggingFeature {
        /**
         * The first argument is the default retention period, used when no per-account override
         * exists; the second is the code that getFeature matches against the FEATURE value read
         * from the override table.
         */
        RECORD_AUDIT(31536000,1);

        private final int defaultRetentionPeriod;
        private final int value;

        LoggingFeature(int defaultRetentionPeriod,int value) {
            this.defaultRetentionPeriod = defaultRetentionPeriod;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getDefaultRetentionPeriod() {
            return defaultRetentionPeriod;
        }
        /**
         * Linear scan over the constants that returns null when no code matches, e.g.
         * getFeature(1) gives RECORD_AUDIT and getFeature(2) gives null.
         */
        public static LoggingFeature getFeature(int intValue) {
            for (LoggingFeature loggingFeature : LoggingFeature.values()) {
                if(loggingFeature.getValue() == intValue) {
                    return loggingFeature;
                }
            }
            return null;
        }
    }

    AccountAppsMeta getAppsDetails ();
    AccountGroupsMeta getGroupDetails();
    AccountPackageMeta getAccountPackages();
    AccountPlanMeta getPlanDetails();

    AccountDataSyncMeta getAccountDataSync();
    AccountUsageMeta getAccountUsage();
    AccountClientDetailsMeta getClientDetails();
    AccountClientPackageMeta getClientAccountPackages();
    AccountAIMeta getZCAIDetails();
    AccountARMeta getZCARDetails();
    AccountColorPaletteMeta getColorPaletteDetails();
    AccountConnectedActionMeta getConnectedActions();
    AccountWidgetsMeta getAccountWidgetDetails();
    AccountExtensionMeta getAccountExtensionMeta() throws MetaException;
    AccountCustomApiMeta getAccountCustomApiMeta();
    AccountDatasourceMetaImpl getDatasourceMeta();
    
    //tables
    ZC_Account getZCAccountEntity();
    Account_Info getAccountInfoEntity();
    User_Registry getOrgUserRegistryEntity();
    ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId);
    Account_Level_Table getAccountLevelTableEntity(int levelType);
    Iterator<Account_Level_Table> getAccountLevelTableEntities();
    /**
     * Returns the per-account override when one is set, otherwise the feature's default period.
     */
    int getRetentionPeriod(LoggingFeature feature);
}
