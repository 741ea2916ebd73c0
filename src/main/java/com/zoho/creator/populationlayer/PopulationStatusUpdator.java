/*
 * Callback given the shared post-process queue once schedules are populated.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

public interface PopulationStatusUpdator{
    public void update(PostProcessQueue ppQ);
}
