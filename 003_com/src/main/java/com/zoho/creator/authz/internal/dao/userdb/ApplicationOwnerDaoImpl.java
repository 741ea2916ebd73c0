/*
 * Records which user owns each application in the Application_Owner table, writing through
 * AppCreatorUtil's lite persistence. insert adds one APPLICATION_ID/USER_ID row, update reassigns
 * one application by its ID, and updateAllAppsOwnership reassigns every row at once.
 */
package com.zoho.creator.authz.internal.dao.userdb;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;

public class ApplicationOwnerDaoImpl extends ApplicationOwnerDao {

    @Override
    public void insert(long applicationId, long userId) throws DataAccessException {
        Row applicationOwnerRow = new Row("Application_Owner");
        applicationOwnerRow.set("APPLICATION_ID", applicationId);
        applicationOwnerRow.set("USER_ID", userId);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(applicationOwnerRow);
        AppCreatorUtil.getPersistenceLite().add(dataObject);
    }

    @Override
    public void update(long applicationId, long proposedAppOwnerUserId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("Application_Owner");
        // Matching on APPLICATION_ID replaces the owner on every row for that application. An
        // unknown application ID changes no rows.
        updateQuery.setUpdateColumn("USER_ID", proposedAppOwnerUserId);
        Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "APPLICATION_ID"), applicationId, 0);
        updateQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    @Override
    public void updateAllAppsOwnership(long proposedAppOwnerUserId) throws DataAccessException {
        // No criteria is set on this query, so every row in Application_Owner, across all
        // applications, gets the new USER_ID in one statement.
        UpdateQuery updateQuery = new UpdateQueryImpl("Application_Owner");
        updateQuery.setUpdateColumn("USER_ID", proposedAppOwnerUserId);
        AppCreatorUtil.getPersistenceLite().update(updateQuery);
    }

}
