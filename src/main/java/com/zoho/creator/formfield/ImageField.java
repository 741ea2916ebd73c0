/*
 * Handles an image field whose value is assembled from several request parameters, each named by a
 * prefix such as zcsource-, zctitle- or zcalttext- followed by the label. transformRequestParam
 * builds the combined string into the label entry. validate demands a non-blank source when the
 * field is mandatory, and setRowValue writes a combined string to the column.
 */
package com.zoho.creator.formfield;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageField extends FormTextField
{
	private static Logger out = Logger.getLogger(ImageField.class.getName());
	public ImageField(ZCFormField field)
	{
		super(field);
	}
	
	@Override
	public JSONObject setRowValue(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap, Row newRow, Row oldRow, boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException 
	{
		if(fieldValuesMap.get(getLabelName()) != null)
		{
			// The cast sits outside the try, so a non-String value under the label throws
			// ClassCastException to the caller.
			String value = (String) fieldValuesMap.get(getLabelName());
			 String hash_imgval=null;
	        	String imgval=null;
	        	 try
        		{
	        		// There are two candidate strings: the reordered form from
	        		// setImageValueInOrder's imgString entry, and one rebuilt from the prefixed
	        		// parameters. If the first call throws, the second never runs, both stay null
	        		// and the column is set to null.
	        		hash_imgval=(String)AppScriptUtil.setImageValueInOrder(value).get("imgString");
	        		imgval=AppCreatorUtil.parseImageField(fieldValuesMap,getLabelName());
	        		
        		}
    			catch(Exception e)
    			{
    				out.log(Level.SEVERE, e.getMessage(),e);
    			}
	        	 
	        	 // The reordered string wins only when it is non-empty and differs from the
	        	 // rebuilt one; otherwise the rebuilt string is stored, even if null.
	        	 if(hash_imgval!=null && !hash_imgval.isEmpty() && !hash_imgval.equals(imgval))
	        	 {
	        		 newRow.set(getColumnName(), hash_imgval);
	        	 }
	        	 else
	        	 {
	        		 newRow.set(getColumnName(), imgval);
	        	 }
			// The field is marked updated whenever the label is present, without comparing against
			// oldRow.
			mainRecordContext.markFieldUpdated(getFormComponentId());
		}
		return null;
	}

	@Override
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws JSONException
	{
		if(isMandatory())
		{
			String labelName = getLabelName();
			// Checks the source parameter, not the combined label value; a whitespace-only source
			// counts as missing.
			Object valueObj = fieldValuesMap.get("zcsource-" + labelName);
			String value = valueObj != null ? String.valueOf(valueObj).trim() : null;
			if(value == null || value.isEmpty())
			{
				return getDataValidateError(LiveErrorCode.REQUIRED_IMAGESRC_VALUE);
			}
		}
		return null;
	}
	@Override
	public void transformRequestParam(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap)
    {
		String labelName = getLabelName();
		String value = (String) fieldValuesMap.get("zcsource-" + labelName);
		if(value!=null)
		{
			fieldValuesMap.put("zcsource-" + labelName, value);
		}
		value = (String) fieldValuesMap.get("zctitle-" + labelName);
		if(value!=null)
		{
			fieldValuesMap.put("zctitle-" + labelName, value);
		}
		value = (String) fieldValuesMap.get("zcalttext-" + labelName);
		if(value!=null)
		{
			fieldValuesMap.put("zcalttext-" + labelName, value);
		}
		value = (String) fieldValuesMap.get("zcfieldlink-" + labelName);
		if(value!=null)
		{
			fieldValuesMap.put("zcfieldlink-" + labelName, value);
		}
		value = (String) fieldValuesMap.get("zctarget-" + labelName);
		if(value!=null)
		{
			fieldValuesMap.put("zctarget-" + labelName, value);
		}
		value = (String) fieldValuesMap.get("zcimagetype-" + labelName);
		if(value!=null)
		{
			fieldValuesMap.put("zcimagetype-" + labelName, value);
		}
		
		try
		{
			// The combined string replaces the label entry; on any exception the label keeps
			// whatever value it had.
			value = AppCreatorUtil.parseImageField(fieldValuesMap, labelName);
			fieldValuesMap.put(labelName, value);
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
