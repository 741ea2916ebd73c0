/*
 * Iterates a record set as formatted JSON objects, one per record, and pulls further batches when
 * the current one runs out. It keeps the current batch number for callers, and the cursor for the
 * next page comes from the record set.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;

import java.util.Iterator;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DataIterator implements Iterator<JSONObject> {

	private static final Logger LOGGER = Logger.getLogger(DataIterator.class.getName());
	Iterator<Optional<Record>> recIter;
	RecordSet recordSet;
	Formatter formatter;
	int currentBatchNum = 1;

	DataIterator(RecordSet recordSet, Formatter formatter)
			throws Exception {
		this.recordSet = recordSet;
		this.recIter = recordSet.getRecords();
		this.formatter = formatter;
	}

	@Override
	public boolean hasNext() {
		try {
			if (recIter.hasNext()) {
				return true;
			}

			// When the iterator is spent and the set is batched, fillNextBatch loads more; the
			// iterator is replaced and hasNext recurses, so an empty batch moves on to the next
			// one.
			if (recordSet.isBatched() && recordSet.fillNextBatch()) {
				recIter = recordSet.getRecords();
				setCurrentBatchNo(((RecordSetImpl) recordSet).getCurrentBatchNum());

				return hasNext();
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "\n\n\nException In Data Iterator {0}",ex);
			throw new RuntimeException(ex);
		}
		return false;
	}

	@Override
	public JSONObject next() {
		try {
			Optional<Record> optRecord = recIter.next();
			// An absent record gives null, and so does any formatting failure, which is only
			// logged.
			if (!optRecord.isPresent()) {
				return null;
			}
			return formatter.format(optRecord.get());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "\n\n\nException In Data Iterator " + e + "\tIterator Object " + recIter);
		}
		return null;
	}

	public void setCurrentBatchNo(int currentBatchNo) {
		currentBatchNum = currentBatchNo;
	}

	public int getCurrentBatchNo() {
		return currentBatchNum;
	}

	public String getNextRecordCursor() throws Exception {
		return recordSet.getNextRecordCursor();
	}
}
