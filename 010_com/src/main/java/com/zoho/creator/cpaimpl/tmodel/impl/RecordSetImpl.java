/*
 * Holds the in-memory state of a record set over one record store. That state covers the ordered
 * primary keys it spans, the records and relation indexes read so far (rsReadData) and the pending
 * inserts, updates and deletes (rsWriteData). The fill methods turn query rows into records and
 * relations, and addRecord, updateRecord and deleteRecord queue writes. persist then validates and
 * sanitizes, resolves related references, fetches data the pending writes depend on but that was
 * never selected, and runs deletes, inserts, updates and relation writes. It finally resets record
 * state and starts a new write buffer. Named filtering conditions resolve to PK sets, and the
 * external iterators snapshot per-store add/delete counts to detect changes made while iterating.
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.util.DSUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.CriteriaType;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpa.util.CPAEnums.WriteOperation;
import com.zoho.creator.cpaimpl.access.CPADataSet;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.rs.AbstractRecordSet;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableSelectQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.FieldColumn;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ArrayEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FArrayFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.WriteProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.delugecpa.DelugeRecordSet;
import com.zoho.creator.edit.form.FieldEnums.SystemLookUpTemplate;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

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
import java.util.Map.Entry;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclasses supply getCurrentPKValues and getRecordSetSpecificToString. The batching and cursor
 * accessors here only throw.
 */
public abstract class RecordSetImpl extends AbstractRecordSet {
	
	private static final Logger LOGGER = Logger.getLogger(RecordSetImpl.class.getName());
	
	/**
	 * Primary keys of the base record store in order. The read window
	 * rsReadData.getFromIndex()..getToIndex() selects the slice that the internal iterator and
	 * condition evaluation work on, and deleteRecord removes base-store keys from this list
	 * directly.
	 */
	protected List<Long> orderedPKValues;
	/**
	 * PK sets cached per condition name, filled lazily by getConditionPKs or directly by
	 * addConditionPKs; a set found here is returned without being recomputed.
	 */
	protected Map<String,Set<Long>> conditionPKsMap = new HashMap<String,Set<Long>>();
	/**
	 * Maps a condition name to either a Criteria or a FieldCriteria; isPKOnlyCondition and
	 * getSelectQueryForCondition reject any other type with DataValidationException.
	 */
	private final Map<String,Object> conditionMap = new HashMap<String,Object>();
	/**
	 * Select queries built once per condition name; processFilteringCondition changes their
	 * criteria only for the duration of one fetch and then puts the original back.
	 */
	private final Map<String,SelectQuery> conditionSQMap = new HashMap<String,SelectQuery>();
	/**
	 * Records read so far, keyed by record store and then PK, together with the relation indexes
	 * between PKs for join fields.
	 */
	protected RecordSetReadData rsReadData = new RecordSetReadData();	
	/**
	 * Pending writes. cleanUp assigns a new object here after each persist, so a reference taken
	 * from getRecordSetWriteData before persist keeps pointing to the old buffer.
	 */
	protected RecordSetWriteData rsWriteData = new RecordSetWriteData();
	/**
	 * Built by initializeRecLinkIdVsCommentCount with null counts and filled on the first lookup
	 * in getCommentCountForRecLinkId.
	 */
	private Map<Long,Integer> recLinkIdVsCommentCountMap;
	
	/**
	 * Store information of whether the RecordSet is fresh (didn't write to DB and did not fetch sets of records to read). 
	 */
	protected boolean isFreshRecordSet = false;
	
	/**
	 * Set by setWriteOperations from addRecord, updateRecord and deleteRecord; nothing in this
	 * class resets it, cleanUp included.
	 */
	private boolean hasWriteOperations = false;
	
	protected boolean iteratorTaken;
	
	// Users data collected to optimize the calls to prefetch
	private final Set<Long> userIdsForUserName = new HashSet<>();
	private final Set<Long> userIdsForEmailId = new HashSet<>();
	private final Set<Long> userIdsForMobileNo = new HashSet<>();
	private final Set<Long> userIdsForName = new HashSet<>();
	/**
	 * FIRSTNAME, LASTNAME and LASTNAME_FIRSTNAME user ids all share this one set, as
	 * addUserFieldValues shows, and so share one call to preComputeFirstAndLastNames.
	 */
	private final Set<Long> userIdsForFirstAndLastName = new HashSet<>();	
	
	/**
	 * Number of adds and deletes per record store, raised by updateModCount. The external
	 * iterators capture it when created and compare it on each next; updates do not change it.
	 */
	protected Map<RecordStore,Integer> modCountMap = new HashMap<>();
	
	private QueryCollection queryCollection;
	
	/**
	 * One join assist per record set. It is passed to FieldProcessor and CriteriaTransformer when
	 * building condition queries and consulted for value and display fields when unselected
	 * relations are fetched.
	 */
	private final QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
	
	/**
	 * Must be set through setQueryAssist before a FieldCriteria condition is resolved, because
	 * getSelectQueryForCondition takes its validator from it.
	 */
	protected RecordQueryAssist queryAssist;
	
	/**
	 * Starts with an empty mutable PK list and marks the set fresh; the constructors that take a
	 * PK list leave isFreshRecordSet false.
	 */
	RecordSetImpl(RecordStore recordStore) {
		this(recordStore, new ArrayList<Long>());
		isFreshRecordSet = true;
	}
	
