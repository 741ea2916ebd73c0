/*
 * Acts as a chain nested in an outer chain. For each UserContext held by the outer
 * UsersUpdateContext, it runs its own full command list with that user context instead of the
 * outer one.
 */
package com.zoho.creator.chain.edit.command;

import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class UserOperation  extends ChainBase implements Filter {
	private static Logger logger = Logger.getLogger(UserOperation.class.getName());

	@Override
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		UsersUpdateContext context =(UsersUpdateContext)chainContext;
		Iterator<UserContext> userContextsIterator = context.getUserContextsIterator();
		while(userContextsIterator.hasNext()){
			UserContext userContext = userContextsIterator.next();
			// The inner chain's result is ignored, so a command that ends it stops only this
			// user's run. An exception stops all remaining users.
			super.execute(userContext);
		}
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		
		return false;
	}

}
