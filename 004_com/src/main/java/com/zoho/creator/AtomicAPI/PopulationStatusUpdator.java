/*
 * Callback handed the shared post-process queue once the schedule layer has run.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

public interface PopulationStatusUpdator {
	void update(PostProcessQueue ppQueue);
}
