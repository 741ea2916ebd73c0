/*
 * JUnit 4 tests that check the options returned by QueryManager.getLimitedFieldOptions for lookup
 * fields against records read straight from the reference form with RecordQuery. init fills three
 * static form handles once, and every test reads field ids and link names from them. A typical
 * test builds FormLookupFieldParams for one base-form lookup field, may add a search term or a
 * value map, and fetches the options. It then builds the expected records with one of the
 * getRecords or getRecordsWithSort overloads and passes both to compare or compareWithSort. Those
 * require the same count and order, matching display strings and matching ID reference values. The
 * dynamic lookup tests at the end compare display strings with fixed lists instead.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.formfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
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
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.DynamicAndSubformLookupForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupFieldsBaseForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupFieldsReferenceForm;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * All shared data sits in the three static form handles; each test creates its own params object,
 * queries and lists, and no test method in this class assigns to a field of the class after init.
 */
public class LookupFieldOptionsTest {

	/**
	 * Handle to the form that owns the lookup fields under test; tests only read lookup field ids
	 * from it, both the SS and MS variants and their WithSort and filter versions.
	 */
	private static LookupFieldsBaseForm lookupFieldsBaseForm;
	/**
	 * Handle to the form the lookups point at; it supplies the form id for the expected-record
	 * queries and the link names of the display, criteria and record-number fields.
	 */
	private static LookupFieldsReferenceForm lookupFieldsReferenceForm;
	/**
	 * Handle to the form holding the dynamic city lookups and the country fields that drive them;
	 * only the dynamic lookup tests near the end of the class use it.
	 */
	private static DynamicAndSubformLookupForm dynamicForm;

	@BeforeClass
	public static void init() throws Exception {
		lookupFieldsBaseForm = LookupFieldsBaseForm.getInstance();
		lookupFieldsReferenceForm = LookupFieldsReferenceForm.getInstance();
		dynamicForm = DynamicAndSubformLookupForm.getInstance();
	}

