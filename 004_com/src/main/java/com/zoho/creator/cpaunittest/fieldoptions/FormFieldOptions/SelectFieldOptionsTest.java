/*
 * Checks the options that the query layer returns for drop-down selection fields in the unit-test
 * data context, comparing their display values with lists built in the test. Each test makes a
 * FormSelectionFieldParams for one field id and may set a range, a search term or the default-only
 * flag. It sends the params through QueryManager.getFieldOptions, casts the result to
 * SelectionFieldOptions and passes the options to compare, which asserts content and order
 * exactly. Expected sorted lists come from a US-locale Collator at tertiary strength, so the
 * server's sort must agree with it. The forms used by the initial-value and error tests are looked
 * up once in init before any test runs.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.form.DropDownForm;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests share no changing state apart from the two static forms set in init; each test builds its
 * own params, range and expected list.
 */
public class SelectFieldOptionsTest {
    /**
     * Option labels in the order the unsorted drop-downs are expected to return them. The sequence
     * tests slice this list directly, and the sort tests sort a copy of it. Mixed letter case and
     * the 'a'-prefixed entries 22 to 24 exercise case handling in search and collation. The list
     * is unmodifiable, so every test copies it before sorting.
     */
    public final List<String> dropDownOptions = Collections.unmodifiableList(
            new ArrayList<String>(Arrays.asList("United Arab Emirates Arabic", //0
                    "Iran persian",//1
                    "iraq Arabic", //2
                    "TAIWan chinese", //3
                    "China YI",//4
                    "United Kingdom English",//5
                    "Macau CHINESE",//6
                    "Saudi Arabia Urdu",//7
                    "Tunisia Arabic",//8
                    "Yemen ARABIC",//9
                    "Balaria arabic",//10
                    "United States of America - english",//11
                    "EGYPT ARABIC",//12
                    "Jordan Arabic",//13
                    "India ENGLISH",//14
                    "Kuwait Arabic",//15
                    "Arabic KINGDOM URDU",//16
                    "Lebanon arabic",//17
                    "HONG KONG Chinese",//18
                    "Morroc Arabic",//19
                    "Pakistan Urdu",//20
                    "British INDIAN territory",//21
                    "aArabic aKINGDOM URDU",//22
                    "United aKingdom aEnglish",//23
                    "HONG KONG aChinese"//24
            )));
    /**
     * Holds every entry of dropDownOptions that contains "arab" in any letter case, 13 of them, in
     * list order. It is the expected result of an unranged search on an unsorted field, and a
     * Collator-sorted copy of it serves for the sorted fields.
     */
    List<String> stringsWithArab=new ArrayList<String>( Arrays.asList( dropDownOptions.get( 0 ),//United Arab Emirates Arabic
            dropDownOptions.get( 2 ),//iraq Arabic
            dropDownOptions.get( 7 ),//Saudi Arabia Urdu
            dropDownOptions.get( 8 ),//Tunisia Arabic
            dropDownOptions.get( 9 ),//Yemen ARABIC
            dropDownOptions.get( 10 ),//Balaria arabic
            dropDownOptions.get( 12 ),//EGYPT ARABIC
            dropDownOptions.get( 13 ),//Jordan Arabic
            dropDownOptions.get( 15 ),//Kuwait Arabic
            dropDownOptions.get( 16 ),//Arabic KINGDOM URDU
            dropDownOptions.get( 17 ),//Lebanon arabic
            dropDownOptions.get( 19 ),//Morroc Arabic
            dropDownOptions.get( 22 )//aArabic aKINGDOM URDU
    ));

    /**
     * Always null; passing it to sequenceOrderUtil leaves the params without any range.
     */
    private Range nullRange = null;
    private static FieldOptionsApp.InitialValueForm initialValueForm;
    private static FieldOptionsApp.OrderForm orderForm;

    /**
     * Maps the returned options to their display values and checks them with List.equals, so
     * count, order and letter case must all match. An empty expected list passes only when no
     * options come back.
     */
    private void compare(List<String> expectedList,List<SelectionOption> actualFieldOptionList) {
        List<String> actualList=new ArrayList<String>(  );
        for (Option fieldOption : actualFieldOptionList) {
            actualList.add( fieldOption.getDisplayValue() );
        }
        Assert.assertEquals(expectedList,actualList);
    }

