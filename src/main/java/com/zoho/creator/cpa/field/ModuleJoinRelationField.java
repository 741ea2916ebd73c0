/*
 * Specialization of ModuleJoinField that adds no state, so the id passes straight through.
 */
package com.zoho.creator.cpa.field;

public class ModuleJoinRelationField extends ModuleJoinField {

	public ModuleJoinRelationField(Long fieldId) {
		super(fieldId);
	}
}
