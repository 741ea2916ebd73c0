/*
 * Checks that the user-field option query returns the expected display values for four users
 * fields of the dev UsersForm. Each test passes one field's component id to testFieldOptions,
 * which queries the options in the CPA_UNITTEST data context and compares the display values with
 * a sorted expected list.
 */
package com.zoho.creator.cpaunittest.fieldoptions.userfieldoptions;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.UsersFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UFODemoUsersTest {

    /**
     * The admin name and mail id come from the unit-test properties; each expected list is sorted
     * by UTUtil.sortedList before it is compared.
     */
    private static final List<String> EXPECTED_USER_NAMES = UTUtil.sortedList(Arrays.asList(PropertiesUtil.CPAUnitTestProperties.get("cpaAdminUserName"), "demouser_4", "demouser_5", "developer@users.example"));
    private static final List<String> EXPECTED_USER_EMAIL_IDS = UTUtil.sortedList(Arrays.asList(PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId"), "demouser_4@users.example", "demouser_5@users.example", "developer@users.example"));
    private static final List<String> EXPECTED_PORTAL_USER_NAMES = UTUtil.sortedList(Arrays.asList("demouser_1", "demouser_2", "demouser_3"));
    private static final List<String> EXPECTED_PORTAL_USER_EMAIL_IDS = UTUtil.sortedList(Arrays.asList("demouser_1@users.example", "demouser_2@users.example", "demouser_3@users.example"));
    private static UsersFieldTestApp.UsersForm usersForm;

    /**
     * Runs once before all tests, so every test reads ids from the same UsersForm instance.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        usersForm = UsersFieldTestApp.UsersForm.getDevInstance();
    }

    @Test
    public void usersByUserNameTest() throws Exception {
        testFieldOptions(EXPECTED_USER_NAMES, usersForm.usersByUserName.getId());
    }

    @Test
    public void usersByEmailIdTest() throws Exception {
        testFieldOptions(EXPECTED_USER_EMAIL_IDS, usersForm.usersByUserEmailId.getId());
    }

    @Test
    public void portalUsersByNameTest() throws Exception {
        testFieldOptions(EXPECTED_PORTAL_USER_NAMES, usersForm.portalUsersByUserName.getId());
    }

    @Test
    public void portalUsersByEmailIdTest() throws Exception {
        testFieldOptions(EXPECTED_PORTAL_USER_EMAIL_IDS, usersForm.portalUsersByEmailId.getId());
    }

    /**
     * The result of getFieldOptions is cast to UserFieldOptions, and each Option is reduced to its
     * display value. The actual list is not sorted, and assertEquals compares lists element by
     * element, so the query must return exactly these values in sorted order with no extras.
     */
    private void testFieldOptions(List<String> expectedOptions, long formCompId) throws Exception {
        UserFieldOptions userFieldOptions = (UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(formCompId));
        List<String> actualValues = userFieldOptions.getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());
        Assertions.assertEquals(expectedOptions, actualValues);
    }
}
