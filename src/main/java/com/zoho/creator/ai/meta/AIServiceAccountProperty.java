/*
 * Keeps per-account AI feature switches as bits of one long value. Each feature id from 1 to 7
 * maps through PROPERTY to a power-of-two bit. isFeatureEnabled, enableFeature and disableFeature
 * look that bit up before testing, setting or clearing it in the value the constructor was given,
 * and getValue returns the updated mask for storing. Service_Default_Feature_Value pairs each
 * integrated service id with a default feature value.
 */
package com.zoho.creator.ai.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public class AIServiceAccountProperty {
	
	// Integrated AI Service
	public static enum Service_Default_Feature_Value {
		/**
		 * ZIA's default 2 + 1 + 4 is 7; read as a PROPERTY mask, that is the CREATE_APP,
		 * CREATE_FORM and CREATE_FIELD bits.
		 */
		OPENAI(1, 1), ZIA(2, 2 + 1 + 4);

		private Integer serviceId;
		private Integer featureValue;

		private Service_Default_Feature_Value(Integer serviceId, Integer featureValue) {
			this.serviceId = serviceId;
			this.featureValue = featureValue;
		}

		public Integer getServiceId() {
			return this.serviceId;
		}

		public Integer getFeatureValue() {
			return this.featureValue;
		}

		/**
		 * Scans both constants in turn and returns null for an unknown or null id.
		 */
		public static Service_Default_Feature_Value getInstance(Integer serviceId) {
			return Stream.of(Service_Default_Feature_Value.values())
					.filter(e -> e.getServiceId().equals(serviceId)).findFirst().orElse(null);
		}
	}
	
	public static final Integer CREATE_APP_PROPERTY = 1;
	public static final Integer CREATE_FORM_PROPERTY = 2;
	public static final Integer CREATE_FIELD_PROPERTY = 3;
	public static final Integer GENERATE_DELUGE_SCRIPT_PROPERTY = 4;
	public static final Integer AI_SKILL_PROPERTY = 5;
	public static final Integer DELUGE_ZIA_TASK_PROPERTY = 6;
	public static final Integer PAGE_CREATION_PROPERTY = 7;

	/**
	 * The static block fills this in id order 1 to 7 and then replaces it with an unmodifiable
	 * view, so add or remove on it throws UnsupportedOperationException.
	 */
	public static List<Integer> featuresList = new ArrayList<>();

	static {
		featuresList.add(CREATE_APP_PROPERTY);
		featuresList.add(CREATE_FORM_PROPERTY);
		featuresList.add(CREATE_FIELD_PROPERTY);
		featuresList.add(GENERATE_DELUGE_SCRIPT_PROPERTY);
		featuresList.add(AI_SKILL_PROPERTY);
		featuresList.add(DELUGE_ZIA_TASK_PROPERTY);
		featuresList.add(PAGE_CREATION_PROPERTY);
		featuresList = Collections.unmodifiableList(featuresList);
	}

	/**
	 * The bits are distinct powers of two from 1 to 64, so any set of features fits in one long
	 * without overlap.
	 */
	public enum PROPERTY {
		CREATE_APP(1L, AIServiceAccountProperty.CREATE_APP_PROPERTY),
		CREATE_FORM(2L, AIServiceAccountProperty.CREATE_FORM_PROPERTY),
		CREATE_FIELD(4l, AIServiceAccountProperty.CREATE_FIELD_PROPERTY),
		SCRIPT_GENERATION(8L, AIServiceAccountProperty.GENERATE_DELUGE_SCRIPT_PROPERTY),
		AI_SKILL(16L, AIServiceAccountProperty.AI_SKILL_PROPERTY),
		DELUGE_ZIA_TASK(32L, AIServiceAccountProperty.DELUGE_ZIA_TASK_PROPERTY),
		PAGE_CREATION(64L, AIServiceAccountProperty.PAGE_CREATION_PROPERTY);

		private long numValue;
		private Integer featureId;

		private PROPERTY(long value, Integer featureId) {
			this.numValue = value;
			this.featureId = featureId;
		}

		public long getNumValue() {
			return this.numValue;
		}

		public Integer getFeatureId() {
			return this.featureId;
		}

		/**
		 * Returns null when no constant has the id, and featureId must not be null, since equals
		 * is called on it.
		 */
		public static PROPERTY getProperty(Integer featureId) {
			for (PROPERTY property : PROPERTY.values()) {
				if (featureId.equals(property.getFeatureId())) {
					return property;
				}
			}
			return null;
		}
	}

	private long value;

	public AIServiceAccountProperty(long value) {
		super();
		this.value = value;
	}

	public Boolean isFeatureEnabled(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		return (this.value & featureValue) != 0;
	}

	public void enableFeature(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		this.value = !isFeatureEnabled(featureId) ? this.value | featureValue : this.value;
	}

	public void disableFeature(Integer featureId) {
		Long featureValue = PROPERTY.getProperty(featureId).getNumValue();
		// XOR flips the bit, so it runs only when the bit is set, which turns it into a clear:
		// value 5 with feature id 3 (bit 4) gives 5 ^ 4 = 1, and a second call leaves 1.
		this.value = isFeatureEnabled(featureId) ? this.value ^ featureValue : this.value;
	}

	public long getValue() {
		return this.value;
	}
}
