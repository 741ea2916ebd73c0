/*
 * Parses a composite field's submitted JSON into a CompositeData of subfield key to string value.
 * For address fields (type 34) that carry latitude and longitude, those values are also copied
 * under the labels of the matching group fields, so both keys end up in the result.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class CompositeTransformer extends FieldDataTransformer
{

	private CompositeData cd;

	CompositeTransformer(ZCFormField field,FormDataTransformer formTransformer) throws Exception
	{
		super(field, formTransformer);
	}

	@Override
	protected void transform() throws Exception
	{
		cd=new CompositeData();
		String compositeVal=(String)getData();
		JSONObject compositeJSON = new JSONObject(compositeVal);
		// The lookup by column name assumes the address defines latitude and longitude group
		// fields.
		if(getField().getComponentType().getIntValue()==34 && compositeJSON.has("latitude") && compositeJSON.has("longitude"))
		{
			Map<String, ZCFormField> map = getField().getGroupFieldsByColName();
			compositeJSON.put(map.get("latitude").getLabelName(),(String)compositeJSON.get("latitude"));
			compositeJSON.put(map.get("longitude").getLabelName(),(String)compositeJSON.get("longitude"));
		}
		Iterator<String> compKeys = compositeJSON.keys();
		while(compKeys.hasNext())
		{
			String key = (String)compKeys.next();
			// JSON null becomes "", and every other value must be a JSON string, or the cast
			// throws.
			cd.setCD(key,compositeJSON.isNull(key)?"":(String)compositeJSON.get(key));
		}
	}

	public CompositeData getCompositeData()
	{
		// This stays null until transform() has run.
		return cd;
	}

}
