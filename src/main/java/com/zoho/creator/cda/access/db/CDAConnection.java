/*
 * Wraps one JDBC Connection taken from either the RelationalAPI pool or the current scope's slave
 * data source, and routes SQL building and execution through RelationalAPI. Each wrapper records
 * itself in CDAResourceTracker.OPEN_CONN_TRACKER when it is created and removes that entry on
 * close, so a wrapper that is never closed stays listed. The factories and operations are
 * package-private, so only classes in this package can create or use one.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.SlaveDataSource;
import com.zoho.creator.cda.provider.ScopeProvider;
import com.zoho.creator.cda.util.CDAResourceTracker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Optional;

public class CDAConnection implements AutoCloseable {

	private Connection conn;

	/**
	 * Key for this wrapper's entry in the open-connection tracker; the constructor puts it and
	 * close removes it.
	 */
	private Object instance = new Object();

	private CDAConnection(Connection conn) throws Exception {
		this.conn = conn;
		StackTraceElement[] trace = null;
		// The stack trace is captured only when tracking is switched on; otherwise the entry holds
		// an empty Optional, so every open connection is still recorded.
		if (CDAResourceTracker.trackResource()) {
			trace = Thread.currentThread().getStackTrace();
		}
		CDAResourceTracker.OPEN_CONN_TRACKER.get().put(instance, Optional.ofNullable(trace));
	}

	static CDAConnection getConnection() throws SQLException, Exception {
		return new CDAConnection(RelationalAPI.getInstance().getConnection());
	}

	static CDAConnection getSlaveConnection() throws Exception {
		// The SlaveDataSource bean is looked up under the current scope id turned into a string,
		// so the source used depends on that scope id.
		return new CDAConnection(
				(((SlaveDataSource) BeanUtil.lookup("SlaveDataSource", ScopeProvider.getInstance().getScopeId() + ""))
						.getConnection()));
	}

	PreparedStatement prepareStatement(SelectQuery query) throws SQLException, QueryConstructionException {
		// Each prepareStatement overload has RelationalAPI render its query as SQL text and
		// prepares that text on this connection; the ZC statement classes keep the result and
		// close it.
		return conn.prepareStatement(RelationalAPI.getInstance().getSelectSQL(query));
	}

	PreparedStatement prepareStatement(String tableName, LinkedHashMap<Column, Object> columnMap)
			throws SQLException, QueryConstructionException {
		return conn.prepareStatement(RelationalAPI.getInstance().getInsertSQL(tableName, columnMap));
	}

	PreparedStatement prepareStatement(String tableName, LinkedHashMap<Column, Object> columnMap, Criteria criteria)
			throws SQLException, QueryConstructionException {
		return conn.prepareStatement(RelationalAPI.getInstance().getUpdateSQL(tableName, columnMap, criteria));
	}

	PreparedStatement prepareStatement(UpdateQuery query) throws SQLException, QueryConstructionException {
		return conn.prepareStatement(RelationalAPI.getInstance().getUpdateSQL(query));
	}
	
	DataSet executeQuery(SelectQuery selQuery) throws SQLException, QueryConstructionException {
		return RelationalAPI.getInstance().executeQuery(selQuery, conn);
	}

	int executeUpdate(PreparedStatement prstmt) throws SQLException {
		return RelationalAPI.getInstance().executeUpdate(prstmt);
	}

	void execute(String sql) throws SQLException {
		RelationalAPI.getInstance().execute(conn, sql);
	}

	DataSet executeQuery(String selQuery) throws QueryConstructionException, SQLException {
		return RelationalAPI.getInstance().executeQuery(selQuery, conn);
	}

	@Override
	public void close() throws Exception {
		// The tracker entry is removed in finally, so it goes away even when closing the JDBC
		// connection throws.
		try {
			if (conn != null) {
				conn.close();
			}
		} finally {
			CDAResourceTracker.OPEN_CONN_TRACKER.get().remove(instance);
		}
	}
}
