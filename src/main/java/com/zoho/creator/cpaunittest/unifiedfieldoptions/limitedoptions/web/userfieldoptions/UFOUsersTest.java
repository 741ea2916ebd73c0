/*
 * JUnit 5 tests for the limited-options API of a users field, covering one field matched by user
 * name and one by email ID, on the WEB phase limit. Every test builds a MockedUserFieldParams for
 * one field ID from a shared form, mostly sets first-phase and next-phase limits from the pair in
 * USERS_AND_CUSTOMERS_LIMITS_MAP for a TestCaseType, and gets its expected options from
 * UserFieldOptionsTestUtil. It then passes them to a UserFieldOptionsTester and calls
 * testLimitedOptionsAPI. Without a search term, the expected list comes from the sum of the two
 * limits; with one, it comes from the term alone. The form is held in static state set once in
 * init, and every test reads it, so init must run first.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.USERS_AND_CUSTOMERS_LIMITS_MAP;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedUserFieldParams;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each test method is independent: it builds its own params and tester, and the only shared state
 * is the static form, which the tests only read.
 */
public class UFOUsersTest {

	private static CPAUserFieldOptionsApp.UsersFieldForm userFieldOptionsForm = null; 
	
	/**
	 * Runs once before any test in the class. If getInstance throws, JUnit reports the failure and
	 * none of the tests below run, since all of them read userFieldOptionsForm.
	 */
	@BeforeAll
	public static void init() throws Exception {
		// The tests only read usersByUserNameField and usersByEmailIdField from this instance, so
		// they share whatever the same getInstance call returns.
		userFieldOptionsForm = CPAUserFieldOptionsApp.UsersFieldForm.getInstance();
	}
	
