/*
 * Declares the DDL log operations: paged listing of transaction logs and DDL query logs, plus
 * writing and updating single log entries; getInstance hands out the shared DDLLogAPIImpl
 * singleton, so callers never construct an implementation.
 */
package com.zoho.creator.cassandra.ddl;

import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;

public interface DDLLogAPI {

    public static DDLLogAPI getInstance() {
        return DDLLogAPIImpl.getInstance();
    }

    TransactionLogPage listAllTransactionsByStatus(TransactionLogInput transactionLogInput) throws Exception;

    TransactionLogPage listFailedTransactionsBySpaceId(TransactionLogInput transactionLogInput) throws Exception;

    DDLQueryLogPage listAllDDLQueries(DDLQueryLogInput ddlQueryLogInput) throws Exception;

    void write(DDLQueryLog ddlQueryLog) throws Exception;

    void update(DDLQueryLog ddlQueryLog) throws Exception;

    void write(TransactionLog transactionLog) throws Exception;

    void update(TransactionLog transactionLog) throws  Exception;
}
