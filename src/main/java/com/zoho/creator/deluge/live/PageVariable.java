/*
 * Holds a page-scoped Deluge variable: three factories record an id, a name or both, with a
 * declared type and optionally a value and date settings. Reads return stored fields, except that
 * a missing name is looked up from the id on first request and then cached. Writes cast the input
 * to the declared type and box maps, lists and TSCollections in a Collection before storing.
 */
package com.zoho.creator.deluge.live;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.SpecialIdentifier;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.v1.collectionobject.Collection;

import java.util.List;
import java.util.Map;

public class PageVariable implements SpecialVariable{

	/**
	 * Used by the id-and-name factory; the value starts null and the date settings keep their
	 * defaults, so the one-argument setSpecialValue casts with a null format and the 24-hour flag
	 * false.
	 */
	private PageVariable(String variableName,Long variableId, String dataType) {
		this.variableName = variableName;
		this.variableId = variableId;
		this.dataType = dataType;
	}
	
	private String variableName=null;
	private Long variableId=null;
	private String dataType;
	private Object value=null;
	private String dateFormat;
	private boolean is24HrFormat;
	
	/**
	 * Id-only form: the name stays null until getSpecialVariableName resolves it through
	 * PageQueryUtil.
	 */
	private PageVariable(Long variableId,String dataType, Object value, String dateFormat, boolean is24HrFormat) {
		this.variableId = variableId;
		this.dataType = dataType;
		this.value = value;
		this.dateFormat = dateFormat;
		this.is24HrFormat = is24HrFormat;
	}
	
	/**
	 * Name-only form: variableId stays null, so getSpecialVariableID returns null for this object.
	 */
	private PageVariable(String variableName,String dataType, Object value, String dateFormat, boolean is24HrFormat) {
		this.variableName = variableName;
		this.dataType = dataType;
		this.value = value;
		this.dateFormat = dateFormat;
		this.is24HrFormat = is24HrFormat;
	}
	
	public static PageVariable getInstance(String variableName,Long variableId, String dataType) {
		return new PageVariable(variableName, variableId, dataType);
	}
	
	public static PageVariable getInstance(Long variableId, String dataType, Object value, String dateFormat, boolean is24HrFormat) {
		return new PageVariable(variableId, dataType, value, dateFormat, is24HrFormat);
	}
	
	public static PageVariable getInstance(String variableName, String dataType, Object value, String dateFormat, boolean is24HrFormat) {
		return new PageVariable(variableName, dataType, value, dateFormat, is24HrFormat);
	}
	
	@Override
	public String getSpecialVariableName() {
		if(variableName == null) {
			// Resolve the name lazily from the variable id
			try {
				variableName = PageQueryUtil.getVarNameFromId(getSpecialVariableID());
			} catch (DataAccessException e) {
				// A lookup failure surfaces as an unchecked exception and leaves variableName
				// null, so the next call runs the query again.
				throw new RuntimeException(e);
			}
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
		return null;
	}

	@Override
	public String getSpecialType() {
		return VariableUtil.VariableType.PAGE.getSyntaxType();
	}

	@Override
	public DataTypes.DelugeType getSpecialDatatType() {
		// Parsed from the stored type string on every call rather than cached.
		return DataTypes.DelugeType.fromStringType(dataType);
	}

	public void setSpecialValue(Object value) {
		try {
			// Uses the date format and 24-hour flag given to the factory, so date text is read
			// with those settings.
			value = DataTypes.typeCast(value, getSpecialDatatType(),this.dateFormat,null,null, false, null, this.is24HrFormat);
			// Wrapping means a map, list or TSCollection input is stored as a Collection rather
			// than in its raw form.
			if(value instanceof Map || value instanceof List || value instanceof TSCollection) {
				value = new Collection(value);
			}
		}catch(Exception ex) {
			// Reports the failed cast with the page scope, the variable name and the target type's
			// display name as message arguments.
			ErrorConstants.fileError(139, "specialVariableTypeCastFailed", "specialVariableInvalidInput", new String[] {"page", getSpecialVariableName(),getSpecialDatatType().getDisplayType()}, -1);
		}
		this.value = value;
	}
	
	public void setSpecialValue(Object value, ExecutionReferencer referencer) {
		try {
			// Takes its conversion context from the execution referencer instead of this object's
			// stored format and 24-hour flag.
			value = DataTypesUtil.typeCast(value, getSpecialDatatType(),referencer);
			if(value instanceof Map || value instanceof List || value instanceof TSCollection) {
				value = new Collection(value);
			}
		}catch(Exception ex) {
			ErrorConstants.fileError(139, "specialVariableTypeCastFailed", "specialVariableInvalidInput", new String[] {"page", getSpecialVariableName(),getSpecialDatatType().getDisplayType()}, -1);
		}
		this.value = value;
	}

	public SpecialIdentifier getSpecialIdentifier() {
		return null;
	}

	@Override
	public Boolean isModifiable() {
		return true;
	}

	@Override
	public String getType() {
		return VariableUtil.VariableType.PAGE.getType();
	}

}
