/*
 * Carries every invalid column found in one header check and reports them two ways. getMessage
 * prefixes a JSON array of each error's message, as in Error Columns are ["m1","m2"], and
 * getFieldErrorJSON collects each error's JSON form.
 */
package com.zoho.creator.importdata.exception;

import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class InvalidColumnListException extends ImportDataException{
	
	private List<InvalidColumnNameException> errorList;
	
	private static final Logger LOGGER = Logger.getLogger(InvalidColumnListException.class.getName());
	
	public InvalidColumnListException(List<InvalidColumnNameException> errorList) {
		this.errorList = errorList;
	}	
	
	public List<InvalidColumnNameException> getErrorList() {
		return errorList;
	}
	
	@Override
	public String getMessage() {
		return "Error Columns are "+getFieldErrorMessages().toString();
	}
	
	public JSONArray getFieldErrorMessages() {
		JSONArray array = new JSONArray();
		errorList.forEach(x -> array.put(x.getMessage()));
		return array;
	}
	
	public JSONArray getFieldErrorJSON() {
		JSONArray array = new JSONArray();
		
		// A failing entry is logged and left out, so the returned array can be shorter than
		// errorList.
		Consumer<InvalidColumnNameException> action = errorField -> {
			try {
				array.put(errorField.getErrorJSON(Boolean.FALSE));
			}catch(JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
			}
		};
		
		errorList.forEach(action);
		
		return array;
	}	
}
