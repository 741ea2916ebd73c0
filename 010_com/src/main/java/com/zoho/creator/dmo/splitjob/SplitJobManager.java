package com.zoho.creator.dmo.splitjob;

import com.zoho.creator.dmo.splitjob.exception.SplitJobException;
import com.zoho.creator.dmo.splitjob.log.SplitJobLog;
import com.zoho.creator.dmo.splitjob.log.SplitJobLogger;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manager class for split jobs
 */
public class SplitJobManager {
	private static final Logger LOGGER = Logger.getLogger(SplitJobManager.class.getName());

	/**
	 * Creates a SplitJob with the given input
	 * @param splitJobRequest the {@link SplitJobRequest} object
	 * @return {@link Long} The Split Job Id
	 * @throws SplitJobException exception while creating split job
	 */
	public static Long createSplitJob(SplitJobRequest splitJobRequest) throws SplitJobException {
		try {
			if (splitJobRequest == null) {
				throw new SplitJobException("SplitJobRequest cannot be null");
			}
			// A null delay is accepted; only a negative one is rejected, and both checks run
			// before any job is created.
			if (splitJobRequest.getDelayInMillis() != null && splitJobRequest.getDelayInMillis() < 0) {
				throw new SplitJobException("Delay cannot be negative");
			}
			Long splitJobId = SplitJobHandler.createSplitJob(splitJobRequest);
			// Runs only after the handler has returned an id. Failures here are logged and
			// dropped, so job creation never fails because of logging.
			logJobCreation(splitJobRequest, splitJobId);
			return splitJobId;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception while creating SplitJob. SplitJobRequest - {0}, Exception - {1}", new Object[] { splitJobRequest, exception });
			// A SplitJobException from the checks above is rethrown as it is; any other exception
			// is wrapped, so callers only ever see SplitJobException.
			throw handleException(exception);
		}
	}

	/**
	 * Re-schedules a failed SplitJob
	 * @param splitJobId the JobId of the split job
	 * @throws SplitJobException exception while re-scheduling split job 
	 */
	@Deprecated
	public static void reScheduleSplitJob(Long splitJobId) throws SplitJobException {
		try {
			if (splitJobId == null) {
				throw new SplitJobException("SplitJobId cannot be null");
			}
			SplitJobInfo splitJobInfo = SplitJobHandler.getSplitJobInfoByJobId(splitJobId);
			if (splitJobInfo == null) {
				throw new SplitJobException("No Split Job found with the given splitJobId - " + splitJobId);
			}
			if (splitJobInfo.getJobStage() != SplitJobEnums.JobStage.FAILED) {
				throw new SplitJobException("Failed Split Jobs can be re-scheduled");
			}
			// The next task is scheduled before the stage moves to RUNNING; if scheduling throws,
			// the stored stage is left unchanged.
			SplitJobHandler.scheduleNextTask(splitJobId, splitJobInfo.getJobType());
			SplitJobHandler.updateJobStage(splitJobId, SplitJobEnums.JobStage.RUNNING);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception while re-scheduling SplitJob. SplitJobId - {0}, Exception - {1}", new Object[] { splitJobId, exception });
			throw handleException(exception);
		}
	}

	/**
	 * Returns the split job summary
	 * @param jobId the job id of the split job
	 * @return {@link SplitJobInfo} the split job summary 
	 * @throws SplitJobException exception while getting split job info
	 */
	public static SplitJobInfo getSplitJobInfo(Long jobId) throws SplitJobException {
		try {
			if (jobId == null) {
				throw new SplitJobException("JobId cannot be null");
			}
			// A null result is returned to the caller as it is, not turned into an exception.
			return SplitJobHandler.getSplitJobInfoByJobId(jobId);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception while getting SplitJobInfo. Job Id - {0}, Exception - {1}", new Object[] { jobId, exception });
			throw handleException(exception);
		}
	}

	/**
	 * Returns rather than throws, so callers write "throw handleException(e)" and the compiler
	 * sees that the catch block ends there.
	 */
	private static SplitJobException handleException(Exception exception) {
		if (exception instanceof SplitJobException) {
			return (SplitJobException) exception;
		}
		return new SplitJobException(exception);
	}
	
	/**
	 * The status written is always SCHEDULED. Without an added user on the request, the super
	 * admin user id is recorded instead. Any exception is logged and swallowed.
	 */
	private static void logJobCreation(SplitJobRequest splitJobRequest, Long splitJobId){
		try {
			SplitJobLogger.getInstance().log(SplitJobLog.builder()
				.logTime(splitJobRequest.getAddedTime())
				.recordType(SplitJobLog.RecordType.JOB)
				.jobType(splitJobRequest.getJobType())
				.splitJobId(splitJobId)
				.searchText(splitJobRequest.getJobInput() != null ? splitJobRequest.getJobInput().getAsString() : null)
				.addLogInfo("ADDITIONAL_INFO", splitJobRequest.getAdditionalInfo())
				.addLogInfo("LISTENER_CLASS_NAME", splitJobRequest.getListenerClassName())
				.status(SplitJobEnums.JobStage.SCHEDULED.name())
				.addedUserId(Objects.nonNull(splitJobRequest.getAddedUser()) ? splitJobRequest.getAddedUser() : ZCAccountUsers.getInstance().getSuperAdminUserId())
			.build());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error logging job creation for splitJobId: " + splitJobId, e);
		}
	}
}