	protected RecordSetImpl(RecordStore recordStore, MetaCacheHolder metaCacheHolder) {
		this(recordStore, new ArrayList<Long>(), metaCacheHolder);
		isFreshRecordSet = true;
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so later deleteRecord calls remove keys from
	 * the caller's list too.
	 */
	RecordSetImpl(RecordStore recordStore, List<Long> orderedPKValues) {
		super(recordStore);
		this.orderedPKValues = orderedPKValues;
	}
	
	protected RecordSetImpl(RecordStore recordStore, List<Long> orderedPKValues, MetaCacheHolder metaCacheHolder) {
		super(recordStore, metaCacheHolder);
		this.orderedPKValues = orderedPKValues;
	}
	
	/**
	 * 
	 * @return true if the rec set has any write operations done
	 */
	public boolean hasWriteOperations() {
		return hasWriteOperations;
	}

	/**
	 * Denotes that an action which causes write is performed for the given record set.
	 * For example :
	 * 1. Adding record to this record set
	 * 2. Updating record of this record set
	 * 3. Deleting a record of this record set.
	 */
	public void setWriteOperations() {
		this.hasWriteOperations = true;
	}

	public boolean isFreshRecordSet() {
		return isFreshRecordSet;
	}
	
	@Override
	public void setDataFormatter(RecordSetDataFormatter dataFormatter) {
		super.setDataFormatter(dataFormatter);
	}
	
	/**
	 * Returns the live list; changes made through it affect pkSize, the read window and the
	 * internal iterator.
	 */
	public List<Long> getOrderedPKValues() {
		return orderedPKValues;
	}
	
	public RecordSetReadData getRecordSetReadData() {
		return rsReadData;
	}
	
	public RecordSetWriteData getRecordSetWriteData() {
		return rsWriteData;
	}
	
	public void setQueryAssist(RecordQueryAssist recordQueryAssist) {
		this.queryAssist = recordQueryAssist;
	}
	
	public QueryJoinAssist getQueryJoinAssist() {
		return queryJoinAssist;
	}
	
	/**
	 * Validation runs before storing, so a condition that fails it is never put into conditionMap.
	 * The criterion itself is only evaluated when getConditionPKs asks for its PKs.
	 */
	public void addFilteringCondition(String conditionName , Criteria condition) throws Exception {
		CPAValidator validator = CPAValidator.getInstance();
		validator.validateFilteringCondition(conditionName, condition);
		conditionMap.put(conditionName, condition);
	}
	
	public void addFilteringCondition(String conditionName , FieldCriteria condition) throws Exception {
		CPAValidator.getInstance().validateFilteringCondition(conditionName, condition);
		conditionMap.put(conditionName, condition);
	}
	
	/**
	 * Returns the key view of conditionMap, so it reflects conditions added later.
	 */
	public Set<String> getConditionNames(){
		return conditionMap.keySet();
	}

	/**
	 * Replaces any cached set for the name; getConditionPKs then returns this set without
	 * evaluating the condition.
	 */
	public void addConditionPKs(String conditionName, Set<Long> pks) {
		conditionPKsMap.put(conditionName, pks);
	}
 
	/**
	 * Resolves lazily. A cached set is returned as it is, and a criterion on the base table's PK
	 * column alone is evaluated in memory against the read window. Anything else runs a database
	 * query through processFilteringCondition. Either way the result is cached under the name and
	 * returned on later calls.
	 */
	public Set<Long> getConditionPKs(String conditionName) throws Exception {
		Set<Long> pks = conditionPKsMap.get(conditionName);
		if(pks==null) {
			Object condition = conditionMap.get(conditionName);
			if(isPKOnlyCondition(condition)) {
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
	
	public QueryCollection getQueryCollection() {
		return queryCollection;
	}
	
	public void setQueryCollection(QueryCollection queryCollection) {
		this.queryCollection = queryCollection;
	}
	
	/**
	 * PKs come from the subclass's getCurrentPKValues(false). When includeAddedRecords is true,
	 * records added to the base store since the last persist follow them.
	 */
	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords)
			throws LimitationException {
		Iterator<Long> pkValuesIterator = getCurrentPKValues(false).iterator();
		Iterator<Record> newBaseRecordsIterator = includeAddedRecords? rsWriteData.getNewBaseRecords().iterator() : Collections.emptyIterator();
		return new ExternalOptionalIterator(recordStore, pkValuesIterator, newBaseRecordsIterator);
	}
	
	/**
	 * Gets all the records of the record store in the record set, from the read and write data.
	 * This means the records which are already stored in database and the one which is to saved into database. 
	 * @param recordStore
	 * @return Iterator of records
	 * @throws LimitationException
	 */
	public Iterator<Record> getAllRecords(RecordStore recordStore)
			throws LimitationException {
		// Read records come first, minus those queued for delete, then pending inserts for the
		// store; a store missing on either side contributes an empty iterator.
		Map<Long, Record> readRecordMap = rsReadData.getData().get(recordStore);
		List<Record> insertRecords = rsWriteData.getInsertData().get(recordStore);
		Iterator<Record> readRecordsIter;
		if (readRecordMap == null) {
			readRecordsIter = Collections.emptyIterator();
		} else {
			Collection<Record> readRecords = readRecordMap.values();
			List<Record> recordsToDelete = rsWriteData.getDeleteData().get(recordStore);
			if (recordsToDelete != null) {
				readRecords.removeAll(recordsToDelete);
			}
			readRecordsIter = readRecords.iterator();
		}
		
		Iterator<Record> insertRecordsIter = insertRecords == null? Collections.emptyIterator() : insertRecords.iterator();
		return new ExternalIterator(recordStore, readRecordsIter, insertRecordsIter);
	}
	
	@Override
	@Deprecated
	public int pkSize() {
		int size = orderedPKValues.size()
				;
		if(!isImmutable) {
			List<Record> insertRecords=rsWriteData.getInsertData().get(recordStore);
			if(insertRecords!=null){
				size+=insertRecords.size();
			}
		}
		return size;
	}

	@Override
	public int size(){
		Map<Long, Record> recordsMap = rsReadData.getData().get(recordStore);
		int size = 0;
		if(Objects.nonNull(recordsMap)) {
			size = recordsMap.keySet().size();
		}
		return size;
	}
	
	@Override
	public void addRecord(Record record) throws Exception { 
		throwIfImmutable();
		RecordImpl recImpl = (RecordImpl)record; 

		CPAValidator validator = CPAValidator.getInstance();
		validator.validateAddRecord(getRecordStore(), recImpl);

		if(recImpl.getWriteOperation().equals(WriteOperation.NO_OPERATION)) {
			recImpl.setRecordSet(this);
			recImpl.setWriteOperation(WriteOperation.INSERT);
			rsWriteData.addIntoInsertData(recImpl.getRecordStore(), recImpl);
			if(recordStore.equals(recImpl.getRecordStore())) {
				rsWriteData.addIntoNewBaseRecords(recImpl);
			}

			//Adding nested insertable records to this record set
			for(RecordImpl relRec: recImpl.getNestedInsertableRecords()) {
				relRec.setRecordSet(this);
				rsWriteData.addIntoInsertData(relRec.getRecordStore(), relRec);
			}
			// Counted against the record's own store, so an external iterator over that store
			// detects this add on its next call.
			updateModCount(record.getRecordStore());
			setWriteOperations();
		}		
	}

	@Override
	public void updateRecord(Record record) throws Exception { 
		throwIfImmutable();
		RecordImpl recImpl = (RecordImpl)record;

		CPAValidator validator = CPAValidator.getInstance();
		validator.validateUpdateRecord(recImpl);

		if(recImpl.getWriteOperation().equals(WriteOperation.NO_OPERATION)) {
			recImpl.setWriteOperation(WriteOperation.UPDATE);
			rsWriteData.addIntoUpdateData(recImpl.getRecordStore(), recImpl);

			//Add nested insertable records to this record set
			for(RecordImpl relRec: recImpl.getNestedInsertableRecords()) {
				relRec.setRecordSet(this);
				rsWriteData.addIntoInsertData(relRec.getRecordStore(), relRec);
			}
			setWriteOperations();
		}		
	}

	/**
	 * The outcome depends on the record's pending operation. A pending update is dropped and
	 * turned into a delete, and an untouched record becomes a delete. A pending insert is simply
	 * withdrawn so nothing reaches the database, and a record already marked DELETE is left alone.
	 */
	public void deleteRecord(Record record) throws Exception { 
		throwIfImmutable();
		RecordImpl recImpl = (RecordImpl)record;

		CPAValidator validator = CPAValidator.getInstance();
		validator.validateDeleteRecord(getRecordStore(), recImpl);

		switch ( recImpl.getWriteOperation() ) {
					// Falls through into NO_OPERATION on purpose: once out of update data, the
					// record is queued for delete like an untouched one.
					case UPDATE:
						rsWriteData.removeFromUpdateData(recImpl.getRecordStore(), record);
					case NO_OPERATION:
						recImpl.setWriteOperation(WriteOperation.DELETE);
						rsWriteData.addIntoDeleteData(recImpl.getRecordStore(), recImpl);
						updateModCount(record.getRecordStore());
						setWriteOperations();
						if(getRecordStore().equals(recImpl.getRecordStore())) {
							// getPKValueAsLong yields a Long, so this calls List.remove(Object)
							// and removes the key by value, not by index.
							getOrderedPKValues().remove(recImpl.getPKValueAsLong());
						}
						break;
					// A withdrawn insert leaves modCountMap as it is, unlike the delete branch
					// above.
					case INSERT:
						rsWriteData.removeFromInsertData(recImpl.getRecordStore(), record);
						if(recordStore.equals(recImpl.getRecordStore())) {
							rsWriteData.removeFromNewBaseRecords(record);
						}
						break;
					default:
						break;
		}
	}
	
	/**
	 * Each batch and cursor accessor throws here. The exception message names the record set kind
	 * that supports the call, and getNextPageInfo throws an unsupported-method error without a
	 * message.
	 */
	public boolean hasNextBatch() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[]{"Operation is only allowed in Batched RecordSet"});
	}
	
	@Override
	public boolean fillNextBatch() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[]{"Operation is only allowed in Batched RecordSet"});
	}
	
	public Integer getBatchSize() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[]{"Operation is only allowed in Batched RecordSet"});
	}
	
	public String getNextPageInfo() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	public String getNextRecordCursor() throws Exception{
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[]{"Operation is only allowed in CursorRecordSet"});
	}
	
	/**
	 * Evaluates one PK criterion against the read window of orderedPKValues by its comparator. 0
	 * keeps the value if it is in the window, and 1 keeps the window minus the value. 8 keeps
	 * window members that are in the array value, and 9 keeps those that are not. Any other
	 * comparator is logged and yields an empty set. Example: window [10, 11, 12] with comparator 9
	 * and array {11} gives {10, 12}.
	 */
	private Set<Long> getPKsForPKOnlyCondition(Object condition) {
		Criteria crit = (Criteria)condition;
		Set<Long> pks = new HashSet<Long>();
		Object value = crit.getValue();
		int comparator = crit.getComparator();
		// Only PKs inside the current read window can ever be returned, whatever else the
		// criterion would match.
		List<Long> recSetPKs = DSUtil.getNewSubList(orderedPKValues, rsReadData.getFromIndex(), rsReadData.getToIndex());
		switch(comparator) {
			case 0:
				if(recSetPKs.contains(value)) {
					pks.add((Long)value);
				}
				break;
			case 1:
				pks.addAll(recSetPKs);
				pks.remove(value);
				break;
			case 8:
				pks.addAll(recSetPKs);
				List<Object> critPKs = Arrays.asList((Object[])value);
				pks.retainAll(critPKs);
				break;
			case 9:
				pks.addAll(recSetPKs);
				critPKs = Arrays.asList((Object[])value);
				pks.removeAll(critPKs);
				break;
			default:
				LOGGER.log(Level.SEVERE, "Invalid operator was given in addFilteringCondition for the condition is {0}", new Object[] {crit});
		}
		return pks;
	}
	
	/**
	 * Subclass hook for the PKs the set currently exposes; getRecords and
	 * initializeRecLinkIdVsCommentCount both ask for it without added records.
	 */
	public abstract List<Long> getCurrentPKValues(boolean includeAddedRecords);
	
	/**
	 * Loads data-set rows into read data, with column i+1 of each row matching
	 * fieldColumns.get(i). A column without a ZCField is a table's PK: it records alias to PK for
	 * the row, creates the record if needed and, for joined tables, adds a relation to the PK seen
	 * under the base alias. A field column looks its row PK up by alias, so each table's PK column
	 * must come before its fields, and a base table's PK before its joined tables.
	 */
	public void fill(CPADataSet dataSet, List<FieldColumn> fieldColumns, List<Long> pkValues) throws Exception { 
		Map<RecordStore, Map<Long,List<Long>>> mappedPksForArrayFields = new HashMap<>();
		Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = rsReadData.getData();
		// Per-row mapping from table alias to that row's PK; it is cleared after every row so
		// values never carry into the next row.
		Map<String,Long> rowTableAliasVsPk = new HashMap();
		while(dataSet.next()) {
			for(int i=0; i<fieldColumns.size(); i++) { 
				Object value = dataSet.getValue(i+1);
				FieldColumn fieldColumn = fieldColumns.get(i);
				RecordStore recordStore = fieldColumn.getRecordStore();
				String tableAlias = fieldColumn.getTableAlias();
				ZCField zcField = fieldColumn.getZCField();
				ZCField baseJoinZCField = fieldColumn.getBaseJoinZCField();
				boolean isBaseArrayField = baseJoinZCField instanceof ZCFormField && ZCFormFieldUtil.isArrayField((ZCFormField)baseJoinZCField);
				String baseTableAlias = fieldColumn.getBaseTableAlias();
				RecordStore baseRecordStore = fieldColumn.getBaseRecordStore();
				// For array-field columns the record store and alias switch to the base store, so
				// the PK looked up below is the owning base record's PK.
				if(isBaseArrayField) {
					recordStore = baseRecordStore;
					tableAlias = baseTableAlias;
				}
				Map<Long,Record> recordsMap = recStoreVsRecordsMap.computeIfAbsent(recordStore, k -> new HashMap<Long,Record>());
					if(zcField==null) {
						Long pkValue = null;
						if(value != null) {
							pkValue = (Long)value;
							rowTableAliasVsPk.put(tableAlias, pkValue);
							RecordStore finalRecordStore = recordStore;
							Long finalPkValue = pkValue;
							// computeIfAbsent keeps the first record created for a PK, so repeated
							// rows for the same PK fill one record.
							recordsMap.computeIfAbsent(pkValue, v -> initBaseRecord(finalRecordStore, finalPkValue));
						}
						// The argument order depends on direction. For a child relationship the
						// current PK goes first and the PK under the base alias second; otherwise
						// the base-alias PK goes first. pkValue may still be null here and is
						// passed on as null.
						if(baseRecordStore != null && !isBaseArrayField) {
							if(fieldColumn.isChildRelationShip()) {
								Long parentPk = rowTableAliasVsPk.get(fieldColumn.getBaseTableAlias()); 
								rsReadData.addRelation(fieldColumn.getBaseJoinField(), pkValue, parentPk);
							}
							else {
								Long childPk = rowTableAliasVsPk.get(fieldColumn.getBaseTableAlias());
								rsReadData.addRelation(fieldColumn.getBaseJoinField(), childPk, pkValue);
							}
						}
					}
					else {
						Long pkValue = rowTableAliasVsPk.get(tableAlias);
						// Without a PK under this alias in the current row there is no record to
						// fill, so the value is skipped.
						if(pkValue == null) {
							continue;
						}
						RecordImpl recImpl = (RecordImpl)recordsMap.get(pkValue);
						if(isBaseArrayField) { 
							// The nested record identifier column supplies the nested row's PK,
							// stored under the nested alias so that the value columns of the same
							// array field use it as their key; it must therefore precede them.
							if(((ZCFormField)fieldColumn.getZCField()).getFormComponentEntity().getLabelName().equals(SystemField.NESTED_FORM_RECORD_IDENTIFIER.getLabelName())) {
								rowTableAliasVsPk.put(fieldColumn.getTableAlias(), (Long)value); // Maps the nested table alias to the nested record pk
							}
							else {
								ZCField baseZCField = fieldColumn.getBaseJoinZCField();
								recImpl.addArrayFieldValue(((ZCFormField)baseZCField).getFormComponentId(),  rowTableAliasVsPk.get(fieldColumn.getTableAlias()), value);
							}
							// Records which base PKs produced a row for each array field, so the
							// pass after the loop can tell which base records had none.
							mappedPksForArrayFields.computeIfAbsent(recordStore, v -> new HashMap<Long,List<Long>>()).computeIfAbsent(((ZCFormField)baseJoinZCField).getFormComponentId(), v -> new ArrayList<>()).add(pkValue);
						}
						else {
							fillNonPKFields(recImpl, value, fieldColumn);
						}
					}
			}		
			rowTableAliasVsPk.clear();
		}
		// For every array field seen, each PK in pkValues that never appeared gets an initialized
		// array value, creating its record if needed. Example: pkValues [1, 2, 3] with nested rows
		// only for 1 and 3 initializes the field on record 2.
		for(Map.Entry<RecordStore, Map<Long,List<Long>>> entry: mappedPksForArrayFields.entrySet()) {
			RecordStore baseRecordStore = entry.getKey();
			Map<Long,Record> recordsMap = recStoreVsRecordsMap.get(baseRecordStore);
			for(Map.Entry<Long, List<Long>> arrayFieldVsMappedPKS : entry.getValue().entrySet()) {
				Long arrayFieldId = arrayFieldVsMappedPKS.getKey();
				List<Long> unMappedPks = new ArrayList<Long>(pkValues); 
				unMappedPks.removeAll(arrayFieldVsMappedPKS.getValue());
				for(Long unMappedValue : unMappedPks) {
					Record record = recordsMap.computeIfAbsent(unMappedValue, v -> initBaseRecord(baseRecordStore, unMappedValue));
					((RecordImpl)record).initializeArrayFieldValue(arrayFieldId);
				}
			}
		}
	}
	
	/**
	 * Chooses FormRecord for a FormRecordStore and ModuleRecord for anything else, so any other
	 * store type fails the cast.
	 */
	private Record initBaseRecord(RecordStore recordStore, Long pkValue) {
		RecordImpl recImpl = recordStore instanceof FormRecordStore?  new FormRecord(this, (FormRecordStore)recordStore) : new ModuleRecord(this, (ModuleRecordStore)recordStore);
		recImpl.setPKValue(pkValue);
		return recImpl;
	}
	
	/**
	 * For a form field that CPAImplUtil.isMultiUserField accepts, the value becomes a relation
	 * from the record's PK to the user id, and a null value adds nothing. Every other form field
	 * is stored as a basic value. Non-form fields are cast to ZCModuleField; list-typed ones are
	 * appended to the record's list value and also set as the basic value.
	 */
	private void fillNonPKFields(RecordImpl recImpl, Object value, FieldColumn formCol) throws DataValidationException {
		ZCField zcField = formCol.getZCField();
		Long fieldId = formCol.getFieldId();
		if(zcField instanceof ZCFormField) {
			ZCFormField formField = (ZCFormField)zcField;
			if(CPAImplUtil.isMultiUserField(formField)) {
				JoinField joinField = CPAImplUtil.getJoinField(zcField);
				if(value != null) { 
					getRecordSetReadData().addMURelation(joinField, recImpl.getPKValueAsLong(), (Long)value);
				}
			} else {
				recImpl.setBasicValue(fieldId, value);
			}
			// lazyInit for user value for a user field
			if(CPAImplUtil.isUserField(formField)) {
				// Ids collected here are only fetched, in bulk, when initializeUserDataCache is
				// called.
				addUserFieldValues(formField.getSystemLookupTemplate(), value);
			}
		}
		else {
			ZCModuleField moduleField = (ZCModuleField)zcField;
			if(moduleField.getFieldType().isList()) {
				((ModuleRecord)recImpl).addModuleListValue(fieldId, value);
			}
			recImpl.setBasicValue(fieldId, value);
		}
	}
	
	/**
	 * Collect the userIds for which userName, emailId, mobileNo, name, firstName, lastName needs to be pre-fetched
	 * @param template - systemLookupTemplate of user field
	 * @param value - user id
	 */
	private void addUserFieldValues(SystemLookUpTemplate template, Object value) {
		Long userId = (Long) value;
		switch(template) {
		case USERNAME:
			userIdsForUserName.add(userId);
			break;
		case EMAILID:
			userIdsForEmailId.add(userId);
			break;
		case MOBILENUMBER:
			userIdsForMobileNo.add(userId);
			break;
		case NAME:
			userIdsForName.add(userId);
			break;
		case FIRSTNAME:
		// Other templates, through the default branch, collect nothing.
		case LASTNAME:
		case LASTNAME_FIRSTNAME:
			userIdsForFirstAndLastName.add(userId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each row holds the base-store PK in column 1, then one value per expression column in the
	 * given order from column 2, stored on the record under the column alias. Records missing from
	 * read data are created here, so this does not depend on fill having loaded them.
	 */
	public void fillExpressionColumns(ZCDataSet dataSet, List<Column> expColumns) throws Exception {
		Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = rsReadData.getData();
		// A map created here is a LinkedHashMap that keeps row order; an existing map is used as
		// it is.
		Map<Long, Record> recordsMap = recStoreVsRecordsMap.computeIfAbsent(recordStore, k -> new LinkedHashMap<Long, Record>());
		while(dataSet.next()) {
			int i = 1;
			Long pk = (Long)dataSet.getValue(i);
			RecordImpl recImpl = (RecordImpl)recordsMap.get(pk);
			if(recImpl == null) {
				recImpl = recordStore instanceof FormRecordStore ? new FormRecord(this, (FormRecordStore)recordStore) : 
						new ModuleRecord(this, (ModuleRecordStore)recordStore);
				recImpl.setPKValue(pk);
				recordsMap.put(pk, recImpl);
			}
			for(Column col : expColumns) {
				i++;
				Object value = dataSet.getValue(i);
				recImpl.setExpValue(col.getColumnAlias(), value);
			}
		}
	}
	
	/**
	 * Returns records in the order of pks, with null entries for PKs not loaded. If the store has
	 * no map yet, an empty one is installed and an empty list returned without reading pks. If the
	 * first PK equals CPAConstants.NULL_VALUE the list is empty; that check applies to the first
	 * element only.
	 */
	public List<Record> getRecordsByKeys(RecordStore recordStore, Iterator<Long> pks) {
		Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = rsReadData.getData();
		List<Record> records = new ArrayList<Record>();
		Map<Long, Record> recordsMap = recStoreVsRecordsMap.get(recordStore);
		if(recordsMap==null) {
			recordsMap = new LinkedHashMap<Long, Record>();
			recStoreVsRecordsMap.put(recordStore, recordsMap);
		}
		else {
			if(pks.hasNext()) {
				Long pk = pks.next();
				if(pk.equals(CPAConstants.NULL_VALUE)) {
					return records;
				}
				Record rec = recordsMap.get(pk);
				records.add(rec);
			}
			while(pks.hasNext()) {
				Long pk = pks.next();
				Record rec = recordsMap.get(pk);
				records.add(rec);
			}
		}
		return records;
	}
	
	/**
	 * Returns null for an unloaded PK; as a side effect, a store with no map gets an empty one
	 * installed.
	 */
	public Record getRecordByKey(RecordStore recordStore, Long pk) {
		Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = rsReadData.getData();
		Record record = null;
		Map<Long, Record> recordsMap = recStoreVsRecordsMap.get(recordStore);
		if(recordsMap==null) {
			recordsMap = new LinkedHashMap<Long, Record>();
			recStoreVsRecordsMap.put(recordStore, recordsMap);
		}
		else {
			record = recordsMap.get(pk);
		}
		return record;
	}
	
	/**
	 * Only the first related key is used. An empty iterator or a null first key both give
	 * CPAConstants.NULL_VALUE, which callers can tell apart from the plain null returned when no
	 * relation entry exists.
	 */
	public Object getRelatedParentKey(JoinField connField, Long childRecordPk) {
		Iterator<Long> parentKeys = getRelatedParentKeys(connField, childRecordPk);
		if(parentKeys == null) {
			return null;//No record ref is found for the field for the particular pk and the value is yet to be fetched from DB
		}
		if(parentKeys.hasNext() == false) {
			return CPAConstants.NULL_VALUE;
		}
		Long nextValue = parentKeys.next();
		if(nextValue == null) {
			return CPAConstants.NULL_VALUE;
		}
		
		return nextValue;
	}
	
	public Iterator<Long> getRelatedParentKeys(JoinField joinField, Long childRecordPk) {
		return rsReadData.getRelatedParentPks(joinField, childRecordPk);
	}
		
	/**
	 * Returns the first related child key or null. Unlike getRelatedParentKey there is no
	 * NULL_VALUE case, and hasNext is called directly, so getRelatedChildPks must return a
	 * non-null iterator.
	 */
	public Object getRelatedChildKey(JoinField connField, Long parentRecordPk) {
		Iterator<Long> childKeys = getRelatedChildKeys(connField, parentRecordPk);
		return childKeys.hasNext()?childKeys.next():null;
	}
	
	public Iterator<Long> getRelatedChildKeys(JoinField connField, Long parentRecordPk) {
		return rsReadData.getRelatedChildPks(connField, parentRecordPk);
	}
	
	public boolean isEmptyMVDirectRelation(JoinField joinField, Long childRecordPk) {
		return rsReadData.isEmptyMVDirectRelation(joinField, childRecordPk);
	}
	
	/**
	 * True once a relation index exists for the field; the write path uses it to decide whether
	 * relation data must still be fetched from the database.
	 */
	public boolean hasRelIndex(JoinField connField) {
		return rsReadData.hasRelation(connField);
	}
	
	/**
	 * For every pending update on a form store, finds the formula, zia and barcode fields that the
	 * record's mutated fields affect and adds them to its mutation. It then gathers the operands
	 * of those fields and schedules the ones the set lacks. Related and multi-user operands
	 * without a relation index are grouped by field, and basic operands with a null value by
	 * record PK. The groups are fetched once per store.
	 */
	private void addUnSelOperandFieldsForComputationFields() throws Exception {
		Set<Long> formulaFields = new HashSet<>();
		Set<Long> ziaFields = new HashSet<>();
		Set<Long> barcodeFields = new HashSet<>();
		Set<Long> allOperandFields = new HashSet<>();
		Map<JoinField, Set<Long>> unSelSSMSFieldData = new HashMap<>();
		Map<Long, Set<Long>> unSelMUFieldData = new HashMap<>();
		Map<Long, Set<Long>> unSelBasicFieldData = new HashMap<>();
		for (Entry<RecordStore, List<Record>> entry : rsWriteData.getUpdateData().entrySet()) {
			RecordStore recordStore = entry.getKey();
			if (recordStore instanceof FormRecordStore) {
				for (Record rec : entry.getValue()) {
					FormRecord formRecord = (FormRecord) rec;
					formulaFields.clear();
					ziaFields.clear();
					barcodeFields.clear();
					allOperandFields.clear();
					Set<Long> mutatedBasicFields = formRecord.getNotNullMutation().getBasicFieldsData();
					for (Long formCompId : mutatedBasicFields) {
						// A zia field whose own value is also being mutated is dropped, and
						// formulas over the remaining zia fields are added too. Example: mutating
						// field A, which feeds zia field Z and formula F1, while Z feeds formula
						// F2, adds Z, F1 and F2.
						Set<Long> affectedZiaFields = metaCacheHolder.getZiaFieldsForOperandField(formCompId);
						affectedZiaFields.removeAll(mutatedBasicFields);
						ziaFields.addAll(affectedZiaFields);
						formulaFields.addAll(metaCacheHolder.getFormulaFieldsForOperandField(formCompId));
						for (Long ziaFieldId : affectedZiaFields) {
							formulaFields.addAll(metaCacheHolder.getFormulaFieldsForOperandField(ziaFieldId));
						}
						barcodeFields.addAll(metaCacheHolder.getBarcodeFieldsForOperandField(formCompId));
					}
					// Composite fields pull in formula and barcode fields only, not zia fields.
					for (Long formCompId : formRecord.mutatedCompositeFields()) {
							formulaFields.addAll(metaCacheHolder.getFormulaFieldsForOperandField(formCompId));
							barcodeFields.addAll(metaCacheHolder.getBarcodeFieldsForOperandField(formCompId));
					}
					// Join fields in mutatedSSFields pull in zia fields and their formulas the
					// same way as basic fields.
					for (JoinField joinField : formRecord.mutatedSSFields()) {
						Set<Long> affectedZiaFields = metaCacheHolder.getZiaFieldsForOperandField(joinField.getFieldId());
						affectedZiaFields.removeAll(mutatedBasicFields);
						ziaFields.addAll(affectedZiaFields);
						formulaFields.addAll(metaCacheHolder.getFormulaFieldsForOperandField(joinField.getFieldId()));
						for (Long ziaFieldId : affectedZiaFields) {
							formulaFields.addAll(metaCacheHolder.getFormulaFieldsForOperandField(ziaFieldId));
						}
						barcodeFields.addAll(metaCacheHolder.getBarcodeFieldsForOperandField(joinField.getFieldId()));
					}
					// Join fields of the MS and MU mutation maps only pull in formula and barcode
					// fields.
					for (JoinField joinField : formRecord.getNotNullMutation().getMSFieldMap().keySet()) {
						formulaFields.addAll(metaCacheHolder.getFormulaFieldsForOperandField(joinField.getFieldId()));
						barcodeFields.addAll(metaCacheHolder.getBarcodeFieldsForOperandField(joinField.getFieldId()));
					}
					for (JoinField joinField : formRecord.getNotNullMutation().getMUFieldMap().keySet()) {
						formulaFields.addAll(metaCacheHolder.getFormulaFieldsForOperandField(joinField.getFieldId()));
						barcodeFields.addAll(metaCacheHolder.getBarcodeFieldsForOperandField(joinField.getFieldId()));
					}
					// Affected calculated fields are registered on the record's mutation; their
					// operands are resolved below.
					formRecord.addCalcFieldsToUpdateIntoMutation(formulaFields);
					formRecord.addCalcFieldsToUpdateIntoMutation(ziaFields);
					formRecord.addCalcFieldsToUpdateIntoMutation(barcodeFields);
					for (Long formulaField : formulaFields) {
						allOperandFields.addAll(metaCacheHolder.getOperandFieldsForFormulaField(formulaField));
					}
					for (Long ziaField : ziaFields) {
						allOperandFields.addAll(metaCacheHolder.getOperandFieldsForZiaField(ziaField));
					}
					for (Long barcodeField : barcodeFields) {
						allOperandFields.addAll(metaCacheHolder.getOperandFieldsForBarcodeField(barcodeField));
					}
					// Each operand lands in one group. Related fields and multi-user fields are
					// checked against the relation index, and any other field only when its basic
					// value on the record is null.
					for (Long operandFieldId : allOperandFields) {
						ZCFormField zcFormField = metaCacheHolder.getFormField(operandFieldId);
						if (ZCFormFieldUtil.isRelatedField(zcFormField)) {
							JoinField joinField = new FormJoinRelatedField(operandFieldId);
							if (!hasRelIndex(joinField)) {
								unSelSSMSFieldData.computeIfAbsent(joinField, v -> new HashSet<Long>()).add(formRecord.getPKValueAsLong());
							}
						} else if (CPAImplUtil.isMultiUserField(zcFormField)) {
							JoinField joinField = new FormJoinRelatedField(operandFieldId);
							if (!hasRelIndex(joinField)) {
								unSelMUFieldData.computeIfAbsent(joinField.getFieldId(), v -> new HashSet<Long>())
										.add(formRecord.getPKValueAsLong());
							}
						} else if (Objects.isNull(formRecord.getBasicValue(operandFieldId))) {
							unSelBasicFieldData.computeIfAbsent(formRecord.getPKValueAsLong(), v -> new HashSet<Long>()).add(operandFieldId);
						}
					}
				}
				// These sets are reset for each record and again before the next
				// store.
				formulaFields.clear();
				ziaFields.clear();
				barcodeFields.clear();
				allOperandFields.clear();
			}
			// These fetches run once per record store, after all of its update records were
			// scanned, and the maps are cleared for the next store.
			updateReadDataForUnSelBFData(recordStore, unSelBasicFieldData);
			updateReadDataForUnSelSSMSData(recordStore, unSelSSMSFieldData, false);
			updateReadDataForUnSelMUData(recordStore, unSelMUFieldData);
			unSelSSMSFieldData.clear();
			unSelMUFieldData.clear();
			unSelBasicFieldData.clear();
		}
	}
	
	
	
	/**
	 * Returns records of the base store for the PKs in the read window, in PK order; an empty PK
	 * list gives an empty iterator without consulting the window.
	 */
	public Iterator<Record> getBaseFormRecords() {
		if(orderedPKValues.isEmpty()) {
			return Collections.emptyIterator();
		}
		return new InternalIterator();
	}
	
	private class InternalIterator implements Iterator<Record>{
		/**
		 * The window indexes are read once, when the iterator is created.
		 */
		private final Iterator<Long> pkValuesIter = DSUtil.getNewSubList(orderedPKValues, rsReadData.getFromIndex(), rsReadData.getToIndex()).iterator();
		
		@Override
		public boolean hasNext() {
			return pkValuesIter.hasNext();
		}

		@Override
		public Record next() {
			Long pkValue = pkValuesIter.next();
			Map<Long, Record> pkVsRecord = rsReadData.getData().get(getRecordStore());
			if(pkVsRecord != null) {
				Record rec = pkVsRecord.get(pkValue);
				if(rec == null) {
					LOGGER.log(Level.SEVERE, "Record was not found in RecordSetImpl for the form {0} and the pk is {1}", new Object[] {getRecordStore(), pkValue});
				}
				return rec;
			} else {
				LOGGER.log(Level.SEVERE, "A whole batch of records was not found in RecordSetImpl for the form {0}", new Object[] {getRecordStore()});
				return null;
			}
		}

		@Override
		public void remove() {
			throw new DataProcessRuntimeException(new Object[]{"Remove in RecordSet Iterator is not supported"});
		}
		
	}

	
	/**
	 * Adds one relation entry per user id through addMURelation; setMURelations instead hands the
	 * whole collection to setRelation in one call.
	 */
	public void insertMURelations(JoinField joinField, RecordImpl baseRec, Collection<Long> userIds) {
		for(Long userId : userIds) {
			rsReadData.addMURelation(joinField, baseRec.getPKValueAsLong(), userId);
		}
	}
	
	public void setMURelations(JoinField joinField, RecordImpl baseRec, Collection<Long> userIds) {
		rsReadData.setRelation(joinField, baseRec.getPKValueAsLong(), userIds);
	}
	
	public void deleteMURelations(JoinField joinField, RecordImpl baseRec, Set<Long> userIds) {
		rsReadData.removeMURelations(joinField, baseRec.getPKValueAsLong(), userIds);
	}
	
	/**
	 * A Criteria qualifies only if isPKMickeyCriteria matches it against the form table of the
	 * base store. A FieldCriteria always goes through the query path, and any other type is logged
	 * and rejected with DataValidationException.
	 */
	private boolean isPKOnlyCondition(Object condition) throws Exception {
		if(condition instanceof Criteria) {
			Criteria crit = (Criteria)condition;
			return isPKMickeyCriteria(crit, CPAImplUtil.MMB.getForm(recordStore.getId()).getTableName());
		}
		else if(condition instanceof FieldCriteria){
			return false;
		}
		else {
			LOGGER.log(Level.SEVERE, "Invalid instance of condition was given in addFilteringCondition and the condition is {0}", new Object[] {condition});
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of Condition",condition.getClass().getName()});
		}
	}
	
	/**
	 * Matches only a leaf criterion, with neither left nor right part, whose column name equals
	 * the table name plus _PK. Example: on table T1 a leaf on column T1_PK matches, while T1_PK
	 * joined to another criterion with and/or does not. A leaf with a null column name is logged
	 * and treated as no match.
	 */
	private boolean isPKMickeyCriteria(Criteria crit, String tableName) {
		Criteria lc = crit.getLeftCriteria();
		Criteria rc = crit.getRightCriteria();
		if(lc==null && rc==null) {
			String critColName = crit.getColumn().getColumnName();
			String pkColName = tableName+"_PK";
			if(critColName != null) {
				return critColName.equals(pkColName);
			}
			else {
				LOGGER.log(Level.SEVERE, "Column name was null in addFilteringCondition and the condition is {0}", new Object[] {crit});
			}
		}
		return false;
	}
	
	/**
	 * Restricts the cached condition query to the current read window by ANDing a comparator-8
	 * criterion on its first select column with the window's PKs. It then collects the resulting
	 * PKs and restores the original criterion, so the cached query can be reused for another
	 * window.
	 */
	private void processFilteringCondition(String conditionName) throws Exception {
		SelectQuery selQuery = getSelectQueryForCondition(conditionName);
		// The first select column is the PK column that constructSelectQueryForCondition adds.
		Column pkCol = (Column)selQuery.getSelectColumns().get(0);
		Criteria condition = selQuery.getCriteria();
		Long[] pkArray = (Long[])DSUtil.getRangedArray(orderedPKValues, rsReadData.getFromIndex(), rsReadData.getToIndex());
		Criteria crit = condition.and(ZCCriteria.get(pkCol, pkArray, 8));
		selQuery.setCriteria(crit);
		Set<Long> pks = ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery); 
		selQuery.setCriteria(condition);
		addConditionPKs(conditionName, pks);
	}
	
	
	/**
	 * Builds the query once per name and caches it. A Criteria is analysed by FieldProcessor for
	 * the fields it touches. A FieldCriteria is first validated as a WHERE criterion, then
	 * transformed into a Criteria plus its field tree, with setIsMSFieldInvolved taken from the
	 * validator's hasMSOperator.
	 */
	private SelectQuery getSelectQueryForCondition(String conditionName) throws Exception {
		SelectQuery selQuery = conditionSQMap.get(conditionName);
		if(selQuery == null) {
			Object condition = conditionMap.get(conditionName);
			RecordStore recordStore = getRecordStore();
			Criteria crit;
			FormNode criteriaFieldsTree;
			if(condition instanceof Criteria) {
				crit = (Criteria)condition;
				criteriaFieldsTree = new FieldProcessor(queryJoinAssist).getCriteriaFieldsTree(recordStore.getId(), crit);
			}
			else if(condition instanceof FieldCriteria){
				FieldCriteria fc = (FieldCriteria) condition;
				RecordQueryValidator validator = queryAssist.getValidator();
				validator.validateCriteria(fc, CriteriaType.WHERE);				
				CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, fc, queryJoinAssist, validator.getQueryMetaData());
				criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
				criteriaTransformer.doTransform();
				crit = criteriaTransformer.getMickeyCriteria();
				criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
			}
			else {
				LOGGER.log(Level.SEVERE, "Invalid instance of condition was given in addFilteringCondition for the condition name {0}",  new Object[] {conditionName});
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of Condition",condition.getClass().getName()});
			}
			selQuery = constructSelectQueryForCondition(recordStore.getId(), crit, criteriaFieldsTree);
			conditionSQMap.put(conditionName,selQuery);
			return selQuery;
		}
		return selQuery;
	}
	
	/**
	 * Runs only after persistRoutine returned normally. Inserted records become existing records
	 * and deleted ones are marked deleted. Every queued record loses its mutation and returns to
	 * NO_OPERATION, so it can be queued again. Cache invalidation runs only if some write data
	 * existed, and the buffer is then replaced so nothing from this persist is written twice.
	 */
	private void cleanUp() throws CacheException {
		if(!rsWriteData.isInsertDataEmpty()) {
			for(List<Record> records : rsWriteData.getRecordsToBeInserted()) {
				for(Record record : records) {
					RecordImpl recImpl = (RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(WriteOperation.NO_OPERATION);
					recImpl.markAsExistingRecord();
				}
			}
		}
		if(!rsWriteData.isUpdateDataEmpty()) {
			for(List<Record> records : rsWriteData.getRecordsToBeUpdated()) {
				for(Record record : records) {
					RecordImpl recImpl = (RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(WriteOperation.NO_OPERATION);
				}
			}
		}
		if(!rsWriteData.isDeleteDataEmpty()) {
			for(List<Record> records : rsWriteData.getRecordsToBeDeleted()) {
				for(Record record : records) {
					RecordImpl recImpl = (RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(WriteOperation.NO_OPERATION);
					recImpl.markAsDeletedRecord();
				}
			}
		}
		if(!(rsWriteData.isInsertDataEmpty() && rsWriteData.isUpdateDataEmpty() && rsWriteData.isDeleteDataEmpty())) {
			rsWriteData.getPostWriteToDo().doInvalidateCache();
		}
		// A DelugeRecordSet is told which forms received inserts; the ids come from the insert
		// data before the buffer is replaced below.
		if(this instanceof DelugeRecordSet) {
			Set<Long> formIds = new HashSet<Long>();
			for(RecordStore recordStore : rsWriteData.getInsertData().keySet()) {
				formIds.add(recordStore.getId());
			}
			((DelugeRecordSet)this).addIntoInsertedForms(formIds);
		}
		rsWriteData = new RecordSetWriteData();
		isFreshRecordSet = false;
	}
	
	/**
	 * Selects only the form's PK column and groups by it, so joins added for the criterion's
	 * fields cannot yield the same PK twice. Joins come from the criterion's field tree; more than
	 * 50 raises LimitationException carrying the form id and both counts instead of building the
	 * query.
	 */
	private SelectQuery constructSelectQueryForCondition(Long formId, Criteria criteria, FormNode criteriaFieldsTree) throws Exception {
		ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(formId);
		Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());
		
		//preparing groupby clause for table.pk column
		@SuppressWarnings({ "serial", "rawtypes" })
		GroupByClause pkGroupByClause = new GroupByClause(new ArrayList(){
			{ add(pkColumn); }
		});

		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(pkColumn);
		selQuery.setGroupByClause(pkGroupByClause);
		selQuery.setCriteria(criteria);
		if(criteriaFieldsTree != null) {
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaFieldsTree);
			if(joins.size()>50) {
				LOGGER.log(Level.SEVERE, 
						"Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} in RecordSetImpl-constructSelectQueryForCondition",
						new Object[] {joins.size(),50});
				String[] keys = new String[] {"formId","givenJoinSize","maxAllowedJoinSize"};
				Object[] values = new Object[] {formId,joins.size(),50};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, 
						new Object[] {joins.size()});
			}
			for(Join join: joins) {
				selQuery.addJoin(join);
			}
		}
		LOGGER.log(Level.FINE, "RecordSetImpl-constructSelectQueryForCondition-selQuery:{0}",new Object[] {selQuery });
		return selQuery;
	}
	
	/**
	 * The steps must stay in this order. Values are validated and sanitized before references are
	 * resolved, and cleanUp runs only if every earlier step succeeds. An exception leaves the
	 * pending writes queued.
	 */
	public void persist() throws Exception { 
		validateAndSanitize();
		handleRelatedReferences();
		persistRoutine();
		cleanUp();
	}
	
	/**
	 * Checks every mutated field of each queued insert and update with the write moderator's
	 * DataSanitizer. Basic fields are also sanitized, and the sanitized value replaces the current
	 * one only when it is non-null and differs, so a null result never clears a value. Join,
	 * array, composite child and multi-user fields are only validated. Queued deletes are not
	 * examined.
	 */
	private void validateAndSanitize() throws Exception{
		Set<Entry<RecordStore, List<Record>>> insertData = rsWriteData.getInsertData().entrySet();
		DataSanitizer dataSanitizer = writeModerator.getDataSanitizer();
		if(!insertData.isEmpty()) {
			for(Entry<RecordStore, List<Record>> insertElem : insertData) {
				for(Record record : insertElem.getValue()) {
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
						dataSanitizer.validate(record, connField.getFieldId());
					}
					for(JoinField connField : recImpl.getNotNullMutation().getMSFieldMap().keySet()) {
						dataSanitizer.validate(record, connField.getFieldId());
					}
					for(Long arrayFieldId : recImpl.getNotNullMutation().getArrayFieldsMap().keySet()) {
						dataSanitizer.validate(record, arrayFieldId);
					}
					if(recImpl instanceof FormRecord) {
						FormRecord formRecord = (FormRecord)recImpl;
						for(Set<Long> childFieldIds : formRecord.mutatedCompositeMap().values()) {
							for(Long childFieldId : childFieldIds) {
								dataSanitizer.validate(record, childFieldId);
							}
						}
						for(JoinField joinField : formRecord.getNotNullMutation().getMUFieldMap().keySet()) {
								dataSanitizer.validate(record, joinField.getFieldId());
						}
					}
				}
			}
		}
		Set<Entry<RecordStore, List<Record>>> updateData = rsWriteData.getUpdateData().entrySet();
		if(!updateData.isEmpty()) {
			for(Entry<RecordStore, List<Record>> updateElem : updateData) {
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
					for(JoinField connField : recImpl.getNotNullMutation().getMSFieldMap().keySet()) {
						dataSanitizer.validate(recImpl, connField.getFieldId());
					}
					for(Long arrayFieldId : recImpl.getNotNullMutation().getArrayFieldsMap().keySet()) {
						dataSanitizer.validate(record, arrayFieldId);
					}
					if(recImpl instanceof FormRecord) {
						FormRecord formRecord = (FormRecord)recImpl;
						for(Set<Long> childFieldIds : formRecord.mutatedCompositeMap().values()) {
							for(Long childFieldId : childFieldIds) {
								dataSanitizer.validate(recImpl, childFieldId);
							}
						}
						// For updates, multi-user fields are validated per mutation value by field
						// id, whereas inserts validate them through the record.
						for(JoinField joinField : formRecord.getNotNullMutation().getMUFieldMap().keySet()) {
								List<MultiValueMutation<?>> mutationDataList = formRecord.getNotNullMutation().getMUFieldMap().get(joinField);
								for(MultiValueMutation<?> mutationData : mutationDataList) {
									dataSanitizer.validate(joinField.getFieldId(), mutationData.get());
								}
						}
					}
				}
			}
		}
	}
	
	/**
	 * A new WriteProcessor on this set processes related references on each queued insert first,
	 * then on each update. Afterwards every SelectionFieldOption among the write moderator's
	 * persistence options is applied.
	 */
	private void handleRelatedReferences() throws Exception {
		WriteProcessor writeProcessor = new WriteProcessor(this);
		if(!rsWriteData.isInsertDataEmpty()) { 
			for (Entry<RecordStore, List<Record>> insertElem : rsWriteData.getInsertData().entrySet()) {
				for(Record record : insertElem.getValue()) {
					RecordImpl recImpl = (RecordImpl)record;
					writeProcessor.processRelatedReferences(recImpl); 
				}
			}
		}
		if(!rsWriteData.isUpdateDataEmpty()) { 
			for (Entry<RecordStore, List<Record>> updateElem : rsWriteData.getUpdateData().entrySet()) { 
				for(Record record : updateElem.getValue()) {
					RecordImpl recImpl = (RecordImpl)record;
					writeProcessor.processRelatedReferences(recImpl); 
				}
			}
		}
		for(PersistenceOption option : getWriteModerator().getPersistenceOptions()) {
			if(option instanceof PersistenceOption.SelectionFieldOption) {
				writeProcessor.handleRelatedSelectionFieldPersistOption(option);
			}
		}
	}

	/**
	 * Reads needed by the pending records run before the first write: first the operands of
	 * recalculated fields (only when updates exist), then data the mutations touch but that was
	 * never selected. Deletes, inserts, updates, list fields and relation writes follow.
	 */
	private void persistRoutine() throws Exception {
		WriteProcessor writeProcessor = new WriteProcessor(this);
		if(!rsWriteData.isUpdateDataEmpty()) {
			addUnSelOperandFieldsForComputationFields();
		}
		handleUnSelectedData();
		if(!rsWriteData.isDeleteDataEmpty()) { //delete the records before insert
			processDeleteData();
		}
		if(!rsWriteData.isInsertDataEmpty()) {
			writeProcessor.doInserts(); 
		}
		if(!rsWriteData.isUpdateDataEmpty()) { 
			writeProcessor.doUpdates();
		}
		writeProcessor.doPersistListField();
		writeProcessor.doRelInsertsAndAllDeletes();
	}
	
	/**
	 * For each form record queued for delete, schedules deletion of its composite values and
	 * cascades to its inline subform records. Subform records already reachable through the
	 * relation index are queued directly. Otherwise the parent PKs are grouped by field and
	 * fetched in one query per field through updateReadDataForUnSelSSMSData with isForDelete true,
	 * which queues what it finds. Module stores add nothing here.
	 */
	private void processDeleteData() throws Exception {
		for(Entry<RecordStore, List<Record>> entry : rsWriteData.getDeleteData().entrySet()) {
			Map<JoinField, Set<Long>> joinFieldVsBasePks = new HashMap<>();
			RecordStore recordStore=entry.getKey();
			if(recordStore instanceof FormRecordStore) { 
				ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
				for(Record rec : entry.getValue()) { 
					RecordImpl recImpl = (RecordImpl)rec;
					Long recPK = recImpl.getPKValueAsLong();
					Set<Long> compositeFieldIdsToCheckInDB = processAltTableDeletions(zcForm, recImpl);
					if(!compositeFieldIdsToCheckInDB.isEmpty()) {
						fetchAndAddCompositeValuesToDelete(zcForm, recImpl, compositeFieldIdsToCheckInDB);
					}
					// Every inline subform field of the form is handled for each deleted record.
					for(JoinField joinField: CPAImplUtil.inlineSubFormFields(zcForm)) {
						ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(joinField.getFieldId());
						ZCForm refForm = formField.getRefForm();
						Long refFormId = refForm.getFormId();
						RecordStore refFormRecStore = new FormRecordStore(refFormId);
						if(!recImpl.hasRelIndex(joinField)) { //records not selected yet
							Set<Long> basePks = joinFieldVsBasePks.computeIfAbsent(joinField, k -> new HashSet<>());
							basePks.add(recPK);
						}
						else {
							// The relation index gives the subform PKs; each record is read from
							// read data under the subform's store and queued together with its own
							// composite values.
							Iterator<Long> iter = rsReadData.getRelatedParentPks(joinField, recPK);
							while(iter.hasNext()) {
								Long refPk = iter.next();
								RecordImpl relRec = (RecordImpl)getRecordByKey(refFormRecStore, refPk);
								rsWriteData.addIntoDeleteData(new FormRecordStore(formField.getRefFormID()),relRec);
								Set<Long> fieldIdsToCheckInDBForInlineSF = processAltTableDeletions(refForm, relRec);
								if(!fieldIdsToCheckInDBForInlineSF.isEmpty()) {
									fetchAndAddCompositeValuesToDelete(refForm, relRec, fieldIdsToCheckInDBForInlineSF);
								}
							}
						}
					}
				}
			}
			if(!joinFieldVsBasePks.isEmpty()) {
				updateReadDataForUnSelSSMSData(recordStore, joinFieldVsBasePks, true);
			}
		}
	}
	
	/**
	 * If any composite field is having the value in read data then, adding to alt table deletions. 
	 * For Composite field, which does not have the value in read data, that field is added to
	 * compositeFieldIdsToCheckInDB. Which will later check in DB if that field is having the value or not.
	 * @param zcForm
	 * @param recImpl
	 * @return compositeFieldIdsToCheckInDB
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	private Set<Long> processAltTableDeletions(ZCForm zcForm, RecordImpl recImpl) throws MissingMetaObjectException, DataAccessException {
		Set<Long> compositeFieldIdsToCheckInDB = new HashSet<Long>();
		for(Long formCompId : CPAImplUtil.compositeFields(zcForm)) {
			// A null altered value counts as unknown and is sent to the database check instead of
			// being treated as empty.
			if(recImpl.getAlteredBasicValue(formCompId) == null) { // check Data in DB
				compositeFieldIdsToCheckInDB.add(formCompId);
			} else {
				rsWriteData.addIntoAltTableDeletes(formCompId, recImpl.getPKValueAsLong());	
			}
		}
		return compositeFieldIdsToCheckInDB;
	}
	
	/**
	 * Fetch the value from DB for the composite fields form IDs given in fieldIdsToFetch
	 * and if that field is having value, add to alt table deletions. 
	 * @param zcForm
	 * @param recImpl
	 * @param fieldIdsToFetch
	 * @throws Exception
	 */
	private void fetchAndAddCompositeValuesToDelete(ZCForm zcForm, RecordImpl recImpl, Set<Long> fieldIdsToFetch) throws Exception {
		//Prepare the select Query to fetch composite unselected fields		
		String tableName = zcForm.getTableName();
		Table table = Table.getTable(tableName);
		Column pkCol =  Column.getColumn(tableName, zcForm.getPKColumnName());
		// The list fixes an order, so result column i+1 matches formCompIdList.get(i).
		List<Long> formCompIdList = new ArrayList<Long>(fieldIdsToFetch);
		SelectQuery selQuery = new SelectQueryImpl(table);
		for(Long formCompId : formCompIdList) {
			ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
			Column col = Column.getColumn(tableName,formField.getColumnName());
			selQuery.addSelectColumn(col);
		}
		Criteria criteria =  ZCCriteria.get(pkCol, recImpl.getPKValueAsLong(), 0);
		selQuery.setCriteria(criteria); 
		LOGGER.log(Level.FINE, "WriteProcessor-updateRecordSetWriteData-selQuery:{0}",new Object[] {selQuery });
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
			// Only the first row is read, since the query filters on the record's own PK; each
			// fetched value is also copied onto the record.
			if(dataSet.next()) {
				for(int i=0; i<formCompIdList.size(); i++) {
					Object val = dataSet.getValue(i+1);
					recImpl.setBasicValue(formCompIdList.get(i),val);
					if(val!=null)  {
						rsWriteData.addIntoAltTableDeletes(formCompIdList.get(i), (Long)val);						
					}
				}
			}
		}
	}
	
	/**
	 * Runs the same unselected-data fetch for insert data and then for update data, one record
	 * store at a time.
	 */
	private void handleUnSelectedData() throws Exception {
		if(!rsWriteData.isInsertDataEmpty()) {
			for(Entry<RecordStore,List<Record>> insertRecord : rsWriteData.getInsertData().entrySet() ) {
	            RecordStore recordStore = insertRecord.getKey();
	            List<Record> recordsToBeInsert = insertRecord.getValue();
	            fillUnSelDataAndUpdateReadData(recordStore, recordsToBeInsert);
	        }
		}
		if(!rsWriteData.isUpdateDataEmpty()) {
			for(Entry<RecordStore,List<Record>> updateRecord : rsWriteData.getUpdateData().entrySet() ) {
	            RecordStore recordStore = updateRecord.getKey();
	            List<Record> recordsToBeUpdate = updateRecord.getValue();
	            fillUnSelDataAndUpdateReadData(recordStore, recordsToBeUpdate);
	        }
		}
	}
	
	/**
	 * Only records that already exist in the database are examined. For each mutated join field
	 * whose relation is not loaded, the record's PK is grouped by field. Multi-user fields are
	 * grouped by field id, and unselected array fields by array field id. Each group is then
	 * fetched with one query, bringing stored relations into read data before any write.
	 */
	private void fillUnSelDataAndUpdateReadData(RecordStore recordStore, List<Record> records) throws Exception {
		Map<JoinField,Set<Long>> unSelData = new HashMap<>();
		Map<Long,Set<Long>> unSelArrayFieldData = new HashMap<>();
		Map<Long,Set<Long>> unSelectedMultiUsersFieldsMap = new HashMap<>();
        for(Record record : records) {
        	RecordImpl recordImpl = (RecordImpl)record;
			if(recordImpl.isExistingRecord()) {
        		for (Entry<JoinField,Object> ssEntry : recordImpl.getNotNullMutation().getSSFieldsMap().entrySet()) {
	        		JoinField joinField = ssEntry.getKey();
	        		if(!recordImpl.hasRelIndex(joinField)) {
	        			unSelData.computeIfAbsent(joinField, v -> new HashSet<Long>());
	        			unSelData.get(joinField).add(recordImpl.getPKValueAsLong());
	        		}
        		}
        		for(Entry<JoinField, List<MultiValueMutation<?>>> msEntry : recordImpl.getNotNullMutation().getMSFieldMap().entrySet()) {
        			JoinField joinField = msEntry.getKey();
        			if(!recordImpl.hasRelIndex(joinField)) {
	        			unSelData.computeIfAbsent(joinField, v -> new HashSet<Long>());
	        			unSelData.get(joinField).add(recordImpl.getPKValueAsLong());
	        		}
        		}
        		for(JoinField joinField : recordImpl.getNotNullMutation().getMUFieldMap().keySet()) {
        			if(!recordImpl.hasRelIndex(joinField)) {
        				unSelectedMultiUsersFieldsMap.computeIfAbsent(joinField.getFieldId(), v -> new HashSet<Long>());
        				unSelectedMultiUsersFieldsMap.get(joinField.getFieldId()).add(recordImpl.getPKValueAsLong());
        			}
				}
        		for(Long arrayFieldFieldId : recordImpl.getNotNullMutation().getArrayFieldsMap().keySet()) {
        			if(!recordImpl.isArrayFieldSelected(arrayFieldFieldId)) {
        				unSelArrayFieldData.computeIfAbsent(arrayFieldFieldId, v -> new HashSet<Long>()).add(recordImpl.getPKValueAsLong());
        			}
        		}
        	}
        }
        updateReadDataForUnSelSSMSData(recordStore, unSelData, false);
        updateReadDataForUnSelArrayFieldData(recordStore, unSelArrayFieldData);
        updateReadDataForUnSelMUData(recordStore, unSelectedMultiUsersFieldsMap);
        unSelData.clear();
        unSelectedMultiUsersFieldsMap.clear();
        unSelArrayFieldData.clear();
	}
	
	/**
	 * For each join field, queries its relation table joined to the referenced table for the given
	 * base PKs. It reads the base PK (column 1), the referenced PK (column 2) and the referenced
	 * store's value and display fields from column 3 on. Each row adds a relation and creates or
	 * fills the referenced record. With isForDelete the referenced records are also queued for
	 * delete, with their composite values when the base store is a form store.
	 */
	private void updateReadDataForUnSelSSMSData(RecordStore recordStore, Map<JoinField,Set<Long>> unSelData, boolean isForDelete) throws Exception {
		Map<RecordStore,Map<Long,Record>> recordStoreVsRecordsMap = rsReadData.getData();
        // The root node resolves each field's connection entity, tables and aliases through
        // addChild.
        RecordStoreNode recStoreNode = recordStore instanceof FormRecordStore ? new FormNode(null, recordStore.getId(), false) : new ModuleNode(null, recordStore.getId(), false);
        for (Entry<JoinField,Set<Long>> connFieldEntry : unSelData.entrySet()) {
            JoinField joinField = connFieldEntry.getKey();
            Set<Long> basePks = connFieldEntry.getValue();
            ConnectionEntity connectionEntity = (ConnectionEntity)recStoreNode.addChild(joinField.getFieldId());
            RecordStoreNode refRecordStoreNode = connectionEntity.getRecordStoreNode();
            ZCRecordStore zcRecordStore = refRecordStoreNode.getZCRecordStore();
            RecordStore refRecordStore = zcRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
            Map<Long,Record> refRecordsMap = recordStoreVsRecordsMap.computeIfAbsent(refRecordStore, k -> new HashMap<Long,Record>());
            //Get all selected fields from QJS and compute the select query.
            //Apply criteria on basePk.
            String relBasePkColName, relTableAlias, relTableName, relRefPkColName;
            // When isSSModuleRelationWithNoRelTable holds, the field's own table takes the place
            // of the relation table, with the base store's PK column as the base key and the
            // field's column as the referenced key.
            if(connectionEntity.isModuleRelation() && CPAImplUtil.isSSModuleRelationWithNoRelTable(((FieldNode)connectionEntity).getZCField())) {
            	relBasePkColName = recStoreNode.getPKColumnName();
            	FieldNode fieldNode = (FieldNode)connectionEntity;
            	relTableAlias = fieldNode.getTableAlias();
            	relTableName = fieldNode.getTableName();
            	relRefPkColName = fieldNode.getColumnName();
            }
            else {
            	relTableAlias = connectionEntity.getRelTableAlias();
            	relTableName = connectionEntity.getRelTableName();
            	relBasePkColName = connectionEntity.getRelTableBasePKColumnName();
            	relRefPkColName = connectionEntity.getRelTableRefPKColumnName();
            }
            Table relTable = Table.getTable(relTableName, relTableAlias);
            Column relBasePkCol = new Column(relTableAlias, relBasePkColName);
	        Column relRefPkCol = new Column(relTableAlias, relRefPkColName);
	        String[] relRefPk = {relRefPkColName};
	        
	        String refTableAlias = refRecordStoreNode.getTableAlias();
            String refTableName = refRecordStoreNode.getTableName();
            String refPkColName = refRecordStoreNode.getPKColumnName();
            Table refTable = Table.getTable(refTableName, refTableAlias);
	        String[] refPk = {refPkColName};
	        
	        SelectQuery selQuery = new SelectQueryImpl(relTable);
	        selQuery.addSelectColumn(relBasePkCol);
	        selQuery.addSelectColumn(relRefPkCol);
	        List<ComponentField> refValueFields = getQueryJoinAssist().getValueAndDisplayFields(recordStore, TreeProcessor.getInstance().getFieldKeyForJoinField(connectionEntity));
	        // refFieldsIds[i] holds the field id for result column i+3, in the order the columns
	        // are added below.
	        Long[] refFieldsIds = new Long[refValueFields.size()];
	        int i=0;
	        if(zcRecordStore instanceof ZCForm) {
	        	for(ComponentField refValueField : refValueFields) {
	        		ZCFormField formField = ((ZCForm)zcRecordStore).getFormField(refValueField.getFieldName());
	        		Column column = new Column(refTableAlias, formField.getColumnName());
	        		selQuery.addSelectColumn(column);
	        		refFieldsIds[i++] = formField.getFormComponentId();
	        	}
	        }
	        else {
	        	for(ComponentField refValueField : refValueFields) {
	        		ZCModuleField moduleField = ((ZCModule)zcRecordStore).getModuleField(refValueField.getFieldName());
	        		Column column = new Column(refTableAlias, moduleField.getColumnName());
	        		selQuery.addSelectColumn(column);
	        		refFieldsIds[i++] = moduleField.getFieldId();
	        	}
	        }
	        Criteria criteria = ZCCriteria.get(relBasePkCol, basePks.toArray(), 8);
	        selQuery.setCriteria(criteria);
	        selQuery.addJoin(new Join(relTable, refTable, relRefPk, refPk, 2));

	        LOGGER.log(Level.FINE, "WriteProcessor-selectFromDBAndUpdateUnselRFData-selQuery:{0}",	new Object[] {selQuery});
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				while (dataSet.next()) {
					Long basePkVal = (Long)dataSet.getValue(1);
					Long refPkVal = (Long)dataSet.getValue(2);
					Object[] refFieldValues = new Object[refValueFields.size()];
					for(int index=0; index<refValueFields.size(); index++) {
						refFieldValues[index] = dataSet.getValue(index+3);
					}
					rsReadData.addRelation(joinField, basePkVal, refPkVal);
					Record refRec = refRecordsMap.get(refPkVal);
					RecordImpl refRecImpl;
					if (refRec == null) {
						refRecImpl = refRecordStore instanceof FormRecordStore ? new FormRecord(this, (FormRecordStore)refRecordStore) : 
							new ModuleRecord(this, (ModuleRecordStore)refRecordStore);
						refRecImpl.setPKValue(refPkVal);
						refRecordsMap.put(refPkVal, refRecImpl);
					}
					else {
						refRecImpl = (RecordImpl)refRec;	
					}
					for(int index=0; index<refFieldValues.length; index++) {
						refRecImpl.setBasicValue(refFieldsIds[index], refFieldValues[index]);
					}
					// When called from processDeleteData, these are the inline subform records of
					// the deleted parents.
					if(isForDelete) {
						rsWriteData.addIntoDeleteData(refRecordStore, refRecImpl);
						if(recordStore instanceof FormRecordStore) { 
							Set<Long> fieldIdsToCheckInDBForInlineSF = processAltTableDeletions((ZCForm)refRecordStoreNode.getZCRecordStore(), refRecImpl);
							if(!fieldIdsToCheckInDBForInlineSF.isEmpty()) {
								fetchAndAddCompositeValuesToDelete((ZCForm)refRecordStoreNode.getZCRecordStore(), refRecImpl, fieldIdsToCheckInDBForInlineSF);
							}
						}
					}
				}
			}
        }
	}
	
	/**
	 * For each array field, reads the nested PK, parent PK and the first value field of its nested
	 * store for the given parents. Values are appended to the parent record in the order of the
	 * array field's sort columns, so the sort fixes the array order. A parent missing from read
	 * data is created.
	 */
	private void updateReadDataForUnSelArrayFieldData(RecordStore recordStore, Map<Long,Set<Long>> unSelArrayFieldData) throws Exception {
		Map<Long,Record> recordsMap = rsReadData.getData().get(recordStore);
        RecordStoreNode recStoreNode = recordStore instanceof FormRecordStore ? new FormNode(null, recordStore.getId(), false) : new ModuleNode(null, recordStore.getId(), false);
        for (Entry<Long,Set<Long>> arrayFieldVsParentPKs : unSelArrayFieldData.entrySet()) {
            Long arrayFieldId = arrayFieldVsParentPKs.getKey();
            Set<Long> parentPks = arrayFieldVsParentPKs.getValue();
            ArrayEntity arrayEntity = (ArrayEntity)recStoreNode.addChild(arrayFieldId);
            RecordStoreNode nestedRecordStoreNode = arrayEntity.getNestedRecordStoreNode();
            ZCRecordStore zcNestedRecordStore = nestedRecordStoreNode.getZCRecordStore();
            RecordStore nestedRecordStore = zcNestedRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcNestedRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcNestedRecordStore).getModuleId());
            String nestedTableAlias = nestedRecordStoreNode.getTableAlias();
            String nestedTableName = nestedRecordStoreNode.getTableName();
            String nestedTablePkColName = nestedRecordStoreNode.getPKColumnName();
            String nestedTableParentPkColName = nestedRecordStoreNode.getParentRecordStoreNode().getPKColumnName();
            Table nestedTable = Table.getTable(nestedTableName, nestedTableAlias);
            Column nestedTablePkCol = new Column(nestedTableAlias, nestedTablePkColName);
            Column nestedParentPkCol = new Column(nestedTableAlias, nestedTableParentPkColName);
	        SelectQuery selQuery = new SelectQueryImpl(nestedTable);
	        selQuery.addSelectColumn(nestedTablePkCol);
	        selQuery.addSelectColumn(nestedParentPkCol);
	        ComponentField valueField = (ComponentField)getQueryJoinAssist().getValueFields(recordStore, TreeProcessor.getInstance().getFieldKeyForJoinField(arrayEntity)).get(0);
	        if(zcNestedRecordStore instanceof ZCForm) {
        		ZCFormField formField = ((ZCForm)zcNestedRecordStore).getFormField(valueField.getFieldName());
        		Column column = new Column(nestedTableAlias, formField.getColumnName());
        		selQuery.addSelectColumn(column);
	        }
	        else {
        		ZCModuleField moduleField = ((ZCModule)zcNestedRecordStore).getModuleField(valueField.getFieldName());
        		Column column = new Column(nestedTableAlias, moduleField.getColumnName());
        		selQuery.addSelectColumn(column);
	        }
	        Criteria criteria = ZCCriteria.get(nestedParentPkCol, parentPks.toArray(), 8);
	        selQuery.setCriteria(criteria);
	        selQuery.addSortColumns(((FArrayFieldNode)arrayEntity).getArrayFieldSortColumns());
	        LOGGER.log(Level.FINE, "WriteProcessor-updateReadDataForUnSelArrayFieldData-selQuery:{0}",	new Object[] {selQuery});
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				while (dataSet.next()) {
					Long nestedTablePkVal = (Long)dataSet.getValue(1);
					Long parentPkVal = (Long)dataSet.getValue(2);
					Object value = dataSet.getValue(3);
					Record parentRecord = recordsMap.get(parentPkVal);
					RecordImpl parentRecImpl;
					if (parentRecord == null) {
						parentRecImpl = recordStore instanceof FormRecordStore ? new FormRecord(this, (FormRecordStore)recordStore) : 
							new ModuleRecord(this, (ModuleRecordStore)recordStore);
						parentRecImpl.setPKValue(parentPkVal);
						recordsMap.put(parentPkVal, parentRecImpl);
					}
					else {
						parentRecImpl = (RecordImpl)parentRecord;	
					}
					parentRecImpl.addArrayFieldValue(arrayFieldId, nestedTablePkVal, value);
				}
			}
        }
	}
	
	/**
	 * Fetches basic operand values that were missing. PKs needing the same set of field ids are
	 * grouped, so each distinct set costs one query. Example: PK 1 and PK 2 needing {a, b} and PK
	 * 3 needing {c} give two queries.
	 */
	private void updateReadDataForUnSelBFData (RecordStore formRecordStore , Map<Long,Set<Long>> unSelBasicFieldData) throws Exception {
		Map<Long,Record> recordsMap = rsReadData.getData().computeIfAbsent(formRecordStore, k -> new HashMap<>());
		HashMap<Set<Long>, Set<Long>> formCompIdsVsPksMap = new HashMap<>();
		for(Entry<Long, Set<Long>> pkVsFormComponentIds : unSelBasicFieldData.entrySet()) {
			Long pkValue = pkVsFormComponentIds.getKey();
			Set<Long> formComponentIds = pkVsFormComponentIds.getValue();
			formCompIdsVsPksMap.computeIfAbsent(formComponentIds, k -> new HashSet<Long>()).add(pkValue);
		}
		for(Entry<Set<Long>, Set<Long>> formCompIdsVsPks : formCompIdsVsPksMap.entrySet()) {
			List<Long> formCompIds = new ArrayList<Long>(formCompIdsVsPks.getKey());
			Set<Long> pks = formCompIdsVsPks.getValue();
			RecordStoreNode recStoreNode = new FormNode(null, formRecordStore.getId(), false);		
			for(Long formCompId : formCompIds) {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				// A composite field is fetched through its grouped component fields rather than
				// itself.
				if(CPAImplUtil.isCompositeField(zcFormField)) {
					Iterator<Form_Component_Group> formComponentGroupIter = zcFormField.getFormComponentGroupEntities();
					while(formComponentGroupIter.hasNext()) {
						Form_Component_Group formComponentGroup = formComponentGroupIter.next();
						recStoreNode.addChild(formComponentGroup.getGroupedFormComponentId());
					}
				}
				else {
					recStoreNode.addChild(zcFormField.getFormComponentId());
				}
			}
			// Only the first executable query from splitting the tree is used. Its first field
			// column serves both as the PK column in the criterion and as result column 1, which
			// is why the value loop starts at index 1.
			ExecutableSelectQuery executableSelectQueries = (ExecutableSelectQuery) TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(recStoreNode).get(0);
			List<FieldColumn> fieldColumns = executableSelectQueries.getFieldColumns();
			List<ZCField> selectFields = new ArrayList<>();
			fieldColumns.forEach(fieldColumn -> selectFields.add(fieldColumn.getZCField()));
			SelectQuery selQuery = executableSelectQueries.getSelectQuery();
			Criteria pkCriteria = ZCCriteria.get(fieldColumns.get(0).getColumn(), pks.toArray(), 8);
			selQuery.setCriteria(pkCriteria);
			LOGGER.log(Level.FINE, "updateRecordSetWriteData-selQuery:{0}",new Object[] {selQuery });
			try (CPADataSet dataSet = new CPADataSet(selQuery, selectFields)) {
				while (dataSet.next()) {
					Long pkValue = (Long)dataSet.getValue(1);
					RecordImpl recImpl = (RecordImpl)recordsMap.get(pkValue);
					if(Objects.isNull(recImpl)) {
						recImpl = new FormRecord(this, (FormRecordStore)formRecordStore);
						recImpl.setPKValue(pkValue);
						recordsMap.put(pkValue, recImpl);
					}
					for (int i = 1; i < selectFields.size(); i++) {
						Object value = dataSet.getValue(i + 1);
						recImpl.setBasicValue(((ZCFormField)selectFields.get(i)).getFormComponentId(), value);
					}
				}
			}
		}
	}
	
	/**
	 * For each multi-user field, reads the base PK and USER_ID from the field's system lookup
	 * table for the given base PKs and adds one relation per row. The base store is looked up as a
	 * form, and the lookup table must hold a column named like the form's PK column.
	 */
	private void updateReadDataForUnSelMUData(RecordStore recordStore, Map<Long,Set<Long>> unSelectedMultiUsersFieldsMap ) throws Exception {
		ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
		String basePkColName = form.getPKColumnName();
		for (Entry<Long,Set<Long>> formCompEntry : unSelectedMultiUsersFieldsMap.entrySet()) {
			Long formCompId = formCompEntry.getKey();
			ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
			JoinField joinField = CPAImplUtil.getJoinField(formField);
			Set<Long> basePks = formCompEntry.getValue();
			String relTableName = formField.getSystemLookupTableName();
			Table relTable = Table.getTable(relTableName);
			Column basePkCol = Column.getColumn(relTableName, basePkColName);
			Column userIdCol = Column.getColumn(relTableName,"USER_ID");
			SelectQuery selQuery = new SelectQueryImpl(relTable);
			selQuery.addSelectColumn(basePkCol);
			selQuery.addSelectColumn(userIdCol);
			Criteria criteria = ZCCriteria.get(basePkCol, basePks.toArray(), 8);
			selQuery.setCriteria(criteria);
			LOGGER.log(Level.FINE, "WriteProcessor-selectMUFieldsMapAndUpdateRecSet-selQuery:{0}",new Object[] {selQuery });
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				while (dataSet.next()) {
					Long basePkVal = (Long)dataSet.getValue(1);
					Long refUserId = (Long)dataSet.getValue(2);
					rsReadData.addMURelation(joinField, basePkVal, refUserId);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		ToStringBuilderImpl toStrBuilder;
		try {
			toStrBuilder = (ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();
		} catch (Exception e) {
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[0]);
		}

		StringBuilder builder = new StringBuilder();
		builder.append("\n\n *************** Record Set Starts ***************\n");
        builder.append(recordStore).append("\n");
        builder.append("Is Fresh RecordSet : ").append(isFreshRecordSet).append("\n");
        builder.append("Is Immutable : ").append(isImmutable).append("\n");
        builder.append(getRecordSetSpecificToString());
        
        builder.append("Modification status : ").append("\n");
        builder.append("\tRecord(s) Added/Deleted : ").append("\n");
        if(modCountMap.isEmpty()) {
        	builder.append("Empty\n");
        }
        else {
        	modCountMap.forEach((k,v) -> builder.append("\t\t").append(k).append(" : ").append(v).append("\n"));
        }
        builder.append("\tRecords Updated : ").append(!rsWriteData.isUpdateDataEmpty()).append("\n");
        
        builder.append("Record Set Read Data : ");
        Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = rsReadData.getData();
        if(recStoreVsRecordsMap.isEmpty()) {
        	builder.append("[]");
        }
        else {
        	for(Map.Entry<RecordStore,Map<Long,Record>> recStoreEntry : recStoreVsRecordsMap.entrySet()) {
                builder.append("\n\n *****Record Store-").append(toStrBuilder.toStringRecordStore(recStoreEntry.getKey())).append("***** ").append("\n");
                Map<Long,Record> recordsMap = recStoreEntry.getValue();
                for(Map.Entry<Long,Record> recordEntry : recordsMap.entrySet()) {
                        RecordImpl recImpl = (RecordImpl)recordEntry.getValue();
                        builder.append(recImpl.toStringForRecordSet());
                }
            }
        }
        if(Objects.nonNull(queryAssist)) {
        	builder.append("QueryAssist : ").append(queryAssist);
        }
        builder.append("\n\n *************** Record Set Ends ***************\n");
		return builder.toString();
	}
	
	/**
	 * Subclass details, inserted into toString right after the immutability flag.
	 */
	protected abstract StringBuilder getRecordSetSpecificToString();
	
	/**
	 * Collects the record link ids of loaded records among the current PKs as keys with null
	 * counts, skipping PKs whose record is not loaded. It must run before
	 * getCommentCountForRecLinkId, which reads this map without a null check.
	 */
	public void initializeRecLinkIdVsCommentCount() throws Exception {
		List<Long> currentPks = getCurrentPKValues(false);
		Map<Long, Record> pkVsRecord = rsReadData.getData().get(getRecordStore());
		recLinkIdVsCommentCountMap = new HashMap<>();
		if(pkVsRecord != null) {
			for(Long pk : currentPks) {
				Record record = pkVsRecord.get(pk);
				if(record != null) {
					recLinkIdVsCommentCountMap.put((Long)record.get(SystemField.RECORD_LINK_ID.getLabelName()), null);	
				}
			}
		}
	}

	/**
	 * ConversationManager fills the map while its first entry still has a null count, that is, on
	 * the first lookup after initialization. An unknown link id or an empty map gives null.
	 */
	public Integer getCommentCountForRecLinkId(Long recLinkId) throws Exception {
		if(!recLinkIdVsCommentCountMap.isEmpty() && recLinkIdVsCommentCountMap.entrySet().iterator().next().getValue() == null) {
			ConversationManager.fillCommentCountMapForRecords(getRecordStore().getId(), recLinkIdVsCommentCountMap);
		}
		return recLinkIdVsCommentCountMap.get(recLinkId);
	}
	
	/**
	 * Pre-computes the user data for the user ids collected while filling the record set
	 */
	public void initializeUserDataCache() {
		try {
			metaCacheHolder.preComputeUserNames(userIdsForUserName);
			metaCacheHolder.preComputeEmailIds(userIdsForEmailId);
			metaCacheHolder.preComputeMobileNos(userIdsForMobileNo);
			metaCacheHolder.preComputeNames(userIdsForName);
			metaCacheHolder.preComputeFirstAndLastNames(userIdsForFirstAndLastName);
			// The sets are cleared only after every prefetch succeeded, so on failure the
			// collected ids remain for a later call.
			userIdsForUserName.clear();
			userIdsForEmailId.clear();
			userIdsForMobileNo.clear();
			userIdsForName.clear();
			userIdsForFirstAndLastName.clear();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error during initializeUserDataCache", e);
			throw new DataProcessRuntimeException(e, new Object[]{"Error during initializeUserDataCache"});
		}
	}
	
	/**
	 * Example: the first add or delete for a store stores 1, the next one 2.
	 */
	private void updateModCount(RecordStore recordStore) {
		modCountMap.compute(recordStore, (k,v) -> v == null ? 1 : v + 1);
	}
	
	private void throwIfImmutable() throws LimitationException{
		if(isImmutable) {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[]{"Write Operation is not allowed in Immutable RecordSet"});
		}
	}
	
	/**
	 * Throws when any update is queued; queued adds and deletes alone pass this check.
	 */
	protected void throwIfUpdated() {
		if(!rsWriteData.isUpdateDataEmpty()) {
			throw new DataProcessRuntimeException(new Object[]{"Record was updated but not persisted while iterating over the RecordSet"});
		}
	}
	
	/**
	 * Stricter than throwIfUpdated: throws whenever rsWriteData reports itself non-empty, not only
	 * for updates.
	 */
	protected void throwIfWriteOperationPending() {
		if(!rsWriteData.isEmpty()) {
			throw new DataProcessRuntimeException(new Object[]{"Record was added/deleted/updated but not persisted while iterating over the RecordSet"});
		}
	}
	
	/**
	 * Throws only when the store has an entry whose count differs from the snapshot. Example: an
	 * iterator created before any change snapshots 0; one addRecord makes the entry 1, and the
	 * following next throws.
	 */
	private void throwIfModifiedForIteration(RecordStore recordStore, Integer modCount) {
		if(modCountMap.containsKey(recordStore) && !(modCount.equals(modCountMap.get(recordStore)))) {
			throw new ConcurrentModificationException("Record was added/deleted to RecordSet while iterating over the RecordSet");
		}
	}
	
	/**
	 * Returns read records first, then pending inserts. hasNext never checks for modifications;
	 * only next does.
	 */
	private class ExternalIterator implements Iterator<Record> {
		private final RecordStore recordStore;
		private final int modCount;
		private final Iterator<Record> readRecordsIterator;
		private final Iterator<Record> newRecordsIterator;
		
		public ExternalIterator(RecordStore recordStore, Iterator<Record> readRecordsIterator, Iterator<Record> newRecordsIterator) {
			this.recordStore = recordStore;
			this.modCount = modCountMap.getOrDefault(recordStore, 0);
			this.readRecordsIterator = readRecordsIterator;
			this.newRecordsIterator = newRecordsIterator;
		}
		@Override
		public boolean hasNext() {
			return readRecordsIterator.hasNext() || newRecordsIterator.hasNext();
		}

		@Override
		public Record next() {
			throwIfModifiedForIteration(recordStore, modCount);
			if(readRecordsIterator.hasNext()) {
				return readRecordsIterator.next();
			} else if(newRecordsIterator.hasNext()) {
				RecordImpl newRecord = (RecordImpl) newRecordsIterator.next();
				// Each new record handed out gets NO_OPERATION, so addRecord, updateRecord and
				// deleteRecord treat it as an untouched record afterwards.
				newRecord.setWriteOperation(WriteOperation.NO_OPERATION);
				return newRecord;
			} else {
				throw new NoSuchElementException();
			}
		}

	}
	
	/**
	 * Walks the PKs first, giving an empty Optional when a PK's record or its whole store is not
	 * loaded, then the pending new records wrapped in Optional.
	 */
	protected class ExternalOptionalIterator implements Iterator<Optional<Record>>{
		private final RecordStore recordStore;
		private final int modCount;
		private final Iterator<Long> pkValuesIterator;
		private final Iterator<Record> newRecordsIterator;
		
		public ExternalOptionalIterator(RecordStore recordStore, Iterator<Long> pkValuesIterator ) {
			this(recordStore, pkValuesIterator, Collections.emptyIterator());
		}
		
		public ExternalOptionalIterator(RecordStore recordStore, Iterator<Long> pkValuesIterator, Iterator<Record> newRecordsIterator ) {
			this.recordStore = recordStore;
			this.modCount = modCountMap.getOrDefault(recordStore, 0);
			this.pkValuesIterator = pkValuesIterator;
			this.newRecordsIterator = newRecordsIterator;
		}
		@Override
		public boolean hasNext() {
			return pkValuesIterator.hasNext() || newRecordsIterator.hasNext();
		}

		@Override
		public Optional<Record> next() {
			throwIfModifiedForIteration(recordStore, modCount);
			if(pkValuesIterator.hasNext()) {
				Long pkValue = pkValuesIterator.next();
				if(!rsReadData.getData().containsKey(recordStore)) {
					return Optional.empty();	
				}
				return Optional.ofNullable(rsReadData.getData().get(recordStore).get(pkValue));
				
			}  else if(newRecordsIterator.hasNext()) {
				RecordImpl newRecord = (RecordImpl) newRecordsIterator.next();
				newRecord.setWriteOperation(WriteOperation.NO_OPERATION);
				return Optional.of(newRecord);
			}else {
				throw new NoSuchElementException();
			}
		}

	}
}
