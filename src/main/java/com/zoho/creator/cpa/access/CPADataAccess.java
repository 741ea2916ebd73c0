/*
 * Runs select queries, or fetches their explain plans, through the shared database access object.
 * The three shorter getZCDataSet overloads all funnel into the four-argument one, defaulting to
 * the master data source and to -1 for the time limit. Both data and explain requests build their
 * options through getSelectQueryOptions, so the data source and the execution-time hint are
 * applied the same way for each.
 */
package com.zoho.creator.cpa.access;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.options.QueryHint;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.db.rdbms.pojo.ExplainRow;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.Iterator;

public class CPADataAccess
{
    public static ZCDataSet getZCDataSet(SelectQuery selQuery) throws Exception
    {
        return getZCDataSet(selQuery, DataSource._MASTER);
    }

    public static ZCDataSet getZCDataSet(SelectQuery selQuery, DataSource dataSource) throws Exception
    {
        // -1 is not positive, so getSelectQueryOptions adds no time hint for this overload or the
        // one above it.
        return getZCDataSet(selQuery, dataSource, -1L);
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
        // On-premise installs always read from the master, whatever source the caller asked for.
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion())
        {
            dataSource = DataSource._MASTER;
        }

        SelectQueryOptions selectQueryOptions = new SelectQueryOptions();
        selectQueryOptions.setDataSource(dataSource);

        if (maxExecutionTime > 0)  // no hint is added when no positive limit is given
        {
            selectQueryOptions.addQueryOptimizerHints(new QueryHint[]{QueryHint.getMaxExecutionTimeHint(maxExecutionTime)});
        }

        return selectQueryOptions;
    }
}
