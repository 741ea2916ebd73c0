/*
 * Opens JDBC connections to a MySQL 5 or MySQL 8 server with shared credentials from
 * SelectQueryMonitoringProperties, then selects the requested schema on each. Callers get either
 * an open, schema-bound connection, which they must close, or an exception.
 */
package com.zoho.creator.querymonitor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MysqlPhysicalConnection {

  private static Connection createMysql5Connection() throws SQLException {
    Connection conn = DriverManager.getConnection(SelectQueryMonitoringProperties.MYSQL5_CONNECTION_URL, SelectQueryMonitoringProperties.MYSQL_USERNAME, SelectQueryMonitoringProperties.MYSQL_PASSWORD);
    return conn;
  }

  private static Connection createMysql8Connection() throws SQLException {
    Connection conn = DriverManager.getConnection(SelectQueryMonitoringProperties.MYSQL8_CONNECTION_URL, SelectQueryMonitoringProperties.MYSQL_USERNAME, SelectQueryMonitoringProperties.MYSQL_PASSWORD);
    return conn;
  }

  public static Connection getMysql5Connection(String schemaName) throws SQLException {
    Connection conn = createMysql5Connection();
    try {
      // If selecting the schema fails, the new connection is closed before rethrowing so it does
      // not leak.
      conn.setCatalog(schemaName);
    } catch (SQLException e) {
      try {
        conn.close();
      } catch (SQLException closeEx) {
        // A close failure is attached to the catalog error rather than replacing it.
        e.addSuppressed(closeEx);
      }
      throw e;
    }
    return conn;
  }

  public static Connection getMysql8Connection(String schemaName) throws SQLException {
    Connection conn = createMysql8Connection();
    try {
      // Same close-and-rethrow handling as the MySQL 5 path.
      conn.setCatalog(schemaName);
    } catch (SQLException e) {
      try {
        conn.close();
      } catch (SQLException closeEx) {
        e.addSuppressed(closeEx);
      }
      throw e;
    }
    return conn;
  }
}
