/*
 * An ordered chain of relations from one to three long, used to reach related records. The
 * constructor enforces both bounds. Equality and hashing compare the relations element by element.
 * Deprecated helpers convert between numeric field ids and FormRelation chains. The text form
 * comes from the provider's builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Arrays;
import java.util.Map;

public class RelationshipPath
{
	private Relation[] relations;

	public RelationshipPath(Relation[] relations) throws DataValidationException, LimitationException
	{
		if (relations.length == 0) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.LENGTH_OR_SIZE_IS_ZERO, "Number of Relations in the RelationshipPath");
		}
		// Longer chains raise MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED. For four
		// relations, the error info holds the relation array under field, 4 under relPathLength
		// and 3 under maxAllowedRelations.
		int MAX_RELATION_ALLOWED = 3;
		if (relations.length > MAX_RELATION_ALLOWED)
		{
			String[] keys = { "field", "relPathLength", "maxAllowedRelations" };
			Object[] values = { relations, relations.length, MAX_RELATION_ALLOWED };
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED, errorInfo);
		}
		
		this.relations = relations;
	}
	
	@Deprecated
	public static RelationshipPath getInstance(Long...pathCompIds) throws DataValidationException, LimitationException
	{
		// Each id becomes one FormRelation in the same order. The constructor then applies the
		// same limits, so five ids raise the limitation error.
		Relation[] formRelations = new Relation[pathCompIds.length];
		for(int index = 0; index < pathCompIds.length; index++)
		{
			formRelations[index] = new FormRelation(pathCompIds[index]);
		}
		return new RelationshipPath(formRelations);
	}
	
	public Relation[] getRelations()
	{
		return relations;
	}
	
	@Deprecated
	public Long[] getPathCompIds()
	{
		Long[] pathCompIds = new Long[relations.length];
		for(int index = 0; index < relations.length; index++)
		{
			// The cast requires every relation to be a FormRelation. A chain that holds any other
			// Relation subclass throws ClassCastException here.
			pathCompIds[index] = ((FormRelation)relations[index]).getFieldId();
		}
		return pathCompIds;
	}
	
	public int length()
	{
		// This reports 0 for a null array instead of throwing.
		if(relations == null)
		{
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
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringRelationshipPath(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}
}
