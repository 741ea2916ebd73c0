/*
 * Prepares write statements on a master connection and, on MySQL, runs them under
 * STRICT_ALL_TABLES by reading the session's sql_mode, saving it and setting a strict variant
 * before the statement is prepared. close() writes the saved mode back before the superclass
 * releases its resources, so the mode change lasts only as long as the statement. addBatch can
 * flush the batch on its own every batchLimit rows.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.UpdateQuery;
import com.zoho.creator.config.util.PropertiesUtil;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCWriteStatement extends ZCStatement {

	private static final Logger LOGGER = Logger.getLogger(ZCWriteStatement.class.getName());

	private int batchLimit;
	private int count;
	private String sqlMode;
	
	/**
	 * Each constructor switches to strict mode before preparing. On failure it calls close(),
	 * which restores the mode and releases the connection, and then rethrows; batchLimit is set
	 * only after success.
	 */
	protected ZCWriteStatement(String tableName, LinkedHashMap<Column, Object> columnMap, int batchLimit) throws Exception {
		super(DBSource._MASTER);
		try {
			setSQLStrictMode();
			ps = conn.prepareStatement(tableName, columnMap);
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while getting ZCWriteStatement", ex);
			close();
			throw ex;
		}
		this.batchLimit = batchLimit;
	}
	
	protected ZCWriteStatement(String tableName, LinkedHashMap<Column, Object> map,Criteria criteria, int batchLimit) throws Exception {
		super(DBSource._MASTER);
		try {
			setSQLStrictMode();
			ps = conn.prepareStatement(tableName, map, criteria);
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while getting ZCWriteStatement", ex);
			close();
			throw ex;
		}
		this.batchLimit = batchLimit;
	}
	
	protected ZCWriteStatement(UpdateQuery query, int batchLimit) throws Exception {
		super(DBSource._MASTER);
		try {
			setSQLStrictMode();
			ps = conn.prepareStatement(query);
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while getting ZCWriteStatement", ex);
			close();
			throw ex;
		}
		this.batchLimit = batchLimit;
	}
	
	public int executeUpdate() throws SQLException{
		return relApi.executeUpdate(ps);
	}
	
	/**
	 * With a batchLimit of 100, the 100th, 200th and later calls run and clear the batch, and
	 * their update counts are discarded. A limit of zero or less never flushes automatically.
	 */
	public void addBatch() throws SQLException{
		ps.addBatch();		
		if(batchLimit <= 0) {
			return;
		}
		count++;
		if(count%batchLimit == 0) {
			executeBatch();
			clearBatch();
		}
	}
	
	/**
	 * Callers must call this themselves for rows left over after the last automatic flush.
	 */
	public int[] executeBatch() throws SQLException{
		return relApi.executeBatch(ps);
	}
	
	public void clearBatch() throws SQLException{
		ps.clearBatch();
	}
	
	@Override
	public void close() throws Exception {
		try {
			if(conn != null && PropertiesUtil.getDBType().equals(PropertiesUtil.DBType.MYSQL)) {
				try{
					conn.execute("SET SESSION sql_mode = \"" + sqlMode + "\";");
				} catch(Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while resetting SQL MODE", ex);
					throw ex;
				}
			}
		} finally {
			super.close();
		}
	}
	
	private void setSQLStrictMode() throws SQLException, QueryConstructionException {
		if(PropertiesUtil.getDBType().equals(PropertiesUtil.DBType.MYSQL)) {
			DataSet dataSet = conn.executeQuery("SELECT @@SESSION.sql_mode");
			try {
				// The query returns a single row, and its first column holds the current mode
				// string.
				dataSet.next();
				sqlMode = (String) dataSet.getValue(1);
			} finally {
				dataSet.close();
			}
			String sqlModeToSet = sqlMode;
			String strictTransTablesMode = "STRICT_TRANS_TABLES";
			String strictAllTablesMode = "STRICT_ALL_TABLES";
			// "ONLY_FULL_GROUP_BY,STRICT_TRANS_TABLES" becomes
			// "ONLY_FULL_GROUP_BY,STRICT_ALL_TABLES". A mode without it gets ",STRICT_ALL_TABLES"
			// appended, and an empty mode becomes just STRICT_ALL_TABLES.
			if(sqlModeToSet.contains(strictTransTablesMode)) {
				sqlModeToSet = sqlModeToSet.replace(strictTransTablesMode, strictAllTablesMode);
			} else if(sqlModeToSet.length() > 0) {
				sqlModeToSet = sqlModeToSet + "," + strictAllTablesMode;
			} else {
				sqlModeToSet = strictAllTablesMode;
			}
			conn.execute("SET SESSION sql_mode = \"" + sqlModeToSet + "\";");
		}
	}
}
