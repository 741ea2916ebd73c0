package com.adventnet.appcreator.wel.util;

import java.util.HashMap;

/**
 * This  class holds the top level field details and includes details of the subform also.
 */


public class FormFieldDetails 

{
	/**
	 * Both maps start null and are stored by reference, so each getter returns null until its
	 * setter is called.
	 */
	private HashMap fieldDetails = null;
	private HashMap innerFieldDetails = null;

	public HashMap getFieldDetails() {
		return fieldDetails;
	}

	public void setFieldDetails(HashMap fieldDetails) {
		this.fieldDetails = fieldDetails;
	}

	public HashMap getInnerFieldDetails() {
		return innerFieldDetails;
	}

	public void setInnerFieldDetails(HashMap innerFieldDetails) {
		this.innerFieldDetails = innerFieldDetails;
	}
  
}
