/*
 * Calls a public one-argument method on an object by reflection, converting the given value to the
 * method's parameter type first.
 */
package com.zoho.creator.form.utils;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;

import java.lang.reflect.Method;
import java.util.Objects;

import org.json.JSONObject;

public class CommonUtils
{
	/**
	 * getMethod finds public methods only, including inherited ones. Numeric, boolean and char
	 * targets are parsed from value.toString(), so the value 42 with Long.class passes 42L. String
	 * and the component status type are passed as given, and a JSONObject target is parsed from
	 * text unless the value already is one. A null value is passed as one null argument.
	 */
	public static void fillMethod(Object obj,String methodName, Class paramDataType,Object value) throws Exception
    {
        Method method = obj.getClass().getMethod(methodName, paramDataType);
        method.setAccessible(true);
        Object[] param=null;
        if(!Objects.equals(value, null)){
	        if(paramDataType.equals(String.class))
	        {
	            param = new Object[]{value};
	        }
	        else if((paramDataType.equals(Integer.class))||(paramDataType.equals(int.class)))
	        {
	            param = new Object[]{new Integer(value.toString())};
	        }
	        else if ((paramDataType.equals(boolean.class))||(paramDataType.equals(Boolean.class)))
	        {
			// Boolean.valueOf gives true only for the text "true" in any case; any other text
			// gives false.
			param = new Object[]{Boolean.valueOf(value.toString())};
		}
	        	else if((paramDataType.equals(byte.class))||(paramDataType.equals(Byte.class)))
	        	{
	        		param = new Object[]{Byte.valueOf(value.toString())};
		}
		else if((paramDataType.equals(short.class))||(paramDataType.equals(Short.class)))
		{
			param = new Object[]{Short.valueOf(value.toString())};
		}
		else if((paramDataType.equals(long.class))||(paramDataType.equals(Long.class)))
		{
			param = new Object[]{Long.valueOf(value.toString())};
		}
		else if((paramDataType.equals(double.class))||(paramDataType.equals(Double.class)))
		{
			param = new Object[]{Double.valueOf(value.toString())};
		}
		else if((paramDataType.equals(float.class))||(paramDataType.equals(Float.class)))
		{
			param = new Object[]{Float.valueOf(value.toString())};
		}
		else if((paramDataType.equals(Character.class))||(paramDataType.equals(char.class)))
		{
			// Only the first character of the text is used, so an empty string throws.
			param = new Object[]{(value.toString().charAt(0))};
		}
	        else if(paramDataType.equals(JSONObject.class))
	        {
	            param = new Object[]{(value instanceof JSONObject) ? (JSONObject) value : new JSONObject(value.toString())};
	        }
	        else if(paramDataType.equals(ComponentMetadataConstants.ComponentStatus.class))
	        {
	            param = new Object[]{(ComponentMetadataConstants.ComponentStatus) value};
	        }
        }
        else
        {
        	param = new Object[]{null};
        }
        method.invoke(obj, param);
    }

}
