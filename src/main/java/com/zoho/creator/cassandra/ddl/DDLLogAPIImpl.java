/*
 * Implements the DDL log interface as an eagerly created singleton in which every operation throws
 * a RuntimeException with the message Not Supported. RuntimeException is a subclass of Exception,
 * so a caller that catches the declared Exception also catches this one. Because it is unchecked,
 * it also leaves fetchDDLQueryLogs, which has no throws clause.
 */
package com.zoho.creator.cassandra.ddl;

import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;
import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;

import java.util.List;
import java.util.UUID;

public class DDLLogAPIImpl implements DDLLogAPI {

    /**
     * Created when the class loads; the private constructor makes this the only instance, so both
     * getInstance methods return it.
     */
    private static final DDLLogAPIImpl INSTANCE = new DDLLogAPIImpl();

    public static DDLLogAPI getInstance() {

        return INSTANCE;
    }

    private DDLLogAPIImpl() {

    }

    @Override
    public TransactionLogPage listAllTransactionsByStatus(TransactionLogInput transactionLogInput) throws Exception {
        
        throw new RuntimeException("Not Supported");
    }

    @Override
    public TransactionLogPage listFailedTransactionsBySpaceId(TransactionLogInput transactionLogInput) throws Exception {
        
        throw new RuntimeException("Not Supported");
    }

    @Override
    public DDLQueryLogPage listAllDDLQueries(DDLQueryLogInput ddlQueryLogInput) throws Exception {
        
        throw new RuntimeException("Not Supported");
    }

    @Override
    public void write(DDLQueryLog ddlQueryLog) throws Exception {
        
        throw new RuntimeException("Not Supported");
    }

    @Override
    public void update(DDLQueryLog ddlQueryLog) throws Exception {
        
        throw new RuntimeException("Not Supported");
    }

    @Override
    public void write(TransactionLog transactionLog) throws Exception {
        
        throw new RuntimeException("Not Supported");
    }

    @Override
    public void update(TransactionLog transactionLog) throws Exception {
        
        throw new RuntimeException("Not Supported");
    }

	/**
	 * Omits throws Exception, which the interface allows; the unchecked exception still reaches
	 * callers.
	 */
	@Override
	public List<DDLQueryLog> fetchDDLQueryLogs(Long appId, UUID transactionID) {
		throw new RuntimeException("Not Supported");
	}
    

}
