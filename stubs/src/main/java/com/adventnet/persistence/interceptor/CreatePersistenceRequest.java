package com.adventnet.persistence.interceptor;

import com.adventnet.persistence.DataObject;

// Stand-in for the maker's add request: the DataObject whose rows are inserted.
public class CreatePersistenceRequest extends PersistenceRequest {
    private final DataObject dataObject;

    public CreatePersistenceRequest(DataObject dataObject) {
        super(CREATE);
        this.dataObject = dataObject;
        getTableList().addAll(dataObject.getTableNames());
    }

    public DataObject getDataObject() {
        return dataObject;
    }
}
