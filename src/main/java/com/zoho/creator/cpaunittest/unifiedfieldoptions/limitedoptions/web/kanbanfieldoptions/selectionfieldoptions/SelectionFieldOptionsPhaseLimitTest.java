/*
 * Checks which option count UnifiedOptionsParams requests for kanban selection-field params under
 * the WEB phase limit. With no previous digest the count must equal WEB's first-phase limit. Once
 * a real phase-one query has supplied the digest, it must equal WEB's next-phase limit. Each case
 * runs under both USE_CACHE and DO_NOT_USE_CACHE, so the count is shown not to depend on cache
 * context.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.kanbanfieldoptions.selectionfieldoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class SelectionFieldOptionsPhaseLimitTest {

	/**
	 * Set once before all tests; it supplies the field ids and the kanban view id used by every
	 * case.
	 */
	private static SelectionFieldsForm selectionFieldsForm;

	@BeforeAll
	public static void init() throws Exception {
		selectionFieldsForm = SelectionFieldsForm.getInstance();
	}

	@Test
	public void useCacheFirstPhaseLimitTest() throws Exception {
		// No query runs here; the required count is read from the freshly built params, which have
		// no digest.
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId(), selectionFieldsForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		UnifiedOptionsParams optParams = new UnifiedOptionsParams(fieldParams, LimitedOptionsPhaseLimit.WEB);
		assertEquals(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), optParams.getRequiredOptionsCount());
	}

	@Test
	public void useCacheNextPhaseLimitTest() throws Exception {
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000.getId(), selectionFieldsForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		// inlineSSGreaterThan5000 is queried for real so that a genuine phase-one digest can be
		// put on the params.
		SelectionFieldOptions phaseOneFieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		fieldParams.setPrevOptionsDigest(phaseOneFieldOptions.getOptionsDigest());

		// Built after the digest is set, so it sees the params in their follow-up state.
		UnifiedOptionsParams optParams = new UnifiedOptionsParams(fieldParams, LimitedOptionsPhaseLimit.WEB);
		assertEquals(LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit(), optParams.getRequiredOptionsCount());
	}

	@Test
	public void doNotUseCacheFirstPhaseLimitTest() throws Exception {
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId(), selectionFieldsForm.kanbanViewId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		UnifiedOptionsParams optParams = new UnifiedOptionsParams(fieldParams, LimitedOptionsPhaseLimit.WEB);
		assertEquals(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), optParams.getRequiredOptionsCount());
	}

	@Test
	public void doNotUseCacheNextPhaseLimitTest() throws Exception {
		// Same flow as the cached next-phase test; only the cache context changes.
		KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000.getId(), selectionFieldsForm.kanbanViewId, CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelectionFieldOptions phaseOneFieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		fieldParams.setPrevOptionsDigest(phaseOneFieldOptions.getOptionsDigest());

		UnifiedOptionsParams optParams = new UnifiedOptionsParams(fieldParams, LimitedOptionsPhaseLimit.WEB);
		assertEquals(LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit(), optParams.getRequiredOptionsCount());
	}
}
