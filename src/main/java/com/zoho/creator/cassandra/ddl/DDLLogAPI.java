/*
 * Declares listing, writing and updating of DDL query logs and transaction logs, with the list
 * calls returning page objects; getInstance delegates to the implementation's singleton, so all
 * callers share one object.
 */
package com.zoho.creator.cassandra.ddl;

import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;

import java.util.List;
import java.util.UUID;

public interface DDLLogAPI {

    static DDLLogAPI getInstance() {

        return DDLLogAPIImpl.getInstance();
    }

    TransactionLogPage listAllTransactionsByStatus(TransactionLogInput transactionLogInput) throws Exception;

    TransactionLogPage listFailedTransactionsBySpaceId(TransactionLogInput transactionLogInput) throws Exception;

    DDLQueryLogPage listAllDDLQueries(DDLQueryLogInput ddlQueryLogInput) throws Exception;

    void write(DDLQueryLog ddlQueryLog) throws Exception;

    void update(DDLQueryLog ddlQueryLog) throws Exception;

    void write(TransactionLog transactionLog) throws Exception;

    void update(TransactionLog transactionLog) throws Exception;
    
    /**
     * Unlike the list calls, returns a plain List rather than a page object.
     */
    List<DDLQueryLog> fetchDDLQueryLogs(Long  appId,UUID transactionId) throws Exception;

}
