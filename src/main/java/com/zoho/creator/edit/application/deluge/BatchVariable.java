/*
 * Represents one batch variable: an id, a data type string and a value, with the name fetched by
 * id through BatchProcessUtil when it was not given. setSpecialValue casts the input to the
 * declared type using the date format given at creation, checks it against the BATCH size rules in
 * VariableUtil and stores it. It has no group and no identifier, always reports itself modifiable,
 * keeps no modified flag and does not reject null before casting.
 */
package com.zoho.creator.edit.application.deluge;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.SpecialIdentifier;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableUtil;

public class BatchVariable implements SpecialVariable{

	private String variableName = null;
	private Long variableId;
	private String dataType;
	private Object value = null;
	/**
	 * Set only by the execution factory; for save instances it stays null and is passed to
	 * typeCast as null.
	 */
	private String dateFormat;
	
	private BatchVariable(String variableName, Long variableId, String dataType) {
		this.variableName = variableName;
		this.variableId = variableId;
		this.dataType = dataType;
	}

	private BatchVariable(Long variableId, String dataType, Object value, String dateFormat) {
		this.variableId = variableId;
		this.dataType = dataType;
		this.value = value;
		this.dateFormat = dateFormat;
	}

	public static BatchVariable getInstance(String variableName, Long variableId, String dataType) {
		return new BatchVariable(variableName, variableId, dataType);
	}

	public static BatchVariable getInstance(Long variableId, String dataType, Object value, String dateFormat) {
		return new BatchVariable(variableId, dataType, value, dateFormat);
	}

	/**
	 * Looks the name up only while the field is null, then keeps it; lookup failures surface as
	 * RuntimeException.
	 */
	public String getSpecialVariableName() {
		if(variableName == null) {
			try {
				variableName = BatchProcessUtil.getBatchVarNameById(variableId);
			} catch(DataAccessException e) {
				throw new RuntimeException(e);
			}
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
		return null;
	}

	public String getSpecialType() {
		return VariableUtil.VariableType.BATCH.getSyntaxType();
	}

	public DataTypes.DelugeType getSpecialDatatType() {
		return DataTypes.DelugeType.fromStringType(dataType);
	}

	public void setSpecialValue(Object value) {
		try {
			value = SpecialVariableUtil.getInstance().typeCast(value, getSpecialDatatType(), dateFormat);
		}catch(Exception ex) {
			// Error messages use the bare variable name, which may itself trigger the lookup by
			// id.
			ErrorConstants.fileError(139, "specialVariableTypeCastFailed", "specialVariableInvalidInput", new String[]{"batch", getSpecialVariableName(), getSpecialDatatType().getDisplayType()}, -1); //No I18N
		}
		// The size check runs on the cast value, as in ApplicationVariable.
		throwSizeLimitError(getSpecialDatatType(), value);
		this.value = value;
	}

	public void setSpecialValue(Object value, ExecutionReferencer referencer) {
		setSpecialValue(value);
	}	

	public SpecialIdentifier getSpecialIdentifier() {
		return null;
	}

	public Boolean isModifiable() {
		return true;
	}

	public String getType() {
		return VariableUtil.VariableType.BATCH.getType();
	}

	private void throwSizeLimitError(DataTypes.DelugeType dataType, Object value) {
		// The BATCH kind means collections are checked against the fixed 2048-byte size rather
		// than a plan limit.
		String errorString = VariableUtil.getMaxLimitString(dataType, value, VariableUtil.VariableType.BATCH);
		if(errorString != null) {
			ErrorConstants.fileError(139, "specialVariableSizeLimit", "specialVariableSizeLimitExceeded", new String[]{"batch", getSpecialVariableName(), errorString, getSpecialDatatType().getDisplayType()}, -1); //No I18N
		}
	}
}
