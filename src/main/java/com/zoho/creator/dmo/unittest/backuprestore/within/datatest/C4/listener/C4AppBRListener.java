/*
 * Backs up the app named c4-source before a JUnit run and restores it as c4-target, then deletes
 * the restored app and the backup file after the run. The data tests can then compare the source
 * app with its restored copy. Both steps run only when BRTestConstants.IS_ENV_LOCAL is true. The
 * backup path kept in filePath links the start and finish callbacks.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.listener;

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

public class C4AppBRListener extends RunListener {

	private static final Logger LOGGER = Logger.getLogger(C4AppBRListener.class.getName());

	private AppBean sourceBean;
	private AppBean targetBean;
	private String filePath;

	/**
	 * Bean lookup failures are only logged, so both beans stay null; a local run would then hit a
	 * NullPointerException in testRunStarted, which is logged and rethrown.
	 */
	public C4AppBRListener() {
		try {
			sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
			targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		} catch (final Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while creating beans", e);
		}
	}

	@Override
	public void testRunStarted(Description description) throws Exception {
		if (!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}

		try {
			// The returned backup path is kept so that testRunFinished can delete the same file.
			filePath = sourceBean.backUpApp("c4-source");

			RestoreAppParams restoreAppParams = new RestoreAppParams();
			restoreAppParams.setStorageLocation(BackupRestoreUtil.getDefaultAppStorageLocation());
			restoreAppParams.setAppFilePath(filePath);
			restoreAppParams.setNewAppDispName("c4-target");

			targetBean.restoreApp(restoreAppParams, Long.parseLong(BRTestConstants.C4_SOURCE_SCOPE_ID));

		} catch (final Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C4 BR Listener: ", e);
			// The exception is rethrown after logging so the failure is not swallowed by the
			// listener.
			throw e;
		}
	}

	@Override
	public void testFailure(Failure failure) throws Exception {
		LOGGER.log(Level.SEVERE, "C4 BR Listener testFailure : ", failure.getException());
	}

	@Override
	public void testRunFinished(Result result) throws Exception {
		if (!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}

		try {
			// The restored app is removed by its display name before the backup file; if this
			// delete throws, the file is left in place.
			targetBean.deleteApp("c4-target", Long.parseLong(BRTestConstants.C4_SOURCE_SCOPE_ID));
			sourceBean.deleteFileFromZfs(filePath);

		} catch (final Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C4 BR Listener: ", e);
			throw e;
		}
	}
}
