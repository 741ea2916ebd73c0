/*
 * Represents one application-level variable for script execution: it holds an id, a data type
 * string and a value, and when the name or group was not supplied it looks them up from
 * AppVariableUtil metadata by id and keeps the result. Writes go through setSpecialValue, which
 * type-casts the input to the declared DelugeType, checks it against the APPLICATION size rules in
 * VariableUtil, then stores it and marks the variable modified. The isAdd and isUpdate flags are
 * only set and read by callers; nothing in this class changes them.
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

	private String groupName = null;
	private String variableName = null;
	private Long variableId = null;
	private String dataType = null;
	private Object value = null;
	/**
	 * Set to true by setSpecialValue after the cast and size check have run; nothing here resets
	 * it.
	 */
	private boolean isModified = false;
	private boolean isModifiable = true;
	private boolean isAdd = false;
	private boolean isUpdate = false;

	/**
	 * Used for saving: no value is given, so getSpecialValue returns null until setSpecialValue is
	 * called.
	 */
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
	 * Used for execution: name and group stay null and are fetched by id on first request, so
	 * variableId must be set.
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

	/**
	 * Looks the name up only while the field is null and then keeps it, so later calls skip the
	 * metadata read.
	 */
	public String getSpecialVariableName() {
		if(variableName == null) {
			variableName = getAppVariableMeta().getName();
		}
		return variableName;
	}

	public Long getSpecialVariableID() {
		return variableId;
	}

	public Object getSpecialValue() {
		return value;
	}

	public String getSpecialGroupName() {
		if(groupName == null) {
			groupName = getAppVariableMeta().getGroup().getGroupName();
		}
		return groupName;
	}

	public String getSpecialType() {
		return VariableUtil.VariableType.APPLICATION.getSyntaxType();
	}

	/**
	 * Parses the stored type string on every call; setSpecialValue may call this up to three
	 * times.
	 */
	public DataTypes.DelugeType getSpecialDatatType() {
		return DataTypes.DelugeType.fromStringType(dataType);
	}

	public void setSpecialVariableID(Long variableId) {
		this.variableId = variableId;
	}

	public void setSpecialValue(Object value) {
		if(value == null) {
			ErrorConstants.fileError(139, "specialVariableModificationDenied", "specialVariableNullUpdateDenied", new String[]{"application", getCompleteVarName()}, -1);
		}
		try {
			// The date pattern is fixed for application variables, whereas BatchVariable uses the
			// format given to its store.
			value = SpecialVariableUtil.getInstance().typeCast(value, getSpecialDatatType(), "dd-MMM-yyyy"); //No I18N
		}catch(Exception ex) {
			ErrorConstants.fileError(139, "specialVariableTypeCastFailed", "specialVariableInvalidInput", new String[]{"application", getCompleteVarName(), getSpecialDatatType().getDisplayType()}, -1); //No I18N
		}
		// The size check runs on the cast value; for example, a string cast to 300 characters
		// fails against the 255-character limit.
		throwSizeLimitError(getSpecialDatatType(), value);
		// The value and the modified flag change only after the cast and size checks have been
		// attempted.
		this.value = value;
		isModified = true;
	}

	/**
	 * The referencer is ignored; this behaves exactly like the single-argument form.
	 */
	public void setSpecialValue(Object value, ExecutionReferencer referencer) {
		setSpecialValue(value);
	}	

	public SpecialIdentifier getSpecialIdentifier() {
		return null;
	}

	public Boolean isModifiable() {
		return isModifiable;
	}

	public String getType() {
		return VariableUtil.VariableType.APPLICATION.getType();
	}

	public void setModifiable(boolean isModifiable) {
		this.isModifiable = isModifiable;
	}

	public boolean isModified() {
		return isModified;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	private void throwSizeLimitError(DataTypes.DelugeType delugeType, Object value) {
		String errorString = VariableUtil.getMaxLimitString(delugeType, value, VariableUtil.VariableType.APPLICATION);
		if(errorString != null) {
			ErrorConstants.fileError(139, "specialVariableSizeLimit", "specialVariableSizeLimitExceeded", new String[]{"application", getCompleteVarName(), errorString, getSpecialDatatType().getDisplayType()}, -1); //No I18N
		}
	}	

	/**
	 * Builds the name shown in error messages, e.g. group "$default" with name "count" gives
	 * "count", while group "sales" gives "sales.count". It always reads fresh metadata instead of
	 * the cached name and group fields.
	 */
	private String getCompleteVarName() {
		AppVariableUtil.AppVariable variableMeta = getAppVariableMeta();
		String groupName = variableMeta.getGroup().getGroupName();
		return groupName.equals("$default") ? variableMeta.getName() : groupName + "." + variableMeta.getName(); //No I18N
	}
	
	/**
	 * Wraps the checked DataAccessException in a RuntimeException, so callers such as the lazy
	 * getters need not handle it.
	 */
	private AppVariableUtil.AppVariable getAppVariableMeta() {
		try {
			AppVariableUtil.AppVariable appVariableMeta = AppVariableUtil.getAppVariableMeta(getSpecialVariableID());
			return appVariableMeta;
		}catch(DataAccessException e){
			throw new RuntimeException(e);
		}
	}
}
