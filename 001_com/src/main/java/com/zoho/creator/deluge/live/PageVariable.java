/*
 * Holds one page variable for Deluge's special-variable interface. Each static factory calls the
 * private constructor that fills a different subset of name, id and value; whatever a factory does
 * not take stays null. The value can be replaced later through setSpecialValue, and the stored
 * data-type string is converted to a Deluge type on each request.
 */
package com.zoho.creator.deluge.live;

import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.SpecialIdentifier;
import com.zoho.deluge.livedata.SpecialVariable;

public class PageVariable implements SpecialVariable {
	private String type = null;
	private String variableName = null;
	private Long variableId = null;
	private String dataType = null;
	private Object value = null;

	/**
	 * Name and id are set; the value starts null until setSpecialValue is called.
	 */
	private PageVariable(String type, String variableName, Long variableId, String dataType) {
		this.type = type;
		this.variableName = variableName;
		this.variableId = variableId;
		this.dataType = dataType;
	}

	/**
	 * Identified by id only; the name stays null.
	 */
	private PageVariable(String type, Long variableId, String dataType, Object value) {
		this.type = type;
		this.variableId = variableId;
		this.dataType = dataType;
		this.value = value;
	}

	/**
	 * Identified by name only; the id stays null.
	 */
	private PageVariable(String type, String variableName, String dataType, Object value) {
		this.type = type;
		this.variableName = variableName;
		this.dataType = dataType;
		this.value = value;
	}

	public static PageVariable getInstance(String type, String variableName, Long variableId, String dataType) {
		return new PageVariable(type, variableName, variableId, dataType);
	}

	public static PageVariable getInstance(String type, Long variableId, String dataType, Object value) {
		return new PageVariable(type, variableId, dataType, value);
	}

	public static PageVariable getInstance(String type, String variableName, String dataType, Object value) {
		return new PageVariable(type, variableName, dataType, value);
	}

	@Override
	public String getSpecialVariableName() {
		return variableName;
	}

	@Override
	public Long getSpecialVariableID() {
		return variableId;
	}

	@Override
	public Object getSpecialValue() {
		return value;
	}

	@Override
	public String getSpecialGroupName() {
		return null;
	}

	@Override
	public String getSpecialType() {
		return type;
	}

	public DataTypes.DelugeType getSpecialDatatType() {
		// Converts on every call, so a null or unknown data-type string is handled by
		// fromStringType.
		return DataTypes.DelugeType.fromStringType(dataType);
	}

	public String getDatatType() {
		return dataType;
	}

	@Override
	public void setSpecialValue(Object value) {
		this.value = value;
	}

	public SpecialIdentifier getSpecialIdentifier() {
		return null;
	}
}
