/*
 * A BulkFetchSet whose per-batch row limit, set to 100000 by the parent constructor, can be
 * changed. This lets batching be exercised with small data sets, provided the limit is set before
 * construct() applies it to the first query range.
 */
package com.zoho.creator.cpa.batchprocess;

import com.adventnet.ds.query.SelectQuery;

public class MockedBulkFetchSet extends BulkFetchSet {

  public MockedBulkFetchSet(String tableName, SelectQuery baseSelectQuery) {
    super(tableName, baseSelectQuery);
  }

  public void setNonHumLimitForZCDataSet(int limit) {
    nonHumLimitForZCDataSet = limit;
  }
}
