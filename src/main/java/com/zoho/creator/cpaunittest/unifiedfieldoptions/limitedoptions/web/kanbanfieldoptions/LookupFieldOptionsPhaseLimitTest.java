/*
 * Checks how many options a web Kanban lookup request asks for, reading `getRequiredOptionsCount`
 * from `UnifiedOptionsParams` without fetching any options. A request with no previous digest must
 * ask for the first-phase limit. A request carrying a digest must ask for the next-phase limit.
 * Each case is run with and without cache use, showing that the cache setting does not change the
 * count.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.kanbanfieldoptions;

import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LookupFieldOptionsPhaseLimitTest {
	
	/**
	 * Shared form with the lookup fields and Kanban view; loaded once before all tests.
	 */
	private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
	
	@BeforeAll
	public static void init() throws Exception{
		lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
	}
	
    //Lookup - MS
	@Test
	public void useCacheFirstPhaseLimitForWEBTest() throws Exception{
		// No previous digest is set, so this is a first-phase request.
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), optionsParams.getRequiredOptionsCount());
	}

	@Test
	public void useCaseNextPhaseLimitTest() throws Exception{
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		// Setting a previous digest marks the request as a later phase, which switches the count
		// to the next-phase limit.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit(), optionsParams.getRequiredOptionsCount());
	}

	@Test
	public void doNotUseCacheFirstPhaseLimitForWEBTest() throws Exception{
		// Same as the cached first-phase case, differing only in the cache context.
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), optionsParams.getRequiredOptionsCount());
	}

	@Test
	public void doNotUseCaseNextPhaseLimitTest() throws Exception{
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit(), optionsParams.getRequiredOptionsCount());
	}

}
