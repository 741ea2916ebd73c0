/*
 * Checks the user field options that QueryManager returns in the CPA_UNITTEST context for two
 * portal-user fields of a test form: one listed by mail id and one by mobile number. Each test
 * builds UserFieldParams for a field id, optionally sets a search term, maps the returned options
 * to display values and compares them with expected lists from CPAPortalUserTestApp. The
 * comparison checks the size first and then full list equality, so order matters too. The field
 * ids are set once in the static setup, and every test depends on it.
 */
package com.zoho.creator.cpaunittest.fieldoptions.userfieldoptions;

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

public class PortalUsersByMobileNumberBasicTest {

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
    public void getFieldOptionsForPUByMailTest() throws Exception {

        UserFieldParams userFieldParams = new UserFieldParams(mailIdsCmpId);
        // The cast assumes a user field yields UserFieldOptions; any other result type throws
        // ClassCastException before the assertions run.
        List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(userFieldParams)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());

        // The size check comes first so a count mismatch reports its own message; the list check
        // that follows also catches wrong values or a different order.
        Assertions.assertEquals(CPAPortalUserTestApp.getExpectedPuOptionsWithMail().size(), actualFieldOption.size(), LENGTH_MISMATCH_MSG);
        Assertions.assertEquals(CPAPortalUserTestApp.getExpectedPuOptionsWithMail(), actualFieldOption, OPTIONS_MISMATCH_MSG);
    }

    @Test
    public void getFieldOptionsForPUByMobileNumberTest() throws Exception {

        UserFieldParams userFieldParams = new UserFieldParams(mobileNumberCmpId);
        List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(userFieldParams)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());

        Assertions.assertEquals(CPAPortalUserTestApp.getExpectedPuOptionWithMobileNumber().size(), actualFieldOption.size(), LENGTH_MISMATCH_MSG);
        Assertions.assertEquals(CPAPortalUserTestApp.getExpectedPuOptionWithMobileNumber(), actualFieldOption, OPTIONS_MISMATCH_MSG);
    }

    @Test
    public void getFieldOptionsForPUByMailWithSearchTermTest() throws Exception {

        String searchTerm = "04";
        // The expected list comes from the test app's helper using the same term, so this checks
        // the query's filtering against that helper's result.
        List<String> expectedMailIds = CPAPortalUserTestApp.getExpectedMailWithSearchTerm(searchTerm);

        UserFieldParams userFieldParams = new UserFieldParams(mailIdsCmpId);
        // The term must be set before getFieldOptions is called, since the params object is read
        // at that call.
        userFieldParams.setSearchTerm(searchTerm);
        List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(userFieldParams)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());

        Assertions.assertEquals(expectedMailIds.size(), actualFieldOption.size(), LENGTH_MISMATCH_MSG);
        Assertions.assertEquals(expectedMailIds, actualFieldOption, OPTIONS_MISMATCH_MSG);
    }

    @Test
    public void getFieldOptionsForPUByMobileNumberWithExistSearchTermTest() throws Exception {

        String searchTerm = "04";
        // This uses the same "04" term as the mail test but with the mobile-number helper, so each
        // field is filtered by its own displayed value.
        List<String> expectedMobileNumbers = CPAPortalUserTestApp.getExpectedMobileNumberWithSearchTerm(searchTerm);

        UserFieldParams userFieldParams = new UserFieldParams(mobileNumberCmpId);
        userFieldParams.setSearchTerm(searchTerm);
        List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(userFieldParams)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());


        Assertions.assertEquals(expectedMobileNumbers.size(), actualFieldOption.size(), LENGTH_MISMATCH_MSG);
        Assertions.assertEquals(expectedMobileNumbers, actualFieldOption, OPTIONS_MISMATCH_MSG);
    }

    @Test
    public void getFieldOptionsForPUByMobileNumberWithNonExistSearchTermTest() throws Exception {

        // This term is taken to match no mobile number, so only an empty result is checked and no
        // expected list is built.
        String searchTerm = "06";

        UserFieldParams userFieldParams = new UserFieldParams(mobileNumberCmpId);
        userFieldParams.setSearchTerm(searchTerm);
        List<String> actualFieldOption = ((UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(userFieldParams)).getOptions().stream().map(Option::getDisplayValue).collect(Collectors.toList());
        Assertions.assertEquals(0, actualFieldOption.size(), LENGTH_MISMATCH_MSG);
    }

}
