/*
 * Holds a not-null constraint's name and component id; KeyConstraintMeta builds a new one for each
 * lookup.
 */
package com.zoho.creator.metaobject.keyconstraint;

public class NotNullConstraintMetaImpl implements NotNullConstraintMeta {
	
	String name; 
	Long fieldId;
	
	public NotNullConstraintMetaImpl(String name, Long fieldId) {
		
		this.name = name;
		this.fieldId = fieldId;
	}
	
	@Override
	public String getName() {
		
		return name;
	}
	
	@Override
	public Long getFieldId() {
		
		return fieldId;
	}

}
