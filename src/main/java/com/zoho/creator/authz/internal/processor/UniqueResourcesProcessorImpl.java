/*
 * Reads and deletes a user's rows in Unique_Resources, matched by USER_ID, through one eagerly
 * created shared instance. getResourceIds gathers each RESOURCE_ID into a set, and delete removes
 * all of that user's rows with a single DeleteQuery. Both wrap database errors in UserException.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.processor.UniqueResourcesProcessor;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UniqueResourcesProcessorImpl implements UniqueResourcesProcessor {

    private static final UniqueResourcesProcessor INSTANCE = new UniqueResourcesProcessorImpl();

    private UniqueResourcesProcessorImpl() {}

    public static UniqueResourcesProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicate resource ids collapse into one set entry; a user with no rows gets
     * Collections.emptySet(), which is immutable, whereas any rows give a mutable HashSet.
     */
    @Override
    public Set<Long> getResourceIds(Long userId) throws UserException {
        SelectQuery userResourcesQuery = new SelectQueryImpl(new Table("Unique_Resources"));
        userResourcesQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
        userResourcesQuery.setCriteria(ZCCriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), userId, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(userResourcesQuery);){
            // The HashSet is created only after the first row is confirmed, so a user with no rows
            // allocates nothing.
            if (zcDataSet.next()) {
                Set<Long> resourceIds = new HashSet<>();
                do {
                    resourceIds.add((Long) zcDataSet.getValue(1));
                } while (zcDataSet.next());
                return resourceIds;
            }
        }
        catch (ZCLSQLException exception) {
            throw new UserException(exception);
        }
        return Collections.emptySet();
    }

    /**
     * One DeleteQuery removes all of the user's rows in a single persistence call;
     * DataAccessException is wrapped so callers deal only with UserException, as with
     * getResourceIds.
     */
    @Override
    public void delete(Long userId) throws UserException {
        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Unique_Resources"));
        Criteria criteria = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), userId, 0);
        deleteQuery.setCriteria(criteria);
        try {
            AppCreatorUtil.getPersistence().delete(deleteQuery);
        }
        catch (DataAccessException dataAccessException) {
            throw new UserException(dataAccessException);
        }
    }
}
