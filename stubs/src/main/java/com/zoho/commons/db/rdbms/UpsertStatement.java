package com.zoho.commons.db.rdbms;

import com.adventnet.ds.query.SqlWriter;

// Stand-in for the maker's prepared insert-or-update (INSERT ... ON CONFLICT DO UPDATE): insert values, then update values.
public class UpsertStatement extends BoundStatement {
    UpsertStatement(SqlWriter.Sql sql, int batchLimit) {
        super(sql, batchLimit);
    }
}
