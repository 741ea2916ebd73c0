/*
 * Runs a batch of DDL changes held in a DDLOperations object. Validation runs first. Every planned
 * statement is then recorded as a PREPARED query-log entry through the DDL logger from
 * CPAObjectProvider. When the processor is executable, the pre-steps, the statements and the
 * post-steps follow. The query-id-to-log map links the logging phase to the execution phase, and
 * each entry moves to EXECUTED or FAILED as its statement runs. Subclasses supply validation, the
 * pre- and post-steps and the handler for each kind of statement.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.persistence.DataAccessException;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.StorageTable;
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
	 * Stored as the creator space id on every log record this processor writes.
	 */
	private final Long scopeId;

	/**
	 * Generated once per processor instance, so every log record written for one batch carries the
	 * same time-based UUID and can be grouped by it.
	 */
	private final UUID transactionId;

	protected DDLOperations ddlOperations;

	/**
	 * When false, execute stops after logging, leaving every record in PREPARED state and running
	 * nothing.
	 */
	private boolean isExecutable;

	/**
	 * Filled by writeDDLQueryLog and read by processDDL, keyed by query id. Only records whose
	 * write did not throw are added, and a repeated query id replaces the earlier entry.
	 */
	private Map<Long, DDLQueryLog> ddlQueryLogs;

	private static final Logger LOGGER = Logger.getLogger(DDLProcessor.class.getName());

	/**
	 * Always returns a MickeyDDLProcessor, whatever the arguments.
	 */
	public static DDLProcessor getInstance(Long scopeId, DDLOperations ddlOperations, boolean isExecutable) {
		return new MickeyDDLProcessor(scopeId, ddlOperations, isExecutable);
	}

	protected DDLProcessor(Long scopeId, DDLOperations ddlOperations, boolean isExecutable) {
		this.scopeId = scopeId;
		this.ddlOperations = ddlOperations;
		this.isExecutable = isExecutable;
		this.transactionId = UUIDs.timeBased();
		this.ddlQueryLogs = new HashMap<Long, DDLQueryLog>();
	}

	/**
	 * Validation runs before any record is written, so a rejected batch leaves no log. All
	 * statements are logged before any runs, so each has a PREPARED record even if a later step
	 * throws. An exception from any step propagates, and processPostDDLOperations is then skipped.
	 */
	public void execute() throws Exception {
		validate();
		writeDDLStatementsInCassandra();
		if (!isExecutable) {
			return;
		}
		processPreDDLOperations();
		processDDL();
		processPostDDLOperations();
	}

	protected abstract void validate() throws DDLException;

	protected abstract void processPreDDLOperations() throws Exception;

	/**
	 * Statements run in a fixed order: table creates, CN alters, CF alters, table drops, relation
	 * creates, relation alters, relation drops. The first failure marks that statement's record
	 * FAILED and rethrows. Later statements keep their PREPARED records, and earlier executed ones
	 * are not reverted here.
	 */
	protected void processDDL() throws Exception {
		for (StorageTable storageTable : ddlOperations.getAllCreateStorageTables()) {
			// Starts as null so that a failure before the lookup reaches updateDDLQueryLog with
			// null, which does nothing.
			DDLQueryLog queryLog = null;
			try {
				// A created table that is not a StorageTableImpl throws ClassCastException here,
				// before the lookup, so it is rethrown with no log update.
				StorageTableImpl storageTableImpl = (StorageTableImpl) storageTable;
				// Null when the earlier log write failed; the statement still runs, and its status
				// updates become no-ops.
				queryLog = ddlQueryLogs.get(storageTableImpl.getQueryId());
				processCreateStorageTable(storageTable);
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.EXECUTED, null);
			} catch (Exception ex) {
				// The exception's stack frames are rendered through CPAUtil and stored with the
				// FAILED status.
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.FAILED,
						CPAUtil.getStackTraces(ex.getStackTrace()).toString());
				// Rethrowing abandons every remaining statement in this and later groups.
				throw ex;
			}
		}

		for (CNAlterStorageTable cnAlterStorageTable : ddlOperations.getAllCNAlterStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(cnAlterStorageTable.getQueryId());
				processCNAlterStorageTable(cnAlterStorageTable);
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.FAILED,
						CPAUtil.getStackTraces(e.getStackTrace()).toString());
				throw e;
			}
		}

		for (CFAlterStorageTable cfAlterStorageTable : ddlOperations.getAllCFAlterStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(cfAlterStorageTable.getQueryId());
				processCFAlterStorageTable(cfAlterStorageTable);
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.FAILED,
						CPAUtil.getStackTraces(e.getStackTrace()).toString());
				throw e;
			}
		}

		for (DropStorageTable dropStorageTable : ddlOperations.getAllDropStorageTables()) {
			DDLQueryLog queryLog = null;
			try {
				String tableName = dropStorageTable.getTableIdentifier().getStorageTableName();
				queryLog = ddlQueryLogs.get(dropStorageTable.getQueryId());
				processDropStorageTable(tableName);
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.FAILED,
						CPAUtil.getStackTraces(e.getStackTrace()).toString());
				throw e;
			}
		}

		for (StorageRelation storageRelation : ddlOperations.getAllCreateStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(storageRelation.getQueryId());
				processCreateRelationTable(storageRelation);
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.FAILED,
						CPAUtil.getStackTraces(e.getStackTrace()).toString());
				throw e;
			}
		}

		for (AlterStorageRelation alterStorageRelation : ddlOperations.getAllAlterStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				queryLog = ddlQueryLogs.get(alterStorageRelation.getQueryId());
				processAlterRelationTable(alterStorageRelation);
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.FAILED,
						CPAUtil.getStackTraces(e.getStackTrace()).toString());
				throw e;
			}
		}

		for (DropStorageRelation dropStorageRelation : ddlOperations.getAllDropStorageRelations()) {
			DDLQueryLog queryLog = null;
			try {
				RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
				// A C2C identifier yields its relation table name and any other identifier is cast
				// to C2S. A third identifier type would throw ClassCastException before the log
				// lookup.
				String relTableName = relationIdentifier instanceof C2CRelationIdentifier
						? ((C2CRelationIdentifier) relationIdentifier).getRelTableName()
						: ((C2SRelationIdentifier) relationIdentifier).getSColumnOrRelTableName();
				queryLog = ddlQueryLogs.get(dropStorageRelation.getQueryId());
				processDropRelationTable(relTableName);
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.EXECUTED, null);
			} catch (Exception e) {
				updateDDLQueryLog(queryLog, DDLQueryLog.QueryStatus.FAILED,
						CPAUtil.getStackTraces(e.getStackTrace()).toString());
				throw e;
			}
		}
	}

	/**
	 * Reached only when every statement in processDDL has succeeded.
	 */
	protected abstract void processPostDDLOperations();

	protected abstract void processCreateStorageTable(StorageTable storageTable) throws Exception;

	protected abstract void processCNAlterStorageTable(CNAlterStorageTable cnAlterStorageTable) throws Exception;

	protected abstract void processCFAlterStorageTable(CFAlterStorageTable alterStorageTable) throws Exception;

	/**
	 * Receives only the storage table name taken from the drop's table identifier, not the
	 * DropStorageTable itself.
	 */
	protected abstract void processDropStorageTable(String storageTableName) throws SQLException, DataAccessException;

	protected abstract void processCreateRelationTable(StorageRelation storageRelation)
			throws StorageRelationException, SQLException, DataAccessException;

	protected abstract void processAlterRelationTable(AlterStorageRelation alterStorageRelation) throws Exception;

	/**
	 * Receives the name derived in processDDL: the relation table name for C2C, otherwise the C2S
	 * column-or-relation-table name.
	 */
	protected abstract void processDropRelationTable(String storageRelationName) throws SQLException, DataAccessException;

	/**
	 * Builds a PREPARED record stamped with the scope id, transaction id and current time, then
	 * writes it. Any exception is logged at SEVERE and swallowed, so a logging failure never
	 * blocks the batch. If the write throws, the record is not cached, yet the returned object can
	 * still be non-null.
	 */
	private DDLQueryLog writeDDLQueryLog(Long queryId, DDLQueryLog.QueryType queryType, String storageModuleName,
			String queryString) {
		DDLQueryLog queryLog = null;
		try {
			queryLog = new DDLQueryLog();
			queryLog.setCreatorSpaceId(this.scopeId);
			queryLog.setTransactionId(this.transactionId);
			queryLog.setQueryId(queryId);
			queryLog.setQueryType(queryType);
			queryLog.setStorageModuleName(storageModuleName);
			queryLog.setQueryString(queryString);
			queryLog.setAddedTime(System.currentTimeMillis());
			queryLog.setStatus(DDLQueryLog.QueryStatus.PREPARED);
			CPAObjectProvider.getInstance().getDDLLoggerInstance().write(queryLog);
			// The record is cached only after the write returns, so processDDL updates only
			// records that were written.
			this.ddlQueryLogs.put(queryId, queryLog);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"Exception has occurred while writing DDLQueryLog in Cassandra "
							+ (queryLog == null ? "" : queryLog.toString()),
					e);
		}
		return queryLog;
	}

	/**
	 * A null log is ignored. Otherwise the status, stack trace (null on success) and modified time
	 * are set before the update is sent. Update failures are logged and swallowed, so a status
	 * write failure never masks or replaces the DDL outcome.
	 */
	private void updateDDLQueryLog(DDLQueryLog queryLog, DDLQueryLog.QueryStatus status, String stackTrace) {
		try {
			if (queryLog == null) {
				return;
			}
			queryLog.setStatus(status);
			queryLog.setStackTrace(stackTrace);
			queryLog.setModifiedTime(System.currentTimeMillis());
			CPAObjectProvider.getInstance().getDDLLoggerInstance().update(queryLog);
		} catch (Exception e) {
			// queryLog is non-null here, because the null case returned before the try could fail.
			LOGGER.log(Level.SEVERE,
					"Exception has occurred while update DDLQueryLog in Cassandra " + queryLog.toString(), e);
		}
	}

	/**
	 * Writes one record per statement, in the same seven-group order processDDL uses. The type is
	 * CREATE, ALTER or DROP, the module name is the table or relation name, and the query string
	 * is the operation's toString.
	 */
	private void writeDDLStatementsInCassandra() {
		for (StorageTable storageTable : ddlOperations.getAllCreateStorageTables()) {
			// Applies the same StorageTableImpl cast as processDDL; a failure here is not caught
			// and aborts execute before anything runs.
			StorageTableImpl storageTableImpl = (StorageTableImpl) storageTable;
			this.writeDDLQueryLog(storageTableImpl.getQueryId(), DDLQueryLog.QueryType.CREATE,
					storageTable.getTableIdentifier().getStorageTableName(), storageTableImpl.toString());
		}
		for (CNAlterStorageTable cnAlterStorageTable : ddlOperations.getAllCNAlterStorageTables()) {
			String storageModuleName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
			this.writeDDLQueryLog(cnAlterStorageTable.getQueryId(), DDLQueryLog.QueryType.ALTER, storageModuleName,
					cnAlterStorageTable.toString());
		}
		for (CFAlterStorageTable cfAlterStorageTable : ddlOperations.getAllCFAlterStorageTables()) {
			String storageModuleName = cfAlterStorageTable.getTableIdentifier().getStorageTableName();
			this.writeDDLQueryLog(cfAlterStorageTable.getQueryId(), DDLQueryLog.QueryType.ALTER, storageModuleName,
					cfAlterStorageTable.toString());
		}
		for (DropStorageTable dropStorageTable : ddlOperations.getAllDropStorageTables()) {
			String storageModuleName = dropStorageTable.getTableIdentifier().getStorageTableName();
			this.writeDDLQueryLog(dropStorageTable.getQueryId(), DDLQueryLog.QueryType.DROP, storageModuleName,
					dropStorageTable.toString());
		}
		// Relation groups derive the module name exactly as the drop loop in processDDL does, so
		// log records and executed names match.
		for (StorageRelation storageRelation : ddlOperations.getAllCreateStorageRelations()) {
			RelationIdentifier relationIdentifier = storageRelation.getRelationIdentifier();
			String storageModuleName;
			// For example, a C2C relation logs its relation table name, while a C2S relation logs
			// getSColumnOrRelTableName.
			if (relationIdentifier instanceof C2CRelationIdentifier) {
				C2CRelationIdentifier c2C = (C2CRelationIdentifier) relationIdentifier;
				storageModuleName = c2C.getRelTableName();
			} else {
				C2SRelationIdentifier c2S = (C2SRelationIdentifier) relationIdentifier;
				storageModuleName = c2S.getSColumnOrRelTableName();
			}
			this.writeDDLQueryLog(storageRelation.getQueryId(), DDLQueryLog.QueryType.CREATE, storageModuleName,
					storageRelation.toString());
		}
		for (AlterStorageRelation alterStorageRelation : ddlOperations.getAllAlterStorageRelations()) {
			RelationIdentifier relationIdentifier = alterStorageRelation.getRelationIdentifier();
			String storageModuleName;
			if (relationIdentifier instanceof C2CRelationIdentifier) {
				C2CRelationIdentifier c2C = (C2CRelationIdentifier) relationIdentifier;
				storageModuleName = c2C.getRelTableName();
			} else {
				C2SRelationIdentifier c2S = (C2SRelationIdentifier) relationIdentifier;
				storageModuleName = c2S.getSColumnOrRelTableName();
			}
			this.writeDDLQueryLog(alterStorageRelation.getQueryId(), DDLQueryLog.QueryType.ALTER, storageModuleName,
					alterStorageRelation.toString());
		}
		// Drop relations are logged with type DROP under the same derived name that processDDL
		// later passes to processDropRelationTable.
		for (DropStorageRelation dropStorageRelation : ddlOperations.getAllDropStorageRelations()) {
			RelationIdentifier relationIdentifier = dropStorageRelation.getRelationIdentifier();
			String storageModuleName;
			if (relationIdentifier instanceof C2CRelationIdentifier) {
				C2CRelationIdentifier c2C = (C2CRelationIdentifier) relationIdentifier;
				storageModuleName = c2C.getRelTableName();
			} else {
				C2SRelationIdentifier c2S = (C2SRelationIdentifier) relationIdentifier;
				storageModuleName = c2S.getSColumnOrRelTableName();
			}
			this.writeDDLQueryLog(dropStorageRelation.getQueryId(), DDLQueryLog.QueryType.DROP, storageModuleName,
					dropStorageRelation.toString());
		}
	}

}
