/*
 * Creates, updates, enables, disables and deletes the scheduler jobs behind one date-based
 * workflow, which is loaded or passed in at construction. A workflow that is not a record event
 * gets a single job, keyed by its form event id and built directly through ZCScheduler. For record
 * event workflows, the create, update and status calls only check whether any tracked entries or
 * matching records exist. They then queue a system ScheduleTask, or, during an ADLM publish, add
 * it to the post-process data map. The public createRecordEventJobs and deleteRecordEventJobs do
 * the per-record work, and syncSchedules runs them on just the records given to
 * setModifiedRecords. Each record job is tracked by a row in App_Workflow_Form_Record_Events,
 * whose SCHEDULE_ID is used as the job id when jobs are later deleted in bulk.
 */
package com.zoho.creator.scheduler.workflow;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.ScheduleWFPostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.configuration.JobConfiguration;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Manages a schedule workflow's job create/update/delete process
 * </p>
 * 
 * <pre>
 * workflow create and update methods is used for both ADLM & Normal creation
 * System scheduler will be invoked to process the jobs creation/updation
 * </pre>
 */
public class ScheduleJobProcessor 
{
	private static final Logger LOGGER = Logger.getLogger(ScheduleJobProcessor.class.getName());
	
	/**  Job processing actions */
	public static final int	CREATE			= 1;
	public static final int	ENABLE			= 2;
	public static final int	DISABLE			= 3;
	public static final int	UPDATE			= 4;
	public static final int	DELETE			= 5;
	/**
	 * ADD_RECORD, UPDATE_RECORD and DELETE_RECORD are the values syncSchedules acts on; any other
	 * value passed there does nothing.
	 */
	public static final int	ADD_RECORD		= 6;
	public static final int	UPDATE_RECORD	= 7;
	public static final int	DELETE_RECORD	= 8;
	
	/**
	 * Record jobs are sent to the scheduler in groups of this size, so 250 schedulable records
	 * become two calls of 100 and one of 50.
	 */
	private static final int SAS_JOB_BULK_COUNT = 100;
	
	/**
	 * Every method reads the form event entity, form and application from this object, so it must
	 * be set before any schedule call.
	 */
	private ZCWorkflows zcWorkflow = null;
	
	/**
	 * Once a non-empty list is given, record queries, job id lookups and deletions are narrowed to
	 * these record ids.
	 */
	private List<Long> modifiedRecords = null;
	
	private boolean isRecOperationSync = false;
	
	/**
	 * Besides routing work to the post-process queue, this flag makes isSystemScheduleNeeded first
	 * check that the form table and its columns exist.
	 */
	private boolean isADLMPublish = false;
	
	/**
	 * Holds the ADLM post-process work; it is read only when isADLMPublish is true.
	 */
	private LinkedHashMap<NewPackageModelConstants.PostProcessModules, PostProcessData> postProcessDataMap = null;
	
	/**
	 * Looks the workflow up by id through the meta manager.
	 */
	public ScheduleJobProcessor (Long workflowId) throws Exception 
	{
		zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
	}

	public ScheduleJobProcessor(ZCWorkflows zcWorkflow) throws Exception
	{
		this.zcWorkflow = zcWorkflow;
	}

	/**
	 * A null or empty list is ignored and leaves any earlier list and the sync flag in place; the
	 * flag is never turned off here.
	 */
	public void setModifiedRecords(List<Long> modifiedRecords)
	{
		if(modifiedRecords != null && modifiedRecords.size() > 0)
		{
			this.modifiedRecords = modifiedRecords;
			isRecOperationSync = true;
		}
	}
	
	/** 
	 * Job processing for an ADLM installation is added to the post process queue instead of being triggered directly
	 * @param isADLMPublish
	 */
	public void setIsADLMPublish(boolean isADLMPublish)
	{
		this.isADLMPublish = isADLMPublish;
	}
	
	public boolean getIsADLMPublish()
	{
		return this.isADLMPublish;
	}
	
	/**
	 * Adds an empty SCHEDULE_WORKFLOW entry to the caller's own map when it has none, so
	 * scheduleJobProcessingTask can always cast and use that entry.
	 */
	public void setPostProcessDataMap (LinkedHashMap<NewPackageModelConstants.PostProcessModules, PostProcessData> postProcessDataMap) {
		if (!postProcessDataMap.containsKey(NewPackageModelConstants.PostProcessModules.SCHEDULE_WORKFLOW)) {
			postProcessDataMap.put(NewPackageModelConstants.PostProcessModules.SCHEDULE_WORKFLOW, new ScheduleWFPostProcessData());
		}
		this.postProcessDataMap = postProcessDataMap;
	}

	public LinkedHashMap<NewPackageModelConstants.PostProcessModules, PostProcessData> getPostProcessDataMap() {
		return postProcessDataMap;
	}
	
