/*
 * Holds the outcome of running one query on both a MySQL 5 and a MySQL 8 connection. It records
 * which query it was (cluster, schema, text, digest), the result type, any mismatch or failure
 * text, the first timed run on each side and the arrays of timing samples. The constructor stores
 * every argument as given. Only for SLOW_QUERY does it also derive the average, minimum and
 * maximum of each sample array. For every other result type those six figures stay null, so
 * readers must null-check them.
 */
package com.zoho.creator.querymonitor;

import java.util.Arrays;

public class QueryExecutionReport {

	private final Long clusterId;
	private final String schemaName;
	private final String query;
	private final Integer queryDigest;
	private final QueryExecutionResultType queryExecutionResultType;
	private final String datasetMismatchDetails;
	private final String queryFailureDetails;
	private final Double mysql5InitialQueryExecTime;
	private final Double mysql8InitialQueryExecTime;
	/**
	 * The arrays are stored by reference, not copied. The getters hand back the same arrays, so a
	 * caller that changes one changes this report's samples.
	 */
	private final double[] mysql5ExecTimeSamples;
	private final double[] mysql8ExecTimeSamples;
	/**
	 * Set only by the constructor and only for SLOW_QUERY. Otherwise null.
	 */
	private Double avgMysql5ExecTime = null;
	private Double avgMysql8ExecTime = null;
	private Double minMysql5ExecTime = null;
	private Double minMysql8ExecTime = null;
	private Double maxMysql5ExecTime = null;
	private Double maxMysql8ExecTime = null;
	
	public QueryExecutionReport(Long clusterId, String schemaName, String query, Integer queryDigest, QueryExecutionResultType queryExecutionResultType, String datasetMismatchDetails, String queryFailureDetails, Double mysql5InitialQueryExecTime, Double mysql8InitialQueryExecTime, double[] mysql5ExecTimeSamples, double[] mysql8ExecTimeSamples) {
		this.clusterId = clusterId;
		this.schemaName = schemaName;
		this.query = query;
		this.queryDigest = queryDigest;		
		this.queryExecutionResultType = queryExecutionResultType;		
		this.datasetMismatchDetails = datasetMismatchDetails;		
		this.queryFailureDetails = queryFailureDetails;		
		this.mysql5InitialQueryExecTime = mysql5InitialQueryExecTime;		
		this.mysql8InitialQueryExecTime = mysql8InitialQueryExecTime;		
		this.mysql5ExecTimeSamples = mysql5ExecTimeSamples;		
		this.mysql8ExecTimeSamples = mysql8ExecTimeSamples;		
		
		// A null result type throws here. For SLOW_QUERY both sample arrays must be non-null.
		// Worked example: samples {2.0, 4.0, 6.0} give avg 4.0, min 2.0, max 6.0. An empty array
		// gives 0.0 for all three through orElse.
		if (queryExecutionResultType.equals(QueryExecutionResultType.SLOW_QUERY)) {
			avgMysql5ExecTime = Arrays.stream(mysql5ExecTimeSamples).average().orElse(0.0);
			avgMysql8ExecTime = Arrays.stream(mysql8ExecTimeSamples).average().orElse(0.0);
			minMysql5ExecTime = Arrays.stream(mysql5ExecTimeSamples).min().orElse(0.0);
			minMysql8ExecTime = Arrays.stream(mysql8ExecTimeSamples).min().orElse(0.0);
			maxMysql5ExecTime = Arrays.stream(mysql5ExecTimeSamples).max().orElse(0.0);
			maxMysql8ExecTime = Arrays.stream(mysql8ExecTimeSamples).max().orElse(0.0);
		}
	}

	public Long getClusterId() {
		return clusterId;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getQuery() {
		return query;
	}

	public Integer getQueryDigest() {
		return queryDigest;
	}
	
	public QueryExecutionResultType getQueryResultType() {
		return queryExecutionResultType;
	}

	public String getDatasetMismatchDetails() {
		return datasetMismatchDetails;
	}
	
	public String getQueryFailureDetails() {
		return queryFailureDetails;
	}

	public Double getMysql5InitialQueryExecTime() {
		return mysql5InitialQueryExecTime;
	}

	public Double getMysql8InitialQueryExecTime() {
		return mysql8InitialQueryExecTime;
	}

	public double[] getMysql5ExecTimeSamples() {
		return mysql5ExecTimeSamples;
	}

	public double[] getMysql8ExecTimeSamples() {
		return mysql8ExecTimeSamples;
	}

	public Double getAvgMysql5ExecTime() {
		return avgMysql5ExecTime;
	}

	public Double getAvgMysql8ExecTime() {
		return avgMysql8ExecTime;
	}

	public Double getMinMysql5ExecTime() {
		return minMysql5ExecTime;
	}

	public Double getMinMysql8ExecTime() {
		return minMysql8ExecTime;
	}

	public Double getMaxMysql5ExecTime() {
		return maxMysql5ExecTime;
	}

	public Double getMaxMysql8ExecTime() {
		return maxMysql8ExecTime;
	}

	/**
	 * Returns the enum constant's name, for example "SLOW_QUERY", for callers that need the type
	 * as text.
	 */
	public String getQueryResultTypeValue() {
		return getQueryResultType().name();
	}

}
