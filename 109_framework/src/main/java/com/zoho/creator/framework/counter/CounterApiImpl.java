/*
 * Keeps long counts in the Counter table, one row per bucket name and key string. updateCount
 * first tries to increment an existing row inside the database. It inserts a new row only when
 * that update touched nothing. getCount reads one row, resetCount sets it to zero, and the two
 * deleteCounter forms remove one key or every key of a bucket. A single shared instance is reached
 * through getInstance.
 */
package com.zoho.creator.framework.counter;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.framework.util.Bucket;

import java.sql.Types;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CounterApiImpl implements CounterApi {
	
	
	/**
	 * This is the only instance, because the constructor is private, so the synchronized
	 * updateCount locks on this one object for every caller in the process.
	 */
	private static final CounterApiImpl INSTANCE = new CounterApiImpl();

	public static CounterApiImpl getInstance() {
		return INSTANCE;
	}
	
	private CounterApiImpl() {
	}
	
	@Override
	public synchronized void updateCount(Bucket bucket, CounterKey counterKey, Long delta) throws Exception {
		int updateStatus = updateCountForExistingEntry(bucket, counterKey, delta);
		
		if(updateStatus==0){ //no existing row updated, so insert a new one
			long currentCount = 0L;  
			// A null delta throws a NullPointerException here, when it is unboxed.
			currentCount+=delta;
			insertKeyCount(bucket, counterKey, currentCount);
		}
	}
	
	private int updateCountForExistingEntry(Bucket bucket, CounterKey counterKey, Long delta) throws Exception {
		int updateCount = 0;
		UpdateQuery updateQuery = new UpdateQueryImpl("Counter");
		Criteria criteria1 = new Criteria(new Column("Counter", "BUCKET"), bucket.getName(),  QueryConstants.EQUAL);
		Criteria criteria2 = new Criteria(new Column("Counter", "KEY"), counterKey.getKey(),  QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria1.and(criteria2));
		
		// The database computes COUNT + delta itself, so the current value never has to be read
		// first. The BIGINT type matches the long count.
		Column countIncrement = Column.createOperation(Operation.operationType.ADD, Column.getColumn("Counter", "COUNT"), delta);
		countIncrement.setType(Types.BIGINT);
		
		updateQuery.setUpdateColumn("COUNT", countIncrement);

		// This is the number of matched rows, which is 0 when the bucket and key have no row;
		// updateCount inserts in that case.
		updateCount = DataAccess.update(updateQuery);
		return updateCount; 
	}

	@Override
	public Long getCount(Bucket bucket, CounterKey counterKey) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Counter"));
		selectQuery.addSelectColumn(new Column("Counter", "*"));
		Criteria criteria1 = new Criteria(new Column("Counter", "BUCKET"), bucket.getName(),  QueryConstants.EQUAL);
		Criteria criteria2 = new Criteria(new Column("Counter", "KEY"), counterKey.getKey(),  QueryConstants.EQUAL);
		selectQuery.setCriteria(criteria1.and(criteria2));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row>iterator = dataObject.getRows("Counter"); 
		// This returns null, not 0, when no row exists, so callers can tell an absent counter from
		// one that holds zero.
		return iterator.hasNext() ? iterator.next().getLong("COUNT") : null;
	}

	@Override
	public Map<CounterKey, Long> getCounts(Bucket bucket, Set<CounterKey> counterKeys) throws Exception {
		return Collections.emptyMap();
	}

	@Override
	public void resetCount(Bucket bucket, CounterKey counterKey) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Counter");
		Criteria criteria1 = new Criteria(new Column("Counter", "BUCKET"), bucket.getName(),  QueryConstants.EQUAL);
		Criteria criteria2 = new Criteria(new Column("Counter", "KEY"), counterKey.getKey(),  QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria1.and(criteria2));
		// Only an existing row is set to zero. A missing bucket and key stays absent, so getCount
		// still returns null for it.
		updateQuery.setUpdateColumn("COUNT", 0L);
		DataAccess.update(updateQuery);
	}

	@Override
	public void deleteCounter(Bucket bucket) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Counter");
		// This matches on the bucket alone, so the rows of every key in that bucket are removed.
		Criteria criteria = ZCCriteria.get(new Column("Counter", "BUCKET"),  bucket.getName(), QueryConstants.EQUAL);
		deleteQuery.setCriteria(criteria);
		DataAccess.delete(deleteQuery);
	}

	@Override
	public void deleteCounter(Bucket bucket, CounterKey counterKey) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Counter");
		Criteria criteria1 = new Criteria(new Column("Counter", "BUCKET"), bucket.getName(),  QueryConstants.EQUAL);
		Criteria criteria2 = new Criteria(new Column("Counter", "KEY"), counterKey.getKey(),  QueryConstants.EQUAL);
		Criteria criteria = criteria1.and(criteria2);
		deleteQuery.setCriteria(criteria);
		DataAccess.delete(deleteQuery);
	}

	
	private void insertKeyCount(Bucket bucket, CounterKey counterKey, Long count) throws Exception {
		// The query is sized for one row. The count is the starting value, which equals delta when
		// updateCount calls this.
		InsertQueryImpl insertQuery = new InsertQueryImpl("Counter", 1,
				InsertQueryImpl.Condition.ON_DUPLICATE_PK_UPDATE);
		Row row = new Row("Counter");
		row.set("BUCKET", bucket.getName());
		row.set("KEY", counterKey.getKey());
		row.set("COUNT",count);
		insertQuery.addRow(row);
		DataAccess.add(insertQuery);
	}
}
