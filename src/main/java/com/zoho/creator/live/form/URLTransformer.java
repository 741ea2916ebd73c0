/*
 * Expands a URL field's value, a JSON object string, into form data, storing each key of the
 * object with its value as its own entry. The raw string and each key and value are also logged.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONObject;

class URLTransformer extends FieldDataTransformer 
{
	URLTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		super(field, formTransformer);
	}

	@Override
	protected void transform() throws Exception 
	{
		String urlValStr = (String)getData();
		
		logger.log(Level.SEVERE, "Form urlValStr  -->"+urlValStr);
		
		JSONObject urlJSON = new JSONObject(urlValStr);
		Iterator <String> compKeys = urlJSON.keys();
		while(compKeys.hasNext())
		{
			String compLabel = compKeys.next();
			logger.log(Level.SEVERE, "Form compKeys  -->"+compLabel);
			logger.log(Level.SEVERE, "Form compKeys  -->"+urlJSON.get(compLabel));
			setData(compLabel, urlJSON.get(compLabel));
		}
	}
}
