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
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.userdatasync.RecordSyncUtil;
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
import org.json.JSONObject;

public class ExecutionUtil
{
    /**
     * Records are logged under the EvalFunction logger name, not under this class.
     */
    static Logger logger = Logger.getLogger(EvalFunction.class.getName());

    /**
     * Regroups the per-record-type holders into formID -> (record type -> {"RECORD_ID": pk list,
     * COLUMN_RECORDLINKID: record id list}). A form touched by both ADDRECORD and EDITRECORD ends
     * up with both record types under one form entry.
     */
    private static Hashtable convertHolderAsHash(Hashtable<String,RecordInfoHolder> recordInfo)
    {
        Hashtable reportHash = new Hashtable();
        Iterator<String> recordTypes = recordInfo.keySet().iterator();
        while(recordTypes.hasNext())
        {
            String recordType = recordTypes.next();
            RecordInfoHolder holder = recordInfo.get(recordType);
            List<Long> formIDs = holder.getFormIDs();
            for(int cnt = 0;cnt < formIDs.size();cnt++) 
            {
                Long formID = formIDs.get(cnt);
                HashMap<String,List> idHash = new HashMap<String,List>();
                HashMap<String,HashMap> recordDetail = new HashMap<String,HashMap>(); //form id vs (record type vs pk and record id lists)
                idHash.put("RECORD_ID",holder.getPKIDList(formID));
                idHash.put(DataModelConstants.COLUMN_RECORDLINKID,holder.getRecordIdList(formID));
                // When the form is already present, the new record type is added to its existing
                // map. The freshly created recordDetail is dropped so earlier record types for
                // that form are kept.
                if(reportHash.containsKey(formID)) {
                    HashMap old = (HashMap)reportHash.get(formID);
                    old.put(recordType, idHash);
                    recordDetail=old;
                }
                else
                {
                    recordDetail.put(recordType, idHash);
                }
                reportHash.put(formID,recordDetail);
            }
            // Runs once per record type, so a form listed under two record types has its table
            // modified time refreshed twice.
            updateCahce(formIDs);//Refresh the modified time of the affected form tables
        }
        return reportHash;
    }

    private static void scheduleGeoCode(Hashtable recordInfoHash) 
    {
        GeoCodeScheduler.delugeScriptGeoCodeSchedular(recordInfoHash);
    }

