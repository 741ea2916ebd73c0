/*
 * Keeps scheduler jobs for schedule workflows in step with form records and with edits to a
 * workflow's schedule settings. Bulk record changes enter through doBulkScheduleSync. It takes the
 * form's enabled schedule workflows, hands the affected record link IDs to one
 * ScheduleJobProcessor per workflow with code 6, 7 or 8 for add, edit or delete, and then calls
 * the matching ScheduleIntegrationUtil FE sync. Single records go through updateSchedules and
 * addEditRecordSchedule, which turn a record's date field, day adjustment and lapse into calendars
 * for PopulationUtil, or fall back to deleteRecordSchedule when the date is empty. The other
 * static helpers read or write the App_Workflow_* and Scheduler_* tables: they decide whether an
 * edited schedule must be rebuilt, queue and detect a one-time status switch task, describe a
 * workflow's settings and list job IDs. No state is kept between calls, and workflow, form and
 * field metadata is looked up again through MetaManagerBeanImpl each time.
 */
package com.zoho.creator.scheduler.workflow;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.chain.liveupdate.command.task.RecordWriter;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.proxy.WorkflowProxyEnums;
import com.zoho.creator.scheduler.workflow.proxy.WorkflowProxyHolder;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ScheduleWorkflowUtil {

    /**
     * Every message this class logs, progress and errors alike, uses Level.SEVERE.
     */
    private static final Logger LOGGER = Logger.getLogger(ScheduleWorkflowUtil.class.getName());

    /**
     * Runs the add-path sync for a batch of newly added record link IDs. Every enabled schedule
     * workflow of the form gets its own ScheduleJobProcessor, loaded with the whole list, and then
     * syncSchedules(6). An empty list returns before any metadata lookup, and an inline subform
     * yields no workflows, so nothing is scheduled in either case. The list must not be null,
     * since size() is called first.
     */
    public static void addRecordsScheduleSync(Long formId, List idList) throws Exception {
        if (idList.size() > 0) {
            LOGGER.log(Level.SEVERE, "CREATING SCHEDULES FOR FORM ID ::: {0}::: RECORDS COUNT ::: {1}", new Object[]{formId, idList.size()});
            List<Long> scheduleWorkflows = getEnabledSchedules(formId);
            for (Long workflowId : scheduleWorkflows) {
                ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflowId);
                schedJobProcessor.setModifiedRecords(idList);
                schedJobProcessor.syncSchedules(6);
            }
        }
    }

    /**
     * Finds the records that a date-based form schedule should act on for one job run and returns
     * their ID values as strings. It starts from jobExecutionTime, or the current time when that
     * is null, in the form event's own time zone. It steps back by the event's day adjustment to
     * reach the field date and matches the start-date field against that day. Example: adjustment
     * 3 and a run on day D select records whose field holds D minus 3. When repeat is 1, the match
     * widens from that exact day to any day on or before it.
     */
    public static List filterRecordsForNonRecEvent(ZCWorkflows workflow, Long jobExecutionTime) throws Exception {
        TimeZone tZone = TimeZone.getTimeZone(workflow.getFormEventEntity().getTimezone());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter.setTimeZone(tZone);
        Calendar startDateCal = new GregorianCalendar(tZone);
        if (jobExecutionTime != null) {
            startDateCal.setTimeInMillis(jobExecutionTime);
        }
        // addEditRecordSchedule adds this adjustment to a record's date to get its run day, so
        // subtracting it here inverts that step and turns the run day back into the field value to
        // look for.
        startDateCal.add(Calendar.DAY_OF_MONTH, -workflow.getFormEventEntity().getAdjustment()); // adjust it to event date time
        Date startDate = startDateCal.getTime();
        BasicFieldOperator comparator = BasicFieldOperator.EQUAL;
        if (workflow.getFormEventEntity().getRepeat() == 1) {
            comparator = BasicFieldOperator.LESS_EQUAL;
        }
        FormField field = FormField.getInstance(workflow.getFormEventEntity().getFormComponentId());
        // Formatting with yyyy-MM-dd in the event's time zone reduces the comparison value to a
        // calendar day, so the time of day in jobExecutionTime is dropped before matching.
        FieldCriteria recordFileterCri = new FieldCriteria(field, dateFormatter.format(startDate), comparator);
        // A stored base criteria narrows the result further. Its FieldCriteria, taken from the
        // "criteria" entry of the map DelugeCriteria builds for this form, is ANDed onto the date
        // match.
        if (workflow.getFormEventEntity().getCriteriaId() != null) {
            HashMap<String, Object> baseCriCPA = DelugeCriteria.getFieldCriteriaAndJoin(workflow.getFormEventEntity().getCriteriaId(), workflow.getForm());
            recordFileterCri = recordFileterCri.and((FieldCriteria) baseCriCPA.get("criteria"));
        }
        List<String> recordIdList = new ArrayList<>();
        // Only the form's ID component is selected, because the ID is the one value the result
        // list needs.
        FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{workflow.getForm().getFormComponentEntity("ID").getFormComponentId()});
        RecordQuery recordQuery = RecordQuery.getInstance(workflow.getFormEventEntity().getFormId());
        recordQuery.addSelectField(formFieldSet);
        recordQuery.setCriteria(recordFileterCri);
        // Records are read in batches of a thousand. The do-while walks the batch already loaded
        // before asking fillNextBatch for the next one, and stops when that reports no more. Empty
        // Optional entries are skipped.
        RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        do {
            Iterator<Optional<Record>> recItr = recSet.getRecords();
            while (recItr.hasNext()) {
                Optional<Record> optRecord = recItr.next();
                if (optRecord.isPresent()) {
                    Record recordObj = optRecord.get();
                    recordIdList.add(String.valueOf((Object) recordObj.getValue(workflow.getForm().getFormComponentEntity("ID").getFormComponentId())));
                }
            }
        } while (recSet.fillNextBatch());
        return recordIdList;
    }

    /**
     * Removes one workflow's per-record scheduler jobs for the given record link IDs. Each
     * App_Workflow_Form_Record_Events row that matches the workflow's form event and one of the
     * IDs has its SCHEDULE_ID job deleted through ZCScheduler. The row itself is then removed from
     * the DataObject, and a single update at the end writes all removals. An empty list only logs,
     * and a null list throws at size().
     */
    public static void deleteRecordSchedule(Long workflowId, List recordIdList) throws Exception {
        LOGGER.log(Level.SEVERE, "DELETING RECORD SCHEDULES FOR WORKFLOW_ID :: {0}", String.valueOf(workflowId));
        if(recordIdList.size() > 0) {
            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            Criteria criteria = ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "FORM_EVENT_ID"), workflow.getFormEventEntity().getFormEventId(), 0);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"), recordIdList.toArray(), 8));
            DataObject dataObj = ZohoCreatorUtil.getPersistence().get("App_Workflow_Form_Record_Events", criteria);
            Iterator<Row> deleteRows = dataObj.getRows("App_Workflow_Form_Record_Events", criteria);
            while (deleteRows.hasNext()) {
                Row deleteRow = deleteRows.next();
                Long jobId = (Long) deleteRow.get("SCHEDULE_ID");
                try {
                    Long recordLinkId = (Long) deleteRow.get("RECORD_LINK_ID");
                    ZCScheduler userSchedObj = ZCScheduler.getInstance();
                    // Before delete is called with the job ID, the job config is given the event's
                    // repeat value and a parent detail of formEventId_recordLinkId; for example,
                    // form event 40 and record 7 give "40_7".
                    userSchedObj.getJobConfig().setRepeat(workflow.getFormEventEntity().getRepeat());
                    String parentId = String.valueOf(workflow.getFormEventEntity().getFormEventId()) + "_" + recordLinkId;
                    userSchedObj.getJobConfig().setParentDetail(parentId);
                    userSchedObj.delete(jobId);
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                }
                dataObj.deleteRow(deleteRow);
            }
            // Nothing reaches the database until this update, which persists every row removed in
            // the loop together.
            ZohoCreatorUtil.getPersistence().update(dataObj);
        }
    }

    /**
     * Re-plans the schedule of each record in recordsDOB for one workflow. Rows are read from the
     * form's own table, so recordsDOB must carry that table with the start-date column,
     * RECORD_LINK_ID and, when the event uses a lapse field, that field's column. Each row becomes
     * one addEditRecordSchedule call, with isUpdate passed through.
     */
    public static void updateSchedules(Long formId, Long workflowId, DataObject recordsDOB, boolean isUpdate) throws Exception {
        LOGGER.log(Level.SEVERE, " UPDATING SCHEDULES FOR FORM ID ::: {0}, WORKFLOW ID ::: {1}", new Object[]{String.valueOf(formId), String.valueOf(workflowId)});
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
        App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
        ZCFormField startDateField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formEvent.getFormComponentId());
        Iterator<Row> records = recordsDOB.getRows(form.getTableName());
        while (records.hasNext()) {
            Row record = records.next();
            // A null start date here leads addEditRecordSchedule to delete the record's job
            // instead of creating one.
            Date startDate = (Date) record.get(startDateField.getColumnName());
            String lapseValue = null;
            // The per-record lapse value is read only when the form event names a lapse field. It
            // is passed on as text, or as null when the column is empty.
            if (formEvent.getLapseTimeField() != null) {
                Form_Component lapseField = form.getFormComponentEntity(formEvent.getLapseTimeField());
                Object lapseObj = record.get(lapseField.getColumnName());
                lapseValue = lapseObj != null ? lapseObj.toString() : null;
            }
            addEditRecordSchedule(workflowId, startDate, lapseValue, isUpdate, (Long) record.get("RECORD_LINK_ID"));
        }
    }

    /**
     * Creates or updates one record's job for a record-event workflow; other workflows return at
     * once. With a start date, the date calendar is the date plus the event's day adjustment,
     * shifted again by the lapse for date-time fields. The result goes to PopulationUtil together
     * with the workflow's status. A null start date instead deletes the record's existing job
     * through deleteRecordSchedule.
     */
    public static void addEditRecordSchedule(Long workflowId, Date startDate, String lapseValue, boolean isUpdate, Long recordId) throws Exception {
        LOGGER.log(Level.SEVERE, "AddOrEdit Record Schedule - RECORD_ID :: {0}, WORKFLOW_ID :: {1}", new Object[]{String.valueOf(recordId), String.valueOf(workflowId)});
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
        if (!workflow.isRecordEvent()) {
            return;
        }
        App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
        Form_Component field = workflow.getForm().getFormComponentEntity(formEvent.getFormComponentId());
        // The component type drives what follows: only a date-time field is read in the
        // application's time zone, gets a lapse, and supplies its own time of day. Plain date
        // fields pass a null time zone to getCalendar.
        boolean isDateTimeField = field.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME.getIntValue();
        if (startDate != null) {
            Calendar startDateCal = ConfigureSchedules.getCalendar(startDate, isDateTimeField ? workflow.getApplication().getTimeZone() : null);
            startDateCal.add(GregorianCalendar.DAY_OF_MONTH, formEvent.getAdjustment());
            int lapseType = formEvent.getLapseType();
            // A lapse type of 0 leaves the calendar unshifted. Types 1 and 2 take the delay from
            // the event's lapse string, while any higher type takes it from the record's own lapse
            // field value via parseFieldDelay, so lapseValue matters only there.
            if (isDateTimeField && lapseType != 0) {
                if (lapseType <= 2) {
                    String lapseTypeStr = formEvent.getLapseTimeStr();
                    startDateCal = ZohoCreatorUtil.parseLapseStrDelay(startDateCal, lapseTypeStr, lapseType);
                } else {
                    startDateCal = ZohoCreatorUtil.parseFieldDelay(startDateCal, lapseValue, lapseType);
                }
            }
            // Example: a date-field record dated D with adjustment 2 passes D plus 2 as the date
            // calendar and a calendar built from the event's stored event time as the time
            // calendar. A date-time field passes its adjusted and lapsed calendar as both.
            Calendar startTimeCal = isDateTimeField ? startDateCal : ConfigureSchedules.getCalendar(new Date(formEvent.getEventTime()));
            PopulationUtil.populateFormEventExecutor(workflow, startDateCal, startTimeCal, isUpdate, recordId, workflow.getStatus());
        } else {
            // Arrays.asList wraps the single ID so the list-based delete can be reused.
            deleteRecordSchedule(workflowId, Arrays.asList(recordId));
        }
    }

    /**
     * Asks the application for the form's schedule list through getSchedulesList. An inline
     * subform gets an empty list without the application being asked.
     */
    public static List<Long> getSchedulesList(Long formId) throws Exception {
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        if(form.isInlineSubForm()) {
            return new ArrayList<>();
        }
        return form.getApplication().getSchedulesList(formId);
    }

    /**
     * Same lookup as getSchedulesList, but through getEnabledSchedulesList. The sync paths in this
     * class use this method, so an inline subform triggers no workflow schedule sync here.
     */
    public static List<Long> getEnabledSchedules(Long formId) throws Exception {
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        if(form.isInlineSubForm()) {
            return new ArrayList<>();
        }
        return form.getApplication().getEnabledSchedulesList(formId);
    }

    /**
     * Entry point for bulk record changes. Edit needs a non-empty modifiedCompIds map from record
     * link ID to changed component IDs, and add and delete need a non-empty recordIDList;
     * otherwise the call logs and returns. For each action, workflow jobs are synced first and the
     * ScheduleIntegrationUtil FE sync runs second.
     */
    public static void doBulkScheduleSync(Long formId, RecordWriter.ActionType action, List<Long> recordIDList, HashMap<Long, List<Long>> modifiedCompIds) throws Exception {
        if(RecordWriter.ActionType.EDIT.equals(action) && (modifiedCompIds == null || modifiedCompIds.size() <= 0)) {
            LOGGER.log(Level.SEVERE,"[SCHEDULE_SYNC] - Bulk Update Record. RECORD_LIST is null or empty");
            return;
        }
        if((RecordWriter.ActionType.ADD.equals(action) || RecordWriter.ActionType.DELETE.equals(action) ) && (recordIDList == null || recordIDList.size() <= 0)) {
            LOGGER.log(Level.SEVERE,"[SCHEDULE_SYNC] - Bulk Add/Delete record. RECORD_LIST is null or empty");
            return;
        }
        List<Long> scheduleWfList = ScheduleWorkflowUtil.getEnabledSchedules(formId);
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        switch(action) {
            case ADD:
                LOGGER.log(Level.SEVERE, "[SCHEDULE_SYNC] - Bulk record operation. ADD RECORD TASK. RECORD_COUNT :: {0}", recordIDList.size());
                // The size check only skips a redundant call, since addRecordsScheduleSync would
                // find the same empty workflow list itself.
                if(scheduleWfList.size() > 0) {
                    ScheduleWorkflowUtil.addRecordsScheduleSync(formId, recordIDList);
                }
                // Add and edit convert link IDs to primary keys for the FE sync, while delete at
                // the end of the switch passes the link IDs unchanged.
                ScheduleIntegrationUtil.createFEScheduleSync(formId, getPKFromLinkId(form, recordIDList));
                break;
            // Edit touches only record-event workflows, and within each only the records whose
            // changed components feed its schedule, so an edit to unrelated fields creates no
            // workflow sync work. The logged count is the number of entries in the map.
            case EDIT:
                LOGGER.log(Level.SEVERE, "[SCHEDULE_SYNC] - Bulk record operation. UPDATE RECORD TASK. RECORD_COUNT :: {0}", modifiedCompIds.size());
                for(Long scheduleWFId : scheduleWfList) {
                    ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(scheduleWFId);
                    if(!workflow.isRecordEvent()) {
                        continue;
                    }
                    App_Workflow_Form_Events formEventEntity = workflow.getFormEventEntity();
                    List<Long> criMatchedRecIds = ScheduleWorkflowUtil.getSchedCompModifiedRecs(formEventEntity, modifiedCompIds);
                    if(criMatchedRecIds.size() > 0) {
                        ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
                        schedJobProcessor.setModifiedRecords(criMatchedRecIds);
                        schedJobProcessor.syncSchedules(7);
                    }
                }
                // The FE sync for edit uses recordIDList, not the map, so the caller has to supply
                // both for this action.
                ScheduleIntegrationUtil.updateFEScheduleSync(formId, getPKFromLinkId(form, recordIDList));
                break;
            // Delete runs for every enabled schedule workflow without the record-event check that
            // edit uses, and each processor gets the full list with code 8.
            case DELETE:
                LOGGER.log(Level.SEVERE, "[SCHEDULE_SYNC] - Bulk record operation. DELETE RECORD TASK. RECORD_COUNT :: {0}", recordIDList.size());
                for(Long scheduleWFId : scheduleWfList) {
                    ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(scheduleWFId);
                    schedJobProcessor.setModifiedRecords(recordIDList);
                    schedJobProcessor.syncSchedules(8);
                }
                ScheduleIntegrationUtil.deleteFEScheduleSync(formId, recordIDList);
            default:
        }
    }

    /**
     * Returns the keys of modifiedCompIds whose component lists touch the event's schedule inputs,
     * as decided by isSchedCompModified. The result follows the map's iteration order, which need
     * not match the caller's record order. An empty map gives an empty list.
     */
    public static List<Long> getSchedCompModifiedRecs(App_Workflow_Form_Events formEventEntity, HashMap<Long, List<Long>> modifiedCompIds) throws Exception {
        List<Long> recordLinkIds = new ArrayList<>();
        Iterator modifiedCompIdsIT = modifiedCompIds.entrySet().iterator();
        while (modifiedCompIdsIT.hasNext()) {
            Map.Entry recordvsComID = (Map.Entry) modifiedCompIdsIT.next();
            if(ScheduleWorkflowUtil.isSchedCompModified(formEventEntity, (List) recordvsComID.getValue())) {
                recordLinkIds.add((Long) recordvsComID.getKey());
            }
        }
        return recordLinkIds;
    }

    /**
     * Loads the criteria's component IDs once when the event has criteria, then stops at the first
     * modified component that matches. An empty list returns false.
     */
    public static boolean isSchedCompModified(App_Workflow_Form_Events formEventEntity, List<Long> modifiedCompList) throws Exception {
        List<Long> criCompIds = null;
        if(formEventEntity.getCriteriaId() != null) {
            criCompIds = ReferenceUtil.getCompsBasedOnFileId(formEventEntity.getCriteriaId());
        }
        for(Long modifiedComp : modifiedCompList) {
            if (isSchedCompModified(formEventEntity, criCompIds, modifiedComp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A component counts as a schedule input if it appears in the criteria, or is the event's
     * start-date field, lapse field or end-date field. Example: with start field 11 and lapse
     * field 12, a change to 12 returns true and a change to 13 returns false unless 13 is in
     * criCompIds. The start-date ID is compared without a null check, so the event must have one.
     */
    public static boolean isSchedCompModified(App_Workflow_Form_Events formEventEntity, List<Long> criCompIds, Long modifiedCompId) throws Exception {
        if(criCompIds != null && criCompIds.contains(modifiedCompId)) {
            return true;
        } else if (formEventEntity.getFormComponentId().equals(modifiedCompId)) {
            return true;
        } else if (formEventEntity.getLapseTimeField() != null && formEventEntity.getLapseTimeField().equals(modifiedCompId)) {
            return true;
        } else if (formEventEntity.getEndDateComponentId() != null && formEventEntity.getEndDateComponentId().equals(modifiedCompId)) {
            return true;
        }
        return false;
    }

    /**
     * Maps record link IDs to the form table's primary key values with one query that selects only
     * the PK column. Link IDs with no row add nothing, so the result can be shorter than the
     * input, and its order follows the DataObject rows rather than the input.
     */
    public static List<Long> getPKFromLinkId(ZCForm formObj, List<Long> recordLinkIds) throws Exception {
        List<Long> pkIds = new ArrayList<>();
        SelectQuery sq = new SelectQueryImpl(new Table(formObj.getTableName()));
        sq.addSelectColumn(new Column(formObj.getTableName(), formObj.getPKColumnName()));
        Criteria recrdCri = ZCCriteria.get(new Column(formObj.getTableName(), "RECORD_LINK_ID"), recordLinkIds.toArray(), 8);
        sq.setCriteria(recrdCri);
        DataObject dob =ZohoCreatorUtil.getPersistence().get(sq);
        Iterator<Row> formRows = dob.getRows(formObj.getTableName());
        while (formRows.hasNext()) {
            Row formRow = formRows.next();
            Long pkId = (Long) formRow.get(formObj.getPKColumnName());
            pkIds.add(pkId);
        }
        return pkIds;
    }

    /**
     * Appends the event's start-date, lapse and end-date component IDs, in that order, to the
     * caller's list; lapse and end are added only when set. Each ID is read back from the form's
     * component entity rather than taken straight from the event. Duplicates already in the list
     * are not checked.
     */
    public static void getScheduleColumnListIds(ZCWorkflows workflow, List columnList) throws Exception {
        Long startDateId = workflow.getFormEventEntity().getFormComponentId();
        Form_Component startDateField = workflow.getForm().getFormComponentEntity(startDateId);
        columnList.add(startDateField.getFormComponentId());
        if(workflow.getFormEventEntity().getLapseTimeField() != null) {
            Form_Component lapseTimeField = workflow.getForm().getFormComponentEntity(workflow.getFormEventEntity().getLapseTimeField());
            columnList.add(lapseTimeField.getFormComponentId());
        }
        if(workflow.getFormEventEntity().getEndDateComponentId() != null) {
            Form_Component endDateField = workflow.getForm().getFormComponentEntity(workflow.getFormEventEntity().getEndDateComponentId());
            columnList.add(endDateField.getFormComponentId());
        }
    }

    /**
     * Shifts a calendar by a lapse string of the form amount:unit and returns the same calendar
     * object. Hours, minutes and seconds map to those calendar fields, and any other unit word
     * counts as days. The amount is negated for lapse type 1 going forward and for type 2 in
     * reverse. Example: "3:hours" with type 1 moves 3 hours earlier when not reversed and 3 hours
     * later with isReverse true. A null string, or one without exactly two parts, leaves the
     * calendar as is; a non-numeric amount throws NumberFormatException.
     */
    public static Calendar applyLapse(Calendar startDateCal, String lapseTypeStr, int lapseType, boolean isReverse) {
        if (lapseTypeStr != null) {
            String[] lapseInfo = lapseTypeStr.split(":");
            if (lapseInfo.length == 2) {
                int calUnit = GregorianCalendar.DAY_OF_MONTH;
                switch (lapseInfo[1]) {
                    case "hours":
                        calUnit = GregorianCalendar.HOUR_OF_DAY;
                        break;
                    case "minutes":
                        calUnit = GregorianCalendar.MINUTE;
                        break;
                    case "seconds":
                        calUnit = GregorianCalendar.SECOND;
                        break;
                }
                int unitIntValue = Integer.parseInt(lapseInfo[0]);
                if ((isReverse && lapseType == 2) || (!isReverse && lapseType == 1)) {
                    unitIntValue = -unitIntValue;
                }
                startDateCal.add(calUnit, unitIntValue);
                return startDateCal;
            }
        }
        return startDateCal;
    }
    
     /**
      * Decides whether a saved form schedule must be dropped and rebuilt by comparing the edited
      * settings in the bean with the stored form event. The stored values are first turned into
      * the bean's wording, then compared in a fixed order that returns true at the first
      * difference. The order is: event time (day-based events only), base criteria, repeat, time
      * zone, start adjustment, delay and unit or lapse field, end field, end adjustment, end delay
      * and unit. False means none of these differ.
      */
     public static boolean isScheduleDropNeeded(ScheduleWorkflowBean scheduleBean,ZCWorkflows zcWorkflow)throws Exception{
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(scheduleBean.getAppLinkName());
      ZCForm form = app.getForm(zcWorkflow.getFormName());
      String newStartAdjustment = scheduleBean.getStartAdjustment();
      // The bean's due delay, end due delay and repeat are parsed up front, so each must be a
      // numeric string even when the comparison that uses it is skipped; a null or blank value
      // throws.
      int newDueDelay = Integer.parseInt(scheduleBean.getDueDelay().trim());
      String newDueDelayUnit = scheduleBean.getDueDelayUnit();
      String newEndAdjustment = scheduleBean.getEndAdjustment();
      int newEndDueDelay = Integer.parseInt(scheduleBean.getEndDueDelay().trim());
      String newEndDueDelayUnit = scheduleBean.getEndDueDelayUnit();
      String newEndDateField = scheduleBean.getEndDateField();
      // Old and new lapse field IDs both default to 0, so a label not found on the form compares
      // equal to an event without a lapse field.
      Long newLapseTimeField = 0l;
      String delayTextField = scheduleBean.getDelayTxtField();
      Form_Component  delayFormComponent = form.getFormComponentByLabelName(delayTextField);
      if(delayFormComponent !=null){
          newLapseTimeField = delayFormComponent.getFormComponentId();
      }
      
      int newRepeat = Integer.parseInt(scheduleBean.getRepeat());
      // The new event time is parsed as HH:mm:ss into epoch milliseconds in this formatter's
      // default time zone and compared with the stored event time as a Long. An absent or empty
      // time becomes 0.
      SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
      String newEventTimeStr = scheduleBean.getEventTime();
      Long newEventTime = 0l;
      if(newEventTimeStr != null && !newEventTimeStr.equals("")){
          Date parsedTimeDt = timeFormat.parse(newEventTimeStr);
          newEventTime = parsedTimeDt.getTime();
     }
      // Criteria are compared as generated script text for the application, not as IDs, so a new
      // criteria ID that renders the same script counts as unchanged. No criteria, on either side,
      // is the empty string.
      String newBaseCriteria = scheduleBean.getCriteriaId() == null ? "" : FilePopulationUtil.generateScript(scheduleBean.getCriteriaId(), AppCreatorUtil.getZohoSpaceId(), zcWorkflow.getAppId());
      String newTimeZone = scheduleBean.getTimeZone();
      
      App_Workflow_Form_Events fe = zcWorkflow.getFormEventEntity();
      String oldDueDelayUnit = "",oldEndDueDelayUnit="";
      String oldStartAdjustment="none",oldEndAdjustment = "none";
      int oldDueDelay = 0,oldEndDueDelay = 0;
      int oldRepeat = fe.getRepeat();
      // Null adjustments are read as 0, which leaves the adjustment word at none below.
      int adjustment = fe.getAdjustment() == null ? 0 : fe.getAdjustment(),
      endDateAdjustment = (fe.getEndDateAdjustment() == null ? 0 : fe.getEndDateAdjustment());
      int oldLapseType = 0 ;
      Long oldLapseTimeField = 0l;
      // The end field is compared by label name, with the empty string for no end field.
      String endDateField = fe.getEndDateComponentId() == null ? "" : form.getFormComponentLabelName(fe.getEndDateComponentId());
      String oldBaseCriteria = fe.getCriteriaId() == null ? "" : FilePopulationUtil.generateScript(fe.getCriteriaId(), AppCreatorUtil.getZohoSpaceId(), zcWorkflow.getAppId());
      Long oldEventTime = fe.getEventTime();
      String oldTimeZone = fe.getTimezone();
        // When the form event's type is 2, the start adjustment word comes from the lapse type: 1
        // to 4 give before, after, beforefield and afterfield, and any other value keeps none.
        if (fe.getType() == 2) {
            oldLapseType = fe.getLapseType();
            switch(oldLapseType){
                case 1:
                    oldStartAdjustment="before";
                    break;
                case 2:
                    oldStartAdjustment="after";
                    break;
                case 3:
                    oldStartAdjustment="beforefield";
                    break;
                case 4:
                    oldStartAdjustment="afterfield";
                    break;
            }
            // Lapse types 3 and up keep the lapse field ID and leave the old delay at 0 with an
            // empty unit, so the delay check below compares those defaults against the bean's
            // delay and unit. Types 1 and 2 split the lapse string amount:unit instead; for
            // example, "5:minutes" gives delay 5 and unit minutes.
            if (oldLapseType >= 3) {
                oldLapseTimeField = fe.getLapseTimeField();
            } 
            else {
                String lapseTimeStr = fe.getLapseTimeStr();
                if(!StringUtils.isEmpty(lapseTimeStr)){
                    String[] lapseArr = lapseTimeStr.split(":");
                    oldDueDelay = Integer.parseInt(lapseArr[0]);
                    oldDueDelayUnit = lapseArr[1];
                }
            }
        } 
        else {
            // The other events store a signed day count: the sign gives before or after, and the
            // magnitude is kept positive.
            if(adjustment < 0){
                oldStartAdjustment = "before";
                adjustment = -adjustment;
            }
            else if(adjustment > 0){
                oldStartAdjustment = "after";
            }
            // Whole weeks are expressed as weeks and anything else as days. Example: -14 becomes
            // before, 2 weeks; 10 becomes after, 10 days; 0 stays none with 0 days.
            if (adjustment >= 7 && adjustment % 7 == 0) {
                oldDueDelayUnit = "weeks";
                oldDueDelay = adjustment / 7;
            } else { 
                oldDueDelayUnit = "days";
                oldDueDelay = adjustment;
            }
           // Event time is checked only on this branch, and before every other setting.
           if(!oldEventTime.equals(newEventTime)){
                LOGGER.log(Level.SEVERE,"EVENTTIME - OLD :: {0} ---> NEW :: {1}",new Object[]{oldEventTime,newEventTime});
                return true;
            }
        }
        // The end adjustment follows the same sign rule as the start adjustment.
        if(endDateAdjustment < 0){
            oldEndAdjustment = "before";
            endDateAdjustment = -endDateAdjustment;
        }
        else if(endDateAdjustment > 0){
            oldEndAdjustment = "after";
        }
        // Unlike the start side, the end unit and delay are filled in only when the end adjustment
        // is not none, so a zero end adjustment keeps an empty unit.
        if(!"none".equalsIgnoreCase(oldEndAdjustment)){
            if(endDateAdjustment >= 7 && endDateAdjustment % 7 == 0) {
                oldEndDueDelayUnit = "weeks";
                oldEndDueDelay = endDateAdjustment / 7;
            } 
            else {
                oldEndDueDelayUnit = "days";
                oldEndDueDelay = endDateAdjustment;
            }
        }
       
        // From here the checks are shared by both event kinds and run in a fixed order; only the
        // first difference found is logged.
        if(!oldBaseCriteria.equals(newBaseCriteria)){
            LOGGER.log(Level.SEVERE,"BASE CRITERIA - OLD :: {0,e} ---> NEW :: {1,e}",new Object[]{oldBaseCriteria,newBaseCriteria});
            return true;
        }
        if(oldRepeat != newRepeat){
            LOGGER.log(Level.SEVERE,"SCHEDULE REPETITION - OLD :: {0} ---> NEW :: {1}",new Object[]{oldRepeat,newRepeat});
            return true;
        }
        // Time zones are compared ignoring case, and the stored zone must not be null.
        if(!oldTimeZone.equalsIgnoreCase(newTimeZone)){
             LOGGER.log(Level.SEVERE,"TIME ZONE - OLD :: {0} ---> NEW :: {1}",new Object[]{oldTimeZone,newTimeZone});
            return true;
        }
        if(!oldStartAdjustment.equalsIgnoreCase(newStartAdjustment)){
            LOGGER.log(Level.SEVERE,"STARTADJUSTMENT - OLD :: {0} ---> NEW :: {1}",new Object[]{oldStartAdjustment,newStartAdjustment});
            return true;
        }
        // The delay is compared only when a start adjustment exists, and the unit is compared
        // ignoring case.
        if(!"none".equalsIgnoreCase(oldStartAdjustment)){
            if(oldDueDelay != newDueDelay || !oldDueDelayUnit.equalsIgnoreCase(newDueDelayUnit)){
                LOGGER.log(Level.SEVERE,"DUEDELAY - OLD :: {0} ---> NEW :: {1}",new Object[]{oldDueDelay,newDueDelay});
                LOGGER.log(Level.SEVERE,"DUEDELAYUNIT - OLD :: {0} ---> NEW :: {1}",new Object[]{oldDueDelayUnit,newDueDelayUnit});
                return true;
            }
            else if(oldLapseType >= 3 && !oldLapseTimeField.equals(newLapseTimeField)){
                LOGGER.log(Level.SEVERE,"LAPSE TIME FIELD - OLD :: {0} ---> NEW :: {1}",new Object[]{oldLapseTimeField,newLapseTimeField});
                return true;
            }
        }
        // The end field label is compared exactly, including case.
        if(!endDateField.equals(newEndDateField)){
            LOGGER.log(Level.SEVERE,"END FIELD - OLD :: {0} ---> NEW :: {1}",new Object[]{endDateField,newEndDateField});
            return true;
        }
        if(!oldEndAdjustment.equalsIgnoreCase(newEndAdjustment)){
            LOGGER.log(Level.SEVERE,"ENDADJUSTMENT - OLD :: {0} ---> NEW :: {1}",new Object[]{oldEndAdjustment,newEndAdjustment});
            return true;
        }
        // End delay and unit matter only when the old end adjustment is not none. Because the
        // adjustment word already matched above, the new side is then not none either.
        if(!"none".equalsIgnoreCase(oldEndAdjustment)){
            if(oldEndDueDelay != newEndDueDelay || !oldEndDueDelayUnit.equalsIgnoreCase(newEndDueDelayUnit)){
                LOGGER.log(Level.SEVERE,"ENDDUEDELAY - OLD :: {0} ---> NEW :: {1}",new Object[]{oldEndDueDelay,newEndDueDelay});
                LOGGER.log(Level.SEVERE,"ENDDUEDELAYUNIT - OLD :: {0} ---> NEW :: {1}",new Object[]{oldEndDueDelayUnit,newEndDueDelayUnit});
                return true;
            }
        }
        return false;
    }
      
      /**
       * Returns true only for an environment app whose schedule workflow proxy option is DISABLED;
       * any other app or option gives false.
       */
      public static boolean isScheduleWfProxyOn( Long appId )throws Exception{
        if(EnvironmentUtil.isEnvironmentApp( appId ) ){
            WorkflowProxyHolder wfProxyHolder    = WorkflowProxyHolder.getInstance( appId );
            WorkflowProxyEnums.ProxyOption proxyOption = wfProxyHolder.getProxyOption( WorkflowProxyEnums.WorkflowType.SCHEDULE );
            return proxyOption == WorkflowProxyEnums.ProxyOption.DISABLED;
        }
        return false;
    }
      
      /**
       * Reports whether a status switch task is queued for the application. The task is found by
       * the name ScheduleWFStatusSwitchTask joined to an APP_ID def input equal to the application
       * ID as text. A found task scheduled more than one day ago is deleted and reported as not in
       * progress, so a left-over entry stops counting; a newer one returns true. Example: a task
       * time 30 hours back is removed and gives false, while one 2 hours back gives true. No match
       * gives false.
       */
      public static boolean isScheduleSwitchTaskInProgress( Long applicationId )throws Exception{
        SelectQuery schedQry = new SelectQueryImpl(new Table( "Scheduler_Task_Input" ) );
        schedQry.addSelectColumn(new Column( "Scheduler_Task_Input","SCHEDULE_ID" ) );
        schedQry.addSelectColumn(new Column( "Scheduler_Task_Input","TASK_NAME" ) );
        schedQry.addSelectColumn(new Column( "Scheduler_Task_Input","SCHEDULE_TIME" ) );
        
        schedQry.addSelectColumn(new Column( "Scheduler_Def_Task_Input","SCHEDULE_ID" ) );
        schedQry.addSelectColumn(new Column( "Scheduler_Def_Task_Input","VARIABLE_NAME" ) );
        schedQry.addSelectColumn(new Column( "Scheduler_Def_Task_Input","VARIABLE_VALUE" ) );
        
        schedQry.addJoin(new Join( "Scheduler_Task_Input","Scheduler_Def_Task_Input",new String[]{ "SCHEDULE_ID" },new String[]{ "SCHEDULE_ID" },Join.INNER_JOIN ) );
        Criteria criteria = ZCCriteria.get(new Column( "Scheduler_Task_Input","TASK_NAME" ),"ScheduleWFStatusSwitchTask",0 );
        criteria = criteria.and(ZCCriteria.get(new Column( "Scheduler_Def_Task_Input", "VARIABLE_NAME" ),"APP_ID", 0 ) );
        criteria = criteria.and(ZCCriteria.get(new Column( "Scheduler_Def_Task_Input", "VARIABLE_VALUE" ),String.valueOf( applicationId ), 0 ) );
        schedQry.setCriteria(criteria );
        
        DataObject schedObj = ZohoCreatorUtil.getPersistence().get(schedQry );
        // Only the single task row returned by getRow is examined.
        Row schedRow = schedObj.getRow("Scheduler_Task_Input" );
        if( schedRow != null ){
            LOGGER.log( Level.SEVERE, "Already a SCHEDULE_WF_STATUS_SWITCH_TASK schedule is present for the given app.");
            Timestamp timeStamp = (Timestamp) schedRow.getTimestamp("SCHEDULE_TIME" );
	    Date recordDate = new Date(timeStamp.getTime() );
            // The cutoff is now minus one calendar day, in the JVM's default time zone.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR,-1 );
            Date yesterdaySameTime = cal.getTime();
            if( recordDate.before(yesterdaySameTime) ){
                LOGGER.log( Level.SEVERE, "DELETING JUNK ENTRY IN SCHEDULER_TASK_INPUT");
                // The deletion is persisted right away with update, before false is returned.
                schedObj.deleteRow(schedRow );
                ZohoCreatorUtil.getPersistence().update(schedObj );
                return false;
            }
            return true;
        }
        return false;
    }
      
      /**
       * Queues a one-time ScheduleWFStatusSwitchTask for the application. One DataObject gets the
       * Scheduler_Task_Input row plus def input rows for APP_ID, one WORKFLOW_ID_<id> per workflow
       * ID, and STATUS, all linked by the task row's SCHEDULE_ID. It is written in a single
       * update, and the job is then registered with ZCScheduler to run about two seconds later.
       * isScheduleSwitchTaskInProgress finds this task through its name and APP_ID row.
       */
      public static void createScheduleStatusSwitchJob( Long applicationId,boolean status, List<String> scheduleWfList )throws Exception{
        DataObject schedObj = DataAccess.constructDataObject();
        Row scheduleTaskRow = new Row("Scheduler_Task_Input" );
        scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(System.currentTimeMillis( )+2000));
        scheduleTaskRow.set("TASK_NAME", "ScheduleWFStatusSwitchTask" );
        scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob" );
        scheduleTaskRow.set("ADMIN_STATUS", 3 );
        schedObj.addRow(scheduleTaskRow );
        
        Row defTaskInputRow1 = new Row("Scheduler_Def_Task_Input" );
        // SCHEDULE_ID is read from the task row after that row is added to the DataObject. The
        // same value is copied into each def input row so they join back to the task.
        defTaskInputRow1.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID" ));
        defTaskInputRow1.set("VARIABLE_NAME", "APP_ID" );
        defTaskInputRow1.set("VARIABLE_TYPE", "LONG" );
        defTaskInputRow1.set("VARIABLE_VALUE",  applicationId );
        schedObj.addRow(defTaskInputRow1 );
        
        // Each workflow gets its own variable name; for example, workflow 55 becomes
        // WORKFLOW_ID_55 with value "55". An empty list leaves only APP_ID and STATUS.
        for( String wfId : scheduleWfList ){
            String variableName = "WORKFLOW_ID_" + wfId;
            Row defTaskInputRow2 = new Row("Scheduler_Def_Task_Input" );
            defTaskInputRow2.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID" ));
            defTaskInputRow2.set("VARIABLE_NAME", variableName );
            defTaskInputRow2.set("VARIABLE_TYPE", "STRING" );
            defTaskInputRow2.set("VARIABLE_VALUE", wfId );
            schedObj.addRow(defTaskInputRow2 );
        }
        
        Row defTaskInputRow3 = new Row("Scheduler_Def_Task_Input" );
        defTaskInputRow3.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID" ));
        defTaskInputRow3.set("VARIABLE_NAME", "STATUS");
        defTaskInputRow3.set("VARIABLE_TYPE", "BOOLEAN" );
        // The status is stored as the text true or false.
        defTaskInputRow3.set("VARIABLE_VALUE", String.valueOf( status ) );
        schedObj.addRow(defTaskInputRow3 );
        ZohoCreatorUtil.getPersistence().update(schedObj );
        // The job is created only after the update, using the SCHEDULE_ID from the written task
        // row. Its execution time is recomputed as now plus 2000 ms, so it can differ slightly
        // from the stored SCHEDULE_TIME.
        Long scheduleId = (Long) scheduleTaskRow.get("SCHEDULE_ID");
        Calendar execCal = Calendar.getInstance();
        execCal.setTimeInMillis(System.currentTimeMillis( )+2000);
        ZCScheduler zcSystemSchedule = ZCScheduler.getInstance(0 );
        zcSystemSchedule.getJobConfig().setExecutionCal(execCal );
        zcSystemSchedule.create(scheduleId,"com.zoho.creator.task.ScheduleWFStatusSwitchTask" );
    }
      
    /**
     * True when the application has at least one App_Workflows row of TYPE 3 or 4, whatever that
     * row's status.
     */
    public static boolean isScheduleWfPresent( Long appId )throws Exception{
        SelectQuery schedWfQry = new SelectQueryImpl(new Table( "App_Workflows" ) );
        schedWfQry.addSelectColumn(new Column( "App_Workflows", "WORKFLOW_ID" ) );
        schedWfQry.addSelectColumn(new Column( "App_Workflows", "TYPE" ) );
        
        Criteria criteria = ZCCriteria.get(new Column( "App_Workflows", "APPLICATION_ID" ),appId,0  );
        criteria = criteria.and(ZCCriteria.get(new Column( "App_Workflows", "TYPE" ),new Integer[]{ 3, 4 }, 8) );
       
        schedWfQry.setCriteria(criteria );
        
        DataObject schedObj = ZohoCreatorUtil.getPersistence().get(schedWfQry );
        return !schedObj.isEmpty();
    }
      
     /**
      * Reads application property 570 as a boolean: a missing property, or any text other than
      * true in any case, gives false.
      */
     public static boolean isSchedWfForcefullyDisabled( Long appId )throws Exception{
        String propValue = ApplicationProperties.getAppProperty(null, appId, 570);
        return propValue != null ? Boolean.parseBoolean(propValue) : false;
    }
      
      /**
       * True when at least one per-record job row exists for the form event and any of the given
       * record link IDs.
       */
      public static boolean isScheduleWfJobPresent( List<Long> recordIds,Long formEventId )throws Exception{
        SelectQuery squery = new SelectQueryImpl( Table.getTable("App_Workflow_Form_Record_Events" ) );
        squery.addSelectColumn(new Column( "App_Workflow_Form_Record_Events","SCHEDULE_ID" ) );
        Criteria criteria =  ZCCriteria.get(new Column( "App_Workflow_Form_Record_Events","RECORD_LINK_ID" ),recordIds.toArray(),8);
        criteria = criteria.and(ZCCriteria.get(new Column( "App_Workflow_Form_Record_Events","FORM_EVENT_ID" ),formEventId,0  ) );
        squery.setCriteria(criteria );
        DataObject dob = ZohoCreatorUtil.getPersistence().get(squery );
        return dob.size( "App_Workflow_Form_Record_Events") > 0;
      }
      
      /**
       * Builds a display map of a schedule workflow's settings, keyed by NAME, TYPE, TIME_ZONE,
       * REPETITION and type-specific entries. Type 4 gives a custom schedule with EVENT_DATE and
       * EVENT_TIME. Any other type is read as a form schedule, whose stored day adjustment or
       * lapse becomes before, after, beforefield or afterfield plus a delay and unit. This is the
       * same wording isScheduleDropNeeded compares against.
       */
      public static Map<String, Object> getScheduleWorkflowMeta(ZCWorkflows workflow) throws Exception {
        Map <String,Object> schedWfMeta = new HashMap();
        schedWfMeta.put("NAME",workflow.getDisplayName());
        if (workflow.getType() == 4) {
            schedWfMeta.put("TYPE","CUSTOM_SCHEDULE_WORKFLOW");
            App_Workflow_Custom_Events appWfCustomEvent = workflow.getAppWorkflowCustomEventsEntity();
            ScheduleConstants.ScheduleCalendarRepetition schedRepetition = ScheduleConstants.ScheduleCalendarRepetition.getScheduleRepetition(appWfCustomEvent.getRepeat());
            schedWfMeta.put("TIME_ZONE",appWfCustomEvent.getTimezone());
            schedWfMeta.put("REPETITION",schedRepetition.getRepetitionName());
            Date dateTime = new Date(appWfCustomEvent.getEventDateTime());
            // The custom event time is first placed in the application's time zone, then its parts
            // are joined into d-M-yyyy and H:m:s strings and parsed back. As a result, the date
            // comes out in the application's date format and the time is zero-padded. Calendar
            // months count from 0, hence the +1. Example: hour 9, minute 5, second 0 builds
            // "9:5:0" and outputs "09:05:00".
            Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime,workflow.getApplication().getTimeZone());
            String eventDate = dateTimeCal.get(Calendar.DAY_OF_MONTH)+"-"+(dateTimeCal.get(Calendar.MONTH)+1)+"-"+dateTimeCal.get(Calendar.YEAR);
            String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY)+":"+dateTimeCal.get(Calendar.MINUTE)+":"+dateTimeCal.get(Calendar.SECOND);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            schedWfMeta.put("EVENT_DATE",new SimpleDateFormat(workflow.getApplication().getDateFormat()).format(dateFormat.parse(eventDate)));
            schedWfMeta.put("EVENT_TIME",new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));          
        }
        else{
            schedWfMeta.put("TYPE","FORM_SCHEDULE_WORKFLOW");
            App_Workflow_Form_Events appWfFrmEvent = workflow.getAppWorkflowFormEventsEntity();
            ScheduleConstants.ScheduleCalendarRepetition schedRepetition = ScheduleConstants.ScheduleCalendarRepetition.getScheduleRepetition(appWfFrmEvent.getRepeat());
            schedWfMeta.put("TIME_ZONE",appWfFrmEvent.getTimezone());
            schedWfMeta.put("REPETITION",schedRepetition.getRepetitionName());
            schedWfMeta.put("FORM_NAME",workflow.getForm().getLinkName());
            String dueDelayUnit = "",endDueDelayUnit="";
            String startAdjustment = "none",endAdjustment = "none";
            int dueDelay = 0,endDueDelay = 0,formSchtype=1;
            
            int adjustment = (appWfFrmEvent.getAdjustment() == null ? 0 : appWfFrmEvent.getAdjustment()),
                endDateAdjustment = (appWfFrmEvent.getEndDateAdjustment() == null ? 0 : appWfFrmEvent.getEndDateAdjustment());
            
            // For form events of type 2, the delay and unit come from the lapse string whenever
            // one is stored, field-based lapse types included. Types 3 and up with a lapse field
            // also get DELAY_TXT_FIELD with that field's label.
            if (appWfFrmEvent.getType() == 2) {
                String lapseTimeStr = appWfFrmEvent.getLapseTimeStr();
                int lapseType = appWfFrmEvent.getLapseType();
                switch(lapseType){
                    case 1:
                        startAdjustment="before";
                        break;
                    case 2:
                        startAdjustment="after";
                        break;
                    case 3:
                        startAdjustment="beforefield";
                        break;
                    case 4:
                        startAdjustment="afterfield";
                        break;
                }
                if(!StringUtils.isEmpty(lapseTimeStr)){
                    String[] lapseArr = lapseTimeStr.split(":");
                    dueDelay = Integer.parseInt(lapseArr[0]);
                    dueDelayUnit = lapseArr[1];
                }
                
                Long lapseTimeField = appWfFrmEvent.getLapseTimeField(); 
                if(lapseType >= 3 && lapseTimeField != null) {
                    String linkName = workflow.getForm().getFormComponentLabelName(lapseTimeField);
                    schedWfMeta.put("DELAY_TXT_FIELD", linkName);
                }
            } else {
                // The other events use the sign and week rule; for example, -14 gives before, 2
                // weeks, while 0 keeps none, so no START_ADJUSTMENT entry is added.
                if(adjustment < 0){
                    startAdjustment = "before";
                    adjustment = -adjustment;
                }
                else if(adjustment > 0){
                    startAdjustment = "after";
                }
                if(adjustment >= 7 && adjustment % 7 == 0) {
                    dueDelayUnit = "weeks";
                    dueDelay = adjustment / 7;
                }
                else {
                    dueDelayUnit = "days";
                    dueDelay = adjustment;
                }
                // SimpleDateFormat formats the stored event time, a millisecond count, in the
                // JVM's default time zone.
                schedWfMeta.put("EVENT_TIME",new SimpleDateFormat("HH:mm:ss").format(appWfFrmEvent.getEventTime())); 
            }
            
            if(endDateAdjustment < 0){
                endAdjustment = "before";
                endDateAdjustment = -endDateAdjustment;
            }
            else if(endDateAdjustment > 0){
                endAdjustment = "after";
            }
            // Unlike isScheduleDropNeeded, the end unit and delay are always filled in here, but
            // they are emitted only when there is an end field and the adjustment is not none.
            if(endDateAdjustment >= 7 && endDateAdjustment % 7 == 0) {
                endDueDelayUnit = "weeks";
                endDueDelay = endDateAdjustment / 7;
            } 
            else {
                endDueDelayUnit = "days";
                endDueDelay = endDateAdjustment;
            }
            // Fields are reported by label name; isScheduleDropNeeded compares the end field in
            // that same form.
            schedWfMeta.put("EVENT_START_FIELD",workflow.getForm().getFormComponentLabelName(appWfFrmEvent.getFormComponentId()));
            if(!"none".equals(startAdjustment)){
                Map<String,String> startAdjustmentMap = new HashMap();
                startAdjustmentMap.put("ADJUSTMENT", startAdjustment);
                startAdjustmentMap.put("DUE_DELAY", String.valueOf(dueDelay));
                startAdjustmentMap.put("DUE_DELAY_UNIT", dueDelayUnit);
                schedWfMeta.put("START_ADJUSTMENT", startAdjustmentMap);
            }
            if(appWfFrmEvent.getEndDateComponentId() != null){
                schedWfMeta.put("EVENT_END_FIELD",workflow.getForm().getFormComponentLabelName(appWfFrmEvent.getEndDateComponentId()));
                if(!"none".equals(endAdjustment)){
                   Map<String, String> endAdjustmentMap = new HashMap();
                   endAdjustmentMap.put("ADJUSTMENT", endAdjustment);
                   endAdjustmentMap.put("DUE_DELAY", String.valueOf(endDueDelay));
                   endAdjustmentMap.put("DUE_DELAY_UNIT", endDueDelayUnit); 
                   schedWfMeta.put("END_ADJUSTMENT", endAdjustmentMap);
                }
            }
        }
        return schedWfMeta ;
       
      }
      
    /**
     * Lists IDs for every enabled schedule workflow (App_Workflows TYPE 3 or 4 with the enable
     * status) in one joined query. Three sources go into one list: custom event IDs, the
     * FORM_EVENT_ID of form events whose TYPE is 1, and the SCHEDULE_ID of each per-record row.
     * The left joins keep workflows with no matching event rows, and those simply add nothing.
     */
    public static List<Long> fetchAllUserScheduleJobIds() throws Exception {
		List<Long> jobIds = new ArrayList<Long>();
		SelectQuery jobIdsFetchQuery = new SelectQueryImpl(new Table("App_Workflows"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "TYPE"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "FORM_EVENT_ID"));
		jobIdsFetchQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"));

		jobIdsFetchQuery.addJoin(new Join("App_Workflows", "App_Workflow_Custom_Events", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
		jobIdsFetchQuery.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, Join.LEFT_JOIN));
		jobIdsFetchQuery.addJoin(new Join("App_Workflow_Form_Events", "App_Workflow_Form_Record_Events", new String[] { "FORM_EVENT_ID" }, new String[] { "FORM_EVENT_ID" }, Join.LEFT_JOIN));

		Criteria jobFilteringCri = ZCCriteria.get(new Column("App_Workflows", "TYPE"), new Integer[] { 3, 4 }, 8);
		jobFilteringCri = jobFilteringCri.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), ScheduleConstants.ENABLE_SCHEDULE_OP, 0));
		jobIdsFetchQuery.setCriteria(jobFilteringCri);

		DataObject dob = ZohoCreatorUtil.getPersistence().get(jobIdsFetchQuery);
		Iterator<Row> customEventRows = dob.getRows("App_Workflow_Custom_Events");
		while (customEventRows.hasNext()) {
            Row customEventRow = customEventRows.next();
            jobIds.add(customEventRow.getLong("CUSTOM_EVENT_ID"));
		}

		// Only form events with TYPE 1 contribute their own ID; other form events contribute only
		// through their App_Workflow_Form_Record_Events rows below.
		Criteria nonRecordEventCri = ZCCriteria.get(new Column("App_Workflow_Form_Events", "TYPE"), 1, 0);
		Iterator<Row> nonRecordEventRows = dob.getRows("App_Workflow_Form_Events", nonRecordEventCri);
		while (nonRecordEventRows.hasNext()) {
            Row nonRecordEvent = nonRecordEventRows.next();
            jobIds.add(nonRecordEvent.getLong("FORM_EVENT_ID"));
		}

		// Record rows are read from the same joined DataObject, so each one belongs to a form
		// event of an enabled schedule workflow.
		Iterator<Row> recordEventRows = dob.getRows("App_Workflow_Form_Record_Events");
		while (recordEventRows.hasNext()) {
            Row recordEventRow = recordEventRows.next();
            jobIds.add(recordEventRow.getLong("SCHEDULE_ID"));
		}

		return jobIds;
	}

}