	@Test
	public void usersByUsersNameLessThan200OptionsTest() throws Exception {
		// The mock is tied to a single field through its ID; every user-name test uses
		// usersByUserNameField, and only that ID separates them from the email tests further down.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		// getLeft of the map entry feeds the first-phase limit and getRight feeds the next-phase
		// limit, so the two setters must read the same TestCaseType key as the expected-options
		// call below.
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// The expected count is left plus right, so a pair (x, y) asks the helper for x + y user
		// names. If the map entry or this sum is changed, it no longer matches what the two phase
		// limits above request.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// The first argument is only a label for this case. WEB picks the phase-limit variant the
		// tester checks against, and it is the same in every test in this file.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		// Declared to throw Exception, so any failure raised inside the tester ends this test as
		// failed, with no local catch.
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameEqualTo200OptionsTest() throws Exception {
		// Same steps as the previous test, with only the TestCaseType key changed, here
		// EQUAL_TO_200_OPTIONS, in all three places it is read.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// Sum of the EQUAL_TO_200_OPTIONS pair; the expected size follows from the map entry, not
		// from the number in the method name.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void usersByUsersNameGreaterThan200OptionsTest() throws Exception {
		// GREATER_THAN_200_OPTIONS case, built the same way as the two tests before it.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// For a pair (x, y) under this key, the helper receives x + y, the same total the two
		// limits above add up to.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Grater than 200 options", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameEqualTo5000OptionsTest() throws Exception {
		// EQUAL_TO_5000_OPTIONS case on the user-name field; the limits and the expected count
		// come from the same map entry.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// Expected count is the sum of this entry's left and right values.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void usersByUsersNameGreaterThan5000OptionsTest() throws Exception {
		// GREATER_THAN_5000_OPTIONS case on the user-name field, the last of the five count cases
		// without a search term.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		// Sum of both limits of this entry, given to the user-name expectation helper.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Grater than 5000 options", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	
	@Test
	public void usersByUsersMailLessThan200OptionsTest() throws Exception {
		// From here on the email-ID field is used, running the same five count cases as the
		// user-name tests above.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// getExpectedMailIDsForUsers replaces the user-name helper; it gets the same
		// left-plus-right count, so only the kind of expected value differs from the matching
		// user-name test.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// The label carries "phase 1", but the limits set are the same two values as in the
		// user-name variant.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options - phase 1", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);		
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersMailEqualTo200OptionsTest() throws Exception {
		// EQUAL_TO_200_OPTIONS case on the email-ID field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// The expected email IDs are sized by the sum of this entry's two limits.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options - phase 1", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void usersByUsersMailGreaterThan200OptionsTest() throws Exception {
		// GREATER_THAN_200_OPTIONS case on the email-ID field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// The expected count is left plus right of the GREATER_THAN_200_OPTIONS entry.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Grater than 200 options", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersMailEqualTo5000OptionsTest() throws Exception {
		// EQUAL_TO_5000_OPTIONS case on the email-ID field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// The same sum-of-limits rule applies, with the email-ID helper.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void usersByUsersMailGreaterThan5000OptionsTest() throws Exception {
		// GREATER_THAN_5000_OPTIONS case on the email-ID field, the last email test without a
		// search term.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		// The sum of this entry's limits sizes the expected email-ID list.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Grater than 5000 options", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameLessThan200OptionsWithSearchTermTest() throws Exception {
		// The search-term tests start here. Each pairs a short term with the matching limit case,
		// and the same five terms are reused later for the email field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		// The term is set on the params the tester sends. The expected list below is derived from
		// the same string, so the two must be changed together.
		fieldParams.setSearchTerm("lt1");
		// The limits are still set from the map, but the expected list here does not use them.
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// Unlike the tests without a term, this expectation depends only on the search term. The
		// limit values affect the request, not the expected list.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsersWithSearchTerm("lt1");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameEqualTo200OptionsWithSearchTermTest() throws Exception {
		// User-name field with the term "et1" and the EQUAL_TO_200_OPTIONS limits.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		fieldParams.setSearchTerm("et1");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// The expected names come from "et1" alone, the same literal set on the params above.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsersWithSearchTerm("et1");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal than 200 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameGreaterThan200OptionsWithSearchTermTest() throws Exception {
		// User-name field with "gt1" and the GREATER_THAN_200_OPTIONS limits.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		fieldParams.setSearchTerm("gt1");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// The expectation is built from "gt1" alone; the limit pair is not used for it.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsersWithSearchTerm("gt1");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameEqualTo5000OptionsWithSearchTermTest() throws Exception {
		// User-name field with "et2" and the EQUAL_TO_5000_OPTIONS limits.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		fieldParams.setSearchTerm("et2");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// The expectation is derived from "et2" only.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsersWithSearchTerm("et2");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameGreaterThan5000OptionsWithSearchTermTest() throws Exception {
		// User-name field with "gt2" and the GREATER_THAN_5000_OPTIONS limits.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		fieldParams.setSearchTerm("gt2");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		// The expectation is derived from "gt2" only.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsersWithSearchTerm("gt2");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersMailLessThan200OptionsWithSearchTermTest() throws Exception {
		// Email-ID field with the same "lt1" term and LESS_THAN_200_OPTIONS limits as the matching
		// user-name test.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setSearchTerm("lt1");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// getExpectedUserMailIDsForUsersWithSearchTerm is the email counterpart of the search
		// helper and takes only the term.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUserMailIDsForUsersWithSearchTerm("lt1");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersMailEqualTo200OptionsWithSearchTermTest() throws Exception {
		// Email-ID field with "et1" and the EQUAL_TO_200_OPTIONS limits.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setSearchTerm("et1");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// The expected email IDs are computed from "et1" alone.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUserMailIDsForUsersWithSearchTerm("et1");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersMailGreaterThan200OptionsWithSearchTermTest() throws Exception {
		// Email-ID field with "gt1" and the GREATER_THAN_200_OPTIONS limits.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setSearchTerm("gt1");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// The expected email IDs are computed from "gt1" alone.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUserMailIDsForUsersWithSearchTerm("gt1");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersMailEqualTo5000OptionsWithSearchTermTest() throws Exception {
		// Email-ID field with "et2" and the EQUAL_TO_5000_OPTIONS limits.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setSearchTerm("et2");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// The expected email IDs are computed from "et2" alone.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUserMailIDsForUsersWithSearchTerm("et2");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersMailGreaterThan5000OptionsWithSearchTermTest() throws Exception {
		// Email-ID field with "gt2" and the GREATER_THAN_5000_OPTIONS limits, the last email
		// search case.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
		fieldParams.setSearchTerm("gt2");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		// The expected email IDs are computed from "gt2" alone.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUserMailIDsForUsersWithSearchTerm("gt2");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options with search term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameWithEmptySearchTermTest() throws Exception {
		// The edge cases for the search term follow, all on the user-name field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		// An empty term, sent with the EQUAL_TO_5000_OPTIONS limits.
		fieldParams.setSearchTerm("");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// The same empty string goes to the helper, so the test passes only if the tester's result
		// matches the helper's handling of an empty term.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsersWithSearchTerm("");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Empty Search Term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameWithBlankSearchTermTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		// A term of three spaces, kept apart from the empty-string case above.
		fieldParams.setSearchTerm("   ");
		fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// The exact three-space string is passed, so any trimming has to agree between the API
		// under test and this helper.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsersWithSearchTerm("   ");
		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Blank Search Term", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	@Test
	public void usersByUsersNameWithSearchTermTest() throws Exception {
		// Unlike every other test here, this one sets no phase limits, so the params keep whatever
		// limits MockedUserFieldParams starts with.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
		// The term has one space before and after "et1", which checks how padding around a real
		// term is treated.
		fieldParams.setSearchTerm(" et1 ");
		
		// The padded string, not "et1", is given to the helper, so the expected list depends on
		// how that helper handles the surrounding spaces.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForUsersWithSearchTerm(" et1 ");
		
		// The label describes the padding. WEB is used as in every other test.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Search Term have empty space at beginning and end", fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

}
