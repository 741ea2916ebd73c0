/*
 * Finds development apps in the current account that are registered as marketplace apps but have
 * no published version yet. getEligibleApps intersects two sources: the account's apps filtered to
 * development app ids, and the application ids that a database query returns for unsubmitted
 * marketplace apps. The returned list keeps the order of the account's app list.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class SubmittableAppsExtractor {

    public static SubmittableAppsExtractor getInstance() {
        return new SubmittableAppsExtractor();
    }

    /**
     * An app is kept only when it is both a development app and in the unsubmitted set, so an
     * empty set yields an empty list.
     */
    public List<WebApplication> getEligibleApps() throws Exception {
        List<WebApplication> developmentApps = getDevelopmentApps();
        Set<Long> idsOfUnSubmittedApps = getMarketplaceAppsWithNoSubmission();
        return developmentApps
            .stream()
            .filter(webApp -> idsOfUnSubmittedApps.contains(webApp.getApplicationId()))
            .collect(Collectors.toList());
    }

    private List<WebApplication> getDevelopmentApps() throws Exception {
        ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
        Set<Long> developmentAppIds = EnvironmentUtil.getAllDevelopmentAppIds();
        return zcAccount
            .getAllApps()
            .stream()
            .filter(app -> developmentAppIds.contains(app.getApplicationId()))
            .collect(Collectors.toList());
    }

    private Set<Long> getMarketplaceAppsWithNoSubmission() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_App"));
        selectQuery.addSelectColumn(Column.getColumn("Marketplace_App", "APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"));

        // The left join keeps marketplace apps that have no published version row, filling the
        // version columns with null; the IS_NULL criteria then keeps only those rows.
        selectQuery.addJoin(Marketplace_Published_App_Version.getApplicationIdJoin(Join.LEFT_JOIN));
        selectQuery.setCriteria(
            new Criteria(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), QueryConstants.NullComparators.IS_NULL)
        );

        DataObject dataObject = DataAccess.get(selectQuery);
        // Collecting into a set collapses repeated ids, so each application id appears once.
        return dataObject
            .getRowsAsStream("Marketplace_App")
            .map(row -> row.getLong("APPLICATION_ID"))
            .collect(Collectors.toSet());
    }
}
