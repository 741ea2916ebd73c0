/*
 * Converts a named request parameter's stored value according to its type tag each time it is
 * read. getValue parses the inherited value into a Boolean, Integer, Long or String, or turns a
 * criteria JSON array into a query-style string. It writes the result back into the shared value
 * field and returns it through the parent's getter.
 */
package com.zoho.creator.live.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionalParam extends CreatorParam {
	
	/**
	 * Set at construction and selects the conversion done in getValue.
	 */
	private FuntionalParamTypes type;
	
	public enum FuntionalParamTypes {
		FIELDVALUE,VIEWLINKNAME,FORMEDITTYPE,PRIVATELINK,DUMMY,NEXTURL,OPENURLIN,RESETVAL,SUBMITVAL,RECLINKID,FORMACCESSTYPE,CRITERIA,APITYPE,CALENDERDATATYPE,BOOLEAN,INTEGER,LONG,SUCESSMSG, LABELWIDTH,RENDERTYPE, CRITERIAFIELDS, JSONVALUE
	}
	
	public FunctionalParam(String paramName,Object value,FuntionalParamTypes type) {
		super(paramName,value);
		this.type = type;
		}
	
	public Object getValue()
	{
		switch (this.type) {
		case BOOLEAN:
			// Parsing goes through the string form, so any text other than "true" (ignoring case),
			// including "null", gives false.
			value = Boolean.parseBoolean(value+"");
			break;
		case INTEGER:
			// Non-numeric text throws NumberFormatException here.
			value = Integer.parseInt(value+"");
			break;
		case LONG:
			value = Long.parseLong(value+"");
			break;			
		case RECLINKID:
			value = value + "";
			break;
		case FORMACCESSTYPE:
		case RENDERTYPE:
			value = Integer.parseInt(value+ "");
			break;
		case CALENDERDATATYPE:
			value = Integer.parseInt(value + "");
			break;	
		case CRITERIAFIELDS:
			value = (JSONArray) value;
			break;
		case CRITERIA:
			// Criteria that are not an array are returned as stored.
			if (!(value instanceof JSONArray)) {
				break;
			}
			String criteriaStr = "";
			try {
				JSONArray fieldsArray = (JSONArray) value;				
				// For example, [{LABEL:"age",VALUE:"5",OPERATOR:"gt"}] gives "age=5&age_op=gt",
				// with each later entry appended after "&".
				for (int i = 0; i < fieldsArray.length(); i++) {
					JSONObject fields = (JSONObject) fieldsArray.get(i);
					String labelName = fields.has("LABEL") ? String.valueOf(fields.get("LABEL")) : "";
					String operator = fields.has("OPERATOR") ? String.valueOf(fields.get("OPERATOR")) : "";
					String value = fields.has("VALUE") ? String.valueOf(fields.get("VALUE")) : "";
					if(!criteriaStr.isEmpty() && !value.isEmpty())
					{
						criteriaStr = criteriaStr + "&";
					}
					if(!value.isEmpty())
					{
						criteriaStr = criteriaStr + labelName + "=" + value;
					}
					if(!criteriaStr.isEmpty() && !operator.isEmpty())
					{
						criteriaStr = criteriaStr + "&";
					}
					if(!operator.isEmpty())
					{
					criteriaStr = criteriaStr + labelName + "_op=" + operator ;
					}
				}
			} catch (JSONException e) {
				value = value;
			}
			// If a JSON error occurs, the pairs built so far are kept.
			value = criteriaStr;
		default:
			break;
		}
		return super.getValue();
	}
	
	public FuntionalParamTypes getType()
	{
		return this.type;
	}
}
