package com.zoho.creator.populationlayer;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Base for every layer: a Commons Chain chain that is also a Filter.
 */
public class PopulatorChain extends ChainBase implements Filter{
	/**
	 * False marks an exception as unhandled, so the chain rethrows it.
	 */
	public boolean postprocess(Context context, Exception exc){
		return false;
	}

	public boolean populate(Context context) throws Exception {
		// Calls the possibly overridden execute; executeChain instead runs the added commands.
		return this.execute(context);
	}

	public boolean executeChain(Context context) throws Exception {
		return super.execute(context);
	}
	
}
