/*
 * Carries out the database side of writing a record set. It reads the pending inserts, updates and
 * deletes held in the set's RecordSetWriteData and, for each record store, passes form stores to
 * FormWriteAssist and module stores to ModuleWriteAssist. It also deletes and inserts relational
 * and multi-user lookup rows itself, and deletes alternative composite table rows. Several public
 * methods first run select queries and copy stored values or relation rows into the set's read or
 * write data, so later steps see values the caller never loaded. Deletes take two calls:
 * processDeletes queues record-store keys, then doRelInsertsAndAllDeletes removes relational rows,
 * inserts new ones, removes alternative rows and only then deletes the queued record-store rows.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.PersistenceOption.SelectionFieldOption;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.WriteOperation;
import com.zoho.creator.cpaimpl.tmodel.assist.PostWriteToDo;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no data of its own apart from the record set and the two assists built over it, so every
 * call reads and changes that record set's write and read data.
 */
public class WriteProcessor {
	
	/**
	 * Only FINE-level messages are logged, each carrying the query or statement about to run.
	 */
	private static final Logger LOGGER = Logger.getLogger(WriteProcessor.class.getName());
	
	private RecordSetImpl recordSet;
	/**
	 * doUpdates reads this assist's recordScheduleUpdateMap at its end, after
	 * fillFormVsRecordScheduleComps has filled it at its start.
	 */
	private FormWriteAssist formWriteAssist;
	private ModuleWriteAssist moduleWriteAssist;
	
	/**
	 * Both assists are created here from the record set this processor holds, so form and module
	 * writes work on the same pending data.
	 */
	public WriteProcessor (RecordSetImpl recSetImpl) {
		this.recordSet =  recSetImpl;
		this.formWriteAssist = new FormWriteAssist(recordSet);
		this.moduleWriteAssist = new ModuleWriteAssist(recordSet);
	}
	
