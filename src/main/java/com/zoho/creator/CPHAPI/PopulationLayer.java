/*
 * Chain step that runs the ProcessStrategy held by a ReqWrapperContext against that same context,
 * then returns false so the Commons Chain continues. Any other context type fails the cast.
 */
package com.zoho.creator.CPHAPI;

import com.zoho.creator.AtomicAPI.AAPIChain;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class PopulationLayer extends AAPIChain{
	private static Logger logger = Logger.getLogger(PopulationLayer.class.getName());
	private static final String FEATURE_TAG = "_POPULATION_LAYER_";

	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		ReqWrapperContext popContext = (ReqWrapperContext) inputContext ;
		popContext.getRevertHandler().getPostProcessQ();
		popContext.getStrategy().execute(popContext);
		return false;
	}
}
