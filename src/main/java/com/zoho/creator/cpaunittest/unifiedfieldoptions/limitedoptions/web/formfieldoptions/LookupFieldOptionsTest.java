/*
 * Checks the lookup options that QueryManager.getLimitedFieldOptions returns in the WEB phase
 * against records queried directly from each lookup's referenced form. Each test builds
 * FormLookupFieldParams for a lookup field id, sometimes with a search term or a value map, and
 * fetches the options. It then rebuilds the expected rows with a RecordQuery over getRefFormID,
 * limited to a range that starts at 1 and spans getFirstPhaseLimit, and compares display and
 * reference values in order. The three form singletons are set once in init and shared by every
 * helper. The dynamic lookup tests instead assert literal lists of display values.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Every query here runs in the CPA_UNITTEST data context, and every options request uses the WEB
 * phase limit; the only state kept between tests is the three static form objects.
 */
public class LookupFieldOptionsTest {

	/**
	 * Base form holding each lookup field under test; the ids of its fields are what the tests
	 * hand to the helpers.
	 */
	private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
	/**
	 * Referenced form whose record-number and single-line fields build the criteria that pick the
	 * expected records.
	 */
	private static FieldOptionsApp.LookupFieldsReferenceForm lookupFieldsReferenceForm;
	/**
	 * Form holding the dynamic city lookups and the country fields whose values go into their
	 * value maps.
	 */
	private static FieldOptionsApp.DynamicAndSubformLookupForm dynamicForm;
	
