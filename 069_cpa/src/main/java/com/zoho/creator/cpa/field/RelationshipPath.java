/*
 * An ordered chain of one to three Relation steps that field sets use to reach data through
 * related forms or modules. Construction rejects empty or overlong arrays. The deprecated factory
 * and getter convert between the chain and plain form field ids. Equality, hashing and toString
 * work over the whole array in order.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Arrays;

public class RelationshipPath {
	
	/**
	 * Stored as passed, without copying.
	 */
	private Relation[] relations;
	
	public RelationshipPath(Relation[] relations) throws DataValidationException, LimitationException {
		if(relations.length == 0) {
			throw new DataValidationException("Size of RelationshipPath is Zero; It is not supported.");
		}
		// A path of four relations raises LimitationException, and three is the largest length
		// accepted.
		if(relations.length > 3) {
			throw new LimitationException("Size of RelationshipPath is more than MAX_NO_OF_RELATIONS_FOR_READ; It is not supported");
		}
		this.relations = relations;
	}
	
	@Deprecated
	public static RelationshipPath getInstance(Long... pathCompIds) throws DataValidationException, LimitationException {
		Relation[] formRelations = new Relation[pathCompIds.length];
		for (int index = 0; index < pathCompIds.length; index++) {
			formRelations[index] = new FormRelation(pathCompIds[index]);
		}
		return new RelationshipPath(formRelations);
	}
	
	public Relation[] getRelations() {
		return relations;
	}
	
	@Deprecated
	public Long[] getPathCompIds() {
		Long[] pathCompIds = new Long[relations.length];
		for (int index = 0; index < relations.length; index++) {
			// Works only when every step is a FormRelation, because a ModuleRelation step makes
			// this cast throw.
			pathCompIds[index] = ((FormRelation) relations[index]).getFieldId();
		}
		return pathCompIds;
	}
	
	public int length() {
		if(relations == null) {
			return 0;
		}
		return relations.length;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(relations);
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RelationshipPath other = (RelationshipPath) obj;
		if (!Arrays.equals(relations, other.relations))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringRelationshipPath(this);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
