package com.zoho.creator.cpa.interfaces;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.Iterator;
import java.util.Optional;

/**
 *<p> <code> RecordSet </code> </p>
 * <code>RecordSet</code> represents a set of the records. 
 * Setting the value to immutable will disable the ability of adding and removing records to the set. 
 * In some cases it may optimize the performance 
 */
public interface RecordSet {

	/**
	 * Deprecated. Equivalent to getInstance(new FormRecordStore(formId)).
	 */
	@Deprecated
	public static RecordSet getInstance(Long formId) {
		return CPAObjectProvider.getInstance().getRecordSetInstance(new FormRecordStore(formId));
	}
	
	/**
	 * Builds the set through the CPAObjectProvider singleton, so the concrete type and its
	 * batching behaviour follow that provider.
	 */
	public static RecordSet getInstance(RecordStore store){
		return CPAObjectProvider.getInstance().getRecordSetInstance(store);
	}

	/**
	 * Deprecated. size() is the count to use.
	 */
	@Deprecated
	public int pkSize();

	/**
	 * Number of records currently held, that is, the current batch. getBatchSize's note totals the
	 * fetched records as (batchNo - 1) * batchSize + size(). For example, batch 3 with a batch
	 * size of 200 holding 50 records gives 2 * 200 + 50 = 450.
	 */
	public int size();

	/**
	 * The WriteModerator attached to this set. It is replaced through setWriteModerator.
	 */
	public WriteModerator getWriteModerator();

	public void setWriteModerator(WriteModerator moderator);

	public RecordSetDataFormatter getDataFormatter();

	/**
	 * Record-set counterpart of AggregateSet.setDataFormatter. How date, time and datetime values
	 * come out of formatted reads depends on the formatter given here.
	 */
	public void setDataFormatter(RecordSetDataFormatter formatter);

	/**
	 * Store this set reads from. getAllRecords(RecordStore) can be given a different store to read
	 * all of that store's records.
	 */
	public RecordStore getRecordStore();

	/**
	 * Deprecated. Use hasNextBatch and fillNextBatch to step through the batches instead.
	 */
	@Deprecated
	public boolean isBatched();

	/**
	 * It is used to check whether adding and removing records to the set is disabled
	 * @return true if the set is immutable (for more details refer {@link RecordSet} )
	 */
	public boolean isImmutable();

	/**
	 * It disables the ability of adding and removing records to the set
	 */
	public void makeImmutable();

	/**
	 * It is used to get the iterator of the current records in this set
	 * @return iterator for all {@link Record} in this set. 
	 * @throws LimitationException if no records are present.
	 */
	public Iterator<Optional<Record>> getRecords() throws LimitationException; 

	/**
	 * It provides the iterator of current records in this set
	 * @param autofetch if true, it will automatically fetch all batches
	 * @return iterator for all {@link Record} for this set. 
	 * @throws LimitationException if no records are present.
	 */
	public Iterator<Optional<Record>> getRecords(boolean autofetch) throws LimitationException;
	
	/**
	 * It provides the iterator of all records of the form even if not specified in recordSet
	 * @param formId id of the form to fetch the records from.
	 * @return iterator for all {@link Record} for this form. 
	 * @throws LimitationException if no records are present.
	 */
	@Deprecated
	public Iterator<Record> getAllRecords(Long formId) throws LimitationException;
	
	/**
	 * It provides the iterator of all records of the form even if not specified in recordSet
	 * @param store {@link RecordStore} to fetch the records from.
	 * @return iterator for all {@link Record} for this form. 
	 * @throws LimitationException if no records are present.
	 */
	public Iterator<Record> getAllRecords(RecordStore store) throws LimitationException;
	

	/**
	 * For some of the queries, the response will be huge and it may not fit in memory. 
	 * Hence the records should be fetched in batches.
	 * This method checks whether there is a next batch available for the records to be fetched.
	 * @return true if there is another batch available to be fetched.
	 * @throws LimitationException if record offset limit is exceeded 
	 */
	public boolean hasNextBatch() throws LimitationException;
	
	/**
	 * For some of the queries, the response will be huge and it may not fit in memory. 
	 * Hence the records should be fetched in batches.
	 * Below method is to get the current batch size.
	 * This total number of records can be fetched by calculating (batchNo - 1) * (batchSize) + this.size()
	 * @return the current batch size
	 * @throws LimitationException if record offset limit is exceeded 
	 */
	public Integer getBatchSize() throws LimitationException;

	/**
	 * Fills the next batch data from which getRecords can then be used to get the new batch.
	 * @return true the next batch fill was successful
	 * @throws Exception if any
	 */
	public boolean fillNextBatch() throws Exception;

	/**
	 *
	 * @return recordcursor as string
	 * @throws Exception if any
	 */
	public String getNextRecordCursor() throws Exception;

	/**
	 * It should not be used in any new places
	 * @return the unique identifier for this recordset
	 * @param accessToken This has the permission to access the records within its specified criteria. 
	 * @throws Exception if any
	 */
	@Deprecated
	public String generateRecordSetIdentifier(AccessToken accessToken) throws Exception;

	/**
	 * It should not be used in any new places
	 * @return the unique identifier for the next batch of this record set 
	 * @throws Exception if any
	 */
	@Deprecated
	public String getNextBatchIdentifier() throws Exception;

	/**
	 * It is used to add a {@link Record} to this set. 
	 * Once API Call is completed successfully, the record will be added or else an exception will be thrown
	 * If the value that is being passed is same with the one in server (i.e, no change) then it will still be considered as a success record but no effect will be seen in the that record
	 * @param record The {@link Record} is added to this set.
	 * @throws Exception if API Connection fails due to various reasons such as validation failure or if the set is immutable
	 */
	public void addRecord(Record record) throws Exception;

	/**
	 * It is used to update a {@link Record} in this set. 
	 * Once API Call is completed successfully, the record will be update in server or else an exception will be thrown
	 * If the value that is being passed is same with the one in server (i.e, no change) then it will still be considered as a success record  but no effect will be seen in the that record
	 * @param record The {@link Record} need to be updated and also this set should contain the record to be updated.
	 * @throws Exception if API Connection fails due to various reasons such as validation failure or if the set is immutable or if the record is not associated with the set
	 */
	public void updateRecord(Record record) throws Exception;

	/**
	 * It is used to delete a {@link Record} from this set. 
	 * Once API Call is completed successfully, the record will be deleted or else an exception will be thrown
	 * @param record The {@link Record}  need to be deleted and also this set should contain the record to be updated.
	 * @throws Exception if API Connection fails due to various reasons such as validation failure or if the set is immutable or if the record is not associated with the set
	 */
	public void deleteRecord(Record record) throws Exception;

	/**
	 * It is used to add a filtering condition only for {@link RecordSet} with {@link RecordQueryStore}.
	 * @param componentName name of the component to filter on
	 * @param criteria filtering criteria
	 * @throws Exception if any
	 */
	@Deprecated
	public void addFilteringCondition(String componentName, Criteria criteria) throws Exception;
	
	/**
	 * It is used to add a filtering condition only for {@link RecordSet} with {@link RecordQueryStore}.
	 * @param componentName name of the component to filter on
	 * @param criteria filtering criteria
	 * @throws Exception if any
	 */
	public void addFilteringCondition(String componentName, FieldCriteria criteria) throws Exception;

}
