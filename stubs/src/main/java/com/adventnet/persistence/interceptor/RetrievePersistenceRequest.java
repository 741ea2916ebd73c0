/*
 * Wraps a SelectQuery and lists its tables' names.
 */
package com.adventnet.persistence.interceptor;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;

// Stand-in for the maker's read request: the SelectQuery to run.
public class RetrievePersistenceRequest extends PersistenceRequest {
    private final SelectQuery query;

    public RetrievePersistenceRequest(SelectQuery query) {
        super(RETRIEVE);
        this.query = query;
        for (Table t : query.getTableList()) {
            getTableList().add(t.getTableName());
        }
    }

    public SelectQuery getQuery() {
        return query;
    }
}
