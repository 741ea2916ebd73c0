/*
 * Value object naming a parent entity, a child entity type, and the child columns that refer to
 * the parent's key. equals and hashCode both use all three, so relations behave as keys in hashed
 * collections. equals compares the columns in order, while the hash is a plain sum and ignores
 * their order.
 */
package com.zoho.creator.entitymodel;

import java.io.Serializable;
import java.util.Arrays;

public class EntityRelation implements Serializable  {

	private Entity parentEntity;
	private String childEntityType;
	private String[] childRelatedColumns;
	/**
	 * -1 marks a hash that has not yet been computed. Once computed, the hash is cached.
	 */
	private int hashCode = -1;

	public EntityRelation(){}

	/**
	 *
	 * @param parentEntity
	 * @param childEntityType
	 * @param childRelatedColumns can have more than one column if the key of parent is composite
	 */
	public EntityRelation(Entity parentEntity, String childEntityType, String... childRelatedColumns) {
		this.parentEntity = parentEntity;
		this.childEntityType = childEntityType;
		// The varargs array is stored as given, and getChildRelatedColumns returns that same
		// array.
		this.childRelatedColumns = childRelatedColumns;
	}

	public Entity getParentEntity() {
		return this.parentEntity;
	}

	public String getChildEntityType() {
		return this.childEntityType;
	}

	public String[] getChildRelatedColumns() {
		return this.childRelatedColumns;
	}

	@Override
	public int hashCode() {
		// Adds each part's hash onto the -1 marker on the first call only. Later calls return the
		// cached sum.
		if (hashCode == -1)
		{
			hashCode += parentEntity.hashCode();
			hashCode += childEntityType.hashCode();
			for (String relatedColumn : childRelatedColumns) {
				hashCode += relatedColumn.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;
		EntityRelation other = (EntityRelation) object;

		if (!parentEntity.equals(other.parentEntity)) return false;
		if (!childEntityType.equals(other.childEntityType)) return false;
		if (childRelatedColumns.length != other.childRelatedColumns.length) return false;
		for (int i = 0; i < childRelatedColumns.length; i++) {
			if (!childRelatedColumns[i].equals(other.childRelatedColumns[i])) return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "EntityRelation{" + "parentEntity=" + parentEntity +
				", childEntityType='" + childEntityType + '\'' +
				", childRelatedColumns=" + Arrays.toString(childRelatedColumns) +
				'}';
	}
}
