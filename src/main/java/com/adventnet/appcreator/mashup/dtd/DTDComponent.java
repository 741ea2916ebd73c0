package com.adventnet.appcreator.mashup.dtd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds a DTD element tree in two phases. addElement and addAttribute collect items by name, then
 * doNessceryProcess links children and attributes and picks the root.
 */
public class DTDComponent {
	DTDElement rootElement = null;
	/**
	 * Keyed by element name. A second element with the same name replaces the first here, but both
	 * stay in elementList, which compares DTDElement objects by identity.
	 */
	Hashtable elementTable = null;
	Hashtable elementAttributeMap = null;
	List entityList = null;
	HashSet<DTDElement> elementList = null;
	HashSet<DTDElement> childElementList = null;

	/**
	 * Default Constructor
	 * 
	 * @exception Exception
	 * 
	 */
	public DTDComponent() throws Exception {
		// A blank placeholder until findRootNode runs.
		this.rootElement = new DTDElement();
		this.elementTable = new Hashtable();
		this.elementAttributeMap = new Hashtable();
		this.entityList = new ArrayList();
		this.childElementList = new HashSet<DTDElement>();
		this.elementList = new HashSet<DTDElement>();
	}

	/**
	 * Function to get DTDElement that contain attribute
	 * 
	 * @param String elementName, String attributeName
	 * @return DTDElement
	 * @exception Exception
	 */
	public DTDElement getDTDElementForAttribute(String elementName,
			String attributeName) throws Exception {
		// attributeName is ignored; the lookup uses only the element name and returns null for an
		// unknown name.
		return (DTDElement) this.elementTable.get(elementName);
	}

	/**
	 * Function to get root element of DTD
	 * 
	 * @return DTDElement
	 * @exception Exception
	 */
	public DTDElement getRootElement() throws Exception {
		return this.rootElement;
	}

	/**
	 * Function to add attribute to the attribute list of its DTDElement
	 * 
	 * @param DTDAttribute
	 *            tempAttribute
	 * @return void
	 * @exception Exception
	 */
	public void addAttribute(DTDAttribute tempAttribute) throws Exception {
		ArrayList attributeList = null;
		String tempElementName = tempAttribute.getElementName();
		// Attributes may arrive before their element. They wait here by element name until
		// doNessceryProcess attaches them. A null element name throws NullPointerException.
		if (this.elementAttributeMap.containsKey(tempElementName)) {
			attributeList = (ArrayList) this.elementAttributeMap
					.get(tempElementName);
		} else {
			attributeList = new ArrayList();
		}
		attributeList.add(tempAttribute);
		this.elementAttributeMap.put(tempElementName, attributeList);
	}

	/**
	 * Function to add a DTDElement to Hash table
	 * 
	 * @param DTDElement
	 *            tempElement
	 * @return void
	 * @exception Exception
	 */
	public void addElement(DTDElement tempElement) throws Exception {
		String elementName = tempElement.getElementName();
		// A null element name throws NullPointerException from Hashtable.
		this.elementTable.put(elementName, tempElement);
		this.elementList.add(tempElement);
	}

	/**
	 * Takes as root an element that is not a child of any other element
	 */
	public void findRootNode() throws Exception {
		// Removes every element listed as someone's child. With no elements left, next() throws
		// NoSuchElementException. With several left, the choice follows HashSet iteration order.
		this.elementList.removeAll(this.childElementList);
		this.rootElement = this.elementList.iterator().next();
	}

	/**
	 * Function to Set neccessery properties to DTDComponent
	 * 
	 * @throws Exception
	 * @return void
	 */
	public void doNessceryProcess() throws Exception {
		// Every element must be linked before findRootNode, because childElementList is only
		// filled by setSubElementToElement.
		Set tempSet = this.elementTable.keySet();
		Iterator elementNameList = tempSet.iterator();
		while (elementNameList.hasNext()) {
			String elementName = (String) elementNameList.next();
			setAttributeToElement(elementName);
			setSubElementToElement(elementName);
		}
		findRootNode();
	}

	/**
	 * Function to Set Attribute to DTDElement
	 * 
	 * @throws Exception
	 * @param String
	 *            elementName
	 * @return void
	 */
	private void setAttributeToElement(String elementName) throws Exception {
		DTDElement element = (DTDElement) this.elementTable.get(elementName);
		if (this.elementAttributeMap.containsKey(elementName)) {
			ArrayList attributeList = (ArrayList) this.elementAttributeMap
					.get(elementName);
			if (attributeList != null) {
				// Replaces the element's list, so attributes added directly through
				// DTDElement.addAttribute are dropped. Attributes for names absent from
				// elementTable are never attached.
				element.setAttributeList(attributeList);
				this.elementTable.put(elementName, element);
			}
		}
	}

	/**
	 * Function to Set Sub Element to DTDElement
	 * 
	 * @throws Exception
	 * @param String
	 *            elementName
	 * @return void
	 */
	private void setSubElementToElement(String elementName) throws Exception {
		DTDElement element = (DTDElement) this.elementTable.get(elementName);
		// Null when the element was built with DTDElement(String) and no name list was set; the
		// check skips linking then.
		ArrayList elementNameList = element.getSubElementNameList();
		if (elementNameList != null && elementNameList.size() != 0) {
			ArrayList subElementList = new ArrayList();
			for (int index = 0; index < elementNameList.size(); index++) {
				DTDElement subEle = (DTDElement) this.elementTable
						.get(elementNameList.get(index));
				// A child name missing from elementTable adds null here and to childElementList.
				subElementList.add(subEle);
			}
			element.setSubElementList(subElementList);
			this.elementTable.put(elementName, element);
			this.childElementList.addAll(subElementList);
		}
	}

	/**
	 * Function to get List of DTDElement in DTDComponent
	 * 
	 * @throws Exception
	 * @return ArrayList
	 */

	public ArrayList getElementList() throws Exception {
		// Order follows Hashtable iteration, not declaration order.
		ArrayList elementList = new ArrayList();
		Set keys = this.elementTable.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String elementName = (String) it.next();
			elementList.add(this.elementTable.get(elementName));
		}
		return elementList;
	}

	/**
	 * Function to get All element Names in DTD Component
	 * 
	 * @return Iterator
	 * @exception Exception
	 */

	public Iterator getElementNames() throws Exception {
		// Iterates the live key set; adding elements while iterating can fail.
		Set keys = this.elementTable.keySet();
		return keys.iterator();
	}

	/**
	 * Function to add EntityItem to entity list
	 * 
	 * @param DTDEntity
	 *            entityItem
	 * @return void
	 */
	public void addEntityList(DTDEntity entityItem) {
		this.entityList.add(entityItem);
	}

	/**
	 * Function to get Entity List
	 * 
	 * @return List
	 */
	public List getEntityList() {
		return this.entityList;
	}
}
