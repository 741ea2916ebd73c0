/*
 * Checks that the lookup options produced for each lookup field on a base form match records read
 * directly from the referenced form. Each test builds FilterLookupFieldParams for one lookup field
 * and asks QueryManager for limited field options. It then runs its own RecordQuery on the
 * reference form, restricted to the record numbers in mappedRefFormRecordNumbers, and compares the
 * two lists pair by pair. The comparison depends on order, so the plain variants rely on the
 * query's default order, while the WithSort variants sort the expected records by the displayed
 * fields. Form handles and the record-number set are static and filled once in init before any
 * test runs, and two further tests expect a DataValidationException when a search term or a range
 * is supplied.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.filterfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupFieldsBaseForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupFieldsReferenceForm;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Single-field cases go through test or testWithSort, which both end in the single-field compare.
 * Multi-field cases build the expected list inline and use the joined compare. SS and MS variants
 * differ only in which base-form lookup field id they pass.
 */
public class LookupFieldOptionsTest 
{
	/**
	 * Supplies the lookup field ids whose options are fetched; it is set once in init.
	 */
	private static LookupFieldsBaseForm lookupFieldsBaseForm;
	/**
	 * Supplies the reference form id, its display field link names and the record-number field
	 * used to filter expected records.
	 */
	private static LookupFieldsReferenceForm lookupFieldsReferenceForm;
	/**
	 * Reference-form record numbers 1, 2, 3, 8, 9 and 10 as boxed Integers. Every expected-records
	 * query keeps only records whose refFormRecordNumber is IN this array, so the lookup fields
	 * under test must yield exactly those records.
	 */
	private static Object[] mappedRefFormRecordNumbers;
	
	/**
	 * JUnit runs this once before any test in the class. The static fields are read by every
	 * helper and test, so they must be assigned here rather than inside a test.
	 */
	@BeforeClass
	public static void init() throws Exception
	{
		lookupFieldsBaseForm = LookupFieldsBaseForm.getInstance();
		lookupFieldsReferenceForm = LookupFieldsReferenceForm.getInstance();
		
		mappedRefFormRecordNumbers = new Object[] {1,2,3,8,9,10};
	}
	
	/**
	 * Reads the ID and one display field from formId's records matching the criteria, in the
	 * query's default order, and returns them as a flat list. The range caps the rows; for
	 * example, Range.getInstance(1, 200) asks for at most 200 records starting at index 1.
	 */
	private List<Record> getRecords(Long formId, String fieldName, FieldCriteria mappedRecordsFC, Range range) throws Exception
	{
		// The query runs against formId's own record store, not the base form that holds the
		// lookup field.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		// "ID" is selected alongside the display field because compare reads it to check each
		// option's ref value.
		recordQuery.addSelectField(new FormFieldSet(new String[] {"ID",fieldName}));
		recordQuery.setCriteria(mappedRecordsFC);
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		
		// Records arrive in batches of up to a thousand, and the loop below drains each batch
		// before asking for the next.
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery,BatchSize.THOUSAND);
		
		List<Record> records = new ArrayList<Record>();

		// A do-while is used so that the records available right after getRecordSet are read
		// before fillNextBatch is first called. The loop ends when fillNextBatch returns false.
		do
		{
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			
			while(optionalIterator.hasNext())
			{
				// Optional.get throws NoSuchElementException on an empty Optional, so an empty
				// entry fails the test instead of being skipped.
				records.add(optionalIterator.next().get());
			}
		}
		while(recordSet.fillNextBatch());
		
