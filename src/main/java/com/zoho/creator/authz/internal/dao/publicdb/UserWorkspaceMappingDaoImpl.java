/*
 * Maintains the Zuid_Spaceid_Mapping table, which links a user's creator user ID to a workspace's
 * creator user ID under a ZC account ID. All writes go through the public DB write persistence
 * from PublicUserMetaManagerBeanImpl. insert creates one row, while update and delete find their
 * rows by ZUID_CREATOR_USER_ID only.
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
import com.zoho.creator.authz.dao.publicdb.UserWorkspaceMappingDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class UserWorkspaceMappingDaoImpl extends UserWorkspaceMappingDao {

    @Override
    public void insert(long zohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
        // The account ID is not a parameter. It is read from PublicUserMetaManagerBeanImpl's
        // instance when insert runs, so the stored value depends on what that instance holds at
        // that moment.
        long zcAccountId = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

        Row userWorkspaceMappingRow = new Row("Zuid_Spaceid_Mapping");
        userWorkspaceMappingRow.set("ZUID_CREATOR_USER_ID", zohoUserCreatorUserId);
        userWorkspaceMappingRow.set("SPACE_ID_CREATOR_USER_ID", workspaceCreatorUserId);
        userWorkspaceMappingRow.set("ZC_ACCOUNT_ID", zcAccountId);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(userWorkspaceMappingRow);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
    }

    @Override
    public void update(long zohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("Zuid_Spaceid_Mapping");
        updateQuery.setUpdateColumn("SPACE_ID_CREATOR_USER_ID", workspaceCreatorUserId);
        // The criteria leaves ZC_ACCOUNT_ID out, so every row for this user ID gets the new
        // workspace, whatever account it was stored under.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"), zohoUserCreatorUserId, 0);
        updateQuery.setCriteria(criteria);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
    }

    @Override
    public void delete(long zohoUserCreatorUserId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Zuid_Spaceid_Mapping");
        // This is also keyed only on the user ID, so rows for that user under any account are
        // removed.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"), zohoUserCreatorUserId, 0);
        deleteQuery.setCriteria(criteria);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    }

}
