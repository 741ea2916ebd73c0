/*
 * Receives each finished QueryExecutionReport, and each implementation decides where it goes.
 */
package com.zoho.creator.querymonitor;

public interface QueryExecutionReportHandler {
    public void addReport(QueryExecutionReport queryExecutionReport);
}
