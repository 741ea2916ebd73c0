/*
 * JUnit tests that check how writes to two test forms create, move, keep or drop scheduler jobs
 * tied to individual records. Most tests follow one path: add a record dated today, read its
 * schedule ids from the App_Workflow_Form_Record_Events table by record link id, and look those
 * ids up in ZCScheduler. They then fetch every record dated today, change one field, persist, and
 * read the schedules again. Finally they delete the record and expect the scheduler to report no
 * jobs for the ids they collected. The static form handles are filled once in init before any test
 * runs. clearAllFormData wipes both schedule forms after the last test.
 */
package com.zoho.creator.cpaunittest.write.postwrite;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.DateFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.PostWriteSchedulesApp;
import com.zoho.creator.cpaunittest.app.UTConstants;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Each test builds its own records and deletes them before it ends. Several tests select records
 * only by today's date in Date_Field, so records left behind by an earlier test are fetched and
 * updated too.
 */
public class RecordSchedulesTest {

    /**
     * Handles obtained once in init and shared by every test. Their form ids decide which table
     * each FormType reads and writes.
     */
    static PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm;
    static PostWriteSchedulesApp.ScheduleWithCriteriaForm scheduleWithCriteriaForm;
    /**
     * Loaded in init like the other two handles. updateSubFormFieldHelper reaches its subform
     * through the WITH_CRITERIA form's metadata instead.
     */
    static PostWriteSchedulesApp.SubForm subForm;

    public RecordSchedulesTest() {
    }

    /**
     * Chooses which of the two schedule forms a helper works on. getForm and getFormId map
     * WITHOUT_CRITERIA to scheduleWithoutCriteriaForm and every other value to
     * scheduleWithCriteriaForm.
     */
    public enum FormType {
        WITH_CRITERIA,
        WITHOUT_CRITERIA
    }

    /**
     * Runs once before the first test. Every helper that takes a FormType reads the ids of these
     * handles, so it must run before any of them.
     */
    @BeforeClass
    public static void init() throws Exception {
        scheduleWithoutCriteriaForm = PostWriteSchedulesApp.ScheduleWithoutCriteriaForm.getInstance();
        scheduleWithCriteriaForm = PostWriteSchedulesApp.ScheduleWithCriteriaForm.getInstance();
        subForm = PostWriteSchedulesApp.SubForm.getInstance();
    }

