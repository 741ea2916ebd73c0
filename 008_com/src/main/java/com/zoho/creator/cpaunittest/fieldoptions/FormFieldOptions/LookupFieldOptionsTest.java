/*
 * JUnit 5 tests that fetch lookup field options from QueryManager under the unit-test data context
 * and check them, in order, against expected (display value, record ID) pairs. init runs once,
 * reads the stored book records to map each book number to its record ID, and builds dataMap, the
 * fixture of values each lookup should show. Each test builds a FormLookupFieldParams for one
 * lookup field of the order form and may set a search term or a Range. It then fetches the options
 * and passes them to compare, together with an expected list that a helper builds from dataMap in
 * a fixed book-number order. Three tests overwrite a static limit in CPAConstants through Unsafe
 * and restore it in a finally block, so other tests running at the same time would see the changed
 * limit.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.DataOrigin;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.BookForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.OrderForm;
import com.zoho.creator.cpaunittest.fieldoptions.Book;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sun.misc.Unsafe;

public class LookupFieldOptionsTest 
{
	/**
	 * Expected field values keyed by book number as text, filled once by init and only read
	 * afterwards. Every key a helper asks for must be put here, or dataMap.get returns null and
	 * the helper fails with a NullPointerException. The keys skip some numbers (there is no "9"),
	 * and no helper requests those.
	 */
	static Map<String,Book> dataMap = new HashMap<String, Book>();
	
	/**
	 * Set in init, so every test that reads it depends on the BeforeAll hook having run first; the
	 * canUse tests call OrderForm.getInstance() themselves instead.
	 */
	private static OrderForm orderForm;
	
	/**
	 * Record IDs come from the stored book records rather than from constants, because each
	 * option's ref value is compared against them. The fixture below must mirror the stored book
	 * data exactly, since compare matches display text character for character.
	 */
	@BeforeAll
	public static void init() throws Exception
	{
		BookForm bookForm = BookForm.getInstance();
		orderForm = OrderForm.getInstance();
		// Book number text to record ID text; the source of every Book.recordLinkId set below.
		Map<String,String> bookNoVsRecordLinkId = new HashMap<String, String>();
		// Only the book number field is selected; the record ID is still read below through
		// record.get("ID").
		RecordQuery recordQuery = RecordQuery.getInstance(bookForm.bookForm.getId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { bookForm.bookNoField.getId() }));
		// Uses the same CPA_UNITTEST context as the tests, so the IDs match the records the
		// lookups return.
		RecordSet wrs = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = wrs.getRecords();
		while(iterator.hasNext())
		{
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals from the iterator are skipped rather than unwrapped.
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// toString is called directly on the book number value, so each returned record
				// must carry one. The key text must equal the fixture's no strings, e.g. "1190",
				// for the lookup of recordLinkId to succeed.
				bookNoVsRecordLinkId.put(record.getValue(bookForm.bookNoField.getId()).toString(), record.get("ID").toString());
			}
		}

		
		// Each block sets the values one stored book should show in each lookup; fields not set in
		// a block keep Book's defaults.
		Book book = new Book();
		book.title = "Thirukural";
		book.no = "1";
		book.releaseDate = "24-Apr-2018";
		book.releaseTime = "22:20:30";
		book.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		book.authorFirstName = "Thiru";
		book.authorLastName = "valluvar";
		// Set explicitly to null; combined display expectations that include the discount would
		// then contain the text null.
		book.discountPercentage = null;
		// If no stored record has this book number, recordLinkId is null and every expectation for
		// this book carries a null ref value.
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		// The leading space is part of the expected composite address text, e.g. " kannadhasan
		// pathipagam -chennai -Tamil Nadu -304050 -India" for book 1.
		book.addressOne = " kannadhasan pathipagam";
		book.city = "chennai";
		book.state = "Tamil Nadu";
		book.pincode = "304050";
		book.country = "India";
		// Both formula fields share the text no + "-" + title, e.g. "1-Thirukural" here.
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		
		// Six views of one distributor user per book; each view is checked by its own user-field
		// lookup test, and compare checks them in order.
		book.distributorUserName = "alpha.user@site.example";
		book.distributorFirstName = "alpha.user@site.example";
		book.distributorLastName = "beta.user@site.example";
		book.distributorFirstAndLastName = "alpha.user@site.example";
		book.distributorUserLastAndFirstName = "beta.user@site.example";
		book.distributorUserEmailId = "alpha.user@site.example";
		
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Kannadhasan Padalgal";
		book.no = "2";
		book.releaseTime = "22:20:30";
		book.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		book.authorFirstName = "Kavinyar";
		book.authorLastName = "kannadhasan";
		book.addressOne = " kannadhasan press";
		book.city = "chennai";
		book.state = "TamilNadu";
		book.pincode = "6060201";
		book.country = "India";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		
		// Book 2 has no distributor, so every user-field expectation lists it first, next to book
		// 20.
		book.distributorUserName = null;
		book.distributorFirstName = null;
		book.distributorLastName = null;
		book.distributorFirstAndLastName = null;
		book.distributorUserLastAndFirstName = null;
		book.distributorUserEmailId = null;
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Thiruvasagam";
		book.no = "3";
		book.releaseTime = "16:52:47";
		book.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		book.authorFirstName = "Thirumular";
		book.authorLastName = "Adigal";
		book.addressOne = " sivalogam press";
		book.city = "Naragam";
		book.state = "Emalogam";
		book.pincode = "200200";
		book.country = "Pakistan";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "alpha.user@site.example";
		book.distributorFirstName = "alpha.user@site.example";
		book.distributorLastName = "beta.user@site.example";
		book.distributorFirstAndLastName = "alpha.user@site.example";
		book.distributorUserLastAndFirstName = "beta.user@site.example";
		book.distributorUserEmailId = "alpha.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Kaviyarasu Kavithaigal";
		book.no = "4";
		book.releaseTime = "16:52:47";
		book.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		book.authorFirstName = "kaviperarasu";
		book.authorLastName = "vairamuthu";
		book.addressOne = " malathi printers";
		book.city = "chinnasalem";
		book.state = "TamilNadu";
		book.pincode = "606201";
		book.country = "Indonesia";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "beta.user@site.example";
		book.distributorFirstName = "beta.user@site.example";
		book.distributorLastName = "gamma.user@site.example";
		book.distributorFirstAndLastName = "beta.user@site.example";
		book.distributorUserLastAndFirstName = "gamma.user@site.example";
		book.distributorUserEmailId = "beta.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "6 vathu arivu";
		book.no = "5";
		book.releaseTime = "16:52:47";
		book.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		book.authorFirstName = "Thozhar";
		book.authorLastName = "Nambeesan";
		book.releaseDate="04-Oct-2020";
		// Discounts are kept as text with three decimals because they are compared against the
		// formatted display value, not as numbers.
		book.discountPercentage = "34.900";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		
		book.distributorUserName = "alpha.user@site.example";
		book.distributorFirstName = "alpha.user@site.example";
		book.distributorLastName = "beta.user@site.example";
		book.distributorFirstAndLastName = "alpha.user@site.example";
		book.distributorUserLastAndFirstName = "beta.user@site.example";
		book.distributorUserEmailId = "alpha.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Where is God";
		book.no = "6";
		book.releaseTime = "22:20:30";
		book.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		book.authorFirstName = "kalainyar";
		book.authorLastName = "karunanethi";
		book.addressOne = " NoWhere Press";
		book.city = "Seerkali";
		book.state = "TamilNadu";
		book.pincode = "500400";
		book.country = "United States";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "beta.user@site.example";
		book.distributorFirstName = "beta.user@site.example";
		book.distributorLastName = "gamma.user@site.example";
		book.distributorFirstAndLastName = "beta.user@site.example";
		book.distributorUserLastAndFirstName = "gamma.user@site.example";
		book.distributorUserEmailId = "beta.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
		
		book = new Book();
		// An empty title sorts ahead of every other title, which is why the title range test
		// starting at position 2 skips book 7; its formula text becomes "7-".
		book.title = "";
		book.no = "7";
		book.releaseTime = "22:20:30";
		book.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		book.authorFirstName = "NoOne";
		book.authorLastName = "AnyBody";
		// Used in the combined display value, giving " - NoOne - 90.210" for this book, since the
		// title is empty.
		book.discountPercentage = "90.210";
		book.addressOne = " who is who";
		book.city = "kaveripoompatinam";
		book.state = "kanchipuram";
		book.pincode = "500200";
		book.country = "Sri Lanka";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "alpha.user@site.example";
		book.distributorFirstName = "alpha.user@site.example";
		book.distributorLastName = "beta.user@site.example";
		book.distributorFirstAndLastName = "alpha.user@site.example";
		book.distributorUserLastAndFirstName = "beta.user@site.example";
		book.distributorUserEmailId = "alpha.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Book of 21 centurary";
		book.no = "8";
		book.releaseTime = "16:52:47";
		book.nextAvailableDateTime = "02-Mar-2022 18:01:16";
		book.authorFirstName = "Good";
		book.authorLastName = "Bell";
		book.discountPercentage = "54.670";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "beta.user@site.example";
		book.distributorFirstName = "beta.user@site.example";
		book.distributorLastName = "gamma.user@site.example";
		book.distributorFirstAndLastName = "beta.user@site.example";
		book.distributorUserLastAndFirstName = "gamma.user@site.example";
		book.distributorUserEmailId = "beta.user@site.example";
		// Two statements share this line; book 8 is still stored in dataMap like the others.
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);dataMap.put(book.no,book);
		
		// Book numbers jump from 8 to 10, so no helper may ask for "9".
		book = new Book();
		book.title = "NoAuthorForThis Book";
		book.no = "10";
		book.releaseTime = "16:52:47";
		book.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		// With both names null, the author composite expectation becomes "null -null" through
		// string concatenation, and that entry sorts first in the author lookup.
		book.authorFirstName = null;
		book.authorLastName = null;
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "beta.user@site.example";
		book.distributorFirstName = "beta.user@site.example";
		book.distributorLastName = "gamma.user@site.example";
		book.distributorFirstAndLastName = "beta.user@site.example";
		book.distributorUserLastAndFirstName = "gamma.user@site.example";
		book.distributorUserEmailId = "beta.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Athin Burve";
		book.no = "20";
		book.releaseTime = "11:21:15";
		book.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		book.authorFirstName = "Flower";
		// Only the last name is null, so the expected author text ends in " -null".
		book.authorLastName = null;
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = null;
		book.distributorFirstName = null;
		book.distributorLastName = null;
		book.distributorFirstAndLastName = null;
		book.distributorUserLastAndFirstName = null;
		book.distributorUserEmailId = null;
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		// Contains "70" inside "33.701", which is why book 20 matches the "70 - Bu" combined
		// searches even though its title only contains "Bu".
		book.discountPercentage = "33.701";
		dataMap.put(book.no,book);	
		
		book = new Book();
		book.title = "Citrus Mix Burve";
		book.no = "21";
		book.releaseTime = "16:52:47";
		book.nextAvailableDateTime = "03-Mar-2022 18:01:46";
		book.authorFirstName = "Scientist";
		book.authorLastName = null;
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "delta.user@site.example";
		book.distributorFirstName = "epsilon.user@site.example";
		book.distributorLastName = "epsilon.user@site.example";
		book.distributorFirstAndLastName = "epsilon.user@site.example";
		book.distributorUserLastAndFirstName = "epsilon.user@site.example";
		book.distributorUserEmailId = "delta.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		// Book 21 shares this discount with book 22; both match the "70 - Bu" searches.
		book.discountPercentage = "70.330";
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Buththa";
		book.no = "22";
		book.releaseTime = "11:21:15";
		book.nextAvailableDateTime = "03-Mar-2022 18:01:46";
		book.authorFirstName = "zamier";
		book.authorLastName = null;
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "beta.user@site.example";
		book.distributorFirstName = "beta.user@site.example";
		book.distributorLastName = "gamma.user@site.example";
		book.distributorFirstAndLastName = "beta.user@site.example";
		book.distributorUserLastAndFirstName = "gamma.user@site.example";
		book.distributorUserEmailId = "beta.user@site.example";
		book.recordLinkId  = bookNoVsRecordLinkId.get(book.no);
		book.discountPercentage = "70.330";
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Buththa1";
		book.no = "23";
		book.releaseTime = "";
		book.nextAvailableDateTime = "03-Mar-2022 18:01:46";
		book.authorFirstName = "Gowtham";
		book.authorLastName = null;
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "delta.user@site.example";
		book.distributorFirstName = "epsilon.user@site.example";
		book.distributorLastName = "epsilon.user@site.example";
		book.distributorFirstAndLastName = "epsilon.user@site.example";
		book.distributorUserLastAndFirstName = "epsilon.user@site.example";
		book.distributorUserEmailId = "delta.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		// A null discount keeps book 23 out of the "70 - Bu" searches, even though its title
		// contains "Bu".
		book.discountPercentage = null;
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Paadum Porul";
		// In the numerically sorted book-number lookup this book comes after 23, but in the
		// text-sorted formula lookups "1190-..." comes right after "10-...".
		book.no = "1190";
		book.releaseTime = "22:20:30";
		book.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		book.authorFirstName = "Seikilar";
		book.authorLastName = "Kayarambedu";
		book.releaseDate = "15-Apr-2018";
		book.addressOne = " kavya Printers";
		book.city = "Trichy";
		book.state = "Kerala";
		book.pincode = "200421";
		book.country = "Afghanistan";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		
		book.distributorUserName = "beta.user@site.example";
		book.distributorFirstName = "beta.user@site.example";
		book.distributorLastName = "gamma.user@site.example";
		book.distributorFirstAndLastName = "beta.user@site.example";
		book.distributorUserLastAndFirstName = "gamma.user@site.example";
		book.distributorUserEmailId = "beta.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
		
		book = new Book();
		book.title = "Why Title";
		book.no = "1999";
		book.releaseTime = "16:52:47";
		book.nextAvailableDateTime = "15-Apr-2022 11:30:00";
		book.authorFirstName = "21 Centuary";
		book.authorLastName = "Writer Athiram";
		book.bookDescOldMultilineFormula = book.no+"-"+book.title;
		book.bookDescNewVarcharFormula = book.no+"-"+book.title;
		book.distributorUserName = "beta.user@site.example";
		book.distributorFirstName = "beta.user@site.example";
		book.distributorLastName = "gamma.user@site.example";
		book.distributorFirstAndLastName = "beta.user@site.example";
		book.distributorUserLastAndFirstName = "gamma.user@site.example";
		book.distributorUserEmailId = "beta.user@site.example";
		book.recordLinkId = bookNoVsRecordLinkId.get(book.no);
		dataMap.put(book.no,book);
	}
	
	/**
	 * Turns the returned options into (display, ref) pairs in their returned order and asserts
	 * that they equal the expected pairs.
	 */
	private void compare(List<Pair<String,String>> expectedList,List<LookupOption> actualFieldOptionList)
	{
		// Pairs are built from getDisplayValue and getRefValue, so both the shown text and the
		// linked record ID are checked.
		List<Pair<String,String>> actualList = new ArrayList<>();
		for(LookupOption fieldOption : actualFieldOptionList)
		{
			actualList.add(new Pair<String, String>(fieldOption.getDisplayValue(), fieldOption.getRefValue()));
		}
		// Only the left side is normalised: a null expected display becomes the text "null", while
		// a null expected ref value stays null. For example, book 10's null author parts already
		// produce "null -null" by concatenation, so they are not touched here.
		expectedList = expectedList.stream().map(p-> {
			if(p.getLeft()==null)
			{
				return new Pair<String,String>("null",p.getRight());
			}
			else
			{
				return p;
			}
		}).collect(Collectors.toList());
		// List equality is positional, so an extra, missing or reordered option fails the test
		// just as a wrong value does.
		Assertions.assertEquals(expectedList, actualList);
	}
	
	/**
	 * The title lookup sorted by title starts with books 7, 5, 20, 8, 22, 23. Book 7's empty title
	 * takes position 1, so the five options from position 2 are books 5, 20, 8, 22 and 23.
	 */
	public List<Pair<String,String>> bookTitleSingleSelectLookupTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("5","20","8","22","23"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).title,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	
	@Test
	public void bookTitleSingleSelectLookupTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookTitleSingleSelectSortedLookup.getId(),new SimpleDataFormatter());
		// The expected lists in this class treat Range.getInstance(start, count) as a one-based
		// start position followed by the number of options to return.
		fop.setRange(Range.getInstance(2,5));
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookTitleSingleSelectLookupTestUtil(),resultPairs);
	}
	
	/**
	 * Matches contain "th" anywhere with case ignored, e.g. "Athin Burve" and "Thirukural", and
	 * appear in title order. Book 2's title contains "dh" but not "th", so it is absent.
	 */
	public List<Pair<String,String>> bookTitleSingleSelectLookupSearchTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("5","20","22","23","4","10","1","3"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).title,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookTitleSingleSelectLookupSearchTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookTitleSingleSelectSortedLookup.getId(),new SimpleDataFormatter());
		// No range is set, so every matching book is expected.
		fop.setSearchTerm("th");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookTitleSingleSelectLookupSearchTestUtil(),resultPairs);
	}
	
	/**
	 * Same matches as the sorted search, but the order differs. Books 1 and 3, whose titles begin
	 * with "th", come first. The rest follow in the order the unsorted full listings expect: 1 to
	 * 8, 1999, 10, 1190, 20 to 23.
	 */
	public List<Pair<String,String>> bookTitleMultiSelectSelectLookupSearchTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("1","3","4","5","10","20","22","23"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).title,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	
	public void bookTitleMultiSelectSelectLookupSearchTest() throws Exception
	{
		// The unsorted multi-select variant of the title lookup, searched with the same term as
		// the sorted test, so the two expected orders can be compared.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookTitleMultiSelectUnSortedLookup.getId(),new SimpleDataFormatter());
		fop.setSearchTerm("th");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookTitleMultiSelectSelectLookupSearchTestUtil(),resultPairs);
	}
	
	/**
	 * Only books 1, 5 and 1190 are given a releaseDate in init, so the search can only return
	 * those three; in this sorted lookup they appear in release date order.
	 */
	public List<Pair<String,String>> bookLastReleaseDateSearchSortOrderTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("1190","1","5"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).releaseDate,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	
	public void bookLastReleaseDateSearchSortOrderTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookLastReleaseDateSortedMultiSelectLookup.getId(),new SimpleDataFormatter());
		// Searches the date display text, so the term is matched as text, not parsed as a date.
		fop.setSearchTerm("04");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookLastReleaseDateSearchSortOrderTestUtil(),resultPairs);
	}
	
	/**
	 * The unsorted lookup puts book 5 first, because its release date text begins with the search
	 * digits; books 1 and 1190 follow in record order.
	 */
	public List<Pair<String,String>> bookLastReleaseDateSearchCaseSortOrderTesUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("5","1","1190"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).releaseDate,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	
	public void bookLastReleaseDateSearchCaseSortOrderTest() throws Exception
	{
		// Same search as the sorted test on the unsorted single-select lookup, so only the
		// ordering differs.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookLastReleaseDateUnSortedSingleSelectLookup.getId(),new SimpleDataFormatter());
		fop.setSearchTerm("04");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookLastReleaseDateSearchCaseSortOrderTesUtil(),resultPairs);
	}
	
	

	/**
	 * The display value joins the first and last names with " -". The entries follow the first
	 * name with case ignored, after book 10's "null -null".
	 */
	public List<Pair<String,String>> bookAuthorFieldCompositeLookupTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("10","1999","20","8","23","6","2",
								"4","7","21","1190","1","3","5","22"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).authorFirstName+" -"+dataMap.get(string).authorLastName,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookAuthorFieldCompositeLookupTest() throws Exception
	{
		// Neither a search term nor a range is set, so all 15 fixture books are expected.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookAuthorNameCompositeSingleSelectLookup.getId(),new SimpleDataFormatter());
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookAuthorFieldCompositeLookupTestUtil(),resultPairs);
	}
	
	/**
	 * Books 1999 and 6 match "Thi" only through their last names, which shows that the search
	 * covers both parts of the composite with case ignored. The result still keeps the first-name
	 * order.
	 */
	public List<Pair<String,String>> bookAuthorFieldCompositeLookupSearchSortOrderTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("1999","6","1","3"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).authorFirstName+" -"+dataMap.get(string).authorLastName,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookAuthorFieldCompositeLookupSearchSortOrderTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookAuthorNameCompositeSingleSelectLookup.getId(),new SimpleDataFormatter());
		// Mixed case in the term does not limit matches to the same case, as the lowercase "thi"
		// hits in books 1999 and 6 show.
		fop.setSearchTerm("Thi");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookAuthorFieldCompositeLookupSearchSortOrderTestUtil(),resultPairs);
	}
	
	/**
	 * "pr" matches books 2, 3, 4, 6 and 1190 through "press", "printers", "Press" or "Printers".
	 * Range(2,5) skips book 2, and only four books remain, so four options are expected, fewer
	 * than the count asked for.
	 */
	public List<Pair<String,String>> bookPublisherAddressFieldCompositeLookupTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("3","4","6","1190"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).addressOne+" -"+dataMap.get(string).city+" -"+dataMap.get(string).state+" -"+dataMap.get(string).pincode+" -"+dataMap.get(string).country,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookPublisherAddressFieldCompositeLookupTest() throws Exception
	{
//		Setting MAX_NO_OF_DISPLAY_FIELDS as 6 thru java reflection
		Integer actualValue = CPAConstants.MAX_NO_OF_DISPLAY_FIELDS;
		// getField only finds public fields; the value read above is kept so the finally block can
		// put it back.
		Field field = CPAConstants.class.getField("MAX_NO_OF_DISPLAY_FIELDS"); //Field name within class
		field.setAccessible(true);
		// The Unsafe singleton is read from its private static field, hence get(null).
		Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafeField.setAccessible(true);
		Unsafe unsafe = (Unsafe) theUnsafeField.get(null);
		// The base object and offset locate the static slot that the writes below change directly.
		Object cpaConstantsInstance = unsafe.staticFieldBase(field);
		long maxNoOfDisplayFieldsOffset = unsafe.staticFieldOffset(field);

		try {
		        // An autoboxed Integer 6 is written, matching the Integer type that actualValue is
		        // read as. The address lookup joins five display fields, and the canUse test for
		        // it expects false without this change.
		        unsafe.putObject(cpaConstantsInstance, maxNoOfDisplayFieldsOffset, 6); //Changing constant value to 6.

		        FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookPublisherAddressMultiSelectLookup.getId(),new SimpleDataFormatter());
				fop.setSearchTerm("pr");
				// Combined with search "pr", this returns options from the second match onward, at
				// most five.
				fop.setRange(Range.getInstance(2,5));
				LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
				
				List<LookupOption> resultPairs = fieldOptions.getOptions();
				// If compare throws, the finally block below still restores the limit, so later
				// tests see the original value.
				compare(bookPublisherAddressFieldCompositeLookupTestUtil(),resultPairs);
				    
		    } finally {
		         // Reset the changed value to its actual value.
		         unsafe.putObject(cpaConstantsInstance, maxNoOfDisplayFieldsOffset, actualValue);
		    }
		
	}
	
	/**
	 * "ka" matches books 1, 2 and 1190 through addresses beginning with "ka" after the leading
	 * space, and book 7 through its city. Those four come in record order; book 6, matched only
	 * inside "Seerkali", follows them.
	 */
	public List<Pair<String,String>> bookPublisherAddressFieldCompositeLookupSearchCaseOrderTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("1","2","7","1190","6"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).addressOne+" -"+dataMap.get(string).city+" -"+dataMap.get(string).state+" -"+dataMap.get(string).pincode+" -"+dataMap.get(string).country,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	public List<Pair<String,String>> book24HrsTimeFieldLookupTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("23","20","22","3","4","5","8","1999","10","21","1","2","6","7","1190"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).releaseTime,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	public List<Pair<String,String>> book24HrsTimeFieldLookupSearchTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("1","2","6","7","1190"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).releaseTime,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	public List<Pair<String,String>> bookNextAvlDateTimeFieldLookupSearchTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("1","2","3","6","7","8","21","22","23","4","5","1999","10","1190","20"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).nextAvailableDateTime,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * Books 2 and 20 have no distributor and come first. Books that share a user value form a
	 * group that keeps record order, e.g. 1, 3, 5, 7 and then 21, 23.
	 */
	public List<Pair<String,String>> bookDistributorUserFieldUserNameLookupSearchTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("2","20","1","3","5","7","21","23","4","6","8","1999","10","1190","22"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorUserName,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * Same order as the user name list, because every book's first-name value follows the same
	 * grouping as its user name.
	 */
	public List<Pair<String,String>> bookDistributorUserFieldFirstNameLookupSearchTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("2","20","1","3","5","7","21","23","4","6","8","1999","10","1190","22"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorFirstName,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * The groups come in a different order than for user name, because the last-name values
	 * differ. Books 1, 3, 5 and 7 move to the end.
	 */
	public List<Pair<String,String>> bookDistributorUserFieldLastNameLookupSearchTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("2","20","21","23","4","6","8","1999","10","1190","22","1","3","5","7"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorLastName,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * Same grouping as first name, because each book's first-and-last value equals its first-name
	 * value.
	 */
	public List<Pair<String,String>> bookDistributorUserFieldFirstLastNameLookupSearchTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("2","20","1","3","5","7","21","23","4","6","8","1999","10","1190","22"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorFirstAndLastName,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * Same grouping as last name, because each book's last-and-first value equals its last-name
	 * value.
	 */
	public List<Pair<String,String>> bookDistributorUserFieldLastFirstNameLookupSearchTestUtil()
	{	
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("2","20","21","23","4","6","8","1999","10","1190","22","1","3","5","7"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorUserLastAndFirstName,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	/**
	 * The email values group the books exactly like the user names, so the order is identical.
	 */
	public List<Pair<String,String>> bookDistributorUserFieldEmailIdLookupSearchTestUtil()
	{	
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("2","20","1","3","5","7","21","23","4","6","8","1999","10","1190","22"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).distributorUserEmailId,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookPublisherAddressFieldCompositeLookupSearchCaseOrderTest() throws Exception
	{
//		Setting MAX_NO_OF_DISPLAY_FIELDS as 6 thru java reflection
				Integer actualValue = CPAConstants.MAX_NO_OF_DISPLAY_FIELDS;
				// Same limit change as the address range test, applied to the unpaged "ka" search.
				Field field = CPAConstants.class.getField("MAX_NO_OF_DISPLAY_FIELDS"); //Field name within class
				field.setAccessible(true);
				Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
				theUnsafeField.setAccessible(true);
				Unsafe unsafe = (Unsafe) theUnsafeField.get(null);
				Object cpaConstantsInstance = unsafe.staticFieldBase(field);
				// A new base and offset are looked up here; nothing is shared with the other tests
				// that use Unsafe.
				long maxNoOfDisplayFieldsOffset = unsafe.staticFieldOffset(field);

				try {
				        // The limit must be raised before the fetch, since the address lookup has
				        // five display fields.
				        unsafe.putObject(cpaConstantsInstance, maxNoOfDisplayFieldsOffset, 6); //Changing constant value to 6.

				        FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookPublisherAddressMultiSelectLookup.getId(),new SimpleDataFormatter());
						// No range is set, so all five "ka" matches are expected.
						fop.setSearchTerm("ka");
						LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
						
						List<LookupOption> resultPairs = fieldOptions.getOptions();
						compare(bookPublisherAddressFieldCompositeLookupSearchCaseOrderTestUtil(),resultPairs);
						    
				    } finally {
				         // Reset the changed value to its actual value.
				         unsafe.putObject(cpaConstantsInstance, maxNoOfDisplayFieldsOffset, actualValue);
				    }
	}
	

	@Test
	public void userFieldUserNameLookupTest() throws Exception
	{
		// Fetched through getLimitedFieldOptions with the WEB phase, with no search term; the
		// expected list holds all 15 books.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserNameSSLookup.getId(),new SimpleDataFormatter());
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookDistributorUserFieldUserNameLookupSearchTestUtil(),resultPairs);
	}
	
	@Test
	public void userFieldUserFirstNameLookupTest() throws Exception
	{
		// Same call pattern as the user name test, on the lookup that shows the distributor's
		// first name.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserFirstNameSSLookup.getId(),new SimpleDataFormatter());
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,LimitedOptionsPhaseLimit.WEB);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookDistributorUserFieldFirstNameLookupSearchTestUtil(),resultPairs);
	}
	
	@Test
	public void userFieldUserLastNameLookupTest() throws Exception
	{
		// The last-name lookup; its expectation groups the books differently from the first-name
		// one.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserLastNameSSLookup.getId(),new SimpleDataFormatter());
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,LimitedOptionsPhaseLimit.WEB);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookDistributorUserFieldLastNameLookupSearchTestUtil(),resultPairs);
	}
	
	@Test
	public void userFieldUserFirstLastNameLookupTest() throws Exception
	{
		// The first-and-last lookup, fetched the same way with the WEB phase limit.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserFirstLastNameSSLookup.getId(),new SimpleDataFormatter());
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,LimitedOptionsPhaseLimit.WEB);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookDistributorUserFieldFirstLastNameLookupSearchTestUtil(),resultPairs);
	}
	
	@Test
	public void userFieldUserLastFirstNameLookupTest() throws Exception
	{
		// The last-and-first lookup, expected in the same order as the last-name lookup.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserLastFirstNameSSLookup.getId(),new SimpleDataFormatter());
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,LimitedOptionsPhaseLimit.WEB);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookDistributorUserFieldLastFirstNameLookupSearchTestUtil(),resultPairs);
	}
	
	@Test
	public void userFieldUserEmailLookupTest() throws Exception
	{
		// The email lookup, expected in the same order as the user name lookup.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDistributorUserEmailIdSSLookup.getId(),new SimpleDataFormatter());
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookDistributorUserFieldEmailIdLookupSearchTestUtil(),resultPairs);
	}
	
	
	/**
	 * Book numbers are sorted as numbers here: 10 comes after 8 and 1190 after 23, unlike the
	 * text-sorted formula lookups where "10" follows "1".
	 */
	public List<Pair<String,String>> bookNoSimpleDropDownTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("1","2","3","4","5","6","7","8","10","20","21","22","23","1190","1999"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).no,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookNoSimpleDropDownTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookNoSortedSingleSelectLookup.getId(),new SimpleDataFormatter());
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookNoSimpleDropDownTestUtil(),resultPairs);
	}
	
	/**
	 * Search "1" on the unsorted lookup: books 1, 1999, 10 and 1190 begin with "1" and come first
	 * in record order, and 21, which only contains it, follows.
	 */
	public List<Pair<String,String>> bookNoMultiSelectUnsortedTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("1","1999","10","1190","21"));
		for (String string : order) 
		{
			resultPair.add(new Pair<String, String>(dataMap.get(string).no,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void bookNoMultiSelectUnsortedTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookNoUnsortedMultiSelectLookup.getId(),new SimpleDataFormatter());
		// Both begin and contain matches are expected here, so the search is not limited to
		// prefixes.
		fop.setSearchTerm("1");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(bookNoMultiSelectUnsortedTestUtil(),resultPairs);
	}
	
	/**
	 * The display value is title, first name and discount joined by " - "; book 7's empty title
	 * gives " - NoOne - 90.210". Sorted by title, the first five books are 7, 5, 20, 8 and 22.
	 */
	public List<Pair<String,String>> combinedDisplayFieldSimpleSortedTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("7","5","20","8","22"));
		for (String string : order) 
		{
			String displayValue = dataMap.get(string).title+" - "+dataMap.get(string).authorFirstName+" - "+dataMap.get(string).discountPercentage;
			resultPair.add(new Pair<String, String>(displayValue,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void combinedDisplayFieldSimpleSortedTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookSortedCombinedLookup.getId(),new SimpleDataFormatter());
		// Range(1,5) starts at the first option, so book 7's empty title is included here.
		fop.setRange(Range.getInstance(1, 5));
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(combinedDisplayFieldSimpleSortedTestUtil(),resultPairs);
	}
	
	
	/**
	 * The expected books are exactly those whose combined value holds both "70" and "Bu": book 8
	 * has "70" in 54.670 but no "Bu", and book 23 has "Bu" but a null discount. The three matches
	 * appear in title order.
	 */
	public List<Pair<String,String>> combinedDisplayFieldSearchSortedTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("20","22","21"));
		for (String string : order) 
		{
			String displayValue = dataMap.get(string).title+" - "+dataMap.get(string).authorFirstName+" - "+dataMap.get(string).discountPercentage;
			resultPair.add(new Pair<String, String>(displayValue,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void combinedDisplayFieldSearchSortedTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookSortedCombinedLookup.getId(),new SimpleDataFormatter());
		// The term contains the same " - " separator used in the combined display value.
		fop.setSearchTerm("70 - Bu");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(combinedDisplayFieldSearchSortedTestUtil(),resultPairs);
	}
	
	/**
	 * Same three books as the sorted search, but book 22, whose title and discount both begin with
	 * the term's parts, comes first; 20 and 21 follow in record order.
	 */
	public List<Pair<String,String>> combinedDisplayFieldSearchUnSortedTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("22","20","21"));
		for (String string : order) 
		{
			String displayValue = dataMap.get(string).title+" - "+dataMap.get(string).authorFirstName+" - "+dataMap.get(string).discountPercentage;
			resultPair.add(new Pair<String, String>(displayValue,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void combinedDisplayFieldSearchUnSortedTest() throws Exception
	{
		// Same term on the unsorted combined lookup, so only the ordering differs from the sorted
		// test.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(),new SimpleDataFormatter());
		fop.setSearchTerm("70 - Bu");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(combinedDisplayFieldSearchUnSortedTestUtil(),resultPairs);
	}
	
	/**
	 * Books 22 and 23, whose titles begin with "Bu", come first, and books 20 and 21, with "Bu"
	 * inside their titles, follow. The spaces around the term therefore do not stop a match at the
	 * start of a value.
	 */
	public List<Pair<String,String>> combinedDisplayFieldSearchUnSortedTest2Util()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("22","23","20","21"));
		for (String string : order) 
		{
			String displayValue = dataMap.get(string).title+" - "+dataMap.get(string).authorFirstName+" - "+dataMap.get(string).discountPercentage;
			resultPair.add(new Pair<String, String>(displayValue,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void combinedDisplayFieldSearchUnSortedTest2() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(),new SimpleDataFormatter());
		// The term's leading and trailing spaces do not keep titles that begin with "Bu" out of
		// the result.
		fop.setSearchTerm(" Bu ");
		LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		
		List<LookupOption> resultPairs = fieldOptions.getOptions();
		compare(combinedDisplayFieldSearchUnSortedTest2Util(),resultPairs);
	}
	
/** Old multi-line formula field lookups **/
	@Test
	public void bookDescOldMultilineSSLookupSortedTest() throws Exception
	{
		// The formula value is text, so the sorted order is by characters: "1-", "10-", "1190-",
		// "1999-", "2-" and so on.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescOldMultilineFFSortedSSLookup.getId(),new SimpleDataFormatter());
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		// Text order puts 8 last, because "8-" sorts after "7-" and every other entry begins with
		// a lower digit.
		List<String> bookNos = new ArrayList<String>(Arrays.asList("1","10","1190","1999","2","20","21","22","23","3","4","5","6","7","8"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}

	@Test
	public void bookDescOldMultilineSSLookupSortedRangeTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescOldMultilineFFSortedSSLookup.getId(),new SimpleDataFormatter());
		// Position 4 of the text-sorted order is "1999-...", so four options from there give books
		// 1999, 2, 20 and 21.
		fop.setRange(Range.getInstance(4, 4));
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("1999","2","20","21"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}

	@Test
	public void bookDescOldMultilineSSLookupSearchSortedTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescOldMultilineFFSortedSSLookup.getId(),new SimpleDataFormatter());
		// Book 8 matches "1" through the "21" in its title, and books 21 and 23 match through
		// their numbers; the order stays text-sorted.
		fop.setSearchTerm("1");
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("1","10","1190","1999","21","23","8"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
	@Test
	public void bookDescOldMultilineMSLookupUnSortedTest() throws Exception
	{
		// The unsorted full listing gives the record order that the other unsorted expectations
		// follow: 1 to 8, 1999, 10, 1190, 20 to 23.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescOldMultilineFFUnSortedMSLookup.getId(),new SimpleDataFormatter());
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("1","2","3","4","5","6","7","8","1999","10","1190","20","21","22","23"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
	@Test
	public void bookDescOldMultilineMSLookupSearchUnSortedTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescOldMultilineFFUnSortedMSLookup.getId(),new SimpleDataFormatter());
		// Books 2 and 20 to 23 begin with "2" and come first; book 8 contains "2" only in its
		// title and comes last.
		fop.setSearchTerm("2");
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("2","20","21","22","23","8"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
	@Test
	public void bookDescOldMultilineMSLookupSearchUnSortedRangeTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescOldMultilineFFUnSortedMSLookup.getId(),new SimpleDataFormatter());
		fop.setSearchTerm("2");
		// Range(3,1) picks only the third match of the "2" search, which is book 21.
		fop.setRange(Range.getInstance(3, 1));
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(List.of("21"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescOldMultilineFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
/** New varchar formula field lookups **/
	@Test
	public void bookDescNewVarcharSSLookupUnSortedTest() throws Exception
	{
		// The unsorted varchar formula lookup, expected in the same record order as the unsorted
		// multi-line one.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescNewVarcharFFUnSortedSSLookup.getId(),new SimpleDataFormatter());
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("1","2","3","4","5","6","7","8","1999","10","1190","20","21","22","23"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}

	@Test
	public void bookDescNewVarcharSSLookupUnSortedRangeTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescNewVarcharFFUnSortedSSLookup.getId(),new SimpleDataFormatter());
		// Positions 6 to 10 of the record order are books 6, 7, 8, 1999 and 10.
		fop.setRange(Range.getInstance(6, 5));
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("6","7","8","1999","10"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
	@Test
	public void bookDescNewVarcharSSLookupSearchUnSortedTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescNewVarcharFFUnSortedSSLookup.getId(),new SimpleDataFormatter());
		// Books 1, 1999, 10 and 1190 begin with "1" and come first in record order; books 8, 21
		// and 23 contain it and follow.
		fop.setSearchTerm("1");
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("1","1999","10","1190","8","21","23"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
	@Test
	public void bookDescNewVarcharMSLookupSortedTest() throws Exception
	{
		// Text-sorted like the sorted multi-line lookup, so the expected order is the same.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescNewVarcharFFSortedMSLookup.getId(),new SimpleDataFormatter());
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("1","10","1190","1999","2","20","21","22","23","3","4","5","6","7","8"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
	@Test
	public void bookDescNewVarcharMSLookupSearchSortedTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescNewVarcharFFSortedMSLookup.getId(),new SimpleDataFormatter());
		// In text order, the matches 2, 20, 21, 22 and 23 are followed by 8, whose title contains
		// "21".
		fop.setSearchTerm("2");
		
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("2","20","21","22","23","8"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
	@Test
	public void bookDescNewVarcharMSLookupSearchSortedRangeTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDescNewVarcharFFSortedMSLookup.getId(),new SimpleDataFormatter());
		fop.setSearchTerm("2");
		// Positions 4 and 5 of the "2" matches are books 22 and 23.
		fop.setRange(Range.getInstance(4, 2));
		List<LookupOption> actualFieldOptions = ((LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		List<Pair<String,String>> expectedFieldOptions = new ArrayList<>();
		
		List<String> bookNos = new ArrayList<String>(Arrays.asList("22","23"));
		for (String bookNo : bookNos) 
		{
			expectedFieldOptions.add(new Pair<String, String>(dataMap.get(bookNo).bookDescNewVarcharFormula,dataMap.get(bookNo).recordLinkId));
		}
		compare(expectedFieldOptions, actualFieldOptions);
	}
	
	@Test
	public void searchOnSystemLookupFields()
	{
		// Searching this lookup is expected to be rejected with DataValidationException rather
		// than to return options; the text of the term plays no part.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookDontSearchSystemFieldsLookup.getId(),new SimpleDataFormatter());
		fop.setSearchTerm("dummy search term");
		Assertions.assertThrows(DataValidationException.class,()->{
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
		});
	}
	
	/**
	 * With the record cap at zero, only books 22 and 23 are expected: the two whose combined value
	 * begins with "Bu". Books 20 and 21, which contain "Bu" later in their titles, drop out.
	 */
	public List<Pair<String,String>> lookupGreatorThanMaxRecordCaseTestUtil()
	{
		List<Pair<String,String>> resultPair = new ArrayList<>();
		List<String> order = new ArrayList<String>(Arrays.asList("22","23"));
		for (String string : order) 
		{
			String displayValue = dataMap.get(string).title+" - "+dataMap.get(string).authorFirstName+" - "+dataMap.get(string).discountPercentage;
			resultPair.add(new Pair<String, String>(displayValue,dataMap.get(string).recordLinkId));
		}
		return resultPair;
	}
	
	@Test
	public void lookupGreaterThanMaxRecordCaseTest() throws Exception
	{
//		Setting MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS as 0 thru java reflection
		Integer oldValue = CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS;
		// Same Unsafe pattern as the address tests, here applied to the record cap for lookup
		// options.
		Field field = CPAConstants.class.getField("MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS"); //Field name within class
		field.setAccessible(true);
		
		Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafeField.setAccessible(true);
		Unsafe unsafe = (Unsafe) theUnsafeField.get(null);
		Object cpaConstantsInstance = unsafe.staticFieldBase(field);
		long maxNoOfRecordsForLookupFieldOptionsOffset = unsafe.staticFieldOffset(field);

		try {
		        // Integer.valueOf(0) matches the Integer type that oldValue is read as and that
		        // the finally block writes back.
		        unsafe.putObject(cpaConstantsInstance, maxNoOfRecordsForLookupFieldOptionsOffset, Integer.valueOf(0)); //Changing constant value to 0.
		        // Confirms that the direct write is visible through a normal field read before the
		        // lookup runs; otherwise the test fails here, and the finally block still restores
		        // the old value.
		        Assertions.assertEquals(CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS,Integer.valueOf(0),"Reflection change failure: ");

		        FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookUnSortedCombinedLookup.getId(),new SimpleDataFormatter());
				// Without the changed cap, the " Bu " search on this lookup returns four books, so
				// this expectation depends on the cap being zero.
				fop.setSearchTerm("Bu");
				LookupFieldOptions fieldOptions = (LookupFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
				
				List<LookupOption> resultPairs = fieldOptions.getOptions();
				compare(lookupGreatorThanMaxRecordCaseTestUtil(),resultPairs);
				    
		    } finally {
		         // Reset the changed value to its actual value.
		         unsafe.putObject(cpaConstantsInstance, maxNoOfRecordsForLookupFieldOptionsOffset, oldValue);
		    }
		
		
	}
	
	@Test
	public void canUseLookupFieldOptionLessThanThreeDisplayFieldTest() throws Exception
	{
		// This lookup shows a single title field, and the helper is expected to allow it.
		Assertions.assertTrue(CPAImplUtil.canUseLookupFieldOptions(OrderForm.getInstance().bookTitleSingleSelectSortedLookup.getId()));
	}
	
	@Test
	public void canUseLookupFieldOptionThreeDisplayFieldTest() throws Exception
	{
		// The combined lookup shows three display fields, and the helper is still expected to
		// allow it.
		Assertions.assertTrue(CPAImplUtil.canUseLookupFieldOptions(OrderForm.getInstance().bookSortedCombinedLookup.getId()));
	}
	
	@Test
	public void canUseLookupFieldOptionNonAllowedFieldTest() throws Exception
	{
		// The publisher address lookup joins five display fields, and at the default limits the
		// helper is expected to refuse it; the address tests raise the display-field limit to 6
		// before fetching from it.
		Assertions.assertFalse(CPAImplUtil.canUseLookupFieldOptions(OrderForm.getInstance().bookPublisherAddressMultiSelectLookup.getId()));
	}
	
	
	@Test
	public void thirdPartyDataOriginExceptionTest()
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.bookLastReleaseDateUnSortedSingleSelectLookup.getId(),new SimpleDataFormatter());
		
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			// The overload with DataOrigin.THIRD_PARTY is expected to fail for lookup options
			// regardless of the lookup's search or range.
			QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).getFieldOptions(fop);
		});
		
		// Checks the specific error code, so a LimitationException thrown for another reason does
		// not pass this test.
		Assertions.assertEquals( LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(),"Error code Mismatch");
	}
}