	/**
	 * Runs once before all tests because the form fields are static; if any getInstance call
	 * throws, JUnit reports every test in the class as failed.
	 */
	@BeforeAll
	public static void init() throws Exception
	{
		lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
		lookupFieldsReferenceForm = FieldOptionsApp.LookupFieldsReferenceForm.getInstance();
		dynamicForm = FieldOptionsApp.DynamicAndSubformLookupForm.getInstance();
	}
	/**
	 * Builds the expected rows for an unsorted lookup with no search. It adds one select entry per
	 * display field, in the order getCombinedLookupFormFields yields them, against the referenced
	 * form. A plain field is selected by its label name. A composite component is selected through
	 * its parent group's label plus its own, because its value is read inside that group. The rows
	 * are limited to the given range, and every batch is read into a new list.
	 */
	private List<Record> getRecords(ZCFormField lookupFormField, Range range) throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
		Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
		while (displayFieldsItr.hasNext()) {
			ZCFormField displayField = displayFieldsItr.next();
			if (!displayField.isCompositeComponent()) {
				recordQuery.addSelectField(new FormFieldSet(new String[] {displayField.getLabelName()}));
			} else {
				// The parent group label comes first and the component label second, the same
				// pairing compare later uses to read the value back through a CompoundSubField.
				recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(), new String[] {displayField.getLabelName()}));
			}
		}
		// setRange takes the start index and the count as separate numbers. The callers pass
		// Range.getInstance(1, limit), so the query starts at the first record and returns at most
		// limit rows.
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		// THOUSAND sets the batch size, and fillRecordsFromRecordSet keeps calling fillNextBatch
		// until it returns false, so every batch is read whatever its size.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
		return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
	}
    
    /**
     * Sorted counterpart of the range-only getRecords. For each display field it adds a select
     * entry and a SortField built with the flag true, in the same order as the select entries. The
     * expected rows therefore come back in the order the WithSort lookups are checked against.
     * Composite components are sorted through a CompoundSubField that names the parent group and
     * then the component.
     */
    private List<Record> getRecordsWithSort(ZCFormField lookupFormField, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[] {displayField.getLabelName()}));
                recordQuery.addSortField(new SortField(new FormField(displayField.getLabelName()), true));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(), new String[] {displayField.getLabelName()}));
                // The sort entry for a composite component has to name the parent group as well;
                // the sort target must match the CompoundSubFieldSet selected on the line above.
                recordQuery.addSortField(new SortField(new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName()), true));
            }
        }
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
    }

	/**
	 * Fetches the expected rows that match one criteria. Unlike the other helpers, it selects only
	 * the first display field from getCombinedLookupFormFields, together with ID. Because next()
	 * is called without hasNext, a lookup field with no display field would throw
	 * NoSuchElementException here.
	 */
	private List<Record> getRecords(ZCFormField lookupFormField, FieldCriteria fc, Range range) throws Exception {
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
		ZCFormField displayField = lookupFormField.getCombinedLookupFormFields().next();
		if (!displayField.isCompositeComponent()) {
			// For a plain field, ID and the display field share a single FormFieldSet.
			recordQuery.addSelectField(new FormFieldSet(new String[] {"ID", displayField.getLabelName()}));
		} else {
			// For a composite component, ID needs a FormFieldSet of its own, because the component
			// itself is selected through a CompoundSubFieldSet of its parent group.
			recordQuery.addSelectField(new FormFieldSet(new String[] {"ID"}));
			recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(), new String[] {displayField.getLabelName()}));
		}
		// Only rows that meet fc are returned, at most range.getNumberOfObjects of them, starting
		// at range.getStartIndex.
		recordQuery.setCriteria(fc);
		recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
		return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
	}
    
    /**
     * Criteria-filtered variant that sorts on the one selected display field with the flag true.
     * The filter tests use it, and testWithSearchAndSort calls it once per search group, so each
     * group of expected rows comes back in a defined order instead of the order the store yields.
     */
    private List<Record> getRecordsWithSort(ZCFormField lookupFormField, FieldCriteria fc, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        ZCFormField displayField = lookupFormField.getCombinedLookupFormFields().next();
        if (!displayField.isCompositeComponent()) {
            recordQuery.addSelectField(new FormFieldSet(new String[] {"ID", displayField.getLabelName()}));
            recordQuery.addSortField(new SortField(new FormField(displayField.getLabelName()), true));
        } else {
            recordQuery.addSelectField(new FormFieldSet(new String[] {"ID"}));
            recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(), new String[] {displayField.getLabelName()}));
            recordQuery.addSortField(new SortField(new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName()), true));
        }
        recordQuery.setCriteria(fc);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
    }
    
    /**
     * Builds the expected rows for a multi-field search in two passes over one RecordQuery. The
     * first pass returns the rows that match critForStartsWith. After the criteria on the same
     * query is swapped, the second pass appends the rows that match critForContains to the same
     * list. The select fields and the range are set once and reused, so each pass can return up to
     * the range's count. For example, with a count of 50 the list could hold up to 100 rows.
     */
    private List<Record> getRecords(ZCFormField lookupFormField, Range range, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[] {displayField.getLabelName()}));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(), new String[] {displayField.getLabelName()}));
            }
        }
        // The starts-with rows are fetched first because compare walks the expected list in order,
        // so they must come before the contains rows.
        recordQuery.setCriteria(critForStartsWith);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        List<Record> records = fillRecordsFromRecordSet(recordSet, new ArrayList<>());
        // Replacing the criteria keeps the select fields and the range already on the query.
        // Passing records to fillRecordsFromRecordSet appends the second pass instead of starting
        // a new list.
        recordQuery.setCriteria(critForContains);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, records);
    }
    
    /**
     * Two-pass search variant that also sorts on every display field. Each pass is sorted on its
     * own, so the result is the sorted starts-with rows followed by the sorted contains rows, not
     * one list sorted as a whole.
     */
    private List<Record> getRecordsWithSort(ZCFormField lookupFormField, Range range, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[] {displayField.getLabelName()}));
                recordQuery.addSortField(new SortField(new FormField(displayField.getLabelName()), true));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(), new String[] {displayField.getLabelName()}));
                recordQuery.addSortField(new SortField(new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName()), true));
            }
        }
        recordQuery.setCriteria(critForStartsWith);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        List<Record> records = fillRecordsFromRecordSet(recordSet, new ArrayList<>());
        // The sort entries added in the loop stay on the query, so the contains pass is sorted the
        // same way as the starts-with pass.
        recordQuery.setCriteria(critForContains);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, records);
    }

	/**
	 * Reads every batch of recordSet into records and returns that same list, which lets callers
	 * pass a filled list to append to. The do-while reads the batch already loaded before it asks
	 * fillNextBatch for another, so the first batch is never skipped. Empty Optional entries are
	 * dropped, which means the list can be shorter than the number of rows the query matched. An
	 * empty record set leaves records unchanged.
	 */
	private List<Record> fillRecordsFromRecordSet(RecordSet recordSet, List<Record> records) throws Exception {
		Iterator<Optional<Record>> optionalIterator;
		do {
			// getRecords is called again on each pass to get an iterator over the batch that was
			// just loaded.
			optionalIterator = recordSet.getRecords();
			while (optionalIterator.hasNext()) {
				optionalIterator.next().ifPresent(records::add);
			}
		} while (recordSet.fillNextBatch());
		return records;
	}

	/**
	 * Checks the actual options against the expected records one to one and in order. For each
	 * option it takes the next record and joins the formatted values of all display fields with
	 * "-". That string must equal the option's display value, and the record's ID as text must
	 * equal its reference value. For example, display fields formatted as "Red" and "42" give
	 * "Red-42".
	 */
	private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions, ZCFormField lookupFormField) throws Exception {
		Iterator<Record> recordsItr = expectedOptions.iterator();
		for (LookupOption option : actualOptions) {
			// This fails as soon as there are more options than expected records.
			Assertions.assertTrue(recordsItr.hasNext());
			Record record = recordsItr.next();
			StringBuilder builder = new StringBuilder();
			int count = 0;
			// A fresh display-field iterator is requested for each option, because an Iterator can
			// be walked only once.
			Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
			while (displayFieldsItr.hasNext()) {
				ZCFormField displayField = displayFieldsItr.next();
				// count is non-zero for every field after the first, so "-" appears only between
				// values and never at the start or end; a single display field gives its value
				// alone.
				if (count != 0) {
					builder.append("-");
				}
				// A composite component is read through a CompoundSubField of its parent group,
				// matching how the helpers selected it; a plain field is read by its label name.
				builder.append(!displayField.isCompositeComponent() ? record.getFormattedValue(displayField.getLabelName()) : record.getFormattedValue(new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName())));
				count++;
			}
			// The expected string is the first argument, so a failure message shows the joined
			// record values as expected and the option text as actual.
			Assertions.assertEquals(builder.toString(), option.getDisplayValue());
			// The reference value is compared with the ID's toString, so a record with ID 1234
			// must give the reference value "1234".
			Assertions.assertEquals(record.get("ID").toString(), option.getRefValue());
		}
		// This fails when expected records are left over. Together with the check inside the loop,
		// the two lists must have the same length, and two empty lists pass.
		Assertions.assertFalse(recordsItr.hasNext());
	}
    
    /**
     * Reaches the same verdict as compare, but in two stages. It first turns every expected record
     * into a Pair of joined display text and ID text, then walks the options against those pairs.
     * Because the pairs are built first, every expected record is formatted, and any formatting
     * exception is thrown, before any option is checked.
     */
    private void compareWithSort(List<LookupOption> actualOptions, List<Record> expectedRecs, ZCFormField lookupFormField) throws Exception{
        List<Pair<String, String>> expectedOptions = new ArrayList<>();
        for(Record record : expectedRecs){
            StringBuilder builder = new StringBuilder();
            int count = 0;
            Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
            while (displayFieldsItr.hasNext()) {
                ZCFormField displayField = displayFieldsItr.next();
                if (count != 0) {
                    builder.append("-");
                }
                builder.append(!displayField.isCompositeComponent() ? record.getFormattedValue(displayField.getLabelName()) : record.getFormattedValue(new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName())));
                count++;
            }
            // The left side holds the "-"-joined display text and the right side the ID text,
            // matching getDisplayValue and getRefValue in that order.
            expectedOptions.add(new Pair<String, String>(builder.toString(), record.get("ID").toString()));
        }
        Iterator<Pair<String, String>> recordsItr = expectedOptions.iterator();
        for (LookupOption option : actualOptions) {
            // This fails when there are more options than expected pairs.
            Assertions.assertTrue(recordsItr.hasNext());
            Pair<String, String> pair = recordsItr.next();
            Assertions.assertEquals(pair.getLeft(), option.getDisplayValue());
            Assertions.assertEquals(pair.getRight(), option.getRefValue());
        }
        // Pairs left over mean there were fewer options than expected rows.
        Assertions.assertFalse(recordsItr.hasNext());
    }
    
	/**
	 * Common check for unsorted lookups with no search. It asks QueryManager for the WEB limited
	 * options of the field and looks up the field's ZCFormField through CPAImplUtil.MMB. It then
	 * fetches the first WEB first-phase range of referenced records with getRecords and compares
	 * the two lists. The cast to LookupFieldOptions assumes the id names a form lookup field; any
	 * other options type throws ClassCastException.
	 */
	private void test(Long lookupFieldId) throws Exception {
		// The options are formatted by the SimpleDataFormatter given here, while the expected text
		// comes from each record's getFormattedValue; the two must give exactly the same strings.
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldId, new SimpleDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
		// The range starts at index 1 and spans getFirstPhaseLimit, the same WEB limit that was
		// passed to getLimitedFieldOptions.
		List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
		compare(actualOptions, expectedOptions, lookupFormField);
	}
    
    /**
     * Sorted counterpart of test. The expected rows come from getRecordsWithSort, which sorts on
     * every display field, and are then checked with compare.
     */
    private void testWithSort(Long lookupFieldId) throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldId, new SimpleDataFormatter());
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Search check for lookups with one display field. It sets the search term on the params and
     * builds the expected rows as the starts-with criteria results followed by the contains
     * criteria results. Each group is fetched with the ID-plus-first-display-field getRecords and
     * limited to the first-phase count. The test passes only when the options list exactly those
     * rows in that order.
     */
    private void testWithSearch(Long lookupFieldId, String searchTerm, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldId, new SimpleDataFormatter());
        fop.setSearchTerm(searchTerm);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, critForStartsWith, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        // addAll appends, so the starts-with rows stay ahead of the contains rows.
        expectedOptions.addAll(getRecords(lookupFormField, critForContains, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit())));
        compare(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * Same as testWithSearch, except that each of the two criteria groups is sorted on the first
     * display field before they are joined. Sorting applies within each group, not across the
     * joined list.
     */
    private void testWithSearchAndSort(Long lookupFieldId, String searchTerm, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldId, new SimpleDataFormatter());
        fop.setSearchTerm(searchTerm);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        // This sorted starts-with group comes first, and the sorted contains group is appended
        // after it on the next line.
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, critForStartsWith, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        expectedOptions.addAll(getRecordsWithSort(lookupFormField, critForContains, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit())));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

     /**
      * Finds the values a lookup field stores for the referenced records named by values, for use
      * in a dynamic filter's value map. It reads the form that baseFormFieldId refers to and
      * selects that field's getRefFormField column. It keeps the rows whose refFormField column
      * matches any of values through IN. Each present value is cast to Long, so that column must
      * hold Long values or a ClassCastException follows. Absent Optionals are skipped, and the
      * list keeps the order in which the record set yields rows.
      */
     private List<Long> getRecordLinkIdsForDynamicCriteria(Long baseFormFieldId, String refFormField, String... values) throws Exception {
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(baseFormFieldId);
        ZCForm zcForm = zcFormField.getRefForm();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(zcForm.getFormId()));
        recordQuery.addSelectField(new FormFieldSet(new String[] {zcFormField.getRefFormField().getLabelName()}));
        // Passing the varargs array to IN means one call can gather the ids for several names, as
        // the multi-select test does with two countries.
        recordQuery.setCriteria(new FieldCriteria(new FormField(refFormField), values, BasicFieldOperator.IN));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        List<Long> recordLinkIds = new ArrayList<>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                recordLinkIds.add((Long) optionalRecord.get().get(zcFormField.getRefFormField().getLabelName()));
            }
        }
        return recordLinkIds;
    }

	/**
	 * Picks the base form's single-line lookup and hands everything else to test. The fields in
	 * the following group differ only in which lookup of the base form they pass.
	 */
	@Test
	public void singleLineSSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId());
	}

	/**
	 * Same check as the single-line case, run on the base form's number lookup; the expected text
	 * comes from getFormattedValue of the number field.
	 */
	@Test
	public void numberSSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefNumberSSLookup.getId());
	}

	/**
	 * The currency lookup goes through the same unsorted path, so its option text must equal the
	 * record's formatted currency value exactly.
	 */
	@Test
	public void currencySSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefCurrencySSLookup.getId());
	}

	/**
	 * For the date lookup, the display value must equal the formatted date produced on the record
	 * side.
	 */
	@Test
	public void dateSSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefDateSSLookup.getId());
	}

	/**
	 * Time lookup on the unsorted path; the formatted values on both sides must match.
	 */
	@Test
	public void timeSSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefTimeSSLookup.getId());
	}

	/**
	 * Date-time lookup on the unsorted path, checked the same way as the date and time cases.
	 */
	@Test
	public void dateTimeSSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefDateTimeSSLookup.getId());
	}

	@Disabled
	@Test
	public void userNameSSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefUserNameSSLookup.getId());
	}

	/**
	 * Exercises the composite-component branches of getRecords and compare, where the value is
	 * selected and read through the parent group's label.
	 */
	@Test
	public void firstNameCompositeFieldSSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId());
	}

	/**
	 * Runs the unsorted path for the inline-field lookup, using whatever display fields
	 * getCombinedLookupFormFields reports for it.
	 */
	@Test
	public void inlineSSFieldSSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId());
	}
    
	/**
	 * Written out instead of calling test, but it performs the same steps. With several display
	 * fields, compare joins their formatted values with "-" in iterator order, so "North" and "7"
	 * must appear as the option "North-7".
	 */
	@Test
	public void multipleFieldsSSLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(), new SimpleDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId());
		List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
		compare(actualOptions, expectedOptions, lookupFormField);
	}
    
    /**
     * The sorted tests mirror the unsorted ones field by field. They use the WithSort lookups of
     * the base form, and testWithSort builds the expected order with getRecordsWithSort.
     */
    @Test
    public void singleLineSSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId());
    }

    /**
     * Number lookup with sorting; the expected rows are sorted on the number display field.
     */
    @Test
    public void numberSSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId());
    }
    
    @Test
    public void currencySSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId());
    }
    
    /**
     * Date lookup with sorting; passes only when the options follow the order that
     * getRecordsWithSort returns for the date field.
     */
    @Test
    public void dateSSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId());
    }
    
    @Test
    public void timeSSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId());
    }
    
    @Test
    public void dateTimeSSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefDateTimeSSLookupWithSort.getId());
    }
    
    @Disabled
    @Test
    public void userNameSSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefUserNameSSLookupWithSort.getId());
    }
    
    /**
     * Sorting a composite component goes through a SortField on a CompoundSubField, so this test
     * covers that branch of getRecordsWithSort.
     */
    @Test
    public void firstNameCompositeFieldSSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId());
    }
    
    @Test
    public void inlineSSFieldSSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId());
    }
    
    /**
     * Uses compareWithSort, whose pass or fail matches compare. The expected rows are sorted on
     * each display field in the order the fields appear.
     */
    @Test
    public void multipleFieldsSSLookupWithSortTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(), new SimpleDataFormatter());
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId());
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compareWithSort(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * The search term "search" goes only to the options request. The expected side takes the
     * reference records numbered 1 to 5 as the starts-with group and 8 to 12 as the contains
     * group. The test therefore passes only when the search yields exactly those records, with the
     * starts-with group first.
     */
    @Test
    public void singleLineSSLookupSearchTest() throws Exception{
        // Records 6 and 7 are in neither list, so any option that comes from them would fail the
        // comparison.
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    /**
     * Sends a term containing a single quote and expects an empty option list; an exception from
     * getLimitedFieldOptions would fail the test as well.
     */
    @Test
    public void singleLineSSLookupSearchWithSpecialCharactersTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("search'term");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        Assertions.assertEquals(0, lookupFieldOptions.getOptions().size());
    }
    
    /**
     * "123" is the search text for the number lookup; the expected rows are the same record-number
     * groups as in the text lookup searches.
     */
    @Test
    public void numberSSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), "123", fcForStartsWith, fcForContains);
    }
    
    /**
     * Currency lookup searched with "123"; the expected rows are records 1 to 5 followed by 8 to
     * 12.
     */
    @Test
    public void currencySSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), "123", fcForStartsWith, fcForContains);
    }
    
    /**
     * "11" is the search text for the date lookup; the expected rows again come from records 1 to
     * 5 and then 8 to 12.
     */
    @Test
    public void dateSSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefDateSSLookup.getId(), "11", fcForStartsWith, fcForContains);
    }
    
    /**
     * The time lookup is searched with "10"; the expected groups are unchanged.
     */
    @Test
    public void timeSSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), "10", fcForStartsWith, fcForContains);
    }
    
    /**
     * Search over a composite component. testWithSearch selects the first display field through
     * its parent group, so the composite branch of the criteria-based getRecords is used.
     */
    @Test
    public void firstNameCompositeFieldSSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    /**
     * Searches the inline-field lookup with "search", with the same two expected record groups.
     */
    @Test
    public void inlineFieldSSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    /**
     * Uses the four-argument getRecords instead of testWithSearch. That helper selects every
     * display field and runs both criteria on one query, so every value compare joins with "-" has
     * been selected on the expected records.
     */
    @Test
    public void multipleFieldsSSLookupSearchTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId());
        List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()), fcForStartsWith, fcForContains);
        compare(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * Sorted search tests pair the WithSort lookups with testWithSearchAndSort, so each expected
     * group is sorted on the first display field.
     */
    @Test
    public void singleLineSSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    /**
     * Number lookup with sorting, searched with "123"; the expected groups are sorted before they
     * are joined.
     */
    @Test
    public void numberSSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId(), "123", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void currencySSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId(), "123", fcForStartsWith, fcForContains);
    }
    
    /**
     * Date lookup with sorting, searched with "11"; record groups 1 to 5 and 8 to 12 are each
     * sorted on the date display field.
     */
    @Test
    public void dateSSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId(), "11", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void timeSSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId(), "10", fcForStartsWith, fcForContains);
    }
    
    /**
     * Composite component with sorting and search, covering the CompoundSubField sort entry in the
     * criteria-based getRecordsWithSort.
     */
    @Test
    public void firstNameCompositeSSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void inLineSSFieldSSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    /**
     * Each pass of the four-argument getRecordsWithSort sorts on every display field.
     * compareWithSort then expects the sorted starts-with rows followed by the sorted contains
     * rows.
     */
    @Test
    public void multipleFieldsSSLookupSearchWithSortTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId());
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()), fcForStartsWith, fcForContains);
        compareWithSort(actualOptions, expectedOptions, lookupFormField);
    }

	/**
	 * This group repeats the unsorted cases with the MS lookup fields of the base form; the
	 * helpers and the comparison are the same as for the SS fields.
	 */
	@Test
	public void singleLineMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefSingleLineMSLookup.getId());
	}

	@Test
	public void numberMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefNumberMSLookup.getId());
	}

	@Test
	public void currencyMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId());
	}

	/**
	 * Date MS lookup on the unsorted path; every option must match the next referenced record in
	 * turn.
	 */
	@Test
	public void dateMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefDateMSLookup.getId());
	}

	@Test
	public void timeMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefTimeMSLookup.getId());
	}

	@Test
	public void dateTimeMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefDateTimeMSLookup.getId());
	}

	@Disabled
	@Test
	public void userNameMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefUserNameMSLookup.getId());
	}

	/**
	 * MS composite case; it covers the same parent-group branch as the SS composite test.
	 */
	@Test
	public void firstNameCompositeFieldMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookup.getId());
	}

	@Test
	public void inlineSSFieldMSLookupTest() throws Exception {
		test(lookupFieldsBaseForm.baseRefInlineSSFieldMSLookup.getId());
	}

	/**
	 * Multi-field MS lookup checked by hand. The options must carry every display value joined
	 * with "-" in getCombinedLookupFormFields order.
	 */
	@Test
	public void multipleFieldsMSLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId(), new SimpleDataFormatter());
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
		ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId());
		List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
		compare(actualOptions, expectedOptions, lookupFormField);
	}
    
    /**
     * Sorted MS tests call testWithSort, which compares against rows sorted on every display
     * field.
     */
    @Test
    public void singleLineMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefSingleLineMSLookupWithSort.getId());
    }
    
    @Test
    public void numberMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefNumberMSLookupWithSort.getId());
    }
    
    @Test
    public void currencyMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefCurrencyMSLookupWithSort.getId());
    }
    
    @Test
    public void dateMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefDateMSLookupWithSort.getId());
    }
    
    /**
     * Time MS lookup with sorting; the sort key is the time display field.
     */
    @Test
    public void timeMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefTimeMSLookupWithSort.getId());
    }
    
    @Test
    public void dateTimeMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefDateTimeMSLookupWithSort.getId());
    }
    
    @Disabled
    @Test
    public void userNameMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefUserNameMSLookupWithSort.getId());
    }
    
    /**
     * Composite MS lookup with sorting; it covers the CompoundSubField sort entry.
     */
    @Test
    public void firstNameCompositeFieldMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookupWithSort.getId());
    }
    
    @Test
    public void inlineSSFieldMSLookupWithSortTest() throws Exception{
        testWithSort(lookupFieldsBaseForm.baseRefInlineSSFieldMSLookupWithSort.getId());
    }
    
    /**
     * Multi-field MS lookup with sorting, compared with compareWithSort against rows sorted on
     * each display field in turn.
     */
    @Test
    public void multipleFieldsMSLookupWithSortTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId(), new SimpleDataFormatter());
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId());
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compareWithSort(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * MS search tests use the same record-number groups, 1 to 5 for starts-with and 8 to 12 for
     * contains, as the SS search tests.
     */
    @Test
    public void singleLineMSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefSingleLineMSLookup.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void numberMSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefNumberMSLookup.getId(), "123", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void currencyMSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(), "123", fcForStartsWith, fcForContains);
    }
    
    /**
     * Date MS lookup searched with "11"; the test passes only if the options list the starts-with
     * records before the contains records.
     */
    @Test
    public void dateMSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefDateMSLookup.getId(), "11", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void timeMSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefTimeMSLookup.getId(), "10", fcForStartsWith, fcForContains);
    }
    
    /**
     * Composite MS search; the first display field is selected through its parent group in both
     * criteria queries.
     */
    @Test
    public void firstNameCompositeFieldMSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookup.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void inlineFieldMSLookupSearchTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefInlineSSFieldMSLookup.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    /**
     * Multi-field MS search. The four-argument getRecords selects all display fields so that
     * compare can join them, and it runs both criteria passes on one query.
     */
    @Test
    public void multipleFieldsMSLookupSearchTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId());
        List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()), fcForStartsWith, fcForContains);
        compare(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * The sorted MS search tests go through testWithSearchAndSort, which sorts each criteria group
     * separately before joining them.
     */
    @Test
    public void singleLineMSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefSingleLineMSLookupWithSort.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void numberMSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefNumberMSLookupWithSort.getId(), "123", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void currencyMSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefCurrencyMSLookupWithSort.getId(), "123", fcForStartsWith, fcForContains);
    }
    
    /**
     * Date MS lookup with sorting, searched with "11"; each group is sorted on the date display
     * field.
     */
    @Test
    public void dateMSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefDateMSLookupWithSort.getId(), "11", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void timeMSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefTimeMSLookupWithSort.getId(), "10", fcForStartsWith, fcForContains);
    }
    
    /**
     * Composite MS lookup with sorting and search, exercising the composite sort entry in the
     * criteria-based getRecordsWithSort.
     */
    @Test
    public void firstNameCompositeMSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookupWithSort.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    @Test
    public void inLineSSFieldMSLookupSearchWithSortTest() throws Exception{
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefInlineSSFieldMSLookupWithSort.getId(), "search", fcForStartsWith, fcForContains);
    }
    
    /**
     * Multi-field MS lookup with sorting and search. Both passes sort on every display field, and
     * compareWithSort expects the sorted starts-with rows ahead of the sorted contains rows.
     */
    @Test
    public void multipleFieldsMSLookupSearchWithSortTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId());
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()), fcForStartsWith, fcForContains);
        compareWithSort(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * The lookup applies its own filter, and no criteria is sent with the request. The expected
     * rows are the reference records whose singleLine equals "searchData", sorted on the first
     * display field. The test passes only when the lookup's filter yields exactly those records in
     * that order.
     */
    @Test
    public void basicFilterTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.basicFilterCriteriaSSLookup.getId(), new SimpleDataFormatter());
        LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupOptions.getOptions();
        FieldCriteria fc = new FieldCriteria(new FormField(lookupFieldsReferenceForm.singleLine.getLinkName()),"searchData",  BasicFieldOperator.EQUAL);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.basicFilterCriteriaSSLookup.getId());
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, fc, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * Same expected rows as basicFilterTest: the and-filtered lookup must produce exactly the
     * records whose singleLine equals "searchData".
     */
    @Test
    public void andFilterTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.andFilterCriteriaSSLookup.getId(), new SimpleDataFormatter());
        LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupOptions.getOptions();
        FieldCriteria fc = new FieldCriteria(new FormField(lookupFieldsReferenceForm.singleLine.getLinkName()),"searchData",  BasicFieldOperator.EQUAL);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.andFilterCriteriaSSLookup.getId());
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, fc, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * The or-filtered lookup is held to the same expected rows, those whose singleLine equals
     * "searchData", sorted on the first display field.
     */
    @Test
    public void orFilterTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.orFilterCriteriaSSLookup.getId(), new SimpleDataFormatter());
        LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupOptions.getOptions();
        FieldCriteria fc = new FieldCriteria(new FormField(lookupFieldsReferenceForm.singleLine.getLinkName()),"searchData",  BasicFieldOperator.EQUAL);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.orFilterCriteriaSSLookup.getId());
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, fc, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }
    
    /**
     * The filter value comes from the form being filled. setValueMap supplies "searchData" under
     * the base form single-line link name, and the expected rows are the reference records whose
     * singleLine equals that same value.
     */
    @Test
    public void dynamicFilterTest() throws Exception{
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupFieldsBaseForm.dynamicFilterCriteriaSSLookup.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        // The key is the link name of the base form field, not its id; this map is the only place
        // where the filter value is given.
        valueMap.put(lookupFieldsBaseForm.baseFormSingleLine.getLinkName(), "searchData");
        fop.setValueMap(valueMap);
        LookupFieldOptions lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupOptions.getOptions();
        FieldCriteria fc = new FieldCriteria(new FormField(lookupFieldsReferenceForm.singleLine.getLinkName()),"searchData",  BasicFieldOperator.EQUAL);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.dynamicFilterCriteriaSSLookup.getId());
        List<Record> expectedOptions = getRecordsWithSort(lookupFormField, fc, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }
     /**
      * Checks only the display values, in exact order, for the city lookup when the country name
      * field holds "India"; reference values are not checked.
      */
     @Test
    public void singleLineDynamicLookupTest() throws Exception {
        List<String> expectedResult;
        LookupFieldOptions lookupOptions;

        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookup.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(dynamicForm.countryName.getLinkName(), "India");
        fop.setValueMap(valueMap);
        lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);

        List<String> actualResult = new ArrayList<>();
        // Only getDisplayValue is collected, so two options with the same text would both appear
        // in actualResult.
        lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
        
        // Equality between Arrays.asList results depends on order, so the three names must come
        // back in exactly this order.
        expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
        Assertions.assertEquals(expectedResult, actualResult, "result of single line filter search should be");
    }
    
    /**
     * Here the value map takes a stored link value instead of the country text.
     * getRecordLinkIdsForDynamicCriteria finds the value the single-select country lookup stores
     * for the record named "India", and get(0) takes the first one. If no such record exists,
     * get(0) throws IndexOutOfBoundsException.
     */
    @Test
    public void singleSelectDynamicLookupTest() throws Exception{
        List<String> expectedResult;
        LookupFieldOptions lookupOptions;

        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromSingleSelect.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(dynamicForm.countryLookupSingleSelect.getLinkName(), getRecordLinkIdsForDynamicCriteria(dynamicForm.countryLookupSingleSelect.getId(), FieldOptionsApp.Country.getInstance().countryName.getLinkName(), "India").get(0));
        fop.setValueMap(valueMap);
        lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);

        List<String> actualResult = new ArrayList<>();
        lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
        
        expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
        Assertions.assertEquals(expectedResult, actualResult, "result of single select filter search should be");
    }
    
    /**
     * For the multi-select country lookup, the whole list of link values goes into the value map,
     * one for each of "India" and "USA" that is found. The city options are expected to cover the
     * cities of both countries together.
     */
    @Test
    public void multiSelectDynamicLookupTest() throws Exception{
        List<String> expectedResult;
        LookupFieldOptions lookupOptions;

        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(dynamicForm.countryLookupMultiSelect.getLinkName(), getRecordLinkIdsForDynamicCriteria(dynamicForm.countryLookupMultiSelect.getId(), FieldOptionsApp.Country.getInstance().countryName.getLinkName(), "India", "USA"));
        fop.setValueMap(valueMap);
        lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);

        List<String> actualResult = new ArrayList<>();
        lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
        
        // The six names are in alphabetical order as written and mix the two countries' cities;
        // the assertion requires exactly this order.
        expectedResult = Arrays.asList("Bangalore", "Chennai", "Minnasota", "Newyork", "Tenkasi", "Washington");
        Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
    }
    
    /**
     * Same multi-select field with a list holding one link value; the result must equal the
     * single-line and single-select results for "India".
     */
    @Test
    public void multiSelectDynamicLookupSingleOptionTest() throws Exception{
        List<String> expectedResult;
        LookupFieldOptions lookupOptions;

        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(dynamicForm.countryLookupMultiSelect.getLinkName(), getRecordLinkIdsForDynamicCriteria(dynamicForm.countryLookupMultiSelect.getId(), FieldOptionsApp.Country.getInstance().countryName.getLinkName(), "India"));
        fop.setValueMap(valueMap);
        lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);

        List<String> actualResult = new ArrayList<>();
        lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
        
        expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
        Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
    }
    
    /**
     * No value map is set at all, and the multi-select city lookup is expected to return no
     * options.
     */
    @Test
    public void multiSelectDynamicLookupNoOptionTest() throws Exception{
        List<String> expectedResult;
        LookupFieldOptions lookupOptions;

        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
        lookupOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);

        List<String> actualResult = new ArrayList<>();
        lookupOptions.getOptions().forEach(option -> actualResult.add(option.getDisplayValue()));
        
        // An empty ArrayList equals any empty List, so this assertion checks only that no display
        // values came back.
        expectedResult = new ArrayList<>();
        Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
    }
}
