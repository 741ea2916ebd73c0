/*
 * A JUnit run listener that, only when IS_ENV_LOCAL is true, records the C4 source and target
 * scope ids in scopeIds and sets up C4App metadata before any test runs, then clears both after
 * the run. Any failure is logged and rethrown so the run sees it.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.listener;

import static com.zoho.creator.dmo.unittestutil.BRTestConstants.C4_SOURCE_SCOPE_ID;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.C4_TARGET_SCOPE_ID;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.IS_ENV_LOCAL;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.scopeIds;

import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class C4AppInitListener extends RunListener {

private static final Logger LOGGER = Logger.getLogger(C4AppInitListener.class.getName());
	
    @Override
    public void testRunStarted(Description description) throws Exception {
    	if(!IS_ENV_LOCAL) return;
    	try {
			// Left holds the source scope and right the target, the same order as the arguments
			// passed to initAppMeta below.
			scopeIds.get().setLeft(C4_SOURCE_SCOPE_ID);
			scopeIds.get().setRight(C4_TARGET_SCOPE_ID);
			C4App.initAppMeta(C4_SOURCE_SCOPE_ID, C4_TARGET_SCOPE_ID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C4 Init Listener: ", e);
			throw e;
		}
    }

    @Override
    public void testRunFinished(Result result) {
    	if(!IS_ENV_LOCAL) return;
    	try {
			// Teardown follows setup: the scope pair is removed, then the app metadata is dropped.
			scopeIds.remove();
			C4App.killAppMeta();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C4 Init Listener: ", e);
			// This compiles without a throws clause because the try body throws only unchecked
			// exceptions, so e can only be unchecked here.
			throw e;
		}
    }
}
