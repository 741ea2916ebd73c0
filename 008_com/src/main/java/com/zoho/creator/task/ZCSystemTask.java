/*
 * Base for system-scheduled tasks, with the same setup and cleanup as the user task base but on
 * the system scheduler. It binds the job, resets thread locals, sets the account-property flag,
 * renames the thread and calls the subclass execute. It then restores the thread name and runs
 * logging post-processing and the thread-local reset in every case.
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

public abstract class ZCSystemTask extends ZCTaskExecutor
{
	private static final Logger LOGGER = Logger.getLogger(ZCSystemTask.class.getName());
	
	@Override
	public void execute(Object jobIdOrTaskContext) throws Exception
	{
		SystemScheduler zcSystemSchedule=SystemScheduler.getInstance();
		zcSystemSchedule.setJobDetail(jobIdOrTaskContext);
		LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION STARTED AT {1}", new Object[] { jobIdOrTaskContext.toString(), new Date() });
		AppScriptUtil.initAllThreadLocal();
		LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
		try
		{
			String oldThreadName=Thread.currentThread().getName();
			String newThreadName=zcSystemSchedule.getNewThreadName();
			if(newThreadName!=null)
			{
				Thread.currentThread().setName(newThreadName);
			}
			try
			{
				ScheduleData nextSequentialScheduleData=null;
				// The next sequential schedule is read before the subclass runs. Its job is
				// created only when execute returns normally, so a failing task does not start the
				// next one.
				if(zcSystemSchedule.hasNextSequentialSchedule()) {
					nextSequentialScheduleData=zcSystemSchedule.getNextSequentialScheduleData();
				}
				execute(zcSystemSchedule);
				if(nextSequentialScheduleData!=null) {
					nextSequentialScheduleData.createJob();
				}
			}
			finally
			{
				Thread.currentThread().setName(oldThreadName);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}", new Object[] { jobIdOrTaskContext.toString(), new Date() });
			throw e;
		}
		catch (Throwable e)
		{
			// Throwables that are not Exceptions are wrapped so callers see only Exception.
			LOGGER.log(Level.SEVERE,"[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}", new Object[] { jobIdOrTaskContext.toString(), new Date() });
			throw new Exception(e);
		}
		finally {
			LoggingUtil.postProcess();
			// Thread locals are reset again after the run, so values set during it do not stay on
			// the thread.
			AppScriptUtil.initAllThreadLocal();
		}
		LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED SUCCESSFULLY AT {1}", new Object[] { jobIdOrTaskContext.toString(), new Date() });
	}
	
	public abstract void execute(SystemScheduler zcSystemSchedule) throws Exception;
	
}
