/*
 * Holds either criteria for a table or a DeleteQuery, plus that table's name.
 */
package com.adventnet.persistence.interceptor;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;

// Stand-in for the maker's delete request: criteria or a DeleteQuery.
public class DeletePersistenceRequest extends PersistenceRequest {
    private final Criteria criteria;
    private final DeleteQuery query;

    public DeletePersistenceRequest(String tableName, Criteria criteria) {
        super(DELETE);
        this.criteria = criteria;
        this.query = null;
        getTableList().add(tableName);
    }

    public DeletePersistenceRequest(DeleteQuery query) {
        super(DELETE);
        this.criteria = null;
        this.query = query;
        getTableList().add(query.getTableName());
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public DeleteQuery getQuery() {
        return query;
    }
}
