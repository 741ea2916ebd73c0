package com.zoho.commons.db.rdbms;

import com.adventnet.ds.query.SqlWriter;

// Stand-in for the maker's prepared DELETE: PREPARED_STMT_CONST values of the criteria, in order.
public class DeleteStatement extends BoundStatement {
    DeleteStatement(SqlWriter.Sql sql, int batchLimit) {
        super(sql, batchLimit);
    }
}
