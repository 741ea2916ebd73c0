/*
 * Checks the paged option lists that a single-line lookup returns through
 * QueryManager.getLimitedFieldOptions, comparing them with rows read straight from the option
 * form. Each test runs doFirstFetch, and for a later page it passes the returned options digest to
 * doNextFetch. The digest is read with LODStartsAndContainsSearch when a search term is set and
 * with LODNoSearch when it is not, and a null digest marks the last page. Expected rows come from
 * getRecords, which queries the option form sorted on the option field, and
 * assertEqualsRecordSetAndOptions pairs them with the options in order. The three form handles are
 * static and loaded once before any test.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.formfieldoptions;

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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.RandomStringUtils;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class LookupOptionCodeFlowTest {

  /**
   * Form handles shared by every test; init sets them once and the tests only read them.
   */
  private static FieldOptionsApp.LookupForm lookupForm;
  private static FieldOptionsApp.OptionForm optionForm;
  private static FieldOptionsApp.OptionLargeForm optionLargeForm;

  @BeforeClass
  public static void init() throws Exception {
    lookupForm = FieldOptionsApp.LookupForm.getInstance();
    optionForm = FieldOptionsApp.OptionForm.getInstance();
    optionLargeForm = FieldOptionsApp.OptionLargeForm.getInstance();
  }

  /**
   * With 6000 starts-with matches, the first page is filled only by starts-with options: 200 of
   * them, none from the contains phase, and the digest reports more of both kinds left.
   */
  @Test
  public void case1aTest() throws Exception {
    String searchTerm = "startsWith6000";
    LookupFieldOptions fieldOptions = doFirstFetch(searchTerm);
    LODStartsAndContainsSearch digestInfo = new LODStartsAndContainsSearch(fieldOptions.getOptionsDigest(), searchTerm);

    Assert.assertEquals(1, digestInfo.getPhaseNumber());
    Assert.assertEquals(200, digestInfo.getStartsWithOptionsCount());
    Assert.assertTrue(digestInfo.hasMoreStartsWithOptionsLeft());
    Assert.assertEquals(0, digestInfo.getContainsOptionsCount());
    Assert.assertTrue(digestInfo.hasMoreContainsOptionsLeft());
    Assert.assertEquals(searchTerm, digestInfo.getSearchTerm());

    List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(1, 200));

    assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
  }

  /**
   * Only 50 options start with the term, so the 200-option first page takes those 50 and fills the
   * other 150 slots from options that contain the term without starting with it. The digest
   * records 50 + 150 and reports that only contains options remain.
   */
  @Test
  public void case1bITest() throws Exception {
    String searchTerm = "startsWith50Contains6000";
    LookupFieldOptions fieldOptions = doFirstFetch(searchTerm);
    LODStartsAndContainsSearch digestInfo = new LODStartsAndContainsSearch(fieldOptions.getOptionsDigest(), searchTerm);

    Assert.assertEquals(1, digestInfo.getPhaseNumber());
    Assert.assertEquals(50, digestInfo.getStartsWithOptionsCount());
    Assert.assertFalse(digestInfo.hasMoreStartsWithOptionsLeft());
    Assert.assertEquals(150, digestInfo.getContainsOptionsCount());
    Assert.assertTrue(digestInfo.hasMoreContainsOptionsLeft());
    Assert.assertEquals(searchTerm, digestInfo.getSearchTerm());

    // The 1..200 starts-with range asks for more rows than match, so the 50 matching rows come
    // first, followed by the 150 contains-only rows.
    List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(1, 200));
    records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, 150)));

    assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
  }

  /**
   * When the first page holds every match, no digest is returned, so there is no later page to
   * fetch.
   */
  @Test
  public void case1bIITest() throws Exception {
    String searchTerm = "startsWith50Contains100";
    LookupFieldOptions fieldOptions = doFirstFetch(searchTerm);

    Assert.assertNull(fieldOptions.getOptionsDigest());

    // Wide ranges make the expectation hold every match of each kind, with starts-with rows ahead
    // of contains-only rows, as the options are ordered.
    List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(1, 200));
    records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, 200)));

    assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
  }

  /**
   * The second fetch reuses the first page's digest, so it resumes after the 200 starts-with
   * options already returned; its null digest marks it as the final page.
   */
  @Test
  public void case2aITest() throws Exception {
    String searchTerm = "startsWith6000";
    LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);
    LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

    Assert.assertNull(fieldOptionsSecond.getOptionsDigest());

    // Expected rows start at 201, the first starts-with match that was not on page one.
    List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(201, 4800));

    assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
  }

  /**
   * Page two finishes the remaining starts-with matches from 201 onward and then continues into
   * contains-only matches from the first one, since page one held no contains options.
   */
  @Test
  public void case2aII1Test() throws Exception {
    String searchTerm = "startsWith500contains6000";
    LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);
    LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

    Assert.assertNull(fieldOptionsSecond.getOptionsDigest());

    List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(201, 300));
    records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, 4500)));

    assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
  }

  @Test
  public void case2aII2Test() throws Exception {
    String searchTerm = "startsWith500contains1000";
    LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);
    LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

    Assert.assertNull(fieldOptionsSecond.getOptionsDigest());

    List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(201, 300));
    records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, 4801)));

    assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
  }

  /**
   * Page one already held all 50 starts-with matches and the first 150 contains-only matches, so
   * page two holds only contains-only matches from 151 onward.
   */
  @Test
  public void case2bITest() throws Exception {
    String searchTerm = "startsWith50contains6000";
    LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);
    LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

    Assert.assertNull(fieldOptionsSecond.getOptionsDigest());

    List<Optional<Record>> records = getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(151, 4800));

    assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
  }

  /**
   * Same split as the test above on a smaller group; page two expects only contains-only rows,
   * starting at 151.
   */
  @Test
  public void case2bIITest() throws Exception {
    String searchTerm = "startsWith50contains1150";
    LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);
    LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

    Assert.assertNull(fieldOptionsSecond.getOptionsDigest());

    List<Optional<Record>> records = getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(151, 1000));

    assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
  }

  /**
   * Without a search term, the digest is read as LODNoSearch, which tracks a single fetched count
   * instead of separate starts-with and contains counts; the first page holds 200 options.
   */
  @Test
  public void nullSearchTermFirstPhase() throws Exception {
    LookupFieldOptions fieldOptions = doFirstFetch(null);
    LODNoSearch digestInfo = new LODNoSearch(fieldOptions.getOptionsDigest());

    Assert.assertEquals(1, digestInfo.getPhaseNumber());
    Assert.assertEquals(200, digestInfo.getFetchedOptionsCount());
    Assert.assertTrue(digestInfo.hasMoreOptionsLeft());

    // A null criteria leaves the expectation query unfiltered, which matches an option list with
    // no search applied.
    List<Optional<Record>> records = getRecords(null, Range.getInstance(1, 200));

    assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());

  }

  /**
   * An empty term is expected to act like null: the same LODNoSearch digest and the same
   * unfiltered first 200 rows.
   */
  @Test
  public void emptySearchTermFirstPhase() throws Exception {
    LookupFieldOptions fieldOptions = doFirstFetch("");
    LODNoSearch digestInfo = new LODNoSearch(fieldOptions.getOptionsDigest());

    Assert.assertEquals(1, digestInfo.getPhaseNumber());
    Assert.assertEquals(200, digestInfo.getFetchedOptionsCount());
    Assert.assertTrue(digestInfo.hasMoreOptionsLeft());

    List<Optional<Record>> records = getRecords(null, Range.getInstance(1, 200));

    assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
  }

  /**
   * Paging without a search term resumes at row 201 of the unfiltered, sorted list and ends with a
   * null digest.
   */
  @Test
  public void nullSearchTermSecondPhase() throws Exception {
    String searchTerm = null;
    LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);
    LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

    Assert.assertNull(fieldOptionsSecond.getOptionsDigest());

    List<Optional<Record>> records = getRecords(null, Range.getInstance(201, 4800));

    assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
  }

  /**
   * Uses the lookup on the larger option form with no search term and feeds the first digest back
   * into the same params object; it checks only that both pages come back, not their contents.
   */
  @Test
  public void noSearchOnHigherNoOfOptionsTest() throws Exception {
    FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineLargeFormSSLookup.getId(), new StringDataFormatter());
    LookupFieldOptions fieldOptionsFirst = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
    Assert.assertNotNull(fieldOptionsFirst);

    lookupFieldParams.setPrevOptionsDigest(fieldOptionsFirst.getOptionsDigest());
    LookupFieldOptions fieldOptionsSecond = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
    Assert.assertNotNull(fieldOptionsSecond);
  }

  /**
   * Rebuilds the option form's data. Each insertOptions call adds values for one search term, all
   * of them go into one RecordSet on the option form, the existing rows are deleted, and the set
   * is then persisted in a single call.
   */
  private static void initOptions() throws Exception {

    List<Record> optionRecords = new ArrayList<>();
    // The six groups give terms such as startsWith6000 (6000 starts-with values, no contains
    // values) and startsWith50contains100 (50 starts-with values and 100 contains values).
    optionRecords.addAll(insertOptions(6000, 0));
    optionRecords.addAll(insertOptions(50, 100));
    optionRecords.addAll(insertOptions(50, 1150));
    optionRecords.addAll(insertOptions(50, 6000));
    optionRecords.addAll(insertOptions(500, 1000));
    optionRecords.addAll(insertOptions(500, 6000));

    RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(optionForm.optionForm.getId()));
    for (Record optionRecord : optionRecords) {
      recordSet.addRecord(optionRecord);
    }

    // The criteria is ID not equal to null, which matches each row that has an ID, so the old
    // options are cleared before the new ones are saved.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(optionForm.optionForm.getId(), new FieldCriteria(new FormField("ID"), null, BasicFieldOperator.NOT_EQUAL));
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }

  /**
   * Builds the term from both counts and skips a part whose count is zero. It then makes
   * startsWithCount values that begin with the term and containsCount values that hold it in the
   * middle. Example: (50, 100) gives the term startsWith50contains100, 50 values made of the term
   * plus five random letters, and 100 values with five random letters on each side.
   */
  private static List<Record> insertOptions(int startsWithCount, int containsCount) throws Exception {
    List<Record> optionRecords = new ArrayList<>();

    StringBuilder searchTermBuilder = new StringBuilder();
    if (startsWithCount != 0) {
      searchTermBuilder.append("startsWith").append(startsWithCount);
    }
    if (containsCount != 0) {
      searchTermBuilder.append("contains").append(containsCount);
    }
    String searchTerm = searchTermBuilder.toString();

    for (int i = 0; i < startsWithCount; i++) {
      // Random letters vary the values. The tests never rely on this list's order, because
      // expected rows are read back from the form sorted on the option field.
      String suffix = RandomStringUtils.randomAlphabetic(5);
      String optionValue = searchTerm + suffix;
      optionRecords.add(getOptionRecord(optionValue));
    }

    for (int i = 0; i < containsCount; i++) {
      // The five-letter prefix places the term after the start of the value, so these values fall
      // among contains matches rather than at the front.
      String prefix = RandomStringUtils.randomAlphabetic(5);
      String suffix = RandomStringUtils.randomAlphabetic(5);
      String optionValue = prefix + searchTerm + suffix;
      optionRecords.add(getOptionRecord(optionValue));
    }
    return optionRecords;
  }

  /**
   * Sets the option text along with the status and user columns for each new row, with both user
   * columns set to 0.
   */
  private static Record getOptionRecord(String optionValue) throws Exception {
    Record optionRecord = Record.getInstance(new FormRecordStore(optionForm.optionForm.getId()));
    optionRecord.set(optionForm.singleLineOption.getLinkName(), optionValue);
    optionRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
    optionRecord.set("Modified_User", 0L);
    optionRecord.set("Added_User", 0L);
    return optionRecord;
  }

  /**
   * Requests the first page from singleLineSSLookup with no previous digest. The tests pass a null
   * or empty term to get the no-search digest.
   */
  private LookupFieldOptions doFirstFetch(String searchTerm) throws Exception {
    FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
    lookupFieldParams.setSearchTerm(searchTerm);
    return (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
  }

  /**
   * Same request as doFirstFetch plus the previous page's digest, which tells the fetch where to
   * resume. Every test passes the term used for the first page here as well.
   */
  private LookupFieldOptions doNextFetch(String searchTerm, String prevOptionsDigest) throws Exception {
    FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
    lookupFieldParams.setSearchTerm(searchTerm);
    lookupFieldParams.setPrevOptionsDigest(prevOptionsDigest);
    return (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
  }

  /**
   * Expected starts-with rows, in the order that getRecords sorts them.
   */
  private List<Optional<Record>> getExpectedStartsWithResult(String searchTerm, Range range) throws Exception {
    FieldCriteria startsWithCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.STARTS_WITH);
    return getRecords(startsWithCriteria, range);
  }

  /**
   * Combines CONTAINS with the negated STARTS_WITH so each row falls into only one of the two
   * expectation lists, as the options do.
   */
  private List<Optional<Record>> getExpectedContainsButNotStartsWithResult(String searchTerm, Range range) throws Exception {
    FieldCriteria startsWithCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.STARTS_WITH);
    FieldCriteria containsCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.CONTAINS);
    return getRecords(containsCriteria.and(startsWithCriteria.negate()), range);
  }

  /**
   * Reads the ID and option text of the rows that match the criteria within the range, sorted on
   * the option field with the flag set to true, so the expected rows line up with the option
   * order.
   */
  private List<Optional<Record>> getRecords(FieldCriteria fieldCriteria, Range range) throws Exception {
    RecordQuery recordQuery = new RecordQuery(new FormRecordStore(optionForm.optionForm.getId()));
    recordQuery.addSelectField(new FormFieldSet(new String[]{"ID", optionForm.singleLineOption.getLinkName()}));
    recordQuery.addSortField(new SortField(new FormField(optionForm.singleLineOption.getLinkName()), true));
    recordQuery.setCriteria(fieldCriteria);
    recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
    // Rows come back in batches of the THOUSAND size.
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
    // This is the same formatter type given to the lookup params, so record values can be compared
    // with option display values.
    recordSet.setDataFormatter(new StringDataFormatter());
    List<Optional<Record>> optionalRecords = new ArrayList<>();
    // Records arrive in batches; collect every batch
    do {
      Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
      while (optionalIterator.hasNext()) {
        optionalRecords.add(optionalIterator.next());
      }
    } while (recordSet.fillNextBatch());

    return optionalRecords;
  }

  /**
   * Walks the options and records together. Each option needs a present record whose option text
   * equals its display value and whose ID, as a string, equals its ref value. The final check
   * fails if records outnumber options, so the counts must match exactly.
   */
  private void assertEqualsRecordSetAndOptions(List<Optional<Record>> records, List<LookupOption> options) throws Exception {
    Iterator<Optional<Record>> recordsItr = records.iterator();
    for (LookupOption option : options) {
      Assert.assertTrue(recordsItr.hasNext());
      Optional<Record> optRecord = recordsItr.next();
      Assert.assertTrue(optRecord.isPresent());
      Record record = optRecord.get();
      Assert.assertEquals(record.get(optionForm.singleLineOption.getLinkName()), option.getDisplayValue());
      Assert.assertEquals(record.get("ID").toString(), option.getRefValue());
    }
    Assert.assertFalse(recordsItr.hasNext());
  }

}
