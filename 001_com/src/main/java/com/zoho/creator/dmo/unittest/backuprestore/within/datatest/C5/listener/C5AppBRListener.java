/*
 * Sets up and tears down a backup-and-restore fixture around a whole JUnit Platform test plan.
 * When the plan starts, the source bean backs up the "c5-source" app and keeps the returned base
 * path in filePath. It then builds a restore job from that path and has the target bean restore it
 * as a new app named "c5-target". When the plan finishes, the restored app is deleted and the
 * backup file is removed. The finish step relies on state that the start step writes.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.listener;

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

public class C5AppBRListener implements TestExecutionListener {

    private static final Logger LOGGER = Logger.getLogger(C5AppBRListener.class.getName());
    private AppBean sourceBean;
    private AppBean targetBean;
    /**
     * Base path returned by the backup; stays null until testPlanExecutionStarted sets it, and
     * testPlanExecutionFinished reads it.
     */
    private String filePath;

    public C5AppBRListener() {
        try {
            // Both beans are looked up with the same name and scope id; any lookup failure is
            // rethrown unchecked, so the listener cannot be built.
            this.sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
            this.targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured while creating beans: ", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void testPlanExecutionStarted(TestPlan testPlan) {
        try {
            this.filePath = this.sourceBean.backUpApp("c5-source");

            // Restore the backed-up files (meta, data, sync, files) as a new app
            AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
            appRestoreSingleTaskJob.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
            // Each of the four paths is passed the same pieces: base path, underscore, part kind,
            // then extension (.zds for meta, .zip for the others).
            appRestoreSingleTaskJob.setMetaFilePath(CPAUtil.concatenate(
                    new String[] { this.filePath, "_", "meta", ".zds" }));
            appRestoreSingleTaskJob.setDataFilePath(CPAUtil.concatenate(
                    new String[] { this.filePath, "_", "data", ".zip" }));
            appRestoreSingleTaskJob.setSyncFilePath(CPAUtil.concatenate(
                    new String[] { this.filePath, "_", "sync", ".zip" }));
            appRestoreSingleTaskJob.setFilesFilePath(CPAUtil.concatenate(
                    new String[] { this.filePath, "_", "files", ".zip" }));

            appRestoreSingleTaskJob.setNewAppDispName("c5-target");

            // The scope id constant is parsed here; a NumberFormatException is caught below and
            // rethrown like any other failure.
            this.targetBean.restoreApp(appRestoreSingleTaskJob, Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID));

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C5 BR Listener: ", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void executionFinished(TestIdentifier testIdentifier, TestExecutionResult testExecutionResult) {
        // Called for every test and container; only FAILED results are logged, and the throwable
        // is null when the result carries none.
        if (testExecutionResult.getStatus().equals(TestExecutionResult.Status.FAILED)) {
            LOGGER.log(Level.SEVERE, "C5 BR Listener testFailure : ", testExecutionResult.getThrowable().orElse(null));
        }
    }

    @Override
    public void testPlanExecutionFinished(TestPlan testPlan) {
        try {
            // Deletes by the display name given at restore, so the two strings must stay the same.
            this.targetBean.deleteApp("c5-target", Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID));
            this.sourceBean.deleteFileFromZfs(this.filePath);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C5 BR Listener: ", e);
            throw new RuntimeException(e);
        }
    }

}
