/*
 * Subclass of BulkFetchSet that only adds a setter for the inherited per-batch row cap.
 */
package com.zoho.creator.cpa.batchprocess;

import com.adventnet.ds.query.SelectQuery;

public class MockedBulkFetchSet extends BulkFetchSet
{
	public MockedBulkFetchSet(String tableName, SelectQuery baseSelectQuery, boolean isFalseCriteria)
	{
		super(tableName, baseSelectQuery, isFalseCriteria);
	}
	
	
	/**
	 * Set this before construct(), which sizes the first range with it.
	 */
	public void setNonHumLimitForZCDataSet(int limit)
	{
		this.nonHumLimitForZCDataSet = limit;
	}

}
