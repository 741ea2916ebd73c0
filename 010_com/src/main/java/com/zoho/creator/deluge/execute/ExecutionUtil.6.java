package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.DOUpdationHandler;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.deluge.util.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExecutionUtil {
  
  private static final Logger LOGGER=Logger.getLogger(ExecutionUtil.class.getName());
  
  
  /**
   * Only the keys ADDRECORD, EDITRECORD and DELETERECORD are handled; any other record type is
   * ignored.
   */
  private static void doScheduleAction(Hashtable<String, RecordInfoHolder> recordInfo) throws Exception{
	  for (String recordType : recordInfo.keySet() ) {
	  		if (recordType.equals("ADDRECORD")) {
	  			RecordInfoHolder holder = recordInfo.get(recordType);
	  			List<Long> formIDs = holder.getFormIDs();
	  			for (Long formID : formIDs) {
	  				List<Long> newScheduleList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
	  				if(!newScheduleList.isEmpty()) {
	  					ScheduleWorkflowUtil.addRecordsScheduleSync(formID, holder.getRecordIdList(formID));
	  				}
	  				// The FE schedule sync is skipped on platform; the record schedule sync above
	  				// runs only when the form has enabled schedules.
	  				if (!AuthUtil.isPlatform()) {
	  					ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID));
	  				}
	  			}
	  		}
	  		else if(recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD")) {
	  			RecordInfoHolder holder = recordInfo.get(recordType);
	  			List<Long> formIDs = holder.getFormIDs();
	  			Map<Long, Set<Long>> scheduleMap = new HashMap<>();
	  			for (Long formID : formIDs) {
	  				//record level
	  				Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
	  				Set<Long> formCompIDsAffSchedule = new HashSet<>();
	  				if (compsVsPks != null && !compsVsPks.isEmpty()) { 
	  					Set<Long> compArray = compsVsPks.keySet();
	  					Set<Long> formScriptFieldIDs =  DelugeUtil.getReferredFieldsInFormula(compArray);
	  					formCompIDsAffSchedule.addAll(compArray);
	  					formCompIDsAffSchedule.addAll(formScriptFieldIDs);
	  					Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);
	  					boolean needReSchedule = (scheduleFCID.size() > 0);
	  					if (needReSchedule) {
	  						for(Long affectedSFCID : scheduleFCID) {
	  							// Only components that are keys in compsVsPks add record PKs.
	  							// Referred formula fields that widened the lookup add nothing
	  							// unless they were modified themselves.
	  							if (affectedSFCID != null && compsVsPks.get(affectedSFCID) != null) {
	  		  						addToScheduleMap(formID, compsVsPks.get(affectedSFCID),scheduleMap);
	  		  					}
	  		  				}
	  					}
	  				}
	  				
	  			}
	  			LOGGER.log(Level.SEVERE, "::::scheduleMap::::"+scheduleMap);
	  			// This runs for both edits and deletes, even when no schedule-affecting field
	  			// matched and the map is empty.
	  			DOUpdationHandler.reschedule(scheduleMap);
	  			if (recordType.equals("DELETERECORD")) {
	  				for (Long formID : formIDs) {
	  					DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID,3);//fetch data event workflow details
	  					if(dataObject != null && dataObject.containsTable("ZC_Data_Event")){
	  						PopulateFormEvent.deleteAffectedSchedules(dataObject,formID,holder.getRecordIdList(formID));
	  					}
	  				}
	  			}
	  			if (recordType.equals("DELETERECORD")) {
	  				for (Long formID : formIDs) {
	  					// On delete, every enabled schedule of the form is synced with all deleted
	  					// record IDs, without checking which fields changed.
	  					for(Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formID)) {//record level
	  						ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(scheduleId);
			  				schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
			  				schedJobProcessor.syncSchedules(8); 
	  					}
	  				}		  		
	  			}else {
	  				for (Long formId : formIDs) {
        			  			ZCForm form =  (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
        			  			Hashtable<Long, Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
        			  			if (compsVsPks != null && !compsVsPks.isEmpty()) {
        			  				for(Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {//record level
        			  						Set recordIdSet = new HashSet<Long>();
        			  						ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
        			  						App_Workflow_Form_Events  formEventEntity = workflow.getFormEventEntity();
        			  						for(Map.Entry<Long,Set<Long>> comp : compsVsPks.entrySet()) {
        			  							List<Long> criCompIds=null;
        			  							if(formEventEntity.getCriteriaId()!=null) {
        					  						criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
        					  					}
        			  						// Only record-event workflows whose schedule or
        			  						// criteria components include this modified component
        			  						// collect the touched records.
        			  						if (workflow.isRecordEvent() && ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds, comp.getKey())) {
        			  								List<Entity> entityList = holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue()) );  				
        			  								recordIdSet.addAll(getRecordIdFromEntity(entityList));
        			  						 }
        			  						}
        			  						// The set removes duplicates when one record is
        			  						// touched through several modified components, so each
        			  						// record is passed once.
        			  						if(recordIdSet.size() > 0) {
        			  							ArrayList recIdList = new ArrayList(recordIdSet);
        			  							ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
        			  							Map<String,Long> scheduleExecDetails = AppScriptUtil.SCHEDULE_EXEC_DETAILS.get();
        			  							// Current-execution IDs are passed only when the
        			  							// details map has entries; otherwise the processor
        			  							// keeps its own defaults.
        			  							if (scheduleExecDetails !=null && !scheduleExecDetails.isEmpty()) {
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
  
  /**
   * Order and duplicates are kept. A record link ID that is not a Long throws ClassCastException.
   */
  public static List<Long> getRecordIdFromEntity(List<Entity> entityList){
	  List<Long> recordIdList = new ArrayList<>();
	  for (Entity entity : entityList) {
		  recordIdList.add((Long)entity.getRecordLinkID());
	  }
	  return recordIdList;
  }
  
  /**
   * The first set stored for a form is the caller's own set object, so later merges add into that
   * same set rather than into a copy.
   */
  public static void addToScheduleMap(Long formID, Set<Long> pks, Map<Long, Set<Long>> scheduleMap) {
      if(scheduleMap.containsKey(formID)) {
    	  Set<Long> existingPKs = scheduleMap.get(formID);
    	  existingPKs.addAll(pks);
    	  scheduleMap.put(formID, existingPKs);
      }
      else {
    	  scheduleMap.put(formID, pks); 
      }
  }
  
  /**
   * Only the PK column is fetched, for records whose record link ID is among recIDs.
   */
  public static EntitySet getEntitySetBasedRecordLinkID(Long formId,Long[] recIDs) throws Exception {
	  ZCForm form =  (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
	  List<String> columns = new ArrayList<>();
	  columns.add(form.getPKColumnName());
	  return getEntitySet(form, ZCCriteria.get(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID), recIDs, 8), columns);
  }
  
  /**
   * A null column list selects all columns. An empty list adds no select column.
   */
  public static EntitySet getEntitySet(ZCForm form,Criteria cri,List<String>columns) throws Exception {
	  String tableName = form.getTableName();
	  String pkColumn = form.getPKColumnName();
	  SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
	  if(columns!=null){
		  for(String eachColumn:columns){
			  qry.addSelectColumn(new Column(tableName,eachColumn));
		  }
	  }
	  else{
		  qry.addSelectColumn(new Column(null,"*"));//For all columns
	  }  
	  qry.setCriteria(cri);
	  Persistence pers = PopulationUtil.getPersistence();
	  DataObject dobj = pers.get(qry);
	  Iterator<Row> records = dobj.getRows(tableName);
	  EntitySet entitySet = EntitySet.getInstance();
	  while(records.hasNext()){
		  Row eachRecord = records.next();
		  Entity entity=Util.convertRowToEntity(eachRecord, pkColumn);
		  entitySet.addEntity(entity,Boolean.TRUE);
	  }
	  return entitySet;
  }

  public static void addCommitDetailsToJSON(Resultant resultant, JSONObject onCommitMsgs) 
  {
    String headerMsg = DelugeCommonUtil.getHeaderMsg(2, Boolean.FALSE);
    try
    {
      JSONArray jsonArray = getResponse(resultant,null, null, null,null,2, false,false,true);
      // The response is built before the failure check. On failure only "errors" is set and the
      // response is not read.
      if(resultant.isFailure())
      {
        ExecutionException eex = resultant.getExecException();
        boolean isAdminUser = isAdminUser((SystemProperties)resultant.getSystemProps(), resultant.getRunTimeApp().getAppID());
        String errorMsg = ErrorUtil.generateErrorMessage(eex,isAdminUser,headerMsg);
        onCommitMsgs.put("errors", errorMsg);
      }
      else
      {
        for(int ind=0; ind<jsonArray.length(); ind++)
        {
          JSONObject jsonObject = jsonArray.getJSONObject(ind);
          
          // If several task 280 entries appear, each one overwrites the previous generatedJs, so
          // the last one wins.
          if(jsonObject.has("task") && jsonObject.getInt("task") == 280 )
          {
            onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\n" + generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null)+"\n}");
          }
          else if(jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE"))
          {
            JSONObject successJSON = (JSONObject)jsonObject.get("fieldValue");
            if(successJSON.has("MESSAGE"))
            {
              onCommitMsgs.put("successMsg", String.valueOf(successJSON.get("MESSAGE")));
            }
          }          
        }
               
        List<DebugLogger> loggers = resultant.getDebugLoggers();
        // infoMsg is added only when debug loggers recorded output.
        if(loggers != null && !loggers.isEmpty()) {
        	String infoMsg = ErrorUtil.generateMessage(resultant, headerMsg); 
        	onCommitMsgs.put("infoMsg", infoMsg);
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,"Problem while filling onCommitMsgs json. Exception captured ::::",e);
    }
  }

  /**
   * For each component of type 31 on the form, the value from the updated row is stored under its
   * label name. A null label or value makes Hashtable.put throw.
   */
  public static void addSpecialFormComponentsValueIntoTemplateHash( FormRecordContext formrecordContext, Hashtable workflowTemplateVars) throws Exception
  {
    LiveUpdateContext mainContext = formrecordContext.getMainContext();
    Row tableRow = formrecordContext.getUpdatedRow();
    
    Iterator<Form_Component> autonumberCompList = mainContext.getForm().getComponents(31);
    while(autonumberCompList.hasNext())
    {
      Form_Component autonumberComp = autonumberCompList.next();
      workflowTemplateVars.put(autonumberComp.getLabelName(), tableRow.get(autonumberComp.getColumnName()));
    }
    
  }
  
  public static void addSubFormEntities(RunTimeApp  runTimeApp,DelugeFormComponentBean nviewComp, EntitySet currentFormEntitySet) throws Exception {
    //get nview of subform and fetch its related records
    DelugeFormBean nView = nviewComp.getRefNView();
    SelectQueryImpl sqlQuery = new SelectQueryImpl(Table.getTable(nviewComp.getRelTableName()));
    sqlQuery.addSelectColumns(Arrays.asList(new Column[] { Column.getColumn(nviewComp.getRefNViewTableName(), "*"), Column.getColumn(nviewComp.getRelTableName(), "*") }));
    sqlQuery.addJoin(new Join(nviewComp.getRelTableName(), nviewComp.getRefNViewTableName(), new String[] { nviewComp.getRefNViewPK() }, new String[] { nviewComp.getRefNViewPK() }, 2));
    // One query loads related rows for every entity in the set. The rows are then split per parent
    // PK in memory below.
    sqlQuery.setCriteria(ZCCriteria.get(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), currentFormEntitySet.getPKs().toArray(), 8));
    DataObject dObj = PopulationUtil.getPersistence().get(sqlQuery);
    for (Iterator<Entity> entities = currentFormEntitySet.getEntities(); entities.hasNext();) 
    {
      Entity entity = entities.next();
      Long pk = entity.getPK();
      List<Long> pks = new ArrayList<>();
      Iterator<Row> refRecords = dObj.getRows(nviewComp.getRefNViewTableName(), ZCCriteria.get(Column.getColumn(nviewComp.getRelTableName(), nviewComp.getNView().getPk()), pk, 0));
      boolean isSameApp = nView.getAppID().equals(runTimeApp.getAppID());
      while (refRecords.hasNext())
      {
        Entity relEntity = Util.convertRowToEntity(refRecords.next(), nviewComp.getRefNViewPK());
        addEntityToForm(nviewComp, relEntity, (LiveAppData)runTimeApp, (isSameApp && ((LiveAppData)runTimeApp).containsForm(nView.getFormID())), isSameApp,false);
        pks.add(relEntity.getPK());
      }
      RunTimeApp nviewBasedRuntimeApp = runTimeApp.getApp(nView.getAppID());
      if(!((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID())){
        LOGGER.log(Level.SEVERE,"NOT CONTAINING FORM--");
      }

      // Related PKs are written onto the entity only when the referenced form is loaded in its
      // app. The current entity is updated separately so it carries the same list.
      if(((LiveAppData)nviewBasedRuntimeApp).containsForm(nView.getFormID()))
      {
        entity.addOrUpdateColumn(nviewComp.getRelTableName(), pks);
        if(entity.getPK().equals(currentFormEntitySet.getCurrentEntityPK()))
        {
          currentFormEntitySet.getCurrentEntity().addOrUpdateColumn(nviewComp.getRelTableName(), pks);
        }
      }
    }

    List<Long> groupFieldIDs = nView.getGroupFieldIDs();
    HashMap<Long, Object> groupFieldPks = new HashMap<Long, Object>();
    if(groupFieldIDs != null)
    {
      for (Long groupFieldId : groupFieldIDs) 
      {
        DelugeFormComponentBean compositeComponent = (DelugeFormComponentBean) nView.getFormComponentBean(groupFieldId);
        Long groupFormID = compositeComponent.getGroupFormId();
        EntitySet subformRefNviewSet = runTimeApp.getForm(nView.getFormID()).getEntitySet();
        // Values from several group fields that point to the same group form are merged, so each
        // group form is loaded with one query.
        List pks=subformRefNviewSet.getValues(compositeComponent.getColumnName());
        if(!(pks).isEmpty())
        {
          if (groupFieldPks.containsKey(groupFormID))
          {
            ((List) groupFieldPks.get(groupFormID)).addAll(pks);
          }
          else
          {
            groupFieldPks.put(groupFormID,pks);
          }
        }
      }
      for(Long groupFormID : groupFieldPks.keySet())
      {
        List pks = (List) groupFieldPks.get(groupFormID);
        addGroupEntityToFormData(runTimeApp,pks,groupFormID);
        
      }
    }
  }
  
  
  /**
   * Nulls are removed from the caller's list in place, and an empty list returns before any query
   * runs. Each row becomes an entity that is added both as an entity and as a current entity.
   */
  public static void addGroupEntityToFormData(RunTimeApp runTimeApp , List pks,Long groupFormId) throws DataAccessException
  {
    pks.removeIf(Objects::isNull);
    if(pks.isEmpty())
    {
      return;
    }
    String altTableName = getAltTableName(groupFormId);
    String altPk = getTablePK(altTableName);
    Iterator<Row> altDataRows = getRecords(altTableName, altPk, pks.toArray(), null);
    while (altDataRows.hasNext()) 
    {
      Entity groupEntity = Util.convertRowToEntity(altDataRows.next(), altPk);
      // The check runs once per row, so after the first row creates the form, later rows go into
      // that form's existing entity set.
      boolean isFormExist = ((LiveAppData) runTimeApp).containsForm(groupFormId);
      if (isFormExist) 
      {
        EntitySet entitySet = runTimeApp.getForm(groupFormId).getEntitySet();
        entitySet.addEntity(groupEntity);
        entitySet.addCurrentEntity(groupEntity, false);
      } 
      else 
      {
        EntitySet groupEntitySet = EntitySet.getInstance();
        groupEntitySet.addEntity(groupEntity);
        groupEntitySet.addCurrentEntity(groupEntity, false);
        RunTimeForm groupForm = LiveFormData.getInstance(groupFormId, altTableName, groupEntitySet);
        runTimeApp.addForm(groupForm);
      }
    }
  }
  public static String getTablePK(String tableName)
  {
    return tableName+"_PK";
  }
  /**
   * For group form 42 this gives "alt_42", and getTablePK then gives "alt_42_PK".
   */
  public static String getAltTableName(Long groupFormId)
  {
    return "alt_"+groupFormId;
  }  

}
