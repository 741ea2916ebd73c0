/*
 * Expands an application id into the set of application ids that share its environment base. The
 * first query joins WebApplication to App_Environment to read BASE_APPLICATION_ID for the given
 * application. If a base is found, a second query collects every App_Environment APPLICATION_ID
 * with that base; otherwise the result is just the input id. Failures in either query surface as
 * RuntimeException.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.processor.ApplicationProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Environment;

import java.util.HashSet;
import java.util.Set;

public class ApplicationProcessorImpl implements ApplicationProcessor {

    private static final ApplicationProcessor INSTANCE = new ApplicationProcessorImpl();

    private ApplicationProcessorImpl() {
    }

    public static ApplicationProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public Set<Long> getEnvironmentApplications(Long applicationId) {
        Set<Long> environmentApplications = new HashSet<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addJoin(App_Environment.getApplicationIdJoin(1));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));

        Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0);
        selectQuery.setCriteria(criteria);

        // This stays null when the first query returns no row, and only the first row's value is
        // used.
        Long baseApplicationId = null;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                baseApplicationId = (Long) zcDataSet.getValue(1);
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }

        // In this branch the input id is in the result only if App_Environment has a row for it
        // under this base, because it is added explicitly only in the else branch.
        if (baseApplicationId != null) {
            selectQuery = new SelectQueryImpl(new Table("App_Environment"));
            selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));

            criteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseApplicationId, 0);
            selectQuery.setCriteria(criteria);

            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (zcDataSet.next()) {
                    environmentApplications.add((Long) zcDataSet.getValue(1));
                }
            } catch (ZCLSQLException e) {
                throw new RuntimeException(e);
            }
        } else {
            // For example, application 42 with no environment base gives {42}.
            environmentApplications.add(applicationId);
        }

        return environmentApplications;
    }
}
