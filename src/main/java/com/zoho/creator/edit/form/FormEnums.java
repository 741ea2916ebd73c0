/*
 * Groups the enums that translate form settings between stored codes and constants. They cover
 * integer codes for form type and category, bit flags for form status, and string or char codes
 * for label width, geo-fence units and field navigation. Each lookup scans values(). The status
 * lookups return null for an unknown key, while the label width, geo-fence and navigation lookups
 * throw a checked Exception instead.
 */
package com.zoho.creator.edit.form;

import java.util.Objects;

public class FormEnums {
	public static enum Form_Type {
		STATE_FUL_FORM(1), STATE_LESS_FORM(2);

		private int formType;

		Form_Type(int formType) {
			this.formType = formType;
		}

		public int getFormType() {
			return formType;
		}

		public static boolean isStateFulForm(int formType) {
			return STATE_FUL_FORM.getFormType() == formType;
		}

		public static boolean isStateLessForm(int formType) {
			return STATE_LESS_FORM.getFormType() == formType;
		}
	}
	
	/**
	 * The numeric values are distinct powers of two, so several statuses share one Integer bit
	 * mask, and a new constant needs the next unused bit. The string for BLOCK_FORM_FIELD_ADDITION
	 * differs from its constant name, and lookups by string match that string, not name().
	 */
	public static enum FormStatus{
		DEFAULT_STATUS(1,"DEFAULT_STATUS"),
		CUSTOM_SORTING_SCHEDULE_IN_PROGRESS(2,"CUSTOM_SORTING_SCHEDULE_IN_PROGRESS"),
		BLOCK_FORM_FIELD_ADDITION(4, "NEW_FIELD_ADDITION_RESTRICTED");
		
		private Integer numValue;
		private String strValue;
		
		FormStatus(Integer numValue,String strValue){
			
			this.numValue = numValue;
			this.strValue = strValue;
		}
		
		public Integer getNumValue(){
			return this.numValue;
		}
		
		public String getStringValue(){
			return this.strValue;
		}
		
		/**
		 * strValue must not be null, since equals is called on it; an unknown string returns null.
		 */
		public static FormStatus getProperty(String strValue) {
			for(FormStatus property : values()) {
				if(strValue.equals(property.getStringValue())) {
					return property;
				}
			}
			return null;
		}
		
		public static FormStatus getProperty(int numValue) {
			for(FormStatus property : values()) {
				if(numValue == property.getNumValue()) {
					return property;
				}
			}
			return null;
		}
		
		/**
		 * True when the two masks share at least one bit; for example, flag 4 against mask 5 gives
		 * 4 & 5 = 4, so it is enabled.
		 */
		public static Boolean isFeatureEnabled(Integer featureValue, Integer value) {
			return (featureValue & value) != 0;
		}
		
		/**
		 * featureName must be a known status string; otherwise getProperty returns null and
		 * reading its number throws NullPointerException.
		 */
		public static Boolean isFeatureEnabled(String featureName, Integer value) {
			return isFeatureEnabled(getProperty(featureName).getNumValue(), value);
		}
		
		/**
		 * Sets or clears one status bit and leaves the others alone. XOR runs only when the bit is
		 * already set, so it always clears it. Example: value 5 with NEW_FIELD_ADDITION_RESTRICTED
		 * and isEnable false gives 5 ^ 4 = 1. With CUSTOM_SORTING_SCHEDULE_IN_PROGRESS and
		 * isEnable true it gives 5 | 2 = 7. Asking for the state the bit already has returns value
		 * unchanged.
		 */
		public static Integer getUpdatedFeatureValue(String featureName, Integer value, boolean isEnable) {
			Integer featureValue = getProperty(featureName).getNumValue();
			boolean isFeatureEnabled = isFeatureEnabled(featureValue, value);
			if(isEnable && !isFeatureEnabled) {
				return value | featureValue;
			}else if(!isEnable && isFeatureEnabled) {
				return value ^ featureValue;
			}
			else {
				return value;
			}		
		}
		
	}
	
	/**
	 * Codes 1 to 6 are plain identifiers, not bits, so each is*Form check is a single equality
	 * test.
	 */
	public static enum FormCategory {
		
		NORMAL_FORM(1), 
		INLINE_SUBFORM(2),
		LIST_HIDDEN_FORM(3),
		BLUEPRINT_FORM(4),
		THIRD_PARTY_FORM(5),
		NESTED_FORM(6);

		private int formCategory;

		FormCategory(int formCategory) {
			this.formCategory = formCategory;
		}

		public int getFormCategory() {
			return formCategory;
		}

		public static boolean isNormalForm(int formCategory) {
			return NORMAL_FORM.getFormCategory() == formCategory;
		}

		public static boolean isInlineForm(int formCategory) {
			return INLINE_SUBFORM.getFormCategory() == formCategory;
		}
		
		public static boolean isListHiddenForm(int formCategory) {
			return LIST_HIDDEN_FORM.getFormCategory() == formCategory;
		}
		
		public static boolean isBluePrintForm(int formCategory) {
			return BLUEPRINT_FORM.getFormCategory() == formCategory;
		}
		public static boolean isThirdPartyForm(int formCategory) {
			return THIRD_PARTY_FORM.getFormCategory() == formCategory;
		}
		public static boolean isNestedForm(int formCategory) {
			return NESTED_FORM.getFormCategory()== formCategory;
		}
		
	}