    /**
     * Runs one option query for a field id and leaves the range unset when range is null. Because
     * the result is cast to SelectionFieldOptions, a query that yields some other kind of options
     * fails with a ClassCastException rather than an assertion error.
     */
    private List<SelectionOption> sequenceOrderUtil(Long dropDownFormCompenetId, Range range) throws InstantiationException, IllegalAccessException, Exception {
        FormSelectionFieldParams formParams = new FormSelectionFieldParams( dropDownFormCompenetId );
        // Skipping setRange keeps the params' own default, which is what the WithoutRange tests
        // rely on.
        if (range != null) {
            formParams.setRange( range );
        }
        return ((SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(formParams)).getOptions();
    }

    /**
     * Runs once before any test; the initial-value and exception tests read initialValueForm and
     * orderForm and depend on it.
     */
    @BeforeClass
    public static void init() throws Exception {
        initialValueForm=FieldOptionsApp.InitialValueForm.getInstance();
        orderForm= FieldOptionsApp.OrderForm.getInstance();
    }

    @Test
    public void sequeceOrderTestForSingleSelectDropDown() throws InstantiationException, IllegalAccessException, Exception {
        // The expected slice treats Range.getInstance(from, n) as n items starting at 1-based
        // position from. Here subList(0, 20) gives entries 0 to 19.
        int fromIndex=1,toIndex=20;
        List<String> expected = dropDownOptions.subList( fromIndex-1, fromIndex+toIndex-1);
        List<SelectionOption> actual=sequenceOrderUtil(DropDownForm.getInstance().unsortedSSDropDownId,Range.getInstance(fromIndex,toIndex));
        compare(expected,actual);
    }

    @Test
    public void sequeceOrderTestForMultiSelectDropDown() throws InstantiationException, IllegalAccessException, Exception {
        // Ten items from position 6: subList(5, 15), entries 5 through 14.
        int fromIndex=6,toIndex=10;
        List<String> expected = dropDownOptions.subList( fromIndex-1, fromIndex+toIndex-1);
        List<SelectionOption> actual=sequenceOrderUtil(DropDownForm.getInstance().unsortedMSDropDownId,Range.getInstance(fromIndex,toIndex));
        compare(expected,actual);
    }

    @Test
    public void sortOrderTestForSingleSelectDropDown() throws InstantiationException, IllegalAccessException, Exception {
        int fromIndex=1,toIndex=20;
        // A copy is needed because sorting the unmodifiable dropDownOptions would throw
        // UnsupportedOperationException.
        List<String> tempList = new ArrayList<String>(dropDownOptions);
        // The locale is fixed to US so that the expected order does not depend on the JVM's
        // default locale.
        Collator coll = Collator.getInstance( Locale.US );
        // At TERTIARY strength, letters decide the order first, and letter case only separates
        // strings that are otherwise equal.
        coll.setStrength( Collator.TERTIARY );
        Collections.sort( tempList, coll );
        // Same 1-based slice as in the sequence test, but taken from the sorted copy.
        List<String> expected=tempList.subList( fromIndex-1, fromIndex+toIndex-1);
        List<SelectionOption> actual=sequenceOrderUtil(DropDownForm.getInstance().sortedSSDropDownId,Range.getInstance(fromIndex,toIndex));
        compare(expected,actual);
    }

    @Test
    public void sortOrderTestForMultiSelectDropDown() throws InstantiationException, IllegalAccessException, Exception {
       // Positions 6 to 15 of the sorted copy, subList(5, 15), which matches the multi-select
       // sequence test.
       int fromIndex=6,toIndex=10;
        List<String> tempList = new ArrayList<String>(dropDownOptions);
        Collator coll = Collator.getInstance( Locale.US );
        coll.setStrength( Collator.TERTIARY );
        Collections.sort( tempList, coll );
        List<String> expected=tempList.subList( fromIndex-1, fromIndex+toIndex-1);
        List<SelectionOption> actual=sequenceOrderUtil(DropDownForm.getInstance().sortedMSDropDownId,Range.getInstance(fromIndex,toIndex));
        compare(expected,actual);
    }

    @Test
    public void searchTermUnSortedSingleSelectDropDown() throws InstantiationException, IllegalAccessException, Exception {
        // Both spellings must give the same options, so the search is expected to ignore case.
        List<String> searchList = new ArrayList<String>( Arrays.asList( "arab","ARAB" ) );
        // Range (5, 7) over the 13 matches in list order takes positions 5 to 11 of
        // stringsWithArab, which are indices 9, 10, 12, 13, 15, 16 and 17.
        List<String> expected=new ArrayList<String>( Arrays.asList( dropDownOptions.get(9),//Yemen ARABIC
                dropDownOptions.get(10),//Balaria arabic
                dropDownOptions.get(12),//EGYPT ARABIC
                dropDownOptions.get(13),//Jordan Arabic
                dropDownOptions.get(15),//Kuwait Arabic
                dropDownOptions.get(16),//Arabic KINGDOM URDU
                dropDownOptions.get(17)//Lebanon arabic
             ) );
        Iterator<String> iterator=searchList.iterator();
        // One Range instance is reused for both search terms, while each term gets a new params
        // object.
        Range range=Range.getInstance(5,7);
        while (iterator.hasNext()) {
            FormSelectionFieldParams formParams = new FormSelectionFieldParams( DropDownForm.getInstance().unsortedSSDropDownId );
            formParams.setRange(range);
            formParams.setSearchTerm( iterator.next() );
            List<SelectionOption> actual=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(formParams)).getOptions();
            // The loop stops at the first term whose result differs from the expected list.
            compare(expected,actual);
        }
    }

