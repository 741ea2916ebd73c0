/*
 * Describes a relation field's parent module, an optional child relationship back from that
 * module, and a related table with its two key columns.
 */
package com.zoho.creator.metaobject.module;

public interface RelationMeta {
	
	ZCModule getParentModule();
	
	public boolean hasChildRelationship();
	public Long getChildRelationshipId();
	public String getChildRelationshipName();
	public ChildRelationshipType getChildRelationshipType();
	public String getRelatedTable();
	public String getRelTableChildPKColumn();
	public String getRelTableParentPKColumn();
	
	public static enum ChildRelationshipType {
		MULTI_VALUE_RELATION,
		SINGLE_VALUE_RELATION;
		
		/**
		 * Unlike the other fromType lookups here, the match is case-sensitive, so null and
		 * lowercase names throw.
		 */
		public static ChildRelationshipType fromType(String typeName) {
			for (ChildRelationshipType relationshipType : values()) {
				if(relationshipType.name().equals(typeName)) {
					return relationshipType;
				}
			}
			throw new IllegalArgumentException("Invalid child relationship type");
		}
	}
}
