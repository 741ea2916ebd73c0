/*
 * JUnit run listener that, before any test runs, backs up the app "c5-source" and restores that
 * backup as "c5-target" in the C5 source scope, then deletes the restored app and the backup file
 * after the run. The backup path is kept in a field between the start and finish callbacks.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.listener;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public class C5AppBRListener extends RunListener
{
	private final static Logger LOGGER = Logger.getLogger(C5AppBRListener.class.getName());
	
	private AppBean sourceBean;
	private AppBean targetBean;
	/**
	 * Set by testRunStarted and read by testRunFinished; it stays null if the backup threw.
	 */
	private String filePath;

	
	public C5AppBRListener() 
	{
		try
		{
			sourceBean = (AppBean)BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
			targetBean = (AppBean)BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured while creating beans: ", ex);
			// Rethrown unchecked so that no listener exists without both beans.
			throw new RuntimeException(ex);
		}
	}
	
	@Override
	public void testRunStarted(Description description) throws Exception 
	{
		try
		{
			filePath = sourceBean.backUpApp("c5-source");
			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setStorageLocation(BackupRestoreUtil.getDefaultAppStorageLocation());
			restoreAppParams.setAppFilePath(filePath);
			restoreAppParams.setNewAppDispName("c5-target");
			// The scope id string is parsed to a long here, so a non-numeric constant throws
			// NumberFormatException, which is logged and rethrown.
			targetBean.restoreApp(restoreAppParams, Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID));
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C5 BR Listener: ", ex);
			// Rethrowing reports the setup failure to the runner.
			throw ex;
		}
	}
	
	@Override
	public void testFailure(Failure failure) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "C5 BR Listener testFailure : ", failure.getException());
	}
	
	@Override
	public void testRunFinished(Result result) throws Exception 
	{
		try
		{
			// If this delete throws, the backup file below is not removed.
			targetBean.deleteApp("c5-target", Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID));
			sourceBean.deleteFileFromZfs(filePath);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C5 BR Listener: ", ex);
			throw ex;
		}
	}
}
