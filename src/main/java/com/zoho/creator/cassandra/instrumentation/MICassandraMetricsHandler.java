/*
 * Bridges a Cassandra metrics callback interface to a CassandraCall record: start begins the call,
 * then complete copies the finished query's details into it and closes it, passing the exception
 * when the query failed.
 */
package com.zoho.creator.cassandra.instrumentation;

import com.site24x7.framework.cassandra.CassandraMetricsHandler;
import com.site24x7.framework.cassandra.ExecutionDetails;
import com.zoho.instrument.cassandra.CassandraCall;

public class MICassandraMetricsHandler implements CassandraMetricsHandler
{
	/**
	 * Created once per handler and shared by start and complete, so start is expected to run
	 * before complete.
	 */
	private final CassandraCall cassandraCall = new CassandraCall();
	
	@Override
	public void start()
	{
		cassandraCall.start();
	}

	@Override
	public void complete(ExecutionDetails executionDetails)
	{
		cassandraCall.setQuery(executionDetails.getQuery());
		cassandraCall.setActualStartTime(executionDetails.getQueryStartTime());
		cassandraCall.addRx(executionDetails.getBytesRead());
		cassandraCall.addTx(executionDetails.getBytesTransmitted());
		cassandraCall.setNoOfRowsIterated(executionDetails.getRowsIterated());
		cassandraCall.setDuration(executionDetails.getQueryDuration());
		cassandraCall.setClusterIp(executionDetails.getQueriedHost());
		cassandraCall.setEndTime(executionDetails.getQueryEndTime());
		// A null exception means success and takes the plain completion path.
		if(executionDetails.getQueryException() == null)
		{
			cassandraCall.complete();
		}
		else
		{
			cassandraCall.complete(executionDetails.getQueryException());
		}
	}
	
}
