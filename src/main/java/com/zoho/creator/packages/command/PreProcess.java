/*
 * A Commons Chain filter that makes sure the current thread holds a non-reversible operations
 * holder before later commands run.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PreProcess implements Filter{

	@Override
	public boolean execute(Context context) throws Exception 
	{
		// A holder is created only when absent, so one already set on this thread is kept and
		// reused.
		if(AppScriptUtil.nonReversibleOperations.get()==null)
		{
			AppScriptUtil.nonReversibleOperations.set(new NonReversibleOperationDetailsHolder());
		}
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
