/*
 * Backs up the c4-source app once before any test runs, restores that backup as a new app named
 * c4-target, and deletes both the restored app and the backup file after all tests finish. The
 * constructor resolves the two beans, testPlanExecutionStarted fills filePath, and
 * testPlanExecutionFinished reads it, so the start callback must run first. Both plan callbacks do
 * nothing outside a local environment, so in that case no backup is made and nothing is deleted.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.listener;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.TestPlan;

public class C4AppBRListener implements TestExecutionListener{
	private static final Logger LOGGER = Logger.getLogger(C4AppBRListener.class.getName());
	private AppBean sourceBean;
	private AppBean targetBean;
	private String filePath; 

	/**
	 * If a lookup throws, the error is only logged and the beans stay null; the later plan
	 * callbacks then fail inside their try blocks and surface as a RuntimeException.
	 */
	public C4AppBRListener(){
		try {
			this.sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
			this.targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occured while creating beans",e);
		}
	}
	
	@Override
	public void testPlanExecutionStarted(TestPlan testPlan) {	
		if(!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}
		try {
			filePath = sourceBean.backUpApp("c4-source");
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			appRestoreSingleTaskJob.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
			// Each restore path is built from the backup base path plus a part name (meta, data,
			// sync or files) and its extension, and the display name set below is the one the
			// finish callback deletes by.
			appRestoreSingleTaskJob.setMetaFilePath(CPAUtil.concatenate(filePath,"_","meta",".zds"));
			appRestoreSingleTaskJob.setDataFilePath(CPAUtil.concatenate(filePath,"_","data",".zip"));
			appRestoreSingleTaskJob.setSyncFilePath(CPAUtil.concatenate(filePath,"_","sync",".zip"));
			appRestoreSingleTaskJob.setFilesFilePath(CPAUtil.concatenate(filePath,"_","files",".zip"));
			appRestoreSingleTaskJob.setNewAppDispName("c4-target");
			targetBean.restoreApp(appRestoreSingleTaskJob, Long.parseLong(BRTestConstants.C4_SOURCE_SCOPE_ID));
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occured at Test Run Started C4 BR Listener: ",e);
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void executionFinished(TestIdentifier testIdentifier, TestExecutionResult testExecutionResult) {
		// Only failed tests are logged; successful, aborted and skipped ones pass silently, and a
		// failure that carries no throwable is logged with null.
		if(testExecutionResult.getStatus().equals(TestExecutionResult.Status.FAILED)) {
			LOGGER.log(Level.SEVERE, "C4 BR Listener testFailure : ",testExecutionResult.getThrowable().orElse(null));
		}
	}
	
	@Override
	public void testPlanExecutionFinished(TestPlan testPlan) {
		if(!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}
		try {
			targetBean.deleteApp("c4-target", Long.parseLong(BRTestConstants.C4_SOURCE_SCOPE_ID));
			sourceBean.deleteFileFromZfs(filePath);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occured at Test Run Finished C4 BR Listener: ",e);
			throw new RuntimeException(e);
		}
	}

}