	/**
	 * Builds the unsorted expected list for one display field: it selects ID and that field,
	 * applies the range, and collects the records from every batch. Without a sort field the order
	 * is whatever the query returns, so callers rely on the lookup returning records in that same
	 * default order.
	 */
	private List<Record> getRecords(Long formId, String fieldName, Range range) throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		// ID is selected alongside the display field because compare reads record.get("ID") for
		// each expected reference value.
		recordQuery.addSelectField(new FormFieldSet("ID", fieldName));
		// The range is applied to the query itself, so with the callers' Range.getInstance(1, 200)
		// the expected list is bounded by the same range in every single-field test.
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		// With the THOUSAND batch size a large result can arrive in several batches, which the
		// loop below drains one after another.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery, BatchSize.THOUSAND);
		List<Record> records = new ArrayList<>();
		// The do-while reads the batch that getRecordSet already loaded before asking for another;
		// a while loop that called fillNextBatch first would skip that first batch. The loop stops
		// once fillNextBatch returns false.
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				// Optional.get throws NoSuchElementException on an empty slot, so an empty entry
				// fails the test instead of being skipped silently.
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Same as the unsorted single-field helper but with one sort key on the display field, flag
	 * true, giving the expected order for lookup fields that have sorting configured.
	 */
	private List<Record> getRecordsWithSort(Long formId, String fieldName, Range range) throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet("ID", fieldName));
		// Only the display field is a sort key, and compare matches IDs position by position, so
		// records with equal display values must come back in the same relative order from this
		// query and from the lookup.
		recordQuery.addSortField(new SortField(new FormField(fieldName), true));
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery, BatchSize.THOUSAND);
		List<Record> records = new ArrayList<>();
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Unsorted single-field query filtered by one FieldCriteria; testWithSearch calls it once per
	 * criteria and concatenates the two returned lists.
	 */
	private List<Record> getRecords(Long formId, String fieldName, FieldCriteria fc, Range range) throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet("ID", fieldName));
		// The criteria is set on the same query that already carries the select fields, so only
		// records matching it are returned, still in default query order.
		recordQuery.setCriteria(fc);
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery, BatchSize.THOUSAND);
		List<Record> records = new ArrayList<>();
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Sorted and filtered single-field query, used by testWithSearchAndSort once per criteria and
	 * by the four filter tests, whose expected records are those with a single-line value equal to
	 * a fixed string, sorted by that field.
	 */
	private List<Record> getRecordsWithSort(Long formId, String fieldName, FieldCriteria fc, Range range)
			throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet("ID", fieldName));
		recordQuery.setCriteria(fc);
		recordQuery.addSortField(new SortField(new FormField(fieldName), true));
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery, BatchSize.THOUSAND);
		List<Record> records = new ArrayList<>();
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Multi-field unsorted query: the array goes to FormFieldSet as it is, so callers must put
	 * "ID" in it themselves; the multi-field tests pass "ID" first, then the single-line,
	 * first-name and date fields.
	 */
	private List<Record> getRecords(Long formId, String fieldName[], Range range) throws Exception {
		List<Record> records = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet(fieldName));
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery, BatchSize.THOUSAND);
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Multi-field sorted query: every name in the array becomes both a select field and a sort
	 * key, added in array order, so the first name is the primary key and later names only break
	 * ties. With {singleLine, firstName, date}, records sort by single line, then first name, then
	 * date.
	 */
	private List<Record> getRecordsWithSort(Long formId, String fieldNames[], Range range) throws Exception {
		List<Record> records = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet(fieldNames));
		// The loop order fixes sort priority; reordering the array changes the expected sequence
		// and would make compareWithSort fail against an unchanged lookup.
		for (String fieldName : fieldNames) {
			recordQuery.addSortField(new SortField(new FormField(fieldName), true));
		}
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery, BatchSize.THOUSAND);
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Runs one query twice, first with the starts-with criteria and then with the contains
	 * criteria, and appends both result sets to a single list, so every record of the first run
	 * comes before any record of the second. Each run is bounded by the range on its own, not by a
	 * shared total.
	 */
	private List<Record> getRecords(Long formId, String[] fieldName, Range range, FieldCriteria critForStartsWith,
			FieldCriteria critForContains) throws Exception {
		List<Record> records = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet(fieldName));
		recordQuery.setCriteria(critForStartsWith);
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery, BatchSize.THOUSAND);
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		// Swapping the criteria on the same RecordQuery keeps its select fields and range, so the
		// second run differs from the first only in its filter.
		recordQuery.setCriteria(critForContains);
		// getRecordSet is called again so that the new criteria take effect; the first RecordSet
		// has already been read through to its last batch.
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Sorted counterpart of the two-criteria helper: the sort keys are added once, so each run is
	 * sorted on its own and the two sorted parts are concatenated, not merged. Example: if the
	 * first run yields B, D and the second A, C, the result is B, D, A, C.
	 */
	private List<Record> getRecordsWithSort(Long formId, String fieldNames[], Range range,
			FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
		List<Record> records = new ArrayList<>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet(fieldNames));
		for (String fieldName : fieldNames) {
			recordQuery.addSortField(new SortField(new FormField(fieldName), true));
		}
		// The starts-with criteria is set after the sort keys; both runs then share those keys and
		// the range set on the next line.
		recordQuery.setCriteria(critForStartsWith);
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getRecordSet(recordQuery, BatchSize.THOUSAND);
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		recordQuery.setCriteria(critForContains);
		recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
		do {
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				records.add(optionalIterator.next().get());
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Checks the options against the expected records position by position: same count, same
	 * order, display value equal to the record's formatted value of the field, and reference value
	 * equal to the record's ID as a string. The assertTrue in the loop fails if the lookup returns
	 * more options than records; the assertFalse after it fails if it returns fewer. Two empty
	 * lists pass.
	 */
	private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions, String fieldName)
			throws Exception {
		Iterator<Record> recordsItr = expectedOptions.iterator();
		for (LookupOption option : actualOptions) {
			Assert.assertTrue(recordsItr.hasNext());
			Record record = recordsItr.next();
			// The expected value is the first argument to assertEquals, so a failure message
			// reports the record's formatted value as expected and the option's display value as
			// actual.
			Assert.assertEquals(record.getFormattedValue(fieldName), option.getDisplayValue());
			// record.get("ID") must not be null or toString throws NullPointerException; the
			// single-field helpers select ID for this reason.
			Assert.assertEquals(record.get("ID").toString(), option.getRefValue());
		}
		Assert.assertFalse(recordsItr.hasNext());
	}

	/**
	 * Multi-field variant: the expected display value is each field's formatted value joined with
	 * "-" in the order of fieldNames. Example: formatted values "abc", "xyz" and "d1" give
	 * "abc-xyz-d1". The count, order and ID checks are the same as in the single-field compare.
	 */
	private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions, List<String> fieldNames)
			throws Exception {
		Iterator<Record> recordsItr = expectedOptions.iterator();
		for (LookupOption option : actualOptions) {
			Assert.assertTrue(recordsItr.hasNext());
			Record record = recordsItr.next();
			StringBuilder builder = new StringBuilder();
			int count = 0;
			for (String fieldName : fieldNames) {
				// count keeps the separator out of the first position, so there is no leading
				// dash, and a single field produces no dash at all.
				if (count != 0) {
					builder.append("-");
				}
				builder.append(record.getFormattedValue(fieldName));
				count++;
			}
			// Each option's display value must equal the joined string exactly, including the
			// dashes and the formatting of every part.
			Assert.assertEquals(builder.toString(), option.getDisplayValue());
			Assert.assertEquals(record.get("ID").toString(), option.getRefValue());
		}
		Assert.assertFalse(recordsItr.hasNext());
	}

	/**
	 * Builds every expected (display, ID) pair first, joining fields with "-" as the list-based
	 * compare does, then walks the options against them with the same three assertions. The
	 * difference is timing: every expected record is formatted before any option is checked, so a
	 * record that cannot be formatted fails the test even when the lookup returned fewer options.
	 */
	private void compareWithSort(List<LookupOption> actualOptions, List<Record> expectedRecs, List<String> fieldNames)
			throws Exception {
		List<Pair<String, String>> expectedOptions = new ArrayList<>();
		for (Record record : expectedRecs) {
			StringBuilder builder = new StringBuilder();
			int count = 0;
			for (String fieldName : fieldNames) {
				if (count != 0) {
					builder.append("-");
				}
				builder.append(record.getFormattedValue(fieldName));
				count++;
			}
			// Pair's left side holds the joined display string and its right side the ID text; the
			// loop below compares getLeft with the display value and getRight with the reference
			// value.
			expectedOptions.add(new Pair<String, String>(builder.toString(), record.get("ID").toString()));
		}
		Iterator<Pair<String, String>> recordsItr = expectedOptions.iterator();
		for (LookupOption option : actualOptions) {
			Assert.assertTrue(recordsItr.hasNext());
			Pair<String, String> pair = recordsItr.next();
			Assert.assertEquals(pair.getLeft(), option.getDisplayValue());
			Assert.assertEquals(pair.getRight(), option.getRefValue());
		}
		Assert.assertFalse(recordsItr.hasNext());
	}

	/**
	 * Baseline check for a lookup without search or sort: fetches the options for the lookup field
	 * id with a StringDataFormatter and compares them with the reference form's records in
	 * unsorted query order, formatting the given display field. The cast throws ClassCastException
	 * if getLimitedFieldOptions returns another options type for these params.
	 */
	private void test(Long formId, Long lookupFieldId, String displayField) throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldId, new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		List<Record> expectedOptions = getRecords(formId, displayField, Range.getInstance(1, 200));
		compare(actualOptions, expectedOptions, displayField);
	}

	/**
	 * Same as test, but the expected records are sorted on the display field; the lookup field id
	 * passed in has to be one of the WithSort fields for the two orders to line up.
	 */
	private void testWithSort(Long formId, Long lookupFieldId, String displayField) throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldId, new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		List<Record> expectedOptions = getRecordsWithSort(formId, displayField, Range.getInstance(1, 200));
		compare(actualOptions, expectedOptions, displayField);
	}

	/**
	 * Sets a search term on the params and expects the lookup to return the starts-with records
	 * followed by the contains records. The expected records come from the two criteria, not from
	 * matching searchTerm here, so the term and the criteria have to describe the same records in
	 * the reference form data.
	 */
	private void testWithSearch(Long formId, Long lookupFieldId, String searchTerm, String displayField,
			FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldId, new StringDataFormatter());
		fop.setSearchTerm(searchTerm);
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		// The two lists are built separately and joined with addAll, so the first criteria's
		// records always precede the second's in the expected order.
		List<Record> expectedOptions = getRecords(formId, displayField, critForStartsWith, Range.getInstance(1, 200));
		expectedOptions.addAll(getRecords(formId, displayField, critForContains, Range.getInstance(1, 200)));
		compare(actualOptions, expectedOptions, displayField);
	}

	/**
	 * Search plus sort: each criteria part is sorted on the display field separately and the parts
	 * are concatenated, so the lookup must sort within the starts-with group and within the
	 * contains group, not across both groups.
	 */
	private void testWithSearchAndSort(Long formId, Long lookupFieldId, String searchTerm, String displayField,
			FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldId, new StringDataFormatter());
		fop.setSearchTerm(searchTerm);
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		List<Record> expectedOptions = getRecordsWithSort(formId, displayField, critForStartsWith,
				Range.getInstance(1, 200));
		expectedOptions.addAll(getRecordsWithSort(formId, displayField, critForContains, Range.getInstance(1, 200)));
		compare(actualOptions, expectedOptions, displayField);
	}

	/**
	 * Looks up the lookup field's metadata, queries the form that field references for records
	 * whose refFormField value is one of values, and returns for each match the value of the field
	 * the lookup references, cast to Long. Example: with values "India" and "USA", each matching
	 * record adds one Long, in query order.
	 */
	private List<Long> getRecordLinkIdsForDynamicCriteria(Long baseFormFieldId, String refFormField, String... values)
			throws Exception {
		// The cast requires the id to belong to a ZCFormField; getRefForm and getRefFormField then
		// give the form to query and the field whose values are returned.
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(baseFormFieldId);
		ZCForm zcForm = zcFormField.getRefForm();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(zcForm.getFormId()));
		recordQuery.addSelectField(new FormFieldSet(zcFormField.getRefFormField().getLabelName()));
		// IN takes the whole varargs array, so one call handles both the single-value and the
		// two-value cases used by the dynamic tests.
		recordQuery.setCriteria(new FieldCriteria(new FormField(refFormField), values, BasicFieldOperator.IN));
		// No fillNextBatch loop follows, so the returned list holds only the records of the first
		// batch.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		List<Long> recordLinkIds = new ArrayList<>();
		Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
		while (optionalIterator.hasNext()) {
			// A value of another type throws ClassCastException, and an empty Optional throws from
			// get, either of which fails the calling test.
			recordLinkIds
					.add((Long) optionalIterator.next().get().get(zcFormField.getRefFormField().getLabelName()));
		}
		return recordLinkIds;
	}

	/**
	 * Single-field lookup on the single-line field; the same pattern repeats for number, currency,
	 * date, time, date-time, first-name and inline fields, changing only the lookup field id and
	 * the display field.
	 */
	@Test
	public void singleLineSSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(),
				lookupFieldsReferenceForm.singleLine.getLinkName());
	}

	/**
	 * Number values are compared as text, so the lookup's display string for a number must equal
	 * the record's formatted value character for character.
	 */
	@Test
	public void numberSSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefNumberSSLookup.getId(),
				lookupFieldsReferenceForm.number.getLinkName());
	}

	/**
	 * Currency display values go through the same text comparison, so any currency formatting has
	 * to match on both sides.
	 */
	@Test
	public void currencySSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), lookupFieldsReferenceForm.currency.getLinkName());
	}

	/**
	 * The lookup's date display string must equal the record's formatted date exactly for every
	 * position in the list.
	 */
	@Test
	public void dateSSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateSSLookup.getId(),
				lookupFieldsReferenceForm.date.getLinkName());
	}

	/**
	 * Time values follow the same formatted-text comparison as the date case.
	 */
	@Test
	public void timeSSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefTimeSSLookup.getId(),
				lookupFieldsReferenceForm.time.getLinkName());
	}

	/**
	 * Date-time values are compared as formatted strings like the date and time cases.
	 */
	@Test
	public void dateTimeSSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateTimeSSLookup.getId(), lookupFieldsReferenceForm.dateTime.getLinkName());
	}

	@Ignore
	@Test
	public void userNameSSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefUserNameSSLookup.getId(),
				lookupFieldsReferenceForm.userName.getLinkName());
	}

	/**
	 * The display field is the first-name part of the name composite field, named through
	 * getFirstNameFieldName rather than getLinkName.
	 */
	@Test
	public void firstNameCompositeFieldSSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId(),
				lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
	}

	/**
	 * Lookup whose display field is the inline single-select field of the reference form, checked
	 * with the same unsorted comparison.
	 */
	@Test
	public void inlineSSFieldSSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId(),
				lookupFieldsReferenceForm.inLineSS.getLinkName());
	}

	/**
	 * Lookup that shows three fields: the expected records select ID plus the single-line,
	 * first-name and date fields, unsorted, and compare joins the three formatted values with "-"
	 * to match each option.
	 */
	@Test
	public void multipleFieldsSSLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(),
				new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		// "ID" is first in the array so compare can read it, and it is left out of displayFields,
		// so it never appears in the joined display string.
		List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				new String[] { "ID", lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName() },
				Range.getInstance(1, 200));
		List<String> displayFields = new ArrayList<>(
				Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName()));
		compare(actualOptions, expectedOptions, displayFields);
	}

	/**
	 * Uses the WithSort single-line lookup field, whose options must arrive in the order
	 * getRecordsWithSort produces for the single-line field.
	 */
	@Test
	public void singleLineSSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(),
				lookupFieldsReferenceForm.singleLine.getLinkName());
	}

	/**
	 * Sorted number lookup; the expected order is the query's sort on the number field, not a sort
	 * of the formatted strings.
	 */
	@Test
	public void numberSSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId(),
				lookupFieldsReferenceForm.number.getLinkName());
	}

	/**
	 * Sorted currency lookup, expected in the query's sort order on the currency field.
	 */
	@Test
	public void currencySSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId(),
				lookupFieldsReferenceForm.currency.getLinkName());
	}

	/**
	 * Sorted date lookup, expected in the query's sort order on the date field.
	 */
	@Test
	public void dateSSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId(), lookupFieldsReferenceForm.date.getLinkName());
	}

	/**
	 * Sorted time lookup, expected in the query's sort order on the time field.
	 */
	@Test
	public void timeSSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId(), lookupFieldsReferenceForm.time.getLinkName());
	}

	/**
	 * Sorted date-time lookup, expected in the query's sort order on the date-time field.
	 */
	@Test
	public void dateTimeSSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateTimeSSLookupWithSort.getId(),
				lookupFieldsReferenceForm.dateTime.getLinkName());
	}

	@Ignore
	@Test
	public void userNameSSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefUserNameSSLookupWithSort.getId(),
				lookupFieldsReferenceForm.userName.getLinkName());
	}

	/**
	 * Sorted first-name lookup; the sort key is the first-name part of the composite field.
	 */
	@Test
	public void firstNameCompositeFieldSSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(),
				lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
	}

	/**
	 * Sorted inline-field lookup, expected in the query's sort order on the inline field.
	 */
	@Test
	public void inlineSSFieldSSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(),
				lookupFieldsReferenceForm.inLineSS.getLinkName());
	}

	/**
	 * Expected records are sorted by single line, then first name, then date, because each name in
	 * the array becomes a sort key in that order; compareWithSort then checks the joined display
	 * strings and IDs.
	 */
	@Test
	public void multipleFieldsSSLookupWithSortTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(
				lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(), new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				new String[] { lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName() },
				Range.getInstance(1, 200));
		List<String> displayFields = new ArrayList<>(
				Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName()));
		compareWithSort(actualOptions, expectedOptions, displayFields);
	}

	/**
	 * Search term "search" on the single-line lookup; the expected options are the records whose
	 * record number is in the first list, then those in the second, each part in query order.
	 */
	@Test
	public void singleLineSSLookupSearchTest() throws Exception {
		// These two arrays recur unchanged in every search test; both criteria filter
		// refFormRecordNumber with IN, one per array.
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), "search",
				lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * A search term containing an apostrophe must not make the call fail, and the lookup must
	 * return no options for it; any exception or any returned option fails the test.
	 */
	@Test
	public void singleLineSSLookupSearchWithSpecialCharactersTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(),
				new StringDataFormatter());
		fop.setSearchTerm("search'term");
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		Assert.assertEquals(0, lookupFieldOptions.getOptions().size());
	}

	/**
	 * Number lookup searched with "123"; it uses the same record-number lists as the single-line
	 * search, so the reference data must give the same starts-with and contains records for this
	 * term.
	 */
	@Test
	public void numberSSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), "123",
				lookupFieldsReferenceForm.number.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Currency lookup searched with "123", expecting the same two record groups as the number
	 * search.
	 */
	@Test
	public void currencySSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), "123",
				lookupFieldsReferenceForm.currency.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Date lookup searched with "11"; the expected groups again come from the fixed record-number
	 * lists.
	 */
	@Test
	public void dateSSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateSSLookup.getId(), "11", lookupFieldsReferenceForm.date.getLinkName(),
				fcForStartsWith, fcForContains);
	}

	/**
	 * Time lookup searched with "10", checked against the same record-number groups.
	 */
	@Test
	public void timeSSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), "10", lookupFieldsReferenceForm.time.getLinkName(),
				fcForStartsWith, fcForContains);
	}

	/**
	 * First-name lookup searched with "search", expecting the same groups as the single-line
	 * search.
	 */
	@Test
	public void firstNameCompositeFieldSSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId(), "search",
				lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Inline-field lookup searched with "search", expecting the same two groups.
	 */
	@Test
	public void inlineFieldSSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId(), "search",
				lookupFieldsReferenceForm.inLineSS.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Search over the three-field lookup: the two-criteria multi-field getRecords overload
	 * collects both groups in one list with ID selected, and compare joins the display fields with
	 * "-".
	 */
	@Test
	public void multipleFieldsSSLookupSearchTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(),
				new StringDataFormatter());
		fop.setSearchTerm("search");
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				new String[] { "ID", lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName() },
				Range.getInstance(1, 200), fcForStartsWith, fcForContains);
		List<String> displayFields = new ArrayList<>(
				Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName()));
		compare(actualOptions, expectedOptions, displayFields);
	}

	/**
	 * Sorted single-line lookup searched with "search": each record-number group is sorted on
	 * single line on its own before the groups are joined.
	 */
	@Test
	public void singleLineSSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), "search",
				lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Sorted number lookup searched with "123", expected as two separately sorted groups.
	 */
	@Test
	public void numberSSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId(), "123",
				lookupFieldsReferenceForm.number.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Sorted currency lookup searched with "123", expected as two separately sorted groups.
	 */
	@Test
	public void currencySSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId(), "123",
				lookupFieldsReferenceForm.currency.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Sorted date lookup searched with "11", expected as two separately sorted groups.
	 */
	@Test
	public void dateSSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId(), "11",
				lookupFieldsReferenceForm.date.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Sorted time lookup searched with "10", expected as two separately sorted groups.
	 */
	@Test
	public void timeSSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId(), "10",
				lookupFieldsReferenceForm.time.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Sorted first-name lookup searched with "search", expected as two separately sorted groups.
	 */
	@Test
	public void firstNameCompositeSSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), "search",
				lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Sorted inline-field lookup searched with "search", expected as two separately sorted groups.
	 */
	@Test
	public void inLineSSFieldSSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), "search",
				lookupFieldsReferenceForm.inLineSS.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Each criteria group is sorted on the three fields in array order and the groups are
	 * concatenated; compareWithSort then requires the lookup to return exactly that sequence of
	 * joined strings and IDs.
	 */
	@Test
	public void multipleFieldsSSLookupSearchWithSortTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(
				lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(), new StringDataFormatter());
		fop.setSearchTerm("search");
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				new String[] { lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName() },
				Range.getInstance(1, 200), fcForStartsWith, fcForContains);
		List<String> displayFields = new ArrayList<>(
				Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName()));
		compareWithSort(actualOptions, expectedOptions, displayFields);
	}

	/**
	 * The same cases repeat here for the MS lookup fields of the base form; helpers and
	 * expectations match the SS group, so both field kinds must return the same options for the
	 * same reference data.
	 */
	@Test
	public void singleLineMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefSingleLineMSLookup.getId(),
				lookupFieldsReferenceForm.singleLine.getLinkName());
	}

	@Test
	public void numberMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefNumberMSLookup.getId(),
				lookupFieldsReferenceForm.number.getLinkName());
	}

	@Test
	public void currencyMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(),
				lookupFieldsReferenceForm.currency.getLinkName());
	}

	@Test
	public void dateMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateMSLookup.getId(),
				lookupFieldsReferenceForm.date.getLinkName());
	}

	@Test
	public void timeMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefTimeMSLookup.getId(),
				lookupFieldsReferenceForm.time.getLinkName());
	}

	@Test
	public void dateTimeMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateTimeMSLookup.getId(),
				lookupFieldsReferenceForm.dateTime.getLinkName());
	}

	@Ignore
	@Test
	public void userNameMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefUserNameMSLookup.getId(),
				lookupFieldsReferenceForm.userName.getLinkName());
	}

	@Test
	public void firstNameCompositeFieldMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookup.getId(),
				lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
	}

	@Test
	public void inlineSSFieldMSLookupTest() throws Exception {
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefInlineSSFieldMSLookup.getId(),
				lookupFieldsReferenceForm.inLineSS.getLinkName());
	}

	/**
	 * Three-field MS lookup, checked like multipleFieldsSSLookupTest with ID first in the select
	 * array.
	 */
	@Test
	public void multipleFieldsMSLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(
				lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId(), new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				new String[] { "ID", lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName() },
				Range.getInstance(1, 200));
		List<String> displayFields = new ArrayList<>(
				Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName()));
		compare(actualOptions, expectedOptions, displayFields);
	}

	@Test
	public void singleLineMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefSingleLineMSLookupWithSort.getId(),
				lookupFieldsReferenceForm.singleLine.getLinkName());
	}

	@Test
	public void numberMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefNumberMSLookupWithSort.getId(),
				lookupFieldsReferenceForm.number.getLinkName());
	}

	@Test
	public void currencyMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefCurrencyMSLookupWithSort.getId(),
				lookupFieldsReferenceForm.currency.getLinkName());
	}

	@Test
	public void dateMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateMSLookupWithSort.getId(), lookupFieldsReferenceForm.date.getLinkName());
	}

	@Test
	public void timeMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefTimeMSLookupWithSort.getId(), lookupFieldsReferenceForm.time.getLinkName());
	}

	@Test
	public void dateTimeMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateTimeMSLookupWithSort.getId(),
				lookupFieldsReferenceForm.dateTime.getLinkName());
	}

	@Ignore
	@Test
	public void userNameMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefUserNameMSLookupWithSort.getId(),
				lookupFieldsReferenceForm.userName.getLinkName());
	}

	@Test
	public void firstNameCompositeFieldMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookupWithSort.getId(),
				lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
	}

	@Test
	public void inlineSSFieldMSLookupWithSortTest() throws Exception {
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefInlineSSFieldMSLookupWithSort.getId(),
				lookupFieldsReferenceForm.inLineSS.getLinkName());
	}

	/**
	 * Sorted three-field MS lookup, expected in single-line, first-name, date order and checked
	 * with compareWithSort.
	 */
	@Test
	public void multipleFieldsMSLookupWithSortTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(
				lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId(), new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				new String[] { lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName() },
				Range.getInstance(1, 200));
		List<String> displayFields = new ArrayList<>(
				Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName()));
		compareWithSort(actualOptions, expectedOptions, displayFields);
	}

	/**
	 * MS single-line lookup searched with "search", expected as the two record-number groups in
	 * query order.
	 */
	@Test
	public void singleLineMSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefSingleLineMSLookup.getId(), "search",
				lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains);
	}

	@Test
	public void numberMSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefNumberMSLookup.getId(), "123", lookupFieldsReferenceForm.number.getLinkName(),
				fcForStartsWith, fcForContains);
	}

	@Test
	public void currencyMSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(), "123",
				lookupFieldsReferenceForm.currency.getLinkName(), fcForStartsWith, fcForContains);
	}

	@Test
	public void dateMSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateMSLookup.getId(), "11", lookupFieldsReferenceForm.date.getLinkName(),
				fcForStartsWith, fcForContains);
	}

	@Test
	public void timeMSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefTimeMSLookup.getId(), "10", lookupFieldsReferenceForm.time.getLinkName(),
				fcForStartsWith, fcForContains);
	}

	@Test
	public void firstNameCompositeFieldMSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookup.getId(), "search",
				lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), fcForStartsWith, fcForContains);
	}

	@Test
	public void inlineFieldMSLookupSearchTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefInlineSSFieldMSLookup.getId(), "search",
				lookupFieldsReferenceForm.inLineSS.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Search over the three-field MS lookup, with both groups collected by the multi-field
	 * two-criteria helper.
	 */
	@Test
	public void multipleFieldsMSLookupSearchTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(
				lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId(), new StringDataFormatter());
		fop.setSearchTerm("search");
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				new String[] { "ID", lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName() },
				Range.getInstance(1, 200), fcForStartsWith, fcForContains);
		List<String> displayFields = new ArrayList<>(
				Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName()));
		compare(actualOptions, expectedOptions, displayFields);
	}

	/**
	 * Sorted MS single-line lookup searched with "search", expected as two separately sorted
	 * groups.
	 */
	@Test
	public void singleLineMSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefSingleLineMSLookupWithSort.getId(), "search",
				lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains);
	}

	@Test
	public void numberMSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefNumberMSLookupWithSort.getId(), "123",
				lookupFieldsReferenceForm.number.getLinkName(), fcForStartsWith, fcForContains);
	}

	@Test
	public void currencyMSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefCurrencyMSLookupWithSort.getId(), "123",
				lookupFieldsReferenceForm.currency.getLinkName(), fcForStartsWith, fcForContains);
	}

	@Test
	public void dateMSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefDateMSLookupWithSort.getId(), "11", lookupFieldsReferenceForm.date.getLinkName(),
				fcForStartsWith, fcForContains);
	}

	@Test
	public void timeMSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefTimeMSLookupWithSort.getId(), "10", lookupFieldsReferenceForm.time.getLinkName(),
				fcForStartsWith, fcForContains);
	}

	@Test
	public void firstNameCompositeMSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookupWithSort.getId(), "search",
				lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), fcForStartsWith, fcForContains);
	}

	@Test
	public void inLineSSFieldMSLookupSearchWithSortTest() throws Exception {
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsBaseForm.baseRefInlineSSFieldMSLookupWithSort.getId(), "search",
				lookupFieldsReferenceForm.inLineSS.getLinkName(), fcForStartsWith, fcForContains);
	}

	/**
	 * Sorted three-field MS lookup searched with "search"; each group is sorted on the three
	 * fields and the groups are concatenated.
	 */
	@Test
	public void multipleFieldsMSLookupSearchWithSortTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(
				lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId(), new StringDataFormatter());
		fop.setSearchTerm("search");
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		Object[] valuesForStartsWith = { 1, 2, 3, 4, 5 };
		Object[] valuesForContains = { 8, 9, 10, 11, 12 };
		FieldCriteria fcForStartsWith = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith,
				BasicFieldOperator.IN);
		FieldCriteria fcForContains = new FieldCriteria(
				new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains,
				BasicFieldOperator.IN);
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				new String[] { lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName() },
				Range.getInstance(1, 200), fcForStartsWith, fcForContains);
		List<String> displayFields = new ArrayList<>(
				Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),
						lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
						lookupFieldsReferenceForm.date.getLinkName()));
		compareWithSort(actualOptions, expectedOptions, displayFields);
	}


	/**
	 * The lookup field carries its own filter criteria; the expected options are the records whose
	 * single-line value equals "searchData", sorted by single line, so the filter must select
	 * exactly those and return them in that order.
	 */
	@Test
	public void basicFilterTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(
				lookupFieldsBaseForm.basicFilterCriteriaSSLookup.getId(), new StringDataFormatter());
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupOptions.getOptions();
		FieldCriteria fc = new FieldCriteria(new FormField(lookupFieldsReferenceForm.singleLine.getLinkName()),
				"searchData", BasicFieldOperator.EQUAL);
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsReferenceForm.singleLine.getLinkName(), fc, Range.getInstance(1, 200));
		compare(actualOptions, expectedOptions, lookupFieldsReferenceForm.singleLine.getLinkName());
	}

	/**
	 * Expects the same records as the basic filter, so the AND-criteria lookup must narrow the
	 * reference data to exactly the "searchData" records.
	 */
	@Test
	public void andFilterTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.andFilterCriteriaSSLookup.getId(),
				new StringDataFormatter());
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupOptions.getOptions();
		FieldCriteria fc = new FieldCriteria(new FormField(lookupFieldsReferenceForm.singleLine.getLinkName()),
				"searchData", BasicFieldOperator.EQUAL);
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsReferenceForm.singleLine.getLinkName(), fc, Range.getInstance(1, 200));
		compare(actualOptions, expectedOptions, lookupFieldsReferenceForm.singleLine.getLinkName());
	}

	/**
	 * Expects the same records again, so the OR-criteria lookup must also yield exactly the
	 * "searchData" records in this data set.
	 */
	@Test
	public void orFilterTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.orFilterCriteriaSSLookup.getId(),
				new StringDataFormatter());
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupOptions.getOptions();
		FieldCriteria fc = new FieldCriteria(new FormField(lookupFieldsReferenceForm.singleLine.getLinkName()),
				"searchData", BasicFieldOperator.EQUAL);
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsReferenceForm.singleLine.getLinkName(), fc, Range.getInstance(1, 200));
		compare(actualOptions, expectedOptions, lookupFieldsReferenceForm.singleLine.getLinkName());
	}

	/**
	 * The filter value comes from the value map rather than from the field setup: the base form's
	 * single-line link name maps to "searchData", and the expected set is the same as for the
	 * fixed filters.
	 */
	@Test
	public void dynamicFilterTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(
				lookupFieldsBaseForm.dynamicFilterCriteriaSSLookup.getId(), new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		valueMap.put(lookupFieldsBaseForm.baseFormSingleLine.getLinkName(), "searchData");
		fop.setValueMap(valueMap);
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupOptions.getOptions();
		FieldCriteria fc = new FieldCriteria(new FormField(lookupFieldsReferenceForm.singleLine.getLinkName()),
				"searchData", BasicFieldOperator.EQUAL);
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
				lookupFieldsReferenceForm.singleLine.getLinkName(), fc, Range.getInstance(1, 200));
		compare(actualOptions, expectedOptions, lookupFieldsReferenceForm.singleLine.getLinkName());
	}

	/**
	 * The city lookup is driven by the country name set in the value map; only display strings are
	 * compared, as whole lists, so both the three names and their order must match.
	 */
	@Test
	public void singleLineDynamicLookupTest() throws Exception {
		List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookup.getId(),
				new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		valueMap.put(dynamicForm.countryName.getLinkName(), "India");
		fop.setValueMap(valueMap);
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<String> actualResult = new ArrayList<>();
		lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
		Assert.assertEquals("result of single line filter search should be", expectedResult, actualResult);
	}

	/**
	 * The single-select country source holds a record reference, so the value map gets the Long
	 * from getRecordLinkIdsForDynamicCriteria rather than the text; get(0) takes the first match
	 * and throws IndexOutOfBoundsException if no country record matches.
	 */
	@Test
	public void singleSelectDynamicLookupTest() throws Exception {
		List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromSingleSelect.getId(),
				new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		valueMap.put(dynamicForm.countryLookupSingleSelect.getLinkName(),
				getRecordLinkIdsForDynamicCriteria(dynamicForm.countryLookupSingleSelect.getId(),
						FieldOptionsApp.Country.getInstance().countryName.getLinkName(), "India")
								.get(0));
		fop.setValueMap(valueMap);
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<String> actualResult = new ArrayList<>();
		lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
		Assert.assertEquals("result of single select filter search should be", expectedResult, actualResult);
	}

	/**
	 * For the multi-select source the whole list of Longs goes into the value map; with two
	 * countries the expected result holds the cities of both in one list, in the order shown.
	 */
	@Test
	public void multiSelectDynamicLookupTest() throws Exception {
		List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Minnasota", "Newyork", "Tenkasi", "Washington");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(),
				new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		valueMap.put(dynamicForm.countryLookupMultiSelect.getLinkName(),
				getRecordLinkIdsForDynamicCriteria(dynamicForm.countryLookupMultiSelect.getId(),
						FieldOptionsApp.Country.getInstance().countryName.getLinkName(), "India", "USA"));
		fop.setValueMap(valueMap);
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<String> actualResult = new ArrayList<>();
		lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
		Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
	}
	
	/**
	 * A multi-select value list with a single element must give the same cities as the
	 * single-select case.
	 */
	@Test
	public void multiSelectDynamicLookupSingleOptionTest() throws Exception {
		List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(),
				new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		valueMap.put(dynamicForm.countryLookupMultiSelect.getLinkName(),
				getRecordLinkIdsForDynamicCriteria(dynamicForm.countryLookupMultiSelect.getId(),
						FieldOptionsApp.Country.getInstance().countryName.getLinkName(), "India"));
		fop.setValueMap(valueMap);
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<String> actualResult = new ArrayList<>();
		lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
		Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
	}
	
	/**
	 * No value map is set, so the dynamic filter gets no source value; the lookup must return an
	 * empty option list, which comparing with an empty ArrayList checks.
	 */
	@Test
	public void multiSelectDynamicLookupNoOptionTest() throws Exception {
		List<String> expectedResult = new ArrayList<>();
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(),
				new StringDataFormatter());
		LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop);
		List<String> actualResult = new ArrayList<>();
		lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
		Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
	}
}
