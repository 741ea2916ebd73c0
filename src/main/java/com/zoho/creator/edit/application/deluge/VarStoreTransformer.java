/*
 * Applies added and updated variables from JSON to an ApplicationVariableStore, converting each
 * raw value to its executable form first. Adds build a new variable flagged as added and go
 * through the store's limit checks; updates change a variable the store already holds in place and
 * flag it as updated.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.SpecialVariableUtil;

import org.json.JSONObject;

public class VarStoreTransformer implements AppVarResponseTransformer {
	
	ApplicationVariableStore variableStore;
	String dateFormat;
	
	private VarStoreTransformer(ApplicationVariableStore variableStore, String dateFormat) {
		this.variableStore = variableStore;
		this.dateFormat = dateFormat;
	}
	
	public static VarStoreTransformer getInstance(ApplicationVariableStore variableStore, String dateFormat) {
		return new VarStoreTransformer(variableStore, dateFormat);
	}

	@Override
	public void transformAddVariable(JSONObject variableJSON) {
		DataTypes.DelugeType delugeType = DataTypes.DelugeType.fromDisplayType(variableJSON.getString("dataType"));
		// Added DATE variables are stored as TIMESTAMP, so the DATE branch of
		// convertValueToExecutable is reached only through updates.
		delugeType = delugeType.equals(DataTypes.DelugeType.DATE) ? DataTypes.DelugeType.TIMESTAMP : delugeType;

		Object value = variableJSON.get("value");

		ApplicationVariable appVar = ApplicationVariable.getInstance(
				variableJSON.getString("groupName"), 
				variableJSON.getString("key"),
				null,
				delugeType.getTypeAsString(), 
				convertValueToExecutable(value, delugeType));

		appVar.setAdd(Boolean.TRUE);
		
		variableStore.addVariableForUpdate(appVar);
	}

	@Override
	public void transformUpdateVariable(JSONObject variableJSON) {
		Long varId = variableJSON.getLong("id");

		// The store must already hold an ApplicationVariable with this id; otherwise get() throws
		// NoSuchElementException.
		ApplicationVariable appVar = (ApplicationVariable) variableStore.getVariables().stream()
			.filter(var -> var.getSpecialVariableID().equals(varId))
			.findAny()
			.get();

		appVar.setSpecialValue(convertValueToExecutable(variableJSON.get("value"), appVar.getSpecialDatatType()));
		appVar.setUpdate(Boolean.TRUE);
	}
	
	private Object convertValueToExecutable(Object value, DataTypes.DelugeType delugeType) {
		switch (delugeType) {
			// STRING text is parsed as code-view text, with escape and newline handling following
			// the execution properties.
			case STRING: return DataTypes.parseCodeviewStringBasedOnProperty(value.toString(), ExecutionUtil.isParseEscapeCharactersPropertyEnabled(), ExecutionUtil.isNewLinePropertyEnabled());
			case DATE:	return SpecialVariableUtil.getInstance().typeCast(value, delugeType, dateFormat);
			default: return value;
		}		
	}

}
