/*
 * Callback that receives a post-process queue, either to report a population's status or to report
 * a migration failure.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

public interface PopulationStatusUpdator {
	public void update (PostProcessQueue postProcessCollection);
	public void updateMigrationFailure(PostProcessQueue postOperationQ);
}
