package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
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

public class ExecutionUtil {
	/**
	 * Records are logged under the EvalFunction logger name, not this class.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());
	 
	/*
	 * This method is used to push records to Live blueprint on records add/edit/delete
	 */
 private static void doBlueprintSync(Hashtable recordInfoHash) throws Exception{
	 BlueprintSync.delugeScriptRecordsSync(recordInfoHash);
 }

 /**
  * recordInfoHash maps each form ID to a map from record type (ADDRECORD, EDITRECORD,
  * DELETERECORD) to a map of ID lists. Each tracker call has its own try, so a failure for one
  * form or type is logged and the rest are still tracked.
  */
 private static void syncToReports(Hashtable recordInfoHash){
   Iterator<Long> formIDs = recordInfoHash.keySet().iterator();
   while(formIDs.hasNext()){
		Long formID = formIDs.next();
		HashMap<String, HashMap>recordDetail = (HashMap)recordInfoHash.get(formID);
		Iterator<String> recordTypes = recordDetail.keySet().iterator();
		while(recordTypes.hasNext()){
			String recordType = recordTypes.next();
			HashMap idHash = recordDetail.get(recordType);
			List<Long> pks = (List)idHash.get("RECORD_ID");
			if(recordType.equals("ADDRECORD")){
				try {
					Set<Long> pkSet = new HashSet(pks);
					DataChangeTracker.trackInserts(formID,pkSet);
				}
				catch(Exception e) {
					logger.log(Level.SEVERE,"Error on addToInsertSet. Exception captured ::::",e);
				}
			}
			if(recordType.equals("EDITRECORD"))
			{
				try
				{
					Set<Long> pkSet = new HashSet(pks);
					DataChangeTracker.trackUpdates(formID,pkSet);
				}
				catch(Exception e){
					logger.log(Level.SEVERE,"Error on retriving data from form table. Exception captured ::::",e);
				}	            	
			}
			if(recordType.equals("DELETERECORD"))
			{
				// Deletes also need the record link IDs, paired by position with the RECORD_ID
				// list.
				List<Long> ids =  (List)idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
				try
				{							
					DataChangeTracker.trackDeletes(formID,getPksVsRecordId(pks,ids),false);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Error on retriving data from form table. Exception captured ::::",e);
				}
			}				
		}
	}
 }
 
 /**
  * Pairs the two lists by index, so ids must be at least as long as pks. For pks [5, 6] and ids
  * [50, 60] the result is {5=50, 6=60}; a repeated pk keeps the last id. Returns null when either
  * list is null.
  */
 private static Map<Long,Long> getPksVsRecordId(List<Long> pks,List<Long> ids){
	if (pks == null || ids == null) {
		return null;
	}
	Map<Long, Long> pk_vs_recordId = new HashMap();
	for (int i = 0; i < pks.size(); i++) {
		pk_vs_recordId.put(pks.get(i), ids.get(i));
	}
	return pk_vs_recordId;
 }

 /**
  * Marks the tables of the given forms as modified so cached data for them is refreshed. Data
  * access and cache errors are logged and swallowed, so the caller never fails here; nothing is
  * updated when no form row matches.
  */
 private static void updateCahce(List<Long> formIDs){
   try {
     TableUpdateManager updateManager = TableUpdateManager.getInstance();
     com.adventnet.ds.query.SelectQuery formQry = new SelectQueryImpl(new Table("Form"));
     formQry.addSelectColumn(new Column("Form","FORM_ID"));
     formQry.addSelectColumn(new Column("Form","TABLE_NAME"));
     formQry.setCriteria(new Criteria(new Column("Form","FORM_ID"),formIDs.toArray(),8));
     DataObject formObj = PopulationUtil.getPersistence().get(formQry);
     Iterator formRows = formObj.getRows("Form");
     List<String> tableNames = new ArrayList();
     while(formRows.hasNext()){
       Row formRow = (Row)formRows.next();
       tableNames.add((String)formRow.get("TABLE_NAME"));
     }
     if(tableNames.size()>0){
       updateManager.updateTablesModifiedTime(tableNames);
     }
   } catch (DataAccessException dae) {
       logger.log(Level.SEVERE,"DBException Suppressed. Error on retriving data from form table ::::",dae);
   } catch(CacheException cae){
   	logger.log(Level.SEVERE,"Error on removing cache for form table ::::",cae);
   }
 }

