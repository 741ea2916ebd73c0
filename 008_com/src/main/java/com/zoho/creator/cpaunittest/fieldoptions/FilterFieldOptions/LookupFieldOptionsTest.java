/*
 * Tests filter-lookup field options against a fixed set of book records. init runs once: it reads
 * each book record's number and ID from the database, then builds the expected Book values keyed
 * by book number. Each test builds a FilterLookupFieldParams for one lookup field of a test form
 * and may set a search term and a Range. It then calls QueryManager.getFieldOptions in the
 * CPA_UNITTEST context and compares the returned display/ref pairs, in order, with a list built
 * from dataMap. A few tests overwrite static limits in CPAConstants through sun.misc.Unsafe for
 * the duration of one query and put the saved value back in a finally block.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FilterFieldOptions;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exception.LimitationException.InternalErrorCode;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.DataOrigin;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.BookForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.DynamicAndSubformLookupForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupCodeFlowForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.OrderForm;
import com.zoho.creator.cpaunittest.fieldoptions.Book;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

import sun.misc.Unsafe;

public class LookupFieldOptionsTest {
  /**
   * Expected book data keyed by book number as a string, filled once by init and read by every
   * expected-list helper. A number passed to dataMap.get that was never put here returns null, and
   * the helper's field access then throws NullPointerException.
   */
  static Map<String, Book> dataMap = new HashMap<String, Book>();
  /**
   * Form handles assigned in init; tests read lookup field IDs from them, so every test depends on
   * init having run first.
   */
  private static OrderForm orderForm;
  private static LookupCodeFlowForm codeFlowForm;
  private static DynamicAndSubformLookupForm dynamicForm;

  /**
   * JUnit runs this static method once before any test in the class. Record IDs are loaded first
   * because each hand-built Book below copies its ID into recordLinkId, and that ID is what the
   * lookup returns as the ref value of an option.
   */
  @BeforeAll
  public static void init() throws Exception {
    BookForm bookForm = BookForm.getInstance();
    orderForm = OrderForm.getInstance();
    codeFlowForm = LookupCodeFlowForm.getInstance();
    dynamicForm = DynamicAndSubformLookupForm.getInstance();
    // Maps book number to record ID, both as strings, so it can be looked up with Book.no
    // directly.
    Map<String, String> bookNoVsRecordLinkId = new HashMap<>();

    // Only the book number field is selected; the record ID is still read below through get("ID").
    RecordQuery recordQuery = RecordQuery.getInstance(bookForm.bookForm.getId());
    recordQuery.addSelectField(FormFieldSet.getInstance(bookForm.bookNoField.getId()));
    RecordSet wrs =
        QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> iterator = wrs.getRecords();
    // Walks every record of the set; the map stays empty if the form holds no records.
    while (iterator.hasNext()) {
      Optional<Record> optionalRecord = iterator.next();
      // Absent Optionals are skipped, so they add no mapping and leave no entry to collide with.
      if (optionalRecord.isPresent()) {
        Record record = optionalRecord.get(); 
        // The key is the string form of the book-number value, so it must match the strings used
        // for Book.no below, e.g. "1190". A second record with the same number replaces the
        // earlier ID.
        bookNoVsRecordLinkId.put(record.getValue(bookForm.bookNoField.getId()).toString(), record.get("ID").toString());
      }
    }
    // Fields not assigned in a block keep the Book defaults. Both formula descriptions are always
    // no + "-" + title; for this book that gives "1-Thirukural".
    Book book = new Book();
    book.title = "Thirukural";
    book.no = "1";
    book.releaseDate = "24-Apr-2018";
    book.authorFirstName = "Thiru";
    book.authorLastName = "valluvar";
    book.discountPercentage = null;
    // A book number with no matching record yields null here, and every expected pair for that
    // book then carries a null ref value.
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    book.addressOne = " kannadhasan pathipagam";
    book.city = "chennai";
    book.state = "Tamil Nadu";
    book.pincode = "304050";
    book.country = "India";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Kannadhasan Padalgal";
    book.no = "2";
    book.authorFirstName = "Kavinyar";
    book.authorLastName = "kannadhasan";
    book.addressOne = " kannadhasan press";
    book.city = "chennai";
    book.state = "TamilNadu";
    book.pincode = "6060201";
    book.country = "India";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Thiruvasagam";
    book.no = "3";
    book.authorFirstName = "Thirumular";
    book.authorLastName = "Adigal";
    book.addressOne = " sivalogam press";
    book.city = "Naragam";
    book.state = "Emalogam";
    book.pincode = "200200";
    book.country = "Pakistan";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Kaviyarasu Kavithaigal";
    book.no = "4";
    book.authorFirstName = "kaviperarasu";
    book.authorLastName = "vairamuthu";
    book.addressOne = " malathi printers";
    book.city = "chinnasalem";
    book.state = "TamilNadu";
    book.pincode = "606201";
    book.country = "Indonesia";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "6 vathu arivu";
    book.no = "5";
    book.authorFirstName = "Thozhar";
    book.authorLastName = "Nambeesan";
    book.releaseDate = "04-Oct-2020";
    book.discountPercentage = "34.900";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Where is God";
    book.no = "6";
    book.authorFirstName = "kalainyar";
    book.authorLastName = "karunanethi";
    book.addressOne = " NoWhere Press";
    book.city = "Seerkali";
    book.state = "TamilNadu";
    book.pincode = "500400";
    book.country = "United States";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);

    book = new Book();
    // An empty title makes both descriptions "7-" and contributes nothing to the title part of any
    // combined display built from it.
    book.title = "";
    book.no = "7";
    book.authorFirstName = "NoOne";
    book.authorLastName = "AnyBody";
    book.discountPercentage = "90.210";
    book.addressOne = " who is who";
    book.city = "kaveripoompatinam";
    book.state = "kanchipuram";
    book.pincode = "500200";
    book.country = "Sri Lanka";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Book of 21 centurary";
    book.no = "8";
    book.authorFirstName = "Good";
    book.authorLastName = "Bell";
    book.discountPercentage = "54.670";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "NoAuthorForThis Book";
    book.no = "10";
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    // With both author names null, the author composite helper concatenates them into "null
    // -null", because Java string concatenation renders null as the text null.
    book.authorFirstName = null;
    book.authorLastName = null;
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Athin Burve";
    book.no = "20";
    book.authorFirstName = "Flower";
    // Only the last name is null here, so the author composite expectation for this book is
    // "Flower -null".
    book.authorLastName = null;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    book.discountPercentage = "33.701";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Citrus Mix Burve";
    book.no = "21";
    book.authorFirstName = "Scientist";
    book.authorLastName = null;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    book.discountPercentage = "70.330";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Buththa";
    book.no = "22";
    book.authorFirstName = "zamier";
    book.authorLastName = null;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    book.discountPercentage = "70.330";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Buththa1";
    book.no = "23";
    book.authorFirstName = "Gowtham";
    book.authorLastName = null;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    book.discountPercentage = null;
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    dataMap.put(book.no, book);


    // This book and books 1 and 5 are the only ones given a releaseDate, so they are the only
    // candidates in the release-date lookup expectations.
    book = new Book();
    book.title = "Paadum Porul";
    book.no = "1190";
    book.authorFirstName = "Seikilar";
    book.authorLastName = "Kayarambedu";
    book.releaseDate = "15-Apr-2018";
    book.addressOne = " kavya Printers";
    book.city = "Trichy";
    book.state = "Kerala";
    book.pincode = "200421";
    book.country = "Afghanistan";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);

    book = new Book();
    book.title = "Why Title" ;
    book.no = "1999";
    book.authorFirstName = "21 Centuary" ;
    book.authorLastName = "Writer Athiram";
    book.bookDescOldMultilineFormula = book.no + "-" + book.title;
    book.bookDescNewVarcharFormula = book.no + "-" + book.title;
    book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
    dataMap.put(book.no, book);
  }

  /**
   * Turns any FieldOptions into (display value, ref value) pairs in option order. It returns null
   * when the options are null; the dynamic-lookup tests call forEach on the result directly.
   */
  private List<Pair<String, String>> getResultPair(FieldOptions fieldOptions) {
    if (Objects.isNull(fieldOptions.getOptions())) {
      return null;
    }
    List<Pair<String, String>> resultList = new ArrayList<>();
    for (Option fieldOption : fieldOptions.getOptions()) {
      // The detour through Object removes the compile-time type check and leaves only the runtime
      // cast. That cast throws ClassCastException for any option that is not a LookupOption.
      resultList.add(
          new Pair<String, String>(fieldOption.getDisplayValue(), ((LookupOption) (Object) fieldOption).getRefValue()));
    }
    return resultList;
  }

  /**
   * Converts the actual options to the same pair shape as the expected list so the two can be
   * compared with a single assertion.
   */
  private void compare(List<Pair<String, String>> expectedList, List<LookupOption> actualFieldOptionList) {
    List<Pair<String, String>> actualList = new ArrayList<>();
    for (LookupOption fieldOption : actualFieldOptionList) {
      actualList.add(new Pair<String, String>(fieldOption.getDisplayValue(), fieldOption.getRefValue()));
    }
    // List equality is order-sensitive and compares element by element with Pair's equals. The
    // expected helpers therefore encode the exact order the lookup must return, not just the set
    // of records.
    Assertions.assertEquals(expectedList, actualList);
  }

  /**
   * Resolves a lookup form field to the table of the form it references. It selects the rows whose
   * referenced field, named by refFieldName, matches the given values, and returns their record
   * link IDs, in result-row order.
   */
  private List<Long> getRecordLinkIdsForFormComponentId(String refFieldName, Long formCompId,
      String... values) throws Exception {
    // The form-field metadata supplies three names: the referenced table, the column behind
    // refFieldName on the referenced form, and the column that holds the link ID.
    ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
    String refTableName = formField.getRefFormTableName();
    String labelName = formField.getRefForm().getFormField(refFieldName).getColumnName();
    String recordLinkIdColumn = formField.getRefFieldColumnName();
    SelectQuery selectQueryImpl = new SelectQueryImpl(Table.getTable(refTableName));
    selectQueryImpl.addSelectColumn(new Column(null, "*"));
    selectQueryImpl
        .setCriteria(ZCCriteria.get(new Column(refTableName, labelName), values, 8));
    DataObject dobj = DataAccess.get(selectQueryImpl);
    List<Long> recordLinkIds = new ArrayList<>();
    // When no row matches, the referenced table is absent from the DataObject, and the method
    // returns an empty list instead of iterating.
    if (dobj.containsTable(refTableName)) {
      // Each link-ID value is cast to Long, so a column holding another type would throw
      // ClassCastException here.
      dobj.getRows(refTableName).forEachRemaining(row -> recordLinkIds.add((Long) ((Row) row).get(recordLinkIdColumn)));
    }
 
    return recordLinkIds;
  }

  /**
   * Expected title pairs for books 5, 20, 8, 22 and 23, in that order; the first entry is ("6
   * vathu arivu", ID of book 5).
   */
  public List<Pair<String, String>> bookTitleSingleSelectLookupTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("5", "20", "8", "22", "23"));
    for (String string : order) {
      resultPair.add(
          new Pair<String, String>(dataMap.get(string).title, dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  /**
   * Expected title pairs for eight books, listed in the order 5, 20, 22, 23, 4, 10, 1, 3.
   */
  public List<Pair<String, String>> bookTitleSingleSelectLookupSearchTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("5", "20", "22", "23", "4", "10", "1", "3"));
    for (String string : order) {
      resultPair.add(
          new Pair<String, String>(dataMap.get(string).title, dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  /**
   * Expected pairs for the "th" title search, in ascending book-number order: 1, 3, 4, 5, 10, 20,
   * 22, 23.
   */
  public List<Pair<String, String>> bookTitleMultiSelectSelectLookupSearchTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("1", "3", "4", "5", "10", "20", "22", "23"));
    for (String string : order) {
      resultPair.add(
          new Pair<String, String>(dataMap.get(string).title, dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  @Test
  public void bookTitleMultiSelectSelectLookupSearchTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookTitleMultiSelectUnSortedLookup.getId(), new SimpleDataFormatter());
    // The expectation covers exactly the titles containing "th" in either case, e.g. "Thirukural"
    // with a capital T and "Buththa1". Titles such as "Where is God" or "Paadum Porul" lack it and
    // are left out.
    fop.setSearchTerm("th");
    List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager
        .getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop))
        .getOptions();
    compare(bookTitleMultiSelectSelectLookupSearchTestUtil(), fieldOptionList);
  }

  /**
   * Release-date pairs in the order 1190, 1, 5, i.e. 15-Apr-2018, 24-Apr-2018, 04-Oct-2020.
   */
  public List<Pair<String, String>> bookLastReleaseDateSearchSortOrderTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("1190", "1", "5"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(dataMap.get(string).releaseDate,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  /**
   * Release-date pairs for books 5, 1 and 1190, so the expected order runs from the latest date to
   * the earliest: 04-Oct-2020, 24-Apr-2018, 15-Apr-2018.
   */
  public List<Pair<String, String>> bookLastReleaseDateSearchCaseSortOrderTesUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("5", "1", "1190"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(dataMap.get(string).releaseDate,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  @Test
  public void bookLastReleaseDateSearchCaseSortOrderTest() throws Exception {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        orderForm.bookLastReleaseDateUnSortedSingleSelectLookup.getId(), new SimpleDataFormatter());
    // The expected result includes books 1 and 1190, whose displayed dates (24-Apr-2018,
    // 15-Apr-2018) contain no "04" text. Matching "04" is therefore not limited to the displayed
    // date string.
    fop.setSearchTerm("04");
    List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    compare(bookLastReleaseDateSearchCaseSortOrderTesUtil(), fieldOptionList);
  }

  /**
   * Author composite display is firstName + " -" + lastName, so book 10 becomes "null -null" and
   * book 1999 "21 Centuary -Writer Athiram". The listed numbers fix the expected order.
   */
  public List<Pair<String, String>> bookAuthorFieldCompositeLookupTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("10", "1999", "20", "8", "23", "6", "2",
        "4", "7", "21", "1190", "1", "3", "5", "22"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(
          dataMap.get(string).authorFirstName + " -" + dataMap.get(string).authorLastName,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  /**
   * Author composite pairs for books 1999, 6, 1 and 3, in that order.
   */
  public List<Pair<String, String>> bookAuthorFieldCompositeLookupSearchSortOrderTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("1999", "6", "1", "3"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(
          dataMap.get(string).authorFirstName + " -" + dataMap.get(string).authorLastName,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  /**
   * Address composite display joins five values with " -", e.g. book 3 gives " sivalogam press
   * -Naragam -Emalogam -200200 -Pakistan". Each address begins with a space because addressOne
   * does.
   */
  public List<Pair<String, String>> bookPublisherAddressFieldCompositeLookupTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("3", "4", "6", "1190"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(
          dataMap.get(string).addressOne + " -" + dataMap.get(string).city + " -" + dataMap.get(string).state
              + " -" + dataMap.get(string).pincode + " -" + dataMap.get(string).country,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  @Test
  public void bookPublisherAddressFieldCompositeLookupTest() throws Exception {
    // The current limit is saved before it is overwritten, so the finally block can put it back
    // and later tests see the configured value.
    Integer actualValue = CPAConstants.MAX_NO_OF_DISPLAY_FIELDS;
    // CPAConstants.MAX_NO_OF_DISPLAY_FIELDS is located by name. Unsafe needs this Field object to
    // compute the static field's base and offset.
    Field field = CPAConstants.class.getField("MAX_NO_OF_DISPLAY_FIELDS");
    field.setAccessible(true);
    // The Unsafe singleton is read from its private static theUnsafe field. putObject at the
    // static base and offset then stores a new Integer directly into the field's storage.
    Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
    theUnsafeField.setAccessible(true);
    Unsafe unsafe = (Unsafe)theUnsafeField.get(null);
    Object cpaConstantsInstance = unsafe.staticFieldBase(field);
    long maxNoOfDisplayFieldsOffset = unsafe.staticFieldOffset(field);
    try {
      // The limit is raised to 6 while this query runs; the address display of this lookup is
      // built from five values. The value is autoboxed to an Integer, matching the Integer the
      // field held.
      unsafe.putObject(cpaConstantsInstance, maxNoOfDisplayFieldsOffset, 6);
      
      FilterLookupFieldParams fop =
          new FilterLookupFieldParams(orderForm.bookPublisherAddressMultiSelectLookup.getId(), new SimpleDataFormatter());
      fop.setSearchTerm("pr");
      // The address matches for "pr", ignoring case, are books 2, 3, 4, 6 and 1190 ("press",
      // "printers", "Press", "Printers"). Range(2, 5) drops the first match and asks for five
      // more; only four remain, so the expected list is 3, 4, 6, 1190.
      fop.setRange(Range.getInstance(2, 5));
      List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
          .getFieldOptions(fop)).getOptions();
      compare(bookPublisherAddressFieldCompositeLookupTestUtil(), fieldOptionList);
    }finally {
      // Runs even when the query or the assertion fails, because the static value is shared by
      // every test in the same JVM.
      unsafe.putObject(cpaConstantsInstance, maxNoOfDisplayFieldsOffset, actualValue);
    }
  }

  /**
   * Expected address pairs for books 1, 2, 7, 1190 and 6, in that order.
   */
  public List<Pair<String, String>> bookPublisherAddressFieldCompositeLookupSearchCaseOrderTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("1", "2", "7", "1190", "6"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(
          dataMap.get(string).addressOne + " -" + dataMap.get(string).city + " -" + dataMap.get(string).state
              + " -" + dataMap.get(string).pincode + " -" + dataMap.get(string).country,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  
  @Test
  public void bookPublisherAddressFieldCompositeLookupSearchCaseOrderTest() throws Exception {
    Integer actualValue = CPAConstants.MAX_NO_OF_DISPLAY_FIELDS;
    Field field = CPAConstants.class.getField("MAX_NO_OF_DISPLAY_FIELDS");
    field.setAccessible(true);
    Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
    theUnsafeField.setAccessible(true);
    Unsafe unsafe = (Unsafe)theUnsafeField.get(null);
    Object cpaConstantsInstance = unsafe.staticFieldBase(field);
    long maxNoOfDisplayFieldsOffset = unsafe.staticFieldOffset(field);
    try {
      unsafe.putObject(cpaConstantsInstance, maxNoOfDisplayFieldsOffset, 6);
      
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        orderForm.bookPublisherAddressMultiSelectLookup.getId(), new SimpleDataFormatter());
    // Every expected address contains "ka": "kannadhasan" for 1 and 2, "kaveripoompatinam" for 7,
    // "kavya" for 1190 and "Seerkali" for 6. The expected order is 1, 2, 7, 1190, 6.
    fop.setSearchTerm("ka");
    List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    compare(bookPublisherAddressFieldCompositeLookupSearchCaseOrderTestUtil(), fieldOptionList);
    }finally {
      unsafe.putObject(cpaConstantsInstance, maxNoOfDisplayFieldsOffset, actualValue);
    }
  }

  /**
   * Book-number pairs for all fifteen books, listed in ascending numeric order.
   */
  public List<Pair<String, String>> bookNoSimpleDropDownTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8",
        "10", "20", "21", "22", "23", "1190", "1999"));
    for (String string : order) {
      resultPair
          .add(new Pair<String, String>(dataMap.get(string).no, dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  /**
   * Book-number pairs for 1, 1999, 10, 1190 and 21, in that order.
   */
  public List<Pair<String, String>> bookNoMultiSelectUnsortedTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("1", "1999", "10", "1190", "21"));
    for (String string : order) {
      resultPair
          .add(new Pair<String, String>(dataMap.get(string).no, dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  @Test
  public void bookNoMultiSelectUnsortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookNoUnsortedMultiSelectLookup.getId(), new SimpleDataFormatter());
    // The expected result is exactly the book numbers that contain "1": 1, 10, 1190, 1999 and 21.
    // Numbers such as 23 or 2 are excluded.
    fop.setSearchTerm("1");
    List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    compare(bookNoMultiSelectUnsortedTestUtil(), fieldOptionList);
  }

  /**
   * Combined display is title + " - " + authorFirstName + " - " + discountPercentage, e.g. book 7
   * gives " - NoOne - 90.210" because its title is empty.
   */
  public List<Pair<String, String>> combinedDisplayFieldSimpleSortedTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("7", "5", "20", "8", "22"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - "
          + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  /**
   * Combined display pairs for books 20, 22 and 21, in that order.
   */
  public List<Pair<String, String>> combinedDisplayFieldSearchSortedTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("20", "22", "21"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - "
          + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  /**
   * Combined display pairs for books 22, 20 and 21. Book 20, for example, reads "Athin Burve -
   * Flower - 33.701".
   */
  public List<Pair<String, String>> combinedDisplayFieldSearchUnSortedTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("22", "20", "21"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - "
          + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  @Test
  public void combinedDisplayFieldSearchUnSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(), new SimpleDataFormatter());
    // Every expected row contains both "70" and "Bu", e.g. "701" and "Burve" for book 20. Book 23
    // ("Buththa1 - Gowtham - null") has "Bu" but no "70" and is absent, and no row contains the
    // term "70 - Bu" as one literal run.
    fop.setSearchTerm("70 - Bu");
    List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    compare(combinedDisplayFieldSearchUnSortedTestUtil(), fieldOptionList);
  }
  
  /**
   * Combined display pairs for books 22, 23, 20 and 21, in that order.
   */
  public List<Pair<String, String>> combinedDisplayFieldSearchUnSortedTest2Util() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("22", "23", "20", "21"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - "
          + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  @Test
  public void combinedDisplayFieldSearchUnSortedTest2() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(), new SimpleDataFormatter());
    // Book 22's display starts with "Buththa" with no space before it, yet the test expects it.
    // The spaces around "Bu" in the term need not appear in the matched text.
    fop.setSearchTerm(" Bu ");
    List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    compare(combinedDisplayFieldSearchUnSortedTest2Util(), fieldOptionList);
  }

  /**
   * With no search term or range, the sorted single-select lookup over the old multiline formula
   * must return all fifteen books.
   */
  @Test
  public void bookDescOldMultilineFFSSLookupSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescOldMultilineFFSortedSSLookup.getId(), new SimpleDataFormatter());
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    // The order is lexicographic on the description text, not numeric. "1-Thirukural" precedes
    // "10-..." because '-' sorts before '0', "1190-..." precedes "1999-...", and "2-..." comes
    // only after every description starting with "1".
    List<String> bookNos = new ArrayList<String>(Arrays.asList("1", "10", "1190", "1999", "2", "20", "21", "22", "23", "3",
        "4", "5", "6", "7", "8"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String> (dataMap.get(bookNo).bookDescOldMultilineFormula, dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescOldMultilineFFSSLookupSearchSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescOldMultilineFFSortedSSLookup.getId(), new SimpleDataFormatter());
    // Descriptions containing "1" are expected. "23-Buththa1" qualifies through its title and
    // "8-Book of 21 centurary" through "21"; they keep the lexicographic order.
    fop.setSearchTerm("1");
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("1", "10", "1190", "1999", "21", "23", "8"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescOldMultilineFFSSLookupSearchSortedRangeTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescOldMultilineFFSortedSSLookup.getId(), new SimpleDataFormatter());
    fop.setSearchTerm("1");
    // Against the seven "1" matches (1, 10, 1190, 1999, 21, 23, 8), Range(3, 3) yields 1190, 1999,
    // 21. That is three items starting at the third match.
    fop.setRange(Range.getInstance(3, 3));
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("1190", "1999", "21"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescOldMultilineFFMSLookupUnSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescOldMultilineFFUnSortedMSLookup.getId(), new SimpleDataFormatter());
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    // The full unsorted result is expected as 1 through 8, then 1999, 10, 1190, 20, 21, 22, 23.
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6","7", "8", "1999", "10", "1190", "20", "21", "22", "23"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescOldMultilineFFMSLookupUnSortedRangeTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescOldMultilineFFUnSortedMSLookup.getId(), new SimpleDataFormatter());
    // Range(6, 6) on the full unsorted list gives the sixth through eleventh entries: 6, 7, 8,
    // 1999, 10, 1190.
    fop.setRange(Range.getInstance(6, 6));
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("6","7", "8", "1999", "10", "1190"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescOldMultilineFFMSLookupSearchUnSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescOldMultilineFFUnSortedMSLookup.getId(), new SimpleDataFormatter());
    // Descriptions containing "2" are 2, 20, 21, 22, 23 and "8-Book of 21 centurary", in this
    // expected order.
    fop.setSearchTerm("2");
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("2", "20", "21", "22", "23", "8"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescNewVarcharFFSSLookupUnSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescNewVarcharFFUnSortedSSLookup.getId(), new SimpleDataFormatter());
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    // The varchar formula lookup expects the same unsorted order as the multiline one: 1 to 8,
    // then 1999, 10, 1190, 20 to 23.
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "1999","10", "1190", "20", "21", "22", "23"));
    
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescNewVarcharFFSSLookupUnSortedRangeTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescNewVarcharFFUnSortedSSLookup.getId(), new SimpleDataFormatter());
    // Range(1, 5) starts at the first entry and takes five, giving books 1 to 5.
    fop.setRange(Range.getInstance(1, 5));
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5"));
    
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescNewVarcharFFSSLookupSearchUnSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescNewVarcharFFUnSortedSSLookup.getId(), new SimpleDataFormatter());
    // The "1" matches are expected as 1, 1999, 10, 1190, 8, 21, 23. Book 8 appears after 1190
    // here, unlike its position in the full listing above.
    fop.setSearchTerm("1");
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("1", "1999","10", "1190", "8", "21", "23"));
    
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  /**
   * The sorted multi-select lookup expects the same lexicographic description order as the sorted
   * single-select test.
   */
  @Test
  public void bookDescNewVarcharFFMSLookupSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescNewVarcharFFSortedMSLookup.getId(), new SimpleDataFormatter());
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("1", "10", "1190", "1999", "2", "20", "21", "22", "23", "3",
            "4", "5", "6", "7", "8"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescNewVarcharFFMSLookupSearchSortedTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescNewVarcharFFSortedMSLookup.getId(), new SimpleDataFormatter());
    // Same "2" matches as the multiline search: 2, 20, 21, 22, 23, 8.
    fop.setSearchTerm("2");
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("2", "20", "21", "22", "23", "8"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }

  @Test
  public void bookDescNewVarcharFFMSLookupSearchSortedRangeTest() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDescNewVarcharFFSortedMSLookup.getId(), new SimpleDataFormatter());
    fop.setSearchTerm("2");
    // Range(3, 2) over those six matches gives the third and fourth, books 21 and 22.
    fop.setRange(Range.getInstance(3, 2));
    List<LookupOption> actualFieldOptions = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    
    List<Pair<String, String>> expectedFieldOptions = new ArrayList<>();
    List<String> bookNos =
        new ArrayList<String>(Arrays.asList("21", "22"));
    for (String bookNo : bookNos) {
      expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,
          dataMap.get(bookNo).recordLinkId));
    }
    compare(expectedFieldOptions, actualFieldOptions);
  }
  
  @Test
  public void searchOnSystemLookupFields() throws Exception {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookDontSearchSystemFieldsLookup.getId(), new SimpleDataFormatter());
    fop.setSearchTerm("dummy search term");
   // A search term on this lookup must be rejected with DataValidationException; getFieldOptions
   // is called inside the lambda so the exception is captured rather than failing the test.
   Assertions.assertThrows(DataValidationException.class,()-> QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
  }

  /**
   * Book-number pairs for books 1, 2, 6, 1999, 1190 and 20, in that order.
   */
  public List<Pair<String, String>> mappedOptionsAloneSSLookupTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("1", "2", "6", "1999", "1190", "20"));
    for (String string : order) {
      resultPair
          .add(new Pair<String, String>(dataMap.get(string).no, dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }
  
  @Disabled("This can be tested when mapped options only are supported in filter lookup filed options")
  public void mappedOptionsAloneSSLookupTest() throws Exception {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        orderForm.bookMappedOptionsAloneSingleSelectLookup.getId(), new SimpleDataFormatter());
    List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    compare(mappedOptionsAloneSSLookupTestUtil(), fieldOptionList);
  }

  /**
   * Book-number pairs for books 1, 2, 4, 6, 7, 1999 and 1190, in that order.
   */
  public List<Pair<String, String>> mappedOptionsAloneMSLookupTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order =
        new ArrayList<String>(Arrays.asList("1", "2", "4", "6", "7", "1999", "1190"));
    for (String string : order) {
      resultPair
          .add(new Pair<String, String>(dataMap.get(string).no, dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }

  @Disabled("This can be tested when mapped options only are supported in filter lookup filed options")
  public void mappedOptionsAloneMSLookupTest() throws Exception {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        orderForm.bookMappedOptionsAloneMultiSelectLookup.getId(), new SimpleDataFormatter());
    List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
        .getFieldOptions(fop)).getOptions();
    compare(mappedOptionsAloneMSLookupTestUtil(), fieldOptionList);
  }

  @Disabled("This can be tested when mapped options only are supported in filter lookup filed options")
  @Test
  public void mappedOptionsAloneMSLookupSearchTest() {
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        orderForm.bookMappedOptionsAloneMultiSelectLookup.getId(), new SimpleDataFormatter());
    fop.setSearchTerm("19");
    // The exception has to come from getFieldOptions. If that call returned normally, compare with
    // a null expectation would fail with an assertion error instead, and assertThrows would not
    // see a LimitationException.
    Assertions.assertThrows(LimitationException.class, () -> {
      List<LookupOption> fieldOptionList =
          ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
              .getFieldOptions(fop)).getOptions();
      compare(null, fieldOptionList);
    });
  }

  /**
   * Combined display pairs for books 22 and 23 only.
   */
  public List<Pair<String, String>> lookupGreatorThanMaxRecordCaseTestUtil() {
    List<Pair<String, String>> resultPair = new ArrayList<Pair<String, String>>();
    List<String> order = new ArrayList<String>(Arrays.asList("22", "23"));
    for (String string : order) {
      resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - "
          + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage,
          dataMap.get(string).recordLinkId));
    }
    return resultPair;
  }
  @Test
  public void lookupGreaterThanMaxRecordCaseTest() throws Exception {
    // The Integer limit is saved so the finally block can restore it for the other tests.
    Integer oldValue = CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS;
    Field field = CPAConstants.class.getField("MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS");
    field.setAccessible(true);
    Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
    theUnsafeField.setAccessible(true);
    Unsafe unsafe = (Unsafe)theUnsafeField.get(null);
    Object cpaConstantsInstance = unsafe.staticFieldBase(field);
    long maxNoOfRecordsForLookupFieldOptionsOffset = unsafe.staticFieldOffset(field);
    try {
      // The per-lookup record limit is set to 0 for this query only, using the same Unsafe
      // base-and-offset write as the display-field tests.
      unsafe.putObject(cpaConstantsInstance, maxNoOfRecordsForLookupFieldOptionsOffset, 0);
      // The field is read back through normal access to confirm the Unsafe write is visible before
      // the query runs. The message marks a failure as a setup problem rather than a lookup
      // result.
      Assertions.assertEquals(CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS,Integer.valueOf(0),"Reflection change failure: ");
      FilterLookupFieldParams fop =
          new FilterLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(), new SimpleDataFormatter());
      // With limit 0, the expected result for "Bu" is only books 22 and 23. The " Bu " search with
      // the configured limit also returns 20 and 21.
      fop.setSearchTerm("Bu");
      List<LookupOption> fieldOptionList = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
          .getFieldOptions(fop)).getOptions();
      compare(lookupGreatorThanMaxRecordCaseTestUtil(), fieldOptionList);
    }finally {
      // Restores the saved limit even if the query or comparison throws.
      unsafe.putObject(cpaConstantsInstance, maxNoOfRecordsForLookupFieldOptionsOffset, oldValue);
    }
  }
  
  @Test
  public void dynamicFilterTest() throws Exception {
    // Expected labels of the dynamic-criteria lookup, in order; only display values are checked,
    // not ref values.
    List<String> expectedResult = Arrays.asList("Anne Frank - No 13", "Annebelle - 4th Main Road", "Annie - No 14/6, Flat 12",
        "John - Flat 13", "Mark - No 8, Flat 13", "Mary - No 10, Flat 13"); 
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        codeFlowForm.lookupDynamicFilterCriteria.getId(), new SimpleDataFormatter());
    // getResultPair builds the pairs, and forEach below then needs a non-null list, i.e. the field
    // must return options.
    List<Pair<String, String>> resultPairs = getResultPair(
        QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
    List<String> actualResult = new ArrayList<>();
    // Only the left element, the display value, of each pair is kept for the comparison.
    resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
    Assertions.assertEquals(expectedResult, actualResult, "result of dynamic lookup filter search should be");
  }
  
  @Test
  public void singleLineDynamicLookupTest() throws Exception {
    // Eight city labels in alphabetical order, the expected output of the single-line dynamic
    // lookup.
    List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork",
        "Perth", "Tenkasi", "Washington");
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        dynamicForm.cityDynamicLookup.getId(), new SimpleDataFormatter());
    List<Pair<String, String>> resultPairs = getResultPair(
        QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
    List<String> actualResult = new ArrayList<>();
    resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
    Assertions.assertEquals(expectedResult, actualResult, "result of single line filter search should be");
  }
  
  @Test
  public void singleSelectDynamicLookupTest() throws Exception {
    // The dynamic lookup driven by a single-select field is expected to give the same eight cities
    // as the single-line variant.
    List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork",
        "Perth", "Tenkasi", "Washington");
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        dynamicForm.cityDynamicLookupFromSingleSelect.getId(), new SimpleDataFormatter());
    List<Pair<String, String>> resultPairs = getResultPair(
        QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
    List<String> actualResult = new ArrayList<>();
    resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
    Assertions.assertEquals(expectedResult, actualResult, "result of single select filter search should be");
  }
  
  @Test
  public void multiSelectDynamicLookupTest() throws Exception {
    // The multi-select-driven dynamic lookup is expected to yield the same eight cities.
    List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork",
        "Perth", "Tenkasi", "Washington");
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
    List<Pair<String, String>> resultPairs = getResultPair(
        QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
    List<String> actualResult = new ArrayList<>();
    resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
    Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
  }

  @Test
  public void multiSelectDynamicLookupSingleOptionTest() throws Exception {
    // Queries the same multi-select-driven field with default params and expects the same eight
    // cities.
    List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork",
        "Perth", "Tenkasi", "Washington");
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
    List<Pair<String, String>> resultPairs = getResultPair(
        QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
    List<String> actualResult = new ArrayList<>();
    resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
    Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
  }
  
  @Test
  public void multiSelectDynamicLookupNoOptionTest() throws Exception {
    // Again the multi-select-driven field with default params; the expected list is the same eight
    // cities.
    List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork",
        "Perth", "Tenkasi", "Washington");
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
    List<Pair<String, String>> resultPairs = getResultPair(
        QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
    List<String> actualResult = new ArrayList<>();
    resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
    Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
  }
  
  @Test
  public void integrationFieldOptionTest() throws Exception {
    // The integration field is expected to give four labels, the last being an empty string, so a
    // blank display value counts as an option.
    List<String> expectedResult = Arrays.asList("Customer1", "Customer2", "customer5", "");
    FilterLookupFieldParams fop = new FilterLookupFieldParams(
        orderForm.customerNameIntegField.getId(), new SimpleDataFormatter());
    List<Pair<String, String>> resultPairs = getResultPair(
        QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
    List<String> actualResult = new ArrayList<>();
    resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
    Assertions.assertEquals(expectedResult, actualResult, "result of integ filter search should be");
  }
  
  @Test
  public void canUseLookupFieldOptionLessThanThreeDisplayFieldTest() throws Exception { 
    // The sorted title lookup is expected to qualify for lookup field options.
    Assertions.assertTrue(CPAImplUtil.canUseLookupFieldOptions(orderForm.bookTitleSingleSelectSortedLookup.getId()));
  }
  
  @Test
  public void canUseLookupFieldOptionThreeDisplayFieldTest() throws Exception { 
    // The sorted combined lookup, whose display is built from title, author first name and
    // discount, is expected to qualify as well.
    Assertions.assertTrue(CPAImplUtil.canUseLookupFieldOptions(orderForm.bookSortedCombinedLookup.getId()));
  }
  
  @Test
  public void canUseLookupFieldOptionNonAllowedFieldTest() throws Exception { 
    // The five-part publisher address lookup must not qualify under the current CPAConstants
    // limits. The address tests above raise MAX_NO_OF_DISPLAY_FIELDS only inside their own try
    // blocks.
    Assertions.assertFalse(CPAImplUtil.canUseLookupFieldOptions(orderForm.bookPublisherAddressMultiSelectLookup.getId()));
  }
  
  @Test
  public void thirdPartyDataOriginExceptionTest() {
    FilterLookupFieldParams fop =
        new FilterLookupFieldParams(orderForm.bookTitleMultiSelectUnSortedLookup.getId(), new SimpleDataFormatter());
    LimitationException exception =
        Assertions.assertThrows(LimitationException.class,
        () -> QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY)
            .getFieldOptions(fop));
    // The error code, not just the exception type, is checked, so a LimitationException raised for
    // any other reason fails the test.
    Assertions.assertEquals(InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
  }
   
}