		return records;
	}
	
	/**
	 * Same as the single-field getRecords, but adds one sort field on fieldName with the flag
	 * true. The expected list then follows that field's order, which is what the WithSort lookup
	 * fields are compared against.
	 */
	private List<Record> getRecordsWithSort(Long formId, String fieldName, FieldCriteria mappedRecordsFC, Range range) throws Exception
	{
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet(new String[] {"ID",fieldName}));
		recordQuery.setCriteria(mappedRecordsFC);
		// The sort key is the display field itself; a different key here would change which record
		// compare pairs with each option.
		recordQuery.addSortField(new SortField(new FormField(fieldName), true));
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery,BatchSize.THOUSAND);
		
		List<Record> records = new ArrayList<Record>();

		do
		{
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			
			while(optionalIterator.hasNext())
			{
				records.add(optionalIterator.next().get());
			}
		}
		while(recordSet.fillNextBatch());
		
		return records;
	}
	
	/**
	 * Sort fields are added in the same order as fieldNames, so the order of the array sets the
	 * order of the sort keys. "ID" is selected ahead of fieldNames because compare reads it, but
	 * it is not a sort key.
	 */
	private List<Record> getRecordsWithSort(Long formId, String[] fieldNames, FieldCriteria mappedRecordsFC, Range range) throws Exception
	{
		List<Record> records = new ArrayList<Record>();

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet(Stream.concat(Stream.of("ID"), Arrays.stream(fieldNames)).toArray(String[]::new)));
		recordQuery.setCriteria(mappedRecordsFC);
		for(String fieldName : fieldNames)
		{
			recordQuery.addSortField(new SortField(new FormField(fieldName), true));
		}
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery,BatchSize.THOUSAND);
		
		// Drained batch by batch in the same way as the single-field helpers.
		do
		{
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			
			while(optionalIterator.hasNext())
			{
				records.add(optionalIterator.next().get());
			}
		}
		while(recordSet.fillNextBatch());
		
		return records;
	}

	/**
	 * Like the single-field getRecords, but the selected fields are "ID" followed by the given
	 * array.
	 */
	private List<Record> getRecords(Long formId, String[] fieldName, FieldCriteria mappedRecordsFC, Range range) throws Exception
	{
		List<Record> records = new ArrayList<Record>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
		recordQuery.addSelectField(new FormFieldSet(Stream.concat(Stream.of("ID"), Arrays.stream(fieldName)).toArray(String[]::new)));
		recordQuery.setCriteria(mappedRecordsFC);
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		
		RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery,BatchSize.THOUSAND);
		
		do
		{
			Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
			
			while(optionalIterator.hasNext())
			{
				records.add(optionalIterator.next().get());
			}
		}
		while(recordSet.fillNextBatch());
		
		return records;
	}
	
	/**
	 * Pairs options and records by position: the n-th option must show the n-th record's formatted
	 * display value and carry that record's ID as its ref value. The assertions also force equal
	 * lengths. Three options against four records pass the loop but fail the final assertFalse,
	 * while four options against three records fail assertTrue on the fourth option.
	 */
	private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions, String fieldName) throws Exception
	{	
		Iterator<Record> recordsItr = expectedOptions.iterator();
		
		for(LookupOption option : actualOptions)
		{
			Assert.assertTrue(recordsItr.hasNext());
			Record record = recordsItr.next();
			Assert.assertEquals(record.getFormattedValue(fieldName), option.getDisplayValue());
			// Record IDs are matched against ref values as text; a null formatted ID would throw
			// here rather than fail an assertion.
			Assert.assertEquals(record.getFormattedValue("ID").toString(), option.getRefValue());
		}
		Assert.assertFalse(recordsItr.hasNext());
	}
	
	/**
	 * Multi-field version that builds the expected display text by joining the record's formatted
	 * values for fieldNames, in list order, with "-". For example, "Alpha", "Bob" and "X" give
	 * "Alpha-Bob-X", so fieldNames must be in the same order as the lookup's displayed fields. It
	 * uses the same positional pairing and equal-length checks as the single-field compare.
	 */
	private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions, List<String> fieldNames) throws Exception
	{	
		Iterator<Record> recordsItr = expectedOptions.iterator();
		for(LookupOption option : actualOptions)
		{
			Assert.assertTrue(recordsItr.hasNext());
			
			Record record = recordsItr.next();
			
			StringBuilder builder = new StringBuilder();
			// count only suppresses the separator before the first value; with an empty fieldNames
			// list nothing is appended.
			int count = 0;
			for(String fieldName : fieldNames)
			{
				if(count!=0)
				{
					builder.append("-");
				}
				// StringBuilder.append writes "null" for a null formatted value, so a missing
				// value still produces text to compare against.
				builder.append(record.getFormattedValue(fieldName));
				
				count++;
			}
			
			Assert.assertEquals(builder.toString(), option.getDisplayValue());
			// Unlike the single-field compare, the ref value is checked against the raw ID from
			// record.get, not its formatted value.
			Assert.assertEquals(record.get("ID").toString(), option.getRefValue());
		}
		Assert.assertFalse(recordsItr.hasNext());
	}
	
	/**
	 * Fetches the options for lookupFieldId and checks them against formId's records filtered to
	 * mappedRefFormRecordNumbers. Those records are read without sorting, so this suits lookups
	 * whose option order matches the query's default order.
	 */
	private void test(Long formId,Long lookupFieldId,String displayField) throws Exception
	{
		// The params carry only the lookup field id and a StringDataFormatter. No range is set;
		// setting one, as rangeExceptionTest does, is expected to throw.
		FilterLookupFieldParams fop =  new FilterLookupFieldParams(lookupFieldId,new StringDataFormatter());
		// The cast assumes getLimitedFieldOptions returns a LookupFieldOptions for a lookup field
		// id; any other subtype would fail with ClassCastException.
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		
		// Filters on the reference form's record-number field with IN, so only records numbered 1,
		// 2, 3, 8, 9 or 10 are expected.
		FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),mappedRefFormRecordNumbers,BasicFieldOperator.IN);
		// At most 200 expected records are read; if the lookup returns more options, compare fails
		// on the first option left unmatched.
		List<Record> expectedOptions = getRecords(formId,displayField,mappedOptionsFC,Range.getInstance(1, 200));
		compare(actualOptions,expectedOptions, displayField);
	}
	
	/**
	 * Same as test, except the expected records are sorted by displayField, for lookup fields
	 * whose options should come back in that field's order.
	 */
	private void testWithSort(Long formId,Long lookupFieldId,String displayField) throws Exception
	{
		FilterLookupFieldParams fop =  new FilterLookupFieldParams(lookupFieldId,new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		
		FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),mappedRefFormRecordNumbers,BasicFieldOperator.IN);
		List<Record> expectedOptions = getRecordsWithSort(formId,displayField,mappedOptionsFC,Range.getInstance(1, 200));
		compare(actualOptions,expectedOptions, displayField);
	}

	/**
	 * Each single-field test passes the reference form id, one base-form lookup field id and the
	 * reference field whose formatted value the options should display.
	 */
	@Test
	public void singleLineSSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(),lookupFieldsReferenceForm.singleLine.getLinkName());
	}
	
	@Test
	public void numberSSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefNumberSSLookup.getId(),lookupFieldsReferenceForm.number.getLinkName());
	}
	
	@Test
	public void currencySSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(),lookupFieldsReferenceForm.currency.getLinkName());
	}
	
	@Test
	public void dateSSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefDateSSLookup.getId(),lookupFieldsReferenceForm.date.getLinkName());
	}
	
	@Test
	public void timeSSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefTimeSSLookup.getId(),lookupFieldsReferenceForm.time.getLinkName());
	}
	
	@Test
	public void dateTimeSSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefDateTimeSSLookup.getId(),lookupFieldsReferenceForm.dateTime.getLinkName());
	}
	
	@Ignore
	@Test
	public void userNameSSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefUserNameSSLookup.getId(),lookupFieldsReferenceForm.userName.getLinkName());
	}
	
	@Test
	public void firstNameCompositeFieldSSLookupTest() throws Exception
	{
		// For the name composite, only the first-name subfield's link name is compared, so the
		// options must show that subfield alone.
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
	}
	
	@Test
	public void inlineSSFieldSSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId(),lookupFieldsReferenceForm.inLineSS.getLinkName());
	}
	
	/**
	 * Builds its expected list inline because this lookup displays three fields joined together
	 * rather than one.
	 */
	@Test
	public void multipleFieldsSSLookupTest() throws Exception
	{
		FilterLookupFieldParams fop =  new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(),new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		
		FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),mappedRefFormRecordNumbers,BasicFieldOperator.IN);
		
		// getRecords adds "ID" to this select list, because the multi-field compare reads record.get("ID").
		List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),new String[] {lookupFieldsReferenceForm.singleLine.getLinkName(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),lookupFieldsReferenceForm.date.getLinkName()},mappedOptionsFC,Range.getInstance(1, 200));
		// Must list the same fields, in the same order, as the select list above, because the
		// multi-field compare joins them in this order.
		List<String> displayFields = new ArrayList<String>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),lookupFieldsReferenceForm.date.getLinkName()));
		compare(actualOptions,expectedOptions, displayFields);
	}
	
	/**
	 * WithSort variants use the lookup fields suffixed WithSort and compare against expected
	 * records sorted by the display field.
	 */
	@Test
	public void singleLineSSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(),lookupFieldsReferenceForm.singleLine.getLinkName());
	}
	
	@Test
	public void numberSSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId(),lookupFieldsReferenceForm.number.getLinkName());
	}
	
	@Test
	public void currencySSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId(),lookupFieldsReferenceForm.currency.getLinkName());
	}
	
	@Test
	public void dateSSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId(),lookupFieldsReferenceForm.date.getLinkName());
	}
	
	@Test
	public void timeSSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId(),lookupFieldsReferenceForm.time.getLinkName());
	}
	
	@Test
	public void dateTimeSSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefDateTimeSSLookupWithSort.getId(),lookupFieldsReferenceForm.dateTime.getLinkName());
	}
	
	@Ignore
	@Test
	public void userNameSSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefUserNameSSLookupWithSort.getId(),lookupFieldsReferenceForm.userName.getLinkName());
	}
	
	@Test
	public void firstNameCompositeFieldSSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
	}
	
	@Test
	public void inlineSSFieldSSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(),lookupFieldsReferenceForm.inLineSS.getLinkName());
	}
	
	@Test
	public void multipleFieldsSSLookupWithSortTest() throws Exception
	{
		FilterLookupFieldParams fop =  new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		
		FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),mappedRefFormRecordNumbers,BasicFieldOperator.IN);
		
		// The sort keys are the three display fields in this order: singleLine, then the
		// first-name subfield, then date. They match the order of displayFields below.
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),new String[] {lookupFieldsReferenceForm.singleLine.getLinkName(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),lookupFieldsReferenceForm.date.getLinkName()},mappedOptionsFC,Range.getInstance(1, 200));
		List<String> displayFields = new ArrayList<String>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),lookupFieldsReferenceForm.date.getLinkName()));
		compare(actualOptions,expectedOptions, displayFields);
	}
	
	/**
	 * MS tests reuse test and testWithSort unchanged; only the lookup field ids differ, so option
	 * contents and order are checked the same way as for SS fields.
	 */
	@Test
	public void singleLineMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefSingleLineMSLookup.getId(),lookupFieldsReferenceForm.singleLine.getLinkName());
	}
	
	@Test
	public void numberMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefNumberMSLookup.getId(),lookupFieldsReferenceForm.number.getLinkName());
	}
	
	@Test
	public void currencyMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(),lookupFieldsReferenceForm.currency.getLinkName());
	}
	
	@Test
	public void dateMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefDateMSLookup.getId(),lookupFieldsReferenceForm.date.getLinkName());
	}
	
	@Test
	public void timeMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefTimeMSLookup.getId(),lookupFieldsReferenceForm.time.getLinkName());
	}
	
	@Test
	public void dateTimeMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefDateTimeMSLookup.getId(),lookupFieldsReferenceForm.dateTime.getLinkName());
	}
	
	@Ignore
	@Test
	public void userNameMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefUserNameMSLookup.getId(),lookupFieldsReferenceForm.userName.getLinkName());
	}
	
	@Test
	public void firstNameCompositeFieldMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookup.getId(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
	}
	
	@Test
	public void inlineSSFieldMSLookupTest() throws Exception
	{
		test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefInlineSSFieldMSLookup.getId(),lookupFieldsReferenceForm.inLineSS.getLinkName());
	}
	
	@Test
	public void multipleFieldsMSLookupTest() throws Exception
	{
		FilterLookupFieldParams fop =  new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId(),new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		
		FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),mappedRefFormRecordNumbers,BasicFieldOperator.IN);
		
		// Unsorted, like multipleFieldsSSLookupTest, so the expected order is the query's default
		// order.
		List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),new String[] {lookupFieldsReferenceForm.singleLine.getLinkName(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),lookupFieldsReferenceForm.date.getLinkName()},mappedOptionsFC,Range.getInstance(1, 200));
		List<String> displayFields = new ArrayList<String>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),lookupFieldsReferenceForm.date.getLinkName()));
		compare(actualOptions,expectedOptions, displayFields);
	}
	
	@Test
	public void singleLineMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefSingleLineMSLookupWithSort.getId(),lookupFieldsReferenceForm.singleLine.getLinkName());
	}
	
	@Test
	public void numberMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefNumberMSLookupWithSort.getId(),lookupFieldsReferenceForm.number.getLinkName());
	}
	
	@Test
	public void currencyMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefCurrencyMSLookupWithSort.getId(),lookupFieldsReferenceForm.currency.getLinkName());
	}
	
	@Test
	public void dateMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefDateMSLookupWithSort.getId(),lookupFieldsReferenceForm.date.getLinkName());
	}
	
	@Test
	public void timeMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefTimeMSLookupWithSort.getId(),lookupFieldsReferenceForm.time.getLinkName());
	}
	
	@Test
	public void dateTimeMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefDateTimeMSLookupWithSort.getId(),lookupFieldsReferenceForm.dateTime.getLinkName());
	}
	
	@Ignore
	@Test
	public void userNameMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefUserNameMSLookupWithSort.getId(),lookupFieldsReferenceForm.userName.getLinkName());
	}
	
	@Test
	public void firstNameCompositeFieldMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookupWithSort.getId(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
	}
	
	@Test
	public void inlineSSFieldMSLookupWithSortTest() throws Exception
	{
		testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),lookupFieldsBaseForm.baseRefInlineSSFieldMSLookupWithSort.getId(),lookupFieldsReferenceForm.inLineSS.getLinkName());
	}
	
	@Test
	public void multipleFieldsMSLookupWithSortTest() throws Exception
	{
		FilterLookupFieldParams fop =  new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId(),new StringDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		
		FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),mappedRefFormRecordNumbers,BasicFieldOperator.IN);
		
		// Same three sort keys, in the same order, as the SS multi-field sorted test.
		List<Record> expectedOptions = getRecordsWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),new String[] {lookupFieldsReferenceForm.singleLine.getLinkName(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),lookupFieldsReferenceForm.date.getLinkName()},mappedOptionsFC,Range.getInstance(1, 200));
		List<String> displayFields = new ArrayList<String>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(),lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),lookupFieldsReferenceForm.date.getLinkName()));
		compare(actualOptions,expectedOptions,displayFields);
	}
	
	/**
	 * Passes only if getLimitedFieldOptions throws DataValidationException when a search term is
	 * set on the userName SS lookup's params. Finishing normally or throwing any other exception
	 * fails the test.
	 */
	@Test(expected=DataValidationException.class)
	public void searchOnSystemLookupFields() throws Exception
	{
		FilterLookupFieldParams fop =  new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefUserNameSSLookup.getId(),new StringDataFormatter());
		fop.setSearchTerm("search");
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}
	
	/**
	 * Passes only if setting a range on the params makes getLimitedFieldOptions throw
	 * DataValidationException. The range uses the same Range.getInstance(1, 200) values that the
	 * helpers use for their own queries.
	 */
	@Test(expected=DataValidationException.class)
	public void rangeExceptionTest() throws Exception
	{
		FilterLookupFieldParams fop =  new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(),new StringDataFormatter());
		fop.setRange(Range.getInstance(1, 200));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}
}