 private static void doScheduleAction(Hashtable<String, RecordInfoHolder> recordInfo) throws Exception {
  Iterator<String> recordTypes = recordInfo.keySet().iterator();
  while(recordTypes.hasNext()){
	String recordType = recordTypes.next();
	if(recordType.equals("ADDRECORD")){
		RecordInfoHolder holder = recordInfo.get(recordType);
		List<Long> formIDs = holder.getFormIDs();
		for(int cnt = 0;cnt < formIDs.size();cnt++){
			Long formID = formIDs.get(cnt);
			DataObject formObject=null;
			List newScheduleList=ScheduleWorkflowUtil.getEnabledSchedules(formID);
			// addRecordsScheduleSync is called only when the form has enabled schedules.
			if(newScheduleList.size() > 0)
			{
			  ScheduleWorkflowUtil.addRecordsScheduleSync(formID,holder.getRecordIdList(formID));
			}
			// The schedule integration sync for new records is skipped on the platform.
			if (!AuthUtil.isPlatform()) {
				ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID)); 
			}
		}
	}
	if(recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD")){
		RecordInfoHolder holder = recordInfo.get(recordType);
		List<Long> formIDs = holder.getFormIDs();
		
		Map<Long, Set<Long>> scheduleMap = new HashMap<Long, Set<Long>>();
		
		for(int cnt = 0;cnt < formIDs.size();cnt++){
			Long formID = formIDs.get(cnt);
			Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
			List<Long> formScriptFieldIDs=new ArrayList<Long>();
			Set<Long> formCompIDsAffSchedule=new HashSet<Long>();
			if(compsVsPks != null && !compsVsPks.isEmpty())
			{
			  // The changed components are widened with the formula fields that use them, so a
			  // schedule that depends on a derived field is also found.
			  Set<Long> compArray = compsVsPks.keySet();
	
              if(formScriptFieldIDs.isEmpty())
              {
                formScriptFieldIDs=DelugeUtil.getUsedCompIDInFormula(compArray.toArray());
              }
              else
              {
                formScriptFieldIDs.addAll(DelugeUtil.getUsedCompIDInFormula(compArray.toArray())); 
              }
              
              formCompIDsAffSchedule.addAll(compArray);
              formCompIDsAffSchedule.addAll(formScriptFieldIDs);
			   Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);
			   Boolean needReSchedule = scheduleFCID.size()>0 ? true : false;
			   if(needReSchedule){
				   Iterator<Long> scheduleFCIDItr = scheduleFCID.iterator();
				   while(scheduleFCIDItr.hasNext()){
					   Long affectedSFCID = scheduleFCIDItr.next();
					   // Only affected fields that were themselves changed add their PKs; IDs that
					   // came in only through formulas have no entry in compsVsPks and are
					   // skipped.
					   if(affectedSFCID != null && compsVsPks.get(affectedSFCID) != null){
						   addToScheduleMap(formID,compsVsPks.get(affectedSFCID),scheduleMap);
					   } 
				   }
			   }
			}
		}
		logger.log(Level.SEVERE,"::::scheduleMap::::"+scheduleMap);
		DOUpdationHandler.reschedule(scheduleMap);
		// For deletes, schedules tied to the deleted records are removed first, then every enabled
		// schedule of the form is synced with the deleted record IDs.
		if(recordType.equals("DELETERECORD")){
			for(Long formID:formIDs){
					DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID,3);
					if(dataObject!=null && dataObject.containsTable("ZC_Data_Event")){
					PopulateFormEvent.deleteAffectedSchedules(dataObject,formID,holder.getRecordIdList(formID));
					}		
			}
		}
		if(recordType.equals("DELETERECORD")){
			for(Long formID:formIDs){
				for(Long scheduleId:ScheduleWorkflowUtil.getEnabledSchedules(formID)){
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(scheduleId);
					schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
					schedJobProcessor.syncSchedules(8);		
				}
			}
		}else{
		if(recordType.equals("EDITRECORD")){
			for(Long formId:formIDs){
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
				Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
				if(compsVsPks != null && !compsVsPks.isEmpty()){
				   for(Long scheduleId:ScheduleWorkflowUtil.getEnabledSchedules(formId)){
						Set recordIdSet = new HashSet();
						ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
						App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
						// Collects the record link IDs whose changed component matters to this
						// schedule; the schedule is only synced when at least one such record
						// exists.
						Iterator<Map.Entry<Long, Set<Long>>> pksSet = compsVsPks.entrySet().iterator();
					    while (pksSet.hasNext()) {
					    	   Map.Entry<Long, Set<Long>> comp = pksSet.next();
							   List<Long> criCompIds=null;
							   if(formEventEntity.getCriteriaId()!=null) {
							     criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
							   }
					    	   if(workflow.isRecordEvent() && ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds, comp.getKey())){
							    List<Entity> entityList = holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue())); 
							    recordIdSet.addAll(getRecordIdFromEntity(entityList));
						   }
						}
				    	if(recordIdSet.size()>0){
				    		ArrayList recIdList= new ArrayList(recordIdSet);
				    		ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
							// When a schedule is running on this thread, its current record and
							// schedule IDs are handed to the processor.
							Map<String, Long> scheduleExecDetails = AppScriptUtil.SCHEDULE_EXEC_DETAILS.get();
							if(scheduleExecDetails != null && !scheduleExecDetails.isEmpty()) {
								schedJobProcessor.setCrntExecRecordId(scheduleExecDetails.get("crntExecRecordId"));
								schedJobProcessor.setCrntExecScheduleWFId(scheduleExecDetails.get("crntExecScheduleId"));
							}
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
 }

/**
 * Keeps the order of entityList; each record link ID is cast to Long.
 */
public static List<Long> getRecordIdFromEntity(List<Entity> entityList) {
  List<Long> recordIdList=new ArrayList<Long>();
  Iterator<Entity> entityItr= entityList.iterator();
  while (entityItr.hasNext()){ 
	recordIdList.add((Long) entityItr.next().getRecordLinkID()); 
  }
  return recordIdList;
}

/**
 * Merges pks into the set already mapped to formID, or maps pks as given when the form has none
 * yet.
 */
public static void addToScheduleMap(Long formID, Set<Long> pks,
		Map<Long, Set<Long>> scheduleMap) {
	if(scheduleMap.containsKey(formID)){
		Set<Long> existingPKs = scheduleMap.get(formID);
		existingPKs.addAll(pks);
		scheduleMap.put(formID, existingPKs);
	}
	else{
		// The first set given for a form is stored itself, not copied, so later merges for the
		// same form add into that caller's set.
		scheduleMap.put(formID, pks);
	}
}

/**
 * This method will fetch the entity values for the given form id and pks
 * 
 * @param formId
 * @param pks
 * @return EntitySet
 * @throws Exception
 */
public static EntitySet getEntitySetBasedPK(Long formId,Long[] pks) throws Exception
{
	ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	return getEntitySet(form,new Criteria(new Column(form.getTableName(), form.getPKColumnName()),pks, 8), null);
}
/**
 * This method will fetch the entity values for the given form id and pk
 * 
 * @param formId
 * @param pk
 * @return EntitySet
 * @throws Exception
 */
public static EntitySet getEntitySetBasedPK(Long formId,Long pk) throws Exception
{
	ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	return getEntitySet(form,new Criteria(new Column(form.getTableName(), form.getPKColumnName()),pk, 0), null);
}
/**
 * This method will fetch the entity values for the given form id and recordLinkIds
 * 
 * @param formId
 * @param recIDs
 * @return EntitySet
 * @throws Exception
 */

public static EntitySet getEntitySetBasedRecordLinkID(Long formId,Long[] recIDs) throws Exception {
	ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	List<String> columns=new ArrayList<>();
	columns.add(form.getPKColumnName());
	return getEntitySet(form,new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID),recIDs, 8), columns);
}
/**
 * This method will fetch the entity values for the given form id and recordLinkId
 * 
 * @param formId
 * @param recID
 * @return EntitySet
 * @throws Exception
 */
