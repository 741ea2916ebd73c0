package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.filterfieldoptions;

import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupFieldsBaseForm;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks which limit UnifiedOptionsParams picks as the required options count for a lookup field;
 * no options are fetched.
 */
public class LookupFieldOptionsPhaseLimitTest 
{
	/**
	 * Set once by init before any test runs and shared by all tests.
	 */
	private static LookupFieldsBaseForm lookupFieldsBaseForm = null;
	
	/**
	 * Gets the instance of all lookup fields form for the tests to be run on.
	 */
	@BeforeAll
	public static void init() throws Exception
	{
		lookupFieldsBaseForm = LookupFieldsBaseForm.getInstance();
	}
	
	/**
	 * Checks that the required options count matches the mobile app first phase limit.
	 */
	@Test
	public void firstPhaseLimitForAPITest() throws Exception
	{
		// No previous digest is set, so the params are in the first phase.
		FilterLookupFieldParams fieldParams = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), new SimpleDataFormatter());
		
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
		
		Assertions.assertEquals((LimitedOptionsPhaseLimit.MOBILE).getFirstPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
	}
	
	/**
	 * Checks that the required options count matches the mobile app next phase limit.
	 */
	@Test
	public void nextPhaseLimitForAPITest() throws Exception
	{
		FilterLookupFieldParams fieldParams = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), new SimpleDataFormatter());
		
		// Setting a previous digest moves the params to the next phase. The count given to the
		// helper is not asserted here.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
		
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, LimitedOptionsPhaseLimit.MOBILE);
		
		Assertions.assertEquals((LimitedOptionsPhaseLimit.MOBILE).getNextPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
	}
	
}
