/*
 * Holds the records read for one base record store, in the order of a list of primary keys, and
 * queues inserts, updates, deletes and relation changes on them until persist writes them. Read
 * data comes in through fill and fillExpressionColumns from query result sets. It is keyed by
 * record store and PK, and relation indexes link parent and child PKs, while iterators walk the PK
 * list and look records up in that read data. Write calls only record intent in the write data and
 * raise a per-store modification count that open iterators check. Persist then validates and
 * sanitizes, selects values the writes need but were not loaded, writes through WriteProcessor and
 * resets the write data. Batched sets split the PK list into fixed-size slices, rebuild the read
 * data per slice and reject adds and deletes.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.protobuf.IdentifierSetProto;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.access.EARDataSet;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.tmodel.assist.FieldColumn;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.FormulaProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.ReadHelper;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.WriteProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.cpaimpl.util.IdentifierSetProtoBufUtil;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheEnums;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCachePool;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.delugecpa.DelugeRecordSet;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A record set is bound to one base record store when it is built. Records of other stores reached
 * through joins also live in its read data but are not walked by getRecords. Deluge and cursor
 * subclasses are recognised here through instanceof checks in toString and cleanUp.
 */
@SuppressWarnings("deprecation")
/**
 * RecordSetImpl can hold zero or more records.
 */
public class RecordSetImpl implements RecordSet, Serializable 
{
	private static final Logger LOGGER = Logger.getLogger(RecordSetImpl.class.getName());

	private static final long serialVersionUID = 2L;

	/**
	 * recordStore can be a form record store or a module record store
	 */
	protected final RecordStore recordStore;
	
	/**
	 * orderedPKValues will hold all the PKValues of the records in RecordSet based on the sorting order.
	 */
	protected List<Long>  orderedPKValues;
	
	/**
	 * recordSetReadData will hold the read data of the records in RecordSet
	 */
	protected RecordSetReadData rsReadData = new RecordSetReadData();
	
	/**
	 * recordSetWriteData will hold the data to be used while persisting the records
	 */
	protected RecordSetWriteData rsWriteData = new RecordSetWriteData();
	
	/**
	 * Set only by makeImmutable and never cleared here; once true, addRecord, updateRecord and
	 * deleteRecord throw LimitationException.
	 */
	protected Boolean  isImmutable = false;
	
	/**
	 * Whether RecordSet has atleast one record to be inserted or updated or deleted.
	 */
	private boolean hasWriteOperations = false;

	/**
	 * When RecordSet is created without PK values, it is considered as fresh RecordSet
	 */
	private boolean isFreshRecordSet = false;
	
	/**
	 * Caches comment count for this RecordSet's records. 
	 */
	private Map<Long, Integer> recLinkIdVsCommentCountMap;
	
	/**
	 * Used to format field values in records.
	 */
	private transient RecordSetDataFormatter dataFormatter;
	
	/**
	 * Used to moderate field values in records
	 */
	private transient WriteModerator writeModerator;
	
	//used to make sure only one iterator for batched RecordSet
	protected boolean iteratorTaken;

	/**
	 * Count of PKs handed out by the current ExternalOptionalIterator. Each new iterator resets it
	 * to zero, and throwIfBatchRecsPartiallyIterated compares it with the size of the current
	 * batch.
	 */
	private int recordsIterated = 0;
	
	/**
	 * Matching PKs per condition name, filled lazily by getConditionPKs and cleared whenever the
	 * set moves to another batch, because each entry is limited to the PKs of the batch it was
	 * computed for.
	 */
	protected Map<String,Set<Long>> conditionPKsMap = new HashMap<>();
	/**
	 * Condition name to the Criteria or FieldCriteria given to addFilteringCondition; adding under
	 * an existing name replaces the stored condition.
	 */
	private Map<String, Object> conditionMap = new HashMap<>();
	/**
	 * Built condition queries, kept only for batched sets so that each batch reuses the query and
	 * changes only its PK restriction.
	 */
	private Map<String, SelectQuery> conditionSQMap = new HashMap<>();
	/**
	 * User IDs seen in user fields while filling, grouped by the lookup template that decides
	 * which user attribute is shown; setMyUsersDataMaps resolves each group in one call.
	 */
	private Set<Long> userIdsForUserName = new HashSet<>();
	private Set<Long> userIdsForEmailId = new HashSet<>();
	private Set<Long> userIdsForName = new HashSet<>();

	/**
	 * Per record store, how many adds and deletes have been recorded. Iterators take a snapshot of
	 * this count and throw ConcurrentModificationException when it changes under them. Updates do
	 * not raise it.
	 */
	protected Map<RecordStore,Integer> modCountMap = new HashMap<>();

	private QueryCollection queryCollection;

	//  Batching related concepts
	protected final Integer batchSize;
	/**
	 * True only when a batch size was passed to the constructor; a non-batched set still keeps a
	 * batch size of 1000 for its batch count.
	 */
	private final boolean isBatched;
	/**
	 * noOfBatches is fixed at construction from the PK count; currentBatchNum is 1-based and
	 * changes only through moveToNextBatch or setCurrentBatchNum.
	 */
	protected int noOfBatches=0;
	protected int currentBatchNum=1;
	/**
	 * Created once by generateRecordSetIdentifier and used as the cache key of the serialized
	 * identifier set; null until then.
	 */
	private String recordSetIdentifier=null;

	/**
	 * Set of the Select FormFields of the Record Set
	 */
	private Set<ComponentFieldSet> selectFields = Collections.emptySet();
	
	/**
	 * Set of the Expression FormFields of the Record Set
	 */
	private Set<ExpressionField> expressionFields = Collections.emptySet();
	
	/**
	 * Passed to FieldProcessor, Validator and CriteriaTransformer while condition queries are
	 * built, so the joins they need are gathered in one object.
	 */
	private QueryJoinAssistImpl queryJoinAssist = new QueryJoinAssistImpl();

	protected RecordQueryAssist queryAssist;
	
	/**
	 * Builds an empty, non-batched set that starts as fresh, for records that will be added and
	 * persisted rather than read.
	 */
	public RecordSetImpl(RecordStore storageComponent) 
	{
		this(storageComponent,new ArrayList<>(),null);
		isFreshRecordSet = true;
	}
	
	/**
	 * Keeps the given PK list itself rather than a copy, so later deleteRecord calls remove keys
	 * from the caller's list as well.
	 */
	public RecordSetImpl(RecordStore storageComponent, List<Long> pkVals, Integer batchSize) 
	{
		recordStore = storageComponent;
		orderedPKValues = pkVals;
		isBatched = batchSize!=null;
		if(!isBatched) {
			// default batch size for non-batched recordset
			batchSize = 1000;
		}
		this.batchSize = batchSize;
		// The batch count is the ceiling of PK count over batch size: 2500 PKs with size 1000 give
		// 2 + 1 = 3 batches, and an empty list gives 0.
		noOfBatches = (orderedPKValues.size() /(int)batchSize) + ((orderedPKValues.size()%(int)batchSize == 0)? 0 : 1);
	}

	// A non-batched set over the given keys.
	public RecordSetImpl(RecordStore storageComponent, List<Long> pkVals) 
	{
		this(storageComponent, pkVals, null);
	}

	/**
	 * The PKs the record iterator walks: the current batch for batched sets, all PKs otherwise.
	 */
	public List<Long> getCurrentPKValues(boolean setReadDataIndex)
	{
		// For a batched set with setReadDataIndex true, getBatchPks also stores the slice bounds
		// in the read data, which the condition code and InternalIterator read later.
		return isBatched() ? getBatchPks(currentBatchNum, setReadDataIndex) : orderedPKValues;
	}

