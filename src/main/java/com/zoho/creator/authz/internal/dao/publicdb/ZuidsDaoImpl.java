/*
 * Adds and removes Zuids rows keyed by creator user id in the public database. Both writes go
 * through the public database write persistence, which is fetched again on each call.
 */
package com.zoho.creator.authz.internal.dao.publicdb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.dao.publicdb.ZuidsDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class ZuidsDaoImpl extends ZuidsDao {

    @Override
    public void insert(Long creatorUserId) throws DataAccessException {
        Row zuidsRow = new Row("Zuids");
        zuidsRow.set("CREATOR_USER_ID", creatorUserId);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(zuidsRow);
        // No cache is invalidated after this add.
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
    }

    @Override
    public void delete(Long creatorUserId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Zuids");
        // Removes every Zuids row whose CREATOR_USER_ID matches the given id; if no row matches,
        // the delete changes nothing.
        deleteQuery.setCriteria(
                ZCCriteria.get(
                        Column.getColumn("Zuids", "CREATOR_USER_ID"),
                        creatorUserId,
                        0
                )
        );
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
    }
}
