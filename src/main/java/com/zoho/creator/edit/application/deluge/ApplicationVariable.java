/*
 * Represents one application variable of special type THISAPP.VARIABLES, holding its group, name,
 * id, Deluge data type string and value. Name and group may be left out at creation; they are then
 * looked up by id from the variable metadata on first request and cached. Assigning a value goes
 * through setSpecialValue, which type-casts, checks size limits and marks the variable modified.
 * Callers such as VarStoreTransformer set the add and update flags to record how the variable
 * entered a change.
 */
package com.zoho.creator.edit.application.deluge;

import com.adventnet.persistence.DataAccessException;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.SpecialIdentifier;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableUtil;

public class ApplicationVariable implements SpecialVariable {
	private String specialType = "THISAPP.VARIABLES";

	private String groupName = null;
	private String variableName = null;
	private Long variableId = null;
	private String dataType = null;
	private Object value = null;
	private boolean isModified = false;
	private boolean isModifiable = true;
	private boolean isAdd = false;
	private boolean isUpdate = false;

	private ApplicationVariable(String groupName, String variableName, Long variableId, String dataType) {
		this.groupName = groupName;
		this.variableName = variableName;
		this.variableId = variableId;
		this.dataType = dataType;
	}
	
	private ApplicationVariable(String groupName, String variableName, Long variableId, String dataType, Object value) {
		this.groupName = groupName;
		this.variableName = variableName;
		this.variableId = variableId;
		this.dataType = dataType;
		this.value = value;
	}

	/**
	 * Used for execution: group and name stay null and are resolved later from the id.
	 */
	private ApplicationVariable(Long variableId, String dataType, Object value) {
		this.variableId = variableId;
		this.dataType = dataType;
		this.value = value;
	}
	
	public static ApplicationVariable getInstance(String groupName, String variableName, Long variableId, String dataType) {
		return new ApplicationVariable(groupName, variableName, variableId, dataType);
	}
	
	public static ApplicationVariable getInstance(String groupName, String variableName, Long variableId, String dataType, Object value) {
		return new ApplicationVariable(groupName, variableName, variableId, dataType, value);
	}

	public static ApplicationVariable getInstance(Long variableId, String dataType, Object value) {
		return new ApplicationVariable(variableId, dataType, value);
	}

	
	@Override
	public String getSpecialVariableName() {
		// The lazy lookup needs a non-null id; metadata failures surface as a RuntimeException
		// from getAppVariableMeta.
		if(variableName == null) {
			variableName = getAppVariableMeta().getName();
		}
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
		if(groupName == null) {
			groupName = getAppVariableMeta().getGroup().getGroupName();
		}
		return groupName;
	}

	
	@Override
	public String getSpecialType() {
		return specialType;
	}

	@Override
	public DataTypes.DelugeType getSpecialDatatType() {
		// Derived from the stored type string on each call, not cached.
		return DataTypes.DelugeType.fromStringType(dataType);
	}

	@Override
	public void setSpecialVariableID(Long variableId) {
		this.variableId = variableId;
	}

	@Override
	public void setSpecialValue(Object value) {
		// A null value is reported as a denied modification, naming the variable by its complete
		// name.
		if(value == null) {
			ErrorConstants.fileError(
					139,
					"specialVariableModificationDenied",
					"specialVariableNullUpdateDenied",
					new String[]{"application", getCompleteVarName()},
					-1);
		}
		try {
			// Casts the input to this variable's Deluge type, using the dd-MMM-yyyy pattern for
			// date text; a failed cast is reported with the type's display name.
			value = SpecialVariableUtil.getInstance().typeCast(value, getSpecialDatatType(), "dd-MMM-yyyy");
		} catch (Exception ex) {
			ErrorConstants.fileError(
					139,
					"specialVariableTypeCastFailed",
					"specialVariableInvalidInput",
					new String[]{"application", getCompleteVarName(), getSpecialDatatType().getDisplayType()},
					-1);
		}
		// The size check runs on the cast value's string form, so the limits apply to what would
		// be stored.
		throwSizeLimitError(getSpecialDatatType(), value);
		this.value = value;
		// isModified is set only after the cast and the size check have run.
		isModified = true;
	}

	@Override
	public void setSpecialValue(Object value, ExecutionReferencer referencer) {
		setSpecialValue(value);
	}

	@Override
	public SpecialIdentifier getSpecialIdentifier() {
		return null;
	}

	
	@Override
	public Boolean isModifiable() {
		return isModifiable;
	}
	
	public void setModifiable(boolean modifiable) {
		isModifiable = modifiable;
	}

	public boolean isModified() {
		return isModified;
	}

	public boolean isAdd() {
		return isAdd;
	}
	
	public void setAdd(boolean add) {
		isAdd = add;
	}
	
	public boolean isUpdate() {
		return isUpdate;
	}
	
	public void setUpdate(boolean update) {
		isUpdate = update;
	}

	
	private void throwSizeLimitError(DataTypes.DelugeType delugeType, Object value) {
		// validateAppVariableValue returns null when the text is within limits; otherwise the
		// returned error selects which maximum is shown in the message.
		AppVariableUtil.Error error = AppVariableUtil.validateAppVariableValue(delugeType, value.toString());
		if(error != null) {
			String maxLimitString = AppVariableUtil.DataType.getMaxLimitString(delugeType, error);
			ErrorConstants.fileError(
					139,
					"specialVariableSizeLimit",
					"specialVariableSizeLimitExceeded",
					new String[]{"application", getCompleteVarName(), maxLimitString, getSpecialDatatType().getDisplayType()},
					-1);
		}
	}

	
	private String getCompleteVarName() {
		AppVariableUtil.AppVariable variableMeta = getAppVariableMeta();
		String groupName = variableMeta.getGroup().getGroupName();
		// Variables in the $default group show just their name; others are qualified, so group
		// sales with variable rate gives sales.rate.
		return groupName.equals("$default") ? variableMeta.getName() : groupName + "." + variableMeta.getName();
	}

	/**
	 * The checked DataAccessException is wrapped in an unchecked RuntimeException, so callers need
	 * no throws clause.
	 */
	private AppVariableUtil.AppVariable getAppVariableMeta() {
		try {
			return AppVariableUtil.getAppVariableMeta(getSpecialVariableID());
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
