/*
 * Sets up and tears down a shared app fixture for a JUnit run: when the run starts, the app in the
 * source scope is backed up to a file and restored into the target scope as "c5-target"; when the
 * run finishes, that restored app and the backup file are deleted. The filePath field carries the
 * backup location between the two phases. Errors in either phase are logged and rethrown.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.listener;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public class C5AppBRListener extends RunListener {

	private static final Logger LOGGER = Logger.getLogger(C5AppBRListener.class.getName());
	private AppBean sourceBean;
	private AppBean targetBean;
	private String filePath;

	public C5AppBRListener() {
		try {
			// Both beans share one bean name and differ only by scope ID, so each acts on its own
			// scope.
			sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
			targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
		} catch (Exception e) {
			// The failure is rethrown with its cause, so no bean is left null for testRunStarted.
			LOGGER.log(Level.SEVERE, "Exception occured while creating beans: ", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void testRunStarted(Description description) throws Exception {
		try {
			// Kept in a field because testRunFinished needs this path to remove the backup.
			filePath = sourceBean.backUpApp("c5-source");
			InputStream backUp = sourceBean.convertPathIntoStream(filePath);
			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setStorageLocation(AppBackupRestoreEnums.StorageLocation.DISK);
			restoreAppParams.setAppInputStream(backUp);
			restoreAppParams.setNewAppDispName("c5-target");
			targetBean.restoreApp(restoreAppParams, Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C5 BR Listener: ", e);
			throw e;
		}
	}

	@Override
	public void testFailure(Failure failure) throws Exception {
		// Only logs the failure. It neither stops the run nor triggers cleanup.
		LOGGER.log(Level.SEVERE, "C5 BR Listener testFailure : ", failure.getException());
	}

	@Override
	public void testRunFinished(Result result) throws Exception {
		try{
			// Deletes by the display name set in testRunStarted, so the two strings must stay
			// equal. If this call throws, the backup file is not deleted.
			targetBean.deleteApp("c5-target", Long.parseLong(BRTestConstants.C5_TARGET_SCOPE_ID));
			sourceBean.deleteFileFromZfs(filePath);
		}catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception occured at Test Run Finished C5 BR Listener: ",e);
			throw e;
		}
	}

}
