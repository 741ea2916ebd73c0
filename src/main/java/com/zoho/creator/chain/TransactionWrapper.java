/*
 * Runs a command against a context and returns its result unchanged. Static lookups fetch the bean
 * registered as TransactionWrapper through BeanUtil, optionally by sharedBy.
 */
package com.zoho.creator.chain;

import com.adventnet.mfw.bean.BeanUtil;

import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class TransactionWrapper implements TransactionWrapperBean {
	private static Logger logger = Logger.getLogger(TransactionWrapper.class.getName());
	public TransactionWrapper() {
	}

	public static TransactionWrapperBean getInstance(String sharedBy) throws Exception {
		TransactionWrapperBean instance = (TransactionWrapperBean) BeanUtil.lookup("TransactionWrapper", sharedBy);
		return instance;
	}

	public static TransactionWrapperBean getInstance() throws Exception {
		TransactionWrapperBean instance = (TransactionWrapperBean) BeanUtil.lookup("TransactionWrapper");
		return instance;
	}

	/**
	 * Passes the command's boolean through, so a true result still ends the calling chain.
	 */
	public boolean execute(Command command, Context context) throws Exception {
		return command.execute(context);
	}
}
