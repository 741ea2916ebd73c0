/*
 * JUnit run listener that sets up shared state for the C5 data tests. At run start it points both
 * the left and right scope ids at the C5 source scope and loads C5 app meta for that scope. At run
 * end it removes the scope-id value and drops the app meta. A failure in either step is logged and
 * then rethrown to the runner.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.listener;

import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class C5AppInitListener extends RunListener
{
	private final static Logger LOGGER = Logger.getLogger(C5AppInitListener.class.getName());
	
	@Override
	public void testRunStarted(Description description) throws Exception
	{
		try
		{
			BRTestConstants.scopeIds.get().setLeft(BRTestConstants.C5_SOURCE_SCOPE_ID);
			BRTestConstants.scopeIds.get().setRight(BRTestConstants.C5_SOURCE_SCOPE_ID);
			// The same scope id is passed for both sides, which matches the left and right values
			// set just above.
			C5App.initAppMeta(BRTestConstants.C5_SOURCE_SCOPE_ID, BRTestConstants.C5_SOURCE_SCOPE_ID);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Started C5 Init Listener: ", ex);
			throw ex;
		}
	}
	
	public void testRunFinished(Result result) 
	{
		try
		{
			BRTestConstants.scopeIds.remove();
			C5App.killAppMeta();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occured at Test Run Finished C5 Init Listener: ", ex);
			throw ex;
		}
	}	
}
