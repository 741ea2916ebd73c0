/*
 * Base class for fields whose cell values are resolved to Long ids through the import
 * transformer's matched-choice lookup. fetchMatchedChoices must run first: it records the search
 * terms and the match result, and the unmatched list and hasMissingValues are derived from both.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RelatedFieldTransformer extends SelectTransformer{
	private List<String> searchTermList , unmatchedChoices;
	private Map<String,Long> matchedChoices;

	RelatedFieldTransformer(ZCFormField formField , 
			ImportDataTransformer importTransformer) throws Exception {
		super(formField, importTransformer);
	}
	
	protected Map<String, Long> fetchMatchedChoices(List<String> values){
		searchTermList = values;
		matchedChoices = importTransformer.getMatchedChoices(getField(), values);
		return matchedChoices;
	}
	
	/**
	 * Returns the map stored by the last fetchMatchedChoices call, or null before any call.
	 */
	protected  Map<String, Long> getMatchedChoices(){
		return matchedChoices;
	}
	
	protected List<String> getUnMatchedChoices(){
		fillUnMatchedChoices(); 
		return unmatchedChoices;
	}
	
	protected boolean hasMissingValues(){
		return getUnMatchedChoices().size() > 0;
	}	
	
	/**
	 * Computed on the first call and kept afterwards. Example: search terms ["A","B","A"] with
	 * matched keys {"A"} give ["B"].
	 */
	private void fillUnMatchedChoices(){
		if(unmatchedChoices == null){
			unmatchedChoices = new LinkedList<String>();
			Set<String> matchedKey = matchedChoices.keySet();
			Iterator<String> searchTermIterator = searchTermList.iterator();
			while (searchTermIterator.hasNext()) {
				final String value = (String) searchTermIterator.next();
				if(!matchedKey.contains(value)){
					unmatchedChoices.add(value);
				}
			}
		}
	}
}