	public static enum Label_Width {
		AUTO("auto"), FIXED("fixed");
		private final String labelWidthType;

		public String getLabelWidthType() {
			return labelWidthType;
		}

		Label_Width(String labelWidthType) {
			this.labelWidthType = labelWidthType;
		}
	}
	
	public static enum Label_Width_Unit {
		PERCENTAGE("%", 1), PIXEL("px", 2);

		private final String labelWidthUnitValue;
		private final int labelWidthUnitType;
		
		public String getLabelWidthUnitValue() {
			return labelWidthUnitValue;
		}

		public int getLabelWidthUnitType() {
			return labelWidthUnitType;
		}

		Label_Width_Unit(String labelWidthUnitValue, int labelWidthUnitType) {
			this.labelWidthUnitValue = labelWidthUnitValue;
			this.labelWidthUnitType = labelWidthUnitType;
		}
		
		/**
		 * Matches the unit string exactly and case-sensitively, so "px" gives PIXEL while "PX" or
		 * null throws.
		 */
		public static Label_Width_Unit getPropFromLabelWidthUnitValue(String unitValue) throws Exception {
				for(Label_Width_Unit obj : values()) {
					if(Objects.equals(obj.getLabelWidthUnitValue(), unitValue)) {
						return obj;
					}
				}
				throw new Exception("Label Width Unit passed is not supported-" + unitValue);
		}
		
		/**
		 * Objects.equals boxes both ints to Integer and compares them by value, so 2 gives PIXEL
		 * and any code other than 1 or 2 throws.
		 */
		public static Label_Width_Unit getPropFromLabelWidthUnitType(int unitType) throws Exception {
				for(Label_Width_Unit obj : values()) {
					if(Objects.equals(obj.getLabelWidthUnitType(), unitType)) {
						return obj;
					}
				}
				throw new Exception("Label Width Unit passed is not supported-" + unitType);
		}
	}

	public static enum Geo_Fence_Unit {
		MILE("mile", 'M'),
		KILOMETER("kilometer", 'K'),
		NAUTICALMILE("nauticalmile", 'N');
		
		private final String geoFenceUnitValue;
		private final Character geoFenceUnitType;
		
		public String getGeoFenceUnitValue() {
			return geoFenceUnitValue;
		}

		public Character getGeoFenceUnitType() {
			return geoFenceUnitType;
		}

		Geo_Fence_Unit(String geoFenceUnitValue, Character geoFenceUnitType) {
			this.geoFenceUnitValue = geoFenceUnitValue;
			this.geoFenceUnitType = geoFenceUnitType;
		}
		
		/**
		 * Case-insensitive, so "KiloMeter" resolves to KILOMETER; a null argument finds no match
		 * and throws.
		 */
		public static Geo_Fence_Unit getPropFromGeoFencingUnitValue(String unitValue) throws Exception {
			for(Geo_Fence_Unit obj : values()) {
				if(obj.getGeoFenceUnitValue().equalsIgnoreCase(unitValue)) {
					return obj;
				}
			}
			throw new Exception("Geo Fence Unit passed is not supported-" + unitValue);
		}
		
		/**
		 * The char match is case-sensitive: 'K' gives KILOMETER but 'k' throws.
		 */
		public static Geo_Fence_Unit getPropFromGeoFencingUnitType(Character unitType) throws Exception {
			for(Geo_Fence_Unit obj : values()) {
				if(Objects.equals(obj.getGeoFenceUnitType(), unitType)) {
					return obj;
				}
			}
			throw new Exception("Geo Fence Unit passed is not supported-" + unitType);
		}
	}

	public static enum Field_Navigation {
		HORIZONTAL("horizontal", true),
		VERTICAL("vertical", false);

		private final String fieldNavigation;
		private final Boolean isHorizontalNavigation;
		
		public String getFieldNavigation() {
			return fieldNavigation;
		}

		public boolean getIsHorizontalNavigation() {
			return isHorizontalNavigation;
		}
		
		Field_Navigation(String fieldNavigation, boolean isHorizontalNavigation) {
			this.fieldNavigation = fieldNavigation;
			this.isHorizontalNavigation = isHorizontalNavigation;
		}

		public static Field_Navigation getPropFromFieldNavigationStr(String fieldNavigation) throws Exception {
			for(Field_Navigation obj : values()) {
				if(obj.getFieldNavigation().equalsIgnoreCase(fieldNavigation)) {
					return obj;
				}
			}
			
			throw new Exception("Field Navigation passed is not supported-" + fieldNavigation);
		}
		
		/**
		 * A null argument matches neither constant and throws, since Objects.equals treats null as
		 * unequal to both true and false.
		 */
		public static Field_Navigation getPropFromFieldNavigationBool(Boolean isHorizontalNavigation) throws Exception {
			for(Field_Navigation obj : values()) {
				if(Objects.equals(obj.getIsHorizontalNavigation(), isHorizontalNavigation)) {
					return obj;
				}
			}
			throw new Exception("Field Navigation passed is not supported-" + isHorizontalNavigation);
		}
	}
}
