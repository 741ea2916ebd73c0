/*
 * Converts a system lookup field's raw value into form data.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONArray;

class SystemLookupTransformar extends FieldDataTransformer{

	SystemLookupTransformar(ZCFormField field, FormDataTransformer formTransformer) throws Exception{
		super(field, formTransformer);
	}
	
	protected void transform() throws Exception{
		// Only display type 101 given as a JSON array string is joined into a comma-separated
		// value. Every other case passes the value through.
		if (getField().getSystemDisplayType() == 101)
		{
			if(getData() instanceof String)
			{
				String tempValue = "";
				JSONArray arr = new JSONArray((String)getData());
				String[] valArr = new String[arr.length()];
				for(int l=arr.length(), i=0;i<l;i++){
					valArr[i] =(String) arr.get(i);
					// A trailing comma is added after each item, so ["a","b"] builds "a,b,".
					tempValue+=arr.get(i)+",";
				}
				// The final comma is cut, turning "a,b," into "a,b". An empty array never adds a
				// comma and stores "".
				if(tempValue.contains(","))
				{
					tempValue = tempValue.trim();
					tempValue = tempValue.substring(0, tempValue.length() - 1);
				}
				setData(getLabelName(), tempValue);
			}
			else
			{
				setData(getLabelName(), getData());
			}
		}
		else
		{
			setData(getLabelName(), getData());
		}
	}
}
