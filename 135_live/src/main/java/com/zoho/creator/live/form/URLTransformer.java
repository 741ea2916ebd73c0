/*
 * Spreads a URL field's composite value into separate form-data entries. The raw value is a JSON
 * object string, and each of its keys and values is passed to setData unchanged. The value is
 * logged before parsing, and each key and value is logged as well.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONObject;

class URLTransformer extends FieldDataTransformer{

	URLTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception{
		super(field, formTransformer);
	}
	
	@Override
	protected void transform() throws Exception
	{
		String urlValStr = (String)getData();
		logger.log(Level.SEVERE, "Form urlValStr  -->" + urlValStr);
		JSONObject urlJSON = new JSONObject(urlValStr);
		Iterator<String> compKeys =urlJSON.keys();
		while(compKeys.hasNext()){
			String compLabel = compKeys.next();
			logger.log(Level.SEVERE, "Form compKeys  -->" + compLabel);
			logger.log(Level.SEVERE, "Form compKeys  -->" + urlJSON.get(compLabel));
			// The JSON key itself is the data key, so the stored entries depend entirely on the
			// keys the client sent.
			setData(compLabel, urlJSON.get(compLabel));
		}
	}
}