	/**
	 * For record events, the background task is queued only if at least one record matches the
	 * filter; otherwise nothing is scheduled and a line is logged.
	 */
	public void createSchedules() throws Exception
	{
		if(zcWorkflow.isRecordEvent())
		{		
			if(isSystemScheduleNeeded(false))
			{
				scheduleJobProcessingTask(CREATE, zcWorkflow.getStatus());
			}
			else
			{
				LOGGER.log(Level.SEVERE, "[CREATE_SCHEDULE] - SKIPPING SYSTEM SCHEDULE CREATION FOR SCHEDULE CREATION PROCESS, SINCE THE RECORDS COUNT IS ZERO");
			}
		}
		else
		{
			createNonRecEventJob();
		}
	}

	/**
	 * Passing true lets existing tracked entries alone justify the task, so jobs can still be
	 * reworked when no record matches the new settings.
	 */
	public void updateSchedules() throws Exception
	{
		if(zcWorkflow.isRecordEvent())
		{
			if(isSystemScheduleNeeded(true))
			{
				scheduleJobProcessingTask(UPDATE, zcWorkflow.getStatus());
			}
			else
			{
				LOGGER.log(Level.SEVERE, "[UPDATE_SCHEDULE] - SKIPPING SYSTEM SCHEDULE CREATION FOR SCHEDULE CREATION PROCESS, SINCE THE RECORDS COUNT IS ZERO");
			}
		}
		else
		{
			// The old repetition is removed before the new job is created, since both use the same
			// form event id.
			deleteNonRecEventJob();
			createNonRecEventJob();
		}
	}
	
	/**
	 * changeStatus 1 selects ENABLE and any other value DISABLE. For non-record workflows,
	 * enabling rebuilds the job and disabling only deletes it.
	 */
	public void changeScheduleWFStatus(int changeStatus) throws Exception
	{
		if(zcWorkflow.isRecordEvent())
		{
			if(isSystemScheduleNeeded(true))
			{
				scheduleJobProcessingTask((changeStatus == 1)?ENABLE:DISABLE, changeStatus);
			}
		}
		else
		{
			if(changeStatus == 1)
			{
				deleteNonRecEventJob();
				createNonRecEventJob();		
			}
			else
			{
				deleteNonRecEventJob();
			}
			LOGGER.log(Level.SEVERE, "[UPDATE_STATUS] - SKIPPING SYSTEM SCHEDULE CREATION FOR SCHEDULE CREATION PROCESS, SINCE THE RECORDS COUNT IS ZERO");
		}
	}
	
	/**
	 * Expects setModifiedRecords to have been called with a non-empty list, since the log line
	 * reads its size. Non-record workflows are ignored.
	 */
	public void syncSchedules(int recordAction) throws Exception
	{
		LOGGER.log(Level.SEVERE, "ADD / UPDATE / DELETE RECORDS - SCHEDULE SYNCING FOR WORKFLOW_ID ::: {0}::: RECORD_COUNT ::: {1}",new Object[] {String.valueOf(zcWorkflow.getWorkflowId()),modifiedRecords.size()});
		if (zcWorkflow.isRecordEvent())
		{
			switch (recordAction)
			{
				case ADD_RECORD:
					createRecordEventJobs();
					break;
				case UPDATE_RECORD:
					// The public delete passes UPDATE, so during a sync the tracking rows survive
					// and the create step reuses their schedule ids.
					deleteRecordEventJobs();
					createRecordEventJobs();
					break;
				case DELETE_RECORD:
					deleteRecordEventJobs(recordAction);
					break;
			}
		}
	}

	/**
	 * Builds one repeating job whose execution time is today's date with the hour, minute and
	 * second of the event time, then sets the event's time zone.
	 */
	private void createNonRecEventJob() throws Exception
	{
		LOGGER.log(Level.INFO, "JOB CREATIION FOR NON_RECORD_EVENT WORKFLOW. WORKFLOW ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));
		Calendar executionCal = Calendar.getInstance();
		Calendar startTimeCal = ConfigureSchedules.getCalendar(new Date(zcWorkflow.getFormEventEntity().getEventTime()));
		executionCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
		executionCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
		executionCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND));
		executionCal.setTimeZone(TimeZone.getTimeZone(zcWorkflow.getFormEventEntity().getTimezone()));
		
		// The form event id is used as the job id, which is the same id deleteNonRecEventJob later
		// removes.
		JobConfiguration jobConfig = getJobConfig(zcWorkflow.getFormEventEntity().getFormEventId(), executionCal);
		jobConfig.setParentDetail(String.valueOf(zcWorkflow.getWorkflowId()));
		LOGGER.log(Level.SEVERE, "JOB CONFIGURATION FOR DATE SCHEDULE :: {0}",jobConfig.toString());

