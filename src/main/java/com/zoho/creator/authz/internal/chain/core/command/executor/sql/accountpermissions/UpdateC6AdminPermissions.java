/*
 * Grants a user full admin access by first clearing their app memberships, edit mode entries and
 * permission rows, then rebuilding them. The user is added as ACTIVE to every own or development
 * app, with that app's administrator profile and primary role. They also get edit mode on every
 * app that has a stage or production environment, and receive all account permissions. The two
 * private queries read their app sets from whole tables, with no filter on the user.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.internal.processor.RoleProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.processor.RoleProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.apps.DashboardAppsMeta;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateC6AdminPermissions implements Command {
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
    private final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();
    private final RoleProcessor roleProcessor = RoleProcessorImpl.getInstance();
    private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();
        myAppUsersProcessor.deleteFromAllApps(userId);
        editModeUserProcessor.delete(userId);
        // Clearing first turns the grant into a full replacement, so no earlier rows for this user
        // remain beside the new ones.
        userPermissionsProcessor.delete(userId);

        Set<Long> userCreatedApplications = getUserCreatedApplications();

        // Both maps are fetched for all apps, not only the selected ones, and handed to addUser
        // together with the app set.
        Map<Long, Long> administratorProfileIds = profileProcessor.getAdministratorProfilesOfAllApps();
        Map<Long, Long> appPrimaryRoleIds = roleProcessor.getPrimaryRolesOfAllApps();
        myAppUsersProcessor.addUser(userId, userCreatedApplications, administratorProfileIds, appPrimaryRoleIds, com.zoho.creator.authz.user.AppUser.Status.ACTIVE);

        Set<Long> publishableEnvironmentApps = getPublishableEnvironmentApps();
        // Edit mode uses a separately queried set, the apps with a stage or production
        // environment, rather than the membership set above.
        editModeUserProcessor.insert(userId, publishableEnvironmentApps);
        userPermissionsProcessor.insertWithAllPermissions(userId);
        return false;
    }

    /**
     * Collects the ids of all WebApplication rows whose APP_TYPE is ZC_OWN_APP or DEVELOPMENT_APP;
     * no user or account condition is applied.
     */
    private Set<Long> getUserCreatedApplications() {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));

        // 8: IN comparator
        Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"),
                                  new Integer[]{
                                                DashboardAppsMeta.WebApplicationType.ZC_OWN_APP.getIntValue(),
                                                DashboardAppsMeta.WebApplicationType.DEVELOPMENT_APP.getIntValue()
                                  }, 8);

        selectQuery.setCriteria(criteria);
        Set<Long> applicationIds = new HashSet<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (zcDataSet.next()) {
                // APPLICATION_ID is the only selected column, so it is column 1; the cast expects
                // the data set to return it as a Long.
                applicationIds.add((Long) zcDataSet.getValue(1));
            }
        } catch (ZCLSQLException ex) {
            // The checked SQL exception is rethrown unchecked. A failed query therefore aborts
            // execute after the deletions above have already run.
            throw new RuntimeException(ex);
        }
        return applicationIds;
    }

    /**
     * Collects the ids of apps joined to an Environment row whose TYPE is STAGE or PRODUCTION.
     */
    private Set<Long> getPublishableEnvironmentApps() {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));

        // 8: IN comparator
        Criteria criteria = ZCCriteria.get(new Column("Environment", "TYPE"),
                                  new Integer[]{
                                                AccountMeta.EnvironmentType.STAGE.getIntValue(),
                                                AccountMeta.EnvironmentType.PRODUCTION.getIntValue()
                                  }, 8);

        selectQuery.setCriteria(criteria);
        // The join can return an app on more than one row, for example one with both a stage and a
        // production environment; the set keeps each id once.
        Set<Long> applicationIds = new HashSet<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (zcDataSet.next()) {
                applicationIds.add((Long) zcDataSet.getValue(1));
            }
        } catch (ZCLSQLException ex) {
            // As in the query above, a failed query surfaces as a RuntimeException, here after
            // membership has already been rebuilt.
            throw new RuntimeException(ex);
        }
        return applicationIds;
    }
}
