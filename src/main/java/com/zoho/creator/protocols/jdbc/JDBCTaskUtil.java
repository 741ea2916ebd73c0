/*
 * Runs one SQL statement described by a JDBCQuery against the database chosen by its SQLType and
 * returns the outcome as JSON. executeQuery fills a missing port from the connector default,
 * validates host, port and query, copies Oracle or SQL Server fields from the payload, then
 * borrows a pooled connection through ConnectionPoolManager. It dispatches on the operation to
 * performExecuteUpdate or performSelect. Both helpers close the connection they are given, which
 * for the pool's proxy returns it to the pool, and failures surface as JDBCException.
 */
package com.zoho.creator.protocols.jdbc;

import com.zoho.creator.protocols.jdbc.connector.JDBCConnector;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class JDBCTaskUtil {
	protected static final Logger LOGGER = Logger.getLogger(JDBCTaskUtil.class.getName());
	
	
	public enum SQLType {
		ACTIAN_ZEN("actian_zen"),
		SAPHANA("sap_hana"),
		MYSQL("mysql"),
		ORACLE("oracle_database"),
		SQLSERVER("sql_server"),
		POSTGRESQL("postgresql");

		String linkName;

		SQLType(String linkName) {
			this.linkName = linkName;
		}

		/**
		 * Linear, case-sensitive match on the link name: "mysql" gives MYSQL, while "MySQL" or an
		 * unknown name gives null.
		 */
		public static SQLType getSQLType(String linkName) {
			for (SQLType sqlType : values()) {
				if (sqlType.getLinkName().equals(linkName)) {
					return sqlType;
				}
			}
			return null;
		}

		public String getLinkName() {
			return this.linkName;
		}
	}

	public enum SqlOperation {
		INSERT("insert", 1), SELECT("select", 2), UPDATE("update", 3), DELETE("delete", 4);

		private final String keyword;
		private final int id;

		SqlOperation(String keyword, int id) {
			this.keyword = keyword;
			this.id = id;
		}

		public String getKeyword() {
			return this.keyword;
		}

		public int getId() {
			return this.id;
		}

		/**
		 * Linear match on the numeric id: 2 gives SELECT, while an id outside 1 to 4 gives null.
		 */
		public static SqlOperation getSQLOperation(int id) {
			for (SqlOperation sqlOperation : values()) {
				if (sqlOperation.getId() == id) {
					return sqlOperation;
				}
			}
			return null;
		}
	}

	/**
	 * Pairs a property name with its expected type; the two-argument constructor leaves the
	 * default value null.
	 */
	public static class SQLConnectionProperties {
		private String name;
		private Class<?> clazz;
		private Object default_value;

		public SQLConnectionProperties(String name, Class<?> clazz) {
			this.name = name;
			this.clazz = clazz;
		}

		public SQLConnectionProperties(String name, Class<?> clazz, Object def) {
			this.name = name;
			this.clazz = clazz;
			this.default_value = def;
		}
	}

	// Copies database specific connection values from the payload
	private static void processConnectorSpecificValues(JDBCQuery dbQueryInfo) {

		JSONObject payload = dbQueryInfo.getPayload();
		
		// Only ORACLE and SQLSERVER read extra payload keys, so the payload is dereferenced only
		// in those branches; optString with a null default leaves a field null when its key is
		// absent.
		switch(dbQueryInfo.getSQLType()) {
			case ORACLE:
				dbQueryInfo.setOracleSid(payload.optString("oracle_sid", null));
				dbQueryInfo.setOracleServiceName(payload.optString("service_name", null));
				break;
			case SQLSERVER:
				dbQueryInfo.setInstance(payload.optString("instance", null));
				break;
			default:
				break;
		}
	}

	// validation
	private static void validation(JDBCQuery dbQueryInfo) throws JDBCException {

		if (dbQueryInfo.getHost() == null) {
			throw new JDBCException(JDBCException.ErrorKey.INVALID_HOST);
		}
		int port = dbQueryInfo.getPort();
		// Accepts 1000 to 65535 inclusive. For example, 3306 passes and 80 is rejected.
		if (port < 1000 || port > 65535) {
			throw new JDBCException(JDBCException.ErrorKey.INVALID_PORT);
		}
		// Null or empty queries are rejected; a whitespace-only query passes because isEmpty does
		// not trim.
		if (dbQueryInfo.getDBQuery() == null || dbQueryInfo.getDBQuery().isEmpty()) {
			throw new JDBCException(JDBCException.ErrorKey.INVALID_QUERY);
		}
	}

	private static void populatePort(JDBCQuery dbQueryInfo, JDBCConnector jdbcConnector) {
		// A port of 0 counts as unset and takes the connector's default, which must still pass the
		// 1000 to 65535 check in validation.
		if (dbQueryInfo.getPort() == 0) {
			dbQueryInfo.setPort(jdbcConnector.getDefaultPort());
		}
	}

	public static JSONObject executeQuery(JDBCQuery dbQueryInfo) throws JDBCException {

		JDBCConnector jdbcConnector = JDBCConnector.getConnector(dbQueryInfo.getSQLType());

		// Filling the port before validation keeps an unset port from being rejected as 0.
		populatePort(dbQueryInfo, jdbcConnector);

		validation(dbQueryInfo);

		processConnectorSpecificValues(dbQueryInfo);

		
		// The helpers already close this connection; the try-with-resources close that follows
		// does nothing more, because the proxy's closed flag makes a repeated close a no-op.
		try (Connection con = getConnection(dbQueryInfo, jdbcConnector);) {
			if (con == null) throw new JDBCException(JDBCException.ErrorKey.INVALID_CONNECTION);
			// The connector rewrites the query and the result is stored back, so the executed text
			// may differ from the caller's.
			dbQueryInfo.setDBQuery(jdbcConnector.getFormattedQuery(dbQueryInfo.getDBQuery()));
			// INSERT, UPDATE and DELETE share the executeUpdate path; only SELECT returns rows.
			switch (dbQueryInfo.getSQLOperation()) {
			case DELETE:
			case UPDATE:
			case INSERT:
				return performExecuteUpdate(con, dbQueryInfo.getDBQuery());
			case SELECT:
				return performSelect(con, dbQueryInfo.getDBQuery());
			default:
				return null;
			}
		} catch(SQLException e) {
			// Here a SQLException can come only from closing the connection when the try block
			// exits, because the helpers already wrap their own errors.
			LOGGER.log(Level.SEVERE, "Error while get connection", e);
			throw new JDBCException(e);
		}
	}
	
	private static JSONObject performExecuteUpdate(Connection connection, String query) throws JDBCException {
	
		JSONObject resp = new JSONObject();
		Statement statement = null;
	
		try {
			statement = connection.createStatement();
			// Each statement is limited to 10 seconds; the driver cancels it after that.
			statement.setQueryTimeout(10);
			statement.executeUpdate(query);
	
			// The response carries a fixed message and no row count.
			resp.put("results", "Query succcessfully executed");
			resp.put("status", "success");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Execute Query Error", e);
			throw new JDBCException(e);
		} finally {
			// Cleanup failures are logged and swallowed, so they never replace the returned result
			// or the exception already being thrown.
			try {
				connection.setAutoCommit(true);
				statement.close();
				connection.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while closing the connection", e);
			}
		}
	
		return resp;
	}
		

	private static Connection getConnection(JDBCQuery dbQueryInfo, JDBCConnector jdbcConnector) throws JDBCException {
		// validate the user credentials
		if (dbQueryInfo.getUsername() == null && dbQueryInfo.getPassword() == null) {
			String credErrorMsg = "invalid credentials/null value passed";
			LOGGER.log(Level.SEVERE, credErrorMsg);
			throw new JDBCException(JDBCException.ErrorKey.INVALID_CREDENTIALS);
		}
		return getConnection(jdbcConnector.getConnectionUrl(dbQueryInfo),
				jdbcConnector.getDriver(), dbQueryInfo.getUsername(),
				dbQueryInfo.getPassword());
	}

	private static Connection getConnection(String connectionUrl, String driver, String userName,
			String password) throws JDBCException {

		Connection dbConnection = null;
		try {
			ConnectionPoolManager conPoolMgr = ConnectionPoolManager.getInstance();
			// 3 is passed as the pool capacity, the most idle connections that pool keeps.
			ConnectionPool conPool = conPoolMgr.getPool(connectionUrl, userName, password, driver, 3);
			dbConnection = conPool.getConnection();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while get connection", ex);
			throw new JDBCException(ex);
		}
		return dbConnection;
	}

	public static String getConnectionString(SQLType type, String base_url, JSONObject payLoadData,
			List<SQLConnectionProperties> connectionProperties) {
		return base_url;
	}

	
	/**
	 * Each row becomes a JSONArray of column values in column order, and all rows go under
	 * "results", e.g. two rows of (id, name) give [["1","a"],["2","b"]].
	 */
	public static JSONObject performSelect(Connection connection, String selectQuery) throws JDBCException {
		JSONObject response = new JSONObject();
		JSONArray result = new JSONArray();
		Statement statement = null;
		ResultSet resultSet = null;

		try {
			statement = connection.createStatement();
			statement.setQueryTimeout(10);
			resultSet = statement.executeQuery(selectQuery);

			ResultSetMetaData meta = resultSet.getMetaData();
			int count = meta.getColumnCount();

			while (resultSet.next()) {

				JSONArray row = new JSONArray();

				// JDBC column indexes start at 1, so the loop runs from 1 to count inclusive.
				for (int i = 1; i <= count; i++) {

					int columnType = meta.getColumnType(i);

					Object value;

					// BLOB, CLOB and JAVA_OBJECT columns are not read and show as "-"; every other
					// type is read with getString, so numbers and dates arrive as text.
					if (columnType == Types.BLOB ||

						columnType == Types.CLOB ||

						columnType == Types.JAVA_OBJECT) {

						value = "-";

					} else {

						value = resultSet.getString(i);

					}

					row.put(value);

				}

				result.put(row);

			}

			response.put("results", result);

			response.put("status", "success");

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Execute Query Error", e);

			throw new JDBCException(e);

		} finally {

			try {

				connection.setAutoCommit(true);

				// resultSet stays null when executeQuery throws, so it is closed only if it was
				// created.
				if (resultSet != null) {

					resultSet.close();

				}

				statement.close();

				connection.close();

			} catch (Exception e) {

				LOGGER.log(Level.SEVERE, "Error while closing the connection", e);

			}

		}

		return response;

	}

}
