/*
 * Checks the filter lookup field options that QueryManager returns against expected display and
 * value pairs built from a fixed set of books. A one-time setup reads each book record's number
 * and ID from the book form, then stores, per book number, the field values the tests expect to
 * see. Most tests build a FilterLookupFieldParams for one lookup field, optionally add a search
 * term or range, fetch the options and compare them in order with a list that a helper builds from
 * dataMap, so init must have run before any helper. Some tests temporarily replace static
 * CPAConstants values by reflection and put them back after the fetch. The last tests only check
 * CPAImplUtil.canUseLookupFieldOptions for particular lookups.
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
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.fieldoptions.Book;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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

public class LookupFieldOptionsTest {

    /**
     * Form handles assigned once in init and read by the tests for lookup field IDs; they stay
     * null until init has run.
     */
    private static FieldOptionsApp.OrderForm orderForm = null;
    private static FieldOptionsApp.LookupCodeFlowForm codeFlowForm = null;
    private static FieldOptionsApp.DynamicAndSubformLookupForm dynamicForm = null;

    /**
     * Expected values keyed by book number, where each key equals the stored Book's no. It is
     * filled once in init, shared by every test and not changed afterwards. Looking up a number
     * that is not seeded, for example "9", returns null, and the helper that reads it then throws
     * NullPointerException.
     */
    static Map<String, Book> dataMap = new HashMap<>();

    /**
     * Runs once before the tests. It first maps each book number in the book form to that record's
     * ID, then seeds dataMap with the values the lookups should display for fifteen books.
     */
    @BeforeClass
    public static void init() throws Exception {
        FieldOptionsApp.BookForm bookForm = FieldOptionsApp.BookForm.getInstance();
        orderForm = FieldOptionsApp.OrderForm.getInstance();
        codeFlowForm = FieldOptionsApp.LookupCodeFlowForm.getInstance();
        dynamicForm =FieldOptionsApp.DynamicAndSubformLookupForm.getInstance();
        Map<String, String> bookNoVsRecordLinkId = new HashMap<>();
        // Only the book-number field is selected; the record ID is still read below through
        // get("ID").
        RecordQuery recordQuery = RecordQuery.getInstance(bookForm.bookForm.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{bookForm.bookNoField.getId()}));
        RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Empty Optionals are skipped. If two records share a book number, the later one
        // overwrites the earlier entry in the map.
        for(Iterator<Optional<Record>> iterator = wrs.getRecords();iterator.hasNext();) {
            Optional<Record> optionalRecord = iterator.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // Both sides are turned into Strings, so each expected record link ID is a String
                // that can be compared directly with LookupOption.getRefValue. A record whose
                // book-number value is null would throw here.
                bookNoVsRecordLinkId.put(record.getValue(bookForm.bookNoField.getId()).toString(), record.get("ID").toString());
            }
        }

        // Each book takes its recordLinkId from the map built above. If the form has no record
        // with that number, the ID is null and the expected pair carries null.
        Book book = new Book();
        book.title = "Thirukural";
        book.no = "1";
        book.releaseDate = "24-Apr-2018";
        book.authorFirstName = "Thiru";
        book.authorLastName = "valluvar";
        // Book 1 has an empty discount but a release date, unlike most books. It is one of the
        // three dated books used by the release-date lookups.
        book.discountPercentage = "";
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        book.addressOne = " kannadhasan pathipagam";
        book.city = "chennai";
        book.state = "Tamil Nadu";
        book.pincode = "304050";
        book.country = "India";
        // Keys are strings, so "10" and "1190" are separate entries from "1". There is no book
        // "9".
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
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        dataMap.put(book.no, book);

        // Book 5 sets no address fields, so it never appears in the publisher-address
        // expectations.
        book = new Book();
        book.title = "6 vathu arivu";
        book.no = "5";
        book.authorFirstName = "Thozhar";
        book.authorLastName = "Nambeesan";
        book.releaseDate = "04-Oct-2020";
        book.discountPercentage = "34.900";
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
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        dataMap.put(book.no, book);

        // Book 7 has an empty title. In the combined display it therefore renders as " - NoOne -
        // 90.210".
        book = new Book();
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
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        dataMap.put(book.no, book);

        book = new Book();
        book.title = "Book of 21 centurary";
        book.no = "8";
        book.authorFirstName = "Good";
        book.authorLastName = "Bell";
        book.discountPercentage = "54.670";
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        dataMap.put(book.no, book);

        // Book 10 has empty first and last author names, so its composite author text is just "
        // -".
        book = new Book();
        book.title = "NoAuthorForThis Book";
        book.no = "10";
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        book.authorFirstName = "";
        book.authorLastName = "";
        dataMap.put(book.no, book);

        book = new Book();
        book.title = "Athin Burve";
        book.no = "20";
        book.authorFirstName = "Flower";
        book.authorLastName = "";
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        book.discountPercentage = "33.701";
        dataMap.put(book.no, book);

        book = new Book();
        book.title = "Citrus Mix Burve";
        book.no = "21";
        book.authorFirstName = "Scientist";
        book.authorLastName = "";
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        book.discountPercentage = "70.330";
        dataMap.put(book.no, book);

        // Books 21 and 22 share the discount "70.330", which is the value the combined-display
        // search relies on.
        book = new Book();
        book.title = "Buththa";
        book.no = "22";
        book.authorFirstName = "zamier";
        book.authorLastName = "";
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        book.discountPercentage = "70.330";
        dataMap.put(book.no, book);

        book = new Book();
        book.title = "Buththa1";
        book.no = "23";
        book.authorFirstName = "Gowtham";
        book.authorLastName = "";
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        book.discountPercentage = "";
        dataMap.put(book.no, book);

        // Book 1190 has the earliest release date of the three dated books, 15-Apr-2018, ahead of
        // book 1 (24-Apr-2018) and book 5 (04-Oct-2020).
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
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        dataMap.put(book.no, book);

        book = new Book();
        book.title = "Why Title";
        book.no = "1999";
        book.authorFirstName = "21 Centuary";
        book.authorLastName = "Writer Athiram";
        book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
        dataMap.put(book.no, book);
    }

    /**
     * Converts fetched options into (display value, reference value) pairs. It returns null when
     * getOptions is null, so callers that iterate the result then fail with NullPointerException.
     */
    private List<Pair<String, String>> getResultPair(FieldOptions fieldOptions) {
        if(fieldOptions.getOptions() == null) {
            return null;
        }

        List<Pair<String, String>> resultList = new ArrayList<>();
        for (Option fieldOption : fieldOptions.getOptions()) {
            // Each option is cast to LookupOption to reach getRefValue. A non-lookup option would
            // raise ClassCastException.
            resultList.add(new Pair<String, String>(fieldOption.getDisplayValue(), ((LookupOption)fieldOption).getRefValue()));
        }
        return resultList;
    }

    /**
     * Asserts that the fetched options match the expected pairs. List equality compares element by
     * element in order using Pair's equals, so the same options in a different order fail.
     */
    private void compare(List<Pair<String, String>> expectedList, List<LookupOption> actualFieldOptionList) {
        List<Pair<String, String>> actualList = new ArrayList<Pair<String, String>>();
        for (LookupOption fieldOption : actualFieldOptionList) {
            actualList.add(new Pair<String, String>(fieldOption.getDisplayValue(), fieldOption.getRefValue()));
        }
        Assert.assertEquals(expectedList, actualList);
    }

    /**
     * Reads the reference form's table directly and returns the record link IDs of the rows whose
     * column for refFieldName matches any of the given values.
     */
    private List<Long> getRecordLinkIdsForFormComponentId(String refFieldName, Long formCompId, String... values) throws Exception {
        // The lookup field's metadata supplies three things: the referenced table, the column
        // behind refFieldName in the referenced form, and the column holding the record link ID.
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
        String refTableName = formField.getRefFormTableName();
        String labelName = formField.getRefForm().getFormField(refFieldName).getColumnName();
        String recordLinkIdColumn = formField.getRefFieldColumnName();
        SelectQuery selectQueryImpl = new SelectQueryImpl(Table.getTable(refTableName));
        // The "*" column selects every column, so recordLinkIdColumn is present on each returned
        // row.
        selectQueryImpl.addSelectColumn(new Column(null, "*"));
        selectQueryImpl.setCriteria(ZCCriteria.get(new Column(refTableName, labelName), values, 8));
        DataObject dobj = DataAccess.get(selectQueryImpl);
        List<Long> recordLinkIds = new ArrayList<>();
        // Guarded so that a result without the referenced table yields an empty list rather than
        // an error from getRows.
        if(dobj.containsTable(refTableName)) {
            // Assumes the record link ID column holds Long values; any other type would throw
            // ClassCastException on the cast.
            dobj.getRows(refTableName).forEachRemaining(row -> recordLinkIds.add((Long)((Row)row).get(recordLinkIdColumn)));
        }
        return recordLinkIds;
    }

    /**
     * Expected title/ID pairs for books 5, 20, 8, 22 and 23 in that order. The list order is the
     * option order being asserted.
     */
    public List<Pair<String, String>> bookTitleSingleSelectLookupTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("5", "20", "8", "22", "23"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).title, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Expected title/ID pairs for eight books, in the order 5, 20, 22, 23, 4, 10, 1, 3.
     */
    public List<Pair<String, String>> bookTitleSingleSelectLookupSearchTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("5", "20", "22", "23", "4", "10", "1", "3"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).title, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Expected title/ID pairs in ascending book-number order. Every title here contains "th" in
     * some letter case, for example "Thirukural", "6 vathu arivu" and "Buththa1". No other seeded
     * title does.
     */
    public List<Pair<String, String>> bookTitleMultiSelectSelectLookupSearchTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("1", "3", "4", "5", "10", "20", "22", "23"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).title, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Searches an unsorted multi-select title lookup for "th" and expects the eight matching books
     * in ascending book-number order.
     */
    @Test
    public void bookTitleMultiSelectSelectLookupSearchTest() throws InstantiationException, IllegalAccessException, Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookTitleMultiSelectUnSortedLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("th");
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare(bookTitleMultiSelectSelectLookupSearchTestUtil(), fieldOptionList);
    }

    /**
     * Expected release-date/ID pairs ordered oldest first: 15-Apr-2018 (1190), 24-Apr-2018 (1),
     * 04-Oct-2020 (5).
     */
    public List<Pair<String, String>> bookLastReleaseDateSearchSortOrderTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("1190", "1", "5"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).releaseDate, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * The same three release dates in the opposite order, newest first: 5, 1, 1190.
     */
    public List<Pair<String, String>> bookLastReleaseDateSearchCaseSortOrderTesUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("5", "1", "1190"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).releaseDate, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Searches the release-date lookup for "04" and expects all three dated books, newest first.
     */
    @Test
    public void bookLastReleaseDateSearchCaseSortOrderTest() throws Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookLastReleaseDateUnSortedSingleSelectLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("04");
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare(bookLastReleaseDateSearchCaseSortOrderTesUtil(), fieldOptionList);
    }

    /**
     * Expected composite author text "first -last" for all fifteen books. Empty names give short
     * forms such as "Flower -" for book 20 and " -" for book 10.
     */
    public List<Pair<String, String>> bookAuthorFieldCompositeLookupTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("10", "1999", "20", "8", "23", "6", "2", "4", "7", "21", "1190", "1", "3", "5", "22"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).authorFirstName + " -" + dataMap.get(string).authorLastName, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Composite author pairs for books 1999, 6, 1 and 3 in that order.
     */
    public List<Pair<String, String>> bookAuthorFieldCompositeLookupSearchSortOrderTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("1999", "6", "1", "3"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).authorFirstName + " -" + dataMap.get(string).authorLastName, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Expected composite publisher text "addressOne -city -state -pincode -country" for books 3,
     * 4, 6 and 1190. Each addressOne starts with a space, so the text begins with one.
     */
    public List<Pair<String, String>> bookPublisherAddressFieldCompositeLookupTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("3", "4", "6", "1190"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).addressOne + " -" + dataMap.get(string).city + " -" + dataMap.get(string).state + " -" + dataMap.get(string).pincode + " -" +
                    dataMap.get(string).country, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Raises the display-field cap to 6 so that the five-part address lookup can be fetched. It
     * searches for "pr" with Range(2,5). Of the seeded addresses, books 2, 3, 4, 6 and 1190
     * contain "pr" in some case, and the expected list holds the last four of these.
     */
    @Test
    public void bookPublisherAddressFieldCompositeLookupTest() throws Exception {
        // Saved as an Integer, so the original value can be put back after the fetch.
        Integer temp = CPAConstants.MAX_NO_OF_DISPLAY_FIELDS;
        Field field = CPAConstants.class.getField("MAX_NO_OF_DISPLAY_FIELDS");
        field.setAccessible(true);
        // strip the final modifier so the constant can be overridden for this test
        Field modifiers = Field.class.getDeclaredField("modifiers");
        modifiers.setAccessible(true);
        // Clearing FINAL needs a runtime that lets Field's private modifiers field be read by
        // reflection. Because the constant is an Integer and not a primitive or String
        // compile-time constant, code that reads it sees the new value.
        modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(null, 6);
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookPublisherAddressMultiSelectLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("pr");
        fop.setRange(Range.getInstance(2,5));
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        // Restored right after the fetch returns, so the cap is back to its old value before the
        // assertion runs and can fail.
        field.set(null, temp);
        compare(bookPublisherAddressFieldCompositeLookupTestUtil(), fieldOptionList);
    }

    /**
     * Expected address pairs for books 1, 2, 7, 1190 and 6 in that order. These five are the
     * seeded addresses whose composite text contains "ka", for example "Seerkali" for book 6 and
     * "kavya Printers" for book 1190.
     */
    public List<Pair<String, String>> bookPublisherAddressFieldCompositeLookupSearchCaseOrderTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("1", "2", "7", "1190", "6"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).addressOne + " -" + dataMap.get(string).city + " -" + dataMap.get(string).state + " -" + dataMap.get(string).pincode + " -" +
                    dataMap.get(string).country, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Same cap override as the previous test, but with search term "ka" and no range. All five
     * matching addresses are expected, in the helper's order.
     */
    @Test
    public void bookPublisherAddressFieldCompositeLookupSearchCaseOrderTest() throws Exception {
        Integer temp = CPAConstants.MAX_NO_OF_DISPLAY_FIELDS;
        Field field = CPAConstants.class.getField("MAX_NO_OF_DISPLAY_FIELDS");
        field.setAccessible(true);
        // strip the final modifier so the constant can be overridden for this test
        Field modifiers = Field.class.getDeclaredField("modifiers");
        modifiers.setAccessible(true);
        modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(null, 6);
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookPublisherAddressMultiSelectLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("ka");
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        field.set(null, temp);
        compare(bookPublisherAddressFieldCompositeLookupSearchCaseOrderTestUtil(), fieldOptionList);
    }

    /**
     * All fifteen book numbers in ascending numeric order, each paired with its record ID.
     */
    public List<Pair<String, String>> bookNoSimpleDropDownTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "10", "20", "21", "22", "23", "1190", "1999"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).no, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Book numbers containing "1" (1, 10, 21, 1190, 1999). They are listed in the order the
     * unsorted lookup is expected to return them, which is not numeric.
     */
    public List<Pair<String, String>> bookNoMultiSelectUnsortedTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("1", "1999", "10", "1190", "21"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).no, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Searches the unsorted book-number multi-select for "1" and checks both which numbers come
     * back and their order.
     */
    @Test
    public void bookNoMultiSelectUnsortedTest() throws Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookNoUnsortedMultiSelectLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("1");
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare(bookNoMultiSelectUnsortedTestUtil(), fieldOptionList);
    }

    /**
     * Expected combined text "title - authorFirstName - discountPercentage" for books 7, 5, 20, 8
     * and 22. Book 7's empty title makes its text start with " - ".
     */
    public List<Pair<String, String>> combinedDisplayFieldSimpleSortedTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("7", "5", "20", "8", "22"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Combined-display pairs for books 20, 22 and 21.
     */
    public List<Pair<String, String>> combinedDisplayFieldSearchSortedTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("20", "22", "21"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Combined-display pairs for books 22, 20 and 21. Two of these, 21 and 22, carry the discount
     * 70.330.
     */
    public List<Pair<String, String>> combinedDisplayFieldSearchUnSortedTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("22", "20", "21"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Searches the unsorted combined lookup for "70 - Bu" and expects books 22, 20 and 21 in that
     * order.
     */
    @Test
    public void combinedDisplayFieldSearchUnSortedTest() throws Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("70 - Bu");
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare(combinedDisplayFieldSearchUnSortedTestUtil(), fieldOptionList);
    }

    /**
     * Combined-display pairs for the four books whose title contains "Bu": "Buththa", "Buththa1",
     * "Athin Burve" and "Citrus Mix Burve".
     */
    public List<Pair<String, String>> combinedDisplayFieldSearchUnSortedTest2Util() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("22", "23", "20", "21"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * The search term " Bu " keeps its surrounding spaces. All four "Bu" titles are expected, in
     * the order 22, 23, 20, 21.
     */
    @Test
    public void combinedDisplayFieldSearchUnSortedTest2() throws Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm(" Bu ");
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare(combinedDisplayFieldSearchUnSortedTest2Util(), fieldOptionList);
    }

    /**
     * Any search on this lookup must throw DataValidationException. No result is inspected.
     */
    @Test(expected = DataValidationException.class)
    public void searchOnSystemLookupFields() throws Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookDontSearchSystemFieldsLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("dummy search term");
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop);
    }

    /**
     * Book-number pairs for 1, 2, 6, 1999, 1190 and 20, in that order.
     */
    public List<Pair<String, String>> mappedOptionsAloneSSLookupTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("1", "2", "6", "1999", "1190", "20"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).no, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Fetches the mapped-options single-select lookup without a search term and compares with the
     * six pairs above.
     */
    @Ignore("This can be tested when mapped options only are supported in filter lookup filed options")
    public void mappedOptionsAloneSSLookupTest() throws Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookMappedOptionsAloneSingleSelectLookup.getId(), new StringDataFormatter());
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare(mappedOptionsAloneSSLookupTestUtil(), fieldOptionList);
    }

    /**
     * Book-number pairs for 1, 2, 4, 6, 7, 1999 and 1190.
     */
    public List<Pair<String, String>> mappedOptionsAloneMSLookupTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("1", "2", "4", "6", "7", "1999", "1190"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).no, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Fetches the mapped-options multi-select lookup without a search term and compares with the
     * seven pairs above.
     */
    @Ignore("This can be tested when mapped options only are supported in filter lookup filed options")
    public void mappedOptionsAloneMSLookupTest() throws Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookMappedOptionsAloneMultiSelectLookup.getId(), new StringDataFormatter());
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare(mappedOptionsAloneMSLookupTestUtil(), fieldOptionList);
    }

    /**
     * Expects a search on the mapped-options multi-select lookup to throw LimitationException, so
     * the fetch is expected never to return normally.
     */
    @Ignore("This can be tested when mapped options only are supported in filter lookup filed options")
    @Test(expected = LimitationException.class)
    public void mappedOptionsAloneMSLookupSearchTest() throws Exception {
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookMappedOptionsAloneMultiSelectLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("19");
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare(null, fieldOptionList);
    }

    /**
     * Combined-display pairs for books 22 and 23 only.
     */
    public List<Pair<String, String>> lookupGreatorThanMaxRecordCaseTestUtil() {
        List<Pair<String, String>> resultPair = new ArrayList<>();
        List<String> order = new ArrayList<> (Arrays.asList("22", "23"));
        for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
            String string = iterator.next();
            resultPair.add(new Pair(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
        }
        return resultPair;
    }

    /**
     * Sets the record cap for lookup field options to 0, searches the combined lookup for "Bu",
     * checks that the override took effect, restores the cap, and expects only books 22 and 23.
     */
    @Test
    public void lookupGreatorThanMaxRecordCaseTest() throws Exception {
        // The Integer constant is unboxed into an int here and boxed again when it is written back
        // below.
        int temp = CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS;
        Field field = CPAConstants.class.getField("MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS");
        field.setAccessible(true);
        // strip the final modifier so the constant can be overridden for this test
        Field modifiers = Field.class.getDeclaredField("modifiers");
        modifiers.setAccessible(true);
        modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(null, 0);
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(), new StringDataFormatter());
        fop.setSearchTerm("Bu");
        List<LookupOption> fieldOptionList = ((LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        // Reads the constant after the fetch to confirm it was still 0 while the options were
        // produced. The message argument is only a label.
        Assert.assertEquals("count: ", Integer.valueOf(CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS.intValue()), Integer.valueOf(0));
        field.set(null, temp);
        // The comparison runs after the restore, so a failed assertion leaves the cap at its
        // original value.
        compare(lookupGreatorThanMaxRecordCaseTestUtil(), fieldOptionList);
    }

    /**
     * Fetches a lookup with a dynamic filter criteria and compares only the display values,
     * ignoring record IDs, with six name-and-address strings in the given order.
     */
    @Test
    public void dynamicFilterTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Anne Frank - No 13", "Annebelle - 4th Main Road", "Annie - No 14/6, Flat 12", "John - Flat 13", "Mark - No 8, Flat 13", "Mary - No 10, Flat 13");
        FilterLookupFieldParams fop = new FilterLookupFieldParams(codeFlowForm.lookupDynamicFilterCriteria.getId(), new StringDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop));
        List<String> actualResult = new ArrayList<>();
        // Only each pair's left side, the display value, is kept. If getResultPair returned null,
        // this line throws NullPointerException.
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assert.assertEquals("result of dynamic lookup filter search should be", expectedResult, actualResult);
    }

    /**
     * Fetches the city lookup whose filter depends on a single-line field and expects eight city
     * names in alphabetical order.
     */
    @Test
    public void singleLineDynamicLookupTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork", "Perth", "Tenkasi", "Washington");
        FilterLookupFieldParams fop = new FilterLookupFieldParams(dynamicForm.cityDynamicLookup.getId(), new StringDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop));
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assert.assertEquals("result of single line filter search should be", expectedResult, actualResult);
    }

    /**
     * Same eight cities expected when the city lookup's filter depends on a single-select field.
     */
    @Test
    public void singleSelectDynamicLookupTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork", "Perth", "Tenkasi", "Washington");
        FilterLookupFieldParams fop = new FilterLookupFieldParams(dynamicForm.cityDynamicLookupFromSingleSelect.getId(), new StringDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop));
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assert.assertEquals("result of single select filter search should be", expectedResult, actualResult);
    }

    /**
     * Same eight cities expected when the filter depends on a multi-select field.
     */
    @Test
    public void multiSelectDynamicLookupTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork", "Perth", "Tenkasi", "Washington");
        FilterLookupFieldParams fop = new FilterLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new StringDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop));
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
    }

    /**
     * Sends the same request as the previous test, with the same field ID and no extra parameters,
     * and expects the same eight cities.
     */
    @Test
    public void multiSelectDynamicLookupSingleOptionTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork", "Perth", "Tenkasi", "Washington");
        FilterLookupFieldParams fop = new FilterLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new StringDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop));
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
    }

    /**
     * Also identical to the multi-select request above, and expects the same eight cities.
     */
    @Test
    public void multiSelectDynamicLookupNoOptionTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Melbourne", "Minnasota", "Newyork", "Perth", "Tenkasi", "Washington");
        FilterLookupFieldParams fop = new FilterLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new StringDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop));
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
    }

    /**
     * Fetches options for an integration field and expects four display values in order. The last
     * value is an empty string.
     */
    @Test
    public void integrationFieldOptionTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Customer1", "Customer2", "customer5", "");
        FilterLookupFieldParams fop = new FilterLookupFieldParams(orderForm.customerNameIntegField.getId(), new StringDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop));
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assert.assertEquals("result of integ filter search should be", expectedResult, actualResult);
    }

    /**
     * canUseLookupFieldOptions must return true for the sorted single-select title lookup.
     */
    @Test
    public void canUseLookupFieldOptionLessThanThreeDisplayFieldTest() throws Exception {
        Assert.assertEquals(CPAImplUtil.canUseLookupFieldOptions(orderForm.bookTitleSingleSelectSortedLookup.getId()), true);
    }

    @Test
    public void canUseLookupFieldOptionThreeDisplayFieldTest() throws Exception {
        // Must also return true for the sorted combined lookup, which displays three fields:
        // title, first name and discount.
        Assert.assertEquals(CPAImplUtil.canUseLookupFieldOptions(orderForm.bookSortedCombinedLookup.getId()), true);
    }

    @Test
    public void canUseLookupFieldOptionNonAllowedFieldTest() throws Exception {
        // Must return false for the publisher-address lookup, which displays five fields. The
        // address tests above raise MAX_NO_OF_DISPLAY_FIELDS to 6 before fetching options for that
        // lookup.
        Assert.assertEquals(CPAImplUtil.canUseLookupFieldOptions(orderForm.bookPublisherAddressMultiSelectLookup.getId()), false);
    }
}
