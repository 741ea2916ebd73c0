/*
 * Checks how UnifiedOptionsParams picks the number of options to request for a Kanban lookup field
 * under the MOBILE phase limit. Each test builds a KanbanSelectionFieldParams for a lookup field
 * and the Kanban view of the shared form, and may add a search term, a previous options digest, or
 * both. It then wraps the params with MOBILE and compares getRequiredOptionsCount with one of the
 * enum's limits. Tests without a digest expect the first-phase limit, and tests with a digest
 * expect the next-phase limit. Every case runs under both USE_CACHE and DO_NOT_USE_CACHE, with and
 * without a search term, and expects the same limit either way.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.kanbanfieldoptions;

import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LookupFieldOptionsPhaseLimitTest 
{	private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
	/**
	 * The form is fetched once for the whole class and read by every test; only its field ids and
	 * Kanban view id are used here.
	 */
	@BeforeAll
	public static void init() throws Exception
	{	lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
	}
	
	/**
	 * This is the baseline case: there is no digest and no search term, so the request counts as a
	 * first-phase request.
	 */
	@Test
	public void useCacheFirstPhaseLimitTest() throws Exception
	{	int firstPhaseLimit;
		KanbanSelectionFieldParams fieldParams;
		UnifiedOptionsParams optionsParams;
		// The DO_NOT_USE_CACHE tests below repeat these same inputs, so a difference between the
		// two cache contexts would show up as a failing pair.
		fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		// The expected value is read from the enum rather than written as a number, so changing
		// the MOBILE limits does not require editing these tests.
		firstPhaseLimit = CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit();
		// The argument order is expected first, then actual, so a failure message reports the enum
		// limit as the expected value.
		Assertions.assertEquals(firstPhaseLimit,optionsParams.getRequiredOptionsCount());
	}
	
	@Test
	public void useCacheNextPhaseLimitTest() throws Exception
	{	int nextPhaseLimit;
		KanbanSelectionFieldParams fieldParams;
		UnifiedOptionsParams optionsParams;
		fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		// Setting a previous digest is what makes this a follow-up request. The helper is given
		// 200 and returns a digest without a search term.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200)); 
		optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		// The next-phase limit is expected, not the first, because a digest is present on the
		// params.
		nextPhaseLimit = CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getNextPhaseLimit();
		Assertions.assertEquals(nextPhaseLimit,optionsParams.getRequiredOptionsCount());
	}
	
	@Test
	public void doNotUseCacheFirstPhaseLimitTest() throws Exception
	{	int firstPhaseLimit;
		KanbanSelectionFieldParams fieldParams;
		UnifiedOptionsParams optionsParams;
		fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		firstPhaseLimit = CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit();
		// Turning off the cache is expected to leave the first-phase count unchanged.
		Assertions.assertEquals(firstPhaseLimit,optionsParams.getRequiredOptionsCount());
	}
	
	@Test
	public void doNotUseCacheNextPhaseLimitTest() throws Exception
	{	int nextPhaseLimit;
		KanbanSelectionFieldParams fieldParams;
		UnifiedOptionsParams optionsParams;
		// This matches the cached next-phase case except for DO_NOT_USE_CACHE, and the digest
		// alone still decides the phase.
		fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);	
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200)); 
		optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		nextPhaseLimit = CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getNextPhaseLimit();
		Assertions.assertEquals(nextPhaseLimit,optionsParams.getRequiredOptionsCount());
	}
	
	@Test
	public void useCacheWithSearchFirstPhaseLimitTest() throws Exception
	{	int firstPhaseLimit;
		KanbanSelectionFieldParams fieldParams;
		UnifiedOptionsParams optionsParams;
		fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		// A search term with no digest must still give the first-phase limit, so searching by
		// itself does not move the request to a later phase.
		fieldParams.setSearchTerm("choice"); 
		optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		firstPhaseLimit = CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit();
		Assertions.assertEquals(firstPhaseLimit,optionsParams.getRequiredOptionsCount());
	}
	
	@Test
	public void useCacheWithSearchNextPhaseLimitTest() throws Exception
	{	int nextPhaseLimit;
		KanbanSelectionFieldParams fieldParams;
		UnifiedOptionsParams optionsParams;
		fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setSearchTerm("choice"); 
		// The digest comes from the with-search-term helper, which fits the search term set just
		// above. With that digest present, the next-phase limit is expected.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithSearchTerm(200)); 
		optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		nextPhaseLimit = CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getNextPhaseLimit();
		Assertions.assertEquals(nextPhaseLimit,optionsParams.getRequiredOptionsCount());
	}
	
	@Test
	public void doNotUseCacheWithSearchFirstPhaseLimitTest() throws Exception
	{	int firstPhaseLimit;
		KanbanSelectionFieldParams fieldParams;
		UnifiedOptionsParams optionsParams;
		fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("choice"); 
		optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		firstPhaseLimit = CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit();
		Assertions.assertEquals(firstPhaseLimit,optionsParams.getRequiredOptionsCount());
	}
	
	@Test
	public void doNotUseCacheWithSearchNextPhaseLimitTest() throws Exception
	{	int nextPhaseLimit;
		KanbanSelectionFieldParams fieldParams;
		UnifiedOptionsParams optionsParams;
		fieldParams = new KanbanSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsBaseForm.kanbanViewId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("choice"); 
		// This test combines all three inputs: no cache, a search term and a digest. The
		// next-phase limit is expected.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithSearchTerm(200)); 
		optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		nextPhaseLimit = CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getNextPhaseLimit();
		Assertions.assertEquals(nextPhaseLimit,optionsParams.getRequiredOptionsCount());
	}
}
