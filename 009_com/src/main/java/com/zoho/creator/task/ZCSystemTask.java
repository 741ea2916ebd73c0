/*
 * Base for system-scheduled tasks: the entry point binds the SystemScheduler instance to the given
 * job, resets thread locals, and renames the thread when the scheduler supplies a name. It then
 * hands control to the subclass's execute(SystemScheduler). The thread name is restored, logging
 * is post-processed and thread locals are reset again, whether or not the subclass throws.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCSystemTask extends ZCTaskExecutor
{
	private static final Logger LOGGER = Logger.getLogger(ZCSystemTask.class.getName());
	@Override
    public void execute(Object jobIdOrTaskContext) throws Exception {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setJobDetail(jobIdOrTaskContext);
        LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION STARTED AT {1}", new Object[]{jobIdOrTaskContext.toString(), new Date()});
        AppScriptUtil.initAllThreadLocal();
        LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
        try 
        {
            // Captured before renaming, so the inner finally can restore it even when the task
            // throws.
            String oldThreadName = Thread.currentThread().getName();
            String newThreadName = zcSystemSchedule.getNewThreadName();
            if (newThreadName != null) 
            {
                Thread.currentThread().setName(newThreadName);
            }
            try 
            {
                execute(zcSystemSchedule);
            } 
            finally 
            {
                Thread.currentThread().setName(oldThreadName);
            }
        } 
        catch (Exception ex) 
        {
            // Exceptions are logged and rethrown unchanged; any other Throwable is logged and
            // wrapped in an Exception, so callers only see Exception.
            LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}", new Object[]{jobIdOrTaskContext.toString(), new Date()});
            throw ex;
        } 
        catch (Throwable th) 
        {
            LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED WITH ERROR AT {1}", new Object[]{jobIdOrTaskContext.toString(), new Date()});
            throw new Exception(th);
        } 
        finally 
        {
            LoggingUtil.postProcess();
            // Run a second time so values set during the task are not left on the thread.
            AppScriptUtil.initAllThreadLocal();
        }
        // Reached only when nothing was thrown.
        LOGGER.log(Level.SEVERE, "[ZCSystemTask] - SCHEDULE {0} EXECUTION COMPLETED SUCCESSFULLY AT {1}", new Object[]{jobIdOrTaskContext.toString(), new Date()});
    }
	/**
	 * Subclasses do their work here; the scheduler passed in already carries this job's details.
	 */
	public abstract void execute(SystemScheduler zcSystemSchedule) throws Exception;
}
