package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.api.marketplace.GalleryAppInstallObject;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowChain;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.live.blueprint.operation.ManualTransition;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.form.workflow.DBPopulationWF;
import com.zoho.creator.live.form.workflow.FilePopulationWF;
import com.zoho.creator.live.form.workflow.WFClientExecution;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.configuration.JobConfiguration;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bean entry points that mostly hand off to utility and meta classes. Custom action execution
 * carries its own control flow.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean {

    private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
  
    /**
     * Queues data tables tagged "1" and relation tables tagged "2", then schedules one drop task.
     * The transaction timeout is -1.
     */
    public void dropTables(Set<String> dropDataTablesSet, Set<String> dropRelTablesSet) throws Exception
    {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        addDropTablesToSchedule(zcSystemSchedule, dropDataTablesSet, "Main_Form_Table", "1");
        addDropTablesToSchedule(zcSystemSchedule, dropRelTablesSet, "Rel_Table_Name", "2");
        // 1000 * 60 * 15 = 900000 ms, so the task is set for 15 minutes from now.
        zcSystemSchedule.create("TableDropTask", "com.zoho.creator.task.TableDropTask", System.currentTimeMillis()+ 1000 * 60 * 15 );
    }

    public EnvironmentsMeta getEnvironmentsMeta() throws MissingMetaObjectException {
        return MetaManagerBeanImpl.getInstance().getEnvironments(); 
    }

    public EnvironmentAppsMeta getEnvironmentAppsMeta() throws MissingMetaObjectException {
        return MetaManagerBeanImpl.getInstance().getEnvironmentApps();
    }
    
    public boolean isEnvironmentEnabled() {
        return EnvironmentUtil.isEnvironmentsEnabled();
    }

    /**
     * Precedence is client-side C5 execution first, then file population, and DB population only
     * when neither applies.
     */
    public JSONArray triggerButtonWf(String formLinkName, WorkflowVars workflowVars) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppId());
        ZCForm form = app.getForm(formLinkName);

        boolean isC5DelugeExecution = CommonUtil.isC5DelugeExecution(app);
        if(isC5DelugeExecution)
        {
            WFClientExecution fwf = new WFClientExecution(form,workflowVars);
            return fwf.execute();     
       }
      if(BusinessUtil.isNewPopulation())
      {
        FilePopulationWF fwf = new FilePopulationWF(form,workflowVars);
        return fwf.execute();
      }
      DBPopulationWF dbwf = new DBPopulationWF(form,workflowVars);
      return dbwf.execute();
    }
    
    /**
     * Runs the custom action workflow of a report for the records passed in the workflow variables.
     * @param reportLinkName link name of the report
     * @param wfv workflow variables of the request
     * @return JSONArray of response tasks
     * @throws Exception
     * */

    public JSONArray triggerCustomAction(String reportLinkName, WorkflowVars wfv) throws Exception
    {
      try
      {
         String childReport = AuthUtil.variables.get().getRequest().getParameter("childReportLinkName");
         String viewID = AuthUtil.variables.get().getRequest().getParameter("viewid");
         MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
          ZCApplication app = mmb.getApplication(wfv.getAppLinkName());
          ZCView view = null;
          if(childReport!=null && !childReport.isEmpty())
          {
            // viewid is parsed only when a child report is named. A missing or non-numeric viewid
            // then throws, and the outer catch logs and rethrows it.
            view = mmb.getView(Long.parseLong(viewID));
          }
          else
            view = app.getView(reportLinkName);
          // A null childReport makes this false, since equals on null never matches. That marks
          // the action as not linked.
          wfv.setIsLinkedAction(view.getLinkName().equals(childReport));
          JSONArray responseArray = new JSONArray();
          ZCWorkflows workflow = app.getWorkflow(wfv.getFunctionId());
          JSONObject additionalInfo = new JSONObject();
          additionalInfo.put("ReportName", view.getLinkName());
          LogsUtil.fillAccessLog(app.getApplicationId(), app.getApplicationLinkName(), AccessLog.ComponentType.REPORT_WORKFLOW, workflow.getWorkflowId(), workflow.getLinkName(), AppWorkflowLogUtil.AccessLogWFActionType.REPORT_BUTTON_CLICK.getDisplayName(), additionalInfo);
          // A workflow that is not a custom action of this view is only logged, and the method
          // returns an empty array.
          if((workflow.getWorkflowId() != null)&&(!ViewUtil.isReportCustomAction(workflow.getWorkflowId(),view)))
         {
             LOGGER.log(Level.SEVERE,":::CUSTOM ACTION WORKFLOW ::{0}:: IS NOT IN THE VIEW:::{1}" ,new Object[]{view.getViewId(),workflow.getWorkflowId()});
         }
         else
         {
              boolean isC5EvalMode = ZohoCreatorUtil.isC5EvalMode();
              // The action-by-action path is used when new population is off, or when the app is
              // neither a Creator 5 app nor in C5 eval mode. Otherwise the workflow chain runs per
              // record below.
              if(!BusinessUtil.isNewPopulation() || ((!ZohoCreatorUtil.isCreator5App(app))&&(!isC5EvalMode)))
              {
                  // Only the first group of the workflow is read. Its actions run in ascending
                  // SEQUENCE_NUMBER order.
                  App_Workflow_Groups wfGroups = (App_Workflow_Groups)workflow.getGroups().next();
                  Iterator actionsItr = wfGroups.getChildEntities("App_Workflow_Actions", "GROUP_ID", new SortColumn(new Column("App_Workflow_Actions", "SEQUENCE_NUMBER"), true));
                  while(actionsItr.hasNext())
                  {
                      App_Workflow_Actions action = (App_Workflow_Actions) actionsItr.next();

                      // customAction action type is 17
                      if(action.getType().intValue() == 17)
                      {
                          JSONObject actionConfig = new JSONObject();
                          if(action.getConfig() != null)
                           actionConfig = new JSONObject(action.getConfig());

                          // optLong gives 0 when functionid is absent. A zero id falls back to the
                          // custom process id of the action.
                          Long funcId = actionConfig.optLong("functionid");
                          if(funcId.longValue() != 0L)
                              wfv.setFunctionId(funcId);
                          else
                          {
                              wfv.setCustomProcessId(workflow.getCustomProcessId(action));
                          }

                          if(BusinessUtil.isNewPopulation())
                          {
                               FilePopulationWF fwf = new FilePopulationWF(view,wfv);
                               JSONArray tempArray = fwf.executeCustomAction();
                               for(int i=0;i<tempArray.length();i++){
                                   responseArray.put(tempArray.get(i));
                               }
                              // Skips the DB population path, so each action runs through exactly
                              // one of the two populations.
                              continue;
                          }

                          DBPopulationWF dbwf = new DBPopulationWF(view,wfv);
                          JSONArray tempArray = dbwf.executeCustomAction(); 
                          for(int i=0;i<tempArray.length();i++){
                               responseArray.put(tempArray.get(i));
                          }     
                      } 
                  }
              }
              else
            {
                if(workflow.isEnabled())
                {
                    WorkflowChain mainChain = workflow.getWorkflowChain();
                    String successMsg = "";
                    JSONObject nextUrlObj = null;
                    WorkflowContext context = new WorkflowContext(workflow);
                    context.setWorkflowVars(wfv);
                    context.setView(view);
                    String[] recordid = wfv.getFunctiongroup();
                    // Caps a single custom action at 1000 records. The check runs before any id is
                    // parsed, so an oversized request fails without touching the data.
                    if(recordid.length > 1000)
                    {
                      throw new CreatorLiveException("Unable to execute custom action for more than 1000 records");
                    }
                    List<Long> recordIDList = new ArrayList<>();
                    List<String> recordIDStringList = new ArrayList<>();
                    for(int i=0;i<recordid.length;i++)
                    {
                      // A non-numeric id throws NumberFormatException here, which the outer catch
                      // logs and rethrows.
                      recordIDList.add(new Long(recordid[i]));
                    }
                    if(workflow.getWorkflowId() != null){
                        // Can shrink the list to the records that are valid for this workflow in
                        // this view. The linked-action flag is passed along with it.
                        recordIDList = WorkflowUtil.validCustomActionRecordList(workflow.getWorkflowId(), view, recordIDList,wfv.isLinkedAction());
                    }  
                    JSONObject connections = new JSONObject();
                    if(SpaceUtil.isC6Account() && recordIDList.size()>0)
                    {
                         ConnectionReferenceUtilAPI connectionRef = ConnectionReferenceUtilAPI.getInstance(app.getApplicationId());
                         connections = connectionRef.getReferencesInWorkflow(workflow.getWorkflowId(),IntegrationErrorKeyGenerator.IntegContext.CUSTOM_ACTION);
                    }
                    // When a connection is invalid, the response holds only the connection data
                    // and the chain never runs. On non-C6 accounts, or when no record survives
                    // validation, connections stays empty and this branch is skipped.
                    if(connections.has("hasInvalidConnections"))
                    {
                        JSONObject connectionData = new JSONObject();
                        connectionData.put("connections", connections);
                        responseArray.put(connectionData);
                    }
                    else
                    {
                        for(int i=0;i<recordIDList.size();i++)
                        {
                            recordIDStringList.add(recordIDList.get(i).toString());
                        }
                        // Event type 9 skips loading record values unless the workflow has an
                        // action of type 20, 21 or 22. Every other event type always loads them.
                        boolean isValueMapNeeded = Boolean.TRUE;
                        if(workflow.getEventType() == 9)
                        {
                            isValueMapNeeded = Boolean.FALSE;
                            BeanPredicate actionFieldPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflow_Actions.typeIn(Arrays.asList(new Integer[]{20,21,22}))});
                            Iterator<App_Workflow_Actions> workflowActionsIter = workflow.getActions(actionFieldPredicate);
                            if(workflowActionsIter.hasNext())
                            {
                                isValueMapNeeded = Boolean.TRUE;
                            }
                        }
                        context.setRecordLinkIds(recordIDList);
                        if(isValueMapNeeded)
                        {
                            for(int i=0;i<recordIDList.size();i++)
                            {
                                context.setCurrentRecordId(recordIDList.get(i));
                                FormBaseRecords formBaseRecords = new FormBaseRecords(view.getBaseForm(), Arrays.asList(new String[]{recordIDStringList.get(i)}));
                                formBaseRecords.setCompositeDataNeeded(true);
                                // The value map is taken before the lookup ID and default value
                                // flags are turned on, and the temp hash after. Keep this order
                                // when moving these calls.
                                context.setValueMap((Map)formBaseRecords.getAllRecordsMap().get(recordIDStringList.get(i)));
                                formBaseRecords.setLookupID(true);
                                formBaseRecords.setDefaultValue(true);
                                context.setworkflowTempHash((Map)formBaseRecords.getAllRecordsMap().get(recordIDStringList.get(i)));
                                // Cleared per record so integration task data from the previous
                                // record does not carry over.
                                context.clearIntegrationTaskRec();
                                mainChain.execute(context);
                                // Only the first record of the batch runs with the first-run flag
                                // still set.
                                context.setFirstRun(false);
                            }
                        }
                        else
                        {
                            mainChain.execute(context);
                        }
                        if(context.getResponseArray()!=null)
                        {
                          // A non-null context response array replaces the one built so far rather
                          // than being merged into it.
                          responseArray = context.getResponseArray();
                        }
                        // Exceeding the plan limit is only logged. The responses are still
                        // returned.
                        if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit())
                        {
                            LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Custom Action WorkflowName:: {0} ::", new Object[]{workflow.getLinkName()});
                        }
			// A failure while logging time taken is swallowed so it cannot fail an action that
			// already ran.
			try{
				Long totalTimeTaken = context.getTotaltimeTaken();
				WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflow.getWorkflowId());
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
			}
                        successMsg = context.getSuccessMsg();
                        nextUrlObj = context.getNexturl();
                        if(!StringUtils.isEmpty(successMsg)){
                            JSONObject successMsgJson = new JSONObject();
                            successMsgJson.put("task",2020);
                            successMsgJson.put("successMsg",successMsg);
                            responseArray.put(successMsgJson);
                        }
                         if(nextUrlObj != null)
                             responseArray.put(nextUrlObj);
                         // Both the context message and the view message for this workflow can be
                         // added, each as its own task 2020 entry.
                         successMsg = view.getSuccessMessageForWorkflowId(workflow.getWorkflowId());
                         if(StringUtils.isNotEmpty(successMsg))
                         {
                             JSONObject json = new JSONObject();
                             json.put("successMsg", AppScriptUtil.filterXssContent(successMsg));
                             json.put("task",2020);
                             responseArray.put(json);
                         }
                    }
                  }
            }
          }
          return responseArray;
      }
      catch (Exception exception) 
      {
        // Logs and rethrows the same exception, so callers still see the failure.
        LOGGER.log(Level.SEVERE,"Exception occured during custom action execution ::: ", exception);
        throw exception;
      }
    }//end of public JSONArray triggerCustomAction()

  public boolean checkDBAvailability() throws Exception
  {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
    selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
    selectQuery.setRange(new Range(1, 1));
    // Range(1, 1) fetches at most one row. An empty table throws instead of returning false, so
    // this method never returns false.
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (dataSet.next()) {
        return true;
      }
      throw new RuntimeException("Blank table");
    }
  }

  public boolean updateDKIMConfig(long domain_id) throws DataAccessException {
    return ZohoTransmailDKIM.getInstance().updateDKIMConfig(domain_id);
  }
  
  public void alterTable(AlterTableQuery alQuery) throws SQLException, QueryConstructionException{
 
      RelationalAPI rel = RelationalAPI.getInstance();
      // The ALTER statement comes from the DB adapter's SQL generator and is executed as is.
      String sqlForAlterTable = rel.getDBAdapter().getSQLGenerator().getSQLForAlterTable(alQuery);
      rel.execute(sqlForAlterTable);
  }
 
  /**
   * Returns the longest character length per column from one query of MAX(CHAR_LENGTH(col))
   * aliased by column name. For example, values "ab" and "abcd" give 4. An empty column set
   * returns an empty map without querying.
   */
  public Map<String, Integer> getColumnsDataLength(String tableName, Set<String> columns) throws Exception {
    Map<String, Integer> dataLengthMap = new HashMap<>();
   if(!columns.isEmpty()){
     SelectQuery lengthQuery = new SelectQueryImpl(new Table(tableName));
     for (String columnName : columns) {
         Column funcColumn = Column.createFunction("CHAR_LENGTH", new Object[]{Column.getColumn(tableName, columnName)});
         funcColumn.setDataType("INTEGER");
         Column column = funcColumn.maximum();
         column.setColumnAlias(columnName);
         column.setDataType("INTEGER");
         lengthQuery.addSelectColumn(column);
         // Preset to 0 so columns whose maximum comes back null, as in an empty table, still
         // appear in the map.
         dataLengthMap.put(columnName, 0);
       }
   

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(lengthQuery)) {
      if (dataSet.next()) {
         for (String columnName : columns) {
            Integer dataLength = (Integer) dataSet.getValue(columnName);
            if (dataLength != null) {
              dataLengthMap.put(columnName, dataLength);
            }
          }
      }
    }
    }
    return dataLengthMap;
  }
  
    public List<String> getSpaceCustomerPortalDomains(Long zuid) throws Exception
    {
        List<Long> applicationIdList = new ArrayList<>();
        List<WebApplication> personalApps = getPersonalApps();
        for(WebApplication webApplication : personalApps) 
        {
           Long applicationId = webApplication.getApplicationId();
           // Skips apps whose type is not 1 and apps marked deleted.
           if(!webApplication.getAppType().equals(1) || webApplication.getStatus().equals(DataModelConstants.WebApplicationStatus.DELETED.getIntValue())) 
           {
              continue;
           }
           ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
           // Resolved again for every app, although zuid does not change inside the loop.
           Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
           // Only apps where the user is an administrator or developer contribute portal URLs.
           if(appResource.isAdministrator(userId) || appResource.isDeveloper(userId)) 
           {
              applicationIdList.add(applicationId);
           }
        }
        Long[] applicationIdArr = applicationIdList.toArray(new Long[0]);
        return ClientPortalUtil.getSpacePortalUrls(applicationIdArr);
    }
     
     /**
      * Counts on the component of the first form field. The loop keeps the last row's value, and
      * no rows gives 0.
      */
     public int getRecordCount(ZCForm form, FieldCriteria criteria) throws Exception {
        AggregateQuery aq = AggregateQuery.getInstance(form.getFormId());
	aq.setCriteria(criteria);
        AggregateField aggField = AggregateField.getInstance(FormField.getInstance(form.getFormField(0).getFormComponentId()), AggregateField.Operation.COUNT);
        aq.addAggregateField(aggField);
        QueryManager qMgr = QueryManager.getInstance();
        AggregateSet value = qMgr.getAggregateSet(aq);
        Iterator<AggregateRow> percentageIterator = value.iterator();
        int total=0;
        while (percentageIterator.hasNext()) 
        {
           AggregateRow rowObj = (AggregateRow)percentageIterator.next();
           total=Integer.parseInt(rowObj.getValue(1).toString());
        }
        return total;
     }
     
    public void addAdminsToApp(Long appId, Long currentUserId) throws Exception {
        ShareSettingsUtil.addAdminstoApp(appId, currentUserId);
    }
    
    public void executeTransition(BlueprintContext blueprintContext) throws Exception {
        ManualTransition.getInstance().execute(blueprintContext);
    }
    
    
    public void scheduleServerMonitoringTask(String className ) throws Exception {
        JobConfiguration jobConfig = new JobConfiguration();
        jobConfig.setRepeat(2);
        jobConfig.setRepetitionName("ServerMonitoringWeeklyRep");
        jobConfig.setTxnTimeOut(-1);
        jobConfig.setTimeZone(DataModelConstants.DEFAULTTIMEZONE);
        Calendar calendar = new GregorianCalendar();
        // The next run is set to Sunday 01:06:00 of the current week of this calendar.
        // Milliseconds are left as created.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 6);
        calendar.set(Calendar.SECOND, 0);
        jobConfig.setExecutionCal(calendar);
        ZCScheduler scheduler = ZCScheduler.getInstance(0);
        scheduler.setJobConfig(jobConfig);
        // Generator values are initialised before the next SCHEDULE_ID is drawn for the task.
        SequenceGeneratorRepository.initGeneratorValues(MetaDataUtil.getTableDefinitionByName("Scheduler_Task_Input"));
        scheduler.create((Long) (SequenceGeneratorRepository.get("Scheduler_Task_Input.SCHEDULE_ID").nextValue()), className);
    }
    public Long createDatasource(ServiceModuleInfo serviceModuleInfo) throws Exception {
        return ModuleProcessor.createDataSource(serviceModuleInfo);
    }
    
    @Override
    public Map<String, Object> builderGalleryApplicationInstall(Long packageId, String developerScopeId, String clientScreenName, Long clientSpaceId, String cancelRedirectUrl, ZohoCreatorBean devZCBean, String remoteAddr, HttpServletRequest request, int installation_source) throws Exception {
        GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
        galleryAppInstallObject.setPackageID(packageId);
        galleryAppInstallObject.setSharedBy(developerScopeId);
        galleryAppInstallObject.setclientSharedByDisp(clientScreenName);
        // An absent trial parameter gives false. Boolean.valueOf is true only for "true" in any
        // case, so any other value is also false.
        galleryAppInstallObject.setTrial(request.getParameter("trial") != null ? Boolean.valueOf(request.getParameter("trial")) : false);
        galleryAppInstallObject.setInstallation_source(installation_source);
        galleryAppInstallObject.setClientSpaceId(clientSpaceId);
        galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
        galleryAppInstallObject.setDeveloperZCBean(devZCBean);
        galleryAppInstallObject.setRemoteAddress(remoteAddr);
        galleryAppInstallObject.setzohoOne(request.getParameter("notifyZohoOne") != null ? request.getParameter("notifyZohoOne") : null);
        return GalleryAppInstallAction.installApp(galleryAppInstallObject);
    }
    
}
