package com.zoho.creator.cpa.batchprocess;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class fetches user specified records in batches, it implements recommended pattern for traversing big list of records in batches
 * 1. First batch fetches records from beginning
 * 2. Second batch onwards, a criteria is added using "Record ID", i.e fetch records which are more than "Last_Record ID" of previous batch
 */
public class BulkFetchSet
{
	private final String tableName;
	private final SelectQuery selectQuery;
	private final Criteria baseCriteria;
	private final boolean isFalseCriteria;
	private final Range baseRange;
	private final List<Long> recordIds;
	protected int nonHumLimitForZCDataSet;
	private int remainingNumOfIdsToFetch;
	private boolean isIteratorGiven;
	
	
	
	public BulkFetchSet(String tableName, SelectQuery baseSelectQuery, boolean isFalseCriteria)
	{
		this.recordIds = new ArrayList<Long>();
		this.isIteratorGiven = false;
		this.tableName = tableName;
		this.selectQuery = baseSelectQuery;
		baseCriteria = selectQuery.getCriteria();//This might be null
		this.isFalseCriteria = isFalseCriteria;
		this.baseRange = selectQuery.getRange();
		this.nonHumLimitForZCDataSet = 100000;
	}
	
	
	public void construct() throws Exception
	{
		updateSelQueryRange(baseRange);
		if(baseRange != null)
		{
			remainingNumOfIdsToFetch = baseRange.getNumberOfObjects();
		}
		fillRecordIds();
	}
	
	/**
	 * Only one iterator is allowed, since iterating refills the shared list and rewrites the
	 * query. Call construct() first or the list is empty.
	 */
	public BulkFetchSetIterator getRecordIds() throws Exception
	{
		if(isIteratorGiven)
		{
			throw new LimitationException("Only one iterator is allowed for RecordIdSet");
		}
		isIteratorGiven = true;
		return new BulkFetchSetIterator();
	}
	
	
	private void fillRecordIds() throws Exception
	{
		// No query is run, so the iterator yields nothing.
		if(isFalseCriteria)
		{
			return;
		}
		
		try(ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selectQuery, 30000l)) 
		{
			while(zcDataSet.next())
			{
				recordIds.add((Long)zcDataSet.getValue(1));
			}
		}
	}
	
	
	/**
	 * The non human limit is set and assigned to the given range or new range is construced with the calculated size and set it to selectQuery
	 * @param givenRange 
	 */
	private void updateSelQueryRange(Range givenRange)
	{
		Range newRange;
		if(givenRange != null)
		{
			int numberOfRecordsToFetch = Math.min(givenRange.getNumberOfObjects(), nonHumLimitForZCDataSet);
			newRange = new Range(givenRange.getStartIndex(), numberOfRecordsToFetch);
		}
		else
		{
			newRange = new Range(1, nonHumLimitForZCDataSet);
		}
		selectQuery.setRange(newRange);
	}
	
	
	private void updateSelectQueryCriteria(long lastFetchedRecordId)
	{
		// 5 is the "greater than" comparator
		selectQuery.setCriteria(new Criteria(Column.getColumn(tableName,CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), lastFetchedRecordId, 5).and(baseCriteria));
	}
	
	private class BulkFetchSetIterator implements Iterator<Long>
	{
		private Iterator<Long> recordIdItr;
		private int iteratedRecordIdsCount;
		
		
		
		public BulkFetchSetIterator()
		{
			recordIdItr = recordIds.iterator();
			iteratedRecordIdsCount = 0;
		}
		
		@Override
		public boolean hasNext()
		{
			if(recordIdItr.hasNext())
			{
				return true;
			}
			// A batch shorter than the current range size means the query ran out of rows, so
			// there is nothing more to fetch.
			if(iteratedRecordIdsCount < selectQuery.getRange().getNumberOfObjects())
			{
				return false;
			}
			// With a caller range, paging stops once the requested count is used up. For example,
			// 250000 with limit 100000 fetches 100000, then 100000, then 50000.
			if(baseRange != null)
			{
				if(remainingNumOfIdsToFetch <= nonHumLimitForZCDataSet)
				{
					return false;
				}
				
				remainingNumOfIdsToFetch = remainingNumOfIdsToFetch - nonHumLimitForZCDataSet;
				// The start index resets to 1 because the record ID criteria, not an offset, now
				// skips rows already fetched.
				Range range = new Range(1, remainingNumOfIdsToFetch);
				updateSelQueryRange(range);
			}
			// Using the last ID as the cursor assumes rows arrive in ascending record ID order.
			// The criteria is rebuilt from baseCriteria each time, so it never accumulates.
			updateSelectQueryCriteria(recordIds.get(recordIds.size()-1));
			try
			{
				recordIds.clear();
				fillRecordIds();
				recordIdItr = recordIds.iterator();
				// If it reaches here new recordIdItr contains new values
				iteratedRecordIdsCount = 0;
			}
			catch (Exception e)
			{
				// Wrapped because Iterator.hasNext cannot throw checked exceptions.
				throw new DataProcessRuntimeException("Can not fill the list while iteration");
			}
			return recordIdItr.hasNext();
		}
		
		
		@Override
		public Long next()
		{
			iteratedRecordIdsCount++;
			return recordIdItr.next();
		}

		
		@Override
		public void remove()
		{
			throw new DataProcessRuntimeException("Remove in RecordIdSet Iterator is not supported");
		}
	}
}
