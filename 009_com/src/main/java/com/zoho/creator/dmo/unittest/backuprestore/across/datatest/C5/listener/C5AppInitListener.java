/*
 * Sets up shared C5 app state for a JUnit run. At start it stores the C5 source and target scope
 * ids in BRTestConstants.scopeIds and initialises app meta for both scopes through C5App. At
 * finish it clears scopeIds and calls C5App.killAppMeta. Errors are logged and then rethrown.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.listener;

import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class C5AppInitListener extends RunListener{
	
	private static final Logger LOGGER = Logger.getLogger(C5AppInitListener.class.getName());


	@Override
	public void testRunStarted(Description description) throws Exception {
		try{
			BRTestConstants.scopeIds.get().setLeft(BRTestConstants.C5_SOURCE_SCOPE_ID);
		    BRTestConstants.scopeIds.get().setRight(BRTestConstants.C5_TARGET_SCOPE_ID);
		    C5App.initAppMeta(BRTestConstants.C5_SOURCE_SCOPE_ID,BRTestConstants.C5_TARGET_SCOPE_ID);
		}catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception occured at Test Run Started C5 Init Listener: ",e);
			throw e;
		}
	}
	
	@Override
	public void testRunFinished(Result result) {
		try{
			BRTestConstants.scopeIds.remove();
			C5App.killAppMeta();
		}catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception occured at Test Run Finished C5 Init Listener: ",e);
			// The method declares no checked exceptions, so this precise rethrow compiles only
			// while the try body throws none.
			throw e;
		}
	}
	
	
}
