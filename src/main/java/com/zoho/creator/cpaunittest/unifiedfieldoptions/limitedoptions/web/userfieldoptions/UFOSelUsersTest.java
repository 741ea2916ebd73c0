/*
 * Exercises the limited-options API for the two users fields of a shared form and checks each
 * response against an expected list built by UserFieldOptionsTestUtil, across size buckets, search
 * terms and whitespace-only terms. The form is fetched once before any test and held in a static
 * field. Each test builds its own MockedUserFieldParams for either the user-name field or the
 * email-ID field and copies the first and next phase limits for one TestCaseType from
 * SEL_USERS_AND_SEL_ROLES_LIMITS_MAP. It then builds the expected list and hands everything to a
 * fresh UserFieldOptionsTester with the WEB phase limit. No test here writes to the shared form
 * field or reuses another test's parameters, so the tests do not rely on the order JUnit runs them
 * in.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedUserFieldParams;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The 23 tests fall into four groups of five plus three edge cases. The groups are user name
 * without a search term, email ID without a search term, user name with a search term, and email
 * ID with a search term. The edge cases cover empty, blank and padded terms on the user-name
 * field.
 */
public class UFOSelUsersTest {

	private static CPAUserFieldOptionsApp.UsersFieldForm userFieldOptionsForm;
	
