/*
 * Keeps the Default_Workspace mapping from a Zoho user's creator user id to a workspace's creator
 * user id in the public database. insert adds a row, update rewrites the workspace id on the rows
 * that match the user, and delete removes those rows. clearCache runs for the user's id after each
 * write, so cached user data keyed by that id is dropped after every change.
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
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.dao.publicdb.DefaultWorkspaceDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class DefaultWorkspaceDaoImpl extends DefaultWorkspaceDao {
    PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
    /**
     * Fetched once when the object is built and reused by all three writes.
     */
    private Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();

    @Override
    public void insert(long zohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
        Row defaultWorkspaceRow = new Row("Default_Workspace");
        defaultWorkspaceRow.set("ZUID_CREATOR_USER_ID", zohoUserCreatorUserId);
        defaultWorkspaceRow.set("SPACE_ID_CREATOR_USER_ID", workspaceCreatorUserId);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(defaultWorkspaceRow);
        persistence.add(dataObject);
        clearCache(zohoUserCreatorUserId);
    }

    @Override
    public void update(long zohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("Default_Workspace");
        // Only the workspace column changes, and rows are chosen by the user's id. If no row
        // exists for that user, the update matches nothing and no row is changed.
        updateQuery.setUpdateColumn("SPACE_ID_CREATOR_USER_ID", workspaceCreatorUserId);

        // Set the criteria to identify the record(s) to be updated
        Criteria criteria = ZCCriteria.get(
                Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"),
                zohoUserCreatorUserId,
                0
        );
        updateQuery.setCriteria(criteria);
        persistence.update(updateQuery);
        // The cache is cleared only after the update returns; if the update throws, the cached
        // entries stay.
        clearCache(zohoUserCreatorUserId);
    }

    @Override
    public void delete(long zohoUserCreatorUserId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Default_Workspace");
        // Set the criteria to identify the record(s) to be deleted
        Criteria criteria = ZCCriteria.get(
                Column.getColumn("Default_Workspace", "ZUID_CREATOR_USER_ID"),
                zohoUserCreatorUserId,
                0
        );
        deleteQuery.setCriteria(criteria);
        persistence.delete(deleteQuery);
        clearCache(zohoUserCreatorUserId);
    }
    
    /**
     * Drops both the cached user object and the cached zid details for the given creator user id.
     * Every caller passes the user's id here, never the workspace id.
     */
    private void clearCache(long creatorUserId) {
        publicUserMetaManagerBean.invalidateZCUserForCreatorUserId(creatorUserId);
        publicUserMetaManagerBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
    }

}
