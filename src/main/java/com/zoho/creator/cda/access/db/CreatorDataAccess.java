/*
 * Static entry point for data access: it hands out ZCDataSet results and select, insert and update
 * statements, reads and updates DataObjects through persistence beans chosen by TransactionType,
 * and runs deletes directly. Every ZCDataSet and statement it returns holds its own open
 * connection until the caller closes it. Reads default to the master source, and deletes always
 * use it.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.cda.bean.CDABeanProvider;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.logging.Logger;

public class CreatorDataAccess {

	private static final Logger LOGGER = Logger.getLogger(CreatorDataAccess.class.getName());

	public static ZCDataSet getZCDataSet(SelectQuery query) throws Exception {
		// Uses the master source with no execution-time limit, because the two-argument ZCDataSet
		// constructor passes -1.
		return new ZCDataSet(query, DBSource._MASTER);
	}

	public static ZCDataSet getZCDataSet(SelectQuery query, DBSource dbSource) throws Exception {
		return new ZCDataSet(query, dbSource);
	}

	/**
	 * maxExecutionTime is in milliseconds and only takes effect on MySQL, where it is written into
	 * the SELECT as a query hint; -1 leaves the query unchanged.
	 */
	public static ZCDataSet getZCDataSet(SelectQuery query, DBSource dbSource, long maxExecutionTime) throws Exception {
		return new ZCDataSet(query, dbSource, maxExecutionTime);
	}
	
	public static DataObject getDataObject(SelectQuery query) throws Exception {
		return getDataObject(query, TransactionType._SUPPORTS);
	}

	public static DataObject getDataObject(SelectQuery query, TransactionType txnType) throws Exception {
		// _REQUIRES and _SUPPORTS read through DataAccess.get; _REQUIRES_NEW and _NO_SUPPORT both
		// fall to the default branch and read with a _NO_SUPPORT persistence bean.
		switch (txnType) {
		case _REQUIRES:
		case _SUPPORTS:
			return DataAccess.get(query);
		default:
			Persistence bean = CDABeanProvider.getPersistenceBean(CDABeanProvider.PersistenceType.PERSISTENCE, TransactionType._NO_SUPPORT);
			return bean.get(query);
		}
	}

	public static DataObject update(DataObject dataObject) throws Exception {
		return update(dataObject, TransactionType._REQUIRES);
	}
	
	public static DataObject update(DataObject dataObject, TransactionType txnType) throws Exception {
		Persistence bean = null;
		// _SUPPORTS gets the same _REQUIRES bean as _REQUIRES, while _REQUIRES_NEW and _NO_SUPPORT
		// each get the bean of their own type.
		switch (txnType) {
		case _REQUIRES:
		case _SUPPORTS:
			bean = CDABeanProvider.getPersistenceBean(CDABeanProvider.PersistenceType.PERSISTENCE, TransactionType._REQUIRES);
			break;
		case _REQUIRES_NEW:
			bean = CDABeanProvider.getPersistenceBean(CDABeanProvider.PersistenceType.PERSISTENCE, TransactionType._REQUIRES_NEW);
			break;
		case _NO_SUPPORT:
			bean = CDABeanProvider.getPersistenceBean(CDABeanProvider.PersistenceType.PERSISTENCE, TransactionType._NO_SUPPORT);
			break;
		default:
			break;
		}
		return bean.update(dataObject);
	}

	public static ZCSelectStatement getSelectStatement(SelectQuery query) throws Exception {
		// Uses the master source.
		return new ZCSelectStatement(query);
	}

	public static ZCSelectStatement getSelectStatement(SelectQuery query, DBSource dbSource) throws Exception {
		return new ZCSelectStatement(query, dbSource);
	}

	/**
	 * Insert and update factories without a batchLimit pass -1, which turns off the automatic
	 * flush in ZCWriteStatement.addBatch.
	 */
	public static ZCInsertStatement getInsertStatement(String tableName, LinkedHashSet<Column> columns) throws Exception{
		return new ZCInsertStatement(tableName, columns);
	}
	
	/**
	 * With a batchLimit n above zero, every nth addBatch call executes and clears the pending
	 * batch; with 500, for example, the 500th and 1000th rows each trigger a flush.
	 */
	public static ZCInsertStatement getInsertStatement(String tableName, LinkedHashSet<Column> columns, int batchLimit) throws Exception{
		return new ZCInsertStatement(tableName, columns, batchLimit);
	}
	
	public static ZCInsertStatement getInsertStatement(String tableName, LinkedHashMap<Column, Object> columnMap) throws Exception{
		return new ZCInsertStatement(tableName, columnMap);
	}
	
	public static ZCInsertStatement getInsertStatement(String tableName, LinkedHashMap<Column, Object> columnMap, int batchLimit) throws Exception{
		return new ZCInsertStatement(tableName, columnMap, batchLimit);
	}
	
	public static ZCUpdateStatement getUpdateStatement(String tableName, LinkedHashMap<Column, Object> columnMap, Criteria criteria) throws Exception{
		return new ZCUpdateStatement(tableName, columnMap, criteria);
	}
	
	public static ZCUpdateStatement getUpdateStatement(String tableName, LinkedHashMap<Column, Object> columnMap, Criteria criteria, int batchLimit) throws Exception{
		return new ZCUpdateStatement(tableName, columnMap, criteria, batchLimit);
	}
	
	public static ZCUpdateStatement getUpdateStatement(UpdateQuery query) throws Exception{
		return new ZCUpdateStatement(query);
	}
	
	public static ZCUpdateStatement getUpdateStatement(UpdateQuery query, int batchLimit) throws Exception{
		return new ZCUpdateStatement(query, batchLimit);
	}
	
	public static void delete(String tableName, Criteria criteria) throws Exception {
		// Opens a master connection just for this statement; try-with-resources closes it and
		// clears its tracker entry even if the DELETE fails.
		try(CDAConnection conn = CDAConnection.getConnection()){
			conn.execute(RelationalAPI.getInstance().getDeleteSQL(tableName, criteria));
		}
	}
	
	public static void delete(DeleteQuery delQuery) throws Exception{
		try(CDAConnection conn = CDAConnection.getConnection()){
			conn.execute(RelationalAPI.getInstance().getDeleteSQL(delQuery));
		}
	}
}
