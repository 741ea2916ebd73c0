/*
 * Prepares the shared C5 test context before the test plan runs and tears it down afterwards. The
 * start hook sets both sides of the scopeIds pair to the C5 source scope id and then builds the
 * C5App metadata (the form ids the data tests read). The finish hook clears the pair and calls
 * killAppMeta.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.listener;

import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestPlan;

public class C5AppInitListener implements TestExecutionListener {

    private static final Logger LOGGER = Logger.getLogger(C5AppInitListener.class.getName());

    @Override
    public void testPlanExecutionStarted(TestPlan testPlan) {
        try {
            // The left and right sides of the pair are both given the source scope id, matching
            // the scope that initAppMeta receives for both of its arguments.
            BRTestConstants.scopeIds.get().setLeft(BRTestConstants.C5_SOURCE_SCOPE_ID);
            BRTestConstants.scopeIds.get().setRight(BRTestConstants.C5_SOURCE_SCOPE_ID);

            C5App.initAppMeta(BRTestConstants.C5_SOURCE_SCOPE_ID, BRTestConstants.C5_SOURCE_SCOPE_ID);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C5 Init Listener: ", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void testPlanExecutionFinished(TestPlan testPlan) {
        try {
            BRTestConstants.scopeIds.remove();
            C5App.killAppMeta();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C5 Init Listener: ", e);
            // Rethrowing e directly compiles only because nothing in the try block throws a
            // checked exception, so e is unchecked here, whereas the start hook wraps its
            // exception.
            throw e;
        }
    }

}
