/*
 * Contract for writing and later updating DDL query logs and transaction logs, with a write and an
 * update overload for each record type.
 */
package com.zoho.creator.cpa.ddl.cassandra;

public interface DDLLogger {
    public void write(DDLQueryLog ddlQueryLog) throws Exception;
    public void update(DDLQueryLog ddlQueryLog) throws Exception;
    public void write(TransactionLog transactionLog) throws Exception;
    public void update(TransactionLog transactionLog) throws Exception;
}
