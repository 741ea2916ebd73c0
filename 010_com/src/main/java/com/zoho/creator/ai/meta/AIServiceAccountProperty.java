/*
 * Holds a set of AI features as bits in one long and maps between feature ids and those bits.
 * PROPERTY turns a feature id into its bit, and the check, enable and disable methods use that bit
 * to test, set or clear it in the stored value that getValue returns.
 */
package com.zoho.creator.ai.meta;

import java.util.List;
import java.util.stream.Stream;

public class AIServiceAccountProperty {
	
	// Enum for Service Default Feature Value
	public enum Service_Default_Feature_Value{
		OPENAI(1,1),
		ZIA(2,7),
		GOOGLE(3,1),
		ANTHROPIC(4,1);
		
		private Integer	serviceId;
		private Integer	featureValue;
		
		Service_Default_Feature_Value(Integer serviceId,Integer featureValue)
		{
		  this.serviceId			= serviceId;
		  this.featureValue			= featureValue;
		}
		
		public Integer getServiceId()
		{
		  return this.serviceId;
		}
		
		public Integer getFeatureValue()
		{
		  return this.featureValue;
		}
		public static Service_Default_Feature_Value getInstance(Integer serviceId)
		{
		  // Returns the first constant whose service id equals the argument, or null when none
		  // matches, which includes a null argument.
		  return Stream.of(Service_Default_Feature_Value.values()).filter( feature -> feature.getServiceId().equals(serviceId)).findFirst().orElse(null);
		}
	}

	// Constants
	public static final Integer CREATE_APP_PROPERTY = 1;
	public static final Integer CREATE_FORM_PROPERTY = 2;
	public static final Integer CREATE_FIELD_PROPERTY = 3;
	public static final Integer GENERATE_DELUGE_SCRIPT_PROPERTY = 4;
	public static final Integer AI_SKILL_PROPERTY = 5;
	public static final Integer DELUGE_ZIA_TASK_PROPERTY = 6;
	
	// Enum for features and their property IDs
	public enum PROPERTY {
		/**
		 * Each bit value is a distinct power of two, so any mix of features fits in one long
		 * without overlap.
		 */
		CREATE_APP(1L, CREATE_APP_PROPERTY),
		CREATE_FORM(2L, CREATE_FORM_PROPERTY),
		CREATE_FIELD(4L, CREATE_FIELD_PROPERTY),
		SCRIPT_GENERATION(8L, GENERATE_DELUGE_SCRIPT_PROPERTY),
		AI_SKILL(16L, AI_SKILL_PROPERTY),
		DELUGE_ZIA_TASK(32L, DELUGE_ZIA_TASK_PROPERTY);
		
		private final long numValue;
		private final Integer featureId;

		PROPERTY(long numValue, Integer featureId) {
			this.numValue = numValue;
			this.featureId = featureId;
		}

		public long getNumValue() {
			return this.numValue;
		}

		public Integer getFeatureId() {
			return this.featureId;
		}
		
		public static PROPERTY getProperty(Integer featureId) {
			for (PROPERTY property : PROPERTY.values()) {
				// The featureId is the receiver here, so a null id throws NullPointerException,
				// while an unknown id falls through to null.
				if(featureId.equals(property.getFeatureId())) {
					return property;
				}
			}
			return null;
		}
	}
	
	/**
	 * Immutable list of every feature id declared above, in the order of their values.
	 */
	public static List<Integer> featuresList = List.of(CREATE_APP_PROPERTY, CREATE_FORM_PROPERTY, CREATE_FIELD_PROPERTY, GENERATE_DELUGE_SCRIPT_PROPERTY, AI_SKILL_PROPERTY, DELUGE_ZIA_TASK_PROPERTY);

	// Value to store the current feature configuration
	private long value;

	// Constructor
	public AIServiceAccountProperty(long value) {
		this.value = value;
	}

	// Method to check if a feature is enabled
	public Boolean isFeatureEnabled(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		// Example: with value 5 (bits 1 and 4), feature id 3 maps to bit 4, and 5 & 4 = 4, so it
		// counts as enabled.
		return (this.value & featureValue) != 0;
	}

	// Method to enable a feature
	public void enableFeature(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		// OR sets the bit. For example, value 1 with feature id 2 becomes 1 | 2 = 3.
		this.value = !isFeatureEnabled(featureId) ? this.value | featureValue : this.value;
	}

	// Method to disable a feature
	public void disableFeature(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		// XOR flips the bit, so it is applied only when the bit is already set, which makes it a
		// clear. For example, 5 ^ 4 = 1.
		this.value = isFeatureEnabled(featureId) ? this.value ^ featureValue : this.value;
	}

	// Method to get the current feature configuration value
	public long getValue() {
		return this.value;
	}
}
