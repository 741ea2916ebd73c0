/*
 * Pairs a Feature with an integer usage mode and can be copied through clone.
 */
package com.zoho.creator.pricing;

import com.zoho.creator.pricing.meta.Feature;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FeatureDetails implements Cloneable {
	protected static Logger logger = Logger.getLogger(FeatureDetails.class.getName());
	private Feature feature;
	private int usageMode;
	
	public Feature getFeature() {
		return feature;
	}
	public void setFeature(Feature feature) {
		this.feature = feature;
	}
	public int getUsageMode() {
		return usageMode;
	}
	public void setUsageMode(int usageMode) {
		this.usageMode = usageMode;
	}
	
	public FeatureDetails(Feature feature,int usageMode) {
		this.feature =feature;
		this.usageMode = usageMode;
	}
	
	@Override
	protected FeatureDetails clone() {
		FeatureDetails obj = null;
		try {
			obj = (FeatureDetails)super.clone();
		} catch (CloneNotSupportedException e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return obj;
	} 
}
