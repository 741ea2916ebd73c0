package com.adventnet.appcreator.mashup.dtd;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Class Description: This Class Hold all Elements Related Information
 */

public class DTDElement {
	String elementName = null;
	String contentType = null;
	ArrayList subElementList = null;
	/**
	 * Stored by setChildElementIteration only; no getter reads it here.
	 */
	Hashtable childIterationType = null;
	ArrayList subElementNameList = null;
	ArrayList attributeList = null;
	ArrayList entityList = null;

	/**
	 * Default Constructor
	 * 
	 * @exception Exception
	 * 
	 */
	public DTDElement() throws Exception {
		// subElementList is not created, so addSubElement and getSubElementSize throw
		// NullPointerException until setSubElementList or setChildElementList runs.
		this.attributeList = new ArrayList();
		this.subElementNameList = new ArrayList();
		this.entityList = new ArrayList();
	}

	/**
	 * Constructor that Holds the Element Name
	 * 
	 * @exception Exception
	 */
	public DTDElement(String elementName) throws Exception {
		// Only attributeList is created, so hasChildElement throws NullPointerException until
		// setSubElementNameList runs.
		this.elementName = elementName;
		this.attributeList = new ArrayList();
	}

	/**
	 * Function to Set Element Name
	 * 
	 * @param String
	 *            elementName return void
	 * @exception Exception
	 */
	public void setElementName(String elementName) throws Exception {
		this.elementName = elementName;
	}

	/**
	 * Function to Get Element Name
	 * 
	 * @return String elementName
	 * @exception Exception
	 */
	public String getElementName() throws Exception {
		return this.elementName;
	}

	/**
	 * Function to Get Element Object
	 * 
	 * @return DTDElement
	 * @exception Exception
	 */
	public DTDElement getElementObject() throws Exception {
		// Returns this same instance, not a copy.
		return this;
	}

	/**
	 * Function to Set the Content type for the Current Element Object.
	 * 
	 * @param contentType
	 * @return void
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Function to Get the Content type for the Current Element Object.
	 * 
	 * @return String
	 * @exception Exception
	 */

	public String getContentType() throws Exception {
		return this.contentType;
	}

	/**
	 * Function to Set Child Element List
	 * 
	 * @param ArrayList
	 *            subElementList
	 * @return void
	 * @exception Exception
	 */
	public void setChildElementList(ArrayList subElementList) throws Exception {
		// Writes the same field as setSubElementList.
		this.subElementList = subElementList;
	}

	/**
	 * Function to Set the Mapping Table for Child Element iteration type
	 * 
	 * @param Hashtable
	 *            childIterationType
	 * @return void
	 */
	public void setChildElementIteration(Hashtable childIterationType) {
		this.childIterationType = childIterationType;
	}

	/**
	 * Function to add Attribute to attribute list
	 * 
	 * @param DTDAttribute
	 *            tempAttribute
	 * @return void
	 * @exception Exception
	 */
	public void addAttribute(DTDAttribute tempAttribute) throws Exception {
		this.attributeList.add(tempAttribute);
	}

	/**
	 * Function to get ArrayList of Attribute
	 * 
	 * @return ArrayList
	 * @exception Exception
	 */
	public ArrayList getAttributeList() throws Exception {
		return this.attributeList;
	}

	/**
	 * Function to set ArrayList of Attribute
	 * 
	 * @param ArrayList
	 *            attributeList
	 * @exception Exception
	 */

	public void setAttributeList(ArrayList attributeList) throws Exception {
		this.attributeList = attributeList;
	}

	/**
	 * Function to get Length of Attribute List
	 * 
	 * @return Int
	 * @exception Exception
	 */
	public int getAttributeLength() throws Exception {
		return this.attributeList.size();
	}

	/**
	 * Function to get All Attribute Name
	 * 
	 * @return ArrayList, or null when there are no attributes
	 * @exception Exception
	 */
	public ArrayList gerAttributeNames() throws Exception {
		// Returns null when there are no attributes, unlike getAttributeNames, which returns an
		// empty list; callers must check for null.
		int size = getAttributeLength();
		if (size > 0) {
			ArrayList attributeName = new ArrayList();
			for (int index = 0; index < size; index++) {
				DTDAttribute tempObject = (DTDAttribute) this.attributeList
						.get(index);
				// An attribute without a name contributes a null entry.
				attributeName.add(tempObject.getAttributeName());
			}
			return attributeName;
		}
		return null;
	}

	/**
	 * Function to get SubElementList
	 * 
	 * @return ArrayList
	 * @exception Exception
	 */

	public ArrayList getSubElementList() throws Exception {
		return this.subElementList;
	}

	/**
	 * Function to set SubElementList
	 * 
	 * @param ArrayList
	 *            elementList
	 * @return void
	 * @exception Exception
	 */

	public void setSubElementList(ArrayList elementList) throws Exception {
		this.subElementList = elementList;
	}

	/**
	 * Function to add a sub-element to subElementList
	 * 
	 * @param DTDElement
	 *            tempElement
	 * @return void
	 */
	public void addSubElement(DTDElement tempElement) throws Exception {
		this.subElementList.add(tempElement);
	}

	/**
	 * Function to get sub element list size
	 * 
	 * @return Int
	 * @exception Exception
	 */
	public int getSubElementSize() throws Exception {
		return this.subElementList.size();
	}

	/**
	 * Function to get SubElement names from the subElementList
	 * 
	 * @return ArrayList, or null when there are no sub elements
	 * @exception Exception
	 */
	public ArrayList getSubElementNames() throws Exception {
		// Returns null for an empty list, and throws NullPointerException if subElementList was
		// never set.
		int size = getSubElementSize();
		if (size > 0) {
			ArrayList nameList = new ArrayList();
			for (int index = 0; index < size; index++) {
				DTDElement tempObject = (DTDElement) this.subElementList
						.get(index);
				nameList.add(tempObject.getElementName());
			}
			return nameList;
		}
		return null;
	}

	/**
	 * hasChildElement checks whether element contain child or not.
	 * 
	 * @throws Exception
	 * @return boolean
	 */
	public boolean hasChildElement() throws Exception {
		// Checks the declared name list, not the linked subElementList, so it answers before
		// DTDComponent links children.
		if (this.subElementNameList.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Function to check elementName is child element of current element.
	 * 
	 * @throws Exception
	 * @param String elementName
	 * @return boolean
	 */
	public boolean hasChildElement(String elementName) throws Exception {
		// Exact, case-sensitive match against declared child names.
		return this.subElementNameList.contains(elementName);
	}

	/**
	 * Function to set child element name list
	 * 
	 * @param ArrayList
	 *            subElementNameList
	 */
	public void setSubElementNameList(ArrayList subElementNameList)
			throws Exception {
		this.subElementNameList = subElementNameList;
	}

	/**
	 * Function to get Sub Element Name List
	 * 
	 * @return ArrayList
	 */
	public ArrayList getSubElementNameList() throws Exception {
		return this.subElementNameList;
	}

	/**
	 * Function to get Attribute Name list
	 * 
	 * @return ArrayList, empty when there are no attributes
	 * @exception Exception
	 */
	public ArrayList getAttributeNames() throws Exception {
		int size = getAttributeLength();
		if (size > 0) {
			ArrayList attributeName = new ArrayList();
			for (int index = 0; index < size; index++) {
				DTDAttribute tempObject = (DTDAttribute) this.attributeList
						.get(index);
				attributeName.add(tempObject.getAttributeName());
			}
			return attributeName;
		}
		return new ArrayList();
	}
}
