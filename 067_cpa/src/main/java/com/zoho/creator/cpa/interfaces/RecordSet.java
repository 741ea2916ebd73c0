/*
 * Declares the contract for a set of records drawn from a record store: reading them through
 * iterators, adding, updating and deleting single records, paging by batches and cursors,
 * narrowing with filter conditions, and plugging in a write moderator and a data formatter. Both
 * static factories leave the choice of implementation to the CPAObjectProvider singleton. The
 * deprecated factory first wraps a form id in a FormRecordStore.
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

	/**
	 * Equivalent to getInstance(new FormRecordStore(formId)).
	 */
	@Deprecated
	public static RecordSet getInstance(Long formId){
		return CPAObjectProvider.getInstance().getRecordSetInstance(new FormRecordStore(formId));
	}

	/**
	 * Callers never name a concrete class; whatever the provider returns is used as is.
	 */
	public static RecordSet getInstance(RecordStore recordStore) {
		return CPAObjectProvider.getInstance().getRecordSetInstance(recordStore);
	}

	public RecordStore getRecordStore();
	
	public Iterator<Optional<Record>> getRecords() throws LimitationException;
	
	public Iterator<Optional<Record>> getRecords(boolean getInvalidRecords) throws LimitationException;

	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException;

	public void addRecord(Record rec) throws Exception;

	public void updateRecord(Record rec) throws Exception;

	public void deleteRecord (Record rec) throws Exception;

	public boolean hasNextBatch () throws LimitationException;

	public Integer getBatchSize() throws LimitationException;

	public boolean fillNextBatch () throws Exception;

	public String getNextRecordCursor () throws Exception;

	@Deprecated
	public void addFilteringCondition (String leftOperand, Criteria criteria) throws Exception;

	public void addFilteringCondition(String name, FieldCriteria criteria) throws Exception;

	@Deprecated
	public int pkSize();

	public int size();
			
	public WriteModerator getWriteModerator();

	public void setWriteModerator(WriteModerator writeModerator);

	public RecordSetDataFormatter getDataFormatter();

	public void setDataFormatter(RecordSetDataFormatter dataFormatter);

	public boolean isImmutable();

	public void makeImmutable();
	
}
