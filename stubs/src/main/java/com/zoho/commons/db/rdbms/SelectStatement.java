package com.zoho.commons.db.rdbms;

import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SqlWriter;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.sql.SQLException;

// Stand-in for the maker's prepared SELECT: set the PREPARED_STMT_CONST values, then run it (again) with executeQuery.
public class SelectStatement extends BoundStatement {
    private final SelectQuery query;

    SelectStatement(SqlWriter.Sql sql, SelectQuery query, int timeoutSeconds) {
        super(sql, 0);
        this.query = query;
        if (timeoutSeconds > 0) {
            try {
                statement.setQueryTimeout(timeoutSeconds);
            } catch (SQLException e) {
                close();
                throw new ZCLSQLException(e);
            }
        }
    }

    /** The rows; closing the data set leaves this statement open for another run. */
    public ZCDataSet executeQuery() {
        try {
            bindFixed();
            return new ZCDataSet(null, new DataSet(null, statement.executeQuery(), query));
        } catch (SQLException e) {
            throw BoundStatement.wrap(e, sql);
        }
    }
}
