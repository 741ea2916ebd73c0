/*
 * Keeps scheduler jobs in step with a workflow's schedule settings and its records. Each public
 * entry point first checks skipJobProcessing, which is fixed at construction from two app-level
 * checks. It then either queues a system schedule task (scheduleJobProcessingTask) carrying the
 * workflow id, an action code, the status and oldRepeat, or works on jobs directly. Record-event
 * workflows get one job per matching record, created and deleted in bulks of 100 and tracked in
 * App_Workflow_Form_Record_Events rows keyed by form event id and record link id. Other workflows
 * get a single job keyed by the custom or form event id. The setters steer which path runs, so
 * they must be called before the entry points.
 */
package com.zoho.creator.scheduler.workflow;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.ScheduleWFPostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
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

public class ScheduleJobProcessor
{
	private static final Logger LOGGER = Logger.getLogger(ScheduleJobProcessor.class.getName());

	/**
	 * Codes from CREATE to DELETE go to the system schedule task as its ACTION input.
	 * deleteRecordEventJobs() also passes UPDATE to mean "not a record deletion".
	 */
	public static final int CREATE = 1;
	public static final int ENABLE = 2;
	public static final int DISABLE = 3;
	public static final int UPDATE = 4;
	public static final int DELETE = 5;
	/**
	 * recordAction values accepted by syncSchedules; any other value makes it do nothing beyond
	 * the one-time self-skip check.
	 */
	public static final int ADD_RECORD = 6;
	public static final int UPDATE_RECORD = 7;
	public static final int DELETE_RECORD = 8;

	/**
	 * Number of jobs handed to one createJobsInBulk or deleteJobsInBulk call; both record loops
	 * flush their pending map or list when it reaches exactly this size.
	 */
	private static final int SAS_JOB_BULK_COUNT = 100;

	/**
	 * The workflow every operation acts on; its form event entity supplies type, repeat, time
	 * zone, adjustments and lapse settings.
	 */
	private ZCWorkflows zcWorkflow = null;
	/**
	 * Previous repeat value, sent as PREVIOUS_REPETITION and compared against the current repeat
	 * in isRepeatChangedForNonRecordEvent; it stays 0 unless setOldRepeat is called.
	 */
	private int oldRepeat = 0;
	/**
	 * Ids of records just added, updated or deleted; non-null only after setModifiedRecords
	 * received a non-empty list, and then isRecOperationSync is true.
	 */
	private List<Long> modifiedRecords = null;
	/**
	 * When true, every record query and tracking-row query is narrowed to modifiedRecords, and
	 * existing schedule ids are reused instead of new rows being inserted.
	 */
	private boolean isRecOperationSync = false;
	private boolean isADLMPublish = false;
	/**
	 * Holds the ScheduleWFPostProcessData that collects system schedules during ADLM publish
	 * instead of creating them at once.
	 */
	private LinkedHashMap<PostProcessModule, PostProcessData> postProcessDataMap = null;
	/**
	 * Set once in the constructor; when true, every public entry point only logs and returns.
	 */
	private boolean skipJobProcessing  = false;

	/**
	 * Record and workflow of the job currently executing, used by skipSelfReschedulingOfOneTimeJob
	 * to keep that record out of the sync.
	 */
	private Long crntExecRecordId;
	private Long crntExecScheduleWFId;

	/**
	 * Loads the workflow through MetaManagerBeanImpl and hands it to the other constructor.
	 */
	public ScheduleJobProcessor(Long workflowId) throws Exception
	{
		this(MetaManagerBeanImpl.getInstance().getWorkflow(workflowId));
	}

	/**
	 * The skip flag is computed here only, so later changes to the app's proxy or forced-disable
	 * state are not seen by this instance.
	 */
	public ScheduleJobProcessor(ZCWorkflows zcWorkflow) throws Exception
	{
		this.zcWorkflow = zcWorkflow;
		skipJobProcessing = ScheduleWorkflowUtil.isScheduleWfProxyOn(zcWorkflow.getAppId()) || ScheduleWorkflowUtil.isSchedWfForcefullyDisabled(zcWorkflow.getAppId());
	}

	/**
	 * A null or empty list leaves both fields untouched, so the instance keeps acting on every
	 * record of the form rather than on none.
	 */
	public void setModifiedRecords(List<Long> modifiedRecords)
	{
		if(modifiedRecords != null && modifiedRecords.size() > 0)
		{
			this.modifiedRecords = modifiedRecords;
			this.isRecOperationSync = true;
		}
	}

	public void setIsADLMPublish(boolean isADLMPublish)
	{
		this.isADLMPublish = isADLMPublish;
	}
	
	public boolean getIsADLMPublish()
	{
		return isADLMPublish;
	}

	public void setOldRepeat(int oldRepeat)
	{
		this.oldRepeat = oldRepeat;
	}

	public int getOldRepeat()
	{
		return this.oldRepeat;
	}

	/**
	 * Puts a ScheduleWFPostProcessData under SCHEDULE_WORKFLOW if absent, because
	 * scheduleJobProcessingTask casts and uses that entry when isADLMPublish is set. The given map
	 * is changed in place and kept by reference.
	 */
	public void setPostProcessDataMap(LinkedHashMap<PostProcessModule, PostProcessData> postProcessDataMap)
	{
		if (!postProcessDataMap.containsKey(NewPackageModelConstants.ADLMPostProcessModules.SCHEDULE_WORKFLOW))
		{
			postProcessDataMap.put(NewPackageModelConstants.ADLMPostProcessModules.SCHEDULE_WORKFLOW, new ScheduleWFPostProcessData());
		}
		this.postProcessDataMap = postProcessDataMap;
	}

