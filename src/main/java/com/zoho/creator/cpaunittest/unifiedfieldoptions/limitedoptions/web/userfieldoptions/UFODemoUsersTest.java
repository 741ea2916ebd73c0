/*
 * Checks the first WEB phase of limited options for four user fields on the dev instance of
 * UsersForm: users and portal users, each shown by user name and by email id. Each test compares
 * the returned display values, in order, against a fixed expected list. The admin's name and email
 * entries are read from CPAUnitTestProperties rather than written out.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.UsersFieldTestApp.UsersForm;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UFODemoUsersTest {

	/**
	 * The expected lists are sorted with UTUtil.sortedList and compared with assertEquals, so the
	 * options must come back in that same sorted order and with no extra entries.
	 */
	private static final List<String> EXPECTED_USER_NAMES = UTUtil.sortedList(Arrays.asList(PropertiesUtil.CPAUnitTestProperties.get("cpaAdminUserName"), "demouser_4", "demouser_5", "developer@devtest.example"));

	private static final List<String> EXPECTED_USER_EMAIL_IDS = UTUtil.sortedList(Arrays.asList(PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId"), "demouser_4@users.example", "demouser_5@users.example", "developer@devtest.example"));

	private static final List<String> EXPECTED_PORTAL_USER_NAMES = UTUtil.sortedList(Arrays.asList("demouser_1", "demouser_2", "demouser_3"));

	private static final List<String> EXPECTED_PORTAL_USER_EMAIL_IDS = UTUtil.sortedList(Arrays.asList("demouser_1@users.example", "demouser_2@users.example", "demouser_3@users.example"));

	/**
	 * The dev instance is loaded once before all tests and only read afterwards.
	 */
	private static UsersForm usersForm;

	@BeforeAll
	public static void initialize() throws Exception {
		usersForm = UsersForm.getDevInstance();
	}

	@Test
	public void usersByUserNameTest() throws Exception {

		testLimitedOptions(EXPECTED_USER_NAMES, usersForm.usersByUserName.getId());
	}

	@Test
	public void usersByEmailIdTest() throws Exception {
		testLimitedOptions(EXPECTED_USER_EMAIL_IDS, usersForm.usersByUserEmailId.getId());
	}

	@Test
	public void portalUsersByNameTest() throws Exception {
		testLimitedOptions(EXPECTED_PORTAL_USER_NAMES, usersForm.portalUsersByUserName.getId());
	}

	@Test
	public void portalUsersByEmailIdTest() throws Exception {
		testLimitedOptions(EXPECTED_PORTAL_USER_EMAIL_IDS, usersForm.portalUsersByEmailId.getId());
	}

	private void testLimitedOptions(List<String> expectedValues, long formCompId) throws Exception {
		// Plain UserFieldParams carry no digest or search term, so only the first WEB phase is
		// fetched; the cast expects a user field to yield UserFieldOptions.
		UserFieldOptions userFieldOptions = (UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(new UserFieldParams(formCompId), CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<String> userNames = userFieldOptions.getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());
		assertEquals(expectedValues, userNames);
	}

}
