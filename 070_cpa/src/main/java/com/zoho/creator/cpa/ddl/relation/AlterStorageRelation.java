/*
 * Records one pending change to an existing storage relation: an optional new cardinality plus
 * attribute additions, modifications or removals, with a query id fixed at construction. Every
 * attribute call goes through checkConflictAttributes first, so the three lists together can hold
 * at most one attribute; the getters hand back the live lists.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;
import com.zoho.creator.cpa.ddl.validator.common.RelationAttributeValidator;

import java.util.ArrayList;
import java.util.List;

public class AlterStorageRelation {
	private RelationIdentifier relationIdentifier;
	private Cardinality cardinality;
	private List<RelationAttribute> addAttributes;
	private List<RelationAttribute> modifyAttributes;
	private List<RelationAttribute> removeAttributes;
	/**
	 * Taken from QueryIdGenerator once per instance and final, so it stays the same however the
	 * object is changed afterwards.
	 */
	private final Long queryId;

	public AlterStorageRelation(RelationIdentifier relationIdentifier) {
		this.relationIdentifier = relationIdentifier;
		this.addAttributes = new ArrayList<>(1);
		this.modifyAttributes = new ArrayList<>(1);
		this.removeAttributes = new ArrayList<>(1);
		this.queryId = QueryIdGenerator.newQueryId();
	}

	/**
	 * Cardinality is outside the conflict rule, so it can be set or replaced at any time, and it
	 * stays null if never set.
	 */
	public void modifyCardinality(Cardinality cardinality) {
		this.cardinality = cardinality;
	}

	public void addRelationAttribute(RelationAttribute relationAttribute) {
		checkConflictAttributes(relationAttribute);
		this.addAttributes.add(relationAttribute);
	}

	public void modifyRelationAttribute(RelationAttribute relationAttribute) {
		checkConflictAttributes(relationAttribute);
		this.modifyAttributes.add(relationAttribute);
	}

	public void removeRelationAttribute(RelationAttribute relationAttribute) {
		checkConflictAttributes(relationAttribute);
		this.removeAttributes.add(relationAttribute);
	}

	/**
	 * Runs the validator's not-null check, then throws if any of the three lists already holds an
	 * attribute. For example, addRelationAttribute(a) succeeds, then removeRelationAttribute(b)
	 * throws with b as the offending attribute, and b is not recorded.
	 */
	private void checkConflictAttributes(RelationAttribute relationAttribute) {
		RelationAttributeValidator.checkNotNull(relationAttribute);
		if(this.addAttributes.size() > 0 || this.modifyAttributes.size() > 0 || this.removeAttributes.size() > 0) {
			throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_RELATION_ATTRIBUTE, relationAttribute);
		}
	}

	public RelationIdentifier getRelationIdentifier() {
		return this.relationIdentifier;
	}

	public Cardinality getCardinality() {
		return this.cardinality;
	}

	public List<RelationAttribute> getAddAttributes() {
		return this.addAttributes;
	}

	public List<RelationAttribute> getModifyAttributes() {
		return this.modifyAttributes;
	}

	public List<RelationAttribute> getRemoveAttributes() {
		return this.removeAttributes;
	}

	public Long getQueryId() {
		return this.queryId;
	}

	@Override
	public String toString() {
		return "AlterStorageRelation{" +
			"relationIdentifier=" + relationIdentifier +
			", cardinality=" + cardinality +
			", addAttributes=" + addAttributes +
			", modifyAttributes=" + modifyAttributes +
			", removeAttributes=" + removeAttributes +
		'}';
	}
}
