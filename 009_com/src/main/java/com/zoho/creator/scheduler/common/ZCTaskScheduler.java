/*
 * Maps scheduler operations onto task-engine jobs built as TEJob objects. Create, update and
 * delete first write a job id into the configuration returned by getJobConfig(), then derive a
 * schedule name from that id and hand it to a TEJob. Because the methods read and write that
 * configuration, the id set by one call is still there for the next. Several query methods return
 * fixed empty, null or false values.
 */
package com.zoho.creator.scheduler.common;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.taskengine.TaskContext;
import com.zoho.creator.scheduler.TEJob;
import com.zoho.creator.scheduler.configuration.JobConfiguration;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCTaskScheduler extends ZCScheduler {
	private static final Logger LOGGER = Logger.getLogger(ZCTaskScheduler.class.getName());

	public ZCTaskScheduler() throws Exception {
		this(USER_SCHEDULE);
	}

	/**
	 * The schedule type stored here is what generateUniqSchedName reads to pick the name suffix.
	 */
	public ZCTaskScheduler(int scheduleType) throws Exception {
		getJobConfig().setScheduleType(scheduleType);
	}
	@Override
	public void create(Long jobId, String RunnableClassName) throws Exception {
		getJobConfig().setJobDetail(jobId);
		getJobConfig().setClassName(RunnableClassName);
		createScheduleJob(getJobConfig());
	}

	@Override
	public void update(Long jobId) throws Exception {
		getJobConfig().setJobDetail(jobId);
		// The name is rebuilt from the id, so the update reaches the job created earlier only if
		// the schedule type and parent detail match those used at creation.
		String scheduleName = generateUniqSchedName(getJobConfig());
		TEJob teOTJob = new TEJob(scheduleName);
		// The execution time is replaced only when one is set. Repeat, status and timeout are
		// always copied, without the timeout filter that create applies.
		if (getJobConfig().getExecutionCal() != null) {
			teOTJob.setTimeOfExecution(getJobConfig().getExecutionCal());
		}
		teOTJob.setRepeat(getJobConfig().getRepeat());
		teOTJob.setStatus(getJobConfig().getStatus());
		teOTJob.setTransTimeOut(getJobConfig().getTxnTimeOut());
		teOTJob.update();
		
		String calStr = getJobConfig().getExecutionCal() != null ? getExecutionCalStr(getJobConfig().getExecutionCal()) : null;
		LOGGER.log(Level.SEVERE, "[TE_SCHEDULE_UPDATE] - Job Updated. SCHEDULE_ID ::: {0}, SCHEDULED AT ::: {1}, TimeZone :: {2}, Repeat :: {3}, Status :: {4}",
			new Object[] {
					String.valueOf(jobId), calStr, getJobConfig().getTimeZone(), getJobConfig().getRepeat(), getJobConfig().getStatus()	
			});		
	}

	@Override
	public void delete(Long jobId) throws Exception {
		TEJob teJobObj = new TEJob();

		// While a task runs, the job detail is a TaskContext, so the job is removed by its engine
		// schedule id and jobId is used only in the log. Otherwise the name is rebuilt from jobId.
		if (getJobConfig().getJobDetail() instanceof TaskContext) {
			Long scheduleId = ((TaskContext) getJobConfig().getJobDetail()).getScheduleID();
			teJobObj.setJobID(scheduleId);
		} else {
			getJobConfig().setJobDetail(jobId);
			teJobObj.setScheduleName(generateUniqSchedName(getJobConfig()));
		}
		teJobObj.delete();
		LOGGER.log(Level.SEVERE, "[TE_SCHEDULE] - Job Deleted. SCHEDULE_ID ::: {0}", String.valueOf(jobId));	
	}

	@Override
	public void deleteRepetition(Long jobId) throws Exception {
		delete(jobId);
	}

	@Override
	public String getNewThreadName() throws Exception {

		Object taskContext = getJobConfig().getJobDetail();
		if (taskContext != null) {
			Long zuID;
			try {
				zuID = AppCreatorUtil.getOwnerZuid();

				// The parts are joined with "##", for example screen name, class name, task id and
				// current millis. The result is null when getOwnerZuid gives null or any Throwable
				// is raised.
				return zuID != null ? (AppCreatorUtil.getScreenNameFromZuid(zuID) + "##" + this.getClass().getName()
						+ "##" + ((TaskContext) taskContext).getID() + "##" + System.currentTimeMillis()) : null;
			} catch (Throwable t) {

				LOGGER.log(Level.SEVERE, "Error", t);
				return null;
			}
		} else {
			throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
		}
	}

	@Override
	public Long getScheduleId() throws Exception {
		// The job detail must be a TaskContext. A null detail ends in a NullPointerException and
		// any other type in a ClassCastException.
		Long scheduleId = ((TaskContext) getJobConfig().getJobDetail()).getScheduleID();
		TEJob teJobObj = new TEJob();
		return teJobObj.getZCScheduleId(scheduleId);
	}

	@Override
	public boolean isExecTimeExpired(Long jobId) throws Exception {
		return false;
	}

	@Override
	public Object getJob(Long jobId) throws Exception {
		return null;
	}

	/**
	 * Returns the last dot-separated segment, so "a.b.MyTask" gives "MyTask". "TestTask" comes
	 * back only when split yields nothing, as for a name made of dots alone.
	 */
	private String getTaskName(String className) {
		String[] packages = className.split("\\.");
		if (packages.length > 0) {
			return packages[packages.length - 1];
		}
		return "TestTask";
	}

	private void createScheduleJob(JobConfiguration jobConfig) throws Exception {
		String scheduleName = generateUniqSchedName(jobConfig);
		TEJob teOTJob = new TEJob(scheduleName, getTaskName(jobConfig.getClassName()), jobConfig.getClassName());
		teOTJob.setTimeOfExecution(jobConfig.getExecutionCal());
		teOTJob.setStatus(jobConfig.getStatus());
		// The timeout is passed on only when it is -1 or above 300. For example, 600 is kept,
		// while 120 or 0 leaves the TEJob value untouched.
		if (jobConfig.getTxnTimeOut() != 0) { 
			if (jobConfig.getTxnTimeOut() == -1 || jobConfig.getTxnTimeOut() > 300) {
				teOTJob.setTransTimeOut(jobConfig.getTxnTimeOut());
			}
		}
		teOTJob.setRepeat(jobConfig.getRepeat());
		teOTJob.create();
		LOGGER.log(Level.SEVERE, "[TE_SCHEDULE_CREATE] - Schedule Created. JOBID ::: {0}, SCHEDULE_NAME ::{1}, CLASS_NAME :: {2}, SCHEDULED AT ::: {3}, TimeZone :: {4}, Repeat :: {5}, Status :: {6}",
				new Object[] {
						String.valueOf(jobConfig.getJobDetail()), String.valueOf(scheduleName), jobConfig.getClassName(), jobConfig.getExecutionCal() != null ? getExecutionCalStr(jobConfig.getExecutionCal()) : null, jobConfig.getTimeZone(), jobConfig.getRepeat(), jobConfig.getStatus()	
				});
	}

	@Override
	public JSONObject fetchJobDetail(Long scheduleId) throws Exception {
		return new JSONObject();
	}

	@Override
	public JSONArray fetchBulkJobsDetail(List<Long> jobIds) throws Exception {
		return new JSONArray();
	}

	@Override
	public void createJobsInBulk(List<JobConfiguration> jobConfigList) throws Exception {
		// An exception stops the loop, and jobs created for earlier entries stay in place.
		for (JobConfiguration jobConfig : jobConfigList) {
			createScheduleJob(jobConfig);
		}
	}

	@Override
	public void deleteJobsInBulk(List<JobConfiguration> jobConfigList) throws Exception {
		for (JobConfiguration jobConfig : jobConfigList) {
			// Each entry's job detail must be a Long. The delete call builds names from this
			// scheduler's own configuration, not from the list entry.
			delete((Long) jobConfig.getJobDetail());
		}
	}

	/**
	 * The id and parent come from the argument, but the type comes from getJobConfig(). A user
	 * schedule with id 42 and parent 7 gives "7_42_" followed by USER_SCHED_NAME.
	 */
	private String generateUniqSchedName(JobConfiguration jobConfig) throws Exception {
		String scheduleId = String.valueOf(jobConfig.getJobDetail());

		if (getJobConfig().getScheduleType() == USER_SCHEDULE) {
			if (jobConfig.getParentDetail() != null) {
				return jobConfig.getParentDetail()+"_"+scheduleId+"_"+USER_SCHED_NAME;
			}
			return scheduleId + "_" + USER_SCHED_NAME;
		} else if (getJobConfig().getScheduleType() == BACKUP_SCHEDULE) {
			return scheduleId + "_" + BACKUP_SCHED_NAME;
		} else {
			return scheduleId + "_" + SYSTEM_SCHED_NAME;
		}
	}
}
