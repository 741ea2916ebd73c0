/*
 * Holds an application feature mask and exposes bit constants and checks against it.
 */
package com.zoho.creator.featureprop;

public class WebAppProperty {

	public  static final  long DEFAULT_FEATURE_PROPERTY_VALUE = 0;

	private long value;
	
	/**
	 * The flags occupy bits 0 to 3, with values 1, 2, 4 and 8, and are combined with OR.
	 */
	public final static long RECURSION_IN_GENERATEJS  = 1 << 0 ;

	public final static long CUSTOM_SEARCH_LAYOUT     = 1 << 1 ;

	public final static long HIDE_SEARCH_BOX          = 1 << 2 ;

	public final static long MANAGED_APP			  = 1 << 3 ;
	
	public final static long CURRENT_CODE			  = 0;
	
	public final static String APP_FEATURE_PROPERTY = "APP_FEATURE_PROPERTY";

	public WebAppProperty(long value){
		this.value = value;
	}

	private long getFeaturePropValue(){
		return this.value;
	}

	public Boolean preventRecInGenJs(){
		return ((getFeaturePropValue() & RECURSION_IN_GENERATEJS)!=0);
	}

	/**
	 * True when every bit of property is set in the stored feature value; a null value has none.
	 */
	public static boolean isPropertyEnabled(Long featurePropValue, long property) {
		// Example: property 5 (bits 0 and 2) against a stored 4 masks to 4, not 5, so the result
		// is false.
		return featurePropValue != null && (featurePropValue & property) == property;
	}

}
