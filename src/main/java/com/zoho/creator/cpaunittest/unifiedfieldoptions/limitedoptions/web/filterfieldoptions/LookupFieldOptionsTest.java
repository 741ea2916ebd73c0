/*
 * Checks that the WEB-phase limited options returned for each base-form lookup field match a
 * direct query on that lookup's reference form. Each case fetches actual options through
 * QueryManager.getLimitedFieldOptions. It then queries the reference form for records whose
 * record-number field is in a fixed set, selecting the lookup's combined display fields and
 * capping the result at the WEB first-phase limit; the sort variants also sort on those fields.
 * compare walks both lists in step, matching each option's dash-joined display text and record ID.
 * Two more cases expect a DataValidationException, one for a search term and one for a range.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.filterfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class LookupFieldOptionsTest {

  /**
   * Handle to the base form whose lookup fields are under test; set once in init and read by every
   * case for field IDs.
   */
  private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
  /**
   * Handle to the reference form; only its refFormRecordNumber field is used, to build the
   * criteria for expected records.
   */
  private static FieldOptionsApp.LookupFieldsReferenceForm lookupFieldsReferenceForm;
  /**
   * Values matched with IN against the reference form's record-number field, so expected options
   * come only from reference records numbered 1, 2, 3, 8, 9 or 10; the ints are boxed into
   * Integers inside the Object array.
   */
  private static Object[] mappedRefFormRecordNumbers;

  @BeforeAll
  public static void init() throws Exception {
    lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
    lookupFieldsReferenceForm = FieldOptionsApp.LookupFieldsReferenceForm.getInstance();
    mappedRefFormRecordNumbers = new Object[] { 1, 2, 3, 8, 9, 10 };
  }

  /**
   * Builds the expected options for an unsorted lookup: a query on the lookup's reference form
   * that selects each combined display field, filters by the given criteria and keeps the given
   * range. Row order is left to the query's default, and compare requires that order to match the
   * order of the returned options.
   */
  private List<Record> getRecords(ZCFormField lookupFormField, FieldCriteria mappedRecordsFC, Range range) throws Exception {
    RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
    Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
    while (displayFieldsItr.hasNext()) {
      ZCFormField displayField = displayFieldsItr.next();
      // A plain field is selected by its own label; a composite component must be addressed
      // through its parent group field, so it goes into a CompoundSubFieldSet under the parent's
      // label.
      if (!displayField.isCompositeComponent()) {
        recordQuery.addSelectField(new FormFieldSet(new String[] { displayField.getLabelName() }));
      } else {
        recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(), new String[] { displayField.getLabelName() }));
      }
    }
    recordQuery.setCriteria(mappedRecordsFC);
    // Range start and count come straight from the caller; the tests pass start 1 and the WEB
    // first-phase limit as the count.
    recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
    // Records arrive in batches of a thousand, but fillRecordsFromRecordSet pulls every batch, so
    // only the range caps the result, not the batch size.
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
    return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
  }

  /**
   * Same query as getRecords, plus one sort key per display field added in display-field order, so
   * the first display field is the primary key and later ones only break ties; every key is given
   * the flag true.
   */
  private List<Record> getRecordsWithSort(ZCFormField lookupFormField, FieldCriteria mappedRecordsFC, Range range) throws Exception {
    RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
    Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
    while (displayFieldsItr.hasNext()) {
      ZCFormField displayField = displayFieldsItr.next();
      if (!displayField.isCompositeComponent()) {
        recordQuery.addSelectField(new FormFieldSet(new String[] { displayField.getLabelName() }));
        recordQuery.addSortField(new SortField(new FormField(displayField.getLabelName()), true));
      } else {
        recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(), new String[] { displayField.getLabelName() }));
        // Sort keys for composite components also need the parent group label, as a
        // CompoundSubField, mirroring how the field is selected above.
        recordQuery.addSortField(new SortField(new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName()), true));
      }
    }
    recordQuery.setCriteria(mappedRecordsFC);
    recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
    return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
  }

  /**
   * Drains a record set into the given list, keeping record order across batches, and returns that
   * same list.
   */
  private List<Record> fillRecordsFromRecordSet(RecordSet recordSet, List<Record> records) throws Exception {
    do {
      // The do-while reads the batch already loaded by getRecordSet before asking for the next, so
      // the first batch is never skipped; the loop ends when fillNextBatch returns false.
      Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
      while (optionalIterator.hasNext()) {
        // Empty Optionals are skipped, so the list can be shorter than the number of entries the
        // iterator yields.
        optionalIterator.next().ifPresent(records::add);
      }
    } while (recordSet.fillNextBatch());
    return records;
  }

  /**
   * Asserts that the actual and expected lists have the same length and agree position by
   * position. Each option's display value must equal the matching record's formatted display
   * fields joined by "-", and its ref value must equal that record's formatted ID.
   */
  private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions, ZCFormField lookupFormField) throws Exception {

    Iterator<Record> recordsItr = expectedOptions.iterator();
    for (LookupOption option : actualOptions) {
      // Fails if there are more actual options than expected records; the assertFalse after the
      // loop catches the opposite case, so together they force equal counts, including when both
      // lists are empty.
      Assertions.assertTrue(recordsItr.hasNext());
      Record record = recordsItr.next();

      // Rebuilt for each record. count marks whether a separator is needed: for display values
      // "Alpha" and "10" the text is "Alpha-10", and a single display field gets no dash.
      StringBuilder builder = new StringBuilder();
      int count = 0;
      Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
      while (displayFieldsItr.hasNext()) {
        ZCFormField displayField = displayFieldsItr.next();
        if (count != 0) {
          builder.append("-");
        }
        // Uses the same field addressing as the query, a plain label for ordinary fields and a
        // CompoundSubField for composite components, so the values read are the ones that were
        // selected.
        builder.append(!displayField.isCompositeComponent() ? record.getFormattedValue(displayField.getLabelName()) : record.getFormattedValue(new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName())));
        count++;
      }
      Assertions.assertEquals(builder.toString(), option.getDisplayValue());
      // The ref value is compared as the string form of the formatted ID.
      Assertions.assertEquals(record.getFormattedValue("ID").toString(), option.getRefValue());
    }
    Assertions.assertFalse(recordsItr.hasNext());
  }

  /**
   * Runs one unsorted case for the given lookup field ID: actual options come from the WEB-phase
   * limited options call, and expected ones come from getRecords under the same record-number
   * filter and the same first-phase limit.
   */
  private void test(Long lookupFieldId) throws Exception {

    FilterLookupFieldParams fop = new FilterLookupFieldParams(lookupFieldId, new SimpleDataFormatter());
    // A result of any type other than LookupFieldOptions fails the case here with
    // ClassCastException.
    LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    List<LookupOption> actualOptions = lookupFieldOptions.getOptions();

    // The IN criteria restrict expected records to the six record numbers in
    // mappedRefFormRecordNumbers, naming the field by its link name.
    FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), mappedRefFormRecordNumbers, BasicFieldOperator.IN);
    // The field metadata supplies the reference form ID and the combined display fields, which are
    // used by both the expected query and the comparison.
    ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
    // The range starts at 1 and spans the WEB first-phase limit, the same phase passed to
    // getLimitedFieldOptions above, so both sides are capped alike.
    List<Record> expectedOptions = getRecords(lookupFormField, mappedOptionsFC, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

    compare(actualOptions, expectedOptions, lookupFormField);
  }

  /**
   * Sorted counterpart of test; it differs only in building the expected records with
   * getRecordsWithSort.
   */
  private void testWithSort(Long lookupFieldId) throws Exception {

    FilterLookupFieldParams fop = new FilterLookupFieldParams(lookupFieldId, new SimpleDataFormatter());
    LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    List<LookupOption> actualOptions = lookupFieldOptions.getOptions();

    FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), mappedRefFormRecordNumbers, BasicFieldOperator.IN);
    ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
    List<Record> expectedOptions = getRecordsWithSort(lookupFormField, mappedOptionsFC, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

    compare(actualOptions, expectedOptions, lookupFormField);
  }

  /**
   * Each case below passes one base-form lookup field ID to test or testWithSort.
   */
  @Test
  public void singleLineSSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId());
  }

  @Test
  public void numberSSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefNumberSSLookup.getId());
  }

  @Test
  public void currencySSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefCurrencySSLookup.getId());
  }

  @Test
  public void dateSSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefDateSSLookup.getId());
  }

  @Test
  public void timeSSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefTimeSSLookup.getId());
  }

  @Test
  public void dateTimeSSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefDateTimeSSLookup.getId());
  }

  @Disabled
  @Test
  public void userNameSSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefUserNameSSLookup.getId());
  }

  @Test
  public void firstNameCompositeFieldSSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId());
  }

  @Test
  public void inlineSSFieldSSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId());
  }

  /**
   * Spells out the same steps as test for the multiple-display-field lookup, so compare joins
   * several formatted values with "-" for each option.
   */
  @Test
  public void multipleFieldsSSLookupTest() throws Exception {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(), new SimpleDataFormatter());
    LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    List<LookupOption> actualOptions = lookupFieldOptions.getOptions();

    FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), mappedRefFormRecordNumbers, BasicFieldOperator.IN);
    ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId());
    List<Record> expectedOptions = getRecords(lookupFormField, mappedOptionsFC, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

    compare(actualOptions, expectedOptions, lookupFormField);
  }

  @Test
  public void singleLineSSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId());
  }

  @Test
  public void numberSSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId());
  }

  @Test
  public void currencySSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId());
  }

  @Test
  public void dateSSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId());
  }

  @Test
  public void timeSSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId());
  }

  @Test
  public void dateTimeSSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefDateTimeSSLookupWithSort.getId());
  }

  @Disabled
  @Test
  public void userNameSSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefUserNameSSLookupWithSort.getId());
  }

  @Test
  public void firstNameCompositeFieldSSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId());
  }

  @Test
  public void inlineSSFieldSSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId());
  }

  /**
   * Same steps as testWithSort for the multiple-display-field lookup, with a sort key on every
   * display field in order.
   */
  @Test
  public void multipleFieldsSSLookupWithSortTest() throws Exception {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(), new SimpleDataFormatter());
    LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    List<LookupOption> actualOptions = lookupFieldOptions.getOptions();

    FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), mappedRefFormRecordNumbers, BasicFieldOperator.IN);
    ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId());
    List<Record> expectedOptions = getRecordsWithSort(lookupFormField, mappedOptionsFC, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

    compare(actualOptions, expectedOptions, lookupFormField);
  }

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

  @Test
  public void firstNameCompositeFieldMSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookup.getId());
  }

  @Test
  public void inlineSSFieldMSLookupTest() throws Exception {
    test(lookupFieldsBaseForm.baseRefInlineSSFieldMSLookup.getId());
  }

  /**
   * Unsorted multiple-display-field case, built inline like test.
   */
  @Test
  public void multipleFieldsMSLookupTest() throws Exception {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId(), new SimpleDataFormatter());
    LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    List<LookupOption> actualOptions = lookupFieldOptions.getOptions();

    FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), mappedRefFormRecordNumbers, BasicFieldOperator.IN);
    ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId());
    List<Record> expectedOptions = getRecords(lookupFormField, mappedOptionsFC, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

    compare(actualOptions, expectedOptions, lookupFormField);
  }

  @Test
  public void singleLineMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefSingleLineMSLookupWithSort.getId());
  }

  @Test
  public void numberMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefNumberMSLookupWithSort.getId());
  }

  @Test
  public void currencyMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefCurrencyMSLookupWithSort.getId());
  }

  @Test
  public void dateMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefDateMSLookupWithSort.getId());
  }

  @Test
  public void timeMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefTimeMSLookupWithSort.getId());
  }

  @Test
  public void dateTimeMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefDateTimeMSLookupWithSort.getId());
  }

  @Disabled
  @Test
  public void userNameMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefUserNameMSLookupWithSort.getId());
  }

  @Test
  public void firstNameCompositeFieldMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefFirstNameCompositeMSLookupWithSort.getId());
  }

  @Test
  public void inlineSSFieldMSLookupWithSortTest() throws Exception {
    testWithSort(lookupFieldsBaseForm.baseRefInlineSSFieldMSLookupWithSort.getId());
  }

  /**
   * Sorted multiple-display-field case, built inline like testWithSort.
   */
  @Test
  public void multipleFieldsMSLookupWithSortTest() throws Exception {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId(), new SimpleDataFormatter());
    LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    List<LookupOption> actualOptions = lookupFieldOptions.getOptions();

    FieldCriteria mappedOptionsFC = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), mappedRefFormRecordNumbers, BasicFieldOperator.IN);
    ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.baseRefMultipleFieldMSLookupWithSort.getId());
    List<Record> expectedOptions = getRecordsWithSort(lookupFormField, mappedOptionsFC, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

    compare(actualOptions, expectedOptions, lookupFormField);
  }

  /**
   * Expects getLimitedFieldOptions to reject a search term on the user-name lookup with
   * DataValidationException; no options are compared.
   */
  @Test
  public void searchOnSystemLookupFields() {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefUserNameSSLookup.getId(), new SimpleDataFormatter());
    fop.setSearchTerm("search");
    Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
  }

  /**
   * Expects a DataValidationException when the params carry a range that starts at 1 and spans 200
   * records for the WEB phase.
   */
  @Test
  public void rangeExceptionTest() {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), new SimpleDataFormatter());
    // This explicit range is the only setting added to the params compared with the input of
    // singleLineSSLookupTest.
    fop.setRange(Range.getInstance(1, 200));
    Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
  }
}
