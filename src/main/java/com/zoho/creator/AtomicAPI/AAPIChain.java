package com.zoho.creator.AtomicAPI;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * AAPIChain is a base chain class which will be 
 * extended by IntegrationLayer, DataLayer, ScheduleLayer,
 * NonReversibleLayer, non-reversible chain if any, installation post process chain
 *
 */
public class AAPIChain extends ChainBase implements Filter {

	/**
	 * Returning false never marks an exception handled, so the chain rethrows it.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
	
	public boolean populate(Context context) throws Exception {
		return execute(context);
	}
	
	/**
	 * Runs the added commands, skipping any execute override in a subclass.
	 */
	public boolean executeChain(Context context) throws Exception {
		return super.execute(context);
	}

}
