/*
 * Checks the same two-phase paging of distinct values as the no-search case, but with a search
 * term set on every fetch. The first fetch sends only the term. The next fetch sends the term
 * together with the earlier digest. The digest is decoded with the term to confirm the term is
 * carried in it. Expected options come from a direct query that keeps only field values containing
 * the term, sorted on the field and cut to the phase range, then compared in order with the
 * returned options.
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
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.OptionForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DistinctValuesPhaseWithSearchTest
{
private static OptionForm optionForm ;
	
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
		String searchTerm = "startsWith50contains100" ;
		DistinctValues values = doFirstFetch(searchTerm) ;
		// Too few matches fill the first phase, so no digest comes back. The returned matches must
		// still line up with the first range of the filtered query.
		Assertions.assertNull(values.getOptionsDigest()) ;

		List<Optional<Record>> records = getExpectedResult(searchTerm, Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() )) ;
		assertEqualsRecordsAndDistinctValues(records, values.getOptions()) ;
	}
	
	@Test
	public void phase1SufficientValuesTest() throws Exception
	{
		String searchTerm = "startsWith6000" ;
		DistinctValues values = doFirstFetch(searchTerm) ;

		// The contains-search digest is read together with the search term. The test checks that
		// it is phase 1, holds exactly the first-phase limit, has options left and echoes the
		// term.
		LODContainsSearch digestInfo = new LODContainsSearch(values.getOptionsDigest(), searchTerm) ;
		Assertions.assertEquals(1, digestInfo.getPhaseNumber()) ;
		Assertions.assertEquals(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), digestInfo.getFetchedOptionsCount()) ;
		Assertions.assertTrue(digestInfo.hasMoreOptionsLeft()) ;
		Assertions.assertEquals(searchTerm, digestInfo.getSearchTerm()) ;

		List<Optional<Record>> records = getExpectedResult(searchTerm, Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() )) ;
		assertEqualsRecordsAndDistinctValues(records, values.getOptions()) ;
	}

	@Test
	public void phase2InsufficientValuesTest() throws Exception
	{
		String searchTerm = "startsWith500contains1000";

		DistinctValues distinctValuesFirst = doFirstFetch(searchTerm) ;
		// The second fetch repeats the search term alongside the digest. Each helper builds fresh
		// DistinctValueParams, so both must be set again on every call.
		DistinctValues distinctValuesSecond = doNextFetch(searchTerm, distinctValuesFirst.getOptionsDigest()) ;
		
		// A null digest after phase 2 means no third phase is expected for this term.
		Assertions.assertNull(distinctValuesSecond.getOptionsDigest()) ;
		
		// Phase 2 rows start one past the first-phase limit in the filtered, sorted results, with
		// the range sized by getNextPhaseLimit.
		List<Optional<Record>> records = getExpectedResult(searchTerm, Range.getInstance(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit())) ;
		assertEqualsRecordsAndDistinctValues(records, distinctValuesSecond.getOptions()) ;
	}

	@Test
	public void phase2SufficientValuesTest() throws Exception
	{
		String searchTerm = "startsWith500contains6000";

		DistinctValues distinctValuesFirst = doFirstFetch(searchTerm) ;
		DistinctValues distinctValuesSecond = doNextFetch(searchTerm, distinctValuesFirst.getOptionsDigest()) ;
		
		// Asserts the same end state as the insufficient case; only the search term differs.
		Assertions.assertNull(distinctValuesSecond.getOptionsDigest()) ;
		
		List<Optional<Record>> records = getExpectedResult(searchTerm, Range.getInstance(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit())) ;
		assertEqualsRecordsAndDistinctValues(records, distinctValuesSecond.getOptions()) ;
	}

	private DistinctValues doFirstFetch(String searchTerm) throws Exception
	{
		DistinctValueParams distinctValueParams = new DistinctValueParams(optionForm.singleLineOption.getId(), dataFormatter) ;
		// The term is set on the first fetch as well, so phase 1 is already filtered.
		distinctValueParams.setSearchTerm(searchTerm);
		
		return QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, LimitedOptionsPhaseLimit.WEB) ;
	}
	
	private DistinctValues doNextFetch(String searchTerm, String prevOptionsDigest) throws Exception
	{
		DistinctValueParams distinctValueParams = new DistinctValueParams(optionForm.singleLineOption.getId(), dataFormatter) ;
		distinctValueParams.setSearchTerm(searchTerm);
		// The digest carries the phase state from the first call and is paired with the same term
		// that produced it.
		distinctValueParams.setPrevOptionsDigest(prevOptionsDigest);
		
		return  QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, LimitedOptionsPhaseLimit.WEB) ;
	}
	
	/**
	 * Filters with a CONTAINS criteria on the option field using the same term, so only rows whose
	 * value contains the term are expected. It then selects, sorts, ranges and batches the same
	 * way as the no-search helper.
	 */
	private List<Optional<Record>> getExpectedResult( String searchTerm, Range range ) throws Exception
	{
		FieldCriteria containsCriteria = new FieldCriteria( new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.CONTAINS );
		
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(optionForm.optionForm.getId())) ;
		
		recordQuery.addSelectField(new FormFieldSet(new String[] {"ID",optionForm.singleLineOption.getLinkName()}));
		recordQuery.setCriteria(containsCriteria);
		recordQuery.addSortField(new SortField(new FormField(optionForm.singleLineOption.getLinkName()), true)) ;
		recordQuery.setRange( range.getStartIndex(), range.getNumberOfObjects() );
		recordQuery.setBatchSize( BatchSize.THOUSAND ) ;
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// Same formatter class as the fetches, so the compared strings share one format.
		recordSet.setDataFormatter(new SimpleDataFormatter());
		
		List<Optional<Record>> optionalRecords = new ArrayList<>();
		// Reads the loaded batch before asking for the next one; fillNextBatch returning false
		// ends the loop.
		do
		{
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while( optionalIterator.hasNext() )
			{
				optionalRecords.add(optionalIterator.next());
			}
		}
		while( recordSet.fillNextBatch() ) ;
		
		return optionalRecords ;
	}
	
	/**
	 * Compares the two lists position by position. The hasNext check fails if there are more
	 * options than records, and the final check fails if records are left over, so the lists must
	 * match in both order and count.
	 */
	private void assertEqualsRecordsAndDistinctValues( List<Optional<Record>> records, List<DistinctValue> distinctValues ) throws Exception
	{
		Iterator<Optional<Record>> recordsItr = records.iterator();
		for( DistinctValue distinctValue : distinctValues )
		{
			Assertions.assertTrue(recordsItr.hasNext());
			Optional<Record> optRecord = recordsItr.next();
			Assertions.assertTrue(optRecord.isPresent());

			Record record = optRecord.get();
			Assertions.assertEquals(record.get(optionForm.singleLineOption.getLinkName()), distinctValue.getDisplayValue());
		}
		Assertions.assertFalse(recordsItr.hasNext());
	}
}
