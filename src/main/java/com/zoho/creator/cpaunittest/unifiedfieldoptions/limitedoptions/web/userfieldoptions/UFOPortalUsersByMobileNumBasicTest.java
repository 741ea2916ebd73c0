/*
 * Tests the WEB-phase limited field options of two portal-user fields on the portal user test
 * form, one listing users by mail id and one by mobile number. init reads both field ids once.
 * Each test requests options through QueryManager in the unit-test data context, casts the result
 * to UserFieldOptions and keeps only the display values. The values are compared in order with
 * lists built by CPAPortalUserTestApp, with and without a search term.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAPortalUserTestApp;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UFOPortalUsersByMobileNumBasicTest {

	/**
	 * Shared failure messages for the length and content assertions; the mail search test writes
	 * the same text inline.
	 */
	private static final String LENGTH_MISMATCH_MSG = "Expected and Actual Options length must be same";
	private static final String OPTIONS_MISMATCH_MSG = "Expected and Actual Options are must be same";
	private static Long mailIdsCmpId;
	private static Long mobileNumberCmpId;

	@BeforeAll
	public static void init() throws Exception {
		CPAPortalUserTestApp.PortalUserTestForm portalUserTestForm = CPAPortalUserTestApp.PortalUserTestForm.getInstance();
		mailIdsCmpId = portalUserTestForm.portalUserByMailId.getId();
		mobileNumberCmpId = portalUserTestForm.portalUserByMobileNumber.getId();
	}

	@Test
	public void getLimitedFieldOptionsForPUByMailTest() throws Exception {
		UserFieldParams userFieldParams = new UserFieldParams(mailIdsCmpId);

		// Mapping to display values lets the result be compared with plain string lists; the cast
		// expects a user field to yield UserFieldOptions.
		List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(userFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());

		// Length is asserted first, so a count mismatch gets its own message before the list
		// comparison, which also fails when the same values come back in another order.
		Assertions.assertEquals(CPAPortalUserTestApp.getExpectedPuOptionsWithMail().size(), actualFieldOption.size(), LENGTH_MISMATCH_MSG);
		Assertions.assertEquals(CPAPortalUserTestApp.getExpectedPuOptionsWithMail(), actualFieldOption, OPTIONS_MISMATCH_MSG);
	}

	@Test
	public void getLimitedFieldOptionsForPUByMobileNumberTest() throws Exception {
		UserFieldParams userFieldParams = new UserFieldParams(mobileNumberCmpId);

		// The request is the same as in the mail test except for the component id, so any
		// difference in output comes from which field is queried.
		List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(userFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());

		Assertions.assertEquals(CPAPortalUserTestApp.getExpectedPuOptionWithMobileNumber().size(), actualFieldOption.size(), LENGTH_MISMATCH_MSG);
		Assertions.assertEquals(CPAPortalUserTestApp.getExpectedPuOptionWithMobileNumber(), actualFieldOption, OPTIONS_MISMATCH_MSG);
	}

	@Test
	public void getLimitedFieldOptionsForPUByMailWithSearchTermTest() throws Exception {
		// The expected mail ids come from the helper given the same term, so the server-side
		// filtering is checked against the fixture-side list.
		String searchTerm = "04";
		List<String> expectedMailIds = CPAPortalUserTestApp.getExpectedMailWithSearchTerm(searchTerm);

		UserFieldParams userFieldParams = new UserFieldParams(mailIdsCmpId);
		// Setting the term narrows the options; without it this test would repeat the unfiltered
		// case.
		userFieldParams.setSearchTerm(searchTerm);

		List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(userFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB)).getOptions()
				.stream()
				.map(Option::getDisplayValue)
				.collect(Collectors.toList());

		Assertions.assertEquals(expectedMailIds.size(), actualFieldOption.size(), "Expected and Actual Options length must be same");
		Assertions.assertEquals(expectedMailIds, actualFieldOption, "Expected and Actual Options are must be same");
	}

	@Test
	public void getLimitedFieldOptionsForPUByMobileNumberWithExistSearchTermTest() throws Exception {
		String searchTerm = "04";
		List<String> expectedMobileNumbers = CPAPortalUserTestApp.getExpectedMobileNumberWithSearchTerm(searchTerm);

		UserFieldParams userFieldParams = new UserFieldParams(mobileNumberCmpId);
		userFieldParams.setSearchTerm(searchTerm);

		List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(userFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());

		Assertions.assertEquals(expectedMobileNumbers.size(), actualFieldOption.size(), LENGTH_MISMATCH_MSG);
		Assertions.assertEquals(expectedMobileNumbers, actualFieldOption, OPTIONS_MISMATCH_MSG);
	}

	@Test
	public void getLimitedFieldOptionsForPUByMobileNumberWithNonExistSearchTermTest() throws Exception {
		// Same flow as the "04" case with a different term, so the result is checked against
		// whatever the helper returns for "06", including an empty list.
		String searchTerm = "06";
		List<String> expectedMobileNumbers = CPAPortalUserTestApp.getExpectedMobileNumberWithSearchTerm(searchTerm);

		UserFieldParams userFieldParams = new UserFieldParams(mobileNumberCmpId);
		userFieldParams.setSearchTerm(searchTerm);

		List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(userFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());

		Assertions.assertEquals(expectedMobileNumbers.size(), actualFieldOption.size(), LENGTH_MISMATCH_MSG);
		Assertions.assertEquals(expectedMobileNumbers, actualFieldOption, OPTIONS_MISMATCH_MSG);
	}

}
