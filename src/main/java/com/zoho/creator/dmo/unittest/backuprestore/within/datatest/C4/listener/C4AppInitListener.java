/*
 * Sets up the shared C4 app metadata before a JUnit run and tears it down afterwards, in a local
 * environment only. At the start it sets both sides of the scopeIds pair to the C4 source scope ID
 * and calls C4App.initAppMeta. At the finish it removes that pair and calls C4App.killAppMeta.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.listener;

import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class C4AppInitListener extends RunListener {

	private static final Logger LOGGER = Logger.getLogger(C4AppInitListener.class.getName());

	@Override
	public void testRunStarted(Description description) throws Exception {
		if (!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}

		try {
			// Left and right get the same scope ID, which matches the single scope that the C4
			// beans are looked up under.
			BRTestConstants.scopeIds.get().setLeft(BRTestConstants.C4_SOURCE_SCOPE_ID);
			BRTestConstants.scopeIds.get().setRight(BRTestConstants.C4_SOURCE_SCOPE_ID);

			C4App.initAppMeta(BRTestConstants.C4_SOURCE_SCOPE_ID, BRTestConstants.C4_SOURCE_SCOPE_ID);
		} catch (final Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C4 Init Listener: ", e);
			throw e;
		}
	}

	@Override
	public void testRunFinished(Result result) {
		if (!BRTestConstants.IS_ENV_LOCAL) {
			return;
		}

		try {
			BRTestConstants.scopeIds.remove();
			C4App.killAppMeta();
		} catch (final Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C4 Init Listener: ", e);
			throw e;
		}
	}
}
