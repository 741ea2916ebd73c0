/*
 * A set of module fields named by the caller, optionally behind a RelationshipPath. Only the
 * ComponentFieldSet constructor can raise the DataValidationException.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public class ModuleFieldSet extends ComponentFieldSet {
	
	public ModuleFieldSet(RelationshipPath relPath, String... fieldNames) throws DataValidationException {
		super(relPath, fieldNames);
	}
	
	/**
	 * Equivalent to the two-argument form with a null path.
	 */
	public ModuleFieldSet(String... fieldNames) throws DataValidationException {
		super(null, fieldNames);
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringModuleFieldSet(this);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
