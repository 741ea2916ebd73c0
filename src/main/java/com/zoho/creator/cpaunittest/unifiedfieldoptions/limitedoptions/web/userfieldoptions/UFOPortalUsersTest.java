/*
 * Exercises the limited-options lookup for two portal-user fields of one test form, one listing
 * users by name and one by email ID, under the WEB phase limit. Each test builds a
 * MockedUserFieldParams for one field and copies a first-phase and a next-phase limit into it from
 * USERS_AND_CUSTOMERS_LIMITS_MAP, keyed by a TestCaseType. It then computes the expected option
 * strings through a UserFieldOptionsTestUtil helper and passes everything to a
 * UserFieldOptionsTester, whose testLimitedOptionsAPI call does the run. Without a search term,
 * the expected list is sized by the sum of the two limits; with one, it is derived from the term.
 * The form is fetched once in init, which JUnit runs before any test, and every test reads it from
 * the static field.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedUserFieldParams;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.USERS_AND_CUSTOMERS_LIMITS_MAP;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.getExpectedMailIDForPortalUsers;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.getExpectedMailIDsForPortalUsersWithSearchTerm;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.getExpectedUsersNameForPortalUsers;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.getExpectedUsersNameForPortalUsersWithSearchTerm;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.EQUAL_TO_200_OPTIONS;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.EQUAL_TO_5000_OPTIONS;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.GREATER_THAN_200_OPTIONS;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.GREATER_THAN_5000_OPTIONS;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions.UserFieldOptionsTestUtil.TestCaseType.LESS_THAN_200_OPTIONS;

/**
 * Holds no per-test state of its own: each test method builds fresh params and a fresh tester, so
 * the tests do not depend on each other's run order. The only shared value is the form read in
 * init.
 */
public class UFOPortalUsersTest
{
    private static CPAUserFieldOptionsApp.UsersFieldForm usersFieldOptionsForm;
    
    /**
     * Runs once before the first test in the class. It looks the form up a single time instead of
     * once per test.
     */
    @BeforeAll
    public static void init() throws Exception
    {
        usersFieldOptionsForm = CPAUserFieldOptionsApp.UsersFieldForm.getInstance();
    }

    /**
     * Name field, LESS_THAN_200_OPTIONS limits, no search term. The mail-field tests further down
     * follow the same steps and differ only in the field id and the expected-value helper.
     */
    @Test
    public void portalUsersByNameLessThan200OptionsTest() throws Exception
    {
        // The params are tied to the by-name field through its id. The expected list below must
        // come from the by-name helper to match it, or the comparison is made against the wrong
        // kind of strings.
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
    
        // The map value is a pair: its left side feeds the first-phase limit and its right side
        // the next-phase limit. The same case key must be used for both lookups, and again in the
        // expected-count sum, so that params and expectation describe the same scenario.
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());

