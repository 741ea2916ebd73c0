/*
 * Builds query options and passes select and explain queries to the database access object from
 * CreatorDataAccess. The getZCDataSet overloads fill in defaults and all end in the four-argument
 * form. The defaults are the master data source and -1 for no time limit. getExplainData builds
 * its options the same way. Options are built anew on each call, and the data source is first
 * passed through SetupVariantHandler, so the source actually used can differ from the one given.
 */
package com.zoho.creator.cpa.access;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.options.QueryHint;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.db.rdbms.pojo.ExplainRow;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;

import java.util.Iterator;

/**
 * Runs select queries and explain queries against the configured data source.
 */
public class CPADataAccess {

	public static ZCDataSet getZCDataSet(SelectQuery selQuery) throws Exception{   
		return getZCDataSet(selQuery, DataSource._MASTER);
	}
	
	public static ZCDataSet getZCDataSet(SelectQuery selQuery, DataSource dataSource) throws Exception{   
		// -1 means no execution-time hint, since getSelectQueryOptions only adds one when the
		// value is above zero.
		return getZCDataSet(selQuery, dataSource, -1L);
	}
	
	public static ZCDataSet getZCDataSet(SelectQuery selQuery, long maxExecutionTime) throws Exception{   
		return getZCDataSet(selQuery, DataSource._MASTER, maxExecutionTime);
	}
	
	public static ZCDataSet getZCDataSet(SelectQuery selQuery, DataSource dataSource, long maxExecutionTime) throws Exception{  
		return CreatorDataAccess.getDBAccess().getDataSet(selQuery, getSelectQueryOptions(dataSource, maxExecutionTime)); 
	}
	
	public static Iterator<ExplainRow> getExplainData(SelectQuery selectQuery, DataSource dataSource, long maxExecutionTime) throws Exception{
		return CreatorDataAccess.getDBAccess().getExplainData(selectQuery, getSelectQueryOptions(dataSource, maxExecutionTime));
	}
	
	private static SelectQueryOptions getSelectQueryOptions(DataSource dataSource, long maxExecutionTime) {
		// The given data source is replaced by whatever the setup variant handler returns for it,
		// before it is set on the options.
		dataSource = SetupVariantHandler.getInstance().getDataSource(dataSource);
		SelectQueryOptions selectQueryOptions = new SelectQueryOptions();
		selectQueryOptions.setDataSource(dataSource);
		// Zero and negative values skip the hint. For example, 5000 adds a max-execution-time hint
		// of 5000, while -1 adds none.
		if(maxExecutionTime > 0) {
			selectQueryOptions.addQueryOptimizerHints(QueryHint.getMaxExecutionTimeHint(maxExecutionTime));
		}
		
		return selectQueryOptions;
	}
}
