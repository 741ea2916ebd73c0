/*
 * Checks that the options service returns a selection field's choices in the expected order and
 * page sizes, against a list of expected display values. Both public methods ask `QueryManager`
 * for options and compare each page with the matching slice of `expectedOptions`. Each following
 * page is requested by storing the returned digest into the shared `fieldParams` with
 * `setPrevOptionsDigest`. When sequence numbers are requested, the expected values are read
 * straight from the database for the field's choices. Because the digest is written back into
 * `fieldParams`, the object changes as the tests run, and a later call on the same instance starts
 * from the digest last stored.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assertions;

public class SelFieldOptionsTester {
	
	private final String message;
	private final FormSelectionFieldParams fieldParams;
	/**
	 * Expected display values in the order the service must return them; page slices are cut from
	 * this list by index.
	 */
	private final List<String> expectedOptions;
	
	public SelFieldOptionsTester(String message, FormSelectionFieldParams fieldParams, List<String> expectedOptions){
		this.message = message;
		this.fieldParams = fieldParams;
		this.expectedOptions = expectedOptions;
	}
	
	/**
	 * Covers at most two web phases: a first page of up to the first-phase limit, then, only if
	 * the list is longer, one next page.
	 */
	public void testLimitedOptionsAPI() throws Exception{
		SelectionFieldOptions fieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		Map<String, Long> choiceVsSeqNo = null;
		if(fieldParams.needToFetchSeqNo()){
			choiceVsSeqNo = getChoiceAndSeqNo();
		}
		List<SelectionOption> actualOptions = fieldOptions.getOptions();
		List<String> expectedCurrPhaseOptions = expectedOptions;
		// With a first-phase limit F and 75 expected values where F is 50, only values 0..49 are
		// compared on the first call.
		if(expectedCurrPhaseOptions.size() > CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()){
			expectedCurrPhaseOptions = expectedOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		}
		testOptions(actualOptions, expectedCurrPhaseOptions, choiceVsSeqNo);
		// A list that fits in the first phase must come back with no digest, since there is
		// nothing left to fetch.
		if(expectedOptions.size() <= CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()){
			Assertions.assertNull(fieldOptions.getOptionsDigest());
		}
		else {
			Assertions.assertNotNull(fieldOptions.getOptionsDigest());
			fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
			fieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
			actualOptions = fieldOptions.getOptions();
			// Continuing with 75 values, F=50 and a next-phase limit of 50, totalSize is min(75,
			// 100) = 75 and the second page is values 50..74. The test then requires the second
			// response to carry no digest.
			int totalSize = Math.min(expectedOptions.size(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
			expectedCurrPhaseOptions = expectedOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), totalSize);
			testOptions(actualOptions, expectedCurrPhaseOptions, choiceVsSeqNo);
			Assertions.assertNull(fieldOptions.getOptionsDigest());
		}
	}
	
	/**
	 * Pages through every option 10000 at a time, feeding each returned digest into the next
	 * request until the expected list is used up.
	 */
	public void testAllOptionsAPI() throws Exception{
		int from = 0;
		while(true){
			SelectionFieldOptions fieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
			List<SelectionOption> actualOptions = fieldOptions.getOptions();
			// For 25000 expected values the pages are 0..9999, 10000..19999 and 20000..24999. An
			// empty list gives one call that must return no options and no digest.
			int limit = Math.min(10000, expectedOptions.size()-from);
			List<String> expectedCurrPhaseOptions = expectedOptions.subList(from, from+limit);
			Map<String, Long> choiceVsSeqNo = null;
			if(fieldParams.needToFetchSeqNo()){
				// Sequence numbers are read again on each pass, so every page is checked against
				// the current database rows.
				choiceVsSeqNo = getChoiceAndSeqNo();
			}
			testOptions(actualOptions, expectedCurrPhaseOptions, choiceVsSeqNo);
			from += limit;
			boolean hasNextPhase = expectedOptions.size()-from>0;
			if(hasNextPhase){
				Assertions.assertNotNull(fieldOptions.getOptionsDigest());
				fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
			}
			else{
				Assertions.assertNull(fieldOptions.getOptionsDigest());
				break;
			}
		}
	}
	
	private void testOptions(List<SelectionOption> actualOptions, List<String> expectedOptions, Map<String, Long> optionVsSeqNo){
		// Asserting equal sizes first means both iterators run out together, so the paired `next`
		// calls below cannot run past either list.
		Assertions.assertEquals(expectedOptions.size(), actualOptions.size(), "Total number of options must be same : "+message);
		Iterator<SelectionOption> actualValItr = actualOptions.iterator();
		Iterator<String>ExpectedValItr = expectedOptions.iterator();
		String valueCompMessage = "Option value must be same" + message;
		while(ExpectedValItr.hasNext() || actualValItr.hasNext()){
			String optionExpected = ExpectedValItr.next();
			SelectionOption actualOption = actualValItr.next();
			Assertions.assertEquals(optionExpected, actualOption.getDisplayValue(), valueCompMessage);
			if(fieldParams.needToFetchSeqNo()){
				// A value missing from the map yields null here, so the actual sequence number
				// must then also be null.
				Assertions.assertEquals(optionVsSeqNo.get(optionExpected), actualOption.getSeqNo(), valueCompMessage);
			}
			else{
				Assertions.assertNull(actualOption.getSeqNo());
			}
		}
	}
	
	/**
	 * Builds a map from option value to sequence number. A repeated value keeps the last row read.
	 */
	private Map<String, Long> getChoiceAndSeqNo() throws Exception{
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldParams.getFormCompId());
		boolean isISS = formField.isInlineSingleSelct();
		// Inline single select choices live in `Form_Picklist_Value`; other selections read the
		// referenced form's table.
		SelectQuery selQuery = isISS ? getQueryForISSFetchChoiceAndSeqNo() : getQueryForRelateSelFetchChoiceAndSeqNo();
		Map<String, Long> choiceAndSeqNoMap = new HashMap<>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
			while(dataSet.next()){
				// inline single select stores the sequence number as an int
				choiceAndSeqNoMap.put((String) dataSet.getValue(1), isISS ? Long.valueOf((int) dataSet.getValue(2)) : (Long) dataSet.getValue(2));
			}
		}
		return choiceAndSeqNoMap;
	}
	
	private SelectQuery getQueryForISSFetchChoiceAndSeqNo() throws Exception{
		Column formCompCol = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
		selQuery.addSelectColumn(optionValueCol);
		selQuery.addSelectColumn(seqNoCol);
		Criteria criteria = ZCCriteria.get(formCompCol, fieldParams.getFormCompId(), 0);
		criteria = criteria.and(ZCCriteria.get(seqNoCol, 0, 5));
		// Only rows for the expected values are fetched, so the map holds no other choices.
		criteria = criteria.and(ZCCriteria.get(optionValueCol, expectedOptions.toArray(), 8));
		selQuery.setCriteria(criteria);
		return selQuery;
	}
	
	private SelectQuery getQueryForRelateSelFetchChoiceAndSeqNo() throws Exception{
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldParams.getFormCompId());
		String tableName = formField.getRefFormTableName();
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
		// The sequence number column is the referenced table's system field, while the option
		// value column is the one the field points to.
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(optionValueCol);
		selQuery.addSelectColumn(seqNoCol);
		Criteria criteria = ZCCriteria.get(seqNoCol, 0, 4);
		criteria = criteria.and(ZCCriteria.get(optionValueCol, expectedOptions.toArray(), 8));
		selQuery.setCriteria(criteria);
		return selQuery;
	}

}
