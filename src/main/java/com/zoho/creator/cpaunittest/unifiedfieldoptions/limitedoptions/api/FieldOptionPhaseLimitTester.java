/*
 * Fetches limited field options in the MOBILE phase mode and asserts what each phase returns. A
 * fetch without a previous digest is the first phase and should return at most the first-phase
 * limit, plus a digest when more options remain. That digest is stored back into the params, and a
 * second fetch should return the next slice and no digest. testOptionsCount checks only sizes,
 * while testOptions checks display values in order. Both mutate the caller's FieldParams through
 * setPrevOptionsDigest.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;

import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assertions;

public class FieldOptionPhaseLimitTester {
	
	/**
	 * Checks whether the number of options is fetched correctly in each phase.
	 *
	 */
	public static void testOptionsCount(String message, FieldParams fieldParams, int optionCount)throws Exception
	{
		// Whether this call acts as the first or a later phase depends only on whether the params
		// already carry a previous digest.
		SelectionFieldOptions fieldOptions= (SelectionFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
		
		if (fieldParams.getPrevOptionsDigest() == null) //first phase
		{
			if (optionCount <= (LimitedOptionsPhaseLimit.MOBILE).getFirstPhaseLimit())
			{
				testFirstPhaseOptionsCount(message, optionCount, fieldOptions.getOptions().size());
				
				Assertions.assertNull(fieldOptions.getOptionsDigest(), "Option digest must be null");
			}
			else
			{
				// Here more options exist than fit in phase 1, so the first fetch must be capped
				// at exactly the first-phase limit.
				testFirstPhaseOptionsCount(message, (LimitedOptionsPhaseLimit.MOBILE).getFirstPhaseLimit(), fieldOptions.getOptions().size());
				
				Assertions.assertNotNull(fieldOptions.getOptionsDigest(), "For the second phase fetch, options digest should not be null");
				
				// Handing the returned digest back makes the next call continue after phase 1;
				// without it the second fetch would return phase 1 again.
				fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
				
				fieldOptions = (SelectionFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
				
				testSecondPhaseOptionsCount(message, optionCount, fieldOptions.getOptions().size());
				
				// Only two phases are exercised, so the second fetch is expected to end the
				// sequence with no digest.
				Assertions.assertNull(fieldOptions.getOptionsDigest(), "Option digest must be null");
			}
		}
		else
		{
			// The params arrived with a digest, so this single fetch is judged as a second phase
			// against the full optionCount.
			testSecondPhaseOptionsCount(message, optionCount, fieldOptions.getOptions().size());
			
			Assertions.assertNull(fieldOptions.getOptionsDigest(), "Option digest must be null");
		}
		
	}
	
	/**
	 * Checks whether the actual options are fetched correctly. It splits the expectedOptions into two based on first and second phase limit and compares the actual options with them.
	 */
	public static void testOptions(String message, FieldParams fieldParams, List<String> expectedOptions)throws Exception
	{
		SelectionFieldOptions fieldOptions = (SelectionFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
		
		// With first limit F and next limit N, a list of size S splits into [0, min(S,F)) and
		// [min(S,F), min(S,F+N)). For example, with F=200 and N=500, 5500 entries give indices
		// 0–199 and 200–699, and the rest are never checked.
		List<String> firstPhaseOptions = expectedOptions.subList(0, Math.min(expectedOptions.size(), (LimitedOptionsPhaseLimit.MOBILE).getFirstPhaseLimit()));
		
		List<String> secondPhaseOptions = expectedOptions.subList(Math.min(expectedOptions.size(), (LimitedOptionsPhaseLimit.MOBILE).getFirstPhaseLimit()), Math.min(expectedOptions.size(), (LimitedOptionsPhaseLimit.MOBILE).getFirstPhaseLimit() + (LimitedOptionsPhaseLimit.MOBILE).getNextPhaseLimit()));
		
		compare(message, firstPhaseOptions, fieldOptions.getOptions());
		
		// An empty second slice means everything fit in phase 1, so no follow-up digest should
		// exist.
		if (secondPhaseOptions.isEmpty())
		{
			Assertions.assertNull(fieldOptions.getOptionsDigest(), "Option digest must be null");
		}
		else
		{
			Assertions.assertNotNull(fieldOptions.getOptionsDigest(), "For the second phase fetch, options digest should not be null");
			
			fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
			
			fieldOptions = (SelectionFieldOptions)QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
			
			compare(message, secondPhaseOptions, fieldOptions.getOptions());
			
			Assertions.assertNull(fieldOptions.getOptionsDigest(), "Option digest must be null");
		}
	}
	
	private static void testFirstPhaseOptionsCount(String message, int optionCount, int actualOptionCount)
	{
		Assertions.assertEquals(optionCount, actualOptionCount, message + " - phase 1 options count must be same");
	}
	
	private static void testSecondPhaseOptionsCount(String message, int optionCount, int actualOptionCount)
	{
		// The second phase holds whatever is left after the first limit, capped at the next limit.
		// For example, with limits 200 and 500, 600 options expect 400, and 900 options expect
		// 500.
		if (optionCount <= (LimitedOptionsPhaseLimit.MOBILE).getFirstPhaseLimit() + (LimitedOptionsPhaseLimit.MOBILE).getNextPhaseLimit())
		{
			Assertions.assertEquals(optionCount - (LimitedOptionsPhaseLimit.MOBILE).getFirstPhaseLimit(), actualOptionCount, message + " - phase 2 options count must be same");
		}
		else
		{
			Assertions.assertEquals((LimitedOptionsPhaseLimit.MOBILE).getNextPhaseLimit(), actualOptionCount, message + " - phase 2 options count must be same");
		}
	}
	
	private static void compare(String message, List<String> exceptedCurrPhaseOptions, List<SelectionOption> actualOptions) {
		
		// Checking sizes first means the loop, driven by the actual iterator, never runs past the
		// expected list.
		Assertions.assertEquals(exceptedCurrPhaseOptions.size(), actualOptions.size(), "Total number of options must be same : " + message);
		
		Iterator<SelectionOption> actualValItr = actualOptions.iterator();
		Iterator<String> expectedValItr = exceptedCurrPhaseOptions.iterator();
		
		String valueCompMessage = "Options value must be same : " + message;	
		while (actualValItr.hasNext()) {
			// Only display values are compared, so other option fields may differ without failing.
			String actualVal = actualValItr.next().getDisplayValue();
			String expectedVal = expectedValItr.next();

			Assertions.assertEquals(expectedVal, actualVal, valueCompMessage);
		}
	}
}
