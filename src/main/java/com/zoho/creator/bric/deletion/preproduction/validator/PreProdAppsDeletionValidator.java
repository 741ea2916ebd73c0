/*
 * Checks a set of app ids before a pre-production deletion. It rejects a null or empty set, then
 * queries WebApplication for any of the ids that count as production apps and fails listing all of
 * them. Errors are raised as AppDeletionException with an error code and arguments.
 */
package com.zoho.creator.bric.deletion.preproduction.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PreProdAppsDeletionValidator {

    private Set<Long> appIds;

    public PreProdAppsDeletionValidator(Set<Long> appIds) {
        this.appIds = appIds;
    }

    /**
     * Input checks run first so the query never receives a null or empty id array.
     */
    public void validate() throws AppDeletionException {
        validateInputs();
        validateProductionApps();
    }

    private void validateInputs() throws AppDeletionException {
        // Reports the offending value, null or empty, under the name "App_IDs".
        if (appIds == null || appIds.isEmpty()) {
            throw new AppDeletionException(
                    AppDeletionException.AppDeletionErrorCode.INVALID_INPUTS,
                    new Object[]{"App_IDs", appIds});
        }
    }

    private void validateProductionApps() throws AppDeletionException {

        // Any of the given apps whose app type is not 6 counts as a production app
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(),
                8).and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"),
                6, 1)));

        List<Long> productionAppIds = new ArrayList<>();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Collects every matching id rather than stopping at the first. For example, ids {5,
            // 7} where only 7 qualifies give an error listing [7].
            while (dataSet.next()) {
                productionAppIds.add((Long) dataSet.getValue("APPLICATION_ID"));
            }
        } catch (ZCLSQLException ex) {
            // Only the database exception is converted; the cause is kept and its message is
            // passed as an argument.
            throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.UNEXPECTED_EXCEPTION, ex,
                    new Object[] {"Validation", ex.getMessage()});
        }

        if (!productionAppIds.isEmpty()) {
            throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.PRODUCTION_APP_DELETION_NOT_ALLOWED,
                    new Object[] {productionAppIds});
        }
    }
}
