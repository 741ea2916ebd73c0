/*
 * Tests a query that takes a selection field id and candidate option strings and returns the
 * options accepted as valid for that field. The ids of four fields are read once before all tests.
 * Each value test queries through the unit-test data context and compares the returned display
 * values, in order, with the expected strings. Large generated lists of valid and invalid names
 * drive multi-select inputs below, at and above 5000 values. The remaining tests check the error
 * code raised for a lookup field, a null or empty array, a null element, and two options on the
 * inlineSS or oldSS field.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.validselectionfield;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ValidSelectFieldOptionsTest
{
	/**
	 * Set by initialise before any test runs; the tests use them without null checks.
	 */
	private static Long inlineSSFieldId, inlineSSAllowOtherOptionFieldId, oldSSFieldId, selMSFieldId;

	@BeforeAll
    public static void initialise() throws Exception
    {
		FieldOptionsApp.SelectionFieldsForm selectionFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
		inlineSSFieldId = selectionFieldsForm.inlineSSGreaterThan5000.getId();
		inlineSSAllowOtherOptionFieldId = selectionFieldsForm.inlineSSAllowOtherOption.getId();
		oldSSFieldId = selectionFieldsForm.oldSSGreaterThan5000.getId();
		selMSFieldId = selectionFieldsForm.selMSGreaterThan5000.getId();
    }	
	
	/**
	 * The varargs parameter lets tests pass either literal strings or arrays built from the
	 * generated lists.
	 */
	private List<SelectionOption> getActualValidFieldOptions(Long selectionFieldId, String... options) throws Exception
	{
		return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getValidSelectionFieldOptions(selectionFieldId, options).getOptions();
	}
	
	/**
	 * Checks the count first, then walks both lists in step, comparing each expected string with
	 * the display value at the same position, so the query must return matched options in the same
	 * order as the expected list.
	 */
	private void testOptions(String message, List<SelectionOption> actualOptions, List<String> expectedOptions)
	{
		Assertions.assertEquals(expectedOptions.size(), actualOptions.size(), "Number of Valid Options must be same");
		
		Iterator<SelectionOption> actualValItr = actualOptions.iterator();
		Iterator<String> expectedValItr = expectedOptions.iterator();
		String valueCompMessage = message + " Option value must be same";
		// The sizes were already asserted equal, so both iterators run out together and next()
		// never steps past the end of either list.
		while(expectedValItr.hasNext() || actualValItr.hasNext())
		{
			Assertions.assertEquals(expectedValItr.next(), actualValItr.next().getDisplayValue(), valueCompMessage);
		}		
	}
	
	@Test
	public void inlineSSTest() throws Exception
	{
		testOptions("Inline SS - Matched Option", getActualValidFieldOptions(inlineSSFieldId, "Choice5301"), 
						Collections.singletonList("Choice5301"));
	}

	@Test
	public void inlineSSUnmatchedValueTest() throws Exception
	{
		// An unknown value gives an empty result, not an exception.
		testOptions("Inline SS - Unmatched Option", getActualValidFieldOptions(inlineSSFieldId, "Unmatched Choice"), new ArrayList<String>());
	}
	
	@Test
	public void inlineSSAllowOtherOptionExistingOptionTest() throws Exception
	{
		testOptions("Inline SS Allow Other Option - Existing Option", getActualValidFieldOptions(inlineSSAllowOtherOptionFieldId, "Choice3"), 
						Collections.singletonList("Choice3"));
	}
	
	@Test
	public void inlineSSAllowOtherOptionNewOptionTest() throws Exception
	{
		// On the allow-other-option field, a value that is not one of its options is still
		// returned as valid.
		testOptions("Inline SS Allow Other Option - New Option", getActualValidFieldOptions(inlineSSAllowOtherOptionFieldId, "NewChoice"), 
						Collections.singletonList("NewChoice"));
	}
	
	@Test
	public void oldSSTest() throws Exception
	{
		testOptions("Old SS - Matched Option", getActualValidFieldOptions(oldSSFieldId, "Choice333"), 
						Collections.singletonList("Choice333"));
	}

	@Test
	public void oldSSUnmatchedValueTest() throws Exception
	{
		testOptions("Old SS - Unmatched Option", getActualValidFieldOptions(oldSSFieldId, "Unmatched Choice"), new ArrayList<String>());
	}
	
	/**
	 * Built once in the static block and shared by the tests, which take subList views of them.
	 */
	private static final List<String> VALID_OPTIONS ;
	private static final List<String> INVALID_OPTIONS ;
	static
	{
		String choiceStr = "Choice";
		VALID_OPTIONS = new ArrayList<String>();
		// Choice1 to Choice5500 with every multiple of 25 skipped: 220 names are dropped and 5280
		// remain, so Choice25 and Choice50 are absent.
		for(int i=1; i<= 5500; i++)
		{
			if((i%25) != 0)
			{
				VALID_OPTIONS.add(choiceStr + i);
			}
		}

		INVALID_OPTIONS = new ArrayList<String>();
		// Choice6001 to Choice12000, 6000 names, which the tests expect to match nothing on the
		// multi-select field.
		for(int i=6001; i<= 12000; i++)
		{
			INVALID_OPTIONS.add(choiceStr + i);
		}
	}
	
	//Less Than 5000
	@Test
	public void selMSLT5000AllMatchedOptionsTest() throws Exception
	{
		// Indexes 100 to 4599 give 4500 inputs, all expected back in the same order.
		List<String> inputValues = VALID_OPTIONS.subList(100,  4600); 
		testOptions("Less Than 5000 Options - Selection MS - All Matched Options", 
						getActualValidFieldOptions(selMSFieldId, inputValues.toArray(new String[0])), inputValues);
	}


	@Test
	public void selMSLT5000AllUnmatchedOptionsTest() throws Exception
	{
		// 1000 invalid names, so the expected result is empty.
		List<String> inputValues = INVALID_OPTIONS.subList(2000,  3000); 
		testOptions("Less Than 5000 Options - Selection MS - All Unmatched Options", 
						getActualValidFieldOptions(selMSFieldId, inputValues.toArray(new String[0])), new ArrayList<String>());
	}

	@Test
	public void selMSLT5000PartialMatchedOptionsTest() throws Exception
	{
		// The view is copied first, because addAll on a subList view would insert into the shared
		// VALID_OPTIONS itself; the result is 500 valid plus 200 invalid names, 700 inputs, with
		// only the 500 valid ones expected.
		List<String> inputValues = new ArrayList<String>(VALID_OPTIONS.subList(0,  500)); 
		inputValues.addAll(INVALID_OPTIONS.subList(300,  500));
		
		testOptions("Less Than 5000 Options - Selection MS - Partial Matched Options", 
						getActualValidFieldOptions(selMSFieldId, inputValues.toArray(new String[0])), VALID_OPTIONS.subList(0,  500));
	}
	
	//Equal to 5000

	@Test
	public void selMSET5000AllMatchedOptionsTest() throws Exception
	{
		// Indexes 280 to 5279 are exactly 5000 entries, the last 5000 of the 5280 valid names.
		List<String> inputValues = VALID_OPTIONS.subList(280,  5280); 
		testOptions("Equal to 5000 Options - Selection MS - All Matched Options", 
						getActualValidFieldOptions(selMSFieldId, inputValues.toArray(new String[0])), inputValues);
	}


	@Test
	public void selMSET5000AllUnmatchedOptionsTest() throws Exception
	{
		// The first 5000 invalid names.
		List<String> inputValues = INVALID_OPTIONS.subList(0,  5000); 
		testOptions("Equal to 5000 5000 Options - Selection MS - All Unmatched Options", 
						getActualValidFieldOptions(selMSFieldId, inputValues.toArray(new String[0])), new ArrayList<String>());
	}

	@Test
	public void selMSET5000PartialMatchedOptionsTest() throws Exception
	{
		// 3000 invalid names followed by 2000 valid ones make 5000 inputs; the valid names come
		// last but must be returned alone and in their own order.
		List<String> inputValues = new ArrayList<String>(INVALID_OPTIONS.subList(200,  3200)); 
		inputValues.addAll(VALID_OPTIONS.subList(1600,  3600));
		
		testOptions("Equal to 5000 Options - Selection MS - Partial Matched Options", 
						getActualValidFieldOptions(selMSFieldId, inputValues.toArray(new String[0])), VALID_OPTIONS.subList(1600,  3600));
	}

	//Greater than 5000
	@Test
	public void selMSGT5000AllMatchedOptionsTest() throws Exception
	{
		// All 5280 valid names, more than 5000 inputs, each expected back.
		testOptions("Greater than 5000 Options - Selection MS - All Matched Options", 
						getActualValidFieldOptions(selMSFieldId, VALID_OPTIONS.toArray(new String[0])), VALID_OPTIONS);
	}


	@Test
	public void selMSGT5000AllUnmatchedOptionsTest() throws Exception
	{
		// All 6000 invalid names, so the expected result is empty.
		testOptions("Greater than 5000 Options - Selection MS - All Unmatched Options", 
						getActualValidFieldOptions(selMSFieldId, INVALID_OPTIONS.toArray(new String[0])), new ArrayList<String>());
	}

	@Test
	public void selMSGT5000PartialMatchedOptionsTest() throws Exception
	{
		// 4800 valid names (indexes 300 to 5099) plus 2000 invalid ones make 6800 inputs.
		List<String> inputValues = new ArrayList<String>(VALID_OPTIONS.subList(300,  5100)); 
		inputValues.addAll(INVALID_OPTIONS.subList(2000,  4000));
		
		testOptions("Greater than 5000 Options - Selection MS - Partial Matched Options", 
						getActualValidFieldOptions(selMSFieldId, inputValues.toArray(new String[0])), VALID_OPTIONS.subList(300,  5100));
	}

	@Test
	public void nonSelectionFieldExceptionTest() throws Exception
	{
		// Assertions.fail throws an AssertionFailedError, which the CPAException catch does not
		// take, so the test fails when the call returns normally.
		try
		{
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getValidSelectionFieldOptions(FieldOptionsApp.LookupForm.getInstance().singleLineSSLookup.getId(), new String[] {"Option1"});
			Assertions.fail("DataValidationException is expected");
		}
		catch (CPAException e)
		{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, e.getErrorCode(), "Exception mismatch");
			// The error info must carry the lookup field's id under the key fieldId.
			Assertions.assertEquals(FieldOptionsApp.LookupForm.getInstance().singleLineSSLookup.getId(), e.getErrorInfo().get("fieldId"), "Error Info mismatch for fieldId");
		}
	}
	
	@Test
	public void nullOptionsArrayExceptionTest() throws Exception
	{
		try
		{
			// The cast passes a null array itself, not a varargs array holding one null element.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getValidSelectionFieldOptions(inlineSSFieldId, (String[]) null);
			Assertions.fail("DataValidationException is expected");
		}
		catch (CPAException e)
		{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, e.getErrorCode(), "Exception mismatch");	
		}
	}

	@Test
	public void emptyOptionsArrayExceptionTest() throws Exception
	{
		try
		{
			// An empty array is expected to give the same code as a null array.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getValidSelectionFieldOptions(selMSFieldId, new String[0]);
			Assertions.fail("DataValidationException is expected");
		}
		catch (CPAException e)
		{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, e.getErrorCode(), "Exception mismatch");	
		}
	}

	@Test
	public void nullOptionExceptionTest() throws Exception
	{
		try
		{
			// A null element among strings gives a different code from a null array.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getValidSelectionFieldOptions(selMSFieldId, new String[] { "Option1", null, "Option3"});
			Assertions.fail("DataValidationException is expected");
		}
		catch (CPAException e)
		{
			Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, e.getErrorCode(), "Exception mismatch");	
		}
	}

	@Test
	public void inlineSSMoreThanOneOptionExceptionTest() throws Exception
	{
		try
		{
			// Two options on the inlineSS field must raise MAX_LIMIT_EXCEEDED rather than return
			// results.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getValidSelectionFieldOptions(inlineSSFieldId, new String[] { "Option1", "Option2"});
			Assertions.fail("LimitationException is expected");
		}
		catch (CPAException e)
		{
			Assertions.assertEquals(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, e.getErrorCode(), "Exception mismatch");	
		}
	}
	
	@Test
	public void oldSSMoreThanOneOptionExceptionTest() throws Exception
	{
		try
		{
			// The oldSS field is expected to reject two options with the same code as the inlineSS
			// field.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getValidSelectionFieldOptions(oldSSFieldId, new String[] { "Option1", "Option2"});
			Assertions.fail("LimitationException is expected");
		}
		catch (CPAException e)
		{
			Assertions.assertEquals(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, e.getErrorCode(), "Exception mismatch");	
		}
	}
}
