package com.adventnet.appcreator.mashup.dtd;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Description: This Class Hold all Attribute Related Information
 */
public class DTDAttribute {

	String attributeName = null;
	String attributeType = null;

	/**
	 * DTDComponent.addAttribute groups attributes under this name, so it must be set before the
	 * attribute is added there. A null name makes that Hashtable lookup throw
	 * NullPointerException.
	 */
	String elementName = null;
	String defaultValue = null;
	String defaultType = null;
	/**
	 * Starts empty, but setAllowedList can replace it with null.
	 */
	List allowedList = new ArrayList();

	/**
	 * Function to set attribute name
	 * 
	 * @param String
	 *            attributeName return void
	 */
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	/**
	 * Function to set Element Name
	 * 
	 * @param String
	 *            elementName
	 * @return void
	 */
	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	/**
	 * Function to set Default Type
	 * 
	 * @param String
	 *            defaultType
	 * @return void
	 */
	public void setDefaultType(String defaultType) {
		this.defaultType = defaultType;
	}

	/**
	 * Function to set Default Value
	 * 
	 * @param String
	 *            defaultValue
	 * @return void
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Function to set Attribute Type
	 * 
	 * @param String
	 *            attributeType
	 * @return void
	 */
	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	/**
	 * Function to Get Attribute's Element Name
	 * 
	 * @return String
	 */
	public String getElementName() {
		return this.elementName;
	}

	/**
	 * Function to Get Attribute Name
	 * 
	 * @return String
	 */
	public String getAttributeName() {
		return this.attributeName;
	}

	/**
	 * Function to Get Attribute type
	 * 
	 * @return String
	 */
	public String getAttributeType() {
		return this.attributeType;
	}

	/**
	 * Function to Get Attribute Default type
	 * 
	 * @return String
	 */
	public String getDefaultType() {
		return this.defaultType;
	}

	/**
	 * Function to Get Default Value
	 * 
	 * @return String
	 */
	public String getDefaultValue() {
		return this.defaultValue;
	}

	/**
	 * Function to set allowed list
	 * 
	 * @param List
	 *            allowedList
	 * @return void
	 */
	public void setAllowedList(List allowedList) {
		// Keeps the caller's list itself, so later changes to that list show through
		// getAllowedList.
		this.allowedList = allowedList;
	}

	/**
	 * Function to get allowed list
	 * 
	 * @return List
	 */
	public List getAllowedList() {
		return this.allowedList;
	}

}
