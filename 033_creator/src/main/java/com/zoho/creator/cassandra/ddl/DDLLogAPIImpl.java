/*
 * Supplies the single DDLLogAPI implementation reached through DDLLogAPI.getInstance. Every
 * listing, write and update method throws a RuntimeException with "Not Supported", so any call
 * through this implementation fails at runtime.
 */
package com.zoho.creator.cassandra.ddl;

import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;

public class DDLLogAPIImpl implements DDLLogAPI {

    /**
     * Created eagerly when the class loads; getInstance returns this same object on every call.
     */
    private static final DDLLogAPIImpl INSTANCE = new DDLLogAPIImpl();

    public static DDLLogAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Private so INSTANCE stays the only object and callers go through getInstance.
     */
    private DDLLogAPIImpl() {
    }

    @Override
    public TransactionLogPage listAllTransactionsByStatus (TransactionLogInput transactionLogInput) throws Exception {
        throw new RuntimeException("Not Supported");
    }

    @Override
    public TransactionLogPage listFailedTransactionsBySpaceId (TransactionLogInput transactionLogInput) throws Exception {
        throw new RuntimeException("Not Supported");
    }

    @Override
    public DDLQueryLogPage listAllDDLQueries(DDLQueryLogInput ddlQueryLogInput) throws Exception {
        throw new RuntimeException("Not Supported");
    }

    @Override
    public void write (DDLQueryLog ddlQueryLog) throws Exception {
        throw new RuntimeException("Not Supported");
    }

    @Override
    public void update (DDLQueryLog ddlQueryLog) throws Exception {
        throw new RuntimeException("Not Supported");
    }

    @Override
    public void write (TransactionLog transactionLog) throws Exception {
        throw new RuntimeException("Not Supported");
    }

    @Override
    public void update (TransactionLog transactionLog) throws Exception {
        throw new RuntimeException("Not Supported");
    }
}
