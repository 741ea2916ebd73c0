/*
 * Runs the limited-options API scenario for two users fields of one shared form,
 * selRolesByUserNameField and selRolesByEmailIdField, under the WEB phase limit. Each test builds
 * a MockedUserFieldParams for one field id and copies a first and a next phase limit from the
 * SEL_USERS_AND_SEL_ROLES_LIMITS_MAP pair for one TestCaseType. It then gets the expected option
 * list from a UserFieldOptionsTestUtil helper and passes all of it to a UserFieldOptionsTester,
 * whose testLimitedOptionsAPI runs last. Without a search term, the size of the expected list
 * comes from the sum of the two limits. With a term, the list comes from the term alone. The form
 * must be loaded by init before any test reads field ids from it.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.SEL_USERS_AND_SEL_ROLES_LIMITS_MAP;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.EQUAL_TO_200_OPTIONS;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.EQUAL_TO_5000_OPTIONS;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.GREATER_THAN_200_OPTIONS;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.GREATER_THAN_5000_OPTIONS;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.LESS_THAN_200_OPTIONS;

import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp.UsersFieldForm;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedUserFieldParams;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tests share only the form read through userFieldOptionsForm. Each test creates its own
 * params, expected list and tester, so no test changes an object that another test uses.
 */
public class UFOSelRolesTest {
	
	/**
	 * Set once by init and only read afterwards, for the two field ids. If it were still null,
	 * every test would fail with a NullPointerException on its first line.
	 */
	private static UsersFieldForm userFieldOptionsForm;
	
	
	@BeforeAll
	public static void init() throws Exception{
		
		// getInstance is called once for the whole class, so every test reads its field ids from
		// the same form object.
		userFieldOptionsForm = UsersFieldForm.getInstance();	
		
	}
	
