/*
 * Checks the option count UnifiedOptionsParams derives from UserFieldParams under the WEB phase
 * limit, without running any query. Without a previous digest the count must equal WEB's
 * first-phase limit. With a digest from FieldOptionsTestUtil it must equal the next-phase limit.
 * Each case is tried with and without the search term "user", so only the digest decides which
 * limit applies.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UFOPhaseLimitTest {

	/**
	 * Set once before all tests and only read; it supplies the portal-user field ids.
	 */
	private static CPAUserFieldOptionsApp.UsersFieldForm userFieldOptionsForm;

	@BeforeAll
	public static void init() throws Exception {
		userFieldOptionsForm = CPAUserFieldOptionsApp.UsersFieldForm.getInstance();
	}

	@Test
	public void firstPhaseLimitForWEBTest() throws Exception {
		UserFieldParams fieldParams = new UserFieldParams(userFieldOptionsForm.portalUsersByUserNameFiled.getId());
		// No digest is set, so this counts as a first-phase request.
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
	}

	@Test
	public void nextPhaseLimitForWEBTest() throws Exception {
		UserFieldParams fieldParams = new UserFieldParams(userFieldOptionsForm.portalUsersByEmailIdFiled.getId());
		// The digest is built by FieldOptionsTestUtil with the argument 200 instead of coming from
		// a real query, as it does in the kanban tests.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
	}

	@Test
	public void firstPhaseLimitForWEBTestWithSearch() throws Exception {
		UserFieldParams fieldParams = new UserFieldParams(userFieldOptionsForm.portalUsersByUserNameFiled.getId());
		fieldParams.setSearchTerm("user");
		// A search term alone, with no digest, still yields the first-phase limit.
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
	}

	@Test
	public void nextPhaseLimitForWEBWithSearchTest() throws Exception {
		UserFieldParams fieldParams = new UserFieldParams(userFieldOptionsForm.portalUsersByEmailIdFiled.getId());
		fieldParams.setSearchTerm("user");
		// The search-term variant of the digest builder is used here, matching the search term set
		// just above.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithSearchTerm(200));
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
	}
}
