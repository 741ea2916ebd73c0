/*
 * Runs a user schedule: it binds the job id or context to the ZCScheduler singleton's job config,
 * resets thread-locals, renames the thread while the subclass's execute(ZCScheduler) runs, then
 * logs the outcome and flags slow runs.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCUserTask extends ZCTaskExecutor{

	private static final Logger LOGGER = Logger.getLogger(ZCUserTask.class.getName());


	@Override
	public void execute(Object jobIdOrTaskContext) throws Exception {
		Long jobStartTime = System.currentTimeMillis();
		ZCScheduler zcUserSchedule = ZCScheduler.getInstance();
		zcUserSchedule.getJobConfig().setJobDetail(jobIdOrTaskContext);
		LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE {0} EXECUTION STARTED AT {1}", new Object[] {  jobIdOrTaskContext.toString(), new Date()});
		// Called both here and in finally, so the thread-local reset happens before the job and on
		// every exit path.
		AppScriptUtil.initAllThreadLocal();
		LiveUtil.checkC5AccountProperty.set(true);
		try {
			String oldThreadName = Thread.currentThread().getName();
			String newThreadName = zcUserSchedule.getNewThreadName();
			if(newThreadName != null){
				Thread.currentThread().setName(newThreadName);
			}
			try {
				// Resolves to the abstract execute(ZCScheduler) overload, since ZCScheduler is
				// more specific than Object.
				execute(zcUserSchedule);
			} finally {
				// Restores the original thread name even when the job throws.
				Thread.currentThread().setName(oldThreadName);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}", new Object[] {  jobIdOrTaskContext.toString(), new Date()});
			throw e;
		} catch(Throwable e){
			LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}", new Object[] {  jobIdOrTaskContext.toString(), new Date()});
			throw new Exception(e);
		} finally {
			LoggingUtil.postProcess();
			AppScriptUtil.initAllThreadLocal();
		}
		LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE {0} EXECUTION COMPLETED SUCCESSFULLY AT {1}", new Object[] {  jobIdOrTaskContext.toString(), new Date()});

		Long timeTaken = System.currentTimeMillis()-jobStartTime;
		// 1000*60*5 is 300000 ms, five minutes, timed from jobStartTime; only successful runs
		// reach this check.
		if(timeTaken >= 1000*60*5){
			LOGGER.log(Level.SEVERE, "[ZCUserTask] - Schedule task processing takes more than 5 minutes.");
		}
	}

	public abstract void execute(ZCScheduler zcScheduler);

}