		ZCScheduler userSchedObj = ZCScheduler.getInstance();
		userSchedObj.setJobConfig(jobConfig);
		userSchedObj.create(zcWorkflow.getFormEventEntity().getFormEventId(), "com.adventnet.appcreator.scheduler.execute.AppWorkflowExecutor");
	}

	public void createRecordEventJobs() throws Exception
	{
		LOGGER.log(Level.INFO, "JOB CREATIION FOR RECORD_EVENT WORKFLOW. WORKFLOW ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));
		// Starts with every modified record, and each record that gets a job is removed. What
		// remains are records that were not fetched or that failed the end or start date checks.
		List<Long> jobSkippedRecHolder = new ArrayList<Long>();
		if(isRecOperationSync)
		{
			jobSkippedRecHolder.addAll(modifiedRecords);
		}
		Form_Component startDateField= zcWorkflow.getForm().getFormComponentEntity(zcWorkflow.getFormEventEntity().getFormComponentId());
		ZCFormField startFormField = MetaManagerBeanImpl.getInstance().getFormField(zcWorkflow.getFormEventEntity().getFormComponentId());
		Form_Component endDateField = null;
		Form_Component lapseField = null;
		int scheduleCount = 0;
		Map<Long,Calendar> recordVsStartCalObj = new HashMap<Long,Calendar>();
		
		// Only the start date, the lapse field and the end date columns are selected, matching
		// what getRecordEventCal and isEndDateValid read.
		List<Long> columnsListIDs = new ArrayList<Long>();
		columnsListIDs.add(zcWorkflow.getFormEventEntity().getFormComponentId());
		
		//LapseField
		if (zcWorkflow.getFormEventEntity().getLapseTimeField() != null) {
			lapseField = zcWorkflow.getForm().getFormComponentEntity(zcWorkflow.getFormEventEntity().getLapseTimeField());
			columnsListIDs.add(zcWorkflow.getFormEventEntity().getLapseTimeField());
		}
		
		//End date
		if(zcWorkflow.getFormEventEntity().getEndDateComponentId() != null) {
			endDateField = zcWorkflow.getForm().getFormComponentEntity(zcWorkflow.getFormEventEntity().getEndDateComponentId());
			columnsListIDs.add(zcWorkflow.getFormEventEntity().getEndDateComponentId());
		}
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(columnsListIDs.toArray(new Long[columnsListIDs.size()]));
		RecordQuery recordQuery = RecordQuery.getInstance(zcWorkflow.getFormEventEntity().getFormId());
		recordQuery.addSelectField(formFieldSet);

		FieldCriteria startdateFieldCriteria = getRecordFilteringCri(); 
		recordQuery.setCriteria(startdateFieldCriteria);
		RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
		ZCScheduler userSchedObj = ZCScheduler.getInstance();
		Calendar currentTime = Calendar.getInstance();
		currentTime.setTimeInMillis(System.currentTimeMillis());
		// Records arrive in batches of a thousand; fillNextBatch loads the next batch until none
		// remain.
		do {
			Iterator<Optional<Record>> recItr = recSet.getRecords();
			while (recItr.hasNext()) {
				Optional<Record> optRecord = recItr.next();
				if (optRecord.isPresent()) {
					Record recordObj = optRecord.get();
					// The record id is read through the form's ID component, the same id used as
					// RECORD_LINK_ID in the tracking rows.
					Long recordId = (Long) recordObj.getValue(zcWorkflow.getForm().getFormComponentEntity("ID").getFormComponentId());
					if (isEndDateValid(recordObj, endDateField, currentTime)) {
						Calendar executionCal = getRecordEventCal(recordObj, startDateField, startFormField, lapseField);
						if (executionCal != null) {
							recordVsStartCalObj.put(recordId, executionCal);
							// recordId is a Long, so this calls List.remove(Object) and drops the
							// matching id rather than an element at an index.
							jobSkippedRecHolder.remove(recordId);
						} else {
							LOGGER.log(Level.SEVERE, "START_DATE IS NULL OR EXPIRED FOR THE RECORD :: {0}", String.valueOf(recordId));
						}
					} else {
						LOGGER.log(Level.SEVERE, "END_DATE IS NULL OR EXPIRED FOR THE RECORD :: {0}", String.valueOf(recordId));
					}
					// Flushes each full group of 100 records as one bulk create, then starts a new
					// map.
					if (recordVsStartCalObj.size() == SAS_JOB_BULK_COUNT) {
						userSchedObj.createJobsInBulk(recordEventProcessor(recordVsStartCalObj));
						scheduleCount++;
						recordVsStartCalObj = new HashMap<Long,Calendar>();
					}
					// After 150 bulk calls, which is 15000 jobs, the thread pauses for a second
					// before going on.
					if (scheduleCount == 150) {
						LOGGER.log(Level.SEVERE, "Thread sleeping in create schedule process.");
						Thread.sleep(1000);
						scheduleCount = 0;
					}
				}
			}
		} while (recSet.fillNextBatch());

		// Sends the last partial group, for example the 50 left over after 250 records.
		if(recordVsStartCalObj.size() > 0)
		{
			userSchedObj.createJobsInBulk(recordEventProcessor(recordVsStartCalObj));
		}

		// Only runs during a sync. Tracking rows kept from the delete step are removed, filtered
		// by this form event and the skipped record ids, so no row refers to a record that has no
		// job.
		if(isRecOperationSync && jobSkippedRecHolder.size() > 0)
		{
			// Delete App_Workflow_Form_Record_Events for the records whose jobs were not created

			Criteria appWfFromEventDelCri = CDACriteria.get(new Column("App_Workflow_Form_Record_Events",
					"FORM_EVENT_ID"), zcWorkflow.getFormEventEntity().getFormEventId(), 0);
			appWfFromEventDelCri = appWfFromEventDelCri
					.and(CDACriteria.get(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"),
							jobSkippedRecHolder.toArray(), 8));

			ZohoCreatorUtil.getPersistence().delete(appWfFromEventDelCri);
		}
	}

	public void deleteNonRecEventJob() throws Exception
	{
		LOGGER.log(Level.SEVERE, "JOB DELETION FOR NON_RECORD_EVENT WORKFLOW. WORKFLOW ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));

		ZCScheduler userScheduleObj = ZCScheduler.getInstance();
		// Any exception from the scheduler is logged at INFO and swallowed, so updateSchedules and
		// changeScheduleWFStatus go on to create the new job.
		try
		{
			userScheduleObj.getJobConfig().setParentDetail(String.valueOf(zcWorkflow.getWorkflowId()));
			userScheduleObj.deleteRepetition(zcWorkflow.getFormEventEntity().getFormEventId());
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.INFO, "JOB ALREADY DELETED");
		}
	}

	/**
	 * <p>
	 * Deletes the record event schedules of the workflow, or only those of the modified records when a record operation is synced.
	 * </p>
	 * 
	 * @throws Exception
	 */
	public void deleteRecordEventJobs() throws Exception
	{
		deleteRecordEventJobs(UPDATE);
	}
	
	/**
	 * Deletes the scheduler jobs listed in the tracking rows for this form event, or only those of
	 * the modified records during a sync. The rows themselves are deleted unless a sync of added
	 * or updated records is running.
	 */
	private void deleteRecordEventJobs(int recordAction) throws Exception
	{
		LOGGER.log(Level.SEVERE, "JOB DELETION FOR RECORD_EVENT WORKFLOW. WORKFLOW ID ::: {0}, isAddOrUpdateRecSync :: {1}", new Object[] { String.valueOf(zcWorkflow.getWorkflowId()), isRecOperationSync });
		ZCScheduler userScheduleObj = ZCScheduler.getInstance();
		
		Criteria formEventCri = CDACriteria.get(new Column("App_Workflow_Form_Record_Events","FORM_EVENT_ID"), zcWorkflow.getFormEventEntity().getFormEventId(), 0);
		if(isRecOperationSync)
		{
			formEventCri = formEventCri.and(CDACriteria.get(new Column("App_Workflow_Form_Record_Events","RECORD_LINK_ID"), modifiedRecords.toArray(), 8));
		}
		
		int scheduleCount = 0;
		
		// This count is only logged; the loop below does not use it.
		int totalRecords = WorkflowUtil.getRowCount("App_Workflow_Form_Record_Events", null, "SCHEDULE_ID", formEventCri, null);
		LOGGER.log(Level.SEVERE, "TOTAL_RECORDS FOR DELETE PROCESS :: {0}", totalRecords);
		boolean hasMoreEntry = true;
		Long lastScheduleId = null;
		// Each pass reads up to 10000 matching rows ordered by SCHEDULE_ID, after the last
		// SCHEDULE_ID of the previous pass, and the loop ends only when a pass returns fewer than
		// 10000 rows. Progress therefore does not depend on the rows being deleted below.
		while(hasMoreEntry)
		{
			List<JobConfiguration> schedObjs = new ArrayList<JobConfiguration>();
			List<Long> scheduleIdList = new ArrayList<Long>();
			SelectQuery recordEventQuery = new SelectQueryImpl(new Table("App_Workflow_Form_Record_Events"));
			recordEventQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"));
			recordEventQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"));
			recordEventQuery.setRange(new Range(0, 10000));
			recordEventQuery.addSortColumn(new SortColumn(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"), true));
			// The first pass uses the base criteria. Later passes also require SCHEDULE_ID to be
			// greater than the last id seen.
			Criteria pageCri = (lastScheduleId == null) ? formEventCri : formEventCri.and(CDACriteria.get(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"), lastScheduleId, QueryConstants.GREATER_THAN));
			recordEventQuery.setCriteria(pageCri);
			DataObject recordDOB = ZohoCreatorUtil.getPersistence().get(recordEventQuery);
			Iterator<Row> records = recordDOB.getRows("App_Workflow_Form_Record_Events");
			while(records.hasNext())
			{
				Row record = records.next();
				Long recordLinkId = (Long) record.get("RECORD_LINK_ID");
				Long scheduleId = (Long) record.get("SCHEDULE_ID");
				scheduleIdList.add(scheduleId);
				JobConfiguration schedJobConfig = new JobConfiguration();
				schedJobConfig.setRepeat(zcWorkflow.getFormEventEntity().getRepeat());
				schedJobConfig.setJobDetail(scheduleId);
				// The parent detail is formEventId_recordId, the same format recordEventProcessor
				// gives each record job, so the delete targets those jobs.
				String parentId = String.valueOf(zcWorkflow.getFormEventEntity().getFormEventId()) + "_" + String.valueOf(recordLinkId);
				schedJobConfig.setParentDetail(parentId);
				schedObjs.add(schedJobConfig);
				// Jobs are deleted 100 at a time. scheduleCount is not reset between pages, so the
				// one-second pause comes after every 100 bulk calls, which is 10000 jobs, across
				// the whole run.
				if ((schedObjs.size()) == 100) 
				{
					userScheduleObj.deleteJobsInBulk(schedObjs);
					schedObjs = new ArrayList<JobConfiguration>();
					scheduleCount++;
				}
				if (scheduleCount == 100) 
				{
					LOGGER.log(Level.SEVERE, "Job Deleting thread sleeping for a second.");
					Thread.sleep(1000);
					scheduleCount = 0;
				}
			}
			if (schedObjs.size() > 0) 
			{
				userScheduleObj.deleteJobsInBulk(schedObjs);
			}
			
			// The record event entries are kept only while syncing added/updated records
			if (!isRecOperationSync || recordAction == DELETE_RECORD) 
			{
				ZohoCreatorUtil.getPersistence().delete(CDACriteria.get(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"),scheduleIdList.toArray(), 8));
			}
			
			if(scheduleIdList.size() < 10000)
			{
				hasMoreEntry = false;
			}
			else
			{
				// Rows are sorted by SCHEDULE_ID ascending, so the last element is the largest id
				// in this page.
				lastScheduleId = scheduleIdList.get(scheduleIdList.size() - 1);
			}
		}
	}
	
	/**
	 * Returns true when there is no end date field or the record's value is null. Otherwise the
	 * end date, in the application time zone and shifted by the end date adjustment in days, must
	 * not be earlier than now. For example, an end of the 10th with adjustment 2 stays valid until
	 * the same time on the 12th.
	 */
	private boolean isEndDateValid(Record record, Form_Component endDateField, Calendar currentTime) throws Exception
	{
		Date endDate = (endDateField != null) ? (Date) record.getValue(endDateField.getFormComponentId()) : null;
		
		if (endDate != null)
		{
			Calendar endDateCal = ConfigureSchedules.getCalendar(endDate, zcWorkflow.getApplication().getTimeZone());
			endDateCal.add(Calendar.DATE, zcWorkflow.getFormEventEntity().getEndDateAdjustment());
			if ( endDateCal.getTimeInMillis() < ConfigureSchedules.getCalendar(currentTime.getTime(), zcWorkflow.getApplication().getTimeZone()).getTimeInMillis())
			{
				Long recordId = (Long) record.getValue(zcWorkflow.getForm().getFormComponentEntity("ID").getFormComponentId());
				LOGGER.log(Level.SEVERE, "END DATE-TIME LESSER THAN CURRENT DATE-TIME. RECORD_ID :: {0}",String.valueOf(recordId));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns null when the record has no start date, or when a non-repeating job would fire in
	 * the past. Otherwise it returns the start date shifted by the adjustment in days, then by any
	 * lapse, then, for type 1, set to the event's time of day and time zone.
	 */
	private Calendar getRecordEventCal(Record record, Form_Component startDateField, ZCFormField startFormField, Form_Component lapseField) throws Exception
	{
		boolean isDateTimeField = (startDateField.getComponentType().intValue() == ZCFormField.ComponentType.DATE_TIME.getIntValue());
		Calendar startDateCal = null;
		Date startDate = (Date) record.getValue(startDateField.getFormComponentId());
		if (startDate != null)
		{
			// Only date-time fields are converted with the application time zone; plain dates are
			// passed a null zone.
			startDateCal = ConfigureSchedules.getCalendar(startDate, (isDateTimeField) ? zcWorkflow.getApplication().getTimeZone() : null);
			startDateCal.add(Calendar.DATE, zcWorkflow.getFormEventEntity().getAdjustment());
			int lapseType = zcWorkflow.getFormEventEntity().getLapseType();
			// Event type 2 with a lapse: types up to 2 use the configured lapse, others read it from the lapse field
			if (zcWorkflow.getFormEventEntity().getType().intValue() == 2 && lapseType != 0) {
				if (lapseType <= 2) {
					startDateCal = ScheduleWorkflowUtil.applyLapse(startDateCal, zcWorkflow.getFormEventEntity().getLapseTimeStr(), lapseType, false);
				} else {
					String lapseValue = (String) record.getValue(lapseField.getFormComponentId());
					startDateCal = ZohoCreatorUtil.parseFieldDelay(startDateCal, lapseValue, lapseType);
				}
			}
			// The event time is read only for types other than 2, and only type 1 uses it below.
			Calendar startTimeCal = (zcWorkflow.getFormEventEntity().getType().intValue() == 2) ? null : ConfigureSchedules.getCalendar(new Date(zcWorkflow.getFormEventEntity().getEventTime()));

			if (zcWorkflow.getFormEventEntity().getType().intValue() == 1)
			{
				startDateCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
				startDateCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
				startDateCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND));
				startDateCal.setTimeZone(TimeZone.getTimeZone(zcWorkflow.getFormEventEntity().getTimezone()));
			}
			
			// A system-field start already in the past is pushed 10 seconds later. For example, a
			// start 5 seconds ago becomes 5 seconds ahead and passes the repeat check below.
			if (startFormField.isSystemField() && startDateCal.getTime().getTime() < System.currentTimeMillis()) {
				startDateCal.add(Calendar.SECOND, 10);
			}
			// With repeat 0 a past time would never fire, so the record is skipped. For example,
			// yesterday with adjustment 0 returns null.
			if(zcWorkflow.getFormEventEntity().getRepeat() == 0 && startDateCal.getTime().getTime() < System.currentTimeMillis()) {
				return null;
			}
			return startDateCal;
		}
		return startDateCal;
	}
	
	/**
	 * Builds the record filter shared by the job creation query and the record count in
	 * isSystemScheduleNeeded. The start date must be non-null, the record must be among the
	 * modified ones during a sync, and for type 2 without repeat the start date must not be older
	 * than now. The workflow's own criteria are added when present.
	 */
	private FieldCriteria getRecordFilteringCri() throws Exception {
		App_Workflow_Form_Events formEvent = zcWorkflow.getFormEventEntity();
		FormField startDatefield = FormField.getInstance(formEvent.getFormComponentId());
		
		//Not null criteria for start date
		FieldCriteria fieldCriteria = new FieldCriteria(startDatefield, null, BasicFieldOperator.NOT_EQUAL);
		if (isRecOperationSync) {
			//modified records alone needs to be fetched.
			FormField recLinkIdField = FormField.getInstance(zcWorkflow.getForm().getFormField("ID").getFormComponentId());
			FieldCriteria recLinkIdFieldCri = new FieldCriteria(recLinkIdField, modifiedRecords.toArray(), BasicFieldOperator.IN);
			fieldCriteria = fieldCriteria.and(recLinkIdFieldCri);
		}
		
		//Record fetching optimization - For non repeat based trigger, apply current time as a filtering criteria - Records old then the current time will not trigger the workflow.
		if (formEvent.getType().intValue() == 2 && formEvent.getRepeat().intValue() == 0) {
			Calendar currentCal = Calendar.getInstance();
			if (formEvent.getLapseType().intValue() != 0 && formEvent.getLapseType().intValue() <= 2) {
				currentCal = ScheduleWorkflowUtil.applyLapse(currentCal, formEvent.getLapseTimeStr(), formEvent.getLapseType(), true); //Reverse act for fetching the records
			}
			Timestamp ts = new Timestamp(currentCal.getTimeInMillis());
			
			FieldCriteria startdateExpiryCri = new FieldCriteria(startDatefield, ts, BasicFieldOperator.GREATER_EQUAL);
			fieldCriteria = fieldCriteria.and(startdateExpiryCri);
		}

		//Applying the workflow's base criteria
		if (formEvent.getCriteriaId() != null) {
			// The base criteria script is turned into a field criteria. A null or empty result
			// adds no condition.
			String criteriaStr = FilePopulationUtil.generateScript(formEvent.getCriteriaId(), AppCreatorUtil.getZohoSpaceId(), zcWorkflow.getAppId());
			HashMap<String, Object> crixMap = DelugeUtil.getBaseCriteriaForCPA(criteriaStr, zcWorkflow.getForm());
			if (crixMap != null && !crixMap.isEmpty()) {
				fieldCriteria = fieldCriteria.and((FieldCriteria) crixMap.get("criteria"));
			}
		}
		return fieldCriteria;
	}
	
	/**
	 * Builds one job config per record and sends all new tracking rows in a single update. It then
	 * fills in each new job's id from the SCHEDULE_ID of its row in the same data object. The list
	 * is returned in hash map order, not record order.
	 */
	private List<JobConfiguration> recordEventProcessor(Map<Long,Calendar> records) throws Exception
	{
		HashMap<Long,JobConfiguration> recVsJobConfigs = new HashMap<Long,JobConfiguration>();
		DataObject dobj = ZohoCreatorUtil.getPersistenceLite().constructDataObject();
		Iterator<Long> recordItr = records.keySet().iterator();
		while(recordItr.hasNext())
		{
			Long recordId = recordItr.next();
			Long jobId = null;
			
			if(isRecOperationSync)
			{
				// Only during a sync is an existing schedule id looked up, so an updated record
				// keeps its job id and gets no second tracking row.
				jobId = ZohoCreatorUtil.getScheduleIdForRecordId(recordId, zcWorkflow.getFormEventEntity().getFormEventId());
			}
			JobConfiguration jobConfig = getJobConfig(jobId, records.get(recordId));
			jobConfig.setClassName("com.adventnet.appcreator.scheduler.execute.RecordEventExecutor");
			String parentId = String.valueOf(zcWorkflow.getFormEventEntity().getFormEventId()) + "_" + String.valueOf(recordId);
			jobConfig.setParentDetail(parentId);
			recVsJobConfigs.put(recordId, jobConfig);
			// A record with no existing job gets a new tracking row. Its SCHEDULE_ID is read back
			// after the update below.
			if(jobId == null)
			{
				Row row = new Row("App_Workflow_Form_Record_Events");
				row.set("FORM_EVENT_ID", zcWorkflow.getFormEventEntity().getFormEventId());
				row.set("RECORD_LINK_ID", recordId);
				dobj.addRow(row);
			}
		}
		ZohoCreatorUtil.getPersistence().update(dobj);
		Iterator<Map.Entry<Long, JobConfiguration>> recVsJobConfigsItr = recVsJobConfigs.entrySet().iterator();
		while (recVsJobConfigsItr.hasNext()) 
		{
			Map.Entry<Long, JobConfiguration> recordVsConfigObj = recVsJobConfigsItr.next();
			Long recordId = recordVsConfigObj.getKey();
			JobConfiguration jobConfig = recordVsConfigObj.getValue();
			// If the row for a new record is not found in the data object, the job detail stays
			// null.
			if (jobConfig.getJobDetail() == null) {
				Row recordEventRow = dobj.getRow("App_Workflow_Form_Record_Events", CDACriteria.get(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"), recordId, 0));
				if (recordEventRow != null) {
					recVsJobConfigs.get(recordId).setJobDetail((Long) recordEventRow.get("SCHEDULE_ID"));
				}
			}
			LOGGER.log(Level.SEVERE, "JOB CONFIGURATION FOR DATE SCHEDULE :: {0}",recVsJobConfigs.get(recordId).toString());
		}

		return new ArrayList<JobConfiguration>(recVsJobConfigs.values());
	}
	
	/**
	 * Repeat is 0 only for type 2 with repeat 0. Otherwise repeat 0 or 1 becomes 1, and larger
	 * values pass through. For example, type 1 with repeat 0 gives 1, and type 2 with repeat 3
	 * gives 3.
	 */
	private JobConfiguration getJobConfig(Long jobId,Calendar executionCal) throws Exception
	{
		JobConfiguration jobConfig = new JobConfiguration();
		if(jobId != null)
		{
			jobConfig.setJobDetail(jobId);
		}
		jobConfig.setScheduleType(1);
		
		//after-specific + repeat is 0 (single trigger)
		if (zcWorkflow.getFormEventEntity().getType().intValue() == 2 && zcWorkflow.getFormEventEntity().getRepeat() == 0) {
			jobConfig.setRepeat(0);
		}
		//repeat 0 & 1 will be considered as repeating daily
		else if (zcWorkflow.getFormEventEntity().getRepeat() == 0 || zcWorkflow.getFormEventEntity().getRepeat() == 1) {
			jobConfig.setRepeat(1);
		}
		else {
			jobConfig.setRepeat(zcWorkflow.getFormEventEntity().getRepeat());
		}
		jobConfig.setExecutionCal(executionCal);
		jobConfig.setTimeZone(zcWorkflow.getFormEventEntity().getTimezone());
		// The job is active only when the workflow status is 1 or 2.
		jobConfig.setStatus((zcWorkflow.getStatus() == 2 || zcWorkflow.getStatus() == 1)?true:false);

		return jobConfig;
	}

	/**
	 * On update, any existing tracking row for this form event is enough. Otherwise, it counts the
	 * records that pass getRecordFilteringCri. During an ADLM publish, that count runs only when
	 * the form table and all involved columns exist; if not, the result is false.
	 */
	private boolean isSystemScheduleNeeded(boolean isUpdate) throws Exception
	{
		boolean isScheduleNeeded = false;
		if (isUpdate)
		{
			Criteria formEventCri = CDACriteria.get(
					new Column("App_Workflow_Form_Record_Events", "FORM_EVENT_ID"),
					zcWorkflow.getFormEventEntity().getFormEventId(), 0);

			int recordEventCount = WorkflowUtil.getRowCount("App_Workflow_Form_Record_Events", null, "SCHEDULE_ID", formEventCri, null);
			LOGGER.log(Level.SEVERE, "TOTAL RECORD_EVENT COUNT ::: {0}", recordEventCount);
			isScheduleNeeded = recordEventCount > 0 ? true : false;
		}
		if (!isScheduleNeeded && (!isADLMPublish || checkIfTableAndColumnPresent())) {
			int totalRec = WorkflowUtil.getRecordCount(zcWorkflow.getForm(), getRecordFilteringCri());
			LOGGER.log(Level.SEVERE, "TOTAL RECORDS COUNT ::: {0}", totalRec);
			isScheduleNeeded = totalRec > 0 ? true : false;
		}
		return isScheduleNeeded;
	}

	/**
	 * <p>
	 * Initiates a system scheduler to process the schedules, or adds it to the ADLM post process queue
	 * </p>
	 * 
	 * @param action - schedule state
	 * @param status - workflow status (enable/disable)
	 * @throws Exception
	 */
	private void scheduleJobProcessingTask(int action, int status) throws Exception
	{
		// The task gets the workflow id, the action code and the status as inputs, so it can load
		// the workflow and repeat the work.
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("WORKFLOW_ID", "LONG", String.valueOf(zcWorkflow.getWorkflowId()));
		zcSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action));
		zcSystemSchedule.addScheduleInput("CURRENT_STATUS", "INT", String.valueOf(status));
		
		if(isADLMPublish)
		{
			// ADLM mode needs setPostProcessDataMap to have been called first. The task is stored
			// in the map's SCHEDULE_WORKFLOW entry instead of being created here.
			zcSystemSchedule.setADLMScheduleTask(true);
			zcSystemSchedule.setApplicationId(zcWorkflow.getAppId());
			zcSystemSchedule.setModuleType(2);
			((ScheduleWFPostProcessData) postProcessDataMap.get(NewPackageModelConstants.PostProcessModules.SCHEDULE_WORKFLOW)).addScheduleInput(zcSystemSchedule);

			LOGGER.log(Level.SEVERE, "SYSTEM_SCHEDULE FOR JOB PROCESSING IS ADDED IN THE ADLM_POST_PROCESS_QUEUE. WORKFLOW_ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));
		}
		else
		{
			// The workflow status row is updated before the task is created. The task runs one
			// second from now with a thirty minute transaction timeout.
			updateProgressStatus(status);
			zcSystemSchedule.setTxnTimeOut(30 * 60);
			zcSystemSchedule.create("ScheduleTask", "com.zoho.creator.task.ScheduleTask", System.currentTimeMillis() + (1000));
			LOGGER.log(Level.SEVERE, "SYSTEM_SCHEDULE FOR JOB PROCESSING WILL BE TRIGGERED. WORKFLOW_ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));
		} 
	}
	
	/**
	 * Writes STATUS 2 when the given status is 1 and 3 for any other value, then updates the
	 * workflow's modified time in the table update manager.
	 */
	private void updateProgressStatus(int workflowStatus) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
		updateQuery.setCriteria(CDACriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), zcWorkflow.getWorkflowId(), 0));

		updateQuery.setUpdateColumn("STATUS", (workflowStatus == 1) ? 2 : 3);
		AppCreatorUtil.getPersistence().update(updateQuery);
		TableUpdateManager.getInstance().updateModifiedTime(zcWorkflow.getWorkflowId());
	}
	
	/**
	 * Returns false when the form's table is not defined. Otherwise it checks the columns of the
	 * criteria fields, the start date field and any lapse and end date fields.
	 */
	private boolean checkIfTableAndColumnPresent() throws Exception
	{
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(zcWorkflow.getForm().getTableName());
		boolean isTableAndColumnPresent = (tableDef != null);
		if(isTableAndColumnPresent)
		{
			List<Long> fieldsInvolved = new ArrayList<Long>();
			if(zcWorkflow.getFormEventEntity().getCriteriaId() != null)
			{
				fieldsInvolved.addAll(ReferenceUtil.getCompsBasedOnFileId((zcWorkflow.getFormEventEntity().getCriteriaId())));
			}
			fieldsInvolved.add(zcWorkflow.getFormEventEntity().getFormComponentId());
			if(zcWorkflow.getFormEventEntity().getLapseTimeField() != null)
			{
				fieldsInvolved.add(zcWorkflow.getFormEventEntity().getLapseTimeField());
			}
			if(zcWorkflow.getFormEventEntity().getEndDateComponentId() != null)
			{
				fieldsInvolved.add(zcWorkflow.getFormEventEntity().getEndDateComponentId());
			}
			// The loop stops at the first field whose column is missing, leaving the result false.
			for(Iterator iterator = fieldsInvolved.iterator(); iterator.hasNext() && isTableAndColumnPresent;)
			{
				Long criCompID = (Long)iterator.next();
				String fieldColumnName = zcWorkflow.getForm().getFormComponentEntity(criCompID).getColumnName();
				isTableAndColumnPresent = (tableDef.getColumnDefinitionByName(fieldColumnName) != null);
			}
		}
		LOGGER.log(Level.SEVERE, "[C5_SCHEDULE_WF] - isTableAndColumnPresent :: {0}", isTableAndColumnPresent);
		return isTableAndColumnPresent;
	}	
}