    /**
     * Runs once after all tests and deletes every record of both schedule forms, including records
     * a failed test did not reach its own delete for. Records in the subform are not covered by
     * this sweep.
     */
    @AfterClass
    public static void clearAllFormData() throws Exception {
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // Only the two schedule forms are listed, so the sweep below touches exactly these two
        // tables.
        List<Long> formIds = new ArrayList<>(Arrays.asList(scheduleWithCriteriaForm.form.getId(), scheduleWithoutCriteriaForm.form.getId()));
        for (Long formID : formIds) {
            // A criteria of record link id NOT_EQUAL null is used as a "match all rows" filter, so
            // each call deletes every record of that form.
            queryManager.delete(formID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        }
    }

    /**
     * Loads the form metadata fresh through CPAImplUtil.MMB on each call. It is used for field
     * metadata and to pass to fillDefaultValues.
     */
    private ZCForm getForm(FormType formType) throws Exception {
        if (formType.equals(FormType.WITHOUT_CRITERIA)) {
            return (ZCForm) CPAImplUtil.MMB.getForm(scheduleWithoutCriteriaForm.form.getId());
        }
        return (ZCForm) CPAImplUtil.MMB.getForm(scheduleWithCriteriaForm.form.getId());
    }

    /**
     * Returns the form id straight from the cached handle, with no metadata lookup, which makes it
     * cheaper than getForm when only the id is needed.
     */
    private Long getFormId(FormType formType) {
        if (formType.equals(FormType.WITHOUT_CRITERIA)) {
            return scheduleWithoutCriteriaForm.form.getId();
        }
        return scheduleWithCriteriaForm.form.getId();
    }

    /**
     * Resolves a field label to its form component id through the form metadata. An unknown label
     * fails inside getFormField.
     */
    private Long getFormCompId(FormType formType, String labelName) throws Exception {
        return getForm(formType).getFormField(labelName).getFormComponentId();
    }

    /**
     * Looks up the component id of the RECORD_LINK_ID system field, by label, on the chosen form.
     */
    private Long getRecordIdFormCompId(FormType formType) throws Exception {
        return getForm(formType).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
    }

    /**
     * Reads the record link id from a record object after it has been persisted. The tests rely on
     * this value being present on the same in-memory object they added to the record set.
     */
    private Long getRecordId(Record record) throws Exception {
        return (Long) record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    }

    /**
     * Deletes by the RECORD_LINK_ID IN criteria in the CPA_UNITTEST context. The tests pass either
     * a one-element set or the key set of a schedule map, and the schedule map's keys are record
     * link ids too.
     */
    private void deleteRecordsBasedOnRecordId(FormType formType, Set<Long> recordLinkIds) throws Exception {
        FormField recLinkIdField = new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        // The set is turned into an array so the IN operator gets one value per id. An empty set
        // gives an empty IN list.
        FieldCriteria recLinkIdFieldCri = new FieldCriteria(recLinkIdField, recordLinkIds.toArray(), BasicFieldOperator.IN);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(getFormId(formType), recLinkIdFieldCri);
    }

    /**
     * Reads the schedule rows stored for one record and returns them keyed by record link id.
     * Because the query filters on a single id, the map holds zero or one entry: if several rows
     * matched, each would overwrite the previous one and only the last row read would remain.
     */
    private Map<Long, Long> getSchedulesCreatedForRecordId(Long recordLinkId) throws Exception {
        Map<Long, Long> recordVsScheduleIds = new HashMap<>();
        // The query goes straight to the workflow event table through RelationalAPI instead of
        // through the record APIs. This lets the test see which schedules the write path stored
        // for a record.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
        selectQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"));
        // Only rows for the given record link id are selected. The third constructor argument is
        // the comparator code of the persistence library's Criteria.
        Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"), recordLinkId, 0);
        selectQuery.setCriteria(criteria);
        // Both the connection and the result set are opened in try-with-resources, so they are
        // closed even when an assertion or a cast fails later on.
        try (Connection conn = RelationalAPI.getInstance().getConnection()) {
            try (DataSet ds = RelationalAPI.getInstance().executeQuery(RelationalAPI.getInstance().getSelectSQL(selectQuery), conn)) {
                while (ds.next()) {
                    // The casts assume both columns come back as Long values.
                    recordVsScheduleIds.put((Long) ds.getValue("RECORD_LINK_ID"), (Long) ds.getValue("SCHEDULE_ID"));
                }
            }
        }
        // An empty map means the write created no schedule for the record. The WITH_CRITERIA tests
        // expect exactly that right after insert.
        return recordVsScheduleIds;
    }

    /**
     * Returns midnight of today plus offset days, in the default time zone, as a java.sql.Date.
     * Dropping the time part gives two calls on the same day equal values, and the date-equal
     * criteria used to find records depend on that. If a test runs across midnight, later calls
     * return the next day.
     */
    private Date getDateWithOffset(int offset) throws ParseException {
        Date dateWithOffset = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(dateWithOffset);
        // When offset is zero the calendar is left as is. A negative offset moves the date back.
        if (offset != 0) {
            c.add(Calendar.DATE, offset);
        }
        // Worked example: a call at 15:30 on day D with offset 1 gives a calendar at 15:30 on day
        // D+1, wrapped here as a Date that still carries that time of day.
        dateWithOffset = new Date(c.getTimeInMillis());
        // java.sql.Date.toString prints only yyyy-mm-dd, and parsing that back gives 00:00 local
        // time. So the 15:30 on D+1 from the example becomes 00:00 on D+1.
        dateWithOffset = new Date(new SimpleDateFormat("yyyy-MM-dd").parse(dateWithOffset.toString()).getTime());
        return dateWithOffset;
    }

    /**
     * Asks the scheduler for the details of each listed schedule id. The tests use the array's
     * length as the number of jobs that still exist, so after a record is deleted they expect
     * length zero.
     */
    private JSONArray fetchJobs(List<Long> scheduleIds) throws Exception {
        ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
        JSONArray jsonArray = zcUserScheduler.fetchBulkJobsDetail(scheduleIds);
        return jsonArray;
    }

    /**
     * Extracts TIME_OF_EXECUTION from each job returned by fetchJobs, in the order the scheduler
     * returns them. getLong throws if a job lacks that key.
     */
    private List<Long> getTimeOfExecution(List<Long> scheduleIds) throws Exception {
        JSONArray jsonArray = fetchJobs(scheduleIds);
        List<Long> timeOfExecution = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // With one schedule per record, the list has one element. The update tests compare
            // that element before and after a write.
            timeOfExecution.add(jsonObject.getLong("TIME_OF_EXECUTION"));
        }
        return timeOfExecution;
    }

    /**
     * Inserts one record into the chosen form with defaults plus one field set, persists it and
     * returns the same object. Callers then read its record link id from it.
     */
    private Record addRecord(FormType formType, String fieldLabel, Object fieldValue) throws Exception {
        Long formId = getFormId(formType);
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        // The record set comes from a query that selects only fieldLabel. The new record is
        // appended to this set rather than built standalone.
        recordQuery.addSelectField(new FormFieldSet(new String[]{fieldLabel}));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // A new FormRecord for the same form store. It has no record link id until the set is
        // persisted.
        Record firstRecord = new FormRecord(new FormRecordStore(formId));
        writeHelper.fillDefaultValues(firstRecord);
        // Set after fillDefaultValues, so this value replaces any default the helper gave the
        // field.
        firstRecord.set(fieldLabel, fieldValue);
        recordSet.addRecord(firstRecord);
        // The record is written, and any post-write schedules are created, only here.
        // getSchedulesCreatedForRecordId must be called after this line.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // The returned record is the one that was persisted, so getRecordId can read its link id.
        return firstRecord;
    }

