/*
 * JUnit 5 tests checking that writing records to two test forms creates, reschedules or leaves
 * alone a scheduler job, and that deleting a record removes its job. Each test inserts records
 * through QueryManager and reads the schedule ids tied to a record link id straight from the
 * App_Workflow_Form_Record_Events table. It then asks ZCScheduler for those jobs and compares
 * their count and TIME_OF_EXECUTION. Updates use a fetch, modify and persist cycle that selects
 * records by today's Date_Field value, so every record of that form dated today is touched. Static
 * form handles set up in init are shared by all tests, and clearAllFormData removes leftover rows
 * from both main forms after the class runs.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.postwrite;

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
import com.zoho.creator.cpa.field.CompoundSubField;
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
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.PostWriteSchedulesApp;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.sql.Connection;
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
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test creates its own records and deletes them before its last job-count assertion; if an
 * earlier assertion throws, those records stay in the form until clearAllFormData runs after the
 * whole class.
 */
public class RecordSchedulesTest {
    /**
     * Handle to the form without criteria; tests expect a job for a record as soon as it is
     * inserted with a date.
     */
    static PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm;

    /**
     * Handle to the criteria form; tests expect no job on insert and exactly one after certain
     * field updates.
     */
    static PostWriteSchedulesApp.ScheduleWithCriteriaForm scheduleWithCriteriaForm;

    /**
     * Loaded in init with the two forms; the subform helper instead reaches its subform through
     * the criteria form's first subform field.
     */
    static PostWriteSchedulesApp.SubForm subForm;

    /**
     * getForm and getFormId map WITHOUT_CRITERIA to the without-criteria form and any other value
     * to the criteria form.
     */
    public enum FormType {
        WITH_CRITERIA,
        WITHOUT_CRITERIA
    } // Enum class containing two different form types

    /**
     * Runs once before any test; every helper dereferences these static handles, so they must be
     * set before the first test body runs.
     */
    @BeforeAll
    public static void init() throws Exception {
        scheduleWithoutCriteriaForm = PostWriteSchedulesApp.ScheduleWithoutCriteriaForm.getInstance();
        scheduleWithCriteriaForm = PostWriteSchedulesApp.ScheduleWithCriteriaForm.getInstance();
        subForm = PostWriteSchedulesApp.SubForm.getInstance();
    }

    /**
     * Runs once after all tests and removes records left behind, for example by a test that failed
     * before reaching its own cleanup.
     */
    @AfterAll
    public static void clearAllFormData() throws Exception {
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        // Only the two main forms are cleared here; subform records are deleted inside the subform
        // helper.
        List<Long> formIds = new ArrayList<>(Arrays.asList(scheduleWithCriteriaForm.form.getId(), scheduleWithoutCriteriaForm.form.getId()));
        for (Long formID : formIds) {
            // Compares RECORD_LINK_ID with null using NOT_EQUAL to select rows that carry a link
            // id; the (Object) cast makes the null argument select the constructor overload that
            // takes a single value.
            queryManager.delete(formID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        }
    }

    /**
     * Reads the form metadata by id on each call; callers pass the result to fillDefaultValues or
     * use it to find subform fields.
     */
    private ZCForm getForm(FormType formType) throws Exception {
        if (formType.equals(FormType.WITHOUT_CRITERIA)) {
            return (ZCForm) CPAImplUtil.MMB.getForm(scheduleWithoutCriteriaForm.form.getId());
        }
        return (ZCForm) CPAImplUtil.MMB.getForm(scheduleWithCriteriaForm.form.getId());
    }

    /**
     * Returns the id straight from the static handle, so unlike getForm it needs no metadata
     * lookup and throws no checked exception.
     */
    private Long getFormId(FormType formType) {
        if (formType.equals(FormType.WITHOUT_CRITERIA)) {
            return scheduleWithoutCriteriaForm.form.getId();
        }
        return scheduleWithCriteriaForm.form.getId();
    }

    /**
     * Resolves a field label to its form component id through the metadata returned by getForm.
     */
    private Long getFormCompId(FormType formType, String labelName) throws Exception {
        return getForm(formType).getFormField(labelName).getFormComponentId();
    }

    /**
     * Like getFormCompId, but for the system record link id field, looked up by its label name.
     */
    private Long getRecordIdFormCompId(FormType formType) throws Exception {
        return getForm(formType).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
    }

    /**
     * The value is cast to Long, so a record without a Long link id fails here; every caller reads
     * it after the record has been persisted.
     */
    private Long getRecordId(Record record) throws Exception {
        return (Long) record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    }

    /**
     * Deletes records of the chosen form whose RECORD_LINK_ID is in the set; the tests then expect
     * the matching scheduler jobs to be gone, which their final fetchJobs assertions check.
     */
    private void deleteRecordsBasedOnRecordId(FormType formType, Set<Long> recordLinkIds) throws Exception {
        FormField recLinkIdField = new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        // toArray supplies the value list for IN; callers whose schedule map is empty pass a
        // singleton holding the link id instead, because the map's empty key set would not name
        // the record.
        FieldCriteria recLinkIdFieldCri = new FieldCriteria(recLinkIdField, recordLinkIds.toArray(), BasicFieldOperator.IN);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(getFormId(formType), recLinkIdFieldCri);
    }

    /**
     * Queries App_Workflow_Form_Record_Events directly through RelationalAPI, reading SCHEDULE_ID
     * and RECORD_LINK_ID for rows filtered on the given link id. Results are keyed by
     * RECORD_LINK_ID, so rows sharing a link id collapse into one entry and the last row read
     * wins. An empty map means no schedule row was found for the record.
     */
    private Map<Long, Long> getSchedulesCreatedForRecordId(Long recordLinkId) throws Exception {
        Map<Long, Long> recordVsScheduleIds = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
        selectQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"));
        // The criteria restricts rows to the record under test, so the map reflects only that
        // record's schedules.
        Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"), recordLinkId, 0);
        selectQuery.setCriteria(criteria);
        // try-with-resources closes the DataSet and then the connection, in reverse order of
        // declaration, even when reading a row throws.
        try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(RelationalAPI.getInstance().getSelectSQL(selectQuery), conn)) {
            while (ds.next()) {
                // Both columns are cast to Long; a non-Long value would throw ClassCastException.
                recordVsScheduleIds.put((Long) ds.getValue("RECORD_LINK_ID"), (Long) ds.getValue("SCHEDULE_ID"));
            }
        }
        return recordVsScheduleIds;
    }

