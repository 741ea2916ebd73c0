/*
 * A JUnit Platform listener that sets up the app pair used by the C4 data tests, and does so only
 * in the local environment. Before any test runs, it backs up "c4-source" from the source scope
 * and restores that backup into the target scope as "c4-target". After the plan finishes, it
 * deletes "c4-target" and the backup file. filePath carries the backup location from the start
 * callback to the finish callback. A failed bean lookup in the constructor is only logged, while
 * failures in the plan callbacks are rethrown wrapped in RuntimeException.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.listener;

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

public class C4AppBRListener implements TestExecutionListener {
  
  private static final Logger LOGGER = Logger.getLogger(C4AppBRListener.class.getName());
  
  private AppBean sourceBean;
  private AppBean targetBean;
  private String filePath;
  
  /**
   * Both beans use the same bean name under different scope ids; a lookup failure is logged and
   * leaves that bean null.
   */
  public C4AppBRListener(){
    try {
      sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
      targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occured while creating beans", e);
    }
  }
  
  @Override
  public void testPlanExecutionStarted(TestPlan testPlan) {
    // The finish callback has the same check, so cleanup is never attempted for an app and file
    // that were not created.
    if(! BRTestConstants.IS_ENV_LOCAL){
      return;
    }
    try {
      filePath = sourceBean.backUpApp("c4-source");
      // The backup is read back as a stream and restored through the disk storage location,
      // instead of by path.
      InputStream backUp = sourceBean.convertPathIntoStream(filePath);

      AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
      appRestoreSingleTaskJob.setStorageLocation(DiskStorageLocation.getInstance());
      appRestoreSingleTaskJob.setAppInputStream(backUp);
      appRestoreSingleTaskJob.setNewAppDispName("c4-target");
      // The target scope id is parsed from a string, so a non-numeric value throws
      // NumberFormatException, and the catch below wraps it.
      targetBean.restoreApp(appRestoreSingleTaskJob, Long.parseLong(BRTestConstants.C4_TARGET_SCOPE_ID));

    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C4 BR Listener: ", e);
      throw new RuntimeException(e);
    }
  }

  @Override
  public void executionFinished(TestIdentifier testIdentifier, TestExecutionResult testExecutionResult) {
    // Only FAILED results are logged; successful and aborted tests are ignored. getThrowable is an
    // Optional, so a missing cause logs null.
    if (testExecutionResult.getStatus().equals(TestExecutionResult.Status.FAILED)) {
      LOGGER.log(Level.SEVERE, "C4 BR Listener testFailure : ", testExecutionResult.getThrowable().orElse(null));
    }
  }
  
  @Override
  public void testPlanExecutionFinished(TestPlan testPlan) {
    if(! BRTestConstants.IS_ENV_LOCAL){
      return;
    }
    try {
      // The restored app is removed before the backup file, using the same name and scope that the
      // restore used.
      targetBean.deleteApp("c4-target", Long.parseLong(BRTestConstants.C4_TARGET_SCOPE_ID));
      sourceBean.deleteFileFromZfs(filePath);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C4 BR Listener: ", e);
      throw new RuntimeException(e);
    }
  }

}
