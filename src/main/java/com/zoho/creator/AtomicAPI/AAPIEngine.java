/*
 * Builds and runs a one-shot Commons Chain pipeline against one context. The primary chain runs
 * first. Unless the engine is a mock, the integration, data and schedule layers follow, then an
 * optional status-update step, then a final non-reversible layer, all in that order.
 */
package com.zoho.creator.AtomicAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.chain.impl.ChainBase;

public class AAPIEngine {

	private List<AAPIChain> chains;
	private boolean isOpen = true;
	private boolean isMock = false;

	private AAPIEngine( AAPIChain primaryChain) {
		chains = new ArrayList();
		chains.add(primaryChain );
	}

	public static AAPIEngine getInstance( AAPIChain primaryChain) {
		AAPIEngine ppEngine = new AAPIEngine(primaryChain);
		return ppEngine;
	}

	public static AAPIEngine getMockInstance( AAPIChain primaryChain) {
		AAPIEngine ppEngine = new AAPIEngine(primaryChain);
		ppEngine.isMock = true;
		return ppEngine;
	}

	public void execute(AAPIBaseContext aapiBaseContext) throws Exception {
		if(!isOpen) {
			throw new RuntimeException("PopulationEngine is closed");
		}

		if(!isMock)
		{
			// Always true, because the constructor adds the primary chain, so every non-mock run
			// appends the three standard layers.
			if(chains.size()>0)
			{
				chains.add(new IntegrationLayer());
				chains.add(new DataLayer());
				chains.add(new ScheduleLayer());
			}
			if(aapiBaseContext.hasStatusUpdator()) {
				chains.add(new PopulationStatusUpdation());
			}

			// When the context carries its own non-reversible chain, that chain runs inside the
			// final layer, after the layer's built-in steps.
			chains.add(aapiBaseContext.hasNonReversibleChain() ? NonReversibleLayer.getInstance(aapiBaseContext, aapiBaseContext.getNonReversibleChain()):NonReversibleLayer.getDefaultInstance(aapiBaseContext));
		}
		ChainBase populatorMainChain = new ChainBase();
		for(AAPIChain chain:chains)
		{
			populatorMainChain.addCommand(chain);
		}

		populatorMainChain.execute(aapiBaseContext);
		// Set only after the chain returns, so a second call after success throws; if the chain
		// throws, isOpen stays true.
		isOpen = false;
	}

}
