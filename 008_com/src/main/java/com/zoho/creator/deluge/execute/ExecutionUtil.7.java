package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.Util;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutionUtil
{
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	/**
	 * Only the first matching row is turned into an entity, even when several record link IDs are
	 * passed. An empty result gives an empty set.
	 */
	public static EntitySet getEntitySet(DelugeFormBean form, Object[] recordLinkIds) throws Exception
	{
		HashMap<String, FormComponentBean> components = form.getFormComponents();
		Iterator<Row> dataLinkSet = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkIds, null);
		EntitySet entitySet = EntitySet.getInstance();
		if (dataLinkSet.hasNext())
		{
			Entity refEntity = Util.convertRowToEntity(dataLinkSet.next(), form.getPk());
			if(!components.keySet().isEmpty())
			{	
				Iterator<String> linkNames = components.keySet().iterator();
				while (linkNames.hasNext())
				{
					String linkName = linkNames.next();
					FormComponentBean nviewComp = components.get(linkName);
					String columnName = nviewComp.getColumnName();
					if(nviewComp.isGroupField())
					{
						// Group field values are also exposed under their label name, in addition
						// to the column name.
						refEntity.addOrUpdateColumn( nviewComp.getLabelName(), refEntity.getValue(columnName));
					}
					// Encrypted date (10) and date-time (22) values are decrypted in place
					if( ( nviewComp.getComponentType() == 10 || nviewComp.getComponentType() == 22 ) && nviewComp.getIsEncrypted() )
					{
						ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getFormComponentId());
						refEntity.addOrUpdateColumn(columnName, EARInternalUtil.getActualValue(formField, (String) refEntity.getValue(columnName)));
					}

				}
			}	
			entitySet.addEntity(refEntity, true);
		}
		return entitySet;
	}
	
	/**
	 * Matches records on the form's PK column rather than on the record link ID, and returns at
	 * most the first row.
	 */
	public static EntitySet getScheduleEntitySet(DelugeFormBean form, Object[] pks) throws DataAccessException
	{
		form.getFormComponents();
		Iterator<Row> dataLinkSet = getRecord(form.getTableName(), form.getPk(), pks, null);
		EntitySet entitySet = EntitySet.getInstance();
		if (dataLinkSet.hasNext())
		{
			Entity refEntity = Util.convertRowToEntity(dataLinkSet.next(), form.getPk());
			entitySet.addEntity(refEntity, true);
		}
		return entitySet;
	}

	/**
	 * Component types 10 and 22 are parsed with the app's date format. If parsing fails, the error
	 * is logged and the original value is returned unchanged. All other types pass through
	 * untouched.
	 */
	public static Object convertDateToAppFormat(FormComponentBean nviewComp,Object value)
	{
		switch (nviewComp.getComponentType())
		{
		case 10:
			String userDateFormat = nviewComp.getFormBean().getAppBean().getDateFormat() ;
			String dateVal = value.toString();
			try
			{
				value = DataTypes.convertStringToDate(dateVal,userDateFormat, null, null);
				value = new java.sql.Date(((Date) value).getTime());
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error while converting value to date. Exception captured ::::",e);
			}
			break;
		case 22:
			userDateFormat = nviewComp.getFormBean().getAppBean().getDateFormat();
			String userTimeZone = nviewComp.getFormBean().getAppBean().getTimeZone();
			dateVal = value.toString();
			try
			{
				// Date-time input is read in the app's time zone and converted to the default time
				// zone before it becomes a Timestamp.
				value = DataTypes.convertStringToDate(dateVal,userDateFormat,userTimeZone,DataModelConstants.DEFAULTTIMEZONE);
				value = new Timestamp(((Date) value).getTime());
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error while converting value to date time. Exception captured ::::",e);
			}
			break;
		
		}
		return value;
	}

	public static Row getRecord(String tableName, String columnName, Object pkValue,List<Column> selectColumns )throws DataAccessException
	{
		DataObject recordTableDataObject = getRecordBasedOnPK(tableName, new Criteria(new Column(tableName, columnName), pkValue, 0),selectColumns);
		return recordTableDataObject.getRow(tableName);
	}

	public static Iterator<Row> getRecord(String tableName, String columnName, Object[] pkValues,List<Column> selectColumns )throws DataAccessException
	{
		DataObject recordTableDataObject = getRecordBasedOnPK(tableName, new Criteria(new Column(tableName, columnName), pkValues, 8), selectColumns);
		return recordTableDataObject.getRows(tableName);
	}

	public static DataObject getRecordBasedOnPK(String tableName, Criteria cri,List<Column> selectColumns) throws DataAccessException {
		com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table(tableName));
		// A null selectColumns selects every column.
		if(selectColumns != null)
		{
			for(int colInd=0;colInd<selectColumns.size();colInd++)
			{
				query.addSelectColumn(selectColumns.get(colInd));
			}
		}
		else
		{
			query.addSelectColumn(new Column(null,"*"));
		}
		query.setCriteria(cri);
		DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
		return recordTableDataObject;
	}
	
	public static DataObject getOrAddRecord(String tableName, String columnName, Object[] values,List<Column> selectColumns,Boolean isLookup) throws DataAccessException
	{
		com.adventnet.ds.query.SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
		if(selectColumns != null)
		{
			for(int colInd=0;colInd<selectColumns.size();colInd++)
			{
				fetRecord.addSelectColumn(selectColumns.get(colInd));
			}
		}
		else
		{
			fetRecord.addSelectColumn(new Column(null,"*"));
		}
		fetRecord.setCriteria(new Criteria(new Column(tableName, columnName), values, 8));
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dObj = pers.get(fetRecord);
		Iterator<Row>  optionsRow = dObj.getRows(tableName);
		List abstracList = Arrays.asList(values);
		// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
		// remove() is called on it below.
		List valList = new ArrayList(abstracList);
		while(optionsRow.hasNext())
		{
			Row eachRow = optionsRow.next();
			Object val = eachRow.get(columnName); 
			if(valList.contains(val))
			{
				// Only one occurrence is removed per matching row, so a value passed twice with
				// one matching row leaves one copy to be added.
				valList.remove(val);
			}
		}
		// Values not found in the table are added as new rows unless this is a lookup
		if(!isLookup && valList.size() > 0)
		{
			long seqNo = 1L;
			long recordLinkID = 100L;
			long pkColumnValue = 100L;
			String pKColumnName = ExecutionUtil.getTablePK(tableName);
			com.adventnet.ds.query.SelectQuery sequenceQry = new SelectQueryImpl(new Table(tableName));
			sequenceQry.addSelectColumn(new Column(null,"*"));
			// Sorts on the value column, not on SEQUENCE_NUMBER; the single row fetched is the one
			// with the greatest value, and its sequence number is the base for the new rows.
			sequenceQry.addSortColumn(new SortColumn(tableName, columnName, false));
			sequenceQry.setRange(new Range(0, 1));
			DataObject dobj = pers.get(sequenceQry);
			Row optionRow = dobj.getRow(tableName);
			seqNo = (Long) optionRow.get("SEQUENCE_NUMBER");
			// Each missing value gets the next numbers. With a base SEQUENCE_NUMBER of 7 and two
			// missing values, the rows get sequence 8 and 9, RECORD_LINK_ID 101 and 102, and PK
			// 101 and 102.
			for(int eachValInd=0;eachValInd<valList.size();eachValInd++)
			{
				seqNo =seqNo + 1L;
				recordLinkID = recordLinkID + 1L;
				pkColumnValue = pkColumnValue + 1L;

				Object eachVal = valList.get(eachValInd);
				Row eachRow = new Row(tableName);
				eachRow.set(columnName, eachVal);
				eachRow.set("SEQUENCE_NUMBER", seqNo);
				eachRow.set("RECORD_LINK_ID", recordLinkID);
				eachRow.set(pKColumnName, pkColumnValue);

				// New rows are only added to the returned DataObject; nothing in this method
				// writes them to the table.
				dObj.addRow(eachRow);
			}
		}
		return dObj;
	}


	public static void addEntityToForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, boolean isSameApp, boolean tobeMerged)
	{
		EntitySet refEntitySet = EntitySet.getInstance();
		refEntitySet.addEntity(refEntity);
		// Entities from the same app go straight into runTimeApp. Otherwise they go into a
		// participating app registered under runTimeApp.
		if(isSameApp)
		{
			addEntityToRunTimeApp(formField, refEntity, runTimeApp, isFormExist, refEntitySet, tobeMerged);
		}
		else
		{
			addEntityForOtherApp(formField, refEntity, runTimeApp, refEntitySet, tobeMerged);
		}
	}


	public static void addEntityToGroupForm(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, int actionType, boolean tobeMerged)
	{
		Long formID = formField.getRefNViewID();
		String tableName = formField.getRefNViewTableName();
		RunTimeForm refRunTimeForm;
		if(isFormExist)
		{
			refRunTimeForm = runTimeApp.getForm(formID);
			EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
			// An entity with a temporary PK is not merged into the existing set; it is handled
			// only by the current-entity step below.
			if(!existingEntitySet.isTemporaryPK(refEntity.getPK()))
			{
				mergeOrAddEntity(refEntity, existingEntitySet);
			}
		}
		else
		{
			EntitySet refEntitySet = EntitySet.getInstance();
			refEntitySet.addEntity(refEntity);
			refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, tableName, refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
		if(!tobeMerged)
		{
			EntitySet entitySet = refRunTimeForm.getEntitySet();
			// Entities with a temporary PK are never flagged for dual-record actions.
			if(entitySet.isTemporaryPK(refEntity.getPK()))
			{
 				entitySet.addCurrentEntity(refEntity, false);
			}
			else
			{	
				entitySet.addCurrentEntity(refEntity, DelugeUtil.isDualRecordInvolvedAction(actionType));
			}
		}
	}

	private static void addEntityToRunTimeApp(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, boolean isFormExist, EntitySet refEntitySet, boolean tobeMerged)
	{

		DelugeFormBean refForm = formField.getRefNView();
		String tableName = refForm.getTableName();
		Long formID = refForm.getFormID();
		RunTimeForm refRunTimeForm;
		if(isFormExist)
		{
			refRunTimeForm = runTimeApp.getForm(formID);
			EntitySet existingEntitySet = refRunTimeForm.getEntitySet();
			mergeOrAddEntity(refEntity, existingEntitySet);
		}
		else
		{
			refRunTimeForm = BasicExecutionUtil.getRunTimeForm(formID, tableName, refEntitySet);
			runTimeApp.addForm(refRunTimeForm);
		}
		// Only subforms get a cloned copy set as the current entity, and only when the entity is
		// not being merged.
		if(formField.isSubForm() && !tobeMerged) {
			refRunTimeForm.getEntitySet().addClonedCurrentEntity(refEntity);
		}
	}

	private static void addEntityForOtherApp(DelugeFormComponentBean formField, Entity refEntity, LiveAppData runTimeApp, EntitySet refEntitySet, boolean tobeMerged)
	{
		Long otherAppId = formField.getRefNView().getAppBean().getAppID();
		Long formID = formField.getRefNViewID();
		LiveAppData refRunTimeApp;
		// An app that already participates is reused, so entities from one other app share a
		// single LiveAppData.
		if(runTimeApp.containsApp(otherAppId))
		{
			refRunTimeApp = (LiveAppData) runTimeApp.getApp(otherAppId);
		}
		else
		{
			refRunTimeApp = new LiveAppData(""+formField.getOwnerZUID(), otherAppId);
			runTimeApp.addParticipatingApp(refRunTimeApp);
		}
		addEntityToRunTimeApp(formField, refEntity, refRunTimeApp, refRunTimeApp.containsForm(formID), refEntitySet, tobeMerged);

	}

	private static void mergeOrAddEntity(Entity entity, EntitySet entitySet)
	{
		Long pk = entity.getPK();
		// An entity with the same PK absorbs the new values. Otherwise the entity is added as a
		// new one.
		if(entitySet.getEntity(pk) != null)
		{
			entitySet.getEntity(pk).mergeEntity(entity);
		}
		else
		{
			entitySet.addEntity(entity);
		}
	}

	public static Object getPaymentDetail(String ownerZUID, LiveAppData runTimeApp, DelugeFormComponentBean compBean,DataObject paymentObj) throws Exception
	{
		String relTableName = compBean.getRelTableName();
		paymentObj.getRow(relTableName);
		ZCApplication paymentZCAPP = BeanCreationUtil.getZCApplication(ownerZUID, "zc-payment-tracking-app");
		LiveAppData paymentLiveApp = new LiveAppData(ownerZUID, paymentZCAPP.getApplicationId());
		ZCForm paymentZCForm = paymentZCAPP.getForm(compBean.getRefNViewID());
		String tableName = paymentZCForm.getTableName();
		com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
		String pkColumnName = paymentZCForm.getPKColumnName();
		Long value = null;
		EntitySet entitySet = EntitySet.getInstance();
		Entity entity = new Entity(tableName, paymentZCForm.getPKColumnName());
		Row paymentDetRow = paymentObj.getRow(tableName);
		// With no payment row, nothing is added to runTimeApp and null is returned. Otherwise the
		// payment entity's PK is returned.
		if(paymentDetRow != null)
		{
			Object eachColvalue = paymentDetRow.get(pkColumnName);
			entity.addColumn(Util.convertToColumnValObj(table, pkColumnName, eachColvalue));
			Iterator<ZCFormField> formFields = paymentZCForm.getFormFields();
			while(formFields.hasNext())
			{
				ZCFormField eachField = formFields.next();
				// Composite components are skipped; only fields with their own column are copied.
				if(eachField.isCompositeComponent())
				{
					continue;
				}
				String columnName = eachField.getColumnName();
				if(columnName != null)
				{
					eachColvalue = paymentDetRow.get(columnName);
					// A non-null type 34 value is replaced by the DataObject fetched from its AL
					// table using that value as PK.
					if(eachField.getComponentType().getIntValue() == 34 && eachColvalue != null)
					{
						String altTableName = AppCreatorUtil.getALTableName(34); 
						eachColvalue = PopulationUtil.getPersistence().get(altTableName, ZCCriteria.get(Column.getColumn(altTableName, ExecutionUtil.getTablePK(altTableName)), eachColvalue, 0));
					}
					entity.addColumn(Util.convertToColumnValObj(table, columnName, eachColvalue));
				}						
			}
			value = entity.getPK();
			entitySet.addEntity(entity);
			LiveFormData paymentLiveForm = LiveFormData.getInstance(paymentZCForm.getFormId(), paymentZCForm.getFormLinkName(), entitySet) ;
			paymentLiveForm.getEntitySet().addClonedCurrentEntity(entity);
			paymentLiveApp.addForm(paymentLiveForm);
			runTimeApp.addParticipatingApp(paymentLiveApp);
		}
		return value;
	}

	public static Long getNextTemporaryPK(LiveAppData app, DelugeFormComponentBean nviewComp)
	{
		EntitySet entitySet = app.getForm(nviewComp.getRefNViewID()).getEntitySet();
		List<Long> temporaryPKs = entitySet.getTemporaryPKs();
		// The first temporary PK is 1001; after that it is the last one issued plus one. For
		// example, [1001, 1002] gives 1003. The list's last entry is taken as the highest.
		long nextPK = temporaryPKs.isEmpty() ? 1001 : temporaryPKs.get(temporaryPKs.size() - 1) + 1;
		// The new PK is registered before it is returned, so the next call continues from it. The
		// referenced form must already be present in app.
		entitySet.addTemporaryPK(nextPK);
		return nextPK;
	}


	public static CreatorDelugeDataSource loadColumnValuesToDelugeSource (DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean, int actionTypeInt) throws Exception
	{
		Long time = System.currentTimeMillis();
		Long scopeId = appBean.getOwnerZUID();
		DelugeFileSource delugeFileSource = new CreatorDelugeFileSource();
		LiveAppData runTimeApp = new LiveAppData("" + scopeId, appBean.getAppID());
		Entity entity = convertValuesToEntity(formBean, columnValues, appBean, scopeId, actionTypeInt, runTimeApp, delugeFileSource);
		// The entity is added to the form's set only when it has elements. The form is created in
		// runTimeApp when it is absent.
		if(entity.getEntityElements() != null)
		{
			Long formID = formBean.getFormID();
			if(runTimeApp.containsForm(formID))
			{
				runTimeApp.getForm(formID).getEntitySet().addEntity(entity, true);  
			}
			else
			{
				EntitySet entitySet = EntitySet.getInstance();
				entitySet.addEntity(entity, true);
				RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formID, formBean.getTableName(), entitySet);
				runTimeApp.addForm(runTimeForm);
			}
		}
		Long timediff = System.currentTimeMillis() - time;
		logger.log(Level.FINE,"convert values to entity time taken :: {0}",new Object[]
				{
						timediff
				});
		return new CreatorDelugeDataSource(runTimeApp,delugeFileSource);
	}

	public static Resultant executeOnClick(String appLink, String formLink, HashMap<String, Object> systemProps, Map<String, Object> workflowTemplateVars, Long fileID) throws Exception {
		ExecutionReferencer referencer = null;
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		try {
			referencer = execution.getReferencerBasedForm(Integer.valueOf(51), formLink, systemProps, workflowTemplateVars);
			// referencer stays null if the form referencer cannot be built; closeDependencies
			// still runs in the finally block in that case.
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(), true, true);
			Resultant resultant = executeScript(referencer, script);
			// Sync runs before returning, so app variables and report updates happen on this call
			// path.
			doAllSyncronization(resultant);
			return resultant;
		}
		finally
		{
			closeDependencies(referencer);
		}
	}

	public static void doAllSyncronization(Resultant resultant) throws Exception {
		// App variable values are updated only when the script succeeded.
		if(!resultant.isFailure())
		{
			AppVariableUtil.updateAppVarCurrentValues(resultant);
		}
		Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
		// Records are synced on success, or also on failure when the rollback-missing flag is set
		// for this thread's workflow.
		if(((WorkflowContext.TXN_ROLLBACK_MISSING.get() != null && WorkflowContext.TXN_ROLLBACK_MISSING.get())||!resultant.isFailure()) && recordInfo != null) {
			Hashtable recordInfoHash = convertHolderAsHash(recordInfo);
			syncToReports(recordInfoHash);
			Long appID = resultant.getRunTimeApp().getAppID();
			// Scheduled actions are skipped when the schedule proxy is on or scheduling is
			// forcefully disabled for the app.
			if(!ScheduleWorkflowUtil.isScheduleWfProxyOn(appID) && !ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(appID))
			{
				doScheduleAction(recordInfo);
			}
			scheduleGeoCode(recordInfoHash);
			if(BlueprintUtil.isBlueprintV2Enabled(appID))
			{
				doBlueprintSync(recordInfo);
			}
		}
		DelugeSystemProps delugeSystemProps = (DelugeSystemProps) resultant.getSystemProps();
		// The task execution limit is persisted whether or not the script failed.
		delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
	}

	/**
	 * Builds formID -> recordType -> {"RECORD_ID": PK list, record-link-id column: record ID
	 * list}. A form that appears under several record types keeps all of them in one inner map.
	 */
	private static Hashtable convertHolderAsHash(Hashtable<String, RecordInfoHolder> recordInfo) {
		Hashtable reportHash = new Hashtable();
		Iterator<String> recordTypes = recordInfo.keySet().iterator();
		while(recordTypes.hasNext()) 
		{
			String recordType = recordTypes.next();
			RecordInfoHolder holder = recordInfo.get(recordType);
			List<Long> formIDs = holder.getFormIDs();
			for(int cnt = 0; cnt < formIDs.size(); cnt++) 
			{
				Long formID = formIDs.get(cnt);
				HashMap<String, List> idHash = new HashMap();
				HashMap<String, HashMap> recordDetail = new HashMap();
				idHash.put("RECORD_ID",holder.getPKIDList(formID));
				idHash.put(DataModelConstants.COLUMN_RECORDLINKID,holder.getRecordIdList(formID));
				// Reuses the map already stored for this form, so an earlier record type's entry
				// is not replaced.
				if(reportHash.containsKey(formID)) {
					HashMap old = (HashMap) reportHash.get(formID);
					old.put(recordType,idHash);
					recordDetail = old;
				}
				else
				{
					recordDetail.put(recordType, idHash);
				}
				reportHash.put(formID,recordDetail);
			}
			updateCahce(formIDs);
		}
		return reportHash;
	}

	private static void scheduleGeoCode(Hashtable recordInfoHash) {
		GeoCodeScheduler.delugeScriptGeoCodeSchedular(recordInfoHash);
	}
}
