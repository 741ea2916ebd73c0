package com.zoho.commons.db.rdbms;

import com.adventnet.ds.query.SqlWriter;

// Stand-in for the maker's prepared UPDATE: PREPARED_STMT_CONST values of the SET list and criteria, in order.
public class UpdateStatement extends BoundStatement {
    UpdateStatement(SqlWriter.Sql sql, int batchLimit) {
        super(sql, batchLimit);
    }
}
