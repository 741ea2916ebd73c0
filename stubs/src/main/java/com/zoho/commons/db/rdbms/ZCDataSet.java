package com.zoho.commons.db.rdbms;

import com.adventnet.ds.query.DataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.sql.Connection;
import java.sql.SQLException;

// Stand-in for the maker's query result cursor; owns its connection (if given) and closes it with the cursor.
public class ZCDataSet implements AutoCloseable {
    private final Connection connection;
    private final DataSet dataSet;

    public ZCDataSet(Connection connection, DataSet dataSet) {
        this.connection = connection;
        this.dataSet = dataSet;
    }

    public boolean next() {
        try {
            return dataSet.next();
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    public Object getValue(String name) {
        try {
            return dataSet.getValue(name);
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    public Object getValue(int index) {
        try {
            return dataSet.getValue(index);
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    /** The column's value read as the given java.sql.Types type. */
    public Object getValue(int index, int sqlType) {
        try {
            return dataSet.getValue(index, sqlType);
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    public int getColumnCount() {
        try {
            return dataSet.getColumnCount();
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    public String getColumnName(int index) {
        try {
            return dataSet.getColumnName(index);
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    /** The column's data type name, as the underlying data set reports it. */
    public String getColumnDataType(int index) {
        try {
            return dataSet.getColumnDataType(index);
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        }
    }

    @Override
    public void close() {
        try {
            dataSet.close();
        } catch (SQLException e) {
            throw new ZCLSQLException(e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    // already closed
                }
            }
        }
    }
}
