/*
 * A module field, optionally reached through a RelationshipPath, whose toString wraps any builder
 * failure in a RuntimeException.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

public class ModuleField extends ComponentField {

	public ModuleField(RelationshipPath relPath, String fieldName) {
		super(relPath, fieldName);
	}
	
	/**
	 * Same as calling the two-argument constructor with a null path.
	 */
	public ModuleField(String fieldName) {
		super(null, fieldName);
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringModuleField(this);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
