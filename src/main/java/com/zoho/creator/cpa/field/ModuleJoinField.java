/*
 * Module join field that stores nothing itself and forwards its id to JoinField.
 */
package com.zoho.creator.cpa.field;

public class ModuleJoinField extends JoinField {

	public ModuleJoinField(Long fieldId) {
		super(fieldId);
	}
}
