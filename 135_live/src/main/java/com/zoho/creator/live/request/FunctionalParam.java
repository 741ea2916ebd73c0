/*
 * Holds a request parameter whose value is converted when read, based on a type tag. getValue
 * overwrites the inherited value field with a Boolean, Integer, Long or String, or turns a
 * criteria JSON array into a query-style string. It then returns the result through the superclass
 * getter, so later reads see the converted value.
 */
package com.zoho.creator.live.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionalParam extends CreatorParam
{
	public enum FuntionalParamTypes
	{

		FIELDVALUE,VIEWLINKNAME,FORMEDITTYPE,PRIVATELINK,DUMMY,NEXTURL,OPENURLIN,RESETVAL,SUBMITVAL,RECLINKID,FORMACCESSTYPE,CRITERIA,APITYPE,CALENDERDATATYPE,BOOLEAN, INTEGER,LONG,SUCESSMSG,LABELWIDTH,RENDERTYPE, CRITERIAFIELDS, JSONVALUE;
	}
	
	private FuntionalParamTypes type;
	
	public FunctionalParam(String paramName, Object value, FuntionalParamTypes type)
	{
		super(paramName, value);
		this.type = type;
	}
	
	@Override
	public Object getValue()
	{
		switch(type)
		{
			case BOOLEAN :
				// Values are turned into text before parsing, so null becomes "null": parseBoolean
				// yields false, while the Integer and Long parses throw NumberFormatException.
				value =  Boolean.parseBoolean(value+"");
				break;
			case INTEGER :
				value =  Integer.parseInt(value+"");
				break;
			case LONG :
				value =  Long.parseLong(value+"");
				break;
			case RECLINKID :
				value = value+"";
				break;
			case FORMACCESSTYPE :
			case RENDERTYPE :
				value = Integer.parseInt(value+"");
				break;
			case CALENDERDATATYPE :
				value = Integer.parseInt(value+"");
				break;
			case CRITERIAFIELDS :
				value=(JSONArray)value;
				break;
			case CRITERIA :
				// Criteria that are not a JSONArray keep their stored value.
				if(!(value instanceof JSONArray))
				{
					break;
				}
				String criteriaStr = "";
				try
				{
				    JSONArray fieldsArray = (JSONArray)value;
					for(int i = 0 ; i < fieldsArray.length() ; i++ ){
						JSONObject fields = (JSONObject)fieldsArray.get(i);
						String labelName = fields.has("LABEL")? String.valueOf(fields.get("LABEL")) : "";
						String operator = fields.has("OPERATOR")? String.valueOf(fields.get("OPERATOR")) : "";
						// This local shadows the field and holds the entry's VALUE text.
						String value = fields.has("VALUE")? String.valueOf(fields.get("VALUE")) : "";
						// Entries {LABEL:a,VALUE:1} and {LABEL:b,OPERATOR:gt} build "a=1&b_op=gt".
						if(!criteriaStr.isEmpty() && !value.isEmpty())
						{
							criteriaStr= criteriaStr+ "&";
						}
						if(!value.isEmpty())
						{
							criteriaStr= criteriaStr+ labelName + "=" + value;
						}
						if(!criteriaStr.isEmpty() && !operator.isEmpty())
						{
							criteriaStr = criteriaStr + "&";
						}
						if(!operator.isEmpty())
						{
							criteriaStr =  criteriaStr + labelName + "_op=" + operator;
						}
					}	
				}
				catch(JSONException je)
				{
				    this.value = this.value;
				}
				// After a JSONException, the string built so far still replaces the value.
				value = criteriaStr ;
				break;
			default :
				break;
		}
		return super.getValue();
	}
	public FuntionalParamTypes getType()
	{
		return type;
	}
}
