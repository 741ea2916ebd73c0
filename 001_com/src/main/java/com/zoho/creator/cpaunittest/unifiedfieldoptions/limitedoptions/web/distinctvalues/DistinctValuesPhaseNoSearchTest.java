/*
 * Checks the two-phase paging of distinct values for a single-line field with no search term,
 * under the web phase limits. Each test asks QueryManager for limited distinct values. A second
 * fetch passes back the digest returned by the first, so that phase 2 can follow on from phase 1.
 * The expected options come from a direct record query on the same field, sorted on it and cut to
 * the phase's range. A helper compares those records in order with the returned options, and a
 * null digest is asserted wherever the tests expect no further phase.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.distinctvalues;

import com.zoho.creator.cpa.assist.fieldoption.DistinctValue;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.OptionForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DistinctValuesPhaseNoSearchTest
{
	private static OptionForm optionForm ;
	/**
	 * Formatter handed to every DistinctValueParams, so the option display values are built by
	 * SimpleDataFormatter.
	 */
	private static DataFormatter dataFormatter ;

	@BeforeAll
	public static void init() throws Exception
	{
		optionForm = OptionForm.getInstance() ;
		dataFormatter = new SimpleDataFormatter() ;
	}

	@Test
	public void phase1InsufficientValuesTest() throws Exception
	{
		// Uses the field with spaces rather than singleLineOption, so this case runs on its own
		// separate set of values.
		DistinctValueParams distinctValueParams = new DistinctValueParams(optionForm.singleLineWithSpaceOption.getId(), dataFormatter) ;
		DistinctValues values = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, LimitedOptionsPhaseLimit.WEB) ;
		
		// Only two options exist, fewer than the first-phase limit, so no digest comes back. The
		// two values, an empty one first, make up the whole list.
		Assertions.assertNull(values.getOptionsDigest()) ;
		Assertions.assertEquals(2, values.getOptions().size()) ;
		Assertions.assertEquals("", values.getOptions().get(0).getDisplayValue()) ;
		Assertions.assertEquals("XXX  WithSpaceC1000  XXX", values.getOptions().get(1).getDisplayValue()) ;
	}

	@Test
	public void phase1SufficientValuesTest() throws Exception
	{
		DistinctValues values = doFirstFetch() ;
		// Decodes the digest to read which phase was served, how many options it held and whether
		// more remain.
		LODNoSearch digestInfo = new LODNoSearch(values.getOptionsDigest()) ;
		
		Assertions.assertEquals(1, digestInfo.getPhaseNumber()) ;
		Assertions.assertEquals(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), digestInfo.getFetchedOptionsCount()) ;
		Assertions.assertTrue(digestInfo.hasMoreOptionsLeft()) ;

		// The expected values are the sorted rows from start index 1, as many as the first-phase
		// limit allows.
		List<Optional<Record>> records = getExpectedResult(Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() )) ;
		assertEqualsRecordsAndDistinctValues(records, values.getOptions()) ;
	}
	
	@Test
	public void phase2InsufficientValuesTest() throws Exception
	{
		DistinctValues distinctValuesFirst = doFirstFetch() ;
		// The next fetch reuses the same field and hands back the first digest. doFirstFetch shows
		// that a call without a digest serves phase 1.
		DistinctValues distinctValuesSecond = doNextFetch(distinctValuesFirst.getOptionsDigest()) ;
		
		Assertions.assertNull(distinctValuesSecond.getOptionsDigest()) ;
		
		// Phase 2 is expected to begin one row past the first-phase limit, with the range sized by
		// getNextPhaseLimit.
		List<Optional<Record>> records = getExpectedResult(Range.getInstance(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit())) ;
		
		assertEqualsRecordsAndDistinctValues(records, distinctValuesSecond.getOptions()) ;
	}
	
	@Test
	public void phase2SufficientValuesTest() throws Exception
	{
		DistinctValues distinctValuesFirst = doFirstFetch() ;
		DistinctValues distinctValuesSecond = doNextFetch(distinctValuesFirst.getOptionsDigest()) ;
		
		Assertions.assertNull(distinctValuesSecond.getOptionsDigest()) ;
		
		List<Optional<Record>> records = getExpectedResult(Range.getInstance(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit())) ;
		
		assertEqualsRecordsAndDistinctValues(records, distinctValuesSecond.getOptions()) ;
	}
	
	private DistinctValues doFirstFetch() throws Exception
	{
		DistinctValueParams distinctValueParams = new DistinctValueParams(optionForm.singleLineOption.getId(), dataFormatter) ;

		return  QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, LimitedOptionsPhaseLimit.WEB) ;
	}
	
	private DistinctValues doNextFetch(String prevOptionsDigest) throws Exception
	{
		DistinctValueParams distinctValueParams = new DistinctValueParams(optionForm.singleLineOption.getId(), dataFormatter) ;
		distinctValueParams.setPrevOptionsDigest(prevOptionsDigest);
		
		return  QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, LimitedOptionsPhaseLimit.WEB) ;
	}
	
	/**
	 * Builds the expected list by querying the form directly. It selects ID and the option field,
	 * sorts on that field, and limits the query to the range's start index and object count.
	 */
	private List<Optional<Record>> getExpectedResult(Range range) throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(optionForm.optionForm.getId())) ;
		
		recordQuery.addSelectField(new FormFieldSet(new String[] {"ID",optionForm.singleLineOption.getLinkName()}));
		recordQuery.addSortField(new SortField(new FormField(optionForm.singleLineOption.getLinkName()), true)) ;
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		// Rows are read in batches of a thousand, so a range larger than one batch needs the loop
		// below.
		recordQuery.setBatchSize( BatchSize.THOUSAND ) ;
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery) ;
		// Uses the same formatter class as the fetches, so both sides of the string comparison
		// share one format.
		recordSet.setDataFormatter(new SimpleDataFormatter());
		
		List<Optional<Record>> optionalRecords = new ArrayList<>();
		// A do-while is used because the first batch is already loaded before fillNextBatch is
		// called. The loop stops once fillNextBatch returns false.
		do
		{
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords() ;
			while( optionalIterator.hasNext() )
			{
				optionalRecords.add(optionalIterator.next()) ;
			}
		}
		while( recordSet.fillNextBatch() ) ;
		
		return optionalRecords ;
	}
	
	/**
	 * Walks both lists in step, so order matters: each option must match the record at the same
	 * position. If the options outnumber the records, the hasNext check fails; if records are left
	 * over, the final check fails, so the counts must match exactly.
	 */
	private void assertEqualsRecordsAndDistinctValues( List<Optional<Record>> records, List<DistinctValue> distinctValues ) throws Exception
	{
		Iterator<Optional<Record>> recordsItr = records.iterator() ;
		for( DistinctValue distinctValue : distinctValues )
		{
			Assertions.assertTrue(recordsItr.hasNext());
			Optional<Record> optRecord = recordsItr.next() ;
			// Each expected record must be present; an empty Optional fails the test.
			Assertions.assertTrue(optRecord.isPresent());
			
			Record record = optRecord.get() ;
			Assertions.assertEquals(record.get(optionForm.singleLineOption.getLinkName()), distinctValue.getDisplayValue() );
		}
		Assertions.assertFalse(recordsItr.hasNext());
	}
}
