/*
 * Looks up a user's permissions on production applications, and on their staging and development
 * copies, with a single database query. WebApplication is joined to the per-user admin, app-user,
 * profile and edit-mode tables. The Environment, App_Environment, MyAppUsers, Profiles and
 * Edit_Mode_User tables are joined again under staging and development aliases to reach each app's
 * environment copies. The rows are filtered by app type, optional ids and the user's presence in
 * at least one join. Each row is then turned into an OrgAppUserPermissionContext, whose flags come
 * from whether joined columns are null. The TableAlias and ColumnAlias constants are shared
 * between the query builder and the row reader.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.helper.OrgAppUserPermissionHelper;
import com.zoho.creator.authz.internal.context.user.OrgAppUserPermissionContext;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.account.AccountMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zoho.duk.tuple.Pair;

/**
 * Implements the inherited lookup with one query per call; there are no instance fields, so calls
 * share nothing but the static alias names.
 */
public class OrgAppUserPermissionHelperImpl extends OrgAppUserPermissionHelper {

    /**
     * Aliases let one physical table join more than once, once for staging and once for
     * development, while the unaliased MyAppUsers, Profiles and Edit_Mode_User joins serve the
     * production app; columns from a repeated table must name one of these aliases to say which
     * copy they mean.
     */
    private static final class TableAlias {

        // Environment related table
        private static final String DEV_ENV = "Dev_Env";
        private static final String STAGE_ENV = "Stage_Env";

        // App Environment related table
        private static final String DEV_APP_ENV = "Dev_App_Env";
        private static final String STAGE_APP_ENV = "Stage_App_Env";

        // Application user related table
        private static final String DEV_MY_APP_USERS = "Dev_My_App_Users";
        /**
         * Development has users and profiles but no edit-mode alias; only staging joins
         * Edit_Mode_User a second time.
         */
        private static final String DEV_PROFILES = "Dev_Profiles";

        private static final String STAGE_MY_APP_USERS = "Stage_My_App_Users";
        private static final String STAGE_PROFILES = "Stage_Profiles";
        private static final String STAGE_EDIT_MODE_USER = "Stage_Edit_Mode_User";

    }

