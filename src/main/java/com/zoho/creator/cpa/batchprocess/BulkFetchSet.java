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
 * This class fills the SelectQuery with limit of 100000. And after iterating all records it will fills next set of records
 */
public class BulkFetchSet {

  /**
   * Later batches fetch only ids greater than the last id of the previous batch. This assumes the
   * query returns ids in ascending order, with the id as a Long in column 1.
   */
  private final String tableName;
  private final SelectQuery selectQuery;
  private final Criteria baseCriteria;
  private final Range baseRange;
  private final List<Long> recordIds = new ArrayList<>();
  protected int nonHumLimitForZCDataSet;
  private int remainingNumOfIdsToFetch;
  private boolean isIteratorGiven = false;
  private boolean isFalseCriteria;

  public BulkFetchSet(String tableName, SelectQuery baseSelectQuery) {
    this.tableName = tableName;
    this.selectQuery = baseSelectQuery;
    // The original criteria and range are saved here, since construct and later batches overwrite
    // both on the shared query.
    this.baseCriteria = selectQuery.getCriteria();
    this.baseRange = selectQuery.getRange();
    nonHumLimitForZCDataSet = 100000;
  }

  public BulkFetchSet(String tableName, SelectQuery baseSelectQuery, boolean isFalseCriteria) {
    this(tableName, baseSelectQuery);
    this.isFalseCriteria = isFalseCriteria;
  }

  /**
   * Must run before getRecordIds. It sets the first batch range and loads the first batch.
   */
  public void construct() throws Exception {
    updateSelQueryRange(baseRange);

    // When a range is given, track how many ids are still left to fetch beyond each batch.
    if (baseRange != null) {
      remainingNumOfIdsToFetch = baseRange.getNumberOfObjects();
    }

    fillRecordIds();
  }

  /**
   * Only one iterator is allowed while using BULK feature.
   *
   * @return RecordIdTable Iterator.
   * @throws Exception Ie., if user try to get the iterator one more time
   */
  public BulkFetchSetIterator getRecordIds() throws Exception {
    // Only one iterator, because iterating clears and refills the shared recordIds list.
    if (isIteratorGiven) {
      throw new LimitationException("Only one iterator is allowed for RecordIdSet");
    }
    isIteratorGiven = true;
    return new BulkFetchSetIterator();
  }

  /**
   * This method fills our new record ids
   *
   * @throws Exception
   */
  private void fillRecordIds() throws Exception {
    // No query is run, so the iterator yields nothing.
    if (isFalseCriteria) {
      return;
    }
    try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selectQuery, 30000L)) {
      while (zcDataSet.next()) {
        Long rowId = (Long) zcDataSet.getValue(1);
        recordIds.add(rowId);
      }
    }
  }

  /**
   * This method updateSelQueryRange the SelectQuery with the correct record indexes
   */
  private void updateSelQueryRange(Range givenRange) {
    Range newRange;
    if (givenRange != null) {
      // While constructing the select query range the given range values is used and limit that queries with the
      // minimum valued limit with the nonHumLimitForZCDataSet
      int numberOfRecordsToFetch = Math.min(givenRange.getNumberOfObjects(), nonHumLimitForZCDataSet);
      newRange = new Range(givenRange.getStartIndex(), numberOfRecordsToFetch);
    } else {
      newRange = new Range(1, nonHumLimitForZCDataSet);
    }
    selectQuery.setRange(newRange);
  }

  /**
   * This method updates the select query to fetch the next set of record ids
   * @param lastFetchedRecordId
   */
  private void updateSelectQueryCriteria(long lastFetchedRecordId) {
    // comparator 5: record link id greater than the last fetched id
    Criteria idGreaterCriteria = new Criteria(Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()), lastFetchedRecordId, 5);
    // Replaces the previous id bound instead of adding to it, so each batch carries only the base
    // criteria and one lower id bound.
    selectQuery.setCriteria(idGreaterCriteria.and(baseCriteria));
  }

  public class BulkFetchSetIterator implements Iterator<Long> {

    private Iterator<Long> recordIdItr = recordIds.iterator();
    private int iteratedRecordIdsCount = 0;

    @Override
    public boolean hasNext() {
      if (recordIdItr.hasNext()) {
        return true;
      }
      // A batch shorter than its query limit means no rows are left, so no further query is made.
      if (iteratedRecordIdsCount < selectQuery.getRange().getNumberOfObjects()) {
        return false;
      }

      // Here if the user is not specified the range then fetch the records only if the records list size is equal to 1,00,000, inorder to avoid unnecessary call.
      // If provided with the range then remaining number of record indexes is correct
      if (baseRange != null) {
        // For 250000 rows, the remaining count goes to 150000, capped to a range of 100000. Then
        // it goes to 50000, giving a range of 50000. After that batch, iteration stops. Each start
        // index is 1 because the id bound already skips rows read before.
        if (remainingNumOfIdsToFetch > nonHumLimitForZCDataSet) {
          remainingNumOfIdsToFetch = remainingNumOfIdsToFetch - nonHumLimitForZCDataSet;
          Range range = new Range(1, remainingNumOfIdsToFetch);
          updateSelQueryRange(range);
        } else {
          return false;
        }
      }

      // This code section is to get the next set of SystemField.RECORD_LINK_ID
      Long lastFetchedRecordId = recordIds.get(recordIds.size() - 1);
      updateSelectQueryCriteria(lastFetchedRecordId);

      try {
        recordIds.clear();
        fillRecordIds();
        this.recordIdItr = recordIds.iterator();
        iteratedRecordIdsCount = 0;
      } catch (Exception e) {
        throw new DataProcessRuntimeException("Can not fill the list while iteration");
      }
      // If the refill returns no rows, iteration ends here.
      return this.recordIdItr.hasNext();
    }

    @Override
    public Long next() {
      // Counts items taken from the current batch only. It is reset to 0 on each refill.
      iteratedRecordIdsCount++;
      return this.recordIdItr.next();
    }

    @Override
    public void remove() {
      throw new DataProcessRuntimeException("Remove in RecordIdSet Iterator is not supported");
    }
  }
}
