/*
 * Holds a component field plus extra arguments for a custom sort function and hands them out as
 * one flat parameter array; equality and hashing cover the field and the contents of the argument
 * array.
 */
package com.zoho.creator.cpa.params.expressionfield;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ModuleField;

import java.util.Arrays;
import java.util.Objects;

public class CustomSortParams implements AdvancedFunctionParams {

	private ComponentField compField;
	private Object[] args;

	public CustomSortParams(ComponentField compField, Object... args) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		// Module fields are rejected at construction, so no instance ever holds one.
		if (compField instanceof ModuleField) {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Module Field is not supported for Custom Sort", compField);
		}
		this.compField = compField;
		this.args = args;
	}

	@Override
	public Object[] getParams() {
		// Puts the field first and then the args in order; for example, args {"asc", 2} give
		// {compField, "asc", 2}.
		int length = args.length;
		Object[] paramsArr = new Object[length + 1];
		paramsArr[0] = compField;
		System.arraycopy(args, 0, paramsArr, 1, length);
		return paramsArr;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CustomSortParams that = (CustomSortParams) o;
		return Objects.equals(compField, that.compField) && Arrays.equals(args, that.args);
	}

	@Override
	public int hashCode() {
		int result = Objects.hash(compField);
		result = 31 * result + Arrays.hashCode(args);
		return result;
	}
}
