/*
 * The base for sets of field names reached through an optional relationship path. The constructor
 * rejects an empty name array but accepts a null one, which lets subclasses build sets that are
 * identified in other ways. Equality and hashing compare the name arrays element by element and
 * the paths by value.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;

import java.util.Arrays;
import java.util.Objects;

public abstract class ComponentFieldSet
{
	private RelationshipPath relPath;
	private String[] fieldNames;
	
	public ComponentFieldSet(RelationshipPath relPath, String...fieldNames) throws DataValidationException
	{
		// The check skips a null array. Only an explicitly empty array such as new String[0], or a
		// varargs call with no names, raises LENGTH_OR_SIZE_IS_ZERO.
		if (fieldNames != null && fieldNames.length == 0) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.LENGTH_OR_SIZE_IS_ZERO, "Field Names chain of length");
		}
		this.relPath = relPath;
		this.fieldNames = fieldNames;
	}
	
	public RelationshipPath getRelationshipPath()
	{
		return relPath;
	}
	
	public String[] getFieldNames()
	{
		return fieldNames;
	}
	
	@Override
	public int hashCode() 
	{
		final int prime = 31;
		// For a null path, Objects.hash(relPath) is 31, so the result is
		// Arrays.hashCode(fieldNames) * 31 + 31.
		int result = Arrays.hashCode(this.fieldNames);
		result = prime * result + Objects.hash(relPath);
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ComponentFieldSet other = (ComponentFieldSet) obj;
		if (!Arrays.equals(this.fieldNames, other.fieldNames))
			return false;
		if (this.relPath == null)
		{
			return other.relPath == null;
		}
		else
		{
			return this.relPath.equals(other.relPath);
		}
	}
}
