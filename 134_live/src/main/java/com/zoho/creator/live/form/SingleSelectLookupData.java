/*
 * Turns one record link id into display text for a single-select lookup field. The id is checked
 * against the lookup column type, the record is fetched through the inherited lookup, and the
 * choice text of the first result is returned, or null when none is usable.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

public class SingleSelectLookupData extends LookupData{

	public SingleSelectLookupData(ZCFormField lookupFieldMeta) throws Exception{
		this(lookupFieldMeta,null);
	}
	
	public SingleSelectLookupData(ZCFormField lookupFieldMeta, ZCFormField parentField) throws Exception{
		super(lookupFieldMeta,parentField);
	}
	
	// A BIGINT lookup column only accepts numeric record ids
	private boolean isValidParamDataType(String paramValue) {
		// Any non-BIGINT column type passes unchecked; for BIGINT, null, "" and "12a" fail while
		// "12" passes.
		return !"BIGINT".equals(lookupFieldColumnDataType) || (StringUtils.isNotEmpty(paramValue) && StringUtils.isNumeric(paramValue));
	}
	
	private Iterator<Optional<Record>> getLookupRecordSet(String recordLinkID){
		if(!isValidParamDataType(recordLinkID)) {
			// An empty iterator makes getChoiceText return null without a lookup.
			return Collections.emptyIterator();
		}
		return super.getLookupRecordSet(new String[]{recordLinkID});
	}
	
	private String getChoiceText(Iterator<Optional<Record>> lookupRecordSet) {
		String combinedValue = null;
		if(lookupRecordSet.hasNext()) {
			Optional<Record> currentRecord = lookupRecordSet.next();
			
			// Only the first result is read; an empty Optional leaves the value null.
			combinedValue = currentRecord.isPresent() ? getLookupChoiceValue(currentRecord.get()).getString(LiveFormUtil.Choices.TEXT) : combinedValue;
		}
		return combinedValue;
	}
	
	public String getDisplayValue(String recordLinkID) {
		Iterator<Optional<Record>> lookupRecordSet = getLookupRecordSet(recordLinkID);
		return getChoiceText(lookupRecordSet);
	}

}