    /**
     * Pushes each form's changed pks to record sync by record type. Each call has its own catch,
     * so one failing form or type does not stop the rest. Record type keys are distinct, so at
     * most one of the three ifs matches per key.
     */
    private static void syncToReports(Hashtable recordInfoHash) 
    {
        Iterator<Long> formIDs = recordInfoHash.keySet().iterator();
        while(formIDs.hasNext()) 
        {
            Long formID = formIDs.next();
            HashMap<String,HashMap> recordDetail = (HashMap)recordInfoHash.get(formID);
            Iterator<String> recordTypes = recordDetail.keySet().iterator();
            while(recordTypes.hasNext()) { //ADD,EDIT,DEL
                String recordType = recordTypes.next();
                HashMap idHash = recordDetail.get(recordType);
                List<Long> pks = (List<Long>)idHash.get("RECORD_ID");
                if(recordType.equals("ADDRECORD")) {
                    try{
                        // The HashSet drops duplicate pks. A null pks list throws here, and the
                        // catch below logs it.
                        Set<Long> pkSet = new HashSet<Long>(pks);
                        RecordSyncUtil.addToInsertSet(formID,pkSet);
                    } catch(Exception e) {
                        logger.log(Level.INFO,"Error on addToInsertSet"+e.getMessage());
                    }
                } if(recordType.equals("EDITRECORD")) {
                    try{
                        Set<Long> pkSet = new HashSet<Long>(pks);
                        RecordSyncUtil.addToUpdateSet(formID,pkSet);
                    } catch(Exception e) {
                        logger.log(Level.INFO,"Error on retriving data from form table"+e.getMessage());
                    }
                } if(recordType.equals("DELETERECORD")) {
                    List<Long> ids = (List)idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
                    try{
                        // A null map from getPksVsRecordId goes to addToDeleteMap unchanged. Any
                        // exception is logged and the loop continues.
                        RecordSyncUtil.addToDeleteMap(formID, getPksVsRecordId(pks, ids));
                    } catch(Exception e) {
                        logger.log(Level.INFO,"Error on retriving data from form table"+e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Pairs the lists by position. For example, pks [5, 9] and ids [105, 109] give {5=105, 9=109}.
     * ids must hold at least pks.size() entries or get() throws IndexOutOfBoundsException. A
     * repeated pk keeps the last id. Returns null if either list is null.
     */
    private static Map<Long, Long> getPksVsRecordId(List<Long> pks, List<Long> ids) {
        if(pks != null && ids != null) {
            Map<Long, Long> pk_vs_recordId = new HashMap<>();
            for(int i=0;i<pks.size();i++) {
                pk_vs_recordId.put(pks.get(i), ids.get(i));
            }
            return pk_vs_recordId;
        }
        return null;
    }

    /**
     * Looks up TABLE_NAME for each form id and bumps that table's modified time. Ids with no Form
     * row contribute nothing, and nothing is updated when no row is found. Data access and cache
     * errors are only logged, so callers carry on.
     */
    private static void updateCahce(List<Long> formIDs)
    {
        try{
            TableUpdateManager updateManager = TableUpdateManager.getInstance();            
            com.adventnet.ds.query.SelectQuery formQry = new SelectQueryImpl(new Table("Form"));
            formQry.addSelectColumn(new Column("Form","FORM_ID"));
            formQry.addSelectColumn(new Column("Form","TABLE_NAME"));
            formQry.setCriteria(new Criteria(new Column("Form","FORM_ID"), formIDs.toArray(),8));
            DataObject formObj = PopulationUtil.getPersistence().get(formQry);
            Iterator<Row> formRows = formObj.getRows("Form");
            
            List<String> tableNames = new ArrayList();            
            while(formRows.hasNext())
            {
                Row formRow = formRows.next();
                tableNames.add((String)formRow.get("TABLE_NAME"));
            }
            if(tableNames.size()>0)
            {
                updateManager.updateTablesModifiedTime(tableNames);
            }
        }catch(DataAccessException dae)
        {
            logger.log(Level.INFO,"Error on retriving data from form table");
        }catch(CacheException cae)
        {
            logger.log(Level.INFO,"Error on removing cache for form table");
        }
    }

    /**
     * ADDRECORD registers new records with enabled schedules and, outside platform mode, with
     * integration schedules. EDITRECORD and DELETERECORD reschedule the pks whose changed
     * components, or formula fields using them, feed a schedule field. Exceptions reach the
     * caller.
     */
    private static void doScheduleAction(Hashtable<String,RecordInfoHolder> recordInfo) throws Exception
    {
        Iterator<String> recordTypes = recordInfo.keySet().iterator();
        while(recordTypes.hasNext())
        {
            String recordType = recordTypes.next();
            if(recordType.equals("ADDRECORD"))
            {
                RecordInfoHolder holder = recordInfo.get(recordType);
                List<Long> formIDs = holder.getFormIDs();
                for(int cnt = 0;cnt < formIDs.size();cnt++) 
                {
                    Long formID = formIDs.get(cnt);
                    DataObject formObject = null;
                    // size() is called on the result, so getEnabledSchedules must not return null
                    // here.
                    List newScheduleList = ScheduleWorkflowUtil.getEnabledSchedules(formID);
                    if(newScheduleList.size()>0)
                    {
                        ScheduleWorkflowUtil.addRecordsScheduleSync(formID,holder.getRecordIdList(formID));
                    }
                    if(!AuthUtil.isPlatform())
                    {
                        ScheduleIntegrationUtil.createFEScheduleSync(formID, holder.getPKIDList(formID));
                    }                    
                }
            }
            else if(recordType.equals("EDITRECORD") || recordType.equals("DELETERECORD"))
            {
                RecordInfoHolder holder = recordInfo.get(recordType);
                List<Long> formIDs = holder.getFormIDs();
                Map<Long,Set<Long>> scheduleMap = new HashMap();
                for(int cnt=0;cnt < formIDs.size();cnt++) 
                {
                    Long formID = formIDs.get(cnt);
                    Hashtable<Long,Set<Long>> compsVsPks = holder.getUsedCompIDS(formID);
                    List<Long> formScriptFieldIDs = new ArrayList();
                    Set<Long> formCompIDsAffSchedule = new HashSet();
                    
                    // Only forms whose holder lists used component ids take part in rescheduling.
                    if(compsVsPks != null && !compsVsPks.isEmpty())
                    {
                        Set<Long> compArray = compsVsPks.keySet();

                        if(formScriptFieldIDs.isEmpty())
                        {
                            formScriptFieldIDs = DelugeUtil.getUsedCompIDInFormula(compArray.toArray());
                        }
                        else
                        {
                            formScriptFieldIDs.addAll(DelugeUtil.getUsedCompIDInFormula(compArray.toArray()));
                        }
                        
                        formCompIDsAffSchedule.addAll(compArray);
                        formCompIDsAffSchedule.addAll(formScriptFieldIDs);
                                        
                        Set<Long> scheduleFCID = CreatorQueryUtil.getAffectedFormFieldID(formCompIDsAffSchedule);                        
                        Boolean needReSchedule=scheduleFCID.size()>0;
                        if(needReSchedule)
                        {
                            Iterator<Long> scheduleFCIDItr = scheduleFCID.iterator();
                            while(scheduleFCIDItr.hasNext())
                            {
                                Long affectedSFCID = scheduleFCIDItr.next();
                                    
                                // Only affected ids that are themselves keys of compsVsPks add
                                // pks. Formula field ids found through getUsedCompIDInFormula add
                                // none unless they are also keys.
                                if(affectedSFCID != null && compsVsPks.get(affectedSFCID) != null)
                                {
                                    addToScheduleMap(formID,compsVsPks.get(affectedSFCID),scheduleMap);    
                                }
                            }
                        }                        
                    }
                }
                logger.log(Level.SEVERE,"::::scheduleMap::::"+scheduleMap);
                // Called once per record type with every collected form, even when the map is
                // empty.
                DOUpdationHandler.reschedule(scheduleMap);
                // For deletes, form event schedules are removed only after reschedule has run, and
                // only when the form has ZC_Data_Event rows.
                if(recordType.equals("DELETERECORD")) {
                    for(Long formID : formIDs) {
                        DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
                        if(dataObject != null && dataObject.containsTable("ZC_Data_Event")) {
                            PopulateFormEvent.deleteAffectedSchedules(dataObject, formID, holder.getRecordIdList(formID));
                        }                        
                    }
                }
                // Each enabled schedule of a form is then synced with that form's deleted record
                // ids.
                if(recordType.equals("DELETERECORD")) {
                    for(Long formID: formIDs) {
                        for(Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formID)) {
                            ScheduleJobProcessor schedJobProcessor=new ScheduleJobProcessor(scheduleId);
                            schedJobProcessor.setModifiedRecords(holder.getRecordIdList(formID));
                            schedJobProcessor.syncSchedules(8);
                        }
                    }
                } else if(recordType.equals("EDITRECORD")) {
                    for(Long formId: formIDs) {
                        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
                        Hashtable<Long,Set<Long>> compsVsPks = holder.getUsedCompIDS(formId);
                        // Edited forms without used component ids trigger no schedule sync.
                        if(compsVsPks == null || compsVsPks.isEmpty()) {
                            continue;
                        }
                        for(Long scheduleId : ScheduleWorkflowUtil.getEnabledSchedules(formId)) {
                            Set recordIdSet =new HashSet();
                            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleId);
                            App_Workflow_Form_Events formEventEntity=workflow.getFormEventEntity();
                            for(Map.Entry<Long,Set<Long>> comp : compsVsPks.entrySet()) {
                                List<Long> criCompIds = null;
                                if(formEventEntity.getCriteriaId() != null) {
                                    criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
                                }
                                // Only record event workflows that treat this component as
                                // modified, judged by the schedule's own fields and its criteria
                                // components, collect the pks changed in it. Their entities are
                                // read from the holder's entity set.
                                if(workflow.isRecordEvent()&& ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, criCompIds,comp.getKey())){
                                    List<Entity> entityList=holder.getEntitSet(formId).getEntity(new ArrayList(comp.getValue()));
                                    recordIdSet.addAll(getRecordIdFromEntity(entityList));
                                }
                            }
                            // recordIdSet merges records changed in several components, and a
                            // schedule is synced only when it holds at least one record.
                            if(recordIdSet.size()>0){
                                ArrayList recIdList= new ArrayList(recordIdSet);
                                ScheduleJobProcessor schedJobProcessor=new ScheduleJobProcessor(workflow);
                                schedJobProcessor.setModifiedRecords(recIdList);
                                schedJobProcessor.syncSchedules(7);
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Keeps the list's order and duplicates. The cast assumes getRecordLinkID returns a Long.
     */
    public static List<Long> getRecordIdFromEntity(List<Entity> entityList) {
        List<Long> recordIdList=new ArrayList<Long>();
        Iterator<Entity> entityItr=entityList.iterator();
        while(entityItr.hasNext()) {
            recordIdList.add((Long)entityItr.next().getRecordLinkID());
        }
        return recordIdList;
    }

    /**
     * The first set passed for a form is stored as is, and later calls add into that same set. The
     * caller's set is therefore changed by later merges.
     */
    public static void addToScheduleMap(Long formID,Set<Long> pks,Map<Long,Set<Long>> scheduleMap)
    {
        if(scheduleMap.containsKey(formID))
        {
            Set<Long> existingPKs = scheduleMap.get(formID);
            existingPKs.addAll(pks);
            scheduleMap.put(formID,existingPKs);
        }
        else
        {
            scheduleMap.put(formID,pks);
        }
    }

    public static EntitySet getEntitySetBasedPK(Long formId, Long pks[]) throws Exception
    {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        return getEntitySet(form, new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pks, 8), null);
    }

    public static EntitySet getEntitySetBasedPK(Long formId, Long pk) throws Exception
    {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        return getEntitySet(form, new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pk, 0), null);
    }

    /**
     * Selects only the pk column, so the returned entities carry just that column. The single-id
     * overload below selects all columns.
     */
    public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long recIDs[]) throws Exception
    {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        List<String> columns = new ArrayList<>();
        columns.add(form.getPKColumnName());
        return getEntitySet(form, new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recIDs, 8),columns);
    }

    public static EntitySet getEntitySetBasedRecordLinkID(Long formId, Long recID) throws Exception
    {
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        return getEntitySet(form, new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recID, 0),null);
    }

    /**
     * A null columns list selects every column. Otherwise only the named columns of the form table
     * are read. Each row becomes an entity keyed by the form's pk column. No matching rows gives
     * an empty EntitySet.
     */
    public static EntitySet getEntitySet(ZCForm form, Criteria cri,List<String> columns) throws Exception
    {
        String tableName = form.getTableName();
        String pkColumn = form.getPKColumnName();        
        com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
        if(columns != null)
        {
            int totalCols = columns.size();
            for(int col =0; col < totalCols; col++)
            {
                String eachColumn = columns.get(col);
                qry.addSelectColumn(new Column(tableName,eachColumn));
            }
        }
        else
        {
            qry.addSelectColumn(new Column(null, "*"));
        }
        qry.setCriteria(cri);
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dobj = (DataObject)pers.get(qry);
        Iterator<Row> records = dobj.getRows(tableName);
        EntitySet entitySet = new EntitySet();
        while(records.hasNext()) 
        {
            Row eachRecord = records.next();
            Entity entity = Util.convertRowToEntity(eachRecord, pkColumn);
            entitySet.addEntity(entity, true);
        }
        return entitySet;
    }

    /**
     * Runs one workflow's Deluge script against the form values in workflowTempVars, syncs
     * whatever the script changed, then writes subform values back into the caller's
     * workflowTempVars.
     */
    public static Resultant executeDelugeScriptOnValidateOrSuccessC4(ZCUser adminUser, ZCUser loginUser, String appLink, String formLinkName, Long workflowID, Hashtable workflowTempVars, int actionTypeInt) throws Exception
    {
        DelugeAppBean appBean = (DelugeAppBean)BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", appLink);
        DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
        Long formID = formBean.getFormID();
    
        //Convert form values to entities
        RunTimeApp runTimeApp = convertValuesToEntity(formBean, workflowTempVars, appBean, appBean.getOwnerZUID(), actionTypeInt);

        //SYSTEM Props
        String ipAddress = (String)workflowTempVars.get("System.ipaddress");
        // ipAddress is null when workflowTempVars has no "System.ipaddress" key.
        HashMap<String,Object> sysProps = getSystemProps(adminUser.getZUID(), loginUser.getZUID(), adminUser.getUserName(), adminUser.getEmailAddress(), loginUser.getUserName(), loginUser.getEmailAddress(), appLink,ipAddress);
        SystemProperties sysProp = DelugeSystemProps.getInstance(actionTypeInt, sysProps);
        DelugeImpl external = DelugeImpl.getInstance(sysProp);


        ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), formID, sysProp.getAdminZUID());
        MickyImpl qryInterface = new MickyImpl();

        //EXECUTION REFERENCER
        ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, runTimeApp,runTimeApp.getForm(formID), external,clientinterface,qryInterface);
        referencer.setFileID(workflowID);
        String delugeScript = FilePopulationUtil.generateFileContent(workflowID, AppCreatorUtil.getZohoSpaceId(), true, true);       

        //Execute the DelugeScript
        Resultant resultant = executeScript(referencer, delugeScript);

        // Syncing happens before the runtime entities are converted back to maps, so schedules,
        // reports and caches reflect the script's changes first.
        doAllSyncronization(resultant);

        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formID);
        Map resultMap = ComponentUtil.convertEntityToMap(form,runTimeApp,appBean,workflowTempVars,new Hashtable(),actionTypeInt);
        Map subFormMap = (Map)resultMap.get("subformdata");

        // A non-null subform value replaces the key and a null value removes it, so cleared
        // subforms do not keep stale values.
        if(!subFormMap.isEmpty())
        {
            Iterator subFormData = subFormMap.keySet().iterator();
            while(subFormData.hasNext())
            {
                String labelName = (String)subFormData.next();
                Object value = subFormMap.get(labelName);
                if(value!=null)
                {
                    workflowTempVars.put(labelName, value);
                }
                else
                {
                    workflowTempVars.remove(labelName);
                }
            }
        }
        return resultant;
    }

    /**
     * All identity and app details come from fixed systemProps keys. A missing "System.adminZUID",
     * "appID" or similar key yields null rather than an error here.
     */
    public static void paymentCommitExecution(HashMap<String,Object> systemProps,Map workflowTempVars,Long pkValue,Long recLinkID, JSONObject onCommitMsgs) throws Exception
    {
        Long adminZUID = (Long)systemProps.get("System.adminZUID");
        Long loginZUID = (Long)systemProps.get("System.loginZUID");
        String sharedByDisp = (String)systemProps.get("System.adminuser");
        String adminMail = (String)systemProps.get("System.adminuserid");
        String loginUserName = (String)systemProps.get("System.loginuser");            
        String loginMail = (String)systemProps.get("System.loginuserid");
        String appLink = (String)systemProps.get("System.appname");
        String ipAddress = (String)systemProps.get("System.ipaddress");
        Long appID = (Long)systemProps.get("appID");
        String formLinkName = (String)systemProps.get("formLink");
        Long scopeID = AppCreatorUtil.getZohoSpaceId();
              
        ZCForm form = BeanCreationUtil.getFormDetails(scopeID+"", appLink, formLinkName);
        // The record's link id and pk are put into workflowTempVars before the referencer is
        // built, so the commit script runs against this record.
        workflowTempVars.put(DataModelConstants.COLUMN_RECORDLINKID, recLinkID);
        workflowTempVars.put(form.getPKColumnName(), pkValue);
    
        DelugeExecution execution = DelugeExecution.getInstance(adminZUID, appLink);            
        Long commitFileID = form.getActionFileID(2);
        // With no positive commit file id, the only effect is the two workflowTempVars entries
        // above.
        if(commitFileID != null && commitFileID > 0)
        {
            String commitScript = FilePopulationUtil.generateFileContent(commitFileID, scopeID, Boolean.TRUE, true);
            ExecutionReferencer commitReferencer = execution.getReferencerBasedForm(Integer.valueOf(2), formLinkName,systemProps,workflowTempVars);
            RunTimeApp runTimeApp = commitReferencer.getRunTimeApp();
            DelugeAppBean appBean = (DelugeAppBean)commitReferencer.getSymbolTable();
            Resultant commitResultant = executeScript(commitReferencer, commitScript);
            addCommitDetailsToJSON(commitResultant,onCommitMsgs,2);

            Criteria cr = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pkValue, 0);        
            com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(form.getTableName()));
            sq.addSelectColumn(new Column(null,"*"));
            sq.setCriteria(cr);
            DataObject parentDO = PopulationUtil.getPersistence().get(sq);
            // The stored row is fetched after the commit script has run, so formula calculation
            // starts from the row as stored at that point.
            Row parentRow = parentDO.getRow(form.getTableName(),cr);

            ComponentUtil.convertEntityToMap(form,runTimeApp,appBean,workflowTempVars,new Hashtable(),2);

            boolean isRowModified = CalculateFormula.calculateFormulaFields(workflowTempVars,sharedByDisp,adminMail,loginZUID,loginUserName,loginMail,appID,appLink,formLinkName,ipAddress,parentRow);
    
            // The row is written back only when calculateFormulaFields reports a change, which
            // avoids an update when nothing changed.
            if(isRowModified)
            {
                parentDO.updateRow(parentRow);
                PopulationUtil.getPersistence().update(parentDO);
            }
        }
    }
}