        // The helper gets the total of both phase limits as a count. For example, a hypothetical
        // pair of 100 and 50 would ask for 150 expected names, which is how many options the two
        // phases can return together.
        List<String> expectedOptions = getExpectedUsersNameForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());
        
        // The first argument is only a label for the case. LimitedOptionsPhaseLimit.WEB selects
        // the web phase limit and applies to every test in this class.
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        // Nothing after this call checks anything, so any failure in the test has to surface as an
        // exception or assertion raised from inside this call.
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Same flow as the test above, with the limits and expected count taken from the
     * EQUAL_TO_200_OPTIONS entry.
     */
    @Test
    public void portalUsersByNameEqualTo200OptionsTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());

        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());

        // The count is again left plus right of the same entry that set the two phase limits
        // above.
        List<String> expectedOptions = getExpectedUsersNameForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Same flow, driven by the GREATER_THAN_200_OPTIONS entry of the limits map.
     */
    @Test
    public void portalUsersByNameGreaterThan200OptionsTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());

        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedUsersNameForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Same flow, driven by the EQUAL_TO_5000_OPTIONS entry. The same key is reused later by the
     * empty and blank search-term tests.
     */
    @Test
    public void portalUsersByNameEqualTo5000OptionsTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
        
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedUsersNameForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Same flow, driven by the GREATER_THAN_5000_OPTIONS entry of the limits map.
     */
    @Test
    public void portalUsersByNameGreaterThan5000OptionsTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());

        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedUsersNameForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID counterpart of the by-name tests: the same five case keys, now paired with
     * portalUsersByEmailIdFiled and getExpectedMailIDForPortalUsers.
     */
    @Test
    public void portalUsersByMailLessThan200OptionsTest() throws Exception
    {
        // Switching to the email-ID field means the expected list has to switch to the mail helper
        // too. Mixing a by-name helper with this field id would compare names against email IDs.
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());

        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());

        // The count is still the sum of both limits. Only the helper, and so the form of the
        // expected strings, differs from the by-name case.
        List<String> expectedOptions = getExpectedMailIDForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID field with the EQUAL_TO_200_OPTIONS limits and a count equal to the sum of that
     * pair.
     */
    @Test
    public void portalUsersByMailEqualTo200OptionsTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedMailIDForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID field with the GREATER_THAN_200_OPTIONS limits.
     */
    @Test
    public void portalUsersByMailGreaterThan200OptionsTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedMailIDForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID field with the EQUAL_TO_5000_OPTIONS limits.
     */
    @Test
    public void portalUsersByMailEqualTo5000OptionsTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedMailIDForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID field with the GREATER_THAN_5000_OPTIONS limits, the last of the unfiltered cases.
     */
    @Test
    public void portalUsersByMailGreaterThan5000OptionsTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedMailIDForPortalUsers(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft() + USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * First of the search-term cases. The params carry a search term as well as the phase limits,
     * and the expected list is derived from the term, not from a count.
     */
    @Test
    public void portalUsersByNameLessThan200OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
    	// The term is set before the limits; the order does not matter, since each call only sets
    	// one value on the params.
    	fieldParams.setSearchTerm("lt1");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());

        // The same literal given to setSearchTerm must go to the helper. If the two drift apart,
        // the expected list describes a different search than the one the params send.
        List<String> expectedOptions = getExpectedUsersNameForPortalUsersWithSearchTerm("lt1");
        
        // The phase limits still come from the LESS_THAN_200_OPTIONS entry, but they are not
        // passed to the helper here, so the expected list depends only on the term.
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Name field with the EQUAL_TO_200_OPTIONS limits and its own search term.
     */
    @Test
    public void portalUsersByNameEqualTo200OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
        fieldParams.setSearchTerm("et1");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());

        // The expected list is keyed only by the term, so whatever cap the limits impose must
        // already be reflected in what the helper returns for this term.
        List<String> expectedOptions = getExpectedUsersNameForPortalUsersWithSearchTerm("et1");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Name field with the GREATER_THAN_200_OPTIONS limits and a search term.
     */
    @Test
    public void portalUsersByNameGreaterThan200OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
        fieldParams.setSearchTerm("gt1");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedUsersNameForPortalUsersWithSearchTerm("gt1");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Name field with the EQUAL_TO_5000_OPTIONS limits and a search term.
     */
    @Test
    public void portalUsersByNameEqualTo5000OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
    	fieldParams.setSearchTerm("et2");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedUsersNameForPortalUsersWithSearchTerm("et2");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Name field with the GREATER_THAN_5000_OPTIONS limits and a search term.
     */
    @Test
    public void portalUsersByNameGreaterThan5000OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
        fieldParams.setSearchTerm("gt2");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedUsersNameForPortalUsersWithSearchTerm("gt2");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID counterparts of the search-term tests, reusing the same five terms and limit keys
     * as the by-name versions.
     */
    @Test
    public void portalUsersByMailLessThan200OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        fieldParams.setSearchTerm("lt1");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(LESS_THAN_200_OPTIONS).getRight());

        // The plural mail helper used with search terms is a different method from the count-based
        // getExpectedMailIDForPortalUsers used above.
        List<String> expectedOptions = getExpectedMailIDsForPortalUsersWithSearchTerm("lt1");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Less than 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID field with the EQUAL_TO_200_OPTIONS limits and a search term.
     */
    @Test
    public void portalUsersByMailEqualTo200OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        fieldParams.setSearchTerm("et1");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_200_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedMailIDsForPortalUsersWithSearchTerm("et1");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID field with the GREATER_THAN_200_OPTIONS limits and a search term.
     */
    @Test
    public void portalUsersByMailGreaterThan200OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        fieldParams.setSearchTerm("gt1");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_200_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedMailIDsForPortalUsersWithSearchTerm("gt1");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 200 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID field with the EQUAL_TO_5000_OPTIONS limits and a search term.
     */
    @Test
    public void portalUsersByMailEqualTo5000OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        fieldParams.setSearchTerm("et2");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedMailIDsForPortalUsersWithSearchTerm("et2");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Equal to 5000 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Email-ID field with the GREATER_THAN_5000_OPTIONS limits and a search term.
     */
    @Test
    public void portalUsersByMailGreaterThan5000OptionsWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByEmailIdFiled.getId());
        fieldParams.setSearchTerm("gt2");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(GREATER_THAN_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedMailIDsForPortalUsersWithSearchTerm("gt2");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Greater than 5000 options with search term", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    
    /**
     * Edge cases for the by-name field start here: an empty term, a term made only of spaces, and
     * a term padded with spaces. Each passes the exact same string to both the params and the
     * expected-value helper.
     */
    @Test
    public void portalUsersByUsersNameWithEmptySearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
        // A zero-length term, set explicitly rather than left unset. The expected list is whatever
        // the search-term helper returns for it, not the count-based list.
        fieldParams.setSearchTerm("");
        // The EQUAL_TO_5000_OPTIONS limits are reused for both the empty and the blank term.
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedUsersNameForPortalUsersWithSearchTerm("");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Empty Search Term ", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    @Test
    public void portalUsersByUsersNameWithBlankSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
        // Three spaces and nothing else. Whether this is treated like the empty term is left to
        // the helper's expected list, which gets the identical string.
        fieldParams.setSearchTerm("   ");
        fieldParams.setFirstPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(USERS_AND_CUSTOMERS_LIMITS_MAP.get(EQUAL_TO_5000_OPTIONS).getRight());

        List<String> expectedOptions = getExpectedUsersNameForPortalUsersWithSearchTerm("   ");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Blank Search Term ", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }
    /**
     * No phase limits are set in this test, so the params keep whatever limits
     * MockedUserFieldParams starts with. Only the padded search term varies.
     */
    @Test
    public void portalUsersByUsersNameWithSearchTermTest() throws Exception
    {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldOptionsForm.portalUsersByUserNameFiled.getId());
        // The leading and trailing spaces are part of the literal. The helper below receives them
        // unchanged, so any trimming is left to the code under test and to the helper.
        fieldParams.setSearchTerm(" et2 ");

        List<String> expectedOptions = getExpectedUsersNameForPortalUsersWithSearchTerm(" et2 ");
        
        UserFieldOptionsTester tester = new UserFieldOptionsTester("Search Term have space at beginning and end ", fieldParams, LimitedOptionsPhaseLimit.WEB, expectedOptions);
        tester.testLimitedOptionsAPI();
    }

}
