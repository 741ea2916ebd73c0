/*
 * Runs a wrapped command inside the transaction handling of a RequiresTransactionWrapper bean. The
 * bean is chosen per call: the named scope if one was given, otherwise the default instance. The
 * command's context is passed through and the wrapper's result is returned to the chain.
 */
package com.zoho.creator.authz.internal.chain.commons.command.txn;

import com.zoho.creator.authz.internal.chain.bean.RequiresTransactionWrapper;
import com.zoho.creator.authz.internal.chain.bean.RequiresTransactionWrapperBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RequiresTransaction implements Command {
	
	private Command command;
	
	private String scopeName;
	
	/**
	 * Leaves scopeName null, which selects the default wrapper.
	 */
	public RequiresTransaction(Command command)
	{
		this.command=command;
	}
	
	public RequiresTransaction(Command command, String scopeName) {
        this.command = command;
        this.scopeName = scopeName;
    }

	@Override
	public boolean execute(Context context) throws Exception {
        RequiresTransactionWrapperBean wrapper = scopeName != null ? RequiresTransactionWrapper.getInstance(scopeName)
                : RequiresTransactionWrapper.getInstance();
        return wrapper.execute(command, context);
    }
	
}
