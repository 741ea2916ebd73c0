/*
 * Runs one named part of an application's data-script work as an asynchronous task, and sends it
 * to the processor that matches its name using a context shared with its sibling tasks. run sets
 * up thread-local state that holds the context's app bean, then calls execute. On success, execute
 * ORs the part's code into the context's resultant code. On failure, it marks both this task and
 * the shared context as failed. Because the failure is written to the shared context, a task
 * created with assertDSFailures set goes on to run its processor only after some sibling has
 * failed.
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
import com.zoho.creator.deluge.dszip.commands.PermissionDSProcessor;
import com.zoho.creator.deluge.dszip.commands.TranslationDSprocessor;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.live.util.LiveUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DSAsyncTask extends AsyncMethod {

	private static Logger logger = Logger.getLogger(DSAsyncTask.class.getName());
	public AppDSOperations.DSNames dsName;
	private AppDSContext mainContext;
	public boolean assertDSFailures = false;
	public AsyncTask.Status taskStatus;
	private double exeStartingTime;
	private List defTaskInputList;
	/**
	 * Holds the exception caught by execute, while err holds a caught Error; both stay null when
	 * the processor returns normally.
	 */
	public Exception ex;
	public Error err;
	
	public synchronized double getExeStartingTime() {
		return exeStartingTime;
	}
	
	public String toString() {
		return dsName+":::"+taskStatus;
	}
	
	public synchronized AsyncTask.Status getTaskStatus() {
		return taskStatus;
	}
	
	/**
	 * Both the superclass status and the local taskStatus start as INSTANTIATED, and the creation
	 * time is stamped here, which execute overwrites when the work begins.
	 */
	private DSAsyncTask(AppDSContext mainContext, AppDSOperations.DSNames dsName) {
		this.mainContext = mainContext;
		super.setStatus(AsyncTask.Status.INSTANTIATED);
		taskStatus = AsyncTask.Status.INSTANTIATED;
		this.dsName = dsName;
		exeStartingTime = System.currentTimeMillis();
	}
	
	public static DSAsyncTask getInstance(AppDSContext mainContext, AppDSOperations.DSNames dsName) {
		return new DSAsyncTask(mainContext, dsName);
	}
	
	public void populateTaskInputList(List defTaskInputList) {
		this.defTaskInputList = defTaskInputList;
	}
	
	public void execute() {
		
		logger.log(Level.INFO,"ASYNC EXECUTION ::::Reached Execiution part:::{0}:::{1}:::{2}", new Object[] {Thread.currentThread().getName(),dsName,System.currentTimeMillis()});
		// Runs only when the action has already failed or failures are not asserted
		if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus) && assertDSFailures) {
			return ;
		}
		try {
			exeStartingTime = System.currentTimeMillis();
			// For an import, a part runs only if the zip's metadata lists its name, while every
			// other action runs the part. A skipped part reaches neither callBackHandler nor
			// rollback, so its status stays INSTANTIATED and its code is never added.
			if( !AppDSOperations.DSAction.IMPORTDS.equals(mainContext.action) ||
					mainContext.dSZipMetaEntity.getDsMetaString().containsKey(dsName.dsName)) {
				switch (dsName) {
				case APP_DS:
					AppDSProcessor.getInstance().execute(mainContext);
					break;
				case PERMISSIONS_DS:
					PermissionDSProcessor.getInstance().execute(mainContext);
					break;
				case WORKFLOW_DS:
					AppWorkFlowDSProcessor.getInstance(true).execute(mainContext);
					break;
				// The mobile and tablet parts share one processor class, told apart by the number
				// and the name passed in.
				case DEVICE_MOBILE_DS:
					DeviceDSprocessor.getInstance(2,dsName).execute(mainContext);
					break;
				case DEVICE_TABLET_DS:
					DeviceDSprocessor.getInstance(3,dsName).execute(mainContext);
					break;
				case TRANSLATION_DS:
					TranslationDSprocessor.getInstance().execute(mainContext);
					break;
				case CONFIG_DS:
					AppConfigDSProcessor.getInstance().execute(mainContext);
					break;
				default:
					break;
				}		
				// Reached only when the processor returned without throwing.
				callBackHandler();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"ASYNC EXECUTION ::::EXECPTION ROLLBACK:::{0}:::{1}:::{2}", new Object[] {Thread.currentThread().getName(),dsName,System.currentTimeMillis()});
			logger.log(Level.SEVERE,"",e);
			ex = e;
			rollback();
		} catch (Error e) {
			// Errors are caught as well as exceptions, so any throwable from a processor ends in
			// rollback and a failed shared status.
			logger.log(Level.SEVERE,"ASYNC EXECUTION ::::ERROR ROLLBACK"+Thread.currentThread().getName()+":::"+dsName+"::::"+System.currentTimeMillis(),e);
			err = e;
			rollback();
		}
	}

	@Override
	public long getTimeout() {
		return 0;
	}

	@Override
	public void callback() {
		
	}
	
	public void callBackHandler() {
		// OR accumulates the codes of finished parts: a resultant of 3 and a part code of 4 give
		// 7, and running the same part twice leaves the value unchanged.
		mainContext.dsTaskResultantCode |= dsName.code;
		taskStatus = AsyncTask.Status.SUCCESS;
		logger.log(Level.SEVERE,"ASYNC EXECUTION ::::FINISHED EXECUTION{0}:::{1}:::{2}:::{3}:::{4}:::", new Object[] {Thread.currentThread().getName(),dsName,System.currentTimeMillis(),mainContext.dsTaskActualCode,mainContext.dsTaskResultantCode});
	}

	@Override
	public void run() {
        // Thread-local state is initialised and the context's app bean is registered under its
        // link name before any processor runs on this thread.
        AppScriptUtil.initAllThreadLocal();
        LiveUtil.checkC5AccountProperty.set(true);
        AppScriptUtil.reuseAppBean.set(true);
        Map<String, DelugeAppBean> nameVsAppbean = new HashMap<String, DelugeAppBean>();
        nameVsAppbean.put(mainContext.appBean.getAppLinkName(), mainContext.appBean);
        AppScriptUtil.delugeAppBeanMap.set(nameVsAppbean);
        try {
            execute();
		} finally {
			// Repeated in finally so this call runs even when execute throws.
			AppScriptUtil.initAllThreadLocal();
		}
		
		
	}
	
    /**
     * Setting the shared status changes the early-return check for every later execute on the same
     * context, not just for this task.
     */
    public void rollback() {
    	super.setStatus(AsyncTask.Status.FAILURE);
    	taskStatus = AsyncTask.Status.FAILURE;
    	mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
    }
    
    /**
     * Makes the superclass dependency registration public, so a caller can order this task after
     * another one.
     */
    public void addPreviousTask(AsyncTask dependsOnTask) {
    	super.addPreviousTask(dependsOnTask);
    }
}
