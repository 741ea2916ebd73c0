/*
 * Streams a RecordSet's records as JSON objects built by the Formatter. When the current record
 * iterator runs dry, hasNext loads the next batch into the same RecordSet, swaps in a fresh
 * iterator and records the batch number; next reads only the current iterator, so hasNext must
 * come first.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.BatchedRecordSet;

import java.util.Iterator;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DataIterator implements Iterator<JSONObject> {
  
  private static final Logger LOGGER = Logger.getLogger(DataIterator.class.getName());
  RecordSet recordSet;
  Iterator<Optional<Record>> recIter;

  Formatter formatter;
  /**
   * Starts at 1 and changes only when hasNext loads another batch.
   */
  int currentBatchNum = 1;

  DataIterator(RecordSet recordSet, Formatter formatter) throws Exception {
    this.recordSet = recordSet;
    this.recIter = recordSet.getRecords();
    this.formatter = formatter;
  }

  @Override
  public boolean hasNext() {
    try {
      if (recIter.hasNext()) {
        return true;
      } else if (formatter.finderAttr.isThirdPartyView()) {
        return false;
      } else {
        if (!recordSet.fillNextBatch()) {
          return false;
        }

        recIter = recordSet.getRecords();
        // A record set refilled here must be a BatchedRecordSet, or the cast fails and surfaces as
        // a RuntimeException.
        setCurrentBatchNo(((BatchedRecordSet) recordSet).getCurrentBatchNum());
        return hasNext(); // likely be true, if not recursion will continue the batch fetching required.
      }
    } catch (Exception ex) {
        LOGGER.log(Level.SEVERE,"\n\n\nException In Data Iterator {0}",ex);
      throw new RuntimeException(ex);
    }
  }

  @Override
  public JSONObject next() {
    try {
      Optional<Record> optRecord = recIter.next();
      // An empty record slot yields null rather than skipping ahead, so callers may receive null
      // elements.
      if (optRecord.isPresent() == false) {
        return null;
      }
      return formatter.format(optRecord.get());
    } catch (Exception e) {
        LOGGER.log(Level.SEVERE,"\n\n\nException In Data Iterator "+e+"\tIterator Object "+recIter);
      return null;
    }
  }

  public void setCurrentBatchNo(int currentBatchNo) {
    this.currentBatchNum = currentBatchNo;
  }

  public int getCurrentBatchNo() {
    return this.currentBatchNum;
  }
  
  public String getNextRecordCursor() throws Exception{
    return recordSet.getNextRecordCursor();
  }
}
