package com.zoho.creator.edit.form;

/**
 * This class is to store all the field related enums
 *
 */
public class FieldEnums {

	/**Enums related to Image Fields starts*/
	public static enum ImageProperty {

		/**
		 * Each value is a bit flag sharing one long with the others, so new constants need
		 * distinct powers of two.
		 */
		IMAGE_COMPRESSION(1L,"FIELD_IMAGE_COMPRESSION");

		ImageProperty(long imagePropertyValue,String imagePropertyName){
			this.imagePropertyValue = imagePropertyValue;
			this.imagePropertyName = imagePropertyName;
		}

		private long imagePropertyValue;
		private String imagePropertyName;

		public long getImagePropertyValue() {
			return this.imagePropertyValue;
		}

		public String getImagePropertyName() {
			return this.imagePropertyName;
		}

		/**
		 * Check the feature for the particular field is enabled or not.
		 * @param feature - feature
		 * @param value - editProperty value
		 * @return - true or false
		 */
		public static Boolean isFeatureEnabled(ImageProperty feature, long value) {
			// True when the flag's bit is set in value; with flag 1, value 3 gives true and value
			// 2 gives false.
			return (feature.getImagePropertyValue() & value) != 0L;
		}

		/**
		 * This method is to toggle the value based on enable or disable
		 * @param imageProperty - ImageProperty set
		 * @param existingValue - current editProperty value
		 * @param isEnable - true / false
		 * @return - updated editProperty value
		 */
		public static long getUpdatedFeatureValue(ImageProperty imageProperty, long existingValue, boolean isEnable) {
			// Returns existingValue unchanged when the flag is already in the requested state.
			long featureValue = imageProperty.getImagePropertyValue();
			boolean isFeatureEnabled = isFeatureEnabled(imageProperty, existingValue);
			if (isEnable && !isFeatureEnabled) {
				return existingValue | featureValue;
			}
			else if (!isEnable && isFeatureEnabled) {
				// XOR clears the bit only because the check above proved it is set; without that
				// check XOR would turn it on.
				return existingValue ^ featureValue;
			}
			else {
				return existingValue;
			}
		}
	}
	/**Enums related to Image Field ends*/
	
}
