/*
 * Stores a system lookup value under the field's label, joining a JSON array string into
 * comma-separated text when the display type is 101.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONArray;

class SystemLookupTransformar extends FieldDataTransformer 
{
	SystemLookupTransformar(ZCFormField field, FormDataTransformer formTransformer) throws Exception {

		super(field, formTransformer);
	}

	@Override
	protected void transform() throws Exception 
	{
		if(getField().getSystemDisplayType() == 101)
		{
			if(getData() instanceof String)
			{
				String tempValue = "";
				JSONArray arr = new JSONArray((String)getData());
				String valArr[]=new String[arr.length()];
				int l=arr.length();
				for(int i=0;i<l;i++)
				{	
					valArr[i] = (String)arr.get(i);
					tempValue = tempValue + arr.get(i) + ",";
				}
				// ["a","b"] builds "a,b," and the trailing comma is cut to give "a,b"; an empty
				// array leaves "" with no comma, so the cut is skipped.
				if(tempValue.contains(","))
				{
					tempValue = tempValue.trim();
					tempValue = tempValue.substring(0, tempValue.length()-1); 
				}
				setData(getLabelName(), tempValue);
			}
			else 
				setData(getLabelName(), getData());
		}
		else setData(getLabelName(), getData());
	}
}