public static EntitySet getEntitySetBasedRecordLinkID(Long formId,Long recID) throws Exception
{
	ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	return getEntitySet(form,new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID),recID, 0), null);
}

/**
 * This method will fetch the entity values for the given form,criteria and columns
 * 
 * @param form
 * @param cri
 * @param columns
 * @return EntitySet
 * @throws Exception
 */
public static EntitySet getEntitySet(ZCForm form,Criteria cri, List<String> columns) throws Exception
{
	String tableName = form.getTableName();
	String pkColumn = form.getPKColumnName();
	com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
	if(columns != null){
		int totalCols = columns.size();
	    for(int col=0;col<totalCols;col++){
	   	 String eachColumn = columns.get(col);
	   	 qry.addSelectColumn(new Column(tableName, eachColumn));
	    }
	}else{
	   qry.addSelectColumn(new Column(null,"*"));
	}
	qry.setCriteria(cri);
	Persistence pers = PopulationUtil.getPersistence();
	DataObject dobj = pers.get(qry);
	Iterator<Row> records = dobj.getRows(tableName);	
	EntitySet entitySet = EntitySet.getInstance();
	while(records.hasNext()){
		Row eachRecord = records.next();
		Entity entity = Util.convertRowToEntity(eachRecord,pkColumn);
		entitySet.addEntity(entity,true);
	}
	return entitySet;
}

