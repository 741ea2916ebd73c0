/*
 * Keeps a set of records read from one base record store, together with related records from other
 * stores, and queues inserts, updates, deletes and relationship changes made through it until
 * persist writes them. fill and fillExpressionColumns load query rows into RecordSetReadData,
 * keyed by record store and primary key. orderedPKValues, bounded by the read data's from and to
 * indexes, is the window that iterators and filtering conditions see. Write calls set each
 * record's write operation and file it in RecordSetWriteData; persist then validates, selects
 * unloaded fields the writes depend on, runs WriteProcessor and resets the pending state. A
 * per-store modification count, copied by each external iterator when it is created, makes adds
 * and deletes during iteration fail fast.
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
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.formatter.AbstractDataFormatter;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.access.EARDataSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.assist.FieldColumn;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.WriteProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.delugecpa.DelugeRecordSet;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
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

public abstract class RecordSetImpl implements RecordSet, Serializable {

	private static final Logger LOGGER = Logger.getLogger(RecordSetImpl.class.getName());
	private static final long serialVersionUID = 2L;

	/**
	 * The base store: records filed under this key in the read data are the set's own records, and
	 * records under any other key were loaded as related records.
	 */
	protected final RecordStore recordStore;
	/**
	 * Base primary keys in result order. Only the sublist between the read data's from and to
	 * indexes is used by InternalIterator, PK-only conditions and processFilteringCondition;
	 * deleteRecord removes keys from this list.
	 */
	protected List<Long> orderedPKValues;
	
	/**
	 * Cache of condition name to matching base PKs. getConditionPKs fills it lazily, and
	 * addConditionPKs can also store a set directly.
	 */
	protected Map<String, Set<Long>> conditionPKsMap = new HashMap<>();
	/**
	 * Raw conditions by name, each a Criteria or a FieldCriteria as passed to
	 * addFilteringCondition; they are turned into PK sets only on demand.
	 */
	private Map<String, Object> conditionMap = new HashMap<>();
	/**
	 * Built select queries by condition name, kept so that later windows reuse the same query
	 * instead of rebuilding joins and criteria.
	 */
	private Map<String, SelectQuery> conditionSQMap = new HashMap<>();
	
	protected RecordSetReadData rsReadData = new RecordSetReadData();
	protected RecordSetWriteData rsWriteData = new RecordSetWriteData();

	/**
	 * Null until initializeRecLinkIdVsCommentCount runs; a null value in it means the comment
	 * count has not been fetched yet.
	 */
	private Map<Long, Integer> recLinkIdVsCommentCountMap;
	
	/**
	 * Both transient, so after deserialization they are null. validateAndSanitize supplies a
	 * default write moderator when none is set, but it supplies no formatter.
	 */
	private transient RecordSetDataFormatter dataFormatter;
	private transient WriteModerator writeModerator;
	
	/**
	 * When true, throwIfImmutable rejects add, update and delete, and pkSize stops counting
	 * pending inserts.
	 */
	protected Boolean isImmutable = false;
	protected boolean isFreshRecordSet = false;

	/**
	 * Set by add, update and delete and never cleared here, so it stays true after persist.
	 */
	private boolean hasWriteOperations = false;
	
	protected boolean iteratorTaken;
	/**
	 * Reset to zero whenever an ExternalOptionalIterator is created, and increased once for each
	 * PK that iterator hands out.
	 */
	private int recordsIterated = 0;

	/**
	 * User IDs met during fill, grouped by the display template of their user field, so that
	 * setDataFormatter can resolve each group with one lookup.
	 */
	private Set<Long> userIdsForUserName = new HashSet<>();
	private Set<Long> userIdsForEmailId = new HashSet<>();
	private Set<Long> userIdsForName = new HashSet<>();

	/**
	 * Count of adds and deletes per record store. Iterators copy this count at creation and
	 * compare it on each next call to detect changes.
	 */
	protected Map<RecordStore, Integer> modCountMap = new HashMap<>();
	private QueryCollection queryCollection;
	
	private QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
	
	protected RecordQueryAssist queryAssist;

	/**
	 * Only this constructor marks the set as fresh; cleanUp clears the flag after the first
	 * successful persist.
	 */
	public RecordSetImpl(RecordStore recordStore) {
		this(recordStore, new ArrayList<Long>());
		isFreshRecordSet = true;
	}
	
	/**
	 * The list passed in is kept as given, and deleteRecord removes keys from it.
	 */
	public RecordSetImpl(RecordStore recordStore,List<Long> orderedPKValues) {
		this.recordStore = recordStore;
		this.orderedPKValues = orderedPKValues;
	}
	
	public RecordStore getRecordStore () {
		return recordStore;
	}
	
	public boolean hasWriteOperations() {
		return hasWriteOperations;
	}
	
	public void setWriteOperations() {
		hasWriteOperations = true;
	}
	
	public boolean isFreshRecordSet() {
		return isFreshRecordSet;
	}
	
	public RecordSetDataFormatter getDataFormatter() {
		return dataFormatter;
	}
	
	@Override
	public void setDataFormatter(RecordSetDataFormatter dataFormatter) {
		// The formatter must be set before the user maps are built, because setMyUsersDataMaps
		// casts and writes into it. The ID sets are read at call time, so fill must already have
		// run for loaded users to be covered.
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
	
	public abstract List<Long> getCurrentPKValues(boolean doNotRemovePks);
	
	public List<Long> getOrderedPKValues() {
		return orderedPKValues;
	}
	
	public RecordSetReadData getRecordSetReadData() {
		return rsReadData;
	}
	
	public RecordSetWriteData getRecordSetWriteData() {
		return rsWriteData;
	}

	public Set<Long> getUserIdsForUserName() {
		return userIdsForUserName;
	}

	public Set<Long> getUserIdsForEmailId() {
		return userIdsForEmailId;
	}

	public Set<Long> getUserIdsForName() {
		return userIdsForName;
	}
	
	public void setQueryAssist(RecordQueryAssist recordQueryAssist) {
		queryAssist = recordQueryAssist;
	}
	
	public QueryJoinAssist getQueryJoinAssist() {
		return queryJoinAssist;
	}
	
	public void makeImmutable() {
		isImmutable = true;
	}
	
	@Override
	public void addFilteringCondition(String conditionName, Criteria condition) throws Exception {
		// Validation runs before the put, so an invalid condition is never stored. A later call
		// with the same name replaces the stored condition.
		CPAValidator.getInstance().validateFilteringCondition(conditionName, condition);
		conditionMap.put(conditionName, condition);
	}
	
	@Override
	public void addFilteringCondition(String conditionName, FieldCriteria condition) throws Exception {
		CPAValidator.getInstance().validateFilteringCondition(conditionName, condition);
		conditionMap.put(conditionName, condition);
	}
	
	public Set<String> getConditionNames () {
		return conditionMap.keySet();
	}
	
	public void addConditionPKs(String conditionName, Set<Long> pks) {
		conditionPKsMap.put(conditionName, pks);
	}
	
	/**
	 * Lazily resolves a condition to base PKs and caches the result. For example, a Criteria on
	 * the form's _PK column with "not equal 7" over a window of keys 5, 7 and 9 gives {5, 9}
	 * without a query; any other condition runs the cached select query limited to the window.
	 */
	public Set<Long> getConditionPKs(String conditionName) throws Exception {
		
		Set<Long> pks = conditionPKsMap.get(conditionName);

		if (pks == null) {
			
			Object condition = conditionMap.get(conditionName);
			
			// A PK-only condition is answered from the in-memory window; every other condition
			// goes through processFilteringCondition, which stores its own result in
			// conditionPKsMap.
			if (isPKOnlyCondition(condition)) {
				pks = getPKsForPKOnlyCondition(condition);
				addConditionPKs(conditionName, pks);
			}else {
				processFilteringCondition(conditionName);
				pks = conditionPKsMap.get(conditionName);
			}
		}
		return pks;
	}
	
	public boolean isImmutable () {
		return isImmutable;
	}
	
	public QueryCollection getQueryCollection () {
		return queryCollection;
	}
	
	public void setQueryCollection(QueryCollection queryCollection) {
		this.queryCollection = queryCollection;
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords() throws LimitationException{
		return getRecords(false);
	}
	
	@Override
	public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException {
		
		// Base records come first, in the order of the subclass's current PKs; new base records
		// added in this set follow only when asked for.
		Iterator<Long> pkValuesIterator = getCurrentPKValues(false).iterator();
		Iterator<Record> newBaseRecordsIterator = includeAddedRecords ? rsWriteData.getNewBaseRecords().iterator() : Collections.emptyIterator();
		
		return new ExternalOptionalIterator(recordStore, pkValuesIterator, newBaseRecordsIterator);
	}
	
	@Override
	public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException {
		
		// Iterates the loaded records of the given store, skipping those queued for delete, and
		// then the pending inserts for that store; a store with nothing loaded yields only its
		// inserts.
		Map<Long, Record> readRecordMap = rsReadData.getData().get(recordStore);
		
		List<Record> insertRecords = rsWriteData.getInsertData().get(recordStore);
		
		Iterator<Record> readRecordsIter;
		
		if (readRecordMap == null) {
			readRecordsIter = Collections.emptyIterator();
		}else {
			Collection<Record> readRecords = readRecordMap.values();
			
			List<Record> recordsToDelete = rsWriteData.getDeleteData().get(recordStore);
			
			if(recordsToDelete != null) {
				readRecords.removeAll(recordsToDelete);
			}
			
			readRecordsIter = readRecords.iterator();
		}
		
		Iterator<Record> insertRecordsIter = insertRecords == null ? Collections.emptyIterator() : insertRecords.iterator();
		
		return new ExternalIterator(recordStore, readRecordsIter, insertRecordsIter);
	}
	
	@Override
	@Deprecated
	public int pkSize() {
		// Ordered PK count plus the pending inserts into the base store. For example, 10 keys plus
		// 2 added records gives 12, or 10 when the set is immutable.
		int size = orderedPKValues.size();
		if(!isImmutable) {
			List<Record> insertRecords = rsWriteData.getInsertData().get(recordStore);
			if(insertRecords != null) {
				size = size + insertRecords.size();
			}
		}
		return size;
	}

	@Override
	public int size() {
		// Counts only base-store records actually loaded into read data, not the ordered PKs, and
		// returns 0 when nothing has been loaded.
		Map<Long, Record> recordsMap = rsReadData.getData().get(recordStore);
		int size = 0;
		if(Objects.nonNull(recordsMap)) {
			size =  recordsMap.keySet().size();
		}
		return size;
	}
	
	@Deprecated
	public boolean isBatched() {
		return false;
	}
	
	@Override
	public void addRecord(Record record) throws Exception {
		// The cast means only RecordImpl instances are accepted; the immutability check and the
		// validator run before any state changes.
		throwIfImmutable();

		RecordImpl recImpl = (RecordImpl)record;

		CPAValidator.getInstance().validateAddRecord(getRecordStore(), recImpl);

		// A record that already carries an operation (already added, updated or deleted) is
		// ignored, so adding the same record twice queues it once.
		if(recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.NO_OPERATION)){
			recImpl.setRecordSet(this);
			
			recImpl.setWriteOperation(CPAEnums.WriteOperation.INSERT);
			
			rsWriteData.addIntoInsertData(recImpl.getRecordStore(), recImpl);
			
			// Only records of the base store are tracked as new base records, which
			// getRecords(true) appends after the read records.
			if(recordStore.equals(recImpl.getRecordStore())) {
				rsWriteData.addIntoNewBaseRecords(recImpl);
			}
			
			// Nested records created along with this one are queued as inserts under their own
			// stores, but they are not counted as new base records.
			for(RecordImpl relRec : recImpl.getNestedInsertableRecords()) {
				relRec.setRecordSet(this);
				rsWriteData.addIntoInsertData(relRec.getRecordStore(), relRec);
			}

			// Adding changes the record count, so the mod count is bumped and any open iterator
			// over this store will throw on its next call.
			updateModCount(record.getRecordStore());
			
			setWriteOperations();
		}
	}

	@Override
	public void updateRecord(Record record) throws Exception {
		throwIfImmutable();

		RecordImpl recImpl = (RecordImpl)record;

		CPAValidator.getInstance().validateUpdateRecord(recImpl);

		// Updates do not change the mod count, because the number of records stays the same and
		// open iterators remain valid.
		if (recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.NO_OPERATION)) {
			recImpl.setWriteOperation(CPAEnums.WriteOperation.UPDATE);
			
			rsWriteData.addIntoUpdateData(recImpl.getRecordStore(), recImpl);
			
			for(RecordImpl relRec : recImpl.getNestedInsertableRecords()) {
				relRec.setRecordSet(this);
				rsWriteData.addIntoInsertData(relRec.getRecordStore(), relRec);
			}

			setWriteOperations();
		}
	}

	@Override
	public void deleteRecord(Record record) throws Exception {
		throwIfImmutable();

		RecordImpl recImpl = (RecordImpl)record;

		CPAValidator.getInstance().validateDeleteRecord(getRecordStore(), recImpl);

		// The action depends on the record's pending operation: an update turns into a delete, an
		// unchanged record is queued for delete, and a pending insert is simply cancelled.
		switch(recImpl.getWriteOperation()){
			case UPDATE:
				rsWriteData.removeFromUpdateData(recImpl.getRecordStore(), record);
			// The UPDATE case falls through to here after dropping the pending update, so the
			// record is then queued for delete like an unchanged record.
			case NO_OPERATION:
				recImpl.setWriteOperation(CPAEnums.WriteOperation.DELETE);
				
				rsWriteData.addIntoDeleteData(recImpl.getRecordStore(), recImpl);
				
				updateModCount(record.getRecordStore());

				setWriteOperations();
				
				if(getRecordStore().equals(recImpl.getRecordStore()))
				{
					// The key is a Long, so List.remove(Object) removes it by value rather than by
					// index.
					getOrderedPKValues().remove(recImpl.getPKValueAsLong());
				}
				break;

			// Cancelling an insert queues no delete and leaves the mod count unchanged, since the
			// record never reached storage.
			case INSERT:
				rsWriteData.removeFromInsertData(recImpl.getRecordStore(), record);
				
				if(recordStore.equals(recImpl.getRecordStore())) {
					rsWriteData.removeFromNewBaseRecords(record);
				}
				break;
			// A record already marked for delete is left as it is, so repeated deletes have no
			// effect.
			default:
				break;
		}
	}
	
	/**
	 * @throws LimitationException when this method is called on non-batch recordset
	 */
	public boolean hasNextBatch() throws LimitationException  {
		// In this class it always throws; batching is only allowed in a batched RecordSet.
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[] {"Operation is only allowed in Batched RecordSet"});
	}
	
	/**
	 * {@inheritDoc}
	 * @throws LimitationException when this method is called on non-batch
	 * 								/delimitered RecordSet
	 */
	@Override
	public boolean fillNextBatch() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[] {"Operation is only allowed in Batched RecordSet"});
	}
	
	/**
	 * @throws LimitationException when this method is called on 
	 * non-batch/delimitered RecordSet
	 */
	public Integer getBatchSize() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[] {"Operation is only allowed in Batched RecordSet"});
	}
	
	/**
	 * {@inheritDoc}
	 * @throws LimitationException when this method is called on 
	 * non-cursor RecordSet
	 */
	@Override
	public String getNextRecordCursor() throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[] {"Operation is only allowed in CursorRecordSet"});
	}
	
	/**
	 * Evaluates a criteria on the PK column against the current window of ordered PKs instead of
	 * the database. Any comparator other than the four handled leaves the set empty, and that
	 * empty set is then cached by getConditionPKs.
	 */
	private Set<Long> getPKsForPKOnlyCondition(Object condition) {
		
		Criteria crit = (Criteria)condition;
		
		Set<Long> pks = new HashSet<>();
		
		Object value = crit.getValue();
		int comparator = crit.getComparator();
		
		// Limits the condition to the window that is currently loaded. For example, with keys [3,
		// 5, 8, 13] and indexes 1 to 3, only 5 and 8 are considered.
		List<Long> recSetPKs = orderedPKValues.subList(rsReadData.getFromIndex(), rsReadData.getToIndex());
		
		switch (comparator) {
		
		case 0 : // equal
			// contains compares with equals, so the value matches only when it is a Long equal to
			// a key in the window.
			if(recSetPKs.contains(value)) {
				pks.add((Long)value);
			}
			break;
		case 1 : // not equal
			pks.addAll(recSetPKs);
			pks.remove(value);
			break;
		case 8 : // in
			pks.addAll(recSetPKs);
			// For IN and NOT IN the value is expected to be an object array. For example, a window
			// {5, 8} with IN [8, 21] keeps {8}, and with NOT IN it keeps {5}.
			List<Object> critPKs = Arrays.asList((Object[])value);
			pks.retainAll(critPKs);
			break;
		case 9 : // not in
			pks.addAll(recSetPKs);
			critPKs = Arrays.asList((Object[])value);
			pks.removeAll(critPKs);
			break;
		default :
			LOGGER.log(Level.SEVERE, "Invalid operator was given in addFilteringCondition for the condition is {0}", new Object[] {crit});
		}
		
		return pks;
	}

	/**
	 * Turns joined result rows into records. Each column is either a table's PK column (no field)
	 * or a data field of a table alias seen earlier in the same row, so a PK column must come
	 * before the other columns of its alias.
	 */
	public void fill(EARDataSet dataSet, List<FieldColumn> fieldColumns) throws Exception {
		
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = rsReadData.getData();
		
		Map<String, Long> rowTableAliasVsPk = new HashMap<>();

		while (dataSet.next()) {
			
			for(int i = 0; i < fieldColumns.size(); i++) {
			
			// Only FormCol or ExpCol will be there
			Object value = dataSet.getValue(i + 1); // 'i + 1' is used because dataset is 1 based index.
			
			FieldColumn fieldColumn = fieldColumns.get(i);
			
			RecordStore recordStore = fieldColumn.getRecordStore();
			
			String tableAlias = fieldColumn.getTableAlias();
			
			ZCField zcField = fieldColumn.getZCField();
			
			// Each store gets its own PK-to-record map, created the first time one of its columns
			// appears.
			Map<Long, Record> recordsMap = recStoreVsRecordsMap.computeIfAbsent(recordStore,  k -> new HashMap<>());
			
			// A column without a field is a PK column. Its value creates or reuses the record and
			// links it to the base alias's record.
			if (zcField == null) {

				Long pkValue = null;
				
				if(value != null) {

					pkValue = (Long)value;

					// The alias's PK is remembered for this row so that later data columns and
					// relationship columns can find their record.
					rowTableAliasVsPk.put(tableAlias, pkValue);

					// Joins repeat a record across many rows, so an existing record is reused and
					// only the first row creates it.
					if(recordsMap.get(pkValue) == null ) {
						RecordImpl recImpl = recordStore instanceof FormRecordStore 
											? new FormRecord(this, (FormRecordStore)recordStore) 
											: new ModuleRecord(this, (ModuleRecordStore)recordStore);
					
						recImpl.setPKValue(pkValue);
						
						recordsMap.put(pkValue, recImpl);
					}
				}

				// When the column belongs to a joined table, the join field links this row's two
				// PKs; a null PK from a row that joined nothing is still passed on.
				RecordStore baseRecordStore = fieldColumn.getBaseRecordStore();

				if(baseRecordStore != null) {
										
					if(fieldColumn.isChildRelationShip()) {
						
						// For a child relationship this column's PK is the child and the base
						// alias's PK is the parent. For example, parent 10 with child 20 gives
						// addRelIndexes(field, 20, 10); otherwise the roles are reversed.
						Long parentPk = rowTableAliasVsPk.get(fieldColumn.getBaseTableAlias());
						
						rsReadData.addRelIndexes(fieldColumn.getBaseJoinFieldId(), pkValue, parentPk);
						
					}else {
						
						Long childPk = rowTableAliasVsPk.get(fieldColumn.getBaseTableAlias());

						rsReadData.addRelIndexes(fieldColumn.getBaseJoinFieldId(), childPk, pkValue);
					}
				}

			}else {
				// Data columns go to the record whose PK was seen earlier in the row; a null PK
				// (no joined record) skips the value.
				Long pkValue = rowTableAliasVsPk.get(tableAlias);

				if(pkValue != null) {
					RecordImpl recImpl = (RecordImpl) recordsMap.get(pkValue);
					fillNonPKFields(recImpl, value, fieldColumn);
				}
			}
			}
			
			// The map is cleared after each row so that aliases from one row never supply PKs for
			// the next.
			rowTableAliasVsPk.clear();
		}
	}
	
	/**
	 * Stores a data column value on its record, choosing storage by field kind; form fields and
	 * module fields follow separate branches.
	 */
	private void fillNonPKFields(RecordImpl recImpl, Object value, FieldColumn formCol) {
		
		ZCField zcField = formCol.getZCField();
		Long fieldId = formCol.getFieldId();
		
		if(zcField instanceof ZCFormField) {
			
			ZCFormField formField = (ZCFormField)zcField;
			
			// Multi-user values arrive as one user ID per row, so they are added as relationships
			// that build up across rows instead of being set as one basic value.
			if(CPAImplUtil.isMultiUserField(formField)) {
				
				if(value != null) {
					getRecordSetReadData().addMultiUserRelationship(fieldId, recImpl.getPKValueAsLong(), (Long)value);
				}	
			}
			else {
				recImpl.setBasicValue(fieldId, value);
			}
			
			// Every user field, single or multi, also records its ID under its template so the
			// formatter can resolve display values in one batch.
			if(CPAImplUtil.isUserField(formField)){
				addUserFieldValues(formField.getSystemLookupTemplate(), value);
			}
		}else {
			ZCModuleField moduleField = (ZCModuleField)zcField;
			// Module list values are collected per record across rows, and the basic value is also
			// set from the current row.
			if(moduleField.getFieldType().isList()){
				getRecordSetReadData().addModuleListValues(fieldId, recImpl.getPKValueAsLong(), value);
			}
			recImpl.setBasicValue(fieldId, value);
		}
	}

	private void addUserFieldValues(ZCDBFormField.SystemLookUpTemplate template, Object value) {

		Long userId = (Long)value;
		
		// Only the name, username and email templates are grouped; any other template is ignored
		// here.
		switch (template) {

		case USERNAME:
			userIdsForUserName.add(userId);
			break;

		case LASTNAME:
		case FIRSTNAME:
		case FIRSTNAME_LASTNAME:
		case LASTNAME_FIRSTNAME:
			userIdsForName.add(userId);
			break;

		case EMAILID:
			userIdsForEmailId.add(userId);
			break;
		}
	}

	//Though this methods read record once, it read records in recStore level. 
	//It is possible to read a record twice in different recStore, it will not be much overhead.
	public void fillExpressionColumns(ZCDataSet dataSet, List<Column> expColumns) throws Exception {
		Map<RecordStore, Map<Long, Record>> formIdVsRecordsMap = rsReadData.getData();

		// A map already created by fill is reused; only a missing one is created here as a
		// LinkedHashMap.
		Map<Long, Record> recordsMap = formIdVsRecordsMap.computeIfAbsent(recordStore,  k -> new LinkedHashMap<>());

		while(dataSet.next()) {
			// Column 1 holds the PK and expression values follow in the order of expColumns. For
			// example, expColumns [a, b] read positions 2 and 3.
			int i = 1;
			Long pk = (Long) dataSet.getValue(i);

			RecordImpl recImpl = (RecordImpl)recordsMap.get(pk);

			// A PK not yet loaded gets a new record of the base store's kind, so expression values
			// never get lost.
			if(recImpl == null){
				recImpl = recordStore instanceof FormRecordStore 
						? new FormRecord(this, (FormRecordStore)recordStore) 
								: new ModuleRecord(this, (ModuleRecordStore)recordStore);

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
	 * Returns records in key order, with null for keys that are not loaded. An unloaded store gets
	 * an empty map and an empty list, whatever keys were passed.
	 */
	public List<Record> getRecordsByKeys(RecordStore recordStore, Iterator<Object> pks){
		
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = rsReadData.getData();
		
		List<Record> records = new ArrayList<>();
		
		Map<Long, Record> recordsMap = recStoreVsRecordsMap.get(recordStore);
		
		if( recordsMap == null) {
			
			recordsMap = new LinkedHashMap<>();
			recStoreVsRecordsMap.put(recordStore, recordsMap);
		}
		else {
			
			if(pks.hasNext()) {
				Object pk = pks.next();

				// Only the first key is checked for the null marker; a marker there means the
				// whole list is treated as empty.
				if(pk.equals(CPAConstants.NULL_VALUE)){
					return records;
				}

				Record rec = recordsMap.get((Long)pk);
				records.add(rec);
			}

			while(pks.hasNext()) {
				Long pk = (Long)pks.next();
				Record rec = recordsMap.get(pk);
				records.add(rec);
			}
		}
		return records;
	}
	
	/**
	 * Returns null when the key or the whole store is not loaded. An unloaded store also gets an
	 * empty map registered for later fills.
	 */
	public Record getRecordByKey(RecordStore recordStore, Long pk) {
		
		Map<RecordStore, Map<Long, Record>> storageCompVsRecordsMap = rsReadData.getData();
		
		Record record = null;
		
		Map<Long, Record> recordsMap = storageCompVsRecordsMap.get(recordStore);
		
		if( recordsMap == null) {
			
			recordsMap = new LinkedHashMap<>();
			
			storageCompVsRecordsMap.put(recordStore, recordsMap);
		}
		else {
			record = recordsMap.get(pk);
		}
		return record;
	}
	
	/**
	 * Returns the first parent key from the relationship index, or null when there is none;
	 * getRelatedChildKey does the same for children.
	 */
	public Object getRelatedParentKey(Long connField, Long childRecordPk) {
		
		Iterator<Object> parentKeys = getRelatedParentKeys(connField, childRecordPk);
		return parentKeys.hasNext() ? parentKeys.next() : null;
	}
	
	public Iterator<Object> getRelatedParentKeys(Long connField, Long childRecordPk) {
		
		return rsReadData.getRelatedParentPks(connField, childRecordPk);
	}
	
	public Object getRelatedChildKey(Long connField, Long parentRecordPk) {
		
		Iterator<Object> childKeys = getRelatedChildKeys(connField, parentRecordPk);
		return childKeys.hasNext() ? childKeys.next() : null;
	}
	
	public Iterator<Object> getRelatedChildKeys(Long connField, Long parentRecordPk) {
		
		return rsReadData.getRelatedChildPks(connField, parentRecordPk);	
	}
	
	public boolean isEmptyMVDirectRelation(Long connField, Long childRecordPk) {

		return rsReadData.isEmptyMVDirectRelation(connField, childRecordPk);
	}
	public boolean hasRelIndex(Long connField) {
		
		return rsReadData.hasRelIndex(connField);
	}

	/**
	 * For each updated form record, works out which formula and Zia fields its changes affect,
	 * marks them for recalculation, and queues any operand of theirs that is not loaded yet, so
	 * persistRoutine can select it before the update.
	 */
	public void addUnSelOperandFieldsForCalculationFields() throws Exception {
	
		Set<Long> formulaFields = new HashSet<>();
		Set<Long> formulaOperandFields = new HashSet<>();

		Set<Long> ziaFields = new HashSet<>();
		Set<Long> ziaOperandFields = new HashSet<>();

		for(Map.Entry<RecordStore, List<Record>> entry : rsWriteData.getUpdateData().entrySet()){

			RecordStore recordStore = entry.getKey();

			// Only form stores are processed; updates to module stores are skipped.
			if(recordStore instanceof FormRecordStore) {

				for(Record rec : entry.getValue()) {
					
					FormRecord formRecord = (FormRecord)rec;
								
					Long recPK = formRecord.getPKValueAsLong();
					
					WriteAdapter writeAdapter = WriteAdapter.getInstance();
					
					Set<Long> mutatedTableFields = formRecord.mutatedTableFields();
					
					for(Long formCompId : mutatedTableFields) {
						formulaFields.addAll(writeAdapter.getFormulaFieldsForOperandField(formCompId));
						
						List<Long> affectedZiaFields = writeAdapter.getZiaFieldsForOperandField(formCompId);
						// Zia fields that were themselves changed directly are excluded, so a
						// value set by hand is not recalculated.
						affectedZiaFields.removeAll(mutatedTableFields);
						ziaFields.addAll(affectedZiaFields);
					}
					
					for(JoinField joinField : formRecord.mutatedSSFields())
					{
						formulaFields.addAll(writeAdapter.getFormulaFieldsForOperandField(joinField.getFieldId()));
						
						List<Long> affectedZiaFields = writeAdapter.getZiaFieldsForOperandField(joinField.getFieldId());
						affectedZiaFields.removeAll(mutatedTableFields);
						ziaFields.addAll(affectedZiaFields);
					}
					
					for(JoinField joinField : formRecord.mutatedSetOperMSFields())
					{
						formulaFields.addAll(writeAdapter.getFormulaFieldsForOperandField(joinField.getFieldId()));
					}
					
					for(JoinField joinField : formRecord.mutatedAddOperMSFields())
					{
						formulaFields.addAll(writeAdapter.getFormulaFieldsForOperandField(joinField.getFieldId()));
					}
					
					for(JoinField joinField : formRecord.mutatedRmvOperMSFields())
					{
						formulaFields.addAll(writeAdapter.getFormulaFieldsForOperandField(joinField.getFieldId()));
					}

					// Marks the affected calculation fields in the record's mutation so they are
					// written along with the changed fields.
					formRecord.addCalcFieldsToUpdateIntoMutation(formulaFields);
					formRecord.addCalcFieldsToUpdateIntoMutation(ziaFields);

					for(Long formCompId : formulaFields) {
						formulaOperandFields.addAll(writeAdapter.getOperandFieldsForFormulaField(formCompId));
					}
					for(Long formCompId : ziaFields) {
						ziaOperandFields.addAll(writeAdapter.getOperandFieldsForZiaField(formCompId));
					}

					Set<Long> allOperandFields = new HashSet<>();
					allOperandFields.addAll(formulaOperandFields);
					allOperandFields.addAll(ziaOperandFields);

					// Operands of all affected calculations must be loaded. A related operand with
					// no value is queued for a relationship select, and a basic operand that is
					// null is queued for a basic-field select.
					for(Long formCompId : allOperandFields) {

						ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
						
						if(formField.isRelatedField()){
							
							Object relValues;
							// A single-select related field is read as one value and a
							// multi-select one as a collection; either way null means nothing has
							// been loaded for it.
							if(formField.isSingleSelectField()){
								relValues = formRecord.getSSRelatedValue(new FormJoinRelatedField(formCompId));
							}
							else{
								relValues = formRecord.getMSRelatedValues(new FormJoinRelatedField(formCompId));
							}
							
							if(relValues == null){
								getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(recordStore, formCompId, recPK);
							}
						}
						else {
							
							if(formRecord.getBasicValue(formCompId) == null) {
								getRecordSetWriteData().addIntoUnselectedUpdateBFMap(recordStore.getId(), recPK, formCompId);
							}	
						}
					}
					// The working sets are cleared per record, so one record's calculations are
					// never applied to the next record.
					formulaFields.clear();
					formulaOperandFields.clear();
					ziaFields.clear();
					ziaOperandFields.clear();
				}			
			}
		}
	}
	
	/**
	 * Before deletes run, queues composite fields that are not loaded and inline subform fields
	 * with no relationship index on each deleted form record, so WriteProcessor can select them
	 * first.
	 */
	public void addUnSelCompositeAndInlineSubFormFields() throws DataAccessException, MissingMetaObjectException {

		for(Map.Entry<RecordStore, List<Record>> entry : rsWriteData.getDeleteData().entrySet()) {

			RecordStore recordStore = entry.getKey();

			if(recordStore instanceof FormRecordStore) {
				
				// Form metadata is fetched once per store and reused for every deleted record of
				// that store.
				ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(( recordStore).getId());

				for(Record rec : entry.getValue()) {

					RecordImpl recImpl = (RecordImpl)rec;

					Long recPK = recImpl.getPKValueAsLong();

					for(Long formCompId : CPAImplUtil.compositeFields(zcForm)) {
						
						if(recImpl.getBasicValue(formCompId) == null) {
							rsWriteData.addIntoUnselectedDeleteBFMap(recordStore.getId(), recPK, formCompId);
						}
					}
					
					for(Long formCompId : CPAImplUtil.inlineSubFormFields(zcForm)) {
						
						// An inline subform relationship is treated as unloaded when the record
						// has no index for it.
						if( !recImpl.hasRelIndex(formCompId)) {
							
							rsWriteData.addIntoUnselectedRelatedFieldMap(recordStore, formCompId, recPK);
						}
					}
				}
			}
		}
	}
	
	public Iterator<Record> getBaseFormRecords() {
		
		// When there are no ordered PKs the window is not sliced at all.
		if (orderedPKValues.isEmpty()) {
			return Collections.emptyIterator();
		}
		return new InternalIterator();
	}
	
	private class InternalIterator implements Iterator<Record> {
		
		/**
		 * The window is fixed when the iterator is created, from the read data's from and to
		 * indexes.
		 */
		private final Iterator<Long> pkValuesIter = orderedPKValues.subList(rsReadData.getFromIndex(), rsReadData.getToIndex()).iterator();
		
		@Override
		public boolean hasNext() {
			return pkValuesIter.hasNext();
		}

		@Override
		public Record next() {
			
			Long pkValue = pkValuesIter.next();
			
			Record rec;
			
			// Looks up the loaded record for each PK. A key with no record gives null and logs the
			// key; a store with nothing loaded gives null for every key.
			Map<Long, Record> pkVsRecord = rsReadData.getData().get(getRecordStore());
			
			if (pkVsRecord != null) {
				
				rec = pkVsRecord.get(pkValue);
				
				if (rec == null) {
					LOGGER.log(Level.SEVERE, "Record was not found in RecordSetImpl for the form {0} and the pk is {1}", new Object[] {getRecordStore(), pkValue});
				}
				return rec;
			}else {
				LOGGER.log(Level.SEVERE, "A whole batch of records was not found in RecordSetImpl for the form {0}", new Object[] {getRecordStore()});
				return null;
			}
		}

		@Override
		public void remove() {
			// Removal through this iterator is not supported, since records leave the set only
			// through deleteRecord.
			throw new DataProcessRuntimeException("Remove in RecordSet Iterator is not supported");
		}
	}
	
	/**
	 * Iterates PKs as Optionals, so a key with no loaded record shows as an empty Optional instead
	 * of null, and then goes on to new base records.
	 */
	protected class ExternalOptionalIterator implements Iterator<Optional<Record>> {
		
		private RecordStore recordStore;
		private int modCount;
		
		private Iterator<Long> pkValuesIterator;
		private Iterator<Record> newRecordsIterator;
		
		public ExternalOptionalIterator(RecordStore recordStore, Iterator<Long> pkValuesIterator) {
			
			this(recordStore, pkValuesIterator, Collections.emptyIterator());
		}
		
		public ExternalOptionalIterator(RecordStore recordStore, Iterator<Long> pkValuesIterator, Iterator<Record> newRecordsIterator) {
			
			this.recordStore = recordStore;
			// Copies the store's current mod count; a store with no adds or deletes yet counts as
			// 0.
			this.modCount = modCountMap.getOrDefault(recordStore, 0);
			
			this.pkValuesIterator = pkValuesIterator;
			this.newRecordsIterator = newRecordsIterator;	
			
			recordsIterated = 0;
		}
		
		@Override
		public boolean hasNext() {
			return pkValuesIterator.hasNext() || newRecordsIterator.hasNext();
		}
		
		@Override
		public Optional<Record> next() {
			
			// The check runs before each element. For example, a count of 0 taken at creation and
			// a later addRecord that brings it to 1 make the next call throw.
			throwIfModifiedForIteration(recordStore, modCount);
			
			if(pkValuesIterator.hasNext()) {
                Long pkValue = pkValuesIterator.next();
                recordsIterated++;
                
                // When nothing has been loaded for the store, every PK gives an empty Optional.
                if(!rsReadData.getData().containsKey(recordStore)) {
                	return Optional.empty();
                }
                
                return Optional.ofNullable((Record) rsReadData.getData().get(recordStore).get(pkValue));
			}
			else if(newRecordsIterator.hasNext()) {
				RecordImpl newRecord = (RecordImpl)newRecordsIterator.next();
				// A new record handed out is reset to NO_OPERATION, so a later addRecord,
				// updateRecord or deleteRecord on it is accepted again.
				newRecord.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
				return Optional.of(newRecord);
			}
			else {
				throw new NoSuchElementException();
			}
		}		
	}
	
	// This class is helpful to validate ConcurrentModificaion. if the modCount of the Records in RecordSet is changed while using this Iterator, it will throw ConcurrentModificationException. We don't allow parallel access / modification while using Iterator.
	private class ExternalIterator implements Iterator<Record> {
		
		private RecordStore recordStore;
		private int modCount;
		
		private Iterator<Record> readRecordsIterator;
		private Iterator<Record> newRecordsIterator;
		
		public ExternalIterator(RecordStore recordStore, Iterator<Record> readRecordsIterator, Iterator<Record> newRecordsIterator) {
			this.recordStore = recordStore;
			// Same mod count copy as ExternalOptionalIterator, compared by
			// throwIfModifiedForIteration on every next call.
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
			}
			else if(newRecordsIterator.hasNext()) {
				RecordImpl newRecord = (RecordImpl)newRecordsIterator.next();
				// As in the optional iterator, an inserted record returned here has its pending
				// operation reset.
				newRecord.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
				return newRecord;
			}
			else {
				throw new NoSuchElementException();	
			}
		}
	}

	/**
	 * Links a base record to one referenced record in the read data and queues the single-select
	 * relation insert, first handling the other side of a bidirectional lookup.
	 */
	public void insertSSRelation(JoinField joinField, RecordImpl baseRec, RecordImpl refRecord) throws Exception {
		
		RecordStore refRecordStore = refRecord.getRecordStore();
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap  = getRecordSetReadData().getData();
		Map<Long, Record> refRecordsMap = recStoreVsRecordsMap.computeIfAbsent(refRecordStore,  k -> new HashMap<>());
		
		Long refPK = refRecord.getPKValueAsLong();
		rsReadData.setRelIndex(joinField.getFieldId(), baseRec.getPKValueAsLong(), refPK);
		// putIfAbsent keeps a record already loaded under that PK, so existing references to it
		// stay valid.
		refRecordsMap.putIfAbsent(refPK, refRecord);

		// Only related form fields can be bidirectional. When the other side is single-select, the
		// reference record can point back to just one base record, so its old link is cleared and
		// deleted.
		if(joinField instanceof FormJoinRelatedField) {
			
			Long bidirField = getOtherSideSSBidirField(joinField.getFieldId());
			if(bidirField != null) {
				processBidirFieldForSS(joinField.getFieldId(), bidirField, refPK);
			}
		}
		
		// Runs after the bidirectional handling, so this pair survives the removal of pending
		// inserts for refPK.
		getRecordSetWriteData().addIntoRelatedSingleSelectInsertMap(joinField, baseRec.getPKValueAsLong(), refPK);
	}
	
	/**
	 * Works like insertSSRelation for many referenced records; the field must be one of the three
	 * join kinds handled here, since the referenced store is derived from that kind.
	 */
	public void insertMSRelations(JoinField connField, RecordImpl baseRec, Collection<RecordImpl> refRecords) throws Exception {
	
		RecordStore refRecordStore;
		
		// A related form field points to its referenced form, a link field to its parent module,
		// and a module relation to the relation's parent module; any other field type is rejected.
		if(connField instanceof FormJoinRelatedField) {
			ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(connField.getFieldId());
			refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
		}
		else if(connField instanceof FormJoinLinkField) {
			ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(connField.getFieldId());
			refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
		}
		else if(connField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(connField.getFieldId());
			refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{ "instance of ConnectionField", connField.getClass().getName() });
		}
			
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap  = getRecordSetReadData().getData();
		Map<Long, Record> refRecordsMap = recStoreVsRecordsMap.computeIfAbsent(refRecordStore,  k -> new HashMap<>());

		// All referenced PKs are gathered into one set so that the bidirectional handling and the
		// queued insert each run once.
		Set<Long> refPKs = new HashSet<>();

		for(RecordImpl refRec : refRecords) {
			Long refPK = refRec.getPKValueAsLong();
			refPKs.add(refPK);
			
			rsReadData.addRelIndexes(connField.getFieldId(), baseRec.getPKValueAsLong(), refPK);
			refRecordsMap.putIfAbsent(refPK, refRec);
		}

		if(connField instanceof FormJoinRelatedField) {
			
			Long bidirField = getOtherSideSSBidirField(connField.getFieldId());
			if(bidirField != null) {
				processBidirFieldForMS(connField.getFieldId(), bidirField, refPKs);
			}
		}

		getRecordSetWriteData().addIntoRelatedMultiSelectInsertMap(connField, baseRec.getPKValueAsLong(), refPKs);
	}

	/**
	 * Adds the user IDs to the read data's multi-user relationships and queues them for insert in
	 * one call.
	 */
	public void insertMURelations(Long formCompId, RecordImpl baseRec, Collection<Long> userIds) {

		for(Long userId : userIds) {
			rsReadData.addMultiUserRelationship(formCompId, baseRec.getPKValueAsLong(), userId);
		}
		getRecordSetWriteData().addIntoRelatedMultiUserInsertMap(formCompId, baseRec.getPKValueAsLong(), userIds);
	}
	
	/**
	 * Removes the index entries first and then queues the delete, so reads after this call already
	 * miss the relation.
	 */
	public void deleteSSRelation(JoinField connField, RecordImpl baseRec, Long refPK) throws Exception {
		
		rsReadData.removeRelIndexes(connField.getFieldId(), baseRec.getPKValueAsLong(), refPK);
		getRecordSetWriteData().addIntoRelatedSingleSelectDeleteMap(connField, baseRec.getPKValueAsLong(), refPK);
	}
	
	public void deleteMSRelations(JoinField connField, RecordImpl baseRec, Set<Long> refPKs) {
		
		rsReadData.removeRelIndexes(connField.getFieldId(), baseRec.getPKValueAsLong(), refPKs);
		getRecordSetWriteData().addIntoRelatedMultiSelectDeleteMap(connField, baseRec.getPKValueAsLong(), refPKs);
	}
	
	public void deleteMURelations(Long formCompId, RecordImpl baseRec, Set<Long> userIds) {

		rsReadData.removeMURelationship(formCompId, baseRec.getPKValueAsLong(), userIds);
		getRecordSetWriteData().addIntoRelatedMultiUserDeleteMap(formCompId, baseRec.getPKValueAsLong(), userIds);
	}

	/**
	 * A null refRecord clears the relation: the index is set to null and a null reference is
	 * queued as the update.
	 */
	public void updateInlineSSRelation(JoinField connField, RecordImpl baseRec, RecordImpl refRecord) {
		
		Long refPK = null;
		if(refRecord != null) {
			
			RecordStore refRecordStore = refRecord.getRecordStore();
			Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap  = getRecordSetReadData().getData();
			Map<Long, Record> refRecordsMap = recStoreVsRecordsMap.computeIfAbsent(refRecordStore,  k -> new HashMap<>());
			
			refPK = refRecord.getPKValueAsLong();
			refRecordsMap.putIfAbsent(refPK, refRecord);
		}
		
		rsReadData.setRelIndex(connField.getFieldId(), baseRec.getPKValueAsLong(), refPK);
		getRecordSetWriteData().addIntoRelatedSingleSelectUpdateMap(connField, baseRec.getPKValueAsLong(), refPK);
	}

	/* Returns the other side field of a bidirectional lookup if it is a single select field, null otherwise */
	private Long getOtherSideSSBidirField(Long formCompId) throws Exception {

		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		ZCFormField baseBidirField = null;
		
		if(formField.isBidirectionalLookup()){
			baseBidirField = formField.getOtherSideComponent();
		}
		if(baseBidirField != null && baseBidirField.isSingleSelectField()){
			return baseBidirField.getFormComponentId();
		}
		return null;
	}	
	
	/**
	 * Drops pending single-select inserts that already target refPK through this field, queues the
	 * other side's link for refPK for deletion, and empties that side's index in the read data.
	 */
	private void processBidirFieldForSS(Long bidirFromField, Long bidirToField, Long refPK) throws Exception {
		
		getRecordSetWriteData().removeRefPKFromRelatedSingleSelectInsertMap(new FormJoinRelatedField(bidirFromField), refPK);
		getRecordSetWriteData().addIntoRelatedBidirDeleteMap(bidirToField, refPK);
		removeRelationshipForSS(bidirToField, refPK);
	}
	
	private void processBidirFieldForMS(Long bidirFromField, Long bidirToField, Set<Long> refPKs) throws Exception {

		// Same steps as processBidirFieldForSS applied to every referenced PK in the set.
		getRecordSetWriteData().removeRefPKsFromRelatedMultiSelectInsertMap(bidirFromField, refPKs);
		getRecordSetWriteData().addIntoRelatedBidirDeleteMap(bidirToField, refPKs);
		removeRelationshipForMS(bidirToField, refPKs);
	}
	
	private void removeRelationshipForSS(Long fieldId, Long pk) throws Exception {
		
		rsReadData.emptyRelIndex(fieldId, pk);
	}
	
	private void removeRelationshipForMS(Long fieldId, Set<Long> pks) throws Exception {
		
		for(Long pk : pks){
			rsReadData.emptyRelIndex(fieldId, pk);
		}
	}

	/**
	 * Only a plain Criteria on the base form's PK column is treated as PK-only. A FieldCriteria
	 * always needs a query, and any other type is logged and rejected.
	 */
	private boolean isPKOnlyCondition(Object condition) throws Exception {
		
		if(condition instanceof Criteria){
			Criteria crit = (Criteria)condition;
			return isPKMickeyCriteria(crit, CPAImplUtil.MMB.getForm(recordStore.getId()).getTableName());
		}else if(condition instanceof FieldCriteria){
			return false;
		}
		
		LOGGER.log(Level.SEVERE, "Invalid instance of condition was given in addFilteringCondition and the condition is {0}", new Object[] {condition});
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{ "instance of Condition", condition.getClass().getName() });
	}
	
	/**
	 * True only for a leaf criteria (no left or right part) whose column is the table's PK column;
	 * compound criteria are never treated as PK-only.
	 */
	private boolean isPKMickeyCriteria(Criteria crit, String tableName) {
		
		Criteria lc = crit.getLeftCriteria();
		Criteria rc = crit.getRightCriteria();
		if(lc == null && rc == null){
			
			String critColName = crit.getColumn().getColumnName();
			// The PK column name is the table name plus "_PK". For example, table "t1" expects
			// column "t1_PK".
			String pkColName = tableName+"_PK";
			if(critColName != null){
				
				return critColName.equals(pkColName) ;
			}
			LOGGER.log(Level.SEVERE, "Column name was null in addFilteringCondition and the condition is {0}", new Object[] {crit});
		}
		return false;
	}

	/**
	 * Runs the condition's cached query restricted to the current window and stores the matching
	 * PKs under the condition's name.
	 */
	private void processFilteringCondition(String conditionName) throws Exception {

		SelectQuery selQuery = getSelectQueryForCondition(conditionName);

		Column pkCol = (Column)selQuery.getSelectColumns().get(0);
		
		Criteria condition = selQuery.getCriteria();
		
		List<Long> pkList = orderedPKValues.subList(rsReadData.getFromIndex(), rsReadData.getToIndex());

		// 8 is the IN comparator
		Criteria crit = condition.and(ZCCriteria.get(pkCol, pkList.toArray(), 8));

		// The window restriction is applied only for this run; the original criteria is put back
		// afterwards so the cached query stays reusable for other windows.
		selQuery.setCriteria(crit);
		
		Set<Long> pks = ReadProcessor.getInstance().getPKValuesFromSelectQuery(selQuery);
		
		selQuery.setCriteria(condition);
		
		addConditionPKs(conditionName, pks);
	}
	
	/**
	 * Builds and caches one PK query per condition name. A Criteria gives its field tree directly,
	 * while a FieldCriteria is validated first and then transformed into a Criteria and a field
	 * tree.
	 */
	private SelectQuery getSelectQueryForCondition(String conditionName) throws Exception {
		
		SelectQuery selQuery = conditionSQMap.get(conditionName);
		
		if(selQuery == null){

			Object condition = conditionMap.get(conditionName);

			Criteria crit;
			FormNode criteriaFieldsTree;

			RecordStore recordStore = getRecordStore();
			
			if(condition instanceof Criteria) {
				crit = (Criteria)condition;
				criteriaFieldsTree = new FieldProcessor(queryJoinAssist).getCriteriaFieldsTree(recordStore.getId(), crit);
			}else if(condition instanceof FieldCriteria){
				FieldCriteria fc = (FieldCriteria) condition;
				QueryMetaData queryMetaData = new QueryMetaData();
				Validator validator = new Validator(recordStore, queryJoinAssist, queryMetaData);
				validator.validateCriteria(fc, CPAEnums.CriteriaType.WHERE);
				CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, fc, queryJoinAssist, queryMetaData);
				// The transformer is told whether the validator found a multi-select operator, so
				// validation must run before the transform.
				criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
				criteriaTransformer.doTransform();
				crit = criteriaTransformer.getMickeyCriteria();
				criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
			}else{
				LOGGER.log(Level.SEVERE, "Invalid instance of condition was given in addFilteringCondition for the condition name {0}", new Object[] {conditionName});
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{ "instance of Condition", condition.getClass().getName() });
			}
			
			selQuery = constructSelectQueryForCondition(recordStore.getId(), crit, criteriaFieldsTree);
			
			conditionSQMap.put(conditionName, selQuery);
			return selQuery;
		}
		return selQuery;
	}

	/**
	 * Resets every queued record to NO_OPERATION with no mutation, marks inserted records as
	 * existing and deleted records as deleted, then replaces the write data with a new empty
	 * instance.
	 */
	private void cleanUp() throws CacheException{
		
		if(!rsWriteData.isInsertDataEmpty()) {
			for(List<Record> records : rsWriteData.getRecordsToBeInserted()) {
				for(Record record : records) {
					RecordImpl recImpl = (RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
					recImpl.markAsExistingRecord();
				}
			}	
		}
		if(! rsWriteData.isUpdateDataEmpty() ) {
			for(List<Record> records : rsWriteData.getRecordsToBeUpdated()) {
				for(Record record : records) {
					RecordImpl recImpl = (RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
				}
			}
		}
		if(! rsWriteData.isDeleteDataEmpty() ) {
			for(List<Record> records : rsWriteData.getRecordsToBeDeleted()) {
				for(Record record : records) {
					RecordImpl recImpl = (RecordImpl)record;
					recImpl.setMutation(null);
					recImpl.setWriteOperation(CPAEnums.WriteOperation.NO_OPERATION);
					recImpl.markAsDeletedRecord();
				}
			}
		}

		// Cache invalidation is requested only when some insert, update or delete was queued.
		if(!rsWriteData.isInsertDataEmpty() || !rsWriteData.isUpdateDataEmpty() || !rsWriteData.isDeleteDataEmpty()) {
			rsWriteData.getPostWriteToDo().doInvalidateCache();
		}
		
		// The inserted store IDs are read before rsWriteData is replaced below, since the
		// replacement drops the insert data.
		if(this instanceof DelugeRecordSet) {
			Set<Long> formIds = new HashSet<>();
			for(RecordStore recordStore : rsWriteData.getInsertData().keySet()) {
				formIds.add(recordStore.getId());
			}
			((DelugeRecordSet) this).addIntoInsertedForms(formIds);
		}
		
		rsWriteData = new RecordSetWriteData();
		
		isFreshRecordSet = false;
	}
	
	private SelectQuery constructSelectQueryForCondition(Long formId, Criteria criteria, FormNode criteriaFieldsTree) throws Exception {

		ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(formId);

		Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());

		// Grouping by the PK returns each matching record once even when joins repeat it in
		// several rows.
		GroupByClause pkGroupByClause = new GroupByClause(new ArrayList<Column>() {{add(pkColumn);}});

		Table table = Table.getTable(form.getTableName());

		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(pkColumn);
		selQuery.setGroupByClause(pkGroupByClause);
		selQuery.setCriteria(criteria);

		// Joins come from the criteria's field tree; without a tree the query reads the base table
		// only.
		if(criteriaFieldsTree != null){
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaFieldsTree);
			
			// at most 50 joins are allowed
			if(joins.size() > 50) {
				LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} in RecordSetImpl-constructSelectQueryForCondition", new Object[] {joins.size(), 50});
				String[] keys = new String[]{"formId", "givenJoinSize", "maxAllowedJoinSize"};
				Object[] values = new Object[]{formId, joins.size(), 50};
			 	Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);						
			 	throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[] {joins.size()});
			}

			// Every join collected from the tree is added to the query once the count is known to
			// be within the limit.
			for(Join join : joins) {
				selQuery.addJoin(join);
			}
		}

		LOGGER.log(Level.FINE, "RecordSetImpl-constructSelectQueryForCondition-selQuery:{0}", new Object[] {selQuery});

		return selQuery;
	}
	
	/**
	 * The steps must run in this order: validateAndSanitize sets the write moderator that
	 * persistRoutine reads, fillRelatedFieldMaps queues reference values that persistRoutine
	 * selects, and cleanUp resets state only after the writes are done.
	 */
	public void persist() throws Exception {
		
		validateAndSanitize();
		
		fillRelatedFieldMaps();
		
		persistRoutine();
		
		cleanUp();
	}
	
	/**
	 * Loads every unloaded value the writes depend on, then runs inserts, updates, deletes, list
	 * fields and finally the relation inserts and deletes.
	 */
	private void persistRoutine() throws Exception {
		
		WriteProcessor writeProcessor = new WriteProcessor(this);
		
		// Calculation operands are queued only when updates exist, and they are selected further
		// down with the other unselected fields.
		if(! rsWriteData.isUpdateDataEmpty()) {
			addUnSelOperandFieldsForCalculationFields();
		}
		// Data needed for deletes is selected right away and its map is cleared after use.
		if(! rsWriteData.isDeleteDataEmpty()) {
			addUnSelCompositeAndInlineSubFormFields();
			writeProcessor.selectBFMapAndUpdateRecSetForDelete();
			rsWriteData.getUnselectedDeleteBFMap().clear();
		}
		if( ! rsWriteData.getUnselRefValuesMap().isEmpty()) {
			writeProcessor.selectAndUpdateRefValuesMap();
		}
		// Select unselected related fields and populate RecordSetReadData
		for(PersistenceOption option : writeModerator.getPersistenceOptions()) {
			// Only selection field options lead to extra selects, for related fields and inline
			// single-select fields alike.
			if(option instanceof PersistenceOption.SelectionFieldOption) {
				writeProcessor.handleRelatedSelectionFieldPersistOption(option);
				writeProcessor.handleInlineSingleSelectPersistOption(option);
			}
		}
		// The map is cleared after its select so that it does not carry over to a later persist.
		if( !rsWriteData.getUnselectedUpdateBFMap().isEmpty()){
			writeProcessor.selectBFMapAndUpdateRecSetForUpdate();
			rsWriteData.getUnselectedUpdateBFMap().clear();
		}
		if(! rsWriteData.getUnselectedRelatedFieldMap().isEmpty()) {
			writeProcessor.selectRFMapAndUpdateRecSet();
		}
		
		if(! rsWriteData.getUnselectedMultiUserFieldsMap().isEmpty()){
			writeProcessor.selectMUFieldsMapAndUpdateRecSet();
		}
		
		// Insert/Update/Delete Records
		if(! rsWriteData.isInsertDataEmpty()) {
			writeProcessor.doInserts();	
		}
		if(! rsWriteData.isUpdateDataEmpty() ) {
			writeProcessor.doUpdates();
		}
		
		if(! rsWriteData.isDeleteDataEmpty()) {
			writeProcessor.processDeletes();
		}
		
		// Handle List Fields like related and normal
		writeProcessor.doPersistListField();
		
		// Handle Relation operations
		writeProcessor.doRelInsertsAndAllDeletes();
	}
	
	/**
	 * Goes through pending inserts and then pending updates, queuing each record's reference
	 * values and, for form records, its inline single-select values.
	 */
	private void fillRelatedFieldMaps() throws Exception {

		Set<Map.Entry<RecordStore, List<Record>>> insertData = rsWriteData.getInsertData().entrySet();

		if(!insertData.isEmpty()) {

			for(Map.Entry<RecordStore, List<Record>> insertElem : insertData){
				
				for(Record record : insertElem.getValue()) {
					
					RecordImpl recImpl = (RecordImpl)record;
					
					addRefValuesToQuery(recImpl);
					
					if(recImpl instanceof FormRecord) {
						addInlineSingleSelectValues((FormRecord)recImpl);
					}
				}
			}
		}
		
		Set<Map.Entry<RecordStore, List<Record>>> updateData = rsWriteData.getUpdateData().entrySet();

		if(!updateData.isEmpty()) {
		
			for(Map.Entry<RecordStore, List<Record>> updateElem : updateData){
				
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
	
	/**
	 * Queues the record's inline single-select field values under its form ID so WriteProcessor
	 * can resolve them.
	 */
	public void addInlineSingleSelectValues(FormRecord recImpl) throws Exception {
		
		Long formId = recImpl.getRecordStore().getId();
		
		for(Map.Entry<Long, String> entry : recImpl.getInlineSingleSelectValues().entrySet()){
			rsWriteData.addIntoSelectionInlineSelectFieldMap(formId, entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * Queues each single-select reference value and each multi-select set so WriteProcessor can
	 * find the matching records; null values and empty sets are skipped.
	 */
	private void addRefValuesToQuery(RecordImpl recImpl) throws Exception {
		
		for(Map.Entry<JoinField, Object> entry : recImpl.getRelatedSSRefValuesToQuery().entrySet()){
			
			JoinField joinField = entry.getKey();
			Object refValue = entry.getValue();
			
			if(refValue != null){
				rsWriteData.addIntoUnSelRefValuesMap(joinField, refValue);
			}
		}
		for(Map.Entry<JoinField, Set<Object>> entry : recImpl.getRelatedMSRefValuesToQuery().entrySet()){
			
			JoinField joinField = entry.getKey();
			Set<Object> refValues = entry.getValue();
			
			if(! refValues.isEmpty()){
				rsWriteData.addIntoUnSelRefValuesMap(joinField, refValues);
			}
		}
	}
	
	/**
	 * Validates every changed field of pending inserts and updates with the moderator's sanitizer,
	 * and writes back a sanitized basic value when it differs from the current one.
	 */
	private void validateAndSanitize() throws Exception {
		
		// A set without a moderator, such as one that has just been deserialized, falls back to
		// the default one here.
		if(writeModerator == null) {
			writeModerator = CPAImplUtil.getDefaultWriteModerator();
		}
		
		Set<Map.Entry<RecordStore, List<Record>>> insertData = rsWriteData.getInsertData().entrySet();
		
		DataSanitizer dataSanitizer = writeModerator.getDataSanitizer();
		
		if(!insertData.isEmpty()) {

			for(Map.Entry<RecordStore, List<Record>> insertElem : insertData){
				
				for(Record record : insertElem.getValue()) {
					RecordImpl recImpl = (RecordImpl)record;
					
					for(Long fieldId: recImpl.mutatedBasicFields()) {
						Object val = recImpl.getValue(fieldId);
						dataSanitizer.validate(record, fieldId);
						
						Object sanitizedVal = dataSanitizer.sanitize(record, fieldId);
						// A null sanitized value never overwrites the record's value, and an equal
						// one is not written again.
						if(sanitizedVal != null && !sanitizedVal.equals(val)) {
							recImpl.setBasicValue(fieldId, sanitizedVal);
						}
					}
					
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
							dataSanitizer.validate(connField.getFieldId(), val);
						}
					}
				}
			}
		}
		
		Set<Map.Entry<RecordStore, List<Record>>> updateData = rsWriteData.getUpdateData().entrySet();

		if(!updateData.isEmpty()) {
		
			// Updates also validate add and remove operations on multi-select and multi-user
			// fields, which inserts do not.
			for(Map.Entry<RecordStore, List<Record>> updateElem : updateData){
				
				for(Record record : updateElem.getValue()) {
					RecordImpl recImpl = (RecordImpl)record;
					
					for(Long fieldId: recImpl.mutatedBasicFields()) {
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
	public String toString() {

		ToStringBuilderImpl toStrBuilder;

		// The provider's builder is needed to print record stores; a failure to get it is rethrown
		// unchecked because toString cannot throw checked exceptions.
		try {

			toStrBuilder = (ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();

		} catch (Exception e) {
			throw new CPARuntimeException(e);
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
		}else {
			// Lists the add and delete count of each store, the same counts the iterators check.
			modCountMap.forEach((k,v) -> builder.append("\t\t").append(k).append(" : ").append(v).append("\n"));
		}
		
		builder.append("\tRecords Updated : ").append(!rsWriteData.isUpdateDataEmpty()).append("\n");
		
		builder.append("Record Set Read Data : ");
		
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = rsReadData.getData();

		if(recStoreVsRecordsMap.isEmpty()) {
			
			builder.append("[]");
		} else {
			
			// Each store is printed with all of its loaded records, so the output grows with the
			// amount of data read.
			for(Map.Entry<RecordStore, Map<Long, Record>> recStoreEntry : recStoreVsRecordsMap.entrySet()) {

				builder.append("\n\n *****Record Store-").append(toStrBuilder.toStringRecordStore(recStoreEntry.getKey())).append("***** \n");

				Map<Long, Record> recordsMap = recStoreEntry.getValue();

				for(Map.Entry<Long, Record> recordEntry : recordsMap.entrySet()) {

					RecordImpl recImpl = (RecordImpl)recordEntry.getValue();

					builder.append(recImpl.toStringForRecordSet());
				}
			}
		}
		
		if (Objects.nonNull(queryAssist)) {
			builder.append("QueryAssist : ").append(queryAssist);
		}

		builder.append("\n\n *************** Record Set Ends ***************\n");

		return builder.toString();
	}

	/**
	 * Lets each subclass add its own lines after the general flags and before the modification
	 * status.
	 */
	protected abstract StringBuilder getRecordSetSpecificToString();

	/**
	 * Keys the map by each loaded base record's record link ID and stores null counts, which
	 * getCommentCountForRecLinkId later reads as not yet fetched.
	 */
	public void initializeRecLinkIdVsCommentCount() throws Exception {
		
		Long recLinkIdFFId = CPAImplUtil.MMB.getForm(getRecordStore().getId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Map<Long, Record> pkVsRecord = rsReadData.getData().get(getRecordStore());
		recLinkIdVsCommentCountMap = new HashMap<>();
		
		if(pkVsRecord != null) {
			for(Record record : pkVsRecord.values()) {
				recLinkIdVsCommentCountMap.put((Long)record.getValue(recLinkIdFFId), null);
			}
		}
	}
	
	/**
	 * Requires initializeRecLinkIdVsCommentCount to have run first. If the first entry is still
	 * null, all counts are fetched in one call. For example, IDs {4, 9} start as null, and the
	 * first lookup fills both.
	 */
	public Integer getCommentCountForRecLinkId(Long recLinkId) throws Exception {
		
		if(!recLinkIdVsCommentCountMap.isEmpty() && recLinkIdVsCommentCountMap.entrySet().iterator().next().getValue() == null) {
			ConversationManager.fillCommentCountMapForRecords(getRecordStore().getId(), recLinkIdVsCommentCountMap);
		}
		return recLinkIdVsCommentCountMap.get(recLinkId);
	}
	
	/**
	 * Resolves each ID set into the formatter's maps in one lookup per kind; any failure is logged
	 * and rethrown unchecked.
	 */
	private void setMyUsersDataMaps() {
		
		AbstractDataFormatter abstractDF = (AbstractDataFormatter) dataFormatter;
		
		try {
			ZCAccountUsers acctUsers = ZCAccountUsers.getInstance();

			abstractDF.setUserNamesMap(acctUsers.getUserNames(getUserIdsForUserName()));
			abstractDF.setEmailIdsMap(acctUsers.getEmailIds(getUserIdsForEmailId()));
			abstractDF.setNamesMap(acctUsers.getNames(getUserIdsForName()));

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed in setting UserNames or EmailIds or Names in RecordImpl", e);
			throw new DataProcessRuntimeException("Failed in setting UserNames or EmailIds or Names in RecordImpl", e);
		}
	}
	
	/**
	 * A store seen for the first time gets a count of 1, and each later call adds 1.
	 */
	private void updateModCount(RecordStore recordStore) {
		modCountMap.compute(recordStore, (k,v) -> v == null ? 1 : v+1);
	}
	
	private void throwIfImmutable() throws LimitationException {
		if(isImmutable) {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[] {"Write Operation is not allowed in Immutable RecordSet"});
		}
	}
	
	/**
	 * For subclasses: throws when any update is still pending; throwIfWriteOperationPending below
	 * also covers adds and deletes.
	 */
	protected void throwIfUpdated() {
		if(!rsWriteData.isUpdateDataEmpty()) {
			throw new DataProcessRuntimeException("Record was updated but not persisted while iterating over the RecordSet");
		}
	}
	
	protected void throwIfWriteOperationPending() {
		if(!rsWriteData.isEmpty()) {
			throw new DataProcessRuntimeException("Record was added/deleted/updated but not persisted while iterating over the RecordSet");
		}
	}
	
	// used to throw exception when the RecordSet is modified by adding or deleting records while iterating.
	private void throwIfModifiedForIteration(RecordStore recordStore, Integer modCount) {
		if(modCountMap.containsKey(recordStore) && !modCount.equals(modCountMap.get(recordStore))) {
			throw new ConcurrentModificationException("Record was added/deleted to RecordSet while iterating over the RecordSet");
		}
	}
}
