/*
 * Checks the option lists that QueryManager returns for lookup fields on an order form that point
 * at a book form, in the CPA_UNITTEST data context. A one-time setup reads each book record's
 * number and record ID, then builds one in-memory Book per book number holding the values the
 * lookups are expected to show. Each test builds FormLookupFieldParams for one lookup field,
 * optionally sets a search term or a range, fetches the options and compares their display and
 * reference values, in order, with a list built from that shared map. Some tests first change a
 * CPAConstants limit through reflection and put it back in a finally block, so the constant has
 * its old value before any other test reads it. The last three tests ask CPAImplUtil whether it
 * accepts a given lookup field for option lookup.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.fieldoptions.Book;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests read live records of the book form. init must finish before any test runs, because every
 * expected list is built from dataMap. A book number missing from it makes the helper throw a
 * NullPointerException while it builds the list.
 */
public class LookupFieldOptionsTest{

	/**
	 * Form handles fetched once in init; the tests read lookup field IDs from orderForm, and init
	 * reads the book number field from bookForm.
	 */
	private static FieldOptionsApp.OrderForm orderForm;
	private static FieldOptionsApp.BookForm bookForm;
	static Map<String, Book> dataMap = new HashMap<>();

	/**
	 * Runs once before all tests. It first maps each stored book number to its record ID, then
	 * fills dataMap with one Book per number. The record IDs become each Book's recordLinkId,
	 * which is the reference value a returned lookup option must carry.
	 */
	@BeforeClass
	public static void init() throws Exception{
		bookForm = FieldOptionsApp.BookForm.getInstance();
		orderForm = FieldOptionsApp.OrderForm.getInstance();
		Map<String, String> bookNoVsRecordLinkId = new HashMap<>();
		RecordQuery recordQuery = RecordQuery.getInstance(bookForm.bookForm.getId());
		// Only the book number is selected; the record ID is still read below through get("ID").
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{bookForm.bookNoField.getId()}));
		// The query uses the same CPA_UNITTEST data context as the tests, so the record IDs
		// collected here are the ones the lookups return later.
		RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = wrs.getRecords();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals from the iterator are skipped, so they add no mapping.
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// Keyed by the number's string form, which must equal the Book.no strings used
				// below, such as "1190". A second record with the same number would overwrite the
				// first mapping.
				bookNoVsRecordLinkId.put(record.getValue(bookForm.bookNoField.getId()).toString(), record.get("ID").toString());//No I18N
			}
		}
		// Books are built field by field. Any field not assigned keeps the Book class's initial
		// value, and books set different subsets, so the displays checked below include empty
		// values.
		Book b1 = new Book();
		b1.title = "Thirukural";
		b1.no = "1";
		b1.releaseDate = "24-Apr-2018";
		b1.releaseTime = "22:20:30";
		b1.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		b1.authorFirstName = "Thiru";
		b1.authorLastName = "valluvar";
		b1.discountPercentage = "";
		// Null when no book-form record has this number. In that case every expected pair for this
		// book carries a null reference value and the comparison fails.
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		b1.addressOne = " kannadhasan pathipagam";
		b1.city = "chennai";
		b1.state = "Tamil Nadu";
		b1.pincode = "304050";
		b1.country = "India";
		b1.distributorUserName = "ceo1@test.example";
		b1.distributorFirstName = "ceo1@test.example";
		b1.distributorLastName = "manager3@test.example";
		b1.distributorFirstAndLastName = "ceo1@test.example";
		b1.distributorUserLastAndFirstName = "manager3@test.example";
		b1.distributorUserEmailId = "ceo1@test.example";
		dataMap.put(b1.no, b1);
		
		//Adding "" Values
		b1 = new Book();
		// Book 2 sets every distributor value to the empty string. Together with book 20, it heads
		// each distributor ordering below.
		b1.title = "Kannadhasan Padalgal";
		b1.no = "2";
		b1.releaseTime = "22:20:30";
		b1.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		b1.authorFirstName = "Kavinyar";
		b1.authorLastName = "kannadhasan";
		b1.addressOne = " kannadhasan press";
		b1.city = "chennai";
		b1.state = "TamilNadu";
		b1.pincode = "6060201";
		b1.country = "India";
		b1.distributorUserName = "";
		b1.distributorFirstName = "";
		b1.distributorLastName = "";
		b1.distributorFirstAndLastName = "";
		b1.distributorUserLastAndFirstName = "";
		b1.distributorUserEmailId = "";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
		
		b1 = new Book();
		b1.title = "Thiruvasagam";
		b1.no = "3";
		b1.releaseTime = "16:52:47";
		b1.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		b1.authorFirstName = "Thirumular";
		b1.authorLastName = "Adigal";
		b1.addressOne = " sivalogam press";
		b1.city = "Naragam";
		b1.state = "Emalogam";
		b1.pincode = "200200";
		b1.country = "Pakistan";
		b1.distributorUserName = "ceo1@test.example";
		b1.distributorFirstName = "ceo1@test.example";
		b1.distributorLastName = "manager3@test.example";
		b1.distributorFirstAndLastName = "ceo1@test.example";
		b1.distributorUserLastAndFirstName = "manager3@test.example";
		b1.distributorUserEmailId = "ceo1@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Kaviyarasu Kavithaigal";
		b1.no = "4";
		b1.releaseTime = "16:52:47";
		b1.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		b1.authorFirstName = "kaviperarasu";
		b1.authorLastName = "vairamuthu";
		b1.addressOne = " malathi printers";
		b1.city = "chinnasalem";
		b1.state = "TamilNadu";
		b1.pincode = "606201";
		b1.country = "Indonesia";
		b1.distributorUserName = "manager3@test.example";
		b1.distributorFirstName = "manager3@test.example";
		b1.distributorLastName = "manager2@test.example";
		b1.distributorFirstAndLastName = "manager3@test.example";
		b1.distributorUserLastAndFirstName = "manager2@test.example";
		b1.distributorUserEmailId = "manager3@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "6 vathu arivu";
		b1.no = "5";
		b1.releaseTime = "16:52:47";
		b1.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		b1.authorFirstName = "Thozhar";
		b1.authorLastName = "Nambeesan";
		b1.releaseDate = "04-Oct-2020";
		b1.discountPercentage = "34.900";
		b1.distributorUserName = "ceo1@test.example";
		b1.distributorFirstName = "ceo1@test.example";
		b1.distributorLastName = "manager3@test.example";
		b1.distributorFirstAndLastName = "ceo1@test.example";
		b1.distributorUserLastAndFirstName = "manager3@test.example";
		b1.distributorUserEmailId = "ceo1@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Where is God";
		b1.no = "6";
		b1.releaseTime = "22:20:30";
		b1.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		b1.authorFirstName = "kalainyar";
		b1.authorLastName = "karunanethi";
		b1.addressOne = " NoWhere Press";
		b1.city = "Seerkali";
		b1.state = "TamilNadu";
		b1.pincode = "500400";
		b1.country = "United States";
		b1.distributorUserName = "manager3@test.example";
		b1.distributorFirstName = "manager3@test.example";
		b1.distributorLastName = "manager2@test.example";
		b1.distributorFirstAndLastName = "manager3@test.example";
		b1.distributorUserLastAndFirstName = "manager2@test.example";
		b1.distributorUserEmailId = "manager3@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		
		//Testing with an empty title
		b1.title = "";
		// The empty title makes book 7 sort first among titles. The ranged sorted-title test
		// starts at position 2 and so leaves it out, while the combined test starts at 1 and keeps
		// it.
		b1.no = "7";
		b1.releaseTime = "22:20:30";
		b1.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		b1.authorFirstName = "NoOne";
		b1.authorLastName = "AnyBody";
		b1.discountPercentage = "90.210";
		b1.addressOne = " who is who";
		b1.city = "kaveripoompatinam";
		b1.state = "kanchipuram";
		b1.pincode = "500200";
		b1.country = "Sri Lanka";
		b1.distributorUserName = "ceo1@test.example";
		b1.distributorFirstName = "ceo1@test.example";
		b1.distributorLastName = "manager3@test.example";
		b1.distributorFirstAndLastName = "ceo1@test.example";
		b1.distributorUserLastAndFirstName = "manager3@test.example";
		b1.distributorUserEmailId = "ceo1@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Book of 21 centurary";
		b1.no = "8";
		b1.releaseTime = "16:52:47";
		b1.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		b1.authorFirstName = "Good";
		b1.authorLastName = "Bell";
		b1.discountPercentage = "54.670";
		b1.distributorUserName = "manager3@test.example";
		b1.distributorFirstName = "manager3@test.example";
		b1.distributorLastName = "manager2@test.example";
		b1.distributorFirstAndLastName = "manager3@test.example";
		b1.distributorUserLastAndFirstName = "manager2@test.example";
		b1.distributorUserEmailId = "manager3@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "NoAuthorForThis Book";
		// Both author names are empty, so this book's composite author display is just " -" and it
		// leads the sorted author list.
		b1.no = "10";
		b1.releaseTime = "16:52:47";
		b1.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		b1.authorFirstName = "";
		b1.authorLastName = ""; 
		b1.distributorUserName = "manager3@test.example";
		b1.distributorFirstName = "manager3@test.example";
		b1.distributorLastName = "manager2@test.example";
		b1.distributorFirstAndLastName = "manager3@test.example";
		b1.distributorUserLastAndFirstName = "manager2@test.example";
		b1.distributorUserEmailId = "manager3@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Athin Burve";
		b1.no = "20";
		b1.releaseTime = "11:21:15";
		b1.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		b1.authorFirstName = "Flower";
		b1.authorLastName = ""; 
		b1.distributorUserName = "";
		b1.distributorFirstName = "";
		b1.distributorLastName = "";
		b1.distributorFirstAndLastName = "";
		b1.distributorUserLastAndFirstName = "";
		b1.distributorUserEmailId = "";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		b1.discountPercentage = "33.701";
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Citrus Mix Burve";
		b1.no = "21";
		b1.releaseTime = "16:52:47";
		b1.nextAvailableDateTime = "03-Mar-2022 18:01:46";
		b1.authorFirstName = "Scientist";
		b1.authorLastName = "";
		b1.distributorUserName = "ceo2@test.example";
		b1.distributorFirstName = "employee2@test.example";
		b1.distributorLastName = "employee2@test.example";
		b1.distributorFirstAndLastName = "employee2@test.example";
		b1.distributorUserLastAndFirstName = "employee2@test.example";
		b1.distributorUserEmailId = "ceo2@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		b1.discountPercentage = "70.330";
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Buththa";
		b1.no = "22";
		b1.releaseTime = "11:21:15";
		b1.nextAvailableDateTime = "03-Mar-2022 18:01:46";
		b1.authorFirstName = "zamier";
		b1.authorLastName = "";
		b1.distributorUserName = "manager3@test.example";
		b1.distributorFirstName = "manager3@test.example";
		b1.distributorLastName = "manager2@test.example";
		b1.distributorFirstAndLastName = "manager3@test.example";
		b1.distributorUserLastAndFirstName = "manager2@test.example";
		b1.distributorUserEmailId = "manager3@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		b1.discountPercentage = "70.330";
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Buththa1";
		b1.no = "23";
		b1.releaseTime = "";
		b1.nextAvailableDateTime = "03-Mar-2022 18:01:46";
		b1.authorFirstName = "Gowtham";
		b1.authorLastName = "";
		b1.distributorUserName = "ceo2@test.example";
		b1.distributorFirstName = "employee2@test.example";
		b1.distributorLastName = "employee2@test.example";
		b1.distributorFirstAndLastName = "employee2@test.example";
		b1.distributorUserLastAndFirstName = "employee2@test.example";
		b1.distributorUserEmailId = "ceo2@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		// With an empty discount, book 23's combined display ends in " - " and contains no "70".
		// That keeps it out of the "70 - Bu" results, while " Bu " still finds it.
		b1.discountPercentage = "";
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Paadum Porul";
		b1.no = "1190";
		b1.releaseTime = "22:20:30";
		b1.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		b1.authorFirstName = "Seikilar";
		b1.authorLastName = "Kayarambedu";
		b1.releaseDate = "15-Apr-2018";
		b1.addressOne = " kavya Printers";
		b1.city = "Trichy";
		b1.state = "Kerala";
		b1.pincode = "200421";
		b1.country = "Afghanistan";
		b1.distributorUserName = "manager3@test.example";
		b1.distributorFirstName = "manager3@test.example";
		b1.distributorLastName = "manager2@test.example";
		b1.distributorFirstAndLastName = "manager3@test.example";
		b1.distributorUserLastAndFirstName = "manager2@test.example";
		b1.distributorUserEmailId = "manager3@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
		b1 = new Book();
		b1.title = "Why Title";
		b1.no = "1999";
		b1.releaseTime = "16:52:47";
		b1.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		b1.authorFirstName = "21 Centuary";
		b1.authorLastName = "Writer Athiram";
		b1.distributorUserName = "manager3@test.example";
		b1.distributorFirstName = "manager3@test.example";
		b1.distributorLastName = "manager2@test.example";
		b1.distributorFirstAndLastName = "manager3@test.example";
		b1.distributorUserLastAndFirstName = "manager2@test.example";
		b1.distributorUserEmailId = "manager3@test.example";
		b1.recordLinkId = bookNoVsRecordLinkId.get(b1.no);
		dataMap.put(b1.no, b1);
		
	
	}

	/**
	 * Turns each returned option into a pair of display value and reference value, then asserts
	 * list equality. The count, the order and both values of every option must match, so a
	 * reordered but otherwise identical result fails. The email test, which should ignore order,
	 * compares sets instead.
	 */
	private void compare(List<Pair<String, String>> expectedList, List<LookupOption> actualFieldOptionList) {
		List<Pair<String, String>> actualList = new ArrayList<>();
		for (Option fieldOption : actualFieldOptionList) {
			// The reference value is read through LookupOption; these tests expect it to be the
			// book record's ID collected in init.
			actualList.add(new Pair<String, String>(fieldOption.getDisplayValue(),((LookupOption) fieldOption).getRefValue()));
		}
		Assert.assertEquals(expectedList, actualList);
	}

	/**
	 * Sorted ascending by title, the list begins with books 7, 5, 20, 8, 22, 23, because book 7's
	 * empty title comes first. The expected slice is the five books after book 7.
	 */
	public List<Pair<String, String>> bookTitleSingleSelectLookupTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("5", "20", "8", "22", "23"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).title,dataMap.get(string).recordLinkId));
		}

		return resultPair;
	}

	/**
	 * The expected lists show that the range's first argument acts as a 1-based start and the
	 * second as a count. Here Range.getInstance(2, 5) skips only book 7 and returns five books,
	 * while Range.getInstance(1, 5) in the combined test keeps book 7.
	 */
	@Test
	public void bookTitleSingleSelectLookupTest() throws InstantiationException, IllegalAccessException, Exception {

		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookTitleSingleSelectSortedLookup.getId() , new StringDataFormatter());
		fop.setRange(Range.getInstance(2, 5));

		// The cast assumes getFieldOptions returns LookupFieldOptions for a lookup field; any
		// other type fails with a ClassCastException.
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();

		this.compare(bookTitleSingleSelectLookupTestUtil(), resultPairs);
		
	}

	/**
	 * Titles containing "th" in any letter case, for example "Buththa" and "Thirukural", kept in
	 * the sorted field's ascending title order. "Where is God" and "Book of 21 centurary" have no
	 * "th" and are absent.
	 */
	public List<Pair<String, String>> bookTitleSingleSelectLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("5", "20", "22", "23", "4", "10", "1", "3"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).title, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	@Test
	public void bookTitleSingleSelectLookupSearchTest() throws InstantiationException, IllegalAccessException, Exception {

		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookTitleSingleSelectSortedLookup.getId() , new StringDataFormatter());
		// The term may match anywhere in the title, not just at its start, as book 20's "Athin
		// Burve" shows.
		fop.setSearchTerm("th");

		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();

		this.compare(bookTitleSingleSelectLookupSearchTestUtil(), resultPairs);
		
	}

	/**
	 * The same eight books as the sorted search. For this unsorted multi-select lookup they are
	 * listed in ascending book-number order.
	 */
	public List<Pair<String, String>> bookTitleMultiSelectSelectLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("1", "3", "4", "5", "10", "20", "22", "23"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).title, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	@Test
	public void bookTitleMultiSelectSelectLookupSearchTest() throws InstantiationException, IllegalAccessException, Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookTitleMultiSelectUnSortedLookup.getId() , new StringDataFormatter());
		fop.setSearchTerm("th");
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		this.compare(bookTitleMultiSelectSelectLookupSearchTestUtil(), resultPairs);
	}

	/**
	 * init gives a release date only to books 1, 5 and 1190, and all three are expected. The
	 * sorted lookup lists them from the earliest date to the latest.
	 */
	public List<Pair<String, String>> bookLastReleaseDateSearchSortOrderTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("1190", "1", "5"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).releaseDate, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	@Test
	public void bookLastReleaseDateSearchSortOrderTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookLastReleaseDateSortedMultiSelectLookup.getId() , new StringDataFormatter());
		// The expected display values are the releaseDate strings exactly as written in init, so
		// the returned dates must come back in that same text form.
		fop.setSearchTerm("04");
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		this.compare(bookLastReleaseDateSearchSortOrderTestUtil(), resultPairs);

	}

	/**
	 * The same three books in reverse: the unsorted single-select lookup returns the latest date
	 * first.
	 */
	public List<Pair<String, String>> bookLastReleaseDateSearchCaseSortOrderTesUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("5", "1", "1190"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).releaseDate, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	@Test
	public void bookLastReleaseDateSearchCaseSortOrderTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookLastReleaseDateUnSortedSingleSelectLookup.getId() , new StringDataFormatter());
		fop.setSearchTerm("04");
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		this.compare(bookLastReleaseDateSearchCaseSortOrderTesUtil(), resultPairs);

	}

	/**
	 * Each display joins first and last name with " -". The order is ascending by first name,
	 * ignoring case. So book 10's empty name comes first, "21 Centuary" comes before names that
	 * start with letters, and lowercase first names fall among capitalised ones.
	 */
	public List<Pair<String, String>> bookAuthorFieldCompositeLookupTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("10", "1999", "20", "8", "23", "6", "2", "4", "7", "21", "1190", "1", "3", "5", "22"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).authorFirstName + " -" + dataMap.get(string).authorLastName, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	@Test
	public void bookAuthorFieldCompositeLookupTest() throws Exception {
		// No search term and no range, so all fifteen books are expected.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookAuthorNameCompositeSingleSelectLookup.getId() , new StringDataFormatter());
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		this.compare(this.bookAuthorFieldCompositeLookupTestUtil(), resultPairs);
	}

	/**
	 * Matches of "Thi" in either name part, ignoring case. Book 1999 matches inside its last name
	 * and book 6 inside a lowercase last name, while book 5, whose first name starts with "Tho",
	 * is left out. The four books keep their relative order from the unsearched list.
	 */
	public List<Pair<String, String>> bookAuthorFieldCompositeLookupSearchSortOrderTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("1999", "6", "1", "3"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).authorFirstName + " -" + dataMap.get(string).authorLastName, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	@Test
	public void bookAuthorFieldCompositeLookupSearchSortOrderTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookAuthorNameCompositeSingleSelectLookup.getId() , new StringDataFormatter());
		fop.setSearchTerm("Thi");
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		this.compare(this.bookAuthorFieldCompositeLookupSearchSortOrderTestUtil(), resultPairs);
	}

	/**
	 * The address display joins five values with " -": address line, city, state, pincode and
	 * country. Books 2, 3, 4, 6 and 1190 contain "pr" in their first address line. A range
	 * starting at 2 drops book 2 and keeps the other four, which is fewer than the count of five.
	 */
	public List<Pair<String, String>> bookPublisherAddressFieldCompositeLookupTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("3", "4", "6", "1190"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).addressOne + " -" + dataMap.get(string).city + " -" + dataMap.get(string).state + " -" + dataMap.get(string).pincode + " -" + dataMap.get(string).country, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	/**
	 * Raises MAX_NO_OF_DISPLAY_FIELDS to 6 before querying this five-part address lookup, which
	 * canUseLookupFieldOptionNonAllowedFieldTest shows is refused under the normal limit.
	 */
	@Test
	public void bookPublisherAddressFieldCompositeLookupTest() throws Exception {
		// Saved so the finally block can put the original value back.
		Integer temp = CPAConstants.MAX_NO_OF_DISPLAY_FIELDS;
		Field field = CPAConstants.class.getField("MAX_NO_OF_DISPLAY_FIELDS");
		field.setAccessible(true);
		// Clearing FINAL in the Field object's private modifiers lets Field.set write to a static
		// final constant. This works only on a JDK whose reflection still exposes Field.modifiers.
		Field modifiers = Field.class.getDeclaredField("modifiers");
		modifiers.setAccessible(true);
		modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
		field.set(null, 6);
		// Declared outside the try block so the result outlives the finally block and is compared
		// only after the constant is restored.
		List<LookupOption> resultPairs;
		try {
			FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookPublisherAddressMultiSelectLookup.getId() , new StringDataFormatter());
			fop.setSearchTerm("pr");
			fop.setRange(Range.getInstance(2, 5));
			resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		} finally {
			// The restore runs even if the query throws, so a failure here cannot leave the raised
			// limit in place for later tests.
			field.set(null, temp);
		}
		// The comparison comes after the restore, so a failed assertion cannot skip putting the
		// constant back.
		compare(bookPublisherAddressFieldCompositeLookupTestUtil(), resultPairs);
	}

	/**
	 * Address displays containing "ka" anywhere, ignoring case. Books 1, 2 and 1190 match in their
	 * first address line, book 7 in its city and state, and book 6 only in its city. Books 3 and 4
	 * contain no "ka" and are excluded.
	 */
	public List<Pair<String, String>> bookPublisherAddressFieldCompositeLookupSearchCaseOrderTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("1", "2", "7", "1190", "6"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).addressOne + " -" + dataMap.get(string).city + " -" + dataMap.get(string).state + " -" + dataMap.get(string).pincode + " -" + dataMap.get(string).country, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	public List<Pair<String, String>> book24HrsTimeFieldLookupTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("23", "20", "22","3", "4", "5", "8", "1999", "10", "21", "1", "2", "6", "7", "1190"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).releaseTime, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	public List<Pair<String, String>> book24HrsTimeFieldLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("1", "2", "6", "7", "1190"));
		for (String string : order) {
			resultPair.add(new Pair<String, String>(dataMap.get(string).releaseTime, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}

	public List<Pair<String, String>> bookNextAvlDateTimeFieldLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("1","2", "3","6", "7", "8","21", "22", "23","4","5", "1999","10", "1190", "20" ));
		for (String string : order) {
			resultPair.add(new Pair<String, String>(dataMap.get(string).nextAvailableDateTime, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * Books 20 and 2, whose distributor values are empty, come first. The rest follow in ascending
	 * order of value, with books that share a value grouped together.
	 */
	public List<Pair<String, String>> bookDistributorUserFieldUserNameLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("20", "2", "7", "1", "3", "5", "21", "23", "10", "4", "1999", "6", "22", "1190", "8"));
		for (String string : order) {
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorUserName, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * Each book's distributor first-name value equals its user-name value in init, so the order
	 * matches the user-name list.
	 */
	public List<Pair<String, String>> bookDistributorUserFieldFirstNameLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("20", "2", "7", "1", "3", "5", "21", "23", "10", "4", "1999", "6", "22", "1190", "8"));
		for (String string : order) {
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorFirstName, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * Last-name values group differently. Books 7, 1, 3 and 5 share a value that sorts after the
	 * other non-empty values, so they move to the end.
	 */
	public List<Pair<String, String>> bookDistributorUserFieldLastNameLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("20", "2",  "21", "23", "10", "4", "1999", "6", "22", "1190", "8", "7", "1", "3", "5" ));
		for (String string : order) {
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorLastName, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * The first-and-last value equals the first-name value for every book in init, so this order
	 * repeats the first-name list.
	 */
	public List<Pair<String, String>> bookDistributorUserFieldFirstLastNameLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("20", "2", "7", "1", "3", "5", "21", "23", "10", "4", "1999", "6", "22", "1190", "8" ));
		for (String string : order) {
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorFirstAndLastName, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * The last-and-first value equals the last-name value for every book in init, so this order
	 * repeats the last-name list.
	 */
	public List<Pair<String, String>> bookDistributorUserFieldLastFirstNameLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("20", "2",  "21", "23", "10", "4", "1999", "6", "22", "1190", "8", "7", "1", "3", "5" ));
		for (String string : order) {
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorUserLastAndFirstName, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * The email values equal the user-name values book by book, yet this list is ordered
	 * differently. The email test compares sets, so only membership matters.
	 */
	public List<Pair<String, String>> bookDistributorUserFieldEmailIdLookupSearchTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("20", "2",  "1", "3", "5", "7", "21", "23", "22", "4", "6", "8", "1999", "10", "1190"));
		for (String string : order) {
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorUserEmailId, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * Uses the same display-limit override as the ranged address test, with a different search
	 * term and no range, so every match is expected.
	 */
	@Test
	public void bookPublisherAddressFieldCompositeLookupSearchCaseOrderTest() throws Exception
	{
		Integer temp = CPAConstants.MAX_NO_OF_DISPLAY_FIELDS;
		Field field = CPAConstants.class.getField("MAX_NO_OF_DISPLAY_FIELDS");
		field.setAccessible(true);
		Field modifiers = Field.class.getDeclaredField("modifiers");
		modifiers.setAccessible(true);
		modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
		field.set(null, 6);
		List<LookupOption> resultPairs;
		try {
			FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookPublisherAddressMultiSelectLookup.getId() , new StringDataFormatter());
			fop.setSearchTerm("ka");
			resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		} finally {
			field.set(null, temp);
		}
		compare(bookPublisherAddressFieldCompositeLookupSearchCaseOrderTestUtil(), resultPairs);
	}
	
	/**
	 * The user-field lookups are fetched with getLimitedFieldOptions rather than getFieldOptions.
	 * With no search term, all fifteen books are expected, the two with empty values included.
	 */
	@Test
	public void userFieldUserNameLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserNameSSLookup.getId() , new StringDataFormatter());
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop)).getOptions();
		compare(bookDistributorUserFieldUserNameLookupSearchTestUtil(), resultPairs);
	}
	
	@Test
	public void userFieldUserFirstNameLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserFirstNameSSLookup.getId() , new StringDataFormatter());
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop)).getOptions();
		compare(bookDistributorUserFieldFirstNameLookupSearchTestUtil(), resultPairs);
	}
	
	@Test
	public void userFieldUserLastNameLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserLastNameSSLookup.getId() , new StringDataFormatter());
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop)).getOptions();
		compare(bookDistributorUserFieldLastNameLookupSearchTestUtil(), resultPairs);
	}
	
	@Test
	public void userFieldUserFirstLastNameLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserFirstLastNameSSLookup.getId() , new StringDataFormatter());
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop)).getOptions();
		compare(bookDistributorUserFieldFirstLastNameLookupSearchTestUtil(), resultPairs);
	}
	
	@Test
	public void userFieldUserLastFirstNameLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserLastFirstNameSSLookup.getId() , new StringDataFormatter());
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop)).getOptions();
		compare(bookDistributorUserFieldLastFirstNameLookupSearchTestUtil(), resultPairs);
	}
	
	@Test
	public void userFieldUserEmailLookupTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserEmailIdSSLookup.getId() , new StringDataFormatter());
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop)).getOptions();
		// The results are collected into a HashSet and compared with a set of the expected pairs,
		// so order is ignored. Pairs equal in both values would collapse into one entry on either
		// side.
		Set<Pair<String, String>> actualOptions = new HashSet<>();
		for(LookupOption fieldOption : resultPairs) {
			actualOptions.add(new Pair<String, String>(fieldOption.getDisplayValue(),fieldOption.getRefValue()));
		}
		Assert.assertEquals(new HashSet<>(bookDistributorUserFieldEmailIdLookupSearchTestUtil()), actualOptions);
	}
	
	/**
	 * Expected in numeric order of book number. "10" follows "8" and "1190" follows "23", which a
	 * plain text sort would not give.
	 */
	public List<Pair<String, String>> bookNoSimpleDropDownTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "10", "20", "21", "22", "23", "1190", "1999"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).no, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookNoSimpleDropDownTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookNoSortedSingleSelectLookup.getId() , new StringDataFormatter());
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compare(bookNoSimpleDropDownTestUtil(), resultPairs);
	}
	
	/**
	 * Every book number containing "1" (1, 10, 21, 1190 and 1999), in the order the unsorted
	 * multi-select lookup returns them.
	 */
	public List<Pair<String, String>> bookNoMultiSelectUnsortedTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("1", "1999", "10","1190","21"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).no, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookNoMultiSelectUnsortedTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookNoUnsortedMultiSelectLookup.getId() , new StringDataFormatter());
		fop.setSearchTerm("1");
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compare(bookNoMultiSelectUnsortedTestUtil(), resultPairs);
	}
	
	/**
	 * The combined display joins title, author first name and discount with " - ". Book 7's empty
	 * title places it first, so its entry starts with " - ". A range starting at 1 with count 5
	 * keeps it.
	 */
	public List<Pair<String, String>> combinedDisplayFieldSimpleSortedTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("7", "5", "20", "8", "22"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void combinedDisplayFieldSimpleSortedTest() throws Exception{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookSortedCombinedLookup.getId() , new StringDataFormatter());
		fop.setRange(Range.getInstance(1, 5));
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compare(combinedDisplayFieldSimpleSortedTestUtil(), resultPairs);
	}
	
	/**
	 * Books whose display holds both "70" and "Bu". Book 20 matches through its discount 33.701
	 * and its title, books 21 and 22 through 70.330. Book 23 has "Bu" but an empty discount, so it
	 * is absent. No display contains "70 - Bu" as one string, so these expectations need the
	 * pieces to match separately.
	 */
	public List<Pair<String, String>> combinedDisplayFieldSearchSortedTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		// Ascending by title, because this lookup is sorted: "Athin Burve", then "Buththa", then
		// "Citrus Mix Burve".
		List<String> order = new ArrayList<>(Arrays.asList("20", "22", "21"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void combinedDisplayFieldSearchSortedTest() throws Exception{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookSortedCombinedLookup.getId() , new StringDataFormatter());
		fop.setSearchTerm("70 - Bu");
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compare(combinedDisplayFieldSearchSortedTestUtil(), resultPairs);
	}
	
	/**
	 * The same three books for the unsorted lookup, listed in a different order.
	 */
	public List<Pair<String, String>> combinedDisplayFieldSearchUnSortedTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("22", "20", "21"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void combinedDisplayFieldSearchUnSortedTest() throws Exception{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId() , new StringDataFormatter());
		fop.setSearchTerm("70 - Bu");
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compare(combinedDisplayFieldSearchUnSortedTestUtil(), resultPairs);
	}
	
	/**
	 * Every book whose combined display contains "Bu", book 23 now included. The leading and
	 * trailing spaces in the term do not exclude titles that start with "Bu".
	 */
	public List<Pair<String, String>> combinedDisplayFieldSearchUnSortedTest2Util() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("22", "23", "20", "21"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void combinedDisplayFieldSearchUnSortedTest2() throws Exception{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId() , new StringDataFormatter());
		fop.setSearchTerm(" Bu ");
		List<LookupOption> resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compare(combinedDisplayFieldSearchUnSortedTest2Util(), resultPairs);
	}
	
	/**
	 * Passes only if getFieldOptions throws DataValidationException for this lookup once a search
	 * term is set; a normal return fails the test.
	 */
	@Test (expected = DataValidationException.class)
	public void searchOnSystemLookupFields() throws Exception{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDontSearchSystemFieldsLookup.getId() , new StringDataFormatter());
		fop.setSearchTerm("dummy search term");
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop);
	}
	
	/**
	 * Only books 22 and 23 are expected. They are two of the four books that " Bu " returns from
	 * the same lookup when the record limit is left unchanged.
	 */
	public List<Pair<String, String>> lookupGreatorThanMaxRecordCaseTestUtil() {
		List<Pair<String, String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<>(Arrays.asList("22", "23"));
		for (Iterator<String> iterator = order.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			resultPair.add(new Pair<String, String>(dataMap.get(string).title + " - " + dataMap.get(string).authorFirstName + " - " + dataMap.get(string).discountPercentage, dataMap.get(string).recordLinkId));
		}

		return resultPair;
	}

	/**
	 * Sets MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS to 0 with the same reflective steps as the
	 * display-limit tests. It restores the value in the finally block and only then compares the
	 * options.
	 */
	@Test
	public void lookupGreatorThanMaxRecordCaseTest() throws Exception{

		// Held as a primitive int; it is boxed back to Integer when passed to Field.set in the
		// finally block.
		int temp = CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS;
		Field field = CPAConstants.class.getField("MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS");
		field.setAccessible(true);
		Field modifiers = Field.class.getDeclaredField("modifiers");
		modifiers.setAccessible(true);
		modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
		field.set(null, 0);
		List<LookupOption> resultPairs;
		try {
			FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId() , new StringDataFormatter());
			fop.setSearchTerm("Bu");
			resultPairs = ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
			// Reads the constant back to confirm the reflective write reached it before the query's
			// result is checked. It must run before the restore in the finally block.
			Assert.assertEquals("count: ", CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS, Integer.valueOf(0));
		} finally {
			field.set(null, temp);
		}
		compare(this.lookupGreatorThanMaxRecordCaseTestUtil(), resultPairs);
	}
	
	/**
	 * The sorted single-title lookup is accepted for option lookup.
	 */
	@Test
	public void canUseLookupFieldOptionLessThanThreeDisplayFieldTest() throws Exception {
		Assert.assertEquals(CPAImplUtil.canUseLookupFieldOptions(FieldOptionsApp.OrderForm.getInstance().bookTitleSingleSelectSortedLookup.getId()), true);
	}
	
	/**
	 * The combined lookup, whose options join three values, is accepted as well.
	 */
	@Test
	public void canUseLookupFieldOptionThreeDisplayFieldTest() throws Exception {
		Assert.assertEquals(CPAImplUtil.canUseLookupFieldOptions(FieldOptionsApp.OrderForm.getInstance().bookSortedCombinedLookup.getId()), true);
	}
	
	/**
	 * The five-part address lookup is refused. This test sees the normal MAX_NO_OF_DISPLAY_FIELDS
	 * because both address tests restore it in their finally blocks.
	 */
	@Test
	public void canUseLookupFieldOptionNonAllowedFieldTest() throws Exception {
		Assert.assertEquals(CPAImplUtil.canUseLookupFieldOptions(FieldOptionsApp.OrderForm.getInstance().bookPublisherAddressMultiSelectLookup.getId()), false);
	}
}