	public LinkedHashMap<PostProcessModule, PostProcessData> getPostProcessDataMap()
	{
		return postProcessDataMap;
	}

    public Long getCrntExecRecordId()
    {
        return crntExecRecordId;
    }

    public void setCrntExecRecordId(Long crntExecRecordId)
    {
        this.crntExecRecordId = crntExecRecordId;
    }

    public Long getCrntExecScheduleWFId()
    {
    	return crntExecScheduleWFId;
	}

	public void setCrntExecScheduleWFId(Long crntExecScheduleWFId)
	{
		this.crntExecScheduleWFId = crntExecScheduleWFId;
	}

	/**
	 * Record-event workflows queue a CREATE task only when records match the filter or ADLM
	 * publish is on. Other workflows get their single job created right away.
	 */
	public void createSchedules() throws Exception
	{
		if (!skipJobProcessing)
		{
			if (zcWorkflow.isRecordEvent())
			{
				if (isSystemScheduleNeeded(false))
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
		else
		{
			LOGGER.log(Level.SEVERE,"WORKFLOW_PROXY ENABLED FOR SCHEDULE WORKFLOWS, SKIPPING JOB PROCESSING.");
		}
	}

	/**
	 * Only event type 1 can report a change. Given different values, the test is true whenever
	 * either value is above 1. For example, old 1 and new 3 gives true, and old 3 and new 5 gives
	 * true. Old 0 and new 1 gives false, so moving between 0 and 1 counts as no change.
	 */
	private boolean isRepeatChangedForNonRecordEvent()
	{
		boolean isRepeatModified = false;
		if (zcWorkflow.getFormEventEntity().getType() == 1)
		{
			int newRepeat = zcWorkflow.getFormEventEntity().getRepeat();
			isRepeatModified = newRepeat != oldRepeat && ((newRepeat > 1 && oldRepeat <= 1) || (newRepeat <= 1 && oldRepeat > 1) || (newRepeat > 1 && oldRepeat > 1));
		}
		return isRepeatModified;
	}


	/**
	 * Form events of type 2 queue an UPDATE task when tracking rows or matching records exist.
	 * Other form event types queue one only when the repeat change qualifies, and otherwise
	 * rebuild the single job. Non-form events always rebuild it.
	 */
	public void updateSchedules() throws Exception
	{
		if (!skipJobProcessing)
		{
			if (zcWorkflow.isFormEvent())
			{
				if (zcWorkflow.getFormEventEntity().getType() == 2)
				{
					if (isSystemScheduleNeeded(true))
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
					if (isRepeatChangedForNonRecordEvent())
					{
						scheduleJobProcessingTask(UPDATE, zcWorkflow.getStatus());
					}
					else
					{
						// Deletion comes first so the single job is rebuilt from the current event
						// settings; deleteNonRecEventJob swallows its own failure, so creation
						// still runs when no job existed.
						deleteNonRecEventJob();
						createNonRecEventJob();
					}
				}
			}
			else
			{
				deleteNonRecEventJob();
				createNonRecEventJob();
			}
		}
		else
		{
			LOGGER.log(Level.SEVERE,"WORKFLOW_PROXY ENABLED FOR SCHEDULE WORKFLOWS, SKIPPING JOB PROCESSING.");
		}
	}

	/**
	 * changeStatus 1 maps to ENABLE and any other value to DISABLE. For non-record events, 1
	 * rebuilds the job and anything else only removes it.
	 */
	public void changeScheduleWFStatus(int changeStatus) throws Exception
	{
		if (!skipJobProcessing)
		{
			if (zcWorkflow.isRecordEvent())
			{
				if (isSystemScheduleNeeded(true))
				{
					scheduleJobProcessingTask(changeStatus == 1 ? ENABLE : DISABLE, changeStatus);
				}
			}
			else
			{
				if (changeStatus == 1)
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
		else
		{
			LOGGER.log(Level.SEVERE,"WORKFLOW_PROXY ENABLED FOR SCHEDULE WORKFLOWS, SKIPPING JOB PROCESSING.");
		}
	}

	public void syncSchedules(int recordAction) throws Exception
	{
		if (!skipJobProcessing)
		{
			// Reads modifiedRecords.size(), so setModifiedRecords must have received a non-empty
			// list before this call.
			LOGGER.log(Level.SEVERE, "ADD / UPDATE / DELETE RECORDS - SCHEDULE SYNCING FOR WORKFLOW_ID ::: {0}::: RECORD_COUNT ::: {1}, ACTION :: {2}", new Object[]{String.valueOf(zcWorkflow.getWorkflowId()), String.valueOf(modifiedRecords.size()), String.valueOf(recordAction)});
			LOGGER.log(Level.SEVERE, "APP_LINK_NAME : {0} ---> {1}", new Object[]{zcWorkflow.getApplication().getApplicationLinkName(), FunctionBeanConfig.CURRENT_APP_LINK_NAME.get()});
			//To avoid the self processing of one time future execution schedule which is created by the current scheduled even yet to be executed.
			if (zcWorkflow.getFormEventEntity().getRepeat() == 0)
			{
				skipSelfReschedulingOfOneTimeJob();
			}
			if (zcWorkflow.isRecordEvent())
			{
				switch (recordAction)
				{
					case ADD_RECORD:
						createRecordEventJobs();
						break;
					// deleteRecordEventJobs() passes UPDATE, so in sync mode the tracking rows
					// survive and createRecordEventJobs reuses their SCHEDULE_ID values as job
					// ids.
					case UPDATE_RECORD:
						deleteRecordEventJobs();
						createRecordEventJobs();
						break;
					case DELETE_RECORD:
						// Passing DELETE_RECORD makes the delete loop also remove the tracking
						// rows of the deleted records.
						deleteRecordEventJobs(DELETE_RECORD);
						break;
					default:
						break;
				}
			}
		}
		else
		{
			LOGGER.log(Level.SEVERE,"WORKFLOW_PROXY ENABLED FOR SCHEDULE WORKFLOWS, SKIPPING JOB PROCESSING.");
		}
	}

	/**
	 * The Long argument selects List.remove(Object), not remove(int index), and it returns true
	 * only when the id was in the list. The log line therefore appears only when the executing
	 * record was actually dropped for this same workflow.
	 */
	private void skipSelfReschedulingOfOneTimeJob() {
		if(crntExecScheduleWFId != null && crntExecRecordId != null  && zcWorkflow.getWorkflowId().equals(crntExecScheduleWFId) && this.modifiedRecords.remove(this.crntExecRecordId)) {
			LOGGER.log(Level.SEVERE, "One time job rescheduling skipped for record id - {0}, schedule id - {1}", new Object[]{String.valueOf(crntExecRecordId), String.valueOf(crntExecScheduleWFId)});
		}
	}

	/**
	 * Builds one job for a workflow that is not a record event. A custom event runs at its stored
	 * date-time under the custom event id. Otherwise the job runs today at the form event's time
	 * of day under the form event id. In both cases the parent detail is the workflow id.
	 */
	public void createNonRecEventJob() throws Exception
	{
		LOGGER.log(Level.INFO, "JOB CREATIION FOR NON_RECORD_EVENT WORKFLOW. WORKFLOW ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));
		if (zcWorkflow.isCustomEvent())
		{
			App_Workflow_Custom_Events appWfCustomEvent = zcWorkflow.getCustomEventEntity();
			Calendar startDateCal = Calendar.getInstance();
			startDateCal.setTime(new Date(appWfCustomEvent.getEventDateTime()));
			// setTimeZone after setTime keeps the instant from getEventDateTime and only changes
			// the zone in which its fields are read.
			startDateCal.setTimeZone(TimeZone.getTimeZone(appWfCustomEvent.getTimezone()));
			ZCScheduler userSchedObj = ZCScheduler.getInstance();
			userSchedObj.getJobConfig().setJobDetail(appWfCustomEvent.getCustomEventId());
			userSchedObj.getJobConfig().setParentDetail(String.valueOf(zcWorkflow.getWorkflowId()));
			userSchedObj.getJobConfig().setExecutionCal(startDateCal);
			// Workflow status 1 or 2 gives an active job; any other status creates it inactive.
			userSchedObj.getJobConfig().setStatus(zcWorkflow.getStatus() == 2 || zcWorkflow.getStatus() == 1 ? true : false);
			userSchedObj.getJobConfig().setRepeat(appWfCustomEvent.getRepeat());
			userSchedObj.getJobConfig().setTimeZone(appWfCustomEvent.getTimezone());
			if (appWfCustomEvent.getRepeat() == 0)
			{
				startDateCal.set(Calendar.HOUR_OF_DAY,startDateCal.get(Calendar.HOUR_OF_DAY));
				startDateCal.set(Calendar.MINUTE,startDateCal.get(Calendar.MINUTE));
				startDateCal.set(Calendar.SECOND,startDateCal.get(Calendar.SECOND));
				// A one-time custom event whose instant has already passed creates no job, and the
				// method returns without logging.
				if (startDateCal.getTime().getTime()<System.currentTimeMillis())
				{
					return;
				}
				userSchedObj.getJobConfig().setExecutionCal(startDateCal);
			}
			LOGGER.log(Level.SEVERE,"JOB CONFIGURATION FOR CUSTOM DATE SCHEDULE :: {0}" ,userSchedObj.getJobConfig().toString() );
			userSchedObj.create(appWfCustomEvent.getCustomEventId(),"com.adventnet.appcreator.scheduler.execute.CustomScheduleExecutor");
		}
		else
		{
			// Takes today's date and copies only hour, minute and second from the event time.
			// Because these fields are still unresolved when setTimeZone runs, they are read as
			// wall-clock time in the form event's time zone.
			Calendar executionCal = Calendar.getInstance();
			Calendar startTimeCal = ConfigureSchedules.getCalendar(new Date(zcWorkflow.getFormEventEntity().getEventTime()));
			executionCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
			executionCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
			executionCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND));
			executionCal.setTimeZone(TimeZone.getTimeZone(zcWorkflow.getFormEventEntity().getTimezone()));

			JobConfiguration jobConfig = getJobConfig(zcWorkflow.getFormEventEntity().getFormEventId(), executionCal);
			jobConfig.setParentDetail(String.valueOf(zcWorkflow.getWorkflowId()));
			LOGGER.log(Level.SEVERE,"JOB CONFIGURATION FOR DATE SCHEDULE :: {0}", jobConfig.toString());
			ZCScheduler userSchedObj = ZCScheduler.getInstance();
			userSchedObj.setJobConfig(jobConfig);
			userSchedObj.create(zcWorkflow.getFormEventEntity().getFormEventId(),"com.adventnet.appcreator.scheduler.execute.AppWorkflowExecutor");
		}
	}

	/**
	 * Selects the start-date field plus the optional lapse and end-date fields for records
	 * matching getRecordFilteringCri. It maps each usable record to its execution calendar and
	 * creates jobs 100 at a time. In sync mode it also removes tracking rows of modified records
	 * that got no job.
	 */
	public void createRecordEventJobs() throws Exception
	{
		LOGGER.log(Level.INFO, "JOB CREATIION FOR RECORD_EVENT WORKFLOW. WORKFLOW ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));
		// Starts with every modified id and loses each one that gets a calendar. For example, with
		// modified [5, 6, 7] where only 5 and 7 qualify, [6] remains and its tracking row is
		// deleted below. Ids filtered out by the query never arrive, so they remain too.
		List<Long> jobSkippedRecHolder = new ArrayList<>();
		if (isRecOperationSync)
		{
			jobSkippedRecHolder.addAll(modifiedRecords);
		}
		Form_Component startDateField = zcWorkflow.getForm().getFormComponentEntity(zcWorkflow.getFormEventEntity().getFormComponentId());
		ZCFormField startFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(zcWorkflow.getFormEventEntity().getFormComponentId());
		Form_Component endDateField = null;
		Form_Component lapseField = null;
		int scheduleCount = 0;
		Map<Long, Calendar> recordVsStartCalObj = new HashMap<>();
		List<Long> columnsListIDs = new ArrayList<>();
		columnsListIDs.add(zcWorkflow.getFormEventEntity().getFormComponentId());
		if (zcWorkflow.getFormEventEntity().getLapseTimeField() != null)
		{
			lapseField = zcWorkflow.getForm().getFormComponentEntity(zcWorkflow.getFormEventEntity().getLapseTimeField());
			columnsListIDs.add(zcWorkflow.getFormEventEntity().getLapseTimeField());
		}
		if (zcWorkflow.getFormEventEntity().getEndDateComponentId() != null)
		{
			endDateField = zcWorkflow.getForm().getFormComponentEntity(zcWorkflow.getFormEventEntity().getEndDateComponentId());
			columnsListIDs.add(zcWorkflow.getFormEventEntity().getEndDateComponentId());
		}

		FormFieldSet formFieldSet = FormFieldSet.getInstance(columnsListIDs.toArray(new Long[columnsListIDs.size()]));
		RecordQuery recordQuery = RecordQuery.getInstance(zcWorkflow.getFormEventEntity().getFormId());
		recordQuery.addSelectField(formFieldSet);
		FieldCriteria recordFilterCri = getRecordFilteringCri();
		recordQuery.setCriteria(recordFilterCri);
		recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
		CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, new AccessToken(AppCreatorUtil.getOwnerZuid()));
		RecordSet recSet = QueryManager.getInstance().getCursorRecordSet(recordQuery, cursorParams);
		LOGGER.log(Level.SEVERE, "CRITERIA FOR CREATING SCHEDULE JOBS ::: {0},  RECORDS MATCHED FOR WORKFLOW ID ::: {1}",new Object[] {recordFilterCri.toString(), String.valueOf(recSet.size())} );
		ZCScheduler userSchedObj = ZCScheduler.getInstance();
		// Captured once, so every record's end date is compared with the same instant.
		Calendar currentTime = Calendar.getInstance(); 
		currentTime.setTimeInMillis(System.currentTimeMillis());
		// The current batch is consumed before fillNextBatch loads the next, up to a thousand
		// records per batch; the loop ends when it returns false.
		do
		{
			Iterator<Optional<Record>> recItr = recSet.getRecords();
			while (recItr.hasNext())
			{
				Optional<Record> optRecord = recItr.next();
				if(optRecord.isPresent())
				{
					Record recordObj = optRecord.get();
					Long recordId = (Long) recordObj.getValue(zcWorkflow.getForm().getFormComponentEntity("ID").getFormComponentId());
					if (isEndDateValid(recordObj, endDateField, currentTime))
					{
						Calendar executionCal = getRecordEventCal(recordObj, startDateField, startFormField, lapseField);
						if (executionCal != null)
						{
							recordVsStartCalObj.put(recordId, executionCal);
							jobSkippedRecHolder.remove(recordId);
						}
						else
						{
							LOGGER.log(Level.SEVERE, "START_DATE IS NULL OR EXPIRED FOR THE RECORD :: {0}", String.valueOf(recordId));
						}
					}
					else
					{
						LOGGER.log(Level.SEVERE, "END_DATE IS NULL OR EXPIRED FOR THE RECORD :: {0}", String.valueOf(recordId));
					}
					// Checked after every record, scheduled or not, so a flush happens exactly
					// when the hundredth calendar is added.
					if (recordVsStartCalObj.size() == SAS_JOB_BULK_COUNT)
					{
						userSchedObj.createJobsInBulk(recordEventProcessor(recordVsStartCalObj));
						scheduleCount++;
						recordVsStartCalObj = new HashMap<>();
					}
					// scheduleCount counts bulk calls, so the thread pauses one second after every
					// 150 calls, which is every 15000 scheduled records.
					if (scheduleCount == 150)
					{
						LOGGER.log(Level.SEVERE,"Thread sleeping in create schedule process.");
						Thread.sleep(1000);
						scheduleCount = 0;
					}
				}
			}
		}
		while (recSet.fillNextBatch());
		// Flushes the final partial group, which holds from 1 to 99 records.
		if (recordVsStartCalObj.size() > 0)
		{
			userSchedObj.createJobsInBulk(recordEventProcessor(recordVsStartCalObj));
		}
		// Only sync mode removes rows here; a full run never deletes tracking rows for records it
		// skipped.
		if (isRecOperationSync && jobSkippedRecHolder.size() > 0)
		{
			List<Long> scheduleIds = getScheduleIds(zcWorkflow.getFormEventEntity().getFormEventId(), jobSkippedRecHolder);
			if (scheduleIds.size() > 0)
			{
				Criteria appWfFromEventDelCri = ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"), scheduleIds.toArray(), 8);
				ZohoCreatorUtil.getPersistence().delete(appWfFromEventDelCri);
			}
		}
	}

	/**
	 * Returns the SCHEDULE_ID of each tracking row of this form event whose RECORD_LINK_ID is in
	 * the given list; records without a row add nothing.
	 */
	private List<Long> getScheduleIds(Long formEventId, List<Long> jobSkippedRecHolder) throws Exception {
		SelectQuery scheduleIdsFetchQuery = new SelectQueryImpl(new Table("App_Workflow_Form_Record_Events"));
		scheduleIdsFetchQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"));
		Criteria scheduleIdsFetchCrit = ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "FORM_EVENT_ID"), formEventId, 0);
		scheduleIdsFetchCrit = scheduleIdsFetchCrit.and(ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"), jobSkippedRecHolder.toArray(), 8));
		scheduleIdsFetchQuery.setCriteria(scheduleIdsFetchCrit);
		DataObject recEventDAO = ZohoCreatorUtil.getPersistence().get(scheduleIdsFetchQuery);
		Iterator<Row> recEventItr = recEventDAO.getRows("App_Workflow_Form_Record_Events");
		List<Long> scheduleIds = new ArrayList<>();
		while(recEventItr.hasNext()) {
			Row recEventRow = recEventItr.next();
			scheduleIds.add((Long)recEventRow.get("SCHEDULE_ID"));
		}
		return scheduleIds;
	}

	/**
	 * Sets the workflow id as parent detail to match createNonRecEventJob, then deletes the job
	 * under the custom or form event id. Any failure is logged at INFO as an already deleted job
	 * and not rethrown.
	 */
	public void deleteNonRecEventJob() throws Exception
	{
		LOGGER.log(Level.SEVERE,"JOB DELETION FOR NON_RECORD_EVENT WORKFLOW. WORKFLOW ID ::: {0}",String.valueOf(zcWorkflow.getWorkflowId()) );
		ZCScheduler userScheduleObj = ZCScheduler.getInstance();
		try
		{
			userScheduleObj.getJobConfig().setParentDetail(String.valueOf(zcWorkflow.getWorkflowId()));
			if (zcWorkflow.isCustomEvent())
			{
				userScheduleObj.deleteJobWithRepetition(zcWorkflow.getCustomEventEntity().getCustomEventId());
			}
			else
			{
				userScheduleObj.deleteJobWithRepetition(zcWorkflow.getFormEventEntity().getFormEventId());
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.INFO, "JOB ALREADY DELETED");
		}
	}

	/**
	 * Passes UPDATE, so in sync mode the jobs are removed but their tracking rows are kept for
	 * reuse.
	 */
	public void deleteRecordEventJobs() throws Exception
	{
		deleteRecordEventJobs(UPDATE);
	}
	
	/**
	 * Deletes the jobs of this form event's tracking rows, only the modified records' rows in sync
	 * mode, reading up to 10000 rows per pass. totalRecords is only logged and does not drive the
	 * loop.
	 */
	private void deleteRecordEventJobs(int recordAction) throws Exception
	{
		LOGGER.log(Level.SEVERE, "JOB DELETION FOR RECORD_EVENT WORKFLOW. WORKFLOW ID ::: {0}, isAddOrUpdateRecSync :: {1}", new Object[]{String.valueOf(zcWorkflow.getWorkflowId()), isRecOperationSync});
		ZCScheduler userScheduleObj = ZCScheduler.getInstance();
		Criteria formEventCri = ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "FORM_EVENT_ID"), zcWorkflow.getFormEventEntity().getFormEventId(), 0);
		if (isRecOperationSync)
		{
			formEventCri = formEventCri.and(ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"), modifiedRecords.toArray(), 8));
		}
		int scheduleCount = 0;
		int totalRecords = WorkflowUtil.getRowCount("App_Workflow_Form_Record_Events", null, "SCHEDULE_ID", formEventCri, null);
		LOGGER.log(Level.SEVERE, "TOTAL_RECORDS FOR DELETE PROCESS :: {0}", totalRecords);
		boolean hasMoreEntry = true;
		int startIndex = 1;

		while(hasMoreEntry)
		{
			List<JobConfiguration> schedObjs = new ArrayList<JobConfiguration>();
			List<Long> scheduleIdList = new ArrayList<>();
			SelectQuery recordEventQuery = new SelectQueryImpl(new Table("App_Workflow_Form_Record_Events"));
			recordEventQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"));
			recordEventQuery.addSelectColumn(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"));
			// Every pass reads from startIndex, which stays at 1 when the previous pass's rows were
			// deleted and otherwise moves past the rows already read. The loop stops when a pass
			// returns fewer than 10000 rows.
			recordEventQuery.setRange(new Range(startIndex,10000));
			recordEventQuery.setCriteria(formEventCri);
			DataObject recordDOB = ZohoCreatorUtil.getPersistence().get(recordEventQuery);
			Iterator<Row> records = recordDOB.getRows("App_Workflow_Form_Record_Events");
			while(records.hasNext()) {
				Row record = records.next();
				Long recordLinkId = (Long)record.get("RECORD_LINK_ID");
				Long scheduleId = (Long)record.get("SCHEDULE_ID");
				scheduleIdList.add(scheduleId);
				JobConfiguration schedJobConfig = new JobConfiguration();
				schedJobConfig.setRepeat(zcWorkflow.getFormEventEntity().getRepeat());
				schedJobConfig.setJobDetail(scheduleId);
				// Same format as in recordEventProcessor. For example, form event 42 and record 7
				// give "42_7", so the delete targets the job created for that record.
				String parentId = String.valueOf(zcWorkflow.getFormEventEntity().getFormEventId()) + "_" + recordLinkId;
				schedJobConfig.setParentDetail(parentId);
				schedObjs.add(schedJobConfig);
				if (schedObjs.size() == SAS_JOB_BULK_COUNT)
				{
					userScheduleObj.deleteJobsInBulk(schedObjs);
					schedObjs = new ArrayList<JobConfiguration>();
					scheduleCount++;
				}
				// scheduleCount counts bulk delete calls, giving a one-second pause after every
				// 100 calls, which is 10000 jobs.
				if (scheduleCount == 100)
				{
					LOGGER.log(Level.SEVERE,"Job Deleting thread sleeping for a second.");
					Thread.sleep(1000);
					scheduleCount = 0;
				}
			}
			if (schedObjs.size() > 0)
			{
				userScheduleObj.deleteJobsInBulk(schedObjs);
			}
			// Rows are removed outside sync mode or on DELETE_RECORD. During a sync update they
			// stay, so the next createRecordEventJobs call finds their SCHEDULE_ID through
			// getScheduleIdForRecordId.
			if(scheduleIdList.size() > 0 && (!isRecOperationSync || recordAction == DELETE_RECORD))
			{
				ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID"), scheduleIdList.toArray(),8));
			}
			else
			{
				startIndex += scheduleIdList.size();
			}
			if(scheduleIdList.size() < 10000)
			{
				hasMoreEntry = false;
			}
		}
	}

	/**
	 * Returns true when there is no end-date field or the record's value is null. Otherwise it
	 * adds the end-date adjustment in days and rejects the record if the result is before now. For
	 * example, an end date of day 10 with adjustment -2 is compared as day 8.
	 */
	private boolean isEndDateValid(Record record, Form_Component endDateField, Calendar currentTime) throws Exception
	{
		Date endDate = endDateField != null ? (Date) record.getValue(endDateField.getFormComponentId()) : null;
		if (endDate != null)
		{	
			// end date and current time are both taken in the application's time zone before comparing
			Calendar endDateCal = ConfigureSchedules.getCalendar(endDate, zcWorkflow.getApplication().getTimeZone());
			endDateCal.add(Calendar.DATE, zcWorkflow.getFormEventEntity().getEndDateAdjustment());

			if (endDateCal.getTimeInMillis() < ConfigureSchedules.getCalendar(currentTime.getTime(), zcWorkflow.getApplication().getTimeZone()).getTimeInMillis())
			{
				Long recordId = (Long) record.getValue(zcWorkflow.getForm().getFormComponentEntity("ID").getFormComponentId());
				LOGGER.log(Level.SEVERE, "END DATE-TIME LESSER THAN CURRENT DATE-TIME. RECORD_ID :: {0}", String.valueOf(recordId));
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null for a null start date or for a one-time schedule whose computed time has
	 * passed. Otherwise it returns the start date plus the day adjustment, then any lapse, at the
	 * chosen time of day in the form event's time zone.
	 */
	private Calendar getRecordEventCal(Record record, Form_Component startDateField, ZCFormField startFormField, Form_Component lapseField) throws Exception
	{
		boolean isDateTimeField = startDateField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME.getIntValue();
		Date startDate = (Date) record.getValue(startDateField.getFormComponentId());
		if (startDate != null)
		{
			// A date-time value is read in the application's time zone; a plain date gets a null
			// zone from this call.
			Calendar startDateCal = ConfigureSchedules.getCalendar(startDate, isDateTimeField ? zcWorkflow.getApplication().getTimeZone() : null);
			startDateCal.add(Calendar.DATE, zcWorkflow.getFormEventEntity().getAdjustment());
			int lapseType = zcWorkflow.getFormEventEntity().getLapseType();
			if (zcWorkflow.getFormEventEntity().getType() == 2 && lapseType != 0)
			{
				// Lapse types 1 and 2 use the fixed lapse string of the form event; higher types
				// read a per-record value from the lapse field, which is only set when
				// getLapseTimeField() is non-null.
				if (lapseType <= 2)
				{
					startDateCal = ScheduleWorkflowUtil.applyLapse(startDateCal, zcWorkflow.getFormEventEntity().getLapseTimeStr(), lapseType, false);
				}
				else
				{
					String lapseValue = (String)record.getValue(lapseField.getFormComponentId());
					startDateCal = ZohoCreatorUtil.parseFieldDelay(startDateCal, lapseValue, lapseType);
				}
			}
			// For type 2, startTimeCal is startDateCal itself, so the three set calls re-store its
			// own time. Because setTimeZone follows them, that wall-clock time is then read in the
			// form event's time zone. Other types take the time of day from the form event's event
			// time.
			Calendar startTimeCal = zcWorkflow.getFormEventEntity().getType() == 2 ? startDateCal : ConfigureSchedules.getCalendar(new Date(zcWorkflow.getFormEventEntity().getEventTime()));
			startDateCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
			startDateCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
			startDateCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND));
			startDateCal.setTimeZone(TimeZone.getTimeZone(zcWorkflow.getFormEventEntity().getTimezone()));
			// System start fields in sync mode run 10 seconds later; this pairs with the 10-second
			// earlier cutoff for system fields in getRecordFilteringCri.
			if (startFormField.isSystemField() && isRecOperationSync)
			{
				startDateCal.add(Calendar.SECOND, 10);
			}
			
			if (zcWorkflow.getFormEventEntity().getRepeat() == 0)
			{
				if (startDateCal.getTime().getTime() < System.currentTimeMillis())
				{
					return null;
				}
			}
			return startDateCal;
		}
		return null;
	}

	/**
	 * Builds the record filter used both for counting in hasSchedulableRecords and for selecting
	 * in createRecordEventJobs, so the count and the created jobs match. Parts are joined with
	 * and: start date not null, the modified ids in sync mode, the one-time cutoff, and the
	 * workflow's own criteria when present.
	 */
	private FieldCriteria getRecordFilteringCri() throws Exception
	{
		App_Workflow_Form_Events formEvent = zcWorkflow.getFormEventEntity();
		ZCFormField startFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(zcWorkflow.getFormEventEntity().getFormComponentId());
		//Added for skipping the records having start date field have null
		FormField startDatefield = FormField.getInstance(formEvent.getFormComponentId());
		FieldCriteria fieldCriteria = new FieldCriteria(startDatefield, null, BasicFieldOperator.NOT_EQUAL);
		if (isRecOperationSync)
		{
			FormField recLinkIdField = FormField.getInstance(zcWorkflow.getForm().getFormField("ID").getFormComponentId());
			FieldCriteria recLinkIdFieldCri = new FieldCriteria(recLinkIdField, modifiedRecords.toArray(), BasicFieldOperator.IN);
			fieldCriteria = fieldCriteria.and(recLinkIdFieldCri);
		}
		//one-time date schedules only pick records whose start date is not already past
		if (formEvent.getType() == 2 && formEvent.getRepeat() == 0)
		{
			Calendar currentCal = Calendar.getInstance();
			if (formEvent.getLapseType() != 0 && formEvent.getLapseType() <= 2)
			{
				// The last argument true is passed here only, where the lapse is applied to the
				// current time, whereas getRecordEventCal passes false when applying it to a
				// record's start date.
				currentCal = ScheduleWorkflowUtil.applyLapse(currentCal, formEvent.getLapseTimeStr(), formEvent.getLapseType(), true);
			}
			if (startFormField.isSystemField()) 
			{
				// Moves the cutoff 10 seconds back, so a record whose system start field was set 5
				// seconds ago still matches.
				currentCal.add(Calendar.SECOND, -10);
				LOGGER.log(Level.SEVERE, "Adding 10 seconds buffer for system fields");
			}
			Timestamp ts = new Timestamp(currentCal.getTimeInMillis());
			FieldCriteria startdateExpiryCri = new FieldCriteria(startDatefield, ts, BasicFieldOperator.GREATER_EQUAL);
			fieldCriteria = fieldCriteria.and(startdateExpiryCri);
		}
				    
		if (formEvent.getCriteriaId() != null)	
		{
			// Only the "criteria" entry of the returned map is used; a null or empty map leaves
			// the filter unchanged.
			HashMap<String, Object> baseCriCPA = DelugeCriteria.getFieldCriteriaAndJoin(formEvent.getCriteriaId(),zcWorkflow.getForm());
			if(baseCriCPA != null && !baseCriCPA.isEmpty())
			{
				fieldCriteria = fieldCriteria.and(((FieldCriteria)baseCriCPA.get("criteria")));
			}	
		}			    
		return fieldCriteria;
	}

	/**
	 * Turns a record-to-calendar map into job configurations. In sync mode it reuses each record's
	 * existing schedule id; every record without one gets a new tracking row. After the rows are
	 * written, the second pass reads SCHEDULE_ID back from dobj for jobs that still lack an id. A
	 * job stays without an id if no row is found.
	 */
	private List<JobConfiguration> recordEventProcessor(Map<Long, Calendar> records) throws Exception
	{
		HashMap<Long, JobConfiguration> recVsJobConfigs = new HashMap<Long, JobConfiguration>();
		DataObject dobj = DataAccess.constructDataObject();
		Iterator<Long> recordItr = records.keySet().iterator();
		while (recordItr.hasNext())
		{
			Long recordId = recordItr.next();
			Long jobId = null;
			if (isRecOperationSync)
			{
				// Outside sync mode jobId stays null, so every record gets a new tracking row.
				jobId = ZohoCreatorUtil.getScheduleIdForRecordId(recordId, zcWorkflow.getFormEventEntity().getFormEventId());
			}
			JobConfiguration jobConfig = getJobConfig(jobId, records.get(recordId));
			jobConfig.setClassName("com.adventnet.appcreator.scheduler.execute.RecordEventExecutor");
			String parentId = String.valueOf(zcWorkflow.getFormEventEntity().getFormEventId()) + "_" + recordId;
			jobConfig.setParentDetail(parentId);
			recVsJobConfigs.put(recordId, jobConfig);
			if (jobId == null)
			{
				LOGGER.log(Level.FINE, "RECORD ID - {0}, FORM EVENT ID {1}",new Object[]{String.valueOf(recordId), String.valueOf(zcWorkflow.getFormEventEntity().getFormEventId())});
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
			if (jobConfig.getJobDetail() == null)
			{
				Row recordEventRow = dobj.getRow("App_Workflow_Form_Record_Events", ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "RECORD_LINK_ID"), recordId, 0));
				if (recordEventRow != null)
				{
					recVsJobConfigs.get(recordId).setJobDetail((Long) recordEventRow.get("SCHEDULE_ID"));
				}
			}
			LOGGER.log(Level.SEVERE,"JOB CONFIGURATION FOR DATE SCHEDULE :: {0}",recVsJobConfigs.get(recordId).toString());
		}
		return new ArrayList<JobConfiguration>(recVsJobConfigs.values());
	}

	/**
	 * Repeat is 0 only for type 2 with repeat 0. A repeat other than 0 and 1 is kept as is, and
	 * everything else becomes 1. For example, type 1 with repeat 0 gives 1, type 2 with repeat 3
	 * gives 3, and type 2 with repeat 0 gives 0. Schedule type is always 1.
	 */
	private JobConfiguration getJobConfig(Long jobId, Calendar executionCal) throws Exception
	{
		JobConfiguration jobConfig=new JobConfiguration();
		if(jobId != null) // Null - Create new jobs | Not Null - Update or restoring the job
		{
			jobConfig.setJobDetail(jobId);
		}
		jobConfig.setScheduleType(1);
		//if single time execution
		if (zcWorkflow.getFormEventEntity().getType() == 2 && zcWorkflow.getFormEventEntity().getRepeat() == 0)
		{
			//force once
			jobConfig.setRepeat(0);
		}
		else if(zcWorkflow.getFormEventEntity().getRepeat()!=0 && zcWorkflow.getFormEventEntity().getRepeat()!= 1 )
		{
			jobConfig.setRepeat(zcWorkflow.getFormEventEntity().getRepeat());
		}
		else
		{
			//Repetition 0 & 1 is same
			jobConfig.setRepeat(1);
		}
		jobConfig.setExecutionCal(executionCal);
		jobConfig.setTimeZone(zcWorkflow.getFormEventEntity().getTimezone());
		jobConfig.setStatus(zcWorkflow.getStatus() == 2 || zcWorkflow.getStatus() == 1 ? true : false);
		return jobConfig;
	}

	/**
	 * An update queues the task whenever tracking rows exist, even if no record matches now.
	 * Otherwise ADLM publish or at least one matching record is needed.
	 */
	private boolean isSystemScheduleNeeded(boolean isUpdate)throws Exception
	{
		if(isUpdate && hasExistingJobs())
		{ //UPDATE Flow
			return true;
		}
		else if(isADLMPublish || hasSchedulableRecords())
		{ //CREATE Flow + ADLM publish flow
			return true;
		}
		return false;
	}

	private boolean hasSchedulableRecords() throws Exception
	{
		int recordCount = WorkflowUtil.getRecordCount(zcWorkflow.getForm(), getRecordFilteringCri(), isADLMPublish);
		LOGGER.log(Level.SEVERE, "TOTAL SCHEDULABLE RECORD COUNT ::: {0}", recordCount);
		return recordCount > 0;
	}

	/**
	 * Counts this form event's tracking rows regardless of modifiedRecords, so one row anywhere in
	 * the form is enough.
	 */
	private boolean hasExistingJobs() throws Exception
	{
		Criteria formEventCri = ZCCriteria.get(new Column("App_Workflow_Form_Record_Events", "FORM_EVENT_ID"), zcWorkflow.getFormEventEntity().getFormEventId(), 0);
		int jobCount = WorkflowUtil.getRowCount("App_Workflow_Form_Record_Events", null, "SCHEDULE_ID", formEventCri, null);
		LOGGER.log(Level.SEVERE, "TOTAL RECORD_EVENT JOB COUNT ::: {0}", jobCount);
		return jobCount > 0;
	}

	/**
	 * Queues the system task with four inputs. During ADLM publish the task goes into the
	 * SCHEDULE_WORKFLOW post-process entry, so setPostProcessDataMap must have been called, and
	 * the workflow status is left unchanged. Otherwise the status is updated first and the task is
	 * created to run about one second from now.
	 */
	private void scheduleJobProcessingTask(int action, int status) throws Exception
	{
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("WORKFLOW_ID", "LONG", String.valueOf(zcWorkflow.getWorkflowId()));
		zcSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action));
		zcSystemSchedule.addScheduleInput("CURRENT_STATUS", "INT", String.valueOf(status));
		zcSystemSchedule.addScheduleInput("PREVIOUS_REPETITION", "INT", String.valueOf(oldRepeat));
	
		if(isADLMPublish)
		{
			zcSystemSchedule.setADLMScheduleTask(true);
			zcSystemSchedule.setApplicationId(zcWorkflow.getAppId());
			zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.SCHEDULE.getValue());
			((ScheduleWFPostProcessData)postProcessDataMap.get(NewPackageModelConstants.ADLMPostProcessModules.SCHEDULE_WORKFLOW)).addScheduleInput(zcSystemSchedule);
			LOGGER.log(Level.SEVERE, "SYSTEM_SCHEDULE FOR JOB PROCESSING IS ADDED IN THE ADLM_POST_PROCESS_QUEUE. WORKFLOW_ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));
		}
		else
		{
			updateProgressStatus(status);
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("ScheduleTask", "com.zoho.creator.task.ScheduleTask", System.currentTimeMillis()+ 1000);
			LOGGER.log(Level.SEVERE, "SYSTEM_SCHEDULE FOR JOB PROCESSING WILL BE TRIGGERED. WORKFLOW_ID ::: {0}", String.valueOf(zcWorkflow.getWorkflowId()));
		}
	}

	/**
	 * Writes STATUS 2 on App_Workflows for workflow status 1 and 3 for any other value, then
	 * updates the workflow's modified time through TableUpdateManager.
	 */
	private void updateProgressStatus(int workflowStatus) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
		updateQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), zcWorkflow.getWorkflowId(), 0));
		updateQuery.setUpdateColumn("STATUS", workflowStatus == 1 ? 2 : 3);
		AppCreatorUtil.getPersistence().update(updateQuery);
		TableUpdateManager.getInstance().updateModifiedTime(zcWorkflow.getWorkflowId());

	}
}
