package com.adventnet.persistence.interceptor;

import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;

// Stand-in for the maker's update request: either a DataObject with changes or an UpdateQuery.
public class ModifyPersistenceRequest extends PersistenceRequest {
    private final DataObject dataObject;
    private final UpdateQuery updateQuery;

    public ModifyPersistenceRequest(DataObject dataObject) {
        super(MODIFY);
        this.dataObject = dataObject;
        this.updateQuery = null;
        getTableList().addAll(dataObject.getTableNames());
        if (dataObject instanceof WritableDataObject) { // and the tables whose rows it deletes, which it no longer holds
            ((WritableDataObject) dataObject).getOperations().forEach(a -> getTableList().add(a.getValue().getTableName()));
        }
    }

    public ModifyPersistenceRequest(UpdateQuery updateQuery) {
        super(MODIFY);
        this.dataObject = null;
        this.updateQuery = updateQuery;
        getTableList().add(updateQuery.getTableName());
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public UpdateQuery getUpdateQuery() {
        return updateQuery;
    }
}
