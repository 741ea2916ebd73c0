/*
 * Runs its own inherited list of commands once for each role context of a RolesUpdateContext, so
 * each command sees a single RoleContext at a time.
 */
package com.zoho.creator.chain.edit.command;

import com.zoho.creator.chain.edit.context.RoleContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class RoleOperation extends ChainBase implements Filter{
	private static Logger logger = Logger.getLogger(RoleOperation.class.getName());
	@Override
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		RolesUpdateContext context = (RolesUpdateContext)chainContext;
		Iterator<RoleContext> roleContextsIterator = context.getRoleContextsIterator();
		while (roleContextsIterator.hasNext()) {
			RoleContext roleContext = roleContextsIterator.next();
			// The inner chain's result is ignored, so every role is processed; returning false
			// lets the outer chain continue.
			super.execute(roleContext);
		}
		return false;
	}
	
	@Override
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}
}
