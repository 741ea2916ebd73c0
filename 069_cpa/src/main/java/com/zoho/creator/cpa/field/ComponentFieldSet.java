/*
 * Abstract holder of an optional relationship path plus a chain of field names. It is compared by
 * value, so equal sets can serve as map keys.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;

import java.util.Arrays;
import java.util.Objects;

public abstract class ComponentFieldSet {

	private RelationshipPath relPath;
	private String[] fieldNames;
	
	public ComponentFieldSet(RelationshipPath relPath, String... fieldNames) throws DataValidationException {
		super();
		
		// A null chain is accepted and only an empty array is rejected. The array is kept without
		// copying, so later changes to it alter equals and hashCode.
		if(fieldNames != null) {
			if(fieldNames.length == 0) {
				throw new DataValidationException("Field Names chain of length zero is not supported");
			}
		}
		
		this.relPath = relPath;
		this.fieldNames = fieldNames;
	}
	
	public RelationshipPath getRelationshipPath() {
		return this.relPath;
	}
	
	public String[] getFieldNames() {
		return this.fieldNames;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = Arrays.hashCode(fieldNames);
		result = prime * result + Objects.hash(relPath);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same subclass, so two different subclasses with equal contents are
		// unequal.
		if (getClass() != obj.getClass())
			return false;
		ComponentFieldSet other = (ComponentFieldSet) obj;
		if (!Arrays.equals(fieldNames, other.fieldNames))
			return false;
		if(relPath == null) {
			return other.relPath == null;
		} else {
			return relPath.equals(other.relPath);
		}
	}
	
}
