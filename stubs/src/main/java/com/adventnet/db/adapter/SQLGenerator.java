package com.adventnet.db.adapter;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.UpdateQuery;

// Stand-in for the maker's SQL generator contract.
public interface SQLGenerator {
    String getSQLForSelect(Query query) throws QueryConstructionException;

    String getSQLForUpdate(UpdateQuery query) throws QueryConstructionException;

    String getSQLForDelete(DeleteQuery query) throws QueryConstructionException;

    String formWhereClause(Criteria criteria) throws QueryConstructionException;

    /** The statements of the ALTER TABLE query, separated by ";". */
    default String getSQLForAlterTable(com.adventnet.ds.query.AlterTableQuery query) throws QueryConstructionException {
        return String.join(";\n", query.toSQL());
    }
}
