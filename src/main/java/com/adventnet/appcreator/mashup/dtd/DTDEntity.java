package com.adventnet.appcreator.mashup.dtd;

/**
 * Class Description: An entity declared in a DTD (<!ENTITY name "value">)
 */
public class DTDEntity {

	String entityName = null;
	String entityValue = null;

	public DTDEntity(String entityName, String entityValue) {
		this.entityName = entityName;
		this.entityValue = entityValue;
	}
}
