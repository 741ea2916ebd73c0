/*
 * Resolves system lookup cells to Long ids. A multi-select cell holds comma-separated names and
 * gets a multi-value of ids; any other cell holds one name and gets a single id. If any name has
 * no match, an error listing the missing names is set instead.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class SystemLookupTransformer extends RelatedFieldTransformer{
	SystemLookupTransformer(ZCFormField formField , 
			ImportDataTransformer importTransformer) throws Exception{
		super(formField, importTransformer);
	}
	
	protected void transformCell() throws Exception{
		ZCFormField zcFormField =  getField();
		// A display type of 101 is treated as multi-select; for example "a, b" becomes ["a","b"]
		// after trimming.
		boolean isMultiSelect = zcFormField.
					getSystemDisplayType() == 101;
		List<String> valueList = Arrays.asList(
				isMultiSelect ? trim(getRowData().split(","))
						:	new String[]{trim(getRowData())});
		Map<String,Long> matchedChoices = fetchMatchedChoices(valueList);
		
		if(hasMissingValues()){
			setError("Missing values --> " + getAsCommaSeperated(getUnMatchedChoices()));
		}
		else{
			final Long[] userIDs = matchedChoices.values().toArray(new Long[0]);
			if(isMultiSelect){
				setMultiValue(userIDs);
			}
			else{				
				// A single value was searched, so the only matched id is at index 0.
				setValue(userIDs[0]);			
			}
		}		
	}	
}
