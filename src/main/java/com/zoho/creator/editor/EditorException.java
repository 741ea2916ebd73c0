/*
 * Checked exception holding a code and a message built by filling an EditorExceptionMessages
 * pattern's MessageFormat placeholders with args; getErrorJSON returns both under the code and
 * message keys.
 */
package com.zoho.creator.editor;

import java.text.MessageFormat;

import org.json.JSONObject;

public class EditorException extends Exception{

	String message;
	int code;
	 
	public EditorException(EditorExceptionMessages exception, String args[]) {
		super();
		this.message = MessageFormat.format(exception.getMessage(),args);
		this.code = exception.getCode();
	}
	
	public JSONObject getErrorJSON(){
		JSONObject errorJSON = new JSONObject();
		errorJSON.put(ResponseConstants.CODE, this.code);//No I18n
		errorJSON.put(ResponseConstants.MESSAGE, this.message);//No I18n
		return errorJSON;
		
	}
}
