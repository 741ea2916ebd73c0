/*
 * A JUnit Platform listener that, only in the local environment, sets up shared state for the C4
 * tests. Before the plan runs, it stores the C4 source and target scope ids in the
 * BRTestConstants.scopeIds holder and calls C4App.initAppMeta with them. After the plan, it clears
 * the holder and calls C4App.killAppMeta. A failure at start is wrapped in RuntimeException, while
 * a failure at finish is logged and rethrown unchanged.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.listener;

import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestPlan;

public class C4AppInitListener implements TestExecutionListener {
  
  private static final Logger LOGGER = Logger.getLogger(C4AppInitListener.class.getName());

  @Override
  public void testPlanExecutionStarted(TestPlan testPlan) {
    if(! BRTestConstants.IS_ENV_LOCAL){
      return;
    }
    try {
      // The holder has to be filled before initAppMeta runs, and its left and right slots take the
      // source and target ids.
      BRTestConstants.scopeIds.get().setLeft(BRTestConstants.C4_SOURCE_SCOPE_ID);
      BRTestConstants.scopeIds.get().setRight(BRTestConstants.C4_TARGET_SCOPE_ID);
      C4App.initAppMeta(BRTestConstants.C4_SOURCE_SCOPE_ID, BRTestConstants.C4_TARGET_SCOPE_ID);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C4 Init Listener: ", e);
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public void testPlanExecutionFinished(TestPlan testPlan) {
    if(! BRTestConstants.IS_ENV_LOCAL){
      return;
    }
    try {
      BRTestConstants.scopeIds.remove();
      C4App.killAppMeta();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C4 Init Listener: ", e);
      throw e;
    }
  }
  

}
