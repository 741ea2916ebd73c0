/*
 * Declares a store that takes variables one at a time, keyed by file name or id, or as a
 * SpecialVariable list, and returns them as a list.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.deluge.livedata.SpecialVariable;

import java.util.List;

public interface VariableStore {

	public void addVariable(String fileName, String varName, String varGroup, Long id, String value);

	public void addVariable(String varName, Long id, String varGroup, Object valueObj);

	public void addVariable(String fileName, String varName, String varGroup, Object valueObj);

	public void addVariables(List<SpecialVariable> listOfNewVariables);

	List<SpecialVariable> getVariables();

	/**
	 * Reports the flag written by setIsExecutionById.
	 */
	boolean isExecutionById();

	void setIsExecutionById(boolean isExecutionById);

}
