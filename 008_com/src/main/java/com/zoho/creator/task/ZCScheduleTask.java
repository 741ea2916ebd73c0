/*
 * Base for user-scheduled tasks. The Object-taking execute binds the job to the scheduler
 * instance, resets thread locals, sets the account-property flag, renames the thread when the
 * scheduler supplies a name, and calls the subclass execute with that scheduler. The thread name
 * is restored, and logging post-processing and the thread-local reset run, whatever the outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCScheduleTask extends ZCTaskExecutor
{
	private static final Logger LOGGER = Logger.getLogger(ZCScheduleTask.class.getName());
	
	@Override
	public void execute(Object jobIdOrTaskContext) throws Exception
	{
		Long jobStartTime = System.currentTimeMillis();
		ZCScheduler zcUserSchedule=ZCScheduler.getInstance();
		zcUserSchedule.getJobConfig().setJobDetail(jobIdOrTaskContext);
		LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE {0} EXECUTION STARTED AT {1}", new Object[] { jobIdOrTaskContext.toString(), new Date() });
		AppScriptUtil.initAllThreadLocal();
		LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
		try
		{
			String oldThreadName=Thread.currentThread().getName();
			String newThreadName=zcUserSchedule.getNewThreadName();
			if(newThreadName!=null)
			{
				Thread.currentThread().setName(newThreadName);
			}
			try
			{
				execute(zcUserSchedule);
			}
			finally
			{
				Thread.currentThread().setName(oldThreadName);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"[ZCUserTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}", new Object[] { jobIdOrTaskContext.toString(), new Date() });
			throw e;
		}
		catch (Throwable e)
		{
			LOGGER.log(Level.SEVERE,"[ZCUserTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}", new Object[] { jobIdOrTaskContext.toString(), new Date() });
			throw new Exception(e);
		}
		finally {
			LoggingUtil.postProcess();
			AppScriptUtil.initAllThreadLocal();
		}
		LOGGER.log(Level.SEVERE, "[ZCUserTask] - SCHEDULE {0} EXECUTION COMPLETED SUCCESSFULLY AT {1}", new Object[] { jobIdOrTaskContext.toString(), new Date() });
		
		// Checking if the time taken is more than 5 minutes
		Long timeTaken = System.currentTimeMillis() - jobStartTime;
		// 300000 ms is five minutes. This check is reached only after a successful run, since
		// errors leave at the rethrow.
		if(timeTaken >= 300000L) {
			LOGGER.log(Level.SEVERE, "[ZCUserTask] - Schedule task processing takes more than 5 minutes.");
		}
	}
	
	public abstract void execute(ZCScheduler zcScheduler);
	
}
