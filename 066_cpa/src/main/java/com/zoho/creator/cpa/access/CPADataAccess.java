/*
 * Runs select queries and explain plans through the shared database access object, with options
 * built from a data source and an optional execution time limit. The shorter overloads fill in
 * _MASTER as the data source and -1 as the time limit. Every path goes through
 * getSelectQueryOptions, so the variant handler's mapping and the hint rule apply to both data
 * sets and explain output.
 */
package com.zoho.creator.cpa.access;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.explain.ExplainRow;
import com.zoho.commons.db.rdbms.options.QueryHint;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;

import java.util.Iterator;

public class CPADataAccess
{
	public static ZCDataSet getZCDataSet(SelectQuery selQuery) throws Exception
	{
		return getZCDataSet(selQuery, DataSource._MASTER);
	}


	public static ZCDataSet getZCDataSet(SelectQuery selQuery, DataSource dataSource) throws Exception
	{
		// A time limit of -1 means no max-execution-time hint is added.
		return getZCDataSet(selQuery, dataSource, -1);
	}


	public static ZCDataSet getZCDataSet(SelectQuery selQuery, long maxExecutionTime) throws Exception
	{
		return getZCDataSet(selQuery, DataSource._MASTER, maxExecutionTime);
	}


	public static ZCDataSet getZCDataSet(SelectQuery selQuery, DataSource dataSource, long maxExecutionTime) throws Exception
	{
		return CreatorDataAccess.getDBAccess().getDataSet(selQuery, getSelectQueryOptions(dataSource, maxExecutionTime));
	}


	public static Iterator<ExplainRow> getExplainData(SelectQuery selQuery, DataSource dataSource, long maxExecutionTime) throws Exception
	{
		return CreatorDataAccess.getDBAccess().getExplainData(selQuery, getSelectQueryOptions(dataSource, maxExecutionTime));
	}


	private static SelectQueryOptions getSelectQueryOptions(DataSource dataSource, long maxExecutionTime)
	{
		// The handler's result replaces the argument, so the query uses whatever source it returns
		// for the requested one.
		dataSource = SetupVariantHandler.getInstance().getDataSource(dataSource);
		SelectQueryOptions selectQueryOptions = new SelectQueryOptions();
		selectQueryOptions.setDataSource(dataSource);
		// Zero and negative limits, including the -1 default, add no hint; for example, 30000 adds
		// a 30000 hint.
		if(maxExecutionTime > 0)
		{
			selectQueryOptions.addQueryOptimizerHints(QueryHint.getMaxExecutionTimeHint(maxExecutionTime));
		}
		return selectQueryOptions;
	}
}