    /**
     * Returns today plus offset days as a java.sql.Date at local midnight. The current time is
     * shifted with Calendar, then formatted by java.sql.Date.toString as yyyy-MM-dd and parsed
     * back, which drops hours, minutes and seconds. For example, a call at 15:30 with offset 1
     * yields midnight at the start of tomorrow. Because the time of day is dropped, calls made on
     * the same day return equal values, and the Date_Field EQUAL criteria in the update helpers
     * depend on that to find the record just inserted.
     */
    private java.sql.Date getDateWithOffset(int offset) throws ParseException {
        java.sql.Date dateWithOffset = new java.sql.Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(dateWithOffset);
        // Calendar.add with DATE rolls the month and year as needed, so an offset of 1 on a
        // month's last day gives the first of the next month; an offset of zero skips the call.
        if (offset != 0) {
            c.add(Calendar.DATE, offset);
        }
        dateWithOffset = new java.sql.Date(c.getTimeInMillis());
        dateWithOffset = new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse(dateWithOffset.toString()).getTime());
        return dateWithOffset;
    }

    /**
     * Fetches details for all given schedule ids in one scheduler call; tests treat the returned
     * array's length as the number of live jobs and expect zero after the record is deleted.
     */
    private JSONArray fetchJobs(List<Long> scheduleIds) throws Exception {
        ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
        return zcUserScheduler.fetchBulkJobsDetail(scheduleIds);
    }

    /**
     * Collects TIME_OF_EXECUTION from each job in the order the scheduler returns them, which need
     * not match the order of scheduleIds; tests compare only the first element and expect a single
     * job.
     */
    private List<Long> getTimeOfExecution(List<Long> scheduleIds) throws Exception {
        JSONArray jsonArray = fetchJobs(scheduleIds);
        List<Long> timeOfExecution = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // getLong throws JSONException if a job lacks TIME_OF_EXECUTION or holds a non-numeric
            // value, which fails the test.
            timeOfExecution.add(jsonObject.getLong("TIME_OF_EXECUTION"));
        }
        return timeOfExecution;
    }

    /**
     * Inserts one record into the chosen form, with defaults filled and one field overridden,
     * persists it and returns the same Record object. The record set comes from a query that
     * selects only fieldLabel, and the new record is appended to that set before persistRecordSet
     * writes it. Callers read RECORD_LINK_ID from the returned object afterwards to look up
     * schedules and to delete the record.
     */
    private Record addRecord(FormType formType, String fieldLabel, Object fieldValue) throws Exception {
        Long formId = getFormId(formType);
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        //for inserting record
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        // The select field only shapes the query that yields the record set; the set is used to
        // carry the new record, not to read existing ones.
        recordQuery.addSelectField(new FormFieldSet(new String[]{fieldLabel}));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Record firstRecord = new FormRecord(new FormRecordStore(formId));
        // Defaults are filled before the field is set, so the given value is not replaced by a
        // default.
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(fieldLabel, fieldValue);
        recordSet.addRecord(firstRecord);
        // Tests query the schedule table right after this call and expect a row for the form
        // without criteria but none for the criteria form.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        return firstRecord;
    }

    /**
     * Fetches every record of the form whose fieldLabel equals fetchVal, sets updateFieldLabel to
     * updateVal on each, and persists them all in one persistRecordSet call.
     * DateFieldOperator.EQUAL is used whatever the field. All callers match on Date_Field with
     * today's date, so any other record of that form dated today is updated as well.
     */
    private void fetchAndUpdateRecord(FormType formType, String fieldLabel, Object fetchVal, String updateFieldLabel, Object updateVal) throws Exception {
        FieldCriteria dateCriteria = new FieldCriteria(new FormField(fieldLabel), fetchVal, DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(formType)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        // getRecords yields Optionals; empty ones are skipped, so only present records are changed
        // and passed to updateRecord.
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                temp.set(updateFieldLabel, updateVal);
                fetchRecordSet.updateRecord(temp);
            }
        }
        // Persisting happens once after the loop, and it is called even when no record matched.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
    }

    /**
     * Same fetch, modify and persist cycle as the overload above, but the value goes into one part
     * of a composite field, such as first_name inside Name_Composite_Field, through a
     * CompoundSubField key.
     */
    private void fetchAndUpdateRecord(FormType formType, String fieldLabel, Object fetchVal, CompoundSubField compoundSubField, Object updateVal) throws Exception {
        FieldCriteria dateCriteria = new FieldCriteria(new FormField(fieldLabel), fetchVal, DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(formType)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                // Only the named sub-part is set; the other parts of the composite field keep the
                // values they were fetched with.
                temp.set(compoundSubField, updateVal);
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
    }

    /**
     * Checks schedules found right after insert: the map must hold exactly expectedSchedulesCount
     * entries, and for a positive count the scheduler must return that many jobs. It returns their
     * execution times for later comparison. When the count is zero it returns an empty list and
     * does not query the scheduler.
     */
    private List<Long> validateIfInsertedProperly(Map<Long, Long> recordVsScheduleIds, int expectedSchedulesCount) throws Exception {
        List<Long> addRecordJobsTimeOfExec = new ArrayList<>();
        Assertions.assertEquals(expectedSchedulesCount, recordVsScheduleIds.size(), "Size is not as expected");
        // For a positive count, fetchJobs runs twice, once inside getTimeOfExecution and once for
        // the job count.
        if (expectedSchedulesCount > 0) {
            List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
            addRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
            Assertions.assertEquals(expectedSchedulesCount, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        }
        return addRecordJobsTimeOfExec;
    }

    /**
     * Checks schedules after an update. Unlike validateIfInsertedProperly it does not assert the
     * map's size; it compares the number of execution times and of returned jobs with
     * expectedSchedulesCount. With an expected count of zero it makes no assertion and returns an
     * empty list.
     */
    private List<Long> validateAfterUpdate(Map<Long, Long> updateRecordsVsSchedules, int expectedSchedulesCount) throws Exception {
        List<Long> updateRecordJobsTimeOfExec = new ArrayList<>();
        if (expectedSchedulesCount > 0) {
            List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
            updateRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
            Assertions.assertEquals(expectedSchedulesCount, updateRecordJobsTimeOfExec.size(), "Size not as expected");
            Assertions.assertEquals(expectedSchedulesCount, fetchJobs(scheduleIds).length(), "Job count not as expected");
            return updateRecordJobsTimeOfExec;
        }
        return updateRecordJobsTimeOfExec;
    }

    /**
     * Adds a record dated today to the form without criteria and expects one schedule row and one
     * job. After the record is deleted by its link id, the same schedule id must return no job.
     */
    @Test
    public void addRecordTest() throws Exception {
        FormType formType = FormType.WITHOUT_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assertions.assertEquals(recordVsScheduleIds.size(), 1, "Size should is not as expected");
        Assertions.assertEquals(1, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        // The map's key set holds only this record's link id, so it serves as the delete set.
        deleteRecordsBasedOnRecordId(formType, recordVsScheduleIds.keySet());
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Adds a record dated today and stores its job time. It then moves Date_Field to tomorrow and
     * expects a single job for the record with a different execution time. The first time is read
     * before the update because the update changes which time the scheduler reports.
     */
    @Test
    public void updateRecordTest() throws Exception {
        FormType formType = FormType.WITHOUT_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        //get the time of execution an compare with the updated time of execution, it should be different
        List<Long> addRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
        //update the record
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Date_Field", getDateWithOffset(1));
        // Schedule ids are read again after the update, so the test does not assume the schedule
        // id stays the same.
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        List<Long> updateRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
        Assertions.assertEquals(recordVsScheduleIds.size(), 1, "Size is not as expected");
        // Each list holds this record's one job, so comparing index 0 compares the before and
        // after times of the same schedule.
        Assertions.assertNotEquals(addRecordJobsTimeOfExec.get(0), updateRecordJobsTimeOfExec.get(0), "time of execution should be different");
        Assertions.assertEquals(1, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        deleteRecordsBasedOnRecordId(formType, recordVsScheduleIds.keySet());
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Changes only the first_name part of the composite name field on a record of the form without
     * criteria and expects the job's execution time to stay the same, the opposite of the date
     * change in updateRecordTest.
     */
    @Test
    public void updateNameFieldTest() throws Exception {
        FormType formType = FormType.WITHOUT_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> addRecordJobsTimeOfExec = validateIfInsertedProperly(recordVsScheduleIds, 1);
        String firstName = "sampleFName";
        // The fetch matches by today's date, which the update leaves unchanged, so Date_Field and
        // the schedule date stay the same.
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), new CompoundSubField("Name_Composite_Field", "first_name"),
                firstName);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        List<Long> updateRecordJobsTimeOfExec = validateAfterUpdate(updateRecordsVsSchedules, 1);
        // Both times are appended to the failure message so a mismatch shows the two values.
        Assertions.assertEquals(addRecordJobsTimeOfExec.get(0), updateRecordJobsTimeOfExec.get(0), "time of execution should not be different" + addRecordJobsTimeOfExec.get(0) + updateRecordJobsTimeOfExec.get(0));
        deleteRecordsBasedOnRecordId(formType, recordVsScheduleIds.keySet());
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * On the criteria form, neither inserting a record nor changing Single_Line_Field is expected
     * to create a schedule.
     */
    @Test
    public void updateNonCriteriaFieldTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Single_Line_Field", "this is test");
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        validateAfterUpdate(updateRecordsVsSchedules, 0);
        // The schedule map is empty here, so the record is deleted by wrapping its own link id in
        // a set.
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * On the criteria form, insertion gives no schedule, while changing the first_name part of the
     * composite name field is expected to give exactly one.
     */
    @Test
    public void updateFirstNameWithCriteriaTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        String firstName = "sampleFName";
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), new CompoundSubField("Name_Composite_Field", "first_name"), firstName);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        // Once the schedule exists, the post-update map's key set holds this record's link id, so
        // it serves as the delete set.
        deleteRecordsBasedOnRecordId(formType, updateRecordsVsSchedules.keySet());
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Same flow as the first-name test, but it changes address_line_1 inside
     * Address_Composite_Field and again expects one schedule after the update.
     */
    @Test
    public void updateAddressLine1WithCriteriaTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        String sampleAddress = "sampleAddress";
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), new CompoundSubField("Address_Composite_Field", "address_line_1"), sampleAddress);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        deleteRecordsBasedOnRecordId(formType, updateRecordsVsSchedules.keySet());
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Same flow, but Number_Field is set to 20, which is expected to produce one schedule where
     * insertion produced none.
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
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Writes two records to the form without criteria and one record dated today to the criteria
     * form. It then points the criteria record's single-select lookup field at the first record's
     * link id. The criteria record starts with no schedule and is expected to have exactly one
     * after the lookup update.
     */
    @Test
    public void updateSSFieldWithCriteriaTest() throws Exception {
        FormType formType = FormType.WITHOUT_CRITERIA;
        ZCForm zcForm = getForm(formType);
        Long formId = getFormId(formType);
        // Here the set is built with RecordSet.getInstance for the new records, rather than from a
        // query result as in addRecord.
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(formId));
        com.zoho.creator.cpa.interfaces.Record firstRecord = new FormRecord(new FormRecordStore(formId));
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set("Date_Field", getDateWithOffset(0));
        recordSet.addRecord(firstRecord);
        com.zoho.creator.cpa.interfaces.Record secondRecord = new FormRecord(new FormRecordStore(formId));
        // The second record uses the fillDefaultValues overload that also receives the form
        // metadata.
        writeHelper.fillDefaultValues(secondRecord, zcForm);
        secondRecord.set("Date_Field", getDateWithOffset(0));
        recordSet.addRecord(secondRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        FormType withCriteria = FormType.WITH_CRITERIA;
        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        com.zoho.creator.cpa.interfaces.Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);
        Long baseFormRecordRecLinkId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        // The lookup stores the referenced record's link id; the fetch matches every criteria-form
        // record dated today, not only baseFormRecord.
        fetchAndUpdateRecord(withCriteria, "Date_Field", getDateWithOffset(0), "ScheduleWithoutCriteria_SS_Lookup_Field", getRecordId(firstRecord));
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        // Only the criteria record's schedule is checked; the referenced form's records are used
        // here only as lookup targets.
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        //referenced form
        Set<Long> refFormRecordIds = new HashSet<>();
        refFormRecordIds.add(getRecordId(firstRecord));
        refFormRecordIds.add(getRecordId(secondRecord));
        // The referencing criteria record is deleted first, then both referenced records in the
        // form without criteria.
        deleteRecordsBasedOnRecordId(withCriteria, updateRecordsVsSchedules.keySet());
        deleteRecordsBasedOnRecordId(formType, refFormRecordIds);
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    //helper function for all multi select fields in Referenced form
    private void updateMSFieldHelper(String fieldLabel, CPAEnums.MultiValueFieldMutationType operationType) throws Exception {
        // Shared body of the multi-select lookup tests. It adds two referenced records to the form
        // without criteria and one record dated today to the criteria form, then changes
        // fieldLabel on the criteria record. SET stores both link ids, while ADD and REMOVE both
        // add the first one. One schedule is expected after that change. For REMOVE, the first id
        // is then removed again and the schedule ids are read again so the final job check uses
        // them.
        FormType withoutCriteria = FormType.WITHOUT_CRITERIA;
        ZCForm zcForm = getForm(withoutCriteria);
        Long formId = getFormId(withoutCriteria);
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(formId));
        com.zoho.creator.cpa.interfaces.Record firstRecord = new FormRecord(new FormRecordStore(formId));
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set("Date_Field", getDateWithOffset(0));
        firstRecord.set("Email_Field", "a1@a.com");
        recordSet.addRecord(firstRecord);
        com.zoho.creator.cpa.interfaces.Record secondRecord = new FormRecord(new FormRecordStore(formId));
        writeHelper.fillDefaultValues(secondRecord, zcForm);
        secondRecord.set("Date_Field", getDateWithOffset(0));
        secondRecord.set("Email_Field", "a2@a.com");
        recordSet.addRecord(secondRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        FormType withCriteria = FormType.WITH_CRITERIA;
        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        com.zoho.creator.cpa.interfaces.Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);
        Long baseFormRecordId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        //update
        List<Long> msLookupRecordIds = new ArrayList<>();
        msLookupRecordIds.add(getRecordId(firstRecord));
        msLookupRecordIds.add(getRecordId(secondRecord));
        // The criteria record is found by today's date, as in fetchAndUpdateRecord, but the loop
        // is written inline to choose between set and addValue.
        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                // Any operation other than SET, REMOVE included, takes the addValue branch, so the
                // REMOVE run has a value present before it removes one.
                if (operationType.equals(CPAEnums.MultiValueFieldMutationType.SET)) {
                    temp.set(fieldLabel, msLookupRecordIds);
                } else {
                    temp.addValue(fieldLabel, msLookupRecordIds.get(0));
                }
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        //when the remove case takes place
        if (operationType.equals(CPAEnums.MultiValueFieldMutationType.REMOVE)) {
            // REMOVE case: the record is fetched again and the id just added is removed, then
            // persisted as a second update.
            dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
            fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
            fetchQuery.setCriteria(dateCriteria);
            fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
            updateSetIterator = fetchRecordSet.getRecords();
            while (updateSetIterator.hasNext()) {
                Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
                if (optionalRecord.isPresent()) {
                    com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                    temp.removeValue(fieldLabel, msLookupRecordIds.get(0));
                    fetchRecordSet.updateRecord(temp);
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

            // The map and schedule ids are read again, so the final job-count check covers
            // whatever schedule remains after the removal.
            updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
            scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        }
        // Called for every operation with zero expected, so it adds no assertion.
        validateAfterUpdate(updateRecordsVsSchedules, 0);

        //referenced form
        Set<Long> refFormRecordIds = new HashSet<>();
        refFormRecordIds.add(getRecordId(firstRecord));
        refFormRecordIds.add(getRecordId(secondRecord));
        // Deletes the criteria record by its own link id, then the two referenced records.
        deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
        deleteRecordsBasedOnRecordId(withoutCriteria, refFormRecordIds);
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    @Test
    public void updateMSLookupSetOperationTest() throws Exception {
        updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", CPAEnums.MultiValueFieldMutationType.SET);
    }

    @Test
    public void updateMSLookupAddOperationTest() throws Exception {
        updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", CPAEnums.MultiValueFieldMutationType.ADD);
    }

    @Test
    public void updateMSLookupRemoveOperationTest() throws Exception {
        updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", CPAEnums.MultiValueFieldMutationType.REMOVE);
    }

    /**
     * Same flow as updateMSFieldHelper but for a subform field. The subform is the form referenced
     * by the criteria form's first subform field. Two subform records are persisted on their own,
     * and fieldLabel on the criteria record is set to both of their link ids or given the first
     * one by addValue. One schedule is expected after the change, and for REMOVE the first id is
     * removed again before cleanup.
     */
    private void updateSubFormFieldHelper(String fieldLabel, CPAEnums.MultiValueFieldMutationType operationType) throws Exception {
        FormType withCriteria = FormType.WITH_CRITERIA;
        // Index 0 of getSubformFields is used whatever fieldLabel names, so the criteria form
        // needs at least one subform field.
        ZCForm subZCForm = ((ZCFormField) getForm(withCriteria).getSubformFields().get(0)).getRefForm();
        Long subFormId = subZCForm.getFormId();
        RecordSet subFormRecordSet = RecordSet.getInstance(new FormRecordStore(subFormId));
        com.zoho.creator.cpa.interfaces.Record firstSubFormRecord = new FormRecord(new FormRecordStore(subFormId));
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        writeHelper.fillDefaultValues(firstSubFormRecord, subZCForm);
        firstSubFormRecord.set("Date_Field", getDateWithOffset(0));
        firstSubFormRecord.set("Email_Field", "a1@a.com");
        subFormRecordSet.addRecord(firstSubFormRecord);
        com.zoho.creator.cpa.interfaces.Record secondSubFormRecord = new FormRecord(new FormRecordStore(subFormId));
        writeHelper.fillDefaultValues(secondSubFormRecord, subZCForm);
        secondSubFormRecord.set("Date_Field", getDateWithOffset(0));
        secondSubFormRecord.set("Email_Field", "a2@a.com");
        subFormRecordSet.addRecord(secondSubFormRecord);
        // The subform records are persisted before the criteria record is updated, so their link
        // ids exist when they are written into fieldLabel.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subFormRecordSet);

        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        com.zoho.creator.cpa.interfaces.Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);

        Long baseFormRecordId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        List<Long> msLookupRecordIds = new ArrayList<>();
        msLookupRecordIds.add(getRecordId(firstSubFormRecord));
        msLookupRecordIds.add(getRecordId(secondSubFormRecord));
        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                if (operationType.equals(CPAEnums.MultiValueFieldMutationType.SET)) {
                    temp.set(fieldLabel, msLookupRecordIds);
                } else {
                    temp.addValue(fieldLabel, msLookupRecordIds.get(0));
                }
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        // REMOVE case: the first subform link id is removed again in a second fetch and persist
        // cycle, and the schedule map is read again.
        if (operationType.equals(CPAEnums.MultiValueFieldMutationType.REMOVE)) {
            dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
            fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
            fetchQuery.setCriteria(dateCriteria);
            fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
            updateSetIterator = fetchRecordSet.getRecords();
            while (updateSetIterator.hasNext()) {
                Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
                if (optionalRecord.isPresent()) {
                    com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                    temp.removeValue(fieldLabel, msLookupRecordIds.get(0));
                    fetchRecordSet.updateRecord(temp);
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
            //update
            updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
            scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        }
        validateAfterUpdate(updateRecordsVsSchedules, 0);

        //referenced form
        Set<Long> refFormRecordIds = new HashSet<>();
        refFormRecordIds.add(getRecordId(firstSubFormRecord));
        refFormRecordIds.add(getRecordId(secondSubFormRecord));
        deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
        // Subform records are deleted through QueryManager by subFormId, because
        // deleteRecordsBasedOnRecordId only resolves the two main forms.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(subFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), refFormRecordIds.toArray(), BasicFieldOperator.IN));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    @Disabled("DataValidationException: Invalid instance is provided for Text Field")
    @Test
    public void updateSubformSetOperationTest() throws Exception {
        updateSubFormFieldHelper("Sub_Form", CPAEnums.MultiValueFieldMutationType.SET);
    }

    @Disabled("DataValidationException: Invalid instance is provided for Text Field")
    @Test
    public void updateSubformAddOperationTest() throws Exception {
        updateSubFormFieldHelper("Sub_Form", CPAEnums.MultiValueFieldMutationType.ADD);
    }

    @Disabled("DataValidationException: Invalid instance is provided for Text Field")
    @Test
    public void updateSubformRemoveOperationTest() throws Exception {
        updateSubFormFieldHelper("Sub_Form", CPAEnums.MultiValueFieldMutationType.REMOVE);
    }

    /**
     * Updates an inline multi-value choice field, such as a checkbox or multi-select, on a
     * criteria-form record dated today, using the option value "1". SET stores a one-element list,
     * while ADD and REMOVE add the option; one schedule is then expected. REMOVE next removes the
     * option again in a second fetch and persist cycle.
     */
    private void inlineMSWithCriteriaHelper(String fieldLabel, CPAEnums.MultiValueFieldMutationType operationType) throws Exception {
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        FormType withCriteria = FormType.WITH_CRITERIA;
        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        com.zoho.creator.cpa.interfaces.Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);

        Long baseFormRecordId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);

        // Create a DataSanitizer
        DataSanitizer dataSanitizer = new SimpleDataSanitizer();
        // Define PersistenceOption
        PersistenceOption[] persistenceOptions = {
            PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION
        };
        // Pairs a SimpleDataSanitizer with ALLOW_OTHER_OPTION. It is attached before any record is
        // changed, and attached again to the second set in the REMOVE case, because each fetch
        // returns a new RecordSet.
        WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
        String bankOption1 = "1";
        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        fetchRecordSet.setWriteModerator(writeModerator);
        Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                if (operationType.equals(CPAEnums.MultiValueFieldMutationType.SET)) {
                    // List.of builds an immutable one-element list holding the option.
                    temp.set(fieldLabel, List.of(bankOption1));
                } else {
                    temp.addValue(fieldLabel, bankOption1);
                }
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        // scheduleIds is taken after the first update and is not refreshed after a removal, so the
        // final check looks at the job created by the first update.
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

        //when the remove case takes place
        if (operationType.equals(CPAEnums.MultiValueFieldMutationType.REMOVE)) {
            dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
            fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
            fetchQuery.setCriteria(dateCriteria);
            fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
            fetchRecordSet.setWriteModerator(writeModerator);
            updateSetIterator = fetchRecordSet.getRecords();
            while (updateSetIterator.hasNext()) {
                Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
                if (optionalRecord.isPresent()) {
                    com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                    temp.removeValue(fieldLabel, bankOption1);
                    fetchRecordSet.updateRecord(temp);
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

            updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
            validateAfterUpdate(updateRecordsVsSchedules, 0);
        }

        // Deleted by its own link id, which names the record whether or not a schedule remains.
        deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Checkbox and multi-select fields share inlineMSWithCriteriaHelper, with one test for each
     * mutation type.
     */
    @Test
    public void updateCheckboxSetOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Checkbox_Field", CPAEnums.MultiValueFieldMutationType.SET);
    }

    @Test
    public void updateCheckboxAddOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Checkbox_Field", CPAEnums.MultiValueFieldMutationType.ADD);
    }

    @Test
    public void updateCheckboxRemoveOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Checkbox_Field", CPAEnums.MultiValueFieldMutationType.REMOVE);
    }

    @Test
    public void updateInlineMultiSelectSetOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Multi_Select_Field", CPAEnums.MultiValueFieldMutationType.SET);
    }

    @Test
    public void updateInlineMultiSelectAddOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Multi_Select_Field", CPAEnums.MultiValueFieldMutationType.ADD);
    }

    @Test
    public void updateInlineMultiSelectRemoveOperationTest() throws Exception {
        inlineMSWithCriteriaHelper("Multi_Select_Field", CPAEnums.MultiValueFieldMutationType.REMOVE);
    }

    /**
     * Sets a single-choice field, such as a drop-down or radio field, to option "1" on a
     * criteria-form record dated today. It uses the same kind of write moderator as the
     * multi-value helper and expects one schedule to appear.
     */
    private void inlineSSWithCriteriaHelper(String fieldLabel) throws Exception {
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        FormType withCriteria = FormType.WITH_CRITERIA;
        ZCForm baseForm = getForm(withCriteria);
        Long baseFormId = getFormId(withCriteria);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        com.zoho.creator.cpa.interfaces.Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);

        //for validation first it should not have any record in the wfe table
        Long baseFormRecordId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);

        // Create a DataSanitizer
        DataSanitizer dataSanitizer = new SimpleDataSanitizer();

        // Define PersistenceOption
        PersistenceOption[] persistenceOptions = {
            PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION
        };
        // Built as in inlineMSWithCriteriaHelper and attached to the fetched set before its
        // records are changed.
        WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
        String bankOption1 = "1";
        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        fetchRecordSet.setWriteModerator(writeModerator);

        Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                // Set with a plain String rather than a list, as fits a single-choice field.
                temp.set(fieldLabel, bankOption1);
                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

        //for checking if it is inserted in the wfe table
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

        deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Drop-down and radio fields share inlineSSWithCriteriaHelper and differ only in the label
     * passed.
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
     * Updating Number_For_Formula_Field to 23 on the criteria form is expected to produce one
     * schedule where insertion produced none.
     */
    @Test
    public void formulaFieldUpdateTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assertions.assertEquals(0, recordVsScheduleIds.size(), "Size is not as expected");
        // fetchJobs is called here with an empty id list and must report zero jobs.
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job is not as expected");
        //update the record
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Number_For_Formula_Field", 23);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assertions.assertEquals(1, updateRecordsVsSchedules.size(), "Size is not as expected");
        Assertions.assertEquals(1, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Writing 2 into the prediction input number field of a criteria-form record is expected to
     * produce one schedule where insertion produced none.
     */
    @Test
    public void updateZiaPredictionFieldTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assertions.assertEquals(0, recordVsScheduleIds.size(), "Size is not as expected");
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        //update the record
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_Prediction_Input_Number_Field", 2);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assertions.assertEquals(1, updateRecordsVsSchedules.size(), "Size is not as expected");
        Assertions.assertEquals(1, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Writing a sentence into the keyword-extraction input field of a criteria-form record is
     * expected to produce one schedule.
     */
    @Test
    public void updateZiaKeywordExtractionFieldTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assertions.assertEquals(0, recordVsScheduleIds.size(), "Size is not as expected");
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        //update the record
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_Keyword_Extraction_Input_Field", "database systems are very nice and wonderful the world runs on it");
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assertions.assertEquals(1, updateRecordsVsSchedules.size(), "Size is not as expected");
        Assertions.assertEquals(1, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Writing a sentence into the sentiment-analysis input field of a criteria-form record is
     * expected to produce one schedule.
     */
    @Test
    public void updateZiaSentimentFieldTest() throws Exception {
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assertions.assertEquals(0, recordVsScheduleIds.size(), "Size is not as expected");
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_Sentiment_Analysis_Input_Field", "this is very nice and wonderful");
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assertions.assertEquals(1, updateRecordsVsSchedules.size(), "Size is not as expected");
        Assertions.assertEquals(1, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Writes the test image path from UTFileStoragePathUtil into the OCR input field of a
     * criteria-form record and expects one schedule to appear.
     */
    @Test
    public void updateZiaOCRFieldTest() throws Exception {
        String imgFieldValue1 = UTFileStoragePathUtil.getCPATestImagePath();
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assertions.assertEquals(0, recordVsScheduleIds.size(), "Size is not as expected");
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        //update the record
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_OCR_Input_Field", imgFieldValue1);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assertions.assertEquals(1, updateRecordsVsSchedules.size(), "Size is not as expected");
        Assertions.assertEquals(1, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Same as the OCR test, but the image path goes into the object-detection input field.
     */
    @Test
    public void updateZiaObjDetectionFieldTest() throws Exception {
        String imgFieldValue1 = UTFileStoragePathUtil.getCPATestImagePath();
        FormType formType = FormType.WITH_CRITERIA;
        Record firstRecord = addRecord(formType, "Date_Field", getDateWithOffset(0));
        Long recordLinkId = getRecordId(firstRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
        List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
        Assertions.assertEquals(0, recordVsScheduleIds.size(), "Size is not as expected");
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        //update the record
        fetchAndUpdateRecord(formType, "Date_Field", getDateWithOffset(0), "Zia_ObjDetection_Input_Field", imgFieldValue1);
        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
        scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        Assertions.assertEquals(1, updateRecordsVsSchedules.size(), "Size is not as expected");
        Assertions.assertEquals(1, fetchJobs(scheduleIds).length(), "Job count is not as expected");
        deleteRecordsBasedOnRecordId(formType, new HashSet<>(Collections.singletonList(recordLinkId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * Looks up USER_ID in the MyUsers table for an email through DataAccess.get. It returns -1
     * when the result has no MyUsers rows; when several rows match, only the first row is used.
     */
    private Long getUserId(String email) throws DataAccessException {
        Long userId = -1L;
        SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
        sQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        sQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0));
        DataObject dobj = DataAccess.get(sQuery);
        if (dobj.containsTable("MyUsers")) {
            Row row = dobj.getFirstRow("MyUsers");
            userId = (Long)row.get("USER_ID");
        }
        return userId;
    }

    /**
     * Writes a user id into MS_Users_Field of a criteria-form record dated today and expects one
     * schedule. SET stores a one-element list, ADD and REMOVE add the id, and REMOVE then removes
     * it and reads the schedules again. The user is found by email, so if no user matches, -1 is
     * written as it is.
     */
    private void updateMSUserFieldHelper(CPAEnums.MultiValueFieldMutationType operationType) throws Exception {
        Long userId = getUserId("public@zohocreator.com");
        WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
        ZCForm baseForm = getForm(FormType.WITH_CRITERIA);
        Long baseFormId = getFormId(FormType.WITH_CRITERIA);
        RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
        com.zoho.creator.cpa.interfaces.Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
        writeHelper.fillDefaultValues(baseFormRecord, baseForm);
        baseFormRecord.set("Date_Field", getDateWithOffset(0));
        baseFormRecordSet.addRecord(baseFormRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);

        Long baseFormRecordRecLinkId = getRecordId(baseFormRecord);
        Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
        validateIfInsertedProperly(recordVsScheduleIds, 0);
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
        RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(FormType.WITH_CRITERIA)));
        fetchQuery.setCriteria(dateCriteria);
        RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
        Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> updateSetIterator = fetchRecordSet.getRecords();
        while (updateSetIterator.hasNext()) {
            Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
            if (optionalRecord.isPresent()) {
                com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                if (operationType.equals(CPAEnums.MultiValueFieldMutationType.SET)) {
                    temp.set("MS_Users_Field", userIds);
                } else {
                    temp.addValue("MS_Users_Field", userIds.get(0));
                }

                fetchRecordSet.updateRecord(temp);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

        Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
        validateAfterUpdate(updateRecordsVsSchedules, 1);
        // Schedule ids are captured after the first update; the REMOVE branch refreshes only the
        // map, so the final check uses these ids.
        List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
        //when the remove case takes place
        if (operationType.equals(CPAEnums.MultiValueFieldMutationType.REMOVE)) {
            dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
            fetchQuery = new RecordQuery(new FormRecordStore(getFormId(FormType.WITH_CRITERIA)));
            fetchQuery.setCriteria(dateCriteria);
            fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
            updateSetIterator = fetchRecordSet.getRecords();
            while (updateSetIterator.hasNext()) {
                Optional<com.zoho.creator.cpa.interfaces.Record> optionalRecord = updateSetIterator.next();
                if (optionalRecord.isPresent()) {
                    com.zoho.creator.cpa.interfaces.Record temp = optionalRecord.get();
                    temp.removeValue("MS_Users_Field", userIds.get(0));
                    fetchRecordSet.updateRecord(temp);
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
            //update
            updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
            validateAfterUpdate(updateRecordsVsSchedules, 0);
        }
        // Deleted by the record's own link id, which works whether or not a schedule remains.
        deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA, new HashSet<>(Collections.singletonList(baseFormRecordRecLinkId)));
        Assertions.assertEquals(0, fetchJobs(scheduleIds).length(), "Job count is not as expected");
    }

    /**
     * The three user-field tests run the same helper and differ only in mutation type.
     */
    @Test
    public void updateMSUserFieldSetOperationTest() throws Exception {
        updateMSUserFieldHelper(CPAEnums.MultiValueFieldMutationType.SET);
    }

    @Test
    public void updateMSUserFieldAddOperationTest() throws Exception {
        updateMSUserFieldHelper(CPAEnums.MultiValueFieldMutationType.ADD);
    }

    @Test
    public void updateMSUserFieldRemoveOperationTest() throws Exception {
        updateMSUserFieldHelper(CPAEnums.MultiValueFieldMutationType.REMOVE);
    }


}
