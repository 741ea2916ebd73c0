/*
 * Holds the queries prepared for one run, a list of executable select queries plus a single
 * executable expression query, read and written through plain accessors with no building or checks
 * here.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import java.util.List;

public class QueryCollection 
{
	private List<ExecutableSelectQuery> execSelectQueries;
	
	private ExecutableExprQuery execExprQuery;

	public List<ExecutableSelectQuery> getExecSelectQueries() {
		return execSelectQueries;
	}

	public void setExecSelectQueries(List<ExecutableSelectQuery> execSelectQueries) {
		this.execSelectQueries = execSelectQueries;
	}

	public ExecutableExprQuery getExecExprQuery() {
		return execExprQuery;
	}

	public void setExecExprQuery(ExecutableExprQuery execExprQuery) {
		this.execExprQuery = execExprQuery;
	}
}
