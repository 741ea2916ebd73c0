/*
 * Stores a multi-select value under the field label with setMultiValData. A JSON array string is
 * parsed into a String array first; any other value is passed through unchanged.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONArray;

class MultiSelectTransformer extends FieldDataTransformer
{
	MultiSelectTransformer(ZCFormField field,FormDataTransformer formTransformer)throws Exception
	{
		super(field,formTransformer);
	}
	@Override
	protected void transform()throws Exception
	{
		if(getData() instanceof String){
			JSONArray arr = new JSONArray((String)getData());
			String[] valArr=new String[arr.length()];
			int l=arr.length();
			for(int i=0;i<l;i++){
				 // Each element is cast to String, so a non-string element throws
				 // ClassCastException.
				 valArr[i]=(String)arr.get(i);
			}
			setMultiValData(getLabelName(), valArr);
		}else {
			setMultiValData(getLabelName(), getData());
		}
	}

}
