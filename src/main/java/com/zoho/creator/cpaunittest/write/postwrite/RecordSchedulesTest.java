/*
 * Tests post-write scheduling on two test forms. On one form, plain inserts are expected to get
 * one schedule at once. On the other, a record is expected to get a schedule only after certain
 * fields are updated. Each test adds records through QueryManager and reads the
 * App_Workflow_Form_Record_Events table for schedule ids tied to a record's RECORD_LINK_ID. It
 * asks ZCScheduler for the matching jobs, updates fields, checks the schedule count and execution
 * time again, and ends by deleting its records and asserting the captured jobs are gone. Form
 * handles are loaded once into static fields, and records are found again by today's Date_Field
 * value from getDateWithOffset.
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
 * JUnit 4 test class whose tests share no instance state and each build and delete their own
 * records. The update helpers select records by today's date, so any record of the same form left
 * with today's date is updated along with the one a test adds.
 */
public class RecordSchedulesTest
{

	/**
	 * Handles to the two scheduled forms, filled once by init before any test. Only their form ids
	 * are read; getForm fetches form metadata through CPAImplUtil.MMB from those ids on each call.
	 */
	static PostWriteSchedulesApp.ScheduleWithoutCriteriaForm scheduleWithoutCriteriaForm;
	static PostWriteSchedulesApp.ScheduleWithCriteriaForm scheduleWithCriteriaForm;
	static PostWriteSchedulesApp.SubForm subForm;

	/**
	 * Chooses which of the two forms a helper acts on; getForm and getFormId treat any value other
	 * than WITHOUT_CRITERIA as the criteria form.
	 */
	public enum FormType {
		WITH_CRITERIA,
		WITHOUT_CRITERIA
	}

