/*
 * Adds a single Zuids row that records the given creator user id, writing it through the public
 * database write persistence. Nothing is returned and no cache entry is cleared.
 */
package com.zoho.creator.authz.internal.dao.publicdb;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.dao.publicdb.ZuidDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class ZuidDaoImpl implements ZuidDao {

    @Override
    public void insert(long zuidCreatorUserId) throws DataAccessException {
        Row zuidRow = new Row("Zuids");
        zuidRow.set("CREATOR_USER_ID", zuidCreatorUserId);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(zuidRow);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
    }
}
