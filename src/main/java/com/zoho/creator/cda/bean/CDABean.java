/*
 * Declares the generic CDABean type and its nested Bean enum, which pairs each constant with the
 * string name a bean is registered under. CDABeanProvider.get passes getName() to BeanUtil.lookup
 * and casts the result to the requested CDABean subtype.
 */
package com.zoho.creator.cda.bean;

/**
 * CDABeanProvider.get bounds T as T extends CDABean<T>, so implementers name themselves as T.
 */
public interface CDABean<T> {
    enum Bean {
        DELUGE_SCRIPT_BEAN("DelugeScript"),
        ZOHO_CREATOR_BEAN("ZohoCreatorBean"),
        SERVICE_CREATOR_BEAN("ServiceCreatorBean"),
        APPROVAL_BUILDER_BEAN("ApprovalBuilderBean"),
        API_BEAN("ApiBean"),
        ZCREATOR_API_BEAN("ZCreatorApiBean"),
        SECURITY_BEAN("SecurityBean"),
        LIVE_SECURITY("LiveSecurity"),
        ZOHO_CREATOR_NO_TRANSACTION("ZohoCreatorNoTransaction"),
        ADMIN_TOOLS("AdminTools"),
        ADMIN_TOOLS_NO_TRANSACTION("AdminToolsNoTransaction"),
        ADMIN_TOOLS_SUPPORTS_TRANSACTION("AdminToolsSupportsTransaction"),
        ACTION_INVOCATION("ActionInvocation"),
        APP_CREATOR_SCOPE_FILTER_BEAN("AppCreatorScopeFilterBean"),
        REPORT_OPERATIONS_BEAN("ReportOperationsBean"),
        ACCOUNT_OPERATIONS_BEAN("AccountOperationsBean"),
        POPULATION_BEAN("PopulationBean"),
        PAGE_DATA_BEAN("PageDataBean"),
        PAGE_DRAFT_BEAN("PageDraftBean"),
        TRANSACTION_WRAPPER_NT("TransactionWrapperNT"),
        PUBLIC_USER_META_MANAGER_BEAN("PublicUserMetaManagerBean"),
        UPDATE_PLAN_BEAN("UpdatePlanBean"),
        AUTHORIZATION_BEAN("AuthorizationBean"),
        ZOHO_CREATOR_BEAN_ST("ZohoCreatorBeanST"),
        IMPORTED_RECORD_COUNT_UPDATE_BEAN("ImportedRecordCountUpdateBean"),
        CPA_PERSISTENCE_BEAN("CPAPersistenceBean"),
        /**
         * Lookup names do not follow one pattern from the constant names: some drop the Bean
         * suffix and some add -NT or -ST, so a new constant needs its exact registered string.
         */
        CPA_PERSISTENCE_BEAN_NT("CPAPersistenceBean-NT"),
        CREATOR_FIVE_MIGRATION_BEAN("CreatorFiveMigrationBean"),
        FORM_MIGRATION("FormMigration"),
        FORM_MIGRATION_NT("FormMigrationNT"),
        BACKUP_RESTORE_BEAN_ST("BackupRestoreBean-ST"),
        QUERY_HINT_BEAN("QueryHintBean"),
        FILE_STORE_BEAN("FileStoreBean"),
        APPLICATION_BEAN("ApplicationBean");

        private String name;
        Bean(String name) {
            this.name = name;
        }

        public String getName() { return name; }
    }
}