/**
 * Loads the form values into a Deluge data source, runs the workflow script as the admin user with
 * the login user's details as system properties, then syncs the result and copies subform values
 * back.
 */
public static Resultant executeDelugeScriptOnValidateOrSuccessC4(ZCUser adminUser, ZCUser loginUser, String appLink, String formLinkName, Long workflowID, Hashtable workflowTempVars,int actionTypeInt) throws Exception {
	DelugeAppBean appBean = (DelugeAppBean)BeanCreationUtil.getAppBean(""+AppCreatorUtil.getZohoSpaceId(), appLink);
	DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
	Long formID = formBean.getFormID();
	CreatorDelugeDataSource liveData= loadColumnValuesToDelugeSource(formBean,workflowTempVars,appBean,actionTypeInt);
	
	RunTimeApp runTimeApp = liveData.getRunTimeApp();
	DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
	String ipAddress = (String) workflowTempVars.get("System.ipaddress");
	HashMap<String,Object> sysProps = getSystemProps(adminUser.getZUID(),loginUser.getZUID(), adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getUserName(), loginUser.getEmailAddress(), appLink, ipAddress);			
	SystemProperties sysProp = DelugeSystemProps.getInstance(Integer.valueOf(actionTypeInt),sysProps);
	DelugeImpl external=DelugeImpl.getInstance(sysProp, delugeFileSource);
	ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(),formID,sysProp.getAdminZuID(),sysProp);
	MickyImpl qryInterface = new MickyImpl();
	String script = FilePopulationUtil.generateFileContent(workflowID,AppCreatorUtil.getZohoSpaceId(),Boolean.valueOf(true),true);
	Resultant resultant=null;
	// The data source is closed when this block ends, so the synchronization and entity conversion
	// below run after it is released.
	try(DataSource datasource = new DataSourceImpl(appBean, external)) 
	{
		external.setDataSource(datasource);
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(formID), external, clientinterface, qryInterface, datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionTypeInt));
		referencer.setFileID(workflowID);
		resultant = executeScript(referencer, script);
	}
	doAllSyncronization(resultant);
	ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
	Map resultMap = ComponentUtil.convertEntityToMap(form, runTimeApp, appBean, workflowTempVars,actionTypeInt);
	// The converted map must hold a "subformdata" map; every non-null entry is copied back into
	// workflowTempVars so the caller sees values the script set on subforms.
	Map subFormMap = (Map) resultMap.get("subformdata");
	if(!subFormMap.isEmpty()){
		Iterator subFormData = subFormMap.keySet().iterator();
		while(subFormData.hasNext()){
			String labelName = (String) subFormData.next();
			Object value = subFormMap.get(labelName);
			if(value != null){
				workflowTempVars.put(labelName, value);
			}
			else{
				// Hashtable rejects null values, so a subform label whose converted value is null
				// is removed from the workflow variables instead of being stored.
				workflowTempVars.remove(labelName);
			}
		}
	}
	return resultant;
}

}
