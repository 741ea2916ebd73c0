package com.zoho.creator.AtomicAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.chain.impl.ChainBase;

/*
 * AAPIEngine runs the primary chain followed by the layer chains on the given context,
 * this class is not thread safe, do not cache.
 * 
 */
public class AAPIEngine {

	private List<AAPIChain> chains;
	private boolean isOpen = true;
	private boolean isMock = false;
	
	private AAPIEngine(AAPIChain primaryChain) {
		chains = new ArrayList<>();
		chains.add(primaryChain);
	}

	public static AAPIEngine getInstance(AAPIChain primaryChain) {
		AAPIEngine ppEngine = new AAPIEngine(primaryChain);
		return ppEngine;
	}
	
	public static AAPIEngine getMockInstance(AAPIChain primaryChain) {
		AAPIEngine ppEngine = new AAPIEngine(primaryChain);
		ppEngine.isMock = true;
		return ppEngine;
	}
	
	/*
	 * executes all chains once; the engine is closed afterwards.
	 * A mock instance runs only the primary chain.
	 */
	public void execute(AAPIBaseContext context) throws Exception {
		if (!this.isOpen) {
			throw new RuntimeException("PopulationEngine is closed");
		}
		// Order matters: reversible layers revert on failure and an exception stops the chain, so
		// the non-reversible layer, added last, runs only after all of them succeed.
		if(!isMock) {
			if (chains.size() > 0) {
				chains.add(new IntegrationLayer());
				chains.add(new DataLayer());
				chains.add(new ScheduleLayer());
			}
			if (context.hasStatusUpdator()) {
				chains.add(new PopulationStatusUpdation());
			}
			chains.add(context.hasNonReversibleChain() ? NonReversibleLayer.getInstance(context.getNonReversibleChain()) : NonReversibleLayer.getDefaultInstance());
		}
		
		// Built fresh on each call, since commons chain rejects addCommand once a chain has
		// executed.
		ChainBase populatorMainChain = new ChainBase();
		for (AAPIChain chain : chains) {
			populatorMainChain.addCommand(chain);
		}
		populatorMainChain.execute(context);
		this.isOpen = false;
	}

}
