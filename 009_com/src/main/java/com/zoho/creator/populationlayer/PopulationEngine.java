/*
 * Runs a one-shot population pipeline. The engine starts with one primary chain, and execute
 * appends the integration, data, schedule, optional status and final layers unless the engine is a
 * mock. It then runs every chain, in order, as commands of one Commons Chain ChainBase on the
 * context, and closes the engine.
 */
package com.zoho.creator.populationlayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.chain.impl.ChainBase;

public class PopulationEngine {
	private List<PopulatorChain> chains;
	private boolean isOpen = true;
	private boolean isMock = false;

	private PopulationEngine(PopulatorChain primaryChain) {
		this.chains = new ArrayList<>();
		this.chains.add(primaryChain);
	}

	public static PopulationEngine getInstance(PopulatorChain primaryChain) {
		PopulationEngine ppEngine = new PopulationEngine(primaryChain);
		return ppEngine;
	}

	public static PopulationEngine getMockInstance(PopulatorChain primaryChain){
		PopulationEngine ppEngine = new PopulationEngine(primaryChain);
		ppEngine.isMock = true;
		return ppEngine;
	}

	public void execute(PopulationContext context) throws Exception {

		if(!isOpen){
			throw new RuntimeException("PopulationEngine is closed");
		}

		// Appending to a copy keeps the extra layers out of the stored list.
		List<PopulatorChain> chains = new ArrayList<>(this.chains);

		if (!isMock) {
			if (chains.size() > 0) {
				chains.add(new IntegrationLayer());
				chains.add(new DataLayer());
				chains.add(new ScheduleLayer());
			}
			if (context.hasStatusUpdator()) {
				chains.add(new PopulationStatusUpdation());
			}

			// Add finalLayer
			chains.add(
					context.hasNonReversibleChain() ? NonReversibleLayer.getInstance(context.getNonReversibleChain())
							: NonReversibleLayer.getDefaultInstance());
		}
		// Execute Chain
		ChainBase populatorMainChain = new ChainBase();
		for (PopulatorChain chain : chains) {
			populatorMainChain.addCommand(chain);
		}

		populatorMainChain.execute(context);

		// Reached only if no command throws; after a failure the engine stays open and can be
		// executed again.
		this.isOpen = false;
	}
}
