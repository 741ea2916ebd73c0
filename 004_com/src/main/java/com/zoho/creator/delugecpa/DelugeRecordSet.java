/*
 * Pages through one form's ordered primary keys, exposing only a window of startIndex and
 * noOfObjects keys at a time. fillGivenRange moves the window, replaces the read data and has
 * ReadHelper.constructRecordSet load it, while getRecords and getCurrentPKValues both slice the
 * key list through getRangePks. persist asks the adapter to fill system field values for pending
 * inserts and updates, lets the parent persist, and then reports per-form insert counts to that
 * same adapter, which is taken from the moderator at construction.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetReadData;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;
import com.zoho.creator.delugecpa.moderator.DelugeDataModerator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeRecordSet extends RecordSetImpl 
{
	private static final Logger LOGGER = Logger.getLogger(DelugeRecordSet.class.getName());
	
	private int startIndex;
	private int noOfObjects;
	
	/**
	 * Form ids gathered over all addIntoInsertedForms calls; as a set it drops duplicates, and
	 * getInsertedForms hands out this same mutable set.
	 */
	private final Set<Long> insertedForms = new HashSet<>();
	
	private final DelugeAdapter delugeAdapter;
	
	DelugeRecordSet(Long formId, DelugeDataModerator dataModerator) 
	{
		super(new FormRecordStore(formId));
		this.delugeAdapter = dataModerator.getDelugeAdapter();
	}
	
	DelugeRecordSet(Long formId, List<Long> orderedPKValues, DelugeDataModerator dataModerator) 
	{
		super(new FormRecordStore(formId), orderedPKValues);
		this.delugeAdapter = dataModerator.getDelugeAdapter();
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords()
	{
		// Walks only the keys of the current window and passes false, so the window bounds are not
		// written into the read data here.
		return new ExternalOptionalIterator(recordStore, getRangePks(false).iterator());
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException
	{
		// Only the no-argument getRecords is supported; this overload and getAllRecords always
		// throw UNSUPPORTED_METHOD.
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	@Override
	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException
	{
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	public int getStartIndex() 
	{
		return startIndex;
	}
	
	void setStartIndex(int startIndex) 
	{
		this.startIndex = startIndex;
	}

	public int getNoOfObjects() 
	{
		return noOfObjects;
	}
	
	void setNoOfObjects(int noOfObjects) 
	{
		this.noOfObjects = noOfObjects;
	}

	public Set<Long> getInsertedForms() 
	{
		return insertedForms;
	}
	
	public void addIntoInsertedForms(Set<Long> insertedForms) 
	{
		this.insertedForms.addAll(insertedForms);
	}
	
	@Override
	public List<Long> getCurrentPKValues(boolean setReadDataIndex)
	{
		return getRangePks(setReadDataIndex);
	}

	private List<Long> getRangePks(boolean setReadDataIndex) 
	{
		// The end is clamped to the list size: with 12 keys, startIndex 10 and noOfObjects 5, diff
		// is 2, so the slice is 10 to 12; with startIndex 0, diff 12 exceeds 5 and the slice is 0
		// to 5. A startIndex past the end leaves toIndex below fromIndex, which subList rejects.
		int toIndex = orderedPKValues.size(), fromIndex = startIndex;
		int diff = orderedPKValues.size() - fromIndex;
		if (diff > noOfObjects)
		{
			toIndex = fromIndex + noOfObjects;
		}
		// When asked, the same bounds are stored in the read data, so it matches the returned key
		// slice.
		if(setReadDataIndex)
		{
			rsReadData.setFromIndex(fromIndex);
			rsReadData.setToIndex(toIndex);
		}
		return orderedPKValues.subList(fromIndex, toIndex);
	}

	boolean isGivenRangeAvailable(int startIndex, int noOfObjects) 
	{
		if(startIndex < 0 || noOfObjects <= 0)
		{
			throw new IllegalArgumentException("startIndex with negative or noOfObjects with non-positive is not allowed");
		}
		// Only the start is checked against the key count; an oversized noOfObjects is fine
		// because getRangePks clamps the end.
		return startIndex < orderedPKValues.size();
	}
	
	void fillGivenRange(int startIndex, int noOfObjects) throws Exception 
	{
		throwIfUpdated();
		// An unavailable range makes the call a no-op, keeping the old window and read data.
		if (isGivenRangeAvailable(startIndex, noOfObjects))
		{
			this.startIndex = startIndex;
			this.noOfObjects = noOfObjects;
			rsReadData = new RecordSetReadData();
			try
			{
				com.zoho.creator.cpaimpl.tmodel.process.ReadHelper.constructRecordSet(this);
			}
			catch (Exception e)
			{
				// The window fields are already updated when this fails, and the fresh read data
				// stays in place.
				LOGGER.log(Level.SEVERE, "Exception while constructing Deluge RecordSet for startIndex : {0}, noOfObjects : {1}, {2}",  new Object[] {startIndex, noOfObjects, e});
				throw new DelugeProcessException("Exception while constructing Deluge RecordSet", e);
			}
		}
	}
	
	@Override
	protected StringBuilder getRecordSetSpecificToString() 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("\tDeluge Record Set : \n");
		builder.append("\t DelugeRecordSet startIndex : ").append(getStartIndex()).append("\n");
		builder.append("\t DelugeRecordSet noOfObjects : ").append(getNoOfObjects()).append("\n");
		builder.append("\t DelugeRecordSet insertedForms : ").append(getInsertedForms()).append("\n");
		return builder;
	}

	@Override
	public void persist() throws Exception
	{
		// System fields are filled before the parent persist so they are part of the write; counts
		// are reported only after it returns, so a failed persist reports none.
		fillSystemFieldValues();
		Map<RecordStore, List<Record>> insertData = rsWriteData.getInsertData();
		super.persist();
		incrementCount(insertData);
	}
	
	private void incrementCount(Map<RecordStore, List<Record>> insertData) 
	{
		for(Map.Entry<RecordStore, List<Record>> entry : insertData.entrySet())
		{
			// Each store adds its record count, e.g. three new records for form 7 call
			// increaseCountForForm(7, 3).
			delugeAdapter.increaseCountForForm(entry.getKey().getId(), entry.getValue().size());
		}
	}

	private void fillSystemFieldValues() throws Exception 
	{
		RecordSetWriteData rsWriteData = getRecordSetWriteData();
		if(!rsWriteData.isInsertDataEmpty())
		{
			fillSystemFieldValues(rsWriteData.getInsertData(), CPAEnums.WriteOperation.INSERT);
		}
		if(!rsWriteData.isUpdateDataEmpty())
		{
			fillSystemFieldValues(rsWriteData.getUpdateData(), CPAEnums.WriteOperation.UPDATE);
		}
	}

	private void fillSystemFieldValues(Map<RecordStore, List<Record>> writeData, CPAEnums.WriteOperation operationType) throws Exception 
	{
		for(Map.Entry<RecordStore, List<Record>> entry : writeData.entrySet())
		{
			Long formId = entry.getKey().getId();
			// All records of one form go to the adapter in a single call, tagged with the
			// operation type.
			delugeAdapter.fillSystemFieldValues(formId, entry.getValue(), operationType);
		}
	}

}
