/*
 * Runs one batch of storage DDL operations as a logged transaction. execute writes a STARTED
 * transaction record, validates, records every pending operation as a PREPARED query log in
 * Cassandra and, only when the processor is executable, runs the pre-hooks, the operations and the
 * post-hooks before marking the transaction EXECUTED or FAILED. Subclasses supply validation, the
 * hooks and one handler per operation kind, while this class owns ordering and status tracking.
 * The query-log map is filled during the write phase and read back during execution by query id.
 * JSON_FLOW turns off all Cassandra logging, so setExecutionFlow must be called before execute.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.persistence.DataAccessException;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog.QueryStatus;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryType;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog.CompletionStatus;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog.TransactionStatus;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.DDLRuntimeException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.manager.DDLExecutionFlow;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.JsonUtil;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.util.CPAUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class DDLProcessor {

	/**
	 * Written into every log as both the creator space id and the scope id.
	 */
	private final Long scopeId;
	/**
	 * Created once per instance, so every transaction and query log from this processor shares it,
	 * including across repeated execute calls.
	 */
	private final UUID transactionId;
	protected DDLOperations ddlOperations;
	/**
	 * When false, execute stops after recording the PREPARED query logs and runs no DDL.
	 */
	private final boolean isExecutable;
	/**
	 * Query id to its log, filled only when a write succeeds; a duplicate query id keeps the later
	 * log, and an id with no entry makes the later status update a no-op.
	 */
	private final Map<Long, DDLQueryLog> ddlQueryLogs;
	/**
	 * Not final; it is read at every logging step, so a change made mid-execute affects only the
	 * steps that follow.
	 */
	private DDLExecutionFlow executionFlow;

	private static final Logger LOGGER = Logger.getLogger(DDLProcessor.class.getName());

	/**
	 * Always returns MickeyDDLProcessor, whatever the operations contain.
	 */
	public static DDLProcessor getInstance(Long scopeId, DDLOperations ddlOperations, boolean isExecutable) {
		return new MickeyDDLProcessor(scopeId, ddlOperations, isExecutable);
	}

	protected DDLProcessor(Long scopeId, DDLOperations ddlOperations, boolean isExecutable) {
		this.scopeId = scopeId;
		this.ddlOperations = ddlOperations;
		this.isExecutable = isExecutable;
		this.transactionId = UUIDs.timeBased();
		this.ddlQueryLogs = new HashMap<>();
		this.executionFlow = DDLExecutionFlow.DEFAULT_FLOW;
	}

	/**
	 * The transaction log is written before validate, so a validation failure is still recorded as
	 * FAILED. The non-executable early return leaves the transaction at STARTED. Checked
	 * exceptions other than DDLException are wrapped in DDLException, while DDLException and
	 * DDLRuntimeException are rethrown unchanged.
	 */
	public void execute() throws DDLException {
		TransactionLog transactionLog = writeTransactionLog(scopeId, transactionId);
		try {
			validate();
			writeDDLStatementsInCassandra();
			if (!isExecutable) {
				return;
			}
			processPreDDLOperations();
			processDDL();
			processPostDDLOperations();
			updateTransactionLog(transactionLog, TransactionStatus.EXECUTED, CompletionStatus.EXECUTED);
		} catch (DDLException | DDLRuntimeException e) {
			updateTransactionLog(transactionLog, TransactionStatus.FAILED, CompletionStatus.FAILED);
			throw e;
		} catch (Exception e) {
			updateTransactionLog(transactionLog, TransactionStatus.FAILED, CompletionStatus.FAILED);
			throw new DDLException(e);
		}
	}

	protected abstract void validate() throws DDLException;

	protected abstract void processPreDDLOperations() throws Exception;

	/**
	 * Executes in a fixed order: table creates, CN alters, CF alters, table drops, relation
	 * creates, relation alters, relation drops. The first failure marks that query FAILED and
	 * stops the run, so earlier queries stay EXECUTED and later ones stay PREPARED with no
	 * rollback here.
	 */
	protected void processDDL() throws Exception {
		for (StorageTable storageTable : ddlOperations.getAllCreateStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				// The cast assumes every created table is a StorageTableImpl; a ClassCastException
				// is caught while queryLog is still null, so no FAILED status is recorded for it.
				StorageTableImpl storageTableImpl = (StorageTableImpl) storageTable;
				queryLog = ddlQueryLogs.get(storageTableImpl.getQueryId());
				processCreateStorageTable(storageTable);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			} catch (Exception ex) {
				// The stored failure text is the exception message joined with the formatted stack
				// trace.
				updateDDLQueryLog(queryLog, QueryStatus.FAILED,
						CPAUtil.concatenate(ex.getMessage(), CPAUtil.getStackTraces(ex.getStackTrace()).toString()));
				throw ex;
			}
		}

		for (CNAlterStorageTable cnAlterStorageTable : ddlOperations.getAllCNAlterStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(cnAlterStorageTable.getQueryId());
				processCNAlterStorageTable(cnAlterStorageTable);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED,
						CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}

		for (CFAlterStorageTable cfAlterStorageTable : ddlOperations.getAllCFAlterStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(cfAlterStorageTable.getQueryId());
				processCFAlterStorageTable(cfAlterStorageTable);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED,
						CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}

		for (DropStorageTable dropStorageTable : ddlOperations.getAllDropStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				// The name is read before the log lookup, so an exception from getTableIdentifier
				// leaves queryLog null and no FAILED status is recorded.
				String tableName = dropStorageTable.getTableIdentifier().getStorageTableName();
				queryLog = ddlQueryLogs.get(dropStorageTable.getQueryId());
				processDropStorageTable(tableName);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED,
						CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}

		for (StorageRelation storageRelation : ddlOperations.getAllCreateStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(storageRelation.getQueryId());
				processCreateRelationTable(storageRelation);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED,
						CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}

		for (AlterStorageRelation alterStorageRelation : ddlOperations.getAllAlterStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(alterStorageRelation.getQueryId());
				processAlterRelationTable(alterStorageRelation);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED,
						CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}

		for (DropStorageRelation dropStorageRelation : ddlOperations.getAllDropStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
				// A C2C identifier gives its relation table name, and any other identifier is cast
				// to C2S, so a third identifier type would throw ClassCastException.
				String relTableName = relationIdentifier instanceof C2CRelationIdentifier ? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
						: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
				queryLog = ddlQueryLogs.get(dropStorageRelation.getQueryId());
				processDropRelationTable(relTableName);
				updateDDLQueryLog(queryLog, QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, QueryStatus.FAILED,
						CPAUtil.concatenate(e.getMessage(), CPAUtil.getStackTraces(e.getStackTrace()).toString()));
				throw e;
			}
		}
	}

	protected abstract void processPostDDLOperations();

	protected abstract void processCreateStorageTable (StorageTable storageTable) throws Exception;

	protected abstract void processCNAlterStorageTable (CNAlterStorageTable cnAlterStorageTable) throws Exception;

	protected abstract void processCFAlterStorageTable (CFAlterStorageTable cfAlterStorageTable) throws Exception;

	/**
	 * Drop handlers receive only the resolved table name, not the operation object.
	 */
	protected abstract void processDropStorageTable (String tableName) throws SQLException, DataAccessException;

	protected abstract void processCreateRelationTable (StorageRelation storageRelation)
			throws StorageRelationException, SQLException, DataAccessException;

	protected abstract void processAlterRelationTable (AlterStorageRelation alterStorageRelation) throws Exception;

	protected abstract void processDropRelationTable (String tableName)
			throws SQLException, DataAccessException;

	/**
	 * Builds a PREPARED record stamped with the current time. A write failure is logged and
	 * swallowed, leaving the map without that id, and the partly filled object is still returned,
	 * never null.
	 */
	private DDLQueryLog writeDDLQueryLog(Long queryId, DDLQueryType queryType, String tableName, String queryString) {
		DDLQueryLog queryLog = null;
		try {
			queryLog = new DDLQueryLog();
			queryLog.setCreatorSpaceId(scopeId);
			queryLog.setTransactionId(transactionId);
			queryLog.setQueryId(queryId);
			queryLog.setQueryType(queryType);
			queryLog.setStorageModuleName(tableName);
			queryLog.setQueryString(queryString);
			queryLog.setAddedTime(System.currentTimeMillis());
			queryLog.setStatus(QueryStatus.PREPARED);
			CPAObjectProvider.getInstance().getDDLLoggerInstance().write(queryLog);
			ddlQueryLogs.put(queryId, queryLog);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception has occurred while writing DDLQueryLog in Cassandra " +(queryLog == null ? "": queryLog.toString()), e);
		}
		return queryLog;
	}

	/**
	 * Skipped under JSON_FLOW or when the query had no logged entry. Logging failures are
	 * swallowed so they cannot mask the DDL outcome, and a status is never written back to the
	 * map.
	 */
	private void updateDDLQueryLog(DDLQueryLog queryLog, QueryStatus status, String stackTrace) {
		try {
			if(executionFlow == DDLExecutionFlow.JSON_FLOW || queryLog == null) {
				return;
			}
			queryLog.setStatus(status);
			queryLog.setStackTrace(stackTrace);
			queryLog.setModifiedTime(System.currentTimeMillis());
			CPAObjectProvider.getInstance().getDDLLoggerInstance().update(queryLog);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception has occurred while update DDLQueryLog in Cassandra " +queryLog.toString(), e);
		}
		
	}

	/**
	 * Walks the operation kinds in the same order as processDDL. The JSON payload differs by kind:
	 * the table object for creates, the converted AlterStorageTable for both alter kinds, the
	 * table identifier for table drops, the whole relation for relation creates and alters, and
	 * only the relation identifier for relation drops.
	 */
	private void writeDDLStatementsInCassandra() throws Exception {
		if(executionFlow == DDLExecutionFlow.JSON_FLOW) {
			return;
		}
		// Failures from a cast or JSON conversion propagate from here and fail the whole execute,
		// unlike failures of the log write itself.
		for (StorageTable storageTable : ddlOperations.getAllCreateStorageTables()) {
			StorageTableImpl storageTableImpl = (StorageTableImpl) storageTable;
			writeDDLQueryLog(storageTableImpl.getQueryId(), DDLQueryType.CREATE_STORAGE_TABLE,
					storageTable.getTableIdentifier().getStorageTableName(), JsonUtil.toJSON(storageTableImpl));
		}

		for (CNAlterStorageTable cnAlterStorageTable : ddlOperations.getAllCNAlterStorageTables()) {
			String tableName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
			writeDDLQueryLog(cnAlterStorageTable.getQueryId(), DDLQueryType.ALTER_STORAGE_TABLE, tableName,
					JsonUtil.toJSON(cnAlterStorageTable.convertToAlterStorageTable()));
		}

		for (CFAlterStorageTable cfAlterStorageTable : ddlOperations.getAllCFAlterStorageTables()) {
			String tableName = cfAlterStorageTable.getTableIdentifier().getStorageTableName();
			writeDDLQueryLog(cfAlterStorageTable.getQueryId(), DDLQueryType.ALTER_STORAGE_TABLE, tableName,
					JsonUtil.toJSON(cfAlterStorageTable.convertToAlterStorageTable()));
		}

		for (DropStorageTable dropStorageTable : ddlOperations.getAllDropStorageTables()) {
			TableIdentifier tableIdentifier = dropStorageTable.getTableIdentifier();
			String tableName = tableIdentifier.getStorageTableName();
			writeDDLQueryLog(dropStorageTable.getQueryId(), DDLQueryType.DROP_STORAGE_TABLE, tableName,
					JsonUtil.toJSON(tableIdentifier));
		}

		for (StorageRelation storageRelation : ddlOperations.getAllCreateStorageRelations()) {
			RelationIdentifier relationIdentifier = storageRelation.getRelationIdentifier();
			// Uses the same C2C or C2S name choice as the relation drop step in processDDL, and it
			// is stored as the storage module name.
			String relTableName = relationIdentifier instanceof C2CRelationIdentifier ? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
					: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
			writeDDLQueryLog(storageRelation.getQueryId(), DDLQueryType.CREATE_STORAGE_RELATION, relTableName,
					JsonUtil.toJSON(storageRelation));
		}

		for (AlterStorageRelation alterStorageRelation : ddlOperations.getAllAlterStorageRelations()) {
			RelationIdentifier relationIdentifier = alterStorageRelation.getRelationIdentifier();
			String relTableName = relationIdentifier instanceof C2CRelationIdentifier ? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
					: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
			writeDDLQueryLog(alterStorageRelation.getQueryId(), DDLQueryType.ALTER_STORAGE_RELATION, relTableName,
					JsonUtil.toJSON(alterStorageRelation));
		}

		for (DropStorageRelation dropStorageRelation : ddlOperations.getAllDropStorageRelations()) {
			RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
			String relTableName = relationIdentifier instanceof C2CRelationIdentifier ? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
					: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
			writeDDLQueryLog(dropStorageRelation.getQueryId(), DDLQueryType.DROP_STORAGE_RELATION, relTableName,
					JsonUtil.toJSON(relationIdentifier));
		}
	}
	
	/**
	 * Must be set before execute; a change made afterwards leaves logs half written.
	 */
	public void setExecutionFlow(DDLExecutionFlow executionFlow) {
		this.executionFlow = executionFlow;
	}

	/**
	 * Returns null under JSON_FLOW, which later makes updateTransactionLog a no-op. If the write
	 * fails, the object is still returned, so the final update is still attempted.
	 */
	private TransactionLog writeTransactionLog(Long scopeId, UUID transactionId) {
		TransactionLog transactionLog = new TransactionLog();
		try {
			// The check sits inside the try, after the record object has already been built.
			if(executionFlow == DDLExecutionFlow.JSON_FLOW) {
				return null;
			}
			transactionLog.setScopeId(scopeId);
			transactionLog.setTransactionId(transactionId);
			transactionLog.setStatus(TransactionStatus.STARTED);
			transactionLog.setTime(System.currentTimeMillis());
			CPAObjectProvider.getInstance().getDDLLoggerInstance().write(transactionLog);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception has occurred while writing transaction log in Cassandra " + transactionLog.toString(), e);
		}
		return transactionLog;
	}
	
	/**
	 * Two logger calls: update stores the completion status on the existing record, then write
	 * stores the record again with a fresh time and the final status. If update throws, the write
	 * is skipped and only the error is logged.
	 */
	private void updateTransactionLog(TransactionLog transactionLog, TransactionStatus transactionStatus, CompletionStatus completionStatus) {
		try {
			if(executionFlow == DDLExecutionFlow.JSON_FLOW || transactionLog == null) {
				return;
			}
			transactionLog.setCompletionStatus(completionStatus);
			CPAObjectProvider.getInstance().getDDLLoggerInstance().update(transactionLog);
			
			// The time is refreshed only for the second write, so the update call carries the
			// original start time.
			transactionLog.setTime(System.currentTimeMillis());
			transactionLog.setStatus(transactionStatus);
			CPAObjectProvider.getInstance().getDDLLoggerInstance().write(transactionLog);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception has occurred while writing transaction log in Cassandra " + transactionLog.toString(), e);
		}
	}
	
	/**
	 * Identifies this run's transaction and query logs, and it is available before execute because
	 * it is fixed in the constructor.
	 */
	public UUID getTransactionId() {
		return transactionId;
	}
}
