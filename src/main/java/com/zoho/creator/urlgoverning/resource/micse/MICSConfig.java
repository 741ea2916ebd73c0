/*
 * Holds the parsed settings for one URL as a feature config or an event config; isFeature and
 * isEvent report which one by checking the field for null, and MICSResourceHolder fills only one
 * of the two.
 */
package com.zoho.creator.urlgoverning.resource.micse;

import com.zoho.creator.urlgoverning.resource.micse.event.MICSEventConfig;
import com.zoho.creator.urlgoverning.resource.micse.feature.MICSFeatureConfig;

public class MICSConfig {
	
	private final MICSFeatureConfig featureConfig;

	private final MICSEventConfig eventConfig;

	public  MICSConfig(MICSFeatureConfig featureConfig, MICSEventConfig eventConfig) {
		this.featureConfig = featureConfig;
		this.eventConfig = eventConfig;
	}
	
	/**
	 * Both checks can be true or false at once if the constructor is called by other code with
	 * both or neither.
	 */
	public boolean isFeature() {
		return featureConfig!=null;
	}
	
	public boolean isEvent() {
		return eventConfig!=null;
	}

	public MICSFeatureConfig getFeatureConfig() {
		return featureConfig;
	}

	public MICSEventConfig getEventConfig() {
		return eventConfig;
	}
	
	

}
