/*
 * A JUnit run listener that, when IS_ENV_LOCAL is true, backs up the c4-source app before any test
 * runs and restores it into the target scope as c4-target. After the run it deletes that app and
 * the backup file. The constructor resolves the two AppBeans, and filePath carries the backup
 * location from the start of the run to its end.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.listener;

import static com.zoho.creator.dmo.unittestutil.BRTestConstants.C4_SOURCE_SCOPE_ID;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.C4_TARGET_SCOPE_ID;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.IS_ENV_LOCAL;
import static com.zoho.creator.dmo.util.AppBackupRestoreEnums.StorageLocation.DISK;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public class C4AppBRListener extends RunListener {
	
	private static final Logger LOGGER = Logger.getLogger(C4AppBRListener.class.getName());
	private AppBean sourceBean;
	private AppBean targetBean;
	/**
	 * Set in testRunStarted and read in testRunFinished; it stays null if backUpApp throws.
	 */
	private String filePath;

    public C4AppBRListener() {
    	try {
    		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", C4_SOURCE_SCOPE_ID);
    		targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", C4_TARGET_SCOPE_ID);
    	}catch(Exception e) {
    		LOGGER.log(Level.SEVERE, "Exception occured while creating beans", e);
    	}
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
    	if(!IS_ENV_LOCAL) return;
    	try {
    		// The backup is written to a path and then reopened as a stream, which the restore
    		// reads with DISK as its storage location.
    		filePath = sourceBean.backUpApp("c4-source");
    		InputStream backUp = sourceBean.convertPathIntoStream(filePath);
    		
    		RestoreAppParams restoreAppParams = new RestoreAppParams();
    		restoreAppParams.setStorageLocation(DISK);
    		restoreAppParams.setAppInputStream(backUp);
    		restoreAppParams.setNewAppDispName("c4-target");
    		// The scope constant is a string parsed to long here; a non-numeric value throws
    		// NumberFormatException, which is logged and rethrown below.
    		targetBean.restoreApp(restoreAppParams, Long.parseLong(C4_TARGET_SCOPE_ID));
    	} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C4 BR Listener: ", e);
			throw e;
		}
    }

    @Override
    public void testFailure(Failure failure) throws Exception {
    	// Failures are only logged; this listener does no per-test cleanup.
    	LOGGER.log(Level.SEVERE, "C4 BR Listener testFailure : ", failure.getException());
    }

    @Override
    public void testRunFinished(Result result) throws Exception {
    	if(!IS_ENV_LOCAL) return;
    	try {
    		// The restored app is removed from the target scope first, then the backup file at the
    		// path saved at start.
    		targetBean.deleteApp("c4-target", Long.parseLong(C4_TARGET_SCOPE_ID));
    		sourceBean.deleteFileFromZfs(filePath);
    	} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C4 BR Listener: ", e);
			throw e;
		}
    }
}
