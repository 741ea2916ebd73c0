// Stand-in for the script/workflow engine: SpecialVariableFactory (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import java.util.List;

public interface SpecialVariableFactory {
	default List<SpecialVariable> getVariablesbyVariableType(String type) {
		throw new UnsupportedOperationException("getVariablesbyVariableType is not provided by the stand-in engine");
	}

	default boolean hasSpecialVariable(Long variableID) {
		throw new UnsupportedOperationException("hasSpecialVariable is not provided by the stand-in engine");
	}

	default SpecialVariable getSpecialVariable(Long variableID) {
		throw new UnsupportedOperationException("getSpecialVariable is not provided by the stand-in engine");
	}

	default SpecialVariable getSpecialVariable(String type, String groupName, String variableName) {
		throw new UnsupportedOperationException("getSpecialVariable is not provided by the stand-in engine");
	}

	default boolean hasSpecialVariable(String type, String groupName, String variableName) {
		throw new UnsupportedOperationException("hasSpecialVariable is not provided by the stand-in engine");
	}

	default boolean hasGroup(String groupName) {
		throw new UnsupportedOperationException("hasGroup is not provided by the stand-in engine");
	}

	default List<SpecialVariable> getVariables(String type) {
		throw new UnsupportedOperationException("getVariables is not provided by the stand-in engine");
	}
}
