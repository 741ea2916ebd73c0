/*
 * Runs a wrapped Commons Chain command through a transaction from TransactionWrapper, keyed by
 * sharedBy when one is given, then logs the command's class name, elapsed milliseconds and start
 * time. postprocess only logs and returns false.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.zoho.creator.chain.TransactionWrapper;
import com.zoho.creator.chain.TransactionWrapperBean;

import java.util.Date;
import java.util.logging.Level;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class NewTransaction implements Filter {

	private Command command;
	private String sharedBy;
	private static java.util.logging.Logger logger = java.util.logging.Logger
	.getLogger(NewTransaction.class.getName());
	/**
	 * SimpleDateFormat is not thread-safe, so this shared static instance is only used inside
	 * synchronized(df).
	 */
	private static java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	public NewTransaction(Command command) {
		this.command = command;

	}
	
	public NewTransaction(Command command,String paramSharedBy) {
		this.command = command;
		this.sharedBy = paramSharedBy;

	}

	@Override
	public boolean execute(Context paramContext) throws Exception {
		TransactionWrapperBean transaction = null;
		// A null sharedBy, as left by the one-argument constructor, selects the no-argument
		// getInstance.
		if( sharedBy != null){
			transaction =TransactionWrapper.getInstance(sharedBy);
		}else{
			transaction = TransactionWrapper.getInstance();
		}
		long start = System.currentTimeMillis();
		boolean isExecuted = transaction.execute(this.command,
				paramContext);
		String startTime;
		synchronized (df) {
			startTime = df.format(new Date(start));
		}
		// Elapsed time is read after formatting, so it also counts the lock wait and the format
		// call.
		logger.log(Level.SEVERE,
				"TRANSACTIONTIMELOG Time taken to execute {0} :: {1}, startTime :: {2}",
				new Object[] {this.command.getClass().getSimpleName(),
						System.currentTimeMillis() - start, startTime });
		return isExecuted;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(java.util.logging.Level.INFO,
				"executing postprocess in " + this.getClass().getName());
		return false;
	}
}
