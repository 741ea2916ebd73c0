/*
 * Base for one step of a RelationshipPath, holding an optional child record store id and field
 * name that drive equality, hashing and the child-relationship test.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.util.CPAUtil;

import java.util.Objects;

public abstract class Relation {
	
	private Long childRecordStoreId;
	private String fieldName;
	
	public Relation( Long childRecordStoreId, String fieldName) {
		this.childRecordStoreId = childRecordStoreId;
		this.fieldName = fieldName;
	}
	
	public Long getChildRecordStoreId() {
		return childRecordStoreId;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	public boolean isChildRelationship(){
		// Example: a relation with a child id set is a child relationship whatever its name, while
		// one with no id needs a name that passes CPAUtil's check.
		return (getFieldName()!= null && CPAUtil.isChildRelationShipName(fieldName)) || childRecordStoreId != null;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Relation relation = (Relation) o;
		return Objects.equals(childRecordStoreId, relation.childRecordStoreId) &&
				   Objects.equals(fieldName, relation.fieldName);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(childRecordStoreId, fieldName);
	}
}
