/*
 * Writes and removes rows in the Default_Workspace table, which pairs a user's creator user ID
 * (ZUID_CREATOR_USER_ID) with a workspace's creator user ID (SPACE_ID_CREATOR_USER_ID). All three
 * methods go through the public DB write persistence from PublicUserMetaManagerBeanImpl. Both
 * update and delete find their rows by ZUID_CREATOR_USER_ID alone.
 */
package com.zoho.creator.authz.internal.dao.publicdb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.dao.publicdb.DefaultWorkspaceDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class DefaultWorkspaceDaoImpl extends DefaultWorkspaceDao {

    @Override
    public void insert(long zohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
        // A single-row DataObject is built and handed to add. No lookup comes first, so whether a
        // second row for the same user is accepted rests on the table itself.
        Row defaultWorkspaceRow = new Row("Default_Workspace");
        defaultWorkspaceRow.set("ZUID_CREATOR_USER_ID", zohoUserCreatorUserId);
        defaultWorkspaceRow.set("SPACE_ID_CREATOR_USER_ID", workspaceCreatorUserId);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(defaultWorkspaceRow);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
    }

    @Override
    public void update(long zohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("Default_Workspace");
        // Only the workspace column changes. If no row matches the user ID, the update touches
        // nothing and creates no row, so a new user needs insert rather than update.
        updateQuery.setUpdateColumn("SPACE_ID_CREATOR_USER_ID", workspaceCreatorUserId);
        Criteria criteria = ZCCriteria.get(Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"), zohoUserCreatorUserId, 0);
        updateQuery.setCriteria(criteria);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
    }

    @Override
    public void delete(long zohoUserCreatorUserId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Default_Workspace");
        Criteria criteria = ZCCriteria.get(Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"), zohoUserCreatorUserId, 0);
        deleteQuery.setCriteria(criteria);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    }

}
