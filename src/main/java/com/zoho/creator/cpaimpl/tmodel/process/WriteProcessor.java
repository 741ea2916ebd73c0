/*
 * Drives the database writes for one record set, whose queued inserts, updates and deletes sit in
 * the set's RecordSetWriteData, grouped by record store. Each public step splits its work between
 * a form helper and a module helper by the record store's type. Some methods read current database
 * values into the set's read data before a write. Others write link rows, multi-user rows,
 * alternate-table rows and list-field values directly. The record set, its write data and both
 * helpers are shared by every method, so the calls are meant to run in a fixed order, with the
 * rel-table and delete work in doRelInsertsAndAllDeletes coming after the inserts, updates and
 * delete collection.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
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
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteProcessor {

	/**
	 * Queries and statements built in this class are logged at FINE level, as the query object or
	 * as the generated SQL, just before they run.
	 */
	private static final Logger LOGGER = Logger.getLogger(WriteProcessor.class.getName());
	
	/**
	 * The record set whose write data and read data every method reads and changes; both helpers
	 * are built on this same instance, so they share that state with this class.
	 */
	private RecordSetImpl recordSet;
	private FormWriteAssist formWriteAssist;
	private ModuleWriteAssist moduleWriteAssist;

	/**
	 * Both helpers get the same record set, so keys, records and sync data that one helper stores
	 * are visible to the other and to this class.
	 */
	public WriteProcessor(RecordSetImpl recSetImpl) {
		this.recordSet = recSetImpl;
		formWriteAssist = new FormWriteAssist(recordSet);
		moduleWriteAssist = new ModuleWriteAssist(recordSet);
	}
	
	/**
	 * Inserts happen in stages across all record stores, not one store at a time: keys first, then
	 * alternate tables, then link tables, then the record-store rows themselves, with module
	 * stores last and ordered parents first.
	 */
	public void doInserts() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, List<Record>> insertMap = rsWriteData.getInsertData();

		// Surrogate keys are filled for every queued store before any row is written, so later
		// stages that link records across stores can already use each record's key.
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recStore = insertEntry.getKey();
			if(recStore instanceof FormRecordStore) {
				formWriteAssist.fillSurrogateKeysForInserts((FormRecordStore)recStore, insertEntry.getValue());
			} else {
				moduleWriteAssist.fillSurrogateKeysForInserts((ModuleRecordStore)recStore, insertEntry.getValue());
			}
		}

		// Alternate-table rows are inserted only through the form helper, once for the whole set,
		// before the link tables and record-store rows are processed.
		formWriteAssist.doDBInsertsAltTables();
		
		// Link-table inserts are prepared for each store in the same insert-map order as the key
		// pass above.
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recStore = insertEntry.getKey();
			if(recStore instanceof FormRecordStore) {
				formWriteAssist.processInsertsRelTables((FormRecordStore)recStore, insertEntry.getValue());
			} else {
				moduleWriteAssist.processInsertsRelTables(recStore, insertEntry.getValue());
			}
		}
		// The selection-field persistence option comes from the write moderator's options and is
		// passed to each form store's insert below.
		PersistenceOption selectionPersistOption = CPAImplUtil.getSelectionFieldPersistOption(recordSet.getWriteModerator().getPersistenceOptions());
		
		List<ModuleRecordStore> modules = new ArrayList<ModuleRecordStore>();
		// Form stores get their system fields filled and their rows inserted right away; module
		// stores are only collected here so they can be ordered before insertion.
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recordStore = insertEntry.getKey();
			if(recordStore instanceof FormRecordStore) {
				formWriteAssist.fillSystemFieldsForRecords((FormRecordStore)recordStore, insertEntry.getValue(), true);
				Set<Long> pks = formWriteAssist.doDBInsertsRecordStoreTable(recordStore, insertEntry.getValue(), selectionPersistOption);
				// The primary keys returned by the insert are handed to the post-write to-do list
				// as insert sync data for this form.
				rsWriteData.getPostWriteToDo().doInsertSync(recordStore.getId(), pks);
			} else {
				modules.add((ModuleRecordStore)recordStore);
			}
		}
		
		// The pending list is drained from the front; sortModules removes any parent module it
		// finds in the list and places it ahead of the child. With A related to B and the list [A,
		// B], A is removed, B is found and added, then A, giving [B, A].
		List<ModuleRecordStore> orderedModules = new ArrayList<ModuleRecordStore>();
		while(modules.size() != 0) {
			ModuleRecordStore moduleRecordStore = modules.remove(0);
			sortModules(moduleRecordStore, modules, orderedModules);
		}
		
		// Each ordered store is the same key object taken from the insert map, so the lookup finds
		// its records.
		for (ModuleRecordStore moduleToInsert : orderedModules) {
			moduleWriteAssist.doDBInsertsRecordStoreTable(moduleToInsert, insertMap.get(moduleToInsert));
		}
	}
	
	/**
	 * Runs the update stages in order: alternate tables, join-field link tables, inline subforms,
	 * then the record-store table rows of each updated store.
	 */
	public void doUpdates() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, List<Record>> updateMap = rsWriteData.getUpdateData();

		// Alternate tables and link tables are handled before the record-store rows are updated.
		formWriteAssist.doUpdatesAndInsertsAltTables();
		processJoinFieldsTables();
		formWriteAssist.processInlineSubFormForUpdate();
		
		Map<Long, Map<Long, Set<String>>> selectedOptionsInlineSelectMap = recordSet.getRecordSetWriteData().getSelectedOptionsInlineSelectFieldMap();

		PersistenceOption selectionPersistOption = CPAImplUtil.getSelectionFieldPersistOption(recordSet.getWriteModerator().getPersistenceOptions());

		for (Map.Entry<RecordStore, List<Record>> entry : updateMap.entrySet()) {
			RecordStore recStore = entry.getKey();
			if(recStore instanceof FormRecordStore) {
				// The inline single-select selection map is passed only when the option forbids
				// other values; otherwise the form update gets null for it.
				Map<Long, Set<String>> selectionMap = null;
				if(PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION.equals(selectionPersistOption)) {
					selectionMap = selectedOptionsInlineSelectMap.get(recStore.getId());
				}
				// The false flag is the update variant of the system-field fill that doInserts
				// calls with true.
				formWriteAssist.fillSystemFieldsForRecords((FormRecordStore)recStore, entry.getValue(), false);	
				Set<Long> pks = formWriteAssist.doDBUpdatesRecStoreTable(recStore, entry.getValue(), selectionMap);
				// Primary keys of the updated form rows go to the post-write to-do list as update
				// sync data.
				rsWriteData.getPostWriteToDo().doUpdateSync(recStore.getId(), pks);
			} else {
				moduleWriteAssist.doDBUpdatesRecStoreTable(recStore, entry.getValue());
			}
		}
	}
	
	/**
	 * Lets each helper work out the deletes for its store and gather a map from primary key to
	 * record id. The pairs are registered under the store in the write data; the record-store rows
	 * themselves are deleted later by doDeletesFromRecStoreTable.
	 */
	public void processDeletes() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, List<Record>> deleteMap = rsWriteData.getDeleteData();

		for (Map.Entry<RecordStore, List<Record>> entry : deleteMap.entrySet()) {
			RecordStore recordStore = entry.getKey();
			Map<Long, Long> pkVsRecId;
			if(recordStore instanceof FormRecordStore) {
				pkVsRecId = formWriteAssist.processDeletesAllTables((FormRecordStore)recordStore, entry.getValue());
			} else {
				pkVsRecId = moduleWriteAssist.processDeletesAllTables(entry.getValue());
			}
			rsWriteData.addIntoRecStoreTableDeletes(recordStore, pkVsRecId);
		}
	}
	
	/**
	 * Link rows are deleted before new link rows are inserted, and the alternate-table and
	 * record-store rows are deleted only after all link-table work is done.
	 */
	public void doRelInsertsAndAllDeletes() throws Exception {
		doDeletesFromRelTable();
		doInsertsIntoRelTable();
		doDeletesFromAltTable();
		doDeletesFromRecStoreTable();
	}
	
	//Fetch Data from DB and add them into RecordSetWriteData Objects
	public void selectBFMapAndUpdateRecSetForDelete() throws Exception {
		
		// Per form id, this map holds record primary key to the form component ids whose current
		// database values must be loaded into the records queued for delete.
		Map<Long, Map<Long, Set<Long>>> unSelectDeleteBFMap = recordSet.getRecordSetWriteData().getUnselectedDeleteBFMap();
		Map<RecordStore, List<Record>> deleteData = recordSet.getRecordSetWriteData().getDeleteData();
		
		for(Map.Entry<Long,Map<Long,Set<Long>>> unselectedEntry:unSelectDeleteBFMap.entrySet()) {

			Long formId = unselectedEntry.getKey();
			Map<Long,Record> recordsMap = new HashMap<Long, Record>();
			// The records queued for deletion in this form are indexed by their primary key as a
			// long. Every form id in the map needs an entry in the delete data, since the lookup
			// result is used directly.
			deleteData.get(new FormRecordStore(formId)).forEach(record -> {
				Record record1 = recordsMap.put(((RecordImpl)record).getPKValueAsLong(), record);
			});
			Map<Long,Set<Long>> pkVsFormCompIds =  unselectedEntry.getValue();
			updateRecordSetWriteData(formId, recordsMap, pkVsFormCompIds);	
		}
	}
	
	public void selectBFMapAndUpdateRecSetForUpdate() throws Exception {
		
		// The update variant takes the records from the read data instead of the delete data,
		// keyed by the same FormRecordStore lookup.
		Map<Long, Map<Long, Set<Long>>> unSelectUpdateBFMap = recordSet.getRecordSetWriteData().getUnselectedUpdateBFMap();
		Map<RecordStore,Map<Long,Record>> recStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		
		for(Map.Entry<Long,Map<Long,Set<Long>>> unselectedEntry:unSelectUpdateBFMap.entrySet()) {

			Long formId = unselectedEntry.getKey();
			Map<Long, Record> recordsMap = recStoreVsRecordsMap.get(new FormRecordStore(formId));
			Map<Long,Set<Long>> pkVsFormCompIds =  unselectedEntry.getValue();
			updateRecordSetWriteData(formId, recordsMap, pkVsFormCompIds);	
		}
	}
	
	/**
	 * For each connection field whose linked records were not selected, loads the link pairs and
	 * the referenced records' value fields from the database. The pairs are stored as rel indexes,
	 * and the referenced records are created or filled in the record set's read data.
	 */
	public void selectRFMapAndUpdateRecSet() throws Exception {
		
		Map<RecordStore, Map<Long, Set<Long>>> unSelectRFMap = recordSet.getRecordSetWriteData().getUnselectedRelatedFieldMap();
		Map<RecordStore,Map<Long,Record>> recordStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		for(Map.Entry<RecordStore, Map<Long, Set<Long>>> recordStoreMapEntry : unSelectRFMap.entrySet()) {
			
			RecordStore recordStore = recordStoreMapEntry.getKey();
			// A fresh root node is built for the store, with no parent and the false flag, only so
			// the connection field can be resolved into a child node below.
			RecordStoreNode recStoreNode = recordStore instanceof FormRecordStore? new FormNode(null,recordStore.getId(),false): new ModuleNode(null,recordStore.getId(),false);
			for(Map.Entry<Long, Set<Long>> connFieldEntry : recordStoreMapEntry.getValue().entrySet()) {
				
				Long fieldId = connFieldEntry.getKey();
				Set<Long> basePks = connFieldEntry.getValue();
				// Adding the field id as a child of the root node yields the connection entity
				// that knows the link's table and column names.
				ConnectionEntity connectionEntity = (ConnectionEntity) recStoreNode.addChild(fieldId);
				String relBasePkColName = null;
				String relTableAlias = null;
				String relTableName = null;
				String relRefPkColName = null;
				
				// For a single-select module relation with no separate rel table, the link lives
				// in the base store's own table. The base key is that table's primary key column
				// and the referenced key is the field's own column.
				if(connectionEntity.isModuleRelation() && CPAImplUtil.isSSModuleRelationWithNoRelTable(((FieldNode)connectionEntity).getZCField())) {
					
					relBasePkColName = recStoreNode.getPKColumnName();
					FieldNode fieldNode = (FieldNode) connectionEntity;
					relTableAlias = fieldNode.getTableAlias();
					relTableName = fieldNode.getTableName();
					relRefPkColName = fieldNode.getColumnName();
				} else {
					
					// Otherwise the link has its own rel table, and the base and referenced
					// primary key columns come from that table's definition.
					relTableAlias = connectionEntity.getRelTableAlias();
					relTableName = connectionEntity.getRelTableName();
					relBasePkColName = connectionEntity.getRelTableBasePKColumnName();
					relRefPkColName = connectionEntity.getRelTableRefPKColumnName();
				}
				
				// The referenced store's node gives the table, alias and primary key column that
				// the rel table joins to.
				RecordStoreNode refRecordStoreNode = connectionEntity.getRecordStoreNode();
				String refTableAlias = refRecordStoreNode.getTableAlias();
				String refTableName = refRecordStoreNode.getTableName();
				String refPkColName = refRecordStoreNode.getPKColumnName();
				
				ZCRecordStore zcRecordStore = refRecordStoreNode.getZCRecordStore();
				// Referenced records are keyed by a store built from the form id or module id,
				// matching how the read data keys its maps.
				RecordStore refRecordStore = zcRecordStore instanceof ZCForm? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
				
				// computeIfAbsent stores the new empty map in the read data itself, so referenced
				// records created below are visible through the record set.
				Map<Long, Record> refRecordsMap = recordStoreVsRecordsMap.computeIfAbsent(refRecordStore, k -> new HashMap<>());
				
				Table relTable = Table.getTable(relTableName, relTableAlias);
				Column relBasePkCol = new Column(relTableAlias, relBasePkColName);
				Column relRefPkCol = new Column(relTableAlias, relRefPkColName);
				String[] relRefPk = {relRefPkColName};
				String[] refPk = {refPkColName};
				
				Table refTable = Table.getTable(refTableName, refTableAlias);
				// The query reads the rel table inner-joined to the referenced table on referenced
				// key equals referenced primary key. It is limited to the given base keys, so
				// links whose referenced row is missing give no row.
				SelectQuery selQuery = new SelectQueryImpl(relTable);
				
				selQuery.addSelectColumn(relBasePkCol);
				selQuery.addSelectColumn(relRefPkCol);
				
				// The value fields to load are those the query join helper lists for this store
				// and the relation of this connection field.
				List<ComponentField> refValueFields = recordSet.getQueryJoinAssist().getValueFields(recordStore, TreeProcessor.getInstance().getRelationForJoinField(connectionEntity));
				Long[] refFieldsIds = new Long[refValueFields.size()];
				int i = 0;
				
				// Each value field's column is added to the select list, and its id is stored at
				// the same index: the form component id for forms, the module field id for
				// modules.
				if(zcRecordStore instanceof ZCForm) {
					for(ComponentField refValueField : refValueFields) {
						ZCFormField formField = ((ZCForm)zcRecordStore).getFormField(refValueField.getFieldName());
						Column column = new Column(refTableAlias, formField.getColumnName());
						selQuery.addSelectColumn(column);
						refFieldsIds[i++] = formField.getFormComponentId();
					}
				} else {
					for(ComponentField refValueField : refValueFields) {
						ZCModuleField moduleField = ((ZCModule)zcRecordStore).getModuleField(refValueField.getFieldName());
						Column column = new Column(refTableAlias, moduleField.getColumnName());
						selQuery.addSelectColumn(column);
						refFieldsIds[i++] = moduleField.getFieldId();
					}
				}
				
				// The IN criteria hold all base keys at once, so one query serves every record for
				// this field.
				Criteria criteria = CDACriteria.get(relBasePkCol, basePks.toArray(), QueryConstants.IN);
				selQuery.setCriteria(criteria);
				
				selQuery.addJoin(new Join(relTable, refTable, relRefPk, refPk, Join.INNER_JOIN));
				
				LOGGER.log(Level.FINE,"WriteProcessor-selectFromDBAndUpdateUnselRFData-selQuery:{0}", new Object[] { selQuery });
				try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
					
					while(dataSet.next()) {
							
						// Result columns are read by position: 1 is the base key, 2 is the
						// referenced key, and value field i sits at column i+3, in the order the
						// columns were added.
						Long basePkVal = (Long)dataSet.getValue(1);
						Long refPkVal = (Long)dataSet.getValue(2);
						
						Object[] refFieldValues = new Object[refValueFields.size()];
						for(int index = 0; index < refValueFields.size(); index++)
							refFieldValues[index] = dataSet.getValue(index+3);
						
						// The base-to-referenced pair is kept in the read data as a rel index for
						// this field id.
						recordSet.getRecordSetReadData().addRelIndexes(fieldId, basePkVal, refPkVal);
						
						// A referenced record already in the read data is reused; otherwise a new
						// record of the right kind is created with this primary key and stored, so
						// a record referenced by several base rows is created once.
						Record refRec = refRecordsMap.get(refPkVal);
						RecordImpl refRecImpl;
						if(refRec == null) {
							
							refRecImpl = refRecordStore instanceof FormRecordStore? new FormRecord(recordSet, (FormRecordStore)refRecordStore) : new ModuleRecord(recordSet, (ModuleRecordStore)refRecordStore);
							refRecImpl.setPKValue(refPkVal);
							refRecordsMap.put(refPkVal, refRecImpl);
						}
						else
							refRecImpl = (RecordImpl)refRec;
						
						for(int index = 0; index < refFieldValues.length; index++)
							refRecImpl.setBasicValue(refFieldsIds[index], refFieldValues[index]);
					}
				}
			}
		}
	}
	
	/**
	 * To Fetch unSelected MUFields related set up from database for update
	 */
	public void selectMUFieldsMapAndUpdateRecSet() throws Exception {
		
		// Per form id, maps each multi-user field's form component id to the base record keys
		// whose stored users must be loaded.
		Map<Long, Map<Long, Set<Long>>> unSelectMUFieldMap = recordSet.getRecordSetWriteData().getUnselectedMultiUserFieldsMap();
		for(Map.Entry<Long, Map<Long, Set<Long>>> formEntry : unSelectMUFieldMap.entrySet()) {

			Long formId = formEntry.getKey();
			// The form's primary key column name is also the base key column name in each field's
			// system lookup table.
			ZCForm form = CPAImplUtil.MMB.getForm(formId);
			String basePkColName = form.getPKColumnName();
			
			for(Map.Entry<Long, Set<Long>> formCompEntry : formEntry.getValue().entrySet()) {

				Long formCompId = formCompEntry.getKey();
				ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
				Set<Long> basePks = formCompEntry.getValue();
				
				// One query per field reads base key and USER_ID pairs from the field's system
				// lookup table for all given base keys.
				String relTableName = formField.getSystemLookupTableName();
				Table relTable = Table.getTable(relTableName);
				Column basePkCol = Column.getColumn(relTableName, basePkColName);
				Column userIdCol = Column.getColumn(relTableName, "USER_ID");
				
				SelectQuery selQuery = new SelectQueryImpl(relTable);
				selQuery.addSelectColumn(basePkCol);
				selQuery.addSelectColumn(userIdCol);
				
				Criteria criteria = CDACriteria.get(basePkCol, basePks.toArray(), QueryConstants.IN);
				selQuery.setCriteria(criteria);
				
				LOGGER.log(Level.FINE,"WriteProcessor-selectMUFieldsMapAndUpdateRecSet-selQuery:{0}", new Object[] { selQuery });
				try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
					while(dataSet.next()) {
						Long basePkVal = (Long)dataSet.getValue(1);
						Long refUserId = (Long)dataSet.getValue(2);
						// Each stored user id is recorded in the read data as a multi-user
						// relationship of this field and base key.
						recordSet.getRecordSetReadData().addMultiUserRelationship(formCompId, basePkVal, refUserId);
					}
				}
			}
		}	
	}
	
	/**
	 * Groups the join fields of the unselected reference-values map by the store they reference,
	 * then lets the matching helper load the values for each referenced store in one call.
	 */
	public void selectAndUpdateRefValuesMap() throws Exception {
		
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		
		Map<RecordStore, Set<JoinField>> refRecordStoreVsBaseConFields = new HashMap<>();
		
		// A related field refers to its referenced form, while a form link field and a module
		// relation field both refer to a parent module.
		for(JoinField joinField : unSelRefValuesMap.keySet()) {
			RecordStore refRecordStore;
			ZCFormField formField;
			if(joinField instanceof FormJoinRelatedField) {
				formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				refRecordStore = new FormRecordStore(formField.getRefFormID());
			} else if(joinField instanceof FormJoinLinkField) {
				formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				refRecordStore = new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId());
			} else if(joinField instanceof ModuleJoinRelationField) {
				ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId()); 
				ZCModule refModule = moduleField.getRelationMeta().getParentModule();
				refRecordStore = new ModuleRecordStore(refModule.getModuleId());
			} else {
				// Any other join field type stops the whole step with an exception.
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of Connection Field is Given");
			}
			Set<JoinField> fieldIds = refRecordStoreVsBaseConFields.computeIfAbsent(refRecordStore, k -> new HashSet<>());
			fieldIds.add(joinField);
		}
		
		// Fields pointing to the same referenced store are handed over together, with the full map
		// so the helper can fill each field's entries.
		for(Map.Entry<RecordStore, Set<JoinField>> entry : refRecordStoreVsBaseConFields.entrySet()) {
			RecordStore recordStore = entry.getKey();
			Set<JoinField> joinFields = entry.getValue();
			
			if(recordStore instanceof FormRecordStore) {
				formWriteAssist.selectAndUpdateRefValuesMap((FormRecordStore)recordStore, joinFields, unSelRefValuesMap);
			} else {
				moduleWriteAssist.selectAndUpdateRefValuesMap((ModuleRecordStore)recordStore, joinFields, unSelRefValuesMap);
			}
		}
	}
	
	/**
	 * Only ALLOW_OTHER_OPTION does anything here. For each form related field that is a selection
	 * related field, each unselected value without an existing record gets a new record queued for
	 * insert into the referenced form, with the next sequence number.
	 */
	public void handleRelatedSelectionFieldPersistOption(PersistenceOption option) throws Exception {
			
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		Map<JoinField, Object> relToRefCompsMap = recordSet.getRecordSetWriteData().getRelToRefCompMap();
		
		// The option must not be null, since equals is called on it.
		if(option.equals(PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION)) {
			
			RecordSetWriteData writeData = recordSet.getRecordSetWriteData();
		
			for(Map.Entry<JoinField, Object> entry : relToRefCompsMap.entrySet()) {
				JoinField joinField = entry.getKey();
				if(joinField instanceof FormJoinRelatedField) {
					ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
					if(CPAImplUtil.isSelectionRelatedField(formField)) {
						// For these fields the related-to-referenced map holds the referenced form
						// component id whose value the new record stores.
						Long refFormCompId = (Long) entry.getValue();
						Long refFormId = formField.getRefFormID();
						ZCForm refForm = CPAImplUtil.MMB.getForm(refFormId);
						// The sequence number field of the referenced form is found by the system
						// field's label name.
						Long seqNumberFieldId = refForm.getFormField(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId();
						// Numbering continues from the largest stored sequence number; a null
						// result starts from 0. With a maximum of 7 and two new values, the new
						// records get 8 and 9.
						Long seqNumber = getSeqNumberForRelatedSelectionField(refFormCompId);
						seqNumber = seqNumber == null ? 0L : seqNumber;
						Map<Object, Record> refValueVsRecord = unSelRefValuesMap.get(joinField);
						for(Map.Entry<Object, Record> recordEntry : refValueVsRecord.entrySet()) {
							Object value = recordEntry.getKey();
							Record existingRecord = recordEntry.getValue();
							// A null record means the value has no match in the referenced form,
							// so a new record is created for it.
							if(existingRecord == null) {
								FormRecordStore formRecordStore = new FormRecordStore(refFormId);
								RecordImpl record = new FormRecord(this.recordSet, formRecordStore);
								record.set(refFormCompId, value);
								record.set(seqNumberFieldId, ++seqNumber);
								record.setWriteOperation(CPAEnums.WriteOperation.INSERT);
								writeData.addIntoInsertData(formRecordStore, record);
								// The new record replaces the null for the same key, so later
								// steps find the record to link to; this is not a structural
								// change to the map being iterated.
								refValueVsRecord.put(value, record);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * With ALLOW_OTHER_OPTION the inline single-select map is emptied, so nothing is checked;
	 * otherwise, if it has entries, each field's selected values are pruned against the stored
	 * picklist.
	 */
	public void handleInlineSingleSelectPersistOption(PersistenceOption option) throws Exception {

		Map<Long, Map<Long, Set<String>>> selectionInlineSingleSelectMap = recordSet.getRecordSetWriteData().getSelectedOptionsInlineSelectFieldMap();
		
		if(option.equals(PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION)) {
			selectionInlineSingleSelectMap.clear();
		} 
		else if(!selectionInlineSingleSelectMap.isEmpty()){
			// The boolean result is not used here.
			selectAndAlterForInlineSingleSelect(selectionInlineSingleSelectMap);
		}
		
	}
	
	/**
	 * For each primary key, reads the given form components' current column values from the form's
	 * table in one query and sets them on the matching record with setBasicValue.
	 */
	private void updateRecordSetWriteData(Long formId,Map<Long,Record> recordsMap, Map<Long,Set<Long>> pkVsFormCompIds) throws Exception {
		
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		String tableName = form.getTableName();
		Table table = Table.getTable(tableName);
		Column pkCol = Column.getColumn(tableName, form.getPKColumnName());
		
		for(Map.Entry<Long, Set<Long>> pkEntry : pkVsFormCompIds.entrySet()) {

			Long pk = pkEntry.getKey();
			Set<Long> formCompIds = pkEntry.getValue();
			// The set is copied to a list to fix the order, because the select columns and the
			// result positions must line up: column i+1 belongs to the list entry at i.
			List<Long> formCompIdList = new ArrayList<Long>(formCompIds) ;
			
			SelectQuery selQuery = new SelectQueryImpl(table);
			
			for(Long formCompId : formCompIdList) {
				ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
				Column col = Column.getColumn(tableName, formField.getColumnName());
				selQuery.addSelectColumn(col);
			}
			
			// The query fetches a single row by primary key.
			Criteria criteria = CDACriteria.get(pkCol, pk, QueryConstants.EQUAL);
			selQuery.setCriteria(criteria);
			
			LOGGER.log(Level.FINE,"WriteProcessor-updateRecordSetWriteData-selQuery:{0}", new Object[] {selQuery});
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				if(dataSet.next()) {
					// When the row exists, the record for this key must be in recordsMap; when no
					// row is found, the record is left unchanged.
					RecordImpl recImpl = (RecordImpl)recordsMap.get(pk);
					for(int i = 0; i < formCompIdList.size(); i++) {
						Object val = dataSet.getValue(i+1);
						recImpl.setBasicValue(formCompIdList.get(i), val);
					}
				}
			}
		}
	}
	
	/**
	 * For fields that do not allow other options, keeps in each selected-value set only the values
	 * stored as picklist options of that field with a sequence number above 0. Fields that do
	 * allow other options get their set emptied.
	 */
	private boolean selectAndAlterForInlineSingleSelect(Map<Long, Map<Long, Set<String>>> selectedOptionsInlineSelectMap) throws Exception {
		
		boolean hasNewValues = false; 
		for(Map.Entry<Long, Map<Long, Set<String>>> entry: selectedOptionsInlineSelectMap.entrySet()) {
			
			Map<Long, Set<String>> formCompIdVsValue = entry.getValue();
			for(Map.Entry<Long, Set<String>> formCompEntry: formCompIdVsValue.entrySet()) {
				
				Long formCompId = formCompEntry.getKey();
				Set<String> selectedPickListValues = formCompEntry.getValue();
				// The check uses the field's own allow-other setting, separately from the
				// persistence option.
				if( !CPAImplUtil.MMB.getFormField(formCompId).isAllowOtherOptionEnabled() ) {
					Set<String> pickListValues = new HashSet<String>();
					SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
					
					Column formCompColumn = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
					Column valueColumn = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
					Column seqColumn = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
					
					selQuery.addSelectColumn(valueColumn);
					
					Criteria formCompCrit = CDACriteria.get(formCompColumn, formCompId, QueryConstants.EQUAL);
					// Only the selected values are queried, so the result is a subset of them.
					Criteria valueCrit = CDACriteria.get(valueColumn, selectedPickListValues.toArray(), QueryConstants.IN);
					// Options with sequence number 0 or less do not count as valid here.
					Criteria seqNumberCrit = CDACriteria.get(seqColumn, 0, QueryConstants.GREATER_THAN);
					selQuery.setCriteria(formCompCrit.and(valueCrit).and(seqNumberCrit));
					
					LOGGER.log(Level.FINE,"WriteProcessor-selectPickListValuesForSelectionMap-selQuery:{0}", new Object[] {selQuery});
					try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
						while(dataSet.next()) {
							pickListValues.add((String)dataSet.getValue(1));
						}
					}
					// retainAll returns true when it removed something. With selected {A, X} and
					// stored options {A}, the set becomes {A} and the result is true.
					hasNewValues |= selectedPickListValues.retainAll(pickListValues);
				} else {
					// The set is emptied in place, so later readers of the map see no values for
					// this field.
					selectedPickListValues.clear();
				}
			}
		}
		return hasNewValues;
	}
	
	/**
	 * Each record queued for update gets its join-field link tables processed by the helper of its
	 * kind, form or module.
	 */
	private void processJoinFieldsTables() throws Exception {
		
		for (List<Record> records : recordSet.getRecordSetWriteData().getRecordsToBeUpdated()) {
			for (Record rec : records) {
				RecordImpl recImpl = (RecordImpl)rec;
				// Records in these lists that are not marked UPDATE are skipped.
				if( !recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE) ) {
					continue;
				}
				
				if(rec instanceof FormRecord) {
					formWriteAssist.processJoinFieldTables((FormRecord)recImpl);
				} else {
					moduleWriteAssist.processJoinFieldsTables((ModuleRecord)recImpl);
				}
			}
		}
	}
	
	/**
	 * Collects the changed list fields of module records from the insert data and then the update
	 * data, and has the module helper persist them when anything was collected.
	 */
	public void doPersistListField() throws Exception {
		
		BiConsumer<RecordStore, List<Record>> processRecordsForListValues = (recordStore, records) -> {
			
			// Only module stores are handled; form records are ignored by this consumer.
			if(recordStore instanceof ModuleRecordStore) {
				
				for(Record record : records) {
					ModuleRecord moduleRecord = (ModuleRecord)record;
					Set<Long> fieldIds = moduleRecord.mutatedListFields();
					
					for(Long fieldId : fieldIds) {
						// Each changed list field of each record is added as field id, record
						// primary key and the record's current list values.
						recordSet.getRecordSetWriteData().addIntoListFieldValuesMap(fieldId, moduleRecord.getPKValueAsLong(), moduleRecord.getListFieldValues(fieldId));
					}
				}
			}
			
		};
		
		recordSet.getRecordSetWriteData().getInsertData().forEach(processRecordsForListValues);
		recordSet.getRecordSetWriteData().getUpdateData().forEach(processRecordsForListValues);
		
		// The module helper is called only when at least one list value was collected.
		if(!recordSet.getRecordSetWriteData().isListFieldDataEmpty()) {
			
			moduleWriteAssist.doPersistListField();
		}
	}
	
	/**
	 * Deletes link rows for each kind in turn: single-select, multi-select, bidirectional and
	 * multi-user. Fields with an empty key map are skipped, so no delete is issued for them.
	 */
	private void doDeletesFromRelTable() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		PostWriteToDo pwToDo = rsWriteData.getPostWriteToDo();
		
		for(Map.Entry<JoinField, Map<Long, Long>> entry: rsWriteData.getRelatedSingleSelectDeleteMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesRelTableForSS(entry.getKey(), entry.getValue(), pwToDo);
			}
		}
		
		for(Map.Entry<JoinField, Map<Long, Set<Long>>> entry: rsWriteData.getRelatedMultiSelectDeleteMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesRelTableForMS(entry.getKey(), entry.getValue(), pwToDo);
			}
		}
		
		for(Map.Entry<Long, Set<Long>> entry: rsWriteData.getRelatedBidirDeleteMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesRelTableForBidir(entry.getKey(), entry.getValue(), pwToDo);
			}
		}
		
		for(Map.Entry<Long, Map<Long, Set<Long>>> entry: rsWriteData.getRelatedMultiUserDeleteMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesRelTableForMU(entry.getKey(), entry.getValue(), pwToDo);
			}
		}
	}

	/**
	 * Inserts link rows for single-select, multi-select and multi-user fields; a field with an
	 * empty map is skipped.
	 */
	private void doInsertsIntoRelTable() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		
		for(Map.Entry<JoinField, Map<Long, Long>> entry: rsWriteData.getRelatedSingleSelectInsertMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBInsertsRelTableForSS(entry.getKey(), entry.getValue());
			}
		}
		
		for(Map.Entry<JoinField, Map<Long, Set<Long>>> entry: rsWriteData.getRelatedMultiSelectInsertMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBInsertsRelTableForMS(entry.getKey(), entry.getValue());
			}
		}
		
		for(Map.Entry<Long, Map<Long, Set<Long>>> entry: rsWriteData.getRelatedMultiUserInsertMap().entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBInsertsRelTableForMU(entry.getKey(), entry.getValue());
			}
		}
		
	}

	/**
	 * First loads the alternate-table keys still stored in the unselected columns of updated
	 * records and adds them to the alternate-table deletes. Then it deletes the keys gathered for
	 * each composite field type.
	 */
	private void doDeletesFromAltTable() throws Exception {
				
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		
		//Getting selected AltTable Data for the unselected fields of updated records
		if(!rsWriteData.getUnselectedUpdateBFMap().isEmpty()) {
			// The keys look like formId_pk_formCompId, so the text after the last underscore is
			// the form component id: 12_345_678 gives 678, paired with the stored value.
			for(Map.Entry<String,Long> entry:selectFromDBAndReturnUnselBFData(rsWriteData.getUnselectedUpdateBFMap()).entrySet()){
				
				String keyStr = entry.getKey();
				int index = keyStr.lastIndexOf("_");
				Long formCompId = Long.parseLong(keyStr.substring(index+1));
				rsWriteData.addIntoAltTableDeletes(formCompId, entry.getValue());
			}
		}
		
		
		// Each composite field type maps to its own account-level table; types with an empty key
		// set are skipped.
		Map<CPAEnums.CompositeFieldType, Set<Long>> compositeFieldVsPKsMap = rsWriteData.getAltTablePks();
		for(Map.Entry<CPAEnums.CompositeFieldType, Set<Long>> entry: compositeFieldVsPKsMap.entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBDeletesAltTable(entry.getKey().getIntValue(), entry.getValue());
			}
		}
	}
	
	/**
	 * Deletes the record-store table rows gathered by processDeletes, store by store, through the
	 * helper that matches the store's kind.
	 */
	private void doDeletesFromRecStoreTable() throws Exception {
		
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		for(Map.Entry<RecordStore, Map<Long, Long>> entry: rsWriteData.getRecStoreTableDeletes().entrySet()) {
			RecordStore recordStore = entry.getKey();
			Map<Long, Long> pkVsRecId = entry.getValue();
			Set<Long> pks = pkVsRecId.keySet();
			if(recordStore instanceof FormRecordStore) {
				formWriteAssist.doDBDeletesRecStoreTable((FormRecordStore)recordStore, pks);
			} else {
				moduleWriteAssist.doDBDeletesRecStoreTable((ModuleRecordStore)recordStore, pks);
			}
			// When the store is the record set's own store, the deleted keys are also removed from
			// the set's primary key values.
			if(recordSet.getRecordStore().equals(recordStore)) {
				recordSet.getPKValues().removeAll(pks);
			}
		}
	}
	/**
	 * Deletes single-select link rows matching exact base and referenced key pairs. The module
	 * branch uses the module's own table and its parent module's key column.
	 */
	private void doDBDeletesRelTableForSS(JoinField joinField, Map<Long, Long> baskPKvsRefPK, PostWriteToDo pwToDo) throws Exception {
		String tableName;
		String basePkColName;
		String refPkColumn;
		
		if(joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName= formField.getMappingTableName();
			basePkColName = formField.getForm().getPKColumnName();
			refPkColumn = formField.getRefFormPKColumnName();
		} else if(joinField instanceof FormJoinLinkField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName= formField.getMappingTableName();
			basePkColName = formField.getForm().getPKColumnName();
			refPkColumn = ZCModulesParser.getModuleMeta(formField.getLinkFieldMeta().getParentModuleId()).getTablePkColName();
		} else if(joinField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			tableName = zcModuleField.getModule().getTableName();
			basePkColName = zcModuleField.getModule().getTablePkColName();
			refPkColumn = zcModuleField.getRelationMeta().getParentModule().getTablePkColName();
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of Connection Field is given");
		}
		
		Column basPKCol = Column.getColumn(tableName, basePkColName);
		Column refPKCol = Column.getColumn(tableName, refPkColumn);
		
		// The pairs are OR-ed together: {1 to 10, 2 to 20} gives (base = 1 AND ref = 10) OR (base
		// = 2 AND ref = 20).
		Criteria crit = null;
		for(Map.Entry<Long, Long> entry: baskPKvsRefPK.entrySet()) {

			Long basePK = entry.getKey();
			Long refPK = entry.getValue();
			Criteria c1 = CDACriteria.get(basPKCol, basePK, QueryConstants.EQUAL);
			Criteria c2 = CDACriteria.get(refPKCol, refPK, QueryConstants.EQUAL);
			Criteria c3 = c1.and(c2);
			if(crit == null) {
				crit = c3;
			} else {
				crit = crit.or(c3);
			}
		}
		// A null criteria means the map was empty, so no delete runs and no table is marked as
		// modified.
		if(crit != null) {
			LOGGER.log(Level.FINE,"WriteProcessor-doDBDeletesRelTableForSS-delQuery:{0}", new Object[] {RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
			CreatorDataAccess.delete(tableName, crit);
			// The table name is passed to the post-write to-do list as a modified rel table.
			pwToDo.addModifiedRelTable(tableName);
		}
	}
	
	/**
	 * Same table and column choice as the single-select delete, but each base key is paired with a
	 * set of referenced keys.
	 */
	private void doDBDeletesRelTableForMS(JoinField joinField, Map<Long, Set<Long>> baskPKvsRefPKs, PostWriteToDo pwToDo) throws Exception {
		String tableName;
		String basePkColName;
		String refPkColumn;
		
		if(joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName= formField.getMappingTableName();
			basePkColName = formField.getForm().getPKColumnName();
			refPkColumn = formField.getRefFormPKColumnName();
		} else if(joinField instanceof FormJoinLinkField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName= formField.getMappingTableName();
			basePkColName = formField.getForm().getPKColumnName();
			refPkColumn = ZCModulesParser.getModuleMeta(formField.getLinkFieldMeta().getParentModuleId()).getTablePkColName();
		} else if(joinField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			tableName = zcModuleField.getModule().getTableName();
			basePkColName = zcModuleField.getModule().getTablePkColName();
			refPkColumn = zcModuleField.getRelationMeta().getParentModule().getTablePkColName();
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of Connection Field is given");
		}
		
		Column basPKCol = Column.getColumn(tableName, basePkColName);
		Column refPKCol = Column.getColumn(tableName, refPkColumn);
		
		Criteria crit = null;
		// Each base key adds (base = b AND ref IN set), and these terms are OR-ed: {1 to {10, 11}}
		// deletes rows 1-10 and 1-11.
		for(Map.Entry<Long, Set<Long>> entry: baskPKvsRefPKs.entrySet()) {

			Long basePK = entry.getKey();
			Set<Long> refPKs = entry.getValue();
			Criteria c1 = CDACriteria.get(basPKCol, basePK, QueryConstants.EQUAL);
			Criteria c2 = CDACriteria.get(refPKCol, refPKs.toArray(), QueryConstants.IN);
			Criteria c3 = c1.and(c2);
			if(crit == null) {
				crit = c3;
			} else {
				crit = crit.or(c3);
			}
		}
		if(crit != null) {
			LOGGER.log(Level.FINE,"WriteProcessor-doDBDeletesRelTableForMS-delQuery:{0}", new Object[] {RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
			CreatorDataAccess.delete(tableName, crit);
			pwToDo.addModifiedRelTable(tableName);
		}
	}
	
	/**
	 * Removes every mapping-table row of this field whose base key is in the given set, whatever
	 * it links to.
	 */
	private void doDBDeletesRelTableForBidir(Long formCompId, Set<Long> pks, PostWriteToDo pwToDo) throws Exception {
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getMappingTableName();
		Column pkCol = Column.getColumn(tableName, formField.getForm().getPKColumnName());

		// The base key column is matched by the form's primary key column name.
		Criteria crit = CDACriteria.get(pkCol, pks.toArray(), QueryConstants.IN);
		LOGGER.log(Level.FINE,"WriteProcessor-doDBDeletesRelTableForBidir-delQuery:{0}", new Object[] {RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
		CreatorDataAccess.delete(tableName, crit);
		pwToDo.addModifiedRelTable(tableName);
	}
	
	/**
	 * Deletes stored users of a multi-user field from its system lookup table, matching each base
	 * key to its own set of user ids.
	 */
	private void doDBDeletesRelTableForMU(Long formCompId, Map<Long, Set<Long>> baskPKvsRefUserIds, PostWriteToDo pwToDo) throws Exception {
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getSystemLookupTableName();
		Column basPKCol = Column.getColumn(tableName, formField.getForm().getPKColumnName());
		Column refPKCol = Column.getColumn(tableName, "USER_ID");
		
		Criteria crit = null;
		for(Map.Entry<Long, Set<Long>> entry: baskPKvsRefUserIds.entrySet()) {

			Long basePK = entry.getKey();
			Set<Long> refPKs = entry.getValue();
			Criteria c1 = CDACriteria.get(basPKCol, basePK, QueryConstants.EQUAL);
			Criteria c2 = CDACriteria.get(refPKCol, refPKs.toArray(), QueryConstants.IN);
			Criteria c3 = c1.and(c2);
			if(crit == null) {
				crit = c3;
			} else {
				crit = crit.or(c3);
			}
		}
		if(crit != null) {
			LOGGER.log(Level.FINE,"WriteProcessor-doDBDeletesRelTableForMU-delQuery:{0}", new Object[] {RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
			CreatorDataAccess.delete(tableName, crit);
			pwToDo.addModifiedRelTable(tableName);
		}
	}
	
	/**
	 * Inserts one single-select link row per base and referenced key pair into the mapping table,
	 * or into the relation table of a module relation.
	 */
	private void doDBInsertsRelTableForSS(JoinField joinField, Map<Long, Long> baskPKvsRefPK) throws Exception {

		String tableName;
		String basePkColName;
		String refPkColumn;
		
		if(joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			
			tableName = formField.getMappingTableName();
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
		} else if(joinField instanceof FormJoinLinkField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
			
			tableName = linkFieldMeta.getMappingTableName();
			basePkColName = linkFieldMeta.getRelBasePkColumnName();
			refPkColumn = linkFieldMeta.getRelRefPkColumnName();
		} else if(joinField instanceof ModuleJoinRelationField) {
			// For module relations the child key column takes the base key and the parent key
			// column takes the referenced key.
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			tableName = zcModuleField.getRelationMeta().getRelatedTable();
			basePkColName = zcModuleField.getRelationMeta().getRelTableChildPKColumn();
			refPkColumn = zcModuleField.getRelationMeta().getRelTableParentPKColumn();
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of Connection Field is given");
		}
		
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		Column column = Column.getColumn(tableName, basePkColName);
		columns.add(column);

		column = Column.getColumn(tableName, refPkColumn);
		columns.add(column);
		
		// The insert uses the two columns in the order added, so parameter 1 is the base key
		// column and parameter 2 the referenced key column.
		try (ZCInsertStatement stat = CreatorDataAccess.getInsertStatement(tableName, columns)) {
			Long basePK;
			Long refPK;
			boolean canExecute = false;

			for(Map.Entry<Long, Long> entry: baskPKvsRefPK.entrySet()) {

				basePK = entry.getKey();
				refPK = entry.getValue();

				// Both keys are bound as BIGINT, and each pair adds one row to the batch.
				stat.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), basePK);
				stat.setValue(2, MetaDataUtil.getJavaSQLType("BIGINT"), refPK);
				stat.addBatch();
				canExecute = true;
			}
			
			// The batch runs only when at least one row was added.
			if(canExecute) {
				LOGGER.log(Level.FINE,"WriteProcessor-doDBInsertsRelTableForSS-PreparedStatement:{0}", new Object[] {stat});
				try {
					stat.executeBatch();
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}
	
	/**
	 * Writes single-select links straight into the base table's own column for this field, one
	 * batched UPDATE per base key. Only form link fields and module relation fields are accepted.
	 */
	private void doDBUpdatesRecStoreTableForSS(JoinField connField,Map<Long, Long> baskPKvsRefPK) throws Exception {
		
		String tableName;
		String basePkColName;
		String connFieldColName;
		
		if(connField instanceof FormJoinLinkField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(connField.getFieldId());
			ZCForm zcForm = formField.getForm();
			
			tableName = zcForm.getTableName();
			basePkColName = zcForm.getPKColumnName();
			connFieldColName = formField.getColumnName();
		} else if(connField instanceof ModuleJoinRelationField) {
			
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(connField.getFieldId());
			ZCModule zcModule = zcModuleField.getModule();
			
			tableName = zcModule.getTableName();
			basePkColName = zcModule.getTablePkColName();
			connFieldColName = zcModuleField.getColumnName();
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of ConnectionField is Given");
		}
		
		LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
		Column connFieldColumn = Column.getColumn(tableName, connFieldColName);
		// The placeholder for the new value is the first parameter, since the SET column comes
		// before the key criteria.
		columnsMap.put(connFieldColumn, QueryConstants.PREPARED_STMT_CONST);
		
		Column basePkColumn = Column.getColumn(tableName,basePkColName);
		Criteria crit = CDACriteria.get(basePkColumn, QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL);

		try (ZCUpdateStatement stat = CreatorDataAccess.getUpdateStatement(tableName, columnsMap, crit)) {
			
			Long basePK;
			Long refPK;

			boolean canExecute = false;
			for(Map.Entry<Long, Long> entry: baskPKvsRefPK.entrySet()) {

				basePK = entry.getKey();
				refPK = entry.getValue();
				
				// Parameter 1 is the referenced key written into the column; parameter 2 is the
				// base key used to pick the row.
				stat.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), refPK);
				stat.setValue(2, MetaDataUtil.getJavaSQLType("BIGINT"), basePK);

				stat.addBatch();
				canExecute = true;
			}
			if(canExecute) {
				LOGGER.log(Level.FINE,"WriteProcessor-doDBInsertsRelTableForSS-PreparedStatement:{0}", new Object[] {stat});
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * Inserts multi-select link rows with the same table and column choice as the single-select
	 * insert.
	 */
	private void doDBInsertsRelTableForMS(JoinField connField, Map<Long, Set<Long>> baskPKvsRefPKs) throws Exception {
		
		String tableName;
		String basePkColName;
		String refPkColumn;
		
		if(connField instanceof FormJoinRelatedField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(connField.getFieldId());
			
			tableName = formField.getMappingTableName();
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
		} else if(connField instanceof FormJoinLinkField) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(connField.getFieldId());
			LinkFieldMeta linkFieldMeta = formField.getLinkFieldMeta();
			
			tableName = linkFieldMeta.getMappingTableName();
			basePkColName = linkFieldMeta.getRelBasePkColumnName();
			refPkColumn = linkFieldMeta.getRelRefPkColumnName();
		} else if(connField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(connField.getFieldId());
			tableName = zcModuleField.getRelationMeta().getRelatedTable();
			basePkColName = zcModuleField.getRelationMeta().getRelTableChildPKColumn();
			refPkColumn = zcModuleField.getRelationMeta().getRelTableParentPKColumn();
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of Connection Field is given");
		}
		
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		Column column = Column.getColumn(tableName,basePkColName);
		columns.add(column);

		column = Column.getColumn(tableName,refPkColumn);
		columns.add(column);
		
		try (ZCInsertStatement stat = CreatorDataAccess.getInsertStatement(tableName, columns)) {
			Long basePK;
			boolean canExecute = false;

			for(Map.Entry<Long, Set<Long>> entry: baskPKvsRefPKs.entrySet()) {

				basePK = entry.getKey();
				Set<Long> refPKs = entry.getValue();
				// Each referenced key adds one batch row, so {1 to {10, 11}} inserts two rows; an
				// empty set adds none.
				for(Long refPK: refPKs) {

					stat.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), basePK);
					stat.setValue(2, MetaDataUtil.getJavaSQLType("BIGINT"), refPK);
					stat.addBatch();
					canExecute = true;
				}
			}
			if(canExecute) {
				LOGGER.log(Level.FINE,"WriteProcessor-doDBInsertsRelTableForMS-PreparedStatement:{0}", new Object[] {stat});
				stat.executeBatch();
			}
		} 
	}
	
	/**
	 * Inserts one row per base key and user id pair into the multi-user field's system lookup
	 * table.
	 */
	private void doDBInsertsRelTableForMU(Long formCompId, Map<Long, Set<Long>> baskPKvsUserIds) throws Exception {

		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getSystemLookupTableName();

		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		Column column = Column.getColumn(tableName, formField.getForm().getPKColumnName());
		columns.add(column);

		column = Column.getColumn(tableName, "USER_ID");
		columns.add(column);
		
		try (ZCInsertStatement stat = CreatorDataAccess.getInsertStatement(tableName, columns)) {
			boolean canExecute = false;

			for(Map.Entry<Long, Set<Long>> entry: baskPKvsUserIds.entrySet()) {

				Long basePK = entry.getKey();
				Set<Long> userIds = entry.getValue();
				for(Long userId: userIds) {

					stat.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), basePK);
					stat.setValue(2, MetaDataUtil.getJavaSQLType("BIGINT"), userId);
					stat.addBatch();
					canExecute = true;
				}
			}
			if(canExecute) {
				LOGGER.log(Level.FINE,"WriteProcessor-doDBInsertsRelTableForMU-PreparedStatement:{0}", new Object[] {stat});
				stat.executeBatch();
			}
		}
	}

	/**
	 * For each form and primary key, reads the listed form component columns in one query. It
	 * returns the non-null values as longs keyed by formId_pk_formCompId.
	 */
	public Map<String, Long> selectFromDBAndReturnUnselBFData(Map<Long, Map<Long, Set<Long>>> unSelectBFMap) throws Exception{
		Map<String, Long> selectedBFData = new HashMap<>();
		
		for(Map.Entry<Long, Map<Long, Set<Long>>> formEntry : unSelectBFMap.entrySet()) {

			Long formId = formEntry.getKey();
			
			ZCForm form = CPAImplUtil.MMB.getForm(formId);
			String tableName = form.getTableName();
			Table table = Table.getTable(tableName);
			Column pkCol = Column.getColumn(tableName, form.getPKColumnName());
			
			for(Map.Entry<Long, Set<Long>> pkEntry : formEntry.getValue().entrySet()) {

				Long pk = pkEntry.getKey();
				Set<Long> formCompIds = pkEntry.getValue();
				// The list fixes the column order, so result column i+1 belongs to the component
				// at index i.
				List<Long> formCompIdList = new ArrayList<Long>(formCompIds) ;
				
				SelectQuery selQuery = new SelectQueryImpl(table);
				
				for(Long formCompId : formCompIdList) {
					ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
					Column col = Column.getColumn(tableName, formField.getColumnName());
					selQuery.addSelectColumn(col);
				}
				
				Criteria criteria = CDACriteria.get(pkCol, pk, QueryConstants.EQUAL);
				selQuery.setCriteria(criteria);
				
				LOGGER.log(Level.FINE,"WriteProcessor-selectFromDBAndReturnUnselBFData-selQuery:{0}", new Object[] {selQuery});
				try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
					if(dataSet.next()) {
						for(int i = 0; i < formCompIdList.size(); i++) {
							Object val = dataSet.getValue(i+1);
							// Null columns are left out, so only stored values are returned;
							// non-null values must be Long, or the cast fails.
							if(val != null) {
								String keyStr = getKeyString(formId,pk,formCompIdList.get(i));
								selectedBFData.put(keyStr, (Long)val);
							}
						}
					}
				}
			}
		}
		return selectedBFData;
	}
	
	/**
	 * Deletes the given keys from the account-level table chosen by the composite field type
	 * number.
	 */
	private void doDBDeletesAltTable(int type, Set<Long> pks) throws Exception {

		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		// The key column is the first column of the table's primary key, as given by the table
		// metadata.
		Column pkCol = Column.getColumn(tableName, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		Criteria crit = CDACriteria.get(pkCol, pks.toArray(), QueryConstants.IN);
		LOGGER.log(Level.FINE,"WriteProcessor-doDBDeletesAltTable-delQuery:{0}", new Object[] {RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
		CreatorDataAccess.delete(tableName, crit);
	}
	
	/**
	 * Depth-first ordering: before adding a module, each relation field's parent module still
	 * pending in the list is removed and placed first. A parent that is missing from the list,
	 * already placed or equal to the module itself is not visited again, so cycles end.
	 */
	private void sortModules(ModuleRecordStore moduleRecordStore, List<ModuleRecordStore> modules, List<ModuleRecordStore> orderedModules) {
		
		ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		Iterator<ZCModuleField> iter = zcModule.getModuleFields();
		while(iter.hasNext()) {
			ZCModuleField zcModuleField = iter.next();
			if( !zcModuleField.getFieldType().isRelationField() ) {
				continue;
			}
			ModuleRecordStore parentModule = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			// remove relies on ModuleRecordStore equality by module id, and removing before
			// recursing prevents a module from being placed twice.
			if(modules.remove(parentModule)) {
				sortModules(parentModule, modules, orderedModules);
			}
		}
		// The module is added only after all pending parents, so parents come before the modules
		// that refer to them.
		orderedModules.add(moduleRecordStore);
	}
	
	/**
	 * Returns the largest sequence number in the referenced field's table. SQL MAX over no rows
	 * gives null, and -1 stays only if the query returns no row at all.
	 */
	private Long getSeqNumberForRelatedSelectionField (Long refFormCompId) throws Exception {
		Long seqNumber = -1L;
		ZCFormField refFormField = CPAImplUtil.MMB.getFormField(refFormCompId);
		String refFormTableName = refFormField.getTableName();
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		Column seqNumberColumn = Column.getColumn(refFormTableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
		// The single select column is the maximum of the sequence number column, so at most one
		// row is expected; the loop keeps the last value read.
		selQuery.addSelectColumn(seqNumberColumn.maximum());
		
		LOGGER.log(Level.FINE,"WriteProcessor-selectSeqNumberForRelatedSelectionField-selQuery:{0}", new Object[] { selQuery });
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while(dataSet.next()) {
				seqNumber = (Long)dataSet.getValue(1);
			}
		}
		
		return seqNumber;
	}
	
	/**
	 * Builds the formId_pk_formCompId key, for example 12, 345 and 678 give 12_345_678.
	 * doDeletesFromAltTable reads the component id back from after the last underscore.
	 */
	private String getKeyString(Long formId,Long pk,Long formCompId){
		
		StringBuilder string = new StringBuilder();
		string.append(formId.toString());
		string.append("_");
		string.append(pk.toString());
		string.append("_");
		string.append(formCompId.toString());
		return string.toString();	
	}
}
