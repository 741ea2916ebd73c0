/*
 * Walks the records of a record set and yields each one as JSON through the formatter. When the
 * current record iterator runs out and the set is batched, hasNext fills the next batch, replaces
 * the iterator and records the batch number, so callers see one continuous stream. Only hasNext
 * advances to a new batch, so callers must call it before each next.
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

/**
 *
 * Iterator class which iterates over Records from RecordSet.
 *
 */
public class DataIterator implements Iterator<JSONObject> {

    private static final Logger LOGGER = Logger.getLogger(DataIterator.class.getName());

    RecordSet recordSet;
    Iterator<Optional<Record>> recIter;
    Formatter formatter;
    /**
     * Starts at 1 for the first batch and is updated from the record set each time a further batch
     * is filled.
     */
    int currentBatchNum = 1;

    DataIterator(RecordSet recordSet, Formatter formatter) throws Exception {
        this.recordSet = recordSet;
        this.recIter = this.recordSet.getRecords();
        this.formatter = formatter;
    }

    @Override
    public boolean hasNext() {
        try {
            if (this.recIter.hasNext()) {
                return true;
            }
            if (recordSet.isBatched()) {
                if (recordSet.fillNextBatch()) {
                    this.recIter = this.recordSet.getRecords();
                    // Batched sets are cast to BatchedRecordSet here, so any set reporting
                    // isBatched must be of that type.
                    this.setCurrentBatchNo(((BatchedRecordSet) recordSet).getCurrentBatchNum());
                    // Recursing rather than returning true covers a filled batch that holds no
                    // records.
                    return this.hasNext();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "\n\n\nException In Data Iterator {0}", ex);
            throw new RuntimeException(ex);
        }
    }

    @Override
    public JSONObject next() {
        try {
            Optional<Record> optRecord = this.recIter.next();
            if (!optRecord.isPresent()) {
                // An empty Optional yields null, as does any exception during formatting, which is
                // only logged; consumers must skip null entries.
                return null;
            }
            return this.formatter.format(optRecord.get());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "\n\n\nException In Data Iterator " + e + "\tIterator Object " + this.recIter);
            return null;
        }
    }

    public void setCurrentBatchNo(int currentBatchNo) {
        this.currentBatchNum = currentBatchNo;
    }

    public int getCurrentBatchNo() {
        return currentBatchNum;
    }

    public String getNextRecordCursor() throws Exception {
        return this.recordSet.getNextRecordCursor();
    }
}
