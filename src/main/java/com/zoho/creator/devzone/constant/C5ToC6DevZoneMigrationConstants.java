/*
 * Catalogues the checks run before an account's developer console is moved from C5 to C6. Each
 * constant pairs a readable description with the result a passing check should return, a flag for
 * whether a mismatch blocks the migration, and a flag for whether an admin tool can resolve it.
 * The three chained constructors fill in defaults: blocking is true and admin-tool resolvable is
 * false unless they are given.
 */
package com.zoho.creator.devzone.constant;

import com.zoho.creator.pricing.meta.CreatorPlan;

public class C5ToC6DevZoneMigrationConstants {
	
    public enum MigrationPrerequisites {
        C5_DEVZONE_ACCOUNT("Is C5 Developer Console Account", true),
        /**
         * PLAN expects a plan number instead of a Boolean, so callers cannot assume the expected
         * result casts to Boolean. Its third argument marks it non-blocking.
         */
        PLAN("Plan", CreatorPlan.DEVELOPER_EDITION_V8.getPlanNo(), false),
        /**
         * The four-argument form gives a non-blocking check that can be resolved through the admin
         * tool. A failure here is reported but does not stop the migration.
         */
        CUSTOM_SOLUTION_FEATURE_ENABLED("Custom solution feature enabled", false, false, true),
        HAS_CUSTOM_SOLUTIONS("Custom solutions present", false),
        /**
         * With three arguments the check is non-blocking and not admin-resolvable. Here a passing
         * result is true, the opposite of the many "has ..." checks that expect false.
         */
        HAS_ALL_CUSTOM_APP_CLIENTS_IN_C6("All Custom app's clients using Creator 6", true, false),
        HAS_ALL_CUSTOM_APP_CLIENTS_IN_LATEST_PACKAGE_VERSION("All Custom app's clients installed last C5 package version", true, false),
        HAS_MARKETPLACE_APPS("Marketplace apps present", false, false),
        NEW_VERSION_UNDER_REVIEW_FOR_RELEASED_MARKETPLACE_APPS("New version under review for released marketplace apps", false),
        C5_FORCEFULLY_ENABLED("C5 account property forcefully enabled", true),
        HAS_USERS_WITH_ACCOUNT_SETUP_PERMISSIONS("Users with account-setup permissions present", false, false, true),
        HAS_GROUP_SHARED_APPS("Group shared apps present", false, false, true),
        HAS_INACTIVE_USERS_IN_APPS("Inactive users present in apps", false, false, true),
        HAS_DOMAIN_SHARED_APPS("Domain shared apps present", false, false, true),
        HAS_OTHER_APPLICATION_OWNERS("Other application owners present", false, false, true),
        HAS_CUSTOMER_PORTALS("Customer portals present", false, false, true),
        C4_SHARE_MIGRATION_INITIATED("New share migration initiated", false),
        HAS_APPLICATION_BACKUPS("Application backups present", false, false, true),
        HAS_APPLICATION_BACKUP_SCHEDULES("Application backup schedules present", false, false, true),
        HAS_USERS_CHOICE_FIELD("User choice fields present", false),
        HAS_INTEGRATION_FIELD("Integration fields present", false),
        HAS_ZIA_FIELD("Zia fields present(Prediction Field is not supported in C6 Dev Zone)", false),
        HAS_RESTRICTED_PIVOT_COMPONENTS("Has restricted pivot components (Pivot DB/Reports)", false),
        HAS_PUBLISHED_APP_COMPONENTS("Published app components present", false, false, true),
        WORKFLOW_V2_ENABLED_FOR_ACCOUNT("Workflow V2 enabled for account", true, false),
        V2_WORKFLOW_ENABLED_FOR_ALL_APPS("Workflow V2 enabled for all apps", true, false),
        HAS_PUSH_NOTIFICATION_WORKFLOWS("Has push notification workflows", false),
        HAS_BLUEPRINT_FIELDS("Blueprint fields present", false),
        HAS_USER_CONNECTION_CORRUPTIONS("Corruptions present in User connection", false),
        APPLICATION_PUBLISH_IN_PROGRESS("Application publish in-progress", false),
        HAS_SANDBOX_ENABLED_APPS("Sandbox enabled apps present", false),
        HAS_OTHER_APP_DEPENDENCY("Other app dependencies present", false),
        HAS_UNPUBLISHED_COMPONENTS_IN_APPS("Unpublished changes present for apps with package versions", false),
        HAS_CORRUPTIONS_IN_COMPONENTS("Corruptions present in 'Unique_Components' table", false)
        ;

        private final String desc;
        /**
         * Declared as Object because it holds a Boolean for most checks and a plan number for
         * PLAN. Compare it with equals rather than ==.
         */
        private final Object exceptedResult;
        private final boolean isBlocking;
        private final boolean resolvableThroughAdminTool;

        /**
         * Defaults isBlocking to true, and through the chain resolvableThroughAdminTool to false.
         * For example, HAS_CUSTOM_SOLUTIONS expects false, blocks the migration and cannot be
         * fixed through the admin tool.
         */
        MigrationPrerequisites(String desc, Object exceptedResult) {
            this(desc, exceptedResult, true);
        }

        /**
         * Defaults only resolvableThroughAdminTool, to false, by delegating to the full
         * constructor.
         */
        MigrationPrerequisites(String desc, Object exceptedResult, boolean isBlocking) {
            this(desc, exceptedResult, isBlocking, false);
        }

        /**
         * All three shorter forms end here, so this constructor is the only place the fields are
         * assigned.
         */
        MigrationPrerequisites(String desc, Object exceptedResult, boolean isBlocking, boolean resolvableThroughAdminTool) {
            this.desc = desc;
            this.exceptedResult = exceptedResult;
            this.isBlocking = isBlocking;
            this.resolvableThroughAdminTool = resolvableThroughAdminTool;
        }

        public String getDesc() {
            return desc;
        }

        public Object getExceptedResult() {
            return exceptedResult;
        }

        public boolean isBlocking() {
            return isBlocking;
        }

        public boolean isResolvableThroughAdminTool() {
            return resolvableThroughAdminTool;
        }

    }

}