	/**
	 * Works in passes over the insert map. Surrogate keys are filled for every store first. One
	 * call then inserts into the alternative composite tables, followed by the relational-table
	 * inserts and finally the record-store rows. Form stores are written as the loop meets them.
	 * Module stores are collected and written afterwards, each placed after the pending modules
	 * its relation fields point at.
	 */
	public void doInserts() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, List<Record>> insertMap = rsWriteData.getInsertData();
		//processing the records to fill surrogate keys
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recStore = insertEntry.getKey();
			// Any store that is not a FormRecordStore is cast to ModuleRecordStore, so the insert
			// map is expected to hold only these two kinds; another kind would fail here with
			// ClassCastException, and the two later passes make the same split.
			if (recStore instanceof FormRecordStore) {
				formWriteAssist.fillSurrogateKeysForInserts((FormRecordStore) recStore, insertEntry.getValue());
			}else {
				moduleWriteAssist.fillSurrogateKeysForInserts((ModuleRecordStore) recStore, insertEntry.getValue());
			}
		}
		//inserting the records into alternative composite tables
		formWriteAssist.doDBInsertsAltTables();
		//processing relational table inserts
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recStore = insertEntry.getKey();
			if (recStore instanceof FormRecordStore) {
				formWriteAssist.processInsertsRelTables((FormRecordStore) recStore, insertEntry.getValue());
			}else {
				moduleWriteAssist.processInsertsRelTables(recStore, insertEntry.getValue());
			}
		}

		// Looked up once and passed unchanged to every form store's record-store insert below.
		PersistenceOption selectionPersistOption = CPAImplUtil.getSelectionFieldPersistOption(recordSet.getWriteModerator().getPersistenceOptions());
		//Modules should be inserted in orderly manner based on their relation
		List<ModuleRecordStore> modules = new ArrayList<>();
		//inserting the records into recordstore tables
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recordStore = insertEntry.getKey();
			if (recordStore instanceof FormRecordStore) {
				formWriteAssist.fillSystemFieldsForRecords( (FormRecordStore) recordStore, insertEntry.getValue(), true);
				// The returned map of primary key to record id goes to PostWriteToDo.doInsertSync
				// for this store; the module inserts further down get no such sync.
				Map<Long, Long> pkVsRecordId = formWriteAssist.doDBInsertsRecordStoreTable(recordStore, insertEntry.getValue(), selectionPersistOption);

				//synchronizing post-write data
				rsWriteData.getPostWriteToDo().doInsertSync( recordStore.getId(), pkVsRecordId);
			} else {
				modules.add((ModuleRecordStore)recordStore);
			}
		}
		// Each pass takes the first pending module and lets sortModules place it after its pending
		// parents, which sortModules also removes from the list, so every module is placed exactly
		// once. Example: pending [A, B], where A has a relation field whose parent is B. A is
		// removed, sortModules finds B pending, removes and places it, then places A, giving [B,
		// A] and an empty list.
		List<ModuleRecordStore> orderedModules = new ArrayList<>();
		while(modules.size() != 0) {
			ModuleRecordStore moduleRecordStore = modules.remove(0);
			sortModules(moduleRecordStore, modules, orderedModules);
		}
		for(ModuleRecordStore moduleToInsert : orderedModules) {
			// Parents enter orderedModules as new ModuleRecordStore instances built in
			// sortModules, so this lookup finds their records only if ModuleRecordStore treats
			// instances with the same module id as equal in equals and hashCode.
			moduleWriteAssist.doDBInsertsRecordStoreTable(moduleToInsert, insertMap.get(moduleToInsert));
		}
	}
	
	/**
	 * fillFormVsRecordScheduleComps must run first, because the static record-schedule sync at the
	 * end reads the map it fills. Alternative tables, join-field relational tables and inline
	 * subform entries are handled before any store's own rows are updated. Form stores get system
	 * fields filled and a per-store update sync, while module stores go straight to the module
	 * assist.
	 */
	public void doUpdates() throws Exception {
		RecordSetWriteData rsWriteData= recordSet.getRecordSetWriteData();
		Map<RecordStore, List<Record>> updateMap = rsWriteData.getUpdateData();
	
		formWriteAssist.fillFormVsRecordScheduleComps(updateMap);
		
		//updating the alternative composite tables
		formWriteAssist.doUpdatesAndInsertsAltTables();
		
		//delete and inserting records into join fields relational tables
		processJoinFieldsTables();
		
		//processing inline subform entries for update
		formWriteAssist.processInlineSubFormForUpdate();
		
		//selected options of inline select fields
		Map<Long, Map<Long, Set<String>>> selectedOptionsInlineSelectMap = recordSet.getRecordSetWriteData().getSelectedOptionsInlineSelectFieldMap();
		// Decides below whether form updates receive the inline select option filter or null.
		PersistenceOption selectionPersistOption = CPAImplUtil.getSelectionFieldPersistOption(recordSet.getWriteModerator().getPersistenceOptions());
		
		//updating the records in their own tables
		for (Map.Entry<RecordStore, List<Record>> entry : updateMap.entrySet()) {
			RecordStore recStore = entry.getKey();
			if (recStore instanceof FormRecordStore) {
				Map<Long, Set<String>> selectionMap = null;
				// Only DO_NOT_ALLOW_OTHER_OPTION passes this form's selected inline options; any
				// other option passes null. The lookup also yields nothing for a form with no
				// selected inline options, and under ALLOW_OTHER_OPTION
				// handleInlineSingleSelectPersistOption has already emptied the map.
				if (SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION.equals(selectionPersistOption)){
					selectionMap = selectedOptionsInlineSelectMap.get(recStore.getId());
				}
					
				// false marks the update path; doInserts passes true for the same call.
				formWriteAssist.fillSystemFieldsForRecords((FormRecordStore) recStore, entry.getValue(), false);
				Map<Long, Long> pkVsRecordId = formWriteAssist.doDBUpdatesRecStoreTable(recStore, entry.getValue(), selectionMap);
				
				//synchronizing post-write data
				rsWriteData.getPostWriteToDo().doUpdateSync(recStore.getId(), pkVsRecordId);
			}else {
				moduleWriteAssist.doDBUpdatesRecStoreTable(recStore, entry.getValue());
			}
		}
		rsWriteData.getPostWriteToDo();
		//synchronizing the record schedules of form involved in update operation
		PostWriteToDo.doRecordScheduleUpdateSync(formWriteAssist.recordScheduleUpdateMap);
	}
	
	/**
	 * Does the per-store delete work and records, for each store, the primary key to record id map
	 * its assist returns. The record-store rows themselves are deleted later by
	 * doDeletesFromRecStoreTable, which reads these queued entries. Only form stores get a delete
	 * sync on PostWriteToDo.
	 */
	public void processDeletes() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, List<Record>> deleteMap = rsWriteData.getDeleteData();
		//processing deletes of each record store and collecting the record store table deletes
		for (Map.Entry<RecordStore, List<Record>> entry : deleteMap.entrySet()) {
			RecordStore recordStore = entry.getKey();
			Map<Long, Long> pkVsRecId;
			if (recordStore instanceof FormRecordStore) {
				pkVsRecId = formWriteAssist.processDeletesAllTables((FormRecordStore) recordStore, entry.getValue());
				rsWriteData.getPostWriteToDo().doDeleteSync(recordStore.getId(), pkVsRecId);
			}else {
				// The module assist receives only the records, not the store.
				pkVsRecId = moduleWriteAssist.processDeletesAllTables(entry.getValue());
			}
			// Queued for form and module stores alike, so doRelInsertsAndAllDeletes can remove
			// these rows after the relational and alternative rows.
			rsWriteData.addIntoRecStoreTableDeletes(recordStore, pkVsRecId);
		}
	}
	
	/**
	 * Relational deletes run before relational inserts, so a base and reference pair queued both
	 * for removal and for insertion ends up present; in the other order the fresh row would be
	 * deleted again. Record-store rows go last, after the relational and alternative-table rows.
	 */
	public void doRelInsertsAndAllDeletes() throws Exception {
		//deletes from relational table
		doDeletesFromRelTable();
		//inserts into relational table
		doInsertsIntoRelTable();
		//deleting records from alternative table
		doDeletesFromAltTable();
		//deleting records from recstore table
		doDeletesFromRecStoreTable();
	}
	
	/**
	 * For every form in the unselected delete BF map, indexes that form's records in the delete
	 * data by primary key. It then loads the listed columns from the database into those records
	 * through updateRecordSetWriteData.
	 */
	public void selectBFMapAndUpdateRecSetForDelete() throws Exception {
		Map<Long, Map<Long, Set<Long>>> unSelectDeleteBFMap = recordSet.getRecordSetWriteData().getUnselectedDeleteBFMap();
		Map<RecordStore, List<Record>> deleteData = recordSet.getRecordSetWriteData().getDeleteData();
		for (Entry<Long, Map<Long, Set<Long>>> unselectedEntry : unSelectDeleteBFMap.entrySet()) {
			Long formId = unselectedEntry.getKey();
			// Expects the delete data to hold a list for every form id in the BF map. Records
			// sharing a primary key collapse to the last one seen.
			Map<Long, Record> recordsMap = new HashMap<>();
			deleteData.get(new FormRecordStore(formId))
					.forEach(record -> recordsMap.put(((RecordImpl) record).getPKValueAsLong(), record));
			Map<Long, Set<Long>> pkVsFormCompIds = unselectedEntry.getValue();
			updateRecordSetWriteData(formId, recordsMap, pkVsFormCompIds);
		}
	}
	
	/**
	 * Does the same load as the delete variant, but the target records are those in the read data.
	 * computeIfAbsent registers an empty map for a form not read yet, so records created by
	 * updateRecordSetWriteData become part of the read data.
	 */
	public void selectBFMapAndUpdateRecSetForUpdate() throws Exception {
		Map<Long, Map<Long, Set<Long>>> unSelectUpdateBFMap = recordSet.getRecordSetWriteData().getUnselectedUpdateBFMap();
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		for(Entry<Long, Map<Long, Set<Long>>> unselectedEntry : unSelectUpdateBFMap.entrySet()) {
			Long formId = unselectedEntry.getKey();
			Map<Long, Record> recordsMap = recStoreVsRecordsMap.computeIfAbsent(new FormRecordStore(formId), k -> new HashMap<>());
			Map<Long, Set<Long>> pkVsFormCompIds = unselectedEntry.getValue();
			updateRecordSetWriteData(formId, recordsMap, pkVsFormCompIds);
		}
	}

	/**
	 * Handles each record store and connection field in the unselected related-field map. A
	 * detached node with a null parent resolves the table and column names. One query then reads
	 * relation rows joined to the referenced store, limited to the listed base primary keys. Each
	 * row adds a relation index to the read data and sets value fields on the referenced record,
	 * which is created there if missing.
	 */
	public void selectRFMapAndUpdateRecSet() throws Exception {
		Map<RecordStore, Map<Long, Set<Long>>> unSelectRFMap = recordSet.getRecordSetWriteData().getUnselectedRelatedFieldMap(); //RecordStore vs ConnectionEntityID vs base pk values

		Map<RecordStore, Map<Long, Record>> recordStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		for (Map.Entry<RecordStore, Map<Long, Set<Long>>> recordStoreMapEntry : unSelectRFMap.entrySet()) {
			RecordStore recordStore = recordStoreMapEntry.getKey();
			
			// A fresh root node per store; the connection field is attached as its child, and the
			// node tree resolves aliases and column names from there.
			RecordStoreNode recStoreNode = ( recordStore instanceof FormRecordStore) ? new FormNode(null, recordStore.getId(), false) : new ModuleNode(null, recordStore.getId(), false) ;
			
			for (Map.Entry<Long, Set<Long>>  connFieldEntry : recordStoreMapEntry.getValue().entrySet() ) {
				Long fieldId = connFieldEntry.getKey();
				Set<Long> basePks = connFieldEntry.getValue();
				
				//adding a child node 
				ConnectionEntity connectionEntity = (ConnectionEntity) recStoreNode.addChild(fieldId);
				// When the connection entity is a module relation and
				// CPAImplUtil.isSSModuleRelationWithNoRelTable holds for its field, the relation
				// lives in the base store's own table. In that case the base column is the store's
				// primary key and the reference column is the field's own column. Otherwise all
				// four names come from the connection entity's relational table.
				String relBasePkColName;
				String relTableAlias;
				String relTableName;
				String relRefPkColName;

				//getting relational table name, alias and base, ref pk column names from connectionEntity 
				if(connectionEntity.isModuleRelation() && CPAImplUtil.isSSModuleRelationWithNoRelTable(((FieldNode) connectionEntity).getZCField())) {
					relBasePkColName = recStoreNode.getPKColumnName();
					FieldNode fieldNode = (FieldNode) connectionEntity;
					relTableAlias = fieldNode.getTableAlias();
					relTableName = fieldNode.getTableName();
					relRefPkColName = fieldNode.getColumnName();
				} else {
					relTableAlias = connectionEntity.getRelTableAlias();
					relTableName = connectionEntity.getRelTableName();
					relBasePkColName = connectionEntity.getRelTableBasePKColumnName();
					relRefPkColName = connectionEntity.getRelTableRefPKColumnName();
				}
				
				RecordStoreNode refRecordStoreNode = connectionEntity.getRecordStoreNode();
				String refTableAlias = refRecordStoreNode.getTableAlias();
				String refTableName = refRecordStoreNode.getTableName();
				String refPkColName = refRecordStoreNode.getPKColumnName();
				ZCRecordStore zcRecordStore = refRecordStoreNode.getZCRecordStore();
				// The reference store kind follows the runtime class of the metadata object;
				// anything other than ZCForm is cast to ZCModule.
				RecordStore refRecordStore = zcRecordStore instanceof ZCForm
						? new FormRecordStore(((ZCForm) zcRecordStore).getFormId())
						: new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
				// Registered in the read data before the query runs, so reference records created
				// below are visible there.
				Map<Long, Record> refRecordsMap = recordStoreVsRecordsMap.computeIfAbsent(refRecordStore,
						k -> new HashMap<>());
				//fetching reltable records and base primary key into dataset

				Table relTable = Table.getTable(relTableName, relTableAlias);


				Column relBasePkCol = new Column(relTableAlias, relBasePkColName);
				Column relRefPkCol = new Column(relTableAlias, relRefPkColName);
				String[] relRefPk = {relRefPkColName};
				String[] refPk = {refPkColName};
				Table refTable = Table.getTable(refTableName, refTableAlias);

				// The selected column order is fixed: relation base key at position 1, relation
				// reference key at 2, then the value fields from 3 in refValueFields order.
				// Example: with two value fields, getValue(1) is the base key, getValue(2) the
				// reference key, and getValue(3) and getValue(4) are the field values.
				SelectQuery selQuery = new SelectQueryImpl(relTable);
				selQuery.addSelectColumn(relBasePkCol);
				selQuery.addSelectColumn(relRefPkCol);

				List<ComponentField> refValueFields = recordSet.getQueryJoinAssist().getValueFields(recordStore,
						TreeProcessor.getInstance().getRelationForJoinField(connectionEntity));
				// Filled in the same order as the value columns, so refFieldsIds[k] names the
				// field whose value sits at dataset position k + 3.
				Long[] refFieldsIds = new Long[refValueFields.size()];
				int i = 0;
				if (zcRecordStore instanceof ZCForm) {
					for (ComponentField refValueField : refValueFields) {
						ZCFormField formField = ((ZCForm) zcRecordStore).getFormField(refValueField.getFieldName());
						Column column = new Column(refTableAlias, formField.getColumnName());
						selQuery.addSelectColumn(column);
						// Form fields are keyed by form component id; the module branch below uses
						// the module field id.
						refFieldsIds[i++] = formField.getFormComponentId();
					}
				} else {
					for (ComponentField refValueField : refValueFields) {
						ZCModuleField moduleField = ((ZCModule) zcRecordStore).getModuleField(refValueField.getFieldName());
						Column column = new Column(refTableAlias, moduleField.getColumnName());
						selQuery.addSelectColumn(column);
						refFieldsIds[i++] = moduleField.getFieldId();
					}
				}

				// One IN criterion over all base primary keys of this field, so each connection
				// field costs a single query.
				Criteria criteria = ZCCriteria.get(relBasePkCol, basePks.toArray(), QueryConstants.IN);
				selQuery.setCriteria(criteria);

				// Joins the relation table to the referenced table on relation reference key equal
				// to referenced primary key.
				selQuery.addJoin(new Join(relTable, refTable, relRefPk, refPk, 2));
				LOGGER.log(Level.FINE, "WriteProcessor-selectFromDBAndUpdateUnselRFData-selQuery:{0}",
						new Object[] { selQuery });
				try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {

					while (dataSet.next()) {
						// Both key columns are cast to Long, so they must come back as Long
						// values.
						Long basePkVal = (Long) dataSet.getValue(1);
						Long refPkVal = (Long) dataSet.getValue(2);
						Object[] refFieldValues = new Object[refValueFields.size()];
						for (int index = 0; index < refValueFields.size(); index++) {
							refFieldValues[index] = dataSet.getValue(index + 3);
						}

						// Recorded for every row, including rows whose reference record was
						// already in the read data.
						recordSet.getRecordSetReadData().addRelIndexes(fieldId, basePkVal, refPkVal);
						RecordImpl refRecImpl;
						// Reusing an existing record keeps one instance per reference primary key.
						// When several base keys point at the same reference row, its value fields
						// are set again on that one instance.
						Record refRec = refRecordsMap.get(refPkVal);
						if (refRec == null) {
							refRecImpl = (refRecordStore instanceof FormRecordStore)
									? new FormRecord(recordSet, (FormRecordStore) refRecordStore)
									: new ModuleRecord(recordSet, (ModuleRecordStore) refRecordStore);
							refRecImpl.setPKValue(refPkVal);
							refRecordsMap.put(refPkVal, refRecImpl);
						} else {
							refRecImpl = (RecordImpl) refRec;
						}
						for (int index = 0; index < refFieldValues.length; index++) {
							refRecImpl.setBasicValue(refFieldsIds[index], refFieldValues[index]);
						}
					}
				}
			}
		}
	}

	/**
	 * For each form and multi-user field, reads base primary key and USER_ID pairs from the
	 * field's system lookup table for the listed base keys. Each pair is recorded as a multi-user
	 * relationship in the read data. In the lookup table, the base key column carries the form's
	 * own primary key column name.
	 */
	public void selectMUFieldsMapAndUpdateRecSet() throws Exception {
		Map<Long, Map<Long, Set<Long>>> unSelectMUFieldMap = recordSet.getRecordSetWriteData().getUnselectedMultiUserFieldsMap();
		for (Map.Entry<Long, Map<Long, Set<Long>>> formEntry : unSelectMUFieldMap.entrySet()) {
			Long formId = formEntry.getKey();
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			String basePkColName = form.getPKColumnName();
			
			for (Map.Entry<Long, Set<Long>> formCompEntry : formEntry.getValue().entrySet()) {
				Long formCompId = formCompEntry.getKey();
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
				Set<Long> basePks = formCompEntry.getValue();
				
				String relTableName = formField.getSystemLookupTableName();
				Table relTable = Table.getTable(relTableName);
				
				Column basePkCol = Column.getColumn(relTableName, basePkColName);
				Column userIdCol = Column.getColumn(relTableName, "USER_ID");
				
				SelectQuery selQuery = new SelectQueryImpl(relTable);
				selQuery.addSelectColumn(basePkCol);
				selQuery.addSelectColumn(userIdCol);
				
				Criteria criteria = ZCCriteria.get(basePkCol, basePks.toArray(), QueryConstants.IN);
				selQuery.setCriteria(criteria);
				LOGGER.log(Level.FINE, "WriteProcessor-selectMUFieldsMapAndUpdateRecSet-selQuery:{0}", new Object[] { selQuery });
				try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
					while (dataSet.next()) {
						Long basePkVal = (Long) dataSet.getValue(1);
						Long refUserId = (Long) dataSet.getValue(2);
						recordSet.getRecordSetReadData().addMultiUserRelationship(formCompId, basePkVal, refUserId);
					}
				}
			}
		}
	}
	
	/**
	 * Groups the join fields of the unselected reference-value map by the store they refer to,
	 * then makes one assist call per referenced store. Related form fields point at their
	 * referenced form, link fields at the link's parent module, and module relation fields at the
	 * relation's parent module. Any other join field type raises DataValidationException before
	 * any assist call.
	 */
	public void selectAndUpdateRefValuesMap() throws Exception {
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		
		Map<RecordStore, Set<JoinField>> refRecordStoreVsBaseConFields = new HashMap<>();
		
		for(JoinField joinField : unSelRefValuesMap.keySet()) {
			RecordStore refRecordStore;
			if(joinField instanceof FormJoinRelatedField) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				refRecordStore = new FormRecordStore(formField.getRefFormID());
			} 
			else if(joinField instanceof FormJoinLinkField) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				refRecordStore = new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId());
			}
			else if(joinField instanceof ModuleJoinRelationField) {
				ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
				ZCModule refModule = moduleField.getRelationMeta().getParentModule();
				refRecordStore = new ModuleRecordStore(refModule.getModuleId());
			} 
			else {
				throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of Join Field", joinField.getClass().getName());
			}
			// Stores are built fresh for each field, so fields pointing at the same store share
			// one set only if RecordStore equality goes by store id.
			Set<JoinField> fieldIds = refRecordStoreVsBaseConFields.computeIfAbsent(refRecordStore, k -> new HashSet<>());
			fieldIds.add(joinField);
		}
		for(Map.Entry<RecordStore, Set<JoinField>> entry : refRecordStoreVsBaseConFields.entrySet()) {
			RecordStore recordStore = entry.getKey();
			Set<JoinField> joinFields = entry.getValue();
			
			if (recordStore instanceof FormRecordStore) {
				// Each assist call receives the whole unselected map along with the fields that
				// refer to its store.
				formWriteAssist.selectAndUpdateRefValuesMap((FormRecordStore) recordStore, joinFields, unSelRefValuesMap);
			} else {
				moduleWriteAssist.selectAndUpdateRefValuesMap((ModuleRecordStore) recordStore, joinFields, unSelRefValuesMap);
			}
		}
	}
	
	/**
	 * Acts only under ALLOW_OTHER_OPTION and leaves both maps untouched otherwise. It looks at
	 * each related field that CPAImplUtil reports as a selection related field. Every reference
	 * value without a record gets a new insert record in the referenced form, holding the value
	 * and a sequence number above the current maximum. The new record is put back into the
	 * reference-value map so later steps find it.
	 */
	public void handleRelatedSelectionFieldPersistOption(PersistenceOption option) throws Exception {
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		Map<JoinField, Object> relToRefCompsMap = recordSet.getRecordSetWriteData().getRelToRefCompMap();
		
		if (option.equals(SelectionFieldOption.ALLOW_OTHER_OPTION)) {
			RecordSetWriteData writeData = recordSet.getRecordSetWriteData();
			for (Map.Entry<JoinField, Object> entry : relToRefCompsMap.entrySet()) {
				JoinField joinField = entry.getKey();
				if (joinField instanceof FormJoinRelatedField) {
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
					if(CPAImplUtil.isSelectionRelatedField(formField)) {
						Long refFormCompId = (Long) entry.getValue();
						Long refFormId = formField.getRefFormID();
						ZCForm refForm = (ZCForm) CPAImplUtil.MMB.getForm(refFormId);
						Long seqNumberFieldId = refForm.getFormField(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId();
						
						// The maximum is read once per field, null becomes 0, and each new value
						// takes the next number. Example: a maximum of 7 and two unmatched values
						// give them 8 and 9.
						Long seqNumber = getSeqNumberForRelatedSelectionField(refFormCompId);
						seqNumber = (seqNumber == null) ? 0 : seqNumber;
						Map<Object, Record> refValueVsRecord = unSelRefValuesMap.get(joinField);
						for (Map.Entry<Object, Record> recordEntry : refValueVsRecord.entrySet()) {
							Object value = recordEntry.getKey();
							Record existingRecord = recordEntry.getValue();
							if (existingRecord == null) {
								FormRecordStore formRecordStore = new FormRecordStore(refFormId);
								RecordImpl record = new FormRecord(recordSet, formRecordStore);
								record.set(refFormCompId, value);
								record.set(seqNumberFieldId, ++seqNumber);
								record.setWriteOperation(WriteOperation.INSERT);
								writeData.addIntoInsertData(formRecordStore, record);
								// Replaces the null value of an existing key with the new record,
								// so the map no longer reports this value as unmatched.
								refValueVsRecord.put(value, record);
							}
						}
					}
				}
			}
		}		
	}
	
	/**
	 * ALLOW_OTHER_OPTION empties the selected-options map, leaving doUpdates no option filter to
	 * pass. Otherwise a non-empty map is narrowed by selectAndAlterForInlineSingleSelect to values
	 * that exist.
	 */
	public void handleInlineSingleSelectPersistOption(PersistenceOption option) throws Exception {
		Map<Long, Map<Long, Set<String>>> selectionInlineSingleSelectMap = recordSet.getRecordSetWriteData().getSelectedOptionsInlineSelectFieldMap();
		
		if (option.equals(SelectionFieldOption.ALLOW_OTHER_OPTION)) {
			selectionInlineSingleSelectMap.clear();
		} else {
			if (!selectionInlineSingleSelectMap.isEmpty()) {
				selectAndAlterForInlineSingleSelect(selectionInlineSingleSelectMap);
			}
		}
	}
	
	/**
	 * For each primary key, reads the listed form columns of that row and sets them as basic
	 * values on the matching record in recordsMap. If no record has that key, a FormRecord is
	 * created and registered. A key with no row in the table adds nothing.
	 */
	private void updateRecordSetWriteData(Long formId, Map<Long, Record> recordsMap, Map<Long, Set<Long>> pkVsFormCompIds) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		String tableName = form.getTableName();

		Table table = Table.getTable(tableName);
		Column pkCol = Column.getColumn(tableName, form.getPKColumnName());

		for (Entry<Long, Set<Long>> pkEntry : pkVsFormCompIds.entrySet()) {
			Long pk = pkEntry.getKey();
			Set<Long> formCompIds = pkEntry.getValue();
			// The list fixes one order used both for the selected columns and for reading the
			// values back; dataset positions start at 1, hence i + 1 below.
			List<Long> formCompIdList = new ArrayList<>(formCompIds);
			SelectQuery selQuery = new SelectQueryImpl(table);

			for (Long formCompId : formCompIdList) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
				Column col = Column.getColumn(tableName, formField.getColumnName());
				selQuery.addSelectColumn(col);
			}

			Criteria criteria = ZCCriteria.get(pkCol, pk, QueryConstants.EQUAL);
			selQuery.setCriteria(criteria);
			LOGGER.log(Level.FINE, "WriteProcessor-updateRecordSetWriteData-selQuery:{0}", new Object[] { selQuery });
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				if (dataSet.next()) {
					RecordImpl recImpl = (RecordImpl) recordsMap.get(pk);
					if (Objects.isNull(recImpl)) {
						recImpl = new FormRecord(recordSet, new FormRecordStore(formId));
						recImpl.setPKValue(pk);
						recordsMap.put(pk, recImpl);
					}
					for (int i = 0; i < formCompIdList.size(); i++) {
						Object val = dataSet.getValue(i + 1);
						recImpl.setBasicValue(formCompIdList.get(i), val);
					}
				}
			}
		}
	}
	
	/**
	 * For each inline select field without the allow-other option, keeps only the selected values
	 * found in Form_Picklist_Value for that component. Fields with allow-other enabled get their
	 * selected set emptied. Returns true when any set lost values through retainAll. Example:
	 * selected {"a", "b", "z"} where only "a" and "b" are stored leaves {"a", "b"} and returns
	 * true.
	 */
	private boolean selectAndAlterForInlineSingleSelect(Map<Long, Map<Long, Set<String>>> selectedOptionsInlineSelectMap) throws Exception {
		boolean hasNewValues = false;
		for (Map.Entry<Long, Map<Long, Set<String>>> entry : selectedOptionsInlineSelectMap.entrySet()) {
			Map<Long, Set<String>> formCompIdVsValue = entry.getValue();
			for (Map.Entry<Long, Set<String>> formCompEntry : formCompIdVsValue.entrySet()) {
				Long formCompId = formCompEntry.getKey();
				Set<String> selectedPickListValues = formCompEntry.getValue();
				if (!CPAImplUtil.MMB.getFormField(formCompId).isAllowOtherOptionEnabled()) {
					Set<String> pickListValues = new HashSet<>();
					SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));

					Column formCompColumn = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
					Column valueColumn = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
					Column seqColumn = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");

					selQuery.addSelectColumn(valueColumn);

					Criteria formCompCrit = ZCCriteria.get(formCompColumn, formCompId, QueryConstants.EQUAL);
					// The IN criterion limits the query to the selected values, so the result is
					// the subset of them stored for this component.
					Criteria valueCrit = ZCCriteria.get(valueColumn, selectedPickListValues.toArray(), QueryConstants.IN);
					Criteria seqNumberCrit = ZCCriteria.get(seqColumn, 0, 5);
					selQuery.setCriteria(formCompCrit.and(valueCrit).and(seqNumberCrit));
					LOGGER.log(Level.FINE, "WriteProcessor-selectPickListValuesForSelectionMap-selQuery:{0}", new Object[] { selQuery });
					try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
						while (dataSet.next()) {
							pickListValues.add((String) dataSet.getValue(1));
						}
					}
					// Changes the set held in the map in place, so doUpdates later sees the
					// narrowed set.
					hasNewValues |= selectedPickListValues.retainAll(pickListValues);
				}
				else {
					// With allow-other enabled no value is filtered, and the emptied set carries
					// no options on to the update.
					selectedPickListValues.clear();
				}
			}
		}
		return hasNewValues;
	}
	
	//Method to delete and insert into the Join Fields table
	private void processJoinFieldsTables() throws Exception {
		// Only records whose write operation is UPDATE are passed on; the form or module path is
		// chosen by the record's class rather than by its store.
		for (List<Record> records : recordSet.getRecordSetWriteData().getRecordsToBeUpdated()) {
			for(Record rec : records) {
				RecordImpl recImpl=(RecordImpl)rec;
				
				if (!recImpl.getWriteOperation().equals(WriteOperation.UPDATE)) {
					continue;
				}
				if (rec instanceof FormRecord) {
					formWriteAssist.processJoinFieldTables((FormRecord) recImpl);
				}else {
					moduleWriteAssist.processJoinFieldsTables((ModuleRecord) recImpl);
				}
			}
		}
	}
	
	/**
	 * Collects list-field values from module records in both the insert data and the update data,
	 * taking each list field the record reports as mutated. Values are keyed by field id and
	 * primary key. The module assist persists them once, and only if anything was collected. Form
	 * stores are skipped, and insert data is gathered before update data.
	 */
	public void doPersistListField() throws Exception {
		BiConsumer<RecordStore, List<Record>> processRecordsForListValues =  (recordStore,records) -> {
			if(recordStore instanceof ModuleRecordStore) {
				for(Record record : records) {
					ModuleRecord moduleRecord = (ModuleRecord) record;
					Set<Long> fieldIds = moduleRecord.mutatedListFields();
					for(Long fieldId : fieldIds) {
						recordSet.getRecordSetWriteData().addIntoListFieldValuesMap(fieldId,moduleRecord.getPKValueAsLong(), 
								moduleRecord.getListFieldValues(fieldId));
					}
				}
			}
		};
		recordSet.getRecordSetWriteData().getInsertData().forEach(processRecordsForListValues);
		recordSet.getRecordSetWriteData().getUpdateData().forEach(processRecordsForListValues);
		
		if(!recordSet.getRecordSetWriteData().isListFieldDataEmpty()) {
			moduleWriteAssist.doPersistListField();
		}
	}
	
	//processing all deletes from relational tables
	private void doDeletesFromRelTable() throws Exception {
		// Runs the four relational delete kinds in turn, and each call adds the table it touched
		// to PostWriteToDo. Entries with empty inner collections are skipped, so no delete is
		// issued without a criterion.
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		PostWriteToDo pwToDo = rsWriteData.getPostWriteToDo();
		
		for (Map.Entry<JoinField, Map<Long, Long>> entry : rsWriteData.getRelatedSingleSelectDeleteMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesRelTableForSS(entry.getKey(), entry.getValue(), pwToDo);
			}
		}
		
		for (Map.Entry<JoinField, Map<Long, Set<Long>>> entry : rsWriteData.getRelatedMultiSelectDeleteMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesRelTableForMS(entry.getKey(), entry.getValue(), pwToDo);
			}
		}

		for (Map.Entry<Long, Set<Long>> entry : rsWriteData.getRelatedBidirDeleteMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesRelTableForBidir(entry.getKey(), entry.getValue(), pwToDo);
			}
		}
		
		for (Map.Entry<Long, Map<Long, Set<Long>>> entry : rsWriteData.getRelatedMultiUserDeleteMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesRelTableForMU(entry.getKey(), entry.getValue(), pwToDo);
			}
		}		
	}
	
	/**
	 * Covers three insert kinds: one reference key per base key, a set of reference keys per base
	 * key, and a set of user ids per base key for multi-user fields. Empty entries are skipped.
	 */
	private void doInsertsIntoRelTable() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		
		for (Map.Entry<JoinField, Map<Long, Long>> entry : rsWriteData.getRelatedSingleSelectInsertMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBInsertsRelTableForSS(entry.getKey(), entry.getValue());
			}
		}

		for (Map.Entry<JoinField, Map<Long, Set<Long>>> entry : rsWriteData.getRelatedMultiSelectInsertMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBInsertsRelTableForMS(entry.getKey(), entry.getValue());
			}
		}
		
		for (Map.Entry<Long, Map<Long, Set<Long>>> entry : rsWriteData.getRelatedMultiUserInsertMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBInsertsRelTableForMU(entry.getKey(), entry.getValue());
			}
		}
	}
	
	/**
	 * First turns the unselected update BF map into alternative-table deletes: values read from
	 * the database under keys "formId_pk_formCompId" are queued by their form component id. Then,
	 * for each composite field type, every queued primary key is deleted from that type's
	 * account-level table.
	 */
	private void doDeletesFromAltTable() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		
		if(!rsWriteData.getUnselectedUpdateBFMap().isEmpty()) {
			for(Entry<String, Long> entry : selectFromDBAndReturnUnselBFData(rsWriteData.getUnselectedUpdateBFMap()).entrySet()) {
				String keyStr = entry.getKey();
				// The component id is the part after the last underscore. Example: "12_345_678"
				// yields 678, which is queued together with the stored value for that key.
				int index = keyStr.lastIndexOf("_");
				Long formCompId = Long.parseLong(keyStr.substring(index + 1));
				rsWriteData.addIntoAltTableDeletes(formCompId, entry.getValue());
			}
		}
		Map<CPAEnums.CompositeFieldType,Set<Long>> compositeFieldVsPKsMap = rsWriteData.getAltTablePks();
		
		for (Map.Entry<CPAEnums.CompositeFieldType, Set<Long>> entry : compositeFieldVsPKsMap.entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesAltTable(entry.getKey().getIntValue(), entry.getValue());
			}
		}
	}
	
	/**
	 * Deletes the queued record-store rows by primary key. When the store is the record set's own
	 * store, those keys are also dropped from its ordered key list, so the set stops listing
	 * deleted records.
	 */
	private void doDeletesFromRecStoreTable() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		for (Map.Entry<RecordStore, Map<Long, Long>> entry : rsWriteData.getRecStoreTableDeletes().entrySet() ) {
			RecordStore recordStore = entry.getKey();
			Map<Long, Long> pkVsRecId = entry.getValue();
			Set<Long> pks = pkVsRecId.keySet();
			
			if(recordStore instanceof FormRecordStore) {
				formWriteAssist.doDBDeletesRecStoreTable((FormRecordStore) recordStore, pks);
			} else {
				moduleWriteAssist.doDBDeletesRecStoreTable((ModuleRecordStore) recordStore, pks);
			}
			
			if(recordSet.getRecordStore().equals(recordStore)) {
				recordSet.getOrderedPKValues().removeAll(pks);
			}
		}
	}
	
	/**
	 * Resolves the table and the base and reference columns from the join field kind, then deletes
	 * every listed base-reference pair in one statement. For module relation fields the table is
	 * the module's own table. Example: {1→10, 2→20} gives (base = 1 AND ref = 10) OR (base = 2 AND
	 * ref = 20).
	 */
	private void doDBDeletesRelTableForSS(JoinField joinField, Map<Long, Long> baskPKvsRefPK, PostWriteToDo pwToDo) throws Exception {
		String tableName;
		String basePkColName;
		String refPkColumn;
		
		if(joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			
			basePkColName = formField.getForm().getPKColumnName();
			refPkColumn = formField.getRefFormPKColumnName();
			
		}
		else if (joinField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			
			basePkColName = formField.getForm().getPKColumnName();
			refPkColumn = ZCModulesParser.getModuleMeta(formField.getLinkFieldMeta().getParentModuleId()).getTablePkColName();
			
		}
		else if(joinField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			tableName = zcModuleField.getModule().getTableName();
			
			basePkColName = zcModuleField.getModule().getTablePkColName();
			refPkColumn = zcModuleField.getRelationMeta().getParentModule().getTablePkColName();
		}
		else {
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of Join Field", joinField.getClass().getName());
		}
		Column basPKCol = Column.getColumn(tableName, basePkColName);
		Column refPKCol = Column.getColumn(tableName, refPkColumn);
		
		// Stays null only for an empty map, which the caller never passes; the null check below
		// then skips the delete.
		Criteria crit = null;
		for (Map.Entry<Long, Long> entry : baskPKvsRefPK.entrySet()) {
			Long basePK = entry.getKey();
			Long refPK = entry.getValue();

			Criteria c1 = ZCCriteria.get(basPKCol, basePK, QueryConstants.EQUAL);
			Criteria c2 = ZCCriteria.get(refPKCol, refPK, QueryConstants.EQUAL);
			Criteria c3 = c1.and(c2);
			
			if(crit == null) {
				crit = c3;
			}
			else {
				crit = crit.or(c3);
			}
		}
		if(crit != null) {
			LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesRelTableForSS-delQuery:{0}", new Object[] { RelationalAPI.getInstance().getDeleteSQL(tableName, crit) });
			CreatorDataAccess.getDBAccess().delete(tableName, crit);
			// Recorded only after the delete has run.
			pwToDo.addModifiedRelTable(tableName);
		}
		
	}
	
	/**
	 * Works like the single-reference delete, except each base key matches a set of reference keys
	 * through IN. Example: {1→{10, 11}} gives base = 1 AND ref IN (10, 11).
	 */
	private void doDBDeletesRelTableForMS(JoinField joinField, Map<Long, Set<Long>> baskPKvsRefPKs, PostWriteToDo pwToDo) throws Exception {
		String tableName;
		String basePkColName;
		String refPkColumn;
		
		if(joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			
			basePkColName = formField.getForm().getPKColumnName();
			refPkColumn = formField.getRefFormPKColumnName();
		} 		
		else if (joinField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			
			basePkColName = formField.getForm().getPKColumnName();
			refPkColumn = ZCModulesParser.getModuleMeta(formField.getLinkFieldMeta().getParentModuleId()).getTablePkColName();
			
		} 
		else if (joinField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			tableName = zcModuleField.getModule().getTableName();
			
			basePkColName = zcModuleField.getModule().getTablePkColName();
			refPkColumn = zcModuleField.getRelationMeta().getParentModule().getTablePkColName();
		}
		else {
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of Join Field", joinField.getClass().getName());
		}
		Column basPKCol = Column.getColumn(tableName, basePkColName);
		Column refPKCol = Column.getColumn(tableName, refPkColumn);
		
		Criteria crit = null;
		for (Map.Entry<Long, Set<Long>> entry : baskPKvsRefPKs.entrySet()) {
			Long basePK = entry.getKey();
			Set<Long> refPKs = entry.getValue();
			
			Criteria c1 = ZCCriteria.get(basPKCol, basePK, QueryConstants.EQUAL);
			Criteria c2 = ZCCriteria.get(refPKCol, refPKs.toArray(), QueryConstants.IN);
			Criteria c3 = c1.and(c2);
			
			if(crit == null) {
				crit = c3;
			}else {
				crit = crit.or(c3);
			}
		}
		if(crit != null) {
			LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesRelTableForMS-delQuery:{0}", new Object[] { RelationalAPI.getInstance().getDeleteSQL(tableName, crit) });
			CreatorDataAccess.getDBAccess().delete(tableName, crit);
			pwToDo.addModifiedRelTable(tableName);
		}
	}
	
	/**
	 * Removes every mapping-table row of the given base primary keys, whatever reference each
	 * holds.
	 */
	private void doDBDeletesRelTableForBidir(Long formCompId, Set<Long> pks, PostWriteToDo pwToDo) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getMappingTableName();
		Column pkCol = Column.getColumn(tableName, formField.getForm().getPKColumnName());

		Criteria crit = ZCCriteria.get(pkCol, pks.toArray(), QueryConstants.IN);
		LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesRelTableForBidir-delQuery:{0}", new Object[] { RelationalAPI.getInstance().getDeleteSQL(tableName, crit) });
		CreatorDataAccess.getDBAccess().delete(tableName, crit);
		pwToDo.addModifiedRelTable(tableName);
	}
	
	/**
	 * The multi-user variant: rows sit in the field's system lookup table with the user in
	 * USER_ID, and each base key matches its set of user ids.
	 */
	private void doDBDeletesRelTableForMU(Long formCompId, Map<Long, Set<Long>> baskPKvsRefUserIds, PostWriteToDo pwToDo) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getSystemLookupTableName();
		Column basPKCol = Column.getColumn(tableName, formField.getForm().getPKColumnName());
		Column refPKCol = Column.getColumn(tableName, "USER_ID");
		
		Criteria crit = null;
		for (Map.Entry<Long, Set<Long>> entry : baskPKvsRefUserIds.entrySet()) {
			Long basePK = entry.getKey();
			Set<Long> refPKs = entry.getValue();
			
			Criteria c1 = ZCCriteria.get(basPKCol, basePK, QueryConstants.EQUAL);
			Criteria c2 = ZCCriteria.get(refPKCol, refPKs.toArray(), QueryConstants.IN);
			Criteria c3 = c1.and(c2);
			
			if(crit == null) {
				crit = c3;
			}
			else {
				crit = crit.or(c3);
			}
		}
		if(crit != null) {
			LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesRelTableForMU-delQuery:{0}", new Object[] { RelationalAPI.getInstance().getDeleteSQL(tableName, crit) });
			CreatorDataAccess.getDBAccess().delete(tableName, crit);
			pwToDo.addModifiedRelTable(tableName);
		}
	}
	

	
	/**
	 * Inserts one row per base-reference pair in one batch. Column names depend on the field kind:
	 * related form fields take them from the form field, and link fields from the link metadata.
	 * Module relation fields use the relation metadata's child and parent columns.
	 */
	private void doDBInsertsRelTableForSS(JoinField joinField, Map<Long, Long> baskPKvsRefPK) throws Exception {
		String tableName;
		String basePkColName;
		String refPkColumn;

		if(joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
		}
		else if (joinField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
			tableName = linkFieldMeta.getMappingTableName();
			basePkColName = linkFieldMeta.getRelBasePkColumnName();
			
			refPkColumn = linkFieldMeta.getRelRefPkColumnName();
		}
		else if (joinField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			tableName = zcModuleField.getRelationMeta().getRelatedTable();
			
			basePkColName = zcModuleField.getRelationMeta().getRelTableChildPKColumn();
			refPkColumn = zcModuleField.getRelationMeta().getRelTableParentPKColumn();
		}
		else {
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of Join Field", joinField.getClass().getName());
		}
			
		// The insertion order of this set fixes the parameter positions: base key is parameter 1,
		// reference key parameter 2.
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();

		Column column = Column.getColumn(tableName, basePkColName);
		columns.add(column);

		column = Column.getColumn(tableName, refPkColumn);
		columns.add(column);
		
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
			boolean canExecute = false;
			for(Map.Entry<Long, Long> entry : baskPKvsRefPK.entrySet())	{
				Long basePK = entry.getKey();
				Long refPK = entry.getValue();
				
				stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePK);
				stat.setValue(2, CPAConstants.PK_DATA_TYPE, refPK);

				stat.addBatch();
				canExecute = true;			
			}
			// The batch runs only when at least one row was added.
			if(canExecute) {
				LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsRelTableForSS-PreparedStatement:{0}", new Object[] { stat });
				try {
					stat.executeBatch();
				}					
				catch(Exception e) {
					throw(e);
				}
			}
		}
	}

	/**
	 * Sets the connection column of each base row to its reference key in one batched update. Only
	 * link fields and module relation fields are accepted; any other kind raises
	 * DataValidationException.
	 */
	private void doDBUpdatesRecStoreTableForSS(JoinField connField, Map<Long, Long> baskPKvsRefPK) throws Exception {
		String tableName;
		String basePkColName;
		String connFieldColName;

		if(connField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(connField.getFieldId());
			ZCForm zcForm = formField.getForm(); 
			tableName = zcForm.getTableName();
			
			basePkColName = zcForm.getPKColumnName();
			
			connFieldColName = formField.getColumnName(); 
		}
		else if (connField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(connField.getFieldId());
			ZCModule zcModule = zcModuleField.getModule();
			tableName = zcModule.getTableName();
			
			basePkColName = zcModule.getTablePkColName();
			
			connFieldColName =zcModuleField.getColumnName();
		}
		else {
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, "instance of ConnectionField", connField.getClass().getName());
		}
		LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
		Column connFieldColumn = Column.getColumn(tableName, connFieldColName);
		columnsMap.put(connFieldColumn, QueryConstants.PREPARED_STMT_CONST);
		
		Column basePkColumn = Column.getColumn(tableName, basePkColName);
		Criteria crit = ZCCriteria.get(basePkColumn, QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL);
		try (UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, crit)) {
			
			boolean canExecute = false;
			
			for (Map.Entry<Long, Long> entry : baskPKvsRefPK.entrySet()) {
				Long basePK = entry.getKey();
				Long refPK = entry.getValue();
				
				// Parameter 1 is the SET value and parameter 2 the base key in the WHERE
				// criterion, following the order in which the statement was built.
				stat.setValue(1, CPAConstants.PK_DATA_TYPE, refPK);
				stat.setValue(2, CPAConstants.PK_DATA_TYPE, basePK);
				stat.addBatch();
				canExecute = true;								
			}
			if(canExecute) {
				LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsRelTableForSS-PreparedStatement:{0}", new Object[] { stat });
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * Inserts one row per base-reference pair in a single batch. Example: {1→{10, 11}} adds rows
	 * (1, 10) and (1, 11); an entry with an empty set adds none.
	 */
	private void doDBInsertsRelTableForMS(JoinField connField, Map<Long, Set<Long>> baskPKvsRefPKs) throws Exception {
		String tableName;
		String basePkColName;
		String refPkColumn;

		if(connField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(connField.getFieldId());
			tableName = formField.getMappingTableName();
			
			basePkColName = formField.getRelBasePkColumnName();
			
			refPkColumn = formField.getRelRefPkColumnName();
		}
		else if (connField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(connField.getFieldId());
			LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
			tableName = linkFieldMeta.getMappingTableName();
			basePkColName = linkFieldMeta.getRelBasePkColumnName();
			
			refPkColumn = linkFieldMeta.getRelRefPkColumnName();
		}
		else if (connField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(connField.getFieldId());
			tableName = zcModuleField.getRelationMeta().getRelatedTable();
			
			basePkColName = zcModuleField.getRelationMeta().getRelTableChildPKColumn();
			refPkColumn = zcModuleField.getRelationMeta().getRelTableParentPKColumn();
		}
		else {
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, "Connection Field");
		}
		
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();

		Column column = Column.getColumn(tableName, basePkColName);
		columns.add(column);
		
		column = Column.getColumn(tableName, refPkColumn);
		columns.add(column);
				
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
			boolean canExecute = false;
		
			for (Map.Entry<Long, Set<Long>> entry : baskPKvsRefPKs.entrySet()) {
				Long basePK = entry.getKey();

				for (Long refPK : entry.getValue()) {
					stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePK);
					stat.setValue(2, CPAConstants.PK_DATA_TYPE, refPK);
					stat.addBatch();
					canExecute = true;
				}
			}
			if(canExecute) {
				LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsRelTableForMS-PreparedStatement:{0}", new Object[] { stat });
				stat.executeBatch();
			}
		}
	}						
						

	
	/**
	 * Inserts one lookup-table row per base key and user id, using the form's primary key column
	 * name and USER_ID as the two columns.
	 */
	private void doDBInsertsRelTableForMU(Long formCompId, Map<Long, Set<Long>> baskPKvsUserIds) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getSystemLookupTableName();
		
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		
		Column column = Column.getColumn(tableName, formField.getForm().getPKColumnName());
		columns.add(column);
		
		column = Column.getColumn(tableName, "USER_ID");
		columns.add(column);
				
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)){
			boolean canExecute = false;
			for (Map.Entry<Long, Set<Long>> entry : baskPKvsUserIds.entrySet()) {
				Long basePK = entry.getKey();

				for (Long userId : entry.getValue()) {
					stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePK);
					stat.setValue(2, CPAConstants.PK_DATA_TYPE, userId);
					stat.addBatch();
					canExecute = true;
				}
			}
			if(canExecute) {
				LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsRelTableForMU-PreparedStatement:{0}", new Object[] { stat });
				stat.executeBatch();
			}
		}
	}				

	/**
	 * For each form and primary key, reads the listed columns of that row. Non-null values are
	 * returned as Longs keyed by getKeyString(formId, pk, formCompId). Null values and keys
	 * without a row add nothing, and an empty input returns an empty map.
	 */
	public Map<String, Long> selectFromDBAndReturnUnselBFData(Map<Long, Map<Long, Set<Long>>> unSelectBFMap) throws Exception {
		Map<String, Long> selectedBFData = new HashMap<>();
		for (Entry<Long, Map<Long, Set<Long>>> formEntry : unSelectBFMap.entrySet()) {
			Long formId = formEntry.getKey();
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			String tableName = form.getTableName();

			Table table = Table.getTable(tableName);
			Column pkCol = Column.getColumn(tableName, form.getPKColumnName());

			for (Entry<Long, Set<Long>> pkEntry : formEntry.getValue().entrySet()) {
				Long pk = pkEntry.getKey();
				Set<Long> formCompIds = pkEntry.getValue();
				List<Long> formCompIdList = new ArrayList<>(formCompIds);
				SelectQuery selQuery = new SelectQueryImpl(table);

				for (Long formCompId : formCompIdList) {
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
					Column col = Column.getColumn(tableName, formField.getColumnName());
					selQuery.addSelectColumn(col);
				}

				Criteria criteria = ZCCriteria.get(pkCol, pk, QueryConstants.EQUAL);
				selQuery.setCriteria(criteria);
				LOGGER.log(Level.FINE, "WriteProcessor-selectFromDBAndReturnUnselBFData-selQuery:{0}", new Object[] { selQuery });
				try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
					if (dataSet.next()) {
						for (int i = 0; i < formCompIdList.size(); i++) {
							Object val = dataSet.getValue(i + 1);
							if (val != null) {
								String keyStr = getKeyString(formId, pk, formCompIdList.get(i));
								// Each listed column is cast to Long, so it must hold a Long
								// value.
								selectedBFData.put(keyStr, (Long) val);
							}
						}
					}
				}
			}
		}
		return selectedBFData;
	}
	
	private void doDBDeletesAltTable(int type, Set<Long> pks) throws Exception {
		// The table name comes from the account for the composite type's int value. Only the first
		// primary-key column of its definition is used in the IN criterion.
		String tableName =  CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Column pkCol = Column.getColumn(tableName, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		Criteria crit = ZCCriteria.get(pkCol, pks.toArray(), QueryConstants.IN);
		LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesAltTable-delQuery:{0}", new Object[] { RelationalAPI.getInstance().getDeleteSQL(tableName, crit) });
		CreatorDataAccess.getDBAccess().delete(tableName, crit);
	}
	
	/**
	 * Orders modules depth first. Each relation field's parent module that is still pending is
	 * removed and placed first, recursively, and the given module is appended last, so parents
	 * precede children. A parent that is not pending, because it is already placed or not being
	 * inserted, is skipped. A module leaves the pending list before its recursion, so a cycle of
	 * relations ends instead of recursing forever.
	 */
	private void sortModules(ModuleRecordStore moduleRecordStore, List<ModuleRecordStore> modules, List<ModuleRecordStore> orderedModules) {
		ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		
		
		Iterator<ZCModuleField> iter = zcModule.getModuleFields();
		while(iter.hasNext()){
			ZCModuleField zcModuleField = iter.next();
			
			if(!zcModuleField.getFieldType().isRelationField()) {
				continue;
			}
			
			ModuleRecordStore parentModule = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId()); 
			
			// remove returns true only when the parent was still pending, so testing and claiming
			// it happen in one step.
			if(modules.remove(parentModule)) {
				sortModules(parentModule, modules, orderedModules);
			}
		}
		// Appended only after every pending parent has been placed.
		orderedModules.add(moduleRecordStore);
	}
	
	/**
	 * Reads the maximum of the sequence number column in the referenced form's table. It returns
	 * -1 when the query yields no row. Otherwise it returns the value of the last row, which is
	 * null when MAX has no value, as on an empty table.
	 */
	private Long getSeqNumberForRelatedSelectionField(Long refFormCompId) throws Exception {
		Long seqNumber = (-1l);
		ZCFormField refFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(refFormCompId);
		String refFormTableName = refFormField.getTableName();

		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(refFormTableName));

		Column seqNumberColumn = Column.getColumn(refFormTableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());

		selQuery.addSelectColumn(seqNumberColumn.maximum());
		LOGGER.log(Level.FINE, "WriteProcessor-selectSeqNumberForRelatedSelectionField-selQuery:{0}", new Object[] { selQuery });
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while (dataSet.next()) {
				seqNumber = (Long) dataSet.getValue(1);
			}
		}
		return seqNumber;
	}
	
	/**
	 * Builds the key that doDeletesFromAltTable splits again. Example: formId 5, pk 100 and
	 * formCompId 7 give "5_100_7".
	 */
	private String getKeyString(Long formId, Long pk, Long formCompId) {
		StringBuilder string = new StringBuilder();
		string.append(formId.toString());
		string.append("_");
		string.append(pk.toString());
		string.append("_");
		string.append(formCompId.toString());

		return string.toString();
	}
}
