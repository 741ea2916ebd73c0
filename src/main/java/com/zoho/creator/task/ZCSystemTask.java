/*
 * Provides the base for system schedule tasks. It sets up the SystemScheduler, thread locals, C5
 * flag and thread name the same way as the user base, then calls the subclass's
 * execute(SystemScheduler). It can also chain a job: data for a next sequential schedule is
 * fetched before the subclass runs and turned into a job only if the subclass returns normally.
 * The ADLM flag that the subclass may set during its run is passed to that job.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.packages.v2.util.ScheduleData;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCSystemTask extends ZCTaskExecutor {
	private static final Logger LOGGER = Logger.getLogger(ZCSystemTask.class.getName());
	@Override
	public void execute(Object jobIdOrTaskContext) throws Exception {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setJobDetail(jobIdOrTaskContext);
		
		LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION STARTED AT {1}",
				new Object[] { jobIdOrTaskContext.toString(), new Date() });
		
		AppScriptUtil.initAllThreadLocal();
		LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
		try{
			String oldThreadName = Thread.currentThread().getName();
			String newThreadName = zcSystemSchedule.getNewThreadName();
			if(newThreadName != null){
				Thread.currentThread().setName(newThreadName);
			}
			try{
				ScheduleData nextSequentialScheduleData = null;
				// Looked up before the subclass runs. Because createJob follows execute, a failing
				// task never starts its successor.
				if(zcSystemSchedule.hasNextSequentialSchedule()) {
					nextSequentialScheduleData = zcSystemSchedule.getNextSequentialScheduleData(); 
				}
				
				execute(zcSystemSchedule);
				if(nextSequentialScheduleData != null) {
					// getADLMScheduleTask reads the flag as the subclass left it;
					// UpdateFinaFailureNotification, for example, sets it to true.
					nextSequentialScheduleData.createJob(zcSystemSchedule.getADLMScheduleTask());
				}
			}
			finally{
				Thread.currentThread().setName(oldThreadName);
			}
		} catch (Exception exception) {
			// Only the job and time are logged here. The exception itself goes to the caller
			// unlogged by this class, unlike in ZCScheduleTask.
			LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}",
					new Object[] { jobIdOrTaskContext.toString(), new Date() });
			throw exception;
		} catch (Throwable throwable) {
			LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}",
					new Object[] { jobIdOrTaskContext.toString(), new Date() });
			throw new Exception(throwable);
		} finally {
			// Runs whether or not a successor job was created.
			LoggingUtil.postProcess();
			AppScriptUtil.initAllThreadLocal();
		}
		LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED SUCCESSFULLY AT {1}",
				new Object[] { jobIdOrTaskContext.toString(), new Date() });
	}

	public abstract void execute(SystemScheduler zcSystemSchedule) throws Exception;
}