	protected StringBuilder getRecordSetSpecificToString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("\tBatch Size : ").append(this.batchSize).append("\n");
		builder.append("\tCurrent batch number : ").append(this.currentBatchNum).append("\n");
		builder.append("\tNumber of batches : ").append(this.noOfBatches).append("\n");
		return builder;
	}

	public RecordStore getRecordStore() 
	{
		return recordStore;
	}

	public boolean hasWriteOperations() 
	{
		return hasWriteOperations;
	}
	
	/**
	 * Always returns true; nothing in this class resets the flag.
	 */
	public boolean setWriteOperations()
	{
		this.hasWriteOperations = true;
		return true;
	}
	
	public boolean isFreshRecordSet() {
		return isFreshRecordSet;
	}
	
	public RecordSetDataFormatter getDataFormatter() {
		return dataFormatter;
	}

	/**
	 * Setting the formatter at once resolves the user IDs gathered by fill into name, email and
	 * user-name maps on it, so it belongs after the records are filled. A formatter that is not a
	 * SimpleDataFormatter fails the cast.
	 */
	@Override
	public void setDataFormatter(RecordSetDataFormatter dataFormatter) {
		this.dataFormatter = dataFormatter;
		setMyUsersDataMaps();
	}
	
	
	public WriteModerator getWriteModerator() {
		return writeModerator;
	}

	@Override
	public void setWriteModerator(WriteModerator writeModerator) {
		this.writeModerator = writeModerator;
	}

	/**
	 * Returns the live list, not a copy; getOrderedPKValues returns the same object.
	 */
	public List<Long> getPKValues() 
	{
		return orderedPKValues;
	}

	public List<Long> getOrderedPKValues()
	{
		return orderedPKValues;
	}

	/**
	 * A new record of the given store; it is written once added to this record set.
	 */
	public Record getNewRecord(RecordStore recordStore)
	{
		// Any store that is not a ModuleRecordStore is cast to a form store.
		if (recordStore instanceof ModuleRecordStore) {
			return new ModuleRecord((ModuleRecordStore) recordStore);
		}
		return new FormRecord((FormRecordStore) recordStore);
	}

	/**
	 * Page info is kept only by paged (cursor) record sets.
	 */
	public String getNextPageInfo() throws LimitationException
	{
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	public RecordSetReadData getRecordSetReadData() {
		return rsReadData;
	}
	
	public RecordSetWriteData getRecordSetWriteData() {
		return rsWriteData;
	}
	
	public  Set<Long> getUserIdsForUserName()
	{
		return userIdsForUserName;
	}
	
	public  Set<Long> getUserIdsForEmailId()
	{
		return userIdsForEmailId;
	}
	
	public  Set<Long> getUserIdsForName()
	{
		return userIdsForName;
	}
	
	public void setQueryAssist(RecordQueryAssist recordQueryAssist) {
		this.queryAssist = recordQueryAssist;
	}
	
	public QueryJoinAssist getQueryJoinAssist() {

		return queryJoinAssist;
	}
	
	public void makeImmutable() 
	{
		isImmutable = true;
	}

	@Override
	public void addFilteringCondition(String conditionName, Criteria condition) throws Exception 
	{
		// Validation runs before storing, so a rejected condition never enters conditionMap; its
		// PKs are resolved only on the first getConditionPKs call for this name.
		CPAValidator.getInstance().validateFilteringCondition(conditionName, condition);
		conditionMap.put(conditionName, condition);
	}
	
	@Override
	public void addFilteringCondition(String conditionName, FieldCriteria condition) throws Exception 
	{
		CPAValidator.getInstance().validateFilteringCondition(conditionName, condition);
		conditionMap.put(conditionName, condition);
	}
	/**
	 * Live key view of the stored conditions.
	 */
	public Set<String> getConditionNames() {
		return conditionMap.keySet();
	}
	
	public void addConditionPKs(String conditionName, Set<Long> pks) {
		conditionPKsMap.put(conditionName, pks);
	}
	
	/**
	 * Resolves on first request and caches the result. A single PK-column criterion is answered in
	 * memory from the current PKs, and anything else by a database query restricted to those PKs.
	 * Both paths store their result in conditionPKsMap, which the query path reads back.
	 */
	public Set<Long> getConditionPKs(String conditionName) throws Exception
	{
		Set<Long>  pks = conditionPKsMap.get(conditionName);
		if(pks==null) 
		{
			Object condition = conditionMap.get(conditionName);
			if(isPKOnlyCondition(condition)) 
			{
				pks = getPKsForPKOnlyCondition(condition);
				addConditionPKs(conditionName, pks);
			}
			else {
				processFilteringCondition(conditionName);
				pks = conditionPKsMap.get(conditionName);
			}
		}
		return pks;
	}
	
	public boolean isImmutable() 
	{
		return isImmutable;
	}
	
	public QueryCollection getQueryCollection() {
		return queryCollection;
	}

	public void setQueryCollection(QueryCollection queryCollection) {
		this.queryCollection = queryCollection;
	}

	public Set<ComponentFieldSet> getSelectFields() {
	
		return selectFields;
	}

	public void setSelectFields(Set<ComponentFieldSet> selectFields) {
		this.selectFields = selectFields;
	}

	public Set<ExpressionField> getExpressionFields() {
		return expressionFields;
	}

	public void setExpressionFields(Set<ExpressionField> expressionFields) {
		this.expressionFields = expressionFields;
	}
	
	public void setCurrentBatchNum(int currentBatchNum) {
		this.currentBatchNum = currentBatchNum;
	}
	
	public void setRecordSetIdentifier(String recordSetIdentifier) {
		this.recordSetIdentifier = recordSetIdentifier;
	}
	
	public int getCurrentBatchNum() 
	{
		return currentBatchNum;
	}
	
	/**
	 * Provides an iterator over the records in this RecordSet in Natural Order<br>
	 * The returned Iterator object is not thread-safe<br>
	 * To get Immutable record set, First call makeImmutable() on the RecordSet and then call getRecords().
	 * The set-methods in record object will not work in immutable record set.
	 * @return an iterator over the records in this RecordSet in Natural Order
	 * @throws LimitationException - If More than one Iterator is operated on a Batched RecordSet
	 */
	@Override
	public Iterator<Optional<Record>> getRecords() throws LimitationException 
	{
		return getRecords(false);
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException 
	{
		// Only from the second batch on is a batched set limited to one iterator. fillNextBatch
		// clears the flag again, so each later batch allows one new iterator.
		if(isBatched() && currentBatchNum>1)
		{
			if(iteratorTaken)
			{
				throw new LimitationException("If the current batch number is greater than 1, then only one iterator is allowed for batched recordSet");
			}
			else
			{
				iteratorTaken = true;
			}
		}
		// Added records come only from this set's own store, and they are yielded after every
		// PK-backed record.
		Iterator<Long> pkValuesIterator = getCurrentPKValues(false).iterator();
		Iterator<Record> newBaseRecordsIterator = includeAddedRecords ? rsWriteData.getNewBaseRecords().iterator() : Collections.emptyIterator();
		return new ExternalOptionalIterator(recordStore, pkValuesIterator, newBaseRecordsIterator);
	}
	
	/**
	 * Provides read-only access to records of RecordSet in an iterable fashion.<br>
	 * The returned Iterator object is not thread-safe<br>
	 * When records are added/deleted while this iterator/forEach loop in operation, the behavior is undefined.
	 * @deprecated Use RecordSetImpl.getRecords(), instead of this method. RecordSetImpl.getRecords
	 * provides Optional<Record>. The Optional will be empty only when a PK does not match the record
	 * in read data.
	 */
	@Override
	@Deprecated
	public Iterator<Record> getAllRecords(Long formId) throws LimitationException 
	{
		return getAllRecords(new FormRecordStore(formId));
	}
	
	/**
	 * Provides read-only access to records of RecordSet in an iterable fashion.<br>
	 * The returned Iterator object is not thread-safe<br>
	 * When records are added/deleted while this iterator/forEach loop in operation, the behavior is undefined.
	 */
	@Override
	public Iterator<Record> getAllRecords(RecordStore recordStore) 
	{
		// Yields the read records of the given store that are not queued for deletion, then the
		// records queued for insert into that store; the store need not be the base store.
		Map<Long, Record> readRecordMap = rsReadData.getData().get(recordStore);
		List<Record> insertRecords = rsWriteData.getInsertData().get(recordStore);
		Iterator<Record> readRecordsIter;
		if(readRecordMap == null) {
			readRecordsIter = Collections.emptyIterator();
		}
		else {
			Collection<Record> readRecords = readRecordMap.values();
			List<Record> recordsToDelete = rsWriteData.getDeleteData().get(recordStore);
			if(recordsToDelete != null) {
				readRecords.removeAll(recordsToDelete);
			}
			readRecordsIter = readRecords.iterator();
		}
		Iterator<Record> insertRecordsIter = insertRecords == null ? Collections.emptyIterator() : insertRecords.iterator();
		return new ExternalIterator(recordStore, readRecordsIter, insertRecordsIter );
	}
	
	/**
	 * @deprecated - instead of this use size() of the RecordSet. This method does not take inserted
	 * records into consideration for batched recordset. For non-batched recordset the inserted records
	 * of the recordstore are added to the count.
	 * @return number of PK values plus, for non-batched recordset, the number of inserted records of the recordstore
	 */
	@Override
	@Deprecated
	public int pkSize()
	{
		// Batched sets cannot add records, so only the non-batched case adds the pending inserts
		// of the base store.
		int size = orderedPKValues.size();
		if(!isBatched()) {
			List<Record> insertRecords = rsWriteData.getInsertData().get(recordStore);
			if(insertRecords != null)
				size += insertRecords.size();
		}
		return size;
	}

	@Override
	public int size() {
		// Counts only records already read for the base store; added records that are not yet
		// persisted are left out.
		Map<Long, Record> recordsMap = rsReadData.getData().get(recordStore);
		int size = 0;
		if(Objects.nonNull(recordsMap))
			size = recordsMap.keySet().size();
		return size;
	}

	/**
	 * whether the recordset has more batches for the current thread to iterate
	 * @return true if a next batch is available
	 * @throws LimitationException-if not batched recordset
	 */
	@Override
	public boolean hasNextBatch() throws LimitationException 
	{
		throwIfNotBatched(); //must be batched for calling this method
		return isNextBatchAvailable();
	}

	/**
	 * Get the total number of batches which the complete recordset can be iterated by one or more threads
	 * @return int representing number of batches
	 */
	public int getNoOfBatches() throws LimitationException{
		return noOfBatches;
	}
	
	@Deprecated
	public boolean isBatched() 
	{
		return isBatched;
	}
	/**
	 * whether the recordset is of deluge recordset.
	 */
	private boolean isDelugeRecordSet() {
		return this instanceof DelugeRecordSet;
	}
	
	/**
	 * whether the recordset is of Cursor recordset or not.
	 */
	private boolean isCursorRecordSet() {
		return this instanceof CursorRecordSet;
	}
	
	/**
	 * Add a record for persisting in the database<br>
	 * If the operation puts the record in an iterable collection, the Iterator returned by this.getRecords() may not yield it.<br> 
	 * @param record
	 * @throws LimitationException - If the record set is immutable or If the record set is batched.
	 */
	@Override
	public void addRecord(Record record) throws Exception
	{
		// The checks run before any state changes, so a rejected add leaves the set as it was.
		throwIfImmutable();
		throwIfBatched();
		RecordImpl recImpl = (RecordImpl)record;
		CPAValidator.getInstance().validateAddRecord(getRecordStore(),recImpl);
		// A record already marked for any write is ignored, so adding the same record twice queues
		// it once.
		if(recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.NO_OPERATION))
		{
			recImpl.setRecordSet(this);
			recImpl.setWriteOperation(CPAEnums.WriteOperation.INSERT);
			rsWriteData.addIntoInsertData(recImpl.getRecordStore(), recImpl);
			// Only records of the base store are also kept as new base records, which
			// getRecords(true) yields after the PK-backed ones.
			if(recordStore.equals(recImpl.getRecordStore())) {
				rsWriteData.addIntoNewBaseRecords(recImpl);
			}
			// Nested records created through the record's relation fields are queued for insert
			// with it and bound to this set too.
			for(RecordImpl relRec : recImpl.getNestedInsertableRecords())
			{
				relRec.setRecordSet(this);
				rsWriteData.addIntoInsertData(relRec.getRecordStore(), relRec);
			}
			// The count uses the passed record's own store, which may differ from the base store;
			// iterators over that store then fail on their next call.
			updateModCount(record.getRecordStore());
			setWriteOperations();
		}
	}

	/**
	 * Update a record. This update happens as part of RecordSet Persistence.<br>
	 * If the operation puts the record in an iterable collection, the Iterator returned by this.getRecords() may not yield it.
	 * @throws LimitationException - If the record set is immutable.
	 */
	@Override
	public void updateRecord(Record record) throws Exception
	{
		throwIfImmutable();
		// Unlike addRecord and deleteRecord, updates are allowed on batched sets; moveToNextBatch
		// then refuses to move while updates are still pending.
		RecordImpl recImpl = (RecordImpl)record;
		CPAValidator.getInstance().validateUpdateRecord(recImpl);
		// As in addRecord, a record already marked for insert, update or delete is left as it is.
		// Updates do not touch the modification count, so iteration can go on while records are
		// updated.
		if(recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.NO_OPERATION))
		{
			recImpl.setWriteOperation(CPAEnums.WriteOperation.UPDATE);
			rsWriteData.addIntoUpdateData(recImpl.getRecordStore(), recImpl);
			for(RecordImpl relRec : recImpl.getNestedInsertableRecords())
			{
				relRec.setRecordSet(this);
				rsWriteData.addIntoInsertData(relRec.getRecordStore(), relRec);
			}
			setWriteOperations();
		}
	}
	
	/**
	 * <b> The PK of the given record will be removed from the RecordSet's PK values when the record is deleted.</b>
	 * <br>
	 * Delete a record. This deletion happens as part of RecordSetPersistence<br>
	 * If the operation removes the record from an iterable collection, the Iterator returned by this.getRecords() may have already yielded it.
	 * @param record
	 * @throws LimitationException - If the record set is immutable/batched.
	 */
	@Override
	public void deleteRecord(Record record) throws Exception 
	{
		throwIfImmutable();
		throwIfBatched();
		RecordImpl recImpl = (RecordImpl)record;
		CPAValidator.getInstance().validateDeleteRecord(getRecordStore(), recImpl);
		// UPDATE falls through to NO_OPERATION, so the pending update is dropped and the record is
		// queued for delete instead. A record still pending insert is only taken out of the insert
		// queues, leaving nothing to write. A record already marked DELETE reaches the default and
		// is ignored.
		switch(recImpl.getWriteOperation()) 
		{
		case UPDATE  :
			rsWriteData.removeFromUpdateData(recImpl.getRecordStore(),record);
			//Now remove entry from updateData and put that into delete data also.
		case NO_OPERATION :
			recImpl.setWriteOperation(CPAEnums.WriteOperation.DELETE);
			rsWriteData.addIntoDeleteData(recImpl.getRecordStore(), recImpl);
			updateModCount(record.getRecordStore());
			setWriteOperations();
			if(getRecordStore().equals(recImpl.getRecordStore())) {
				// The argument is a Long, so List.remove(Object) removes the key by value, not by
				// index; only keys of the base store are in this list.
				getPKValues().remove(recImpl.getPKValueAsLong());
			}
			break;
		case INSERT :
			rsWriteData.removeFromInsertData(recImpl.getRecordStore(), record);
			if(recordStore.equals(recImpl.getRecordStore())) {
				rsWriteData.removeFromNewBaseRecords(record);
			}
			break;
		default:
			break;
		}
	}


	//  Batching related concepts 
	@Override
	public boolean fillNextBatch() throws Exception {
		throwIfNotBatched();
		// Cleared even when no next batch exists, so one more iterator can be taken on the current
		// batch.
		iteratorTaken=false;
		if(isNextBatchAvailable()) //if next batch is available
		{	
			moveToNextBatch();
			return true;
		}
		return false;
	}
	
	public Integer getBatchSize()
	{
		return batchSize;
	}
	
	// isNextBatchAvailable in rs and fillNextBatch  if currentBatchNum is still less than total batches
	protected boolean isNextBatchAvailable()
	{
		// With 3 batches, batch 2 has a next batch and batch 3 does not; an empty PK list has 0
		// batches, so this is false from the start.
		return (currentBatchNum<noOfBatches);
	}

	protected void moveToNextBatch() throws Exception{
		// Pending updates must be persisted first, because the read data they belong to is thrown
		// away below; inserts and deletes cannot exist here since batched sets reject them.
		throwIfUpdated();//Records should be persisted before getting new batch
		rsReadData = new RecordSetReadData();//renewing rsReadData for the next batch
		try
		{
			
			// The pre-increment passes the new batch number to constructRecordSet and keeps it in
			// currentBatchNum. Condition PKs are cleared afterwards because they were limited to
			// the previous batch.
			ReadHelper.constructRecordSet(this,++currentBatchNum); // increments current batch number and also calls constructRecordSet
			conditionPKsMap.clear();
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception while constructing Batched RecordSet in RecordSetImpl for batch {0}. {1} \n {2}",new Object[]{currentBatchNum, e, CPAUtil.getStackTraces(e.getStackTrace())});
		}
	}
	@Override
	public String getNextRecordCursor() throws Exception
	{
		// Always throws for this class.
		throw new LimitationException("Operation Not supported in BatchedRecordSet");
	}
	
	@Override
	public String generateRecordSetIdentifier(AccessToken accessToken) throws Exception
	{
		// Requires a batched set with at least one batch left. The identifier and its cache entry
		// are made once, and later calls return the same identifier without writing the cache
		// again.
		throwIfNotBatched();
		throwIfNoNextBatchAvailable();
		if(recordSetIdentifier==null) {
			this.recordSetIdentifier = CPAImplUtil.getRecordSetIdentifier(accessToken);
			//Serialization of identifierSetPB 
			IdentifierSetProto.IdentifierSet identifierSet = IdentifierSetProtoBufUtil.getInstance().buildIdentifierSet(this);
			// The serialized identifier set is stored in the identifier-set cache, keyed by the
			// new identifier.
			byte[] identifierSetSerialized = identifierSet.toByteArray();
			//Caching the serialized identifierSet against the recordSetIdentifier
			ExternalCachePool.getInstance(ExternalCacheEnums.CacheType.IDENTIFIER_SET).putToCache(recordSetIdentifier, identifierSetSerialized);
		}
		return recordSetIdentifier;
	}
	
	@Override
	public String getNextBatchIdentifier() throws Exception {
		// Fails until generateRecordSetIdentifier has run. The identifier returned is for the
		// batch after the current one, for example batch 3 while on batch 2.
		if(recordSetIdentifier==null) {
			throw new DataProcessException("RecordSetIdentifier should be generated before getting NextBatchIdentifier");
		}
		this.throwIfNotBatched();
		this.throwIfNoNextBatchAvailable();
		return CPAImplUtil.getBatchIdentifier(currentBatchNum + 1);
	}
	
	public String[] getAllIdentifiers(AccessToken accessToken) throws Exception {
		// Slot 0 holds the record set identifier and slots 1 to noOfBatches hold the batch
		// identifiers, so 3 batches give an array of 4. It fails like generateRecordSetIdentifier
		// when no next batch remains.
		String[] identifiers = new String[noOfBatches+1];
		identifiers[0] = generateRecordSetIdentifier(accessToken);
		for(int i=1;i<=noOfBatches;i++) {
			identifiers[i] = CPAImplUtil.getBatchIdentifier(i);
		}
		return identifiers;
	}
	
	private Set<Long> getPKsForPKOnlyCondition(Object condition)
	{
		// Works only on the current PKs: for a batched set, the slice bounds last stored in the
		// read data, and otherwise the full list. The comparator codes handled are the ones marked
		// on the cases below.
		Criteria crit = (Criteria)condition;
		Set<Long> pks  = new HashSet<>();
		Object value = crit.getValue();
		int comparator = crit.getComparator();
		
		List<Long> recSetPKs = isBatched() ? 
				this.orderedPKValues.subList(this.rsReadData.getFromIndex(), this.rsReadData.getToIndex()) :
					this.orderedPKValues ;
		switch(comparator)
		{
		case 0 : // equal
			// An equal condition on a PK outside the set yields an empty set without any query.
			if(recSetPKs.contains(value)) {
				pks.add((Long)value);
			}
			break;
			
		case 1 : // not equal
			pks.addAll(recSetPKs);
			// Example: current PKs {5, 7, 9} with not-equal 7 give {5, 9}.
			pks.remove(value);
			break;
			
		case 8 : // in
			pks.addAll(recSetPKs);
			// The value of an in or not-in criterion is taken as an object array, and retainAll
			// keeps only PKs present in both; {5, 7, 9} in [7, 11] gives {7}.
			List<Object> critPKs = Arrays.asList((Object[]) value);
			pks.retainAll(critPKs);
			break;
			
		case 9 : // not in
			pks.addAll(recSetPKs);
			critPKs = Arrays.asList((Object[]) value);
			pks.removeAll(critPKs);
			break;
			
		default :
			// Any other comparator only logs, and the caller receives an empty set, which is then
			// cached as the condition's result.
			LOGGER.log(Level.SEVERE,"Invalid operator was given in addFilteringCondition for the condition is {0}", new Object[]{crit});
		}
		return pks;
	}
	
	public void fill(EARDataSet dataSet,List<FieldColumn> fieldColumns) throws Exception 
	{
		// Each row of the data set holds, in fieldColumns order, the PK columns and field columns
		// of one or more joined tables. Records are created once per store and PK and reused
		// across rows that repeat them through joins.
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = rsReadData.getData();
		Map<String,Long> rowTableAliasVsPk = new HashMap<>();
		
		while(dataSet.next()) 
		{
			for(int i=0; i<fieldColumns.size(); i++) 
			{	
				// Data set columns are 1-based while fieldColumns is 0-based, hence i + 1.
				Object value = dataSet.getValue(i+1);
				FieldColumn fieldColumn = fieldColumns.get(i);
				RecordStore recordStore = fieldColumn.getRecordStore();
				String tableAlias = fieldColumn.getTableAlias();
				ZCField zcField = fieldColumn.getZCField();
				Map<Long, Record> recordsMap = recStoreVsRecordsMap.computeIfAbsent(recordStore, k -> new HashMap<>());
				
				// A column without a field is a PK column. It must come before the field columns
				// of its table alias, and a base table's PK before its related table's, since both
				// look up PKs in rowTableAliasVsPk for the current row.
				if(zcField == null) 
				{
					Long pkValue = null;
					if(value != null)
					{
						pkValue = (Long)value;
						rowTableAliasVsPk.put(tableAlias,pkValue);
						if(recordsMap.get(pkValue)==null) 
						{
							RecordImpl recImpl = recordStore instanceof FormRecordStore ?  new FormRecord(this,(FormRecordStore) recordStore) : new ModuleRecord(this, (ModuleRecordStore)recordStore);
							recImpl.setPKValue(pkValue);
							recordsMap.put(pkValue, recImpl);
						}
					}
					RecordStore baseRecordStore = fieldColumn.getBaseRecordStore();
					if(baseRecordStore != null)
					{
						// The relation index takes the field, then the child PK, then the parent
						// PK. For a child relationship this column's PK is the child and the base
						// alias PK is the parent; otherwise the roles swap. A null PK is passed
						// through when the joined side is empty in this row.
						if(fieldColumn.isChildRelationShip()) 
						{
							Long parentPk = rowTableAliasVsPk.get(fieldColumn.getBaseTableAlias());
							rsReadData.addRelIndexes(fieldColumn.getBaseJoinFieldId(), pkValue, parentPk);
						}
						else{
							Long childPk = rowTableAliasVsPk.get(fieldColumn.getBaseTableAlias());
							rsReadData.addRelIndexes(fieldColumn.getBaseJoinFieldId(), childPk, pkValue);
						}
					}
				}
				else 
				{
					// Values of a table whose PK was null in this row are dropped.
					Long pkValue = rowTableAliasVsPk.get((tableAlias));
					if(pkValue != null)
					{
						RecordImpl recImpl = (RecordImpl)recordsMap.get(pkValue);
						fillNonPKFields(recImpl,value,fieldColumn);
					}
				}
			}
			// Cleared per row so that a PK from an earlier row never supplies a later row's
			// missing PK.
			rowTableAliasVsPk.clear();
		}
	}
	
	private void fillNonPKFields(RecordImpl recImpl, Object value, FieldColumn formCol) 
	{
		ZCField zcField = formCol.getZCField();
		Long fieldId = formCol.getFieldId();
		// Multi-user values are stored as one relationship entry per row and never as a basic
		// value. User fields also record their user ID for the formatter's name lookup.
		if(zcField instanceof ZCFormField)
		{
			ZCFormField formField = (ZCFormField) zcField;
			if(CPAImplUtil.isMultiUserField(formField))
			{
				if(value != null)
				{
					getRecordSetReadData().addMultiUserRelationship(fieldId, recImpl.getPKValueAsLong(),(Long)value);
				}
			}
			else
			{
				recImpl.setBasicValue(fieldId,value);
			}
			if(CPAImplUtil.isUserField(formField)) {
				addUserFieldValues(formField.getSystemLookupTemplate(),value);
			}
		}
		else 
		{
			// Any field that is not a form field is treated as a module field; list-type values
			// are gathered per row as well as set as the basic value.
			ZCModuleField moduleField = (ZCModuleField) zcField;
			if(moduleField.getFieldType().isList()){
				getRecordSetReadData().addModuleListValues(fieldId, recImpl.getPKValueAsLong(),value);
			}
			recImpl.setBasicValue(fieldId, value);
		}
	}
	
	private void addUserFieldValues(com.zoho.creator.edit.form.FieldEnums.SystemLookUpTemplate template, Object value) 
	{
		Long userId = (Long)value;
		// Each template decides which user attribute is looked up later; templates not listed
		// gather nothing.
		switch (template) 
		{
		case USERNAME :
			userIdsForUserName.add(userId);
			return;
			
		case EMAILID :
			userIdsForEmailId.add(userId);
			return;
			
		case FIRSTNAME :
		case LASTNAME :
		case NAME :
		case LASTNAME_FIRSTNAME :
			userIdsForName.add(userId);
			return;
		default:
			break;
		}
	}
	
	/**
	 * Column 1 of every row is the base store PK, followed by one column per expression column in
	 * expColumns order. Values are stored on the record under the column alias, and a row whose PK
	 * has no record yet creates one.
	 */
	public void fillExpressionColumns(ZCDataSet dataSet,List<Column> expColumns) throws Exception
	{
		Map<RecordStore, Map<Long, Record>> formIdVsRecordsMap = rsReadData.getData();
		// Only the base store is used here.
		Map<Long, Record> recordsMap = formIdVsRecordsMap.computeIfAbsent(recordStore, k -> new LinkedHashMap<>());
		while(dataSet.next()) 
		{
			int i = 1;
			Long pk = (Long) dataSet.getValue(i);
			RecordImpl recImpl = (RecordImpl) recordsMap.get(pk);
			if(recImpl == null) {
				recImpl = recordStore instanceof FormRecordStore ? new FormRecord(this,(FormRecordStore) recordStore) : new ModuleRecord(this,(ModuleRecordStore) recordStore);
				recImpl.setPKValue(pk);
				recordsMap.put(pk, recImpl);
			}
			for(Column col : expColumns) 
			{
				i++;
				Object value = dataSet.getValue(i);
				recImpl.setExpValue(col.getColumnAlias(), value);
			}
		}
	}
	
	public List<Record> getRecordsByKeys(RecordStore recordStore,Iterator<Object> pks)
	{
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = rsReadData.getData();
		List<Record> records = new ArrayList<>();
		Map<Long, Record> recordsMap = recStoreVsRecordsMap.get(recordStore);
		// With no map for the store, an empty map is registered and an empty list is returned
		// without reading any keys. A key with no record adds null to the list, so the result
		// keeps the order and count of the keys.
		if(recordsMap == null)
		{
			recordsMap = new LinkedHashMap<>();
			recStoreVsRecordsMap.put(recordStore,recordsMap);
		}
		else {
			if(pks.hasNext()) 												//  if the first pk is the null value, return empty list.  
			{																//  For example if a row is unselected in report and got recursed as child record while merging to baseTable,
				Object pk = pks.next();										//  null pk is added to Iterator for the child record and merged in its parent record.
				// Only the first key is checked against the NULL_VALUE marker.
				if(pk.equals(CPAConstants.NULL_VALUE)) {
					return records;
				}
				Record rec = recordsMap.get( (Long)pk );
				records.add(rec);
			}
			while(pks.hasNext())
			{
				Long pk = (Long) pks.next();
				Record rec = recordsMap.get(pk);
				records.add(rec);
			}
		}
		return records;
	}
	
	public Record getRecordByKey(RecordStore recordStore, Long pk)
	{
		Map<RecordStore, Map<Long, Record>> storageCompVsRecordsMap = rsReadData.getData();
		Record record = null;
		Map<Long, Record> recordsMap = storageCompVsRecordsMap.get(recordStore);
		// As in getRecordsByKeys, a missing store map is registered empty, and null is returned.
		if(recordsMap == null)
		{
			recordsMap = new LinkedHashMap<>();
			storageCompVsRecordsMap.put(recordStore,recordsMap);
		}
		else {
			record = recordsMap.get(pk);
		}
		return  record;
	}
	
	/**
	 * Returns only the first parent key, or null when the index has none.
	 */
	public Object getRelatedParentKey(Long connField,Long childRecordPk) {
		Iterator<Object> parentKeys = getRelatedParentKeys(connField, childRecordPk);
		return parentKeys.hasNext() ? parentKeys.next() : null;
	}
	
	public Iterator<Object> getRelatedParentKeys(Long connField, Long childRecordPk)
	{
		return rsReadData.getRelatedParentPks(connField, childRecordPk);
	}
	
	/**
	 * Returns only the first child key, or null when the index has none.
	 */
	public Object getRelatedChildKey(Long connField, Long parentRecordPk)
	{
		Iterator<Object> childKeys = getRelatedChildKeys(connField, parentRecordPk);
		return childKeys.hasNext() ? childKeys.next() : null;
	}
	
	public Iterator<Object> getRelatedChildKeys(Long connField, Long parentRecordPk)
	{
		return rsReadData.getRelatedChildPks(connField, parentRecordPk);
	}
	
	public boolean isEmptyMVDirectRelation(Long connField, Long childRecordPk)
	{
		return rsReadData.isEmptyMVDirectRelation(connField, childRecordPk);
	}
	
	public boolean hasRelIndex(Long connField)
	{
		return rsReadData.hasRelIndex(connField);
	}
	
	/**
	 * For each updated form record, finds the formula fields fed by its mutated table,
	 * single-select and multi-select fields and marks them for recalculation. It then queues for
	 * selection every operand of those formulas whose value was not loaded, so the writer can
	 * compute them. Module record stores are skipped.
	 */
	public void addUnSelFormulaOperandFields() throws Exception
	{
		Set<Long> formulaFields = new HashSet<>();
		Set<Long> operandFields = new HashSet<>();
		for(Map.Entry<RecordStore, List<Record>> entry:rsWriteData.getUpdateData().entrySet()) 
		{
			RecordStore recordStore=entry.getKey();
			if(recordStore instanceof FormRecordStore)
			{
				for(Record rec:entry.getValue()) 
				{
					FormRecord formRecord= (FormRecord)rec;
					Long recPK = formRecord.getPKValueAsLong();
					for(Long formCompId : formRecord.mutatedTableFields()) {
						formulaFields.addAll(FormulaProcessor.getInstance().getFormulaFieldsFromOperandField(formCompId));
					}
					for(JoinField connField : formRecord.mutatedSSFields()) {
						formulaFields.addAll(FormulaProcessor.getInstance().getFormulaFieldsFromOperandField(connField.getFieldId()));
					}					
					for(JoinField connField : formRecord.mutatedSetOperMSFields()) {
						formulaFields.addAll(FormulaProcessor.getInstance().getFormulaFieldsFromOperandField(connField.getFieldId()));
					}
					for(JoinField connField : formRecord.mutatedAddOperMSFields()) {
						formulaFields.addAll(FormulaProcessor.getInstance().getFormulaFieldsFromOperandField(connField.getFieldId()));
					}
					for(JoinField connField : formRecord.mutatedRmvOperMSFields()) {
						formulaFields.addAll(FormulaProcessor.getInstance().getFormulaFieldsFromOperandField(connField.getFieldId()));
					}
					// Formula fields are added to the record's mutation before their operands are
					// checked.
					formRecord.addFormulaFieldsIntoMutation(formulaFields);
					
					for(Long formCompId:formulaFields) {
						operandFields.addAll(FormulaProcessor.getInstance().getOperandFieldsFromFormulaField(formCompId));
					}
					
					// Related operands are queued per store, field and PK, and basic operands per
					// form ID, PK and field.
					for(Long formCompId:operandFields) 
					{
						ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
						if(formField.isRelatedField()) 
						{
							Object relValues ;
							if(formField.isSingleSelectField()) {
								relValues = formRecord.getSSRelatedValue(new FormJoinRelatedField(formCompId));
							}
							else {
								relValues = formRecord.getMSRelatedValues(new FormJoinRelatedField(formCompId));
							}
							//check if relatedRecords of this recordStore and PK is already having relationship map for the formCompId
							//Here we cannot check the partialLoad flag for the the field and then query
							//since We do not know that this mutation caused the recalc of the formula or not(even if the field is partialLoaded)
							if(relValues == null)
							{
								getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(recordStore,formCompId,recPK);
							}
						}
						else 
						{
							if(formRecord.getBasicValue(formCompId)==null) {
								getRecordSetWriteData().addIntoUnselectedUpdateBFMap(recordStore.getId(),recPK,formCompId);
							}
						}
					}
					// Both sets are reused across records, so they are emptied before the next
					// record.
					formulaFields.clear();
					operandFields.clear();
				}
			}
		}
	}
	
	/**
	 * For each form record queued for delete, queues composite fields with no loaded value and
	 * inline subform fields with no loaded relation index, so persistRoutine can select them
	 * before the delete is processed.
	 */
	public void addUnSelCompositeAndInlineSubFormFields() throws DataAccessException, MissingMetaObjectException{
		
		for(Map.Entry<RecordStore,List<Record>> entry:rsWriteData.getDeleteData().entrySet()) 
		{
			RecordStore recordStore = entry.getKey();
			if(recordStore instanceof FormRecordStore)
			{
				ZCForm zcForm = CPAImplUtil.MMB.getForm(recordStore.getId());
				for(Record rec:entry.getValue()) 
				{
					RecordImpl recImpl = (RecordImpl)rec;
					Long recPK=recImpl.getPKValueAsLong();
					for(Long formCompId:CPAImplUtil.compositeFields(zcForm))
					{
						if(recImpl.getBasicValue(formCompId)==null) { 
							rsWriteData.addIntoUnselectedDeleteBFMap(recordStore.getId(), recPK, formCompId);
						}
					}
					
					for(Long formCompId:CPAImplUtil.inlineSubFormFieldIds(zcForm)) 
					{
						if(!recImpl.hasRelIndex(formCompId)) {
							rsWriteData.addIntoUnselectedRelatedFieldMap(recordStore, formCompId, recPK);
						}
					}
				}
			}
		}
	}
	
	public Iterator<Record> getBaseFormRecords()
	{
		// No PKs gives an empty iterator.
		if(orderedPKValues.isEmpty()) {
			return Collections.emptyIterator();
		}
		return new InternalIterator();
	}
	/**
	 * Used for internal walks over the base store. Unlike getRecords it takes no iterator lock and
	 * does not check modification counts.
	 */
	private class InternalIterator implements Iterator<Record>
	{
		private final Iterator<Long> pkValuesIter;

		public InternalIterator() {
			// Batched sets walk only the slice between the read-data bounds stored by getBatchPks.
			pkValuesIter = isBatched() ? orderedPKValues.subList(rsReadData.getFromIndex(),rsReadData.getToIndex()).iterator() : orderedPKValues.iterator();
		}
		
		@Override
		public boolean hasNext() {
			return pkValuesIter.hasNext();
		}

		@Override
		public Record next() {
			// A PK with no read record yields null instead of throwing; the miss is logged at INFO
			// for batched sets and at SEVERE otherwise.
			Long pkValue = pkValuesIter.next();
			
			Map<Long, Record> pkVsRecord = rsReadData.getData().get(getRecordStore());
			Record rec = null;
			if(pkVsRecord != null)
			{
				rec = pkVsRecord.get(pkValue);
				if(rec == null)
				{
					if(isBatched())
					{
						LOGGER.log(Level.INFO,"Record was not found in RecordSetImpl - Batched for the form {0} and the pk is {1}",new Object[] {getRecordStore(),pkValue});
					}
					else 
					{
						LOGGER.log(Level.SEVERE,"Record was not found in RecordSetImpl for the form {0} and the pk is {1}",new Object[] {getRecordStore(),pkValue});
					}
				}
			}
			else 
			{
				if(isBatched())
				{
					LOGGER.log(Level.INFO,"A whole batch of records was not found in  RecordSetImpl - Batched for the form {0}",new Object[] {getRecordStore()});
				}
				else 
				{
					LOGGER.log(Level.SEVERE,"A whole batch of records was not found in RecordSetImpl for the form {0}",new Object[] {getRecordStore()});
				}
			}
			return rec;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Remove in RecordSet Iterator is not supported");
		}
	}
	
	/**
	 * Records a new single-select link from baseRec to refRecord in the read index and in the
	 * pending insert map. refRecord is registered in the read data only when no record with its PK
	 * is there yet.
	 */
	public void insertSSRelation(JoinField joinField,RecordImpl baseRec, RecordImpl refRecord) throws Exception
	{
		RecordStore refRecordStore=refRecord.getRecordStore();
		Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = getRecordSetReadData().getData();
		Map<Long,Record> refRecordsMap=recStoreVsRecordsMap.computeIfAbsent(refRecordStore,k->new HashMap<>());
		Long refPK=refRecord.getPKValueAsLong();
		rsReadData.setRelIndex(joinField.getFieldId(), baseRec.getPKValueAsLong(), refPK);
		refRecordsMap.putIfAbsent(refPK,refRecord);
		// When the field is a related field whose other side is a single-select bidirectional
		// lookup, a referenced record can point back to only one base record. Earlier pending
		// inserts to the same refPK are dropped, the other side's link is queued for delete and
		// its read index emptied. This runs before the new insert is queued, so the insert just
		// made is kept.
		if(joinField instanceof FormJoinRelatedField) {
			Long bidirField = getOtherSideSSBidirField(joinField.getFieldId());
			if(bidirField != null ) {
				processBidirFieldForSS(joinField.getFieldId(),bidirField,refPK);
			}
		}
		getRecordSetWriteData().addIntoRelatedSingleSelectInsertMap(joinField, baseRec.getPKValueAsLong(), refPK);
	}
	
	public void insertMSRelations(JoinField connField,RecordImpl baseRec, Collection<RecordImpl> refRecords) throws Exception 
	{
		RecordStore refRecordStore;
		// The referenced store follows from the field kind: a related field points to its
		// referenced form, and a link field or a module relation field points to its parent
		// module. Any other kind throws.
		if(connField instanceof FormJoinRelatedField) 
		{
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(connField.getFieldId());
			refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
		}
		else if(connField instanceof FormJoinLinkField) 
		{
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(connField.getFieldId());
			refRecordStore=new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
		}
		else if(connField instanceof ModuleJoinRelationField)
		{
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(connField.getFieldId());
			refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
		}
		else 
		{
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown instance of ConnectionField is given");
		}
		Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = getRecordSetReadData().getData();
		Map<Long,Record> refRecordsMap = recStoreVsRecordsMap.computeIfAbsent(refRecordStore, k-> new HashMap<>());
		Set<Long> refPKs=new HashSet<>();
		for(RecordImpl refRec:refRecords)
		{
			Long refPK = refRec.getPKValueAsLong();
			refPKs.add(refPK);
			rsReadData.addRelIndexes(connField.getFieldId(), baseRec.getPKValueAsLong(), refPK);
			refRecordsMap.putIfAbsent(refPK, refRec);
		}
		// Same bidirectional handling as insertSSRelation, applied to every referenced PK at once.
		if(connField instanceof FormJoinRelatedField) {
			Long bidirField = getOtherSideSSBidirField(connField.getFieldId());
			if(bidirField != null ) {
				processBidirFieldForMS(connField.getFieldId(),bidirField,refPKs);
			}
		}
		getRecordSetWriteData().addIntoRelatedMultiSelectInsertMap(connField, baseRec.getPKValueAsLong(), refPKs);
	}	
	/**
	 * Multi-user links have no bidirectional side; each user ID goes into the read relationship,
	 * then all of them are queued as one insert.
	 */
	public void insertMURelations(Long formCompId, RecordImpl baseRec, Collection<Long> userIds) 
	{
		for(Long userId:userIds)
		{
			rsReadData.addMultiUserRelationship(formCompId,baseRec.getPKValueAsLong(), userId);
		}
		getRecordSetWriteData().addIntoRelatedMultiUserInsertMap(formCompId, baseRec.getPKValueAsLong(), userIds);
	}
	
	/**
	 * The read index is updated at once, while the database delete is only queued.
	 */
	public void deleteSSRelation(JoinField connField,RecordImpl baseRec, Long refPK) throws Exception
	{
		rsReadData.removeRelIndexes(connField.getFieldId(), baseRec.getPKValueAsLong(), refPK);
		getRecordSetWriteData().addIntoRelatedSingleSelectDeleteMap(connField, baseRec.getPKValueAsLong(), refPK);
	}
	
	public void deleteMSRelations(JoinField connField,RecordImpl baseRec, Set<Long> refPKs) 
	{
		rsReadData.removeRelIndexes(connField.getFieldId(), baseRec.getPKValueAsLong(), refPKs);
		getRecordSetWriteData().addIntoRelatedMultiSelectDeleteMap(connField, baseRec.getPKValueAsLong(), refPKs);
	}
	
	public void deleteMURelations(Long formCompId,RecordImpl baseRec, Set<Long> userIds) 
	{
		rsReadData.removeMURelationship(formCompId,baseRec.getPKValueAsLong(), userIds);
		getRecordSetWriteData().addIntoRelatedMultiUserDeleteMap(formCompId, baseRec.getPKValueAsLong(), userIds);
	}
	
	/**
	 * A null refRecord sets the index to null and queues an update with a null PK, which clears
	 * the link.
	 */
	public void updateInlineSSRelation(JoinField connField,RecordImpl baseRec, RecordImpl refRecord)
	{
		Long refPK=null;
		if(refRecord!=null) 
		{
			RecordStore refRecordStore=refRecord.getRecordStore();
			Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap=getRecordSetReadData().getData();
			Map<Long,Record> refRecordsMap=recStoreVsRecordsMap.computeIfAbsent(refRecordStore,k->new HashMap<>());
			refPK=refRecord.getPKValueAsLong();
			refRecordsMap.putIfAbsent(refPK,refRecord);
		}
		rsReadData.setRelIndex(connField.getFieldId(), baseRec.getPKValueAsLong(), refPK);
		getRecordSetWriteData().addIntoRelatedSingleSelectUpdateMap(connField, baseRec.getPKValueAsLong(), refPK);
	}
	
	/**
	 * Returns the other side's field ID only when this field is a bidirectional lookup and that
	 * other side is single-select; otherwise it returns null, which skips the bidirectional
	 * handling.
	 */
	private Long getOtherSideSSBidirField(Long formCompId)throws Exception
	{
		ZCFormField formField=CPAImplUtil.MMB.getFormField(formCompId);
		ZCFormField baseBidirField=null;
		if(formField.isBidirectionalLookup()) {
			baseBidirField=formField.getOtherSideComponent();
		}
		if(baseBidirField!=null && baseBidirField.isSingleSelectField()) {
			return baseBidirField.getFormComponentId();
		}
		return null;
	}
	
	/**
	 * Called with the PK or PKs referenced by a new link. It drops pending inserts of the
	 * from-field to that PK, queues the to-field's links from that PK for delete, and empties the
	 * to-field's read index for it.
	 */
	private void processBidirFieldForSS(Long bidirFromField,Long bidirToField,Long refPK) throws Exception
	{
		getRecordSetWriteData().removeRefPKFromRelatedSingleSelectInsertMap(new FormJoinRelatedField(bidirFromField),refPK);
		getRecordSetWriteData().addIntoRelatedBidirDeleteMap(bidirToField, refPK);
		removeRelationshipForSS(bidirToField, refPK);
	}
	
	private void processBidirFieldForMS(Long bidirFromField,Long bidirToField,Set<Long> refPKs) throws Exception
	{
		getRecordSetWriteData().removeRefPKsFromRelatedMultiSelectInsertMap(bidirFromField, refPKs);
		getRecordSetWriteData().addIntoRelatedBidirDeleteMap(bidirToField, refPKs);
		removeRelationshipForMS(bidirToField, refPKs);
	}
	
	private void removeRelationshipForSS(Long fieldId,Long pk) throws Exception
	{
		rsReadData.emptyRelIndex(fieldId, pk);
	}
	
	private void removeRelationshipForMS(Long fieldId,Set<Long> pks) throws Exception 
	{
		for(Long pk : pks) {
			rsReadData.emptyRelIndex(fieldId, pk);
		}
	}
	
	public void addInlineSingleSelectValues(FormRecord recImpl) throws Exception
	{
		// Values are queued by form ID and field ID.
		Long formId = recImpl.getRecordStore().getId();
		for(Map.Entry<Long,String> entry : recImpl.getInlineSingleSelectValues().entrySet())
		{
			rsWriteData.addIntoSelectionInlineSelectFieldMap(formId, entry.getKey(), entry.getValue());
		}
	}
	
	private void addRefValuesToQuery(RecordImpl recImpl) throws Exception
	{
		for(Map.Entry<JoinField,Object> entry : recImpl.getRelatedSSRefValuesToQuery().entrySet())
		{
			JoinField joinField = entry.getKey();
			Object refValue = entry.getValue();
			// Null single-select values and empty multi-select sets are skipped, so only values
			// that need a lookup are queued.
			if(refValue != null) {
				rsWriteData.addIntoUnSelRefValuesMap(joinField, refValue);
			}
		}
		for(Map.Entry<JoinField,Set<Object>> entry : recImpl.getRelatedMSRefValuesToQuery().entrySet())
		{
			JoinField joinField = entry.getKey();
			Set<Object> refValues = entry.getValue();
			if(!refValues.isEmpty()) {
				rsWriteData.addIntoUnSelRefValuesMap(joinField, refValues);
			}
		}
	}
	
	/**
	 * Only a Criteria can be PK-only; a FieldCriteria always goes through a query, and any other
	 * object throws.
	 */
	private boolean isPKOnlyCondition(Object condition) throws Exception
	{
		if(condition instanceof Criteria)
		{
			Criteria crit = (Criteria)condition;
			return isPKMickeyCriteria(crit, CPAImplUtil.MMB.getForm(recordStore.getId()).getTableName());
		}
		else if(condition instanceof FieldCriteria)
		{
			return false;
		}
		else
		{
			LOGGER.log(Level.SEVERE, "Invalid instance of condition was given in addFilteringCondition and the condition is {0}", new Object[]{condition});
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException(
					"Invalid instance of condition was given in addFilteringCondition-isPKOnlyCondition()", recordStore.getId());
		}
	}

	private boolean isPKMickeyCriteria(Criteria crit, String tableName)
	{
		Criteria lc = crit.getLeftCriteria();
		Criteria rc = crit.getRightCriteria();
		// PK-only means a single leaf criterion, with no left or right child, on the column named
		// after the form's table with the suffix _PK, so table T gives T_PK. Combined criteria are
		// never PK-only.
		if(lc==null && rc==null)
		{
			String critColName = crit.getColumn().getColumnName();
			String pkColName = tableName + "_PK";
			if(critColName != null) 
			{
				return critColName.equals(pkColName); 
			}
			else 
			{
				LOGGER.log(Level.SEVERE, "Column name was null in addFilteringCondition and the condition is {0}", new Object[]{crit});
			}
		}
		return false;
	}

	// Restricts the condition's query to the PKs of the current records and stores the matching PKs
	private void processFilteringCondition(String conditionName) throws Exception
	{
		// The query selects the PK as its first column. An IN on the current PKs is added, the
		// query is run, and the original criteria are restored, so a stored query can be reused
		// for the next batch with different PKs.
		SelectQuery selQuery = getSelectQueryForCondition(conditionName);
		Column pkCol = (Column)selQuery.getSelectColumns().get(0);
		Criteria condition = selQuery.getCriteria();
		List<Long> pkList = isBatched() ? 
				this.orderedPKValues.subList(this.rsReadData.getFromIndex(), this.rsReadData.getToIndex()) : 
					this.orderedPKValues ;
				// Example: condition C on current PKs [5, 7] runs as C AND pk IN (5, 7).
				Criteria crit = condition.and(CDACriteria.get(pkCol, pkList.toArray(), 8)); // 8 - in
				selQuery.setCriteria(crit);
				Set<Long> pks = ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
				selQuery.setCriteria(condition);
				addConditionPKs(conditionName, pks);
	}
	
	private SelectQuery getSelectQueryForCondition(String conditionName) throws Exception
	{
		// Each kind of condition yields a Criteria plus a tree of the fields it touches, from
		// which the joins are built.
		SelectQuery selQuery = conditionSQMap.get(conditionName);
		if(selQuery == null) 
		{
			Object condition = conditionMap.get(conditionName);
			Criteria crit;
			FormNode criteriaFieldsTree;
			RecordStore recordStore = getRecordStore();

			if(condition instanceof Criteria) 
			{
				crit = (Criteria)condition;
				criteriaFieldsTree = new FieldProcessor(queryJoinAssist).getCriteriaFieldsTree(recordStore.getId(), crit);
			}
			else if(condition instanceof FieldCriteria) 
			{
				FieldCriteria fc = (FieldCriteria)condition;
				QueryMetaData queryMetaData = new QueryMetaData();
				// A FieldCriteria is first validated as a WHERE criterion, and whether it uses a
				// multi-select operator is passed on to the transformer.
				Validator validator = new Validator(recordStore, CPAEnums.DataContext.LIVE, queryJoinAssist, queryMetaData);
				validator.validateCriteria(fc, CPAEnums.CriteriaType.WHERE);
				CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, fc, queryJoinAssist, queryMetaData);
				criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
				criteriaTransformer.doTransform();
				crit = criteriaTransformer.getMickeyCriteria();
				criteriaFieldsTree = (FormNode)criteriaTransformer.getCriteriaFieldsTree(); 
			}
			else 
			{
				LOGGER.log(Level.SEVERE, "Invalid instance of condition was given in addFilteringCondition for the condition name {0}", new Object[]{conditionName});
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException(
						"Invalid instance of condition was given in addFilteringCondition-getSelectQueryForCondition()", recordStore.getId());
			}
			selQuery = constructSelectQueryForCondition(recordStore.getId(), crit, criteriaFieldsTree);
			//selQuery is cached only for batched recordset
			if(isBatched()) {
				conditionSQMap.put(conditionName, selQuery);
			}
			
			return selQuery;
		}
		return selQuery;
	}
     
	/**
	 * Runs after the writes: every queued record loses its mutation and write mark, inserted
	 * records become existing records and deleted ones become deleted records. Caches are
	 * invalidated only when something was queued.
	 */
	private void cleanUp() throws CacheException
	{
		if(!rsWriteData.isInsertDataEmpty()) {
			for(List<Record> records :rsWriteData.getRecordsToBeInserted()) {
				for(Record record:records) {
					RecordImpl recImpl=(RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
					recImpl.markAsExistingRecord();
				}
			}
		}
		if(!rsWriteData.isUpdateDataEmpty()) {
			for(List<Record> records : rsWriteData.getRecordsToBeUpdated()) {
				for(Record record:records) {
					RecordImpl recImpl=(RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
				}
			}
		}
		if(!rsWriteData.isDeleteDataEmpty()) {
			for(List<Record> records : rsWriteData.getRecordsToBeDeleted()) {
				for(Record record:records) {
					RecordImpl recImpl=(RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
					recImpl.markAsDeletedRecord();
				}
			}
		}
		if(!rsWriteData.isInsertDataEmpty() || !rsWriteData.isUpdateDataEmpty() || !rsWriteData.isDeleteDataEmpty())
		{
			rsWriteData.getPostWriteToDo().doInvalidateCache();
		}
		//to save the formids of inserted records
		if(this instanceof DelugeRecordSet) {
			// The form IDs are read from the insert data before it is replaced below.
			Set<Long> formIds = new HashSet<>();
			for(RecordStore recordStore : rsWriteData.getInsertData().keySet()) {
				formIds.add(recordStore.getId());
			}
			((DelugeRecordSet) this).addIntoInsertedForms(formIds);
		}
		// A new write data object drops every queue at once, and the set is no longer fresh.
		rsWriteData = new RecordSetWriteData();
		isFreshRecordSet = false;
	}
	
	private SelectQuery constructSelectQueryForCondition(Long formId,Criteria criteria,FormNode criteriaFieldsTree) throws Exception
	{
		// More than 50 joins throws LimitationException before the query is finished.
		final int MAX_NO_OF_JOINS=50;
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());
		// Selecting and grouping by the PK returns each matching PK once, even when joins repeat a
		// record over several rows.
		GroupByClause pkGroupByClause = new GroupByClause(new ArrayList<Column>(){
			{
				add(pkColumn);
			}});
		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(pkColumn);
		selQuery.setGroupByClause(pkGroupByClause);
		selQuery.setCriteria(criteria);
		if(criteriaFieldsTree != null)
		{
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaFieldsTree);
			if(joins.size() > MAX_NO_OF_JOINS) 
			{
				LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} in RecordSetImpl-constructSelectQueryForCondition",new Object[] {joins.size(),MAX_NO_OF_JOINS});
				throw new LimitationException("Number of Joins for Criteria Fields exceeded the limit MAX_NO_OF_JOINS for in RecordSetImpl-constructSelectQueryForCondition");
			}
			for(Join join : joins) {
				selQuery.addJoin(join);
			}
		}
		LOGGER.log(Level.FINE, "RecordSetImpl-constructSelectQueryForCondition-selQuery:{0}", new Object[]{selQuery});
		return selQuery;
	}

	/**
	 * The order matters. validateAndSanitize also installs the default moderator that
	 * persistRoutine reads, fillRelatedFieldMaps queues reference values that persistRoutine
	 * selects, and cleanUp must follow the writes. If any step throws, cleanUp does not run.
	 */
	void persist() throws Exception
	{
		validateAndSanitize();
		fillRelatedFieldMaps();
		persistRoutine();
		cleanUp();
	}

	private void persistRoutine() throws Exception
	{
		// Values the writes need but were not loaded are queued and selected first. Only then do
		// inserts, updates and deletes run, followed by list fields and relation changes.
		WriteProcessor writeProcessor = new WriteProcessor(this);
		if(!rsWriteData.isUpdateDataEmpty()) {
			// Formula operands must be queued before the update selection further down reads
			// unselectedUpdateBFMap.
			addUnSelFormulaOperandFields();
		}
		if(!rsWriteData.isDeleteDataEmpty()) {
			addUnSelCompositeAndInlineSubFormFields();
			writeProcessor.selectBFMapAndUpdateRecSetForDelete();
			rsWriteData.getUnselectedDeleteBFMap().clear();
		}
		if(!rsWriteData.getUnselRefValuesMap().isEmpty()) {
			writeProcessor.selectAndUpdateRefValuesMap();
		}
		// Only SelectionFieldOption entries are acted on; other persistence options are ignored
		// here.
		for(PersistenceOption option : writeModerator.getPersistenceOptions())
		{
			if(option instanceof PersistenceOption.SelectionFieldOption) {
				writeProcessor.handleRelatedSelectionFieldPersistOption(option);
				writeProcessor.handleInlineSingleSelectPersistOption(option);
			}
		}
		if(!rsWriteData.getUnselectedUpdateBFMap().isEmpty()) {
			writeProcessor.selectBFMapAndUpdateRecSetForUpdate();
			rsWriteData.getUnselectedUpdateBFMap().clear();
		}
		if(!rsWriteData.getUnselectedRelatedFieldMap().isEmpty()) {
			writeProcessor.selectRFMapAndUpdateRecSet();
		}
		if(!rsWriteData.getUnselectedMultiUserFieldsMap().isEmpty()) {
			writeProcessor.selectMUFieldsMapAndUpdateRecSet();
		}
		if(!rsWriteData.isInsertDataEmpty()) {
			writeProcessor.doInserts();
		}
		if(!rsWriteData.isUpdateDataEmpty()) {
			writeProcessor.doUpdates();
		}
		if(!rsWriteData.isDeleteDataEmpty()) {
			writeProcessor.processDeletes();
		}
		writeProcessor.doPersistListField();
		writeProcessor.doRelInsertsAndAllDeletes();
	}

	/**
	 * Walks inserted and then updated records, queueing their reference values that still need a
	 * lookup and, for form records, their inline single-select values.
	 */
	private void fillRelatedFieldMaps() throws Exception
	{
		Set<Map.Entry<RecordStore,List<Record>>> insertData = rsWriteData.getInsertData().entrySet();
		if(!insertData.isEmpty()) {
			for(Map.Entry<RecordStore,List<Record>> insertElem : insertData) {
				for(Record record : insertElem.getValue()) {
					RecordImpl recImpl = (RecordImpl)record;
					addRefValuesToQuery(recImpl);
					if(recImpl instanceof FormRecord) {
						addInlineSingleSelectValues((FormRecord)recImpl);
					}
				}
			}
		}
		Set<Map.Entry<RecordStore,List<Record>>> updateData = rsWriteData.getUpdateData().entrySet();
		if(!updateData.isEmpty()) {
			for(Map.Entry<RecordStore,List<Record>> updateElem : updateData) {
				for(Record record : updateElem.getValue()) {
					RecordImpl recImpl = (RecordImpl)record;
					addRefValuesToQuery(recImpl);
					if(recImpl instanceof FormRecord) {
						addInlineSingleSelectValues((FormRecord)recImpl);
					}
				}
			}
		}
	}

	private void validateAndSanitize() throws Exception
	{
		// A default moderator is installed here when none was set; persistRoutine relies on it.
		if(writeModerator == null) {
			writeModerator = CPAImplUtil.getDefaultWriteModerator();
		}
		Set<Map.Entry<RecordStore,List<Record>>> insertData = rsWriteData.getInsertData().entrySet();
		// A moderator sanitizer without the per-record API is replaced by the simple sanitizer.
		Object moderatorSanitizer = writeModerator.getDataSanitizer();
		DataSanitizer dataSanitizer = moderatorSanitizer instanceof DataSanitizer ? (DataSanitizer) moderatorSanitizer : new SimpleDataSanitizer();
		if(!insertData.isEmpty()) {
			for(Map.Entry<RecordStore,List<Record>> insertElem : insertData) {
				for(Record record : insertElem.getValue()) {
					RecordImpl recImpl = (RecordImpl)record;
					for(Long fieldId : recImpl.mutatedBasicFields()) {
						Object val = recImpl.getValue(fieldId);
						dataSanitizer.validate(record, fieldId);
						Object sanitizedVal = dataSanitizer.sanitize(record, fieldId);
						// A sanitized value replaces the old one only when it is non-null and
						// different, so a sanitizer that returns null leaves the value unchanged.
						if(sanitizedVal != null && !sanitizedVal.equals(val)) {
							recImpl.setBasicValue(fieldId, sanitizedVal);
						}
					}
					// Relation fields are validated only, never sanitized. For inserts only
					// single-select and set-type multi-select changes are checked.
					for(JoinField connField : recImpl.mutatedSSFields()) {
						dataSanitizer.validate(record, connField.getFieldId());
					}
					for(JoinField connField : recImpl.mutatedSetOperMSFields()) {
						dataSanitizer.validate(record, connField.getFieldId());
					}
					if(recImpl instanceof FormRecord) {
						FormRecord formRecord = (FormRecord)recImpl;
						for(Set<Long> childFieldIds : formRecord.mutatedCompositeMap().values()) {
							for(Long childFieldId : childFieldIds) {
								dataSanitizer.validate(record, childFieldId);
							}
						}
						for(JoinField connField : formRecord.mutatedSetOperMUFields()) {
							Iterator<Object> val = formRecord.mutatedMUFieldValues(RecordMutation.OperationType.SET, connField.getFieldId());
							// Multi-user values are validated by field ID and value iterator,
							// without the record.
							dataSanitizer.validate(connField.getFieldId(), val);
						}
					}
				}
			}
		}
		// Updates repeat the insert checks and add the add and remove operations of multi-select
		// and multi-user fields.
		Set<Map.Entry<RecordStore,List<Record>>> updateData = rsWriteData.getUpdateData().entrySet();
		if(!updateData.isEmpty()) {
			for(Map.Entry<RecordStore,List<Record>> updateElem : updateData) {
				for(Record record : updateElem.getValue()) {
					RecordImpl recImpl = (RecordImpl)record;
					for(Long fieldId : recImpl.mutatedBasicFields()) {
						Object val = recImpl.getValue(fieldId);
						dataSanitizer.validate(record, fieldId);
						Object sanitizedVal = dataSanitizer.sanitize(record, fieldId);
						if(sanitizedVal != null && !sanitizedVal.equals(val)) {
							recImpl.setBasicValue(fieldId, sanitizedVal);
						}
					}
					for(JoinField connField : recImpl.mutatedSSFields()) {
						dataSanitizer.validate(recImpl, connField.getFieldId());
					}
					for(JoinField connField : recImpl.mutatedSetOperMSFields()) {
						dataSanitizer.validate(recImpl, connField.getFieldId());
					}
					for(JoinField connField : recImpl.mutatedAddOperMSFields()) {
						dataSanitizer.validate(recImpl, connField.getFieldId());
					}
					for(JoinField connField : recImpl.mutatedRmvOperMSFields()) {
						dataSanitizer.validate(recImpl, connField.getFieldId());
					}
					if(recImpl instanceof FormRecord) {
						FormRecord formRecord = (FormRecord)recImpl;
						for(Set<Long> childFieldIds : formRecord.mutatedCompositeMap().values()) {
							for(Long childFieldId : childFieldIds) {
								dataSanitizer.validate(recImpl, childFieldId);
							}
						}
						for(JoinField connField : formRecord.mutatedSetOperMUFields()) {
							Iterator<Object> val = formRecord.mutatedMUFieldValues(RecordMutation.OperationType.SET, connField.getFieldId());
							dataSanitizer.validate(connField.getFieldId(), val);
						}
						for(JoinField connField : formRecord.mutatedAddOperMUFields()) {
							Iterator<Object> val = formRecord.mutatedMUFieldValues(RecordMutation.OperationType.ADD, connField.getFieldId());
							dataSanitizer.validate(connField.getFieldId(), val);
						}
						for(JoinField connField : formRecord.mutatedRmvOperMUFields()) {
							Iterator<Object> val = formRecord.mutatedMUFieldValues(RecordMutation.OperationType.REMOVE, connField.getFieldId());
							dataSanitizer.validate(connField.getFieldId(), val);
						}
					}
				}
			}
		}
	}
	
	@Override
	public String toString()
	{
		ToStringBuilderImpl toStrBuilder;
		try {
			// A failure to get the builder is rethrown unchecked, so toString can throw.
			toStrBuilder = (ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();
		} catch (Exception e) {
 			throw new RuntimeException(e);
		}
		StringBuilder builder = new StringBuilder();
		builder.append("\n\n *************** Record Set Starts ***************\n");
		builder.append(recordStore).append("\n");
		builder.append("Is Immutable : ").append(isImmutable).append("\n");
		builder.append("Is Batched Record Set : ").append(isBatched()).append("\n");
		builder.append("Is Deluge Record Set : ").append(isDelugeRecordSet()).append("\n");
		builder.append("Is Cursor Record Set : ").append(isCursorRecordSet()).append("\n");
		if(recordSetIdentifier != null) {
			builder.append("RecordSetIdentifier: ").append(this.recordSetIdentifier).append("\n");
		}
		if(isBatched()) {
			builder.append(getRecordSetSpecificToString());
		}
		if(isDelugeRecordSet()) {
			builder.append(((DelugeRecordSet)this).getDelugeRecordSetMembersToString());
		}
		if(isCursorRecordSet()) {
			builder.append(((CursorRecordSet)this).getCursorRecordSetMembersToString());
		}
		builder.append("Modification status : ").append("\n");
		builder.append("\tRecord(s) Added/Deleted : ").append("\n");
		if(modCountMap.isEmpty()) {
			builder.append("Empty\n");
		}else {
			// Lists the add and delete counts per store; updates show only as a yes-or-no flag
			// below.
			modCountMap.forEach( (k,v) -> builder.append("\t\t").append(k).append(" : ").append(v).append("\n"));
		}
		builder.append("\tRecords Updated : ").append(!rsWriteData.isUpdateDataEmpty()).append("\n");
		builder.append("Record Set Read Data\n");
		Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = rsReadData.getData();
		for(Map.Entry<RecordStore,Map<Long,Record>> recStoreEntry : recStoreVsRecordsMap.entrySet()) {
			builder.append("\n\n *****Record Store-").append(toStrBuilder.toStringRecordStore(recStoreEntry.getKey())).append("***** \n");
			Map<Long,Record> recordsMap = recStoreEntry.getValue();
			for(Map.Entry<Long,Record> recordEntry : recordsMap.entrySet()) {
				RecordImpl recImpl = (RecordImpl)recordEntry.getValue();
				builder.append(recImpl.toStringForRecordSet());
			}
		}
		builder.append("Record Set Identifier : ").append(this.recordSetIdentifier).append("\n");
		builder.append("Select Column FormFieldSet : ").append(this.selectFields).append("\n");
		builder.append("ExpressionField Set : ").append(this.expressionFields).append("\n");
		if(Objects.nonNull(queryAssist)) {
			builder.append("QueryAssist : ").append(queryAssist.toString());
		}
		builder.append("\n\n *************** Record Set Ends ***************\n");
		return builder.toString();
	}
	
	
	/**
	 * Fills the keys with the record link ID of each base record read, each mapped to null as a
	 * marker that counts are not loaded yet. It must run before getCommentCountForRecLinkId.
	 */
	public void initializeRecLinkIdVsCommentCount() throws Exception {
		Long recLinkIdFFId = CPAImplUtil.MMB.getForm(getRecordStore().getId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Map<Long, Record> pkVsRecord = rsReadData.getData().get(getRecordStore());
		recLinkIdVsCommentCountMap = new HashMap<>();
		if(pkVsRecord != null) {
			for(Record record: pkVsRecord.values()) {
				recLinkIdVsCommentCountMap.put((Long)record.getValue(recLinkIdFFId), null);
			}
		}
	}
	
	public Integer getCommentCountForRecLinkId(Long recLinkId) throws Exception {
		// Counts for all records are loaded in one call the first time, detected by a null value
		// on the first entry; later calls read from the map. An empty map returns null.
		if(!recLinkIdVsCommentCountMap.isEmpty() && recLinkIdVsCommentCountMap.entrySet().iterator().next().getValue() == null) {
			ConversationManager.fillCommentCountMapForRecords(getRecordStore().getId(),recLinkIdVsCommentCountMap);
		}
		return recLinkIdVsCommentCountMap.get(recLinkId);
	}
	
	/**
	 * Sets the non-serializable user-related data maps in this class to be referenced by the specified
	 * dataFormatter.
	 */
	private void setMyUsersDataMaps() 
	{
		// The formatter is the built SimpleDataFormatter (each record set's formatter is one; this copy's
		// AbstractDataFormatter is none). fill must already have collected the user ID sets.
		SimpleDataFormatter abstractDF = (SimpleDataFormatter)dataFormatter;
		// Each user group is resolved in one lookup and handed to the formatter; any failure is
		// logged and rethrown unchecked.
		try {
			ZCAccountUsers acctUsers = ZCAccountUsers.getInstance();
			abstractDF.setUserNamesMap(acctUsers.getUserNames(getUserIdsForUserName()));
			abstractDF.setEmailIdsMap(acctUsers.getEmailIds(getUserIdsForEmailId()));
			abstractDF.setNamesMap(acctUsers.getNames(getUserIdsForName()));
		}
		catch(Exception e) 
		{
			LOGGER.log( Level.SEVERE,"Failed in setting UserNames or EmailIds or Names in RecordImpl",e);
			throw new DataProcessRuntimeException("Failed in setting UserNames or EmailIds or Names in RecordImpl",e);
		}
	}
	/**
	 * Batch n covers indexes from (n - 1) * size up to the end or one batch further. With 2500 PKs
	 * and size 1000, batch 1 is [0, 1000) and batch 3 is [2000, 2500). The bounds go into the read
	 * data only when setReadDataIndex is true, and the returned list is a view over
	 * orderedPKValues.
	 */
	public List<Long> getBatchPks(int batchNum,boolean setReadDataIndex) {
		int batchSize = this.batchSize;
		int fromIndex = (batchNum - 1) * batchSize;
		// In this class, pkSize of a batched set is just the PK count, since pending inserts are
		// added only for non-batched sets.
		int toIndex = pkSize();
		int diff = pkSize() - fromIndex;
		if (diff > batchSize) {
			toIndex = fromIndex + batchSize;
		}
		if(setReadDataIndex) {
			rsReadData.setFromIndex(fromIndex);
			rsReadData.setToIndex(toIndex);
		}
		return orderedPKValues.subList(fromIndex, toIndex);
	}
	private void updateModCount(RecordStore recordStore) {
		// Starts at 1 for a store's first add or delete.
		modCountMap.compute(recordStore, (k,v) -> (v==null) ? 1 : v+1);
	}
	
	private void throwIfImmutable() throws LimitationException 
	{
		if(isImmutable)
			throw new LimitationException("Write Operation is not allowed in Immutable RecordSet");
	}
	
	private void throwIfBatched() throws LimitationException 
	{
		if(isBatched())
			throw new LimitationException("Operation is not allowed in Batched RecordSet");
	}
	
	protected void throwIfNotBatched() throws LimitationException 
	{
		if(!isBatched())
			throw new LimitationException("Operation is only allowed in Batched RecordSet");
	}
	
	protected void throwIfBatchRecsPartiallyIterated() throws DataProcessException 
	{
		// Passes only when the current iterator has handed out exactly as many PKs as the current
		// batch holds.
		if( recordsIterated ==  getBatchPks(currentBatchNum,false).size() ) {
			return;
		}
		throw new DataProcessException("All records in the batch must be Iterated before getting the nextRecordCursor");
	}
	
	/**
	 * Only pending updates block a batch change.
	 */
	protected void throwIfUpdated() 
	{
		if(rsWriteData.isUpdateDataEmpty()) {
			return;
		}
		throw new DataProcessRuntimeException("Record was updated but not persisted while iterating over the RecordSet");
	}
	
	/**
	 * Any pending insert, update or delete throws unchecked.
	 */
	protected void throwIfWriteOperationPending() 
	{
		if(rsWriteData.isInsertDataEmpty() && rsWriteData.isUpdateDataEmpty() && rsWriteData.isDeleteDataEmpty()) {
			return;
		}
		throw new DataProcessRuntimeException("Record was added/deleted/updated but not persisted while iterating over the RecordSet");
	}
	
	private void throwIfNoNextBatchAvailable() throws DataProcessException 
	{
		if(isNextBatchAvailable())
			return;
		throw new DataProcessException("There is no next batch for this RecordSet");
	}
	private void throwIfModifiedForIteration(RecordStore recordStore, Integer modCount)
	{
		// A store missing from modCountMap never throws. Otherwise the iterator's snapshot must
		// equal the current count, so a snapshot of 2 fails after one more add.
		if(modCountMap.containsKey(recordStore)  && !modCount.equals(modCountMap.get(recordStore)) ) {
			throw new ConcurrentModificationException("Record was inserted to RecordSet while iterating over the RecordSet");
		}
	}

	/**
	 * Yields read records first, then queued inserts, checking the modification count before each
	 * step.
	 */
	private class ExternalIterator  implements Iterator<Record>
	{
		private RecordStore recordStore;
		private int modCount;
		private Iterator<Record> readRecordsIterator;
		private Iterator<Record> newRecordsIterator;
		
		public ExternalIterator(RecordStore recordStore,Iterator<Record> readRecordsIterator,Iterator<Record> newRecordsIterator) {
			this.recordStore = recordStore;
			modCount = modCountMap.getOrDefault(recordStore, 0);
			this.readRecordsIterator = readRecordsIterator;
			this.newRecordsIterator = newRecordsIterator;
		}
		
		@Override
		public boolean hasNext() 
		{
			return readRecordsIterator.hasNext() || newRecordsIterator.hasNext();
		}

		@Override
		public Record next() 
		{
			throwIfModifiedForIteration(recordStore, modCount);
			if(readRecordsIterator.hasNext()) {
				return readRecordsIterator.next();
			}
			if(newRecordsIterator.hasNext()) {
				RecordImpl newRecord = (RecordImpl) newRecordsIterator.next();
				// A new record's write mark is reset to NO_OPERATION as it is handed out.
				newRecord.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
				return newRecord;
			}
			throw new NoSuchElementException();
		}
	}
	
	/**
	 * Walks PKs, looking each one up in the read data, then yields the new base records.
	 */
	protected class ExternalOptionalIterator  implements Iterator<Optional<Record>>
	{
		private RecordStore recordStore;
		private int modCount;
		private Iterator<Long> pkValuesIterator;
		private Iterator<Record> newRecordsIterator;
		
		//iterates only over the given PK values, with no new records
		public ExternalOptionalIterator(RecordStore recordStore,Iterator<Long> pkValuesIterator) { 
			this(recordStore, pkValuesIterator, Collections.emptyIterator());
		}
		
		public ExternalOptionalIterator(RecordStore recordStore, Iterator<Long> pkValuesIterator,Iterator<Record> newRecordsIterator) {
			this.recordStore = recordStore;
			modCount = modCountMap.getOrDefault(recordStore, 0);
			this.pkValuesIterator = pkValuesIterator;
			this.newRecordsIterator = newRecordsIterator;
			// Creating an iterator resets the shared recordsIterated count, so the count always
			// belongs to the newest iterator.
			recordsIterated = 0;
		}
		
		@Override
		public boolean hasNext() 
		{
			return pkValuesIterator.hasNext() || newRecordsIterator.hasNext();
		}

		@Override
		public Optional<Record> next() 
		{
			throwIfModifiedForIteration(recordStore, modCount);
			if(pkValuesIterator.hasNext()) {
				Long pkValue = pkValuesIterator.next();
				// Counted before the lookup, so a PK with no record still counts as iterated.
				recordsIterated++;
				// The read data may have no records for this record store
				if(!rsReadData.getData().containsKey(recordStore)) {
					return Optional.empty();
				}
				// Empty when the pk has no record in the read data
				return Optional.ofNullable(rsReadData.getData().get(recordStore).get(pkValue));
			}
			if(newRecordsIterator.hasNext()) {
				RecordImpl newRecord = (RecordImpl) newRecordsIterator.next();
				newRecord.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
				return Optional.of(newRecord);
			}
			throw new NoSuchElementException();
		}
	}
}
