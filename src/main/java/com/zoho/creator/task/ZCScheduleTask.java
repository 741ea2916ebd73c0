/*
 * Provides the base for user schedule tasks: it binds the job detail to the ZCScheduler instance,
 * resets thread locals, sets the C5 account check flag and may rename the thread before calling
 * the subclass's execute(ZCScheduler). Exceptions are logged and rethrown, and other Throwables
 * are wrapped in an Exception. Post-processing and a second thread-local reset always run
 * afterwards.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCScheduleTask extends ZCTaskExecutor {
	private static final Logger LOGGER = Logger.getLogger(ZCScheduleTask.class.getName());
	@Override
	public void execute(Object jobIdOrTaskContext) throws Exception {
		// Taken before setup, so the measured time also includes configuring the scheduler and
		// thread locals.
		Long jobStartTime = System.currentTimeMillis();
		ZCScheduler zcUserSchedule = ZCScheduler.getInstance();
		zcUserSchedule.getJobConfig().setJobDetail(jobIdOrTaskContext);
		LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE {0} EXECUTION STARTED AT {1}",new Object[]{jobIdOrTaskContext.toString() ,new Date()});
		AppScriptUtil.initAllThreadLocal();
		LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
		try{
			// Captured so the inner finally restores the name even when the subclass throws.
			String oldThreadName = Thread.currentThread().getName();
			String newThreadName = zcUserSchedule.getNewThreadName();
			if(newThreadName != null){
				Thread.currentThread().setName(newThreadName);
			}
			try{
				execute(zcUserSchedule);
			}
			finally{
				Thread.currentThread().setName(oldThreadName);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE EXECUTION COMPLETED WITH EXCEPTION. JOB ID: {0}",
					new Object[] { String.valueOf(jobIdOrTaskContext) });
			LOGGER.log(Level.SEVERE, "Exception in executing schedule task", exception);
			throw exception;
		} catch (Throwable throwable) {
			LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE EXECUTION COMPLETED WITH ERROR. JOB ID: {0}",
					new Object[] { String.valueOf(jobIdOrTaskContext) });
			LOGGER.log(Level.SEVERE, "Error in executing schedule task", throwable);
			throw new Exception(throwable);
		} finally {			LoggingUtil.postProcess();
			// Reset again after the run, as at the start, so the next task on this thread does not
			// start from this job's thread-local values.
			AppScriptUtil.initAllThreadLocal();
		}
		LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE {0} EXECUTION COMPLETED SUCCESSFULLY", 
				new Object[] {String.valueOf(jobIdOrTaskContext)});
		// Reached only on success, because every failure path rethrows first; 300000 ms is 5 × 60
		// × 1000.
		Long timeTaken = System.currentTimeMillis() - jobStartTime;
		if(timeTaken >= 300000) {//5 minute wait case
			LOGGER.log(Level.SEVERE, "[ZCUserTask] - "
					+ "Schedule task processing takes more than 5 minutes.");
		}
	}

	public abstract void execute(ZCScheduler zcUserSchedule) throws Exception;

}
