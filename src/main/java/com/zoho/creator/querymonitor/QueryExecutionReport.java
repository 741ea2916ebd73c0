/*
 * Holds the outcome of checking one query against the MySQL 5 and MySQL 8 servers: cluster,
 * schema, query text and digest, a result type, optional mismatch or failure details, and the raw
 * execution time samples for each server. Only when the result type is SLOW_QUERY does the
 * constructor derive average, minimum and maximum times from each sample array. For every other
 * type those six statistics stay null. The sample arrays are stored and returned as given, not
 * copied, so changes to them by a caller show through the getters.
 */
package com.zoho.creator.querymonitor;

import java.util.Arrays;

public class QueryExecutionReport {
    private Long clusterId;
    private String schemaName;
    private String query;
    private Integer queryDigest;
    private QueryExecutionResultType queryExecutionResultType;
    private String datasetMismatchDetails;
    private String queryFailureDetails;
    private double[] mysql5ExecTimeSamples;
    private double[] mysql8ExecTimeSamples;

    /**
     * All six statistics stay null unless the constructor sees SLOW_QUERY.
     */
    private Double avgMysql5ExecTime = null;
    private Double avgMysql8ExecTime = null;
    private Double minMysql5ExecTime = null;
    private Double minMysql8ExecTime = null;
    private Double maxMysql5ExecTime = null;
    private Double maxMysql8ExecTime = null;

    /**
     * queryExecutionResultType must be non-null, because equals is called on it. For SLOW_QUERY
     * both sample arrays must also be non-null, since Arrays.stream is applied to them.
     */
    public QueryExecutionReport(Long clusterId, String schemaName, String query, Integer queryDigest,
                                QueryExecutionResultType queryExecutionResultType, String datasetMismatchDetails,
                                String queryFailureDetails, double[] mysql5ExecTimeSamples, double[] mysql8ExecTimeSamples) {
        this.clusterId = clusterId;
        this.schemaName = schemaName;
        this.query = query;
        this.queryDigest = queryDigest;
        this.queryExecutionResultType = queryExecutionResultType;
        this.datasetMismatchDetails = datasetMismatchDetails;
        this.queryFailureDetails = queryFailureDetails;
        this.mysql5ExecTimeSamples = mysql5ExecTimeSamples;
        this.mysql8ExecTimeSamples = mysql8ExecTimeSamples;

        // Timing statistics are only computed for slow queries
        if (queryExecutionResultType.equals(QueryExecutionResultType.SLOW_QUERY)) {
            // An empty array yields 0, not null, through orElse. For example, samples {12.0, 18.0,
            // 15.0} give an average of 15.0, a minimum of 12.0 and a maximum of 18.0.
            this.avgMysql5ExecTime = Arrays.stream(mysql5ExecTimeSamples).average().orElse(0);
            this.avgMysql8ExecTime = Arrays.stream(mysql8ExecTimeSamples).average().orElse(0);
            this.minMysql5ExecTime = Arrays.stream(mysql5ExecTimeSamples).min().orElse(0);
            this.minMysql8ExecTime = Arrays.stream(mysql8ExecTimeSamples).min().orElse(0);
            this.maxMysql5ExecTime = Arrays.stream(mysql5ExecTimeSamples).max().orElse(0);
            this.maxMysql8ExecTime = Arrays.stream(mysql8ExecTimeSamples).max().orElse(0);
        }
    }

    public Long getClusterId() { return clusterId; }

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

    public double[] getMysql5ExecTimeSamples() {
        return mysql5ExecTimeSamples;
    }

    public double[] getMysql8ExecTimeSamples() {
        return mysql8ExecTimeSamples;
    }

    public Double getAvgMysql5ExecTime() {
        return this.avgMysql5ExecTime;
    }

    public Double getAvgMysql8ExecTime() {
        return this.avgMysql8ExecTime;
    }

    public Double getMinMysql5ExecTime() {
        return this.minMysql5ExecTime;
    }

    public Double getMinMysql8ExecTime() {
        return this.minMysql8ExecTime;
    }

    public Double getMaxMysql5ExecTime() {
        return this.maxMysql5ExecTime;
    }

    public Double getMaxMysql8ExecTime() {
        return this.maxMysql8ExecTime;
    }

    /**
     * Returns the constant's name as a string, e.g. SLOW_QUERY.
     */
    public String getQueryResultTypeValue() {
        return this.getQueryResultType().name();
    }
}
