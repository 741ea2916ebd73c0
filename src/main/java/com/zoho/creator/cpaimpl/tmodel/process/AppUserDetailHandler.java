/*
 * Searches the users of the application that owns a given view for a term in their email or user
 * name, returning at most the requested limit. getAppUserDetails builds one query from
 * getBaseSelectQuery and getBaseCriteria, which limit rows to eligible users whose profile can
 * reach the view. It first runs it for prefix matches, then, if the limit is not yet filled, runs
 * it again for the remaining slots with substring matches. getAppUserDetailsFromSelectQuery turns
 * each run's rows into AppUserDetail objects. The class holds no state beyond its shared
 * singleton, so every call builds its own query.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class AppUserDetailHandler {

    private static final Logger LOGGER = Logger.getLogger(AppUserDetailHandler.class.getName());
    private static final AppUserDetailHandler INSTANCE = new AppUserDetailHandler();

    private AppUserDetailHandler() {

    }

    public static AppUserDetailHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Prefix matches always come first in the returned list and substring matches are appended
     * after them. For example, with a limit of 10 and 7 prefix hits, the second run asks for 3
     * more rows.
     */
    public List<AppUserDetail> getAppUserDetails(AppUserDetailParams appUserDetailParams) throws Exception {
        Column searchColumn = null;
        switch (appUserDetailParams.getSearchColumn()) {
            case EMAIL_ID:
                searchColumn = Column.getColumn("MyUsers", "EMAIL_ID");
                break;
            case USER_NAME:
                searchColumn = Column.getColumn("MyUsers", "USER_NAME");
                break;
        }
        // The same query object is reused for both runs; only its criteria and range are reset
        // between them.
        SelectQuery baseSelectQuery = getBaseSelectQuery();
        Criteria baseCriteria = getBaseCriteria(appUserDetailParams);
        // 10: starts with
        Criteria startsWithCriteria = ZCCriteria.get(searchColumn, appUserDetailParams.getSearchTerm(), 10);
        baseSelectQuery.setCriteria(baseCriteria.and(startsWithCriteria));
        baseSelectQuery.setRange(Range.getInstance(1, appUserDetailParams.getLimit()).getMickeyRange());
        List<AppUserDetail> appUserDetailList = getAppUserDetailsFromSelectQuery(baseSelectQuery);
        // A full first page skips the second query entirely, so substring matches are fetched only
        // when prefix matches leave room.
        if (appUserDetailList.size() < appUserDetailParams.getLimit()) {
            // 12: contains
            Criteria containsCriteria = ZCCriteria.get(searchColumn, appUserDetailParams.getSearchTerm(), 12);
            // Negating the prefix criterion keeps rows already returned by the first run out of
            // the second, so no user appears twice.
            baseSelectQuery.setCriteria(baseCriteria.and(startsWithCriteria.negate()).and(containsCriteria));
            baseSelectQuery.setRange(Range.getInstance(1, (appUserDetailParams.getLimit() - appUserDetailList.size())).getMickeyRange());
            appUserDetailList.addAll(getAppUserDetailsFromSelectQuery(baseSelectQuery));
        }
        return appUserDetailList;
    }

    /**
     * Selects the four columns that getAppUserDetailsFromSelectQuery reads by name. The joins
     * chain MyUsers to MyAppUsers, Profiles and Profile_Components on matching key columns, so
     * getBaseCriteria can filter on all four tables.
     */
    private SelectQuery getBaseSelectQuery() {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_NAME"));
        selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
        selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2));
        selectQuery.addJoin(new Join("Profiles", "Profile_Components", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
        return selectQuery;
    }

    /**
     * The view id is used twice: to find its application through the meta manager, and to match a
     * profile component granting that view.
     */
    private Criteria getBaseCriteria(AppUserDetailParams appUserDetailParams) throws Exception {
        Long applicationId = MetaManagerBeanImpl.getInstance().getView(appUserDetailParams.getViewId()).getApplicationId();
        Criteria myAppUsersCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
        Criteria pageComponentCriteria = ZCCriteria.get(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"), appUserDetailParams.getViewId(), 0);
        // Administrator and Developer profiles, or profiles whose PERMISSIONS match one of the
        // listed values, qualify even without a component for this view.
        Criteria profileNameCriteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8);
        profileNameCriteria = profileNameCriteria.or(ZCCriteria.get(Column.getColumn("Profiles", "PERMISSIONS"), new Integer[] {0, ProfileConstants.CHAT_ENABLED}, 8));
        Criteria zuidCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), DataModelConstants.ZC_ZUIDS.toArray(), 9);
        Criteria roleCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        // Resulting rule: the user belongs to the view's application and (their profile has this
        // view as a component or meets the profile-name/permission alternatives), then the
        // optional status filters, then the ZUID and role criteria.
        Criteria criteria1 = myAppUsersCriteria.and(pageComponentCriteria.or(profileNameCriteria));
        // Each include flag only widens the search; when false, the matching STATUS column must
        // equal "Active".
        if (!appUserDetailParams.isIncludeInactiveAppUsers()) {
            Criteria activeAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "Active", 0);
            criteria1 = criteria1.and(activeAppUserCriteria);
        }
        if (!appUserDetailParams.isIncludeInactiveProfileUsers()) {
            Criteria activeProfileUserCriteria = ZCCriteria.get(Column.getColumn("Profiles", "STATUS"), "Active", 0);
            criteria1 = criteria1.and(activeProfileUserCriteria);
        }
        Criteria criteria2 = zuidCriteria.and(roleCriteria);
        return criteria1.and(criteria2);
    }

    /**
     * The data set is closed by try-with-resources even if a cast or read throws. Values are read
     * by column name and cast, so the selected columns must keep these names and types.
     */
    private List<AppUserDetail> getAppUserDetailsFromSelectQuery(SelectQuery selectQuery) throws Exception {
        List<AppUserDetail> appUserDetailList = new ArrayList<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                Long userId = (Long) zcDataSet.getValue("USER_ID");
                Long zuid = (Long) zcDataSet.getValue("ZUID");
                String emailId = (String) zcDataSet.getValue("EMAIL_ID");
                String userName = (String) zcDataSet.getValue("USER_NAME");
                appUserDetailList.add(new AppUserDetail(userId, zuid, emailId, userName));
            }
        }
        return appUserDetailList;
    }
}
