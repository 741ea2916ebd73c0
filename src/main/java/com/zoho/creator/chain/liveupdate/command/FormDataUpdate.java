/*
 * Runs its added commands in order as a ChainBase that is also a Filter, so it can sit inside
 * another chain; execute logs and then returns what ChainBase.execute returns.
 */
package com.zoho.creator.chain.liveupdate.command;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class FormDataUpdate extends ChainBase implements Filter {

	private static Logger logger = Logger.getLogger(FormDataUpdate.class.getName());
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		return super.execute(context);
	}

	/**
	 * Returns false, leaving exceptions from the nested commands unhandled for the outer chain.
	 */
	@Override
	public boolean postprocess(Context context, Exception e) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
