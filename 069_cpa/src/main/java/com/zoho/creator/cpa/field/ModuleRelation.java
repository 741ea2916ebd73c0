/*
 * A Relation step between modules, naming the field and optionally a child module id, which is
 * kept as the parent's child record store id.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

public class ModuleRelation extends Relation {
	
	public ModuleRelation(String fieldName) {
		super(null, fieldName);
	}
	
	public ModuleRelation( Long childModuleId, String fieldName) {
		super(childModuleId, fieldName);
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringModuleRelation(this);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