	/**
	 * Runs once before the first test of the class. If getInstance throws, none of the test bodies
	 * run, so a setup failure shows up on every test at once rather than on one.
	 */
	@BeforeAll
	public static void init() throws Exception {
		// The tests dereference this field without a null check, so each of them depends on this
		// assignment having succeeded.
		userFieldOptionsForm = CPAUserFieldOptionsApp.UsersFieldForm.getInstance();
	}
	
	
	/**
	 * Unsearched user-name case for the LESS_THAN_200_OPTIONS bucket. The map entry for that key
	 * sets both the request limits and the expected count.
	 */
	@Test
	public void selUsersByUsersNameLessThan200OptionsTest() throws Exception {		
		// A new params object per test keeps limits and search terms from one case out of the
		// next.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		// getLeft feeds the first-phase limit and getRight the next-phase limit, and the same two
		// values are summed below for the expected list. Changing a map entry therefore moves
		// request and expectation together. For an entry of (100, 50), the request would carry
		// limits 100 and 50 and the helper would be asked for 150 names.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());

		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsers(
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		// WEB is passed in every test of this class. Between cases, only the field, the limits,
		// the search term, the label and the expected list vary.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options - phase 1", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		// Because the method declares throws Exception, any checked failure from the helper or the
		// tester surfaces as a test error here.
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Boundary case keyed by EQUAL_TO_200_OPTIONS. Where the boundary sits is decided entirely by
	 * that map entry, since no number appears in this method.
	 */
	@Test
	public void selUsersByUsersNameEqualTo200OptionsTest() throws Exception {		
		// Same user-name field as the previous test; only the TestCaseType key differs.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft());
		// The four map lookups in this method all use the same key, so the limits set and the
		// count summed below come from one entry.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsers(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
				
		
		
		// The expected list is the user-name helper's output for the summed limits, so the check
		// covers the total across the first phase and the next phase.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options - phase 1", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	
	/**
	 * Case keyed by GREATER_THAN_200_OPTIONS, using the same call sequence as the two cases above.
	 */
	@Test
	public void selUsersByUsersNameGreaterThan200OptionsTest() throws Exception {		
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft());
		// The next-phase limit is set before the tester is built, so the params object is complete
		// when the tester receives it.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsers(
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// The tester receives the fully populated params and the expected names together; nothing
		// is changed on either after this point.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Grater than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	/**
	 * Case keyed by EQUAL_TO_5000_OPTIONS on the user-name field. The edge-case tests at the end
	 * reuse this same entry.
	 */
	@Test
	public void selUsersByUsersNameEqualTo5000OptionsTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		// As in the other unsearched cases, left plus right of this entry is the number of names
		// requested from the helper below.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsers(
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());

		
		
		// Same construction as the 200-bucket cases; only the key and the label change.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Case keyed by GREATER_THAN_5000_OPTIONS. This is the last unsearched user-name case.
	 */
	@Test
	public void selUsersByUsersNameGreaterThan5000OptionsTest() throws Exception {		
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft());
		// Both limits come from the GREATER_THAN_5000_OPTIONS entry; the expected count below is
		// their sum.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsers(
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());

		
		// The label is passed as given and is the first constructor argument in every test.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Grater than 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	
	/**
	 * Start of the email-ID group. It repeats the five size buckets against
	 * selUsersByEmailIdField.
	 */
	@Test
	public void selUsersByUsersMailLessThan200OptionsTest() throws Exception {		
		// Switching to the email-ID field is what changes the kind of option returned. The
		// matching helper below must therefore be the mail-ID one.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		// The limits are identical to the matching user-name case, so the two groups differ only
		// in the field and in the helper used for the expected list.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsers(
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());

		
		// The expected list comes from getExpectedMailIDsForSelUsers. Pairing the name helper with
		// this field would compare names against email options.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		
		// The API call and the comparison both happen inside testLimitedOptionsAPI.
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Email-ID case keyed by EQUAL_TO_200_OPTIONS.
	 */
	@Test
	public void selUsersByUsersMailEqualTo200OptionsTest() throws Exception {		
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft());
		// The same entry supplies the first limit, the next limit and both halves of the sum
		// below.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsers(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// Mail IDs for the summed limits are what the tester checks against.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	/**
	 * Email-ID case keyed by GREATER_THAN_200_OPTIONS.
	 */
	@Test
	public void selUsersByUsersMailGreaterThan200OptionsTest() throws Exception {		
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft());
		// The next-phase limit from getRight is added to getLeft below to size the expected list.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsers(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());

		
		// One tester is built per test and used once.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Grater than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	
	/**
	 * Email-ID case keyed by EQUAL_TO_5000_OPTIONS.
	 */
	@Test
	public void selUsersByUsersMailEqualTo5000OptionsTest() throws Exception {		
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		// Both limits come from the EQUAL_TO_5000_OPTIONS entry.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsers(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());

		
		// Expected mail IDs and params are both final inputs to the tester at this point.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Email-ID case keyed by GREATER_THAN_5000_OPTIONS.
	 */
	@Test
	public void selUsersByUsersMailGreaterThan5000OptionsTest() throws Exception {		
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft());
		// Limits for the largest bucket; the expected count below is again left plus right.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsers(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft() + 
				UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());

		
		// The label is passed to the tester together with the GREATER_THAN_5000_OPTIONS params.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Grater than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Start of the searched user-name group. Each case pairs a bucket's limits with a search term.
	 * The expected list comes from the term alone rather than from the limits.
	 */
	@Test
	public void selUsersByUserNameLessThan200OptionsWithSearchTest() throws Exception {	
		// The search term is set on this object before the limits. The order does not matter
		// because each setter writes its own value.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("lt1");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		// The limits are still sent with the request even though the expected list below does not
		// use them.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsersWithSearchTerm("lt1");
		// The term "lt1" is passed unchanged to both the params and the helper, so the request and
		// the expectation see the same string.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		// The tester compares the filtered response against the helper's list for "lt1".
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Searched user-name case with the EQUAL_TO_200_OPTIONS limits and the term "et1".
	 */
	@Test
	public void selUsersByUserNameEqualTo200OptionsWithSearchTermTest() throws Exception {		
		// Same user-name field as the other searched cases in this group.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("et1");
		
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft());
		// Both limits come from the EQUAL_TO_200_OPTIONS entry. The search term set above stays on
		// the same object.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsersWithSearchTerm("et1");
		// The expected list depends only on "et1". The outcome rests on the helper's list for that
		// term fitting what the API returns under these limits.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Searched user-name case with the GREATER_THAN_200_OPTIONS limits and the term "gt1".
	 */
	@Test
	public void selUsersByUserNameGreaterThan200OptionsWithSearchTermTest() throws Exception {		
		// A fresh params object, so the "et1" term from the previous case cannot carry over.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("gt1");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft());
		// Limits from GREATER_THAN_200_OPTIONS go with the "gt1" term in the same request.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsersWithSearchTerm("gt1");
		// Expected names come from getExpectedUsersNameForSelUsersWithSearchTerm for "gt1".
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Searched user-name case with the EQUAL_TO_5000_OPTIONS limits and the term "et2".
	 */
	@Test
	public void selUsersByUserNameEqualTo5000OptionsWithSearchTermTest() throws Exception {		
		// The user-name field again; the email-ID counterpart of this case appears later in the
		// file.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("et2");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		// Limits from EQUAL_TO_5000_OPTIONS are set after the term; both end up on the same params
		// object.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsersWithSearchTerm("et2");
		// The expected names for "et2" are built without reference to the limits.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Searched user-name case with the GREATER_THAN_5000_OPTIONS limits and the term "gt2"; it
	 * closes the user-name search group.
	 */
	@Test
	public void selUsersByUserNameGreaterThan5000OptionsWithSearchTermTest() throws Exception {	
		// Each searched case constructs its own params, like the unsearched ones.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("gt2");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft());
		// Limits from GREATER_THAN_5000_OPTIONS are sent together with "gt2".
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsersWithSearchTerm("gt2");
		// Expected names come from the search helper for "gt2".
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Start of the searched email-ID group. It reuses the same five term-and-bucket pairs as the
	 * user-name group.
	 */
	@Test
	public void selUsersByUserMailLessThan200OptionsWithSearchTermTest() throws Exception {
		// The email-ID field, so the search helper used below must be the mail-ID variant.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("lt1");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		// Limits from LESS_THAN_200_OPTIONS, matching the "lt1" user-name case.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsersWithSearchTerm("lt1");
		// Expected mail IDs come from getExpectedMailIDsForSelUsersWithSearchTerm for "lt1".
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Searched email-ID case with the EQUAL_TO_200_OPTIONS limits and the term "et1".
	 */
	@Test
	public void selUsersByUserMailEqualTo200OptionsWithSearchTermTest() throws Exception {		
		// A fresh params object for the email-ID field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("et1");
		
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getLeft());
		// Limits from EQUAL_TO_200_OPTIONS go with the "et1" term.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsersWithSearchTerm("et1");
		// The term is passed identically here and on the params, so both sides filter on the same
		// raw string.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Searched email-ID case with the GREATER_THAN_200_OPTIONS limits and the term "gt1".
	 */
	@Test
	public void selUsersByUserMailGreaterThan200OptionsWithSearchTermTest() throws Exception {		
		// The email-ID field, as in the rest of this group.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("gt1");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getLeft());
		// Limits from GREATER_THAN_200_OPTIONS are set after the term.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_200_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsersWithSearchTerm("gt1");
		// Expected mail IDs for "gt1" are checked against the response.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Searched email-ID case with the EQUAL_TO_5000_OPTIONS limits and the term "et2".
	 */
	@Test
	public void selUsersByUserMailEqualTo5000OptionsWithSearchTermTest() throws Exception {		
		// A fresh params object for the email-ID field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("et2");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		// Limits from EQUAL_TO_5000_OPTIONS go with "et2".
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsersWithSearchTerm("et2");
		// The expected list for "et2" does not use the limits.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Searched email-ID case with the GREATER_THAN_5000_OPTIONS limits and the term "gt2"; it
	 * closes the email-ID search group.
	 */
	@Test
	public void selUsersByUserMailGreaterThan5000OptionsWithSearchTermTest() throws Exception {	
		// The email-ID field, as in the rest of this group.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByEmailIdField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("gt2");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getLeft());
		// Limits from GREATER_THAN_5000_OPTIONS are sent with "gt2".
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.GREATER_THAN_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelUsersWithSearchTerm("gt2");
		// Expected mail IDs for "gt2" are checked by the tester.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options with search", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	/**
	 * First of three edge cases on the user-name field. All three use the EQUAL_TO_5000_OPTIONS
	 * limits, so only the search term differs between them.
	 */
	@Test
	public void selUsersByUsersNameWithEmptySearchTermTest() throws Exception {		
		// The user-name field; none of the edge cases use the email-ID field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set Search Term
		fieldParams.setSearchTerm("");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		// The EQUAL_TO_5000_OPTIONS entry supplies the limits here, as in the unsearched 5000
		// case.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsersWithSearchTerm("");
		// The same empty string goes to the helper, so how an empty term is treated is decided on
		// both sides by code outside this class.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Empty Search Term ", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Second edge case: a term of three spaces.
	 */
	@Test
	public void selUsersByUsersNameWithBlankSearchTermTest() throws Exception {		
		// A fresh params object, so the empty term from the previous case is not reused.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set Search Term as blank
		fieldParams.setSearchTerm("   ");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		// The limits match the empty-term case, so any difference in outcome comes from the term
		// alone.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsersWithSearchTerm("   ");
		
		// The helper receives the same three spaces as the request. Whether whitespace is trimmed
		// is left to the helper and the API under test.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Blank Search Term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Third edge case: "et1" padded with one space on each side.
	 */
	@Test
	public void selUsersByUsersNameWithSearchTermTest() throws Exception {	
		// The user-name field, the same as the unpadded "et1" case earlier.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selUsersByUserNameField.getId());
		
		// Set Search Term have empty space at beginning and end
		fieldParams.setSearchTerm(" et1 ");
		
		// Set firstPhaseLimit and nextPhaseLimit values
		fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getLeft());
		// The EQUAL_TO_5000_OPTIONS limits, unlike the unpadded "et1" case, which used
		// EQUAL_TO_200_OPTIONS.
		fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(TestCaseType.EQUAL_TO_5000_OPTIONS).getRight());
		
		// Get expectedOptions list from TestUtil Class
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelUsersWithSearchTerm(" et1 ");
		
		// The padded string is passed unchanged to the helper. The expected list therefore
		// reflects however the helper handles the surrounding spaces.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Search Term have empty space at beginning and end", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
}