	/**
	 * Runs once before any test; getFormId dereferences these static handles, so if this setup
	 * throws, the class's tests do not run.
	 */
	@BeforeClass
	public static void init() throws Exception{
		scheduleWithoutCriteriaForm = PostWriteSchedulesApp.ScheduleWithoutCriteriaForm.getInstance();
		scheduleWithCriteriaForm =  PostWriteSchedulesApp.ScheduleWithCriteriaForm.getInstance();
		subForm = PostWriteSchedulesApp.SubForm.getInstance();

	}
	/**
	 * Runs once after all tests and deletes, from both schedule forms, every record whose
	 * RECORD_LINK_ID is not null, clearing records a failed test did not remove. Records of the
	 * subform are not covered here; its helper deletes them itself.
	 */
	@AfterClass
	public static void clearAllFormData() throws Exception{
		// The CPA_UNITTEST data context is used for every query, persist and delete in this class.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		List<Long> formIds = new ArrayList<>(Arrays.asList(scheduleWithCriteriaForm.form.getId(),
				scheduleWithoutCriteriaForm.form.getId()));
		for(Long formID : formIds) {
			// The cast to Object makes null bind to a single-value parameter rather than to any
			// more specific overload of the FieldCriteria constructor.
			queryManager.delete(formID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
		}
	}

	/**
	 * Fetches form metadata by id on every call instead of keeping it; helpers need it for default
	 * values and subform lookups.
	 */
	private ZCForm getForm(FormType formType) throws Exception{
		if(formType.equals(FormType.WITHOUT_CRITERIA)){
			return CPAImplUtil.MMB.getForm(scheduleWithoutCriteriaForm.form.getId());
		}
		return CPAImplUtil.MMB.getForm(scheduleWithCriteriaForm.form.getId());
	}

	/**
	 * Returns the id straight from the static handle, with no metadata lookup, using the same
	 * two-way choice as getForm.
	 */
	private Long getFormId(FormType formType){
		if(formType.equals(FormType.WITHOUT_CRITERIA)){
			return scheduleWithoutCriteriaForm.form.getId();
		}
		return scheduleWithCriteriaForm.form.getId();
	}

	private Long getFormCompId(FormType formType, String labelName) throws Exception{
		return getForm(formType).getFormField(labelName).getFormComponentId();
	}

	private Long getRecordIdFormCompId(FormType formType) throws Exception{
		return getForm(formType).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
	}

	/**
	 * Reads the system RECORD_LINK_ID value from a record object; callers use it only after
	 * persistRecordSet has written the record, and the cast fails if the stored value is not a
	 * Long.
	 */
	private Long getRecordId(Record record) throws Exception{
		return (Long)record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
	}

	/**
	 * Deletes every record of the chosen form whose RECORD_LINK_ID is among the given ids, using
	 * an IN criteria built from the set's elements. Tests then check that the record's scheduler
	 * jobs went with it.
	 */
	private void deleteRecordsBasedOnRecordId(FormType formType, Set<Long> recordLinkIds) throws Exception{
		FormField recLinkIdField = new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		FieldCriteria recLinkIdFieldCri = new FieldCriteria(recLinkIdField, recordLinkIds.toArray(), BasicFieldOperator.IN);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(getFormId(formType), recLinkIdFieldCri);
	}

	/**
	 * Runs a raw SQL select on App_Workflow_Form_Record_Events, bypassing the form layer, and maps
	 * RECORD_LINK_ID to SCHEDULE_ID for rows matching the given link id. Because the link id is
	 * the key, several event rows for one record collapse to a single entry holding the last
	 * schedule id read.
	 */
	private Map<Long, Long> getSchedulesCreatedForRecordId(Long recordLinkId) throws Exception{
		Map<Long, Long> recordVsScheduleIds = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
		selectQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"));
		// The comparator code 0 is passed through to the Criteria constructor as given; only rows
		// meeting it on RECORD_LINK_ID are returned.
		Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"), recordLinkId, 0);
		selectQuery.setCriteria(criteria);

		// Try-with-resources closes the DataSet and then the Connection, in reverse order of
		// opening, even if a cast in the loop throws.
		try (Connection conn = RelationalAPI.getInstance().getConnection();
			DataSet ds = RelationalAPI.getInstance().executeQuery(RelationalAPI.getInstance().getSelectSQL(selectQuery), conn)) {
			while (ds.next()) {
				// Both columns are cast to Long; when two rows share a link id, the later put
				// overwrites the earlier schedule id.
				recordVsScheduleIds.put((Long) ds.getValue("RECORD_LINK_ID"), (Long) ds.getValue("SCHEDULE_ID"));
			}
		}
		return recordVsScheduleIds;
	}

	/**
	 * Returns a java.sql.Date at local midnight that is offset whole days from now. The Calendar
	 * adds days with month and year rollover, then the round trip through toString (yyyy-mm-dd)
	 * and SimpleDateFormat drops the time of day. For example, a current time of 15:42 with offset
	 * 1 becomes 00:00 of the next day. Tests compare Date_Field to this value with
	 * DateFieldOperator.EQUAL, so the insert and the later fetch must fall on the same local day
	 * to match.
	 */
	private Date getDateWithOffset(int offset) throws ParseException{
		Date dateWithOffset = new Date(System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		c.setTime(dateWithOffset);
		// An offset of zero skips the add, but the truncation below still runs, so today's value
		// is also midnight.
		if(offset != 0){
			c.add(Calendar.DATE, offset);
		}
		dateWithOffset = new Date(c.getTimeInMillis());
		// SimpleDateFormat parses in the default time zone, the same one the Calendar used, so the
		// resulting millis are local midnight of that day.
		dateWithOffset = new Date(new SimpleDateFormat( "yyyy-MM-dd" ).parse(dateWithOffset.toString()).getTime());
		return dateWithOffset;
	}

	/**
	 * Asks the scheduler for the jobs behind the given schedule ids. Tests use the length of the
	 * returned array as the count of live jobs, so a length of 0 after a delete means the jobs
	 * were removed.
	 */
	private JSONArray fetchJobs(List<Long> scheduleIds) throws Exception{
		ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
		return zcUserScheduler.fetchBulkJobsDetail(scheduleIds);
	}

	/**
	 * Collects TIME_OF_EXECUTION from each job in the order the scheduler returns them; getLong
	 * throws if a job lacks that key. Tests compare element 0 before and after an update, which
	 * pairs the right jobs only while one schedule exists.
	 */
	private List<Long> getTimeOfExecution(List<Long> scheduleIds) throws Exception{
		JSONArray jsonArray = fetchJobs(scheduleIds);
		List<Long> timeOfExecution = new ArrayList<>();
		for(int i =0;i < jsonArray.length();i++){
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			timeOfExecution.add(jsonObject.getLong("TIME_OF_EXECUTION"));
		}
		return timeOfExecution;
	}

	/**
	 * Inserts one record into the chosen form with default values plus the given field value, and
	 * returns the in-memory record so the caller can read its link id afterwards.
	 */
	private Record addRecord(FormType formType, String fieldLabel, Object fieldValue) throws Exception{
		//Add a record with the given field value to the form
		Long formId = getFormId(formType);
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
		// A RecordSet is obtained by querying the form for the one field and is used as the
		// container that the new record is added to and persisted through.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet(new String[]{fieldLabel}));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Record firstRecord = new FormRecord(new FormRecordStore(formId));
		// Defaults are filled first so that the explicit field value set next overrides any
		// default for that field.
		writeHelper.fillDefaultValues(firstRecord);
		firstRecord.set(fieldLabel,fieldValue);
		recordSet.addRecord(firstRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		return firstRecord;
	}

	/**
	 * Loads every record of the form whose fieldLabel date equals fetchVal, sets updateFieldLabel
	 * to updateVal on each, and persists them all in one call. Every caller passes today's
	 * Date_Field, so any other record of that form dated today is updated too, not only the one
	 * the test added.
	 */
	private void fetchAndUpdateRecord(FormType formType, String fieldLabel, Object fetchVal, String updateFieldLabel, Object updateVal) throws Exception{
		FieldCriteria dateCriteria = new FieldCriteria(new FormField(fieldLabel), fetchVal, DateFieldOperator.EQUAL);
		RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(formType)));
		fetchQuery.setCriteria(dateCriteria);
		RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
		Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

		while(updateSetIterator.hasNext()){
			Optional<Record> optionalRecord = updateSetIterator.next();
			// Empty Optionals from the iterator are skipped; only present records are changed and
			// registered for update.
			if(optionalRecord.isPresent()){
				Record temp = optionalRecord.get();
				temp.set(updateFieldLabel, updateVal);
				// updateRecord only registers the change with the set; nothing is written until
				// persistRecordSet runs after the loop.
				fetchRecordSet.updateRecord(temp);
			}
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
	}

	/**
	 * Asserts the map holds exactly expectedSchedulesCount entries. When the count is positive, it
	 * also checks that the scheduler returns that many jobs and returns their execution times for
	 * later comparison. With a count of 0 it checks only that the map is empty and returns an
	 * empty list.
	 */
	private List<Long> validateIfInsertedProperly(Map<Long, Long> recordVsScheduleIds, int expectedSchedulesCount) throws Exception{
		//Validate if records are inserted properly
		List<Long> addRecordJobsTimeOfExec = new ArrayList<>();
		Assert.assertEquals("Size is not as expected",expectedSchedulesCount,recordVsScheduleIds.size());
		if(expectedSchedulesCount > 0){
			List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
			// Jobs are fetched twice for the same ids, once here for the execution times and once
			// below for the count.
			addRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
			Assert.assertEquals("Job count is not as expected",expectedSchedulesCount,fetchJobs(scheduleIds).length());
		}
		return addRecordJobsTimeOfExec;
	}

	/**
	 * Unlike validateIfInsertedProperly, it does not check the map size. With a positive count it
	 * checks both the number of execution times and the number of jobs. With 0 it makes no
	 * assertion and returns an empty list.
	 */
	private List<Long> validateAfterUpdate(Map<Long, Long> updateRecordsVsSchedules, int expectedSchedulesCount) throws Exception{
		//Validate the data after update
		List<Long> updateRecordJobsTimeOfExec = new ArrayList<>();
		if(expectedSchedulesCount > 0){
			List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
			updateRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
			Assert.assertEquals("Size not as expected",expectedSchedulesCount,updateRecordJobsTimeOfExec.size());
			Assert.assertEquals("Job count not as expected",expectedSchedulesCount,fetchJobs(scheduleIds).length());
		}
		return updateRecordJobsTimeOfExec;
	}

	/**
	 * A record added to the criteria-free form with today's date must get one schedule and one job
	 * straight away, and deleting the record must remove that job.
	 */
	@Test
	public void addRecordTest()throws Exception{
		Record firstRecord = addRecord(FormType.WITHOUT_CRITERIA, "Date_Field", getDateWithOffset(0));
		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
		Assert.assertEquals("Size should is not as expected",recordVsScheduleIds.size(),1L);
		Assert.assertEquals("Job count is not as expected",1L,fetchJobs(scheduleIds).length());
		// The key set holds the single link id found above, so this deletes exactly the added
		// record.
		deleteRecordsBasedOnRecordId(FormType.WITHOUT_CRITERIA,recordVsScheduleIds.keySet());
		// scheduleIds was captured before the delete, so this queries the same job ids and expects
		// none back.
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * Moving Date_Field from today to tomorrow must keep the record scheduled while changing its
	 * job's execution time, showing the job follows the date value.
	 */
	@Test
	public void updateRecordTest()throws Exception{
		Record firstRecord = addRecord(FormType.WITHOUT_CRITERIA, "Date_Field", getDateWithOffset(0));
		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());
		// Execution time before the update, kept for comparison with the time read after it.
		List<Long> addRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);

		//Update the date again
		fetchAndUpdateRecord(FormType.WITHOUT_CRITERIA, "Date_Field",  getDateWithOffset(0), "Date_Field",  getDateWithOffset(1));

		// Schedules are looked up again by link id, which the update does not change, and the job
		// ids are taken fresh from this lookup.
		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
    	List<Long> updateRecordJobsTimeOfExec = getTimeOfExecution(scheduleIds);
		Assert.assertEquals("Size is not as expected",recordVsScheduleIds.size(),1L);
		// The insert used today's midnight and the update tomorrow's, so the two execution times
		// are expected to differ.
		Assert.assertNotEquals("time of execution should be different",addRecordJobsTimeOfExec.get(0),updateRecordJobsTimeOfExec.get(0));
		Assert.assertEquals("Job count is not as expected",1L,fetchJobs(scheduleIds).length());
		// Deletes using the link id from the insert-time map, which is the same record as the one
		// just updated.
		deleteRecordsBasedOnRecordId(FormType.WITHOUT_CRITERIA,recordVsScheduleIds.keySet());
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * Changing first_name on the criteria-free form must leave one schedule in place with an
	 * unchanged execution time, since Date_Field is not touched.
	 */
	@Test
	public void updateNameFieldTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITHOUT_CRITERIA, "Date_Field", getDateWithOffset(0));
		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		// Checks that one schedule and one job exist after the insert and keeps their execution
		// times.
		List<Long> addRecordJobsTimeOfExec = validateIfInsertedProperly(recordVsScheduleIds,1);

		String firstName = "sampleFName";
		// The record is found by Date_Field, which is still today because only first_name changes.
		fetchAndUpdateRecord(FormType.WITHOUT_CRITERIA, "Date_Field",  getDateWithOffset(0), "first_name",  firstName);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		List<Long> updateRecordJobsTimeOfExec = validateAfterUpdate(updateRecordsVsSchedules,1);
		// The message includes both times so that a failure shows the two values side by side.
		Assert.assertEquals("time of execution should not be different"+addRecordJobsTimeOfExec.get(0)+updateRecordJobsTimeOfExec.get(0),addRecordJobsTimeOfExec.get(0),updateRecordJobsTimeOfExec.get(0));
		deleteRecordsBasedOnRecordId(FormType.WITHOUT_CRITERIA,recordVsScheduleIds.keySet());
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * On the criteria form, an insert with defaults is expected to create no schedule, and setting
	 * Single_Line_Field is expected to keep it at none.
	 */
	@Test
	public void updateNonCriteriaFieldTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));
		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		validateIfInsertedProperly(recordVsScheduleIds, 0);

		fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field",  getDateWithOffset(0), "Single_Line_Field",  "this is test");

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		// With a count of 0, validateAfterUpdate asserts nothing, so the final job check works on
		// whatever schedule ids the lookup above returned.
		validateAfterUpdate(updateRecordsVsSchedules,0);
		// The single link id is wrapped in a set because the delete helper takes a set of ids.
		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,new HashSet<>(Collections.singletonList(recordLinkId)));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * Setting first_name on a criteria-form record is expected to take it from no schedule at
	 * insert to exactly one schedule and one job.
	 */
	@Test
	public void updateFirstNameWithCriteriaTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));
		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		validateIfInsertedProperly(recordVsScheduleIds, 0);

		String firstName = "sampleFName";
		fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field",  getDateWithOffset(0), "first_name",  firstName);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		validateAfterUpdate(updateRecordsVsSchedules,1);
		// Deletes by the keys of the post-update map, which hold the record's link id once its
		// schedule exists.
		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,updateRecordsVsSchedules.keySet());
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * Same flow as the first_name case, with address_line_1 as the field that is expected to
	 * produce one schedule.
	 */
	@Test
	public void updateAddressLine1WithCriteriaTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));
		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		validateIfInsertedProperly(recordVsScheduleIds, 0);

		String sampleAddress = "sampleAddress";
		fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0), "address_line_1", sampleAddress);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		validateAfterUpdate(updateRecordsVsSchedules,1);
		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,updateRecordsVsSchedules.keySet());
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * Same flow again, with Number_Field set to 20 as the change that is expected to produce one
	 * schedule.
	 */
	@Test
	public void updateNumberFieldWithCriteriaTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));
		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		validateIfInsertedProperly(recordVsScheduleIds, 0);

		int number = 20;
		fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0), "Number_Field", number);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		validateAfterUpdate(updateRecordsVsSchedules,1);
		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,updateRecordsVsSchedules.keySet());
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * A single-select lookup on a criteria-form record is pointed at a record of the criteria-free
	 * form, and this must create one schedule for the criteria-form record. Two records are first
	 * added to the criteria-free form as lookup targets, though only the first is referenced.
	 */
	@Test
	public void updateSSFieldWithCriteriaTest() throws Exception{
		//Fetch the form values of the ReferredForm and add some records
		ZCForm zcForm = getForm(FormType.WITHOUT_CRITERIA);
		Long formId = getFormId(FormType.WITHOUT_CRITERIA);
		// A set built from the form's store alone, with no query, serves as the container for both
		// referred records, which are persisted together.
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(formId));
		Record firstRecord = new FormRecord(new FormRecordStore(formId));
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
		writeHelper.fillDefaultValues(firstRecord);
		firstRecord.set("Date_Field",  getDateWithOffset(0));
		recordSet.addRecord(firstRecord);

		Record secondRecord = new FormRecord(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(secondRecord, zcForm);
		secondRecord.set("Date_Field",  getDateWithOffset(0));
		recordSet.addRecord(secondRecord);

		// Both referred records are written in one persist, and their link ids are read from the
		// record objects afterwards.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);


		//Fetch the form values of the BaseForm(ScheduleWithCriteriaForm) and add some records to it
		FormType withCriteria = FormType.WITH_CRITERIA;
		ZCForm baseForm = getForm(withCriteria);
		Long baseFormId = getFormId(withCriteria);
		RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
		Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
		writeHelper.fillDefaultValues(baseFormRecord, baseForm);
		baseFormRecord.set("Date_Field",  getDateWithOffset(0));
		baseFormRecordSet.addRecord(baseFormRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);

		// Link id of the criteria-form record, used for each schedule lookup in this test.
		Long baseFormRecordRecLinkId = getRecordId(baseFormRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
		validateIfInsertedProperly(recordVsScheduleIds, 0);

		//Point the lookup field to the first referred record
		fetchAndUpdateRecord(withCriteria, "Date_Field",  getDateWithOffset(0), "ScheduleWithoutCriteria_SS_Lookup_Field",  getRecordId(firstRecord));

		// The date-based update above touched only criteria-form records dated today; the two
		// referred records live in the other form and are not matched.
		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		// One schedule and one job are expected now that the lookup holds a value.
		validateAfterUpdate(updateRecordsVsSchedules,1);

		Set<Long> refFormRecordIds = new HashSet<>();
		refFormRecordIds.add(getRecordId(firstRecord));
		refFormRecordIds.add(getRecordId(secondRecord));

		// The referring criteria-form record is deleted by the link id in the post-update map,
		// then the two referred records by their own link ids.
		deleteRecordsBasedOnRecordId(withCriteria, updateRecordsVsSchedules.keySet());
		deleteRecordsBasedOnRecordId(FormType.WITHOUT_CRITERIA, refFormRecordIds);
		// The job check uses the schedule ids read after the update, which belong to the deleted
		// criteria-form record.
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * Shared body for the multi-select lookup tests on the criteria form. Two referred records go
	 * into the criteria-free form and one record into the criteria form, with no schedule expected
	 * at insert. SET writes both referred ids as a list, while ADD and REMOVE add only the first
	 * id. REMOVE then takes that id out again in a second pass, and one schedule is expected after
	 * the value is added.
	 */
	private void updateMSFieldHelper(String fieldLabel, RecordMutation.OperationType operationType) throws Exception{
		//Fetch the form values of the ReferredForm and add some records
		FormType withoutCriteria = FormType.WITHOUT_CRITERIA;
		ZCForm zcForm = getForm(withoutCriteria);
		Long formId = getFormId(withoutCriteria);
		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(formId));
		Record firstRecord = new FormRecord(new FormRecordStore(formId));
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
		writeHelper.fillDefaultValues(firstRecord);
		firstRecord.set("Date_Field",  getDateWithOffset(0));
		firstRecord.set("Email_Field",  "a1@a.com");
		recordSet.addRecord(firstRecord);

		Record secondRecord = new FormRecord(new FormRecordStore(formId));
		writeHelper.fillDefaultValues(secondRecord, zcForm);
		secondRecord.set("Date_Field",  getDateWithOffset(0));
		secondRecord.set("Email_Field",  "a2@a.com");
		recordSet.addRecord(secondRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		//Fetch the form values of the BaseForm(ScheduleWithCriteriaForm) and add some records to it
		FormType withCriteria = FormType.WITH_CRITERIA;
		ZCForm baseForm = getForm(withCriteria);
		Long baseFormId = getFormId(withCriteria);
		RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
		Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
		writeHelper.fillDefaultValues(baseFormRecord, baseForm);
		baseFormRecord.set("Date_Field",  getDateWithOffset(0));
		baseFormRecordSet.addRecord(baseFormRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);

		Long baseFormRecordId = getRecordId(baseFormRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
		// An insert with default values is expected to create no schedule on the criteria form.
		validateIfInsertedProperly(recordVsScheduleIds, 0);

		//Update the multi select lookup field with the referred records
		List<Long> msLookupRecordIds = new ArrayList<>();
		// Link ids of both referred records; SET writes the whole list, while ADD and REMOVE use
		// only the first element.
		msLookupRecordIds.add(getRecordId(firstRecord));
		msLookupRecordIds.add(getRecordId(secondRecord));
		// Today's date selects the criteria-form record just added, together with any other
		// criteria-form record dated today.
		FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
		RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
		fetchQuery.setCriteria(dateCriteria);
		RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
		Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

		while(updateSetIterator.hasNext()) {
			Optional<Record> optionalRecord = updateSetIterator.next();
			if (optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				// Any operation other than SET takes the addValue path, so REMOVE first adds the
				// value that its second pass removes.
				if(operationType.equals(RecordMutation.OperationType.SET)) {
					temp.set(fieldLabel, msLookupRecordIds);
				}
				else{
					temp.addValue(fieldLabel, msLookupRecordIds.get(0));
				}
				fetchRecordSet.updateRecord(temp);
			}
		}

		// All queued updates are written in one persist, after which the schedule table is read
		// again.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		// Whatever the operation, the record must now have one schedule and one job.
		validateAfterUpdate(updateRecordsVsSchedules,1);

		// For REMOVE only, today's records are fetched again, the first referred id is removed,
		// and both the map and the job ids are refreshed from the table afterwards.
		if(operationType.equals(RecordMutation.OperationType.REMOVE)){
			dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
			fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
			fetchQuery.setCriteria(dateCriteria);
			fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
			updateSetIterator = fetchRecordSet.getRecords();

			while(updateSetIterator.hasNext()) {
				Optional<Record> optionalRecord = updateSetIterator.next();
				if (optionalRecord.isPresent()) {
					Record temp = optionalRecord.get();
					// removeValue takes out the single id that the addValue pass put in.
					temp.removeValue(fieldLabel, msLookupRecordIds.get(0));
					fetchRecordSet.updateRecord(temp);
				}
			}

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

			updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
			scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		}

		// With a count of 0, this call makes no assertion for any of the three operations.
		validateAfterUpdate(updateRecordsVsSchedules,0);

		Set<Long> refFormRecordIds = new HashSet<>();
		refFormRecordIds.add(getRecordId(firstRecord));
		refFormRecordIds.add(getRecordId(secondRecord));

		// The criteria-form record is removed by its own link id, then the two referred records of
		// the other form.
		deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
		deleteRecordsBasedOnRecordId(withoutCriteria, refFormRecordIds);
		// For REMOVE, scheduleIds were refreshed after the removal; for SET and ADD, they are the
		// ids read after the first update.
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * SET replaces the lookup value with the list of both referred ids.
	 */
	@Test
	public void updateMSLookupSetOperationTest() throws Exception{
		updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", RecordMutation.OperationType.SET);
	}

	/**
	 * ADD appends only the first referred id to the lookup.
	 */
	@Test
	public void updateMSLookupAddOperationTest() throws Exception{
		updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", RecordMutation.OperationType.ADD);
	}

	/**
	 * REMOVE appends the first referred id and then removes it again within the helper.
	 */
	@Test
	public void updateMSLookupRemoveOperationTest() throws Exception{
		updateMSFieldHelper("ScheduleWithoutCriteria_MS_Lookup_Field", RecordMutation.OperationType.REMOVE);
	}

	/**
	 * Same flow as the multi-select lookup helper, but the referred records go into the form
	 * behind the criteria form's first subform field, and that field is set from their link ids.
	 * Cleanup deletes the subform records through QueryManager directly, because
	 * deleteRecordsBasedOnRecordId only covers the two FormType forms.
	 */
	private void updateSubFormFieldHelper(String fieldLabel, RecordMutation.OperationType operationType) throws Exception{

		//Fetch the form values of the RefForm(SubForm) and add some records to it
		FormType withCriteria = FormType.WITH_CRITERIA;
		// The first entry of getSubformFields is cast to ZCFormField to reach the form it refers
		// to, which requires the criteria form to have at least one subform field.
		ZCForm subZCForm = ((ZCFormField)getForm(withCriteria).getSubformFields().get(0)).getRefForm();
		Long subFormId = subZCForm.getFormId();
		RecordSet subFormRecordSet = RecordSet.getInstance(new FormRecordStore(subFormId));
		Record firstSubFormRecord = new FormRecord(new FormRecordStore(subFormId));
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
		writeHelper.fillDefaultValues(firstSubFormRecord, subZCForm);
		firstSubFormRecord.set("Date_Field",  getDateWithOffset(0));
		firstSubFormRecord.set("Email_Field",  "a1@a.com");
		subFormRecordSet.addRecord(firstSubFormRecord);

		Record secondSubFormRecord = new FormRecord(new FormRecordStore(subFormId));
		writeHelper.fillDefaultValues(secondSubFormRecord, subZCForm);
		secondSubFormRecord.set("Date_Field",  getDateWithOffset(0));
		secondSubFormRecord.set("Email_Field",  "a2@a.com");
		subFormRecordSet.addRecord(secondSubFormRecord);

		// Both subform records are persisted together so that their link ids are available before
		// the base record is updated.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subFormRecordSet);


		//Fetch the form values of the BaseForm(ScheduleWithCriteriaForm) and add some records to it
		ZCForm baseForm = getForm(withCriteria);
		Long baseFormId = getFormId(withCriteria);
		RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
		Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
		writeHelper.fillDefaultValues(baseFormRecord, baseForm);
		baseFormRecord.set("Date_Field",  getDateWithOffset(0));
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
		Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

		while(updateSetIterator.hasNext()) {
			Optional<Record> optionalRecord = updateSetIterator.next();
			if (optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				// SET writes both subform link ids, while any other operation adds only the first,
				// as in the lookup helper.
				if(operationType.equals(RecordMutation.OperationType.SET)) {
					temp.set(fieldLabel, msLookupRecordIds);
				}
				else{
					temp.addValue(fieldLabel, msLookupRecordIds.get(0));
				}
				fetchRecordSet.updateRecord(temp);
			}
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		validateAfterUpdate(updateRecordsVsSchedules,1);

		// For REMOVE, the added subform link id is taken out through a fresh fetch, and the map
		// and job ids are then refreshed.
		if(operationType.equals(RecordMutation.OperationType.REMOVE)){
			dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
			fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
			fetchQuery.setCriteria(dateCriteria);
			fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
			updateSetIterator = fetchRecordSet.getRecords();

			while(updateSetIterator.hasNext()) {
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

		validateAfterUpdate(updateRecordsVsSchedules,0);

		Set<Long> refFormRecordIds = new HashSet<>();
		FormType withoutCriteria = FormType.WITHOUT_CRITERIA;
		refFormRecordIds.add(getRecordId(firstSubFormRecord));
		refFormRecordIds.add(getRecordId(secondSubFormRecord));

		deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
		// Deletes the two subform records with an IN criteria on their link ids, mirroring what
		// the delete helper does for the two main forms.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(subFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), refFormRecordIds.toArray(), BasicFieldOperator.IN));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * These three tests are skipped by the JUnit runner with the given reason, so
	 * updateSubFormFieldHelper does not run in this class.
	 */
	@Ignore("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void updateSubformSetOperationTest() throws Exception{
		updateSubFormFieldHelper("Sub_Form", RecordMutation.OperationType.SET);
	}

	@Ignore("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void updateSubformAddOperationTest() throws Exception{
		updateSubFormFieldHelper("Sub_Form", RecordMutation.OperationType.ADD);
	}

	@Ignore("DataValidationException: Invalid instance is provided for Text Field")
	@Test
	public void updateSubformRemoveOperationTest() throws Exception{
		updateSubFormFieldHelper("Sub_Form", RecordMutation.OperationType.REMOVE);
	}

	/**
	 * Shared body for the checkbox and multi-select field tests on the criteria form. Updates go
	 * through a RecordSet carrying a WriteModerator built from a SimpleDataSanitizer and the
	 * ALLOW_OTHER_OPTION selection option, and the value written is the string "1". ADD and REMOVE
	 * both add the value, REMOVE then removes it, and one schedule is expected after the add.
	 */
	private void inlineMSWithCriteriaHelper(String fieldLabel, RecordMutation.OperationType operationType)throws Exception{
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;

		//Fetch the form values of the BaseForm(ScheduleWithCriteriaForm) and add some records to it
		FormType withCriteria = FormType.WITH_CRITERIA;
		ZCForm baseForm = getForm(withCriteria);
		Long baseFormId = getFormId(withCriteria);
		RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
		Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
		writeHelper.fillDefaultValues(baseFormRecord, baseForm);
		baseFormRecord.set("Date_Field",  getDateWithOffset(0));
		baseFormRecordSet.addRecord(baseFormRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);

		Long baseFormRecordId = getRecordId(baseFormRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
		validateIfInsertedProperly(recordVsScheduleIds, 0);

		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = new PersistenceOption[1];
		persistenceOptions[0] = PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION;
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions );

		String bankOption1 = "1";
		FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
		RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
		fetchQuery.setCriteria(dateCriteria);
		RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
		// The moderator is attached before any record is changed, so the writes below are
		// persisted with this sanitizer and option; the REMOVE pass attaches it again to its own
		// fetched set.
		fetchRecordSet.setWriteModerator(writeModerator);
		Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

		while(updateSetIterator.hasNext()) {
			Optional<Record> optionalRecord = updateSetIterator.next();
			if (optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				if(operationType.equals(RecordMutation.OperationType.SET)) {
					temp.set(fieldLabel, bankOption1);
				}
				else{
					// Any operation other than SET adds "1" as a single value, so REMOVE has a
					// value to take out in its second pass.
					temp.addValue(fieldLabel, bankOption1);
				}
				fetchRecordSet.updateRecord(temp);
			}
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);

		validateAfterUpdate(updateRecordsVsSchedules,1);
		// Schedule ids are captured after the add. For REMOVE the map is refreshed below but these
		// ids are kept, so the final job check covers the job created by the add.
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

		if(operationType.equals(RecordMutation.OperationType.REMOVE)){
			dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
			fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
			fetchQuery.setCriteria(dateCriteria);
			fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
			fetchRecordSet.setWriteModerator(writeModerator);
			updateSetIterator = fetchRecordSet.getRecords();

			while(updateSetIterator.hasNext()) {
				Optional<Record> optionalRecord = updateSetIterator.next();
				if (optionalRecord.isPresent()) {
					Record temp = optionalRecord.get();
					temp.removeValue(fieldLabel, bankOption1);
					fetchRecordSet.updateRecord(temp);
				}
			}

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
			updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
			// After the removal the map is read again and checked with a count of 0.
			validateAfterUpdate(updateRecordsVsSchedules,0);
		}

		// Deletes only the criteria-form record, the single record this helper adds.
		deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * The six tests below run the same helper over two field labels, Checkbox_Field and
	 * Multi_Select_Field, and three operations: SET, ADD and REMOVE.
	 */
	@Test
	public void updateCheckboxSetOperationTest() throws Exception{
		inlineMSWithCriteriaHelper("Checkbox_Field", RecordMutation.OperationType.SET);
	}

	@Test
	public void updateCheckboxAddOperationTest() throws Exception{
		inlineMSWithCriteriaHelper("Checkbox_Field", RecordMutation.OperationType.ADD);
	}

	@Test
	public void updateCheckboxRemoveOperationTest() throws Exception{
		inlineMSWithCriteriaHelper("Checkbox_Field", RecordMutation.OperationType.REMOVE);
	}

	@Test
	public void updateInlineMultiSelectSetOperationTest() throws Exception{
		inlineMSWithCriteriaHelper("Multi_Select_Field", RecordMutation.OperationType.SET);
	}

	@Test
	public void updateInlineMultiSelectAddOperationTest() throws Exception{
		inlineMSWithCriteriaHelper("Multi_Select_Field", RecordMutation.OperationType.ADD);
	}

	@Test
	public void updateInlineMultiSelectRemoveOperationTest() throws Exception{
		inlineMSWithCriteriaHelper("Multi_Select_Field", RecordMutation.OperationType.REMOVE);
	}

	/**
	 * Single-value counterpart of inlineMSWithCriteriaHelper. The field is set to "1" through a
	 * moderated RecordSet and one schedule is expected afterwards, with no add or remove path.
	 */
	private void inlineSSWithCriteriaHelper(String fieldLabel)throws Exception{
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;

		//Fetch the form values of the BaseForm(ScheduleWithCriteriaForm) and add some records to it
		FormType withCriteria = FormType.WITH_CRITERIA;
		ZCForm baseForm = getForm(withCriteria);
		Long baseFormId = getFormId(withCriteria);
		RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
		Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
		writeHelper.fillDefaultValues(baseFormRecord, baseForm);
		baseFormRecord.set("Date_Field",  getDateWithOffset(0));
		baseFormRecordSet.addRecord(baseFormRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(baseFormRecordSet);

		Long baseFormRecordId = getRecordId(baseFormRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(baseFormRecordId);
		validateIfInsertedProperly(recordVsScheduleIds, 0);

		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = new PersistenceOption[1];
		persistenceOptions[0] = PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION;
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions );

		String bankOption1 = "1";
		FieldCriteria dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
		RecordQuery fetchQuery = new RecordQuery(new FormRecordStore(getFormId(withCriteria)));
		fetchQuery.setCriteria(dateCriteria);
		RecordSet fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
		fetchRecordSet.setWriteModerator(writeModerator);
		Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

		while(updateSetIterator.hasNext()) {
			Optional<Record> optionalRecord = updateSetIterator.next();
			if (optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				temp.set(fieldLabel, bankOption1);
				fetchRecordSet.updateRecord(temp);
			}
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordId);
		validateAfterUpdate(updateRecordsVsSchedules,1);
		// Ids are taken from the post-update map so that the final check targets the job created
		// by the update.
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());
		deleteRecordsBasedOnRecordId(withCriteria, new HashSet<>(Collections.singletonList(baseFormRecordId)));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * Drop-down and radio fields both go through the same single-value helper.
	 */
	@Test
	public void dropDownFieldTest() throws Exception{
		inlineSSWithCriteriaHelper("Drop_Down_Field");
	}

	@Test
	public void radioFieldTest() throws Exception{
		inlineSSWithCriteriaHelper("Radio_Field");
	}

	/**
	 * Setting Number_For_Formula_Field to 23 on a criteria-form record is expected to take it from
	 * no schedule at insert to one schedule and one job.
	 */
	@Test
	public void formulaFieldUpdateTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));

		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());

		Assert.assertEquals("Size is not as expected",0L,recordVsScheduleIds.size());
		// The size assertion just above leaves scheduleIds empty, so this checks that the
		// scheduler returns nothing for an empty id list.
		Assert.assertEquals("Job is not as expected",0L,fetchJobs(scheduleIds).length());

		fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field",  getDateWithOffset(0), "Number_For_Formula_Field", 23);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		// Replaced by the ids read after the update, so the final zero-job check targets the newly
		// created job.
		scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

		Assert.assertEquals("Size is not as expected",1L,updateRecordsVsSchedules.size());
		Assert.assertEquals("Job count is not as expected",1L,fetchJobs(scheduleIds).length());

		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,new HashSet<>(Collections.singletonList(recordLinkId)));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());

	}

	/**
	 * Same pattern as the formula test, with the prediction input number field set to 2 as the
	 * change expected to create one schedule.
	 */
	@Test
	public void updateZiaPredictionFieldTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));

		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());

		Assert.assertEquals("Size is not as expected",0L,recordVsScheduleIds.size());
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());

		fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field",  getDateWithOffset(0), "Zia_Prediction_Input_Number_Field", 2);

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

		Assert.assertEquals("Size is not as expected",1L,updateRecordsVsSchedules.size());
		Assert.assertEquals("Job count is not as expected",1L,fetchJobs(scheduleIds).length());

		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,new HashSet<>(Collections.singletonList(recordLinkId)));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());

	}

	/**
	 * Same pattern with a sentence written to the keyword extraction input field, expected to
	 * create one schedule.
	 */
	@Test
	public void updateZiaKeywordExtractionFieldTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));

		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());

		Assert.assertEquals("Size is not as expected",0L,recordVsScheduleIds.size());
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());

		fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field",  getDateWithOffset(0), "Zia_Keyword_Extraction_Input_Field", "database systems are very nice and wonderful the world runs on it");

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

		Assert.assertEquals("Size is not as expected",1L,updateRecordsVsSchedules.size());
		Assert.assertEquals("Job count is not as expected",1L,fetchJobs(scheduleIds).length());

		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,new HashSet<>(Collections.singletonList(recordLinkId)));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());

	}

	/**
	 * Same pattern with a short sentence written to the sentiment analysis input field, expected
	 * to create one schedule.
	 */
	@Test
	public void updateZiaSentimentFieldTest() throws Exception{
		Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));

		Long recordLinkId = getRecordId(firstRecord);
		Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
		List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());

		Assert.assertEquals("Size is not as expected",0L,recordVsScheduleIds.size());
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());

		fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field",  getDateWithOffset(0), "Zia_Sentiment_Analysis_Input_Field", "this is very nice and wonderful");

		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
		scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

		Assert.assertEquals("Size is not as expected",1L,updateRecordsVsSchedules.size());
		Assert.assertEquals("Job count is not as expected",1L,fetchJobs(scheduleIds).length());

		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,new HashSet<>(Collections.singletonList(recordLinkId)));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());

	}

	/**
	 * Same pattern for an image input field. The test image from the test resource path is first
	 * written to storage through AppCreatorUtil under the current space id, and the field is then
	 * set to an img tag whose src ends with that file name.
	 */
	@Test
	public void updateZiaOCRFieldTest() throws Exception{
		// Both streams are closed when the block exits, the buffered stream first and the file
		// stream after it.
		try (
			FileInputStream fileInputStream = new FileInputStream(UTConstants.testResourcePath + File.separator + UTConstants.cpaOcrTestImage);
			BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)) {

			AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, UTConstants.cpaOcrTestImage);
			// The field value is HTML markup that refers to the stored image by the same file name
			// used in the storage call above.
			String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + UTConstants.cpaOcrTestImage + "\" border = \"0\"></img>";

			Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));

			Long recordLinkId = getRecordId(firstRecord);
			Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
			List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());

			Assert.assertEquals("Size is not as expected",0L,recordVsScheduleIds.size());
			Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());

			fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field",  getDateWithOffset(0), "Zia_OCR_Input_Field", imgFieldValue1);

			Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
			scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

			Assert.assertEquals("Size is not as expected",1L,updateRecordsVsSchedules.size());
			Assert.assertEquals("Job count is not as expected",1L,fetchJobs(scheduleIds).length());

			deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA,new HashSet<>(Collections.singletonList(recordLinkId)));
			Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
		}

	}

	/**
	 * Same flow as the test above for the object detection input field, using nested try blocks
	 * instead of one resource list; both streams are still closed on exit.
	 */
	@Test
	public void updateZiaObjDetectionFieldTest() throws Exception{
		try (FileInputStream fileInputStream = new FileInputStream(UTConstants.testResourcePath + File.separator + UTConstants.cpaOcrTestImage)) {
			try (BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)) {
				AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, UTConstants.cpaOcrTestImage);
				String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + UTConstants.cpaOcrTestImage + "\" border = \"0\"></img>";

				Record firstRecord = addRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0));

				Long recordLinkId = getRecordId(firstRecord);
				Map<Long, Long> recordVsScheduleIds = getSchedulesCreatedForRecordId(recordLinkId);
				List<Long> scheduleIds = new ArrayList<>(recordVsScheduleIds.values());

				Assert.assertEquals("Size is not as expected", 0L, recordVsScheduleIds.size());
				Assert.assertEquals("Job count is not as expected", 0L, fetchJobs(scheduleIds).length());

				fetchAndUpdateRecord(FormType.WITH_CRITERIA, "Date_Field", getDateWithOffset(0), "Zia_ObjDetection_Input_Field", imgFieldValue1);

				Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(recordLinkId);
				scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

				Assert.assertEquals("Size is not as expected", 1L, updateRecordsVsSchedules.size());
				Assert.assertEquals("Job count is not as expected", 1L, fetchJobs(scheduleIds).length());

				deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA, new HashSet<>(Collections.singletonList(recordLinkId)));
				Assert.assertEquals("Job count is not as expected", 0L, fetchJobs(scheduleIds).length());
			}
		}

	}

	/**
	 * Looks up a user id by email in the MyUsers table through DataAccess. Returns -1 when no row
	 * matches, and the first row's USER_ID when several match.
	 */
	private Long getUserId(String email) throws DataAccessException
	{
		Long userId = -1L;
		SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
		sQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		sQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0));
		DataObject dobj = DataAccess.get(sQuery);
		if (dobj.containsTable("MyUsers"))
		{
			Row row = dobj.getFirstRow("MyUsers");
			userId = (Long) row.get("USER_ID");
		}
		return userId;
	}

	/**
	 * Shared body for the multi-user field tests: the looked-up user id is written to
	 * MS_Users_Field on today's criteria-form record. SET writes a one-element list, ADD and
	 * REMOVE add the id, and REMOVE then removes it. One schedule is expected after the add, and
	 * the check after the removal passes a count of 0.
	 */
	private void updateMSUserFieldHelper( RecordMutation.OperationType operationType) throws Exception{
		// If no user has this email, -1 is the value later written to MS_Users_Field.
		Long userId = getUserId("public@zohocreator.com");
		WriteTestFormHelper writeHelper = WriteTestFormHelper.INSTANCE;
		ZCForm baseForm = getForm(FormType.WITH_CRITERIA);
		Long baseFormId = getFormId(FormType.WITH_CRITERIA);
		RecordSet baseFormRecordSet = RecordSet.getInstance(new FormRecordStore(baseFormId));
		Record baseFormRecord = new FormRecord(new FormRecordStore(baseFormId));
		writeHelper.fillDefaultValues(baseFormRecord, baseForm);
		baseFormRecord.set("Date_Field",  getDateWithOffset(0));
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
		Iterator<Optional<Record>> updateSetIterator = fetchRecordSet.getRecords();

		while(updateSetIterator.hasNext()) {
			Optional<Record> optionalRecord = updateSetIterator.next();
			if (optionalRecord.isPresent()) {
				Record temp = optionalRecord.get();
				// SET writes the one-element list, while ADD and REMOVE add its only element as a
				// single value.
				if(operationType.equals(RecordMutation.OperationType.SET)) {
					temp.set("MS_Users_Field", userIds);
				}
				else{
					temp.addValue("MS_Users_Field", userIds.get(0));
				}
				fetchRecordSet.updateRecord(temp);
			}
		}

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);
		Map<Long, Long> updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
		validateAfterUpdate(updateRecordsVsSchedules,1);
		// Captured after the add and kept for the final job check, including for REMOVE, where the
		// map is refreshed below but these ids are not.
		List<Long> scheduleIds = new ArrayList<>(updateRecordsVsSchedules.values());

		if(operationType.equals(RecordMutation.OperationType.REMOVE)){
			dateCriteria = new FieldCriteria(new FormField("Date_Field"), getDateWithOffset(0), DateFieldOperator.EQUAL);
			fetchQuery = new RecordQuery(new FormRecordStore(getFormId(FormType.WITH_CRITERIA)));
			fetchQuery.setCriteria(dateCriteria);
			fetchRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(fetchQuery);
			updateSetIterator = fetchRecordSet.getRecords();

			while(updateSetIterator.hasNext()) {
				Optional<Record> optionalRecord = updateSetIterator.next();
				if (optionalRecord.isPresent()) {
					Record temp = optionalRecord.get();
					// Takes out the user id that the addValue pass put in.
					temp.removeValue("MS_Users_Field", userIds.get(0));
					fetchRecordSet.updateRecord(temp);
				}
			}

			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(fetchRecordSet);

			updateRecordsVsSchedules = getSchedulesCreatedForRecordId(baseFormRecordRecLinkId);
			validateAfterUpdate(updateRecordsVsSchedules,0);
		}

		// Deletes the single criteria-form record this helper added; the final assertion then
		// expects the captured jobs to be gone.
		deleteRecordsBasedOnRecordId(FormType.WITH_CRITERIA, new HashSet<>(Collections.singletonList(baseFormRecordRecLinkId)));
		Assert.assertEquals("Job count is not as expected",0L,fetchJobs(scheduleIds).length());
	}

	/**
	 * Three user-field tests follow, one for each operation: SET, ADD and REMOVE.
	 */
	@Test
	public void updateMSUserFieldSetOperationTest() throws Exception{
		updateMSUserFieldHelper(RecordMutation.OperationType.SET);
	}

	@Test
	public void updateMSUserFieldAddOperationTest() throws Exception{
		updateMSUserFieldHelper(RecordMutation.OperationType.ADD);
	}

	@Test
	public void updateMSUserFieldRemoveOperationTest() throws Exception{
		updateMSUserFieldHelper(RecordMutation.OperationType.REMOVE);
	}

}