    /**
     * Returns one context per result row for userId. A null productionAppIds means no id filter,
     * while a non-null list restricts rows to those ids. creatorVersion only decides whether app
     * type 2 is filtered as well. When no application matches, the list is empty, and database
     * failures surface as ZCLSQLException.
     */
    @Override
    public List<OrgAppUserPermissionContext> getUserAssociatedAppPermissionContexts(long userId, List<Long> productionAppIds, Workspace.CreatorVersion creatorVersion) throws ZCLSQLException {

        // envTable is the development Environment alias, as its TableAlias shows, and is used in
        // the development joins below.
        Table envTable = Table.getTable("Environment", TableAlias.DEV_ENV);

        Table stageEnvTable = Table.getTable("Environment", TableAlias.STAGE_ENV);

        Table devAppEnvTable = Table.getTable("App_Environment", TableAlias.DEV_APP_ENV);

        Table stageAppEnvTable = Table.getTable("App_Environment", TableAlias.STAGE_APP_ENV);

        Table devMyAppUsersTable = Table.getTable("MyAppUsers", TableAlias.DEV_MY_APP_USERS);

        Table stageMyAppUsersTable = Table.getTable("MyAppUsers", TableAlias.STAGE_MY_APP_USERS);

        Table devProfilesTable = Table.getTable("Profiles", TableAlias.DEV_PROFILES);

        Table stageProfilesTable = Table.getTable("Profiles", TableAlias.STAGE_PROFILES);

        Table stageEditModeUserTable = Table.getTable("Edit_Mode_User", TableAlias.STAGE_EDIT_MODE_USER);

        // WebApplication drives the query: every other table is reached from it through the joins
        // below, and each row is keyed by its APPLICATION_ID.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        
        // Every selected column gets a ColumnAlias name, which is how the row loop reads it back;
        // several of them are user or profile ids used only as null or non-null markers.
        selectQuery.addSelectColumn( //SELECT WebApplication.APPLICATION_ID AS PRODUCTION_APP_ID
            Column.getColumn("WebApplication", "APPLICATION_ID", ColumnAlias.PRODUCTION_APP_ID)
        );
        // Application_Admins.USER_ID is only tested for null to set isAppAdmin.
        selectQuery.addSelectColumn(
                Column.getColumn("Application_Admins", "USER_ID", ColumnAlias.IS_APP_ADMIN)
        );
        selectQuery.addSelectColumn(
                Column.getColumn("MyAppUsers", "USER_ID", ColumnAlias.IS_APP_USER)
        );
        selectQuery.addSelectColumn(
                Column.getColumn("MyAppUsers", "PROFILE_ID", ColumnAlias.PRODUCTION_APP_PROFILE_ID)
        );
        selectQuery.addSelectColumn(
                Column.getColumn("Profiles", "NAME", ColumnAlias.PRODUCTION_APP_PROFILE_NAME)
        );
        selectQuery.addSelectColumn(
                Column.getColumn("MyAppUsers", "ROLE_ID", ColumnAlias.PRODUCTION_APP_ROLE_ID)
        );
        selectQuery.addSelectColumn(
                Column.getColumn("MyAppUsers", "STATUS", ColumnAlias.PRODUCTION_APP_USER_STATUS)
        );
        // The production app's Edit_Mode_User entry is read as the stage-to-production publish
        // permission.
        selectQuery.addSelectColumn(
                Column.getColumn("Edit_Mode_User", "USER_ID", ColumnAlias.HAS_STAGE_TO_PRODUCTION_APP_PUBLISH_PERMISSION)
        );
        // The staging copy's id is read only on rows where a development copy was also found.
        selectQuery.addSelectColumn(
                Column.getColumn(TableAlias.STAGE_APP_ENV, "APPLICATION_ID", ColumnAlias.STAGE_APP_ID)
        );
        // Stage_Profiles is joined only on a profile named Developer, so its id being non-null
        // acts as the staging developer-access flag.
        selectQuery.addSelectColumn(
                Column.getColumn(TableAlias.STAGE_PROFILES, "PROFILE_ID", ColumnAlias.HAS_STAGE_APP_DEVELOPER_ACCESS_PERMISSION)
        );
        selectQuery.addSelectColumn(
                Column.getColumn(TableAlias.STAGE_EDIT_MODE_USER, "USER_ID", ColumnAlias.HAS_DEV_TO_STAGE_APP_PUBLISH_PERMISSION)
        );
        // DEV_APP_ID also serves as the row loop's test for an environment-enabled app.
        selectQuery.addSelectColumn(
            Column.getColumn(TableAlias.DEV_APP_ENV, "APPLICATION_ID", ColumnAlias.DEV_APP_ID)
        );
        selectQuery.addSelectColumn(
                Column.getColumn(TableAlias.DEV_PROFILES, "PROFILE_ID", ColumnAlias.HAS_DEV_APP_DEVELOPER_ACCESS_PERMISSION)
        );

        // Matching userId inside the join condition keeps only this user's Application_Admins
        // entry for the app; the final filter later requires at least one such per-user join to
        // have matched.
        Criteria lhsCriteria = ZCCriteria.get(
            Column.getColumn("WebApplication", "APPLICATION_ID"), //WebApplication.App_ID
            Column.getColumn("Application_Admins", "APPLICATION_ID"),//Application_Admins.App_ID
            0
        )
            .and(
                ZCCriteria.get(
                    Column.getColumn("Application_Admins", "USER_ID"), //Application_Admins.User_ID
                    userId,
                    0
                )
            );
        // A join condition may refer only to tables already joined, so the order of these addJoin
        // calls matters; for example, Stage_Env must come before Stage_App_Env.
        selectQuery.addJoin( //WebApplication
            new Join(
                "WebApplication", //LHS, WebApplication
                "Application_Admins", //RHS, Application_Admins
                lhsCriteria,
                1
            )
        );
        // The same pattern is used for MyAppUsers, where the production app's record for userId
        // supplies status, role and profile id.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn("WebApplication", "APPLICATION_ID"), //WebApplication.App_ID
            Column.getColumn("MyAppUsers", "APPLICATION_ID"),//MyAppUsers.App_ID
            0
        )
            .and(
                ZCCriteria.get(
                    Column.getColumn("MyAppUsers", "USER_ID"), //MyAppUsers.User_ID 
                    userId,
                    0
                )
            );
        selectQuery.addJoin( //WebApplication
            new Join(
                "WebApplication", //LHS, WebApplication
                "MyAppUsers", //RHS, MyAppUsers
                lhsCriteria,
                1
            )
        );
        // Profiles joins on PROFILE_ID alone, since the MyAppUsers row it extends already belongs
        // to userId; its NAME later sets the developer and administrator flags.
        selectQuery.addJoin(
            new Join(
                "MyAppUsers", //LHS, MyAppUsers
                "Profiles", //RHS, Profiles
                new String[]{"PROFILE_ID"}, //LHS, MyAppUsers.Profile_ID
                new String[]{"PROFILE_ID"}, //RHS, Profiles.Profile_ID
                1
            )
        );
        // Edit_Mode_User is matched per app and per userId, as the admin and user joins are.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn("WebApplication", "APPLICATION_ID"), //WebApplication.App_ID
            Column.getColumn("Edit_Mode_User", "APPLICATION_ID"),//Edit_Mode_User.App_ID
            0
        )
            .and(
                ZCCriteria.get(
                    Column.getColumn("Edit_Mode_User", "USER_ID"), //Edit_Mode_User.User_ID 
                    userId,
                    0
                )
            );
        selectQuery.addJoin( //WebApplication
            new Join(
                "WebApplication", //LHS, WebApplication
                "Edit_Mode_User", //RHS, Edit_Mode_User
                lhsCriteria,
                1
            )
        );

        // Joins for Stage related configurations
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.STAGE_ENV, "ZC_ACCOUNT_ID"), //Stage_Env.Zc_Account_ID
            Column.getColumn("WebApplication", "ZC_ACCOUNT_ID"), //WebApplication.Zc_Account_ID
            0
        )
            .and(
                ZCCriteria.get(
                    Column.getColumn(TableAlias.STAGE_ENV, "TYPE"),//Stage_Env.Type
                    AccountMeta.EnvironmentType.STAGE.getIntValue(),
                    0
                )
            );
        // The staging Environment row is picked by the app's ZC_ACCOUNT_ID and the STAGE type
        // value; it must be joined before Stage_App_Env, whose condition refers to it.
        selectQuery.addJoin(
            new Join(
                Table.getTable("WebApplication"), //LHS
                stageEnvTable, //RHS
                lhsCriteria,
                1
            )
        );
        // Stage_App_Env links the production app, as BASE_APPLICATION_ID, to its copy in that
        // staging environment; the copy's APPLICATION_ID keys the next two joins.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.STAGE_APP_ENV, "BASE_APPLICATION_ID"), //Stage_App_Env.Base_App_ID
            Column.getColumn("WebApplication", "APPLICATION_ID"), //WebApplication.App_ID
            0
        )
            .and(
                ZCCriteria.get(
                    Column.getColumn(TableAlias.STAGE_APP_ENV, "ENVIRONMENT_ID"),//Stage_App_Env.Environment_ID
                    Column.getColumn(TableAlias.STAGE_ENV, "ENVIRONMENT_ID"),//Stage_Env.Environment_ID
                    0
                )
            );
        selectQuery.addJoin(
            new Join(
                Table.getTable("WebApplication"), //LHS
                stageAppEnvTable, //RHS
                lhsCriteria,
                1
            )
        );
        // The staging copy has its own user records, matched by the staging app id and userId.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.STAGE_APP_ENV, "APPLICATION_ID"), //Stage_App_Env.APP_ID
            Column.getColumn(TableAlias.STAGE_MY_APP_USERS, "APPLICATION_ID"), //Stage_MyAppUsers.APP_ID
            0
        ).and(
            ZCCriteria.get(
                Column.getColumn(TableAlias.STAGE_MY_APP_USERS, "USER_ID"), //Stage_MyAppUsers.User_ID
                userId,
                0
            )
        );
        
        selectQuery.addJoin(
            new Join(
                stageAppEnvTable,
                stageMyAppUsersTable, 
                lhsCriteria, 
                1
            )
        );
        // Only a profile named Developer matches here, so a staging user with any other profile
        // leaves the Stage_Profiles columns null and the staging developer-access flag false.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.STAGE_MY_APP_USERS, "PROFILE_ID"), //Stage_MyAppUsers.Profile_ID
            Column.getColumn(TableAlias.STAGE_PROFILES, "PROFILE_ID"), //Stage_Profiles.Profile_ID
            0
        ).and(
            ZCCriteria.get(
                Column.getColumn(TableAlias.STAGE_PROFILES, "NAME"), //Stage_Profiles.Name
                "Developer",
                0
            )
        );
        selectQuery.addJoin(
            new Join(
                stageMyAppUsersTable, 
                stageProfilesTable, 
                lhsCriteria, 
                1
            )
        );
        // The staging edit-mode entry is matched on the staging app id and userId, and it feeds
        // the dev-to-stage publish flag.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.STAGE_APP_ENV, "APPLICATION_ID"), //Stage_App_Env.App_ID
            Column.getColumn(TableAlias.STAGE_EDIT_MODE_USER, "APPLICATION_ID"),//Stage_Edit_Mode_User.App_ID 
            0
        ).and(
            ZCCriteria.get(
                Column.getColumn(TableAlias.STAGE_EDIT_MODE_USER, "USER_ID"), //Stage_Edit_Mode_User.User_ID
                userId,
                0
            )
        );
        
        selectQuery.addJoin(
            new Join(
                stageAppEnvTable,
                stageEditModeUserTable,
                lhsCriteria,
                1
            )
        );

        // Joins for Development related configurations
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.DEV_ENV, "ZC_ACCOUNT_ID"), //Dev_Env.Zc_Account_ID
            Column.getColumn("WebApplication", "ZC_ACCOUNT_ID"), //WebApplication.Zc_Account_ID
            0
        )
            .and(
                ZCCriteria.get(
                    Column.getColumn(TableAlias.DEV_ENV, "TYPE"),//Dev_Env.Type
                    AccountMeta.EnvironmentType.DEVELOPMENT.getIntValue(),
                    0
                )
            );
        // The development joins repeat the staging ones step for step, with the DEVELOPMENT type
        // value and no edit-mode join.
        selectQuery.addJoin(
            new Join(
                Table.getTable("WebApplication"), //LHS
                envTable, //RHS
                lhsCriteria,
                1
            )
        );
        // Dev_App_Env finds the production app's copy in the development environment, and it
        // supplies DEV_APP_ID.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.DEV_APP_ENV, "BASE_APPLICATION_ID"), //Dev_App_Env.Base_App_ID
            Column.getColumn("WebApplication", "APPLICATION_ID"), //WebApplication.App_ID
            0
        )
            .and(
                ZCCriteria.get(
                    Column.getColumn(TableAlias.DEV_APP_ENV, "ENVIRONMENT_ID"),//Dev_App_Env.Environment_ID
                    Column.getColumn(TableAlias.DEV_ENV, "ENVIRONMENT_ID"),//Dev_Env.Environment_ID
                    0
                )
            );
        selectQuery.addJoin(
            new Join(
                Table.getTable("WebApplication"), //LHS
                devAppEnvTable, //RHS
                lhsCriteria,
                1
            )
        );
        // The development copy's user records are matched by its own app id and userId.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.DEV_APP_ENV, "APPLICATION_ID"), //Dev_App_Env.App_ID
            Column.getColumn(TableAlias.DEV_MY_APP_USERS, "APPLICATION_ID"), //Dev_MyAppUsers.App_ID
            0
        ).and(
            ZCCriteria.get(
                Column.getColumn(TableAlias.DEV_MY_APP_USERS, "USER_ID"), //Dev_MyAppUsers.User_ID
                userId,
                0
            )
        );
        selectQuery.addJoin(
            new Join(
                devAppEnvTable,
                devMyAppUsersTable, 
                lhsCriteria, 
                1
            )
        );
        // As in staging, only a Developer profile matches, which sets the development
        // developer-access flag.
        lhsCriteria = ZCCriteria.get(
            Column.getColumn(TableAlias.DEV_MY_APP_USERS, "PROFILE_ID"), //Dev_MyAppUsers.Profile_ID
            Column.getColumn(TableAlias.DEV_PROFILES, "PROFILE_ID"), //Dev_Profiles.Profile_ID
            0
        ).and(
            ZCCriteria.get(
                Column.getColumn(TableAlias.DEV_PROFILES, "NAME"), //Dev_Profiles.Name
                "Developer",
                0
            )
        );
        selectQuery.addJoin(
            new Join(
                devMyAppUsersTable, 
                devProfilesTable, 
                lhsCriteria, 
                1
            )
        );
        // Exclude app types 6 and 4
        lhsCriteria = ZCCriteria.get(
            Column.getColumn("WebApplication", "APP_TYPE"), //WebApplication.App_Type
            6,
            1
        )
            .and(
                ZCCriteria.get(
                    Column.getColumn("WebApplication", "APP_TYPE"), //WebApplication.App_Type
                    4,
                    1
                )
            )
            .and(AppCreatorUtil.filterAllExcludableAppsCriteria());
        // For CREATOR_6 workspaces, app type 2 gets the same comparison as types 6 and 4; other
        // versions leave it in.
        if(creatorVersion == Workspace.CreatorVersion.CREATOR_6) {
            lhsCriteria = lhsCriteria.and(
                ZCCriteria.get(
                    Column.getColumn("WebApplication", "APP_TYPE"), //WebApplication.App_Type
                    2,
                    1
                )
            );
        }

        // Only null skips this filter; any non-null list, including an empty one, is passed as an
        // array and added to the criteria.
        if (Objects.nonNull(productionAppIds)) {
            lhsCriteria = lhsCriteria.and(
                ZCCriteria.get(
                    Column.getColumn("WebApplication", "APPLICATION_ID"), //WebApplication.App_ID
                    productionAppIds.toArray(),
                    8
                )
            );
        }

        // The user must be associated with the app in at least one of the joined tables
        Criteria userPresenceCriteria = ZCCriteria.get(Column.getColumn("Application_Admins", "USER_ID"), null, 1);

        // The Stage and Dev MyAppUsers joins are left out of this presence test, so a staging or
        // development membership counts only through a Developer profile.
        userPresenceCriteria = userPresenceCriteria.or(ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), null, 1));

        userPresenceCriteria = userPresenceCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "USER_ID"), null, 1));

        userPresenceCriteria = userPresenceCriteria.or(ZCCriteria.get(Column.getColumn(TableAlias.STAGE_PROFILES, "PROFILE_ID"), null, 1));

        userPresenceCriteria = userPresenceCriteria.or(ZCCriteria.get(Column.getColumn(TableAlias.STAGE_EDIT_MODE_USER, "USER_ID"), null, 1));

        userPresenceCriteria = userPresenceCriteria.or(ZCCriteria.get(Column.getColumn(TableAlias.DEV_PROFILES, "PROFILE_ID"), null, 1));

        // The presence test is ANDed with the type and id filters, so a row must pass all of them
        // and match the user in at least one listed join.
        lhsCriteria = lhsCriteria.and(userPresenceCriteria);

        // All filters are combined into lhsCriteria before this single call.
        selectQuery.setCriteria(lhsCriteria);

        // Contexts are added in row order.
        List<OrgAppUserPermissionContext> orgAppUserPermissionContexts = new ArrayList<>();

        // try-with-resources closes the data set even when reading or building a row throws.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

            while (zcDataSet.next()) {

                // The application id is cast to Long and unboxed into a primitive.
                long applicationId = (Long) zcDataSet.getValue(ColumnAlias.PRODUCTION_APP_ID);

                // Flags depend on whether a column is non-null, not on its value: a row with
                // IS_APP_ADMIN holding the user id and a null IS_APP_USER gives isAppAdmin true
                // and isAppUser false.
                boolean isAppAdmin = Objects.nonNull(zcDataSet.getValue(ColumnAlias.IS_APP_ADMIN));

                boolean isAppUser = Objects.nonNull(zcDataSet.getValue(ColumnAlias.IS_APP_USER));

                // A non-null development copy id marks the app as environment-enabled; the staging
                // id plays no part in this test.
                boolean isEnvEnabledApp = Objects.nonNull(zcDataSet.getValue(ColumnAlias.DEV_APP_ID));

                boolean hasStageToProductionAppPublishPermission = Objects.nonNull(zcDataSet.getValue(ColumnAlias.HAS_STAGE_TO_PRODUCTION_APP_PUBLISH_PERMISSION));

                boolean hasStageAppDeveloperAccessPermission = Objects.nonNull(zcDataSet.getValue(ColumnAlias.HAS_STAGE_APP_DEVELOPER_ACCESS_PERMISSION));

                boolean hasDevToStageAppPublishPermission = Objects.nonNull(zcDataSet.getValue(ColumnAlias.HAS_DEV_TO_STAGE_APP_PUBLISH_PERMISSION));

                boolean hasDevAppDeveloperAccessPermission = Objects.nonNull(zcDataSet.getValue(ColumnAlias.HAS_DEV_APP_DEVELOPER_ACCESS_PERMISSION));

                String userStatusValue = (String) zcDataSet.getValue(ColumnAlias.PRODUCTION_APP_USER_STATUS);

                // appUserStatus stays null when there is no status value, and fromStringValue is
                // called only with a non-null string.
                AppUser.Status appUserStatus = null;
                if (Objects.nonNull(userStatusValue)) {
                    appUserStatus = AppUser.Status.fromStringValue(userStatusValue);
                }

                // profileId and roleId stay boxed, so a missing production user record passes null
                // to the builder.
                Long profileId = (Long) zcDataSet.getValue(ColumnAlias.PRODUCTION_APP_PROFILE_ID);

                String profileName = (String) zcDataSet.getValue(ColumnAlias.PRODUCTION_APP_PROFILE_NAME);

                Long roleId = (Long) zcDataSet.getValue(ColumnAlias.PRODUCTION_APP_ROLE_ID);

                // Profile names are compared exactly and case-sensitively; a null name makes both
                // flags false, and no name can make both true.
                boolean isAppDeveloper = ("Developer").equals(profileName);

                boolean isAppAdministrator = ("Administrator").equals(profileName);

                // Every flag and value read above goes to the builder, keyed by the production
                // applicationId.
                OrgAppUserPermissionContext.Builder orgAppUserPermissionContextBuilder = OrgAppUserPermissionContext.newBuilder(applicationId)
                        .withIsAppAdmin(isAppAdmin)
                        .withIsAppDeveloper(isAppDeveloper)
                        .withIsAppAdministrator(isAppAdministrator)
                        .withIsAppUser(isAppUser)
                        .withAppUserStatus(appUserStatus)
                        .withProfileId(profileId)
                        .withProfileName(profileName)
                        .withRoleId(roleId)
                        .withIsEnvEnabledApp(isEnvEnabledApp)
                        .withHasDevToStageAppPublishPermission(hasDevToStageAppPublishPermission)
                        .withHasStageToProductionAppPublishPermission(hasStageToProductionAppPublishPermission)
                        .withHasDevAppDeveloperAccessPermission(hasDevAppDeveloperAccessPermission)
                        .withHasStageAppDeveloperAccessPermission(hasStageAppDeveloperAccessPermission);

                // The environment pairs are set only when a development copy was found. Each pairs
                // an id with its type: a development id of 2001 gives Pair.of(2001L, DEVELOPMENT).
                if (isEnvEnabledApp) {
                    orgAppUserPermissionContextBuilder
                            .withDevEnvApp(Pair.of(((Long) zcDataSet.getValue(ColumnAlias.DEV_APP_ID)).longValue(), AccountMeta.EnvironmentType.DEVELOPMENT))
                            .withStageEnvApp(Pair.of(((Long) zcDataSet.getValue(ColumnAlias.STAGE_APP_ID)).longValue(), AccountMeta.EnvironmentType.STAGE));
                }
                // Rows are not merged, so several rows for one application give several contexts.
                orgAppUserPermissionContexts.add(orgAppUserPermissionContextBuilder.build());
            }
        }

        // The list holds one entry per row, and is empty when nothing matched.
        return orgAppUserPermissionContexts;
    }

    /**
     * Each name here is both the select alias and the key passed to getValue, so one constant
     * keeps the two sides in step.
     */
    private static final class ColumnAlias {

        private static final String PRODUCTION_APP_ID = "PRODUCTION_APP_ID";

        private static final String IS_APP_ADMIN = "IS_APP_ADMIN";

        private static final String IS_APP_USER = "IS_APP_USER";

        private static final String PRODUCTION_APP_PROFILE_ID = "PRODUCTION_APP_PROFILE_ID";

        private static final String PRODUCTION_APP_PROFILE_NAME = "PRODUCTION_APP_PROFILE_NAME";

        private static final String PRODUCTION_APP_ROLE_ID = "PRODUCTION_APP_ROLE_ID";

        private static final String PRODUCTION_APP_USER_STATUS = "PRODUCTION_APP_USER_STATUS";

        /**
         * This value comes from the production Edit_Mode_User join.
         */
        private static final String HAS_STAGE_TO_PRODUCTION_APP_PUBLISH_PERMISSION = "HAS_STAGE_TO_PRODUCTION_APP_PUBLISH_PERMISSION";

        private static final String STAGE_APP_ID = "STAGE_APP_ID";

        /**
         * This value comes from the Stage_Profiles join on Developer profiles.
         */
        private static final String HAS_STAGE_APP_DEVELOPER_ACCESS_PERMISSION = "HAS_STAGE_APP_DEVELOPER_ACCESS_PERMISSION";

        /**
         * This value comes from the Stage_Edit_Mode_User join.
         */
        private static final String HAS_DEV_TO_STAGE_APP_PUBLISH_PERMISSION = "HAS_DEV_TO_STAGE_APP_PUBLISH_PERMISSION";

        private static final String DEV_APP_ID = "DEV_APP_ID";

        /**
         * This value comes from the Dev_Profiles join on Developer profiles.
         */
        private static final String HAS_DEV_APP_DEVELOPER_ACCESS_PERMISSION = "HAS_DEV_APP_DEVELOPER_ACCESS_PERMISSION";

    }

}
