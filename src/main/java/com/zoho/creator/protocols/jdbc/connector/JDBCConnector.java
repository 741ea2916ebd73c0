/*
 * Defines the per-database contract a JDBC task relies on: driver class, connection URL from a
 * JDBCQuery, query rewriting, validation, default port and the allowed connection properties, with
 * getConnector choosing an implementation by SQLType.
 */
package com.zoho.creator.protocols.jdbc.connector;

import com.zoho.creator.protocols.jdbc.JDBCQuery;
import com.zoho.creator.protocols.jdbc.JDBCTaskUtil;

import java.util.List;

public interface JDBCConnector {
    String getDriver();

    String getConnectionUrl(JDBCQuery dbQueryInfo);

    String getFormattedQuery(String query);

    void validate(String query);

    int getDefaultPort();

    List<JDBCTaskUtil.SQLConnectionProperties> getConnectionProperties();

    /**
     * Returns a new connector on every call; any SQLType without a case yields null, and a null
     * sqlType throws NullPointerException at the switch.
     */
    static JDBCConnector getConnector(JDBCTaskUtil.SQLType sqlType) {
        switch(sqlType) {
            case ACTIAN_ZEN: {
                return new ActianZenConnector();
            }
            case MYSQL: {
                return new MySQLConnector();
            }
            case ORACLE: {
                return new OracleConnector();
            }
            case POSTGRESQL: {
                return new PostgreSQLConnector();
            }
            case SAPHANA: {
                return new SapHanaConnector();
            }
            case SQLSERVER: {
                return new SqlServerConnector();
            }
            default:
                return null;
        }
    }
}
