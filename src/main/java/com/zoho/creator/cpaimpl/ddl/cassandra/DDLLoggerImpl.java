/*
 * Forwards DDL query logs and transaction logs to the DDL log API's shared instance, one call per
 * write or update, with no added logic.
 */
package com.zoho.creator.cpaimpl.ddl.cassandra;

import com.zoho.creator.cassandra.ddl.DDLLogAPI;
import com.zoho.creator.cpa.ddl.cassandra.DDLLogger;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;

/**
 * DDLLogger that keeps the DDL query and transaction logs through the DDL log store.
 */
public class DDLLoggerImpl implements DDLLogger {

	private static final DDLLoggerImpl INSTANCE = new DDLLoggerImpl();

	/**
	 * Private, so the eagerly built INSTANCE is the only object and callers must use getInstance.
	 */
	private DDLLoggerImpl() {
	}

	public static DDLLoggerImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void write(DDLQueryLog ddlQueryLog) throws Exception {
		// Nothing is caught here, so any failure in the log API reaches the caller.
		DDLLogAPI.getInstance().write(ddlQueryLog);
	}

	@Override
	public void update(DDLQueryLog ddlQueryLog) throws Exception {
		DDLLogAPI.getInstance().update(ddlQueryLog);
	}

	@Override
	public void write(TransactionLog transactionLog) throws Exception {
		DDLLogAPI.getInstance().write(transactionLog);
	}

	@Override
	public void update(TransactionLog transactionLog) throws Exception {
		DDLLogAPI.getInstance().update(transactionLog);
	}
}
