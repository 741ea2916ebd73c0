/*
 * Turns a form-event scheduling request into stored event rows and scheduler jobs, and keeps
 * per-record jobs in step with record changes. add and modify call populate, which validates the
 * request and saves the event, data-event, form-event, date-component, repeat and workflow rows.
 * configureFormSchedule then creates either one shared daily job, recorded in
 * ZC_DEvent_ExecParams1, or, through populateFCType3, one job per matching record, recorded in
 * ZC_DEvent_ExecParams2. configureAffectedSchedules and deleteAffectedSchedules rebuild or remove
 * per-record jobs for given records. All methods are static and share state only through the
 * DataObjects passed between them.
 */
package com.adventnet.appcreator.scheduler.populate;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.parser.expression.ExpressionParser;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.execute.QueryGenerationUtil;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ConfigureSchedules;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleGenerationUtil;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.scheduler.utils.ZCScheduleCompHandler;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulateFormEvent
{
    /**
     * Shared logger; the schedule-building paths write their bracketed progress markers at SEVERE
     * and parameter or data dumps at INFO.
     */
    public static Logger out =  Logger.getLogger(PopulateFormEvent.class.getName());
    /**
     * Message of every ScheduleConfigureException thrown when a record-wise event would need a
     * periodic or repeating schedule.
     */
    public static String restrictionError="Repeat not supported";
    public static final String EXPRESSION_NAME = "Scheduler-:-Exp";
    
    /**
     * Values stored in ZC_Data_Event.EVENT_EXECUTION_TYPE: configureFormSchedule writes FCTYPE_1
     * when it creates one shared daily job, and populateFCType3 writes FCTYPE_3 before creating
     * one job per record.
     */
    public static final int FCTYPE_1 = 1;
    public static final int FCTYPE_2 = 2;
    public static final int FCTYPE_3 = 3;
    
    /**
     * Only queues a ZC_DEvent_ExecParams1 row linking a data event to its shared scheduler job;
     * configureFormSchedule persists it right after, and deleteFormSchedulesType1 reads these rows
     * back to find the jobs to delete.
     */
    public static void populateExecutionParams(DataObject dataObject, Long dEventID, Long scheduleID) throws DataAccessException
    {
        Row row = new Row("ZC_DEvent_ExecParams1");
        row.set("DEVENT_ID",dEventID);
        row.set("SCHEDULE_ID",scheduleID); 
        dataObject.addRow(row);
    }
    
    
    /**
     * Reports whether the start component has component type 10; for a type 12 component it
     * follows the select option row to the referenced component and tests that one instead. If the
     * select option row is null, the type 12 itself is tested and the result is false. populate
     * uses the answer to force ignoreDueTime on, or to reject an explicit time.
     */
    private static boolean isDateOnlyField(ZCForm zcForm,Long formCompID) throws DataAccessException,MissingMetaObjectException
    {
        Form_Component formComp = zcForm.getFormComponentEntity(formCompID);
        int fctype = formComp.getComponentType();
        
        if(fctype==12){
            ZCFormField formField = zcForm.getFormField(formCompID);
            Form_Select_Option formSelOpt = formField.getFormSelectOptionEntity();
            Row selectOptionRow= formSelOpt.getRowWithPK();
            if(selectOptionRow!=null){
                formComp = zcForm.getFormComponentEntity((Long)selectOptionRow.get("REF_FORM_COMPONENT_ID"));
                fctype = formComp.getComponentType();
            }
        }
        
        if(fctype==10){
            return true;
        }
        return false;
    }
    
    /**
     * Validates the request and builds the whole event graph in one DataObject: event, data event,
     * form event, start and optional end date-component rows, a calendar or periodic repeat row,
     * and the workflow id. It then saves everything with one persistence update. Validation
     * failures throw ScheduleConfigureException before that update, although populateCriteria has
     * already persisted its criteria rows when a criteria was given. The returned DataObject is
     * what configureFormSchedule reads next.
     */
    private static DataObject populate(Long appID, FormEventObj formEvent, String timeZone,Integer activeStatus,CreatorRequest populateRequest) throws Exception
    {
        DataObject dataObject= DataAccess.constructDataObject();
        
        Row eventRow = new Row("ZC_Event");
        dataObject.addRow(eventRow);
        eventRow.set("APPLICATION_ID", appID);
        eventRow.set("EVENT_NAME", formEvent.getTaskName());
        eventRow.set("DESCRIPTION", formEvent.getDescription());
        // TYPE is fixed at 2 for form events; ACTIVE_STATUS comes from the caller: add passes 1,
        // and modify passes the replaced event's status.
        eventRow.set("TYPE", 2);
        eventRow.set("ACTIVE_STATUS", activeStatus);
        eventRow.set("TIMEZONE", timeZone);
        
        Row dataEventRow = new Row("ZC_Data_Event");
        dataObject.addRow(dataEventRow);
        
        Row formEventRow = new Row("ZC_Form_Event");
        // The ids are read from rows already added to the data object, so the form-event row
        // references the same EVENT_ID and DEVENT_ID that are saved with them.
        formEventRow.set("EVENT_ID", eventRow.get("EVENT_ID"));
        formEventRow.set("DEVENT_ID", dataEventRow.get("DEVENT_ID"));
        // getSelectForm holds the form id as text; a non-numeric value throws
        // NumberFormatException before anything is saved by this method.
        Long formID = Long.parseLong(formEvent.getSelectForm());
        formEventRow.set("FORM_ID" , formID);
        // A criteria is built when either a non-blank criteria string or a prebuilt expression
        // object is given. The resulting expression id and live-variable flag go onto the
        // form-event row, and HAS_LIVE_VARIABLE stays unset when the returned hash lacks it.
        if((formEvent.getCriteria()!=null && !formEvent.getCriteria().trim().equals("") ) || (formEvent.getCriteriaExpObject()!=null))
        {
            Hashtable critHash = populateCriteria(formID,formEvent.getCriteria(),formEvent.getCriteriaExpObject(),populateRequest);
            formEventRow.set("CRITERIA_EXPRESSION_ID",critHash.get("expid"));
            if(critHash.get("hasLiveVariable") != null) {
              formEventRow.set("HAS_LIVE_VARIABLE", critHash.get("hasLiveVariable"));  
            }
        }
        dataObject.addRow(formEventRow);
        
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
        // createCDateRow adds a date-component row to the same data object; its COMPONENT_ID
        // becomes the data event's START_DATE, and its DATE column holds the form component id of
        // the start field, not a date value.
        Row startCDateRow = ZCScheduleCompHandler.createCDateRow(dataObject);
        dataEventRow.set("START_DATE", startCDateRow.get("COMPONENT_ID"));
        
        Long startField = Long.parseLong(formEvent.getDueDate());
        startCDateRow.set("DATE", startField);
        
        // A type-10 start field forces a fixed time of day; any other start field keeps each
        // record's own time, so asking for a fixed time on it is rejected.
        if(isDateOnlyField(zcForm, startField)){
            formEvent.setIgnoreDueTime(true);
        }
        else{
            if(formEvent.isIgnoreDueTime()){
                throw new ScheduleConfigureException("Specifying constant time for date-time field, not supported");
            }
        }
       
        if(formEvent.isIgnoreDueTime())
        {
            // The placeholder values 'hh' and 'mm' and out-of-range numbers are rejected, while
            // non-numeric text makes parseInt throw NumberFormatException. Seconds are not
            // range-checked and are passed through combineTime, where a blank value becomes '-'.
            if(formEvent.getDueDateTimeHour().equals("hh") || formEvent.getDueDateTimeMin().equals("mm")){
                throw new com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException("select Hour/Minutes properly");
            }
            int hour = Integer.parseInt(formEvent.getDueDateTimeHour());
            int minute = Integer.parseInt(formEvent.getDueDateTimeMin());
            if(hour<0 || hour>23 || minute<0 || minute>59){
                throw new com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException("select Hour/Minutes properly");
            }
            startCDateRow.set("TIME", combineTime(formEvent.getDueDateTimeHour(),formEvent.getDueDateTimeMin(),formEvent.getDueDateTimeSec()));
        }
        else
        {
            // The literal NONE marks that each record's own time is used; configureFormSchedule
            // tests this exact value to choose the per-record path.
            startCDateRow.set("TIME", "NONE");
        }
        
        // Only these five delay keywords are accepted; getDelayConstant maps the keyword to the
        // integer LAPSE_TYPE that the record-aware adjustDateCal overload later switches on.
        if ("after".equals(formEvent.getDueDelayWhen()) || "before".equals(formEvent.getDueDelayWhen()) || "none".equals(formEvent.getDueDelayWhen()) || "after_field".equals(formEvent.getDueDelayWhen()) || "before_field".equals(formEvent.getDueDelayWhen()))
        {
            startCDateRow.set("LAPSE_TYPE", CommonScheduleUtil.getDelayConstant(formEvent.getDueDelayWhen()));
        }
        else
        {
            throw new ScheduleConfigureException("Unsupported delay constant :'"+formEvent.getDueDelayWhen()+"' encountered");
        }
        
        // For fixed delays, each non-blank part becomes 'n:unit'. The list's toString gives, for
        // example, '[2:days, 30:minutes]', and the substring strips the brackets, storing '2:days,
        // 30:minutes'. When every part is blank, LAPSE_TIME_STR stays unset.
        if ("after".equals(formEvent.getDueDelayWhen()) || "before".equals(formEvent.getDueDelayWhen()))
        {
            List lapseTimeValueList=new ArrayList();
            String lapseTimeValue=null;
            if((formEvent.getDueDelayDays()!=null)&&!formEvent.getDueDelayDays().trim().equals(""))
            {
                lapseTimeValueList.add(Long.parseLong(formEvent.getDueDelayDays().trim()) + ":days");
            }
            if((formEvent.getDueDelayHours()!=null)&&!formEvent.getDueDelayHours().trim().equals(""))
            {
                lapseTimeValueList.add(Long.parseLong(formEvent.getDueDelayHours()) +":hours");
            }
            if((formEvent.getDueDelayMins()!=null)&&!formEvent.getDueDelayMins().trim().equals(""))
            {
                lapseTimeValueList.add(Long.parseLong(formEvent.getDueDelayMins()) +":minutes");
            }
            if((formEvent.getDueDelaySecs()!=null)&&!formEvent.getDueDelaySecs().trim().equals(""))
            {
                lapseTimeValueList.add(Long.parseLong(formEvent.getDueDelaySecs()) +":seconds");
            }
            if(lapseTimeValueList.size()>0)
            {
                lapseTimeValue = lapseTimeValueList.toString().substring(1, lapseTimeValueList.toString().length()-1);
                
                startCDateRow.set("LAPSE_TIME_STR", lapseTimeValue);
            }
            
        }
        else if ("after_field".equals(formEvent.getDueDelayWhen()) || "before_field".equals(formEvent.getDueDelayWhen()))
        {
            startCDateRow.set("LAPSE_TIME_FIELD", Long.parseLong(formEvent.getDueDelayField()));
        }
        dataObject.updateRow(startCDateRow);
        
        
        // The end date is built only when finishTime is not the literal NONE. It gets its own
        // date-component row linked as END_DATE, reuses the due time rather than a separate finish
        // time, and has its delay keyword validated the same way as the start's.
        if(!formEvent.getFinishTime().equals("NONE"))
        {
            
            Row endCDateRow = ZCScheduleCompHandler.createCDateRow(dataObject);
            dataEventRow.set("END_DATE", endCDateRow.get("COMPONENT_ID"));
            endCDateRow.set("DATE", Long.parseLong(formEvent.getFinishTime()));
            if(formEvent.isIgnoreDueTime())
            {
                endCDateRow.set("TIME", combineTime(formEvent.getDueDateTimeHour(),formEvent.getDueDateTimeMin(),formEvent.getDueDateTimeSec()));
            }
            else
            {
                endCDateRow.set("TIME", "NONE");
            }
        
        if ("after".equals(formEvent.getFinishDelayWhen()) || "before".equals(formEvent.getFinishDelayWhen()) || "none".equals(formEvent.getFinishDelayWhen()) || "after_field".equals(formEvent.getFinishDelayWhen()) || "before_field".equals(formEvent.getFinishDelayWhen()))
        {
            endCDateRow.set("LAPSE_TYPE", CommonScheduleUtil.getDelayConstant(formEvent.getFinishDelayWhen()));
        }
        else
        {
            throw new ScheduleConfigureException("Unsupported delay constant :'"+formEvent.getFinishDelayWhen()+"' encountered");
        }
        
        // Same list-to-string formatting as the start delay, so a one-hour finish delay is stored
        // as '1:hours'.
        if ("after".equals(formEvent.getFinishDelayWhen()) || "before".equals(formEvent.getFinishDelayWhen()))
        {
            List lapseTimeValueList=new ArrayList();
            String lapseTimeValue=null;
            if((formEvent.getFinishDelayDays()!=null)&&!formEvent.getFinishDelayDays().trim().equals(""))
            {
                lapseTimeValueList.add(Long.parseLong(formEvent.getFinishDelayDays()) +":days");
            }
            if((formEvent.getFinishDelayHours()!=null)&&!formEvent.getFinishDelayHours().trim().equals(""))
            {
                lapseTimeValueList.add(Long.parseLong(formEvent.getFinishDelayHours()) +":hours");
            }
            if((formEvent.getFinishDelayMins()!=null)&&!formEvent.getFinishDelayMins().trim().equals(""))
            {
                lapseTimeValueList.add(Long.parseLong(formEvent.getFinishDelayMins()) +":minutes");
            }
            if((formEvent.getFinishDelaySecs()!=null)&&!formEvent.getFinishDelaySecs().trim().equals(""))
            {
                lapseTimeValueList.add(Long.parseLong(formEvent.getFinishDelaySecs()) +":seconds");
            }
            if(lapseTimeValueList.size()>0)
            {
                lapseTimeValue = lapseTimeValueList.toString().substring(1, lapseTimeValueList.toString().length()-1);
                
                endCDateRow.set("LAPSE_TIME_STR", lapseTimeValue);
            }
            
        }
        else if ("after_field".equals(formEvent.getFinishDelayWhen()) || "before_field".equals(formEvent.getFinishDelayWhen()))
        {
            endCDateRow.set("LAPSE_TIME_FIELD",ZCScheduleCompHandler.addZCSchedulerComp_FC(dataObject, Long.parseLong(formEvent.getFinishDelayField())));
        }
        
        dataObject.updateRow(endCDateRow);
        }
        
        // NONE stores IS_RECURRING false and still adds a calendar row with REPEAT_FREQUENCY NONE,
        // because configureFormSchedule and populateFCType3 read REPEAT_FREQUENCY from that row
        // whenever there is no periodic row.
        String repeatConf = formEvent.getRepeatConf();
        dataObject.updateRow(dataEventRow);
        if(repeatConf.equals("NONE"))
        {
            dataEventRow.set("IS_RECURRING", ZCScheduleCompHandler.addZCSchedulerComp_Const(dataObject, Boolean.FALSE));
            Row zcCalender = new Row ("ZC_Calendar_DEvent");
            zcCalender.set("DEVENT_ID",dataEventRow.get("DEVENT_ID"));
            zcCalender.set("REPEAT_FREQUENCY",ZCScheduleCompHandler.addZCSchedulerComp_Const(dataObject, repeatConf));
            dataObject.addRow(zcCalender);
        }
        else
        {
            // Any repeat requires ignoreDueTime, so a repeating event always has a type-10 start
            // field and a fixed time of day.
            if(!formEvent.isIgnoreDueTime())
            {
                throw new ScheduleConfigureException("Unsupported configuration. Time component should be ignored when there is a repeat configuration");
            }
            dataEventRow.set("IS_RECURRING", ZCScheduleCompHandler.addZCSchedulerComp_Const(dataObject, Boolean.TRUE));
            // Calendar frequencies go into ZC_Calendar_DEvent. Hours, minutes and seconds go into
            // ZC_Periodic_DEvent, with the matching count parsed as TIME_PERIOD, and anything else
            // is rejected. Each value is stored as a scheduler component through
            // addZCSchedulerComp_Const, and the row holds the returned id, which getClientValue
            // later resolves back to the value.
            if(repeatConf.equals("Daily") || repeatConf.equals("Weekly") || repeatConf.equals("Monthly") || repeatConf.equals("Yearly"))
            {   
                Row zcCalender = new Row ("ZC_Calendar_DEvent");
                zcCalender.set("DEVENT_ID",dataEventRow.get("DEVENT_ID"));
                zcCalender.set("REPEAT_FREQUENCY",ZCScheduleCompHandler.addZCSchedulerComp_Const(dataObject, repeatConf));
                dataObject.addRow(zcCalender);
            }
            else if(repeatConf.equals("hours") || repeatConf.equals("minutes") || repeatConf.equals("seconds"))
            {
                Row zcPeriodic = new Row ("ZC_Periodic_DEvent");
                zcPeriodic.set("DEVENT_ID", dataEventRow.get("DEVENT_ID"));
                zcPeriodic.set("UNIT_OF_TIME", ZCScheduleCompHandler.addZCSchedulerComp_Const(dataObject, repeatConf));
                if(repeatConf.equals("hours"))
                {
                    zcPeriodic.set("TIME_PERIOD", ZCScheduleCompHandler.addZCSchedulerComp_Const(dataObject,Long.parseLong(formEvent.getHoursCount())));
                }
                else if(repeatConf.equals("minutes"))
                {
                    zcPeriodic.set("TIME_PERIOD", ZCScheduleCompHandler.addZCSchedulerComp_Const(dataObject,Long.parseLong(formEvent.getMinutesCount())));
                }
                else if(repeatConf.equals("seconds"))
                {
                    zcPeriodic.set("TIME_PERIOD", ZCScheduleCompHandler.addZCSchedulerComp_Const(dataObject,Long.parseLong(formEvent.getSecondsCount())));
                }
                dataObject.addRow(zcPeriodic);
            }
            else
            {
                throw new ScheduleConfigureException("Unsupported repeat configuration :'"+repeatConf+"' encountered");
            }
        }
        // The workflow is named appID-fe-taskName, for example '42-fe-Reminder'. Any failure is
        // logged and rethrown as WorkflowConfigureException carrying only the message.
        Long workflowID;
        try
        {
            workflowID = PopulateWorkflow.addScheduledWorkflow(appID,formID,formEvent.getWorkflowString(),formEvent.getWorkflowObject(),appID+"-fe-"+formEvent.getTaskName(),populateRequest);
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE,"Exception",e);
            throw new WorkflowConfigureException(e.getMessage());
        }
        
        // The workflow id arrives only after the workflow is created, so the form-event and
        // data-event rows are marked updated just before the single persistence update.
        formEventRow.set("WORKFLOW_ID", workflowID);
        dataObject.updateRow(formEventRow);
        dataObject.updateRow(dataEventRow);
        AppCreatorUtil.getPersistence().update(dataObject);
        
        // When schedules are not allowed, the event is still saved and is disabled right after the
        // save.
        if(!CommonScheduleUtil.isSchedulesAllowed())
        {
            CommonScheduleUtil.disableEvent((Long)formEventRow.get("EVENT_ID"));
        }
       
        return dataObject;
    }
    
    /**
     * Loads the page component, form, super-DO link and nView configuration where
     * PAGE_COMPONENT_ID equals formID, so formID serves as a page component id here. Without a
     * prebuilt expression, the criteria string is parsed against the form's page into a such-that
     * expression. createCriteriaExpression stores it under the nView name and fills sym with the
     * form components the criteria uses, and one Criteria_Components row per distinct component is
     * then persisted. The returned hash carries 'expid' and possibly 'hasLiveVariable'.
     */
    public static Hashtable populateCriteria(Long formID,String criteria,Object expression,CreatorRequest populateRequest) throws Exception
    {
        List tableList = new ArrayList();
        tableList.add("Page_Component");
        tableList.add("Form");
        tableList.add("Form_To_SuperDO");
        tableList.add("NviewConfiguration");
        
        Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formID,QueryConstants.EQUAL);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList,cr);
        Row pageComponentRow = dataObject.getRow("Page_Component");
        Row nViewConfiguration = dataObject.getRow("NviewConfiguration");
        String nViewName = (String)nViewConfiguration.get("VIEWNAME");
        if(expression == null)
        {
        PopulatePageData populatePageData = new PopulatePageData( (Long)pageComponentRow.get("PAGE_ID"),dataObject);
        PageCreator pageCreator = PageCreator.createNewObject( (Long)pageComponentRow.get("PAGE_ID"), criteria, populatePageData);
        ExpressionParser wParser = ExpressionParser.getExpressionParser(criteria, PopulateWorkflow.workflow_type_dobased);
        wParser.setParentPage(pageCreator);
        
            expression =  wParser.getNViewSuchThat(null);
        }
        SymbolAliasImpl sym = new SymbolAliasImpl();
        
        // getAppIdForPageCompId again treats formID as a page component id to find the
        // application.
        Hashtable expidHash= AppScriptUtil.createCriteriaExpression(expression,nViewName,sym,0,AppCreatorUtil.getAppIdForPageCompId(formID),populateRequest);
        Long expressionID = (Long)expidHash.get("expid");
        
        List criteriaComponentList = sym.getCriteriaFormComponentList();
        
        DataObject CritCompDobj = DataAccess.constructDataObject();
        
        // findRow looks for an equal row already queued in CritCompDobj, so a component listed
        // twice by sym gets one row; for example, components [11, 12, 11] yield two rows.
        for(int i = 0 ; i  < criteriaComponentList.size() ;i++)
        {
            Row criteriaComponentsRow = new Row("Criteria_Components");
            criteriaComponentsRow.set("BOOLEAN_EXPRESSION_ID",expressionID);
            criteriaComponentsRow.set("FORM_COMPONENT_ID",criteriaComponentList.get(i));
            if(CritCompDobj.findRow(criteriaComponentsRow)==null)
            {
                CritCompDobj.addRow(criteriaComponentsRow);
            }
            else
            {
                continue;
            } 
        }
        AppCreatorUtil.getPersistence().update(CritCompDobj);
        return expidHash;
    }
    
    /**
     * Creates a new active event (status 1), schedules it, and copies the workflow script into a
     * draft keyed by the new workflow id. The returned hash has 'eventid' and 'workflowid'.
     * populate saves the event before configureFormSchedule runs, so an exception while scheduling
     * leaves the saved event rows in place.
     */
    public static Hashtable add(Long appID, FormEventObj formEvent,CreatorRequest populateRequest) throws Exception
    {
        String timeZone = AppScriptUtil.getAppTimeZone(appID);
        DataObject dataObject = populate(appID,formEvent,timeZone,new Integer(1),populateRequest);
        configureFormSchedule(dataObject,timeZone);
        Hashtable returnHash = new Hashtable();
        Row formEventRow = dataObject.getRow("ZC_Form_Event");
        ScriptDraftUtil.addScriptToDraft(formEvent.getWorkflowString(),null,(Long)dataObject.getRow("ZC_Form_Event").get("WORKFLOW_ID"));
        returnHash.put("eventid",formEventRow.get("EVENT_ID"));
        returnHash.put("workflowid",formEventRow.get("WORKFLOW_ID"));
        return returnHash;
    }
    /**
     * Delegates with a null request, which populate passes on to populateCriteria and
     * addScheduledWorkflow.
     */
    public static Hashtable modify(Long appID, Long eventID, FormEventObj formEvent) throws Exception
    {
           return modify(appID, eventID, formEvent,null);
    }
    /**
     * Replaces the event rather than editing it: a new event is populated, the old one is deleted,
     * and the new one is scheduled, so the returned 'eventid' is the new EVENT_ID, not eventID.
     * The start field must equal the DATE stored in the existing schedule configuration; for
     * example, changing component 501 to 502 throws here. The old active status is carried over,
     * and populate's validation errors surface before the old event is deleted.
     */
    public static Hashtable modify(Long appID, Long eventID, FormEventObj formEvent,CreatorRequest populateRequest) throws Exception
    {
        Row scheduleRow = CommonScheduleUtil.checkScheduleConf(eventID);
        
        long compID = (Long)scheduleRow.get("DATE");
        
        long startField = Long.parseLong(formEvent.getDueDate());
        if(compID!=startField)
            throw new ScheduleConfigureException("Start date field should not be changed");
        
        String timeZone = AppScriptUtil.getAppTimeZone(appID);
        Integer activeStatus = CommonScheduleUtil.getStatus(eventID);
        DataObject dataObject = populate(appID, formEvent, timeZone, activeStatus,populateRequest);
        ScriptDraftUtil.addEventScriptToDraft(formEvent.getWorkflowString(),"ZC_Form_Event", eventID,(Long)dataObject.getRow("ZC_Form_Event").get("WORKFLOW_ID"));
        // The old event is deleted after the new one is saved and its script is drafted against
        // the old event id, and before the new one is scheduled.
        CommonScheduleUtil.deleteFormEvent(eventID);
        configureFormSchedule(dataObject,timeZone);
        Hashtable returnHash = new Hashtable();
        Row formEventRow = dataObject.getRow("ZC_Form_Event");
        returnHash.put("eventid",formEventRow.get("EVENT_ID"));
        returnHash.put("workflowid",formEventRow.get("WORKFLOW_ID"));
        return returnHash;
    }
    
    /**
     * Joins the three parts with colons and writes '-' for any blank part; for example, ('9',
     * '30', '') gives '9:30:-'. A null part throws NullPointerException from trim.
     */
    public static String combineTime(String hours,String minutes,String seconds)
    {
        return ((hours.trim().equals("")?"-":hours) + ":" + (minutes.trim().equals("")?"-":minutes) + ":" +(seconds.trim().equals("")?"-":seconds));
    }
    
    /**
     * Reads the rows populate built and creates the scheduler jobs for them. A start field of
     * component type 22 whose TIME is NONE takes the per-record path: periodic and repeating
     * configurations are rejected, and populateFCType3 creates one job per matching record. Every
     * other configuration becomes one shared Daily job at the stored time of day, marked FCTYPE_1
     * and linked through a ZC_DEvent_ExecParams1 row, after which compObject is persisted again.
     */
    public static void configureFormSchedule( DataObject compObject, String timeZone ) throws Exception
    {
        Row zcEventRow = compObject.getRow("ZC_Event");
        Row dataEventRow = compObject.getRow("ZC_Data_Event");
        Row formEventRow = compObject.getRow("ZC_Form_Event");
        Row periodicRow = compObject.getRow("ZC_Periodic_DEvent");
        Row calendarRow = compObject.getRow("ZC_Calendar_DEvent");
        
        // The event's ACTIVE_STATUS is handed to the scheduler when the shared job is created, so
        // the job carries the event's status.
        int schStatus = (Integer)zcEventRow.get("ACTIVE_STATUS");
        boolean isRecurring = false;
        boolean isPeriodic = false;
        isRecurring = (Boolean)ZCScheduleCompHandler.getClientValue(compObject,(Long)dataEventRow.get("IS_RECURRING"));
        if(periodicRow!=null)
        {
            isPeriodic = true;
        }
        Long formID = (Long) formEventRow.get("FORM_ID");
        Row startCDateRow =  CommonScheduleUtil.getCDateRow(compObject,(Long)dataEventRow.get("START_DATE"));
        // END_DATE may be null; the end date-component row is only read when END_DATE is set.
        Row endCDateRow =  CommonScheduleUtil.getCDateRow(compObject,(Long)dataEventRow.get("END_DATE"));
        Long startDateLong = (Long)startCDateRow.get("DATE");
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
        Row startDateFormCompRow = new Row("Form_Component");
        startDateFormCompRow.set("FORM_COMPONENT_ID", startDateLong);
        Form_Component formComp = zcForm.getFormComponentEntity(startDateLong);
        
          
        // Type 22 with TIME NONE selects per-record jobs; all other cases, including type 22 with
        // a fixed time, go to the shared daily job.
        if(formComp.getComponentType().equals(22) && startCDateRow.get("TIME").equals("NONE"))
        {
            if(periodicRow!=null)
            {
                throw new ScheduleConfigureException("Periodic terms not supported for form events");
            }
            if(calendarRow!=null)
            {
                if(!ZCScheduleCompHandler.getClientValue(compObject,(Long)calendarRow.get("REPEAT_FREQUENCY")).equals("NONE"))
                {
                    throw new ScheduleConfigureException("Repeat not supported for dates with time component");
                }
            }
            // The workflow hash handed to the query builder is built from the space admin's id and
            // screen name.
            List aliasList = TableGenerationUtil.getAliasedLookupFields(formID);
            Long adminUserZuid = AppCreatorUtil.getZohoSpaceId();
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers zcuser = pMmbi.getZCUsersBySpaceId(adminUserZuid);
            String adminUserDisp = zcuser.getScreenName();
            Hashtable workflowTempHash = CommonScheduleUtil.getWorkflowHash(adminUserZuid,adminUserDisp);
        
            SelectQuery dataQuery = constructSelectQuery((Long)zcEventRow.get("APPLICATION_ID"),compObject,zcForm,formEventRow,aliasList,workflowTempHash,timeZone,null,adminUserZuid);
            
            // The row count and query are passed on with a null data object, so populateFCType3
            // fetches the records itself through dataQuery.
            int count= PersistenceUtil.getRowCountInView(dataQuery,zcForm.getTableName());
            populateFCType3(compObject,zcForm,null,dataQuery,count,false,timeZone);
        }
        else
        {
            Hashtable startTimeHash = CommonScheduleUtil.splitTimeForHash((String)startCDateRow.get("TIME"));
            Long endDateLong = null;
            Hashtable endTimeHash = null;
            String repeatConf = null;
            Long timePeriod = null;
            Object days = null;
            String dayOfWeek_Client = null;
            String weekOfMonth_Client = null;
            Object dateOfMonth_Client = null;
            String monthOfYear_Client = null;
            Hashtable daysHash_Client = null;
            if(dataEventRow.get("END_DATE")!=null)
            {
                endDateLong = (Long)endCDateRow.get("DATE");
                endTimeHash = CommonScheduleUtil.splitTimeForHash((String)endCDateRow.get("TIME"));
            }
            if(isPeriodic)
            {
                throw new ScheduleConfigureException("Periodic terms not supported for form events");
            }
            // The calendar row is read without a null check; populate adds one for every
            // non-periodic configuration, and periodic ones have already thrown above.
            repeatConf = (String)ZCScheduleCompHandler.getClientValue(compObject,(Long)calendarRow.get("REPEAT_FREQUENCY"));
            // Weekly, Monthly and Yearly only set 'duedate' markers, so together with Daily and
            // NONE they satisfy the condition below, where the frequency is rewritten to Daily.
            if(repeatConf.equals("Weekly"))
            {
                days = "duedate";
            }
            else if(repeatConf.equals("Monthly"))
            {
                dayOfWeek_Client = "duedate";
                weekOfMonth_Client = "duedate";
                dateOfMonth_Client = "duedate";

            }
            else if(repeatConf.equals("Yearly"))
            {
                monthOfYear_Client = "duedate";
                dayOfWeek_Client = "duedate";
                weekOfMonth_Client = "duedate";
                dateOfMonth_Client = "duedate";
            }
            
            Date startDate;

            // The job starts today. The current instant gets the stored hours, minutes and seconds
            // in the app's time zone and is then converted to the default time zone before the
            // calendar is rebuilt from it.
            startDate =  new Timestamp(System.currentTimeMillis());
            
            
            Calendar startDateCal = ConfigureSchedules.getCalendar(startDate); 
                int hours = Integer.parseInt(""+startTimeHash.get("hours"));
                int minutes = Integer.parseInt(""+startTimeHash.get("minutes"));
                int seconds = Integer.parseInt(""+startTimeHash.get("seconds"));
                // Calendar.HOUR is 12-hour, so hours are reduced modulo 12 and AM_PM is set
                // separately: 15 gives HOUR 3 PM, 12 gives HOUR 0 PM (noon), and 0 gives HOUR 0 AM
                // (midnight). A '-' part from combineTime makes parseInt above throw.
                startDateCal.set(Calendar.HOUR, hours % 12);
                startDateCal.set(Calendar.MINUTE, minutes);
                startDateCal.set(Calendar.SECOND, seconds);
                if(hours < 12){
                    startDateCal.set(Calendar.AM_PM, Calendar.AM);
                }
                else{
                    startDateCal.set(Calendar.AM_PM, Calendar.PM);
                }
            startDate = DateTimeUtil.convertTimeZone(new Timestamp(startDateCal.getTimeInMillis()),timeZone,DataModelConstants.DEFAULTTIMEZONE);
            
            startDateCal = ConfigureSchedules.getCalendar(startDate); 
            Date endDate = null;
           
                // timeOfDay is seconds since midnight after conversion; for example, 19:05:00
                // gives 19*3600+5*60 = 68700.
                int timeOfDay = startDateCal.get(Calendar.HOUR_OF_DAY)*3600+startDateCal.get(Calendar.MINUTE) * 60+startDateCal.get(Calendar.SECOND);
                String unitOfTime =  "Seconds";
                List daysOfWeek = new ArrayList();
                Integer weekOfMonth = null;
                Integer dateOfMonth = null;
                Integer monthOfYear = null;
                Integer year = null;
                if(((""+dayOfWeek_Client).equals("duedate") | (""+weekOfMonth_Client).equals("duedate") | (""+dateOfMonth_Client).equals("duedate") | (""+monthOfYear_Client).equals("duedate") | (""+days).equals("duedate")) | repeatConf.equals("Daily") | repeatConf.equals("NONE"))
                {
                
                    String schName = "FSchedule-" +formEventRow.get("EVENT_ID") + "-FCType2";
                    repeatConf = "Daily";
                    // The date parts come from the converted calendar, so they describe the date
                    // in the default time zone.
                    dateOfMonth = startDateCal.get(Calendar.DAY_OF_MONTH);
                    monthOfYear = startDateCal.get(Calendar.MONTH);
                    year = startDateCal.get(Calendar.YEAR);
                    
                    String taskName = "FormEventExecutorType1";
                    // Creates the shared job that runs FormEventExecutorType1 with the event's
                    // status. Its schedule id is linked through populateExecutionParams, and that
                    // row and the execution type are saved in one update.
                    Long scheduleID = ConfigureSchedules.createFECalendarSchedule(startDateCal,"com.adventnet.appcreator.scheduler.execute.FormEventExecutorType1",taskName,CommonScheduleUtil.toSentenceCase(repeatConf),timeOfDay,unitOfTime,daysOfWeek,weekOfMonth,dateOfMonth,monthOfYear,year,schStatus);
                    dataEventRow.set("EVENT_EXECUTION_TYPE",FCTYPE_1);
                    compObject.updateRow(dataEventRow);
                    populateExecutionParams(compObject,(Long)dataEventRow.get("DEVENT_ID"),scheduleID);
                    AppCreatorUtil.getPersistence().update(compObject);
                }
                else
                {
                    throw new ScheduleConfigureException("Unsupported configuration. Non-duedate based schedule.");
            }
        }
    }
    
    /**
     * Shifts dateCal in place by value*multiplier of the unit and returns the same calendar.
     * Multiplier -1 moves backwards, so {hours, 2} with -1 moves 10:00 to 08:00. An unknown unit
     * leaves the calendar unchanged, and a non-numeric value throws NumberFormatException.
     */
    private static Calendar adjustDateCal(Calendar dateCal,Hashtable delayHash,int multiplier){
        String unit = (String) delayHash.get("unit");
        Integer value = Integer.parseInt(""+delayHash.get("value"));
        if(unit.equals("days")){
            dateCal.add(Calendar.DAY_OF_MONTH,value*multiplier);
        }
        else if(unit.equals("hours")){
            dateCal.add(Calendar.HOUR_OF_DAY,value*multiplier);
        }
        else if(unit.equals("minutes")){
            dateCal.add(Calendar.MINUTE,value*multiplier);
        }
        else if(unit.equals("seconds")){
            dateCal.add(Calendar.SECOND,value*multiplier);
        }
        return dateCal;
    }
    
    /**
     * Parses free-text delays such as '3 days', '1 hour' or '15 mins' into a unit and a trimmed
     * numeric string. The longer suffix is removed before the shorter one, so '3 days' does not
     * leave a stray 's'. Null, and any text not ending in a recognised suffix (including seconds),
     * gives {days, 0}, which means no shift.
     */
    private static Hashtable parseFieldDelay(String fieldDelay){
        Hashtable delayHash = new Hashtable();
        if(fieldDelay==null){
            delayHash.put("unit", "days");
            delayHash.put("value","0");
        }
        else if(fieldDelay.endsWith("day") || fieldDelay.endsWith("days")){
                delayHash.put("unit", "days");
                String value = fieldDelay.replace("days","");
                value = value.replace("day","");
                delayHash.put("value", value.trim());
        }
        else if(fieldDelay.endsWith("hour") || fieldDelay.endsWith("hours")){
                delayHash.put("unit", "hours");
                String value = fieldDelay.replace("hours","");
                value = value.replace("hour","");
                delayHash.put("value", value.trim());
        }
        else if(fieldDelay.endsWith("minute") || fieldDelay.endsWith("minutes") || fieldDelay.endsWith("min") || fieldDelay.endsWith("mins")){
                delayHash.put("unit", "minutes");
                String value = fieldDelay.replace("minutes","");
                value = value.replace("minute","");
                value = value.replace("mins","");
                value = value.replace("min","");
                delayHash.put("value", value.trim());
        }
        else{
            delayHash.put("unit", "days");
            delayHash.put("value","0");
        }
        return delayHash;
    }
    
    /**
     * Applies the event's start delay to one record's start date. An ADDED_TIME or MODIFIED_TIME
     * start field with LAPSE_TYPE 0 is moved 30 seconds later. Types 1 and 2 use the fixed
     * LAPSE_TIME_STR, subtracting for 1 and adding for 2. Types 3 and 4 read the delay text from
     * the record through LAPSE_TIME_FIELD, subtracting for 3 and adding for 4. Any other case
     * returns the calendar unchanged.
     */
    private static Calendar adjustDateCal(Calendar dateCal,DataObject finalObject,ZCForm zcForm,DataObject formData,Row tableRow,Long startDateLong) throws DataAccessException,MissingMetaObjectException{
        Row dataEventRow = finalObject.getRow("ZC_Data_Event");
        Row startCDateRow =  CommonScheduleUtil.getCDateRow(finalObject,(Long)dataEventRow.get("START_DATE"));
        int constant = (Integer)startCDateRow.get("LAPSE_TYPE");
        String labelName = getLabelName(zcForm,tableRow,startDateLong);
        if((labelName.equalsIgnoreCase("ADDED_TIME") || labelName.equalsIgnoreCase("MODIFIED_TIME")) && constant == 0 ){
            Hashtable table = new Hashtable();
            table.put("unit","seconds");
            table.put("value",30);
            return adjustDateCal(dateCal,table,1);
        }
        else if(1==constant || 2==constant){
            // lapseUnitSeparator turns the stored LAPSE_TIME_STR back into the unit/value table
            // that the shifting overload expects.
            Hashtable dueLapseTable =  ScheduleGenerationUtil.lapseUnitSeparator((String)startCDateRow.get("LAPSE_TIME_STR"));
           if(1==constant){
            return adjustDateCal(dateCal,dueLapseTable,-1);
           }
           else if(2==constant){
            return adjustDateCal(dateCal,dueLapseTable,1);
           }
        }
        else if(3==constant || 4==constant){
            Long formComponentID = (Long) startCDateRow.get("LAPSE_TIME_FIELD");
            Form_Component formComp =  zcForm.getFormComponentEntity(formComponentID);
            int type = formComp.getComponentType();
            Hashtable dueLapseTable = null;
            // A type 1 delay field holds the text directly on the record. A type 12 field is
            // followed through its select option to the referenced component, whose column and
            // form table name are found by querying Form_Component joined to Form, and the text is
            // read from the related rows inside formData.
            if(type==1){
                String colName = formComp.getColumnName();
                dueLapseTable = parseFieldDelay((String) tableRow.get(colName));
            }
            else if(type==12){
            ZCFormField formField = zcForm.getFormField(formComponentID);
            Form_Select_Option formSelOpt = formField.getFormSelectOptionEntity();
            Long refFormComponentID = formSelOpt.getRefFormComponentId();
            Criteria refFormComponentCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormComponentID, QueryConstants.EQUAL);
            SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
            String[] baseCols2 = {"FORM_ID"};
            String[] refCols2 = {"FORM_ID"};
            Join j2= new Join("Form_Component", "Form", baseCols2, refCols2, Join.INNER_JOIN);
            query.addJoin(j2);
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(refFormComponentCr);
            DataObject refObject = AppCreatorUtil.getCachedPer().get(query);
            Row refFormComponentRow = refObject.getRow("Form_Component");
            Row refForm = refObject.getRow("Form", refFormComponentRow);
            String relTableName = formSelOpt.getTableName();
            String refTableName = (String)refForm.get("TABLE_NAME");
            Row relTableRow = formData.getRow(relTableName,tableRow);
            // When the record has no related row, dueLapseTable stays null and the date is
            // returned unshifted.
            if(relTableRow!=null){
                String refColName = (String)refFormComponentRow.get("COLUMN_NAME");
                Row refTableRow = formData.getRow(refTableName,relTableRow);
                String fieldDelay = (String) refTableRow.get(refColName);
                dueLapseTable = parseFieldDelay(fieldDelay);
            }
            }
            if(dueLapseTable!=null){
            if(3==constant){
            return adjustDateCal(dateCal,dueLapseTable,-1);
            }
           else if(4==constant){
            return adjustDateCal(dateCal,dueLapseTable,1);
           } 
            }
        }
        return dateCal;
    }

    /**
     * Keeps the original value's class: a java.sql.Date start stays a java.sql.Date, and anything
     * else becomes a Timestamp; both are built from the adjusted calendar's milliseconds.
     */
    private static java.util.Date adjustDateval(Calendar newCal,Date oldDate){
        if(oldDate instanceof java.sql.Date){
            return new java.sql.Date(newCal.getTimeInMillis());
        }
        else{
            return new Timestamp(newCal.getTimeInMillis());
        }
    }
    
    
    /**
     * Creates one job per record of tableName in formData. Records with a null start field are
     * skipped. The others have their start shifted by the event's delay and, in the non-repeating
     * case, get a FormEventExecutorType3 job tied to the record's RECORD_LINK_ID plus a queued
     * ZC_DEvent_ExecParams2 row, which populateFCType3 persists later. More than 2000 schedules in
     * one call are logged under FORM_MAXIMUM_SCHEDULES_CREATION_ISSUE with the form and event ids.
     */
    private static void populateRecordWiseSchedules(String tableName,ZCForm zcForm,Long startDateLong,Long endDateLong,boolean isPeriodic,String dayOfWeek_Client,String weekOfMonth_Client,Object dateOfMonth_Client,String monthOfYear_Client,Long timePeriod,Hashtable daysHash_Client,String repeatConf,DataObject finalObject,DataObject formData,boolean isRecordEdit) throws Exception
    {
        out.log(Level.SEVERE, "[C4_Schedule] - Populating RecordWise Schedule");
        int cnt=0;
        int repCnt = 1;
        Row formEventRow = finalObject.getRow("ZC_Form_Event");
        Row dataEventRow=finalObject.getRow("ZC_Data_Event");
        Iterator itr = formData.getRows(tableName);
         while (itr.hasNext()) {
                 Row tableRow = (Row) itr.next();
                 // getDateValue reads the start field's column from this record, cast to Date.
                 Date startDate = getDateValue(formData,zcForm,tableRow,startDateLong);
                 
                 // if no date in date field, ignore the workflow for this record
                 if(startDate==null ){
                     continue;
                 }
                Calendar startDateCal = ConfigureSchedules.getCalendar(startDate);
                // The shift is applied to the calendar and then turned back into a Date of the
                // original class, so startDate and startDateCal agree.
                startDateCal = adjustDateCal(startDateCal, finalObject, zcForm, formData, tableRow, startDateLong);
                startDate = adjustDateval(startDateCal,startDate);
                Date endDate = null;
                // The end field, when configured, is read as stored on the record and is not
                // shifted by any finish delay.
                if(endDateLong!=null)
                    endDate = getDateValue(formData,zcForm,tableRow,endDateLong);
                Long scheduleID=null;
                Long recordLinkID = (Long)tableRow.get("RECORD_LINK_ID");
                
                           
                // The status is read from the ZC_Event row in finalObject for each record, so
                // every job created here carries the event's active state.
                Long schEventID = (Long)formEventRow.get("EVENT_ID");
                Criteria schcrit = new Criteria(new Column("ZC_Event","EVENT_ID"),schEventID, QueryConstants.EQUAL);
                Row schStatusRow = finalObject.getRow("ZC_Event", schcrit);
                int schStatus = (Integer) schStatusRow.get("ACTIVE_STATUS"); 
                 
                String schClass = null;
                 if(isPeriodic)
                 {
                    schClass = "com.adventnet.appcreator.scheduler.execute.CustomEventExecutor";
                    scheduleID =  ConfigureSchedules.createPeriodicSchedule(schClass,startDate,endDate,timePeriod,CommonScheduleUtil.toSentenceCase(repeatConf),true,recordLinkID,schStatus);
                    
                    
                    throw new ScheduleConfigureException(restrictionError);
                    
                 }
                else
                 {
                    if(startDate==null)
                    {
                        throw new ScheduleConfigureException("Start date cannot be null in calendar schedule");
                    }
                    // timeOfDay is seconds since midnight of the shifted start; for example,
                    // 08:30:15 gives 8*3600+30*60+15 = 30615.
                    int timeOfDay = startDateCal.get(Calendar.HOUR_OF_DAY)*3600+startDateCal.get(Calendar.MINUTE) * 60+startDateCal.get(Calendar.SECOND);
                    String unitOfTime =  "Seconds";
                    List daysOfWeek = new ArrayList();
                    Integer weekOfMonth = null;
                    Integer dateOfMonth = null;
                    Integer monthOfYear = null;
                    Integer year = null;
                    if(!repeatConf.equals("NONE"))
                    {
                        schClass = "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType3";
                        scheduleID = ConfigureSchedules.createFCType3CalendarSchedule(startDateCal,schClass,CommonScheduleUtil.toSentenceCase(repeatConf),timeOfDay,unitOfTime,daysOfWeek,weekOfMonth,dateOfMonth,monthOfYear,year,recordLinkID,schStatus);
                        throw new ScheduleConfigureException(restrictionError);
                    }
                    dateOfMonth = startDateCal.get(Calendar.DAY_OF_MONTH);
                    monthOfYear = startDateCal.get(Calendar.MONTH);
                    year = startDateCal.get(Calendar.YEAR);
                    schClass = "com.adventnet.appcreator.scheduler.execute.FormEventExecutorType3";
                    scheduleID = ConfigureSchedules.createPeriodicSchedule(schClass,startDate,endDate,timePeriod,CommonScheduleUtil.toSentenceCase(repeatConf),true,recordLinkID,schStatus);
                    populateMappingTable(finalObject,(Long)dataEventRow.get("DEVENT_ID"),scheduleID,recordLinkID,isRecordEdit);
                }
                 // Throttle: the one-second sleep happens when cnt reaches 150, 300, 450 and so
                 // on, since repCnt advances after each pause.
                 if(++cnt==repCnt*150)
                 {
                    repCnt++;
                    Thread.sleep(1000L);
                 }
            }
         if(cnt>2000)
         {
            String message = "";
            message = message +"Form ID : "+formEventRow.get("FORM_ID") +"\n";
            message = message +"Event ID : "+formEventRow.get("EVENT_ID") +"\n";
            message = message + "Number of Schedules created for this Form " + formEventRow.get("FORM_ID")+ " is : " + cnt;
            out.log(java.util.logging.Level.SEVERE ,CreatorExceptionTag.FORM_MAXIMUM_SCHEDULES_CREATION_ISSUE.toString()+" :: Maximum Schedules created Per Form "+message);
         }
    }
    
    
    
    
    /**
     * Returns the raw value of the component's column on the record, cast to Date; a record
     * without a value gives null, which populateRecordWiseSchedules treats as a reason to skip it.
     */
    private static Date getDateValue(DataObject formData,ZCForm zcForm,Row tableRow,Long formComponentID) throws DataAccessException,MissingMetaObjectException
    {
    Form_Component formComp = zcForm.getFormComponentEntity(formComponentID);
    String colName = formComp.getColumnName();
    return (Date) tableRow.get(colName);
    }
            
    /**
     * The label comes from the component metadata; the record-aware adjustDateCal compares it with
     * ADDED_TIME and MODIFIED_TIME, ignoring case.
     */
    private static String getLabelName(ZCForm zcForm,Row tableRow,Long formComponentID) throws MissingMetaObjectException,DataAccessException
    {
    Form_Component formComp = zcForm.getFormComponentEntity(formComponentID);
    String labelName = formComp.getLabelName();
    return labelName;
    }
 
    
    /**
     * Removes the shared jobs recorded for a data event in ZC_DEvent_ExecParams1. Each scheduler
     * job is deleted, with a failure logged at INFO and ignored, and then its Scheduler_Task_Input
     * rows are deleted. Nothing happens when there are no rows, and the loop sleeps one second
     * after every 150 schedules.
     */
    public static  void deleteFormSchedulesType1( Long dEventID ) throws Exception
    {
        Criteria cr = new Criteria(new Column("ZC_DEvent_ExecParams1","DEVENT_ID"),dEventID,QueryConstants.EQUAL);
        DataObject oldObject = AppCreatorUtil.getPersistence().get("ZC_DEvent_ExecParams1",cr);
        if(!oldObject.isEmpty())
        {
            int cnt=0;
            int recCnt=1;
            Row row;
            Long scheduleID;
            Iterator<Row> itr = oldObject.getRows("ZC_DEvent_ExecParams1");
            ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
            while(itr.hasNext())
            {
                row = itr.next();
                scheduleID = (Long)row.get("SCHEDULE_ID");
               try {
                         zcUserScheduler.getJobConfig().setRepeat(1);
                         zcUserScheduler.delete(scheduleID);
                     } catch (Exception e) {
                     	out.log(Level.INFO, "Schedule Not Present  - ScheduleID :" + scheduleID);
                     }
                     Criteria crit = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),scheduleID,QueryConstants.EQUAL);
                     AppCreatorUtil.getPersistence().delete(crit);
                 cnt++;
                 if(cnt==recCnt*150)
                 {
                    recCnt++;
                    Thread.sleep(1000L);
                 }
            }
        }
    }
    /**
     * Removes every per-record job of a data event. Database rows go first: the
     * ZC_DEvent_ExecParams2 mappings, then the Scheduler_Task_Input rows for the collected
     * schedule ids, are deleted and persisted, and only then are the scheduler jobs deleted. A job
     * that cannot be deleted is logged and skipped, and any other exception in that loop is
     * logged, so the method still returns normally.
     */
    public static void deleteRecordSchedules( Long dEventID ) throws DataAccessException, ScheduleConfigureException
    {
        Criteria cr = new Criteria(new Column("ZC_DEvent_ExecParams2","DEVENT_ID"),dEventID,QueryConstants.EQUAL);
        DataObject oldObject = AppCreatorUtil.getPersistence().get("ZC_DEvent_ExecParams2",cr);
        
        if(!oldObject.isEmpty())
        {
            oldObject.getRow("ZC_DEvent_ExecParams2");
            
            List IDList = new ArrayList();
            Iterator<Row>itr = oldObject.getRows("ZC_DEvent_ExecParams2");
            while(itr.hasNext())
            {
                Row row = itr.next();
                IDList.add(row.get("SCHEDULE_ID"));
                
            }
            oldObject.deleteRows("ZC_DEvent_ExecParams2",(Criteria)null);
            AppCreatorUtil.getPersistence().update(oldObject);
            
            
            // IN criteria over every collected schedule id; the list has at least one entry
            // because oldObject had rows.
            Criteria scCr = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),IDList.toArray(),QueryConstants.IN);
            
            DataObject scDataOject=AppCreatorUtil.getPersistence().get("Scheduler_Task_Input",scCr);
            scDataOject.deleteRows("Scheduler_Task_Input",(Criteria)null);
            AppCreatorUtil.getPersistence().update(scDataOject);
            
            try
            {
                int recCnt=1;
            ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
                for(int i=0;i<IDList.size();i++){
                Long scheduleID=(Long)IDList.get(i);
            try {
                    zcUserScheduler.getJobConfig().setRepeat(1);
                    zcUserScheduler.delete(scheduleID);
                } catch (Exception e) {
                	out.log(Level.INFO, "Schedule Not Present  - ScheduleID :" + scheduleID);
                }
                // Pauses use the loop index, so the first one-second sleep comes at index 150,
                // then 300, and so on.
                if(i==recCnt*150)
                {
                    recCnt++;
                    Thread.sleep(1000L);
                }
            }
            }
            catch(Exception e)
            {
                out.log(Level.SEVERE,"Exception",e);
                
            }
            
            
        }
        
    }
    
     /**
      * Same steps as the public overload, but limited to the given RECORD_LINK_IDs. An exception
      * in the job-deletion loop is logged and rethrown as DataAccessException.
      * deleteAffectedSchedules calls it once per form event.
      */
     private static void deleteRecordSchedules( Long dEventID, List recordLinkID) throws DataAccessException, ScheduleConfigureException
    {
        Criteria cr = new Criteria(new Column("ZC_DEvent_ExecParams2","DEVENT_ID"),dEventID,QueryConstants.EQUAL);
        cr = cr.and(new Criteria(new Column("ZC_DEvent_ExecParams2","RECORD_LINK_ID"),recordLinkID.toArray(),QueryConstants.IN));
        DataObject oldObject = AppCreatorUtil.getPersistence().get("ZC_DEvent_ExecParams2",cr);
        
        if(!oldObject.isEmpty())
        {
            oldObject.getRow("ZC_DEvent_ExecParams2");
            
            List IDList = new ArrayList();
            Iterator<Row>itr = oldObject.getRows("ZC_DEvent_ExecParams2");
            while(itr.hasNext())
            {
                Row row = itr.next();
                IDList.add(row.get("SCHEDULE_ID"));
                
            }
            oldObject.deleteRows("ZC_DEvent_ExecParams2",(Criteria)null);
            AppCreatorUtil.getPersistence().update(oldObject);
            
            
            Criteria scCr = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),IDList.toArray(),QueryConstants.IN);
            
            DataObject scDataOject=AppCreatorUtil.getPersistence().get("Scheduler_Task_Input",scCr);
            scDataOject.deleteRows("Scheduler_Task_Input",(Criteria)null);
            AppCreatorUtil.getPersistence().update(scDataOject);
            int recCnt=1;
            try
            {
            ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
                for(int i=0;i<IDList.size();i++){
                Long scheduleID=(Long)IDList.get(i);
            try {
                    zcUserScheduler.getJobConfig().setRepeat(1);
                    zcUserScheduler.delete(scheduleID);
                } catch (Exception e) {
                	out.log(Level.INFO, "Schedule Not Present  - ScheduleID :" + scheduleID);
                }
                if(i==recCnt*150)
                {
                    recCnt++;
                    Thread.sleep(1000L);
                }
            }
            }
            catch(Exception e)
            {
                out.log(Level.SEVERE,"Exception",e);
                throw new DataAccessException(e.getMessage());
            }
            
            
        }
        
    }
    /**
     * Only queues a ZC_DEvent_ExecParams2 row linking data event, schedule and record. The caller
     * persists the data object, and the delete methods later find jobs by DEVENT_ID and
     * RECORD_LINK_ID through these rows.
     */
    public static void populateMappingTable(DataObject dataObject,Long dEventID,Long scheduleID,Long recordLinkID,boolean isEditRecord) throws DataAccessException,ScheduleConfigureException
    {
        Row zc_FEvent_IDS = new Row("ZC_DEvent_ExecParams2");
        zc_FEvent_IDS.set("DEVENT_ID",dEventID);
        zc_FEvent_IDS.set("SCHEDULE_ID",scheduleID);
        zc_FEvent_IDS.set("RECORD_LINK_ID",recordLinkID);
        dataObject.addRow(zc_FEvent_IDS);
    }
    
    /**
     * Per-record scheduling entry point. It marks the data event FCTYPE_3 and rejects any periodic
     * row, or any calendar repeat other than NONE, with restrictionError. It then passes records
     * to populateRecordWiseSchedules: the given data object when present, otherwise the result of
     * running dataQuery, so callers supply one of the two. compObject is persisted at the end,
     * saving the execution type and every mapping row queued per record.
     */
    public static void populateFCType3(DataObject compObject,ZCForm zcForm,DataObject data,SelectQuery dataQuery,int count,boolean isRecordEdit,String timeZone) throws Exception
    {
        out.log(Level.SEVERE, "[C4_Schedule] - populating Form Schedule Type3");
        out.log(Level.INFO,"compObject:{0}<--->\nformObject:{1}<--->\ndata:{2}<--->\ndataQuery:{3}<--->\ncount:{4}<--->\nisRecordEdit:{5}<--->\n",new Object[]{compObject,zcForm,data,dataQuery,count,isRecordEdit});
        Row dataEventRow = compObject.getRow("ZC_Data_Event");
        Row formEventRow = compObject.getRow("ZC_Form_Event");
        Long formID = (Long)formEventRow.get("FORM_ID");
        List criteriaFormCompList = new ArrayList();
        
        Criteria boolCr = null;
        String tableName=zcForm.getTableName();
        Row periodicRow = compObject.getRow("ZC_Periodic_DEvent");
        Row calendarRow = compObject.getRow("ZC_Calendar_DEvent");
        boolean isRecurring = false;
        boolean isPeriodic = false;
        isRecurring = (Boolean)ZCScheduleCompHandler.getClientValue(compObject,(Long)dataEventRow.get("IS_RECURRING"));
        if(periodicRow!=null)
        {
            isPeriodic = true;
        }
        dataEventRow.set("EVENT_EXECUTION_TYPE",FCTYPE_3);
        compObject.updateRow(dataEventRow);
        Row startCDateRow =  CommonScheduleUtil.getCDateRow(compObject,(Long)dataEventRow.get("START_DATE"));
        Row endCDateRow =  CommonScheduleUtil.getCDateRow(compObject,(Long)dataEventRow.get("END_DATE"));
        
        Long startDateLong = (Long)startCDateRow.get("DATE");
        
        Long endDateLong = null;
        String repeatConf = null;
        Long timePeriod = null;
        String dayOfWeek_Client = null;
        String weekOfMonth_Client = null;
        Object dateOfMonth_Client = null;
        String monthOfYear_Client = null;
        Hashtable daysHash_Client = null;
        if(dataEventRow.get("END_DATE")!=null)
        {
            endDateLong = (Long)endCDateRow.get("DATE");
            
        }
        // The periodic branch works out its repeat values and then always throws restrictionError.
        if(isPeriodic)
        {
            if(!isRecurring)
            {
                repeatConf = "seconds";
                timePeriod = 0L;
                endDateLong = startDateLong;
            }
            else
            {
                repeatConf = (String)ZCScheduleCompHandler.getClientValue(compObject,(Long)periodicRow.get("UNIT_OF_TIME"));
                timePeriod = (Long)ZCScheduleCompHandler.getClientValue(compObject,(Long)periodicRow.get("TIME_PERIOD"));
            
            }
            
            /*
            *Repeat not allowed 
            */
            throw new ScheduleConfigureException(restrictionError);
            
        }
        repeatConf = (String)ZCScheduleCompHandler.getClientValue(compObject,(Long)calendarRow.get("REPEAT_FREQUENCY"));
        
        /*
        *Repeat not allowed 
        */
        if(!repeatConf.equals("NONE"))
        {
            throw new ScheduleConfigureException(restrictionError); 
        }
       
            if(data==null)
            {
                // Records are fetched through the cached persistence with the prepared query.
                data = AppCreatorUtil.getCachedPer().get(dataQuery);
                populateRecordWiseSchedules(tableName,zcForm,startDateLong,endDateLong,isPeriodic,dayOfWeek_Client,weekOfMonth_Client,dateOfMonth_Client,monthOfYear_Client,timePeriod,daysHash_Client,repeatConf,compObject,data,isRecordEdit);
            }
            else
            {
                populateRecordWiseSchedules(tableName,zcForm,startDateLong,endDateLong,isPeriodic,dayOfWeek_Client,weekOfMonth_Client,dateOfMonth_Client,monthOfYear_Client,timePeriod,daysHash_Client,repeatConf,compObject,data,isRecordEdit);
            }
            
       
        AppCreatorUtil.getPersistence().update(compObject);
            
    }
    
    /**
     * Builds the record query for one form event. The components included are the criteria
     * components of its boolean expression when isNewPopulation is false, plus every
     * Form_Component row in subObject, without duplicates. The generated query's columns are
     * replaced by '*'. The criteria is the boolean-expression criteria (isNewPopulation false) or
     * the criteria-file criteria of the first Form_Event_Workflow row (isNewPopulation true),
     * ANDed with pkCriteria; with neither, it is pkCriteria alone, which may be null.
     */
    private static SelectQuery constructSelectQuery(Long appID,DataObject subObject,ZCForm zcForm,Row formEventRow,List aliasList,Hashtable workflowTempHash,String timeZone,Criteria pkCriteria,Long adminUserZuid) throws Exception{
        HashMap genInfoMap = new HashMap();
        List criteriaFormCompList = new ArrayList();
        Long booleanExpressionID = (Long)formEventRow.get("CRITERIA_EXPRESSION_ID");
        Long criteriaFileID = null;
        if(booleanExpressionID!=null && !BusinessUtil.isNewPopulation())
        {
            criteriaFormCompList = QueryGenerationUtil.getCriteriaComponents(booleanExpressionID);
        }
        Iterator formComponentItr = subObject.getRows("Form_Component");
         while(formComponentItr.hasNext())
         {
            Row formComponentRow = (Row)formComponentItr.next();
            Long formComponentID = (Long)formComponentRow.get("FORM_COMPONENT_ID");
             
            if(!criteriaFormCompList.contains(formComponentID))
            {
                criteriaFormCompList.add(formComponentID);
            }
         }
        if(subObject.getRows("Form_Event_Workflow").hasNext() && BusinessUtil.isNewPopulation()){
        Row formEventWorkflowRow = (Row)subObject.getRows("Form_Event_Workflow").next();
        criteriaFileID = (Long) formEventWorkflowRow.get("CRITERIA_FILE_ID");
        }
        SelectQuery dataQuery=QueryGenerationUtil.getSelectQuery(zcForm,criteriaFormCompList,aliasList,genInfoMap,true);

        List dataQuerySelColumn = dataQuery.getSelectColumns();
        for(int i = 0; i<dataQuerySelColumn.size();i++){
            dataQuery.removeSelectColumn(0);
        }
        dataQuery.addSelectColumn(new Column(null,"*"));
        
        
        Criteria boolCr = null;
         if(booleanExpressionID!=null && !BusinessUtil.isNewPopulation())
        {
           boolCr = QueryGenerationUtil.getBooleanExpCriteria(appID,zcForm.getFormId(),booleanExpressionID,workflowTempHash,timeZone, adminUserZuid);
           boolCr = boolCr.and(pkCriteria);
        }
        else if(criteriaFileID!=null && BusinessUtil.isNewPopulation())
        {
            boolCr = QueryGenerationUtil.getBooleanExpCriFromFile(zcForm.getFormId(),criteriaFileID,workflowTempHash,dataQuery );
            boolCr = boolCr.and(pkCriteria);
        }
        else{
           boolCr = pkCriteria;
        }
        
        
        
        /**
         * Setting criteria to the query
         */
        dataQuery.setCriteria(boolCr);
        
        return dataQuery;
    }
    
    /**
     * Builds an IN criteria on the first primary-key column of the form's table, listing the key
     * of every row of that table in data; for example, keys 7 and 9 give pk IN (7, 9). Rows of
     * other tables in data are ignored.
     */
    public static Criteria constructPkCriteria(ZCForm zcForm,DataObject data) throws MetaDataException,DataAccessException
    {
        List pkList = new ArrayList();
        String tableName=zcForm.getTableName();
        String pkCol = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
        Iterator dataItr = data.getRows(tableName);
         while(dataItr.hasNext()){
              Row dataRow = (Row) dataItr.next();
              pkList.add(dataRow.get(pkCol));
         }
        Criteria pkCriteria = new Criteria(new Column(tableName,pkCol),pkList.toArray(),QueryConstants.IN);
        return pkCriteria;
    }
    
    /**
     * For each ZC_Form_Event row in dataObject, fetches the event's details, takes ZC_Data_Event
     * from the first returned object, and removes that event's jobs for the listed records only.
     */
    public static void deleteAffectedSchedules(DataObject dataObject,Long formID,List recordLinkIDs)
                       throws DataAccessException,MetaDataException,ScheduleConfigureException
    {
        Iterator formEventRowItr = dataObject.getRows("ZC_Form_Event");
    while (formEventRowItr.hasNext())
    {
       Row formEventRow = (Row) formEventRowItr.next();
        List <DataObject> objectList = CommonScheduleUtil.getFormEventDetailsForFormID(formID,(Long)formEventRow.get("EVENT_ID"),3);
       DataObject subObject = objectList.get(0);
       Row dataEventRow = subObject.getRow("ZC_Data_Event");
        deleteRecordSchedules((Long)dataEventRow.get("DEVENT_ID"),recordLinkIDs);
    }
    }
    
    /**
     * Delegates with no key list, so only data, when given, limits the records.
     */
    public static void configureAffectedSchedules(Long formID,DataObject formObject,DataObject dataObject,DataObject data,boolean isRecordEdit,String timeZone) throws Exception
    {
        configureAffectedSchedules( formID, formObject, dataObject, data, isRecordEdit, timeZone,null);
    }
    
    /**
     * Rebuilds per-record jobs after records change. Records are limited by the keys of data when
     * data is given, otherwise by pks, otherwise not at all. For each form event not flagged
     * IS_SCHEDULE_MIGRATED, the query from constructSelectQuery is run. With data, the matching
     * records go straight to populateFCType3 when any match; without data, populateFCType3 gets
     * the query when its row count is positive. The application id from the first event is reused
     * for the rest.
     */
    public static void configureAffectedSchedules(Long formID,DataObject formObject,DataObject dataObject,DataObject data,boolean isRecordEdit,String timeZone,List pks) throws Exception
    {
        out.log(Level.SEVERE, "[C4_Schedule] - Going to configure affected schedules");
        out.log(Level.INFO,"schedule data:{0}",data);
        Iterator formEventRowItr = dataObject.getRows("ZC_Form_Event");
         if(formEventRowItr.hasNext())
         {
            out.log(Level.INFO,"schedule data:2-{0}","got in");
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
            HashMap genInfoMap = new HashMap();
            List aliasList = TableGenerationUtil.getAliasedLookupFields(formID);
             
            Criteria pkCriteria = null;
            if(data!=null)
            {
                pkCriteria = constructPkCriteria(zcForm,data);
            }
            else if(pks!=null)
            {
                String tableName=zcForm.getTableName();
                String pkCol = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
                pkCriteria = new Criteria(new Column(tableName,pkCol),pks.toArray(),QueryConstants.IN);
            }
             
            // The account owner's id and screen name are used here, whereas configureFormSchedule
            // uses the space admin.
            Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
            String  adminUserDisp    = ZCAccountUsers.getInstance().getScreenName(AppCreatorUtil.getEmailFromZuid(adminUserZuid));
            Hashtable workflowTempHash = CommonScheduleUtil.getWorkflowHash(adminUserZuid,adminUserDisp);
           
            // The workflow hash gets copies of its MICKEY_ entries under the plain key names and
            // CURRENT_IP_ADDRESS from System.ipaddress, before being handed to
            // constructSelectQuery.
            workflowTempHash.put("MICKEY_ADMIN", workflowTempHash.get(OperatorConstants.MICKEY_ADMIN));
            workflowTempHash.put("MICKEY_ADMINMAILID", workflowTempHash.get(OperatorConstants.MICKEY_ADMINMAILID));
            workflowTempHash.put("MICKEY_USER", workflowTempHash.get(OperatorConstants.MICKEY_USER));
            workflowTempHash.put("MICKEY_USERMAILID", workflowTempHash.get(OperatorConstants.MICKEY_USERMAILID));
            workflowTempHash.put("CURRENT_IP_ADDRESS", workflowTempHash.get("System.ipaddress"));
            Long appID = null;
            while(formEventRowItr.hasNext())
            {
                out.log(Level.INFO,"schedule data:3-{0}","got in inner");
                Row formEventRow = (Row)formEventRowItr.next();
                List <DataObject> objectList = CommonScheduleUtil.getFormEventDetailsForFormID(formID,(Long)formEventRow.get("EVENT_ID"),3);
                DataObject subObject= DataAccess.constructDataObject();
                // The first two detail objects are merged into a fresh data object, so
                // constructSelectQuery and populateFCType3 see the rows of both together.
                subObject.merge(objectList.get(0));
                subObject.merge(objectList.get(1));
                
                Row eventRow = dataObject.getRow("ZC_Event",formEventRow);
                if(appID==null)
                {
                    appID = (Long)eventRow.get("APPLICATION_ID");
                }
                Long formEventId = (Long) formEventRow.get("EVENT_ID");
                // Events flagged IS_SCHEDULE_MIGRATED are skipped; a null flag would throw
                // NullPointerException on unboxing.
                if(((Boolean) eventRow.get("IS_SCHEDULE_MIGRATED")))
                {
                    continue;
                }
                SelectQuery dataQuery = constructSelectQuery(appID,subObject,zcForm,formEventRow,aliasList,workflowTempHash,timeZone,pkCriteria,adminUserZuid);
                out.log(Level.INFO,"schedule data:4-{0}",dataQuery);
               
                if(data!=null)
                {
                 // Only the changed records that also match the event's criteria are fetched; an
                 // empty result skips the event.
                 DataObject filteredData = AppCreatorUtil.getCachedPer().get(dataQuery);
                 if(!filteredData.isEmpty())
                 {
                    populateFCType3(subObject,zcForm,filteredData,null,-1,isRecordEdit,timeZone);
                 }
                }
                else
                {
                AppCreatorUtil.getCachedPer().get(dataQuery);
                // The count comes from getRowCount over the same query; a count of zero skips the
                // event.
                int count=AppScriptUtil.getRowCount(dataQuery, zcForm.getTableName());
                out.log(Level.INFO,"schedule data:set:2:{0}",count);
                
                
                    
                if(count>0)
                {
                    populateFCType3(subObject,zcForm,null,dataQuery,count,isRecordEdit,timeZone);     
                }
                }
            }
         }
    }
    
    /**
     * Variant taking a metadata object and a key list; it does nothing unless pks is non-empty and
     * there is a form event. Every event uses the APPLICATION_ID of the first ZC_Event row in
     * schedWFMetaDO, the query is limited to the given keys, and populateFCType3 runs with the
     * query when its row count is positive, receiving isUpdate as the record-edit flag. Events are
     * not filtered by IS_SCHEDULE_MIGRATED here.
     */
    public static void configureAffectedSchedules(Long formID,DataObject schedWFMetaDO,boolean isUpdate,String timeZone,List pks) throws Exception
    {
        out.log(Level.SEVERE, "[C4_SCHEDULE_SYNC] - configuring affected schedules.");
        Iterator formEventRowItr = schedWFMetaDO.getRows("ZC_Form_Event");
        if(pks.size()>0 && formEventRowItr.hasNext())
        {
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
            Row eventRow = schedWFMetaDO.getRow("ZC_Event");
            String tableName=zcForm.getTableName();
            List aliasList = TableGenerationUtil.getAliasedLookupFields(formID);
            String pkCol = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
            // ZCCriteria.get builds the IN criteria on the first primary-key column for the given
            // keys.
            Criteria pkCriteria = ZCCriteria.get(new Column(tableName,pkCol),pks.toArray(),QueryConstants.IN);
            Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
            String  adminUserDisp    = ZCAccountUsers.getInstance().getScreenName(AppCreatorUtil.getEmailFromZuid(adminUserZuid));
            Hashtable workflowTempHash = CommonScheduleUtil.getWorkflowHash(adminUserZuid,adminUserDisp);
            workflowTempHash.put("MICKEY_ADMIN", workflowTempHash.get(OperatorConstants.MICKEY_ADMIN));
            workflowTempHash.put("MICKEY_ADMINMAILID", workflowTempHash.get(OperatorConstants.MICKEY_ADMINMAILID));
            workflowTempHash.put("MICKEY_USER", workflowTempHash.get(OperatorConstants.MICKEY_USER));
            workflowTempHash.put("MICKEY_USERMAILID", workflowTempHash.get(OperatorConstants.MICKEY_USERMAILID));
            workflowTempHash.put("CURRENT_IP_ADDRESS", workflowTempHash.get("System.ipaddress"));
            while(formEventRowItr.hasNext())
            {
                Row formEventRow = (Row)formEventRowItr.next();
                List <DataObject> objectList = CommonScheduleUtil.getFormEventDetailsForFormID(formID,(Long)formEventRow.get("EVENT_ID"),3);
                DataObject subObject= DataAccess.constructDataObject();
                subObject.merge(objectList.get(0));
                subObject.merge(objectList.get(1));
                SelectQuery dataQuery = constructSelectQuery((Long)eventRow.get("APPLICATION_ID"),subObject,zcForm,formEventRow,aliasList,workflowTempHash,timeZone,pkCriteria,adminUserZuid);
                int count=AppScriptUtil.getRowCount(dataQuery, zcForm.getTableName());
                out.log(Level.INFO,"schedule data:set:2:{0}",count);
                if(count>0)
                {
                    populateFCType3(subObject,zcForm,null,dataQuery,count,isUpdate,timeZone);     
                }
            }
        }
    }
}