    /**
     * Updates every record of the form whose fieldLabel equals fetchVal, not just one record, then
     * persists them all in one call. The tests pass today's Date_Field, which targets the record
     * they just added but also any other record dated today.
     */
    private void fetchAndUpdateRecord(FormType formType, String fieldLabel, Object fetchVal,  String updateFieldLabel, Object updateVal) throws Exception {
        // DateFieldOperator.EQUAL compares the date field. That is why fetchVal must be the
        // midnight-truncated date from getDateWithOffset.
        FieldCriteria dateCriteria = new FieldCriteria(new FormField(fieldLabel), fetchVal, DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(formType)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

        // Iterates over the fetched set. Entries arrive as Optional, and empty ones are skipped.
        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            // Only present records are changed and registered as updates; an empty Optional
            // contributes nothing.
            if (optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                temp.set(updateFieldLabel, updateVal);
                // Registering the changed record with updateRecord marks it for the persist call
                // below. Setting the field alone does not queue it for writing.
                fetchRecordSet.updateRecord(temp);
            }
        }
        // Writes all queued updates at once. If no record matched, the set is persisted with
        // nothing queued.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
    }

    /**
     * Asserts that the record got the expected number of schedules, and for a positive count
     * checks that the scheduler knows each of them. It returns their execution times, or an empty
     * list when zero schedules are expected.
     */
    private List<Long> validateIfInsertedProperly(Map<Long, Long> recordVsScheduleIds, int expectedSchedulesCount) throws Exception{
        List<Long> addRecordJobsTimeOfExec = new ArrayList<>();

        // This check always runs, so with an expected count of 0 it asserts that the map is empty.
        Assert.assertEquals("Size is not as expected", expectedSchedulesCount, recordVsScheduleIds.size());

        // A count of zero skips both scheduler calls, because there are no ids to look up.
        if (expectedSchedulesCount > 0) {
            List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
            addRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);

            // fetchJobs is called a second time here, separately from getTimeOfExecution above, so
            // the job count reflects a fresh scheduler query.
            Assert.assertEquals("Job count is not as expected", expectedSchedulesCount, fetchJobs(scheduleIds).length());
        }
        return addRecordJobsTimeOfExec;
    }

    /**
     * Checks after an update that the expected number of execution times and jobs exist. With an
     * expected count of 0 nothing is asserted at all: the map may even be non-empty, and an empty
     * list is returned.
     */
    private List<Long> validateAfterUpdate(Map<Long, Long> updateRecordsVsSchedules, int expectedSchedulesCount) throws Exception {
        List<Long> updateRecordJobsTimeOfExec = new ArrayList<>();
        // For a positive count, both the execution-time list size and a second fetchJobs length
        // must equal the expected count.
        if (expectedSchedulesCount > 0) {
            List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
            updateRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
            Assert.assertEquals("Size not as expected", expectedSchedulesCount, updateRecordJobsTimeOfExec.size());
            Assert.assertEquals("Job count not as expected", expectedSchedulesCount, fetchJobs(scheduleIds).length());
            return updateRecordJobsTimeOfExec;
        }
        // Reached only when expectedSchedulesCount is zero or less.
        return updateRecordJobsTimeOfExec;
    }

    /**
     * On the form without criteria, inserting a dated record should create exactly one schedule.
     * Deleting the record should remove the job.
     */
    @Test
    public void addRecordTest() throws Exception {
        FormType formType = FormType.WITHOUT_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        // Asserts that exactly one schedule row exists for the new record.
        Assert.assertEquals("Size should is not as expected", recordVsScheduleIds.size(), 1L);
        Assert.assertEquals("Job count is not as expected", 1, fetchJobs(scheduleIds).length());
        // The schedule map's key set holds the record link id, so this deletes the record that was
        // just added.
        deleteRecordsBasedOnRecordId(formType, recordVsScheduleIds.keySet());
        // scheduleIds was captured before the delete, so this asks the scheduler about the old ids
        // and expects none to remain.
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Moving Date_Field from today to tomorrow should keep one schedule for the record but change
     * its execution time.
     */
    @Test
    public void updateRecordTest() throws Exception {
        FormType formType = FormType.WITHOUT_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        // Execution times are captured before the update so they can be compared afterwards.
        List<Long> addRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
        // Fetches by today's date and writes tomorrow's date into the same field. Example:
        // midnight of D becomes midnight of D+1.
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Date_Field", getDateWithOffset(1));
        // The schedules are read again by the same record link id. The update keeps the record id,
        // so the same row is expected.
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        List<Long> updateRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
        Assert.assertEquals("Size is not as expected", recordVsScheduleIds.size(), 1L);
        // Compares only the first execution time of each list, since one schedule per record is
        // expected.
        Assert.assertNotEquals("time of execution should be different", addRecordJobsTimeOfExec.get(0), updateRecordJobsTimeOfExec.get(0));
        Assert.assertEquals("Job count is not as expected", 1, fetchJobs(scheduleIds).length());
        // Uses the key set from before the update; it holds the same record link id.
        deleteRecordsBasedOnRecordId(formType, recordVsScheduleIds.keySet());
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Changing a field other than Date_Field should leave the single schedule in place with the
     * same execution time.
     */
    @Test
    public void updateNameFieldTest() throws Exception {
        FormType formType = FormType.WITHOUT_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        // Asserts one schedule and one job exist, and keeps the execution time for later
        // comparison.
        List<Long> addRecordJobsTimeOfExec = validateIfInsertedProperly(recordVsScheduleIds, 1);
        String firstName = "sampleFName";
        // Fetches by today's date and sets only first_name. Date_Field keeps today's value.
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "first_name", firstName);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        // Asserts that one schedule and one job still exist after the update, and collects the
        // execution time.
        List<Long> updateRecordJobsTimeOfExec = validateAfterUpdate(updateRecordsVsSchedules, 1);
        // The message includes both times, so a failure shows the two values that differed.
        Assert.assertEquals("time of execution should not be different" + addRecordJobsTimeOfExec.get(0) + updateRecordJobsTimeOfExec.get(0), addRecordJobsTimeOfExec.get(0), updateRecordJobsTimeOfExec.get(0));
        deleteRecordsBasedOnRecordId(formType, recordVsScheduleIds.keySet());
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * On the form with criteria, insert creates no schedule, and updating Single_Line_Field is
     * expected to still leave none.
     */
    @Test
    public void updateNonCriteriaFieldTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        // With an expected count of 0 this only asserts that the map is empty; the scheduler is
        // not queried.
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        // Sets Single_Line_Field on every WITH_CRITERIA record dated today.
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Single_Line_Field", "this is test");
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        // With 0 this call asserts nothing. The emptiness of the map is checked only indirectly,
        // by the job count at the end.
        validateAfterUpdate(updateRecordsVsSchedules, 0);
        // The record is deleted by its own id, because the schedule map may be empty and its key
        // set would then delete nothing.
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * On the form with criteria, no schedule exists after insert, but setting first_name is
     * expected to create exactly one.
     */
    @Test
    public void updateFirstNameWithCriteriaTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        // Checks that insert alone produced no schedule row.
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        String firstName = "sampleFName";
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "first_name", firstName);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        // Asserts that the update produced one schedule and one scheduler job.
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        // The key set holds the record link id, since one entry was just asserted.
        deleteRecordsBasedOnRecordId(formType, updateRecordsVsSchedules.keySet());
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Same sequence as the first_name case: no schedule after insert, and exactly one after
     * address_line_1 is set.
     */
    @Test
    public void updateAddressLine1WithCriteriaTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        String sampleAddress = "sampleAddress";
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "address_line_1", sampleAddress);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        deleteRecordsBasedOnRecordId(formType, updateRecordsVsSchedules.keySet());
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Same sequence with Number_Field set to 20: no schedule after insert, and one schedule after
     * the update.
     */
    @Test
    public void updateNumberFieldWithCriteriaTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        int number = 20;
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Number_Field", number);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        deleteRecordsBasedOnRecordId(formType, updateRecordsVsSchedules.keySet());
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Points a single-select lookup on the WITH_CRITERIA form at a record of the WITHOUT_CRITERIA
     * form. That update is expected to create one schedule for the base record.
     */
    @Test
    public void updateSSFieldWithCriteriaTest() throws Exception {
        FormType formType = FormType.WITHOUT_CRITERIA;
        ZCForm zcForm = getForm(formType);
        Long formId = getFormId(formType);
        // An empty record set for the referenced form. Two records are added to it and written in
        // one persist call.
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(formId));
        Record firstRecord = new FormRecord(new FormRecordStore(formId));
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set("Date_Field", getDateWithOffset(0));
        recordSet.addRecord(firstRecord);
        Record secondRecord = new FormRecord(new FormRecordStore(formId));
        // This record gets its defaults from the two-argument fillDefaultValues with the form
        // metadata, unlike the first record.
        writeHelper.fillDefaultValues(secondRecord, zcForm);
        secondRecord.set("Date_Field", getDateWithOffset(0));
        recordSet.addRecord(secondRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // From here the base record lives in the WITH_CRITERIA form; formType still names the form
        // holding the referenced records.
        FormType withCriteria = FormType.WITH_CRITERIA;
        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        // Persisting the base record dated today with defaults only is expected to create no
        // schedule.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);
        Long baseFormRecordRecLinkId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
        // Asserts the base record has no schedule before the lookup is set.
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        // Writes the first referenced record's link id into the lookup field of every
        // WITH_CRITERIA record dated today.
        fetchAndUpdateRecord(withCriteria, "Date_Field", getDateWithOffset(0), "ScheduleWithoutCriteria_SS_Lookup_Field", getRecordId(firstRecord));
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        // One schedule and one job are expected for the base record after the lookup update.
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        Set<Long> refFormRecordIds =  new HashSet<>();
        refFormRecordIds.add(getRecordId(firstRecord));
        refFormRecordIds.add(getRecordId(secondRecord));
        // The base record is deleted first, through the schedule map key, which is its record link
        // id.
        deleteRecordsBasedOnRecordId(withCriteria, updateRecordsVsSchedules.keySet());
        // Then both referenced records are deleted from the WITHOUT_CRITERIA form by their link
        // ids.
        deleteRecordsBasedOnRecordId(formType, refFormRecordIds);
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Shared by the three multi-select lookup tests. SET writes both referenced ids. ADD and
     * REMOVE first add one id, and REMOVE then takes it away again. After the add or set, one
     * schedule is expected.
     */
    private void updateMSFieldHelper(String fieldLabel, RecordMutation.OperationType operationType) throws Exception {
        FormType withoutCriteria = FormType.WITHOUT_CRITERIA;
        ZCForm zcForm = getForm(withoutCriteria);
        Long formId = getFormId(withoutCriteria);
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(formId));
        Record firstRecord = new FormRecord(new FormRecordStore(formId));
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set("Date_Field", getDateWithOffset(0));
        // The email values differ between the two referenced records; both also get today's date.
        firstRecord.set("Email_Field", "a1@a.com");
        recordSet.addRecord(firstRecord);
        Record secondRecord = new FormRecord(new FormRecordStore(formId));
        writeHelper.fillDefaultValues(secondRecord, zcForm);
        secondRecord.set("Date_Field", getDateWithOffset(0));
        secondRecord.set("Email_Field", "a2@a.com");
        recordSet.addRecord(secondRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        FormType withCriteria = FormType.WITH_CRITERIA;
        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);
        Long baseFormRecordId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
        // The base record starts with no schedule.
        validateIfInsertedProperly(recordVsScheduleIds, 0);

        // The link ids of the two referenced records, in insertion order. ADD and REMOVE use only
        // the first one.
        List<Long> msLookupRecordIds = new ArrayList<>();
        msLookupRecordIds.add(getRecordId(firstRecord));
        msLookupRecordIds.add(getRecordId(secondRecord));

        // Same date-equal fetch as in fetchAndUpdateRecord, written inline so the update can
        // branch on the operation type.
        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                // SET replaces the field's value with the whole two-id list.
                if (operationType.equals(RecordMutation.OperationType.SET)) {
                    temp.set(fieldLabel, msLookupRecordIds);
                } else  {
                    // Both ADD and REMOVE reach this branch, adding the first id. REMOVE needs a
                    // value in the field before it can remove one.
                    temp.addValue(fieldLabel, msLookupRecordIds.get(0));
                }
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        // After the set or add, exactly one schedule and one job are expected.
        validateAfterUpdate(updateRecordsVsSchedules, 1);

        // Only REMOVE runs a second fetch and update. It removes the id added above and reloads
        // the schedules and their ids.
        if (operationType.equals(RecordMutation.OperationType.REMOVE)) {
            dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
            fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
            fetchQuery.setCriteria(dateCriteria);
            fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
            updateSetIterator = fetchRecordSet.getRecords();

            while (updateSetIterator.hasNext()) {
                Optional<Record> optionalRecord = updateSetIterator.next();
                if (optionalRecord.isPresent()) {
                    Record temp = optionalRecord.get();
                    // Removes the same id the first pass added, so the field goes back to its
                    // value before that pass.
                    temp.removeValue(fieldLabel, msLookupRecordIds.get(0));
                    fetchRecordSet.updateRecord(temp);
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
            // scheduleIds is rebuilt from the reloaded map, so the final job-count check uses the
            // ids present after the removal.
            updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
            scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        }
        // With 0 this call performs no assertion, for SET, ADD and REMOVE alike.
        validateAfterUpdate(updateRecordsVsSchedules, 0);
        Set<Long> refFormRecordIds =  new HashSet<>();
        refFormRecordIds.add(getRecordId(firstRecord));
        refFormRecordIds.add(getRecordId(secondRecord));
        // The base record is deleted by its own link id rather than through the schedule map.
        deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
        deleteRecordsBasedOnRecordId(withoutCriteria, refFormRecordIds);
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Runs the multi-select lookup scenario with SET.
     */
    @Test
    public void updateMSLookupSetOperationTest() throws Exception {
        updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", RecordMutation.OperationType.SET);
    }

    @Test
    public void updateMSLookupAddOperationTest() throws Exception {
        updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", RecordMutation.OperationType.ADD);
    }

    @Test
    public void updateMSLookupRemoveOperationTest() throws Exception {
        updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", RecordMutation.OperationType.REMOVE);
    }

    /**
     * Same shape as updateMSFieldHelper, but the records referenced by the field are created in
     * the form behind the first subform field of the WITH_CRITERIA form.
     */
    private void updateSubFormFieldHelper(String fieldLabel, RecordMutation.OperationType operationType) throws Exception {

        FormType withcriteria = FormType.WITH_CRITERIA;
        // Takes the first subform field from the form metadata. This fails if the form has none,
        // and the cast assumes a ZCFormField.
        ZCFormField zcFormField = (ZCFormField) getForm(withcriteria).getSubformFields().get(0);
        ZCForm subZCForm = zcFormField.getRefForm();
        Long subFormId = subZCForm.getFormId();
        RecordSet subFormRecordSet = RecordSet.getInstance(new FormRecordStore(subFormId));
        Record firstSubFormRecord = new FormRecord(new FormRecordStore(subFormId));
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        writeHelper.fillDefaultValues(firstSubFormRecord, subZCForm);
        firstSubFormRecord.set("Date_Field", getDateWithOffset(0));
        firstSubFormRecord.set("Email_Field", "a1@a.com");
        subFormRecordSet.addRecord(firstSubFormRecord);
        Record secondSubFormRecord = new FormRecord(new FormRecordStore(subFormId));
        writeHelper.fillDefaultValues(secondSubFormRecord, subZCForm);
        secondSubFormRecord.set("Date_Field", getDateWithOffset(0));
        secondSubFormRecord.set("Email_Field", "a2@a.com");
        subFormRecordSet.addRecord(secondSubFormRecord);
        // Both subform records are persisted directly into the subform's own table before the base
        // record exists.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subFormRecordSet);
        ZCForm baseForm = getForm(withcriteria);
        Long baseFormId = getFormId(withcriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);
        Long baseFormRecordId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);

        List<Long> msLookupRecordIds = new ArrayList<>();
        // The subform records' link ids are collected; ADD and REMOVE use only the first.
        msLookupRecordIds.add(getRecordId(firstSubFormRecord));
        msLookupRecordIds.add(getRecordId(secondSubFormRecord));

        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withcriteria)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if(optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                if (operationType.equals(RecordMutation.OperationType.SET)) {
                    temp.set(fieldLabel, msLookupRecordIds);
                } else  {
                    temp.addValue(fieldLabel, msLookupRecordIds.get(0));
                }
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        // For REMOVE, the value added in the first pass is removed again, and the schedules and
        // ids are reloaded.
        if (operationType.equals(RecordMutation.OperationType.REMOVE)) {
            dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
            fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withcriteria)));
            fetchQuery.setCriteria(dateCriteria);
            fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
            updateSetIterator = fetchRecordSet.getRecords();

            while (updateSetIterator.hasNext()) {
                Optional<Record> optionalRecord = updateSetIterator.next();
                if (optionalRecord.isPresent()) {
                    Record temp = optionalRecord.get();
                    temp.removeValue(fieldLabel, msLookupRecordIds.get(0));
                    fetchRecordSet.updateRecord(temp);
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
            updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
            scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        }

        // With 0, validateAfterUpdate asserts nothing.
        validateAfterUpdate(updateRecordsVsSchedules, 0);
        Set<Long> refFormRecordIds =  new HashSet<>();
        FormType withoutCriteria = FormType.WITHOUT_CRITERIA;
        refFormRecordIds.add(getRecordId(firstSubFormRecord));
        refFormRecordIds.add(getRecordId(secondSubFormRecord));
        deleteRecordsBasedOnRecordId(withcriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
        // deleteRecordsBasedOnRecordId maps only the two schedule forms, so the subform records
        // are deleted here directly by subFormId with the same IN criteria.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(subFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), refFormRecordIds.toArray(), BasicFieldOperator.IN));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * JUnit skips this test and records the given text as the reason.
     */
    @Ignore("DataValidationException: Invalid instance is provided for Text Field")
    @Test
    public void updateSubformSetOperationTest() throws Exception {
        updateSubFormFieldHelper("Sub_Form", RecordMutation.OperationType.SET);
    }

    @Ignore("DataValidationException: Invalid instance is provided for Text Field")
    @Test
    public void updateSubformAddOperationTest() throws Exception {
        updateSubFormFieldHelper("Sub_Form", RecordMutation.OperationType.ADD);
    }

    @Ignore("DataValidationException: Invalid instance is provided for Text Field")
    @Test
    public void updateSubformRemoveOperationTest() throws Exception {
        updateSubFormFieldHelper("Sub_Form", RecordMutation.OperationType.REMOVE);
    }


    /**
     * Shared by the checkbox and inline multi-select tests. It writes the option value "1" through
     * a write moderator that allows options outside the field's list. One schedule is expected
     * after the set or add, and for REMOVE none is checked after the option is removed.
     */
    private void inlineMSWithCriteriaHelper(String fieldLabel, RecordMutation.OperationType operationType) throws Exception {
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        FormType withCriteria = FormType.WITH_CRITERIA;
        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);
        Long baseFormRecordId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        DataSanitizer dataSanitizer = new SimpleDataSanitizer();
        // ALLOW_OTHER_OPTION is passed as the only persistence option of the moderator.
        PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
        // The same literal is used to add, set and remove, so REMOVE takes away exactly what the
        // first pass added.
        String bankOption1 = "1";
        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        // The moderator is attached before any record is changed, so the persist below goes
        // through it.
        fetchRecordSet.setWriteModerator(writeModerator);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                // SET stores the single option value; ADD and REMOVE both add it to the field.
                if (operationType.equals(RecordMutation.OperationType.SET)) {
                    temp.set(fieldLabel, bankOption1);
                } else  {
                    temp.addValue(fieldLabel, bankOption1);
                }
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
        // One schedule and one job are expected after the option is written.
        validateAfterUpdate(updateRecordsVsSchedules, 1);

        // Captured before the REMOVE branch and not refreshed there, so the final job check uses
        // the ids that existed after the first update.
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        if (operationType.equals(RecordMutation.OperationType.REMOVE)) {
            dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
            fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
            fetchQuery.setCriteria(dateCriteria);
            fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
            // The second fetch needs the moderator attached again, because it returns a new record
            // set.
            fetchRecordSet.setWriteModerator(writeModerator);
            updateSetIterator = fetchRecordSet.getRecords();

            while (updateSetIterator.hasNext()) {
                Optional<Record> optionalRecord = updateSetIterator.next();
                if (optionalRecord.isPresent()) {
                    Record temp = optionalRecord.get();
                    // Removes the option value added in the first pass.
                    temp.removeValue(fieldLabel, bankOption1);
                    fetchRecordSet.updateRecord(temp);
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
            updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
            // With 0 this asserts nothing after the removal.
            validateAfterUpdate(updateRecordsVsSchedules, 0);
        }

        // Deleting the base record should remove its job; the assertion after it checks the ids
        // captured at the first update.
        deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Runs the inline multi-select scenario on Checkbox_Field with SET.
     */
    @Test
    public void updateCheckboxSetOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Checkbox_Field", RecordMutation.OperationType.SET);
    }

    @Test
    public void updateCheckboxAddOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Checkbox_Field", RecordMutation.OperationType.ADD);
    }

    @Test
    public void updateCheckboxRemoveOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Checkbox_Field", RecordMutation.OperationType.REMOVE);
    }



    /**
     * Runs the same scenario on Multi_Select_Field with SET.
     */
    @Test
    public void updateInlineMultiSelectSetOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Multi_Select_Field", RecordMutation.OperationType.SET);
    }

    @Test
    public void updateInlineMultiSelectAddOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Multi_Select_Field", RecordMutation.OperationType.ADD);
    }

    @Test
    public void updateInlineMultiSelectRemoveOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Multi_Select_Field", RecordMutation.OperationType.REMOVE);
    }

    /**
     * Like inlineMSWithCriteriaHelper but for single-select fields. It always uses set, with no
     * add or remove branch, and expects one schedule after the option is written.
     */
    private void inlineSSWithCriteriaHelper(String fieldLabel) throws Exception {
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        FormType withCriteria = FormType.WITH_CRITERIA;
        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);
        Long baseFormRecordId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        DataSanitizer dataSanitizer = new SimpleDataSanitizer();
        PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
        String bankOption1 = "1";
        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        fetchRecordSet.setWriteModerator(writeModerator);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                // A single-select field takes the option value directly through set.
                temp.set(fieldLabel, bankOption1);
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
        // One schedule and one job are expected for the base record.
        validateAfterUpdate(updateRecordsVsSchedules, 1);

        // The ids are captured so that the job check after the delete can run.
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Runs the single-select scenario on Drop_Down_Field.
     */
    @Test
    public void dropDownFieldTest() throws Exception {
        inlineSSWithCriteriaHelper("Drop_Down_Field");
    }

    @Test
    public void radioFieldTest() throws Exception {
        inlineSSWithCriteriaHelper("Radio_Field");
    }

    /**
     * Setting Number_For_Formula_Field to 23 on the WITH_CRITERIA form is expected to create one
     * schedule where insert created none.
     */
    @Test
    public void formulaFieldUpdateTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        // Asserts zero schedule rows right after insert.
        Assert.assertEquals("Size is not as expected", 0L, recordVsScheduleIds.size());
        Assert.assertEquals("Job is not as expected", 0, fetchJobs(scheduleIds).length());
        // Only the number field is written. Any formula value derived from it is computed by the
        // write path, not by the test.
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Number_For_Formula_Field", 23);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assert.assertEquals("Size is not as expected", 1L, updateRecordsVsSchedules.size());
        Assert.assertEquals("Job count is not as expected", 1, fetchJobs(scheduleIds).length());
        // Deletes the record by its own id, then checks that the scheduler has no job for the ids
        // read after the update.
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }


    //Field Type Tests

    @Test
    public void updateZiaPredictionFieldTest() throws Exception {
        // Same zero-then-one pattern, triggered by setting Zia_Prediction_Input_Number_Field to 2.
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assert.assertEquals("Size is not as expected", 0L, recordVsScheduleIds.size());
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_Prediction_Input_Number_Field", 2);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assert.assertEquals("Size is not as expected", 1L, updateRecordsVsSchedules.size());
        Assert.assertEquals("Job count is not as expected", 1, fetchJobs(scheduleIds).length());
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    @Test
    public void updateZiaKeywordExtractionFieldTest() throws Exception {
        // Same pattern, triggered by writing a sentence into Zia_Keyword_Extraction_Input_Field.
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assert.assertEquals("Size is not as expected", 0L, recordVsScheduleIds.size());
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_Keyword_Extraction_Input_Field", "database systems are very nice and wonderful the world runs on it");
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assert.assertEquals("Size is not as expected", 1L, updateRecordsVsSchedules.size());
        Assert.assertEquals("Job count is not as expected", 1, fetchJobs(scheduleIds).length());
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    @Test
    public void updateZiaSentimentFieldTest() throws Exception {
        // Same pattern, triggered by writing a sentence into Zia_Sentiment_Analysis_Input_Field.
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assert.assertEquals("Size is not as expected", 0L, recordVsScheduleIds.size());
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_Sentiment_Analysis_Input_Field", "this is very nice and wonderful");
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assert.assertEquals("Size is not as expected", 1L, updateRecordsVsSchedules.size());
        Assert.assertEquals("Job count is not as expected", 1, fetchJobs(scheduleIds).length());
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
    }

    /**
     * Uploads a test image to the encrypted file store, then writes an img tag naming that file
     * into Zia_OCR_Input_Field. One schedule is expected after the update.
     */
    @Test
    public void updateZiaOCRFieldTest() throws Exception {
        // The image is read from the test resource directory. The try-with-resources keeps both
        // streams open for the whole test and closes them at the end.
        try(FileInputStream fileInputStream = new FileInputStream(UTConstants.testResourcePath + File.separator + UTConstants.cpaOcrTestImage)) {
            try (BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)) {
                // The image is stored under the current space id with its plain file name, and the
                // img tag below refers to it by that name.
                AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, UTConstants.cpaOcrTestImage);
                // Builds the field value as an img element whose path ends in image/ followed by
                // the stored file name.
                String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/" + "image/" + UTConstants.cpaOcrTestImage + "\" " + "border = \"0\"></img>";
                FormType formType = FormType.WITH_CRITERIA;
                Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
                Long recordLinkId = getRecordId(firstRecord);
                Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
                List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
                Assert.assertEquals("Size is not as expected", 0L, recordVsScheduleIds.size());
                Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
                fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_OCR_Input_Field", imgFieldValue1);
                Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
                scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
                Assert.assertEquals("Size is not as expected", 1L, updateRecordsVsSchedules.size());
                Assert.assertEquals("Job count is not as expected", 1, fetchJobs(scheduleIds).length());
                deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
                Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
            }
        }
    }

    /**
     * Same image upload and zero-then-one schedule check as the OCR test, but writing the img tag
     * into Zia_ObjDetection_Input_Field.
     */
    @Test
    public void updateZiaObjDetectionFieldTest() throws Exception {
        try(FileInputStream fileInputStream = new FileInputStream(UTConstants.testResourcePath + File.separator + UTConstants.cpaOcrTestImage)) {
            try (BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)) {
                AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, UTConstants.cpaOcrTestImage);
                String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/" + "image/" + UTConstants.cpaOcrTestImage + "\" " + "border = \"0\"></img>";
                FormType formType = FormType.WITH_CRITERIA;
                Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
                Long recordLinkId = getRecordId(firstRecord);
                Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
                List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
                Assert.assertEquals("Size is not as expected", 0L, recordVsScheduleIds.size());
                Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
                fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_ObjDetection_Input_Field", imgFieldValue1);
                Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
                scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
                Assert.assertEquals("Size is not as expected", 1L, updateRecordsVsSchedules.size());
                Assert.assertEquals("Job count is not as expected", 1, fetchJobs(scheduleIds).length());
                deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
                Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());
            }
        }
    }

    /**
     * Looks up a user id by email in the MyUsers table through DataAccess. It returns the first
     * row's USER_ID, or -1 when no row matches.
     */
    private Long getUserId(String email) throws DataAccessException {
        // -1 is the result when the lookup finds no user.
        Long userId = -1L;
        SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
        sQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        sQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0));
        DataObject dobj = DataAccess.get(sQuery);
        // The DataObject holds the MyUsers table only when at least one row matched.
        if (dobj.containsTable("MyUsers")) {
            Row row = dobj.getFirstRow("MyUsers");
            userId = (Long) row.get("USER_ID");
        }
        return userId;
    }

    /**
     * Shared by the three multi-user field tests. It writes a user id into MS_Users_Field and
     * expects one schedule after a set or add; for REMOVE it then takes the same id out again.
     */
    private void updateMSUserFieldHelper(RecordMutation.OperationType operationType) throws Exception {
        // If the lookup finds nothing, userId is -1 and that value is written into the field.
        Long userId = getUserId("public@zohocreator.com");
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        ZCForm baseForm = getForm(FormType.WITH_CRITERIA);
        Long baseFormId = getFormId(FormType.WITH_CRITERIA);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);
        Long baseFormRecordRecLinkId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        // A one-element list. SET writes the whole list, while ADD and REMOVE use its only
        // element.
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);

        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(FormType.WITH_CRITERIA)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                Record temp = optionalRecord.get();
                // SET replaces the field with the list; ADD and REMOVE both add the single id.
                if (operationType.equals(RecordMutation.OperationType.SET)) {
                    temp.set("MS_Users_Field", userIds);
                } else {
                    // REMOVE passes through this add first, so the second pass below has a value
                    // to remove.
                    temp.addValue("MS_Users_Field", userIds.get(0));
                }
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
        // One schedule and one job are expected after the user id is written.
        validateAfterUpdate(updateRecordsVsSchedules, 1);

        // Taken before the REMOVE branch and not refreshed, so the final check uses the ids from
        // the first update.
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        if (operationType.equals(RecordMutation.OperationType.REMOVE)) {
            dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
            fetchQuery = new RecordQuery(new FormRecordStore(getFormId(FormType.WITH_CRITERIA)));
            fetchQuery.setCriteria(dateCriteria);
            fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
            updateSetIterator = fetchRecordSet.getRecords();

            while (updateSetIterator.hasNext()) {
                Optional<Record> optionalRecord = updateSetIterator.next();
                if (optionalRecord.isPresent()) {
                    Record temp = optionalRecord.get();
                    // Removes the same user id that was added.
                    temp.removeValue("MS_Users_Field", userIds.get(0));
                    fetchRecordSet.updateRecord(temp);
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
            updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
            validateAfterUpdate(updateRecordsVsSchedules, 0);
        }
        // The base record is deleted by its own link id.
        deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA, new HashSet<>(Collections.singletonList(baseFormRecordRecLinkId)));
        Assert.assertEquals("Job count is not as expected", 0, fetchJobs(scheduleIds).length());

    }

    /**
     * Runs the multi-user scenario with SET.
     */
    @Test
    public void updateMSUserFieldSetOperationTest() throws Exception {
        updateMSUserFieldHelper(RecordMutation.OperationType.SET);
    }

    @Test
    public void updateMSUserFieldAddOperationTest() throws Exception {
        updateMSUserFieldHelper(RecordMutation.OperationType.ADD);
    }

    @Test
    public void updateMSUserFieldRemoveOperationTest() throws Exception {
        updateMSUserFieldHelper(RecordMutation.OperationType.REMOVE);
    }
}
