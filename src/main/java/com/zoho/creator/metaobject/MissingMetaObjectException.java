/*
 * Signals that a requested meta object was not found, carrying the resource name and the lookup
 * key for callers to read.
 */
package com.zoho.creator.metaobject;

public class MissingMetaObjectException extends MetaException {
	private static final long serialVersionUID = 1L;
	private String resourceName;
	private String key;
	public MissingMetaObjectException(String msg,String resourceName,String key) {
		super(msg);
		this.resourceName = resourceName;
		this.key = key;
	}
	
	public String getResourceName() {
		return resourceName;
	}
	
	public String getKey() {
		return key;
	}
	
	@Override
	public String getMessage() {
		StringBuilder msg = new StringBuilder(super.getMessage());
		msg.append(" - ");
		msg.append(key);
		return msg.toString();
	}
}
