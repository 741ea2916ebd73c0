/*
 * RelationMeta whose parent module is fixed at construction, while the package setters fill in the
 * relationship id, name and type afterwards. The short constructor leaves the related table and
 * both key columns null; the long one sets them.
 */
package com.zoho.creator.metaobject.module;

public class RelationMetaImpl implements RelationMeta {
	private ZCModule parentModule;
	private Long relationshipId;
	private String relationshipName;
	private ChildRelationshipType childRelationshipType;
	private String childPKColumn;
	private String parentPKColumn; 
	private String relatedTable; 
	
	RelationMetaImpl(ZCModule parentModule) {
		this.parentModule = parentModule;
	}
	
	RelationMetaImpl(ZCModule parentModule, String relatedTable, String childPKColumn, String parentPKColumn) {
		this.parentModule = parentModule;
		this.relatedTable = relatedTable;
		this.childPKColumn = childPKColumn;
		this.parentPKColumn = parentPKColumn; 
	}
	
	/**
	 * Setting a non-null id is what makes hasChildRelationship return true.
	 */
	void setRelationshipId(Long relationshipId) {
		this.relationshipId = relationshipId;
	}
	
	void setRelationshipName(String relationshipName) {
		this.relationshipName = relationshipName;
	}
	
	void setChildRelationshipType(ChildRelationshipType childRelationshipType) {
		this.childRelationshipType = childRelationshipType;
	}
	
	@Override
	public ZCModule getParentModule() {
		return parentModule;
	}

	@Override
	public boolean hasChildRelationship() {
		// Depends only on the id, so a relation that has a name or type set but no id still
		// reports no child relationship.
		return relationshipId!=null;
	}

	@Override
	public ChildRelationshipType getChildRelationshipType() {
		return childRelationshipType;
	}

	@Override
	public Long getChildRelationshipId() {
		return relationshipId;
	}

	@Override
	public String getChildRelationshipName() {
		return relationshipName;
	}

	@Override
	public String getRelTableChildPKColumn() {
		return childPKColumn;
	}

	@Override
	public String getRelTableParentPKColumn() {
		return parentPKColumn;
	}

	@Override
	public String getRelatedTable() {
		return relatedTable;
	}
}
