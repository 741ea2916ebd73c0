// Stand-in for the script/workflow engine: SpecialVariable (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public interface SpecialVariable {
	default String getSpecialVariableName() {
		throw new UnsupportedOperationException("getSpecialVariableName is not provided by the stand-in engine");
	}

	default String getSpecialType() {
		throw new UnsupportedOperationException("getSpecialType is not provided by the stand-in engine");
	}

	default Object getSpecialValue() {
		throw new UnsupportedOperationException("getSpecialValue is not provided by the stand-in engine");
	}

	default Object getSpecialVariable(String a0, String a1, String a2) {
		throw new UnsupportedOperationException("getSpecialVariable is not provided by the stand-in engine");
	}

	default Long getSpecialVariableID() {
		throw new UnsupportedOperationException("getSpecialVariableID is not provided by the stand-in engine");
	}

	default void setSpecialValue(Object value) {
		throw new UnsupportedOperationException("setSpecialValue is not provided by the stand-in engine");
	}

	default void setSpecialValue(Object value, com.zoho.deluge.execute.ExecutionReferencer referencer) {
		setSpecialValue(value);
	}

	default boolean hasSpecialVariable(String a0, String a1, String a2) {
		throw new UnsupportedOperationException("hasSpecialVariable is not provided by the stand-in engine");
	}

	default boolean hasGroup(String a0) {
		throw new UnsupportedOperationException("hasGroup is not provided by the stand-in engine");
	}

	default String getSpecialGroupName() {
		throw new UnsupportedOperationException("getSpecialGroupName is not provided by the stand-in engine");
	}

	default com.zoho.deluge.DataTypes.DelugeType getSpecialDatatType() {
		throw new UnsupportedOperationException("getSpecialDatatType is not provided by the stand-in engine");
	}

	default Boolean isModifiable() {
		throw new UnsupportedOperationException("isModifiable is not provided by the stand-in engine");
	}

	default boolean hasSpecialVariable(Long a0) {
		throw new UnsupportedOperationException("hasSpecialVariable is not provided by the stand-in engine");
	}

	default Object getSpecialVariable(Long a0) {
		throw new UnsupportedOperationException("getSpecialVariable is not provided by the stand-in engine");
	}

	default SpecialIdentifier getSpecialIdentifier() {
		throw new UnsupportedOperationException("getSpecialIdentifier is not provided by the stand-in engine");
	}

	default String getType() {
		throw new UnsupportedOperationException("getType is not provided by the stand-in engine");
	}

	default void setSpecialVariableID(Long variableId) {
		throw new UnsupportedOperationException("setSpecialVariableID is not provided by the stand-in engine");
	}
}
