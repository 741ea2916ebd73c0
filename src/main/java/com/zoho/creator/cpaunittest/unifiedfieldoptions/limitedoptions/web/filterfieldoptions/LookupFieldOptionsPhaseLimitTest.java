/*
 * Checks how many options UnifiedOptionsParams requests for a filter lookup field under the WEB
 * phase limit. Each test builds FilterLookupFieldParams from a lookup field id on a shared form,
 * wraps it with the WEB limit and compares getRequiredOptionsCount with that enum's limits:
 * first-phase without a previous options digest, next-phase with one.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.filterfieldoptions;

import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LookupFieldOptionsPhaseLimitTest {
	private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;

	@BeforeAll
	public static void init() throws Exception {
		lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
	}

	@Test
	public void firstPhaseLimitForWEBTest() throws Exception {
		// No previous options digest is set, so this request counts as the first phase.
		FilterLookupFieldParams filterLookupFieldParams = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId(),new SimpleDataFormatter());
		UnifiedOptionsParams unifiedOptionsParams = new UnifiedOptionsParams(filterLookupFieldParams,CPAEnums.LimitedOptionsPhaseLimit.WEB);
		Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),unifiedOptionsParams.getRequiredOptionsCount(),"Options count must be same");
	}

	@Test
	public void nextPhaseLimitForWEBTest() throws Exception {
		FilterLookupFieldParams filterLookupFieldParams = new FilterLookupFieldParams(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(),new SimpleDataFormatter());
		// A prior digest marks this as a follow-up request, which should switch the count to the
		// next-phase limit.
		filterLookupFieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
		UnifiedOptionsParams unifiedOptionsParams = new UnifiedOptionsParams(filterLookupFieldParams,CPAEnums.LimitedOptionsPhaseLimit.WEB);
		Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit(),unifiedOptionsParams.getRequiredOptionsCount(),"Options count must be same");
	}

}