    @Test
    public void searchTermSortedSingleSelectDropDown() throws InstantiationException, IllegalAccessException, Exception {
        List<String> searchList = new ArrayList<String>( Arrays.asList( "arab","ARAB" ) );
        // All 13 matches in sorted order, written out by hand. "aArabic aKINGDOM URDU" leads
        // because its second letter, a, sorts before the r of "Arabic".
        List<String> expected=new ArrayList<String>( Arrays.asList(  dropDownOptions.get(22),
                dropDownOptions.get(16),// Arabic KINGDOM URDU
        dropDownOptions.get(10),//Balaria arabic
        dropDownOptions.get(12),//EGYPT ARABIC
        dropDownOptions.get(2),//iraq Arabic
        dropDownOptions.get(13),//Jordan Arabic
        dropDownOptions.get(15),//Kuwait Arabic
        dropDownOptions.get(17),//Lebanon arabic
        dropDownOptions.get(19),//Morroc Arabic
        dropDownOptions.get(7),//Saudi Arabia Urdu
        dropDownOptions.get(8),//Tunisia Arabic
        dropDownOptions.get(0),//United Arab Emirates Arabic
        dropDownOptions.get(9))//Yemen ARABIC
             ) ;
        Iterator<String> iterator=searchList.iterator();
        // The range asks for 20 items from position 1, more than the 13 matches, so the whole
        // sorted match set is expected.
        Range range=Range.getInstance(1,20);
        while (iterator.hasNext()) {
            FormSelectionFieldParams formParams = new FormSelectionFieldParams( DropDownForm.getInstance().sortedSSDropDownId );
            formParams.setRange(range);
            formParams.setSearchTerm( iterator.next() );
            List<SelectionOption> actual=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(formParams)).getOptions();
            compare(expected,actual);
        }
    }

     @Test
    public void searchTermUnSortedMultiSelectDropDown() throws InstantiationException, IllegalAccessException, Exception {
        List<String> searchList = new ArrayList<String>( Arrays.asList( "arab","ARAB" ) );
        // The unsorted multi-select keeps list order. Range (1, 20) again exceeds the 13 matches,
        // so this equals stringsWithArab.
        List<String> expected=new ArrayList<String>( Arrays.asList( dropDownOptions.get( 0 ),//United Arab Emirates Arabic
                dropDownOptions.get( 2 ),//iraq Arabic
                dropDownOptions.get( 7 ),//Saudi Arabia Urdu
                dropDownOptions.get( 8 ),//Tunisia Arabic
                dropDownOptions.get( 9 ),//Yemen ARABIC
                dropDownOptions.get( 10 ),//Balaria arabic
                dropDownOptions.get( 12 ),//EGYPT ARABIC
                dropDownOptions.get( 13 ),//Jordan Arabic
                dropDownOptions.get( 15 ),//Kuwait Arabic
                dropDownOptions.get( 16 ),//Arabic KINGDOM URDU
                dropDownOptions.get( 17 ),//Lebanon arabic
                dropDownOptions.get( 19 ),//Morroc Arabic
                dropDownOptions.get( 22 )//aArabic aKINGDOM URDU
                ) );
        Iterator<String> iterator=searchList.iterator();
        Range range=Range.getInstance(1,20);
        while (iterator.hasNext()) {
            FormSelectionFieldParams formParams = new FormSelectionFieldParams( DropDownForm.getInstance().unsortedMSDropDownId );
            formParams.setRange(range);
            formParams.setSearchTerm( iterator.next() );
            List<SelectionOption> actual=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(formParams)).getOptions();
            compare(expected,actual);
        }
    }

    @Test
    public void searchTermSortedMultiSelectDropDown() throws InstantiationException, IllegalAccessException, Exception {
        List<String> searchList = new ArrayList<String>( Arrays.asList( "arab","ARAB" ) );
        // Range (2, 4) skips the first sorted match, "aArabic aKINGDOM URDU", and takes the next
        // four.
        List<String> expected=new ArrayList<String>( Arrays.asList(  dropDownOptions.get(16),// Arabic KINGDOM URDU
                dropDownOptions.get(10),//Balaria arabic
                dropDownOptions.get(12),//EGYPT ARABIC
                dropDownOptions.get(2))//iraq Arabic
        ) ;
        Iterator<String> iterator=searchList.iterator();
        Range range=Range.getInstance(2,4);
        while (iterator.hasNext()) {
            FormSelectionFieldParams formParams = new FormSelectionFieldParams( DropDownForm.getInstance().sortedMSDropDownId );
            formParams.setRange(range);
            formParams.setSearchTerm( iterator.next() );
            List<SelectionOption> actual=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(formParams)).getOptions();
            compare(expected,actual);
        }
    }

   @Test
    public void sequeceOrderTestForSingleSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception {
        // With no range, all 25 entries are expected, in list order.
        List<String> expected = new ArrayList<String>( dropDownOptions );
        List<SelectionOption> actual = sequenceOrderUtil( DropDownForm.getInstance().unsortedSSDropDownId, nullRange );
        compare(expected, actual);
    }

    @Test
    public void sequeceOrderTestForMultiSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception {
        // The multi-select field must give the same full, unsorted list as the single-select one.
        List<String> expected = new ArrayList<String>( dropDownOptions );
        List<SelectionOption> actual = sequenceOrderUtil( DropDownForm.getInstance().unsortedMSDropDownId, nullRange );
        compare(expected, actual);
    }

    @Test
    public void sortOrderTestForSingleSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception {
        // An unranged sorted fetch must return all 25 entries in Collator order.
        List<String> expected = new ArrayList<String>(dropDownOptions);
        Collator coll = Collator.getInstance( Locale.US );
        coll.setStrength( Collator.TERTIARY );
        Collections.sort( expected, coll );
        List<SelectionOption> actual = sequenceOrderUtil( DropDownForm.getInstance().sortedSSDropDownId, nullRange );
        compare(expected, actual);
    }

    @Test
    public void sortOrderTestForMultiSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception {
        // The sorted multi-select is held to the same full Collator order.
        List<String> expected = new ArrayList<String>(dropDownOptions);
        Collator coll = Collator.getInstance( Locale.US );
        coll.setStrength( Collator.TERTIARY );
        Collections.sort( expected, coll );
        List<SelectionOption> actual = sequenceOrderUtil( DropDownForm.getInstance().sortedMSDropDownId, nullRange );
        compare( expected, actual );
    }

    @Test
    public void searchTermUnSortedSingleSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception {
        List<String> searchList = new ArrayList<String>( Arrays.asList( "arab", "ARAB" ) );
        // Unranged search on an unsorted field: all 13 matches in list order, for both spellings.
        List<String> expected = new ArrayList<String>(stringsWithArab);
        Iterator<String> iterator = searchList.iterator();
        while (iterator.hasNext()) {
            FormSelectionFieldParams formParams = new FormSelectionFieldParams( DropDownForm.getInstance().unsortedSSDropDownId );
            formParams.setSearchTerm( iterator.next() );
            List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance( CPAEnums.DataContext.CPA_UNITTEST ).getFieldOptions( formParams )).getOptions();
            compare(expected, actual);
        }
    }

    @Test
    public void searchTermSortedSingleSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception {
        List<String> searchList = new ArrayList<String>( Arrays.asList( "arab", "ARAB" ) );
        // Copied before sorting so that the shared stringsWithArab keeps its list order for the
        // other tests.
        List<String> expected = new ArrayList<String>( stringsWithArab );
        Collator coll = Collator.getInstance( Locale.US );
        coll.setStrength( Collator.TERTIARY );
        Collections.sort( expected, coll );
        Iterator<String> iterator = searchList.iterator();
        while (iterator.hasNext()) {
            FormSelectionFieldParams formParams = new FormSelectionFieldParams( DropDownForm.getInstance().sortedSSDropDownId );
            formParams.setSearchTerm( iterator.next() );
            List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance( CPAEnums.DataContext.CPA_UNITTEST ).getFieldOptions( formParams )).getOptions();
            compare(expected, actual);
        }
    }

    @Test
    public void searchTermUnSortedMultiSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception {
        List<String> searchList = new ArrayList<String>( Arrays.asList( "arab", "ARAB" ) );
        // Same expectation as for the unsorted single-select: the 13 matches in list order.
        List<String> expected = new ArrayList<String>( stringsWithArab );
        Iterator<String> iterator = searchList.iterator();
        while (iterator.hasNext()) {
            FormSelectionFieldParams formParams = new FormSelectionFieldParams( DropDownForm.getInstance().unsortedMSDropDownId );
            formParams.setSearchTerm( iterator.next() );
            List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance( CPAEnums.DataContext.CPA_UNITTEST ).getFieldOptions( formParams )).getOptions();
            compare( expected, actual );
        }
    }

    @Test
    public void searchTermSortedMultiSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception {
        List<String> searchList = new ArrayList<String>( Arrays.asList( "arab", "ARAB" ) );
        // The 13 matches in Collator order, computed here rather than written out as in the ranged
        // sorted tests.
        List<String> expected = new ArrayList<String>( stringsWithArab );
        Collator coll = Collator.getInstance( Locale.US );
        coll.setStrength( Collator.TERTIARY );
        Collections.sort( expected, coll );
        Iterator<String> iterator = searchList.iterator();
        while (iterator.hasNext()) {
            FormSelectionFieldParams formParams = new FormSelectionFieldParams( DropDownForm.getInstance().sortedMSDropDownId );
            formParams.setSearchTerm( iterator.next() );
            List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance( CPAEnums.DataContext.CPA_UNITTEST ).getFieldOptions( formParams )).getOptions();
            compare(expected, actual);
        }
    }

     @Test
    public void dropDownTestWithRangeMoreThanTwoHundred() throws Exception {
        // The strings "1" to "215" in numeric order rather than text order, so the field must
        // return all 215 options in that order with no range set.
        List<String> expected = new ArrayList<>();
        for (Integer i=1;i<=215;i++) {
             expected.add(i.toString());
        }
        // No range and no search term are set, so the params' defaults decide how many options
        // come back.
        FormSelectionFieldParams fop = new FormSelectionFieldParams( DropDownForm.getInstance().dropDownWithMoreThan200OptionsId );
        List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance( CPAEnums.DataContext.CPA_UNITTEST ).getFieldOptions( fop )).getOptions();
        compare(expected, actual);
    }

    @Test
    public void inLineSSInitialValueTest() throws Exception{
        // setFetchDefaultOptionsOnly asks only for the field's preselected options; this field is
        // expected to yield just "Chennai".
        ArrayList<String> expectedResult = new ArrayList<String>( Collections.singletonList( "Chennai" ) );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( initialValueForm.cityNameInlineSSWithInitialValue.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    @Test
    public void oldSSInitialValueTest() throws Exception{
        // The same single default value is expected from this second single-select field on the
        // same form.
        ArrayList<String> expectedResult = new ArrayList<String>( Collections.singletonList( "Chennai" ) );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( initialValueForm.cityNameOldSSWithInitialValue.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    @Test
    public void selectionMSInitialValueTest() throws Exception{
        // The multi-select defaults must come back as Madurai then Chennai, because compare checks
        // order.
        ArrayList<String> expectedResult = new ArrayList<String>( Arrays.asList("Madurai","Chennai") );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( initialValueForm.cityNameMSWithInitialValue.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    @Test
    public void emptyInitialValueInlineSSTest() throws Exception{
        // A field with no initial value must give an empty list under the default-only flag, not
        // an error.
        ArrayList<String> expectedResult =new ArrayList<String>(  );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( initialValueForm.cityNameInlineSS.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    @Test
    public void emptyInitialValueOldlineSSTest() throws Exception{
        // The same empty result is expected from this single-select field without an initial
        // value.
        ArrayList<String> expectedResult =new ArrayList<String>(  );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( initialValueForm.cityNameOldSS.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    @Test
    public void emptyInitialValueMSTest() throws Exception{
        // A multi-select field with no initial value is expected to return no options either.
        ArrayList<String> expectedResult =new ArrayList<String>(  );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( initialValueForm.cityNameMS.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    /**
     * For this order-form field, a default-only request must throw DataValidationException. The
     * lines after the query are never reached when the test passes.
     */
    @Test(expected = DataValidationException.class)
    public void nonSelectionMSExceptionTest() throws Exception {
        ArrayList<String> expectedResult =new ArrayList<String>(  );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( orderForm.bookLastReleaseDateSortedMultiSelectLookup.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    /**
     * The same rejection is expected for this other order-form field when only default options are
     * asked for.
     */
    @Test(expected = DataValidationException.class)
    public void nonSelectionSSExceptionTest() throws Exception {
        ArrayList<String> expectedResult =new ArrayList<String>(  );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( orderForm.bookMappedOptionsAloneSingleSelectLookup.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    /**
     * A null field id must be rejected with DataValidationException, whether the params
     * constructor or the query throws it. The expected slice is built only to match the ranged
     * sequence test.
     */
    @Test(expected = DataValidationException.class)
    public void nullFormCompIdExceptionTest() throws InstantiationException, IllegalAccessException, Exception {
        int fromIndex=1,toIndex=20;
        List<String> expected = dropDownOptions.subList( fromIndex-1, fromIndex+toIndex-1);
        List<SelectionOption> actual=sequenceOrderUtil(null,Range.getInstance(fromIndex,toIndex));
        compare(expected,actual);
    }

    /**
     * Asking for default options only while also setting a search term must throw
     * DataValidationException, even on a field that has an initial value.
     */
    @Test(expected = DataValidationException.class)
    public void initialValueAndSearchTermExceptionTest() throws Exception{
        ArrayList<String> expectedResult = new ArrayList<String>( Collections.singletonList( "Chennai" ) );
        FormSelectionFieldParams fop=new FormSelectionFieldParams( initialValueForm.cityNameInlineSSWithInitialValue.getId() );
        fop.setFetchDefaultOptionsOnly( true );
        fop.setSearchTerm("Abc");
        List<SelectionOption> actualResult=((SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
        compare( expectedResult,actualResult );
    }

    /**
     * A plain fetch for this order-form field, with no range, search term or flag, must raise
     * DataValidationException; the result is never read.
     */
    @Test(expected = DataValidationException.class)
    public void integrationFieldOptionExceptionTest() throws Exception{
        FormSelectionFieldParams fop=new FormSelectionFieldParams( orderForm.customerNameIntegField.getId() );
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop);
    }


}
