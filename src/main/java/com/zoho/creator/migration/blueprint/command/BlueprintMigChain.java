/*
 * Runs its child commands in order as a nested Commons Chain, logging at SEVERE when execute and
 * postprocess are entered.
 */
package com.zoho.creator.migration.blueprint.command;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class BlueprintMigChain extends ChainBase implements Filter{
	
	private static Logger logger = Logger.getLogger(BlueprintMigChain.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		logger.log(Level.SEVERE, "executing " + this.getClass().getName());
		super.execute(context);
		// The child result is ignored and false is returned, so an enclosing chain goes on to its
		// next command; exceptions still propagate.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception e) {
		logger.log(Level.SEVERE, "executing postprocess in " + this.getClass().getName());
		return false;
	}

	
}
