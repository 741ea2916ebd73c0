/*
 * Before the test plan runs in a local environment, points both scope slots at the C4 source scope
 * and loads the C4 app metadata; after the plan it clears those slots and discards the metadata.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.listener;

import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestPlan;

public class C4AppInitListener implements TestExecutionListener{
	private static final Logger LOGGER = Logger.getLogger(C4AppInitListener.class.getName());

	public void testPlanExecutionStarted(TestPlan testPlan) {
		if(!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}
		try {
			// Left and right both get the source scope id, so source and target are read from the
			// same scope.
			BRTestConstants.scopeIds.get().setLeft(BRTestConstants.C4_SOURCE_SCOPE_ID);
			BRTestConstants.scopeIds.get().setRight(BRTestConstants.C4_SOURCE_SCOPE_ID);
			C4App.initAppMeta(BRTestConstants.C4_SOURCE_SCOPE_ID,BRTestConstants.C4_SOURCE_SCOPE_ID);	
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occured at Test Run Started C4 Init Listener: ",e);
			throw new RuntimeException(e);
		}
	}

	public void testPlanExecutionFinished(TestPlan testPlan) {
		if(!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}
		try {
			BRTestConstants.scopeIds.remove();
			C4App.killAppMeta();	
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occured at Test Run Finished C4 Init Listener: ",e);
			// Rethrowing e compiles without a throws clause only because nothing in the try block
			// throws a checked exception.
			throw e;
		}
	}
}
