/*
 * Resolves a single-select lookup cell: the raw cell text is matched through the related-field
 * lookup, and the cell either gets the matched id as its value or gets an error when the text is
 * not matched.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class SingleSelectLookupTransfomer extends LookupTransformer{
	SingleSelectLookupTransfomer(ZCFormField formField ,
			ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	protected void transformCell() throws Exception{		
		fetchMatchedChoices(Arrays.asList(getRowData()));
		
		if(hasMissingValues()){
			fillError();
		}
		else{
			// Only one search term was sent, so when nothing is missing the matched map holds
			// exactly one entry and its id is taken.
			setValue(getMatchedChoices().values().toArray()[0]);
		}
	}
	
	protected List<JSONObject> getLookupOption(String criteriaValue) throws Exception {				
		return null;
	}
	
	protected List<JSONObject> verifyLookupData(String[] values) throws Exception {
		List<JSONObject> jsonObjArray = null;
		return jsonObjArray;
	}
}
