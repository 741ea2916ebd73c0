package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ExecutionUtil {
	/**
	 * Messages from this class are logged under the EvalFunction logger name.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());
	
	/**
	 * Maps form IDs to their table names and bumps each table's modified time so cached data for
	 * them is refreshed. Lookup and cache errors are logged and swallowed, never thrown.
	 */
	private static void updateCahce(List<Long> formIDs) {
		try{
			TableUpdateManager updateManager = TableUpdateManager.getInstance();
			com.adventnet.ds.query.SelectQuery formQry = new SelectQueryImpl(new Table("Form"));
			formQry.addSelectColumn(new Column("Form", "FORM_ID"));
			formQry.addSelectColumn(new Column("Form", "TABLE_NAME"));
			formQry.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formIDs.toArray(), 8));
			DataObject formObj = PopulationUtil.getPersistence().get(formQry);
			Iterator<Row> formRows = formObj.getRows("Form");
			List<String> tableNames = new ArrayList<String>(); 
			while(formRows.hasNext()){
				Row formRow = formRows.next();
				tableNames.add((String)formRow.get("TABLE_NAME"));
			}
			// No cache call is made when none of the IDs matched a form row.
			if(tableNames.size() > 0){
				updateManager.updateTablesModifiedTime(tableNames);
			}
		} catch (DataAccessException dae) {
			logger.log(Level.INFO, "Error on retriving data from form table");
		} catch (CacheException cae) {
			logger.log(Level.INFO, "Error on removing cache for form table");
		}
	}
	
	/**
	 * Handles only the ADDRECORD, EDITRECORD and DELETERECORD keys; any other key is ignored.
	 * Hashtable iteration gives no fixed order between record types.
	 */
	private static void doScheduleAction(Hashtable<String,RecordInfoHolder> recordInfo) throws Exception{
		Iterator<String> recordTypes = recordInfo.keySet().iterator();
		while(recordTypes.hasNext()){
			String recordType = recordTypes.next();
			if(recordType.equals("ADDRECORD")){
				RecordInfoHolder holder = recordInfo.get(recordType);
				List<Long> formIDs = holder.getFormIDs();
				for (int cnt = 0; cnt < formIDs.size(); cnt++) {
					Long formID = formIDs.get(cnt);
					DataObject formObject = null;
					List newScheduleList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
					if (newScheduleList.size() > 0) {
						ScheduleWorkflowUtil.addRecordsScheduleSync(formID, holder.getRecordIdList(formID));
					}
					// Form-event schedules for added records are created only outside the platform
					// mode.
					if (!(AuthUtil.isPlatform())) {
						ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID));
					}
				}
			}
			else if(recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD")){
				RecordInfoHolder holder = recordInfo.get(recordType);
				List<Long> formIDs = holder.getFormIDs();
				Map<Long, Set<Long>> scheduleMap = new HashMap<Long, Set<Long>>();
				for (int cnt = 0; cnt < formIDs.size(); cnt++) {
					Long formID = formIDs.get(cnt);
					Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
					List<Long> formScriptFieldIDs = new ArrayList<Long>();
					Set<Long> formCompIDsAffSchedule = new HashSet<Long>();
					if (compsVsPks != null && !compsVsPks.isEmpty()) {
						Set<Long> compArray = compsVsPks.keySet();
						if(formScriptFieldIDs.isEmpty()){
							formScriptFieldIDs = DelugeUtil.getUsedCompIDInFormula(compArray.toArray()); 
						} else {
							formScriptFieldIDs.addAll(DelugeUtil.getUsedCompIDInFormula(compArray.toArray()));
						}
						// Directly changed components are merged with the formula fields that use
						// them, so a schedule keyed on a dependent formula field also counts as
						// affected.
						formCompIDsAffSchedule.addAll(compArray);
						formCompIDsAffSchedule.addAll(formScriptFieldIDs);
						Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);
						Boolean needReSchedule = scheduleFCID.size() > 0;
						if (needReSchedule) {
							Iterator<Long> scheduleFCIDItr = scheduleFCID.iterator();
							while (scheduleFCIDItr.hasNext()) {
								Long affectedSFCID = scheduleFCIDItr.next();
								// Only affected IDs that are themselves keys of the
								// changed-component table add primary keys; IDs reached only
								// through formulas contribute nothing.
								if(affectedSFCID != null && compsVsPks.get(affectedSFCID) != null){
									addToScheduleMap(formID, compsVsPks.get(affectedSFCID), scheduleMap);
								}
							}
						}
					}
				}
				logger.log(Level.SEVERE, "::::scheduleMap::::" + scheduleMap);
				// Called once per record type, even when no form produced an entry.
				DOUpdationHandler.reschedule(scheduleMap);
				// For deletes, form-event schedules tied to the deleted records are removed first,
				// then each enabled schedule is synced with the same record IDs below.
				if(recordType.equals("DELETERECORD")) {
					Iterator<Long> formIDItr = formIDs.iterator();
					while(formIDItr.hasNext()) {
						Long formID = formIDItr.next();
						DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
						if(dataObject != null && dataObject.containsTable("ZC_Data_Event")){
							PopulateFormEvent.deleteAffectedSchedules(dataObject, formID,
										holder.getRecordIdList(formID));
						}
					}
				}
				if(recordType.equals("DELETERECORD")) {
					Iterator<Long> formIdItr = formIDs.iterator();
					while (formIdItr.hasNext()) {
						Long formID = formIdItr.next();
						List<Long> scheduleIdList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
						Iterator<Long> scheduleIdItr = scheduleIdList.iterator();
						while (scheduleIdItr.hasNext()) {
							Long scheduleId = scheduleIdItr.next();
							ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(scheduleId);
							schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
							schedJobProcessor.syncSchedules(8);
						}
					}
				}
				else if(recordType.equals("EDITRECORD")) {
					Iterator<Long> formIDItr = formIDs.iterator();
					while (formIDItr.hasNext()) {
						Long formId = formIDItr.next();
						ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
						Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
						if (compsVsPks != null && !compsVsPks.isEmpty()) {
							List<Long> scheduleIdList = ScheduleWorkflowUtil.getEnabledSchedules(formId);
							Iterator<Long> scheduleIdItr = scheduleIdList.iterator();
							while (scheduleIdItr.hasNext()) {
								Long scheduleId = scheduleIdItr.next();
								// A set, so a record touched through several components is synced
								// once per workflow.
								Set recordIdSet = new HashSet();
								ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
								App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
								Iterator<Map.Entry<Long, Set<Long>>> componentsItr = compsVsPks.entrySet().iterator();
								while (componentsItr.hasNext()) {
									Map.Entry<Long, Set<Long>> comp = componentsItr.next();
									List<Long> criCompIds = null;
									if (formEventEntity.getCriteriaId() != null) {
										criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
									}
									// Only record-event workflows whose scheduled or criteria
									// components include this changed component collect records.
									if (workflow.isRecordEvent() && ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds, comp.getKey())) {
										List<Entity> entityList = holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue()));
										recordIdSet.addAll(getRecordIdFromEntity(entityList));
									}
								}
								// The schedule is synced only when at least one record was
								// affected.
								if (recordIdSet.size() > 0) {
									ArrayList recIdList = new ArrayList(recordIdSet);
									ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
									schedJobProcessor.setModifiedRecords(recIdList);
									schedJobProcessor.syncSchedules(7);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Keeps entity order and duplicates; each record link ID must be a Long or the cast fails.
	 */
	public static List<Long> getRecordIdFromEntity(List<Entity> entityList) {
		List<Long> recordIdList = new ArrayList<Long>();
		Iterator<Entity> entityItr = entityList.iterator();
		while (entityItr.hasNext()) {
			recordIdList.add((Long)entityItr.next().getRecordLinkID());
		}
		return recordIdList;
	}
	
	/**
	 * Stores the caller's set itself on first sight of a form, so later merges for the same form
	 * add into that set, e.g. {1,2} then {2,3} leaves form 5 mapped to {1,2,3}.
	 */
	public static void addToScheduleMap(Long formID, Set<Long> pks, Map<Long, Set<Long>> scheduleMap) {
		if (scheduleMap.containsKey(formID)) {
			Set<Long> existingPKs = scheduleMap.get(formID);
			existingPKs.addAll(pks);
			scheduleMap.put(formID, existingPKs);
		} else {
			scheduleMap.put(formID, pks);
		}
	}

	public static EntitySet getEntitySetBasedPK(Long formId, Long[] pks)throws Exception{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		return getEntitySet(form, new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pks,8), null);
	}

	public static EntitySet getEntitySetBasedPK(Long formId, Long pk)throws Exception{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		return getEntitySet(form, new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pk,0), null);
	}

	/**
	 * Unlike the other lookups, this array variant selects only the primary key column.
	 */
	public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long[] recIDs)throws Exception{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		List<String> columns = new ArrayList<String>();
		columns.add(form.getPKColumnName());
		return getEntitySet(form, new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recIDs,8), columns);
	}
	
	public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long recID)throws Exception{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		return getEntitySet(form, new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recID,0), null);
	}

	/**
	 * A null column list selects every column. Rows become entities keyed by the form's primary
	 * key column; no matching rows gives an empty set.
	 */
	public static EntitySet getEntitySet(ZCForm form,Criteria cri,List<String> columns)throws Exception{
		String tableName = form.getTableName();
		String pkColumn = form.getPKColumnName();
		com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
		if( columns != null ) {
			for( int col = 0,totalCols = columns.size(); col < totalCols; col++ ) {
				String eachColumn = columns.get(col);
				qry.addSelectColumn(new Column(tableName, eachColumn));
			}
		}
		else {
			qry.addSelectColumn(new Column(null, "*"));
		}
		qry.setCriteria(cri);
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = pers.get(qry);
		Iterator<Row> records = dobj.getRows(tableName); 
		EntitySet  entitySet = new EntitySet();
		while(records.hasNext()) {
			Row eachRecord = records.next();
			Entity entity = Util.convertRowToEntity(eachRecord,pkColumn);
			entitySet.addEntity(entity, Boolean.TRUE);
		}
		return entitySet;
	}
	
	/**
	 * Builds the runtime for the form, runs the workflow script, synchronizes its results and
	 * copies subform data back into the caller's temp vars.
	 */
	public static Resultant executeDelugeScriptOnValidateOrSuccessC4(ZCUser adminUser, ZCUser loginUser,
			String appLink, String formLinkName, Long workflowID, Hashtable workflowTempVars, int actionTypeInt) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean((AppCreatorUtil.getZohoSpaceId())+"", appLink);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		Long formID = formBean.getFormID();
		CreatorDelugeDataSource liveData = convertValuesToEntity(formBean, workflowTempVars, appBean, appBean.getOwnerZUID(), actionTypeInt);
		RunTimeApp runTimeApp = liveData.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
		// Taken from the temp vars, so it is null when the caller did not supply it.
		String ipAddress = (String) workflowTempVars.get("System.ipaddress");
		HashMap<String, Object> sysProps = getSystemProps(adminUser.getZUID(), loginUser.getZUID(), adminUser.getUserName(), adminUser.getEmailAddress(),
				loginUser.getUserName(), loginUser.getEmailAddress(), appLink, ipAddress);
		SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt), sysProps);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), formID, sysProp.getAdminZuID());
		MickyImpl qryInterface = new MickyImpl();
		String script = FilePopulationUtil.generateFileContent(workflowID, AppCreatorUtil.getZohoSpaceId(), Boolean.valueOf(true), true);
		Resultant resultant = null;
		// The data source is closed when this block ends, whether the script succeeds or throws.
		try (DataSource datasource = new DataSourceImpl(appBean, external)) {
			// The data source is attached to the external implementation before the referencer
			// that uses both is created.
			external.setDataSource(datasource);
			ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(formID), external, clientinterface, qryInterface,
					datasource, new ConnectionInterfaceImpl(clientinterface.getAppId()));
			referencer.setFileID(workflowID);
			resultant = executeScript(referencer, script);
		}
		// Runs only after the data source from the try block has been closed, so synchronization
		// of the resultant never happens while that data source is open.
		doAllSyncronization(resultant);
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		Map resultMap = ComponentUtil.convertEntityToMap(form, runTimeApp, appBean,
				workflowTempVars, new Hashtable(), actionTypeInt);
		Map<String, Object> subFormMap = (Map) resultMap.get("subformdata");
		// Non-null subform values overwrite the label in the temp vars; a null value removes the
		// label so no earlier value is left behind.
		if (!subFormMap.isEmpty()) {
			Iterator subFormData = subFormMap.keySet().iterator();
			while (subFormData.hasNext()) {
				String labelName = (String) subFormData.next();
				Object value = subFormMap.get(labelName);
				if (value != null) {
					workflowTempVars.put(labelName, value);
				} else {
					workflowTempVars.remove(labelName);
				}
			}
		}
		return resultant;
	}

	/**
	 * Reads user, app and form context from fixed system property keys, then runs the form's
	 * commit script and stores recalculated formula fields on the record.
	 */
	public static void paymentCommitExecution(HashMap<String, Object> systemProps, Map workflowTempVars, Long pkValue, Long recLinkID, JSONObject onCommitMsgs) throws Exception {
		Long adminZUID = (Long) systemProps.get("System.adminZUID");
		Long loginZUID = (Long) systemProps.get("System.loginZUID");
		String sharedByDisp = (String) systemProps.get("System.adminuser");
		String adminMail = (String) systemProps.get("System.adminuserid");
		String loginUserName = (String) systemProps.get("System.loginuser");
		String loginMail = (String) systemProps.get("System.loginuserid");
		String appLink = (String) systemProps.get("System.appname");
		String ipAddress = (String) systemProps.get("System.ipaddress");
		Long appID = (Long) systemProps.get("appID");
		String formLinkName = (String) systemProps.get("formLink");
		Long scopeID = AppCreatorUtil.getZohoSpaceId();
		ZCForm form = BeanCreationUtil.getFormDetails(scopeID + "", appLink, formLinkName);
		// Record link ID and primary key go into the temp vars before the referencer is built, so
		// the commit script and the formula step both see the committed record.
		workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID, recLinkID);
		workflowTempVars.put(form.getPKColumnName(), pkValue);
		DelugeExecution execution = DelugeExecution.getInstance(adminZUID, appLink);
		Long commitFileID = form.getActionFileID(2);
		// Without a positive commit file ID, nothing runs and the only effect is the two keys
		// added to the caller's temp vars.
		if ((commitFileID != null) && (commitFileID.longValue() > 0L)) {
			String commitScript = FilePopulationUtil.generateFileContent(commitFileID, scopeID, Boolean.valueOf(true), true);
			ExecutionReferencer commitReferencer = null;
			try {
				commitReferencer = execution.getReferencerBasedForm(Integer.valueOf(2), formLinkName, systemProps, workflowTempVars);
				RunTimeApp runTimeApp = commitReferencer.getRunTimeApp();
				DelugeAppBean appBean = (DelugeAppBean) commitReferencer.getSymbolTable();
				Resultant commitResultant = executeScript(commitReferencer, commitScript);
				addCommitDetailsToJSON(commitResultant, onCommitMsgs, 2);
				Criteria cr = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pkValue, 0);
				com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(form.getTableName()));
				sq.addSelectColumn(new Column(null, "*"));
				sq.setCriteria(cr);
				DataObject parentDO = PopulationUtil.getPersistence().get(sq);
				// The stored row is the input that formula recalculation modifies in place.
				Row parentRow = parentDO.getRow(form.getTableName(), cr);
				ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTempVars, new Hashtable(), 2);
				boolean isRowModified = CalculateFormula.calculateFormulaFields(workflowTempVars, sharedByDisp, adminMail, loginZUID, loginUserName, loginMail, appID, appLink, formLinkName, ipAddress, parentRow);
				// The row is written back only when formula recalculation changed it, so an
				// unchanged record causes no update.
				if (isRowModified) {
					parentDO.updateRow(parentRow);
					PopulationUtil.getPersistence().update(parentDO);
				}
			} finally {
				// Releases the referencer even when the script or the update fails; it is still
				// null here if building the referencer threw.
				closeDependencies(commitReferencer);
			}
		}
	}

}
