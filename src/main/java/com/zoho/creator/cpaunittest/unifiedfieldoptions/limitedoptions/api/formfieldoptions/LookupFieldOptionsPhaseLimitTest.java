/*
 * Tests that lookup field options come back in phases sized by the MOBILE phase limit. A first
 * fetch sends no previous digest, and a next fetch passes a digest to continue from. Counts are
 * checked against fixed numbers, and option content is compared with a direct record query over
 * the option form sorted the same way. Static form instances are loaded once in init and read by
 * every test and helper.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.formfieldoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupFieldsBaseForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.OptionForm;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class LookupFieldOptionsPhaseLimitTest {

	/**
	 * Shared by all tests and set only in init, so no test or helper may run before the BeforeAll
	 * method has filled these.
	 */
	private static LookupFieldsBaseForm lookupFieldsBaseForm;
	private static OptionForm optionForm;
	private static LookupForm lookupForm;

	@BeforeAll
	public static void init() throws Exception {
		lookupFieldsBaseForm = LookupFieldsBaseForm.getInstance();
		optionForm = OptionForm.getInstance();
		lookupForm = LookupForm.getInstance();
	}

	@Test
	public void firstPhaseLimitForAPITest() throws Exception {
		/*
		 * Checks the API params holds the phase limit given as per the device type
		 */
		FormLookupFieldParams fieldParams = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), new SimpleDataFormatter());
		// No previous digest is set, and the test expects the params to ask for the first phase
		// limit as its required count.
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
		assertEquals(LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
	}

	@Test
	public void nextPhaseLimitForAPITest() throws Exception {
		/*
		 * Checks the API params holds the phase limit given as per the device type
		 */
		FormLookupFieldParams fieldParams = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), new SimpleDataFormatter());
		// A previous digest makes this a follow-up request, and the test then expects the required
		// count to switch to the next phase limit.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
		assertEquals(LimitedOptionsPhaseLimit.MOBILE.getNextPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
	}

	/*
	 * OPTIONS COUNT TESTS
	 */

	@Test
	public void lessThan200OptionsTest() throws Exception {
		FormLookupFieldParams fieldParams = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), new SimpleDataFormatter());
		// The base form's single-line lookup is fetched once; the test expects all 14 options in
		// one response and no digest to continue from.
		LookupFieldOptions fieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
		assertEquals(14, fieldOptions.getOptions().size(), "Options count must be same");
		assertNull(fieldOptions.getOptionsDigest(), "Options Digest must be null");
	}

	@Disabled("Ignored as we do not have required data to test this")
	@Test
	public void equalTo200OptionsTest() throws Exception {
	}
	
	@Test
	public void greaterThan200OptionsTest() throws Exception {
		// A prepared digest stands in for a real first fetch, so only the follow-up phase is run
		// here.
		LookupFieldOptions fieldOptions = doNextFetch(null, FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(21000));
		// The remainder after the first phase is expected: 600 options in all minus the first
		// phase limit already served.
		assertEquals(600 - LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit(), fieldOptions.getOptions().size(), "The options count must be same");
		assertNull(fieldOptions.getOptionsDigest(), "Options Digest must be null");
	}

	@Test
	public void equalTo500OptionsTest() throws Exception {
		/*
		 * Equal to 500
		 */
		LookupFieldOptions fieldOptions = doNextFetch(null, FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(19000));
		// The same check with a different prepared digest, where 700 options in all minus the
		// first phase limit are expected in this response.
		assertEquals(700 - LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit(), fieldOptions.getOptions().size(), "The options count must be same");
		assertNull(fieldOptions.getOptionsDigest(), "Options Digest must be null");
	}

	@Test
	public void greaterThan500OptionsTest() throws Exception {
		/*
		 * Fetch options from field with ref phase limit and continue fetching using the option digest from the response
		 */
		LookupFieldOptions firstPhaseOptions = doFirstFetch(null);
		// The digest returned by the real first fetch is fed straight into the second fetch,
		// chaining the two phases.
		LookupFieldOptions secondPhaseOptions = doNextFetch(null, firstPhaseOptions.getOptionsDigest());
		List<LookupOption> lookupOptions = firstPhaseOptions.getOptions();
		// The first-phase list is appended to in place, so getOptions must return a mutable list.
		lookupOptions.addAll(secondPhaseOptions.getOptions());
		// The expected rows are the first (first limit + next limit) records in sorted order, with
		// the range starting at index 1.
		List<Optional<Record>> records = getRecords(null, Range.getInstance(1, LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.MOBILE.getNextPhaseLimit()));
		assertEqualsRecordSetAndOptions(records, lookupOptions);
	}

	/*
	 * SEARCH TESTS
	 */

	@Test
	public void lessThan200OptionsWithSearchTest() throws Exception {
		String searchTerm = "startsWith50Contains100";
		LookupFieldOptions fieldOptions = doFirstFetch(searchTerm);
		assertNull(fieldOptions.getOptionsDigest());
		// With this search term the test expects 150 options at once and no digest.
		assertEquals(150, fieldOptions.getOptions().size(), "The options count must be same");
	}

	@Disabled("Ignored as we do not have required data to test this")
	@Test
	public void equalTo200OptionsWithSearchTest() throws Exception {

	}

	@Test
	public void greaterThan200OptionsWithSearchTest() throws Exception {
		String searchTerm = "startsWith500contains1000";
		// The digest is built with the same search term passed to doNextFetch, so the continued
		// phase stays within that search.
		String optionDigest = FieldOptionsTestUtil.getOptionDigest("500", "600+", searchTerm);
		LookupFieldOptions actualOptions = doNextFetch(searchTerm, optionDigest);
		assertEquals(600 - LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit(), actualOptions.getOptions().size(), "The options count must be same");
		assertNull(actualOptions.getOptionsDigest(), "Option digest must be same");
	}

	@Test
	public void equalTo500OptionsWithSearchTest() throws Exception {
		String searchTerm = "startsWith500contains1000";
		String optionDigest = FieldOptionsTestUtil.getOptionDigest("500", "500+", searchTerm);
		LookupFieldOptions actualOptions = doNextFetch(searchTerm, optionDigest);
		assertEquals(700 -LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit(), actualOptions.getOptions().size(), "The options count must be same");
		assertNull(actualOptions.getOptionsDigest(), "Option digest must be same");
	}

	@Test
	public void greaterThan500OptionsWithSearchTest() throws Exception {
		String searchTerm = "startsWith500contains1000";
		LookupFieldOptions firstPhaseOptions = doFirstFetch(searchTerm);
		LookupFieldOptions secondPhaseOptions = doNextFetch(searchTerm, firstPhaseOptions.getOptionsDigest());
		List<LookupOption> lookupOptions = firstPhaseOptions.getOptions();
		lookupOptions.addAll(secondPhaseOptions.getOptions());
		// Starts-with matches are expected first, taking the first 500 sorted rows.
		List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(1, 500));
		// Contains-only matches follow the starts-with ones, taking the first 200 sorted rows, so
		// the combined options must keep that order.
		records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, 200)));
		assertEqualsRecordSetAndOptions(records, lookupOptions);
	}

	private LookupFieldOptions doFirstFetch(String searchTerm) throws Exception {
		// A null search term leaves the lookup unfiltered, and no previous digest is set, so this
		// is always a first-phase request.
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);
		return (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, LimitedOptionsPhaseLimit.MOBILE);
	}

	private LookupFieldOptions doNextFetch(String searchTerm, String prevOptionsDigest) throws Exception {
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);
		// The only difference from doFirstFetch: the digest marks where the previous phase
		// stopped.
		lookupFieldParams.setPrevOptionsDigest(prevOptionsDigest);
		return (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, LimitedOptionsPhaseLimit.MOBILE);
	}

	/*
	 * COMMON QUERIES FOR TESTCASES
	 */

	private List<Optional<Record>> getExpectedStartsWithResult(String searchTerm, Range range) throws Exception {
		// The starts-with match runs on the option form's single-line field, the same field the
		// options display.
		FieldCriteria startsWithCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.STARTS_WITH);
		return getRecords(startsWithCriteria, range);
	}

	private List<Optional<Record>> getExpectedContainsButNotStartsWithResult(String searchTerm, Range range) throws Exception {
		FieldCriteria startsWithCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.STARTS_WITH);
		FieldCriteria containsCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.CONTAINS);
		// Negating the starts-with criteria keeps these rows disjoint from
		// getExpectedStartsWithResult, so the two lists can be concatenated without duplicates.
		return getRecords(containsCriteria.and(startsWithCriteria.negate()), range);
	}

	private List<Optional<Record>> getRecords(FieldCriteria fieldCriteria, Range range) throws Exception {
		// The option form is queried directly to build the expected data, without going through
		// the lookup options path.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(optionForm.optionForm.getId()));
		// Only ID and the display field are selected, since these are the two values compared with
		// each option.
		recordQuery.addSelectField(new FormFieldSet(new String[] { "ID", optionForm.singleLineOption.getLinkName() }));
		// An ascending sort on the display field gives the order the options are expected to
		// follow.
		recordQuery.addSortField(new SortField(new FormField(optionForm.singleLineOption.getLinkName()), true));
		// Callers pass null criteria to read the form unfiltered.
		recordQuery.setCriteria(fieldCriteria);
		// Without a range no limit is set here, and every matching row is read across all batches.
		if (range != null) {
			recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		}
		// Rows arrive in batches of BatchSize.THOUSAND; the loop below gathers every batch into
		// one list.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
		// The formatter is set before any record is read, so values come out formatted the same
		// way as the options, which also use SimpleDataFormatter.
		recordSet.setDataFormatter(new SimpleDataFormatter());
		Iterator<Optional<Record>> optionalIterator;
		List<Optional<Record>> optionalRecords = new ArrayList<Optional<Record>>();
		// The do-while reads the current batch before calling fillNextBatch, so the first batch is
		// kept even when no further batch exists.
		do {
			optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				optionalRecords.add(optionalIterator.next());
			}
		} while (recordSet.fillNextBatch());
		return optionalRecords;
	}

	private void assertEqualsRecordSetAndOptions(List<Optional<Record>> records, List<LookupOption> options) throws Exception {
		// Records and options are walked in lockstep; the nth option must match the nth record.
		Iterator<Optional<Record>> recordsItr = records.iterator();
		for (LookupOption option : options) {
			// An option with no matching record fails here, catching options beyond the expected
			// count.
			assertTrue(recordsItr.hasNext());
			Optional<Record> optRecord = recordsItr.next();
			assertTrue(optRecord.isPresent());
			Record record = optRecord.get();
			assertEquals(record.get(optionForm.singleLineOption.getLinkName()), option.getDisplayValue());
			// The record ID is compared as a string because the option's ref value is compared
			// against its toString form.
			assertEquals(record.get("ID").toString(), option.getRefValue());
		}
		// Leftover records fail the test, so the option and record counts must be exactly equal,
		// not just matching as a prefix.
		assertFalse(recordsItr.hasNext());
	}

}
