/*
 * A Commons Chain filter that processes the current thread's pending non-reversible operations
 * through FormDSUtil, doing nothing when no holder was set.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.form.util.FormDSUtil;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PostProcessLayer implements Filter{

	@Override
	public boolean execute(Context context) throws Exception 
	{
		if(AppScriptUtil.nonReversibleOperations.get()!=null)
		{
			FormDSUtil.processNonReversibleOperations(AppScriptUtil.nonReversibleOperations.get());
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
