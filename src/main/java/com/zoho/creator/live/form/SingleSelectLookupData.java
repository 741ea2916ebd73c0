/*
 * Turns a record link ID into the display text of a single-select lookup field. getDisplayValue
 * first checks the ID against the inherited lookupFieldColumnDataType, then fetches matching
 * records through the inherited getLookupRecordSet, and returns the TEXT entry of the first
 * record's choice value, or null.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class SingleSelectLookupData extends LookupData
{
	public SingleSelectLookupData(ZCFormField lookupFieldMeta) throws Exception 
	{
		this(lookupFieldMeta, null);
	}
	
	public SingleSelectLookupData(ZCFormField lookupFieldMeta, ZCFormField parentField) throws Exception 
	{
		super(lookupFieldMeta, parentField);
	}
	
	private boolean isValidParamDataType(String paramValue)
	{
		// For a BIGINT lookup column, an ID such as "12a", an empty string or null fails
		// StringUtils.isNumeric. Every other column type accepts any string.
		return !"BIGINT".equals(lookupFieldColumnDataType) || StringUtils.isNumeric(paramValue);
	}
	
	private Iterator<Optional<Record>> getLookupRecordSet(String recordLinkID)
	{
		if(!isValidParamDataType(recordLinkID))
		{
			// An empty iterator skips the query, so getChoiceText returns null for an ID that
			// fails the type check.
			return Collections.emptyIterator();
		}
		return super.getLookupRecordSet(new String[]{recordLinkID});
	}
	
	private String getChoiceText(Iterator<Optional<Record>> lookupRecordSet)
	{
		String combinedValue = null;
		
		if(lookupRecordSet.hasNext())
		{
			Optional<Record> currentRecord = lookupRecordSet.next();
			// Only the first element is read, and an empty Optional leaves the result null.
			combinedValue = currentRecord.isPresent() ? getLookupChoiceValue(currentRecord.get()).getString(LiveFormUtil.Choices.TEXT) : combinedValue;
		}
		
		return combinedValue;
	}
	
	public String getDisplayValue(String recordLinkID)
	{
		Iterator<Optional<Record>> lookupRecordSet = getLookupRecordSet(recordLinkID);
		
		return getChoiceText(lookupRecordSet);
	}
}
