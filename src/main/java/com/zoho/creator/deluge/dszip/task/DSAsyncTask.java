/*
 * Runs one DS section's processor as an asynchronous task against an AppDSContext that is shared
 * with other tasks. run prepares thread-local state holding the context's app bean, then execute
 * picks the processor for dsName and runs it. On success callBackHandler sets this section's bit
 * in the context's result code; on any Exception or Error, rollback marks both this task and the
 * shared context as FAILURE. The failure is kept in ex or err rather than thrown.
 */
package com.zoho.creator.deluge.dszip.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.asynctask.AsyncMethod;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppConfigDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppWorkFlowDSProcessor;
import com.zoho.creator.deluge.dszip.commands.DeviceDSprocessor;
import com.zoho.creator.deluge.dszip.commands.IntegrationDSProcessor;
import com.zoho.creator.deluge.dszip.commands.PermissionDSProcessor;
import com.zoho.creator.deluge.dszip.commands.TranslationDSprocessor;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.live.util.LiveUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DSAsyncTask extends AsyncMethod
{ 
	private static Logger logger = Logger.getLogger(DSAsyncTask.class.getName());
	/**
	 * When true, execute does nothing unless the shared context is already marked FAILURE.
	 */
	public boolean assertDSFailures=false;
	public AsyncTask.Status taskStatus;
	public Exception ex;
	public Error err;
	public AppDSOperations.DSNames dsName;
	private AppDSContext mainContext;
	/**
	 * Milliseconds since the epoch, held as a double; it is set at construction and set again when
	 * execution begins.
	 */
	private double exeStartingTime;
	private List defTaskInputList;
	public synchronized double getExeStartingTime()
	{
		return exeStartingTime;
	}
	@Override
	public String toString()
	{
		return dsName+":::"+taskStatus;
	}
	public synchronized AsyncTask.Status getTaskStatus()
	{
		return taskStatus;
	}
	/**
	 * Private, so callers go through getInstance; both the parent's status and the local
	 * taskStatus start as INSTANTIATED.
	 */
	private DSAsyncTask(AppDSContext mainContext,AppDSOperations.DSNames dsName)
	{
		this.mainContext=mainContext;
		super.setStatus(AsyncTask.Status.INSTANTIATED);
		this.taskStatus=AsyncTask.Status.INSTANTIATED;
		this.dsName=dsName;
		exeStartingTime=System.currentTimeMillis();
	}
	public static DSAsyncTask getInstance(AppDSContext mainContext,AppDSOperations.DSNames dsName)
	{
		return new DSAsyncTask(mainContext, dsName);
	}
	public void populateTaskInputList(List defTaskInputList)
	{
		this.defTaskInputList=defTaskInputList;
	}
	
	@Override
	public long getTimeout() {
		return 0;
	}
	public void callBackHandler() {
		
		// Bits build up across the tasks that share the context: if codes 1 and 4 are already
		// OR-ed in and this task's code is 2, the result becomes 7.
		mainContext.dsTaskResultantCode |= dsName.code;	
		taskStatus=AsyncTask.Status.SUCCESS;
		logger.log(Level.SEVERE,"ASYNC EXECUTION ::::FINISHED EXECUTION{0}:::{1}:::{2}:::{3}:::{4}:::",new Object[]{Thread.currentThread().getName(),dsName,System.currentTimeMillis(),mainContext.dsTaskActualCode,mainContext.dsTaskResultantCode});
	}
	public void rollback() {
		// Unlike callBackHandler, this sets the parent's status as well as the local one, and also
		// the shared dsActionStatus that other tasks read in execute.
		super.setStatus(AsyncTask.Status.FAILURE);
		taskStatus=AsyncTask.Status.FAILURE;
		mainContext.dsActionStatus=AsyncTask.Status.FAILURE;
	}
	public void execute()
	{
		logger.log(Level.INFO,"ASYNC EXECUTION ::::Reached Execiution part:::{0}:::{1}:::{2}",new Object[]{Thread.currentThread().getName(),dsName,System.currentTimeMillis()});
		if((!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus))&&(assertDSFailures))
		{
			return;
		}
		try
		{
			exeStartingTime=System.currentTimeMillis();
			// For an import, a section runs only if the zip meta map has its name, while other
			// actions always run; a skipped import section neither sets its bit nor fails.
			if (!AppDSOperations.DSAction.IMPORTDS.equals(mainContext.action) || mainContext.dSZipMetaEntity.getDsMetaString().containsKey(dsName.dsName)) {
				// A DSNames value with no case here runs no processor but still reaches
				// callBackHandler and sets its bit.
				switch (dsName) {
				case WORKFLOW_DS:
					AppWorkFlowDSProcessor.getInstance(true).execute(mainContext);
					break;
				case DEVICE_WEB_DS:
					DeviceDSprocessor.getInstance(1, dsName).execute(mainContext);
					break;
				case DEVICE_MOBILE_DS:
					DeviceDSprocessor.getInstance(2, dsName).execute(mainContext);
					break;
				case DEVICE_TABLET_DS:
					DeviceDSprocessor.getInstance(3, dsName).execute(mainContext);
					break;
				case CONFIG_DS:
					AppConfigDSProcessor.getInstance().execute(mainContext);
					break;
				case APP_DS:
					AppDSProcessor.getInstance().execute(mainContext);
					break;
				case PERMISSIONS_DS:
					PermissionDSProcessor.getInstance().execute(mainContext);
					break;
				case TRANSLATION_DS:
					TranslationDSprocessor.getInstance().execute(mainContext);
					break;
				case UDS:
					IntegrationDSProcessor.getInstance().execute(mainContext);
					break;
				}
				// Reached only if the chosen processor returned without throwing.
				callBackHandler();
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"ASYNC EXECUTION ::::EXECPTION ROLLBACK:::{0}:::{1}:::{2}",new Object[]{Thread.currentThread().getName(),dsName,System.currentTimeMillis()});
			logger.log(Level.SEVERE,"",e);
			// The throwable is stored on the task rather than rethrown, so callers check ex, err
			// or the status once the task has run.
			ex=e;
			rollback();
		}
		catch (Error e)
		{
			logger.log(Level.SEVERE,"ASYNC EXECUTION ::::ERROR ROLLBACK"+Thread.currentThread().getName()+":::"+dsName+"::::"+System.currentTimeMillis(),e);
			err=e;
			rollback();
		}
		
	}
	public void callback() {
		
	}
	
	public void run()
	{
		// initAllThreadLocal is called here and again in the finally block, so the thread's locals
		// go through the same setup on entry and on exit even if execute throws.
		AppScriptUtil.initAllThreadLocal();
		LiveUtil.checkC5AccountProperty.set(true);
		AppScriptUtil.reuseAppBean.set(true);
		// The map placed in the thread local holds a single entry: the context's app bean under
		// its link name.
		Map<String, DelugeAppBean> nameVsAppbean = new HashMap<String, DelugeAppBean>();
		nameVsAppbean.put(mainContext.appBean.getAppLinkName(), mainContext.appBean);
		AppScriptUtil.delugeAppBeanMap.set(nameVsAppbean);
		try {
			execute();
		}
		finally {
			AppScriptUtil.initAllThreadLocal();
		}
	}
	public void addPreviousTask(AsyncTask arg0) {
		super.addPreviousTask(arg0);
	}

	

}
