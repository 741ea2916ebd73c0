/*
 * Runs a select query on a master or slave connection and lets callers walk the resulting rows
 * through getters that pass straight to the wrapped DataSet. Each instance built from a query owns
 * both the DataSet and the connection, and close() releases both, so callers iterate with next()
 * and getValue() and then close, for example in try-with-resources. On MySQL the constructor may
 * change the session's optimizer search depth and may rewrite the SQL with an execution-time hint
 * before running it.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cda.exception.QueryTimeoutException;
import com.zoho.creator.config.util.PropertiesUtil;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCDataSet implements AutoCloseable {

	private static final Logger LOGGER = Logger.getLogger(ZCDataSet.class.getName());

	private DataSet dataSet;

	private CDAConnection conn;

	/**
	 * A maxExecTimeInMillis of -1 means no time hint. Any failure restores the search depth,
	 * closes the connection and rethrows, so the caller never receives an object that still holds
	 * a connection.
	 */
	ZCDataSet(SelectQuery query, DBSource dbSource, long maxExecTimeInMillis) throws Exception {
		boolean setOptimalSearchDepth = false;
		try {
			switch (dbSource) {
			case _MASTER:
				conn = CDAConnection.getConnection();
				break;
			case _SLAVE:
				conn = CDAConnection.getSlaveConnection();
				break;
			// Any other DBSource value is rejected here, and the catch block below rethrows it
			// unchanged.
			default:
				throw new Exception("Unsupported data source " + dbSource);
			}
			// On MySQL, queries with more than 10 joins run with optimizer_search_depth=0. The
			// setting is put back to 62 after the read, whether it succeeds or fails, so later
			// queries on this session do not inherit it.
			if(PropertiesUtil.getDBType().equals(PropertiesUtil.DBType.MYSQL)) {
			    setOptimalSearchDepth = query.getJoins().size() > 10;
				if (setOptimalSearchDepth) {
					conn.execute("set session optimizer_search_depth=0");
				}
				if (maxExecTimeInMillis > -1) {
					StringBuilder queryString = new StringBuilder(RelationalAPI.getInstance().getSelectSQL(query));
					LOGGER.log(Level.FINE, "QUERY STRING BEFORE ADDING QUERY HINT {0}", queryString);
					// If the generated SQL does not start with SELECT, the error is logged and the
					// SQL still runs unchanged, without the hint.
					if ("SELECT".equalsIgnoreCase(queryString.substring(0, 6))) {
						queryString.replace(0, 6,
								"SELECT /*+ MAX_EXECUTION_TIME(" + maxExecTimeInMillis + ") NO_BNL() */");
						LOGGER.log(Level.FINE, "QUERY STRING AFTER ADDING QUERY HINT {0}", queryString);
					} else {
						LOGGER.log(Level.SEVERE, "ERROR ADDING QUERY HINTS IN SELECT SQL  {0}", queryString);
					}
					dataSet = conn.executeQuery(queryString.toString());
				} else {
					dataSet = conn.executeQuery(query);
				}
			} else {
				dataSet = conn.executeQuery(query);
			}
			if (setOptimalSearchDepth) {
				conn.execute("set session optimizer_search_depth=62");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while instantiating ZCDataSet", ex);
			// conn is still null when getting the connection itself threw, so there is nothing to
			// reset or close.
			if (conn != null) {
				if (setOptimalSearchDepth) {
					try {
						conn.execute("set session optimizer_search_depth=62");
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception while resetting optimizer_search_depth", e);
					}
				}
				try {
					conn.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while closing Connection", e);
				}
			}
			// Only an SQLException with error code -9999 whose message reports the exceeded
			// execution time becomes a QueryTimeoutException carrying the limit; every other
			// exception is rethrown as is.
			if (ex instanceof SQLException && ((SQLException) ex).getErrorCode() == -9999
					&& (ex.getMessage().contains("maximum statement execution time exceeded"))) {
				throw new QueryTimeoutException("CPA : MAXIMUM STATEMENT EXECUTION TIME EXCEEDED",
						maxExecTimeInMillis);
			} else {
				throw ex;
			}
		}
	}

	ZCDataSet(SelectQuery query, DBSource dbSource) throws Exception {
		this(query, dbSource, -1L);
	}

	/**
	 * Wraps a DataSet built elsewhere; conn stays null, so close() closes only the DataSet.
	 */
	ZCDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public boolean next() throws SQLException {
		return dataSet.next();
	}

	public Object getValue(int columnIndex) throws SQLException {
		return dataSet.getValue(columnIndex);
	}

	public Object getValue(int columnIndex, int columnType) throws SQLException {
		return dataSet.getValue(columnIndex, columnType);
	}

	public Object getValue(String columnName) throws SQLException {
		return dataSet.getValue(columnName);
	}

	public String getColumnName(int columnIndex) throws SQLException {
		return dataSet.getColumnName(columnIndex);
	}

	public int getColumnCount() throws SQLException {
		return dataSet.getColumnCount();
	}

	public String getColumnDataType(int columnIndex) throws SQLException {
		return dataSet.getColumnDataType(columnIndex);
	}

	@Override
	public void close() throws Exception {
		// Both resources are closed even if the first close fails; if both fail, the connection's
		// exception is the one thrown because it overwrites the first.
		Exception ex = null;
		if (dataSet != null) {
			try {
				dataSet.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while closing DataSet", e);
				ex = e;
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while closing Connection", e);
				ex = e;
			}
		}
		if (ex != null) {
			throw ex;
		}
	}

	/**
	 * Returns false on an on-premise setup and otherwise true when the query has more than 10
	 * joins.
	 */
	private boolean setOptimalSearchDepth(SelectQuery query) {
		if (PropertiesUtil.ZCProperties.isOnPremiseVersion() == true) {
			return false;
		}
		return (query.getJoins().size() > 10);
	}
}
