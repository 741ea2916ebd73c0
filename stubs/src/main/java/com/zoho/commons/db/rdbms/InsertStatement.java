package com.zoho.commons.db.rdbms;

import com.adventnet.ds.query.SqlWriter;

// Stand-in for the maker's prepared INSERT: one "?" per column, set by the caller in column order.
public class InsertStatement extends BoundStatement {
    InsertStatement(SqlWriter.Sql sql, int batchLimit) {
        super(sql, batchLimit);
    }
}
