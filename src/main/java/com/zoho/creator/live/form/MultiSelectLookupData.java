/*
 * Resolves a multi-select lookup's record link IDs into a map from choice ID to display text.
 * getDisplayValue drives the flow: IDs are filtered by the lookup column's type, the inherited
 * lookup fetches records, and each present record becomes one choice entry.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang.StringUtils;

public class MultiSelectLookupData extends LookupData {
	
	public MultiSelectLookupData( ZCFormField lookupFieldMeta) throws Exception {
		this(lookupFieldMeta, null);
	}

	public MultiSelectLookupData( ZCFormField lookupFieldMeta, ZCFormField parentField) throws Exception {
		super(lookupFieldMeta, parentField);
	}
	/**
	 * An empty filtered list returns an empty iterator without calling the inherited lookup.
	 */
	@Override
	public Iterator<Optional<Record>> getLookupRecordSet(String[] recLinkIDArr) {
		List<String> recordLinkIDValues = getValidRecordLinkIDValues(recLinkIDArr);
		if (recordLinkIDValues.isEmpty()) {
			return Collections.emptyIterator();
		}
		return super.getLookupRecordSet(recordLinkIDValues.toArray(new String[0]));
	}
	
	// When the lookup column is BIGINT, non-numeric values are dropped so the query does not fail.
	private List<String> getValidRecordLinkIDValues(String[] valArray) {
		// For example, on a BIGINT column {"12", "", "-5", "a7"} keeps only "12", since isNumeric
		// accepts digits only; on any other column type every value passes, empty ones included.
		boolean isBigintColumnTypeRefField = "BIGINT".equals(lookupFieldColumnDataType);
		return Arrays.stream(valArray) 
				.filter(value -> !isBigintColumnTypeRefField || (StringUtils.isNotEmpty(value) && StringUtils.isNumeric(value)))
				.collect(Collectors.toList());
	}
	
	
	/**
	 * Empty Optionals are skipped. Two records with the same choice ID make toMap throw
	 * IllegalStateException.
	 */
	private Map<String, String> getChoicesMap(Iterator<Optional<Record>> recordIter) {
		Spliterator<Optional<Record>> spliterator = Spliterators.spliteratorUnknownSize(recordIter, 0);
		return StreamSupport.stream(spliterator, false).filter(Optional::isPresent)
		.map(nullSafeRecord -> getLookupChoiceValue(nullSafeRecord.get()))
		.collect(Collectors.toMap(choice -> choice.getString(LiveFormUtil.Choices.ID),
				choice -> choice.getString(LiveFormUtil.Choices.TEXT)));
	}
	
	public Map<String,String> getDisplayValue(String[] recLinkIDArr) {
		Iterator<Optional<Record>> lookupRecordSet = getLookupRecordSet(recLinkIDArr);
		return getChoicesMap(lookupRecordSet);
	}

}
