package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.live.approval.operation.ApprovalSync;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.util.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutionUtil {
	

	private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());
	/**
	 * Fetches the rows of tableName whose columnName matches one of the values, with all columns
	 * when selectColumns is null. For non-lookups, each value that has no row gets a new row in
	 * the returned DataObject.
	 */
	public static DataObject getOrAddRecord(String tableName,String columnName,Object[] values,List<Column> selectColumns,Boolean isLookup) throws DataAccessException {
		
		SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
		if(selectColumns != null)
		{
			for(Column selectColumn : selectColumns)
			{
				fetRecord.addSelectColumn(selectColumn);
			}
		}
		else
		{
			fetRecord.addSelectColumn(new Column(null,"*"));
		}
		
		fetRecord.setCriteria(ZCCriteria.get(new Column(tableName, columnName), values, 8));
		Persistence pers = PopulationUtil.getPersistence();
		
		DataObject dObj =  pers.get(fetRecord);
		
		Iterator<Row> optionsRow = dObj.getRows(tableName);
		
		List abstracList = Arrays.asList(values);
		// Arrays.asList is fixed-size, so the values are copied into an ArrayList before remove()
		// is called on them.
		List valList = new ArrayList(abstracList);
		while(optionsRow.hasNext())
		{
			Row eachRow = optionsRow.next();
			Object val = eachRow.get(columnName);
			// Each fetched row removes one equal value, so only values with no row remain. With
			// values {a, a} and one stored a, one a remains and is added.
			valList.remove(val);
		}
		
		// A null isLookup throws on unboxing. Lookups only read; otherwise the missing values get
		// new rows.
		if(!isLookup && !valList.isEmpty())
		{
			long recordLinkID = 100;
			long pkColumnValue = 100;
			String pKColumnName = getTablePK(tableName);
			SelectQuery sequenceQry = new SelectQueryImpl(new Table(tableName));
			
			sequenceQry.addSelectColumn(new Column(null,"*"));
			// Only the first row in descending order of columnName is read, and its
			// SEQUENCE_NUMBER is the base for the new rows.
			sequenceQry.addSortColumn(new SortColumn(tableName,columnName,false));
			sequenceQry.setRange(new Range(0,1));
			DataObject dobj = pers.get(sequenceQry);
			Row optionRow = dobj.getRow(tableName);
			// The cast unboxes through Long, so SEQUENCE_NUMBER must come back as a Long.
			long seqNo = (long) optionRow.get("SEQUENCE_NUMBER");
			// Numbers grow by one per missing value. A base of 7 and two values give sequence
			// numbers 8 and 9, with RECORD_LINK_ID and primary key 101 and 102.
			for(Object eachVal : valList)
			{
				seqNo = seqNo + 1;
				recordLinkID = recordLinkID + 1;
				pkColumnValue = pkColumnValue + 1;
				Row eachRow = new Row(tableName);
				eachRow.set(columnName,eachVal);
				eachRow.set("SEQUENCE_NUMBER",seqNo);
				eachRow.set("RECORD_LINK_ID",recordLinkID);
				eachRow.set(pKColumnName,pkColumnValue);
				// Rows are only added to the returned DataObject; nothing in this method writes
				// them.
				dObj.addRow(eachRow);
			}
			
		}
		return dObj;
	}
	
	/**
	 * The new one-entity set is used only when the referenced form is not yet in the runtime app.
	 */
	public static void addEntityToForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp, boolean tobeMerged) {
		EntitySet refEntitySet = EntitySet.getInstance();
		refEntitySet.addEntity(refEntity);
		if(isSameApp) {
			addEntityToRunTimeApp(formField, refEntity, runTimeApp, isFormExist, refEntitySet, tobeMerged);
		}else {
			addEntityForOtherApp(formField, refEntity, runTimeApp, refEntitySet, tobeMerged);
		}
	}
	
	public static void addEntityToGroupForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, int actionType, boolean tobeMerged) {
		Long formID = formField.getRefNViewID();
		String tableName = formField.getRefNViewTableName();
		RunTimeForm refRunTimeForm;
		if(isFormExist) {
			refRunTimeForm = runTimeApp.getForm(formID);
			EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
			// An entity carrying a temporary PK is not merged into an existing form's set.
			if(!existingEntitySet.isTemporaryPK(refEntity.getPK())) {
				mergeOrAddEntity(refEntity, existingEntitySet);
			}
		}else {
			EntitySet refEntitySet = EntitySet.getInstance();
			refEntitySet.addEntity(refEntity);
			refRunTimeForm = LiveFormData.getInstance(formID, tableName, refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
		if(!tobeMerged) {
			EntitySet entitySet = refRunTimeForm.getEntitySet();
			// Temporary-PK entities are always added as current with false; others follow whether
			// the action involves two records.
			if(entitySet.isTemporaryPK(refEntity.getPK())) {
				entitySet.addCurrentEntity(refEntity,false);
			} else {
				entitySet.addCurrentEntity(refEntity,DelugeUtil.isDualRecordInvolvedAction(actionType));
			}			
		}
	}
	
	
	private static void addEntityToRunTimeApp(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, EntitySet refEntitySet, boolean tobeMerged ) {
		RunTimeForm refRunTimeForm;
		DelugeFormBean refForm = formField.getRefNView();
		String tableName = refForm.getTableName();
		Long formID = refForm.getFormID();
		if(isFormExist) {
			refRunTimeForm = runTimeApp.getForm(formID);
			EntitySet existingEntitySet = refRunTimeForm.getEntitySet();	
			mergeOrAddEntity(refEntity, existingEntitySet);
		}else {
			refRunTimeForm = LiveFormData.getInstance(formID, tableName, refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
		// Only subform references, and only when not merging, record a cloned copy as the current
		// entity.
		if(formField.isSubForm() && !tobeMerged) {
			refRunTimeForm.getEntitySet().addClonedCurrentEntity(refEntity);
		}
	}

	private static void addEntityForOtherApp(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, EntitySet refEntitySet, boolean tobeMerged) {
		LiveAppData refRunTimeApp;
		Long otherAppId = formField.getRefNView().getAppBean().getAppID();
		Long formID = formField.getRefNViewID();
		// An app that is already participating is reused, so entities from one other app collect
		// in a single LiveAppData.
		if(runTimeApp.containsApp(otherAppId)) {
			refRunTimeApp = runTimeApp.getApp(otherAppId);
		}else {
			refRunTimeApp = LiveAppData.getInstance("" + formField.getOwnerZUID(), otherAppId);
			runTimeApp.addParticipatingApp(refRunTimeApp);
		}
		addEntityToRunTimeApp(formField, refEntity, refRunTimeApp, refRunTimeApp.containsForm(formID), refEntitySet, tobeMerged);
	}

	/**
	 * Keeps one entity per PK: an existing entity absorbs the new values instead of being
	 * replaced.
	 */
	private static void mergeOrAddEntity(Entity entity, EntitySet entitySet) {
		Long pk = entity.getPK();
		if(entitySet.getEntity(pk) != null) {
			entitySet.getEntity(pk).mergeEntity(entity);
		}else {
			entitySet.addEntity(entity);
		}
	}
	
	/**
	 * Returns the PK of the payment entity, or null when paymentObj holds no row for the payment
	 * form's table. In that case nothing is added to runTimeApp.
	 */
	public static Object getPaymentDetail(String ownerZUID, LiveAppData runTimeApp, DelugeFormComponentBean compBean, DataObject paymentObj) throws Exception {
		ZCApplication paymentZCAPP = BeanCreationUtil.getZCApplication(ownerZUID, "zc-payment-tracking-app");
		LiveAppData paymentLiveApp = LiveAppData.getInstance(ownerZUID, paymentZCAPP.getApplicationId());
		ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
		String tableName = paymentZCForm.getTableName();
		com.zoho.deluge.query.Table table=new com.zoho.deluge.query.Table(tableName);
		String pkColumnName = paymentZCForm.getPKColumnName();
		Long value = null;
		EntitySet entitySet = EntitySet.getInstance();
                Entity entity = new Entity(tableName,paymentZCForm.getPKColumnName());
		Row paymentDetRow = paymentObj.getRow(tableName);
		if(paymentDetRow != null) {
			Object eachColvalue = paymentDetRow.get(pkColumnName);
                        entity.addColumn(Util.convertToColumnValObj(table,pkColumnName,eachColvalue));
                        Iterator<ZCFormField> formFields = paymentZCForm.getFormFields();
                        while(formFields.hasNext()) {
                            ZCFormField eachField = formFields.next();
                            // Composite components are skipped.
                            if(eachField.isCompositeComponent()) {
                                continue;
                            } 
                            String columnName = eachField.getColumnName();
                            if (columnName != null) {
                                eachColvalue = paymentDetRow.get(columnName);
                                // For component type 34 the stored value is used as the PK to
                                // fetch the row from that type's table, and the fetched DataObject
                                // becomes the column value.
                                if ( (eachField.getComponentType().getIntValue()==34)
                                        && eachColvalue != null) {
                                    String altTableName = AppCreatorUtil.getALTableName(34);
                                    eachColvalue = PopulationUtil.getPersistence().get
                                            (altTableName, ZCCriteria.get(Column.getColumn(altTableName, 
                                            ExecutionUtil.getTablePK(altTableName)), eachColvalue,
                                            0));
                                }
                                entity.addColumn(Util.convertToColumnValObj(table,columnName,eachColvalue));
                            }
                        }
                        value = entity.getPK();
                        entitySet.addEntity(entity);
			LiveFormData paymentLiveForm = LiveFormData.getInstance(paymentZCForm.getFormId(), paymentZCForm.getFormLinkName(), entitySet);
			paymentLiveForm.getEntitySet().addClonedCurrentEntity(entity);
			paymentLiveApp.addForm(paymentLiveForm);
			runTimeApp.addParticipatingApp(paymentLiveApp);
		}
		return value;
	}
	
	public static Long getNextTemporaryPK(LiveAppData app, DelugeFormComponentBean nviewComp) {
		// Multi-file components take their PKs from the nested form, others from the referenced
		// form. The form must already be in app.
		long formID = nviewComp.isMultiFileComponent() ? nviewComp.getNestedFormCompBean().getFormBean().getFormID() : nviewComp.getRefNViewID();
		EntitySet entitySet = app.getForm(formID).getEntitySet();
		List<Long> temporaryPKs = entitySet.getTemporaryPKs();
		// Temporary PKs start at 1001 and follow the last one issued, so [1001, 1002] gives 1003.
		// This relies on the list staying in ascending order.
		long nextPK = temporaryPKs.isEmpty() ? 1001 : (temporaryPKs.get(temporaryPKs.size() - 1) + 1);
		// The PK is recorded before returning so the next call does not hand it out again.
		entitySet.addTemporaryPK(nextPK);
		return nextPK;
	}
	
	public static CreatorDelugeDataSource loadColumnValuesToDelugeSource(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, int actionType) throws Exception {
		long time = System.currentTimeMillis();
		Long scopeId = appBean.getOwnerZUID();
		CreatorDelugeFileSource delugeFileSource = CreatorDelugeFileSource.getInstance();
		LiveAppData runTimeApp = LiveAppData.getInstance("" + scopeId, appBean.getAppID());
		Entity entity = convertValuesToEntity(formBean, columnValues, appBean, scopeId, actionType, runTimeApp, delugeFileSource);
		// Only an entity with elements is added; the data source is returned either way.
		if(entity.getEntityElements() != null) {
			Long formID = formBean.getFormID();
			if(runTimeApp.containsForm(formID)) {
				runTimeApp.getForm(formID).getEntitySet().addEntity(entity,true);
			} else {
				EntitySet entitySet = EntitySet.getInstance();
				entitySet.addEntity(entity,Boolean.TRUE);
				RunTimeForm runTimeForm = LiveFormData.getInstance(formID, formBean.getTableName(), entitySet);
				runTimeApp.addForm(runTimeForm);				
			}
		}
		long timeTaken = System.currentTimeMillis() - time;
		LOGGER.log(Level.FINE, "convert values to entity time taken :: {0}", timeTaken);
		return CreatorDelugeDataSource.getInstance(runTimeApp, delugeFileSource);
	}
	
	/**
	 * App variables are updated first, and only on success. Synchronization is skipped when
	 * isCPAWrite() is true.
	 */
	public static void doPostScriptOperations(Resultant resultant) throws Exception
	{
		updateAppVarCurrentValues(resultant);
		if(!isCPAWrite())
		{
			doAllSynchronization(resultant);
		}
	}

	public static void doAllSynchronization(Resultant resultant) throws Exception {
		Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
		// Synchronization runs on success, or on failure when TXN_ROLLBACK_MISSING is set to true.
		// It needs record info either way.
		if(((WorkflowContext.TXN_ROLLBACK_MISSING.get()!=null && WorkflowContext.TXN_ROLLBACK_MISSING.get()) || !resultant.isFailure()) && recordInfo != null) {
			// Converting also updates the modified time of every touched table before any sync
			// step, and a failure there aborts the rest.
			Hashtable recordInfoHash = convertHolderAsHash(recordInfo);

			//doIntegrationActions
			syncToReports(recordInfoHash);
			Long appID = resultant.getRunTimeApp().getAppID();
			// Scheduled actions, blueprint sync and approval sync take the raw holder table;
			// reports and geocode take the converted per-form map.
			if(!ScheduleWorkflowUtil.isScheduleWfProxyOn(appID) && !ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(appID)){
				doScheduleAction(recordInfo);
			}
			scheduleGeoCode(recordInfoHash);
			if(BlueprintUtil.isBlueprintV2Enabled(appID)) {
				doBlueprintSync(recordInfo);
			}
			if(FeatureUtil.isFeatureEnabled(627)) {
				doApprovalSync(recordInfo);
			}
		}
		// The execution limit is persisted on every call, even when synchronization was skipped.
		DelugeSystemProps delugeSystemProps = (DelugeSystemProps) resultant.getSystemProps();
		delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
	}
	
	public static void updateAppVarCurrentValues(Resultant resultant)
	{
		if(!resultant.isFailure())
		{
			AppVariableUtil.updateAppVarCurrentValues(resultant);
		}
	}

	/**
	 * Builds formID -> record type -> {"RECORD_ID": PKs, record link IDs}. A form under several
	 * record types keeps one inner map holding all of them.
	 */
	private static Hashtable convertHolderAsHash(Hashtable<String, RecordInfoHolder> recordInfo) throws CacheException, MissingMetaObjectException, DataAccessException {
		Hashtable reportHash = new Hashtable();
		for(String recordType : recordInfo.keySet()){
			RecordInfoHolder holder = recordInfo.get(recordType);
			List<Long> formIDs = holder.getFormIDs();
			for(Long formID : formIDs){
				HashMap<String, List> idHash = new HashMap<>();
				HashMap<String, HashMap> recordDetail = new HashMap<>();
				idHash.put("RECORD_ID",holder.getPKIDList(formID));
				idHash.put(DataModelConstants.COLUMN_RECORDLINKID,holder.getRecordIdList(formID));
				if(reportHash.containsKey(formID)){
					Object old = reportHash.get(formID);
					HashMap oldhash = (HashMap) old;
					oldhash.put(recordType,idHash);
					recordDetail = oldhash;
				}else{
					recordDetail.put(recordType, idHash);
				}
				reportHash.put(formID,recordDetail);
			}
			// Runs once per record type, so a form present under several types is updated more
			// than once.
			updateCache(formIDs);
		}
		return reportHash;
	}
	
	private static void scheduleGeoCode(Hashtable recordInfoHash) {
		GeoCodeScheduler.delugeScriptGeoCodeSchedular(recordInfoHash);
	}
	private static void doBlueprintSync(Hashtable recordInfoHash) throws Exception {
		BlueprintSync.delugeScriptRecordsSync(recordInfoHash);
	}
	
	private static void doApprovalSync(Hashtable recordInfoHash) throws Exception {
		ApprovalSync.getInstance().delugeRecordsSync(recordInfoHash);
	}

	/**
	 * Each record type is tracked in its own try, so one failure is logged and the others still
	 * run. PK lists are turned into sets, which drops duplicates.
	 */
	private static void syncToReports(Hashtable recordInfoHash) {
		for (Iterator i = recordInfoHash.keySet().iterator(); i.hasNext();) {
			Long formID=(Long) i.next();
			HashMap<String, HashMap> recordDetail = (HashMap) recordInfoHash.get(formID);
			for( String recordType : recordDetail.keySet()){
				HashMap idHash = recordDetail.get(recordType);
				List<Long> pks = (List<Long>) idHash.get("RECORD_ID");
				if(recordType.equals("ADDRECORD")){
					try {
						Set<Long> pkSet = new HashSet<>(pks);
						DataChangeTracker.trackInserts(formID, pkSet);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE,"Error on addToInsertSet. Exception captured ::::",e);
					}
				}
				if(recordType.equals("EDITRECORD")){
					try{
						Set<Long> pkSet = new HashSet<>(pks);
						DataChangeTracker.trackUpdates(formID, pkSet);
					}catch (Exception e) {
						LOGGER.log(Level.SEVERE,"Error on retriving data from form table. Exception captured ::::",e);
					}
				}
				if(recordType.equals("DELETERECORD")){
					// Deletes need each PK paired with its record link ID.
					List<Long> ids = (List<Long>) idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
					try{
						DataChangeTracker.trackDeletes(formID, getPksVsRecordId(pks, ids), false);
					}catch (Exception e) {
						LOGGER.log(Level.SEVERE,"Error on retriving data from form table. Exception captured ::::",e);
					}
				}
			}
		}
	}
	
	/**
	 * Pairs the lists by index. Returns null if either list is null. ids must be at least as long
	 * as pks, and a repeated PK keeps its last ID.
	 */
	private static Map<Long, Long> getPksVsRecordId (List<Long> pks, List<Long> ids) {
		if(pks == null || ids == null)
		{
			return null;
		}
		
		Map<Long, Long> pk_vs_recordId = new HashMap<>();
		for(int i=0; i<pks.size(); i++) {
			pk_vs_recordId.put(pks.get(i), ids.get(i));
		}
		return pk_vs_recordId;
	}
	
	/**
	 * Collects one table name per form and updates their modified times in a single call.
	 */
	private static void updateCache(List<Long> formIds) throws CacheException,MissingMetaObjectException, DataAccessException {
		List<String> tableNames = new ArrayList<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for (Long formId : formIds) {
			tableNames.add(mmb.getForm(formId).getTableName());
		}
		TableUpdateManager.getInstance().updateTablesModifiedTime(tableNames);
	}
}
