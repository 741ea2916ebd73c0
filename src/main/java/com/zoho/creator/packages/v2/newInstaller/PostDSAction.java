/*
 * Composite command that, when executeCmd runs, appends an OrderAction and runs it on the same
 * context.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.chain.ADLMChainCommand;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class PostDSAction extends ChainBase implements ADLMChainCommand{

	/**
	 * Routes execute to the ADLMChainCommand default rather than ChainBase's.
	 */
	@Override
	public boolean execute(Context context) throws Exception {		
		return ADLMChainCommand.super.execute(context);
	}

	@Override
	public boolean executeCmd(Context context) throws Exception {
		// ChainBase refuses addCommand once it has executed, so each instance can run executeCmd
		// only once.
		addCommand(new OrderAction());
		super.execute(context);
		return false;
	}	
}
