/*
 * Declares a set of form records, obtained through the CPAObjectProvider singleton for a given
 * RecordStore. Records are read through iterators or batch by batch, using hasNextBatch,
 * fillNextBatch and a record cursor, and are changed with add, update and delete calls. Filtering
 * conditions, a write moderator and a data formatter are attached per set, and makeImmutable
 * switches the set into a state that isImmutable reports.
 */
package com.zoho.creator.cpa.interfaces;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.Iterator;
import java.util.Optional;

public interface RecordSet {

	@Deprecated
	public static RecordSet getInstance(Long formId) {
		// Wraps the bare form id in a FormRecordStore, so the lookup goes through the same
		// provider call as the RecordStore overload below.
		return CPAObjectProvider.getInstance().getRecordSetInstance(new FormRecordStore(formId));
	}
	
	public static RecordSet getInstance(RecordStore recordStore) {
		// Each call asks the provider singleton, so whether callers share an instance depends on
		// the provider.
		return CPAObjectProvider.getInstance().getRecordSetInstance(recordStore);
	}
	
	public RecordStore getRecordStore();
	
	public Iterator<Optional<Record>> getRecords() throws LimitationException;
	
	public Iterator<Optional<Record>> getRecords(boolean suppressOptional) throws LimitationException;
	
	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException;
	
	public void addRecord(Record record) throws Exception;
	
	public void updateRecord(Record record) throws Exception;
	
	public void deleteRecord(Record record) throws Exception;
	
	@Deprecated
	public boolean isBatched();
	
	public boolean hasNextBatch() throws LimitationException;
	
	public Integer getBatchSize() throws LimitationException;
	
	public boolean fillNextBatch() throws Exception;
	
	public String getNextRecordCursor() throws Exception;
	
	@Deprecated
	public void addFilteringCondition(String queryName, Criteria criteria) throws Exception;
	
	public void addFilteringCondition(String queryName, FieldCriteria criteria) throws Exception;
	
	@Deprecated
	public int pkSize();
	
	public int size();
	
	public WriteModerator getWriteModerator();
	
	public void setWriteModerator(WriteModerator moderator);
	
	public RecordSetDataFormatter getDataFormatter();
	
	public void setDataFormatter(RecordSetDataFormatter dataFormatter);
	
	public boolean isImmutable();
	
	public void makeImmutable();
}
