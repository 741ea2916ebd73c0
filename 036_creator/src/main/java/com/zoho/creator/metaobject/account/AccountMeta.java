/*
 * Declares the account-level metadata contract. It has accessors that return metadata objects for
 * separate areas (apps, groups, plans, widgets, AI and more), accessors for single account
 * entities and level-table rows, and two nested enums that map integer codes to named values. A
 * caller takes an area object from here and then queries that object rather than this interface.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.commons.logquery.LQProject;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.User_Registry;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;

import java.util.Iterator;

public interface AccountMeta {
    /**
     * Each environment carries an integer code, a display label and a lowercase link name. Only
     * the link name has a reverse lookup here.
     */
    enum EnvironmentType {
        DEVELOPMENT(1, "Development", "development"),
        STAGE(2, "Stage", "stage"),
        PRODUCTION(3, "Production", "production");

        private final int intValue;
        private final String displayName;
        private final String linkName;

        EnvironmentType(int intValue, String displayName, String linkName) {
            this.intValue = intValue;
            this.displayName = displayName;
            this.linkName = linkName;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getLinkName() {
            return linkName;
        }

        /**
         * Compares with equals, so the match is case-sensitive: "stage" returns STAGE while
         * "Stage" does not. An unknown or null name fails all three comparisons and then throws
         * IllegalArgumentException.
         */
        public static EnvironmentType fromLinkName(String linkName) {
            for (EnvironmentType type : EnvironmentType.values()) {
                if (type.linkName.equals(linkName)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid link name: " + linkName);
        }
    }

    /**
     * Each feature pairs a default retention period with the integer code used to look it up.
     * RECORD_AUDIT is the only constant, with code 1.
     */
    enum LoggingFeature {
        RECORD_AUDIT(31536000, 1);

        private final int defaultRetentionPeriod;
        private final int value;

        LoggingFeature(int defaultRetentionPeriod, int value) {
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
         * Unlike the environment lookup, an unmatched code returns null instead of throwing. For
         * example, getFeature(1) gives RECORD_AUDIT and getFeature(2) gives null, so callers must
         * check the result.
         */
        public static LoggingFeature getFeature(int intValue) {
            for (LoggingFeature loggingFeature : LoggingFeature.values()) {
                if (loggingFeature.getValue() == intValue) {
                    return loggingFeature;
                }
            }
            return null;
        }
    }

    AccountAppsMeta getAppsDetails();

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

    /**
     * This is the only area accessor declared to throw MetaException, so callers must handle a
     * checked exception here and not for the other area getters.
     */
    AccountExtensionMeta getAccountExtensionMeta() throws MetaException;

    public AccountCustomApiMeta getAccountCustomApiMeta();

    AccountAISkillMeta getAccountAISkillMeta();

    AccountDatasourceMetaImpl getDatasourceMeta();

    ZC_Account getZCAccountEntity();

    Account_Info getAccountInfoEntity();

    User_Registry getOrgUserRegistryEntity();

    /**
     * Looks up single entities by key: the ISC config by its integer app id and a level-table row
     * by its id. The iterator form below returns every level-table row instead.
     */
    ZC_Account_ISC_Config getZCAccountISCConfigEntity(int iscAppId);

    Account_Level_Table getAccountLevelTableEntity(int accLevelTabId);

    Iterator<Account_Level_Table> getAccountLevelTableEntities();

    /**
     * The LoggingFeature passed in carries its own default through getDefaultRetentionPeriod, so
     * an implementation has a fallback value for each feature.
     */
    int getRetentionPeriod(LoggingFeature feature);

    Long getTaskQueueIdFromLinkName(String linkName) throws MetaException;

	LQProject getProject() throws Exception;

	AccountDomain getAccountDomain();
}
