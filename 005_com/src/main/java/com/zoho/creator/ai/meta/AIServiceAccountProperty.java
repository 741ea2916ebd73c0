/*
 * Keeps an account's AI feature settings as one long bit mask and lets callers test, set and clear
 * a single feature by its feature id. Each feature id maps through PROPERTY to a power-of-two bit,
 * and every change works on the combined mask held in value.
 */
package com.zoho.creator.ai.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AIServiceAccountProperty 
{
	/**
	 * Only bit 1 is set, which PROPERTY maps to CREATE_APP.
	 */
	public static final Long DEFAULT_FEATURE_PROPERTY_VALUE = 1l;
	
	public static final Integer CREATE_APP_PROPERTY = 1;
	public static final Integer CREATE_FORM_PROPERTY = 2;
	public static final Integer CREATE_FIELD_PROPERTY = 3;
	
	/**
	 * The static block fills this with the three feature ids and then swaps in a read-only view,
	 * so later add or remove calls throw UnsupportedOperationException.
	 */
	public static List<Integer> featuresList = new ArrayList<Integer>();
	static {
		featuresList.add(CREATE_APP_PROPERTY);
		featuresList.add(CREATE_FORM_PROPERTY);
		featuresList.add(CREATE_FIELD_PROPERTY);
		featuresList = Collections.unmodifiableList(featuresList);
	}
	
	
	/**
	 * Pairs each feature id with its bit: ids 1, 2 and 3 map to bits 1, 2 and 4, so several
	 * features fit in one long joined with OR.
	 */
	public static enum PROPERTY{
		
		CREATE_APP(1,CREATE_APP_PROPERTY),
		CREATE_FORM(2,CREATE_FORM_PROPERTY),
		CREATE_FIELD(4,CREATE_FIELD_PROPERTY);
		
		
		private long numValue;
		private Integer featureId;
		private PROPERTY(long numValue,Integer featureId) {
			this.numValue = numValue;
			this.featureId = featureId;
		}
		public long getNumValue() {
			return numValue;
		}
		public Integer getFeatureId() {
			return featureId;
		}
		/**
		 * Linear search over the constants by feature id; returns null when no constant matches.
		 */
		public static PROPERTY getProperty(Integer featureId) {
			for(PROPERTY property : PROPERTY.values()) {
				if(featureId.equals(property.getFeatureId())) {
					return property;
				}
			}
			return null;
		}
	};
	
	private long value;
	
	public AIServiceAccountProperty(long value) {
		this.value = value;
	}
	
	
	/**
	 * True when the feature's bit is set: for value 5 and id 3, 5 & 4 = 4, so the feature is
	 * enabled.
	 */
	public Boolean isFeatureEnabled(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		return (value & featureValue) != 0;
	}
	
	public void enableFeature(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		// ORs the bit in only when it is absent; an already set bit leaves value unchanged.
		this.value = !isFeatureEnabled(featureId) ? (this.value |= featureValue) : this.value;
	}
	
	public void disableFeature(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		// XOR clears the bit only because the check runs first, since XOR on an unset bit would
		// turn it on; for value 7 and id 2, 7 ^ 2 = 5.
		this.value = isFeatureEnabled(featureId) ? (this.value ^= featureValue) : this.value;
	}


	public long getValue() {
		return value;
	}
	
	
	
	
}
