/*
 * Maps field-formatting options between their stored integer codes, sample labels and script
 * names. SeparatorFormats ties each number-grouping style to a code, a sample of 1234567.89 in
 * that style with and without decimals, and a script keyword, and builds code-ordered maps and
 * reverse lookups. FieldProperty ties a numeric property id to a map of option values to message
 * keys, and getMapFromProperty turns those keys into labels through the bundle that
 * getResourceBundle loads for the current request. Every lookup scans the constants in order and
 * throws IllegalArgumentException when nothing matches.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Logger;

public class FormFieldPropertiesUtil {
	
	private static final Logger LOGGER = Logger.getLogger(FormFieldPropertiesUtil.class.getName());
	
	/**
	 * Loads MessageResources for the locale of the request in progress on every call; a missing
	 * bundle returns null instead of throwing, so callers receive null and must cope with it.
	 */
	public static ResourceBundle getResourceBundle() {
		ResourceBundle resourceBundle;
		try {
			resourceBundle = ResourceBundle.getBundle("MessageResources", AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
		}
		catch (MissingResourceException mre) {
			resourceBundle = null;
		}
		return resourceBundle;
	}
	
	public static enum SeparatorFormats{
		
		DEFAULTFORMAT(0,"Default","default","Default"),
		COMMADOTWESTERN(1,"1,234,567.89","commadotwestern","1,234,567"),
		COMMADOTINDIAN(2,"12,34,567.89","commadotindian","12,34,567"),
		SPACECOMMA(3,"1 234 567,89","spacecomma","1 234 567"),
		DOTCOMMA(4,"1.234.567,89","dotcomma","1.234.567"),
		QUOTEDOT(5,"1'234'567.89","quotedot","1'234'567");
		
		
		/**
		 * The codes 0 to 5 are distinct, which the code-keyed maps and reverse lookups rely on,
		 * since a repeated code would let one constant overwrite or hide another.
		 */
		private final int formatValue;
		private final String displayValue;
		private final String scriptValue;
		private final String wholeNumberDisplayValue;
		
		private SeparatorFormats(int intValue, String stringValue,String scriptValue,String wholeNumberDisplayValue){
			this.formatValue = intValue;
			this.displayValue = stringValue;
			this.scriptValue=scriptValue;
			this.wholeNumberDisplayValue=wholeNumberDisplayValue;
		}
		
		public Integer getFormatValue(){
			return formatValue;
		}
		
		public String getDisplayValue(){
			return displayValue;
		}
		
		public String getWholeNumberDisplayValue(){
			return wholeNumberDisplayValue;
		}
		
		public String getScriptValue(){
			return scriptValue;
		}
		

		
		/**
		 * A TreeMap orders entries by code, so callers get 0 through 5 whatever the declaration
		 * order, and each call builds a fresh map.
		 */
		public static SortedMap<Integer, String> getSeparatorFormatDisplayValueMap(){
			SortedMap<Integer, String> separatorFormatMap = new TreeMap<Integer, String>();
			for(SeparatorFormats separatorFormat : SeparatorFormats.values()){
				separatorFormatMap.put(separatorFormat.getFormatValue(), separatorFormat.getDisplayValue());
			}
			return separatorFormatMap;
		}
		
		public static SortedMap<Integer, String> getSeparatorFormatWholeNumberDisplayValueMap(){
			SortedMap<Integer, String> separatorFormatMap = new TreeMap<Integer, String>();
			for(SeparatorFormats separatorFormat : SeparatorFormats.values()){
				separatorFormatMap.put(separatorFormat.getFormatValue(), separatorFormat.getWholeNumberDisplayValue());
			}
			return separatorFormatMap;
		}
		
		public static SortedMap<Integer, String> getSeparatorFormatScriptValueMap(){
			SortedMap<Integer, String> separatorFormatMap = new TreeMap<Integer, String>();
			for(SeparatorFormats separatorFormat : SeparatorFormats.values()){
				separatorFormatMap.put(separatorFormat.getFormatValue(), separatorFormat.getScriptValue());
			}
			return separatorFormatMap;
		}
		
		/**
		 * Matches the full sample label exactly, so "1.234.567,89" gives 4; the argument is passed
		 * to equals rather than called on, so null matches nothing and ends in
		 * IllegalArgumentException.
		 */
		public static int getFormatTypeFromDisplayValue(String value){
			for(SeparatorFormats separatorFormat : SeparatorFormats.values()){
				if(separatorFormat.displayValue.equals(value)){
					return separatorFormat.formatValue;
				}
			}
			throw new IllegalArgumentException("Invalid Value: "  + value);
			
		}
		
		
		/**
		 * The flag picks the sample without decimals: code 2 gives "12,34,567" when true and
		 * "12,34,567.89" when false, while an unknown code such as 6 throws.
		 */
		public static String getDisplayValueFromFormatType(int value,boolean needWholeNumberFormat){
			for(SeparatorFormats separatorFormat : SeparatorFormats.values()){
				if(separatorFormat.formatValue == value){
					return needWholeNumberFormat?separatorFormat.wholeNumberDisplayValue:separatorFormat.displayValue;
				}
			}
			throw new IllegalArgumentException("Invalid Value: "  + value);
			
		}
		
		public static String getScriptValueFromFormatType(int value){
			for(SeparatorFormats separatorFormat : SeparatorFormats.values()){
				if(separatorFormat.formatValue == value){
					return separatorFormat.scriptValue;
				}
			}
			throw new IllegalArgumentException("Invalid Value: "  + value);
			
		}
		
		/**
		 * Inverse of getScriptValueFromFormatType, so "quotedot" gives 5; matching is
		 * case-sensitive, so "QuoteDot" throws.
		 */
		public static int getFormatTypeFromScriptValue(String value){
			for(SeparatorFormats separatorFormat : SeparatorFormats.values()){
				if(separatorFormat.scriptValue.equals(value)){
					return separatorFormat.formatValue;
				}
			}
			throw new IllegalArgumentException("Invalid Value: "  + value);
			
		}
	}
	
	public static enum FieldProperty{
		
		FORMULADISPLAYCHARTYPE(1,FORMULADISPLAYCHARMAP),
		;
		
		/**
		 * Id that callers pass to getMapFromProperty to select this constant.
		 */
		private final int mappingProperty;
		private final LinkedHashMap<String, String> mappingValueVSdisplayName;
		private FieldProperty(int mappingProperty,LinkedHashMap<String, String> mappingValueVSdisplayName){
			this.mappingProperty = mappingProperty;
			this.mappingValueVSdisplayName = mappingValueVSdisplayName;
		}
		
		public static LinkedHashMap<String, String> getMapFromProperty(int mappingProperty){
			for(FieldProperty fieldProperty : FieldProperty.values()){
				if(fieldProperty.mappingProperty == mappingProperty){
					// Returns a new map with labels in the locale of the current request.
					ResourceBundle resourceBundle = getResourceBundle();
					LinkedHashMap<String, String> displayMap = new LinkedHashMap<String, String>();
					for(Map.Entry<String, String> entry : fieldProperty.mappingValueVSdisplayName.entrySet()){
						// Keys keep their stored order; only each value is replaced by the message
						// for its key, and the bundle from getResourceBundle, which may be null,
						// is passed through unchanged.
						displayMap.put(entry.getKey(), PopulationUtil.getMessage(resourceBundle, entry.getValue(), null));
					}
					return displayMap;
				}
			}
			throw new IllegalArgumentException("Invalid Property: "  + mappingProperty);
		}
		
		
	}
	
	/**
	 * Holds message keys; labels are resolved on each lookup in the locale of the current
	 * request; LinkedHashMap keeps plaintext before html.
	 */
	private static final LinkedHashMap<String, String> FORMULADISPLAYCHARMAP = new LinkedHashMap<String, String>() {
		{
			// These keys become the option values callers receive, so renaming one changes the
			// keys that getMapFromProperty returns.
			put("plaintext", "zc.form.plaintext");
			put("html", "zc.form.html");
		}
	};
	
}