	/**
	 * Pick options for field names with users field type from Select Roles by User’s Name.
	 */
	@Test
	public void selRolesByUsersNameLessThan200OptionsTest() throws Exception {
		// The field id selects which users field the scenario targets. The first five tests use
		// selRolesByUserNameField with no search term.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// The map value for a TestCaseType is a pair: its left value becomes the first phase limit
		// and its right value the next phase limit. If get returned null for a key, getLeft would
		// throw a NullPointerException here.
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft());
		// Both limits are set on this params object before the tester is built, because the tester
		// receives this same fieldParams instance.
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());
		// The expected list is requested for left plus right entries, the total across both
		// phases. For example, a pair of 150 and 40 would ask the helper for 190 user names. The
		// sum reads the same map entry as the two setters above, so editing a pair moves the
		// limits and the expected size together.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());
		// The string is a label for the case. Every test in this class passes
		// LimitedOptionsPhaseLimit.WEB, so only the WEB phase limit is exercised here.
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		// Any exception raised by the tester propagates through the throws clause and fails the
		// test.
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are 200 matching options.
	 */
	@Test
	public void selRolesByUsersNameEqualTo200OptionsTest() throws Exception {
		// Same steps as the previous test with the EQUAL_TO_200_OPTIONS pair. Only the map key and
		// the label change.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are more than 200 options.
	 */
	@Test
	public void selRolesByUsersNameGreaterThan200OptionsTest() throws Exception {
		// Same steps with the GREATER_THAN_200_OPTIONS pair, so the expected count is that pair's
		// left plus right.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are 5000 matching options.
	 */
	@Test
	public void selRolesByUsersNameEqualTo5000OptionsTest() throws Exception {
		// Same steps with the EQUAL_TO_5000_OPTIONS pair. The edge-case tests at the end of the
		// class reuse this pair.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are more than 5000 matching options.
	 */
	@Test
	public void selRolesByUsersNameGreaterThan5000OptionsTest() throws Exception {
		// Same steps with the GREATER_THAN_5000_OPTIONS pair, the last of the five cases against
		// the name field.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}

	
	/**
	 * Pick options for field names with users field type from Select Roles by User's mail ID. 
	 */
	@Test
	public void selRolesByUsersMailLessThan200OptionsTest() throws Exception{
		// From here the same five cases repeat against selRolesByEmailIdField. A name test and its
		// mail twin differ only in the field id, the expected-list helper and the method name.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());
		// getExpectedMailIDsForSelRoles receives the same left-plus-right count as the name
		// helper, so for a given TestCaseType both fields are given the same expected size.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are 200 matching options.
	 */
	@Test
	public void selRolesByUsersMailEqualTo200OptionsTest() throws Exception {
		// Mail-field version of the EQUAL_TO_200_OPTIONS case, with limits and expected count
		// taken from that pair.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are more than 200 options.
	 */
	@Test
	public void selRolesByUsersMailGreaterThan200OptionsTest() throws Exception {
		// Mail-field version of the GREATER_THAN_200_OPTIONS case. The steps match the name-field
		// test of the same case.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are 5000 matching options.
	 */
	@Test
	public void selRolesByUsersMailEqualTo5000OptionsTest() throws Exception {
		// Mail-field version of the EQUAL_TO_5000_OPTIONS case.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are more than 5000 matching options.
	 */
	@Test
	public void selRolesByUsersMailGreaterThan5000OptionsTest() throws Exception {
		// Mail-field version of the GREATER_THAN_5000_OPTIONS case, closing the group of tests
		// without a search term.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRoles(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft() + SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
		
	/**
	 * Pick options for field names with users field type from Select Roles by User’s Name with search term.
	 */
	@Test
	public void selRolesByUsersNameLessThan200OptionsWithSearchTest() throws Exception {
		// The search tests keep the same field ids and limit pairs as their twins without a term,
		// and add a term to the params.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// The term is set on the params before the tester is built, so it reaches the tester
		// together with the limits on the same object.
		fieldParams.setSearchTerm("lt1");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());
		// With a term, the expected list depends only on the term string; the limits are not
		// passed to the helper. The limits set above still reach the tester through fieldParams,
		// so this case runs under the same phase limits as the matching case without a term.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRolesWithSearchTerm("lt1");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are 200 matching options with search term.
	 */
	@Test
	public void selRolesByUsersNameEqualTo200OptionsWithSearchTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// Each TestCaseType is paired with its own term: lt1, et1, gt1, et2 and gt2 across the
		// five cases. Each test passes the identical string to setSearchTerm and to the helper, so
		// the params and the expected list are built from the same term.
		fieldParams.setSearchTerm("et1");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRolesWithSearchTerm("et1");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are more than 200 options with search term.
	 */
	@Test
	public void selRolesByUsersNameGreaterThan200OptionsWithSearchTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// gt1 goes with the GREATER_THAN_200_OPTIONS pair. The mail-field group uses the same
		// pairing.
		fieldParams.setSearchTerm("gt1");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRolesWithSearchTerm("gt1");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are 5000 matching options with search term.
	 */
	@Test
	public void selRolesByUsersNameEqualTo5000OptionsWithSearchTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// et2 goes with the EQUAL_TO_5000_OPTIONS pair. If this term changes, the helper argument
		// below must change with it.
		fieldParams.setSearchTerm("et2");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRolesWithSearchTerm("et2");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are more than 5000 matching options with search term.
	 */
	@Test
	public void selRolesByUsersNameGreaterThan5000OptionsWithSearchTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// gt2 goes with the GREATER_THAN_5000_OPTIONS pair. The padded-term test at the end uses
		// the same word.
		fieldParams.setSearchTerm("gt2");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRolesWithSearchTerm("gt2");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * Pick options for field names with users field type from Select Roles by User's mail ID with search term. 
	 */
	@Test
	public void selRolesByUsersMailLessThan200OptionsWithSearchTest() throws Exception{
		// The five search cases repeat against selRolesByEmailIdField with the same term for each
		// TestCaseType, so one term is exercised against both fields.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		fieldParams.setSearchTerm("lt1");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());
		// The mail helper takes only the term, in the same way as the name helper used in the
		// name-field search tests.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRolesWithSearchTerm("lt1");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are 200 matching options with search term.
	 */
	@Test
	public void selRolesByUsersMailEqualTo200OptionsWithSearchTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		// et1 with the EQUAL_TO_200_OPTIONS pair, matching the name-field test of the same case.
		fieldParams.setSearchTerm("et1");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRolesWithSearchTerm("et1");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are more than 200 options with search term.
	 */
	@Test
	public void selRolesByUsersMailGreaterThan200OptionsWithSearchTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		// gt1 with the GREATER_THAN_200_OPTIONS pair, matching the name-field test of the same
		// case.
		fieldParams.setSearchTerm("gt1");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRolesWithSearchTerm("gt1");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are 5000 matching options with search term.
	 */
	@Test
	public void selRolesByUsersMailEqualTo5000OptionsWithSearchTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		// et2 with the EQUAL_TO_5000_OPTIONS pair on the mail field.
		fieldParams.setSearchTerm("et2");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRolesWithSearchTerm("et2");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * When there are more than 5000 matching options with search term.
	 */
	@Test
	public void selRolesByUsersMailGreaterThan5000OptionsWithSearchTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByEmailIdField.getId());
		// gt2 with the GREATER_THAN_5000_OPTIONS pair on the mail field, the last of the search
		// cases.
		fieldParams.setSearchTerm("gt2");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedMailIDsForSelRolesWithSearchTerm("gt2");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
		
	/**
	 * To verify that CPA API work as expected with empty string search term.
	 */
	@Test
	public void selRolesByUsersNameWithEmptySearchTermTest() throws Exception {
		// The three edge-case tests below all target the name field with the EQUAL_TO_5000_OPTIONS
		// limits. They vary only the search term and the label.
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// An empty string is passed as the term. This differs from the tests without a search
		// term, which never call setSearchTerm at all.
		fieldParams.setSearchTerm("");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
		// The helper receives the same empty string, so its result for that term is the list the
		// tester gets as expected.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRolesWithSearchTerm("");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Empty Search Term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * To verify that CPA API work as expected with blank search term.
	 */
	@Test
	public void selRolesByUsersNameWithBlankSearchTermTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// Three spaces make a blank but non-empty term. This test does no trimming of its own.
		fieldParams.setSearchTerm("   ");
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
		// The identical blank string goes to the helper, so any handling of whitespace in the
		// expected list lies in UserFieldOptionsTestUtil and not in this test.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRolesWithSearchTerm("   ");
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Blank Search Term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		tester.testLimitedOptionsAPI();
	}
	
	/**
	 * To verify that CPA API work as expected with search term having spaces at beginning and end.
	 */
	@Test
	public void selRolesByUsersNameWithSearchTermTest() throws Exception {
		MockedUserFieldParams fieldParams = new MockedUserFieldParams(userFieldOptionsForm.selRolesByUserNameField.getId());
		// The term is gt2 with one space before and one after it.
		fieldParams.setSearchTerm(" gt2 ");
		// Here the expected list is built before the limits are set. The helper receives only the
		// term and not fieldParams, so this order does not change its input.
		List<String> expectedOptions = UserFieldOptionsTestUtil.getExpectedUsersNameForSelRolesWithSearchTerm(" gt2 ");
		// The limits come from the EQUAL_TO_5000_OPTIONS pair, like the other edge cases, not from
		// the GREATER_THAN_5000_OPTIONS pair used by the unpadded gt2 tests.
		fieldParams.setFirstPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
		fieldParams.setNextPhaseLimit(SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());		
		UserFieldOptionsTester tester = new UserFieldOptionsTester("Search Term have empty space at beginning and end", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
		// Runs the padded-term scenario under the same WEB phase limit as every other test in the
		// class.
		tester.testLimitedOptionsAPI();
	}

}
