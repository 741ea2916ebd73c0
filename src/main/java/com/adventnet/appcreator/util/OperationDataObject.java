/*
 * Holds an operation XML string together with a modified DataObject; both are set once in the
 * constructor and read back through getters, with no setters.
 */
package com.adventnet.appcreator.util;

import com.adventnet.persistence.DataObject;

public class OperationDataObject
{
	private String xml=null;
	private DataObject modifiedDataObject = null;
	public OperationDataObject(String xml,DataObject modifiedDataObject){
		this.xml = xml;
		this.modifiedDataObject = modifiedDataObject;
	}
	public String getOperationXML()
	{
		return xml ;
	}
	public DataObject getModifiedDataObject()
	{
		return this.modifiedDataObject;
	}
}
