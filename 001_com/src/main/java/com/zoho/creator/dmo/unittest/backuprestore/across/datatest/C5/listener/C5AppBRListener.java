/*
 * Before any test runs, this listener backs up the app "c5-source" through the source-scope bean
 * and restores that backup as "c5-target" in the target scope. After the whole plan, it deletes
 * the restored app and the backup file. The constructor looks up both beans once, and the
 * callbacks share them. filePath carries the backup location from the start callback to the finish
 * callback. Setup and teardown errors are logged and rethrown; single test failures are only
 * logged.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.listener;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.storagelocation.DiskStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.TestPlan;

public class C5AppBRListener implements TestExecutionListener 
{	 
	private static final Logger LOGGER = Logger.getLogger(C5AppBRListener.class.getName());
	private AppBean sourceBean;
	private AppBean targetBean;
	private String filePath;

	public C5AppBRListener() {
		try 
		{
			// If a lookup throws, the error is only logged and the bean stays null, so the start
			// callback then fails inside its own try and rethrows.
			sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
			targetBean = (AppBean) BeanUtil.lookup("AppBean-ST",BRTestConstants.C5_TARGET_SCOPE_ID);
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception occured while creating beans: ", e);
		}
	 }
    
		@Override
        public void testPlanExecutionStarted(TestPlan testPlan) 
        {	
			try 
			{							
				// The teardown later reads this path; if the backup throws here, filePath stays
				// unset.
				filePath = sourceBean.backUpApp("c5-source");				
				InputStream backUp = sourceBean.convertPathIntoStream(filePath);
				AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
				appRestoreSingleTaskJob.setStorageLocation(DiskStorageLocation.getInstance());
				appRestoreSingleTaskJob.setAppInputStream(backUp);
				// The test class finds the restored app by this display name, so the two strings
				// must match.
				appRestoreSingleTaskJob.setNewAppDispName("c5-target");				
				targetBean.restoreApp(appRestoreSingleTaskJob, Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
			} 
			catch(Exception e) 
			{
				LOGGER.log(Level.SEVERE,"Exception occured at Test Run Started C5 BR Listener: ",e);
				throw new RuntimeException(e);
			}
        }
		
		@Override
	    public void executionFinished(TestIdentifier testIdentifier, TestExecutionResult testExecutionResult) 
		{
	      // Only FAILED results are logged; aborted and successful ones are ignored, and an absent
	      // throwable is logged as null.
	      if (testExecutionResult.getStatus().equals(TestExecutionResult.Status.FAILED)) 
	      {
		      LOGGER.log(Level.SEVERE, "C5 BR Listener testFailure : ",testExecutionResult.getThrowable().orElse(null));
	      }
	    }

		@Override
        public void testPlanExecutionFinished(TestPlan testPlan) 
		{
			try 
	        {	
	        	// The app is deleted before the file, so a failure here skips the file deletion.
	        	targetBean.deleteApp("c5-target",Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
	        	sourceBean.deleteFileFromZfs(filePath);
	        } 
	        catch(Exception e) 
	        {
	        	LOGGER.log(Level.SEVERE,"Exception occured at Test Run Finished C5 BR Listener: ",e);
	        	throw new RuntimeException(e);
			}
		}
}
